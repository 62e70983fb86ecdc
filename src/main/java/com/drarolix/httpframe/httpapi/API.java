/*
 * Holds the relative request paths of a server API as string constants, grouped into public static
 * nested classes so callers can write a reference such as API.LORDER.CREATE_ORDER instead of a
 * literal. Each value is a group segment, a slash, and a lower-case action name with underscores,
 * and the segment is the lower-cased name of the enclosing group. Nothing here runs: there are no
 * methods, no instance state and nothing shared that changes, so there is no call order to keep.
 * Every constant is a compile-time constant, which javac copies into each class that reads it, so
 * an edited path only reaches a caller once that caller is recompiled.
 */
package com.drarolix.httpframe.httpapi;

/**
 * Serves only as a namespace: it declares no fields or methods of its own and has the implicit
 * public no-argument constructor, so nothing needs an instance. The same constant name can appear
 * in more than one group with a different value. CREATE_SUBJECT is "lprogram/create_subject" in
 * LPROGRAM and "lquestion/create_subject" in LQUESTION, and DELETE_SUBJECT and QUERY_SUBJECT_LIST
 * overlap the same way. Wildcard static imports of both groups therefore make an unqualified use
 * ambiguous and fail to compile, and a reference should name its group to be sure it gets the
 * intended path.
 */
public class API {
    /**
     * Groups the paths under the "develop/" segment, covering apps, the APIs listed for them, API
     * details, API comments and the users linked to an app. Each constant name is its path tail in
     * upper case, so GET_API_DETAIL maps to "develop/get_api_detail". GET_API and GET_API_DETAIL
     * are separate paths. QUERY_ALL_APP_LIST and QUERY_APPINFO_LIST are also separate paths. The
     * server may return different data for each member of these pairs.
     */
    public static class DEVELOP{
        /**
         * 获取应用
         */
        public static final String GET_APPINFO = "develop/get_appinfo";
        /**
         * 查询所有应用列表
         */
        public static final String QUERY_ALL_APP_LIST = "develop/query_all_app_list";
        /**
         * 查询应用列表
         */
        public static final String QUERY_APPINFO_LIST = "develop/query_appinfo_list";
        /**
         * 查询应用对应的关注用户列表
         */
        public static final String QUERY_APPCAREUSER_LIST = "develop/query_appcareuser_list";
        /**
         * 获取API
         */
        public static final String GET_API = "develop/get_api";
        /**
         * 获取API详情
         */
        public static final String GET_API_DETAIL = "develop/get_api_detail";
        /**
         * 查询应用组的API列表
         */
        public static final String QUERY_API_LIST = "develop/query_api_list";
        /**
         * 查询API详情组列表
         */
        public static final String QUERY_API_DETAIL_LIST = "develop/query_api_detail_list";
        /**
         * 查询应用的API评论列表
         */
        public static final String QUERY_APICOMMENT_LIST = "develop/query_apicomment_list";
    }

    /**
     * Declares no constants, so API.CHAT can be named as a type but offers nothing to reference,
     * and any API.CHAT.NAME expression fails to compile until a member is added here.
     */
    public static class CHAT{

    }

    /**
     * Groups the "lgoods/" paths in this order: the cart, a single goods item and its lifecycle
     * (create, update, delete, recover, up, down), goods lists filtered in several ways, goods
     * types including tree and name lists, goods image files, per-program prices, and replies.
     * QUERY_HOST_GOODS_LIST ("lgoods/query_host_goods_list") and QUERY_GOODS_BY_HOST_LIST
     * ("lgoods/query_goods_by_host_list") carry the same Javadoc text but are distinct paths. The
     * path value, not the description, decides which request is made. DELETE_CART and DELETE_CARTS
     * likewise differ by one letter and name two separate paths.
     */
    public static class LGOODS{
        /**
         * 查询购物车列表
         */
        public static final String QUERY_CART_LIST = "lgoods/query_cart_list";
        /**
         * 创建购物车
         */
        public static final String CREATE_CART = "lgoods/create_cart";
        /**
         * 更改购物车
         */
        public static final String UPDATE_CART = "lgoods/update_cart";
        /**
         * 删除购物车
         */
        public static final String DELETE_CART = "lgoods/delete_cart";
        /**
         * 删除清空购物车
         */
        public static final String DELETE_CARTS = "lgoods/delete_carts";
        /**
         * 获取购物车商品数量
         */
        public static final String GET_CART_GOODS_NUM = "lgoods/get_cart_goods_num";
        /**
         * 获取商品
         */
        public static final String GET_GOODS = "lgoods/get_goods";
        /**
         * 获取商品图片列表
         */
        public static final String GET_GOODS_IMAGE_LIST = "lgoods/get_goods_image_list";
        /**
         * 获取商品编辑
         */
        public static final String GET_GOODS_BY_EDIT = "lgoods/get_goods_by_edit";
        /**
         * 创建商品
         */
        public static final String CREATE_GOODS = "lgoods/create_goods";
        /**
         * 更改商品
         */
        public static final String UPDATE_GOODS = "lgoods/update_goods";
        /**
         * 删除商品
         */
        public static final String DELETE_GOODS = "lgoods/delete_goods";
        /**
         * 恢复商品
         */
        public static final String RECOVER_GOODS = "lgoods/recover_goods";
        /**
         * 上架商品
         */
        public static final String UP_GOODS = "lgoods/up_goods";
        /**
         * 下架商品
         */
        public static final String DOWN_GOODS = "lgoods/down_goods";
        /**
         * 查询商品列表
         */
        public static final String QUERY_GOODS_LIST = "lgoods/query_goods_list";
        /**
         * 查询主播商品列表
         */
        public static final String QUERY_HOST_GOODS_LIST = "lgoods/query_host_goods_list";
        /**
         * 查询程序中商品列表
         */
        public static final String QUERY_GOODS_IN_PROGRAM_LIST = "lgoods/query_goods_in_program_list";
        /**
         * 查询商品分类中商品列表
         */
        public static final String QUERY_GOODS_BY_GOODS_TYPE_LIST = "lgoods/query_goods_by_goods_type_list";
        /**
         * 查询主播商品列表
         */
        public static final String QUERY_GOODS_BY_HOST_LIST = "lgoods/query_goods_by_host_list";
        /**
         * 查询主播助手商品列表
         */
        public static final String QUERY_GOODS_BY_HOST_HELPER_LIST = "lgoods/query_goods_by_host_helper_list";
        /**
         * 查询直播程序商品列表
         */
        public static final String QUERY_GOODS_BY_LIVE_PROGRAM_LIST = "lgoods/query_goods_by_live_program_list";
        /**
         * 查询档口所有商品列表
         */
        public static final String QUERY_GOODS_BY_STORE_ID_LIST = "lgoods/query_goods_by_store_id_list";
        /**
         * 查询商品分类
         */
        public static final String GET_GOODS_TYPE = "lgoods/get_goods_type";
        /**
         * 创建商品分类
         */
        public static final String CREATE_GOODS_TYPE = "lgoods/create_goods_type";
        /**
         * 更改商品分类
         */
        public static final String UPDATE_GOODS_TYPE = "lgoods/update_goods_type";
        /**
         * 删除商品分类
         */
        public static final String DELETE_GOODS_TYPE = "lgoods/delete_goods_type";
        /**
         * 恢复商品分类
         */
        public static final String RECOVER_GOODS_TYPE = "lgoods/recover_goods_type";
        /**
         * 查询商品分类列表
         */
        public static final String QUERY_GOODS_TYPE_LIST = "lgoods/query_goods_type_list";
        /**
         * 查询商品分类树列表
         */
        public static final String QUERY_GOODS_TYPE_FOR_TREE_LIST = "lgoods/query_goods_type_for_tree_list";
        /**
         * 查询商品分类名字列表
         */
        public static final String QUERY_GOODS_TYPE_NAME_LIST = "lgoods/query_goods_type_name_list";
        /**
         * 添加商品图片 文件
         */
        public static final String ADD_FILES_GOODS = "lgoods/add_files_goods";
        /**
         * 删除商品图片 文件
         */
        public static final String DELETE_FILES_GOODS = "lgoods/delete_files_goods";
        /**
         * 设置商品在程序中新价格
         */
        public static final String SET_GOODS_NEW_PRICE_BY_LIVEPROGRAM = "lgoods/set_goods_new_price_by_liveprogram";
        /**
         * 获取商品在程序中新价格列表
         */
        public static final String QUERY_GOODS_NEW_PRICE_BY_LIVEPROGRAM_LIST = "lgoods/query_goods_new_price_by_liveprogram_list";
        /**
         * 查询商品回复列表
         */
        public static final String QUERY_GOODS_REPLY_LIST = "lgoods/query_goods_reply_list";
    }

