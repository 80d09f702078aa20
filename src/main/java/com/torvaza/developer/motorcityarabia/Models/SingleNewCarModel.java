/*
 * Holds one car listing as a flat set of mostly String fields, each read and written through a
 * plain getter and setter, plus a few lists for photos, features and finance or insurance offers
 * and one nested estimate object. Numeric values such as price, views, kilometers and built year
 * stay as strings; only compareTo turns some of them into ints. compareTo picks its ordering from
 * the static Obj.sortMehtod, so a caller sets that mode first and then sorts a list of these
 * objects. clone gives a shallow field-by-field copy, and toString prints most fields as
 * name='value' pairs.
 */
package com.torvaza.developer.motorcityarabia.Models;

import android.os.Build;

import com.torvaza.developer.motorcityarabia.Utility.Obj;

import java.util.List;

/**
 * Instances are mutable and define no equals or hashCode of their own, so Object's identity
 * equality applies. compareTo can return 0 for two different listings, which matters in a TreeSet
 * or TreeMap ordered this way, because those treat a 0 result as a duplicate key.
 */
public class SingleNewCarModel implements Comparable<SingleNewCarModel>, Cloneable{
    // Sort modes matched against Obj.sortMehtod in compareTo
    private static final int POPULARITY_TAG = 1;
    private static final int RECENT_TAG = 2;
    private static final int OLDEST_TAG = 3;
    private static final int LOWESTPRICE_TAG = 4;
    private static final int HIGHESTPRICE_TAG = 5;
    private static final int LOWESTMILEAGE_TAG = 6;
    private static final int HIGHESTMILEAGE_TAG = 7;

    /**
     * Relies on Object.clone, which copies each field's value into the new instance. String values
     * are immutable, but the clone and the original share the same List instances and the same
     * FinanceEstimateModel, so a change made to car_photo or an offer list through one object
     * shows up in the other. Because the class implements Cloneable, super.clone does not throw
     * here; the declared exception only forces callers to handle it.
     */
    @Override
    public SingleNewCarModel clone() throws CloneNotSupportedException {
        return (SingleNewCarModel) super.clone();
    }

    /**
     * Starts false and changes only through setAddToCompare. Like the int counters, channel_id and
     * whatsapp, it does not appear in toString output.
     */
    private boolean isAddToCompare=false;
    /**
     * The offer counters are real ints starting at 0, while offers_count further down is a String
     * starting at "0". Each is set separately, and nothing here keeps the two kinds in step.
     */
    private int dealers_offers_count=0;
    private String count_notification_view;

    public String getCount_notification_view() {
        return count_notification_view;
    }

    public void setCount_notification_view(String count_notification_view) {
        this.count_notification_view = count_notification_view;
    }

    private int company_offers_count=0;

    public List<FinanceOfferUpdateModel> getAdvertisement_offers() {
        return advertisement_offers;
    }

    public void setAdvertisement_offers(List<FinanceOfferUpdateModel> advertisement_offers) {
        this.advertisement_offers = advertisement_offers;
    }

    /**
     * Declared without an access modifier, so other classes in this package can read or replace
     * the list directly without the setter. It starts as null.
     */
    List<FinanceOfferUpdateModel> advertisement_offers;
    /**
     * An int starting at 0. The setter keeps whatever value it receives, with no range check.
     */
    private int is_chat_available=0;

    public int getIs_chat_available() {
        return is_chat_available;
    }

    public void setIs_chat_available(int is_chat_available) {
        this.is_chat_available = is_chat_available;
    }



    public int getDealers_offers_count() {
        return dealers_offers_count;
    }

    public void setDealers_offers_count(int dealers_offers_count) {
        this.dealers_offers_count = dealers_offers_count;
    }

    public int getCompany_offers_count() {
        return company_offers_count;
    }

