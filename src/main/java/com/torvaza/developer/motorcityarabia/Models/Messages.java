/*
 * Holds one chat message: its text, date, seller and sender name. Only the sender name can be
 * changed after creation; MessagesResponse carries a list of these.
 */
package com.torvaza.developer.motorcityarabia.Models;

public class Messages {
    private String message;
    private String date;
    private String seller;
    private String sender_name;

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public String getSeller() {
        return seller;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }
}
