// Stand-in for the app's backend: splash version check and home screen.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(StandInServer s) {
        Store d = s.store;
        // AppSplash parses status_message as the latest versionCode and compares it with its own.
        s.on("utility/app_version_history", q -> {
            String v = J.s(d.conf.getAsJsonObject("app_versions"), q.s("app_type"));
            return v.isEmpty() ? J.gen(0, "0") : J.gen(1, v);
        });
        s.on("Resource/home_screen_data", q -> {
            String lang = q.lang();
            int newsLimit = q.i("news_limit");
            return J.o("status_code", 1, "status_message", "OK",
                    "slider_images", images(d.t("home_slider"), q), "home_features", images(d.t("home_features"), q),
                    "slider_ads", ads(d, lang), "brands", Req.page(homeBrands(d, lang), 0, q.i("brand_limit")),
                    "news", Req.page(NewsRoutes.latest(d, lang), 0, newsLimit));
        });
        s.on("Resource/slider_images", q -> J.ok(images(d.t("home_slider"), q)));
        s.on("Resource/main_images", q -> J.ok(images(d.t("home_features"), q)));
        // The site's pages a web tile (app_section 0) opens in the app's web view, by language.
        s.on("en/pages", q -> page(d, q, "en"));
        s.on("ar/pages", q -> page(d, q, "ar"));
    }

    /** ImageResources rows: tiles and slides whose app_section/app_section_id say where a tap goes. */
    static List<JsonObject> images(List<JsonObject> rows, Req q) {
        String lang = q.lang();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            String url = J.s(r, "url");
            out.add(J.o("title", J.t(r, "title", lang), "description", J.t(r, "description", lang), "pic", J.s(r, "pic"),
                    "url", url.startsWith("/") ? q.base + url.substring(1) : url, "button_txt", J.t(r, "button_txt", lang), "app_section", J.s(r, "app_section"),
                    "app_section_id", J.s(r, "app_section_id")));
        }
        return out;
    }

    /** A page of the site as HTML, in the language of its path ("/en/pages/id" or "/ar/pages/id"). */
    static String page(Store d, Req q, String lang) {
        JsonObject p = q.seg.length > 0 ? d.get("pages", q.seg[0]) : null;
        String title = p == null ? ("ar".equals(lang) ? "الصفحة غير موجودة" : "Page not found") : J.t(p, "title", lang);
        return "<!DOCTYPE html><html lang=\"" + lang + "\" dir=\"" + ("ar".equals(lang) ? "rtl" : "ltr") + "\"><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body><h1>" + title + "</h1>" + (p == null ? "" : J.t(p, "body", lang)) + "</body></html>";
    }

    static List<JsonObject> ads(Store d, String lang) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : d.t("home_ads")) {
            out.add(J.o("title", J.t(r, "title", lang), "slogan", J.t(r, "slogan", lang), "logo", J.s(r, "logo"),
                    "main_image", J.s(r, "main_image"), "url", J.s(r, "url")));
        }
        return out;
    }

    /** Brands with their number of new cars on sale, most first. */
    static List<JsonObject> homeBrands(Store d, String lang) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : d.t("brands")) {
            int n = 0;
            for (JsonObject c : Shapes.liveCars(d)) if (J.s(c, "bid").equals(J.s(b, "id")) && J.s(c, "type").equals("60")) n++;
            out.add(Shapes.brand(b, lang, n));
        }
        out.sort(Comparator.comparingInt((JsonObject o) -> -J.n(o, "count")));
        return out;
    }
}
