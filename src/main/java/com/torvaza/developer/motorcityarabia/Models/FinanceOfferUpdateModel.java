/*
 * Carries one finance-offer record as twenty-two string fields, including ids for the offer,
 * finance offer, brand, model and dealer, display values such as title, picture, logos, tag text
 * and colour, and figures such as price, installment, rating, clicks and views. Each field is
 * stored and returned as given, with no checks or conversion. toString prints eighteen of the
 * fields.
 */
package com.torvaza.developer.motorcityarabia.Models;

/**
 * Numeric-looking values such as cash_price, installment, rating_avg, click and view are held as
 * strings, so callers must parse them before comparing or doing arithmetic.
 */
public class FinanceOfferUpdateModel {
    /**
     * Two logo fields exist, logo and fin_logo, each with its own accessors, and setting one
     * leaves the other unchanged.
     */
    private String logo;
    private String premium_tag;
    private String premium_tag_text;
    private String rating_avg;
    private String brand_id;
    private String pic;
    /**
     * finance_offer_id and offer_id are separate fields, so updating one does not update the
     * other.
     */
    private String finance_offer_id;
    private String type;
    private String tag_color;
    private String dealer;
    private String installment;
    private String title;
    private String cash_price;
    private String dealer_id;
    private String model_id;
    /**
     * The end date is kept as plain text, and no date parsing or validation happens in this class.
     */
    private String offer_end_date;
    private String brand;
    private String feature;
    private String offer_id;
    private String click;
    private String view;
    /**
     * Added after the first eighteen fields, and toString does not print it, so it will not appear
     * in logged output.
     */
    private String fin_logo;

    /**
     * The accessors for fin_logo, view, click, offer_id and feature come before the older ones but
     * behave the same way, returning or replacing the field as is.
     */
    public String getFin_logo() {
        return fin_logo;
    }

    public void setFin_logo(String fin_logo) {
        this.fin_logo = fin_logo;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getOffer_id() {
        return offer_id;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getLogo() {
        return this.logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPremium_tag() {
        return this.premium_tag;
    }

    public void setPremium_tag(String premium_tag) {
        this.premium_tag = premium_tag;
    }

    public String getPremium_tag_text() {
        return this.premium_tag_text;
    }

    public void setPremium_tag_text(String premium_tag_text) {
        this.premium_tag_text = premium_tag_text;
    }

    public String getRating_avg() {
        return this.rating_avg;
    }

    public void setRating_avg(String rating_avg) {
        this.rating_avg = rating_avg;
    }

    public String getBrand_id() {
        return this.brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getPic() {
        return this.pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getFinance_offer_id() {
        return this.finance_offer_id;
    }

    public void setFinance_offer_id(String finance_offer_id) {
        this.finance_offer_id = finance_offer_id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTag_color() {
        return this.tag_color;
    }

    public void setTag_color(String tag_color) {
        this.tag_color = tag_color;
    }

    public String getDealer() {
        return this.dealer;
    }

    public void setDealer(String dealer) {
        this.dealer = dealer;
    }

    public String getInstallment() {
        return this.installment;
    }

    public void setInstallment(String installment) {
        this.installment = installment;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCash_price() {
        return this.cash_price;
    }

    public void setCash_price(String cash_price) {
        this.cash_price = cash_price;
    }

    public String getDealer_id() {
        return this.dealer_id;
    }

    public void setDealer_id(String dealer_id) {
        this.dealer_id = dealer_id;
    }

    public String getModel_id() {
        return this.model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getOffer_end_date() {
        return this.offer_end_date;
    }

    public void setOffer_end_date(String offer_end_date) {
        this.offer_end_date = offer_end_date;
    }

    public String getBrand() {
        return this.brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Prints logo through feature in declaration order. offer_id, click, view and fin_logo are
     * left out, so two records that differ only in those fields print the same.
     */
    @Override
    public String toString() {
        return "FinanceOfferUpdateModel{" +
                "logo='" + logo + '\'' +
                ", premium_tag='" + premium_tag + '\'' +
                ", premium_tag_text='" + premium_tag_text + '\'' +
                ", rating_avg='" + rating_avg + '\'' +
                ", brand_id='" + brand_id + '\'' +
                ", pic='" + pic + '\'' +
                ", finance_offer_id='" + finance_offer_id + '\'' +
                ", type='" + type + '\'' +
                ", tag_color='" + tag_color + '\'' +
                ", dealer='" + dealer + '\'' +
                ", installment='" + installment + '\'' +
                ", title='" + title + '\'' +
                ", cash_price='" + cash_price + '\'' +
                ", dealer_id='" + dealer_id + '\'' +
                ", model_id='" + model_id + '\'' +
                ", offer_end_date='" + offer_end_date + '\'' +
                ", brand='" + brand + '\'' +
                ", feature='" + feature + '\'' +
                '}';
    }
}
