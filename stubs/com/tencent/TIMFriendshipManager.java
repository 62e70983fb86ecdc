// Stand-in for Tencent TIM (IM SDK) TIMFriendshipManager: sets the signed-in user's own profile,
// kept in this process and handed out as the sender profile of that user's messages.
package com.tencent;

import java.util.HashMap;
import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();
    private final Map<String, String> nickNames = new HashMap<>();
    private final Map<String, String> faceUrls = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public synchronized void setNickName(String nickName, TIMCallBack callBack) {
        nickNames.put(TIMManager.getInstance().getLoginUser(), nickName);
        callBack.onSuccess();
    }

    public synchronized void setFaceUrl(String faceUrl, TIMCallBack callBack) {
        faceUrls.put(TIMManager.getInstance().getLoginUser(), faceUrl);
        callBack.onSuccess();
    }

    /** The profile a user has set, or null when the user set none. */
    synchronized TIMUserProfile profileOf(String identifier) {
        if (!nickNames.containsKey(identifier) && !faceUrls.containsKey(identifier)) {
            return null;
        }
        return new TIMUserProfile(identifier, nickNames.get(identifier), faceUrls.get(identifier));
    }
}
