/*
 * Binds CitiesActivity's toolbar, RecyclerView and progress bar from a root view, failing if any
 * id is missing or has the wrong type. unbind nulls these fields and throws if it is called a
 * second time.
 */
package com.torvaza.developer.motorcityarabia;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CitiesActivity_ViewBinding<T extends CitiesActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CitiesActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Must finish before onCreate sets the toolbar title, which happens right after binding.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.rv = null;
    target.pb = null;

    this.target = null;
  }
}
