/*
 * Read-only message-center entry; every field is a String with only a getter, so nothing here
 * changes a value once it is filled, and any field never filled reads as null.
 */
package com.torvaza.developer.motorcityarabia.MessageCenterScreens.Models;

public class ListingModel {
    private String message_center_id;
    private String message_type;
    private String title;
    private String name;
    private String description;
    /**
     * A plain string: no date parsing or formatting happens here.
     */
    private String date;
    private String need_more;

    public String getMessage_center_id() {
        return message_center_id;
    }

    public String getMessage_type() {
        return message_type;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getNeed_more() {
        return need_more;
    }
}
