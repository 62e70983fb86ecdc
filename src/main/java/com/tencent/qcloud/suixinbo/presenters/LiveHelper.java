/*
 * The constructor registers the helper as a global IM message listener, and onDestroy unregisters
 * it and drops the view. Every callback checks the view for null because replies can come after
 * that. Expected order: construct, startEnterRoom, commands and toggles, startExitRoom, onDestroy.
 * Incoming messages pass a filter in onNewMessages. Room text goes to refreshText, and custom
 * elements are parsed as JSON in handleCustomCmd and mapped to LiveView calls. bMicOn mirrors the
 * microphone as this class last set it.
 */
package com.tencent.qcloud.suixinbo.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVLiveRoomOption;
import com.tencent.livesdk.ILVText;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.viewinface.LiveView;
import com.tencent.qcloud.suixinbo.utils.SxbLog;

import org.json.JSONObject;

import java.util.List;

/**
 * The live room presenter. It enters and leaves room CurLiveInfo.getRoomNum() (creating it when the user is
 * the host, id status 1), sends custom commands {"userAction":cmd,"actionParam":param} to the room or to one
 * user, and turns what others send in the room into LiveView calls.
 */
public class LiveHelper implements TIMMessageListener {
    private static final String TAG = LiveHelper.class.getSimpleName();
    /**
     * Command codes carried as userAction. Both sides must use the same values: sendGroupCmd and
     * sendC2CCmd send them, and handleCustomCmd matches them. Codes without a case there are
     * ignored on receipt.
     */
    public static final int CMD_ENTER = 1;
    public static final int CMD_PRAISE = 3;
    public static final int CMD_HOST_LEAVE = 4;
    public static final int CMD_HOST_BACK = 6;
    public static final int CMD_INVITE = 2049;
    public static final int CMD_CANCEL_INTERACT = 2050;
    public static final int CMD_JOIN = 2051;
    public static final int CMD_REFUSE = 2052;
    public static final int CMD_REQUEST = 2053;
    public static final int CMD_CANCEL_INVITE = 2057;
    public static final int CMD_AGREE_REQUEST = 2062;
    /**
     * Camera id used to turn the camera on. Turning it off uses the SDK's current camera id
     * instead, so whichever camera is on gets stopped.
     */
    private static final int FRONT_CAMERA = 0;

    private LiveView mLiveView;
    /**
     * Starts false and changes only through this class, so the SDK's real mic state is never read
     * back.
     */
    private boolean bMicOn = false;

    public LiveHelper(Context context, LiveView liveView) {
        mLiveView = liveView;
        // Messages are delivered from construction until onDestroy removes the listener.
        TIMManager.getInstance().addMessageListener(this);
    }

