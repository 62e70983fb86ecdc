/*
 * Shows the user's orders as an expandable list with every order group kept open, filtered by four
 * tabs that set the order-status and goods-status query values. Each reload path (tab tap,
 * pull-down, resume, unhide) resets pageIndex to 1, empties dataList and calls queryOrderList. The
 * reply appends that page, records the server's page count and ends the matching refresh spinner.
 * Pull-up requests the next page while it stays within page_count. Tapping a group or child opens
 * that order through MyApplication.
 */
package com.valmetor.livemogu.live1.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.drarolix.application.MyApplication;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.drarolix.util.YUtils;
import com.drarolix.view.TitleBuilder;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.adapter.OrderAdapter;
import com.valmetor.livemogu.live1.model.UserOrder;
import com.umeng.analytics.MobclickAgent;
import com.view.Lf_TabBarView;
import com.view.MyExpandableListView;
import com.view.pulltorefresh.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentOrder extends Fragment implements View.OnClickListener {
	private final static String TAG = "FragmentOrder";
	/**
	 * Set by ButterKnife.bind in onCreateView and cleared by ButterKnife.unbind in onDestroyView.
	 */
	@Bind(R.id.lf_tabbar)
	Lf_TabBarView lfTabbar;
	private TitleBuilder titleBuilder;

	private OrderAdapter listAdapter;
	MyExpandableListView expandableListView;
	Button dispute_btn;
	TextView noDataTv;
	private PullToRefreshView refreshView;
	/**
	 * OrderAdapter is built over this same list instance, so it is always changed in place and
	 * followed by notifyDataSetChanged. Replacing the field would leave the adapter showing the
	 * old list.
	 */
	private ArrayList<UserOrder> dataList = new ArrayList<UserOrder>();
	/**
	 * The defaults match the first tab: order status "1" with goods status "0,1".
	 */
	private String goods_status = "0,1", order_status = "1";
	/**
	 * page_count holds the total page count from the last successful reply and limits footer
	 * loading.
	 */
	private int page_index = 0, page_count = 0;
	/**
	 * The page most recently requested.
	 */
	private int pageIndex = 1, pageCount = 0;
	private int currentLiveProgramId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_order_layout, container, false);
		// initView runs before ButterKnife.bind, so it must not touch lfTabbar.
		initView(view);
		dispute_btn = (Button) view.findViewById(R.id.btn_share);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Resets paging and the list before the tabs are built. initCheck(0) selects the first
		// tab, which matches goods_status "0,1".
		pageIndex = 1;
		dataList.clear();
		goods_status = "0,1";
		// The four tab listeners each restart from page 1 with their own filters. Tab one uses
		// order 1 with goods "0,1", tab two order 1 with goods "2", tab three order 1 with goods
		// "3,4", and tab four order "-2,-3" with an empty goods status.
		lfTabbar.initCheck(0).setTabText(new String[]{"未邮寄", "未收货", "已收货", "退货"})
				.tabClick(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pageIndex = 1;
						dataList.clear();
						listAdapter.notifyDataSetChanged();
						order_status = "1";
						goods_status = "0,1";
						queryOrderList(pageIndex);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pageIndex = 1;
						dataList.clear();
						listAdapter.notifyDataSetChanged();
						order_status = "1";
						goods_status = "2";
						queryOrderList(pageIndex);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pageIndex = 1;
						dataList.clear();
						listAdapter.notifyDataSetChanged();
						order_status = "1";
						goods_status = "3,4";
						queryOrderList(pageIndex);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pageIndex = 1;
						dataList.clear();
						listAdapter.notifyDataSetChanged();
						order_status = "-2,-3";
						goods_status = "";
						queryOrderList(pageIndex);
					}
				});
		dispute_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				MyApplication.open_dispute_goods_order(getActivity());
			}
		});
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
	public void onClick(View view) {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	public void initView(View view) {
		expandableListView = (MyExpandableListView) view.findViewById(R.id.lvOrders);
		refreshView = (PullToRefreshView) view.findViewById(R.id.refresh_view);
		listAdapter = new OrderAdapter(getContext(), dataList);
		noDataTv = (TextView) view.findViewById(R.id.no_data_tv);
		// A null indicator removes the group expand arrow.
		expandableListView.setGroupIndicator(null);
		expandableListView.setAdapter(listAdapter);
		// Returning true consumes group clicks, so groups opened by expandAllGroups
		// stay open.
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent,
										View v,
										int groupPosition,
										long id) {

				MyApplication.open_goods_order(String.valueOf(dataList.get(groupPosition).getId()), getActivity());
				return true;
			}
		});

		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition,
										int childPosition,
										long id) {

				MyApplication.open_goods_order(String.valueOf(dataList.get(groupPosition).getId()), getActivity());
				// Returning false lets the list's default child-click handling run after the order
				// is opened.
				return false;
			}
		});

		refreshView.setLastUpdated(YUtils.getDateAgo(System.currentTimeMillis()));
		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Pull-down keeps the current tab's filters and reloads from page 1.
				pageIndex = 1;
				dataList.clear();
				listAdapter.notifyDataSetChanged();
				queryOrderList(pageIndex);
			}
		});
		refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// pageIndex is increased before the check against the server's page_count. Past the
				// last page, only the footer spinner is ended.
				pageIndex++;
				if (pageIndex <= page_count)
					queryOrderList(pageIndex);
				else
					refreshView.onFooterRefreshComplete();
			}
		});


	}

	/**
	 * 获取订单列表
	 */
	private void queryOrderList(final int pageIndex) {
		// The pageIndex parameter shadows the field. Both callbacks compare it with 1 to choose
		// which spinner to end; for example, a page-3 request ends the footer spinner.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("status", order_status);
		paramMap.put("goods_status", goods_status);
		paramMap.put("page_index", "" + pageIndex);
		Call<JSONObject> call = ApiRequestService.getInstance(getContext()).get("lorder/query_user_order_list", paramMap);
		call.enqueue(new Callback<JSONObject>() {
			@Override
			public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
				JSONObject responseBody = response.body();
				HttpResult result = new HttpResult(responseBody);
				if (result.isSuccess()) {
					if (result.getResult() != null) {
						List<UserOrder> list = JSON.parseArray(result.getResultListStr(), UserOrder.class);
						// The paging values are updated from every successful reply with a result,
						// before the list is checked.
						page_index = result.getPageIndex();
						page_count = result.getPageCount();
						if (list != null) {
							// New orders are appended after earlier pages, and every group is then
							// expanded again. A non-null empty list also takes this branch and
							// hides noDataTv.
							dataList.addAll(list);
							listAdapter.notifyDataSetChanged();
							expandAllGroups();
							noDataTv.setVisibility(View.GONE);
						} else {
							// A null list shows the no-data text only when it answers a page-1
							// request.
							if (pageIndex == 1) {
								// 数据是空的
								noDataTv.setVisibility(View.VISIBLE);
							} else {
								noDataTv.setVisibility(View.GONE);
							}
							listAdapter.notifyDataSetChanged();
						}
					}
				} else {
					LUtils.sToast(getContext(), result.getMessage());
				}
				// Runs after both success and error replies, so the spinner always stops.
				if (pageIndex == 1) {
					refreshView.setLastUpdated(YUtils.getDateAgo(System.currentTimeMillis()));
					refreshView.onHeaderRefreshComplete();
				} else {
					refreshView.onFooterRefreshComplete();
				}
			}

			@Override
			public void onFailure(Call<JSONObject> call, Throwable t) {
				// Sets the field one below the failed page so the next pull-up requests it again;
				// for example, a failed page 3 leaves pageIndex at 2.
				FragmentOrder.this.pageIndex = pageIndex - 1;
				LUtils.sToast(getContext(), t);
				if (pageIndex == 1) {
					refreshView.setLastUpdated(YUtils.getDateAgo(System.currentTimeMillis()));
					refreshView.onHeaderRefreshComplete();
				} else {
					refreshView.onFooterRefreshComplete();
				}
			}
		});
	}

	private void expandAllGroups() {
		// Expands one group for each entry in dataList, from index 0 up to size minus 1.
		int groupCount = dataList.size();
		for (int i = 0; i < groupCount; i++) {
			expandableListView.expandGroup(i);
		}

	}

	/**
	 * 隐藏和显示的时候
	 *
	 * @param hidden
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Becoming visible again reloads page 1 with the current filters.
			pageIndex = 1;
			dataList.clear();
			listAdapter.notifyDataSetChanged();
			queryOrderList(pageIndex);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the MobclickAgent page record that onPause ends, then reloads page 1 on every
		// resume.
		MobclickAgent.onPageStart(TAG);
		pageIndex = 1;
		dataList.clear();
		listAdapter.notifyDataSetChanged();
		queryOrderList(pageIndex);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
