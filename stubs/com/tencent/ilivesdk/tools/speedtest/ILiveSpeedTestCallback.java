// Stand-in for the answer of Tencent ILive's network speed test (live SDK, not served).
package com.tencent.ilivesdk.tools.speedtest;

public interface ILiveSpeedTestCallback {
    void onError(int code, String desc);

    /** Average round trip in ms and the packet loss up and down, in percent. */
    void onFinish(int avgRtt, int upLossRate, int downLossRate);
}
