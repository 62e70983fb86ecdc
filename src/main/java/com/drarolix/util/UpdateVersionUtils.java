package com.drarolix.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.drarolix.activity.PhoneGapMainActivity;
import com.drarolix.application.MyApplication;

import java.io.File;

import org.json.JSONObject;

public class UpdateVersionUtils {

    public static void resProcessWithWWW(Context context, boolean isUpdata, String url, JSONObject json_version_info) {
        Log.e("http", "getUpLoadCode(code) resProcessWithWWW:" + Environment.getExternalStorageState());
        String pathname = "." + context.getPackageName();
        // The current millisecond time becomes the folder name for this content version, so each
        // run yields a fresh directory; for package com.example.app and a value of 123456 the
        // folder is <external>/.com.example.app/123456.
        String uf = String.valueOf(System.currentTimeMillis());
        if (isUpdata) {
            MyApplication.PATH_BASE = PathFactory.getExtraRootPath(context);
            MyApplication.PATH = PathFactory.getCurrentPathByTimeline(context, uf);
            // Must be set before downLoadZip runs, because its FileCallBack takes PATH_NO_LINE as
            // the destination directory when the request is built.
            MyApplication.PATH_NO_LINE = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + pathname + File.separator + uf;
            FileUtils.createSDCardDir(pathname);
            FileUtils.createDir(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + PathFactory.getExtraRootPathName(context), String.valueOf(uf));
            FileUtils.createDir(MyApplication.PATH, "files");
            ZipUtils.downLoadZip(context, url, uf, json_version_info);
        } else {
            MyApplication.PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + pathname + File.separator + uf + File.separator;
            MyApplication.PATH_BASE = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + pathname + File.separator;
            MyApplication.PATH_NO_LINE = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + pathname + File.separator + uf;
            // An archive left in the root folder is unpacked into the new timestamp folder; if it
            // is missing or the unzip fails, nothing is saved or reloaded, although the three
            // paths have already been overwritten.
            boolean isExists = FileUtils.fileIsExists(MyApplication.PATH_BASE + "www.zip");
            if (isExists == true) {
                boolean zipSUcess = ZipUtils.unZip(MyApplication.PATH_BASE + "www.zip", MyApplication.PATH_NO_LINE);
                if (zipSUcess == true) {
                    SharePreferencesUtils.setStringValue(context, PathFactory.WWW_PATH, String.valueOf(uf));
                    PhoneGapMainActivity.instance.reload_phonegap();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileUtils.deleteFile(MyApplication.PATH_BASE + "www.zip");
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * 获取apk的版本号 currentVersionCode
     *
     * @param ctx
     * @return
     */
    public static int getVersionCode(Context ctx) {
        // Falls back to 0 when the package lookup throws NameNotFoundException.
        int version = 0;
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


    /**
     * 获取版本号名称
     *
     * @param context
     * @return
     */
    public static String getVersion(Context context) {


        // Stays null when the lookup fails, so callers must handle a null name.
        String version = null;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
