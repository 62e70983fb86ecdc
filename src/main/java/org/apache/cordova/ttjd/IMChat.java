/*
 * Opens ChatActivity for the Tencent IM conversation named by "imusername" in the first argument
 * object. Type 0 opens a C2C chat, type 1 a group chat, and any other type returns an error
 * without opening anything. An empty name is rejected first.
 */
package org.apache.cordova.ttjd;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.TIMConversationType;
import com.tencent.qcloud.timchat.ui.ChatActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

public class IMChat implements ITtjd {

	@Override
	public void execute(JSONArray args, CallbackContext callbackContext,
			CordovaPlugin plugin) throws Exception {
		if (args == null) {
			callbackContext.error("not found jsonarray");
		} else {
			JSONObject jsons = args.getJSONObject(0);
			String imusername=jsons.optString("imusername");
			if (TextUtils.isEmpty(imusername)) {
				callbackContext.error("联系人为空");
			} else {
		
				// optInt yields 0 when type is missing, so an absent type means a private chat.
				int type=jsons.optInt("type");
				Intent intent = new Intent(plugin.cordova.getActivity(),
						ChatActivity.class);
				// The chat screen receives the conversation peer or group id under the "identify"
				// key.
				intent.putExtra("identify", imusername);
				if(type==0){//私聊
					intent.putExtra("type",TIMConversationType.C2C);
					plugin.cordova.getActivity().startActivity(intent);
					callbackContext.success();
				}else if(type==1){//群聊
					intent.putExtra("type",TIMConversationType.Group);
					plugin.cordova.getActivity().startActivity(intent);
					callbackContext.success();
				}else{
					callbackContext.error("聊天类型错误");
				}
			}
		}

	}
}
