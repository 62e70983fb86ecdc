/*
 * Connects FragmentGoods to its inflated layout. bind looks up each required view by id, casts it
 * into the fragment's matching field, and attaches click listeners that all hand the view to the
 * fragment's single onClick(View). FragmentGoods calls this through ButterKnife.bind in
 * onCreateView and ButterKnife.unbind in onDestroyView, so the fields hold views only between
 * those two calls. unbind clears the ten view fields, which is why the fragment's product and
 * program-list callbacks test plv and rankingLiveprogramTv for null before touching the UI.
 */
package com.valmetor.livemogu.live1.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetor.livemogu.live1.R;
import com.view.PullToRefreshListView.PullToRefreshListView;

public class FragmentGoods$$ViewBinder<T extends FragmentGoods> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from source, and the quoted field or method name
   * goes into the message. A layout missing any of these ids therefore fails here, not later with
   * a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.plv, "field 'plv'");
    target.plv = finder.castView(view, R.id.plv, "field 'plv'");
    view = finder.findRequiredView(source, R.id.tv_goods_right, "field 'createGoodsTv'");
    target.createGoodsTv = finder.castView(view, R.id.tv_goods_right, "field 'createGoodsTv'");
    view = finder.findRequiredView(source, R.id.ranking_liveprogram_tv, "field 'rankingLiveprogramTv'");
    target.rankingLiveprogramTv = finder.castView(view, R.id.ranking_liveprogram_tv, "field 'rankingLiveprogramTv'");
    view = finder.findRequiredView(source, R.id.ranking_class_tv, "field 'rankingClassTv'");
    target.rankingClassTv = finder.castView(view, R.id.ranking_class_tv, "field 'rankingClassTv'");
    view = finder.findRequiredView(source, R.id.ranking_price_tv, "field 'rankingPriceTv'");
    target.rankingPriceTv = finder.castView(view, R.id.ranking_price_tv, "field 'rankingPriceTv'");
    // et_search is both stored as a field and made clickable. tv_goods_right above gets only the
    // field, because the fragment sets its click handler itself.
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onClick'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    // The debouncing listener drops a second tap that arrives before it re-enables itself. Every
    // listener here passes the tapped view to target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rank_ll, "field 'rankLl'");
    target.rankLl = finder.castView(view, R.id.rank_ll, "field 'rankLl'");
    view = finder.findRequiredView(source, R.id.ranking_liveprogram, "field 'rankLiveLl' and method 'onClick'");
    target.rankLiveLl = finder.castView(view, R.id.ranking_liveprogram, "field 'rankLiveLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ranking_class, "field 'rankClassLl' and method 'onClick'");
    target.rankClassLl = finder.castView(view, R.id.ranking_class, "field 'rankClassLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ranking_price, "field 'rankPriceLl' and method 'onClick'");
    target.rankPriceLl = finder.castView(view, R.id.ranking_price, "field 'rankPriceLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last four ids are wired for clicks only, with no field to hold them.
    view = finder.findRequiredView(source, R.id.ranking_sale_volume, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ranking_filter, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_goods_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.create_goods_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.plv = null;
    target.createGoodsTv = null;
    target.rankingLiveprogramTv = null;
    target.rankingClassTv = null;
    target.rankingPriceTv = null;
    target.etSearch = null;
    target.rankLl = null;
    target.rankLiveLl = null;
    target.rankClassLl = null;
    target.rankPriceLl = null;
  }
}
