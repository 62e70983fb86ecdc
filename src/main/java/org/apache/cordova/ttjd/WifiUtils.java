/*
 * Reads the current Wi-Fi connection from WifiManager and replies with a JSON object holding ssid,
 * mac and ip. The three private getters each return null when given no connection info. The SSID
 * has its double quotes stripped before it is stored.
 */
package org.apache.cordova.ttjd;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取当前连接的wifi的ssid、mac、ip
 */
public class WifiUtils implements ITtjd {

    private WifiManager mWifiManager;
    private WifiInfo mWifiInfo;

    @Override
    public void execute(JSONArray args, CallbackContext callbackContext,
            CordovaPlugin cordovaPlugin) throws Exception {
        mWifiManager = (WifiManager) cordovaPlugin.cordova.getActivity()
                .getSystemService(Context.WIFI_SERVICE);
        mWifiInfo = mWifiManager.getConnectionInfo();
        JSONObject jsonObject = new JSONObject();
        // Android reports SSIDs that decode as UTF-8 wrapped in double quotes, so removing every
        // quote turns "\"Office\"" into Office.
        String ssid = getSSID(cordovaPlugin.cordova.getActivity(), mWifiInfo).replaceAll("\"", "");
        jsonObject.put("ssid", ssid);
        jsonObject.put("mac", getMAC(cordovaPlugin.cordova.getActivity(), mWifiInfo));
        jsonObject.put("ip", getIP(cordovaPlugin.cordova.getActivity(), mWifiInfo));
        callbackContext.success(jsonObject);
    }

    private String getSSID(Context context, WifiInfo info) {
        System.out.println(info.getSSID());
        return info == null ? null : info.getSSID();
    }

    private String getMAC(Context context, WifiInfo info) {
        // String.valueOf turns a null MAC into the text "null" rather than a JSON null.
        return info == null ? null : String
                .valueOf(info.getMacAddress());
    }

    private String getIP(Context context, WifiInfo info) {
        return info == null ? null : String
                .valueOf(info.getIpAddress());
    }
}
