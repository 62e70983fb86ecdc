/*
 * Holds one reply as plain fields: the author's id, name and icon url, the text, the creation time
 * as unparsed text, and the images. Only setImgs_json does any work: it parses JSON text with
 * fastjson into ImageBean items.
 */
package com.valmetor.livemogu.live1.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * A reply to a post. setImgs_json parses its JSON text into ImageBean items; text of 3
 * characters or fewer ("[]") leaves the list null.
 */
public class SubjectReplay {
    private int id;
    private int user_id;
    private String content;
    private String create_time;
    private String user__realname;
    private String user__icon_url;
    /**
     * Stays null unless image text longer than 3 characters arrives, so a reply without images
     * gives null, not an empty list, from getImgs_json.
     */
    private List<ImageBean> imgs_json;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUser__realname() {
        return user__realname;
    }

    public void setUser__realname(String user__realname) {
        this.user__realname = user__realname;
    }

    public String getUser__icon_url() {
        return user__icon_url;
    }

    public void setUser__icon_url(String user__icon_url) {
        this.user__icon_url = user__icon_url;
    }

    public List<ImageBean> getImgs_json() {
        return imgs_json;
    }

    public void setImgs_json(String imgs_json) {
        // A short value does not clear an earlier list; "[]" sent after a parsed list keeps that
        // list.
        if (imgs_json != null && imgs_json.length() > 3) {
            this.imgs_json = JSON.parseArray(imgs_json, ImageBean.class);
        }
    }
}
