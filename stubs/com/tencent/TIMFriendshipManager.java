// Stand-in for Tencent TIM (IM SDK) TIMFriendshipManager: sets the signed-in user's own profile.
// Plain: every change succeeds at once.
package com.tencent;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void setNickName(String nickName, TIMCallBack callBack) {
        callBack.onSuccess();
    }

    public void setFaceUrl(String faceUrl, TIMCallBack callBack) {
        callBack.onSuccess();
    }
}
