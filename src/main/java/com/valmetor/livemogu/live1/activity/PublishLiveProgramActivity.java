/*
 * Lets a user create a new live program, or view and edit an existing one, and submit it to the
 * server. onCreate reads the "edit" and "id" extras and starts the user-info, type-list and, for a
 * nonzero id, program queries, whose callbacks fill the form through setView. Cover pictures pass
 * camera or album, then UCrop, then uploadFiles and uploadQiniu; videos take the same two-step
 * upload with a thumbnail. bUploading, tempFile and videoUploadFile carry that state until a
 * publish click reads the file ids and calls updateLiveProgram for an existing id or
 * createLiveProgram otherwise, while isChange and contentHasChange guard leaving with unsaved
 * edits.
 */
package com.valmetor.livemogu.live1.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.drarolix.application.MyApplication;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.drarolix.smallvideo.camera.CameraActivity;
import com.drarolix.util.FileUtils;
import com.drarolix.util.YUtils;
import com.drarolix.util.string.StringUtil;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.model.LiveProgram;
import com.valmetor.livemogu.live1.model.LiveType;
import com.valmetor.livemogu.live1.model.UserInfo;
import com.valmetor.livemogu.live1.model.WeekSet;
import com.valmetor.livemogu.live1.utils.GetPathFromUri;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.model.FileBean;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.LocationHelper;
import com.tencent.qcloud.suixinbo.presenters.viewinface.LocationView;
import com.tencent.qcloud.suixinbo.utils.UIUtils;
import com.tencent.qcloud.suixinbo.views.LiveActivity;
import com.tencent.qcloud.suixinbo.views.customviews.BaseActivity;
import com.tencent.qcloud.suixinbo.views.customviews.CustomSwitch;
import com.tencent.qcloud.suixinbo.views.customviews.SpeedTestDialog;
import com.view.wheelview.DoubleTimePopupWindow;
import com.view.wheelview.LiveProgramTypePopupWindow;
import com.view.wheelview.TimePopupWindow;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for location updates, the single date-time picker and the type popup,
 * so each popup result arrives in one of the overridden callbacks below and is routed by fields
 * such as isStartTime.
 */
