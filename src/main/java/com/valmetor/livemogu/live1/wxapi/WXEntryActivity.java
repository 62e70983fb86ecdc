/*
 * Receives the result of a WeChat authorization and turns it into an app login. onCreate registers
 * with the WeChat API and passes it the launching intent, which leads to a callback to onReq or
 * onResp. A successful onResp sends the auth code to the server through wxLogin. A known user's
 * session id goes on to getUserInfo, which stores the profile, queues a push alias through
 * mHandler and logs in to iLive; an unknown user is sent to LoginActivity with the openid and
 * access token. loginSucc closes LoginActivity and this screen and opens HomeActivity, while
 * loginFail with code 229 starts registration.
 */
package com.valmetor.livemogu.live1.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.drarolix.application.MyApplication;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.drarolix.util.YUtils;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.activity.HomeActivity;
import com.valmetor.livemogu.live1.activity.LoginActivity;
import com.valmetor.livemogu.live1.jpush.ExampleUtil;
import com.valmetor.livemogu.live1.model.UserInfo;
import com.valmetor.livemogu.live1.model.WxLoginResult;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.viewinface.LoginView;
import com.tencent.qcloud.suixinbo.views.customviews.BaseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler, LoginView {

	/**
	 * App id used three times: to create the API object, to register the app, and as the appid
	 * parameter of the login request.
	 */
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	private IWXAPI api;
	/**
	 * Self reference used as the Intent context inside the anonymous callback in wxLogin, where a
	 * bare this would be the callback object.
	 */
	private WXEntryActivity instance;
	private UserInfo userInfo;
	/**
	 * Holds the auth code taken from the last successful response; it stays null if the cast in
	 * onResp fails.
	 */
	private String code = null;
	private String TAG = WXEntryActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
		// 将该app注册到微信
		api.registerApp(WX_APP_ID);
		//来接收微信的返回消息
		api.handleIntent(getIntent(), this);
	}

	/**
	 * Only shows a toast for request types 2, 3, 4 and 6; any other type is ignored.
	 */
	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
			case 2:
				Toast.makeText(this, "WXEntryActivity->onReq.2", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(this, "WXEntryActivity->onReq.3", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(this, "WXEntryActivity->onReq.4", Toast.LENGTH_SHORT).show();
				break;
			case 6:
				Toast.makeText(this, "launch_from_wx", Toast.LENGTH_SHORT).show();
				break;
		}
	}

	/**
	 * Called by the WeChat API from handleIntent in onCreate. Only ERR_OK with a non-empty code
	 * leads to a server login; denial does nothing silently, cancel and unknown codes only show a
	 * toast.
	 */
	@Override
	public void onResp(BaseResp resp) {
		Log.w("resp.errCode:", resp.errCode + "");
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				YUtils.showToast(this, "已取消");
				break;
			case BaseResp.ErrCode.ERR_OK:
				YUtils.showToast(this, "成功");
				try {
					// The cast throws when the response is not an auth response; the exception is
					// swallowed, and the check below then stops the login.
					code = ((SendAuth.Resp) resp).code;
				} catch (Exception e) {
				}
				if (code != null && !"".equals(code)) {
					if (LoginActivity.instance == null) {
						wxLogin(code, true);
					} else {
						wxLogin(code, false);
					}
				}
				break;
			default:
				YUtils.showToast(this, "unkown error");
				break;
		}
		// Runs for every error code, so the activity is already finishing when the asynchronous
		// callbacks from wxLogin arrive.
		finish();// 释放占用的Activity
	}

	/**
	 * Posts appid and code to sys/wx_login. The result decides between two paths: is_user true
	 * goes to getUserInfo with the returned session id; otherwise LoginActivity opens with the
	 * openid and access_token.
	 */
	private void wxLogin(String code, final boolean is_bind) {
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("appid", WX_APP_ID);
		paramMap.put("code", code);
		Call<JSONObject> call = ApiRequestService.getInstance(context).post("sys/wx_login", paramMap);
		call.enqueue(new Callback<JSONObject>() {
			@Override
			public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
				JSONObject responseBody = response.body();
				HttpResult result = new HttpResult(responseBody);
				if (result.isSuccess()) {
					// A success with no result object falls through with no toast and no
					// navigation.
					if (result.getResult() != null) {
						WxLoginResult wxResult = JSON.parseObject(result.getResultStr(), WxLoginResult.class);
						if (wxResult != null) {
							if (wxResult.isIs_user()) {
								getUserInfo(wxResult.getSessionid());
							} else {
								startActivity(new Intent(instance, LoginActivity.class)
										.putExtra("openid", wxResult.getOpenid())
										.putExtra("access_token", wxResult.getAccess_token()));
							}
						} else {
							// Reached when the result string parses to null; the server message is
							// shown instead of navigating.
							LUtils.sToast(context, result.getMessage());
						}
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

	/**
	 * Stores the session id in MySelfInfo before the request, then posts an empty map to
	 * sys/my_userinfo.
	 */
	private void getUserInfo(String sessionid) {
		MySelfInfo.getInstance().setSessionId(sessionid);
		Map<String, String> paramMap = new HashMap<>();
		Call<JSONObject> call = ApiRequestService.getInstance(context).post("sys/my_userinfo", paramMap);
		call.enqueue(new Callback<JSONObject>() {
			@Override
			public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
				JSONObject responseBody = response.body();
				HttpResult result = new HttpResult(responseBody);
				if (result.isSuccess()) {
					LUtils.sToast(context, result.getMessage());
					if (result.getResult() != null) {
						// The order on success is: update the application's user holder, queue the
						// push alias, store the IM id and signature, write MySelfInfo to the
						// cache, then start the iLive login.
						userInfo = JSON.parseObject(result.getResultStr(), UserInfo.class);
						MyApplication.getHolder().updateLoginUserInfo(userInfo, context);
						setAlias("" + userInfo.getId());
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

	/**
	 * Gets a signature from TLS login, caches it with the id, then logs in to iLive with that
	 * signature. A null signature ends the chain with neither success nor failure.
	 */
	public void tlsLogin(final String id, final String pwd) {
		ILiveLoginManager.getInstance().tlsLogin(id, pwd, new ILiveCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				if (data != null) {
					MySelfInfo.getInstance().setId(id);
					MySelfInfo.getInstance().setUserSig(data);
					MySelfInfo.getInstance().writeToCache(context);
					ILiveLoginManager.getInstance().iLiveLogin(id, data, new ILiveCallBack() {
						@Override
						public void onSuccess(Object data) {
							if (data != null) {
								// loginSucc runs before the avatar and nickname calls. Those calls
								// still go ahead, and their toasts use context.
								loginSucc();
								if (!TextUtils.isEmpty(MySelfInfo.getInstance().getAvatar())) {
									TIMFriendshipManager.getInstance().setFaceUrl(MySelfInfo.getInstance().getAvatar(), new TIMCallBack() {
										@Override
										public void onError(int i, String s) {
											Toast.makeText(context, "头像 设置失败", Toast.LENGTH_SHORT).show();
										}

										@Override
										public void onSuccess() {
											Toast.makeText(context, "头像 设置成功", Toast.LENGTH_SHORT).show();
										}
									});
								}
								TIMFriendshipManager.getInstance().setNickName(MyApplication.getHolder().getSPRealname(), new TIMCallBack() {
									@Override
									public void onError(int i, String s) {
										Toast.makeText(context, "nickname 设置失败", Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onSuccess() {
										Toast.makeText(context, "nickname 设置成功", Toast.LENGTH_SHORT).show();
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
			}

			@Override
			public void onError(String module, int errCode, String errMsg) {
				loginFail(module, errCode, errMsg);
			}
		});
	}

	/**
	 * Registers the IM account and logs in with the same id and password only when the result is
	 * 0; any other non-null result ends silently.
	 */
	public void tlsRegister(final String id, final String pwd) {
		ILiveLoginManager.getInstance().tlsRegister(id, pwd, new ILiveCallBack<Integer>() {
			@Override
			public void onSuccess(Integer data) {
				if (data != null) {
					int registerRet = data.intValue();
					if (registerRet == 0) {
						tlsLogin(id, pwd);
					}
				}
			}

			@Override
			public void onError(String module, int errCode, String errMsg) {
				loginFail(module, errCode, errMsg);
			}
		});
	}

	/**
	 * Closes LoginActivity if it is still open, opens HomeActivity and finishes this screen.
	 */
	@Override
	public void loginSucc() {
		if (LoginActivity.instance != null && !LoginActivity.instance.isFinishing()) {
			LoginActivity.instance.finish();
		}
		YUtils.debugToast(MySelfInfo.getInstance().getId() + " login ");
		Intent intent = new Intent(context, HomeActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void loginFail(String mode, int code, String errorinfo) {
		Toast.makeText(context, "login fail" + MySelfInfo.getInstance().getId() + " : " + errorinfo, Toast.LENGTH_SHORT).show();
		// Error 229 means the IM account does not exist yet. This starts
		// register, then tlsLogin, then iLiveLogin, using the IM name and password held by the
		// application.
		if (229 == code) {
			// 未注册，则注册
			tlsRegister(MyApplication.getHolder().getUser().getImusername(),
					MyApplication.getHolder().getUser().getImpassword());
		}
	}

	/**
	 * Gets the result of an alias request. Code 0 only logs. Code 6002 posts MSG_SET_ALIAS again
	 * with the same alias after 1000 * 60 = 60000 ms, but only while the network is connected. Any
	 * other code is logged as an error with no retry.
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
	 * 为推送设置别名
	 *
	 * @param alias 用户id
	 */
	private void setAlias(String alias) {
		// Empty or invalid aliases stop here with a toast and never reach JPush.
		if (TextUtils.isEmpty(alias)) {
			Toast.makeText(this, R.string.error_alias_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!ExampleUtil.isValidTagAndAlias(alias)) {
			Toast.makeText(this, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// 调用JPush API设置Alias
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	/**
	 * Same result handling as mAliasCallback, but a 6002 timeout re-posts MSG_SET_TAGS with the
	 * tag set instead of the alias.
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
	 * Created with no Looper argument during construction, so it binds to the thread that builds
	 * the activity. Message obj is a String alias for MSG_SET_ALIAS and a Set of tags for
	 * MSG_SET_TAGS; the other argument is passed as null.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_SET_ALIAS:
					Log.d(TAG, "Set alias in handler.");
					JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
					break;

				case MSG_SET_TAGS:
					Log.d(TAG, "Set tags in handler.");
					JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
					break;

				default:
					Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

	/**
	 * iLive 登录
	 *
	 * @param sig
	 * @param id
	 */
	public void doILiveLogin(String sig, final String id) {
		// Logs in to iLive with the signature and IM name from the server profile. The avatar, if
		// non-empty, and the nickname from the application are set on a new thread, and their
		// callbacks ignore the result.
		ILiveLoginManager.getInstance().iLiveLogin(id, sig, new ILiveCallBack() {
			@Override
			public void onSuccess(Object data) {
				if (data != null) {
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
				// Runs even when data is null, unlike tlsLogin, which calls loginSucc only for
				// non-null data.
				loginSucc();
			}

			@Override
			public void onError(String module, int errCode, String errMsg) {
				// Sends a failure to loginFail, so code 229 leads to registration with the IM name
				// and password held by the application.
				loginFail(module, errCode, errMsg);
			}
		});
	}
}
