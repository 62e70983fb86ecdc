/*
 * Binds the activity's pull-to-refresh list from its layout by id when ButterKnife.bind runs, and
 * clears the field on unbind.
 */
package com.valmetor.livemogu.live1.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetor.livemogu.live1.R;
import com.view.PullToRefreshListView.PullToRefreshListView;

public class LiveprogramGoodsListActivity$$ViewBinder<T extends LiveprogramGoodsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails if the layout has no view with id plv, so the field is never left null after binding.
    view = finder.findRequiredView(source, R.id.plv, "field 'plv'");
    target.plv = finder.castView(view, R.id.plv, "field 'plv'");
  }

  @Override
  public void unbind(T target) {
    target.plv = null;
  }
}
