// Stand-in backend, goods (lgoods/*): a host's goods with their photos, on and off sale, lists by program
// and by host with filters, goods types (from the starting data), and the prices of a program's goods.
// Prices are stored in cents; callers type them in yuan.
package server;

import static server.StandInServer.fail;
import static server.StandInServer.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class GoodsRoutes {

    static void register(final StandInServer s) {
        final Store st = s.store;

        s.user("lgoods/create_goods", (r, me) -> {
            JSONObject p = st.get("programs", r.p("live_program_id"));
            if (r.i("live_program_id", 0) != 0 && (p == null || !Store.same(p.get("host_id"), me.get("id")))) {
                return fail("直播节目不存在");
            }
            JSONObject g = new JSONObject();
            g.put("host_id", me.get("id"));
            g.put("liveprogram_id", r.i("live_program_id", 0));
            g.put("sale_num", 0);
            g.put("status", 0);
            g.put("files", "");
            g.put("create_time", Store.now());
            String error = fill(st, r, g, false);
            if (error != null) return fail(error);
            st.insert("goods", g);
            return ok("商品创建成功", view(st, g, r.base));
        });

        s.user("lgoods/update_goods", (r, me) -> {
            JSONObject g = mine(st, r, me);
            if (g == null) return fail("商品不存在");
            String error = fill(st, r, g, true);
            return error != null ? fail(error) : ok("商品修改成功", view(st, g, r.base));
        });

        s.user("lgoods/get_goods_by_edit", (r, me) -> {
            JSONObject g = mine(st, r, me);
            return g == null ? fail("商品不存在") : ok("获取商品成功", view(st, g, r.base));
        });

        s.user("lgoods/add_files_goods", (r, me) -> {
            JSONObject g = mine(st, r, me);
            String add = WebRoutes.fileIds(st, r.p("files"));
            if (g == null || add == null) return fail(g == null ? "商品不存在" : "图片不存在");
            String files = g.getString("files");
            g.put("files", files == null || files.isEmpty() ? add : add.isEmpty() ? files : files + "," + add);
            g.put("update_time", Store.now());
            return ok("图片添加成功", view(st, g, r.base));
        });

        s.user("lgoods/delete_files_goods", (r, me) -> {
            JSONObject g = mine(st, r, me);
            if (g == null) return fail("商品不存在");
            List<String> files = new ArrayList<>(Arrays.asList(String.valueOf(g.get("files")).split(",")));
            if (!files.removeAll(Arrays.asList(String.valueOf(r.p("files")).split(",")))) return fail("图片不存在");
            g.put("files", String.join(",", files));
            g.put("update_time", Store.now());
            return ok("图片删除成功", view(st, g, r.base));
        });

        s.user("lgoods/up_goods", (r, me) -> setStatus(st, r, me, 0, "商品已上架"));
        s.user("lgoods/down_goods", (r, me) -> setStatus(st, r, me, 1, "商品已下架"));

        s.user("lgoods/query_goods_by_live_program_list", (r, me) -> {
            final Long low = r.has("start_price") ? StandInServer.cents(r.p("start_price")) : null;
            final Long high = r.has("end_price") ? StandInServer.cents(r.p("end_price")) : null;
            List<JSONObject> rows = st.where("goods", g ->
                    (r.has("live_program_id") ? Store.same(g.get("liveprogram_id"), r.p("live_program_id")) : Store.same(g.get("host_id"), me.get("id")))
                    && (!r.has("name") || String.valueOf(g.get("name")).contains(r.p("name")))
                    && (low == null || g.getLongValue("price") >= low)
                    && (high == null || g.getLongValue("price") <= high)
                    && (!r.has("goodstype_id") || ofType(st, g, r.p("goodstype_id")))
                    && (!r.has("status") || Store.same(g.get("status"), r.p("status"))));
            return ok("获取商品列表成功", StandInServer.page(r, newest(rows), g -> view(st, g, r.base)));
        });

        s.user("lgoods/query_goods_by_host_list", (r, me) -> {
            // status is sent as a boolean: false = 0 (on sale), true = 1
            final String status = "false".equals(r.p("status")) ? "0" : "true".equals(r.p("status")) ? "1" : r.p("status");
            List<JSONObject> rows = st.where("goods", g -> Store.same(g.get("host_id"), me.get("id"))
                    && (status == null || status.isEmpty() || Store.same(g.get("status"), status)));
            return ok("获取商品列表成功", StandInServer.page(r, newest(rows), g -> view(st, g, r.base)));
        });

        s.open("lgoods/query_goods_type_name_list", (r, me) -> ok("获取商品分类成功", StandInServer.list(st.all("goods_types"))));

        s.user("lgoods/query_goods_new_price_by_liveprogram_list", (r, me) -> {
            JSONObject p = st.get("programs", r.p("liveprogram_id"));
            if (p == null || !Store.same(p.get("host_id"), me.get("id"))) return fail("直播节目不存在");
            List<JSONObject> rows = st.where("goods", g -> Store.same(g.get("liveprogram_id"), p.get("id")));
            return ok("获取商品价格成功", StandInServer.page(r, newest(rows), g -> {
                JSONObject v = new JSONObject();
                v.put("id", g.get("id"));
                v.put("name", g.get("name"));
                v.put("old_price", g.get("price"));
                // as CreateProductActivity prices goods: area price × rates (floats there, in percent), to cents half-even
                double price = g.getLongValue("area_price") / 100.0 * p.getFloatValue("exchange_rate") * (1 + p.getFloatValue("excise_rate") * 0.01)
                        * (1 + p.getFloatValue("postal_rate") * 0.01) * (1 + p.getFloatValue("server_rate") * 0.01);
                v.put("new_price", new BigDecimal(price).setScale(2, RoundingMode.HALF_EVEN).movePointRight(2).longValue());
                return v;
            }));
        });

        s.user("lgoods/set_goods_new_price_by_liveprogram", (r, me) -> {
            JSONObject p = st.get("programs", r.p("liveprogram_id"));
            if (p == null || !Store.same(p.get("host_id"), me.get("id"))) return fail("直播节目不存在");
            JSONArray prices = JSON.parseArray(r.p("goods_price"));
            List<JSONObject> goods = new ArrayList<>();
            for (int i = 0; i < prices.size(); i++) {
                JSONObject g = st.get("goods", prices.getJSONObject(i).get("id"));
                if (g == null || !Store.same(g.get("liveprogram_id"), p.get("id"))) return fail("商品不在该直播节目中");
                if (prices.getJSONObject(i).getLongValue("new_price") < 0) return fail("价格不能小于0");
                goods.add(g);
            }
            for (int i = 0; i < goods.size(); i++) {
                goods.get(i).put("price", prices.getJSONObject(i).getLongValue("new_price"));
                goods.get(i).put("update_time", Store.now());
            }
            return ok("商品价格已更新", null);
        });
    }

    /** What callers read of goods (Product): the row plus joined names, the first photo and all photos. */
    static JSONObject view(Store st, JSONObject g, String base) {
        JSONObject v = Store.copy(g);
        JSONObject type = st.get("goods_types", g.get("goodstype_id"));
        if (type != null) v.put("goodstype__name", type.get("name"));
        JSONObject express = st.get("express_templates", g.get("express_template_id"));
        if (express != null) v.put("express_template__name", express.get("name"));
        JSONArray files = WebRoutes.filesJson(st, g.get("files"), base);
        v.put("files_json", files);
        if (!files.isEmpty()) v.put("small_image__fileurl", files.getJSONObject(0).get("fileurl"));
        return v;
    }

    private static JSONObject mine(Store st, Req r, JSONObject me) {
        JSONObject g = st.get("goods", r.p("goods_id"));
        return g != null && Store.same(g.get("host_id"), me.get("id")) ? g : null;
    }

    private static JSONObject setStatus(Store st, Req r, JSONObject me, int status, String message) {
        JSONObject g = mine(st, r, me);
        if (g == null) return fail("商品不存在");
        g.put("status", status);
        g.put("update_time", Store.now());
        return ok(message, null);
    }

    /** Sets the fields of a create or update; on update num is the stock left, so the total adds what was sold. An express_template_id of "0" means none. */
    private static String fill(Store st, Req r, JSONObject g, boolean update) {
        if (!r.has("name")) return "请输入商品名称";
        Long price = StandInServer.cents(String.valueOf(r.p("price")));
        Long areaPrice = r.has("area_price") ? StandInServer.cents(r.p("area_price")) : Long.valueOf(0);
        if (price == null || areaPrice == null || price < 0 || areaPrice < 0) return "请输入正确的价格";
        int num = r.i("num", -1);
        if (num < 0) return "请输入正确的数量";
        if (r.has("goodstype_id") && st.get("goods_types", r.p("goodstype_id")) == null) return "商品分类不存在";
        if (r.i("express_template_id", 0) != 0 && st.get("express_templates", r.p("express_template_id")) == null) return "运费模板不存在";
        String files = update ? g.getString("files") : WebRoutes.fileIds(st, r.p("files"));
        if (files == null) return "图片不存在";
        if (!update && files.isEmpty()) return "请上传商品图片";
        g.put("files", files);
        g.put("name", r.p("name"));
        g.put("desc", r.p("desc"));
        g.put("gg", r.p("gg"));
        g.put("area", r.p("area"));
        g.put("price", price);
        g.put("area_price", areaPrice);
        g.put("num", update ? num + g.getIntValue("sale_num") : num);
        g.put("goodstype_id", r.i("goodstype_id", 0));
        if (r.params.containsKey("express_template_id")) g.put("express_template_id", r.i("express_template_id", 0));
        g.put("update_time", Store.now());
        return null;
    }

    private static boolean ofType(Store st, JSONObject g, String typeId) {
        if (Store.same(g.get("goodstype_id"), typeId)) return true;
        JSONObject type = st.get("goods_types", g.get("goodstype_id"));
        return type != null && Store.same(type.get("parent_id"), typeId);
    }

    /** Last changed first. */
    static List<JSONObject> newest(List<JSONObject> rows) {
        Collections.reverse(rows);
        rows.sort((a, b) -> changed(b).compareTo(changed(a)));
        return rows;
    }

    private static String changed(JSONObject row) {
        return String.valueOf(row.get(row.get("update_time") != null ? "update_time" : "create_time"));
    }
}
