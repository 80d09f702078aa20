/*
 * Read-only dealer profile with contact data, nested locations, inventory counts and a list of
 * default cars. url is the only field that can be changed after filling, through setUrl. Lists and
 * strings never filled read as null, so callers check before iterating or parsing.
 */
package com.torvaza.developer.motorcityarabia.Models;

import java.util.List;

public class DealerModel {
    private String title;
    private String pic;
    private String banner_image;
    private String address;
    private String country;
    private String phone;
    private String whatsapp;
    private String url;
    /**
     * Kept as a list of plain strings, separate from the single phone and whatsapp values.
     */
    private List<String> contact_full;
    /**
     * Nested DealerLocationModel entries; the getter hands out this same list, not a copy.
     */
    private List<DealerLocationModel> locations;
    /**
     * The only int flag here; an absent value reads as 0, while the car counts below stay strings.
     */
    private int is_verified;
    private String show_inventory;
    private String new_cars_count;
    private String used_cars_count;
    private String certified_cars_count;
    /**
     * SingleNewCarModel entries; may be null or empty.
     */
    private List<SingleNewCarModel> default_cars;

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getBanner_image() {
        return banner_image;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getPhone() {
        return phone;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getContact_full() {
        return contact_full;
    }

    public List<DealerLocationModel> getLocations() {
        return locations;
    }

    public int getIs_verified() {
        return is_verified;
    }

    public String getShow_inventory() {
        return show_inventory;
    }

    public String getNew_cars_count() {
        return new_cars_count;
    }

    public String getUsed_cars_count() {
        return used_cars_count;
    }

    public String getCertified_cars_count() {
        return certified_cars_count;
    }

    public List<SingleNewCarModel> getDefault_cars() {
        return default_cars;
    }

    /**
     * The only setter, so url is the one value callers can replace, for example after rewriting a
     * link.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
