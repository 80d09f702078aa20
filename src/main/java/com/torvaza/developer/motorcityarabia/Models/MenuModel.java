package com.torvaza.developer.motorcityarabia.Models;

/**
 * Side-menu entry. The three-argument form is the drawer's first row (Home): the adapter shows it
 * as the heading without reading its status, and a tap passes its id to selectFromMenu.
 */
public class MenuModel {
    private String title;
    private int imgId;
    private int status;
    private int id;

    public MenuModel(String title, int imgId, int id) {
        this.title = title;
        this.imgId = imgId;
        this.id = id;
    }

    public MenuModel(String title, int imgId, int status, int id) {
        this.title = title;
        this.imgId = imgId;
        this.status = status;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getImgId() {
        return imgId;
    }

    public int getStatus() {
        return status;
    }

    public int getId() {
        return id;
    }
}
