/*
 * Follows the app's start path and dumps the last screen it reaches. The package's launch intent
 * is built and set up under Robolectric, and each activity it starts is taken in turn from the
 * started-activity queue until none is left; the last one built is the screen. Its decor view is
 * walked depth first for texts and then drawn into a bitmap saved as PNG. The server is stopped
 * whether or not this succeeds.
 */
package com.valmetor.livemogu.live1;

import static com.valmetor.livemogu.live1.activity.JobsTestSupport.startServer;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

/**
 * The start command (see README), not a test (surefire runs it only when named: -Dtest=AppStart):
 * starts the stand-in server with stubs/server/start-data.json, runs the manifest's launcher activity
 * under Robolectric with MyApplication, follows the screens it opens, and writes what the last one
 * shows to target/start/screen.txt (its visible texts; hints in brackets) and target/start/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = startServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = null;
            while (intent != null) {
                // Intents without a component are passed over, so the screen is the last activity
                // that could be built.
                if (intent.getComponent() != null) {
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    screen = Robolectric.buildActivity(type, intent).setup().get();
                    // The looper is drained so the activity's posted work, including any further
                    // starts, happens before the queue is read.
                    shadowOf(Looper.getMainLooper()).idle();
                }
                intent = shadowOf(app).getNextStartedActivity();
            }
            View root = screen.getWindow().getDecorView();
            File dir = new File("target/start");
            dir.mkdirs();
            try (PrintWriter out = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
                out.println(screen.getClass().getName());
                texts(root, out);
            }
            // The bitmap takes the decor view's size; the 360 by 640 dp screen set by the
            // qualifiers is 720 by 1280 pixels at xhdpi's 2x density, and native graphics mode
            // makes draw render real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream png = new FileOutputStream(new File(dir, "screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.println("screen of " + screen.getClass().getSimpleName() + " written to " + dir.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void texts(View view, PrintWriter out) {
        // isShown is false for a view hidden itself or through an ancestor, so its whole subtree
        // is left out.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in brackets, and a TextView with neither prints
            // nothing; buttons and edit fields are included because they are TextViews.
            if (text.getText().length() > 0) {
                out.println(text.getText());
            } else if (text.getHint() != null) {
                out.println("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
