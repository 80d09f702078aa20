/*
 * Binds the activity's toolbar, three entry layouts, feature list and three arrow images to views
 * looked up by id, throwing an exception that names the field when one is missing or of another
 * type.
 */
package com.torvaza.developer.motorcityarabia;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FinanceCalculatorStandAloneActivity_ViewBinding<T extends FinanceCalculatorStandAloneActivity> implements Unbinder {
  protected T target;

  public FinanceCalculatorStandAloneActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.loanApplyView = Utils.findRequiredViewAsType(source, R.id.loan_apply, "field 'loanApplyView'", RelativeLayout.class);
    target.loanCalculateView = Utils.findRequiredViewAsType(source, R.id.loan_calculate, "field 'loanCalculateView'", RelativeLayout.class);
    target.affordabilityCalculateView = Utils.findRequiredViewAsType(source, R.id.affordability_calculate, "field 'affordabilityCalculateView'", RelativeLayout.class);
    // rv is the list that populateRecyclerView fills with the fetched features.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.img_1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img_1'", ImageView.class);
    target.img_2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'img_2'", ImageView.class);
    target.img_3 = Utils.findRequiredViewAsType(source, R.id.img_3, "field 'img_3'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target at the end makes a second unbind throw here; no listeners were attached, so
    // setting the fields to null is the whole teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.loanApplyView = null;
    target.loanCalculateView = null;
    target.affordabilityCalculateView = null;
    target.rv = null;
    target.img_1 = null;
    target.img_2 = null;
    target.img_3 = null;

    this.target = null;
  }
}
