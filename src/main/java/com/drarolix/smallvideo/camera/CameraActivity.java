package com.drarolix.smallvideo.camera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drarolix.util.YUtils;
import com.view.MovieRecorderView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small camera: "拍照" takes a still and returns it as extra "picture" with RESULT_FIRST_USER;
 * "录像" films a clip of at most MAX_SECONDS ("停止" ends it sooner) and returns it as extra
 * "video" with RESULT_VIDEO. Back returns RESULT_CANCELED.
 */
public class CameraActivity extends Activity {

    public static final int REQUEST_CODE = 300;
    public static final int RESULT_VIDEO = RESULT_FIRST_USER + 1;
    private static final int MAX_SECONDS = 10;

    private MovieRecorderView recorderView;
    private Button recordButton;
    private boolean recording;

    public static void launchForPhoto(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        recorderView = new MovieRecorderView(this, null);
        recorderView.setRecordMaxTime(MAX_SECONDS);
        root.addView(recorderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        Button photoButton = new Button(this);
        photoButton.setText("拍照");
        recordButton = new Button(this);
        recordButton.setText("录像");
        bar.addView(photoButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(recordButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        setContentView(root);

        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!recording) {
                    recorderView.takePicture(new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            savePicture(data);
                        }
                    });
                }
            }
        });
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    finishVideo();
                } else {
                    recording = true;
                    recordButton.setText("停止");
                    recorderView.record(new MovieRecorderView.OnRecordFinishListener() {
                        @Override
                        public void onRecordFinish() {
                            finishVideo();
                        }
                    });
                }
            }
        });
    }

    private void savePicture(byte[] data) {
        File dir = new File(Environment.getExternalStorageDirectory(), "." + getPackageName() + File.separator + "picture");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(data == null ? new byte[0] : data);
            out.close();
        } catch (IOException e) {
            YUtils.showToast(this, "拍照失败");
            return;
        }
        recorderView.stop();
        setResult(RESULT_FIRST_USER, new Intent().putExtra("picture", file.getAbsolutePath()));
        finish();
    }

    private void finishVideo() {
        recorderView.stop();
        if (recorderView.getRecordFile() != null) {
            setResult(RESULT_VIDEO, new Intent().putExtra("video", recorderView.getRecordFile().getAbsolutePath()));
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (recording && !isFinishing()) {
            finishVideo();
        }
    }
}
