// Stand-in for Tencent ILive SDK ILiveSDK (live video engine entry). Plain: init does nothing.
package com.tencent.ilivesdk;

import android.content.Context;

import com.tencent.av.sdk.AVAudioCtrl;

public class ILiveSDK {
    private static final ILiveSDK instance = new ILiveSDK();
    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();

    public static ILiveSDK getInstance() {
        return instance;
    }

    public void initSdk(Context context, int appId, int accountType) {
    }

    public AVAudioCtrl getAvAudioCtrl() {
        return audioCtrl;
    }
}
