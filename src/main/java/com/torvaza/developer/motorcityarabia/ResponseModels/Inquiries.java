/*
 * Holds counts of inquiries as strings: total, read, unread, replied and not replied.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

public class Inquiries {
    /**
     * Values are stored as given, with no parsing and no check that the parts add up to total;
     * callers must parse them before doing arithmetic.
     */
    private String total;

    private String readed;

    private String not_replied;

    private String unread;

    private String replied;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getReaded() {
        return readed;
    }

    public void setReaded(String readed) {
        this.readed = readed;
    }

    public String getNot_replied() {
        return not_replied;
    }

    public void setNot_replied(String not_replied) {
        this.not_replied = not_replied;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

    public String getReplied() {
        return replied;
    }

    public void setReplied(String replied) {
        this.replied = replied;
    }

    @Override
    public String toString() {
        // Prints all five counts after the literal prefix "ClassPojo".
        return "ClassPojo [total = " + total + ", readed = " + readed + ", not_replied = " + not_replied + ", unread = " + unread + ", replied = " + replied + "]";
    }
}
