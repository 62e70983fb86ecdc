package com.tencent.qcloud.suixinbo.presenters.viewinface;

/**
 * Receives the position LocationHelper looked up; code 0 means it was found.
 */
public interface LocationView {
    void onLocationChanged(int code, double lat, double lon, String address);
}
