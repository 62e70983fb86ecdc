/*
 * File-download callback: parseNetworkResponse streams the body into destFileDir/destFileName on
 * OkHttp's thread and posts progress to inProgress on the main thread. The finished File then
 * reaches onResponse.
 */
package com.drarolix.httpframe.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves the body as destFileDir/destFileName (the folder is made if missing) and hands over the file.
 */
public abstract class FileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        ResponseBody body = response.body();
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        Handler main = new Handler(Looper.getMainLooper());
        long total = body.contentLength();
        long sum = 0;
        byte[] buf = new byte[8192];
        InputStream in = body.byteStream();
        // FileOutputStream truncates an existing file of the same name, so each download replaces
        // it.
        FileOutputStream out = new FileOutputStream(file);
        try {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                // Fraction read so far: 8192 of 16384 bytes gives 0.5, and an unknown length (-1)
                // or zero reports 0 throughout.
                final float progress = total > 0 ? sum * 1.0f / total : 0;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress);
                    }
                });
            }
            out.flush();
        } finally {
            out.close();
            // Only the stream is closed here; RequestCall closes the response itself after this
            // returns.
            in.close();
        }
        return file;
    }
}
