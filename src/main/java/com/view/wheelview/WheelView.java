/*
 * A view that draws text items from a WheelAdapter around currentItem and changes the selection by
 * touch. Every selection change goes through setCurrentItem, which checks the range, wraps when
 * cyclic, and notifies listeners only when the index really changes. A row is twice TEXT_SIZE
 * tall. This sets both the measured height (rows times visibleItems) and the drag step. TEXT_SIZE
 * is a public field that callers write directly, and writing it does not itself trigger a layout
 * or a redraw.
 */
package com.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.LinkedList;
import java.util.List;

/**
 * 文字滚轮：居中画当前项，上下各画 visibleItems/2 项。
 * 上下拖动每过一个项高切换一项，点击上下的项直接选中它。
 */
public class WheelView extends View {

    /** 文字大小(像素)，行高为它的两倍 */
    public int TEXT_SIZE;
    private WheelAdapter adapter;
    private int currentItem;
    /**
     * Five rows: the current item plus two above and two below.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    /**
     * lastY moves in whole-row steps, so leftover finger movement carries into the next move.
     * downY stays at the press point and is used to tell a tap from a drag.
     */
    private float lastY, downY;
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Listeners are called in the order they were added.
     */
    private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TEXT_SIZE = (int) (16 * getResources().getDisplayMetrics().scaledDensity);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        // currentItem is not changed here, so it can point past a shorter new list until
        // setCurrentItem is called.
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /** 超出范围时：循环则绕回，否则不变 */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) return;
            // The double modulo keeps negative indexes in range. With 12 items, -1 becomes 11 and
            // 12 becomes 0.
            index = ((index % count) + count) % count;
        }
        // Selecting the same index again causes no redraw and no callbacks.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            invalidate();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    private int itemHeight() {
        return TEXT_SIZE * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is rows times visibleItems. At TEXT_SIZE 48 that is 96 * 5 = 480, if the parent
        // allows it.
        int height = resolveSize(itemHeight() * visibleItems, heightMeasureSpec);
        int width = resolveSize(TEXT_SIZE * 4, widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) return;
        paint.setTextSize(TEXT_SIZE);
        float centerY = getHeight() / 2f;
        int half = visibleItems / 2;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            // On a non-cyclic wheel, rows past either end stay out of range and are left empty.
            if (cyclic) index = ((index % count) + count) % count;
            String text = index >= 0 && index < count ? adapter.getItem(index) : null;
            if (text == null) continue;
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Row i is drawn i rows from the centre. Adding TEXT_SIZE / 3 lowers the baseline so
            // the text sits roughly centred in its row.
            canvas.drawText(text, getWidth() / 2f, centerY + i * itemHeight() + TEXT_SIZE / 3f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = event.getY();
                // This keeps a scrolling parent from taking over the gesture.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The cast truncates toward zero, so movement under one row gives no step. With a
                // 96px row, a 200px drag down gives 2 steps and leaves 8px to carry.
                int steps = (int) ((event.getY() - lastY) / itemHeight());
                if (steps != 0) {
                    lastY += steps * itemHeight();
                    // Dragging down moves to earlier items. At an end of a non-cyclic wheel the
                    // step is dropped, but lastY has already advanced.
                    setCurrentItem(currentItem - steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    // A tap selects by its offset from the centre. In a 480px view with 96px rows,
                    // a tap at y = 432 gives round(192 / 96) = 2, so the selection moves two items
                    // down.
                    setCurrentItem(currentItem + Math.round((event.getY() - getHeight() / 2f) / itemHeight()));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
