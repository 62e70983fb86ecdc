/*
 * Runs FileUtils.readConfigFileAll on a Cordova pool thread and passes the resulting JSON object
 * straight to the JavaScript success callback.
 */
package org.apache.cordova.ttjd;

import android.content.Context;

import com.drarolix.util.FileUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

public class CurrentVersion implements ITtjd {

	@Override
	public void execute(JSONArray args, CallbackContext callbackContext,
			CordovaPlugin plugin) throws Exception {
		// The read is moved to the pool thread so it does not run on the thread that called
		// execute.
		plugin.cordova.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				getCurrentCode(plugin.cordova.getActivity(), callbackContext);
			}
		});
	}

	/**
	 * 获取当前版本号
	 */
	private void getCurrentCode(Context context,
			CallbackContext callbackContext) {
		JSONObject jsonObject = FileUtils.readConfigFileAll(context);
		callbackContext.success(jsonObject);
	}
}
