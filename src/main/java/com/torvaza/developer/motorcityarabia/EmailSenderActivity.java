/*
 * Collects a visitor's name, email, phone, city and free-text query and posts them to the backend
 * in one of two modes, chosen by the SECTION_ID extra. When the value is 0 or less it sends a
 * dealer contact request; when it is above 0 it sends a verification or warranty application. On
 * creation it prefills the form from the logged-in user stored in preferences, reads the ids from
 * the launching intent, and fetches the city list while the form sits hidden behind a progress
 * bar. The enquiry button validates the fields and enqueues the Retrofit call for the active mode,
 * and the outcome goes back to the caller through setResult with a "result" extra holding
 * resultOk. The calls are cancelled across onStop and onDestroy, and a locale-change receiver
 * registered in onResume closes the screen.
 */
package com.torvaza.developer.motorcityarabia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.gson.Gson;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.Models.User;
import com.torvaza.developer.motorcityarabia.ResponseModels.CityResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.SpinnerResponseModel;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;
import com.torvaza.developer.motorcityarabia.Utility.ViewDialog;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class EmailSenderActivity extends LocalizationActivity {
    /**
     * ButterKnife.bind in init fills these views, and they stay null until then, so nothing may
     * touch them before setContentView and bind have run.
     */
    @BindView(R.id.enq_btn)
    Button enquiryBtn;
    @BindView(R.id.alpha_wrapper)
    LinearLayout alphaWrapper;
    @BindView(R.id.avi)
    AVLoadingIndicatorView avi;
    @BindView(R.id.footer)
    RelativeLayout footer;
    @BindView(R.id.app_bar)
    Toolbar toolbar;
    @BindView(R.id.email_field)
    EditText emailField;
    @BindView(R.id.name_field)
    EditText nameField;
    @BindView(R.id.city_spinner)
    Spinner citySpinner;
    @BindView(R.id.city_bar)
    View cityBar;
    @BindView(R.id.tele_field)
    EditText phoneField;
    @BindView(R.id.query_field)
    EditText queryField;
    @BindView(R.id.progress)
    ProgressBar pb;

    @BindView(R.id.scrollView)
    ScrollView sv;

    @BindView(R.id.coordinate_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.enq_wrap)
    LinearLayout enqWrap;


    Call<CityResponse> call;

    private long backPressedTime = 0;
    final ViewDialog alert = new ViewDialog();
    Snackbar snackbar;
    /**
     * city starts from the stored user's getCityName(). populateSpinners compares it with spinner
     * item ids, and on send it is replaced by the selected item's id. type and section are fixed
     * values sent with every dealer contact.
     */
    String emailAdd, email, name, city = "", query = "", phone, fulName, type = "enquiry", section = "new";
    boolean loginStatus;
    /**
     * These ids default to 0 and are replaced from intent extras in init. A section_id above 0
     * selects the verification/warranty flow; anything else selects dealer contact.
     */
    int uid = 0, p_id = 0, b_id = 0, m_id = 0, section_id = 0, d_id = 0;
    SharedPreferences pref;
    Call<GeneralResponse> contactDealer, applyVerificationValidation;


    Call<SpinnerResponseModel> getCities;
    /**
     * Lets onResume register the locale receiver once, and lets onDestroy unregister it only after
     * it was registered.
     */
    private boolean receiverRegistered = false;

    ArrayAdapter<SpinnerModel> cityAdp;
    List<SpinnerModel> locationList = new ArrayList<>();
    /**
     * resultOk is a numeric string that the back handlers parse. It becomes "1" only after a
     * successful verification request and is returned as the "result" extra.
     */
    String lang = "en", resultOk = "0";
    String type_sub = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();

    }

    /**
     * The order matters here: setContentView and ButterKnife.bind must come before any view
     * access. The prefill also runs before populateSpinners, so city is set by the time the list
     * arrives.
     */
    private void init() {
        setContentView(R.layout.activity_email_sender);
        ButterKnife.bind(this);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        loginStatus = pref.getBoolean("LoginStatus", false);
        if (loginStatus) {
            Gson gson = new Gson();
            String temp = pref.getString("LogedInUser", "");
            // An empty stored user JSON skips the prefill entirely, and uid then stays 0.
            if (!temp.trim().equals("")) {

                User logedInUser = gson.fromJson(temp, User.class);
                // getUserId returns a string, and Integer.parseInt throws NumberFormatException if
                // it is not numeric.
                uid = Integer.parseInt(logedInUser.getUserId());
                fulName = logedInUser.getUserFname() + " " + logedInUser.getLastName();
                emailAdd = logedInUser.getUserEmail();
                emailField.setText(emailAdd);
                nameField.setText(fulName);
                phoneField.setText(logedInUser.getPhoneNumber());
                city = logedInUser.getCityName();


                if (logedInUser.getPhoneNumber() != null && !logedInUser.getPhoneNumber().equals("")) {
                    phoneField.setText(logedInUser.getPhoneNumber());
                }
            }

        }
        // Ids arrive as string extras and are parsed to int, with "0" used when a key is absent.
        // Callers must start this screen with an extras bundle, because getExtras() is
        // dereferenced directly.
        b_id = Integer.parseInt(getIntent().getExtras().getString("B_ID", "0"));
        m_id = Integer.parseInt(getIntent().getExtras().getString("M_ID", "0"));
        p_id = Integer.parseInt(getIntent().getExtras().getString("CAR_ID", "0"));
        d_id = Integer.parseInt(getIntent().getExtras().getString("DEALER_ID", "0"));
        section_id = Integer.parseInt(getIntent().getExtras().getString("SECTION_ID", "0"));
        type_sub = getIntent().getExtras().getString("TYPE_SUB", "");
        hideKeyboard();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // With a section id, the enquiry button is shown and the enquiry wrapper and footer are
        // hidden. Section 1 uses verify_head as the title and 2 uses waranty_head; any other
        // positive value keeps the default title.
        if (section_id > 0) {
            enquiryBtn.setVisibility(View.VISIBLE);
            enqWrap.setVisibility(View.GONE);
            footer.setVisibility(View.GONE);
            if (section_id == 1) {
                getSupportActionBar().setTitle(getString(R.string.verify_head));
            } else if (section_id == 2) {
                getSupportActionBar().setTitle(getString(R.string.waranty_head));
            }
        } else {
            getSupportActionBar().setTitle(getString(R.string.contact_dealer));
        }


        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The city spinner and its bar stay hidden until populateSpinners gets a 200 response.
        citySpinner.setVisibility(View.GONE);
        cityBar.setVisibility(View.GONE);
        lang = ((MotorCityArabiaGlobal) getApplicationContext()).getLang();
        // The layout direction follows the app's language: RTL for "ar", LTR otherwise.
        // setLayoutDirection exists only from API 17.
        if (lang.equals("ar")) {
            if (Build.VERSION.SDK_INT >= 17) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            }
        } else {
            if (Build.VERSION.SDK_INT >= 17) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            }

        }
        populateSpinners();

    }

    @OnClick(R.id.enq_btn)
    public void enqBtn() {
        sendEmailToDealer();

    }

    /**
     * Validation stops at the first failing field, in the order email, name, phone, and marks that
     * field with setError. Nothing is sent while any of them fails.
     */
    private void sendEmailToDealer() {
        hideKeyboard();
        if (!isNetworkConnected()) {
            Toast.makeText(EmailSenderActivity.this, getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();

            return;
        }
        email = emailField.getText().toString().trim();
        name = nameField.getText().toString().trim();
        phone = phoneField.getText().toString().trim();
        // The selected item replaces the prefilled city only once the list has loaded. Otherwise
        // city keeps the user's stored value or "".
        if (citySpinner != null && citySpinner.getSelectedItem() != null)
            city = ((SpinnerModel) citySpinner.getSelectedItem()).getId();
        query = queryField.getText().toString().trim();

        if (email.equals("") || !isValidEmail(email)) {
            emailField.setError(getString(R.string.error_email));
            return;
        }
        if (name.equals("")) {
            nameField.setError(getString(R.string.error_name));
            return;
        }

        if (phone.equals("")) {
            phoneField.setError(getString(R.string.error_phone));
            return;
        }
        if (section_id < 1) {
            query.equals("");
        }


        // A non-cached client is built for each send. Each mode keeps its Call in a field so the
        // lifecycle methods can cancel it.
        ApiInterface ai = ApiClient.getClientNonCached().create(ApiInterface.class);
        if (section_id < 1) {
            startAnim();
            // Arguments are positional, so their order must match ApiInterface.contactDealer.
            contactDealer = ai.contactDealer(p_id, d_id, uid, m_id, b_id, name, email, city, phone, type, section, query, type_sub, lang);
            contactDealer.enqueue(new retrofit2.Callback<GeneralResponse>() {
                @Override
                public void onResponse(Call<GeneralResponse> call, retrofit2.Response<GeneralResponse> response) {
                    endAnim();
                    // Success needs both HTTP 200 and status_code 1. The dialog then returns
                    // RESULT_OK with resultOk, which stays "0" in this mode.
                    if (response.code() == 200) {
                        if (response.body().getStatus_code() == 1) {
                            showPostDialog(getString(R.string.email_msg_success));

                        } else {
                            Toast.makeText(EmailSenderActivity.this, getString(R.string.general_error_retry), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(EmailSenderActivity.this, getString(R.string.general_error_retry), Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onFailure(Call<GeneralResponse> call, Throwable t) {
                    endAnim();
                    // endAnim runs before the cancellation check, so the overlay is cleared even
                    // when the call was cancelled.
                    if (call.isCanceled()) return;
                    if (t instanceof SocketTimeoutException) {
                        ToastClass.getInstance().showInternetError(EmailSenderActivity.this);
                    } else {
                        Toast.makeText(EmailSenderActivity.this, getString(R.string.general_error_retry), Toast.LENGTH_LONG).show();

                    }

                }
            });
        } else {
            startAnim();
            // section_id is sent as a string, and this request carries no dealer, model or brand
            // id.
            applyVerificationValidation = ai.applyVerificationValidation(p_id, uid, name, email, city, phone, String.valueOf(section_id), query, lang);
            applyVerificationValidation.enqueue(new retrofit2.Callback<GeneralResponse>() {
                @Override
                public void onResponse(Call<GeneralResponse> call, retrofit2.Response<GeneralResponse> response) {
                    endAnim();
                    if (response.code() == 200) {
                        // Status 1 means success, -2 shows the general_request_already message,
                        // and any other value asks the user to retry.
                        int status = response.body().getStatus_code();
                        if (status == 1) {
                            showPostDialog(getString(R.string.general_request_ok));
                            // This is set after the dialog is shown but before its OK button can
                            // be pressed, so the dialog and back navigation both return "1".
                            resultOk = "1";
                        } else if (status == -2) {
                            Toast.makeText(EmailSenderActivity.this, getString(R.string.general_request_already), Toast.LENGTH_LONG).show();
                        } else
                            Toast.makeText(EmailSenderActivity.this, getString(R.string.general_error_retry), Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(EmailSenderActivity.this, getString(R.string.general_error_retry), Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onFailure(Call<GeneralResponse> call, Throwable t) {
                    // Here a cancelled call returns before endAnim runs.
                    if (call.isCanceled()) return;
                    endAnim();
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(EmailSenderActivity.this, getString(R.string.intrnet_error), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(EmailSenderActivity.this, getString(R.string.general_error_retry), Toast.LENGTH_LONG).show();
                    }

                }
            });
        }


    }

    /**
     * Returns true only if Wi-Fi or mobile data is connected or connecting; any other transport
     * counts as offline here.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);


        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfos = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (wifiInfo != null && wifiInfo.isConnectedOrConnecting()) {

            return true;
        } else if (mobileInfos != null && mobileInfos.isConnectedOrConnecting()) {

            return true;
        } else {

            return false;
        }
    }

    /**
     * Hides the form behind the progress bar while cities load. On a 200 response it fills the
     * spinner and selects the entry whose id equals city, or index 0 when city is empty or null.
     * Any other response code hides the progress bar but leaves the spinner hidden.
     */
    private void populateSpinners() {
        showProgress();

        ApiInterface ai = ApiClient.getClientNonCached().create(ApiInterface.class);

        getCities = ai.getUserCities("1", lang);

        getCities.enqueue(new retrofit2.Callback<SpinnerResponseModel>() {
            @Override
            public void onResponse(Call<SpinnerResponseModel> call, retrofit2.Response<SpinnerResponseModel> response) {
                hideProgress();
                if (response.code() == 200) {
                    locationList = response.body().getResult();
                    cityAdp = new ArrayAdapter<SpinnerModel>(EmailSenderActivity.this, R.layout.spinner_item, locationList);
                    citySpinner.setAdapter(cityAdp);
                    int ln = locationList.size();
                    if (city != null) {
                        if (!city.equals("")) {
                            // The loop keeps scanning after a match, so with duplicate ids the
                            // last match wins. With no match, the spinner keeps its first item.
                            for (int i = 0; i < ln; i++) {
                                if (locationList.get(i).getId().equals(city)) {
                                    citySpinner.setSelection(i);

                                }
                            }
                        } else {
                            citySpinner.setSelection(0);
                        }
                    } else {
                        citySpinner.setSelection(0);
                    }
                    citySpinner.setVisibility(View.VISIBLE);
                    cityBar.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
                if (call.isCanceled()) return;
                hideProgress();
                ToastClass.getInstance().showInternetError(EmailSenderActivity.this);

            }
        });


    }

    /**
     * Up navigation mirrors onBackPressed, except that in dealer mode it calls finish directly.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (section_id > 0) {
                    // resultOk is only ever "0" or "1", so this parse cannot fail.
                    if (Integer.parseInt(resultOk) > 0) {

                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("result", resultOk);
                        setResult(RESULT_OK, returnIntent);

                        finish();
                    } else {
                        setResult(RESULT_CANCELED, new Intent());
                        finish();
                    }
                } else {
                    finish();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Null or empty input is rejected before matching, and the whole string must match
     * Patterns.EMAIL_ADDRESS.
     */
    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Shows a long red snackbar with white text on coordinatorLayout.
     */
    private void showErrorSnackBar(String message) {
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.RED);
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Unlike showErrorSnackBar, it stores the snackbar in the field and styles the action button
     * as red text on white.
     */
    private void showInternetErrorSnackBar(String m) {
        snackbar = Snackbar
                .make(coordinatorLayout, m, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.RED);
        Button button = (Button) sbView.findViewById(R.id.snackbar_action);
        button.setBackgroundColor(Color.WHITE);
        button.setTextColor(Color.RED);
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Acts only when an input method is accepting text and some view has focus, since the window
     * token comes from the focused view.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText() && getCurrentFocus() != null) { // verify if the soft keyboard is open
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The receiver is unregistered only when onResume has registered it.
     * IllegalArgumentException covers the case where it is not currently registered.
     */
    @Override
    protected void onDestroy() {
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                unregisterReceiver(myReceiver);
            } catch (IllegalArgumentException e) {
                Log.d("FinanceCalculator", "RECIEVER UNREGISTER ERROR");
            }
        }
        // This cancels the verification and city calls; contactDealer is cancelled in onStop
        // instead.
        if (applyVerificationValidation != null && !applyVerificationValidation.isCanceled()) {
            applyVerificationValidation.cancel();
        }
        if (getCities != null && !getCities.isCanceled()) {
            getCities.cancel();
        }
        Log.d("FinanceCalculator", "Stopped");
        super.onDestroy();
        // Runs after super.onDestroy and walks the whole content tree from the root.
        unbindDrawables(findViewById(android.R.id.content));
        System.gc();
    }


    @Override
    public void onResume() {
        // Runs only while the LangSet preference is false. The screen closes if the app reports a
        // language change, and because finish() returns normally, the receiver is still registered
        // right after.
        if (!pref.getBoolean("LangSet", false)) {
            if (((MotorCityArabiaGlobal) getApplicationContext()).isLangChange())
                finish();

            // Register for the particular broadcast based on ACTION string, once only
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
     * Closes the screen on any ACTION_LOCALE_CHANGED broadcast.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String labelLang = Locale.getDefault().getCountry();
            finish();
        }
    };

    /**
     * Works depth-first: it clears each background's drawable callback and recurses into the
     * children of each ViewGroup, then empties it. AdapterViews are skipped because they throw on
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
     * In section mode the result is set explicitly: RESULT_OK with resultOk after a successful
     * verification, otherwise RESULT_CANCELED with an empty intent. Dealer mode uses the default
     * back behaviour.
     */
    @Override
    public void onBackPressed() {
        if (section_id > 0) {
            if (Integer.parseInt(resultOk) > 0) {

                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", resultOk);
                setResult(RESULT_OK, returnIntent);

                finish();
            } else {
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }
        } else {
            super.onBackPressed();

        }
    }

    @Override
    protected void onStop() {
        // Only calls that have been executed and not yet cancelled are cancelled here. Cancelling
        // triggers onFailure, where the isCanceled check suppresses the error toast.
        if (call != null && call.isExecuted() && !call.isCanceled()) {
            call.cancel();
        }
        if (contactDealer != null && contactDealer.isExecuted() && !contactDealer.isCanceled()) {
            contactDealer.cancel();
        }
        super.onStop();
    }

    /**
     * showProgress and hideProgress swap the progress bar and the scroll view, so the form is
     * hidden while cities load.
     */
    private void showProgress() {
        pb.setVisibility(View.VISIBLE);
        sv.setVisibility(View.GONE);
    }

    private void hideProgress() {
        pb.setVisibility(View.GONE);
        sv.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog cannot be cancelled, so its OK button is the only way out. That button returns
     * RESULT_OK with the current resultOk before finishing, which means dealer contacts report
     * "0".
     */
    private void showPostDialog(String s) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setCancelable(false);
        builder1.setMessage(s);
        builder1.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", resultOk);
                setResult(RESULT_OK, returnIntent);

                finish();

            }
        });


        final AlertDialog dialog = builder1.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface shownDialog) {
                // The button exists only once the dialog is shown, so its colour is set in the
                // show listener.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(EmailSenderActivity.this, R.color.PrimaryBlue));

            }
        });
        dialog.show();


    }

    /**
     * startAnim and endAnim show and hide the overlay and loading indicator around each submit
     * request.
     */
    private void startAnim() {
        alphaWrapper.setVisibility(View.VISIBLE);
        avi.setVisibility(View.VISIBLE);

    }

    private void endAnim() {
        alphaWrapper.setVisibility(View.GONE);
        avi.setVisibility(View.GONE);
    }
}
