/*
 * Carries one goods item as plain fields with getters and setters and no validation. Every setter
 * stores its value as given except setFiles_json, which takes JSON text and keeps a parsed
 * List<BannerModel>, so that field's getter and setter differ in type. Several ids come with a
 * matching name field; each is set on its own, so nothing here keeps an id and its name
 * consistent.
 */
package com.valmetor.livemogu.live1.model;

import com.alibaba.fastjson.JSON;
import com.view.bannerview.BannerModel;

import java.util.List;

/**
 * A goods item; prices are in fen. files_json is JSON text of the images, parsed by its setter.
 * select is kept by the app only (picked in a list).
 */
public class Product {
    private int id;
    private String name;
    private String desc;
    private String gg;
    private String area;
    /**
     * A whole number of fen, as is area_price; 1999 stands for 19.99 yuan, and int arithmetic
     * keeps it exact.
     */
    private int price;
    private int area_price;
    private int num;
    private int sale_num;
    private int status;
    private int goodstype_id;
    private String goodstype__name;
    private int express_template_id;
    private String express_template__name;
    private int liveprogram_id;
    /**
     * Kept as received text; nothing here parses it.
     */
    private String update_time;
    private String small_image__fileurl;
    /**
     * Null until setFiles_json gets text longer than 3 characters, so callers of getFiles_json
     * must handle null.
     */
    private List<BannerModel> files_json;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getGg() {
        return gg;
    }

    public void setGg(String gg) {
        this.gg = gg;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getArea_price() {
        return area_price;
    }

    public void setArea_price(int area_price) {
        this.area_price = area_price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getSale_num() {
        return sale_num;
    }

    public void setSale_num(int sale_num) {
        this.sale_num = sale_num;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getGoodstype_id() {
        return goodstype_id;
    }

    public void setGoodstype_id(int goodstype_id) {
        this.goodstype_id = goodstype_id;
    }

    public String getGoodstype__name() {
        return goodstype__name;
    }

    public void setGoodstype__name(String goodstype__name) {
        this.goodstype__name = goodstype__name;
    }

    public int getExpress_template_id() {
        return express_template_id;
    }

    public void setExpress_template_id(int express_template_id) {
        this.express_template_id = express_template_id;
    }

    public String getExpress_template__name() {
        return express_template__name;
    }

    public void setExpress_template__name(String express_template__name) {
        this.express_template__name = express_template__name;
    }

    public int getLiveprogram_id() {
        return liveprogram_id;
    }

    public void setLiveprogram_id(int liveprogram_id) {
        this.liveprogram_id = liveprogram_id;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getSmall_image__fileurl() {
        return small_image__fileurl;
    }

    public void setSmall_image__fileurl(String small_image__fileurl) {
        this.small_image__fileurl = small_image__fileurl;
    }

    public List<BannerModel> getFiles_json() {
        return files_json;
    }

    public void setFiles_json(String files_json) {
        // Short text is ignored rather than cleared: null or "[]" (2 characters) leaves the
        // earlier list, or null if none was ever set. Longer text is parsed by fastjson into
        // BannerModel objects, so a one-element JSON array gives a one-item list.
        if (files_json != null && files_json.length() > 3) {
            this.files_json = JSON.parseArray(files_json, BannerModel.class);
        }
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Starts false for every new object and changes only through this setter.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
