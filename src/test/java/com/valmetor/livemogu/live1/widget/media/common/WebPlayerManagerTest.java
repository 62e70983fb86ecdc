package com.valmetor.livemogu.live1.widget.media.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.widget.media.IjkVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/** The live room's player, driven the way LiveActivity drives it. */
@RunWith(RobolectricTestRunner.class)
public class WebPlayerManagerTest {

    @Test
    public void reportsItsStatesAndPlaysAgainFromThePlayImage() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(room);
        IjkVideoView video = new IjkVideoView(room, null);
        video.setId(R.id.video_view);
        ImageView playImg = new ImageView(room);
        root.addView(video);
        root.addView(playImg);
        room.setContentView(root);
        final StringBuilder states = new StringBuilder();
        final PlayerManager player = new PlayerManager(room);
        player.setPlay_img(playImg);
        player.setPlayerStateListener(new PlayerManager.PlayerStateListener() {
            public void onComplete() { states.append("C"); player.show_play_img(true); }
            public void onError() { states.append("E"); }
            public void onLoading() { states.append("L"); }
            public void onPlay() { states.append("P"); player.hide_play_img(); }
            public void onPause() { states.append("Z"); player.show_play_img(false); }
        });
        ShadowVideoView shadow = shadowOf(video);

        player.play("http://media.example/v.mp4");
        assertEquals("http://media.example/v.mp4", shadow.getVideoPath());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
        player.pause();
        assertEquals(View.VISIBLE, playImg.getVisibility());
        playImg.performClick();
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        shadow.getOnCompletionListener().onCompletion(null);
        playImg.performClick();
        shadow.getOnErrorListener().onError(null, 1, 0);
        assertEquals("LPZPCLE", states.toString());
    }
}
