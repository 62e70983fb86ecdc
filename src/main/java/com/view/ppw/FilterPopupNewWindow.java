/*
 * Shows a full-screen goods filter popup that gathers a search text, one live program, one goods
 * type value and an optional price range, and hands them to an OnChangeListener. The program tag
 * row is filled from the list passed to the constructor and keeps one program selected, tracked in
 * selectProgram and historyPos. Goods types come from an asynchronous request: queryGoodsTypeList
 * nests child types under their parents, then refreshAttrs turns them into SaleAttributeNameVo
 * groups shown by the list adapter. The search button checks the program and price fields before
 * calling the listener and dismissing.
 */
package com.view.ppw;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.drarolix.util.YUtils;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.model.LiveProgram;
import com.valmetor.livemogu.live1.model.LiveType;
import com.view.flowlayout.FlowLayout;
import com.view.flowlayout.TagAdapter;
import com.view.flowlayout.TagFlowLayout;
import com.view.ppw.adapter.GoodsAttrListNewAdapter;
import com.view.ppw.vo.SaleAttributeNameVo;
import com.view.ppw.vo.SaleAttributeVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 筛选弹出栏
 */
public class FilterPopupNewWindow extends PopupWindow {
	private Context context;
	private LayoutInflater inflater;
	private View contentView;// 主视图
	private EditText searchProductNameEt;//商品标名

	private EditText lowPriceEt;//最低价格
	private EditText highPriceEt;//最高价格

	private View goodsNoView;
	private TagFlowLayout mLiveProgramFlowLayout;
	private ListView selectionList;
	private TextView filterReset;
	private TextView filterSure;
	private OnChangeListener changeListener;
	/**
	 * Program list from the caller; it must be non-null with at least one element, because the
	 * constructor reads index historyPos, which starts at 0.
	 */
	private List<LiveProgram> mLiveProgramList;
	/**
	 * Program reported on search; set during construction and kept in step with the tag row by the
	 * select listener.
	 */
	private LiveProgram selectProgram;
	/**
	 * Backing list for the attribute adapter; refreshAttrs rebuilds it in place, so the adapter
	 * keeps working on the same list.
	 */
	private List<SaleAttributeNameVo> itemData;
	private GoodsAttrListNewAdapter adapter;
	/**
	 * Position of the last selected program, used to restore the selection when the user deselects
	 * it.
	 */
	private int historyPos = 0;
	/**
	 * Top-level goods types with their children nested; null until the type request succeeds.
	 */
	private List<LiveType> liveTypes;

	/**
	 * 构造器
	 *
	 * @param context
	 * @param liveProgramList
	 * @param changeListener
	 */
	public FilterPopupNewWindow(final Activity context,
								List<LiveProgram> liveProgramList, OnChangeListener changeListener) {
		super();
		this.context = context;
		mLiveProgramList = liveProgramList;
		// 通过LayoutInflater实例化popwindow视图
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.ppw_goods_filter_details, null);
		goodsNoView = contentView.findViewById(R.id.popup_goods_noview);
		mLiveProgramFlowLayout = (TagFlowLayout) contentView.findViewById(R.id.id_live_flowlayout);
		selectionList = (ListView) contentView.findViewById(R.id.selection_list);
		filterReset = (TextView) contentView.findViewById(R.id.filter_reset);
		filterSure = (TextView) contentView.findViewById(R.id.tv_goods_search);
		lowPriceEt = (EditText) contentView.findViewById(R.id.et_price_low);
		highPriceEt = (EditText) contentView.findViewById(R.id.et_price_high);
		searchProductNameEt = (EditText) contentView.findViewById(R.id.et_search_ppw);

