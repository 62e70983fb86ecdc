package com.tencent.qcloud.suixinbo.presenters;

import android.content.Context;

import com.tencent.ilivesdk.ILiveSDK;

/**
 * Start-up of the live SDK.
 */
public class InitBusinessHelper {
    // Tencent live SDK app id and account type
    private static final int SDK_APP_ID = 0;
    private static final int ACCOUNT_TYPE = 0;

    public static void initApp(Context context) {
        ILiveSDK.getInstance().initSdk(context, SDK_APP_ID, ACCOUNT_TYPE);
    }
}
