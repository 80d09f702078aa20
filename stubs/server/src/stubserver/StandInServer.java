// Stand-in for the app's backend: a small HTTP server (JDK HttpServer + Gson) answering the
// ApiInterface routes from seed data and from what the app sends, kept in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** One route: computes the answer (a Gson-serialisable object, or a String sent as is). */
    interface Route {
        Object run(Req q) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private StandInServer(String host, int port) throws IOException {
        store = Store.load();
        HomeRoutes.register(this);
        AccountRoutes.register(this);
        NotificationRoutes.register(this);
        CarRoutes.register(this);
        SearchRoutes.register(this);
        FinanceRoutes.register(this);
        OfferRoutes.register(this);
        NewsRoutes.register(this);
        VideoRoutes.register(this);
        SellRoutes.register(this);
        DashboardRoutes.register(this);
        ChatRoutes.register(this);
        MessageCenterRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static StandInServer start(String host, int port) {
        try {
            return new StandInServer(host, port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start on " + host + ":" + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The seed's single values (e.g. app_versions), for a run or a test to change. */
    public JsonObject conf() {
        return store.conf;
    }

    /** A table of the data, with what the app has sent so far. */
    public List<JsonObject> table(String name) {
        return store.t(name);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Registers a route by its path relative to the base URL, e.g. "car/brands"; extra path segments reach it as Req.seg. */
    void on(String path, Route r) {
        routes.put(path, r);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String body;
        try {
            Req q = new Req(ex);
            String path = q.path;
            Route r = routes.get(path);
            int cut = path.length();
            while (r == null && (cut = path.lastIndexOf('/', cut - 1)) > 0) {
                r = routes.get(path.substring(0, cut));
            }
            if (r == null) {
                code = 404;
                body = GSON.toJson(J.gen(0, "No such route: " + path));
            } else {
                q.seg = cut < path.length() ? path.substring(cut + 1).split("/") : new String[0];
                Object out;
                synchronized (store) {
                    out = r.run(q);
                }
                body = out instanceof String ? (String) out : GSON.toJson(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = GSON.toJson(J.gen(0, String.valueOf(e)));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (body.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    public static void main(String[] args) {
        String host = args.length > 0 ? args[0] : System.getProperty("host", "127.0.0.1");
        int port = Integer.parseInt(args.length > 1 ? args[1] : System.getProperty("port", "8080"));
        StandInServer s = start(host, port);
        System.out.println("Stand-in backend listening on http://" + host + ":" + s.port() + "/");
    }
}