    /**
     * The largest group, all under "lorder/", split by dashed section markers into address
     * management, orders and disputes, express delivery, region lookups by province, city and
     * county, payment and its callbacks, income, and withdrawal applications. Each constant name
     * here is its path tail in upper case. Several constants share identical Javadoc text while
     * pointing to different paths, for example the host and sys variants of the dispute list and
     * the three dispute-record queries. Related features sit under other segments: replies to
     * withdrawal applications are under "lprogram/", and area info is LPROGRAM.GET_AREA_INFO.
     */
    public static class LORDER{
        //----------------------------------------地址-----------------------------------
        /**
         * 新增地址
         */
        public static final String CREATE_ADDRESS = "lorder/create_address";
        /**
         * 更改地址
         */
        public static final String UPDATE_ADDRESS = "lorder/update_address";
        /**
         * 删除地址
         */
        public static final String DELETE_ADDRESS = "lorder/delete_address";
        /**
         * 获取地址列表
         */
        public static final String QUERY_ADDRESS_LIST = "lorder/query_address_list";
        /**
         * 获取地址
         */
        public static final String GET_ADDRESS = "lorder/get_address";
        /**
         * 更改默认地址
         */
        public static final String UPDATE_DEFAULT_ADDRESS = "lorder/update_default_address";
        /**
         * 获取默认地址
         */
        public static final String GET_DEFAULT_ADDRESS = "lorder/get_default_address";
        //----------------------------------------订单-----------------------------------
        /**
         * 创建快速付款订单
         */
        public static final String QUICK_CREATE_ORDER = "lorder/quick_create_order";
        /**
         * 创建订单
         */
        public static final String CREATE_ORDER = "lorder/create_order";
        /**
         * 删除订单
         */
        public static final String DELETE_ORDER = "lorder/delete_order";
        /**
         * 退款订单
         */
        public static final String REFUND_ORDER = "lorder/refund_order";
        /**
         * 用户申请 退款订单
         */
        public static final String REFUND_ORDER_BY_USER = "lorder/refund_order_by_user";

