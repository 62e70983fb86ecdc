/*
 * Shows the user's own circle posts in a RecyclerView inside a SwipeToLoadLayout, asking
 * sys/query_news_by_my_list for 20 per page and appending each page to dataList, which the adapter
 * reads. Pull-down refresh resets to page 1. Load-more asks for the next page, and it can also
 * start when scrolling stops at the bottom; currentIndex holds that page number and moves back
 * when a later page fails. After each circle reply, until a live program has been stored, the
 * user's first hosted live program is fetched and its image becomes the adapter's top picture. The
 * create button and the adapter's top picture open a dialog of creation screens, and a matching
 * result from those screens triggers a refresh.
 */
package com.valmetor.livemogu.live1.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.drarolix.util.YUtils;
import com.drarolix.view.TitleBuilder;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.adapter.MyRecyclerAdapter;
import com.valmetor.livemogu.live1.adapter.OnChildItemClickListener;
import com.valmetor.livemogu.live1.adapter.OnChildItemLongClickListener;
import com.valmetor.livemogu.live1.model.Character;
import com.valmetor.livemogu.live1.model.CircleBean;
import com.valmetor.livemogu.live1.model.LiveProgram;
import com.tencent.qcloud.suixinbo.views.customviews.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered with the layout as its own refresh and load-more listener; the child item click does
 * nothing and the long click reports itself as not handled.
 */
public class FriendCircleActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, OnChildItemClickListener<Character>, OnChildItemLongClickListener<Character> {
    private final String TAG = FriendCircleActivity.class.getSimpleName();
    private RecyclerView recyclerView;

    private MyRecyclerAdapter mAdapter;

    private ArrayList<CircleBean> dataList;
    private LiveProgram liveProgram;

