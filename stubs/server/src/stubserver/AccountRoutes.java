// Stand-in for the app's backend: accounts: login by e-mail and password, social login,
// password reset, sign-up, profile and password change, cities of a country.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(StandInServer s) {
        Store d = s.store;
        s.on("user/get_user", q -> {
            JsonObject u = d.one("users", "email", q.s("email").toLowerCase(), "password", q.s("password"));
            if (u == null || !q.has("password")) return users(d, null, "ar".equals(q.lang()) ? "البريد الإلكتروني أو كلمة المرور غير صحيحة" : "Wrong e-mail or password");
            d.add("sessions", J.o("uid", J.s(u, "id"), "via", "password"));
            return users(d, u, "OK");
        });
        s.on("user/social_user", q -> {
            // The account signed in before on that platform, else the one with that e-mail, else a new member.
            JsonObject u = q.has("social_id") ? d.one("users", "platform", q.s("platform"), "social_id", q.s("social_id")) : null;
            if (u == null && q.has("email")) u = d.one("users", "email", q.s("email").toLowerCase());
            if (u == null) {
                u = d.add("users", J.o("type", "3", "email", q.s("email").toLowerCase(), "password", "", "fname", q.s("fname"),
                        "lname", q.s("lname"), "gender", q.s("gender"), "phone", "", "city", "", "mobile_verified", "0",
                        "whatsapp", "", "show_mobile", "0", "newsletter", "0", "dob", ""));
            }
            u.addProperty("social_id", q.s("social_id"));
            u.addProperty("platform", q.s("platform"));
            u.addProperty("social_token", q.s("social_tok"));
            d.add("sessions", J.o("uid", J.s(u, "id"), "via", q.s("platform")));
            return users(d, u, "OK");
        });
        s.on("user/reset", q -> {
            JsonObject u = d.one("users", "email", q.s("email").toLowerCase());
            if (u == null) return J.gen(0, "ar".equals(q.lang()) ? "البريد الإلكتروني غير مسجل" : "This e-mail is not registered");
            d.add("password_requests", J.o("uid", J.s(u, "id"), "email", J.s(u, "email"), "kind", "reset"));
            return J.gen(1, "ar".equals(q.lang()) ? "أرسلنا رابط إعادة التعيين إلى بريدك" : "A reset link was sent to your e-mail");
        });
        s.on("user/cities", q -> J.ok(Shapes.spin(d.where("cities", "cid", q.s("cid")), q.lang())));
        s.on("user/create_user", q -> {
            if (d.one("users", "email", q.s("email").toLowerCase()) != null) {
                return users(d, null, "ar".equals(q.lang()) ? "البريد الإلكتروني مسجل مسبقا" : "This e-mail is already registered");
            }
            JsonObject u = d.add("users", J.o("type", q.has("usertype") ? q.s("usertype") : "3", "email", q.s("email").toLowerCase(),
                    "password", q.s("password"), "fname", q.s("fname"), "lname", q.s("lname"), "phone", q.s("phone"),
                    "gender", q.s("gender"), "newsletter", q.s("newsletter"), "city", q.s("city"), "whatsapp", q.s("whatsapp"),
                    "show_mobile", q.s("show_mobile"), "mobile_verified", q.has("phone") ? "1" : "0", "dob", "", "lang", q.lang()));
            return users(d, u, "OK");
        });
        s.on("user/my_info", q -> {
            JsonObject u = d.get("users", q.s("uid"));
            return u == null ? users(d, null, "No such user") : users(d, u, "OK");
        });
        s.on("user/edit_profile", q -> {
            JsonObject u = d.get("users", q.s("uid"));
            if (u == null) return J.gen(0, "No such user");
            for (String k : new String[]{"fname", "lname", "phone", "dob", "city", "newsletter", "mobile_verified", "whatsapp", "show_mobile"}) {
                u.addProperty(k, q.s(k));
            }
            return J.gen(1, "OK");
        });
        // Only uid and lang are sent: the server mails a link to set a new password.
        s.on("user/change_password", q -> {
            JsonObject u = d.get("users", q.s("uid"));
            if (u == null) return J.gen(0, "No such user");
            // As with reset, the link the reply announces is stood in for by a password_requests
            // record, here of kind change.
            d.add("password_requests", J.o("uid", J.s(u, "id"), "email", J.s(u, "email"), "kind", "change"));
            return J.gen(1, "ar".equals(q.lang()) ? "أرسلنا رابط تغيير كلمة المرور إلى بريدك" : "A link to change your password was sent to your e-mail");
        });
    }

    /** UserResponse: status_message "OK" with the user, or the reason and an empty list. */
    static JsonObject users(Store d, JsonObject u, String msg) {
        return J.o("status_code", u == null ? 0 : 1, "status_message", msg,
                "result", u == null ? new ArrayList<>() : Collections.singletonList(Shapes.user(d, u)));
    }
}
