/*
 * Copies each view the seller listing row holder needs from a row layout into the holder's fields,
 * and clears them again on unbind. The constructor looks up every id in the given source view and
 * fails if one is missing or of another type. unbind() nulls the same fields and may be called
 * once.
 */
package com.torvaza.developer.motorcityarabia.Adapters.SellerListing;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaza.developer.motorcityarabia.R;

public class SellerListingMainAdapter$mViewHolder_ViewBinding<T extends SellerListingMainAdapter.mViewHolder> implements Unbinder {
  /**
   * Holder being filled. unbind() sets it to null, which is how a second call is detected.
   */
  protected T target;

  public SellerListingMainAdapter$mViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class.
    // The quoted text names the field in that error.
    target.car_img = Utils.findRequiredViewAsType(source, R.id.car_img, "field 'car_img'", ImageView.class);
    target.car_tag = Utils.findRequiredViewAsType(source, R.id.car_tag, "field 'car_tag'", ImageView.class);
    target.verified_image = Utils.findRequiredViewAsType(source, R.id.verified_image, "field 'verified_image'", ImageView.class);
    target.tagWrapper = Utils.findRequiredViewAsType(source, R.id.tag_wrapper, "field 'tagWrapper'", LinearLayout.class);
    target.tagView = Utils.findRequiredViewAsType(source, R.id.tag_name, "field 'tagView'", TextView.class);
    target.related_title = Utils.findRequiredViewAsType(source, R.id.related_title, "field 'related_title'", TextView.class);
    target.priceSpecial = Utils.findRequiredViewAsType(source, R.id.cash_special, "field 'priceSpecial'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.cash, "field 'priceTv'", TextView.class);
    target.priceWrapper = Utils.findRequiredViewAsType(source, R.id.priceWrapper, "field 'priceWrapper'", LinearLayout.class);
    target.image_special_offer = Utils.findRequiredViewAsType(source, R.id.image_special_offer, "field 'image_special_offer'", ImageView.class);
    target.save_amount_txt = Utils.findRequiredViewAsType(source, R.id.save_amount_txt, "field 'save_amount_txt'", TextView.class);
    target.save_wrapper = Utils.findRequiredViewAsType(source, R.id.save_wrapper, "field 'save_wrapper'", LinearLayout.class);
    target.no_price_image = Utils.findRequiredViewAsType(source, R.id.no_price_image, "field 'no_price_image'", ImageView.class);
    target.installment_tv = Utils.findRequiredViewAsType(source, R.id.installment_tv, "field 'installment_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() reaches here with target already null and throws rather than doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The field list matches the constructor's, so every view reference the holder took is
    // released.
    target.car_img = null;
    target.car_tag = null;
    target.verified_image = null;
    target.tagWrapper = null;
    target.tagView = null;
    target.related_title = null;
    target.priceSpecial = null;
    target.priceTv = null;
    target.priceWrapper = null;
    target.image_special_offer = null;
    target.save_amount_txt = null;
    target.save_wrapper = null;
    target.no_price_image = null;
    target.installment_tv = null;

    this.target = null;
  }
}
