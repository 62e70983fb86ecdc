/*
 * Lets the user create a product for a live program, or view and edit an existing one when the
 * "id" extra is nonzero, in which case the product is fetched and shown through setView. Photos
 * are cropped with UCrop and held in selectedPhotos, where http URLs are files already on the
 * server and other entries are local paths to upload. Publishing validates the form, uploads each
 * local path in two steps (uploadFiles gets a key and token, uploadQiniu sends the file), and once
 * uploadFileCount reaches uploadTotalCount, createOrUpdateGoods sends the create or update
 * request. A LiveProgram extra links the price and local price fields through its rates.
 */
package com.valmetor.livemogu.live1.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.drarolix.photopicker.PhotoCustomAdapter;
import com.drarolix.util.YUtils;
import com.drarolix.util.string.StringUtil;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.model.ExpressTemplate;
import com.valmetor.livemogu.live1.model.LiveProgram;
import com.valmetor.livemogu.live1.model.LiveType;
import com.valmetor.livemogu.live1.model.Product;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.model.FileBean;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.tencent.qcloud.suixinbo.utils.UIUtils;
import com.tencent.qcloud.suixinbo.views.customviews.BaseActivity;
import com.tencent.qcloud.suixinbo.views.customviews.CustomSwitch;
import com.view.bannerview.BannerModel;
import com.view.wheelview.ExpressTempPopupWindow;
import com.view.wheelview.LiveProgramTypePopupWindow;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateProductActivity extends BaseActivity implements View.OnClickListener, LiveProgramTypePopupWindow.OnTypeSelectListener {
    private static final String TAG = CreateProductActivity.class.getSimpleName();
    /**
     * Request codes for startActivityForResult. onActivityResult also handles UCrop.REQUEST_CROP,
     * 101, PhotoPicker.REQUEST_CODE and 666, so these must stay distinct from those.
     */
    private static final int CAPTURE_IMAGE_CAMERA = 100;
    /**
     * Request code for the system image picker; its result's content URI is resolved to a file
     * path and then cropped.
     */
    private static final int IMAGE_STORE = 200;
    private static final int CROP_CHOOSE = 10;

    /**
     * Rebuilt from liveTypes on each tap of the type row; kept in a field so onBackPressed can
     * dismiss it before leaving.
     */
    private LiveProgramTypePopupWindow mTypePopupWindow;

    /**
     * Taken from the intent and sent as live_program_id only when creating; the update request
     * does not send it.
     */
    private int liveProgramId ;
    private Dialog mPicChsDialog;
    private TextView BtnBack;
    private TextView BtnPublish;
    private ImageView cover;
    private CustomSwitch btnLBS;
    private TextView tvLBS;
    private TextView tvTitle;
    private boolean bUploading= false;
    /**
     * Guards getPicFrom: true when every runtime permission was already granted, false while a
     * request with code 2 is pending, and set to true by onRequestPermissionsResult whatever the
     * user answered.
     */
    private boolean bPermission= false;
    /**
     * Output file for the camera intent, created before the camera starts; onActivityResult hands
     * it to the crop when CAPTURE_IMAGE_CAMERA returns.
     */
    private Uri fileUri ;
    private Uri resultUri ;
    /**
     * One dialog shared by the upload and submit steps; failure paths and both final server
     * callbacks dismiss it, and a failed form check in onClick dismisses it even when it is not
     * showing.
     */
    private ProgressDialog progressDialog;
    private int uploadPercent = 0 ;

    /**
     * Overwritten by each successful upload-URL answer; uploadQiniu receives the bean as an
     * argument, so overlapping uploads do not read this field afterwards.
     */
    private FileBean tempFile ;
    /**
     * Beans from successful upload-URL answers, added before the file itself is sent;
     * createOrUpdateGoods turns their nonzero file ids into the files list, so it must be cleared
     * before each batch.
     */
    private ArrayList<FileBean> successFiles = new ArrayList<>();
    /**
     * From the "edit" extra and forced true for new goods; while false, onClick ignores every
     * click and setView turns the form read-only.
     */
    private boolean canEdit= false;
    private boolean isEdit= false;

    /**
     * 0 means a new product; any other value is the server id used for the fetch, update and file
     * add or delete requests.
     */
    private int goodsId = 0 ;
    /**
     * Set only by the type popup; a new product cannot be published without it, while an edited
     * one falls back to its stored type id.
     */
    private LiveType selectLiveType ;
    /**
     * Chosen through the express popup; when null, create omits express_template_id and update
     * falls back to the stored template id.
     */
    private ExpressTemplate selectExpressTemplate ;


    private Product product ;
    /**
     * Server copy of the product being edited, replaced by every fetch, update, add-files and
     * delete-files answer. confirmDelete uses its files_json to map an http URL back to a file id.
     */
    private Product productItem ;
    /**
     * Null until queryGoodsTypeList answers, so an early tap on the type row does nothing; after
     * parsing it holds only top-level entries with their children nested inside.
     */
    private List<LiveType> liveTypes ;
    /**
     * Null until first fetched; the first tap on the express row loads it and opens the popup in
     * one go, and later taps reuse the cached list.
     */
    private List<ExpressTemplate> expressTemplates ;
    /**
     * Built on first use and reused; only its message changes between calls.
     */
    private AlertDialog.Builder normalDialog;
    private LiveProgram liveProgram ;
    /**
     * This and areaEtTextChangedListener are swapped by focus so that only the focused field's
     * watcher is attached; writing the computed value into the other field then does not start the
     * reverse calculation and loop back.
     */
    private TextWatcher areaPriceEtTextChangedListener ;
    private TextWatcher areaEtTextChangedListener ;
    /**
     * Holds the popup opened by queryExpressTempList; onBackPressed dismisses it before anything
     * else.
     */
    private ExpressTempPopupWindow popupWindow ;
    private RecyclerView recyclerView;
    private PhotoCustomAdapter photoAdapter;
    /**
     * Passed to photoAdapter in onCreate and mutated in place, so each change here is followed by
     * notifyDataSetChanged for the grid to match.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Local paths taken from selectedPhotos for the current publish; http entries are left out
     * because they are already on the server.
     */
    private ArrayList<String> waitUploadPhotos = new ArrayList<>();
    private ArrayList<String> onLongClickListData= new ArrayList<>();
    /**
     * Counts Qiniu uploads in this batch that returned status 200; uploadQiniu sends the form when
     * it equals uploadTotalCount.
     */
    private int uploadFileCount = 0;
    /**
     * Set from waitUploadPhotos before any upload starts, so no completion compares against a
     * total from an earlier batch.
     */
    private int uploadTotalCount = 0;
    @Bind(R.id.area_et)
    EditText areaEt;
    @Bind(R.id.area_money_et)
    EditText areaMoneyEt;
    @Bind(R.id.area_price_et)
    EditText areaPriceEt;
    @Bind(R.id.exchange_rate_et)
    EditText exchangeRateEt;
    @Bind(R.id.excise_rate_et)
    EditText exciseRateEt;
    @Bind(R.id.postal_rate_et)
    EditText postalRateEt;
    @Bind(R.id.server_rate_et)
    EditText serverRateEt;

    @Bind(R.id.live_desc)
    EditText liveDesc;
    @Bind(R.id.live_type_tv)
    TextView liveTypeTv;//商品类型
    @Bind(R.id.price_et)
    EditText priceEt;//商品价格
    @Bind(R.id.gg_et)
    EditText ggEt;//商品规格
    @Bind(R.id.num_et)
    EditText numEt;//商品数量
    @Bind(R.id.title_tv)
    TextView titleTopTv;
    @Bind(R.id.btn_cancel)
    TextView btnCancel;
    @Bind(R.id.btn_publish)
    TextView btnPublish;
    @Bind(R.id.host_price_tv)
    TextView txtHostPrice;
    @Bind(R.id.app_price_tv)
    TextView txtAppPrice;
    @Bind(R.id.type_ll)
    LinearLayout typeLL;
    @Bind(R.id.upload_img_alert)
    TextView uploadImgAlertTV;
    @Bind(R.id.express_type_tv)
    TextView expressTypeTv;
    @Bind(R.id.express_ll)
    LinearLayout expressLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_product);
        // Must follow setContentView, because binding looks up every field's view in the inflated
        // layout and throws if one is missing.
        ButterKnife.bind(this);
        recyclerView= (RecyclerView) findViewById(R.id.recycler_view);
        photoAdapter = new PhotoCustomAdapter(this, selectedPhotos);
        // Eight matches the file limit checked in the photo click handler below.
        photoAdapter.setMAX(8);
        // Deleting through the adapter goes through the same confirmation as tapping a photo item.
        photoAdapter.setOnPhotoDelete(new PhotoCustomAdapter.OnPhotoDelete() {
            @Override
            public void onDelete(final int position) {
                confirmDelete(position);
            }
        });
        photoAdapter.setOnPhotoClick(new PhotoCustomAdapter.OnPhotoClick() {
            @Override
            public void onClick(int position) {
                // View type 1 opens the photo source dialog; any other item is treated as a photo
                // and offered for deletion.
                if(photoAdapter.getItemViewType(position) == 1){
                    // A new product has no productItem and always passes; an edited product whose
                    // server files already number 8 or more ignores the tap.
                    if (null==productItem||null==productItem.getFiles_json()||productItem.getFiles_json().size()<8) {
                        showPhotoDialog();
                    }
                }else{
                    confirmDelete(position);
                }
            }
        });
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(photoAdapter);

        // Each extra falls back to the field's current value, so a missing "id" leaves goodsId at
        // 0 and the screen in create mode.
        goodsId   = getIntent().getIntExtra("id", goodsId);
        canEdit   = getIntent().getBooleanExtra("edit", canEdit);
        liveProgramId     = getIntent().getIntExtra("liveProgramId", liveProgramId);
        liveProgram    = (LiveProgram) getIntent().getSerializableExtra("liveProgram");
        tvTitle   = (TextView) findViewById(R.id.live_title);
        // BtnBack and BtnPublish are looked up by the same ids as the bound btnCancel and
        // btnPublish, so each pair names one view; the label set through BtnPublish below is what
        // onClick later compares.
        BtnBack   = (TextView) findViewById(R.id.btn_cancel);
        BtnPublish= (TextView) findViewById(R.id.btn_publish);
        cover     = (ImageView)findViewById(R.id.cover);
        tvLBS     = (TextView) findViewById(R.id.address);
        btnLBS    = (CustomSwitch)findViewById(R.id.btn_lbs);

        BtnBack.setOnClickListener(this);
        BtnPublish.setOnClickListener(this);
        btnLBS.setOnClickListener(this);
        // The type row is routed to onClick, whose type_ll case opens the type popup.
        typeLL.setOnClickListener(this);

        initPhotoDialog();
        // Requests any missing permissions under code 2; until they are answered, getPicFrom
        // refuses to open the camera or gallery.
        bPermission= checkPublishPermission();
        // Types load asynchronously in both modes, so the type row stays inert until the answer
        // arrives.
        queryGoodsTypeList() ;
        // Create mode: editing is forced on and the quantity starts at 100.
        if (goodsId ==0){
            canEdit = true;
            BtnPublish.setText("确定");
            numEt.setText("100");
            bPermission= checkPublishPermission();
        }else{
            BtnPublish.setText("保存");
            // Edit mode: the form stays empty until the fetch returns and setView fills it.
            queryGoods(goodsId) ;
        }
        progressDialog = new ProgressDialog(this);

        // Rates come only from the live program; without one the rate fields stay empty and the
        // two price fields are not linked.
        if (liveProgram!=null){
            postalRateEt.setText((liveProgram.getPostal_rate()+""));
            serverRateEt.setText((liveProgram.getServer_rate()+""));
            exchangeRateEt.setText((liveProgram.getExchange_rate()+""));
            exciseRateEt.setText((liveProgram.getExcise_rate()+""));
            areaMoneyEt.setText((liveProgram.getArea_money()));
            // Focus on the goods price field makes it the source: the local price watcher is
            // detached and the goods price watcher attached.
            priceEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        areaPriceEt.removeTextChangedListener(areaPriceEtTextChangedListener);
                        priceEt.addTextChangedListener(areaEtTextChangedListener);
                    }
                }
            });
            // Assigned after the focus listeners above; those read the watcher fields only when
            // focus changes.
            areaEtTextChangedListener = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Goods price to local price. With server 10, postal 10, excise 0 and exchange
                    // rate 5, typing 121 gives 121 / 1.1 / 1.1 / 1 / 5 = 20 in areaPriceEt, then
                    // the host and app shares are refreshed.
                    areaPriceEt.setText(calcAreaPrice(s.toString()));
                    refresh_app_price();
                }
            };
            areaPriceEtTextChangedListener = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Local price to goods price, the inverse: with the same rates, 20 becomes 20
                    // * 5 * 1 * 1.1 * 1.1 = 121, and the shares are refreshed from the new goods
                    // price.
                    priceEt.setText(calcGoodsPrice(s.toString()));
                    refresh_app_price();
                }
            };
            // Focus on the local price field reverses the roles of the two watchers.
            areaPriceEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        areaPriceEt.addTextChangedListener(areaPriceEtTextChangedListener);
                        priceEt.removeTextChangedListener(areaEtTextChangedListener);
                    }
                }
            });
        }

    }

    /**
     * Splits the goods price by app_server_rate, a percentage: price 200 with rate 5 shows 190 as
     * the host share and 10 as the app share. The watchers exist, and setView calls this, only
     * when liveProgram is set.
     */
    private void refresh_app_price(){
        double price;
        try {
            price = Double.valueOf(priceEt.getText().toString());
        } catch (NumberFormatException e) {
            // 价格为空或无效时不刷新
            return;
        }
        txtHostPrice.setText(YUtils.doubleToString((100.0-liveProgram.getApp_server_rate())*0.01*
                price));
        txtAppPrice.setText(YUtils.doubleToString(liveProgram.getApp_server_rate()*0.01*
                price));
    }

    /**
     * Local paths are removed from the list at once. An http URL is looked up in productItem's
     * files by URL and deleted on the server, and the list is rebuilt by setView when the answer
     * arrives; if no file matches, nothing happens.
     */
    private void confirmDelete(final int position) {
        LUtils.showAlertDialog(context, "操作", "确定删除该图片？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Guards against a position that no longer exists, since the list can change
                // between the tap and the confirm.
                if(selectedPhotos!=null&&selectedPhotos.size()>=position+1){
                    if(selectedPhotos.get(position).startsWith("http")){
                        for (BannerModel file:productItem.getFiles_json()
                             ) {
                            if(file.getUrl().equals(selectedPhotos.get(position))){
                                deleteFilesGoods(file.getId()+"",position);
                                return;
                            }
                        }
                        return;
                    }
                    selectedPhotos.remove(position);
                    photoAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Back closes an open express or type popup first; only with neither showing does it leave,
     * with the same result code 1001 as cancel and a successful save.
     */
    @Override
    public void onBackPressed() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }else if(mTypePopupWindow!=null&&mTypePopupWindow.isShowing()){
            mTypePopupWindow.dismiss();
        }else {
            setResult(1001);
            finish();
        }
    }

    /**
     * Ignores every click when the screen is read-only or when YUtils reports a repeated tap.
     */
    @Override
    public void onClick(View v) {
        if(canEdit) {
            if (!YUtils.isFastDoubleClick()) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        setResult(1001);
                        finish();
                        break;
                    case R.id.btn_publish:
                        // Publishing runs for a new product, or when the button still shows the
                        // save label that onCreate gives existing products.
                        if(goodsId==0||"保存".equals(btnPublish.getText().toString())) {
                            // Checks run in the order quantity, name, price, type; the first
                            // failure shows a message and returns before any upload starts.
                            if (numEt.getText().toString().length() <= 0) {
                                LUtils.sToast(context, "请输入数量");
                                progressDialog.dismiss();
                                return;
                            }
                            if (tvTitle.getText().toString().length() <= 0) {
                                LUtils.sToast(context, "请输入商品名称");
                                progressDialog.dismiss();
                                return;
                            }
                            if (priceEt.getText().toString().length() <= 0) {
                                LUtils.sToast(context, "请输入商品价格");
                                progressDialog.dismiss();
                                return;
                            }
                            // An existing product may keep its stored type (nonzero goodstype_id);
                            // a new product needs a type picked from the popup.
                            if (goodsId != 0) {
                                if ((productItem == null || productItem.getGoodstype_id() == 0) && selectLiveType == null) {
                                    progressDialog.dismiss();
                                    YUtils.showToast("请选择商品类型");
                                    return;
                                }
                            } else {
                                if (selectLiveType == null) {
                                    progressDialog.dismiss();
                                    YUtils.showToast("请选择商品类型");
                                    return;
                                }
                            }

                            if (selectedPhotos != null && selectedPhotos.size() > 0) {
                                progressDialog.setMessage("图片上传中…");
                                progressDialog.show();
                                // The user cannot dismiss the dialog while uploads run;
                                // uploadQiniu makes it cancelable again once the last upload
                                // succeeds.
                                progressDialog.setCancelable(false);
                                progressDialog.setCanceledOnTouchOutside(false);
                                // Only local paths are uploaded. Example: one http URL and two
                                // local paths give uploadTotalCount 2, and the form is sent after
                                // the second upload returns status 200.
                                waitUploadPhotos.clear();
                                for (String path : selectedPhotos
                                        ) {
                                    if (!path.startsWith("http")) {
                                        waitUploadPhotos.add(path);
                                    }
                                }
                                uploadTotalCount = waitUploadPhotos.size();
                                if (uploadTotalCount > 0) {
                                    // Reset before starting the batch, because every completion in
                                    // uploadQiniu increments the count and compares it with
                                    // uploadTotalCount.
                                    successFiles.clear();
                                    uploadFileCount = 0;
                                    for (String path : waitUploadPhotos
                                            ) {
                                        if (!path.startsWith("http")) {
                                            // Uploads start together and may finish in any order;
                                            // only the count, not the order, decides when the form
                                            // is sent.
                                            uploadFiles(path);
                                        }
                                    }
                                } else {
                                    // Every photo is already on the server, so the form is sent
                                    // with no new file ids.
                                    progressDialog.setMessage("数据提交中…");
                                    progressDialog.show();
                                    createOrUpdateGoods();
                                }
                            } else {
                                // No photos at all: the form is sent directly.
                                progressDialog.setMessage("数据提交中…");
                                progressDialog.show();
                                createOrUpdateGoods();
                            }

                        }
                        break;
                    case R.id.cover:
                        mPicChsDialog.show();
                        break;
                    case R.id.type_ll:
                        // A fresh popup is built from liveTypes each time; before the type list
                        // arrives the tap does nothing.
                        if (liveTypes != null) {
                            mTypePopupWindow = new LiveProgramTypePopupWindow(context, liveTypes);
                            mTypePopupWindow.setOnTypeSelectListener(this);
                            mTypePopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
                        }
                        break;
                    case R.id.btn_lbs:
                        // Only toggles the switch and its label; the location state is not part of
                        // any request built in this class.
                        if (btnLBS.getChecked()) {
                            btnLBS.setChecked(false, true);
                            tvLBS.setText(R.string.text_live_close_lbs);
                        } else {
                            btnLBS.setChecked(true, true);
                            tvLBS.setText(R.string.text_live_location);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Collects the file ids of this batch's uploads, skipping id 0, so file ids 12, 0 and 15 give
     * 12,15.
     */
    private void createOrUpdateGoods(){
        ArrayList<String> successIds = new ArrayList<>();
        for (FileBean s : successFiles
                ) {
            if (s.getFileid() != 0) {
                successIds.add("" + s.getFileid());
            }
        }

        // Edit path: new file ids are attached by a separate add-files request sent alongside the
        // update. Type and express template fall back to the values stored on productItem, or to
        // an empty string when there is none.
        if (canEdit && goodsId != 0) {
            if(!TextUtils.isEmpty(StringUtil.stringJoin(successIds, ",")))
                addFilesGoods(StringUtil.stringJoin(successIds, ","));
            updateGoods(tvTitle.getText().toString(), areaEt.getText().toString(), areaPriceEt.getText().toString(), priceEt.getText().toString(),
                    ggEt.getText().toString(), goodsId + "", liveDesc.getText().toString(), selectLiveType != null ? selectLiveType.getId() + "" : productItem != null ?
                            productItem.getGoodstype_id() + "" : "", StringUtil.stringJoin(successIds, ","), numEt.getText().toString(), selectExpressTemplate!=null?selectExpressTemplate.getId() + "" : productItem != null ?
                            productItem.getExpress_template_id() + "" : "");
        } else {
            // Create path, reached only for a new product, where onClick has already required
            // selectLiveType; the express template id is left out when none was picked.
            createProduct(tvTitle.getText().toString(), areaPriceEt.getText().toString(), StringUtil.stringJoin(successIds, ","),
                    ggEt.getText().toString(), selectLiveType.getId() + "", liveProgramId + "", areaEt.getText().toString(),
                    liveDesc.getText().toString(), numEt.getText().toString(), priceEt.getText().toString(),selectExpressTemplate!=null?selectExpressTemplate.getId() + "": null);
        }

    }

    /**
     * Builds the bottom dialog once and widens its window to the display width after the content
     * is set. It is shown from onClick's cover case, and each choice dismisses it after starting
     * the picker.
     */
    private void initPhotoDialog() {
        mPicChsDialog = new Dialog(this, R.style.floag_dialog);
        mPicChsDialog.setContentView(R.layout.pic_choose_normal);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Window dlgwin= mPicChsDialog.getWindow();
        WindowManager.LayoutParams lp = dlgwin.getAttributes();
        dlgwin.setGravity(Gravity.BOTTOM);
        lp.width  = display.getWidth();
        mPicChsDialog.getWindow().setAttributes(lp);

        TextView camera= (TextView) mPicChsDialog.findViewById(R.id.chos_camera);
        TextView picLib= (TextView) mPicChsDialog.findViewById(R.id.pic_lib);
        TextView cancel= (TextView) mPicChsDialog.findViewById(R.id.btn_cancel);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPicFrom(CAPTURE_IMAGE_CAMERA);
                mPicChsDialog.dismiss();

            }
        });
        picLib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPicFrom(IMAGE_STORE);
                mPicChsDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPicChsDialog.dismiss();
            }
        });
    }

    /**
     * Refuses with a toast until permissions are in place. The camera writes into a freshly
     * created file whose URI is kept in fileUri; the gallery result arrives as a content URI, so
     * the file created for that case is not what onActivityResult reads.
     */
    private void getPicFrom(int type) {

        if(!bPermission){
            Toast.makeText(this, getString(R.string.tip_no_permission), Toast.LENGTH_SHORT).show();
            return;
        }
        switch (type) {
            case CAPTURE_IMAGE_CAMERA:
                fileUri= createCoverUri("",false);
                Intent intent_photo = new Intent("android.media.action.IMAGE_CAPTURE");
                intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(intent_photo, CAPTURE_IMAGE_CAMERA);
                break;
            case IMAGE_STORE:
                fileUri=createCoverUri("_select",false);
                Intent intent_album = new Intent("android.intent.action.GET_CONTENT");
                intent_album.setType("image/*");
                startActivityForResult(intent_album, IMAGE_STORE);
                break;
            default:
                break;
        }
    }

    /**
     * Below API 23 permissions are granted at install, so it returns true. Otherwise it collects
     * every missing permission, requests them together under code 2 and returns false; the answer
     * arrives in onRequestPermissionsResult.
     */
    private boolean checkPublishPermission(){
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions=new ArrayList<>();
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
            if(permissions.size()!=0){
                ActivityCompat.requestPermissions(this,permissions.toArray(new String[0]),2);
                return false;
            }
        }
        return true;
    }

    /**
     * Names the file after the session id plus the suffix, in external storage. An existing file
     * is deleted and recreated so the camera or crop writes into an empty file; an IOException is
     * only printed and the URI is still returned. bCrop selects a plain file URI for UCrop,
     * otherwise UIUtils builds the URI.
     */
    private Uri createCoverUri(String type,boolean bCrop){
        String filename= MyApplication.getHolder().getSessionId()+type+".jpg";
        File outputImage=new File(Environment.getExternalStorageDirectory(),filename);
        try{
            if(outputImage.exists()){
                outputImage.delete();
            }
            outputImage.createNewFile();

        }catch (IOException e){
            e.printStackTrace();
        }

        return bCrop?Uri.fromFile(outputImage): UIUtils.getUriFromFile(this,outputImage);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 666 replaces the whole selection with the returned list instead of appending to it.
        if (requestCode == 666 && resultCode == Activity.RESULT_OK) {
            recyclerView.setVisibility(View.VISIBLE);
            ArrayList<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            if (photos != null) {
                selectedPhotos.clear();
                selectedPhotos.addAll(photos);
                photoAdapter.notifyDataSetChanged();
            }
        }else if(resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE){

            // The picker's answer: only its first photo is taken and sent to cropping. The photo
            // joins the list once the crop returns.
            recyclerView.setVisibility(View.VISIBLE);
            ArrayList<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            if(photos!=null&&photos.size()>0) {
                File file = new File(photos.get(0));
                startPhotoZoom(UIUtils.getUriFromFile(this, file));
            }
        }
        else if(resultCode==Activity.RESULT_OK) {
            switch (requestCode) {
                // The camera wrote into fileUri, which is cropped next.
                case CAPTURE_IMAGE_CAMERA:
                    startPhotoZoom(fileUri);

                    break;
                case IMAGE_STORE:
                    // The gallery's content URI is resolved to a file path; a path that cannot be
                    // resolved is ignored.
                    String path = UIUtils.getPath(CreateProductActivity.this, data.getData());
                    if (path != null) {
                        File file = new File(path);
                        startPhotoZoom(UIUtils.getUriFromFile(this, file));
                    }
                    break;
                // UCrop.start asks with this code. The cropped file's path is appended to the
                // selection.
                case UCrop.REQUEST_CROP:
                    resultUri = UCrop.getOutput(data);
                    ArrayList<String> photos = new ArrayList<String>();
                    if (data != null) {
                        photos.add(resultUri.getPath());
                    }
                    if (photos != null) {
                        selectedPhotos.addAll(photos);
                    }
                    photoAdapter.notifyDataSetChanged();
                    break;
                // Code 101 returns a path under the CAMEAR_PATH extra, which is appended without
                // cropping.
                case 101:
                    ArrayList<String> photos1 = new ArrayList<String>();
                    if (data != null) {
                        photos1.add(data.getStringExtra("CAMEAR_PATH"));
                    }
                    if (photos1 != null) {
                        selectedPhotos.addAll(photos1);
                    }
                    photoAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }else if(resultCode == UCrop.RESULT_ERROR){
            final Throwable cropError = UCrop.getError(data);
        }
    }

    /**
     * Crops into a new file named with the current time in milliseconds, so each crop gets its own
     * file and paths already in selectedPhotos are not overwritten. The result comes back under
     * UCrop.REQUEST_CROP.
     */
    public void startPhotoZoom(Uri uri) {
        UCrop.Options options=new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        UCrop.of(uri,createCoverUri("_crop"+new Date().getTime(),true)).withOptions(options).start(this);
    }

    /**
     * For code 2 every answer is logged and bPermission becomes true whether or not each
     * permission was granted; an empty result array skips the loop and still sets it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:{
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                }
                break;
            }
            case 2:{
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "request permission failed: " + permissions[i]);
                    } else {
                        Log.d(TAG, "request permission success: " + permissions[i]);
                    }
                }
                bPermission= true;
                break;
            }
        }
    }

    //创建商品
    private void createProduct(String name,String area_price,String files,String gg,
                               String goodstype_id,String live_program_id,String area,String desc,String num,
                               String price,String expressTemp){

        // Only express_template_id is left out when null; name and desc go as given while the
        // other values pass through LUtils.checkStr. On success with a result the screen finishes
        // with 1001; otherwise a message is shown and the form stays, with the progress dialog
        // dismissed in every case.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("live_program_id",LUtils.checkStr(live_program_id));
        paramMap.put("area",LUtils.checkStr(area));
        paramMap.put("area_price",LUtils.checkStr(area_price));
        paramMap.put("files",LUtils.checkStr(files));
        paramMap.put("gg",LUtils.checkStr(gg));
        paramMap.put("goodstype_id",LUtils.checkStr(goodstype_id));
        if(expressTemp!=null)
        paramMap.put("express_template_id",LUtils.checkStr(expressTemp));
        paramMap.put("num",LUtils.checkStr(num));
        paramMap.put("price",LUtils.checkStr(price));
        paramMap.put("name",name);
        paramMap.put("desc",desc);
        Call<JSONObject> call= ApiRequestService.getInstance(context).post("lgoods/create_goods", paramMap);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                if (result.isSuccess()){
                    LUtils.sToast(context,result.getMessage());
                    if( result.getResult()!=null) {
                        product = JSON.parseObject(result.getResultStr(), Product.class);
                        successFiles.clear();
                        uploadFileCount= 0;
                        progressDialog.dismiss();
                        setResult(1001);
                        finish();
                    }
                }else{
                    LUtils.sToast(context,result.getMessage());
                }
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                LUtils.sToast(context,t);
                progressDialog.dismiss();
            }
        });
    }

    //移动端调用文件上传接口
    private void uploadFiles(final String path){
        String fileType="png";
        int i=path.lastIndexOf('.');
        if(i!=-1) fileType=path.substring(i+1).toLowerCase();
        String fileName= StringUtil.getFileNameFromPath(path);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("filetype", fileType);
        paramMap.put("access_type", "public");
        paramMap.put("filename", fileName);
        Call<JSONObject> uploadResultCall = ApiRequestService.getInstance(context).post("nf/get_upload_files_url", paramMap);
        uploadResultCall.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result = new HttpResult(response.body());
                if(result!=null&&result.isSuccess()){
                    tempFile= JSON.parseObject(result.getResultStr()  , FileBean.class);
                    if (tempFile != null) {
                        successFiles.add(tempFile);
                        File file = new File(path);
                        uploadQiniu(file, tempFile,0);
                    }else{
                        LUtils.sToast(context,"上传失败");
                        bUploading=false;
                        progressDialog.dismiss();
                    }
                }else{
                    LUtils.sToast(context,"上传失败");
                    bUploading=false;
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                LUtils.sToast(context,"上传失败");
                bUploading=false;
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Second upload step: sends the file with the key and token from the server, using a new
     * UploadManager per file. Status 200 counts toward the batch, and the completion whose count
     * equals the total sends the form. Any other status dismisses the dialog and shows an error,
     * after which the count stays below the total.
     */
    private void uploadQiniu(File file,FileBean fileBean,int size){
        UploadManager uploadManager=new UploadManager();

        FileBean.ParamsBean  paramsBean=  fileBean.getParams();
        String key=paramsBean.getKey();
        String token = paramsBean.getToken();
        uploadManager.put(file, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                        // A null response info dismisses the dialog without counting the file.
                        if(info!=null) {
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
                            if(code==200){
                                uploadFileCount++;
                                if(uploadFileCount==uploadTotalCount){
                                    bUploading= false;
                                    progressDialog.setMessage("数据提交中…" );
                                    progressDialog.setCancelable(true);
                                    createOrUpdateGoods();
                                }
                            }else {
                                bUploading= false;
                                YUtils.showToast(context, "图片上传失败");
                                progressDialog.dismiss();
                            }
                        }else{
                            progressDialog.dismiss();
                        }
                    }
                }, new UploadOptions(null, null, false,
                new UpProgressHandler(){
                    @Override
                    public void progress(String key, double percent){
                        Log.i("qiniu", key + ": " + percent);
                        bUploading= false;
                        if (percent>=1.0){
                            progressDialog.setMessage("数据提交中…" );
                        }else {
                            progressDialog.setMessage(YUtils.doubleToString(percent * 100) + "% "+uploadFileCount + "/" + uploadTotalCount);
                        }

                    }
                }, null));
    }

    /**
     * A null type still replaces the selection but leaves the label unchanged.
     */
    @Override
    public void onTypeSelect(LiveType type) {
        selectLiveType=type;
        if (type!=null){
            liveTypeTv.setText(type.getName());
        }
    }

    /**
     * Loads the flat type list and nests each child under its parent.
     */
    private void queryGoodsTypeList(){
        Call<JSONObject> call= ApiRequestService.getInstance(context).get("lgoods/query_goods_type_name_list");
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                if (result.isSuccess()){
                    if( result.getResult()!=null) {
                        liveTypes = JSON.parseArray(result.getResultListStr(), LiveType.class);
                        if(liveTypes!=null&&liveTypes.size()>0){
                            int len=liveTypes.size();
                            // Walks from the end down to index 1, moving each entry with a nonzero
                            // parent_id into its parent's children and removing it; going
                            // backwards keeps removals from shifting entries not yet visited.
                            // Index 0 is never moved.
                            for (int i = len-1; i>0; i--) {
                                if(liveTypes.get(i).getParent_id()!=0){
                                    for (int j=0;j<liveTypes.size();j++) {
                                        if(liveTypes.get(j).getId()==liveTypes.get(i).getParent_id())
                                        {
                                            liveTypes.get(j).getChilds().add(liveTypes.get(i));
                                            liveTypes.remove(i);
                                            break;
                                        }
                                    }
                                }

                            }

                            // Children were added last-first, so each top-level list is reversed.
                            // Example: A (id 1), B (parent 1), C (parent 1) leaves A with [C, B],
                            // reversed to [B, C].
                            for (LiveType lt: liveTypes
                                    ) {
                                Collections.reverse(lt.getChilds());
                            }
                        }
                    }
                }else{
                    LUtils.sToast(context,result.getMessage());
                }
            }
            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                LUtils.sToast(context,t);
            }
        });
    }


    /**
     * show true opens the express popup as soon as the list loads; the list is cached either way.
     */
    private void queryExpressTempList(final boolean show){
        Call<JSONObject> call= ApiRequestService.getInstance(context).get("lorder/query_express_template_list");
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                if (result.isSuccess()){
                    if( result.getResult()!=null) {
                        expressTemplates = JSON.parseArray(result.getResultListStr(), ExpressTemplate.class);
                        if(expressTemplates!=null&&expressTemplates.size()>0&&show) {
                            popupWindow= new ExpressTempPopupWindow(context, expressTemplates);
                            popupWindow.setOnExpressSelectListener(new ExpressTempPopupWindow.OnExpressSelectListener() {
                                @Override
                                public void onExpressSelect(ExpressTemplate type) {
                                    selectExpressTemplate=type;
                                    if (type!=null){
                                        expressTypeTv.setText(type.getName());
                                    }
                                }
                            });
                            popupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
                        }
                    }
                }else{
                    LUtils.sToast(context,result.getMessage());
                }
            }
            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                LUtils.sToast(context,t);
            }
        });
    }

    /**
     * Loads the product for editing; a successful, parsed answer is shown through setView, and a
     * failed request only shows a message.
     */
    private void queryGoods(int goods_id){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("goods_id",goods_id+"");
        Call<JSONObject> call= ApiRequestService.getInstance(context).get("lgoods/get_goods_by_edit",paramMap);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                if (result.isSuccess()){
                    if( result.getResult()!=null) {
                        productItem= JSON.parseObject(result.getResultStr(), Product.class);
                        if(productItem!=null){
                            setView(productItem);
                       }
                    }
                }else{
                    LUtils.sToast(context,result.getMessage());
                }
            }
            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                LUtils.sToast(context,t);
            }
        });
    }
    /**
     * Fills the form from a server product. Prices arrive in hundredths and are divided by 100, so
     * 12345 shows as 123.45; quantity shows num minus sale_num, so 100 and 30 give 70. The photo
     * list is replaced by the server URLs, which drops any local paths not yet uploaded.
     */
    private void setView(Product productItem){
        if(productItem!=null){
            tvTitle.setText(productItem.getName());
            titleTopTv.setText("产品详情");
            liveDesc.setText(productItem.getDesc());
            areaPriceEt.setText(YUtils.doubleToString(productItem.getArea_price()/100.0));
            ggEt.setText(productItem.getGg());
            areaEt.setText(productItem.getArea());
            numEt.setText((productItem.getNum()-productItem.getSale_num())+"");
            priceEt.setText(YUtils.doubleToString(productItem.getPrice()/100.0));
            // Shares are refreshed only when a live program supplies the app rate.
            if (liveProgram!=null) refresh_app_price();
            liveTypeTv.setText(productItem.getGoodstype__name());
            expressTypeTv.setText(productItem.getExpress_template__name());
            selectedPhotos.clear();
            if (productItem.getFiles_json()!=null&&productItem.getFiles_json().size()>0){
                for (BannerModel fileitem: productItem.getFiles_json()
                        ) {
                    selectedPhotos.add(fileitem.getUrl());
                }
                if(selectedPhotos.size()>0){
                    Glide.with(context ).load(selectedPhotos.get(0)).into(cover);
                }

            }
            photoAdapter.notifyDataSetChanged();

            // Read-only mode. onClick ignores all clicks while canEdit is false, so the cancel
            // button gets its own listener to leave with 1001.
            if(!canEdit){
                tvTitle.setEnabled(false);
                btnCancel.setText("返回");
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(1001);
                        finish();
                    }
                });
                btnPublish.setVisibility(View.GONE);
                liveDesc.setEnabled(false);
                areaPriceEt.setEnabled(false);
                ggEt.setEnabled(false);
                numEt.setEnabled(false);
                priceEt.setEnabled(false);
                recyclerView.setVisibility(View.GONE);
                uploadImgAlertTV.setVisibility(View.GONE);
            }else{
                // Editable mode shows the photo grid while the product has fewer than 9 files; a
                // null file list hides it.
                if (productItem.getFiles_json()!=null&& productItem.getFiles_json().size()<9){
                    recyclerView.setVisibility(View.VISIBLE);
                    uploadImgAlertTV.setVisibility(View.VISIBLE);
                }else{
                    recyclerView.setVisibility(View.GONE);
                    uploadImgAlertTV.setVisibility(View.GONE);
                }
            }
        }
    }
    //更新商品
    private void updateGoods(String name,String area,String area_price,String price,String gg,String goods_id,String desc,String goodstype_id,String files,String num,String expressTemp){

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("area",LUtils.checkStr(area));
        paramMap.put("area_price",area_price);
        paramMap.put("desc",desc);
        paramMap.put("price",LUtils.checkStr(price));
        paramMap.put("gg",LUtils.checkStr(gg));
        paramMap.put("goods_id",LUtils.checkStr(goods_id));
        paramMap.put("goodstype_id",LUtils.checkStr(goodstype_id));
        if(expressTemp!=null)
            paramMap.put("express_template_id",LUtils.checkStr(expressTemp));
        paramMap.put("num",LUtils.checkStr(num));
        paramMap.put("name",LUtils.checkStr(name));
        Call<JSONObject> call= ApiRequestService.getInstance(context).post("lgoods/update_goods", paramMap);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                if (result.isSuccess()){
                    LUtils.sToast(context,result.getMessage());
                    if( result.getResult()!=null) {
                        productItem = JSON.parseObject(result.getResultStr(), Product.class);
                        progressDialog.dismiss();
                        successFiles.clear();
                        setResult(1001);
                        finish();
                    }
                }else{
                    LUtils.sToast(context,result.getMessage());
                }
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                LUtils.sToast(context,t);
                progressDialog.dismiss();
            }
        });
    }

    //添加文件到商品中
    private void addFilesGoods(String files){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("files",LUtils.checkStr(files));
        paramMap.put("goods_id",goodsId+"");
        Call<JSONObject> call= ApiRequestService.getInstance(context).post("lgoods/add_files_goods", paramMap);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                if (result.isSuccess()){
                    if( result.getResult()!=null) {
                        productItem = JSON.parseObject(result.getResultStr(), Product.class);
                        selectedPhotos.clear();
                        uploadFileCount= 0;
                        successFiles.clear();
                        photoAdapter.notifyDataSetChanged();
                        setView(productItem);
                    }
                }else{
                    LUtils.sToast(context,result.getMessage());
                }
            }
            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                LUtils.sToast(context,t);
            }
        });
    }

    //删除商品已有的文件
    private void deleteFilesGoods(String files,long position){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("files",LUtils.checkStr(files));
        paramMap.put("goods_id",goodsId+"");
        Call<JSONObject> call= ApiRequestService.getInstance(context).post("lgoods/delete_files_goods", paramMap);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                if (result.isSuccess()){
                    if( result.getResult()!=null) {
                        productItem = JSON.parseObject(result.getResultStr(), Product.class);
                        successFiles.clear();
                        setView(productItem);
                    }
                }else{
                    LUtils.sToast(context,result.getMessage());
                }
            }
            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                LUtils.sToast(context,t);
            }
        });
    }


    /**
     * The express row opens a popup from cached templates, or fetches them and opens it once
     * loaded. The price and local price icons show the formula texts that calcGoodsPrice and
     * calcAreaPrice compute; the rate and money icons share a single message.
     */
    @OnClick({R.id.area_money_iv_w, R.id.area_price_iv_w,
            R.id.exchange_rate_iv_w, R.id.excise_rate_iv_w, R.id.postal_rate_iv_w,
            R.id.server_rate_iv_w,R.id.express_ll,R.id.price_iv_w})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.express_ll:
                if(expressTemplates!=null){
                    ExpressTempPopupWindow popupWindow= new ExpressTempPopupWindow(context, expressTemplates);
                    popupWindow.setOnExpressSelectListener(new ExpressTempPopupWindow.OnExpressSelectListener() {
                        @Override
                        public void onExpressSelect(ExpressTemplate type) {
                            selectExpressTemplate=type;
                            if (type!=null){
                                expressTypeTv.setText(type.getName());
                            }
                        }
                    });
                    popupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
                }else{
                    queryExpressTempList(true);
                }

                break;
            case R.id.area_money_iv_w:
                showAlertDialog("请在活动中修改");
                break;
            case R.id.area_price_iv_w:
                showAlertDialog("当地价格=商品价格/（1+服务费率）/（1+行邮税率）/(1+消费税率）/汇率");
                break;
            case R.id.exchange_rate_iv_w:
                showAlertDialog("请在活动中修改");
                break;
            case R.id.excise_rate_iv_w:
                showAlertDialog("请在活动中修改");
                break;
            case R.id.postal_rate_iv_w:
                showAlertDialog("请在活动中修改");
                break;
            case R.id.server_rate_iv_w:
                showAlertDialog("请在活动中修改");
                break;
            case R.id.price_iv_w:
                showAlertDialog("商品价格=当地价格*汇率*（1+消费税率）*（1+行邮税率）*（1+服务费率）");
                break;
        }
    }
    /**
     * Reuses one builder across calls, changing only the message; both buttons just close the
     * dialog.
     */
    private void showAlertDialog(String msg) {
        if(normalDialog==null){
            normalDialog = new AlertDialog.Builder(context);
            normalDialog.setTitle("提示");
            normalDialog.setMessage(msg);
            normalDialog.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            normalDialog.setNegativeButton("关闭",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

        }else{
            normalDialog.setMessage(msg);
        }
        normalDialog.show();
    }
    /**
     * Goods price to local price: divides by one plus each rate taken as a percentage, then by the
     * exchange rate. Empty or unparseable input gives an empty string, which clears the other
     * field.
     */
    private String calcAreaPrice(String goodsPrice){
        String calcResult= "";
        if (!TextUtils.isEmpty(goodsPrice)) {
            try {
                double goodsPriced = Double.valueOf(goodsPrice);
                calcResult = YUtils.doubleToString(goodsPriced / (1 + liveProgram.getServer_rate() * 0.01) / (1 + liveProgram.getPostal_rate() * 0.01) /(1 + liveProgram.getExcise_rate() * 0.01)
                        / liveProgram.getExchange_rate());
            }catch (Exception e){

            }
        }
        return calcResult;
    }
    /**
     * Inverse of calcAreaPrice: multiplies by the exchange rate and by one plus each rate, so with
     * the same rates calcGoodsPrice(calcAreaPrice(x)) gives back x apart from formatting by
     * doubleToString.
     */
    private String calcGoodsPrice(String price){
        String calcResult= "";
        if (!TextUtils.isEmpty(price)) {
            try {
                double priced = Double.valueOf(price);
                calcResult = YUtils.doubleToString(priced * liveProgram.getExchange_rate()*(1 + liveProgram.getExcise_rate() * 0.01)*(1 + liveProgram.getPostal_rate() * 0.01)*(1 + liveProgram.getServer_rate() * 0.01));
            }catch (Exception e){

            }
        }
        return calcResult;
    }
    /**
     * Builds a new dialog on each call. Both choices open PhotoPicker for one photo, one with the
     * camera and the current selection passed in, one without the camera; its answer comes back
     * under PhotoPicker.REQUEST_CODE, where the first photo is sent to the crop.
     */
    private void showPhotoDialog() {
        final Dialog pickDialog = new Dialog(this, R.style.floag_dialog);
        pickDialog.setContentView(R.layout.pic_choose_normal);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Window dlgwin= pickDialog.getWindow();
        WindowManager.LayoutParams lp = dlgwin.getAttributes();
        dlgwin.setGravity(Gravity.BOTTOM);
        lp.width  = display.getWidth();


        pickDialog.getWindow().setAttributes(lp);

        TextView camera= (TextView) pickDialog.findViewById(R.id.chos_camera);
        TextView picLib= (TextView) pickDialog.findViewById(R.id.pic_lib);
        TextView cancel= (TextView) pickDialog.findViewById(R.id.btn_cancel);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setOpenCamera(true)
                        .setSelected(selectedPhotos)
                        .start(CreateProductActivity.this);
                pickDialog.dismiss();
            }
        });
        picLib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(false)
                        .setCrop(false)
                        .start(CreateProductActivity.this);
                pickDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDialog.dismiss();
            }
        });
        pickDialog.show();
    }
}
