/*
 * Draws a two-state switch: a pill-shaped track, green when checked and grey when not, with a
 * white round thumb. The thumb's horizontal place comes from position, which runs from 0 at the
 * left end to 1 at the right. setChecked records the state at once and then either jumps position
 * to its end or animates it over 200 ms, redrawing on each frame. onDraw reads checked for the
 * colour and position for the thumb.
 */
package com.tencent.qcloud.suixinbo.views.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round thumb. Its owner flips it on click with
 * setChecked; animate slides the thumb to its new side.
 */
public class CustomSwitch extends View {
    private static final int ON = Color.parseColor("#4CAF50");
    private static final int OFF = Color.parseColor("#BDBDBD");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    /**
     * The thumb's place, from 0 (left, off) to 1 (right, on). It differs from checked only while
     * an animation runs.
     */
    private float position;

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked, boolean animate) {
        this.checked = checked;
        final float target = checked ? 1f : 0f;
        // Before layout the width is 0 and nothing has been drawn, so position is set directly and
        // the first draw shows the right side.
        if (animate && getWidth() > 0) {
            // The slide starts from wherever the thumb is now, not from the opposite end.
            final float from = position;
            android.animation.ValueAnimator anim = android.animation.ValueAnimator.ofFloat(from, target);
            anim.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(android.animation.ValueAnimator a) {
                    position = (Float) a.getAnimatedValue();
                    invalidate();
                }
            });
            anim.setDuration(200).start();
        } else {
            position = target;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(checked ? ON : OFF);
        // A corner radius of h/2 makes the track's ends semicircles.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The thumb's centre moves from h/2 to w - h/2, and its radius is 2 px less than half the
        // height. For a 100x40 view, the centre x is 20 when off and 80 when on, with radius 18.
        canvas.drawCircle(h / 2 + position * (w - h), h / 2, h / 2 - 2, paint);
    }
}
