/*
 * Read-only enquiry about a product: the buyer's contact details, the message, a list of replies
 * and a view marker. view is the only field with a setter, so it can be changed locally once the
 * enquiry is filled.
 */
package com.torvaza.developer.motorcityarabia.Models;

import java.util.List;

public class EnquiryModel {
    private String email_message_id;
    private String product_id;
    private String product_name;
    private String name;
    private String buyer_email;
    private String phone;
    private String city;
    private String type;
    private String message;
    /**
     * Replies are plain strings in a list that may be null when the enquiry has none filled in.
     */
    private List<String> reply;
    private String view;
    private String date_added;

    public String getEmail_message_id() {
        return email_message_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getName() {
        return name;
    }

    public String getBuyer_email() {
        return buyer_email;
    }

    public String getPhone() {
        return phone;
    }

    public String getCity() {
        return city;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getReply() {
        return reply;
    }

    public String getView() {
        return view;
    }

    public String getDate_added() {
        return date_added;
    }

    /**
     * Changes only the local object; nothing here sends the new value anywhere.
     */
    public void setView(String view) {
        this.view = view;
    }
}
