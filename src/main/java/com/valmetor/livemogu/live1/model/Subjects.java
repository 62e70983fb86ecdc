/*
 * Holds one record of a title, content, counters, author fields and a first reply as plain fields
 * with getters and setters. Two setters take image lists as JSON text, keep the raw string and,
 * when it is longer than three characters, parse it with fastjson into ImageBean lists. The
 * matching getters return those parsed lists rather than the text, so for those two properties the
 * getter and setter types differ. Every other accessor reads or writes its field directly, with no
 * checks.
 */
package com.valmetor.livemogu.live1.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class Subjects {

    private boolean is_active;
    private int program_id;
    private String title;


    private String first_reply;

    /**
     * Raw JSON text as last passed to setFirst_reply_imgs_json; no getter returns it, and its
     * parsed form lives in imgs_json2.
     */
    private String first_reply_imgs_json;


    private int good_num;
    /**
     * Parsed form of imgs_json, filled only by setImgs_json; it stays null until a value longer
     * than three characters is set, and a later short or null value leaves the earlier list in
     * place.
     */
    private List<ImageBean> imgs_json1;

    private String first_reply_user_id;

    /**
     * Parsed form of first_reply_imgs_json, filled under the same length rule as imgs_json1.
     */
    private List<ImageBean> imgs_json2;

    public String getFirst_reply_user_url() {
        return first_reply_user_url;
    }

    public void setFirst_reply_user_url(String first_reply_user_url) {
        this.first_reply_user_url = first_reply_user_url;
    }

    private String first_reply_user_url;

    public String getFirst_reply_user_realname() {
        return first_reply_user_realname;
    }

    public void setFirst_reply_user_realname(String first_reply_user_realname) {
        this.first_reply_user_realname = first_reply_user_realname;
    }

    private String first_reply_user_realname;
    /**
     * Returns the parsed list, not the string given to setImgs_json, and may be null when no long
     * enough value was ever set.
     */
    public List<ImageBean> getImgs_json() {
        return imgs_json1;
    }


    /**
     * Returns imgs_json2, the parsed list, and never the raw first_reply_imgs_json text.
     */
    public List<ImageBean> getFirst_reply_imgs_json() {
        return imgs_json2;
    }

    public String getFirst_reply_user_id() {
        return first_reply_user_id;
    }

    public void setFirst_reply_user_id(String first_reply_user_id) {
        this.first_reply_user_id = first_reply_user_id;
    }

    /**
     * The raw text is stored before parsing, so if JSON.parseArray throws on malformed input,
     * imgs_json already holds the new text while imgs_json1 keeps its old value.
     */
    public void setImgs_json(String imgs_json) {
        this.imgs_json = imgs_json;
        // short values such as "[]" are left unparsed
        if (imgs_json != null && imgs_json.length() > 3) {
            imgs_json1 = JSON.parseArray(imgs_json, ImageBean.class);
        }
    }

    public void setFirst_reply_imgs_json(String first_reply_imgs_json) {
        this.first_reply_imgs_json = first_reply_imgs_json;
        // Uses the same length threshold and parse as setImgs_json but fills imgs_json2.
        if (first_reply_imgs_json != null && first_reply_imgs_json.length() > 3) {
            this.imgs_json2 = JSON.parseArray(first_reply_imgs_json, ImageBean.class);
        }
    }


    public int getGood_num() {
        return good_num;
    }

    public void setGood_num(int good_num) {
        this.good_num = good_num;
    }

    private String user__icon_url;

    public String getUser__icon_url() {
        return user__icon_url;
    }

    public void setUser__icon_url(String user__icon_url) {
        this.user__icon_url = user__icon_url;
    }

    /**
     * Raw text kept by setImgs_json; no getter exposes it.
     */
    private String imgs_json;
    private int user_id;
    private String content;
    private boolean is_top;
    private String create_time;
    private String user__realname;
    private int reply_num;
    private String id;
    private String program__name;

    public String getFirst_reply() {
        return first_reply;
    }

    public void setFirst_reply(String first_reply) {
        this.first_reply = first_reply;
    }

    public String getProgram__name() {
        return program__name;
    }

    public void setProgram__name(String program__name) {
        this.program__name = program__name;
    }

    public boolean isIs_active() {
        return is_active;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    public int getProgram_id() {
        return program_id;
    }

    public void setProgram_id(int program_id) {
        this.program_id = program_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isIs_top() {
        return is_top;
    }

    public void setIs_top(boolean is_top) {
        this.is_top = is_top;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public String getUser__realname() {
        return user__realname;
    }

    public void setUser__realname(String user__realname) {
        this.user__realname = user__realname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
