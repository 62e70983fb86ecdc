/*
 * Cordova plugin entry point that turns action strings sent from JavaScript into native work. Most
 * actions create an ITtjd handler and pass it the arguments, the callback and this plugin, and
 * that handler must reply; a few actions are answered inline. The callback of the latest call is
 * kept in a field and reused by onActivityResult and bluetooth_id_handler, so results from
 * activities or devices are delivered through whichever callback execute stored last. A new
 * execute call before a result arrives redirects that result to the newer callback.
 */
package org.apache.cordova.ttjd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.drarolix.activity.PhoneGapMainActivity;
import com.drarolix.util.CheckHasNet;
import com.valmetor.livemogu.live1.activity.HomeActivity;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ttjd extends CordovaPlugin {

    public static Ttjd mInstance = null;
    private static final String ACTION_EMAIL_RECOG = "email_recog";
    private static final String ACTION_CREDENTIAL_RECOG = "credential_recog";
    private static final String ACTION_SEMANTIC_RECOG = "semantic_recog";
    private static final String ACTION_VOICE_RECOG = "voice_recog";
    private static final String ACTION_UPLOAD_QI_NIU = "upload_qi_niu";
    private static final String ACTION_CHOOSE_CITY = "choose_city";
    private static final String ACTION_OPEN_FILE = "openfile";
    private static final String ACTION_SHARE = "share";
    private static final String ACTION_SHARE_WX = "share_wx";
    private static final String ACTION_PING_PAY = "ping_pay";
    private static final String ACTION_REALNAME_PICTURE = "realname_picture";
    private static final String ACTION_GET_ID_BY_NFC = "get_id_by_nfc";
    private static final String ACTION_GET_ID_BY_USB = "get_id_by_usb";
    private static final String ACTION_GET_ID_BY_BLUETOOTH = "get_id_by_bluetooth";
    private static final String ACTION_GET_LOCATION = "get_location";
    private static final String ACTION_OPEN_MAP = "open_map";
    private static final String ACTION_CALL = "call";
    private static final String ACTION_SMS = "sms";
    private static final String ACTION_WIFI = "wifi_information";
    public static final String ACTION_DISCONNECT_WRITE_CARD_DEVICE = "disconnect_write_card_device";
    private static final String ACTION_GET_NATIVE_VERSION = "get_native_version";
    private static final String ACTION_OPEN_RFUART = "open_rfuart";
    private static final String ACTION_SMS_CODE = "send_message_code";
    private static final String ACTION_CHAT = "im_chat";
    private static final String ACTION_CHAT_UNREAD = "im_chat_unread";
    private static final String ACTION_SELECT_WRITE_CARD_DEVICE = "select_write_card_device";
    private static final String ACTION_SEND_POWER_ON_COMMEND = "send_power_on_commend";
    private static final String ACTION_RESTART_PHONEGAP = "restart";
    private static final String ACTION_GET_CURRENT_VERSION = "get_currrent_version";
    private static final String ACTION_GET_WX_INSTILL = "get_wx_instill";
    private static final String ACTION_SEND_POWER_DOWN_COMMEND = "send_power_down_commend";
    private static final String ACTION_GET_SIM = "get_sim";
    private static final String ACTION_LOADING_FINISHED = "loading_finished";
    private static final String ACTION_GET_NET_STATUS = "get_net_status";
    private static final String ACTION_LIFE_CHECK = "life_check";
    private static final String ACTION_ST_ID_READ = "get_id_by_st_bluetooth";
    private static final String ACTION_SCAN_QRCODE = "scan_qrcode";
    private static final String ACTION_GET_LOCATION_BAIDU = "get_location_baidu";
    private static final String ACTION_SIGNATURE = "signature";
    private static final String ACTION_BROWSER_IMAGES = "browser_images";
    private static final String ACTION_STOP_NFC = "stop_nfc";
    private static final String ACTION_GOTO_CART_PAGE = "goto_cart_page";
    private static final String ACTION_CLOSE_PHONEGAP = "close_phonegap";
    private static final String ACTION_SEND_APDU_COMMEND = "send_apdu_commend";
    private static final String ACTION_TIME_REMINDER_INSERT = "time_reminder_insert";
    private static final String ACTION_TIME_REMINDER_DELETE = "time_reminder_delete";
    private static final String ACTION_TIME_REMINDER_SELECT = "time_reminder_select";
    private static final String ACTION_TIME_REMINDER_UPDATE = "time_reminder_update";

    private static final int ACTION_BLUETOOTH_REQUEST = 102;
    private static final int ACTION_REALNAME_PICTURE_REQUEST = 105;
    private static final int ACTION_NFC_REQUEST = 101;
    private static final int ACTION_LIFE_CHECK_REQUEST = 108;
    private static final int ACTION_SIGNATURE_REQUEST = 109;
    private static final int ACTION_SCAN_REQUEST = 111;

    private CallbackContext callbackContext;
    /**
     * Static counters for passed and failed life checks, shared by every plugin instance in the
     * process and never reset here; they are only written to the log on the failure path.
     */
    private static int lifeCheckPasses = 0;
    private static int lifeCheckFailures = 0;

    private byte[] mSuiJiShuShuJu;

    @Override
    public boolean execute(String action,
                           final JSONArray args,
                           final CallbackContext callbackContext) {
        // Updated on every call, so the static field always points at the instance that ran most
        // recently.
        mInstance = this;
        // Overwritten on each action, including ones answered at once, so a pending activity or
        // device result is delivered to the latest caller's callback.
        this.callbackContext = callbackContext;
        // Logs the callback id at error level for every action, whatever its kind.
        Log.e("clientid", callbackContext.getCallbackId());
        try {
            // A null action makes the String switch throw NullPointerException, which the catch
            // below swallows. An action without a case here gets no reply at all.
            switch (action) {
                case ACTION_BROWSER_IMAGES: // 原生相册
                    // The handler owns the reply from here on; this method neither waits for it
                    // nor sends one itself.
                    new BrowserImages().execute(args, callbackContext, this);
                    break;
                case ACTION_OPEN_FILE: // openfile
                    new OpenFile().execute(args, callbackContext, this);
                    break;
                case ACTION_UPLOAD_QI_NIU: // 七牛
                    new UploadQiNiu().execute(args, callbackContext, this);
                    break;
                case ACTION_CALL: // 拨打电话
                    new Call().execute(args, callbackContext, this);
                    break;
                case ACTION_SMS: // 发送短信
                    new SendSms().execute(args, callbackContext, this);
                    break;
                case ACTION_WIFI: // 获取当前wifi连接的ssid、mac、ip
                    new WifiUtils().execute(args, callbackContext, this);
                    break;
                case ACTION_CHOOSE_CITY: // 选择城市页
                    new ChooseCity().execute(args, callbackContext, this);
                    break;
                case ACTION_SEND_POWER_ON_COMMEND: // 发送权证数据 powerOn
                    // Replies at once with a fixed string, and no device is contacted here.
                    callbackContext.success("50001561");// 假
                    break;
                case ACTION_SEND_POWER_DOWN_COMMEND: // 发送权证数据 powerDown
                    callbackContext.success();// 假
                    break;
                case ACTION_VOICE_RECOG: // 语音识别
                    new VoiceRecog().execute(args, callbackContext, this);
                    break;
                case ACTION_CHAT://发送聊天消息
                    new IMChat().execute(args, callbackContext, this);
                    break;
                case ACTION_CHAT_UNREAD://未读消息
                    new IMChatUnread().execute(args, callbackContext, this);
                    break;
                case ACTION_GET_CURRENT_VERSION:
                    new CurrentVersion().execute(args, callbackContext, this);
                    break;
                case ACTION_GET_NATIVE_VERSION:
                    new NativeVersion().execute(args, callbackContext, this);
                    break;
                case ACTION_DISCONNECT_WRITE_CARD_DEVICE://断开写卡设备
                    // Only acknowledges; nothing is disconnected in this method.
                    callbackContext.success();
                    break;
                case ACTION_RESTART_PHONEGAP://重启phonegap项目
                    new Reload_phonegap().execute(args, callbackContext, this);
                    break;
                case ACTION_LOADING_FINISHED://页面首次加载结束
                    // The dialog is a shared static that may not exist yet or may already be
                    // closed, hence both checks before dismissing it.
                    if (PhoneGapMainActivity.guideDialog != null && PhoneGapMainActivity.guideDialog.isShowing()) {
                        PhoneGapMainActivity.guideDialog.dismiss();
                    }
                    callbackContext.success();
                    break;
                case ACTION_GET_SIM:
                    // Passes whatever getIMSI returns: an empty string when the lookup threw, or
                    // the subscriber id as the system reports it.
                    callbackContext.success(getIMSI());
                    break;
                case ACTION_GET_NET_STATUS:
                    callbackContext.success(CheckHasNet.checkNet(cordova.getActivity()));
                    break;
                case ACTION_GOTO_CART_PAGE: //跳转到购物车页面
                    // Moves the still-running home screen to tab index 2, then closes the Cordova
                    // activity even if the home screen was gone. No reply is sent to JavaScript.
                    if (HomeActivity.instance != null && !HomeActivity.instance.isFinishing()) {
                        HomeActivity.instance.switchTab(2);
                    }
                    cordova.getActivity().finish();
                    break;
                case ACTION_CLOSE_PHONEGAP: //关闭
                    // Closes the hosting activity without answering the callback.
                    cordova.getActivity().finish();
                    break;
            }
        } catch (Exception e) {
            // Any failure in a handler or inline branch is only printed, and the JavaScript
            // callback is left unanswered.
            e.printStackTrace();
        }
        // Returning true for every action means Cordova never reports an unknown action as
        // invalid.
        return true;
    }

    /**
     * 处理各页面返回的结果，分别回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The null check must come first so the next branch can read extras from the intent. A
        // missing intent for the photo request is reported as an error.
        if (requestCode == ACTION_REALNAME_PICTURE_REQUEST && intent == null) {
            callbackContext.error("拍照错误");
        } else if (requestCode == ACTION_REALNAME_PICTURE_REQUEST) {
            try {
                // The images extra is turned into text and parsed as a JSON array. Only
                // JSONException is caught, so missing extras are not handled here.
                JSONArray r = new JSONArray(intent.getExtras().get("images")
                        .toString());
                callbackContext.success(r);
            } catch (JSONException e) {
                callbackContext.error("拍照错误");
            }
        } else if (requestCode == ACTION_NFC_REQUEST) {
            // Any result other than RESULT_OK, including a cancel, becomes the read-failure error.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    JSONObject r = new JSONObject(intent.getExtras()
                            .get("shenfenzheng").toString());
                    callbackContext.success(r);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callbackContext.error("获取身份证信息错误");
                }
            } else {
                callbackContext.error("读取身份证信息失败");
            }
        } else if (requestCode == ACTION_LIFE_CHECK_REQUEST) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                Bundle result = intent.getBundleExtra("result");
                // getBoolean yields false when the key is absent, so a bundle without check_pass
                // goes down the failure path.
                boolean check_pass = result.getBoolean("check_pass");
                // Read before the branch, but used only on failure. That path calls
                // equalsIgnoreCase on it, so the bundle must carry mBadReason whenever check_pass
                // is false.
                String mBadReason = result.getString("mBadReason");
                if (check_pass) {
                    byte[] pic_thumbnail = result.getByteArray("pic_thumbnail");
                    byte[] pic_result = result.getByteArray("encryption");
                    // Both arrays must be present for a pass, although only the thumbnail is
                    // returned. For example, a thumbnail with a null encryption array counts as a
                    // failure and yields the generic mismatch message.
                    if (pic_thumbnail == null || pic_result == null) {
                        lifeCheckFailures++;
                        callbackContext.error("抱歉！您的动作不符合");
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // Base64.DEFAULT wraps its output with line breaks, so the img string
                            // the page receives contains newlines.
                            jsonObject.put("img", Base64.encodeToString(pic_thumbnail, Base64.DEFAULT));
                        } catch (JSONException e) {

                        }
                        callbackContext.success(jsonObject);
                        // The pass is counted only after the success reply, and only on this
                        // branch.
                        lifeCheckPasses++;
                    }
                } else {
                    lifeCheckFailures++;
                    Log.i("TTjd:lifeCheck", "成功" + lifeCheckPasses + "次");
                    Log.i("TTjd:lifeCheck", "失败" + lifeCheckFailures + "次");
                    // Each known reason code gets its own message. An unknown code falls through
                    // to the same generic mismatch text used for 003.
                    if (mBadReason.equalsIgnoreCase("001")) {
                        callbackContext.error("抱歉！请确保人脸始终在屏幕中");
                    } else if (mBadReason.equalsIgnoreCase("002")) {
                        callbackContext.error("抱歉！请确保屏幕中只有一张脸");
                    } else if (mBadReason.equalsIgnoreCase("003")) {
                        callbackContext.error("抱歉！您的动作不符合");
                    } else if (mBadReason.equalsIgnoreCase("004")) {
                        callbackContext.error("抱歉！您的照片损坏太大");
                    } else if (mBadReason.equalsIgnoreCase("005")) {
                        callbackContext.error("抱歉！您周围的环境光线过暗");
                    } else if (mBadReason.equalsIgnoreCase("006")) {
                        callbackContext.error("抱歉！您周围的环境光线过亮");
                    } else if (mBadReason.equalsIgnoreCase("007")) {
                        callbackContext.error("活检受到攻击");
                    } else if (mBadReason.equalsIgnoreCase("008")) {
                        callbackContext.error("抱歉！超时");
                    } else if (mBadReason.equalsIgnoreCase("101")) {
                        callbackContext.error("抱歉！请您保持静止不动");
                    } else {
                        callbackContext.error("抱歉！您的动作不符合");
                    }
                }
            } else {
                // A cancel, a non-OK result or a missing intent all end here as the cancel error.
                callbackContext.error("取消检测");
            }
        } else if (requestCode == ACTION_SIGNATURE_REQUEST) {
            // A non-OK result or missing intent is handled separately from a missing image: the
            // former replies with success carrying the cancel text, while the latter is an error.
            if (resultCode == Activity.RESULT_OK && intent != null) {
                String base64Str = intent.getStringExtra("img");
                if (base64Str != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("img", base64Str);
                    } catch (JSONException e) {

                    }
                    callbackContext.success(jsonObject);
                } else {
                    callbackContext.error("检测失败");
                }
            } else {
                // Cancelling the signature is sent as a success, so the page has to tell it apart
                // from a real result by the payload, which is a string rather than an object.
                callbackContext.success("取消检测");
            }
        } else if (requestCode == ACTION_SCAN_REQUEST) {

            // A RESULT_OK is expected to come with an intent, because the extra is read without a
            // null check.
            if (resultCode == Activity.RESULT_OK) {
                String result = intent.getStringExtra("QR_CODE");
                callbackContext.success(result);
            } else {
                callbackContext.error("扫描失败");
            }
        } else {
            // Request codes not matched above are left to the base plugin, so their callbacks are
            // not answered here.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Builds the dialog text from the title and each non-empty message, one per line. For example,
     * title A with msg1 null and msg2 x gives "A\nx". The dialog's own title is always the fixed
     * prompt text.
     */
    public void showMsg(String title, String msg1, String msg2) {
        String s = title;
        if (msg1 != null && msg1.length() != 0) {
            s += "\n" + msg1;
        }
        if (msg2 != null && msg2.length() != 0) {
            s += "\n" + msg2;
        }
        // The builder uses the Cordova activity, so this has to run on that activity's UI thread
        // for show() to work.
        AlertDialog.Builder builder = new AlertDialog.Builder(cordova.getActivity());
        builder.setMessage(s);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    /**
     * A Handler built without a Looper binds to the thread that created this plugin instance, and
     * handleMessage runs on that thread. Every reply goes through the shared callbackContext
     * field.
     */
    Handler bluetooth_id_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 carries card data. Codes 101, 110, -1, -2 and -3 map to fixed errors, and 200
            // carries its own message under key e. Any other code sends no reply.
            switch (msg.what) {
                case 0:
                    Bundle b = msg.getData();
                    // The array must hold at least seven entries in this fixed order, with an
                    // optional eighth for the validity period. Fewer than seven throws outside any
                    // try block.
                    String[] cardInfo = b.getStringArray("cardInfo");
                    int i = 0;
                    String name = cardInfo[i++].trim();
                    String sex = cardInfo[i++].trim();
                    String ethnic = cardInfo[i++].trim();
                    String date = cardInfo[i++].trim();
                    String address = cardInfo[i++].trim();
                    String number = cardInfo[i++].trim();
                    String danwei = cardInfo[i++].trim();

                    String qixian_str = "";
                    try {
                        // Parsing of the validity period sits inside the try, so if it is missing
                        // or malformed, yxqx stays an empty string.
                        String qixian = cardInfo[i++].trim();
                        // Spaces are removed and the text is split on dashes. For example,
                        // "20150101 - 20350101" becomes "2015.01.01-2035.01.01", and a lone
                        // "20150101" becomes "2015.01.01".
                        String[] dates = qixian.replace(" ", "").split("-");
                        if (dates.length == 1) {
                            String qixian_start = dates[0];
                            qixian_str = qixian_start.substring(0, 4) + "."
                                    + qixian_start.substring(4, 6) + "."
                                    + qixian_start.substring(6, 8);
                        } else {
                            String qixian_start = dates[0];
                            String qixian_end = dates[1];
                            // An end part shorter than seven characters is appended unchanged, so
                            // "20150101-ABC" gives "2015.01.01-ABC". Any substring that goes out
                            // of range is caught, and yxqx is left empty.
                            if (qixian_end.length() >= 7) {
                                qixian_str = qixian_start.substring(0, 4) + "."
                                        + qixian_start.substring(4, 6) + "."
                                        + qixian_start.substring(6, 8) + "-"
                                        + qixian_end.substring(0, 4) + "."
                                        + qixian_end.substring(4, 6) + "."
                                        + qixian_end.substring(6, 8);
                            } else {
                                qixian_str = qixian_start.substring(0, 4) + "."
                                        + qixian_start.substring(4, 6) + "."
                                        + qixian_start.substring(6, 8) + "-"
                                        + qixian_end;
                            }
                        }

                    } catch (Exception e) {

                    }
                    JSONObject shiming = new JSONObject();
                    try {
                        shiming.put("address", address);
                        shiming.put("cardno", number);
                        shiming.put("name", name);
                        shiming.put("gender", sex);
                        shiming.put("bron", date);
                        shiming.put("nation", ethnic);
                        shiming.put("qfjg", danwei);
                        shiming.put("yxqx", qixian_str);
                        // This requires image bytes under img in the bundle. img_length is the raw
                        // byte count before encoding, so 1024 bytes report 1024 even though the
                        // Base64 text is longer.
                        shiming.put("img", Base64.encodeToString(b.getByteArray("img"), Base64.DEFAULT));
                        shiming.put("img_length", b.getByteArray("img").length);

                        callbackContext.success(shiming);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callbackContext.error("读取信息失败");
                    }
                    break;
                case 101:
                    callbackContext.error("读取信息失败");
                    break;
                case 110:
                    callbackContext.error("打开设备失败");
                    break;
                case 200:
                    Bundle c = msg.getData();
                    String e = c.getString("e");
                    callbackContext.error(e);
                    break;
                case -1:
                    callbackContext.error("打开设备失败");
                    break;
                case -2:
                    callbackContext.error("初始化设备失败");
                    break;
                case -3:
                    callbackContext.error("读取信息失败");
                    break;
            }
        }
    };

    /**
     * Sends a blocking POST and returns the response body as text without checking the HTTP
     * status. A new client is built on each call, and IOException reaches the caller. Because it
     * blocks, it cannot run on the Android main thread.
     */
    private static String postJson(String url, String json) throws IOException {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json);

        Request request = new Request.Builder().url(url).post(body).build();
        OkHttpClient client = new OkHttpClient();
        Response response = client.newCall(request).execute();

        return response.body().string();
    }

    //获取SIM卡的IMSI码
    public String getIMSI() {
        String id = "";
        try {
            // The telephony service is taken from the application context rather than the
            // activity.
            TelephonyManager mgr = (TelephonyManager) cordova.getActivity().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            id = mgr.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }
}
