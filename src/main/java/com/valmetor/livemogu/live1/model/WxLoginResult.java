/*
 * Holds the sign-in answer as plain fields with getters and setters, without checks.
 */
package com.valmetor.livemogu.live1.model;

/** The answer of the WeChat sign-in: whether the user exists, and the session. */
public class WxLoginResult {
    private boolean is_user;
    private String sessionid;
    private String openid;
    private String access_token;

    /**
     * is_user is false when never set; the getter is isIs_user because bean naming puts "is"
     * before the field name of a boolean.
     */
    public boolean isIs_user() {
        return is_user;
    }

    public void setIs_user(boolean is_user) {
        this.is_user = is_user;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

}
