/*
 * Connects SignUpActivity's view fields to the layout and its listeners to its handler methods,
 * and undoes this in unbind. The constructor finds each view by id under source and assigns it to
 * the target's field; the description string names the field, so a missing or wrongly typed view
 * fails with a readable message. Four text fields pass focus changes to the activity's checks, and
 * the register button passes clicks through a debouncing listener. unbind clears every field and
 * listener and works once only.
 */
package com.torvaza.developer.motorcityarabia;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

public class SignUpActivity_ViewBinding<T extends SignUpActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  protected T target;

  /**
   * The five views with listeners are kept here so unbind can remove those listeners after the
   * target's fields are nulled.
   */
  private View emailFieldView;

  private View fnameFieldView;

  private View lnameFieldView;

  private View phoneFieldView;

  private View regBtnView;

  public SignUpActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.alphaWrapper = Utils.findRequiredViewAsType(source, R.id.alpha_wrapper, "field 'alphaWrapper'", LinearLayout.class);
    target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    // One lookup serves both the field and the listener, so the description names both the field
    // and the handler method.
    view = Utils.findRequiredView(source, R.id.email_field, "field 'emailField' and method 'emailFieldFocusChanged'");
    target.emailField = Utils.castView(view, R.id.email_field, "field 'emailField'", EditText.class);
    emailFieldView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // Passes the view but not the focus flag, so the activity reads hasFocus itself to detect
        // focus loss.
        target.emailFieldFocusChanged(Utils.<EditText>castParam(p0, "onFocusChange", 0, "emailFieldFocusChanged", 0));
      }
    });
    target.passwordField = Utils.findRequiredViewAsType(source, R.id.password_field, "field 'passwordField'", EditText.class);
    target.cPasswordField = Utils.findRequiredViewAsType(source, R.id.c_password_field, "field 'cPasswordField'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fname_field, "field 'fnameField' and method 'fnameFieldFocusChanged'");
    target.fnameField = Utils.castView(view, R.id.fname_field, "field 'fnameField'", EditText.class);
    fnameFieldView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.fnameFieldFocusChanged(Utils.<EditText>castParam(p0, "onFocusChange", 0, "fnameFieldFocusChanged", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.lname_field, "field 'lnameField' and method 'lnameFieldFocusChanged'");
    target.lnameField = Utils.castView(view, R.id.lname_field, "field 'lnameField'", EditText.class);
    lnameFieldView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.lnameFieldFocusChanged(Utils.<EditText>castParam(p0, "onFocusChange", 0, "lnameFieldFocusChanged", 0));
      }
    });
    target.citySpinner = Utils.findRequiredViewAsType(source, R.id.city_spinner, "field 'citySpinner'", Spinner.class);
    target.cityBar = Utils.findRequiredView(source, R.id.city_bar, "field 'cityBar'");
    view = Utils.findRequiredView(source, R.id.tele_field, "field 'phoneField' and method 'phoneFieldFocusChanged'");
    target.phoneField = Utils.castView(view, R.id.tele_field, "field 'phoneField'", EditText.class);
    phoneFieldView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.phoneFieldFocusChanged(Utils.<EditText>castParam(p0, "onFocusChange", 0, "phoneFieldFocusChanged", 0));
      }
    });
    target.acceptField = Utils.findRequiredViewAsType(source, R.id.policy_check, "field 'acceptField'", CheckBox.class);
    target.newsletetrField = Utils.findRequiredViewAsType(source, R.id.newsletter_check, "field 'newsletetrField'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.reg_btn, "field 'regBtn' and method 'regBtnClicked'");
    target.regBtn = Utils.castView(view, R.id.reg_btn, "field 'regBtn'", Button.class);
    regBtnView = view;
    // Debouncing ignores a second click in the same frame, so a quick double tap sends only one
    // registration.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regBtnClicked();
      }
    });
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinate_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.policyStringTv = Utils.findRequiredViewAsType(source, R.id.policy_string, "field 'policyStringTv'", TextView.class);
    target.whatsapp_check = Utils.findRequiredViewAsType(source, R.id.whatsapp_check, "field 'whatsapp_check'", CheckBox.class);
    target.show_mobile_check = Utils.findRequiredViewAsType(source, R.id.show_mobile_check, "field 'show_mobile_check'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.alphaWrapper = null;
    target.avi = null;
    target.toolbar = null;
    target.emailField = null;
    target.passwordField = null;
    target.cPasswordField = null;
    target.fnameField = null;
    target.lnameField = null;
    target.citySpinner = null;
    target.cityBar = null;
    target.phoneField = null;
    target.acceptField = null;
    target.newsletetrField = null;
    target.regBtn = null;
    target.coordinatorLayout = null;
    target.policyStringTv = null;
    target.whatsapp_check = null;
    target.show_mobile_check = null;

    // Listeners are removed through the stored views because the target's fields were already
    // nulled above.
    emailFieldView.setOnFocusChangeListener(null);
    emailFieldView = null;
    fnameFieldView.setOnFocusChangeListener(null);
    fnameFieldView = null;
    lnameFieldView.setOnFocusChangeListener(null);
    lnameFieldView = null;
    phoneFieldView.setOnFocusChangeListener(null);
    phoneFieldView = null;
    regBtnView.setOnClickListener(null);
    regBtnView = null;

    this.target = null;
  }
}
