// Stand-in for the Tencent ILive SDK room manager: no camera or microphone here, it only keeps which camera
// is on; leaving the room goes through the LiveSDK stand-in.
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.livesdk.ILVLiveManager;

public class ILiveRoomManager {
    private static final ILiveRoomManager instance = new ILiveRoomManager();
    private int cameraId = -1;

    public static ILiveRoomManager getInstance() {
        return instance;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public int quitRoom(ILiveCallBack callBack) {
        return ILVLiveManager.getInstance().quitRoom(callBack);
    }

    /** The camera that is on, or -1. */
    public int getCurCameraId() {
        return cameraId;
    }

    public int enableCamera(int cameraId, boolean enable) {
        this.cameraId = enable ? cameraId : -1;
        return 0;
    }

    public int enableMic(boolean enable) {
        return 0;
    }
}
