// Stand-in for the app's backend: news, categories, brands, search, articles and comments.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class NewsRoutes {
    private NewsRoutes() {
    }

    static void register(StandInServer s) {
        Store d = s.store;
        s.on("news/featured", q -> news(d, q.lang(), n -> J.s(n, "featured").equals("1"), 0, J.toInt(q.seg[1])));
        // news/all_news/{lang}/{start}/{count}; the older variant sends {lang}/{start}/10.
        s.on("news/all_news", q -> news(d, q.lang(), n -> true, J.toInt(q.seg[1]), J.toInt(q.seg[2])));
        s.on("news/categories", q -> cats(d.t("news_cats"), q.lang()));
        s.on("news/brands", q -> J.o("status_message", "OK", "result", brandsOf(d, "news", q.lang())));
        s.on("news/search", q -> {
            String word = q.s("search_by_field").toLowerCase(), cid = q.s("cid"), bid = q.s("bid");
            return news(d, q.lang(), n -> (word.isEmpty() || (J.s(n, "title") + J.s(n, "title_ar") + J.s(n, "desc") + J.s(n, "desc_ar")).toLowerCase().contains(word))
                    && (cid.isEmpty() || cid.equals("0") || J.s(n, "cat").equals(cid))
                    && (bid.isEmpty() || bid.equals("0") || J.s(n, "bid").equals(bid)), q.i("limit_start"), q.i("limit_end"));
        });
        s.on("news/get", q -> {
            JsonObject n = d.get("news", q.s("id"));
            if (n == null) return J.o("status_code", 0, "result", new ArrayList<>());
            n.addProperty("views", String.valueOf(J.n(n, "views") + 1));
            String lang = q.lang();
            return J.o("status_code", 1, "result", java.util.Collections.singletonList(J.o("news_title", J.t(n, "title", lang),
                    "description", J.t(n, "desc", lang), "link", J.s(n, "link"), "author", J.t(n, "author", lang),
                    "news_add_date", J.s(n, "date"), "views", J.s(n, "views"), "comments", String.valueOf(d.where("news_comments", "nid", J.s(n, "id")).size()),
                    "category", J.s(n, "cat"), "brand_id", J.s(n, "bid"), "news_photo", J.strs(n, "photos"), "videos", J.strs(n, "videos"))));
        });
        s.on("news/related", q -> {
            String id = q.s("id"), cid = q.s("cid"), bid = q.s("bid");
            JsonObject r = news(d, q.lang(), n -> !J.s(n, "id").equals(id) && (J.s(n, "cat").equals(cid) || (!bid.equals("0") && J.s(n, "bid").equals(bid))), 0, 4);
            if (r.getAsJsonArray("result").size() == 0) r.addProperty("status_code", 0);
            return r;
        });
        s.on("news/comments", q -> comments(d, "news_comments", q));
        s.on("news/post_comment", q -> postComment(d, "news", "news_comments", q));
    }

    /** Latest news first, as News rows. */
    static List<JsonObject> latest(Store d, String lang) {
        List<JsonObject> rows = new ArrayList<>(d.t("news"));
        rows.sort(Comparator.comparing((JsonObject n) -> J.s(n, "date")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : rows) {
            out.add(J.o("news_id", J.s(n, "id"), "news_title", J.t(n, "title", lang), "news_description", J.t(n, "desc", lang),
                    "news_photo", J.s(n, "photo"), "news_add_date", J.s(n, "date"), "author", J.t(n, "author", lang),
                    "views", J.s(n, "views"), "comments", String.valueOf(d.where("news_comments", "nid", J.s(n, "id")).size()),
                    "category", Shapes.name(d, "news_cats", J.s(n, "cat"), lang), "cat_id", J.s(n, "cat"), "brand_id", J.s(n, "bid")));
        }
        return out;
    }

    /** NewsResponse of the latest news matching a test, paged by offset and count. */
    static JsonObject news(Store d, String lang, Predicate<JsonObject> test, int start, int count) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : latest(d, lang)) if (test.test(d.get("news", J.s(n, "news_id")))) out.add(n);
        return J.o("status_code", 1, "status_message", "OK", "result", Req.page(out, start, count));
    }

    /** NewsCatResponse: {cat_id, cat_name} rows. */
    static JsonObject cats(List<JsonObject> rows, String lang) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows) out.add(J.o("cat_id", J.s(c, "id"), "cat_name", J.t(c, "title", lang)));
        return J.o("status_message", "OK", "result", out);
    }

    /** Brands that have rows in a table (news or videos), with their count. */
    static List<JsonObject> brandsOf(Store d, String table, String lang) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : d.t("brands")) {
            int n = d.where(table, "bid", J.s(b, "id")).size();
            if (n > 0) out.add(Shapes.brand(b, lang, n));
        }
        return out;
    }

    /** NewsCommentsResponse of a news item or a video (parameter id), newest first, paged. */
    static JsonObject comments(Store d, String table, Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : d.where(table, "nid", q.s("id"))) {
            out.add(J.o("news_comment_id", J.s(c, "id"), "media_comment_id", J.s(c, "id"), "news_id", J.s(c, "nid"),
                    "media_id", J.s(c, "nid"), "user_id", J.s(c, "uid"), "reg_name", J.s(c, "name"), "comment", J.s(c, "comment"),
                    "created_on", J.s(c, "date")));
        }
        java.util.Collections.reverse(out);
        return J.o("status_code", 1, "result", q.page(out));
    }

    /** Stores a comment on a news item or a video that exists; an empty comment is refused. */
    static JsonObject postComment(Store d, String items, String table, Req q) {
        if (d.get(items, q.s("id")) == null || q.s("comment").isEmpty()) return J.gen(0, "Not stored");
        d.add(table, J.o("nid", q.s("id"), "uid", q.s("uid"), "name", q.s("name"), "email", q.s("email"), "comment", q.s("comment")));
        return J.gen(1, "OK");
    }
}
