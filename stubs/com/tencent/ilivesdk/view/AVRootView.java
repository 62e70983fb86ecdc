// Stand-in for the Tencent ILive SDK video root: a frame holding a main video view (index 0) and nine small
// ones (1-9), all plain views; only views showing a user are visible.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

public class AVRootView extends FrameLayout {
    public interface onSubViewCreatedListener {
        void onSubViewCreated();
    }

    private final AVVideoView[] views = new AVVideoView[10];
    private int subWidth = 120, subHeight = 160, subMarginX, subMarginY, subPadding;

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < views.length; i++) {
            views[i] = new AVVideoView(context);
            views[i].setVisibility(i == 0 ? VISIBLE : GONE);
            addView(views[i]);
        }
        layoutSubViews();
    }

    private void layoutSubViews() {
        for (int i = 1; i < views.length; i++) {
            LayoutParams lp = new LayoutParams(subWidth, subHeight, Gravity.TOP | Gravity.END);
            lp.rightMargin = subMarginX;
            lp.topMargin = subMarginY + (i - 1) * (subHeight + subPadding);
            views[i].setLayoutParams(lp);
        }
    }

    public AVVideoView getViewByIndex(int index) {
        return views[index];
    }

    public void swapVideoView(int a, int b) {
        String id = views[a].getIdentifier();
        views[a].setIdentifier(views[b].getIdentifier());
        views[b].setIdentifier(id);
    }

    public void closeUserView(String id, int srcType, boolean remove) {
        for (int i = 1; i < views.length; i++) {
            if (id != null && id.equals(views[i].getIdentifier())) {
                views[i].setIdentifier(null);
                views[i].setVisibility(GONE);
            }
        }
    }

    public void setSubCreatedListener(onSubViewCreatedListener listener) {
        listener.onSubViewCreated();
    }

    public void setLocalFullScreen(boolean full) {
    }

    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }

    /**
     * Ignored in this stub: the small views always sit at the top end, while the ILive SDK places
     * them by this gravity.
     */
    public void setGravity(int gravity) {
    }

    public void setSubMarginX(int px) {
        subMarginX = px;
        layoutSubViews();
    }

    public void setSubMarginY(int px) {
        subMarginY = px;
        layoutSubViews();
    }

    public void setSubPadding(int px) {
        subPadding = px;
        layoutSubViews();
    }

    public void setSubWidth(int px) {
        subWidth = px;
        layoutSubViews();
    }

    public void setSubHeight(int px) {
        subHeight = px;
        layoutSubViews();
    }
}
