// Stand-in for the Tencent LiveSDK (ILVLive): where a room message goes.
package com.tencent.livesdk;

public class ILVText {
    public enum ILVTextType {
        eGroupMsg,
        eC2CMsg
    }
}
