/*
 * Binds LiveActivity's view fields to the views that carry the matching resource ids in the
 * source, and routes clicks on three of those views to the activity's onViewClicked. bind looks up
 * each view with findRequiredView, which throws when no view has that id, and then uses castView
 * to turn it into the field's type. unbind later clears the same twenty fields. bind must run
 * before the activity touches any of these fields, and unbind clears only the field references;
 * the click listeners that bind set stay on the views.
 */
package com.tencent.qcloud.suixinbo.views;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.widget.media.IjkVideoView;
import com.view.CleareditText;
import com.view.Lf_TabBarView;
import com.view.MyExpandableListView;
import com.view.PullToRefreshListView.PullToRefreshListView;
import com.view.pulltorefresh.PullToRefreshView;

/**
 * The target may be LiveActivity or a subclass of it, and every field written here must be
 * reachable from this class, so none of them can be private.
 */
public class LiveActivity$$ViewBinder<T extends LiveActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single view local is reused for each lookup. The quoted string passed with each id names
   * the member being bound and is used only to describe that member if the lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.conversation_iv, "field 'conversationIv'");
    // castView throws rather than returning null when the found view is not of the field's
    // declared type, so a layout that changes a view's class fails here at bind time.
    target.conversationIv = finder.castView(view, R.id.conversation_iv, "field 'conversationIv'");
    view = finder.findRequiredView(source, R.id.id_fragment_container, "field 'idFragmentContainer'");
    target.idFragmentContainer = finder.castView(view, R.id.id_fragment_container, "field 'idFragmentContainer'");
    view = finder.findRequiredView(source, R.id.order_refresh_view, "field 'orderRefreshView'");
    target.orderRefreshView = finder.castView(view, R.id.order_refresh_view, "field 'orderRefreshView'");
    view = finder.findRequiredView(source, R.id.goods_plv, "field 'plvGoods'");
    target.plvGoods = finder.castView(view, R.id.goods_plv, "field 'plvGoods'");
    view = finder.findRequiredView(source, R.id.common_lv, "field 'plv'");
    target.plv = finder.castView(view, R.id.common_lv, "field 'plv'");
    view = finder.findRequiredView(source, R.id.request_ll, "field 'requestLL'");
    target.requestLL = finder.castView(view, R.id.request_ll, "field 'requestLL'");
    view = finder.findRequiredView(source, R.id.request_et, "field 'requestEt'");
    target.requestEt = finder.castView(view, R.id.request_et, "field 'requestEt'");
    view = finder.findRequiredView(source, R.id.lvOrders, "field 'orderListView'");
    target.orderListView = finder.castView(view, R.id.lvOrders, "field 'orderListView'");
    view = finder.findRequiredView(source, R.id.record_tip, "field 'recordTipLl'");
    target.recordTipLl = finder.castView(view, R.id.record_tip, "field 'recordTipLl'");
    view = finder.findRequiredView(source, R.id.liveprogram_iv, "field 'liveProgramIV'");
    target.liveProgramIV = finder.castView(view, R.id.liveprogram_iv, "field 'liveProgramIV'");
    view = finder.findRequiredView(source, R.id.product_share_btn, "field 'liveShareIV'");
    target.liveShareIV = finder.castView(view, R.id.product_share_btn, "field 'liveShareIV'");
    view = finder.findRequiredView(source, R.id.iv_unread, "field 'unreadTv'");
    target.unreadTv = finder.castView(view, R.id.iv_unread, "field 'unreadTv'");
    view = finder.findRequiredView(source, R.id.subject_ll, "field 'subjectLL'");
    target.subjectLL = finder.castView(view, R.id.subject_ll, "field 'subjectLL'");
    view = finder.findRequiredView(source, R.id.subject_plv, "field 'plvSubjects'");
    target.plvSubjects = finder.castView(view, R.id.subject_plv, "field 'plvSubjects'");
    view = finder.findRequiredView(source, R.id.lf_tabbar, "field 'tabBarLf'");
    target.tabBarLf = finder.castView(view, R.id.lf_tabbar, "field 'tabBarLf'");
    view = finder.findRequiredView(source, R.id.msg_ll, "field 'msgLL'");
    target.msgLL = finder.castView(view, R.id.msg_ll, "field 'msgLL'");
    view = finder.findRequiredView(source, R.id.video_view, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.video_view, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.video_fl, "field 'videoRoot'");
    target.videoRoot = finder.castView(view, R.id.video_fl, "field 'videoRoot'");
    view = finder.findRequiredView(source, R.id.input_message, "field 'inputMsgEt'");
    target.inputMsgEt = finder.castView(view, R.id.input_message, "field 'inputMsgEt'");
    // This one view both fills inputSubjectMsgEt and receives a click listener, which is why its
    // description names both the field and the method.
    view = finder.findRequiredView(source, R.id.input_subject_message, "field 'inputSubjectMsgEt' and method 'onViewClicked'");
    target.inputSubjectMsgEt = finder.castView(view, R.id.input_subject_message, "field 'inputSubjectMsgEt'");
    // DebouncingOnClickListener ignores a further click until the re-enable it posts to the view's
    // queue has run, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // create_subject and confrim_btn have no field and get only a listener. All three listeners
    // call the same onViewClicked, so that method has to tell them apart by the view it receives.
    view = finder.findRequiredView(source, R.id.create_subject, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.confrim_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the twenty fields in the same order bind filled them. The views themselves and their
   * listeners are left untouched.
   */
  @Override public void unbind(T target) {
    target.conversationIv = null;
    target.idFragmentContainer = null;
    target.orderRefreshView = null;
    target.plvGoods = null;
    target.plv = null;
    target.requestLL = null;
    target.requestEt = null;
    target.orderListView = null;
    target.recordTipLl = null;
    target.liveProgramIV = null;
    target.liveShareIV = null;
    target.unreadTv = null;
    target.subjectLL = null;
    target.plvSubjects = null;
    target.tabBarLf = null;
    target.msgLL = null;
    target.videoView = null;
    target.videoRoot = null;
    target.inputMsgEt = null;
    target.inputSubjectMsgEt = null;
  }
}
