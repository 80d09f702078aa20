/*
 * Collects a report against a car listing and sends it to the server. onCreate runs init, which
 * inflates and binds the views, sets text direction from the app language, prefills name and email
 * for a logged-in user, reads car and dealer ids from the intent and starts an asynchronous fetch
 * of report types into the spinner. Picking a type stores its id, and submitBtnClicked validates
 * the form before queueing flagCar with those ids and the text. onStop cancels pending calls,
 * onResume refetches types after a cancelled empty load, and onDestroy unregisters the locale
 * receiver and strips the view tree.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.gson.Gson;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.Abuse;
import com.torvaza.developer.motorcityarabia.Models.User;
import com.torvaza.developer.motorcityarabia.ResponseModels.AbuseResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;
import com.torvaza.developer.motorcityarabia.Utility.ViewDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AbuseReportActivity extends LocalizationActivity {
    View cityBar;
    CoordinatorLayout coordinatorLayout;
    String email;
    String emailAdd;
    EditText emailField;
    Button enqBtn;
    Call<GeneralResponse> flagCar;
    String fulName;
    Call<AbuseResponse> getAbuseTypes;
    boolean loginStatus;
    MotorCityArabiaGlobal motorCityArabiaGlobal;
    String name;
    EditText nameField;
    /**
     * Set in init from the default shared preferences; onResume reads it too, which works because
     * onCreate has already run init by then.
     */
    SharedPreferences pref;
    EditText queryField;
    Spinner reportSpinner;
    Snackbar snackbar;
    Toolbar toolbar;
    private long backPressedTime = 0;
    private boolean receiverRegistered = false;
    final ViewDialog alert = new ViewDialog();
    String query = "";
    String type = "";
    String section = "new";
    /**
     * p_id and d_id come from the intent extras in init; r_id is set from the chosen abuse type
     * and stays 0 until onItemSelected runs, so a report can be sent with r_id 0.
     */
    int p_id = 0;
    int d_id = 0;
    int r_id = 0;
    /**
     * Replaced in init by the application's language; "ar" selects right-to-left layout, and the
     * same value is sent with the abuse-type request.
     */
    String lang = "en";
    /**
     * Filled only by a successful abuse-type response and wrapped directly by the spinner adapter;
     * onResume uses its emptiness to decide whether to fetch again.
     */
    List<Abuse> abuseList = new ArrayList<Abuse>() {
    };
    // Closes this screen when the system locale changes
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Locale.getDefault().getCountry();
            AbuseReportActivity.this.finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // ButterKnife.bind has to follow setContentView, because the binding looks the views up by
        // id in the inflated layout; every view field used below is null before it.
        setContentView(R.layout.activity_abuse_report);
        ButterKnife.bind(this);
        this.lang = ((MotorCityArabiaGlobal) getApplicationContext()).getLang();
        // Arabic gets right-to-left layout and every other language gets left-to-right.
        // setLayoutDirection needs API 17.
        if (this.lang.equals("ar")) {
            if (Build.VERSION.SDK_INT >= 17) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else if (Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        this.pref = PreferenceManager.getDefaultSharedPreferences(this);
        this.loginStatus = this.pref.getBoolean("LoginStatus", false);
        if (this.loginStatus) {
            Gson gson = new Gson();
            String json = this.pref.getString("LogedInUser", "");
            // Name and email are prefilled only when the login flag is set and a non-blank user
            // JSON is stored; otherwise the fields keep the layout's contents.
            if (!json.trim().equals("")) {
                User lgnUser = gson.fromJson(json, User.class);
                // First and last name are joined with one space, so "A" and "B" give "A B".
                this.fulName = lgnUser.getUserFname() + " " + lgnUser.getLastName();
                this.emailAdd = lgnUser.getUserEmail();
                this.emailField.setText(this.emailAdd);
                this.nameField.setText(this.fulName);
            }
        }
        // The ids arrive as strings; a missing key gives "0", and a non-numeric value makes
        // parseInt throw NumberFormatException. getExtras() must not be null, so the launching
        // intent has to carry extras.
        this.p_id = Integer.parseInt(getIntent().getExtras().getString("CAR_ID", "0"));
        this.d_id = Integer.parseInt(getIntent().getExtras().getString("DEALER_ID", "0"));
        hideKeyboard();
        this.toolbar.setTitle(getString(R.string.abuse_title));
        // getSupportActionBar is called only after setSupportActionBar, so it returns the
        // toolbar-backed bar; the home button enabled here is handled in onOptionsItemSelected by
        // finishing.
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The reason spinner and its bar stay GONE until the abuse types load, and are then set
        // VISIBLE.
        this.reportSpinner.setVisibility(View.GONE);
        this.cityBar.setVisibility(View.GONE);
        // Called last, after the views are bound and hidden, because its callback shows them and
        // attaches the adapter.
        populateSpinners();
    }

    /**
     * Builds a fresh Retrofit service and queues getAbuseTypes for the current language, so the
     * spinner is filled after init returns. The Call is kept in a field so that onStop can cancel
     * it and onResume can detect a cancelled fetch.
     */
    private void populateSpinners() {
        Retrofit getClient = ApiClient.getClientNonCached();
        ApiInterface apiService = getClient.create(ApiInterface.class);
        this.getAbuseTypes = apiService.getAbuseTypes(this.lang);
        this.getAbuseTypes.enqueue(new Callback<AbuseResponse>() {
            @Override
            public void onResponse(Call<AbuseResponse> call, Response<AbuseResponse> response) {
                // Only HTTP 200 fills the list; any other code or a failure leaves the spinner and
                // its bar hidden and abuseList empty.
                if (response.code() == 200) {
                    List<Abuse> abuseSpinnerOptionsList = response.body().getResult();
                    // Appends rather than replaces; onResume refetches only while the list is
                    // empty, so refetches started there add no duplicates.
                    AbuseReportActivity.this.abuseList.addAll(abuseSpinnerOptionsList);
                    AbuseReportActivity.this.reportSpinner.setVisibility(View.VISIBLE);
                    AbuseReportActivity.this.cityBar.setVisibility(View.VISIBLE);
                    // ArrayAdapter shows each Abuse through its toString in the spinner_item
                    // layout, and that same toString becomes type in submitBtnClicked.
                    ArrayAdapter<Abuse> spinnerArrayAdapter2 = new ArrayAdapter<Abuse>(AbuseReportActivity.this, R.layout.spinner_item, AbuseReportActivity.this.abuseList);
                    AbuseReportActivity.this.reportSpinner.setAdapter(spinnerArrayAdapter2);
                    AbuseReportActivity.this.reportSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            Abuse selectedElement = (Abuse) adapterView.getSelectedItem();
                            try {
                                TextView getTextView = (TextView) view;
                                // Draws the selected text black. The cast is wrapped because the
                                // view may not be a TextView.
                                getTextView.setTextColor(Color.BLACK);
                            } catch (Exception e) {
                            }
                            // The id comes from the selected Abuse as a string; a non-numeric id
                            // throws NumberFormatException here.
                            AbuseReportActivity.this.r_id = Integer.parseInt(selectedElement.getAbuse_id());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<AbuseResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Run by the binding's debounced click listener on the submit button. Connectivity is checked
     * before any field is read, so an offline tap shows only the internet toast.
     */
    public void submitBtnClicked() {
        hideKeyboard();
        if (!isNetworkConnected()) {
            Toast.makeText(this, getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
            return;
        }
        this.email = this.emailField.getText().toString().trim();
        this.name = this.nameField.getText().toString().trim();
        Object selectedType = this.reportSpinner.getSelectedItem();
        // Empty when nothing is selected, as happens before the abuse types load.
        this.type = selectedType != null ? selectedType.toString() : "";
        this.query = this.queryField.getText().toString().trim();
        // The checks run in order (email, name, query) and only the first failure gets an error,
        // e.g. with a valid email, empty name and empty query only nameField is marked. The
        // request is sent only when all three pass.
        if (this.email.equals("") || !isValidEmail(this.email)) {
            this.emailField.setError(getString(R.string.error_email));
        } else if (this.name.equals("")) {
            this.nameField.setError(getString(R.string.error_name));
        } else if (this.query.equals("")) {
            this.queryField.setError(getString(R.string.error_query_empty));
        } else {
            Retrofit getClient = ApiClient.getClientNonCached();
            ApiInterface apiService = getClient.create(ApiInterface.class);
            // Sends the ids as held at click time together with the trimmed email, name and query
            // text.
            this.flagCar = apiService.flagCar(this.p_id, this.d_id, this.email, this.name, this.r_id, this.query);
            this.flagCar.enqueue(new Callback<GeneralResponse>() {
                @Override
                public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                    // Only HTTP 200 counts as success; every other status and any transport
                    // failure show the general error toast, and the form is neither cleared nor
                    // closed either way.
                    if (response.code() == 200) {
                        Toast.makeText(AbuseReportActivity.this, AbuseReportActivity.this.getString(R.string.email_msg_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AbuseReportActivity.this, AbuseReportActivity.this.getString(R.string.general_error), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<GeneralResponse> call, Throwable t) {
                    Toast.makeText(AbuseReportActivity.this, AbuseReportActivity.this.getString(R.string.general_error), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Returns true when either Wi-Fi or mobile data is connected or connecting.
     * Any other transport returns false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // getNetworkInfo returns null for a transport the device lacks, which these checks treat
        // as not connected.
        if (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting()) {
            return true;
        }
        return mobileNetwork != null && mobileNetwork.isConnectedOrConnecting();
    }

    public static final boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home item is handled here, by closing the screen; every other item
        // goes to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    /**
     * Uses the focused view's window token, so the keyboard closes for whichever field has focus;
     * it is called from init and on each submit.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = getCurrentFocus();
        // Hides the keyboard only when a view has focus and the IME is accepting text.
        if (inputMethodManager.isAcceptingText() && focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onResume() {
        // The receiver is registered once, only while "LangSet" is false, and it is still
        // registered when finish() was just called. onDestroy unregisters it if it was registered.
        if (!this.pref.getBoolean("LangSet", false)) {
            // A language change flagged on the application object closes this screen on resume;
            // finish() does not return early, so the rest of onResume still runs.
            this.motorCityArabiaGlobal = (MotorCityArabiaGlobal) getApplicationContext();
            if (this.motorCityArabiaGlobal.isLangChange()) {
                finish();
            }
            if (!this.receiverRegistered) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.LOCALE_CHANGED");
                registerReceiver(this.myReceiver, intentFilter);
                this.receiverRegistered = true;
            }
        }
        Log.d("Home", "resume");
        // Refetches only when the earlier call was cancelled, as onStop does, and nothing was
        // loaded, e.g. the screen was stopped before the response arrived. A call that failed
        // without being cancelled is not retried here.
        if (this.getAbuseTypes != null && this.getAbuseTypes.isCanceled() && this.abuseList.isEmpty()) {
            populateSpinners();
        }
        super.onResume();
    }

    /**
     * Walks the tree depth-first. It clears each background's callback and empties every ViewGroup
     * after its children are handled. AdapterView subclasses are left unemptied because
     * removeAllViews throws UnsupportedOperationException on them.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if ((view instanceof ViewGroup) && !(view instanceof AdapterView)) {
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
    protected void onDestroy() {
        // Only a receiver that onResume registered is unregistered.
        // IllegalArgumentException covers a receiver that was never registered.
        if (this.receiverRegistered) {
            this.receiverRegistered = false;
            try {
                unregisterReceiver(this.myReceiver);
            } catch (IllegalArgumentException e) {
                Log.d("AbuseReportActivity", "RECIEVER UNREGISTER ERROR");
            }
        }
        Log.d("AbuseReportActivity", "Stopped");
        super.onDestroy();
        // Starts the walk at the content root, so every view of this screen loses its background
        // callback and its parent.
        unbindDrawables(findViewById(android.R.id.content));
        System.gc();
    }

    @Override
    protected void onStop() {
        // Cancels each request that was started and not yet cancelled; a cancelled getAbuseTypes
        // with an empty abuseList is what makes the next onResume fetch again.
        if (this.flagCar != null && this.flagCar.isExecuted() && !this.flagCar.isCanceled()) {
            this.flagCar.cancel();
        }
        if (this.getAbuseTypes != null && this.getAbuseTypes.isExecuted() && !this.getAbuseTypes.isCanceled()) {
            this.getAbuseTypes.cancel();
        }
        super.onStop();
    }
}
