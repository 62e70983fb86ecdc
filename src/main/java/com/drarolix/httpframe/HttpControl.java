/*
 * Builds the single Retrofit client that the app's service interfaces come from: OkHttp with
 * SERVER_INTERCEPTOR, base URL Converts.BASEURL, responses parsed through JsonConverterFactory,
 * and callbacks posted to the main looper. OkHttpUtils shares the same interceptor, so one system
 * property redirects both request paths.
 */
package com.drarolix.httpframe;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drarolix.constants.Converts;
import com.drarolix.httpframe.jsoncoverter.JsonConverterFactory;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * Retrofit客户端：基址 Converts.BASEURL，响应交给 JsonResponseBodyConverter，回调在主线程。
 * 系统属性 livemogu.server（如 http://127.0.0.1:8080/）设置后，所有请求（包括自带主机名的请求）都发往该服务器。
 */
public class HttpControl {

    public static final String SERVER_PROPERTY = "livemogu.server";

    /** Sends each request to the server that livemogu.server names, keeping its path and query. */
    public static final Interceptor SERVER_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The property is read on every request, so setting or clearing it takes effect
            // without rebuilding the client; an unparsable value yields null and leaves the
            // request unchanged.
            String server = System.getProperty(SERVER_PROPERTY);
            HttpUrl to = server == null ? null : HttpUrl.parse(server);
            if (to != null) {
                request = request.newBuilder().url(request.url().newBuilder()
                        .scheme(to.scheme()).host(to.host()).port(to.port()).build()).build();
            }
            return chain.proceed(request);
        }
    };

    private static HttpControl instance;
    private final Retrofit retrofit;

    public static synchronized HttpControl getInstance(Context context) {
        if (instance == null) {
            instance = new HttpControl();
        }
        return instance;
    }

    private HttpControl() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(SERVER_INTERCEPTOR).build();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(Converts.BASEURL)
                .client(client)
                .addConverterFactory(JsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Retrofit hands each enqueue callback here, so it runs on the main
                        // thread.
                        mainHandler.post(command);
                    }
                })
                .build();
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
