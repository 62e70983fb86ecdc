// Stand-in for the Tencent IM (TIM) SDK group service: groups live in this process; joining or quitting
// answers at once and sends a group tip with the new member count to the group event listener.
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();
    private final Map<String, List<String>> groups = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    private List<String> members(String groupId) {
        List<String> list = groups.get(groupId);
        if (list == null) {
            list = new ArrayList<>();
            groups.put(groupId, list);
        }
        return list;
    }

    /**
     * Any group id names a group here, made empty on first use, so joining an unknown group
     * succeeds, unlike Tencent IM, which answers an error.
     */
    public synchronized void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        if (groupId == null || me == null) {
            callBack.onError(10015, "invalid group id or not logged in");
            return;
        }
        List<String> list = members(groupId);
        if (!list.contains(me)) {
            list.add(me);
        }
        callBack.onSuccess();
        TIMManager.getInstance().onGroupTips(new TIMGroupTipsElem(groupId, list.size()));
    }

    public synchronized void quitGroup(String groupId, TIMCallBack callBack) {
        List<String> list = members(groupId);
        list.remove(TIMManager.getInstance().getLoginUser());
        callBack.onSuccess();
        TIMManager.getInstance().onGroupTips(new TIMGroupTipsElem(groupId, list.size()));
    }

    public synchronized void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        List<TIMGroupMemberInfo> list = new ArrayList<>();
        for (String user : members(groupId)) {
            list.add(new TIMGroupMemberInfo(user));
        }
        callBack.onSuccess(list);
    }
}
