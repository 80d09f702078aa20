/*
 * Binds the toolbar, offers list, loading overlay, spinner and submit button of the offers listing
 * layout to the activity's fields. The constructor looks up each view by id and type and fails if
 * one is missing. unbind clears the fields and then the target, so it may run only once.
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

public class InsuranceOffersListingActivity_ViewBinding<T extends InsuranceOffersListingActivity> implements Unbinder {
  protected T target;

  public InsuranceOffersListingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.offersRv = Utils.findRequiredViewAsType(source, R.id.offers_rv, "field 'offersRv'", RecyclerView.class);
    target.alphaWrapper = Utils.findRequiredViewAsType(source, R.id.alpha_wrapper, "field 'alphaWrapper'", LinearLayout.class);
    target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, because the first has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.offersRv = null;
    target.alphaWrapper = null;
    target.avi = null;
    target.submitBtn = null;

    // Cleared last so the guard above catches any repeat call.
    this.target = null;
  }
}
