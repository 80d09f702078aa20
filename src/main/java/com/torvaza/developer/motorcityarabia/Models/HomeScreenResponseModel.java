/*
 * Groups the home-screen response: lists of feature images, brands, news items, slider ads and
 * slider images, plus a status message and an integer status code. Each list is stored and
 * returned by reference with no copying or null checks.
 */
package com.torvaza.developer.motorcityarabia.Models;

import java.util.List;

public class HomeScreenResponseModel
{
    /**
     * The list fields have no access modifier, so code in the same package can read them directly
     * as well as through getters.
     */
    List<ImageResources> home_features;

    List<NewsBrand> brands;

    List<News> news;

    public List<ImageResources> getHome_features() {
        return home_features;
    }

    public void setHome_features(List<ImageResources> home_features) {
        this.home_features = home_features;
    }

    /**
     * slider_ads is exposed through getAds and setAds, not through accessors named after the
     * field.
     */
    List<HomeAdsModel> slider_ads;

    List<ImageResources> slider_images;

    private String status_message;

    /**
     * status_code is a primitive int, so it reads 0 if never set and cannot be null.
     */
    private int status_code;

    public List<HomeAdsModel> getAds() {
        return slider_ads;
    }

    public void setAds(List<HomeAdsModel> slider_ads) {
        this.slider_ads = slider_ads;
    }

    public List<NewsBrand> getBrands() {
        return brands;
    }

    public void setBrands(List<NewsBrand> brands) {
        this.brands = brands;
    }

    public List<News> getNews() {
        return news;
    }

    public void setNews(List<News> news) {
        this.news = news;
    }

    public List<ImageResources> getSlider_images() {
        return slider_images;
    }

    public void setSlider_images(List<ImageResources> slider_images) {
        this.slider_images = slider_images;
    }

    public String getStatus_message ()
    {
        return status_message;
    }

    public void setStatus_message (String status_message)
    {
        this.status_message = status_message;
    }

    public int getStatus_code ()
    {
        return status_code;
    }

    public void setStatus_code (int status_code)
    {
        this.status_code = status_code;
    }

    /**
     * Labels slider_ads as "ads", matching its accessor names rather than the field.
     */
    @Override
    public String toString()
    {
        return "HomeScreenResponseModel{" +
                "home_features=" + home_features +
                ", brands=" + brands +
                ", news=" + news +
                ", ads=" + slider_ads +
                ", slider_images=" + slider_images +
                ", status_message='" + status_message + '\'' +
                ", status_code=" + status_code +
                '}';
    }
}
