/*
 * Shows a full-screen filter popup where the user types a search term or picks one from two tag
 * rows, one of hot program names and one of hot hosts. The constructor inflates the layout, wires
 * the tag and button listeners, then starts an asynchronous request whose response fills
 * hotProgramHost and both tag rows. Until that response arrives hotProgramHost is null, so
 * selecting a tag does nothing. Choosing a tag or pressing the search button ends in
 * searchChanged, which hands the text field's content to the OnChangeListener and dismisses the
 * popup.
 */
package com.view.ppw;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.model.HotProgramHost;
import com.view.flowlayout.FlowLayout;
import com.view.flowlayout.TagAdapter;
import com.view.flowlayout.TagFlowLayout;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 筛选弹出栏
 */
public class FilterLiveProgramPopupNewWindow extends PopupWindow {
	/**
	 * Activity given to the constructor, or the context last passed to onKeyDown; used for system
	 * services, the request and toasts.
	 */
	private Context context;
	private LayoutInflater inflater;
	private View contentView;// 主视图
	private View goodsNoView;
	private TextView filterReset;
	private TextView filterSure;
	private OnChangeListener changeListener;
	private TagFlowLayout mProgramFlowLayout;
	private TagFlowLayout mHostFlowLayout;
	/**
	 * Server data for both tag rows; null until queryHotProgramHost succeeds, and read by both
	 * select listeners.
	 */
	private HotProgramHost hotProgramHost;
	/**
	 * Holds the search text; its content, not the tapped tag itself, is what searchChanged
	 * reports.
	 */
	private EditText searchNameEt;

