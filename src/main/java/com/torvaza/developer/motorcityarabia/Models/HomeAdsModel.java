/*
 * Read-only home advert with title, slogan, logo, main image and url. url is the only value with a
 * setter, so it alone can be replaced after filling.
 */
package com.torvaza.developer.motorcityarabia.Models;

public class HomeAdsModel {
    private String title;
    private String slogan;
    private String logo;
    private String main_image;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getLogo() {
        return logo;
    }

    public String getMain_image() {
        return main_image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
