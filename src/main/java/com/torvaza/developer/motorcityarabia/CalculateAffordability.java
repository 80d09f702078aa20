package com.torvaza.developer.motorcityarabia;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.gc.materialdesign.views.Slider;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.CarSearchParcel;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Affordability calculator, the reverse of CalculateLoan: from the monthly payment the user can
 * make, the interest rate, the term and the down payment it computes the highest car price, with
 * the same flat interest CalculateLoan charges.
 */
public class CalculateAffordability extends LocalizationActivity {

    private final String LISTING_KEY = "PARCELABLE_SEARCH";
    private final String SOURCE_KEY = "SOURCE";
    private final String BRAND_FRAG = "BRAND_FRAGMENT";

    Toolbar toolbar;
    EditText monthlyEt;
    EditText interestEt;
    EditText downPaymentEt;
    Slider loanTermSlider;
    TextView loanTermTv;
    TextView percentageAmountTv;
    TextView carPriceTv;
    Button searchBtn;
    Button loanApplyBtn;
    Button financeOffersBtn;

    String lang = "en";
    int monthlyPayment = 0;
    int downPayment = 0;
    int loanTerm = 12;
    float annualRate = 1;
    int carPrice = 0;
    AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate_affordability);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        monthlyEt = (EditText) findViewById(R.id.monthly_et);
        interestEt = (EditText) findViewById(R.id.interest_et);
        downPaymentEt = (EditText) findViewById(R.id.down_payment_et);
        loanTermSlider = (Slider) findViewById(R.id.sliderLoanTerm);
        loanTermTv = (TextView) findViewById(R.id.loan_term);
        percentageAmountTv = (TextView) findViewById(R.id.percentage_amount);
        carPriceTv = (TextView) findViewById(R.id.car_price);
        searchBtn = (Button) findViewById(R.id.search_cars);
        loanApplyBtn = (Button) findViewById(R.id.apply_loan);
        financeOffersBtn = (Button) findViewById(R.id.finance_offers);

        lang = ((MotorCityArabiaGlobal) getApplicationContext()).getLang();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(lang.equals("ar") ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        loanTermTv.setText("" + loanTerm);
        percentageAmountTv.setText(annualRate + "%");
        calculate();

        monthlyEt.addTextChangedListener(new AmountWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                monthlyPayment = parseAmount(editable);
                calculate();
            }
        });

        downPaymentEt.addTextChangedListener(new AmountWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                downPayment = parseAmount(editable);
                calculate();
            }
        });

        // Rates outside 1..50 are clamped with a dialog, as in CalculateLoan.
        interestEt.addTextChangedListener(new AmountWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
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
                percentageAmountTv.setText(annualRate + "%");
                calculate();
            }
        });

        // The slider counts years (0 to 5 in the layout, starting at 1) and the term is kept in
        // months; 0 years counts as one.
        loanTermSlider.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            @Override
            public void onValueChanged(int newValue) {
                loanTerm = Math.max(newValue, 1) * 12;
                loanTermTv.setText("" + loanTerm);
                calculate();
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCar();
            }
        });
        loanApplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CalculateAffordability.this, FinanceRequestActivity.class));
            }
        });
        financeOffersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeInt = new Intent(CalculateAffordability.this, HomeActivity.class);
                homeInt.putExtra("FRAG", "offer");
                startActivity(homeInt);
            }
        });
    }

    /**
     * Empty or non-numeric text counts as 0.
     */
    private int parseAmount(Editable editable) {
        try {
            return Integer.parseInt(editable.toString());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reverse of CalculateLoan.calculate: monthly × term pays the financed amount plus its flat
     * yearly interest, so financed = monthly × term / (1 + rate × years), and the price adds the
     * down payment. Example: 2556 a month for 36 months at 5% gives 92016 / 1.15 = 80014, plus
     * 20000 down = 100014.
     */
    private void calculate() {
        float percentRate = annualRate / 100f;
        float financed = (monthlyPayment * (float) loanTerm) / (1 + percentRate * (loanTerm / 12));
        carPrice = Math.round(financed) + downPayment;
        carPriceTv.setText(FormatAndRegexUtility.getInstance().formatCommentCount(String.valueOf(carPrice)) + " " + getString(R.string.curr_calc));
    }

    /**
     * Lists new cars priced up to the affordable price.
     */
    private void searchCar() {
        List<String> category = new ArrayList<>();
        category.add("60");
        CarSearchParcel parcel = new CarSearchParcel(String.valueOf(carPrice), category);

        Intent searchListing = new Intent(CalculateAffordability.this, CarListingActivity.class);
        searchListing.putExtra(LISTING_KEY, parcel);
        searchListing.putExtra(SOURCE_KEY, BRAND_FRAG);
        startActivity(searchListing);
    }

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
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(CalculateAffordability.this, R.color.colorAccent));
            }
        });
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    private abstract static class AmountWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
