// Stand-in for Tencent TLS (sign-in service) TLSLoginHelper. Plain: it holds a ticket for every
// account the live SDK stand-in has signed in (lastIdentifier) and refreshes it on request.
package tencent.tls.platform;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TLSLoginHelper {
    private static final TLSLoginHelper instance = new TLSLoginHelper();
    /** The account last seen by com.tencent.ilivesdk.core.ILiveLoginManager; null before any. */
    public static String lastIdentifier;

    public static TLSLoginHelper getInstance() {
        return instance;
    }

    public TLSLoginHelper init(Context context, long sdkAppId, int accountType, String appVer) {
        return this;
    }

    public String getUserSig(String identifier) {
        return needLogin(identifier) ? null : "sig_" + identifier;
    }

    public TLSUserInfo getLastUserInfo() {
        return lastIdentifier == null ? null : new TLSUserInfo(lastIdentifier);
    }

    public List<TLSUserInfo> getAllUserInfo() {
        List<TLSUserInfo> list = new ArrayList<>();
        if (lastIdentifier != null) list.add(new TLSUserInfo(lastIdentifier));
        return list;
    }

    public boolean needLogin(String identifier) {
        return identifier == null || !identifier.equals(lastIdentifier);
    }

    public int TLSRefreshUserSig(String identifier, TLSRefreshUserSigListener listener) {
        if (needLogin(identifier)) {
            listener.OnRefreshUserSigFail(new TLSErrInfo(-1, "not signed in"));
        } else {
            listener.OnRefreshUserSigSuccess(new TLSUserInfo(identifier));
        }
        return 0;
    }
}
