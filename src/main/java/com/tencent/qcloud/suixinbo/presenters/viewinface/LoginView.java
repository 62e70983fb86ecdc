package com.tencent.qcloud.suixinbo.presenters.viewinface;

/**
 * A screen that logs into the live SDK and hears how it went.
 */
public interface LoginView {

    void loginSucc();

    void loginFail(String module, int errCode, String errMsg);
}
