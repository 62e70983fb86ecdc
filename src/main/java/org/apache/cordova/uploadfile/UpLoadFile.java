/*
 * Cordova plugin that shows a bottom popup for taking a photo, launches the camera to write into a
 * chosen file, and on the camera result loads a compressed bitmap from that file. The bitmap is
 * rotated when its recorded angle is 90 degrees, then kept with a compressed byte stream that
 * uploadImg saves and sizes into form parameters. The fields carry state between steps, so the
 * camera launch must run before the camera result, and the result before uploadImg.
 */
package org.apache.cordova.uploadfile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.drarolix.util.BitmapUtils;
import com.drarolix.util.UploadImgUtils;
import com.drarolix.util.YUtils;
import com.valmetor.livemogu.live1.R;
import com.view.ppw.SelectPicPopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class UpLoadFile extends CordovaPlugin {

	/**
	 * onActivityResult uses these request codes to tell which launched activity is returning.
	 */
	private static final int CAMERA_REQUEST = 1000;

	private static final int GALLERY_REQUEST = 1002;
	/**
	 * Set in goCamera and read back in onActivityResult, since the camera writes the full image to
	 * this path.
	 */
	private String filepath;
	private File tempFile;
	private Bitmap photo = null;
	private ByteArrayOutputStream compressedImage;
	public boolean execute(final String action, JSONArray data, final CallbackContext callbackContext) throws JSONException {
		return super.execute(action, data, callbackContext);
	}
	private SelectPicPopupWindow selectPopwindow;
	private void upLoadFile() {

		selectPopwindow = new SelectPicPopupWindow(this.cordova.getActivity(),
				itemsOnClick, "拍照", "从相册中选取");
		// 显示窗口
		selectPopwindow.showAtLocation(this.webView.getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

	}

	private OnClickListener itemsOnClick = new OnClickListener() {
		public void onClick(View v) {
			// The popup closes on any tap, but only the camera item starts an action.
			selectPopwindow.dismiss();
			switch (v.getId()) {
			case R.id.item_popupwindows_camera:
				goCamera();
				break;
			}
		}
	};


	private void goCamera() {
		filepath = UploadImgUtils.iniFilePath(this.cordova.getActivity());
		File out = new File(filepath);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uri = Uri.fromFile(out);
		// With EXTRA_OUTPUT the camera writes to the file, so the returned intent is not read.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		this.cordova.startActivityForResult(this, intent, CAMERA_REQUEST);
	}


	private void uploadImg(String grouptype) {
        // 拍照上传
        String imgpath = BitmapUtils.saveBitmap(photo,
                (new Date().getTime()) + ""); // 保存
        // tempFile keeps the saved file, named by the current time in milliseconds.
        tempFile = new File(imgpath);
        Map<String, String> params = new HashMap<String, String>();
        params.put("group_type", grouptype);
        params.put("filetype", "jpg");
        params.put("filename", (new Date().getTime() + "") + ".jpg");
        // Needs compressedImage set by a camera result first; the size is the compressed stream's byte
        // count.
        params.put("size", compressedImage.size() + "");

    }

    /**
     * requestCode 请求码 resultCode 结果码data 意图对象
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case CAMERA_REQUEST:
            // When no photo can be read, the previous compressed stream in compressedImage stays as it
            // was.
            photo = UploadImgUtils.getCompressedBitmap(this.cordova.getActivity(), this.filepath);
            if (photo != null) {
                // Only an angle of exactly 90 rotates the bitmap; other angles leave it unchanged.
                int degree=YUtils.readPictureDegree(this.filepath);
                if(degree==90){
                    photo=UploadImgUtils.rotate90(photo);
                }
                compressedImage = BitmapUtils.compressImage(photo);
            }
            break;
        case GALLERY_REQUEST:

            break;
        }
        // Passed on to the base class after this plugin's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
