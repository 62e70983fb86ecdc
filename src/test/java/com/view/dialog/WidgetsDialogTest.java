/*
 * Checks DownLoadApkDialog against a local HTTP server, then checks the guide and welcome dialogs
 * under Robolectric. The download test runs DownloadManager twice. The first run goes to
 * completion while its progress callback drives the dialog's progress bar. The second runs against
 * a path where the server stalls after its first 10000 bytes, so the dialog's cancel button can be
 * pressed while that download is in flight. waitFor idles the main looper between sleeps, so
 * callbacks posted there run while the test waits. The guide test shows GuideDialog, then pages
 * through WelcomeDialog with built-in images and with URL images.
 */
package com.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drarolix.download.DownloadManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valmetor.livemogu.live1.R;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsDialogTest {

    /**
     * Polls up to 200 times with 25 ms sleeps, about 5 seconds, idling the main looper each time.
     * On timeout it returns without failing, so the caller's next get or assertion fails instead.
     */
    private static void waitFor(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 200 && list.size() < size; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void apkDialogShowsDownloadProgressAndCancels() throws Exception {
        final byte[] body = new byte[50000];
        final CountDownLatch release = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, which getAddress reads back when the URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                // Each response declares 50000 bytes and sends the first 10000 at once. For a path
                // containing slow, the rest waits on the release latch for up to 5 seconds. Write
                // errors are swallowed, and the exchange is closed in every case.
                boolean slow = ex.getRequestURI().getPath().contains("slow");
                ex.sendResponseHeaders(200, body.length);
                OutputStream out = ex.getResponseBody();
                try {
                    out.write(body, 0, 10000);
                    out.flush();
                    if (slow) release.await(5, TimeUnit.SECONDS);
                    out.write(body, 10000, body.length - 10000);
                } catch (Exception ignored) {
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            final DownLoadApkDialog dialog = new DownLoadApkDialog(activity);
            dialog.show();
            final List<File> done = new ArrayList<File>();
            File target = File.createTempFile("app", ".apk");
            DownloadManager.getInstance().download(base + "app.apk", target, new DownloadManager.DownloadListener() {
                public void onProgress(long downloaded, long total) {
                    // Percent of total: 50000 of 50000 bytes gives 100, checked once the download
                    // ends; multiplying before dividing keeps integer division from truncating
                    // early values to 0.
                    dialog.getPb().setProgress((int) (downloaded * 100 / total));
                }

                public void onSuccess(File file) {
                    done.add(file);
                }

                public void onFailure(String url, Exception e) {
                    throw new AssertionError(e);
                }
            });
            waitFor(done, 1);
            // One more idle lets callbacks still queued on the main looper run before the progress
            // bar is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(body.length, done.get(0).length());
            assertEquals(100, dialog.getPb().getProgress());

            final List<String> events = new ArrayList<String>();
            File partial = File.createTempFile("slow", ".apk");
            String slowUrl = base + "slow.apk";
            // Tells the dialog which URL its cancel button applies to; the download below uses the
            // same URL.
            dialog.setDownloadUrl(slowUrl);
            DownloadManager.getInstance().download(slowUrl, partial, new DownloadManager.DownloadListener() {
                public void onProgress(long downloaded, long total) {
                    events.add("progress");
                }

                public void onSuccess(File file) {
                    events.add("success");
                }

                public void onFailure(String url, Exception e) {
                    events.add("failure");
                }
            });
            // One progress event means the first 10000 bytes arrived and the server is blocked on
            // the latch, so the cancel comes mid-download.
            waitFor(events, 1);
            dialog.findViewById(R.id.cancel_iv).performClick();
            // Releasing the server after the cancel lets it write the remaining bytes, which the
            // cancelled download must not turn into a success.
            release.countDown();
            assertFalse(dialog.isShowing());
            // The sleep and idle give the background download and posted callbacks time to finish
            // before success, failure and the partial file are checked to be absent.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(events.contains("success"));
            assertFalse(events.contains("failure"));
            assertFalse(partial.exists());
        } finally {
            // Stopped in finally, so the server is shut down even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void guidePagesEndWithTheLoginButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GuideDialog splash = new GuideDialog(activity);
        splash.show();
        assertTrue(splash.isShowing());
        splash.dismiss();

        WelcomeDialog welcome = new WelcomeDialog(activity);
        // Null images with false give the dialog three pages, per the count asserted below.
        welcome.setImgs(null, false);
        welcome.show();
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_vp);
        assertEquals(3, pager.getAdapter().getCount());
        View login = welcome.findViewById(R.id.btn_login);
        // The login button stays hidden before the last page and shows on page 2, the last of
        // three; clicking it dismisses the dialog.
        pager.setCurrentItem(1);
        assertEquals(View.GONE, login.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        assertFalse(welcome.isShowing());

        WelcomeDialog remote = new WelcomeDialog(activity);
        // Two URLs with true give two pages; measuring and laying out at 480 by 800 makes the
        // ViewPager attach its page views so getChildCount can be checked.
        remote.setImgs(new JSONArray(Arrays.asList("http://127.0.0.1:1/a.png", "http://127.0.0.1:1/b.png")), true);
        remote.show();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = (ViewPager) remote.findViewById(R.id.welcome_vp);
        pages.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 480, 800);
        assertEquals(2, pages.getChildCount());
    }
}
