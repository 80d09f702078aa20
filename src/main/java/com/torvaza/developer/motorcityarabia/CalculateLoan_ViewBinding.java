/*
 * Fills and clears the view fields of a CalculateLoan. The constructor looks up each layout id
 * under the given root view and assigns the view, checked against its expected type, to the
 * matching field of the target. unbind sets all those fields and the target reference back to
 * null. Calls must follow a fixed order: bind once, then unbind at most once, because a second
 * unbind throws.
 */
package com.torvaza.developer.motorcityarabia;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gc.materialdesign.views.Slider;

public class CalculateLoan_ViewBinding<T extends CalculateLoan> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind call is detected.
   */
  protected T target;

  /**
   * findRequiredViewAsType throws an IllegalStateException naming the field when an id is absent
   * from the layout or its view has a different type, so the layout must contain every id listed
   * here.
   */
  public CalculateLoan_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.monthlyPaymentTv = Utils.findRequiredViewAsType(source, R.id.monthly_payment, "field 'monthlyPaymentTv'", TextView.class);
    target.loanAmountTv = Utils.findRequiredViewAsType(source, R.id.loan_amount, "field 'loanAmountTv'", TextView.class);
    target.loanAmountSlider = Utils.findRequiredViewAsType(source, R.id.sliderLoanAmount, "field 'loanAmountSlider'", Slider.class);
    target.percentageAmountTv = Utils.findRequiredViewAsType(source, R.id.percentage_amount, "field 'percentageAmountTv'", TextView.class);
    target.annualPercentSlider = Utils.findRequiredViewAsType(source, R.id.sliderAnnualPercentage, "field 'annualPercentSlider'", Slider.class);
    target.loanTermTv = Utils.findRequiredViewAsType(source, R.id.loan_term, "field 'loanTermTv'", TextView.class);
    target.loanTermSlider = Utils.findRequiredViewAsType(source, R.id.sliderLoanTerm, "field 'loanTermSlider'", Slider.class);
    target.downPaymentTv = Utils.findRequiredViewAsType(source, R.id.downpayment, "field 'downPaymentTv'", TextView.class);
    target.sliderDownPayment = Utils.findRequiredViewAsType(source, R.id.downpaymentSlider, "field 'sliderDownPayment'", Slider.class);
    target.loanApplyBtn = Utils.findRequiredViewAsType(source, R.id.apply_loan, "field 'loanApplyBtn'", Button.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.search_cars, "field 'searchBtn'", Button.class);
    target.financeOffersBtn = Utils.findRequiredViewAsType(source, R.id.finance_offers, "field 'financeOffersBtn'", Button.class);
    target.monthlyPaymentTop = Utils.findRequiredViewAsType(source, R.id.monthly_payment_top, "field 'monthlyPaymentTop'", TextView.class);
    target.loanAmountTop = Utils.findRequiredViewAsType(source, R.id.loan_amount_top, "field 'loanAmountTop'", TextView.class);
    target.loanAmountBtn = Utils.findRequiredViewAsType(source, R.id.loan_amount_btn, "field 'loanAmountBtn'", LinearLayout.class);
    target.monthlyPaymentBtn = Utils.findRequiredViewAsType(source, R.id.monthly_payment_btn, "field 'monthlyPaymentBtn'", LinearLayout.class);
    target.interest_et = Utils.findRequiredViewAsType(source, R.id.interest_et, "field 'interest_et'", EditText.class);
    target.price_et = Utils.findRequiredViewAsType(source, R.id.price_et, "field 'price_et'", EditText.class);
    target.firstTxt = Utils.findRequiredViewAsType(source, R.id.firstTxt, "field 'firstTxt'", TextView.class);
    target.lastTxt = Utils.findRequiredViewAsType(source, R.id.lastTxt, "field 'lastTxt'", TextView.class);
  }

  /**
   * Clears every bound field so the activity no longer holds its views; the null check makes a
   * second call fail instead of silently doing nothing.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.monthlyPaymentTv = null;
    target.loanAmountTv = null;
    target.loanAmountSlider = null;
    target.percentageAmountTv = null;
    target.annualPercentSlider = null;
    target.loanTermTv = null;
    target.loanTermSlider = null;
    target.downPaymentTv = null;
    target.sliderDownPayment = null;
    target.loanApplyBtn = null;
    target.searchBtn = null;
    target.financeOffersBtn = null;
    target.monthlyPaymentTop = null;
    target.loanAmountTop = null;
    target.loanAmountBtn = null;
    target.monthlyPaymentBtn = null;
    target.interest_et = null;
    target.price_et = null;
    target.firstTxt = null;
    target.lastTxt = null;

    this.target = null;
  }
}
