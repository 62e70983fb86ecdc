/*
 * Walks the intro, log-in, WeChat binding, registration, password reset and change, and the home
 * tabs through the real activities under Robolectric, with the StandInServer answering their
 * requests. setUp clears MySelfInfo's session and id, so each test starts logged out, and turns
 * the GPS provider on. Screens are built with JobsTestSupport.start, and taps go through click(),
 * which clears LUtils' double-click time first. The next screen is found with next(), which skips
 * permission prompts, and server answers are waited for with await. Results are checked in the
 * views, the latest toast and the server's store.
 */
package com.valmetor.livemogu.live1.activity;

import static com.valmetor.livemogu.live1.activity.JobsTestSupport.await;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.logIn;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.start;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.startServer;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.stopServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarolix.activity.AppWebViewActivity;
import com.drarolix.application.MyApplication;
import com.drarolix.common.sharepreference.MyPreferencesManager;
import com.drarolix.lfutils.LUtils;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.wxapi.WXEntryActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The start and the account jobs, through the activities against the stand-in server (stubs/server/start-data.json). */
@RunWith(RobolectricTestRunner.class)
public class AccountsJobsTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        app = RuntimeEnvironment.getApplication();
        MySelfInfo.getInstance().setSessionId(null);
        MySelfInfo.getInstance().setId(null);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    @Test
    public void launcherShowsTheIntroOnFirstStartThenLogIn() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // On a first start, the launcher's LoginActivity finishes at once and hands over to
        // GuidingActivity.
        assertTrue(start(LoginActivity.class, launch).isFinishing());
        Intent intro = next(GuidingActivity.class);
        GuidingActivity guide = start(GuidingActivity.class, intro);
        ViewPager pages = guide.findViewById(R.id.welcome_vp);
        assertEquals(70000, pages.getCurrentItem());
        assertEquals(Integer.MAX_VALUE, pages.getAdapter().getCount());

        // The intro's log-in button clears the first-start flag, so the same launch intent then
        // keeps LoginActivity open.
        click(guide, R.id.btn_login);
        assertFalse(MyPreferencesManager.getFirstStartFlag(app));
        assertTrue(guide.isFinishing());
        next(LoginActivity.class);
        LoginActivity login = start(LoginActivity.class, launch);
        assertFalse(login.isFinishing());
        assertEquals("登录", ((Button) login.findViewById(R.id.btn_login)).getText().toString());

        // Opened with fromMe, the intro just closes and starts nothing.
        GuidingActivity fromMe = start(GuidingActivity.class, new Intent(app, GuidingActivity.class).putExtra("fromMe", true));
        click(fromMe, R.id.btn_login);
        assertTrue(fromMe.isFinishing());
        assertNull(next());
    }

    @Test
    public void logInChecksItsFieldsThenGoesHomeWithTheServersSession() {
        LoginActivity login = startLogin();
        type(login, R.id.username_et, "seller01");
        type(login, R.id.password_et, "secret1");
        // The agreement box is checked first: with both fields filled and the box unchecked, the
        // agreement toast comes up.
        click(login, R.id.btn_login);
        assertEquals("请阅读示例开店协议并同意", ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.agree_cb)).setChecked(true);
        type(login, R.id.username_et, "");
        // An empty name is then refused locally, with no wait.
        click(login, R.id.btn_login);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

        type(login, R.id.username_et, "seller01");
        type(login, R.id.password_et, "wrong1");
        click(login, R.id.btn_login);
        // A wrong password is refused only by the server, so its toast is awaited, and no screen
        // may be started.
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next());

        type(login, R.id.password_et, "secret1");
        click(login, R.id.btn_login);
        await(() -> login.isFinishing());
        next(HomeActivity.class);
        // The session id the app keeps must map back to seller01 in the store, and the user's id
        // and real name must be held too.
        String session = MySelfInfo.getInstance().getSessionId();
        assertEquals("seller01", server.store.sessionUser(session).getString("username"));
        assertEquals("seller01", MySelfInfo.getInstance().getId());
        assertEquals("王小店", MyApplication.getHolder().getSPRealname());

        // the remembered account fills the name; its password is neither kept nor filled
        LoginActivity again = startLogin();
        // The iv button opens the popup of remembered accounts, and picking row 0 fills in only
        // the name.
        click(again, R.id.iv);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.lv);
        list.performItemClick(null, 0, 0);
        assertEquals("seller01", text(again, R.id.username_et));
        assertEquals("", text(again, R.id.password_et));
        assertNull(MyApplication.getInstance().getDaoSession().getAccountInfoDao().load("seller01").getPwd());
    }

    @Test
    public void anExpiredImTicketIsRefreshedAndTheLogInGoesOn() throws Exception {
        // With seller01's imuser_sign emptied in the store, logIn from JobsTestSupport must still
        // end on HomeActivity.
        server.store.findBy("users", "username", "seller01").put("imuser_sign", "");
        logIn(app, "seller01", "secret1");
        next(HomeActivity.class);
    }

    @Test
    public void agreementPageAndPermissionPrompts() {
        LoginActivity login = startLogin();
        // The agreement link opens a web page loaded from the app's assets, with its own title.
        click(login, R.id.open_protocol_tv);
        Intent page = next(AppWebViewActivity.class);
        AppWebViewActivity web = start(AppWebViewActivity.class, page);
        assertEquals("file:///android_asset/www/huaxun_protocol/huaxunxieyi.html",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("示例直购开店协议", text(web, R.id.web_title));

        // LoginActivity has asked for a permission on start; answering request 1001 with fine
        // location denied must bring up an alert about the location permission.
        assertNotNull(shadowOf(login).getLastRequestedPermission());
        login.onRequestPermissionsResult(1001, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("定位权限"));
    }

    @Test
    public void weChatLogInBindsAnUnknownUserThenGoesHome() {
        LoginActivity login = startLogin();
        ((CheckBox) login.findViewById(R.id.agree_cb)).setChecked(true);
        click(login, R.id.wx_btn);
        // Running WXEntryActivity leads to the next start, which is awaited because it follows a
        // server answer. For an unknown user it is a log-in screen carrying the openid to bind.
        start(WXEntryActivity.class, next(WXEntryActivity.class));
        Intent bind = await(() -> next());
        assertEquals("wx_code_wxuser", bind.getStringExtra("openid"));
        LoginActivity binding = start(LoginActivity.class, bind);
        // In binding mode the WeChat button is hidden, and a normal log-in binds that WeChat user
        // to seller01.
        assertEquals(View.GONE, binding.findViewById(R.id.wx_btn).getVisibility());
        type(binding, R.id.username_et, "seller01");
        type(binding, R.id.password_et, "secret1");
        click(binding, R.id.btn_login);
        await(() -> binding.isFinishing());
        next(HomeActivity.class);

        // Once logged out again, the same WeChat log-in must now go straight home with a session
        // for seller01.
        MySelfInfo.getInstance().setSessionId(null);
        click(startLogin(), R.id.wx_btn);
        start(WXEntryActivity.class, next(WXEntryActivity.class));
        Intent home = await(() -> next());
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("seller01", server.store.sessionUser(MySelfInfo.getInstance().getSessionId()).getString("username"));
    }

    @Test
    public void registerWithTheSmsCodeThenLogInAsTheNewAccount() throws Exception {
        RegisterActivity reg = start(RegisterActivity.class, new Intent(app, RegisterActivity.class));
        type(reg, R.id.username_et, "13800138000");
        click(reg, R.id.get_sms_code);
        // One second of looper time must already show the resend countdown on the button.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("重发 119'", text(reg, R.id.get_sms_code));
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // server.lastCode gives the code sent to that phone, and it is polled because sending is
        // asynchronous.
        String code = await(() -> server.lastCode("13800138000"));

        type(reg, R.id.username_et, "seller02");
        type(reg, R.id.realname_et, "赵新店");
        type(reg, R.id.email_et, "seller02@mail.example");
        type(reg, R.id.password_et, "secret2");
        type(reg, R.id.repassword_et, "secret3");
        click(reg, R.id.btn_register);
        // Mismatched passwords are refused before any request is sent, so no wait is needed.
        assertEquals("两次密码输入密码不一致", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.repassword_et, "secret2");
        type(reg, R.id.sms_code_et, "000000");
        click(reg, R.id.btn_register);
        // A wrong code is refused by the server.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(reg, R.id.sms_code_et, code);
        click(reg, R.id.btn_register);
        await(() -> reg.isFinishing());
        next(HomeActivity.class);
        // The phone that received the code is stored as tel, even though the user name was changed
        // after the code was sent.
        assertEquals("13800138000", server.store.findBy("users", "username", "seller02").getString("tel"));

        // Clearing the session logs out, so logIn can try the new account's password.
        MySelfInfo.getInstance().setSessionId(null);
        logIn(app, "seller02", "secret2");
        next(HomeActivity.class);
        assertEquals("seller02", server.store.sessionUser(MySelfInfo.getInstance().getSessionId()).getString("username"));

        // the phone the code went to may be the user name itself
        RegisterActivity byPhone = start(RegisterActivity.class, new Intent(app, RegisterActivity.class));
        type(byPhone, R.id.username_et, "13900139000");
        click(byPhone, R.id.get_sms_code);
        String code2 = await(() -> server.lastCode("13900139000"));
        // The other four fields are all set to secret3, so both passwords match.
        for (int id : new int[]{R.id.realname_et, R.id.email_et, R.id.password_et, R.id.repassword_et}) type(byPhone, id, "secret3");
        type(byPhone, R.id.sms_code_et, code2);
        click(byPhone, R.id.btn_register);
        await(() -> byPhone.isFinishing());
        assertEquals("13900139000", server.store.findBy("users", "tel", "13900139000").getString("username"));
    }

    @Test
    public void resetThePasswordWithAMailCodeThenChangeIt() {
        server.store.findBy("users", "username", "seller01").put("email", "s1@qq.cn"); // a short address
        ForgetPWDActivity reset = start(ForgetPWDActivity.class, new Intent(app, ForgetPWDActivity.class));
        type(reset, R.id.email_et, "s1@qq.cn");
        click(reset, R.id.get_sms_code);
        // The reset code goes to the email address and is read back the same way as phone codes.
        String code = await(() -> server.lastCode("s1@qq.cn"));
        type(reset, R.id.sms_code_et, code);
        type(reset, R.id.password_et, "newpass1");
        type(reset, R.id.repassword_et, "newpass1");
        click(reset, R.id.btn_register);
        await(() -> reset.isFinishing());
        // The store keeps the password as typed, so it can be compared directly.
        assertEquals("newpass1", server.store.findBy("users", "username", "seller01").getString("password"));

        // A session is made directly in the store, logging seller01 in without the log-in screen.
        MySelfInfo.getInstance().setSessionId(server.store.newSession(server.store.findBy("users", "username", "seller01")));
        ChangePwdActivity change = start(ChangePwdActivity.class, new Intent(app, ChangePwdActivity.class));
        type(change, R.id.old_pwd_et, "secret1");
        type(change, R.id.password_et, "changed12");
        type(change, R.id.repassword_et, "changed12");
        click(change, R.id.btn_ok);
        // The old password is checked against the reset one, so secret1 is refused.
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.old_pwd_et, "newpass1");
        click(change, R.id.btn_ok);
        await(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("changed12", server.store.findBy("users", "username", "seller01").getString("password"));
    }

    @Test
    public void homeSwitchesItsTabsByHideAndShow() {
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        // Building HomeActivity sets its static instance.
        assertEquals(home, HomeActivity.instance);
        ViewGroup tabs = home.findViewById(R.id.home_tabs);
        home.hideTabHost(true);
        assertEquals(View.GONE, tabs.getVisibility());
        home.hideTabHost(false);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // each tab joins when first shown; then only the chosen one is shown
        int count = tabs.getChildCount();
        for (int i = 0; i < count; i++) {
            home.switchTab(i);
            // For example, after switchTab(2) there are 3 fragments: 0 and 1 are hidden, 2 is
            // shown, and only child 2 of home_tabs is selected.
            assertEquals(i + 1, home.getSupportFragmentManager().getFragments().size());
            for (int j = 0; j <= i; j++) {
                assertEquals(j != i, home.getSupportFragmentManager().getFragments().get(j).isHidden());
                assertEquals(j == i, tabs.getChildAt(j).isSelected());
            }
        }
    }

    // ----- helpers -----

    private LoginActivity startLogin() {
        // Marks the intro as done, so LoginActivity stays open instead of handing over to
        // GuidingActivity as it does on a first start.
        MyPreferencesManager.setFirstStartFlag(app);
        return start(LoginActivity.class, new Intent(app, LoginActivity.class));
    }

    /** The next activity started, past the permission prompts. */
    private Intent next() {
        Intent intent;
        do {
            // Permission requests appear in Robolectric's started-activity queue with the
            // REQUEST_PERMISSIONS action and are skipped; null means nothing more was started.
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    private Intent next(Class<?> expected) {
        Intent intent = next();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        // Only the class name is compared, so the extras are left for the caller to check.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap, past LUtils' double-click guard. */
    private static void click(Activity activity, int id) {
        try {
            Field last = LUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // lastClickTime is static, so null is the target object. Setting it to 0 makes the
            // last tap look long past, so every click() counts even when several follow within the
            // guard's window.
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of letting taps be dropped without
            // notice.
            throw new AssertionError(e);
        }
        activity.findViewById(id).performClick();
        // Drains the looper so the click's posted work is done before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
