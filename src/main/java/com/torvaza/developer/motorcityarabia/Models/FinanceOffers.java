/*
 * Holds a finance offer as nine strings: ids for the offer, dealer and brand, plus picture, slug,
 * title, installment, feature, offer text, type and offer count. These are stored and read back
 * through plain accessors.
 */
package com.torvaza.developer.motorcityarabia.Models;

public class FinanceOffers
{
    private String finance_offer_id;

    private String pic;

    private String slug;

    private String title;

    private String installment;

    private String feature;

    private String offer;

    private String type;
    /**
     * offer_count is text like the rest, so it must be parsed before use as a number.
     */
    private String offer_count;

    /**
     * The dealer_id and brand_id accessors sit above their field declarations. Java allows this,
     * and they read and write those fields as usual.
     */
    public String getDealer_id() {
        return dealer_id;
    }

    public void setDealer_id(String dealer_id) {
        this.dealer_id = dealer_id;
    }

    private String dealer_id;

    public String getFinance_offer_id() {
        return finance_offer_id;
    }

    public void setFinance_offer_id(String finance_offer_id) {
        this.finance_offer_id = finance_offer_id;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    private String brand_id;

    public String getOffer_count() {
        return offer_count;
    }

    public void setOffer_count(String offer_count) {
        this.offer_count = offer_count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * An explicit no-argument constructor leaves every field null until its setter is called.
     */
    public FinanceOffers() {
    }

    public String getPic ()
    {
        return pic;
    }

    public void setPic (String pic)
    {
        this.pic = pic;
    }

    public String getSlug ()
    {
        return slug;
    }

    public void setSlug (String slug)
    {
        this.slug = slug;
    }

    public String getTitle ()
    {
        return title;
    }

    public void setTitle (String title)
    {
        this.title = title;
    }

    public String getInstallment ()
    {
        return installment;
    }

    public void setInstallment (String installment)
    {
        this.installment = installment;
    }

    public String getFeature ()
    {
        return feature;
    }

    public void setFeature (String feature)
    {
        this.feature = feature;
    }

    public String getOffer ()
    {
        return offer;
    }

    public void setOffer (String offer)
    {
        this.offer = offer;
    }

    /**
     * Prints the id, picture, slug, title, installment, feature and offer. type, offer_count,
     * dealer_id and brand_id are not shown.
     */
    @Override
    public String toString()
    {
        return "FinanceOffers{" +
                "finance_offer_id='" + finance_offer_id + '\'' +
                ", pic='" + pic + '\'' +
                ", slug='" + slug + '\'' +
                ", title='" + title + '\'' +
                ", installment='" + installment + '\'' +
                ", feature='" + feature + '\'' +
                ", offer='" + offer + '\'' +
                '}';
    }
}
