/*
 * Binds SellerInventory's view fields from a source view. Each field is looked up by its ID and
 * checked against the field's type, with a descriptive name used in the error when a view is
 * missing or of the wrong type. The call_us view also gets a click listener that forwards to the
 * target's onCallUs. unbind reverses this by nulling every field, removing that listener and
 * dropping the target; a second unbind throws.
 */
package com.torvaza.developer.motorcityarabia.SellerStockPages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gturedi.views.StatefulLayout;
import com.torvaza.developer.motorcityarabia.R;

public class SellerInventory_ViewBinding<T extends SellerInventory> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the click listener from the call_us view.
     */
    private View view2131296499;

    @UiThread
    public SellerInventory_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", RelativeLayout.class);
        target.banner_image_view = Utils.findRequiredViewAsType(source, R.id.banner_image_view, "field 'banner_image_view'", ImageView.class);
        target.seller_name = Utils.findRequiredViewAsType(source, R.id.seller_name, "field 'seller_name'", TextView.class);
        target.dealer_logo = Utils.findRequiredViewAsType(source, R.id.dealer_logo, "field 'dealer_logo'", ImageView.class);
        target.verified_dealer = Utils.findRequiredViewAsType(source, R.id.verified_dealer, "field 'verified_dealer'", ImageView.class);
        target.dealer_city = Utils.findRequiredViewAsType(source, R.id.dealer_city, "field 'dealer_city'", TextView.class);
        target.direction_wrap = Utils.findRequiredViewAsType(source, R.id.direction_wrap, "field 'direction_wrap'", LinearLayout.class);
        // call_us is found as a plain View first, so the same reference can be cast for the field
        // and also receive the click listener.
        view = Utils.findRequiredView(source, R.id.call_us, "field 'call_us' and method 'onCallUs'");
        target.call_us = Utils.castView(view, R.id.call_us, "field 'call_us'", RelativeLayout.class);
        view2131296499 = view;
        // The debouncing listener filters rapid repeated clicks before calling doClick, which
        // passes the clicked view to onCallUs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCallUs(p0);
            }
        });
        target.visit_seller_website = Utils.findRequiredViewAsType(source, R.id.visit_seller_website, "field 'visit_seller_website'", RelativeLayout.class);
        target.whatsapp_btn_action = Utils.findRequiredViewAsType(source, R.id.whatsapp_btn_action, "field 'whatsapp_btn_action'", RelativeLayout.class);
        target.cars_recycler = Utils.findRequiredViewAsType(source, R.id.cars_recycler, "field 'cars_recycler'", RecyclerView.class);
        target.activity_root = Utils.findRequiredViewAsType(source, R.id.activity_root, "field 'activity_root'", RelativeLayout.class);
        target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
        target.stateful = Utils.findRequiredViewAsType(source, R.id.stateful, "field 'stateful'", StatefulLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.loader = null;
        target.banner_image_view = null;
        target.seller_name = null;
        target.dealer_logo = null;
        target.verified_dealer = null;
        target.dealer_city = null;
        target.direction_wrap = null;
        target.call_us = null;
        target.visit_seller_website = null;
        target.whatsapp_btn_action = null;
        target.cars_recycler = null;
        target.activity_root = null;
        target.nsv = null;
        target.stateful = null;

        // Removing the listener stops later clicks from reaching an activity whose fields are
        // already cleared.
        view2131296499.setOnClickListener(null);
        view2131296499 = null;

        // Clearing target last marks the binding as used up for the check above.
        this.target = null;
    }
}
