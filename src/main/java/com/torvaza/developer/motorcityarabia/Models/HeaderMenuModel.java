/*
 * Menu row of an int status, a title and an int icon. The no-argument constructor leaves status
 * and icon at 0 and title null, and there are no setters to fill them later.
 */
package com.torvaza.developer.motorcityarabia.Models;

public class HeaderMenuModel {
    private int status;
    private String title;
    private int icon;

    public HeaderMenuModel() {
    }

    public HeaderMenuModel(int status, String title, int icon) {
        this.status = status;
        this.title = title;
        this.icon = icon;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
