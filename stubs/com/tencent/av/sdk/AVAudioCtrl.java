// Stand-in for the Tencent AV SDK audio control: no audio device here, so no frame is ever delivered.
package com.tencent.av.sdk;

public class AVAudioCtrl {

    public static class AudioFrameWithByteBuffer {
    }

    public interface RegistAudioDataCompleteCallbackWithByteBuffer {
        int onComplete(AudioFrameWithByteBuffer frame, int srcType);
    }

    public int registAudioDataCallbackWithByteBuffer(int srcType, RegistAudioDataCompleteCallbackWithByteBuffer callback) {
        return 0;
    }
}
