/*
 * Shows the current user's products for one selected live program as a paged pull-to-refresh list,
 * with optional name, category and price filters. When the activity is created, the fragment
 * fetches the user's program list, makes the first program current and loads page 1 of its goods;
 * becoming visible again repeats that fetch. Resets such as resume, pull-down, search, chip taps
 * and filter changes clear dataList, set pageIndex back to 1 and reload. queryProductList builds
 * its query from the shared filter fields and appends each answer to dataList. Long-pressing a row
 * asks to switch its up/down status, and a successful answer updates the matching rows in place.
 */
package com.valmetor.livemogu.live1.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.drarolix.util.YUtils;
import com.drarolix.view.TitleBuilder;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.adapter.ProductListAdapter;
import com.valmetor.livemogu.live1.model.LiveProgram;
import com.valmetor.livemogu.live1.model.Product;
import com.view.PullToRefreshListView.PullToRefreshBase;
import com.view.PullToRefreshListView.PullToRefreshListView;
import com.view.ppw.FilterPopupNewWindow;
import com.view.ppw.FilterPopupWindow;
import com.view.ppw.FilterPricePopupWindow;
import com.view.ppw.vo.SaleAttributeVo;
import com.view.ppw.vo.Vo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The goods tab: a paged product list for one selected live program, with name, category and
 * price filters.
 */
public class FragmentGoods extends Fragment implements View.OnClickListener, FilterPricePopupWindow.OnPriceSelectListener, FilterPopupNewWindow.OnChangeListener {
  private static final String TAG = "FragmentGoods";
  private View rootView;
  private TitleBuilder titleBuilder;

  //输入搜索商品名称
  @Bind(R.id.et_search)
  EditText etSearch;

  //创建商品
  @Bind(R.id.tv_goods_right)
  TextView createGoodsTv;

  //商品列表
  @Bind(R.id.plv)
  PullToRefreshListView plv;
  /**
   * The 1-based page last requested for the product list; every reset sets it back to 1.
   */
  private int pageIndex = 1;
  private ProductListAdapter listAdapter;
  /**
   * Backing list the adapter reads, so each change must be followed by
   * listAdapter.notifyDataSetChanged. Row positions reported by the list view are one ahead of
   * indexes in this list.
   */
  private ArrayList<Product> dataList = new ArrayList<>();

  //直播集list
  private ArrayList<LiveProgram> spLiveProgramList = new ArrayList<>();
  /**
   * Paging figures from the last successful product answer; page_count decides when pulling up for
   * more stops.
   */
  private int page_index = 0;
  private int page_count = 0;

  private int pageCount = 0;

  //过滤以及排序
  @Bind(R.id.rank_ll)
  LinearLayout rankLl;
  @Bind(R.id.ranking_liveprogram)
  LinearLayout rankLiveLl;
  @Bind(R.id.ranking_class)
  LinearLayout rankClassLl;
  @Bind(R.id.ranking_price)
  LinearLayout rankPriceLl;

  @Bind(R.id.ranking_liveprogram_tv)
  TextView rankingLiveprogramTv;
  @Bind(R.id.ranking_class_tv)
  TextView rankingClassTv;
  @Bind(R.id.ranking_price_tv)
  TextView rankingPriceTv;

  /**
   * Filter state read by queryProductList. A null or empty value leaves that parameter out, so
   * clearing a field removes that filter. lowPrice and highPrice are always set or cleared
   * together.
   */
  private String currentLiveProgramId;
  private LiveProgram currentLiveProgram;
  private String goodsTypeId;
  private String lowPrice;
  private String highPrice;


  private FilterPopupWindow popupWindow;

  private FilterPricePopupWindow pricePopup;

  private List<Vo> data = new ArrayList<>();

  private FilterPopupNewWindow ppwFilterNew;

