/*
 * Looks up the Tencent IM conversation named by "imusername" and returns {"unreadCount": n} for
 * it. Type 0 selects a C2C conversation, type 1 a group conversation, and any other value returns
 * an error. For example, {"imusername":"g1","type":1} reads the unread count of group g1.
 */
package org.apache.cordova.ttjd;

import android.text.TextUtils;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMChatUnread implements ITtjd {

	@Override
	public void execute(JSONArray args, CallbackContext callbackContext,
			CordovaPlugin plugin) throws Exception {
		if (args == null) {
			callbackContext.error("not found jsonarray");
		} else {
			JSONObject jsons = args.getJSONObject(0);
			String imusername=jsons.optString("imusername");
			// A missing type becomes 0, which is treated as a private chat.
			int type=jsons.optInt("type");
			if (TextUtils.isEmpty(imusername)) {
				callbackContext.error("联系人为空");
			} else {
		
				if(type==0){//私聊
					TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, imusername);
					final JSONObject jsonObject=new JSONObject();
					try {
						// If put throws, the exception is only logged and success is still sent,
						// carrying an empty object.
						jsonObject.put("unreadCount",conversation.getUnreadMessageNum());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					callbackContext.success(jsonObject);
				}else if(type==1){//群聊
					// Same as the C2C branch above, except the conversation type is Group.
					TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, imusername);
					final JSONObject jsonObject=new JSONObject();
					try {
						jsonObject.put("unreadCount",conversation.getUnreadMessageNum());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					callbackContext.success(jsonObject);
				}else{
					callbackContext.error("聊天类型错误");
				}
			}
		}

	}
}
