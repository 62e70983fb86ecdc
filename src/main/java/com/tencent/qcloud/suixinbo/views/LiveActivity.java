/*
 * Runs the live-room screen. It joins the room's TIM group, enters the room through LiveHelper
 * when started live, and plays either the live FLV stream or a recorded video through
 * PlayerManager, under a five-tab panel of link-mic requests, chat, comments, goods and orders.
 * LiveHelper reports room and member events back through the LiveView callbacks, which update
 * mMemberList, the chat buffer and the counters on screen. onResume reloads the program detail and
 * goods, and the program's live_status decides whether the player is built for the live stream or
 * for the replay. Goods, comments and orders share one pageIndex and one page_index/page_count
 * pair. Two daemon timers started on a successful room entry tick the broadcast clock and, for the
 * host, post viewer and like counts; stopPlayAndSendExitCmd, reached from onDestroy, cancels them
 * and leaves the room.
 */
package com.tencent.qcloud.suixinbo.views;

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
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.drarolix.application.MyApplication;
import com.drarolix.common.dialog.AbstractBaseAlert;
import com.drarolix.common.dialog.OkCancelAlertDialog;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.drarolix.util.CharacterParser;
import com.drarolix.util.PinyinComparator;
import com.drarolix.util.YUtils;
import com.drarolix.util.log.LogUtil;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.activity.CreateProductActivity;
import com.valmetor.livemogu.live1.activity.GoodsListActivity;
import com.valmetor.livemogu.live1.activity.PublishLiveProgramActivity;
import com.valmetor.livemogu.live1.activity.ReplaySubjectActivity;
import com.valmetor.livemogu.live1.activity.SubjectListActivity;
import com.valmetor.livemogu.live1.adapter.OrderAdapter;
import com.valmetor.livemogu.live1.adapter.ProductListAdapter;
import com.valmetor.livemogu.live1.adapter.SubjectsListAdapter;
import com.valmetor.livemogu.live1.model.LiveProgram;
import com.valmetor.livemogu.live1.model.Product;
import com.valmetor.livemogu.live1.model.Subjects;
import com.valmetor.livemogu.live1.model.UserOrder;
import com.valmetor.livemogu.live1.widget.media.IjkVideoView;
import com.valmetor.livemogu.live1.widget.media.common.PlayerManager;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMGroupEventListener;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.data.ILivePushRes;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVText;
import com.tencent.qcloud.suixinbo.adapters.ChatMsgListAdapter;
import com.tencent.qcloud.suixinbo.adapters.MembersRequestAdapter;
import com.tencent.qcloud.suixinbo.model.ChatEntity;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.LiveInfoJson;
import com.tencent.qcloud.suixinbo.model.MemberID;
import com.tencent.qcloud.suixinbo.model.MemberInfo;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.LiveHelper;
import com.tencent.qcloud.suixinbo.presenters.UserServerHelper;
import com.tencent.qcloud.suixinbo.presenters.viewinface.LiveView;
import com.tencent.qcloud.suixinbo.presenters.viewinface.ProfileView;
import com.tencent.qcloud.suixinbo.utils.GlideRoundTransform;
import com.tencent.qcloud.suixinbo.utils.LogConstants;
import com.tencent.qcloud.suixinbo.utils.SxbLog;
import com.tencent.qcloud.suixinbo.utils.UIUtils;
import com.tencent.qcloud.suixinbo.views.customviews.BaseActivity;
import com.tencent.qcloud.suixinbo.views.customviews.HeartLayout;
import com.tencent.qcloud.suixinbo.views.customviews.InputTextMsgDialog;
import com.tencent.qcloud.timchat.ui.ChatActivity;
import com.tencent.qcloud.timchat.ui.ConversationFragment;
import com.view.CleareditText;
import com.view.Lf_TabBarView;
import com.view.MyExpandableListView;
import com.view.PullToRefreshListView.PullToRefreshBase;
import com.view.PullToRefreshListView.PullToRefreshListView;
import com.view.ppw.PostSharePopupwindow;
import com.view.pulltorefresh.PullToRefreshView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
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

public class LiveActivity extends BaseActivity implements LiveView, View.OnClickListener, ProfileView {

    private static final String TAG = LiveActivity.class.getSimpleName();

    /**
     * Message codes handled by mHandler: REFRESH_LISTVIEW comes from the chat throttle task,
     * UPDATE_WALL_TIME_TIMER_TASK from VideoTimerTask once a second, and TIMEOUT_INVITE carries a
     * member id in msg.obj.
     */
    private static final int REFRESH_LISTVIEW = 5;
    /**
     * Request type matched in updateUserInfo; profile lists that arrive with any other type are
     * ignored there.
     */
    private static final int GETPROFILE_JOIN = 512;
    /**
     * Minimum gap in milliseconds between two chat list flushes; doRefreshListView schedules its
     * follow-up check this far ahead.
     */
    private static final int MIN_REFRESH_INTERVAL = 500;
    private static final int UPDATE_WALL_TIME_TIMER_TASK = 1;
    private static final int TIMEOUT_INVITE = 2;
    private static final int MESSAGE_ID_RECONNECTING = 1;
    /**
     * Assigned in onCreate and not cleared anywhere in this class, so it refers to the most
     * recently created screen.
     */
    public static LiveActivity instance;
    private static boolean mBeatuy = false;
    private static boolean mWhite = true;
    /**
     * Chat throttle state: the lock is held while a follow-up flush is pending, and the need flag
     * marks entities waiting in mTmpChatList, or a cleared list, that still have to be drawn.
     */
    private boolean mBoolRefreshLock = false;
    private boolean mBoolNeedRefresh = false;
    /**
     * One timer thread shared by every chat throttle task; each flush replaces the pending task
     * rather than the timer.
     */
    private final Timer mTimer = new Timer();
    private ArrayList<ChatEntity> mTmpChatList = new ArrayList<>();
    private TimerTask mTimerTask = null;
    /**
     * Request code passed with the runtime permission request in checkPermission.
     */
    private final int REQUEST_PHONE_PERMISSIONS = 0;
    /**
     * Host id copied from the program detail response; being static, it is shared by all instances
     * and keeps the last loaded program's value.
     */
    public static String hostId;
    /**
     * Seconds counted by VideoTimerTask since room entry; updateWallTime formats it for the host's
     * broadcast clock.
     */
    private long mSecond = 0;
    /**
     * Time in milliseconds of the last accepted like; zero means no like yet, which checkInterval
     * treats as an immediate pass.
     */
    private long admireTime = 0;
    /**
     * Raised on every memberJoin, including repeat joins by the same id, and shown as the watch
     * count in the host's stats dialog.
     */
    private int watchCount = 0;
    /**
     * True while the fullscreen view is on; refreshThumbUp then skips the heart animation.
     */
    private boolean bCleanMode = false;
    private boolean bSlideUp = false;
    /**
     * True between a successful enterRoomComplete and the next quitRoomComplete.
     */
    private boolean bInAvRoom = false;
    private boolean bReadyToChange = false;
    /**
     * Host id read from CurLiveInfo in onCreate; compared with the signed-in user's id to decide
     * host-only controls and whether heartbeats post counts.
     */
    private String backGroundId;
    /**
     * Live stream address from the launching intent's url extra; played when the program is on
     * air.
     */
    private String flvUrl = null;
    /**
     * Replay address built from the program's video file; null means there is no replay, so the
     * cover image is shown instead.
     */
    private String videoUrl = null;
    @Bind(R.id.product_share_btn)
    ImageView liveShareIV;
    private PostSharePopupwindow shareWindow;
    @Bind(R.id.liveprogram_iv)
    ImageView liveProgramIV;
    private ImageView programTv;
    @Bind(R.id.lvOrders)
    MyExpandableListView orderListView;
    private OrderAdapter orderAdapter;
    private ArrayList<Product> goodsList = new ArrayList<>();
    private ProductListAdapter goodsListAdapter;
    private ArrayList<UserOrder> orderList = new ArrayList<>();
    private ArrayList<MemberInfo> mMemberList = new ArrayList<>();
    private ImageView BtnMic;
    /**
     * Current page for whichever of goods, comments or orders was queried last. All three lists
     * share it, so every tab switch and every pull-down sets it back to 1 before querying.
     */
    private int pageIndex = 1;
    private TextView BtnNormal;
    private ImageView fullScreenBtn;
    private TextView tvMembers;
    private TextView tvAdmires;
    private ImageView mHeadIcon;
    private View holderView;
    private TextView mHostNameTv;
    private TextView mVideoChat;
    private Toast mToast = null;
    private FrameLayout mFullControllerUi;
    private int mIsLiveStreaming = 1;

    private ImageView mRecordBall;
    private TextView mVideoTime;
    private String formatTime;
    private ObjectAnimator mObjAnim;
    private HeartLayout mHeartLayout;
    private TextView BtnBack;
    private ListView mListViewMsgItems;
    private ChatMsgListAdapter mChatMsgListAdapter;
    private ArrayList<ChatEntity> mArrayListChatEntity;
    private Dialog mDetailDialog;
    private TextView mDetailTime;
    private TextView mDetailAdmires;
    private TextView mDetailWatchCount;
    private Dialog inviteDg;
    /**
     * Set when enterRoomComplete reports success and cleared in quitRoomComplete; goLive reads it
     * to skip entering the room again.
     */
    private boolean isHdLivePlay = false;
    /**
     * Whether the screen treats the program as live: seeded from the intent, then overwritten by
     * the program's live_status and by quitRoomComplete. It picks the player's scale type and
     * turns replay gestures off.
     */
    private boolean isLive;
    private boolean mProfile;
    private int screenWidth;
    /**
     * Index of the visible bottom tab, 0 to 4 in the order of tabBarLf's labels; refreshItemByType
     * takes the same values.
     */
    private int tabType = 0;

    /**
     * Program detail from getLiveProgramDetail; null until the first successful response, which
     * the share button checks before building its popup.
     */
    private LiveProgram program;

