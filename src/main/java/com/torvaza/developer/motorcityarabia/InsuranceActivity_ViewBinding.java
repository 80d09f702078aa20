/*
 * Connects an InsuranceActivity to the views of its inflated layout using ButterKnife helpers. The
 * constructor looks up each view by id in source, casts it to the field's type and stores it on
 * the target; four of these views also get a debouncing click listener that forwards to a method
 * on the target. Those four views are kept in fields so unbind can later detach their listeners,
 * after nulling every view field on the target. Binding happens once in the constructor, and
 * unbind may run only once afterwards.
 */
package com.torvaza.developer.motorcityarabia;

import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * T lets a subclass of InsuranceActivity be bound through the same field assignments.
 */
public class InsuranceActivity_ViewBinding<T extends InsuranceActivity> implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null as the marker that bindings are
   * already cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on the phone tooltip; the same holds for
   * the other three view fields below.
   */
  private View phoneTooltipView;

  private View chasisTooltipView;

  private View priceTooltipView;

  private View submitBtnView;

  /**
   * source must already contain the inflated layout; any required id that is absent or of the
   * wrong class makes the lookup throw, so the activity fails at bind time rather than on first
   * use.
   */
  public InsuranceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message, naming the field and method that
    // needed this id.
    view = Utils.findRequiredView(source, R.id.phone_tooltip, "field 'phoneTooltip' and method 'phoneTooltip'");
    target.phoneTooltip = Utils.castView(view, R.id.phone_tooltip, "field 'phoneTooltip'", ImageView.class);
    phoneTooltipView = view;
    // DebouncingOnClickListener drops further clicks until its pending reset runs, so a quick
    // double tap calls phoneTooltip once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped View is passed unchanged to the target's handler.
        target.phoneTooltip(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chasis_tooltip, "field 'chasisTooltip' and method 'chasisTooltip'");
    target.chasisTooltip = Utils.castView(view, R.id.chasis_tooltip, "field 'chasisTooltip'", ImageView.class);
    chasisTooltipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chasisTooltip(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.price_tooltip, "field 'priceTooltip' and method 'priceTooltip'");
    target.priceTooltip = Utils.castView(view, R.id.price_tooltip, "field 'priceTooltip'", ImageView.class);
    priceTooltipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.priceTooltip(v);
      }
    });
    // Fields without click handlers use the one-step lookup-and-cast; the found view is not kept,
    // since unbind only needs to null the target field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.vehSpinner = Utils.findRequiredViewAsType(source, R.id.veh_spinner, "field 'vehSpinner'", Spinner.class);
    target.makeSpinner = Utils.findRequiredViewAsType(source, R.id.make_spinner, "field 'makeSpinner'", Spinner.class);
    target.modelSpinner = Utils.findRequiredViewAsType(source, R.id.model_spinner, "field 'modelSpinner'", Spinner.class);
    target.yearSpinner = Utils.findRequiredViewAsType(source, R.id.year_spinner, "field 'yearSpinner'", Spinner.class);
    target.priceField = Utils.findRequiredViewAsType(source, R.id.price_field, "field 'priceField'", EditText.class);
    target.capacitySpinner = Utils.findRequiredViewAsType(source, R.id.capacity_spinner, "field 'capacitySpinner'", Spinner.class);
    target.plateSpinner = Utils.findRequiredViewAsType(source, R.id.plate_spinner, "field 'plateSpinner'", Spinner.class);
    target.chasisField = Utils.findRequiredViewAsType(source, R.id.chasis_field, "field 'chasisField'", EditText.class);
    // The class argument must match the real view type in the layout; here it is a CardView.
    target.login_info_text = Utils.findRequiredViewAsType(source, R.id.login_info_text, "field 'login_info_text'", CardView.class);
    target.sign_in = Utils.findRequiredViewAsType(source, R.id.sign_in, "field 'sign_in'", TextView.class);
    target.sign_up = Utils.findRequiredViewAsType(source, R.id.sign_up, "field 'sign_up'", TextView.class);
    target.fnameField = Utils.findRequiredViewAsType(source, R.id.fullname_field, "field 'fnameField'", EditText.class);
    target.idNumFiled = Utils.findRequiredViewAsType(source, R.id.id_num_field, "field 'idNumFiled'", EditText.class);
    target.dobField = Utils.findRequiredViewAsType(source, R.id.dob_field, "field 'dobField'", EditText.class);
    target.nationalitySpinner = Utils.findRequiredViewAsType(source, R.id.nationality_spinner, "field 'nationalitySpinner'", Spinner.class);
    target.occuField = Utils.findRequiredViewAsType(source, R.id.occu_field, "field 'occuField'", EditText.class);
    target.emailField = Utils.findRequiredViewAsType(source, R.id.email_field, "field 'emailField'", EditText.class);
    target.phoneField = Utils.findRequiredViewAsType(source, R.id.phone_field, "field 'phoneField'", EditText.class);
    target.countrySpinner = Utils.findRequiredViewAsType(source, R.id.country_spinner, "field 'countrySpinner'", Spinner.class);
    target.citySpinner = Utils.findRequiredViewAsType(source, R.id.city_spinner, "field 'citySpinner'", Spinner.class);
    target.vehTypeSpinner = Utils.findRequiredViewAsType(source, R.id.veh_type_spinner, "field 'vehTypeSpinner'", Spinner.class);
    target.insTypeSpinner = Utils.findRequiredViewAsType(source, R.id.ins_type_spinner, "field 'insTypeSpinner'", Spinner.class);
    target.benefit1Check = Utils.findRequiredViewAsType(source, R.id.benefit1_check, "field 'benefit1Check'", CheckBox.class);
    target.benefit2Check = Utils.findRequiredViewAsType(source, R.id.benefit2_check, "field 'benefit2Check'", CheckBox.class);
    target.benefit3Check = Utils.findRequiredViewAsType(source, R.id.benefit3_check, "field 'benefit3Check'", CheckBox.class);
    target.benefit4Check = Utils.findRequiredViewAsType(source, R.id.benefit4_check, "field 'benefit4Check'", CheckBox.class);
    target.benefit5Check = Utils.findRequiredViewAsType(source, R.id.benefit5_check, "field 'benefit5Check'", CheckBox.class);
    target.benefit6Check = Utils.findRequiredViewAsType(source, R.id.benefit6_check, "field 'benefit6Check'", CheckBox.class);
    target.benefit7Check = Utils.findRequiredViewAsType(source, R.id.benefit7_check, "field 'benefit7Check'", CheckBox.class);
    target.ques1Check = Utils.findRequiredViewAsType(source, R.id.ques1_check, "field 'ques1Check'", CheckBox.class);
    target.ques2Check = Utils.findRequiredViewAsType(source, R.id.ques2_check, "field 'ques2Check'", CheckBox.class);
    // prevWrap is bound to the insured_comp_wrap id, so the field name and the layout id differ;
    // renaming either requires updating this line.
    target.prevWrap = Utils.findRequiredViewAsType(source, R.id.insured_comp_wrap, "field 'prevWrap'", LinearLayout.class);
    target.prevInsField = Utils.findRequiredViewAsType(source, R.id.prev_ins, "field 'prevInsField'", EditText.class);
    target.ques3Check = Utils.findRequiredViewAsType(source, R.id.ques3_check, "field 'ques3Check'", CheckBox.class);
    target.policy1 = Utils.findRequiredViewAsType(source, R.id.policy1_check, "field 'policy1'", CheckBox.class);
    target.policy2 = Utils.findRequiredViewAsType(source, R.id.policy2_check, "field 'policy2'", CheckBox.class);
    target.policy3 = Utils.findRequiredViewAsType(source, R.id.policy3_check, "field 'policy3'", CheckBox.class);
    // The submit button follows the same pattern as the tooltips: field, kept view and a debounced
    // listener calling submitForm.
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submit_btn' and method 'submitForm'");
    target.submit_btn = Utils.castView(view, R.id.submit_btn, "field 'submit_btn'", LinearLayout.class);
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitForm(v);
      }
    });
    // If an earlier lookup throws, these last fields stay unset, because each lookup runs in order
    // and nothing catches the exception.
    target.termsAndConditionsTv = Utils.findRequiredViewAsType(source, R.id.terms_conditions_tv, "field 'termsAndConditionsTv'", TextView.class);
    target.privatePolicyTv = Utils.findRequiredViewAsType(source, R.id.private_policy_tv, "field 'privatePolicyTv'", TextView.class);
  }

  /**
   * Calling it a second time throws, because the first call clears target.
   */
  @Override
  public void unbind() {
    // Copying to a local lets the null check and all assignments below use one read of the field.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this point the activity must not touch these fields, or it will hit a
    // NullPointerException.
    target.phoneTooltip = null;
    target.chasisTooltip = null;
    target.priceTooltip = null;
    target.toolbar = null;
    target.vehSpinner = null;
    target.makeSpinner = null;
    target.modelSpinner = null;
    target.yearSpinner = null;
    target.priceField = null;
    target.capacitySpinner = null;
    target.plateSpinner = null;
    target.chasisField = null;
    target.login_info_text = null;
    target.sign_in = null;
    target.sign_up = null;
    target.fnameField = null;
    target.idNumFiled = null;
    target.dobField = null;
    target.nationalitySpinner = null;
    target.occuField = null;
    target.emailField = null;
    target.phoneField = null;
    target.countrySpinner = null;
    target.citySpinner = null;
    target.vehTypeSpinner = null;
    target.insTypeSpinner = null;
    target.benefit1Check = null;
    target.benefit2Check = null;
    target.benefit3Check = null;
    target.benefit4Check = null;
    target.benefit5Check = null;
    target.benefit6Check = null;
    target.benefit7Check = null;
    target.ques1Check = null;
    target.ques2Check = null;
    target.prevWrap = null;
    target.prevInsField = null;
    target.ques3Check = null;
    target.policy1 = null;
    target.policy2 = null;
    target.policy3 = null;
    target.submit_btn = null;
    target.termsAndConditionsTv = null;
    target.privatePolicyTv = null;

    // Listeners are removed through the kept views, not through target, because the target's
    // fields are already null here.
    phoneTooltipView.setOnClickListener(null);
    phoneTooltipView = null;
    chasisTooltipView.setOnClickListener(null);
    chasisTooltipView = null;
    priceTooltipView.setOnClickListener(null);
    priceTooltipView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;

    // Clearing target last turns any later unbind into the IllegalStateException above.
    this.target = null;
  }
}
