package com.tencent.qcloud.suixinbo.model;

/**
 * The id of one member of a room.
 */
public class MemberID {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
