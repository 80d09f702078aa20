/*
 * Looks up each view of an AdvertisementOfferAdapter row by its id and stores it in the matching
 * mviewHolder field, then sets those fields back to null on unbind. The constructor does every
 * lookup at once for the given row view. ButterKnife.bind in the holder's constructor creates this
 * object. unbind can succeed only once, because it drops its target after clearing the fields.
 */
package com.torvaza.developer.motorcityarabia.Adapters.OffersUpdatedAdapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaza.developer.motorcityarabia.R;

public class AdvertisementOfferAdapter$mviewHolder_ViewBinding<T extends AdvertisementOfferAdapter.mviewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AdvertisementOfferAdapter$mviewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if an id is missing from the row layout
    // or the view has a different type. The quoted field name appears in that message.
    target.main_image = Utils.findRequiredViewAsType(source, R.id.img, "field 'main_image'", ImageView.class);
    target.company_logo = Utils.findRequiredViewAsType(source, R.id.company_logo, "field 'company_logo'", ImageView.class);
    target.company_name = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'company_name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.installment = Utils.findRequiredViewAsType(source, R.id.installment, "field 'installment'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tagView = Utils.findRequiredViewAsType(source, R.id.tag_name, "field 'tagView'", TextView.class);
    target.loadDetails = Utils.findRequiredViewAsType(source, R.id.loadMoreText, "field 'loadDetails'", TextView.class);
    target.tagWrapper = Utils.findRequiredViewAsType(source, R.id.tag_wrapper, "field 'tagWrapper'", RelativeLayout.class);
    target.installment_wrapper = Utils.findRequiredViewAsType(source, R.id.installment_wrapper, "field 'installment_wrapper'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.main_image = null;
    target.company_logo = null;
    target.company_name = null;
    target.desc = null;
    target.installment = null;
    target.title = null;
    target.tagView = null;
    target.loadDetails = null;
    target.tagWrapper = null;
    target.installment_wrapper = null;

    // Dropping target lets the holder be garbage-collected and marks this binding as used up.
    this.target = null;
  }
}
