/*
 * Connects a FinanceCalc instance to the views of an inflated layout. The constructor looks up
 * each required view by id, casts it and stores it in the matching target field. It also hooks
 * three callbacks onto two of those views. The down_field view reports focus changes and every
 * text edit back to the target, and the expand_view view forwards debounced clicks. unbind
 * reverses all of this and can run only once, after the constructor.
 */
package com.torvaza.developer.motorcityarabia;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FinanceCalc_ViewBinding<T extends FinanceCalc> implements Unbinder {
  /**
   * Holds the bound object until unbind clears it; the other fields exist only so unbind can
   * detach the same listeners the constructor attached.
   */
  protected T target;

  /**
   * Keeps the down_field view so unbind can still reach it after the target's own field has been
   * set to null.
   */
  private View view2131296853;

  /**
   * Held because removeTextChangedListener needs the very instance that was added; a new watcher
   * would leave this one attached.
   */
  private TextWatcher view2131296853TextWatcher;

  /**
   * Keeps the expand_view view so unbind can clear its click listener.
   */
  private View view2131296915;

  public FinanceCalc_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws an exception quoting the description string when the id is
    // missing from source or the view has another type, so a layout change fails here instead of
    // as a later null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.term = Utils.findRequiredViewAsType(source, R.id.term, "field 'term'", TextView.class);
    // Looked up once as a plain View because the same view receives the field assignment, the
    // focus listener and the text watcher.
    view = Utils.findRequiredView(source, R.id.down_field, "field 'downField', method 'onFocusChanged', and method 'recalculateInstallment'");
    target.downField = Utils.castView(view, R.id.down_field, "field 'downField'", EditText.class);
    view2131296853 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // Forwards only the focus flag: true when the field gains focus, false when it loses it.
        target.onFocusChanged(p1);
      }
    });
    view2131296853TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Fires on every edit, so typing "5000" calls recalculateInstallment four times, once per
        // character; the other two callbacks stay empty.
        target.recalculateInstallment();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296853TextWatcher);
    target.interestView = Utils.findRequiredViewAsType(source, R.id.interest, "field 'interestView'", TextView.class);
    target.installmentView = Utils.findRequiredViewAsType(source, R.id.installment, "field 'installmentView'", TextView.class);
    target.term_tooltip = Utils.findRequiredViewAsType(source, R.id.term_tooltip, "field 'term_tooltip'", ImageView.class);
    target.interest_tooltip = Utils.findRequiredViewAsType(source, R.id.interest_tooltip, "field 'interest_tooltip'", ImageView.class);
    target.installment_tooltip = Utils.findRequiredViewAsType(source, R.id.installment_tooltip, "field 'installment_tooltip'", ImageView.class);
    target.downpayment_tooltip = Utils.findRequiredViewAsType(source, R.id.downpayment_tooltip, "field 'downpayment_tooltip'", ImageView.class);
    target.price_tooltip = Utils.findRequiredViewAsType(source, R.id.price_tooltip, "field 'price_tooltip'", ImageView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.term_recycler, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.expand_view, "field 'expandButton' and method 'expandBottomSheet'");
    target.expandButton = Utils.castView(view, R.id.expand_view, "field 'expandButton'", LinearLayout.class);
    view2131296915 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The debouncing listener ignores further taps until it re-enables itself, so a quick
        // double tap calls expandBottomSheet once.
        target.expandBottomSheet();
      }
    });
    target.spinnerWrapper = Utils.findRequiredViewAsType(source, R.id.spinner_wrapper, "field 'spinnerWrapper'", LinearLayout.class);
    target.rateSpinner = Utils.findRequiredViewAsType(source, R.id.rate_spinner, "field 'rateSpinner'", Spinner.class);
    target.bottomSheetLayout = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheetLayout'", LinearLayout.class);
    target.installmentTitle = Utils.findRequiredViewAsType(source, R.id.installment_title, "field 'installmentTitle'", TextView.class);
    target.installmentDesc = Utils.findRequiredViewAsType(source, R.id.installment_desc, "field 'installmentDesc'", TextView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.priceTxt = Utils.findRequiredViewAsType(source, R.id.priceTxt, "field 'priceTxt'", TextView.class);
    target.termWrap = Utils.findRequiredViewAsType(source, R.id.term_wrap, "field 'termWrap'", LinearLayout.class);
    target.dealersImgView = Utils.findRequiredViewAsType(source, R.id.dealer_img, "field 'dealersImgView'", ImageView.class);
    target.finance_req_btn = Utils.findRequiredViewAsType(source, R.id.finance_req, "field 'finance_req_btn'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, because the last step below clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.term = null;
    target.downField = null;
    target.interestView = null;
    target.installmentView = null;
    target.term_tooltip = null;
    target.interest_tooltip = null;
    target.installment_tooltip = null;
    target.downpayment_tooltip = null;
    target.price_tooltip = null;
    target.rv = null;
    target.expandButton = null;
    target.spinnerWrapper = null;
    target.rateSpinner = null;
    target.bottomSheetLayout = null;
    target.installmentTitle = null;
    target.installmentDesc = null;
    target.fab = null;
    target.priceTxt = null;
    target.termWrap = null;
    target.dealersImgView = null;
    target.finance_req_btn = null;

    // Listeners are removed through the stored views rather than the target's fields, which are
    // already null, so no focus, text or click callback reaches the target once unbind returns.
    view2131296853.setOnFocusChangeListener(null);
    ((TextView) view2131296853).removeTextChangedListener(view2131296853TextWatcher);
    view2131296853TextWatcher = null;
    view2131296853 = null;
    view2131296915.setOnClickListener(null);
    view2131296915 = null;

    this.target = null;
  }
}
