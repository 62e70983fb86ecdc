/*
 * A singleton IM listener that, while the app is in the background, counts incoming messages from
 * others. It shows them in one notification titled with the latest sender and giving the running
 * count. Creating the instance registers it with TIMManager, so getInstance must be called once
 * before any notification can appear. reset zeroes the count and cancels the notification.
 */
package com.tencent.qcloud.timchat.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.drarolix.application.MyApplication;
import com.drarolix.util.YUtils;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.valmetor.livemogu.live1.R;

import java.util.List;

/**
 * Tells of chat messages from others that arrive while the app is in the background, in one notification
 * that counts them; reset clears it when the chat is shown again.
 */
public class PushUtil implements TIMMessageListener {
    /**
     * A single fixed id, so each notify replaces the previous notification instead of adding
     * another.
     */
    private static final int PUSH_ID = 1;
    private static PushUtil instance;
    /**
     * Counts messages across batches since the last reset; only reset sets it back to 0.
     */
    private int pushNum = 0;

    private PushUtil() {
        TIMManager.getInstance().addMessageListener(this);
    }

    /**
     * Synchronized, so concurrent first calls cannot build two instances, each registering its own
     * listener.
     */
    public static synchronized PushUtil getInstance() {
        if (instance == null) {
            instance = new PushUtil();
        }
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        Context context = MyApplication.getInstance();
        for (TIMMessage msg : msgs) {
            // Skips the user's own messages. It skips all messages when the application instance
            // is null or the app is in the foreground, and those are not counted.
            if (msg.isSelf() || context == null || !YUtils.isApplicationBackground(context)) {
                continue;
            }
            pushNum++;
            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.default_avatar)
                    .setContentTitle(msg.getSender())
                    .setContentText("收到" + pushNum + "条新消息")
                    .setAutoCancel(true)
                    .build();
            manager(context).notify(PUSH_ID, notification);
        }
        // Returns false, so the messages still reach the other listeners.
        return false;
    }

    private NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void reset() {
        pushNum = 0;
        Context context = MyApplication.getInstance();
        if (context != null) {
            manager(context).cancel(PUSH_ID);
        }
    }
}
