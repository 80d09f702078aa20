/*
 * Looks up the listing screen's RecyclerView, Load more button and StatefulLayout by id into the
 * NotificationsListing fields. unbind nulls them and refuses a second call.
 */
package com.torvaza.developer.motorcityarabia.MessageCenterScreens.Fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gturedi.views.StatefulLayout;
import com.torvaza.developer.motorcityarabia.R;

public class NotificationsListing_ViewBinding<T extends NotificationsListing> implements Unbinder {
  protected T target;

  public NotificationsListing_ViewBinding(T target, View source) {
    this.target = target;

    target.section_rv = Utils.findRequiredViewAsType(source, R.id.section_rv, "field 'section_rv'", RecyclerView.class);
    target.loadMore = Utils.findRequiredViewAsType(source, R.id.loadMore, "field 'loadMore'", Button.class);
    // The fragment uses this view for its content, empty and error states, so
    // message_center_listing must contain a StatefulLayout with this id.
    target.stateful = Utils.findRequiredViewAsType(source, R.id.stateful, "field 'stateful'", StatefulLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared after the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.section_rv = null;
    target.loadMore = null;
    target.stateful = null;

    this.target = null;
  }
}
