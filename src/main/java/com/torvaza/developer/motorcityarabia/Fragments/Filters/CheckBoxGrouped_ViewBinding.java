/*
 * Connects CheckBoxGrouped's view fields to the views in its inflated layout and releases them
 * again. ButterKnife.bind in CheckBoxGrouped reaches this class. The constructor looks up each
 * view by ID, and unbind nulls those fields and drops the target.
 */
package com.torvaza.developer.motorcityarabia.Fragments.Filters;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaza.developer.motorcityarabia.R;

public class CheckBoxGrouped_ViewBinding<T extends CheckBoxGrouped> implements Unbinder {
    protected T target;

    public CheckBoxGrouped_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the ID is absent or the view has another type, with the quoted
        // field name in the message, so a layout change fails at bind time.
        target.ll = Utils.findRequiredViewAsType(source, R.id.model_wrapper, "field 'll'", LinearLayout.class);
        target.submit_btn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submit_btn'", Button.class);
        target.all_check = Utils.findRequiredViewAsType(source, R.id.all_check, "field 'all_check'", CheckBox.class);
        target.count_wrapper = Utils.findRequiredViewAsType(source, R.id.count_wrapper, "field 'count_wrapper'", RelativeLayout.class);
        target.count_tv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'count_tv'", TextView.class);
        target.count_pb = Utils.findRequiredViewAsType(source, R.id.count_pb, "field 'count_pb'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one nulls target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ll = null;
        target.submit_btn = null;
        target.all_check = null;
        target.count_wrapper = null;
        target.count_tv = null;
        target.count_pb = null;

        this.target = null;
    }
}
