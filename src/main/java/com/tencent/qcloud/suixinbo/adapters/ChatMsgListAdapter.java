/*
 * Binds each ChatEntity of the list to one item_live_msg row showing the name and the text. The
 * adapter keeps the caller's list itself, not a copy, so lines the caller adds to that list are
 * what the next getView reads.
 */
package com.tencent.qcloud.suixinbo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qcloud.suixinbo.model.ChatEntity;
import com.valmetor.livemogu.live1.R;

import java.util.ArrayList;

/**
 * The lines of a live room's message list: the sender's name, then the text. Lines that are not text
 * (joins, host start and stop) show their text in the tip colour.
 */
public class ChatMsgListAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<ChatEntity> mList;

    public ChatMsgListAdapter(Context context, ListView listView, ArrayList<ChatEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ChatEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a null convertView is inflated against the parent, without attaching,
        // so it gets the parent's layout params. Otherwise the given view is refilled.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_live_msg, parent, false);
        }
        ChatEntity entity = mList.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.live_msg_name);
        TextView text = (TextView) convertView.findViewById(R.id.live_msg_text);
        // A null sender name leaves the name field empty, with no colon, as for tip lines. A name
        // such as "Ann" shows as "Ann:".
        name.setText(entity.getSenderName() == null ? "" : entity.getSenderName() + ":");
        text.setText(entity.getContent());
        // The colour is set on every bind because a recycled row keeps its old colour. Only type 0
        // gets chat_white; any other type, including unknown ones, gets chat_tip.
        text.setTextColor(mContext.getResources().getColor(entity.getType() == 0 ? R.color.chat_white : R.color.chat_tip));
        return convertView;
    }
}
