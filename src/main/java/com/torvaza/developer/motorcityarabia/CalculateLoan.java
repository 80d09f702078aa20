/*
 * An Android loan calculator screen. It keeps loan amount, down payment, annual rate and term in
 * fields, updates them from two text inputs and four sliders, and after each change calls
 * calculate to recompute and show the monthly payment. Each handler first converts or clamps its
 * value and writes it to the shared fields, so calculate always reads the latest value of all
 * four. Buttons open a car search priced around the loan amount, the finance request screen, or
 * the offers section of the home screen. onResume and onDestroy pair the registration and removal
 * of a locale-change receiver that closes the screen, and onDestroy also tears down the view tree.
 */
package com.torvaza.developer.motorcityarabia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.gc.materialdesign.views.Slider;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.CarSearchParcel;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CalculateLoan extends LocalizationActivity{

    @BindView(R.id.app_bar) Toolbar toolbar;

    @BindView(R.id.monthly_payment) TextView monthlyPaymentTv;
    @BindView(R.id.loan_amount) TextView loanAmountTv;
    @BindView(R.id.sliderLoanAmount) Slider loanAmountSlider;
    @BindView(R.id.percentage_amount) TextView percentageAmountTv;
    @BindView(R.id.sliderAnnualPercentage) Slider annualPercentSlider;
    @BindView(R.id.loan_term) TextView loanTermTv;
    @BindView(R.id.sliderLoanTerm) Slider loanTermSlider;
    @BindView(R.id.downpayment) TextView downPaymentTv;
    @BindView(R.id.downpaymentSlider) Slider sliderDownPayment;
    @BindView(R.id.apply_loan) Button loanApplyBtn;
    @BindView(R.id.search_cars) Button searchBtn;
    @BindView(R.id.finance_offers) Button financeOffersBtn;
    @BindView(R.id.monthly_payment_top) TextView monthlyPaymentTop;
    @BindView(R.id.loan_amount_top) TextView loanAmountTop;
    @BindView(R.id.loan_amount_btn) LinearLayout loanAmountBtn;
    @BindView(R.id.monthly_payment_btn) LinearLayout monthlyPaymentBtn;
    @BindView(R.id.interest_et) EditText interest_et;
    @BindView(R.id.price_et) EditText price_et;

    @BindView(R.id.firstTxt) TextView firstTxt;
    @BindView(R.id.lastTxt) TextView lastTxt;


    /**
     * Default language code, replaced in onCreate by the application's setting; onCreate and
     * calculate compare it with "en" to choose how the payment labels are laid out.
     */
    String lang = "en";
    /**
     * Intent extra keys that searchCar uses to hand the search parcel and its source tag to the
     * listing screen.
     */
    private final String LISTING_KEY = "PARCELABLE_SEARCH";
    private final String SOURCE_KEY = "SOURCE";
    private final String BRAND_FRAG = "BRAND_FRAGMENT";

    /**
     * Holds the last message dialog so onDestroy can dismiss it if it is still showing.
     */
    AlertDialog dialog;
    private long backPressedTime = 0;

    /**
     * Current inputs, shared by every handler and read by calculate: loanAmount and downPayment in
     * whole currency units, loanTerm in months, and annualRate as a percentage where 5 means 5%.
     */
    int loanAmount = 1;
    int loanTerm = 12;
    int downPayment = 0;
    float annualRate = 1;
    /**
     * Last result of calculate, rounded to whole currency units.
     */
    int monthlyPayment = 1;

    MotorCityArabiaGlobal mcaGlobal;
    SharedPreferences pref;

    boolean loginStatus = false;
    /**
     * Request code passed when starting the login screen, so its result can be matched.
     */
    private static final int LOGIN = 17;
    /**
     * True from registerReceiver in onResume until unregisterReceiver in onDestroy, so the
     * receiver is not registered twice or unregistered without having been registered.
     */
    private boolean receiverRegistered = false;

    /**
     * Closes the screen on any locale-change broadcast it is registered for.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String lang = Locale.getDefault().getCountry();
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before ButterKnife.bind, which looks up every @BindView
        // field in it.
        setContentView(R.layout.activity_calculate_loan);

        ButterKnife.bind(this);

        // Both summary blocks start the same price-window search as the search button.
        monthlyPaymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchCar();
            }
        });

        loanAmountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCar();
            }
        });
        // The cast requires the application object to be a MotorCityArabiaGlobal; otherwise it
        // throws ClassCastException.
        mcaGlobal = (MotorCityArabiaGlobal) getApplicationContext();
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        loginStatus = pref.getBoolean("LoginStatus", false);
        lang = mcaGlobal.getLang();
        // Arabic forces right-to-left on the whole window and any other language forces
        // left-to-right; setLayoutDirection exists only from API 17, so older devices keep the
        // default direction.
        if (lang.equals("ar")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                View decorView = getWindow().getDecorView();
                decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                View decorView = getWindow().getDecorView();
                decorView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        // Labels show zeros until the first input arrives; for "en" the monthly figure has no
        // currency, while other languages append the currency, set firstTxt from
        // R.string.get_car_calc and hide lastTxt.
        loanAmountTv.setText(" 0 ");
        loanAmountTop.setText("0 " + getString(R.string.curr_calc));

        if(lang.equals("en")){
            monthlyPaymentTv.setText("0 ");
        }else {
            firstTxt.setText(getString(R.string.get_car_calc));
            monthlyPaymentTv.setText("0 " + getString(R.string.curr_calc));
            lastTxt.setVisibility(View.GONE);
        }

        monthlyPaymentTop.setText("0");
        downPaymentTv.setText("0 " + getString(R.string.curr_calc));

        // The title is cleared before and after setSupportActionBar and title display is turned
        // off, so the toolbar shows only the up arrow.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        toolbar.setSubtitle("");

        loanApplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 applyLoan();
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCar();
            }
        });

        financeOffersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOffers();
            }
        });

        // The down payment slider max starts at the initial loanAmount of 1, and every price edit
        // or loan slider change resets it to the new loan amount.
        sliderDownPayment.setMax(loanAmount);

        price_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit parses the whole text again; empty or non-numeric text, or a number
                // beyond int range, sets loanAmount to 0.
                int len = editable.length();
                try {
                    int price = Integer.parseInt(editable.toString());
                    loanAmount = price;
                } catch (Exception e) {
                    loanAmount = 0;
                }

                // The down payment is clamped to the new loan amount before calculating, so the
                // financed part does not go negative; for example, a price of 20000 with a down
                // payment of 30000 lowers the down payment to 20000 and gives a monthly payment of
                // 0.
                if (downPayment > loanAmount) {
                    downPayment = loanAmount;
                    downPaymentTv.setText(FormatAndRegexUtility.getInstance().formatCommentCount(String.valueOf(downPayment)) + " " + getString(R.string.curr));
                }

                calculate();

                // Here the typed price sets the down payment max in currency units directly,
                // as the loan slider does.
                sliderDownPayment.setMax(loanAmount);
                loanAmountTv.setText(" " + FormatAndRegexUtility.getInstance().formatCommentCount(String.valueOf(loanAmount)) + " ");
                loanAmountTop.setText(FormatAndRegexUtility.getInstance().formatCommentCount(String.valueOf(loanAmount)) + " " + getString(R.string.curr_calc));
            }
        });

        interest_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int len = editable.length();
                // Typed rates are clamped to 1..50 percent and a warning dialog is shown, so 75
                // becomes 50; empty or unparsable text silently resets the rate to 1. The field
                // keeps the text as typed.
                try {
                    float annualI = Float.parseFloat(editable.toString());
                    if (annualI > 50) {
                        showMessageDialog(getString(R.string.interest_error));
                        annualI = 50;
                    } else if (annualI < 1) {
                        showMessageDialog(getString(R.string.interest_error));

                        annualI = 1;
                    }
                    annualRate = annualI;
                } catch (Exception e) {
                    annualRate = 1;
                }

                calculate();

                // The label shows the clamped rate, which can differ from the text in the field.
                percentageAmountTv.setText(annualRate + "%");
            }
        });

        loanAmountSlider.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            @Override
            public void onValueChanged(int newValue) {

                // Closes any keyboard left open by the price or rate fields before the value is
                // applied.
                hideKeyboard();

                // The slider moves in steps of 180 currency units, so a value of 500 gives a loan
                // amount of 90000.
                loanAmount = newValue * 180;

                if (downPayment > loanAmount) {
                    downPayment = loanAmount;
                    downPaymentTv.setText(FormatAndRegexUtility.getInstance().formatCommentCount(String.valueOf(downPayment)) + " " + getString(R.string.curr));
                }

                calculate();

                // The down payment max is the loan amount in currency units, since the down
                // payment slider value is used directly as an amount.
                sliderDownPayment.setMax(loanAmount);
                loanAmountTv.setText(" " + FormatAndRegexUtility.getInstance().formatCommentCount(String.valueOf(loanAmount)) + " ");
                loanAmountTop.setText(FormatAndRegexUtility.getInstance().formatCommentCount(String.valueOf(loanAmount)) + " " + getString(R.string.curr_calc));
            }
        });

        annualPercentSlider.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            @Override
            public void onValueChanged(int newValue) {

                hideKeyboard();

                // The slider value is in hundredths of a percent, so 525 becomes 5.25%.
                annualRate = getConvertedValue(newValue);

                percentageAmountTv.setText(annualRate + "%");

                calculate();
            }
        });

        loanTermSlider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });

        loanTermSlider.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            @Override
            public void onValueChanged(int newValue) {

                hideKeyboard();

                // The slider counts years and loanTerm holds months, so 5 gives 60; this keeps
                // loanTerm a multiple of 12, which calculate needs for its whole-year division.
                loanTerm = newValue * 12;
                loanTermTv.setText("" + loanTerm);
                calculate();
            }
        });

        sliderDownPayment.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            @Override
            public void onValueChanged(int newValue) {

                hideKeyboard();

                downPayment = newValue;
                downPaymentTv.setText(FormatAndRegexUtility.getInstance().formatCommentCount(String.valueOf(downPayment)) + " " + getString(R.string.curr));
                calculate();
            }
        });

        sliderDownPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });

    }

    /**
     * Builds and shows a cancelable message with one dismiss button labelled R.string.cancel, and
     * keeps it in the dialog field so onDestroy can close it.
     */
    private void showMessageDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);

        builder.setMessage(msg);

        builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        dialog = builder.create();

        // The button colour is set in onShow because AlertDialog creates its buttons only when the
        // dialog is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(CalculateLoan.this, R.color.colorAccent));

            }
        });

        dialog.show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when onResume has registered the receiver. The catch stays as a
        // safeguard against unregisterReceiver throwing.
        if(receiverRegistered) {
            receiverRegistered = false;
            try {
                unregisterReceiver(myReceiver);
            } catch (IllegalArgumentException e) {
                Log.d("FinanceCalculator", "RECIEVER UNREGISTER ERROR");
            }
        }
        // Dismisses a message dialog that is still visible before the window goes away.
        if(dialog != null)
            if(dialog.isShowing()){
                dialog.dismiss();
                dialog = null;
            }
        Log.d("FinanceCalculator", "Stopped");
        super.onDestroy();
        // After destruction every background callback is cleared and every container is emptied,
        // so drawables no longer refer back to the views; System.gc only requests a collection.
        unbindDrawables(findViewById(android.R.id.content));
        System.gc();
    }

    @Override
    public void onResume(){
        // The language check and receiver registration run only while the "LangSet" preference is
        // false. When the global language-change flag is set, the screen finishes, but the
        // receiver is still registered once and is removed in onDestroy.
        if(!pref.getBoolean("LangSet", false)) {
            boolean langChange = ((MotorCityArabiaGlobal)this.getApplicationContext()).isLangChange();
            if (langChange) {
                finish();
            }
            if (!receiverRegistered) {
                IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
                registerReceiver(myReceiver, filter);
                receiverRegistered = true;
            }
        }
        Log.d("FinanceCalculator", "resume");
        super.onResume();
    }

    /**
     * Walks the tree depth first, clears each background callback, and empties each ViewGroup
     * after recursing into its children; AdapterView is skipped because it does not support
     * removeAllViews.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * Turns a slider integer into a percentage with two decimals, rounding half up; for example,
     * 333 gives 0.01f × 333, which is about 3.33 and rounds to 3.33.
     */
    public float getConvertedValue(int intVal){
        float floatVal = .01f * intVal;
        return BigDecimal.valueOf(floatVal).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    private void calculate(){
        // Simple interest over whole years: the financed part is loanAmount - downPayment, the
        // total adds financed × rate × years, and the total is split evenly over loanTerm months
        // and rounded. Example: a loan of 100000 with 20000 down at 5% over 60 months gives 80000
        // + 80000 × 0.05 × 5 = 100000, and 100000 / 60 ≈ 1666.67, shown as 1667. loanTerm/12 is
        // integer division and is exact when loanTerm is a multiple of 12.
        float percentRate = annualRate/ 100f;
        monthlyPayment = Math.round(((loanAmount - downPayment) + (loanAmount - downPayment) * percentRate * (loanTerm/12)) / loanTerm);

        monthlyPaymentTop.setText(FormatAndRegexUtility.getInstance().formatViewsCount(String.valueOf(monthlyPayment)));

        // Same label rule as onCreate: "en" shows only the figure, while other languages append
        // the currency, set firstTxt and hide lastTxt.
        if(lang.equals("en")){
            monthlyPaymentTv.setText(FormatAndRegexUtility.getInstance().formatViewsCount(String.valueOf(monthlyPayment)) + " ");
        }else {
            firstTxt.setText(getString(R.string.get_car_calc));
            monthlyPaymentTv.setText(FormatAndRegexUtility.getInstance().formatViewsCount(String.valueOf(monthlyPayment)) + getString(R.string.curr_calc));
            lastTxt.setVisibility(View.GONE);
        }
    }

    private void searchCar(){
        List<String> category = new ArrayList<>();
        category.add("60");

        // Searches for cars priced within 5000 of the loan amount, with both bounds floored at 0;
        // for example, a loanAmount of 3000 gives a range of 0 to 8000. The listing screen
        // receives the parcel with the price bounds as strings, a one-element category list, and
        // the BRAND_FRAG source tag.
        int maxAmount = loanAmount + 5000;
        if(maxAmount < 0)
            maxAmount = 0;
        int minAmount = loanAmount - 5000;
        if(minAmount < 0)
            minAmount = 0;
        CarSearchParcel parcel = new CarSearchParcel(String.valueOf(minAmount), category, String.valueOf(maxAmount));

        Intent searchListing = new Intent(CalculateLoan.this, CarListingActivity.class);
        searchListing.putExtra(LISTING_KEY, parcel);
        searchListing.putExtra(SOURCE_KEY, BRAND_FRAG);

        startActivity(searchListing);
    }

    /**
     * Opens the finance request form without extras, so none of the calculated values go with it.
     */
    private void applyLoan(){
        Intent intent = new Intent(this, FinanceRequestActivity.class);
        startActivity(intent);
    }

    /**
     * Non-cancelable prompt: the positive button opens the login screen for a result under request
     * code LOGIN, and the negative button only dismisses the prompt.
     */
    private void showLoginRequiredDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        builder.setMessage(msg);

        String login = getString(R.string.login);

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(login, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent loginInt = new Intent(CalculateLoan.this, LoginActivity.class);
                loginInt.putExtra("ACTIVITY", "new");
                startActivityForResult(loginInt, LOGIN);
            }
        });

        final AlertDialog dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(CalculateLoan.this, R.color.PrimaryBlue));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(CalculateLoan.this, R.color.colorAccent));

            }
        });

        dialog.show();
    }

    /**
     * Opens the home screen with FRAG set to "offer".
     */
    private void checkOffers(){
        Intent homeInt = new Intent(this, HomeActivity.class);
        homeInt.putExtra("FRAG", "offer");
        startActivity(homeInt);
    }

    private void hideKeyboard() {
        // Check if no view has focus:
        View focused = getCurrentFocus();
        // Nothing is hidden when no view has focus, because there is then no window token to hide
        // the keyboard from.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(inputManager != null && focused != null)
            inputManager.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
