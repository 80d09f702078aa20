/*
 * Binds the three views FeaturesCarFragment needs by id from its inflated layout, and clears them
 * again on unbind. Utils.findRequiredViewAsType fails when an id is missing or its view has
 * another type.
 */
package com.torvaza.developer.motorcityarabia.Fragments.SellCarFragments;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaza.developer.motorcityarabia.R;

public class FeaturesCarFragment_ViewBinding<T extends FeaturesCarFragment> implements Unbinder {
  protected T target;

  public FeaturesCarFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.ll = Utils.findRequiredViewAsType(source, R.id.feat_wrapper, "field 'll'", LinearLayout.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", Button.class);
    target.nsV = Utils.findRequiredViewAsType(source, R.id.nsV, "field 'nsV'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll = null;
    target.submitBtn = null;
    target.nsV = null;

    this.target = null;
  }
}
