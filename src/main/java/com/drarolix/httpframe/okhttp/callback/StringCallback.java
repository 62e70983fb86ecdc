package com.drarolix.httpframe.okhttp.callback;

import okhttp3.Response;

/**
 * Hands the body over as text.
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }
}
