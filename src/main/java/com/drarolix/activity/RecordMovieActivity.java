/*
 * Records a video with a MovieRecorderView and returns the file path to the caller. The start
 * button begins recording and swaps in the stop button. A stop after at least 3 counted units, or
 * the view's own finish callback, posts to a handler that ends the activity with the path in the
 * "path" result extra; a shorter recording is deleted and the buttons reset. Saving instance state
 * stops recording and suppresses the result.
 */
package com.drarolix.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.drarolix.util.YUtils;
import com.valmetor.livemogu.live1.R;
import com.view.MovieRecorderView;

public class RecordMovieActivity extends Activity {
    private int maxTime;
    private MovieRecorderView mRecorderView;
    private MediaRecorder mediaRecorder;//录制视频的类
    private Button btnRecStart;
    private Button btnRecStop;
    /**
     * Cleared in onSaveInstanceState and set again in onResume; decides whether finishActivity
     * returns the path.
     */
    private boolean returnResult=true;
    /**
     * Created on the main thread, so the recorder's finish callback ends the activity on the main
     * thread; any message, whatever its code, leads to finishActivity.
     */
    private Handler handler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            finishActivity();
        };
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recordmovie);
        // A missing "duration" extra gives 0, which is passed to the recorder view unchanged.
        maxTime=getIntent().getIntExtra("duration",0);
        mRecorderView = (MovieRecorderView) findViewById(R.id.movieRecorderView);
        btnRecStart = (Button) findViewById(R.id.shoot_button);
        btnRecStop=(Button) findViewById(R.id.shoot_button_stop);

        mRecorderView.setRecordMaxTime(maxTime);

        // 录制按钮
        btnRecStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The visibility check stops a second tap from starting another recording once the
                // buttons have been swapped.
                if(btnRecStart.getVisibility() == View.VISIBLE){
                    btnRecStart.setVisibility(View.GONE);
                    btnRecStop.setVisibility(View.VISIBLE);
                    mRecorderView.record(new MovieRecorderView.OnRecordFinishListener() {

                                             @Override
                                             public void onRecordFinish() {
                                                 handler.sendEmptyMessage(1);
                                             }
                                         }
                    );
                }
            }
        });

        // 停止录制
        btnRecStop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Below 3, the partial file is deleted before stopRecord and the start button
                // returns, so the user can record again.
                if(mRecorderView.getTimeCount()>=3){
                    handler.sendEmptyMessage(1);
                }else{
                    if (mRecorderView.getRecordFile() != null) {
                        mRecorderView.getRecordFile().delete(); };
                    mRecorderView.stopRecord();
                    btnRecStart.setVisibility(View.VISIBLE);
                    btnRecStop.setVisibility(View.GONE);
                    YUtils.showToast(RecordMovieActivity.this, "视频录制时间太短3s");
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        returnResult=true;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 停止录制，结束时不返回结果
        returnResult=false;
        mRecorderView.stop();
    }
    @Override
    public void onPause() {
        super.onPause();
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
    };

    /**
     * When returnResult is false no result is set, so the caller receives the platform's default
     * cancelled result.
     */
    private void finishActivity(){
        if(returnResult){
            mRecorderView.stop();
            Intent intent=new Intent();
            Log.d("TAG", mRecorderView.getRecordFile().getAbsolutePath());
            intent.putExtra("path",mRecorderView.getRecordFile().getAbsolutePath());
            setResult(RESULT_OK,intent);
        }
        finish();
    }
}
