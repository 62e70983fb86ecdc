/*
 * Runs the account registration screen, where the user enters a username or phone number, name,
 * email, password twice and an SMS code, which are posted to the server's live-user registration
 * endpoint. A successful registration that returns user data is parsed into UserInfo, stored, and
 * used to log into the live SDK, after which loginSucc opens the home screen and pushes avatar and
 * nickname to the IM profile. Requesting an SMS code starts a countdown on the code button, driven
 * by timerHandler and timerRunnable. The request's outcome reaches the UI through codeHandler
 * messages 1 and 2.
 */
package com.valmetor.livemogu.live1.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.drarolix.application.MyApplication;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.drarolix.util.YUtils;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.model.UserInfo;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.LoginHelper;
import com.tencent.qcloud.suixinbo.presenters.viewinface.LoginView;
import com.tencent.qcloud.suixinbo.views.customviews.BaseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, LoginView {

    private final static String TAG = RegisterActivity.class.getSimpleName();

    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.username_et)
    EditText telEt;

    @Bind(R.id.email_et)
    EditText emailEt;

    @Bind(R.id.realname_et)
    EditText realname;

    @Bind(R.id.password_et)
    EditText password;

    @Bind(R.id.repassword_et)
    EditText repassword;

    @Bind(R.id.is_live_cb)
    CheckBox isLive;

    @Bind(R.id.btn_register)
    Button btnRegister;

    @Bind(R.id.get_sms_code)
    Button getSmsCode;

    @Bind(R.id.sms_code_et)
    EditText smsCodeEt;

    LoginHelper mLoginHelper;

    /**
     * Set from the launching intent; when non-null, regUser sends it with openid as third-party
     * account data, and the back button hands both back to LoginActivity.
     */
    private String accessToken;
    private String openid;
    MyApplication mMyApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register);
        // Either extra may be absent, leaving the field null.
        accessToken = getIntent().getStringExtra("access_token");
        openid = getIntent().getStringExtra("openid");
        ButterKnife.bind(this);
        mMyApplication = (MyApplication) getApplication();
        mLoginHelper = new LoginHelper(this, this);

        // Created in onCreate on the main thread, so messages posted from registerCode's callbacks
        // are handled on the UI thread.
        codeHandler = new MyHandler();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timerHandler exists only after the first startTimer call; removing the pending runnable
        // stops further ticks from touching this activity's views.
        if (timerHandler != null) timerHandler.removeCallbacks(timerRunnable);
    }

    private void jumpIntoHomeActivity() {
        // Finishes LoginActivity through its static instance when one is still alive, then starts
        // HomeActivity and finishes this screen.
        if (LoginActivity.instance != null && !LoginActivity.instance.isFinishing()) {
            LoginActivity.instance.finish();
        }
        Intent intent = new Intent(RegisterActivity.this, HomeActivity.class);
        startActivity(intent);
        RegisterActivity.this.finish();
    }

    private void regUser(boolean isLive, String userName, String realName, String password, String code, String email) {
        Map<String, String> paramMap = new HashMap<String, String>();

        // From onClick both code and email are non-null strings, with code possibly empty, so both
        // keys are sent on that path.
        if (code != null) paramMap.put("code", code);
        if (email != null) paramMap.put("email", email);
        // Sent as the text "true" or "false".
        paramMap.put("is_live", "" + isLive);

        // Third-party account fields are added only when an access token arrived with the intent;
        // openid is put as given, even if null.
        if (accessToken != null) {
            paramMap.put("access_token", accessToken);
            paramMap.put("openid", openid);
            paramMap.put("appid", "YOUR_WX_APP_ID");
        }

        paramMap.put("username", userName); //手机号
        paramMap.put("realname", realName); //姓名
        paramMap.put("password", password); //密码

        Call<JSONObject> call = ApiRequestService.getInstance(context).post("sys/reg_live_user", paramMap);
        call.enqueue(new retrofit2.Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                // The server message is shown on success and on rejection alike; only a success
                // carrying a result object goes on to log in.
                if (result.isSuccess()) {
                    LUtils.sToast(context, result.getMessage());
                    if (result.getResult() != null) {
                        //注册成功后自动登录
                        UserInfo userInfo = JSON.parseObject(result.getResultStr(), UserInfo.class);
                        MyApplication.getHolder().updateLoginUserInfo(userInfo, context);
                        MySelfInfo.getInstance().setId(userInfo.getImusername());
                        MySelfInfo.getInstance().setUserSig(userInfo.getImuser_sign());
                        MySelfInfo.getInstance().writeToCache(context);
                        ILiveLoginManager.getInstance().iLiveLogin(userInfo.getImusername(), userInfo.getImuser_sign(),  new ILiveCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                // loginSucc runs only when the SDK reports non-null data; a null
                                // success leaves the user on this screen with no message.
                                if (data != null) {
                                    loginSucc();
                                }
                            }
                            @Override
                            public void onError(String module, int errCode, String errMsg) {
                                loginFail(module, errCode, errMsg);
                            }
                        });
                    }
                } else {
                    LUtils.sToast(context, result.getMessage());
                }
            }
            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // Transport failures only show a toast; no login is attempted.
                LUtils.sToast(context, t);
            }
        });
    }


    public void registerCode(String tel) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tel", tel);
        // Epoch seconds as text; the same string goes into both the timeline parameter and the
        // hashed input.
        String timeline = (System.currentTimeMillis()) / 1000 + "";
        params.put("timeline", timeline);
        // Upper-case MD5 of tel, "_sms_" and the timeline; for tel 13800000000 and timeline 1000
        // the hashed input is "13800000000_sms_1000".
        params.put("telmd5", YUtils.md5(tel + "_sms_" + timeline).toUpperCase());
        // This request uses a full URL, unlike the relative path in regUser.
        Call<JSONObject> call = ApiRequestService.getInstance(context).get("http://www.app-host.example/sys/get_sms_code", params);
        call.enqueue(new retrofit2.Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result = new HttpResult(response.body());
                if (result.isSuccess()) {
                    // A success clears the registered flag so that a later reSetTimer shows the
                    // resend label; message 1 only shows the server text.
                    telIsRegister = false;
                    codeHandler.obtainMessage(1, result.getMessage()).sendToTarget();
                } else {
                    YUtils.showToast(context, result.getMessage());
                    // Message 2 leads to reSetTimer, which checks telIsRegister to decide whether
                    // to overwrite the button label with the resend text; the flag is set below
                    // when the server text contains the already-registered marker.
                    codeHandler.obtainMessage(2, result.getMessage()).sendToTarget();
                    if (result.getMessage() != null && result.getMessage().contains("已注册")) {
                        telIsRegister = true;
                        getSmsCode.setText("获取验证码");
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // A network failure only shows a toast; the countdown keeps running until it
                // reaches zero.
                YUtils.showToast(t.getMessage());
            }
        });
    }

    @OnClick({R.id.back, R.id.get_sms_code, R.id.btn_register})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // isFastDoubleClick guards against repeated taps; this branch returns to
                // LoginActivity, passing back the same openid and access_token this screen
                // received.
                if (!LUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                    intent.putExtra("openid", openid).putExtra("access_token", accessToken);
                    startActivity(intent);
                    RegisterActivity.this.finish();
                }
                break;
            case R.id.btn_register:
                if (!LUtils.isFastDoubleClick()) {
                    String userId = telEt.getText().toString();
                    String email = emailEt.getText().toString();//邮箱
                    String realNameVal = realname.getText().toString(); //真实姓名
                    String userPW = password.getText().toString();//登录密码
                    String userPW2 = repassword.getText().toString();//确认密码

                    // Checks run in order and stop at the first failure with a toast: username
                    // empty, then length 6 to 18, then the pattern.
                    if (userId.length() == 0) {
                        Log.i(TAG, "onClick " + userId.length());
                        LUtils.sToast(context, "请输入用户名");
                        return;
                    } else if (userId.length() < 6 || userId.length() > 18) {
                        Log.i(TAG, "onClick " + userId.length());
                        LUtils.sToast(context, "请输入6~18位用户名，首位为字母");
                        return;
                    } else {
                        // Accepts either a letter followed by one or more letters or digits, or 1
                        // followed by ten digits: "a12345" and "13800000000" pass, "123456" fails;
                        // with the length check above, only 6 to 18 characters reach here.
                        Pattern pattern = Pattern.compile("^([A-Za-z][A-Za-z0-9]+|1\\d{10})$");
                        if (!pattern.matcher(userId).find()) {
                            LUtils.sToast(context, "用户名首位必须为字母");
                            return;
                        }
                    }

                    if (realNameVal.length() <= 0) {
                        Log.i(TAG, "onClick " + realNameVal.length());
                        LUtils.sToast(context, "请输入真实姓名");
                        return;
                    }

                    if (email.length() <= 0) {
                        Log.i(TAG, "onClick " + email.length());
                        LUtils.sToast(context, "请输入邮箱，密码找回使用");
                        return;
                    }

                    if (userId.length() == 0 || userPW.length() == 0 || userPW2.length() == 0) {
                        LUtils.sToast(context, "用户名和密码不能为空");
                        return;
                    }

                    // Passwords must match exactly and then be 6 to 18 characters; the SMS code is
                    // passed without any check, so an empty field sends an empty code.
                    if (!userPW.equals(userPW2)) {
                        LUtils.sToast(context, "两次密码输入密码不一致");
                        return;
                    }

                    if (userPW.length() < 6 || userPW.length() > 18) {
                        LUtils.sToast(context, "密码的长度不能小于6个字符, 或大于18个字符");
                        return;
                    }

                    regUser(isLive.isChecked(), userId, realNameVal, userPW, smsCodeEt.getText().toString(), email);
                }
                break;
            case R.id.get_sms_code:
                // A code is requested only for at least 11 characters starting with 1; startTimer
                // runs before the request, so the countdown begins even if the request later
                // fails.
                if (telEt.getText().toString().length() < 11) {
                    LUtils.sToast(context, "请输入正确的手机号码");
                    return;
                }
                if (!telEt.getText().toString().startsWith("1")) {
                    LUtils.sToast(context, "请输入正确的手机号码");
                    return;
                }
                startTimer();
                registerCode(telEt.getText().toString());
                break;
        }
    }

    private MyHandler codeHandler;
    /**
     * Seconds left in the SMS countdown; startTimer decrements it once before the first tick, so a
     * fresh start shows 119 after one second, and the runnable counts down to 1 before resetting
     * at 0.
     */
    private int time = 120;
    private Handler timerHandler;
    private String reSendMsg = "重新发送";
    /**
     * Set when the server says the number is already registered; while true, reSetTimer leaves the
     * button label unchanged.
     */
    private boolean telIsRegister;


    public void startTimer() {
        try {
            // Created lazily on the calling thread, which is the UI thread for the click paths
            // here.
            if (timerHandler == null) {
                timerHandler = new Handler();
            }
            time--;
            // Removing any pending tick first keeps a single countdown chain even if startTimer is
            // called again mid-count.
            timerHandler.removeCallbacks(timerRunnable);
            timerHandler.postDelayed(timerRunnable, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Runnable timerRunnable = new Runnable() {
        public void run() {
            try {
                if (time > 0) {
                    // Each tick disables the button, shows the seconds left, and schedules the
                    // next tick one second later.
                    getSmsCode.setClickable(false);
                    getSmsCode.setText("重发 " + time + "'");
                    timerHandler.postDelayed(timerRunnable, 1000);
                    time--;
                } else {
                    reSetTimer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 carries the server's success text; what 2 carries its failure text and also
            // stops the countdown.
            if (msg.what == 1) {
                String json = (String) msg.obj;
                YUtils.showToast(context, json);
            } else if (msg.what == 2) {
                reSetTimer();
                String json = (String) msg.obj;
                YUtils.showToast(context, json);
            }
        }
    }

    /**
     * Ends the countdown and re-arms the button: the listener installed here replaces the one from
     * binding, resets time to 120 and requires exactly 11 characters, unlike the first request's
     * check of at least 11 starting with 1.
     */
    private void reSetTimer() {
        getSmsCode.setClickable(true);
        if (!telIsRegister) {
            getSmsCode.setText(reSendMsg);
        }
        getSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    time = 120;
                    if (telEt.getText().toString().length()!=11) {
                        YUtils.showToast(context,"请输入正确的手机号码");
                        return;
                    }
                    startTimer();
                    registerCode(telEt.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // timerHandler is non-null here because both routes in, the tick runnable and message 2,
        // follow a startTimer call.
        timerHandler.removeCallbacks(timerRunnable);
    }

    /**
     * Logs in by password through TLS, then uses the returned signature for the live SDK login;
     * the id and signature are cached in MySelfInfo first, and an error at either stage goes to
     * loginFail.
     */
    public void tlsLogin(final String id, String pwd) {
        ILiveLoginManager.getInstance().tlsLogin(id, pwd, new ILiveCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    MySelfInfo.getInstance().setId(id);
                    MySelfInfo.getInstance().setSign(data);
                    MySelfInfo.getInstance().writeToCache(RegisterActivity.this.context);
                    ILiveLoginManager.getInstance().iLiveLogin(id, data,  new ILiveCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            if (data != null) {
                                loginSucc();
                            }
                        }
                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            loginFail(module, errCode, errMsg);
                        }
                    });
                }
            }
            @Override
            public void onError(String module, int errCode, String errMsg) {
                loginFail(module, errCode, errMsg);
            }
        });
    }

    @Override
    public void loginSucc() {
        // Shows the cached IM id, then leaves for the home screen before the profile updates below
        // finish.
        Toast.makeText(RegisterActivity.this.context, MySelfInfo.getInstance().getId() + " login ", Toast.LENGTH_SHORT).show();
        jumpIntoHomeActivity();

        // Profile updates run on a separate thread; the avatar is set only when non-empty, the
        // nickname always from the stored real name, and both results are ignored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(MySelfInfo.getInstance().getAvatar())) {
                    TIMFriendshipManager.getInstance().setFaceUrl(MySelfInfo.getInstance().getAvatar(), new TIMCallBack() {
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
        }).start();
    }

    @Override
    public void loginFail(String mode,int code, String errorinfo) {
        // Only reports the failure with the cached id and error text; the user stays on this
        // screen.
        Toast.makeText(RegisterActivity.this.context, "login fail" + MySelfInfo.getInstance().getId() + " : " + errorinfo, Toast.LENGTH_SHORT).show();
    }
}
