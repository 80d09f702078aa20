/*
 * Shows the signed-in user's profile, lets them edit it, and saves the changes to the server.
 * onCreate reads the stored user JSON from the default shared preferences and needs a UID extra.
 * It then calls getUSerInfo, which fills the form and afterwards calls popuplateSpinner to load
 * the cities and select the user's one. Tapping the phone field opens PhoneVerification for a
 * result, and onActivityResult sets mobile_verified. submitData sends that flag with the other
 * fields and, on success, rewrites the stored user. All four Retrofit calls are kept in fields so
 * that onStop can cancel them and onRestart can restart loads that had not finished.
 */
package com.torvaza.developer.motorcityarabia;

import android.app.DatePickerDialog;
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
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.SpinnerResponseModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.UserResponse;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Started with a "UID" string extra, which must be present, non-empty and not "0". An optional
 * "MISSING" extra holds a message shown in the error banner and on the phone field.
 */
public class ProfileManagementActivity extends LocalizationActivity {
    @BindView(R.id.avi)
    AVLoadingIndicatorView avi;
    @BindView(R.id.whatsapp_check)
    CheckBox whatsapp_check;
    @BindView(R.id.show_mobile_check)
    CheckBox show_mobile_check;
    @BindView(R.id.verified_icon_phone)
    ImageView verified_icon_phone;
    @BindView(R.id.citySpinner)
    Spinner citySpinner;
    @BindView(R.id.newsLetterCheck)
    CheckBox newsLetterCheck;
    @BindView(R.id.sroll)
    ScrollView sroll;
    @BindView(R.id.passBtn)
    Button passBtn;

