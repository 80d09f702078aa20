// Stand-in for the app's backend: the JSON shapes several areas share (cars as SingleNewCarModel,
// brands as NewsBrand, users as User, spinner rows as SpinnerModel), computed from the store.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Shapes {
    private Shapes() {
    }

    /** Photo slots of an ad, in the order the sell wizard uploads them. */
    static final String[] SLOTS = {"main_image", "front_image", "rear_image", "interior_image", "exterior_image",
            "dashboard_image", "wheel_image", "left_front", "right_front", "rear_right_image"};

    /** The shown title of a row of a catalogue table (brands, models, cities, colours...). */
    static String name(Store d, String table, String id, String lang) {
        return J.t(d.get(table, id), "title", lang);
    }

    /** SpinnerModel rows {id, title} of a catalogue table. */
    static List<JsonObject> spin(List<JsonObject> rows, String lang) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) out.add(J.o("id", J.s(r, "id"), "title", J.t(r, "title", lang)));
        return out;
    }

    static List<JsonObject> spin(Store d, String table, String lang) {
        return spin(d.t(table), lang);
    }

    /** NewsBrand {brand_id, brand_name, brand_pic, count}. */
    static JsonObject brand(JsonObject b, String lang, int count) {
        return J.o("brand_id", J.s(b, "id"), "brand_name", J.t(b, "title", lang), "brand_pic", J.s(b, "pic"), "count", String.valueOf(count));
    }

    /** Models.User as the app stores it after login (reg_* names). */
    static JsonObject user(Store d, JsonObject u) {
        return J.o("reg_username", J.s(u, "email"), "user_id", J.s(u, "id"), "reg_email", J.s(u, "email"),
                "reg_usertype", J.s(u, "type"), "reg_fname", J.s(u, "fname"), "reg_lname", J.s(u, "lname"),
                "login", "1", "adm", "0", "dob", J.s(u, "dob"), "gender", J.s(u, "gender"), "reg_city", J.s(u, "city"),
                "reg_phone", J.s(u, "phone"), "newsletter", J.s(u, "newsletter"), "logo", J.s(u, "pic"),
                "mobile_verified", J.s(u, "mobile_verified"), "reg_status", "1", "whatsapp", J.s(u, "whatsapp"),
                "iqamaNumber", "", "occupation", "", "nationality", "", "dateOfBirth", J.s(u, "dob"), "show_mobile", J.s(u, "show_mobile"));
    }

    /** A seller's shown name: the company title of dealers, else first and last name. */
    static String seller(JsonObject u, String lang) {
        String t = J.t(u, "title", lang);
        return t.isEmpty() ? (J.s(u, "fname") + " " + J.s(u, "lname")).trim() : t;
    }

    /** Cars the public sees: active (status 5) and not sold. */
    static boolean live(JsonObject c) {
        return J.s(c, "status").equals("5") && !J.s(c, "sold").equals("1");
    }

    static List<JsonObject> liveCars(Store d) {
        return d.filter("cars", Shapes::live);
    }

    /** The price a buyer pays: the special price when there is one. */
    static int price(JsonObject c) {
        int sp = J.n(c, "special");
        return sp > 0 ? sp : J.n(c, "price");
    }

    /** Photo file names of an ad by slot: uploaded ads keep one per slot, seed cars list theirs in slot order. */
    static Map<String, String> photos(JsonObject c) {
        Map<String, String> m = new LinkedHashMap<>();
        List<String> p = J.strs(c, "photos");
        for (int i = 0; i < SLOTS.length; i++) m.put(SLOTS[i], c.has("slots") ? J.s(c, SLOTS[i]) : i < p.size() ? p.get(i) : "");
        return m;
    }

    /** Finance options of every finance company for a price: FinanceOptions rows. */
    static List<JsonObject> financeOptions(Store d, int price, String lang) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : d.t("fincos")) {
            List<String> terms = J.strs(f, "terms");
            int months = terms.isEmpty() ? 0 : J.toInt(terms.get(terms.size() - 1));
            out.add(J.o("fin_com_id", J.s(f, "id"), "company_title", J.t(f, "title", lang), "logo", J.s(f, "logo"),
                    "interest_rate", J.s(f, "rate"), "downpayment", J.s(f, "down"), "down_payment_type", "1", "terms", terms,
                    "installment", String.valueOf(installment(price, Double.parseDouble(J.s(f, "rate")), J.n(f, "down"), months))));
        }
        return out;
    }

    /** Monthly instalment as the app computes it: interest once on the price, down payment in percent. */
    static int installment(int price, double rate, int downPercent, int months) {
        return (int) Math.ceil((price + price * rate / 100 - price * downPercent / 100.0) / Math.max(1, months));
    }

    /** Catalogue attributes of a car: model field, catalogue table, car field (the model also gets field_id). */
    private static final String[][] ATTRS = {{"bodystyle", "bodystyle", "body"}, {"exterior_color", "color", "ext"},
            {"interior_color", "color", "int"}, {"fuel_type", "fuel_type", "fuel"}, {"transmission", "transmission", "trans"},
            {"engine_size", "engine_size", "engine"}, {"drive_train", "drive_train", "drive"}, {"engine_capacity", "engine_capacity", "cap"}};

    static String flag(JsonObject c, String k) {
        return J.s(c, k).equals("1") ? "1" : "0";
    }

    /** A car as SingleNewCarModel, seen by user uid (saved flag, chat channel). */
    static JsonObject car(Store d, JsonObject c, String lang, String uid) {
        String id = J.s(c, "id"), bid = J.s(c, "bid"), mid = J.s(c, "mid"), city = J.s(c, "city");
        JsonObject seller = d.get("users", J.s(c, "uid")), saved = d.one("saved_cars", "pid", id, "uid", uid);
        JsonObject channel = d.one("channels", "pid", id, "buyer", uid), fin = d.t("fincos").get(0);
        String trim = J.t(c, "trim", lang), title = (name(d, "brands", bid, lang) + " " + name(d, "models", mid, lang) + " " + trim).trim();
        Map<String, String> ph = photos(c);
        List<String> all = new ArrayList<>();
        for (String f : ph.values()) if (!f.isEmpty()) all.add(f);
        int pay = price(c);
        List<JsonObject> options = financeOptions(d, pay, lang), offers = OfferRoutes.carOffers(d, c), ads = new ArrayList<>();
        for (JsonObject of : offers) if (J.s(of, "kind").equals("finance")) ads.add(OfferRoutes.row(d, of, lang));
        boolean premium = flag(c, "premium").equals("1");
        List<JsonObject> enq = d.where("enquiries", "pid", id);
        // product_status is 1 while the public sees the car: My ads labels only "1" active, other lists open only cars above 0.
        JsonObject o = J.o("product_id", id, "product_type", J.s(c, "type"), "user_id", J.s(c, "uid"),
                "usertype_id", J.s(seller, "type"), "brand_id", bid, "brand", name(d, "brands", bid, lang),
                "model_id", mid, "model", name(d, "models", mid, lang), "built_year", J.s(c, "year"), "title", title,
                "trim", trim, "trim_en", J.s(c, "trim"), "trim_ar", J.s(c, "trim_ar"), "grade", J.s(c, "grade"),
                "city_id", city, "product_city", city, "city", name(d, "cities", city, lang),
                "country", name(d, "countries", J.s(d.get("cities", city), "cid"), lang), "price", String.valueOf(J.n(c, "price")),
                "price_special", String.valueOf(J.n(c, "special")), "d_price", String.valueOf(pay), "kilometers", J.s(c, "km"), "bs2", J.s(c, "body"),
                "product_condition", name(d, "product_condition", J.s(c, "cond"), lang), "condition_id", J.s(c, "cond"),
                "description", J.t(c, "desc", lang), "description_ar", J.s(c, "desc_ar"),
                "seller_comment", J.t(c, "comment", lang), "seller_comment_ar", J.s(c, "comment_ar"),
                "feature", J.s(c, "feat"), "features", features(d, J.s(c, "feat"), lang), "lang", lang,
                "car_photo", all, "photo_count", String.valueOf(all.size()), "views", String.valueOf(J.n(c, "views")),
                "click", String.valueOf(J.n(c, "calls")), "updated", J.s(c, "date"), "seo_slug", "/car/" + id + "-" + J.s(c, "trim").toLowerCase().replace(' ', '-'),
                "premium", flag(c, "premium"), "premium_tag", premium ? ("ar".equals(lang) ? "مميز" : "Premium") : "", "tag_color", premium ? "252" : "0",
                "warranty", flag(c, "warranty"), "warranty_mark", flag(c, "warranty"), "verified_mark", flag(c, "verified"),
                "car_evaluation_mark", flag(c, "verified"), "warranty_year", J.n(c, "warranty_year") + "", "warranty_mileage", J.n(c, "warranty_mileage") + "",
                "warranty_request", request(c, "warranty"), "verified_request", request(c, "verified"), "warranty_file", J.s(c, "warranty_file"),
                "featured", flag(c, "featured"), "sold", flag(c, "sold"), "product_status", J.s(c, "status").equals("5") ? "1" : "0",
                "deleted", J.s(c, "status").equals("4") ? "1" : "0", "step", J.s(c, "step").isEmpty() ? "5" : J.s(c, "step"),
                "score", J.s(c, "score").isEmpty() ? "1" : String.valueOf(J.n(c, "score") / 100.0),
                "dealer_pic", J.s(seller, "pic"), "logo", J.s(seller, "pic"), "phone", J.s(seller, "phone"),
                "whatsapp", J.s(seller, "whatsapp"), "is_user_verified", J.n(seller, "verified"),
                "show_inventory", J.s(seller, "type").equals("3") ? 0 : 1, "is_chat_available", J.s(c, "uid").equals(uid) ? 0 : 1,
                "channel_id", channel == null ? "0" : J.s(channel, "id"), "is_saved", saved == null ? "0" : "1",
                "saved_car_id", saved == null ? "" : J.s(saved, "id"), "notify_me", saved == null ? 0 : J.n(saved, "notify"),
                "offers_count", String.valueOf(offers.size()), "dealers_offers_count", offers.size() - ads.size(), "company_offers_count", offers.size(),
                "advertisement_offers", ads, "insurance_offer", new ArrayList<>(), "finance_offer", new ArrayList<>(),
                "finance_options_list", options, "finance_options_list_collapsed", options, "finance_options", String.valueOf(options.size()),
                "finance_estimate_id", J.s(fin, "id"), "fin_com_id", J.s(fin, "id"), "fin_logo", J.s(fin, "logo"), "intrest_rate", J.s(fin, "rate"),
                "price_installment", J.s(options.get(0), "installment"),
                "finance_estimate", J.o("interest_rate", J.s(fin, "rate"), "interest_rates", Collections.singletonList(J.s(fin, "rate")),
                        "down_payment", String.valueOf(pay * J.n(fin, "down") / 100), "down_payment_type", "0", "terms", J.strs(fin, "terms")),
                "enquiry_count", String.valueOf(enq.size()), "count_new_enquiry", String.valueOf(enq.stream().filter(e -> J.s(e, "view").equals("0")).count()),
                "count_replied_enquiry", String.valueOf(enq.stream().filter(e -> e.has("reply")).count()), "numberOfCities", "1");
        for (String k : new String[]{"username", "user_title", "dealer_title"}) o.addProperty(k, seller(seller, lang));
        // A special price and an offer tag end on their day (special_end, tag_end); the app reads the flags *_expire(d).
        String today = Store.now().substring(0, 10), special = J.s(c, "special_end"), tag = J.s(c, "tag_end");
        o.addProperty("price_special_expiry_date", special);
        o.addProperty("price_special_expire", !special.isEmpty() && special.compareTo(today) < 0 ? "1" : "0");
        o.addProperty("tag_desc", J.t(c, "tag", lang));
        o.addProperty("tag_expiry_date", tag);
        o.addProperty("tag_expired", !tag.isEmpty() && tag.compareTo(today) < 0 ? "1" : "0");
        for (String k : new String[]{"previous_price", "count", "count_notification_view"}) o.addProperty(k, "0");
        for (String k : new String[]{"importer", "fuel_economy",
                "fuel_consumption", "horse_power", "torque", "code"}) o.addProperty(k, "");
        for (String[] a : ATTRS) {
            o.addProperty(a[0], name(d, a[1], J.s(c, a[2]), lang));
            o.addProperty(a[0] + "_id", J.s(c, a[2]));
        }
        for (Map.Entry<String, String> e : ph.entrySet()) o.addProperty(e.getKey(), e.getValue());
        return o;
    }

    /** A verification or warranty request state: -1 not asked, 0 asked, 1 granted (seed cars: their mark). */
    static String request(JsonObject c, String mark) {
        String r = J.s(c, mark + "_request");
        return !r.isEmpty() ? r : J.s(c, mark).equals("1") ? "1" : "-1";
    }

    static List<JsonObject> cars(Store d, List<JsonObject> rows, String lang, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows) out.add(car(d, c, lang, uid));
        return out;
    }

    /** A car's features grouped by heading: Features {id, attr_title, attr_value = names joined by CR LF}. */
    static List<JsonObject> features(Store d, String csv, String lang) {
        List<JsonObject> out = new ArrayList<>();
        List<String> ids = java.util.Arrays.asList(csv.split(","));
        for (JsonObject h : d.t("feature_heads")) {
            StringBuilder sb = new StringBuilder();
            for (JsonObject f : d.where("features", "head", J.s(h, "id"))) {
                if (ids.contains(J.s(f, "id"))) sb.append(sb.length() > 0 ? "\r\n" : "").append(J.t(f, "title", lang));
            }
            if (sb.length() > 0) out.add(J.o("id", J.s(h, "id"), "attr_title", J.t(h, "title", lang), "attr_value", sb.toString()));
        }
        return out;
    }
}
