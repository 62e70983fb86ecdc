/*
 * Contract for one native action callable from JavaScript: it takes the raw arguments and the
 * owning plugin, and answers through the callback.
 */
package org.apache.cordova.ttjd;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

/**
 * ttjd方法接口类
 * 
 */
public interface ITtjd {

	public void execute(JSONArray args, CallbackContext callbackContext,
			CordovaPlugin plugin) throws Exception;


}
