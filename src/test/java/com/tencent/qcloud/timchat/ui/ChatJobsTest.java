/*
 * Runs ChatActivity under Robolectric for C2C chats. open() logs seller01 into the live SDK,
 * builds the activity for a peer through the identify and type extras, and idles the looper.
 * send() types into chat_input, taps chat_send and idles again, and row() reads an adapter row as
 * sender:text. Sent messages must show and stay with their peer when the chat is opened again.
 * Blank text and sends with no IM identity must be refused with a toast, and a failed send leaves
 * the typed text in place.
 */
package com.tencent.qcloud.timchat.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.TIMConversationType;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.valmetor.livemogu.live1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tencent.tls.platform.TLSLoginHelper;

/** Private chat: ChatActivity opened as navToChat and the IM plugin open it, against the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    private static ChatActivity open(String peer) {
        ILiveLoginManager.getInstance().iLiveLogin("seller01", "sig", new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("identify", peer).putExtra("type", TIMConversationType.C2C);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void send(ChatActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.chat_input)).setText(text);
        activity.findViewById(R.id.chat_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String row(ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.chat_msg_sender)).getText() + ":" + ((TextView) row.findViewById(R.id.chat_msg_text)).getText();
    }

    @Test
    public void aTextSentInAChatShowsInItAndStaysWithTheChat() {
        ChatActivity activity = open("buyer21");
        assertEquals("buyer21", ((TextView) activity.findViewById(R.id.chat_title)).getText().toString());
        send(activity, "你好");

        ListView list = activity.findViewById(R.id.chat_list);
        assertEquals(1, list.getAdapter().getCount());
        // The user's own messages show 我 as their sender.
        assertEquals("我:你好", row(list, 0));
        assertEquals("", ((EditText) activity.findViewById(R.id.chat_input)).getText().toString());

        // A second ChatActivity for buyer21 must show the earlier message, while buyer23's chat
        // starts empty, so history is kept per peer.
        ListView again = open("buyer21").findViewById(R.id.chat_list);
        assertEquals("我:你好", row(again, 0));
        assertEquals(0, ((ListView) open("buyer23").findViewById(R.id.chat_list)).getAdapter().getCount());
    }

    @Test
    public void blankTextIsNotSentAndASendWithoutIMLoginFails() {
        ChatActivity activity = open("buyer22");
        ListView list = activity.findViewById(R.id.chat_list);
        send(activity, "   ");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("不能发送空消息", ShadowToast.getTextOfLatestToast());

        // Clearing lastIdentifier leaves no IM user, so the next send must fail with the
        // not-logged-in error shown in the toast.
        TLSLoginHelper.lastIdentifier = null;
        send(activity, "在吗");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("发送失败: not logged in", ShadowToast.getTextOfLatestToast());
        assertEquals("在吗", ((EditText) activity.findViewById(R.id.chat_input)).getText().toString());
    }
}
