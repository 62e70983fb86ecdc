// Stand-in for Tencent TIM (IM SDK) TIMManager, the IM entry point. Conversations live in this process, a
// user's C2C ones apart from other users'; a message sent goes to every message listener here as the user
// signed in sees it, a group tip to the group event listener.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import tencent.tls.platform.TLSLoginHelper;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private TIMGroupEventListener groupEventListener;

    public static TIMManager getInstance() {
        return instance;
    }

    /** The user the live SDK stand-in signed in, or null. */
    public String getLoginUser() {
        return TLSLoginHelper.lastIdentifier;
    }

    /** The signed-in user's C2C conversation with peer, or the group peer's conversation. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return conversationOf(type == TIMConversationType.C2C ? getLoginUser() : null, type, peer);
    }

    synchronized TIMConversation conversationOf(String owner, TIMConversationType type, String peer) {
        String key = owner + "/" + type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(owner, type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /** The groups' and the signed-in user's conversations that hold messages. */
    public synchronized List<TIMConversation> getConversionList() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation conversation : conversations.values()) {
            if ((conversation.owner == null || conversation.owner.equals(getLoginUser())) && !conversation.getLastMsgs(1).isEmpty()) {
                list.add(conversation);
            }
        }
        return list;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public void setGroupEventListener(TIMGroupEventListener listener) {
        groupEventListener = listener;
    }

    /** Listeners hear on the main thread, as from the real SDK. */
    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    /**
     * Listeners hear, later on the main thread, a group message as sent and a C2C one as the user then signed
     * in has it: sent, or received (the peer's copy); a C2C message between two other users not at all.
     */
    void onNewMessage(final TIMMessage sent, final TIMMessage received) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TIMMessage msg = received == null || sent.isSelf() ? sent : received.getConversation().owner.equals(getLoginUser()) ? received : null;
                if (msg == null) {
                    return;
                }
                List<TIMMessage> msgs = Collections.singletonList(msg);
                for (TIMMessageListener listener : listeners) {
                    if (listener.onNewMessages(msgs)) {
                        break;
                    }
                }
            }
        });
    }

    void onGroupTips(final TIMGroupTipsElem tips) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (groupEventListener != null) {
                    groupEventListener.onGroupTipsEvent(tips);
                }
            }
        });
    }
}
