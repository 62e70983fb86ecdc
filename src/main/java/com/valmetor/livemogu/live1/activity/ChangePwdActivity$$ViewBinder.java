/*
 * Binds ChangePwdActivity's views: bind looks up each view by id in the source, stores the back
 * button and the three text fields on the target, and sends clicks on the back and OK buttons to
 * the activity's onClick; unbind clears the stored fields.
 */
package com.valmetor.livemogu.live1.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetor.livemogu.live1.R;

public class ChangePwdActivity$$ViewBinder<T extends ChangePwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing; the description string names the field or
    // method for that error message.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing listener ignores clicks that arrive before it has re-enabled itself after the
    // previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.old_pwd_et, "field 'oldPwdEt'");
    target.oldPwdEt = finder.castView(view, R.id.old_pwd_et, "field 'oldPwdEt'");
    view = finder.findRequiredView(source, R.id.password_et, "field 'password'");
    target.password = finder.castView(view, R.id.password_et, "field 'password'");
    view = finder.findRequiredView(source, R.id.repassword_et, "field 'repassword'");
    target.repassword = finder.castView(view, R.id.repassword_et, "field 'repassword'");
    // The OK button is only wired for clicks and stored in no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.back = null;
    target.oldPwdEt = null;
    target.password = null;
    target.repassword = null;
  }
}
