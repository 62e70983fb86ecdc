package com.valmetor.livemogu.live1.activity;

import static com.valmetor.livemogu.live1.activity.JobsTestSupport.idle;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.startServer;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.stopServer;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.drarolix.activity.PhoneGapMainActivity;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.valmetor.livemogu.live1.R;
import com.view.Lf_TabBarView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The orders tab of the home screen against the stand-in server's orders (orders-start.json). */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {

    private StandInServer server;
    private HomeActivity home;
    /**
     * Set only by the web page test; tearDown checks it for null so the other tests skip closing
     * that screen.
     */
    private ActivityController<PhoneGapMainActivity> page;
    private FragmentOrder tab;
    private ExpandableListView list;

    @Before
    public void setUp() throws Exception {
        InputStream in = getClass().getResourceAsStream("orders-start.json");
        // The "\\A" delimiter matches only at the start of input, so next() returns the whole
        // resource as one string; getResourceAsStream resolves the name beside this class's
        // package.
        server = startServer(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> p = new HashMap<>();
        p.put("username", "seller01");
        p.put("password", "secret1");
        p.put("is_live", "true");
        // execute() runs the POST synchronously on the test thread, so the session exists before
        // the home screen is built and the screen opens already signed in.
        HttpResult login = new HttpResult(ApiRequestService.getInstance(app).post("sys/simple_login", p).execute().body());
        // MySelfInfo is a process-wide singleton; tearDown resets the session id so it does not
        // leak into the next test.
        MySelfInfo.getInstance().setSessionId(login.getResult().getString("sessionid"));

        home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        homeTab("订单");
        // Keeps the last FragmentOrder among the added fragments; if the tab switch added none,
        // tab stays null and the next line throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentOrder) tab = (FragmentOrder) f;
        }
        list = (ExpandableListView) tab.getView().findViewById(R.id.lvOrders);
    }

    @After
    public void tearDown() {
        if (page != null) page.pause().stop().destroy(); // as leaving it: Cordova's page-load timeout no longer fires
        MySelfInfo.getInstance().setSessionId(null);
        stopServer(server);
    }

    @Test
    public void listsTheFirstPageDrawsOrdersAndLoadsTheNextPage() throws Exception {
        // ids() reads the adapter, so ten groups means the first page has come back; it holds the
        // ten newest orders, id 12 down to 3.
        waitFor(() -> ids().size() == 10);
        assertEquals(Arrays.asList(12, 11, 10, 9, 8, 7, 6, 5, 4, 3), ids());
        View row = list.getExpandableListAdapter().getGroupView(0, true, null, list);
        assertEquals("订单号：12", text(row, R.id.tv_id));
        assertEquals("用户：李买家", text(row, R.id.tv_status));
        // The refunded order gets a second price line: 266.00 total minus 66.00 refunded gives
        // 200.00 paid; the plain order below shows only its total.
        assertEquals("合计￥266.00\n退款￥66.00 实际成交￥200.00", text(row, R.id.tv_price));
        assertEquals(View.VISIBLE, row.findViewById(R.id.dispute_order_status).getVisibility());
        View plain = list.getExpandableListAdapter().getGroupView(1, true, null, list);
        assertEquals("合计￥128.00", text(plain, R.id.tv_price));
        assertEquals(View.GONE, plain.findViewById(R.id.dispute_order_status).getVisibility());
        // The first order is expected to be expanded already, without any tap, so its item rows
        // exist as children.
        assertTrue(list.isGroupExpanded(0));
        View item = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals("防晒霜 ￥128.00 数量2 商品ID:1 60ml",
                text(item, R.id.tv_app_name) + " " + text(item, R.id.tv_price) + " " + text(item, R.id.sall_num)
                        + " " + text(item, R.id.tv_id) + " " + text(item, R.id.tv_gg));

        System.setProperty("livemogu.server", "http://127.0.0.1:1/"); // the network drops: that page comes on the next pull
        // With the server unreachable the pull must end in the connection-failure toast and leave
        // the ten rows as they were.
        pullUp();
        waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.connect_failure_toast).equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("livemogu.server", server.url());
        // After restoring the address, the same pull must fetch the page that failed: orders 2 and
        // 1, for twelve in all.
        pullUp();
        waitFor(() -> ids().size() == 12);
        assertEquals(Arrays.asList(2, 1), ids().subList(10, 12));
        pullUp();
        // One idle is enough to show that a pull past the last page appends nothing.
        idle();
        assertEquals(12, ids().size());
    }

    @Test
    public void eachTabListsItsOwnOrders() throws Exception {
        Lf_TabBarView bar = (Lf_TabBarView) tab.getView().findViewById(R.id.lf_tabbar);
        waitFor(() -> ids().size() == 10);
        List<List<Integer>> expected = Arrays.asList(Arrays.asList(13), Arrays.asList(14), Arrays.asList(15),
                Arrays.asList(12, 11, 10, 9, 8, 7, 6, 5, 4, 3));
        for (int i = 0; i < 4; i++) {
            final List<Integer> want = expected.get(i);
            // (i + 1) % 4 taps tabs 1, 2, 3 and then 0, so the loop ends back on the first tab;
            // each other tab is expected to list a single order.
            bar.getChildAt((i + 1) % 4).performClick();
            assertEquals(0, list.getCount()); // the last tab's rows go at once: no tap reaches an order no longer listed
            waitFor(() -> ids().equals(want));
        }
        // back on the tab after another one: its list is loaded again
        homeTab("商品");
        // Order 17 is added while the orders tab is hidden; finding it on top after returning
        // proves the list was fetched again, not reused.
        server.store.insert("orders", com.alibaba.fastjson.JSON.parseObject("{\"id\":17,\"user_id\":2,\"host_id\":1,"
                + "\"status\":1,\"goods_status\":0,\"create_time\":\"2024-06-01 21:00:00\",\"items\":[]}"));
        homeTab("订单");
        waitFor(() -> ids().size() == 10 && ids().get(0) == 17);
    }

    /**
     * Taps every child of home_tabs whose text equals title; each child must be a TextView or the
     * cast throws. The idle lets the tab switch posted by the click run.
     */
    private void homeTab(String title) {
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.home_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (title.equals(((TextView) tabs.getChildAt(i)).getText().toString())) tabs.getChildAt(i).performClick();
        }
        idle();
    }

    @Test
    public void opensAnOrderAndTheDisputesInTheWebPageScreen() throws Exception {
        waitFor(() -> ids().size() == 10);
        // Positions are flat list rows, with the expanded first order's item rows between the
        // headers, so position 0 opens order 12 and position 3 is expected to open order 11.
        list.performItemClick(new View(home), 0, 0);
        Intent order = shadowOf(home).getNextStartedActivity();
        assertEquals(PhoneGapMainActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("order_id=12", order.getStringExtra("get_parms"));
        list.performItemClick(new View(home), 3, 0);
        assertEquals("order_id=11", shadowOf(home).getNextStartedActivity().getStringExtra("get_parms"));
        // The btn_share button of this tab is expected to open the disputes web page.
        tab.getView().findViewById(R.id.btn_share).performClick();
        Intent disputes = shadowOf(home).getNextStartedActivity();
        assertEquals(PhoneGapMainActivity.class.getName(), disputes.getComponent().getClassName());
        assertEquals("dispute_goods_order.html", disputes.getStringExtra("url"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        PhoneGapMainActivity.isActive = true;
        // Built from the intent captured for order 12, and kept in page so tearDown can close it.
        page = Robolectric.buildActivity(PhoneGapMainActivity.class, order).setup();
        String loaded = shadowOf((WebView) page.get().findViewById(100)).getLastLoadedUrl();
        // The get_parms extra ends up as the query string of the local page that the web view was
        // asked to load.
        assertTrue(loaded, loaded.endsWith("www/goods_order.html?order_id=12"));
    }

    /** The ids of the orders listed, top to bottom. */
    private List<Integer> ids() {
        // Rebuilt from the adapter on every call, so waitFor can poll it; each group must be a
        // UserOrder.
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            ids.add(((com.valmetor.livemogu.live1.model.UserOrder) list.getExpandableListAdapter().getGroup(i)).getId());
        }
        return ids;
    }

    /** Scrolls to the last row and drags the list up past the footer, as a finger would. */
    private void pullUp() {
        View refresh = tab.getView().findViewById(R.id.refresh_view);
        // Selecting the last row puts the list at its bottom before the drag starts; on an empty
        // list this selects -1.
        list.setSelection(list.getCount() - 1);
        idle();
        long t = SystemClock.uptimeMillis();
        // Down at y 400, moves from 350 to 0 in steps of 50 and up at 0: a 400-pixel upward drag,
        // all stamped with one time.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 350; y >= 0; y -= 50) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
