// Stand-in for the Tencent LiveSDK (ILVLive) manager: a room is the IM group named by its number (TIM
// stand-in); entering and leaving succeed at once; custom commands are sent as IM custom messages
// {"userAction":cmd,"actionParam":param} to the room group or to one user.
package com.tencent.livesdk;

import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.view.AVRootView;

import org.json.JSONException;
import org.json.JSONObject;

public class ILVLiveManager {
    private static final ILVLiveManager instance = new ILVLiveManager();
    private AVRootView rootView;
    private int roomId;

    public static ILVLiveManager getInstance() {
        return instance;
    }

    public void setAvVideoView(AVRootView view) {
        rootView = view;
    }

    public int createRoom(int roomId, ILVLiveRoomOption option, ILiveCallBack callBack) {
        return enterRoom(roomId, option, callBack);
    }

    public int joinRoom(int roomId, ILVLiveRoomOption option, ILiveCallBack callBack) {
        return enterRoom(roomId, option, callBack);
    }

    /**
     * Creating and joining both only join the IM group named by the room number and label view 0
     * with the host id; the LiveSDK also sets up the audio and video room, and createRoom creates
     * the room rather than joining one.
     */
    private int enterRoom(final int id, final ILVLiveRoomOption option, final ILiveCallBack callBack) {
        TIMGroupManager.getInstance().applyJoinGroup("" + id, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError("IMSDK", code, desc);
            }

            @Override
            public void onSuccess() {
                roomId = id;
                if (rootView != null) {
                    rootView.getViewByIndex(0).setIdentifier(option.getHostId());
                }
                callBack.onSuccess(0);
            }
        });
        return 0;
    }

    public int quitRoom(final ILiveCallBack callBack) {
        if (roomId != 0) {
            TIMGroupManager.getInstance().quitGroup("" + roomId, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess() {
                }
            });
            roomId = 0;
        }
        // Success is reported at once, whatever the group quit returns; the LiveSDK reports only
        // once the room has been left.
        callBack.onSuccess(0);
        return 0;
    }

    public int sendCustomCmd(ILVCustomCmd cmd, final ILiveCallBack<TIMMessage> callBack) {
        JSONObject json = new JSONObject();
        try {
            json.put("userAction", cmd.getCmd());
            json.put("actionParam", cmd.getParam());
        } catch (JSONException e) {
            callBack.onError("ILVLive", -1, e.getMessage());
            return -1;
        }
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.toString().getBytes());
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        TIMConversation conversation = cmd.getType() == ILVText.ILVTextType.eC2CMsg
                ? TIMManager.getInstance().getConversation(TIMConversationType.C2C, cmd.getDestId())
                : TIMManager.getInstance().getConversation(TIMConversationType.Group,
                        cmd.getDestId() != null ? cmd.getDestId() : "" + roomId);
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError("IMSDK", code, desc);
            }

            @Override
            public void onSuccess(TIMMessage data) {
                callBack.onSuccess(data);
            }
        });
        return 0;
    }
}
