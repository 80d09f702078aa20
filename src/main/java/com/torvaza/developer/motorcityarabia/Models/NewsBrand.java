/*
 * Holds one news brand: the id and name come from the constructor, and toString gives the name
 * alone.
 */
package com.torvaza.developer.motorcityarabia.Models;

public class NewsBrand {
    private String brand_id;
    private String brand_name;
    private String brand_pic;
    private String count;

    /**
     * brand_pic and count are not set here and have no setters, so getBrand_pic and getCount
     * return null for brands built with this constructor.
     */
    public NewsBrand(String brand_id, String brand_name) {
        this.brand_id = brand_id;
        this.brand_name = brand_name;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getBrand_pic() {
        return brand_pic;
    }

    public String getCount() {
        return count;
    }

    @Override
    public String toString() {
        // Shown by the brand spinners' ArrayAdapter.
        return brand_name;
    }
}
