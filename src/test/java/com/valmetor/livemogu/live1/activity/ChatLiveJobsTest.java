/*
 * Drives the home screen's chat tab end to end under Robolectric, against a local server seeded
 * with DATA. Each test signs seller01 in, builds HomeActivity and waits until the chat tab has
 * loaded its current program. A viewer is simulated in the same process: asBuyer switches the IM
 * login to buyer01 while a separate LiveHelper sends commands, then signs the host back in so the
 * screen under test receives them. The callbacks passed to IM and live calls ignore their
 * outcomes, so results are read from views, dialogs and the server store after idling the main
 * looper.
 */
package com.valmetor.livemogu.live1.activity;

import static com.valmetor.livemogu.live1.activity.JobsTestSupport.startServer;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.stopServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.LiveHelper;
import com.tencent.qcloud.timchat.ui.ChatActivity;
import com.valmetor.livemogu.live1.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The chat tab of the home screen (FragmentChatList): chats, going live (FragmentLive), quitting, link-mic;
 * against the stand-in server and the IM/live stand-ins, with buyer01 as a viewer in the same process.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatLiveJobsTest {
    /**
     * Program 7 belongs to user 1 (seller01), uses config 3 and starts with 5 likes; the tests
     * depend on these values: room id "7" in goLive, "6" after one praise, and "5" in the quit
     * summary.
     */
    private static final String DATA = "{\"users\":[{\"id\":1,\"username\":\"seller01\",\"realname\":\"王小店\",\"imusername\":\"seller01\"}],"
            + "\"live_configs\":[{\"id\":3,\"live_url\":\"rtmp://live.stream.example/live/seller01\"}],"
            + "\"programs\":[{\"id\":7,\"host_id\":1,\"name\":\"东京药妆直播\",\"desc\":\"每晚八点\",\"current_config_id\":3,"
            + "\"current_like_number\":5,\"current_viewer_number\":0,\"live_status\":0,\"create_time\":\"2024-05-03 20:00:00\"}]}";
    /**
     * Ignores both outcomes; each test checks the effect of a call through the UI or the store
     * instead.
     */
    private static final ILiveCallBack NONE = new ILiveCallBack() {
        @Override
        public void onSuccess(Object data) {
        }

        @Override
        public void onError(String module, int errCode, String errMsg) {
        }
    };

    /**
     * Empty quit-group callback used in tearDown, where the outcome is not checked.
     */
    private static final TIMCallBack LEFT = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
        }
    };

    /**
     * Empty send callback; delivery is checked by reading the conversation list afterwards.
     */
    private static final TIMValueCallBack<TIMMessage> SENT = new TIMValueCallBack<TIMMessage>() {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess(TIMMessage data) {
        }
    };

    /**
     * Its store is read by the assertions and used to create the session in setUp.
     */
    private StandInServer server;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private FragmentChatList chatTab;
    /**
     * A second LiveHelper with no view of its own, used only to send group and C2C commands as
     * buyer01.
     */
    private LiveHelper viewer;

    @Before
    public void setUp() throws Exception {
        server = startServer(DATA);
        MySelfInfo.getInstance().setId("seller01");
        // Gives the app a session for user 1, the same seller who signs in to IM on the next line.
        MySelfInfo.getInstance().setSessionId(server.store.newSession(server.store.get("users", 1)));
        ILiveLoginManager.getInstance().iLiveLogin("seller01", "sig", NONE);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // The chat tab is taken to be the first fragment the home activity adds.
        chatTab = (FragmentChatList) home.getSupportFragmentManager().getFragments().get(0);
        // goLive needs the current program (id 7), which arrives from the server asynchronously;
        // this polls for up to 5 seconds.
        waitFor(5000, () -> chatTab.getCurrentProgram() != null);
        // Built after the home activity so it has a context to run in.
        viewer = new LiveHelper(home, null);
    }

    @After
    public void tearDown() {
        // The buyer leaves group 7 under its own login first; asBuyer then restores seller01 so
        // the next line quits as the host.
        asBuyer(() -> TIMGroupManager.getInstance().quitGroup("7", LEFT));
        TIMGroupManager.getInstance().quitGroup("7", LEFT);
        viewer.onDestroy();
        // Pause, stop and destroy follow the reverse of the order that setup() ran.
        controller.pause().stop().destroy();
        // MySelfInfo is a process-wide singleton, so the session is cleared before the next test.
        MySelfInfo.getInstance().setSessionId(null);
        stopServer(server);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper; posted callbacks from the app run only when
        // this is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls the condition, idling the main looper and sleeping 20 ms between checks so replies
     * from background threads can be posted and then handled; once the deadline passes it fails
     * with "timed out". For example, with ms = 5000 it gives up after roughly 5 seconds.
     */
    private static void waitFor(long ms, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
            Thread.sleep(20);
        }
    }

    /** Runs as the viewer buyer01 signed in to IM, then signs the host back in. */
    private static void asBuyer(Runnable r) {
        // Both users share one process, so the current IM login decides which user the calls
        // inside r send as.
        ILiveLoginManager.getInstance().iLiveLogin("buyer01", "sig", NONE);
        try {
            r.run();
        } finally {
            // Runs even if r throws, for example on a failed assertion, so later steps and
            // tearDown still run as seller01.
            ILiveLoginManager.getInstance().iLiveLogin("seller01", "sig", NONE);
        }
        // Lets the host process what the buyer sent before the caller makes its assertions.
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Taps the live button and returns the child fragment tagged "LIVE", first checking that its
     * room id is the current program's id, 7.
     */
    private FragmentLive goLive() {
        home.findViewById(R.id.btn_live).performClick();
        idle();
        FragmentLive live = (FragmentLive) chatTab.getChildFragmentManager().findFragmentByTag("LIVE");
        assertNotNull(live);
        assertEquals("7", text(live.getView(), R.id.room_id));
        return live;
    }

    @Test
    public void aChatOpensFromTheListIntoTheTabAndBack() {
        // navToChat only records a started intent, so the chat screen is built from that intent by
        // hand.
        ChatActivity.navToChat(home, "buyer31", TIMConversationType.C2C);
        Intent intent = shadowOf(home).getNextStartedActivity();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.chat_input)).setText("今晚几点开播？");
        chat.findViewById(R.id.chat_send).performClick();
        idle();

        ListView conversations = home.findViewById(R.id.conversation_list);
        int i = 0;
        // Scans the rows until it finds buyer31's; its position depends on whatever other
        // conversations exist.
        while (!"buyer31".equals(text(conversations.getAdapter().getView(i, null, conversations), R.id.conversation_name))) {
            i++;
        }
        View row = conversations.getAdapter().getView(i, null, conversations);
        assertEquals("今晚几点开播？", text(row, R.id.conversation_last));

        // Opening a conversation from the list shows the chat inside the home screen, which is why
        // chat_list is found in home and the tabs are hidden.
        conversations.performItemClick(row, i, i);
        idle();
        ListView messages = home.findViewById(R.id.chat_list);
        // Exactly one message: the one just sent from ChatActivity.
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals("buyer31", text(home.findViewById(R.id.wchat_title_rl), R.id.wchat_title));
        assertEquals(View.GONE, home.findViewById(R.id.home_tabs).getVisibility());

        // Back removes the embedded chat and restores the list title, the tabs and a hidden back
        // button.
        home.findViewById(R.id.btn_back).performClick();
        idle();
        assertNull(home.findViewById(R.id.chat_list));
        assertEquals("微聊", text(home.findViewById(R.id.wchat_title_rl), R.id.wchat_title));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_tabs).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btn_back).getVisibility());
    }

    @Test
    public void twoViewersMessagesArriveAsTwoConversationsNamedAfterThem() {
        // Each buyer signs in in turn and sends its own text to seller01, so seller01 should end
        // up with two C2C conversations.
        for (String buyer : new String[]{"buyer01", "buyer02"}) {
            ILiveLoginManager.getInstance().iLiveLogin(buyer, "sig", NONE);
            TIMMessage msg = new TIMMessage();
            TIMTextElem text = new TIMTextElem();
            text.setText(buyer + "在吗");
            msg.addElement(text);
            TIMManager.getInstance().getConversation(TIMConversationType.C2C, "seller01").sendMessage(msg, SENT);
        }
        ILiveLoginManager.getInstance().iLiveLogin("seller01", "sig", NONE);
        idle();
        ListView conversations = home.findViewById(R.id.conversation_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < conversations.getAdapter().getCount(); i++) {
            View row = conversations.getAdapter().getView(i, null, conversations);
            // Rows are flattened to "name:last" so a single containsAll can check both buyers at
            // once.
            rows.add(text(row, R.id.conversation_name) + ":" + text(row, R.id.conversation_last));
        }
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("buyer01:buyer01在吗", "buyer02:buyer02在吗")));
        // The seller's own id must not name any conversation.
        assertFalse(rows.toString().contains("seller01"));
    }

    @Test
    public void goingLiveStartsTheHeartbeatThatPostsTheCounts() throws Exception {
        FragmentLive live = goLive();
        // One praise as the viewer raises the on-screen count from 5 to 6 as soon as asBuyer
        // idles.
        asBuyer(() -> viewer.sendGroupCmd(LiveHelper.CMD_PRAISE, "", NONE));
        assertEquals("6", text(live.getView(), R.id.heart_counts));
        // The server's count changes only when the heartbeat posts it, so this waits up to 15
        // seconds.
        waitFor(15000, () -> server.store.get("programs", 7).getIntValue("current_like_number") == 6);
    }

    @Test
    public void afterTheHomeScreenIsBuiltAgainGoingLiveStillOpensTheRoom() throws Exception {
        // recreate destroys and rebuilds the activity, so home and chatTab must be read again, and
        // the program must be awaited again before going live.
        controller.recreate();
        home = controller.get();
        chatTab = (FragmentChatList) home.getSupportFragmentManager().getFragments().get(0);
        waitFor(5000, () -> chatTab.getCurrentProgram() != null);
        goLive();
    }

    @Test
    public void aConfirmedQuitLeavesTheRoomAndShowsTheSummary() {
        FragmentLive live = goLive();
        // Back opens a confirm dialog; btn_sure then ends the broadcast.
        live.getView().findViewById(R.id.btn_back).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        idle();

        Dialog summary = ShadowDialog.getLatestDialog();
        assertTrue(summary.isShowing());
        // The summary shows the like count from DATA, 5, since no praise was sent.
        assertEquals("5", text(summary.getWindow().getDecorView(), R.id.tv_admires));
        assertNull(chatTab.getChildFragmentManager().findFragmentByTag("LIVE"));
        // A second goLive shows the room can be opened again after a quit.
        goLive();
    }

    @Test
    public void aCancelledQuitKeepsTheRoom() {
        FragmentLive live = goLive();
        live.getView().findViewById(R.id.btn_back).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_cancel).performClick();
        idle();

        assertFalse(confirm.isShowing());
        assertNotNull(chatTab.getChildFragmentManager().findFragmentByTag("LIVE"));
        // With the room still open, the live button gives a toast instead of opening a second
        // room.
        home.findViewById(R.id.btn_live).performClick();
        assertEquals("已经在直播中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anInviteReachesTheMembersListAndTheMemberCanAgreeAndBeCutOff() {
        FragmentLive live = goLive();
        // The viewer enters the room and announces itself, which puts an entry line into the
        // room's message list.
        asBuyer(() -> {
            viewer.startEnterRoom();
            viewer.sendGroupCmd(LiveHelper.CMD_ENTER, "", NONE);
        });
        ListView lines = live.getView().findViewById(R.id.im_msg_listview);
        assertEquals("进入房间", text(lines.getAdapter().getView(0, null, lines), R.id.live_msg_text));

        // Opens the members dialog; it lists one member, the viewer, shown as not linked.
        live.getView().findViewById(R.id.video_interact).performClick();
        idle();
        ListView members = ShadowDialog.getLatestDialog().findViewById(R.id.member_list);
        assertEquals(1, members.getAdapter().getCount());
        View row = members.getAdapter().getView(0, null, members);
        assertEquals("没有连麦", text(row, R.id.video_chat_ctl));

        // Tapping the control sends an invite, and the row moves to the invited state.
        row.findViewById(R.id.video_chat_ctl).performClick();
        idle();
        assertEquals("代购申请连麦", text(members.getAdapter().getView(0, null, members), R.id.video_chat_ctl));

        // The viewer's CMD_JOIN moves the row to the linked state.
        asBuyer(() -> viewer.sendC2CCmd(LiveHelper.CMD_JOIN, "", "seller01", NONE));
        row = members.getAdapter().getView(0, null, members);
        assertEquals("正在连麦", text(row, R.id.video_chat_ctl));

        // Tapping a linked member asks for confirmation; the positive button cuts the link and the
        // row returns to not linked.
        row.findViewById(R.id.video_chat_ctl).performClick();
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("没有连麦", text(members.getAdapter().getView(0, null, members), R.id.video_chat_ctl));

        // A viewer's own CMD_REQUEST shows the request state; tapping the control and confirming
        // accepts it.
        asBuyer(() -> viewer.sendC2CCmd(LiveHelper.CMD_REQUEST, "", "seller01", NONE));
        row = members.getAdapter().getView(0, null, members);
        assertEquals("用户申请连麦", text(row, R.id.video_chat_ctl));
        row.findViewById(R.id.video_chat_ctl).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Read as buyer01: the last C2C message from seller01 must be a custom element whose data
        // contains the userAction value 2062.
        asBuyer(() -> assertTrue(new String(((TIMCustomElem) TIMManager.getInstance().getConversation(TIMConversationType.C2C, "seller01")
                .getLastMsgs(1).get(0).getElement(0)).getData()).contains("\"userAction\":2062")));
    }
}
