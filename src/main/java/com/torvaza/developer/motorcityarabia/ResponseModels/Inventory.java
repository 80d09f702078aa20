/*
 * Holds fourteen statistics, each kept as a string: state counts such as sold, rejected, pending,
 * unfinished, deleted, inactive, active and featured, counts for new, used and special price, plus
 * views, clicks and a total. Every field has a plain getter and setter with no checks, and the new
 * count has two accessor pairs.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

public class Inventory {

    /**
     * new is a reserved word in Java and cannot name a field; getNewVal/setNewVal and
     * getNew/setNew all read and write this one field, so either pair sees the other's writes.
     */
    private String newVal;
    private String sold;
    private String rejected;
    private String pending;
    private String unfinished;
    private String views;
    private String click;
    /**
     * Nothing ties total to the other counts; each value is stored exactly as set, stays null
     * until then, and must be parsed before use as a number.
     */
    private String total;
    private String deleted;
    private String inactive;

    private String active;
    private String featured;
    private String used;
    private String special_price;

    public String getNewVal() {
        return newVal;
    }

    public void setNewVal(String newVal) {
        this.newVal = newVal;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public String getPending() {
        return pending;
    }

    public void setPending(String pending) {
        this.pending = pending;
    }

    public String getRejected() {
        return rejected;
    }

    public void setRejected(String rejected) {
        this.rejected = rejected;
    }

    public String getUnfinished() {
        return unfinished;
    }

    public void setUnfinished(String unfinished) {
        this.unfinished = unfinished;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getInactive() {
        return inactive;
    }

    public void setInactive(String inactive) {
        this.inactive = inactive;
    }

    /**
     * Second accessor pair for newVal, equivalent to getNewVal and setNewVal.
     */
    public String getNew() {
        return newVal;
    }

    public void setNew(String newVal) {
        this.newVal = newVal;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getFeatured() {
        return featured;
    }

    public void setFeatured(String featured) {
        this.featured = featured;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public String getSpecial_price() {
        return special_price;
    }

    public void setSpecial_price(String special_price) {
        this.special_price = special_price;
    }

    @Override
    public String toString() {
        // Prints only total, inactive, new, active, featured, used and special_price after the
        // literal prefix "ClassPojo"; sold, rejected, pending, unfinished, views, click and
        // deleted are left out.
        return "ClassPojo [total = " + total + ", inactive = " + inactive + ", new = " + newVal + ", active = " + active + ", featured = " + featured + ", used = " + used + ", special_price = " + special_price + "]";
    }
}