    private TextView roomId;
    private MembersRequestAdapter requestAdapter;
    @Bind(R.id.conversation_iv)
    ImageView conversationIv;
    @Bind(R.id.input_message)
    EditText inputMsgEt;
    @Bind(R.id.input_subject_message)
    TextView inputSubjectMsgEt;
    @Bind(R.id.video_view)
    IjkVideoView videoView;
    @Bind(R.id.video_fl)
    FrameLayout videoRoot;
    private ConversationFragment mConversationFragment;
    @Bind(R.id.msg_ll)
    RelativeLayout msgLL;
    private ArrayList<Subjects> subjectsList = new ArrayList<>();
    private SubjectsListAdapter subjectsListAdapter;
    @Bind(R.id.common_lv)
    ListView plv;
    @Bind(R.id.lf_tabbar)
    Lf_TabBarView tabBarLf;
    private LiveHelper mLiveHelper;
    private InputTextMsgDialog inputTextMsgDialog;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    @Bind(R.id.id_fragment_container)
    FrameLayout idFragmentContainer;
    @Bind(R.id.request_et)
    CleareditText requestEt;
    @Bind(R.id.goods_plv)
    PullToRefreshListView plvGoods;
    @Bind(R.id.subject_plv)
    PullToRefreshListView plvSubjects;
    @Bind(R.id.order_refresh_view)
    PullToRefreshView orderRefreshView;
    @Bind(R.id.request_ll)
    LinearLayout requestLL;
    @Bind(R.id.subject_ll)
    LinearLayout subjectLL;
    @Bind(R.id.iv_unread)
    TextView unreadTv;
    @Bind(R.id.record_tip)
    LinearLayout recordTipLl;
    /**
     * Video box layout; onCreate and the exit-fullscreen branch size it to the screen width at a
     * 16:9 ratio.
     */
    private RelativeLayout.LayoutParams videoLp;
    /**
     * Timers created in enterRoomComplete and cancelled in stopPlayAndSendExitCmd; the clock timer
     * is also cancelled in quitRoomComplete.
     */
    private Timer mVideoTimer;
    private VideoTimerTask mVideoTimerTask;
    private HeartBeatTask mHeartBeatTask;

    private Timer mHeartBeatTimer;
    private ImageView createProductTv;
    /**
     * Built during field initialisation on the thread that creates the activity, the main thread,
     * so timer tasks post here to get UI work onto that thread's looper.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_LISTVIEW:
                    doRefreshListView();
                    break;
                case UPDATE_WALL_TIME_TIMER_TASK:
                    updateWallTime();
                    break;
                case TIMEOUT_INVITE: {
                    // The member id arrives as msg.obj; string concatenation turns a null object
                    // into the text null instead of throwing.
                    String id = ("" + msg.obj);
                    // Tells the group the invite to this id is cancelled, and resets that member's
                    // row only after the command succeeds; an error leaves the row unchanged.
                    mLiveHelper.sendGroupCmd(LiveHelper.CMD_CANCEL_INVITE, id, new ILiveCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            cancelInviteView(id, false);
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                        }
                    });
                    break;
                }
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
    /**
     * Built by initPlayer; null until the program detail arrives, which is why goLive, onResume,
     * onPause and the fullscreen buttons check it first.
     */
    private PlayerManager player;
    /**
     * Members matching the search box; filterData rebuilds it on every text change.
     */
    private List<MemberInfo> filterDataList = new ArrayList<>();

