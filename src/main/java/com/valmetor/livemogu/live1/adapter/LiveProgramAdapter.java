/*
 * Builds each row of a live-program list from a LiveProgram: cover image, host avatar, title, host
 * name, viewer and like counts, description, planned time span, a start countdown and several
 * status marks. getView reuses a passed-in row through the ViewHolder stored as its tag, or else
 * inflates item_liveshow and caches its views, then sets every field from the item at that
 * position. When the program's live status is 7, the cover comes from a snapshot URL in the
 * program's config JSON; otherwise loadLiveProgramCover uses the stored cover file. Later steps
 * overwrite visibility set by earlier ones, so the final live-status switch decides whether the
 * countdown shows.
 */
package com.valmetor.livemogu.live1.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.drarolix.util.YUtils;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.model.LiveProgram;
import com.tencent.qcloud.suixinbo.utils.GlideRoundTransform;
import com.tencent.qcloud.suixinbo.utils.UIUtils;

import java.util.ArrayList;

public class LiveProgramAdapter extends ArrayAdapter<LiveProgram> {
    private static  String TAG="LiveProgramAdapter";
    private int resourceId;
    /**
     * Used as the Glide context for every image load in getView and loadLiveProgramCover.
     */
    private Activity mActivity;

    /**
     * These three overrides delegate to ArrayAdapter unchanged, and the items come from the list
     * handed to the constructor.
     */
    @Override
    public LiveProgram getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getPosition(LiveProgram item) {
        return super.getPosition(item);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }


