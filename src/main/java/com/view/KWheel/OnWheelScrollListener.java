package com.view.KWheel;

/**
 * Interface defines methods for scrolling tracing
 */
public interface OnWheelScrollListener {
    
    /**
     * Each scroll event has one overload for WheelView and one for WheelViewDate.
     */
    void onScrollingStarted(WheelView wheel);

    void onScrollingStarted(WheelViewDate wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * 
     * @param wheel
     *            the wheel view whose state has changed
     */
    void onScrollingFinished(WheelView wheel);

    void onScrollingFinished(WheelViewDate wheel);

}
