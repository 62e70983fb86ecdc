/*
 * Keeps the latest callback in the static field callback and replies on its own only when args is
 * null. Otherwise it sends nothing back itself.
 */
package org.apache.cordova.ttjd;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

/**
 * 语音识别
 */
public class VoiceRecog implements ITtjd {
    public static final int VOICERECOG_REQUEST = 1000; // 语言识别
    public static CallbackContext callback;

    @Override
    public void execute(JSONArray args, CallbackContext callbackContext,
                        CordovaPlugin cordovaPlugin) throws Exception {
        // Replaced on every call, so only the most recent caller's callback is retained.
        callback = callbackContext;
        if (args == null) {
            callbackContext.error("not found jsonarray");
        }
    }

}
