/*
 * Shows a form of spinners, text fields and checkboxes, fills the spinners from several network
 * lists, and sends everything in one applyInsurance request. onCreate reads earlier country, city,
 * make and model ids from the intent. It prefills personal fields from a stored user through
 * checkLoginStaus, sets links and layout direction by language, and then init builds the spinners
 * and starts the list requests. Each spinner listener copies the chosen id into a String field,
 * where "0" means nothing chosen. applyForInsurance checks those fields and the text fields in a
 * fixed order before it submits. One shared progress dialog covers the model, city and submit
 * requests, onStop cancels pending calls, and onRestart requests again each list that still holds
 * only its placeholder.
 */
package com.torvaza.developer.motorcityarabia;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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

import it.sephiroth.android.library.tooltip.Tooltip;

import java.text.SimpleDateFormat;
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

/**
 * Extends LocalizationActivity. The lang value read from the application object picks the language
 * sent with every list request, the link patterns and the layout direction.
 */
public class InsuranceActivity extends LocalizationActivity {
    /**
     * Request code handed to the Play services error dialog. onActivityResult reacts only to LOGIN
     * and REGISTER, so a result under this code is ignored.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1985;

    /**
     * Created the first time showProgressDialog runs and reused after that. It is null until then,
     * which is why cancelProgressDialog checks for null before dismissing.
     */
    private ProgressDialog mProgressDialog;
    private long backPressedTime = 0;

    @BindView(R.id.ins_spinner_vehcond)
    Spinner vehSpinner;
    @BindView(R.id.ins_spinner_make)
    Spinner makeSpinner;
    @BindView(R.id.ins_spinner_model)
    Spinner modelSpinner;
    @BindView(R.id.ins_spinner_modelYear)
    Spinner yearSpinner;
    @BindView(R.id.ins_spinner_seattingCapacity)
    Spinner capacitySpinner;
    @BindView(R.id.ins_plate_spinner)
    Spinner plateSpinner;
    @BindView(R.id.ins_spinner_nationality)
    Spinner nationalitySpinner;
    @BindView(R.id.ins_spinner_city)
    Spinner citySpinner;
    @BindView(R.id.ins_country_spinner)
    Spinner countrySpinner;
    @BindView(R.id.ins_spinner_vehType)
    Spinner vehTypeSpinner;
    @BindView(R.id.ins_spinner_instype)
    Spinner insTypeSpinner;
    @BindView(R.id.ins_fname)
    EditText fnameField;
    @BindView(R.id.ins_idnum)
    EditText idNumFiled;
    @BindView(R.id.ins_dob)
    EditText dobField;
    @BindView(R.id.ins_email)
    EditText emailField;
    @BindView(R.id.ins_phone)
    EditText phoneField;

    @BindView(R.id.ques2_prevWraper)
    LinearLayout prevWrap;

    @BindView(R.id.ins_occuTxt)
    EditText occuField;

    @BindView(R.id.price_txt)
    EditText priceField;
    @BindView(R.id.prev_ins)
    EditText prevInsField;
    @BindView(R.id.chasis_txt)
    EditText chasisField;

    @BindView(R.id.tooltip_price)
    ImageView priceTooltip;
    @BindView(R.id.tooltip_phone)
    ImageView phoneTooltip;
    @BindView(R.id.tooltip_chasis)
    ImageView chasisTooltip;

    @BindView(R.id.terms_conditions_tv)
    TextView termsAndConditionsTv;
    @BindView(R.id.privacy_policy_tv)
    TextView privatePolicyTv;

    @BindView(R.id.policy_2)
    CheckBox policy1;
    @BindView(R.id.policy_3)
    CheckBox policy2;
    @BindView(R.id.policy_4)
    CheckBox policy3;

    @BindView(R.id.my_toolbar)
    Toolbar toolbar;

    @BindView(R.id.benefit_1)
    CheckBox benefit1Check;
    @BindView(R.id.benefit_2)
    CheckBox benefit2Check;
    @BindView(R.id.benefit_3)
    CheckBox benefit3Check;
    @BindView(R.id.benefit_4)
    CheckBox benefit4Check;
    @BindView(R.id.benefit_5)
    CheckBox benefit5Check;
    @BindView(R.id.benefit_6)
    CheckBox benefit6Check;
    @BindView(R.id.benefit_7)
    CheckBox benefit7Check;

    @BindView(R.id.questionair_1)
    CheckBox ques1Check;
    @BindView(R.id.questionair_2)
    CheckBox ques2Check;
    @BindView(R.id.questionair_3)
    CheckBox ques3Check;

    @BindView(R.id.submit_btn)
    LinearLayout submit_btn;

    @BindView(R.id.login_info_text)
    CardView login_info_text;

    @BindView(R.id.sign_in)
    TextView sign_in;

    @BindView(R.id.sign_up)
    TextView sign_up;

    /**
     * Holds the last date chosen in the date picker. init sets it to the current time, and each
     * new dialog opens on it, so reopening the picker starts from the previous choice.
     */
    Calendar myCalendar;
    /**
     * Replaced by the trimmed id-number text when the form is submitted. An empty value stops the
     * submit there.
     */
    String idNum = "0";
    int count = 0;

    /**
     * Each request is kept in a field so onStop can cancel it. A new request of the same kind
     * overwrites its field, so only the latest call of each kind can be cancelled.
     */
    Call<SpinnerResponseModel> getVehTypes;
    Call<SpinnerResponseModel> getNationalities;
    Call<SpinnerResponseModel> getInsType;
    Call<SpinnerResponseModel> getCondition;
    Call<SpinnerResponseModel> getMake;
    Call<SpinnerResponseModel> getModels;
    Call<SpinnerResponseModel> getPlateType;
    Call<SpinnerResponseModel> getFinanceCities;
    Call<SpinnerResponseModel> getSeatingCapacity;
    Call<GeneralResponse> applyInsurance;

    /**
     * Default only. onCreate replaces it with the application's language, and every list request
     * sends it.
     */
    String lang = "en";
    /**
     * Every spinner-backed field starts at "0", the id of its placeholder. applyForInsurance
     * treats "0" as not chosen for the fields it requires.
     */
    String condition = "0";
    String bid = "0";
    String mid = "0";
    String yearTxt = "0";
    String price = "0";
    String capacity = "0";
    String plate = "0";
    String chasis = "0";
    String fname = "";
    String dob = "0";
    String nationality = "0";
    String occu = "0";
    String email = "";
    String phone = "0";
    /**
     * Starts at "1", the id of the second countryList entry. initSpinners loads the cities for
     * this value.
     */
    String country = "1";
    String city = "0";
    String vehType = "0";
    String insType = "0";
    /**
     * The benefit and question fields hold "1" or "0". applyForInsurance rewrites them from their
     * checkboxes on each submit attempt.
     */
    String benefit1 = "0";
    String benefit2 = "0";
    String benefit3 = "0";
    String benefit4 = "0";
    String benefit5 = "0";
    String benefit6 = "0";
    String benefit7 = "0";
    String ques1 = "0";
    String ques2 = "0";
    /**
     * Sent as is unless the second question is checked, in which case it is replaced by the
     * previous-insurer text.
     */
    String prevIns = "0";
    String ques3 = "0";
    /**
     * Becomes "1" only after all three policy checkboxes pass, just before the request is built.
     */
    String accept = "0";

