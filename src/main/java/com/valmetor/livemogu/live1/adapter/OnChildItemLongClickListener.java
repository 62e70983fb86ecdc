package com.valmetor.livemogu.live1.adapter;

import android.view.View;

/**
 * 孩子条目item长按事件接口
 */
public interface OnChildItemLongClickListener<C> {

    /**
     * 条目长按监听事件
     *
     * @param groupPosition 所在的父条目位置
     * @param childPosition 所在的孩子条目位置
     * @param child         条目对应的数据
     * @param childView     条目对应的view视图
     */
    boolean onChildItemLongClick(int groupPosition, int childPosition,
                                 C child, View childView);

}
