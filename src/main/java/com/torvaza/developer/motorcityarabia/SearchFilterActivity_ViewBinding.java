/*
 * Binds six views of the search filter screen to fields of a SearchFilterActivity and clears them
 * on unbind. No listeners are attached here, so the activity must wire any clicks itself.
 */
package com.torvaza.developer.motorcityarabia;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

public class SearchFilterActivity_ViewBinding<T extends SearchFilterActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup fails if its id is absent from source or the view is not of the named class, so
   * the layout must contain all six views.
   */
  public SearchFilterActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.clear_btn = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'clear_btn'", LinearLayout.class);
    target.submit_btn = Utils.findRequiredViewAsType(source, R.id.view_results, "field 'submit_btn'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.alpha_white = Utils.findRequiredViewAsType(source, R.id.wrapper_touch, "field 'alpha_white'", LinearLayout.class);
    target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
    target.featuresRv = Utils.findRequiredViewAsType(source, R.id.features_rv, "field 'featuresRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once: after it nulls target, a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.clear_btn = null;
    target.submit_btn = null;
    target.toolbar = null;
    target.alpha_white = null;
    target.avi = null;
    target.featuresRv = null;

    this.target = null;
  }
}
