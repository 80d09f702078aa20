/*
 * Looks up five views of a chat channel row inside a source view with ButterKnife and stores them
 * in the view holder's fields, then clears those fields again when unbind is called; the
 * constructor must run first, and unbind may be called only once per instance.
 */
package com.torvaza.developer.motorcityarabia.Adapters.ChatAdapters.BuyerChatAdapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaza.developer.motorcityarabia.R;

public class ChannelsAdapter$mViewHolder_ViewBinding<T extends ChannelsAdapter.mViewHolder> implements Unbinder {
  protected T target;

  public ChannelsAdapter$mViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view has a different class,
    // and the quoted text names the field in that message.
    target.user_img = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'user_img'", ImageView.class);
    target.counter_wrap = Utils.findRequiredViewAsType(source, R.id.counter_wrap, "field 'counter_wrap'", RelativeLayout.class);
    target.counter_tv = Utils.findRequiredViewAsType(source, R.id.counter_tv, "field 'counter_tv'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.user_img = null;
    target.counter_wrap = null;
    target.counter_tv = null;
    target.title = null;
    target.message = null;

    this.target = null;
  }
}
