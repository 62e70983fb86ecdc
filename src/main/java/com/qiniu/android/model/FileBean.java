package com.qiniu.android.model;

import org.json.JSONObject;

/**
 * An upload ticket the app's server hands out: the file id, where to post, and the key and token
 * of the upload. uploadSuccess is set by the app once the upload has gone through.
 */
public class FileBean {
    private int fileid;
    private String posturl;
    private ParamsBean params;
    private boolean uploadSuccess;

    public int getFileid() {
        return fileid;
    }

    public void setFileid(int fileid) {
        this.fileid = fileid;
    }

    public String getPosturl() {
        return posturl;
    }

    public void setPosturl(String posturl) {
        this.posturl = posturl;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public boolean isUploadSuccess() {
        return uploadSuccess;
    }

    public void setUploadSuccess(boolean uploadSuccess) {
        this.uploadSuccess = uploadSuccess;
    }

    public static class ParamsBean {
        private String key;
        private String token;

        public ParamsBean() {
        }

        public ParamsBean(JSONObject json) {
            if (json != null) {
                key = json.optString("key");
                token = json.optString("token");
            }
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
