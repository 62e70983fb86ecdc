/*
 * Copies the views of one subject row into the thirteen fields of SubjectsListAdapter.ViewHolder,
 * and later clears them. ButterKnife.bind on the holder leads to bind here, with a Finder and the
 * inflated row as source. Each field is first found by id with findRequiredView and then cast to
 * its declared type with castView. unbind sets the same fields back to null.
 */
package com.valmetor.livemogu.live1.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valmetor.livemogu.live1.R;

public class SubjectsListAdapter$ViewHolder$$ViewBinder<T extends SubjectsListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each id must exist in the row layout and must hold a view of the field's type, or binding
    // stops here; the quoted field name is only the text of the error message.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_publisher, "field 'tvPublisher'");
    target.tvPublisher = finder.castView(view, R.id.tv_publisher, "field 'tvPublisher'");
    view = finder.findRequiredView(source, R.id.reply_num, "field 'replyNum'");
    target.replyNum = finder.castView(view, R.id.reply_num, "field 'replyNum'");
    view = finder.findRequiredView(source, R.id.zan_num, "field 'zanNum'");
    target.zanNum = finder.castView(view, R.id.zan_num, "field 'zanNum'");
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'tvCreateTime'");
    target.tvCreateTime = finder.castView(view, R.id.tv_create_time, "field 'tvCreateTime'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    // The field tvReply is filled from the id tv_replay. Field and id names don't have to match,
    // but this id must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_replay, "field 'tvReply'");
    target.tvReply = finder.castView(view, R.id.tv_replay, "field 'tvReply'");
    view = finder.findRequiredView(source, R.id.reply_user_tv, "field 'tvReplyUser'");
    target.tvReplyUser = finder.castView(view, R.id.reply_user_tv, "field 'tvReplyUser'");
    view = finder.findRequiredView(source, R.id.profile_avatar, "field 'headImg'");
    target.headImg = finder.castView(view, R.id.profile_avatar, "field 'headImg'");
    view = finder.findRequiredView(source, R.id.reply_avatar, "field 'replyheadImg'");
    target.replyheadImg = finder.castView(view, R.id.reply_avatar, "field 'replyheadImg'");
    view = finder.findRequiredView(source, R.id.reply_ll, "field 'replyLl'");
    target.replyLl = finder.castView(view, R.id.reply_ll, "field 'replyLl'");
    // Two separate grids are bound. recyclerView shows the subject's images and recyclerView1
    // shows the first reply's images.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.recycler_view1, "field 'recyclerView1'");
    target.recyclerView1 = finder.castView(view, R.id.recycler_view1, "field 'recyclerView1'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the holder no longer references the row's views, and any later use of these
    // fields meets null.
    target.tvTitle = null;
    target.tvPublisher = null;
    target.replyNum = null;
    target.zanNum = null;
    target.tvCreateTime = null;
    target.tvContent = null;
    target.tvReply = null;
    target.tvReplyUser = null;
    target.headImg = null;
    target.replyheadImg = null;
    target.replyLl = null;
    target.recyclerView = null;
    target.recyclerView1 = null;
  }
}
