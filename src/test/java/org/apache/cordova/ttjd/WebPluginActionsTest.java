/*
 * Drives the Cordova page's plugin actions the way the page's own script does: a
 * PhoneGapMainActivity opens a page, the bridge secret is taken from the gap_init prompt, and each
 * action goes through the bridge's exec. Answers may come back in the call's return value or later
 * from retrieveJsMessages, so await merges both and picks the message for one callback id. Actions
 * that start screens are checked through the next started intent. A local HTTP server from
 * JobsTestSupport holds the files used by the upload and download tests, and tearDown stops both
 * the page and the server.
 */
package org.apache.cordova.ttjd;

import static com.valmetor.livemogu.live1.activity.JobsTestSupport.startServer;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.stopServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.drarolix.activity.ImagePagerActivity;
import com.drarolix.activity.PhoneGapMainActivity;
import com.drarolix.activity.VedioPlayActivity;
import com.drarolix.common.dialog.CitysPickerDialogCustom;
import com.tencent.TIMConversationType;
import com.tencent.qcloud.timchat.ui.ChatActivity;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.activity.HomeActivity;
import com.view.KWheel.WheelView;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Map;

import org.apache.cordova.ExposedJsApi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** The page's plugin actions, called as the page's bridge calls them (SystemExposedJsApi.exec, i.e. PluginManager.exec). */
@RunWith(RobolectricTestRunner.class)
public class WebPluginActionsTest {

    private StandInServer server;
    private ActivityController<PhoneGapMainActivity> page;
    private PhoneGapMainActivity activity;
    private ExposedJsApi bridge;
    /**
     * The value every bridge call must pass; the bridge hands it out in answer to the gap_init
     * prompt.
     */
    private int secret;
    /**
     * Counter that makes each callback id unique within a test.
     */
    private int calls;

    @Before
    public void setUp() throws Exception {
        // The server starts with two stored files, each with its key and token; the upload and
        // download tests use these same pairs.
        server = startServer("{\"files\":[{\"key\":\"k1\",\"token\":\"t1\"},{\"key\":\"doc/a.pdf\",\"token\":\"t2\"}]}");
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so that no action stops to ask for a permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Field roots = FileProvider.class.getDeclaredField("sCache"); // static: it keeps an earlier test's app folders
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        PhoneGapMainActivity.isActive = true;
        // The url and get_parms extras choose the page to load and its query.
        page = Robolectric.buildActivity(PhoneGapMainActivity.class, new Intent(app, PhoneGapMainActivity.class)
                .putExtra("url", "goods.html").putExtra("get_parms", "goods_id=1")).setup();
        activity = page.get();
        // Runs the main-thread work that setup posted before the web view is looked up.
        idle();
        WebView web = (WebView) activity.findViewById(100);
        JsPromptResult init = new JsPromptResult(r -> { });
        // The answer to this prompt is the bridge secret as a decimal string; without it every
        // exec call would be refused.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, "file:///android_asset/www/goods.html", "", "gap_init:0", init);
        secret = Integer.parseInt(init.getStringResult());
        // The object the page's script calls as _cordovaNative; exec and retrieveJsMessages are
        // reached through it.
        bridge = (ExposedJsApi) shadowOf(web).getJavascriptInterface("_cordovaNative");
    }

    @After
    public void tearDown() {
        page.pause().stop().destroy(); // as leaving it: Cordova's page-load timeout no longer fires
        stopServer(server);
    }

    @Test
    public void deviceAndVersionActionsAnswer() throws Exception {
        // get_sim answers with this subscriber id, behind the "s" prefix that marks a string
        // payload.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
        assertTrue(exec("Ttjd", "wifi_information", "[]").startsWith("S01 {\"ssid\":"));
        assertEquals("S01 s460001234567890", exec("Ttjd", "get_sim", "[]"));
        assertTrue(exec("Ttjd", "get_net_status", "[]").matches("S01 n[012]"));
        assertEquals("S01 {\"versioncode\":32}", exec("Ttjd", "get_native_version", "[]"));
        assertEquals("S01 {}", exec("Ttjd", "get_currrent_version", "[]"));
        assertEquals("S01 sOK", exec("Ttjd", "loading_finished", "[]"));
        assertEquals("S01 sOK", exec("Ttjd", "restart", "[]"));
        assertEquals("S11 sOK", exec("Echo", "getEchoInfo", "[]"));
        // The action name is not one this plugin knows, so it fails with status F07 and the text
        // "Invalid action".
        assertEquals("F07 sInvalid action", exec("UpLoadFile", "upload", "[]"));
    }

