/*
 * Holds one car search's filters as strings and string lists, so the search can be passed between
 * Android components as a Parcelable and sent as JSON through Gson, which uses the @SerializedName
 * keys. Every scalar filter starts as "0" and every list starts empty, so any filter a constructor
 * does not touch keeps those defaults. The constructors pair scalars with list entries: a brand id
 * goes into bid and brandList, a model id into mid and modelList, a year into modelYear and
 * yearList, and a price or mileage range into its start and end strings plus one "start-end" list
 * entry. writeToParcel and the Parcel constructor move the same fields in the same order, and
 * CREATOR calls that constructor when Android rebuilds the object.
 */
package com.torvaza.developer.motorcityarabia.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CarSearchParcel implements Parcelable{

    /**
     * Android finds this static field by name to rebuild instances; createFromParcel hands the
     * Parcel to the protected constructor, which reads fields back in writeToParcel's order.
     */
    public static final Creator<CarSearchParcel> CREATOR = new Creator<CarSearchParcel>() {
        @Override
        public CarSearchParcel createFromParcel(Parcel in) {
            return new CarSearchParcel(in);
        }

        @Override
        public CarSearchParcel[] newArray(int size) {
            return new CarSearchParcel[size];
        }
    };
    String condition = "0";
    /**
     * Each entry is a "start-end" string built by a constructor from the price bounds; for
     * example, start 10000 and end 50000 give "10000-50000".
     */
    @SerializedName("price")
    List<String> priceList = new ArrayList<>();
    /**
     * Filled the same way as priceList, from mileageStart and mileageEnd; for example, "0" and
     * "80000" give "0-80000".
     */
    @SerializedName("kilometers")
    List<String> mileageList = new ArrayList<>();
    /**
     * Constructors set bid and add the same id to brandList, but setBid and setBrandList each
     * change only their own field.
     */
    @SerializedName("brand_id")
    String bid = "0";
    @SerializedName("brand_list")
    List<String> brandList = new ArrayList<>();
    @SerializedName("model_list")
    List<String> modelList = new ArrayList<>();
    @SerializedName("year_list")
    List<String> yearList = new ArrayList<>();
    @SerializedName("interior_list")
    List<String> interiorList = new ArrayList<>();
    @SerializedName("exterior_list")
    List<String> exteriorList = new ArrayList<>();
    @SerializedName("engine_list")
    List<String> engineList = new ArrayList<>();
    @SerializedName("fuel_list")
    List<String> fuelList = new ArrayList<>();
    @SerializedName("transmission_list")
    List<String> transmissionList = new ArrayList<>();
    /**
     * Paired with modelList in the same way as bid is paired with brandList.
     */
    @SerializedName("model_id")
    String mid = "0";
    /**
     * The only public field. Some constructors replace it with the caller's list, so later changes
     * by the caller show here. Others append one city id to the default empty list.
     */
    @SerializedName("city_id")
    public List<String> cityList = new ArrayList<>();
    String city = "0";
    @SerializedName("start_price")
    String startPrice = "0";
    @SerializedName("end_price")
    String endPrice = "0";
    @SerializedName("mileage_start")
    String mileageStart = "0";
    @SerializedName("mileage_end")
    String mileageEnd = "0";
    /**
     * Sent under "bodystyle", while the single bodytType below goes under "body_style". The two
     * are separate and are never kept in step.
     */
    @SerializedName("bodystyle")
    List<String> bodyTypes = new ArrayList<>();
    @SerializedName("body_style")
    String bodytType = "0";
    /**
     * Constructors store the caller's list itself rather than a copy. A null list makes their size
     * check throw NullPointerException before condition is set.
     */
    @SerializedName("search_type")
    List<String> carTypes = new ArrayList<>();
    @SerializedName("model_year")
    String modelYear = "0";
    @SerializedName("exterior_color")
    String exteriorColor = "0" ;
    @SerializedName("interior_color")
    String interiorColor  ="0";
    @SerializedName("engine_capacity")
    String engineSize ="0";
    @SerializedName("fuel_type")
    String fuelType ="0";
    @SerializedName("transmission")
    String transmission ="0";
    @SerializedName("premium")
    String premium="0";
    @SerializedName("warranty_mark")
    String waranty="0";
    @SerializedName("verified_mark")
    String verified="0";
    /**
     * Kept as a string. The int overload converts it with String.valueOf, so 2 becomes "2".
     */
    @SerializedName("user_type")
    String user_type="0";

    /**
     * The only field that defaults to "" rather than "0". getCityName also turns null into "".
     */
    String cityName ="";

    public CarSearchParcel() {
    }

    /**
     * For int price bounds, CarSearchParcel(10000, 50000) gives startPrice "10000", endPrice
     * "50000" and priceList ["10000-50000"].
     */
    public CarSearchParcel(int start, int end) {
        this.startPrice = Integer.toString(start);
        this.endPrice = Integer.toString(end);
        priceList.add(start + "-" + end);
    }

    public CarSearchParcel(int start, int end, List<String> carTypes) {
        this.startPrice = Integer.toString(start);
        this.endPrice = Integer.toString(end);
        priceList.add(start + "-" + end);
        this.carTypes = carTypes;
        // With carTypes ["1", "2"], condition becomes "1". With an empty list, it stays "0".
        if (carTypes.size() > 0)
            condition = carTypes.get(0);
    }

    /**
     * Each id is stored both as a scalar and as the single entry of its list, so readers of either
     * form see the same brand, model and year.
     */
    public CarSearchParcel(String bid, String mid, String modelYear) {
        this.modelYear = modelYear;
        yearList.add(modelYear);
        this.bid = bid;
        brandList.add(bid);

        this.mid = mid;
        modelList.add(mid);
    }

    /**
     * city gets cityIds as a single string and cityList is left untouched. bodytType gets bodyType
     * while bodyTypes stays empty.
     */
    public CarSearchParcel(String bid, String mid, String condition, String cityIds, String start, String end, String mileage_start, String mileage_end, String yearIds, String bodyType, String exteriorColor, String interiorColor, String engineCapacity, String fuel, String transmission) {
        this.bid = bid;
        brandList.add(bid);
        this.mid = mid;
        modelList.add(mid);
        this.condition = condition;

        this.city = cityIds;
        this.startPrice = start;
        this.endPrice = end;
        this.mileageStart = mileage_start;
        this.mileageEnd = mileage_end;
        this.modelYear = yearIds;
        yearList.add(yearIds);
        this.bodytType = bodyType;
        this.exteriorColor = exteriorColor;
        exteriorList.add(exteriorColor);
        this.interiorColor = interiorColor;
        interiorList.add(interiorColor);
        this.engineSize = engineCapacity;
        engineList.add(engineCapacity);
        this.fuelType = fuel;
        fuelList.add(fuel);
        this.transmission = transmission;
        transmissionList.add(transmission);
        // The range entries join the string arguments as given, so "5000" and "20000" give
        // "5000-20000", and a null bound shows up as "null" by Java string concatenation.
        priceList.add(start + "-" + end);
        mileageList.add(mileage_start + "-" + mileage_end);
    }

    /**
     * Leaves year, price, mileage and city at their defaults.
     */
    public CarSearchParcel(String bid, String mid, List<String> carTypes) {
        this.bid = bid;
        brandList.add(bid);

        this.mid = mid;
        modelList.add(mid);
        this.carTypes = carTypes;
        if (carTypes.size() > 0)
            condition = carTypes.get(0);

    }

    public CarSearchParcel(String bid, String mid, String modelYear, List<String> carTypes) {
        this.modelYear = modelYear;
        yearList.add(modelYear);
        this.bid = bid;
        brandList.add(bid);

        this.mid = mid;
        modelList.add(mid);
        this.carTypes = carTypes;
        if (carTypes.size() > 0)
            condition = carTypes.get(0);

    }

    public CarSearchParcel(String bid, String mid, String modelYear, List<String> carTypes, String startPrice, String endPrice) {
        this.modelYear = modelYear;
        yearList.add(modelYear);
        this.bid = bid;
        brandList.add(bid);

        this.mid = mid;
        modelList.add(mid);
        this.carTypes = carTypes;
        if (carTypes.size() > 0)
            condition = carTypes.get(0);
        this.startPrice = startPrice;
        this.endPrice = endPrice;
        // this.startPrice has just been assigned, so the entry matches the arguments.
        priceList.add(this.startPrice + "-" + this.endPrice);

    }


    public CarSearchParcel(String bid, String mid, String modelYear, List<String> carTypes, String startPrice, String endPrice, List<String> cityList) {
        this.modelYear = modelYear;
        yearList.add(modelYear);
        this.bid = bid;
        brandList.add(bid);

        this.mid = mid;
        modelList.add(mid);
        this.carTypes = carTypes;
        if (carTypes.size() > 0)
            condition = carTypes.get(0);
        this.startPrice = startPrice;
        this.endPrice = endPrice;
        priceList.add(this.startPrice + "-" + this.endPrice);
        // Replaces the default list with the caller's reference instead of appending to it.
        this.cityList = cityList;
    }

    public CarSearchParcel(String bid, String mid, String modelYear, List<String> carTypes, String startPrice, String endPrice, List<String> cityList, int user_type) {
        // The int is converted first. Every other field then follows the same path as the
        // seven-argument overload.
        this.user_type = String.valueOf(user_type);
        this.modelYear = modelYear;
        yearList.add(modelYear);
        this.bid = bid;
        brandList.add(bid);

        this.mid = mid;
        modelList.add(mid);
        this.carTypes = carTypes;
        if (carTypes.size() > 0)
            condition = carTypes.get(0);
        this.startPrice = startPrice;
        this.endPrice = endPrice;
        priceList.add(this.startPrice + "-" + this.endPrice);
        this.cityList = cityList;
    }

    public CarSearchParcel(String bid, String mid, String modelYear, List<String> carTypes, List<String> cityList) {
        this.modelYear = modelYear;
        yearList.add(modelYear);
        this.bid = bid;
        brandList.add(bid);

        this.mid = mid;
        modelList.add(mid);
        this.carTypes = carTypes;
        if (carTypes.size() > 0)
            condition = carTypes.get(0);
        this.cityList = cityList;
    }

    public CarSearchParcel(String bid, String mid, String modelYear, List<String> carTypes, List<String> cityList,String cityName) {
        this.modelYear = modelYear;
        yearList.add(modelYear);
        this.bid = bid;
        brandList.add(bid);

        this.mid = mid;
        modelList.add(mid);
        this.carTypes = carTypes;
        if (carTypes.size() > 0)
            condition = carTypes.get(0);
        this.cityList = cityList;
        this.cityName = cityName;
    }

    /**
     * Sets only endPrice. startPrice stays "0", and priceList gets no entry here, unlike the
     * overloads that take both bounds.
     */
    public CarSearchParcel(String endPrice, List<String> carTypes) {
        this.endPrice = endPrice;
        this.carTypes = carTypes;

        if (carTypes.size() > 0)
            condition = carTypes.get(0);
    }

    /**
     * The parameter order (start, list, end) tells this overload apart from the two-argument one.
     * Both bounds go into priceList as "start-end".
     */
    public CarSearchParcel(String startPrice, List<String> carTypes, String endPrice) {
        this.endPrice = endPrice;
        this.startPrice = startPrice;
        priceList.add(this.startPrice + "-" + this.endPrice);
        this.carTypes = carTypes;

        if (carTypes.size() > 0)
            condition = carTypes.get(0);
    }


    public CarSearchParcel(String bid, String mid, List<String> carTypes, String cityId) {
        // Appends to the default empty list, so cityList becomes [cityId]. A null cityId gives a
        // list with one null entry.
        cityList.add(cityId);
        this.bid = bid;
        brandList.add(bid);

        this.mid = mid;
        modelList.add(mid);
        this.carTypes = carTypes;
        if (carTypes.size() > 0)
            condition = carTypes.get(0);
    }


    public CarSearchParcel(String bid, String mid, List<String> carTypes, String cityId,String user_type,String year) {
        cityList.add(cityId);
        this.bid = bid;
        brandList.add(bid);

        this.mid = mid;
        modelList.add(mid);
        this.carTypes = carTypes;
        if (carTypes.size() > 0)
            condition = carTypes.get(0);

        this.user_type = user_type;
        this.modelYear = year;
        // This runs after modelYear is assigned. Running it earlier would put the default "0" into
        // yearList instead of the given year.
        yearList.add(modelYear);
    }





    /**
     * Two lists with similar names: bodyTypes and carTypes each go to their own field, and
     * only carTypes sets condition. Swapping the arguments compiles but mixes up the filters.
     */
    public CarSearchParcel(String brand, String model, List<String> cityList, String startPrice, String endPrice, String mileageStart, String mileageEnd, List<String> bodyTypes, String isPremium, String hasWaranty, String isVerified,List<String> carTypes) {

        // condition is derived before anything else is assigned, so a null carTypes fails before
        // brand, model or ranges are set.
        this.carTypes = carTypes;
        if (carTypes.size() > 0)
            condition = carTypes.get(0);


        this.bid = brand;
        brandList.add(brand);
        this.mid = model;
        modelList.add(model);
        this.cityList = cityList;

        this.startPrice = startPrice;
        this.endPrice =   endPrice;
        this.mileageStart = mileageStart;

        this.mileageEnd = mileageEnd;
        // Stores the caller's list; bodytType keeps its default "0".
        this.bodyTypes = bodyTypes;

        this.premium =  isPremium;
        this.waranty =  hasWaranty;
        this.verified =  isVerified;
        // Both range entries are built from the arguments after the scalars are set, so each list
        // gets exactly one entry.
        priceList.add(startPrice + "-" + endPrice);
        mileageList.add(mileageStart + "-" + mileageEnd);

    }


    public CarSearchParcel(String brand, String model, List<String> cityList, String startPrice, String endPrice, String mileageStart, String mileageEnd, List<String> bodyTypes, String isPremium, String hasWaranty, String isVerified,List<String> carTypes, String user_type) {

        // This constructor repeats the one above and also stores user_type as a string.
        this.carTypes = carTypes;
        if (carTypes.size() > 0)
            condition = carTypes.get(0);


        this.bid = brand;
        brandList.add(brand);
        this.mid = model;
        modelList.add(model);
        this.cityList = cityList;

        this.startPrice = startPrice;
        this.endPrice = endPrice;
        this.mileageStart = mileageStart;

        this.mileageEnd = mileageEnd;
        this.bodyTypes = bodyTypes;

        this.premium = isPremium;
        this.waranty = hasWaranty;
        this.verified = isVerified;
        // The String user_type is stored unchanged, with no conversion like the int overload's.
        this.user_type = user_type;
        priceList.add(startPrice + "-" + endPrice);
        mileageList.add(mileageStart + "-" + mileageEnd);

    }


     /**
      * Parcel values carry no names, so each read must sit at the same position as its write.
      * Adding a field to only one side shifts every later value into the wrong field. A list
      * written as null comes back null, not empty.
      */
     protected CarSearchParcel(Parcel in) {
        priceList = in.createStringArrayList();
        mileageList = in.createStringArrayList();
        bid = in.readString();
        brandList = in.createStringArrayList();
        modelList = in.createStringArrayList();
        yearList = in.createStringArrayList();
        interiorList = in.createStringArrayList();
        exteriorList = in.createStringArrayList();
        engineList = in.createStringArrayList();
        fuelList = in.createStringArrayList();
        transmissionList = in.createStringArrayList();
        mid = in.readString();
        cityList = in.createStringArrayList();
        city = in.readString();
        startPrice = in.readString();
        endPrice = in.readString();
        mileageStart = in.readString();
        mileageEnd = in.readString();
        bodyTypes = in.createStringArrayList();
        bodytType = in.readString();
        carTypes = in.createStringArrayList();
        condition = in.readString();

        modelYear = in.readString();
        exteriorColor = in.readString();
        interiorColor = in.readString();
        engineSize = in.readString();
        fuelType = in.readString();
        transmission = in.readString();

        premium= in.readString();
        waranty= in.readString();
        verified= in.readString();
        user_type= in.readString();
        cityName= in.readString();
    }


    /**
     * Sets only the brand, both as bid and as the single entry of brandList.
     */
    public CarSearchParcel(String bid ) {

        this.bid = bid;
        brandList.add(bid);
    }


    /**
     * The second string is a city id appended to cityList, not a model id as in other overloads.
     */
    public CarSearchParcel(String bid,String cityId ) {
        cityList.add(cityId);
        this.bid = bid;
        brandList.add(bid);
    }






    /**
     * Appends without a duplicate check and leaves mid unchanged.
     */
    public void addToModellist(String modelId) {
        modelList.add(modelId);
    }

    public void removeFromModellist(String modelId) {
        // List.remove(Object) drops only the first equal entry and does nothing if the id is
        // absent. After a model is added twice, one removal leaves one copy.
        modelList.remove(modelId);
    }

    /**
     * Getters return the live list rather than a copy, so edits through it change what is later
     * parceled and serialized.
     */
    public List<String> getBrandList() {
        return brandList;
    }

    /**
     * Replaces the list reference without touching bid. A null set here is written to and read
     * from a Parcel as null.
     */
    public void setBrandList(List<String> brandList) {
        this.brandList = brandList;
    }

    public List<String> getModelList() {
        return modelList;
    }

    public void setModelList(List<String> modelList) {
        this.modelList = modelList;
    }

    public List<String> getYearList() {
        return yearList;
    }

    public void setYearList(List<String> yearList) {
        this.yearList = yearList;
    }

    public List<String> getInteriorList() {
        return interiorList;
    }

    public void setInteriorList(List<String> interiorList) {
        this.interiorList = interiorList;
    }

    public List<String> getExteriorList() {
        return exteriorList;
    }

    public void setExteriorList(List<String> exteriorList) {
        this.exteriorList = exteriorList;
    }

    public List<String> getEngineList() {
        return engineList;
    }

    public void setEngineList(List<String> engineList) {
        this.engineList = engineList;
    }

    public List<String> getFuelList() {
        return fuelList;
    }

    public void setFuelList(List<String> fuelList) {
        this.fuelList = fuelList;
    }

    public List<String> getTransmissionList() {
        return transmissionList;
    }

    public void setTransmissionList(List<String> transmissionList) {
        this.transmissionList = transmissionList;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getCityName() {
        // cityName can be null after setCityName(null) or after reading a Parcel whose sender held
        // null. Callers always get a string here.
        if(cityName != null)
        return cityName;
        else
            return "";
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }


    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBodytType() {
        return bodytType;
    }

    public void setBodytType(String bodytType) {
        this.bodytType = bodytType;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getModelYear() {
        return modelYear;
    }

    public void setModelYear(String modelYear) {
        this.modelYear = modelYear;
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

    public String getEngineSize() {
        return engineSize;
    }

    public void setEngineSize(String engineSize) {
        this.engineSize = engineSize;
    }

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public List<String> getCarTypes() {
        return carTypes;
    }

    /**
     * condition is derived from carTypes only in the constructors, so replacing the list here
     * leaves condition as it was.
     */
    public void setCarTypes(List<String> carTypes) {
        this.carTypes = carTypes;
    }

    public String getBid() {
        return bid;
    }

    /**
     * brandList keeps its old entries, so bid and brandList can disagree after this.
     */
    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public String getMid() {
        return mid;
    }

    /**
     * Like setBid, this leaves modelList as it was.
     */
    public void setMid(String mid) {
        this.mid = mid;
    }

    public List<String> getCityList() {
        return cityList;
    }

    public void setCityList(List<String> cityList) {
        this.cityList = cityList;
    }

    public String getStartPrice() {
        return startPrice;
    }

    /**
     * priceList is not rebuilt, so its "start-end" entry keeps the range set at construction.
     */
    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public String getEndPrice() {
        return endPrice;
    }

    public void setEndPrice(String endPrice) {
        this.endPrice = endPrice;
    }

    public String getMileageStart() {
        return mileageStart;
    }

    /**
     * mileageList is not rebuilt either; it keeps the range from construction.
     */
    public void setMileageStart(String mileageStart) {
        this.mileageStart = mileageStart;
    }

    public String getMileageEnd() {
        return mileageEnd;
    }

    public void setMileageEnd(String mileageEnd) {
        this.mileageEnd = mileageEnd;
    }

    public List<String> getBodyTypes() {
        return bodyTypes;
    }

    public void setBodyTypes(List<String> bodyTypes) {
        this.bodyTypes = bodyTypes;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public String getWaranty() {
        return waranty;
    }

    public void setWaranty(String waranty) {
        this.waranty = waranty;
    }

    public List<String> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<String> priceList) {
        this.priceList = priceList;
    }

    public List<String> getMileageList() {
        return mileageList;
    }

    public void setMileageList(List<String> mileageList) {
        this.mileageList = mileageList;
    }



    @Override
    public String toString() {
        // Lists print through their own toString, for example priceList=[10000-50000], and null
        // fields print as "null".
        return "CarSearchParcel{" +
                "condition='" + condition + '\'' +
                ", priceList=" + priceList +
                ", mileageList=" + mileageList +
                ", bid='" + bid + '\'' +
                ", brandList=" + brandList +
                ", modelList=" + modelList +
                ", yearList=" + yearList +
                ", interiorList=" + interiorList +
                ", exteriorList=" + exteriorList +
                ", engineList=" + engineList +
                ", fuelList=" + fuelList +
                ", transmissionList=" + transmissionList +
                ", mid='" + mid + '\'' +
                ", cityList=" + cityList +
                ", city='" + city + '\'' +
                ", startPrice='" + startPrice + '\'' +
                ", endPrice='" + endPrice + '\'' +
                ", mileageStart='" + mileageStart + '\'' +
                ", mileageEnd='" + mileageEnd + '\'' +
                ", bodyTypes=" + bodyTypes +
                ", bodytType='" + bodytType + '\'' +
                ", carTypes=" + carTypes +
                ", modelYear='" + modelYear + '\'' +
                ", exteriorColor='" + exteriorColor + '\'' +
                ", interiorColor='" + interiorColor + '\'' +
                ", engineSize='" + engineSize + '\'' +
                ", fuelType='" + fuelType + '\'' +
                ", transmission='" + transmission + '\'' +
                ", premium='" + premium + '\'' +
                ", waranty='" + waranty + '\'' +
                ", verified='" + verified + '\'' +
                ", user_type='" + user_type + '\'' +
                ", cityName='" + cityName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 declares that the Parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in declaration order, except condition, which comes after carTypes.
        // The Parcel constructor must mirror this exact sequence.
        dest.writeStringList(priceList);
        dest.writeStringList(mileageList);
        dest.writeString(bid);
        dest.writeStringList(brandList);
        dest.writeStringList(modelList);
        dest.writeStringList(yearList);
        dest.writeStringList(interiorList);
        dest.writeStringList(exteriorList);
        dest.writeStringList(engineList);
        dest.writeStringList(fuelList);
        dest.writeStringList(transmissionList);
        dest.writeString(mid);
        dest.writeStringList(cityList);
        dest.writeString(city);
        dest.writeString(startPrice);
        dest.writeString(endPrice);
        dest.writeString(mileageStart);
        dest.writeString(mileageEnd);
        dest.writeStringList(bodyTypes);
        dest.writeString(bodytType);
        dest.writeStringList(carTypes);
        dest.writeString(condition);
        dest.writeString(modelYear);
        dest.writeString(exteriorColor);
        dest.writeString(interiorColor);
        dest.writeString(engineSize);
        dest.writeString(fuelType);
        dest.writeString(transmission);
        dest.writeString(premium);
        dest.writeString(waranty);
        dest.writeString(verified);
        dest.writeString(user_type);
        dest.writeString(cityName);
    }
}
