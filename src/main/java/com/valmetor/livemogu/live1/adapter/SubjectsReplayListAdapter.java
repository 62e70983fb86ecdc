/*
 * Fills a list with the replies to a subject. The current user's replies use the right_item layout
 * and all other replies use the left_item layout. getView reuses a row's ViewHolder and rebinds
 * every field: the image grid, the relative time, the content, the publisher label, a delete
 * control and a circular avatar. The delete control appears only on the user's own replies. It
 * asks the hosting SubjectListActivity to remove the reply at that position.
 */
package com.valmetor.livemogu.live1.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.drarolix.activity.ImagePagerActivity;
import com.drarolix.common.sharepreference.MyPreferencesManager;
import com.drarolix.photopicker.RecyclerItemClickListener;
import com.drarolix.util.YUtils;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.activity.SubjectListActivity;
import com.valmetor.livemogu.live1.model.ImageBean;
import com.valmetor.livemogu.live1.model.SubjectReplay;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.utils.GlideCircleTransform;
import com.tencent.qcloud.suixinbo.views.LiveActivity;

import java.util.ArrayList;
import java.util.List;

public class SubjectsReplayListAdapter extends BaseAdapter {
    private List<SubjectReplay> dataList;
    private LayoutInflater inflater;
    private Context context;


    @Override
    public int getItemViewType(int position) {
        // Returns type 0 when the reply's user id, turned into a string, equals the uid from
        // MySelfInfo, and type 1 otherwise. For example, user id 42 with uid "42" gives 0.
        return (String.valueOf(dataList.get(position).getUser_id()).equals(MySelfInfo.getInstance().getUid()) ? 0 : 1);
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a separate pool of reusable rows for each type. The count must be at
        // least the number of types getItemViewType returns, which here are 0 and 1.
        return 3;
    }

    public SubjectsReplayListAdapter(List<SubjectReplay> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public SubjectReplay getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // ListView only offers a convertView from the same view type, so a reused row already has
        // the right layout.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            if (this.getItemViewType(position) == 0) {
                convertView = inflater.inflate(R.layout.live_subject_replay_list_right_item, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.live_subject_replay_list_left_item, parent, false);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        final SubjectReplay replay = dataList.get(position);
        PhotoShowAdapter photoAdapter = new PhotoShowAdapter(context, (ArrayList<ImageBean>) replay.getImgs_json());
        holder.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4,
                StaggeredGridLayoutManager.VERTICAL));
        holder.recyclerView.setAdapter(photoAdapter);
        // A reused row drops the listener of the reply it showed before.
        holder.recyclerView.removeOnItemTouchListener(holder.imgsClick);
        // Tapping any image opens the pager at the tapped index, with URLs for all of the reply's
        // images in order. Unlike the subject list, these URLs carry no resize query.
        holder.recyclerView.addOnItemTouchListener(holder.imgsClick = new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!YUtils.isFastDoubleClick()) {
                    int size = replay.getImgs_json().size();
                    ArrayList<String> array = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        array.add("http://static2.images.example/" + replay.getImgs_json().get(i).getUrl());
                    }
                    context.startActivity(new Intent(context, ImagePagerActivity.class).putExtra("image_index", position).putExtra("image_urls", array));
                }
            }
        }));
        holder.recyclerView.setClickable(false);
        holder.recyclerView.setPressed(false);
        holder.recyclerView.setEnabled(false);
        if (TextUtils.isEmpty(replay.getCreate_time())) {
            holder.tvCreateTime.setVisibility(View.GONE);
        } else {
            holder.tvCreateTime.setVisibility(View.VISIBLE);
            holder.tvCreateTime.setText(YUtils.getDateAgo(YUtils.stringDateToLong(replay.getCreate_time())));
        }
        holder.tvContent.setText(replay.getContent());
        // When LiveActivity.hostId is null, equals returns false and the reply falls through to
        // its author's real name with a suffix.
        if (String.valueOf(dataList.get(position).getUser_id()).equals(LiveActivity.hostId)) {
            holder.tvPublisher.setText("代购回复");
        } else {
            holder.tvPublisher.setText(replay.getUser__realname() + "回复");
        }
        // The delete control shows only when the reply's user id matches the uid stored in
        // preferences. A tap is ignored when it is a fast repeat or when the context is not a
        // SubjectListActivity. Otherwise it passes this row's position to deleteReply.
        if (MyPreferencesManager.getUid(context) == replay.getUser_id()) {
            holder.deleteTv.setVisibility(View.VISIBLE);
            holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!YUtils.isFastDoubleClick() && context instanceof SubjectListActivity) {
                        ((SubjectListActivity) context).deleteReply(position);
                    }
                }
            });
        } else {
            // A GONE view takes no taps, so a listener left from an earlier bind does nothing
            // here.
            holder.deleteTv.setVisibility(View.GONE);
        }
        // The avatar is requested at size 100 and cropped to a circle, with the default avatar as
        // placeholder and as error image.
        Glide.with(context).load(YUtils.getImgUrl(replay.getUser__icon_url(), 100))
                .transform(new GlideCircleTransform(context))
                .error(R.drawable.mh_pic_touxiangmoren)
                .placeholder(R.drawable.mh_pic_touxiangmoren)
                .into(holder.userIconIV);
        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.tv_publisher)
        TextView tvPublisher;
        @Bind(R.id.delete_tv)
        TextView deleteTv;
        @Bind(R.id.tv_create_time)
        TextView tvCreateTime;
        @Bind(R.id.tv_content)
        TextView tvContent;
        @Bind(R.id.profile_avatar)
        ImageView userIconIV;
        @Bind(R.id.recycler_view)
        RecyclerView recyclerView;
        @Bind(R.id.reply_user_tv)
        TextView tvReplyUser;
        /**
         * Keeps the listener last added to the grid so the next bind on a reused row can remove
         * it. It is null before the first bind.
         */
        RecyclerItemClickListener imgsClick;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
