/*
 * Opens the system dialer prefilled with the "tel" value of the first argument object; ACTION_DIAL
 * only shows the number and does not place the call.
 */
package org.apache.cordova.ttjd;

import android.content.Intent;
import android.net.Uri;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

public class Call implements ITtjd {

	@Override
	public void execute(JSONArray args, CallbackContext callbackContext,
			CordovaPlugin plugin) throws Exception {
		
		if (args == null) {
			callbackContext.error("not found jsonarray");
		}else{
			JSONObject jsons = args.getJSONObject(0);
			// optString yields an empty string when tel is absent, giving the URI "tel:".
			String num=jsons.optString("tel");
			
			Intent intent=new Intent(Intent.ACTION_DIAL);  
			Uri data=Uri.parse("tel:"+num);  
			intent.setData(data);  
			plugin.cordova.getActivity().startActivity(intent);  
			callbackContext.success();
		}
	}

}
