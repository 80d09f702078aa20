/*
 * Carries one car offer entry: model, brand, dealer, pricing, rating and display-tag fields as raw
 * strings, plus two lists of nested entries. Accessors store and return values unchanged, except
 * for the dealer and finance-company ids, which fall back to "0" when null so callers can pass
 * them on without a null check. No field is parsed or cross-checked, so numeric values such as
 * price, offer_count or rating_avg must be converted by the caller.
 */
package com.torvaza.developer.motorcityarabia.Models;

import java.util.List;

public class Offer {
    private String flag;
    private String model_id;
    private String model;
    private String brand;
    /**
     * Several fields share one declaration here and below, but each still has its own getter and
     * setter pair.
     */
    private String brand_id, brand_slug;
    private String main_image;
    private String offer_count;
    /**
     * Price and installment are stored as given text; nothing here assumes a currency, a format or
     * that they are numeric.
     */
    private String price;
    private String installment;
    private String premium;
    /**
     * premium, premium_tag and premium_tag_text are unrelated fields, and none is computed from
     * another.
     */
    private String sorder;
    private String built_year, logo, premium_tag;
    private String offer_id;
    /**
     * Starts at "0", so an Offer whose dealer id was never set still reports "0". getDealer_id
     * also restores "0" if null is set later.
     */
    private String dealer_id = "0";
    private String offer, company;
    private String car;
    /**
     * Lists are held by reference: setTabs_data and setStar_rate keep the caller's list, and the
     * getters hand back that same object, so a change on either side is seen by both. Either list
     * may be null if never set.
     */
    private List<KeyValueModel> tabs_data;
    private List<RatingModel> star_rate;
    private String rating_sum, tag_color;
    /**
     * rating_sum and rating_avg are independent strings; neither the average nor the sum is
     * derived from star_rate here.
     */
    private String rating_avg;
    /**
     * product_type and product_id are plain strings, and no link to model_id or offer_id is
     * enforced here.
     */
    private String product_type;
    private String product_id;
    private String finance_estimate_id, feature;
    private String view, click;
    private String premium_tag_text;
    private String slug;
    /**
     * dealer_name, dealer_logo and dealer are separate from dealer_id, and setting one does not
     * update the others.
     */
    private String dealer_name, dealer_logo, dealer;

    /**
     * offer_end_date is kept as raw text; no date parsing or expiry check happens in this class,
     * and tag_expired is not derived from it.
     */
    private String tag_expired, offer_end_date, offer_title;

    /**
     * Same "0" default as dealer_id, with the same null fallback in its getter.
     */
    private String fin_com_id = "0";
    private String how;

    public String getHow() {
        return how;
    }

    public void setHow(String how) {
        this.how = how;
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

    public String getPremium_tag_text() {
        return premium_tag_text;
    }

    public void setPremium_tag_text(String premium_tag_text) {
        this.premium_tag_text = premium_tag_text;
    }

    public String getDealer_name() {
        return dealer_name;
    }

    public void setDealer_name(String dealer_name) {
        this.dealer_name = dealer_name;
    }

    public String getDealer_logo() {
        return dealer_logo;
    }

    public void setDealer_logo(String dealer_logo) {
        this.dealer_logo = dealer_logo;
    }


    public String getFinance_estimate_id() {
        return finance_estimate_id;
    }

    public void setFinance_estimate_id(String finance_estimate_id) {
        this.finance_estimate_id = finance_estimate_id;
    }

    public String getTag_expired() {

        return tag_expired;
    }

    public void setTag_expired(String tag_expired) {
        this.tag_expired = tag_expired;
    }



    public String getProduct_type() {

        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getRating_sum() {
        return rating_sum;
    }

    public void setRating_sum(String rating_sum) {
        this.rating_sum = rating_sum;
    }

    public String getRating_avg() {
        return rating_avg;
    }

    public void setRating_avg(String rating_avg) {
        this.rating_avg = rating_avg;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public List<KeyValueModel> getTabs_data() {
        return tabs_data;
    }

    public void setTabs_data(List<KeyValueModel> tabs_data) {
        this.tabs_data = tabs_data;
    }

    public List<RatingModel> getStar_rate() {
        return star_rate;
    }

    public void setStar_rate(List<RatingModel> star_rate) {
        this.star_rate = star_rate;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getOffer_end_date() {
        return offer_end_date;
    }

    public void setOffer_end_date(String offer_end_date) {
        this.offer_end_date = offer_end_date;
    }

    public String getOffer_id() {
        return offer_id;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getOffer_title() {
        return offer_title;
    }

    public void setOffer_title(String offer_title) {
        this.offer_title = offer_title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPremium_tag() {
        return premium_tag;
    }

    public void setPremium_tag(String premium_tag) {
        this.premium_tag = premium_tag;
    }

    public String getMain_image() {
        return main_image;
    }

    public void setMain_image(String main_image) {
        this.main_image = main_image;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public String getBrand_slug() {
        return brand_slug;
    }

    public void setBrand_slug(String brand_slug) {
        this.brand_slug = brand_slug;
    }

    public String getOffer_count() {
        return offer_count;
    }

    public void setOffer_count(String offer_count) {
        this.offer_count = offer_count;
    }


    public String getTag_color() {
        return tag_color;
    }

    public void setTag_color(String tag_color) {
        this.tag_color = tag_color;
    }

    public String getDealer() {
        return dealer;
    }

    public void setDealer(String dealer) {
        this.dealer = dealer;
    }

    public String getInstallment() {
        return installment;
    }

    public void setInstallment(String installment) {
        this.installment = installment;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSorder() {
        return sorder;
    }

    public void setSorder(String sorder) {
        this.sorder = sorder;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    /**
     * Repairs a null id in place: after setDealer_id(null), the first call stores and returns "0",
     * and later calls return it without reassigning. An empty string is returned as is, not mapped
     * to "0".
     */
    public String getDealer_id() {
        if (dealer_id == null)
            dealer_id = "0";
        return dealer_id;
    }

    /**
     * Accepts null; the getter turns it back into "0" on the next read.
     */
    public void setDealer_id(String dealer_id) {
        this.dealer_id = dealer_id;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getBuilt_year() {
        return built_year;
    }

    public void setBuilt_year(String built_year) {
        this.built_year = built_year;
    }

    /**
     * Works like getDealer_id: null becomes "0" and is written back to the field, while any other
     * value, including "", passes through.
     */
    public String getFin_com_id() {
        if (fin_com_id == null)
            fin_com_id = "0";
        return fin_com_id;
    }

    public void setFin_com_id(String fin_com_id) {
        this.fin_com_id = fin_com_id;
    }

    /**
     * Builds multi-line debug text from ten fields only, each followed by a newline, with three
     * extra blank lines before the closing brace. Dealer, offer and rating fields are left out,
     * and nulls print as "null".
     */
    @Override
    public String toString() {
        return "Offer{" +
                " flag  =   " + flag + '\n' +
                " model =   " + model + '\n' +
                " offer_count   =   " + offer_count + '\n' +
                " installment   =   " + installment + '\n' +
                " price =   " + price + '\n' +
                " sorder    =   " + sorder + '\n' +
                " model_id  = " + model_id + '\n' +
                " brand =   " + brand + '\n' +
                " bmain_image   =   " + main_image + '\n' +
                " built_year    =   " + built_year + '\n' +
                "\n\n\n" +
                '}';
    }
}
