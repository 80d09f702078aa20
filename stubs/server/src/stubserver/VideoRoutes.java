// Stand-in for the app's backend: videos (most watched, by category, search, one video), likes and comments.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class VideoRoutes {
    private VideoRoutes() {
    }

    static void register(StandInServer s) {
        Store d = s.store;
        Comparator<JsonObject> byViews = Comparator.comparingInt((JsonObject v) -> -J.n(v, "views"));
        Comparator<JsonObject> byDate = Comparator.comparing((JsonObject v) -> J.s(v, "date")).reversed();
        s.on("car/most_watched_videos", q -> videos(d, q.lang(), v -> true, byViews, 0, q.i("lim")));
        s.on("car/media_filter", q -> {
            JsonObject cat = d.one("video_cats", "slug", q.s("cat"));
            return videos(d, q.lang(), v -> J.s(v, "cat").equals(J.s(cat, "id")), byDate, 0, q.i("lim"));
        });
        s.on("car/all_videos", q -> videos(d, q.lang(), v -> true, byDate, q.i("limit_start"), q.i("limit_end")));
        s.on("car/videos", q -> videos(d, q.lang(), v -> true, byDate, 0, J.toInt(q.seg[1])));
        s.on("car/video_categories", q -> NewsRoutes.cats(d.t("video_cats"), q.lang()));
        s.on("car/video_brands", q -> J.o("status_message", "OK", "result", NewsRoutes.brandsOf(d, "videos", q.lang())));
        s.on("car/search_videos", q -> {
            String word = q.s("search_by_field").toLowerCase(), cid = q.s("cid"), bid = q.s("bid");
            return videos(d, q.lang(), v -> (word.isEmpty() || (J.s(v, "title") + J.s(v, "title_ar") + J.s(v, "desc") + J.s(v, "desc_ar")).toLowerCase().contains(word))
                    && (cid.isEmpty() || cid.equals("0") || J.s(v, "cat").equals(cid))
                    && (bid.isEmpty() || bid.equals("0") || J.s(v, "bid").equals(bid)), byDate, q.i("limit_start"), q.i("limit_end"));
        });
        s.on("car/video", q -> {
            JsonObject v = d.get("videos", q.s("id"));
            if (v == null) return J.o("status_message", "Not found", "result", new ArrayList<>());
            v.addProperty("views", String.valueOf(J.n(v, "views") + 1));
            return J.o("status_message", "OK", "result", Collections.singletonList(video(d, v, q.lang())));
        });
        // like 1 = like, 2 = unlike; 2 and 3 answer "already liked" / "already unliked".
        s.on("car/media_like", q -> {
            if (d.get("videos", q.s("id")) == null) return J.gen(0, "Not found");
            JsonObject l = d.one("video_likes", "vid", q.s("id"), "uid", q.s("uid"));
            if (l != null && J.s(l, "like").equals(q.s("like"))) return J.gen(q.i("like") == 1 ? 2 : 3, "Already done");
            if (l == null) l = d.add("video_likes", J.o("vid", q.s("id"), "uid", q.s("uid")));
            l.addProperty("like", q.s("like"));
            return J.gen(1, "OK");
        });
        s.on("car/video_comments", q -> NewsRoutes.comments(d, "video_comments", q));
        s.on("car/post_video_comment", q -> NewsRoutes.postComment(d, "videos", "video_comments", q));
    }

    /** CarVideos row. */
    static JsonObject video(Store d, JsonObject v, String lang) {
        return J.o("media_id", J.s(v, "id"), "media_name", J.t(v, "title", lang), "description", J.t(v, "desc", lang),
                "bid", J.s(v, "bid"), "cat", J.s(v, "cat"), "company_name", J.t(v, "company", lang), "video_image", J.s(v, "image"),
                "video_file", J.s(v, "file"), "upload_type", J.s(v, "upload_type"), "embed_code", J.s(v, "embed"),
                "date", J.s(v, "date"), "views", J.s(v, "views"), "slug", J.s(v, "title").toLowerCase().replace(' ', '-'));
    }

    static JsonObject videos(Store d, String lang, Predicate<JsonObject> test, Comparator<JsonObject> order, int start, int count) {
        List<JsonObject> rows = d.filter("videos", test);
        rows.sort(order);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : Req.page(rows, start, count)) out.add(video(d, v, lang));
        return J.o("status_message", "OK", "result", out);
    }
}
