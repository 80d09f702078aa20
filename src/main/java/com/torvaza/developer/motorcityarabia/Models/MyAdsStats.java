/*
 * Holds four counters for a user's ads: active cars, inactive cars, clicks and views. All are
 * stored as strings and read back as given.
 */
package com.torvaza.developer.motorcityarabia.Models;

public class MyAdsStats
{
    /**
     * Because the counts are strings, summing or comparing them needs parsing first, and an unset
     * count is null rather than 0.
     */
    private String active_cars;
    private String inactive_cars;
    private String click_count;
    private String views_count;

    public String getActive_cars() {
        return active_cars;
    }

    public void setActive_cars(String active_cars) {
        this.active_cars = active_cars;
    }

    public String getInactive_cars() {
        return inactive_cars;
    }

    public void setInactive_cars(String inactive_cars) {
        this.inactive_cars = inactive_cars;
    }

    public String getClick_count() {
        return click_count;
    }

    public void setClick_count(String click_count) {
        this.click_count = click_count;
    }

    public String getViews_count() {
        return views_count;
    }

    public void setViews_count(String views_count) {
        this.views_count = views_count;
    }

    @Override
    public String toString() {
        return "MyAdsStats{" +
                "active_cars='" + active_cars + '\'' +
                ", inactive_cars='" + inactive_cars + '\'' +
                ", click_count='" + click_count + '\'' +
                ", views_count='" + views_count + '\'' +
                '}';
    }
}
