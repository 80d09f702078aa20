/*
 * Collects a vehicle finance application. The screen fills its dropdowns from several server
 * lists, prefills car details from the launching intent and personal details from the signed-in
 * user kept in shared preferences, then checks the fields one at a time and posts the form. init
 * runs once from onCreate: it shows a single shared progress dialog and starts the list requests,
 * and most list callbacks dismiss that dialog whatever their result. The make response installs
 * the listener that loads models, and the country listener loads cities. onStop cancels pending
 * list requests, onRestart requests again the lists still left empty, and onDestroy cancels a
 * pending submission and tears down the receiver and views.
 */
package com.torvaza.developer.motorcityarabia;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Fcm.DeleteTokenService;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.Models.User;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.SpinnerResponseModel;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Language handling rests on the value read from the application object in init, which decides the
 * link patterns and the layout direction. All views are bound once by ButterKnife in init, before
 * any of them is used.
 */
public class FinanceRequestActivity extends LocalizationActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.vehSpinner)
    Spinner vehSpinner;
    @BindView(R.id.makeSpinner)
    Spinner makeSpinner;
    @BindView(R.id.modelSpinner)
    Spinner modelSpinner;
    @BindView(R.id.yearSpinner)
    Spinner yearSpinner;
    @BindView(R.id.workSecSpinner)
    Spinner workSecSpinner;
    @BindView(R.id.lengthSpinner)
    Spinner lengthSpinner;
    @BindView(R.id.salarySpinner)
    Spinner salarySpinner;
    @BindView(R.id.priceField)
    EditText priceField;
    @BindView(R.id.commitField)
    EditText commitField;
    @BindView(R.id.companyField)
    EditText companyField;
    @BindView(R.id.occuField)
    EditText occuField;
    @BindView(R.id.fNameField)
    EditText fNameField;
    @BindView(R.id.lNameField)
    EditText lNameField;
    @BindView(R.id.emailField)
    EditText emailField;
    @BindView(R.id.phoneField)
    EditText phoneField;
    @BindView(R.id.ageField)
    EditText ageField;
    @BindView(R.id.policy1)
    CheckBox policy1;
    @BindView(R.id.policy2)
    CheckBox policy2;
    @BindView(R.id.policy3)
    CheckBox policy3;
    @BindView(R.id.downPaymentField)
    EditText downPaymentField;
    @BindView(R.id.countrySpinner)
    Spinner countrySpinner;
    @BindView(R.id.citySpinner)
    Spinner citySpinner;
    @BindView(R.id.submit_btn)
    LinearLayout submit_btn;
    @BindView(R.id.carData)
    LinearLayout carData;
    @BindView(R.id.priceV)
    TextView priceV;
    @BindView(R.id.modelV)
    TextView modelV;
    @BindView(R.id.makeV)
    TextView makeV;
    @BindView(R.id.yearV)
    TextView yearV;
    @BindView(R.id.priceWrap)
    LinearLayout priceWrap;
    @BindView(R.id.modelWrap)
    LinearLayout modelWrap;
    @BindView(R.id.makeWrap)
    LinearLayout makeWrap;
    @BindView(R.id.yearWrap)
    LinearLayout yearWrap;
    @BindView(R.id.downPayWrap)
    LinearLayout downPayWrap;
    @BindView(R.id.sign_in)
    TextView sign_in;
    @BindView(R.id.sign_up)
    TextView sign_up;
    @BindView(R.id.login_info_text)
    CardView login_info_text;
    @BindView(R.id.termsAndConditionsTv)
    TextView termsAndConditionsTv;
    @BindView(R.id.privatePolicyTv)
    TextView privatePolicyTv;
    @BindView(R.id.add_refV)
    TextView add_refV;
    @BindView(R.id.conditionV)
    TextView conditionV;
    @BindView(R.id.formSecWrapper)
    LinearLayout formSecWrapper;
    @BindView(R.id.condWrap)
    LinearLayout condWrap;
    /**
     * Stays null when nobody is signed in or the stored JSON is empty. In that case user_id keeps
     * its "0" default and is sent that way with the application.
     */
    User user;
    /**
     * Each request handle is kept so that onStop can cancel it and onRestart can test isCanceled
     * to decide which lists to request again. Each populate method replaces the handle with its
     * newest call.
     */
    Call<SpinnerResponseModel> getCondition;
    Call<SpinnerResponseModel> getMake;
    Call<SpinnerResponseModel> getModels;
    Call<SpinnerResponseModel> getWorkSectors;
    Call<SpinnerResponseModel> getEmploymentLength;
    Call<SpinnerResponseModel> getMonthlyIncome;
    Call<SpinnerResponseModel> getFinanceCities;
    /**
     * The submission call. Unlike the list calls it is cancelled only in onDestroy, so a pending
     * submission outlives a stop of the screen.
     */
    Call<GeneralResponse> applyFinance;
    SharedPreferences pref;
    /**
     * Mirror of the "LoginStatus" preference, refreshed each time checkLoginStaus runs.
     */
    boolean loginStatus;

    /**
     * Request code handed to the Play Services error dialog. onActivityResult only reacts to LOGIN
     * and REGISTER, so a result under this code changes nothing here.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1985;

    /**
     * The one shared loading dialog. A null value means none is open. Because showProgressDialog
     * returns early while this is set, overlapping requests share one dialog, and the first
     * callback that dismisses it ends the loading indicator for all of them.
     */
    private ProgressDialog mProgressDialog;
    /**
     * The success dialog built by showDialog. closeDialogs reads it to decide whether a back or
     * home press only closes it.
     */
    AlertDialog dialog;

    /**
     * Copied from the intent extra only when a brand is passed, and sent as the last argument of
     * the application request.
     */
    String financeCompanyId = "0";

    private long backPressedTime = 0;

    /**
     * Position in makeList whose id equals bid, worked out in the make response. It stays 0, the
     * placeholder, when no brand matches.
     */
    int makeSelectionIndex = 0;

    /**
     * Position in modelList whose id equals mid, worked out in the model response and applied by
     * setModelSelection.
     */
    int modelSelectionIndex = 0;

    /**
     * Each list gets a placeholder row with id "0" at index 0 in initSpinners, except the year
     * list, whose placeholder ends up last after the reverse. An id of "0" means nothing is
     * chosen, which is what validation tests. A size of one or less tells onRestart that a list
     * was never filled.
     */
    List<SpinnerModel> conditionList = new ArrayList<>();
    List<SpinnerModel> makeList = new ArrayList<>();
    List<SpinnerModel> modelList = new ArrayList<>();
    List<SpinnerModel> yearList = new ArrayList<>();
    List<SpinnerModel> cityList = new ArrayList<>();
    List<SpinnerModel> countryList = new ArrayList<>();
    List<SpinnerModel> workSecList = new ArrayList<>();
    List<SpinnerModel> lengthList = new ArrayList<>();
    List<SpinnerModel> salaryList = new ArrayList<>();
    List<GeneralResponse> applyList = new ArrayList<>();

    /**
     * Incremented by the condition, make, work sector, employment length and salary responses. It
     * is not read anywhere in this class.
     */
    int count = 0;

    ArrayAdapter<SpinnerModel> conditionAdapter, makeAdapter, modelAdapter, yearAdapter, cityAdapter,
            countryAdapter, workAdapter, lengthAdapter, salaryAdapter;

    /**
     * Overwritten in init from the application object and passed to every list request, so the
     * server answers in the screen's language.
     */
    String lang = "en";
    /**
     * Each form value defaults to "0" (or to empty for the names and duration), meaning unset.
     * applyFinance overwrites the ones it sends from the spinners, the listener fields and the
     * text fields just before building the request.
     */
    String condition = "0";
    String bid = "0";
    String mid = "0";
    String modelName = "";
    String brandName = "";
    String duration = "";
    String installment = "";
    String yearName = "0";
    String price = "0";
    String downPayment = "0";
    String fname = "0";
    String lname = "0";
    String email = "0";
    String phone = "0";
    String country = "0";
    String city = "0";
    String workSelector = "0";
    String empDuration = "0";
    String salary = "0";
    String commitment = "0";
    String company = "0";
    String occupation = "0";
    String accept = "0";
    String age = "0";
    String carType = "0";
    String conditionName = "";
    /**
     * Reference id of a listed car, taken from the "productID" extra. It is shown in add_refV and
     * sent with the application.
     */
    String productID = "0";

    /**
     * Request codes for the login and sign-up screens. Both lead onActivityResult to rerun
     * checkLoginStaus so that the form is prefilled after signing in.
     */
    private static final int LOGIN = 17;
    private static final int REGISTER = 18;
    /**
     * Keeps onResume from registering the locale receiver twice and keeps onDestroy from
     * unregistering one that was never registered.
     */
    private boolean receiverRegistered = false;

    /**
     * All setup is done in init, after the base class has run its own onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    // To initiate initial methods
    private void init() {
        // The layout has to be set before ButterKnife.bind, since the bind looks up every
        // @BindView id in it. Each view use further down depends on this order.
        setContentView(R.layout.activity_finance_request);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // With no extras, every value keeps its default and the car summary views keep whatever
        // visibility the layout gives them.
        if (bundle != null) {

            mid = bundle.getString("MODEL_ID", "0");
            bid = bundle.getString("BRAND_ID", "0");

            // A brand of "0" means no car was passed in, so the remaining car extras are read only
            // when a brand is present. The defaults given here match the field defaults, so a
            // missing extra reads the same as unset.
            if (!bid.equals("0")) {
                financeCompanyId = bundle.getString("FIN_COM_ID", "0");
                downPayment = bundle.getString("DOWNPAYMENT", "0");
                Log.d("FIN_COM_ID", financeCompanyId);
                condition = bundle.getString("CAR_TYPE", "0");
                installment = bundle.getString("FINANCE", "0");
                price = bundle.getString("PRICE", "0");
                modelName = bundle.getString("MODEL", "");
                brandName = bundle.getString("BRAND", "");
                yearName = bundle.getString("BUILT_YEAR", "0");
                duration = bundle.getString("DURATION", "0");
                conditionName = bundle.getString("conditionName", "");
                productID = bundle.getString("productID", "0");
                carData.setVisibility(View.VISIBLE);
                // A price of "0" means a car without a fixed price. The condition, model, make and
                // year rows are hidden and the form section stays, so the user enters the car
                // details. A passed price such as "45000" keeps those rows and hides
                // formSecWrapper instead.
                if (price.equals("0")) {
                    condWrap.setVisibility(View.GONE);
                    modelWrap.setVisibility(View.GONE);
                    makeWrap.setVisibility(View.GONE);
                    yearWrap.setVisibility(View.GONE);
                } else {
                    formSecWrapper.setVisibility(View.GONE);
                }

                modelV.setText(modelName);
                makeV.setText(brandName);
                yearV.setText(yearName);
                // The summary price is formatted by the utility and followed by the currency label
                // string, while the raw value goes into priceField below.
                priceV.setText(FormatAndRegexUtility.getInstance().formatViewsCount(price) + " " + getString(R.string.curr_calc));
                add_refV.setText(productID);
                conditionV.setText(conditionName);
                // The editable price and down-payment fields start with the passed values.
                // applyFinance reads them back from these fields, not from the extras.
                priceField.setText(price);
                downPaymentField.setText(downPayment);
            }
        }
        // pref has to be assigned before checkLoginStaus and before onResume reads the "LangSet"
        // flag. onResume runs after onCreate, so this assignment is in place by then.
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        checkLoginStaus();
        // Only "en" and "ar" get links and an explicit direction. Any other value leaves both
        // texts without links and sets left-to-right.
        lang = ((MotorCityArabiaGlobal) getApplicationContext()).getLang();
        // Set language version of terms and conditions and privacy policy
        if (lang.equals("en")) {
            // Each pattern runs greedily from its first word to its last word, so the whole span
            // between them becomes one link. The privacy text gets two patterns and so can carry
            // two separate links.
            Pattern pattern = Pattern.compile("(?:Terms)(?:.*)(?:Conditions)");
            Linkify.addLinks(termsAndConditionsTv, pattern, "https://www.carportal.example/page/1/terms-and-conditions/", null, null);
            Pattern pattern1 = Pattern.compile("(?:State)(?:.*)(?:Disclosures)");
            Linkify.addLinks(privatePolicyTv, pattern1, "https://www.carportal.example/page/1/terms-and-conditions/", null, null);
            Pattern pattern2 = Pattern.compile("(?:Privacy)(?:.*)(?:Policy)");
            Linkify.addLinks(privatePolicyTv, pattern2, "https://carportal.example/page/2/privacy-policy/", null, null);
        } else if (lang.equals("ar")) {
            // The Arabic branch applies three patterns, written as Unicode escapes, to the same
            // two views with the same link strings as the English branch.
            Pattern pattern = Pattern.compile("(?:\\u0627\\u0644\\u0634\\u0631\\u0648\\u0637)(?:.*)(?:\\u0627\\u0644\\u0623\\u062d\\u0643\\u0627\\u0645)");
            Linkify.addLinks(termsAndConditionsTv, pattern, "https://www.carportal.example/page/1/terms-and-conditions/", null, null);
            Pattern pattern1 = Pattern.compile("(?:\\u0053\\u0074\\u0061\\u0074\\u0065)(?:.*)(?:\\u0044\\u0069\\u0073\\u0063\\u006c\\u006f\\u0073\\u0075\\u0072\\u0065\\u0073)");
            Linkify.addLinks(privatePolicyTv, pattern1, "https://www.carportal.example/page/1/terms-and-conditions/", null, null);
            Pattern pattern2 = Pattern.compile("(?:\\u0633\\u064a\\u0627\\u0633\\u0629)(?:.*)(?:\\u0627\\u0644\\u062e\\u0635\\u0648\\u0635\\u064a\\u0629)");
            Linkify.addLinks(privatePolicyTv, pattern2, "https://carportal.example/page/2/privacy-policy/", null, null);
        }
        // Set LTR or RTL orientation depending on app language
        if (lang.equals("ar")) {
            // setLayoutDirection exists only from API 17, so older devices keep the layout's own
            // direction.
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        toolbar.setTitle(getString(R.string.finance_req_title));
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here. The home button it enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // The dialog is shown before the requests start, so the first list response or failure to
        // arrive dismisses it.
        showProgressDialog();
        populateSpinners();
    }

    // To set layout (visible or not) depending on if he is logged in in the app or not
    private void checkLoginStaus() {
        // Runs from init and again whenever login or sign-up returns. When signed in, it hides the
        // sign-in prompt and fills the name, email and phone fields from the stored user JSON.
        // Otherwise it shows the prompt and wires its two links to the login and sign-up screens.
        loginStatus = pref.getBoolean("LoginStatus", false);
        if (loginStatus) {
            login_info_text.setVisibility(View.GONE);
            Gson gson = new Gson();
            String json = pref.getString("LogedInUser", "");
            // A blank stored JSON leaves user null, user_id at "0" and the personal fields empty,
            // even though the sign-in prompt is already hidden.
            if (!json.trim().equals("")) {
                user = gson.fromJson(json, User.class);
                // user_id is sent as the first argument of the application request.
                user_id = user.getUserId();
                String userFname = user.getUserFname();
                String lastName = user.getLastName();
                String userEmail = user.getUserEmail();
                String phoneNumber = user.getPhoneNumber();
                // Only a real saved city counts, meaning not null, not empty and not "0".
                // isCityAlreadySet then keeps populateCitySpinner from showing the loading dialog.
                // cityName is later compared with city ids, not with their titles.
                if (user.getCityName() != null && !user.getCityName().equals("") && !user.getCityName().equals("0")) {
                    cityName = user.getCityName();
                    isCityAlreadySet = true;
                }
                fNameField.setText(userFname);
                lNameField.setText(lastName);
                emailField.setText(userEmail);
                phoneField.setText(phoneNumber);
                // The token service is started only when Play Services are available and no
                // "token" preference is stored. A NullPointerException raised in this block is
                // printed and the form setup continues.
                try {
                    if (checkPlayServices()) {
                        String token = pref.getString("token", "");
                        if (token.equals("")) {
                            startFireBaseTokenServiceAgain();
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }


            }
        } else {
            login_info_text.setVisibility(View.VISIBLE);
            // Both screens get the extra "ACTIVITY" = "finance" and are started for a result, so
            // that returning to this screen reruns checkLoginStaus.
            sign_in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FinanceRequestActivity.this, LoginActivity.class);
                    intent.putExtra("ACTIVITY", "finance");
                    startActivityForResult(intent, LOGIN);
                }
            });
            sign_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FinanceRequestActivity.this, SignUpActivity.class);
                    intent.putExtra("ACTIVITY", "finance");
                    startActivityForResult(intent, REGISTER);

                }
            });

        }
    }

    // check if Google play installation and services are ok in user phone
    private boolean checkPlayServices() {
        // Returns true only for ConnectionResult.SUCCESS. Any other result returns false, and a
        // user-resolvable one also shows the Play Services error dialog under
        // PLAY_SERVICES_RESOLUTION_REQUEST.
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }

            return false;
        }
        return true;
    }

    // To start the firebase token service again
    private void startFireBaseTokenServiceAgain() {
        // Started with the application context, so the service does not hold on to this activity.
        Intent intent = new Intent(getApplicationContext(), DeleteTokenService.class);
        startService(intent);
    }

    // When the user returns from login or register
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are not read, so closing the login screen without signing in still
        // reruns the check. The check then reads the same preferences and leaves the prompt
        // visible. Any exception from the refresh is printed and swallowed.
        try {
            if (requestCode == LOGIN) {
                checkLoginStaus();
            }
            if (requestCode == REGISTER) {
                checkLoginStaus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // To populate all spinner with API calls of all data
    private void populateSpinners() {
        // initSpinners has to run first, because every response adds to the lists and adapters it
        // creates. The requests then run in parallel and their responses may arrive in any order.
        // Models are requested here only for a brand passed in the intent. Otherwise they load
        // when the user picks a make.
        initSpinners();
        populateConditionSpinner();
        populateMakeSpinner();
        if (!bid.equals("0")) {
            populateModelSpinner(bid);
        }
        populateWorkSpinner();
        populateLengthSpinner();
        populateSalarySpinner();
        populateCountrySpinner();
    }

    // To initiate the spinners adapters and placeholder data of spinners
    private void initSpinners() {
        // The country list is never fetched. It holds a fixed second entry with id "1", and the
        // selection below uses that entry.
        conditionList.add(new SpinnerModel("0", getString(R.string.select_cond)));
        makeList.add(new SpinnerModel("0", getString(R.string.select_make)));
        modelList.add(new SpinnerModel("0", getString(R.string.model)));
        yearList.add(new SpinnerModel("0", getString(R.string.model_year)));
        cityList.add(new SpinnerModel("0", getString(R.string.select_city)));
        countryList.add(new SpinnerModel("0", getString(R.string.select_country)));
        countryList.add(new SpinnerModel("1", getString(R.string.saudi_arabia)));
        workSecList.add(new SpinnerModel("0", getString(R.string.work_sector)));
        lengthList.add(new SpinnerModel("0", getString(R.string.employment_length)));
        salaryList.add(new SpinnerModel("0", getString(R.string.monthly_income)));

        // Each adapter wraps its list. The responses later build new adapters over the same list
        // objects, so a list and the spinner showing it stay in step.
        conditionAdapter = new ArrayAdapter<SpinnerModel>(this, R.layout.spinner_item, conditionList);
        vehSpinner.setAdapter(conditionAdapter);
        makeAdapter = new ArrayAdapter<SpinnerModel>(this, R.layout.spinner_item, makeList);
        makeSpinner.setAdapter(makeAdapter);
        modelAdapter = new ArrayAdapter<SpinnerModel>(this, R.layout.spinner_item, modelList);
        modelSpinner.setAdapter(modelAdapter);
        countryAdapter = new ArrayAdapter<SpinnerModel>(this, R.layout.spinner_item, countryList);
        countrySpinner.setAdapter(countryAdapter);
        // Selecting the placeholder country leaves the city list as it is. Any other country
        // replaces it through populateCitySpinner.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                SpinnerModel selectedItem = (SpinnerModel) parent.getSelectedItem();
                country = selectedItem.getId();
                if (!country.equals("0")) {
                    // population of city spinner
                    populateCitySpinner(selectedItem.getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Preselects the fixed entry with id "1", so the listener sets country to "1" and requests
        // cities without any user action.
        countrySpinner.setSelection(1);

        workAdapter = new ArrayAdapter<SpinnerModel>(this, R.layout.spinner_item, workSecList);
        workSecSpinner.setAdapter(workAdapter);
        // The work sector, employment length and salary choices are stored into fields here, and
        // applyFinance checks those fields rather than reading these spinners at submit time.
        workSecSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                SpinnerModel selectedItem = (SpinnerModel) parent.getSelectedItem();
                workSelector = selectedItem.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        lengthAdapter = new ArrayAdapter<SpinnerModel>(this, R.layout.spinner_item, lengthList);
        lengthSpinner.setAdapter(lengthAdapter);
        lengthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                SpinnerModel selectedItem = (SpinnerModel) parent.getSelectedItem();
                empDuration = selectedItem.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        salaryAdapter = new ArrayAdapter<SpinnerModel>(this, R.layout.spinner_item, salaryList);
        salarySpinner.setAdapter(salaryAdapter);
        salarySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                SpinnerModel selectedItem = (SpinnerModel) parent.getSelectedItem();
                salary = selectedItem.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        int i = 1;
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(0));
        Calendar cal = Calendar.getInstance();
        // Builds the year choices from the calendar year of the epoch instant in the device time
        // zone up to the current year, inclusive. The loop compares years only, so the current
        // year is always added. Ids count up from "1" for the oldest year.
        while (cal.get(Calendar.YEAR) >= c.get(Calendar.YEAR)) {
            yearList.add(new SpinnerModel(Integer.toString(i), Integer.toString(c.get(Calendar.YEAR))));
            i++;
            c.add(Calendar.YEAR, 1);
        }
        // The placeholder was added before the years, so after reversing it sits last. With three
        // years, for example, [placeholder, Y1, Y2, Y3] becomes [Y3, Y2, Y1, placeholder]. Index 0
        // is therefore the current year, and the year check in applyFinance fails only when the
        // last row is picked.
        Collections.reverse(yearList);
        yearAdapter = new ArrayAdapter<SpinnerModel>(this, R.layout.spinner_item, yearList);
        yearSpinner.setAdapter(yearAdapter);
        int position = 0;
        // A year from the intent is matched against the row titles. When nothing matches, position
        // stays 0, which is the current year.
        if (!yearName.equals("0")) {
            for (int j = 0; j < yearList.size(); j++) {
                if (yearName.equals(yearList.get(j).getTitle())) {
                    position = j;
                    break;
                }
            }
        }
        yearSpinner.setSelection(position);
        // The city spinner holds only its placeholder until populateCitySpinner receives rows for
        // a country.
        cityAdapter = new ArrayAdapter<SpinnerModel>(this, R.layout.spinner_item, cityList);
        citySpinner.setAdapter(cityAdapter);

    }

    // To populate condition spinner with car types
    @SuppressWarnings("unchecked")
    private void populateConditionSpinner() {
        // Every response, whatever its HTTP code, counts and dismisses the shared dialog. Results
        // are appended without clearing the list. onRestart repeats this request only while the
        // list holds just the placeholder, so rows are not doubled.
        Retrofit retrofit = ApiClient.getClientNonCached();
        ApiInterface apiService = retrofit.create(ApiInterface.class);
        getCondition = apiService.getCondition(lang);
        getCondition.enqueue(new Callback<SpinnerResponseModel>() {
            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                count++;
                cancelProgressDialog();
                int statusCode = response.code();
                if (statusCode == 200) {
                    int array_size = response.body().getResult().size();
                    if (array_size > 0) {
                        conditionList.addAll(response.body().getResult());
                        conditionAdapter = new ArrayAdapter<SpinnerModel>(FinanceRequestActivity.this, R.layout.spinner_item, conditionList);
                        vehSpinner.setAdapter(conditionAdapter);
                        // The car type from the intent's "CAR_TYPE" extra is matched by id. When
                        // nothing matches, the placeholder stays selected.
                        if (!condition.equals("0")) {
                            for (int i = 0; i < conditionList.size(); i++) {
                                if (condition.equals(conditionList.get(i).getId())) {
                                    vehSpinner.setSelection(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
                cancelProgressDialog();
            }
        });
    }

    // To populate make spinner with car brands
    @SuppressWarnings("unchecked")
    private void populateMakeSpinner() {

        // Unlike the condition list, this list is rebuilt from its placeholder, so a repeated
        // request replaces rows instead of adding to them. The brand passed in the intent is
        // located by id before the listener is attached.
        Retrofit retrofit = ApiClient.getClientNonCached();
        ApiInterface apiService = retrofit.create(ApiInterface.class);
        getMake = apiService.getMake(lang);
        getMake.enqueue(new Callback<SpinnerResponseModel>() {
            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                count++;
                cancelProgressDialog();
                int statusCode = response.code();
                if (statusCode == 200) {
                    int array_size = response.body().getResult().size();
                    if (array_size > 0) {
                        makeList.clear();
                        makeList.add(new SpinnerModel("0", getString(R.string.select_make)));
                        makeList.addAll(response.body().getResult());
                        makeAdapter = new ArrayAdapter<SpinnerModel>(FinanceRequestActivity.this, R.layout.spinner_item, makeList);
                        makeSpinner.setAdapter(makeAdapter);
                        makeSelectionIndex = 0;
                        if (!bid.equals("0")) {
                            for (int i = 0; i < makeList.size(); i++) {
                                if (bid.equals(makeList.get(i).getId())) {
                                    makeSelectionIndex = i;
                                    break;
                                }
                            }
                        }
                        setBrandSelection();
                    }
                }
            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
                cancelProgressDialog();
            }
        });
    }

    // To select the brand and reload models when the brand changes
    private void setBrandSelection() {
        // The saved index is applied first, and only then is the listener attached. Later changes
        // update bid. A real make sets midIsAlreadySet so that the model request shows and
        // dismisses its own loading dialog, while the placeholder make resets the model list.
        makeSpinner.setSelection(makeSelectionIndex);
        makeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                SpinnerModel selectedItem = (SpinnerModel) parent.getSelectedItem();
                bid = selectedItem.getId();
                if (!bid.equals("0")) {
                    midIsAlreadySet = true;
                    // populate models spinner with models of selected brand
                    populateModelSpinner(selectedItem.getId());
                } else {
                    // The placeholder make puts the model list back to its placeholder alone.
                    modelList.clear();
                    modelList.add(new SpinnerModel("0", getString(R.string.model)));
                    modelAdapter.notifyDataSetChanged();
                    modelSpinner.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * True from a make being chosen until the model response arrives. The first model request from
     * populateSpinners runs with it false, so that request neither opens nor closes the shared
     * loading dialog.
     */
    private boolean midIsAlreadySet = false;

    // To populate model spinner with models of the given brand
    @SuppressWarnings("unchecked")
    private void populateModelSpinner(String brand) {
        Retrofit retrofit = ApiClient.getClientNonCached();
        ApiInterface apiService = retrofit.create(ApiInterface.class);
        // A new call replaces getModels without cancelling the previous one, so onStop cancels
        // only the latest model request.
        getModels = apiService.getModels(lang, brand);
        if (midIsAlreadySet) {
            showProgressDialog();
        }
        getModels.enqueue(new Callback<SpinnerResponseModel>() {
            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                if (midIsAlreadySet) {
                    cancelProgressDialog();
                }
                midIsAlreadySet = false;
                int statusCode = response.code();
                if (statusCode == 200) {
                    int array_size = response.body().getResult().size();
                    if (array_size > 0) {
                        modelList.clear();
                        modelList.add(new SpinnerModel("0", getString(R.string.model)));
                        modelList.addAll(response.body().getResult());
                        modelAdapter = new ArrayAdapter<SpinnerModel>(FinanceRequestActivity.this, R.layout.spinner_item, modelList);
                        modelSpinner.setAdapter(modelAdapter);
                        modelSelectionIndex = 0;
                        // mid is not cleared when the make changes. A model id from the intent
                        // that is missing from the new make's rows leaves index 0, the
                        // placeholder.
                        if (!mid.equals("0")) {
                            for (int i = 0; i < modelList.size(); i++) {
                                if (mid.equals(modelList.get(i).getId())) {
                                    modelSelectionIndex = i;
                                    break;
                                }
                            }
                        }
                        // Applies the index found above. Choosing a model adds no listener,
                        // because applyFinance reads the model spinner directly at submit time.
                        setModelSelection();
                    } else {
                        // An empty result leaves only the placeholder, not the old make's models.
                        modelList.clear();
                        modelList.add(new SpinnerModel("0", getString(R.string.model)));
                        modelAdapter.notifyDataSetChanged();
                        modelSpinner.setSelection(0);
                    }
                }
            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
                // A failure dismisses the dialog whether or not this request opened it, and it
                // leaves midIsAlreadySet as it was.
                cancelProgressDialog();
            }
        });
    }

    // To populate work sector spinner
    @SuppressWarnings("unchecked")
    private void populateWorkSpinner() {
        // Work sectors, like conditions, are appended to the list without clearing it. The
        // employment length and salary requests below follow the same pattern.
        Retrofit retrofit = ApiClient.getClientNonCached();
        ApiInterface apiService = retrofit.create(ApiInterface.class);
        getWorkSectors = apiService.getWorkSectors(lang);
        getWorkSectors.enqueue(new Callback<SpinnerResponseModel>() {
            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                count++;
                cancelProgressDialog();
                int statusCode = response.code();
                if (statusCode == 200) {
                    int array_size = response.body().getResult().size();
                    if (array_size > 0) {
                        workSecList.addAll(response.body().getResult());
                        workAdapter = new ArrayAdapter<SpinnerModel>(FinanceRequestActivity.this, R.layout.spinner_item, workSecList);
                        workSecSpinner.setAdapter(workAdapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
                cancelProgressDialog();
            }
        });
    }

    // To populate length of employment spinner
    @SuppressWarnings("unchecked")
    private void populateLengthSpinner() {
        Retrofit retrofit = ApiClient.getClientNonCached();
        ApiInterface apiService = retrofit.create(ApiInterface.class);
        getEmploymentLength = apiService.getEmploymentLength(lang);
        getEmploymentLength.enqueue(new Callback<SpinnerResponseModel>() {
            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                count++;
                cancelProgressDialog();
                int statusCode = response.code();
                if (statusCode == 200) {
                    int array_size = response.body().getResult().size();
                    if (array_size > 0) {
                        lengthList.addAll(response.body().getResult());
                        lengthAdapter = new ArrayAdapter<SpinnerModel>(FinanceRequestActivity.this, R.layout.spinner_item, lengthList);
                        lengthSpinner.setAdapter(lengthAdapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
                cancelProgressDialog();
            }
        });
    }

    // To populate salary spinner
    @SuppressWarnings("unchecked")
    private void populateSalarySpinner() {
        Retrofit retrofit = ApiClient.getClientNonCached();
        ApiInterface apiService = retrofit.create(ApiInterface.class);
        getMonthlyIncome = apiService.getMonthlyIncome(lang);
        getMonthlyIncome.enqueue(new Callback<SpinnerResponseModel>() {
            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                count++;
                cancelProgressDialog();
                int statusCode = response.code();
                if (statusCode == 200) {
                    int array_size = response.body().getResult().size();
                    if (array_size > 0) {
                        salaryList.addAll(response.body().getResult());
                        salaryAdapter = new ArrayAdapter<SpinnerModel>(FinanceRequestActivity.this, R.layout.spinner_item, salaryList);
                        salarySpinner.setAdapter(salaryAdapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
                cancelProgressDialog();
            }
        });
    }

    // Countries are added in initSpinners
    @SuppressWarnings("unchecked")
    private void populateCountrySpinner() {

    }

    boolean isCityAlreadySet = false;
    String cityName = "";

    // To populate city spinner
    @SuppressWarnings("unchecked")
    private void populateCitySpinner(String country) {
        // When the signed-in user has a saved city, no loading dialog is shown and the response
        // does not dismiss one either. Each country change sends a new request that rebuilds the
        // list from its placeholder.
        if (!isCityAlreadySet) {
            showProgressDialog();
        }
        Retrofit retrofit = ApiClient.getClientNonCached();
        ApiInterface apiService = retrofit.create(ApiInterface.class);
        getFinanceCities = apiService.getFinanceCities(lang, country);
        getFinanceCities.enqueue(new Callback<SpinnerResponseModel>() {
            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                if (!isCityAlreadySet) {
                    cancelProgressDialog();
                }
                int statusCode = response.code();
                if (statusCode == 200) {
                    int array_size = response.body().getResult().size();
                    if (array_size > 0) {
                        cityList.clear();
                        cityList.add(new SpinnerModel("0", getString(R.string.select_city)));
                        cityList.addAll(response.body().getResult());
                        cityAdapter = new ArrayAdapter<SpinnerModel>(FinanceRequestActivity.this, R.layout.spinner_item, cityList);
                        citySpinner.setAdapter(cityAdapter);
                        int size = cityList.size();
                        if (cityName != null) {
                            if (!cityName.equals("")) {
                                for (int i = 0; i < size; i++) {
                                    // The loop does not stop at the first match, so the last row
                                    // whose id equals cityName is selected. A cityName that
                                    // matches no row leaves the adapter's default first row, the
                                    // placeholder.
                                    if (cityList.get(i).getId().equals(cityName)) {
                                        citySpinner.setSelection(i);
                                    }
                                }
                            } else {
                                citySpinner.setSelection(0);
                            }
                        } else {
                            citySpinner.setSelection(0);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
                cancelProgressDialog();
            }
        });
    }

    //To apply for finance
    private void applyFinance() {

        // Condition, make, model and year are read from their spinners at submit time, so they
        // reflect what is on screen even where they came from intent extras. The other selections
        // come from the fields that the listeners keep up to date.
        condition = ((SpinnerModel) vehSpinner.getSelectedItem()).getId();
        bid = ((SpinnerModel) makeSpinner.getSelectedItem()).getId();
        mid = ((SpinnerModel) modelSpinner.getSelectedItem()).getId();
        // yearName takes the visible year text, such as "2019", and that title is what gets sent.
        // The placeholder test in the next check uses the id instead.
        yearName = ((SpinnerModel) yearSpinner.getSelectedItem()).getTitle();

        // The checks then run in a fixed order and stop at the first failure, each showing one
        // toast or field error. For example, with every field filled except the phone, a phone
        // toast appears and the later country, city, employment and policy checks do not run. The
        // request is sent only when every check passes.
        if (isNetworkConnected()) {

            if (condition.equals("0")) {
                Toast.makeText(this, getString(R.string.empty_mention) + getString(R.string.select_cond), Toast.LENGTH_SHORT).show();
            } else if (bid.equals("0")) {
                Toast.makeText(this, getString(R.string.empty_mention) + getString(R.string.select_make), Toast.LENGTH_SHORT).show();
            } else if (mid.equals("0")) {
                Toast.makeText(this, getString(R.string.empty_mention) + getString(R.string.model), Toast.LENGTH_SHORT).show();
            } else if (((SpinnerModel) yearSpinner.getSelectedItem()).getId().equals("0")) {
                Toast.makeText(this, getString(R.string.empty_mention) + getString(R.string.model_year), Toast.LENGTH_SHORT).show();
            } else {

                price = priceField.getText().toString().trim();
                // An empty price or the literal "0" counts as a missing price here.
                if (price.equals("") || price.equals("0")) {
                    priceField.setError(getString(R.string.empty_mention) + getString(R.string.mention) + getString(R.string.price));
                } else {
                    // Down payment is optional and is not trimmed. An empty value is sent as "0".
                    downPayment = downPaymentField.getText().toString();
                    if (downPayment.equals("")) {
                        downPayment = "0";
                    }
                    fname = fNameField.getText().toString().trim();
                    if (fname.equals("")) {
                        fNameField.setError(getString(R.string.error_fname));
                    } else {
                        lname = lNameField.getText().toString().trim();
                        if (lname.equals("")) {
                            lNameField.setError(getString(R.string.error_lname));
                        } else {
                            email = emailField.getText().toString().trim();
                            // An invalid email sets its field error at the far end of this branch,
                            // after the nested checks below.
                            if (isValidEmail(email)) {
                                // Age is optional. An empty value is sent as "0".
                                age = ageField.getText().toString();
                                if (age.equals("")) {
                                    age = "0";
                                }
                                phone = phoneField.getText().toString();
                                if (phone.equals("")) {
                                    Toast.makeText(this, getString(R.string.empty_mention) + getString(R.string.phone), Toast.LENGTH_SHORT).show();
                                } else {
                                    // country is the id stored by the country listener. It is "1"
                                    // after the initial selection unless the user picks the
                                    // placeholder.
                                    if (country.equals("0")) {
                                        Toast.makeText(this, getString(R.string.empty_mention) + getString(R.string.select_country), Toast.LENGTH_SHORT).show();

                                    } else {
                                        city = ((SpinnerModel) citySpinner.getSelectedItem()).getId();
                                        if (city.equals("0")) {
                                            Toast.makeText(this, getString(R.string.empty_mention) + getString(R.string.select_city), Toast.LENGTH_SHORT).show();

                                        } else {
                                            if (workSelector.equals("0")) {
                                                Toast.makeText(this, getString(R.string.empty_mention) + getString(R.string.work_sector), Toast.LENGTH_SHORT).show();

                                            } else {
                                                company = companyField.getText().toString().trim();
                                                if (company.equals("")) {
                                                    companyField.setError(getString(R.string.empty_mention) + getString(R.string.mention) + getString(R.string.company_name));
                                                } else {
                                                    occupation = occuField.getText().toString().trim();
                                                    if (occupation.equals("")) {
                                                        occuField.setError(getString(R.string.empty_mention) + getString(R.string.mention) + getString(R.string.occupation));
                                                    } else {
                                                        if (empDuration.equals("0")) {
                                                            Toast.makeText(this, getString(R.string.empty_mention) + getString(R.string.mention) + getString(R.string.employment_length), Toast.LENGTH_SHORT).show();

                                                        } else {
                                                            if (salary.equals("0")) {
                                                                Toast.makeText(this, getString(R.string.empty_mention) + getString(R.string.mention) + getString(R.string.monthly_income), Toast.LENGTH_SHORT).show();

                                                            } else {
                                                                commitment = commitField.getText().toString().trim();
                                                                if (commitment.equals("")) {
                                                                    commitField.setError(getString(R.string.empty_mention) + getString(R.string.mention) + getString(R.string.financial_commit));
                                                                } else {
                                                                    // All three policy boxes must be checked, and each
                                                                    // missing one shows the same message.
                                                                    if (!policy1.isChecked()) {
                                                                        Toast.makeText(this, getString(R.string.policy_error), Toast.LENGTH_SHORT).show();

                                                                    } else if (!policy2.isChecked()) {
                                                                        Toast.makeText(this, getString(R.string.policy_error), Toast.LENGTH_SHORT).show();

                                                                    } else if (!policy3.isChecked()) {
                                                                        Toast.makeText(this, getString(R.string.policy_error), Toast.LENGTH_SHORT).show();

                                                                    } else {
                                                                        // accept is set to "1" only here, once every check
                                                                        // has passed.
                                                                        accept = "1";
                                                                        showProgressDialog();
                                                                        Log.d("FINANCE_FORM_PARAMS", "COND=>" + condition + " BID =>" + bid + " MID =>" + mid + " YEAR=>" + yearName + " Price=>" + price
                                                                                + " Down=>" + downPayment + " Product_ID=>" + productID);
                                                                        Retrofit retrofit = ApiClient.getClientNonCached();
                                                                        ApiInterface apiService = retrofit.create(ApiInterface.class);
                                                                        // The arguments are positional, so their order must
                                                                        // match the parameters of ApiInterface.applyFinance.
                                                                        // Adding or moving a form value means changing both
                                                                        // places together.
                                                                        applyFinance = apiService.applyFinance(
                                                                                user_id,
                                                                                condition,
                                                                                bid,
                                                                                mid,
                                                                                yearName,
                                                                                price,
                                                                                downPayment,
                                                                                fname,
                                                                                lname,
                                                                                email,
                                                                                phone,
                                                                                country,
                                                                                city,
                                                                                workSelector,
                                                                                empDuration,
                                                                                salary,
                                                                                commitment,
                                                                                company,
                                                                                occupation,
                                                                                accept,
                                                                                age,
                                                                                productID,
                                                                                financeCompanyId
                                                                        );
                                                                        applyFinance.enqueue(new Callback<GeneralResponse>() {
                                                                            @Override
                                                                            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                                                                                cancelProgressDialog();
                                                                                int statusCode = response.code();
                                                                                if (statusCode == 200) {
                                                                                    // Status codes 1 and 2 in the body both count as
                                                                                    // success and open the closing dialog. Any other
                                                                                    // code shows a retry toast. A non-200 HTTP code only
                                                                                    // dismisses the loading dialog and shows nothing.
                                                                                    if (response.body().getStatus_code() == 1 || response.body().getStatus_code() == 2) {
                                                                                        showDialog(getString(R.string.form_submitted));
                                                                                    } else {
                                                                                        Toast.makeText(FinanceRequestActivity.this, getString(R.string.general_error_retry), Toast.LENGTH_SHORT).show();

                                                                                    }
                                                                                }
                                                                            }

                                                                            @Override
                                                                            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                                                                                cancelProgressDialog();
                                                                                Toast.makeText(FinanceRequestActivity.this, getString(R.string.general_error_retry), Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        });
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                emailField.setError(getString(R.string.error_email));
                            }

                        }

                    }
                }

            }
        } else {
            Toast.makeText(FinanceRequestActivity.this, getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
        }


    }

    // To show the given message in a dialog that closes the screen
    private void showDialog(String msg) {
        // The dialog cannot be cancelled, so the only way out is its button, which dismisses it
        // and finishes the activity. The button colour is set in onShow, because getButton returns
        // the button only once the dialog has been shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.back), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        });
        dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(FinanceRequestActivity.this, R.color.colorAccent));
            }
        });
        dialog.show();
    }

    /**
     * Public with a single View parameter, the form an android:onClick handler in a layout needs.
     * It only forwards to applyFinance.
     */
    public void submitForm(View v) {
        applyFinance();
    }

    // to show progress dialog on API calls
    private void showProgressDialog() {
        // The early return stops a second dialog from stacking on the first. The dialog is
        // cancelable, so back can close it while mProgressDialog stays set. Further show calls
        // then do nothing until cancelProgressDialog clears the field.
        if (mProgressDialog != null)
            return;
        if (Build.VERSION.SDK_INT >= 21)
            mProgressDialog = new ProgressDialog(this, R.style.CustomAppCompatAlertDialogStyle);
        else
            mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    // To dismiss loading dialog on API calls
    private void cancelProgressDialog() {
        // Clearing the reference after dismissing lets the next showProgressDialog build a fresh
        // dialog. Calling this when nothing is shown does nothing.
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
    }

    /**
     * Null or empty input returns false before the platform's email pattern runs. The whole text
     * must match, not just a part of it.
     */
    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void hideKeyboard() {
        // The keyboard is hidden only when the input method is accepting text. The window token
        // comes from the focused view, or from the decor view when nothing has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = getCurrentFocus();
        if (imm.isAcceptingText()) {
            imm.hideSoftInputFromWindow((focused != null ? focused : getWindow().getDecorView()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Only Wi-Fi and mobile networks are checked, and a connecting state counts as connected. Any
     * other network type makes this return false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting()) {
            return true;
        } else return mobileNetwork != null && mobileNetwork.isConnectedOrConnecting();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up button closes the success dialog if it is open, then returns RESULT_OK
        // with an empty intent and finishes.
        switch (item.getItemId()) {
            case android.R.id.home:
                closeDialogs();
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // While the success dialog is open, back only closes it and the screen stays. Otherwise
        // the default back handling runs.
        if (closeDialogs()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns true only when it actually dismissed the success dialog. The field is then cleared,
     * so a second call returns false.
     */
    private boolean closeDialogs() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
            return true;
        }
        return false;
    }

    /**
     * Filled by checkLoginStaus from the stored user. Otherwise it stays "0" and is sent that way.
     */
    String user_id = "0";

    /**
     * Registered for locale changes in onResume. Any broadcast it receives finishes the screen.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent arg1) {

            String locale = Locale.getDefault().getCountry();
            finish();
        }

    };

    @Override
    protected void onDestroy() {
        // A submission still in flight when the screen stops goes on, and its answer shows on
        // return. It is cancelled only here, which shows the retry toast.
        if (applyFinance != null) {
            if (applyFinance.isExecuted())
                if (!applyFinance.isCanceled()) applyFinance.cancel();
        }
        // Unregisters only when onResume has registered the receiver. An IllegalArgumentException
        // from unregistering is logged and ignored.
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                unregisterReceiver(myReceiver);
            } catch (IllegalArgumentException e) {
                Log.d("FinanceCalculator", "RECIEVER UNREGISTER ERROR");
            }
        }
        Log.d("FinanceCalculator", "Stopped");
        super.onDestroy();
        // Runs after super.onDestroy on the content view, dropping background callbacks and
        // removing child views throughout the tree.
        unbindDrawables(findViewById(android.R.id.content));
        // Only a request to the runtime. The collection may or may not run.
        System.gc();
    }

    @Override
    public void onResume() {
        // The locale receiver is registered only while the "LangSet" preference is false, and
        // only once. onDestroy unregisters it whenever it was registered.
        if (!pref.getBoolean("LangSet", false)) {
            // A pending language change finishes the screen, yet the receiver is still registered
            // below, and onDestroy later unregisters it.
            if (((MotorCityArabiaGlobal) getApplicationContext()).isLangChange()) {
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
     * Walks the view tree depth first. Each background drawable loses its callback, and each
     * ViewGroup is emptied after its children have been visited.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView subclasses such as the spinners are skipped, because AdapterView throws
        // UnsupportedOperationException from removeAllViews.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    @Override
    protected void onStop() {
        // Pending list calls are cancelled when the screen stops. Retrofit then delivers onFailure
        // to a cancelled call, which dismisses the progress dialog. onRestart requests again the
        // lists that were left unfilled.
        if (getFinanceCities != null) {
            // Each call is cancelled only if it was executed and is not already cancelled, so
            // calls already cancelled are left alone.
            if (getFinanceCities.isExecuted())
                if (!getFinanceCities.isCanceled()) getFinanceCities.cancel();
        }
        if (getMonthlyIncome != null) {
            if (getMonthlyIncome.isExecuted())
                if (!getMonthlyIncome.isCanceled()) getMonthlyIncome.cancel();
        }
        if (getEmploymentLength != null) {
            if (getEmploymentLength.isExecuted())
                if (!getEmploymentLength.isCanceled()) getEmploymentLength.cancel();
        }
        if (getWorkSectors != null) {
            if (getWorkSectors.isExecuted())
                if (!getWorkSectors.isCanceled()) getWorkSectors.cancel();
        }
        if (getModels != null) {
            if (getModels.isExecuted())
                if (!getModels.isCanceled()) getModels.cancel();
        }
        if (getMake != null) {
            if (getMake.isExecuted())
                if (!getMake.isCanceled()) getMake.cancel();
        }
        if (getCondition != null) {
            if (getCondition.isExecuted())
                if (!getCondition.isCanceled()) getCondition.cancel();
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Lists cancelled in onStop before their data arrived are requested again.
        if (conditionList.size() <= 1 && getCondition != null && getCondition.isCanceled())
            populateConditionSpinner();
        if (makeList.size() <= 1 && getMake != null && getMake.isCanceled())
            populateMakeSpinner();
        // Models are requested again only when a make is selected, since the request needs a brand
        // id.
        if (!bid.equals("0") && modelList.size() <= 1 && getModels != null && getModels.isCanceled())
            populateModelSpinner(bid);
        if (workSecList.size() <= 1 && getWorkSectors != null && getWorkSectors.isCanceled())
            populateWorkSpinner();
        if (lengthList.size() <= 1 && getEmploymentLength != null && getEmploymentLength.isCanceled())
            populateLengthSpinner();
        if (salaryList.size() <= 1 && getMonthlyIncome != null && getMonthlyIncome.isCanceled())
            populateSalarySpinner();
        // Cities are requested again only when a real country is selected, using the id the
        // country listener last stored.
        if (!country.equals("0") && cityList.size() <= 1 && getFinanceCities != null && getFinanceCities.isCanceled())
            populateCitySpinner(country);
    }

    // To set selected model in model spinner
    private void setModelSelection() {
        // Called only from the model response, after the new adapter is set, so the index refers
        // to the current model rows.
        modelSpinner.setSelection(modelSelectionIndex);
    }
}
