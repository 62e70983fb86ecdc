/*
 * Runs LiveActivity end to end under Robolectric against the StandInServer and the IM and live SDK
 * classes. Each test enters the room through open(), the way the program page does, then taps
 * tabs, rows and buttons. It checks the views, the SDK's conversations and group members, and rows
 * in server.store. Other users act through as(), which swaps TLSLoginHelper.lastIdentifier around
 * one call, and command() sends their custom commands that way. Background work is waited for with
 * await(), which drains the main looper between checks. later() moves the looper clock past the
 * double-click guard before taps that go through it.
 */
package com.tencent.qcloud.suixinbo.views;

import static com.valmetor.livemogu.live1.activity.JobsTestSupport.startServer;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.stopServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.drarolix.util.YUtils;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVLiveRoomOption;
import com.tencent.livesdk.ILVText;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.LiveHelper;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.activity.CreateProductActivity;
import com.valmetor.livemogu.live1.activity.PublishLiveProgramActivity;
import com.valmetor.livemogu.live1.activity.ReplaySubjectActivity;
import com.valmetor.livemogu.live1.activity.SubjectListActivity;
import com.valmetor.livemogu.live1.model.Product;
import com.valmetor.livemogu.live1.model.Subjects;
import com.view.Lf_TabBarView;
import com.view.PullToRefreshListView.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import tencent.tls.platform.TLSLoginHelper;

