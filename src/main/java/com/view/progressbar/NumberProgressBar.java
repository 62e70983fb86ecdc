/*
 * Draws a thin horizontal bar in three parts: the reached segment, then the percentage text, then
 * the unreached segment. The text moves along with the end of the reached part. Progress is
 * clamped to 0..max, and max starts at 100 and only accepts positive values, so the percent math
 * never divides by zero. The measured height is the taller of the text and the bar, plus padding;
 * the width is whatever the parent offers.
 */
package com.view.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的横向进度条：已完成段、"NN%"、未完成段。
 */
public class NumberProgressBar extends View {

    private int max = 100;
    private int progress;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The bar is 2dp thick and the gap on each side of the text is 3dp. Both are converted to
     * pixels once, using the screen density.
     */
    private final float barHeight, offset;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barHeight = 2 * density;
        offset = 3 * density;
        reachedPaint.setColor(Color.rgb(66, 145, 241));
        unreachedPaint.setColor(Color.rgb(204, 204, 204));
        textPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    /** 限制在 0..max 之间 */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public String getProgressText() {
        // Integer division truncates: progress 2 of max 3 gives 200 / 3 = 66, shown as "66%".
        return progress * 100 / max + "%";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The text height is descent minus the negative ascent. resolveSize then fits the larger
        // of text height and bar height, plus vertical padding, to the parent's spec.
        int height = (int) Math.max(textPaint.descent() - textPaint.ascent(), barHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getProgressText();
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        // The track leaves out the text and both gaps, so the text still fits at the far end at
        // 100%. Example: view width 300, no padding, text width 30, offset 9 gives a track of 252,
        // and 50 of 100 puts reachedEnd at 126.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - 2 * offset;
        float reachedEnd = left + width * progress / max;
        float centerY = getHeight() / 2f;
        // At zero progress the reached segment would have no length, so it is skipped.
        if (progress > 0) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
        }
        float textStart = reachedEnd + offset;
        // Subtracting half of (descent + ascent) from centerY places the baseline so the text is
        // centred vertically on the bar.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + offset;
        // At full progress, unreachedStart works out to exactly getWidth() - getPaddingRight(), so
        // no unreached segment is drawn.
        if (unreachedStart < getWidth() - getPaddingRight()) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, getWidth() - getPaddingRight(),
                    centerY + barHeight / 2, unreachedPaint);
        }
    }
}
