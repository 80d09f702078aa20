/*
 * Binds HomeFragment's slider pager view to the fragment and later releases it. The constructor
 * looks the view up by id and stores it in the target's field. unbind clears that field and then
 * drops the target reference.
 */
package com.torvaza.developer.motorcityarabia.Fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.Utility.ViewPagerUtil.AutoScrollViewPager;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  public HomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.sliderPager = Utils.findRequiredViewAsType(source, R.id.home_pager, "field 'sliderPager'", AutoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first unbind nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sliderPager = null;

    this.target = null;
  }
}
