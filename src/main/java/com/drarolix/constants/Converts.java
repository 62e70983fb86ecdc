/*
 * Holds app-wide constants: a debug flag, the server base address, an app key, the platform name
 * sent with version checks, and a static-file base.
 */
package com.drarolix.constants;

public class Converts {

    public static final boolean ISDEBUG = false;
    public static final String BASEURL= "http://www.liveapp.example";
    public static final String WECHAT_APP_KEY= "YOUR_WECHAT_APP_ID";
    public static final String APP_PLATFORM= "android";

    public static final String QINIU_BASE="http://static2.liveapp.example/" ;

}
