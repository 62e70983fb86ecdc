package com.valmetor.livemogu.live1.activity;

import static com.valmetor.livemogu.live1.activity.JobsTestSupport.await;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.crop;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.next;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.photo;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.startServer;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.stopServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.drarolix.util.YUtils;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.views.LiveActivity;
import com.valmetor.livemogu.live1.R;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Publishing, editing and viewing a live program, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProgramsPublishTest {

    /**
     * Started in setUp and stopped in tearDown, so each test sees only the store's seeded rows
     * plus its own writes.
     */
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        app = RuntimeEnvironment.getApplication();
        YUtils.isFastDoubleClick(); // the last tap time is static: a tap of an earlier test must not swallow the first one here
        Field roots = FileProvider.class.getDeclaredField("sCache"); // static: it keeps an earlier test's app folders
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Granted before any screen starts; aDeniedPermissionShutsThePickersThatNeedIt re-grants
        // and denies two of these itself to reach the prompt path.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        // The session is made for the store's user row 1, and the uid below must name that same
        // user.
        MySelfInfo.getInstance().setSessionId(server.store.newSession(server.store.get("users", 1)));
        MySelfInfo.getInstance().setUid("1");
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    @Test
    public void publishANewProgramWithTypeRatesAndACover() throws Exception {
        PublishLiveProgramActivity publish = start(new Intent(app, PublishLiveProgramActivity.class));
        fill(publish, "大阪美妆", "JPY", "0.065");
        pickType(publish);
        // Each planned-time row opens a picker popup, and its submit button accepts whatever time
        // the picker shows.
        for (int id : new int[]{R.id.plan_start_time_ll, R.id.plan_end_time_ll}) { // the picked planned times
            click(publish.findViewById(id));
            click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnSubmit));
        }

        click(publish.findViewById(R.id.cover));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.pic_lib));
        // The picture file that is handed back as the album's result below.
        File picked = photo(new File(Environment.getExternalStorageDirectory(), "cover.jpg"));
        // Answers the album intent the screen just launched with the file's URI, as if the user
        // had picked it.
        shadowOf(publish).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(app, publish);
        // The upload counts as arrived only when the store holds exactly one file row and that row
        // has a size.
        await(() -> server.store.all("files").size() == 1 && server.store.all("files").get(0).get("size") != null);
        await(() -> !uploading(publish)); // the upload's answer reaches the screen a moment after the server has the file

        click(publish.findViewById(R.id.btn_publish));
        await(() -> publish.isFinishing());
        JSONObject made = server.store.findBy("programs", "name", "大阪美妆");
        assertEquals("JPY", made.getString("area_money"));
        assertEquals(0.065, made.getDoubleValue("exchange_rate"), 1e-9);
        // 2 is the stored type for the choice pickType makes, the one that reads 日本.
        assertEquals(2, made.getIntValue("livetype_id"));
        // The start time is stored exactly as the screen displays it.
        assertEquals(text(publish, R.id.plan_start_time_tv), made.getString("plan_start_time"));
        // Comparing the strings orders the times only because both are written in the same
        // fixed-width format.
        assertTrue(made.getString("plan_end_time").compareTo(made.getString("plan_start_time")) > 0);
        // image_id points at the uploaded cover's file row, and that row must have a size above
        // zero.
        assertTrue(server.store.get("files", made.get("image_id")).getIntValue("size") > 0);
    }

    @Test
    public void editingRatesOfAProgramWithGoodsSavesAndOpensRepricing() {
        // The id together with edit=true opens program 1 for changes; without edit the same id
        // opens it read-only.
        PublishLiveProgramActivity edit = start(new Intent(app, PublishLiveProgramActivity.class).putExtra("id", 1).putExtra("edit", true));
        await(() -> "东京药妆直播".equals(text(edit, R.id.live_title)));
        assertEquals("JPY", text(edit, R.id.area_money_et));
        ((EditText) edit.findViewById(R.id.exchange_rate_et)).setText("0.07");
        ((EditText) edit.findViewById(R.id.max_viewer_number_et)).setText("800");
        click(edit.findViewById(R.id.btn_publish));
        await(() -> edit.isFinishing());
        JSONObject saved = server.store.get("programs", 1);
        assertEquals(0.07, saved.getDoubleValue("exchange_rate"), 1e-9);
        assertEquals(800, saved.getIntValue("max_viewer_number"));
        // After saving new rates on a program that has goods, the screen goes on to the goods list
        // for that program.
        Intent reprice = next(app, LiveprogramGoodsListActivity.class);
        assertEquals(1, reprice.getIntExtra("liveProgramId", 0));
        // the list offers the goods (newest first) at the new rate: 3500 yen × 0.07 × 1.001 × 1.0005 × 1.001
        ListView lv = JobsTestSupport.start(LiveprogramGoodsListActivity.class, reprice).plv.getRefreshableView();
        // Traced: 3500 × 0.07 = 245, × 1.001 = 245.245, × 1.0005 = 245.3676, × 1.001 = 245.6130,
        // shown as 245.61. The lambda yields null until the list holds 4 rows.
        assertEquals("新价格：￥245.61", await(() -> lv.getCount() == 4 ? ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_newprice)).getText() : null).toString());
    }

    @Test
    public void viewingIsReadOnlyAndALiveProgramEntersTheRoom() {
        PublishLiveProgramActivity view = start(new Intent(app, PublishLiveProgramActivity.class).putExtra("id", 1));
        await(() -> "东京药妆直播".equals(text(view, R.id.live_title)));
        assertFalse(view.findViewById(R.id.live_title).isEnabled());
        assertFalse(view.findViewById(R.id.exchange_rate_et).isEnabled());
        // In view mode the fields are disabled and the publish button is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.btn_publish).getVisibility());
        click(view.findViewById(R.id.ic_enter_room));
        // With the program's seeded status, the room button only shows this toast and starts
        // nothing.
        assertEquals("直播未开始", ShadowToast.getTextOfLatestToast());

        // Setting live_status to 7 in the store is enough to make the next load of the screen open
        // the room.
        server.store.get("programs", 1).put("live_status", 7);
        PublishLiveProgramActivity live = start(new Intent(app, PublishLiveProgramActivity.class).putExtra("id", 1));
        await(() -> "东京药妆直播".equals(text(live, R.id.live_title)));
        click(live.findViewById(R.id.ic_enter_room));
        Intent room = next(app, LiveActivity.class);
        // The room's stream URL, room number and host are all set before LiveActivity is started.
        assertEquals("http://live.stream.example/live/seller01.flv", room.getStringExtra("url"));
        assertEquals(1, CurLiveInfo.getRoomNum());
        assertEquals("seller01", CurLiveInfo.getHostID());

        server.store.get("live_configs", 1).put("data_json", ""); // the stream settings are still empty
        PublishLiveProgramActivity bare = start(new Intent(app, PublishLiveProgramActivity.class).putExtra("id", 1));
        await(() -> "东京药妆直播".equals(text(bare, R.id.live_title)));
        click(bare.findViewById(R.id.ic_enter_room));
        // With empty stream settings the room still opens, but with no url extra.
        assertNull(next(app, LiveActivity.class).getStringExtra("url"));
    }

    @Test
    public void aDeniedPermissionShutsThePickersThatNeedIt() {
        // Two passes: one with only the camera denied, one with only storage denied.
        for (String denied : new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            // Re-granting both undoes the denial left over from the previous pass.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            shadowOf(app).denyPermissions(denied);
            PublishLiveProgramActivity publish = start(new Intent(app, PublishLiveProgramActivity.class));
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction()); // the prompt
            ShadowActivity.PermissionsRequest asked = shadowOf(publish).getLastRequestedPermission();
            assertEquals(Arrays.asList(denied), Arrays.asList(asked.requestedPermissions));
            // The request is answered as denied, and the two pickers are tried after that.
            publish.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
            click(publish.findViewById(R.id.cover));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.chos_camera));
            assertEquals(app.getString(R.string.tip_no_permission), ShadowToast.getTextOfLatestToast());
            // The camera picker refuses in both passes, so it needs the camera and storage
            // permissions together.
            assertNull(shadowOf(app).getNextStartedActivity());
            click(publish.findViewById(R.id.cover));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.pic_lib));
            // The album opens only in the pass where the camera is denied.
            assertEquals("the album needs storage alone", denied.equals(Manifest.permission.CAMERA), shadowOf(app).getNextStartedActivity() != null);
        }
    }

    @Test
    public void publishRefusesNoTypeNoNameAndARateThatIsNoNumber() {
        // The checks run in a fixed order: type first, then name, then whether the rate is a
        // number.
        PublishLiveProgramActivity publish = start(new Intent(app, PublishLiveProgramActivity.class));
        fill(publish, "", "JPY", "0.065");
        click(publish.findViewById(R.id.btn_publish));
        assertEquals("请选择活动类型", ShadowToast.getTextOfLatestToast());
        pickType(publish);
        click(publish.findViewById(R.id.btn_publish));
        await(() -> "请输入节目名称".equals(ShadowToast.getTextOfLatestToast()));
        fill(publish, "大阪美妆", "JPY", ".");
        click(publish.findViewById(R.id.btn_publish));
        await(() -> "请输入正确的数字".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(publish.isFinishing());
        // Only the seeded program remains, so none of the refused taps reached the server.
        assertEquals(1, server.store.all("programs").size());
    }

    @Test
    public void locationFillsTheAddressAndTheSpeedTestReports() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.68);
        fix.setLongitude(139.76);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // An old address is set first, so that clearing it can be seen.
        CurLiveInfo.setAddress("旧地址");
        PublishLiveProgramActivity publish = start(new Intent(app, PublishLiveProgramActivity.class));
        // The first tap of the location button empties both the stored address and the field, even
        // though a GPS fix is available; the second tap shows the location-off text.
        click(publish.findViewById(R.id.btn_lbs));
        assertEquals("", CurLiveInfo.getAddress());
        assertEquals("", text(publish, R.id.address));
        click(publish.findViewById(R.id.btn_lbs));
        assertEquals(app.getString(R.string.text_live_close_lbs), text(publish, R.id.address));

        click(publish.findViewById(R.id.speed_test));
        // The speed test reports in a dialog whose message starts with the average-delay label.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("平均延时"));
    }

    // ----- helpers -----

    private static void fill(PublishLiveProgramActivity publish, String name, String money, String exchangeRate) {
        ((EditText) publish.findViewById(R.id.live_title)).setText(name);
        ((EditText) publish.findViewById(R.id.area_money_et)).setText(money);
        ((EditText) publish.findViewById(R.id.exchange_rate_et)).setText(exchangeRate);
    }

    /**
     * The tap on the type row is repeated inside await until a popup window exists; its submit
     * then takes the choice shown, which must read 日本.
     */
    private static void pickType(PublishLiveProgramActivity publish) {
        click(await(() -> {
            click(publish.findViewById(R.id.type_ll));
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }).getContentView().findViewById(R.id.btnSubmit));
        assertEquals("日本", text(publish, R.id.live_type_tv));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap, a while after the last one (the screens drop taps that come within half a second). */
    private static void click(View view) {
        // One second is more than the half second within which the screens drop a second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        // Runs what the tap posted, such as showing dialogs or sending requests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PublishLiveProgramActivity start(Intent intent) {
        // setup takes the activity through create, start and resume.
        PublishLiveProgramActivity activity = Robolectric.buildActivity(PublishLiveProgramActivity.class, intent).setup().get();
        await(() -> "0.8".equals(text(activity, R.id.platform_rate_tv)));
        return activity;
    }

    /**
     * Reads the screen's private bUploading flag by reflection; the publish test waits for it to
     * become false before it taps publish.
     */
    private static boolean uploading(PublishLiveProgramActivity screen) throws Exception {
        Field f = PublishLiveProgramActivity.class.getDeclaredField("bUploading");
        f.setAccessible(true);
        return f.getBoolean(screen);
    }
}
