/*
 * Downloads files over HTTP, one background thread per URL, delivering progress, success and
 * failure on the main thread. The tasks map, keyed by URL, is the shared state: download adds the
 * thread, and whichever of completion, failure or cancel removes the entry first decides the
 * outcome. fetch checks the map after each read, so cancel stops the loop, and the catch deletes
 * the partial file.
 */
package com.drarolix.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 文件(安装包)下载：每个地址一个后台线程，进度与结果在主线程回调，cancel 按地址停止并删掉半截文件。
 */
public class DownloadManager {

    public interface DownloadListener {
        void onProgress(long downloaded, long total);

        void onSuccess(File file);

        void onFailure(String url, Exception e);
    }

    private static DownloadManager instance;
    private final Map<String, Thread> tasks = new ConcurrentHashMap<String, Thread>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void download(final String url, final File target, final DownloadListener listener) {
        Thread task = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, target, listener);
                    // Success is reported only if the entry is still present; a cancel that
                    // removed it first suppresses the callback.
                    if (tasks.remove(url) != null) {
                        post(new Runnable() {
                            public void run() {
                                listener.onSuccess(target);
                            }
                        });
                    }
                } catch (final Exception e) {
                    // Any failure, including the cancelled check in fetch, removes the partly
                    // written file.
                    target.delete();
                    if (tasks.remove(url) != null) {
                        post(new Runnable() {
                            public void run() {
                                listener.onFailure(url, e);
                            }
                        });
                    }
                }
            }
        });
        // Registered before start so that fetch's first cancel check finds the entry.
        tasks.put(url, task);
        task.start();
    }

    private void fetch(String url, File target, final DownloadListener listener) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any non-2xx status fails: 204 / 100 is 2 and passes, while 304 / 100 is 3 and
            // throws.
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // HttpURLConnection reports -1 when the length is unknown, and that value goes to
            // onProgress as the total.
            final long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (!tasks.containsKey(url)) {
                        throw new IOException("cancelled");
                    }
                    out.write(buf, 0, n);
                    done += n;
                    final long d = done;
                    // One progress post per chunk of up to 8192 bytes, carrying the running total
                    // copied into d.
                    post(new Runnable() {
                        public void run() {
                            listener.onProgress(d, total);
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    /** 停止该地址的下载，不再回调 */
    public void cancel(String url) {
        Thread task = tasks.remove(url);
        if (task != null) {
            task.interrupt();
        }
    }
}
