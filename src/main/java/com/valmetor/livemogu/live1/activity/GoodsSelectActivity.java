/*
 * Lets the user pick products from a paged, pull-to-refresh list and post them, with optional
 * text, as a new entry. Pages of twenty come from lgoods/query_goods_by_host_list and are appended
 * to dataList, which the adapter shows and uses to track the chosen goods. Pull-down restarts at
 * page one through onRefresh, and pull-up asks for the next page. The create button turns the
 * chosen goods into up to four id parameters for createCircle, which posts to sys/create_news and
 * on success finishes with result code 1001.
 */
package com.valmetor.livemogu.live1.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.drarolix.util.YUtils;
import com.drarolix.view.TitleBuilder;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.adapter.ProductSelectListAdapter;
import com.valmetor.livemogu.live1.model.Product;
import com.tencent.qcloud.suixinbo.views.customviews.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.view.PullToRefreshListView.PullToRefreshBase;
import com.view.PullToRefreshListView.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoodsSelectActivity extends BaseActivity {
    private final String TAG = GoodsSelectActivity.class.getSimpleName();
    private PullToRefreshListView plv;
    private Dialog picDialog;
    private ProductSelectListAdapter mAdapter;
    private TitleBuilder titleBuilder;
    private int currentIndex = 1;
    private int lastX = 0;

    public static GoodsSelectActivity instance;
    private EditText contentET;
    private Button createBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goods_select);
        ButterKnife.bind(this);
        instance = this;
        // Created here because the createCircle callbacks call dismiss on it.
        progressDialog = new ProgressDialog(this);

        findView();
    }

    private void findView() {
        contentET = (EditText) findViewById(R.id.content_title);
        createBtn = (Button) findViewById(R.id.btn_create);
        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that YUtils.isFastDoubleClick reports as a quick repeat are dropped, so a
                // double tap does not send two create requests.
                if (!YUtils.isFastDoubleClick()) {
                    if (mAdapter != null && mAdapter.getGoodsSet().size() > 0) {
                        List<Product> result = new ArrayList<Product>(mAdapter.getGoodsSet());
                        int size = result.size();
                        String goods1_id = null, goods2_id = null, goods3_id = null, goods4_id = null;
                        // Fills one id slot per selected product in list order, and slots past the
                        // selection size stay null; for example, two products fill goods1_id and
                        // goods2_id and leave goods3_id and goods4_id null.
                        switch (size) {
                            case 1:
                                goods1_id = result.get(0).getId() + "";
                                break;
                            case 2:
                                goods1_id = result.get(0).getId() + "";
                                goods2_id = result.get(1).getId() + "";
                                break;
                            case 3:
                                goods1_id = result.get(0).getId() + "";
                                goods2_id = result.get(1).getId() + "";
                                goods3_id = result.get(2).getId() + "";
                                break;
                            case 4:
                                goods1_id = result.get(0).getId() + "";
                                goods2_id = result.get(1).getId() + "";
                                goods3_id = result.get(2).getId() + "";
                                goods4_id = result.get(3).getId() + "";
                                break;
                        }
                        createCircle(goods1_id, goods2_id, goods3_id, goods4_id);
                    } else {
                        YUtils.showToast("请选择商品");
                    }
                }
            }
        });

        plv = (PullToRefreshListView) findViewById(R.id.plv);

        // Replaces the list made at the field declaration, and the adapter keeps this instance, so
        // later code must add to or clear dataList rather than assign a new list.
        dataList = new ArrayList<>();
        mAdapter = new ProductSelectListAdapter(dataList, context);
        plv.setAdapter(mAdapter);
        // BOTH enables pull-down refresh and pull-up paging; queryProductList narrows it to
        // PULL_FROM_START on the last page, and onRefresh restores it.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        plv.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        plv.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        plv.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));

        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the requested page before the call, and onFailure in queryProductList
                // undoes this step.
                pageIndex++;
                queryProductList(pageIndex);
            }
        });

        queryProductList(page_index);
    }

    private ArrayList<Product> dataList = new ArrayList<>();
    /**
     * pageIndex is the page this screen last requested, while page_index and page_count hold the
     * page number and page total from the latest successful response.
     */
    private int pageIndex = 1;
    private int page_index = 1;
    private int page_count = 0;
    private int pageCount = 0;


    /**
     * Resets the mode because an earlier load may have turned pull-up off, and clears the list
     * before the request so page one is not appended after the old pages.
     */
    private void onRefresh() {
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        pageIndex = 1;
        dataList.clear();
        mAdapter.notifyDataSetChanged();
        queryProductList(pageIndex);
    }

    /**
     * The parameter shadows the pageIndex field, so the callbacks compare against and roll back
     * from the page this call asked for, even if the field changes before the reply arrives.
     */
    private void queryProductList(final int pageIndex) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("status", "false");
        paramMap.put("page_index", pageIndex + "");
        paramMap.put("page_count", 20 + "");
        Call<JSONObject> call = ApiRequestService.getInstance(context).get("lgoods/query_goods_by_host_list", paramMap);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // Stops the refresh indicator before any parsing, so it is cleared on every server
                // reply, including error results.
                plv.onRefreshComplete();
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                if (result.isSuccess()) {
                    if (result.getResult() != null) {
                        List<Product> list = JSON.parseArray(result.getResultListStr(), Product.class);
                        page_index = result.getPageIndex();
                        page_count = result.getPageCount();
                        // Turns pull-up off once the requested page equals the server's page
                        // count; with page_count 3, the reply to page 3 leaves only pull-down
                        // until onRefresh.
                        if (pageIndex == page_count) {
                            plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }

                        if (list != null) {
                            dataList.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    LUtils.sToast(context, result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // Rolls the field back so the next pull-up asks for the same page again: a failed
                // page 3 sets pageIndex to 2 and the next pull-up requests 3, while a failed page
                // 1 leaves 0 and the next pull-up requests 1.
                GoodsSelectActivity.this.pageIndex = pageIndex - 1;
                LUtils.sToast(context, t);
                plv.onRefreshComplete();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so the analytics session for this screen is
        // opened and closed.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    private ProgressDialog progressDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the code createCircle sets on success; a result carrying it for request 3002
        // reloads the list from page one.
        if (requestCode == 3002 && resultCode == 1001) {
            onRefresh();
        }
    }

    /**
     * Content is sent only when the text field is not empty, but all four goods id keys are sent,
     * each passed through LUtils.checkStr because unused slots are null.
     */
    private void createCircle(final String goods1_id, String goods2_id, String goods3_id, String goods4_id) {
        Map<String, String> paramMap = new HashMap<>();
        if (contentET.getText().toString().length() > 0) {
            paramMap.put("content", contentET.getText().toString());
        }
        paramMap.put("goods1_id", LUtils.checkStr(goods1_id));
        paramMap.put("goods2_id", LUtils.checkStr(goods2_id));
        paramMap.put("goods3_id", LUtils.checkStr(goods3_id));
        paramMap.put("goods4_id", LUtils.checkStr(goods4_id));

        Call<JSONObject> call = ApiRequestService.getInstance(context).post("sys/create_news", paramMap);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                // Success with a result payload returns 1001 and closes the screen, while success
                // without one only shows the message and the screen stays open.
                if (result.isSuccess()) {
                    LUtils.sToast(context, result.getMessage());
                    if (result.getResult() != null) {
                        progressDialog.dismiss();
                        setResult(1001);
                        finish();
                    }
                } else {
                    LUtils.sToast(context, result.getMessage());
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                LUtils.sToast(context, t);
                progressDialog.dismiss();
            }
        });
    }


}
