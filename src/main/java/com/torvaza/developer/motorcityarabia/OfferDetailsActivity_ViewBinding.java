/*
 * Connects the view fields of OfferDetailsActivity to the views of its layout by resource id and
 * releases them again. The constructor finds each view in source, checks its type and stores it in
 * the target's field. unbind sets those same fields to null and drops the target, so it can run
 * only once. Field names and ids do not always match: contactDealer is the view with id
 * call_sender, pb is offer_progress and scrollView is nsV.
 */
package com.torvaza.developer.motorcityarabia;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaza.developer.motorcityarabia.Utility.CustomPager;

public class OfferDetailsActivity_ViewBinding<T extends OfferDetailsActivity> implements Unbinder {
	protected T target;

	/**
	 * Every listed id must exist in source with the stated type, or Utils.findRequiredViewAsType
	 * throws and names the field concerned.
	 */
	public OfferDetailsActivity_ViewBinding(T target, View source) {
		this.target = target;

		// contactDealer must be a RelativeLayout in the layout; changing that element's type makes
		// this lookup fail when the screen is created.
		target.contactDealer = Utils.findRequiredViewAsType(source, R.id.call_sender, "field 'contactDealer'", RelativeLayout.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.pb = Utils.findRequiredViewAsType(source, R.id.offer_progress, "field 'pb'", ProgressBar.class);
		target.how_works_wrapper = Utils.findRequiredViewAsType(source, R.id.how_works_wrapper, "field 'how_works_wrapper'", LinearLayout.class);
		target.scrollView = Utils.findRequiredViewAsType(source, R.id.nsV, "field 'scrollView'", NestedScrollView.class);
		target.mainImgView = Utils.findRequiredViewAsType(source, R.id.main_image, "field 'mainImgView'", ImageView.class);
		target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
		target.expiryView = Utils.findRequiredViewAsType(source, R.id.expiry, "field 'expiryView'", TextView.class);
		target.priceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceView'", TextView.class);
		target.descView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descView'", TextView.class);
		// detailBtn and aboutCar are Buttons bound beside the details_rv and about_car_rv lists;
		// how_rv is the third RecyclerView.
		target.detailBtn = Utils.findRequiredViewAsType(source, R.id.details, "field 'detailBtn'", Button.class);
		target.detail_rv = Utils.findRequiredViewAsType(source, R.id.details_rv, "field 'detail_rv'", RecyclerView.class);
		target.how_rv = Utils.findRequiredViewAsType(source, R.id.how_rv, "field 'how_rv'", RecyclerView.class);
		target.aboutCar = Utils.findRequiredViewAsType(source, R.id.about_car, "field 'aboutCar'", Button.class);
		target.aboutCarRv = Utils.findRequiredViewAsType(source, R.id.about_car_rv, "field 'aboutCarRv'", RecyclerView.class);
		target.tabWrapper = Utils.findRequiredViewAsType(source, R.id.tabs_wrapper, "field 'tabWrapper'", RelativeLayout.class);
		target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
		// viewPager is typed as the app's CustomPager, so the element with id viewpager must be
		// that class or a subclass.
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomPager.class);
		target.contactView = Utils.findRequiredViewAsType(source, R.id.contact_layout, "field 'contactView'", LinearLayout.class);
		target.shareView = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareView'", LinearLayout.class);
		// Rating summary: avg_rating text, then one count TextView per star level from five down
		// to one, then one ProgressBar per level from one up to five.
		target.avgView = Utils.findRequiredViewAsType(source, R.id.avg_rating, "field 'avgView'", TextView.class);
		target.fiveStarView = Utils.findRequiredViewAsType(source, R.id.count_five_stars, "field 'fiveStarView'", TextView.class);
		target.fourStarView = Utils.findRequiredViewAsType(source, R.id.count_four_stars, "field 'fourStarView'", TextView.class);
		target.threeStarView = Utils.findRequiredViewAsType(source, R.id.count_three_stars, "field 'threeStarView'", TextView.class);
		target.twoStarView = Utils.findRequiredViewAsType(source, R.id.count_two_stars, "field 'twoStarView'", TextView.class);
		target.oneStarView = Utils.findRequiredViewAsType(source, R.id.count_one_stars, "field 'oneStarView'", TextView.class);
		target.oneProgress = Utils.findRequiredViewAsType(source, R.id.one_progress, "field 'oneProgress'", ProgressBar.class);
		target.twoProgress = Utils.findRequiredViewAsType(source, R.id.two_progress, "field 'twoProgress'", ProgressBar.class);
		target.threeProgress = Utils.findRequiredViewAsType(source, R.id.three_progress, "field 'threeProgress'", ProgressBar.class);
		target.fourProgress = Utils.findRequiredViewAsType(source, R.id.four_progress, "field 'fourProgress'", ProgressBar.class);
		target.fiveProgress = Utils.findRequiredViewAsType(source, R.id.five_progress, "field 'fiveProgress'", ProgressBar.class);
		// do_rating is the RatingBar, bound apart from the summary counts and bars.
		target.ratingBar = Utils.findRequiredViewAsType(source, R.id.do_rating, "field 'ratingBar'", RatingBar.class);
		target.websiteWrapper = Utils.findRequiredViewAsType(source, R.id.website_layout, "field 'websiteWrapper'", LinearLayout.class);
		// Two tag areas: a RelativeLayout wrapper with the tag_name text, and a LinearLayout
		// wrapper with the tag_txt text.
		target.tagWrapper = Utils.findRequiredViewAsType(source, R.id.tag_wrapper, "field 'tagWrapper'", RelativeLayout.class);
		target.tagView = Utils.findRequiredViewAsType(source, R.id.tag_name, "field 'tagView'", TextView.class);
		target.tag_txt_wrapper = Utils.findRequiredViewAsType(source, R.id.tag_txt_wrapper, "field 'tag_txt_wrapper'", LinearLayout.class);
		target.tag_txt = Utils.findRequiredViewAsType(source, R.id.tag_txt, "field 'tag_txt'", TextView.class);
		// insView and new_titleTv are TextViews; priceWrap and insWrap are the RelativeLayouts
		// with ids price_wrap and ins_wrap.
		target.insView = Utils.findRequiredViewAsType(source, R.id.ins, "field 'insView'", TextView.class);
		target.new_titleTv = Utils.findRequiredViewAsType(source, R.id.new_title, "field 'new_titleTv'", TextView.class);
		target.priceWrap = Utils.findRequiredViewAsType(source, R.id.price_wrap, "field 'priceWrap'", RelativeLayout.class);
		target.insWrap = Utils.findRequiredViewAsType(source, R.id.ins_wrap, "field 'insWrap'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		// The field is copied to a local before the check; a null target means unbind already ran,
		// and the call throws.
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Nulls every field set in the constructor, so a field added there must also be cleared
		// here.
		target.contactDealer = null;
		target.toolbar = null;
		target.pb = null;
		target.how_works_wrapper = null;
		target.scrollView = null;
		target.mainImgView = null;
		target.titleView = null;
		target.expiryView = null;
		target.priceView = null;
		target.descView = null;
		target.detailBtn = null;
		target.detail_rv = null;
		target.how_rv = null;
		target.aboutCar = null;
		target.aboutCarRv = null;
		target.tabWrapper = null;
		target.tabLayout = null;
		target.viewPager = null;
		target.contactView = null;
		target.shareView = null;
		target.avgView = null;
		target.fiveStarView = null;
		target.fourStarView = null;
		target.threeStarView = null;
		target.twoStarView = null;
		target.oneStarView = null;
		target.oneProgress = null;
		target.twoProgress = null;
		target.threeProgress = null;
		target.fourProgress = null;
		target.fiveProgress = null;
		target.ratingBar = null;
		target.websiteWrapper = null;
		target.tagWrapper = null;
		target.tagView = null;
		target.tag_txt_wrapper = null;
		target.tag_txt = null;
		target.insView = null;
		target.new_titleTv = null;
		target.priceWrap = null;
		target.insWrap = null;

		// Dropping the target makes any later unbind call throw.
		this.target = null;
	}
}
