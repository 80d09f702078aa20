/*
 * Holds one news list entry with every field kept as a string, including counts such as views and
 * comments and ids such as cat_id and brand_id, so callers must parse any numbers themselves.
 * There is no constructor and no setter, so the private fields can only be filled by reflection,
 * and any field left unfilled stays null.
 */
package com.torvaza.developer.motorcityarabia.Models;

public class News {
    private String news_id;
    private String news_title;
    private String news_description;
    private String news_photo;
    private String news_add_date;
    private String author;
    private String views;
    private String comments;
    private String category;
    private String cat_id;
    private String brand_id;

    public String getNews_id() {
        return news_id;
    }

    public String getNews_title() {
        return news_title;
    }

    public String getNews_description() {
        return news_description;
    }

    public String getNews_photo() {
        return news_photo;
    }

    public String getNews_add_date() {
        return news_add_date;
    }

    public String getAuthor() {
        return author;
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

    public String getCat_id() {
        return cat_id;
    }

    public String getBrand_id() {
        return brand_id;
    }
}
