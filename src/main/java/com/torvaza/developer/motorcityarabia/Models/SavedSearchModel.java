/*
 * Describes one saved car search: its title, id, count, date, seller type and notification
 * settings, plus the search criteria as a CarSearchParcel. Accessors are plain except
 * getSeller_type, which turns a missing value into "0".
 */
package com.torvaza.developer.motorcityarabia.Models;

public class SavedSearchModel {
    private String count;
    private String title;
    private String saved_search_id;
    private CarSearchParcel obj;
    private String date, seller_type;
    /**
     * Both ints default to 0 when never set, and nothing here ties notify_me to notificationField.
     */
    private int notify_me;
    private int notificationField;

    public int getNotify_me() {
        return notify_me;
    }

    public void setNotify_me(int notify_me) {
        this.notify_me = notify_me;
    }

    public int getNotificationField() {
        return notificationField;
    }

    public void setNotificationField(int notificationField) {
        this.notificationField = notificationField;
    }

    public CarSearchParcel getObj() {
        return obj;
    }

    public void setObj(CarSearchParcel obj) {
        this.obj = obj;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSaved_search_id() {
        return saved_search_id;
    }

    public void setSaved_search_id(String saved_search_id) {
        this.saved_search_id = saved_search_id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Maps null and "" to "0" and writes the result back. After setSeller_type(""), the first read
     * stores "0" and later reads pass both checks untouched. Any other text, such as " ", is
     * returned unchanged.
     */
    public String getSeller_type() {

        if(seller_type == null){
            seller_type = "0";
        }else if(seller_type.equals(""))
            seller_type = "0";
        return seller_type;
    }

    public void setSeller_type(String seller_type) {
        this.seller_type = seller_type;
    }

    /**
     * Leaves out seller_type and both notification ints; obj prints through its own toString.
     */
    @Override
    public String toString() {
        return "ClassPojo [title = " + title + ", saved_search_id = " + saved_search_id + ", count = " + count + ", obj = " + obj + ", date = " + date + "]";
    }
}
