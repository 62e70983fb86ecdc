package com.drarolix.util;

/**
 * API的定义
 */
public class APIUtils {
	
/*
 * 获取最新版本
 */
	
	public static final String FIND_LATEST_VERSION = "http://www.api-host.example/phonegap/find_latest_version";

    /*
     * 获取云存储Url
     */
    public static final String GET_QN_UPLOAD_FILES_URL = "http://www.api-host.example/nf/get_upload_files_url";
}
