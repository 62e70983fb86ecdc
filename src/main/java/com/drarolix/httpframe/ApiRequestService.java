/*
 * Wraps the Retrofit service built by HttpControl in a process-wide singleton, and every method
 * returns a Call that the caller still has to execute or enqueue. The fixed endpoints pass their
 * arguments straight through. The generic get and post helpers first add the current session id
 * from MySelfInfo to the parameters, then delegate to the path-based ServiceAPI methods.
 */
package com.drarolix.httpframe;

import android.content.Context;

import com.drarolix.constants.Converts;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * api请求服务
 */
public class ApiRequestService {

    private ServiceAPI mService;
    private Context mContext;
    private static ApiRequestService apiRequestService;

    /**
     * The first call's context is kept for the life of the instance, and the context passed in
     * later calls is ignored.
     */
    public static ApiRequestService getInstance(Context context) {
        if (apiRequestService == null) {
            apiRequestService = new ApiRequestService(context);
        }
        return apiRequestService;
    }
    private ApiRequestService(Context context) {
        mService = HttpControl.getInstance(context).create(ServiceAPI.class);
        mContext = context;
    }


    public Call<JSONObject> check_app_version(int code) {
        return mService.check_app_version(Converts.APP_PLATFORM, code);
    }

    public Call<JSONObject> start_app() {
        return mService.start_app();
    }

    public Call<JSONObject> login(String tel, String pass) {
        return mService.login(tel, pass);
    }

    /**
     * Changes the caller's map in place, adding sessionid only when a session id exists; a null
     * map is handed on without one.
     */
    public Call<JSONObject> post(String path,Map<String, String> params) {
        if(params!=null&&MySelfInfo.getInstance().getSessionId()!=null){
            params.put("sessionid", MySelfInfo.getInstance().getSessionId());
        }
        return mService.post(path,params);
    }

    public Call<JSONObject> get(String path,Map<String, String> params) {
        if(params!=null&&MySelfInfo.getInstance().getSessionId()!=null){
            params.put("sessionid", MySelfInfo.getInstance().getSessionId());
        }

        return mService.get(path,params);
    }
    /**
     * Builds its own map, so the session id is attached whenever one is set, even when there are
     * no other parameters.
     */
    public Call<JSONObject> get(String path) {
        Map<String ,String> params=new HashMap<>();
        if(MySelfInfo.getInstance().getSessionId()!=null){
            params.put("sessionid", MySelfInfo.getInstance().getSessionId());

        }

        return mService.get(path,params);
    }
}
