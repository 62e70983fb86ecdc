package com.tencent.qcloud.suixinbo.presenters;

import com.tencent.qcloud.suixinbo.utils.SxbLog;

/**
 * The live room's presence reports; the counts themselves go to the app's server from LiveActivity.
 */
public class UserServerHelper {
    private static final String TAG = UserServerHelper.class.getSimpleName();
    private static UserServerHelper instance = new UserServerHelper();

    public static UserServerHelper getInstance() {
        return instance;
    }

    /** One beat of the room heartbeat; role 1 is the host. */
    public void heartBeater(int role) {
        SxbLog.d(TAG, "heartBeater role " + role);
    }
}
