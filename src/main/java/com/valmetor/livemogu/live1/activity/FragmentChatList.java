/*
 * Hosts the chat tab: a title bar with back, live, share, menu and circle buttons above content
 * that ChatFragmentController swaps between a conversation list, a single chat and a live view.
 * Once the activity is created, the controller is fetched and shows conversations, the buttons are
 * wired, and the host's live program list is requested; the request is repeated each time the
 * fragment is unhidden. The first program returned is kept in currentProgram, which the live,
 * share and menu-detail actions act on. While it is null, those actions instead offer a dialog
 * that opens PublishLiveProgramActivity. showChat and back switch the controller between chat and
 * conversation and toggle the buttons to match.
 */
package com.valmetor.livemogu.live1.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.drarolix.util.ScreenUtil;
import com.drarolix.util.YUtils;
import com.drarolix.view.ChatPopWindow;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.model.LiveProgram;
import com.tencent.TIMConversationType;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.timchat.utils.PushUtil;
import com.view.ppw.PostSharePopupwindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentChatList extends Fragment {
	private final String TAG = "FragmentChatList";
	private Button backBtn;
	private TextView wchatTitle;
	private RelativeLayout wchatTitleRl;
	private View view;
	/**
	 * Set in onActivityCreated. back and liveProgram check it for null, but showChat and
	 * directLiveProgram call it directly, so they rely on onActivityCreated having run.
	 */
	private ChatFragmentController controller;
	/**
	 * First entry of page 1 of the host's program list. It is null until a fetch returns a
	 * nonempty list, and it keeps its previous value when a later fetch is empty or fails.
	 */
	private LiveProgram currentProgram;
	private Button shareBtn, liveBtn, btnCircle;
	private String live_status = "7";
	private String status = "";

	private Context mContext;
	/**
	 * Replaced by a new window on every successful shareProgram call.
	 */
	private PostSharePopupwindow shareWindow;
	/**
	 * Built on the first openMenu call and reused after that.
	 */
	private ChatPopWindow menuWindow;

	public LiveProgram getCurrentProgram() {
		return currentProgram;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is cached in view, so later calls return the same instance instead
		// of inflating a new one.
		if (view == null) {
			view = inflater.inflate(R.layout.chatframent_layout, container,
					false);
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Kept for dialogs, intents and the navigation-bar size lookup in the methods below.
		mContext = context;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The controller is given this fragment and the R.id.id_fragment container, and it shows
		// conversations before the title-bar widgets are looked up in the cached view.
		controller = ChatFragmentController.getInstance(this, R.id.id_fragment);
		controller.showConversation();
		wchatTitleRl = (RelativeLayout) view.findViewById(R.id.wchat_title_rl);
		backBtn = (Button) view.findViewById(R.id.btn_back);
		liveBtn = (Button) view.findViewById(R.id.btn_live);
		shareBtn = (Button) view.findViewById(R.id.btn_share);
		btnCircle = (Button) view.findViewById(R.id.btn_circle);
		wchatTitle = (TextView) view.findViewById(R.id.wchat_title);
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareProgram();
			}
		});
		liveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				liveProgram();
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		view.findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMenu(v);
			}
		});
		btnCircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isFastDoubleClick drops rapid repeat taps so FriendCircleActivity is not started
				// twice.
				if (!YUtils.isFastDoubleClick()) {
					startActivity(new Intent(getContext(), FriendCircleActivity.class));
				}
			}
		});
		// The reply arrives asynchronously, so live, share or menu taps made before it lands still
		// see the previous currentProgram, or null on first load.
		queryMyLiveProgramList(1);
	}

	/**
	 * Does nothing while controller is null. Otherwise it removes the chat, shows conversations,
	 * undoes showChat's button changes (back hidden, live and share shown), resets the title text
	 * and shows HomeActivity's tab host again.
	 */
	public void back() {
		if (controller != null) {
			controller.removeFragmentChat();
			controller.showConversation();
			backBtn.setVisibility(View.GONE);
			liveBtn.setVisibility(View.VISIBLE);
			shareBtn.setVisibility(View.VISIBLE);
			wchatTitle.setText("微聊");
			if (getActivity() instanceof HomeActivity) {
				((HomeActivity) getActivity()).hideTabHost(false);
			}
		}
	}

	/**
	 * Copies the program's room id, host details and counters into the MySelfInfo singleton and
	 * the CurLiveInfo statics. It then adds a live fragment in R.id.id_live_fragment with the
	 * program's live URL, passing isLive through unchanged, and shows it.
	 */
	private void directLiveProgram(LiveProgram item, boolean isLive) {
		MySelfInfo.getInstance().setIdStatus(1);
		MySelfInfo.getInstance().setJoinRoomWay(true);
		MySelfInfo.getInstance().setMyRoomNum(item.getId());
		CurLiveInfo.setTitle(item.getName());
		CurLiveInfo.setHostID(item.getHost__imusername());
		CurLiveInfo.setHostName(item.getHost__realname());
		CurLiveInfo.setHostAvatar(item.getHost__icon_url());
		CurLiveInfo.setRoomNum(item.getId());
		// The group id is "c_" followed by the current config id; for example, config id 42 gives
		// "c_42".
		CurLiveInfo.setTim("c_" + item.getCurrent_config_id());
		CurLiveInfo.setAdmires(item.getCurrent_like_number());
		CurLiveInfo.setMembers(item.getCurrent_viewer_number());
		controller.addFragmentLive(item.getCurrent_config__live_url(), isLive, R.id.id_live_fragment);
		controller.showLive();
	}

	/**
	 * Anchors the 100 by 120 dp menu below the tapped view. setFocusable(true) lets the window
	 * take focus so the focus listener can dismiss it when focus leaves. update() applies that
	 * property to the window being shown.
	 */
	public void openMenu(View view) {
		if (menuWindow == null) {
			menuWindow = new ChatPopWindow(getActivity(), new MenuClickListener(), ScreenUtil.dip2px(100), ScreenUtil.dip2px(120));
			menuWindow.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					if (!hasFocus) {
						menuWindow.dismiss();
					}
				}
			});
		}
		menuWindow.setFocusable(true);
		menuWindow.showAsDropDown(view, 0, 0);
		menuWindow.update();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets the PushUtil singleton every time this fragment resumes.
		PushUtil.getInstance().reset();
	}

	/**
	 * Handles the three menu rows and ignores rapid repeat taps. The live and share rows reuse the
	 * title buttons' methods. The detail row opens PublishLiveProgramActivity in edit mode with
	 * the current program's id; without a program, it offers a dialog that opens the activity to
	 * create one. Every handled row dismisses the menu afterwards.
	 */
	class MenuClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if (!YUtils.isFastDoubleClick()) {
				switch (view.getId()) {
					case R.id.layout_zhibo:
						liveProgram();
						menuWindow.dismiss();
						break;
					case R.id.layout_share:
						shareProgram();
						menuWindow.dismiss();
						break;
					case R.id.layout_detail:
						if (currentProgram != null) {
							startActivity(new Intent(mContext, PublishLiveProgramActivity.class).putExtra("id", currentProgram.getId()).putExtra("edit", true));
						} else {
							LUtils.showAlertDialog(mContext, "提示", "暂时没有活动去新建", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									startActivity(new Intent(mContext, PublishLiveProgramActivity.class));
								}
							});
						}
						menuWindow.dismiss();
						break;
				}
			}
		}
	}

	/**
	 * With a program, it starts the live view only when the controller reports no live is already
	 * present; otherwise it shows a toast. If the controller is still null, nothing happens.
	 * Without a program, the dialog's button opens PublishLiveProgramActivity.
	 */
	public void liveProgram() {
		if (currentProgram != null) {
			if (controller != null) {
				if (controller.alreadyHasLive()) {
					YUtils.showToast("已经在直播中");
				} else {
					directLiveProgram(currentProgram, true);
				}
			}
		} else {
			LUtils.showAlertDialog(mContext, "提示", "暂时没有活动去新建", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(mContext, PublishLiveProgramActivity.class));
				}
			});
		}
	}


	public void shareProgram() {
		if (currentProgram != null) {
			// The share window is built on every share, with the link, title and description of
			// the program that is current now.
			shareWindow = new PostSharePopupwindow(getActivity(), "http://www.livestream.example/lprogram/redirect_live_page?program_id=" + currentProgram.getId(),
						currentProgram.getHost__realname() + ":" + currentProgram.getName(), currentProgram.getDesc(), null);
			// The navigation bar height is used as the y offset, so the bottom-anchored window is
			// raised by that height from the bottom edge.
			Point position = YUtils.getNavigationBarSize(mContext);
			shareWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
					position.y);
		} else {
			LUtils.showAlertDialog(mContext, "提示", "暂时没有活动去新建", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(mContext, PublishLiveProgramActivity.class));
				}
			});
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Refetches on every unhide so currentProgram follows the host's latest program list.
			queryMyLiveProgramList(1);
		}
	}

	/**
	 * get my live program list
	 * @param pageIndex
	 */
	private void queryMyLiveProgramList(int pageIndex){
		// Sends a GET to lprogram/query_live_program_list for the host's programs, with the page
		// number sent as a string (1 becomes "1").
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("is_host", "true");
		paramMap.put("page_index", "" + pageIndex);
		Call<JSONObject> call = ApiRequestService.getInstance(getContext()).get("lprogram/query_live_program_list", paramMap);
		call.enqueue(new Callback<JSONObject>() {
			@Override
			public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
				JSONObject responseBody = response.body();
				HttpResult result = new HttpResult(responseBody);
				if (result.isSuccess()) {
					if (result.getResult() != null) {
						// Only index 0 of the parsed list is used. An empty or null list leaves
						// currentProgram as it was.
						List<LiveProgram> list = JSON.parseArray(result.getResultListStr(), LiveProgram.class);
						if (list != null && list.size() > 0) {
							currentProgram = list.get(0);
						}
					}
				} else {
					LUtils.sToast(getContext(), result.getMessage());
				}
			}

			@Override
			public void onFailure(Call<JSONObject> call, Throwable t) {
				// On network failure only a toast is shown, and currentProgram is unchanged.
				LUtils.sToast(getContext(), t);
			}
		});
	}

	public ChatFragmentController getController() {
		return controller;
	}

	/**
	 * Adds and shows a chat fragment for identify and type, hides the conversation list, then
	 * shows back and hides live and share; back reverses all of this.
	 */
	public void showChat(String identify, TIMConversationType type) {
		controller.addFragmentChat(identify, type);
		controller.showChat();
		controller.hideConversation();
		backBtn.setVisibility(View.VISIBLE);
		liveBtn.setVisibility(View.GONE);
		shareBtn.setVisibility(View.GONE);
	}

	public void setTitle(String title) {
		// Calls made before onActivityCreated has found the title view are ignored.
		if(wchatTitle!=null){
			wchatTitle.setText(title);
		}
	}
	public void hideTitle(boolean hide){
		// Hides or shows the whole title bar; it is ignored until the bar is found in
		// onActivityCreated.
		if(wchatTitleRl!=null){
			if(hide){
				wchatTitleRl.setVisibility(View.GONE);
			}else{
				wchatTitleRl.setVisibility(View.VISIBLE);
			}
		}
	}
}
