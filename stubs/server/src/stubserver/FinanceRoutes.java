// Stand-in for the app's backend: finance and insurance (form lists, loan and insurance
// requests, insurance offers, slides and partners, finance landing entries).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FinanceRoutes {
    private FinanceRoutes() {
    }

    static void register(StandInServer s) {
        Store d = s.store;
        String[][] lists = {{"vehicle_types", "vehicle_types"}, {"make", "brands"}, {"work_sectors", "work_sectors"},
                {"employment_length", "employment_length"}, {"monthly_income", "monthly_income"}, {"plate_type", "plate_type"},
                {"seat_capacity", "seat_capacity"}, {"nationalities", "nationalities"}, {"vehicle_use_type", "vehicle_use_type"},
                {"insurance_types", "insurance_types"}};
        for (String[] l : lists) s.on("financialrequest/" + l[0], q -> J.ok(Shapes.spin(d, l[1], q.lang())));
        s.on("financialrequest/models", q -> J.ok(Shapes.spin(d.where("models", "bid", q.s("bid")), q.lang())));
        s.on("financialrequest/cities", q -> J.ok(Shapes.spin(d.where("cities", "cid", q.s("id")), q.lang())));
        // Every field the form sends is kept as one request.
        s.on("financialrequest/loan_apply", q -> request(d, "loan_requests", q));
        s.on("financialrequest/insurance_apply", q -> request(d, "insurance_requests", q));
        for (String t : new String[]{"insurance_offers", "insurance_slider", "insurance_partners"}) {
            s.on("financialrequest/" + t, q -> {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject r : d.t(t)) {
                    out.add(J.o("title", J.t(r, "title", q.lang()), "description", J.t(r, "description", q.lang()), "img", J.s(r, "img"), "url", J.s(r, "url")));
                }
                return J.ok(out);
            });
        }
        s.on("car/finance_features", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : d.t("finance_features")) out.add(J.o("key", J.s(f, "key"), "value", J.t(f, "title", q.lang())));
            return J.ok(out);
        });
    }

    static JsonObject request(Store d, String table, Req q) {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, List<String>> e : q.params().entrySet()) r.addProperty(e.getKey(), String.join(",", e.getValue()));
        d.add(table, r);
        return J.gen(1, "OK");
    }
}
