// Stand-in backend, live programs and the friend circle: a host's programs (publish, edit, view, lists, hot
// names), live types (from the starting data), and the host's friend-circle posts (sys/*news*). A program's
// stream settings come from the starting data ("live_configs": {id, live_url, data_json}, named by the
// program's current_config_id).
package server;

import static server.StandInServer.fail;
import static server.StandInServer.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class ProgramRoutes {

    private static final String[] RATES = {"exchange_rate", "excise_rate", "postal_rate", "server_rate"};

    static void register(final StandInServer s) {
        final Store st = s.store;

        s.user("lprogram/create_live_program", (r, me) -> {
            JSONObject p = new JSONObject();
            p.put("host_id", me.get("id"));
            p.put("current_viewer_number", 0);
            p.put("current_like_number", 0);
            p.put("live_status", 0);
            p.put("status", 0);
            p.put("max_viewer_number", r.i("max_viewer_number", 0));
            p.put("create_time", Store.now());
            String error = fill(st, r, p);
            if (error != null) return fail(error);
            st.insert("programs", p);
            return ok("直播节目发布成功", view(st, p));
        });

        s.user("lprogram/update_live_program", (r, me) -> {
            JSONObject p = mine(st, r, me);
            if (p == null) return fail("直播节目不存在");
            if (r.has("max_viewer_number")) p.put("max_viewer_number", r.i("max_viewer_number", 0));
            if (r.params.containsKey("store_name")) p.put("store_name", r.p("store_name"));
            String error = fill(st, r, p);
            return error != null ? fail(error) : ok("直播节目修改成功", view(st, p));
        });

        s.user("lprogram/delete_live_program_vedio", (r, me) -> {
            JSONObject p = mine(st, r, me);
            if (p == null) return fail("直播节目不存在");
            p.remove("video_id");
            return ok("视频已删除", null);
        });

        s.user("lprogram/get_live_program", (r, me) -> {
            JSONObject p = st.get("programs", r.p("live_program_id"));
            return p == null ? fail("直播节目不存在") : ok("获取直播节目成功", view(st, p));
        });

        s.user("lprogram/query_live_program_list", (r, me) -> ok("获取直播节目列表成功",
                StandInServer.page(r, programs(st, r.p("is_host"), me), p -> view(st, p))));

        s.user("lprogram/query_live_program_name_list", (r, me) -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject p : programs(st, r.p("is_me"), me)) list.add(view(st, p));
            return ok("获取直播节目成功", StandInServer.list(list));
        });

        s.open("lprogram/query_live_type_list", (r, me) -> ok("获取直播分类成功", StandInServer.list(st.all("live_types"))));

        s.open("lprogram/query_hot_program", (r, me) -> {
            List<JSONObject> rows = st.all("programs");
            rows.sort((a, b) -> b.getIntValue("current_viewer_number") - a.getIntValue("current_viewer_number"));
            JSONArray names = new JSONArray();
            JSONArray hosts = new JSONArray();
            for (JSONObject p : rows.subList(0, Math.min(10, rows.size()))) {
                if (!names.contains(p.get("name"))) names.add(p.get("name"));
                JSONObject host = st.get("users", p.get("host_id"));
                if (host != null && !hosts.contains(host.get("realname"))) hosts.add(host.get("realname"));
            }
            JSONObject result = new JSONObject();
            result.put("hot_program_name", names);
            result.put("hot_host", hosts);
            return ok("获取热门成功", result);
        });

        s.user("sys/create_news", (r, me) -> {
            JSONObject n = new JSONObject();
            boolean goods = false;
            for (int i = 1; i <= 4; i++) {
                String id = r.p("goods" + i + "_id");
                if (id == null || id.isEmpty()) continue;
                JSONObject g = st.get("goods", id);
                if (g == null || !Store.same(g.get("host_id"), me.get("id"))) return fail("商品不存在");
                n.put("goods" + i + "_id", id);
                goods = true;
            }
            String files = WebRoutes.fileIds(st, r.p("files"));
            if (files == null) return fail("文件不存在");
            if (!goods && files.isEmpty() && !r.has("content")) return fail("请输入内容");
            n.put("user_id", me.get("id"));
            n.put("content", r.p("content"));
            n.put("files", files);
            n.put("news_type", r.has("news_type") ? r.i("news_type", 0) : goods ? 3 : files.isEmpty() ? 0 : 1);
            n.put("up_list", new JSONArray());
            n.put("create_time", Store.now());
            st.insert("news", n);
            return ok("发布成功", newsView(st, n, r.base));
        });

        s.user("sys/query_news_by_my_list", (r, me) -> {
            List<JSONObject> rows = GoodsRoutes.newest(st.where("news", n -> Store.same(n.get("user_id"), me.get("id"))));
            return ok("获取朋友圈成功", StandInServer.page(r, rows, n -> newsView(st, n, r.base)));
        });

        s.user("sys/delete_news", (r, me) -> {
            JSONObject n = st.get("news", r.p("news_id"));
            if (n == null || !Store.same(n.get("user_id"), me.get("id"))) return fail("朋友圈不存在");
            st.remove("news", n);
            return ok("删除成功", null);
        });
    }

    /** What callers read of a program (LiveProgram): host, type, cover and video paths, stream settings, has_goods. */
    static JSONObject view(Store st, JSONObject p) {
        JSONObject v = Store.copy(p);
        JSONObject host = st.get("users", p.get("host_id"));
        if (host != null) {
            v.put("host__imusername", host.get("imusername"));
            v.put("host__realname", host.get("realname"));
            v.put("host__icon_url", host.get("icon_url"));
        }
        JSONObject type = st.get("live_types", p.get("livetype_id"));
        if (type != null) {
            v.put("livetype__name", type.get("name"));
            v.put("livetype__parent_id", type.get("parent_id"));
        }
        v.put("image__fileurl", WebRoutes.fileurl(st, p.get("image_id")));
        v.put("video__fileurl", WebRoutes.fileurl(st, p.get("video_id")));
        JSONObject config = st.get("live_configs", p.get("current_config_id"));
        if (config != null) {
            v.put("current_config__live_url", config.get("live_url"));
            Object data = config.get("data_json");
            v.put("current_config__data_json", data instanceof String || data == null ? data : JSON.toJSONString(data));
        }
        v.put("has_goods", !st.where("goods", g -> Store.same(g.get("liveprogram_id"), p.get("id"))).isEmpty());
        return v;
    }

    /** What callers read of a friend-circle post (CircleBean): poster, files (absolute urls on base), up to four goods, likers. */
    static JSONObject newsView(Store st, JSONObject n, String base) {
        JSONObject v = Store.copy(n);
        JSONObject u = st.get("users", n.get("user_id"));
        if (u != null) {
            v.put("user__realname", u.get("realname"));
            v.put("user__icon_url", u.get("icon_url"));
            v.put("user__imusername", u.get("imusername"));
        }
        v.put("files_json", WebRoutes.filesJson(st, n.get("files"), base));
        for (int i = 1; i <= 4; i++) {
            JSONObject g = st.get("goods", n.get("goods" + i + "_id"));
            if (g == null) continue;
            JSONObject gv = GoodsRoutes.view(st, g, null);
            v.put("goods" + i + "__name", gv.get("name"));
            v.put("goods" + i + "__price", gv.get("price"));
            v.put("goods" + i + "__small_image__fileurl", gv.get("small_image__fileurl"));
        }
        JSONArray likers = n.getJSONArray("up_list");
        v.put("up_num", likers == null ? 0 : likers.size());
        return v;
    }

    private static JSONObject mine(Store st, Req r, JSONObject me) {
        JSONObject p = st.get("programs", r.p("live_program_id"));
        return p != null && Store.same(p.get("host_id"), me.get("id")) ? p : null;
    }

    /** The user's programs when mine is "true", else all; newest first. */
    private static List<JSONObject> programs(Store st, String mine, JSONObject me) {
        List<JSONObject> rows = st.where("programs", p -> !"true".equals(mine) || Store.same(p.get("host_id"), me.get("id")));
        return GoodsRoutes.newest(rows);
    }

    /** Sets what publish and edit send; an image_id or video_id of "0" or "" means none. */
    private static String fill(Store st, Req r, JSONObject p) {
        if (!r.has("name")) return "请输入节目名称";
        if (r.has("livetype_id") && st.get("live_types", r.p("livetype_id")) == null) return "直播分类不存在";
        for (String media : new String[]{"image_id", "video_id"}) {
            if (r.i(media, 0) != 0 && st.get("files", r.p(media)) == null) return "文件不存在";
        }
        for (String rate : RATES) {
            if (r.has(rate) && StandInServer.cents(r.p(rate)) == null) return "请输入正确的数字";
        }
        p.put("name", r.p("name"));
        if (r.params.containsKey("desc")) p.put("desc", r.p("desc"));
        p.put("livetype_id", r.i("livetype_id", 0));
        for (String media : new String[]{"image_id", "video_id"}) {
            if (r.i(media, 0) != 0) p.put(media, r.p(media));
            else if (r.params.containsKey(media)) p.remove(media);
        }
        for (String rate : RATES) {
            if (r.has(rate)) p.put(rate, Double.parseDouble(r.p(rate).trim()));
        }
        for (String text : new String[]{"area_id", "area_money", "tag_list", "plan_start_time", "plan_end_time"}) {
            if (r.params.containsKey(text)) p.put(text, r.p(text));
        }
        p.put("update_time", Store.now());
        return null;
    }
}
