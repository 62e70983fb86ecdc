// Stand-in for the Tencent IM (TIM) SDK: receives group tips.
package com.tencent;

public interface TIMGroupEventListener {
    void onGroupTipsEvent(TIMGroupTipsElem elem);
}
