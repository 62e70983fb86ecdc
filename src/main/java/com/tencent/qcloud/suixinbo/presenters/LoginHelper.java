package com.tencent.qcloud.suixinbo.presenters;

import android.content.Context;

import com.tencent.qcloud.suixinbo.presenters.viewinface.LoginView;

/**
 * Login presenter of a screen that implements LoginView.
 */
public class LoginHelper {
    private Context mContext;
    private LoginView mLoginView;

    public LoginHelper(Context context, LoginView loginView) {
        mContext = context;
        mLoginView = loginView;
    }
}
