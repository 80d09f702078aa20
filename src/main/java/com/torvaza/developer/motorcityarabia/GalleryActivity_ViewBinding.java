/*
 * Fills GalleryActivity's sliderpager field with the AutoScrollViewPager whose id is car_pager in
 * the source view. unbind clears both that field and the target, and throws IllegalStateException
 * if called a second time.
 */
package com.torvaza.developer.motorcityarabia;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaza.developer.motorcityarabia.Utility.ViewPagerUtil.AutoScrollViewPager;

public class GalleryActivity_ViewBinding<T extends GalleryActivity> implements Unbinder {
  protected T target;

  public GalleryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.sliderpager = Utils.findRequiredViewAsType(source, R.id.car_pager, "field 'sliderpager'", AutoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.sliderpager = null;

    this.target = null;
  }
}