        /**
         * 用户申请 售后维权
         */
        public static final String DISPUTE_GOODS_ORDER = "lorder/dispute_goods_order";
        /**
         * 获取订单
         */
        public static final String GET_ORDER = "lorder/get_order";
        /**
         * 检查订单
         */
        public static final String CHECK_ORDER_BY_ORDER = "lorder/check_order_by_order";
        /**
         * 查询用户订单维权列表
         */
        public static final String QUERY_ORDER_DISPUTE_BY_USER_LIST = "lorder/query_order_dispute_by_user_list";
        /**
         * 查询主播商品订单列表
         */
        public static final String QUERY_GOODS_ORDER_BY_HOST_LIST = "lorder/query_goods_order_by_host_list";
        /**
         * 查询已完成商品订单列表
         */
        public static final String QUERY_FINISH_GOODS_ORDER_LIST = "lorder/query_finish_goods_order_list";
        /**
         * 查询待评价商品订单列表
         */
        public static final String QUERY_WAIT_EVALUATE_GOODS_ORDER_LIST = "lorder/query_wait_evaluate_goods_order_list";
        /**
         * 获取订单维权
         */
        public static final String QUERY_ORDER_DISPUTE_BY_HOST_LIST = "lorder/query_order_dispute_by_host_list";
        /**
         * 获取订单维权
         */
        public static final String QUERY_ORDER_DISPUTE_BY_SYS_LIST = "lorder/query_order_dispute_by_sys_list";
        /**
         * 获取订单维权记录
         */
        public static final String QUERY_UNREAD_ORDER_DISPUTE_RECORD_BY_SYS_LIST = "lorder/query_unread_order_dispute_record_by_sys_list";
        /**
         * 获取订单维权记录
         */
        public static final String QUERY_UNREAD_ORDER_DISPUTE_RECORD_BY_HOST_LIST = "lorder/query_unread_order_dispute_record_by_host_list";
        /**
         * 获取订单维权记录
         */
        public static final String QUERY_ORDER_DISPUTE_RECORD_BY_DISPUTE_ID_LIST = "lorder/query_order_dispute_record_by_dispute_id_list";
        /**
         * 获取商品订单
         */
        public static final String GET_GOODS_ORDER = "lorder/get_goods_order";
        /**
         * 更改订单明细
         */
        public static final String UPDATE_GOODS_ORDER_ITEM = "lorder/update_goods_order_item";
        /**
         * 更改邮费
         */
        public static final String UPDATE_GOODS_ORDER_EXPRESS_FEE = "lorder/update_goods_order_express_fee";
        /**
         * 查询管理员商品订单列表
         */
        public static final String QUERY_GOODS_ORDER_BY_MANAGER_LIST = "lorder/query_goods_order_by_manager_list";
        /**
         * 查询商品订单列表
         */
        public static final String QUERY_GOODS_ORDER_LIST = "lorder/query_goods_order_list";
        /**
         * 查询用户订单
         */
        public static final String QUERY_USER_ORDER_LIST = "lorder/query_user_order_list";
        /**
         * 商品准备好
         */
        public static final String START_GOODS_ORDER_READY = "lorder/start_goods_order_ready";
        /**
         * 确认商品评价
         */
        public static final String CONFIRM_GOODS_EVALUATE = "lorder/confirm_goods_evaluate";
        /**
         * 确认商品收货
         */
        public static final String CONFIRM_GOODS_RECEIVED = "lorder/confirm_goods_received";
        /**
         * 商品添加快递
         */
        public static final String ADD_GOODS_ORDER_EXPRESS = "lorder/add_goods_order_express";
        /**
         * 添加订单明细描述
         */
        public static final String ADD_GOOODSORDERITEM_DESC = "lorder/add_gooodsorderitem_desc";
        /**
         * 查询用户订单根据节目
         */
        public static final String QUERY_USER_ORDER_BY_PROGRAME_LIST = "lorder/query_user_order_by_programe_list";
        /**
         * 查询用户订单根据节目
         */
        public static final String QUERY_MAIUSER_ORDER_BY_PROGRAME_LIST = "lorder/query_maiuser_order_by_programe_list";
        /**
         * 创建订单维权
         */
        public static final String CREATE_ORDER_DISPUTE = "lorder/create_order_dispute";
        /**
         * 主播申请 售后维权
         */
        public static final String APPLY_ORDER_DISPUTE_SYS = "lorder/apply_order_dispute_sys";
        /**
         * 主播申请 退款
         */
        public static final String SET_HOST_REFOUND_MONEY_BY_DISPUTE_ID = "lorder/set_host_refound_money_by_dispute_id";
        /**
         * 设置 重发
         */
        public static final String SET_HOST_EXPRESS_BY_DISPUTE_ID = "lorder/set_host_express_by_dispute_id";
        /**
         * 管理员处理 售后维权
         */
        public static final String DO_ORDER_DISPUTE_SYS = "lorder/do_order_dispute_sys";
        /**
         * 设置退货快递
         */
        public static final String SET_EXPRESS_BY_DISPUTE_ID = "lorder/set_express_by_dispute_id";
        /**
         * 用户确认 退款结果
         */
        public static final String CONFIRM_ORDER_DISPUTE_BY_USER = "lorder/confirm_order_dispute_by_user";
        /**
         * 管理员处理 退款结果
         */
        public static final String DO_ORDER_DISPUTE_RESULT_SYS = "lorder/do_order_dispute_result_sys";
        /**
         * 订单维权留言
         */
        public static final String CREATE_ORDER_DISPUTE_RECORD = "lorder/create_order_dispute_record";
        /**
         * 确认订单维权留言
         */
        public static final String CONFIRM_ORDER_DISPUTE_RECORD = "lorder/confirm_order_dispute_record";
        /**
         * 确认主播订单维权留言
         */
        public static final String CONFIRM_ORDER_DISPUTE_BY_HOST = "lorder/confirm_order_dispute_by_host";
        //----------------------------------------快递-----------------------------------
        /**
         * 创建快递
         */
        public static final String CREATE_EXPRESS = "lorder/create_express";
        /**
         * 查询快递首页列表
         */
        public static final String QUERY_EXPRESS_LIST = "lorder/query_express_list";
        /**
         * 查询快递名字列表
         */
        public static final String QUERY_EXPRESS_NAME_LIST = "lorder/query_express_name_list";
        /**
         * 查询快递模板列表
         */
        public static final String QUERY_EXPRESS_TEMPLATE_LIST = "lorder/query_express_template_list";
        //----------------------------------------地址-----------------------------------
        /**
         * 查询省份列表
         */
        public static final String GET_PROVINCES_LIST = "lorder/get_provinces_list";
        /**
         * 查询城市列表
         */
        public static final String GET_CITIES_LIST = "lorder/get_cities_list";
        /**
         * 查询区县列表
         */
        public static final String GET_COUNTIES_LIST = "lorder/get_counties_list";
        /**
         * 查询省份
         */
        public static final String GET_PROVINCE_BY_ID = "lorder/get_province_by_id";
        /**
         * 查询城市
         */
        public static final String GET_CITY_BY_ID = "lorder/get_city_by_id";
        /**
         * 查询区县
         */
        public static final String GET_COUNTY_BY_ID = "lorder/get_county_by_id";
        //----------------------------------------支付-----------------------------------
        /**
         * 更改订单地址
         */
        public static final String UPDATE_PAY_ORDER_ADDRESS = "lorder/update_pay_order_address";
        /**
         * 获取支付订单
         */
        public static final String PAY_ORDER = "lorder/pay_order";
        /**
         * 获取支付事件
         */
        public static final String PAY_EVENT = "lorder/pay_event";
        /**
         * ping++回调
         */
        public static final String PING_CHARGE = "lorder/ping_charge";
        /**
         * 重新 ping++回调
         */
        public static final String RETRY_PING_CHARGE = "lorder/retry_ping_charge";
        /**
         * 显示支付宝网页
         */
        public static final String SHOW_ALIPAY_HTML = "lorder/show_alipay_html";
        /**
         * 支付宝同步支付成功
         */
        public static final String ZHIFUBAO_PAY_SUCCESS = "lorder/zhifubao_pay_success";
        /**
         * 支付宝异步支付完成
         */
        public static final String ZHIFUBAO_PAY_COMPLETE = "lorder/zhifubao_pay_complete";
        /**
         * 支付宝支付回调
         */
        public static final String ZHIFUBAO_PAY_CALLBACK = "lorder/zhifubao_pay_callback";
        /**
         * 微信支付订单
         */
        public static final String WECHAT_PAY_ORDER = "lorder/wechat_pay_order";
        /**
         * 微信支付回调
         */
        public static final String WECHAT_PAY_CALLBACK = "lorder/wechat_pay_callback";
        /**
         * 显示支付网页
         */
        public static final String SHOW_PAY_ORDER_HTML = "lorder/show_pay_order_html";
        /**
         * 显示支付成功
         */
        public static final String SHOW_PAY_SUCCESS = "lorder/show_pay_success";
        /**
         * 查询支付订单列表
         */
        public static final String QUERY_PAY_ORDER_LIST = "lorder/query_pay_order_list";
        /**
         * 查询支付订单信息列表
         */
        public static final String QUERY_PAY_ORDER_INFO_LIST = "lorder/query_pay_order_info_list";

