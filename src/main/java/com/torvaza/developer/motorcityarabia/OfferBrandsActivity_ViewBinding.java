/*
 * Binds the toolbar, tab layout and view pager of OfferBrandsActivity to their layout views by id,
 * and clears those fields again on unbind.
 */
package com.torvaza.developer.motorcityarabia;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OfferBrandsActivity_ViewBinding<T extends OfferBrandsActivity> implements Unbinder {
	protected T target;

	public OfferBrandsActivity_ViewBinding(T target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing or the view has another type, and names the
		// field in the message.
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws instead of doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.toolbar = null;
		target.tabLayout = null;
		target.viewPager = null;

		this.target = null;
	}
}
