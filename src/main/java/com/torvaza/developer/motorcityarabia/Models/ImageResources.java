/*
 * Read-only image card: title, description, picture, link, button text and a target section. Every
 * field is a String with only a getter, so app_section_id must be parsed by callers before use as
 * a number, and any field never filled reads as null.
 */
package com.torvaza.developer.motorcityarabia.Models;

public class ImageResources {
    private String title;
    private String description;
    private String pic;
    private String url;
    private String button_txt;
    private String app_section;
    private String app_section_id;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public String getButton_txt() {
        return button_txt;
    }

    public String getApp_section() {
        return app_section;
    }

    public String getApp_section_id() {
        return app_section_id;
    }
}
