/*
 * Shows a finance menu with three entries that each open a separate screen for a result, plus a
 * list of features fetched from the server in the app's language. onCreate binds the views, sets
 * the window direction and arrow images from that language, wires the three entries through
 * gotoActivity, and starts the feature request. onPause and onStop cancel that request, and
 * onResume issues it again when it was cancelled before the list was filled. While the LangSet
 * preference is false, a receiver registered in onResume closes the screen on a locale change, and
 * onDestroy unregisters it.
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
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.torvaza.developer.motorcityarabia.Adapters.FinanceFeaturesAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.KeyValueModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.KeyValueResponseModel;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FinanceCalculatorStandAloneActivity extends LocalizationActivity {
    /**
     * These codes double as the request codes. LOGIN is the request code for the login screen.
     */
    private static final int LOAN_APPLY = 1;
    private static final int CALC_LOAN = 2;
    private static final int CALC_AFFORD = 3;
    private static final int LOGIN = 17;
    private long backPressedTime = 0;
    Toolbar toolbar;
    RelativeLayout loanApplyView;
    RelativeLayout loanCalculateView;
    RelativeLayout affordabilityCalculateView;
    RecyclerView rv;
    List<KeyValueModel> featuresLoan = Collections.emptyList();
    FinanceFeaturesAdapter adp;
    Handler handler;
    Runnable runnable;
    SharedPreferences pref;
    /**
     * Holds English until onCreate reads the app's language; the same value goes into the feature
     * request and the adapter.
     */
    String lang = "en";
    boolean loginStatus = false;
    /**
     * Kept so the lifecycle methods can cancel or re-issue the feature request; stays null until
     * populateRecyclerView runs.
     */
    Call<KeyValueResponseModel> getFinanceFeatures;
    /**
     * Guards both the single registration in onResume and the unregister in onDestroy.
     */
    boolean receiverRegistered = false;
    ImageView img_1;
    ImageView img_2;
    ImageView img_3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_calculator_stand_alone);
        // Must run before any view field is used below; it fills toolbar, the three entry layouts,
        // rv and the image views from the layout.
        ButterKnife.bind(this);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        loginStatus = pref.getBoolean("LoginStatus", false);
        lang = ((MotorCityArabiaGlobal) getApplicationContext()).getLang();
        // Any language other than "ar" gets left-to-right layout and the plain arrow image.
        if (lang.equals("ar")) {
            //Set layout direction
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // setLayoutDirection exists only from API 17, so older devices keep their default
                // direction.
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            //Setting up RTL drawables
            img_1.setImageResource(R.drawable.ic_arrow_orange_finance_ar);
            img_2.setImageResource(R.drawable.ic_arrow_orange_finance_ar);
            img_3.setImageResource(R.drawable.ic_arrow_orange_finance_ar);
        } else {
            //Set layout direction
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            img_1.setImageResource(R.drawable.ic_arrow_orange_finance);
            img_2.setImageResource(R.drawable.ic_arrow_orange_finance);
            img_3.setImageResource(R.drawable.ic_arrow_orange_finance);
        }


        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        //actionbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setTitle("");
        toolbar.setSubtitle("");

        // Each entry passes its own code, which gotoActivity maps to a screen and reuses as the
        // request code.
        loanApplyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoActivity(LOAN_APPLY);
            }
        });
        loanCalculateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoActivity(CALC_LOAN);
            }
        });

        affordabilityCalculateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoActivity(CALC_AFFORD);
            }
        });
        // Started last, once lang is known, since the request is built with it.
        populateRecyclerView();
    }

    private void populateRecyclerView() {
        // Reassigns the field on every call, so later cancel checks act on the newest request.
        getFinanceFeatures = ApiClient.getClientNonCached().create(ApiInterface.class).getFinanceFeatures(lang);

        getFinanceFeatures.enqueue(new Callback<KeyValueResponseModel>() {
            @Override
            public void onResponse(Call<KeyValueResponseModel> call, Response<KeyValueResponseModel> response) {
                if (response.code() == 200) {
                    KeyValueResponseModel keyValueResponseModel = response.body();
                    // An empty result leaves rv without an adapter and adp null.
                    if (keyValueResponseModel.getResult().size() > 0) {
                        adp = new FinanceFeaturesAdapter(keyValueResponseModel.getResult(), FinanceCalculatorStandAloneActivity.this, lang);
                        rv.setLayoutManager(new LinearLayoutManager(FinanceCalculatorStandAloneActivity.this));
                        rv.setAdapter(adp);
                    }
                } else {
                    Toast.makeText(FinanceCalculatorStandAloneActivity.this, getString(R.string.load_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<KeyValueResponseModel> call, Throwable t) {
                // A call cancelled by onPause or onStop arrives here; returning without a toast
                // keeps leaving the screen silent, and onResume re-issues it.
                if (call.isCanceled()) {
                    return;
                }
                // Any other failure, such as no connection or a timeout, shows the shared internet
                // error.
                ToastClass.getInstance().showInternetError(FinanceCalculatorStandAloneActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen rather than navigating elsewhere.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Runs when onResume has registered the receiver. The catch
        // covers the case where it was never registered, which makes unregisterReceiver throw
        // IllegalArgumentException.
        if (receiverRegistered) {
            try {
                unregisterReceiver(myReceiver);
            } catch (IllegalArgumentException e) {
                Log.d("FinanceCalculator", "RECIEVER UNREGISTER ERROR");
            }
        }
        Log.d("FinanceCalculator", "Stopped");
        super.onDestroy();
        // Walks the content tree after the receiver is gone, detaching drawable callbacks and
        // child views so the destroyed views stop holding references through their drawables.
        unbindDrawables(findViewById(android.R.id.content));
        System.gc();
    }

    @Override
    public void onResume() {
        // Example: leaving before the feature response arrives makes onPause cancel the call and
        // onFailure return silently; on return this sees adp null and a cancelled call, so the
        // list is fetched again. If the list is already shown, only the handler's runnable is
        // re-posted.
        if (adp != null) {
            if (handler != null)
                handler.post(runnable);
        } else if (getFinanceFeatures != null && getFinanceFeatures.isCanceled()) {
            populateRecyclerView();
        }

        if (!pref.getBoolean("LangSet", false)) {
            // A language change recorded in the application object closes this screen on return;
            // finish does not end this method, so the receiver below may still be registered.
            if (((MotorCityArabiaGlobal) getApplicationContext()).isLangChange()){
                finish();
            }

            // Registered once, on the first resume while LangSet is false. A system locale change
            // then closes the screen through myReceiver.
            if (!receiverRegistered) {
                IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
                registerReceiver(myReceiver, filter);
                receiverRegistered = true;
            }
        }

        Log.d("FinanceCalculator", "resume");
        super.onResume();
    }

    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView subclasses are neither recursed into nor cleared because their
        // removeAllViews throws UnsupportedOperationException; their own background is still
        // detached above.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            // Children are visited before removeAllViews, since removing first would leave
            // getChildCount at zero.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Locale.getDefault().getCountry();
            // Any ACTION_LOCALE_CHANGED broadcast closes the screen; the intent's contents are not
            // read.
            finish();
        }
    };

    private void showLoginRequiredDialog(String msg) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(FinanceCalculatorStandAloneActivity.this);
        // Not cancelable, so only Cancel or Login closes it; Login opens LoginActivity with
        // request code LOGIN and "new" under ACTIVITY.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(msg);
        String btnText = getString(R.string.login);

        alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setPositiveButton(btnText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(FinanceCalculatorStandAloneActivity.this, LoginActivity.class);
                        intent.putExtra("ACTIVITY", "new");
                        startActivityForResult(intent, LOGIN);
                    }
                });
        final AlertDialog dialog = alertDialog.create();
        // Button colours are set in onShow because getButton returns null until the dialog is
        // shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(FinanceCalculatorStandAloneActivity.this, R.color.PrimaryBlue));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(FinanceCalculatorStandAloneActivity.this, R.color.colorAccent));
            }
        });
        dialog.show();
    }

    private void gotoActivity(int code) {
        Intent intent = null;
        // A code matching none of the three leaves intent null, so nothing starts.
        if (code == LOAN_APPLY)
            intent = new Intent(this, FinanceRequestActivity.class);
        else if (code == CALC_LOAN)
            intent = new Intent(this, CalculateLoan.class);
        else if (code == CALC_AFFORD)
            intent = new Intent(this, CalculateAffordability.class);

        if (intent != null)
            startActivityForResult(intent, code);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Cancelling here keeps a response from reaching the list while paused; onResume issues
        // the request again if no adapter was set.
        if (getFinanceFeatures.isExecuted() && !getFinanceFeatures.isCanceled()) {
            getFinanceFeatures.cancel();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Same cancel as onPause behind a null check; afterwards any pending handler runnable is
        // removed so it cannot run while stopped.
        if (getFinanceFeatures != null) {
            if (getFinanceFeatures.isExecuted() && !getFinanceFeatures.isCanceled()) {
                getFinanceFeatures.cancel();
            }
        }
        super.onStop();
        if (handler != null)
            handler.removeCallbacks(runnable);
    }
}
