/*
 * Opens the camera when its surface is created, previews into it, and releases it when the surface
 * is destroyed. record sets up a MediaRecorder on that camera writing to a new file. A main-thread
 * tick then counts seconds onto the progress bar and ends recording at the maximum. stopRecord
 * ends the recorder but keeps the preview, while stop also releases the camera. The camera is
 * unlocked only while a recorder holds it and is relocked when the recorder is released.
 */
package com.view;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.File;
import java.io.IOException;

/**
 * Camera preview with a video recorder under it: record() films into a new .mp4 under
 * <external storage>/.<package>/video/, counting seconds on the progress bar, and stops by itself
 * at the maximum time (0 = no maximum), then tells its listener.
 */
public class MovieRecorderView extends LinearLayout {

    private static final String TAG = "MovieRecorderView";

    private final SurfaceView mSurfaceView;
    private final ProgressBar mProgressBar;
    /**
     * Main-looper handler, so tick updates the progress bar on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Camera mCamera;
    private MediaRecorder mMediaRecorder;
    private File mRecordFile;
    /**
     * Whole seconds recorded, counted by tick; reset by each record.
     */
    private int mTimeCount;
    private int mRecordMaxTime;
    private OnRecordFinishListener mOnRecordFinishListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With a maximum of 10, the tenth tick sets progress 10 of 10, stops recording and
            // tells the listener; earlier ticks schedule the next one a second later.
            mTimeCount++;
            mProgressBar.setProgress(mTimeCount);
            if (mRecordMaxTime > 0 && mTimeCount >= mRecordMaxTime) {
                stopRecord();
                if (mOnRecordFinishListener != null) {
                    mOnRecordFinishListener.onRecordFinish();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public interface OnRecordFinishListener {
        void onRecordFinish();
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSurfaceView = new SurfaceView(context);
        // Height 0 with weight 1 gives the preview all the space the progress bar leaves.
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                initCamera();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Ends recording and frees the camera once the surface can no longer show the
                // preview.
                stop();
            }
        });
    }

    public void setRecordMaxTime(int maxTime) {
        mRecordMaxTime = maxTime;
        // The bar's maximum equals the seconds limit, so progress advances one step per second.
        mProgressBar.setMax(maxTime);
    }

    public int getTimeCount() {
        return mTimeCount;
    }

    public File getRecordFile() {
        return mRecordFile;
    }

    /** Starts filming; the listener hears when the maximum time is reached. */
    public void record(OnRecordFinishListener listener) {
        mOnRecordFinishListener = listener;
        mTimeCount = 0;
        mProgressBar.setProgress(0);
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "." + getContext().getPackageName() + File.separator + "video");
            dir.mkdirs();
            // createTempFile adds a unique part to the name, so earlier recordings are not
            // overwritten.
            mRecordFile = File.createTempFile("recording", ".mp4", dir);
            initCamera();
            mMediaRecorder = new MediaRecorder();
            if (mCamera != null) {
                // The camera must be unlocked before the recorder can use it; releaseRecord locks
                // it back.
                mCamera.unlock();
                mMediaRecorder.setCamera(mCamera);
            }
            mMediaRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
            // MediaRecorder needs this order: sources, then output format, then size, encoders and
            // output file, then prepare before start.
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            // 640x480 at 1,048,576 bits per second, tagged to play rotated by 90 degrees to match
            // the preview's display orientation.
            mMediaRecorder.setVideoSize(640, 480);
            mMediaRecorder.setVideoEncodingBitRate(1024 * 1024);
            mMediaRecorder.setOrientationHint(90);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setOutputFile(mRecordFile.getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            handler.postDelayed(tick, 1000);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "record failed", e);
            releaseRecord();
        }
    }

    /** Stops filming and keeps the preview; the file stays as recorded. */
    public void stopRecord() {
        // Removing the pending tick first stops the count and any second stop at the limit.
        handler.removeCallbacks(tick);
        if (mMediaRecorder != null) {
            try {
                // stop throws RuntimeException when no valid data was recorded; it is logged and
                // the recorder is still released.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "stop failed", e);
            }
        }
        releaseRecord();
    }

    /** Stops filming and lets the camera go. */
    public void stop() {
        // The recorder goes first, so the camera is relocked before it is released.
        stopRecord();
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /** Takes a still picture with the preview's camera. */
    public void takePicture(Camera.PictureCallback callback) {
        initCamera();
        if (mCamera != null) {
            // Opens the preview camera if needed; only the JPEG callback is passed, with shutter
            // and raw callbacks null.
            mCamera.takePicture(null, null, callback);
        }
    }

    private void releaseRecord() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
            // Relocks only when a recorder existed, matching the unlock in record.
            if (mCamera != null) {
                mCamera.lock();
            }
        }
    }

    private void initCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open takes the first back-facing camera and gives null on devices without
            // one; failures are logged and leave the preview off.
            mCamera = Camera.open();
            if (mCamera != null) {
                // Rotates the preview 90 degrees for portrait display.
                mCamera.setDisplayOrientation(90);
                mCamera.setPreviewDisplay(mSurfaceView.getHolder());
                mCamera.startPreview();
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "no camera", e);
        }
    }
}
