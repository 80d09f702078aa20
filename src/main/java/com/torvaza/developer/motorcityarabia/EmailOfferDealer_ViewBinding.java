/*
 * Binds the seven view fields of EmailOfferDealer to its layout and clears them on unbind.
 * ButterKnife.bind in that activity's onCreate runs this constructor, so the fields are usable
 * only after that call. Each lookup is required and cast, and a missing id or wrong view type
 * throws with the field named.
 */
package com.torvaza.developer.motorcityarabia;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EmailOfferDealer_ViewBinding<T extends EmailOfferDealer> implements Unbinder {
  protected T target;

  public EmailOfferDealer_ViewBinding(T target, View source) {
    this.target = target;

    // Several ids differ from the field names: coordinate_layout, app_bar, tele_field, submit_btn
    // and progress back coordinatorLayout, toolbar, phoneField, enqBtn and pb.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinate_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.emailField = Utils.findRequiredViewAsType(source, R.id.email_field, "field 'emailField'", EditText.class);
    target.nameField = Utils.findRequiredViewAsType(source, R.id.name_field, "field 'nameField'", EditText.class);
    target.phoneField = Utils.findRequiredViewAsType(source, R.id.tele_field, "field 'phoneField'", EditText.class);
    target.enqBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'enqBtn'", Button.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.progress, "field 'pb'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // A second unbind throws because target is cleared below, so each instance releases its views
    // exactly once.
    target.coordinatorLayout = null;
    target.toolbar = null;
    target.emailField = null;
    target.nameField = null;
    target.phoneField = null;
    target.enqBtn = null;
    target.pb = null;

    this.target = null;
  }
}
