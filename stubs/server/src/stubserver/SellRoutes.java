// Stand-in for the app's backend: the sell-your-car wizard. An ad is a row of "cars"; the app
// names it by "adv", the md5 hex of its id (car/sell answers it in status_message). Uploaded
// photos and documents are kept in memory (bytes and file names).
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class SellRoutes {
    private SellRoutes() {
    }

    static void register(StandInServer s) {
        Store d = s.store;
        s.on("car/all_features", q -> {
            JsonObject o = SearchRoutes.features(d, q, new ArrayList<>(), true);
            o.add("models", J.v(Shapes.spin(d.where("models", "bid", q.s("bid")), q.lang())));
            JsonObject u = d.get("users", q.s("user_id"));
            if (u != null) o.add("user", Shapes.user(d, u));
            return o;
        });
        // FeaturesCarModel: the headings and every feature with its heading (extras1, head_id).
        s.on("car/car_features", q -> {
            List<String> heads = new ArrayList<>();
            for (JsonObject h : d.t("feature_heads")) heads.add(J.t(h, "title", q.lang()));
            List<JsonObject> feats = new ArrayList<>();
            for (JsonObject f : d.t("features")) {
                JsonObject h = d.get("feature_heads", J.s(f, "head"));
                feats.add(J.o("id", J.s(f, "id"), "title", J.t(f, "title", q.lang()), "head_id", J.s(h, "id"), "extras1", J.t(h, "title", q.lang())));
            }
            return J.ok(Collections.singletonList(J.o("feature_head", heads, "features", feats)));
        });
        // Creates the ad (adv empty) or updates it; a member's ad is a used car, unfinished until published.
        s.on("car/sell", q -> {
            JsonObject c = ad(d, q.s("adv"));
            if (c == null) c = d.add("cars", J.o("uid", q.s("uid"), "type", "61", "status", "7", "views", "0", "slots", "1",
                    "warranty_request", "-1", "verified_request", "-1", "source", q.s("source")));
            String[][] map = {{"grade", "grade"}, {"trim", "trim_en"}, {"trim_ar", "trim_ar"}, {"price", "price"}, {"km", "kilometers"},
                    {"ext", "exterior_color"}, {"int", "interior_color"}, {"trans", "transmission"}, {"fuel", "fuel_type"},
                    {"cond", "product_condition"}, {"bid", "bid"}, {"mid", "mid"}, {"city", "city"}, {"year", "year"},
                    {"warranty", "warranty"}, {"body", "bodystyle"}, {"engine", "engine_size"}, {"drive", "drive_train"},
                    {"cap", "engine_capacity"}, {"warranty_year", "warranty_expire"}, {"warranty_mileage", "warranty_mileage"},
                    {"desc", "product_desc_en"}, {"desc_ar", "product_desc_ar"}, {"comment", "seller_comment_en"},
                    {"comment_ar", "seller_comment_ar"}, {"feat", "feature"}, {"lang", "lang"}, {"score", "score"}};
            int before = Shapes.price(c);
            for (String[] m : map) if (q.params().containsKey(m[1])) c.addProperty(m[0], q.s(m[1]));
            // A lower price notifies everyone with a price alert on the car.
            if (Shapes.price(c) < before) for (JsonObject a : d.where("alerts", "pid", J.s(c, "id"))) {
                NotificationRoutes.notify(d, J.s(a, "uid"), NotificationRoutes.PRICE, J.s(c, "id"));
            }
            c.addProperty("step", q.has("step") ? q.s("step") : String.valueOf(Math.max(3, J.n(c, "step"))));
            return J.gen(1, adv(c));
        });
        s.on("car/update_basic_info_desc", q -> update(ad(d, q.s("adv")), "bid", q.s("bid"), "mid", q.s("mid"), "city", q.s("city"),
                "year", q.s("year"), "type", q.s("prod_type")));
        s.on("car/update_desc_features", q -> update(ad(d, q.s("adv")), "feat", q.s("feature")));
        s.on("car/ad_images", q -> {
            JsonObject c = ad(d, q.s("adv"));
            return J.ok(c == null ? new ArrayList<>() : Collections.singletonList(J.v(Shapes.photos(c))));
        });
        s.on("car/upload_photos", q -> upload(d, q));
        s.on("car/upload_photos_new", q -> upload(d, q));
        s.on("car/remove_car_image", q -> {
            JsonObject c = ad(d, q.s("adv"));
            if (c == null) return J.gen(0, "No such ad");
            slots(c).addProperty(q.s("image_type"), "");
            return J.gen(1, "OK");
        });
        s.on("car/image_count", q -> update(ad(d, q.s("adv")), "photo_count", q.s("count"), "score", q.s("score"), "step", "4"));
        s.on("car/preview", q -> {
            JsonObject c = ad(d, q.s("id"));
            return J.ok(c == null ? new ArrayList<>() : Collections.singletonList(Shapes.car(d, c, q.lang(), J.s(c, "uid"))));
        });
        // Sent when the preview is submitted: its share is added to the ad's score (at most 100) and the ad is published.
        s.on("car/update_score", q -> {
            JsonObject c = ad(d, q.s("adv"));
            return update(c, "score", String.valueOf(c == null ? 0 : Math.min(100, J.n(c, "score") + q.i("score"))), "status", "5", "step", "5");
        });
        s.on("car/verified", q -> update(ad(d, q.s("adv")), "verified_request", q.i("verified") > 0 ? "0" : "-1"));
        // A warranty document for the ad; status_message is the stored file name.
        s.on("car/ad_optional", q -> {
            JsonObject c = ad(d, q.s("adv"));
            if (c == null || q.files.isEmpty()) return J.gen(0, "No file");
            String part = q.files.keySet().iterator().next(), name = "warranty_" + J.s(c, "id") + "_" + q.fileNames.get(part);
            d.add("uploads", J.o("name", name, "uid", q.s("uid"), "adv", q.s("adv"), "size", q.files.get(part).length,
                    "bytes", new String(q.files.get(part), StandardCharsets.ISO_8859_1)));
            c.addProperty("warranty_file", name);
            return J.gen(1, name);
        });
        s.on("user/user_car", q -> {
            JsonObject c = ad(d, q.s("pid"));
            return J.ok(c == null ? new ArrayList<>() : Collections.singletonList(Shapes.car(d, c, "en", q.s("uid"))));
        });
        // Verification (section 1) or warranty (section 2) request for an ad: -2 when already asked.
        s.on("user/request", q -> {
            JsonObject c = d.get("cars", q.s("pid"));
            String flag = q.s("section").equals("2") ? "warranty_request" : "verified_request";
            if (d.one("requests", "pid", q.s("pid"), "section", q.s("section")) != null) return J.gen(-2, "Already requested");
            d.add("requests", J.o("pid", q.s("pid"), "uid", q.s("uid"), "name", q.s("name"), "email", q.s("email"), "city", q.s("city"),
                    "contact", q.s("contact"), "section", q.s("section"), "message", q.s("message")));
            if (c != null) c.addProperty(flag, "0");
            return J.gen(1, "OK");
        });
    }

    static String adv(JsonObject c) {
        return md5(J.s(c, "id"));
    }

    /** The ad named by adv (md5 hex of its id) or by its plain id. */
    static JsonObject ad(Store d, String adv) {
        if (adv.isEmpty()) return null;
        for (JsonObject c : d.t("cars")) if (adv.equals(adv(c)) || adv.equals(J.s(c, "id"))) return c;
        return null;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject update(JsonObject c, String... kv) {
        if (c == null) return J.gen(0, "No such ad");
        for (int i = 0; i + 1 < kv.length; i += 2) c.addProperty(kv[i], kv[i + 1]);
        return J.gen(1, "OK");
    }

    /** The ad with its photos kept per slot (a seed car's photo list is moved into its slots first). */
    private static JsonObject slots(JsonObject c) {
        if (!c.has("slots")) for (java.util.Map.Entry<String, String> e : Shapes.photos(c).entrySet()) c.addProperty(e.getKey(), e.getValue());
        c.addProperty("slots", "1");
        return c;
    }

    /** A photo for one slot (image_type) of the ad; status_message is the stored file name. */
    private static JsonObject upload(Store d, Req q) {
        JsonObject c = ad(d, q.s("adv"));
        if (c == null || q.files.isEmpty()) return J.gen(0, "No file");
        String part = q.files.keySet().iterator().next(), slot = q.s("image_type");
        String name = J.s(c, "id") + "_" + slot + "_" + (d.t("uploads").size() + 1) + ".jpg";
        d.add("uploads", J.o("name", name, "uid", q.s("uid"), "adv", q.s("adv"), "slot", slot, "original", q.fileNames.get(part),
                "size", q.files.get(part).length, "bytes", new String(q.files.get(part), StandardCharsets.ISO_8859_1)));
        slots(c).addProperty(slot, name);
        return J.gen(1, name);
    }
}
