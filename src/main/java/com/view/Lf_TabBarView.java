/*
 * Lays out one equal-width TextView tab per string and keeps one of them marked selected with the
 * checked colour. Clicking a tab first marks it, then calls the listener at the same position from
 * tabClick.
 */
package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetor.livemogu.live1.R;

/**
 * 横向等分的标签栏：initCheck(选中项).setTabText(文字).tabClick(每个标签的点击)
 * 点击标签会选中它并调用对应的监听；initCheck 只改选中状态，不调用监听。
 */
public class Lf_TabBarView extends LinearLayout {

    /**
     * Remembered so setTabText can mark it on tabs built later.
     */
    private int checked;
    /**
     * Indexed by tab position; missing or null entries are skipped.
     */
    private View.OnClickListener[] listeners = new View.OnClickListener[0];

    public Lf_TabBarView(Context context) {
        this(context, null);
    }

    public Lf_TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Lf_TabBarView initCheck(int index) {
        checked = index;
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is taken as a tab TextView, as setTabText builds them.
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(getResources().getColor(i == index ? R.color.tab_checked : R.color.tab_normal));
        }
        return this;
    }

    public Lf_TabBarView setTabText(String[] texts) {
        removeAllViews();
        for (int i = 0; i < texts.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(texts[i]);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    initCheck(index);
                    if (index < listeners.length && listeners[index] != null) {
                        listeners[index].onClick(v);
                    }
                }
            });
            // Zero width with weight 1 gives each tab an equal share, e.g. three tabs take a third
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Reapplies the stored index, so initCheck(1).setTabText(texts) still marks tab 1.
        return initCheck(checked);
    }

    public Lf_TabBarView tabClick(View.OnClickListener... listeners) {
        this.listeners = listeners;
        return this;
    }
}
