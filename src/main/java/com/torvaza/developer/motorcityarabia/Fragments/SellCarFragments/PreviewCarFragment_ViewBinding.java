/*
 * Looks up each view of a car preview layout by its resource id and stores it in a matching field
 * of a PreviewCarFragment, then clears those fields again on request. The constructor does every
 * lookup at once, in a fixed order, against the root view it is given. unbind later sets the same
 * fields to null and drops the target. Both methods share the single target field, which is
 * non-null from construction until the first unbind. The call order is: construct once, use the
 * fragment's fields, then unbind once, since a second unbind throws.
 */
package com.torvaza.developer.motorcityarabia.Fragments.SellCarFragments;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaza.developer.motorcityarabia.R;

/**
 * The type parameter T lets one binding fill a PreviewCarFragment or any subclass of it. Because
 * the binding writes the fragment's fields directly, every bound field must be visible from this
 * package, so none can be private.
 */
public class PreviewCarFragment_ViewBinding<T extends PreviewCarFragment> implements Unbinder {
  /**
   * Holds the fragment being filled. It is set in the constructor and cleared only at the end of
   * unbind, so a null here means the bindings were already released.
   */
  protected T target;

  /**
   * Runs every lookup eagerly against source, and nothing is looked up later. If any lookup fails,
   * the constructor throws partway through. The fields assigned before the failure stay set on
   * target, and no binding object is returned that could unbind them.
   */
  public PreviewCarFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call finds the view with the given id under source and casts it
    // to the given class. A missing id, or a view of another class, ends in an
    // IllegalStateException whose message names the quoted field text. The id, not the field name,
    // decides which view is stored, so a field can hold a view whose id reads differently from the
    // field's name.
    target.direction_wrap = Utils.findRequiredViewAsType(source, R.id.direction_wrap, "field 'direction_wrap'", LinearLayout.class);
    target.financeMore = Utils.findRequiredViewAsType(source, R.id.finance_more, "field 'financeMore'", RelativeLayout.class);
    target.sliderImg = Utils.findRequiredViewAsType(source, R.id.slidr_img, "field 'sliderImg'", ImageView.class);
    target.featuredWrap = Utils.findRequiredViewAsType(source, R.id.featured_wrap, "field 'featuredWrap'", RelativeLayout.class);
    target.featuredTv = Utils.findRequiredViewAsType(source, R.id.featuredTxt, "field 'featuredTv'", TextView.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.locationTxt, "field 'locationTv'", TextView.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.slider_count, "field 'countTv'", TextView.class);
    target.discountTv = Utils.findRequiredViewAsType(source, R.id.discount_tv, "field 'discountTv'", TextView.class);
    target.expDateTv = Utils.findRequiredViewAsType(source, R.id.exp_date_tv, "field 'expDateTv'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.car_progress, "field 'pb'", ProgressBar.class);
    target.nv = Utils.findRequiredViewAsType(source, R.id.nested_scroll, "field 'nv'", NestedScrollView.class);
    target.megaWrapperLayout = Utils.findRequiredViewAsType(source, R.id.mega_wrapper, "field 'megaWrapperLayout'", RelativeLayout.class);
    // Header area: the title, the tag description text, the offer button and the price-special
    // text. These are followed by four action items (save, email, price alert, flag), each bound
    // as a RelativeLayout container rather than as a Button.
    target.title = Utils.findRequiredViewAsType(source, R.id.car_title, "field 'title'", TextView.class);
    target.tagDesc = Utils.findRequiredViewAsType(source, R.id.tag_desc_txt, "field 'tagDesc'", TextView.class);
    target.get_offer_btn = Utils.findRequiredViewAsType(source, R.id.get_offer_btn, "field 'get_offer_btn'", Button.class);
    target.dPriceSpecial = Utils.findRequiredViewAsType(source, R.id.detail_price_special, "field 'dPriceSpecial'", TextView.class);
    target.saveRl = Utils.findRequiredViewAsType(source, R.id.action_save, "field 'saveRl'", RelativeLayout.class);
    target.emailRl = Utils.findRequiredViewAsType(source, R.id.action_email, "field 'emailRl'", RelativeLayout.class);
    target.priceAlertRl = Utils.findRequiredViewAsType(source, R.id.action_price_alert, "field 'priceAlertRl'", RelativeLayout.class);
    target.flagRl = Utils.findRequiredViewAsType(source, R.id.action_flag, "field 'flagRl'", RelativeLayout.class);
    // Summary strip. Each item is a RelativeLayout wrapper bound next to its TextView or
    // ImageView, so the container and its content are held as separate references and can be
    // changed independently.
    target.milageWrap = Utils.findRequiredViewAsType(source, R.id.milage_wrap, "field 'milageWrap'", RelativeLayout.class);
    target.milageTxt = Utils.findRequiredViewAsType(source, R.id.milage_txt, "field 'milageTxt'", TextView.class);
    target.transWrap = Utils.findRequiredViewAsType(source, R.id.transmission_wrap, "field 'transWrap'", RelativeLayout.class);
    target.transTxt = Utils.findRequiredViewAsType(source, R.id.trans_txt, "field 'transTxt'", TextView.class);
    target.engineWrap = Utils.findRequiredViewAsType(source, R.id.engine_wrap, "field 'engineWrap'", RelativeLayout.class);
    target.engineTxt = Utils.findRequiredViewAsType(source, R.id.engine_txt, "field 'engineTxt'", TextView.class);
    target.extColorImg = Utils.findRequiredViewAsType(source, R.id.fuel_cons_img, "field 'extColorImg'", ImageView.class);
    target.condWrap = Utils.findRequiredViewAsType(source, R.id.condition_wrap, "field 'condWrap'", RelativeLayout.class);
    target.condText = Utils.findRequiredViewAsType(source, R.id.condition_txt, "field 'condText'", TextView.class);
    target.fuelTypeWrap = Utils.findRequiredViewAsType(source, R.id.fuel_type_wrap, "field 'fuelTypeWrap'", RelativeLayout.class);
    target.fuelTypeTxt = Utils.findRequiredViewAsType(source, R.id.fuel_type_txt, "field 'fuelTypeTxt'", TextView.class);
    target.fuelConsumpWrap = Utils.findRequiredViewAsType(source, R.id.fuel_cons_wrap, "field 'fuelConsumpWrap'", RelativeLayout.class);
    // Finance and price block: the heading, the price wrapper with its special-cash, cash and
    // finance texts, then the call, warranty and verified items, each as a RelativeLayout.
    target.financeHeadTv = Utils.findRequiredViewAsType(source, R.id.calc_head, "field 'financeHeadTv'", TextView.class);
    target.priceWrapper = Utils.findRequiredViewAsType(source, R.id.price_wrapper, "field 'priceWrapper'", LinearLayout.class);
    target.cashSpecialTxt = Utils.findRequiredViewAsType(source, R.id.cash_special, "field 'cashSpecialTxt'", TextView.class);
    target.cashTxt = Utils.findRequiredViewAsType(source, R.id.cash, "field 'cashTxt'", TextView.class);
    target.financeTxt = Utils.findRequiredViewAsType(source, R.id.finance, "field 'financeTxt'", TextView.class);
    target.callSender = Utils.findRequiredViewAsType(source, R.id.call_sender, "field 'callSender'", RelativeLayout.class);
    target.carWaranty = Utils.findRequiredViewAsType(source, R.id.car_waranty, "field 'carWaranty'", RelativeLayout.class);
    target.carVerified = Utils.findRequiredViewAsType(source, R.id.car_verified, "field 'carVerified'", RelativeLayout.class);
    // The details and features buttons, followed by the LinearLayout that wraps the detail rows
    // bound further down.
    target.detailsBtn = Utils.findRequiredViewAsType(source, R.id.details, "field 'detailsBtn'", Button.class);
    target.featuresBtn = Utils.findRequiredViewAsType(source, R.id.features, "field 'featuresBtn'", Button.class);
    target.detailWrap = Utils.findRequiredViewAsType(source, R.id.detail_wrap, "field 'detailWrap'", LinearLayout.class);
    // This card and the two RelativeLayouts after it use ids ending in _t. Those ids are distinct
    // from car_waranty and car_verified bound above, so both sets are separate views even though
    // their field names are close.
    target.warantVerifiedWrap = Utils.findRequiredViewAsType(source, R.id.waranty_verified_wrap, "field 'warantVerifiedWrap'", CardView.class);
    target.verifiedWrap = Utils.findRequiredViewAsType(source, R.id.car_verified_t, "field 'verifiedWrap'", RelativeLayout.class);
    target.warantyWrap = Utils.findRequiredViewAsType(source, R.id.car_waranty_t, "field 'warantyWrap'", RelativeLayout.class);
    // Unlike every other lookup here, this one uses findRequiredView. It only checks that the id
    // exists and returns a plain View with no cast, so any widget type at separatorwar1 is
    // accepted and the field holds it as a View.
    target.warantySeperator = Utils.findRequiredView(source, R.id.separatorwar1, "field 'warantySeperator'");
    // Detail table. From here through the transmission row, lookups come in pairs: a LinearLayout
    // row wrapper from a d_*_wrap id, then its TextView value from a detail_* id. detail_curr is
    // an extra TextView inside the price pair, bound from d_curr.
    target.dAddWrap = Utils.findRequiredViewAsType(source, R.id.d_add_wrap, "field 'dAddWrap'", LinearLayout.class);
    target.dAdd = Utils.findRequiredViewAsType(source, R.id.detail_add, "field 'dAdd'", TextView.class);
    target.dMakeWrap = Utils.findRequiredViewAsType(source, R.id.d_make_wrap, "field 'dMakeWrap'", LinearLayout.class);
    target.dMake = Utils.findRequiredViewAsType(source, R.id.detail_make, "field 'dMake'", TextView.class);
    target.dModelWrap = Utils.findRequiredViewAsType(source, R.id.d_model_wrap, "field 'dModelWrap'", LinearLayout.class);
    target.dModel = Utils.findRequiredViewAsType(source, R.id.detail_model, "field 'dModel'", TextView.class);
    target.dYearWrap = Utils.findRequiredViewAsType(source, R.id.d_year_wrap, "field 'dYearWrap'", LinearLayout.class);
    target.dYear = Utils.findRequiredViewAsType(source, R.id.detail_year, "field 'dYear'", TextView.class);
    target.dOdoWrap = Utils.findRequiredViewAsType(source, R.id.d_odo_wrap, "field 'dOdoWrap'", LinearLayout.class);
    target.dOdo = Utils.findRequiredViewAsType(source, R.id.detail_odo, "field 'dOdo'", TextView.class);
    target.dPriceWrap = Utils.findRequiredViewAsType(source, R.id.d_price_wrap, "field 'dPriceWrap'", LinearLayout.class);
    target.dPrice = Utils.findRequiredViewAsType(source, R.id.detail_price, "field 'dPrice'", TextView.class);
    target.detail_curr = Utils.findRequiredViewAsType(source, R.id.d_curr, "field 'detail_curr'", TextView.class);
    target.dCondWrap = Utils.findRequiredViewAsType(source, R.id.d_cond_wrap, "field 'dCondWrap'", LinearLayout.class);
    target.dCond = Utils.findRequiredViewAsType(source, R.id.detail_condition, "field 'dCond'", TextView.class);
    target.dStyleWrap = Utils.findRequiredViewAsType(source, R.id.d_style_wrap, "field 'dStyleWrap'", LinearLayout.class);
    target.dStyle = Utils.findRequiredViewAsType(source, R.id.detail_style, "field 'dStyle'", TextView.class);
    target.dKmWrap = Utils.findRequiredViewAsType(source, R.id.d_km_wrap, "field 'dKmWrap'", LinearLayout.class);
    target.dKm = Utils.findRequiredViewAsType(source, R.id.detail_km, "field 'dKm'", TextView.class);
    target.dEngineSizeWrap = Utils.findRequiredViewAsType(source, R.id.d_enginesize_wrap, "field 'dEngineSizeWrap'", LinearLayout.class);
    target.dEngineSize = Utils.findRequiredViewAsType(source, R.id.detail_eng, "field 'dEngineSize'", TextView.class);
    target.dTransWrap = Utils.findRequiredViewAsType(source, R.id.d_trans_wrap, "field 'dTransWrap'", LinearLayout.class);
    target.dTrans = Utils.findRequiredViewAsType(source, R.id.detail_trans, "field 'dTrans'", TextView.class);
    // The extended-features wrapper and its RecyclerView break the run of detail pairs. This
    // lookup only finds the RecyclerView and attaches no adapter or layout manager to it, and a
    // RecyclerView shows no items until both are set.
    target.extended_feat_wrap = Utils.findRequiredViewAsType(source, R.id.extended_feat_wrap, "field 'extended_feat_wrap'", LinearLayout.class);
    target.featRvExt = Utils.findRequiredViewAsType(source, R.id.features_rv_extended, "field 'featRvExt'", RecyclerView.class);
    // The detail pairs resume for fuel, drive, engine capacity and interior and exterior colour,
    // with the same wrapper-then-value order as above.
    target.dFuelTwrap = Utils.findRequiredViewAsType(source, R.id.d_fuel_wrap, "field 'dFuelTwrap'", LinearLayout.class);
    target.dFuelT = Utils.findRequiredViewAsType(source, R.id.detail_fuel, "field 'dFuelT'", TextView.class);
    target.dDriveWrap = Utils.findRequiredViewAsType(source, R.id.d_drive_wrap, "field 'dDriveWrap'", LinearLayout.class);
    target.dDrive = Utils.findRequiredViewAsType(source, R.id.detail_drive, "field 'dDrive'", TextView.class);
    target.dEngCapWrap = Utils.findRequiredViewAsType(source, R.id.d_enginecap_wrap, "field 'dEngCapWrap'", LinearLayout.class);
    target.dEngCap = Utils.findRequiredViewAsType(source, R.id.detail_enginecap, "field 'dEngCap'", TextView.class);
    target.dIntWrap = Utils.findRequiredViewAsType(source, R.id.d_intcolor_wrap, "field 'dIntWrap'", LinearLayout.class);
    target.dInt = Utils.findRequiredViewAsType(source, R.id.detail_int_color, "field 'dInt'", TextView.class);
    target.dExtWrap = Utils.findRequiredViewAsType(source, R.id.d_extcolor_wrap, "field 'dExtWrap'", LinearLayout.class);
    target.dExt = Utils.findRequiredViewAsType(source, R.id.detail_ext_color, "field 'dExt'", TextView.class);
    // Features list, then three text sections, each bound as a wrapper plus its TextView:
    // description, tag name and seller comment.
    target.fRv = Utils.findRequiredViewAsType(source, R.id.features_rv, "field 'fRv'", RecyclerView.class);
    target.descriptionWrapper = Utils.findRequiredViewAsType(source, R.id.description_wrapper, "field 'descriptionWrapper'", LinearLayout.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.desc_txt, "field 'descriptionTv'", TextView.class);
    target.tagWrapper = Utils.findRequiredViewAsType(source, R.id.tag_wrapper, "field 'tagWrapper'", RelativeLayout.class);
    target.tagView = Utils.findRequiredViewAsType(source, R.id.tag_name, "field 'tagView'", TextView.class);
    target.sellerCommentWrapper = Utils.findRequiredViewAsType(source, R.id.seller_comment_wrapper, "field 'sellerCommentWrapper'", LinearLayout.class);
    target.sellerCommentTv = Utils.findRequiredViewAsType(source, R.id.seller_txt, "field 'sellerCommentTv'", TextView.class);
    // Map card and its RelativeLayout container, then the dealer card. The dealer card has a logo
    // image, phone and website rows as LinearLayouts, and TextViews for name, city, country, phone
    // and website.
    target.mapWrap = Utils.findRequiredViewAsType(source, R.id.map_wrapper, "field 'mapWrap'", CardView.class);
    target.mapContainer = Utils.findRequiredViewAsType(source, R.id.map_cotainer, "field 'mapContainer'", RelativeLayout.class);
    target.dealerWrapV = Utils.findRequiredViewAsType(source, R.id.dealer_wrap, "field 'dealerWrapV'", CardView.class);
    target.dealerLogoV = Utils.findRequiredViewAsType(source, R.id.dealer_logo, "field 'dealerLogoV'", ImageView.class);
    target.phoneWrap = Utils.findRequiredViewAsType(source, R.id.call_wrap, "field 'phoneWrap'", LinearLayout.class);
    target.websiteWrap = Utils.findRequiredViewAsType(source, R.id.website_wrap, "field 'websiteWrap'", LinearLayout.class);
    target.dealerNameV = Utils.findRequiredViewAsType(source, R.id.dealer_name, "field 'dealerNameV'", TextView.class);
    target.dealerCityV = Utils.findRequiredViewAsType(source, R.id.dealer_city, "field 'dealerCityV'", TextView.class);
    target.dealerCountryV = Utils.findRequiredViewAsType(source, R.id.dealer_country, "field 'dealerCountryV'", TextView.class);
    target.dealerPhoneV = Utils.findRequiredViewAsType(source, R.id.dealer_phone, "field 'dealerPhoneV'", TextView.class);
    target.dealerWebsiteV = Utils.findRequiredViewAsType(source, R.id.dealer_website, "field 'dealerWebsiteV'", TextView.class);
    target.transImg = Utils.findRequiredViewAsType(source, R.id.trans_img, "field 'transImg'", ImageView.class);
    // Similar-cars section: a LinearLayout wrapper and the RecyclerView for its list. As with the
    // other RecyclerViews, no adapter is attached here.
    target.similarWrapper = Utils.findRequiredViewAsType(source, R.id.similar_wrap, "field 'similarWrapper'", LinearLayout.class);
    target.rvCar = Utils.findRequiredViewAsType(source, R.id.similar_car_recycler, "field 'rvCar'", RecyclerView.class);
    target.tag_desc_wrapper_detail = Utils.findRequiredViewAsType(source, R.id.tag_desc_wrapper_detail, "field 'tag_desc_wrapper_detail'", LinearLayout.class);
    target.tagDescWrapper = Utils.findRequiredViewAsType(source, R.id.tag_desc_wrapper, "field 'tagDescWrapper'", LinearLayout.class);
    // submitBtn is bound as an ImageView, not a Button, so only ImageView and View methods are
    // available on it without a cast.
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", ImageView.class);
    target.verifiedImg = Utils.findRequiredViewAsType(source, R.id.war_car_2, "field 'verifiedImg'", ImageView.class);
    target.warrantyImg = Utils.findRequiredViewAsType(source, R.id.war_car, "field 'warrantyImg'", ImageView.class);
    target.offer_img = Utils.findRequiredViewAsType(source, R.id.offer_img, "field 'offer_img'", ImageView.class);
    target.financeTerm = Utils.findRequiredViewAsType(source, R.id.finance_term, "field 'financeTerm'", TextView.class);
    target.fuelConsumpTxt = Utils.findRequiredViewAsType(source, R.id.fuel_consump_txt, "field 'fuelConsumpTxt'", TextView.class);
    // Last lookup. Adding a binding means adding a line in this block and a matching null
    // assignment in unbind; otherwise the new field keeps pointing at its view after unbind.
    target.yearImage = Utils.findRequiredViewAsType(source, R.id.engine_img, "field 'yearImage'", ImageView.class);
  }

