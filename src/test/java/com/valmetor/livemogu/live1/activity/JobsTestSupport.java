package com.valmetor.livemogu.live1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.drarolix.common.sharepreference.MyPreferencesManager;
import com.valmetor.livemogu.live1.R;
import com.yalantis.ucrop.UCropActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import server.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the job tests share: starting a screen, the screen it opens next, and waiting for answers. */
public final class JobsTestSupport {

    private JobsTestSupport() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static Intent next(Application app, Class<?> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Logs in on the login screen, its agreement ticked; the screen finishes once the server has answered. */
    public static void logIn(Application app, String username, String password) throws InterruptedException {
        MyPreferencesManager.setFirstStartFlag(app);
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        ((CheckBox) login.findViewById(R.id.agree_cb)).setChecked(true);
        ((EditText) login.findViewById(R.id.username_et)).setText(username);
        ((EditText) login.findViewById(R.id.password_et)).setText(password);
        Thread.sleep(500); // past LUtils' double-tap guard, which reads the wall clock
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
    }

    /** The stand-in server on a free port with this starting data, and the setting that points the app at it. */
    public static StandInServer startServer(String startingData) throws IOException {
        StandInServer server = StandInServer.startOnFreePort(startingData);
        System.setProperty("livemogu.server", server.url());
        return server;
    }

    /** The stand-in server with stubs/server/start-data.json. */
    public static StandInServer startServer() throws IOException {
        return startServer(new String(Files.readAllBytes(Paths.get("stubs/server/start-data.json")), "UTF-8"));
    }

    public static void stopServer(StandInServer server) {
        System.clearProperty("livemogu.server");
        server.stop();
    }

    /** A photo on the device, as the camera or the gallery leaves it. */
    public static File photo(File file) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** The crop screen the caller opened: it loads the photo, its crop button is pressed, its result goes back. */
    public static void crop(Application app, Activity caller) {
        Intent intent = next(app, UCropActivity.class);
        UCropActivity crop = start(UCropActivity.class, intent);
        await(() -> ((ImageView) crop.findViewById(com.yalantis.ucrop.R.id.image_view_crop)).getDrawable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the next frame lays the photo out
        shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        await(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        idle();
    }

    /** Runs the main looper until the value is there (HTTP answers and uploads arrive from other threads). */
    public static <V> V await(Callable<V> value) {
        try {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                idle();
                V v = value.call();
                if (v != null && !Boolean.FALSE.equals(v)) return v;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Runs the main looper until done holds, for five seconds at most. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            idle();
            Thread.sleep(25);
        }
        idle();
        assertTrue(done.call());
    }
}
