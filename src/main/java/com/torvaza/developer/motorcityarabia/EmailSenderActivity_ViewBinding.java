/*
 * Binds EmailSenderActivity's views, and ButterKnife.bind in init creates it. The constructor
 * finds each required view in source, casts it, assigns it to the target's field, and wires a
 * debouncing click listener on the enquiry button that calls enqBtn. unbind reverses this by
 * nulling every field and the listener. It may run only once, because a second call finds target
 * null and throws IllegalStateException.
 */
package com.torvaza.developer.motorcityarabia;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

public class EmailSenderActivity_ViewBinding<T extends EmailSenderActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the enquiry button so unbind can remove its listener after the target's fields are
   * cleared.
   */
  private View view2131296890;

  public EmailSenderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and its message names both the
    // field and the method bound to that id.
    view = Utils.findRequiredView(source, R.id.enq_btn, "field 'enquiryBtn' and method 'enqBtn'");
    target.enquiryBtn = Utils.castView(view, R.id.enq_btn, "field 'enquiryBtn'", Button.class);
    view2131296890 = view;
    // The debouncing listener drops clicks that arrive before the previous one has cleared, so a
    // quick double tap calls enqBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.enqBtn();
      }
    });
    target.alphaWrapper = Utils.findRequiredViewAsType(source, R.id.alpha_wrapper, "field 'alphaWrapper'", LinearLayout.class);
    target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.emailField = Utils.findRequiredViewAsType(source, R.id.email_field, "field 'emailField'", EditText.class);
    target.nameField = Utils.findRequiredViewAsType(source, R.id.name_field, "field 'nameField'", EditText.class);
    target.citySpinner = Utils.findRequiredViewAsType(source, R.id.city_spinner, "field 'citySpinner'", Spinner.class);
    // cityBar is declared as a plain View, so it needs no cast.
    target.cityBar = Utils.findRequiredView(source, R.id.city_bar, "field 'cityBar'");
    target.phoneField = Utils.findRequiredViewAsType(source, R.id.tele_field, "field 'phoneField'", EditText.class);
    target.queryField = Utils.findRequiredViewAsType(source, R.id.query_field, "field 'queryField'", EditText.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.progress, "field 'pb'", ProgressBar.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'sv'", ScrollView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinate_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.enqWrap = Utils.findRequiredViewAsType(source, R.id.enq_wrap, "field 'enqWrap'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.enquiryBtn = null;
    target.alphaWrapper = null;
    target.avi = null;
    target.footer = null;
    target.toolbar = null;
    target.emailField = null;
    target.nameField = null;
    target.citySpinner = null;
    target.cityBar = null;
    target.phoneField = null;
    target.queryField = null;
    target.pb = null;
    target.sv = null;
    target.coordinatorLayout = null;
    target.enqWrap = null;

    // Uses the saved reference because target.enquiryBtn has already been set to null above.
    view2131296890.setOnClickListener(null);
    view2131296890 = null;

    this.target = null;
  }
}