        //----------------------------------------收入-----------------------------------
        /**
         * 查询主播收入
         */
        public static final String QUERY_INCOME_BY_HOST = "lorder/query_income_by_host";
        /**
         * 查询管理员收入
         */
        public static final String QUERY_INCOME_BY_MANAGER = "lorder/query_income_by_manager";
        //----------------------------------------提现-----------------------------------
        /**
         * 创建提现申请
         */
        public static final String CREATE_WITHDRAW_CASH_APPLY = "lorder/create_withdraw_cash_apply";
        /**
         * 检查提现申请
         */
        public static final String CHECK_WITHDRAW_CASH_APPLY = "lorder/check_withdraw_cash_apply";
        /**
         * 查询提现申请
         */
        public static final String QUERY_WITHDRAW_CASH_APPLY = "lorder/query_withdraw_cash_apply";
        /**
         * 刷新提现申请
         */
        public static final String REFRASH_WITHDRAW_CASH_APPLY = "lorder/refrash_withdraw_cash_apply";
        /**
         * 查询提现申请列表
         */
        public static final String QUERY_WITHDRAW_CASH_APPLY_LIST = "lorder/query_withdraw_cash_apply_list";
        /**
         * 查询提现信息列表根据日期
         */
        public static final String QUERY_WITHDRAW_CASH_INFO_BY_DATE = "lorder/query_withdraw_cash_info_by_date";
    }

    /**
     * Groups the "lprogram/" paths by dashed section markers: live programs, their fragments and
     * videos, division proportion, provider callbacks, tags, live types with host and user name
     * lists, areas, recommended programs, web URL checks, subjects and replies, withdrawal-apply
     * replies, pinned programs, host and program collections, and a page redirect. Each constant
     * name here is its path tail in upper case, so QUERY_HOT_PROGRAM is
     * "lprogram/query_hot_program". SET_DIVISION_PROPORTION is a separate path from
     * SM.SET_HOST_DIVISION_PROPORTION. The subject constants reuse names found in LQUESTION but
     * resolve to this group's segment.
     */
    public static class LPROGRAM{

