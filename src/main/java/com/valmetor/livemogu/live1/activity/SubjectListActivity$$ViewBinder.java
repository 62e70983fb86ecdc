/*
 * Connects SubjectListActivity's view fields to the views found by id in the given source, and
 * routes taps on three of those views to its single click handler. bind looks up each view as
 * required, casts it into the matching field, and gives settop_tv, zan_num and delete_tv a
 * DebouncingOnClickListener that calls onViewClicked. unbind nulls the same ten fields so the
 * activity no longer holds its views.
 */
package com.valmetor.livemogu.live1.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetor.livemogu.live1.R;
import com.view.PullToRefreshListView.PullToRefreshListView;

public class SubjectListActivity$$ViewBinder<T extends SubjectListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run after the activity has set its layout, because every lookup is required and
   * ButterKnife fails at once when an id is missing; the quoted third argument only labels the
   * field or method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.plv, "field 'plv'");
    target.plv = finder.castView(view, R.id.plv, "field 'plv'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.settop_tv, "field 'setTopTv' and method 'onViewClicked'");
    target.setTopTv = finder.castView(view, R.id.settop_tv, "field 'setTopTv'");
    // The debouncing listener drops a click that arrives before the previous one has been handled;
    // onViewClicked then applies its own fast-double-click check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_publisher, "field 'tvPublisher'");
    target.tvPublisher = finder.castView(view, R.id.tv_publisher, "field 'tvPublisher'");
    view = finder.findRequiredView(source, R.id.zan_num, "field 'zanNum' and method 'onViewClicked'");
    target.zanNum = finder.castView(view, R.id.zan_num, "field 'zanNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reply_num, "field 'replyNum'");
    target.replyNum = finder.castView(view, R.id.reply_num, "field 'replyNum'");
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'tvCreateTime'");
    target.tvCreateTime = finder.castView(view, R.id.tv_create_time, "field 'tvCreateTime'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.profile_avatar, "field 'headImg'");
    target.headImg = finder.castView(view, R.id.profile_avatar, "field 'headImg'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    // delete_tv gets only a click hook and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.delete_tv, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears exactly the fields that bind set; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.plv = null;
    target.tvTitle = null;
    target.setTopTv = null;
    target.tvPublisher = null;
    target.zanNum = null;
    target.replyNum = null;
    target.tvCreateTime = null;
    target.tvContent = null;
    target.headImg = null;
    target.recyclerView = null;
  }
}