    public static final int TYPE_LINEAR = 0;
    public static final int TYPE_GRID = 1;
    public static final int TYPE_STAGGERED_GRID = 2;
    private Button createBtn;
    /**
     * Set in onCreate to the most recently created instance.
     */
    public static FriendCircleActivity instance;
    private SwipeToLoadLayout swipeToLoadLayout;
    private TitleBuilder titleBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_friend_circle);
        ButterKnife.bind(this);
        instance = this;
        findView();
    }

    /**
     * Page number last asked for by refresh or load-more; it starts at 1 because the first query
     * in findView loads page 1.
     */
    private int currentIndex = 1;
    /**
     * Must run after setContentView because it looks up views in that layout; it builds a vertical
     * list over dataList, registers the listeners and starts the first page query.
     */
    private void findView() {
        createBtn=(Button)findViewById(R.id.btn_create);
        createBtn.setOnClickListener(click);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        RecyclerView.LayoutManager layoutManager
                = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);

        dataList = new ArrayList<>();
        mAdapter = new MyRecyclerAdapter(this, dataList);
        // Gets the same listener as the create button, so the adapter's top picture also opens the
        // creation dialog.
        mAdapter.topPicClick(click);
        recyclerView.setAdapter(mAdapter);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 0 is RecyclerView's idle scroll state, so the bottom check runs once a drag or
                // fling has stopped rather than on every scroll step.
                if (newState == 0) {
                    // 当不滚动时
                    boolean isBottom = !ViewCompat.canScrollVertically(recyclerView, 1);
                    // canScrollVertically with direction 1 tests downward scrolling; false means
                    // the last row is fully shown, and switching on load-more here spares the user
                    // a separate pull-up.
                    if (isBottom) {
                        //滑动到底部,
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });
        // page_index is 1 here, matching currentIndex, so when the reply arrives pageIndex == 1
        // treats this first load like a refresh and stops the refreshing indicator.
        queryMyCircleList(page_index);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Indicators are switched off when the screen is left so they are not left spinning; a
        // reply that arrives later still appends its rows.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onChildItemClick(int groupPosition, int childPosition, Character character, View view) {
    }

    @Override
    public boolean onChildItemLongClick(int groupPosition, int childPosition, Character character, View view) {
        return false;
    }

    @Override
    public void onLoadMore() {
        // Pages are counted from 1. Each load-more requests the page after the last one asked for that
        // did not fail.
        currentIndex++;
        queryMyCircleList(currentIndex);
    }

    @Override
    public void onRefresh() {
        // The list is emptied before the reply arrives, so it stays empty until page 1 comes back.
        // Page 1 is then appended to an empty list, and later pages may load again.
        currentIndex = 1;
        dataList.clear();
        mAdapter.notifyDataSetChanged();
        // Load-more has to be re-enabled here because a reply for the last page turns it off in
        // queryMyCircleList.
        swipeToLoadLayout.setLoadMoreEnabled(true);
        queryMyCircleList(currentIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3002 is the request code every choice in the creation dialog uses; only result code 1001
        // from those screens reloads the list from page 1.
        if (requestCode == 3002) {
            if (resultCode == 1001) {
                onRefresh();
            }
        }
    }

    private int page_index = 1;
    /**
     * Sent as page_size with every circle query.
     */
    private int pageSize = 20;

    private Dialog picDialog;
    /**
     * Builds a new dialog on each call and wires its choices: the first three open
     * CreateCircleActivity with type 0, 1 or 2, the goods choice opens GoodsSelectActivity, and
     * tapping the background or cancel only closes it. Every choice uses request code 3002, so a
     * finished screen reaches onActivityResult's refresh check.
     */
    private void showPicDialog() {
        picDialog = new Dialog(this, R.style.floag_dialog);
        picDialog.setContentView(R.layout.pic_circle_normal);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Window dlgwin = picDialog.getWindow();
        WindowManager.LayoutParams lp = dlgwin.getAttributes();
        dlgwin.setGravity(Gravity.CENTER);
        // The dialog is stretched to the display width, and the gravity set above centres it.
        lp.width = display.getWidth();
        picDialog.getWindow().setAttributes(lp);
        TextView smallvideo = (TextView) picDialog.findViewById(R.id.smallvideo);
        TextView camera = (TextView) picDialog.findViewById(R.id.chos_camera);
        TextView picLib = (TextView) picDialog.findViewById(R.id.pic_lib);
        TextView goodsTv = (TextView) picDialog.findViewById(R.id.goods_tv);
        TextView cancel = (TextView) picDialog.findViewById(R.id.btn_cancel);
        picDialog.findViewById(R.id.dialog_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picDialog.dismiss();
            }
        });
        smallvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(context, CreateCircleActivity.class).putExtra("type", 0), 3002);
                picDialog.dismiss();
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(context, CreateCircleActivity.class).putExtra("type", 1), 3002);
                picDialog.dismiss();
            }
        });
        picLib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(context, CreateCircleActivity.class).putExtra("type", 2), 3002);
                picDialog.dismiss();
            }
        });
        goodsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(context, GoodsSelectActivity.class), 3002);
                picDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picDialog.dismiss();
            }
        });
        picDialog.show();
    }

    /**
     * pageIndex is final so the callback knows which page it answers, because currentIndex may
     * have moved by the time the reply arrives.
     */
    private void queryMyCircleList(final int pageIndex) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("page_index", pageIndex + "");
        paramMap.put("page_size", pageSize + "");
        Call<JSONObject> call = ApiRequestService.getInstance(context).get("sys/query_news_by_my_list", paramMap);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // Refreshing is stopped before the result is examined, so the indicator turns off
                // for any reply, successful or not.
                swipeToLoadLayout.setRefreshing(false);
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                if (result.isSuccess()) {
                    if (result.getResult() != null) {
                        // Only rows in the result list are appended; a missing list leaves
                        // dataList unchanged.
                        List<CircleBean> list = JSON.parseArray(result.getResultListStr(), CircleBean.class);
                        int pcount = result.getPageCount();
                        // Example: with a page count of 3, the reply for page 3 disables
                        // load-more, and only onRefresh turns it back on.
                        if (pageIndex == pcount) {
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        }
                        if (list != null) {
                            dataList.addAll(list);
                            // The adapter receives the current time along with the new rows before
                            // it redraws.
                            mAdapter.setCurrentDate(System.currentTimeMillis());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    LUtils.sToast(context, result.getMessage());
                }
                // Page 1 comes from a refresh or the first load and later pages come from
                // load-more, so only the matching indicator is stopped.
                if (pageIndex == 1) {
                    swipeToLoadLayout.setRefreshing(false);
                } else {
                    swipeToLoadLayout.setLoadingMore(false);
                }
                // Runs after every circle reply, failed ones included, until a live program is
                // stored, so fetching the top picture is retried with each page.
                if(liveProgram==null){
                    queryMyLiveProgramList(1);
                }

            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // Both indicators are cleared because the failed request may have been either a
                // refresh or a load-more.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                // A page that never came is asked for again by the next load-more.
                if (pageIndex > 1 && pageIndex == currentIndex) currentIndex--;
            }
        });
    }
    /**
     * Asks for page 1 of the live programs the user hosts and keeps only the first; its image path
     * is appended to a fixed base address to give the adapter's top picture. An empty list leaves
     * liveProgram null, so the next circle reply asks again.
     */
    private void queryMyLiveProgramList(int pageIndex) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("is_host","true");
        paramMap.put("page_index", "" + pageIndex);
        Call<JSONObject> call = ApiRequestService.getInstance(context).get("lprogram/query_live_program_list", paramMap);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, final Response<JSONObject> response) {
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                if (result.isSuccess()) {
                    if (result.getResult() != null) {
                        List<LiveProgram> list = JSON.parseArray(result.getResultListStr(), LiveProgram.class);
                        if (list != null && list.size() > 0) {
                            liveProgram=list.get(0);
                            mAdapter.setTopImgUrl("http://static.images.example/"+liveProgram.getImage__fileurl());
                        }
                    }
                } else {
                    LUtils.sToast(context, result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                LUtils.sToast(context, t);
            }
        });
    }

    /**
     * Shared by the create button and the adapter's top picture; a click that isFastDoubleClick
     * flags is dropped, so a double tap does not stack two dialogs.
     */
    private View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!YUtils.isFastDoubleClick()) {
                showPicDialog();
            }
        }
    };
}