        //---------------------------------------直播程序----------------------------------------------
        /**
         * 获取直播程序
         */
        public static final String GET_LIVE_PROGRAM = "lprogram/get_live_program";
        /**
         * 检查用户是否为直播程序管理者
         */
        public static final String CHECK_USER_LIVE_PROGRAM_IS_MANAGE = "lprogram/check_user_live_program_is_manage";
        /**
         * 根据档口检查用户是否为直播程序管理者
         */
        public static final String CHECK_USER_LIVE_PROGRAM_IS_MANAGE_BY_STORE_ID = "lprogram/check_user_live_program_is_manage_by_store_id";
        /**
         * 更新直播程序
         */
        public static final String UPDATE_LIVE_PROGRAM = "lprogram/update_live_program";
        /**
         * 更新下一场直播程序
         */
        public static final String UPDATE_NEXT_LIVE_PROGRAM = "lprogram/update_next_live_program";
        /**
         * 更新直播程序-状态
         */
        public static final String UPDATE_STATUS_LIVE_PROGRAM = "lprogram/update_status_live_program";
        /**
         * 阿里云更新直播程序-状态
         */
        public static final String UPDATE_STATUS_LIVE_PROGRAM_BY_ALIYUN = "lprogram/update_status_live_program_by_aliyun";
        /**
         * 更新直播程序-订单状态
         */
        public static final String UPDATE_ORDER_STATUS_LIVE_PROGRAM = "lprogram/update_order_status_live_program";
        /**
         * 更新直播程序-附件
         */
        public static final String UPDATE_FILES_LIVE_PROGRAM = "lprogram/update_files_live_program";
        /**
         * 更新直播程序观众点赞
         */
        public static final String UPDATE_VIEWER_LIKE_LIVE_PROGRAM = "lprogram/update_viewer_like_live_program";
        /**
         * 创建直播程序
         */
        public static final String CREATE_LIVE_PROGRAM = "lprogram/create_live_program";
        /**
         * 删除直播程序
         */
        public static final String DELETE_LIVE_PROGRAM = "lprogram/delete_live_program";
        /**
         * 查询直播程序列表
         */
        public static final String QUERY_LIVE_PROGRAM_LIST = "lprogram/query_live_program_list";
        /**
         * 根据档口查询直播程序列表
         */
        public static final String QUERY_LIVE_PROGRAM_BY_STORE_ID_LIST = "lprogram/query_live_program_by_store_id_list";
        /**
         * 查询全国直播程序列表
         */
        public static final String QUERY_COUNTRY_LIVE_PROGRAM_LIST = "lprogram/query_country_live_program_list";
        /**
         * 查询当前主播直播程序列表
         */
        public static final String QUERY_CURRENT_HOST_LIVE_PROGRAM_LIST = "lprogram/query_current_host_live_program_list";
        /**
         * 查询历史直播程序列表
         */
        public static final String QUERY_HISTORY_LIVE_PROGRAM_LIST = "lprogram/query_history_live_program_list";
        /**
         * 查询直播类型直播程序列表
         */
        public static final String QUERY_LIVE_TYPE_PROGRAM_LIST = "lprogram/query_live_type_program_list";
        /**
         * 查询标签直播程序列表
         */
        public static final String QUERY_TAG_LIVE_PROGRAM_LIST = "lprogram/query_tag_live_program_list";
        /**
         * 查询热门直播程序列表
         */
        public static final String QUERY_HOT_PROGRAM = "lprogram/query_hot_program";
        /**
         * 根据状态查询直播程序列表
         */
        public static final String QUERY_LIVE_PROGRAM_BY_STATUS_LIST = "lprogram/query_live_program_by_status_list";
        /**
         * 查询直播程序名字列表
         */
        public static final String QUERY_LIVE_PROGRAM_NAME_LIST = "lprogram/query_live_program_name_list";
        //---------------------------------------直播程序片段----------------------------------------------
        /**
         * 获取直播程序片段
         */
        public static final String GET_LIVE_PROGRAM_FRAGMENT = "lprogram/get_live_program_fragment";
        /**
         * 删除直播程序片段
         */
        public static final String DELETE_LIVE_PROGRAM_FRAGMENT = "lprogram/delete_live_program_fragment";
        /**
         * 更新直播程序片段
         */
        public static final String UPDATE_LIVE_PROGRAM_FRAGMENT = "lprogram/update_live_program_fragment";
        /**
         * 阿里云更新直播程序片段状态
         */
        public static final String UPDATE_STATUS_LIVE_PROGRAM_FRAGMENT_BY_ALIYUN = "lprogram/update_status_live_program_fragment_by_aliyun";
        /**
         * 查询直播程序片段列表
         */
        public static final String QUERY_LIVE_PROGRAM_FRAGMENT_LIST = "lprogram/query_live_program_fragment_list";
        /**
         * 根据直播查询直播程序片段列表
         */
        public static final String QUERY_LIVE_PROGRAM_FRAGMENT_BY_LIVE_ID_LIST = "lprogram/query_live_program_fragment_by_live_id_list";
        /**
         * 根据档口查询直播程序片段列表
         */
        public static final String QUERY_LIVE_PROGRAM_FRAGMENT_BY_STORE_ID_LIST = "lprogram/query_live_program_fragment_by_store_id_list";
        //---------------------------------------直播程序视频----------------------------------------------
        /**
         * 删除直播程序视频
         */
        public static final String DELETE_LIVE_PROGRAM_VEDIO = "lprogram/delete_live_program_vedio";

        //-----------------------------------责任分成-----------------------------

        /**
         * 设置直播节目分成比例
         */
        public static final String SET_DIVISION_PROPORTION = "lprogram/set_division_proportion";
        //-----------------------------------回调-----------------------------

        /**
         * 腾讯回调
         */
        public static final String TENGXUN_CALLBACK = "lprogram/tengxun_callback";
        /**
         * 七牛回调
         */
        public static final String QINIU_CALLBACK = "lprogram/qiniu_callback";
        //-----------------------------------标签-----------------------------

        /**
         * 创建标签
         */
        public static final String CREATE_TAG = "lprogram/create_tag";
        /**
         * 删除标签
         */
        public static final String DELETE_TAG = "lprogram/delete_tag";
        /**
         * 查看标签列表
         */
        public static final String QUERY_TAG_LIST = "lprogram/query_tag_list";
        /**
         * 查看所有标签列表
         */
        public static final String QUERY_TAG_ALL_LIST = "lprogram/query_tag_all_list";
        /**
         * 查询标签名字列表
         */
        public static final String QUERY_TAG_NAME_LIST = "lprogram/query_tag_name_list";
        //-----------------------------------直播类型-----------------------------

        /**
         * 创建直播类型
         */
        public static final String CREATE_LIVE_TYPE = "lprogram/create_live_type";
        /**
         * 删除直播类型
         */
        public static final String DELETE_LIVE_TYPE = "lprogram/delete_live_type";
        /**
         * 恢复直播类型
         */
        public static final String RECOVER_LIVE_TYPE = "lprogram/recover_live_type";
        /**
         * 更改直播类型
         */
        public static final String UPDATE_LIVE_TYPE = "lprogram/update_live_type";
        /**
         * 查询直播类型列表
         */
        public static final String QUERY_LIVE_TYPE_LIST = "lprogram/query_live_type_list";
        /**
         * 查询直播类型树
         */
        public static final String QUERY_LIVE_TYPE_FOR_TREE_LIST = "lprogram/query_live_type_for_tree_list";
        /**
         * 查询直播类型名字列表
         */
        public static final String QUERY_LIVE_TYPE_NAME_LIST = "lprogram/query_live_type_name_list";
        /**
         * 查询热门直播类型列表
         */
        public static final String QUERY_HOT_LIVE_TYPE_LIST = "lprogram/query_hot_live_type_list";
        /**
         * 查询直播主列表
         */
        public static final String QUERY_LIVE_HOST_LIST = "lprogram/query_live_host_list";
        /**
         * 根据助手查询直播主名字列表
         */
        public static final String QUERY_LIVE_HOST_NAME_BY_HELPER_LIST = "lprogram/query_live_host_name_by_helper_list";
        /**
         * 查询用户列表
         */
        public static final String QUERY_USER_LIST = "lprogram/query_user_list";
        /**
         * 查询直播主名字列表
         */
        public static final String QUERY_LIVE_HOST_NAME_LIST = "lprogram/query_live_host_name_list";
        /**
         * 查询用户名字列表
         */
        public static final String QUERY_USER_NAME_LIST = "lprogram/query_user_name_list";

