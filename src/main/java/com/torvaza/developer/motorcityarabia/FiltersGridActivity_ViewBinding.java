/*
 * Assigns the activity's toolbar and submitBtn from a source view and keeps the target, so that
 * unbind can later null both fields; a second unbind throws IllegalStateException.
 */
package com.torvaza.developer.motorcityarabia;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FiltersGridActivity_ViewBinding<T extends FiltersGridActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FiltersGridActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // field's name appears in the error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.view_results, "field 'submitBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.submitBtn = null;

    this.target = null;
  }
}