		// Tapping goodsNoView dismisses the popup without reporting anything.
		goodsNoView.setOnClickListener(new CancelOnClickListener());
		// Returns true for every key, so the content view consumes all key events it receives;
		// only a back key press dismisses.
		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN&&keyCode == KeyEvent.KEYCODE_BACK) {
					dismiss();
				}
				return true;
			}
		});
		mLiveProgramFlowLayout.setAdapter(new TagAdapter<LiveProgram>(mLiveProgramList) {
			@Override
			public View getView(FlowLayout parent, int position, LiveProgram liveProgram) {
				TextView tv = (TextView) inflater.inflate(R.layout.tv,
						mLiveProgramFlowLayout, false);
				tv.setText(liveProgram.getName());
				return tv;
			}
		});
		mLiveProgramFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				return true;
			}
		});
		mLiveProgramFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
			@Override
			public void onSelected(Set<Integer> selectPosSet) {
				// Only the first selected position is taken, because of the break.
				if(mLiveProgramList!=null&&mLiveProgramList.size()>0){
					Iterator<Integer> iterator = selectPosSet.iterator();
					while (iterator.hasNext()) {
						Integer integer = iterator.next();
						selectProgram = mLiveProgramList.get(integer);
						historyPos = integer;
						break;
					}
				}
				// An empty set means the user tapped the selected tag off, so the tag at
				// historyPos is selected again. For example, with tag 2 selected, tapping it again
				// yields an empty set; historyPos is still 2, so tag 2 is selected once more.
				if(selectPosSet.size()==0){
					//保证活动一定有一个是选中的
					mLiveProgramFlowLayout.getAdapter().setSelectedList(historyPos);
					selectProgram = mLiveProgramList.get(historyPos);
				}
			}
		});
		// Preselects the first program before any user action, so selectProgram starts as the
		// first program.
		mLiveProgramFlowLayout.getAdapter().setSelectedList(historyPos);
		selectProgram = mLiveProgramList.get(historyPos);

		itemData = new ArrayList<>();
		adapter = new GoodsAttrListNewAdapter(context,itemData);
		selectionList.setAdapter(adapter);
		//获取标名
		queryGoodsTypeList();
		filterReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset unchecks every value in every group and clears both prices; the search
				// text and program selection are left as they are.
				for (int i = 0; i < itemData.size(); i++) {
					for (int j = 0; j < itemData.get(i).getSaleVo().size(); j++) {
						itemData.get(i).getSaleVo().get(j).setChecked(false);
					}
				}
				adapter.notifyDataSetChanged();
				lowPriceEt.setText(null);
				highPriceEt.setText(null);
			}
		});
		filterSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(selectProgram==null){
					YUtils.showToast(context,"\u8bf7\u9009\u62e9\u6d3b\u52a8");
				}else {
					// The inner break stops at the first checked value in a group, but the outer
					// loop goes on. So classType ends as the first checked value of the last group
					// that has one, or null if none is checked.
					SaleAttributeVo classType = null;
					for (int i = 0; i < itemData.size(); i++) {
						for (int j = 0; j < itemData.get(i).getSaleVo().size(); j++) {
							if (itemData.get(i).getSaleVo().get(j).isChecked()) {
								classType = itemData.get(i).getSaleVo().get(j);
								break;
							}
						}
					}
					// Both price fields empty or both filled pass; if exactly one is filled, a
					// toast is shown and nothing is reported. For example, low "10" with high
					// empty stops here. Prices reach the listener as raw, unparsed strings.
					if(lowPriceEt.getText().toString().length()>0&&highPriceEt.getText().toString().length()==0){
						YUtils.showToast(context,"\u8bf7\u8f93\u5165\u5b8c\u6574\u7684\u4ef7\u683c\u533a\u95f4");
					}else if(lowPriceEt.getText().toString().length()==0&&highPriceEt.getText().toString().length()>0){
						YUtils.showToast(context,"\u8bf7\u8f93\u5165\u5b8c\u6574\u7684\u4ef7\u683c\u533a\u95f4");
					}else {
						// The popup closes only when a listener is present.
						if (changeListener != null) {
							changeListener.onChange(searchProductNameEt.getText().toString(),selectProgram,classType,lowPriceEt.getText().toString(),highPriceEt.getText().toString());
							dismiss();
						}
					}
				}
			}
		});
		// 把主视图添加到popupwindow中
		setContentView(contentView);
		// 设置popupwindow宽高
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT); // 宽
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 高
		// 设置背景
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		// 设置popupwindow可获得焦点
		setFocusable(true);
		// 设置popupwindow点击外部是否隐藏
		setOutsideTouchable(false);
		// 更新一下状态
		update();
	}

	/**
	 * 调用后刷新选择直播活动
	 */
	public void initLiveProgram(){
		// Moves the tag selection back to the first program; does nothing if the layout or its
		// adapter is missing.
		if(mLiveProgramFlowLayout!=null){
			if(mLiveProgramFlowLayout.getAdapter()!=null){
				mLiveProgramFlowLayout.getAdapter().setSelectedList(0);
			}
		}
	}

	/**
	 * 清除价格
	 */
	public void cleanPrice(){
		if(lowPriceEt!=null){
			lowPriceEt.setText(null);
		}
		if(highPriceEt!=null){
			highPriceEt.setText(null);
		}
	}

	/**
	 * Rebuilds itemData from liveTypes: each top-level type becomes a group whose values are its
	 * children, with ids turned into strings. liveTypes must already be set by a successful
	 * request. A type with no children gets no value list set, and every group starts unchecked.
	 */
	public void refreshAttrs(){
		itemData.clear();
		for (LiveType liveType:liveTypes) {
			SaleAttributeNameVo saleName = new SaleAttributeNameVo();
			saleName.setName(liveType.getName());
			saleName.setNameId(liveType.getId() + "");
			List<SaleAttributeVo> list = new ArrayList<SaleAttributeVo>();
			for (LiveType ltp : liveType.getChilds()) {
				SaleAttributeVo sv = new SaleAttributeVo();
				sv.setGoodsAndValId(ltp.getId() + "");
				sv.setValue("" + ltp.getName());
				list.add(sv);
			}
			if (list != null && list.size() > 0) {
				saleName.setSaleVo(list);
			}
			saleName.setNameIsChecked(false);
			itemData.add(saleName);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 按返回键时关闭弹窗
	 *
	 * @param context
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean onKeyDown(Context context, int keyCode, KeyEvent event) {
		// Lets a caller forward key events. It replaces the stored context and returns true for
		// every key, so the caller treats each one as handled.
		this.context = context;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				dismiss();
			}
		}
		return true;
	}

	/**
	 * 显示或关闭弹窗
	 */
	public void showFilterPopup(View parent) {
		// Toggles between dropping the popup below parent and dismissing it.
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent);
		} else {
			this.dismiss();
		}
	}

	/**
	 * 查询标签
	 */
	private void queryGoodsTypeList() {
		//创建服务接口
		ApiRequestService requestInterface = ApiRequestService.getInstance(context);
		Call<JSONObject> requestCall = requestInterface.get("lgoods/query_goods_type_name_list");
		requestCall.enqueue(new Callback<JSONObject>() {
			@Override
			public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
				JSONObject responseBody = response.body();
				HttpResult hr = new HttpResult(responseBody);
				if (hr.isSuccess()) {
					//成功
					if (hr.getResult() != null) {
						if (hr.getResult() != null) {
							// Parsed from the result list string into a flat list in which each
							// child points to its parent through parent_id.
							liveTypes = JSON.parseArray(hr.getResultListStr(), LiveType.class);
							if (liveTypes != null && liveTypes.size() > 0) {
								// 把子类型挂到父类型下并从顶层列表移除
								int size = liveTypes.size();
								// Walks from the end down to index 1, moving each type with a
								// nonzero parent_id into its parent's childs list and out of the
								// top level; going backwards means remove(i) shifts no entry still
								// to be visited. For example, [A id1 parent0, B id2 parent1, C id3
								// parent1] gives i=2 adding C to A, then i=1 adding B, leaving [A]
								// with childs [C, B]. This relies on getChilds() returning a list.
								for (int i = size - 1; i > 0; i--) {
									if (liveTypes.get(i).getParent_id() != 0) {
										for (int j = 0; j < liveTypes.size(); j++) {
											if (liveTypes.get(j).getId() == liveTypes.get(i).getParent_id()) {
												liveTypes.get(j).getChilds().add(liveTypes.get(i));
												liveTypes.remove(i);
												break;
											}
										}
									}
								}
								// Children were appended back to front, so reversing restores the
								// server order: A's childs [C, B] become [B, C].
								for (LiveType liveType:liveTypes) {
									Collections.reverse(liveType.getChilds());
								}
								refreshAttrs();
							}
						}
					}
				} else {
					// A non-success result toasts the server message; a failed call toasts the
					// Throwable.
					LUtils.sToast(context, hr.getMessage());
				}
			}

			@Override
			public void onFailure(Call<JSONObject> call, Throwable t) {
				LUtils.sToast(context, t);
			}
		});
	}

	/**
	 * Receives the search text, the chosen program, the chosen type value or null, and the two
	 * price strings as typed.
	 */
	public interface OnChangeListener {
		void onChange(String inputText,LiveProgram liveProgram,SaleAttributeVo saleAttribute, String lowPriceStr, String highPriceStr);
	}

	/**
	 * 点按后取消显示
	 */
	public class CancelOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	}

}
