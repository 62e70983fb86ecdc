/*
 * Describes one program record decoded from JSON. Its flat fields are named after the JSON keys
 * and cover the host, area, livetype, timings, current config, video, counters and rates. Nearly
 * every member is a plain getter or setter. The exceptions are setRepeat, which keeps the raw
 * repeat text and parses it into a list of WeekSet objects, and toString, which returns name. The
 * class is Serializable, so a whole record, including its parsed WeekSet list, can be written with
 * Java serialization.
 */
package com.valmetor.livemogu.live1.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of an instance fails with NotSerializableException if repeat1 holds entries
 * and WeekSet is not itself Serializable.
 */
public class LiveProgram implements Serializable {

    private boolean is_active;
    private String livetype__name;
    private String create_time;
    /**
     * Ids such as host_id, image_id, area_id, video_id and current_config_id are kept as strings,
     * while id and livetype_id are ints.
     */
    private String host_id;
    private int storage_timeline;
    private String desc;
    private String area__city_id;
    private String host__icon_url;
    private int livetype_id;
    private int livetype__parent_id;
    /**
     * A string, unlike the int counters current_viewer_number and max_viewer_number further down.
     */
    private String liveprogramviewer__num;
    private String image_id;
    private int id;
    private String host__realname;
    private String name;
    private String image__fileurl;
    private String area_id;
    /**
     * All planned and real times are kept as the text received; nothing in this class parses or
     * compares them.
     */
    private String plan_start_time;
    private String plan_end_time;
    private String real_start_time;
    private String real_end_time;
    private String real_time;
    /**
     * Raw repeat text as last passed to setRepeat; it has no getter of its own.
     */
    private String repeat;
    private String video_id;
    private String plan_time;
    /**
     * Parsed form of repeat, exposed through getRepeat. It changes only when setRepeat receives
     * text longer than three characters, so it may be null or may still hold an older list.
     */
    private ArrayList<WeekSet> repeat1;
    /**
     * status, live_status, hd_status and order_status are separate ints, and no code here relates
     * one to another.
     */
    private int status;
    private String area__city__name;
    private String current_config_id;
    private String area__name;
    private String current_config__live_url;
    /**
     * Kept as an unparsed string; unlike repeat, this class never decodes it.
     */
    private String current_config__data_json;
    private String video__fileurl;
    private int live_status;
    private String host__imusername;
    private int hd_status;
    private int order_status;
    /**
     * area_money is text, while the rates below are floats; this class does no arithmetic on
     * either.
     */
    private String area_money;
    /**
     * The five rates are floats, so they keep only float precision, about seven significant
     * digits.
     */
    private float server_rate;
    private float postal_rate;
    private float excise_rate;
    private float app_server_rate;
    private float exchange_rate;
    /**
     * current_viewer_number, max_viewer_number and current_like_number are plain ints whose
     * setters check no bounds.
     */
    private int current_viewer_number;
    private int max_viewer_number;
    private int current_like_number;
    /**
     * Starts false and stays false unless the JSON or a caller sets it.
     */
    private boolean has_goods=false;

    public boolean isHas_goods() {
        return has_goods;
    }

