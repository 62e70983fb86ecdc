/*
 * Declares the Retrofit endpoints, each returning a Call with a JSONObject body. Four fixed
 * endpoints cover the version check, app start, login and registration. Two generic methods take
 * the path as an encoded segment and the parameters as a query map for get or as form fields for
 * post.
 */
package com.drarolix.httpframe;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 请求服务接口API
 */
public interface ServiceAPI {


    @GET("/nsp/app/check_app_version")
    Call<JSONObject> check_app_version(@Query("platform")String platform, @Query("code")int code);
    @GET("/nsp/sys/start_app")
    Call<JSONObject> start_app();
    /**
     * Form-encoded POST, so tel and password travel as body fields rather than in the query
     * string.
     */
    @FormUrlEncoded
    @POST("/nsp/sys/login")
    Call<JSONObject> login(@Field("tel")String tel, @Field("password")String password);
    @FormUrlEncoded
    @POST("/nsp/sys/reg_user")
    Call<JSONObject> register(@Field("tel")String tel, @Field("password")String password, @Field("code")String code, @Field("name")String name);





    // 通用get方法
    @GET("{path}")
    Call<JSONObject> get(@Path(value = "path",encoded = true) String path, @QueryMap Map<String, String> params);

    // 通用post方法
    @FormUrlEncoded
    @POST("{path}")
    Call<JSONObject> post(@Path(value = "path",encoded = true) String path, @FieldMap Map<String, String> params);


}