/** The live room console, opened from a live program's page, against the stand-ins and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class LiveRoomJobsTest {

    /**
     * Stream address the room must hand to its VideoView once program 1 is entered; tests compare
     * the view's video path with it.
     */
    private static final String FLV = "http://live.stream.example/live/seller01.flv";
    @SuppressWarnings("rawtypes")
    private static final ILiveCallBack NONE = new ILiveCallBack() {
        @Override
        public void onSuccess(Object data) {
        }

        @Override
        public void onError(String module, int errCode, String errMsg) {
        }
    };

    private StandInServer server;
    private Application app;
    /**
     * Controller of the room built by open(), kept so tearDown can pause, stop and destroy it; it
     * stays null when a test fails before entering.
     */
    private ActivityController<LiveActivity> room;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        app = RuntimeEnvironment.getApplication();
        YUtils.isFastDoubleClick();
        // Logs the host into the live SDK as seller01; as() later swaps the identity for other
        // users and puts this one back.
        ILiveLoginManager.getInstance().iLiveLogin("seller01", "sig-seller01", NONE);
        MySelfInfo.getInstance().setId("seller01");
        // A server session for store row users/1, so the requests sent by the program page and the
        // room run under that user.
        MySelfInfo.getInstance().setSessionId(server.store.newSession(server.store.get("users", 1)));
        // CurLiveInfo's counters are set through static calls, so they are zeroed here to keep an
        // earlier test's members and admires out of this one.
        CurLiveInfo.setMembers(0);
        CurLiveInfo.setAdmires(0);
        // Program 1 is set to live_status 7 before each test, the state open() relies on when it
        // taps that program's enter button.
        server.store.get("programs", 1).put("live_status", 7);
    }

    @After
    public void tearDown() {
        if (room != null) room.pause().stop().destroy();
        stopServer(server);
    }

    @Test
    public void openingALiveProgramJoinsItsGroupEntersTheRoomAndPlaysTheStream() {
        LiveActivity live = open();
        assertFalse(live.isFinishing());
        // Entering puts the host into two IM groups: c_1, where the chat lines go (see the chat
        // test), and 1, the room's group that room_id shows.
        assertTrue(members("c_1").contains("seller01"));
        assertTrue(members("1").contains("seller01"));
        assertEquals("1", text(live, R.id.room_id));
        assertEquals("开始直播", line(live, 0));
        // The stream path is set asynchronously, so it is polled until it equals FLV.
        await(() -> FLV.equals(shadowOf((VideoView) live.findViewById(R.id.video_view)).getVideoPath()));
        assertEquals(View.VISIBLE, live.findViewById(R.id.record_tip).getVisibility());
        // The broadcasting clock must move off 00:00 while the looper runs.
        await(() -> !"00:00".equals(text(live, R.id.broadcasting_time)));

        // buyer01 joins room 1 under its own identity; the counter must then show the size of
        // group 1's member list.
        as("buyer01", () -> ILVLiveManager.getInstance().joinRoom(1, new ILVLiveRoomOption("seller01"), NONE));
        assertEquals("" + members("1").size(), text(live, R.id.member_counts));
        // After command 1 arrives from buyer01 as a group message, the counter must read exactly
        // 1.
        command("buyer01", ILVText.ILVTextType.eGroupMsg, null, 1, "");
        assertEquals("1", text(live, R.id.member_counts));
        // the host's heartbeat (every 10 s) reports the room's viewers to the server
        await(() -> server.store.get("programs", 1).getIntValue("current_viewer_number") == 1);
        // buyer01 quits room 1 again under its own identity before the test ends.
        as("buyer01", () -> ILVLiveManager.getInstance().quitRoom(NONE));
    }

    @Test
    public void linkMicTabListsAViewerAndInvitesAndDisconnectsIt() {
        LiveActivity live = open();
        ListView list = live.findViewById(R.id.common_lv);
        // Command 1 from buyer01 adds a row for it to the link-mic list shown on open; row(list)
        // reads that row as name:status.
        command("buyer01", ILVText.ILVTextType.eGroupMsg, null, 1, "");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("buyer01:没有连麦", row(list));

        // Tapping the status control of a viewer who is not linked must send buyer01 a C2C custom
        // command with userAction 2049 and change the row's status text.
        row(list, R.id.video_chat_ctl).performClick();
        idle();
        assertEquals(2049, lastCmd(TIMConversationType.C2C, "buyer01").getIntValue("userAction"));
        assertEquals("buyer01:代购申请连麦", row(list));

        // buyer01 answers with C2C command 2051 to seller01, which the row must show as linked.
        command("buyer01", ILVText.ILVTextType.eC2CMsg, "seller01", 2051, "");
        assertEquals("buyer01:正在连麦", row(list));

        // On a linked row the control first asks for confirmation; only the positive button sends
        // group command 2050 naming buyer01 in actionParam and resets the row.
        row(list, R.id.video_chat_ctl).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        JSONObject cut = lastCmd(TIMConversationType.Group, "1");
        assertEquals(2050, cut.getIntValue("userAction"));
        assertEquals("buyer01", cut.getString("actionParam"));
        assertEquals("buyer01:没有连麦", row(list));

        // LiveHelper.CMD_REQUEST from buyer01 gives its row another status, and confirming on that
        // row must send command 2062 back.
        command("buyer01", ILVText.ILVTextType.eC2CMsg, "seller01", LiveHelper.CMD_REQUEST, "");
        assertEquals("buyer01:用户申请连麦", row(list));
        row(list, R.id.video_chat_ctl).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The reply is looked up from buyer01's side, in its C2C conversation with seller01, which
        // is why lastCmd runs inside as("buyer01").
        as("buyer01", () -> assertEquals(2062, lastCmd(TIMConversationType.C2C, "seller01").getIntValue("userAction")));
    }

    @Test
    public void linkMicSearchShowsOnlyTheMatchingViewers() {
        LiveActivity live = open();
        ListView list = live.findViewById(R.id.common_lv);
        command("buyer01", ILVText.ILVTextType.eGroupMsg, null, 1, "");
        command("buyer02", ILVText.ILVTextType.eGroupMsg, null, 1, "");
        EditText search = live.findViewById(R.id.request_et);
        // The search box filters rows as soon as its text changes: "02" leaves only buyer02, and
        // clearing it brings both rows back.
        search.setText("02");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("buyer02:没有连麦", row(list));
        search.setText("");
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void chatTabSendsALineAndOffersAPrivateChatWithAViewer() {
        LiveActivity live = open();
        // Tab 1 is the chat tab, whose input bar msg_ll must become visible.
        tab(live, 1);
        assertEquals(View.VISIBLE, live.findViewById(R.id.msg_ll).getVisibility());
        EditText input = live.findViewById(R.id.input_message);
        input.setText("欢迎光临");
        // later() moves past the double-click guard so the send tap is not dropped.
        later();
        live.findViewById(R.id.confrim_btn).performClick();
        ListView lines = live.findViewById(R.id.im_msg_listview);
        // Row 0 of the message list is the opening 开始直播 line checked in the first test, so the
        // sent line makes two.
        await(() -> lines.getAdapter().getCount() == 2);
        assertEquals("欢迎光临", line(live, 1));
        assertEquals("", input.getText().toString());
        // The same text must also be the newest message in group c_1, as a text element.
        TIMMessage sent = TIMManager.getInstance().getConversation(TIMConversationType.Group, "c_1").getLastMsgs(1).get(0);
        assertEquals("欢迎光临", ((TIMTextElem) sent.getElement(0)).getText());

        // Command 1 from buyer01 adds a third row, at index 2.
        command("buyer01", ILVText.ILVTextType.eGroupMsg, null, 1, "");
        await(() -> lines.getAdapter().getCount() == 3);
        later();
        // Tapping that row opens a dialog; its confirm button must start ChatActivity for buyer01
        // through the identify extra.
        lines.performItemClick(null, 2, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.qcloud.timchat.ui.ChatActivity", chat.getComponent().getClassName());
        assertEquals("buyer01", chat.getStringExtra("identify"));
    }

    @Test
    public void questionsTabListsThePostsOpensOneAndReloadsAfterCreatingOne() {
        LiveActivity live = open();
        // Tab 2 is the questions tab.
        tab(live, 2);
        // Posts sit inside a PullToRefreshListView, so the inner ListView is used and items()
        // leaves out its header and footer rows.
        ListView posts = ((PullToRefreshListView) live.findViewById(R.id.subject_plv)).getRefreshableView();
        await(() -> items(posts) == 1);
        // Position 1 holds the first post, after the list's header row.
        assertEquals("防晒霜", ((Subjects) posts.getItemAtPosition(1)).getTitle());
        later();
        posts.performItemClick(null, 1, 0);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SubjectListActivity.class.getName(), open.getComponent().getClassName());
        // subjectId travels as the string "1", while liveProgramId is an int.
        assertEquals("1", open.getStringExtra("subjectId"));
        assertEquals(1, open.getIntExtra("liveProgramId", 0));

        later();
        live.findViewById(R.id.create_subject).performClick();
        // Creating a post starts ReplaySubjectActivity for a result rather than with a plain
        // start.
        Intent create = shadowOf(live).getNextStartedActivityForResult().intent;
        assertEquals(ReplaySubjectActivity.class.getName(), create.getComponent().getClassName());
        assertTrue(create.getBooleanExtra("isCreate", false));
        JSONObject post = new JSONObject();
        post.put("program_id", 1);
        post.put("user_id", 1);
        post.put("title", "开播时间");
        // The new post is inserted into the store directly; handing back result code 1002 must
        // then make the room reload the list to two posts.
        server.store.insert("subjects", post);
        shadowOf(live).receiveResult(create, 1002, null);
        await(() -> items(posts) == 2);
    }

    @Test
    public void goodsTabOpensAnItemForEditingAndTakesOneOffSale() {
        LiveActivity live = open();
        // Tab 3 lists the goods of program 1.
        tab(live, 3);
        ListView goods = ((PullToRefreshListView) live.findViewById(R.id.goods_plv)).getRefreshableView();
        await(() -> items(goods) == 2);
        Product first = (Product) goods.getItemAtPosition(1);
        later();
        goods.performItemClick(null, 1, 0);
        // Opening a product starts CreateProductActivity for a result, with the product id,
        // edit=true and its program id.
        Intent edit = shadowOf(live).getNextStartedActivityForResult().intent;
        assertEquals(CreateProductActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(first.getId(), edit.getIntExtra("id", 0));
        assertTrue(edit.getBooleanExtra("edit", false));
        assertEquals(first.getLiveprogram_id(), edit.getIntExtra("liveProgramId", 0));
        // The test builds the form from that intent itself and polls until the form has loaded the
        // product's name.
        CreateProductActivity form = Robolectric.buildActivity(CreateProductActivity.class, edit).setup().get();
        await(() -> first.getName().equals(text(form, R.id.live_title)));
        ((EditText) form.findViewById(R.id.live_title)).setText("防晒乳");
        later();
        form.findViewById(R.id.btn_publish).performClick();
        await(() -> form.isFinishing());
        // Publishing must change the stored name and keep the product on the same program.
        assertEquals("防晒乳", server.store.get("goods", first.getId()).getString("name"));
        assertEquals(first.getLiveprogram_id(), server.store.get("goods", first.getId()).getIntValue("liveprogram_id"));

        // The long click goes straight to the list's listener with position 1, the first product
        // after the header.
        goods.getOnItemLongClickListener().onItemLongClick(goods, null, 1, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定下架该商品?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming must set the product's status to 1 in the store and drop it from the reloaded
        // list, leaving one product whose name differs from the first.
        await(() -> server.store.get("goods", first.getId()).getIntValue("status") == 1 && items(goods) == 1);
        assertFalse(first.getName().equals(((Product) goods.getItemAtPosition(1)).getName()));
    }

    @Test
    public void ordersTabListsPaidOrdersByPagesAndOpensOne() {
        // Order 1 is copied ten times, with its id removed before each insert, making eleven
        // orders in all.
        for (int i = 0; i < 10; i++) {
            JSONObject order = JSONObject.parseObject(server.store.get("orders", 1).toJSONString());
            order.remove("id");
            server.store.insert("orders", order);
        }
        LiveActivity live = open();
        tab(live, 4);
        ExpandableListView orders = live.findViewById(R.id.lvOrders);
        // The first page shows ten orders, so the eleventh must wait for loading more.
        await(() -> orders.getExpandableListAdapter() != null && orders.getExpandableListAdapter().getGroupCount() == 10);

        // The list is scrolled to its last row before the drag.
        orders.setSelection(orders.getCount() - 1);
        idle();
        View pull = live.findViewById(R.id.order_refresh_view);
        long t = SystemClock.uptimeMillis();
        // An upward drag on the refresh view: down at y 300, moves to 100 and 60, up at 60, all at
        // x 50 and with one timestamp, 240 pixels in total. It must load the next page, bringing
        // the groups to eleven.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_UP, 60}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
        await(() -> orders.getExpandableListAdapter().getGroupCount() == 11);

        orders.performItemClick(null, 0, 0);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("com.drarolix.activity.PhoneGapMainActivity", page.getComponent().getClassName());
        assertTrue(page.getStringExtra("get_parms").startsWith("order_id="));
    }

    @Test
    public void buttonsShareEditAddGoodsFullScreenMicAndBack() {
        LiveActivity live = open();
        // The stream must be playing before the buttons are tried.
        await(() -> FLV.equals(shadowOf((VideoView) live.findViewById(R.id.video_view)).getVideoPath()));

        later();
        live.findViewById(R.id.product_share_btn).performClick();
        PopupWindow share = shadowOf(app).getLatestPopupWindow();
        // The share title joins the seller's real name and the program title with a colon, and
        // share_copy puts the program's share link on the clipboard.
        assertEquals("王小店:东京药妆直播", ((TextView) share.getContentView().findViewById(R.id.share_title)).getText().toString());
        share.getContentView().findViewById(R.id.share_copy).performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.media.example/lprogram/redirect_live_page?program_id=1", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // program_btn opens the program page in edit mode with a plain start, while
        // product_create_btn starts the product form for a result tied to program 1.
        live.findViewById(R.id.program_btn).performClick();
        Intent program = shadowOf(app).getNextStartedActivity();
        assertEquals(PublishLiveProgramActivity.class.getName(), program.getComponent().getClassName());
        assertEquals(1, program.getIntExtra("id", 0));
        assertTrue(program.getBooleanExtra("edit", false));
        live.findViewById(R.id.product_create_btn).performClick();
        Intent add = shadowOf(live).getNextStartedActivityForResult().intent;
        assertEquals(CreateProductActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(1, add.getIntExtra("liveProgramId", 0));

        // Full screen asks for landscape, shows normal_btn and hides the control layer with
        // INVISIBLE; normal_btn restores portrait and the controls.
        live.findViewById(R.id.fullscreen_btn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        assertEquals(View.VISIBLE, live.findViewById(R.id.normal_btn).getVisibility());
        assertEquals(View.INVISIBLE, live.findViewById(R.id.controll_ui).getVisibility());
        live.findViewById(R.id.normal_btn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
        assertEquals(View.VISIBLE, live.findViewById(R.id.controll_ui).getVisibility());

        ImageView mic = live.findViewById(R.id.mic_btn);
        // The mic icon is checked by the resource it was created from, and it must switch
        // drawables once tapped.
        assertEquals(R.drawable.zb_icon_lianmai_normal, shadowOf(mic.getDrawable()).getCreatedFromResId());
        later();
        mic.performClick();
        assertEquals(R.drawable.zb_icon_guanlianmai_normal, shadowOf(mic.getDrawable()).getCreatedFromResId());

        // Back must finish the room, send group command 2 to group 1 and leave both IM groups.
        live.findViewById(R.id.btn_back).performClick();
        idle();
        assertTrue(live.isFinishing());
        assertEquals(2, lastCmd(TIMConversationType.Group, "1").getIntValue("userAction"));
        assertFalse(members("1").contains("seller01"));
        assertFalse(members("c_1").contains("seller01"));
    }

    @Test
    public void shareDoesNothingWhenTheProgramCouldNotBeLoaded() {
        // The program is removed from the store only after the page has shown its title. The page
        // therefore opens normally, while the room's own load of program 1 fails with the
        // not-found toast.
        LiveActivity live = open(() -> server.store.remove("programs", server.store.get("programs", 1)));
        await(() -> "直播节目不存在".equals(ShadowToast.getTextOfLatestToast()));
        later();
        // With no program loaded, the share tap must open no popup.
        live.findViewById(R.id.product_share_btn).performClick();
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    // ----- helpers -----

    private LiveActivity open() {
        // Enters without a hook.
        return open(() -> { });
    }

    /** As the program page opens the room: a live program's enter button, tapped after beforeEnter. */
    private LiveActivity open(Runnable beforeEnter) {
        // Builds the program page for program 1 and waits for its title to load before the enter
        // button is tapped.
        PublishLiveProgramActivity page = Robolectric.buildActivity(PublishLiveProgramActivity.class,
                new Intent(app, PublishLiveProgramActivity.class).putExtra("id", 1)).setup().get();
        await(() -> "东京药妆直播".equals(text(page, R.id.live_title)));
        // beforeEnter runs between the page load and the tap, so it can change server data the
        // room will read.
        beforeEnter.run();
        page.findViewById(R.id.ic_enter_room).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The room is built from the exact intent the page started, extras included, and its
        // controller is kept for tearDown.
        room = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        return room.get();
    }

    private static void tab(LiveActivity live, int index) {
        ((Lf_TabBarView) live.findViewById(R.id.lf_tabbar)).getChildAt(index).performClick();
        idle();
    }

    /** A custom command from another user, as that user's live SDK sends it. */
    private static void command(String from, ILVText.ILVTextType type, String to, int cmd, String param) {
        // A null destination is used for group messages, while C2C commands name the receiver.
        ILVCustomCmd c = new ILVCustomCmd();
        c.setCmd(cmd);
        c.setParam(param);
        c.setType(type);
        c.setDestId(to);
        // Sent as from, so the host sees the command arrive from that user.
        as(from, () -> ILVLiveManager.getInstance().sendCustomCmd(c, NONE));
    }

    private static void as(String user, Runnable action) {
        // The identity is swapped by hand and restored after the call. idle() runs after the
        // restore, so main-thread work the call posted runs with the host identity back in place.
        String me = TLSLoginHelper.lastIdentifier;
        TLSLoginHelper.lastIdentifier = user;
        action.run();
        TLSLoginHelper.lastIdentifier = me;
        idle();
    }

    private static JSONObject lastCmd(TIMConversationType type, String peer) {
        // Reads the newest message of the conversation and parses the data of its first element,
        // which must be a custom element, as JSON.
        TIMMessage msg = TIMManager.getInstance().getConversation(type, peer).getLastMsgs(1).get(0);
        return JSONObject.parseObject(new String(((TIMCustomElem) msg.getElement(0)).getData()));
    }

    private static List<String> members(String group) {
        final List<String> ids = new ArrayList<>();
        // The ids are returned right after the call, so this depends on the callback running
        // before getGroupMembers returns; an error leaves the list empty.
        TIMGroupManager.getInstance().getGroupMembers(group, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> list) {
                for (TIMGroupMemberInfo m : list) ids.add(m.getUser());
            }
        });
        return ids;
    }

    private static View row(ListView list, int id) {
        // Asks the adapter for a fresh view of position 0 with no recycled view, so the first
        // row's current data is read without a layout pass.
        return list.getAdapter().getView(0, null, list).findViewById(id);
    }

    private static String row(ListView list) {
        return ((TextView) row(list, R.id.item_name)).getText() + ":" + ((TextView) row(list, R.id.video_chat_ctl)).getText();
    }

    private static String line(LiveActivity live, int i) {
        ListView lines = live.findViewById(R.id.im_msg_listview);
        return ((TextView) lines.getAdapter().getView(i, null, lines).findViewById(R.id.live_msg_text)).getText().toString();
    }

    private static int items(ListView list) {
        // Returns 0 while no adapter is set, so await can poll before a list loads. The header and
        // footer rows are subtracted because the list's adapter counts them.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Past YUtils.isFastDoubleClick's half second, so the next tap counts. */
    private static void later() {
        // 600 ms of looper time, 100 more than the guard's window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> T await(Callable<T> condition) {
        // Waits up to 15 s of wall time, idling the main looper before each check and sleeping 20
        // ms between checks.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                idle();
                T value = condition.call();
                // Any non-null value other than false ends the wait and is returned, so a
                // condition may be a boolean or a value such as an Intent.
                if (value != null && !Boolean.FALSE.equals(value)) return value;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
