/*
 * ButterKnife binding for AbuseReportActivity. The constructor finds each required view in the
 * source by id, casts it and stores it in the activity's fields, and wires the submit button to
 * submitBtnClicked through a debouncing click listener. unbind reverses this by nulling those
 * fields and removing the listener, and it can succeed only once per binding.
 */
package com.torvaza.developer.motorcityarabia;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AbuseReportActivity_ViewBinding<T extends AbuseReportActivity> implements Unbinder {
    protected T target;
    private View submitBtnView;

    /**
     * A view missing from the layout or of the wrong type makes Utils throw here, naming the
     * quoted field in its message.
     */
    public AbuseReportActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
        target.emailField = Utils.findRequiredViewAsType(source, R.id.email_field, "field 'emailField'", EditText.class);
        target.nameField = Utils.findRequiredViewAsType(source, R.id.name_field, "field 'nameField'", EditText.class);
        target.reportSpinner = Utils.findRequiredViewAsType(source, R.id.report_spinner, "field 'reportSpinner'", Spinner.class);
        target.cityBar = Utils.findRequiredView(source, R.id.city_bar, "field 'cityBar'");
        target.queryField = Utils.findRequiredViewAsType(source, R.id.query_field, "field 'queryField'", EditText.class);
        // The submit view is looked up once and used both for enqBtn and for the click listener;
        // submitBtnView keeps it so unbind can detach the listener.
        View view = Utils.findRequiredView(source, R.id.submit_btn, "field 'enqBtn' and method 'submitBtnClicked'");
        target.enqBtn = Utils.castView(view, R.id.submit_btn, "field 'enqBtn'", Button.class);
        this.submitBtnView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself,
        // which limits duplicate reports from quick taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submitBtnClicked();
            }
        });
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinate_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        // target doubles as the bound flag: after the first unbind it is null, so a second call
        // throws IllegalStateException.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.toolbar = null;
        t.emailField = null;
        t.nameField = null;
        t.reportSpinner = null;
        t.cityBar = null;
        t.queryField = null;
        t.enqBtn = null;
        t.coordinatorLayout = null;
        this.submitBtnView.setOnClickListener(null);
        this.submitBtnView = null;
        this.target = null;
    }
}