        //-----------------------------------地区-----------------------------

        /**
         * 查询热门地区列表
         */
        public static final String QUERY_HOT_AREA_LIST = "lprogram/query_hot_area_list";

        /**
         * 获取地区信息
         */
        public static final String GET_AREA_INFO = "lprogram/get_area_info";
        //-----------------------------------荐播-----------------------------

        /**
         * 创建荐播
         */
        public static final String CREATE_RECOMMENDATION_PROGRAM = "lprogram/create_recommendation_program";
        /**
         * 删除荐播
         */
        public static final String DELETE_RECOMMENDATION_PROGRAM = "lprogram/delete_recommendation_program";
        /**
         * 恢复荐播
         */
        public static final String RECOVER_RECOMMENDATION_PROGRAM = "lprogram/recover_recommendation_program";
        /**
         * 更新荐播
         */
        public static final String UPDATE_RECOMMENDATION_PROGRAM = "lprogram/update_recommendation_program";
        /**
         * 查询荐播列表
         */
        public static final String QUERY_RECOMMENDATION_PROGRAM_LIST = "lprogram/query_recommendation_program_list";
        //---------------------------------网址检测----------------------------

        /**
         * 检查网址 是否检查
         */
        public static final String CHECK_WEB_URL_CHECK = "lprogram/check_web_url_check";
        /**
         * 创建网址
         */
        public static final String CREATE_WEB_URL_CHECK = "lprogram/create_web_url_check";
        /**
         * 删除网址
         */
        public static final String DELETE_WEB_URL_CHECK = "lprogram/delete_web_url_check";
        /**
         * 查询网址列表
         */
        public static final String QUERY_WEB_URL_CHECK_LIST = "lprogram/query_web_url_check_list";
        //---------------------------------话题----------------------------

        /**
         * 创建话题
         */
        public static final String CREATE_SUBJECT = "lprogram/create_subject";
        /**
         * 删除话题
         */
        public static final String DELETE_SUBJECT = "lprogram/delete_subject";
        /**
         * 查询话题列表
         */
        public static final String QUERY_SUBJECT_LIST = "lprogram/query_subject_list";
        /**
         * 获取话题
         */
        public static final String GET_SUBJECT = "lprogram/get_subject";
        /**
         * 加精话题
         */
        public static final String TOP_SUBJECT = "lprogram/top_subject";
        /**
         * 取消加精话题
         */
        public static final String NOT_TOP_SUBJECT = "lprogram/not_top_subject";
        /**
         * 更新话题赞
         */
        public static final String UPDATE_GOOD = "lprogram/update_good";
        //---------------------------------内容----------------------------

        /**
         * 创建回复
         */
        public static final String CREATE_REPLY = "lprogram/create_reply";
        /**
         * 删除回复
         */
        public static final String DELETE_REPLY = "lprogram/delete_reply";
        /**
         * 查询回复列表
         */
        public static final String QUERY_SUBJECT_REPLY_LIST = "lprogram/query_subject_reply_list";
        //---------------------------------申请提现----------------------------

        /**
         * 创建申请提现回复
         */
        public static final String CREATE_WITHDRAW_CASH_APPLY_REPLY = "lprogram/create_withdraw_cash_apply_reply";
        /**
         * 确认申请提现回复
         */
        public static final String CONFIRM_WITHDRAW_CASH_APPLY_REPLY = "lprogram/confirm_withdraw_cash_apply_reply";
        /**
         * 查询申请提现回复列表
         */
        public static final String QUERY_WITHDRAW_CASH_APPLY_REPLY_LIST = "lprogram/query_withdraw_cash_apply_reply_list";
        /**
         * 查询申请提现回复数量
         */
        public static final String QUERY_WITHDRAW_CASH_APPLY_REPLY_NUM = "lprogram/query_withdraw_cash_apply_reply_num";
        //---------------------------------直播程序置顶----------------------------

        /**
         * 删除直播程序置顶
         */
        public static final String DELETE_LIVE_PROGRAM_TOP_SETTING = "lprogram/delete_live_program_top_setting";
        /**
         * 恢复直播程序置顶
         */
        public static final String RECOVER_LIVE_PROGRAM_TOP_SETTING = "lprogram/recover_live_program_top_setting";
        /**
         * 更新直播程序置顶
         */
        public static final String UPDATE_LIVE_PROGRAM_TOP_SETTING = "lprogram/update_live_program_top_setting";
        /**
         * 创建直播程序置顶
         */
        public static final String CREATE_LIVE_PROGRAM_TOP_SETTING = "lprogram/create_live_program_top_setting";
        /**
         * 查询直播程序置顶列表
         */
        public static final String QUERY_LIVE_PROGRAM_TOP_SETTING_LIST = "lprogram/query_live_program_top_setting_list";

        //---------------------------------主播收藏----------------------------

        /**
         * 创建主播收藏
         */
        public static final String CREATE_HOST_COLLECTION = "lprogram/create_host_collection";
        /**
         * 删除主播收藏
         */
        public static final String DELETE_HOST_COLLECTION = "lprogram/delete_host_collection";
        /**
         * 查询主播收藏列表
         */
        public static final String QUERY_HOST_COLLECTION_LIST = "lprogram/query_host_collection_list";
        //---------------------------------直播程序收藏----------------------------

        /**
         * 创建直播程序收藏
         */
        public static final String CREATE_LIVE_PROGRAM_COLLECTION = "lprogram/create_live_program_collection";
        /**
         * 删除直播程序收藏
         */
        public static final String DELETE_LIVE_PROGRAM_COLLECTION = "lprogram/delete_live_program_collection";
        /**
         * 获取直播程序收藏
         */
        public static final String GET_LIVE_PROGRAM_COLLECTION = "lprogram/get_live_program_collection";
        /**
         * 查询直播程序收藏列表
         */
        public static final String QUERY_LIVE_PROGRAM_COLLECTION_LIST = "lprogram/query_live_program_collection_list";

        //---------------------------------重定向----------------------------