    public LiveProgramAdapter(Activity activity, int resource, ArrayList<LiveProgram> objects) {
        super(activity, resource, objects);
        resourceId = resource;
        mActivity=activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A non-null convertView was made by this method earlier, so its tag already holds a
        // ViewHolder and the view lookups are skipped.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_liveshow, null);
            holder = new ViewHolder();
            holder.ivCover = (ImageView) convertView.findViewById(R.id.cover);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.live_title);
            holder.tvHost = (TextView) convertView.findViewById(R.id.host_name);
            holder.tvMembers = (TextView) convertView.findViewById(R.id.live_members);
            holder.tvAdmires = (TextView) convertView.findViewById(R.id.praises);
            holder.is_video = (ImageView) convertView.findViewById(R.id.is_video);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.live_desc);
            holder.tvTime = (TextView) convertView.findViewById(R.id.live_time);
            holder.tvWillStartTime = (TextView) convertView.findViewById(R.id.will_start_time_tv);
            holder.tvProgramStatus = (TextView) convertView.findViewById(R.id.program_status);
            holder.ivOrderStatus = (ImageView) convertView.findViewById(R.id.order_status);
            holder.tvHdStatus = (TextView) convertView.findViewById(R.id.hd_status);
            holder.ivAvatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.hd_live_ll = (LinearLayout) convertView.findViewById(R.id.hd_live_ll);
            convertView.setTag(holder);
        }
        LiveProgram data = getItem(position);
        // The video mark shows only when the program has a non-empty video id.
        if (TextUtils.isEmpty(data.getVideo_id())) {
            holder.is_video.setVisibility(View.GONE);
        } else {
            holder.is_video.setVisibility(View.VISIBLE);
        }
        /** 加载节目封面，两层cover*/
        if(data.getLive_status()==7){
            if(data.getCurrent_config__data_json()!=null){

                String data_json= data.getCurrent_config__data_json();
                // The config string is parsed as a JSON object, and its "jpg" field chooses
                // between the live frame and the stored cover. An empty config or one that is no
                // JSON object has no frame.
                JSONObject json=null;
                try { json=JSON.parseObject(data_json); } catch (JSONException e) { }

                String liveJpg=json==null?null:json.getString("jpg");

                if(!TextUtils.isEmpty(liveJpg)){
                    //如果是视频源则  使用视频的jpg 图片时间戳动态加载
                    liveJpg=liveJpg+"?t="+System.currentTimeMillis();
                    // A failed load shows cover_background, the same drawable loadLiveProgramCover
                    // uses.
                    Glide.with(mActivity).load(liveJpg).error(R.drawable.cover_background).into(holder.ivCover);
                }else{
                    loadLiveProgramCover(holder.ivCover, data);
                }
            }else{
                loadLiveProgramCover(holder.ivCover, data);
            }

        }else{
            loadLiveProgramCover(holder.ivCover, data);
        }

        // Both branches load through GlideRoundTransform with 10, so the default and real avatars
        // get the same rounding. The real URL first passes through YUtils.getImgUrl with 100.
        if (TextUtils.isEmpty(data.getHost__icon_url())) {
            Glide.with(mActivity).load(R.drawable.default_avatar).transform(new GlideRoundTransform(mActivity, 10)).into(holder.ivAvatar);
        } else {
            String imgUrl = YUtils.getImgUrl(data.getHost__icon_url(), 100);
            Glide.with(mActivity).load(imgUrl).transform(new GlideRoundTransform(mActivity, 10)).into(holder.ivAvatar);

        }
        holder.tvTitle.setText(UIUtils.getLimitString(data.getName(), 10));
        holder.tvHost.setText("@" + UIUtils.getLimitString(data.getHost__realname() + "", 10));
        // Appending an empty string turns the numeric counts into text.
        holder.tvMembers.setText(data.getCurrent_viewer_number() + "");
        holder.tvAdmires.setText(data.getCurrent_like_number() + "");
        if (!TextUtils.isEmpty(data.getDesc())) {
            holder.tvDesc.setText(data.getDesc() + "");
        } else {
            holder.tvDesc.setText("");
        }
        // The span is shown only when a start time exists, and the end time is passed to the
        // formatter as it is.
        if (!TextUtils.isEmpty(data.getPlan_start_time())) {
            holder.tvTime.setText(YUtils.stringDateToDateByAnotherFormat(data.getPlan_start_time(), null) + "~" + YUtils.stringDateToDateByAnotherFormat(data.getPlan_end_time(), null));
        } else {
            holder.tvTime.setText(null);
        }

        if (data.getPlan_start_time() != null) {
            holder.tvWillStartTime.setVisibility(View.VISIBLE);
            // This gives the milliseconds left until the planned start. A start one minute ahead
            // gives about 60000, which lastTimeForStart formats; zero or less means the time has
            // passed, and the row shows 等待直播.
            long lastTime = YUtils.stringDateToLong(data.getPlan_start_time()) - System.currentTimeMillis();
            if (lastTime <= 0) {//设定时间已过,且没有开始。
                holder.tvWillStartTime.setText("等待直播");
            } else {
                holder.tvWillStartTime.setText(YUtils.lastTimeForStart(lastTime));
            }

        } else {//若无设定时间，则认为是即时直播。
            holder.tvWillStartTime.setVisibility(View.VISIBLE);
            holder.tvWillStartTime.setText("等待直播");
        }

        // Only statuses 0, 1 and 4 have a label. Any other value clears the text a reused row had.
        switch (data.getStatus()) {
            case 0://未开始
                holder.tvProgramStatus.setText("未开始");
                break;
            case 1://进行中
                holder.tvProgramStatus.setText("进行中");
                break;
            case 4://已经结束
                holder.tvProgramStatus.setText("已结束");
                break;
            default:
                holder.tvProgramStatus.setText("");
                break;
        }
        // Only order statuses 0 and 1 choose a mark. For any other value the image view keeps what
        // it last showed, which on a reused row is the previous program's mark.
        switch (data.getOrder_status()) {

            case 0:
                holder.ivOrderStatus.setImageResource(R.drawable.zb_mark_kexiandan);
                break;
            case 1:
                holder.ivOrderStatus.setImageResource(R.drawable.zb_mark_jingxiandan);
                break;
        }
        // Runs after the countdown block and overrides its visibility. For status 7 the live block
        // is shown and the countdown hidden; for every other value it is the reverse. Only 7 and 8
        // write tvHdStatus.
        switch (data.getLive_status()) {
            case 0:
                holder.hd_live_ll.setVisibility(View.GONE);
                holder.tvWillStartTime.setVisibility(View.VISIBLE);

                break;
            case 7://直播中
                holder.tvHdStatus.setText("直播中");
                holder.hd_live_ll.setVisibility(View.VISIBLE);
                holder.tvWillStartTime.setVisibility(View.GONE);
                break;
            case 8://已结束
                holder.tvHdStatus.setText("已结束");
                holder.hd_live_ll.setVisibility(View.GONE);
                holder.tvWillStartTime.setVisibility(View.VISIBLE);

                break;
            case 3:
            default:
                holder.hd_live_ll.setVisibility(View.GONE);
                holder.tvWillStartTime.setVisibility(View.VISIBLE);

                break;
        }
        return convertView;
    }

    /**
     * 加载封面
     */
    private void loadLiveProgramCover(ImageView cover, LiveProgram data) {
        // A program without a stored cover file gets cover_background directly. Otherwise the file
        // path is appended to a fixed image host, and the same drawable covers a failed load.
        if (!TextUtils.isEmpty(data.getImage__fileurl())) {
            Log.d(TAG,"load cover: "+data.getImage__fileurl());
            Glide.with(mActivity).load("http://static.images.example/"+data.getImage__fileurl()).error(R.drawable.cover_background).into(cover);
        } else {
            cover.setImageResource(R.drawable.cover_background);
        }
    }

    /**
     * Holds the views found once per inflated row, reused through the row's tag.
     */
    private class ViewHolder {
        ImageView ivCover;
        ImageView ivAvatar;
        ImageView is_video;
        TextView tvTitle;
        TextView tvHost;
        TextView tvMembers;
        TextView tvAdmires;
        TextView tvDesc;
        TextView tvTime;
        TextView tvWillStartTime;
        TextView tvProgramStatus;
        ImageView ivOrderStatus;
        TextView tvHdStatus;
        LinearLayout hd_live_ll;
    }
}
