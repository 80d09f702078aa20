// Stand-in for the app's backend: message center threads (24 contact, 25 announcement,
// 26 notification, 27 promotion, 28 message center) with replies and read counts; a member's
// tickets to the support team (contact threads) and replies in them.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MessageCenterRoutes {
    private MessageCenterRoutes() {
    }

    static void register(StandInServer s) {
        Store d = s.store;
        // message_type -1 lists every section.
        s.on("messagecenter/fetch_section_data", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : threads(d, q.s("user_id"))) {
                if (q.i("message_type") < 0 || J.s(t, "type").equals(q.s("message_type"))) out.add(row(t, J.s(t, "name"), J.s(t, "desc"), J.s(t, "date"), d));
            }
            return q.page(out);
        });
        // The thread's first message and then its replies; opening it marks it read.
        s.on("messagecenter/fetch_threaded_detail", q -> {
            JsonObject t = d.get("mc_threads", q.s("message_center_id"));
            List<JsonObject> out = new ArrayList<>();
            if (t == null) return out;
            t.addProperty("read", "1");
            out.add(row(t, J.s(t, "name"), J.s(t, "desc"), J.s(t, "date"), d));
            for (JsonObject r : d.where("mc_replies", "thread", J.s(t, "id"))) out.add(row(t, J.s(r, "name"), J.s(r, "desc"), J.s(r, "date"), d));
            return q.page(out);
        });
        s.on("messagecenter/fetch_ticket_types", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : d.t("ticket_types")) out.add(J.o("id", J.s(t, "id"), "title", J.t(t, "title", q.lang())));
            return out;
        });
        // Both answer the JSON string "1" when stored, "0" when a field is missing or the user or thread is unknown.
        s.on("messagecenter/create_ticket", q -> {
            JsonObject u = d.get("users", q.s("user_id"));
            if (u == null || q.s("title").isEmpty() || q.s("description").isEmpty() || d.get("ticket_types", q.s("subject")) == null) return "\"0\"";
            d.add("mc_threads", J.o("uid", J.s(u, "id"), "type", q.s("message_type"), "subject", q.s("subject"), "title", q.s("title"),
                    "name", Shapes.seller(u, "en"), "desc", q.s("description"), "read", "1"));
            return "\"1\"";
        });
        s.on("messagecenter/reply_in_thread", q -> {
            JsonObject u = d.get("users", q.s("user_id")), t = d.get("mc_threads", q.s("message_center_id"));
            if (u == null || t == null || !J.s(t, "uid").equals(J.s(u, "id")) || q.s("description").isEmpty()) return "\"0\"";
            d.add("mc_replies", J.o("thread", J.s(t, "id"), "name", Shapes.seller(u, "en"), "desc", q.s("description")));
            return "\"1\"";
        });
        s.on("messagecenter/count_read_notifications", q -> {
            String uid = q.s("user_id");
            return J.o("total_count", String.valueOf(unread(d, uid, null)), "msg_center_count", String.valueOf(unread(d, uid, "24")),
                    "announcement_count", String.valueOf(unread(d, uid, "25")), "notification_count", String.valueOf(unread(d, uid, "26")),
                    "promtion_count", String.valueOf(unread(d, uid, "27")));
        });
    }

    /** Threads of a user, newest first. */
    static List<JsonObject> threads(Store d, String uid) {
        List<JsonObject> l = d.where("mc_threads", "uid", uid);
        l.sort(Comparator.comparing((JsonObject t) -> J.s(t, "date")).reversed());
        return l;
    }

    /** ListingModel row; need_more "1" when the thread has replies to open. */
    static JsonObject row(JsonObject t, String name, String desc, String date, Store d) {
        return J.o("message_center_id", J.s(t, "id"), "message_type", J.s(t, "type"), "title", J.s(t, "title"), "name", name,
                "description", desc, "date", date, "need_more", d.where("mc_replies", "thread", J.s(t, "id")).isEmpty() ? "0" : "1");
    }

    /** Unread threads of a user, in one section or (type null) all. */
    static int unread(Store d, String uid, String type) {
        int n = 0;
        for (JsonObject t : d.where("mc_threads", "uid", uid)) if (!J.s(t, "read").equals("1") && (type == null || J.s(t, "type").equals(type))) n++;
        return n;
    }
}
