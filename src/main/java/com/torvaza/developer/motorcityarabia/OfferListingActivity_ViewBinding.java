/*
 * Connects OfferListingActivity's annotated view fields to the views in its layout. The
 * constructor finds each view by id and casts it into the matching field. unbind clears the fields
 * and the target so the views can be released.
 */
package com.torvaza.developer.motorcityarabia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OfferListingActivity_ViewBinding<T extends OfferListingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OfferListingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in its message, if the id is missing or the
    // view has another type.
    target.compNameTv = Utils.findRequiredViewAsType(source, R.id.comp_name, "field 'compNameTv'", TextView.class);
    target.imgV = Utils.findRequiredViewAsType(source, R.id.car_img, "field 'imgV'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.offerCountTv = Utils.findRequiredViewAsType(source, R.id.offer_count, "field 'offerCountTv'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.searchByPrice = Utils.findRequiredViewAsType(source, R.id.search_by_price, "field 'searchByPrice'", Button.class);
    target.searchByBrand = Utils.findRequiredViewAsType(source, R.id.search_by_brand, "field 'searchByBrand'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.compNameTv = null;
    target.imgV = null;
    target.titleTv = null;
    target.offerCountTv = null;
    target.toolbar = null;
    target.searchByPrice = null;
    target.searchByBrand = null;

    this.target = null;
  }
}
