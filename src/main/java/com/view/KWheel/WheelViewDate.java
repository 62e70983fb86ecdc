/*
 * A WheelView that notifies its changing listeners itself, passing this wheel as the source.
 */
package com.view.KWheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 日期用的滚轮，行为同 WheelView，变化时调用监听里 WheelViewDate 的那个 onChanged。
 */
public class WheelViewDate extends WheelView {

    public WheelViewDate(Context context) {
        super(context);
    }

    public WheelViewDate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Walks the inherited protected list in the order addChangingListener filled it.
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
