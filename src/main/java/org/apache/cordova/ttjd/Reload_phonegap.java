/*
 * A plugin action that reloads the web content on the UI thread when the host activity is a
 * PhoneGapMainActivity, then reports success. Under any other activity it reloads nothing but
 * still reports success. Its arguments are not read.
 */
package org.apache.cordova.ttjd;

import android.app.Activity;

import com.drarolix.activity.PhoneGapMainActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

/**
 * 重启phonegap项目: loads the page host's start page again (the installed web bundle, if any).
 */
public class Reload_phonegap implements ITtjd {

	@Override
	public void execute(JSONArray args, final CallbackContext callbackContext,
			CordovaPlugin plugin) throws Exception {
		final Activity activity = plugin.cordova.getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity instanceof PhoneGapMainActivity) {
					((PhoneGapMainActivity) activity).reload_phonegap();
				}
				callbackContext.success();
			}
		});
	}
}
