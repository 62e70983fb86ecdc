/*
 * Runs a live video room inside a parent fragment: onCreateView sizes a 16:9 video frame, wires
 * the views, fetches the program's counts over HTTP, listens for group tips to follow the viewer
 * count, and asks LiveHelper to enter the room. LiveHelper then calls back through the LiveView
 * methods here (room entered, members joining or leaving, mic requests, room quit), which update
 * mMemberList, the chat list and the counters, several of them mirrored in the static CurLiveInfo.
 * Once the room is entered, two daemon timers run: one ticks mSecond each second and posts to
 * mHandler to redraw the elapsed time, and the other reports like and viewer counts every ten
 * seconds. Chat lines are staged in mTmpChatList and flushed to the adapter at most once per 500
 * ms through mTimer and mHandler. Much of the behaviour branches on MySelfInfo's id status being
 * 1, which enables the mic button, the end-live dialog and the member request dialog; any other
 * value gets the invite dialog instead.
 */
package com.valmetor.livemogu.live1.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.drarolix.common.dialog.AbstractBaseAlert;
import com.drarolix.common.dialog.OkCancelAlertDialog;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.drarolix.util.YUtils;
import com.drarolix.util.log.LogUtil;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.dialog.MembersRequestDialog;
import com.valmetor.livemogu.live1.model.LiveProgram;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMGroupEventListener;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.data.ILivePushRes;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;
import com.tencent.liteav.beauty.TXCVideoPreprocessor;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVText;
import com.tencent.qcloud.suixinbo.adapters.ChatMsgListAdapter;
import com.tencent.qcloud.suixinbo.model.ChatEntity;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.LiveInfoJson;
import com.tencent.qcloud.suixinbo.model.MemberID;
import com.tencent.qcloud.suixinbo.model.MemberInfo;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.LiveHelper;
import com.tencent.qcloud.suixinbo.presenters.viewinface.LiveView;
import com.tencent.qcloud.suixinbo.presenters.viewinface.ProfileView;
import com.tencent.qcloud.suixinbo.utils.GlideRoundTransform;
import com.tencent.qcloud.suixinbo.utils.LogConstants;
import com.tencent.qcloud.suixinbo.utils.SxbLog;
import com.tencent.qcloud.suixinbo.utils.UIUtils;
import com.tencent.qcloud.suixinbo.views.customviews.HeartLayout;
import com.tencent.qcloud.timchat.ui.ChatActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements LiveView so LiveHelper can push room events into it, ProfileView for profile lookups,
 * and OnClickListener as the one click handler for the buttons that initView registers with this.
 */
public class FragmentLive extends Fragment implements LiveView, View.OnClickListener, ProfileView {
    private static final String TAG = FragmentLive.class.getSimpleName();
    /**
     * Message codes handled by the single switch in mHandler; UPDATE_WALL_TIME_TIMER_TASK (0x01),
     * TIMEOUT_INVITE (0x2) and REFRESH_LISTVIEW (0x05) must stay distinct or one case would
     * swallow another.
     */
    private static final int UPDATE_WALL_TIME_TIMER_TASK = 0x01;
    /**
     * Static, so it is shared by every instance and outlives this fragment; it is filled from the
     * program detail response in getLiveProgramDetail.
     */
    public static String hostId;
    /**
     * Static flag read only by the end-live confirm handler to decide whether stopPush is also
     * called after exiting.
     */
    private static boolean isPushed = false;
    private TextView BtnBack;
    private TextView BtnMic;
    private TextView BtnNormal;
    private ImageView BtnScreen;
    private AVRootView mRootView;
    private RelativeLayout.LayoutParams videoLp;
    private ListView commonLv;
        private RelativeLayout holderV;
    private ListView mListViewMsgItems;
    private ChatMsgListAdapter mChatMsgListAdapter;
    private FrameLayout videoFl;
    private LinearLayout controllUi;
    private TextView normalBtn;
    private TextView fullscreenBtn;
    private ImageView liveprogramIv;
    private HeartLayout mHeartLayout;
    private ImageView mHeadIcon;
    private TextView mHostNameTv;
    private LinearLayout mHostLayout;
    private TextView tvMembers;
    private TextView tvAdmires;
    private TextView mVideoTime;
    private TextView mVideoChat;
    private LinearLayout mHostLeaveLayout;
    private TextView roomId;
    private ImageView mRecordBall;
    private LinearLayout recordTip;


    private LinearLayout requestLL;

    private ArrayList<ChatEntity> mArrayListChatEntity;
    private ObjectAnimator mObjAnim;

    /**
     * Posted by the throttle TimerTask so that doRefreshListView runs on the handler's thread
     * rather than on the Timer thread.
     */
    private static final int REFRESH_LISTVIEW = 0x05;
    /**
     * Milliseconds between chat list flushes; a burst of messages inside one window is shown with
     * a single adapter notify.
     */
    private static final int MIN_REFRESH_INTERVAL = 500;
    /**
     * True while a flush's 500 ms window is open; new entries then only wait in mTmpChatList until
     * the timer tick flushes them.
     */
    private boolean mBoolRefreshLock = false;
    /**
     * True when staged entries (or a cleared list) still need an adapter notify; the timer tick
     * checks it to decide between flushing again and unlocking.
     */
    private boolean mBoolNeedRefresh = false;
    /**
     * Final and shared by every refresh; once onDestroy cancels it, any further schedule call on
     * it throws IllegalStateException.
     */
    private final Timer mTimer = new Timer();
    /**
     * Staging buffer for chat entries that arrive while a refresh window is locked; it is moved in
     * one go into mArrayListChatEntity.
     */
    private ArrayList<ChatEntity> mTmpChatList = new ArrayList<ChatEntity>();
    /**
     * The single pending throttle task; a new flush cancels the previous one so only one tick is
     * ever queued.
     */
    private TimerTask mTimerTask = null;

    private final int REQUEST_PHONE_PERMISSIONS = 0;

    private LiveHelper mLiveHelper;
    private LiveProgram program;
    /**
     * Elapsed seconds in the room, incremented on the video Timer thread and formatted by
     * updateWallTime on the handler thread.
     */
    private long mSecond = 0;
    private int thumbUp = 0;
    /**
     * Time of the last accepted praise click in epoch milliseconds; 0 means no click has been
     * accepted yet.
     */
    private long admireTime = 0;
    private Context mContext;
    /**
     * Viewer count shown in tvMembers and reported by updateViewerLike; set from the program
     * detail, group tips, CurLiveInfo and refreshMember.
     */
    private long watchCount = 0;
    private View view;
    /**
     * Static handle to the live fragment; quitRoomComplete removes it from the parent's child
     * fragment manager and forceQuitRoom only acts while it is non-null.
     */
    public static FragmentLive instance;
    private boolean bCleanMode = false;

    private int mWhiteRate;

    private TXCVideoPreprocessor mTxcFilter;
    private int mBeautyRate;
    private LinearLayout mVideoMemberCtrlView;
    //成员操作界面
    private LinearLayout mNomalMemberCtrView;

    private Timer mHeartBeatTimer;
    private HeartBeatTask mHeartBeatTask;
    private Timer mVideoTimer;
    private VideoTimerTask mVideoTimerTask;
    private Dialog backDialog;
    private Dialog inviteDg;
    private TextView inviteView1, inviteView2, inviteView3;
    private TextView btnMagic;
    private TextView btnFilter;
    private TextView btnChageVoice;
    private TextView btnChangeRole;
    private TextView btnFlash;
    private TextView confrimBtn;
    private TextView mBeautyConfirm;
    /**
     * Set once enterRoomComplete arrives and cleared in quitRoomComplete; the back button uses it
     * to choose between the confirm flow and a direct exit.
     */
    private boolean bInAvRoom = false;
    private boolean bSlideUp = false;

