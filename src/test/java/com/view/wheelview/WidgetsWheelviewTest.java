/*
 * Tests two wheel-based popup pickers under Robolectric: each is shown at the bottom of a plain
 * activity, its wheels are turned by index, and its submit button is clicked. The result arrives
 * through a listener that appends it to a shared list, so later assertions see every earlier entry
 * too. The first test checks that the time-range picker refuses to submit until its end side is
 * set, then accepts the range. The second test checks that the type picker reports a chosen type
 * by its position.
 */
package com.view.wheelview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;

import com.valmetor.livemogu.live1.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetsWheelviewTest {

    /**
     * Wheels live in the popup's content view, so they are looked up there by id rather than in
     * the activity.
     */
    private static WheelView wheel(android.widget.PopupWindow pw, int id) {
        return (WheelView) pw.getContentView().findViewById(id);
    }

    @Test
    public void doubleTimePickerNeedsBothSides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> got = new ArrayList<String>();
        DoubleTimePopupWindow pw = new DoubleTimePopupWindow(activity, DoubleTimePopupWindow.Type.HM_HM, "09:30", null);
        DoubleTimePopupWindow.OnTimeSelectListener listener = new DoubleTimePopupWindow.OnTimeSelectListener() {
            public void onTimeSelect(Date start, Date end) {
                SimpleDateFormat f = new SimpleDateFormat("HH:mm");
                got.add(f.format(start) + "-" + f.format(end));
            }

            public void onTimeClear() {
                got.add("clear");
            }
        };
        pw.setOnTimeSelectListener(listener);
        pw.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        pw.getContentView().findViewById(R.id.btnSubmit).performClick();
        // Submitting with only the start side set shows a toast and leaves the window open, and
        // the listener is not called.
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        assertTrue(pw.isShowing());
        // Item 18 on the second hour wheel gives an end time of 18:00, which completes the range,
        // so the next submit calls the listener and closes the window.
        wheel(pw, R.id.hour2).setCurrentItem(18);
        pw.getContentView().findViewById(R.id.btnSubmit).performClick();
        assertEquals("[09:30-18:00]", got.toString());
        assertFalse(pw.isShowing());

        // Built with the year-range constructor and no start time, so the start comes only from
        // the wheels: hour item 8 and minute item 15 give 08:15, and the untouched end side is
        // accepted as 00:00 without a toast.
        DoubleTimePopupWindow years = new DoubleTimePopupWindow(activity, DoubleTimePopupWindow.Type.HM_HM, 2000, 2030);
        years.setOnTimeSelectListener(listener);
        years.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        wheel(years, R.id.hour).setCurrentItem(8);
        wheel(years, R.id.min).setCurrentItem(15);
        years.getContentView().findViewById(R.id.btnSubmit).performClick();
        assertEquals("[09:30-18:00, 08:15-00:00]", got.toString());
    }

    @Test
    public void leaveTypeChosenComesBackAsItsIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> got = new ArrayList<String>();
        LeaveTypePopupWindow pw = new LeaveTypePopupWindow(activity);
        pw.setOnTypeSelectListener(new LeaveTypePopupWindow.OnTypeSelectListener() {
            public void onTypeSelect(String type) {
                got.add(type);
            }
        });
        // The last argument preselects that type on the wheel, as the next assertion checks.
        pw.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0, "年假");
        WheelView type = wheel(pw, R.id.type);
        assertEquals("年假", type.getAdapter().getItem(type.getCurrentItem()));
        type.setCurrentItem(type.getCurrentItem() + 1);
        pw.getContentView().findViewById(R.id.btnSubmit).performClick();
        // The listener receives a position as a string, not the label: one step past the
        // preselected item gives "3".
        assertEquals("[3]", got.toString());
    }
}
