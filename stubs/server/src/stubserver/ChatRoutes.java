// Stand-in for the app's backend: buyer/seller chats about a car (channels and messages).
// A message's "seller" flag is "1" when the buyer wrote it and "0" when the seller did, as the
// app's two message adapters read it.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChatRoutes {
    /** The "source" the chat screens send: 1 seller side, 2 buyer side. */
    static final int SELLER = 1;

    private ChatRoutes() {
    }

    static void register(StandInServer s) {
        Store d = s.store;
        s.on("user/channeled_cars", q -> {
            String uid = q.s("uid"), lang = q.lang();
            boolean seller = q.i("source") == SELLER;
            Map<String, JsonObject> rows = new LinkedHashMap<>();
            for (JsonObject ch : channels(d, seller ? "seller" : "buyer", uid)) {
                String pid = J.s(ch, "pid");
                JsonObject car = d.get("cars", pid), other = d.get("users", J.s(ch, seller ? "buyer" : "seller"));
                JsonObject row = rows.get(seller ? pid : J.s(ch, "id"));
                if (row == null) {
                    String title = car == null ? "" : J.s(Shapes.car(d, car, lang, uid), "title");
                    row = J.o("product_id", pid, "product_name", title, "car_type", J.s(car, "type"),
                            "car_image", car == null ? "" : Shapes.photos(car).get("main_image"), "seller_id", J.n(other, "id"),
                            "seller_name", seller ? "" : Shapes.seller(other, lang), "channel_id", J.n(ch, "id"),
                            "date", last(d, ch) == null ? J.s(ch, "date") : J.s(last(d, ch), "date"), "notiifcation_count", "0");
                    rows.put(seller ? pid : J.s(ch, "id"), row);
                }
                row.addProperty("notiifcation_count", String.valueOf(J.n(row, "notiifcation_count") + unread(d, uid, ch)));
            }
            return list(q.page(new ArrayList<>(rows.values())));
        });
        // "seller" 0: the car's channels with its buyers (the seller's screen); 1: the user's own as a buyer.
        s.on("user/channels", q -> {
            String uid = q.s("uid");
            boolean asBuyer = q.i("seller") == 1;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject ch : channels(d, asBuyer ? "buyer" : "seller", uid)) {
                if (!J.s(ch, "pid").equals(q.s("product_id"))) continue;
                JsonObject other = d.get("users", J.s(ch, asBuyer ? "seller" : "buyer")), m = last(d, ch);
                out.add(J.o("message_channel_id", J.s(ch, "id"), "user_id", J.s(other, "id"), "sender_name", Shapes.seller(other, q.lang()),
                        "message", J.s(m, "msg"), "notification_count", String.valueOf(unread(d, uid, ch))));
            }
            return list(q.page(out));
        });
        s.on("user/chat_messages", q -> {
            JsonObject ch = d.get("channels", q.s("channel_id"));
            if (ch == null) return J.o("status_code", 0, "result", new ArrayList<>());
            for (JsonObject m : d.where("messages", "channel", J.s(ch, "id"), "to", q.s("user_id"))) m.addProperty("read", "1");
            List<JsonObject> page = messages(d, ch, q.i("limit_start"), q.i("limit_end"));
            return J.o("status_code", page.isEmpty() ? 0 : 1, "channel_id", J.n(ch, "id"), "result", page);
        });
        s.on("dealer/send_chat_message", q -> {
            String from = q.s("sender_id"), to = q.s("reciever_id");
            boolean byBuyer = q.i("seller") == 1;
            // A message is 1 to 1000 characters (the app checks the same before sending).
            if (q.s("msg").isEmpty() || q.s("msg").length() > 1000) return J.o("status_code", 0, "channel_id", q.i("channel_id"), "result", new ArrayList<>());
            JsonObject ch = q.i("channel_id") > 0 ? d.get("channels", q.s("channel_id")) : null;
            if (ch == null) ch = d.one("channels", "pid", q.s("pid"), "buyer", byBuyer ? from : to);
            if (ch == null) ch = d.add("channels", J.o("pid", q.s("pid"), "buyer", byBuyer ? from : to, "seller", byBuyer ? to : from));
            d.add("messages", J.o("channel", J.s(ch, "id"), "from", from, "to", to, "msg", q.s("msg"), "seller", byBuyer ? "1" : "0", "read", "0"));
            return J.o("status_code", 1, "channel_id", J.n(ch, "id"), "result", messages(d, ch, 0, 12));
        });
    }

    /** Channels where the user is the buyer or the seller, latest message first. */
    static List<JsonObject> channels(Store d, String side, String uid) {
        List<JsonObject> l = d.where("channels", side, uid);
        l.sort(Comparator.comparing((JsonObject ch) -> last(d, ch) == null ? J.s(ch, "date") : J.s(last(d, ch), "date")).reversed());
        return l;
    }

    static JsonObject last(Store d, JsonObject ch) {
        List<JsonObject> m = d.where("messages", "channel", J.s(ch, "id"));
        return m.isEmpty() ? null : m.get(m.size() - 1);
    }

    /** Messages of a channel, newest first (the chat list is laid out in reverse), paged. */
    static List<JsonObject> messages(Store d, JsonObject ch, int start, int count) {
        List<JsonObject> all = d.where("messages", "channel", J.s(ch, "id"));
        java.util.Collections.reverse(all);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : Req.page(all, start, count)) {
            out.add(J.o("message", J.s(m, "msg"), "date", J.s(m, "date"), "seller", J.s(m, "seller"),
                    "sender_name", Shapes.seller(d.get("users", J.s(m, "from")), "en")));
        }
        return out;
    }

    /** Unread messages sent to a user, in one channel or (ch null) in all. */
    static int unread(Store d, String uid, JsonObject ch) {
        return d.filter("messages", m -> J.s(m, "to").equals(uid) && J.s(m, "read").equals("0")
                && (ch == null || J.s(m, "channel").equals(J.s(ch, "id")))).size();
    }

    /** ChannelResponse / ChattedCarResponseModel: status_code 1 with rows, 0 when the page is empty. */
    private static JsonObject list(List<JsonObject> rows) {
        return J.o("status_code", rows.isEmpty() ? 0 : 1, "result", rows);
    }
}
