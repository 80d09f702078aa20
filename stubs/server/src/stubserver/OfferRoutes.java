// Stand-in for the app's backend: dealer and finance offers (cities, brands, companies, offer
// lists, one offer, ratings, e-mail to the dealer). Offer rows carry type "1" for finance offers
// and "2" for dealer offers; company rows type "2" for finance companies and "1" for dealers, as
// the app's adapters read them. A "source" above 0 asks for finance offers, else dealer offers.
package stubserver;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class OfferRoutes {
    private OfferRoutes() {
    }

    static void register(StandInServer s) {
        Store d = s.store;
        s.on("car/offers_cities", q -> {
            Map<String, Integer> n = new LinkedHashMap<>();
            for (JsonObject o : offers(d, q, x -> true)) n.merge(J.s(o, "city"), 1, Integer::sum);
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, Integer> e : n.entrySet()) {
                out.add(J.o("id", e.getKey(), "title", Shapes.name(d, "cities", e.getKey(), q.lang()), "count", String.valueOf(e.getValue()), "dealer_ids", ""));
            }
            return J.ok(q.page(out));
        });
        s.on("car/brand_offers", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : d.t("brands")) {
                int n = offers(d, q, o -> J.s(o, "bid").equals(J.s(b, "id"))).size();
                if (n > 0) out.add(Shapes.brand(b, q.lang(), n));
            }
            return J.ok(out);
        });
        // One row per dealer or finance company with offers for the brand in the city; status_code = rows in all.
        s.on("car/offer_companies_listing", q -> {
            Map<String, List<JsonObject>> byOwner = new LinkedHashMap<>();
            for (JsonObject o : offers(d, q, o -> J.s(o, "bid").equals(q.s("bid")))) byOwner.computeIfAbsent(J.s(o, "owner"), k -> new ArrayList<>()).add(o);
            List<JsonObject> out = new ArrayList<>();
            for (List<JsonObject> l : byOwner.values()) {
                JsonObject o = l.get(0), owner = owner(d, o);
                boolean fin = J.s(o, "kind").equals("finance");
                out.add(J.o("finance_offer_id", J.s(o, "id"), "dealer_id", J.s(o, "owner"), "brand_id", J.s(o, "bid"), "type", fin ? "2" : "1",
                        "title", fin ? J.t(owner, "title", q.lang()) : Shapes.seller(owner, q.lang()), "pic", J.s(owner, fin ? "logo" : "pic"),
                        "slug", "", "installment", J.s(o, "installment"), "feature", J.t(o, "feature", q.lang()), "offer", J.t(o, "title", q.lang()),
                        "offer_count", String.valueOf(l.size())));
            }
            return J.o("status_code", String.valueOf(out.size()), "result", q.page(out));
        });
        // Offers of one company (offer_type "2" finance company, else dealer); status_code = offers in all.
        s.on("car/single_company_offers", q -> {
            String kind = q.s("offer_type").equals("2") ? "finance" : "dealer";
            List<JsonObject> l = d.filter("offers", o -> J.s(o, "kind").equals(kind) && J.s(o, "owner").equals(q.s("dealer_id"))
                    && (q.i("city_id") <= 0 || J.s(o, "city").equals(q.s("city_id"))) && (q.i("bid") <= 0 || J.s(o, "bid").equals(q.s("bid"))));
            return rows(d, l, q);
        });
        // Offers for the brand, model (and year) of a car.
        s.on("car/car_all_offers", q -> {
            JsonObject c = J.o("bid", q.s("bid"), "mid", q.s("mid"), "year", q.s("year"));
            return rows(d, carOffers(d, c), q);
        });
        s.on("car/offer", q -> {
            JsonObject o = d.get("offers", q.s("offer_id"));
            if (o == null) return J.ok(new ArrayList<>());
            o.addProperty("views", String.valueOf(J.n(o, "views") + 1));
            return J.ok(Collections.singletonList(offer(d, o, q.lang())));
        });
        // One rating per member (uid), 1 to 5 stars; ratings without a member (the app's device_id is always "0") each count.
        s.on("car/rate_offer", q -> {
            double v = J.toDouble(q.s("rating"));
            if (d.get("offers", q.s("offer_id")) == null || v < 1 || v > 5) return J.gen(0, "Invalid rating");
            String uid = q.i("uid") > 0 ? q.s("uid") : "0";
            JsonObject r = uid.equals("0") ? null : d.one("offer_ratings", "oid", q.s("offer_id"), "uid", uid);
            if (r == null) r = d.add("offer_ratings", J.o("oid", q.s("offer_id"), "uid", uid, "device", q.s("device_id")));
            r.addProperty("rating", String.valueOf(v));
            return J.gen(1, "OK");
        });
        s.on("dealer/send_email_finance", q -> {
            JsonObject o = d.get("offers", q.s("offer_id"));
            if (o == null || !q.has("name") || !q.has("email") || !q.has("phone")) return J.gen(0, "Missing offer, name, e-mail or phone");
            o.addProperty("clicks", String.valueOf(J.n(o, "clicks") + 1));
            d.add("offer_enquiries", J.o("oid", q.s("offer_id"), "name", q.s("name"), "email", q.s("email"), "phone", q.s("phone"),
                    "offer_type", q.s("offer_type"), "dealer_id", q.s("dealer_id"), "fin_com_id", q.s("fin_com_id")));
            if (q.i("dealer_id") > 0) NotificationRoutes.notify(d, q.s("dealer_id"), NotificationRoutes.ENQUIRY, q.s("offer_id"));
            return J.gen(1, "OK");
        });
    }

    /** Offers of the asked source (finance above 0, else dealer), in the asked city (city_id), passing a test. */
    static List<JsonObject> offers(Store d, Req q, Predicate<JsonObject> test) {
        String kind = q.i("source") > 0 ? "finance" : "dealer";
        return d.filter("offers", o -> J.s(o, "kind").equals(kind) && (q.i("city_id") <= 0 || J.s(o, "city").equals(q.s("city_id"))) && test.test(o));
    }

    /** Offers for a car's brand and model (and year when given). */
    static List<JsonObject> carOffers(Store d, JsonObject c) {
        return d.filter("offers", o -> J.s(o, "bid").equals(J.s(c, "bid")) && J.s(o, "mid").equals(J.s(c, "mid"))
                && (J.n(c, "year") <= 0 || J.s(o, "year").equals(J.s(c, "year"))));
    }

    static JsonObject owner(Store d, JsonObject o) {
        return J.s(o, "kind").equals("finance") ? d.get("fincos", J.s(o, "owner")) : d.get("users", J.s(o, "owner"));
    }

    /** FinanceOfferUpdateModelResponse: paged rows, status_code = all matching offers. */
    static JsonObject rows(Store d, List<JsonObject> l, Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : q.page(l)) out.add(row(d, o, q.lang()));
        return J.o("status_code", String.valueOf(l.size()), "result", out);
    }

    /** One offer as FinanceOfferUpdateModel. */
    static JsonObject row(Store d, JsonObject o, String lang) {
        JsonObject owner = owner(d, o);
        boolean fin = J.s(o, "kind").equals("finance");
        return J.o("offer_id", J.s(o, "id"), "finance_offer_id", J.s(o, "id"), "type", fin ? "1" : "2", "title", J.t(o, "title", lang),
                "brand_id", J.s(o, "bid"), "model_id", J.s(o, "mid"), "brand", Shapes.name(d, "brands", J.s(o, "bid"), lang),
                "pic", J.s(o, "pic"), "logo", J.s(owner, fin ? "logo" : "pic"), "fin_logo", fin ? J.s(owner, "logo") : "",
                "dealer", fin ? J.t(owner, "title", lang) : Shapes.seller(owner, lang), "dealer_id", fin ? "0" : J.s(o, "owner"),
                "cash_price", J.s(o, "price"), "installment", J.s(o, "installment"), "offer_end_date", endDate(o),
                "feature", J.t(o, "feature", lang), "premium_tag", premiumTag(o, lang), "premium_tag_text", J.t(o, "feature", lang),
                "tag_color", J.s(o, "premium").equals("1") ? "252" : "0", "rating_avg", rating(d, o)[1], "view", J.s(o, "views"), "click", J.s(o, "clicks"));
    }

    /** The end date as "30 Jun 2019": the app's number cleaner turns anything but letters, digits and spaces into commas. */
    static String endDate(JsonObject o) {
        try {
            return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(J.s(o, "end")));
        } catch (ParseException e) {
            return J.s(o, "end");
        }
    }

    static String premiumTag(JsonObject o, String lang) {
        return J.s(o, "premium").equals("1") ? ("ar".equals(lang) ? "مميز" : "Premium") : "";
    }

    /** Number of ratings and their average (one decimal). */
    static String[] rating(Store d, JsonObject o) {
        List<JsonObject> r = d.where("offer_ratings", "oid", J.s(o, "id"));
        double sum = 0;
        for (JsonObject x : r) sum += J.toDouble(J.s(x, "rating"));
        return new String[]{String.valueOf(r.size()), r.isEmpty() ? "0" : String.valueOf(Math.round(sum * 10.0 / r.size()) / 10.0)};
    }

    /** The Offer model of the details screen: the list row plus texts, tabs and the rating histogram (5 stars first). */
    static JsonObject offer(Store d, JsonObject o, String lang) {
        JsonObject r = row(d, o, lang);
        List<JsonObject> stars = new ArrayList<>();
        for (int star = 5; star >= 1; star--) {
            final long st = star;
            stars.add(J.o("count", String.valueOf(d.filter("offer_ratings", x -> J.s(x, "oid").equals(J.s(o, "id"))
                    && Math.round(J.toDouble(J.s(x, "rating"))) == st).size())));
        }
        List<JsonObject> tabs = new ArrayList<>();
        tabs.add(J.o("key", "ar".equals(lang) ? "تفاصيل العرض" : "Offer details", "value", J.t(o, "details", lang)));
        tabs.add(J.o("key", "ar".equals(lang) ? "السيارة" : "The car", "value", J.t(o, "car", lang)));
        boolean fin = J.s(o, "kind").equals("finance");
        JsonObject extra = J.o("product_type", J.s(r, "type"), "offer_title", J.s(r, "title"), "model", Shapes.name(d, "models", J.s(o, "mid"), lang),
                "built_year", J.s(o, "year"), "price", J.s(o, "price"), "main_image", J.s(o, "pic"), "offer", J.t(o, "details", lang),
                "car", J.t(o, "car", lang), "how", J.t(o, "how", lang), "slug", "/offer-" + J.s(o, "id"), "tabs_data", tabs, "star_rate", stars,
                "rating_sum", rating(d, o)[0], "premium", J.s(o, "premium"), "fin_com_id", fin ? J.s(o, "owner") : "0",
                "dealer_name", J.s(r, "dealer"), "dealer_logo", J.s(r, "logo"), "company", fin ? J.s(r, "dealer") : "", "offer_count", "1",
                "flag", "0", "sorder", "0", "tag_expired", "0", "product_id", "", "brand_slug", J.s(r, "brand").toLowerCase(), "finance_estimate_id", "0");
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : extra.entrySet()) r.add(e.getKey(), e.getValue());
        return r;
    }
}
