/*
 * Binds the login layout's views into LoginActivity fields and attaches click listeners. Every
 * listener forwards the tapped view to the activity's single onClick, which chooses what to do by
 * view id. Two views, wx_iv and open_protocol_tv, get only a listener and are never stored in a
 * field. bind must run after the layout is set, and unbind clears only the stored fields.
 */
package com.valmetor.livemogu.live1.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetor.livemogu.live1.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView is the required lookup, so a layout that drops any of these ids makes bind
   * fail; the quoted descriptions only label that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_registerNewUser, "field 'registerNewUser' and method 'onClick'");
    target.registerNewUser = finder.castView(view, R.id.btn_registerNewUser, "field 'registerNewUser'");
    // DebouncingOnClickListener ignores a click that comes right after another one, on top of the
    // isFastDoubleClick checks inside onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.wx_btn, "field 'wxBtn' and method 'onClick'");
    target.wxBtn = finder.castView(view, R.id.wx_btn, "field 'wxBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.username_et, "field 'username'");
    target.username = finder.castView(view, R.id.username_et, "field 'username'");
    view = finder.findRequiredView(source, R.id.password_et, "field 'password'");
    target.password = finder.castView(view, R.id.password_et, "field 'password'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_forgetpwd, "field 'btnForgetPwd' and method 'onClick'");
    target.btnForgetPwd = finder.castView(view, R.id.btn_forgetpwd, "field 'btnForgetPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv, "field 'ivAccount' and method 'onClick'");
    target.ivAccount = finder.castView(view, R.id.iv, "field 'ivAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.agree_cb, "field 'agreeCb'");
    target.agreeCb = finder.castView(view, R.id.agree_cb, "field 'agreeCb'");
    // wx_iv has no field; onClick sends it down the same branch as wx_btn.
    view = finder.findRequiredView(source, R.id.wx_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // For the protocol link onClick runs first, then onViewClicked, in that order on every tap.
    view = finder.findRequiredView(source, R.id.open_protocol_tv, "method 'onClick' and method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
        target.onViewClicked();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.registerNewUser = null;
    target.wxBtn = null;
    target.username = null;
    target.password = null;
    target.btnLogin = null;
    target.btnForgetPwd = null;
    target.ivAccount = null;
    target.agreeCb = null;
  }
}
