// Stand-in for the app's backend: the data store. Loads the seed data (server-data/ on the class
// path, or the folder stubs/server/data) and keeps everything the app sends in memory.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {
    static final String[] FILES = {"catalog.json", "users.json", "cars.json", "offers.json", "media.json", "activity.json"};

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Single values of the seed (e.g. the latest app versionCode per app_type). */
    final JsonObject conf = new JsonObject();

    static Store load() throws IOException {
        Store st = new Store();
        String dir = System.getProperty("data.dir");
        File folder = dir != null ? new File(dir) : null;
        if (folder == null && Store.class.getClassLoader().getResource("server-data/" + FILES[0]) == null) {
            for (String c : new String[]{"stubs/server/data", "data", "../stubs/server/data", "../../stubs/server/data"}) {
                if (new File(c, FILES[0]).isFile()) folder = new File(c);
            }
            if (folder == null) throw new IOException("seed data not found: set -Ddata.dir=.../stubs/server/data");
        }
        for (String f : FILES) {
            try (InputStream in = folder != null ? new FileInputStream(new File(folder, f))
                    : Store.class.getClassLoader().getResourceAsStream("server-data/" + f)) {
                JsonObject root = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                    if (e.getValue().isJsonArray()) {
                        for (JsonElement x : e.getValue().getAsJsonArray()) st.t(e.getKey()).add(x.getAsJsonObject());
                    } else {
                        st.conf.add(e.getKey(), e.getValue());
                    }
                }
            }
        }
        return st;
    }

    /** A table (created empty when new). */
    List<JsonObject> t(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows of a table matching every key/value pair given. */
    List<JsonObject> where(String table, String... kv) {
        return filter(table, o -> {
            for (int i = 0; i + 1 < kv.length; i += 2) if (!J.s(o, kv[i]).equals(kv[i + 1])) return false;
            return true;
        });
    }

    List<JsonObject> filter(String table, Predicate<JsonObject> p) {
        return t(table).stream().filter(p).collect(Collectors.toList());
    }

    /** The first row matching the pairs, or null. */
    JsonObject one(String table, String... kv) {
        List<JsonObject> l = where(table, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    /** A row by its "id", or null. */
    JsonObject get(String table, String id) {
        return one(table, "id", id);
    }

    /** Adds a row with the next free numeric id and the current time; returns the row. */
    JsonObject add(String table, JsonObject row) {
        int max = 0;
        for (JsonObject o : t(table)) max = Math.max(max, J.n(o, "id"));
        row.addProperty("id", String.valueOf(max + 1));
        if (!row.has("date")) row.addProperty("date", now());
        t(table).add(row);
        return row;
    }

    boolean remove(String table, String... kv) {
        return t(table).removeAll(where(table, kv));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
