/*
 * Tests the page host that MyApplication.open_goods opens: the URL it loads into the WebView with
 * id 100, the permissions it asks for, and installing a newer zipped web bundle from the server.
 * setUp seeds the server with one upload slot and a bundle version entry with code 2, and sets the
 * static isActive flag to true. openGoods stores the opened activity in the page field, so
 * tearDown can close whatever a test opened and then stop the server.
 */
package com.drarolix.activity;

import static com.valmetor.livemogu.live1.activity.JobsTestSupport.startServer;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.stopServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.drarolix.application.MyApplication;
import com.drarolix.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import server.StandInServer;

/** The page host: the page its caller names, its permissions, and the web bundle update from the server. */
@RunWith(RobolectricTestRunner.class)
public class WebPageHostTest {

    /**
     * This order is compared against the host's request list, so it must match the order the host
     * asks in.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private ActivityController<PhoneGapMainActivity> page;

    @Before
    public void setUp() throws Exception {
        server = startServer("{\"files\":[{\"key\":\"bundle/www2.zip\",\"token\":\"t\"}],"
                + "\"bundle_versions\":[{\"code\":2,\"url\":\"http://update.example/files/bundle/www2.zip\"}]}");
        // Only the update test turns this static flag off before opening the page; the other tests
        // keep it true and expect the bundled asset page.
        PhoneGapMainActivity.isActive = true;
    }

    @After
    public void tearDown() {
        if (page != null) page.pause().stop().destroy(); // as leaving it: Cordova's page-load timeout no longer fires
        stopServer(server);
    }

    @Test
    public void loadsThePageItsCallerNames() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // An external file holding a different URL is present, but the host still loads the asset
        // page with goods_id 7 and live_program_id 3, the values passed to open_goods.
        Files.write(new File(Environment.getExternalStorageDirectory(), "liulv.txt").toPath(), "http://other.example/".getBytes()); // another app's file
        PhoneGapMainActivity host = openGoods();
        assertEquals("file:///android_asset/www/goods.html?goods_id=7&live_program_id=3", loadedUrl(host));
    }

    @Test
    public void asksForItsPermissionsThenLoadsEvenIfDenied() {
        PhoneGapMainActivity host = openGoods();
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(shadowOf(host).getLastRequestedPermission().requestedPermissions));
        // While the permission request is pending there is no WebView with id 100 yet; it appears
        // only once the result is handled.
        assertNull(host.findViewById(100));
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // The denial is delivered straight to the host, and the page still loads afterwards.
        host.onRequestPermissionsResult(shadowOf(host).getLastRequestedPermission().requestCode, PERMISSIONS, denied);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/www/goods.html?goods_id=7&live_program_id=3", loadedUrl(host));
    }

    @Test
    public void installsANewerWebBundleAndReloadsIt() throws Exception {
        // Builds the bundle in memory: a version file with code "2", matching the server's
        // bundle_versions entry, and a new goods page.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("version_android.json"));
            out.write("{\"code\":\"2\"}".getBytes());
            out.putNextEntry(new ZipEntry("www/goods.html"));
            out.write("<html><body>v2</body></html>".getBytes());
        }
        // Uploads the zip under the key that the version entry's URL ends with.
        HttpURLConnection put = (HttpURLConnection) new URL(server.url() + "qiniu/upload?key=bundle/www2.zip&token=t").openConnection();
        put.setDoOutput(true);
        put.setRequestProperty("Content-Type", "application/octet-stream");
        try (OutputStream out = put.getOutputStream()) {
            out.write(zip.toByteArray());
        }
        assertEquals(200, put.getResponseCode());
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Marks external storage as mounted, since the bundle is unpacked there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PhoneGapMainActivity.isActive = false;

        PhoneGapMainActivity host = openGoods();
        // The download and unzip run off the main thread, so the loop polls the stored config
        // version until it reads "2" or 10 seconds pass, idling the main looper meanwhile.
        for (long end = System.currentTimeMillis() + 10000; !"2".equals(FileUtils.readConfigFile(app))
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs any reload posted after the config was written, before the loaded URL
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", FileUtils.readConfigFile(app));
        String url = loadedUrl(host);
        // After the update, the host loads the page from a hidden folder on external storage
        // instead of android_asset, with the same query string.
        assertTrue(url, url.startsWith("file:///" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/."));
        assertTrue(url, url.endsWith("/www/goods.html?goods_id=7&live_program_id=3"));
    }

    /** Opens the goods page as the goods screens do. */
    private PhoneGapMainActivity openGoods() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MyApplication.open_goods("7", "3", caller);
        // open_goods only starts an activity from the caller, so the Intent is taken from the
        // caller's shadow and used to build the host.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        page = Robolectric.buildActivity(PhoneGapMainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return page.get();
    }

    private static String loadedUrl(PhoneGapMainActivity host) {
        // The host's WebView is found by the fixed id 100, and the URL is read from its shadow.
        return shadowOf((WebView) host.findViewById(100)).getLastLoadedUrl();
    }
}
