// Stand-in for the app's backend: one request as Retrofit sends it (query string, form fields,
// multipart parts with uploaded files, extra path segments).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {
    final String method, path;
    /** The server's address as the app called it, e.g. "http://127.0.0.1:8080/" (links to pages it serves). */
    final String base;
    String[] seg = new String[0];
    /** Parameters by name; a trailing "[]" is dropped, so "bid[]" and "bid" are one list. */
    private final Map<String, List<String>> p = new LinkedHashMap<>();
    /** Uploaded files by part name: the file name and its bytes. */
    final Map<String, String> fileNames = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();

    /** A request without an exchange, filled through params() (e.g. a saved search). */
    Req() {
        method = "GET";
        path = "";
        base = "";
    }

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        String raw = ex.getRequestURI().getRawPath();
        path = raw.replaceAll("^/+|/+$", "");
        base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        parseUrlEncoded(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (body.length > 0) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void put(String k, String v) {
        if (k.endsWith("[]")) k = k.substring(0, k.length() - 2);
        p.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
    }

    private void parseUrlEncoded(String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");

    private void parseMultipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), data = part.substring(split + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher n = NAME.matcher(head), f = FILE.matcher(head);
            if (!n.find()) continue;
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (f.find()) {
                fileNames.put(n.group(1), f.group(1));
                files.put(n.group(1), bytes);
            } else {
                put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** First value of a parameter, "" when absent. */
    String s(String k) {
        List<String> v = p.get(k);
        return v == null || v.isEmpty() ? "" : v.get(0).trim();
    }

    /** A parameter as an int, 0 when absent or not a number. */
    int i(String k) {
        return J.toInt(s(k));
    }

    /** All set values of a list parameter ("k[]" or "k"); comma-separated values are split; "0" and negatives mean "any" and are left out. */
    List<String> l(String k) {
        List<String> out = new ArrayList<>();
        for (String v : p.getOrDefault(k, Collections.emptyList())) {
            for (String x : v.split(",")) if (!x.trim().isEmpty() && !x.trim().equals("0") && !x.trim().startsWith("-")) out.add(x.trim());
        }
        return out;
    }

    boolean has(String k) {
        return !s(k).isEmpty();
    }

    Map<String, List<String>> params() {
        return p;
    }

    String lang() {
        String l = s("lang");
        if (l.isEmpty() && seg.length > 0) l = seg[0];
        return "ar".equals(l) ? "ar" : "en";
    }

    /** Pages a list by limit_start (offset) and limit_end (count); a count of 0 or less means the rest. */
    <T> List<T> page(List<T> all) {
        return page(all, i("limit_start"), i("limit_end"));
    }

    static <T> List<T> page(List<T> all, int start, int count) {
        int from = Math.max(0, Math.min(start, all.size()));
        int to = count <= 0 ? all.size() : Math.min(all.size(), from + count);
        return new ArrayList<>(all.subList(from, to));
    }
}
