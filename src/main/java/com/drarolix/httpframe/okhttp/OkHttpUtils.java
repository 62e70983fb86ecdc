/*
 * Fluent HTTP helper: get() or post() starts a RequestBuilder, url and addParams collect the
 * target and parameters, build turns them into an OkHttp Request, and RequestCall.execute runs it
 * on the shared client. Parsing happens on OkHttp's thread through the callback's
 * parseNetworkResponse. Only the outcome, a result or an error, is posted to the main thread.
 */
package com.drarolix.httpframe.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.drarolix.httpframe.HttpControl;
import com.drarolix.httpframe.okhttp.callback.Callback;
import com.drarolix.httpframe.okhttp.utils.Exceptions;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's small HTTP helper: OkHttpUtils.get()/post().url(..).addParams(..).build().execute(callback).
 * The answer reaches the callback on the main thread. When the system property livemogu.server is
 * set, every request goes to that server (same path and query), as HttpControl's do.
 */
public class OkHttpUtils {

    private static OkHttpClient client;

    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    /**
     * Built once on first use and shared by every call, with the same redirecting interceptor as
     * HttpControl.
     */
    static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(HttpControl.SERVER_INTERCEPTOR).build();
        }
        return client;
    }

    public static class RequestBuilder {
        private final boolean post;
        private String url;
        /**
         * Insertion order is kept, and adding a key again replaces its value in its first place,
         * so a=1, b=2, a=3 sends a=3&b=2.
         */
        private final Map<String, String> params = new LinkedHashMap<>();

        RequestBuilder(boolean post) {
            this.post = post;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder addParams(String key, String val) {
            params.put(key, val);
            return this;
        }

        public RequestCall build() {
            if (url == null) {
                Exceptions.illegalArgument("url can not be null.");
            }
            Request.Builder request = new Request.Builder();
            if (post) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // A null value is sent as an empty field.
                    form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
                request.url(url).post(form.build());
            } else {
                // HttpUrl.get throws IllegalArgumentException on a malformed URL; parameters are
                // appended after any query the URL already has.
                HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    query.addQueryParameter(e.getKey(), e.getValue());
                }
                request.url(query.build());
            }
            return new RequestCall(request.build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public <T> void execute(final Callback<T> callback) {
            // The handler posts to the main looper, so execute can be called from any thread.
            final Handler main = new Handler(Looper.getMainLooper());
            client().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    fail(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // Non-2xx answers skip parsing and go to onError as an IOException
                        // carrying the code.
                        if (!response.isSuccessful()) {
                            throw new IOException("request failed, response's code is : " + response.code());
                        }
                        // Parsing runs here on OkHttp's thread, before the finally closes the
                        // response, so parseNetworkResponse must consume the body itself.
                        final T result = callback.parseNetworkResponse(response);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result);
                            }
                        });
                    } catch (Exception e) {
                        // Exceptions from parsing end in onError on the main thread, as network
                        // failures do through onFailure.
                        fail(call, e);
                    } finally {
                        response.close();
                    }
                }

                private void fail(final Call call, final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e);
                        }
                    });
                }
            });
        }
    }
}
