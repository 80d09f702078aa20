/*
 * Connects a FinanceRequestActivity's view fields to the views found by resource id inside a
 * source view, and gives the submit button a click handler that calls the activity's submitForm.
 * The constructor does every lookup at once, so a layout missing any of these ids fails right away
 * rather than later. unbind undoes the work: it nulls each field, removes the submit listener and
 * drops the target. It can run only once per binding; a second call throws IllegalStateException.
 */
package com.torvaza.developer.motorcityarabia;

import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * The type parameter lets the same binding serve FinanceRequestActivity or any subclass of it,
 * since only the fields it declares are touched.
 */
public class FinanceRequestActivity_ViewBinding<T extends FinanceRequestActivity> implements Unbinder {
    /**
     * Stays non-null from construction until unbind, so a null value is the marker that bindings
     * were already cleared.
     */
    protected T target;

    /**
     * Kept apart from target.submit_btn because unbind nulls that field before it needs this view
     * again to detach the click listener.
     */
    private View submitBtnView;

    /**
     * Each findRequiredViewAsType searches source for the id and casts the result to the given
     * class. The quoted field description is only used to name the field in the error when the
     * view is absent or of another type.
     */
    public FinanceRequestActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
        target.vehSpinner = Utils.findRequiredViewAsType(source, R.id.veh_spinner, "field 'vehSpinner'", Spinner.class);
        target.makeSpinner = Utils.findRequiredViewAsType(source, R.id.make_spinner, "field 'makeSpinner'", Spinner.class);
        target.modelSpinner = Utils.findRequiredViewAsType(source, R.id.model_spinner, "field 'modelSpinner'", Spinner.class);
        target.yearSpinner = Utils.findRequiredViewAsType(source, R.id.year_spinner, "field 'yearSpinner'", Spinner.class);
        target.priceField = Utils.findRequiredViewAsType(source, R.id.price_field, "field 'priceField'", EditText.class);
        target.downPaymentField = Utils.findRequiredViewAsType(source, R.id.down_pay_field, "field 'downPaymentField'", EditText.class);
        target.login_info_text = Utils.findRequiredViewAsType(source, R.id.login_info_text, "field 'login_info_text'", CardView.class);
        target.sign_in = Utils.findRequiredViewAsType(source, R.id.sign_in, "field 'sign_in'", TextView.class);
        target.sign_up = Utils.findRequiredViewAsType(source, R.id.sign_up, "field 'sign_up'", TextView.class);
        target.fNameField = Utils.findRequiredViewAsType(source, R.id.fname_field, "field 'fNameField'", EditText.class);
        target.lNameField = Utils.findRequiredViewAsType(source, R.id.lname_field, "field 'lNameField'", EditText.class);
        target.emailField = Utils.findRequiredViewAsType(source, R.id.email_field, "field 'emailField'", EditText.class);
        target.ageField = Utils.findRequiredViewAsType(source, R.id.age_field, "field 'ageField'", EditText.class);
        target.phoneField = Utils.findRequiredViewAsType(source, R.id.phone_field, "field 'phoneField'", EditText.class);
        target.countrySpinner = Utils.findRequiredViewAsType(source, R.id.country_spinner, "field 'countrySpinner'", Spinner.class);
        target.citySpinner = Utils.findRequiredViewAsType(source, R.id.city_spinner, "field 'citySpinner'", Spinner.class);
        target.workSecSpinner = Utils.findRequiredViewAsType(source, R.id.work_sector_spinner, "field 'workSecSpinner'", Spinner.class);
        target.companyField = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyField'", EditText.class);
        target.occuField = Utils.findRequiredViewAsType(source, R.id.occupation_field, "field 'occuField'", EditText.class);
        target.lengthSpinner = Utils.findRequiredViewAsType(source, R.id.employ_len_spinner, "field 'lengthSpinner'", Spinner.class);
        target.salarySpinner = Utils.findRequiredViewAsType(source, R.id.salary_spinner, "field 'salarySpinner'", Spinner.class);
        target.commitField = Utils.findRequiredViewAsType(source, R.id.financial_commit_field, "field 'commitField'", EditText.class);
        target.policy1 = Utils.findRequiredViewAsType(source, R.id.policy1_check, "field 'policy1'", CheckBox.class);
        target.policy2 = Utils.findRequiredViewAsType(source, R.id.policy2_check, "field 'policy2'", CheckBox.class);
        target.policy3 = Utils.findRequiredViewAsType(source, R.id.policy3_check, "field 'policy3'", CheckBox.class);
        // The submit view is fetched once as a plain View so that one instance feeds both the
        // typed field and the listener stored in submitBtnView.
        View view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submit_btn' and method 'submitForm'");
        target.submit_btn = Utils.castView(view, R.id.submit_btn, "field 'submit_btn'", LinearLayout.class);
        submitBtnView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap does not
        // call submitForm twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This uses the final constructor parameter, not this.target, so the listener
                // keeps a reference to the activity even after unbind nulls the field; unbind
                // therefore has to detach it.
                target.submitForm(v);
            }
        });
        target.condWrap = Utils.findRequiredViewAsType(source, R.id.condition_wrap, "field 'condWrap'", LinearLayout.class);
        target.makeWrap = Utils.findRequiredViewAsType(source, R.id.make_wrap, "field 'makeWrap'", LinearLayout.class);
        target.modelWrap = Utils.findRequiredViewAsType(source, R.id.model_wrap, "field 'modelWrap'", LinearLayout.class);
        target.yearWrap = Utils.findRequiredViewAsType(source, R.id.year_wrap, "field 'yearWrap'", LinearLayout.class);
        target.downPayWrap = Utils.findRequiredViewAsType(source, R.id.down_pay_wrap, "field 'downPayWrap'", LinearLayout.class);
        target.priceWrap = Utils.findRequiredViewAsType(source, R.id.price_wrap, "field 'priceWrap'", LinearLayout.class);
        target.formSecWrapper = Utils.findRequiredViewAsType(source, R.id.form_sec1_wrapper, "field 'formSecWrapper'", LinearLayout.class);
        target.carData = Utils.findRequiredViewAsType(source, R.id.car_data, "field 'carData'", LinearLayout.class);
        target.conditionV = Utils.findRequiredViewAsType(source, R.id.condition, "field 'conditionV'", TextView.class);
        target.add_refV = Utils.findRequiredViewAsType(source, R.id.add_ref, "field 'add_refV'", TextView.class);
        target.priceV = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceV'", TextView.class);
        target.modelV = Utils.findRequiredViewAsType(source, R.id.model, "field 'modelV'", TextView.class);
        target.makeV = Utils.findRequiredViewAsType(source, R.id.make, "field 'makeV'", TextView.class);
        target.yearV = Utils.findRequiredViewAsType(source, R.id.year, "field 'yearV'", TextView.class);
        target.termsAndConditionsTv = Utils.findRequiredViewAsType(source, R.id.terms_conditions_tv, "field 'termsAndConditionsTv'", TextView.class);
        target.privatePolicyTv = Utils.findRequiredViewAsType(source, R.id.private_policy_tv, "field 'privatePolicyTv'", TextView.class);
    }

    @Override
    public void unbind() {
        // Reads the field into a local so the null check and all the assignments below work on the
        // same reference.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Nulling every bound field lets the views be collected once the activity no longer needs
        // them, even while the activity object itself is still alive.
        target.toolbar = null;
        target.vehSpinner = null;
        target.makeSpinner = null;
        target.modelSpinner = null;
        target.yearSpinner = null;
        target.priceField = null;
        target.downPaymentField = null;
        target.login_info_text = null;
        target.sign_in = null;
        target.sign_up = null;
        target.fNameField = null;
        target.lNameField = null;
        target.emailField = null;
        target.ageField = null;
        target.phoneField = null;
        target.countrySpinner = null;
        target.citySpinner = null;
        target.workSecSpinner = null;
        target.companyField = null;
        target.occuField = null;
        target.lengthSpinner = null;
        target.salarySpinner = null;
        target.commitField = null;
        target.policy1 = null;
        target.policy2 = null;
        target.policy3 = null;
        target.submit_btn = null;
        target.condWrap = null;
        target.makeWrap = null;
        target.modelWrap = null;
        target.yearWrap = null;
        target.downPayWrap = null;
        target.priceWrap = null;
        target.formSecWrapper = null;
        target.carData = null;
        target.conditionV = null;
        target.add_refV = null;
        target.priceV = null;
        target.modelV = null;
        target.makeV = null;
        target.yearV = null;
        target.termsAndConditionsTv = null;
        target.privatePolicyTv = null;

        // Without this, the view would keep the anonymous listener and, through it, the activity.
        submitBtnView.setOnClickListener(null);
        submitBtnView = null;

        // Clearing the target last is what makes any later unbind call fail the check above.
        this.target = null;
    }
}
