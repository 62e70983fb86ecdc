// Stand-in backend: one request to the stand-in server, its query and form parameters and its session.
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class Req {

    public final String path;
    public final Map<String, String> params = new HashMap<>();
    public final byte[] body;
    /** This server as the caller reached it, e.g. http://127.0.0.1:8080/ */
    public final String base;
    final Store store;
    private final String cookieSession;
    /** Set by a login: sent back to the caller as the sessionid cookie. */
    String newSession;

    Req(Store store, HttpExchange ex, String path, byte[] body) throws UnsupportedEncodingException {
        this.store = store;
        this.path = path;
        this.body = body;
        this.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        parse(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, "UTF-8"));
        }
        String session = null;
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("sessionid")) session = kv[1];
            }
        }
        cookieSession = session;
    }

    public String p(String key) {
        return params.get(key);
    }

    /** True when the parameter is there and not empty. */
    public boolean has(String key) {
        String v = params.get(key);
        return v != null && !v.isEmpty();
    }

    public int i(String key, int def) {
        try {
            return has(key) ? Integer.parseInt(p(key).trim()) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The session in use: the sessionid parameter, else the sessionid cookie. */
    public String session() {
        if (newSession != null) return newSession;
        if (has("sessionid") && store.sessionUser(p("sessionid")) != null) return p("sessionid");
        return cookieSession;
    }

    /** The logged-in user, or null. */
    public JSONObject user() {
        return store.sessionUser(session());
    }

    /** Starts a session for the user; the answer carries it as a cookie too. */
    public String login(JSONObject user) {
        newSession = store.newSession(user);
        return newSession;
    }

    private void parse(String raw) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }
}
