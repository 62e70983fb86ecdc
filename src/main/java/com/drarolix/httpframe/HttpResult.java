/*
 * Parses the server's JSON envelope into typed fields: a status code, a success flag, a message, a
 * dialog flag, and a result that may be an object, an array or a plain integer. Every field starts
 * with a default, so a missing key or a null response still gives a usable object that reads as a
 * failure. The paging getters read the page index, the page count and the list from inside the
 * result object.
 */
package com.drarolix.httpframe;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 封装Http请求结果
 */
public class HttpResult {

    public static final String STATUS_CODE = "status_code";
    public static final String SUCCESS = "success";
    public static final String MESSAGE = "message";
    public static final String RESULT = "result";
    public static final String DIALOG= "dialog";
    //分页页码
    public static final String PAGE_INDEX = "page_index";
    //总页数
    public static final String PAGE_COUNT = "page_count";
    //结果List
    public static final String RESULT_LIST = "list";
    private int status_code = 4;// 状态码
    private boolean success = false; //是否成功
    private String message = ""; //成功提示信息和失败错误信息
    private JSONObject result = null; //返回信息
    private JSONArray resultArr = null; //返回信息
    private int result_int = -1;
    private int dialog=0;

    public HttpResult() {}

    /**
     * A null response skips parsing and keeps the field defaults, so isSuccess is false,
     * status_code is 4 and message is empty. Missing keys fall back the same way, except message,
     * which then becomes a fixed fallback text instead of an empty string.
     */
    public HttpResult(JSONObject res) {
        if (res == null) {
            new HttpResult();
        } else {
            try {
                status_code = res.optInt(STATUS_CODE, 4);
                success = res.optBoolean(SUCCESS, false);
                message = res.optString(MESSAGE, "没获取到信息");
                dialog = res.optInt(DIALOG, 0);
                result = res.optJSONObject(RESULT);
                resultArr = res.optJSONArray(RESULT);
                // Only when result is neither an object nor an array is it read as an int, so
                // {"result":7} gives result_int 7; a missing key gives 0 from optInt, not the -1
                // default.
                if (result == null && resultArr == null) {
                    result_int = res.optInt(RESULT);
                }
            } catch (Exception e) {
                Log.e("httresult", e.getMessage());
            }
        }
    }

    public int getStatus_code() {
        return status_code;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getResult() {
        return result;
    }

    public String getResultStr() {
        return result != null ? result.toString() : null;
    }

    /**
     * Returns the list as raw text and leaves parsing to the caller; the text is empty if the key
     * is missing and null if result is not an object.
     */
    public String getResultListStr() {
        return result != null ? result.optString(RESULT_LIST) : null;
    }
    /**
     * Both page getters return 0 when there is no result object or the key is missing.
     */
    public int getPageIndex() {
        return result != null ? result.optInt(PAGE_INDEX) : 0;
    }
    public int getPageCount() {
        return result != null ? result.optInt(PAGE_COUNT) : 0;
    }

    public JSONArray getResultArr() {
        return resultArr;
    }

    public int getDialog() {
        return dialog;
    }

    public int getResult_int() {
        return result_int;
    }

    public void setResult_int(int result_int) {
        this.result_int = result_int;
    }
}
