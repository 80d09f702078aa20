/*
 * Copies six views of a product row (image, unread badge container and count, title, reference
 * number and car type) into the fields of a ProductAdapter.mViewHolder, and clears them in unbind.
 * Each lookup goes through ButterKnife's Utils, which throws an exception naming the field when
 * the id is missing from source or the view has another type.
 */
package com.torvaza.developer.motorcityarabia.Adapters.ChatAdapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaza.developer.motorcityarabia.R;

public class ProductAdapter$mViewHolder_ViewBinding<T extends ProductAdapter.mViewHolder> implements Unbinder {
  protected T target;

  public ProductAdapter$mViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.car_img = Utils.findRequiredViewAsType(source, R.id.car_img, "field 'car_img'", ImageView.class);
    target.counter_wrap = Utils.findRequiredViewAsType(source, R.id.counter_wrap, "field 'counter_wrap'", RelativeLayout.class);
    target.counter_tv = Utils.findRequiredViewAsType(source, R.id.counter_tv, "field 'counter_tv'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ref_num = Utils.findRequiredViewAsType(source, R.id.ref_num, "field 'ref_num'", TextView.class);
    target.car_type = Utils.findRequiredViewAsType(source, R.id.car_type, "field 'car_type'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of quietly
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.car_img = null;
    target.counter_wrap = null;
    target.counter_tv = null;
    target.title = null;
    target.ref_num = null;
    target.car_type = null;

    this.target = null;
  }
}
