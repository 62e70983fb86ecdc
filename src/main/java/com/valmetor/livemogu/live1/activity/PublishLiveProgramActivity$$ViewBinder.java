/*
 * Wires the publish-program screen's views to the activity. bind looks up each view by its
 * resource id inside the given source, casts it to the field's declared type and stores it on the
 * target. For clickable views it also attaches a listener that forwards to the target's single
 * onClick(View) handler, and unbind clears the same fields afterwards. The activity calls
 * ButterKnife.bind after setContentView so every id is present; the fields stay null before that
 * call and after unbind.
 */
package com.valmetor.livemogu.live1.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmetor.livemogu.live1.R;

public class PublishLiveProgramActivity$$ViewBinder<T extends com.valmetor.livemogu.live1.activity.PublishLiveProgramActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Resolves every required view in a fixed order, reusing the local view variable for each step.
   * A lookup that finds no view fails at once with its description string, so a layout lacking any
   * listed id stops binding there; fields set earlier in the same run stay set.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field, and the handler where one is bound, and appears only in the
    // error raised when the id is absent or the cast fails.
    view = finder.findRequiredView(source, R.id.live_desc, "field 'liveDesc'");
    target.liveDesc = (EditText) finder.castView(view, R.id.live_desc, "field 'liveDesc'");
    view = finder.findRequiredView(source, R.id.cover, "field 'cover' and method 'onClick'");
    target.cover = (ImageView) finder.castView(view, R.id.cover, "field 'cover'");
    // The debouncing wrapper filters rapid repeated taps and then calls target.onClick with the
    // clicked view; the handler tells views apart by getId, so every listener in this method can
    // share that one entry point.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.live_type_tv, "field 'liveTypeTv'");
    target.liveTypeTv = (TextView) finder.castView(view, R.id.live_type_tv, "field 'liveTypeTv'");
    view = finder.findRequiredView(source, R.id.platform_rate_tv, "field 'platformRateTv'");
    target.platformRateTv = (TextView) finder.castView(view, R.id.platform_rate_tv, "field 'platformRateTv'");
    view = finder.findRequiredView(source, R.id.publish_rtmp_url_tv, "field 'publishRtmpUrlTv'");
    target.publishRtmpUrlTv = (TextView) finder.castView(view, R.id.publish_rtmp_url_tv, "field 'publishRtmpUrlTv'");
    // Both bottom buttons are bound as TextView, so any TextView subclass in the layout fits; a
    // view of another type fails in castView.
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = (TextView) finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onClick'");
    target.btnPublish = (TextView) finder.castView(view, R.id.btn_publish, "field 'btnPublish'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The field name differs from the id: title_tv is stored as titleTopTv, which setView later
    // fills with a fixed heading.
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTopTv'");
    target.titleTopTv = (TextView) finder.castView(view, R.id.title_tv, "field 'titleTopTv'");
    view = finder.findRequiredView(source, R.id.plan_end_time_tv, "field 'planEndTimeTv'");
    target.planEndTimeTv = (TextView) finder.castView(view, R.id.plan_end_time_tv, "field 'planEndTimeTv'");
    view = finder.findRequiredView(source, R.id.plan_start_time_tv, "field 'planStartTimeTv'");
    target.planStartTimeTv = (TextView) finder.castView(view, R.id.plan_start_time_tv, "field 'planStartTimeTv'");
    view = finder.findRequiredView(source, R.id.exchange_rate_et, "field 'exchangeRateEt'");
    target.exchangeRateEt = (EditText) finder.castView(view, R.id.exchange_rate_et, "field 'exchangeRateEt'");
    view = finder.findRequiredView(source, R.id.excise_rate_et, "field 'exciseRateEt'");
    target.exciseRateEt = (EditText) finder.castView(view, R.id.excise_rate_et, "field 'exciseRateEt'");
    view = finder.findRequiredView(source, R.id.max_viewer_number_et, "field 'maxViewerNumberEt'");
    target.maxViewerNumberEt = (EditText) finder.castView(view, R.id.max_viewer_number_et, "field 'maxViewerNumberEt'");
    view = finder.findRequiredView(source, R.id.postal_rate_et, "field 'postalRateEt'");
    target.postalRateEt = (EditText) finder.castView(view, R.id.postal_rate_et, "field 'postalRateEt'");
    view = finder.findRequiredView(source, R.id.area_money_et, "field 'areaMoneyEt'");
    target.areaMoneyEt = (EditText) finder.castView(view, R.id.area_money_et, "field 'areaMoneyEt'");
    view = finder.findRequiredView(source, R.id.server_rate_et, "field 'serverRateEt'");
    target.serverRateEt = (EditText) finder.castView(view, R.id.server_rate_et, "field 'serverRateEt'");
    view = finder.findRequiredView(source, R.id.live_title, "field 'liveTitle'");
    target.liveTitle = (EditText) finder.castView(view, R.id.live_title, "field 'liveTitle'");
    view = finder.findRequiredView(source, R.id.location_rl, "field 'locationRl'");
    target.locationRl = (RelativeLayout) finder.castView(view, R.id.location_rl, "field 'locationRl'");
    // The seven time rows each keep a field and a click listener; onClick maps each id to its own
    // WeekSet, so a row's chosen hours stay with that row.
    view = finder.findRequiredView(source, R.id.time1_tv, "field 'time1Tv' and method 'onClick'");
    target.time1Tv = (TextView) finder.castView(view, R.id.time1_tv, "field 'time1Tv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.time2_tv, "field 'time2Tv' and method 'onClick'");
    target.time2Tv = (TextView) finder.castView(view, R.id.time2_tv, "field 'time2Tv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.time3_tv, "field 'time3Tv' and method 'onClick'");
    target.time3Tv = (TextView) finder.castView(view, R.id.time3_tv, "field 'time3Tv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.time4_tv, "field 'time4Tv' and method 'onClick'");
    target.time4Tv = (TextView) finder.castView(view, R.id.time4_tv, "field 'time4Tv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.time5_tv, "field 'time5Tv' and method 'onClick'");
    target.time5Tv = (TextView) finder.castView(view, R.id.time5_tv, "field 'time5Tv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.time6_tv, "field 'time6Tv' and method 'onClick'");
    target.time6Tv = (TextView) finder.castView(view, R.id.time6_tv, "field 'time6Tv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.time7_tv, "field 'time7Tv' and method 'onClick'");
    target.time7Tv = (TextView) finder.castView(view, R.id.time7_tv, "field 'time7Tv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The two mode buttons share onClick, which flips the dingqi flag and calls switchDingqiLayout
    // to show either the weekly rows or the start and end rows.
    view = finder.findRequiredView(source, R.id.dingqi_btn, "field 'dingqiBtn' and method 'onClick'");
    target.dingqiBtn = (Button) finder.castView(view, R.id.dingqi_btn, "field 'dingqiBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.undingqi_btn, "field 'unDingqiBtn' and method 'onClick'");
    target.unDingqiBtn = (Button) finder.castView(view, R.id.undingqi_btn, "field 'unDingqiBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // These rows are stored as fields because switchDingqiLayout hides or shows them, and are
    // clickable because their taps open the date-time picker.
    view = finder.findRequiredView(source, R.id.plan_end_time_ll, "field 'planEndTimeLL' and method 'onClick'");
    target.planEndTimeLL = (LinearLayout) finder.castView(view, R.id.plan_end_time_ll, "field 'planEndTimeLL'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.plan_start_time_ll, "field 'planStartTimeLL' and method 'onClick'");
    target.planStartTimeLL = (LinearLayout) finder.castView(view, R.id.plan_start_time_ll, "field 'planStartTimeLL'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Kept only so switchDingqiLayout can show or hide them; they get no listener.
    view = finder.findRequiredView(source, R.id.week_ll, "field 'weekLl'");
    target.weekLl = (LinearLayout) finder.castView(view, R.id.week_ll, "field 'weekLl'");
    view = finder.findRequiredView(source, R.id.time_ll, "field 'timeLl'");
    target.timeLl = (LinearLayout) finder.castView(view, R.id.time_ll, "field 'timeLl'");
    // type_ll, speed_test and btn_lbs get a listener but no field. The activity's onCreate later
    // sets its own listener on type_ll, which replaces this one, so taps there open the type popup
    // instead of reaching onClick.
    view = finder.findRequiredView(source, R.id.type_ll, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // speed_test forwards to onClick, which opens a SpeedTestDialog only while canEdit is true.
    view = finder.findRequiredView(source, R.id.speed_test, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // btn_lbs is looked up here only for its listener; the activity fetches the same view again as
    // a CustomSwitch to read and set its checked state.
    view = finder.findRequiredView(source, R.id.btn_lbs, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls each stored field so the target no longer holds the views. The click listeners set in
   * bind stay on the views and still refer to the target, and type_ll, speed_test and btn_lbs have
   * no field to clear.
   */
  @Override public void unbind(T target) {
    target.liveDesc = null;
    target.cover = null;
    target.liveTypeTv = null;
    target.platformRateTv = null;
    target.publishRtmpUrlTv = null;
    target.btnCancel = null;
    target.btnPublish = null;
    target.titleTopTv = null;
    target.planEndTimeTv = null;
    target.planStartTimeTv = null;
    target.exchangeRateEt = null;
    target.exciseRateEt = null;
    target.maxViewerNumberEt = null;
    target.postalRateEt = null;
    target.areaMoneyEt = null;
    target.serverRateEt = null;
    target.liveTitle = null;
    target.locationRl = null;
    target.time1Tv = null;
    target.time2Tv = null;
    target.time3Tv = null;
    target.time4Tv = null;
    target.time5Tv = null;
    target.time6Tv = null;
    target.time7Tv = null;
    target.dingqiBtn = null;
    target.unDingqiBtn = null;
    target.planEndTimeLL = null;
    target.planStartTimeLL = null;
    target.weekLl = null;
    target.timeLl = null;
  }
}
