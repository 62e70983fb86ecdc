/*
 * A dialog for typing a chat text in a live room. Both the confirm button and the keyboard's send
 * action pass the field's text to sendText. sendText rejects blank input with a toast, wraps the
 * text in an IM text message and sends it to the room's group conversation. Only on the SDK's
 * success callback is the text shown through LiveView.refreshText, under the user's nickname, and
 * the field cleared. A failed send leaves the typed text in place so it can be sent again.
 */
package com.tencent.qcloud.suixinbo.views.customviews;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.viewinface.LiveView;
import com.valmetor.livemogu.live1.R;

/**
 * The live room's text input: sends a text to the room's IM group (CurLiveInfo.tim, else the room
 * number) and, once sent, shows it in the room's list under the user's nickname.
 */
public class InputTextMsgDialog extends Dialog {
    private final Context mContext;
    private final LiveView mLiveView;

    public InputTextMsgDialog(Context context, int theme, LiveView liveView) {
        super(context, theme);
        mContext = context;
        mLiveView = liveView;
        setContentView(R.layout.input_text_dialog);
        // Captured as final, so both listeners read from and later clear this same field.
        final EditText input = (EditText) findViewById(R.id.input_message);
        findViewById(R.id.confrim_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(input.getText().toString(), input);
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is consumed; any other action returns false and keeps the
                // editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendText(input.getText().toString(), input);
                    return true;
                }
                return false;
            }
        });
    }

    public void sendText(final String msg, final EditText source) {
        // The trim makes whitespace-only input count as empty, yet the text is sent untrimmed.
        if (TextUtils.isEmpty(msg.trim())) {
            Toast.makeText(mContext, "输入内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(msg);
        message.addElement(elem);
        // The group id is tim when set, else the room number as text. With tim null and room 1234,
        // the id is "1234".
        String groupId = CurLiveInfo.tim != null ? CurLiveInfo.tim : "" + CurLiveInfo.getRoomNum();
        TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId).sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Toast.makeText(mContext, "发送失败: " + desc, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(TIMMessage data) {
                // msg and source are the values captured at the call, so later typing in the field
                // does not change what is shown.
                mLiveView.refreshText(msg, MySelfInfo.getInstance().getNickName());
                source.setText("");
            }
        });
    }
}