        /**
         * 重定向直播链接网页 href和img
         */
        public static final String REDIRECT_LIVE_PAGE = "lprogram/redirect_live_page";
    }

    /**
     * Holds eight "lquestion/" paths for subjects and their options: answering, creating,
     * updating, deleting and listing subjects, plus creating, updating and listing options.
     * CREATE_SUBJECT, DELETE_SUBJECT and QUERY_SUBJECT_LIST share their names with LPROGRAM
     * constants. A reference must therefore be qualified as API.LQUESTION to reach these paths and
     * not the "lprogram/" ones.
     */
    public static class LQUESTION{
        /**
         * 做题目
         */
        public static final String DO_SUBJECT = "lquestion/do_subject";
        /**
         * 创建题目
         */
        public static final String CREATE_SUBJECT = "lquestion/create_subject";
        /**
         * 更改题目
         */
        public static final String UPDATE_SUBJECT = "lquestion/update_subject";
        /**
         * 删除题目
         */
        public static final String DELETE_SUBJECT = "lquestion/delete_subject";
        /**
         * 查询题目列表
         */
        public static final String QUERY_SUBJECT_LIST = "lquestion/query_subject_list";
        /**
         * 创建题目选项
         */
        public static final String CREATE_OPTIONS = "lquestion/create_options";
        /**
         * 更改题目选项
         */
        public static final String UPDATE_OPTIONS = "lquestion/update_options";
        /**
         * 获得题目选项列表
         */
        public static final String GET_SUBJECT_OPTIONS_LIST = "lquestion/get_subject_options_list";
    }

    /**
     * Holds two "nf/" paths for uploading a file and for fetching the upload URL. Each name is its
     * path tail in upper case.
     */
    public static class NF{
        /**
         * 上传七牛文件
         */
        public static final String UPLOAD_FILE = "nf/upload_file";
        /**
         * 获取上传七牛文件路径
         */
        public static final String GET_UPLOAD_FILES_URL = "nf/get_upload_files_url";
    }

    /**
     * Groups the "sm/" paths: money transfer records, host division proportion, count and record
     * lists for statistics, lookups of an order or user by info, and matching pairs that toggle a
     * setting. CLOSE_HOST_LIVE pairs with OPEN_HOST_LIVE, CLOSE_HOST_CASH with OPEN_HOST_CASH, and
     * CLOSE_USER with OPEN_USER. Each pair differs only in the close or open prefix of its tail.
     * GET_LIVEPROGRAM_RECORD_LIST begins with get while its tail ends in _list. Each name here
     * equals its path tail in upper case.
     */
    public static class SM{
        /**
         * 创建转账记录
         */
        public static final String CREATE_MONEY_TRANSFER_RECORD = "sm/create_money_transfer_record";
        /**
         * 删除转账记录
         */
        public static final String DELETE_MONEY_TRANSFER_RECORD = "sm/delete_money_transfer_record";
        /**
         * 查询转账记录列表
         */
        public static final String QUERY_MONEY_TRANSFER_RECORD_LIST = "sm/query_money_transfer_record_list";
        /**
         * 设置主播分成比例
         */
        public static final String SET_HOST_DIVISION_PROPORTION = "sm/set_host_division_proportion";
        /**
         * 查询直播节目页数记录列表
         */
        public static final String GET_LIVEPROGRAM_RECORD_LIST = "sm/get_liveprogram_record_list";
        /**
         * 查询主播提现统计列表
         */
        public static final String QUERY_HOST_TX_COUNT_LIST = "sm/query_host_tx_count_list";
        /**
         * 查询用户页数记录列表
         */
        public static final String QUERY_USER_HOT_COUNT_LIST = "sm/query_user_hot_count_list";
        /**
         * 查询用户注册页数记录列表
         */
        public static final String QUERY_USER_REG_COUNT_LIST = "sm/query_user_reg_count_list";
        /**
         * 根据用户查询直播节目提现页数记录列表
         */
        public static final String QUERY_DRAWCASH_BY_USER = "sm/query_drawcash_by_user";
        /**
         * 根据支付渠道查询页数记录列表
         */
        public static final String QUERY_PAY_CHANNEL_COUNT_LIST = "sm/query_pay_channel_count_list";
        /**
         * 根据退款支付渠道查询页数记录列表
         */
        public static final String QUERY_PAY_REFUND_CHANNEL_COUNT_LIST = "sm/query_pay_refund_channel_count_list";
        /**
         * 根据渠道查询提现页数记录列表
         */
        public static final String QUERY_MONEY_BY_CHANNEL_LIST = "sm/query_money_by_channel_list";
        /**
         * 根据创建日期查询页面订单记录列表
         */
        public static final String QUERY_ORDER_COUNT_LIST = "sm/query_order_count_list";
        /**
         * 禁用直播节目
         */
        public static final String CLOSE_HOST_LIVE = "sm/close_host_live";
        /**
         * 禁用主播提现
         */
        public static final String CLOSE_HOST_CASH = "sm/close_host_cash";
        /**
         * 禁用用户
         */
        public static final String CLOSE_USER = "sm/close_user";
        /**
         * 启用直播节目
         */
        public static final String OPEN_HOST_LIVE = "sm/open_host_live";
        /**
         * 启用主播提现
         */
        public static final String OPEN_HOST_CASH = "sm/open_host_cash";
        /**
         * 启用用户
         */
        public static final String OPEN_USER = "sm/open_user";
        /**
         * 根据信息查询订单
         */
        public static final String GET_ORDER_BY_INFO = "sm/get_order_by_info";
        /**
         * 根据信息查询用户
         */
        public static final String GET_USERINFO_BY_INFO = "sm/get_userinfo_by_info";
    }