  private String productName;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.publishfragment_layout, container,
        false);
    // Binding must happen here, before initView and the click handler below touch plv and
    // createGoodsTv.
    ButterKnife.bind(this, rootView);

    createGoodsTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The id must parse as an int for the create screen. If it does not, the exception is
        // caught and no screen opens. A null id means no program is selected yet, or the filter
        // popup cleared it.
        if (currentLiveProgramId != null) {
          try {
            int programId = Integer.valueOf(currentLiveProgramId);
            startActivity(new Intent(getContext(), CreateProductActivity.class)
                .putExtra("liveProgramId", programId)
                .putExtra("liveProgram", currentLiveProgram));
          } catch (NumberFormatException e) {
          }
        } else {
          YUtils.showToast(getContext(), "创建商品必须关联活动");
        }
      }
    });
    return rootView;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // initView must run before the program request, because that request's follow-up product
    // answer goes through listAdapter, which initView creates.
    initView();
    spLiveProgramList.clear();
    queryMyLiveProgramList(1);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound view fields. The product and program-list callbacks that arrive afterwards
    // see plv or the chip label as null and return early.
    ButterKnife.unbind(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs after onActivityCreated, so listAdapter already exists. No product request is sent
    // while currentLiveProgramId is empty, which lasts until the program list answers or a filter
    // picks a program; that program-list answer loads page 1 itself.
    pageIndex = 1;
    dataList.clear();
    listAdapter.notifyDataSetChanged();
    if (!TextUtils.isEmpty(currentLiveProgramId)) {
      queryProductList(pageIndex, currentLiveProgramId);
    }
  }

  /**
   * 设置商品列表及其事件监听
   */
  public void initView() {
    listAdapter = new ProductListAdapter(dataList, getContext());
    plv.setAdapter(listAdapter);
    plv.setMode(PullToRefreshBase.Mode.BOTH);
    plv.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
    plv.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
    plv.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
    plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The listener's position is one more than the dataList index, so position 1 opens
        // dataList.get(0). The edit screen gets the product id, the product's own program id and
        // the currently selected program.
        startActivity(new Intent(getContext(), CreateProductActivity.class)
            .putExtra("id", dataList.get(position - 1).getId())
            .putExtra("edit", true)
            .putExtra("liveProgramId", String.valueOf(dataList.get(position - 1).getLiveprogram_id()))
            .putExtra("liveProgram", currentLiveProgram));
      }
    });

    plv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Status 0 counts as up. A row with status 0 is offered for taking down and any other
        // status for putting up, and the matching request later sets status to 1 or 0.
        int status = dataList.get(position - 1).getStatus();
        // The answer later marks the row by this product id, wherever the list has moved it.
        showUpDownGoodsDialog(status != 0, dataList.get(position - 1).getId() + "", position - 1);
        return true;
      }
    });

    plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restores BOTH, undoing the start-only mode set when the last page loaded, so
        // paging works again from page 1.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        pageIndex = 1;
        dataList.clear();
        listAdapter.notifyDataSetChanged();
        queryProductList(pageIndex, currentLiveProgramId);
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advances before the request is sent. A failed request rolls this back.
        pageIndex++;
        queryProductList(pageIndex, currentLiveProgramId);
      }
    });
  }

  /**
   * 直播集下的商品列表
   *
   * @param pageIndex
   * @param live_program_id
   */
  private void queryProductList(final int pageIndex, String live_program_id) {
    // The parameter pageIndex shadows the field. Both callbacks use the page this call asked for,
    // not whatever the field holds when the answer arrives.
    Map<String, String> paramMap = new HashMap<String, String>();
    paramMap.put("page_index", pageIndex + "");
    // With no program selected, the request goes out without live_program_id.
    if (live_program_id != null)
      paramMap.put("live_program_id", live_program_id);
    if (!TextUtils.isEmpty(productName))
      paramMap.put("name", productName);
    if (!TextUtils.isEmpty(lowPrice))
      paramMap.put("start_price", lowPrice);
    if (!TextUtils.isEmpty(highPrice))
      paramMap.put("end_price", highPrice);
    if (!TextUtils.isEmpty(goodsTypeId))
      paramMap.put("goodstype_id", goodsTypeId);

    Call<JSONObject> call = ApiRequestService.getInstance(getContext()).get("lgoods/query_goods_by_live_program_list", paramMap);
    call.enqueue(new Callback<JSONObject>() {
      @Override
      public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        // Stops the refresh spinner before any result check, so it also ends on a server-side
        // error. Once the view is gone there is nothing to update.
        if (plv == null) return;
        plv.onRefreshComplete();
        JSONObject responseBody = response.body();
        HttpResult result = new HttpResult(responseBody);
        if (result.isSuccess()) {
          if (result.getResult() != null) {
            List<Product> list = JSON.parseArray(result.getResultListStr(), Product.class);
            page_index = result.getPageIndex();
            page_count = result.getPageCount();
            // Reaching the last page switches to pull-down only. For example, with page_count 3,
            // the answer to page 3 removes pull-up, while the answers to pages 1 and 2 leave both
            // directions on.
            if (pageIndex == page_count)
              plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            if (list != null) {
              // Pages are appended, so callers clear dataList first whenever they start again from
              // page 1.
              dataList.addAll(list);
              listAdapter.notifyDataSetChanged();
            }
          }
        } else {
          LUtils.sToast(getContext(), result.getMessage());
        }
      }

      @Override
      public void onFailure(Call<JSONObject> call, Throwable t) {
        if (plv == null) return;
        // Sets the field to one less than the failed page. If page 3 fails, the field becomes 2,
        // and the next pull-up asks for page 3 again.
        FragmentGoods.this.pageIndex = pageIndex - 1;
        LUtils.sToast(getContext(), t);
        plv.onRefreshComplete();
      }
    });
  }

  /**
   * 当前用户的直播集列表
   */
  private void queryMyLiveProgramList(int pageIndex) {
    // is_me asks only for the user's own programs. pageIndex is not sent here; it becomes the page
    // of the follow-up product request.
    Map<String, String> paramMap = new HashMap<String, String>();
    paramMap.put("is_me", "true");
    Call<JSONObject> call = ApiRequestService.getInstance(getContext()).get("lprogram/query_live_program_name_list", paramMap);
    call.enqueue(new Callback<JSONObject>() {
      @Override
      public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        // The chip label being null shows the views were unbound, so nothing is updated.
        if (rankingLiveprogramTv == null) return;
        JSONObject responseBody = response.body();
        HttpResult result = new HttpResult(responseBody);
        if (result.isSuccess()) {
          if (result.getResult() != null) {
            List<LiveProgram> list = JSON.parseArray(result.getResultListStr(), LiveProgram.class);
            // An empty or missing list leaves the previous selection and products as they were.
            if (list != null && list.size() > 0) {
              spLiveProgramList.clear();
              spLiveProgramList.addAll(list);
              // The first program is made current, replacing any program chosen earlier through
              // the filter popup.
              currentLiveProgramId = spLiveProgramList.get(0).getId() + "";
              currentLiveProgram = spLiveProgramList.get(0);
              // A program with no name shows the default label in the plain text color instead of
              // the theme color.
              if (spLiveProgramList.get(0).getName() != null) {
                rankingLiveprogramTv.setTextColor(getResources().getColor(R.color.theme_color));
                rankingLiveprogramTv.setText(spLiveProgramList.get(0).getName());
              } else {
                rankingLiveprogramTv.setTextColor(getResources().getColor(R.color.txt_color));
                rankingLiveprogramTv.setText("活动");
              }
              // dataList is cleared without notifying the adapter; the product answer notifies
              // once it appends.
              dataList.clear();
              queryProductList(pageIndex, currentLiveProgramId);
            }
          }
        } else {
          LUtils.sToast(getContext(), result.getMessage());
        }
      }

      @Override
      public void onFailure(Call<JSONObject> call, Throwable t) {
        LUtils.sToast(getContext(), t);
      }
    });
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Coming back into view reloads the program list, which reselects the first program and
    // reloads its goods.
    if (!hidden) {
      queryMyLiveProgramList(1);
    }
  }

  /**
   * 显示上下架商品弹窗
   *
   * @param upGoods  商品状态（上下架）
   * @param goodsId
   * @param position
   */
  private void showUpDownGoodsDialog(final boolean upGoods, final String goodsId, final int position) {
    AlertDialog.Builder normalDialog = new AlertDialog.Builder(getContext());
    normalDialog.setTitle("操作");
    // upGoods chooses both the question shown and, in the positive button, which request is sent.
    normalDialog.setMessage(upGoods ? "确定上架该商品？" : "确定下架该商品?");
    normalDialog.setPositiveButton("确定",
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (upGoods) {
              upGoods(goodsId, position);
            } else {
              downGoods(goodsId, position);
            }
          }
        }
    );

    // Closing needs no action, since the dialog dismisses itself when a button is pressed.
    normalDialog.setNegativeButton("关闭",
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
        }
    );
    normalDialog.show();

  }

  /**
   * 商品上架
   *
   * @param goodsId
   * @param pos
   */
  private void upGoods(String goodsId, final int pos) {
    Map<String, String> paramMap = new HashMap<String, String>();
    paramMap.put("goods_id", goodsId);

    Call<JSONObject> call = ApiRequestService.getInstance(getContext()).post("lgoods/up_goods", paramMap);
    call.enqueue(new Callback<JSONObject>() {
      @Override
      public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        JSONObject responseBody = response.body();
        HttpResult result = new HttpResult(responseBody);
        if (result.isSuccess()) {
          LUtils.sToast(getContext(), result.getMessage());
          // Every loaded row with this id gets status 0, so the next long press on it offers
          // taking it down.
          for (Product p : dataList) if (goodsId.equals(p.getId() + "")) p.setStatus(0);
          listAdapter.notifyDataSetChanged();
        } else {
          LUtils.sToast(getContext(), result.getMessage());
        }

      }

      @Override
      public void onFailure(Call<JSONObject> call, Throwable t) {
        LUtils.sToast(getContext(), t);
      }
    });
  }

  /**
   * 商品下架
   *
   * @param goodsId
   * @param pos
   */
  private void downGoods(String goodsId, final int pos) {
    Map<String, String> paramMap = new HashMap<String, String>();
    paramMap.put("goods_id", goodsId);

    Call<JSONObject> call = ApiRequestService.getInstance(getContext()).post("lgoods/down_goods", paramMap);
    call.enqueue(new Callback<JSONObject>() {
      @Override
      public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        JSONObject responseBody = response.body();
        HttpResult result = new HttpResult(responseBody);
        if (result.isSuccess()) {
          LUtils.sToast(getContext(), result.getMessage());
          // Status 1 makes the next long press on these rows offer putting them back up.
          for (Product p : dataList) if (goodsId.equals(p.getId() + "")) p.setStatus(1);
          listAdapter.notifyDataSetChanged();
        } else {
          LUtils.sToast(getContext(), result.getMessage());
        }

      }

      @Override
      public void onFailure(Call<JSONObject> call, Throwable t) {
        LUtils.sToast(getContext(), t);
      }
    });
  }

  @OnClick({R.id.ranking_filter, R.id.tv_goods_search, R.id.ranking_sale_volume, R.id.create_goods_btn, R.id.ranking_class, R.id.ranking_liveprogram, R.id.ranking_price, R.id.et_search})
  @Override
  public void onClick(View view) {
    // Returns early when YUtils reports the tap as a fast repeat, in addition to the binder's
    // debouncing.
    if (YUtils.isFastDoubleClick()) return;
    switch (view.getId()) {
      case R.id.tv_goods_search:
        // Searching needs at least one program from the program-list request.
        if (spLiveProgramList == null || spLiveProgramList.size() == 0) {
          YUtils.showToast(getContext(), "无法搜索商品，您还没有创建活动");
          return;
        }
        //搜索商品
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        pageIndex = 1;
        dataList.clear();
        listAdapter.notifyDataSetChanged();
        // The name is read only when searching. An empty box clears the name filter, because
        // queryProductList sends name only when it is non-empty.
        productName = etSearch.getText().toString();
        queryProductList(pageIndex, currentLiveProgramId);
        break;
      case R.id.ranking_liveprogram:
        break;
      case R.id.ranking_class:
        // Tapping the category chip removes that filter. It clears the id, hides the chip, hides
        // the whole bar if no chip is left, lets an existing popup refresh its attributes, then
        // reloads from page 1.
        goodsTypeId = null;
        rankClassLl.setVisibility(View.GONE);
        switchRankLL();

        if (ppwFilterNew != null)
          ppwFilterNew.refreshAttrs();
        refreshRank();
        break;
      case R.id.ranking_price:
        // The price chip works the same way, and an existing popup is also told to clean its
        // price.
        lowPrice = null;
        highPrice = null;
        rankPriceLl.setVisibility(View.GONE);
        if (ppwFilterNew != null) {
          ppwFilterNew.cleanPrice();
        }
        switchRankLL();
        refreshRank();
        break;
      case R.id.create_goods_btn:
        if (currentLiveProgramId != null) {
          try {
            int programId = Integer.valueOf(currentLiveProgramId);
            startActivity(new Intent(getContext(), CreateProductActivity.class)
                .putExtra("liveProgramId", programId)
                .putExtra("liveProgram", currentLiveProgram));
          } catch (NumberFormatException e) {
          }
        } else {
          YUtils.showToast(getContext(), "创建商品必须关联活动");
        }
        break;
      case R.id.ranking_sale_volume:

        break;
      case R.id.ranking_filter:
        // The popup is built on the first tap that finds programs loaded, then reused. With no
        // programs loaded, the tap does nothing.
        if (ppwFilterNew == null && spLiveProgramList.size() > 0)
          ppwFilterNew = new FilterPopupNewWindow(getActivity(), spLiveProgramList, this);
        if (ppwFilterNew != null) ppwFilterNew.showFilterPopup(view);
        break;
    }
  }

  /**
   * Restarts paging from page 1. With no program selected, it fetches the program list instead,
   * which selects the first program and then loads its goods.
   */
  private void refreshRank() {
    plv.setMode(PullToRefreshBase.Mode.BOTH);
    pageIndex = 1;
    dataList.clear();
    listAdapter.notifyDataSetChanged();
    if (currentLiveProgramId == null) {
      queryMyLiveProgramList(1);
    } else {
      queryProductList(pageIndex, currentLiveProgramId);
    }
  }

  @Override
  public void onPriceSelect(String lowPrice, String highPrice) {
  }


  @Override
  public void onChange(String productName, LiveProgram liveProgram, SaleAttributeVo classTypeId, String lowPrice, String highPrice) {

    // A null productName keeps the current search text; any other value, even an empty one,
    // replaces it.
    if (productName != null) {
      this.productName = productName;
      etSearch.setText(productName);
    }

    // A null program clears the selection and hides its chip, so the reload below asks for goods
    // without live_program_id.
    if (liveProgram != null) {
      currentLiveProgram = liveProgram;
      rankingLiveprogramTv.setText(liveProgram.getName());
      currentLiveProgramId = liveProgram.getId() + "";
    } else {
      currentLiveProgramId = null;
      currentLiveProgram = null;
      rankLiveLl.setVisibility(View.GONE);
      rankingLiveprogramTv.setText("活动");
    }

    // The chip shows the attribute's value, while the id sent as goodstype_id comes from
    // getGoodsAndValId.
    if (classTypeId != null) {
      rankingClassTv.setText(classTypeId.getValue());
      goodsTypeId = classTypeId.getGoodsAndValId();
      rankClassLl.setVisibility(View.VISIBLE);
    } else {
      rankingClassTv.setText("分类");
      goodsTypeId = null;
      rankClassLl.setVisibility(View.GONE);
    }

    // Price applies only when both ends are given. For example, "10" and "50" shows the chip
    // "10-50", while "10" with an empty high end clears both and shows the default label.
    if (!TextUtils.isEmpty(lowPrice) && !TextUtils.isEmpty(highPrice)) {
      rankingPriceTv.setText(lowPrice + "-" + highPrice);
      rankPriceLl.setVisibility(View.VISIBLE);
      this.lowPrice = lowPrice;
      this.highPrice = highPrice;
    } else {
      rankingPriceTv.setText("价格");
      rankPriceLl.setVisibility(View.GONE);
      this.lowPrice = null;
      this.highPrice = null;
    }

    // Recomputes the bar from the chips, then restarts paging from page 1 with the new filters.
    switchRankLL();
    plv.setMode(PullToRefreshBase.Mode.BOTH);
    pageIndex = 1;
    dataList.clear();
    listAdapter.notifyDataSetChanged();
    queryProductList(pageIndex, currentLiveProgramId);

  }

  /**
   * The filter bar stays visible while at least one of the program, category or price chips is
   * visible, and hides once all three are gone.
   */
  private void switchRankLL() {
    if (rankLiveLl.getVisibility() == View.VISIBLE || rankClassLl.getVisibility() == View.VISIBLE || rankPriceLl.getVisibility() == View.VISIBLE) {
      rankLl.setVisibility(View.VISIBLE);
    } else {
      rankLl.setVisibility(View.GONE);
    }
  }

}
