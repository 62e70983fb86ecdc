// Stand-in for Tencent TIM (IM SDK) TIMManager, the IM entry point. Conversations live in this process:
// a message sent in one goes to every message listener here, a group tip to the group event listener.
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

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /** The conversations that hold messages. */
    public synchronized List<TIMConversation> getConversionList() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation conversation : conversations.values()) {
            if (!conversation.getLastMsgs(1).isEmpty()) {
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

    void onNewMessage(TIMMessage msg) {
        final List<TIMMessage> msgs = Collections.singletonList(msg);
        onMain(new Runnable() {
            @Override
            public void run() {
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
