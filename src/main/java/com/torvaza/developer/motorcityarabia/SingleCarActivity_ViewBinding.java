/*
 * Looks up the views of a SingleCarActivity's layout, stores them in the activity's fields, and
 * routes clicks on seventeen of those views to fifteen of the activity's handler methods,
 * following ButterKnife's Unbinder contract. The constructor runs once, with the activity and the
 * root view to search. Each lookup must find its id and, where a class is named, cast the view to
 * that class; otherwise construction stops with an IllegalStateException naming the field or
 * method involved. Views that carry a click handler are also kept in this object's own fields so
 * that unbind can detach their listeners. unbind may succeed at most once: it nulls the activity's
 * view fields, clears those listeners and then drops the activity.
 */
package com.torvaza.developer.motorcityarabia;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gturedi.views.StatefulLayout;

import org.apmem.tools.layouts.FlowLayout;

/**
 * T is bounded by SingleCarActivity, so one binding type also serves any subclass of the activity.
 * Because every assignment writes target's fields directly, each field named here must be visible
 * from this package; a private field would not compile.
 */
public class SingleCarActivity_ViewBinding<T extends SingleCarActivity> implements Unbinder {
    /**
     * Set once in the constructor and nulled as the last step of unbind. A null value therefore
     * means the bindings are already cleared, and unbind checks exactly that before doing any
     * work.
     */
    protected T target;

    /**
     * Each of these seventeen fields holds a view that gets a click listener in the constructor.
     * unbind uses them to reset that listener to null. None is read anywhere else in this class.
     * view2131297765 is the only reference this object keeps to its view, because no activity
     * field is assigned for it.
     */
    private View view2131296492;
    private View view2131296295;
    private View view2131296279;
    private View view2131296293;
    private View view2131296280;
    private View view2131296975;
    private View view2131296497;
    private View view2131296835;
    private View view2131296952;
    private View view2131296980;
    private View view2131297597;
    private View view2131296499;
    private View view2131296496;
    private View view2131297387;
    private View view2131298270;
    private View view2131296565;
    private View view2131297765;

