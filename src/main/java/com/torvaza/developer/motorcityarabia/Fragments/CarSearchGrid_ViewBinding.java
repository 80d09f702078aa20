/*
 * Binds ten views of a CarSearchGrid to its fields by resource id, and later clears them. The
 * constructor fills each field from the source view. unbind sets the same fields to null and drops
 * the target, so each binding object can be unbound once.
 */
package com.torvaza.developer.motorcityarabia.Fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.torvaza.developer.motorcityarabia.R;
import com.wang.avi.AVLoadingIndicatorView;

public class CarSearchGrid_ViewBinding<T extends CarSearchGrid> implements Unbinder {
  protected T target;

  public CarSearchGrid_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the view by id inside source and casts it to the given class. The quoted
    // text names the field in the error raised when the view is missing or has another type.
    target.count_wrapper = Utils.findRequiredViewAsType(source, R.id.count_wrapper, "field 'count_wrapper'", RelativeLayout.class);
    target.count_tv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'count_tv'", TextView.class);
    target.count_pb = Utils.findRequiredViewAsType(source, R.id.count_pb, "field 'count_pb'", ProgressBar.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.cityWrapper = Utils.findRequiredViewAsType(source, R.id.city_wrapper, "field 'cityWrapper'", LinearLayout.class);
    target.citySpinner = Utils.findRequiredViewAsType(source, R.id.city_spinner, "field 'citySpinner'", Spinner.class);
    target.chip_container = Utils.findRequiredViewAsType(source, R.id.chip_container, "field 'chip_container'", FlexboxLayout.class);
    target.loading_wrapper = Utils.findRequiredViewAsType(source, R.id.loading_wrapper, "field 'loading_wrapper'", RelativeLayout.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.avi, "field 'loader'", AVLoadingIndicatorView.class);
    target.featuresRv = Utils.findRequiredViewAsType(source, R.id.filter_recycler, "field 'featuresRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call clears the target reference at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.count_wrapper = null;
    target.count_tv = null;
    target.count_pb = null;
    target.titleView = null;
    target.cityWrapper = null;
    target.citySpinner = null;
    target.chip_container = null;
    target.loading_wrapper = null;
    target.loader = null;
    target.featuresRv = null;

    this.target = null;
  }
}