    @BindView(R.id.error_wrapper)
    RelativeLayout error_wrapper;
    @BindView(R.id.error_message)
    TextView error_message;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.emailField)
    EditText emailField;
    @BindView(R.id.fnameField)
    EditText fnameField;
    @BindView(R.id.lnameField)
    EditText lnameField;
    @BindView(R.id.dobField)
    EditText dobField;
    @BindView(R.id.phoneField)
    EditText phoneField;

    /**
     * Set to zero and not read by the code here.
     */
    private long backPressedTime = 0;
    String lname = "", fname = "", dob = "", city = "", newsletter = "", phone = "";
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    /**
     * mobile_verified holds "1" or "0". It is seeded from the stored user, replaced by the
     * server's value, updated by phone verification, and sent with every update.
     */
    String lang = "en", mobile_verified = "0";
    /**
     * Stays null until cities load, and onRestart uses that to see whether the city load finished.
     */
    ArrayAdapter<SpinnerModel> cityAdp;
    List<SpinnerModel> locationList = new ArrayList<>();
    /**
     * Starts as an empty immutable list and is replaced by the server result. onRestart checks
     * isEmpty to tell whether the profile ever arrived.
     */
    List<User> userList = Collections.emptyList();
    User mUser;
    /**
     * uid is replaced by the "UID" extra, and errorMessage by the "MISSING" extra.
     */
    String uid = "0", errorMessage = "";
    @BindView(R.id.submitBtn)
    Button submitBtn;

    /**
     * whatsapp is sent as the phone number itself when the box is ticked, and as "" otherwise.
     */
    String whatsapp;
    AlertDialog dialog;
    /**
     * The two request codes separate adding a first phone number from changing one, because
     * onActivityResult treats a cancelled result differently for each.
     */
    private static final int PHONE_VERIFICATION = 2019;
    private static final int PHONE_VERIFICATION_UPDATE = 2020;
    /**
     * Guards registerReceiver and unregisterReceiver so each runs at most once per registration.
     */
    private boolean receiverRegistered = false;

    /**
     * Kept as fields rather than locals so onStop can cancel them and onRestart can check
     * isCanceled.
     */
    Call<UserResponse> getMyInfo;
    Call<SpinnerResponseModel> getCities;
    Call<GeneralResponse> updateInfo;
    Call<GeneralResponse> changeMyPassword;
    /**
     * Sent as "1" when the show-mobile box is ticked, otherwise as "".
     */
    String show_mobile = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle myBunnble = getIntent().getExtras();
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        editor = pref.edit();
        // Reads the same "LogedInUser" key that submitData rewrites after a successful update.
        mUser = new Gson().fromJson(pref.getString("LogedInUser", ""), User.class);
        mobile_verified = mUser.getMobile_verified();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_profile_management);
        ButterKnife.bind(this);
        // finish() only schedules closing, so the setup below still runs and the profile request
        // is still sent.
        if (myBunnble != null) {
            uid = myBunnble.getString("UID");
            if (uid == null) {
                finish();
            } else if (uid.equals("") || uid.equals("0")) {
                finish();
            }
            errorMessage = myBunnble.getString("MISSING");
            // Both null and "" leave the banner hidden. The phone error set here is cleared when
            // verification returns a number.
            if (errorMessage != null) {
                if (!errorMessage.equals("")) {
                    error_wrapper.setVisibility(View.VISIBLE);
                    error_message.setText(errorMessage);
                    phoneField.setError(errorMessage);
                }
            }
        } else {
            finish();
        }
        lang = ((MotorCityArabiaGlobal) getApplicationContext()).getLang();
        if (lang.equals("ar")) {
            // setLayoutDirection exists only from API 17, so older devices keep the layout's
            // default direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        toolbar.setTitle(getString(R.string.my_profile).toUpperCase());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The calendar starts at today. The date listener writes each pick back into it, so the
        // picker reopens on the last chosen date.
        myCalendar = Calendar.getInstance();
        dobField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DatePickerDialog(ProfileManagementActivity.this, R.style.datepickerCustom, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // An empty field starts first-time verification, and a filled one starts a change of
        // number.
        phoneField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProfileManagementActivity.this, PhoneVerification.class);
                if (phoneField.getText().toString().equals("")) {
                    startActivityForResult(i, PHONE_VERIFICATION);

                } else {
                    startActivityForResult(i, PHONE_VERIFICATION_UPDATE);
                }
            }
        });
        getUSerInfo();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a first-time request, a null or empty result clears the field and marks the phone
        // unverified. The icon uses tag_251 when the flag is "1" and red otherwise.
        if (requestCode == PHONE_VERIFICATION) {
            String phone = data.getStringExtra("USER_PHONE_VERIFIED");
            if (phone != null) {
                if (!phone.equals("")) {
                    phoneField.setText(phone);
                    phoneField.setError(null);
                    mUser.setMobile_verified("1");
                    mobile_verified = "1";
                } else {
                    phoneField.setText("");
                    mUser.setMobile_verified("0");
                    mobile_verified = "0";
                }
            } else {
                phoneField.setText("");
                mUser.setMobile_verified("0");
                mobile_verified = "0";
            }
            verified_icon_phone.setColorFilter(ContextCompat.getColor(this, mUser.getMobile_verified().equals("1") ? R.color.tag_251 : R.color.red), android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            // On a change request, only a non-empty number changes anything. Cancelling keeps the
            // previous number and verification flag.
            if (requestCode == PHONE_VERIFICATION_UPDATE) {
                String phone = data.getStringExtra("USER_PHONE_VERIFIED");
                if (phone != null) {
                    if (!phone.equals("")) {
                        mUser.setMobile_verified("1");
                        mobile_verified = "1";
                        phoneField.setText(phone);
                        phoneField.setError(null);
                    }
                }
                verified_icon_phone.setColorFilter(ContextCompat.getColor(this, mUser.getMobile_verified().equals("1") ? R.color.tag_251 : R.color.red), android.graphics.PorterDuff.Mode.SRC_IN);
            }
        }
    }

    private void getUSerInfo() {
        ApiInterface apiInterface;
        startAnim();
        apiInterface = ApiClient.getClientNonCached().create(ApiInterface.class);
        getMyInfo = apiInterface.getMyInfo(uid);
        getMyInfo.enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                stopAnim();
                // Only HTTP 200 with at least one result fills the form. An empty result shows a
                // load error and closes the screen. Other codes show a general error but keep the
                // screen open.
                if (response.code() == 200) {
                    UserResponse mUserResponse = response.body();
                    userList = mUserResponse.getResult();
                    if(userList.size()>0){
                        // This local mUser hides the field of the same name. The server values
                        // fill the form and the backing strings, but the stored user object that
                        // is saved later is not touched here.
                        User mUser = userList.get(0);
                        mobile_verified = mUser.getMobile_verified();
                        verified_icon_phone.setColorFilter(ContextCompat.getColor(ProfileManagementActivity.this, mUser.getMobile_verified().equals("1") ? R.color.tag_251 : R.color.red), android.graphics.PorterDuff.Mode.SRC_IN);
                        sroll.setVisibility(View.VISIBLE);

                        emailField.setText(mUser.getUsername());


                        // An empty server value leaves both the field and its backing string at
                        // their defaults, "" here.
                        if (!mUser.getUserFname().equals("")) {
                            fnameField.setText(mUser.getUserFname());
                            fname = mUser.getUserFname();
                        }
                        if (!mUser.getLastName().equals("")) {
                            lnameField.setText(mUser.getLastName());
                            lname = mUser.getLastName();
                        }

                        // city keeps whatever getCityName returns, and popuplateSpinner compares
                        // it against the spinner item ids.
                        if (!mUser.getCityName().equals("")) {
                            city = mUser.getCityName();
                        }




                        // "" and "0" leave the box unticked, and any other value ticks it.
                        // Show-mobile follows the same rule.
                        if (mUser.getWhatsapp().equals("") || mUser.getWhatsapp().equals("0")) {
                            whatsapp_check.setChecked(false);
                        } else {
                            whatsapp_check.setChecked(true);
                        }
                        if (mUser.getShow_mobile().equals("") || mUser.getShow_mobile().equals("0")) {
                            show_mobile_check.setChecked(false);
                        } else {
                            show_mobile_check.setChecked(true);
                        }
                        // locationList is replaced in full when the cities arrive, so this
                        // placeholder is only kept if the city request never succeeds.
                        locationList.add(new SpinnerModel("0",getString(R.string.select)));

                        if (!mUser.getDob().equals("")) {
                            dobField.setText(mUser.getDob());
                            dob = mUser.getDob();
                        }
                        // Only "1" ticks the box. Any other non-empty value unticks it, and an
                        // empty one leaves the box as laid out.
                        if (!mUser.getNewsletter().equals("")) {
                            newsletter = mUser.getNewsletter();
                            if (newsletter.equals("1")) {
                                newsLetterCheck.setChecked(true);
                            } else {
                                newsLetterCheck.setChecked(false);
                            }
                        }
                        if (!mUser.getPhoneNumber().equals("")) {
                            phoneField.setText(mUser.getPhoneNumber());
                            phone = mUser.getPhoneNumber();
                        }
                        // Cities load only after the profile, so city is already known when
                        // choosing the spinner selection.
                        popuplateSpinner();
                    }else{
                        ToastClass.getInstance().showLoadErrorToast(ProfileManagementActivity.this);
                        finish();
                    }
                    } else {
                    ToastClass.getInstance().showGeneralError(ProfileManagementActivity.this);
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                stopAnim();
                // Calls cancelled by onStop end here, and they return before any toast is shown.
                if (call.isCanceled()) return;
                ToastClass.getInstance().showInternetError(ProfileManagementActivity.this);
            }
        });
    }

    private void popuplateSpinner() {
        ApiInterface apiInterface;
        apiInterface = ApiClient.getClientNonCached().create(ApiInterface.class);
        getCities = apiInterface.getUserCities("1", lang);
        getCities.enqueue(new Callback<SpinnerResponseModel>() {
            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                if (response.code() == 200) {
                    locationList = response.body().getResult();
                    cityAdp = new ArrayAdapter<SpinnerModel>(ProfileManagementActivity.this, R.layout.spinner_item_13_layout, locationList);
                    citySpinner.setAdapter(cityAdp);
                    int len = locationList.size();
                    // The loop does not stop at a match, so the last matching id wins. With ids
                    // "0","5","9" and city "9", the selection is 2. With no match, the spinner
                    // stays on item 0.
                    for (int x = 0; x < len; x++) {
                        if (locationList.get(x).getId().equals(city)) {
                            citySpinner.setSelection(x);
                        }
                    }
                }
            }

            // Failures, including cancellation by onStop, are ignored. getSelectedItem then stays
            // null and submitData keeps the city from the profile.
            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {

            }
        });
    }

    @OnClick(R.id.submitBtn)
    public void submitData() {
        // Checks stop at the first failure, which gets an error and returns without a request.
        // Only the first name is trimmed before its empty check.
        if (fnameField.getText().toString().trim().equals("")) {
            fnameField.setError(getString(R.string.error_fname));
            return;
        } else {
            fname = fnameField.getText().toString();
        }
        if (lnameField.getText().toString().equals("")) {
            lnameField.setError(getString(R.string.error_lname));
            return;
        } else {
            lname = lnameField.getText().toString();
        }
        if (phoneField.getText().toString().equals("")) {
            phoneField.setError(getString(R.string.error_phone));
            Toast.makeText(this, getString(R.string.error_phone), Toast.LENGTH_SHORT).show();
            return;
        } else {
            phone = phoneField.getText().toString();
        }
        if(whatsapp_check.isChecked()){
            whatsapp = phone;
        }else{
            whatsapp = "";
        }
        if(show_mobile_check.isChecked()){
            show_mobile = "1";
        }else{
            show_mobile="";
        }

        // This is null while the spinner has no adapter, and in that case city keeps the profile's
        // value.
        if (citySpinner.getSelectedItem() != null)
            city = ((SpinnerModel) citySpinner.getSelectedItem()).getId();
        // Either the yyyy-MM-dd text from updateLabel or the date as received from the server.
        dob = dobField.getText().toString().trim();
        if (newsLetterCheck.isChecked()) {
            newsletter = "1";
        } else {
            newsletter = "0";
        }

        ApiInterface apiInterface;
        startAnim();
        apiInterface = ApiClient.getClientNonCached().create(ApiInterface.class);
        // The arguments are positional, so their order must match the updateInfo declaration in
        // ApiInterface.
        updateInfo = apiInterface.updateInfo(show_mobile,uid, fname, lname, phone, dob, city, newsletter,mobile_verified,whatsapp);
        updateInfo.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                stopAnim();
                if (response.code() == 200) {
                    GeneralResponse mres = response.body();
                    // Only status_code 1 counts as success. Any other code hides the loader and
                    // shows nothing.
                    if (mres.getStatus_code() == 1) {
                        // Saves the edited values into the stored user under "LogedInUser". The
                        // whatsapp, show_mobile and newsletter choices are not written into it.
                        mUser.setCityName(city);
                        mUser.setPhoneNumber(phone);
                        mUser.setUserFname(fname);
                        mUser.setLastName(lname);
                        mUser.setDob(dob);
                        mUser.setMobile_verified(mobile_verified);
                        Gson gson = new Gson();
                        String json = gson.toJson(mUser);
                        editor.putString("LogedInUser", json);
                        editor.apply();
                        // The dialog cannot be cancelled, so its button is the only way out, and
                        // it closes the activity.
                        showDialog(getString(R.string.profile_updated));
                    }
                } else {
                    ToastClass.getInstance().showGeneralError(ProfileManagementActivity.this);
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                stopAnim();
                ToastClass.getInstance().showInternetError(ProfileManagementActivity.this);
            }
        });
    }

    Calendar myCalendar;

    /**
     * This is an instance initialiser, so it exists before onCreate. It only reads myCalendar when
     * a date is picked, and by then onCreate has set it.
     */
    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // monthOfYear is zero-based like Calendar.MONTH, so it is stored without adjustment.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    };

    /**
     * Sends only uid and lang. A status_code of 1 shows the link-sent message, and any other
     * status_code shows nothing.
     */
    @OnClick(R.id.passBtn)
    public void passChange() {
        ApiInterface apiInterface;
        startAnim();
        apiInterface = ApiClient.getClientNonCached().create(ApiInterface.class);
        changeMyPassword = apiInterface.changeMyPassword(uid, lang);
        changeMyPassword.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                stopAnim();
                if (response.code() == 200) {
                    GeneralResponse mres = response.body();
                    if (mres.getStatus_code() == 1) {
                        ToastClass.getInstance().showCustomMsg(ProfileManagementActivity.this, getString(R.string.link_sent));
                    }
                } else {
                    ToastClass.getInstance().showGeneralError(ProfileManagementActivity.this);
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                stopAnim();
                // Only a socket timeout shows the internet error. Any other failure, including a
                // cancel from onStop, shows the same link-sent message as success.
                if (t instanceof SocketTimeoutException) {
                    ToastClass.getInstance().showInternetError(ProfileManagementActivity.this);
                } else {
                    ToastClass.getInstance().showCustomMsg(ProfileManagementActivity.this, getString(R.string.link_sent));
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow just closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the screen when the system locale changes, so it is not left showing the old
     * language.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context contextt, Intent intent) {
            String appName = Locale.getDefault().getCountry();
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        // The flag is cleared first, and an IllegalArgumentException from unregistering a receiver
        // that is not registered is only logged.
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                unregisterReceiver(myReceiver);
            } catch (IllegalArgumentException e) {
                Log.d("FinanceCalculator", "RECIEVER UNREGISTER ERROR");
            }
        }
        // A dialog still showing is dismissed here, because the activity's window goes away with
        // it.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        Log.d("FinanceCalculator", "Stopped");
        super.onDestroy();
        // Runs after super.onDestroy. It walks the whole content view, detaching background
        // drawables and removing children.
        unbindDrawables(findViewById(android.R.id.content));
        System.gc();
    }

    @Override
    public void onResume() {
        // The locale receiver is registered only while "LangSet" is false. If the app reports a
        // language change, the screen closes, but registration still happens on this pass.
        if (!pref.getBoolean("LangSet", false)) {
            if (((MotorCityArabiaGlobal) getApplicationContext()).isLangChange()) {
                finish();
            }
            // The flag stops a second registration when onResume runs again without an onDestroy
            // in between.
            if (!receiverRegistered) {
                IntentFilter filter = new IntentFilter("android.intent.action.LOCALE_CHANGED");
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
        // AdapterView is skipped because it throws UnsupportedOperationException from
        // removeAllViews. Its children are managed by its adapter.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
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


    private void updateLabel() {

        // Locale.US keeps ASCII digits in the stored date even when the app runs in Arabic.
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        dobField.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Used around the profile, update and password calls. The city load runs without the loader.
     */
    void startAnim() {
        avi.setVisibility(View.VISIBLE);
        avi.show();
    }

    void stopAnim() {
        avi.setVisibility(View.GONE);
        avi.hide();
    }

    @Override
    protected void onStop() {
        // Each call is cancelled only if it was started and not already cancelled. A cancelled
        // call still reaches its onFailure.
        if (getCities != null) {
            if (getCities.isExecuted()) {
                if (!getCities.isCanceled()) {
                    getCities.cancel();
                }
            }
        }
        if (updateInfo != null) {
            if (updateInfo.isExecuted()) {
                if (!updateInfo.isCanceled()) {
                    updateInfo.cancel();
                }
            }
        }
        if (changeMyPassword != null) {
            if (changeMyPassword.isExecuted()) {
                if (!changeMyPassword.isCanceled()) {
                    changeMyPassword.cancel();
                }
            }
        }
        if (getMyInfo != null) {
            if (getMyInfo.isExecuted()) {
                if (!getMyInfo.isCanceled()) {
                    getMyInfo.cancel();
                }
            }
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Loads cancelled in onStop before their data arrived are started again.
        if (getMyInfo != null && getMyInfo.isCanceled() && userList.isEmpty()) {
            // The profile load itself chains the city load. So the else branch only covers a
            // profile that arrived while its cities had not.
            getUSerInfo();
        } else if (getCities != null && getCities.isCanceled() && cityAdp == null) {
            popuplateSpinner();
        }
    }

    /**
     * Used after a successful update. Its only button dismisses the dialog and closes the
     * activity.
     */
    private void showDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.back), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        });
        dialog = builder.create();
        // The dialog's buttons exist only once it is shown, so the positive button's colour is set
        // in the OnShowListener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(ProfileManagementActivity.this, R.color.colorAccent));
            }
        });
        dialog.show();
    }
}
