// Stand-in for Tencent TIM (IM SDK) TIMCallBack: the answer of a call without a value.
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
