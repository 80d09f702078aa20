/*
 * Looks up the views of a DashboardMainActivity layout, stores them in the activity's fields, and
 * clears those fields again on unbind. The constructor does every lookup at once from one root
 * view through ButterKnife's Utils.findRequiredViewAsType. Each id must exist in that layout with
 * a compatible view type, or construction fails with an exception that names the field. The
 * activity's fields are assigned directly from this class, so they must stay visible within the
 * package. unbind may run only once per instance, because it nulls target and a second call
 * throws.
 */
package com.torvaza.developer.motorcityarabia;

import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Generic over T, so an instance of any subclass of DashboardMainActivity is bound by the same
 * code.
 */
public class DashboardMainActivity_ViewBinding<T extends DashboardMainActivity> implements Unbinder {
  /**
   * Activity being bound; it becomes null after unbind, and that null is what rejects a second
   * unbind.
   */
  protected T target;

  /**
   * source is the view tree searched for every id below, and target receives the results; all
   * lookups happen here, none later.
   */
  public DashboardMainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The toolbar field is bound to the app_bar id, the only place in this class where the field
    // name and the layout id differ.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    // From here on each field uses the id of the same name; the next eleven lookups also cast
    // their view to CardView, so a different view type under one of these ids fails here.
    target.active_inventory_wrapper = Utils.findRequiredViewAsType(source, R.id.active_inventory_wrapper, "field 'active_inventory_wrapper'", CardView.class);
    target.inactive_inventory_card = Utils.findRequiredViewAsType(source, R.id.inactive_inventory_card, "field 'inactive_inventory_card'", CardView.class);
    target.deleted_inventory_wrapper = Utils.findRequiredViewAsType(source, R.id.deleted_inventory_wrapper, "field 'deleted_inventory_wrapper'", CardView.class);
    target.sold_inventory_wrapper = Utils.findRequiredViewAsType(source, R.id.sold_inventory_wrapper, "field 'sold_inventory_wrapper'", CardView.class);
    target.pending_inventory_wrapper = Utils.findRequiredViewAsType(source, R.id.pending_inventory_wrapper, "field 'pending_inventory_wrapper'", CardView.class);
    target.rejected_inventory_wrapper = Utils.findRequiredViewAsType(source, R.id.rejected_inventory_wrapper, "field 'rejected_inventory_wrapper'", CardView.class);
    target.unfinished_inventory_wrapper = Utils.findRequiredViewAsType(source, R.id.unfinished_inventory_wrapper, "field 'unfinished_inventory_wrapper'", CardView.class);
    target.view_inventory_wrapper = Utils.findRequiredViewAsType(source, R.id.view_inventory_wrapper, "field 'view_inventory_wrapper'", CardView.class);
    target.click_inventory_card = Utils.findRequiredViewAsType(source, R.id.click_inventory_card, "field 'click_inventory_card'", CardView.class);
    target.not_replied_card = Utils.findRequiredViewAsType(source, R.id.not_replied_card, "field 'not_replied_card'", CardView.class);
    target.unread_card = Utils.findRequiredViewAsType(source, R.id.unread_card, "field 'unread_card'", CardView.class);
    // The remaining thirteen lookups are TextViews: the two *_head views followed by eleven
    // *_stats views.
    target.inventory_head = Utils.findRequiredViewAsType(source, R.id.inventory_head, "field 'inventory_head'", TextView.class);
    target.inquiry_head = Utils.findRequiredViewAsType(source, R.id.inquiry_head, "field 'inquiry_head'", TextView.class);
    target.unread_inquiries_stats = Utils.findRequiredViewAsType(source, R.id.unread_inquiries_stats, "field 'unread_inquiries_stats'", TextView.class);
    target.not_replied_inquiries_stats = Utils.findRequiredViewAsType(source, R.id.not_replied_inquiries_stats, "field 'not_replied_inquiries_stats'", TextView.class);
    target.active_inventory_stats = Utils.findRequiredViewAsType(source, R.id.active_inventory_stats, "field 'active_inventory_stats'", TextView.class);
    target.in_active_inventory_stats = Utils.findRequiredViewAsType(source, R.id.in_active_inventory_stats, "field 'in_active_inventory_stats'", TextView.class);
    target.deleted_inventory_stats = Utils.findRequiredViewAsType(source, R.id.deleted_inventory_stats, "field 'deleted_inventory_stats'", TextView.class);
    target.sold_inventory_stats = Utils.findRequiredViewAsType(source, R.id.sold_inventory_stats, "field 'sold_inventory_stats'", TextView.class);
    target.pending_inventory_stats = Utils.findRequiredViewAsType(source, R.id.pending_inventory_stats, "field 'pending_inventory_stats'", TextView.class);
    target.rejected_inventory_stats = Utils.findRequiredViewAsType(source, R.id.rejected_inventory_stats, "field 'rejected_inventory_stats'", TextView.class);
    target.unfinished_inventory_stats = Utils.findRequiredViewAsType(source, R.id.unfinished_inventory_stats, "field 'unfinished_inventory_stats'", TextView.class);
    target.view_inventory_stats = Utils.findRequiredViewAsType(source, R.id.view_inventory_stats, "field 'view_inventory_stats'", TextView.class);
    target.click_inventory_stats = Utils.findRequiredViewAsType(source, R.id.click_inventory_stats, "field 'click_inventory_stats'", TextView.class);
  }

  /**
   * Releases the bindings; the local copy of target lets the null check and the clearing work from
   * a single read of the field.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled here, so a field added there needs a matching
    // line here or the activity keeps its reference to that view.
    target.toolbar = null;
    target.active_inventory_wrapper = null;
    target.inactive_inventory_card = null;
    target.deleted_inventory_wrapper = null;
    target.sold_inventory_wrapper = null;
    target.pending_inventory_wrapper = null;
    target.rejected_inventory_wrapper = null;
    target.unfinished_inventory_wrapper = null;
    target.view_inventory_wrapper = null;
    target.click_inventory_card = null;
    target.not_replied_card = null;
    target.unread_card = null;
    target.inventory_head = null;
    target.inquiry_head = null;
    target.unread_inquiries_stats = null;
    target.not_replied_inquiries_stats = null;
    target.active_inventory_stats = null;
    target.in_active_inventory_stats = null;
    target.deleted_inventory_stats = null;
    target.sold_inventory_stats = null;
    target.pending_inventory_stats = null;
    target.rejected_inventory_stats = null;
    target.unfinished_inventory_stats = null;
    target.view_inventory_stats = null;
    target.click_inventory_stats = null;

    // Clearing target marks this binding as spent, which makes any later unbind throw
    // IllegalStateException.
    this.target = null;
  }
}
