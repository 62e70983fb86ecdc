/*
 * Asks the IM group manager for the members of the current room's group and drops the signed-in
 * user. Each remaining member is wrapped as a MemberInfo holding only the user id: no name, no
 * avatar, status 0 and not on video. On success the list goes to the MembersDialogView. A failure
 * is only logged, so the view gets nothing. onDestroy clears the view so that a late reply is
 * dropped.
 */
package com.tencent.qcloud.suixinbo.presenters;

import android.content.Context;

import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.MemberInfo;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.viewinface.MembersDialogView;
import com.tencent.qcloud.suixinbo.utils.SxbLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the members of the current room's group, leaving out the user, for the link-mic list.
 */
public class GetRequestMemberListHelper {
    private static final String TAG = GetRequestMemberListHelper.class.getSimpleName();
    private MembersDialogView mMembersDialogView;

    public GetRequestMemberListHelper(Context context, MembersDialogView view) {
        mMembersDialogView = view;
    }

    public void getMemberList() {
        // The group id is the room number as a decimal string, for example room 1234 gives "1234".
        TIMGroupManager.getInstance().getGroupMembers("" + CurLiveInfo.getRoomNum(), new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String desc) {
                SxbLog.w(TAG, "get members failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> members) {
                ArrayList<MemberInfo> list = new ArrayList<>();
                for (TIMGroupMemberInfo member : members) {
                    // If the user's id is null, equals is always false and every member is kept.
                    if (!member.getUser().equals(MySelfInfo.getInstance().getId())) {
                        list.add(new MemberInfo(member.getUser(), null, null, false));
                    }
                }
                // The reply can arrive after onDestroy has cleared the view; the list is then
                // discarded.
                if (mMembersDialogView != null) {
                    mMembersDialogView.showMembersList(list);
                }
            }
        });
    }

    public void onDestroy() {
        mMembersDialogView = null;
    }
}
