/*
 * Drives the year, month, day, hour and minute wheels, showing only those the picker type needs.
 * setPicker loads each wheel's list, selects the given date and rebuilds the day list for that
 * month. After that, any year or month change rebuilds the day list again and keeps the selected
 * day within the new month. getTime turns the wheel indexes back into "yyyy-MM-dd HH:mm" text. The
 * year range is static, so it is shared by every picker and takes effect at the next setPicker.
 */
package com.view.wheelview;

import android.view.View;

import com.valmetor.livemogu.live1.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 年月日时分滚轮(布局里的 year/month/day/hour/min)，按 Type 隐藏不用的滚轮。
 * 年、月变化时日滚轮改为该月天数。
 */
public class WheelTime {

    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Year wheel index 0 stands for START_YEAR. Changing it between setPicker and getTime shifts
     * the year that is read back.
     */
    private static int START_YEAR = 1990, END_YEAR = 2100;

    public int screenheight;
    private final WheelView wv_year, wv_month, wv_day, wv_hours, wv_mins;

    public static void setSTART_YEAR(int startYear) {
        START_YEAR = startYear;
    }

    public static void setEND_YEAR(int endYear) {
        END_YEAR = endYear;
    }

    public WheelTime(View view, TimePopupWindow.Type type) {
        wv_year = (WheelView) view.findViewById(R.id.year);
        wv_month = (WheelView) view.findViewById(R.id.month);
        wv_day = (WheelView) view.findViewById(R.id.day);
        wv_hours = (WheelView) view.findViewById(R.id.hour);
        wv_mins = (WheelView) view.findViewById(R.id.min);
        // For example, YEAR_MONTH makes date true and time false, so only year and month stay
        // visible. Hidden wheels still hold values, and getTime still reads them.
        boolean date = type != TimePopupWindow.Type.HOURS_MINS;
        boolean time = type == TimePopupWindow.Type.ALL || type == TimePopupWindow.Type.HOURS_MINS
                || type == TimePopupWindow.Type.MONTH_DAY_HOUR_MIN;
        wv_year.setVisibility(date && type != TimePopupWindow.Type.MONTH_DAY_HOUR_MIN ? View.VISIBLE : View.GONE);
        wv_month.setVisibility(date ? View.VISIBLE : View.GONE);
        wv_day.setVisibility(date && type != TimePopupWindow.Type.YEAR_MONTH ? View.VISIBLE : View.GONE);
        wv_hours.setVisibility(time ? View.VISIBLE : View.GONE);
        wv_mins.setVisibility(time ? View.VISIBLE : View.GONE);
        OnWheelChangedListener monthChanged = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        wv_year.addChangingListener(monthChanged);
        wv_month.addChangingListener(monthChanged);
    }

    /**
     * Both ends are inclusive: range(1, 12, "%02d") gives "01" to "12".
     */
    static ArrayList<String> range(int from, int to, String format) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = from; i <= to; i++) list.add(String.format(format, i));
        return list;
    }

    /** month 从 0 开始 */
    public void setPicker(int year, int month, int day, int h, int m) {
        wv_year.setAdapter(new ArrayWheelAdapter<String>(range(START_YEAR, END_YEAR, "%d")));
        wv_month.setAdapter(new ArrayWheelAdapter<String>(range(1, 12, "%02d")));
        wv_hours.setAdapter(new ArrayWheelAdapter<String>(range(0, 23, "%02d")));
        wv_mins.setAdapter(new ArrayWheelAdapter<String>(range(0, 59, "%02d")));
        // A year outside the range gives an out-of-range index, which a non-cyclic wheel ignores,
        // keeping its earlier selection.
        wv_year.setCurrentItem(year - START_YEAR);
        wv_month.setCurrentItem(month);
        // The day list is rebuilt before the day is selected, so that day 31 exists when the month
        // has it.
        updateDays();
        wv_day.setCurrentItem(day - 1);
        wv_hours.setCurrentItem(h);
        wv_mins.setCurrentItem(m);
        // Integer math: a screen height of 1920 gives 57px, and 0 keeps the wheels' default size.
        int textSize = screenheight / 100 * 3;
        for (WheelView wv : new WheelView[]{wv_year, wv_month, wv_day, wv_hours, wv_mins}) {
            if (textSize > 0) wv.TEXT_SIZE = textSize;
        }
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, the month and day 1 are set
        // before asking for the month length.
        c.clear();
        c.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Going from the 31st of January (index 30) to February of a year with 28 days gives index
        // 27, the 28th.
        int day = Math.min(wv_day.getCurrentItem(), max - 1);
        wv_day.setAdapter(new ArrayWheelAdapter<String>(range(1, max, "%02d")));
        wv_day.setCurrentItem(day);
    }

    /** yyyy-MM-dd HH:mm，可用 dateFormat 解析 */
    public String getTime() {
        // The month and day wheels are zero-based, so 1 is added to turn them into calendar
        // numbers.
        return String.format("%d-%02d-%02d %02d:%02d", START_YEAR + wv_year.getCurrentItem(),
                wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1,
                wv_hours.getCurrentItem(), wv_mins.getCurrentItem());
    }
}
