/*
 * Shows one messaging conversation as a list of its text messages and sends new texts into it.
 * onCreateView wires the list, the send button and the keyboard's send action. It then loads the
 * conversation named by the fragment arguments through navToChat and registers for incoming
 * messages until onDestroyView. Loading, the message listener and the adapter all share the fields
 * conversation and messages, and messages only ever holds messages that carry at least one text
 * element.
 */
package com.valmetor.livemogu.live1.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.valmetor.livemogu.live1.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat with one user or group: its text messages, the newest at the bottom, and a box to send a text.
 * Arguments "identify" (the peer's id) and "type" (TIMConversationType).
 */
public class FragmentChat extends Fragment implements TIMMessageListener {
    /**
     * The conversation that navToChat opened last; send posts into it, and onNewMessages keeps
     * only messages whose conversation is this same object.
     */
    private TIMConversation conversation;
    /**
     * Backs the adapter; entries are added only when text returns non-null, so getView always has
     * something to show.
     */
    private final ArrayList<TIMMessage> messages = new ArrayList<>();
    private BaseAdapter adapter;
    private EditText input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        input = (EditText) view.findViewById(R.id.chat_input);
        adapter = new MessageAdapter();
        ((ListView) view.findViewById(R.id.chat_list)).setAdapter(adapter);
        view.findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // The keyboard's send key does the same as the button; returning true consumes that
        // action, and any other action returns false and is left to the default handling.
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    send();
                    return true;
                }
                return false;
            }
        });
        // History is loaded before the listener is registered below; the adapter already exists
        // here, so navToChat also refreshes the list.
        navToChat(getArguments().getString("identify"), (TIMConversationType) getArguments().getSerializable("type"));
        TIMManager.getInstance().addMessageListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onCreateView, so a recreated view registers once again
        // instead of piling up listeners.
        TIMManager.getInstance().removeMessageListener(this);
    }

    /** Shows the conversation with identify: its last 100 texts. */
    public void navToChat(String identify, TIMConversationType type) {
        // Replaces any earlier conversation, so calling navToChat again switches the chat;
        // messages of the old one then fail the reference check in onNewMessages.
        conversation = TIMManager.getInstance().getConversation(type, identify);
        messages.clear();
        List<TIMMessage> last = conversation.getLastMsgs(100);
        // Walks the returned list from its end to its start, reversing it: [c, b, a] becomes a, b,
        // c in messages. Messages without a text element are skipped, so fewer than 100 may
        // appear.
        for (int i = last.size() - 1; i >= 0; i--) {
            if (text(last.get(i)) != null) {
                messages.add(last.get(i));
            }
        }
        // The conversation counts as read as soon as it is shown.
        conversation.setReadMessage();
        // navToChat is public and may run before onCreateView has built the adapter; in that case
        // the list is only filled, and the adapter shows it once it is created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void send() {
        String text = input.getText().toString();
        // Whitespace-only input is refused, but a non-blank text is sent exactly as typed, leading
        // and trailing spaces included.
        if (TextUtils.isEmpty(text.trim())) {
            Toast.makeText(getContext(), "不能发送空消息", Toast.LENGTH_SHORT).show();
            return;
        }
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Toast.makeText(getContext(), "发送失败: " + desc, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(TIMMessage data) {
                // The box is cleared only on success, so after a failure the text stays for
                // another try; send itself never adds anything to messages.
                input.setText("");
            }
        });
    }

    /** A sent or received text of this conversation joins the list. */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            // Compares by reference with the open conversation; each matching text message is
            // appended at the bottom, marked read and redrawn one at a time.
            if (msg.getConversation() == conversation && text(msg) != null) {
                messages.add(msg);
                conversation.setReadMessage();
                adapter.notifyDataSetChanged();
            }
        }
        return false;
    }

    /** The message's text parts, or null when it has none. */
    private static String text(TIMMessage msg) {
        // sb stays null until the first text element, which separates "no text" (null) from empty
        // text (""). For example, elements [image, text "hi", text "!"] give "hi!", while [image]
        // gives null.
        StringBuilder sb = null;
        for (int i = 0; i < msg.getElementCount(); i++) {
            if (msg.getElement(i) instanceof TIMTextElem) {
                sb = (sb == null ? new StringBuilder() : sb).append(((TIMTextElem) msg.getElement(i)).getText());
            }
        }
        return sb == null ? null : sb.toString();
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public TIMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one; the root of item_chat_msg must be a
            // LinearLayout for the gravity cast below.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_msg, parent, false);
            }
            TIMMessage msg = messages.get(position);
            // Own messages align right with the fixed self label and the mine color; others align
            // left with the sender id and the other color. Each branch sets every view, so a
            // recycled row keeps nothing from its earlier message.
            boolean self = msg.isSelf();
            ((LinearLayout) convertView).setGravity(self ? Gravity.RIGHT : Gravity.LEFT);
            ((TextView) convertView.findViewById(R.id.chat_msg_sender)).setText(self ? "我" : msg.getSender());
            TextView text = (TextView) convertView.findViewById(R.id.chat_msg_text);
            // Never null here, since only messages with text enter the list.
            text.setText(text(msg));
            text.setBackgroundResource(self ? R.color.chat_mine : R.color.chat_other);
            return convertView;
        }
    }
}
