/*
 * A plugin action that reads tel and content from the first argument object. It opens a messaging
 * app through an ACTION_SENDTO "smsto:" intent, with the text in "sms_body". Success means the
 * intent was started, not that a message was sent.
 */
package org.apache.cordova.ttjd;

import android.content.Intent;
import android.net.Uri;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发送短信: {tel, content} opens the SMS app with the number and the text filled in.
 */
public class SendSms implements ITtjd {

	@Override
	public void execute(JSONArray args, CallbackContext callbackContext,
			CordovaPlugin plugin) throws Exception {
		if (args == null) {
			callbackContext.error("not found jsonarray");
		} else {
			JSONObject jsons = args.getJSONObject(0);
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + jsons.optString("tel")));
			intent.putExtra("sms_body", jsons.optString("content"));
			plugin.cordova.getActivity().startActivity(intent);
			callbackContext.success();
		}
	}
}
