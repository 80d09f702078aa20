package com.torvaza.developer.motorcityarabia.Models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdModel {
    List<String> features=new ArrayList<>();
    String status="0";
    String feat="";
    String country="";
    String city="";
    String make="";
    String model="";
    String year="";
    String add_lang="";
    String price="";
    String condition="";
    String bodyStyle="";
    String odoMeter="";
    String engineSize="";
    String transmission="";
    String fuelType="";
    String driveTrain="";
    String engineCapacity="";
    String exteriorColor="";
    String interiorColor="";
    String warranty="";
    String warrantyExpiryDate="";
    String warrantyExpireKm="";
    String description="";
    String arDescription="";
    String sellerComments="";
    String arSellerComments="";
    String warrantyMark="";
    String evaluationMark="";
    int photoCount=0;
    String verifiedReq="0";
    String warrantyFile="";
    String grade="0";
    String trim_en="";
    String trim_ar="";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public String getFeat() {
        return feat;
    }

    public void setFeat(String feat) {
        this.feat = feat;
    }

    public String getArDescription() {
        return arDescription;
    }

    public void setArDescription(String arDescription) {
        this.arDescription = arDescription;
    }

    public String getArSellerComments() {
        return arSellerComments;
    }

    public void setArSellerComments(String arSellerComments) {
        this.arSellerComments = arSellerComments;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getTrim_en() {
        return trim_en;
    }

    public void setTrim_en(String trim_en) {
        this.trim_en = trim_en;
    }

    public String getTrim_ar() {
        return trim_ar;
    }

    public void setTrim_ar(String trim_ar) {
        this.trim_ar = trim_ar;
    }

    public String getEvaluationMark() {
        return evaluationMark;
    }

    public void setEvaluationMark(String evaluationMark) {
        this.evaluationMark = evaluationMark;
    }

    public AdModel(List<String> features, String feat, String country, String city, String make, String model, String year, String add_lang, String price, String condition, String bodyStyle, String odoMeter, String engineSize, String transmission, String fuelType, String driveTrain, String engineCapacity, String exteriorColor, String interiorColor, String warranty, String warrantyExpiryDate, String warrantyExpireKm, String description, String arDescription, String sellerComments, String arSellerComments, String warrantyMark,String evaluationMark, String photoCount, String status, String verifiedReq, String warrantyFile, String grade, String trim_en, String trim_ar) {

        if(grade!=null)
            this.grade=grade;
        if(trim_en!=null)
            this.trim_en=trim_en;
        if(trim_ar!=null)
            this.trim_ar=trim_ar;

        if(verifiedReq!=null)
            this.verifiedReq=verifiedReq;

        if(warrantyFile!=null)
            this.warrantyFile=warrantyFile;

        if(status!=null)
            this.status=status;

        if(!photoCount.equals(""))
            this.photoCount = Integer.parseInt(photoCount);


        if(features!=null)
            this.features = features;

        if(feat!=null) {
            this.feat = feat;
            this.features=getListFromCsv();
        }
        if(country!=null)
            this.country = country;


        if(city!=null)
            this.city = city;


        if(make!=null)
            this.make = make;

        if(model!=null)
            this.model = model;


        if(year!=null)
            this.year = year;

        if(add_lang!=null)
            this.add_lang = add_lang;

        if(price!=null)
            this.price = price;

        if(condition!=null)
            this.condition = condition;

        if(bodyStyle!=null)
            this.bodyStyle = bodyStyle;

        if(odoMeter!=null)
            this.odoMeter = odoMeter;

        if(engineSize!=null)
            this.engineSize = engineSize;

        if(transmission!=null)
            this.transmission = transmission;

        if(fuelType!=null)
            this.fuelType = fuelType;

        if(driveTrain!=null)
            this.driveTrain = driveTrain;

        if(engineCapacity!=null)
            this.engineCapacity = engineCapacity;

        if(exteriorColor!=null)
            this.exteriorColor = exteriorColor;

        if(interiorColor!=null)
            this.interiorColor = interiorColor;

        if(warranty!=null)
            this.warranty = warranty;

        if(warrantyExpiryDate!=null)
            this.warrantyExpiryDate = warrantyExpiryDate;

        if(warrantyExpireKm!=null)
            this.warrantyExpireKm = warrantyExpireKm;

        if(description!=null)
            this.description = description;

        if(arDescription!=null)
            this.arDescription = arDescription;

        if(sellerComments!=null)
            this.sellerComments = sellerComments;

        if(arSellerComments!=null)
            this.arSellerComments = arSellerComments;

        if(warrantyMark!=null)
            this.warrantyMark = warrantyMark;

        if(evaluationMark!=null)
            this.evaluationMark = evaluationMark;
    }

    public AdModel(List<String> features, String feat, String country, String city, String make, String model, String year, String add_lang, String price, String condition, String bodyStyle, String odoMeter, String engineSize, String transmission, String fuelType, String driveTrain, String engineCapacity, String exteriorColor, String interiorColor, String warranty, String warrantyExpiryDate, String warrantyExpireKm, String description, String arDescription, String sellerComments, String arSellerComments, String warrantyMark,String evaluationMark, String photoCount, String status, String verifiedReq, String warrantyFile) {


        if(verifiedReq!=null)
            this.verifiedReq=verifiedReq;

        if(warrantyFile!=null)
            this.warrantyFile=warrantyFile;

        if(status!=null)
            this.status=status;

        if(!photoCount.equals(""))
            this.photoCount = Integer.parseInt(photoCount);


        if(features!=null)
            this.features = features;

        if(feat!=null) {
            this.feat = feat;
            this.features=getListFromCsv();
        }
        if(country!=null)
            this.country = country;


        if(city!=null)
            this.city = city;


        if(make!=null)
            this.make = make;

        if(model!=null)
            this.model = model;


        if(year!=null)
            this.year = year;

        if(add_lang!=null)
            this.add_lang = add_lang;

        if(price!=null)
            this.price = price;

        if(condition!=null)
            this.condition = condition;

        if(bodyStyle!=null)
            this.bodyStyle = bodyStyle;

        if(odoMeter!=null)
            this.odoMeter = odoMeter;

        if(engineSize!=null)
            this.engineSize = engineSize;

        if(transmission!=null)
            this.transmission = transmission;

        if(fuelType!=null)
            this.fuelType = fuelType;

        if(driveTrain!=null)
            this.driveTrain = driveTrain;

        if(engineCapacity!=null)
            this.engineCapacity = engineCapacity;

        if(exteriorColor!=null)
            this.exteriorColor = exteriorColor;

        if(interiorColor!=null)
            this.interiorColor = interiorColor;

        if(warranty!=null)
            this.warranty = warranty;

        if(warrantyExpiryDate!=null)
            this.warrantyExpiryDate = warrantyExpiryDate;

        if(warrantyExpireKm!=null)
            this.warrantyExpireKm = warrantyExpireKm;

        if(description!=null)
            this.description = description;

        if(arDescription!=null)
            this.arDescription = arDescription;

        if(sellerComments!=null)
            this.sellerComments = sellerComments;

        if(arSellerComments!=null)
            this.arSellerComments = arSellerComments;

        if(warrantyMark!=null)
            this.warrantyMark = warrantyMark;

        if(evaluationMark!=null)
            this.evaluationMark = evaluationMark;
    }

    public String getAdd_lang() {
        return add_lang;
    }
    public void setAdd_lang(String add_lang) {
        this.add_lang = add_lang;
    }

    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }

    public String getCondition() {
        return condition;
    }
    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getBodyStyle() {
        return bodyStyle;
    }
    public void setBodyStyle(String bodyStyle) {
        this.bodyStyle = bodyStyle;
    }

    public String getOdoMeter() {
        return odoMeter;
    }
    public void setOdoMeter(String odoMeter) {
        this.odoMeter = odoMeter;
    }

    public String getEngineSize() {
        return engineSize;
    }
    public void setEngineSize(String engineSize) {
        this.engineSize = engineSize;
    }

    public String getTransmission() {
        return transmission;
    }
    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public String getFuelType() {
        return fuelType;
    }
    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public String getDriveTrain() {
        return driveTrain;
    }
    public void setDriveTrain(String driveTrain) {
        this.driveTrain = driveTrain;
    }

    public String getEngineCapacity() {
        return engineCapacity;
    }
    public void setEngineCapacity(String engineCapacity) {
        this.engineCapacity = engineCapacity;
    }

    public String getExteriorColor() {
        return exteriorColor;
    }
    public void setExteriorColor(String exteriorColor) {
        this.exteriorColor = exteriorColor;
    }

    public String getInteriorColor() {
        return interiorColor;
    }
    public void setInteriorColor(String interiorColor) {
        this.interiorColor = interiorColor;
    }

    public String getWarranty() {
        return warranty;
    }
    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public String getWarrantyExpiryDate() {
        return warrantyExpiryDate;
    }
    public void setWarrantyExpiryDate(String warrantyExpiryDate) {
        this.warrantyExpiryDate = warrantyExpiryDate;
    }

    public String getWarrantyExpireKm() {
        return warrantyExpireKm;
    }
    public void setWarrantyExpireKm(String warrantyExpireKm) {
        this.warrantyExpireKm = warrantyExpireKm;
    }

    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public String getSellerComments() {
        return sellerComments;
    }
    public void setSellerComments(String sellerComments) {
        this.sellerComments = sellerComments;
    }

    public String getWarrantyMark() {
        return warrantyMark;
    }
    public void setWarrantyMark(String warrantyMark) {
        this.warrantyMark = warrantyMark;
    }


    public String getCountry() {
        return country;
    }
    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }

    public String getMake() {
        return make;
    }
    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }
    public void setModel(String model) {
        this.model = model;
    }

    public String getYear() {
        return year;
    }
    public void setYear(String year) {
        this.year = year;
    }

    public List<String> getFeatures() {
        return features;
    }
    public void setFeatures(List<String> features) {
        this.features = features;
    }

    public String getVerifiedReq() {
        return verifiedReq;
    }

    public void setVerifiedReq(String verifiedReq) {
        this.verifiedReq = verifiedReq;
    }

    public String getWarrantyFile() {
        return warrantyFile;
    }

    public void setWarrantyFile(String warrantyFile) {
        this.warrantyFile = warrantyFile;
    }

    public AdModel() {
    }

    public void addToFeatures( String feature){
        if(features!=null) {
            features.add(feature);
        }
    }

    public void removeFromFeatures(String feature){
        if(features!=null) {
            for(int i=0;i<features.size();i++){
                if(features.get(i).equals(feature)){
                    features.remove(i);
                    i--;
                }
            }
        }
    }

    public List<String> getListFromCsv(){
        if(feat!=null && !feat.equals("")) {
            return  new ArrayList<>(Arrays.asList(feat.split(",")));
        }
        return new ArrayList<>();
    }

    public String getFeatCsv(){
        if(features!=null && features.size()>0) {
            StringBuilder sb=new StringBuilder();
            for(int i=0;i<this.features.size();i++){
                sb.append(this.features.get(i)+",");
            }
            String tsb=sb.toString();
            return tsb.substring(0,tsb.length()-1);
        }
        return "";
    }

    @Override
    public String toString() {
        return "AdModel{" +
                "features=" + features +
                ", country='" + country + '\'' +
                ", city='" + city + '\'' +
                ", make='" + make + '\'' +
                ", model='" + model + '\'' +
                ", year='" + year + '\'' +
                ", add_lang='" + add_lang + '\'' +
                ", price='" + price + '\'' +
                ", condition='" + condition + '\'' +
                ", bodyStyle='" + bodyStyle + '\'' +
                ", odoMeter='" + odoMeter + '\'' +
                ", engineSize='" + engineSize + '\'' +
                ", transmission='" + transmission + '\'' +
                ", fuelType='" + fuelType + '\'' +
                ", driveTrain='" + driveTrain + '\'' +
                ", engineCapacity='" + engineCapacity + '\'' +
                ", exteriorColor='" + exteriorColor + '\'' +
                ", interiorColor='" + interiorColor + '\'' +
                ", warranty='" + warranty + '\'' +
                ", warrantyExpiryDate='" + warrantyExpiryDate + '\'' +
                ", warrantyExpireKm='" + warrantyExpireKm + '\'' +
                ", description='" + description + '\'' +
                ", arDescription='" + arDescription + '\'' +
                ", sellerComments='" + sellerComments + '\'' +
                ", arSellerComments='" + arSellerComments + '\'' +
                ", warrantyMark='" + warrantyMark + '\'' +
                ", evaluationMark='" + evaluationMark + '\'' +
                '}';
    }
}