	/**
	 * 构造器
	 *
	 * @param context
	 * @param changeListener
	 */
	public FilterLiveProgramPopupNewWindow(final Activity context,
										   OnChangeListener changeListener) {
		super();
		this.context = context;
		// 通过LayoutInflater实例化popwindow视图
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.ppw_liveprogram_filter_details, null);
		goodsNoView = contentView.findViewById(R.id.popup_goods_noview);
		filterReset = (TextView) contentView.findViewById(R.id.filter_reset);
		filterSure = (TextView)contentView.findViewById(R.id.tv_live_search);
		searchNameEt = (EditText)contentView.findViewById(R.id.et_search_ppw);
		mProgramFlowLayout = (TagFlowLayout) contentView
				.findViewById(R.id.id_flowlayout);
		mHostFlowLayout = (TagFlowLayout) contentView.findViewById(R.id.id_flowlayout1);
		// Selecting a program name copies it into the search field and puts the cursor after it.
		// It then gives the host row a new adapter over the same host list, and finally reports
		// the text and dismisses.
		mProgramFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
			@Override
			public void onSelected(Set<Integer> selectPosSet) {
				if(hotProgramHost!=null){
					if(hotProgramHost.getHot_program_name()!=null){
						if(hotProgramHost.getHot_program_name().size()>0){
							// Only the first position in the set is used because of the break; an
							// empty set, as after deselecting a tag, does nothing.
							Iterator<Integer> iterator = selectPosSet.iterator();
							while (iterator.hasNext()) {
								Integer integer = iterator.next();
								String key = hotProgramHost.getHot_program_name().get(integer);
								searchNameEt.setText(key);
								searchNameEt.setSelection(key.length());
								mHostFlowLayout.setAdapter(new TagAdapter<String>(hotProgramHost.getHot_host()) {
									@Override
									public View getView(FlowLayout parent, int position, String s) {
										TextView tv = (TextView) inflater.inflate(R.layout.tv,
												mProgramFlowLayout, false);
										tv.setText(s);
										return tv;
									}
								});
								searchChanged(context,changeListener);
								break;
							}
						}else {
							// An empty name list clears the search field instead of reporting.
							searchNameEt.setText(null);
						}
					}
				}
			}
		});
		// Mirrors the program listener: a chosen host name fills the search field, and the program
		// row gets a fresh adapter before the search is reported.
		mHostFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
			@Override
			public void onSelected(Set<Integer> selectPosSet) {
				if(hotProgramHost!=null){
					if(hotProgramHost.getHot_host()!=null){
						if(hotProgramHost.getHot_host().size()>0){
							Iterator<Integer> iterator = selectPosSet.iterator();
							while (iterator.hasNext()) {
								Integer integer = iterator.next();
								String key = hotProgramHost.getHot_host().get(integer);
								searchNameEt.setText(key);
								searchNameEt.setSelection(key.length());
								mProgramFlowLayout.setAdapter(new TagAdapter<String>(hotProgramHost.getHot_program_name()) {
									@Override
									public View getView(FlowLayout parent, int position, String s) {
										TextView tv = (TextView) inflater.inflate(R.layout.tv,
												mProgramFlowLayout, false);
										tv.setText(s);
										return tv;
									}
								});
								searchChanged(context,changeListener);
								break;
							}
						}else {
							searchNameEt.setText(null);
						}
					}
				}
			}
		});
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
		//获取标名
		queryHotProgramHost();
		filterReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// The search button reports whatever is in the text field, including an empty string.
		filterSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchChanged(context,changeListener);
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
	 * 把搜索内容回调给监听者并关闭弹窗
	 */
	private void searchChanged(Activity context,OnChangeListener changeListener) {
		// With no listener nothing is reported and the popup stays open.
		if (changeListener != null) {
			changeListener.onChange(searchNameEt.getText().toString());
			dismiss();
		}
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
		// Toggles: a hidden popup drops down below parent and the soft keyboard is toggled, while
		// a showing one is dismissed.
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent);
			((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(1000,
					InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			this.dismiss();
		}
	}

	/**
	 * 查询标签
	 */
	private void queryHotProgramHost() {
		//创建服务接口
		ApiRequestService requestInterface = ApiRequestService.getInstance(context);
		// The request runs asynchronously; the callbacks below fill the tag rows once the server
		// answers.
		Call<JSONObject> requestCall = requestInterface.get("lprogram/query_hot_program");
		requestCall.enqueue(new Callback<JSONObject>() {
			@Override
			public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
				JSONObject responseBody = response.body();
				HttpResult hr = new HttpResult(responseBody);
				if (hr.isSuccess()) {
					//成功
					if (hr.getResult() != null) {
						// The result string is parsed into HotProgramHost, and each list that is
						// non-null gets its own adapter; a null list gets none.
						hotProgramHost = JSON.parseObject(hr.getResultStr(), HotProgramHost.class);
						if (hotProgramHost != null) {
							//热门标签展示
							if(hotProgramHost.getHot_program_name()!=null) {
								mProgramFlowLayout.setAdapter(new TagAdapter<String>(hotProgramHost.getHot_program_name()) {
									@Override
									public View getView(FlowLayout parent, int position, String s) {
										TextView tv = (TextView) inflater.inflate(R.layout.tv,
												mProgramFlowLayout, false);
										tv.setText(s);
										return tv;
									}
								});
							}
							mProgramFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
								@Override
								public boolean onTagClick(View view, int position, FlowLayout parent) {
									return true;
								}
							});
							//热门主播展示
							if(hotProgramHost.getHot_host()!=null) {
								mHostFlowLayout.setAdapter(new TagAdapter<String>(hotProgramHost.getHot_host()) {
									@Override
									public View getView(FlowLayout parent, int position, String s) {
										TextView tv = (TextView) inflater.inflate(R.layout.tv,
												mHostFlowLayout, false);
										tv.setText(s);
										return tv;
									}
								});
							}
							mHostFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
								@Override
								public boolean onTagClick(View view, int position, FlowLayout parent) {
									return true;
								}
							});
						}
					}
				} else {
					// A non-success result shows the server's message as a toast; a failed call
					// toasts the Throwable.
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
	 * Receives the search text when a tag is chosen or the search button is pressed.
	 */
	public interface OnChangeListener {
		void onChange(String searchText);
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
