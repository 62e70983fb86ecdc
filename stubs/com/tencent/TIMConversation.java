// Stand-in for the Tencent IM (TIM) SDK: a user's chat with one user (C2C) or a group. A sent message is kept
// here (a C2C one also in the peer's chat with the sender), answered at once and then handed to the message
// listeners of this process (TIMManager).
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    /** The user whose C2C conversation this is; null for a group's. */
    final String owner;
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private int readCount;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me == null) {
            callBack.onError(6014, "not logged in");
            return;
        }
        msg.sent(me, this);
        messages.add(msg);
        TIMMessage received = null;
        if (type == TIMConversationType.C2C && !peer.equals(me)) {
            TIMConversation theirs = TIMManager.getInstance().conversationOf(peer, type, me);
            received = msg.copyIn(theirs);
            theirs.messages.add(received);
        }
        callBack.onSuccess(msg);
        TIMManager.getInstance().onNewMessage(msg, received);
    }

    /** The messages from others since setReadMessage. */
    public long getUnreadMessageNum() {
        long n = 0;
        for (int i = readCount; i < messages.size(); i++) {
            if (!messages.get(i).isSelf()) {
                n++;
            }
        }
        return n;
    }

    public void setReadMessage() {
        readCount = messages.size();
    }

    /** Up to count messages, the newest first. */
    public List<TIMMessage> getLastMsgs(long count) {
        List<TIMMessage> list = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0 && list.size() < count; i--) {
            list.add(messages.get(i));
        }
        return list;
    }
}
