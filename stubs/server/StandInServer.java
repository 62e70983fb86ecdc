// Stand-in for the app's backend, which can't be reached here: a plain JDK HTTP server with its data in
// memory (Store), answering every path the app calls with the envelope HttpResult reads:
// {success, status_code, message, result}. The paths are written in one file per area (AccountRoutes,
// GoodsRoutes, OrderRoutes, QuestionRoutes, ProgramRoutes, LiveRoutes, WebRoutes).
// Start: main [port] [starting-data.json]; tests: StandInServer.startOnFreePort(json) and point the app at
// it with System.setProperty("livemogu.server", server.url()).
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class StandInServer {

    /** A path's work. me is the logged-in user (never null for paths added with user()). */
    public interface Route {
        JSONObject handle(Req r, JSONObject me) throws Exception;
    }

    /** A path that answers with something other than the envelope (uploads, files). */
    public interface Raw {
        void handle(HttpExchange ex, Req r) throws IOException;
    }

    public final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Raw> raws = new LinkedHashMap<>();
    private HttpServer http;
    private boolean verbose;

    public StandInServer() {
        AccountRoutes.register(this);
        GoodsRoutes.register(this);
        OrderRoutes.register(this);
        QuestionRoutes.register(this);
        ProgramRoutes.register(this);
        LiveRoutes.register(this);
        WebRoutes.register(this);
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with optional starting data (JSON text). */
    public static StandInServer start(int port, String startingData) throws IOException {
        StandInServer s = new StandInServer();
        if (startingData != null) s.store.load(startingData);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public static StandInServer startOnFreePort(String startingData) throws IOException {
        return start(0, startingData);
    }

    /** Usage: [port, default 8080] [starting-data.json] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String data = args.length > 1 ? new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8) : null;
        StandInServer s = start(port, data);
        s.verbose = true;
        System.out.println("stand-in server on " + s.url() + " (run the app with -Dlivemogu.server=" + s.url() + ")");
    }

    /** e.g. http://127.0.0.1:8080/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last code sent to a phone number or mail address and not yet used (what the SMS or mail would say). */
    public String lastCode(String to) {
        return store.codes.get(to);
    }

    /** A path anyone may call. */
    public void open(String path, Route route) {
        routes.put(path, route);
    }

    /** A path that needs a logged-in user. */
    public void user(String path, final Route route) {
        routes.put(path, (r, me) -> me == null ? answer(false, 2, "请先登录", null) : route.handle(r, me));
    }

    /** A path (prefix) answered without the envelope. */
    public void raw(String prefix, Raw raw) {
        raws.put(prefix, raw);
    }

    // ----- the envelope -----

    public static JSONObject ok(String message, Object result) {
        return answer(true, 0, message, result);
    }

    public static JSONObject fail(String message) {
        return answer(false, 1, message, null);
    }

    static JSONObject answer(boolean success, int status, String message, Object result) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        o.put("success", success);
        o.put("status_code", status);
        o.put("message", message);
        if (result != null) o.put("result", result);
        return o;
    }

    /** A list as callers page it: {list, page_index, page_count, total}; page size from page_size or page_count. */
    public static JSONObject page(Req r, List<JSONObject> rows, Function<JSONObject, JSONObject> view) {
        int size = Math.max(1, r.i("page_size", r.i("page_count", 10)));
        int index = Math.max(1, r.i("page_index", 1));
        List<JSONObject> list = new ArrayList<>();
        for (int i = (index - 1) * size; i < Math.min(rows.size(), index * size); i++) {
            list.add(view.apply(rows.get(i)));
        }
        JSONObject o = list(list);
        o.put("page_index", index);
        o.put("page_count", Math.max(1, (rows.size() + size - 1) / size));
        o.put("total", rows.size());
        return o;
    }

    /** A whole list: {list}. */
    public static JSONObject list(List<JSONObject> rows) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        o.put("list", rows);
        return o;
    }

    /** Money typed in yuan ("19.99") as cents (1999); null when it isn't a number. */
    public static Long cents(String yuan) {
        try {
            return Math.round(Double.parseDouble(yuan.trim()) * 100);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ----- serving -----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Req r = new Req(store, ex, path, readAll(ex.getRequestBody()));
            for (Map.Entry<String, Raw> e : raws.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    e.getValue().handle(ex, r);
                    return;
                }
            }
            Route route = routes.get(path);
            JSONObject out;
            int code = 200;
            try {
                out = route == null ? fail("没有这个接口: " + path) : route.handle(r, r.user());
                if (route == null) code = 404;
            } catch (Exception e) {
                out = fail("服务器错误: " + e);
                code = 500;
            }
            if (verbose) System.out.println(ex.getRequestMethod() + " /" + path + " " + r.params.keySet() + " -> " + out);
            if (r.newSession != null) ex.getResponseHeaders().add("Set-Cookie", "sessionid=" + r.newSession + "; Path=/");
            send(ex, code, "application/json; charset=utf-8", out.toJSONString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
