// Stand-in for the app's backend: small JSON helpers (build objects, read fields, the answer envelopes).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class J {
    private J() {
    }

    /** An object from key/value pairs; a null value leaves the key out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], v(kv[i + 1]));
        }
        return o;
    }

    static JsonElement v(Object x) {
        if (x == null) return JsonNull.INSTANCE;
        if (x instanceof JsonElement) return (JsonElement) x;
        if (x instanceof Number) return new JsonPrimitive((Number) x);
        if (x instanceof Boolean) return new JsonPrimitive((Boolean) x);
        if (x instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object e : (Iterable<?>) x) a.add(v(e));
            return a;
        }
        if (x instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) x).entrySet()) o.add(String.valueOf(e.getKey()), v(e.getValue()));
            return o;
        }
        return new JsonPrimitive(String.valueOf(x));
    }

    /** A field as text, "" when absent or null. */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonObject o, String k) {
        return toInt(s(o, k));
    }

    static int toInt(String s) {
        return (int) toDouble(s);
    }

    static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A shown text in the asked language: the "k_ar" field for Arabic when present, else "k". */
    static String t(JsonObject o, String k, String lang) {
        String ar = s(o, k + "_ar");
        return "ar".equals(lang) && !ar.isEmpty() ? ar : s(o, k);
    }

    /** A string-array field. */
    static List<String> strs(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        return out;
    }

    /** GeneralResponse: status_code and status_message. */
    static JsonObject gen(int code, Object msg) {
        return o("status_code", code, "status_message", String.valueOf(msg));
    }

    /** The common list envelope: status_code 1, status_message "OK" and the result list. */
    static JsonObject ok(List<?> result) {
        return o("status_code", 1, "status_message", "OK", "result", result);
    }
}
