package com.drarolix.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.valmetor.livemogu.live1.greendao.gen.DaoMaster;
import com.valmetor.livemogu.live1.greendao.gen.DaoSession;

/**
 * The app's Application: reachable from everywhere through getInstance(). PATH_BASE, PATH and
 * PATH_NO_LINE are the web bundle's directories, set by UpdateVersionUtils.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private static LoginUserHolder holder;
    private DaoSession daoSession;

    public static String PATH;
    public static String PATH_BASE;
    public static String PATH_NO_LINE;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        holder = new LoginUserHolder(this);
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "live1.db").getWritableDb()).newSession();
    }

    /** The local database (greenDAO): the accounts that logged in on this device. */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    /** The logged-in user. */
    public static LoginUserHolder getHolder() {
        return holder;
    }

    /** Opens the goods page of the web bundle (goods.html) for one goods item of one live program. */
    public static void open_goods(String goodsId, String liveProgramId, Context context) {
        context.startActivity(new Intent().setClassName(context, "com.drarolix.activity.PhoneGapMainActivity")
                .putExtra("url", "goods.html")
                .putExtra("get_parms", "goods_id=" + goodsId + "&live_program_id=" + liveProgramId));
    }

    /** Opens the order page of the web bundle (goods_order.html) for one order. */
    public static void open_goods_order(String orderId, Context context) {
        context.startActivity(new Intent().setClassName(context, "com.drarolix.activity.PhoneGapMainActivity")
                .putExtra("url", "goods_order.html")
                .putExtra("get_parms", "order_id=" + orderId));
    }

    /** Opens the web bundle's list of orders under dispute (dispute_goods_order.html). */
    public static void open_dispute_goods_order(Context context) {
        context.startActivity(new Intent().setClassName(context, "com.drarolix.activity.PhoneGapMainActivity")
                .putExtra("url", "dispute_goods_order.html")
                .putExtra("get_parms", ""));
    }
}
