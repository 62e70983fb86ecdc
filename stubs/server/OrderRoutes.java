// Stand-in backend, orders (lorder/*): the orders buyers placed with a host (from the starting data, table
// "orders": {user_id, host_id, live_program_id, status, goods_status, dispute_step, express_fee,
// items:[{goods_id, num, price}]}), listed by status and by program, and the host's express templates.
package server;

import static server.StandInServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

final class OrderRoutes {

    static void register(final StandInServer s) {
        final Store st = s.store;

        s.user("lorder/query_express_template_list", (r, me) -> ok("获取运费模板成功", StandInServer.list(
                st.where("express_templates", t -> t.get("host_id") == null || Store.same(t.get("host_id"), me.get("id"))))));

        s.user("lorder/query_user_order_list", (r, me) -> {
            List<JSONObject> rows = st.where("orders", o -> Store.same(o.get("host_id"), me.get("id"))
                    && in(o.get("status"), r.p("status")) && in(o.get("goods_status"), r.p("goods_status")));
            return ok("获取订单列表成功", StandInServer.page(r, GoodsRoutes.newest(rows), o -> view(st, o)));
        });

        s.user("lorder/query_user_order_by_programe_list", (r, me) -> {
            List<JSONObject> rows = st.where("orders", o -> Store.same(o.get("host_id"), me.get("id"))
                    && Store.same(o.get("live_program_id"), r.p("live_program_id"))
                    && in(o.get("status"), r.p("status")));
            return ok("获取订单列表成功", StandInServer.page(r, GoodsRoutes.newest(rows), o -> view(st, o)));
        });
    }

    /** What callers read of an order (UserOrder): buyer and host names, items with their goods, the totals. */
    static JSONObject view(Store st, JSONObject o) {
        JSONObject v = Store.copy(o);
        v.remove("items");
        JSONObject buyer = st.get("users", o.get("user_id"));
        if (buyer != null) {
            v.put("user__realname", buyer.get("realname"));
            v.put("user__icon_url", buyer.get("icon_url"));
        }
        JSONObject host = st.get("users", o.get("host_id"));
        if (host != null) v.put("host__realname", host.get("realname"));
        JSONArray items = new JSONArray();
        long price = 0;
        JSONArray stored = o.getJSONArray("items");
        for (int i = 0; stored != null && i < stored.size(); i++) {
            JSONObject item = Store.copy(stored.getJSONObject(i));
            JSONObject g = st.get("goods", item.get("goods_id"));
            if (g != null) {
                JSONObject gv = GoodsRoutes.view(st, g, null);
                for (String k : new String[]{"name", "gg", "price", "small_image__fileurl"}) {
                    if (item.get(k) == null) item.put(k, gv.get(k));
                }
                item.put("goods__liveprogram_id", g.get("liveprogram_id"));
                item.put("goods__sale_num", g.get("sale_num"));
            }
            item.put("goods_order_id", o.get("id"));
            price += item.getLongValue("price") * item.getIntValue("num");
            items.add(item);
        }
        v.put("goods_order_item_list", items);
        if (v.get("price") == null) v.put("price", price);
        if (v.get("real_price") == null) v.put("real_price", v.getLongValue("price") + v.getLongValue("express_fee"));
        return v;
    }

    /** True when value is one of a comma list, or the list is empty. */
    private static boolean in(Object value, String list) {
        return list == null || list.isEmpty() || Arrays.asList(list.split(",")).contains(String.valueOf(value));
    }
}
