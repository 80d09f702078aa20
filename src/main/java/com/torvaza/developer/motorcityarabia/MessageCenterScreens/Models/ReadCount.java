package com.torvaza.developer.motorcityarabia.MessageCenterScreens.Models;

public class ReadCount {

    private String total_count = "0";
    private String msg_center_count = "0";
    private String announcement_count = "0";
    private String notification_count = "0";
    private String promtion_count = "0";


    public int getTotal_count() {
        try {
            return Integer.parseInt(total_count);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public int getMsg_center_count() {
        try {
            return Integer.parseInt(msg_center_count);
        } catch (Exception e) {
            return 0;
        }

    }

    public void setMsg_center_count(String msg_center_count) {
        this.msg_center_count = msg_center_count;
    }

    public int getAnnouncement_count() {
        try {
            return Integer.parseInt(announcement_count);
        } catch (Exception e) {
            return 0;
        }

    }

    public void setAnnouncement_count(String announcement_count) {
        this.announcement_count = announcement_count;
    }

    public int getNotification_count() {
        try {
            return Integer.parseInt(notification_count);
        } catch (Exception e) {
            return 0;
        }

    }

    public void setNotification_count(String notification_count) {
        this.notification_count = notification_count;
    }

    public int getPromtion_count() {
        try {
            return Integer.parseInt(promtion_count);
        } catch (Exception e) {
            return 0;
        }

    }

    public void setPromtion_count(String promtion_count) {
        this.promtion_count = promtion_count;
    }
}
