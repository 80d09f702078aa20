/*
 * Looks up the list, the wrapper_touch layout and the loading spinner in a ProductsFragment's root
 * view and stores them in the fragment's fields. unbind later sets those fields back to null, and
 * that can happen only once per binding.
 */
package com.torvaza.developer.motorcityarabia.Fragments.ChatFragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaza.developer.motorcityarabia.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ProductsFragment_ViewBinding<T extends ProductsFragment> implements Unbinder {
  protected T target;

  public ProductsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, and
    // the message names the field.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.wrapper_touch = Utils.findRequiredViewAsType(source, R.id.wrapper_touch, "field 'wrapper_touch'", RelativeLayout.class);
    target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv = null;
    target.wrapper_touch = null;
    target.avi = null;

    // Dropping target makes any later unbind throw instead of clearing the fields a second time.
    this.target = null;
  }
}
