/*
 * Looks up the toolbar under the source view and stores it on the target; unbind clears it and
 * drops the target, so each binding unbinds once.
 */
package com.torvaza.developer.motorcityarabia;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the one view FeaturesFragmentActivity declares with @BindView. unbind() only nulls it.
 */
public class FeaturesFragmentActivity_ViewBinding<T extends FeaturesFragmentActivity> implements Unbinder {
  protected T target;

  public FeaturesFragmentActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised if the view is missing or not a Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind gets here, since the first nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;

    this.target = null;
  }
}
