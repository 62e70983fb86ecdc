// Stand-in for the Tencent IM (TIM) SDK: a group tip (someone joined or quit) with the member count.
package com.tencent;

public class TIMGroupTipsElem extends TIMElem {
    private final String groupId;
    private final long memberNum;

    public TIMGroupTipsElem(String groupId, long memberNum) {
        this.groupId = groupId;
        this.memberNum = memberNum;
    }

    public String getGroupId() {
        return groupId;
    }

    public long getMemberNum() {
        return memberNum;
    }
}
