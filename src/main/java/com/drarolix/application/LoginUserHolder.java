package com.drarolix.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarolix.common.sharepreference.MyPreferencesManager;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.valmetor.livemogu.live1.model.UserInfo;

/**
 * The logged-in user (MyApplication.getHolder()): the last login answer, with its real name and
 * session kept in SharedPreferences, its id in MyPreferencesManager, and handed on to MySelfInfo, whose
 * session every later call sends.
 */
public class LoginUserHolder {
    private static final String PREFS = "login_user";
    private final SharedPreferences sp;
    private UserInfo user;

    LoginUserHolder(Context context) {
        sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stores a login or user-info answer; an answer without a session keeps the one in use. */
    public void updateLoginUserInfo(UserInfo userInfo, Context context) {
        user = userInfo;
        SharedPreferences.Editor editor = sp.edit().putString("realname", userInfo.getRealname());
        if (userInfo.getSessionid() != null) {
            editor.putString("sessionid", userInfo.getSessionid());
        }
        editor.commit();
        MyPreferencesManager.setUid(context, userInfo.getId());
        MySelfInfo self = MySelfInfo.getInstance();
        self.setSessionId(getSessionId());
        self.setUid(String.valueOf(userInfo.getId()));
        self.setNickName(userInfo.getRealname());
        self.setAvatar(userInfo.getIcon_url());
        self.writeToCache(context);
    }

    public String getSPRealname() {
        return sp.getString("realname", null);
    }

    public String getSessionId() {
        return sp.getString("sessionid", null);
    }

    public UserInfo getUser() {
        return user;
    }
}
