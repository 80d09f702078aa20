/*
 * Binds ChatActivity's toolbar, frame, tab buttons, tab bar and toolbar image and name views from
 * a root view, and routes clicks on the two tab buttons to onSellerTabClick and onBuyerTabClick.
 * The constructor must run before the activity touches these fields. unbind clears them and
 * removes the click listeners, and it may be called only once.
 */
package com.torvaza.developer.motorcityarabia;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the seller tab view so unbind can remove its click listener.
   */
  private View view2131297858;

  /**
   * Keeps the buyer tab view for the same reason.
   */
  private View view2131296485;

  @UiThread
  public ChatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the quoted field name goes into the error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.content_frame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'content_frame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.seller_chat, "field 'seller_chat' and method 'onSellerTabClick'");
    target.seller_chat = Utils.castView(view, R.id.seller_chat, "field 'seller_chat'", Button.class);
    view2131297858 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not reload the
    // tab twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSellerTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buyer_chats, "field 'buyer_chats' and method 'onBuyerTabClick'");
    target.buyer_chats = Utils.castView(view, R.id.buyer_chats, "field 'buyer_chats'", Button.class);
    view2131296485 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyerTabClick(p0);
      }
    });
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", LinearLayout.class);
    target.car_image_toolbar = Utils.findRequiredViewAsType(source, R.id.car_image_toolbar, "field 'car_image_toolbar'", CircleImageView.class);
    target.user_name_view_toolbar = Utils.findRequiredViewAsType(source, R.id.user_name_view_toolbar, "field 'user_name_view_toolbar'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.content_frame = null;
    target.seller_chat = null;
    target.buyer_chats = null;
    target.tabs = null;
    target.car_image_toolbar = null;
    target.user_name_view_toolbar = null;

    // The listeners are removed so the detached views no longer call back into the activity.
    view2131297858.setOnClickListener(null);
    view2131297858 = null;
    view2131296485.setOnClickListener(null);
    view2131296485 = null;

    this.target = null;
  }
}
