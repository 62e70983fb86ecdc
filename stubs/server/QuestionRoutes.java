// Stand-in backend, viewers' questions (lprogram/*subject*, *reply*): posts under a live program with their
// replies, likes (one a user), pinning and deleting. The program's host pins; an author or the host deletes.
package server;

import static server.StandInServer.fail;
import static server.StandInServer.ok;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class QuestionRoutes {

    static void register(final StandInServer s) {
        final Store st = s.store;

        s.user("lprogram/create_subject", (r, me) -> {
            if (st.get("programs", r.p("program_id")) == null) return fail("直播节目不存在");
            if (!r.has("title") && !r.has("content")) return fail("请输入内容");
            String images = WebRoutes.fileIds(st, r.p("img_ids"));
            if (images == null) return fail("图片不存在");
            JSONObject q = new JSONObject();
            q.put("program_id", r.i("program_id", 0));
            q.put("user_id", me.get("id"));
            q.put("title", r.p("title"));
            q.put("content", r.p("content"));
            q.put("img_ids", images);
            q.put("is_top", false);
            q.put("create_time", Store.now());
            st.insert("subjects", q);
            return ok("发布成功", view(st, q));
        });

        s.user("lprogram/query_subject_list", (r, me) -> {
            List<JSONObject> rows = GoodsRoutes.newest(st.where("subjects", q -> Store.same(q.get("program_id"), r.p("program_id"))));
            rows.sort((a, b) -> Boolean.compare(b.getBooleanValue("is_top"), a.getBooleanValue("is_top")));
            return ok("获取帖子列表成功", StandInServer.page(r, rows, q -> view(st, q)));
        });

        s.user("lprogram/get_subject", (r, me) -> {
            JSONObject q = st.get("subjects", r.p("id"));
            return q == null ? fail("帖子不存在") : ok("获取帖子成功", view(st, q));
        });

        s.user("lprogram/query_subject_reply_list", (r, me) -> {
            if (st.get("subjects", r.p("lsubject_id")) == null) return fail("帖子不存在");
            return ok("获取回复列表成功", StandInServer.page(r, replies(st, r.p("lsubject_id")), x -> replyView(st, x)));
        });

        s.user("lprogram/create_reply", (r, me) -> {
            JSONObject q = st.get("subjects", r.p("lsubject_id"));
            if (q == null) return fail("帖子不存在");
            String images = WebRoutes.fileIds(st, r.p("img_ids"));
            if (images == null) return fail("图片不存在");
            if (!r.has("content") && images.isEmpty()) return fail("请输入回复内容");
            JSONObject x = new JSONObject();
            x.put("lsubject_id", q.get("id"));
            x.put("user_id", me.get("id"));
            x.put("content", r.p("content"));
            x.put("img_ids", images);
            x.put("create_time", Store.now());
            st.insert("replies", x);
            return ok("回复成功", replyView(st, x));
        });

        s.user("lprogram/delete_reply", (r, me) -> {
            JSONObject x = st.get("replies", r.p("id"));
            if (x == null) return fail("回复不存在");
            if (!Store.same(x.get("user_id"), me.get("id")) && !isHost(st, st.get("subjects", x.get("lsubject_id")), me)) {
                return fail("没有权限删除该回复");
            }
            st.remove("replies", x);
            return ok("回复已删除", null);
        });

        s.user("lprogram/top_subject", (r, me) -> pin(st, r, me, true));
        s.user("lprogram/not_top_subject", (r, me) -> pin(st, r, me, false));

        s.user("lprogram/delete_subject", (r, me) -> {
            JSONObject q = st.get("subjects", r.p("id"));
            if (q == null) return fail("帖子不存在");
            if (!Store.same(q.get("user_id"), me.get("id")) && !isHost(st, q, me)) return fail("没有权限删除该帖子");
            for (JSONObject x : replies(st, q.getString("id"))) st.remove("replies", x);
            for (JSONObject like : st.where("subject_likes", l -> Store.same(l.get("lsubject_id"), q.get("id")))) {
                st.remove("subject_likes", like);
            }
            st.remove("subjects", q);
            return ok("帖子已删除", null);
        });

        s.user("lprogram/update_good", (r, me) -> {
            JSONObject q = st.get("subjects", r.p("id"));
            if (q == null) return fail("帖子不存在");
            if (!st.where("subject_likes", l -> Store.same(l.get("lsubject_id"), q.get("id"))
                    && Store.same(l.get("user_id"), me.get("id"))).isEmpty()) {
                return fail("已经点过赞了");
            }
            JSONObject like = new JSONObject();
            like.put("lsubject_id", q.get("id"));
            like.put("user_id", me.get("id"));
            like.put("create_time", Store.now());
            st.insert("subject_likes", like);
            return ok("点赞成功", null);
        });
    }

    /** What callers read of a post (Subjects): author, images as JSON text, counts and its first reply. */
    static JSONObject view(Store st, JSONObject q) {
        JSONObject v = Store.copy(q);
        author(st, v, q.get("user_id"));
        JSONObject program = st.get("programs", q.get("program_id"));
        if (program != null) v.put("program__name", program.get("name"));
        v.put("imgs_json", WebRoutes.filesJson(st, q.get("img_ids"), null).toJSONString());
        List<JSONObject> replies = replies(st, q.getString("id"));
        v.put("reply_num", replies.size());
        v.put("good_num", st.where("subject_likes", l -> Store.same(l.get("lsubject_id"), q.get("id"))).size());
        if (!replies.isEmpty()) {
            JSONObject first = replyView(st, replies.get(0));
            v.put("first_reply", first.get("content"));
            v.put("first_reply_imgs_json", first.get("imgs_json"));
            v.put("first_reply_user_id", first.get("user_id"));
            v.put("first_reply_user_url", first.get("user__icon_url"));
            v.put("first_reply_user_realname", first.get("user__realname"));
        }
        return v;
    }

    static JSONObject replyView(Store st, JSONObject x) {
        JSONObject v = Store.copy(x);
        author(st, v, x.get("user_id"));
        v.put("imgs_json", WebRoutes.filesJson(st, x.get("img_ids"), null).toJSONString());
        return v;
    }

    /** A post's replies, oldest first. */
    private static List<JSONObject> replies(Store st, String subjectId) {
        return st.where("replies", x -> Store.same(x.get("lsubject_id"), subjectId));
    }

    private static void author(Store st, JSONObject v, Object userId) {
        JSONObject u = st.get("users", userId);
        if (u != null) {
            v.put("user__realname", u.get("realname"));
            v.put("user__icon_url", u.get("icon_url"));
        }
    }

    private static boolean isHost(Store st, JSONObject subject, JSONObject me) {
        JSONObject program = subject == null ? null : st.get("programs", subject.get("program_id"));
        return program != null && Store.same(program.get("host_id"), me.get("id"));
    }

    private static JSONObject pin(Store st, Req r, JSONObject me, boolean top) {
        JSONObject q = st.get("subjects", r.p("id"));
        if (q == null) return fail("帖子不存在");
        if (!isHost(st, q, me)) return fail("只有主播可以置顶");
        q.put("is_top", top);
        return ok(top ? "已置顶" : "已取消置顶", null);
    }
}
