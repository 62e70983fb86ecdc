/*
 * Holds the signed-in user's id, session id, display name, icon url, the three im fields and a
 * float as plain fields with getters and setters. No value is checked; null and empty strings are
 * stored as given.
 */
package com.valmetor.livemogu.live1.model;

/** The signed-in user as the login answers carry it. */
public class UserInfo {
    private int id;
    private String sessionid;
    private String realname;
    private String icon_url;
    private String imusername;
    private String imuser_sign;
    private String impassword;
    /**
     * A float, so a value such as 0.1 is held only approximately, and arithmetic on it can show
     * small rounding errors.
     */
    private float division_proportion;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getImusername() {
        return imusername;
    }

    public void setImusername(String imusername) {
        this.imusername = imusername;
    }

    public String getImuser_sign() {
        return imuser_sign;
    }

    public void setImuser_sign(String imuser_sign) {
        this.imuser_sign = imuser_sign;
    }

    public String getImpassword() {
        return impassword;
    }

    public void setImpassword(String impassword) {
        this.impassword = impassword;
    }

    public float getDivision_proportion() {
        return division_proportion;
    }

    public void setDivision_proportion(float division_proportion) {
        this.division_proportion = division_proportion;
    }

}
