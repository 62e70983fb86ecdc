/*
 * Binds the eleven views of a selectable product row, including the check icon cbIv, into
 * ProductSelectListAdapter.ViewHolder. bind finds each view by id in the row, casts it to the
 * field's type and assigns it. unbind nulls the same fields. The holder's constructor triggers
 * this through ButterKnife.bind.
 */
package com.valmetor.livemogu.live1.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valmetor.livemogu.live1.R;

public class ProductSelectListAdapter$ViewHolder$$ViewBinder<T extends ProductSelectListAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * Every lookup here is required. The row layout must contain all eleven ids, or binding throws
   * with the quoted field name in its message.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // cbIv is the checkbox image that the adapter swaps between two drawables on selection.
    view = finder.findRequiredView(source, R.id.cb_iv, "field 'cbIv'");
    target.cbIv = finder.castView(view, R.id.cb_iv, "field 'cbIv'");
    view = finder.findRequiredView(source, R.id.iv_org_info, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_org_info, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_app_name, "field 'tvAppName'");
    target.tvAppName = finder.castView(view, R.id.tv_app_name, "field 'tvAppName'");
    view = finder.findRequiredView(source, R.id.tv_app_time, "field 'tvAppTime'");
    target.tvAppTime = finder.castView(view, R.id.tv_app_time, "field 'tvAppTime'");
    view = finder.findRequiredView(source, R.id.tv_unread_num, "field 'tvUnreadNum'");
    target.tvUnreadNum = finder.castView(view, R.id.tv_unread_num, "field 'tvUnreadNum'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_gg, "field 'tvGG'");
    target.tvGG = finder.castView(view, R.id.tv_gg, "field 'tvGG'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_id, "field 'tvId'");
    target.tvId = finder.castView(view, R.id.tv_id, "field 'tvId'");
    view = finder.findRequiredView(source, R.id.sall_num, "field 'sall_num'");
    target.sall_num = finder.castView(view, R.id.sall_num, "field 'sall_num'");
    view = finder.findRequiredView(source, R.id.tv_express, "field 'tvExpress'");
    target.tvExpress = finder.castView(view, R.id.tv_express, "field 'tvExpress'");
  }

  /**
   * Clears all eleven references assigned in bind, including cbIv.
   */
  @Override public void unbind(T target) {
    target.cbIv = null;
    target.ivIcon = null;
    target.tvAppName = null;
    target.tvAppTime = null;
    target.tvUnreadNum = null;
    target.tvPrice = null;
    target.tvGG = null;
    target.tvStatus = null;
    target.tvId = null;
    target.sall_num = null;
    target.tvExpress = null;
  }
}
