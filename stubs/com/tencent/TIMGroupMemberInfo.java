// Stand-in for the Tencent IM (TIM) SDK: one member of a group.
package com.tencent;

public class TIMGroupMemberInfo {
    private final String user;

    public TIMGroupMemberInfo(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }
}