    /**
     * target is final so that the anonymous click listeners can capture it. The lookups run top to
     * bottom, and the first missing or mistyped view throws. By then the earlier fields of target
     * are already assigned and their listeners attached, but the constructor never returns, so
     * there is no Unbinder to clear them.
     */
    public SingleCarActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // A scratch reference reused by every view that needs both a field and a handler.
        // findRequiredView fetches the view untyped, castView narrows it for the activity field,
        // and the same untyped reference is stored privately and given the listener.
        View view;
        // findRequiredViewAsType combines the lookup and the cast. The quoted text is used only in
        // the exception message when the id is absent or the view is of another class. For
        // example, a TextView at advertisement_offer_card_view would fail here rather than later
        // in the activity.
        target.advertisement_offer_card_view = Utils.findRequiredViewAsType(source, R.id.advertisement_offer_card_view, "field 'advertisement_offer_card_view'", CardView.class);
        target.advertisement_offer_rv = Utils.findRequiredViewAsType(source, R.id.advertisement_offer_rv, "field 'advertisement_offer_rv'", RecyclerView.class);
        target.bottom_nav = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'bottom_nav'", ConstraintLayout.class);
        target.sold_icon = Utils.findRequiredViewAsType(source, R.id.sold_icon, "field 'sold_icon'", ImageView.class);
        // whatsapp_btn_action is only assigned to a field, and no listener is attached to it in
        // this class. Contrast it with whatsapp_bottom_nav further down, which routes to
        // callWhatsAppNav.
        target.whatsapp_btn_action = Utils.findRequiredViewAsType(source, R.id.whatsapp_btn_action, "field 'whatsapp_btn_action'", RelativeLayout.class);
        target.car_condition = Utils.findRequiredViewAsType(source, R.id.car_condition, "field 'car_condition'", TextView.class);
        target.car_kilometers = Utils.findRequiredViewAsType(source, R.id.car_kilometers, "field 'car_kilometers'", TextView.class);
        // Field names and ids differ here: showPhoneNumber reads show_phone_number, and
        // actionToolbar reads action_wrap. action_wrap must be a LinearLayout, not a Toolbar, for
        // the cast to pass.
        target.showPhoneNumber = Utils.findRequiredViewAsType(source, R.id.show_phone_number, "field 'showPhoneNumber'", TextView.class);
        target.actionToolbar = Utils.findRequiredViewAsType(source, R.id.action_wrap, "field 'actionToolbar'", LinearLayout.class);
        target.offers_count_wrapper = Utils.findRequiredViewAsType(source, R.id.offers_count_wrapper, "field 'offers_count_wrapper'", LinearLayout.class);
        // offers_count_btn is assigned as a RelativeLayout with no listener here, so any click
        // behavior for it has to be set up elsewhere.
        target.offers_count_btn = Utils.findRequiredViewAsType(source, R.id.offers_count_btn, "field 'offers_count_btn'", RelativeLayout.class);
        // The description names both the field and the method. If calculator_btn is missing, the
        // exception tells which handler would have been left unwired, not just which field.
        view = Utils.findRequiredView(source, R.id.calculator_btn, "field 'calculator_btn' and method 'launchFinanceCal'");
        // castView uses the same id and field name as the lookup so that a failed cast reports the
        // field. The view is already known to exist at this point.
        target.calculator_btn = Utils.castView(view, R.id.calculator_btn, "field 'calculator_btn'", RelativeLayout.class);
        // The view is stored before the listener is attached, so every listener set here has a
        // matching reference that unbind can later clear.
        view2131296492 = view;
        // DebouncingOnClickListener calls doClick only while its enabled flag is set. It then
        // clears the flag and posts a task to the main thread to set it again. The flag is shared
        // by every such listener, so a second tap on any debounced view before that task runs is
        // dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // launchFinanceCal is also the handler for financeMore below, so it may receive
                // either view as v.
                target.launchFinanceCal(v);
            }
        });
        target.offer_btn_txt = Utils.findRequiredViewAsType(source, R.id.offer_btn_txt, "field 'offer_btn_txt'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // imageLayout reads slider_replacer through the untyped findRequiredView. No cast is made,
        // so the layout may use any view class there, and the field must accept a plain View.
        target.imageLayout = Utils.findRequiredView(source, R.id.slider_replacer, "field 'imageLayout'");
        target.pb = Utils.findRequiredViewAsType(source, R.id.car_progress, "field 'pb'", ProgressBar.class);
        target.nv = Utils.findRequiredViewAsType(source, R.id.nested_scroll, "field 'nv'", NestedScrollView.class);
        target.mega_wrapper = Utils.findRequiredViewAsType(source, R.id.mega_wrapper, "field 'mega_wrapper'", RelativeLayout.class);
        // title reads car_title and locationTv reads locationTxt. Both must be TextViews.
        target.title = Utils.findRequiredViewAsType(source, R.id.car_title, "field 'title'", TextView.class);
        target.locationTv = Utils.findRequiredViewAsType(source, R.id.locationTxt, "field 'locationTv'", TextView.class);
        target.estimate_tag = Utils.findRequiredViewAsType(source, R.id.estimate_tag, "field 'estimate_tag'", TextView.class);
        // saveRl reads action_save and sends clicks to saveAction. The handler receives the
        // RelativeLayout itself, not saveIcon, which is bound separately below with no listener.
        view = Utils.findRequiredView(source, R.id.action_save, "field 'saveRl' and method 'saveAction'");
        target.saveRl = Utils.castView(view, R.id.action_save, "field 'saveRl'", RelativeLayout.class);
        view2131296295 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.saveAction(v);
            }
        });
        target.saveIcon = Utils.findRequiredViewAsType(source, R.id.ic_save, "field 'saveIcon'", ImageView.class);
        // The email, price alert and flag actions follow the same pattern as saveRl. Each is a
        // RelativeLayout with its own handler and its own private field, which unbind clears in
        // the same order.
        view = Utils.findRequiredView(source, R.id.action_email, "field 'emailRl' and method 'emailAction'");
        target.emailRl = Utils.castView(view, R.id.action_email, "field 'emailRl'", RelativeLayout.class);
        view2131296279 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.emailAction(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_price_alert, "field 'priceAlertRl' and method 'priceAlertAction'");
        target.priceAlertRl = Utils.castView(view, R.id.action_price_alert, "field 'priceAlertRl'", RelativeLayout.class);
        view2131296293 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.priceAlertAction(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_flag, "field 'flagRl' and method 'flagAction'");
        target.flagRl = Utils.castView(view, R.id.action_flag, "field 'flagRl'", RelativeLayout.class);
        view2131296280 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.flagAction(v);
            }
        });
        // From here to fuelConsumpTxt the bindings come in wrapper and text pairs, each wrapper a
        // RelativeLayout and each text a TextView. If the layout changes any wrapper to another
        // container class, the cast fails when the screen is opened. The failure does not wait
        // until the wrapper is used.
        target.milageWrap = Utils.findRequiredViewAsType(source, R.id.milage_wrap, "field 'milageWrap'", RelativeLayout.class);
        target.milageTxt = Utils.findRequiredViewAsType(source, R.id.milage_txt, "field 'milageTxt'", TextView.class);
        target.transWrap = Utils.findRequiredViewAsType(source, R.id.transmission_wrap, "field 'transWrap'", RelativeLayout.class);
        target.transTxt = Utils.findRequiredViewAsType(source, R.id.trans_txt, "field 'transTxt'", TextView.class);
        target.engineWrap = Utils.findRequiredViewAsType(source, R.id.engine_wrap, "field 'engineWrap'", RelativeLayout.class);
        target.engineTxt = Utils.findRequiredViewAsType(source, R.id.engine_txt, "field 'engineTxt'", TextView.class);
        target.feat_head = Utils.findRequiredViewAsType(source, R.id.feat_head, "field 'feat_head'", TextView.class);
        target.condWrap = Utils.findRequiredViewAsType(source, R.id.condition_wrap, "field 'condWrap'", RelativeLayout.class);
        target.condText = Utils.findRequiredViewAsType(source, R.id.condition_txt, "field 'condText'", TextView.class);
        target.fuelTypeWrap = Utils.findRequiredViewAsType(source, R.id.fuel_type_wrap, "field 'fuelTypeWrap'", RelativeLayout.class);
        target.fuelTypeTxt = Utils.findRequiredViewAsType(source, R.id.fuel_type_txt, "field 'fuelTypeTxt'", TextView.class);
        target.fuelConsumpWrap = Utils.findRequiredViewAsType(source, R.id.fuel_cons_wrap, "field 'fuelConsumpWrap'", RelativeLayout.class);
        target.fuelConsumpTxt = Utils.findRequiredViewAsType(source, R.id.fuel_consump_txt, "field 'fuelConsumpTxt'", TextView.class);
        target.direction_wrap = Utils.findRequiredViewAsType(source, R.id.direction_wrap, "field 'direction_wrap'", LinearLayout.class);
        // priceWrapper is a CardView, and the cash, currency and finance texts after it are
        // TextViews. The currency field reads the id curr.
        target.priceWrapper = Utils.findRequiredViewAsType(source, R.id.price_wrapper, "field 'priceWrapper'", CardView.class);
        target.cashSpecialTxt = Utils.findRequiredViewAsType(source, R.id.cash_special, "field 'cashSpecialTxt'", TextView.class);
        target.cashTxt = Utils.findRequiredViewAsType(source, R.id.cash, "field 'cashTxt'", TextView.class);
        target.currency = Utils.findRequiredViewAsType(source, R.id.curr, "field 'currency'", TextView.class);
        target.financeHeadTv = Utils.findRequiredViewAsType(source, R.id.calc_head, "field 'financeHeadTv'", TextView.class);
        target.financeTxt = Utils.findRequiredViewAsType(source, R.id.finance, "field 'financeTxt'", TextView.class);
        target.financeTerm = Utils.findRequiredViewAsType(source, R.id.finance_term, "field 'financeTerm'", TextView.class);
        // financeMore is a second route into launchFinanceCal. It gets its own listener object and
        // private field, so unbind clears it independently of calculator_btn.
        view = Utils.findRequiredView(source, R.id.finance_more, "field 'financeMore' and method 'launchFinanceCal'");
        target.financeMore = Utils.castView(view, R.id.finance_more, "field 'financeMore'", RelativeLayout.class);
        view2131296975 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.launchFinanceCal(v);
            }
        });
        // callSender runs emailDealerClicked. The bottom-bar call button, bound further down, runs
        // makePhoneCallNav instead.
        view = Utils.findRequiredView(source, R.id.call_sender, "field 'callSender' and method 'emailDealerClicked'");
        target.callSender = Utils.castView(view, R.id.call_sender, "field 'callSender'", RelativeLayout.class);
        view2131296497 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.emailDealerClicked(v);
            }
        });
        // priceCalcWrapper and financeCalcWrapper are assigned as RelativeLayouts without
        // listeners. They sit between the two click-bound groups, but they are not part of either.
        target.priceCalcWrapper = Utils.findRequiredViewAsType(source, R.id.price_calc_wrapper, "field 'priceCalcWrapper'", RelativeLayout.class);
        target.financeCalcWrapper = Utils.findRequiredViewAsType(source, R.id.finance_calc_wrapper, "field 'financeCalcWrapper'", RelativeLayout.class);
        // detailsBtn and featuresBtn are cast to Button rather than RelativeLayout. They send
        // clicks to showDetails and showFeatures respectively, each receiving its own button as v.
        view = Utils.findRequiredView(source, R.id.details, "field 'detailsBtn' and method 'showDetails'");
        target.detailsBtn = Utils.castView(view, R.id.details, "field 'detailsBtn'", Button.class);
        view2131296835 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showDetails(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.features, "field 'featuresBtn' and method 'showFeatures'");
        target.featuresBtn = Utils.castView(view, R.id.features, "field 'featuresBtn'", Button.class);
        view2131296952 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showFeatures(v);
            }
        });
        target.detailWrap = Utils.findRequiredViewAsType(source, R.id.detail_wrap, "field 'detailWrap'", LinearLayout.class);
        // warantVerifiedWrap is a CardView, while verifiedWrap and warantyWrap read car_verified_t
        // and car_waranty_t as RelativeLayouts.
        target.warantVerifiedWrap = Utils.findRequiredViewAsType(source, R.id.waranty_verified_wrap, "field 'warantVerifiedWrap'", CardView.class);
        target.verifiedWrap = Utils.findRequiredViewAsType(source, R.id.car_verified_t, "field 'verifiedWrap'", RelativeLayout.class);
        target.warantyWrap = Utils.findRequiredViewAsType(source, R.id.car_waranty_t, "field 'warantyWrap'", RelativeLayout.class);
        // warantySeperator reads separatorwar1 through the untyped lookup, like imageLayout, so no
        // class is checked.
        target.warantySeperator = Utils.findRequiredView(source, R.id.separatorwar1, "field 'warantySeperator'");
        // From dAddWrap to dExt the detail rows come in pairs: a LinearLayout wrapper from a
        // d_*_wrap id and a TextView from a detail_* id. The one exception is detail_curr, which
        // reads the id d_curr.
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
        // The special detail price has its own text and its own LinearLayout wrapper. dPriceWrap
        // and dPrice above cover the regular price.
        target.dPriceSpecial = Utils.findRequiredViewAsType(source, R.id.detail_price_special, "field 'dPriceSpecial'", TextView.class);
        target.detail_price_special_wrapper = Utils.findRequiredViewAsType(source, R.id.detail_price_special_wrapper, "field 'detail_price_special_wrapper'", LinearLayout.class);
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
        target.dFuelTwrap = Utils.findRequiredViewAsType(source, R.id.d_fuel_wrap, "field 'dFuelTwrap'", LinearLayout.class);
        target.dFuelT = Utils.findRequiredViewAsType(source, R.id.detail_fuel, "field 'dFuelT'", TextView.class);
        target.dDriveWrap = Utils.findRequiredViewAsType(source, R.id.d_drive_wrap, "field 'dDriveWrap'", LinearLayout.class);
        target.dDrive = Utils.findRequiredViewAsType(source, R.id.detail_drive, "field 'dDrive'", TextView.class);
        // meta_wrapper is a RelativeLayout placed in the middle of the detail pairs. Its position
        // does not change its binding, because each lookup depends only on its id.
        target.meta_wrapper = Utils.findRequiredViewAsType(source, R.id.meta_wrapper, "field 'meta_wrapper'", RelativeLayout.class);
        target.dEngCapWrap = Utils.findRequiredViewAsType(source, R.id.d_enginecap_wrap, "field 'dEngCapWrap'", LinearLayout.class);
        target.dEngCap = Utils.findRequiredViewAsType(source, R.id.detail_enginecap, "field 'dEngCap'", TextView.class);
        target.dIntWrap = Utils.findRequiredViewAsType(source, R.id.d_intcolor_wrap, "field 'dIntWrap'", LinearLayout.class);
        target.dInt = Utils.findRequiredViewAsType(source, R.id.detail_int_color, "field 'dInt'", TextView.class);
        target.dExtWrap = Utils.findRequiredViewAsType(source, R.id.d_extcolor_wrap, "field 'dExtWrap'", LinearLayout.class);
        target.dExt = Utils.findRequiredViewAsType(source, R.id.detail_ext_color, "field 'dExt'", TextView.class);
        // fRv reads features_rv, and featRvExt further down reads features_rv_extended. Both must
        // be RecyclerViews, and neither gets an adapter or listener here.
        target.fRv = Utils.findRequiredViewAsType(source, R.id.features_rv, "field 'fRv'", RecyclerView.class);
        target.descriptionWrapper = Utils.findRequiredViewAsType(source, R.id.description_wrapper, "field 'descriptionWrapper'", CardView.class);
        target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.desc_txt, "field 'descriptionTv'", TextView.class);
        target.finance_section_extra = Utils.findRequiredViewAsType(source, R.id.finance_section_extra, "field 'finance_section_extra'", CardView.class);
        target.sellerCommentWrapper = Utils.findRequiredViewAsType(source, R.id.seller_comment_wrapper, "field 'sellerCommentWrapper'", CardView.class);
        target.sellerCommentTv = Utils.findRequiredViewAsType(source, R.id.seller_txt, "field 'sellerCommentTv'", TextView.class);
        target.mapWrap = Utils.findRequiredViewAsType(source, R.id.map_wrapper, "field 'mapWrap'", CardView.class);
        // mapContainer reads the id map_cotainer as it is spelled in the resources. Renaming the
        // id in the layout alone would break this lookup when the screen opens.
        target.mapContainer = Utils.findRequiredViewAsType(source, R.id.map_cotainer, "field 'mapContainer'", RelativeLayout.class);
        target.transImg = Utils.findRequiredViewAsType(source, R.id.trans_img, "field 'transImg'", ImageView.class);
        target.similarWrapper = Utils.findRequiredViewAsType(source, R.id.similar_wrap, "field 'similarWrapper'", CardView.class);
        target.rvCar = Utils.findRequiredViewAsType(source, R.id.similar_car_recycler, "field 'rvCar'", RecyclerView.class);
        target.warrantyNewLayout = Utils.findRequiredViewAsType(source, R.id.warranty_new_car_wrapper, "field 'warrantyNewLayout'", CardView.class);
        target.warrantyMileage = Utils.findRequiredViewAsType(source, R.id.war_mileage_tv, "field 'warrantyMileage'", TextView.class);
        target.warrantyYear = Utils.findRequiredViewAsType(source, R.id.war_year_tv, "field 'warrantyYear'", TextView.class);
        // yearImage reads engine_img and extColorImg reads fuel_cons_img. The ids, not the field
        // names, decide which views these fields hold.
        target.yearImage = Utils.findRequiredViewAsType(source, R.id.engine_img, "field 'yearImage'", ImageView.class);
        target.extColorImg = Utils.findRequiredViewAsType(source, R.id.fuel_cons_img, "field 'extColorImg'", ImageView.class);
        target.tagDescWrapper = Utils.findRequiredViewAsType(source, R.id.tag_desc_wrapper, "field 'tagDescWrapper'", LinearLayout.class);
        target.tag_title = Utils.findRequiredViewAsType(source, R.id.tag_title, "field 'tag_title'", TextView.class);
        target.tagDesc = Utils.findRequiredViewAsType(source, R.id.tag_desc_txt, "field 'tagDesc'", TextView.class);
        target.extended_feat_wrap = Utils.findRequiredViewAsType(source, R.id.extended_feat_wrap, "field 'extended_feat_wrap'", CardView.class);
        target.featRvExt = Utils.findRequiredViewAsType(source, R.id.features_rv_extended, "field 'featRvExt'", RecyclerView.class);
        target.view_more_wrapper = Utils.findRequiredViewAsType(source, R.id.view_more_wrapper, "field 'view_more_wrapper'", LinearLayout.class);
        target.view_more = Utils.findRequiredViewAsType(source, R.id.view_more, "field 'view_more'", TextView.class);
        target.ic_view_more = Utils.findRequiredViewAsType(source, R.id.ic_view_more, "field 'ic_view_more'", ImageView.class);
        target.tagWrapper = Utils.findRequiredViewAsType(source, R.id.tag_wrapper, "field 'tagWrapper'", RelativeLayout.class);
        target.tagView = Utils.findRequiredViewAsType(source, R.id.tag_name, "field 'tagView'", TextView.class);
        target.offers_section = Utils.findRequiredViewAsType(source, R.id.offers_section, "field 'offers_section'", CardView.class);
        // finance_req is the only view whose clicks go to gotoFinanceActivity.
        view = Utils.findRequiredView(source, R.id.finance_req, "field 'finance_req' and method 'gotoFinanceActivity'");
        target.finance_req = Utils.castView(view, R.id.finance_req, "field 'finance_req'", RelativeLayout.class);
        view2131296980 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoFinanceActivity(v);
            }
        });
        // phone_call_sender and call_us, bound just below, both send clicks to phoneCallDealer.
        // call_us is cast to TextView and phone_call_sender to RelativeLayout, so the handler gets
        // either class as v.
        view = Utils.findRequiredView(source, R.id.phone_call_sender, "field 'phone_call_sender' and method 'phoneCallDealer'");
        target.phone_call_sender = Utils.castView(view, R.id.phone_call_sender, "field 'phone_call_sender'", RelativeLayout.class);
        view2131297597 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.phoneCallDealer(v);
            }
        });
        target.dealerWrapV = Utils.findRequiredViewAsType(source, R.id.dealer_info_wrap, "field 'dealerWrapV'", CardView.class);
        target.dealerLogoV = Utils.findRequiredViewAsType(source, R.id.dealer_logo, "field 'dealerLogoV'", ImageView.class);
        target.phoneWrap = Utils.findRequiredViewAsType(source, R.id.call_wrap, "field 'phoneWrap'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.call_us, "field 'call_us' and method 'phoneCallDealer'");
        target.call_us = Utils.castView(view, R.id.call_us, "field 'call_us'", TextView.class);
        view2131296499 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.phoneCallDealer(v);
            }
        });
        target.websiteWrap = Utils.findRequiredViewAsType(source, R.id.website_wrap, "field 'websiteWrap'", LinearLayout.class);
        target.dealerNameV = Utils.findRequiredViewAsType(source, R.id.dealer_name, "field 'dealerNameV'", TextView.class);
        target.dealerCityV = Utils.findRequiredViewAsType(source, R.id.dealer_city, "field 'dealerCityV'", TextView.class);
        target.dealerCountryV = Utils.findRequiredViewAsType(source, R.id.dealer_country, "field 'dealerCountryV'", TextView.class);
        target.dealerWebsiteV = Utils.findRequiredViewAsType(source, R.id.dealer_website, "field 'dealerWebsiteV'", TextView.class);
        target.discountTv = Utils.findRequiredViewAsType(source, R.id.discount_tv, "field 'discountTv'", TextView.class);
        target.expDateTv = Utils.findRequiredViewAsType(source, R.id.exp_date_tv, "field 'expDateTv'", TextView.class);
        // verifiedImg reads war_car_2 and warrantyImg reads war_car. Both are ImageViews separate
        // from verified_image further down.
        target.verifiedImg = Utils.findRequiredViewAsType(source, R.id.war_car_2, "field 'verifiedImg'", ImageView.class);
        target.warrantyImg = Utils.findRequiredViewAsType(source, R.id.war_car, "field 'warrantyImg'", ImageView.class);
        // special_offer_btn and get_offer_btn are assigned without listeners in this class.
        // get_offer_btn must be a Button and special_offer_btn a RelativeLayout.
        target.special_offer_btn = Utils.findRequiredViewAsType(source, R.id.special_offer_btn, "field 'special_offer_btn'", RelativeLayout.class);
        target.tag_exp_date = Utils.findRequiredViewAsType(source, R.id.tag_exp_date, "field 'tag_exp_date'", TextView.class);
        target.tag_desc_wrapper_detail = Utils.findRequiredViewAsType(source, R.id.tag_desc_wrapper_detail, "field 'tag_desc_wrapper_detail'", LinearLayout.class);
        target.get_offer_btn = Utils.findRequiredViewAsType(source, R.id.get_offer_btn, "field 'get_offer_btn'", Button.class);
        target.offer_img = Utils.findRequiredViewAsType(source, R.id.offer_img, "field 'offer_img'", ImageView.class);
        target.grade_wrapper = Utils.findRequiredViewAsType(source, R.id.d_grade_wrap, "field 'grade_wrapper'", LinearLayout.class);
        target.grade_txt = Utils.findRequiredViewAsType(source, R.id.detail_grade, "field 'grade_txt'", TextView.class);
        target.importer_wrapper = Utils.findRequiredViewAsType(source, R.id.d_importer_wrap, "field 'importer_wrapper'", LinearLayout.class);
        target.importer_txt = Utils.findRequiredViewAsType(source, R.id.detail_importer, "field 'importer_txt'", TextView.class);
        target.estimate_section = Utils.findRequiredViewAsType(source, R.id.estimate_section, "field 'estimate_section'", LinearLayout.class);
        target.conditionMetaIcon = Utils.findRequiredViewAsType(source, R.id.condition_img, "field 'conditionMetaIcon'", ImageView.class);
        target.count_estimate = Utils.findRequiredViewAsType(source, R.id.count_estimate, "field 'count_estimate'", TextView.class);
        // contact_wrap must be an org.apmem.tools FlowLayout, and stateful must be a com.gturedi
        // StatefulLayout. A layout that declares any other class at these ids fails the cast.
        target.contact_wrap = Utils.findRequiredViewAsType(source, R.id.contact_wrap, "field 'contact_wrap'", FlowLayout.class);
        target.saved_car_notification_wrap = Utils.findRequiredViewAsType(source, R.id.saved_car_notification_wrap, "field 'saved_car_notification_wrap'", LinearLayout.class);
        target.stateful = Utils.findRequiredViewAsType(source, R.id.stateful, "field 'stateful'", StatefulLayout.class);
        target.bottom_action_wrap = Utils.findRequiredViewAsType(source, R.id.bottom_action_wrap, "field 'bottom_action_wrap'", LinearLayout.class);
        target.finance_options_button = Utils.findRequiredViewAsType(source, R.id.finance_options_button, "field 'finance_options_button'", TextView.class);
        target.finance_options_wrapper = Utils.findRequiredViewAsType(source, R.id.finance_options_wrapper, "field 'finance_options_wrapper'", RelativeLayout.class);
        target.verified_image = Utils.findRequiredViewAsType(source, R.id.verified_image, "field 'verified_image'", ImageView.class);
        target.no_price_image = Utils.findRequiredViewAsType(source, R.id.no_price_image, "field 'no_price_image'", ImageView.class);
        // The m_* wrappers are five LinearLayouts assigned without listeners.
        target.m_special_offer_wrapper = Utils.findRequiredViewAsType(source, R.id.m_special_offer_wrapper, "field 'm_special_offer_wrapper'", LinearLayout.class);
        target.m_featured_offer_wrapper = Utils.findRequiredViewAsType(source, R.id.m_featured_offer_wrapper, "field 'm_featured_offer_wrapper'", LinearLayout.class);
        target.m_installment_wrapper = Utils.findRequiredViewAsType(source, R.id.m_installment_wrapper, "field 'm_installment_wrapper'", LinearLayout.class);
        target.m_warranty_wrapper = Utils.findRequiredViewAsType(source, R.id.m_warranty_wrapper, "field 'm_warranty_wrapper'", LinearLayout.class);
        target.m_special_price_wrapper = Utils.findRequiredViewAsType(source, R.id.m_special_price_wrapper, "field 'm_special_price_wrapper'", LinearLayout.class);
        // The bottom navigation has four ConstraintLayouts, each with its own handler: call,
        // message, WhatsApp and chat. Each one is stored in a private field so that unbind can
        // clear it.
        view = Utils.findRequiredView(source, R.id.call_bottom_nav, "field 'call_bottom_nav' and method 'makePhoneCallNav'");
        target.call_bottom_nav = Utils.castView(view, R.id.call_bottom_nav, "field 'call_bottom_nav'", ConstraintLayout.class);
        view2131296496 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.makePhoneCallNav(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.message_bottom_nav, "field 'message_bottom_nav' and method 'sendMessageDealer'");
        target.message_bottom_nav = Utils.castView(view, R.id.message_bottom_nav, "field 'message_bottom_nav'", ConstraintLayout.class);
        view2131297387 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendMessageDealer(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.whatsapp_bottom_nav, "field 'whatsapp_bottom_nav' and method 'callWhatsAppNav'");
        target.whatsapp_bottom_nav = Utils.castView(view, R.id.whatsapp_bottom_nav, "field 'whatsapp_bottom_nav'", ConstraintLayout.class);
        view2131298270 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.callWhatsAppNav(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_bottom_nav, "field 'chat_bottom_nav' and method 'chatUserNav'");
        target.chat_bottom_nav = Utils.castView(view, R.id.chat_bottom_nav, "field 'chat_bottom_nav'", ConstraintLayout.class);
        view2131296565 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chatUserNav(v);
            }
        });
        // car_feat_layout is a ConstraintLayout, and visit_seller_page and visit_seller_website
        // are TextViews. None of these three gets a listener here.
        target.car_feat_layout = Utils.findRequiredViewAsType(source, R.id.car_feat_layout, "field 'car_feat_layout'", ConstraintLayout.class);
        target.visit_seller_page = Utils.findRequiredViewAsType(source, R.id.visit_seller_page, "field 'visit_seller_page'", TextView.class);
        target.branding_section = Utils.findRequiredViewAsType(source, R.id.branding_section, "field 'branding_section'", LinearLayout.class);
        target.visit_seller_website = Utils.findRequiredViewAsType(source, R.id.visit_seller_website, "field 'visit_seller_website'", TextView.class);
        // save_search_btn binds only a method, so its description names no field, and the activity
        // gets no reference to this view. view2131297765 is therefore the only handle through
        // which its listener is cleared.
        view = Utils.findRequiredView(source, R.id.save_search_btn, "method 'saveNotificationAction'");
        view2131297765 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.saveNotificationAction(v);
            }
        });
    }

    /**
     * unbind clears everything the constructor set on the activity, then clears the listeners,
     * then clears this binding's own target. It must run on the thread that owns the views, since
     * it calls setOnClickListener on each of them.
     */
    @Override
    public void unbind() {
        // Reads the field into a local so that the guard and every assignment below use one value.
        T target = this.target;
        // A second call finds target already null and throws. A binding therefore cannot be
        // cleared twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields lets the views be collected while the activity object still exists.
        // Activity code that runs after unbind and reads any of these fields gets null.
        target.advertisement_offer_card_view = null;
        target.advertisement_offer_rv = null;
        target.bottom_nav = null;
        target.sold_icon = null;
        target.whatsapp_btn_action = null;
        target.car_condition = null;
        target.car_kilometers = null;
        target.showPhoneNumber = null;
        target.actionToolbar = null;
        target.offers_count_wrapper = null;
        target.offers_count_btn = null;
        target.calculator_btn = null;
        target.offer_btn_txt = null;
        target.toolbar = null;
        target.imageLayout = null;
        target.pb = null;
        target.nv = null;
        target.mega_wrapper = null;
        target.title = null;
        target.locationTv = null;
        target.estimate_tag = null;
        target.saveRl = null;
        target.saveIcon = null;
        target.emailRl = null;
        target.priceAlertRl = null;
        target.flagRl = null;
        target.milageWrap = null;
        target.milageTxt = null;
        target.transWrap = null;
        target.transTxt = null;
        target.engineWrap = null;
        target.engineTxt = null;
        target.feat_head = null;
        target.condWrap = null;
        target.condText = null;
        target.fuelTypeWrap = null;
        target.fuelTypeTxt = null;
        target.fuelConsumpWrap = null;
        target.fuelConsumpTxt = null;
        target.direction_wrap = null;
        target.priceWrapper = null;
        target.cashSpecialTxt = null;
        target.cashTxt = null;
        target.currency = null;
        target.financeHeadTv = null;
        target.financeTxt = null;
        target.financeTerm = null;
        target.financeMore = null;
        target.callSender = null;
        target.priceCalcWrapper = null;
        target.financeCalcWrapper = null;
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
        target.dPriceSpecial = null;
        target.detail_price_special_wrapper = null;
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
        target.dFuelTwrap = null;
        target.dFuelT = null;
        target.dDriveWrap = null;
        target.dDrive = null;
        target.meta_wrapper = null;
        target.dEngCapWrap = null;
        target.dEngCap = null;
        target.dIntWrap = null;
        target.dInt = null;
        target.dExtWrap = null;
        target.dExt = null;
        target.fRv = null;
        target.descriptionWrapper = null;
        target.descriptionTv = null;
        target.finance_section_extra = null;
        target.sellerCommentWrapper = null;
        target.sellerCommentTv = null;
        target.mapWrap = null;
        target.mapContainer = null;
        target.transImg = null;
        target.similarWrapper = null;
        target.rvCar = null;
        target.warrantyNewLayout = null;
        target.warrantyMileage = null;
        target.warrantyYear = null;
        target.yearImage = null;
        target.extColorImg = null;
        target.tagDescWrapper = null;
        target.tag_title = null;
        target.tagDesc = null;
        target.extended_feat_wrap = null;
        target.featRvExt = null;
        target.view_more_wrapper = null;
        target.view_more = null;
        target.ic_view_more = null;
        target.tagWrapper = null;
        target.tagView = null;
        target.offers_section = null;
        target.finance_req = null;
        target.phone_call_sender = null;
        target.dealerWrapV = null;
        target.dealerLogoV = null;
        target.phoneWrap = null;
        target.call_us = null;
        target.websiteWrap = null;
        target.dealerNameV = null;
        target.dealerCityV = null;
        target.dealerCountryV = null;
        target.dealerWebsiteV = null;
        target.discountTv = null;
        target.expDateTv = null;
        target.verifiedImg = null;
        target.warrantyImg = null;
        target.special_offer_btn = null;
        target.tag_exp_date = null;
        target.tag_desc_wrapper_detail = null;
        target.get_offer_btn = null;
        target.offer_img = null;
        target.grade_wrapper = null;
        target.grade_txt = null;
        target.importer_wrapper = null;
        target.importer_txt = null;
        target.estimate_section = null;
        target.conditionMetaIcon = null;
        target.count_estimate = null;
        target.contact_wrap = null;
        target.saved_car_notification_wrap = null;
        target.stateful = null;
        target.bottom_action_wrap = null;
        target.finance_options_button = null;
        target.finance_options_wrapper = null;
        target.verified_image = null;
        target.no_price_image = null;
        target.m_special_offer_wrapper = null;
        target.m_featured_offer_wrapper = null;
        target.m_installment_wrapper = null;
        target.m_warranty_wrapper = null;
        target.m_special_price_wrapper = null;
        target.call_bottom_nav = null;
        target.message_bottom_nav = null;
        target.whatsapp_bottom_nav = null;
        target.chat_bottom_nav = null;
        target.car_feat_layout = null;
        target.visit_seller_page = null;
        target.branding_section = null;
        target.visit_seller_website = null;

        // Clearing each listener drops the anonymous objects that captured target. A view that
        // outlives the activity then no longer keeps the activity reachable. The private fields
        // are nulled alongside, so this object holds no views afterwards.
        view2131296492.setOnClickListener(null);
        view2131296492 = null;
        view2131296295.setOnClickListener(null);
        view2131296295 = null;
        view2131296279.setOnClickListener(null);
        view2131296279 = null;
        view2131296293.setOnClickListener(null);
        view2131296293 = null;
        view2131296280.setOnClickListener(null);
        view2131296280 = null;
        view2131296975.setOnClickListener(null);
        view2131296975 = null;
        view2131296497.setOnClickListener(null);
        view2131296497 = null;
        view2131296835.setOnClickListener(null);
        view2131296835 = null;
        view2131296952.setOnClickListener(null);
        view2131296952 = null;
        view2131296980.setOnClickListener(null);
        view2131296980 = null;
        view2131297597.setOnClickListener(null);
        view2131297597 = null;
        view2131296499.setOnClickListener(null);
        view2131296499 = null;
        view2131296496.setOnClickListener(null);
        view2131296496 = null;
        view2131297387.setOnClickListener(null);
        view2131297387 = null;
        view2131298270.setOnClickListener(null);
        view2131298270 = null;
        view2131296565.setOnClickListener(null);
        view2131296565 = null;
        // This is the only place the save_search_btn listener is removed, because no activity
        // field refers to that view.
        view2131297765.setOnClickListener(null);
        view2131297765 = null;

        // Cleared last. The null marks the binding as spent, and the guard at the top of unbind
        // reports any further call.
        this.target = null;
    }
}