    private RelativeLayout msgLl;
    private MembersRequestDialog mMemberDg;
    private ImageView mQualityCircle;
    private TextView mQualityText;
    /**
     * Set true on room entry and cleared when the back button starts a deliberate quit.
     */
    private boolean bDelayQuit = false;
    private boolean bReadyToChange = false;
    private boolean bHLSPush = false;
    private boolean bVideoMember = false;
    private Dialog mDetailDialog;
    private TextView mDetailTime;
    private TextView mDetailAdmires;
    private TextView mDetailWatchCount;
    private LinearLayout mCtrViewMore;
    /**
     * Passed by reference into MembersRequestDialog, so every add, remove or status change here
     * must be followed by mMemberDg.refreshAdapter to show up there.
     */
    private ArrayList<MemberInfo> mMemberList = new ArrayList<>();
    private LinearLayout inputMsgLl;
    private Toast mToast = null;
    /**
     * Identifier of the user currently in video slot 0; it starts as the host ID and changes when
     * a small view is tapped. updateViewerLike only reports when it equals the local user's ID.
     */
    private String backGroundId;
    /**
     * Last text produced by updateWallTime; it stays null until the first timer tick and is copied
     * into the end-of-live detail dialog.
     */
    private String formatTime;
    /**
     * The timers never touch views directly; they post codes here so that the UI work runs on the
     * thread whose looper this Handler was created on.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Dispatches the three posted codes; any other code falls to default and does nothing.
            switch (msg.what) {
                case UPDATE_WALL_TIME_TIMER_TASK:
                    updateWallTime();
                    break;
                // Withdraws an invitation: a cancel-invite group command is sent for the user in
                // msg.obj, and only on success is that member's entry reset through
                // cancelInviteView.
                case TIMEOUT_INVITE: {
                    // String concatenation turns any obj into text, so a null obj becomes the
                    // string "null" rather than throwing.
                    final String id = "" + msg.obj;
                    mLiveHelper.sendGroupCmd(LiveHelper.CMD_CANCEL_INVITE, id, new ILiveCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            cancelInviteView(id, false);
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {

                        }
                    });
                }
                break;
                // Tick from the throttle task; doRefreshListView either flushes what arrived
                // during the last 500 ms or releases the lock.
                case REFRESH_LISTVIEW:
                    doRefreshListView();
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });
    /**
     * Request type for profile lookups made when someone joins; updateUserInfo handles only this
     * value.
     */
    private static final int GETPROFILE_JOIN = 512;
    private static final int TIMEOUT_INVITE = 0x2;
    /**
     * Like count reported to the server by updateViewerLike; it only ever rises from the server
     * value and follows CurLiveInfo in refreshThumbUp.
     */
    private long admireCount = 0;
    private int inviteViewCount = 0;
    private int page_index = 0;
    private int page_count = 0;

    private int screenWidth;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the view once, then wires the helper, the views and the network and room calls in an
     * order that the later callbacks depend on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This static reference is used to remove this fragment in quitRoomComplete and is
        // checked in forceQuitRoom.
        instance = this;
        // Permissions are requested before the room is entered, since entering needs the camera
        // and the microphone.
        checkPermission();
        // The inflated view is kept in a field, so when the fragment's view is recreated the old
        // view and its frame size are reused instead of inflating again.
        if ( view == null ) {
            view = inflater.inflate(R.layout.fragment_live, container, false);
            screenWidth = YUtils.screenWidth(getActivity());
            videoFl = (FrameLayout) view.findViewById(R.id.video_fl);
            videoLp = (RelativeLayout.LayoutParams) videoFl.getLayoutParams();
            videoLp.width = screenWidth;
            // Integer division happens first: a 1080 px width gives 1080 / 16 = 67, times 9 = 603
            // px, a little under an exact 16:9 value of 607.
            videoLp.height = screenWidth / 16 * 9;
            videoFl.setLayoutParams(videoLp);
        }
        // mContext comes from onAttach, which the framework runs before onCreateView, so it is
        // non-null here.
        mLiveHelper = new LiveHelper(mContext, this);

        // The host's own stream is taken as the main view until the user swaps in another one.
        backGroundId = CurLiveInfo.getHostID();

