/*
 * Sets the signed-in user's IM nickname through the IM friendship manager, which reports success
 * or failure to the given callback.
 */
package com.tencent.qcloud.presentation.presenter;

import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;

/**
 * The signed-in user's own IM profile.
 */
public class FriendshipManagerPresenter {

    public static void setMyNick(String nick, TIMCallBack callBack) {
        TIMFriendshipManager.getInstance().setNickName(nick, callBack);
    }
}
