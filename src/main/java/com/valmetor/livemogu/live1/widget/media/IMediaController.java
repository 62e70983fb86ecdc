/*
 * Defines the contract a playback control bar implements, so a player can bind a
 * MediaController.MediaPlayerControl, anchor it to a view and toggle its visibility.
 */
package com.valmetor.livemogu.live1.widget.media;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

    void hide();

    boolean isShowing();

    void setAnchorView(View anchorView);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show(int timeout);

    void show();

    void showOnce(View centerView);
}
