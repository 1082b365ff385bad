/*
 * Wires LoginActivity's views and click handlers for ButterKnife. bind finds each view under
 * source by its id, casts it into the matching field of target, and attaches listeners that
 * forward taps on the login, register, WeChat and Weibo buttons to the target's methods. unbind
 * reverses only the field side, setting the six view references back to null so the activity no
 * longer holds them.
 */
package com.lorsaria.xklite.user.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsaria.xklite.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes this description when the id is absent, so
    // every id here must exist in the bound layout before any field is assigned.
    view = finder.findRequiredView(source, R.id.register_layout, "field 'registerLayout'");
    target.registerLayout = finder.castView(view, R.id.register_layout, "field 'registerLayout'");
    view = finder.findRequiredView(source, R.id.login_layout, "field 'loginLayout'");
    target.loginLayout = finder.castView(view, R.id.login_layout, "field 'loginLayout'");
    view = finder.findRequiredView(source, R.id.login_mobile, "field 'mLoginMobileText'");
    target.mLoginMobileText = finder.castView(view, R.id.login_mobile, "field 'mLoginMobileText'");
    view = finder.findRequiredView(source, R.id.login_password, "field 'mLoginPasswordText'");
    target.mLoginPasswordText = finder.castView(view, R.id.login_password, "field 'mLoginPasswordText'");
    view = finder.findRequiredView(source, R.id.register_mobile, "field 'mRegisterMobileText'");
    target.mRegisterMobileText = finder.castView(view, R.id.register_mobile, "field 'mRegisterMobileText'");
    view = finder.findRequiredView(source, R.id.register_password, "field 'mRegisterPasswordText'");
    target.mRegisterPasswordText = finder.castView(view, R.id.register_password, "field 'mRegisterPasswordText'");
    view = finder.findRequiredView(source, R.id.login_btn, "method 'loginClick'");
    // DebouncingOnClickListener drops a click that arrives while an earlier click from such a
    // listener is still pending, so a rapid double tap reaches loginClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.register_btn, "method 'registerClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.registerClick();
      }
    });
    view = finder.findRequiredView(source, R.id.login_wechat, "method 'wechatLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.wechatLoginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.login_weibo, "method 'weiboLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.weiboLoginClick();
      }
    });
  }

  /**
   * Only the six view fields are cleared; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.registerLayout = null;
    target.loginLayout = null;
    target.mLoginMobileText = null;
    target.mLoginPasswordText = null;
    target.mRegisterMobileText = null;
    target.mRegisterPasswordText = null;
  }
}
