// Stand-in for the Tencent LiteAV beauty filter: there is no video to filter here.
package com.tencent.liteav.beauty;

public class TXCVideoPreprocessor {
    public void release() {
    }
}
