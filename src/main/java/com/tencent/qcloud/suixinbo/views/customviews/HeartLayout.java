/*
 * Floats a heart up the layout on each like. addFavor adds a new ImageView at the bottom centre
 * and animates it up by the layout's full height while it fades to transparent over 1.5 s. When
 * the animation ends, the view is removed, so hearts don't pile up as children.
 */
package com.tencent.qcloud.suixinbo.views.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valmetor.livemogu.live1.R;

/**
 * Shows likes: each addFavor floats a heart from the bottom to the top, fading out, then drops it.
 */
public class HeartLayout extends FrameLayout {
    private static final long DURATION = 1500;

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFavor() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.chat_heart);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // The rise distance is the layout's height at the moment of the call; withEndAction runs
        // only after the animation finishes.
        heart.animate().translationY(-getHeight()).alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                removeView(heart);
            }
        }).start();
    }
}