    /**
     * The list loaders replace these adapters with new ones over the same lists, so each spinner
     * always shows the current contents of its list.
     */
    ArrayAdapter<SpinnerModel> conditionAdapter, makeAdapter,
            modelAdapter, yearAdapter, capacityAdapter,
            plateAdapter, nationalityAdapter,
            countryAdapter, cityAdapter, vehTypeAdapter, insTypeAdapter;


    /**
     * initSpinners puts a placeholder with id "0" at index 0 of each list. onRestart takes a size
     * of 1 or less to mean that no server data has arrived yet.
     */
    List<SpinnerModel> conditionList = new ArrayList<>();
    List<SpinnerModel> makeList = new ArrayList<>();
    List<SpinnerModel> modelList = new ArrayList<>();
    List<SpinnerModel> yearList = new ArrayList<>();
    List<SpinnerModel> capacityList = new ArrayList<>();
    List<SpinnerModel> plateList = new ArrayList<>();
    List<SpinnerModel> nationalityList = new ArrayList<>();
    List<SpinnerModel> countryList = new ArrayList<>();
    List<SpinnerModel> cityList = new ArrayList<>();
    List<SpinnerModel> vehTypeList = new ArrayList<>();
    List<SpinnerModel> insTypeList = new ArrayList<>();

    /**
     * Mirrors the "LoginStatus" preference. checkLoginStaus reads it again each time it runs.
     */
    Boolean loginStatus = false;
    SharedPreferences pref;
    User user;

    /**
     * Ids passed in through intent extras, "0" when absent. After the matching list first loads
     * they are used once to preselect an entry, then reset to "0" so later reloads do not force
     * the same choice again.
     */
    String cityPrevious = "0";
    String midPrevious = "0";
    String bidPrevious = "0";
    String countryPrevious = "0";
    /**
     * Taken from the stored user when that user has a usable city name.
     */
    String cityName = "";

    /**
     * Set by checkLoginStaus before the list requests start, so the nationality callback can see
     * whether a stored nationality should be preselected.
     */
    private boolean isCityAlreadySet = false;
    private boolean isNationalityAlreadySet = false;

    /**
     * Request codes for the sign-in and sign-up screens. Both lead to checkLoginStaus in
     * onActivityResult.
     */
    private static final int LOGIN = 17;
    private static final int REGISTER = 18;
    /**
     * Becomes true when onResume registers myReceiver. onDestroy unregisters only when it is set.
     */
    private boolean receiverRegistered = false;

