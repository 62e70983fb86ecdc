// Stand-in for Tencent ILive SDK ILiveLoginManager (sign-in service). Plain: it accepts any id with
// a non-empty signature (or password) and answers at once; an empty signature answers 70001 (expired).
// The TLS stand-in then holds a ticket for the id, as the TLS sign-in before it would have left one.
package com.tencent.ilivesdk.core;

import android.text.TextUtils;

import com.tencent.ilivesdk.ILiveCallBack;

import tencent.tls.platform.TLSLoginHelper;

public class ILiveLoginManager {
    /** TLS error code of an expired or invalid user signature. */
    private static final int ERR_SIG_EXPIRED = 70001;
    private static final ILiveLoginManager instance = new ILiveLoginManager();

    public static ILiveLoginManager getInstance() {
        return instance;
    }

    public void iLiveLogin(String id, String sig, ILiveCallBack callBack) {
        if (!TextUtils.isEmpty(id)) {
            TLSLoginHelper.lastIdentifier = id;
        }
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(sig)) {
            callBack.onError("ILiveSDK", ERR_SIG_EXPIRED, "invalid user sig");
            return;
        }
        callBack.onSuccess(id);
    }

    public void tlsLogin(String id, String pwd, ILiveCallBack<String> callBack) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(pwd)) {
            callBack.onError("TLS", -1, "empty id or password");
            return;
        }
        TLSLoginHelper.lastIdentifier = id;
        callBack.onSuccess(TLSLoginHelper.getInstance().getUserSig(id));
    }

    public void tlsRegister(String id, String pwd, ILiveCallBack<Integer> callBack) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(pwd)) {
            callBack.onError("TLS", -1, "empty id or password");
            return;
        }
        callBack.onSuccess(0);
    }
}
