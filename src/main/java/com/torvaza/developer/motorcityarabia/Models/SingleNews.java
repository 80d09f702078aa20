/*
 * Holds the full detail of one news item: text fields as strings, plus lists of photo and video
 * entries. Compared with News, the body is in a field named description, and photos come as a list
 * rather than one string. There is no constructor or setter, so the fields are set only by
 * reflection, and either list is null when it was never filled.
 */
package com.torvaza.developer.motorcityarabia.Models;

import java.util.List;

public class SingleNews {
    private String news_title;
    private String description;
    private String link;
    private String author;
    private String news_add_date;
    private String views;
    private String comments;
    private String category;
    private String brand_id;
    private List<String> news_photo;
    private List<String> videos;

    public String getNews_title() {
        return news_title;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getAuthor() {
        return author;
    }

    public String getNews_add_date() {
        return news_add_date;
    }

    public String getViews() {
        return views;
    }

    public String getComments() {
        return comments;
    }

    public String getCategory() {
        return category;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public List<String> getNews_photo() {
        return news_photo;
    }

    public List<String> getVideos() {
        return videos;
    }
}