    public void setCompany_offers_count(int company_offers_count) {
        this.company_offers_count = company_offers_count;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    /**
     * Starts as an empty string rather than null, so getChannel_id returns null only if a caller
     * passes null to the setter.
     */
    private String channel_id="";

    public boolean isAddToCompare() {
        return isAddToCompare;
    }

    public void setAddToCompare(boolean addToCompare) {
        isAddToCompare = addToCompare;
    }

    public List<FinanceOptions> getFinance_options_list() {
        return finance_options_list;
    }

    public void setFinance_options_list(List<FinanceOptions> finance_options_list) {
        this.finance_options_list = finance_options_list;
    }

    /**
     * Like is_user_verified below, an int starting at 0 that the setter overwrites without
     * checking its range.
     */
    private int show_inventory=0;

    public int getShow_inventory() {
        return show_inventory;
    }

    public void setShow_inventory(int show_inventory) {
        this.show_inventory = show_inventory;
    }

    private int is_user_verified=0;
    public int getIs_user_verified() {
        return is_user_verified;
    }

    public void setIs_user_verified(int is_user_verified) {
        this.is_user_verified = is_user_verified;
    }





    /**
     * Its getter and setter sit further down, next to getWarranty_mark. It starts as an empty
     * string, so the getter does not return null before a setter runs.
     */
    private String whatsapp="";

    public String getProduct_city() {
        return product_city;
    }

    public void setProduct_city(String product_city) {
        this.product_city = product_city;
    }

    private String product_city;
    /**
     * The only boolean here that starts true, so a new instance reports isShowSearchSaved() as
     * true until a caller turns it off.
     */
    private boolean showSearchSaved=true;

    public boolean isShowSearchSaved() {
        return showSearchSaved;
    }

    public void setShowSearchSaved(boolean showSearchSaved) {
        this.showSearchSaved = showSearchSaved;
    }

    /**
     * Kept separate from finance_options_list. Both setters store the caller's list reference
     * itself, so later changes the caller makes to that list are visible through the getter.
     */
    private List<FinanceOptions> finance_options_list_collapsed;

    public List<FinanceOptions> getFinance_options_list_collapsed() {
        return finance_options_list_collapsed;
    }

    public void setFinance_options_list_collapsed(List<FinanceOptions> finance_options_list_collapsed) {
        this.finance_options_list_collapsed = finance_options_list_collapsed;
    }

    /**
     * These fields have no initializer and start as null, as do the other String fields below that
     * lack one. Getters return them unchanged, so callers receive null until a setter runs.
     */
    private String price_installment;
    private String count_new_enquiry;
    private String count_replied_enquiry;
    private String price_special_expire;
    private String count;
    private String is_saved;
    private String condition_id;
    private String bodystyle_id;

    public String getPrice_installment() {
        return price_installment;
    }

    public void setPrice_installment(String price_installment) {
        this.price_installment = price_installment;
    }

    public String getDealer_title() {
        return dealer_title;
    }

    public void setDealer_title(String dealer_title) {
        this.dealer_title = dealer_title;
    }

    public String getDealer_pic() {
        return dealer_pic;
    }

    public void setDealer_pic(String dealer_pic) {
        this.dealer_pic = dealer_pic;
    }

    public String getEnquiry_count() {
        return enquiry_count;
    }

    public void setEnquiry_count(String enquiry_count) {
        this.enquiry_count = enquiry_count;
    }

    /**
     * A listing built without dealer data yields an empty dealer title and picture and an enquiry
     * count of "0", instead of null.
     */
    private String dealer_title="";
    private String dealer_pic="";
    private String enquiry_count="0";

    public String getTrim_en() {
        return trim_en;
    }

    public void setTrim_en(String trim_en) {
        this.trim_en = trim_en;
    }

    public String getTrim_ar() {
        return trim_ar;
    }

    public void setTrim_ar(String trim_ar) {
        this.trim_ar = trim_ar;
    }

    /**
     * Two separate language variants of the trim text, each starting empty. No method here chooses
     * between them or between them and the plain trim field.
     */
    private String trim_en="";
    private String trim_ar="";



    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * Stored as text starting at "0". Nothing in this class parses or checks it.
     */
    private String grade="0";

    public String getFinance_options() {
        return finance_options;
    }

    public void setFinance_options(String finance_options) {
        this.finance_options = finance_options;
    }



    /**
     * A String starting at "0", separate from finance_options_list and
     * finance_options_list_collapsed. Setting one does not touch the others.
     */
    private String finance_options="0";




    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    private String lang;

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    private String step;
    private String score;
    private String click;
    private String saved_car_id;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getSaved_car_id() {
        return saved_car_id;
    }

    public void setSaved_car_id(String saved_car_id) {
        this.saved_car_id = saved_car_id;
    }

    /**
     * importer and trim start empty, while user_title has no initializer and starts as null.
     */
    private String importer="";
    private String trim="";
    private String user_title;

    public String getImporter() {
        return importer;
    }

    public void setImporter(String importer) {
        this.importer = importer;
    }

    public String getTrim() {
        return trim;
    }

    public void setTrim(String trim) {
        this.trim = trim;
    }

    public String getUser_title() {
        return user_title;
    }

    public void setUser_title(String user_title) {
        this.user_title = user_title;
    }

    /**
     * Treats null and an empty value the same way and returns an empty string for both, so callers
     * can use equals or isEmpty without a null check. Any other value, including whitespace, comes
     * back unchanged. The raw field itself can still hold null.
     */
    public String getTag_expiry_date() {
        if(tag_expiry_date==null)
        {
            return "";
        }
        else if(tag_expiry_date.equals(""))
        {
            return "";
        }
        else
            return tag_expiry_date;

    }

    public void setTag_expiry_date(String tag_expiry_date) {
        this.tag_expiry_date = tag_expiry_date;
    }

    /**
     * Separate from tag_expired further down. The two are set independently, nothing here derives
     * one from the other, and only tag_expired is printed by toString.
     */
    private String tag_expiry_date;

    public String getFin_com_id() {
        return fin_com_id;
    }

    public void setFin_com_id(String fin_com_id) {
        this.fin_com_id = fin_com_id;
    }

    public String getFin_logo() {
        return fin_logo;
    }

    public void setFin_logo(String fin_logo) {
        this.fin_logo = fin_logo;
    }

    /**
     * Two fields in one declaration. Both start as null and are the last two entries printed by
     * toString.
     */
    private String fin_com_id,fin_logo;

    public String getOffers_count() {
        return offers_count;
    }

    public void setOffers_count(String offers_count) {
        this.offers_count = offers_count;
    }

    /**
     * Unlike the int counters near the top, this count is a String starting at "0", and nothing in
     * this class parses it.
     */
    private String offers_count="0";




    public String getPrevious_price() {
        return previous_price;
    }

    public void setPrevious_price(String previous_price) {
        this.previous_price = previous_price;
    }
    /**
     * Kept as text next to price. Only price, not previous_price, takes part in the price
     * orderings of compareTo.
     */
    private String previous_price;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPrice_special_expire() {
        return price_special_expire;
    }

    public void setPrice_special_expire(String price_special_expire) {
        this.price_special_expire = price_special_expire;
    }

    public String getCount_new_enquiry() {
        return count_new_enquiry;
    }

    public void setCount_new_enquiry(String count_new_enquiry) {
        this.count_new_enquiry = count_new_enquiry;
    }

    public String getCount_replied_enquiry() {
        return count_replied_enquiry;
    }

    public void setCount_replied_enquiry(String count_replied_enquiry) {
        this.count_replied_enquiry = count_replied_enquiry;
    }

    public String getWarranty_request() {
        return warranty_request;
    }

    public void setWarranty_request(String warranty_request) {
        this.warranty_request = warranty_request;
    }

    private String warranty_request;

    public String getVerified_request() {
        return verified_request;
    }

    public void setVerified_request(String verified_request) {
        this.verified_request = verified_request;
    }

    private String verified_request;

    public String getWarranty_file() {
        return warranty_file;
    }

    public void setWarranty_file(String warranty_file) {
        this.warranty_file = warranty_file;
    }

    public String getDescription_ar() {
        return description_ar;
    }

    public void setDescription_ar(String description_ar) {
        this.description_ar = description_ar;
    }

    public String getSeller_comment_ar() {
        return seller_comment_ar;
    }

    public void setSeller_comment_ar(String seller_comment_ar) {
        this.seller_comment_ar = seller_comment_ar;
    }

    private String seller_comment_ar,description_ar,warranty_file;

    public String getProduct_condition() {
        return product_condition;
    }

    public void setProduct_condition(String product_condition) {
        this.product_condition = product_condition;
    }

    private String product_condition;

    public String getWarranty_mileage() {
        return warranty_mileage;
    }

    public int getNotify_me() {
        return notify_me;
    }

    public void setNotify_me(int notify_me) {
        this.notify_me = notify_me;
    }

    /**
     * Without an initializer, this int field is 0 by Java's default. That differs from the String
     * fields without initializers, which start as null.
     */
    private int notify_me;
    public void setWarranty_mileage(String warranty_mileage) {
        this.warranty_mileage = warranty_mileage;
    }

    public String getWarranty_year() {
        return warranty_year;
    }

    public void setWarranty_year(String warranty_year) {
        this.warranty_year = warranty_year;
    }

    private String warranty_mileage,warranty_year;

    public String getFront_image() {
        return front_image;
    }

    public void setFront_image(String front_image) {
        this.front_image = front_image;
    }

    private String front_image;

    public String getRear_image() {
        return rear_image;
    }

    public void setRear_image(String rear_image) {
        this.rear_image = rear_image;
    }

    public String getInterior_image() {
        return interior_image;
    }

    public void setInterior_image(String interior_image) {
        this.interior_image = interior_image;
    }

    public String getExterior_image() {
        return exterior_image;
    }

    public void setExterior_image(String exterior_image) {
        this.exterior_image = exterior_image;
    }

    public String getDashboard_image() {
        return dashboard_image;
    }

    public void setDashboard_image(String dashboard_image) {
        this.dashboard_image = dashboard_image;
    }

    public String getWheel_image() {
        return wheel_image;
    }

    public void setWheel_image(String wheel_image) {
        this.wheel_image = wheel_image;
    }

    /**
     * Five image fields declared together, each starting as null. front_image and main_image are
     * declared on their own but also start as null.
     */
    private String rear_image,interior_image,exterior_image,dashboard_image,wheel_image;

    public String getPrice_special() {
        return price_special;
    }

    public void setPrice_special(String price_special) {
        this.price_special = price_special;
    }

    private String price_special;

    public String getTag_expired() {
        return tag_expired;
    }

    public void setTag_expired(String tag_expired) {
        this.tag_expired = tag_expired;
    }

    private String tag_expired;

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    /**
     * Must hold a plain decimal integer string whenever the popularity ordering is active, because
     * compareTo passes it straight to Integer.parseInt. A null or non-numeric value makes that
     * call throw NumberFormatException out of the sort.
     */
    private String views;


    public String getSeller_comment() {
        return seller_comment;
    }

    public void setSeller_comment(String seller_comment) {
        this.seller_comment = seller_comment;
    }

    private String seller_comment;

    public String getFinance_estimate_id() {
        return finance_estimate_id;
    }

    public void setFinance_estimate_id(String finance_estimate_id) {
        this.finance_estimate_id = finance_estimate_id;
    }

    public FinanceEstimateModel getFinance_estimate() {
        return finance_estimate;
    }

    public void setFinance_estimate(FinanceEstimateModel finance_estimate) {
        this.finance_estimate = finance_estimate;
    }

    /**
     * The only nested model object. The setter stores the given instance as is, and clone shares
     * it with the copy.
     */
    private FinanceEstimateModel finance_estimate;
    private String finance_estimate_id;

    public String getCondition_id() {
        return condition_id;
    }

    public void setCondition_id(String condition_id) {
        this.condition_id = condition_id;
    }

    public String getBodystyle_id() {
        return bodystyle_id;
    }

    public void setBodystyle_id(String bodystyle_id) {
        this.bodystyle_id = bodystyle_id;
    }

    public String getEngine_size_id() {
        return engine_size_id;
    }

    public void setEngine_size_id(String engine_size_id) {
        this.engine_size_id = engine_size_id;
    }

    public String getTransmission_id() {
        return transmission_id;
    }

    public void setTransmission_id(String transmission_id) {
        this.transmission_id = transmission_id;
    }

    public String getPrice_special_expiry_date() {
        return price_special_expiry_date;
    }

    public void setPrice_special_expiry_date(String price_special_expiry_date) {
        this.price_special_expiry_date = price_special_expiry_date;
    }

    public String getFuel_type_id() {
        return fuel_type_id;
    }

    public void setFuel_type_id(String fuel_type_id) {
        this.fuel_type_id = fuel_type_id;
    }

    public String getDrive_train_id() {
        return drive_train_id;
    }

    public void setDrive_train_id(String drive_train_id) {
        this.drive_train_id = drive_train_id;
    }

    public String getEngine_capacity_id() {
        return engine_capacity_id;
    }

    public void setEngine_capacity_id(String engine_capacity_id) {
        this.engine_capacity_id = engine_capacity_id;
    }

    public String getExterior_color_id() {
        return exterior_color_id;
    }

    public void setExterior_color_id(String exterior_color_id) {
        this.exterior_color_id = exterior_color_id;
    }

    public String getInterior_color_id() {
        return interior_color_id;
    }

    public void setInterior_color_id(String interior_color_id) {
        this.interior_color_id = interior_color_id;
    }

    /**
     * Id fields for the attributes whose display text is held in separate fields such as
     * transmission and fuel_type. All start as null, and the id and text fields are set
     * independently.
     */
    private String engine_size_id;
    private String transmission_id;
    private String price_special_expiry_date;
    private String fuel_type_id;
    private String drive_train_id;
    private String engine_capacity_id;
    private String exterior_color_id;
    private String interior_color_id;


    public String getMain_image() {
        return main_image;
    }

    public void setMain_image(String main_image) {
        this.main_image = main_image;
    }

    private String main_image;

    public String getSeo_slug() {
        return seo_slug;
    }

    public void setSeo_slug(String seo_slug) {
        this.seo_slug = seo_slug;
    }

    public String getIntrest_rate() {
        return intrest_rate;
    }

    public void setIntrest_rate(String intrest_rate) {
        this.intrest_rate = intrest_rate;
    }

    public String getFeatured() {
        return featured;
    }

    public void setFeatured(String featured) {
        this.featured = featured;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getInterior_color() {
        return interior_color;
    }

    public void setInterior_color(String interior_color) {
        this.interior_color = interior_color;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    /**
     * Parsed with Integer.parseInt by both mileage orderings, so it must be a plain integer string
     * when those modes sort a list. A value with separators, such as "12,000", fails to parse.
     */
    public String getKilometers() {
        return kilometers;
    }

    public void setKilometers(String kilometers) {
        this.kilometers = kilometers;
    }

    public String getTorque() {
        return torque;
    }

    public void setTorque(String torque) {
        this.torque = torque;
    }

    public String getBs2() {
        return bs2;
    }

    public void setBs2(String bs2) {
        this.bs2 = bs2;
    }

    public String getTag_desc() {
        return tag_desc;
    }

    public void setTag_desc(String tag_desc) {
        this.tag_desc = tag_desc;
    }

    public String getUsertype_id() {
        return usertype_id;
    }

    public void setUsertype_id(String usertype_id) {
        this.usertype_id = usertype_id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Builds the title from brand, model and built year joined by single spaces; for example,
     * brand "B", model "M" and year "Y" give "B M Y". It does not read the title field. String
     * concatenation turns a null part into the text "null", so a listing with no model gives "B
     * null Y".
     */
    public String getTitle() {
        return getBrand() + " " + getModel() + " " + getBuilt_year();
    }

    /**
     * Stores the value that toString prints as title. getTitle builds its result from other
     * fields, so calling setTitle does not change what getTitle returns.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getCar_evaluation_mark() {
        return car_evaluation_mark;
    }

    public void setCar_evaluation_mark(String car_evaluation_mark) {
        this.car_evaluation_mark = car_evaluation_mark;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }

    public String getWarranty_mark() {
        return warranty_mark;
    }

    public void setWarranty_mark(String warranty_mark) {
        this.warranty_mark = warranty_mark;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getDescription() {
        return description;
    }

    public String getWarranty() {
        return warranty;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Features> getFeatures() {
        return features;
    }

    public void setFeatures(List<Features> features) {
        this.features = features;
    }

    public String getExterior_color() {
        return exterior_color;
    }

    public void setExterior_color(String exterior_color) {
        this.exterior_color = exterior_color;
    }

    public String getEngine_capacity() {
        return engine_capacity;
    }

    public void setEngine_capacity(String engine_capacity) {
        this.engine_capacity = engine_capacity;
    }

    public String getDrive_train() {
        return drive_train;
    }

    public void setDrive_train(String drive_train) {
        this.drive_train = drive_train;
    }

    public String getFuel_consumption() {
        return fuel_consumption;
    }

    public void setFuel_consumption(String fuel_consumption) {
        this.fuel_consumption = fuel_consumption;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getHorse_power() {
        return horse_power;
    }

    public void setHorse_power(String horse_power) {
        this.horse_power = horse_power;
    }

    public String getPhoto_count() {
        return photo_count;
    }

    public void setPhoto_count(String photo_count) {
        this.photo_count = photo_count;
    }

    /**
     * Parsed with Integer.parseInt by the recent and oldest orderings, so it must be a plain
     * integer string whenever those modes sort a list.
     */
    public String getBuilt_year() {
        return built_year;
    }

    public void setBuilt_year(String built_year) {
        this.built_year = built_year;
    }

    public List<FinanceOffers> getInsurance_offer() {
        return insurance_offer;
    }

    public void setInsurance_offer(List<FinanceOffers> insurance_offer) {
        this.insurance_offer = insurance_offer;
    }

    public List<FinanceOffers> getFinance_offer() {
        return finance_offer;
    }

    public void setFinance_offer(List<FinanceOffers> finance_offer) {
        this.finance_offer = finance_offer;
    }

    public String getProduct_status() {
        return product_status;
    }

    public void setProduct_status(String product_status) {
        this.product_status = product_status;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNumberOfCities() {
        return numberOfCities;
    }

    public void setNumberOfCities(String numberOfCities) {
        this.numberOfCities = numberOfCities;
    }

    public String getPremium_tag() {
        return premium_tag;
    }

    public void setPremium_tag(String premium_tag) {
        this.premium_tag = premium_tag;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getFuel_economy() {
        return fuel_economy;
    }

    public void setFuel_economy(String fuel_economy) {
        this.fuel_economy = fuel_economy;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getD_price() {
        return d_price;
    }

    public void setD_price(String d_price) {
        this.d_price = d_price;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTag_color() {
        return tag_color;
    }

    public void setTag_color(String tag_color) {
        this.tag_color = tag_color;
    }

    public String getEngine_size() {
        return engine_size;
    }

    public void setEngine_size(String engine_size) {
        this.engine_size = engine_size;
    }

    public String getVerified_mark() {
        return verified_mark;
    }

    public void setVerified_mark(String verified_mark) {
        this.verified_mark = verified_mark;
    }

    public String getFuel_type() {
        return fuel_type;
    }

    public void setFuel_type(String fuel_type) {
        this.fuel_type = fuel_type;
    }

    /**
     * Parsed with Integer.parseInt by both price orderings. The text must be a whole number within
     * int range, since parseInt throws NumberFormatException for decimals, separators or values
     * above 2147483647.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * The stored list is returned as is, so callers that modify it change this object's photos,
     * and a clone sees the same change.
     */
    public List<String> getCar_photo() {
        return car_photo;
    }

    public void setCar_photo(List<String> car_photo) {
        this.car_photo = car_photo;
    }

    public String getBodystyle() {
        return bodystyle;
    }

    public void setBodystyle(String bodystyle) {
        this.bodystyle = bodystyle;
    }

    public String getIs_saved() {
        return is_saved;
    }

    public void setIs_saved(String is_saved) {
        this.is_saved = is_saved;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    /**
     * One declaration covering many String fields, all starting as null. Among them, model and
     * built_year feed getTitle, and kilometers and built_year feed compareTo.
     */
    private String product_id,model,
            city_id,intrest_rate,phone,updated,
            interior_color,seo_slug,kilometers,torque,
            bs2,tag_desc,usertype_id,
            city,username,title,car_evaluation_mark,
            warranty_mark,
            feature,drive_train,
            description,warranty,product_status,
            fuel_consumption,engine_capacity,
            exterior_color,featured,user_id,horse_power,
            photo_count,built_year;

    private List<FinanceOptions> finance_options_list;
    /**
     * Both lists share one declaration and element type. They start as null and are printed
     * through each list's own toString.
     */
    private List<FinanceOffers> insurance_offer, finance_offer;

    private String deleted,sold;
    private List<Features> features;
    private String logo;
    private String numberOfCities;
    private String premium_tag;
    private String premium;
    private String brand_id;
    private String product_type;
    private String fuel_economy;
    private String transmission;
    private String country;
    private String tag_color;
    private String engine_size;
    /**
     * price, model_id and brand share this declaration. price is parsed by compareTo, and brand
     * begins the text that getTitle builds.
     */
    private String verified_mark, fuel_type, price,
            model_id, brand;
    private String code;
    private String d_price;
    private List<String> car_photo;
    private String bodystyle;

    /**
     * Prints String fields as name='value' with single quotes, and prints lists and the estimate
     * object through their own toString. Null fields print as null without throwing. Several
     * fields are left out, among them the int counters, both booleans, channel_id, whatsapp,
     * tag_expiry_date, trim and its language variants, so the output does not cover the whole
     * object.
     */
    @Override
    public String toString() {
        return "SingleNewCarModel{" +
                "offers_count='" + offers_count + '\'' +
                ", count_new_enquiry='" + count_new_enquiry + '\'' +
                ", count_replied_enquiry='" + count_replied_enquiry + '\'' +
                ", price_special_expire='" + price_special_expire + '\'' +
                ", count='" + count + '\'' +
                ", warranty_request='" + warranty_request + '\'' +
                ", is_saved='" + is_saved + '\'' +
                ", condition_id='" + condition_id + '\'' +
                ", bodystyle_id='" + bodystyle_id + '\'' +
                ", engine_size_id='" + engine_size_id + '\'' +
                ", transmission_id='" + transmission_id + '\'' +
                ", fuel_type_id='" + fuel_type_id + '\'' +
                ", drive_train_id='" + drive_train_id + '\'' +
                ", engine_capacity_id='" + engine_capacity_id + '\'' +
                ", exterior_color_id='" + exterior_color_id + '\'' +
                ", interior_color_id='" + interior_color_id + '\'' +
                ", score='" + score + '\'' +
                ", step='" + step + '\'' +
                ", warranty='" + warranty + '\'' +
                ", seller_comment_ar='" + seller_comment_ar + '\'' +
                ", description_ar='" + description_ar + '\'' +
                ", views='" + views + '\'' +
                ", finance_estimate_id='" + finance_estimate_id + '\'' +
                ", finance_estimate=" + finance_estimate +
                ", main_image='" + main_image + '\'' +
                ", click='" + click + '\'' +
                ", product_status='" + product_status + '\'' +
                ", deleted='" + deleted + '\'' +
                ", sold='" + sold + '\'' +
                ", price_special='" + price_special + '\'' +
                ", front_image='" + front_image + '\'' +
                ", rear_image='" + rear_image + '\'' +
                ", interior_image='" + interior_image + '\'' +
                ", exterior_image='" + exterior_image + '\'' +
                ", dashboard_image='" + dashboard_image + '\'' +
                ", wheel_image='" + wheel_image + '\'' +
                ", price_special_expiry_date='" + price_special_expiry_date + '\'' +
                ", model='" + model + '\'' +
                ", city_id='" + city_id + '\'' +
                ", intrest_rate='" + intrest_rate + '\'' +
                ", phone='" + phone + '\'' +
                ", product_id='" + product_id + '\'' +
                ", interior_color='" + interior_color + '\'' +
                ", seo_slug='" + seo_slug + '\'' +
                ", kilometers='" + kilometers + '\'' +
                ", torque='" + torque + '\'' +
                ", bs2='" + bs2 + '\'' +
                ", tag_desc='" + tag_desc + '\'' +
                ", usertype_id='" + usertype_id + '\'' +
                ", city='" + city + '\'' +
                ", username='" + username + '\'' +
                ", lang='" + lang + '\'' +
                ", title='" + title + '\'' +
                ", car_evaluation_mark='" + car_evaluation_mark + '\'' +
                ", warranty_mark='" + warranty_mark + '\'' +
                ", updated='" + updated + '\'' +
                ", description='" + description + '\'' +
                ", seller_comment='" + seller_comment + '\'' +
                ", features=" + features +
                ", exterior_color='" + exterior_color + '\'' +
                ", engine_capacity='" + engine_capacity + '\'' +
                ", drive_train='" + drive_train + '\'' +
                ", fuel_consumption='" + fuel_consumption + '\'' +
                ", featured='" + featured + '\'' +
                ", feature='" + feature + '\'' +
                ", user_id='" + user_id + '\'' +
                ", horse_power='" + horse_power + '\'' +
                ", photo_count='" + photo_count + '\'' +
                ", built_year='" + built_year + '\'' +
                ", warranty_year='" + warranty_year + '\'' +
                ", warranty_mileage='" + warranty_mileage + '\'' +
                ", finance_offer=" + finance_offer +
                ", insurance_offer=" + insurance_offer +
                ", logo='" + logo + '\'' +
                ", numberOfCities='" + numberOfCities + '\'' +
                ", tag_expired='" + tag_expired + '\'' +
                ", premium_tag='" + premium_tag + '\'' +
                ", premium='" + premium + '\'' +
                ", brand_id='" + brand_id + '\'' +
                ", product_type='" + product_type + '\'' +
                ", fuel_economy='" + fuel_economy + '\'' +
                ", code='" + code + '\'' +
                ", d_price='" + d_price + '\'' +
                ", transmission='" + transmission + '\'' +
                ", country='" + country + '\'' +
                ", tag_color='" + tag_color + '\'' +
                ", engine_size='" + engine_size + '\'' +
                ", verified_request='" + verified_request + '\'' +
                ", warranty_file='" + warranty_file + '\'' +
                ", verified_mark='" + verified_mark + '\'' +
                ", fuel_type='" + fuel_type + '\'' +
                ", price='" + price + '\'' +
                ", previous_price='" + previous_price + '\'' +
                ", model_id='" + model_id + '\'' +
                ", brand='" + brand + '\'' +
                ", product_condition='" + product_condition + '\'' +
                ", car_photo=" + car_photo +
                ", bodystyle='" + bodystyle + '\'' +
                ", fin_logo='" + fin_logo + '\'' +
                ", fin_com_id='" + fin_com_id + '\'' +
                '}';
    }

    /**
     * Orders listings by the mode in the static Obj.sortMehtod, which is read again on every call,
     * so the mode must stay fixed for a whole sort or the comparisons disagree with each other.
     * Popularity, recent, highest price and highest mileage compare the other object's value
     * against this one, which puts larger numbers first. Oldest, lowest price and lowest mileage
     * compare this one against the other, which puts smaller numbers first. Each mode parses the
     * field on both objects with Integer.parseInt, so every element needs a parseable value for
     * that field.
     */
    @Override
    public int compareTo(SingleNewCarModel models) {
        // Modes are tested in order from 1 to 7. A value outside that range reaches the final
        // branch, which returns 0.
        if (Obj.sortMehtod == POPULARITY_TAG) {
            // On API level 19 exactly, the result comes from Integer.compare, which returns -1, 0
            // or 1. On every other level the raw difference is returned, so callers may rely only
            // on the sign. For views of 45 on this object and 120 on the other, the difference is
            // 120 - 45 = 75, which is positive, so this listing sorts after the more-viewed one.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                return Integer.compare(Integer.parseInt(models.getViews()), Integer.parseInt(this.getViews()));
            } else
                return Integer.parseInt(models.getViews()) - Integer.parseInt(this.getViews());

        } else if (Obj.sortMehtod == RECENT_TAG) {
            // The same descending pattern applied to built_year. If this year is 4 lower than the
            // other's, the result is positive 4, so the newer car comes first.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                return Integer.compare(Integer.parseInt(models.getBuilt_year()), Integer.parseInt(this.getBuilt_year()));
            } else
                return Integer.parseInt(models.getBuilt_year()) - Integer.parseInt(this.getBuilt_year());

        } else if (Obj.sortMehtod == OLDEST_TAG) {
            // Reverses the recent ordering by subtracting the other year from this one. A year 4
            // lower yields -4, so the older car comes first. The result is held in k and returned
            // unchanged.
            int k;
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                k = Integer.compare(Integer.parseInt(this.getBuilt_year()), Integer.parseInt(models.getBuilt_year()));
            } else
                k = Integer.parseInt(this.getBuilt_year()) - Integer.parseInt(models.getBuilt_year());


            return k;
        } else if (Obj.sortMehtod == LOWESTPRICE_TAG) {
            // Ascending by price. A price of 9000 on this object against 12000 on the other gives
            // 9000 - 12000 = -3000, so the cheaper listing comes first.
            int k;
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                k = Integer.compare(Integer.parseInt(this.getPrice()), Integer.parseInt(models.getPrice()));
            } else
                k = Integer.parseInt(this.getPrice()) - Integer.parseInt(models.getPrice());


            return k;
        } else if (Obj.sortMehtod == HIGHESTPRICE_TAG) {
            // Descending by price, the mirror of the lowest-price branch. With the same 9000 and
            // 12000, the result is 12000 - 9000 = 3000, so the dearer listing comes first.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                return Integer.compare(Integer.parseInt(models.getPrice()), Integer.parseInt((this.getPrice())));
            } else
                return Integer.parseInt(models.getPrice()) - Integer.parseInt((this.getPrice()));

        } else if (Obj.sortMehtod == LOWESTMILEAGE_TAG) {
            // Ascending by kilometers. 30000 on this object against 50000 on the other gives
            // -20000, so the lower-mileage car comes first.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                return Integer.compare(Integer.parseInt(this.getKilometers()), Integer.parseInt((models.getKilometers())));
            } else
                return Integer.parseInt(this.getKilometers()) - Integer.parseInt((models.getKilometers()));

        } else if (Obj.sortMehtod == HIGHESTMILEAGE_TAG) {
            // Descending by kilometers, the mirror of the previous branch. The same pair gives
            // 50000 - 30000 = 20000, so the higher-mileage car comes first.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                return Integer.compare(Integer.parseInt(models.getKilometers()), Integer.parseInt((this.getKilometers())));
            } else
                return Integer.parseInt(models.getKilometers()) - Integer.parseInt((this.getKilometers()));

        } else
            return 0;

    }
}
