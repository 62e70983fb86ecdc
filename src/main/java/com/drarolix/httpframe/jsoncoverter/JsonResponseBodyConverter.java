/*
 * Retrofit response converter that reads the whole body as text and parses it into a JSONObject,
 * which is then cast to T.
 */
package com.drarolix.httpframe.jsoncoverter;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

//自定义解析
final class JsonResponseBodyConverter<T> implements
        Converter<ResponseBody, T> {
    @Override
    public T convert(ResponseBody value) throws IOException {
        JSONObject jsonObject=null;
        // A JSONException is swallowed, so a body that is not a JSON object converts to null.
        try {
            jsonObject = new JSONObject(value.string());

        } catch (JSONException e) {
        }

        return (T) jsonObject;
    }
}