public class PublishLiveProgramActivity extends BaseActivity implements LocationView,
		TimePopupWindow.OnTimeSelectListener, LiveProgramTypePopupWindow.OnTypeSelectListener {
	private static final String TAG = PublishLiveProgramActivity.class.getSimpleName();
	private static final int CAPTURE_IMAGE_CAMERA = 100; // 表示调用照相机拍照
	private static final int IMAGE_STORE = 200; // 表示从相册选择照片
	private static final int CROP_CHOOSE = 10; // 表示裁剪图片

	/**
	 * The bound view fields are filled by ButterKnife.bind in onCreate; they are null before that
	 * call.
	 */
	@Bind(R.id.live_desc)
	EditText liveDesc;
	@Bind(R.id.cover)
	ImageView cover;
	@Bind(R.id.live_type_tv)
	TextView liveTypeTv;
	@Bind(R.id.platform_rate_tv)
	TextView platformRateTv;
	@Bind(R.id.publish_rtmp_url_tv)
	TextView publishRtmpUrlTv;
	@Bind(R.id.btn_cancel)
	TextView btnCancel;
	@Bind(R.id.btn_publish)
	TextView btnPublish;
	@Bind(R.id.title_tv)
	TextView titleTopTv;
	@Bind(R.id.plan_end_time_tv)
	TextView planEndTimeTv;
	@Bind(R.id.plan_start_time_tv)
	TextView planStartTimeTv;
	@Bind(R.id.exchange_rate_et)
	EditText exchangeRateEt;
	@Bind(R.id.excise_rate_et)
	EditText exciseRateEt;
	@Bind(R.id.max_viewer_number_et)
	EditText maxViewerNumberEt;
	@Bind(R.id.postal_rate_et)
	EditText postalRateEt;
	@Bind(R.id.area_money_et)
	EditText areaMoneyEt;
	@Bind(R.id.server_rate_et)
	EditText serverRateEt;
	@Bind(R.id.live_title)
	EditText liveTitle;

	@Bind(R.id.location_rl)
	RelativeLayout locationRl;

	@Bind(R.id.time1_tv)
	TextView time1Tv;
	@Bind(R.id.time2_tv)
	TextView time2Tv;
	@Bind(R.id.time3_tv)
	TextView time3Tv;
	@Bind(R.id.time4_tv)
	TextView time4Tv;
	@Bind(R.id.time5_tv)
	TextView time5Tv;
	@Bind(R.id.time6_tv)
	TextView time6Tv;
	@Bind(R.id.time7_tv)
	TextView time7Tv;
	/**
	 * 定期
	 */
	@Bind(R.id.dingqi_btn)
	Button dingqiBtn;
	/**
	 * 不定期
	 */
	@Bind(R.id.undingqi_btn)
	Button unDingqiBtn;

	@Bind(R.id.plan_end_time_ll)
	LinearLayout planEndTimeLL;
	@Bind(R.id.plan_start_time_ll)
	LinearLayout planStartTimeLL;
	@Bind(R.id.week_ll)
	LinearLayout weekLl;
	@Bind(R.id.time_ll)
	LinearLayout timeLl;

	/**
	 * Built once by initPhotoDialog and reused; the cover click shows it.
	 */
	private Dialog mPicChsDialog;

	private TextView tvLBS;
	private TextView tvPicTip;
	/**
	 * Looked up on the same live_title id as liveTitle, so both fields point to one EditText;
	 * publish, setView and the change check use this one.
	 */
	private EditText tvTitle;
	/**
	 * The location switch; its checked state decides in onLocationChanged whether a fix is stored
	 * or the shared location is reset.
	 */
	private CustomSwitch btnLBS;
	private LocationHelper mLocationHelper;
	private ProgressDialog progressDialog;

	/**
	 * Set true when a cropped cover starts uploading and back to false on completion or any
	 * failure; while true, the publish click only shows a wait toast.
	 */
	private boolean bUploading = false;
	/**
	 * Result of checkPublishPermission at creation, refreshed when request 2 returns; getPicFrom
	 * refuses both picture sources while it is false.
	 */
	private boolean bPermission = false;
	private int uploadPercent = 0;
	private ArrayList<FileBean> successFiles = new ArrayList<>();
	private File videoFile;
	/**
	 * Server descriptor for the current video upload; its fileid becomes video_id on publish and
	 * its success flag is read in the count-2 completion.
	 */
	private FileBean videoUploadFile;
	/**
	 * Descriptor for the latest cover or video-thumbnail upload; a later upload replaces it, so
	 * publish sends the last one's fileid as image_id.
	 */
	private FileBean tempFile;
	private TimePopupWindow timePopupWindow;
	/**
	 * Set by the start or end row click before the shared TimePopupWindow result arrives;
	 * onTimeSelect and onTimeClear write to the field it names.
	 */
	private boolean isStartTime = true;
	/**
	 * Gates every onClick case and the type popup; when false at a setView call, the form is
	 * locked.
	 */
	private boolean canEdit = false;
	private boolean isEdit = false;
	private LiveProgram liveProgram;
	/**
	 * 0 means a new program: publish creates instead of updating, and the video flows always make
	 * a thumbnail.
	 */
	private int programId = 0;
	private List<LiveType> liveTypes;
	/**
	 * Type picked in the popup; when null, publish falls back to the loaded program's type.
	 */
	private LiveType selectLiveType;
	private DoubleTimePopupWindow doubleTimePopupWindow;
	/**
	 * Hours for each weekly row, created on the first tap of that row and then edited in place by
	 * the picker.
	 */
	private WeekSet week1;
	private WeekSet week2;
	private WeekSet week3;
	private WeekSet week4;
	private WeekSet week5;
	private WeekSet week6;
	private WeekSet week7;
	/**
	 * Selects which schedule rows switchDingqiLayout shows; it starts true to match the button
	 * preselected in onCreate.
	 */
	private boolean dingqi = true;
	/**
	 * Set by any picker, type choice or upload and cleared when the server accepts a save;
	 * onBackPressed asks before leaving while it is set.
	 */
	private boolean isChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_program);
		ButterKnife.bind(this);

		// A missing "edit" extra keeps the current false; a missing "id" gives 0, which below
		// forces editing on for a new program.
		canEdit = getIntent().getBooleanExtra("edit", canEdit);
		programId = getIntent().getIntExtra("id", 0);
		mLocationHelper = new LocationHelper(this);
		// getUserInfo, queryLiveTypeList and queryProgram all run asynchronously, so the form
		// shows before their callbacks fill it, and liveTypes and liveProgram stay null until
		// then.
		getUserInfo();
		dingqiBtn.setSelected(true);
		progressDialog = new ProgressDialog(this);
		tvTitle = (EditText) findViewById(R.id.live_title);
		tvPicTip = (TextView) findViewById(R.id.tv_pic_tip);

		tvLBS = (TextView) findViewById(R.id.address);
		btnLBS = (CustomSwitch) findViewById(R.id.btn_lbs);

		// This listener replaces the one ButterKnife.bind set on type_ll above. The popup opens
		// only after the type list has loaded and while editing is allowed.
		findViewById(R.id.type_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (canEdit && liveTypes != null) {
					LiveProgramTypePopupWindow typePopupWindow = new LiveProgramTypePopupWindow(context, liveTypes);
					typePopupWindow.setOnTypeSelectListener(PublishLiveProgramActivity.this);
					typePopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
				}
			}
		});
		// Entering the room needs a loaded program whose live status is 7; otherwise only a toast
		// is shown.
		findViewById(R.id.ic_enter_room).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (liveProgram != null && liveProgram.getLive_status() == 7) {
					Intent intent = new Intent(context, LiveActivity.class);
					// The play URL is read from the "hdl_play_url" key of the program's config
					// JSON. If the config is null, empty or no JSON object, the extra is left off.
					if (liveProgram != null && !TextUtils.isEmpty(liveProgram.getCurrent_config__data_json())) {
						try {
							intent.putExtra(
									"url",
									JSON.parseObject(liveProgram.getCurrent_config__data_json()).getString("hdl_play_url"));
						} catch (com.alibaba.fastjson.JSONException e) {
						}
					}
					// The shared MySelfInfo and CurLiveInfo singletons are set from the program,
					// including the "c_"-prefixed config id, just before LiveActivity starts;
					// finish then takes this screen off the back stack.
					MySelfInfo.getInstance().setIdStatus(1);
					MySelfInfo.getInstance().setJoinRoomWay(true);
					MySelfInfo.getInstance().setMyRoomNum(liveProgram.getId());
					CurLiveInfo.setTitle(liveProgram.getName());
					CurLiveInfo.setHostID(liveProgram.getHost__imusername());
					CurLiveInfo.setHostName(liveProgram.getHost__realname());
					CurLiveInfo.setHostAvatar(liveProgram.getHost__icon_url());
					CurLiveInfo.setRoomNum(liveProgram.getId());
					CurLiveInfo.setTim("c_" + liveProgram.getCurrent_config_id());
					intent.putExtra("isLive", true);
					startActivity(intent);
					finish();

				} else {
					YUtils.showToast(context, "直播未开始");
				}
			}
		});
		// With a nonzero id the program is fetched and canEdit keeps its extra value; with id 0 it
		// becomes true so a blank form is editable.
		queryLiveTypeList();
		if (programId != 0) {
			queryProgram(programId);
		} else {
			canEdit = true;
		}
		initPhotoDialog();
		// Requests any missing permissions now; a false result is refreshed later by
		// onRequestPermissionsResult.
		bPermission = checkPublishPermission();
	}

	@Override
	protected void onDestroy() {
		// The location helper is shut down before super.onDestroy, while the activity is still
		// intact.
		mLocationHelper.onDestroy();
		super.onDestroy();
	}

	/**
	 * Builds the bottom-anchored picture chooser; a second call does nothing. Only the camera,
	 * album and cancel entries stay visible, since the video, local-video and delete entries and
	 * their dividers are set to GONE, though listeners are still attached to them.
	 */
	private void initPhotoDialog() {
		if (mPicChsDialog == null) {
			mPicChsDialog = new Dialog(this, R.style.floag_dialog);
			mPicChsDialog.setContentView(R.layout.pic_choose);
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			Window dlgwin = mPicChsDialog.getWindow();
			WindowManager.LayoutParams lp = dlgwin.getAttributes();
			dlgwin.setGravity(Gravity.BOTTOM);
			// The dialog window takes the display width so the bottom sheet spans the screen.
			lp.width = display.getWidth(); // 设置宽度
			mPicChsDialog.getWindow().setAttributes(lp);

			TextView camera = (TextView) mPicChsDialog.findViewById(R.id.chos_camera);
			TextView picLib = (TextView) mPicChsDialog.findViewById(R.id.pic_lib);
			TextView videoLib = (TextView) mPicChsDialog.findViewById(R.id.chos_video);
			videoLib.setVisibility(View.GONE);
			TextView localvideoLib = (TextView) mPicChsDialog.findViewById(R.id.chos_localvideo);
			localvideoLib.setVisibility(View.GONE);
			TextView cancel = (TextView) mPicChsDialog.findViewById(R.id.btn_cancel);
			TextView deleteTv = (TextView) mPicChsDialog.findViewById(R.id.delete_video);
			deleteTv.setVisibility(View.GONE);
			mPicChsDialog.findViewById(R.id.dv2).setVisibility(View.GONE);
			mPicChsDialog.findViewById(R.id.dv3).setVisibility(View.GONE);
			mPicChsDialog.findViewById(R.id.dv4).setVisibility(View.GONE);
			videoLib.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CameraActivity.launchForPhoto(PublishLiveProgramActivity.this);
					mPicChsDialog.dismiss();
				}
			});
			localvideoLib.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					//判断当前系统是否为安卓SDK4.4之前的版本
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
						intent.setAction(Intent.ACTION_GET_CONTENT);
						intent.setType("video/*");
					} else {
						intent.setAction(Intent.ACTION_OPEN_DOCUMENT);//Intent.ACTION_OPEN_DOCUMENT是安卓SDK4.4新增的意图
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.setType("video/*");
					}
					// Request code 0 routes the picked file to the local-video branch of
					// onActivityResult.
					startActivityForResult(Intent.createChooser(intent, "选择要导入的视频"), 0);
					mPicChsDialog.dismiss();
				}
			});

			camera.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					getPicFrom(CAPTURE_IMAGE_CAMERA);
					mPicChsDialog.dismiss();
				}
			});
			deleteTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					deleteVideo();
					mPicChsDialog.dismiss();
				}
			});
			picLib.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					getPicFrom(IMAGE_STORE);
					mPicChsDialog.dismiss();
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mPicChsDialog.dismiss();
				}
			});
		}
	}

	private Uri fileUri;

	/**
	 * By operator precedence the refusal test reads "no general permission, or camera chosen
	 * without camera permission", so the album needs only bPermission. For the camera, fileUri
	 * names an empty file passed as the capture output; for the album, fileUri is prepared but the
	 * chosen image's own path is cropped instead.
	 */
	private void getPicFrom(int type) {
		if (!bPermission || type == CAPTURE_IMAGE_CAMERA && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			Toast.makeText(this, getString(R.string.tip_no_permission), Toast.LENGTH_SHORT).show();
		} else {
			switch (type) {
				case CAPTURE_IMAGE_CAMERA: {
					fileUri = createCoverUri("", false);
					Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					startActivityForResult(intent_photo, CAPTURE_IMAGE_CAMERA);
					break;
				}
				case IMAGE_STORE: {
					fileUri = createCoverUri("_select", false);
					Intent intent_album = new Intent(Intent.ACTION_GET_CONTENT);
					intent_album.setType("image/*");
					startActivityForResult(intent_album, IMAGE_STORE);
					break;
				}
			}
		}
	}

	/**
	 * Below Android M it returns true without asking. Otherwise it collects the storage, camera
	 * and phone-state permissions not yet granted, requests them together under code 2 and returns
	 * false; it returns true only when none are missing.
	 */
	private boolean checkPublishPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			List<String> permissions = new ArrayList<>();
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}

			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.CAMERA);
			}
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.READ_PHONE_STATE);
			}
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			}
			if (permissions.size() != 0) {
				ActivityCompat.requestPermissions(this,
						permissions.toArray(new String[0]),
						2);
				return false;
			}
		}

		return true;
	}

	/**
	 * Builds a file named from the session id plus the suffix, so "_crop" gives <session>_crop.jpg
	 * in the external storage root, and recreates it empty each time. bCrop true returns a plain
	 * file Uri for UCrop's output, false goes through UIUtils.getUriFromFile. An IOException is
	 * only printed and the Uri is still returned.
	 */
	private Uri createCoverUri(String type, boolean bCrop) {
		String filename = MyApplication.getHolder().getSessionId() + type + ".jpg";
		File outputImage = new File(Environment.getExternalStorageDirectory(), filename);
		try {
			if (outputImage.exists()) {
				outputImage.delete();
			}
			outputImage.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bCrop ? Uri.fromFile(outputImage) : UIUtils.getUriFromFile(this, outputImage);
	}

	/**
	 * Handles several sources in one pass: request 0 with data is a local video, RESULT_FIRST_USER
	 * carries a picture path to crop, RESULT_OK is dispatched by request code, a crop error is
	 * read and dropped, and any other result code goes to onCaptureSmallVideoResult.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {

		// A picked video is accepted only if its path resolves to an existing, non-empty file; an
		// empty file is deleted.
		if (requestCode == 0 && data != null) {
			String video = GetPathFromUri.getPath(PublishLiveProgramActivity.this, data.getData());
			Log.i(TAG, "Select file: " + video);
			if (video != null && !"".equals(video)) {
				if (TextUtils.isEmpty(video)) {
					return;
				}
				videoFile = new File(video);
				if (videoFile == null || !videoFile.exists()) {
					return;
				}
				if (videoFile.length() <= 0) {
					videoFile.delete();
					return;
				}
				// The limit is 1024*1024*180 = 188,743,680 bytes; a larger file gets a toast and
				// no upload.
				if (videoFile.length() > 1024 * 1024 * 180) {
					Toast.makeText(context, "视频文件不能大于180MB", Toast.LENGTH_LONG).show();
					return;
				}
				final String videoPath = videoFile.getPath();
				progressDialog.setMessage("上传……");
				progressDialog.show();
				isChange = true;
				// The video goes up with count 2, pairing it with a cover, and the progress dialog
				// closes only once both halves succeed in uploadQiniu.
				uploadFiles(videoPath, 2, true);
				// A program that already has a stored cover skips the thumbnail, and uploadQiniu
				// then counts that stored cover as the pair's image.
				if (liveProgram == null || programId == 0 || liveProgram.getImage__fileurl() == null) {
					new Thread(new Runnable() {
						@Override
						public void run() {

							// Frame extraction, saving and the upload request run on a worker
							// thread; only setting the bitmap on the cover is posted back to the
							// UI thread.
							final Bitmap MiniBitmap = YUtils.getVideoThumb(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
							String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
							String thumbImgPath = FileUtils.saveBitmap(MiniBitmap, fileName, PublishLiveProgramActivity.this);
							uploadFiles(thumbImgPath, 2, false);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									cover.setImageBitmap(MiniBitmap);
								}
							});
						}
					}).start();
				}
			}
		}
		// A path in the "picture" extra is cropped like a camera shot; returning here skips the
		// result-code branches below.
		if (resultCode == RESULT_FIRST_USER) {
			String picture = data.getStringExtra("picture");
			if (picture != null) {
				isChange = true;
				File file = new File(picture);
				startPhotoZoom(UIUtils.getUriFromFile(this, file));
				return;
			}
		}

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case CROP_CHOOSE: {
					tvPicTip.setVisibility(View.GONE);
					cover.setImageBitmap(null);
					cover.setImageURI(cropUri);
					isChange = true;
					bUploading = true;
					uploadFiles(cropUri.getPath(), 1, false);
					break;
				}
				// The camera wrote into the fileUri set by getPicFrom, so that Uri is cropped
				// directly.
				case CAPTURE_IMAGE_CAMERA: {
					isChange = true;
					startPhotoZoom(fileUri);
					break;
				}
				// The album result is resolved to a file path and cropped; a Uri that gives no
				// path is ignored.
				case IMAGE_STORE: {
					String path = UIUtils.getPath(this, data.getData());
					if (path != null) {
						File file = new File(path);
						startPhotoZoom(UIUtils.getUriFromFile(this, file));
					}
					break;
				}
				/**
				   单图回调
				 */
				case UCrop.REQUEST_CROP: {
					// UCrop's output is shown and uploaded by handleCropResult.
					handleCropResult(data);
					break;
				}
			}
		} else if (resultCode == UCrop.RESULT_ERROR) {
			// The crop error is read but not reported; the cover stays as it was.
			final Throwable cropError = UCrop.getError(data);
		} else {
			// Any result code other than OK, the crop error and RESULT_FIRST_USER, including a
			// cancel, reaches the small-video handler, which ignores null data and an empty
			// "video" extra.
			onCaptureSmallVideoResult(data);
		}
	}

	private Uri cropUri;

	/**
	 * Follows the same checks and paired upload as the local-video branch of onActivityResult, but
	 * takes the path from the "video" extra and applies no size limit.
	 */
	public void onCaptureSmallVideoResult(Intent data) {
		if (data != null) {
			String video = data.getStringExtra("video");
			if (TextUtils.isEmpty(video)) {
				return;
			}
			videoFile = new File(video);
			if (videoFile == null || !videoFile.exists()) {
				return;
			}
			if (videoFile.length() <= 0) {
				videoFile.delete();
				return;
			}
			final String videoPath = videoFile.getPath();
			progressDialog.setMessage("上传……");
			progressDialog.show();
			isChange = true;
			uploadFiles(videoPath, 2, true);
			if (liveProgram == null || programId == 0 || liveProgram.getImage__fileurl() == null) {
				new Thread(new Runnable() {
					@Override
					public void run() {

						final Bitmap MiniBitmap = YUtils.getVideoThumb(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
						String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
						String thumbImgPath = FileUtils.saveBitmap(MiniBitmap, fileName, PublishLiveProgramActivity.this);
						uploadFiles(thumbImgPath, 2, false);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								cover.setImageBitmap(MiniBitmap);
							}
						});
					}
				}).start();
			}
		}
	}


	/**
	 * Starts UCrop from the given source into a fresh <session>_crop.jpg as JPEG; the result
	 * returns to onActivityResult under UCrop.REQUEST_CROP.
	 */
	public void startPhotoZoom(Uri uri) {
		UCrop.Options options = new UCrop.Options();
		options.setCompressionFormat(Bitmap.CompressFormat.JPEG);

		UCrop.of(uri, createCoverUri("_crop", true))
				.withOptions(options)
				.start(this);

	}

	/**
	 * Shows the cropped file at once and uploads it alone with count 1. Clearing the bitmap first
	 * makes the ImageView reload even though the crop file, and so the Uri, keeps the same name
	 * from one crop to the next.
	 */
	private void handleCropResult(@NonNull Intent result) {
		final Uri resultUri = UCrop.getOutput(result);
		tvPicTip.setVisibility(View.GONE);
		cover.setImageBitmap(null);
		cover.setImageURI(resultUri);
		bUploading = true;
		isChange = true;
		uploadFiles(resultUri.getPath(), 1, false);
	}


	/**
	 * Code 0 is a successful fix: the address is shown and lat, lon and address are stored in
	 * CurLiveInfo; any other code shows the failure text. With the switch off, the stored location
	 * is reset to 0, 0 and an empty address.
	 */
	@Override
	public void onLocationChanged(int code, double lat, double lon, String address) {
		if (btnLBS.getChecked()) {
			if (code == 0) {
				tvLBS.setText(address);
				CurLiveInfo.setLat1(lat);
				CurLiveInfo.setLong1(lon);
				CurLiveInfo.setAddress(address);
			} else {
				tvLBS.setText(getString(R.string.text_live_lbs_fail));
			}
		} else {
			CurLiveInfo.setLat1(0);
			CurLiveInfo.setLong1(0);
			CurLiveInfo.setAddress("");
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1:
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				}
				break;
			case 2:
				// The results are logged. bPermission becomes true for request 2 once storage is
				// granted; the camera's own answer is read when the camera is picked.
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						Log.d(TAG, "request permission failed: " + permissions[i]);
					} else {
						Log.d(TAG, "request permission success: " + permissions[i]);
					}
				}
				bPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
				break;
			default:
				break;
		}
	}

	/**
	 * Posts the form as string parameters: LUtils.checkStr is applied to each optional value, name
	 * goes in as is, and desc is left out when empty. On success with a result, the new program is
	 * parsed, isChange cleared and the screen closed. The single caller passes null for tag_list
	 * and area_id.
	 */
	private void createLiveProgram(String name, String plan_start_time, String plan_end_time,
								   String postal_rate, String server_rate, String tag_list,
								   String area_id, String desc, String exchange_rate, String excise_rate,
								   String image_id, String video_id, String livetype_id,
								   String max_viewer_number, String area_money) {
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("area_id", LUtils.checkStr(area_id));
		paramMap.put("name", name);
		if (!TextUtils.isEmpty(desc)) {
			paramMap.put("desc", desc);
		}
		paramMap.put("livetype_id", LUtils.checkStr(livetype_id));
		paramMap.put("image_id", LUtils.checkStr(image_id));
		paramMap.put("video_id", LUtils.checkStr(video_id));
		paramMap.put("exchange_rate", LUtils.checkStr(exchange_rate));
		paramMap.put("excise_rate", LUtils.checkStr(excise_rate));
		paramMap.put("max_viewer_number", LUtils.checkStr(max_viewer_number));
		paramMap.put("postal_rate", LUtils.checkStr(postal_rate));
		paramMap.put("server_rate", LUtils.checkStr(server_rate));
		paramMap.put("area_money", LUtils.checkStr(area_money));
		paramMap.put("tag_list", LUtils.checkStr(tag_list));
		paramMap.put("plan_start_time", LUtils.checkStr(plan_start_time));
		paramMap.put("plan_end_time", LUtils.checkStr(plan_end_time));
		Call<JSONObject> call = ApiRequestService.getInstance(context).post("lprogram/create_live_program", paramMap);
		call.enqueue(new Callback<JSONObject>() {
			@Override
			public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
				JSONObject responseBody = response.body();
				HttpResult result = new HttpResult(responseBody);
				if (result.isSuccess()) {
					LUtils.sToast(context, result.getMessage());
					if (result.getResult() != null) {
						isChange = false;
						liveProgram = JSON.parseObject(result.getResultStr(), LiveProgram.class);
						setView(liveProgram);
						finish();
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
	 * Sends the same parameters as create plus the program id and the user's id as store_name, and
	 * notes whether any of the four rates changed so a successful save can open the goods list.
	 */
	private void updateLiveProgram(final int live_program_id, String name, String plan_start_time, String plan_end_time,
								   String postal_rate, String server_rate, String tag_list,
								   String area_id, String desc, String exchange_rate, String excise_rate, String image_id,
								   String video_id, String livetype_id, String max_viewer_number, String area_money) {
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("live_program_id", live_program_id + "");
		paramMap.put("area_id", LUtils.checkStr(area_id));
		paramMap.put("name", name);
		if (!TextUtils.isEmpty(desc)) {
			paramMap.put("desc", desc);
		}
		paramMap.put("livetype_id", LUtils.checkStr(livetype_id));
		paramMap.put("image_id", LUtils.checkStr(image_id));
		paramMap.put("video_id", LUtils.checkStr(video_id));
		paramMap.put("exchange_rate", LUtils.checkStr(exchange_rate));
		paramMap.put("excise_rate", LUtils.checkStr(excise_rate));
		paramMap.put("postal_rate", LUtils.checkStr(postal_rate));
		paramMap.put("server_rate", LUtils.checkStr(server_rate));
		paramMap.put("max_viewer_number", LUtils.checkStr(max_viewer_number));
		paramMap.put("tag_list", LUtils.checkStr(tag_list));
		paramMap.put("area_money", LUtils.checkStr(area_money));
		paramMap.put("plan_start_time", LUtils.checkStr(plan_start_time));
		paramMap.put("plan_end_time", LUtils.checkStr(plan_end_time));
		paramMap.put("store_name", MySelfInfo.getInstance().getUid());
		boolean rateChange = false;
		if (programId != 0 && liveProgram != null) {
			// Each stored rate is turned into text and compared with the submitted text, and the
			// first mismatch sets the flag; a stored 0.1 reads "0.1", so "0.10" counts as changed
			// if checkStr leaves it as typed.
			if (!(liveProgram.getExchange_rate() + "").equals(LUtils.checkStr(exchange_rate))) {
				rateChange = true;
			} else if (!(liveProgram.getExcise_rate() + "").equals(LUtils.checkStr(excise_rate))) {
				rateChange = true;
			} else if (!(liveProgram.getPostal_rate() + "").equals(LUtils.checkStr(postal_rate))) {
				rateChange = true;
			} else if (!(liveProgram.getServer_rate() + "").equals(LUtils.checkStr(server_rate))) {
				rateChange = true;
			}
		}
		Call<JSONObject> call = ApiRequestService.getInstance(context).post("lprogram/update_live_program", paramMap);
		final boolean finalRateChange = rateChange;
		call.enqueue(new Callback<JSONObject>() {
			@Override
			public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
				JSONObject responseBody = response.body();
				HttpResult result = new HttpResult(responseBody);
				// On success with a result, editing is switched off and setView locks the form; if
				// a rate changed and the program has goods, the goods list opens before this
				// screen closes.
				if (result.isSuccess()) {
					isChange = false;
					LUtils.sToast(context, result.getMessage());
					if (result.getResult() != null) {
						liveProgram = JSON.parseObject(result.getResultStr(), LiveProgram.class);
						canEdit = false;
						setView(liveProgram);
						LUtils.sToast(context, result.getMessage());
						if (finalRateChange && liveProgram.isHas_goods()) {
							startActivity(new Intent(context, LiveprogramGoodsListActivity.class).putExtra("liveProgramId", live_program_id));
						}
						finish();
					} else {
						// A success with no result keeps the screen open: the typed values are
						// copied into liveProgram so later comparisons use them, empty rate text
						// becomes 0, and editing stays on. Non-numeric rate text makes
						// Float.valueOf throw.
						liveProgram.setArea_money(areaMoneyEt.getText().toString());
						liveProgram.setDesc(liveDesc.getText().toString());
						liveProgram.setPlan_start_time(planStartTimeTv.getText().toString());
						liveProgram.setPlan_end_time(planEndTimeTv.getText().toString());
						if (TextUtils.isEmpty(postalRateEt.getText().toString())) {
							liveProgram.setPostal_rate(0);
						} else {
							liveProgram.setPostal_rate(Float.valueOf(postalRateEt.getText().toString()));
						}
						if (TextUtils.isEmpty(exchangeRateEt.getText().toString())) {
							liveProgram.setExchange_rate(0);
						} else {
							liveProgram.setExchange_rate(Float.valueOf(exchangeRateEt.getText().toString()));
						}
						if (TextUtils.isEmpty(exciseRateEt.getText().toString())) {
							liveProgram.setExcise_rate(0);
						} else {
							liveProgram.setExcise_rate(Float.valueOf(exciseRateEt.getText().toString()));
						}
						if (TextUtils.isEmpty(serverRateEt.getText().toString())) {
							liveProgram.setServer_rate(0);
						} else {
							liveProgram.setServer_rate(Float.valueOf(serverRateEt.getText().toString()));
						}

						if (selectLiveType != null) {
							liveProgram.setLivetype_id(selectLiveType.getId());
							liveProgram.setLivetype__name(selectLiveType.getName());
						}
						canEdit = true;
						setView(liveProgram);
						LUtils.sToast(context, result.getMessage());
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
	 * First asks the server for an upload target, then hands the file and the returned descriptor
	 * to uploadQiniu; uploadCount (1 for a lone cover, 2 for a video and its cover) passes through
	 * unchanged. The extension after the last dot, lower-cased, is sent as filetype, e.g.
	 * "/x/clip.MP4" gives "mp4", and a path with no dot sends "png". Any failure shows a toast and
	 * clears bUploading.
	 */
	private void uploadFiles(final String path, final int uploadCount, final boolean isVideo) {
		String fileType = "png";
		int lastDot = path.lastIndexOf('.');
		if (lastDot != -1) {
			fileType = path.substring(lastDot + 1).toLowerCase();
		}
		final String fileName = StringUtil.getFileNameFromPath(path);
		final Map<String, String> paramMap = new HashMap<>();
		paramMap.put("filetype", fileType);
		paramMap.put("access_type", "public");
		paramMap.put("filename", fileName);
		Call<JSONObject> uploadResultCall = ApiRequestService.getInstance(context).post("nf/get_upload_files_url", paramMap);
		uploadResultCall.enqueue(new Callback<JSONObject>() {
			@Override
			public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
				HttpResult result = new HttpResult(response.body());

				if (result != null && result.isSuccess()) {
					// Video descriptors go to videoUploadFile and images to tempFile, which are
					// the fields publish and the completion handler read.
					if (isVideo) {
						videoUploadFile = JSON.parseObject(result.getResultStr(), FileBean.class);
						if (videoUploadFile != null) {
							File file = new File(path);
							uploadQiniu(file, videoUploadFile, uploadCount, isVideo);
						} else {
							LUtils.sToast(context, "上传失败");
							bUploading = false;
						}
					} else {
						tempFile = JSON.parseObject(result.getResultStr(), FileBean.class);
						if (tempFile != null) {
							File file = new File(path);
							uploadQiniu(file, tempFile, uploadCount, isVideo);
						} else {
							LUtils.sToast(context, "上传失败");
							bUploading = false;
						}
					}
				} else {
					LUtils.sToast(context, "上传失败");
					bUploading = false;
				}
			}

			@Override
			public void onFailure(Call<JSONObject> call, Throwable t) {
				LUtils.sToast(context, "上传失败");
				bUploading = false;
			}
		});
	}

	/**
	 * Uploads the file to Qiniu storage using the key and token from the server descriptor. The
	 * completion handler logs a text for the status code, then on 200 marks the matching
	 * descriptor uploaded. Any other status clears bUploading and closes the progress dialog, and
	 * a missing info closes only the dialog.
	 */
	private void uploadQiniu(File file, FileBean fileBean, final int count, final boolean isVideo) {
		UploadManager uploadManager = new UploadManager();
		FileBean.ParamsBean paramsBean = fileBean.getParams();
		String key = paramsBean.getKey();
		String token = paramsBean.getToken();
		uploadManager.put(file, key, token,
				new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info, JSONObject res) {
						Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
						if (info != null) {
							int code = info.statusCode;
							switch (code) {
								case 200:
									Log.i("qiniu", "上传成功");
									break;
								case 400:
									Log.i("qiniu", "请求报文格式错误，报文构造不正确或者没有完整发送。");
									break;
								case 401:
									Log.i("qiniu", "上传凭证无效。");
									break;
								case 413:
									Log.i("qiniu", "上传内容长度大于 fsizeLimit中指定的长度限制。");
									break;
								case 579:
									Log.i("qiniu", "回调业务服务器失败。");
									break;
								case 599:
									Log.i("qiniu", "服务端操作失败。");
									break;
								case 614:
									Log.i("qiniu", "目标资源已存在。");
									break;
								default:
									Log.i("qiniu", "上传失败");
									break;
							}
							if (code == 200) {
								// Count 1 is a lone cover: marking it done and clearing bUploading
								// lets publish proceed.
								if (count == 1 && !isVideo) {
									tempFile.setUploadSuccess(true);
									bUploading = false;
								} else if (count == 2) {
									if (isVideo) {
										videoUploadFile.setUploadSuccess(true);
									} else {
										tempFile.setUploadSuccess(true);
									}

									// With count 2, the pair is complete only when both the
									// thumbnail and the video have succeeded, in either order. A
									// program with a stored cover uploads no thumbnail.
									if ((tempFile != null && tempFile.isUploadSuccess() || liveProgram != null && programId != 0 && liveProgram.getImage__fileurl() != null)
											&& videoUploadFile != null && videoUploadFile.isUploadSuccess()) {
										bUploading = false;
										progressDialog.dismiss();
									}
								}
							} else {
								bUploading = false;
								progressDialog.dismiss();
							}
						} else {
							progressDialog.dismiss();
						}

					}
				}, new UploadOptions(null, null, false,
						new UpProgressHandler() {
							public void progress(String key, double percent) {
								Log.i("qiniu", key + ": " + percent);
								// percent is a fraction from 0 to 1, so 0.45 is shown as 45 with
								// no decimals, followed by a percent sign.
								progressDialog.setMessage(YUtils.formatFloatVal(percent * 100, 0) + "%");
							}
						}, null));
	}

	/**
	 * Every bound click lands here and is ignored unless canEdit is true. type_ll is listed but
	 * has no case, and its taps go to the listener set in onCreate instead.
	 */
	@OnClick({R.id.btn_cancel, R.id.btn_lbs, R.id.btn_publish, R.id.cover, R.id.time1_tv, R.id.time2_tv, R.id.time3_tv, R.id.time4_tv, R.id.time5_tv, R.id.time6_tv, R.id.time7_tv, R.id.dingqi_btn, R.id.undingqi_btn, R.id.plan_end_time_ll, R.id.plan_start_time_ll, R.id.speed_test, R.id.type_ll})
	public void onClick(View view) {
		if (canEdit) {
			switch (view.getId()) {
				case R.id.cover: {
					mPicChsDialog.show();
					break;
				}
				case R.id.btn_cancel: {
					onBackPressed();
					break;
				}
				case R.id.btn_lbs: {
					// Turning the switch on asks the helper for a fix only when location
					// permission is granted; if the request cannot start, the switch goes back off
					// and the failure text is shown. The fix itself arrives in onLocationChanged.
					if (btnLBS.getChecked()) {
						btnLBS.setChecked(false, true);
						tvLBS.setText(R.string.text_live_close_lbs);
					} else {
						btnLBS.setChecked(true, true);
						tvLBS.setText(R.string.text_live_location);
						if (mLocationHelper.checkLocationPermission()) {
							if (!mLocationHelper.getMyLocation(getApplicationContext(), this)) {
								tvLBS.setText(getString(R.string.text_live_lbs_fail));
								btnLBS.setChecked(false, false);
							}
						}

					}
					break;
				}
				case R.id.btn_publish: {
					// A fast double tap is dropped; while a cover upload runs, only a wait toast
					// with uploadPercent appears.
					if (!YUtils.isFastDoubleClick()) {
						if (bUploading) {
							Toast.makeText(this, getString(R.string.publish_wait_uploading) + " " + uploadPercent + "%", Toast.LENGTH_SHORT).show();
						} else {
							// A type is required, either picked in the popup or taken from the
							// loaded program, and the currency field must not be empty; either
							// failure returns with a toast.
							if (selectLiveType == null && (liveProgram == null || (liveProgram != null && liveProgram.getLivetype__name() == null))) {
								YUtils.showToast(context, "请选择活动类型");
								return;
							}
							if (areaMoneyEt.getText().toString().length() == 0) {
								YUtils.showToast(context, "请输入币种");
								return;
							}

							// For image_id, the update sends the new cover's fileid, else the
							// stored image id, else "0"; create sends the new fileid or null.
							// video_id follows the new-upload, stored, "0" chain in both calls.
							if (canEdit && programId != 0) {
								updateLiveProgram(programId, tvTitle.getText().toString(), planStartTimeTv.getText().toString(), planEndTimeTv.getText().toString(),
										postalRateEt.getText().toString(), serverRateEt.getText().toString(),
										null, null, liveDesc.getText().toString(), exchangeRateEt.getText().toString(),
										exciseRateEt.getText().toString(),
										tempFile != null && tempFile.getFileid() != 0 ?
												tempFile.getFileid() + "" : liveProgram != null && liveProgram.getImage_id() != null ? liveProgram.getImage_id()
												: "0",
										videoUploadFile != null && videoUploadFile.getFileid() != 0
												? videoUploadFile.getFileid() + "" : liveProgram != null && liveProgram.getVideo_id() != null ? liveProgram.getVideo_id() : "0",
										selectLiveType != null ? selectLiveType.getId() + "" : (liveProgram != null ? liveProgram.getLivetype_id() + "" : null),
										maxViewerNumberEt.getText().toString(),
										areaMoneyEt.getText().toString());
							} else {
								createLiveProgram(tvTitle.getText().toString(), planStartTimeTv.getText().toString(), planEndTimeTv.getText().toString(),
										postalRateEt.getText().toString(), serverRateEt.getText().toString(),
										null, null, liveDesc.getText().toString(), exchangeRateEt.getText().toString(),
										exciseRateEt.getText().toString(),
										tempFile != null && tempFile.getFileid() != 0 ? tempFile.getFileid() + "" : null,
										videoUploadFile != null && videoUploadFile.getFileid() != 0 ?
												videoUploadFile.getFileid() + "" : liveProgram != null && liveProgram.getVideo_id() != null ?
												liveProgram.getVideo_id() : "0", selectLiveType != null ? selectLiveType.getId() + "" : null,
										maxViewerNumberEt.getText().toString(), areaMoneyEt.getText().toString());
							}
						}
					}
					break;
				}
				case R.id.plan_start_time_ll: {
					// The picker opens at the current start text, or at now when that text is
					// empty or gives no date; isStartTime then sends the result to the start
					// field.
					String select_start_time = planStartTimeTv.getText().toString();
					Date date = null;
					if (!StringUtil.isEmpty(select_start_time)) {
						date = YUtils.getString2Date(select_start_time);
					}
					if (date == null) {
						String mScanTime = YUtils.getCurrentTime();
						date = YUtils.getString2Date(mScanTime);
					}
					timePopupWindow = new TimePopupWindow(context, TimePopupWindow.Type.ALL);
					timePopupWindow.setOnTimeSelectListener(this);
					timePopupWindow.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM, 0, 0, date);
					isStartTime = true;
					break;
				}
				case R.id.plan_end_time_ll: {
					String select_end_time = planEndTimeTv.getText().toString();
					Date date = null;
					if (!StringUtil.isEmpty(select_end_time)) {
						date = YUtils.getString2Date(select_end_time);
					}
					// With no end time set, the picker opens one hour (60*60*1000 = 3,600,000 ms)
					// after the start time, or after now when there is no start.
					if (date == null) {
						String select_start_time = planStartTimeTv.getText().toString();
						if (!StringUtil.isEmpty(select_start_time)) {
							date = YUtils.getString2Date(select_start_time);
							date.setTime(date.getTime() + 60 * 60 * 1000);
						} else {
							String mScanTime = YUtils.getCurrentTime();
							date = YUtils.getString2Date(mScanTime);
							date.setTime(date.getTime() + 60 * 60 * 1000);
						}
					}
					timePopupWindow = new TimePopupWindow(context, TimePopupWindow.Type.ALL);
					timePopupWindow.setOnTimeSelectListener(this);
					timePopupWindow.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM, 0, 0, date);
					isStartTime = false;
					break;
				}
				case R.id.dingqi_btn: {
					dingqi = true;
					switchDingqiLayout();
					break;
				}
				case R.id.undingqi_btn: {
					dingqi = false;
					switchDingqiLayout();
					break;
				}
				// Each row gets its WeekSet on the first tap, so a later tap reopens the picker
				// with that row's saved hours.
				case R.id.time1_tv: {
					if (week1 == null) {
						week1 = new WeekSet();
					}
					showTimepickerDialog(week1, time1Tv);
					break;
				}
				case R.id.time2_tv: {
					if (week2 == null) {
						week2 = new WeekSet();
					}
					showTimepickerDialog(week2, time2Tv);
					break;
				}
				case R.id.time3_tv: {
					if (week3 == null) {
						week3 = new WeekSet();
					}
					showTimepickerDialog(week3, time3Tv);
					break;
				}
				case R.id.time4_tv: {
					if (week4 == null) {
						week4 = new WeekSet();
					}
					showTimepickerDialog(week4, time4Tv);
					break;
				}
				case R.id.time5_tv: {
					if (week5 == null) {
						week5 = new WeekSet();
					}
					showTimepickerDialog(week5, time5Tv);
					break;
				}
				case R.id.time6_tv: {
					if (week6 == null) {
						week6 = new WeekSet();
					}
					showTimepickerDialog(week6, time6Tv);
					break;
				}
				case R.id.time7_tv: {
					if (week7 == null) {
						week7 = new WeekSet();
					}
					showTimepickerDialog(week7, time7Tv);
					break;
				}
				case R.id.speed_test: {
					new SpeedTestDialog(this).start();
					break;
				}
			}
		}
	}

	/**
	 * True when at least one weekly row has both a start and an end time; a row with only one set,
	 * or never opened, does not count.
	 */
	private boolean checkDingqiTime() {
		return checkWeekSet(week1) || checkWeekSet(week2) || checkWeekSet(week3)
				|| checkWeekSet(week4) || checkWeekSet(week5) || checkWeekSet(week6)
				|| checkWeekSet(week7);
	}

	private boolean checkWeekSet(WeekSet weekSet) {
		return weekSet != null && weekSet.getStartTime() != null && weekSet.getEndTime() != null;
	}

	/**
	 * Opens a two-value hour-minute picker seeded with the row's saved times. Both dates null, or
	 * the clear action, empties the row and its text; otherwise both times are stored as HH:mm,
	 * e.g. 09:00 and 18:30 show as "09:00" over "18:30" on two lines. Every outcome marks the form
	 * changed.
	 */
	private void showTimepickerDialog(final WeekSet weekSet, final TextView tv) {
		doubleTimePopupWindow = new DoubleTimePopupWindow(context, DoubleTimePopupWindow.Type.HM_HM, weekSet.getStartTime(), weekSet.getEndTime());
		doubleTimePopupWindow.setOnTimeSelectListener(new DoubleTimePopupWindow.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date startDate, Date endDate) {
				if (startDate == null && endDate == null) {
					tv.setText(null);
					weekSet.clean();
				} else {
					weekSet.setStartTime(dateFormat.format(startDate));
					weekSet.setEndTime(dateFormat.format(endDate));
					tv.setText(dateFormat.format(startDate) + '\n' + dateFormat.format(endDate));
				}
				isChange = true;
			}

			@Override
			public void onTimeClear() {
				tv.setText(null);
				weekSet.clean();
				isChange = true;
			}
		});
		doubleTimePopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Formats hours and minutes on a 24-hour clock for every weekly row.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("HH:mm");

	/**
	 * The date is written only if format 0 yields non-empty text; the text written uses format 3,
	 * into the field that isStartTime names from the last row tapped.
	 */
	@Override
	public void onTimeSelect(Date date) {
		String finishTime = YUtils.getDateToString(0, date);
		if (!TextUtils.isEmpty(finishTime)) {
			isChange = true;
			if (isStartTime) {
				planStartTimeTv.setText(YUtils.getDateToString(3, date));
			} else {
				planEndTimeTv.setText(YUtils.getDateToString(3, date));
			}
		}
	}

	/**
	 * Empties whichever field isStartTime names and marks the form changed.
	 */
	@Override
	public void onTimeClear() {
		isChange = true;
		if (isStartTime) {
			planStartTimeTv.setText("");
		} else {
			planEndTimeTv.setText("");
		}
	}

	/**
	 * Loads all live types and nests them into parents with child lists, for the popup that
	 * type_ll opens.
	 */
	private void queryLiveTypeList() {
		Call<JSONObject> call = ApiRequestService.getInstance(context).get("lprogram/query_live_type_list");
		call.enqueue(new Callback<JSONObject>() {
			@Override
			public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
				JSONObject responseBody = response.body();
				HttpResult result = new HttpResult(responseBody);
				if (result.isSuccess()) {
					if (result.getResult() != null) {
						liveTypes = JSON.parseArray(result.getResultListStr(), LiveType.class);
						if (liveTypes != null && liveTypes.size() > 0) {
							// Walks from the last entry down to index 1, appending each child to
							// the first entry whose id equals its parent_id and removing it; going
							// downward keeps the unvisited lower indices valid after each remove.
							// A child whose parent is absent stays at the top level, and index 0
							// is never moved.
							int size = liveTypes.size();
							// 把子类型挂到父类型下并从顶层列表中移除
							for (int i = size - 1; i > 0; i--) {
								if (liveTypes.get(i).getParent_id() != 0) {
									for (int j = 0; j < liveTypes.size(); j++) {
										if (liveTypes.get(j).getId() == liveTypes.get(i).getParent_id()) {
											liveTypes.get(j).getChilds().add(liveTypes.get(i));
											liveTypes.remove(i);
											break;
										}
									}
								}
							}
							// The downward walk appends children in reverse, so each list is
							// reversed back: A (id 1) followed by B and C with parent 1 first
							// gives A the children C, B, and after reversing B, C.
							for (LiveType lt : liveTypes) {
								Collections.reverse(lt.getChilds());
							}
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
	 * Asks the server to drop the loaded program's stored video; on success the stored and local
	 * video references are cleared, so a later publish sends "0" as video_id. With no stored video
	 * only a toast is shown.
	 */
	private void deleteVideo() {
		if (liveProgram != null && liveProgram.getVideo_id() != null) {
			Map<String, String> param = new HashMap<>();
			param.put("live_program_id", liveProgram.getId() + "");
			Call<JSONObject> call = ApiRequestService.getInstance(context).post("lprogram/delete_live_program_vedio", param);
			call.enqueue(new Callback<JSONObject>() {
				@Override
				public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
					JSONObject responseBody = response.body();
					HttpResult result = new HttpResult(responseBody);
					if (result.isSuccess()) {
						LUtils.sToast(context, result.getMessage());
						liveProgram.setVideo_id(null);
						liveProgram.setVideo__fileurl(null);
						videoFile = null;
						videoUploadFile = null;
					} else {
						LUtils.sToast(context, result.getMessage());
					}
				}

				@Override
				public void onFailure(Call<JSONObject> call, Throwable t) {
					LUtils.sToast(context, t);
				}
			});
		} else {
			YUtils.showToast(context, "该活动未上传视频");
		}
	}

	/**
	 * Loads the program for the id and fills the form; whether the form is locked depends on
	 * canEdit when the response arrives.
	 */
	private void queryProgram(int liveProgramId) {
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("live_program_id", liveProgramId + "");
		Call<JSONObject> call = ApiRequestService.getInstance(context).get("lprogram/get_live_program", paramMap);
		call.enqueue(new Callback<JSONObject>() {
			@Override
			public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
				JSONObject responseBody = response.body();
				HttpResult result = new HttpResult(responseBody);
				if (result.isSuccess()) {
					if (result.getResult() != null) {
						liveProgram = JSON.parseObject(result.getResultStr(), LiveProgram.class);
						if (liveProgram != null) {
							setView(liveProgram);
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
	 * Copies the program's values into the form, numbers turned into text such as 5.0 becoming
	 * "5.0", which contentHasChange later compares against. The cover loads only when the program
	 * has an image path, with a default drawable on error. When canEdit is false, the inputs are
	 * disabled and the publish, location, tip, speed-test and push-address parts are hidden.
	 */
	private void setView(LiveProgram liveProgram) {
		if (liveProgram != null) {
			tvTitle.setText(liveProgram.getName());
			titleTopTv.setText("代购详情");
			liveDesc.setText(liveProgram.getDesc());
			postalRateEt.setText(liveProgram.getPostal_rate() + "");
			serverRateEt.setText(liveProgram.getServer_rate() + "");
			exchangeRateEt.setText(liveProgram.getExchange_rate() + "");
			exciseRateEt.setText(liveProgram.getExcise_rate() + "");
			maxViewerNumberEt.setText(liveProgram.getMax_viewer_number() + "");
			areaMoneyEt.setText(liveProgram.getArea_money());
			liveTypeTv.setText(liveProgram.getLivetype__name());
			if (liveProgram.getImage__fileurl() != null) {
				Glide.with(context).load("http://static.cdn.example/" + liveProgram.getImage__fileurl()).error(R.drawable.bg_img_default).into(cover);
			}

			if (!canEdit) {
				tvTitle.setEnabled(false);
				btnCancel.setText("返回");
				btnPublish.setVisibility(View.GONE);
				liveDesc.setEnabled(false);
				postalRateEt.setEnabled(false);
				serverRateEt.setEnabled(false);
				exchangeRateEt.setEnabled(false);
				exciseRateEt.setEnabled(false);
				maxViewerNumberEt.setEnabled(false);
				locationRl.setVisibility(View.GONE);
				tvPicTip.setVisibility(View.GONE);
				findViewById(R.id.speed_test).setVisibility(View.GONE);
				findViewById(R.id.push_rtmp_ll).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Stores the popup's choice; a null choice clears selectLiveType without changing the shown
	 * name or the changed flag.
	 */
	@Override
	public void onTypeSelect(LiveType type) {
		selectLiveType = type;
		if (type != null) {
			liveTypeTv.setText(type.getName());
			isChange = true;
		}
	}


	/**
	 * Shows the weekly day and time rows in dingqi mode and the start and end rows otherwise, and
	 * marks the matching button selected.
	 */
	private void switchDingqiLayout() {
		if (dingqi) {
			weekLl.setVisibility(View.VISIBLE);
			timeLl.setVisibility(View.VISIBLE);

			planEndTimeLL.setVisibility(View.GONE);
			planStartTimeLL.setVisibility(View.GONE);
			dingqiBtn.setSelected(true);
			unDingqiBtn.setSelected(false);

		} else {
			weekLl.setVisibility(View.GONE);
			timeLl.setVisibility(View.GONE);

			planEndTimeLL.setVisibility(View.VISIBLE);
			planStartTimeLL.setVisibility(View.VISIBLE);
			dingqiBtn.setSelected(false);
			unDingqiBtn.setSelected(true);
		}
	}

	/**
	 * Leaves at once only when no change was flagged and the form still matches the loaded or
	 * empty state; otherwise a confirm dialog finishes the screen when its button is pressed.
	 */
	@Override
	public void onBackPressed() {
		if (!isChange && !contentHasChange()) {
			finish();
		} else {
			LUtils.showAlertDialog(context, "提示", "内容有变化，确认离开", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		}
	}

	/**
	 * For a new program, any non-empty text field counts as a change; max viewers, type and times
	 * are not checked. For a loaded program, each field is compared as text with the stored value.
	 */
	private boolean contentHasChange() {
		boolean change = false;
		if (liveProgram == null) {
			change = tvTitle.getText().toString().length() > 0 || liveDesc.getText().toString().length() > 0
					|| areaMoneyEt.getText().toString().length() > 0 ||
					postalRateEt.getText().toString().length() > 0 || serverRateEt.getText().toString().length() > 0
					|| exchangeRateEt.getText().toString().length() > 0 || exciseRateEt.getText().toString().length() > 0
					;
		} else {
			// The description counts only when either side is non-empty, so a null stored
			// description and an empty field match. A null stored name becomes "null", so an empty
			// title differs. Rates compare as text: a stored 5.0 gives "5.0", so a field edited to
			// "5" counts as a change.
			change = !areaMoneyEt.getText().toString().equals(liveProgram.getArea_money()) ||
					((!TextUtils.isEmpty(liveDesc.getText()) || !TextUtils.isEmpty(liveProgram.getDesc())) &&
							!liveDesc.getText().toString().equals(liveProgram.getDesc()))
					|| !tvTitle.getText().toString().equals(liveProgram.getName() + "")
					|| !postalRateEt.getText().toString().equals(liveProgram.getPostal_rate() + "")
					|| !serverRateEt.getText().toString().equals(liveProgram.getServer_rate() + "")
					|| !exchangeRateEt.getText().toString().equals(liveProgram.getExchange_rate() + "")
					|| !exciseRateEt.getText().toString().equals(liveProgram.getExcise_rate() + "")
			;
		}
		return change;
	}

	/**
	 * Fetches the current user and shows its division proportion in the platform-rate field; the
	 * server message is also shown as a toast on success.
	 */
	private void getUserInfo() {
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
						UserInfo userInfo = JSON.parseObject(result.getResultStr(), UserInfo.class);
						platformRateTv.setText("" + userInfo.getDivision_proportion());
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
}
