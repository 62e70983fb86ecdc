// Stand-in backend, uploads and the web bundle: nf/get_upload_files_url makes a file record with a key and a
// token; the Qiniu stand-in sends the bytes to qiniu/upload?key=&token= (raw body) and gets Qiniu's answer
// {hash, key}; files/<key> serves them back. phonegap/find_latest_version answers from the bundle_versions
// of the starting data ({code, url}).
package server;

import static server.StandInServer.fail;
import static server.StandInServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

final class WebRoutes {

    static void register(final StandInServer s) {
        final Store st = s.store;

        s.user("nf/get_upload_files_url", (r, me) -> {
            String type = r.has("filetype") ? r.p("filetype") : "png";
            JSONObject f = new JSONObject();
            f.put("filename", r.p("filename"));
            f.put("filetype", type);
            f.put("access_type", r.p("access_type"));
            f.put("bucket", r.p("access_type"));
            f.put("user_id", me.get("id"));
            f.put("token", st.token(16));
            f.put("create_time", Store.now());
            st.insert("files", f);
            f.put("key", "u" + me.get("id") + "/" + f.get("id") + "_" + st.token(4) + "." + type);
            JSONObject params = new JSONObject();
            params.put("key", f.get("key"));
            params.put("token", f.get("token"));
            JSONObject result = new JSONObject();
            result.put("fileid", f.get("id"));
            result.put("posturl", r.base + "qiniu/upload");
            result.put("params", params);
            return ok("获取上传路径成功", result);
        });

        s.raw("qiniu/upload", (ex, r) -> {
            JSONObject f = st.findBy("files", "key", r.p("key"));
            JSONObject out = new JSONObject();
            int code = 200;
            if (f == null || !Store.same(f.get("token"), r.p("token"))) {
                code = 401;
                out.put("error", "bad token");
            } else {
                st.blobs.put(f.getString("key"), r.body);
                f.put("size", r.body.length);
                f.put("is_active", true);
                out.put("hash", sha1(r.body));
                out.put("key", f.get("key"));
            }
            StandInServer.send(ex, code, "application/json", out.toJSONString().getBytes(StandardCharsets.UTF_8));
        });

        s.raw("files/", (ex, r) -> {
            byte[] bytes = st.blobs.get(r.path.substring("files/".length()));
            if (bytes == null) StandInServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else StandInServer.send(ex, 200, "application/octet-stream", bytes);
        });

        s.open("phonegap/find_latest_version", (r, me) -> {
            JSONObject latest = null;
            for (JSONObject v : st.all("bundle_versions")) {
                if (v.getIntValue("code") > r.i("code", 0) && (latest == null || v.getIntValue("code") > latest.getIntValue("code"))) {
                    latest = v;
                }
            }
            JSONObject result = new JSONObject();
            result.put("has_new", latest != null ? "true" : "false");
            if (latest != null) result.put("version_info", latest);
            return ok(latest != null ? "有新版本" : "已是最新版本", result);
        });
    }

    /** The stored path of a file (its key), relative as callers prefix it with an image host; null if none. */
    static String fileurl(Store st, Object fileId) {
        JSONObject f = st.get("files", fileId);
        return f == null ? null : f.getString("key");
    }

    /** Files as callers read them: {id, url, fileurl, name, filetype, size, ...}; url is absolute when base is given. */
    static JSONArray filesJson(Store st, Object ids, String base) {
        JSONArray out = new JSONArray();
        if (ids == null) return out;
        for (String id : String.valueOf(ids).split(",")) {
            JSONObject f = st.get("files", id.trim());
            if (f == null) continue;
            JSONObject v = Store.copy(f);
            v.remove("token");
            v.put("name", f.get("filename"));
            v.put("fileurl", f.get("key"));
            v.put("url", (base == null ? "" : base + "files/") + f.get("key"));
            out.add(v);
        }
        return out;
    }

    /** Checks that every id of a comma list names a file; the list cleaned of blanks, or null if one is unknown. */
    static String fileIds(Store st, String ids) {
        StringBuilder sb = new StringBuilder();
        if (ids == null) return "";
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            if (st.get("files", id.trim()) == null) return null;
            sb.append(sb.length() > 0 ? "," : "").append(id.trim());
        }
        return sb.toString();
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
