// Stand-in for the app's backend: car search (form, grid with live count, filter options, results)
// and saved searches.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

final class SearchRoutes {
    private SearchRoutes() {
    }

    static void register(StandInServer s) {
        Store d = s.store;
        s.on("car/users_cars_count", q -> {
            JsonObject o = J.o("status_code", "1", "status_message", "OK");
            String[][] types = {{"new_cars", "60"}, {"used_cars", "61"}, {"certified_cars", "127"}};
            for (String[] t : types) {
                List<JsonObject> rows = new ArrayList<>();
                for (String ut : new String[]{"1", "2", "3"}) {
                    int n = 0;
                    for (JsonObject c : Shapes.liveCars(d)) if (J.s(c, "type").equals(t[1]) && sellerType(d, c).equals(ut)) n++;
                    rows.add(J.o("count", String.valueOf(n), "userType_id", ut));
                }
                o.add(t[0], J.v(rows));
            }
            return o;
        });
        // Spinner options of the search form: only values that cars on sale have.
        s.on("financialrequest/search_make", q -> J.ok(options(d, q, "brands", c -> J.s(c, "bid"))));
        s.on("financialrequest/search_model", q -> J.ok(options(d, q, "models", c -> J.s(c, "mid"))));
        s.on("financialrequest/search_cities", q -> J.ok(options(d, q, "cities", c -> J.s(c, "city"))));
        s.on("financialrequest/search_bodystyles", q -> J.ok(options(d, q, "bodystyle", c -> J.s(c, "body"))));
        s.on("car/all_features_search", q -> features(d, q, d.filter("cars", c -> Shapes.live(c) && typeMatch(d, c, q)), false));
        s.on("car/search_grid", q -> J.ok(Shapes.cars(d, q.page(found(d, q)), q.lang(), q.s("uid"))));
        s.on("car/search", q -> J.ok(Shapes.cars(d, q.page(found(d, q)), q.lang(), q.s("uid"))));
        s.on("car/search_grid_count", q -> J.gen(1, found(d, q).size()));
        s.on("car/search_count", q -> J.gen(1, found(d, q).size()));
        s.on("car/save_search_listing", q -> {
            JsonObject obj = J.o("condition", q.s("search_type"), "search_type", q.l("search_type"), "brand_list", q.l("brand_id"),
                    "model_list", q.l("model_id"), "city_id", q.l("city_id"), "price", q.l("price"), "kilometers", q.l("mileage"),
                    "bodystyle", q.l("body_style"), "year_list", q.l("model_year"), "exterior_list", q.l("exterior_color"),
                    "interior_list", q.l("interior_color"), "fuel_list", q.l("fuel_type"), "transmission_list", q.l("transmission"),
                    "engine_list", q.l("engine_size"), "premium", q.s("premium"), "warranty_mark", q.s("warranty_mark"),
                    "verified_mark", q.s("verified_mark"), "user_type", q.s("seller_type"),
                    "start_price", q.s("start_price"), "end_price", q.s("end_price"), "mileage_start", q.s("mileage_start"), "mileage_end", q.s("mileage_end"));
            if (!q.s("brand_id").isEmpty() && q.l("brand_id").size() == 1) obj.addProperty("brand_id", q.s("brand_id"));
            d.add("saved_searches", J.o("uid", q.s("uid"), "notify", q.has("activate_notification") ? q.s("activate_notification") : "1", "obj", obj));
            return J.gen(1, "OK");
        });
    }

    /** The seller type of a car: 1 dealer, 2 showroom, 3 individual. */
    static String sellerType(Store d, JsonObject c) {
        return J.s(d.get("users", J.s(c, "uid")), "type");
    }

    /** Car type (car_type / search_type) and seller type (user_type) filters; empty or 0 means any. */
    static boolean typeMatch(Store d, JsonObject c, Req q) {
        List<String> types = new ArrayList<>(q.l("car_type"));
        types.addAll(q.l("search_type"));
        types.addAll(q.l("product_type"));
        List<String> users = q.l("user_type"), dealers = q.l("dealers_id");
        return (types.isEmpty() || types.contains(J.s(c, "type"))) && (users.isEmpty() || users.contains(sellerType(d, c)))
                && (dealers.isEmpty() || dealers.contains(J.s(c, "uid")));
    }

    /** Every search filter the app sends, under all the names its routes use. */
    static boolean match(Store d, JsonObject c, Req q) {
        return typeMatch(d, c, q) && in(q, c, "bid", "bid", "brand_id") && in(q, c, "mid", "mid", "model_id")
                && in(q, c, "city", "city", "city_id") && in(q, c, "uid", "user_id") && in(q, c, "year", "year", "model_year", "built_year")
                && in(q, c, "body", "body_style") && in(q, c, "ext", "exterior_color") && in(q, c, "int", "interior_color")
                && in(q, c, "fuel", "fuel_type") && in(q, c, "trans", "transmission") && in(q, c, "engine", "engine_size")
                && range(Shapes.price(c), q, "price", "start_price", "starting_price", "end_price", "ending_price")
                && range(J.n(c, "km"), q, "kilometers", "start_mileage", "starting_mileage", "mileage_start", "end_mileage", "ending_mileage", "mileage_end")
                && flag(q, c, "premium", "premium") && flag(q, c, "warranty", "warranty", "warranty_mark") && flag(q, c, "verified", "verified", "verified_mark");
    }

    private static boolean in(Req q, JsonObject c, String field, String... names) {
        Set<String> want = new LinkedHashSet<>();
        for (String n : names) want.addAll(q.l(n));
        return want.isEmpty() || want.contains(J.s(c, field));
    }

