/*
 * Shows a position on a Baidu map, marked by a custom marker that carries the user's avatar.
 * onCreate initializes the map SDK and may draw coordinates passed in the intent. It then
 * registers MyLocationListener, starts a one-shot location client and requests location
 * permissions. Each usable fix stops the client, stores the coordinates, address and first named
 * POI, and redraws the map through showMap1. onResume restarts the client so that returning to the
 * screen asks for a fresh fix. onRequestPermissionsResult hands the result to MPermission and
 * shows a dialog if any permission was denied.
 */
package com.drarolix.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.drarolix.common.dialog.AbstractBaseAlert;
import com.drarolix.common.dialog.OkCancelAlertDialog;
import com.drarolix.permission.MPermission;
import com.drarolix.permission.annotation.OnMPermissionDenied;
import com.drarolix.permission.annotation.OnMPermissionGranted;
import com.drarolix.util.YUtils;
import com.valmetor.livemogu.live1.R;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.utils.GlideCircleTransform;
import com.tencent.qcloud.suixinbo.views.customviews.BaseActivity;
import com.tencent.qcloud.ui.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BaiduMapActivity extends BaseActivity implements BDLocationListener {

    private BaiduMap mBaiduMap;
    private MapStatusUpdate u;

    /**
     * markerA holds the marker currently on the map, so the Glide callback in showMap1 can remove
     * it before adding the version with the avatar.
     */
    private Marker markerA, markerB;


    private MapView mapView;
    private TextView title;
    private BDLocation lastLocation;
    /**
     * lat and lng are shared by the intent path and the location listener, and showMap1 reads
     * these fields, not its parameters, for the title.
     */
    private double lat, lng;
    private String address;
    /**
     * Kept as a field because the Glide callback runs after showMap1 returns and places its marker
     * at whatever llA holds at that moment.
     */
    private LatLng llA;


    private LocationClient mLocationClient;
    /**
     * The activity also implements BDLocationListener, but this inner instance is the one
     * registered in onCreate.
     */
    private MyLocationListener locationListener = new MyLocationListener();
    private String poiStr;

    private boolean permissionGranted;

    private final static int BASIC_PERMISSION_REQUEST_CODE = 1001;

    private LocationClientOption option;

    private boolean showLocation = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The map SDK must be initialized before setContentView inflates the layout that contains
        // the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.act_map);
        title = (TextView) findViewById(R.id.tv_title_middle);
        title.setText("我的位置");
        mapView = (MapView) findViewById(R.id.mapview);

        if(getIntent().hasExtra("justShow")) {
            showLocation = getIntent().getBooleanExtra("justShow", false);
        }
        mLocationClient = new LocationClient(getApplicationContext());

        if(MySelfInfo.getInstance() !=null){
            MySelfInfo.getInstance().getCache(this);
            // The avatar URL must be set before showMap1 runs, because the Glide load inside it
            // reads avatarUrl.
            avatarUrl = YUtils.getImgUrl(MySelfInfo.getInstance().getAvatar(),100);

        }

        // Both coordinates default to 0 when their extras are absent. The location client still
        // starts afterwards, so a later fix replaces this marker through the clear in showMap1.
        if(showLocation){
            lat = getIntent().getDoubleExtra("lat",0);
            lng = getIntent().getDoubleExtra("lng",0);
            showMap1(lat,lng,null);
        }
        // The listener is registered before initLocation calls start, so the first fix has
        // somewhere to go.
        mLocationClient.registerLocationListener(locationListener);
        initLocation();
        requestBasicPermission();

    }

    private void initLocation(){
        option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系

        // With a scan span of 0, each start call yields a single fix; the listener's stop and the
        // start in onResume depend on this.
        option.setScanSpan(0);//0，即仅定位一次
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setOpenGps(false);//设置是否使用gps
        option.setLocationNotify(true);//设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位服务进程
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * 显示地图信息
     * @param latitude
     * @param longitude
     * @param address
     */
    private void showMap(double latitude, double longitude, String address){

        // Adds a draggable needle marker at zoom 16 without clearing the map first, unlike
        // showMap1.
        mBaiduMap = mapView.getMap();
        LatLng llA = new LatLng(latitude, longitude);
        OverlayOptions ooA = new MarkerOptions().position(llA).icon(BitmapDescriptorFactory
                .fromResource(R.drawable.pos_needle)).zIndex(4).draggable(true);

        markerA = (Marker) mBaiduMap.addOverlay(ooA);

        u = MapStatusUpdateFactory.newLatLngZoom(llA, 16);
        mBaiduMap.animateMapStatus(u);
    }

    /**我的*/
    private  String avatarUrl;
    private View markerView;
    private View pMakerV;
    private void showMap1(double latitude, double longitude, String address){
        mBaiduMap = mapView.getMap();
        llA = new LatLng(latitude, longitude);

        // Inflated with no parent and never attached; fromView only renders it to a bitmap.
        markerView = LayoutInflater.from(this).inflate(R.layout.map_custom_marker, null);
        TextView map_tv_name = (TextView) markerView.findViewById(R.id.tv_name);
        final CircleImageView img_temp = (CircleImageView) markerView.findViewById(R.id.iv_head);

        LinearLayout markerLinear = (LinearLayout) markerView.findViewById(R.id.marker_ll);//我的背景颜色
        markerLinear.setBackgroundResource(R.drawable.kaoqin_zuyellow);

        // 头像加载完成后用新的视图重新生成标注
        Glide.with(BaiduMapActivity.this)
                .load(avatarUrl)
                .placeholder(R.drawable.mh_pic_touxiangmoren)
                .centerCrop()
                .crossFade()
                .transform(new GlideCircleTransform(BaiduMapActivity.this))
                .into(new GlideDrawableImageViewTarget(img_temp) {
                    // This runs asynchronously once the avatar is decoded. By then markerA is the
                    // placeholder marker added below, so it is removed and replaced by a fresh
                    // snapshot of markerView that now contains the avatar.
                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
                        super.onResourceReady(drawable, anim);
                        img_temp.setImageDrawable(drawable);
                        if (markerA != null) {
                            markerA.remove();
                        }
                        // fromView captures the view as it is right now, so later changes to
                        // markerView never reach an existing marker; this is why the marker is
                        // rebuilt.
                        final BitmapDescriptor bd_temp = BitmapDescriptorFactory
                                .fromView(markerView);
                        OverlayOptions ooA = new MarkerOptions().position(llA).icon(bd_temp)
                                .zIndex(4).draggable(false);
                        markerA = (Marker) mBaiduMap.addOverlay(ooA);
                    }
                });


        // This first snapshot is taken before the avatar load finishes, so the marker appears at
        // once with whatever the image view holds.
        final BitmapDescriptor bd_temp = BitmapDescriptorFactory.fromView(markerView);
        OverlayOptions ooA = new MarkerOptions().position(llA).icon(bd_temp).zIndex(4).draggable(false);

        // Clearing removes every overlay, including the marker from an earlier call, so each call
        // leaves exactly one marker.
        mBaiduMap.clear();
        markerA = (Marker) mBaiduMap.addOverlay(ooA);

        u = MapStatusUpdateFactory.newLatLngZoom(llA, 15);
        mBaiduMap.animateMapStatus(u);

        UiSettings uiSettings = mBaiduMap.getUiSettings();
        uiSettings.setAllGesturesEnabled(true);//移动地图，打开为true
        uiSettings.setOverlookingGesturesEnabled(false);//倾斜显示地图,打开为true
        uiSettings.setRotateGesturesEnabled(false);//旋转地图，打开为true
        uiSettings.setZoomGesturesEnabled(true);//缩放大小，打开为true
        // Both callers set the lat and lng fields to the same values they pass in, so the title
        // matches the marker.
        title.setText("我的位置"+"("+lat+","+lng+")");
    }



    /**一次权限申请*/
    private void requestBasicPermission() {

        MPermission.with(BaiduMapActivity.this)
                .addRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                         Manifest.permission.ACCESS_COARSE_LOCATION)
                .request();
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess(){
        permissionGranted =true;
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed(){
        permissionGranted = false;
        YUtils.showToast("读取位置信息失败，请在设置中允许读取位置权限");
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
    }

    public class MyLocationListener implements BDLocationListener{

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only GPS, network or offline fixes are accepted; any other location type is ignored,
            // and the client keeps running.
            if(location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation)){
                // The client stops on the first fix that carries a position, so only one is handled
                // per start; a result with an error type leaves the map as it is.
                mLocationClient.stop();
                lastLocation = location;
                lat = lastLocation.getLatitude();
                lng = lastLocation.getLongitude();
                List<Poi> pois = location.getPoiList();
                // poiStr is reset so that a name from an earlier fix never carries over. The first
                // POI with a non-null name wins: for POIs named [null, "A", "B"] it is "A", and it
                // stays null if no POI has a name.
                poiStr = null;
                if(pois!=null && pois.size()>0){
                    for(Poi p : pois){
                        if(p.getName() != null){
                            poiStr = p.getName();
                            break ;
                        }
                    }
                }
                // The address is filled because initLocation set setIsNeedAddress(true).
                address = lastLocation.getAddress().address;

                // poiStr goes into the address parameter, which showMap1 does not read.
                showMap1(lat, lng, poiStr);
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // MapView has to receive the activity's lifecycle calls for rendering to pause and resume.
        mapView.onResume();
        if (mLocationClient != null) {
            // On the first resume the client was already started by initLocation; on later resumes
            // this starts a new single fix, because the listener stopped the client.
            mLocationClient.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mapView.onDestroy();
    }

    public void onBackdialog(View view) {
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After finish, the event still goes on to the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 根据两点之间的距离控制地图缩放级别
     *
     * @param latLng1
     * @param latLng2
     * @return
     */
    private float getZoom(LatLng latLng1, LatLng latLng2) {
        // The thresholds are distances in metres, in ascending order. The first one strictly
        // greater than the distance gives index i, and the zoom is 19 - i + 3, that is 22 - i.
        // Example: 300 m passes 50, 100 and 200, stops at 500 (i = 3) and gives zoom 19. Exactly
        // 50 m gives 21, and 2,000,000 m or more falls through to 16.
        int[] thresholds = new int[] { 50, 100, 200, 500, 1000, 2000, 5000, 10000,
                20000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000 };
        double distance = DistanceUtil.getDistance(latLng1, latLng2);
        for (int i = 0, zoomLen = thresholds.length; i < zoomLen; i++) {
            int threshold = thresholds[i];
            if (threshold - distance > 0) {
                return (float) (19 - i+3);
            }
        }
        return 16f;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermission gets the result first, so the annotated grant and deny methods can update
        // permissionGranted.
        MPermission.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
        boolean allGranted = true ;
        // A null or empty result array leaves allGranted true, so no dialog is shown.
        if(grantResults != null && grantResults.length > 0){
            for(int result : grantResults){
                if(result == PackageManager.PERMISSION_DENIED){
                    allGranted = false ;
                }
            }
        }
        if(allGranted == false){
            // Both button listeners are empty, so either button simply dismisses the dialog.
            OkCancelAlertDialog dialog = new OkCancelAlertDialog(this, "定位失败", "请检查手机是否开启定位功能\n并允许访问位置信息\n如问题未解决", "确定", new AbstractBaseAlert.OnPressOKButtonListener() {
                @Override
                public void onOKButtonPressed() {

                }
            }, new AbstractBaseAlert.OnPressCancelButtonListener() {
                @Override
                public void onCancelButtonPressed() {

                }
            });
            dialog.show();
        }
    }
}