    public void startEnterRoom() {
        // Read once, so both callbacks report the status the user had when entering, even if it
        // changes meanwhile.
        final int idStatus = MySelfInfo.getInstance().getIdStatus();
        ILVLiveRoomOption option = new ILVLiveRoomOption(CurLiveInfo.getHostID());
        ILiveCallBack callBack = new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (idStatus == 1) {
                    ILiveRoomManager.getInstance().enableCamera(FRONT_CAMERA, true);
                }
                if (mLiveView != null) {
                    mLiveView.enterRoomComplete(idStatus, true);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                SxbLog.w(TAG, "enter room failed: " + module + " " + errCode + " " + errMsg);
                if (mLiveView != null) {
                    mLiveView.enterRoomComplete(idStatus, false);
                }
            }
        };
        // Only status 1 creates the room; any other value, such as 0, joins an existing one.
        if (idStatus == 1) {
            ILVLiveManager.getInstance().createRoom(CurLiveInfo.getRoomNum(), option, callBack);
        } else {
            ILVLiveManager.getInstance().joinRoom(CurLiveInfo.getRoomNum(), option, callBack);
        }
    }

    public void startExitRoom() {
        final int idStatus = MySelfInfo.getInstance().getIdStatus();
        ILVLiveManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Only a successful quit turns the camera off and resets bMicOn. On failure both
                // stay as they were.
                ILiveRoomManager.getInstance().enableCamera(ILiveRoomManager.getInstance().getCurCameraId(), false);
                bMicOn = false;
                if (mLiveView != null) {
                    // No room summary is produced, so the view always receives null here.
                    mLiveView.quitRoomComplete(idStatus, true, null);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (mLiveView != null) {
                    mLiveView.quitRoomComplete(idStatus, false, null);
                }
            }
        });
    }

    public void onDestroy() {
        TIMManager.getInstance().removeMessageListener(this);
        mLiveView = null;
    }

    public boolean isMicOn() {
        return bMicOn;
    }

    public void toggleMic() {
        // The flag is flipped first and the new value is applied, so two calls starting from false
        // end with the mic off again.
        bMicOn = !bMicOn;
        ILiveRoomManager.getInstance().enableMic(bMicOn);
    }

    /** There is no flash light here. */
    public void toggleFlashLight() {
    }

    /** Nothing is pushed to a CDN here, so stopping always succeeds. */
    public void stopPush() {
        if (mLiveView != null) {
            mLiveView.stopStreamSucc();
        }
    }

    /** A member goes on video: camera and mic on. */
    public void upMemberVideo() {
        ILiveRoomManager.getInstance().enableCamera(FRONT_CAMERA, true);
        bMicOn = true;
        ILiveRoomManager.getInstance().enableMic(true);
    }

    /**
     * Reached only when a CMD_CANCEL_INTERACT command names this user.
     */
    private void downMemberVideo() {
        ILiveRoomManager.getInstance().enableCamera(ILiveRoomManager.getInstance().getCurCameraId(), false);
        bMicOn = false;
        ILiveRoomManager.getInstance().enableMic(false);
    }

    /**
     * Sent as a group message with no destination id, so it goes to the room group.
     */
    public void sendGroupCmd(int cmd, String param, ILiveCallBack callBack) {
        ILVCustomCmd customCmd = new ILVCustomCmd();
        customCmd.setCmd(cmd);
        customCmd.setParam(param);
        customCmd.setType(ILVText.ILVTextType.eGroupMsg);
        ILVLiveManager.getInstance().sendCustomCmd(customCmd, callBack);
    }

    /**
     * Sent as a one-to-one message; destId is the user who receives it.
     */
    public void sendC2CCmd(int cmd, String param, String destId, ILiveCallBack callBack) {
        ILVCustomCmd customCmd = new ILVCustomCmd();
        customCmd.setCmd(cmd);
        customCmd.setParam(param);
        customCmd.setType(ILVText.ILVTextType.eC2CMsg);
        customCmd.setDestId(destId);
        ILVLiveManager.getInstance().sendCustomCmd(customCmd, callBack);
    }

    /**
     * False for a null id, and also when the user's own id is null, because equals(null) is false.
     */
    private boolean isMe(String id) {
        return id != null && id.equals(MySelfInfo.getInstance().getId());
    }

    /** Messages of this room's groups, and C2C commands this user received; never the user's own. */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            TIMConversation conversation = msg.getConversation();
            // A group message belongs to the room when its peer is the room number as a string or
            // CurLiveInfo.tim.
            boolean inRoom = conversation.getType() == TIMConversationType.Group
                    && (conversation.getPeer().equals("" + CurLiveInfo.getRoomNum()) || conversation.getPeer().equals(CurLiveInfo.tim));
            // Skipped: everything once the view is gone, the user's own messages, and anything
            // neither from the room group nor a C2C message.
            if (mLiveView == null || isMe(msg.getSender()) || !(inRoom || conversation.getType() == TIMConversationType.C2C)) {
                continue;
            }
            TIMUserProfile profile = msg.getSenderProfile();
            // The nickname is used when the profile has one; otherwise the sender id is shown.
            String name = profile != null && !TextUtils.isEmpty(profile.getNickName()) ? profile.getNickName() : msg.getSender();
            String face = profile != null ? profile.getFaceUrl() : null;
            for (int i = 0; i < msg.getElementCount(); i++) {
                TIMElem elem = msg.getElement(i);
                // Text is shown only from the room group, and C2C text is ignored. Custom elements
                // are handled from both sources.
                if (elem instanceof TIMTextElem && inRoom) {
                    mLiveView.refreshText(((TIMTextElem) elem).getText(), name);
                } else if (elem instanceof TIMCustomElem) {
                    // The custom payload bytes are decoded with the platform's default charset.
                    handleCustomCmd(new String(((TIMCustomElem) elem).getData()), msg.getSender(), name, face);
                }
            }
        }
        return false;
    }

    private void handleCustomCmd(String data, String id, String name, String face) {
        int action;
        String param;
        try {
            JSONObject json = new JSONObject(data);
            // getInt throws when userAction is missing or not a number, so such data is logged and
            // ignored. optString gives "" when actionParam is absent.
            action = json.getInt("userAction");
            param = json.optString("actionParam");
        } catch (Exception e) {
            SxbLog.w(TAG, "not a command: " + data);
            return;
        }
        switch (action) {
            case CMD_ENTER:
                mLiveView.memberJoin(id, name, face);
                break;
            case CMD_PRAISE:
                mLiveView.refreshThumbUp();
                break;
            case CMD_HOST_LEAVE:
                mLiveView.hostLeave(id, name);
                break;
            case CMD_HOST_BACK:
                mLiveView.hostBack(id, name);
                break;
            case CMD_INVITE:
                mLiveView.showInviteDialog();
                break;
            case CMD_JOIN:
                mLiveView.cancelInviteView(id, true);
                break;
            case CMD_REFUSE:
                mLiveView.cancelInviteView(id, false);
                break;
            case CMD_REQUEST:
                mLiveView.showRequestView(id, name, face);
                break;
            case CMD_CANCEL_INVITE:
                // Only hides the dialog when the cancelled user is this one, for example param
                // "u1" with own id "u1".
                if (isMe(param)) {
                    mLiveView.hideInviteDialog();
                }
                break;
            case CMD_CANCEL_INTERACT:
                if (isMe(param)) {
                    downMemberVideo();
                    mLiveView.changeCtrlView(false);
                }
                break;
            // The sender and param are not checked: any CMD_AGREE_REQUEST received puts this user
            // on video with camera and mic on.
            case CMD_AGREE_REQUEST:
                upMemberVideo();
                mLiveView.changeCtrlView(true);
                break;
            default:
                break;
        }
    }
}
