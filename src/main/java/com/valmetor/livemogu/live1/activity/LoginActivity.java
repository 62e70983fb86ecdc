/*
 * Runs the live login screen: on first start it hands off to the guide screen, otherwise it binds
 * views, reads any WeChat access_token and openid from the intent, asks for location and phone
 * permissions, and loads saved accounts. A login tap checks the agreement preference, GPS and the
 * fields, posts sys/simple_login, saves the username, then posts sys/my_userinfo. That second
 * reply sets the push alias, caches the IM id and signature in MySelfInfo and starts doILiveLogin.
 * On success doILiveLogin calls loginSucc, which opens HomeActivity. On error it calls loginFail,
 * which for code 70001 refreshes the signature through TLS and calls doILiveLogin again. The
 * saved-account list is shared between login, refreshData and the drop-down popup, which shows it
 * in reverse.
 */
package com.valmetor.livemogu.live1.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.drarolix.activity.AppWebViewActivity;
import com.drarolix.application.MyApplication;
import com.drarolix.common.sharepreference.MyPreferencesManager;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.drarolix.permission.MPermission;
import com.drarolix.util.YUtils;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.greendao.gen.AccountInfo;
import com.valmetor.livemogu.live1.jpush.ExampleUtil;
import com.valmetor.livemogu.live1.model.UserInfo;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.InitBusinessHelper;
import com.tencent.qcloud.suixinbo.presenters.viewinface.LoginView;
import com.tencent.qcloud.suixinbo.views.customviews.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import tencent.tls.platform.TLSErrInfo;
import tencent.tls.platform.TLSLoginHelper;
import tencent.tls.platform.TLSRefreshUserSigListener;
import tencent.tls.platform.TLSUserInfo;

/**
 * Implements LoginView so the iLive callbacks in doILiveLogin report back through loginSucc and
 * loginFail.
 */
