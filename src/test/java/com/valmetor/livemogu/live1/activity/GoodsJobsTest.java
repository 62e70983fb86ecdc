/*
 * Exercises the goods screens (the home goods tab, a program's goods lists, repricing, picking
 * goods for a post, and the create and edit form) against a local server started with its default
 * data, whose records are then read back through server.store. Each test gets a session for user
 * 1, and setUp and tearDown reset two static fields by reflection so each test starts the same way
 * in a shared JVM. The helpers do the UI work: click moves the main looper clock a second ahead
 * before each tap, rows counts data rows without the list's header and footer, and pullUp fakes a
 * finger drag. await is used with boolean conditions and with suppliers whose non-null result it
 * returns.
 */
package com.valmetor.livemogu.live1.activity;

import static com.valmetor.livemogu.live1.activity.JobsTestSupport.await;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.crop;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.next;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.photo;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.start;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.startServer;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.stopServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drarolix.application.MyApplication;
import com.drarolix.util.YUtils;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.model.LiveProgram;
import com.view.PullToRefreshListView.PullToRefreshBase;
import com.view.PullToRefreshListView.PullToRefreshListView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The goods jobs through their screens, against the stand-in server and its starting data. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {

    /**
     * Started fresh for each test; assertions read and change its store directly.
     */
    private StandInServer server;
    /**
     * Used to build intents and to reach the latest popup window through its shadow.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        app = RuntimeEnvironment.getApplication();
        // Session for user 1; the seeded goods and programs belong to this host.
        MySelfInfo.getInstance().setSessionId(server.store.newSession(server.store.get("users", 1)));
        // state an earlier test leaves: the last tap's time (the clock starts anew) and the file roots of its folders
        setStatic(YUtils.class, "lastClickTime", 0L);
        setStatic(FileProvider.class, "sCache", new HashMap<>());
    }

    @After
    public void tearDown() throws Exception {
        MySelfInfo.getInstance().setSessionId(null);
        // Reset again so whatever runs next also starts from a zero tap time.
        setStatic(YUtils.class, "lastClickTime", 0L);
        stopServer(server);
    }

    @Test
    public void goodsTabPagesSearchesAndTakesGoodsOffSale() throws Exception {
        // Eleven inserted goods plus the two seeded ones make 13 for program 1: the first page
        // shows 10 and a pull-up brings the last 3.
        for (int i = 0; i < 11; i++) {
            server.store.insert("goods", JSONObject.parseObject("{host_id:1,liveprogram_id:1,name:'面膜" + i + "',price:1000,num:5,sale_num:0,status:0,files:''}"));
        }
        FragmentGoods tab = goodsTab();
        PullToRefreshListView plv = tab.plv;
        await(() -> rows(plv) == 10);
        assertEquals("东京药妆直播", ((TextView) tab.getView().findViewById(R.id.ranking_liveprogram_tv)).getText().toString());
        pullUp(plv);
        await(() -> rows(plv) == 13);
        // With every page loaded, the list allows pulling only from the start.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, plv.getMode());

        ((EditText) tab.getView().findViewById(R.id.et_search)).setText("口红");
        click(tab.getView().findViewById(R.id.tv_goods_search));
        await(() -> rows(plv) == 1);
        ListView lv = plv.getRefreshableView();
        // Position 1 because the ListView's header takes position 0; the single search hit is
        // goods 2.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
        // Confirming takes the goods off sale: the row's status text changes and goods 2 gets
        // status 1 in the store.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        await(() -> "已下架".equals(((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_status)).getText().toString()));
        assertEquals(1, server.store.get("goods", 2).getIntValue("status"));

        // a new search of two pages after that one-page result loads its second page
        ((EditText) tab.getView().findViewById(R.id.et_search)).setText("面膜");
        click(tab.getView().findViewById(R.id.tv_goods_search));
        await(() -> rows(plv) == 10);
        pullUp(plv);
        // The search for the inserted names gives 10 and then 11 rows, so the page counter starts
        // over after the one-page result.
        await(() -> rows(plv) == 11);
    }

    @Test
    public void aPageLostToTheNetworkComesOnTheNextPullUp() {
        // Nineteen inserted plus the two seeded make 21 goods: 10 then 20 for lists with pages of
        // 10, and 20 then 21 for the selection list, whose first page holds 20.
        for (int i = 0; i < 19; i++) {
            server.store.insert("goods", JSONObject.parseObject("{host_id:1,liveprogram_id:1,name:'面膜" + i + "',price:1000,num:5,sale_num:0,status:0,files:''}"));
        }
        pullUpAfterALostOne(goodsTab().plv, 10, 20);
        pullUpAfterALostOne(start(GoodsListActivity.class, new Intent(app, GoodsListActivity.class).putExtra("liveProgramId", 1)).plv, 10, 20);
        pullUpAfterALostOne(start(LiveprogramGoodsListActivity.class, new Intent(app, LiveprogramGoodsListActivity.class).putExtra("liveProgramId", 1)).plv, 10, 20);
        // Each screen has its own paging code, so the same lost-page case is run on all four
        // lists.
        pullUpAfterALostOne(start(GoodsSelectActivity.class, new Intent(app, GoodsSelectActivity.class)).findViewById(R.id.plv), 20, 21);
    }

    @Test
    public void leavingTheGoodsTabWhileItLoadsIsQuiet() throws Exception {
        for (int step = 0; step < 2; step++) { // gone before its programs come, then before its goods come
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
            // Tab 1 is taken to be the goods tab here; on step 0 the activity is destroyed while
            // that tab's first request is still out.
            home.get().switchTab(1);
            FragmentGoods tab = (FragmentGoods) home.get().getSupportFragmentManager().getFragments().get(1);
            if (step == 1) {
                await(() -> rows(tab.plv) == 2);
                // On step 1 a search is started after the goods arrive, so its reply comes after
                // the destroy.
                click(tab.getView().findViewById(R.id.tv_goods_search));
            }
            home.pause().stop().destroy();
            // Gives the replies time to arrive, then idle hands them to the destroyed screens; the
            // test passes as long as nothing throws.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void filterSheetFiltersByTypeAndPriceRange() {
        // Adds a third goods of type 2 at price 15000, so the tab starts with 3 rows.
        server.store.insert("goods", JSONObject.parseObject("{host_id:1,liveprogram_id:1,name:'风衣',price:15000,num:5,sale_num:0,status:0,goodstype_id:2,files:''}"));
        FragmentGoods tab = goodsTab();
        await(() -> rows(tab.plv) == 3);
        click(tab.getView().findViewById(R.id.ranking_filter));
        PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
        View content = sheet.getContentView();
        ListView types = content.findViewById(R.id.selection_list);
        // The type list fills from a request, so it is awaited before it is used.
        await(() -> types.getAdapter().getCount() > 0);
        ((EditText) content.findViewById(R.id.et_price_low)).setText("100");
        click(content.findViewById(R.id.tv_goods_search));
        // A low price alone does not apply the filter: the sheet stays open.
        assertTrue(sheet.isShowing());

        ((EditText) content.findViewById(R.id.et_price_high)).setText("200");
        // Picks the first value of the second type row in the sheet.
        click(((ViewGroup) types.getAdapter().getView(1, null, types).findViewById(R.id.goods_attr_values)).getChildAt(0));
        click(content.findViewById(R.id.tv_goods_search));
        // With both bounds and a type set, the search closes the sheet and leaves 1 row.
        assertFalse(sheet.isShowing());
        await(() -> rows(tab.plv) == 1);
        assertEquals("100-200", ((TextView) tab.getView().findViewById(R.id.ranking_price_tv)).getText().toString());
        assertEquals("口红", ((TextView) tab.getView().findViewById(R.id.ranking_class_tv)).getText().toString());
        click(tab.getView().findViewById(R.id.ranking_price));
        // Tapping the price label changes the filter so that 2 rows come back.
        await(() -> rows(tab.plv) == 2);
    }

    @Test
    public void createGoodsWithACroppedPhotoUploadsItAndClosesAfterAWrongPrice() throws Exception {
        FragmentGoods tab = goodsTab();
        await(() -> rows(tab.plv) == 2);
        click(tab.getView().findViewById(R.id.tv_goods_right));
        CreateProductActivity create = start(CreateProductActivity.class, next(app, CreateProductActivity.class));
        // The price "." is kept so that the first publish fails its price check.
        fillForm(create, "面霜", ".");
        PopupWindow typeSheet = shadowOf(app).getLatestPopupWindow();
        click(create.findViewById(R.id.express_ll));
        // The express sheet is found by waiting for a popup other than the type sheet; submitting
        // it picks the template later stored as 1.
        click(await(() -> shadowOf(app).getLatestPopupWindow() != typeSheet ? shadowOf(app).getLatestPopupWindow() : null)
                .getContentView().findViewById(R.id.btnSubmit));

        RecyclerView grid = create.findViewById(R.id.recycler_view);
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            // The last cell of the photo grid is the add cell; each pass adds one photo, so its
            // position moves by one.
            click(grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView);
            click(ShadowDialog.getLatestDialog().findViewById(R.id.pic_lib));
            Intent picker = next(app, me.iwf.photopicker.PhotoPickerActivity.class);
            File photo = photo(new File(Environment.getExternalStorageDirectory(), name));
            // Acts as the photo picker returning one file in SELECTED_PHOTOS; crop then finishes
            // the crop step for it.
            shadowOf(create).receiveResult(picker, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(photo.getPath()))));
            crop(app, create);
        }

        click(create.findViewById(R.id.btn_publish));
        await(() -> "请输入正确的价格".equals(ShadowToast.getTextOfLatestToast()));
        // A bad price keeps the form open and only shows a toast.
        assertFalse(create.isFinishing());
        ((EditText) create.findViewById(R.id.price_et)).setText("88.5");
        click(create.findViewById(R.id.btn_publish));
        await(() -> create.isFinishing());
        // The form finishes with result code 1001 once the goods is saved.
        assertEquals(1001, shadowOf(create).getResultCode());
        JSONObject made = server.store.findBy("goods", "name", "面霜");
        // "88.5" is stored in cents: 88.5 × 100 = 8850.
        assertEquals(8850, made.getIntValue("price"));
        assertEquals(1, made.getIntValue("express_template_id"));
        // files holds the ids of the uploaded file records joined by commas, one per photo.
        String[] files = made.getString("files").split(",");
        assertEquals(2, files.length);
        // A non-zero size shows that the second photo's bytes reached the server.
        assertTrue(server.store.get("files", files[1]).getIntValue("size") > 0);
    }

    @Test
    public void createGoodsRefusesAnEmptyNameAndNoPhoto() {
        CreateProductActivity create = start(CreateProductActivity.class, new Intent(app, CreateProductActivity.class)
                .putExtra("liveProgramId", 1));
        fillForm(create, "", "9");
        click(create.findViewById(R.id.btn_publish));
        // The empty name is caught before any request, so the toast is read with no wait.
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.live_title)).setText("面霜");
        click(create.findViewById(R.id.btn_publish));
        await(() -> "请上传商品图片".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(create.isFinishing());
        // Still only the two seeded goods: neither publish created a record.
        assertEquals(2, server.store.all("goods").size());
    }

    @Test
    public void editGoodsFromTheProgramListDeletesAPhotoAndSavesTheChanges() {
        // The new file record becomes goods 1's only photo, so the form shows one photo cell plus
        // the add cell.
        JSONObject photo = server.store.insert("files", JSONObject.parseObject("{key:'u1/a.jpg',filename:'a.jpg'}"));
        server.store.get("goods", 1).put("files", photo.getString("id"));
        server.store.get("goods", 1).remove("express_template_id"); // goods without a template: the form sends "0"
        CreateProductActivity edit = editSecondGoods(new Intent(app, GoodsListActivity.class).putExtra("liveProgramId", 1)
                .putExtra("liveProgram", server.store.get("programs", 1).toJavaObject(LiveProgram.class)));
        await(() -> "防晒霜".equals(((EditText) edit.findViewById(R.id.live_title)).getText().toString()));
        assertEquals("18", ((EditText) edit.findViewById(R.id.num_et)).getText().toString());
        click(((RecyclerView) edit.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView);
        // Confirming deletes the photo; the store then holds an empty files string for goods 1.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // the reply redraws the form, name included: wait for it (the add cell alone left) before typing
        await(() -> ((RecyclerView) edit.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 1);
        assertTrue(server.store.get("goods", 1).getString("files").isEmpty());
        ((EditText) edit.findViewById(R.id.live_title)).setText("防晒乳");
        click(edit.findViewById(R.id.btn_publish));
        await(() -> edit.isFinishing());
        JSONObject saved = server.store.get("goods", 1);
        assertEquals("防晒乳", saved.getString("name"));
        // The saved num is checked as 20, not the 18 the form showed.
        assertEquals(20, saved.getIntValue("num"));
        // With no template in the record, the form sends "0", as the comment above notes.
        assertEquals(0, saved.getIntValue("express_template_id"));
    }

    @Test
    public void editGoodsOpenedBeforeItsProgramIsKnownFillsTheForm() {
        // as the live room's goods list before the room's program has come
        CreateProductActivity edit = editSecondGoods(new Intent(app, GoodsListActivity.class).putExtra("liveProgramId", 1));
        await(() -> "18".equals(((EditText) edit.findViewById(R.id.num_et)).getText().toString()));
        assertEquals("防晒霜", ((EditText) edit.findViewById(R.id.live_title)).getText().toString());
    }

    /** The program's goods list, then a tap on its second goods: the edit form it opens. */
    private CreateProductActivity editSecondGoods(Intent listIntent) {
        // Row position 2 is the second data row after the header and opens the edit form; in this
        // list that row is goods 1.
        GoodsListActivity list = start(GoodsListActivity.class, listIntent);
        await(() -> rows(list.plv) == 2);
        ListView lv = list.plv.getRefreshableView();
        // The tap starts CreateProductActivity, and next returns the intent it was started with.
        lv.getOnItemClickListener().onItemClick(lv, null, 2, 2);
        return start(CreateProductActivity.class, next(app, CreateProductActivity.class));
    }

    @Test
    public void repricingSendsTheNewPricesInCents() {
        LiveprogramGoodsListActivity prices = start(LiveprogramGoodsListActivity.class,
                new Intent(app, LiveprogramGoodsListActivity.class).putExtra("liveProgramId", 1));
        await(() -> rows(prices.plv) == 2);
        ListView lv = prices.plv.getRefreshableView();
        // A tap on the second row opens the price dialog; the assertions further down show that
        // the store's goods 1 gets the 19.99 typed here.
        lv.getOnItemClickListener().onItemClick(lv, null, 2, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText price = dialog.findViewById(R.id.tv_num);
        assertEquals("129.02", price.getText().toString()); // 1980 yen at the program's rates
        price.setText(".");
        click(dialog.findViewById(R.id.dialog_button_argee));
        // "." is refused with a toast and the dialog stays open.
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        price.setText("19.99");
        click(dialog.findViewById(R.id.dialog_button_argee));
        // tv_title_right sends the prices and closes the screen; 19.99 is stored as 1999 cents.
        click(prices.findViewById(R.id.tv_title_right));
        await(() -> prices.isFinishing());
        assertEquals(1999, server.store.get("goods", 1).getIntValue("price"));
        // The untouched goods 2 is sent too, with the price the screen holds for it.
        assertEquals(22807, server.store.get("goods", 2).getIntValue("price"));
    }

    @Test
    public void postingGoodsToTheFriendCircleSendsTheChosenOnes() {
        GoodsSelectActivity select = start(GoodsSelectActivity.class, new Intent(app, GoodsSelectActivity.class));
        PullToRefreshListView plv = select.findViewById(R.id.plv);
        await(() -> rows(plv) == 2);
        click(select.findViewById(R.id.btn_create));
        // Creating a post with nothing ticked is refused with a toast.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        ListView lv = plv.getRefreshableView();
        // Ticks the first goods through its row's checkbox view.
        click(lv.getAdapter().getView(1, null, lv).findViewById(R.id.cb_iv));
        ((EditText) select.findViewById(R.id.content_title)).setText("新品");
        click(select.findViewById(R.id.btn_create));
        await(() -> select.isFinishing());
        assertEquals(1001, shadowOf(select).getResultCode());
        // The first stored news record carries the typed content and the chosen goods in
        // goods1_id.
        JSONObject news = server.store.all("news").get(0);
        assertEquals("新品", news.getString("content"));
        assertNotNull(news.get("goods1_id"));
    }

    @Test
    public void openGoodsOpensTheGoodsPage() {
        // open_goods only starts an activity, so any activity works as the context.
        MyApplication.open_goods("7", "1", Robolectric.setupActivity(Activity.class));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("com.drarolix.activity.PhoneGapMainActivity", page.getComponent().getClassName());
        assertEquals("goods.html", page.getStringExtra("url"));
        assertEquals("goods_id=7&live_program_id=1", page.getStringExtra("get_parms"));
    }

    // ----- helpers -----

    private FragmentGoods goodsTab() {
        // Tries tabs from index 0 and returns the first goods tab that is visible.
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        for (int i = 0; ; i++) {
            home.switchTab(i);
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentGoods && f.isVisible()) return (FragmentGoods) f;
            }
            // Fails once index 5 has been tried without finding a goods tab.
            assertTrue("no goods tab", i < 5);
        }
    }

    private static void fillForm(CreateProductActivity create, String name, String price) {
        ((EditText) create.findViewById(R.id.live_title)).setText(name);
        ((EditText) create.findViewById(R.id.price_et)).setText(price);
        // The type list loads from the server, so the type row is tapped again until a popup
        // exists; its submit button then picks the first type, which the next line checks.
        click(await(() -> {
            click(create.findViewById(R.id.type_ll));
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }).getContentView().findViewById(R.id.btnSubmit));
        assertEquals("外套", ((TextView) create.findViewById(R.id.live_type_tv)).getText().toString());
    }

    /** A tap, a while after the last one (the screens drop taps that come within half a second). */
    private static void click(View view) {
        // Moves the clock a second ahead so the half-second tap filter never drops this tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        // Runs what the tap posted before the caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target sets the static field.
        field.set(null, value);
    }

    private static int rows(PullToRefreshListView plv) {
        // The ListView's adapter is a HeaderViewListAdapter; the wrapped adapter counts only the
        // data rows.
        return ((HeaderViewListAdapter) plv.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
    }

    /** A pull-up while the network is down fails; the next one, with the network back, loads the page that was lost. */
    private void pullUpAfterALostOne(PullToRefreshListView plv, int before, int after) {
        // Waits for the first page, then points the livemogu.server property at port 1 on loopback
        // so the next request fails.
        await(() -> rows(plv) == before);
        System.setProperty("livemogu.server", "http://127.0.0.1:1/");
        pullUp(plv);
        // Waits until the failed refresh has ended before restoring the server address.
        await(() -> !plv.isRefreshing());
        System.setProperty("livemogu.server", server.url());
        pullUp(plv);
        // Reaching after rather than skipping ahead shows the lost page was requested again.
        await(() -> rows(plv) == after);
    }

    /** Scrolls to the last row and drags the list up past its footer, as a finger would. */
    private static void pullUp(PullToRefreshListView plv) {
        while (plv.getRefreshableView().canScrollVertically(1)) plv.getRefreshableView().scrollListBy(500);
        // Every event shares the time t: a down at y = 500, moves at y = 400, 300, 200 and 100,
        // and an up at y = 100, which drags 400 pixels upward.
        long t = SystemClock.uptimeMillis();
        plv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        for (int y = 400; y >= 100; y -= 100) plv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        plv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
