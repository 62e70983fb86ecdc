/*
 * Hosts the app's Cordova web view and decides which start page it loads. onCreate stores the
 * "url" and "get_parms" intent extras. check_permission then asks for camera, storage and coarse
 * location, one round at a time, and checks again after each grant. Once all are held, or as soon
 * as any is denied, reload_phonegap builds the start address and loads it. On each resume where
 * the static isActive flag is false and external storage is mounted, a background thread reads a
 * config code and asks an update service for a newer resource package, passing any new package to
 * UpdateVersionUtils.
 */
package com.drarolix.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolix.httpframe.okhttp.OkHttpUtils;
import com.drarolix.httpframe.okhttp.callback.StringCallback;
import com.drarolix.util.CheckHasNet;
import com.drarolix.util.FileUtils;
import com.drarolix.util.PathFactory;
import com.drarolix.util.SharePreferencesUtils;
import com.drarolix.util.UpdateVersionUtils;
import com.drarolix.util.YUtils;
import com.valmetor.livemogu.live1.R;
import com.view.dialog.GuideDialog;
import com.view.dialog.WelcomeDialog;
import com.view.progressbar.NumberProgressBar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.apache.cordova.CordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneGapMainActivity extends CordovaActivity {

    /**
     * 全局的Activity
     */
    public static PhoneGapMainActivity instance;
    /**
     * 全局的Context
     */
    public static Context baseContext;
    private static final int PERMISSION_REQUEST_CODE = 1;          //请求权限码

    private TextView tv_downLoad;
    private NumberProgressBar pb;
    private RelativeLayout rl_no_wifi;
    private NumberProgressBar pb_1;
    private LinearLayout ll_instructions;
    private TextView tv_no_sdcard;
    public static GuideDialog guideDialog;
    public static WelcomeDialog welcomeDialog;
    /**
     * Shared by all instances: set true in onResume once the update check thread starts, so later
     * resumes skip the check, and reset to false in onStop only when YUtils reports the app is in
     * the background.
     */
    public static boolean isActive = false;
    public static String code;
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //用户使用其他应用时
        if (YUtils.isApplicationBackground(this)) {
            isActive = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_phonegap);
        baseContext = this;
        instance = this;
        ll_instructions = (LinearLayout) findViewById(R.id.ll_instructions);
        tv_no_sdcard = (TextView) findViewById(R.id.tv_no_sdcard);
        rl_no_wifi = (RelativeLayout) findViewById(R.id.rl_no_wifi);
        pb_1 = (NumberProgressBar) findViewById(R.id.pb_1);
        pb = (NumberProgressBar) findViewById(R.id.pb);
        tv_downLoad = (TextView) findViewById(R.id.tv_downLoad);
        // The extras are saved before check_permission because reload_phonegap, which may run from
        // inside it, appends both values to the start address; urlParams is an instance field, so
        // it already exists at this point.
        urlParams.put("url", getIntent().getStringExtra("url"));
        urlParams.put("get_parms", getIntent().getStringExtra("get_parms"));
        /** 权限需求 */
        check_permission();
    }

    /**
     * 权限请求
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any single denial ends the permission rounds and loads the page with whatever was
        // granted; only when every requested permission was granted does check_permission run
        // again to ask for the next missing one.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                //被拒绝后不再请求，直接加载页面
                reload_phonegap();
                return;
            }
        }
        check_permission();
    }

    /**
     * 检查权限
     */
    public void check_permission() {
        int hasCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int hasWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int hasLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        // All three are requested together only when none is held; otherwise the first missing one
        // in the order camera, storage, location is requested alone, and
        // onRequestPermissionsResult calls back here for the next round. Example: camera held,
        // storage and location missing asks for storage, then for location on the following round.
        if (hasCamera != PackageManager.PERMISSION_GRANTED && hasWrite != PackageManager.PERMISSION_GRANTED && hasLocation != PackageManager.PERMISSION_GRANTED) {
            //三项权限均未授予
            ActivityCompat.requestPermissions(PhoneGapMainActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
        } else if (hasCamera != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(PhoneGapMainActivity.this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
        } else if (hasWrite != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(PhoneGapMainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        } else if (hasLocation != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(PhoneGapMainActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
        } else {
            reload_phonegap();
        }
    }

    /**
     * Full address last passed to loadUrl; rebuilt each time reload_phonegap runs.
     */
    private String baseUrl = null;
    /**
     * Holds the "url" page path and the "get_parms" query string taken from the launching intent.
     */
    public Map<String,String> urlParams = new HashMap<>();

    public void reload_phonegap() {
        String dirname = "." + getPackageName();
        // Name of the downloaded resource version folder kept in preferences; null or empty means
        // there is none.
        String current = SharePreferencesUtils.getStringValue(this, PathFactory.WWW_PATH);
        // First line of liulv.txt in internal storage; when non-empty it takes priority over both
        // the downloaded and the bundled page location.
        String startUrl = readFileLine(getFilesDir().getAbsolutePath() + File.separator + "liulv.txt");
        Log.d(TAG, "startUrl:" + startUrl);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + dirname + File.separator + current + File.separator + "www" + File.separator;
        // Base choice order: the liulv.txt line, then the downloaded www folder if it contains
        // goods.html, then the base_url_assets string resource.
        if (startUrl != null && !"".equals(startUrl)) {
            baseUrl = startUrl;
        } else {
            if (current != null && !"".equals(current)) {
                if (FileUtils.fileIsExists(path + "goods.html")) {
                    baseUrl = "file:///" + path;
                } else {
                    baseUrl = getResources().getString(R.string.base_url_assets);
                }
            } else {
                baseUrl = getResources().getString(R.string.base_url_assets);
            }
        }
        baseUrl = baseUrl+urlParams.get("url")+"?"+urlParams.get("get_parms");
        /** 加载页面 */
        loadUrl(baseUrl);

        // When checkNet returns 0, the guide dialog is closed after a three-second wait on a
        // separate thread, so the sleep does not hold up the main thread.
        if (CheckHasNet.checkNet(this) == 0) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (guideDialog != null && guideDialog.isShowing()) {
                        guideDialog.dismiss();
                    }
                }
            }.start();
        }
    }

    /**
     * 获取code
     */
    @Override
    protected void onResume() {
        super.onResume();
        // isActive is set right after starting the thread, not after the request finishes, so a
        // second quick resume does not start another check.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !isActive) {
            new Thread() {
                @Override
                public void run() {
                    // Read on a worker thread because it reads from the file system.
                    String code = FileUtils.readConfigFile(PhoneGapMainActivity.this);
                    Log.e("http", "getUpLoadCode(code)" + code);
                    getUpLoadCode(code);
                }
            }.start();
            isActive = true;
        }
    }

    /**
     * 升级包请求(资源)
     */
    private void getUpLoadCode(String code) {
        String url = "http://update.example/phonegap/find_latest_version";
        Log.e("http", "getUpLoadCode(code)：url" + url);
        // Posts the config code, the fixed platform "android" and the installed app version;
        // onError only logs, so a failed check leaves the current resources as they are.
        OkHttpUtils.post().url(url)
                .addParams("code", code)
                .addParams("platform", "android")
                .addParams("native_version", UpdateVersionUtils.getVersion(this))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e) {
                Log.e("http", "getUpLoadCode(code)" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Log.e("http", "getUpLoadCode(code) onResponse");
                Log.e("http", "getUpLoadCode(code) onResponse:" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject result = object.getJSONObject("result");
                    // A missing has_new counts as "false"; only the exact string "true" starts an
                    // update, and any other value is ignored.
                    String has_new = result.optString("has_new", "false");
                    if (!has_new.equals("false")) {
                        //判断是否有最新版本
                        if (has_new.equals("true")) {
                            final JSONObject json_version_info = result.getJSONObject("version_info");
                            // The download address is null when version_info has no url; it is
                            // passed on unchanged.
                            final String url = json_version_info.optString("url", null);
                            Log.e("http", "getUpLoadCode(code) onResponse:" + url);
                            // Package processing runs on its own thread with the application
                            // context, so it does not depend on this activity staying alive.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //判断资源更新到哪个目录
                                    UpdateVersionUtils.resProcessWithWWW(getApplicationContext(), true, url, json_version_info);
                                }
                            }).start();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply, or one without result or version_info, is only logged and
                    // nothing is updated.
                    e.printStackTrace();
                    Log.e("http", "getUpLoadCode(code) onResponse:" + e.getMessage());
                }

            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

    }

    /**
     * 读取txt文件
     */
    public static String readFileLine(String path) {
        // Returns the first line with any carriage return or line feed removed, or null when the
        // file does not exist, is empty, or cannot be read.
        String lineTxt = null;
        BufferedReader br = null;
        File file = new File(path);
        if (file.exists()) {
            try {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
                lineTxt = br.readLine();
                if (lineTxt != null) {
                    lineTxt = lineTxt.replace("\r", "").replace("\n", "");
                }
            } catch (FileNotFoundException e) {
                lineTxt = null;
            } catch (UnsupportedEncodingException e) {
                lineTxt = null;
            } catch (IOException e) {
                lineTxt = null;
            } finally {
                // Once opened, the reader is closed in finally on every path; a failed close only
                // prints its stack trace.
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return lineTxt;
    }
}
