/*
 * Read-only entry of id, title, count and dealer_ids, all strings; count and dealer_ids are not
 * parsed here, so callers convert them.
 */
package com.torvaza.developer.motorcityarabia.Models;

public class BrandCityModel {
    private String id;
    private String title;
    private String count;
    private String dealer_ids;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCount() {
        return count;
    }

    public String getDealer_ids() {
        return dealer_ids;
    }
}
