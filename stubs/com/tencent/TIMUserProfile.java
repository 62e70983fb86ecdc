// Stand-in for Tencent TIM (IM SDK) TIMUserProfile: an IM user's public profile.
package com.tencent;

public class TIMUserProfile {
    private final String identifier;
    private final String nickName;
    private final String faceUrl;

    public TIMUserProfile(String identifier, String nickName, String faceUrl) {
        this.identifier = identifier;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Always empty in this stub; the SDK gives the remark set for this user.
     */
    public String getRemark() {
        return "";
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
