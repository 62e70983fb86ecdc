package com.tencent.qcloud.suixinbo.utils;

/** Parts of the live module's log lines: the action, the divider, the result. */
public class LogConstants {
    public static final String DIV = " | ";

    public static final String ACTION_HOST_QUIT_ROOM = "host_quit_room";
    public static final String ACTION_VIEWER_ENTER_ROOM = "viewer_enter_room";
    public static final String ACTION_VIEWER_SHOW = "viewer_show";

    public static class STATUS {
        public static final String SUCCEED = "succeed";
    }
}
