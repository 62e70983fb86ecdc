// Stand-in for the Qiniu Android SDK's UploadManager. Qiniu's cloud can't be reached here, so the bytes go
// with their key and token to the stand-in server (POST <livemogu.server>qiniu/upload), which stores and
// serves them; its status and JSON answer reach the handler on the main thread, as the SDK delivers them.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.drarolix.constants.Converts;
import com.qiniu.android.http.ResponseInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public final class UploadManager {

    public void put(final File file, final String key, final String token,
                    final UpCompletionHandler handler, final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data;
                try (InputStream in = new FileInputStream(file)) {
                    data = readAll(in);
                } catch (Exception e) {
                    deliver(handler, options, key, new ResponseInfo(-3), null);
                    return;
                }
                send(data, key, token, handler, options);
            }
        }).start();
    }

    public void put(final byte[] data, final String key, final String token,
                    final UpCompletionHandler handler, final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(data, key, token, handler, options);
            }
        }).start();
    }

    private static void send(byte[] data, String key, String token, UpCompletionHandler handler,
                             UploadOptions options) {
        String base = System.getProperty("livemogu.server", Converts.BASEURL + "/");
        try {
            URL url = new URL(base + "qiniu/upload?key=" + URLEncoder.encode(String.valueOf(key), "UTF-8")
                    + "&token=" + URLEncoder.encode(String.valueOf(token), "UTF-8"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data);
            }
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            String body = in == null ? "" : new String(readAll(in), "UTF-8");
            JSONObject json = null;
            try {
                json = new JSONObject(body);
            } catch (Exception ignored) {
            }
            deliver(handler, options, key, new ResponseInfo(code), json);
        } catch (Exception e) {
            deliver(handler, options, key, new ResponseInfo(-1), null);
        }
    }

    private static void deliver(final UpCompletionHandler handler, final UploadOptions options,
                                final String key, final ResponseInfo info, final JSONObject json) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Progress is reported only once here, at 1.0 and only after a 200 status, while
                // the Qiniu SDK reports the share sent as the upload goes on.
                if (info.statusCode == 200 && options != null && options.progressHandler != null) {
                    options.progressHandler.progress(key, 1.0);
                }
                handler.complete(key, info, json);
            }
        });
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
