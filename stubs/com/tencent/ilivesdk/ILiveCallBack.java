// Stand-in for Tencent ILive SDK ILiveCallBack: the answer of an asynchronous SDK call.
package com.tencent.ilivesdk;

public interface ILiveCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
