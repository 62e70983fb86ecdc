package com.tencent.qcloud.suixinbo.model;

/**
 * A room member as the host's link-mic list shows it. Status: 0 not linked, 1 invited by the host,
 * 2 asked to link, 3 linked, 4 being cut off, 5 cut off.
 */
public class MemberInfo {
    private String userId;
    private String userName;
    private String avatar;
    private int status;
    private boolean isOnVideoChat;

    public MemberInfo() {
    }

    public MemberInfo(String userId, String userName, String avatar, boolean isOnVideoChat) {
        this.userId = userId;
        this.userName = userName;
        this.avatar = avatar;
        this.isOnVideoChat = isOnVideoChat;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isOnVideoChat() {
        return isOnVideoChat;
    }

    public void setIsOnVideoChat(boolean isOnVideoChat) {
        this.isOnVideoChat = isOnVideoChat;
    }
}
