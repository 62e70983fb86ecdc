/*
 * Draws one dot per banner page, with the current page opaque white and the others translucent
 * white. ViewFlow calls onSwitched after each page change, and setDefaultCount sets how many dots
 * there are. onMeasure and onDraw both give each dot a slot four radii wide.
 */
package com.view.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的圆点，当前页的点实心高亮。
 */
public class CircleFlowIndicator extends View implements ViewFlow.FlowIndicator {

    private int count;
    private int current;
    private final float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 3 dp. At density 2 that is 6 px, which makes each dot slot 24 px wide and
        // the view 24 px tall.
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setDefaultCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        // Wraps the position into 0..count-1. A count of 0 gives 0, which avoids a modulo by zero.
        current = count > 0 ? position % count : 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (count * radius * 4), widthMeasureSpec),
                resolveSize((int) (radius * 4), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the row of dots. For example, width 200, count 3 and radius 6 give (200-72)/2+12
        // = 76, so the dots are centred at 76, 100 and 124.
        float start = (getWidth() - count * radius * 4) / 2 + radius * 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.argb(120, 255, 255, 255));
            canvas.drawCircle(start + i * radius * 4, getHeight() / 2f, radius, paint);
        }
    }
}
