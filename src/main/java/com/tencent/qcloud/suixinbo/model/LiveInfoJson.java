package com.tencent.qcloud.suixinbo.model;

/**
 * What is known of a room when it is left; the room callbacks pass it on unread.
 */
public class LiveInfoJson {
}
