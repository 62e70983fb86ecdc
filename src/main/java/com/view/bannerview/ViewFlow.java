/*
 * Shows one adapter view at a time as its only child. A horizontal swipe moves to the next or
 * previous position, and a timer posted on the main-looper handler can advance it automatically.
 * Every page change goes through setSelection, which wraps out-of-range positions, rebuilds the
 * child through show and tells the indicator. show also runs when the adapter reports a change,
 * and it passes the old child back as the convertView. The timer reposts itself only while
 * mAutoFlow is set.
 */
package com.view.bannerview;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 横向翻页的图片流：显示适配器当前位置的视图，左右滑动翻一页，可按时间间隔自动翻页。
 * 翻页时通知 FlowIndicator。
 */
public class ViewFlow extends FrameLayout {

    public interface FlowIndicator {
        void onSwitched(View view, int position);
    }

    private Adapter mAdapter;
    private int mCurrent;
    /**
     * The wrap count that setSelection uses, capped by the adapter count. It defaults to 2.
     */
    private int mSideBuffer = 2;
    /**
     * Milliseconds between automatic flips. Each reposting reads it again, so a change takes
     * effect from the next scheduled flip.
     */
    private long timeSpan = 3000;
    private FlowIndicator mIndicator;
    private float mDownX;
    private boolean mAutoFlow;
    private final int mTouchSlop;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoFlow = new Runnable() {
        @Override
        public void run() {
            // Checking the flag stops a run that is already under way after stopAutoFlowTimer from
            // scheduling another flip.
            if (mAutoFlow) {
                setSelection(mCurrent + 1);
                handler.postDelayed(this, timeSpan);
            }
        }
    };
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            show();
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        // Unregisters from the previous adapter so that its data changes no longer rebuild this
        // view.
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(observer);
        mAdapter = adapter;
        if (mAdapter != null) mAdapter.registerDataSetObserver(observer);
        // Starts again at position 0. The indicator is not told here; only setFlowIndicator and
        // setSelection notify it.
        mCurrent = 0;
        show();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    /** 实际图片张数 */
    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
    }

    public void setFlowIndicator(FlowIndicator indicator) {
        mIndicator = indicator;
        if (mIndicator != null) mIndicator.onSwitched(getSelectedView(), mCurrent);
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        mAutoFlow = true;
        // Removing first means that repeated start calls leave a single pending flip instead of
        // stacking several.
        handler.removeCallbacks(autoFlow);
        handler.postDelayed(autoFlow, timeSpan);
    }

    public void stopAutoFlowTimer() {
        mAutoFlow = false;
        handler.removeCallbacks(autoFlow);
    }

    public int getSelectedItemPosition() {
        return mCurrent;
    }

    public View getSelectedView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** 超出范围时按实际张数绕回 */
    public void setSelection(int position) {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (count == 0) return;
        if (position < 0 || position >= count) {
            // n is never below 1, so a side buffer of 0 cannot cause a modulo by zero. For
            // example, with count 5 and side buffer 2, n is 2: position 5 becomes 1, and -1
            // becomes ((-1%2)+2)%2 = 1. Positions inside 0..count-1 keep their value.
            int n = Math.max(Math.min(mSideBuffer, count), 1);
            position = ((position % n) + n) % n;
        }
        mCurrent = position;
        show();
        if (mIndicator != null) mIndicator.onSwitched(getSelectedView(), mCurrent);
    }

    private void show() {
        View old = getSelectedView();
        removeAllViews();
        // If the adapter shrank below mCurrent, no child is added and the view stays empty.
        if (mAdapter != null && mAdapter.getCount() > mCurrent) {
            addView(mAdapter.getView(mCurrent, old, this));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending flip. mAutoFlow stays set, so the timer runs again only after
        // another startAutoFlowTimer.
        handler.removeCallbacks(autoFlow);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Takes over the gesture from the child once the finger moves further sideways than
            // the touch slop. The mDownX recorded here carries over to onTouchEvent, which then
            // receives the UP event.
            return Math.abs(ev.getX() - mDownX) > mTouchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - mDownX;
                if (Math.abs(dx) > mTouchSlop) {
                    // A leftward swipe (negative dx) moves to the next page and a rightward swipe
                    // to the previous one. setSelection wraps both ends.
                    setSelection(mCurrent + (dx < 0 ? 1 : -1));
                }
                return true;
        }
        // Every event is consumed so that this view keeps getting the rest of the gesture.
        return true;
    }
}