    /**
     * Groups the "sys" paths for registration, login by password, QR code and WeChat, service
     * accounts, SMS and email codes, user info and icons, passwords, host payout account, GPS and
     * helpers, circle news, and app versions. This is the only group with values that begin with a
     * slash: GET_SMS_CODE, GET_EMAIL_CODE and CHANGE_PWD_BY_EMAIL start with "/sys/", while all
     * other values start with "sys/". Some names also differ from their tails. CREATE_CIRCLE_NEWS
     * is "sys/create_news", GET_EMAIL_CODE is "/sys/get_pass_email_code", and the other two
     * circle-news constants drop "circle" too.
     */
    public static class SYS{
        /**
         * 用户注册
         */
        public static final String REG_USER = "sys/reg_user";
        /**
         * 直播用户注册
         */
        public static final String REG_LIVE_USER = "sys/reg_live_user";
        /**
         * 绑定微信
         */
        public static final String WX_BIND = "sys/wx_bind";
        /**
         * 解绑微信并退出登录
         */
        public static final String WX_UNBIND_LOGOUT = "sys/wx_unbind_logout";
        /**
         * 取消服务号
         */
        public static final String CLOSE_KF = "sys/close_kf";
        /**
         * 查询服务号列表
         */
        public static final String QUERY_KEFU_LIST = "sys/query_kefu_list";
        /**
         * 开启服务号
         */
        public static final String OPEN_KF = "sys/open_kf";
        /**
         * 配置服务号
         */
        public static final String CREATE_KF = "sys/create_kf";
        /**
         * 更改服务号
         */
        public static final String RESET_KF = "sys/reset_kf";
        /**
         * 生成微信分享签名
         */
        public static final String GENERATE_JSAPI_SIGNATURE = "sys/generate_jsapi_signature";
        /**
         * 获取验证码
         */
        public static final String GET_SMS_CODE = "/sys/get_sms_code";
        /**
         * 发送验证码
         */
        public static final String SEND_SMS_CODE = "sys/send_sms_code";
        /**
         * 发送注册验证码
         */
        public static final String SEND_SMS_CODE_REG = "sys/send_sms_code_reg";
        /**
         * 后台管理员登录
         */
        public static final String MANAGER_LOGIN = "sys/manager_login";
        /**
         * 获取二维码
         */
        public static final String QRCODE2 = "sys/qrcode2";
        /**
         * 获取二维码登录字符串
         */
        public static final String QRCODE_LOGIN_STRING = "sys/qrcode_login_string";
        /**
         * 二维码登录检查
         */
        public static final String QRCODE_LOGIN_CHECK = "sys/qrcode_login_check";
        /**
         * The only constant in SYS without a Javadoc description, and its name is its path tail in
         * upper case.
         */
        public static final String OAUTH2 = "sys/oauth2";
        /**
         * 获取微信登录页面
         */
        public static final String WECHAT_LOGIN_PAGE = "sys/wechat_login_page";
        /**
         * 微信登录
         */
        public static final String WX_LOGIN = "sys/wx_login";
        /**
         * 检查微信登录
         */
        public static final String CHECK_WECHAT = "sys/check_wechat";
        /**
         * 扫描二维码登录
         */
        public static final String QRCODE_LOGIN_SCAN = "sys/qrcode_login_scan";
        /**
         * 绑定微信号
         */
        public static final String BIND_WECHAT = "sys/bind_wechat";
        /**
         * 用户登录
         */
        public static final String SIMPLE_LOGIN = "sys/simple_login";
        /**
         * 用户退出登录
         */
        public static final String LOGOUT = "sys/logout";
        /**
         * 检查用户登录
         */
        public static final String CHECK_LOGIN = "sys/check_login";
        /**
         * 同步cookie
         */
        public static final String SYNC_COOKIE = "sys/sync_cookie";
        /**
         * 获取用户信息
         */
        public static final String GET_USERINFO = "sys/get_userinfo";
        /**
         * 获取我的用户信息
         */
        public static final String MY_USERINFO = "sys/my_userinfo";
        /**
         * 更改用户信息
         */
        public static final String UPDATE_USERINFO = "sys/update_userinfo";
        /**
         * 更改密码
         */
        public static final String CHANGE_PASSWORD = "sys/change_password";
        /**
         * 获取邮箱修改密码验证码
         */
        public static final String GET_EMAIL_CODE = "/sys/get_pass_email_code";
        /**
         * 根据邮箱修改密码
         */
        public static final String CHANGE_PWD_BY_EMAIL = "/sys/change_password_by_email";
        /**
         * 根据验证码更改密码
         */
        public static final String CHANGE_PASSWORD_BY_CODE = "sys/change_password_by_code";
        /**
         * 更改用户头像
         */
        public static final String UPDATE_MY_USER_ICON = "sys/update_my_user_icon";
        /**
         * 获取头像
         */
        public static final String USER_ICON = "sys/user_icon";
        /**
         * 获取文字头像
         */
        public static final String TEXT_ICON = "sys/text_icon";
        /**
         * 查询主播支付宝帐号
         */
        public static final String GET_HOST_ALIPAY = "sys/get_host_alipay";
        /**
         * 保存主播支付宝帐号
         */
        public static final String SAVE_HOST_ALIPAY = "sys/save_host_alipay";
        /**
         * 保存主播gps
         */
        public static final String SAVE_HOST_GPS = "sys/save_host_gps";
        /**
         * 查询是否为主播助手
         */
        public static final String FIND_IS_HOST_HELPER = "sys/find_is_host_helper";
        /**
         * 增加主播助手的主播
         */
        public static final String CREATE_HOST_HELPER = "sys/create_host_helper";
        /**
         * 删除主播助手的主播
         */
        public static final String DELETE_HOST_HELPER = "sys/delete_host_helper";
        /**
         * 查询主播助手的主播列表
         */
        public static final String QUERY_HOST_HELPER_LIST = "sys/query_host_helper_list";
        /**
         * 发送新的朋友圈
         */
        public static final String CREATE_CIRCLE_NEWS = "sys/create_news";
        /**
         * 查询我的朋友圈列表
         */
        public static final String QUERY_CIRCLE_NEWS_BY_MY_LIST = "sys/query_news_by_my_list";
        /**
         * 删除朋友圈
         */
        public static final String DELETE_CIRCLE_NEWS = "sys/delete_news";
        /**
         * 检查新版
         */
        public static final String CHECK_NEW_VERSION = "sys/check_new_version";
        /**
         * 上传新版
         */
        public static final String UPLOAD_NEW_VERSION = "sys/upload_new_version";


    }
}