    /**
     * Reads the login flag from default SharedPreferences. When logged in, it hides the sign-in
     * card, rebuilds the User from the JSON stored under "LogedInUser" with Gson and copies its
     * values into the form. Otherwise it shows the card and wires the sign-in and sign-up links.
     * It runs from onCreate before init and again after each sign-in or sign-up screen returns.
     */
    private void checkLoginStaus() {
        loginStatus = pref.getBoolean("LoginStatus", false);

        if (loginStatus) {
            login_info_text.setVisibility(View.GONE);
            Gson gson = new Gson();
            String json = pref.getString("LogedInUser", "");
            // An empty or blank stored JSON skips all prefilling, even though the login flag is
            // set.
            if (!json.trim().equals("")) {
                user = gson.fromJson(json, User.class);
                String user_fname = user.getUserFname();
                String user_lname = user.getLastName();
                String user_email = user.getUserEmail();
                String user_phone = user.getPhoneNumber();
                String iqama_num = user.getIqamaNumber();
                String occupation = user.getOccupation();
                String dob = user.getDob();

                // A city name is used only when it is not null, not empty and not "0". For
                // example, a stored "0" leaves cityName empty and isCityAlreadySet false.
                if (user.getCityName() != null && !user.getCityName().equals("") && !user.getCityName().equals("0")) {
                    cityName = user.getCityName();
                    isCityAlreadySet = true;
                }

                // Copying the id here lets populateNationalities preselect it once the list
                // arrives. That callback also reads it again from user.
                if (user.getNationality() != null && !user.getNationality().equals("") && !user.getNationality().equals("0")) {
                    isNationalityAlreadySet = true;
                    nationality = user.getNationality();
                }

                // First and last name are joined with one space into the single full-name field.
                fnameField.setText(user_fname + " " + user_lname);
                emailField.setText(user_email);
                phoneField.setText(user_phone);
                idNumFiled.setText(iqama_num);
                occuField.setText(occupation);
                dobField.setText(dob);

                try {
                    // checkPlayServices runs first and may show its own dialog. The token service
                    // starts only when Play services are available and the "token" preference is
                    // empty.
                    if (checkPlayServices() && pref.getString("token", "").equals("")) {
                        startFireBaseTokenServiceAgain();
                    }
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                }
            }
        } else {
            // Not logged in: the card with the sign-in and sign-up links stays visible and no
            // field is prefilled.
            login_info_text.setVisibility(View.VISIBLE);
            sign_in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(InsuranceActivity.this, LoginActivity.class);
                    i.putExtra("ACTIVITY", "finance");
                    // Started for a result so that returning from sign-in reaches
                    // onActivityResult, which reruns this method and prefills the form.
                    startActivityForResult(i, LOGIN);
                }
            });

            sign_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(InsuranceActivity.this, SignUpActivity.class);
                    i.putExtra("ACTIVITY", "finance");
                    // Same flow as sign-in, under the REGISTER request code.
                    startActivityForResult(i, REGISTER);

                }
            });
        }
    }

    /**
     * Returns true only when Play services report SUCCESS. For any other result it returns false,
     * and it first shows Google's resolution dialog when the error is one the user can resolve.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }

            return false;
        }

        return true;
    }

    /**
     * Starts DeleteTokenService with an Intent built on the application context. It is called only
     * from checkLoginStaus, when the stored token is empty.
     */
    private void startFireBaseTokenServiceAgain() {
        Intent check = new Intent(getApplicationContext(),DeleteTokenService.class);
        startService(check);
    }

    /**
     * Both request codes rerun checkLoginStaus whatever the result code is. A cancelled sign-in
     * therefore reruns it with unchanged preferences and leaves the form as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LOGIN) {
            checkLoginStaus();
        }

        if (requestCode == REGISTER) {
            checkLoginStaus();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_insurance);
        // ButterKnife fills the @BindView fields from the layout set just above. Before this call
        // every bound view field is still null.
        ButterKnife.bind(this);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The cast requires the application class to be MotorCityArabiaGlobal, otherwise a
        // ClassCastException is thrown here.
        lang = ((MotorCityArabiaGlobal) getApplicationContext()).getLang();
        Bundle bundle = getIntent().getExtras();
        // Extras are optional. A missing key falls back to "0", which means no preselection for
        // that list.
        if (bundle != null) {
            countryPrevious = bundle.getString("COUNTRY_EXTRA", "0");
            cityPrevious = bundle.getString("CITY_EXTRA", "0");
            bidPrevious = bundle.getString("MAKE_EXTRA", "0");
            midPrevious = bundle.getString("MODEL_EXTRA", "0");
        }

        // Must come before init so that isNationalityAlreadySet and nationality are set before
        // populateNationalities can respond.
        checkLoginStaus();

        // Only "en" and "ar" get links. For any other language both text views keep plain text.
        if (lang.equals("en")) {

            //Linkify termsAndConditionsTv
            Pattern pattern = Pattern.compile("(?:Terms)(?:.*)(?:Conditions)");
            // Linkify forms each link target by putting the given prefix before the matched text.
            // The greedy .* makes one span that runs from the first anchor word to the last one
            // found.
            Linkify.addLinks(termsAndConditionsTv, pattern, "https://www.carportal.example/page/1/terms-and-conditions/", null, null);

            // Linkify Priavet Policy TV
            Pattern pattern1 = Pattern.compile("(?:State)(?:.*)(?:Disclosures)");
            // privatePolicyTv gets two separate Linkify passes, one for each pattern, so each
            // phrase becomes its own link.
            Linkify.addLinks(privatePolicyTv, pattern1, "https://www.carportal.example/page/1/terms-and-conditions/", null, null);

            Pattern pattern2 = Pattern.compile("(?:Privacy)(?:.*)(?:Policy)");
            Linkify.addLinks(privatePolicyTv, pattern2, "https://carportal.example/page/2/privacy-policy/", null, null);


        } else if (lang.equals("ar")) {
            // Linkify termsAndConditionsTv Ar
            Pattern pattern = Pattern.compile("(?:" +
                    "\\u0627\\u0644\\u0634\\u0631\\u0648\\u0637" +
                    ")(?:.*)(?:" +
                    "\\u0627\\u0644\\u0623\\u062d\\u0643\\u0627\\u0645" +
                    ")");
            Linkify.addLinks(termsAndConditionsTv, pattern, "https://www.carportal.example/page/1/terms-and-conditions/", null, null);


            // Linkify Priavet Policy TV Ar
            Pattern pattern1 = Pattern.compile("(?:" +
                    "\\u0053\\u0074\\u0061\\u0074\\u0065" +
                    ")(?:.*)(?:" +
                    "\\u0044\\u0069\\u0073\\u0063\\u006c\\u006f\\u0073\\u0075\\u0072\\u0065\\u0073" +
                    ")");
            // Second of the two passes on privatePolicyTv in this branch, using the same prefix as
            // the terms link.
            Linkify.addLinks(privatePolicyTv, pattern1, "https://www.carportal.example/page/1/terms-and-conditions/", null, null);


            Pattern pattern2 = Pattern.compile("(?:" +
                    "\\u0633\\u064a\\u0627\\u0633\\u0629" +
                    ")(?:.*)(?:" +
                    "\\u0627\\u0644\\u062e\\u0635\\u0648\\u0635\\u064a\\u0629" +
                    ")");
            Linkify.addLinks(privatePolicyTv, pattern2, "https://carportal.example/page/2/privacy-policy/", null, null);
        }

        // Layout direction can only be set on API 17 and later. Older devices keep the layout's
        // default direction.
        if (lang.equals("ar")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        // Runs last, after the language-dependent setup.
        init();
    }

    /**
     * Sets up the toolbar, the previous-insurer toggle and the date picker, and starts the list
     * requests. initSpinners must run before the populate calls, because several callbacks append
     * to lists that must already start with their placeholder.
     */
    private void init() {
        toolbar.setTitle(getString(R.string.insurance_title));
        setSupportActionBar(toolbar);
        // setSupportActionBar above is what makes getSupportActionBar return this toolbar here
        // instead of null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Shows the previous-insurer block only while the second question is checked. Its starting
        // visibility comes from the layout until the first change.
        ques2Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    prevWrap.setVisibility(View.VISIBLE);
                } else {
                    prevWrap.setVisibility(View.GONE);
                }
            }
        });

        // Must be set before the date listener or the dobField click can read it.
        myCalendar = Calendar.getInstance();
        initSpinners();
        populateConditionSpinner();
        populateMakeSpinner();
        populateSeatingCapacity();
        populatePlateTypeSpinner();
        populateNationalities();
        populateInsType();
        populateVehTypes();

        // Copies the picked year, zero-based month and day into myCalendar, then rewrites the
        // field text through updateLabel.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        // The dialog opens on myCalendar's date, not on the text in dobField. A date prefilled
        // from the stored user is therefore not what the picker shows.
        dobField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(InsuranceActivity.this, R.style.datepickerCustom, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * Shows a floating tooltip above the price icon. It closes on a touch inside or outside it, or
     * after 3000 ms, and appears after a 500 ms show delay with an 800 ms activate delay.
     */
    public void priceTooltip(View view) {
        Tooltip.make(this,
                new Tooltip.Builder(101)
                        .anchor(priceTooltip, Tooltip.Gravity.TOP)
                        .closePolicy(new Tooltip.ClosePolicy()
                                .insidePolicy(true, false)
                                .outsidePolicy(true, false), 3000)
                        .activateDelay(800)
                        .showDelay(500)
                        .text(getString(R.string.price_txt_tooltip))
                        .maxWidth(500)
                        .withArrow(true)
                        .withOverlay(true)
                        .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                        .build()
        ).show();
    }

    /**
     * Same tooltip setup as priceTooltip, anchored to the phone icon with the phone text.
     */
    public void phoneTooltip(View view) {
        Tooltip.make(this,
                new Tooltip.Builder(101)
                        .anchor(phoneTooltip, Tooltip.Gravity.TOP)
                        .closePolicy(new Tooltip.ClosePolicy()
                                .insidePolicy(true, false)
                                .outsidePolicy(true, false), 3000)
                        .activateDelay(800)
                        .showDelay(500)
                        .text(getString(R.string.phone_tooltip))
                        .maxWidth(500)
                        .withArrow(true)
                        .withOverlay(true)
                        .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                        .build()
        ).show();
    }

    /**
     * Same tooltip setup again, anchored to the chassis icon with its own text.
     */
    public void chasisTooltip(View view) {
        Tooltip.make(this,
                new Tooltip.Builder(101)
                        .anchor(chasisTooltip, Tooltip.Gravity.TOP)
                        .closePolicy(new Tooltip.ClosePolicy()
                                .insidePolicy(true, false)
                                .outsidePolicy(true, false), 3000)
                        .activateDelay(800)
                        .showDelay(500)
                        .text(getString(R.string.ins_chasis_tooltip))
                        .maxWidth(500)
                        .withArrow(true)
                        .withOverlay(true)
                        .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                        .build()
        ).show();
    }

    /**
     * Adds a placeholder with id "0" to each list, builds the year list locally and attaches
     * adapters and listeners. Every listener casts getSelectedItem to SpinnerModel and stores its
     * id in the matching String field. The server lists are filled afterwards by the populate
     * methods.
     */
    private void initSpinners() {
        conditionList.add(new SpinnerModel("0", getString(R.string.select_cond)));
        makeList.add(new SpinnerModel("0", getString(R.string.select_make)));
        modelList.add(new SpinnerModel("0", getString(R.string.model)));
        yearList.add(new SpinnerModel("0", getString(R.string.model_year)));
        cityList.add(new SpinnerModel("0", getString(R.string.select_city)));
        countryList.add(new SpinnerModel("0", getString(R.string.select_country)));
        // The country list holds a placeholder plus one real entry, and its id "1" equals the
        // initial country value.
        countryList.add(new SpinnerModel("1", getString(R.string.saudi_arabia)));
        capacityList.add(new SpinnerModel("0", getString(R.string.seating_cap)));
        plateList.add(new SpinnerModel("0", getString(R.string.plate_type)));
        nationalityList.add(new SpinnerModel("0", getString(R.string.nationality)));
        vehTypeList.add(new SpinnerModel("0", getString(R.string.vehicle_type)));
        insTypeList.add(new SpinnerModel("0", getString(R.string.insurance_type)));

        conditionAdapter = new ArrayAdapter<SpinnerModel>(this, R.layout.spinner_item, conditionList);
        vehSpinner.setAdapter(conditionAdapter);
        vehSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long arg3) {
                SpinnerModel selected = (SpinnerModel) adapter.getSelectedItem();
                condition = selected.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        makeAdapter = new ArrayAdapter<SpinnerModel>(this, R.layout.spinner_item, makeList);
        makeSpinner.setAdapter(makeAdapter);
        // Choosing a real make loads its models. Going back to the placeholder resets bid and puts
        // the model list back to its placeholder alone.
        makeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long arg3) {
                SpinnerModel selected = (SpinnerModel) adapter.getSelectedItem();
                // bid is set before the branch, so picking the placeholder stores "0" and
                // applyForInsurance then rejects the make.
                bid = selected.getId();
                if (!selected.getId().equals("0"))
                    populateModelSpinner(selected.getId());
                else {
                    // modelAdapter is assigned a few lines below, but spinner selection callbacks
                    // only arrive after layout, by which time it exists.
                    modelList.clear();
                    modelList.add(new SpinnerModel("0", getString(R.string.model)));
                    modelAdapter.notifyDataSetChanged();
                    modelSpinner.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        modelAdapter = new ArrayAdapter<SpinnerModel>(this, R.layout.spinner_item, modelList);
        modelSpinner.setAdapter(modelAdapter);
        modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long arg3) {
                SpinnerModel selected = (SpinnerModel) adapter.getSelectedItem();
                mid = selected.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        // Uses the initial country "1". No country listener exists, so cities always load for that id.
        populateCitySpinner(country);


        // countryPrevious must be numeric text, otherwise parseInt throws NumberFormatException
        // here. "0" and empty strings skip preselection.
        if (!countryPrevious.equals("") && Integer.parseInt(countryPrevious) > 0) {
            for (int i = 0; i < countryList.size(); i++) {
                SpinnerModel spinnerModel = countryList.get(i);
                if (countryPrevious.equals(spinnerModel.getId())) {
                    countrySpinner.setSelection(i);
                    break;
                }
            }
            // Reset even when no entry matched, so this preselection is attempted only once.
            resetPreviousCountry();
        }


        // Years run from the year of epoch time zero in the device time zone up to the current
        // year. The bound compares years only, so the current year is always included.
        Calendar startYear = Calendar.getInstance();
        // Date(0) is the epoch, so the year read from it depends on the device time zone. It can
        // be the year before the epoch in zones west of UTC.
        Date startDate = new Date(0);
        startYear.setTime(startDate);

        Calendar endYear = Calendar.getInstance();

        // Ids count up from 1, starting with the oldest year. If the start year is Y0 and the
        // current year is Y1, there are Y1 - Y0 + 1 entries, the last one with id Y1 - Y0 + 1.
        int i = 1;
        while (endYear.get(Calendar.YEAR) >= startYear.get(Calendar.YEAR)) {
            SpinnerModel ob = new SpinnerModel(Integer.toString(i), Integer.toString(startYear.get(Calendar.YEAR)));
            yearList.add(ob);
            i++;
            startYear.add(Calendar.YEAR, 1);
        }
        // Reversing puts the newest year first and also moves the placeholder added in
        // initSpinners to the last position, so the spinner opens on the current year.
        Collections.reverse(yearList);

        yearAdapter = new ArrayAdapter<SpinnerModel>(this, R.layout.spinner_item, yearList);
        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long arg3) {
                SpinnerModel selected = (SpinnerModel) adapter.getSelectedItem();
                // The year field stores the title (the year text), not the id. The placeholder
                // stores "0", so the check in applyForInsurance catches it.
                yearTxt = selected.getId().equals("0") ? "0" : selected.getTitle();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        // City selections store the server id of the city. The list itself is replaced by
        // populateCitySpinner.
        cityAdapter = new ArrayAdapter<SpinnerModel>(this, R.layout.spinner_item, cityList);
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long arg3) {
                SpinnerModel selected = (SpinnerModel) adapter.getSelectedItem();
                city = selected.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        capacityAdapter = new ArrayAdapter<SpinnerModel>(this, R.layout.spinner_item, capacityList);
        capacitySpinner.setAdapter(capacityAdapter);
        capacitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long arg3) {
                SpinnerModel selected = (SpinnerModel) adapter.getSelectedItem();
                capacity = selected.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        plateAdapter = new ArrayAdapter<SpinnerModel>(this, R.layout.spinner_item, plateList);
        plateSpinner.setAdapter(plateAdapter);
        plateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long arg3) {
                SpinnerModel selected = (SpinnerModel) adapter.getSelectedItem();
                plate = selected.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        vehTypeAdapter = new ArrayAdapter<SpinnerModel>(this, R.layout.spinner_item, vehTypeList);
        vehTypeSpinner.setAdapter(vehTypeAdapter);
        vehTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long arg3) {
                SpinnerModel selected = (SpinnerModel) adapter.getSelectedItem();
                vehType = selected.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        insTypeAdapter = new ArrayAdapter<SpinnerModel>(this, R.layout.spinner_item, insTypeList);
        insTypeSpinner.setAdapter(insTypeAdapter);
        insTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long arg3) {
                SpinnerModel selected = (SpinnerModel) adapter.getSelectedItem();
                insType = selected.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        nationalityAdapter = new ArrayAdapter<SpinnerModel>(this, R.layout.spinner_item, nationalityList);
        nationalitySpinner.setAdapter(nationalityAdapter);
        nationalitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long arg3) {
                SpinnerModel selected = (SpinnerModel) adapter.getSelectedItem();
                nationality = selected.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
    }

    /**
     * Public and taking a View, so it has the shape of a click handler. It only delegates to
     * applyForInsurance.
     */
    public void submitForm(View view) {
        applyForInsurance();
    }

    /**
     * Condition, seating, nationality, vehicle-type and insurance-type lists are appended without
     * clearing. Their placeholder stays at index 0. They depend on being filled only once per
     * activity.
     */
    private void populateConditionSpinner() {
        ApiInterface apiService =
                ApiClient.getClientNonCached().create(ApiInterface.class);
        getCondition = apiService.getCondition(lang);
        getCondition.enqueue(new Callback<SpinnerResponseModel>() {

            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                // count grows by one for each of the six initial list responses and is used only
                // in the log line.
                count++;
                Log.d("INSURANCE_COUNT", "condition " + count);
                // Dismisses whatever dialog is showing, even though this loader never shows one,
                // so a dialog opened by the city or model request can close when this response
                // arrives.
                cancelProgressDialog();
                if (response.code() == 200) {
                    // A successful response with an empty result leaves only the placeholder, and
                    // onRestart will then request the list again.
                    if (response.body().getResult().size() > 0) {
                        conditionList.addAll(response.body().getResult());
                        // Setting a new adapter returns the spinner to its first item, so the
                        // listener runs again and condition is set from that item.
                        conditionAdapter = new ArrayAdapter<SpinnerModel>(InsuranceActivity.this, R.layout.spinner_item, conditionList);
                        vehSpinner.setAdapter(conditionAdapter);
                    }

                }
            }

            // Failures, including cancellation from onStop, leave the list with only its
            // placeholder, which onRestart takes as a sign to request it again.
            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
            }
        });
    }

    /**
     * Clears and re-adds the placeholder before appending, so a repeated request from onRestart
     * does not duplicate makes.
     */
    private void populateMakeSpinner() {
        ApiInterface apiService =
                ApiClient.getClientNonCached().create(ApiInterface.class);
        getMake = apiService.getMake(lang);
        getMake.enqueue(new Callback<SpinnerResponseModel>() {

            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                count++;
                Log.d("INSURANCE_COUNT", "make " + count);
                cancelProgressDialog();
                if (response.code() == 200) {
                    if (response.body().getResult().size() > 0) {

                        makeList.clear();
                        makeList.add(new SpinnerModel("0", getString(R.string.select_make)));
                        makeList.addAll(response.body().getResult());

                        makeAdapter = new ArrayAdapter<SpinnerModel>(InsuranceActivity.this, R.layout.spinner_item, makeList);
                        makeSpinner.setAdapter(makeAdapter);

                        // Selecting the earlier make fires the make listener, which calls
                        // populateModelSpinner, and that response then preselects midPrevious.
                        // This is how the make and model extras are applied in sequence.
                        if (!bidPrevious.equals("") && Integer.parseInt(bidPrevious) > 0) {
                            for (int i = 0; i < makeList.size(); i++) {
                                SpinnerModel spinnerModel = makeList.get(i);
                                if (bidPrevious.equals(spinnerModel.getId())) {
                                    makeSpinner.setSelection(i);
                                    break;
                                }
                            }
                            // Reset even when no entry matched, so a later reload of makes never
                            // forces this choice again.
                            resetPreviousBid();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
            }
        });
    }



    /**
     * Loads the models for makeId, replacing the previous list. Shows the dialog, which is
     * dismissed when the request completes.
     */
    private void populateModelSpinner(String makeId) {
        ApiInterface apiService =
                ApiClient.getClientNonCached().create(ApiInterface.class);
        // Each change of make starts a new request and overwrites getModels. Earlier calls still
        // run, and whichever response arrives last fills the list.
        getModels = apiService.getModels(lang, makeId);
        showProgressDialog();
        getModels.enqueue(new Callback<SpinnerResponseModel>() {

            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                cancelProgressDialog();
                if (response.code() == 200) {
                    if (response.body().getResult().size() > 0) {
                        modelList.clear();
                        modelList.add(new SpinnerModel("0", getString(R.string.model)));
                        modelList.addAll(response.body().getResult());

                        modelAdapter = new ArrayAdapter<SpinnerModel>(InsuranceActivity.this, R.layout.spinner_item, modelList);
                        modelSpinner.setAdapter(modelAdapter);

                        // midPrevious is applied only after the model list for the preselected
                        // make has arrived. With the extra "0", no preselection is attempted.
                        if (!midPrevious.equals("") && Integer.parseInt(midPrevious) > 0) {
                            for (int i = 0; i < modelList.size(); i++) {
                                SpinnerModel spinnerModel = modelList.get(i);
                                if (midPrevious.equals(spinnerModel.getId())) {
                                    modelSpinner.setSelection(i);
                                    break;
                                }
                            }
                            resetPreviousMid();
                        }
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
                // Unlike the other list loaders, this one dismisses the dialog it showed on
                // failure too, so a failed or cancelled call does not leave it on screen.
                cancelProgressDialog();
            }
        });
    }

    /**
     * Clears and re-adds the placeholder before appending, like the make loader, so repeated
     * requests do not duplicate entries.
     */
    private void populatePlateTypeSpinner() {
        ApiInterface apiService =
                ApiClient.getClientNonCached().create(ApiInterface.class);
        getPlateType = apiService.getPlateType(lang);
        getPlateType.enqueue(new Callback<SpinnerResponseModel>() {

            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                count++;
                Log.d("INSURANCE_COUNT", "plate " + count);
                cancelProgressDialog();
                if (response.code() == 200) {
                    if (response.body().getResult().size() > 0) {
                        plateList.clear();
                        plateList.add(new SpinnerModel("0", getString(R.string.plate_type)));
                        plateList.addAll(response.body().getResult());

                        plateAdapter = new ArrayAdapter<SpinnerModel>(InsuranceActivity.this, R.layout.spinner_item, plateList);
                        plateSpinner.setAdapter(plateAdapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
            }
        });
    }

    /**
     * The dialog appears only when no earlier city id is pending. For example, with the extra "5"
     * none is shown and the response does not dismiss one. After the reset to "0", a reload from
     * onRestart shows and dismisses it.
     */
    private void populateCitySpinner(String coutnryId) {
        if (cityPrevious.equals("0")) {
            showProgressDialog();
        }
        ApiInterface apiService =
                ApiClient.getClientNonCached().create(ApiInterface.class);
        getFinanceCities = apiService.getFinanceCities(lang, coutnryId);
        getFinanceCities.enqueue(new Callback<SpinnerResponseModel>() {

            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                if (cityPrevious.equals("0")) {
                    cancelProgressDialog();
                }
                if (response.code() == 200) {
                    if (response.body().getResult().size() > 0) {
                        cityList.clear();
                        cityList.add(new SpinnerModel("0", getString(R.string.select_city)));
                        cityList.addAll(response.body().getResult());

                        cityAdapter = new ArrayAdapter<SpinnerModel>(InsuranceActivity.this, R.layout.spinner_item, cityList);
                        citySpinner.setAdapter(cityAdapter);

                        // The loop has no break, so if several entries had the same id the last
                        // one would be selected.
                        if (!cityPrevious.equals("") && Integer.parseInt(cityPrevious) > 0) {
                            for (int i = 0; i < cityList.size(); i++) {
                                SpinnerModel spinnerModel = cityList.get(i);
                                if (cityPrevious.equals(spinnerModel.getId())) {
                                    citySpinner.setSelection(i);
                                }
                            }
                        }
                        // Reached only after a successful, non-empty response. On failure or an
                        // empty result cityPrevious stays, and the next load tries the
                        // preselection again.
                        resetPreviousCity();

                    }
                }
            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
            }
        });
    }

    private void populateCountrySpinner() {

    }

    /**
     * Appends seating capacities after the placeholder. Expects to fill only once per activity.
     */
    private void populateSeatingCapacity() {
        // Like the condition loader, it appends the server list after the placeholder and resets
        // the spinner to its first item through the new adapter.
        ApiInterface apiService =
                ApiClient.getClientNonCached().create(ApiInterface.class);
        getSeatingCapacity = apiService.getSeatingCapacity(lang);
        getSeatingCapacity.enqueue(new Callback<SpinnerResponseModel>() {

            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                count++;
                Log.d("INSURANCE_COUNT", "seating " + count);
                cancelProgressDialog();
                if (response.code() == 200) {
                    if (response.body().getResult().size() > 0) {
                        capacityList.addAll(response.body().getResult());
                        capacityAdapter = new ArrayAdapter<SpinnerModel>(InsuranceActivity.this, R.layout.spinner_item, capacityList);
                        capacitySpinner.setAdapter(capacityAdapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
            }
        });
    }

    /**
     * Appends the nationalities after the placeholder, then preselects the stored user's
     * nationality if one was recorded by checkLoginStaus.
     */
    private void populateNationalities() {
        ApiInterface apiService =
                ApiClient.getClientNonCached().create(ApiInterface.class);
        getNationalities = apiService.getNationalities(lang);
        getNationalities.enqueue(new Callback<SpinnerResponseModel>() {

            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                count++;
                Log.d("INSURANCE_COUNT", "nationality " + count);
                cancelProgressDialog();
                if (response.code() == 200) {
                    if (response.body().getResult().size() > 0) {
                        nationalityList.addAll(response.body().getResult());
                        nationalityAdapter = new ArrayAdapter<SpinnerModel>(InsuranceActivity.this, R.layout.spinner_item, nationalityList);
                        nationalitySpinner.setAdapter(nationalityAdapter);

                        // The stored user's value overrides whatever the spinner listener may have
                        // written into nationality in the meantime.
                        if (isNationalityAlreadySet && user != null) {
                            nationality = user.getNationality();
                        }

                        // nationality must be numeric text here, otherwise parseInt throws
                        // NumberFormatException. "0" skips preselection. Without a break, the last
                        // matching entry is selected.
                        if (!nationality.equals("") && Integer.parseInt(nationality) > 0) {
                            for (int i = 0; i < nationalityList.size(); i++) {
                                SpinnerModel spinnerModel = nationalityList.get(i);
                                if (nationality.equals(spinnerModel.getId())) {
                                    nationalitySpinner.setSelection(i);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
            }
        });
    }

    /**
     * Appends vehicle types after the placeholder, under the same once-per-list rule as the other
     * append-only loaders.
     */
    private void populateVehTypes() {
        ApiInterface apiService =
                ApiClient.getClientNonCached().create(ApiInterface.class);
        getVehTypes = apiService.getVehTypes(lang);
        getVehTypes.enqueue(new Callback<SpinnerResponseModel>() {

            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                count++;
                Log.d("INSURANCE_COUNT", "vehtypes " + count);
                cancelProgressDialog();
                if (response.code() == 200) {
                    if (response.body().getResult().size() > 0) {
                        vehTypeList.addAll(response.body().getResult());
                        vehTypeAdapter = new ArrayAdapter<SpinnerModel>(InsuranceActivity.this, R.layout.spinner_item, vehTypeList);
                        vehTypeSpinner.setAdapter(vehTypeAdapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
            }
        });
    }

    /**
     * Appends insurance types after the placeholder, under the same once-per-list rule as the
     * other append-only loaders.
     */
    private void populateInsType() {
        ApiInterface apiService =
                ApiClient.getClientNonCached().create(ApiInterface.class);
        getInsType = apiService.getInsType(lang);
        getInsType.enqueue(new Callback<SpinnerResponseModel>() {

            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                count++;
                Log.d("INSURANCE_COUNT", "getInsType " + count);
                cancelProgressDialog();
                if (response.code() == 200) {
                    if (response.body().getResult().size() > 0) {
                        insTypeList.addAll(response.body().getResult());
                        insTypeAdapter = new ArrayAdapter<SpinnerModel>(InsuranceActivity.this, R.layout.spinner_item, insTypeList);
                        insTypeSpinner.setAdapter(insTypeAdapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
            }
        });
    }

    /**
     * Checks connectivity and then the required fields in a fixed order. The first failure shows a
     * toast or a field error, usually moves focus there, and returns without sending. Price,
     * chassis, date of birth and occupation are read but may be empty. Only when every check
     * passes does it show the dialog and send the request.
     */
    private void applyForInsurance() {

        // Without Wi-Fi or mobile data the form is not checked at all. Only the internet error
        // toast is shown.
        if (!isNetworkConnected()) {
            Toast.makeText(InsuranceActivity.this, getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
            return;
        }

        if (condition.equals("0")) {
            Toast.makeText(InsuranceActivity.this, getString(R.string.empty_mention) + getString(R.string.select_cond), Toast.LENGTH_SHORT).show();
            vehSpinner.requestFocus();
            return;
        }

        if (bid.equals("0")) {
            Toast.makeText(InsuranceActivity.this, getString(R.string.empty_mention) + getString(R.string.select_make), Toast.LENGTH_SHORT).show();
            makeSpinner.requestFocus();
            return;
        }

        if (mid.equals("0")) {
            Toast.makeText(InsuranceActivity.this, getString(R.string.empty_mention) + getString(R.string.model), Toast.LENGTH_SHORT).show();
            modelSpinner.requestFocus();
            return;
        }

        // The year has no focus request, unlike the neighbouring spinner checks.
        if (yearTxt.equals("0")) {
            Toast.makeText(InsuranceActivity.this, getString(R.string.empty_mention) + getString(R.string.model_year), Toast.LENGTH_SHORT).show();
            return;
        }

        // Optional: an empty price is sent as an empty string.
        price = priceField.getText().toString().trim();

        if (capacity.equals("0")) {
            Toast.makeText(InsuranceActivity.this, getString(R.string.empty_mention) + getString(R.string.seating_cap), Toast.LENGTH_SHORT).show();
            return;
        }

        // Optional: an empty chassis field is sent as an empty string.
        chasis = chasisField.getText().toString().trim();

        fname = fnameField.getText().toString().trim();
        if (fname.equals("")) {
            fnameField.setError(getString(R.string.error_fullname_empty));
            fnameField.requestFocus();
            return;
        }

        idNum = idNumFiled.getText().toString().trim();
        if (idNum.equals("")) {
            idNumFiled.setError(getString(R.string.empty_mention) + getString(R.string.id_num));
            idNumFiled.requestFocus();
            return;
        }

        // Optional: the text is sent as shown, whether typed, picked through updateLabel or
        // prefilled from the stored user.
        dob = dobField.getText().toString().trim();

        phone = phoneField.getText().toString().trim();

        if (phone.equals("")) {
            phoneField.setError(getString(R.string.empty_mention) + getString(R.string.phone));
            phoneField.requestFocus();
            return;
        }

        // country is only written by its initial value here, so this check passes unless that
        // value changes.
        if (country.equals("0")) {
            Toast.makeText(InsuranceActivity.this, getString(R.string.empty_mention) + getString(R.string.select_country), Toast.LENGTH_SHORT).show();
            countrySpinner.requestFocus();
            return;
        }

        if (city.equals("0")) {
            Toast.makeText(InsuranceActivity.this, getString(R.string.empty_mention) + getString(R.string.select_city), Toast.LENGTH_SHORT).show();
            citySpinner.requestFocus();
            return;
        }

        if (nationality.equals("0")) {
            Toast.makeText(InsuranceActivity.this, getString(R.string.empty_mention) + getString(R.string.nationality), Toast.LENGTH_SHORT).show();
            nationalitySpinner.requestFocus();
            return;
        }

        email = emailField.getText().toString().trim();

        // An empty address fails isValidEmail, so email is required even though the field has no
        // separate empty check.
        if (!isValidEmail(email)) {
            emailField.setError(getString(R.string.error_email));
            emailField.requestFocus();
            return;
        }

        // Optional: occupation may be sent empty.
        occu = occuField.getText().toString().trim();

        if (vehType.equals("0")) {
            Toast.makeText(InsuranceActivity.this, getString(R.string.empty_mention) + getString(R.string.vehicle_type), Toast.LENGTH_SHORT).show();
            vehTypeSpinner.requestFocus();
            return;
        }

        if (insType.equals("0")) {
            Toast.makeText(InsuranceActivity.this, getString(R.string.empty_mention) + getString(R.string.insurance_type), Toast.LENGTH_SHORT).show();
            insTypeSpinner.requestFocus();
            return;
        }

        // Each checkbox becomes "1" when checked and "0" when not. The flags are recomputed on
        // every attempt, so unchecking a box before resubmitting is reflected.
        benefit1 = benefit1Check.isChecked() ? "1" : "0";
        benefit2 = benefit2Check.isChecked() ? "1" : "0";
        benefit3 = benefit3Check.isChecked() ? "1" : "0";
        benefit4 = benefit4Check.isChecked() ? "1" : "0";
        benefit5 = benefit5Check.isChecked() ? "1" : "0";
        benefit6 = benefit6Check.isChecked() ? "1" : "0";
        benefit7 = benefit7Check.isChecked() ? "1" : "0";

        ques1 = ques1Check.isChecked() ? "1" : "0";
        ques2 = ques2Check.isChecked() ? "1" : "0";
        ques3 = ques3Check.isChecked() ? "1" : "0";

        // When the second question is unchecked, prevIns is not read again and keeps whatever it
        // last held, initially "0".
        if (ques2.equals("1")) {
            prevIns = prevInsField.getText().toString().trim();

            if (prevIns.equals("")) {
                prevInsField.setError(getString(R.string.prev_ins_comp));
                prevInsField.requestFocus();
                return;
            }
        }

        // All three policy boxes must be checked. Each missing one shows the same long toast.
        if (!policy1.isChecked()) {
            Toast.makeText(InsuranceActivity.this, getString(R.string.policy_error), Toast.LENGTH_LONG).show();
            return;
        }
        if (!policy2.isChecked()) {
            Toast.makeText(InsuranceActivity.this, getString(R.string.policy_error), Toast.LENGTH_LONG).show();
            return;
        }

        if (!policy3.isChecked()) {
            Toast.makeText(InsuranceActivity.this, getString(R.string.policy_error), Toast.LENGTH_LONG).show();
            return;
        }

        // Set only once every check has passed. Nothing in the form sets it back to "0".
        accept = "1";
        showProgressDialog();
        ApiInterface apiService =
                ApiClient.getClientNonCached().create(ApiInterface.class);
        // Retrofit arguments are positional, so this order must match the parameters of
        // applyInsurance in ApiInterface. The benefit values are passed as 1, 5, 6, 2, 3, 7, 4.
        applyInsurance = apiService.applyInsurance(condition, bid, mid, yearTxt, price, capacity, chasis, plate, fname, idNum, email,
                phone, dob, nationality, country, city, vehType, insType, occu, benefit1, benefit5,
                benefit6, benefit2, benefit3, benefit7, benefit4, ques1, ques2, prevIns, ques3, accept);
        applyInsurance.enqueue(new Callback<GeneralResponse>() {

            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                cancelProgressDialog();
                // For a non-200 code the dialog closes but no toast is shown.
                if (response.code() == 200) {
                    // A status_code of 1 in the body counts as success. Any other value shows the
                    // form error. The form is not cleared in either case.
                    if (response.body().getStatus_code() == 1) {
                        Toast.makeText(InsuranceActivity.this, getString(R.string.form_submitted), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(InsuranceActivity.this, getString(R.string.form_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                // Also reached when onStop cancels the call; the dialog is dismissed and no error
                // is shown then.
                cancelProgressDialog();
                if (!call.isCanceled())
                    Toast.makeText(InsuranceActivity.this, getString(R.string.form_error), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Formats myCalendar as year, two-digit month and two-digit day joined by hyphens. Locale.US
     * keeps ASCII digits whatever the app language.
     */
    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        dobField.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Creates at most one dialog per activity. Once the instance exists, this shows it again, and
     * cancelProgressDialog only dismisses it without clearing the field.
     */
    private void showProgressDialog() {
        if (mProgressDialog != null) {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
            return;
        }

        // The custom dialog style is applied only on API 21 and later. Older devices get the
        // default ProgressDialog look.
        if (Build.VERSION.SDK_INT >= 21) {
            mProgressDialog = new ProgressDialog(InsuranceActivity.this, R.style.CustomAppCompatAlertDialogStyle);
        } else {
            mProgressDialog = new ProgressDialog(InsuranceActivity.this);
        }
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelable, so the back key closes the dialog without cancelling the request it covers.
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * Safe to call before any dialog exists or while none is showing. In those cases it does
     * nothing.
     */
    private void cancelProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Returns false for null or empty input, otherwise whether the whole text matches Android's
     * EMAIL_ADDRESS pattern.
     */
    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Hides the soft keyboard only while an input method is accepting text. With nothing focused
     * it uses the window's decor view token.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focused = getCurrentFocus();
        if (imm.isAcceptingText()) {
            imm.hideSoftInputFromWindow((focused != null ? focused : getWindow().getDecorView()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Checks Wi-Fi first and then mobile data. Connecting counts as connected. Any other
     * transport, or neither radio present, returns false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Devices without a given radio report no NetworkInfo for it
        if (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting()) {
            return true;
        } else if (mobileNetwork != null && mobileNetwork.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The toolbar's up button finishes the activity with RESULT_OK and an empty Intent. Other
     * items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(Activity.RESULT_OK, new Intent());
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Unregisters the locale receiver if needed, then detaches drawables and removes child views
     * under the content root after super.onDestroy.
     */
    @Override
    protected void onDestroy() {

        // Unregisters only when onResume has registered the receiver. The catch stays as a guard,
        // since unregisterReceiver throws IllegalArgumentException for an unknown receiver.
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
        // Runs after super.onDestroy, while the content view can still be looked up through
        // findViewById.
        unbindDrawables(findViewById(android.R.id.content));
        System.gc();
    }

    @Override
    public void onResume() {
        if (!pref.getBoolean("LangSet", false)) {
            if (((MotorCityArabiaGlobal) getApplicationContext()).isLangChange()) {
                finish();
            }
            if (!receiverRegistered) {
                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
                registerReceiver(myReceiver, intentFilter);
                receiverRegistered = true;
            }
        }
        Log.d("FinanceCalculator", "resume");
        super.onResume();
    }

    /**
     * Finishes this activity whenever the system locale changes while the receiver is registered.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String changed_language_code = Locale.getDefault().getCountry();
            finish();
        }
    };

    /**
     * Walks the view tree depth first, detaching background drawable callbacks and emptying each
     * ViewGroup. AdapterViews are skipped because their removeAllViews throws
     * UnsupportedOperationException.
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
     * Cancels every started call that is not already cancelled. Their onFailure handlers then run.
     * onRestart requests again every list that is still unfilled when the activity comes back.
     */
    @Override
    protected void onStop() {
        // isExecuted is true once a call has been enqueued. A call that was never started is
        // skipped, and a call already cancelled is not cancelled again.
        if (applyInsurance != null && applyInsurance.isExecuted())
            if (!applyInsurance.isCanceled())
                applyInsurance.cancel();

        if (getInsType != null && getInsType.isExecuted())
            if (!getInsType.isCanceled())
                getInsType.cancel();

        if (getVehTypes != null && getVehTypes.isExecuted())
            if (!getVehTypes.isCanceled())
                getVehTypes.cancel();

        if (getNationalities != null && getNationalities.isExecuted())
            if (!getNationalities.isCanceled())
                getNationalities.cancel();

        if (getPlateType != null && getPlateType.isExecuted())
            if (!getPlateType.isCanceled())
                getPlateType.cancel();

        if (getSeatingCapacity != null && getSeatingCapacity.isExecuted())
            if (!getSeatingCapacity.isCanceled())
                getSeatingCapacity.cancel();

        if (getFinanceCities != null && getFinanceCities.isExecuted())
            if (!getFinanceCities.isCanceled())
                getFinanceCities.cancel();

        if (getFinanceCities != null && getFinanceCities.isExecuted())
            if (!getFinanceCities.isCanceled())
                getFinanceCities.cancel();

        if (getModels != null && getModels.isExecuted())
            if (!getModels.isCanceled())
                getModels.cancel();

        if (getMake != null && getMake.isExecuted())
            if (!getMake.isCanceled())
                getMake.cancel();

        if (getCondition != null && getCondition.isExecuted())
            if (!getCondition.isCanceled())
                getCondition.cancel();


        super.onStop();
    }

    /**
     * Requests again every list whose size shows it still holds only its placeholder, for example
     * after onStop cancelled its call. Models are requested only when a make is chosen, and cities
     * use the current country.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (conditionList.size() <= 1)
            populateConditionSpinner();
        if (makeList.size() <= 1)
            populateMakeSpinner();
        if (!bid.equals("0") && modelList.size() <= 1)
            populateModelSpinner(bid);
        if (capacityList.size() <= 1)
            populateSeatingCapacity();
        if (plateList.size() <= 1)
            populatePlateTypeSpinner();
        if (nationalityList.size() <= 1)
            populateNationalities();
        if (insTypeList.size() <= 1)
            populateInsType();
        if (vehTypeList.size() <= 1)
            populateVehTypes();
        if (cityList.size() <= 1)
            populateCitySpinner(country);
    }

    /**
     * Called after the first make preselection attempt, so later make reloads keep the user's own
     * choice.
     */
    private void resetPreviousBid() {
        bidPrevious = "0";
    }

    /**
     * Called after the first model preselection attempt, so later model reloads keep the user's
     * own choice.
     */
    private void resetPreviousMid() {
        midPrevious = "0";
    }

    /**
     * Called once countryPrevious has been checked against the country list in initSpinners.
     */
    private void resetPreviousCountry() {
        countryPrevious = "0";
    }

    /**
     * Called after a successful city load. Besides ending the preselection, it makes later city
     * requests show and dismiss the dialog.
     */
    private void resetPreviousCity() {
        cityPrevious = "0";
    }

}
