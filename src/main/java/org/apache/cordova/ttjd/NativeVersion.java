/*
 * Reads the app's version code through UpdateVersionUtils on a Cordova pool thread and returns it
 * as {"versioncode": n}. The success callback is reached even if building the JSON fails, in which
 * case the object sent is empty.
 */
package org.apache.cordova.ttjd;

import android.content.Context;

import com.drarolix.util.UpdateVersionUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeVersion implements ITtjd {

	@Override
	public void execute(JSONArray args, CallbackContext callbackContext,
			CordovaPlugin plugin) throws Exception {
		plugin.cordova.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				getNativeVersion(plugin.cordova.getActivity(), callbackContext);
			}
		});
	}

	/**
	 * 获取原生版本号
	 */
	private void getNativeVersion(Context context,
			CallbackContext callbackContext) {
		int version = UpdateVersionUtils.getVersionCode(context);

		JSONObject jsonObject = new JSONObject();
		try {
			// The key is a constant non-null string, so this put does not throw in practice, and
			// the catch only logs.
			jsonObject.put("versioncode", version);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callbackContext.success(jsonObject);
	}
}
