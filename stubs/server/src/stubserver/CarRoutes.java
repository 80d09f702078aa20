// Stand-in for the app's backend: browsing cars (brands, cities, models, years, prices, dealers),
// one car's details (seller, map, similar cars, save, alert, call, e-mail, abuse), comparison and
// a seller's stock.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CarRoutes {
    private CarRoutes() {
    }

    static void register(StandInServer s) {
        Store d = s.store;
        // status_message: new cars of showrooms (user type 2); status_code: new cars of dealers (user type 1).
        s.on("car/showroom_cars_count", q -> {
            int[] n = new int[4];
            for (JsonObject c : Shapes.liveCars(d)) if (J.s(c, "type").equals("60")) n[J.toInt(SearchRoutes.sellerType(d, c))]++;
            return J.gen(n[1], n[2]);
        });
        s.on("car/brands", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (List<JsonObject> g : group(SearchRoutes.found(d, q), "bid").values()) out.add(Shapes.brand(d.get("brands", J.s(g.get(0), "bid")), q.lang(), g.size()));
            return J.ok(Req.page(out, 0, q.i("limit")));
        });
        // BrandCityModel: cities with cars of the brand, their number and sellers.
        s.on("car/brand_cities", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (List<JsonObject> g : group(SearchRoutes.found(d, q), "city").values()) {
                String city = J.s(g.get(0), "city");
                out.add(J.o("id", city, "title", Shapes.name(d, "cities", city, q.lang()), "count", String.valueOf(g.size()),
                        "dealer_ids", String.join(",", group(g, "uid").keySet())));
            }
            return J.ok(q.page(out));
        });
        // BrandCarModel rows per model, or per year (title = the year).
        s.on("car/models", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (List<JsonObject> g : group(SearchRoutes.found(d, q), "mid").values()) out.add(counted(single(d, g.get(0), q.lang()), g, "model_title"));
            return J.ok(out);
        });
        s.on("car/years", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (List<JsonObject> g : group(SearchRoutes.found(d, q), "year").values()) out.add(counted(single(d, g.get(0), q.lang()), g, "built"));
            out.sort(Comparator.comparing((JsonObject o) -> J.s(o, "built")).reversed());
            return J.ok(out);
        });
        // PricesModel: range "from-to" and, in price, the number of cars in it.
        s.on("car/prices", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : d.t("prices")) {
                int from = J.n(p, "from"), to = J.n(p, "to"), n = 0;
                for (JsonObject c : SearchRoutes.found(d, q)) if (Shapes.price(c) >= from && Shapes.price(c) <= to) n++;
                if (n > 0) out.add(J.o("range", from + "-" + to, "price", String.valueOf(n)));
            }
            return J.ok(out);
        });
        // Model/year groups of a brand or a price range (one tile per model, year and seller).
        s.on("car/brand_cars", q -> J.ok(q.page(tiles(d, SearchRoutes.found(d, q), q.lang()))));
        s.on("car/priced_cars", q -> J.ok(q.page(tiles(d, SearchRoutes.found(d, q), q.lang()))));
        // Single cars of one model, year and seller.
        s.on("car/dealers_brand_cars", q -> J.ok(q.page(singles(d, SearchRoutes.found(d, q), q.lang()))));
        s.on("car/dealers_priced_cars", q -> J.ok(q.page(singles(d, SearchRoutes.found(d, q), q.lang()))));
        // Dealers (user type 1) with new cars of the brand in the city, as User rows named by their company.
        s.on("car/dealers_list", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (String id : group(d.filter("cars", c -> Shapes.live(c) && J.s(c, "type").equals("60") && SearchRoutes.match(d, c, q)), "uid").keySet()) {
                JsonObject u = d.get("users", id), row = Shapes.user(d, u);
                row.addProperty("reg_username", Shapes.seller(u, q.lang()));
                if (J.s(u, "type").equals("1")) out.add(row);
            }
            return J.o("status_code", 1, "status_message", "OK", "result", q.page(out));
        });
        // A car on sale, or any car of its own seller (pending or removed ads); none for anyone else.
        s.on("car/newcar", q -> {
            JsonObject c = d.get("cars", q.s("id"));
            if (c != null && !J.s(c, "status").equals("5") && !J.s(c, "uid").equals(q.s("uid"))) c = null;
            if (c != null) c.addProperty("views", String.valueOf(J.n(c, "views") + 1));
            return J.ok(c == null ? new ArrayList<>() : Collections.singletonList(Shapes.car(d, c, q.lang(), q.s("uid"))));
        });
        s.on("car/compare", q -> J.ok(Shapes.cars(d, d.where("cars", "id", q.s("id")), q.lang(), "")));
        s.on("car/dealer", q -> {
            JsonObject u = d.get("users", q.s("id"));
            return J.ok(u == null ? new ArrayList<>() : Collections.singletonList(dealer(d, u, q.lang())));
        });
        s.on("car/dealer_locations", q -> J.ok(locations(d, d.get("users", q.s("id")), q.lang())));
        s.on("car/dealer_inventory_cars", q -> {
            String type = q.s("product_type");
            List<JsonObject> l = d.filter("cars", c -> Shapes.live(c) && J.s(c, "uid").equals(q.s("id")) && (J.toInt(type) <= 0 || J.s(c, "type").equals(type)));
            return Shapes.cars(d, q.page(l), q.lang(), "");
        });
        s.on("car/similar_cars", q -> {
            String pid = q.s("pid");
            List<JsonObject> l = d.filter("cars", c -> Shapes.live(c) && !J.s(c, "id").equals(pid) && J.s(c, "type").equals(q.s("type"))
                    && (J.s(c, "mid").equals(q.s("mid")) || J.s(c, "body").equals(q.s("body_type"))));
            return J.ok(Shapes.cars(d, Req.page(l, 0, 6), q.lang(), ""));
        });
        s.on("car/update_call_counter", q -> {
            JsonObject c = d.get("cars", q.s("id"));
            if (c != null) c.addProperty("calls", String.valueOf(J.n(c, "calls") + 1));
            return J.gen(c == null ? 0 : 1, "OK");
        });
        // Saving a saved car again removes it: status_code 1 with the record id, or 0 when removed.
        s.on("car/save", q -> {
            JsonObject saved = d.one("saved_cars", "pid", q.s("pid"), "uid", q.s("uid"));
            if (saved != null) {
                d.t("saved_cars").remove(saved);
                return J.gen(0, "");
            }
            saved = d.add("saved_cars", J.o("pid", q.s("pid"), "uid", q.s("uid"), "notify", q.s("activate_notification")));
            return J.gen(1, J.s(saved, "id"));
        });
        s.on("car/updateSavedCarsForNotification", q -> {
            JsonObject saved = d.get("saved_cars", q.s("record_id"));
            if (saved != null) saved.addProperty("notify", q.s("status"));
            return J.gen(saved == null ? 0 : 1, "OK");
        });
        s.on("car/alert", q -> {
            JsonObject c = d.get("cars", q.s("pid")), a = d.one("alerts", "pid", q.s("pid"), "uid", q.s("uid"));
            if (a == null) a = d.add("alerts", J.o("pid", q.s("pid"), "uid", q.s("uid"), "notified", "0"));
            a.addProperty("email", q.s("email"));
            a.addProperty("price", String.valueOf(Shapes.price(c)));
            return J.gen(1, "OK");
        });
        s.on("abuse/types", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : d.t("abuse_types")) out.add(J.o("abuse_id", J.s(t, "id"), "title", J.t(t, "title", q.lang())));
            return J.ok(out);
        });
        s.on("car/abuse", q -> {
            d.add("abuse_reports", J.o("pid", q.s("pid"), "dealer_id", q.s("dealer_id"), "email", q.s("email"), "name", q.s("name"),
                    "type", q.s("type"), "msg", q.s("msg")));
            return J.gen(1, "OK");
        });
        // An enquiry to the seller about a car; the seller sees it in the dashboard and the counters.
        s.on("dealer/send_email", q -> {
            JsonObject c = d.get("cars", q.s("pid"));
            String seller = c != null ? J.s(c, "uid") : q.s("dealer_id");
            JsonObject e = d.add("enquiries", J.o("pid", q.s("pid"), "seller", seller, "uid", q.s("uid"), "name", q.s("name"),
                    "email", q.s("email"), "phone", q.s("phone"), "city", q.s("city"), "msg", q.s("msg"), "type", q.s("type"),
                    "section", q.s("section"), "type_sub", q.s("type_sub"), "view", "0"));
            NotificationRoutes.notify(d, seller, NotificationRoutes.ENQUIRY, J.s(e, "id"));
            return J.gen(1, "OK");
        });
        s.on("car/product_brands", q -> J.ok(Shapes.spin(d.filter("brands", b -> group(Shapes.liveCars(d), "bid").containsKey(J.s(b, "id"))), q.lang())));
        s.on("car/product_models", q -> J.ok(Shapes.spin(d.filter("models", m -> J.s(m, "bid").equals(q.s("bid"))
                && group(Shapes.liveCars(d), "mid").containsKey(J.s(m, "id"))), q.lang())));
        s.on("car/product_years", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (String y : group(d.filter("cars", c -> Shapes.live(c) && J.s(c, "mid").equals(q.s("mid"))), "year").keySet()) out.add(J.o("id", y, "title", y));
            return J.ok(out);
        });
        // Vehicles of a brand, model and year: id = car id, extras1 = car type, main_image = its first photo.
        s.on("car/product", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : d.filter("cars", c -> Shapes.live(c) && J.s(c, "mid").equals(q.s("mid")) && J.s(c, "year").equals(q.s("built_year")))) {
                out.add(J.o("id", J.s(c, "id"), "title", J.s(Shapes.car(d, c, q.lang(), ""), "title"), "extras1", J.s(c, "type"),
                        "main_image", Shapes.photos(c).get("main_image")));
            }
            return J.ok(out);
        });
        // The cars and the feature headings they all have (features_intersection).
        s.on("car/cars_comparison", q -> {
            List<JsonObject> cars = new ArrayList<>();
            for (String id : q.l("product_id")) if (d.get("cars", id) != null) cars.add(Shapes.car(d, d.get("cars", id), q.lang(), ""));
            List<JsonObject> common = new ArrayList<>();
            for (JsonObject h : d.t("feature_heads")) {
                boolean all = !cars.isEmpty();
                for (JsonObject c : cars) all &= c.getAsJsonArray("features").toString().contains("\"id\":\"" + J.s(h, "id") + "\"");
                if (all) common.add(J.o("id", J.s(h, "id"), "attr_title", J.t(h, "title", q.lang()), "attr_value", ""));
            }
            return J.o("status_code", 1, "status_message", "OK", "result", cars, "features_intersection", common);
        });
    }

    static Map<String, List<JsonObject>> group(List<JsonObject> cars, String... keys) {
        Map<String, List<JsonObject>> m = new LinkedHashMap<>();
        for (JsonObject c : cars) {
            StringBuilder k = new StringBuilder();
            for (String key : keys) k.append(k.length() > 0 ? "|" : "").append(J.s(c, key));
            m.computeIfAbsent(k.toString(), x -> new ArrayList<>()).add(c);
        }
        return m;
    }

    /** A BrandCarModel row standing for a group of cars: their number, and the group's name as title. */
    static JsonObject counted(JsonObject row, List<JsonObject> g, String titleField) {
        row.addProperty("count", String.valueOf(g.size()));
        row.addProperty("title", J.s(row, titleField));
        return row;
    }

    /** BrandCarModel tiles: one per model, year and seller, with the number of cars and the lowest price. */
    static List<JsonObject> tiles(Store d, List<JsonObject> cars, String lang) {
        List<JsonObject> out = new ArrayList<>();
        for (List<JsonObject> g : group(cars, "mid", "year", "uid").values()) {
            JsonObject t = counted(single(d, g.get(0), lang), g, "title");
            t.addProperty("price", String.valueOf(g.stream().mapToInt(Shapes::price).min().orElse(0)));
            t.addProperty("views", String.valueOf(g.stream().mapToInt(c -> J.n(c, "views")).sum()));
            t.addProperty("title", J.s(t, "brand_title") + " " + J.s(t, "model_title") + " " + J.s(t, "built"));
            out.add(t);
        }
        return out;
    }

    static List<JsonObject> singles(Store d, List<JsonObject> cars, String lang) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : cars) out.add(single(d, c, lang));
        return out;
    }

    /** One car as BrandCarModel. */
    static JsonObject single(Store d, JsonObject c, String lang) {
        JsonObject full = Shapes.car(d, c, lang, ""), b = d.get("brands", J.s(c, "bid"));
        return J.o("id", J.s(c, "mid"), "pid", J.s(c, "id"), "brand_id", J.s(c, "bid"), "model_id", J.s(c, "mid"), "built", J.s(c, "year"),
                "brand_title", J.s(full, "brand"), "model_title", J.s(full, "model"), "title", J.s(full, "title"), "user_id", J.s(c, "uid"),
                "user_name", J.s(full, "username"), "price", String.valueOf(Shapes.price(c)), "views", J.s(full, "views"),
                "img", J.s(full, "main_image"), "brand_pic", J.s(b, "pic"), "count", "1");
    }

    /** DealerModel: the seller's card, contacts, locations, stock counts and default cars. */
    static JsonObject dealer(Store d, JsonObject u, String lang) {
        String id = J.s(u, "id");
        int[] n = new int[3];
        String[] types = {"60", "61", "127"};
        List<JsonObject> first = null;
        for (int i = 0; i < 3; i++) {
            String t = types[i];
            List<JsonObject> l = d.filter("cars", c -> Shapes.live(c) && J.s(c, "uid").equals(id) && J.s(c, "type").equals(t));
            n[i] = l.size();
            if (first == null && !l.isEmpty()) first = l;
        }
        List<String> contacts = new ArrayList<>();
        if (!J.s(u, "phone").isEmpty()) contacts.add(J.s(u, "phone"));
        for (JsonObject l : locations(d, u, lang)) if (!contacts.contains(J.s(l, "phone"))) contacts.add(J.s(l, "phone"));
        JsonObject city = d.get("cities", J.s(u, "city"));
        return J.o("title", Shapes.seller(u, lang), "pic", J.s(u, "pic"), "banner_image", J.s(u, "banner"), "address", J.t(u, "address", lang),
                "country", Shapes.name(d, "countries", J.s(city, "cid"), lang), "phone", J.s(u, "phone"), "whatsapp", J.s(u, "whatsapp"),
                "url", J.s(u, "url"), "contact_full", contacts, "locations", locations(d, u, lang), "is_verified", J.n(u, "verified"),
                "show_inventory", J.s(u, "type").equals("3") ? "0" : "1", "new_cars_count", String.valueOf(n[0]),
                "used_cars_count", String.valueOf(n[1]), "certified_cars_count", String.valueOf(n[2]),
                "default_cars", Shapes.cars(d, first == null ? new ArrayList<>() : Req.page(first, 0, 8), lang, ""));
    }

    /** DealerLocationModel rows of a seller. */
    static List<JsonObject> locations(Store d, JsonObject u, String lang) {
        List<JsonObject> out = new ArrayList<>();
        if (u == null || !u.has("locations")) return out;
        for (com.google.gson.JsonElement e : u.getAsJsonArray("locations")) {
            JsonObject l = e.getAsJsonObject(), city = d.get("cities", J.s(l, "city"));
            out.add(J.o("lat", J.s(l, "lat"), "lng", J.s(l, "lng"), "address", J.t(l, "address", lang), "phone", J.s(l, "phone"),
                    "city", J.t(city, "title", lang), "country", Shapes.name(d, "countries", J.s(city, "cid"), lang)));
        }
        return out;
    }
}
