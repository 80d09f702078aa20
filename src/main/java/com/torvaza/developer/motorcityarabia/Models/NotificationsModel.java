/*
 * Holds per-category notification counts as strings, set and read through plain accessors with no
 * parsing or validation. A caller that needs numbers must convert them itself and handle null or
 * non-numeric text.
 */
package com.torvaza.developer.motorcityarabia.Models;

public class NotificationsModel {

    /**
     * Kept as a String, so a count that was never set stays null rather than 0.
     */
    private String total_notifications;
    private String price_notifications;
    private String inquiry_notifications;
    private String chat_notifications;
    private String message_center_notifications;

    public String getMessage_center_notifications() {
        return message_center_notifications;
    }

    public void setMessage_center_notifications(String message_center_notifications) {
        this.message_center_notifications = message_center_notifications;
    }

    public String getChat_notifications() {
        return chat_notifications;
    }

    public void setChat_notifications(String chat_notifications) {
        this.chat_notifications = chat_notifications;
    }

    public String getTotal_notifications() {
        return total_notifications;
    }

    public void setTotal_notifications(String total_notifications) {
        this.total_notifications = total_notifications;
    }

    public String getPrice_notifications() {
        return price_notifications;
    }

    public void setPrice_notifications(String price_notifications) {
        this.price_notifications = price_notifications;
    }

    public String getInquiry_notifications() {
        return inquiry_notifications;
    }

    public void setInquiry_notifications(String inquiry_notifications) {
        this.inquiry_notifications = inquiry_notifications;
    }

    /**
     * Wraps each value in single quotes, so a null count prints as 'null' and an empty one as ''.
     * The chat and message-center counts are not printed.
     */
    @Override
    public String toString() {
        return "NotificationsModel{" +
                "total_notifications='" + total_notifications + '\'' +
                ", price_notifications='" + price_notifications + '\'' +
                ", inquiry_notifications='" + inquiry_notifications + '\'' +
                '}';
    }
}
