/*
 * Opens ImagePagerActivity to browse images. The first argument must be a JSON text such as
 * {"image_list":["u1","u2"],"index":1}, and it is parsed into the URL list and the starting index.
 * Success is reported as soon as the activity is started.
 */
package org.apache.cordova.ttjd;

import android.content.Intent;

import com.drarolix.activity.ImagePagerActivity;

import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

public class BrowserImages implements ITtjd {

	@Override
	public void execute(JSONArray args, CallbackContext callbackContext,
			CordovaPlugin plugin) throws Exception {
		if (args == null) {
			callbackContext.error("not found jsonarray");
			return;
		}
		// The first element is a string holding JSON, not a JSON object, so it is parsed a second
		// time here.
		String json = args.getString(0);
		JSONObject jsonObject = new JSONObject(json);
		// image_list must be present as an array, because the loop below reads its length.
		JSONArray imageUrls = jsonObject.optJSONArray("image_list");
		
		ArrayList<String> urls = new ArrayList<String>();
		for (int i = 0; i < imageUrls.length(); i++) {
			urls.add(imageUrls.getString(i));
		}

		// optInt yields 0 when index is missing, so browsing then starts at the first image.
		int index = jsonObject.optInt("index");

		
		
		Intent intent = new Intent(plugin.cordova.getActivity(),
				ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", index);
		plugin.cordova.getActivity().startActivity(intent);
		callbackContext.success();

	}

}
