package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.valmetor.livemogu.live1.R;
import com.view.PullToRefreshListView.WidgetsPullToRefreshTest;
import com.view.pulltorefresh.PullToRefreshView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsViewsTest {

    private static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    @Test
    public void tabBarChecksTheClickedTabAndCallsItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Lf_TabBarView bar = new Lf_TabBarView(activity);
        final List<Integer> clicks = new ArrayList<Integer>();
        View.OnClickListener[] listeners = new View.OnClickListener[3];
        for (int i = 0; i < 3; i++) {
            final int n = i;
            listeners[i] = new View.OnClickListener() {
                public void onClick(View v) {
                    clicks.add(n);
                }
            };
        }
        bar.initCheck(0).setTabText(new String[]{"a", "b", "c"}).tabClick(listeners);
        assertEquals(3, bar.getChildCount());
        assertEquals("b", ((TextView) bar.getChildAt(1)).getText().toString());
        assertTrue(bar.getChildAt(0).isSelected());
        assertTrue(clicks.isEmpty());

        bar.getChildAt(2).performClick();
        assertEquals(Collections.singletonList(2), clicks);
        assertTrue(bar.getChildAt(2).isSelected());
        assertTrue(!bar.getChildAt(0).isSelected());
    }

    @Test
    public void orderPageRefreshesFromHeaderAndFooter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View page = LayoutInflater.from(activity).inflate(R.layout.user_order_layout, null);
        activity.setContentView(page);
        PullToRefreshView refresh = (PullToRefreshView) page.findViewById(R.id.refresh_view);
        MyExpandableListView list = (MyExpandableListView) page.findViewById(R.id.lvOrders);
        List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
        List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
        for (int i = 0; i < 3; i++) {
            Map<String, String> g = new HashMap<String, String>();
            g.put("t", "order " + i);
            groups.add(g);
            children.add(new ArrayList<Map<String, String>>());
        }
        list.setAdapter(new SimpleExpandableListAdapter(activity, groups, android.R.layout.simple_list_item_1,
                new String[]{"t"}, new int[]{android.R.id.text1}, children, android.R.layout.simple_list_item_1,
                new String[]{"t"}, new int[]{android.R.id.text1}));
        final List<String> calls = new ArrayList<String>();
        refresh.setLastUpdated("1分钟前");
        refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            public void onHeaderRefresh(PullToRefreshView view) {
                calls.add("header");
            }
        });
        refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            public void onFooterRefresh(PullToRefreshView view) {
                calls.add("footer");
            }
        });
        layout(page, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();

        WidgetsPullToRefreshTest.drag(refresh, 100, 500);
        assertEquals(Arrays.asList("header"), calls);
        WidgetsPullToRefreshTest.drag(refresh, 500, 100); // still refreshing
        refresh.onHeaderRefreshComplete();
        assertEquals(0, refresh.getScrollY());
        WidgetsPullToRefreshTest.drag(refresh, 500, 100);
        assertEquals(Arrays.asList("header", "footer"), calls);
        refresh.onFooterRefreshComplete();
        assertEquals(0, refresh.getScrollY());
    }

    @Test
    public void expandableListShowsAllRowsInsideAScrollView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollView scroll = new ScrollView(activity);
        MyExpandableListView list = new MyExpandableListView(activity);
        scroll.addView(list);
        List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
        List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
        for (int i = 0; i < 20; i++) {
            groups.add(Collections.singletonMap("t", "g" + i));
            children.add(new ArrayList<Map<String, String>>());
        }
        list.setAdapter(new SimpleExpandableListAdapter(activity, groups, android.R.layout.simple_list_item_1,
                new String[]{"t"}, new int[]{android.R.id.text1}, children, android.R.layout.simple_list_item_1,
                new String[]{"t"}, new int[]{android.R.id.text1}));
        layout(scroll, 480, 300);
        assertEquals(20, list.getChildCount());
    }

    @Test
    public void clearIconEmptiesTheText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CleareditText et = new CleareditText(activity);
        activity.setContentView(et);
        et.requestFocus();
        assertNull(et.getCompoundDrawables()[2]);
        et.setText("abc");
        assertNotNull(et.getCompoundDrawables()[2]);
        layout(et, 400, 60);
        long t = SystemClock.uptimeMillis();
        et.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 390, 30, 0));
        assertEquals("", et.getText().toString());
        assertNull(et.getCompoundDrawables()[2]);
    }
}
