/*
 * Shows the adapter's items as a vertical column of fixed 36dp rows centred on currentItem. Every
 * row view is rebuilt whenever the item, adapter data, visible count or cyclic flag changes. The
 * wheel takes all touches: a drag moves one item per row height passed, and a short tap selects
 * the row under the finger. The selection changes only through setCurrentItem, which notifies the
 * changing listeners after the rebuild.
 */
package com.view.KWheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.view.KWheel.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮：以当前项为中心竖排显示 visibleItems 个适配器视图。
 * 上下拖动每过一个项高切换一项，点击上下的项直接选中它；选中项变化时通知 OnWheelChangedListener。
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private final int itemHeight, touchSlop;
    private float lastY, downY;
    /**
     * Protected so subclasses can notify the same listeners; they are called in the order they
     * were added.
     */
    protected final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

    /**
     * Keeps the rows in step with the data of whichever adapter setViewAdapter was last given.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        itemHeight = (int) (36 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // Detaches from the old adapter so its later changes no longer rebuild this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        rebuild();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        rebuild();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** 超出范围时：循环则绕回，否则不变 */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        // With no items the selection stays as it is.
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) return;
            // Wraps into range, e.g. index -1 with 7 items gives ((-1 % 7) + 7) % 7 = 6; on a
            // non-cyclic wheel out-of-range indexes are ignored.
            index = ((index % count) + count) % count;
        }
        // Setting the same item neither rebuilds nor notifies.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuild();
            notifyChangingListeners(old, currentItem);
        }
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void rebuild() {
        removeAllViews();
        int count = itemsCount();
        // Rows run from currentItem - half to currentItem + half, so 5 visible items give 5 rows
        // and an even 4 also gives 5.
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            int index = i;
            // Cyclic wheels wrap row positions, so the row before item 0 shows the last item.
            if (cyclic && count > 0) index = ((i % count) + count) % count;
            View item = null;
            if (index >= 0 && index < count) {
                item = viewAdapter.getItem(index, null, this);
            } else if (viewAdapter != null) {
                // Positions outside a non-cyclic list get the adapter's empty item, or a blank
                // View when it returns null, so the selected row stays centred.
                item = viewAdapter.getEmptyItem(null, this);
            }
            if (item == null) item = new View(getContext());
            // The selected row is fully opaque and the others are dimmed to 0.4.
            item.setAlpha(i == currentItem ? 1f : 0.4f);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims every touch so the row views never receive it and the wheel sees whole gestures.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = event.getY();
                // Stops a scrolling parent from taking over the drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                // Whole rows passed since lastY, truncated toward zero. With 72 px rows (36dp at
                // density 2), a 150 px drag down gives 2, selects currentItem - 2 and moves lastY
                // by 144, carrying the 6 px left over.
                int steps = (int) (dy / itemHeight);
                if (steps != 0) {
                    lastY += steps * itemHeight;
                    setCurrentItem(currentItem - steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    // For a tap, rounds the finger's distance from the centre to whole rows. In a
                    // 360 px wheel with 72 px rows, y = 300 gives floor(120 / 72 + 0.5) = 2, so
                    // the item two below is selected.
                    int offset = (int) Math.floor((event.getY() - getHeight() / 2f) / itemHeight + 0.5f);
                    setCurrentItem(currentItem + offset, true);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
