package com.valmetor.livemogu.live1.adapter;

import android.view.View;

/**
 * 组item长按事件接口
 */
public interface OnGroupItemLongClickListener<G> {

    /**
     * 父条目长按事件
     *
     * @param groupPosition 所在组的位置
     * @param group        对应组的数据
     * @param view         组的View视图
     */
    boolean onGroupLongClick(int groupPosition, G group, View view);
}
