/*
 * Binds CarListingActivity's view fields to views found by id under a given root view, and later
 * clears them. The constructor looks up each required view and casts it to its field type. The
 * expand view also gets a debounced click listener that calls expandBottomSheet, and that view is
 * kept so unbind can detach the listener. unbind nulls every field, removes the listener and drops
 * the target, so a second call throws IllegalStateException.
 */
package com.torvaza.developer.motorcityarabia;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gturedi.views.StatefulLayout;

public class CarListingActivity_ViewBinding<T extends CarListingActivity> implements Unbinder {
  /**
   * Non-null while bound; set to null in unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * The expand view, kept only so unbind can remove its click listener.
   */
  private View view2131296915;

  public CarListingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description strings name the field, and the method where there is one, in the error
    // raised if a required view is missing.
    target.alphaWrapper = Utils.findRequiredViewAsType(source, R.id.alpha_wrapper, "field 'alphaWrapper'", LinearLayout.class);
    target.stateful = Utils.findRequiredViewAsType(source, R.id.stateful, "field 'stateful'", StatefulLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.listingRecycler = Utils.findRequiredViewAsType(source, R.id.listing_recycler, "field 'listingRecycler'", RecyclerView.class);
    target.loadMoreCars = Utils.findRequiredViewAsType(source, R.id.loadMoreCars, "field 'loadMoreCars'", Button.class);
    target.counterTv = Utils.findRequiredViewAsType(source, R.id.counter_tv, "field 'counterTv'", TextView.class);
    target.filterBtn = Utils.findRequiredViewAsType(source, R.id.filter, "field 'filterBtn'", RelativeLayout.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.search, "field 'searchBtn'", RelativeLayout.class);
    target.saveSearchBtn = Utils.findRequiredViewAsType(source, R.id.save_search, "field 'saveSearchBtn'", RelativeLayout.class);
    target.comparison_btn_container = Utils.findRequiredViewAsType(source, R.id.comparison_btn_container, "field 'comparison_btn_container'", RelativeLayout.class);
    target.comparison_btn = Utils.findRequiredViewAsType(source, R.id.comparison_btn, "field 'comparison_btn'", Button.class);
    target.fab_compare = Utils.findRequiredViewAsType(source, R.id.fab_compare, "field 'fab_compare'", FloatingActionButton.class);
    target.counter_comparison = Utils.findRequiredViewAsType(source, R.id.counter_comparison, "field 'counter_comparison'", TextView.class);
    target.bottomSheetLayout = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheetLayout'", LinearLayout.class);
    // Looked up first as a plain View because it serves both the expand_view field and the
    // expandBottomSheet click binding.
    view = Utils.findRequiredView(source, R.id.expand_view, "field 'expand_view' and method 'expandBottomSheet'");
    target.expand_view = Utils.castView(view, R.id.expand_view, "field 'expand_view'", LinearLayout.class);
    view2131296915 = view;
    // The debouncing listener filters rapid repeated taps, so one burst of taps expands the sheet
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expandBottomSheet();
      }
    });
    target.no_result = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'no_result'", RelativeLayout.class);
    target.compare_now_button = Utils.findRequiredViewAsType(source, R.id.compare_now_button, "field 'compare_now_button'", Button.class);
    target.alpha_wrapper_bottom_sheet = Utils.findRequiredViewAsType(source, R.id.alpha_wrapper_bottom_sheet, "field 'alpha_wrapper_bottom_sheet'", RelativeLayout.class);
    target.dealerWrapV = Utils.findRequiredViewAsType(source, R.id.dealer_wrap, "field 'dealerWrapV'", CardView.class);
    target.verified_image = Utils.findRequiredViewAsType(source, R.id.verified_image, "field 'verified_image'", ImageView.class);
    target.dealerNameV = Utils.findRequiredViewAsType(source, R.id.dealer_name, "field 'dealerNameV'", TextView.class);
    target.dealerCityV = Utils.findRequiredViewAsType(source, R.id.dealer_location, "field 'dealerCityV'", TextView.class);
    target.dealerLogoV = Utils.findRequiredViewAsType(source, R.id.dealer_logo, "field 'dealerLogoV'", ImageView.class);
    target.banner_image_view = Utils.findRequiredViewAsType(source, R.id.banner_image_view, "field 'banner_image_view'", ImageView.class);
    target.compare_recycler = Utils.findRequiredViewAsType(source, R.id.compare_recycler, "field 'compare_recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is read into a local variable first so the null check and the clearing below use
    // the same reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the activity from keeping references to the views after unbinding.
    target.alphaWrapper = null;
    target.stateful = null;
    target.toolbar = null;
    target.listingRecycler = null;
    target.loadMoreCars = null;
    target.counterTv = null;
    target.filterBtn = null;
    target.searchBtn = null;
    target.saveSearchBtn = null;
    target.comparison_btn_container = null;
    target.comparison_btn = null;
    target.fab_compare = null;
    target.counter_comparison = null;
    target.bottomSheetLayout = null;
    target.expand_view = null;
    target.no_result = null;
    target.compare_now_button = null;
    target.alpha_wrapper_bottom_sheet = null;
    target.dealerWrapV = null;
    target.verified_image = null;
    target.dealerNameV = null;
    target.dealerCityV = null;
    target.dealerLogoV = null;
    target.banner_image_view = null;
    target.compare_recycler = null;

    // The anonymous listener holds the target, so detaching it breaks the link from the view back
    // to the activity.
    view2131296915.setOnClickListener(null);
    view2131296915 = null;

    // Marks the binding as cleared; any later unbind call fails at the check above.
    this.target = null;
  }
}
