/*
 * Drives two hour/minute wheel pairs, one for a start time and one for an end time, and tracks
 * whether the user has chosen each pair. setPicker fills every wheel with 00..23 or 00..59 and
 * moves it to the given value. A pair counts as set there only when both of its values are
 * non-negative. After that, any change on a pair's wheels marks that pair as set. The getters
 * return "HH:mm" text, or null for a pair that is not set.
 */
package com.view.wheelview;

import android.view.View;

import com.valmetor.livemogu.live1.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * 开始、结束两组时分滚轮(布局里的 hour/min 与 hour2/min2)。
 * 传 -1 的一组为未选，滚动该组后才算选了；未选的一组 get 返回 null。
 */
public class WheelDoubleTime {

    public static DateFormat dateFormat = new SimpleDateFormat("HH:mm");

    /**
     * The caller must set this before setPicker for the wheel text to be resized.
     */
    public int screenheight;
    private final WheelView wv_hours, wv_mins, wv_hours2, wv_mins2;
    private boolean startSet, endSet;

    public WheelDoubleTime(View view, DoubleTimePopupWindow.Type type) {
        wv_hours = (WheelView) view.findViewById(R.id.hour);
        wv_mins = (WheelView) view.findViewById(R.id.min);
        wv_hours2 = (WheelView) view.findViewById(R.id.hour2);
        wv_mins2 = (WheelView) view.findViewById(R.id.min2);
        OnWheelChangedListener startChanged = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                startSet = true;
            }
        };
        OnWheelChangedListener endChanged = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                endSet = true;
            }
        };
        wv_hours.addChangingListener(startChanged);
        wv_mins.addChangingListener(startChanged);
        wv_hours2.addChangingListener(endChanged);
        wv_mins2.addChangingListener(endChanged);
    }

    /** 日期部分不显示；h1/m1、h2/m2 为 -1 表示该组未选 */
    public void setPicker(int year, int month, int day, int h1, int m1, int h2, int m2) {
        WheelView[] wheels = {wv_hours, wv_mins, wv_hours2, wv_mins2};
        int[] values = {h1, m1, h2, m2};
        // Integer math: a screen height of 1920 gives 19 * 3 = 57px. If screenheight was never
        // set, the size is 0 and each wheel keeps its default.
        int textSize = screenheight / 100 * 3;
        for (int i = 0; i < wheels.length; i++) {
            // Even indexes are hour wheels (0..23) and odd indexes are minute wheels (0..59).
            wheels[i].setAdapter(new ArrayWheelAdapter<String>(WheelTime.range(0, i % 2 == 0 ? 23 : 59, "%02d")));
            // A -1 shows 00 on the wheel while its pair stays unset.
            wheels[i].setCurrentItem(Math.max(values[i], 0));
            if (textSize > 0) wheels[i].TEXT_SIZE = textSize;
        }
        // These flags are assigned after setCurrentItem because those calls can fire the change
        // listeners, which would otherwise mark both pairs as set.
        startSet = h1 >= 0 && m1 >= 0;
        endSet = h2 >= 0 && m2 >= 0;
    }

    public void setCyclic(boolean cyclic) {
        wv_hours.setCyclic(cyclic);
        wv_mins.setCyclic(cyclic);
        wv_hours2.setCyclic(cyclic);
        wv_mins2.setCyclic(cyclic);
    }

    public String getStartTime() {
        // The wheel index equals the hour or minute value, because both lists start at 0.
        return startSet ? String.format("%02d:%02d", wv_hours.getCurrentItem(), wv_mins.getCurrentItem()) : null;
    }

    public String getEndTime() {
        return endSet ? String.format("%02d:%02d", wv_hours2.getCurrentItem(), wv_mins2.getCurrentItem()) : null;
    }
}
