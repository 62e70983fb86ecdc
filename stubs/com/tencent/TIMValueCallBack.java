// Stand-in for Tencent TIM (IM SDK) TIMValueCallBack: the answer of a call with a value.
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T data);
}
