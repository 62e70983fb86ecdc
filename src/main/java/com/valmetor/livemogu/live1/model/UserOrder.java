/*
 * Holds one order record as mutable fields: buyer, host and receiver details, amounts, status
 * codes, express data, and a list of ordered items held in the nested GoodsOrderItemListBean. Each
 * accessor reads or writes its field directly with no validation, conversion or defaulting, so
 * unset numbers stay 0, booleans false and references null. Several fields are typed Object, so
 * callers must check and cast what they read. The item list is stored and returned by reference,
 * so changes made through it by one holder are seen by every other.
 */
package com.valmetor.livemogu.live1.model;

import java.util.List;

public class UserOrder {

    private boolean is_active;
    /**
     * Typed Object, like express__name, express_no and both icon URL fields, so any value type can
     * be stored and readers get Object back and must cast it.
     */
    private Object desc;
    private String receiver_phone;
    private int receiver_city_id;
    /**
     * Stored and returned as given; this class attaches no meaning or range check to it, and the
     * same holds for goods_status, dispute_type and dispute_step.
     */
    private int status;
    /**
     * Held as a long, but setPrice takes an int, so values written through it are limited to the
     * int range before widening; real_price has a long setter.
     */
    private long price;
    private long real_price;

    public int getGoods_status() {
        return goods_status;
    }

    public void setGoods_status(int goods_status) {
        this.goods_status = goods_status;
    }

    public long getReal_price() {
        return real_price;
    }

    public void setReal_price(long real_price) {
        this.real_price = real_price;
    }

    private int goods_status;
    private String user__realname;
    private int id;
    private int receiver_province_id;
    private String receiver_address_detail;
    private int user_id;
    private Object express__name;
    private Object express_no;
    private String receiver_name;
    private String pay_date;
    private String create_time;
    private String display_name;
    private int receiver_county_id;
    /**
     * Null until setGoods_order_item_list is called, and shared by reference with whoever supplied
     * the list.
     */
    private List<GoodsOrderItemListBean> goods_order_item_list;

    private String host__realname;

    private Object host__icon_url;
    private Object user__icon_url;
    private int host_id;
    private int dispute_type;

    public int getDispute_type() {
        return dispute_type;
    }

    public void setDispute_type(int dispute_type) {
        this.dispute_type = dispute_type;
    }

    public int getDispute_step() {
        return dispute_step;
    }

    public void setDispute_step(int dispute_step) {
        this.dispute_step = dispute_step;
    }

    private int dispute_step;
    private int address_id;
    public int getAddress_id() {
        return address_id;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }

    public String getHost__realname() {
        return host__realname;
    }

    public void setHost__realname(String host__realname) {
        this.host__realname = host__realname;
    }


    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPay_date() {
        return pay_date;
    }

    public void setPay_date(String pay_date) {
        this.pay_date = pay_date;
    }
    /**
     * Kept as an int while price and real_price are long, so arithmetic that mixes them is widened
     * to long.
     */
    private int express_fee;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getReceiver_county_id() {
        return receiver_county_id;
    }

