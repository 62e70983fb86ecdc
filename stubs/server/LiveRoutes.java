// Stand-in backend, chat and live room: the host's heartbeat that stores a program's like and viewer counts
// (read back by lprogram/get_live_program in ProgramRoutes). Chat and rooms themselves go through the
// Tencent stand-ins, not this server.
package server;

import static server.StandInServer.fail;
import static server.StandInServer.ok;

import com.alibaba.fastjson.JSONObject;

final class LiveRoutes {

    static void register(final StandInServer s) {
        final Store st = s.store;

        s.user("lprogram/update_viewer_like_live_program", (r, me) -> {
            JSONObject p = st.get("programs", r.p("live_program_id"));
            if (p == null || !Store.same(p.get("host_id"), me.get("id"))) return fail("直播节目不存在");
            int likes = r.i("current_like_number", -1);
            int viewers = r.i("current_viewer_number", -1);
            if (likes < 0 || viewers < 0) return fail("人数不正确");
            p.put("current_like_number", likes);
            p.put("current_viewer_number", viewers);
            return ok("更新成功", null);
        });
    }
}
