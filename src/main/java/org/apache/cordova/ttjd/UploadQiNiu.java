/*
 * Uploads a Base64-encoded payload as bytes with the Qiniu Android SDK. Arguments are read on the
 * Cordova thread pool, so the decoding and the start of the upload happen off the WebView thread.
 * args[0] holds the data and args[1] an object whose params supply the key and token. The
 * JavaScript callback succeeds only when the upload response carries a non-empty hash.
 */
package org.apache.cordova.ttjd;

import android.text.TextUtils;
import android.util.Base64;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.model.FileBean;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadQiNiu implements ITtjd {

    @Override
    public void execute(final JSONArray args,
                        final CallbackContext callbackContext, CordovaPlugin cordovaPlugin) throws Exception {
        cordovaPlugin.cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // args[1] must be a JSON object. If an index is missing, the JSONException is
                    // only printed and the page never gets a reply.
                    JSONObject jsonObject = (JSONObject) args.get(1);
                    FileBean fileBean = new FileBean();
                    // optInt and optString fall back to 0 and an empty string. These two values
                    // are stored in the bean but are not read by uploadQiniu.
                    fileBean.setFileid(jsonObject.optInt("fileid"));
                    fileBean.setPosturl(jsonObject.optString("posturl"));

                    FileBean.ParamsBean paramsBean = new FileBean.ParamsBean(jsonObject.optJSONObject("params"));
                    fileBean.setParams(paramsBean);
                    uploadQiniu(Base64.decode(args.getString(0), Base64.DEFAULT), fileBean, callbackContext);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void uploadQiniu(byte[] data, FileBean fileBean, final CallbackContext callbackContext) {
        // A fresh UploadManager is created for each upload, and only the key and token from params
        // are used.
        UploadManager uploadManager = new UploadManager();
        FileBean.ParamsBean paramsBean = fileBean.getParams();
        String key = paramsBean.getKey();
        String token = paramsBean.getToken();
        uploadManager.put(data, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String fileid, ResponseInfo info,
                                         JSONObject res) {
                        // A null response or a missing or empty hash is reported as an error with
                        // an empty message.
                        if (res != null) {
                            //不为空，且不为null
                            if (!TextUtils.isEmpty(res.optString("hash"))) {
                                callbackContext.success();
                            } else {
                                callbackContext.error("");
                            }
                        } else {
                            callbackContext.error("");
                        }
                    }
                }, null);
    }
}
