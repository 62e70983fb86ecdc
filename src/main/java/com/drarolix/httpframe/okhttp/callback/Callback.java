package com.drarolix.httpframe.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * An answer to an OkHttpUtils request: parseNetworkResponse runs on OkHttp's thread, the other
 * methods on the main thread.
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);

    /** progress from 0 to 1 while a body is read */
    public void inProgress(float progress) {
    }
}
