/*
 * Looks up the detail screen's RecyclerView and Load more button by id into the
 * NotificationsDetails fields, and clears those fields on unbind. A second unbind throws because
 * the target is cleared after the first.
 */
package com.torvaza.developer.motorcityarabia.MessageCenterScreens.Fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaza.developer.motorcityarabia.R;

public class NotificationsDetails_ViewBinding<T extends NotificationsDetails> implements Unbinder {
  protected T target;

  public NotificationsDetails_ViewBinding(T target, View source) {
    this.target = target;

    target.section_rv = Utils.findRequiredViewAsType(source, R.id.section_rv, "field 'section_rv'", RecyclerView.class);
    // The id must belong to a Button in message_center_detail, or the lookup throws.
    target.loadMore = Utils.findRequiredViewAsType(source, R.id.loadMore, "field 'loadMore'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.section_rv = null;
    target.loadMore = null;

    this.target = null;
  }
}
