/*
 * Resets a user's password through an email verification code, and includes a live-SDK login path
 * that leads to the home screen. Pressing the code button validates the email, starts a per-second
 * countdown on the button and requests a code; a handler posts the server's reply back to the main
 * thread and stops the countdown on failure. Pressing submit checks the code, the email and two
 * matching 6–18 character passwords, then posts the change and finishes on success. The countdown
 * state is the time, timerHandler and telIsRegister fields, shared by startTimer, timerRunnable,
 * reSetTimer and the code request. tlsLogin logs in in two steps, then loginSucc opens the home
 * screen and pushes the profile in the background.
 */
package com.valmetor.livemogu.live1.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarolix.application.MyApplication;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.drarolix.util.YUtils;
import com.valmetor.livemogu.live1.R;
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

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ForgetPWDActivity extends BaseActivity implements View.OnClickListener, LoginView {
    private static final String TAG = ForgetPWDActivity.class.getSimpleName();

    @Bind(R.id.back)
    ImageButton back;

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
    /**
     * Set from getApplication() in onCreate; nothing shown here reads it afterwards.
     */
    MyApplication mMyApplication;

    private String accessToken;

    private String openid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_forget_pwd);
        // Both extras are kept only so the back button can pass them on to LoginActivity
        // unchanged; either one is null if the caller did not supply it.
        accessToken = getIntent().getStringExtra("access_token");
        openid = getIntent().getStringExtra("openid");
        // Must run after setContentView, because the generated binder looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
        mMyApplication = (MyApplication) getApplication();
        mLoginHelper = new LoginHelper(this, this);
        // Created on the main thread, so its messages are handled there; it must exist before any
        // code-request response arrives, since both response branches post to it.
        codeHandler=new MyHandler();
    }

    LoginHelper mLoginHelper;
    /**
     * Set true when a failed code request's message contains the registered marker; reSetTimer
     * then leaves the button text alone instead of showing the resend label.
     */
    private boolean telIsRegister;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so timerRunnable stops touching the button after the
        // activity is gone; the null check covers a screen where the code button was never
        // pressed.
        if (timerHandler != null) timerHandler.removeCallbacks(timerRunnable);
    }

    //跳转到主页
    private void jumpIntoHomeActivity() {
        // Closes the login screen first if it is still open, so it is not left behind the home
        // screen.
        if (LoginActivity.instance != null && !LoginActivity.instance.isFinishing()) {
            LoginActivity.instance.finish();
        }
        Intent intent = new Intent(ForgetPWDActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Only the code, the email and the new password go into the request; on success the server
     * message is shown and the screen closes, otherwise only the message is shown and the form
     * stays.
     */
    private void change_password_by_email(boolean isLive, String telEt, String realNam, String userPW, String randomCode, String email) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("code", randomCode);
        paramMap.put("email", email);
        paramMap.put("newpassword", userPW);
        Call<JSONObject> call = ApiRequestService.getInstance(context).post("/sys/change_password_by_email", paramMap);

        call.enqueue(new retrofit2.Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject o = response.body();
                HttpResult httpResult = new HttpResult(o);
                if (httpResult.isSuccess()) {
                    LUtils.sToast(ForgetPWDActivity.this.context, httpResult.getMessage());
                    finish();
                } else {
                    LUtils.sToast(ForgetPWDActivity.this.context, httpResult.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // A network or conversion failure is handed to the toast helper as the Throwable
                // itself.
                LUtils.sToast(ForgetPWDActivity.this.context, t);
            }
        });
    }

    /**
     * Requests a reset code for the email and signs the request with a timestamp and a hash built
     * from both.
     */
    public void get_pass_email_code(String email) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        // Unix time in whole seconds, sent as a decimal string.
        String timeline = System.currentTimeMillis() / 1000 + "";
        params.put("timeline", timeline);
        String ss = email + "_sms_" + timeline;
        params.put("telmd5", YUtils.md5(ss).toUpperCase());
        Call<JSONObject> call = ApiRequestService.getInstance(ForgetPWDActivity.this.context).get("https://www.demo-live.example/sys/get_pass_email_code", params);
        call.enqueue(new retrofit2.Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult httpResult = new HttpResult(response.body());
                if (httpResult.isSuccess()) {
                    // Message 1 only toasts the server message and leaves the countdown running.
                    telIsRegister = false;
                    codeHandler.obtainMessage(1, httpResult.getMessage()).sendToTarget();
                } else {
                    YUtils.showToast(ForgetPWDActivity.this.context, httpResult.getMessage());
                    // Message 2 makes the handler call reSetTimer, which stops the countdown and
                    // makes the button clickable again.
                    codeHandler.obtainMessage(2, httpResult.getMessage()).sendToTarget();
                    if (httpResult.getMessage() != null && httpResult.getMessage().contains("已注册")) {
                        telIsRegister = true;
                        // The button text is restored here, and because telIsRegister is now true
                        // reSetTimer will not overwrite it with the resend label.
                        getSmsCode.setText("获取验证码");
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                YUtils.showToast(t.getMessage());
            }
        });
    }

    @Override
    @OnClick({R.id.back, R.id.btn_register, R.id.get_sms_code})
    public void onClick(View v) {
        // The bound fields and this switch share the three IDs above; any other view sent here is
        // ignored.
        switch (v.getId()) {
            case R.id.back:
                if (!LUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    // Passes back the openid and token this screen received, so the login screen
                    // gets the same values it sent.
                    intent.putExtra("openid", openid).putExtra("access_token", accessToken);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.btn_register:
                if (!LUtils.isFastDoubleClick()) {
                    String email = emailEt.getText().toString();
                    String userPW = password.getText().toString();
                    String password2 = repassword.getText().toString();
                    // Checks run in this order and only the first failure is shown: code empty,
                    // email empty, any field empty, passwords differ, password length out of
                    // range.
                    if (smsCodeEt.getText().toString().length() == 0) {
                        LUtils.sToast(context, "请输入验证码");
                    } else if (email.length() <= 0) {
                        Log.i(TAG, "onClick " + email.length());
                        LUtils.sToast(context, "请输入邮箱");
                    } else if (email.length() == 0 || userPW.length() == 0 || password2.length() == 0) {
                        LUtils.sToast(context, "邮箱和密码不能为空");
                    } else if (!userPW.equals(password2)) {
                        LUtils.sToast(context, "两次密码输入密码不一致");
                    } else if (userPW.length() < 6 || userPW.length() > 18) {
                        LUtils.sToast(context, "密码的长度不能小于6个字符, 或大于18个字符");
                    } else {
                        change_password_by_email(true, null, null, userPW, smsCodeEt.getText().toString(), email);
                    }
                }
                break;
            case R.id.get_sms_code:
                // The email must match the platform's email pattern before a code is requested; a
                // bad address shows a toast and no timer starts.
                if (!Patterns.EMAIL_ADDRESS.matcher(emailEt.getText().toString()).matches()) {
                    LUtils.sToast(context, "请输入正确的邮箱格式");
                } else {
                    // The countdown starts before the request is sent, so the button shows the
                    // countdown even while the request is still in flight.
                    startTimer();
                    get_pass_email_code(emailEt.getText().toString());
                }
                break;
        }
    }

    /**
     * Seconds left in the countdown; startTimer lowers it once, then each tick shows it and lowers
     * it again, so from 120 the button reads 119 down to 1 before reSetTimer runs.
     */
    private int time = 120;
    private Handler timerHandler;
    private String reSendMsg = "重新发送";

    /**
     * Creates the timer handler lazily on first use, removes any queued tick so only one chain
     * runs, and schedules the first tick one second later.
     */
    public void startTimer() {
        try {
            if (timerHandler == null) {
                timerHandler = new Handler();
            }
            // This path does not reset time, so it continues from the current value; only the
            // listener installed by reSetTimer restores 120.
            time--;
            timerHandler.removeCallbacks(timerRunnable);
            timerHandler.postDelayed(timerRunnable, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends a countdown, whether it reached zero or the code request failed: the button becomes
     * clickable, gets the resend label unless telIsRegister is set, and receives a new click
     * listener.
     */
    private void reSetTimer() {
        getSmsCode.setClickable(true);
        if (!telIsRegister) {
            getSmsCode.setText(reSendMsg);
        }
        // This listener replaces the one set at bind time, so later presses skip the debouncing
        // and the activity's onClick and run this code instead.
        getSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                // Restores the full 120 seconds before the next request, so each resend counts
                // down from 119 again.
                time = 120;//重置时间
                    if (!Patterns.EMAIL_ADDRESS.matcher(emailEt.getText().toString()).matches()) {
                        YUtils.showToast(context, "请输入正确的邮箱");
                    } else {
                        startTimer();
                        get_pass_email_code(emailEt.getText().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Removes any tick still queued, which matters when a failed response calls this in the
        // middle of a countdown.
        timerHandler.removeCallbacks(timerRunnable);
    }

    /**
     * Runs once per second on timerHandler: while time is above zero it disables the button, shows
     * the remaining seconds, queues the next tick and decrements; at zero it hands over to
     * reSetTimer.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (time > 0) {
                    getSmsCode.setClickable(false);
                    // For example, with time at 45 the button reads "重发 45'" and the next tick
                    // shows 44.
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

    /**
     * Receives code-request results from the network callback; what 1 marks success and what 2
     * marks failure.
     */
    private MyHandler codeHandler;

    /**
     * Logs in in two steps: the first call turns the id and password into a signature, which is
     * cached in MySelfInfo and then used for the second login call.
     */
    public void tlsLogin(final String id, String pwd) {
        ILiveLoginManager.getInstance().tlsLogin(id, pwd, new ILiveCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // A null signature ends the flow without calling either loginSucc or loginFail.
                if (data == null) return;
                MySelfInfo.getInstance().setId(id);
                MySelfInfo.getInstance().setSign(data);
                // The id and signature are cached before the second login, so they are stored even
                // if that login fails.
                MySelfInfo.getInstance().writeToCache(context);
                ILiveLoginManager.getInstance().iLiveLogin(id, data, new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // As in the first step, a null result returns silently without calling
                        // loginSucc.
                        if (data == null) return;
                        ForgetPWDActivity.this.loginSucc();
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        ForgetPWDActivity.this.loginFail(module, errCode, errMsg);
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ForgetPWDActivity.this.loginFail(module, errCode, errMsg);
            }
        });
    }

    @Override
    public void loginSucc() {
        // Toasts the logged-in id, moves to the home screen and finishes this one, then updates
        // the chat profile on a separate thread.
        Toast.makeText(context, MySelfInfo.getInstance().getId() + " login ", Toast.LENGTH_SHORT).show();
        jumpIntoHomeActivity();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The avatar is sent only when it is non-empty; the nickname from the
                // application's stored real name is always sent, and both callbacks ignore the
                // result.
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
    public void loginFail(String mode, int code, String errorinfo) {
        // Shows the id cached in MySelfInfo together with the error text; module and code are not
        // shown.
        Toast.makeText(context, "login fail" + MySelfInfo.getInstance().getId() + " : " + errorinfo, Toast.LENGTH_SHORT).show();
    }

    /**
     * An inner class, so each handler keeps a reference to its activity; it runs on the main
     * looper because onCreate creates it there.
     */
    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is the server message string posted by get_pass_email_code.
            if (msg.what == 1) {
                String json = (String) msg.obj;

                YUtils.showToast(ForgetPWDActivity.this.context, json);
            } else if (msg.what == 2) {
                // Any failed code request stops the countdown first, so the user can request again
                // at once.
                reSetTimer();
                String json = (String) msg.obj;
                YUtils.showToast(ForgetPWDActivity.this.context, json);
            }
        }
    }
}
