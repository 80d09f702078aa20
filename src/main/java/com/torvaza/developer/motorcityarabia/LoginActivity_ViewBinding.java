/*
 * Binds the login layout's views to LoginActivity fields and wires three of them to activity
 * methods through click listeners. The forgot-password, login and register views are each looked
 * up once, stored in the field, given a listener and remembered, so that unbind can detach the
 * listener later. The other views are only assigned to fields. unbind clears every field, removes
 * the three listeners and drops the target; a second call throws IllegalStateException.
 */
package com.torvaza.developer.motorcityarabia;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * The three views that received listeners; kept so unbind can remove exactly those listeners.
   */
  private View forgotPassClickedView;

  private View loginClickedView;

  private View registerClickedView;

  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.alphaWrapper = Utils.findRequiredViewAsType(source, R.id.alpha_wrapper, "field 'alphaWrapper'", LinearLayout.class);
    target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
    target.Email = Utils.findRequiredViewAsType(source, R.id.login_field, "field 'Email'", EditText.class);
    target.Pass = Utils.findRequiredViewAsType(source, R.id.password_field, "field 'Pass'", EditText.class);
    // Looked up with findRequiredView and then cast, so that the same view fills the field and
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.forgot_pass, "field 'forgot_pass' and method 'resetPasswored'");
    target.forgot_pass = Utils.castView(view, R.id.forgot_pass, "field 'forgot_pass'", TextView.class);
    forgotPassClickedView = view;
    // ButterKnife's debouncing listener ignores a quick repeat click, so one tap calls
    // resetPasswored once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPasswored();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'login_btn' and method 'login'");
    target.login_btn = Utils.castView(view, R.id.login_btn, "field 'login_btn'", Button.class);
    loginClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    // The skip, Facebook and Gmail views are only assigned to fields; no listeners are set on them
    // here.
    target.skip_login_btn = Utils.findRequiredViewAsType(source, R.id.skip_login_btn, "field 'skip_login_btn'", Button.class);
    target.facebook_btn = Utils.findRequiredViewAsType(source, R.id.fb_btn, "field 'facebook_btn'", LinearLayout.class);
    target.gmail_btn = Utils.findRequiredViewAsType(source, R.id.gmail_btn, "field 'gmail_btn'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.reg_btn, "field 'create_account' and method 'getRegistered'");
    target.create_account = Utils.castView(view, R.id.reg_btn, "field 'create_account'", Button.class);
    registerClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getRegistered();
      }
    });
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinate_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.alphaWrapper = null;
    target.avi = null;
    target.Email = null;
    target.Pass = null;
    target.forgot_pass = null;
    target.login_btn = null;
    target.skip_login_btn = null;
    target.facebook_btn = null;
    target.gmail_btn = null;
    target.create_account = null;
    target.coordinatorLayout = null;
    target.toolbar = null;

    // Removing the listeners means the views no longer hold the listeners that reach target after
    // unbinding.
    forgotPassClickedView.setOnClickListener(null);
    forgotPassClickedView = null;
    loginClickedView.setOnClickListener(null);
    loginClickedView = null;
    registerClickedView.setOnClickListener(null);
    registerClickedView = null;

    // Cleared last so the guard at the top rejects any later call.
    this.target = null;
  }
}
