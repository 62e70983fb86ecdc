/*
 * Shows a list of liker avatars as circular images in a RecyclerView. onCreateViewHolder inflates
 * one row layout and caches its image view in ViewHolder. onBindViewHolder fills that view from
 * the list entry at the given position and attaches a click handler that carries the position.
 * Clicks reach the OnRecyclerViewItemClickListener passed to setOnItemClickListener. That listener
 * is looked up at click time, so it can be set before or after rows are bound.
 */
package com.valmetor.livemogu.live1.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.interfaces.OnRecyclerViewItemClickListener;
import com.valmetor.livemogu.live1.model.CircleBean;
import com.tencent.qcloud.ui.CircleImageView;

import java.util.List;

public class LikerRecyclerAdapter extends RecyclerView.Adapter<LikerRecyclerAdapter.ViewHolder> {
    private Context context;
    /**
     * Kept as the caller's list, not a copy. getItemCount reads its size on every call, so the
     * caller must notify the adapter after changing it.
     */
    private List<CircleBean.UpListBean> dataList;
    /**
     * Stays null until setOnItemClickListener is called, and clicks made before then are dropped
     * by RecyOnItemClickListener.
     */
    private OnRecyclerViewItemClickListener listener;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView riv_img;

        /**
         * 对item布局中的控件的初始化操作
         *
         * @param itemView
         */
        public ViewHolder(View itemView) {
            super(itemView);
            riv_img = (CircleImageView) itemView.findViewById(R.id.riv_img);
        }
    }

    /**
     * 创建RecyclerAdapter的构造方法
     *
     */
    public LikerRecyclerAdapter(Context context, List<CircleBean.UpListBean> dataList) {
        this.context=context;
        this.dataList = dataList;
    }

    /**
     * 在onCreateViewHolder()方法中调用加载布局的方法，
     * 把inflate()方法返回的view作为参数，创建viewholder的实例对象
     * 返回的是Viewholder的实例对象
     *
     * @param viewGroup
     * @param i recyclerview每一个item的布局类型
     * @return
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //viewholder,是对每一个布局加载的实例化，
        //通过该实例化去操作item布局中的各个控件
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_liker_item, viewGroup, false);
        ViewHolder myViewHolder = new ViewHolder(view);
        return myViewHolder;
    }

    /**
     * 在onBindViewHolder()方法中为每一个子布局加载数据
     * @param viewHolder 创建的ViewHolder的实例对象
     * @param i 子布局的位置
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        // A null or empty icon URL falls back to the bundled default avatar. Setting that image
        // explicitly also replaces whatever a recycled row showed before.
        if (!TextUtils.isEmpty(dataList.get(i).getUser__icon_urlX())) {
            Glide.with(context).load(dataList.get(i).getUser__icon_urlX()).into(viewHolder.riv_img);
        } else {
            viewHolder.riv_img.setImageResource(R.drawable.default_avatar);
        }
        // A new handler is made on every bind so the position it reports matches the row's current
        // data. For example, a holder first bound at 0 and later reused for 5 reports 5.
        viewHolder.riv_img.setOnClickListener(new RecyOnItemClickListener(i));


    }

    /**
     * 获取子列表的总数量
     * @return 子列表的总数量
     */

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 设置recyclerview的点击事件的方法
     * @param listener
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 实现View.OnClickListener的类，点击时回调OnRecyclerViewItemClickListener，
     * 返回item对应的view和position的值
     */
    class RecyOnItemClickListener implements View.OnClickListener {
        private int position;

        public RecyOnItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, position);
            }
        }
    }

}
