package com.valmetor.livemogu.live1.activity;

import static com.valmetor.livemogu.live1.activity.JobsTestSupport.idle;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.logIn;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.startServer;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.stopServer;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarolix.activity.ImagePagerActivity;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.util.YUtils;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.views.LiveActivity;
import com.tencent.qcloud.suixinbo.views.customviews.InputSubjectDialog;
import com.tencent.qcloud.suixinbo.views.customviews.InputSubjectReplyDialog;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.adapter.SubjectsListAdapter;
import com.valmetor.livemogu.live1.model.Subjects;
import com.view.PullToRefreshListView.PullToRefreshListView;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * Viewers' questions against the stand-in server: post 1 of program 1 (questions-start.json) with 21
 * replies, the odd ones by the logged-in host.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionsJobsTest {

    /**
     * Fresh for each test; setUp seeds it and tearDown stops it.
     */
    private StandInServer server;
    private Application app;
    /**
     * Set by open() or by a test that builds the screen itself; the helpers read it.
     */
    private SubjectListActivity screen;
    /**
     * Only theLiveRoomsPostDialogPublishesAPost sets this; tearDown closes the room only when it
     * is not null.
     */
    private ActivityController<LiveActivity> room;

    @Before
    public void setUp() throws Exception {
        InputStream in = getClass().getResourceAsStream("questions-start.json");
        // The \A delimiter makes next() return the whole resource as one string, which becomes the
        // server's starting data.
        server = startServer(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        // Odd i gives user 1 and even i gives user 2, so 回复1, 回复3 … 回复21 are 11 replies by the
        // host and the other 10 are by user 2.
        for (int i = 1; i <= 21; i++) {
            server.store.insert("replies", JSON.parseObject("{\"lsubject_id\":1,\"img_ids\":\"\",\"user_id\":" + (i % 2 == 1 ? 1 : 2)
                    + ",\"content\":\"回复" + i + "\",\"create_time\":\"2024-05-05 10:00:00\"}"));
        }
        app = RuntimeEnvironment.getApplication();
        // the host (seller01, user 1) logs in on the login screen
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        logIn(app, "seller01", "secret1");
        // open() passes this room number as liveProgramId, and posts created from the room are
        // expected under program 1.
        CurLiveInfo.setRoomNum(1);
    }

    @After
    public void tearDown() {
        if (room != null) room.pause().stop().destroy(); // as leaving the room: its timers stop
        // MySelfInfo is a static singleton, so the session is cleared before the next test logs in
        // again.
        MySelfInfo.getInstance().setSessionId(null);
        stopServer(server);
    }

    /** Opens the post as the live room does and waits for it and the first page of replies. */
    private SubjectListActivity open() throws Exception {
        screen = Robolectric.buildActivity(SubjectListActivity.class, new Intent(app, SubjectListActivity.class)
                .putExtra("liveProgramId", CurLiveInfo.roomNum).putExtra("canReplay", true).putExtra("subjectId", "1"))
                .setup().get();
        // 22 rows = 1 header + 20 replies of page 1 + 1 footer.
        waitFor(() -> "防晒霜".equals(text(screen, R.id.tv_title)) && replies().getCount() == 22);
        return screen;
    }

    /** The replies' ListView: one header row, 20 a page, one footer row. */
    private ListView replies() {
        return ((PullToRefreshListView) screen.findViewById(R.id.plv)).getRefreshableView();
    }

    @Test
    public void showsThePostPagesItsRepliesAndOpensItsImages() throws Exception {
        open();
        assertEquals("敏感肌能用吗？", text(screen, R.id.tv_content));
        assertEquals("李买家", text(screen, R.id.tv_publisher));
        // reply_num shows the total of 21, not the 20 rows on this page.
        assertEquals("21", text(screen, R.id.reply_num));
        while (replies().canScrollVertically(1)) replies().scrollListBy(500);
        // An upward drag at the list's end loads page 2, which holds only the 21st reply, so the
        // count goes from 22 to 23.
        drag(screen.findViewById(R.id.plv), 500, 100);
        waitFor(() -> replies().getCount() == 23);

        // Index 1 is the post's second image, and the pager is told to open at that index with the
        // post's full list of URLs.
        tapImage(screen.findViewById(R.id.recycler_view), 1);
        Intent pager = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("image_index", -1));
        assertEquals(Arrays.asList("http://static.example/q/a.png", "http://static.example/q/b.png"),
                pager.getStringArrayListExtra("image_urls"));
    }

    @Test
    public void aPullUpCutOffByTheNetworkLoadsThatPageNextTime() throws Exception {
        open();
        while (replies().canScrollVertically(1)) replies().scrollListBy(500);
        // Port 1 on loopback refuses the connection, so the page-2 request fails with the
        // connect-failure toast.
        System.setProperty("livemogu.server", "http://127.0.0.1:1/"); // the network is down
        drag(screen.findViewById(R.id.plv), 500, 100);
        waitFor(() -> app.getString(R.string.connect_failure_toast).equals(ShadowToast.getTextOfLatestToast()));
        // With the address restored, a second pull must load the same page 2; a count of 23 shows
        // the failed page was not skipped.
        System.setProperty("livemogu.server", server.url());
        while (replies().canScrollVertically(1)) replies().scrollListBy(500);
        drag(screen.findViewById(R.id.plv), 500, 100);
        waitFor(() -> replies().getCount() == 23);
    }

    @Test
    public void anImageInAReplyRowReusedByScrollingOpensThatReply() throws Exception {
        for (JSONObject r : server.store.all("replies")) { // each reply with an image of its own
            // insert returns the stored row, and its id becomes this reply's single image id.
            r.put("img_ids", server.store.insert("files", JSON.parseObject("{key:'q/" + r.getString("id") + ".png'}")).getString("id"));
        }
        open();
        while (replies().canScrollVertically(1)) replies().scrollListBy(500);
        // Lets the scrolled list lay out its rows, which are reused from the first screen of rows.
        idle();
        // Position 0 is the header and positions 1 to 20 are the replies; a visible footer at 21
        // is capped to 20.
        int last = Math.min(replies().getLastVisiblePosition(), 20); // the last reply row: under the header, above the footer
        // getChildAt counts from the first visible row, not from the top of the list.
        View row = replies().getChildAt(last - replies().getFirstVisiblePosition());
        tapImage(row.findViewById(R.id.recycler_view), 0);
        // The header shifts rows by one, so list position last is store reply last − 1, as long as
        // the list keeps store order.
        String id = server.store.all("replies").get(last - 1).getString("id");
        assertEquals(Arrays.asList("http://static2.images.example/q/" + id + ".png"),
                shadowOf(screen).getNextStartedActivity().getStringArrayListExtra("image_urls"));
        assertNull("one pager only", shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void pinningBeforeThePostHasLoadedDoesNothing() throws Exception {
        // The intent has no liveProgramId, and subject 9 is not in the store, so loading the post
        // fails.
        screen = Robolectric.buildActivity(SubjectListActivity.class, new Intent(app, SubjectListActivity.class)
                .putExtra("subjectId", "9")).setup().get(); // a post deleted meanwhile: its request fails
        waitFor(() -> "帖子不存在".equals(ShadowToast.getTextOfLatestToast()));
        tap(screen.findViewById(R.id.settop_tv));
        // No confirm dialog appears, because pinning needs the loaded post.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void likesPinsUnpinsAndDeletesThePost() throws Exception {
        open();
        tap(screen.findViewById(R.id.zan_num));
        waitFor(() -> "1".equals(text(screen, R.id.zan_num)));
        assertEquals(1, server.store.all("subject_likes").size());

        // Pinning and unpinning each need the dialog confirmed; the button text and is_top then
        // flip.
        tap(screen.findViewById(R.id.settop_tv));
        confirm();
        waitFor(() -> "取消置顶".equals(text(screen, R.id.settop_tv)));
        assertTrue(server.store.get("subjects", 1).getBooleanValue("is_top"));
        tap(screen.findViewById(R.id.settop_tv));
        confirm();
        waitFor(() -> "置顶".equals(text(screen, R.id.settop_tv)));
        assertFalse(server.store.get("subjects", 1).getBooleanValue("is_top"));

        tap(screen.findViewById(R.id.delete_tv));
        confirm();
        waitFor(() -> screen.isFinishing());
        // After deletion the screen closes and the store has no posts left, which shows post 1 was
        // the only one.
        assertTrue(server.store.all("subjects").isEmpty());
    }

    @Test
    public void deletesOnlyTheUsersOwnReplies() throws Exception {
        open();
        // Position 1 is 回复1 by user 1, the logged-in host, and position 2 is 回复2 by user 2; only
        // the host's own reply shows delete.
        View mine = replies().getAdapter().getView(1, null, replies());
        View other = replies().getAdapter().getView(2, null, replies());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.delete_tv).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.delete_tv).getVisibility());
        tap(mine.findViewById(R.id.delete_tv));
        confirm();
        // The total drops from 21 to 20, and the row is removed in place, so the list's 22 rows
        // become 21.
        waitFor(() -> "20".equals(text(screen, R.id.reply_num)));
        assertEquals(21, replies().getCount());
        assertEquals("回复2", ((TextView) replies().getAdapter().getView(1, null, replies()).findViewById(R.id.tv_content)).getText().toString());
        assertTrue(server.store.where("replies", r -> "回复1".equals(r.getString("content"))).isEmpty());
    }

    @Test
    public void repliesFromThePostAndCreatesAPostFromTheLiveRoom() throws Exception {
        open();
        // The title bar's right button starts the reply screen for a result, with the post's id.
        tap(screen.findViewById(R.id.tv_title_right));
        Intent reply = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("1", reply.getStringExtra("subjectId"));
        ReplaySubjectActivity replyScreen = send(reply, null, "可以用");
        // This result code is what the post screen is handed at 477.
        assertEquals(1002, shadowOf(replyScreen).getResultCode());
        assertEquals(1, server.store.where("replies", r -> "可以用".equals(r.getString("content"))).size());
        // Delivering the result makes the post screen refresh: 21 + 1 = 22 replies.
        shadowOf(screen).receiveResult(reply, 1002, null);
        waitFor(() -> "22".equals(text(screen, R.id.reply_num)));

        // isCreate with no subjectId creates a new post; program_id is expected to be 1, the room
        // number setUp set.
        ReplaySubjectActivity create = send(new Intent(app, ReplaySubjectActivity.class).putExtra("isCreate", true), "发货时间", "什么时候发货？");
        assertEquals(1002, shadowOf(create).getResultCode());
        JSONObject post = server.store.findBy("subjects", "title", "发货时间");
        assertEquals("什么时候发货？", post.getString("content"));
        assertEquals(1, post.getIntValue("program_id"));
    }

    @Test
    public void theReplyDialogSendsAndAnEmptyReplyIsRefused() throws Exception {
        open();
        // Whitespace-only content is refused; send does not wait for the screen to finish, since
        // the trimmed content is empty.
        ReplaySubjectActivity empty = send(new Intent(app, ReplaySubjectActivity.class).putExtra("subjectId", "1"), null, "  ");
        assertFalse(empty.isFinishing());
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());

        InputSubjectReplyDialog dialog = new InputSubjectReplyDialog(screen, R.style.inputdialog, screen);
        dialog.show();
        // Clears the earlier identical toast, so the assertion below sees only this tap's toast.
        ShadowToast.reset();
        tap(dialog.findViewById(R.id.confrim_btn));
        assertTrue(dialog.isShowing());
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        // Still only the 21 seeded replies, so the empty tap sent nothing.
        assertEquals(21, server.store.all("replies").size());
        ((EditText) dialog.findViewById(R.id.input_message)).setText("有货");
        tap(dialog.findViewById(R.id.confrim_btn));
        assertFalse(dialog.isShowing());
        waitFor(() -> "22".equals(text(screen, R.id.reply_num)));
        // Index 21 is the 22nd reply, the one the dialog sent.
        assertEquals("有货", server.store.all("replies").get(21).getString("content"));
    }

    @Test
    public void theLiveRoomsPostDialogPublishesAPost() throws Exception {
        // the room joins its IM group as the signed-in user; both are static: set here, not left by an earlier test
        ILiveLoginManager.getInstance().iLiveLogin("seller01", "sig", new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
        CurLiveInfo.setTim("c_1");
        // The controller is kept in room, so that tearDown can take the room through pause, stop
        // and destroy.
        room = Robolectric.buildActivity(LiveActivity.class, new Intent(app, LiveActivity.class)).setup();
        LiveActivity live = room.get();
        InputSubjectDialog dialog = new InputSubjectDialog(live, R.style.inputdialog, live);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.input_title)).setText("发货时间");
        tap(dialog.findViewById(R.id.confrim_btn));
        // A title without content is refused, and the dialog stays open.
        assertEquals("请输入主题和内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.input_message)).setText("什么时候发货？");
        tap(dialog.findViewById(R.id.confrim_btn));
        assertFalse(dialog.isShowing());
        waitFor(() -> server.store.findBy("subjects", "title", "发货时间") != null);
        assertEquals("什么时候发货？", server.store.findBy("subjects", "title", "发货时间").getString("content"));
    }

    @Test
    public void theLiveRoomsPostListShowsEachPostWithItsFirstReply() throws Exception {
        // hostId is set to user 1, the author of 回复1, which this post shows as its first reply.
        LiveActivity.hostId = "1";
        Map<String, String> p = new HashMap<>();
        p.put("page_index", "1");
        p.put("page_size", "20");
        p.put("program_id", "1");
        // Calls the list API directly and synchronously for page 1, 20 posts a page, of program 1.
        HttpResult page = new HttpResult(ApiRequestService.getInstance(app).get("lprogram/query_subject_list", p).execute().body());
        List<Subjects> posts = JSON.parseArray(page.getResultListStr(), Subjects.class);
        View row = new SubjectsListAdapter(posts, app).getView(0, null, null);
        assertEquals("防晒霜", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("回复1", ((TextView) row.findViewById(R.id.tv_replay)).getText().toString());
        assertEquals("代购回复", ((TextView) row.findViewById(R.id.reply_user_tv)).getText().toString());
        assertEquals("21", ((TextView) row.findViewById(R.id.reply_num)).getText().toString());
    }

    @Test
    public void aReusedPostRowOpensItsOwnImagesAndItsReplysImages() {
        // A bare activity hosts the rows, so that the pagers they start are recorded on it.
        android.app.Activity room = Robolectric.setupActivity(android.app.Activity.class);
        List<Subjects> posts = new ArrayList<>();
        // Posts a and b each have one image of their own and one image in their first reply.
        for (String p : new String[]{"a", "b"}) {
            posts.add(JSON.parseObject("{title:'" + p + "',imgs_json:'[{\"url\":\"q/" + p + ".png\"}]',first_reply:'有',"
                    + "first_reply_imgs_json:'[{\"url\":\"q/r" + p + ".png\"}]'}", Subjects.class));
        }
        SubjectsListAdapter adapter = new SubjectsListAdapter(posts, room);
        // Row b is built by reusing row a's view, so the test checks that the reused row's taps
        // open b's images, not a's.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        // A 480 px wide layout places the grid children, which tapImage needs in order to find
        // their positions.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 480, row.getMeasuredHeight());
        for (int grid : new int[]{R.id.recycler_view, R.id.recycler_view1}) {
            tapImage(row.findViewById(grid), 0);
            // Each grid opens only b's image, with the thumbnail suffix added to its URL.
            assertEquals(Arrays.asList("http://static2.images.example/q/" + (grid == R.id.recycler_view ? "" : "r") + "b.png?imageView2/1/w/50/h/50"),
                    shadowOf(room).getNextStartedActivity().getStringArrayListExtra("image_urls"));
            assertNull("one pager only", shadowOf(room).getNextStartedActivity());
        }
    }

    /** Opens ReplaySubjectActivity, fills it in and taps the title bar's send. */
    private ReplaySubjectActivity send(Intent intent, String title, String content) throws Exception {
        // final, so that the waitFor lambda below can read it.
        final ReplaySubjectActivity a = Robolectric.buildActivity(ReplaySubjectActivity.class, intent).setup().get();
        if (title != null) ((EditText) a.findViewById(R.id.input_title)).setText(title);
        ((EditText) a.findViewById(R.id.input_message)).setText(content);
        tap(a.findViewById(R.id.tv_title_right));
        // Only a reply whose trimmed content is not empty is expected to close the screen.
        if (content.trim().length() > 0) waitFor(() -> a.isFinishing());
        return a;
    }

    /**
     * The first idle shows the dialog; the one after the positive press runs the request it sends.
     */
    private static void confirm() {
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A down, five equal moves 10 ms apart and an up at 60 ms; for 500 → 100 the moves reach 420,
     * 340, 260, 180 and 100.
     */
    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Taps the i-th image of a photo grid, as a finger does. */
    private static void tapImage(RecyclerView images, int i) {
        // The grid must already be laid out, since child i and its bounds come from layout.
        View image = images.getChildAt(i);
        // The tap lands on the image's centre, measured in the grid's coordinates.
        float x = image.getLeft() + image.getWidth() / 2f, y = image.getTop() + image.getHeight() / 2f;
        later();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // what the tap opens is all there is
        long t = SystemClock.uptimeMillis();
        images.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart.
        images.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps a view once the screens' double-tap guard lets a tap through. */
    private static void tap(View v) {
        // The idle runs what the click posted, such as a confirm dialog or a request.
        later();
        v.performClick();
        idle();
    }

    /** Lets time pass until YUtils' double-tap guard (shared by all tests) takes the next tap. */
    private static void later() {
        // Each step is 600 ms, just over the half second the screens use, and the guard is checked
        // again until it lets a tap through.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        } while (YUtils.isFastDoubleClick());
    }
}
