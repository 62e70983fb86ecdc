/*
 * Unpacks zip archives from app assets, a file path or a stream onto disk, and downloads a zipped
 * web bundle with OkHttpUtils to swap it in as the active content version. Every extraction path
 * resolves entry names through entryFile, which rejects any entry whose canonical path leaves the
 * target directory. downLoadZip relies on MyApplication.PATH_NO_LINE being set beforehand. Its
 * response callback unzips the bundle, deletes the previous version folder, records the new folder
 * name in preferences and reloads the PhoneGap view. A background thread then clears every other
 * entry under the root folder.
 */
package com.drarolix.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.drarolix.activity.PhoneGapMainActivity;
import com.drarolix.application.MyApplication;
import com.drarolix.httpframe.okhttp.OkHttpUtils;
import com.drarolix.httpframe.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;

import org.json.JSONObject;

public class ZipUtils {

    private static final String TAG = "ZipUtils";
    private static final int BUFF_SIZE = 1024 * 1024; // 1M Byte

    /**
     * 解压assets的zip压缩文件到指定目录
     *
     * @param context
     * @param assetName    压缩文件名
     * @param outputDirectory  解压后的文件存放的目录
     * @param isReWrite  是否覆盖
     */
    public static void unZip(Context context, String assetName, String outputDirectory, boolean isReWrite) {

        try {
            // 创建解压目标目录
            File file = new File(outputDirectory);
            // 如果目标目录不存在，则创建
            if (!file.exists()) {
                file.mkdirs();
            }
            // 打开压缩文件
            InputStream inputStream = context.getAssets().open(assetName);
            ZipInputStream zipInputStream = new ZipInputStream(inputStream);

            // 读取一个进入点
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            // 使用1Mbuffer
            byte[] buffer = new byte[BUFF_SIZE];
            // 解压时字节计数
            int length = 0;

            // 如果进入点为空说明已经遍历完所有压缩包中文件和目录
            while (zipEntry != null) {
                //如果是一个目录
                if (zipEntry.isDirectory()) {
                    String name = zipEntry.getName();
                    // Directory entries use mkdir, not mkdirs, so the parent must already exist,
                    // which holds only when the archive lists parent directories before their
                    // children.
                    file = entryFile(outputDirectory, name);
                    //文件需要覆盖或者是文件不存在
                    if (isReWrite || !file.exists()) {
                        file.mkdir();
                    }
                } else {
                    //如果是文件
                    file = entryFile(outputDirectory, zipEntry.getName());
                    //文件需要覆盖或者文件不存在，则解压文件
                    if (isReWrite || !file.exists()) {
                        // With isReWrite false an existing file is left untouched and its data is
                        // skipped when getNextEntry moves on; with true, FileOutputStream
                        // truncates the old content.
                        file.createNewFile();
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        while ((length = zipInputStream.read(buffer)) > 0) {
                            fileOutputStream.write(buffer, 0, length);
                        }
                        fileOutputStream.close();
                    }
                }
                //定位到下一个文件入口
                zipEntry = zipInputStream.getNextEntry();
            }
            // Any IOException, including an entry rejected by entryFile, is only printed;
            // extraction stops at that entry and earlier files stay written.
            zipInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns false when the file is absent or cannot be opened, and otherwise whatever the stream
     * overload returns; the empty catch means an open failure is not logged.
     */
    public static boolean  unZip(String zipFileString, String outPathString) {
        boolean isSUcess = false;
        try {
            boolean isExists = FileUtils.fileIsExists(zipFileString);
            if(isExists == true){
                InputStream inputStream = new FileInputStream(zipFileString);
                isSUcess = ZipUtils.unZip(inputStream, outPathString);
            }
        } catch (IOException e) {
        }
        return isSUcess;
    }
    /**
     * 解压一个压缩文档 到指定位置
     * @param inputStream 压缩包的输入流
     * @param outPathString 指定的路径
     */
    public static boolean  unZip(InputStream inputStream, String outPathString) {
        // Set to true only after every entry is written and the stream closed; any IOException
        // leaves it false, possibly after some files were already extracted.
        boolean isSUcess = false;
        try {
            ZipInputStream inZip = new ZipInputStream(inputStream);
            ZipEntry zipEntry;
            String szName = "";
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                Log.d(TAG, "unzipping file: " + szName);

                // 目录由文件的父目录创建，这里只处理文件
                if (!zipEntry.isDirectory()) {
                    Log.d(TAG, szName + "is a normal file");

                    File file = entryFile(outPathString, szName);
                    // Creating the parent chain here lets directory entries be skipped and entries
                    // appear in any order; an existing file is overwritten because
                    // FileOutputStream truncates it.
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = inZip.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                    out.close();
                }
            }
            inZip.close();
            isSUcess = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isSUcess;
    }

    /**
     * name is the timestamp folder chosen by the caller; it and context are final because the
     * anonymous callback and thread read them after this method returns.
     */
    public static void downLoadZip(final Context context, String url, final String name, JSONObject json_version_info) {
        final String dirname = "." + context.getPackageName();
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(MyApplication.PATH_NO_LINE, "www.zip") {
                             @Override
                             public void onError(Call call, Exception e) {
                                 Log.e(TAG, "Zip_Download_onError :" + e.getMessage());
                             }

                             @Override
                             public void inProgress(float progress) {

                             }

                             @Override
                             public void onResponse(File reponse) {
                                 Log.e(TAG, "onResponse :" + reponse.getAbsolutePath());
                                 boolean isZipSuccess;
                                 // The previous folder name is read before the new one is stored
                                 // so it can be deleted after a successful unzip; when it is null
                                 // or empty no old folder is touched.
                                 String versionPath = SharePreferencesUtils.getStringValue(context, PathFactory.WWW_PATH);
                                 isZipSuccess = unZip(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + dirname + File.separator
                                         + name + File.separator + "www.zip", Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + dirname + File.separator + name);
                                 Log.e(TAG, "onResponse_unzip :" + isZipSuccess);
                                 // On a failed unzip nothing below runs, so the old version stays
                                 // active and the downloaded archive stays on disk.
                                 if (isZipSuccess == true) {
                                     if (!TextUtils.isEmpty(versionPath)) {
                                         FileUtils.delete(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + dirname + File.separator + versionPath));
                                         if (FileUtils.fileIsExists(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + dirname + File.separator + versionPath + File.separator + "www")) {
                                             FileUtils.deleteFile(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + dirname + File.separator + versionPath + File.separator + "www");

                                         }
                                     }
                                     FileUtils.deleteFile(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + dirname + File.separator + name + File.separator + "www.zip");
                                     SharePreferencesUtils.setStringValue(context, PathFactory.WWW_PATH, String.valueOf(name));
                                     PhoneGapMainActivity.instance.reload_phonegap();
                                     YUtils.showToast(context, "版本已更新");
                                     new Thread(new Runnable() {
                                         @Override
                                         public void run() {
                                             String rootName = "." + context.getPackageName();
                                             File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + rootName);
                                             String[] f = fileDir.list();
                                             for (int i = 0; i < f.length; i++) {
                                                 System.out.println(f[i]);
                                                 if (!f[i].equals(name)) {
                                                     deleteDir(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + rootName + File.separator + f[i]));
                                                 }
                                             }
                                         }
                                     }).start();
                                 }
                             }
                         }
                );
    }

    /**
     * Resolves an entry name against the target directory and throws IOException if its canonical
     * path lands outside it; for target /a/b, entry x/y.txt gives /a/b/x/y.txt and passes, while
     * ../c.txt gives /a/c.txt and is rejected.
     */
    private static File entryFile(String outputDirectory, String entryName) throws IOException {
        String basePath = new File(outputDirectory).getCanonicalPath();
        File file = new File(outputDirectory + File.separator + entryName);
        String path = file.getCanonicalPath();
        // Appending the separator keeps a sibling such as /a/bc from passing as a child of /a/b;
        // the equals test still accepts an entry that resolves to the target itself.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!path.equals(basePath) && !path.startsWith(prefix)) {
            throw new IOException("Zip entry outside target directory: " + entryName);
        }
        return file;
    }

    /**
     * Deletes depth-first so each directory is empty before its own delete, while a plain file
     * skips the loop and is deleted directly. Returns false at the first child that cannot be
     * removed, leaving the remaining children and the directory in place.
     */
    private static boolean deleteDir(File dir) {
        //删除目录
        if (dir.isDirectory()) {
            String[] children = dir.list();
            //递归删除目录中的子目录下
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，删除
        return dir.delete();
    }

}
