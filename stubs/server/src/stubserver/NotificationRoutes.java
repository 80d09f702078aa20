// Stand-in for the app's backend: notification counters and push tokens.
package stubserver;

import com.google.gson.JsonObject;

final class NotificationRoutes {
    /** Notification sections the app clears: 11 enquiries, 12 price alerts. */
    static final String ENQUIRY = "11", PRICE = "12";

    private NotificationRoutes() {
    }

    static void register(StandInServer s) {
        Store d = s.store;
        s.on("car/fetch_notification_counts", q -> {
            String uid = q.s("user_id");
            int price = d.where("notifications", "uid", uid, "section", PRICE, "seen", "0").size();
            int enquiry = d.where("notifications", "uid", uid, "section", ENQUIRY, "seen", "0").size();
            int chat = ChatRoutes.unread(d, uid, null);
            int mc = MessageCenterRoutes.unread(d, uid, null);
            return J.o("total_notifications", String.valueOf(price + enquiry + chat + mc), "price_notifications", String.valueOf(price),
                    "inquiry_notifications", String.valueOf(enquiry), "chat_notifications", String.valueOf(chat),
                    "message_center_notifications", String.valueOf(mc));
        });
        // Marks a section's notifications seen: as many as "deduction" says (the count the app showed), oldest
        // first, or all of them when it is 0 or less.
        s.on("car/clear_notification_counter", q -> {
            int left = q.i("deduction") > 0 ? q.i("deduction") : Integer.MAX_VALUE;
            for (JsonObject n : d.where("notifications", "uid", q.s("user_id"), "section", q.s("section"), "seen", "0")) {
                if (left-- <= 0) break;
                n.addProperty("seen", "1");
            }
            return J.gen(1, "OK");
        });
        s.on("user/add_token", q -> token(d, q, ""));
        s.on("user/update_token", q -> token(d, q, q.s("previoustoken")));
    }

    /** Adds a notification for a user in a section (shown in the counters until cleared). */
    static void notify(Store d, String uid, String section, String ref) {
        d.add("notifications", J.o("uid", uid, "section", section, "ref", ref, "seen", "0"));
    }

    private static JsonObject token(Store d, Req q, String previous) {
        JsonObject t = previous.isEmpty() ? null : d.one("tokens", "token", previous);
        if (t == null) t = d.one("tokens", "token", q.s("token"));
        if (t == null) t = d.add("tokens", new JsonObject());
        t.addProperty("token", q.s("token"));
        t.addProperty("uid", q.s("uid"));
        t.addProperty("lang", q.lang());
        t.addProperty("app_type", q.s("app_type"));
        return J.gen(1, "OK");
    }
}
