package com.valmetor.livemogu.live1.adapter;

import android.view.View;

/**
 * 孩子条目点击事件
 *
 * @param <C>
 */
public interface OnChildItemClickListener<C> {
    /**
     * 孩子条目点击事件
     *
     * @param parentPosition 父条目位置
     * @param childPosition 孩子条目位置
     * @param child         孩子条目
     * @param view          View条目视图
     */
    void onChildItemClick(int parentPosition, int childPosition, C child,
                          View view);
}