  /**
   * Releases the fragment's references to the bound views, so the fragment no longer keeps those
   * views reachable through its fields. Call it at most once per binding.
   */
  @Override
  public void unbind() {
    // Copies the field into a local, so the check and every assignment below act on one object
    // even though the field itself is cleared at the end.
    T target = this.target;
    // A second call finds target already null, set at the end of the first call, and throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls exactly the fields the constructor set, in the same order. A field left out of this
    // list would still reference its view after unbind.
    target.direction_wrap = null;
    target.financeMore = null;
    target.sliderImg = null;
    target.featuredWrap = null;
    target.featuredTv = null;
    target.locationTv = null;
    target.countTv = null;
    target.discountTv = null;
    target.expDateTv = null;
    target.pb = null;
    target.nv = null;
    target.megaWrapperLayout = null;
    target.title = null;
    target.tagDesc = null;
    target.get_offer_btn = null;
    target.dPriceSpecial = null;
    target.saveRl = null;
    target.emailRl = null;
    target.priceAlertRl = null;
    target.flagRl = null;
    target.milageWrap = null;
    target.milageTxt = null;
    target.transWrap = null;
    target.transTxt = null;
    target.engineWrap = null;
    target.engineTxt = null;
    target.extColorImg = null;
    target.condWrap = null;
    target.condText = null;
    target.fuelTypeWrap = null;
    target.fuelTypeTxt = null;
    target.fuelConsumpWrap = null;
    target.financeHeadTv = null;
    target.priceWrapper = null;
    target.cashSpecialTxt = null;
    target.cashTxt = null;
    target.financeTxt = null;
    target.callSender = null;
    target.carWaranty = null;
    target.carVerified = null;
    target.detailsBtn = null;
    target.featuresBtn = null;
    target.detailWrap = null;
    target.warantVerifiedWrap = null;
    target.verifiedWrap = null;
    target.warantyWrap = null;
    target.warantySeperator = null;
    target.dAddWrap = null;
    target.dAdd = null;
    target.dMakeWrap = null;
    target.dMake = null;
    target.dModelWrap = null;
    target.dModel = null;
    target.dYearWrap = null;
    target.dYear = null;
    target.dOdoWrap = null;
    target.dOdo = null;
    target.dPriceWrap = null;
    target.dPrice = null;
    target.detail_curr = null;
    target.dCondWrap = null;
    target.dCond = null;
    target.dStyleWrap = null;
    target.dStyle = null;
    target.dKmWrap = null;
    target.dKm = null;
    target.dEngineSizeWrap = null;
    target.dEngineSize = null;
    target.dTransWrap = null;
    target.dTrans = null;
    target.extended_feat_wrap = null;
    target.featRvExt = null;
    target.dFuelTwrap = null;
    target.dFuelT = null;
    target.dDriveWrap = null;
    target.dDrive = null;
    target.dEngCapWrap = null;
    target.dEngCap = null;
    target.dIntWrap = null;
    target.dInt = null;
    target.dExtWrap = null;
    target.dExt = null;
    target.fRv = null;
    target.descriptionWrapper = null;
    target.descriptionTv = null;
    target.tagWrapper = null;
    target.tagView = null;
    target.sellerCommentWrapper = null;
    target.sellerCommentTv = null;
    target.mapWrap = null;
    target.mapContainer = null;
    target.dealerWrapV = null;
    target.dealerLogoV = null;
    target.phoneWrap = null;
    target.websiteWrap = null;
    target.dealerNameV = null;
    target.dealerCityV = null;
    target.dealerCountryV = null;
    target.dealerPhoneV = null;
    target.dealerWebsiteV = null;
    target.transImg = null;
    target.similarWrapper = null;
    target.rvCar = null;
    target.tag_desc_wrapper_detail = null;
    target.tagDescWrapper = null;
    target.submitBtn = null;
    target.verifiedImg = null;
    target.warrantyImg = null;
    target.offer_img = null;
    target.financeTerm = null;
    target.fuelConsumpTxt = null;
    target.yearImage = null;

    // Cleared last so that the null check above catches any later call. After this line the
    // binding also holds no reference to the fragment.
    this.target = null;
  }
}
