package com.torvaza.developer.motorcityarabia.Models;

public class Abuse {

    private String title;
    private String abuse_id;

    public Abuse(String title, String abuse_id) {
        this.title = title;
        this.abuse_id = abuse_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAbuse_id() {
        return abuse_id;
    }

    public void setAbuse_id(String abuse_id) {
        this.abuse_id = abuse_id;
    }

    @Override
    public String toString() {
        return getTitle();
    }
}
