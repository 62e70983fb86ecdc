/*
 * Looks up the four text views of a price-change row and stores them in
 * ProductPriceListAdapter.ViewHolder. unbind clears those same four fields.
 */
package com.valmetor.livemogu.live1.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valmetor.livemogu.live1.R;

public class ProductPriceListAdapter$ViewHolder$$ViewBinder<T extends ProductPriceListAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * A missing id or a view of the wrong type makes the lookup throw. The quoted field name appears
   * in that error.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_app_name, "field 'tvAppName'");
    target.tvAppName = finder.castView(view, R.id.tv_app_name, "field 'tvAppName'");
    view = finder.findRequiredView(source, R.id.tv_oldprice, "field 'tvOldPrice'");
    target.tvOldPrice = finder.castView(view, R.id.tv_oldprice, "field 'tvOldPrice'");
    view = finder.findRequiredView(source, R.id.tv_newprice, "field 'tvNewPrice'");
    target.tvNewPrice = finder.castView(view, R.id.tv_newprice, "field 'tvNewPrice'");
    view = finder.findRequiredView(source, R.id.tv_id, "field 'tvId'");
    target.tvId = finder.castView(view, R.id.tv_id, "field 'tvId'");
  }

  /**
   * Releases the view references taken in bind.
   */
  @Override public void unbind(T target) {
    target.tvAppName = null;
    target.tvOldPrice = null;
    target.tvNewPrice = null;
    target.tvId = null;
  }
}
