/*
 * Wires the RecyclerView, the touch wrapper and the loading indicator of a channels_fragment from
 * its inflated layout. Butterknife throws if any id is missing or has the wrong type. unbind later
 * nulls the same three fields and the stored target.
 */
package com.torvaza.developer.motorcityarabia.Fragments.ChatFragments.BuyerChatFragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaza.developer.motorcityarabia.R;
import com.wang.avi.AVLoadingIndicatorView;

public class channels_fragment_ViewBinding<T extends channels_fragment> implements Unbinder {
    protected T target;

    public channels_fragment_ViewBinding(T target, View source) {
        this.target = target;

        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.wrapper_touch = Utils.findRequiredViewAsType(source, R.id.wrapper_touch, "field 'wrapper_touch'", RelativeLayout.class);
        target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rv = null;
        target.wrapper_touch = null;
        target.avi = null;

        this.target = null;
    }
}
