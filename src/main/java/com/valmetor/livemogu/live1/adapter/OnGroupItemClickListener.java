package com.valmetor.livemogu.live1.adapter;

import android.view.View;

/**
 * 组的item点击接口
 */
public interface OnGroupItemClickListener<G> {


    /**
     * 组的item点击事件
     *
     * @param groupPosition 所在的父item位置
     * @param group        对应的数据
     * @param v            视图view
     */
    void onGroupItemClick(int groupPosition, G group, View v);
}
