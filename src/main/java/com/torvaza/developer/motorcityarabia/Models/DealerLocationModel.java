/*
 * Read-only dealer location: lat and lng are strings that callers must parse before using them as
 * coordinates, and any field never filled reads as null.
 */
package com.torvaza.developer.motorcityarabia.Models;

public class DealerLocationModel {
    private String lat;
    private String lng;
    private String address;
    private String city;
    private String country;
    private String phone;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getPhone() {
        return phone;
    }
}
