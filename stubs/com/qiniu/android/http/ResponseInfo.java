// Stand-in for the Qiniu Android SDK's ResponseInfo: the HTTP status of one upload.
package com.qiniu.android.http;

public final class ResponseInfo {
    public final int statusCode;

    public ResponseInfo(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "{statusCode:" + statusCode + "}";
    }
}
