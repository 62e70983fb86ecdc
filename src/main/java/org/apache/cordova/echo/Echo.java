/*
 * Cordova plugin that handles only the "getEchoInfo" action. It logs the raw argument string and
 * sends "OK" back to the JavaScript callback, marked to stay open. Any other action makes execute
 * return false.
 */
package org.apache.cordova.echo;

import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONException;

public class Echo extends CordovaPlugin {
	
	private CallbackContext regCallbackContext = null;
	
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
	}

	@Override
	public boolean execute(String action, String rawArgs,CallbackContext callbackContext) throws JSONException {

		boolean result = false;
		if (action.equals("getEchoInfo")) {
			result = true;
			// The callback is kept in a field, so the null check below always passes for this
			// action.
			regCallbackContext = callbackContext;
			Log.e("Echo", rawArgs);
			
			//调用js方法。
			final PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, "OK");
			 // With keepCallback set, the JavaScript callback stays registered after this result,
			 // so later results on the same context can still reach it.
			 pluginResult.setKeepCallback(true); // 保持回掉
			 
			 if(regCallbackContext != null){
				callbackContext.sendPluginResult(pluginResult); 
			 }
			}
		return result;
	}

}
