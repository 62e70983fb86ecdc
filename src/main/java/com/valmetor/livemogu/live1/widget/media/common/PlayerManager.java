/*
 * Wraps the activity's video view so callers drive playback by url and hear about loading, play,
 * pause, completion and error through one listener. play resets state and starts loading. The
 * view's prepared, info, completion and error callbacks then turn into listener calls. The
 * MediaPlayer handed over on prepare is kept only to set volume, so a mute chosen before
 * preparation still applies. Taps go through toggle, which uses url, completed and the view's
 * playing state to restart, pause or resume, while onPause saves the position that onResume seeks
 * back to.
 */
package com.valmetor.livemogu.live1.widget.media.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.widget.media.IjkVideoView;

/**
 * Plays a live stream or a recorded video in the activity's R.id.video_view and reports its state
 * to a PlayerStateListener. The play image (if set) shows while paused or finished; tapping it,
 * or a single tap that reaches gestureDetector, pauses or goes on (from the start once finished).
 */
public class PlayerManager {

    public interface PlayerStateListener {
        void onComplete();

        void onError();

        void onLoading();

        void onPlay();

        void onPause();
    }

    /**
     * Public so the owner can pass its touch events into it; without that, single taps never reach
     * toggle.
     */
    public GestureDetector gestureDetector;

    private final Activity activity;
    private final IjkVideoView videoView;
    private ImageView playImg;
    private PlayerStateListener listener;
    /**
     * Set only between onPrepared and the next play, stop or rejected volume change; while null,
     * volume changes wait for the next preparation.
     */
    private MediaPlayer mediaPlayer;
    private String url;
    private boolean mute;
    /**
     * When true, the next tap restarts from the beginning instead of resuming; set by completion
     * or show_play_img and cleared by play.
     */
    private boolean completed;
    /**
     * Milliseconds saved by onPause; 0 means onResume starts without seeking.
     */
    private int position;

    public PlayerManager(Activity activity) {
        this.activity = activity;
        videoView = (IjkVideoView) activity.findViewById(R.id.video_view);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Kept so offVoice and restoreVoice can reach the player; applying the volume here
                // carries over a mute set while loading.
                mediaPlayer = mp;
                applyVolume();
                if (listener != null) listener.onPlay();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completed = true;
                if (listener != null) listener.onComplete();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error handled, so VideoView does not go on to its own
                // error handling after the listener is told.
                if (listener != null) listener.onError();
                return true;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Buffering start and end map to loading and play; returning false leaves the info
                // event unhandled.
                if (listener != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) listener.onLoading();
                if (listener != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) listener.onPlay();
                return false;
            }
        });
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                toggle();
                return true;
            }
        });
    }

    public void setPlay_img(ImageView playImg) {
        this.playImg = playImg;
        if (playImg != null) {
            playImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle();
                }
            });
        }
    }

    /** "fitXY" stretches the video to the view; anything else ("fitParent") keeps its shape. */
    public void setScaleType(String scaleType) {
        videoView.setFitXY("fitXY".equals(scaleType));
    }

    public void setPlayerStateListener(PlayerStateListener listener) {
        this.listener = listener;
    }

    public void play(String url) {
        this.url = url;
        // Clears the previous video's state so an old completion, position or player cannot affect
        // the new one; onPlay follows later from onPrepared.
        completed = false;
        position = 0;
        mediaPlayer = null;
        if (listener != null) listener.onLoading();
        videoView.setVideoPath(url);
        videoView.start();
    }

    public void pause() {
        // Only a playing video is paused and reported, so repeated calls send onPause once.
        if (videoView.isPlaying()) {
            videoView.pause();
            if (listener != null) listener.onPause();
        }
    }

    public void stop() {
        videoView.stopPlayback();
        // The stopped player can no longer take volume changes, so the reference is dropped.
        mediaPlayer = null;
    }

    /** With the activity's onPause: remembers where it was. */
    public void onPause() {
        position = videoView.getCurrentPosition();
        videoView.pause();
    }

    /** With the activity's onResume: goes on where onPause left it. */
    public void onResume() {
        // Nothing resumes before the first play or after the video finished; for example, paused
        // at 12000 ms, it seeks to 12000 and then starts.
        if (url != null && !completed) {
            if (position > 0) videoView.seekTo(position);
            videoView.start();
        }
    }

    public void show() {
        videoView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        videoView.setVisibility(View.GONE);
    }

    public void offVoice() {
        // The flag is kept even before preparation; applyVolume uses it now if a player exists,
        // otherwise onPrepared applies it.
        mute = true;
        applyVolume();
    }

    public void restoreVoice() {
        mute = false;
        applyVolume();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /** Shows the play image; completed says whether a tap starts again from the beginning. */
    public void show_play_img(boolean completed) {
        // Storing the flag here means a tap on the image after completion calls play(url) from the
        // start.
        this.completed = completed;
        if (playImg != null) playImg.setVisibility(View.VISIBLE);
    }

    public void hide_play_img() {
        if (playImg != null) playImg.setVisibility(View.GONE);
    }

    public void playInFullScreen(boolean fullScreen) {
        // Landscape plus FLAG_FULLSCREEN hides the status bar; false returns to portrait with the
        // flag cleared.
        activity.setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void toggle() {
        // Before any play there is no url, so taps do nothing.
        if (url == null) return;
        if (completed) {
            play(url);
        } else if (videoView.isPlaying()) {
            pause();
        } else {
            // Resumes from the paused spot, hides the image and reports onPlay directly, since no
            // prepare callback follows.
            videoView.start();
            hide_play_img();
            if (listener != null) listener.onPlay();
        }
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            // Mute is volume 0 on both channels; otherwise full volume 1.
            float volume = mute ? 0f : 1f;
            try {
                // setVolume throws IllegalStateException when the player's state rejects it; the
                // catch then drops the player so later calls skip it until the next prepare.
                mediaPlayer.setVolume(volume, volume);
            } catch (IllegalStateException e) {
                mediaPlayer = null;
            }
        }
    }
}
