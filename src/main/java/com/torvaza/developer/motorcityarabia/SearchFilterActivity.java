/*
 * Lets the user refine a car search, starting from the CarSearchParcel passed in under "OBJ", and
 * hands the edited parcel back under "FILTERS". Each load asks the server for every option list,
 * filtered by the parcel's current choices, then builds fourteen label/value rows and gives them,
 * with the option lists, to ListingFeaturesAdapter. Selection screens report back through
 * onActivityResult with a replacement parcel in "resultObj". Depending on which row changed,
 * fetchAllFeatures first resets the choices that depend on it, then reloads, so later rows only
 * offer options that match the earlier ones. onStop cancels in-flight requests, and onResume
 * restarts the first load if it was cancelled before any rows were built.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.torvaza.developer.motorcityarabia.Adapters.ListingFeaturesAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.CarSearchParcel;
import com.torvaza.developer.motorcityarabia.Models.KeyValueModel;
import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralAllFeaturesResponseModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.SpinnerResponseModel;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFilterActivity extends LocalizationActivity {

    private static final String TAG = "Search Filter Activity";
    private long backPressedTime = 0;

    /**
     * Each tag equals its row's index in featuresList minus one (seller type is row 0 with -1,
     * transmission is row 13 with 12). The tags act as fetchAllFeatures reset keys, as adapter row
     * keys and, except USER_TAG, as request codes in onActivityResult.
     */
    private static final int USER_TAG = -1;
    private static final int COND_TAG = 0;
    private static final int LOC_TAG = 1;
    private static final int PRICE_TAG = 2;
    private static final int MILEAGE_TAG = 3;
    private static final int MAKE_TAG = 4;
    private static final int MODEL_TAG = 5;
    private static final int YEAR_TAG = 6;
    private static final int BODY_TAG = 7;
    private static final int EXTERIOR_TAG = 8;
    private static final int INTERIOR_TAG = 9;
    private static final int ENGINE_TAG = 10;
    private static final int FUEL_TAG = 11;
    private static final int TRANS_TAG = 12;
    /**
     * Matches no case in fetchAllFeatures, so a load with this tag resets nothing.
     */
    private static final int DEFAULT_TAG = -20;
    /**
     * Seller-type results come back under this code instead of USER_TAG, because a negative
     * request code returns no result.
     */
    private static final int USER_RESULT_CODE = 100;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.featuresRv)
    RecyclerView featuresRv;

    ListingFeaturesAdapter adp;
    @BindView(R.id.submit_btn)
    Button submit_btn;
    @BindView(R.id.clear_btn)
    LinearLayout clear_btn;
    /**
     * Display texts for the rows, recomputed from obj on every successful load; they stay "" when
     * nothing is chosen or an id has no match.
     */
    String cityTitle = "", startPriceTitle = "", endPriceTitle = "",
            startMileageTitle = "", endMileageTitle = "", conditionTitle = "", brandTitle = "", userTypeTitle = "",
            modelTitle = "", model_yearTitle = "", bodyStyleTitle = "", interior_colorTitle = "",
            exterior_colorTitle = "", engine_sizeTitle = "", fuel_typeTitle = "", transmissionTitle = "";

    SharedPreferences pref;
    String lang = "en";
    /**
     * Parcel being edited. onActivityResult and clearFilter replace it as a whole, and each load
     * passes the current one to a new adapter.
     */
    CarSearchParcel obj;
    /**
     * Both calls are kept in fields so onStop can cancel them and onResume can see whether the
     * first load was cancelled.
     */
    Call<GeneralAllFeaturesResponseModel> featuresCall;
    Call<SpinnerResponseModel> getModels;

    private List<KeyValueModel> featuresList;
    private boolean receiverRegistered = false;
    @BindView(R.id.avi)
    AVLoadingIndicatorView avi;

    @BindView(R.id.alpha_white)
    LinearLayout alpha_white;

    List<SpinnerModel> conditionList;
    List<SpinnerModel> brandList;
    List<SpinnerModel> modelList;
    List<SpinnerModel> bodyStyleList;
    List<SpinnerModel> interiorColorList;
    List<SpinnerModel> exteriorColorList;
    List<SpinnerModel> fuelTypeList;
    List<SpinnerModel> transmissionList;
    List<SpinnerModel> locationList;
    List<SpinnerModel> engineList;
    List<SpinnerModel> driveTrainList;

    List<SpinnerModel> userTypeList;

    /**
     * The option lists in a fixed order, filled in onResponse; the extractTitle calls there read
     * them by index.
     */
    List<List<SpinnerModel>> featuresSublist;
    /**
     * Same values as the ids "1" and "2" given to the dealer and showroom entries of userTypeList.
     */
    private static final int DEALER=1,SHOWROOM=2;

    Boolean isFilter;
    /**
     * Last raw "result" string from each selection screen; prices and mileage are kept split into
     * start and end parts.
     */
    String city="0", startPrice="0", endPrice="0", startMileage="0",endMileage="0",condition="0",
    user_type="0",brand="0",model="0",model_year="0",bodyStyle="0",
    interior_color="0",exterior_color="0",engine_size="0",
    fuel_type="0",transmission="0";
    /**
     * Sent with every features request; Bundle.getString gives null when the launching intent
     * lacks this key.
     */
    String dealers_id="0";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent must carry extras with a parcel under "OBJ", because init's first
        // load reads obj's fields before any null check.
        obj = getIntent().getExtras().getParcelable("OBJ");
        isFilter = getIntent().getExtras().getBoolean("ISFILTER",false);
        dealers_id=getIntent().getExtras().getString("dealers_id");
        // The layout must be set before ButterKnife.bind, or the @BindView fields would find no
        // views.
        setContentView(R.layout.activity_search_filter);

        ButterKnife.bind(this);
        pref =
                PreferenceManager.getDefaultSharedPreferences(this);

        init();

    }

    /**
     * Sets up the toolbar and both buttons, applies the text direction for the app language, then
     * starts the first load.
     */
    private void init() {
        toolbar.setTitle(getString(R.string.refine));
        // Must come before getSupportActionBar, which returns null until a toolbar is set.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These three flags are forced to "0" each time the filters are submitted,
                // whatever the parcel held.
                obj.setPremium("0");
                obj.setWaranty("0");
                obj.setVerified("0");

                // putExtra parcels obj in its current state.
                Intent intent = new Intent();
                intent.putExtra("FILTERS", obj);
                // The home arrow returns RESULT_CANCELED instead, so the caller only gets
                // "FILTERS" from this button.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        clear_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearConfirmation(getString(R.string.clear_confirmation));
            }
        });

        // The same lang value sets the layout direction and is the first argument of every API
        // request.
        lang = ((MotorCityArabiaGlobal) getApplicationContext()).getLang();
        if (lang.equals("ar")) {
            // setLayoutDirection exists only from API 17, so older devices keep the default
            // direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        fetchAllFeatures(DEFAULT_TAG);
    }

    /**
     * Replaces obj with a new parcel, dropping every choice, and reloads with DEFAULT_TAG so the
     * rows and a new adapter are built from it.
     */
    private void clearFilter() {
        obj = new CarSearchParcel();
        fetchAllFeatures(DEFAULT_TAG);
    }

    /**
     * Not cancelable, so the user must tap a button; only the positive one clears the filters.
     */
    private void clearConfirmation(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(message);
        String positiveText = getString(R.string.ok);
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                clearFilter();
            }
        });
        final AlertDialog dialog = builder.create();
        // Colors are set in onShow because getButton returns null until the dialog has been
        // created.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(ContextCompat.getColor(SearchFilterActivity.this, R.color.PrimaryBlue));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(ContextCompat.getColor(SearchFilterActivity.this, R.color.colorAccent));
            }
        });
        dialog.show();
    }

    /**
     * The tag names the row that just changed. Later rows are reset according to it, and then all
     * option lists are requested again, filtered by obj.
     */
    private void fetchAllFeatures(final int tag) {
        // Reset the filters that depend on the one that changed
        switch (tag){
            // Seller type resets every other choice, including car types, which show as the
            // condition row.
            case USER_TAG:
                obj.setCarTypes(new ArrayList<String>());
                obj.setBid("0");
                obj.setMid("0");
                obj.setModelYear("0");
                obj.setCityList(new ArrayList<String>());
                obj.setBodyTypes(new ArrayList<String>());
                obj.setStartPrice("0");
                obj.setEndPrice("0");
                obj.setMileageStart("0");
                obj.setMileageEnd("0");
                obj.setExteriorColor("0");
                obj.setInteriorColor("0");
                obj.setEngineSize("0");
                obj.setFuelType("0");
                obj.setTransmission("0");
                break;
            // Condition keeps the car types just chosen and resets everything below it.
            case COND_TAG:
                obj.setBid("0");
                obj.setMid("0");
                obj.setModelYear("0");
                obj.setCityList(new ArrayList<String>());
                obj.setBodyTypes(new ArrayList<String>());
                obj.setStartPrice("0");
                obj.setEndPrice("0");
                obj.setMileageStart("0");
                obj.setMileageEnd("0");
                obj.setExteriorColor("0");
                obj.setInteriorColor("0");
                obj.setEngineSize("0");
                obj.setFuelType("0");
                obj.setTransmission("0");
                break;
            // Location keeps the city list and resets make and everything after it, including
            // price and mileage.
            case LOC_TAG:
                obj.setBid("0");
                obj.setMid("0");
                obj.setModelYear("0");
                obj.setBodyTypes(new ArrayList<String>());
                obj.setStartPrice("0");
                obj.setEndPrice("0");
                obj.setMileageStart("0");
                obj.setMileageEnd("0");
                obj.setExteriorColor("0");
                obj.setInteriorColor("0");
                obj.setEngineSize("0");
                obj.setFuelType("0");
                obj.setTransmission("0");
                break;
            case PRICE_TAG:
                break;
            case MILEAGE_TAG:
                break;
            // Make keeps location, price and mileage. For example, with price "1000" to "5000" and
            // mid "12", a new make leaves the price as it is and sets mid to "0".
            case MAKE_TAG:
                obj.setMid("0");
                obj.setModelYear("0");
                obj.setBodyTypes(new ArrayList<String>());
                obj.setExteriorColor("0");
                obj.setInteriorColor("0");
                obj.setEngineSize("0");
                obj.setFuelType("0");
                obj.setTransmission("0");
                break;
            // Model keeps the make and resets the year and the rows after it.
            case MODEL_TAG:
                obj.setModelYear("0");
                obj.setBodyTypes(new ArrayList<String>());
                obj.setExteriorColor("0");
                obj.setInteriorColor("0");
                obj.setEngineSize("0");
                obj.setFuelType("0");
                obj.setTransmission("0");
                break;
            case YEAR_TAG:
                break;
            case BODY_TAG:
                break;
            case EXTERIOR_TAG:
                break;
            case INTERIOR_TAG:
                break;
            case ENGINE_TAG:
                break;
            case TRANS_TAG:
                break;
            case FUEL_TAG:
                break;
            default:
                break;
        }

        // The overlay stays up until onResponse or onFailure runs.
        startAnim();

        // A non-cached client is used, so each change gets fresh option lists. The request carries
        // the parcel's condition, seller type, brands, models, cities, price and mileage ranges,
        // body types, years and dealers_id.
        featuresCall = ApiClient.getClientNonCached().create(ApiInterface.class).getAllFeaturesSearch(
                lang, obj.getCondition(),obj.getUser_type(),obj.getBrandList(),obj.getModelList(),obj.getCityList(),
                obj.getStartPrice(),obj.getEndPrice(),obj.getMileageStart(),obj.getMileageEnd(),obj.getBodyTypes(),obj.getYearList(),dealers_id,"true");

        featuresCall.enqueue(new Callback<GeneralAllFeaturesResponseModel>() {
            @Override
            public void onResponse(Call<GeneralAllFeaturesResponseModel> call, Response<GeneralAllFeaturesResponseModel> response) {
                Log.d("FEATURES_URL",response.raw().request().url().toString());
                // Runs before the status check, so the overlay is also removed on a non-200
                // response.
                endAnim();

                // Only a 200 rebuilds the rows; any other code leaves the previous rows and
                // adapter in place.
                if (response.code() == 200) {
                    GeneralAllFeaturesResponseModel model = response.body();

                    locationList = model.getLocation();
                    engineList = model.getEngine_size();
                    brandList = model.getBrands();
                    modelList = model.getModels();
                    fuelTypeList = model.getFuel_type();
                    conditionList = model.getCondition();
                    interiorColorList = model.getInterior_color();
                    exteriorColorList = model.getExterior_color();
                    driveTrainList = model.getDrive_train();
                    transmissionList = model.getTransmission();
                    bodyStyleList = model.getBodystyle();

                    // Seller types are built here from string resources with ids "1" to "3", not
                    // taken from the server.
                    userTypeList = new ArrayList<SpinnerModel>(){{
                        add(new SpinnerModel("1",getString(R.string.dealer_cars)));
                        add(new SpinnerModel("2",getString(R.string.showroom_cars)));
                        add(new SpinnerModel("3",getString(R.string.individual)));
                    }};

                    // Index order: 0 location, 1 engine, 2 brand, 3 fuel, 4 condition, 5 interior,
                    // 6 exterior, 7 drive train, 8 transmission, 9 body, 10 model, 11 seller type.
                    featuresSublist = new ArrayList<List<SpinnerModel>>(){{
                        add(locationList);
                        add(engineList);
                        add(brandList);
                        add(fuelTypeList);
                        add(conditionList);
                        add(interiorColorList);
                        add(exteriorColorList);
                        add(driveTrainList);
                        add(transmissionList);
                        add(bodyStyleList);
                        add(modelList);
                        add(userTypeList);
                    }};

                    if (obj!=null){
                        // Price and mileage are shown as raw values and need no lookup.
                        startPriceTitle = obj.getStartPrice();
                        endPriceTitle = obj.getEndPrice();
                        startMileageTitle = obj.getMileageStart();
                        endMileageTitle = obj.getMileageEnd();
                        // For example, bid "5" shows the title of the brand with id "5", or "" if
                        // no such brand is in the list.
                        brandTitle = extractTitle(obj.getBid(),featuresSublist.get(2));
                        modelTitle = extractTitle(obj.getMid(),featuresSublist.get(10));
                        // A year of "0" means none and shows as "".
                        model_yearTitle = formateYear(obj.getModelYear());
                        interior_colorTitle = extractTitle(obj.getInteriorColor(),featuresSublist.get(5));
                        exterior_colorTitle = extractTitle(obj.getExteriorColor(),featuresSublist.get(6));
                        engine_sizeTitle =  extractTitle(obj.getEngineSize(),featuresSublist.get(1));
                        fuel_typeTitle = extractTitle(obj.getFuelType(),featuresSublist.get(3));
                        transmissionTitle = extractTitle(obj.getTransmission(),featuresSublist.get(8));
                        userTypeTitle = extractTitle(obj.getUser_type(),featuresSublist.get(11));


                        // Multi-select choices become comma-joined titles; the condition row shows
                        // the car types.
                        if (obj.getCityList()!=null){
                            cityTitle = extractTitles(obj.getCityList(),featuresSublist.get(0));
                        }
                        if (obj.getBodyTypes()!=null){
                            bodyStyleTitle = extractTitles(obj.getBodyTypes(),featuresSublist.get(9));
                        }
                        if (obj.getCarTypes()!=null){
                            conditionTitle = extractTitles(obj.getCarTypes(),featuresSublist.get(4));
                        }

                        // Row order must match the tags, because onActivityResult and the adapter
                        // address rows by tag.
                        featuresList = new ArrayList<KeyValueModel>() {{
                            add(new KeyValueModel(getString(R.string.seller_type), userTypeTitle));
                            add(new KeyValueModel(getString(R.string.condition), conditionTitle));
                            add(new KeyValueModel(getString(R.string.locations), cityTitle));
                            // For example, "0" and "0" give "", and "1000" and "5000" give
                            // "1000-5000".
                            add(new KeyValueModel(getString(R.string.price_only), formatedRange(startPriceTitle,endPriceTitle)));
                            add(new KeyValueModel(getString(R.string.mileage),formatedRange(startMileageTitle,endMileageTitle)));
                            add(new KeyValueModel(getString(R.string.make), brandTitle));
                            add(new KeyValueModel(getString(R.string.model), modelTitle));
                            add(new KeyValueModel(getString(R.string.model_year), model_yearTitle));
                            add(new KeyValueModel(getString(R.string.body), bodyStyleTitle));
                            add(new KeyValueModel(getString(R.string.ext_color), exterior_colorTitle));
                            add(new KeyValueModel(getString(R.string.int_color),interior_colorTitle));
                            add(new KeyValueModel(getString(R.string.engine_size), engine_sizeTitle));
                            add(new KeyValueModel(getString(R.string.fuel_type), fuel_typeTitle));
                            add(new KeyValueModel(getString(R.string.transmission),transmissionTitle));
                        }};
                    }else {
                        // With no parcel, every row is shown with an empty value.
                        featuresList = new ArrayList<KeyValueModel>() {{
                            add(new KeyValueModel(getString(R.string.seller_type), ""));
                            add(new KeyValueModel(getString(R.string.condition),""));
                            add(new KeyValueModel(getString(R.string.locations), ""));
                            add(new KeyValueModel(getString(R.string.price_only), ""));
                            add(new KeyValueModel(getString(R.string.mileage), ""));
                            add(new KeyValueModel(getString(R.string.make),""));
                            add(new KeyValueModel(getString(R.string.model), ""));
                            add(new KeyValueModel(getString(R.string.model_year),""));
                            add(new KeyValueModel(getString(R.string.style), ""));
                            add(new KeyValueModel(getString(R.string.ext_color), ""));
                            add(new KeyValueModel(getString(R.string.int_color), ""));
                            add(new KeyValueModel(getString(R.string.engine_size), ""));
                            add(new KeyValueModel(getString(R.string.fuel_type),""));
                            add(new KeyValueModel(getString(R.string.transmission), ""));
                        }};
                    }

                    // A new adapter replaces the old one on each successful load, so adp always
                    // refers to the latest rows and parcel.
                    adp = new ListingFeaturesAdapter(obj,featuresList, featuresSublist, SearchFilterActivity.this,lang);
                    featuresRv.setLayoutManager(new LinearLayoutManager(SearchFilterActivity.this));
                    featuresRv.setNestedScrollingEnabled(false);
                    featuresRv.setAdapter(adp);
                }

            }

            @Override
            public void onFailure(Call<GeneralAllFeaturesResponseModel> call, Throwable t) {
                // On failure the overlay is removed and the previous rows stay.
                endAnim();
                String message = t.getLocalizedMessage();
            }
        });
    }

    /**
     * Shows the loading indicator with the white cover layout over the screen.
     */
    public void startAnim() {
        avi.setVisibility(View.VISIBLE);
        avi.show();
        alpha_white.setVisibility(View.VISIBLE);
    }

    public void endAnim() {
        avi.setVisibility(View.GONE);
        avi.hide();
        alpha_white.setVisibility(View.GONE);
    }


    /**
     * Only RESULT_OK is handled, and data must then hold "resultObj" and "tag". The returned
     * parcel replaces obj and goes to the adapter before any reload, so the reset in
     * fetchAllFeatures acts on the new choices.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            final String tag = data.getStringExtra("tag");
            obj = data.getParcelableExtra("resultObj");
            adp.setObjSingle(obj);
            // The request code tells which row changed. Seller type uses USER_RESULT_CODE, and
            // every other row uses its tag.
            switch (requestCode) {
                case USER_RESULT_CODE:
                    user_type = data.getStringExtra("result");
                    fetchAllFeatures(USER_TAG);
                    // Runs before the asynchronous reload finishes, so the row updates at once;
                    // the response then builds a new adapter.
                    adp.updateTagsList(tag,USER_TAG);
                    break;
                case COND_TAG:
                    condition = data.getStringExtra("result");
                    fetchAllFeatures(COND_TAG);
                    adp.updateTagsList(tag,COND_TAG);
                    break;
                case LOC_TAG:
                    city = data.getStringExtra("result");
                    fetchAllFeatures(LOC_TAG);
                    adp.updateTagsList(tag,LOC_TAG);
                    break;
                case PRICE_TAG:
                    String prices = data.getStringExtra("result");
                    // The result must look like "start-end". For example, "1000 - 5000" gives
                    // "1000" and "5000". Text with no "-" makes index 1 throw
                    // ArrayIndexOutOfBoundsException.
                    String[] separatedPrice = prices.split("-");
                    startPrice = separatedPrice[0].trim();
                    endPrice = separatedPrice[1].trim();
                    // Price and mileage changes reset nothing and trigger no reload; only the row
                    // text changes.
                    adp.updateTagsList(tag,PRICE_TAG);
                    break;
                case MILEAGE_TAG:
                    String mileage = data.getStringExtra("result");
                    String[] separatedMileage = mileage.split("-");
                    startMileage = separatedMileage[0].trim();
                    endMileage = separatedMileage[1].trim();
                    adp.updateTagsList(tag,MILEAGE_TAG);
                    break;
                case MAKE_TAG:
                    brand = data.getStringExtra("result");
                    // A brand of "0" skips the reload, so the model and the rows after it keep
                    // their values.
                    if (!brand.equals("0")) {
                        fetchAllFeatures(MAKE_TAG);
                    }
                    adp.updateTagsList(tag,MAKE_TAG);
                    break;
                case MODEL_TAG:
                    model = data.getStringExtra("result");
                    adp.updateTagsList(tag,MODEL_TAG);
                    fetchAllFeatures(MODEL_TAG);
                    break;
                // Year, colors, engine, fuel and transmission only update their row and trigger no
                // reload.
                case YEAR_TAG:
                    model_year = data.getStringExtra("result");
                    adp.updateTagsList(tag,YEAR_TAG);
                    break;
                case BODY_TAG:
                    bodyStyle = data.getStringExtra("result");
                    adp.updateTagsList(tag,BODY_TAG);
                    // BODY_TAG resets nothing, but the option lists are still requested again with
                    // the new body types.
                    fetchAllFeatures(BODY_TAG);
                    break;
                case EXTERIOR_TAG:
                    exterior_color = data.getStringExtra("result");
                    adp.updateTagsList(tag,EXTERIOR_TAG);
                    break;
                case INTERIOR_TAG:
                    interior_color = data.getStringExtra("result");
                    adp.updateTagsList(tag,INTERIOR_TAG);
                    break;
                case ENGINE_TAG:
                    engine_size = data.getStringExtra("result");
                    adp.updateTagsList(tag,ENGINE_TAG);
                    break;
                case FUEL_TAG:
                    fuel_type = data.getStringExtra("result");
                    adp.updateTagsList(tag,FUEL_TAG);
                    break;
                case TRANS_TAG:
                    transmission = data.getStringExtra("result");
                    adp.updateTagsList(tag,TRANS_TAG);
                    break;
            }
        }
    }

    /**
     * Sets mid to "0" before the request, then on a non-empty 200 result swaps the adapter's model
     * list and updates the model row. Because mid is already "0", the else branch looks up id "0",
     * which gives "" unless a model has that id. An empty result or a failure leaves the adapter
     * unchanged.
     */
    private void populateModels(final String bid, final boolean isBidChanged) {
        obj.setMid("0");
        getModels = ApiClient.getClientNonCached().create(ApiInterface.class).getModels(lang,bid);

        getModels.enqueue(new Callback<SpinnerResponseModel>() {
            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                // A 200 is assumed to come with a body; getResult() is called on it directly.
                if (response.code() == 200 && response.body().getResult().size() > 0) {

                    modelList = response.body().getResult();
                    adp.addModelsTolist(modelList);
                    String modelTitle="";
                    if (isBidChanged == true){
                        modelTitle = "";
                    }else {
                        modelTitle = extractTitle(obj.getMid(),modelList);
                    }
                    adp.updateTagsList(modelTitle,MODEL_TAG);

                }
            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
            }
        });
    }

    @Override
    public void onStart() {
        Log.d(TAG, "start");
        super.onStart();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "pause");
        super.onPause();
    }

    /**
     * Cancelling stops these callbacks from touching the views after the screen is stopped.
     * onResume then checks isCanceled to decide whether to reload.
     */
    @Override
    public void onStop() {
        if (featuresCall != null) {
            // Only calls that were enqueued and not yet cancelled are cancelled.
            if (featuresCall.isExecuted() && !featuresCall.isCanceled()) {
                featuresCall.cancel();
            }
        }
        if (getModels != null) {
            if (getModels.isExecuted() && !getModels.isCanceled()) {
                getModels.cancel();
            }
        }
        Log.d(TAG, "stop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when onResume registered the receiver. IllegalArgumentException is still
        // caught for the case where the receiver is not registered.
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                this.unregisterReceiver(myReceiver);
            } catch (IllegalArgumentException e) {
                Log.d("FinanceCalculator", "RECIEVER UNREGISTER ERROR");
            }
        }
        Log.d("FinanceCalculator", "Stopped");
        super.onDestroy();
        // Runs after super.onDestroy. It detaches drawable callbacks and removes child views
        // across the whole content tree.
        unbindDrawables(findViewById(android.R.id.content));
        // Only a hint; the runtime may ignore it.
        System.gc();
    }

    @Override
    public void onResume() {
        // When "LangSet" is false, a language change made elsewhere closes this screen. A receiver
        // is registered once so that a system locale change closes it as well.
        if (!pref.getBoolean("LangSet", false)) {
            // Finishing here does not stop the rest of this method, so the receiver may still be
            // registered; onDestroy unregisters it.
            if (((MotorCityArabiaGlobal) getApplicationContext()).isLangChange()) {
                finish();
            }
            if (!receiverRegistered) {
                IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
                this.registerReceiver(myReceiver, filter);
                receiverRegistered = true;
            }
        }
        // The first features load, if onStop cancelled it before it delivered, is started again.
        if (featuresCall != null && featuresCall.isCanceled() && featuresList == null) {
            fetchAllFeatures(DEFAULT_TAG);
        }
        Log.d("FinanceCalculator", "resume");
        super.onResume();
    }

    /**
     * Recursive: children are cleared before their parent's removeAllViews, so the index loop sees
     * a stable child count. AdapterView is skipped because its removeAllViews throws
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
     * Finishes this screen on any locale-change broadcast; onResume registers it only while
     * "LangSet" is false.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String lang = Locale.getDefault().getCountry();


            finish();

        }
    };

    @Override
    public void onBackPressed() {
        // No result is set on this path, so the caller gets the default RESULT_CANCELED.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow cancels, like back; super is still called afterwards.
        if (id == android.R.id.home) {
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * True only for a non-null Java array; a List gives false.
     */
    public boolean isArray(Object array) {
        return array != null && array.getClass().isArray();
    }

    /**
     * Linear search that returns the first title whose id equals id, or "" when none matches. A
     * null id matches nothing, but subObj itself must not be null.
     */
    public String extractTitle(final String id, List<SpinnerModel> subObj) {
        for (int j = 0; j < subObj.size(); j++) {
            if (subObj.get(j).getId().equals(id)) {
                return subObj.get(j).getTitle();
            }
        }
        return "";
    }

    /**
     * Titles follow the order of Ids, and ids with no match are skipped. For example, ["3","7"]
     * with 3→A and 7→B builds ",A,B", which is returned as "A,B".
     */
    public String extractTitles(final List<String> Ids, List<SpinnerModel> subObj) {
        String result = "";
        for (int i = 0; i < Ids.size(); i++) {
            String val = Ids.get(i);
            for (int j = 0; j < subObj.size(); j++) {
                if (subObj.get(j).getId().equals(val)) {
                    result = result + "," + subObj.get(j).getTitle();
                }
            }
        }
        // Every title is added with a leading comma, so only the first comma needs removing.
        if(result.startsWith(",")){
            result = result.substring(1);
        }
        return result;
    }

    /**
     * Puts commas only between items. For example, ["a","b","c"] gives "a,b,c", and an empty list
     * gives "".
     */
    public String convertArrayToCsv(List<String> list) {
        StringBuilder csvBuilder = new StringBuilder();
        for(int i=0; i<list.size(); i++){
            csvBuilder.append(list.get(i));
            if(i!=list.size()-1){
                csvBuilder.append(",");
            }
        }

        return csvBuilder.toString();

    }

    /**
     * Tries int parsing first; decimals such as "1.5" throw and fall to the float branch. A range
     * is blank only when both ends are zero or less, so "0" and "50000" give "0-50000".
     * Non-numeric or null input throws out of the catch block.
     */
    public String formatedRange(String val1, String val2){
        String res = "";
        try{
            int start = Integer.parseInt(val1);
            int end = Integer.parseInt(val2);

            if (start<= 0 && end <= 0){
                res = "";
            }else {
                res = val1+"-"+val2;
            }
        }catch (Exception e){
            float start = Float.parseFloat(val1);
            float end = Float.parseFloat(val2);
            if (start<= 0.0 && end <= 0.0){
                res = "";
            }else {
                res = val1+"-"+val2;
            }
        }
        return res;
    }
    /**
     * "0" means no year and gives ""; any other value is returned unchanged, and null throws
     * NullPointerException.
     */
    public String formateYear(String modelYear){
        String str = "";
        if (modelYear.equals("0")){
            return str;
        }else {
            str = modelYear;
        }
        return str;
    }
}
