package com.drarolix.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drarolix.util.FileUtils;
import com.drarolix.util.YUtils;
import com.valmetor.livemogu.live1.R;
import com.view.dialog.DownLoadDialog;

import java.io.File;
import java.io.IOException;

/**
 * 视频播放，远程视频先下载;
 */
public class VedioPlayActivity extends Activity {

	private MediaPlayer player;
	private SurfaceView surfaceView;
	private int position=0;
	private String path;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_vedioplay);
		surfaceView=(SurfaceView) findViewById(R.id.sv);
		player = new MediaPlayer();
		surfaceView.getHolder().setKeepScreenOn(true);
		surfaceView.getHolder().addCallback(new SurfaceCallback());
		path=getIntent().getStringExtra("path");
		// An empty or missing "path" extra only shows a toast; surfaceCreated then skips playback
		// because it checks the same condition.
		if (TextUtils.isEmpty(path)) {
			YUtils.showToast(this, "无法播放此视频");
		} else {
			File file = new File(path);
			if (!file.exists() && path.startsWith("http://")) {
				final DownLoadDialog dl = new DownLoadDialog(VedioPlayActivity.this);
				dl.show();
				FileUtils.downLoadFile(VedioPlayActivity.this, dl, dl.getPb(),
						path, new OnDownloadSucc(){
							@Override
							public void videoPath(String vpath) {
								VedioPlayActivity.this.path=vpath;
								try {
									play();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						});
			}
		}
	}

	private class SurfaceCallback implements SurfaceHolder.Callback {


		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// position starts at 0 and is not changed in this class, so this branch runs whenever
			// the path is non-empty, and seekTo(0) plays from the beginning.
			if (position == 0 && !TextUtils.isEmpty(path)) {
				try {
					player.setDisplay(holder);
					play();
				} catch (IOException e) {
					e.printStackTrace();
				}
				player.seekTo(position);
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			
			
		}

	}
	private void play() throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
		// reset returns the player to its idle state so play can be called again with a new path;
		// prepare is synchronous and blocks until the source is ready.
		player.reset();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setDataSource(path);
        player.prepare();
        player.start();
        
	}
	@Override
	protected void onDestroy() {
		if(player.isPlaying()){
			player.stop();
		}
		player.release();
		super.onDestroy();
	}
	//下载成功 回调
	public interface OnDownloadSucc{
		/**
		 * Receives the local path of the finished download.
		 */
		public void videoPath(String path);
	}
}
