/*
 * Eager singleton holding the signed-in user. writeToCache saves the identity, signature, session,
 * room number and beauty type. getCache overwrites the same fields from SharedPreferences.
 * idStatus and joinRoomWay are never saved, so after a restore they keep their in-memory values,
 * which are 0 and false in a new process. LiveHelper reads idStatus, where 1 means host, and the
 * id, used to ignore the user's own messages.
 */
package com.tencent.qcloud.suixinbo.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user: identity, IM signature and session, kept in SharedPreferences by
 * writeToCache and read back by getCache; plus the live state of the current session.
 */
public class MySelfInfo {
    private static final String PREFS = "MySelfInfo";
    /**
     * Created with the class, so every caller shares the same fields from the first use on.
     */
    private static MySelfInfo ourInstance = new MySelfInfo();

    private String id;
    private String userSig;
    private String nickName;
    private String avatar;
    private String account;
    private String uid;
    private String sessionId;
    /**
     * LiveHelper treats 1 as host: the room is created rather than joined, and the front camera is
     * turned on.
     */
    private int idStatus;
    private boolean joinRoomWay;
    /**
     * -1 means no room of the user's own. getCache uses the same -1 default, so a missing entry
     * restores this state.
     */
    private int myRoomNum = -1;
    private int beautyType;

    public static MySelfInfo getInstance() {
        return ourInstance;
    }

    public void writeToCache(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString("id", id);
        editor.putString("userSig", userSig);
        editor.putString("nickName", nickName);
        editor.putString("avatar", avatar);
        editor.putString("account", account);
        editor.putString("uid", uid);
        editor.putString("sessionId", sessionId);
        editor.putInt("myRoomNum", myRoomNum);
        editor.putInt("beautyType", beautyType);
        // apply saves in the background and does not report errors. A null string given to
        // putString removes its key, so getCache then reads it back as null.
        editor.apply();
    }

    /**
     * Every saved field is replaced even when nothing was saved: with empty preferences, ids
     * become null, myRoomNum -1 and beautyType 0. Call this before reading the identity after a
     * restart.
     */
    public void getCache(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = sp.getString("id", null);
        userSig = sp.getString("userSig", null);
        nickName = sp.getString("nickName", null);
        avatar = sp.getString("avatar", null);
        account = sp.getString("account", null);
        uid = sp.getString("uid", null);
        sessionId = sp.getString("sessionId", null);
        myRoomNum = sp.getInt("myRoomNum", -1);
        // No setter for beautyType is shown, so here it only changes through getCache.
        beautyType = sp.getInt("beautyType", 0);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    /** The signature returned by the TLS login; the same value as the user sig. */
    public void setSign(String sign) {
        this.userSig = sign;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getIdStatus() {
        return idStatus;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }

    public boolean isJoinRoomWay() {
        return joinRoomWay;
    }

    public void setJoinRoomWay(boolean joinRoomWay) {
        this.joinRoomWay = joinRoomWay;
    }

    public int getMyRoomNum() {
        return myRoomNum;
    }

    public void setMyRoomNum(int myRoomNum) {
        this.myRoomNum = myRoomNum;
    }

    public int getBeautyType() {
        return beautyType;
    }
}
