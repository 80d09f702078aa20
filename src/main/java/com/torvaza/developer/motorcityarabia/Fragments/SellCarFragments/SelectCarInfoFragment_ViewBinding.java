/*
 * Fills and clears the five bound fields of a SelectCarInfoFragment: its four spinners and the
 * submit button. The fragment's ButterKnife.bind call builds it with the inflated root, and each
 * lookup fails fast if an id is missing. unbind nulls the fields and the target, and calling it a
 * second time throws.
 */
package com.torvaza.developer.motorcityarabia.Fragments.SellCarFragments;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaza.developer.motorcityarabia.R;

public class SelectCarInfoFragment_ViewBinding<T extends SelectCarInfoFragment> implements Unbinder {
  protected T target;

  public SelectCarInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.citySpinner = Utils.findRequiredViewAsType(source, R.id.city_spinner, "field 'citySpinner'", Spinner.class);
    target.makeSpinner = Utils.findRequiredViewAsType(source, R.id.make_spinner, "field 'makeSpinner'", Spinner.class);
    target.modelSpinner = Utils.findRequiredViewAsType(source, R.id.model_spinner, "field 'modelSpinner'", Spinner.class);
    target.yearSpinner = Utils.findRequiredViewAsType(source, R.id.year_spinner, "field 'yearSpinner'", Spinner.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.citySpinner = null;
    target.makeSpinner = null;
    target.modelSpinner = null;
    target.yearSpinner = null;
    target.submitBtn = null;

    this.target = null;
  }
}
