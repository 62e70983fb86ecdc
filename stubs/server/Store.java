// Stand-in backend: the data of the stand-in server, all in memory. Tables of JSON rows (users, programs,
// goods, orders, ...) start empty or from a JSON file of starting data ({"table":[rows], ...}); sessions,
// issued codes and uploaded files live beside them.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public final class Store {

    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** session id -> user id */
    final Map<String, Object> sessions = new ConcurrentHashMap<>();
    /** phone number or mail address -> the last code sent to it */
    final Map<String, String> codes = new ConcurrentHashMap<>();
    /** WeChat openid -> the access token issued with it */
    final Map<String, String> wxTokens = new ConcurrentHashMap<>();
    /** upload key -> bytes */
    final Map<String, byte[]> blobs = new ConcurrentHashMap<>();

    /** Loads starting data: a JSON object whose keys are table names and whose values are arrays of rows. */
    public synchronized void load(String json) {
        JSONObject data = JSON.parseObject(json);
        for (String table : data.keySet()) {
            JSONArray rows = data.getJSONArray(table);
            for (int i = 0; i < rows.size(); i++) {
                insert(table, rows.getJSONObject(i));
            }
        }
    }

    /** The rows of a table (a copy of the list; the rows themselves are live). */
    public synchronized List<JSONObject> all(String table) {
        return new ArrayList<>(rows(table));
    }

    public synchronized List<JSONObject> where(String table, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows(table)) {
            if (test.test(row)) out.add(row);
        }
        return out;
    }

    /** The row whose id reads as the given value, or null. */
    public JSONObject get(String table, Object id) {
        return findBy(table, "id", id);
    }

    public synchronized JSONObject findBy(String table, String key, Object value) {
        if (value == null) return null;
        for (JSONObject row : rows(table)) {
            if (same(row.get(key), value)) return row;
        }
        return null;
    }

    /** Adds a row, giving it the next id when it has none. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        int last = lastIds.containsKey(table) ? lastIds.get(table) : 0;
        Integer id = row.getInteger("id");
        if (id == null) {
            id = last + 1;
            row.put("id", id);
        }
        lastIds.put(table, Math.max(last, id));
        rows(table).add(row);
        return row;
    }

    public synchronized boolean remove(String table, JSONObject row) {
        return rows(table).remove(row);
    }

    /** The user a session id belongs to, or null. */
    public JSONObject sessionUser(String sessionid) {
        Object userId = sessionid == null ? null : sessions.get(sessionid);
        return userId == null ? null : get("users", userId);
    }

    public String newSession(JSONObject user) {
        String sid = token(16);
        sessions.put(sid, user.get("id"));
        return sid;
    }

    /** Issues a six-digit code for a phone number or mail address, replacing the one sent before. */
    public String issueCode(String to) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(to, code);
        System.out.println("[stand-in server] code for " + to + ": " + code);
        return code;
    }

    /** Checks a code sent to a phone number or mail address; a code that matches is used up. */
    public boolean useCode(String to, String code) {
        return to != null && code != null && !code.isEmpty() && codes.remove(to, code);
    }

    /** Uses up a code sent by SMS, to whichever phone number; answers that number, or null. */
    public String usePhoneCode(String code) {
        for (String to : codes.keySet()) {
            if (!to.contains("@") && useCode(to, code)) return to;
        }
        return null;
    }

    public String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A copy of a row to add joined fields to, leaving the stored row as it is. */
    public static JSONObject copy(JSONObject row) {
        return new JSONObject(new LinkedHashMap<>(row));
    }

    public static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    private List<JSONObject> rows(String table) {
        List<JSONObject> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(table, rows);
        }
        return rows;
    }
}
