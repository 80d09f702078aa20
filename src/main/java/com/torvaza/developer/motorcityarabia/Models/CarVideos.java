/*
 * Plain holder for one video entry's text fields, each a String with a getter and setter and no
 * checks or conversion. Fields stay null until a setter or a deserializer fills them, and toString
 * joins them into one line for logging.
 */
package com.torvaza.developer.motorcityarabia.Models;

public class CarVideos {

    private String bid;

    private String company_name;

    private String description;

    /**
     * The file path and image path are stored as given, with no format check.
     */
    private String video_file;

    private String cat;

    private String date;

    private String upload_type;

    /**
     * views and date are strings too, so any counting or date handling must parse them where they
     * are used.
     */
    private String views;

    private String video_image;

    private String media_id;

    private String media_name;

    private String slug;

    private String embed_code;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideo_file() {
        return video_file;
    }

    public void setVideo_file(String video_file) {
        this.video_file = video_file;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUpload_type() {
        return upload_type;
    }

    public void setUpload_type(String upload_type) {
        this.upload_type = upload_type;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getVideo_image() {
        return video_image;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }

    public String getMedia_id() {
        return media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public String getMedia_name() {
        return media_name;
    }

    public void setMedia_name(String media_name) {
        this.media_name = media_name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getEmbed_code() {
        return embed_code;
    }

    public void setEmbed_code(String embed_code) {
        this.embed_code = embed_code;
    }

    @Override
    public String toString()
    {
        // The printed order differs from the declarations, starting with upload_type. company_name
        // prints as "Company" and date as "Date", unset fields print as "null", and "ClassPojo" is
        // fixed text rather than the class name.
        return "ClassPojo [upload_type = "+upload_type+", bid = "+bid+", Company = "+company_name+", description = "+description+", video_file = "+video_file+", cat = "+cat+" ,Date = "+date+", views = "+views+", video_image = "+video_image+", media_id = "+media_id+", media_name = "+media_name+", slug = "+slug+", embed_code = "+embed_code+"]";
    }
}
