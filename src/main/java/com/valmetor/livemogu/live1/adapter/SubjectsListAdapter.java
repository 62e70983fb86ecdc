/*
 * Fills a list with subject rows. Each row shows a title, content, author, reply and like counts,
 * a relative creation time, a grid of images and, when the subject has a first reply, that reply
 * with its author label, its own image grid and an avatar. getView reuses a row's ViewHolder,
 * which SubjectsListAdapter$ViewHolder$$ViewBinder fills. Each rebind resets every field, because
 * a reused row still holds the previous subject's state. Tapping an image opens ImagePagerActivity
 * at that image's index.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.drarolix.activity.ImagePagerActivity;
import com.drarolix.photopicker.RecyclerItemClickListener;
import com.drarolix.util.YUtils;
import com.drarolix.util.string.StringUtil;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.model.ImageBean;
import com.valmetor.livemogu.live1.model.Subjects;
import com.tencent.qcloud.suixinbo.utils.GlideCircleTransform;
import com.tencent.qcloud.suixinbo.views.LiveActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SubjectsListAdapter extends BaseAdapter {
    /**
     * The list is kept by reference and read on every call, so changes to it show only after
     * notifyDataSetChanged.
     */
    private List<Subjects> dataList;
    private LayoutInflater inflater;
    private Context context;

    public SubjectsListAdapter(List<Subjects> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Subjects getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when items are inserted or removed.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as a tag. Only new rows are inflated and
        // bound.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.live_subject_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        final Subjects subjects = dataList.get(position);
        // Both branches set the visibility so that a reused row hidden for an earlier subject
        // shows again. A non-empty create_time is turned into a long and then into relative text.
        if (TextUtils.isEmpty(subjects.getCreate_time())) {
            holder.tvCreateTime.setVisibility(View.GONE);
        } else {
            holder.tvCreateTime.setVisibility(View.VISIBLE);
            holder.tvCreateTime.setText(YUtils.getDateAgo(YUtils.stringDateToLong(subjects.getCreate_time())));
        }
        // The cast means the subject's image list must be an ArrayList at runtime, or getView
        // throws ClassCastException.
        PhotoShowAdapter photoAdapter = new PhotoShowAdapter(context, (ArrayList<ImageBean>) subjects.getImgs_json());
        // When the first replier's id equals LiveActivity.hostId, the row gets a fixed host label.
        // Otherwise it shows the replier's real name with a suffix, or a fixed fallback label when
        // StringUtil.isEmpty finds no name. The null checks keep equals from being called on a
        // null id.
        if (subjects.getFirst_reply_user_id() != null && LiveActivity.hostId != null && subjects.getFirst_reply_user_id().equals(LiveActivity.hostId)) {
            holder.tvReplyUser.setText("代购回复");
        } else {
            holder.tvReplyUser.setText(StringUtil.isEmpty(subjects.getFirst_reply_user_realname()) ? "买手回复" : subjects.getFirst_reply_user_realname() + "回复");
        }
        // The grid is laid out in four vertical columns. A new layout manager and adapter are set
        // on every bind.
        holder.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4,
                StaggeredGridLayoutManager.VERTICAL));
        holder.recyclerView.setAdapter(photoAdapter);
        // A reused row drops the listener of the subject it showed before.
        holder.recyclerView.removeOnItemTouchListener(holder.imgsClick);
        // The listener captures this row's subject. A tap builds the URL list from all of the
        // subject's images in order and passes the tapped index, so tapping the third of five
        // opens the pager at index 2. It does nothing when YUtils.isFastDoubleClick reports a
        // repeated tap.
        holder.recyclerView.addOnItemTouchListener(holder.imgsClick = new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!YUtils.isFastDoubleClick()) {
                    int size = subjects.getImgs_json().size();
                    ArrayList<String> array = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        array.add("http://static2.images.example/" + subjects.getImgs_json().get(i).getUrl() + "?imageView2/1/w/50/h/50");
                    }
                    context.startActivity(new Intent(context, ImagePagerActivity.class).putExtra("image_index", position).putExtra("image_urls", array));
                }
            }
        }));
        // The grid view itself is set not clickable, not pressed and disabled. Image taps reach
        // the code only through the touch listener added above.
        holder.recyclerView.setClickable(false);
        holder.recyclerView.setPressed(false);
        holder.recyclerView.setEnabled(false);
        PhotoShowAdapter photoAdapter1 = new PhotoShowAdapter(context, (ArrayList<ImageBean>) subjects.getFirst_reply_imgs_json());
        holder.recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4,
                StaggeredGridLayoutManager.VERTICAL));
        holder.recyclerView1.setAdapter(photoAdapter1);
        // Same swap as for the subject grid: the earlier listener is removed before one for this
        // subject's reply images is added.
        holder.recyclerView1.removeOnItemTouchListener(holder.replyImgsClick);
        holder.recyclerView1.addOnItemTouchListener(holder.replyImgsClick = new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!YUtils.isFastDoubleClick()) {
                    int size = subjects.getFirst_reply_imgs_json().size();
                    ArrayList<String> array = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        array.add("http://static2.images.example/" + subjects.getFirst_reply_imgs_json().get(i).getUrl() + "?imageView2/1/w/50/h/50");
                    }
                    context.startActivity(new Intent(context, ImagePagerActivity.class).putExtra("image_index", position).putExtra("image_urls", array));
                }
            }
        }));
        holder.recyclerView.setClickable(false);
        holder.recyclerView.setPressed(false);
        holder.recyclerView.setEnabled(false);
        holder.recyclerView1.setClickable(false);
        holder.recyclerView1.setPressed(false);
        holder.recyclerView1.setEnabled(false);
        holder.tvTitle.setText(subjects.getTitle());
        holder.tvContent.setText(subjects.getContent());
        holder.tvPublisher.setText(subjects.getUser__realname());
        // String concatenation hands setText a CharSequence. A bare int would be read as a string
        // resource id.
        holder.replyNum.setText(subjects.getReply_num() + "");
        holder.zanNum.setText(subjects.getGood_num() + "");
        // The reply block is hidden when there is no first reply, and its text is cleared so a
        // reused row keeps no stale reply.
        if (!TextUtils.isEmpty(subjects.getFirst_reply())) {
            holder.replyLl.setVisibility(View.VISIBLE);
            holder.tvReply.setText(subjects.getFirst_reply());
        } else {
            holder.replyLl.setVisibility(View.GONE);
            holder.tvReply.setText(null);
        }

        // The author avatar is requested at size 50 and cropped to a circle. The default avatar
        // shows while it loads and when it fails. The reply avatar below is requested at size 15.
        Glide.with(context).load(YUtils.getImgUrl(subjects.getUser__icon_url(), 50))
                .transform(new GlideCircleTransform(context))
                .error(R.drawable.mh_pic_touxiangmoren)
                .placeholder(R.drawable.mh_pic_touxiangmoren)
                .into(holder.headImg);
        Glide.with(context).load(YUtils.getImgUrl(subjects.getFirst_reply_user_url(), 15))
                .transform(new GlideCircleTransform(context))
                .error(R.drawable.mh_pic_touxiangmoren)
                .placeholder(R.drawable.mh_pic_touxiangmoren)
                .into(holder.replyheadImg);
        return convertView;
    }


    /**
     * Always gives two decimals, rounding half-even. For example, 2.5 gives "2.50" and 3.456 gives
     * "3.46".
     */
    public static String doubleToString(double num) {
        //使用0.00不足位补0，#.##仅保留有效位
        return new DecimalFormat("0.00").format(num);
    }

    /**
     * Holds one row's views. It lives in the row's tag for the whole time the row is reused.
     */
    static class ViewHolder {
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_publisher)
        TextView tvPublisher;
        @Bind(R.id.reply_num)
        TextView replyNum;
        @Bind(R.id.zan_num)
        TextView zanNum;
        @Bind(R.id.tv_create_time)
        TextView tvCreateTime;
        @Bind(R.id.tv_content)
        TextView tvContent;
        @Bind(R.id.tv_replay)
        TextView tvReply;
        @Bind(R.id.reply_user_tv)
        TextView tvReplyUser;
        @Bind(R.id.profile_avatar)
        ImageView headImg;
        @Bind(R.id.reply_avatar)
        ImageView replyheadImg;
        @Bind(R.id.reply_ll)
        LinearLayout replyLl;
        @Bind(R.id.recycler_view)
        RecyclerView recyclerView;
        @Bind(R.id.recycler_view1)
        RecyclerView recyclerView1;
        /**
         * These keep the touch listeners last added to each grid, so the next bind can remove
         * them. Both are null before the first bind, and that is the value passed to the first
         * removal.
         */
        RecyclerItemClickListener imgsClick, replyImgsClick;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
