/*
 * Shows a dialog pinned to the top of the screen that lists member requests. The constructor
 * inflates the layout, binds the given list to a MembersRequestAdapter and applies the window
 * flags. Each onStart builds a fresh GetRequestMemberListHelper with this dialog as its view and
 * asks it for the list. The helper reports back through showMembersList, which passes the list on
 * to the LiveView. onStop tears the helper down, so fetching and cleanup follow the dialog's
 * visible lifetime.
 */
package com.valmetor.livemogu.live1.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ListView;

import com.valmetor.livemogu.live1.R;
import com.tencent.qcloud.suixinbo.adapters.MembersRequestAdapter;
import com.tencent.qcloud.suixinbo.model.MemberInfo;
import com.tencent.qcloud.suixinbo.presenters.GetRequestMemberListHelper;
import com.tencent.qcloud.suixinbo.presenters.viewinface.LiveView;
import com.tencent.qcloud.suixinbo.presenters.viewinface.MembersDialogView;

import java.util.ArrayList;

/**
 * 成员管理对话框
 */

public class MembersRequestDialog extends Dialog implements MembersDialogView {
    private MembersRequestAdapter mMembersAdapter;
    private Context mContext;
    /**
     * Created again on every onStart; null until the dialog has first been started.
     */
    private GetRequestMemberListHelper mGetMemberListHelper;
    private ListView mMemberList;
    private LiveView mLiveView;
    private ArrayList<MemberInfo> data;

    /**
     * 构造方法
     *
     * @param context
     * @param theme    样式
     * @param liveView 成员操作接口
     * @param data     成员列表
     */
    public MembersRequestDialog(Context context, int theme, LiveView liveView, ArrayList<MemberInfo> data) {
        super(context, theme);
        mContext = context;
        this.data = data;

        mLiveView = liveView;

        // The content view must be set before findViewById, otherwise member_list is not found and
        // the adapter cannot be attached.
        setContentView(R.layout.members_layout);
        mMemberList = (ListView) this.findViewById(R.id.member_list);
        mMembersAdapter = new MembersRequestAdapter(context, R.layout.members_item_layout, data, liveView);
        mMemberList.setAdapter(mMembersAdapter);
        getWindow().setGravity(Gravity.TOP);
        setCanceledOnTouchOutside(true);
        applyCompat();
    }

    /**
     * 当前界面显示获取成员信息
     */
    @Override
    protected void onStart() {
        mGetMemberListHelper = new GetRequestMemberListHelper(mContext, this);
        mGetMemberListHelper.getMemberList();
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Relies on onStart having run first, since that is where the helper is created.
        mGetMemberListHelper.onDestroy();
        super.onStop();
    }

    /**
     * 成员回调接口
     *
     * @param memberInfos 成员列表
     */
    @Override
    public void showMembersList(ArrayList<MemberInfo> memberInfos) {
        // A null list or a missing LiveView drops the result; this dialog's own adapter is not
        // refilled here.
        if (null != memberInfos) {
            if (null != mLiveView) {
                mLiveView.showMembersList(memberInfos);
            }
        }

    }

    /**
     * SDK19全屏显示属性
     */
    private void applyCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void refreshAdapter() {
        mMembersAdapter.notifyDataSetChanged();
    }
}
