/*
 * Binds the views of an insurance offers layout to fields of an InsuranceOffersActivity and later
 * releases them. The constructor looks up each view by id under the given root and casts it to the
 * expected type. ButterKnife's findRequiredViewAsType fails with an exception that quotes the
 * field description if a view is absent or of another type. unbind sets every bound field to null
 * and then drops the target, so a second unbind throws. No click listeners are attached here, so
 * unbinding only clears references.
 */
package com.torvaza.developer.motorcityarabia;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

public class InsuranceOffersActivity_ViewBinding<T extends InsuranceOffersActivity> implements Unbinder {
  /**
   * Set once by the constructor and cleared by unbind; a null value marks these bindings as
   * already released.
   */
  protected T target;

  public InsuranceOffersActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
    // The toolbar field is looked up under the app_bar id, so the layout must give the Toolbar
    // that id.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.mainWrap = Utils.findRequiredViewAsType(source, R.id.main_wrap, "field 'mainWrap'", LinearLayout.class);
    target.sliderWrap = Utils.findRequiredViewAsType(source, R.id.slider_wrap, "field 'sliderWrap'", LinearLayout.class);
    target.offersWrap = Utils.findRequiredViewAsType(source, R.id.offers_wrap, "field 'offersWrap'", LinearLayout.class);
    target.partnersWrap = Utils.findRequiredViewAsType(source, R.id.partners_wrap, "field 'partnersWrap'", LinearLayout.class);
    target.sliderRv = Utils.findRequiredViewAsType(source, R.id.slider_rv, "field 'sliderRv'", RecyclerView.class);
    target.offersRv = Utils.findRequiredViewAsType(source, R.id.offers_rv, "field 'offersRv'", RecyclerView.class);
    target.partnersRv = Utils.findRequiredViewAsType(source, R.id.partners_rv, "field 'partnersRv'", RecyclerView.class);
    target.alphaWrapper = Utils.findRequiredViewAsType(source, R.id.alpha_wrapper, "field 'alphaWrapper'", LinearLayout.class);
    target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
    target.citySpinner = Utils.findRequiredViewAsType(source, R.id.city_spinner, "field 'citySpinner'", Spinner.class);
    target.countrySpinner = Utils.findRequiredViewAsType(source, R.id.country_spinner, "field 'countrySpinner'", Spinner.class);
    target.makeSpinner = Utils.findRequiredViewAsType(source, R.id.make_spinner, "field 'makeSpinner'", Spinner.class);
    target.modelSpinner = Utils.findRequiredViewAsType(source, R.id.model_spinner, "field 'modelSpinner'", Spinner.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nsv = null;
    target.toolbar = null;
    target.mainWrap = null;
    target.sliderWrap = null;
    target.offersWrap = null;
    target.partnersWrap = null;
    target.sliderRv = null;
    target.offersRv = null;
    target.partnersRv = null;
    target.alphaWrapper = null;
    target.avi = null;
    target.citySpinner = null;
    target.countrySpinner = null;
    target.makeSpinner = null;
    target.modelSpinner = null;
    target.submitBtn = null;

    // Cleared last so the guard above catches any later call.
    this.target = null;
  }
}
