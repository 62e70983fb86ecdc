/*
 * Lists the products of one live program in a pull-to-refresh list that can be pulled both ways;
 * the program id and the LiveProgram object come from the starting intent. Pulling down clears
 * dataList and reloads page 1, and pulling up asks for the next page. Each successful reply
 * appends its rows, and the reply for the last page limits the list to pulling down. pageIndex
 * tracks the page asked for and steps back when a request fails, while row taps and the title
 * bar's right text lead to product screens that receive the program id and program.
 */
package com.valmetor.livemogu.live1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.drarolix.application.MyApplication;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.drarolix.view.TitleBuilder;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.adapter.ProductListAdapter;
import com.valmetor.livemogu.live1.model.LiveProgram;
import com.valmetor.livemogu.live1.model.Product;
import com.tencent.qcloud.suixinbo.views.customviews.BaseActivity;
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

public class GoodsListActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate, so initView has to run after that call.
     */
    @Bind(R.id.plv)
    PullToRefreshListView plv;
    private int pageIndex = 1;
    private ArrayList<Product> dataList = new ArrayList<>();
    private ProductListAdapter listAdapter;
    private boolean isLive = true;
    private int currentLiveProgramId;
    private final static String TAG = "GoodsListActivity";
    private TitleBuilder titleBuilder;
    private LiveProgram liveProgram;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.goods_list_program_id);
        // Without the extra, the field's own value is the default, which is 0 because the field is
        // still unset at this point.
        currentLiveProgramId = getIntent().getIntExtra("liveProgramId", currentLiveProgramId);
        this.liveProgram = (LiveProgram) getIntent().getSerializableExtra("liveProgram");
        ButterKnife.bind(this);
        initView();
        // The back control finishes the activity, and the right text opens CreateProductActivity
        // for a new product in this program.
        titleBuilder = new TitleBuilder(this).setBack().setLeftTextOrImgListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsListActivity.this.finish();
            }
        }).setMiddleTitleText("商品列表").setRightText("新建").setRightTextOrImgListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsListActivity.this.startActivity(new Intent(context, CreateProductActivity.class).putExtra("liveProgramId", currentLiveProgramId).putExtra("liveProgram",liveProgram));
            }
        });
        // The first load asks for page 1; if that is also the last page, the reply removes
        // pull-up.
        queryProductList(pageIndex, currentLiveProgramId);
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

    public void initView() {
        listAdapter = new ProductListAdapter(dataList, context);
        plv.setAdapter(listAdapter);
        // BOTH enables pull-down refresh and pull-up paging; the three labels that follow apply
        // only to the end loading layout, since the proxy is asked for the end side alone.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        plv.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        plv.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        plv.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions are one higher than indexes in dataList, so position - 1 picks the
                // tapped product. With isLive set, the tap opens CreateProductActivity in edit
                // mode with the product id, its program id as a string and the program; otherwise
                // MyApplication.open_goods gets the product and program ids.
                if (!isLive)
                    MyApplication.open_goods(String.valueOf(dataList.get(position - 1).getId()), String.valueOf(dataList.get(position - 1).getLiveprogram_id()), GoodsListActivity.this);
                else
                    startActivity(new Intent(context, CreateProductActivity.class).putExtra("id", dataList.get(position - 1).getId()).putExtra("edit", true).putExtra("liveProgramId", String.valueOf(dataList.get(position - 1).getLiveprogram_id())).putExtra("liveProgram",liveProgram));
            }
        });
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restores BOTH because a last-page reply may have left the list at
                // pull-from-start only.
                plv.setMode(PullToRefreshBase.Mode.BOTH);

                pageIndex = 1;
                dataList.clear();
                listAdapter.notifyDataSetChanged();
                queryProductList(pageIndex, currentLiveProgramId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advanced before the request, and onFailure sets it back. Example: if page 3
                // fails, pageIndex returns to 2 and the next pull-up asks for page 3 again; if
                // page 1 fails it becomes 0, so a pull-up then asks for page 1.
                pageIndex++;
                queryProductList(pageIndex, currentLiveProgramId);
            }
        });
    }


    /**
     * page_index and page_count are overwritten with the server's page index and page count on
     * every successful reply.
     */
    private int page_index = 0;
    private int page_count = 0;
    private int pageCount = 0;

    /**
     * 加载商品
     *
     * @param pageIndex
     */
    private void queryProductList(final int pageIndex, int live_program_id) {
        // The page and program id are sent as strings; pageIndex is final so the callback compares
        // the page this request asked for, not the field.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("page_index", pageIndex + "");
        paramMap.put("live_program_id", live_program_id + "");
        Call<JSONObject> call = ApiRequestService.getInstance(context).get("lgoods/query_goods_by_live_program_list", paramMap);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, final Response<JSONObject> response) {
                // Ends the pull animation first, whatever the reply holds.
                plv.onRefreshComplete();
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                if (result.isSuccess()) {
                    if (result.getResult() != null) {
                        List<Product> list = JSON.parseArray(result.getResultListStr(), Product.class);
                        page_index = result.getPageIndex();
                        page_count = result.getPageCount();
                        // Example: with page_count 4, the reply to page 4 sets PULL_FROM_START, so
                        // only pull-down remains until it restores BOTH.
                        if (pageIndex == page_count) {
                            plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        if (list != null) {
                            dataList.addAll(list);
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    LUtils.sToast(context, result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                GoodsListActivity.this.pageIndex = pageIndex - 1;
                LUtils.sToast(context, t);
                plv.onRefreshComplete();
            }
        });
    }

}
