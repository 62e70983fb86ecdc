/*
 * Carries one record decoded from JSON: its user fields, content, up_num, up to four goods slots,
 * attached files and an up_list of UpListBean entries. Field names serve as the JSON keys as they
 * stand, so Gson and fastjson map keys to members by name unless an annotation gives another key.
 * Files arrive as a JSON string in files_json and become FilesJsonBean objects only when
 * getFiles_json runs. Apart from that parse, no getter computes anything; the class only holds
 * data.
 */
package com.valmetor.livemogu.live1.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CircleBean {
    /**
     * Kept as the text received; nothing here parses it as a date.
     */
    private String create_time;
    private int up_num;
    private long id;
    private String content;
    private int user_id;
    /**
     * Four goods slots, numbered 1 to 4, are spread over separate id, name, price and small image
     * url fields rather than a list. A slot missing from the JSON leaves its strings null and its
     * price 0.
     */
    private int goods1__price;
    private String goods1__name;
    private String goods4__name;
    private int news_type;
    private String goods3__small_image__fileurl;
    private String goods1__small_image__fileurl;
    /**
     * The user__ fields sit flat on this record rather than in a nested object, following the JSON
     * keys.
     */
    private String user__icon_url;
    private String goods4__small_image__fileurl;
    private String goods2__small_image__fileurl;
    /**
     * Goods ids are strings while goods prices are ints.
     */
    private String goods2_id;
    private String goods2__name;
    private String goods3__name;
    private String user__realname;
    private String user__imusername;
    private int goods3__price;
    private int goods2__price;
    private String goods1_id;
    private int goods4__price;
    private String goods4_id;
    private String goods3_id;
    /**
     * Filled only by getFiles_json from files_json, since no setter writes it. It stays null until
     * a non-empty files_json has been parsed.
     */
    private List<FilesJsonBean> files;
    /**
     * Raw JSON array text for the files, kept as received and parsed on demand.
     */
    private String files_json;
    /**
     * Decoded directly as a list of UpListBean objects, with no string step in between.
     */
    private List<UpListBean> up_list;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getGoods4_id() {
        return goods4_id;
    }

    public void setGoods4_id(String goods4_id) {
        this.goods4_id = goods4_id;
    }

    public String getGoods1_id() {
        return goods1_id;
    }

    public void setGoods1_id(String goods1_id) {
        this.goods1_id = goods1_id;
    }

    public int getGoods4__price() {
        return goods4__price;
    }

    public void setGoods4__price(int goods4__price) {
        this.goods4__price = goods4__price;
    }

    public int getGoods2__price() {
        return goods2__price;
    }

    public void setGoods2__price(int goods2__price) {
        this.goods2__price = goods2__price;
    }

    public String getGoods3_id() {
        return goods3_id;
    }

    public void setGoods3_id(String goods3_id) {
        this.goods3_id = goods3_id;
    }

    public String getGoods2__name() {
        return goods2__name;
    }

    public void setGoods2__name(String goods2__name) {
        this.goods2__name = goods2__name;
    }

    public int getUp_num() {
        return up_num;
    }

    public void setUp_num(int up_num) {
        this.up_num = up_num;
    }

    public long getId() {
        return id;
    }

    /**
     * Takes an int, which widens into the long id field.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getGoods1__price() {
        return goods1__price;
    }

    public void setGoods1__price(int goods1__price) {
        this.goods1__price = goods1__price;
    }

    public String getGoods1__name() {
        return goods1__name;
    }

    public void setGoods1__name(String goods1__name) {
        this.goods1__name = goods1__name;
    }

    public String getGoods4__name() {
        return goods4__name;
    }

    public void setGoods4__name(String goods4__name) {
        this.goods4__name = goods4__name;
    }

    public int getNews_type() {
        return news_type;
    }

    public void setNews_type(int news_type) {
        this.news_type = news_type;
    }

    public String getGoods3__small_image__fileurl() {
        return goods3__small_image__fileurl;
    }

    public void setGoods3__small_image__fileurl(String goods3__small_image__fileurl) {
        this.goods3__small_image__fileurl = goods3__small_image__fileurl;
    }

    public String getGoods1__small_image__fileurl() {
        return goods1__small_image__fileurl;
    }

    public void setGoods1__small_image__fileurl(String goods1__small_image__fileurl) {
        this.goods1__small_image__fileurl = goods1__small_image__fileurl;
    }

    public String getUser__icon_url() {
        return user__icon_url;
    }

    public void setUser__icon_url(String user__icon_url) {
        this.user__icon_url = user__icon_url;
    }

    public String getGoods4__small_image__fileurl() {
        return goods4__small_image__fileurl;
    }

    public void setGoods4__small_image__fileurl(String goods4__small_image__fileurl) {
        this.goods4__small_image__fileurl = goods4__small_image__fileurl;
    }

    public String getGoods2__small_image__fileurl() {
        return goods2__small_image__fileurl;
    }

    public void setGoods2__small_image__fileurl(String goods2__small_image__fileurl) {
        this.goods2__small_image__fileurl = goods2__small_image__fileurl;
    }

    public String getGoods2_id() {
        return goods2_id;
    }

    public void setGoods2_id(String goods2_id) {
        this.goods2_id = goods2_id;
    }

    public String getGoods3__name() {
        return goods3__name;
    }

    public void setGoods3__name(String goods3__name) {
        this.goods3__name = goods3__name;
    }

    public String getUser__realname() {
        return user__realname;
    }

    public void setUser__realname(String user__realname) {
        this.user__realname = user__realname;
    }

    public String getUser__imusername() {
        return user__imusername;
    }

    public void setUser__imusername(String user__imusername) {
        this.user__imusername = user__imusername;
    }

    public int getGoods3__price() {
        return goods3__price;
    }

    public void setGoods3__price(int goods3__price) {
        this.goods3__price = goods3__price;
    }

    /**
     * Parses files_json anew on every call and replaces files with the result, so each call builds
     * a fresh list and drops any changes made to an earlier one. A null or empty files_json skips
     * the parse and returns files as it stands, which is null if nothing was ever parsed. For
     * example, files_json of [{"id":7,"size":10}] yields a one-element list whose getId() is 7 and
     * getSize() is 10. Malformed text makes fastjson throw from inside this getter.
     */
    public List<FilesJsonBean> getFiles_json() {
        if (files_json != null && !files_json.isEmpty()) {
            files = JSON.parseArray(files_json, FilesJsonBean.class);
        }
        return files;
    }

    /**
     * Only stores the text; parsing waits until getFiles_json is called.
     */
    public void setFiles_json(String files_json) {
        this.files_json = files_json;
    }

    /**
     * Returns the list as decoded, with no parsing step, unlike getFiles_json.
     */
    public List<UpListBean> getUp_list() {
        return up_list;
    }

    public void setUp_list(List<UpListBean> up_list) {
        this.up_list = up_list;
    }

    /**
     * One object from the files_json array. fastjson fills it through its setters, matching key
     * names such as fileurl and is_active.
     */
    public static class FilesJsonBean {


        /**
         * name : 13c022c4-1b64-45ab-b66a-17e65aa2ae46.png
         * filetype : png
         * is_active : true
         * id : 4
         * size : 300975
         */

        private String name;
        private String url;
        private String bucket;
        private String filetype;
        private boolean is_active;
        private String create_time;
        private String fileurl;
        private int id;
        private int size;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getBucket() {
            return bucket;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public String getFiletype() {
            return filetype;
        }

        public void setFiletype(String filetype) {
            this.filetype = filetype;
        }

        public boolean isIs_active() {
            return is_active;
        }

        public void setIs_active(boolean is_active) {
            this.is_active = is_active;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getFileurl() {
            return fileurl;
        }

        public void setFileurl(String fileurl) {
            this.fileurl = fileurl;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }
    }

    /**
     * One entry of up_list. Its fields carry an X suffix, and the annotations map them back to the
     * plain JSON keys, so user_id in the JSON lands in user_idX.
     */
    public static class UpListBean {

        /**
         * id : 13
         * user_id : 20
         * is_active : true
         */

        @SerializedName("user__icon_url")
        @JSONField(name = "user__icon_url")
        private String user__icon_urlX;
        @SerializedName("id")
        private int idX;
        @SerializedName("user_id")
        private int user_idX;
        /**
         * Has no annotation, so Gson matches it to the is_active key by its own name.
         */
        private boolean is_active;
        @SerializedName("user__imusername")
        private String user__imusernameX;
        @SerializedName("create_time")
        private String create_timeX;
        @SerializedName("user__realname")
        private String user__realnameX;

        public String getUser__icon_urlX() {
            return user__icon_urlX;
        }

        public void setUser__icon_urlX(String user__icon_urlX) {
            this.user__icon_urlX = user__icon_urlX;
        }

        public int getUser_idX() {
            return user_idX;
        }

        public void setUser_idX(int user_idX) {
            this.user_idX = user_idX;
        }

        public boolean isIs_active() {
            return is_active;
        }

        public void setIs_active(boolean is_active) {
            this.is_active = is_active;
        }

        public String getUser__imusernameX() {
            return user__imusernameX;
        }

        public void setUser__imusernameX(String user__imusernameX) {
            this.user__imusernameX = user__imusernameX;
        }

        public String getCreate_timeX() {
            return create_timeX;
        }

        public void setCreate_timeX(String create_timeX) {
            this.create_timeX = create_timeX;
        }

        public String getUser__realnameX() {
            return user__realnameX;
        }

        public void setUser__realnameX(String user__realnameX) {
            this.user__realnameX = user__realnameX;
        }

        /**
         * Reads the value the JSON gave under id, because SerializedName maps that key to idX.
         */
        public int getIdX() {
            return idX;
        }

        public void setIdX(int idX) {
            this.idX = idX;
        }
    }
}
