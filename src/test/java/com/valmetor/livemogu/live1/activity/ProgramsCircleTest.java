package com.valmetor.livemogu.live1.activity;

import static com.valmetor.livemogu.live1.activity.JobsTestSupport.await;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.next;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.start;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.startServer;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.stopServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.drarolix.activity.ImagePagerActivity;
import com.drarolix.activity.VedioPlayActivity;
import com.drarolix.util.YUtils;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.adapter.MyRecyclerAdapter;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The friend circle: my posts, new post, viewing media, deleting, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProgramsCircleTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Uses stubs/server/start-data.json as the starting data.
        server = startServer();
        app = RuntimeEnvironment.getApplication();
        YUtils.isFastDoubleClick(); // the last tap time is static: a tap of an earlier test must not swallow the first one here
        // Creates the session directly in the store for users row 1, so no login screen is needed.
        MySelfInfo.getInstance().setSessionId(server.store.newSession(server.store.get("users", 1)));
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    @Test
    public void myPostsPageRefreshAndShowTheBannerAndLikers() {
        // Twenty-one posts, one more than a page: the first load shows 20 plus the two fixed rows
        // (22) and the 21st comes with load more.
        for (int i = 1; i <= 21; i++) {
            post("{content:'第" + i + "条',news_type:1,files:'',create_time:'2024-05-" + (10 + i) + " 10:00:00',up_list:[]}");
        }
        // Index 20 is the last post seeded, which has the latest time and so is shown first, at
        // row 2.
        server.store.all("news").get(20).put("up_list", JSONObject.parseArray("[{id:1,user_id:2,user__icon_url:'http://avatar.example/2.png'}]"));
        JSONObject banner = server.store.insert("files", JSONObject.parseObject("{key:'u1/banner.jpg'}"));
        // Linking the file to program 1 makes its key the banner; the adapter is expected to build
        // its URL on the static images host.
        server.store.get("programs", 1).put("image_id", banner.get("id"));

        FriendCircleActivity circle = start(FriendCircleActivity.class, new Intent(app, FriendCircleActivity.class));
        RecyclerView list = circle.findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = circle.findViewById(R.id.swipeToLoadLayout);
        await(() -> list.getAdapter().getItemCount() == 22);
        await(() -> "http://static.images.example/u1/banner.jpg".equals(((MyRecyclerAdapter) list.getAdapter()).getTopImgUrl()));
        View newest = row(list, 2);
        RecyclerView likers = newest.findViewById(R.id.rcv_liker);
        assertEquals(View.VISIBLE, newest.findViewById(R.id.like_ll).getVisibility());
        assertEquals(1, likers.getAdapter().getItemCount());
        ImageView avatar = likers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.riv_img);
        // Either nothing is drawn yet or the drawable is not the default avatar, so the liker's
        // own picture replaced the placeholder.
        assertTrue("liker's own avatar", avatar.getDrawable() == null
                || shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.default_avatar);

        swipe.setLoadingMore(true);
        await(() -> list.getAdapter().getItemCount() == 23);
        swipe.setLoadingMore(true);
        // With all 21 posts shown, asking for more ends loading at once instead of waiting on a
        // request.
        assertFalse("no page after the last", swipe.isLoadingMore());

        post("{content:'新的',news_type:1,files:'',create_time:'2024-07-30 10:00:00',up_list:[]}");
        swipe.setRefreshing(true);
        list.scrollBy(0, 300); // the user scrolls before page 1 is back
        // A refresh goes back to page 1: of the now 22 posts the newest 20 plus the two fixed rows
        // give 22 again, despite the scroll made while it was pending.
        await(() -> list.getAdapter().getItemCount() == 22 && !swipe.isRefreshing());
        swipe.setLoadingMore(true);
        // Load more after the refresh brings the remaining two posts, so 24.
        await(() -> list.getAdapter().getItemCount() == 24);
    }

    @Test
    public void aLoadMoreCutOffByTheNetworkLoadsThatPageNextTime() {
        for (int i = 1; i <= 21; i++) {
            post("{content:'第" + i + "条',news_type:1,files:'',create_time:'2024-05-" + (10 + i) + " 10:00:00',up_list:[]}");
        }
        FriendCircleActivity circle = start(FriendCircleActivity.class, new Intent(app, FriendCircleActivity.class));
        RecyclerView list = circle.findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = circle.findViewById(R.id.swipeToLoadLayout);
        await(() -> list.getAdapter().getItemCount() == 22);
        System.setProperty("livemogu.server", "http://127.0.0.1:1/"); // the network is down
        swipe.setLoadingMore(true);
        // The failed load must end the loading state so the user can try again.
        await(() -> !swipe.isLoadingMore());
        System.setProperty("livemogu.server", server.url());
        swipe.setLoadingMore(true);
        // The retry asks again for the page that failed, bringing the 21st post.
        await(() -> list.getAdapter().getItemCount() == 23);
    }

    @Test
    public void newPostFromTheAlbumUploadsThePhotoAndTheCircleReloads() throws Exception {
        FriendCircleActivity circle = start(FriendCircleActivity.class, new Intent(app, FriendCircleActivity.class));
        RecyclerView list = circle.findViewById(R.id.swipe_target);
        await(() -> list.getAdapter().getItemCount() == 2);
        click(circle.findViewById(R.id.btn_create));
        // The latest dialog is the chooser that btn_create opened; pic_lib opens the new-post
        // screen with type 2.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.pic_lib));
        Intent open = next(app, CreateCircleActivity.class);
        assertEquals(2, open.getIntExtra("type", -1));

        CreateCircleActivity create = start(CreateCircleActivity.class, open);
        // The new-post screen opens the photo picker as soon as it starts; its result is fed back
        // below.
        Intent picker = next(app, me.iwf.photopicker.PhotoPickerActivity.class);
        File photo = new File(Environment.getExternalStorageDirectory(), "circle.jpg");
        // Four bytes are enough: the stored size of 4 later shows that the upload carried the file
        // whole.
        Files.write(photo.toPath(), new byte[]{7, 7, 7, 7});
        shadowOf(create).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(photo.getPath()))));
        ((EditText) create.findViewById(R.id.content_title)).setText("今天到货");
        click(create.findViewById(R.id.btn_create));
        await(() -> create.isFinishing());
        // The new-post screen finishes with result code 1001; the circle is handed that code below
        // and is expected to reload.
        assertEquals(1001, shadowOf(create).getResultCode());
        JSONObject news = server.store.all("news").get(0);
        assertEquals("今天到货", news.getString("content"));
        assertEquals(1, news.getIntValue("news_type"));
        // files holds the uploaded file's id; looking it up in the store gives its size.
        assertEquals(4, server.store.get("files", news.getString("files")).getIntValue("size"));

        shadowOf(circle).receiveResult(open, 1001, null);
        await(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void smallVideoPostIsSentWithItsClip() throws Exception {
        // Type 0 opens the camera screen; its result carries the clip's path in the "video" extra
        // with RESULT_VIDEO.
        CreateCircleActivity create = start(CreateCircleActivity.class, new Intent(app, CreateCircleActivity.class).putExtra("type", 0));
        Intent camera = next(app, com.drarolix.smallvideo.camera.CameraActivity.class);
        File clip = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
        Files.write(clip.toPath(), new byte[]{1, 2, 3, 4, 5});
        shadowOf(create).receiveResult(camera, com.drarolix.smallvideo.camera.CameraActivity.RESULT_VIDEO,
                new Intent().putExtra("video", clip.getPath()));
        click(create.findViewById(R.id.btn_create));
        await(() -> create.isFinishing());
        JSONObject news = server.store.all("news").get(0);
        assertEquals(2, news.getIntValue("news_type"));
        // files is a comma-separated list of file ids; the first is the clip, stored as mp4.
        assertEquals("mp4", server.store.get("files", news.getString("files").split(",")[0]).getString("filetype"));
    }

    @Test
    public void tappingAPostOpensItsPhotosGoodsOrVideo() throws Exception {
        // Price 1999 is shown as 19.99, so prices are kept in hundredths.
        JSONObject goods = server.store.insert("goods", JSONObject.parseObject("{host_id:1,liveprogram_id:1,name:'面膜',price:1999,num:5,sale_num:0,status:0,files:''}"));
        String photos = file("u1/p1.jpg", "a") + "," + file("u1/p2.jpg", "b");
        post("{content:'视频',news_type:2,files:'" + file("u1/v.mp4", "clip") + "',create_time:'2024-06-01 10:00:00'}");
        post("{content:'商品',news_type:3,goods1_id:'" + goods.get("id") + "',files:'',create_time:'2024-06-02 10:00:00'}");
        // Seeded oldest first; the list shows newest first, so photos are row 2, goods row 3 and
        // video row 4.
        post("{content:'照片',news_type:1,files:'" + photos + "',create_time:'2024-06-03 10:00:00'}");

        FriendCircleActivity circle = start(FriendCircleActivity.class, new Intent(app, FriendCircleActivity.class));
        RecyclerView list = circle.findViewById(R.id.swipe_target);
        await(() -> list.getAdapter().getItemCount() == 5);

        click(row(list, 2).findViewById(R.id.picll));
        Intent pager = next(app, ImagePagerActivity.class);
        ArrayList<String> urls = pager.getStringArrayListExtra("image_urls");
        // Photo URLs are the server address plus files/ and each file's key.
        assertEquals(Arrays.asList(server.url() + "files/u1/p1.jpg", server.url() + "files/u1/p2.jpg"), urls);

        click(row(list, 3).findViewById(R.id.picll));
        pager = next(app, ImagePagerActivity.class);
        assertEquals(Arrays.asList("面膜\n￥19.99"), pager.getStringArrayListExtra("title_array"));

        click(row(list, 4).findViewById(R.id.picll));
        // Awaited because playback starts only after the clip is on the device: the path extra
        // names a local file holding the uploaded bytes.
        Intent play = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(VedioPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("clip", new String(Files.readAllBytes(Paths.get(play.getStringExtra("path"))), StandardCharsets.UTF_8));
    }

    @Test
    public void deletingPostsRemovesTheOnesAskedFor() {
        for (int i = 1; i <= 3; i++) {
            post("{content:'第" + i + "条',news_type:1,files:'',create_time:'2024-06-0" + i + " 10:00:00',up_list:[]}");
        }
        FriendCircleActivity circle = start(FriendCircleActivity.class, new Intent(app, FriendCircleActivity.class));
        RecyclerView list = circle.findViewById(R.id.swipe_target);
        await(() -> list.getAdapter().getItemCount() == 5);

        // Row 2 is the newest post; two deletions remove posts 3 and 2 and leave post 1.
        delete(list, 2);
        await(() -> list.getAdapter().getItemCount() == 4);
        delete(list, 2);
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(1, server.store.all("news").size());
        assertEquals("第1条", server.store.all("news").get(0).getString("content"));

        // Removing the post behind the app's back makes the next delete fail with the server's
        // not-found toast, and the row stays.
        server.store.remove("news", server.store.all("news").get(0));
        delete(list, 2);
        await(() -> "朋友圈不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, list.getAdapter().getItemCount());
    }

    // ----- helpers -----

    private void post(String json) {
        JSONObject news = JSONObject.parseObject(json);
        // User 1 matches the session, so every seeded post counts as the user's own.
        news.put("user_id", 1);
        server.store.insert("news", news);
    }

    /** A file uploaded to the stand-in server; its id. */
    private String file(String key, String bytes) {
        // Inserts the file record with key and token t, then sends the bytes to the server's qiniu
        // upload endpoint with the same token and key; the record's id is returned as a string.
        JSONObject f = server.store.insert("files", JSONObject.parseObject("{key:'" + key + "',token:'t'}"));
        try {
            HttpURLConnection upload = (HttpURLConnection) new URL(server.url() + "qiniu/upload?token=t&key=" + key).openConnection();
            upload.setDoOutput(true);
            upload.getOutputStream().write(bytes.getBytes(StandardCharsets.UTF_8));
            assertEquals(200, upload.getResponseCode());
        } catch (Exception e) {
            // Wrapped as AssertionError so callers need not declare checked exceptions.
            throw new AssertionError(e);
        }
        return f.getString("id");
    }

    private static void delete(RecyclerView list, int position) {
        // Taps the row's delete link, then confirms with the positive button of the alert it
        // opened.
        click(row(list, position).findViewById(R.id.delete_tv));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and idling lay out the row; findViewHolderForAdapterPosition returns null for
        // a row that is not laid out, hence the assert.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** A tap, a while after the last one (the screens drop taps that come within half a second). */
    private static void click(View view) {
        // Moving the looper clock on a second runs any due work and clears the guard; the idle
        // after the tap runs the work the tap posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
