/*
 * Fills the host's list of co-broadcast (连麦) requests: each row shows a member's avatar, their
 * name or user ID, and a label for their co-broadcast status. Tapping the label turns that status
 * into a call on the LiveView passed to the constructor. Some statuses call it at once; others
 * first ask for confirmation in a dialog. Rows are recycled through a ViewHolder kept in each
 * row's tag.
 */
package com.tencent.qcloud.suixinbo.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarolix.lfutils.LUtils;
import com.drarolix.util.YUtils;
import com.valmetor.livemogu.live1.R;
import com.tencent.qcloud.suixinbo.model.MemberInfo;
import com.tencent.qcloud.suixinbo.presenters.viewinface.LiveView;
import com.tencent.qcloud.suixinbo.utils.GlideCircleTransform;
import com.tencent.qcloud.suixinbo.utils.SxbLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用于主播显示连麦申请列表
 */

public class MembersRequestAdapter extends ArrayAdapter<MemberInfo> {

    private static final String TAG = MembersRequestAdapter.class.getSimpleName();
    private Context mContext;

    /**
     * Holds the three child views of a row so a recycled row can skip findViewById; getView stores
     * it as the row view's tag.
     */
    public final class ViewHolder {
        public ImageView headIv;
        public TextView id;
        public TextView videoCtrl;
    }

    private HashMap<String, Integer> userHdStatus = new HashMap<>();

    /**
     * Receives every action chosen from a row's status label: invite, agree or disconnect.
     */
    private LiveView mLiveView;

    public MembersRequestAdapter(Context context, int resource, ArrayList<MemberInfo> objects, LiveView liveView) {
        super(context, resource, objects);
        mLiveView = liveView;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no row is free for reuse, so one is inflated and its holder
        // built. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.members_hd_request_item_layout, null);
            holder = new ViewHolder();
            holder.headIv = (ImageView) convertView.findViewById(R.id.item_avatar);
            holder.id = (TextView) convertView.findViewById(R.id.item_name);
            holder.videoCtrl = (TextView) convertView.findViewById(R.id.video_chat_ctl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // data and selectId are final so the click listener below can capture them.
        final MemberInfo data = getItem(position);
        final String selectId = data.getUserId();

        // Falls back to the user ID when the name is null or empty, so the row never shows a blank
        // label.
        if (!TextUtils.isEmpty(data.getUserName())) {
            holder.id.setText(data.getUserName());
        }else{
            holder.id.setText(selectId);
        }
        int status = data.getStatus();

        // Maps status 0–5 to a label. Any other value gets the same text as 0, but the click
        // handler has no case for it, so tapping such a row does nothing.
        switch (status) {
            case 0:
                holder.videoCtrl.setText("没有连麦");
                break;
            case 1:
                holder.videoCtrl.setText("代购申请连麦");
                break;
            case 2:
                holder.videoCtrl.setText("用户申请连麦"); // 同意连麦
                break;
            case 3:
                holder.videoCtrl.setText("正在连麦");
                break;
            case 4:
                holder.videoCtrl.setText("断开连麦中");
                break;
            case 5:
                holder.videoCtrl.setText("连麦已断开");
                break;
            default:
                holder.videoCtrl.setText("没有连麦");
                break;
        }

        // A new listener is attached on every bind and replaces the old one, so a recycled row
        // always acts for the item it currently shows.
        holder.videoCtrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SxbLog.i(TAG, "select item:  " + selectId);
                // The status is read again at tap time rather than taken from the bind. If the
                // MemberInfo changes without the list being refreshed, the action follows the new
                // status while the label can still show the old one.
                int status = data.getStatus();

                switch (status) {
                    // Statuses 0 and 5 open the invite view directly. Statuses 1 to 4 act only
                    // when the dialog's confirm callback runs.
                    case 0:
                        mLiveView.showInviteView(selectId, data);
                        break;
                    case 1:
                        LUtils.showAlertDialog(getContext(), "操作", "再次发送连麦请求？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mLiveView.showInviteView(selectId, data);
                            }
                        });

                        break;
                    case 2:
                        LUtils.showAlertDialog(getContext(), "操作", "同意用户申请？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mLiveView.agreeUserRequest(selectId);
                            }
                        });

                        break;
                    case 3:
                        LUtils.showAlertDialog(getContext(), "操作", "确定断开连麦？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mLiveView.cancelMemberView(selectId);
                            }
                        });

                        break;
                    case 4:
                        // Status 4 sends the same disconnect call as status 3, so the host can
                        // retry it.
                        LUtils.showAlertDialog(getContext(), "操作", "再次断开连麦？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mLiveView.cancelMemberView(selectId);
                            }
                        });
                        break;
                    case 5:
                        mLiveView.showInviteView(selectId, data);
                        break;
                }
            }
        });

        // Shows default_avatar while the image loads and if loading fails, and crops the avatar to
        // a circle.
        Glide.with(mContext)
                .load(YUtils.getImgUrl(data.getAvatar(),100))
                .error(R.drawable.default_avatar)
                .placeholder(R.drawable.default_avatar)
                .transform(new GlideCircleTransform(mContext))
                .into(holder.headIv);
        return convertView;
    }
}
