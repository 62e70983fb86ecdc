/*
 * Connects CreateProductActivity's annotated view fields and its click handler to the inflated
 * layout. bind finds each view by resource id in source, casts it to the field's declared type and
 * stores it on target, then routes clicks on the express row and the seven info icons to
 * target.onViewClicked. unbind clears the same fields but leaves the click listeners on the views.
 * Every lookup is required, so bind only succeeds once the layout holding all these ids has been
 * set.
 */
package com.valmetor.livemogu.live1.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetor.livemogu.live1.R;

/**
 * T is bounded to CreateProductActivity so the binder can write the activity's package-visible
 * fields and call onViewClicked directly, which only works because both classes share a package.
 */
public class CreateProductActivity$$ViewBinder<T extends CreateProductActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each pair of lines finds a view and then casts it
    // before the next id is looked up.
    View view;
    // findRequiredView throws when the id is absent from source and quotes the description string,
    // so a missing view shows up at bind time rather than as a later null field.
    view = finder.findRequiredView(source, R.id.live_desc, "field 'liveDesc'");
    // castView returns the view typed as the field through its generic return; a layout view of
    // the wrong class fails here with the same description in the message.
    target.liveDesc = finder.castView(view, R.id.live_desc, "field 'liveDesc'");
    view = finder.findRequiredView(source, R.id.live_type_tv, "field 'liveTypeTv'");
    target.liveTypeTv = finder.castView(view, R.id.live_type_tv, "field 'liveTypeTv'");
    view = finder.findRequiredView(source, R.id.type_ll, "field 'typeLL'");
    target.typeLL = finder.castView(view, R.id.type_ll, "field 'typeLL'");
    view = finder.findRequiredView(source, R.id.price_et, "field 'priceEt'");
    target.priceEt = finder.castView(view, R.id.price_et, "field 'priceEt'");
    view = finder.findRequiredView(source, R.id.gg_et, "field 'ggEt'");
    target.ggEt = finder.castView(view, R.id.gg_et, "field 'ggEt'");
    view = finder.findRequiredView(source, R.id.num_et, "field 'numEt'");
    target.numEt = finder.castView(view, R.id.num_et, "field 'numEt'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTopTv'");
    target.titleTopTv = finder.castView(view, R.id.title_tv, "field 'titleTopTv'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btn_publish, "field 'btnPublish'");
    target.btnPublish = finder.castView(view, R.id.btn_publish, "field 'btnPublish'");
    view = finder.findRequiredView(source, R.id.host_price_tv, "field 'txtHostPrice'");
    target.txtHostPrice = finder.castView(view, R.id.host_price_tv, "field 'txtHostPrice'");
    view = finder.findRequiredView(source, R.id.app_price_tv, "field 'txtAppPrice'");
    target.txtAppPrice = finder.castView(view, R.id.app_price_tv, "field 'txtAppPrice'");
    // The rate and money fields are bound like the others; the activity fills them from its live
    // program after binding.
    view = finder.findRequiredView(source, R.id.area_et, "field 'areaEt'");
    target.areaEt = finder.castView(view, R.id.area_et, "field 'areaEt'");
    view = finder.findRequiredView(source, R.id.area_money_et, "field 'areaMoneyEt'");
    target.areaMoneyEt = finder.castView(view, R.id.area_money_et, "field 'areaMoneyEt'");
    view = finder.findRequiredView(source, R.id.area_price_et, "field 'areaPriceEt'");
    target.areaPriceEt = finder.castView(view, R.id.area_price_et, "field 'areaPriceEt'");
    view = finder.findRequiredView(source, R.id.exchange_rate_et, "field 'exchangeRateEt'");
    target.exchangeRateEt = finder.castView(view, R.id.exchange_rate_et, "field 'exchangeRateEt'");
    view = finder.findRequiredView(source, R.id.excise_rate_et, "field 'exciseRateEt'");
    target.exciseRateEt = finder.castView(view, R.id.excise_rate_et, "field 'exciseRateEt'");
    view = finder.findRequiredView(source, R.id.postal_rate_et, "field 'postalRateEt'");
    target.postalRateEt = finder.castView(view, R.id.postal_rate_et, "field 'postalRateEt'");
    view = finder.findRequiredView(source, R.id.server_rate_et, "field 'serverRateEt'");
    target.serverRateEt = finder.castView(view, R.id.server_rate_et, "field 'serverRateEt'");
    view = finder.findRequiredView(source, R.id.upload_img_alert, "field 'uploadImgAlertTV'");
    target.uploadImgAlertTV = finder.castView(view, R.id.upload_img_alert, "field 'uploadImgAlertTV'");
    view = finder.findRequiredView(source, R.id.express_type_tv, "field 'expressTypeTv'");
    target.expressTypeTv = finder.castView(view, R.id.express_type_tv, "field 'expressTypeTv'");
    // express_ll is both a field and a click target, so its description names both and the
    // listener below is attached to the same view that was just cast.
    view = finder.findRequiredView(source, R.id.express_ll, "field 'expressLl' and method 'onViewClicked'");
    target.expressLl = finder.castView(view, R.id.express_ll, "field 'expressLl'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled on the main thread, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // p0 is the clicked view; onViewClicked switches on its id to choose what to show.
        target.onViewClicked(p0);
      }
    });
    // The info icons have no field, only a click binding, so the view is looked up and given a
    // listener but never stored on target.
    view = finder.findRequiredView(source, R.id.price_iv_w, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.area_money_iv_w, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.area_price_iv_w, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.exchange_rate_iv_w, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.excise_rate_iv_w, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.postal_rate_iv_w, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // With this binding every id listed on the activity's @OnClick, eight in all, has a listener.
    view = finder.findRequiredView(source, R.id.server_rate_iv_w, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields assigned in bind are cleared, so the activity stops holding its views; the
   * listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.liveDesc = null;
    target.liveTypeTv = null;
    target.typeLL = null;
    target.priceEt = null;
    target.ggEt = null;
    target.numEt = null;
    target.titleTopTv = null;
    target.btnCancel = null;
    target.btnPublish = null;
    target.txtHostPrice = null;
    target.txtAppPrice = null;
    target.areaEt = null;
    target.areaMoneyEt = null;
    target.areaPriceEt = null;
    target.exchangeRateEt = null;
    target.exciseRateEt = null;
    target.postalRateEt = null;
    target.serverRateEt = null;
    target.uploadImgAlertTV = null;
    target.expressTypeTv = null;
    target.expressLl = null;
  }
}