        initView();
        // The detail request, the group listener and room entry all start at once; their callbacks
        // may arrive in any order and each writes the counters.
        getLiveProgramDetail();
        joinTimGroup();
        // Views must already be bound before this, because enterRoomComplete and the member
        // callbacks write to them directly.
        mLiveHelper.startEnterRoom();
        return view;

    }

    /**
     * 只是别人在进来时观察人数
     */
    private void joinTimGroup(){
        // Registers one global listener on the IM manager; group tips carry the current member
        // count of a group.
        TIMManager.getInstance().setGroupEventListener(new TIMGroupEventListener() {
            @Override
            public void onGroupTipsEvent(TIMGroupTipsElem timGroupTipsElem) {
                LogUtil.d("GroupEventListener",""+timGroupTipsElem.getMemberNum());
                // Tips for other groups are ignored by comparing the group ID with the room number
                // as text; the tvMembers check skips updates before views exist.
                if ( tvMembers != null && timGroupTipsElem.getGroupId()!=null &&  timGroupTipsElem.getGroupId().equals("" + CurLiveInfo.getRoomNum()) ) {
                    watchCount = timGroupTipsElem.getMemberNum();
                    tvMembers.setText("" + timGroupTipsElem.getMemberNum());
                    // Reports the new count right away instead of waiting for the next ten-second
                    // heartbeat; it only sends when this user is in the main slot.
                    updateViewerLike();
                }
            }
        });
    }


    /**
     * Keeps the context for the dialogs, the helper and the HTTP calls; it is set before
     * onCreateView uses it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    /**
     * Shows an OK/cancel dialog when the GPS provider is off; the OK handler does nothing, so the
     * dialog only informs the user.
     */
    protected void start_gps() {

        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            new OkCancelAlertDialog(mContext,
                    "请打开GPS定位功能，否则无法定位您的位置。", "确定",
                    new AbstractBaseAlert.OnPressOKButtonListener() {
                        @Override
                        public void onOKButtonPressed() {
                        }
                    });
        }
    }

    /**
     * 通过直播ID获取直播详情
     */
    private void getLiveProgramDetail() {
        // The room number doubles as the live program ID in this request.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("live_program_id", "" + CurLiveInfo.getRoomNum());
        // Asynchronous GET; both callbacks touch views, so they rely on the views still being
        // bound when the response arrives.
        Call<JSONObject> call = ApiRequestService.getInstance(mContext).get("lprogram/get_live_program", paramMap);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                if (result.isSuccess()) {
                    if (null != result.getResult()) {
                        // The result string is parsed with fastjson into LiveProgram; a null parse
                        // leaves every counter as it was.
                        program = JSON.parseObject(result.getResultStr(), LiveProgram.class);
                        if ( program != null ) {
                            // Fills the shared static hostId for other code to read.
                            hostId = program.getHost_id();
                            int hdStatus = program.getHd_status();
                            int likeNum = program.getCurrent_like_number();
                            watchCount = program.getCurrent_viewer_number();
                            tvMembers.setText(""+program.getCurrent_viewer_number());
                            // Likes only go up: with 12 likes counted locally and 10 from the
                            // server, admireCount stays 12 and the label is left unchanged.
                            if ( likeNum > admireCount ) {
                                admireCount = likeNum;
                                CurLiveInfo.setAdmires((int) admireCount);
                                tvAdmires.setText("" + program.getCurrent_like_number());
                            }
                            // Both branches hide the program image, so every hd status value gives
                            // the same result.
                            switch ( hdStatus ) {
                                case 7:
                                    liveprogramIv.setVisibility(View.GONE);
                                    break;

                                default:
                                    liveprogramIv.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    }
                }else {
                    // A failed result shows the server's message; a transport failure below shows
                    // the Throwable through LUtils.
                    LUtils.sToast(mContext, result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                LUtils.sToast(mContext, t);
            }

        });
    }

    /**
     * Formats mSecond as a clock; for example 3725 s gives h=1, m=2, s=5 and "01:02:05", while 125
     * s gives "02:05" because a zero hour is dropped.
     */
    private void updateWallTime() {
        long h = mSecond / 3600;
        long m = (mSecond % 3600) / 60;
        long s = (mSecond % 3600) % 60;

        // Each part is padded to two digits, so 7 becomes "07"; hours of 100 and more are kept in
        // full.
        String hs = (h < 10) ? ("0" + h) : ("" + h);
        String ms = (m < 10) ? ("0" + m) : ("" + m);
        String ss = (s < 10) ? ("0" + s) : ("" + s);
        if (hs.equals("00")) {
            formatTime = ms + ":" + ss;
        } else {
            formatTime = hs + ":" + ms + ":" + ss;
        }
        // formatTime is computed for every user, but only id status 1 writes it to the screen.
        if (1 == MySelfInfo.getInstance().getIdStatus()) {
            if (mVideoTime != null) {
                SxbLog.i(TAG, " refresh time ");
                mVideoTime.setText(formatTime);
            }

        }
    }

    /**
     * Loads a rounded avatar with Glide, tied to this fragment's lifecycle so the load stops with
     * the fragment.
     */
    private void showHeadIcon(ImageView view, String avatar) {
        // An empty or null avatar falls back to the bundled default drawable instead of making a
        // request.
        if ( TextUtils.isEmpty(avatar) ) {
            Glide.with(this)
                    .load(R.drawable.default_avatar)
                    .transform(new GlideRoundTransform(mContext))
                    .into(view);
        } else {
            SxbLog.d(TAG, "load icon: " + avatar);
            RequestManager req = Glide.with(this);
            // The avatar key is turned into a URL by YUtils.getImgUrl with a size argument of 100.
            req.load(YUtils.getImgUrl(avatar, 100))
                    .transform(new GlideRoundTransform(mContext))
                    .into(view);
        }
    }

    /**
     * Looks up every view from the inflated layout, sets up the dialogs that match the id status,
     * and configures the video root view and the chat list.
     */
    private void initView() {
        commonLv = (ListView) view.findViewById(R.id.common_lv);
        holderV = (RelativeLayout) view.findViewById(R.id.holder_v);

        mHostLeaveLayout = (LinearLayout) view.findViewById(R.id.ll_host_leave);
        mVideoChat = (TextView) view.findViewById(R.id.video_interact);
        mHeartLayout = (HeartLayout)view.findViewById(R.id.heart_layout);

        mVideoTime = (TextView) view.findViewById(R.id.broadcasting_time);
        mHeadIcon = (ImageView) view.findViewById(R.id.head_icon);

        //显示头像信息
        mHostNameTv = (TextView) view.findViewById(R.id.host_name);
        tvMembers = (TextView) view.findViewById(R.id.member_counts);
        tvAdmires = (TextView) view.findViewById(R.id.heart_counts);
        roomId = (TextView)view.findViewById(R.id.room_id);

        // Id status 1 gets the mic button, the invite badges, the end-live and detail dialogs, and
        // the member request dialog; mMemberDg exists only in this branch.
        if ( MySelfInfo.getInstance().getIdStatus() == 1 ) {
            mRecordBall = (ImageView) view.findViewById(R.id.record_ball);
            BtnMic = (TextView) view.findViewById(R.id.host_mic_btn);
            // 观众上麦申请图标设置监听
            mVideoChat.setOnClickListener(this);
            // 观众上麦请求的图标集合
            inviteView1 = (TextView) view.findViewById(R.id.invite_view1);
            inviteView2 = (TextView) view.findViewById(R.id.invite_view2);
            inviteView3 = (TextView) view.findViewById(R.id.invite_view3);
            inviteView1.setOnClickListener(this);
            inviteView2.setOnClickListener(this);
            inviteView3.setOnClickListener(this);

            tvAdmires.setVisibility(View.VISIBLE);
            // 关闭直播dialog
            initBackDialog();
            // 直播详细信息dialog
            initDetailDialog();
            // 上麦成员选择dialog
            mMemberDg = new MembersRequestDialog(mContext, R.style.floag_dialog, this, mMemberList);
            //录制指示闪烁动画
            startRecordAnimation();
            showHeadIcon(mHeadIcon, MySelfInfo.getInstance().getAvatar());

        } else {
            // Any other status only gets the dialog that answers the host's invitation.
            initInviteDialog();
        }
        // The header shows the local user's nickname whatever the id status.
        mHostNameTv.setText(MySelfInfo.getInstance().getNickName());

        //设置返回按钮
        BtnBack = (TextView) view.findViewById(R.id.btn_back);
        BtnBack.setOnClickListener(this);

        //聊天列表
        mListViewMsgItems = (ListView) view.findViewById(R.id.im_msg_listview);
        // The adapter keeps this list by reference; doRefreshListView appends to it and then
        // notifies the adapter.
        mArrayListChatEntity = new ArrayList<ChatEntity>();

        mChatMsgListAdapter = new ChatMsgListAdapter(mContext, mListViewMsgItems, mArrayListChatEntity);
        mListViewMsgItems.setAdapter(mChatMsgListAdapter);

        //更新计数等
        watchCount = CurLiveInfo.getMembers();
        admireCount = CurLiveInfo.getAdmires();
        tvMembers.setText("" + CurLiveInfo.getMembers());
        tvAdmires.setText("" + CurLiveInfo.getAdmires());

        watchCount = CurLiveInfo.getMembers();
        tvMembers.setText("" + watchCount);
        tvAdmires.setText("" + CurLiveInfo.getAdmires());

        // The root view is handed to the live manager, which renders the streams into it; slot 0
        // is the main view and later slots are small overlays.
        mRootView = (AVRootView) view.findViewById(R.id.av_root_view);
        ILVLiveManager.getInstance().setAvVideoView(mRootView);

        // Starts in the windowed 16:9 mode; the fullscreen and normal buttons switch this.
        mRootView.setLocalFullScreen(false);
        mRootView.setBackground(R.mipmap.renderback);

        mRootView.setGravity(1);
        mRootView.setSubMarginY(getResources().getDimensionPixelSize(R.dimen.small_area_margin_top));
        mRootView.setSubMarginX(getResources().getDimensionPixelSize(R.dimen.small_area_marginright));
        mRootView.setSubPadding(getResources().getDimensionPixelSize(R.dimen.small_area_marginbetween));
        mRootView.setSubWidth(getResources().getDimensionPixelSize(R.dimen.small_area_width));
        mRootView.setSubHeight(getResources().getDimensionPixelSize(R.dimen.small_area_height));

        // Called once the small views exist; only then can the views be fetched by index and
        // gesture listeners attached.
        mRootView.setSubCreatedListener(new AVRootView.onSubViewCreatedListener() {
            @Override
            public void onSubViewCreated() {
                // Slots 1 to 9 get a tap handler; index is copied into a final local so each
                // listener remembers its own slot.
                for (int i = 1; i < 10; ++i) {
                    final int index = i;
                    AVVideoView avVideoView = mRootView.getViewByIndex(index);
                    // Rotation is turned off for every small view; slot 0 is set the same way
                    // after the loop.
                    avVideoView.setRotate(false);

                    GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {

                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e) {
                            // A tap swaps the small view with the main one; for example tapping
                            // slot 2 moves its stream into slot 0, and backGroundId becomes that
                            // stream's identifier.
                            mRootView.swapVideoView(0, index);
                            // Reading the identifier after the swap matters: it is the user now
                            // shown in slot 0, and updateViewerLike and refreshUI compare against
                            // it.
                            backGroundId = mRootView.getViewByIndex(0).getIdentifier();
                            return super.onSingleTapConfirmed(e);
                        }
                    };
                    avVideoView.setGestureListener(listener);
                }
                mRootView.getViewByIndex(0).setRotate(false);
                mRootView.getViewByIndex(0).setBackground(R.mipmap.renderback);
            }
        });

        liveprogramIv = (ImageView) view.findViewById(R.id.liveprogram_iv);
        // Looked up again for all statuses so startRecordAnimation always has a target view.
        mRecordBall = (ImageView) view.findViewById(R.id.record_ball);
        recordTip = (LinearLayout) view.findViewById(R.id.record_tip);
        inputMessage = (EditText)view.findViewById(R.id.input_message);
        confrimBtn = (TextView) view.findViewById(R.id.confrim_btn);
        inputMsgLl = (LinearLayout) view.findViewById(R.id.input_msg_ll);

        fullscreenBtn = (TextView) view.findViewById(R.id.fullscreen_btn);
        controllUi = (LinearLayout) view.findViewById(R.id.controll_ui);
        normalBtn = (TextView) view.findViewById(R.id.normal_btn);
        msgLl = (RelativeLayout) view.findViewById(R.id.msg_ll);
        requestLL = (LinearLayout) view.findViewById(R.id.request_ll);
        // An empty click listener makes the holder clickable, so taps on it are consumed instead
        // of reaching the views behind it.
        holderV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Second id status 1 pass: attaches the mic and link-mic listeners, rebuilds the detail
        // dialog, restarts the blinking dot and reloads the avatar.
        if ( MySelfInfo.getInstance().getIdStatus() == 1 ) {
            //上麦按钮
            BtnMic.setOnClickListener(this);
            mVideoChat.setOnClickListener(this);
            tvAdmires.setVisibility(View.VISIBLE);
            initDetailDialog();
            startRecordAnimation();
            showHeadIcon(mHeadIcon, MySelfInfo.getInstance().getAvatar());
        }
        // The clean-mode buttons share the fragment's onClick; fullscreen_btn hides the controls
        // and normal_btn brings them back.
        normalBtn.setOnClickListener(this);
        fullscreenBtn.setOnClickListener(this);
        normalBtn.setOnClickListener(this);

        // The camera switch cycles between camera IDs 0 and 1 in onClick.
        view.findViewById(R.id.host_switch_cam).setOnClickListener(this);

        // Tapping a chat line offers a private chat with its sender, except for lines from the
        // host and lines with no sender.
        mListViewMsgItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rapid repeated taps are dropped so only one confirm dialog opens.
                if (YUtils.isFastDoubleClick()) {
                    return;
                }
                if (mArrayListChatEntity.get(position) == null)
                    return;
                if (mArrayListChatEntity.get(position).getSender() == null)
                    return;
                // Lines built by refreshText have a null sender and stop at the check above; the
                // host's own lines stop here.
                if (mArrayListChatEntity.get(position).getSender().equals(CurLiveInfo.hostID)) {
                    return;
                } else {
                    // On OK a one-to-one conversation opens with the sender of the tapped line.
                    OkCancelAlertDialog dialog = new OkCancelAlertDialog(mContext, "是否进行私聊", "确定", new AbstractBaseAlert.OnPressOKButtonListener() {
                        @Override
                        public void onOKButtonPressed() {
                            ChatActivity.navToChat(mContext, mArrayListChatEntity.get(position).getSender(), TIMConversationType.C2C);
                        }
                    });
                    dialog.show();
                }

            }
        });
    }
    /**
     * Switches the lower area from chat messages to the mic request list; getChatMsg does the
     * reverse.
     */
    private void getLinkMics() {
        msgLl.setVisibility(View.GONE);
        requestLL.setVisibility(View.VISIBLE);
    }

    private void getChatMsg() {
        msgLl.setVisibility(View.VISIBLE);
        requestLL.setVisibility(View.GONE);
    }

    /**
     * Resumes the room manager so video capture and rendering restart when the fragment comes
     * back.
     */
    @Override
    public void onResume() {
        super.onResume();
        ILiveRoomManager.getInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stops everything tied to the view: the blinking animation, both room timers, the counters,
     * and the helper.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // The infinite alpha animation would keep running on a detached view otherwise.
        if (mObjAnim != null) mObjAnim.cancel();
        watchCount = 0;
        if (mHeartBeatTimer != null) {
            mHeartBeatTimer.cancel();
            mHeartBeatTimer = null;
        }
        if (mVideoTimer != null) {
            mVideoTimer.cancel();
            mVideoTimer = null;
        }
        inviteViewCount = 0;
        thumbUp = 0;
        // The shared counts go back to zero so the next room does not start from this room's
        // numbers.
        CurLiveInfo.setMembers(0);
        CurLiveInfo.setAdmires(0);
        CurLiveInfo.setCurrentRequestCount(0);
        // The helper is also destroyed in stopPlayAndSendExitCmd from onDestroy, so it sees
        // onDestroy once per path.
        mLiveHelper.onDestroy();
    }


    /**
     * 更新收到喜欢和参与的人数
     */
    public void updateViewerLike() {
        // Only the user whose stream is in slot 0 reports counts, so viewers who have not swapped
        // views send nothing; the responses are ignored.
        if (MySelfInfo.getInstance().getId().equals(backGroundId)) {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("live_program_id", "" + CurLiveInfo.getRoomNum());
            paramMap.put("current_like_number", "" + admireCount);
            paramMap.put("current_viewer_number", "" + watchCount);
            // Runs on the heartbeat Timer thread as well as on group tips; it only reads fields
            // and enqueues a request, touching no views.
            Call<JSONObject> call = ApiRequestService.getInstance(mContext).post("lprogram/update_viewer_like_live_program", paramMap);
            call.enqueue(new Callback<JSONObject>() {
                @Override
                public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                }

                @Override
                public void onFailure(Call<JSONObject> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Ends the fragment's lifetime: after cancelling mTimer, pending refresh messages are removed
     * so doRefreshListView cannot try to schedule on it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        watchCount = 0;
        // A cancelled Timer rejects any new task, which is why REFRESH_LISTVIEW is cleared on the
        // next line.
        mTimer.cancel();
        mHandler.removeMessages(REFRESH_LISTVIEW);
        stopPlayAndSendExitCmd();
    }

    /**
     * Cancels both room timers, destroys the helper and zeroes the shared counts; no room command
     * is sent from here.
     */
    public void stopPlayAndSendExitCmd() {
        if (mHeartBeatTimer != null) {
            mHeartBeatTimer.cancel();
            mHeartBeatTimer = null;
        }

        if (mVideoTimer != null) {
            mVideoTimer.cancel();
            mVideoTimer = null;
        }
        if (mLiveHelper != null){
            mLiveHelper.onDestroy();
        }
        CurLiveInfo.setMembers(0);
        CurLiveInfo.setAdmires(0);
        CurLiveInfo.setCurrentRequestCount(0);
    }

    /*******************************************
     * 添加发送停止推流命令
     **********************************************/
    private void sendStopPushCmd() {
        // 发送退出的命令
        ILVCustomCmd cmd = new ILVCustomCmd();
        // Custom command 2 goes to the whole group; only when the send succeeds does the helper
        // start leaving the room.
        cmd.setCmd(2);
        cmd.setType(ILVText.ILVTextType.eGroupMsg);
        ILVLiveManager.getInstance().sendCustomCmd(cmd, new ILiveCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage data) {
                if (mLiveHelper != null) {
                    mLiveHelper.startExitRoom();
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    /**
     * Starts the room session once LiveHelper reports the entry result; the flags and the main
     * view are set whatever the result.
     */
    @Override
    public void enterRoomComplete(int id_status, boolean isSucc) {
        mRootView.getViewByIndex(0).setVisibility(View.VISIBLE);
        bInAvRoom = true;
        // These flags are set after any completion, successful or not. From then on, the back
        // button goes through quitLiveByPurpose instead of a direct exit.
        bDelayQuit = true;
        bReadyToChange = true;
        roomId.setText(""+CurLiveInfo.getRoomNum());
        if (isSucc) {
            liveprogramIv.setVisibility(View.GONE);
            // Heartbeat: first report after 100 ms, then every 10 s; daemon timers do not keep the
            // process alive.
            mHeartBeatTimer = new Timer(true);
            mHeartBeatTask = new HeartBeatTask();
            // Runs HeartBeatTask, which calls updateViewerLike.
            mHeartBeatTimer.schedule(mHeartBeatTask, 100, 10000);

            mVideoTimer = new Timer(true);
            mVideoTimerTask = new VideoTimerTask();
            // Starts the elapsed-time clock one second after entry; mSecond starts at 0.
            mVideoTimer.schedule(mVideoTimerTask, 1000, 1000);//每隔一秒，更新一次时间
            // With the mic off on entry, the icon is set and toggleMic turns it on; with it
            // already on, nothing changes.
            if (BtnMic != null ) {
                if ( !mLiveHelper.isMicOn()) {
                    BtnMic.setBackgroundResource(R.drawable.zb_icon_lianmai_normal);
                    mLiveHelper.toggleMic();
                }
            }
            // Id status 1 also registers an audio data callback with the SDK and marks the
            // "living" preference; other users announce their entry to the group.
            if (1 == id_status) {

                YUtils.showToast("进入语音互动");
                mHostNameTv.setText(MySelfInfo.getInstance().getNickName());

                // The callback returns 0 for every frame without touching the buffer.
                ILiveSDK.getInstance().getAvAudioCtrl().registAudioDataCallbackWithByteBuffer(6, new AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer() {
                    @Override
                    public int onComplete(AVAudioCtrl.AudioFrameWithByteBuffer audioFrameWithByteBuffer, int i) {
                        return 0;
                    }
                });
                SxbLog.i(TAG, "createlive enterRoomComplete isSucc" + isSucc);
                // The "living" flag in the "data" preferences is set here when a host enters.
                // quitRoomComplete clears it.
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("living",true);
                editor.apply();
            } else {
                // Other users tell the group they have entered; both results of this send are
                // ignored.
                mLiveHelper.sendGroupCmd(LiveHelper.CMD_ENTER, "", new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                    }
                });
            }
        }
    }
    /**
     * Wraps a command and its parameter as {"userAction": cmd, "actionParam": param}; a
     * JSONException is only printed and the partial object is still returned.
     */
    private String jsonToString(int cmd, String param) {
        JSONObject inviteCmd = new JSONObject();
        try {
            inviteCmd.put("userAction", cmd);
            inviteCmd.put("actionParam", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return inviteCmd.toString();
    }

    /**
     * Sends the host-back command as a custom group message and, once sent, echoes its parameter
     * into the local chat list.
     */
    private void sendCustMesgHostInRoom() {
        TIMMessage message = new TIMMessage();

        TIMCustomElem elem = new TIMCustomElem();
        // getBytes uses the platform default charset, while the success handler decodes the data
        // as UTF-8.
        elem.setData((jsonToString(LiveHelper.CMD_HOST_BACK, "开始直播")).getBytes());

        // A non-zero result from addElement aborts the send.
        if (message.addElement(elem) != 0) {
            return;
        }


        // The group ID comes from CurLiveInfo.tim, not from the room number.
        String groupId = CurLiveInfo.tim;
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);

        // Both callbacks come from the IM SDK; the error case only logs the code and message.
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {//发送消息失败
                //错误码code和错误描述desc，可用于定位请求失败原因
                //错误码code含义请参见错误码表
                Log.d("INputTextDialog", "send message failed. code: " + i + " errmsg: " + s);
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                Log.e("INputTextDialog", "SendMsg ok");

                for (int j = 0; j < msg.getElementCount(); ++j) {
                    TIMElem elem = msg.getElement(0);

                    try {
                        String customText = new String(((TIMCustomElem) elem).getData(), "UTF-8");
                        SxbLog.i(TAG, "cumstom msg  " + customText);
                        JSONTokener jsonParser = new JSONTokener(customText);
                        JSONObject json = (JSONObject) jsonParser.nextValue();

                        json.getInt("userAction");
                        String param = json.optString("actionParam");
                        // The local user's own message shows the local nickname; other senders
                        // prefer the profile nickname and fall back to the raw sender ID.
                        if (msg.isSelf()) {
                            refreshText(param, MySelfInfo.getInstance().getNickName());
                        } else {
                            //若用户资料修改过，将优先显示用户资料中的昵称而不是发送者附带的名称
                            String name;
                            TIMUserProfile sendUser = msg.getSenderProfile();
                            if (sendUser != null) {
                                name = sendUser.getNickName();
                            } else {
                                name = msg.getSender();
                            }
                            refreshText(param, name);
                        }
                    } catch (UnsupportedEncodingException exception) {
                        exception.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    /**
     * Handles the result of leaving the room: id status 1 sees a summary dialog, other users have
     * their chat cleared, and the fragment removes itself in both cases.
     */
    @Override
    public void quitRoomComplete(int id_status, boolean succ, LiveInfoJson liveinfo) {
        // Id status 1 leaves only when the activity is attached and the detail dialog exists and
        // is not already showing, so a second callback cannot show the summary twice.
        if (1 == MySelfInfo.getInstance().getIdStatus()) {
            // The "living" flag set in enterRoomComplete is cleared here, before the summary is
            // filled in.
            if (getActivity() != null && mDetailDialog != null && !mDetailDialog.isShowing()) {
                SxbLog.d(TAG, LogConstants.ACTION_HOST_QUIT_ROOM + LogConstants.DIV + MySelfInfo.getInstance().getId() + LogConstants.DIV + "quite room callback" + LogConstants.DIV + LogConstants.STATUS.SUCCEED + LogConstants.DIV + "id status " + id_status);
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("living",false);
                editor.apply();

                mDetailTime.setText(formatTime);
                mDetailAdmires.setText("" + CurLiveInfo.getAdmires());
                mDetailWatchCount.setText("" + watchCount);
                mDetailDialog.show();
                // Requires a parent fragment; the static instance is removed from the parent's
                // child fragment manager.
                getParentFragment().getChildFragmentManager().beginTransaction().remove(instance).commit();
            }
        }
        else {
            // Other users have the chat list cleared before removal so nothing stays queued for
            // the next room.
            clearOldData();
            getParentFragment().getChildFragmentManager().beginTransaction().remove(instance).commit();

        }
        // The beauty filter is released only when beauty type 1 is in use and a filter exists.
        if (mTxcFilter != null && MySelfInfo.getInstance().getBeautyType() == 1){
            SxbLog.d(TAG, "FILTER->destory");
            mTxcFilter.release();
            mTxcFilter = null;
        }
        // Cleared last, after removal is committed, so the back button no longer goes through the
        // confirm flow.
        bInAvRoom = false;
    }

    /**
     * The end-of-live summary dialog; quitRoomComplete fills in time, likes and viewers before
     * showing it.
     */
    private void initDetailDialog() {
        mDetailDialog = new Dialog(mContext, R.style.dialog);
        mDetailDialog.setContentView(R.layout.dialog_live_detail);
        mDetailTime = (TextView) mDetailDialog.findViewById(R.id.tv_time);
        mDetailAdmires = (TextView) mDetailDialog.findViewById(R.id.tv_admires);
        mDetailWatchCount = (TextView) mDetailDialog.findViewById(R.id.tv_members);
        // Back or the cancel button closes the summary without any other action.
        mDetailDialog.setCancelable(true);
        TextView tvCancel = (TextView) mDetailDialog.findViewById(R.id.btn_cancel);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDetailDialog.dismiss();
            }
        });
    }

    /**
     * Adds a join line to the chat and creates or refreshes the member's entry in mMemberList.
     */
    @Override
    public void memberJoin(String id, String name, String faceurl) {

        SxbLog.d(TAG, LogConstants.ACTION_VIEWER_ENTER_ROOM + LogConstants.DIV + MySelfInfo.getInstance().getId() + LogConstants.DIV + "on member join" + LogConstants.DIV + "join room " + id);
        // The chat line falls back to the ID when the name is empty; type 1 marks it as a join
        // line for the adapter.
        refreshTextListView( (TextUtils.isEmpty(name)!= true) ? name: id, id, "进入房间", 1);
        // The join line is added before this check, so a null ID still shows in chat but is never
        // added to the member list.
        if (id == null) {
            return;
        }
        MemberInfo memberInfo;
        boolean hasMember = false;
        // A rejoining member keeps its entry with status reset to 0; avatar and name are
        // overwritten only when the new values are non-null.
        for (MemberInfo info : mMemberList) {
            if (id.equals(info.getUserId())) {
                info.setStatus(0);
                if ( faceurl != null ) {
                    info.setAvatar(faceurl);
                }
                if ( name != null ) {
                    info.setUserName(name);
                }
                hasMember = true;
                break;
            }
        }
        //列表中没有这个成员
        if (!hasMember) {
            // A first-time member gets a new entry with whatever avatar and name arrived, nulls
            // included.
            memberInfo = new MemberInfo();
            memberInfo.setAvatar(faceurl);
            memberInfo.setUserName(name);
            memberInfo.setUserId(id);
            mMemberList.add(memberInfo);
        }
        if (mMemberDg != null) mMemberDg.refreshAdapter();
        // The count shown is watchCount, which this method does not change; group tips and
        // refreshMember keep it current.
        if (mMemberList != null && tvMembers != null) {
            tvMembers.setText("" + watchCount);

        }

    }

    /**
     * Removes the first entry matching the ID; an unknown or null ID leaves the list as it is but
     * still refreshes the dialog.
     */
    @Override
    public void memberLeave(String id) {
        MemberInfo leaveMem = null;
        for (MemberInfo memberInfo : mMemberList) {
            if ((id != null) && id.equals(memberInfo.getUserId())) {
                leaveMem = memberInfo;
                break;
            }
        }
        // Removal happens after the loop, so the list is never changed while it is being iterated.
        if ( leaveMem != null ) {
            mMemberList.remove(leaveMem);
        }
        mMemberDg.refreshAdapter();
    }

    /**
     * Marks the matching member with status 4 and off video chat when the member's stream is
     * interrupted.
     */
    @Override
    public void memberInterruptHd(String id, String name, String faceurl) {
        for (MemberInfo memberInfo : mMemberList) {
            if ((id != null) && id.equals(memberInfo.getUserId())) {
                memberInfo.setStatus(4);
                memberInfo.setIsOnVideoChat(false);
                break;
            }
        }
        mMemberDg.refreshAdapter();
    }

    /**
     * Shows the up or down mic result for the member as a toast and clears the on-video-chat flag
     * in every case.
     */
    @Override
    public void memberMicResponse(String id, String name, boolean isUp, boolean isSuccess) {
        for ( MemberInfo memberInfo :mMemberList ) {
            if ((id != null) && id.equals(memberInfo.getUserId())) {
                // Only a successful down-mic sets status 5; the other three results leave the
                // status unchanged.
                if ( !isUp && isSuccess ) {
                    memberInfo.setStatus(5);
                    YUtils.showToast(mContext, name+ " 下麦成功");
                } else if ( !isUp && !isSuccess ) {
                    YUtils.showToast(mContext, name+ " 下麦失败");
                } else if ( isUp && isSuccess ) {
                    YUtils.showToast(mContext, name+ " 上麦成功");
                } else if ( isUp && !isSuccess) {
                    YUtils.showToast(mContext, name+ " 上麦失败");
                }
                memberInfo.setIsOnVideoChat(false);
                break;
            }

        }
        mMemberDg.refreshAdapter();
    }


    /**
     * Entering the room starts again once the external push has started.
     */
    @Override
    public void obsPushStart() {
        mLiveHelper.startEnterRoom();
    }

    /**
     * Posts a type 3 system line with a fixed sender name and the host's ID as sender.
     */
    @Override
    public void hostLeave(String id, String name) {
        refreshTextListView("活动", id, "直播停止", 3);
    }

    /**
     * Posts a type 4 line under the host's name, or the ID when the name is empty.
     */
    @Override
    public void hostBack(String id, String name) {
        refreshTextListView( (TextUtils.isEmpty(name)!= true) ? name: id, id, "开始直播", 4);
    }


    /**
     * Takes the viewer count from the size of the member list passed in.
     */
    @Override
    public void refreshMember(ArrayList<MemberID> memlist) {

        // A null list keeps the previous count, which is written back to the label unchanged.
        if ( memlist != null && tvMembers != null) {
            watchCount = memlist.size();
        }
        tvMembers.setText("" + watchCount);

    }

    @Override
    public void linkRoomReq(String id, String name) {

    }

    @Override
    public void linkRoomAccept(String id, String strRoomId) {

    }

    /**
     * Confirm dialog for ending the live; the sure button broadcasts command 2 and leaves only
     * after the broadcast succeeds.
     */
    private void initBackDialog() {
        backDialog = new Dialog(mContext, R.style.dialog);
        backDialog.setContentView(R.layout.dialog_end_live);
        TextView tvSure = (TextView) backDialog.findViewById(R.id.btn_sure);
        // The dialog closes at once after the send starts, so a failed send leaves the user in the
        // room with no dialog.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送退出的命令
                ILVCustomCmd cmd = new ILVCustomCmd();
                cmd.setCmd(2);
                cmd.setType(ILVText.ILVTextType.eGroupMsg);
                ILVLiveManager.getInstance().sendCustomCmd(cmd, new ILiveCallBack<TIMMessage>() {
                    @Override
                    public void onSuccess(TIMMessage data) {
                        if (mLiveHelper != null) {
                            callExitRoom();
                            // The push is stopped after startExitRoom is requested, and only when
                            // the static isPushed flag is set.
                            if (isPushed) {
                                mLiveHelper.stopPush();
                            }
                        }
                    }
                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                    }
                });
                backDialog.dismiss();
            }
        });

        TextView tvCancel = (TextView) backDialog.findViewById(R.id.btn_cancel);
        // Cancel only closes the dialog; no command is sent.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backDialog.cancel();
            }
        });
    }

    /**
     * Id status 1 must confirm through backDialog, showing it at most once; everyone else leaves
     * immediately.
     */
    private void quitLiveByPurpose() {
        if (1 == MySelfInfo.getInstance().getIdStatus()) {
            if ( !backDialog.isShowing() ) {
                backDialog.show();
            }
        } else {
            callExitRoom();
        }
    }

    /**
     * Every exit path here goes through the helper; its result arrives later in quitRoomComplete.
     */
    private void callExitRoom() {
            mLiveHelper.startExitRoom();

    }

    /**
     * Pauses the room and shows a message from the server side; the only ways out of the dialog
     * lead to leaving the room.
     */
    @Override
    public void forceQuitRoom(String strMessage) {
        if(instance != null){
            // Pausing first stops capture and playback while the dialog is up.
            ILiveRoomManager.getInstance().onPause();
            AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.str_tips_title)
                    .setMessage(strMessage)
                    .setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    }).create();
            // The positive button cancels the dialog instead of dismissing it, so both OK and the
            // back key reach this listener and call callExitRoom.
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    callExitRoom();
                }
            });
            alertDialog.show();

        }
    }


    private void startRecordAnimation() {
        // Alpha runs 1 to 0 to 1 over one second and repeats until cancelled; a second start
        // cancels the first, and onDestroyView cancels the last.
        if (mObjAnim != null) mObjAnim.cancel();
        mObjAnim = ObjectAnimator.ofFloat(mRecordBall, "alpha", 1f,0f,1f);
        mObjAnim.setDuration(1000);
        mObjAnim.setRepeatCount(ValueAnimator.INFINITE);
        mObjAnim.start();
    }

    /**
     * Maps a 0 to 100 slider value onto 0 to 9; for example 50 gives 9 × 50 / 100 = 4.5, with the
     * float multiply first so halves are kept.
     */
    private float getBeautyProgress(int progress) {
        SxbLog.d("shixu", "progress: " + progress);
        return 9f * progress / 100;
    }

    /**
     * inviteDg exists only for users whose id status is not 1, so for id status 1 this does
     * nothing.
     */
    @Override
    public void showInviteDialog() {

        if (inviteDg != null)
        {
            if ( (mContext != null) && (!inviteDg.isShowing()) ) {
                inviteDg.show();
            }
        }
    }

    /**
     * Dismisses the invite dialog only when it exists and is showing.
     */
    @Override
    public void hideInviteDialog() {
        if (inviteDg != null) {
            if (inviteDg.isShowing()) {
                inviteDg.dismiss();
            }
        }
    }

    @Override
    public void pushStreamSucc(ILivePushRes streamRes) {
    }

    @Override
    public void stopStreamSucc() {

    }

    @Override
    public void startRecordCallback(boolean isSucc) {

    }

    @Override
    public void stopRecordCallback(boolean isSucc, List<String> files) {

    }

    /**
     * Null text is dropped; other text becomes a type 0 line with a null sender, which the chat
     * item click handler then ignores.
     */
    @Override
    public void refreshText(String text, String name) {
        if (text != null)
            refreshTextListView(name,null, text, 0);
    }

    /**
     * Adds one like to the shared count and copies it into admireCount so the next heartbeat
     * reports it.
     */
    @Override
    public void refreshThumbUp() {
        CurLiveInfo.setAdmires(CurLiveInfo.getAdmires() + 1);
        admireCount = CurLiveInfo.getAdmires();
        tvAdmires.setText("" + CurLiveInfo.getAdmires());
    }

    @Override
    public void changeCtrlView(boolean bVideoMember) {
    }

    @Override
    public void refreshUI(String identifier) {
        if(MySelfInfo.getInstance().getIdStatus() == 1 && !backGroundId.equals(CurLiveInfo.getHostID()) && backGroundId.equals(identifier)){
        }
    }

    /**
     * 连麦界面的显示
     */
    @Override
    public boolean showInviteView(String id, MemberInfo mdata) {
        //设置dialog的按钮上麦
        for ( MemberInfo memberInfo : mMemberList ) {
            // The invite is sent only when the member's status is not 2; a status 2 member gets no
            // command, and the method still returns true.
            if ((id != null) && id.equals(memberInfo.getUserId())) {
                if ( memberInfo.getStatus() != 2 ) {
                    // The invite goes one-to-one to the member; the status changes only after the
                    // send succeeds.
                    mLiveHelper.sendC2CCmd(LiveHelper.CMD_INVITE, "", id, new ILiveCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            SxbLog.d(TAG, LogConstants.ACTION_VIEWER_SHOW + LogConstants.DIV + MySelfInfo.getInstance().getId() + LogConstants.DIV + "invite up show" +LogConstants.DIV+"id " + id);
                            // The status is set on the mdata argument, not on the list entry that
                            // was matched by ID.
                            mdata.setStatus(1);
                            mMemberDg.refreshAdapter();
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {

                        }
                    });
                }
                break;
            }
        }

        // True is returned whether or not an invite was sent.
        return true;
    }

    @Override
    public boolean agreeUserRequest(String id) {
        //点击同意回调命令
        mLiveHelper.sendC2CCmd(LiveHelper.CMD_AGREE_REQUEST, "", id, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
        // Sends the agree command without waiting for the result and always reports false.
        return false;
    }

    //观众请求上麦
    @Override
    public boolean showRequestView(String id, String nickName, String faceUrl) {
        // Records a viewer's request to go on mic, creating the entry when the viewer is not yet
        // listed.
        MemberInfo memberInfo;
        boolean hasThisMember = false;
        for (MemberInfo info : mMemberList ) {
            if ((id != null) && id.equals(info.getUserId())) {
                hasThisMember = true;
                info.setUserName(nickName);
                info.setAvatar(faceUrl);

                // A member at status 1 or 3 keeps that status; any other status becomes 2, so a
                // member at 0 becomes 2 while one at 3 stays 3.
                if ( (info.getStatus() != 1) && (info.getStatus() != 3)) {
                    info.setStatus(2);
                }
                break;
            }
        }
        // New requesters are added with the not-on-video-chat flag set to false.
        if ( !hasThisMember ) {
            memberInfo = new MemberInfo(id, nickName,faceUrl,false);
            mMemberList.add(memberInfo);
        }
        mMemberDg.refreshAdapter();
        return false;
    }

    @Override
    public void cancelInviteView(String id, boolean agree) {
        for (MemberInfo memberInfo : mMemberList) {
            if ((id != null) && id.equals(memberInfo.getUserId())) {
                // Agreement puts the member on video chat with status 3 and makes sure the local
                // mic is on; refusal resets the member to status 0.
                if ( agree ) {
                    memberInfo.setIsOnVideoChat(true);
                    memberInfo.setStatus(3);
                    if ( BtnMic != null ) {
                        if ( mLiveHelper != null) {
                            // The mic is toggled only when it is off, so repeated agreements never
                            // switch it back off.
                            if (!mLiveHelper.isMicOn()) {
                                BtnMic.setBackgroundResource(R.drawable.zb_icon_lianmai_normal);
                                mLiveHelper.toggleMic();
                            }
                        }
                    }
                } else {
                    memberInfo.setIsOnVideoChat(false);
                    memberInfo.setStatus(0);
                }
                break;
            }
        }
        mMemberDg.refreshAdapter();
    }

    /**
     * Asks the group to end a member's interaction; only after the send succeeds is the entry
     * reset and the member's view closed.
     */
    @Override
    public void cancelMemberView(String id) {
        mLiveHelper.sendGroupCmd(LiveHelper.CMD_CANCEL_INTERACT, id, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                cancelInviteView(id, false);
                // Closes the member's view in the root view with the arguments 1 and true.
                mRootView.closeUserView(id, 1, true);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    //主播离开
    public void hostLeave() {
        // Announces that the host has left with a null parameter; without a helper nothing is
        // sent, and both results are ignored.
        if(mLiveHelper != null){
            mLiveHelper.sendGroupCmd(LiveHelper.CMD_HOST_LEAVE, null, new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {

                }

                @Override
                public void onError(String module, int errCode, String errMsg) {

                }
            });
        }
    }

    /**
     * Every report option, cancel included, only closes the dialog; nothing is sent.
     */
    private void showReportDialog() {
        final Dialog reportDialog = new Dialog(mContext, R.style.report_dlg);
        reportDialog.setContentView(R.layout.dialog_live_report);
        TextView tvReportDirty = (TextView) reportDialog.findViewById(R.id.btn_dirty);
        TextView tvReportFalse = (TextView) reportDialog.findViewById(R.id.btn_false);
        TextView tvReportVirus = (TextView) reportDialog.findViewById(R.id.btn_virus);
        TextView tvReportIllegal = (TextView) reportDialog.findViewById(R.id.btn_illegal);
        TextView tvReportYellow = (TextView) reportDialog.findViewById(R.id.btn_yellow);
        TextView tvReportCancel = (TextView) reportDialog.findViewById(R.id.btn_cancel);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getId();
                reportDialog.cancel();
            }
        };
        tvReportDirty.setOnClickListener(listener);
        tvReportFalse.setOnClickListener(listener);
        tvReportVirus.setOnClickListener(listener);
        tvReportIllegal.setOnClickListener(listener);
        tvReportYellow.setOnClickListener(listener);
        tvReportCancel.setOnClickListener(listener);
        reportDialog.setCanceledOnTouchOutside(true);
        reportDialog.show();
    }

    /**
     * Shows the host's name, avatar and address in a dialog pinned to the top of the screen at
     * full display width.
     */
    private void showHostDetail() {
        final Dialog hostDlg = new Dialog(mContext, R.style.host_info_dlg);
        hostDlg.setContentView(R.layout.host_info_layout);
        WindowManager wm = getActivity().getWindowManager();
        Display d = wm.getDefaultDisplay();

        Window dlgwin = hostDlg.getWindow();
        WindowManager.LayoutParams lp = dlgwin.getAttributes();

        dlgwin.setGravity(Gravity.TOP);
        // The width comes from the default display, and the attributes must be set back on the
        // window to take effect.
        lp.width = d.getWidth();

        hostDlg.getWindow().setAttributes(lp);
        hostDlg.show();
        TextView tvHost = (TextView) hostDlg.findViewById(R.id.tv_host_name);
        tvHost.setText(CurLiveInfo.getHostName());
        ImageView ivHostIcon = (ImageView) hostDlg.findViewById(R.id.iv_host_icon);
        // init icon show
        showHeadIcon(ivHostIcon, CurLiveInfo.getHostAvatar());
        TextView tvLbs = (TextView) hostDlg.findViewById(R.id.tv_host_lbs);
        // The address is shortened by UIUtils.getLimitString with a limit of 6.
        tvLbs.setText(UIUtils.getLimitString(CurLiveInfo.getAddress(), 6));
        ImageView ivReport = (ImageView) hostDlg.findViewById(R.id.iv_report);
        ivReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportDialog();
            }
        });
    }

    /**
     * 粉色图标点赞检测, 1秒内只接受一个.
     */
    private boolean checkInterval() {
        // Throttles praise to one per second; the first call always passes and starts the window.
        boolean isOK = true;//一秒钟内只接受一次点击.
        if (0 == admireTime) {
            admireTime = System.currentTimeMillis();
        } else {
            long newTime = System.currentTimeMillis();
            // With an accepted click at t=0, a click at 400 ms is refused and one at 1000 ms is
            // accepted and becomes the new start time.
            if (newTime >= admireTime + 1000) {
                admireTime = newTime;
            } else {
                isOK = false;
            }
        }

        return isOK;
    }

    /**
     * One handler for every button registered with this; ids not in the switch do nothing.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Inside the room this goes through the confirm or direct exit flow; before room entry
            // it clears the chat and leaves at once.
            case R.id.btn_back://点叉叉
                if ( bInAvRoom ) {
                    bDelayQuit = false;
                    quitLiveByPurpose();
                } else {
                    clearOldData();
                    mLiveHelper.startExitRoom();
                }
               break;
            case R.id.member_send_good:
                // The like is counted only after the praise command succeeds, and only in
                // CurLiveInfo; admireCount takes it up on the next refreshThumbUp.
                if (checkInterval()) {
                mLiveHelper.sendGroupCmd(LiveHelper.CMD_PRAISE, "", new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        CurLiveInfo.setAdmires(CurLiveInfo.getAdmires() + 1);
                        tvAdmires.setText("" + CurLiveInfo.getAdmires());
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {

                    }
                });
                }
                break;
            case R.id.flash_btn:
                // The flash is toggled only while camera ID 1 is active.
                switch (ILiveRoomManager.getInstance().getCurCameraId()) {
                    case 1:
                        mLiveHelper.toggleFlashLight();
                        break;
                    default:
                        break;
                }
                break;

            case R.id.host_switch_cam:
                int id = ILiveRoomManager.getInstance().getCurCameraId();
                // Alternates between the two camera IDs: 0 becomes 1 and 1 becomes 0.
                ILiveRoomManager.getInstance().enableCamera((id + 1) % 2, true);
                break;

            case R.id.host_mic_btn:
                // Fast double taps are ignored so the mic is not toggled twice.
                if (!YUtils.isFastDoubleClick()) {

                    // The icon is chosen from the state before toggling, so it shows the state the
                    // mic is about to enter.
                    if ( mLiveHelper.isMicOn() ) {
                        BtnMic.setBackgroundResource(R.drawable.zb_icon_guanlianmai_normal);
                    } else {
                        BtnMic.setBackgroundResource(R.drawable.zb_icon_lianmai_normal);
                    }
                    mLiveHelper.toggleMic();
                }
                break;

            case R.id.head_up_layout:
                //直播信息查看
                showHostDetail();
                break;
            case R.id.fullscreen_btn:
                // Clean mode hides the controls, the back button and the header, and asks the
                // parent fragment and HomeActivity to hide their chrome.
                bCleanMode = true;
                controllUi.setVisibility(View.INVISIBLE);
                normalBtn.setVisibility(View.VISIBLE);
                holderV.setVisibility(View.GONE);
                BtnBack.setVisibility(View.GONE);
                // The parent and activity hooks run only when their types match, so other hosts
                // only get the local changes.
                if (getParentFragment() instanceof FragmentChatList ){
                    FragmentChatList parentF = (FragmentChatList) getParentFragment();
                    parentF.getController().hideConversation();
                    parentF.getController().hideChat();
                    parentF.hideTitle(true);
                    if (getActivity() instanceof HomeActivity){
                        HomeActivity homeActivity = (HomeActivity) getActivity();
                        homeActivity.hideTabHost(true);
                    }
                }
                this.view.findViewById(R.id.head_up_layout).setVisibility(View.GONE);
                // The 16:9 size is written into the current params, which are then replaced by
                // MATCH_PARENT params so the video fills the parent.
                if ( mRootView != null && videoFl!= null ) {
                    mRootView.setLocalFullScreen(true );
                    screenWidth = YUtils.screenWidth(getActivity());
                    videoLp = (RelativeLayout.LayoutParams) videoFl.getLayoutParams();
                    videoLp.width = screenWidth;
                    videoLp.height = screenWidth / 16 * 9;
                    videoFl.setLayoutParams(new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    ));
                }
                break;
            case R.id.normal_btn:
                // Restores the 16:9 size on whatever params the frame holds at that moment, then
                // shows the controls and parent chrome again.
                if ( mRootView != null  ) {
                    mRootView.setLocalFullScreen(false);
                    screenWidth = YUtils.screenWidth(getActivity());
                    videoLp = (RelativeLayout.LayoutParams) videoFl.getLayoutParams();
                    videoLp.width = screenWidth;
                    videoLp.height = screenWidth / 16 * 9;
                    videoFl.setLayoutParams(videoLp);
                }
                this.view.findViewById(R.id.head_up_layout).setVisibility(View.VISIBLE);
                bCleanMode = false;
                controllUi.setVisibility(View.VISIBLE);
                normalBtn.setVisibility(View.GONE);
                BtnBack.setVisibility(View.VISIBLE);
                if (getParentFragment() instanceof FragmentChatList ){
                    FragmentChatList parentF = (FragmentChatList) getParentFragment();
                    parentF.getController().showConversation();
                    parentF.hideTitle(false);
                    if (getActivity() instanceof HomeActivity){
                        HomeActivity homeActivity = (HomeActivity) getActivity();
                        homeActivity.hideTabHost(false);
                    }

                }
                break;
            // Opens the member request dialog, which only exists when the id status is 1.
            case R.id.video_interact://连麦
                mMemberDg.setCanceledOnTouchOutside(true);
                mMemberDg.show();
                break;
            // Brings the controls back after the beauty settings close.
            case R.id.qav_beauty_setting_finish:
                controllUi.setVisibility(View.VISIBLE);
                break;


        }

    }

    private void inputMsgDialog(){
    }

    /**
     * Dialog in which a non-1 user answers the host's invitation; both buttons send a one-to-one
     * command to the host and close the dialog.
     */
    private void initInviteDialog() {
        inviteDg = new Dialog(mContext, R.style.dialog);
        inviteDg.setContentView(R.layout.invite_dialog);
        TextView hostId = (TextView) inviteDg.findViewById(R.id.host_id);
        hostId.setText(CurLiveInfo.getHostID());
        TextView agreeBtn = (TextView) inviteDg.findViewById(R.id.invite_agree);
        TextView refusebtn = (TextView) inviteDg.findViewById(R.id.invite_refuse);
        // Agreement sends the join command and raises this user's video at once, without waiting
        // for the command's result.
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击同意回调命令
                mLiveHelper.sendC2CCmd(LiveHelper.CMD_JOIN, "", CurLiveInfo.getHostID(), new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object data) {

                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {

                    }
                });
                mLiveHelper.upMemberVideo();
                changeCtrlView(true);
                inviteDg.dismiss();
            }
        });
        // Refusal only sends the refuse command; the user stays a plain viewer.
        refusebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拒绝回调以后变为普通的成员
                mLiveHelper.sendC2CCmd(LiveHelper.CMD_REFUSE, "", CurLiveInfo.getHostID(), new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object data) {

                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {

                    }
                });
                inviteDg.dismiss();
            }
        });

        // Centers the dialog; the attributes are written back unchanged apart from gravity.
        Window dialogWindow = inviteDg.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Builds a chat entry and queues it through the throttle; sender may be null for system lines.
     */
    public void refreshTextListView(String name, String sender, String content, int type) {
        ChatEntity entity = new ChatEntity();
        entity.setSenderName(name);
        entity.setContent(content);
        entity.setSender(sender);
        entity.setType(type);
        notifyRefreshListView(entity);
        SxbLog.d(TAG, "refreshTextListView height "+mListViewMsgItems.getHeight());
        // Jumps to the first row whenever the list has more than one item; the count may not
        // include this entry yet if a refresh window is open.
        if(mListViewMsgItems.getCount() > 1) {
            mListViewMsgItems.setSelection(0);
        }
    }

    /**
     * 通知刷新聊天列表并在发现需要刷新时设置定时器
     */
    private void notifyRefreshListView(ChatEntity entity) {
        // The flag is set before staging, so a tick that is already queued will also pick up this
        // entry.
        mBoolNeedRefresh = true;
        mTmpChatList.add(entity);
        // Outside a refresh window the flush runs at once; inside one, the entry waits for the
        // next 500 ms tick.
        if (!mBoolRefreshLock) {
            doRefreshListView();
        }
    }

    /**
     * 刷新聊天列表并设置定时器
     */
    private void doRefreshListView() {
        // Needing a refresh starts a new window: flush, notify, and schedule a tick; otherwise the
        // lock is released and the next entry flushes immediately.
        if (mBoolNeedRefresh) {
            mBoolRefreshLock = true;
            mBoolNeedRefresh = false;//已正在刷新,锁定
            //有人一次性传过来很多数据,直接全转移给数据源.
            mArrayListChatEntity.addAll(mTmpChatList);
            mTmpChatList.clear();
            mChatMsgListAdapter.notifyDataSetChanged();

            // Cancelling the old task keeps at most one tick pending.
            if (mTimerTask != null) {
                mTimerTask.cancel();
            }
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    SxbLog.v(TAG, "doRefreshListView->task enter with need:" + mBoolNeedRefresh);
                    mHandler.sendEmptyMessage(REFRESH_LISTVIEW);
                }
            };
            // The task only posts REFRESH_LISTVIEW; the adapter work runs in doRefreshListView on
            // the handler's thread.
            mTimer.schedule(mTimerTask, MIN_REFRESH_INTERVAL);
        } else {
            // A tick with nothing new unlocks, which ends the chain of ticks until the next entry
            // arrives.
            mBoolRefreshLock = false;
        }
    }

    @Override
    public void updateProfileInfo(TIMUserProfile profile) {

    }

    /**
     * Handles profile results for joiners only; other request types and a null list are ignored.
     */
    @Override
    public void updateUserInfo(int requestType, List<TIMUserProfile> profiles) {
        if (null != profiles) {
            switch (requestType) {
                // Each profile adds a "join live" line under its nickname, or its identifier when
                // the nickname is empty.
                case GETPROFILE_JOIN://收到进房信息
                    for (TIMUserProfile user : profiles) {
                        tvMembers.setText("" + CurLiveInfo.getMembers());
                        SxbLog.w(TAG, "get nick name:" + user.getNickName());
                        SxbLog.w(TAG, "get remark name:" + user.getRemark());
                        SxbLog.w(TAG, "get avatar:" + user.getFaceUrl());
                        if (!TextUtils.isEmpty(user.getNickName())) {
                            refreshTextListView(user.getNickName(), user.getIdentifier(), "join live", 1);
                        } else {
                            refreshTextListView(user.getIdentifier(), user.getIdentifier(), "join live", 1);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Runtime checks only apply from API 23; all missing permissions are requested together with
     * request code 0, and on older versions nothing is asked.
     */
    void checkPermission() {
        List<String> permissionsList = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.CAMERA);
            }
            if (getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.RECORD_AUDIO);
            }
            if (getActivity().checkSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WAKE_LOCK);
            }
            if (getActivity().checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
            }
            // Nothing is requested when every permission is already granted.
            if (permissionsList.size() != 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_PHONE_PERMISSIONS);
            }

        }

    }

    /**
     * Empties the shown chat list and forces a notify so the list view drops the old rows.
     */
    private void clearOldData() {

        mArrayListChatEntity.clear();
        // Set even with nothing staged, so the flush, now or on the next tick, notifies the
        // adapter of the cleared list.
        mBoolNeedRefresh = true;
        //避免数据还未加载到listview就刷新界面，此处强制刷新
        if (!mBoolRefreshLock) {
            doRefreshListView();
        }
    }

    /**
     * Shows a short toast from any thread by posting to the UI thread; the previous toast is
     * cancelled so only the newest is visible.
     */
    private void  showToastTips(final String tips) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(mContext, tips, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }

    /**
     * Merges a fetched member list into mMemberList by user ID and refreshes the request dialog.
     */
    @Override
    public void showMembersList(ArrayList<MemberInfo> data) {
        if (data != null) {
            boolean hasMember;
            if (data != null) {
                for (MemberInfo mbi : data) {
                    hasMember = false;
                    // Known members only have non-empty avatar and name values copied over; their
                    // status and video chat flag are kept.
                    for ( MemberInfo memberInfo : mMemberList ) {
                        if (mbi.getUserId().equals(memberInfo.getUserId())) {
                            hasMember = true;

                            if ( !TextUtils.isEmpty(mbi.getAvatar()) ) {
                                memberInfo.setAvatar(mbi.getAvatar());
                            }

                            if ( !TextUtils.isEmpty(mbi.getUserName()) ) {
                                memberInfo.setUserName(mbi.getUserName());
                            }
                            break;
                        }
                    }

                    // Unknown members are added as the same objects that were passed in.
                    if (!hasMember) {
                        mMemberList.add(mbi);
                    }
                }
            }
            mMemberDg.refreshAdapter();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on the video Timer thread every second; the count always advances, but only id status 1
     * posts a screen update.
     */
    private class VideoTimerTask extends TimerTask {
        @Override
        public void run() {
            SxbLog.i(TAG, "timeTask ");
            // Counted for every user, so formatTime is right whenever quitRoomComplete reads it.
            ++mSecond;
            if (1 == MySelfInfo.getInstance().getIdStatus()) {
            
                mHandler.sendEmptyMessage(UPDATE_WALL_TIME_TIMER_TASK);//去刷新界面

            }
        }
    }

    /**
     * Runs on the heartbeat Timer thread every 10 s and reports the counts; updateViewerLike
     * decides whether anything is sent.
     */
    private class HeartBeatTask extends TimerTask {
        @Override
        public void run() {
            String host = backGroundId;
            SxbLog.i(TAG, "HeartBeatTask " + host);
            updateViewerLike();
        }
    }

    /**
     * Message input box, looked up in initView.
     */
    private EditText inputMessage;



}
