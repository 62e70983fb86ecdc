package com.view.PullToRefreshListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsPullToRefreshTest {

    public static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            float y = fromY + (toY - fromY) * i / 5;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private PullToRefreshListView listIn(Activity activity, List<String> items) {
        PullToRefreshListView plv = new PullToRefreshListView(activity);
        activity.setContentView(plv, new ViewGroup.LayoutParams(480, 800));
        plv.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
        plv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        plv.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        return plv;
    }

    @Test
    public void pullsRefreshByModeAndCompletes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView plv = listIn(activity, Arrays.asList("a", "b"));
        final List<String> calls = new ArrayList<String>();
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> v) {
                calls.add("down");
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> v) {
                calls.add("up");
            }
        });
        plv.getLoadingLayoutProxy(false, true).setRefreshingLabel("more…");

        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        drag(plv, 100, 500);
        assertEquals(Arrays.asList("down"), calls);
        assertTrue(plv.isRefreshing());
        drag(plv, 500, 100); // ignored while refreshing
        plv.onRefreshComplete();
        assertFalse(plv.isRefreshing());
        drag(plv, 500, 100); // pull up is off in PULL_FROM_START
        drag(plv, 100, 130); // too short to refresh
        assertEquals(Arrays.asList("down"), calls);

        plv.setMode(PullToRefreshBase.Mode.BOTH);
        drag(plv, 500, 100);
        assertEquals(Arrays.asList("down", "up"), calls);
        ListView lv = plv.getRefreshableView();
        View footerRow = lv.getChildAt(lv.getChildCount() - 1);
        assertEquals("more…", ((TextView) ((ViewGroup) footerRow).getChildAt(0)).getText().toString());

        plv.onRefreshComplete();
        plv.setMode(PullToRefreshBase.Mode.DISABLED);
        drag(plv, 100, 500);
        assertEquals(2, calls.size());
    }

    @Test
    public void clickPositionCountsTheHeaderRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> data = Arrays.asList("first", "second");
        PullToRefreshListView plv = listIn(activity, data);
        final List<String> clicked = new ArrayList<String>();
        plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked.add(data.get(position - 1));
            }
        });
        ListView lv = plv.getRefreshableView();
        assertEquals(1, lv.getHeaderViewsCount());
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        assertEquals(Arrays.asList("second"), clicked);
    }

}
