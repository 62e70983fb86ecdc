/*
 * Wires RegisterActivity's layout views into its fields and routes button clicks to its onClick.
 * bind looks up each view by id through the ButterKnife finder and casts it into the matching
 * field. For the back, register and SMS-code buttons it also attaches a debouncing listener that
 * forwards to target.onClick. unbind nulls the same ten fields, so the activity no longer holds
 * its views.
 */
package com.valmetor.livemogu.live1.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetor.livemogu.live1.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // every one of these ten ids must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs; the activity's
    // onClick then switches on the view id to tell the three buttons apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.username_et, "field 'telEt'");
    target.telEt = finder.castView(view, R.id.username_et, "field 'telEt'");
    view = finder.findRequiredView(source, R.id.email_et, "field 'emailEt'");
    target.emailEt = finder.castView(view, R.id.email_et, "field 'emailEt'");
    view = finder.findRequiredView(source, R.id.realname_et, "field 'realname'");
    target.realname = finder.castView(view, R.id.realname_et, "field 'realname'");
    view = finder.findRequiredView(source, R.id.password_et, "field 'password'");
    target.password = finder.castView(view, R.id.password_et, "field 'password'");
    view = finder.findRequiredView(source, R.id.repassword_et, "field 'repassword'");
    target.repassword = finder.castView(view, R.id.repassword_et, "field 'repassword'");
    view = finder.findRequiredView(source, R.id.is_live_cb, "field 'isLive'");
    target.isLive = finder.castView(view, R.id.is_live_cb, "field 'isLive'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = finder.castView(view, R.id.btn_register, "field 'btnRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This listener stays in place only until the activity's reSetTimer installs its own click
    // listener on the same button.
    view = finder.findRequiredView(source, R.id.get_sms_code, "field 'getSmsCode' and method 'onClick'");
    target.getSmsCode = finder.castView(view, R.id.get_sms_code, "field 'getSmsCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sms_code_et, "field 'smsCodeEt'");
    target.smsCodeEt = finder.castView(view, R.id.sms_code_et, "field 'smsCodeEt'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field set in bind, so any view access after this finds null.
    target.back = null;
    target.telEt = null;
    target.emailEt = null;
    target.realname = null;
    target.password = null;
    target.repassword = null;
    target.isLive = null;
    target.btnRegister = null;
    target.getSmsCode = null;
    target.smsCodeEt = null;
  }
}
