/*
 * Copies the views of one reply row into the seven fields of SubjectsReplayListAdapter.ViewHolder,
 * and clears them again. Each field is found by id with findRequiredView and cast to its type with
 * castView. The quoted field name is used only in the error message raised when a view is missing
 * or of the wrong type.
 */
package com.valmetor.livemogu.live1.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valmetor.livemogu.live1.R;

public class SubjectsReplayListAdapter$ViewHolder$$ViewBinder<T extends SubjectsReplayListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_publisher, "field 'tvPublisher'");
    target.tvPublisher = finder.castView(view, R.id.tv_publisher, "field 'tvPublisher'");
    view = finder.findRequiredView(source, R.id.delete_tv, "field 'deleteTv'");
    target.deleteTv = finder.castView(view, R.id.delete_tv, "field 'deleteTv'");
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'tvCreateTime'");
    target.tvCreateTime = finder.castView(view, R.id.tv_create_time, "field 'tvCreateTime'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    // The avatar field userIconIV comes from id profile_avatar. Both row layouts used by the
    // adapter must therefore contain every one of these ids.
    view = finder.findRequiredView(source, R.id.profile_avatar, "field 'userIconIV'");
    target.userIconIV = finder.castView(view, R.id.profile_avatar, "field 'userIconIV'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.reply_user_tv, "field 'tvReplyUser'");
    target.tvReplyUser = finder.castView(view, R.id.reply_user_tv, "field 'tvReplyUser'");
  }

  @Override
  public void unbind(T target) {
    // unbind nulls the same seven fields that bind set, so the holder lets go of the row's views.
    target.tvPublisher = null;
    target.deleteTv = null;
    target.tvCreateTime = null;
    target.tvContent = null;
    target.userIconIV = null;
    target.recyclerView = null;
    target.tvReplyUser = null;
  }
}
