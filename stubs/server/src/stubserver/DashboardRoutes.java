// Stand-in for the app's backend: the member dashboard (my ads and their stats, saved cars, price
// alerts, saved searches, enquiries received and sent, the overview counters).
// Ad status codes: 1 rejected, 2 pending, 3 sold (the sold flag), 4 deleted, 5 active, 6 inactive, 7 unfinished.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class DashboardRoutes {
    private DashboardRoutes() {
    }

    static void register(StandInServer s) {
        Store d = s.store;
        s.on("car/my_ads_stats", q -> {
            List<JsonObject> ads = d.where("cars", "uid", q.s("uid"));
            int active = 0, inactive = 0, clicks = 0, views = 0;
            for (JsonObject c : ads) {
                if (bucket(c).equals("5")) active++;
                if (bucket(c).equals("6")) inactive++;
                clicks += J.n(c, "calls");
                views += J.n(c, "views");
            }
            return J.o("active_cars", String.valueOf(active), "inactive_cars", String.valueOf(inactive),
                    "click_count", String.valueOf(clicks), "views_count", String.valueOf(views));
        });
        // filter: a status code (3 sold), or 0 for every ad that is not deleted, 9 / 10 the same by views / clicks.
        s.on("car/my_ads", q -> {
            String f = q.s("filter");
            boolean all = J.toInt(f) <= 0 || J.toInt(f) >= 9;
            List<JsonObject> l = d.filter("cars", c -> J.s(c, "uid").equals(q.s("uid")) && (all ? !bucket(c).equals("4") : bucket(c).equals(f)));
            l.sort(Comparator.comparing((JsonObject c) -> f.equals("9") ? -J.n(c, "views") : f.equals("10") ? -J.n(c, "calls") : 0)
                    .thenComparing(Comparator.comparing((JsonObject c) -> J.s(c, "date")).reversed()));
            return J.ok(Shapes.cars(d, q.page(l), q.lang(), q.s("uid")));
        });
        s.on("car/remove_my_ad", q -> mine(d, q.s("uid"), q.s("pid"), "status", "4"));
        s.on("car/mark_sold", q -> {
            JsonObject c = d.get("cars", q.s("product_id"));
            if (c == null) return J.gen(0, "No such ad");
            c.addProperty("sold", q.s("sold"));
            return J.gen(1, q.s("sold"));
        });
        s.on("dealer/user_brands", q -> J.ok(Shapes.spin(d.filter("brands", b -> has(d, q, "bid", J.s(b, "id"))), q.lang())));
        s.on("dealer/user_models", q -> J.ok(Shapes.spin(d.filter("models", m -> J.s(m, "bid").equals(q.s("brand_id")) && has(d, q, "mid", J.s(m, "id"))), q.lang())));
        s.on("dealer/user_years", q -> {
            Set<String> years = new java.util.TreeSet<>(Comparator.reverseOrder());
            for (JsonObject c : d.where("cars", "uid", q.s("user_id"), "mid", q.s("model_id"))) years.add(J.s(c, "year"));
            List<JsonObject> out = new ArrayList<>();
            for (String y : years) out.add(J.o("id", y, "title", y));
            return J.ok(out);
        });
        s.on("car/my_cars", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject sc : d.where("saved_cars", "uid", q.s("uid"))) if (d.get("cars", J.s(sc, "pid")) != null) l.add(d.get("cars", J.s(sc, "pid")));
            return J.ok(Shapes.cars(d, q.page(l), q.lang(), q.s("uid")));
        });
        s.on("car/remove_saved_car", q -> J.gen(d.remove("saved_cars", "uid", q.s("uid"), "pid", q.s("pid")) ? 1 : 0, "OK"));
        // src 1: only alerts whose car got cheaper (the price-alert notifications); previous_price: the alert's price.
        s.on("car/my_alerts", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : d.where("alerts", "uid", q.s("uid"))) {
                JsonObject c = d.get("cars", J.s(a, "pid"));
                if (c != null && (q.i("src") != 1 || Shapes.price(c) < J.n(a, "price"))) {
                    l.add(Shapes.car(d, c, q.lang(), q.s("uid")));
                    l.get(l.size() - 1).addProperty("previous_price", String.valueOf(J.n(a, "price")));
                }
            }
            return J.ok(q.page(l));
        });
        s.on("car/remove_saved_alerts", q -> J.gen(d.remove("alerts", "uid", q.s("uid"), "pid", q.s("pid")) ? 1 : 0, "OK"));
        s.on("user/saved_searches", q -> {
            List<JsonObject> out = new ArrayList<>();
            List<JsonObject> rows = d.where("saved_searches", "uid", q.s("uid"));
            java.util.Collections.reverse(rows);
            for (JsonObject ss : q.page(rows)) {
                JsonObject obj = ss.getAsJsonObject("obj");
                out.add(J.o("saved_search_id", J.s(ss, "id"), "title", title(d, obj, q.lang()), "count", String.valueOf(count(d, obj)),
                        "obj", obj, "date", J.s(ss, "date"), "seller_type", J.s(obj, "user_type"), "notify_me", J.n(ss, "notify")));
            }
            return J.ok(out);
        });
        s.on("user/remove_search", q -> J.gen(d.remove("saved_searches", "uid", q.s("uid"), "id", q.s("id")) ? 1 : 0, "OK"));
        s.on("car/updateSearchResultForNotification", q -> {
            JsonObject ss = d.get("saved_searches", q.s("record_id"));
            if (ss != null) ss.addProperty("notify", q.s("status"));
            return J.gen(ss == null ? 0 : 1, "OK");
        });
        // Enquiries about one car: all of them for its seller, the asker's own for anyone else.
        s.on("user/enquiries", q -> {
            JsonObject c = d.get("cars", q.s("pid"));
            boolean seller = c != null && J.s(c, "uid").equals(q.s("uid"));
            String st = q.s("reply_status"), from = q.s("start_date"), to = q.s("end_date");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : d.where("enquiries", "pid", q.s("pid"))) {
                String day = J.s(e, "date").substring(0, 10);
                if ((!seller && !J.s(e, "uid").equals(q.s("uid"))) || (st.equals("1") && !e.has("reply")) || (st.equals("2") && e.has("reply"))
                        || (!from.isEmpty() && day.compareTo(from) < 0) || (!to.isEmpty() && day.compareTo(to) > 0)) continue;
                if (!seller) e.addProperty("reply_seen", "1");
                JsonObject city = d.get("cities", J.s(e, "city"));
                out.add(J.o("email_message_id", J.s(e, "id"), "product_id", J.s(e, "pid"), "product_name", c == null ? "" : J.s(Shapes.car(d, c, q.lang(), ""), "title"),
                        "name", J.s(e, "name"), "buyer_email", J.s(e, "email"), "phone", J.s(e, "phone"),
                        "city", city == null ? J.s(e, "city") : J.t(city, "title", q.lang()), "type", J.s(e, "type"), "message", J.s(e, "msg"),
                        "reply", e.get("reply"), "view", J.s(e, "view"), "date_added", J.s(e, "date")));
            }
            out.sort(Comparator.comparing((JsonObject e) -> J.s(e, "date_added")).reversed());
            return J.ok(q.page(out));
        });
        // A reply in the enquiry's thread (pairs: who wrote it, the text) by its seller or its asker; the other one is notified.
        s.on("user/enquiry_reply", q -> {
            JsonObject e = d.get("enquiries", q.s("msg_id"));
            String uid = q.s("uid"), seller = J.s(e, "seller"), asker = J.s(e, "uid");
            if (e == null || (!uid.equals(seller) && !uid.equals(asker))) return J.gen(0, "No such enquiry");
            JsonArray r = e.has("reply") ? e.getAsJsonArray("reply") : new JsonArray();
            r.add(Shapes.seller(d.get("users", uid), q.lang()));
            r.add(q.s("reply"));
            e.add("reply", r);
            e.addProperty("reply_seen", "0");
            String to = uid.equals(seller) ? asker : seller;
            if (J.toInt(to) > 0) NotificationRoutes.notify(d, to, NotificationRoutes.ENQUIRY, J.s(e, "id"));
            return J.gen(1, "OK");
        });
        s.on("user/remove_enquiry", q -> J.gen(d.remove("enquiries", "id", q.s("msg_id"), "seller", q.s("uid"))
                || d.remove("enquiries", "id", q.s("msg_id"), "uid", q.s("uid")) ? 1 : 0, "OK"));
        s.on("user/update_enquiry_view", q -> {
            JsonObject e = d.get("enquiries", q.s("id"));
            if (e != null) e.addProperty("view", q.s("status"));
            return J.gen(e == null ? 0 : 1, "OK");
        });
        // Cars with enquiries for the user: received on the user's ads and sent by the user.
        s.on("user/enquired_cars", q -> {
            String uid = q.s("uid");
            Set<String> pids = new LinkedHashSet<>();
            List<JsonObject> all = new ArrayList<>(d.t("enquiries"));
            java.util.Collections.reverse(all);
            for (JsonObject e : all) if (J.s(e, "seller").equals(uid) || J.s(e, "uid").equals(uid)) pids.add(J.s(e, "pid"));
            List<JsonObject> out = new ArrayList<>();
            for (String pid : pids) {
                JsonObject c = d.get("cars", pid);
                if (c == null || d.one("enquired_hidden", "uid", uid, "pid", pid) != null || (q.i("product_id") > 0 && !pid.equals(q.s("product_id")))) continue;
                boolean seller = J.s(c, "uid").equals(uid);
                List<JsonObject> es = d.filter("enquiries", e -> J.s(e, "pid").equals(pid) && (seller || J.s(e, "uid").equals(uid)));
                int fresh = 0;
                for (JsonObject e : es) if (seller ? J.s(e, "view").equals("0") : e.has("reply") && J.s(e, "reply_seen").equals("0")) fresh++;
                JsonObject car = Shapes.car(d, c, q.lang(), uid);
                car.addProperty("count", String.valueOf(es.size()));
                car.addProperty("count_new_enquiry", String.valueOf(fresh));
                out.add(car);
            }
            return J.ok(q.page(out));
        });
        s.on("car/remove_enquired_car", q -> {
            d.add("enquired_hidden", J.o("uid", q.s("uid"), "pid", q.s("pid")));
            return J.gen(1, "OK");
        });
        s.on("dealer/user_stats_text", q -> {
            String uid = q.s("user_id");
            int[] n = new int[8];
            int views = 0, clicks = 0;
            for (JsonObject c : d.where("cars", "uid", uid)) {
                n[J.toInt(bucket(c))]++;
                views += J.n(c, "views");
                clicks += J.n(c, "calls");
            }
            int sold = n[3], total = 0, unread = 0, replied = 0;
            for (JsonObject e : d.where("enquiries", "seller", uid)) {
                total++;
                if (J.s(e, "view").equals("0")) unread++;
                if (e.has("reply")) replied++;
            }
            JsonObject inv = J.o("active", n[5], "inactive", n[6], "deleted", n[4], "sold", sold, "pending", n[2], "rejected", n[1],
                    "unfinished", n[7], "views", views, "click", clicks, "total", d.where("cars", "uid", uid).size(),
                    "newVal", d.where("cars", "uid", uid, "type", "60").size(), "used", d.where("cars", "uid", uid, "type", "61").size(),
                    "featured", d.where("cars", "uid", uid, "featured", "1").size(), "special_price", d.filter("cars", c -> J.s(c, "uid").equals(uid) && J.n(c, "special") > 0).size());
            return J.o("status_code", "1", "inventory", inv, "inquiries", J.o("total", total, "unread", unread, "readed", total - unread,
                    "replied", replied, "not_replied", total - replied));
        });
    }

    /** The dashboard list an ad is in: its status (5 when none), but 3 for a sold ad that is not deleted. */
    static String bucket(JsonObject c) {
        String st = J.s(c, "status").isEmpty() ? "5" : J.s(c, "status");
        return !st.equals("4") && J.s(c, "sold").equals("1") ? "3" : st;
    }

    private static boolean has(Store d, Req q, String field, String id) {
        return !d.where("cars", "uid", q.s("user_id"), field, id).isEmpty();
    }

    private static JsonObject mine(Store d, String uid, String pid, String k, String v) {
        JsonObject c = d.get("cars", pid);
        if (c == null || !J.s(c, "uid").equals(uid)) return J.gen(0, "No such ad");
        c.addProperty(k, v);
        return J.gen(1, "OK");
    }

    /** A saved search's title: the names of what it filters on, comma separated. */
    static String title(Store d, JsonObject obj, String lang) {
        List<String> parts = new ArrayList<>();
        String[][] lists = {{"search_type", "car_types"}, {"brand_list", "brands"}, {"model_list", "models"}, {"city_id", "cities"},
                {"bodystyle", "bodystyle"}, {"fuel_list", "fuel_type"}, {"transmission_list", "transmission"}};
        for (String[] l : lists) for (String id : J.strs(obj, l[0])) if (d.get(l[1], id) != null) parts.add(Shapes.name(d, l[1], id, lang));
        parts.addAll(J.strs(obj, "year_list"));
        parts.addAll(J.strs(obj, "price"));
        return String.join(",", parts);
    }

    /** Cars on sale matching a saved search (its CarSearchParcel, read as the search parameters). */
    static int count(Store d, JsonObject obj) {
        Req q = new Req();
        String[][] names = {{"search_type", "search_type"}, {"brand_list", "bid"}, {"model_list", "mid"}, {"city_id", "city"},
                {"price", "price"}, {"kilometers", "kilometers"}, {"bodystyle", "body_style"}, {"year_list", "year"},
                {"exterior_list", "exterior_color"}, {"interior_list", "interior_color"}, {"fuel_list", "fuel_type"},
                {"transmission_list", "transmission"}, {"engine_list", "engine_size"}};
        for (String[] n : names) q.params().put(n[1], J.strs(obj, n[0]));
        for (String k : new String[]{"user_type", "premium", "warranty_mark", "verified_mark"}) q.params().put(k, java.util.Collections.singletonList(J.s(obj, k)));
        return SearchRoutes.found(d, q).size();
    }
}
