package com.tencent.qcloud.suixinbo.presenters.viewinface;

import com.tencent.qcloud.suixinbo.model.MemberInfo;

import java.util.ArrayList;

/**
 * A screen that shows the room's members.
 */
public interface MembersDialogView {

    void showMembersList(ArrayList<MemberInfo> data);
}
