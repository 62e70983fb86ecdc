/*
 * Callback for a click on a list item, given the clicked view and its position.
 */
package com.valmetor.livemogu.live1.interfaces;

import android.view.View;

/**
 * item点击事件接口
 */

public interface OnRecyclerViewItemClickListener {
    public void onItemClick(View view, int position);
}
