// Stand-in backend, accounts (sys/*): log in, register with an SMS code, reset the password with a mail code,
// change it, WeChat log in and binding, my user info. Codes are printed on the server's output, as the SMS or
// mail would carry them; a registration's SMS code stands for the phone it was sent to. A WeChat code names
// the WeChat user: its openid is "wx_" + code.
package server;

import static server.StandInServer.fail;
import static server.StandInServer.ok;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;

final class AccountRoutes {

    static void register(final StandInServer s) {
        final Store st = s.store;

        s.open("sys/simple_login", (r, me) -> {
            JSONObject u = st.findBy("users", "username", r.p("username"));
            if (u == null || !Store.same(u.get("password"), r.p("password"))) return fail("用户名或密码错误");
            if ("true".equals(r.p("is_live")) && Boolean.FALSE.equals(u.getBoolean("is_live"))) return fail("该用户不是主播");
            if (r.has("openid") && !bindWechat(st, r, u)) return fail("微信授权已失效，请重新授权");
            return ok("登录成功", view(u, r.login(u)));
        });

        s.user("sys/my_userinfo", (r, me) -> ok("获取用户信息成功", view(me, r.session())));

        s.open("sys/reg_live_user", (r, me) -> {
            String username = r.p("username");
            if (!r.has("username") || !r.has("password")) return fail("用户名和密码不能为空");
            if (st.findBy("users", "username", username) != null || st.findBy("users", "tel", username) != null) {
                return fail("该用户名已注册");
            }
            if (r.has("openid") && !Store.same(st.wxTokens.get(r.p("openid")), r.p("access_token"))) {
                return fail("微信授权已失效，请重新授权");
            }
            String tel = r.has("code") ? st.usePhoneCode(r.p("code")) : null;
            if (r.has("code") && tel == null) return fail("验证码错误");
            JSONObject u = new JSONObject();
            u.put("username", username);
            u.put("password", r.p("password"));
            u.put("realname", r.p("realname"));
            u.put("email", r.p("email"));
            if (tel != null) u.put("tel", tel);
            u.put("is_live", !"false".equals(r.p("is_live")));
            u.put("imusername", username);
            u.put("imuser_sign", st.token(24));
            u.put("impassword", st.token(8));
            u.put("division_proportion", 0);
            u.put("create_time", Store.now());
            st.insert("users", u);
            if (r.has("openid")) bindWechat(st, r, u);
            return ok("注册成功", view(u, r.login(u)));
        });

        s.open("sys/get_sms_code", (r, me) -> {
            String tel = r.p("tel");
            if (!signed(r, tel)) return fail("请求签名错误");
            if (st.findBy("users", "tel", tel) != null || st.findBy("users", "username", tel) != null) {
                return fail("该手机号已注册");
            }
            st.issueCode(tel);
            return ok("验证码已发送", null);
        });

        s.open("sys/get_pass_email_code", (r, me) -> {
            String email = r.p("email");
            if (!signed(r, email)) return fail("请求签名错误");
            if (st.findBy("users", "email", email) == null) return fail("该邮箱没有绑定用户");
            st.issueCode(email);
            return ok("验证码已发送到邮箱", null);
        });

        s.open("sys/change_password_by_email", (r, me) -> {
            JSONObject u = st.findBy("users", "email", r.p("email"));
            if (u == null || !st.useCode(r.p("email"), r.p("code"))) return fail("验证码错误");
            if (!r.has("newpassword")) return fail("新密码不能为空");
            u.put("password", r.p("newpassword"));
            return ok("密码已重置，请重新登录", null);
        });

        s.user("sys/change_password", (r, me) -> {
            if (!Store.same(me.get("password"), r.p("oldpassword"))) return fail("原密码错误");
            if (!r.has("newpassword")) return fail("新密码不能为空");
            me.put("password", r.p("newpassword"));
            return ok("密码修改成功", null);
        });

        s.open("sys/wx_login", (r, me) -> {
            if (!r.has("code")) return fail("微信授权失败");
            String openid = "wx_" + r.p("code");
            JSONObject result = new JSONObject();
            result.put("openid", openid);
            JSONObject u = st.findBy("users", "openid", openid);
            result.put("is_user", u != null);
            if (u != null) {
                result.put("sessionid", r.login(u));
            } else {
                String token = st.token(16);
                st.wxTokens.put(openid, token);
                result.put("access_token", token);
            }
            return ok(u != null ? "登录成功" : "请登录或注册以绑定微信", result);
        });
    }

    /** What callers read of a user (UserInfo), with the session in use; never the password. */
    static JSONObject view(JSONObject u, String sessionid) {
        JSONObject v = Store.copy(u);
        v.remove("password");
        v.put("sessionid", sessionid);
        return v;
    }

    /** Binds the WeChat user of a wx_login to an account, when its access token is the one issued. */
    private static boolean bindWechat(Store st, Req r, JSONObject u) {
        if (!Store.same(st.wxTokens.get(r.p("openid")), r.p("access_token"))) return false;
        st.wxTokens.remove(r.p("openid"));
        u.put("openid", r.p("openid"));
        return true;
    }

    /** telmd5 = UPPER(md5(value + "_sms_" + timeline)), as the app signs code requests. */
    private static boolean signed(Req r, String value) throws Exception {
        if (value == null || !r.has("timeline") || !r.has("telmd5")) return false;
        byte[] d = MessageDigest.getInstance("MD5").digest((value + "_sms_" + r.p("timeline")).getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) sb.append(String.format("%02X", b & 0xff));
        return sb.toString().equals(r.p("telmd5"));
    }
}
