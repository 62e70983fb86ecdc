/*
 * Shows a city picker dialog and returns the chosen id to JavaScript as {"city": id}. execute
 * stores the callback and plugin in fields from a Cordova pool thread, then posts message 1 to a
 * Handler. The Handler runs addressDialog on the looper of the thread that created this object.
 * cityId outlives each call, so the dialog reopens on the last pick. The OK button returns a
 * nonzero id or an error, while the cancel button labelled 全国 returns city 0 as success.
 */
package org.apache.cordova.ttjd;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.drarolix.common.dialog.CitysPickerDialogCustom;
import com.drarolix.util.YUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择城市
 * 
 */
public class ChooseCity implements ITtjd {
	/**
	 * Filled in on the pool thread before the message is posted, then read by the handler when it
	 * runs.
	 */
	private CallbackContext callBackContext;
	/**
	 * The last id read from the dialog; it is passed to setCitys so the next dialog starts there.
	 */
	private Integer cityId=0;
	private CordovaPlugin plugin;
	/**
	 * A Handler built with no Looper binds to the constructing thread's looper, so this object
	 * must be created on a thread that has one, normally the main thread, for the dialog to show.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				addressDialog(plugin.cordova.getActivity(),callBackContext);
				break;
			}
		}
	};
	
	
	@Override
	public void execute(JSONArray args, final CallbackContext callbackContext, final CordovaPlugin plugin) throws Exception {
			plugin.cordova.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				callBackContext=callbackContext;
				ChooseCity.this.plugin = plugin;
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
		

	}

	// 城市弹出框
	private void addressDialog(final Context context, final CallbackContext callbackContext) {
		// When isFastDoubleClick() returns true, no dialog is shown and this call never answers
		// the callback.
		if (!YUtils.isFastDoubleClick()) {
			final CitysPickerDialogCustom dialog = new CitysPickerDialogCustom(context);
					dialog.show();
					dialog.setCitys(cityId);
					dialog.setMessage("请选择城市");
					dialog.setOnOKListener("确定",new CitysPickerDialogCustom.AlertDialogOKListener() {
								@Override
								public void onOKClick() {
									cityId = dialog.getSelectedCityId();
									// -1 only shows a toast, and no result is sent for that press.
									if (-1==cityId) {
										YUtils.showToast(context, "请选择完整地区名称");
									} else {
										cityId = dialog.getSelectedCityId();
										// A zero id from OK becomes an error, whereas the cancel
										// button below reports 0 as success.
										if(cityId!=0){
											JSONObject jsonObject=new JSONObject();
											try {
												jsonObject.put("city",cityId);
											} catch (JSONException e) {
												e.printStackTrace();
											}
											callbackContext.success(jsonObject);
										}else{
											callbackContext.error("未选择城市");
										}
									}
								}
							});
					dialog.setOnCancelListener("全国",new CitysPickerDialogCustom.AlertDialogCancelListener() {
								@Override
								public void onCancelClick() {
									JSONObject jsonObject=new JSONObject();
									try {
										jsonObject.put("city",0);
									} catch (JSONException e) {

										e.printStackTrace();
									}
									callbackContext.success(jsonObject);
								}
							});
		}
	}
}
