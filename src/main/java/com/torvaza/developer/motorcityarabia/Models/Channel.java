/*
 * Read-only message channel entry with sender, last message and notification count. Every value is
 * a String, so the count must be parsed before any arithmetic, and a field never filled reads as
 * null.
 */
package com.torvaza.developer.motorcityarabia.Models;

public class Channel {
    private String message_channel_id;
    private String user_id;
    private String sender_name;
    private String message;
    private String notification_count;

    public String getMessage_channel_id() {
        return message_channel_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getSender_name() {
        return sender_name;
    }

    public String getMessage() {
        return message;
    }

    public String getNotification_count() {
        return notification_count;
    }
}