    public void setHas_goods(boolean has_goods) {
        this.has_goods = has_goods;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo__fileurl() {
        return video__fileurl;
    }

    public void setVideo__fileurl(String video__fileurl) {
        this.video__fileurl = video__fileurl;
    }

    public int getCurrent_viewer_number() {
        return current_viewer_number;
    }

    public void setCurrent_viewer_number(int current_viewer_number) {
        this.current_viewer_number = current_viewer_number;
    }

    public int getCurrent_like_number() {
        return current_like_number;
    }

    public void setCurrent_like_number(int current_like_number) {
        this.current_like_number = current_like_number;
    }

    public float getApp_server_rate() {
        return app_server_rate;
    }

    public void setApp_server_rate(float app_server_rate) {
        this.app_server_rate = app_server_rate;
    }

    public String getArea_money() {
        return area_money;
    }

    public void setArea_money(String area_money) {
        this.area_money = area_money;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getHd_status() {
        return hd_status;
    }

    public void setHd_status(int hd_status) {
        this.hd_status = hd_status;
    }

    public int getLive_status() {
        return live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public String getHost__imusername() {
        return host__imusername;
    }

    public void setHost__imusername(String host__imusername) {
        this.host__imusername = host__imusername;
    }

    /**
     * Returns the data JSON as text, so callers must parse it themselves.
     */
    public String getCurrent_config__data_json() {
        return current_config__data_json;
    }

    public void setCurrent_config__data_json(String current_config__data_json) {
        this.current_config__data_json = current_config__data_json;
    }

    public String getCurrent_config__live_url() {
        return current_config__live_url;
    }

    public void setCurrent_config__live_url(String current_config__live_url) {
        this.current_config__live_url = current_config__live_url;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getPlan_start_time() {
        return plan_start_time;
    }

    public void setPlan_start_time(String plan_start_time) {
        this.plan_start_time = plan_start_time;
    }

    public String getHost__realname() {
        return host__realname;
    }

    public void setHost__realname(String host__realname) {
        this.host__realname = host__realname;
    }

    public float getExchange_rate() {
        return exchange_rate;
    }

    public void setExchange_rate(float exchange_rate) {
        this.exchange_rate = exchange_rate;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getLivetype__name() {
        return livetype__name;
    }

    public void setLivetype__name(String livetype__name) {
        this.livetype__name = livetype__name;
    }

    public float getExcise_rate() {
        return excise_rate;
    }

    public void setExcise_rate(float excise_rate) {
        this.excise_rate = excise_rate;
    }

    public int getMax_viewer_number() {
        return max_viewer_number;
    }

    public void setMax_viewer_number(int max_viewer_number) {
        this.max_viewer_number = max_viewer_number;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getServer_rate() {
        return server_rate;
    }

    public void setServer_rate(float server_rate) {
        this.server_rate = server_rate;
    }

    public int getLivetype_id() {
        return livetype_id;
    }

    public void setLivetype_id(int livetype_id) {
        this.livetype_id = livetype_id;
    }

    public String getPlan_time() {
        return plan_time;
    }

    public void setPlan_time(String plan_time) {
        this.plan_time = plan_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCurrent_config_id() {
        return current_config_id;
    }

    public void setCurrent_config_id(String current_config_id) {
        this.current_config_id = current_config_id;
    }

    public int getStorage_timeline() {
        return storage_timeline;
    }

    public void setStorage_timeline(int storage_timeline) {
        this.storage_timeline = storage_timeline;
    }

    public String getPlan_end_time() {
        return plan_end_time;
    }

    public void setPlan_end_time(String plan_end_time) {
        this.plan_end_time = plan_end_time;
    }

    public boolean isIs_active() {
        return is_active;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getImage__fileurl() {
        return image__fileurl;
    }

    public void setImage__fileurl(String image__fileurl) {
        this.image__fileurl = image__fileurl;
    }

    public float getPostal_rate() {
        return postal_rate;
    }

    public void setPostal_rate(float postal_rate) {
        this.postal_rate = postal_rate;
    }

    public String getArea__name() {
        return area__name;
    }

    public void setArea__name(String area__name) {
        this.area__name = area__name;
    }

    public String getHost__icon_url() {
        return host__icon_url;
    }

    public void setHost__icon_url(String host__icon_url) {
        this.host__icon_url = host__icon_url;
    }

    public String getHost_id() {
        return host_id;
    }

    public void setHost_id(String host_id) {
        this.host_id = host_id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getLivetype__parent_id() {
        return livetype__parent_id;
    }

    public void setLivetype__parent_id(int livetype__parent_id) {
        this.livetype__parent_id = livetype__parent_id;
    }

    public String getLiveprogramviewer__num() {
        return liveprogramviewer__num;
    }

    public void setLiveprogramviewer__num(String liveprogramviewer__num) {
        this.liveprogramviewer__num = liveprogramviewer__num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArea__city_id() {
        return area__city_id;
    }

    public void setArea__city_id(String area__city_id) {
        this.area__city_id = area__city_id;
    }

    public String getReal_start_time() {
        return real_start_time;
    }

    public void setReal_start_time(String real_start_time) {
        this.real_start_time = real_start_time;
    }

    public String getReal_end_time() {
        return real_end_time;
    }

    public void setReal_end_time(String real_end_time) {
        this.real_end_time = real_end_time;
    }

    public String getReal_time() {
        return real_time;
    }

    public void setReal_time(String real_time) {
        this.real_time = real_time;
    }

    public String getArea__city__name() {
        return area__city__name;
    }

    public void setArea__city__name(String area__city__name) {
        this.area__city__name = area__city__name;
    }

    /**
     * Returns name as it is, which may be null when no name was set.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Returns the parsed list rather than the raw repeat text, so this getter and setter pair use
     * different types: a String goes in and an ArrayList comes out.
     */
    public ArrayList<WeekSet> getRepeat() {
        return repeat1;
    }

    /**
     * Stores the raw text first, then parses it into repeat1 only when it is longer than three
     * characters. For example, [] has length 2, so repeat1 keeps its earlier value, which is null
     * on a new object; [{}] has length 4 and becomes a one-element list. A null argument clears
     * repeat but leaves repeat1 as it was. Malformed text longer than three characters makes
     * fastjson throw from this setter, after repeat has already been set.
     */
    public void setRepeat(String repeat1) {
        this.repeat = repeat1;
        if (this.repeat != null && this.repeat.length() > 3) {
            // parseArray's result is cast to ArrayList to fit the field's type.
            this.repeat1 = (ArrayList<WeekSet>) JSON.parseArray(this.repeat, WeekSet.class);
        }
    }
}
