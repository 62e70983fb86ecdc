/*
 * Callbacks of a live room screen. LiveHelper calls enterRoomComplete, quitRoomComplete,
 * refreshText, stopStreamSucc, memberJoin, refreshThumbUp, hostLeave, hostBack, showInviteDialog,
 * hideInviteDialog, cancelInviteView, showRequestView and changeCtrlView. These come either as
 * results of its own requests or as translations of incoming commands. It calls them only while it
 * still holds the view, that is, before its onDestroy.
 */
package com.tencent.qcloud.suixinbo.presenters.viewinface;

import com.tencent.ilivesdk.data.ILivePushRes;
import com.tencent.qcloud.suixinbo.model.LiveInfoJson;
import com.tencent.qcloud.suixinbo.model.MemberID;
import com.tencent.qcloud.suixinbo.model.MemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A live room screen: what LiveHelper tells it about the room, its members and their commands.
 */
public interface LiveView {

    /**
     * id_status is the status read when entering began; 1 means the room was created as host.
     */
    void enterRoomComplete(int id_status, boolean isSucc);

    /**
     * LiveHelper always passes null for liveinfo.
     */
    void quitRoomComplete(int id_status, boolean succ, LiveInfoJson liveinfo);

    void forceQuitRoom(String strMessage);

    void memberJoin(String id, String name, String faceurl);

    void memberLeave(String id);

    void memberInterruptHd(String id, String name, String faceurl);

    void memberMicResponse(String id, String name, boolean isUp, boolean isSuccess);

    void refreshMember(ArrayList<MemberID> memlist);

    void showMembersList(ArrayList<MemberInfo> data);

    void obsPushStart();

    void hostLeave(String id, String name);

    void hostBack(String id, String name);

    void linkRoomReq(String id, String name);

    void linkRoomAccept(String id, String strRoomId);

    void showInviteDialog();

    void hideInviteDialog();

    boolean showInviteView(String id, MemberInfo data);

    boolean agreeUserRequest(String id);

    /**
     * LiveHelper ignores the returned value.
     */
    boolean showRequestView(String id, String nickName, String faceUrl);

    /**
     * agree is true after CMD_JOIN and false after CMD_REFUSE; id is the sender of the reply.
     */
    void cancelInviteView(String id, boolean agree);

    void cancelMemberView(String id);

    void pushStreamSucc(ILivePushRes streamRes);

    void stopStreamSucc();

    void startRecordCallback(boolean isSucc);

    void stopRecordCallback(boolean isSucc, List<String> files);

    void refreshText(String text, String name);

    void refreshThumbUp();

    /**
     * true after CMD_AGREE_REQUEST, and false after a CMD_CANCEL_INTERACT that names this user.
     */
    void changeCtrlView(boolean bVideoMember);

    void refreshUI(String identifier);
}
