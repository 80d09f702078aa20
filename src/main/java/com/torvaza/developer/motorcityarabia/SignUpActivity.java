/*
 * Runs the account registration screen for an app that switches between English and Arabic. On
 * creation it links the policy text for the current language, sets the layout direction and loads
 * a city list in the background; the city spinner is revealed only after a 200 response. Tapping
 * the phone field opens a verification screen, and the number it returns is written back into the
 * field. The register button checks the fields in a fixed order, stopping at the first error, then
 * posts the form; on an OK status it shows a dialog and moves to login five seconds later. onStop
 * and onDestroy remove that pending navigation, and onDestroy also cancels the registration
 * request.
 */
package com.torvaza.developer.motorcityarabia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.CityResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.SpinnerResponseModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.UserResponse;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;
import com.torvaza.developer.motorcityarabia.Utility.ViewDialog;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends LocalizationActivity {
    private static final String OK_STATUS = "OK";
    /**
     * Form values copied from the views in regBtnClicked and passed to the registration request;
     * only whatsapp has an initial value here, and lang is set in onCreate from the application
     * object.
     */
    String email, password, cPassword, fname, lname, phone, accept, newsletter, gender, usertype, lang, whatsapp = "";
    ArrayAdapter<SpinnerModel> cityAdp;
    /**
     * Replaced by the list from the city response; the adapter is built over that list.
     */
    List<SpinnerModel> locationList = new ArrayList<>();
    /**
     * Boxed Booleans that are unboxed when tested, so they must be assigned before use, as
     * regBtnClicked does.
     */
    Boolean acceptSatus, newsletterStatus;
    String city = "";
    @BindView(R.id.alpha_wrapper)
    LinearLayout alphaWrapper;
    @BindView(R.id.avi)
    AVLoadingIndicatorView avi;
    @BindView(R.id.app_bar)
    Toolbar toolbar;
    @BindView(R.id.email_field)
    EditText emailField;
    @BindView(R.id.password_field)
    EditText passwordField;
    @BindView(R.id.c_password_field)
    EditText cPasswordField;
    @BindView(R.id.fname_field)
    EditText fnameField;
    @BindView(R.id.lname_field)
    EditText lnameField;
    @BindView(R.id.city_spinner)
    Spinner citySpinner;
    @BindView(R.id.tele_field)
    EditText phoneField;
    @BindView(R.id.policy_check)
    CheckBox acceptField;
    @BindView(R.id.newsletter_check)
    CheckBox newsletetrField;
    @BindView(R.id.reg_btn)
    Button regBtn;
    @BindView(R.id.coordinate_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.policy_string)
    TextView policyStringTv;

    @BindView(R.id.whatsapp_check)
    CheckBox whatsapp_check;
    /**
     * Sent as "1" when the show-mobile box is checked and as an empty string otherwise.
     */
    String show_mobile = "";
    @BindView(R.id.show_mobile_check)
    CheckBox show_mobile_check;

    SharedPreferences pref;
    int counter = 0;
    private long backPressedTime = 0;
    /**
     * Registered once in onResume while the "LangSet" preference is false. A system locale change
     * closes this screen.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String country = Locale.getDefault().getCountry();

            finish();
        }
    };
    /**
     * Request code for the verification screen, matched in onActivityResult to recognise its
     * result.
     */
    private static final int PHONE_VERIFICATION = 2019;
    /**
     * Ensures the locale receiver is registered at most once and unregistered only if it was
     * registered.
     */
    private boolean receiverRegistered = false;
    /**
     * Kept in fields so onStop and onDestroy can remove the delayed navigation to login.
     */
    Handler handler;
    Runnable runnable;
    /**
     * Shared by the success branch, which shows the dialog, and the delayed runnable, which
     * dismisses it.
     */
    final ViewDialog alert = new ViewDialog();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);

        // Must be set here because onResume reads it, and onResume always runs after onCreate.
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // lang.equals is called on this value directly, so the application object must return a
        // non-null language here.
        lang = ((MotorCityArabiaGlobal) getApplicationContext()).getLang();
        if (lang.equals("en")) {
            // The greedy ".*" spans from the first "Terms" to the last "Conditions" on one line.
            // With no transform filter, Linkify builds each link by putting the given prefix
            // before the matched text.
            Pattern termsPattern = Pattern.compile("(?:Terms)(?:.*)(?:Conditions)");
            Linkify.addLinks(
                    policyStringTv,
                    termsPattern,
                    "https://www.carportal.example/page/1/terms-and-conditions/",
                    null,
                    null);
            Pattern privacyPattern = Pattern.compile("(?:Privacy)(?:.*)(?:Policy)");
            Linkify.addLinks(
                    policyStringTv,
                    privacyPattern,
                    "https://carportal.example/page/2/privacy-policy/",
                    null,
                    null);
        } else if (lang.equals("ar")) {
            // The Arabic branch links the same two addresses using Arabic words; any language
            // other than "en" or "ar" gets no links.
            Pattern termsPattern = Pattern.compile("(?:الشروط)(?:.*)(?:الأحكام)");
            Linkify.addLinks(
                    policyStringTv,
                    termsPattern,
                    "https://www.carportal.example/page/1/terms-and-conditions/",
                    null,
                    null);
            Pattern privacyPattern = Pattern.compile("(?:سياسة)(?:.*)(?:الخصوصية)");
            Linkify.addLinks(
                    policyStringTv,
                    privacyPattern,
                    "https://carportal.example/page/2/privacy-policy/",
                    null,
                    null);
        }
        toolbar.setTitle(getString(R.string.create_acount));
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was called just
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Stays hidden until the city callback shows it; while it has no adapter, getSelectedItem
        // returns null and registration stops with an error.
        citySpinner.setVisibility(View.GONE);
        cityBar.setVisibility(View.GONE);

        if (lang.equals("ar")) {

            // setLayoutDirection needs API 17, so older devices keep the default direction in both
            // branches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            }

        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            }

        }
        populateSpinners();

        // Opens phone verification on each tap of the field; the number comes back through
        // onActivityResult.
        phoneField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SignUpActivity.this, PhoneVerification.class);
                startActivityForResult(i,PHONE_VERIFICATION);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code is handled: a null intent or an empty extra clears the field, so
        // cancelling verification also wipes a number already entered.
        if (requestCode == PHONE_VERIFICATION) {
            String userPhone = data != null ? data.getStringExtra("USER_PHONE_VERIFIED") : null;

            if (userPhone != null && !userPhone.equals(""))
                phoneField.setText(userPhone);
            else
                phoneField.setText("");
        }
    }

    /**
     * Asks for cities with the fixed argument "1" and the current language. Only a 200 response
     * fills and shows the spinner; any other code or a failure leaves it hidden without a message.
     */
    private void populateSpinners() {


        ApiInterface anInterface = ApiClient.getClientNonCached().create(ApiInterface.class);
        getUserCities = anInterface.getUserCities("1", lang);
        getUserCities.enqueue(new Callback<SpinnerResponseModel>() {
            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                SpinnerResponseModel spinnerResponseModel = response.body();
                if (response.code() == 200) {
                    locationList = response.body().getResult();
                    // ArrayAdapter shows each SpinnerModel through its toString.
                    cityAdp = new ArrayAdapter<SpinnerModel>(SignUpActivity.this, R.layout.spinner_item, locationList);
                    citySpinner.setAdapter(cityAdp);
                    citySpinner.setVisibility(View.VISIBLE);
                    cityBar.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {

            }
        });

    }


    /**
     * The listener runs when focus is gained and when it is lost; the email check runs only on
     * loss.
     */
    @OnFocusChange(R.id.email_field)
    public void emailFieldFocusChanged(EditText emailField) {
        if (!emailField.hasFocus()) {
            boolean validEmail = isValidEmail(emailField.getText().toString().trim());
            if (!validEmail) {
                this.emailField.setError(getString(R.string.error_email));
            }
        }
    }

    @OnFocusChange(R.id.tele_field)
    public void phoneFieldFocusChanged(EditText phoneField) {
        if (!phoneField.hasFocus()) {
            // Checks only that the field is not blank; the format is not checked.
            boolean phoneEmpty = phoneField.getText().toString().trim().equals("");
            if (phoneEmpty) {
                phoneField.setError(getString(R.string.error_phone));
            }
        }
    }

    @OnFocusChange(R.id.fname_field)
    public void fnameFieldFocusChanged(EditText fnameField) {
        if (!fnameField.hasFocus()) {
            // Accepts one or more Latin letters, Arabic letters U+0621 to U+064A, spaces, commas,
            // periods, apostrophes or hyphens. For example "Anne-Marie" passes, while "John2" and
            // an empty field fail.
            boolean validFname = fnameField.getText().toString().trim().matches("^[a-zA-Z\\u0621-\\u064A ,.'-]+$");
            if (!validFname) {
                fnameField.setError(getString(R.string.error_fname));
            }
        }

    }

    @OnFocusChange(R.id.lname_field)
    public void lnameFieldFocusChanged(EditText lnameField) {
        if (!lnameField.hasFocus()) {
            // Same character rule as the first name.
            boolean validLname = lnameField.getText().toString().trim().matches("^[a-zA-Z\\u0621-\\u064A ,.'-]+$");
            if (!validLname) {
                lnameField.setError(getString(R.string.error_lname));
            }
        }

    }

    @OnClick({R.id.reg_btn})
    public void regBtnClicked() {
        // Clearing focus first means the focused field loses focus and runs its own blur check
        // before the values are read.
        removeFocusOnAllElements();
        email = emailField.getText().toString().trim();
        password = passwordField.getText().toString().trim();
        cPassword = cPasswordField.getText().toString().trim();
        fname = fnameField.getText().toString().trim();
        lname = lnameField.getText().toString().trim();
        phone = phoneField.getText().toString().trim();
        // Checks run in order and each failure returns at once, so one click flags at most one
        // field. Passwords are trimmed, so surrounding spaces are never sent.
        if (!isValidEmail(email)) {
            this.emailField.setError(getString(R.string.error_email));
            return;
        }
        if (password.equals("")) {
            this.passwordField.setError(getString(R.string.error_password));
            return;
        }
        if (cPassword.equals("")) {
            this.cPasswordField.setError(getString(R.string.error_password));
            return;
        }
        // On a mismatch both password fields are emptied, so the user must type both again.
        if (!cPassword.equals(password)) {
            passwordField.setText("");
            cPasswordField.setText("");
            this.passwordField.setError(getString(R.string.error_password));
            this.cPasswordField.setError(getString(R.string.error_password));
            Toast.makeText(this, getString(R.string.password_donot_match), Toast.LENGTH_LONG).show();
            return;
        }
        if (fname.equals("")) {
            fnameField.setError(getString(R.string.error_fname));
            return;
        }
        if (lname.equals("")) {
            lnameField.setError(getString(R.string.error_lname));
            return;
        }
        if (phone.equals("")) {
            phoneField.setError(getString(R.string.error_phone));
            return;
        }

        // Collect whatsapp_number value
        if (whatsapp_check.isChecked()) {
            whatsapp = phone;
        } else {
            whatsapp = "";
        }

        // Collect 'Show Mobile Number On Ad' checkbox
        if(show_mobile_check.isChecked()){
            show_mobile = "1"; // If checked value is 1 for the field
        } else {
            // Unchecked sends an empty string rather than "0", unlike the newsletter flag below.
            show_mobile = "";
        }

        // The user type and gender are fixed values sent with every registration.
        usertype = "3";
        // Null when the city list never loaded or was empty.
        SpinnerModel selectedCity = (SpinnerModel) citySpinner.getSelectedItem();
        if (selectedCity == null) {
            showErrorSnackBar(getString(R.string.unexp_error));
            return;
        }
        city = selectedCity.getId();
        newsletterStatus = newsletetrField.isChecked();
        gender = "-1";
        acceptSatus = acceptField.isChecked();
        // Without acceptance no request is sent; when accepted, accept becomes the string "true".
        if (acceptSatus == true) {
            accept = String.valueOf(acceptSatus);
            if (newsletterStatus) {
                newsletter = "1";
            } else {
                newsletter = "0";
            }
            // The overlay shown here is hidden in both callbacks, except for a cancelled call.
            startAnim();
            ApiInterface anInterface = ApiClient.getClientNonCached().create(ApiInterface.class);
            // Arguments are positional and must follow registerUser's parameter order, with the
            // show-mobile flag first.
            registerCall = anInterface.registerUser(show_mobile, email, password, fname, lname, phone, gender, accept, newsletter, city, usertype, lang, whatsapp);
            registerCall.enqueue(new Callback<UserResponse>() {
                @Override
                public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                    endAnim();
                    UserResponse userResponse = response.body();
                    // A null body, as from an empty or non-2xx response, shows the generic error.
                    if (userResponse == null) {
                        showErrorSnackBar(getString(R.string.unexp_error));
                        return;
                    }

                    String str = response.body().getStatus_message();
                    String resstr = response.body().getStatus_message();
                    response.body().getResult();
                    // Only the exact status "OK" counts as success; any other status shows the
                    // already-registered message.
                    if (str.equals(OK_STATUS)) {
                        alert.showDialog(SignUpActivity.this, getString(R.string.register_success));
                        handler = new Handler();
                        runnable=new Runnable() {
                            @Override
                            public void run() {
                                alert.dimissDialog();
                                Intent i=new Intent(SignUpActivity.this, LoginActivity.class);
                                startActivity(i);
                                finish();
                            }
                        };
                        // After 5000 ms the dialog is dismissed and login opens; onStop or
                        // onDestroy removes the runnable first if the screen goes away.
                        handler.postDelayed(runnable, 5000);
                    } else {
                        ToastClass.getInstance().showCustomMsg(SignUpActivity.this, getString(R.string.already_registered));
                    }
                }

                @Override
                public void onFailure(Call<UserResponse> call, Throwable t) {
                    // A call cancelled in onDestroy returns here without touching the views.
                    if (call.isCanceled()) {
                        return;
                    }
                    endAnim();
                    showErrorSnackBar(getString(R.string.unexp_error));
                }
            });

        } else {
            showErrorSnackBar(getString(R.string.policy_error));
        }
    }

    public static final boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void showErrorSnackBar(String message) {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);

        // Red background with white message text
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.RED);


        // snackbar_text is the support library's id for the message view inside the Snackbar
        // layout.
        TextView snackBarTextView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        snackBarTextView.setTextColor(Color.WHITE);

        snackbar.show();

    }

    Snackbar snackbar;
    @BindView(R.id.city_bar)
    View cityBar;

    private void showInternetErrorSnackBar(String error) {
        // Stored in a field, unlike the error snackbar, which is held only as a local variable.
        snackbar = Snackbar.make(coordinatorLayout, error, Snackbar.LENGTH_LONG);

        // Red background with white message text
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.RED);


        Button snckActionBtn = (Button) snackbarView.findViewById(R.id.snackbar_action);
        snckActionBtn.setBackgroundColor(Color.WHITE);
        snckActionBtn.setTextColor(Color.RED);
        TextView snackBarTextView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        snackBarTextView.setTextColor(Color.WHITE);
        snackbar.show();


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow just closes the screen, while the back button opens login first.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    Call<CityResponse> call;
    Call<SpinnerResponseModel> getFinanceCities;
    Call<SpinnerResponseModel> getUserCities;
    Call<UserResponse> registerCall;

    @Override
    protected void onStop() {
        if (call != null) {
            // Cancels only a call that has started and is not already cancelled.
            if (call.isExecuted() && !call.isCanceled()) {
                call.cancel();

            }
        }
        if (handler != null) {
            // Stopping drops the pending move to login, and it is not rescheduled when the screen
            // returns.
            handler.removeCallbacks(runnable);
            handler = null;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when onResume has registered the receiver. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, which is caught here.
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                unregisterReceiver(myReceiver);
            } catch (IllegalArgumentException e) {

                Log.d("FinanceCalculator","RECIEVER UNREGISTER ERROR");
            }
        }
        if (registerCall != null) {
            // Cancelling makes the callback's onFailure see isCanceled and return early.
            registerCall.cancel();
        }
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
        }
        Log.d("FinanceCalculator", "Stopped");
        super.onDestroy();
        // Runs after super.onDestroy on the content root, detaching drawables from the whole view
        // tree.
        unbindDrawables(findViewById(android.R.id.content));
        System.gc();
    }

    @Override
    public void onResume() {
        // The receiver is registered only while "LangSet" is false; even when isLangChange
        // finishes the screen, registration still happens and onDestroy removes it.
        if (!pref.getBoolean("LangSet", false)) {
            if (((MotorCityArabiaGlobal) getApplicationContext()).isLangChange())
                finish();
            if (!receiverRegistered) {
                IntentFilter i = new IntentFilter(
                        Intent.ACTION_LOCALE_CHANGED);

                registerReceiver(myReceiver, i);
                receiverRegistered = true;
            }
        }
        Log.d("FinanceCalculator", "resume");
        super.onResume();
    }

    /**
     * Detaches each background's callback, then recurses into children before removing them.
     * AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null)
            view.getBackground().setCallback(null);
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * Replaces the default back behaviour: opens login and closes this screen, so the two screens
     * do not stack.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(SignUpActivity.this, LoginActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Shows the overlay and loading indicator while registration is in progress.
     */
    private void startAnim() {
        alphaWrapper.setVisibility(View.VISIBLE);
        avi.setVisibility(View.VISIBLE);
    }

    private void endAnim() {
        alphaWrapper.setVisibility(View.GONE);
        avi.setVisibility(View.GONE);
    }

    private void removeFocusOnAllElements() {
        emailField.clearFocus();
        passwordField.clearFocus();
        cPasswordField.clearFocus();
        fnameField.clearFocus();
        lnameField.clearFocus();
        phoneField.clearFocus();
    }
}
