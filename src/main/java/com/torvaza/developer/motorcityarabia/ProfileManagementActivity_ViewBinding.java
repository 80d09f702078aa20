/*
 * Binds the profile screen's views to fields of a ProfileManagementActivity, wires two buttons to
 * its methods, and undoes all of this on unbind. The constructor looks up each view by id inside
 * the given source view and assigns it to the target. A lookup fails if a required view is missing
 * or is of the wrong type. The two clickable views are also kept in private fields so that unbind
 * can detach their listeners. unbind clears every field it set, removes both listeners and drops
 * the target, so it can succeed only once.
 */
package com.torvaza.developer.motorcityarabia;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

public class ProfileManagementActivity_ViewBinding<T extends ProfileManagementActivity> implements Unbinder {
  /**
   * Set from construction until unbind; a null target marks the binding as already cleared.
   */
  protected T target;

  /**
   * The password button, kept only so that unbind can remove its click listener.
   */
  private View view2131297584;

  /**
   * The submit button, kept for the same reason as the password button.
   */
  private View view2131298002;

  public ProfileManagementActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.sroll = Utils.findRequiredViewAsType(source, R.id.scroll_wrapper, "field 'sroll'", ScrollView.class);
    target.error_wrapper = Utils.findRequiredViewAsType(source, R.id.error_wrapper, "field 'error_wrapper'", RelativeLayout.class);
    target.error_message = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'error_message'", TextView.class);
    target.emailField = Utils.findRequiredViewAsType(source, R.id.email_field, "field 'emailField'", EditText.class);
    // The view is looked up untyped first because it is used twice: it is cast into passBtn and it
    // is given a listener that calls passChange.
    view = Utils.findRequiredView(source, R.id.pass_btn, "field 'passBtn' and method 'passChange'");
    target.passBtn = Utils.castView(view, R.id.pass_btn, "field 'passBtn'", Button.class);
    view2131297584 = view;
    // The debouncing listener ignores taps that arrive in quick succession, so a double tap
    // triggers passChange only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.passChange();
      }
    });
    target.fnameField = Utils.findRequiredViewAsType(source, R.id.fname_field, "field 'fnameField'", EditText.class);
    target.lnameField = Utils.findRequiredViewAsType(source, R.id.lname_field, "field 'lnameField'", EditText.class);
    target.dobField = Utils.findRequiredViewAsType(source, R.id.dob_field, "field 'dobField'", EditText.class);
    target.citySpinner = Utils.findRequiredViewAsType(source, R.id.city_spinner, "field 'citySpinner'", Spinner.class);
    target.phoneField = Utils.findRequiredViewAsType(source, R.id.phone_field, "field 'phoneField'", EditText.class);
    target.newsLetterCheck = Utils.findRequiredViewAsType(source, R.id.newsletter_check, "field 'newsLetterCheck'", CheckBox.class);
    // Follows the same pattern as the password button: submit_btn becomes submitBtn, and its
    // clicks call submitData.
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'submitData'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", Button.class);
    view2131298002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.submitData();
      }
    });
    target.verified_icon_phone = Utils.findRequiredViewAsType(source, R.id.verified_icon_phone, "field 'verified_icon_phone'", ImageView.class);
    target.whatsapp_check = Utils.findRequiredViewAsType(source, R.id.whatsapp_check, "field 'whatsapp_check'", CheckBox.class);
    target.show_mobile_check = Utils.findRequiredViewAsType(source, R.id.show_mobile_check, "field 'show_mobile_check'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avi = null;
    target.toolbar = null;
    target.sroll = null;
    target.error_wrapper = null;
    target.error_message = null;
    target.emailField = null;
    target.passBtn = null;
    target.fnameField = null;
    target.lnameField = null;
    target.dobField = null;
    target.citySpinner = null;
    target.phoneField = null;
    target.newsLetterCheck = null;
    target.submitBtn = null;
    target.verified_icon_phone = null;
    target.whatsapp_check = null;
    target.show_mobile_check = null;

    // Each anonymous listener holds the target, so leaving a listener attached would keep the
    // activity reachable through its views.
    view2131297584.setOnClickListener(null);
    view2131297584 = null;
    view2131298002.setOnClickListener(null);
    view2131298002 = null;

    this.target = null;
  }
}
