package com.view.KWheel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.view.KWheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsKWheelTest {

    private static AbstractWheelTextAdapter letters(Activity activity, final String... items) {
        return new AbstractWheelTextAdapter(activity, AbstractWheelTextAdapter.NO_RESOURCE, AbstractWheelTextAdapter.NO_RESOURCE) {
            public int getItemsCount() {
                return items.length;
            }

            protected CharSequence getItemText(int index) {
                return items[index];
            }
        };
    }

    @Test
    public void wheelMovesWithinItsItemsAndReportsEachChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> changes = new ArrayList<String>();
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                changes.add("wheel " + oldValue + ">" + newValue);
            }

            public void onChanged(WheelViewDate wheel, int oldValue, int newValue) {
                changes.add("date " + oldValue + ">" + newValue);
            }
        };
        WheelView wheel = new WheelView(activity);
        wheel.setViewAdapter(letters(activity, "a", "b", "c", "d"));
        wheel.setVisibleItems(3);
        wheel.addChangingListener(listener);
        assertEquals("a", ((TextView) wheel.getChildAt(1)).getText().toString());

        wheel.setCurrentItem(2);
        wheel.setCurrentItem(9); // out of range, not cyclic: stays
        assertEquals(2, wheel.getCurrentItem());
        assertEquals("c", ((TextView) wheel.getChildAt(1)).getText().toString());

        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
        int itemHeight = wheel.getChildAt(0).getHeight();
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100 + itemHeight * 2, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 100 + itemHeight * 2, 0));
        assertEquals(0, wheel.getCurrentItem());

        wheel.setCyclic(true);
        wheel.setCurrentItem(-1);
        assertEquals(3, wheel.getCurrentItem());

        WheelViewDate date = new WheelViewDate(activity);
        date.setViewAdapter(letters(activity, "x", "y"));
        date.addChangingListener(listener);
        date.setCurrentItem(1);

        List<String> expected = new ArrayList<String>();
        expected.add("wheel 0>2");
        expected.add("wheel 2>0");
        expected.add("wheel 0>3");
        expected.add("date 0>1");
        assertEquals(expected, changes);
    }
}