    private static boolean flag(Req q, JsonObject c, String field, String... names) {
        for (String n : names) if (q.s(n).equals("1") && !J.s(c, field).equals("1")) return false;
        return true;
    }

    /** A value within the "from-to" ranges of a list parameter and within the start/end parameters (last three names: starts, then ends). */
    private static boolean range(int v, Req q, String list, String... bounds) {
        List<String> ranges = q.l(list);
        boolean any = ranges.isEmpty();
        for (String r : ranges) {
            String[] p = r.split("-");
            int from = J.toInt(p[0]), to = p.length > 1 ? J.toInt(p[1]) : 0;
            if (v >= from && (to <= 0 || v <= to)) any = true;
        }
        int half = bounds.length / 2, from = 0, to = 0;
        for (int i = 0; i < bounds.length; i++) {
            int x = J.toInt(q.s(bounds[i]));
            if (i < half && x > 0) from = x;
            if (i >= half && x > 0) to = x;
        }
        return any && v >= from && (to <= 0 || v <= to);
    }

    /** Keys of the listing's sort orders (s_order 1-7: views, year, year, price, price, km, km) and whether each is descending. */
    private static final String[] ORDER_KEYS = {"views", "year", "year", "price", "price", "km", "km"};
    private static final boolean[] ORDER_DESC = {true, true, false, false, true, false, true};

    /** Cars on sale matching the request: in the asked s_order, else premium first, then newest. */
    static List<JsonObject> found(Store d, Req q) {
        List<JsonObject> l = d.filter("cars", c -> Shapes.live(c) && match(d, c, q));
        l.sort(Comparator.comparing((JsonObject c) -> J.s(c, "premium")).thenComparing(c -> J.s(c, "date")).reversed());
        int o = q.i("s_order") - 1;
        if (o >= 0 && o < ORDER_KEYS.length) {
            Comparator<JsonObject> by = Comparator.comparingInt(c -> J.n(c, ORDER_KEYS[o]));
            l.sort(ORDER_DESC[o] ? by.reversed() : by);
        }
        return l;
    }

    /** SpinnerModel rows of a catalogue table whose ids appear (via key) in the matching cars. */
    static List<JsonObject> options(Store d, Req q, String table, Function<JsonObject, String> key) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject c : Shapes.liveCars(d)) if (match(d, c, q)) ids.add(key.apply(c));
        List<JsonObject> rows = d.filter(table, r -> ids.contains(J.s(r, "id")));
        if (table.equals("cities") && q.has("id")) rows.removeIf(r -> !J.s(r, "cid").equals(q.s("id")));
        return Shapes.spin(rows, q.lang());
    }

    /** GeneralAllFeaturesResponseModel: the filter options that the given cars have (every option when all). */
    static JsonObject features(Store d, Req q, List<JsonObject> cars, boolean all) {
        String lang = q.lang();
        JsonObject o = J.o("status_code", "1", "status_message", "OK");
        String[][] lists = {{"location", "cities", "city"}, {"brands", "brands", "bid"}, {"bodystyle", "bodystyle", "body"},
                {"engine_size", "engine_size", "engine"}, {"fuel_type", "fuel_type", "fuel"}, {"interior_color", "color", "int"},
                {"exterior_color", "color", "ext"}, {"drive_train", "drive_train", "drive"}, {"transmission", "transmission", "trans"},
                {"engine_capacity", "engine_capacity", "cap"}, {"product_condition", "product_condition", "cond"}, {"grades", "grades", "grade"}};
        for (String[] l : lists) {
            Set<String> ids = new LinkedHashSet<>();
            for (JsonObject c : cars) ids.add(J.s(c, l[2]));
            o.add(l[0], J.v(Shapes.spin(d.filter(l[1], r -> all || ids.contains(J.s(r, "id"))), lang)));
        }
        List<String> brands = q.l("bid");
        List<JsonObject> models = new ArrayList<>(), grouped = new ArrayList<>();
        for (JsonObject b : d.t("brands")) {
            if (!brands.isEmpty() && !brands.contains(J.s(b, "id"))) continue;
            List<JsonObject> ms = new ArrayList<>();
            for (JsonObject m : d.where("models", "bid", J.s(b, "id"))) {
                if (cars.stream().anyMatch(c -> J.s(c, "mid").equals(J.s(m, "id")))) {
                    ms.add(J.o("id", J.s(m, "id"), "title", J.t(m, "title", lang), "head_id", J.s(b, "id"), "extras1", J.t(b, "title", lang)));
                }
            }
            models.addAll(ms);
            if (!ms.isEmpty()) grouped.add(J.o("brand_title", J.t(b, "title", lang), "models", ms));
        }
        o.add("models", J.v(models));
        o.add("models_extended", J.v(grouped));
        // Years are offered once a make or model is chosen (the app greys the year filter until then).
        Set<String> years = new java.util.TreeSet<>(Comparator.reverseOrder());
        if (!brands.isEmpty() || !q.l("mid").isEmpty()) for (JsonObject c : cars) years.add(J.s(c, "year"));
        List<JsonObject> y = new ArrayList<>();
        for (String v : years) y.add(J.o("id", v, "title", v));
        o.add("years", J.v(y));
        o.add("condition", J.v(Shapes.spin(d, "car_types", lang)));
        o.add("seller_types", J.v(Shapes.spin(d, "seller_types", lang)));
        return o;
    }
}
