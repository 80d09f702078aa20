/*
 * Binds the settings screen's toolbar, language spinner and submit button into a SettingsActivity
 * and clears them on unbind.
 */
package com.torvaza.developer.motorcityarabia;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  protected T target;

  /**
   * No click listener is set here; SettingsActivity attaches the submit button's listener itself
   * in onCreate.
   */
  public SettingsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.langSpinner = Utils.findRequiredViewAsType(source, R.id.lang_spinner, "field 'langSpinner'", Spinner.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.langSpinner = null;
    target.submitBtn = null;

    this.target = null;
  }
}
