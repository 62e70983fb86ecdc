/*
 * Drives the app's device screens (map, image viewer, movie recorder, video player and camera)
 * under Robolectric, each built from the Intent its callers send and then moved through the
 * activity lifecycle and the main looper. Shadows stand in for the device: location, the media
 * player, toasts, granted permissions and started activities. The two tests that download or
 * upload start the server from JobsTestSupport and stop it in a finally block. The bar helper
 * finds the camera's button row by view position, so the camera test depends on that layout order.
 */
package com.drarolix.activity;

import static com.valmetor.livemogu.live1.activity.JobsTestSupport.startServer;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.stopServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.smallvideo.camera.CameraActivity;
import com.valmetor.livemogu.live1.R;
import com.view.MovieRecorderView;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.StandInServer;

/** The device screens, each opened with the Intent its callers send. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {

    @Test
    public void mapShowsTheGivenPointThenMyPosition() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Every provider is switched off first, so the screen cannot get a position on its first
        // resume and the title must keep the coordinates given in the Intent.
        for (String provider : lm.getAllProviders()) {
            shadowOf(lm).setProviderEnabled(provider, false); // location switched off: the fix fails
        }
        ActivityController<BaiduMapActivity> map = Robolectric.buildActivity(BaiduMapActivity.class,
                new Intent().putExtra("justShow", true).putExtra("lat", 30.5).putExtra("lng", 114.3)).create();
        TextView title = (TextView) map.get().findViewById(R.id.tv_title_middle);
        // The title is already built from the lat and lng extras after create alone, before start
        // or resume run.
        assertEquals("我的位置(30.5,114.3)", title.getText().toString());
        map.start().resume();
        // Idling runs the work that resume posted; an unchanged title shows that a failed location
        // lookup leaves the given point in place.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的位置(30.5,114.3)", title.getText().toString());
        // With nothing granted, the screen asks for fine and then coarse location, and this list
        // comparison checks that order.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(shadowOf(map.get()).getLastRequestedPermission().requestedPermissions));

        // Granting on the application shadow makes later permission checks pass, so the test never
        // has to call onRequestPermissionsResult.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.05);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Reports 22.54, 114.05 through the network provider, the only provider switched back on.
        shadowOf(lm).simulateLocation(here);
        map.pause().resume(); // back from the permission dialog
        shadowOf(Looper.getMainLooper()).idle();
        // After the resume the title shows the device position, using the same digits as the
        // doubles that were set.
        assertEquals("我的位置(22.54,114.05)", title.getText().toString());
        map.pause().stop().destroy();
    }

    @Test
    public void imageViewerShowsTheDefaultImageZoomable() {
        // An empty imageurl extra makes the viewer fall back to its default drawable, and
        // getCreatedFromResId checks which resource it came from.
        ImageInfoActivity viewer = Robolectric.buildActivity(ImageInfoActivity.class, new Intent().putExtra("imageurl", "")).setup().get();
        ImageView image = (ImageView) viewer.findViewById(R.id.image);
        assertEquals(R.drawable.lf_default_img, shadowOf(image.getDrawable()).getCreatedFromResId());
        // MATRIX scaling lets the view apply its own matrix for zooming, so the image is not refit
        // by a fixed scale type.
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
    }

    @Test
    public void recorderDropsClipsUnderThreeSecondsAndReturnsLongerOnes() {
        ActivityController<RecordMovieActivity> c = Robolectric.buildActivity(RecordMovieActivity.class,
                new Intent().putExtra("duration", 4)).setup();
        RecordMovieActivity rec = c.get();
        MovieRecorderView view = (MovieRecorderView) rec.findViewById(R.id.movieRecorderView);
        rec.findViewById(R.id.shoot_button).performClick();
        File first = view.getRecordFile();
        assertTrue(first.exists());
        // Stopping before three seconds deletes the file that the first click created and shows a
        // toast instead of returning a result.
        rec.findViewById(R.id.shoot_button_stop).performClick();
        assertFalse(first.exists());
        assertEquals("视频录制时间太短3s", ShadowToast.getTextOfLatestToast());

        rec.findViewById(R.id.shoot_button).performClick();
        // Advancing the main looper clock by 4 seconds reaches the duration of 4, so the timed
        // stop runs with no stop click. The clip is longer than three seconds, so it is kept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(rec.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(rec).getResultCode());
        // getRecordFile now names the second recording's file, and that file's path comes back as
        // the path extra.
        assertEquals(view.getRecordFile().getAbsolutePath(), shadowOf(rec).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void playerDownloadsARemoteVideoThenPlaysIt() throws Exception {
        // The server is seeded with one upload slot, key v/a.mp4 and token t, which the PUT below
        // must match.
        StandInServer server = startServer("{\"files\":[{\"key\":\"v/a.mp4\",\"token\":\"t\"}]}");
        try {
            // Uploads 2048 zero bytes under that key, so the player has a remote file to download.
            HttpURLConnection put = (HttpURLConnection) new URL(server.url() + "qiniu/upload?key=v/a.mp4&token=t").openConnection();
            put.setDoOutput(true);
            put.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = put.getOutputStream()) {
                out.write(new byte[2048]);
            }
            assertEquals(200, put.getResponseCode());
            // This is where the player is expected to save the download: a hidden folder named
            // after the package on external storage, then ttjdfile, then the last path segment of
            // the remote URL.
            String local = new File(Environment.getExternalStorageDirectory(),
                    "." + RuntimeEnvironment.getApplication().getPackageName() + "/ttjdfile/a.mp4").getAbsolutePath();
            // ShadowMediaPlayer plays only sources that have media info registered; this one is
            // 1000 ms long and takes 0 ms to prepare.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(1000, 0));
            final List<ShadowMediaPlayer> players = new ArrayList<>();
            // Keeps the shadow of each player as it is created, so players.get(0) is the first
            // player the screen made.
            ShadowMediaPlayer.setCreateListener((MediaPlayer p, ShadowMediaPlayer s) -> players.add(s));

            ActivityController<VedioPlayActivity> c = Robolectric.buildActivity(VedioPlayActivity.class,
                    new Intent().putExtra("path", "http://static.example/files/v/a.mp4")).setup();
            // The download runs off the main thread, so the loop sleeps in real time and idles the
            // main looper until the player starts or 5 seconds pass.
            for (long end = System.currentTimeMillis() + 5000; players.get(0).getState() != ShadowMediaPlayer.State.STARTED
                    && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
            // The player was given the saved local file, not the remote URL.
            assertEquals(DataSource.toDataSource(local), players.get(0).getDataSource());
            // Two seconds of looper time covers the 1000 ms duration registered above, so playback
            // completes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, players.get(0).getState());
            c.pause().stop().destroy();
            // The END state shows that the player was released during the pause, stop and destroy
            // sequence.
            assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        } finally {
            stopServer(server);
        }
    }

    @Test
    public void playerWithoutAPathSaysSoWithoutCrashing() {
        VedioPlayActivity player = Robolectric.buildActivity(VedioPlayActivity.class, new Intent()).setup().get();
        SurfaceView surface = (SurfaceView) player.findViewById(R.id.sv);
        // Robolectric creates no real surface, so the test calls surfaceCreated on each registered
        // callback itself; that is where the player tries to open its missing path.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The screen reports the missing path with a toast instead of throwing.
        assertEquals("无法播放此视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraReturnsAPictureOrAVideo() {
        // A plain activity acts as the caller, so the Intent sent by launchForPhoto can be
        // captured and replayed.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CameraActivity.launchForPhoto(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        CameraActivity photo = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // The row's first child takes a picture: the result code is RESULT_FIRST_USER, and the
        // picture extra names a file that exists.
        bar(photo).getChildAt(0).performClick();
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(photo).getResultCode());
        assertTrue(new File(shadowOf(photo).getResultIntent().getStringExtra("picture")).exists());

        // The same Intent builds a fresh instance. Its second child is clicked twice, once to
        // start recording and once to stop, which returns RESULT_VIDEO with an .mp4 path.
        CameraActivity video = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        bar(video).getChildAt(1).performClick();
        bar(video).getChildAt(1).performClick();
        assertEquals(CameraActivity.RESULT_VIDEO, shadowOf(video).getResultCode());
        assertTrue(shadowOf(video).getResultIntent().getStringExtra("video").endsWith(".mp4"));
    }

    private static ViewGroup bar(Activity camera) {
        // The content view's first child is the layout root, and the root's second child is the
        // button row; a change to the layout order breaks this lookup.
        ViewGroup root = (ViewGroup) ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewGroup) root.getChildAt(1);
    }
}
