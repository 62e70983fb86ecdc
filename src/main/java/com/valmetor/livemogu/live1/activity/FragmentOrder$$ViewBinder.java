/*
 * Binds FragmentOrder's lfTabbar field to the required R.id.lf_tabbar view in the given source,
 * and sets the field back to null on unbind.
 */
package com.valmetor.livemogu.live1.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetor.livemogu.live1.R;
import com.view.Lf_TabBarView;

public class FragmentOrder$$ViewBinder<T extends FragmentOrder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lf_tabbar, "field 'lfTabbar'");
    target.lfTabbar = finder.castView(view, R.id.lf_tabbar, "field 'lfTabbar'");
  }

  @Override public void unbind(T target) {
    target.lfTabbar = null;
  }
}
