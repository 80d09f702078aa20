/*
 * Binds a listing row's views into a row holder: the constructor looks up the title, user name,
 * time, description, load-more and click-wrapper views by id and stores them in the holder's
 * fields. unbind then clears those fields and can run only once.
 */
package com.torvaza.developer.motorcityarabia.MessageCenterScreens.Adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaza.developer.motorcityarabia.R;

public class ListingAdapter$mViewHolder_ViewBinding<T extends ListingAdapter.mViewHolder> implements Unbinder {
  protected T target;

  public ListingAdapter$mViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row layout or the view has
    // another type, so the layout must contain all six ids.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.userNameTv, "field 'userNameTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.descriptionTv, "field 'descriptionTv'", TextView.class);
    target.loadMore = Utils.findRequiredViewAsType(source, R.id.loadMore, "field 'loadMore'", TextView.class);
    target.click_wrapper = Utils.findRequiredViewAsType(source, R.id.click_wrapper, "field 'click_wrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of the first call, so a second call fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.userNameTv = null;
    target.timeTv = null;
    target.descriptionTv = null;
    target.loadMore = null;
    target.click_wrapper = null;

    this.target = null;
  }
}
