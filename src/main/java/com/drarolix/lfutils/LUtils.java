/*
 * Static helpers for the UI layer: reading the app's version name, version code and package name,
 * throttling repeated clicks, showing short or long toasts, copying text to the clipboard, and
 * showing a confirm/cancel dialog. The only shared state is the last-click timestamp used by the
 * double-click check. The toast overloads for HttpResult and Throwable pick their message in a
 * fixed order, so callers can pass a raw result or failure without checking it first.
 */
package com.drarolix.lfutils;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drarolix.httpframe.HttpResult;
import com.valmetor.livemogu.live1.R;

import org.json.JSONObject;

public class LUtils {
    /**
     * Time of the last accepted click in milliseconds; it is static, so a click anywhere within
     * 500 ms of another accepted click counts as a double click.
     */
    private static long lastClickTime;
    private static final String MSG_SERVER_ERROR = "服务器异常，请稍候重试";

    /**
     * 获得版本名字
     */

    public static String GetVersion(Context context) {
        // Falls back to "Unknown" if the package manager cannot find the app's own package.
        String version = "Unknown";
        try {
            PackageInfo manager = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = manager.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }

        return version;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 获得版本号
     */
    public static int GetVersionCode(Context context) {
        // Returns 0 when the package lookup fails.
        int version = 0;
        try {
            PackageInfo manager = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = manager.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }

        return version;
    }

    public static String GetPackageName(Context context) {


        return context.getPackageName();

    }

    /**
     * Rejected clicks do not update the timestamp, so the window is measured from the last
     * accepted click: clicks at t, t+300 and t+600 ms return false, true, false.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Ignores a null context and null or empty text, so callers can pass optional messages
     * directly.
     */
    public static void sToast(Context context,String text){
        if(context==null||text==null||"".equals(text)){
            return;
        }
        Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
    }
    /**
     * Prefers the envelope message and looks for a message inside the result object only when that
     * one is empty; if both are empty, nothing is shown.
     */
    public static void sToast(Context context,HttpResult result){
        if(context==null||result==null){
           return;
        }
        String msg=null;
        if(!TextUtils.isEmpty(result.getMessage())){
            msg= result.getMessage();
        }else if(result.getResult()!=null&&!TextUtils.isEmpty(result.getResult().optString("message"))){
            msg= result.getResult().optString("message");
        }
        if(msg!=null){
            Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Only the context is checked here, so the text is passed to the toast as given.
     */
    public static void lToast(Context context,String text){
        if(context==null){
            return;
        }
        Toast.makeText(context,text,Toast.LENGTH_LONG).show();
    }
    /**
     * Returns the server-error text only for a null object; a non-null object with no message key
     * gives an empty string.
     */
    public static String filterMsg(JSONObject result){
        return result!=null?result.optString("message"):MSG_SERVER_ERROR;
    }
    /**
     * Socket-closed and canceled failures show nothing, and timeouts get their own message.
     * Everything else, including a null throwable or one with no message, gets the generic
     * connection-failure string resource.
     */
    public static void sToast(Context context,Throwable t){
        if(context==null){
            return;
        }
        if(t!=null){
            try {
                if(t.getMessage()!=null&&t.getMessage().contains("Socket closed")){
                    return;
                }
                if(t.getMessage().contains("Canceled")){
                    return;
                }
                if(t.getMessage().contains("timeout")){
                    Toast.makeText(context,"请求超时，请稍后重试",Toast.LENGTH_SHORT).show();
                    return;
                }
            }catch (Exception e){

            }
        }
        Toast.makeText(context,R.string.connect_failure_toast,Toast.LENGTH_SHORT).show();

    }
    public static void lToast(Context context,int text){
        if(context==null){
            return;
        }
        Toast.makeText(context,text,Toast.LENGTH_LONG).show();
    }



    /**
     * Maps null to an empty string so the result can be used without a null check.
     */
    public static String checkStr(String param){
        if(param ==null)
            return "";
        return param;
    }

    /**
     * Installs a long-press listener that highlights the view and copies its current text. Setup
     * is skipped when the text is null or equals "" at call time, and the listener returns false,
     * so it does not consume the long press.
     */
    public static void getTextviewCopy(final TextView tx, final Context ct ){
            if(tx.getText()==null||tx.getText().equals("")){
                return;
            }
            tx.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    tx.setBackgroundColor(ct.getResources().getColor(R.color.divider_color));
                    clipboardCopyText(ct, tx.getText().toString());
                    return false;
                }
            });
    }
    /**
     * Writes the text through the text clipboard API first, then again through one of two
     * clipboard APIs chosen by SDK level, and finally shows a confirmation toast.
     */
    public static void clipboardCopyText(Context context,String text){

        android.text.ClipboardManager clipboard = (android.text.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        if(clipboard != null){
            clipboard.setText(text);
        }
        if(getSDKVersionNumber()>= Build.VERSION_CODES.HONEYCOMB){
            android.text.ClipboardManager copy;
            copy = (android.text.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            copy.setText(text);
        } else {
            android.content.ClipboardManager copy;
            copy = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, text);
            copy.setPrimaryClip(clip);
        }
        LUtils.sToast(context,"复制到剪切板");
    }
    /**
     * Reads the SDK level from the string field Build.VERSION.SDK and returns 0 if it does not
     * parse as an integer.
     */
    public static int getSDKVersionNumber() {

        int sdkVersion;
        try {

            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
            } catch (NumberFormatException e) {

        sdkVersion = 0;
        }
        return sdkVersion;

    }
    /**
     * The positive button runs the caller's listener, while the negative button's listener is
     * empty, so cancel just dismisses the dialog.
     */
    public static void showAlertDialog(Context context,String title,String msg,DialogInterface.OnClickListener listener) {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(context);
        normalDialog.setTitle(title);
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("确定",
                listener);
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        normalDialog.show();

    }
}
