// Stand-in for the Tencent LiveSDK (ILVLive): options of a room to create or join; the host's id.
package com.tencent.livesdk;

public class ILVLiveRoomOption {
    private final String hostId;

    public ILVLiveRoomOption(String hostId) {
        this.hostId = hostId;
    }

    public String getHostId() {
        return hostId;
    }
}
