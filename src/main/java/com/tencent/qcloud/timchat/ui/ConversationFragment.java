/*
 * Lists the IM conversations that hold a text among their last 50 messages, newest first. Each row
 * shows the peer id, that text and the unread count. refresh rebuilds the list from TIMManager's
 * conversation list, sorts it and updates the adapter and the empty label. It runs when the view
 * is created, on resume, when the fragment is shown again, and on every batch of new messages. The
 * message listener is registered in onCreateView and removed in onDestroyView. A tap hands the
 * conversation to a parent FragmentChatList when there is one, else opens ChatActivity.
 */
package com.tencent.qcloud.timchat.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.activity.FragmentChatList;
import com.valmetor.livemogu.live1.activity.HomeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The list of chats that hold texts, the latest first, with each one's last text and unread count. A tap
 * opens the chat: inside the chat tab (FragmentChatList.showChat), elsewhere in ChatActivity.
 */
public class ConversationFragment extends Fragment implements TIMMessageListener {
    /**
     * Shared by refresh, the click handler and the adapter; a list position indexes straight into
     * it.
     */
    private final List<TIMConversation> conversations = new ArrayList<>();
    private BaseAdapter adapter;
    private TextView empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        empty = (TextView) view.findViewById(R.id.conversation_empty);
        ListView listView = (ListView) view.findViewById(R.id.conversation_list);
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                open(conversations.get(position));
            }
        });
        // Paired with the removal in onDestroyView, so the listener lives only as long as the
        // view.
        TIMManager.getInstance().addMessageListener(this);
        // refresh uses adapter and empty, so it must run after both are set above.
        refresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment doesn't trigger onResume, so this refresh covers switching
        // back to the tab.
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TIMManager.getInstance().removeMessageListener(this);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        refresh();
        // Returns false, so the SDK keeps passing the messages to its other listeners, such as
        // PushUtil.
        return false;
    }

    private void refresh() {
        // The list is rebuilt from scratch each time; a conversation whose last 50 messages hold
        // no text is left out.
        conversations.clear();
        for (TIMConversation conversation : TIMManager.getInstance().getConversionList()) {
            if (lastText(conversation) != null) {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations, new Comparator<TIMConversation>() {
            @Override
            public int compare(TIMConversation a, TIMConversation b) {
                // Sorts by the last message's timestamp, descending, since b is compared before a:
                // a conversation at 200 sorts above one at 100. Each kept conversation has at
                // least one message, because lastText found a text in it.
                return Long.compare(b.getLastMsgs(1).get(0).timestamp(), a.getLastMsgs(1).get(0).timestamp());
            }
        });
        adapter.notifyDataSetChanged();
        // The empty label shows only when no conversation has a text.
        empty.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void open(TIMConversation conversation) {
        // Inside the chat tab, the chat opens in the parent with the peer id as title, and
        // HomeActivity is asked to hide its tab host.
        if (getParentFragment() instanceof FragmentChatList) {
            FragmentChatList parent = (FragmentChatList) getParentFragment();
            parent.showChat(conversation.getPeer(), conversation.getType());
            parent.setTitle(conversation.getPeer());
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).hideTabHost(true);
            }
        } else {
            ChatActivity.navToChat(getActivity(), conversation.getPeer(), conversation.getType());
        }
    }

    /** The newest text of the conversation, or null when it holds none. */
    private static String lastText(TIMConversation conversation) {
        // Messages are walked in the order getLastMsgs returns them, and each message's elements
        // in order. The first text element found wins, so messages without text are skipped.
        for (TIMMessage msg : conversation.getLastMsgs(50)) {
            for (int i = 0; i < msg.getElementCount(); i++) {
                if (msg.getElement(i) instanceof TIMTextElem) {
                    return ((TIMTextElem) msg.getElement(i)).getText();
                }
            }
        }
        return null;
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public TIMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids don't follow a conversation across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled; every field below is set on each call, so nothing from an
                // earlier row remains.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false);
            }
            TIMConversation conversation = conversations.get(position);
            ((TextView) convertView.findViewById(R.id.conversation_name)).setText(conversation.getPeer());
            ((TextView) convertView.findViewById(R.id.conversation_last)).setText(lastText(conversation));
            long unread = conversation.getUnreadMessageNum();
            TextView unreadView = (TextView) convertView.findViewById(R.id.conversation_unread);
            unreadView.setText("" + unread);
            // The unread badge is hidden when the count is 0.
            unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
