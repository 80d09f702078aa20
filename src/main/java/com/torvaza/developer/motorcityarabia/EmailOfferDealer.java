/*
 * Shows a form that emails a dealer an enquiry about one offer, using the offer, dealer and
 * company ids and an offer type passed in the launching Intent. onCreate binds the views through
 * ButterKnife, picks right-to-left or left-to-right layout from the app language, prefills name
 * and email from a saved logged-in user and wires the submit button to makeCall. makeCall checks
 * connectivity and the three fields, then sends one Retrofit request whose outcome is reported by
 * toast while a progress bar is shown. onStop cancels the pending request, a locale-change
 * receiver registered in onResume finishes the activity, and onDestroy unregisters it and detaches
 * the view tree.
 */
package com.torvaza.developer.motorcityarabia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.gson.Gson;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.User;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;
import com.torvaza.developer.motorcityarabia.Utility.ViewDialog;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmailOfferDealer extends LocalizationActivity {

    Button enqBtn;
    EditText emailField;
    EditText nameField;
    EditText phoneField;
    ProgressBar pb;
    SharedPreferences pref;
    Toolbar toolbar;
    String email;
    String emailAdd;
    String name;
    String fulName;
    String phone;
    private long backPressedTime = 0;
    /**
     * Tracks whether myReceiver is currently registered, so onResume registers it at most once and
     * onDestroy unregisters it only in that case.
     */
    private boolean receiverRegistered = false;
    /**
     * Offer type from the OFFER_TYPE extra, sent to the API as a string; 0 when the extra is
     * absent.
     */
    int type = 0;
    /**
     * Set from the saved user only when logged in; otherwise it stays 0.
     */
    int uid = 0;
    int dealer_id = 0;
    int company_id = 0;
    int offer_id = 0;
    /**
     * Replaced in onCreate by the app-wide language; only "ar" selects right-to-left layout.
     */
    String lang = "en";
    boolean loginStatus;
    MotorCityArabiaGlobal mcaGlobal;
    final ViewDialog alert = new ViewDialog();
    Snackbar snackbar;
    /**
     * Kept in a field so onStop can cancel a request still in flight; null until the first submit
     * that passes validation.
     */
    Call<GeneralResponse> contactOfferEmail;
    CoordinatorLayout coordinatorLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_finance_dealer);
        // Must run right after setContentView: it fills toolbar, emailField and the other bound
        // fields that the code below dereferences.
        ButterKnife.bind(this);

        mcaGlobal = ((MotorCityArabiaGlobal) getApplicationContext());
        lang = mcaGlobal.getLang();
        // Any language other than "ar" falls to left-to-right; layout direction exists only from
        // API 17 (JELLY_BEAN_MR1), so older devices keep their default.
        if(lang.equals("ar")){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        loginStatus = pref.getBoolean("LoginStatus", false);
        // Prefill happens only when LoginStatus is true and LogedInUser holds non-blank JSON;
        // otherwise the form starts empty and uid stays 0.
        if (loginStatus) {
            Gson gson = new Gson();
            String json = pref.getString("LogedInUser", "");
            if (!(json.trim().equals(""))) {
                User user = gson.fromJson(json, User.class);
                // The user id is stored as a string, so a non-numeric value makes parseInt throw
                // NumberFormatException and onCreate fails.
                uid = Integer.parseInt(user.getUserId());
                // Joins first and last name with one space, e.g. "A" and "B" give "A B".
                fulName = user.getUserFname() + " " + user.getLastName();
                emailAdd = user.getUserEmail();
                emailField.setText(emailAdd);
                nameField.setText(fulName);
            }
        }

        hideKeyboard();
        toolbar.setTitle(getString(R.string.contact_dealer));
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called; the up
        // arrow it enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The three ids arrive as string extras, so "42" becomes 42; a missing extra gives
        // parseInt(null), which throws NumberFormatException.
        offer_id = Integer.parseInt(getIntent().getExtras().getString("OFFER_ID"));
        dealer_id = Integer.parseInt(getIntent().getExtras().getString("DEALER_ID"));
        company_id = Integer.parseInt(getIntent().getExtras().getString("COMPANY_ID"));
        // Unlike the ids, OFFER_TYPE is read as an int and defaults to 0.
        type = getIntent().getExtras().getInt("OFFER_TYPE",0);
        enqBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeCall();
            }
        });
    }
    /**
     * Runs on each submit tap. Checks stop at the first failure, so only one problem is reported
     * per tap: no network gives a toast, then email, name and phone are checked in that order and
     * the failing field shows an inline error.
     */
    private void makeCall(){
        hideKeyboard();
        if(!(isNetworkConnected())){
            Toast.makeText(EmailOfferDealer.this,getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
            return;
        }
        email = emailField.getText().toString().trim();
        name = nameField.getText().toString().trim();
        phone = phoneField.getText().toString().trim();
        if(email.equals("") || !(isValidEmail(email))){
            emailField.setError(getString(R.string.error_email));
            return;
        }
        if(name.equals("")){
            nameField.setError(getString(R.string.error_name));
            return;
        }
        // Phone only needs to be non-empty; no format is checked.
        if(phone.equals("")){
            phoneField.setError(getString(R.string.error_phone));
            return;
        }
        // A new call is built on each submit and overwrites contactOfferEmail, so onStop can
        // cancel only the latest one; type is sent in decimal form, e.g. 2 as "2".
        contactOfferEmail = ApiClient.getClientNonCached().create(ApiInterface.class).contactOfferEmail(offer_id,name,email,phone,Integer.toString(type),dealer_id,company_id);
        // The bar is shown before enqueue and hidden in both callbacks, so every outcome removes
        // it.
        showProgress();
        contactOfferEmail.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                hideProgress();
                // Success needs both HTTP 200 and status_code 1 in the body; any other HTTP or
                // body code gives the same retry message.
                if (response.code() == 200) {
                    if (response.body().getStatus_code() == 1) {
                        Toast.makeText(EmailOfferDealer.this, getString(R.string.email_msg_success), Toast.LENGTH_LONG).show();

                    }
                    else{
                        Toast.makeText(EmailOfferDealer.this,getString(R.string.general_error_retry), Toast.LENGTH_LONG).show();
                    }
                }
                else{
                    Toast.makeText(EmailOfferDealer.this,getString(R.string.general_error_retry), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                hideProgress();
                Toast.makeText(EmailOfferDealer.this,getString(R.string.intrnet_error), Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Closes the activity when the toolbar's up arrow is pressed; other items get the default
     * handling.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns false for null or empty input; otherwise the whole sequence must match Android's
     * EMAIL_ADDRESS pattern, not just a part of it.
     */
    public final static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Shows message in a red Snackbar with white text, anchored to the bound coordinatorLayout;
     * the Snackbar is kept in a local, so the snackbar field is left unchanged.
     */
    private void showErrorSnackBar(String message){
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, message, Snackbar.LENGTH_LONG);

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.RED);

        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Like showErrorSnackBar, but stores the Snackbar in the snackbar field and also colours the
     * action button white with red text.
     */
    private void showInternetErrorSnackBar(String message){
        snackbar = Snackbar
                .make(coordinatorLayout, message, Snackbar.LENGTH_LONG);

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.RED);
        Button actionButton = (Button) sbView.findViewById(android.support.design.R.id.snackbar_action);
        actionButton.setBackgroundColor(Color.WHITE);
        actionButton.setTextColor(Color.RED);
        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Hides the soft keyboard only while an input method is accepting text; with no focused view
     * the decor view supplies the window token that the hide call needs. HIDE_NOT_ALWAYS leaves a
     * keyboard that was shown with SHOW_FORCED on screen.
     */
    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focused = getCurrentFocus();
        if(imm.isAcceptingText())
            imm.hideSoftInputFromWindow((focused != null ? focused : getWindow().getDecorView()).getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * A network that is still connecting counts as connected; Wi-Fi is checked before mobile, and
     * any other network type gives false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Devices without a given radio report null for that network type
        if (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting()) {
            return true;
        } else if (mobileNetwork != null && mobileNetwork.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Registered in onResume for ACTION_LOCALE_CHANGED; on a system locale change it closes the
     * activity.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final Locale appLoc = Locale.getDefault();
            final String LangCode = appLoc.getCountry();
            EmailOfferDealer.this.finish();
        }
    };

    @Override
    protected void onDestroy()  {
        // The receiver is unregistered only when onResume has registered it. The catch covers a
        // receiver that was never registered.
        if(receiverRegistered)
        {
            // The flag is cleared before unregistering, so a failed unregister is not tried again.
            receiverRegistered = false;
            try{
                unregisterReceiver(myReceiver);
            }
            catch(IllegalArgumentException e){
                Log.d("FinanceCalculator", "RECIEVER UNREGISTER ERROR");
            }
        }

        Log.d("FinanceCalculator", "Stopped");

        // unbindDrawables runs after super.onDestroy on the content root, so the whole form's view
        // tree is detached.
        super.onDestroy();
        unbindDrawables(findViewById(android.R.id.content));
        System.gc();
    }

    @Override
    public void onResume() {
        // Only while LangSet is false: an app-level language change finishes the activity, and the
        // locale receiver is registered once. finish() does not return early, so registration
        // still happens and is undone in onDestroy.
        if(!(pref.getBoolean("LangSet",false)))
        {
            MotorCityArabiaGlobal appState = ((MotorCityArabiaGlobal) getApplicationContext());
            if(appState.isLangChange())
            {
                finish();
            }
            if(!receiverRegistered)
            {
                IntentFilter intentFilter  = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
                registerReceiver(myReceiver, intentFilter);
                receiverRegistered = true;
            }
        }
        Log.d("FinanceCalculator", "resume");
        super.onResume();
    }

    /**
     * Walks the tree depth first, clearing each background drawable's callback and then removing
     * the children of every ViewGroup. AdapterView is skipped because its removeAllViews throws
     * UnsupportedOperationException.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView<?>)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop(){
        // Cancels only a call that was enqueued and not yet cancelled; the null check covers
        // leaving before any submit.
        if (contactOfferEmail != null && contactOfferEmail.isExecuted() && !contactOfferEmail.isCanceled()) {
            contactOfferEmail.cancel();
        }
        super.onStop();
    }

    private void showProgress(){
        pb.setVisibility(View.VISIBLE);

    }
    /**
     * GONE also removes the bar from layout, unlike INVISIBLE.
     */
    private void hideProgress(){
        pb.setVisibility(View.GONE);

    }
}
