/*
 * Read-only insurance entry of title, description, img and url, all strings without setters.
 */
package com.torvaza.developer.motorcityarabia.Models;

public class InsuranceModel {
    private String title;
    private String description;
    private String img;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
