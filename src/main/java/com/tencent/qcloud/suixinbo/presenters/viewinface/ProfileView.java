package com.tencent.qcloud.suixinbo.presenters.viewinface;

import com.tencent.TIMUserProfile;

import java.util.List;

/**
 * A screen that shows IM user profiles: its own and those fetched for a request type.
 */
public interface ProfileView {

    void updateProfileInfo(TIMUserProfile profile);

    void updateUserInfo(int requestType, List<TIMUserProfile> profiles);
}
