package com.torvaza.developer.motorcityarabia.Models;

import android.os.Build;

import com.torvaza.developer.motorcityarabia.Utility.Obj;

public class BrandCarModel implements Comparable<BrandCarModel> {
    private String count;
    private String model_id;
    private String model_title;
    private String brand_title;
    private String user_id;
    private String user_name;
    private String title;
    private String price;
    private String views;
    private String img;
    private String brand_id;
    private String pid;
    private String built;
    private String id;
    private String brand_pic;

    private final static int POPULARITY_TAG=1;
    private final static int RECENT_TAG=2;
    private final static int OLDEST_TAG=3;
    private final static int LOWESTPRICE_TAG=4;
    private final static int HIGHESTPRICE_TAG=5;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getModel_title() {
        return model_title;
    }

    public void setModel_title(String model_title) {
        this.model_title = model_title;
    }

    public String getBrand_title() {
        return brand_title;
    }

    public void setBrand_title(String brand_title) {
        this.brand_title = brand_title;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getViews() {

        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getBuilt() {
        return built;
    }

    public void setBuilt(String built) {
        this.built = built;
    }


    public String getBrand_pic() {
        return brand_pic;
    }

    public void setBrand_pic(String brand_pic) {
        this.brand_pic = brand_pic;
    }

    @Override
    public String toString() {
        return "BrandCarModel{" +
                "count='" + count + '\'' +
                ", model_id='" + model_id + '\'' +
                ", model_title='" + model_title + '\'' +
                ", brand_title='" + brand_title + '\'' +
                ", user_id='" + user_id + '\'' +
                ", user_name='" + user_name + '\'' +
                ", title='" + title + '\'' +
                ", price='" + price + '\'' +
                ", views='" + views + '\'' +
                ", img='" + img + '\'' +
                ", brand_id='" + brand_id + '\'' +
                ", pid='" + pid + '\'' +
                ", built='" + built + '\'' +
                ", id='" + id + '\'' +
                ", brand_pic='" + brand_pic + '\'' +
                '}';
    }

    // Order is chosen by the global sort method in Obj.sortMehtod
    @Override
    public int compareTo(BrandCarModel compare) {

        if (Obj.sortMehtod == POPULARITY_TAG)
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
                return Integer.compare(Integer.parseInt(compare.getViews()), Integer.parseInt(this.getViews()));
            else
                return Integer.parseInt(compare.getViews()) - Integer.parseInt(this.getViews());

        if (Obj.sortMehtod == RECENT_TAG)
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
                return Integer.compare(Integer.parseInt(compare.getBuilt()), Integer.parseInt(this.getBuilt()));
            else
                return Integer.parseInt(compare.getBuilt()) - Integer.parseInt(this.getBuilt());


        if (Obj.sortMehtod == OLDEST_TAG)
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
                return Integer.compare(Integer.parseInt(this.getBuilt()), Integer.parseInt(compare.getBuilt()));
            else
                return Integer.parseInt(this.getBuilt()) - Integer.parseInt(compare.getBuilt());

        if (Obj.sortMehtod == LOWESTPRICE_TAG)
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
                return Integer.compare(Integer.parseInt(this.getPrice()), Integer.parseInt(compare.getPrice()));
            else
                return Integer.parseInt(this.getPrice()) - Integer.parseInt(compare.getPrice());


        if (Obj.sortMehtod == HIGHESTPRICE_TAG)
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
                return Integer.compare(Integer.parseInt(compare.getPrice()), Integer.parseInt(this.getPrice()));
            else
                return Integer.parseInt(compare.getPrice()) - Integer.parseInt(this.getPrice());


        return 0;
    }
}