    @Test
    public void actionsThatOpenScreensAnswer() throws Exception {
        // Each action that starts a screen is followed by next(), which takes started intents in
        // order, so every assertion checks the intent of the action just called.
        assertEquals("S01 sOK", exec("Ttjd", "call", "[{\"tel\":\"10086\"}]"));
        assertEquals("tel:10086", next().getDataString());
        assertEquals("S01 sOK", exec("Ttjd", "sms", "[{\"tel\":\"10086\",\"content\":\"hi\"}]"));
        Intent sms = next();
        assertEquals("smsto:10086", sms.getDataString());
        assertEquals("hi", sms.getStringExtra("sms_body"));
        assertEquals("S01 sOK", exec("Ttjd", "browser_images", "[{\"image_list\":[\"a.jpg\",\"b.jpg\"],\"index\":1}]"));
        Intent images = next();
        assertEquals(ImagePagerActivity.class.getName(), images.getComponent().getClassName());
        assertEquals(2, images.getStringArrayListExtra("image_urls").size());
        assertEquals(1, images.getIntExtra("image_index", 0));
        assertEquals("S01 sOK", exec("Ttjd", "openfile", "[{\"file_path\":\"http://v.example/a.mp4\"}]"));
        assertEquals(VedioPlayActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("S01 sOK", exec("Ttjd", "im_chat", "[{\"imusername\":\"buyer1\",\"type\":1}]"));
        Intent chat = next();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("buyer1", chat.getStringExtra("identify"));
        // The chat type 1 in the arguments arrives as a group conversation.
        assertEquals(TIMConversationType.Group, chat.getSerializableExtra("type"));
    }

    @Test
    public void openFileDownloadsARemoteFileThenOpensIt() throws Exception {
        // Stores the file on the server under doc/a.pdf first, so that openfile can download it.
        HttpURLConnection put = (HttpURLConnection) new URL(server.url() + "qiniu/upload?key=doc/a.pdf&token=t2").openConnection();
        put.setDoOutput(true);
        put.setRequestProperty("Content-Type", "application/octet-stream");
        try (OutputStream out = put.getOutputStream()) {
            out.write("%PDF-1.4".getBytes());
        }
        assertEquals(200, put.getResponseCode());
        // The download is saved under a hidden folder named after the package, keeping only the
        // file's name.
        File saved = new File(Environment.getExternalStorageDirectory(), "." + activity.getPackageName() + "/ttjdfile/a.pdf");
        // Both a plain link with a query and an https link must end up at the same saved file.
        for (String link : new String[]{"http://static.example/files/doc/a.pdf?v=1", "https://static.example/files/doc/a.pdf"}) {
            // Deleting the file first makes each pass download it again rather than reuse the last
            // copy.
            saved.delete();
            assertEquals("S01 sOK", exec("Ttjd", "openfile", "[{\"file_path\":\"" + link + "\"}]"));
            Intent view = null;
            // The download runs off the main thread, so this loop idles and polls for up to 5
            // seconds until the viewing intent is started.
            for (long end = System.currentTimeMillis() + 5000; view == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                idle();
                view = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("application/pdf", view.getType());
            // The saved file must hold exactly the 8 bytes of "%PDF-1.4" that were uploaded; the
            // path is shown if it does not.
            assertTrue(saved.getAbsolutePath(), saved.length() == 8);
        }
    }

    @Test
    public void uploadToQiniuAnswersByTheStoredHash() throws Exception {
        String data = Base64.encodeToString("photo".getBytes(), Base64.NO_WRAP);
        // With the stored key and token the upload succeeds; with a token that does not match, it
        // fails with F09 and an empty string payload.
        assertEquals("S01 sOK", exec("Ttjd", "upload_qi_niu", "[\"" + data + "\",{\"fileid\":1,\"posturl\":\"\",\"params\":{\"key\":\"k1\",\"token\":\"t1\"}}]"));
        assertEquals("F09 s", exec("Ttjd", "upload_qi_niu", "[\"" + data + "\",{\"fileid\":1,\"params\":{\"key\":\"k1\",\"token\":\"wrong\"}}]"));
    }

    @Test
    public void chooseCityAnswersTheChosenCityOrTheWholeCountry() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String id = start("Ttjd", "choose_city", "[]");
        CitysPickerDialogCustom dialog = cityDialog(null);
        ((WheelView) dialog.findViewById(R.id.year)).setCurrentItem(2);
        // Runs the work posted after the first wheel changes before the second wheel is set.
        idle();
        ((WheelView) dialog.findViewById(R.id.month)).setCurrentItem(1);
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        // The choice made on the two wheels comes back as the city number 4400002.
        assertEquals("S01 {\"city\":4400002}", await(id, ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        id = start("Ttjd", "choose_city", "[]");
        // Passing the first dialog makes the helper wait for a new one instead of returning the
        // old dialog.
        cityDialog(dialog).findViewById(R.id.dialog_button_cancel).performClick();
        // Cancelling the dialog answers 0, the value for the whole country.
        assertEquals("S01 {\"city\":0}", await(id, ""));
    }

    @Test
    public void chatUnreadCountsAndTheirErrors() throws Exception {
        assertEquals("S01 {\"unreadCount\":0}", exec("Ttjd", "im_chat_unread", "[{\"imusername\":\"buyer1\",\"type\":0}]"));
        assertEquals("F09 s联系人为空", exec("Ttjd", "im_chat_unread", "[{\"type\":1}]"));
        assertEquals("F09 s聊天类型错误", exec("Ttjd", "im_chat_unread", "[{\"imusername\":\"buyer1\",\"type\":2}]"));
    }

    @Test
    public void anActivityResultAnswersTheLastCall() throws Exception {
        String id = start("Ttjd", "scan_qrcode", "[]");
        // The plugin's static instance receives the result as the activity would; the answer goes
        // to the action started last.
        Ttjd.mInstance.onActivityResult(111, Activity.RESULT_OK, new Intent().putExtra("QR_CODE", "abc"));
        assertEquals("S01 sabc", await(id, ""));
        id = start("Ttjd", "signature", "[]");
        Ttjd.mInstance.onActivityResult(109, Activity.RESULT_OK, new Intent().putExtra("img", "c2ln"));
        assertEquals("S01 {\"img\":\"c2ln\"}", await(id, ""));
        id = start("Ttjd", "realname_picture", "[]");
        Ttjd.mInstance.onActivityResult(105, Activity.RESULT_CANCELED, null); // the user cancels the picture
        assertEquals("F09 s拍照错误", await(id, ""));
    }

    @Test
    public void cartFinishesThePage() throws Exception {
        // A home screen is created first so the test can show that only the page is finished.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        start("Ttjd", "goto_cart_page", "[]");
        assertTrue(activity.isFinishing());
        assertFalse(home.isFinishing());
    }

    // ----- the bridge, as the page's cordova.js uses it -----

    private String exec(String service, String action, String args) throws Exception {
        // The callback id is the service name plus the counter, for example "Ttjd1" for the first
        // call.
        String id = service + (++calls);
        return await(id, bridge.exec(secret, service, action, id, args));
    }

    private String start(String service, String action, String args) throws Exception {
        String id = service + (++calls);
        String first = bridge.exec(secret, service, action, id, args);
        // Keeps the answer returned by exec itself, so that a later await still finds it after
        // other work.
        pending = first == null ? "" : first;
        return id;
    }

    private String pending = "";

    /** Waits up to 5 s for the answer to callback id; returns "<status> <payload>", e.g. "S01 sOK". */
    private String await(String id, String first) throws Exception {
        // Each message in the text is "<length> <text>". For "13 S01 Ttjd1 sOK" and the id
        // "Ttjd1", the message "S01 Ttjd1 sOK" matches and "S01 sOK" is returned.
        StringBuilder all = new StringBuilder(pending).append(first == null ? "" : first);
        pending = "";
        for (long end = System.currentTimeMillis() + 5000; ; Thread.sleep(20)) {
            for (int i = 0; i < all.length(); ) {
                int sp = all.indexOf(" ", i);
                int len = Integer.parseInt(all.substring(i, sp));
                String msg = all.substring(sp + 1, sp + 1 + len);
                i = sp + 1 + len;
                // Characters from index 4 must start with the id followed by a space, so "Ttjd1"
                // does not match a message for "Ttjd12".
                if (msg.substring(4).startsWith(id + " ")) {
                    return msg.substring(0, 3) + " " + msg.substring(4 + id.length() + 1);
                }
            }
            // When the time runs out, everything collected is returned instead of an exception, so
            // a failed assertion shows what did arrive.
            if (System.currentTimeMillis() > end) {
                return "no answer: " + all;
            }
            idle();
            // The false argument leaves the bridge in polling mode; the idle above lets queued
            // answers reach the queue first.
            String more = bridge.retrieveJsMessages(secret, false);
            all.append(more == null ? "" : more);
        }
    }

    /** The city dialog that the action shows (on the main thread, after Cordova's thread pool), other than old. */
    private static CitysPickerDialogCustom cityDialog(Object old) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (ShadowDialog.getLatestDialog() instanceof CitysPickerDialogCustom && ShadowDialog.getLatestDialog() != old) {
                return (CitysPickerDialogCustom) ShadowDialog.getLatestDialog();
            }
        }
        // Null after 5 seconds with no new city dialog.
        return null;
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Runs only the tasks already due on the main looper; it does not move the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
