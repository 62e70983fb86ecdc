/*
 * Shows a paged, pull-to-refresh list of product prices for one live program, lets the user edit
 * each item's new price through a dialog, and posts all prices back in one request. onCreate reads
 * the program id, binds views, wires the adapter to the shared dataList and loads page 1.
 * Pull-down restarts at page 1 with an empty list; pull-up asks for the next page. Each reply
 * appends to dataList, which the adapter, the edit dialog and the submit button all read, so edits
 * and submission cover only the pages loaded so far. A successful submit closes the screen.
 */
package com.valmetor.livemogu.live1.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.drarolix.common.dialog.ChangePriceAlertDialogCustom;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.drarolix.util.YUtils;
import com.drarolix.view.TitleBuilder;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.adapter.ProductPriceListAdapter;
import com.valmetor.livemogu.live1.model.GoodsPrice;
import com.valmetor.livemogu.live1.model.LiveProgram;
import com.valmetor.livemogu.live1.model.ProductPrice;
import com.tencent.qcloud.suixinbo.views.customviews.BaseActivity;
import com.view.PullToRefreshListView.PullToRefreshBase;
import com.view.PullToRefreshListView.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class LiveprogramGoodsListActivity extends BaseActivity {
    private final static String TAG = "LiveprogramGoodsListActivity";

    /**
     * Read from the "liveProgramId" intent extra with the field's own default as fallback, so it
     * stays 0 when the extra is absent; sent with both the query and the submit.
     */
    private int currentLiveProgramId;
    private LiveProgram liveProgram;
    /**
     * Page to request next: starts at 1, is reset to 1 by pull-down, is incremented by pull-up and
     * is rolled back by one when a request fails.
     */
    private int pageIndex=1;
    /**
     * Backing list for the adapter: replies append to it, the dialog edits its items in place, and
     * the submit button reads it.
     */
    private ArrayList<ProductPrice> dataList = new ArrayList<>();
    private int page_index =0;
    private int page_count =0;
    private int pageCount =0;
    @Bind(R.id.plv)
    PullToRefreshListView plv;
    private ProductPriceListAdapter listAdapter;
    private TitleBuilder titleBuilder;
    private ChangePriceAlertDialogCustom dialogCustom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goodsprice_list_program_id);
        currentLiveProgramId= getIntent().getIntExtra("liveProgramId", currentLiveProgramId);
        // Must run before initView, which uses plv.
        ButterKnife.bind(this);
        initView();
        titleBuilder = new TitleBuilder(this)
                .setLeftText("取消")
                .setBack()
                .setLeftTextOrImgListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setMiddleTitleText("商品价格修改列表")
                .setRightText("修改")
                .setRightTextOrImgListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if( !YUtils.isFastDoubleClick() )//防止快速点击
                        {
                            // Every loaded item is sent as an id and new price pair, whether it
                            // was edited or not, serialized into one JSON array.
                            if( dataList!=null && dataList.size() > 0 )
                            {
                                int size = dataList.size();
                                GoodsPrice[] prices = new GoodsPrice[size];
                                for(int i=0; i<size; i++)
                                {
                                    prices[i] = new GoodsPrice(dataList.get(i).getId(),dataList.get(i).getNew_price());
                                }
                                setProductPrice(JSON.toJSONString(prices), currentLiveProgramId);//new_price 单位为分
                            }
                            else
                            {
                                YUtils.showToast(context, "没有要提交的数据");
                            }
                        }
                    }
                });
        // Runs after initView, so the first reply has an adapter to notify.
        queryProductList(pageIndex,currentLiveProgramId);




    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    public void initView()
    {
        listAdapter = new ProductPriceListAdapter(dataList,context);
        plv.setAdapter(listAdapter);
        // BOTH enables pull-down refresh and pull-up loading; the three labels below are set only
        // on the end (footer) loading layout.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        plv.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        plv.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        plv.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        plv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int i, long id) {
                // The dialog is created once and reused, but its listener is replaced on every tap
                // so that it writes to the currently tapped row.
                if( dialogCustom == null )
                {
                    dialogCustom = new ChangePriceAlertDialogCustom(LiveprogramGoodsListActivity.this);
                }
                // Converts yuan to fen by rounding, not truncating: "12.5" becomes 1250, and
                // "0.29" gives 28.999… which rounds to 29 rather than dropping to 28. Input that
                // is not a number makes Double.valueOf throw.
                dialogCustom.setOnOKListener(new ChangePriceAlertDialogCustom.AlertDialogOKListener() {
                    @Override
                    public void onOKClick(String data) {
                        // 输入单位为元，存储单位为分；列表有头部，位置需减一
                        dataList.get(i-1).setNew_price((int) Math.round(Double.valueOf(data) * 100));
                        listAdapter.notifyDataSetChanged();
                    }
                });
                dialogCustom.show();
                dialogCustom.setTitle("修改商品价格");
                // Pre-fills the dialog with the row's pending new price in fen, using the same
                // position minus one as the OK handler.
                dialogCustom.setPrice(dataList.get(i-1).getNew_price());//要修改成的价格
            }
        });
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restores pull-up, which an earlier reply may have turned off after reaching the
                // last page.
                plv.setMode(PullToRefreshBase.Mode.BOTH);
                pageIndex = 1;
                // Clears the list before the request, so page 1 is not appended after old rows.
                dataList.clear();
                listAdapter.notifyDataSetChanged();
                queryProductList(pageIndex, currentLiveProgramId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the page before requesting it; onFailure undoes the step.
                pageIndex++;
                queryProductList(pageIndex, currentLiveProgramId);
            }
        });


    }

    /**
     * 通过节目表获取商品价格列表
     * @param pageIndex
     * @param live_program_id
     */
    private void queryProductList(final int pageIndex, int live_program_id)
    {
        Map<String,String> paramMap = new HashMap<String, String>();
        // Both values go out as string query parameters.
        paramMap.put("page_index", ""+pageIndex);
        paramMap.put("liveprogram_id", ""+live_program_id);
        Call<JSONObject> call=ApiRequestService.getInstance(context).get("lgoods/query_goods_new_price_by_liveprogram_list", paramMap);
        call.enqueue(new retrofit2.Callback<JSONObject>()
        {
            @Override
            public void onResponse(Call<JSONObject>call, Response<JSONObject> response)
            {
                // Stops the refresh indicator before checking the result, for both success and
                // error replies.
                plv.onRefreshComplete();
                JSONObject responseBody = response.body();
                HttpResult httpResult = new HttpResult(responseBody);
                if (httpResult.isSuccess())
                {
                    if (httpResult.getResult() != null)
                    {
                        List<ProductPrice> resultList = JSON.parseArray(httpResult.getResultListStr(),ProductPrice.class);
                        page_index=httpResult.getPageIndex();
                        page_count=httpResult.getPageCount();
                        // When the requested page equals the server's page count, pull-up is
                        // turned off. For example, requesting page 3 of 3 switches to
                        // PULL_FROM_START, so page 4 is never asked for.
                        if(pageIndex==page_count)
                        {
                            plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }

                        // A null parse result leaves the list and adapter unchanged.
                        if( resultList != null)
                        {
                            dataList.addAll(resultList);
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                } else
                {
                    // Errors reported by the server only show a toast; pageIndex is not rolled
                    // back here, unlike onFailure.
                    LUtils.sToast(context, httpResult.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // Uses the captured request page, not the field. A failed page 3 sets pageIndex to
                // 2, so the next pull-up requests page 3 again.
                LiveprogramGoodsListActivity.this.pageIndex = pageIndex - 1;
                LUtils.sToast(context, t);
                plv.onRefreshComplete();
            }
        });
    }

    /**
     * 提交
     * @param goods_price
     * @param live_program_id
     */
    private void setProductPrice(String goods_price, int live_program_id)
    {
        Map<String,String> paramMap = new HashMap<String, String>();
        // The JSON array of id and price pairs built by the title's right button, with prices in
        // fen.
        paramMap.put("goods_price", goods_price);
        paramMap.put("liveprogram_id", ""+live_program_id);
        Call<JSONObject> call=ApiRequestService.getInstance(context).post("lgoods/set_goods_new_price_by_liveprogram", paramMap);
        call.enqueue(new retrofit2.Callback<JSONObject>()
        {
            @Override
            public void onResponse(Call<JSONObject>call, Response<JSONObject> response)
            {
                // Also stops any list refresh still running.
                plv.onRefreshComplete();
                JSONObject responseBody = response.body();
                HttpResult httpResult = new HttpResult(responseBody);
                if (httpResult.isSuccess())
                {
                    LUtils.sToast(context, httpResult.getMessage());
                    // Closes the screen only on success; on an error reply or failure the edits
                    // stay in dataList and the user can submit again.
                    finish();
                } else
                {
                    LUtils.sToast(context, httpResult.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                LUtils.sToast(context, t);
                plv.onRefreshComplete();
            }
        });
    }

}
