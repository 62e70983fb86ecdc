/*
 * Binds the pull-to-refresh list with id plv from the given source into the target activity's plv
 * field as a required view, and sets that field back to null on unbind.
 */
package com.valmetor.livemogu.live1.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetor.livemogu.live1.R;
import com.view.PullToRefreshListView.PullToRefreshListView;

@SuppressWarnings("unchecked") public class GoodsListActivity$$ViewBinder<T extends com.valmetor.livemogu.live1.activity.GoodsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.plv, "field 'plv'");
    target.plv = finder.castView(view, R.id.plv, "field 'plv'");
  }

  @Override public void unbind(T target) {
    target.plv = null;
  }
}