    public void setReceiver_county_id(int receiver_county_id) {
        this.receiver_county_id = receiver_county_id;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public int getReceiver_city_id() {
        return receiver_city_id;
    }

    public void setReceiver_city_id(int receiver_city_id) {
        this.receiver_city_id = receiver_city_id;
    }


    public Object getExpress__name() {
        return express__name;
    }

    public void setExpress__name(Object express__name) {
        this.express__name = express__name;
    }

    public String getReceiver_phone() {
        return receiver_phone;
    }

    public void setReceiver_phone(String receiver_phone) {
        this.receiver_phone = receiver_phone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getPrice() {
        return price;
    }

    /**
     * Accepts an int and widens it into the long field; for example 1999 is stored as 1999L, while
     * a long beyond the int range cannot be passed here without a narrowing cast.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public boolean isIs_active() {
        return is_active;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    public int getExpress_fee() {
        return express_fee;
    }

    public void setExpress_fee(int express_fee) {
        this.express_fee = express_fee;
    }

    public String getUser__realname() {
        return user__realname;
    }

    public void setUser__realname(String user__realname) {
        this.user__realname = user__realname;
    }

    public boolean isIs_pay() {
        return is_pay;
    }

    public void setIs_pay(boolean is_pay) {
        this.is_pay = is_pay;
    }

    /**
     * Independent of status and pay_date: no accessor keeps them in step, so each must be set by
     * the caller.
     */
    private boolean is_pay;

    public Object getHost__icon_url() {
        return host__icon_url;
    }

    public void setHost__icon_url(Object host__icon_url) {
        this.host__icon_url = host__icon_url;
    }

    public int getHost_id() {
        return host_id;
    }

    public void setHost_id(int host_id) {
        this.host_id = host_id;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public Object getDesc() {
        return desc;
    }

    public void setDesc(Object desc) {
        this.desc = desc;
    }

    public Object getUser__icon_url() {
        return user__icon_url;
    }

    public void setUser__icon_url(Object user__icon_url) {
        this.user__icon_url = user__icon_url;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getReceiver_address_detail() {
        return receiver_address_detail;
    }

    public void setReceiver_address_detail(String receiver_address_detail) {
        this.receiver_address_detail = receiver_address_detail;
    }

    public Object getExpress_no() {
        return express_no;
    }

    public void setExpress_no(Object express_no) {
        this.express_no = express_no;
    }

    public int getReceiver_province_id() {
        return receiver_province_id;
    }

    public void setReceiver_province_id(int receiver_province_id) {
        this.receiver_province_id = receiver_province_id;
    }

    /**
     * May return null when the setter was never called, so callers that iterate it should check
     * first.
     */
    public List<GoodsOrderItemListBean> getGoods_order_item_list() {
        return goods_order_item_list;
    }

    /**
     * Keeps the caller's list itself, not a copy; a null argument clears the list.
     */
    public void setGoods_order_item_list(List<GoodsOrderItemListBean> goods_order_item_list) {
        this.goods_order_item_list = goods_order_item_list;
    }

    /**
     * One line of an order, holding a goods item with its quantity, price and image fields as a
     * plain mutable holder; goods_order_id is stored on its own and is never checked against the
     * enclosing order's id.
     */
    public static class GoodsOrderItemListBean {
        private String name;

        public String getGg() {
            return gg;
        }

        public void setGg(String gg) {
            this.gg = gg;
        }

        private String gg;
        private String small_image;
        private String small_image__fileurl;
        /**
         * Kept as text although num and goods_id are ints, so any numeric use needs parsing by the
         * reader.
         */
        private String goods__sale_num;
        private int goods__liveprogram_id;
        /**
         * num and price are kept apart and no accessor multiplies them, so a line total must be
         * computed by the caller; for example num 3 and price 500 give 1500.
         */
        private int num;
        private int goods_id;
        private long price;
        private boolean is_active;
        private int id;
        private String create_time;
        private int goods_order_id;
        private String bz;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSmall_image() {
            return small_image;
        }

        public void setSmall_image(String small_image) {
            this.small_image = small_image;
        }

        public String getSmall_image__fileurl() {
            return small_image__fileurl;
        }

        public void setSmall_image__fileurl(String small_image__fileurl) {
            this.small_image__fileurl = small_image__fileurl;
        }

        public String getGoods__sale_num() {
            return goods__sale_num;
        }

        public void setGoods__sale_num(String goods__sale_num) {
            this.goods__sale_num = goods__sale_num;
        }

        public int getGoods__liveprogram_id() {
            return goods__liveprogram_id;
        }

        public void setGoods__liveprogram_id(int goods__liveprogram_id) {
            this.goods__liveprogram_id = goods__liveprogram_id;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public long getPrice() {
            return price;
        }

        /**
         * Unlike the outer setPrice, this setter takes a long, so the full long range is accepted.
         */
        public void setPrice(long price) {
            this.price = price;
        }

        public boolean isIs_active() {
            return is_active;
        }

        public void setIs_active(boolean is_active) {
            this.is_active = is_active;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getGoods_order_id() {
            return goods_order_id;
        }

        public void setGoods_order_id(int goods_order_id) {
            this.goods_order_id = goods_order_id;
        }

        public String getBz() {
            return bz;
        }

        public void setBz(String bz) {
            this.bz = bz;
        }
    }
}