public class LoginActivity extends BaseActivity implements LoginView {
    @Bind(R.id.btn_registerNewUser)
    TextView registerNewUser;
    @Bind(R.id.wx_btn)
    TextView wxBtn;
    @Bind(R.id.username_et)
    EditText username;
    @Bind(R.id.password_et)
    EditText password;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.btn_forgetpwd)
    TextView btnForgetPwd;
    @Bind(R.id.iv)
    ImageView ivAccount;
    /**
     * Created again on each WeChat tap that passes the agreement, GPS and version checks.
     */
    private IWXAPI api;
    /**
     * accessToken and openid come from the launching intent, in onCreate and again in onNewIntent.
     * They are sent with the login post and passed on to the register and forgot-password screens.
     */
    private String accessToken;
    private String openid;

    @Bind(R.id.agree_cb)
    CheckBox agreeCb;
    
    /**
     * list holds the saved AccountInfo rows in the order loadAll returns them. Both the adapter
     * and the item click index it from the end, so the popup shows it reversed.
     */
    private AccountAdapter adapter;
    private List<AccountInfo> list;
    private UserInfo userInfo;

    private final static String TAG = LoginActivity.class.getSimpleName();
    /**
     * Set in onCreate and cleared only in jumpIntoHomeActivity.
     */
    public static LoginActivity instance = null;
    /**
     * Request code for checkPermission's batch. onRequestPermissionsResult does not branch on the
     * code, so this batch's results also go through the location dialog and GPS path.
     */
    private final int REQUEST_PHONE_PERMISSIONS = 0;
    TLSLoginHelper loginHelper;
    TLSRefreshUserSigListener refreshUserSigListener;

    // Tencent TLS SDK app id and account type
    private static final long SDK_APP_ID = 0L;
    private static final int ACCOUNT_TYPE = 0;
    // WeChat open platform app id
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * What codes for mHandler: MSG_SET_ALIAS carries an alias String, MSG_SET_TAGS carries a Set
     * of tags.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    private AlertDialog permissionDialog;
    /**
     * SETTING_REQUESTCODE returns to requestBasicPermission and GPS_REQUEST_CODE returns to
     * openGPSSettings. Together they keep re-prompting until the permission is granted or GPS is
     * on.
     */
    private static final int BASIC_PERMISSION_REQUEST_CODE = 1001;
    private static final int SETTING_REQUESTCODE = 1200;
    private static final int GPS_REQUEST_CODE = 1201;
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // On first start the guide screen is opened. The return comes before setContentView and
        // bind, so no field is set on this path.
        if (MyPreferencesManager.getFirstStartFlag(this)) {
            startActivity(new Intent(this, GuidingActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.act_login);
        instance = this;
        // Must follow setContentView, because bind looks up the ids in the layout just set.
        ButterKnife.bind(this);
        accessToken = getIntent().getStringExtra("access_token");
        openid = getIntent().getStringExtra("openid");
        // A non-empty openid means WeChat authorization has already happened, so the WeChat button
        // is hidden.
        if(!TextUtils.isEmpty(openid)){
            wxBtn.setVisibility(View.GONE);
        }

        InitBusinessHelper.initApp(getApplicationContext());
		requestBasicPermission();
        // 是否同意开店协议
        agreeCb.setChecked(MyPreferencesManager.getAgreeProtocol(this));
        // Each change is written straight to preferences, and the login and WeChat branches read
        // the preference, not the checkbox.
        agreeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MyPreferencesManager.setAgreeProtocol(LoginActivity.this, isChecked);
            }
        });

        // 从数据库中获取的数据
        list = MyApplication.getInstance().getDaoSession().getAccountInfoDao().loadAll();
        // With no saved accounts the drop-down icon is hidden, so the popup can't open on an empty
        // list.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list.size() <= 0) {
            ivAccount.setVisibility(View.GONE);
        }

        Log.i(TAG, "LoginActivity onCreate");
        // 初始化登录模块
		loginHelper = TLSLoginHelper.getInstance().init(getApplicationContext(), SDK_APP_ID, ACCOUNT_TYPE, "1.0");
        // A second permission request, for phone, storage and network, on top of the location
        // request from requestBasicPermission.
        checkPermission();
    }

    /**
     * 请求基本权限
     */
    private void requestBasicPermission() {
        // The outcome comes back through onRequestPermissionsResult, which passes it to
        // MPermission first.
        MPermission.with(LoginActivity.this)
                .addRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                )
                .request();
    }

    /**
     * 验证权限是否都已经授权
     */
    private boolean verifyPermissions(int[] grantResults) {
        // Fails on the first entry that isn't granted; for example {GRANTED, DENIED} returns false
        // at the second entry. An empty array returns true, but the caller skips empty results.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from app settings re-asks for location; coming back from location settings
        // re-checks GPS.
        if (requestCode == SETTING_REQUESTCODE) {
            requestBasicPermission();
        } else if (requestCode == GPS_REQUEST_CODE) {
            openGPSSettings();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //检测是否所有的权限都已经授权
        MPermission.onRequestPermissionsResult(LoginActivity.this, requestCode, permissions, grantResults);
        // A null or empty result, as when the request is interrupted, does nothing, so neither
        // dialog appears.
        if(grantResults != null && grantResults.length > 0){
            if(!verifyPermissions(grantResults)){
                showMissingPermissionDialog();
            }else {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                // Once permissions are granted the flow moves on to GPS, closing the
                // missing-permission dialog if it is still showing.
                openGPSSettings();
            }
        }
    }

    /**
     * 显示提示对话框
     */
    private void showMissingPermissionDialog() {
        // The dialog can't be dismissed without a button, and both buttons open app settings.
        // Returning from there re-runs requestBasicPermission through SETTING_REQUESTCODE.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage("当前应用缺定位权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。");

        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });

        dialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });

        dialog.setCancelable(false);

        // The reference is kept so a later grant can dismiss it.
        permissionDialog = dialog.show();
    }

    /**
     * 检测GPS是否打开
     */
    private boolean checkGPSIsOpen() {
        // Only the GPS provider counts; network-based location alone still reports false.
        return ((LocationManager) this.getSystemService(Context.LOCATION_SERVICE))
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 启动应用的设置
     *
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens this app's own details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, SETTING_REQUESTCODE);
    }

    /**
     * GPS未打开时提示打开定位设置
     *
     */
    private void openGPSSettings() {
        // Does nothing when GPS is already on. Otherwise a dialog that can't be cancelled opens
        // location settings, and the return reaches this method again through GPS_REQUEST_CODE.
        if (!checkGPSIsOpen()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("提示");
            dialog.setMessage("当前应用需要打开定位功能\n请点击\"设置\"-\"定位服务\"-打开定位功能");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, GPS_REQUEST_CODE);
                }
            });
            dialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, GPS_REQUEST_CODE);
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        setContentView(R.layout.act_login);

    }
    private void jumpIntoHomeActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        this.finish();
        // The static reference is cleared only on this path to HomeActivity.
        LoginActivity.instance = null;
    }
    @Override
    public void loginSucc() {
        // The nickname is set from the stored real name without waiting. jumpIntoHomeActivity runs
        // right away, so a failure only shows a toast after the screen has already changed.
        FriendshipManagerPresenter.setMyNick(MyApplication.getHolder().getSPRealname(), new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

                Toast.makeText(getApplicationContext(), "IM FriendshipManagerPresenter nickname 设置失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess() {

            }
        });


        jumpIntoHomeActivity();
    }

    @Override
    public void loginFail(final String mode, int code, final String errorinfo) {
        Toast.makeText(this, "login fail" + MySelfInfo.getInstance().getId() + " : " + errorinfo, Toast.LENGTH_SHORT).show();
        // Code 229 is left without action; only 70001 starts the signature refresh below.
        if (code == 229) {
        } else if (code == 70001) {
            refreshUserSigListener = new TLSRefreshUserSigListener() {
                // 票据刷新成功
                @Override
                public void OnRefreshUserSigSuccess(TLSUserInfo tlsUserInfo) {
                    // After a refresh the new signature is read for the returned identifier,
                    // written into the cached MySelfInfo, and the iLive login is tried again.
                    String usersig = loginHelper.getUserSig(tlsUserInfo.identifier);
                    MySelfInfo.getInstance().getCache(getApplicationContext());
                    MySelfInfo.getInstance().setUserSig(usersig);
                    MySelfInfo.getInstance().writeToCache(LoginActivity.this.context);
                    doILiveLogin(usersig, MySelfInfo.getInstance().getId());
                }

                // 票据刷新失败
                @Override
                public void OnRefreshUserSigFail(TLSErrInfo tlsErrInfo) {
                }

                // 票据刷新超时
                @Override
                public void OnRefreshUserSigTimeout(TLSErrInfo tlsErrInfo) {
                }
            };

            // The cache is loaded first so that getId below returns the stored IM id.
            MySelfInfo.getInstance().getCache(getApplicationContext());
            TLSUserInfo lastUserInfo = loginHelper.getLastUserInfo();
            loginHelper.getAllUserInfo();
            boolean hasLogin = false;
            // The refresh starts only when TLS has a last user that doesn't need a fresh login.
            // Otherwise loginFail ends after the toast.
            if (lastUserInfo != null) {
                // 判断是否登陆
                hasLogin = !loginHelper.needLogin(lastUserInfo.identifier);
            }
            if(hasLogin) {
                // 如果登陆了，刷新票据
                loginHelper.TLSRefreshUserSig(MySelfInfo.getInstance().getId(), refreshUserSigListener);
            }
        }
    }
    void checkPermission() {
        List<String> permissionsList = new ArrayList<>();
        // Runtime permission checks exist from API 23. On older systems the permissions are
        // granted at install, so nothing is asked.
        if (Build.VERSION.SDK_INT >= 23) {//6.0才用动态权限
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.ACCESS_NETWORK_STATE);
            }

            if (checkSelfPermission(Manifest.permission.CHANGE_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.CHANGE_NETWORK_STATE);
            }
            // requestPermissions is called only when at least one permission is missing.
            if (permissionsList.size() != 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_PHONE_PERMISSIONS);
            }
        }
    }

    private void login(final String userName, final String password) {
        Map<String, String> paramMap = new HashMap<>();
        // When a WeChat access token is present, the token, openid and app id go along with the
        // credentials so the server can link the WeChat identity.
        if (!TextUtils.isEmpty(accessToken)) {
            paramMap.put("access_token", accessToken);
            paramMap.put("openid", openid);
            paramMap.put("appid", WX_APP_ID);
        }
        paramMap.put("username", userName);
        paramMap.put("password", password);
        paramMap.put("is_live", "true");
        // enqueue is asynchronous, and the toasts and account saving happen in the callback.
        Call<JSONObject> call = ApiRequestService.getInstance(context).post("sys/simple_login", paramMap);
        call.enqueue(new retrofit2.Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                if (result.isSuccess()) {
                    // onClick only rejects empty raw text, so a whitespace-only password passes
                    // there but trims to "" here. In that case the account is not saved, though
                    // the reply is still handled.
                    if (userName.length() > 0 && password.length() > 0) {
                        AccountInfo info = new AccountInfo();
                        info.setUsername(userName);
                        // 插入用户账号信息
                        MyApplication.getInstance().getDaoSession().getAccountInfoDao().insertOrReplace(info);
                        refreshData();
                    }
                    LUtils.sToast(context, result.getMessage());
                    if (result.getResult() != null) {
                        // The login reply's user data is stored first. getUserInfo then fetches
                        // the full profile, which carries the IM credentials.
                        UserInfo userInfo = JSON.parseObject(result.getResultStr(), UserInfo.class);
                        MyApplication.getHolder().updateLoginUserInfo(userInfo, context);
                        getUserInfo();
                    }
                } else {
                    LUtils.sToast(context, result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                LUtils.sToast(context, t);
            }
        });
    }

    private void getUserInfo() {
        Map<String, String> paramMap = new HashMap<>();
        Call<JSONObject> call = ApiRequestService.getInstance(context).post("sys/my_userinfo", paramMap);
        call.enqueue(new retrofit2.Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                if (result.isSuccess()) {
                    LUtils.sToast(context, result.getMessage());
                    if (result.getResult() != null) {
                        // Kept in the userInfo field, not a local variable, unlike in login.
                        userInfo = JSON.parseObject(result.getResultStr(), UserInfo.class);
                        MyApplication.getHolder().updateLoginUserInfo(userInfo, context);
                        // The push alias is the numeric user id as text; for example id 42 becomes
                        // "42".
                        setAlias("" + userInfo.getId());
                        // The IM id and signature are cached before doILiveLogin, because the
                        // 70001 refresh path in loginFail reads them back from this cache.
                        MySelfInfo.getInstance().setId(userInfo.getImusername());
                        MySelfInfo.getInstance().setUserSig(userInfo.getImuser_sign());
                        MySelfInfo.getInstance().writeToCache(context);
                        doILiveLogin(userInfo.getImuser_sign(), userInfo.getImusername());
                    }
                } else {
                    LUtils.sToast(context, result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                LUtils.sToast(context, t);
            }
        });
    }


    @OnClick({R.id.btn_login, R.id.btn_registerNewUser, R.id.wx_btn, R.id.iv,
            R.id.btn_forgetpwd, R.id.open_protocol_tv, R.id.wx_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_forgetpwd:
                // Each branch except the account drop-down is guarded against fast repeated taps.
                if (!LUtils.isFastDoubleClick()) {
                    Intent forgetpwdActivity = new Intent(context, ForgetPWDActivity.class);
                    forgetpwdActivity.putExtra("openid",openid)
                            .putExtra("access_token",accessToken);

                    startActivity(forgetpwdActivity);
                }
                break;
            case R.id.btn_login:
                if (!LUtils.isFastDoubleClick()) {
                    // A rejected agreement breaks out of the switch before GPS or field checks.
                    if (!MyPreferencesManager.getAgreeProtocol(this)){
                        YUtils.showToast("请阅读示例开店协议并同意");
                        break;
                    }
                    // 定位设置判断
                    if (!checkGPSIsOpen()) {
                        // Login is blocked until GPS is on. Both buttons open location settings,
                        // and the return goes to openGPSSettings.
                        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                        dialog.setTitle("提示");
                        dialog.setMessage("当前应用需要打开定位功能\n请点击\"设置\"-\"定位服务\"-打开定位功能");
                        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, GPS_REQUEST_CODE);
                            }
                        });
                        dialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, GPS_REQUEST_CODE);
                            }
                        });
                        dialog.setCancelable(false);
                        dialog.show();
                        break;
                    }
                    // The empty checks use the raw text; trimming happens only when login is
                    // called.
                    if (username.getText().toString().length() == 0) {
                        LUtils.sToast(context, "请输入用户名");
                    } else if (password.getText().toString().length() == 0) {
                        LUtils.sToast(context, "密码的长度不能小于6个字符, 或大于18个字符");
                    } else {
                        login(username.getText().toString().trim(), password.getText().toString().trim());
                    }
                }
                break;
            case R.id.btn_registerNewUser:
                if (!LUtils.isFastDoubleClick()) {
                    Intent registActivity = new Intent(context, RegisterActivity.class);
                    registActivity.putExtra("openid",openid)
                            .putExtra("access_token",accessToken);

                    startActivity(registActivity);
                    // Going to register closes the login screen; the forgot-password branch leaves
                    // it open.
                    LoginActivity.this.finish();
                }
                break;
            case R.id.wx_btn:
            case R.id.wx_iv:
                if (!LUtils.isFastDoubleClick()) {
                    if (!MyPreferencesManager.getAgreeProtocol(this)){
                        YUtils.showToast("请阅读示例开店协议并同意");
                        break;
                    }
                    // 定位设置判断
                    if (!checkGPSIsOpen()) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                        dialog.setTitle("提示");
                        dialog.setMessage("当前应用需要打开定位功能\n请点击\"设置\"-\"定位服务\"-打开定位功能");
                        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, GPS_REQUEST_CODE);
                            }
                        });
                        dialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, GPS_REQUEST_CODE);
                            }
                        });
                        dialog.setCancelable(false);
                        dialog.show();
                        break;
                    }
                    // The handle is created and registered again on each tap.
                    api = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
                    api.registerApp(WX_APP_ID);
                    System.out.println(WX_APP_ID);
                    //判断当前版本是否支持
                    if (api.getWXAppSupportAPI() < 553779201) {
                        YUtils.showToast(context, "当前微信版本过低或未安装微信");
                        break;
                    }
                    // The authorization reply isn't handled in this method. onNewIntent later
                    // reads access_token and openid from a new intent.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    api.sendReq(req);
                }
                break;

            case R.id.iv:
                View contentView = View.inflate(LoginActivity.this, R.layout.popup_account, null);
                // The popup is focusable, full width and as tall as its list, and is anchored
                // under the username field.
                final PopupWindow pop = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
                initPopView(contentView, pop);
                // The transparent background lets a touch outside the popup dismiss it.
                ColorDrawable cd = new ColorDrawable(0x00000000);
                pop.setBackgroundDrawable(cd);
                pop.setAnimationStyle(R.style.AnimBottom);
                pop.showAsDropDown(username, 0, 0);
                pop.update();
                break;
            case R.id.open_protocol_tv:
                if (!LUtils.isFastDoubleClick()){
                    // Opens a page bundled in the app's assets, not a remote URL.
                    startActivity(new Intent(context, AppWebViewActivity.class)
                            .putExtra("url", "file:///android_asset/www/huaxun_protocol/huaxunxieyi.html")
                            .putExtra("title","示例直购开店协议"));
                }
                break;
        }
    }


    private void initPopView(View contentView, final PopupWindow pop) {
        ListView lv = (ListView) contentView.findViewById(R.id.lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表倒序显示，取对应的账号
                AccountInfo account = list.get(list.size() - 1 - position);
                username.setText(account.getUsername());
                pop.dismiss();
                // The password is filled and focused only when the chosen account has a non-empty
                // username.
                if (!TextUtils.isEmpty(username.getText().toString())) {
                    password.setText(account.getPwd());
                    password.requestFocus();
                }
            }
        });
        adapter = new AccountAdapter();
        lv.setAdapter(adapter);
    }

    /**
     * Reads list live, so refreshData's new list shows the next time the popup opens. getItem and
     * getItemId are not used, since the click listener indexes list directly.
     */
    private class AccountAdapter extends BaseAdapter {
        private TextView tvUsername;

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View contentView = convertView;
            if (contentView == null) {
                contentView = View.inflate(getApplicationContext(), R.layout.popup_account_item, null);
            }
            tvUsername = (TextView) contentView.findViewById(R.id.tv_username);
            // Uses the same reversed index as the click listener, so each row matches the account
            // it fills.
            tvUsername.setText(list.get(getCount() - 1 - position).getUsername());
            return contentView;
        }
    }

    public void doILiveLogin(final String sig, final String id) {
        ILiveLoginManager.getInstance().iLiveLogin(id, sig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // When the reply carries data, avatar and nickname are pushed to IM on a separate
                // thread. loginSucc runs without waiting for that thread.
                if (data != null) {
                    final Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The avatar is sent only when one is cached; the nickname is sent
                            // every time.
                            if (!TextUtils.isEmpty(MySelfInfo.getInstance().getAvatar())) {
                                TIMFriendshipManager.getInstance().setFaceUrl(
                                        MySelfInfo.getInstance().getAvatar(), new TIMCallBack() {
                                            @Override
                                            public void onError(int i, String s) {

                                            }

                                            @Override
                                            public void onSuccess() {

                                            }
                                        });
                            }
                            TIMFriendshipManager.getInstance().setNickName(MyApplication.getHolder().getSPRealname(), new TIMCallBack() {
                                @Override
                                public void onError(int i, String s) {

                                }

                                @Override
                                public void onSuccess() {

                                }
                            });

                        }
                    });
                    thread.start();

                }
                loginSucc();
            }


            @Override
            public void onError(String module, int errCode, String errMsg) {
                // Errors go to loginFail. For code 70001 that can refresh the signature and call
                // this method again.
                loginFail(module, errCode, errMsg);
            }
        });
    }

    /**
     * Result code 0 only logs. For 6002, which the log message treats as a timeout, the alias is
     * posted again after 1000 * 60 = 60000 ms, but only when connected. Any other code is only
     * logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }
    };

    /**
     * Same handling as mAliasCallback, but a 6002 re-posts the tag set as MSG_SET_TAGS.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }

    };

    /**
     * Empty or invalid aliases stop with a toast and never reach the handler.
     */
    private void setAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            Toast.makeText(this, R.string.error_alias_empty,Toast.LENGTH_SHORT).show();
            return;
        }
        if (!ExampleUtil.isValidTagAndAlias(alias)) {
            Toast.makeText(this, R.string.error_tag_gs_empty,Toast.LENGTH_SHORT).show();
            return;
        }

        // 设置别名
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 0);
    }
    /**
     * Created with the activity on the main thread, so it runs there. A 6002 result from either
     * callback comes back here after the delay and calls JPush again.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    // Sets only the alias; tags are passed as null.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                case MSG_SET_TAGS:
                    Log.d(TAG, "Set tags in handler.");
                    // Sets only the tags; the alias is passed as null.
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;

                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the token and openid below come from
        // it and not from the launching one.
        setIntent(intent);
        accessToken = getIntent().getStringExtra("access_token");
        openid = getIntent().getStringExtra("openid");
        if(!TextUtils.isEmpty(openid)){
            wxBtn.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.open_protocol_tv})
    public void onViewClicked() {
    }


    private void showTips(String str) {
        Toast toast = null;
        // For a null or empty string the toast stays null and nothing is shown.
        if (!TextUtils.isEmpty(str))
            toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        if (toast != null)
            toast.show();
    }

    private void refreshData() {
        // Replaces list with a fresh load, which the adapter and item click read the next time the
        // popup opens.
        list = MyApplication.getInstance().getDaoSession().getAccountInfoDao().loadAll();
    }
}
