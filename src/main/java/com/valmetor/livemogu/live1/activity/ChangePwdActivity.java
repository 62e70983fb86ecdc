/*
 * Shows a change-password form. Its fields and click handler are bound after setContentView,
 * onClick checks the input, and only valid input is posted to the server, whose reply message is
 * shown as a toast.
 */
package com.valmetor.livemogu.live1.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.valmetor.livemogu.live1.R;
import com.tencent.qcloud.suixinbo.views.customviews.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = ChangePwdActivity.class.getSimpleName();

	@Bind(R.id.back) ImageButton back;
	@Bind(R.id.old_pwd_et)EditText oldPwdEt;
	@Bind(R.id.password_et) EditText password;
	@Bind(R.id.repassword_et) EditText repassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_change_pwd);
		// Must follow setContentView, because binding looks the views up in the layout just set.
		ButterKnife.bind(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Sends the old and new password as a parameter map to sys/change_password; the request runs
	 * asynchronously and both callbacks only show a toast.
	 */
	private void changePwd(final String oldpwd,final String newpwd){
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("oldpassword", oldpwd);
		paramMap.put("newpassword", newpwd);
		Call<JSONObject> call = ApiRequestService.getInstance(context).post("sys/change_password",paramMap);
		call.enqueue(new Callback<JSONObject>() {
			@Override
			public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
				JSONObject responseBody = response.body();
				HttpResult result = new HttpResult(responseBody);
				if (result.isSuccess()) {
					LUtils.sToast(context, result.getMessage());
				} else {
					LUtils.sToast(context, result.getMessage());
				}
			}

			@Override
			public void onFailure(Call<JSONObject> call, Throwable t) {
				// A network or parsing failure is reported by passing the Throwable itself to the
				// toast helper.
				LUtils.sToast(context, t);
			}
		});
	}

	@OnClick({R.id.back,R.id.btn_ok})
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				// Clicks that LUtils.isFastDoubleClick flags are ignored, so a quick second tap
				// does not repeat the action.
				if (!LUtils.isFastDoubleClick()) {
					finish();
				}
				break;
			case R.id.btn_ok:
				if (!LUtils.isFastDoubleClick()) {
					String oldPwd = oldPwdEt.getText().toString();
					String userPW = password.getText().toString();
					String userPW2=repassword.getText().toString();
					// Checks run in order and stop at the first failure: old password at least 6
					// characters, new password at least 8, then both new entries equal. For
					// example old "abc123" with new "abcd1234" typed twice passes all three, while
					// a new password "abc1234" (7 characters) stops at the second check.
					if(oldPwd.length()<6){
						LUtils.sToast(context, "原始密码的长度不能小于6个字符");
						return;
					}
					if (userPW.length() < 8) {
						LUtils.sToast(context, "密码的长度不能小于8个字符");
						return;
					}else if(!userPW.equals(userPW2)){
						LUtils.sToast(context, "两次密码输入密码不一致");
						return;
					}
					changePwd(oldPwd,userPW);
				}
				break;
		}
	}
}
