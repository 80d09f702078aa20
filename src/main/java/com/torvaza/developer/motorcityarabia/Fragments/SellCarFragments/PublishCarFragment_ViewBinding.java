/*
 * Connects a PublishCarFragment's sixteen view fields to the views of an inflated layout, then
 * releases them. The constructor looks up each view by id under the given root and casts it to the
 * field's type, failing at once if one is absent. unbind nulls the same sixteen fields and drops
 * the target, so it must come after construction and may run only once.
 */
package com.torvaza.developer.motorcityarabia.Fragments.SellCarFragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaza.developer.motorcityarabia.R;

public class PublishCarFragment_ViewBinding<T extends PublishCarFragment> implements Unbinder {
  /**
   * Set while the views are bound and nulled by unbind; a null value means the bindings are
   * already cleared.
   */
  protected T target;

  /**
   * Each lookup throws an IllegalStateException naming the quoted field if the id is missing under
   * source, so the layout must contain all sixteen ids with compatible view classes.
   */
  public PublishCarFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Ids and field names differ in places: upload_file fills warantyButton, carlistBtn fills
    // adListBtn and dashboardBtn fills dashBtn. Trace a view by its id.
    target.warantyButton = Utils.findRequiredViewAsType(source, R.id.upload_file, "field 'warantyButton'", Button.class);
    target.applyVerification = Utils.findRequiredViewAsType(source, R.id.btn_verify, "field 'applyVerification'", Button.class);
    target.moreWarrantyBtn = Utils.findRequiredViewAsType(source, R.id.learn_more_warranty, "field 'moreWarrantyBtn'", Button.class);
    target.docViewBtn = Utils.findRequiredViewAsType(source, R.id.view_btn, "field 'docViewBtn'", Button.class);
    target.applyWarranty = Utils.findRequiredViewAsType(source, R.id.apply_warranty, "field 'applyWarranty'", Button.class);
    target.moreVerifyBtn = Utils.findRequiredViewAsType(source, R.id.learn_more_verify, "field 'moreVerifyBtn'", Button.class);
    // The fields from eval_main_wrap through adCarBtn are typed RelativeLayout, so the layout must
    // use that class or a subclass for these ids.
    target.eval_main_wrap = Utils.findRequiredViewAsType(source, R.id.eval_main_wrap, "field 'eval_main_wrap'", RelativeLayout.class);
    target.dashBtn = Utils.findRequiredViewAsType(source, R.id.dashboardBtn, "field 'dashBtn'", RelativeLayout.class);
    target.adListBtn = Utils.findRequiredViewAsType(source, R.id.carlistBtn, "field 'adListBtn'", RelativeLayout.class);
    target.adCarBtn = Utils.findRequiredViewAsType(source, R.id.addCarBtn, "field 'adCarBtn'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.verifiedNote = Utils.findRequiredViewAsType(source, R.id.verified_note, "field 'verifiedNote'", TextView.class);
    target.infoWrapperVer = Utils.findRequiredViewAsType(source, R.id.info_wrapper_verified, "field 'infoWrapperVer'", RelativeLayout.class);
    target.infoWrapperWar = Utils.findRequiredViewAsType(source, R.id.info_wrapper_warranty, "field 'infoWrapperWar'", RelativeLayout.class);
    target.warrantyBtnWrapper = Utils.findRequiredViewAsType(source, R.id.warranty_btn_wrapper, "field 'warrantyBtnWrapper'", LinearLayout.class);
    target.verifyBtnWrapper = Utils.findRequiredViewAsType(source, R.id.verify_btn_wrapper, "field 'verifyBtnWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeat call fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.warantyButton = null;
    target.applyVerification = null;
    target.moreWarrantyBtn = null;
    target.docViewBtn = null;
    target.applyWarranty = null;
    target.moreVerifyBtn = null;
    target.eval_main_wrap = null;
    target.dashBtn = null;
    target.adListBtn = null;
    target.adCarBtn = null;
    target.scrollView = null;
    target.verifiedNote = null;
    target.infoWrapperVer = null;
    target.infoWrapperWar = null;
    target.warrantyBtnWrapper = null;
    target.verifyBtnWrapper = null;

    this.target = null;
  }
}