    /**
     * Paging figures from the last goods, comment or order response; the three queries overwrite
     * the same pair, and the order footer compares pageIndex with page_count.
     */
    private int page_index = 0;
    private int page_count = 0;
    /**
     * Counts posted by updateViewerLike; seeded from the program detail and changed by member and
     * like events.
     */
    private long admireCount = 0;
    private long memberCount = 0;
    /**
     * Number of failed group joins retried so far by joinTimGroup.
     */
    private int retryCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes this instance through the static field before any setup runs.
        instance = this;
        // The window feature has to be requested before setContentView, so it comes first; the two
        // flags keep the screen on and hide the status bar while watching.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live);
        // Binds the @Bind fields and the @OnClick handler; every view call below depends on this
        // having run.
        ButterKnife.bind(this);
        // Asks for missing camera, audio and related permissions on Android M and later; setup
        // continues without waiting for the user's answer.
        checkPermission();
        flvUrl = getIntent().getStringExtra("url");
        isLive = getIntent().getBooleanExtra("isLive", false);
        // The video box is sized to 16:9 of the screen width with integer division first: for 1080
        // px, 1080 / 16 = 67, times 9 gives a height of 603 px rather than 607.
        screenWidth = YUtils.screenWidth(this);
        videoLp = (RelativeLayout.LayoutParams) videoRoot.getLayoutParams();
        videoLp.width = screenWidth;
        videoLp.height = (screenWidth / 16) * 9;
        videoRoot.setLayoutParams(videoLp);
        // Reuses a chat fragment the manager already holds, such as after recreation, and adds a
        // new one only when none is attached, so two copies never stack in the container.
        FragmentManager fm = getSupportFragmentManager();
        mConversationFragment = (ConversationFragment) fm.findFragmentById(R.id.id_fragment_container);
        if (mConversationFragment == null) {
            mConversationFragment = new ConversationFragment();
            fm.beginTransaction().add(R.id.id_fragment_container, mConversationFragment).commit();
        }
        mLiveHelper = new LiveHelper(this, this);
        // Read before initView, which compares it with the signed-in user's id to show host-only
        // controls.
        backGroundId = CurLiveInfo.getHostID();
        initView();
        initOrderList();
        initGoodsList();
        // joinTimGroup finishes the activity when no group id is known, but onCreate still
        // continues to the live check below.
        joinTimGroup();
        // Started as live, the screen enters the room at once; otherwise the recording tip is
        // hidden and playback waits for the program detail that onResume loads.
        if (isLive) {
            goLive();
        } else {
            recordTipLl.setVisibility(View.GONE);
        }
    }

    /**
     * Checks whether the GPS provider is enabled; when it is not, it builds an OK/cancel dialog
     * asking the user to turn it on, whose OK handler does nothing further.
     */
    protected void start_gps() {
        LocationManager locationManager;
        locationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
        } else {
            OkCancelAlertDialog okDlg = new OkCancelAlertDialog(this,
                    "请打开GPS定位功能，否则无法定位您的位置。",
                    "确定",
                    new AbstractBaseAlert.OnPressOKButtonListener() {
                        @Override
                        public void onOKButtonPressed() {
                        }
                    });
        }
    }

    /**
     * Room entry is skipped once enterRoomComplete has reported success, so a later goLive, for
     * example from obsPushStart, does not enter the room a second time.
     */
    private void goLive() {
        if (!isHdLivePlay) mLiveHelper.startEnterRoom();
        isLive = true;
        // player is null until getLiveProgramDetail or quitRoomComplete builds one. In that case
        // only the room entry happens here.
        if (player != null) {
            player.show();
            player.setScaleType("fitParent");
            // The player is muted and starts the live stream while the room connection is set up.
            player.offVoice();
            player.play(flvUrl);
        }
    }

    private void joinTimGroup() {
        // With no group id there is nothing to join, so the screen closes and no listener is
        // registered.
        if (CurLiveInfo.tim == null) {
            finish();
            return;
        }
        TIMGroupManager.getInstance().applyJoinGroup(CurLiveInfo.tim, "申请进入", new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtil.e("LiveActivity_getLiveProgramDetail_applyJoinGroup|", s);
                // Retries while retryCount is at most 3; each retry goes through joinTimGroup
                // again, so it also registers the group event listener again.
                if (retryCount <= 3) {
                    joinTimGroup();
                    retryCount++;
                }
            }

            @Override
            public void onSuccess() {
                LogUtil.d("LiveActivity_getLiveProgramDetail_applyJoinGroup|", "success");
            }
        });
        // Registered on the TIMManager singleton; it copies the member number from tip events only
        // when the tip's group id equals the room number and tvMembers already exists.
        TIMManager.getInstance().setGroupEventListener(new TIMGroupEventListener() {
            @Override
            public void onGroupTipsEvent(TIMGroupTipsElem timGroupTipsElem) {
                LogUtil.d("GroupEventListener", "" + timGroupTipsElem.getMemberNum());
                if (tvMembers != null && ("" + CurLiveInfo.getRoomNum()).equals(timGroupTipsElem.getGroupId())) {
                    tvMembers.setText("" + timGroupTipsElem.getMemberNum());
                }
            }
        });
    }

    /**
     * Leaves the room's TIM group; both outcomes are only logged, and callers finish the screen
     * without waiting for them.
     */
    private void quitTimGroup() {
        TIMGroupManager.getInstance().quitGroup(CurLiveInfo.tim, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtil.e("LiveActivity_getLiveProgramDetail_quitGroup|", s);
            }

            @Override
            public void onSuccess() {
                LogUtil.d("LiveActivity_getLiveProgramDetail_quitGroup|", "success");
            }
        });
    }

    private void initGoodsList() {
        // The goods list starts hidden with pull-down to reload and pull-up to load the next page;
        // the loading labels are set on the end-side layout only, the one used for pull-up.
        goodsListAdapter = new ProductListAdapter(goodsList, context);
        plvGoods.setAdapter(goodsListAdapter);
        plvGoods.setVisibility(View.GONE);
        plvGoods.setMode(PullToRefreshBase.Mode.BOTH);
        // 显示底部刷新样式
        plvGoods.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        plvGoods.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        plvGoods.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        plvGoods.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> orderRefreshView) {
                // Pull-down restores both directions, because queryGoodsList drops to start-only
                // once the last page is loaded.
                plvGoods.setMode(PullToRefreshBase.Mode.BOTH);
                pageIndex = 1;
                goodsList.clear();
                goodsListAdapter.notifyDataSetChanged();
                queryGoodsList(pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> orderRefreshView) {
                // Pull-up advances the shared pageIndex and appends that page to goodsList.
                pageIndex++;
                queryGoodsList(pageIndex);
            }
        });

        plvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of goodsList indexes, so row p reads item p - 1.
                // The host opens the product editor with request code 1000, whose results
                // onActivityResult handles; other users open the goods page.
                if (!YUtils.isFastDoubleClick())
                    if (CurLiveInfo.hostID.equals(MySelfInfo.getInstance().getId())) {
                        startActivityForResult(new Intent(context, CreateProductActivity.class)
                                .putExtra("id", goodsList.get(position - 1).getId())
                                .putExtra("edit", true)
                                .putExtra("liveProgramId", goodsList.get(position - 1).getLiveprogram_id())
                                .putExtra("liveProgram", program), 1000);
                    } else {
                        MyApplication.open_goods(String.valueOf(goodsList.get(position - 1).getId())
                                , String.valueOf(goodsList.get(position - 1).getLiveprogram_id())
                                , LiveActivity.this);
                    }
            }
        });
        plvGoods.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A non-zero status offers putting the item back on sale; status 0, the value
                // upGoods sets, offers taking it down. Returning true stops the long press from
                // also firing a click.
                int status = goodsList.get(position - 1).getStatus();
                showUpDownGoodsDialog(status != 0, "" + goodsList.get(position - 1).getId(), position - 1);
                return true;
            }
        });
    }

    private void initOrderList() {
        // Orders are shown as expandable groups with no indicator; both group and child taps open
        // that order's page.
        orderAdapter = new OrderAdapter(context, orderList);
        orderListView.setGroupIndicator(null);
        orderListView.setAdapter(orderAdapter);
        orderListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Returning true consumes the group tap, so the group does not collapse;
            // queryOrderList expands the groups after each load.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // 查看订单详情
                MyApplication.open_goods_order(String.valueOf(orderList.get(groupPosition).getId()), LiveActivity.this);
                return true;
            }
        });
        orderListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                MyApplication.open_goods_order(String.valueOf(orderList.get(groupPosition).getId()), LiveActivity.this);
                return false;
            }
        });
        orderRefreshView.setLastUpdated(YUtils.getDateAgo(System.currentTimeMillis()));
        orderRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Header refresh reloads from page 1; orderList is cleared before the request, so
                // old rows go away once the adapter is next notified.
                pageIndex = 1;
                orderList.clear();
                queryOrderList(pageIndex);
            }
        });
        orderRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                pageIndex++;
                // Loads another page only while the local index is within the page count the server
                // last reported. Otherwise the footer spinner is closed at once so it does not
                // hang.
                if (pageIndex <= page_count)
                    queryOrderList(pageIndex);
                else
                    orderRefreshView.onFooterRefreshComplete();

            }
        });
    }

    /**
     * Loads the program for the current room number and decides playback. Example: a live_status
     * of 7 marks the program live and plays flvUrl with a new player; any other status shows the
     * cover and plays the recorded video when the response names a video file.
     */
    private void getLiveProgramDetail() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("live_program_id", "" + CurLiveInfo.getRoomNum());
        Call<JSONObject> call = ApiRequestService.getInstance(context).get("lprogram/get_live_program", paramMap);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                if (result.isSuccess()) {
                    if (result.getResult() != null) {
                        // The result string is parsed with fastjson; a null program leaves the
                        // screen as it was.
                        program = JSON.parseObject(result.getResultStr(), LiveProgram.class);
                        if (program != null) {
                            hostId = program.getHost_id();
                            int status = program.getLive_status();
                            memberCount = program.getCurrent_viewer_number();
                            admireCount = program.getCurrent_like_number();
                            // The like count is narrowed to int for CurLiveInfo, which
                            // refreshThumbUp and the like button later increment.
                            CurLiveInfo.setAdmires((int) admireCount);
                            tvMembers.setText("" + memberCount);
                            tvAdmires.setText("" + admireCount);
                            switch (status) {
                                case 7:
                                    isLive = true;
                                    initPlayer(flvUrl);
                                    player.show();
                                    break;
                                default:
                                    isLive = false;
                                    // The cover path is appended to the media host prefix; the
                                    // error drawable is used when the image is missing or cannot
                                    // be loaded.
                                    Glide.with(context).load("http://static.media.example/" + program.getImage__fileurl())
                                            .centerCrop()
                                            .error(R.drawable.cover_background)
                                            .into(liveProgramIV);
                                    if (program.getVideo__fileurl() != null) {
                                        videoUrl = "http://static.media.example/" + program.getVideo__fileurl();
                                        initPlayer(videoUrl);
                                    } else {
                                        liveProgramIV.setVisibility(View.VISIBLE);
                                    }
                                    break;
                            }
                        }
                    }
                } else {
                    // A server-side failure shows its message as a toast and leaves the player as
                    // it was.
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
     * Builds a new PlayerManager on each call and starts url at once. The listener keeps the cover
     * image and play button in step: the cover shows while nothing has played yet and hides once
     * playback starts, and the play button returns on completion or pause.
     */
    private void initPlayer(String url) {
        player = new PlayerManager(this);
        player.setPlay_img((ImageView) findViewById(R.id.liveprogram_iv_play));
        // Live streams fit inside the box; replays stretch to fill it.
        player.setScaleType(isLive ? "fitParent" : "fitXY");
        player.setPlayerStateListener(new PlayerManager.PlayerStateListener() {

            @Override
            public void onComplete() {
                player.show_play_img(true);
            }

            @Override
            public void onError() {
                // The cover returns only when the error comes before any position was reached, so
                // an error part way through keeps the video area as it is.
                if (player.getCurrentPosition() <= 0) {
                    liveProgramIV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoading() {
                if (player.getCurrentPosition() == 0) {
                    liveProgramIV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPlay() {
                liveProgramIV.setVisibility(View.GONE);
                player.hide_play_img();
            }

            @Override
            public void onPause() {
                player.show_play_img(false);
            }
        });
        player.show();
        player.play(url);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gestures go to the player only for replays; with no player, or while live, the default
        // handling runs.
        if (player == null || isLive) {
            return super.onTouchEvent(event);
        }
        // A gesture the player's detector consumes is not passed on.
        if (player.gestureDetector.onTouchEvent(event))
            return true;
        return super.onTouchEvent(event);

    }

    /**
     * Turns mSecond into the host's clock text. Example: 3725 s gives 1 h, 2 min and 5 s, shown as
     * 01:02:05; 125 s has hour 00, so the hour is dropped and 02:05 is shown. formatTime is kept
     * for the stats dialog even when no view is updated.
     */
    private void updateWallTime() {
        long h = mSecond / 3600;
        long m = (mSecond % 3600) / 60;
        long s = (mSecond % 3600) % 60;

        String hs,ms,ss;

        if (h < 10) {
            hs = "0" + h;
        } else {
            hs = "" + h;
        }
        if (m < 10) {
            ms = "0" + m;
        } else {
            ms = "" + m;
        }
        if (s < 10) {
            ss = "0" + s;
        } else {
            ss = "" + s;
        }

        if (hs.equals("00")) {
            formatTime  = ms + ":" + ss;
        } else {
            formatTime = hs + ":" + ms + ":" + ss;
        }
        // Only the host, id status 1, has the clock view updated.
        if (1 == MySelfInfo.getInstance().getIdStatus() && mVideoTime != null) {
            SxbLog.i(TAG, " refresh time ");
            mVideoTime.setText(formatTime);
        }
    }


    /**
     * An empty avatar falls back to the bundled default; otherwise YUtils builds a sized image URL
     * from it, and both paths apply the round transform.
     */
    private void showHeadIcon(ImageView view, String avatar) {
        if (TextUtils.isEmpty(avatar)) {
            Glide.with(this).load(R.drawable.default_avatar)
                    .transform(new GlideRoundTransform(this))
                    .into(view);
        } else {
            SxbLog.d(TAG, "load icon: " + avatar);
            RequestManager req = Glide.with(this);
            req.load(YUtils.getImgUrl(avatar, 100))
                    .transform(new GlideRoundTransform(this))
                    .into(view);
        }
    }

    //初始化界面控件
    private void initView() {
        // The keyboard's send action sends the typed text through a lazily created
        // InputTextMsgDialog, the same path as the confirm button; empty text is ignored.
        // Returning false leaves the IME's own handling in place.
        inputMsgEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (inputTextMsgDialog == null) {
                        inputTextMsgDialog = new InputTextMsgDialog(LiveActivity.this, R.style.inputdialog, LiveActivity.this);
                    }
                    if (inputMsgEt.getText().toString().length() > 0) {
                        inputTextMsgDialog.sendText(inputMsgEt.getText().toString(), inputMsgEt);
                    }
                }
                return false;
            }
        });
        // Toggles the conversation fragment panel and swaps the icon to match its new state.
        conversationIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (idFragmentContainer.getVisibility() == View.VISIBLE) {
                    idFragmentContainer.setVisibility(View.GONE);
                    conversationIv.setImageResource(R.drawable.mh_btn_userlist_open_normal);
                } else {
                    idFragmentContainer.setVisibility(View.VISIBLE);
                    conversationIv.setImageResource(R.drawable.mh_btn_userlist_close_normal);
                }
            }
        });
        liveShareIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!YUtils.isFastDoubleClick() && program != null) {
                    // The share link and title come from program, which is set only after
                    // getLiveProgramDetail succeeds; until then a tap does nothing.
                    shareWindow = new PostSharePopupwindow(LiveActivity.this,
                            "http://www.media.example/lprogram/redirect_live_page?program_id=" + program.getId(),
                            program.getHost__realname() + ":" + program.getName(), program.getDesc(), null);
                    // The popup is lifted by the navigation bar height so it sits above the system
                    // buttons.
                    Point position = YUtils.getNavigationBarSize(LiveActivity.this);
                    shareWindow.showAtLocation((View) findViewById(R.id.main),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, position.y);
                }
            }
        });
        // Adapters for comments, orders and link-mic requests; the request adapter is bound right
        // away because link-mic is the tab checked first.
        subjectsListAdapter = new SubjectsListAdapter(subjectsList, context);
        // 订单
        orderAdapter = new OrderAdapter(context, orderList);
        // 连麦管理申请列表
        requestAdapter = new MembersRequestAdapter(context, R.layout.members_item_layout, mMemberList, this);
        plv.setAdapter(requestAdapter);
        // 初始化本界面控件
        holderView = findViewById(R.id.holder_v);
        // An empty click listener makes the holder clickable, so taps on it are consumed instead
        // of reaching the views beneath.
        holderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mVideoChat = (TextView) findViewById(R.id.video_interact);
        mHeartLayout = (HeartLayout) findViewById(R.id.heart_layout);
        mVideoTime = (TextView) findViewById(R.id.broadcasting_time);
        mHeadIcon = (ImageView) findViewById(R.id.head_icon);
        mHostNameTv = (TextView) findViewById(R.id.host_name);
        mHostNameTv.setText(MySelfInfo.getInstance().getNickName());
        tvMembers = (TextView) findViewById(R.id.member_counts);
        tvAdmires = (TextView) findViewById(R.id.heart_counts);
        TextView productListTv = (TextView) findViewById(R.id.product_list_btn);
        createProductTv = (ImageView) findViewById(R.id.product_create_btn);
        programTv = (ImageView) findViewById(R.id.program_btn);
        // The program button and create button start visible and the product list button stays
        // hidden; the create button is hidden again below for anyone but the host.
        programTv.setVisibility(View.VISIBLE);
        productListTv.setVisibility(View.GONE);
        createProductTv.setVisibility(View.VISIBLE);
        programTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host opens the program page in edit mode; anyone else opens it without the
                // edit flag for the same room number.
                if (backGroundId.equals(MySelfInfo.getInstance().getId())) {
                    startActivity(new Intent(context, PublishLiveProgramActivity.class)
                            .putExtra("id", CurLiveInfo.getRoomNum())
                            .putExtra("edit", true));
                } else {
                    startActivity(new Intent(context, PublishLiveProgramActivity.class)
                            .putExtra("id", CurLiveInfo.getRoomNum()));
                }
            }
        });
        // 如果是主播本人，显示添加商品按钮，挂商品
        if (backGroundId != null && backGroundId.equals(MySelfInfo.getInstance().getId())) {
            if (createProductTv != null)
                createProductTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 1000 routes the editor's result to onActivityResult, where
                        // result 1001 reloads the goods.
                        startActivityForResult(new Intent(context, CreateProductActivity.class)
                                .putExtra("liveProgramId", CurLiveInfo.getRoomNum())
                                .putExtra("liveProgram", program), 1000);
                    }
                });
        } else {
            if (createProductTv != null) createProductTv.setVisibility(View.GONE);
        }
        productListTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, GoodsListActivity.class)
                        .putExtra("liveProgramId", CurLiveInfo.getRoomNum())
                        .putExtra("liveProgram", program));
            }
        });
        roomId = (TextView) findViewById(R.id.room_id);
        // 评论列表
        plvSubjects.setMode(PullToRefreshBase.Mode.BOTH);
        // The comment list uses the same two-way paging and end-side labels as goods, and shares
        // pageIndex with it.
        plvSubjects.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        plvSubjects.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        plvSubjects.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        plvSubjects.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> orderRefreshView) {
                plvSubjects.setMode(PullToRefreshBase.Mode.BOTH);
                pageIndex = 1;
                subjectsList.clear();
                subjectsListAdapter.notifyDataSetChanged();
                querySubjectList(pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> orderRefreshView) {
                pageIndex++;
                querySubjectList(pageIndex);
            }
        });
        plvSubjects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!YUtils.isFastDoubleClick()) {
                    // Row p maps to subjectsList index p - 1 because of the list's offset; the
                    // thread opens with replies allowed.
                    startActivity(new Intent(context, SubjectListActivity.class)
                            .putExtra("liveProgramId", CurLiveInfo.roomNum)
                            .putExtra("canReplay", true)
                            .putExtra("subjectId", subjectsList.get(position - 1).getId()));
                }
            }
        });
        // 底部标签栏
        tabBarLf.initCheck(0)
                .setTabText(new String[]{"连麦", "聊天", "评论", "商品", "订单"})
                .tabClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Handlers match the labels by order: link mic, chat, comments, goods and
                        // orders, which set tabType 0 to 4.
                        getLinkMics();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getChatMsg();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getSubjects();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getGoods();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getOrders();
                    }
                });
        // 主播身份
        if (MySelfInfo.getInstance().getIdStatus() == 1) {
            // Host-only setup: the mic button, stats dialog, blinking record dot and own avatar
            // are prepared only for id status 1, so BtnMic and mDetailDialog stay null for other
            // roles and the code using them checks for null.
            mRecordBall = (ImageView) findViewById(R.id.record_ball);
            BtnMic = (ImageView) findViewById(R.id.mic_btn);
            BtnMic.setOnClickListener(this);
            mVideoChat.setOnClickListener(this);
            tvAdmires.setVisibility(View.VISIBLE);
            initDetailDialog();
            startRecordAnimation();
            showHeadIcon(mHeadIcon, MySelfInfo.getInstance().getAvatar());
        }
        // Fullscreen and restore buttons both route to onClick; the restore button is shown only
        // while fullscreen is on.
        BtnNormal = (TextView) findViewById(R.id.normal_btn);
        BtnNormal.setOnClickListener(this);
        fullScreenBtn = (ImageView) findViewById(R.id.fullscreen_btn);
        fullScreenBtn.setOnClickListener(this);
        //退出全屏
        BtnNormal.setOnClickListener(this);
        mFullControllerUi = (FrameLayout) findViewById(R.id.controll_ui);


        //消息列表
        BtnBack = (TextView) findViewById(R.id.btn_back);
        BtnBack.setOnClickListener(this);

        mListViewMsgItems = (ListView) findViewById(R.id.im_msg_listview);
        mArrayListChatEntity = new ArrayList<>();
        mChatMsgListAdapter = new ChatMsgListAdapter(this, mListViewMsgItems, mArrayListChatEntity);
        mListViewMsgItems.setAdapter(mChatMsgListAdapter);
        mListViewMsgItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a chat line from anyone but the host asks whether to open a one-to-one
                // chat with that sender; lines without a sender, such as text from refreshText,
                // are skipped.
                if (!YUtils.isFastDoubleClick()
                        && mArrayListChatEntity.get(position) != null
                        && mArrayListChatEntity.get(position).getSender() != null
                        && !mArrayListChatEntity.get(position).getSender().equals(CurLiveInfo.hostID)) {
                    OkCancelAlertDialog dialog = new OkCancelAlertDialog(LiveActivity.this, "是否进行私聊", "确定", new AbstractBaseAlert.OnPressOKButtonListener() {
                        @Override
                        public void onOKButtonPressed() {
                            ChatActivity.navToChat(context,
                                    mArrayListChatEntity.get(position).getSender(),
                                    TIMConversationType.C2C);
                        }

                    });
                    dialog.show();
                }
            }
        });
        // Counters start from CurLiveInfo and are later replaced by the program detail and by
        // member events.
        memberCount = CurLiveInfo.getMembers();
        tvMembers.setText("" + memberCount);
        tvAdmires.setText("" + CurLiveInfo.getAdmires());

        // Pinyin tools used by filterData to match and sort member names.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        // 监听文本框内容变化
        requestEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each change refilters the member list with the lower-cased text.
                filterData(s.toString()
                        .toLowerCase());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString() != null) {
                    if ("".equals(s.toString())) {

                    }
                }
            }

        });

    }

    // 连麦管理
    private void getLinkMics() {
        // Each tab method shows its own panel, hides the other four and records tabType; the chat
        // and link-mic tabs load nothing.
        msgLL.setVisibility(View.GONE);
        subjectLL.setVisibility(View.GONE);
        plvGoods.setVisibility(View.GONE);
        orderRefreshView.setVisibility(View.GONE);
        requestLL.setVisibility(View.VISIBLE);
        tabType = 0;
    }

    // 聊天
    private void getChatMsg() {
        msgLL.setVisibility(View.VISIBLE);
        orderRefreshView.setVisibility(View.GONE);
        requestLL.setVisibility(View.GONE);
        plvGoods.setVisibility(View.GONE);
        subjectLL.setVisibility(View.GONE);
        tabType = 1;
    }

    // 评论
    private void getSubjects() {
        msgLL.setVisibility(View.GONE);
        requestLL.setVisibility(View.GONE);
        plvGoods.setVisibility(View.GONE);
        orderRefreshView.setVisibility(View.GONE);
        subjectLL.setVisibility(View.VISIBLE);
        // Starts the comment list afresh at page 1; the adapter is rebound before the request, so
        // the cleared list shows while the page loads.
        subjectsList.clear();
        plvSubjects.setAdapter(subjectsListAdapter);
        pageIndex = 1;
        tabType = 2;
        querySubjectList(pageIndex);
    }

    // 商品列表
    private void getGoods() {
        msgLL.setVisibility(View.GONE);
        subjectLL.setVisibility(View.GONE);
        plvGoods.setVisibility(View.VISIBLE);
        orderRefreshView.setVisibility(View.GONE);
        requestLL.setVisibility(View.GONE);
        // Starts the goods list afresh at page 1, the same way as the comment tab.
        goodsList.clear();
        plvGoods.setAdapter(goodsListAdapter);
        pageIndex = 1;
        tabType = 3;
        queryGoodsList(pageIndex);
    }

    // 订单列表
    private void getOrders() {
        msgLL.setVisibility(View.GONE);
        requestLL.setVisibility(View.GONE);
        subjectLL.setVisibility(View.GONE);
        plvGoods.setVisibility(View.GONE);
        orderRefreshView.setVisibility(View.VISIBLE);
        // Starts the order list afresh at page 1; queryOrderList expands the groups once the page
        // arrives.
        orderList.clear();
        orderListView.setAdapter(orderAdapter);
        pageIndex = 1;
        tabType = 4;
        queryOrderList(pageIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads goods page 1 and the program detail, even when another tab is
        // showing, so returning from an editor shows current data.
        pageIndex = 1;
        goodsList.clear();
        goodsListAdapter.notifyDataSetChanged();
        queryGoodsList(pageIndex);
        getLiveProgramDetail();
        ILiveRoomManager.getInstance().onResume();
        // The player resumes only for a live program or a known replay address; with neither it
        // stays as onPause left it.
        if (player != null) {
            if (isLive) player.onResume();
            else {
                if (videoUrl != null) player.onResume();
            }
        }
    }

    private void refreshItemByType(int type) {
        // Re-runs the tab method for types 0, 1 and 4; comments (2) and goods (3) match no case
        // and do nothing.
        switch (type) {
            case 0:
                getLinkMics();
                break;
            case 1:
                getChatMsg();
                break;
            case 4:
                getOrders();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ILiveRoomManager.getInstance().onPause();
        if (player != null) {
            player.pause();
        }
    }

    public void updateViewerLike() {
        // Runs from HeartBeatTask on the timer thread every ten seconds and acts only when the
        // signed-in user is the host: it sends a heartbeat and posts the current like and viewer
        // counts for the room. The response is not inspected.
        if (MySelfInfo.getInstance().getId().equals(backGroundId)) {
            UserServerHelper.getInstance().heartBeater(1);
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("live_program_id", "" + CurLiveInfo.getRoomNum());
            paramMap.put("current_like_number", "" + admireCount);
            paramMap.put("current_viewer_number", "" + memberCount);
            Call<JSONObject> call
                    = ApiRequestService.getInstance(context).post("lprogram/update_viewer_like_live_program", paramMap);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        watchCount = 0;
        stopPlayAndSendExitCmd();
    }


    public void stopPlayAndSendExitCmd() {

        // Stops playback first, then cancels both timers so no further heartbeat or clock tick is
        // scheduled, and nulls them so the other cancel sites skip them.
        if (player != null) {
            player.stop();
        }

        if (mHeartBeatTimer != null) {
            mHeartBeatTimer.cancel();
            mHeartBeatTimer = null;
        }

        if (mVideoTimer != null) {
            mVideoTimer.cancel();
            mVideoTimer = null;
        }

        if (mLiveHelper != null) {

            // quitRoom runs on a fresh thread and its result is only logged; mLiveHelper.onDestroy
            // runs right after the thread starts, without waiting for it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            Log.e("quitRoom", "quitRoom onSuccess");
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            Log.e("quitRoom", "quitRoom onError");
                        }
                    });
                }

            }).start();

            mLiveHelper.onDestroy();
        }

        // CurLiveInfo is static, so its counters are reset here to keep them from carrying into
        // the next room.
        CurLiveInfo.setMembers(0);
        CurLiveInfo.setAdmires(0);
        CurLiveInfo.setCurrentRequestCount(0);

    }


    @Override
    public void onBackPressed() {
        // Sends the stop-push command, whose success also calls startExitRoom, and exits the room
        // right away as well, then clears the chat, leaves the group and closes without waiting
        // for any callback.
        sendStopPushCmd();
        mLiveHelper.startExitRoom();
        clearOldData();
        quitTimGroup();
        finish();
    }

    private void quitLiveByPurpose() {
        // The host leaves only through the stop-push command's success callback; a viewer exits
        // the room and the group directly.
        if (MySelfInfo.getInstance().getIdStatus() == 1) {
            sendStopPushCmd();
        } else {
            mLiveHelper.startExitRoom();
            quitTimGroup();
        }
    }

    /**
     * 发送关闭推流的命令，等AVSDK回调成功之后再进行退出房间
     */
    private void sendStopPushCmd() {
        // Command code 2 is sent to the whole group as a custom command; on an error the room is
        // left as it is.
        ILVCustomCmd cmd = new ILVCustomCmd();
        cmd.setCmd(2);
        cmd.setType(ILVText.ILVTextType.eGroupMsg);
        ILVLiveManager.getInstance().sendCustomCmd(cmd, new ILiveCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage data) {
                if (mLiveHelper != null) mLiveHelper.startExitRoom();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    //UI prsenter回调

    @Override
    public void enterRoomComplete(int id_status, boolean isSucc) {
        // bReadyToChange and the room number label are set for both outcomes; everything else
        // needs success.
        bReadyToChange = true;
        roomId.setText("" + CurLiveInfo.getRoomNum());
        if (isSucc) {
            bInAvRoom = true;
            isHdLivePlay = true;
            // The heartbeat starts after 100 ms and repeats every 10 s; the clock ticks once a
            // second after a 1 s delay. Both timers run on daemon threads, so they do not keep the
            // process alive.
            mHeartBeatTimer = new Timer(true);
            mHeartBeatTask = new LiveActivity.HeartBeatTask();
            mHeartBeatTimer.schedule(mHeartBeatTask, 100, 10000);
            // BtnMic is assigned only in the host setup, so this turns the host's mic on when it
            // is off and does nothing for other roles.
            if (BtnMic != null && !mLiveHelper.isMicOn()) {
                BtnMic.setImageResource(R.drawable.zb_icon_lianmai_normal);
                mLiveHelper.toggleMic();
            }
            mVideoTimer = new Timer(true);
            mVideoTimerTask = new LiveActivity.VideoTimerTask();
            mVideoTimer.schedule(mVideoTimerTask, 1000, 1000);

            // The host announces itself with a custom group message and stores the living flag;
            // any other role sends CMD_ENTER to the group instead.
            if (id_status == 1) {
                YUtils.showToast("进入语音互动");
                mHostNameTv.setText(MySelfInfo.getInstance().getNickName());
                SxbLog.i(TAG, "createlive enterRoomComplete isSucc" + isSucc);
                // The "living" flag in the "data" preferences is true while the host is on air;
                // quitRoomComplete sets it back to false.
                SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("living", true);
                editor.apply();
                sendCustMesgHostInRoom();
            } else {
                mLiveHelper.sendGroupCmd(LiveHelper.CMD_ENTER, "", new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                    }
                });
            }
            // Switches the player, once getLiveProgramDetail has built it, to the live FLV stream
            // from the intent.
            if (player != null) {
                player.show();
                player.play(flvUrl);
            }
        }
    }

    /**
     * Packs a command as a JSON object with userAction set to type and actionParam set to text,
     * the shape sendCustMesgHostInRoom parses back; on a JSON error the object built so far is
     * returned.
     */
    private String jsonToString(int type, String text) {
        JSONObject inviteCmd = new JSONObject();

        try {
            inviteCmd.put("userAction", type);
            inviteCmd.put("actionParam", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return inviteCmd.toString();
    }


    /**
     * Sends the host-back command as a custom element to the room's group and, once the send
     * succeeds, shows its text in the chat list.
     */
    private void sendCustMesgHostInRoom() {
        // 构造一条消息
        TIMMessage message = new TIMMessage();

        //直播消息
        //Json格式数据
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(jsonToString(LiveHelper.CMD_HOST_BACK, "开始直播").getBytes());

        // A non-zero result from addElement means the element was not added, so nothing is sent.
        if (message.addElement(elem) != 0) {
            return;
        }

        String groupId = CurLiveInfo.tim;

        // 添加对应的会话
        TIMConversation conversation = TIMManager.getInstance()
                .getConversation(TIMConversationType.Group, groupId);

        // 发送消息
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Log.d("INputTextDialog", "send message failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                // 发送成功刷新ui展示
                Log.e("INputTextDialog", "SendMsg ok");
                for (int j = 0; j < msg.getElementCount(); j++) {
                    TIMElem elem = msg.getElement(0);
                    try {
                        // The element bytes are read as UTF-8 JSON; userAction is parsed, but only
                        // actionParam reaches the chat list.
                        String customText = new String(((TIMCustomElem) elem).getData(), "UTF-8");
                        SxbLog.i(TAG, "cumstom msg  " + customText);
                        JSONTokener jsonParser = new JSONTokener(customText);
                        JSONObject json = (JSONObject) jsonParser.nextValue();
                        int type = json.getInt("userAction");
                        String param = json.optString("actionParam");

                        // Own messages use the local nickname; others use the sender profile's
                        // nickname or, with no profile, the sender id.
                        if (msg.isSelf()) {
                            refreshText(param, MySelfInfo.getInstance().getNickName());
                        } else {
                            String name;
                            TIMUserProfile sendUser = msg.getSenderProfile();
                            if (sendUser != null) {
                                name = sendUser.getNickName();
                            } else {
                                name = msg.getSender();
                            }
                            refreshText(param, name);
                        }
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void quitRoomComplete(int id_status, boolean isSucc, LiveInfoJson liveInfo) {
        // Clears the in-room flags and stops the broadcast clock for every role before the
        // role-specific handling.
        isHdLivePlay = false;
        if (mVideoTimer != null) {
            mVideoTimer.cancel();
            mVideoTimer = null;
        }
        bInAvRoom = false;
        if (MySelfInfo.getInstance().getIdStatus() == 1) {//直播者

            // The host path runs only when the stats dialog exists and is not showing. It stores
            // living as false, fills the dialog with the formatted time, like total and watch
            // count, then plays the replay when videoUrl is known or shows the cover and pauses
            // the player.
            if (getBaseContext() != null && mDetailDialog != null && !mDetailDialog.isShowing()) {
                SxbLog.d(TAG, LogConstants.ACTION_HOST_QUIT_ROOM + LogConstants.DIV + MySelfInfo.getInstance().getId()
                        + LogConstants.DIV + "quite room callback" + LogConstants.DIV + LogConstants.STATUS.SUCCEED + LogConstants.DIV + "id status " + id_status);
                SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("living", false);
                editor.apply();
                mDetailTime.setText(formatTime);
                mDetailAdmires.setText("" + CurLiveInfo.getAdmires());
                mDetailWatchCount.setText("" + watchCount);
                isLive = false;
                if (videoUrl != null) {
                    if (player != null) initPlayer(videoUrl);
                    player.show();
                    player.restoreVoice();
                    player.setScaleType("fitXY");
                    player.play(videoUrl);
                } else {
                    liveProgramIV.setVisibility(View.VISIBLE);
                    if (player != null) {
                        player.hide();
                        player.onPause();
                    }
                }
                Glide.with(context).load("http://static.media.example/"
                        + program.getImage__fileurl())
                        .error(R.drawable.cover_background)
                        .into(liveProgramIV);

            }

            // reset adapter
            if (mMemberList != null && mMemberList.size() > 0
                    && requestAdapter != null) {
                // The request list is emptied for the host so a later session starts without stale
                // link-mic rows.
                mMemberList.clear();
                requestAdapter.notifyDataSetChanged();
            }
        } else {
            // Viewers only clear the chat history.
            clearOldData();
        }
    }

    // 主播查看直播统计
    private void initDetailDialog() {

        // Builds the host's stats dialog once during initView; quitRoomComplete fills its fields.
        // Its cancel button both dismisses it and closes the screen.
        mDetailDialog = new Dialog(this, R.style.dialog);
        mDetailDialog.setContentView(R.layout.dialog_live_detail);
        mDetailTime = (TextView) mDetailDialog.findViewById(R.id.tv_time);
        mDetailAdmires = (TextView) mDetailDialog.findViewById(R.id.tv_admires);
        mDetailWatchCount = (TextView) mDetailDialog.findViewById(R.id.tv_members);

        //点击弹框外可以取消dialog
        mDetailDialog.setCancelable(true);

        TextView tvCancel = (TextView) mDetailDialog.findViewById(R.id.btn_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDetailDialog.dismiss();
                finish();
            }
        });

    }

    @Override
    public void memberJoin(final String id, String name, final String faceurl) {

        SxbLog.d(TAG, LogConstants.ACTION_VIEWER_ENTER_ROOM + LogConstants.DIV + MySelfInfo.getInstance().getId()
                + LogConstants.DIV + "on member join" + LogConstants.DIV + "join room " + id);

        // Counted before any checks, so a repeat join by the same id raises watchCount again.
        watchCount++;

        // The chat line is added even when id is null; only the list update below needs an id.
        refreshTextListView(TextUtils.isEmpty(name) ? id : name, id, "进入房间", 1);

        if (id == null) return;

        // A known member is reset to status 0 and takes any non-null new name or avatar; an
        // unknown one is appended. Example: joins by a, b and then a again leave two rows and a
        // member count of 2.
        boolean hasMember = false;
        for (MemberInfo memberInfo : mMemberList) {
            if (id.equals(memberInfo.getUserId())) {
                hasMember = true;
                memberInfo.setStatus(0);
                if (faceurl != null) {
                    memberInfo.setAvatar(faceurl);
                }
                if (name != null) {
                    memberInfo.setUserName(name);
                }
                break;
            }
        }
        if (!hasMember) {
            MemberInfo memberInfo = new MemberInfo();
            memberInfo.setAvatar(faceurl);
            memberInfo.setUserName(name);
            memberInfo.setUserId(id);
            mMemberList.add(memberInfo);
        }
        requestAdapter.notifyDataSetChanged();

        //获取成员数量
        if (mMemberList != null && tvMembers != null) {
            // The label shows the list size, replacing any count set earlier from the program
            // detail.
            memberCount = mMemberList.size();
            tvMembers.setText("" + memberCount);
        }
    }

    @Override
    public void memberLeave(String id) {
        // Removes the first row with this id and lowers memberCount by one; an unknown or null id
        // changes nothing but still redraws the list. Example: a count of 5 and a known id leaving
        // shows 4.
        MemberInfo leaveMem = null;
        for (MemberInfo memberInfo : mMemberList) {
            if (id != null && id.equals(memberInfo.getUserId())) {
                leaveMem = memberInfo;
                break;
            }
        }
        if (leaveMem != null) {
            mMemberList.remove(leaveMem);
            tvMembers.setText("" + --memberCount);
        }
        requestAdapter.notifyDataSetChanged();
    }

    @Override
    public void memberInterruptHd(String id, String name, String faceurl) {
        // Marks the member with status 4 and takes them off video chat; other rows are untouched.
        for (MemberInfo memberInfo : mMemberList) {
            if (id != null && id.equals(memberInfo.getUserId())) {
                memberInfo.setStatus(4);
                memberInfo.setIsOnVideoChat(false);
                break;
            }
        }
        requestAdapter.notifyDataSetChanged();
    }

    @Override
    public void memberMicResponse(String id, String name, boolean isUp, boolean isSuccess) {
        // Toasts one of four messages for the up/down and success combinations. Only a successful
        // down changes the status, to 5, and every outcome clears the video chat flag.
        for (MemberInfo memberInfo : mMemberList) {
            if (id != null && id.equals(memberInfo.getUserId())) {
                if (!isUp && isSuccess) {
                    memberInfo.setStatus(5);
                    YUtils.showToast(context, name + " 下麦成功");
                } else if (!isUp && !isSuccess) {
                    YUtils.showToast(context, name + " 下麦失败");
                } else if (isUp && isSuccess) {
                    YUtils.showToast(context, name + " 上麦成功");
                } else if (isUp && !isSuccess) {
                    YUtils.showToast(context, name + " 上麦失败");
                }
                memberInfo.setIsOnVideoChat(false);
                break;
            }
        }
        requestAdapter.notifyDataSetChanged();
    }

    @Override
    public void obsPushStart() {
        // A push start reported by LiveHelper is handled like starting live from the intent.
        goLive();
    }

    @Override
    public void hostLeave(String id, String name) {
        // Type 3 and type 4 chat lines mark the host stopping and resuming; hostBack falls back to
        // the id when no name is given.
        refreshTextListView("活动", id, "直播停止", 3);
    }

    @Override
    public void hostBack(String id, String name) {
        refreshTextListView(TextUtils.isEmpty(name) ? id : name, id, "开始直播", 4);
    }

    @Override
    public void showMembersList(ArrayList<MemberInfo> mGetMemberList) {
        if (mGetMemberList != null) {
            if (mGetMemberList != null) {
                // Merges the fetched list into mMemberList by user id: matched rows take any
                // non-null avatar and name, unmatched ones are appended, and no row is removed.
                // The label shows the list size while memberCount keeps its value.
                for (MemberInfo mbi : mGetMemberList) {
                    boolean hasMember = false;
                    for (MemberInfo memberInfo : mMemberList) {
                        if (mbi.getUserId().equals(memberInfo.getUserId())) {
                            hasMember = true;
                            if (mbi.getAvatar() != null) {
                                memberInfo.setAvatar(mbi.getAvatar());
                            }
                            if (mbi.getUserName() != null) {
                                memberInfo.setUserName(mbi.getUserName());
                            }
                            break;
                        }
                    }
                    if (!hasMember) mMemberList.add(mbi);
                }
            }
            requestAdapter.notifyDataSetChanged();
            //获取成员数量
            if (mMemberList != null && tvMembers != null) {
                tvMembers.setText("" + mMemberList.size());
            }
        }
    }

    @Override
    public void refreshMember(ArrayList<MemberID> memlist) {
        // memberCount follows the size of the reported id list; a null list shows the previous
        // count again.
        if (memlist != null && tvMembers != null) {
            memberCount = memlist.size();
        }
        tvMembers.setText("" + memberCount);
    }

    @Override
    public void linkRoomReq(String id, String name) {

    }

    @Override
    public void linkRoomAccept(String id, String strRoomId) {

    }

    @Override
    public void forceQuitRoom(String strMessage) {

    }

    private void startRecordAnimation() {
        // Fades the record dot from opaque to clear and back once per second, repeating
        // indefinitely.
        mObjAnim = ObjectAnimator.ofFloat(mRecordBall, "alpha", 1f,
                0f, 1f);
        mObjAnim.setDuration(1000);
        mObjAnim.setRepeatCount(ValueAnimator.INFINITE);
        mObjAnim.start();
    }

    private float getBeautyProgress(int progress) {
        // 用于美颜参数的调节
        SxbLog.d("shixu", "progress: " + progress);
        // Maps a 0 to 100 slider value onto 0 to 9: 50 gives 4.5 and 100 gives 9.0.
        return 9.0f * progress / 100;
    }

    @Override
    public void showInviteDialog() {
        if (inviteDg != null && getBaseContext() != null && !inviteDg.isShowing()) {
            inviteDg.show();
        }
    }

    @Override
    public void hideInviteDialog() {
        if (inviteDg != null && inviteDg.isShowing()) {
            inviteDg.dismiss();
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

    @Override
    public void refreshText(String text, String name) {
        // Null text is dropped; other text becomes a type 0 chat line with no sender id, which the
        // item click handler skips.
        if (text != null) {
            refreshTextListView(name, null, text, 0);
        }
    }

    @Override
    public void refreshThumbUp() {
        // Each received like raises the shared total by one and animates a heart unless fullscreen
        // clean mode is on.
        CurLiveInfo.setAdmires(CurLiveInfo.getAdmires() + 1);
        if (!bCleanMode) mHeartLayout.addFavor();
        admireCount = CurLiveInfo.getAdmires() + 1;
        tvAdmires.setText("" + CurLiveInfo.getAdmires());
    }


    @Override
    public void changeCtrlView(boolean isViewer) {

    }

    @Override
    public void refreshUI(String id) {
        if (MySelfInfo.getInstance().getIdStatus() == 1
                && !backGroundId.equals(CurLiveInfo.getHostID())
                && backGroundId.equals(id)) {
        }
    }

    @Override
    public boolean showInviteView(final String id, final MemberInfo mdata) {

        // Sends an invite to the member unless their status is 2, the value showRequestView sets
        // for a pending request. On success the passed mdata, not necessarily the list row,
        // becomes status 1. Returns true whether or not anything was sent.
        for (MemberInfo memberInfo : mMemberList) {
            if (id != null && id.equals(memberInfo.getUserId())) {
                if (memberInfo.getStatus() != 2) {
                    mLiveHelper.sendC2CCmd(LiveHelper.CMD_INVITE, "", id, new ILiveCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            SxbLog.d(TAG, LogConstants.ACTION_VIEWER_SHOW + LogConstants.DIV + MySelfInfo.getInstance().getId()
                                    + LogConstants.DIV + "invite up show" + LogConstants.DIV + "id " + id);
                            mdata.setStatus(1);
                            requestAdapter.notifyDataSetChanged();

                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {

                        }
                    });
                }
                break;
            }
        }
        return true;
    }

    @Override
    public boolean agreeUserRequest(String id) {
        // Sends the agree command to one member; neither outcome changes the list, and false is
        // returned in every case.
        mLiveHelper.sendC2CCmd(LiveHelper.CMD_AGREE_REQUEST, "", id, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
        return false;
    }

    @Override
    public boolean showRequestView(final String id, String nickName, String faceUrl) {
        boolean hasThisMember = false;
        // Refreshes the requester's name and avatar and sets status 2 unless the row is already at
        // 1 or 3, the values set after a sent invite and an agreed invite; a new requester is
        // appended.
        for (MemberInfo memberInfo : mMemberList) {
            if (id != null && id.equals(memberInfo.getUserId())) {
                hasThisMember = true;
                memberInfo.setUserName(nickName);
                memberInfo.setAvatar(faceUrl);
                if (memberInfo.getStatus() != 1
                        && memberInfo.getStatus() != 3) {
                    memberInfo.setStatus(2);
                }
                break;
            }
        }

        if (!hasThisMember) {
            mMemberList.add(new MemberInfo(id, nickName, faceUrl, false));
        }
        requestAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void cancelInviteView(final String id, boolean isAgree) {
        // With isAgree the member goes to status 3 and onto video chat, and the host's mic is
        // switched on if it is off; otherwise the row returns to status 0. An unknown id only
        // redraws.
        for (MemberInfo memberInfo : mMemberList) {
            if (id != null && id.equals(memberInfo.getUserId())) {
                if (isAgree) {
                    memberInfo.setIsOnVideoChat(true);
                    memberInfo.setStatus(3);
                    if (BtnMic != null && mLiveHelper != null && !mLiveHelper.isMicOn()) {
                        BtnMic.setImageResource(R.drawable.zb_icon_lianmai_normal);
                        mLiveHelper.toggleMic();
                    }
                } else {
                    memberInfo.setIsOnVideoChat(false);
                    memberInfo.setStatus(0);
                }
                break;
            }
        }
        requestAdapter.notifyDataSetChanged();

    }

    @Override
    public void cancelMemberView(final String id) {

        // The group is told to end this member's interaction first; the row is reset only after
        // the command succeeds.
        mLiveHelper.sendGroupCmd(LiveHelper.CMD_CANCEL_INTERACT, id, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                cancelInviteView(id, false);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    public void hostLeave() {
        // Broadcasts CMD_HOST_LEAVE with no parameter; both outcomes are ignored.
        if (mLiveHelper != null) {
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

    private void showReportDialog() {

        // Shows the report choices; each of the six buttons, cancel included, goes through one
        // listener that closes the dialog.
        final Dialog reportDialog = new Dialog(this, R.style.report_dlg);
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

                switch (v.getId()) {
                    case R.id.btn_dirty:
                        break;

                    case R.id.btn_false:
                        break;

                    case R.id.btn_virus:
                        break;

                    case R.id.btn_illegal:
                        break;

                    case R.id.btn_yellow:
                        break;

                    case R.id.btn_cancel:
                        break;

                    default:
                        break;
                }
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

    private void showHostDetail() {

        // Shows host info pinned to the top at full display width; the address is cut down by
        // UIUtils.getLimitString with a limit of 6, and the report icon opens the report dialog.
        Dialog hostDlg = new Dialog(this, R.style.host_info_dlg);
        hostDlg.setContentView(R.layout.host_info_layout);

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Window dlgwin = hostDlg.getWindow();
        WindowManager.LayoutParams lp = dlgwin.getAttributes();
        dlgwin.setGravity(Gravity.TOP);
        lp.width = display.getWidth();
        // The width is applied before show so the dialog opens stretched.
        hostDlg.getWindow().setAttributes(lp);
        hostDlg.show();

        final TextView tvHost = (TextView) hostDlg.findViewById(R.id.tv_host_name);
        tvHost.setText(CurLiveInfo.getHostName());

        final ImageView ivHostIcon = (ImageView) hostDlg.findViewById(R.id.iv_host_icon);
        showHeadIcon(ivHostIcon, CurLiveInfo.getHostAvatar());

        TextView tvLbs = (TextView) hostDlg.findViewById(R.id.tv_host_lbs);
        tvLbs.setText(UIUtils.getLimitString(CurLiveInfo.getAddress(), 6));

        ImageView ivReport = (ImageView) hostDlg.findViewById(R.id.iv_report);
        ivReport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showReportDialog();
            }
        });
    }

    // 点赞间隔不少于1秒
    private boolean checkInterval() {
        // Lets one like through per second. Example: the first like at time t records t and
        // passes; a tap at t + 600 ms fails and keeps t; a tap at t + 1000 ms passes and records
        // the new time.
        boolean ret = true;
        if (0 == admireTime) {
            admireTime = System.currentTimeMillis();
        } else {
            long newTime = System.currentTimeMillis();
            if (newTime >= admireTime + 1000) {
                admireTime = newTime;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back sends the stop-push command and exits at once, like onBackPressed but without
        // clearing the chat.
        if (id == R.id.btn_back) {//返回
            sendStopPushCmd();
            mLiveHelper.startExitRoom();
            quitTimGroup();
            finish();
        } else if (id == R.id.member_send_good) {
            // The heart animates on every tap, but the praise command goes out at most once a
            // second, and the shared like total rises only after it succeeds.
            mHeartLayout.addFavor();
            if (checkInterval()) {
                mLiveHelper.sendGroupCmd(LiveHelper.CMD_PRAISE, "", new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        CurLiveInfo.setAdmires(CurLiveInfo.getAdmires() + 1);
                        tvAdmires.setText("" + CurLiveInfo.getAdmires());
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        // admire failed
                    }
                });
            }
        } else if (id == R.id.flash_btn) {//闪光灯
            // The flash is toggled only when the current camera id is 1; any other id does
            // nothing.
            switch (ILiveRoomManager.getInstance().getCurCameraId()) {
                case 1:
                    mLiveHelper.toggleFlashLight();
                    break;

                default:
                    break;
            }
        } else if (id == R.id.mic_btn) {//麦克风切换
            if (!YUtils.isFastDoubleClick()) {
                // The icon is picked from the state before the toggle: a mic that is on gets the
                // off icon, one that is off gets the on icon.
                if (mLiveHelper.isMicOn()) {
                    BtnMic.setImageResource(R.drawable.zb_icon_guanlianmai_normal);
                } else {
                    BtnMic.setImageResource(R.drawable.zb_icon_lianmai_normal);
                }
                mLiveHelper.toggleMic();
            }
        } else if (id == R.id.head_up_layout) {
            showHostDetail();
        } else if (id == R.id.fullscreen_btn) {//进入全屏
            // Fullscreen turns on clean mode, hides the control overlay, holder and header, shows
            // the restore button and, when a player exists, stretches the video box to fill its
            // parent.
            bCleanMode = true;
            mFullControllerUi.setVisibility(View.INVISIBLE);
            BtnNormal.setVisibility(View.VISIBLE);
            holderView.setVisibility(View.GONE);
            findViewById(R.id.head_up_layout).setVisibility(View.GONE);
            if (player != null && videoRoot != null) {
                player.playInFullScreen(true);
                screenWidth = YUtils.screenWidth(this);
                videoLp = (RelativeLayout.LayoutParams) videoRoot.getLayoutParams();
                videoLp.width = screenWidth;
                videoLp.height = (screenWidth / 16) * 9;
                videoRoot.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
            }
        } else if (id == R.id.normal_btn) {//退出全屏
            // Restoring puts the box back to screen width at 16:9, shows the controls and header
            // again and turns clean mode off.
            if (player != null) {
                player.playInFullScreen(false);
                screenWidth = YUtils.screenWidth(this);
                videoLp = (RelativeLayout.LayoutParams) videoRoot.getLayoutParams();
                videoLp.width = screenWidth;
                videoLp.height = (screenWidth / 16) * 9;
                videoRoot.setLayoutParams(videoLp);
            }
            findViewById(R.id.head_up_layout).setVisibility(View.VISIBLE);
            bCleanMode = false;
            mFullControllerUi.setVisibility(View.VISIBLE);
            BtnNormal.setVisibility(View.GONE);
            holderView.setVisibility(View.VISIBLE);
        } else if (id == R.id.video_interact) {
        } else if (id == R.id.qav_beauty_setting_finish) {//美颜栏
            mFullControllerUi.setVisibility(View.VISIBLE);
        }
    }


    private void inputMsgDialog() {
        // Opens the text input dialog stretched to the display width; a new dialog is created on
        // each call.
        InputTextMsgDialog inputMsgDialog = new InputTextMsgDialog(this,
                R.style.inputdialog, LiveActivity.this);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = inputMsgDialog.getWindow()
                .getAttributes();
        lp.width = display.getWidth();
        inputMsgDialog.getWindow().setAttributes(lp);
        inputMsgDialog.setCancelable(true);
        inputMsgDialog.show();
    }

    /**
     * 刷新消息列表，添加一条消息
     *
     * @param name    消息发送者名称
     * @param sender  消息发送者id
     * @param content 消息内容
     * @param type    消息类型
     */
    public void refreshTextListView(String name, String sender, String content, int type) {
        // Builds a chat entity and hands it to the throttle, so it can appear up to
        // MIN_REFRESH_INTERVAL later. Types used in this class are 0 for text, 1 for joins, 3 for
        // host stop and 4 for host back. With more than one item the list jumps back to position
        // 0.
        ChatEntity entity = new ChatEntity();
        entity.setSenderName(name);
        entity.setContent(content);
        entity.setSender(sender);
        entity.setType(type);
        notifyRefreshListView(entity);
        SxbLog.d(TAG, "refreshTextListView height " + mListViewMsgItems.getHeight());
        if (mListViewMsgItems.getCount() > 1) {
            mListViewMsgItems.setSelection(0);
        }
    }

    private void notifyRefreshListView(ChatEntity entity) {
        // Queues the entity and flushes at once when no follow-up is pending; otherwise the
        // pending task picks it up.
        mBoolNeedRefresh = true;
        mTmpChatList.add(entity);
        if (!mBoolRefreshLock) {
            doRefreshListView();
        }
    }

    /**
     * Throttles chat refreshes to at most one every MIN_REFRESH_INTERVAL (500 ms). The first message
     * is shown at once and sets the lock. Messages that arrive while the lock is held wait in
     * mTmpChatList. When the timer fires it posts REFRESH_LISTVIEW to the main-thread handler. If
     * anything was buffered, it is flushed and the timer is armed again; if nothing was, the lock
     * is released. So a burst of ten messages costs two adapter updates, not ten.
     */
    private void doRefreshListView() {
        if (mBoolNeedRefresh) {
            mBoolRefreshLock = true;
            mBoolNeedRefresh = false;
            mArrayListChatEntity.addAll(mTmpChatList);
            mTmpChatList.clear();
            mChatMsgListAdapter.notifyDataSetChanged();
            // Only one follow-up task is kept; the old one is cancelled before scheduling so one
            // window never posts twice.
            if (mTimerTask != null) {
                mTimerTask.cancel();
            }
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    SxbLog.v(TAG, "doRefreshListView->task enter with need:" + mBoolNeedRefresh);
                    // Posted to mHandler because this runs on the timer thread; the handler calls
                    // doRefreshListView on the main thread.
                    mHandler.sendEmptyMessage(REFRESH_LISTVIEW);
                }
            };
            mTimer.schedule(mTimerTask, MIN_REFRESH_INTERVAL);
        } else {
            mBoolRefreshLock = false;
        }
    }

    @Override
    public void updateProfileInfo(TIMUserProfile profile) {

    }

    @Override
    public void updateUserInfo(int requestType, List<TIMUserProfile> profiles) {
        if (profiles != null) {

            // Only profiles fetched with GETPROFILE_JOIN are shown: each adds a join line under
            // its nickname, or its identifier when the nickname is empty, and refreshes the member
            // label from CurLiveInfo.
            switch (requestType) {
                case GETPROFILE_JOIN:
                    for (TIMUserProfile user : profiles) {
                        //房间人数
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

    void checkPermission() {
        List<String> permissionsList = new ArrayList<>();
        // Before Android M nothing is requested at runtime; from M on only permissions not yet
        // granted are requested, and no request is made when all four are granted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.CAMERA);
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.RECORD_AUDIO);
            if (checkSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.WAKE_LOCK);
            if (checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
            if (permissionsList.size() != 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_PHONE_PERMISSIONS);
            }
        }
    }

    private void clearOldData() {
        // Empties the shown chat and forces a redraw through the throttle; when a follow-up is
        // pending, its task redraws instead. Entities still buffered are added back by that flush.
        mArrayListChatEntity.clear();
        mBoolNeedRefresh = true;
        if (!mBoolRefreshLock) {
            doRefreshListView();
        }
    }

    private void queryGoodsList(int page) {
        // Requests up to 200 goods with status 0 for this room and appends them to goodsList; the
        // refresh spinner is closed for results, server errors and network failures.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("page_index", "" + page);
        paramMap.put("page_size", "200");
        paramMap.put("status", "0");
        paramMap.put("live_program_id", "" + CurLiveInfo.getRoomNum());
        Call<JSONObject> call = ApiRequestService.getInstance(context).get("lgoods/query_goods_by_live_program_list", paramMap);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                if (result.isSuccess()) {
                    if (result.getResult() != null) {
                        List<Product> list = JSON.parseArray(result.getResultListStr(), Product.class);
                        page_index = result.getPageIndex();
                        page_count = result.getPageCount();
                        if (list != null) {
                            goodsList.addAll(list);
                        }
                        goodsListAdapter.notifyDataSetChanged();
                        // Example: with page_count 3, loading page 3 switches to PULL_FROM_START
                        // so no fourth page is asked for; page 2 keeps both directions.
                        if (page == page_count) {
                            plvGoods.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        plvGoods.onRefreshComplete();
                    }
                } else {
                    LUtils.sToast(context, result.getMessage());
                    plvGoods.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                LUtils.sToast(context, t);
                plvGoods.onRefreshComplete();
            }
        });
    }

    private void queryOrderList(int page) {
        // Loads orders with status 1 for this room by page, appends them, rebinds the adapter and
        // expands the groups. The header spinner is closed after every response and failure.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("status", "1");
        paramMap.put("live_program_id", "" + CurLiveInfo.getRoomNum());
        paramMap.put("page_index", "" + page);
        Call<JSONObject> call = ApiRequestService.getInstance(context).get("lorder/query_user_order_by_programe_list", paramMap);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                if (result.isSuccess()) {
                    if (result.getResult() != null) {
                        List<UserOrder> list = JSON.parseArray(result.getResultListStr(), UserOrder.class);
                        page_index = result.getPageIndex();
                        page_count = result.getPageCount();
                        if (page == page_count) {
                        }
                        if (list != null) {
                            orderList.addAll(list);
                            orderAdapter.notifyDataSetChanged();
                        } else {
                            orderAdapter.notifyDataSetChanged();
                        }
                        orderListView.setAdapter(orderAdapter);
                        defaultExpandListViewProject();
                    }
                } else {
                    LUtils.sToast(context, result.getMessage());
                }
                orderRefreshView.onHeaderRefreshComplete();
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                LUtils.sToast(context, t);
                orderRefreshView.onHeaderRefreshComplete();
            }
        });
    }

    private void showToastTips(final String str) {
        // Runs on the UI thread so any thread may call it; the previous toast is cancelled so
        // quick calls replace it rather than queue behind it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(LiveActivity.this, str, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }

    /**
     * 展开订单列表
     */
    private void defaultExpandListViewProject() {
        // Expands one group per order, indexes 0 to size - 1, so the items show without tapping.
        int count = orderList.size();
        for (int i = 0; i < count; i++) {
            orderListView.expandGroup(i);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 is handled: result 1001 reloads goods from page 1 and result 1002
        // reloads comments from page 1; other results change nothing.
        if (requestCode == 1000 && resultCode == 1001) {
            goodsList.clear();
            pageIndex = 1;
            queryGoodsList(pageIndex);
        }
        if (requestCode == 1000 && resultCode == 1002) {
            subjectsList.clear();
            pageIndex = 1;
            querySubjectList(pageIndex);
        }
    }

    private void querySubjectList(int page) {
        // Loads 20 comments per page for this program and appends them; the last page narrows
        // pulling to start-only, as for goods.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("page_index", "" + page);
        paramMap.put("page_size", "20");
        paramMap.put("program_id", "" + CurLiveInfo.getRoomNum());
        Call<JSONObject> call = ApiRequestService.getInstance(context).get("lprogram/query_subject_list", paramMap);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                if (result.isSuccess()) {
                    if (result.getResult() != null) {
                        List<Subjects> list = JSON.parseArray(result.getResultListStr(), Subjects.class);
                        page_index = result.getPageIndex();
                        page_count = result.getPageCount();
                        if (list != null) {
                            subjectsList.addAll(list);
                            subjectsListAdapter.notifyDataSetChanged();
                        }
                        plvSubjects.setAdapter(subjectsListAdapter);
                        plvSubjects.onRefreshComplete();
                        if (page == page_count) {
                            plvSubjects.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                } else {
                    LUtils.sToast(context, result.getMessage());
                    plvSubjects.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                LUtils.sToast(context, t);
                plvSubjects.onRefreshComplete();
            }
        });
    }

    public void publishSubject(String title, String content) {
        // Posts a new comment with title and content; on success the input is cleared and the list
        // reloaded from page 1 so the new entry appears. A failure keeps the input text.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("program_id", "" + CurLiveInfo.getRoomNum());
        paramMap.put("content", content);
        paramMap.put("title", title);
        Call<JSONObject> call = ApiRequestService.getInstance(context).post("lprogram/create_subject", paramMap);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                if (result.isSuccess()) {
                    inputSubjectMsgEt.setText(null);
                    pageIndex = 1;
                    subjectsList.clear();
                    subjectsListAdapter.notifyDataSetChanged();
                    querySubjectList(pageIndex);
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

    @OnClick({R.id.create_subject, R.id.confrim_btn, R.id.input_subject_message})
    public void onViewClicked(View view) {
        // Fast repeat taps are ignored. Confirm sends the chat text like the keyboard action; the
        // comment field and create button both open the editor with request code 1000 for a new
        // comment.
        if (!YUtils.isFastDoubleClick())
            switch (view.getId()) {
                case R.id.confrim_btn:
                    if (inputTextMsgDialog == null) {
                        inputTextMsgDialog = new InputTextMsgDialog(LiveActivity.this, R.style.inputdialog, LiveActivity.this);
                    }
                    if (inputMsgEt.getText().toString().length() > 0) {
                        inputTextMsgDialog.sendText(inputMsgEt.getText().toString(), inputMsgEt);
                    }
                    break;
                case R.id.input_subject_message:
                case R.id.create_subject:
                    startActivityForResult(new Intent(context, ReplaySubjectActivity.class)
                            .putExtra("isCreate", true), 1000);
                    break;
            }
    }

    /**
     * 上下架操作
     *
     * @param goodsId
     */
    private void showUpDownGoodsDialog(boolean isUp, final String goodsId, final int position) {
        // isUp picks both the prompt and the action on confirm: upGoods when true, downGoods
        // otherwise. Closing does nothing.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
        normalDialog.setTitle("操作");
        normalDialog.setMessage(isUp ? "确定上架该商品？" : "确定下架该商品?");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isUp) upGoods(goodsId, position);
                        else downGoods(goodsId, position);
                    }
                });
        normalDialog.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }

                });
        // 显示
        normalDialog.show();
    }


    private void upGoods(String goodsId, final int pos) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("goods_id", goodsId);
        Call<JSONObject> call = ApiRequestService.getInstance(context).post("lgoods/up_goods", paramMap);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                // On success only the local row changes, to status 0, without reloading the list.
                if (result.isSuccess()) {
                    LUtils.sToast(context, result.getMessage());
                    goodsList.get(pos).setStatus(0);
                    goodsListAdapter.notifyDataSetChanged();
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

    private void downGoods(String goodsId, final int pos) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("goods_id", goodsId);
        Call<JSONObject> call = ApiRequestService.getInstance(context).post("lgoods/down_goods", paramMap);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                // On success the row is set to status 1, then the list is cleared and reloaded
                // from page 1 with the status 0 filter.
                if (result.isSuccess()) {
                    LUtils.sToast(context, result.getMessage());
                    goodsList.get(pos).setStatus(1);
                    goodsListAdapter.notifyDataSetChanged();
                    goodsList.clear();
                    pageIndex = 1;
                    queryGoodsList(pageIndex);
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

    private boolean filterData(String filterStr) {
        // Returns true only when a non-empty filter matched at least one member.
        boolean isExist = false;
        // A null filter returns false and leaves the shown list as it is.
        if (filterStr == null) {
            return isExist;

        }
        // An empty filter copies every member. Otherwise a member matches on a lower-case
        // substring, on a prefix of the name's pinyin, or on a case-sensitive substring; a member
        // without a name is matched on its id, as its row shows. The result is sorted by pinyin
        // and shown in place of the full list until the filter is empty again.
        if (TextUtils.isEmpty(filterStr)) {
            filterDataList.clear();
            filterDataList.addAll(mMemberList);
        } else {
            filterDataList.clear();
            for (MemberInfo sortModel : mMemberList) {
                String name = TextUtils.isEmpty(sortModel.getUserName()) ? sortModel.getUserId() : sortModel.getUserName();
                if (name.toLowerCase().indexOf(filterStr) != -1
                        || characterParser.getPinyin(name).toLowerCase().startsWith(filterStr.toString())
                        || (sortModel.getUserName() != null && sortModel.getUserName().indexOf(filterStr) != -1)) {
                    filterDataList.add(sortModel);
                    isExist = true;
                }
            }
        }
        Collections.sort(filterDataList, pinyinComparator);
        // A fresh adapter replaces requestAdapter, so later member callbacks notify the new one.
        // With an empty filter it wraps mMemberList itself and sees later changes; a non-empty
        // filter shows a copy, so members added afterwards appear only after the next text change.
        plv.setAdapter(requestAdapter = new MembersRequestAdapter(context, R.layout.members_item_layout, TextUtils.isEmpty(filterStr) ? mMemberList : new ArrayList<>(filterDataList), this));
        return isExist;
    }

    public void setMsgUnread(long unReadSum) {
        // Zero or negative counts hide the badge and reset its text to 0; positive counts show the
        // number.
        if (unReadSum <= 0) {
            unreadTv.setText("0");
            unreadTv.setVisibility(View.GONE);
        } else {
            unreadTv.setText(unReadSum + "");
            unreadTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the daemon clock timer once a second; the seconds count rises for every role, but
     * only the host's ticks are posted to the main-thread handler.
     */
    private class VideoTimerTask extends TimerTask {
        public void run() {
            SxbLog.i(TAG, "timeTask ");
            mSecond++;
            if (1 == MySelfInfo.getInstance().getIdStatus()) {
                mHandler.sendEmptyMessage(UPDATE_WALL_TIME_TIMER_TASK);
            }
        }
    }

    /**
     * Runs every 10 s on its own timer thread and calls updateViewerLike, which does nothing
     * unless the signed-in user is the host.
     */
    private class HeartBeatTask extends TimerTask {
        public void run() {
            String host = LiveActivity.this.backGroundId;
            SxbLog.i(TAG, "HeartBeatTask " + host);
            LiveActivity.this.updateViewerLike();
        }
    }

}
