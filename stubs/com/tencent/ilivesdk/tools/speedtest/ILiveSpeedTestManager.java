// Stand-in for Tencent ILive's network speed test (live SDK, not served). Plain: there is no live cloud to
// measure against, so each request answers at once, on the main thread, with no delay and no loss.
package com.tencent.ilivesdk.tools.speedtest;

import android.os.Handler;
import android.os.Looper;

public class ILiveSpeedTestManager {
    private static final ILiveSpeedTestManager INSTANCE = new ILiveSpeedTestManager();

    public static ILiveSpeedTestManager getInstance() {
        return INSTANCE;
    }

    public void requestSpeedTest(final ILiveSpeedTestCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(0, 0, 0);
            }
        });
    }
}
