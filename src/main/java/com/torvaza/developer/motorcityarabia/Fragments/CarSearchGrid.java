/*
 * Builds a car search filter screen: it keeps the user's picks as ids in a CarSearchParcel, asks
 * the server which feature values are still available for those picks, and shows them in a
 * three-column grid. It also shows the active picks as removable chips and a live count of
 * matching cars. After onCreate reads the arguments, onViewCreated wires the host's submit button
 * and starts a count request and fetchAllFeatures. That fetch's response rebuilds the value lists
 * and the adapter and, on the first successful response, creates the starting chips. Picker
 * screens return through onActivityResult with the filter tag as request code; the returned object
 * replaces obj, then the code adds chips, refreshes the count and for some tags refetches
 * features, with clearValues first resetting the picks that depend on the changed one. The
 * featuresSublist index order, the tag constants and obj are shared by these paths, so a change to
 * one must be matched in the others.
 */
package com.torvaza.developer.motorcityarabia.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.torvaza.developer.motorcityarabia.Adapters.ListingFeaturesAdapterGrid;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.CarListingActivity;
import com.torvaza.developer.motorcityarabia.FiltersGridActivity;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.CarModels.Models;
import com.torvaza.developer.motorcityarabia.Models.CarSearchParcel;
import com.torvaza.developer.motorcityarabia.Models.ChipModel;
import com.torvaza.developer.motorcityarabia.Models.KeyValueModel;
import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralAllFeaturesResponseModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.SpinnerResponseModel;
import com.torvaza.developer.motorcityarabia.Views.ChipView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Hosted either by HomeActivity or by FiltersGridActivity; onViewCreated casts the host to one of
 * the two, so any other host activity fails with a ClassCastException.
 */
public class CarSearchGrid extends Fragment {

    /**
     * Request code passed to HomeActivity.startActivityForResult when the listing screen opens, so
     * that result is delivered to the activity's onActivityResult rather than to this fragment's.
     */
    public static final int HOME_RES_CODE = 420;
    /**
     * Extra keys for the listing intent: LISTING_KEY carries obj, and SOURCE_KEY carries
     * SEARCH_GRID_FRAG as the marker of the screen that started the listing.
     */
    private static final String SOURCE_KEY = "SOURCE";
    private static final String LISTING_KEY = "PARCELABLE_SEARCH";
    private static final String SEARCH_GRID_FRAG = "SEARCH_GRID";
    private static final String SEARCH_FRAG = "SEARCH_FRAGMENT";
    private static final String TAG = "Search Filter Activity";
    View view;
    @BindView(R.id.title_view)
    TextView titleView;
    @BindView(R.id.chip_container)
    FlexboxLayout chip_container;
    /**
     * Chips created by insertChipView for single-value filters such as seller type, condition and
     * city. insertMultipleChips does not add to this list, so the hide loops in insertChipView and
     * removePreviousChip never reach the multi-value chips.
     */
    List<ChipView> chipViewsList = new ArrayList<>();
    /**
     * Per-filter chip lists filled by insertMultipleChips and used to hide a tag's old chips
     * before new ones are added; nothing removes from them, chips are only hidden.
     */
    List<ChipView> locationChipList = new ArrayList<>();
    List<ChipView> conditionChipList = new ArrayList<>();
    List<ChipView> makeChiplist = new ArrayList<>();
    List<ChipView> modelChiplist = new ArrayList<>();
    List<ChipView> yearChipList = new ArrayList<>();
    List<ChipView> bodyChipList = new ArrayList<>();
    List<ChipView> exteriorChipList = new ArrayList<>();
    List<ChipView> interiorChipList = new ArrayList<>();
    List<ChipView> engineChipList = new ArrayList<>();
    List<ChipView> fuelChipList = new ArrayList<>();
    List<ChipView> transChipList = new ArrayList<>();
    List<ChipView> sellerChipList = new ArrayList<>();
    List<ChipView> priceChipList = new ArrayList<>();
    List<ChipView> mileageChipList = new ArrayList<>();
    String conditionTitleTag = "";
    /**
     * Chip labels for the multi-value filters, meant to pair index by index with the matching id
     * lists in obj; generateTitles and onActivityResult rebuild them from featuresSublist.
     */
    List<String> brandListTitles = new ArrayList<>();
    List<String> modelListTitles = new ArrayList<>();
    List<String> yearListTitles = new ArrayList<>();
    List<String> bodyStyleTitleTag = new ArrayList<>();
    List<String> exteriorTitles = new ArrayList<>();
    List<String> intTitles = new ArrayList<>();
    List<String> engTitles = new ArrayList<>();
    List<String> fuelTitles = new ArrayList<>();
    List<String> transList = new ArrayList<>();
    List<String> priceTitles = new ArrayList<>();
    List<String> mileageTitles = new ArrayList<>();
    //This object will hold all the request id
    CarSearchParcel obj;
    /**
     * Language code read from the application in onCreate and sent with both the features and the
     * count requests; "ar" also reverses the number order in the price and mileage labels.
     */
    String lang = "en";
    SharedPreferences pref;
    TextView count_tv;
    RelativeLayout count_wrapper;
    ProgressBar count_pb;
    //These Strings will hold the ID values for the selected feature
    String city = "0";
    String startPrice = "0";
    String endPrice = "0";
    String startMileage = "0";
    String endMileage = "0";
    String condition = "0";
    String user_type = "0";
    String brand = "0";
    String model = "0";
    String model_year = "0";
    String bodyStyle = "0";
    String interior_color = "0";
    String exterior_color = "0";
    String engine_size = "0";
    String fuel_type = "0";
    String transmission = "0";
    String price = "0-0";
    String mileage = "0-0";
    //These Strings will hold the Titles values for the selected feature
    String userTypeTitle = "";
    String cityTitle = "";
    String startPriceTitle = "";
    String endPriceTitle = "";
    String startMileageTitle = "";
    String endMileageTitle = "";
    String conditionTitle = "";
    String brandTitle = "";
    String modelTitle = "";
    String model_yearTitle = "";
    String bodyStyleTitle = "";
    String interior_colorTitle = "";
    String exterior_colorTitle = "";
    String engine_sizeTitle = "";
    String fuel_typeTitle = "";
    String transmissionTitle = "";
    String priceTitleCSV = "";
    String mileageTitleCSV = "";
    /**
     * Each List holds the parsed values when the spinner loads
     **/
    List<SpinnerModel> engineList = new ArrayList<>();
    List<SpinnerModel> modelList = new ArrayList<>();
    List<SpinnerModel> brandList = new ArrayList<>();
    List<SpinnerModel> fuelTypeList = new ArrayList<>();
    List<SpinnerModel> conditionList = new ArrayList<>();
    List<SpinnerModel> locationList = new ArrayList<>();
    List<SpinnerModel> interiorColorList = new ArrayList<>();
    List<SpinnerModel> exteriorColorList = new ArrayList<>();
    List<SpinnerModel> driveTrainList = new ArrayList<>();
    List<SpinnerModel> transmissionList = new ArrayList<>();
    List<SpinnerModel> bodyStyleList = new ArrayList<>();
    List<SpinnerModel> userTypeList = new ArrayList<>();
    List<SpinnerModel> yearList = new ArrayList<>();
    List<SpinnerModel> priceList = new ArrayList<>();
    List<SpinnerModel> mileageList = new ArrayList<>();
    /**
     * Model groups from the response's models_extended; the response handler marks the entries
     * whose id is in obj's model list as selected before handing the groups to the adapter.
     */
    List<Models> modelsDataList = new ArrayList<>();
    @BindView(R.id.loader)
    AVLoadingIndicatorView loader;
    @BindView(R.id.loading_wrapper)
    RelativeLayout loading_wrapper;
    Spinner citySpinner;
    LinearLayout cityWrapper;
    /**
     * Holds the most recent features request; an earlier request is not cancelled when this field
     * is replaced.
     */
    Call<GeneralAllFeaturesResponseModel> featuresCall;
    /**
     * Value lists in a fixed order that every index lookup in this class relies on: 0 engine, 1
     * brand, 2 fuel, 3 condition, 4 interior, 5 exterior, 6 drive train, 7 transmission, 8 body
     * style, 9 model, 10 seller type, 11 year, 12 price, 13 mileage. It stays null until the first
     * features response with code 200 is handled.
     */
    List<List<SpinnerModel>> featuresSublist;
    /**
     * Row labels with the current selection titles for the grid; in the list built for a non-null
     * obj the seller type sits at index 12, the index passed to adp.updateFeaturesList when a
     * seller chip is deleted.
     */
    private List<KeyValueModel> featuresList;
    RecyclerView featuresRv;

    /**
     * Tag values identify the filter behind each chip and double as picker request codes.
     */
    private static final int USER_RESULT_CODE = 100;
    /**
     * Marks the first fetch; clearValues leaves obj and the chips untouched for it.
     */
    private static final int DEFAULT_TAG = -20;
    /**
     * Seller-type chips carry USER_TAG, while the seller picker result arrives with request code
     * USER_RESULT_CODE, so the delete handlers switch on USER_TAG and onActivityResult switches on
     * USER_RESULT_CODE.
     */
    private static final int USER_TAG = -1;
    /**
     * COND_TAG through TRANS_TAG, 0 to 12, are both chip tags and the request codes that
     * onActivityResult matches picker results against.
     */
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
    private static final int DEALER = 1;
    private static final int SHOWROOM = 2;
    /**
     * Rebuilt on each handled features response; onActivityResult calls it without a null check,
     * so a picker result needs a features response to have been handled first.
     */
    ListingFeaturesAdapterGrid adp;
    ArrayAdapter<SpinnerModel> cityAdapter;
    Call<GeneralResponse> searchGridCarsCount;
    Call<SpinnerResponseModel> getModels;
    /**
     * Swallows the first onItemSelected call, which the spinner makes once its adapter and initial
     * selection are set, so that call neither resets filters nor refetches.
     */
    boolean isSpinnerFirstRun = true;
    private long backPressedTime = 0;
    /**
     * Stays true until a features response with code 200 is handled; only then are the city
     * spinner set up and the starting chips created, so a failed first request leaves this work
     * for the next successful one.
     */
    private boolean isExectuedFirstTime = true;
    /**
     * Taken from the IS_FILTER argument; when true the title view is hidden.
     */
    private boolean isFilterScreen = false;
    /**
     * Dealer id sent unchanged with both the features and the count requests; it stays "" when
     * there are no arguments and becomes null when the arguments lack the dealers_id key.
     */
    private String dealers_id = "";

    public CarSearchGrid() {
        // Required empty public constructor
    }


    /**
     * Reads the filter state before any view exists. The language must be set here because the
     * first requests in onViewCreated send it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts the application object to MotorCityArabiaGlobal, so the app must run with that
        // Application class.
        lang = ((MotorCityArabiaGlobal) getActivity().getApplicationContext()).getLang();
        Bundle b = getArguments();
        if (b != null) {
            // Bundle.getParcelable returns null when the OBJ key is missing, in which case obj is
            // null even though arguments exist.
            obj = b.getParcelable("OBJ");
            isFilterScreen = b.getBoolean("IS_FILTER", false);
            dealers_id = b.getString("dealers_id");
        } else {
            // Without arguments the search starts from a fresh CarSearchParcel.
            obj = new CarSearchParcel();
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates; binding and all network work wait for onViewCreated, when the views
        // exist.
        view = inflater.inflate(R.layout.car_search_grid_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before fetchAllFeatures, whose startAnim uses the bound loader and
        // loading_wrapper views.
        ButterKnife.bind(this, view);


        // Starts the match count for whatever filters arrived in the arguments, in parallel with
        // the features request started below.
        getSearchCount();
        // In filter mode the title view is hidden.
        if (isFilterScreen) {
            titleView.setVisibility(View.GONE);

        }

        /** The submit button opens the listing screen when hosted in the Home screen,
         * otherwise it returns the selected filters to the calling screen
         */
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).getSubmitButton().setVisibility(View.VISIBLE);
            ((HomeActivity) getActivity()).getSubmitButton().setOnClickListener(new View.OnClickListener() {

                // Home flow: opens the listing screen with the full filter object instead of
                // returning it to a caller.
                @Override
                public void onClick(View v) {
                    // Without wifi or mobile connectivity the tap only shows a toast and obj is
                    // left as it is.
                    if (!isNetworkConnected()) {
                        Toast.makeText(getActivity(), getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The three flags are set to "0" on every submit in both flows, so any
                    // premium, warranty or verified value in the incoming obj is dropped.
                    obj.setPremium("0");
                    obj.setWaranty("0");
                    obj.setVerified("0");

                    Intent intent = new Intent();

                    intent = new Intent(getActivity(), CarListingActivity.class);
                    intent.putExtra(LISTING_KEY, obj);
                    // The listing screen receives obj under PARCELABLE_SEARCH and the SEARCH_GRID
                    // value as its source marker.
                    intent.putExtra(SOURCE_KEY, SEARCH_GRID_FRAG);
                    ((HomeActivity) getActivity()).startActivityForResult(intent, HOME_RES_CODE);


                }
            });
        } else {
            ((FiltersGridActivity) getActivity()).getSubmitButton().setOnClickListener(new View.OnClickListener() {

                // Filter flow: hands obj back to the activity that opened FiltersGridActivity,
                // under the FILTERS extra with RESULT_OK, then closes the screen.
                @Override
                public void onClick(View v) {
                    if (!isNetworkConnected()) {
                        Toast.makeText(getActivity(), getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    obj.setPremium("0");
                    obj.setWaranty("0");
                    obj.setVerified("0");
                    Intent i = new Intent();

                    i.putExtra("FILTERS", obj);
                    getActivity().setResult(Activity.RESULT_OK, i);
                    getActivity().finish();
                }
            });
        }

        // The city list starts with a single all-cities entry whose id is "0"; the first handled
        // features response appends the server's locations after it, so position 0 is the entry
        // the chip delete handlers return the spinner to.
        locationList = new ArrayList<>();
        locationList.add(new SpinnerModel("0", getString(R.string.all_cities)));

        // The first fetch uses DEFAULT_TAG, so no selection is reset.
        fetchAllFeatures(DEFAULT_TAG);


    }

    /**
     * This function fetches all the feature values from the server, after resetting the selections
     * that depend on the changed feature (see clearValues).
     * TAG KEYS =
     * TAG= -20: nothing is reset. This is the first run
     * TAG= 0: CONDITION changed
     * TAG= 1: City changed
     * TAG= 4: Brands(Makes) changed
     * TAG= 5: models changed
     * TAG= 6: years changed
     **/
    private void fetchAllFeatures(final int TAG) {

        // Resets the dependent selections in obj synchronously, so the request built below already
        // carries the cleared values; the reset also updates the matching chips.
        clearValues(TAG);

        startAnim();
        // Sends only the selections that narrow the available values (condition, seller type,
        // brands, models, cities, price and mileage bounds, body types, years) plus the dealer id;
        // colour, engine, fuel and transmission picks are not part of this request.
        featuresCall = ApiClient.getClientNonCached().create(ApiInterface.class).getAllFeaturesSearch(
                lang, obj.getCondition(), obj.getUser_type(), obj.getBrandList(), obj.getModelList(), obj.getCityList(), obj.getStartPrice(), obj.getEndPrice(), obj.getMileageStart(), obj.getMileageEnd(), obj.getBodyTypes(), obj.getYearList(), dealers_id, "true");
        Log.d("FILTERS_OBJ", obj.toString());
        featuresCall.enqueue(new Callback<GeneralAllFeaturesResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<GeneralAllFeaturesResponseModel> call, @NonNull Response<GeneralAllFeaturesResponseModel> response) {
                Log.d("FEATURES_URL", response.raw().request().url().toString());
                // The loader is hidden for every response, even one whose body is then ignored.
                endAnim();
                // A non-200 response, or one that arrives after the fragment is detached, changes
                // nothing, so the previous lists and adapter stay in place.
                if (response.code() == 200 && isAdded()) {
                    final GeneralAllFeaturesResponseModel model = response.body();


                    // City spinner setup runs only once, on the first handled response.
                    if (isExectuedFirstTime) {
                        // Locations are appended only here, so the city list keeps the locations
                        // of that first response even after later fetches narrow other values.
                        locationList.addAll(model.getLocation());
                        cityAdapter = new ArrayAdapter<SpinnerModel>(getActivity(), R.layout.spinner_item_2, locationList);
                        citySpinner.setAdapter(cityAdapter);

                        //We need to get the position of each value of the Spinner from the array
                        for (int x = 0; x < locationList.size(); x++) {
                            // Selects each spinner position whose id is in obj's city list; with
                            // several cities the last matching position wins, and false means the
                            // selection is not animated.
                            for (int z = 0; z < obj.getCityList().size(); z++) {
                                if (obj.getCityList().get(z).equals(locationList.get(x).getId())) {
                                    citySpinner.setSelection(x, false);
                                }
                            }

                        }
                        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    // Centres the selected item's text; a missing or non-TextView
                                    // child throws and is ignored by the catch.
                                    TextView v = (TextView) parent.getChildAt(0);
                                    v.setGravity(Gravity.CENTER);
                                } catch (Exception e) {

                                }
                                // Returns early once, for the selection the spinner reports on
                                // setup.
                                if (isSpinnerFirstRun) {
                                    isSpinnerFirstRun = false;
                                    return;
                                }
                                // Picking a city replaces the whole city list with that one id,
                                // "0" for all cities included.
                                SpinnerModel currentItem = (SpinnerModel) parent.getSelectedItem();
                                obj.getCityList().clear();
                                obj.cityList = new ArrayList<>();
                                obj.cityList.add(currentItem.getId());
                                // Refetching with LOC_TAG resets condition, seller type and every
                                // make-to-transmission selection before the request is sent.
                                fetchAllFeatures(LOC_TAG);
                                // The chip call hides every earlier single-value chip; for the
                                // all-cities entry with id "0" it adds no new chip.
                                insertChipView(new ChipModel(currentItem.getTitle(), LOC_TAG, currentItem.getId()));

                                isSpinnerFirstRun = false;

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        // The city row is shown only after its adapter and listener are in place.
                        cityWrapper.setVisibility(View.VISIBLE);
                    }

                    /* Reset the feature lists before filling them with the new response **/
                    engineList.clear();
                    // clear() empties the list objects that the previous adapter got through
                    // featuresSublist, before fresh lists replace these fields below.
                    brandList.clear();
                    modelList.clear();
                    fuelTypeList.clear();
                    conditionList.clear();
                    interiorColorList.clear();
                    exteriorColorList.clear();
                    driveTrainList.clear();
                    transmissionList.clear();
                    bodyStyleList.clear();
                    userTypeList.clear();
                    yearList.clear();
                    modelsDataList.clear();
                    priceList.clear();
                    mileageList.clear();
                    //This will be a fixed value, and will be added to the TOP of the array list
                    yearList = new ArrayList<SpinnerModel>() {{
                        // Each feature list is replaced by a new list whose first item is the
                        // localised all entry with id "0", so extractTitle maps id "0" to that
                        // title, which insertChipView treats as no chip.
                        add(new SpinnerModel("0", getString(R.string.all)));
                    }};
                    engineList = new ArrayList<SpinnerModel>() {{
                        add(new SpinnerModel("0", getString(R.string.all)));

                    }};
                    brandList = new ArrayList<SpinnerModel>() {{
                        add(new SpinnerModel("0", getString(R.string.all)));

                    }};
                    modelList = new ArrayList<SpinnerModel>() {{
                        add(new SpinnerModel("0", getString(R.string.all)));

                    }};
                    fuelTypeList = new ArrayList<SpinnerModel>() {{
                        add(new SpinnerModel("0", getString(R.string.all)));

                    }};
                    conditionList = new ArrayList<SpinnerModel>() {{
                        add(new SpinnerModel("0", getString(R.string.all)));

                    }};
                    interiorColorList = new ArrayList<SpinnerModel>() {{
                        add(new SpinnerModel("0", getString(R.string.all)));
                    }};
                    exteriorColorList = new ArrayList<SpinnerModel>() {{
                        add(new SpinnerModel("0", getString(R.string.all)));

                    }};
                    driveTrainList = new ArrayList<SpinnerModel>() {{
                        add(new SpinnerModel("0", getString(R.string.all)));
                    }};
                    transmissionList = new ArrayList<SpinnerModel>() {{
                        add(new SpinnerModel("0", getString(R.string.all)));
                    }};
                    bodyStyleList = new ArrayList<SpinnerModel>() {{
                        add(new SpinnerModel("0", getString(R.string.all)));
                    }};
                    userTypeList = new ArrayList<SpinnerModel>() {{
                        add(new SpinnerModel("0", getString(R.string.all)));
                    }};
                    // Price and mileage buckets are fixed here, not taken from the response; ids
                    // are "min-max" strings sent back to the server as they are, and "0-0" is the
                    // all entry.
                    if (lang.equals("ar")) {
                        // For Arabic the label numbers are written larger first, for example id
                        // "10001-25000" is labelled "25,000 - 10,001" plus the currency string,
                        // while the English label reads "10,001 - 25,000".
                        priceList = new ArrayList<SpinnerModel>() {{
                            add(new SpinnerModel("0-0", getString(R.string.all)));
                            add(new SpinnerModel("0-10000", "10,000 - 0 " + getString(R.string.curr)));
                            add(new SpinnerModel("10001-25000", "25,000 - 10,001 " + getString(R.string.curr)));
                            add(new SpinnerModel("25001-50000", "50,000 - 25,001 " + getString(R.string.curr)));
                            add(new SpinnerModel("50001-75000", "75,000 - 50,001 " + getString(R.string.curr)));
                            add(new SpinnerModel("75001-100000", "100,000 - 75,001 " + getString(R.string.curr)));
                            add(new SpinnerModel("100001-125000", "125,000 - 100,001 " + getString(R.string.curr)));
                            add(new SpinnerModel("125001-150000", "150,000 - 125,001 " + getString(R.string.curr)));
                            add(new SpinnerModel("150001-175000", "175,000 - 150,001 " + getString(R.string.curr)));
                            add(new SpinnerModel("175001-200000", "200,000 - 175,001 " + getString(R.string.curr)));
                            add(new SpinnerModel("200001-100000000", "100,000,000 - 200,001 " + getString(R.string.curr)));
                        }};

                        mileageList = new ArrayList<SpinnerModel>() {{
                            add(new SpinnerModel("0-0", getString(R.string.all)));
                            add(new SpinnerModel("0-10000", "10,000 - 0 " + getString(R.string.km_just)));
                            add(new SpinnerModel("10001-25000", "25,000 - 10,001 " + getString(R.string.km_just)));
                            add(new SpinnerModel("25001-50000", "50,000 - 25,001 " + getString(R.string.km_just)));
                            add(new SpinnerModel("50001-75000", "75,000 - 50,001 " + getString(R.string.km_just)));
                            add(new SpinnerModel("75001-100000", "100,000 - 75,001 " + getString(R.string.km_just)));
                            add(new SpinnerModel("100001-125000", "125,000 - 100,001 " + getString(R.string.km_just)));
                            add(new SpinnerModel("125001-150000", "150,000 - 125,001 " + getString(R.string.km_just)));
                            add(new SpinnerModel("150001-175000", "175,000 - 150,001 " + getString(R.string.km_just)));
                            add(new SpinnerModel("175001-200000", "200,000 - 175,001 " + getString(R.string.km_just)));
                            add(new SpinnerModel("200001-100000000", "100,000,000 - 200,001 " + getString(R.string.km_just)));
                        }};
                    } else {
                        // English labels keep the id's order of numbers, with thousands separators
                        // added.
                        priceList = new ArrayList<SpinnerModel>() {{
                            add(new SpinnerModel("0-0", getString(R.string.all)));
                            add(new SpinnerModel("0-10000", "0-10,000 " + getString(R.string.curr)));
                            add(new SpinnerModel("10001-25000", "10,001 - 25,000 " + getString(R.string.curr)));
                            add(new SpinnerModel("25001-50000", "25,001 - 50,000 " + getString(R.string.curr)));
                            add(new SpinnerModel("50001-75000", "50,001 - 75,000 " + getString(R.string.curr)));
                            add(new SpinnerModel("75001-100000", "75,001 - 100,000 " + getString(R.string.curr)));
                            add(new SpinnerModel("100001-125000", "100,001 - 125,000 " + getString(R.string.curr)));
                            add(new SpinnerModel("125001-150000", "125,001 - 150,000 " + getString(R.string.curr)));
                            add(new SpinnerModel("150001-175000", "150,001 - 175,000 " + getString(R.string.curr)));
                            add(new SpinnerModel("175001-200000", "175,001 - 200,000 " + getString(R.string.curr)));
                            add(new SpinnerModel("200001-100000000", "200,001 - 100,000,000 " + getString(R.string.curr)));
                        }};

                        mileageList = new ArrayList<SpinnerModel>() {{
                            add(new SpinnerModel("0-0", getString(R.string.all)));
                            add(new SpinnerModel("0-10000", "0 - 10,000 " + getString(R.string.km_just)));
                            add(new SpinnerModel("10001-25000", "10,001 - 25,000 " + getString(R.string.km_just)));
                            add(new SpinnerModel("25001-50000", "25,001 - 50,000 " + getString(R.string.km_just)));
                            add(new SpinnerModel("50001-75000", "50,001 - 75,000 " + getString(R.string.km_just)));
                            add(new SpinnerModel("75001-100000", "75,001 - 100,000 " + getString(R.string.km_just)));
                            add(new SpinnerModel("100001-125000", "100,001 - 125,000 " + getString(R.string.km_just)));
                            add(new SpinnerModel("125001-150000", "125,001 - 150,000 " + getString(R.string.km_just)));
                            add(new SpinnerModel("150001-175000", "150,001 - 175,000 " + getString(R.string.km_just)));
                            add(new SpinnerModel("175001-200000", "175,001 - 200,000 " + getString(R.string.km_just)));
                            add(new SpinnerModel("200001-100000000", "200,001 - 100,000,000 " + getString(R.string.km_just)));
                        }};
                    }


                    // Server values are appended after the fixed first entry, so positions in
                    // these lists are one more than in the response arrays.
                    modelsDataList.addAll(model.getModels_extended());
                    engineList.addAll(model.getEngine_size());
                    brandList.addAll(model.getBrands());
                    modelList.addAll(model.getModels());
                    fuelTypeList.addAll(model.getFuel_type());
                    conditionList.addAll(model.getCondition());
                    interiorColorList.addAll(model.getInterior_color());
                    exteriorColorList.addAll(model.getExterior_color());
                    driveTrainList.addAll(model.getDrive_train());
                    transmissionList.addAll(model.getTransmission());
                    bodyStyleList.addAll(model.getBodystyle());
                    yearList.addAll(model.getYears());

                    // Seller type ids "1", "2" and "3" get localised titles before they are copied
                    // into userTypeList; any other id keeps the title the server sent.
                    for (int index = 0; index < model.getSeller_types().size(); index++) {

                        if (model.getSeller_types().get(index).getId().equals("1")) {
                            (model.getSeller_types().get(index)).setTitle(getString(R.string.dealer_cars));
                        } else if (model.getSeller_types().get(index).getId().equals("2")) {
                            (model.getSeller_types().get(index)).setTitle(getString(R.string.showroom_cars));
                        } else if (model.getSeller_types().get(index).getId().equals("3")) {
                            (model.getSeller_types().get(index)).setTitle(getString(R.string.individual));
                        }
                    }
                    // The copied objects are the same ones just retitled, so the grid and the
                    // seller chips show the localised titles.
                    userTypeList.addAll(model.getSeller_types());

                    // The adapter and the title lookups both read this list by position, so
                    // inserting a list anywhere but at the end shifts every index used in
                    // generateTitles, onActivityResult and the title code just below.
                    featuresSublist = new ArrayList<List<SpinnerModel>>() {{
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
                        add(yearList);
                        add(priceList);
                        add(mileageList);
                    }};


                    if (obj != null) {

                        // Price and mileage bounds are copied as raw strings, while the list-based
                        // selections become comma-joined titles, e.g. brand ids ["3","7"] give
                        // "A,B" when the brand list gives those ids the titles A and B.
                        startPriceTitle = obj.getStartPrice();
                        endPriceTitle = obj.getEndPrice();
                        startMileageTitle = obj.getMileageStart();
                        endMileageTitle = obj.getMileageEnd();
                        // Single-value titles come from extractTitle, which yields "" when the id
                        // is absent from the fresh list.
                        userTypeTitle = extractTitle(obj.getUser_type(), featuresSublist.get(10));
                        conditionTitle = extractTitle(obj.getCondition(), featuresSublist.get(3));
                        // A null id list leaves the title from the previous response in place.
                        if (obj.getBrandList() != null)
                            brandTitle = extractTitles(obj.getBrandList(), featuresSublist.get(1));
                        if (obj.getModelList() != null)
                            modelTitle = extractTitles(obj.getModelList(), featuresSublist.get(9));
                        if (obj.getYearList() != null)
                            model_yearTitle = extractTitles(obj.getYearList(), featuresSublist.get(11));
                        if (obj.getInteriorList() != null)
                            interior_colorTitle = extractTitles(obj.getInteriorList(), featuresSublist.get(4));
                        if (obj.getExteriorList() != null)
                            exterior_colorTitle = extractTitles(obj.getExteriorList(), featuresSublist.get(5));
                        if (obj.getEngineList() != null)
                            engine_sizeTitle = extractTitles(obj.getEngineList(), featuresSublist.get(0));
                        if (obj.getFuelList() != null)
                            fuel_typeTitle = extractTitles(obj.getFuelList(), featuresSublist.get(2));
                        if (obj.getTransmissionList() != null)
                            transmissionTitle = extractTitles(obj.getTransmissionList(), featuresSublist.get(7));
                        if (obj.getPriceList() != null)
                            priceTitleCSV = extractTitles(obj.getPriceList(), featuresSublist.get(12));
                        if (obj.getMileageList() != null)
                            mileageTitleCSV = extractTitles(obj.getMileageList(), featuresSublist.get(13));
                        obj.getCityList();
                        if (obj.getBodyTypes() != null) {
                            bodyStyleTitle = extractTitles(obj.getBodyTypes(), featuresSublist.get(8));
                        }
                        // This row order is what the grid shows, and index 12 (seller type) is
                        // what the delete handlers update.
                        featuresList = new ArrayList<KeyValueModel>() {{
                            add(new KeyValueModel(getString(R.string.condition), conditionTitle));
                            add(new KeyValueModel(getString(R.string.make), brandTitle));
                            add(new KeyValueModel(getString(R.string.model), modelTitle));
                            add(new KeyValueModel(getString(R.string.model_year), model_yearTitle));
                            add(new KeyValueModel(getString(R.string.price_only), priceTitleCSV));
                            add(new KeyValueModel(getString(R.string.mileage), mileageTitleCSV));
                            add(new KeyValueModel(getString(R.string.body), bodyStyleTitle));
                            add(new KeyValueModel(getString(R.string.ext_color), exterior_colorTitle));
                            add(new KeyValueModel(getString(R.string.int_color), interior_colorTitle));
                            add(new KeyValueModel(getString(R.string.engine_size), engine_sizeTitle));
                            add(new KeyValueModel(getString(R.string.fuel_type), fuel_typeTitle));
                            add(new KeyValueModel(getString(R.string.transmission), transmissionTitle));
                            add(new KeyValueModel(getString(R.string.seller_type), userTypeTitle));
                        }};
                    } else {
                        featuresList = new ArrayList<KeyValueModel>() {{
                            add(new KeyValueModel(getString(R.string.seller_type), ""));
                            add(new KeyValueModel(getString(R.string.condition), ""));
                            add(new KeyValueModel(getString(R.string.price_only), ""));
                            add(new KeyValueModel(getString(R.string.mileage), ""));
                            add(new KeyValueModel(getString(R.string.make), ""));
                            add(new KeyValueModel(getString(R.string.model), ""));
                            add(new KeyValueModel(getString(R.string.model_year), ""));
                            add(new KeyValueModel(getString(R.string.style), ""));
                            add(new KeyValueModel(getString(R.string.ext_color), ""));
                            add(new KeyValueModel(getString(R.string.int_color), ""));
                            add(new KeyValueModel(getString(R.string.engine_size), ""));
                            add(new KeyValueModel(getString(R.string.fuel_type), ""));
                            add(new KeyValueModel(getString(R.string.transmission), ""));
                        }};
                    }


                    //Set selected Models here
                    for (int y = 0; y < modelsDataList.size(); y++) {
                        // Marks models as selected by id across all groups, so the adapter can
                        // show earlier model picks after a refetch; it reads obj's model list
                        // without a null check, so that list must be non-null here.
                        for (int zz = 0; zz < modelsDataList.get(y).getModels().size(); zz++) {
                            String currID = modelsDataList.get(y).getModels().get(zz).getId();
                            for (int zzz = 0; zzz < obj.getModelList().size(); zzz++) {
                                if (obj.getModelList().get(zzz).equals(currID)) {
                                    modelsDataList.get(y).getModels().get(zz).setSelected(true);
                                }
                            }
                        }
                    }


                    // A new adapter is built on each handled response from the fresh lists, obj,
                    // the row labels and the language.
                    adp = new ListingFeaturesAdapterGrid(modelsDataList, obj, featuresList, featuresSublist, getActivity(), lang);
                    // Three columns per row.
                    GridLayoutManager llm = new GridLayoutManager(getActivity(), 3);
                    featuresRv.setLayoutManager(llm);
                    // Nested scrolling is off so the grid scrolls together with its scrolling
                    // parent.
                    featuresRv.setNestedScrollingEnabled(false);
                    featuresRv.setAdapter(adp);
                    /*These functions will execute only ONCE since it will validate the FIRST TIME EXECUTED and call the Chip functions **/

                    if (isExectuedFirstTime) {
                        // The starting chips are built once, and generateTitles must run first so
                        // the title lists match the lists just built.
                        generateTitles();
                        // Only the first city id gets a chip; with no city the id "0" is used,
                        // which insertChipView treats as all and shows no chip for.
                        String cityId = "0";
                        if (obj.getCityList().size() > 0)
                            cityId = obj.getCityList().get(0);
                        else cityId = "0";
                        insertChipView(new ChipModel(extractTitle(cityId, locationList), LOC_TAG, cityId));

                        // Seller type and condition each get one chip from their current id; an id
                        // of "0" adds none.
                        insertChipView(new ChipModel(extractTitle(obj.getUser_type(), featuresSublist.get(10)), USER_TAG, obj.getUser_type()));

                        insertChipView(new ChipModel(extractTitle(obj.getCondition(), featuresSublist.get(3)), COND_TAG, obj.getCondition()));
                        // Multi-value chips pair each title with its id; if an id had no title in
                        // the fresh lists the sizes differ and insertMultipleChips adds no chips
                        // for that filter.
                        insertMultipleChips(brandListTitles, MAKE_TAG, obj.getBrandList());
                        insertMultipleChips(modelListTitles, MODEL_TAG, obj.getModelList());
                        insertMultipleChips(yearListTitles, YEAR_TAG, obj.getYearList());
                        insertMultipleChips(bodyStyleTitleTag, BODY_TAG, obj.getBodyTypes());
                        insertMultipleChips(exteriorTitles, EXTERIOR_TAG, obj.getExteriorList());
                        insertMultipleChips(intTitles, INTERIOR_TAG, obj.getInteriorList());
                        insertMultipleChips(engTitles, ENGINE_TAG, obj.getEngineList());
                        insertMultipleChips(fuelTitles, FUEL_TAG, obj.getFuelList());
                        insertMultipleChips(transList, TRANS_TAG, obj.getTransmissionList());
                        insertMultipleChips(priceTitles, PRICE_TAG, obj.getPriceList());
                        insertMultipleChips(mileageTitles, MILEAGE_TAG, obj.getMileageList());

                    }
                    // Cleared only inside the 200 branch, so a failed or ignored first response
                    // keeps the first-run setup pending.
                    isExectuedFirstTime = false;

                }
            }

            @Override
            public void onFailure(@NonNull Call<GeneralAllFeaturesResponseModel> call, @NonNull Throwable t) {
                // Failure only hides the loader; no message is shown and the previous lists and
                // adapter stay.
                endAnim();
                String str = t.getLocalizedMessage();
            }
        });

    }

    /**
     * After selecting a new Feature, we have to reset the previous values in object to the default value of 0
     * to avoid the loading issue and incorrect values inserted in the object class
     **/
    private void clearValues(int TAG) {
        // Selections form a chain: city, condition, make, model, year, then body, colours, engine,
        // fuel and transmission. A change resets everything after it in the chain plus the seller
        // type, then rebuilds the chips of the reset filters from the now empty lists, which hides
        // their old chips. Price and mileage are reset in none of the cases.
        switch (TAG) {
            case DEFAULT_TAG:
                break;
            case USER_TAG:
                break;

            // A condition change keeps city, price and mileage and clears brands through
            // transmission along with the seller type.
            case COND_TAG:
                obj.setBrandList(new ArrayList<String>());
                obj.setUser_type("0");
                obj.setModelList(new ArrayList<String>());
                obj.setYearList(new ArrayList<String>());
                obj.setBodyTypes(new ArrayList<String>());
                obj.setExteriorList(new ArrayList<String>());
                obj.setInteriorList(new ArrayList<String>());
                obj.setEngineList(new ArrayList<String>());
                obj.setFuelList(new ArrayList<String>());
                obj.setTransmissionList(new ArrayList<String>());
                // generateTitles reads featuresSublist, so this path needs a handled features
                // response; the lists it turns into titles are the empty ones just set.
                generateTitles();
                // An empty seller chip with id "0" hides the current seller chip and adds none.
                insertChipView(new ChipModel("", USER_TAG, "0"));
                insertMultipleChips(brandListTitles, MAKE_TAG, obj.getBrandList());
                insertMultipleChips(modelListTitles, MODEL_TAG, obj.getModelList());
                insertMultipleChips(yearListTitles, YEAR_TAG, obj.getYearList());
                insertMultipleChips(bodyStyleTitleTag, BODY_TAG, obj.getBodyTypes());
                insertMultipleChips(exteriorTitles, EXTERIOR_TAG, obj.getExteriorList());
                insertMultipleChips(intTitles, INTERIOR_TAG, obj.getInteriorList());
                insertMultipleChips(engTitles, ENGINE_TAG, obj.getEngineList());
                insertMultipleChips(fuelTitles, FUEL_TAG, obj.getFuelList());
                insertMultipleChips(transList, TRANS_TAG, obj.getTransmissionList());
                break;
            // A city change also clears the condition, and it is the only case that refreshes the
            // count itself.
            case LOC_TAG:
                obj.setUser_type("0");
                obj.setCondition("0");
                obj.setBrandList(new ArrayList<String>());
                obj.setModelList(new ArrayList<String>());
                obj.setYearList(new ArrayList<String>());
                obj.setBodyTypes(new ArrayList<String>());
                obj.setExteriorList(new ArrayList<String>());
                obj.setInteriorList(new ArrayList<String>());
                obj.setEngineList(new ArrayList<String>());
                obj.setFuelList(new ArrayList<String>());
                obj.setTransmissionList(new ArrayList<String>());
                // Titles are rebuilt from the emptied lists, so the chip calls below only hide old
                // chips.
                generateTitles();
                insertChipView(new ChipModel("", USER_TAG, "0"));
                insertChipView(new ChipModel("", COND_TAG, "0"));
                insertMultipleChips(brandListTitles, MAKE_TAG, obj.getBrandList());
                insertMultipleChips(modelListTitles, MODEL_TAG, obj.getModelList());
                insertMultipleChips(yearListTitles, YEAR_TAG, obj.getYearList());
                insertMultipleChips(bodyStyleTitleTag, BODY_TAG, obj.getBodyTypes());
                insertMultipleChips(exteriorTitles, EXTERIOR_TAG, obj.getExteriorList());
                insertMultipleChips(intTitles, INTERIOR_TAG, obj.getInteriorList());
                insertMultipleChips(engTitles, ENGINE_TAG, obj.getEngineList());
                insertMultipleChips(fuelTitles, FUEL_TAG, obj.getFuelList());
                insertMultipleChips(transList, TRANS_TAG, obj.getTransmissionList());
                getSearchCount();
                break;
            case PRICE_TAG:
                break;
            case MILEAGE_TAG:
                break;
            // A make change keeps brands and condition and clears models onward plus the seller
            // type.
            case MAKE_TAG:
                obj.setModelList(new ArrayList<String>());
                obj.setYearList(new ArrayList<String>());
                obj.setBodyTypes(new ArrayList<String>());
                obj.setExteriorList(new ArrayList<String>());
                obj.setInteriorList(new ArrayList<String>());
                obj.setEngineList(new ArrayList<String>());
                obj.setFuelList(new ArrayList<String>());
                obj.setTransmissionList(new ArrayList<String>());
                obj.setUser_type("0");
                generateTitles();
                insertChipView(new ChipModel("", USER_TAG, "0"));
                insertMultipleChips(modelListTitles, MODEL_TAG, obj.getModelList());
                insertMultipleChips(yearListTitles, YEAR_TAG, obj.getYearList());
                insertMultipleChips(bodyStyleTitleTag, BODY_TAG, obj.getBodyTypes());
                insertMultipleChips(exteriorTitles, EXTERIOR_TAG, obj.getExteriorList());
                insertMultipleChips(intTitles, INTERIOR_TAG, obj.getInteriorList());
                insertMultipleChips(engTitles, ENGINE_TAG, obj.getEngineList());
                insertMultipleChips(fuelTitles, FUEL_TAG, obj.getFuelList());
                insertMultipleChips(transList, TRANS_TAG, obj.getTransmissionList());
                break;
            // A model change keeps brands and models and clears years onward.
            case MODEL_TAG:
                obj.setYearList(new ArrayList<String>());
                obj.setBodyTypes(new ArrayList<String>());
                obj.setExteriorList(new ArrayList<String>());
                obj.setInteriorList(new ArrayList<String>());
                obj.setEngineList(new ArrayList<String>());
                obj.setFuelList(new ArrayList<String>());
                obj.setTransmissionList(new ArrayList<String>());
                obj.setUser_type("0");
                generateTitles();
                insertChipView(new ChipModel("", USER_TAG, "0"));
                insertMultipleChips(yearListTitles, YEAR_TAG, obj.getYearList());
                insertMultipleChips(bodyStyleTitleTag, BODY_TAG, obj.getBodyTypes());
                insertMultipleChips(exteriorTitles, EXTERIOR_TAG, obj.getExteriorList());
                insertMultipleChips(intTitles, INTERIOR_TAG, obj.getInteriorList());
                insertMultipleChips(engTitles, ENGINE_TAG, obj.getEngineList());
                insertMultipleChips(fuelTitles, FUEL_TAG, obj.getFuelList());
                insertMultipleChips(transList, TRANS_TAG, obj.getTransmissionList());
                break;
            // A year change keeps years and everything before it; generateTitles runs before the
            // seller reset, which does not affect it since it builds no seller titles.
            case YEAR_TAG:
                obj.setBodyTypes(new ArrayList<String>());
                obj.setExteriorList(new ArrayList<String>());
                obj.setInteriorList(new ArrayList<String>());
                obj.setEngineList(new ArrayList<String>());
                obj.setFuelList(new ArrayList<String>());
                obj.setTransmissionList(new ArrayList<String>());
                generateTitles();
                obj.setUser_type("0");
                insertChipView(new ChipModel("", USER_TAG, "0"));
                insertMultipleChips(bodyStyleTitleTag, BODY_TAG, obj.getBodyTypes());
                insertMultipleChips(exteriorTitles, EXTERIOR_TAG, obj.getExteriorList());
                insertMultipleChips(intTitles, INTERIOR_TAG, obj.getInteriorList());
                insertMultipleChips(engTitles, ENGINE_TAG, obj.getEngineList());
                insertMultipleChips(fuelTitles, FUEL_TAG, obj.getFuelList());
                insertMultipleChips(transList, TRANS_TAG, obj.getTransmissionList());
                break;

            case BODY_TAG:
                break;
            case EXTERIOR_TAG:
                break;
            case INTERIOR_TAG:
                break;
            case ENGINE_TAG:
                break;
            case FUEL_TAG:
                break;
            case TRANS_TAG:
                break;
            default:
                break;
        }
    }


    /**
     * FUNCTION to dynamically add the Chip to the flexlayout
     **/
    private void insertMultipleChips(final List<String> values, final int TAG, final List<String> id) {
        /**Hide all the chips related to the current TAG**/
        switch (TAG) {
            // Hides the chips this tag replaces. For make, model and year it also hides the chips
            // of the dependent filters, whose selections clearValues resets; price, mileage, body
            // and the colour, engine, fuel and transmission tags hide only their own chips, and
            // condition and city hide none.
            case DEFAULT_TAG:
                break;


            // USER_RESULT_CODE chips are hidden through the seller list.
            case USER_RESULT_CODE:
                for (int x = 0; x < sellerChipList.size(); x++) {
                    sellerChipList.get(x).setVisibility(View.GONE);
                }
                break;
            case COND_TAG:
                break;
            case LOC_TAG:
                break;
            case PRICE_TAG:
                for (int x = 0; x < priceChipList.size(); x++) {
                    priceChipList.get(x).setVisibility(View.GONE);
                }
                break;
            case MILEAGE_TAG:
                for (int x = 0; x < mileageChipList.size(); x++) {
                    mileageChipList.get(x).setVisibility(View.GONE);
                }
                break;
            case MAKE_TAG:
                for (int x = 0; x < makeChiplist.size(); x++) {
                    makeChiplist.get(x).setVisibility(View.GONE);
                }
                for (int x = 0; x < modelChiplist.size(); x++) {
                    modelChiplist.get(x).setVisibility(View.GONE);
                }
                for (int x = 0; x < yearChipList.size(); x++) {
                    yearChipList.get(x).setVisibility(View.GONE);
                }
                for (int x = 0; x < bodyChipList.size(); x++) {
                    bodyChipList.get(x).setVisibility(View.GONE);
                }
                for (int x = 0; x < exteriorChipList.size(); x++) {
                    exteriorChipList.get(x).setVisibility(View.GONE);
                }
                for (int x = 0; x < interiorChipList.size(); x++) {
                    interiorChipList.get(x).setVisibility(View.GONE);
                }
                for (int x = 0; x < engineChipList.size(); x++) {
                    engineChipList.get(x).setVisibility(View.GONE);
                }
                for (int x = 0; x < fuelChipList.size(); x++) {
                    fuelChipList.get(x).setVisibility(View.GONE);
                }
                for (int x = 0; x < transChipList.size(); x++) {
                    transChipList.get(x).setVisibility(View.GONE);
                }
                break;
            case MODEL_TAG:
                for (int x = 0; x < modelChiplist.size(); x++) {
                    modelChiplist.get(x).setVisibility(View.GONE);
                }
                for (int x = 0; x < yearChipList.size(); x++) {
                    yearChipList.get(x).setVisibility(View.GONE);
                }
                for (int x = 0; x < bodyChipList.size(); x++) {
                    bodyChipList.get(x).setVisibility(View.GONE);
                }
                for (int x = 0; x < exteriorChipList.size(); x++) {
                    exteriorChipList.get(x).setVisibility(View.GONE);
                }
                for (int x = 0; x < interiorChipList.size(); x++) {
                    interiorChipList.get(x).setVisibility(View.GONE);
                }
                for (int x = 0; x < engineChipList.size(); x++) {
                    engineChipList.get(x).setVisibility(View.GONE);
                }
                for (int x = 0; x < fuelChipList.size(); x++) {
                    fuelChipList.get(x).setVisibility(View.GONE);
                }
                for (int x = 0; x < transChipList.size(); x++) {
                    transChipList.get(x).setVisibility(View.GONE);
                }
                break;
            case YEAR_TAG:
                for (int x = 0; x < yearChipList.size(); x++) {
                    yearChipList.get(x).setVisibility(View.GONE);
                }
                for (int x = 0; x < bodyChipList.size(); x++) {
                    bodyChipList.get(x).setVisibility(View.GONE);
                }
                for (int x = 0; x < exteriorChipList.size(); x++) {
                    exteriorChipList.get(x).setVisibility(View.GONE);
                }
                for (int x = 0; x < interiorChipList.size(); x++) {
                    interiorChipList.get(x).setVisibility(View.GONE);
                }
                for (int x = 0; x < engineChipList.size(); x++) {
                    engineChipList.get(x).setVisibility(View.GONE);
                }
                for (int x = 0; x < fuelChipList.size(); x++) {
                    fuelChipList.get(x).setVisibility(View.GONE);
                }
                for (int x = 0; x < transChipList.size(); x++) {
                    transChipList.get(x).setVisibility(View.GONE);
                }
                break;
            case BODY_TAG:
                for (int x = 0; x < bodyChipList.size(); x++) {
                    bodyChipList.get(x).setVisibility(View.GONE);
                }

                break;
            case EXTERIOR_TAG:
                for (int x = 0; x < exteriorChipList.size(); x++) {
                    exteriorChipList.get(x).setVisibility(View.GONE);
                }
                break;
            case INTERIOR_TAG:
                for (int x = 0; x < interiorChipList.size(); x++) {
                    interiorChipList.get(x).setVisibility(View.GONE);
                }
                break;
            case ENGINE_TAG:
                for (int x = 0; x < engineChipList.size(); x++) {
                    engineChipList.get(x).setVisibility(View.GONE);
                }
                break;
            case FUEL_TAG:
                for (int x = 0; x < fuelChipList.size(); x++) {
                    fuelChipList.get(x).setVisibility(View.GONE);
                }
                break;
            case TRANS_TAG:
                for (int x = 0; x < transChipList.size(); x++) {
                    transChipList.get(x).setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }


        // Titles and ids must pair one to one; when a title could not be resolved the sizes differ
        // and no chip is added, leaving this tag's old chips hidden.
        if (values.size() != id.size()) {
            return;
        }
        for (int x = 0; x < values.size(); x++) {
            // Each chip stores its title, tag and id as the view tag, which the delete handler
            // reads back.
            final ChipModel model = new ChipModel(values.get(x), TAG, id.get(x));
            // Built on getContext(), which is null once the fragment is detached, so this runs
            // only while attached.
            final ChipView chipView = new ChipView(getContext());
            chipView.setLabel(values.get(x));
            chipView.setTag(model);
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            // The 5 above and below and the 10 at the end are raw pixel margins, not dp.
            params.setMargins(0, 5, 0, 5);
            params.setMarginEnd(10);
            chipView.setLayoutParams(params);
            chipView.setLabelColor(ContextCompat.getColor(getContext(), R.color.black));
            chipView.setChipBackgroundColor(ContextCompat.getColor(getContext(), R.color.softgrey));
            chipView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

            /**The delete icon color will depend on the tag value of this Chip
             *
             * For PRICE, the COLOR will be GREEN
             * For MILEAGE, the COLOR will be RED
             * For LOC, the COLOR will be Blue
             **/

            switch (TAG) {
                // Each case registers the chip in its tag's list for later hiding and gives it
                // that tag's delete colour; an unlisted tag gets neither.
                case USER_RESULT_CODE:
                    sellerChipList.add(chipView);
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.primaryColorLight));
                    break;
                case COND_TAG:
                    conditionChipList.add(chipView);
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.colorAccentLight));
                    break;
                case LOC_TAG:
                    locationChipList.add(chipView);
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.PrimaryBlue));
                    break;
                case PRICE_TAG:
                    priceChipList.add(chipView);
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.PrimaryGreen));
                    break;
                case MILEAGE_TAG:
                    mileageChipList.add(chipView);
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.PrimaryRed));
                    break;
                case MAKE_TAG:
                    makeChiplist.add(chipView);
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.blue_cute));
                    break;
                case MODEL_TAG:
                    modelChiplist.add(chipView);
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.platinum));
                    break;
                case YEAR_TAG:
                    yearChipList.add(chipView);
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.tag_252_257));
                    break;
                case BODY_TAG:
                    bodyChipList.add(chipView);
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.golden));
                    break;
                case EXTERIOR_TAG:
                    exteriorChipList.add(chipView);
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.brown));
                    break;
                case INTERIOR_TAG:
                    interiorChipList.add(chipView);
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.sea_green));
                    break;
                case ENGINE_TAG:
                    engineChipList.add(chipView);
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.parrot_green));
                    break;
                case FUEL_TAG:
                    fuelChipList.add(chipView);
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.light_brown));
                    break;
                case TRANS_TAG:
                    transChipList.add(chipView);
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.dull_purple));
                    break;
                default:
                    break;
            }

            // Every chip made here shows a delete control.
            chipView.setDeletable(true);

            chipView.setOnDeleteClicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing the view, not just hiding it, is what lowers the child count that
                    // listenforVeiwWrapperVsiibility checks.
                    chip_container.removeView(chipView);


                    // The tag comes from the chip itself, so each chip undoes only its own
                    // selection.
                    final ChipModel model = (ChipModel) chipView.getTag();
                    int tag = model.getTag();
                    switch (tag) {

                        case USER_TAG:
                            obj.setUser_type("0");
                            getSearchCount();
                            if (adp != null) {
                                KeyValueModel keyValueModel = new KeyValueModel(getString(R.string.seller_type), getString(R.string.all));
                                // 12 is the seller type row in featuresList; the row goes back to
                                // the all title.
                                adp.updateFeaturesList(keyValueModel, 12);
                            }

                            break;
                        case COND_TAG:
                            obj.setCondition("0");
                            // Refetching with COND_TAG also resets every selection that depends on
                            // condition before the request is sent.
                            fetchAllFeatures(COND_TAG);
                            getSearchCount();
                            break;
                        // City removal drops the id and moves the spinner back to the all-cities
                        // entry at position 0; no refetch or count request is made here.
                        case LOC_TAG:
                            for (int x = 0; x < obj.getCityList().size(); x++) {
                                if (model.getId().equals(obj.getCityList().get(x))) {
                                    obj.getCityList().remove(x);
                                }
                            }

                            citySpinner.setSelection(0, false);
                            break;
                        // Removing one price bucket keeps any other selected buckets and refreshes
                        // only the count, without a refetch.
                        case PRICE_TAG:
                            for (int x = 0; x < obj.getPriceList().size(); x++) {
                                if (model.getId().equals(obj.getPriceList().get(x))) {
                                    obj.getPriceList().remove(x);
                                }
                            }
                            getSearchCount();
                            break;
                        case MILEAGE_TAG:
                            for (int x = 0; x < obj.getMileageList().size(); x++) {
                                if (model.getId().equals(obj.getMileageList().get(x))) {
                                    obj.getMileageList().remove(x);
                                }
                            }
                            getSearchCount();
                            break;
                        // Brand removal refetches with MAKE_TAG, which clears models and later
                        // selections, so their chips are hidden too.
                        case MAKE_TAG:
                            for (int x = 0; x < obj.getBrandList().size(); x++) {
                                if (model.getId().equals(obj.getBrandList().get(x))) {
                                    obj.getBrandList().remove(x);
                                }
                            }
                            fetchAllFeatures(MAKE_TAG);
                            getSearchCount();
                            break;
                        case MODEL_TAG:
                            for (int x = 0; x < obj.getModelList().size(); x++) {
                                if (model.getId().equals(obj.getModelList().get(x))) {
                                    obj.getModelList().remove(x);
                                }
                            }
                            fetchAllFeatures(MODEL_TAG);
                            getSearchCount();
                            break;
                        case YEAR_TAG:
                            for (int x = 0; x < obj.getYearList().size(); x++) {
                                if (model.getId().equals(obj.getYearList().get(x))) {
                                    obj.getYearList().remove(x);
                                }
                            }
                            // Year removal also resets the single model year value and refreshes
                            // only the count.
                            obj.setModelYear("0");
                            getSearchCount();
                            break;
                        case BODY_TAG:
                            for (int x = 0; x < obj.getBodyTypes().size(); x++) {
                                if (model.getId().equals(obj.getBodyTypes().get(x))) {
                                    obj.getBodyTypes().remove(x);
                                }
                            }
                            fetchAllFeatures(MODEL_TAG);
                            getSearchCount();
                            break;
                        // Colour, engine, fuel and transmission removals drop the id and refresh
                        // only the count, since these do not narrow the feature lists.
                        case EXTERIOR_TAG:
                            for (int x = 0; x < obj.getExteriorList().size(); x++) {
                                if (model.getId().equals(obj.getExteriorList().get(x))) {
                                    obj.getExteriorList().remove(x);
                                }
                            }
                            getSearchCount();
                            break;
                        case INTERIOR_TAG:
                            for (int x = 0; x < obj.getInteriorList().size(); x++) {
                                if (model.getId().equals(obj.getInteriorList().get(x))) {
                                    obj.getInteriorList().remove(x);
                                }
                            }
                            getSearchCount();
                            break;
                        case ENGINE_TAG:
                            for (int x = 0; x < obj.getEngineList().size(); x++) {
                                if (model.getId().equals(obj.getEngineList().get(x))) {
                                    obj.getEngineList().remove(x);
                                }
                            }
                            getSearchCount();
                            break;
                        case FUEL_TAG:
                            for (int x = 0; x < obj.getFuelList().size(); x++) {
                                if (model.getId().equals(obj.getFuelList().get(x))) {
                                    obj.getFuelList().remove(x);
                                }
                            }
                            getSearchCount();
                            break;
                        case TRANS_TAG:
                            for (int x = 0; x < obj.getTransmissionList().size(); x++) {
                                if (model.getId().equals(obj.getTransmissionList().get(x))) {
                                    obj.getTransmissionList().remove(x);
                                }
                            }
                            getSearchCount();
                            break;
                        default:
                            break;
                    }
                    listenforVeiwWrapperVsiibility();

                }
            });

            chip_container.addView(chipView);
            // Recomputed after each chip is attached, so the container shows once it has a child.
            listenforVeiwWrapperVsiibility();
        }
    }


    /**
     * FUNCTION to dynamically add the Chip to the flexlayout
     * Mapping of TAG values
     * <p>
     * COND_TAG= 0
     * LOC_TAG= 1
     * PRICE_TAG= 2
     * MILEAGE_TAG= 3
     * MAKE_TAG= 4
     * MODEL_TAG= 5
     * YEAR_TAG= 6
     * BODY_TAG= 7
     * EXTERIOR_TAG= 8
     * INTERIOR_TAG= 9
     * ENGINE_TAG= 10
     * FUEL_TAG= 11
     * TRANS_TAG= 12
     **/


    private void insertChipView(final ChipModel model) {
        // Handles filters that show one chip at a time. The switch hides chips in chipViewsList
        // that the new value replaces or invalidates, then a chip is added unless the value means
        // all; tempList collects the make chips so one with the same id can be hidden before the
        // new chip is added.
        List<ChipView> tempList = new ArrayList<>();
        String id = model.getId();
        int tag = model.getTag();
        String title = model.getTitle();

        //Hide the previous chips that depend on the current TAG
        switch (tag) {
            // Seller type, price, mileage and the trailing filters replace only their own previous
            // chip through removePreviousChip.
            case USER_TAG:
                removePreviousChip(tag);
                break;
            // Condition hides every single-value chip except the city chip; both branches hide the
            // same set.
            case COND_TAG:
                for (int x = 0; x < chipViewsList.size(); x++) {
                    ChipView tempChip = chipViewsList.get(x);
                    ChipModel tempmodel = (ChipModel) tempChip.getTag();
                    // Both branches of this test hide the same set whatever the id.
                    if (model.getId().equals("0")) {
                        if (tempmodel.getTag() != LOC_TAG) {
                            tempChip.setVisibility(View.GONE);
                        }
                    } else {
                        if (tempmodel.getTag() != LOC_TAG) {
                            tempChip.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            // City hides every single-value chip whatever id is chosen, since a city change resets
            // all other selections.
            case LOC_TAG:
                for (int x = 0; x < chipViewsList.size(); x++) {
                    ChipView tempChip = chipViewsList.get(x);
                    ChipModel tempmodel = (ChipModel) tempChip.getTag();
                    if (model.getId().equals("0")) {
                        tempChip.setVisibility(View.GONE);
                    } else {
                        tempChip.setVisibility(View.GONE);
                    }
                }
                break;
            case PRICE_TAG:
                removePreviousChip(tag);
                break;
            case MILEAGE_TAG:
                removePreviousChip(tag);
                break;
            case MAKE_TAG:
                for (int x = 0; x < chipViewsList.size(); x++) {
                    ChipView tempChip = chipViewsList.get(x);
                    ChipModel tempmodel = (ChipModel) tempChip.getTag();
                    // Make with id "0" hides everything but the city and condition chips.
                    if (model.getId().equals("0")) {
                        if (tempmodel.getTag() != LOC_TAG && tempmodel.getTag() != COND_TAG) {
                            tempChip.setVisibility(View.GONE);
                        }
                    } else {
                        if (tempmodel.getTag() != LOC_TAG && tempmodel.getTag() != COND_TAG) {
                            if (tempmodel.getTag() != MAKE_TAG) {
                                tempChip.setVisibility(View.GONE);

                            } else {
                                // A specific make keeps other make chips visible here and hides
                                // the rest, except city and condition.
                                tempList.add(tempChip);
                            }
                        }
                    }
                }

                // Hides an existing chip for the same make id, so picking make 7 twice leaves one
                // visible chip for it.
                for (int x = 0; x < tempList.size(); x++) {
                    ChipModel currentCHIP = (ChipModel) tempList.get(x).getTag();
                    String currID = currentCHIP.getId();
                    if (currID.equals(id)) {
                        tempList.get(x).setVisibility(View.GONE);
                    }
                }
                break;
            case MODEL_TAG:
                for (int x = 0; x < chipViewsList.size(); x++) {
                    ChipView tempChip = chipViewsList.get(x);
                    ChipModel tempmodel = (ChipModel) tempChip.getTag();
                    // Model keeps city, condition, make and USER_RESULT_CODE chips; a specific
                    // model also keeps the other model chips.
                    if (model.getId().equals("0")) {
                        if (tempmodel.getTag() != LOC_TAG && tempmodel.getTag() != COND_TAG && tempmodel.getTag() != USER_RESULT_CODE && tempmodel.getTag() != MAKE_TAG) {
                            tempChip.setVisibility(View.GONE);
                        }
                    } else {
                        if (tempmodel.getTag() != LOC_TAG && tempmodel.getTag() != COND_TAG && tempmodel.getTag() != USER_RESULT_CODE && tempmodel.getTag() != MAKE_TAG
                                && tempmodel.getTag() != MODEL_TAG) {
                            tempChip.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case YEAR_TAG:
                for (int x = 0; x < chipViewsList.size(); x++) {
                    ChipView tempChip = chipViewsList.get(x);
                    ChipModel tempmodel = (ChipModel) tempChip.getTag();
                    // Year follows the same rule one step further down, also keeping model chips,
                    // and for a specific year the other year chips.
                    if (model.getId().equals("0")) {
                        if (tempmodel.getTag() != LOC_TAG && tempmodel.getTag() != COND_TAG && tempmodel.getTag() != USER_RESULT_CODE && tempmodel.getTag() != MAKE_TAG
                                && tempmodel.getTag() != MODEL_TAG) {
                            tempChip.setVisibility(View.GONE);
                        }
                    } else {
                        if (tempmodel.getTag() != LOC_TAG && tempmodel.getTag() != COND_TAG && tempmodel.getTag() != USER_RESULT_CODE && tempmodel.getTag() != MAKE_TAG
                                && tempmodel.getTag() != MODEL_TAG && tempmodel.getTag() != YEAR_TAG) {
                            tempChip.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case BODY_TAG:
                removePreviousChip(tag);
                break;
            case EXTERIOR_TAG:
                removePreviousChip(tag);
                break;
            case INTERIOR_TAG:
                removePreviousChip(tag);
                break;
            case ENGINE_TAG:
                removePreviousChip(tag);
                break;
            case FUEL_TAG:
                removePreviousChip(tag);
                break;
            case TRANS_TAG:
                removePreviousChip(tag);
                break;
            default:
                break;
        }


        /**When ALL, an empty title or an ID of 0 is selected, no chip is added**/
        if (title.equals(getString(R.string.all)) || title.equals("") || model.getId().equals("0") || model.getId().equals("")) {
            /** When value is ALL, we need only to remove everything based on the TAG value **/
        } else {
            // Reached only for a real value: a title other than "" or the all string and an id
            // other than "0" or "".
            final ChipView chipView = new ChipView(getContext());
            // Adding to chipViewsList is what lets later insertChipView and removePreviousChip
            // calls hide this chip.
            chipViewsList.add(chipView);
            chipView.setLabel(title);
            chipView.setTag(model);
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            params.setMargins(0, 5, 0, 5);
            params.setMarginEnd(10);
            chipView.setLayoutParams(params);
            chipView.setLabelColor(ContextCompat.getColor(getContext(), R.color.black));
            chipView.setChipBackgroundColor(ContextCompat.getColor(getContext(), R.color.softgrey));
            chipView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

            /**The delete icon color will depend on the tag value of this Chip
             *
             * For PRICE, the COLOR will be GREEN
             * For MILEAGE, the COLOR will be RED
             * For LOC, the COLOR will be Blue
             **/

            switch (tag) {
                // Delete colours match those of insertMultipleChips for the same tag, with
                // USER_TAG taking the seller colour.
                case USER_TAG:
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.primaryColorLight));
                    break;
                case COND_TAG:
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.colorAccentLight));
                    break;
                case LOC_TAG:
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.PrimaryBlue));
                    break;
                case PRICE_TAG:
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.PrimaryGreen));
                    break;
                case MILEAGE_TAG:
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.PrimaryRed));
                    break;
                case MAKE_TAG:
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.blue_cute));
                    break;
                case MODEL_TAG:
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.platinum));
                    break;
                case YEAR_TAG:
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.tag_252_257));
                    break;
                case BODY_TAG:
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.golden));
                    break;
                case EXTERIOR_TAG:
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.brown));
                    break;
                case INTERIOR_TAG:
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.sea_green));
                    break;
                case ENGINE_TAG:
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.parrot_green));
                    break;
                case FUEL_TAG:
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.light_brown));
                    break;
                case TRANS_TAG:
                    chipView.setDeleteIconColor(ContextCompat.getColor(getContext(), R.color.dull_purple));
                    break;
                default:
                    break;
            }

            // Every chip made here shows a delete control.
            chipView.setDeletable(true);
            chipView.setOnDeleteClicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chip_container.removeView(chipView);

                    final ChipModel model = (ChipModel) chipView.getTag();
                    int tag = model.getTag();
                    switch (tag) {
                        // Seller removal resets obj's seller type, puts the all title back into
                        // grid row 12 and refreshes the count.
                        case USER_TAG:
                            obj.setUser_type("0");
                            if (adp != null) {
                                KeyValueModel keyValueModel = new KeyValueModel(getString(R.string.seller_type), getString(R.string.all));
                                adp.updateFeaturesList(keyValueModel, 12);
                            }
                            getSearchCount();
                            break;
                        // Condition removal refetches with COND_TAG, which also resets brands and
                        // everything after them.
                        case COND_TAG:
                            obj.setCondition("0");
                            fetchAllFeatures(COND_TAG);
                            getSearchCount();
                            break;
                        // City removal drops the id and returns the spinner to the all-cities
                        // entry at position 0.
                        case LOC_TAG:
                            for (int x = 0; x < obj.getCityList().size(); x++) {
                                if (model.getId().equals(obj.getCityList().get(x))) {
                                    obj.getCityList().remove(x);
                                }
                            }
                            citySpinner.setSelection(0, false);
                            break;
                        // Here price removal resets the single start and end bounds to "0" instead
                        // of editing the price list.
                        case PRICE_TAG:
                            obj.setStartPrice("0");
                            obj.setEndPrice("0");
                            getSearchCount();
                            break;
                        // Mileage removal likewise resets both mileage bounds to "0".
                        case MILEAGE_TAG:
                            obj.setMileageStart("0");
                            obj.setMileageEnd("0");
                            getSearchCount();
                            break;
                        // Brand removal refetches with MAKE_TAG, which clears models and later
                        // selections.
                        case MAKE_TAG:
                            for (int x = 0; x < obj.getBrandList().size(); x++) {
                                if (model.getId().equals(obj.getBrandList().get(x))) {
                                    obj.getBrandList().remove(x);
                                }
                            }

                            fetchAllFeatures(MAKE_TAG);
                            getSearchCount();
                            break;
                        case MODEL_TAG:
                            for (int x = 0; x < obj.getModelList().size(); x++) {
                                if (model.getId().equals(obj.getModelList().get(x))) {
                                    obj.getModelList().remove(x);
                                }
                            }
                            fetchAllFeatures(MODEL_TAG);
                            getSearchCount();
                            break;
                        // Year removal resets the model year too and refreshes only the count.
                        case YEAR_TAG:
                            for (int x = 0; x < obj.getYearList().size(); x++) {
                                if (model.getId().equals(obj.getYearList().get(x))) {
                                    obj.getYearList().remove(x);
                                }
                            }
                            obj.setModelYear("0");
                            getSearchCount();
                            break;
                        case BODY_TAG:
                            for (int x = 0; x < obj.getBodyTypes().size(); x++) {
                                if (model.getId().equals(obj.getBodyTypes().get(x))) {
                                    obj.getBodyTypes().remove(x);
                                }
                            }
                            fetchAllFeatures(MODEL_TAG);
                            getSearchCount();
                            break;
                        case EXTERIOR_TAG:
                            for (int x = 0; x < obj.getExteriorList().size(); x++) {
                                if (model.getId().equals(obj.getExteriorList().get(x))) {
                                    obj.getExteriorList().remove(x);
                                }
                            }
                            getSearchCount();
                            break;
                        case INTERIOR_TAG:
                            for (int x = 0; x < obj.getInteriorList().size(); x++) {
                                if (model.getId().equals(obj.getInteriorList().get(x))) {
                                    obj.getInteriorList().remove(x);
                                }
                            }
                            getSearchCount();
                            break;
                        case ENGINE_TAG:
                            for (int x = 0; x < obj.getEngineList().size(); x++) {
                                if (model.getId().equals(obj.getEngineList().get(x))) {
                                    obj.getEngineList().remove(x);
                                }
                            }
                            getSearchCount();
                            break;
                        case FUEL_TAG:
                            for (int x = 0; x < obj.getFuelList().size(); x++) {
                                if (model.getId().equals(obj.getFuelList().get(x))) {
                                    obj.getFuelList().remove(x);
                                }
                            }
                            getSearchCount();
                            break;
                        case TRANS_TAG:
                            for (int x = 0; x < obj.getTransmissionList().size(); x++) {
                                if (model.getId().equals(obj.getTransmissionList().get(x))) {
                                    obj.getTransmissionList().remove(x);
                                }
                            }
                            getSearchCount();
                            break;
                        default:
                            break;
                    }

                    // Hides the container once its last chip has been removed.
                    listenforVeiwWrapperVsiibility();
                }
            });

            chip_container.addView(chipView);
            listenforVeiwWrapperVsiibility();
        }

    }

    /**
     * This function will hide all the previous Chips with the provided TAG VALUE.
     **/
    private void removePreviousChip(final int TAG) {
        // Hides rather than removes: the chips stay in chipViewsList and in the container.
        for (int x = 0; x < chipViewsList.size(); x++) {
            ChipView tempChip = chipViewsList.get(x);
            ChipModel tempmodel = (ChipModel) tempChip.getTag();
            // Matches on the chip's stored tag, so only chips of that filter are hidden.
            if (tempmodel.getTag() == TAG) {
                tempChip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This function will manage the VIEW WRAPPER, if there is atleast one CHIP, then the layout will have a visibility == "VISIBLE"
     * otherwise it will be GONE
     **/
    private void listenforVeiwWrapperVsiibility() {
        // getChildCount includes chips hidden with GONE, so the container stays visible while any
        // chip is attached; only delete taps detach chips.
        if (chip_container.getChildCount() > 0) {
            chip_container.setVisibility(View.VISIBLE);
        } else {
            chip_container.setVisibility(View.GONE);
        }
    }


    /**
     * Picker results arrive with the filter tag as request code. The returned resultObj replaces
     * obj, then the matching case refreshes the count, rebuilds chips and, for condition, make,
     * model and year, refetches features; results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (Activity.RESULT_OK == resultCode) {
            // The tag extra is used only as the label of the seller chip.
            String chipName = data.getStringExtra("tag");
            obj = data.getParcelableExtra("resultObj");

            Log.d("DATA_FILTER", data.getStringExtra("result"));
            // adp must exist here, meaning a features response must have been handled before any
            // picker result comes back.
            adp.setObjSingle(obj);
            // The request codes are the tag values, and USER_RESULT_CODE is the seller type.
            switch (requestCode) {

                // Seller picks do not narrow other features, so there is no refetch.
                case USER_RESULT_CODE:
                    getSearchCount();
                    user_type = obj.getUser_type();
                    insertChipView(new ChipModel(chipName, USER_TAG, user_type));
                    userTypeTitle = extractTitle(obj.getUser_type(), featuresSublist.get(10));
                    // The grid row is set to the seller title looked up in the seller list.
                    adp.resetValue(userTypeTitle, USER_TAG);
                    break;
                case COND_TAG:
                    getSearchCount();
                    condition = obj.getCondition();
                    // The condition title is looked up in the list of the previous response,
                    // before the refetch this case triggers.
                    conditionTitleTag = extractTitle(condition, featuresSublist.get(3));
                    // The refetch comes before the chip: clearValues(COND_TAG) hides the dependent
                    // chips, then the condition chip call hides every single-value chip except
                    // city and shows the new one.
                    fetchAllFeatures(COND_TAG);
                    insertChipView(new ChipModel(conditionTitleTag, COND_TAG, condition));
                    break;
                case LOC_TAG:
                    break;
                case PRICE_TAG:
                    getSearchCount();
                    // Price chips are labelled from the raw bucket ids through getRangesTags, not
                    // from the list titles.
                    priceTitles = getRangesTags(obj.getPriceList(), PRICE_TAG);
                    insertMultipleChips(priceTitles, PRICE_TAG, obj.getPriceList());
                    break;
                case MILEAGE_TAG:
                    getSearchCount();
                    // Mileage chips follow the same rule as price.
                    mileageTitles = getRangesTags(obj.getMileageList(), MILEAGE_TAG);
                    insertMultipleChips(mileageTitles, MILEAGE_TAG, obj.getMileageList());

                    break;
                case MAKE_TAG:
                    getSearchCount();
                    brand = data.getStringExtra("result");
                    // fetchAllFeatures clears the dependent selections synchronously, while the
                    // titles below come from the previous response's lists because the new one has
                    // not arrived; brands are not cleared by MAKE_TAG, so their titles still
                    // match.
                    fetchAllFeatures(MAKE_TAG);
                    brandListTitles = extractTitlesList(obj.getBrandList(), featuresSublist.get(1));
                    insertMultipleChips(brandListTitles, MAKE_TAG, obj.getBrandList());
                    break;
                case MODEL_TAG:
                    getSearchCount();
                    model = data.getStringExtra("result");
                    fetchAllFeatures(MODEL_TAG);
                    // The model list of the previous response supplies these titles, as the
                    // refetch just started has not returned.
                    modelListTitles = extractTitlesList(obj.getModelList(), featuresSublist.get(9));
                    Log.d("MODEL_DATA_N", modelsDataList.toString());
                    insertMultipleChips(modelListTitles, MODEL_TAG, obj.getModelList());
                    break;
                case YEAR_TAG:
                    getSearchCount();
                    model_year = data.getStringExtra("result");
                    // Year chips are added before the refetch, and clearValues(YEAR_TAG) then
                    // hides the body, colour, engine, fuel and transmission chips.
                    yearListTitles = extractTitlesList(obj.getYearList(), featuresSublist.get(11));
                    insertMultipleChips(yearListTitles, YEAR_TAG, obj.getYearList());
                    fetchAllFeatures(YEAR_TAG);
                    break;
                // Body, colour, engine, fuel and transmission picks only refresh the count and
                // chips; they trigger no refetch.
                case BODY_TAG:
                    getSearchCount();
                    bodyStyle = obj.getBodytType();
                    bodyStyleTitleTag = extractTitlesList(obj.getBodyTypes(), featuresSublist.get(8));
                    insertMultipleChips(bodyStyleTitleTag, BODY_TAG, obj.getBodyTypes());
                    break;
                case EXTERIOR_TAG:
                    getSearchCount();
                    exterior_color = obj.getExteriorColor();
                    exteriorTitles = extractTitlesList(obj.getExteriorList(), featuresSublist.get(5));
                    insertMultipleChips(exteriorTitles, EXTERIOR_TAG, obj.getExteriorList());
                    break;
                case INTERIOR_TAG:
                    getSearchCount();
                    interior_color = obj.getInteriorColor();
                    intTitles = extractTitlesList(obj.getInteriorList(), featuresSublist.get(4));
                    insertMultipleChips(intTitles, INTERIOR_TAG, obj.getInteriorList());
                    break;
                case ENGINE_TAG:
                    getSearchCount();
                    engine_size = obj.getEngineSize();
                    engTitles = extractTitlesList(obj.getEngineList(), featuresSublist.get(0));
                    insertMultipleChips(engTitles, ENGINE_TAG, obj.getEngineList());

                    break;
                case FUEL_TAG:
                    getSearchCount();
                    fuel_type = obj.getFuelType();
                    fuelTitles = extractTitlesList(obj.getFuelList(), featuresSublist.get(2));
                    insertMultipleChips(fuelTitles, FUEL_TAG, obj.getFuelList());
                    break;
                case TRANS_TAG:
                    getSearchCount();
                    transmission = obj.getTransmission();
                    transList = extractTitlesList(obj.getTransmissionList(), featuresSublist.get(7));
                    insertMultipleChips(transList, TRANS_TAG, obj.getTransmissionList());
                    break;
                // LOC_TAG and unknown codes do nothing beyond replacing obj and passing it to the
                // adapter.
                default:
                    break;
            }

        }
    }

    /**
     * Shows the loading overlay; endAnim undoes it in both callbacks of fetchAllFeatures.
     */
    private void startAnim() {
        loader.setVisibility(View.VISIBLE);
        loader.show();
        loading_wrapper.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the loading overlay; called for every features response and failure.
     */
    private void endAnim() {
        loader.setVisibility(View.INVISIBLE);
        loader.hide();
        loading_wrapper.setVisibility(View.GONE);
    }

    /**
     * Shows the Home submit button again each time the fragment resumes inside HomeActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).submitBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the loader; the overlay visibility is left for endAnim.
        loader.hide();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Linear search by id returning the first match's title, or "" when absent, e.g. id "2" in the
     * seller list gives the localised showroom title set in the response handler, if the server
     * sent that id.
     */
    public String extractTitle(String key, List<SpinnerModel> value) {
        //we need the index of the id here
        for (int z = 0; z < value.size(); z++) {
            if (value.get(z).getId().equals(key)) {
                String titleData = value.get(z).getTitle();
                return titleData;

            }
        }
        return "";
    }


    /**
     * Builds a comma-joined string of titles for the ids in key order; each id is compared with
     * every entry and unknown ids are skipped, e.g. ids ["3","7"] with titles A and B give ",A,B"
     * and then "A,B", while an empty key list gives "".
     */
    public String extractTitles(List<String> key, List<SpinnerModel> value) {
        String titleData = "";
        for (int z = 0; z < key.size(); z++) {
            String currIS = key.get(z);
            for (int zz = 0; zz < value.size(); zz++) {
                if (value.get(zz).getId().equals(currIS)) {
                    String extractedTitle = value.get(zz).getTitle();
                    titleData = titleData + "," + extractedTitle;
                }

            }
        }
        // Every title is added with a leading comma, so only the first one needs stripping.
        if (titleData.startsWith(",")) {
            titleData = titleData.substring(1);
        }
        return titleData;

    }

    /**
     * List form of extractTitles: titles in key order with unknown ids dropped, so the result can
     * be shorter than key, which makes insertMultipleChips skip the whole filter.
     */
    public List<String> extractTitlesList(List<String> key, List<SpinnerModel> value) {
        List<String> titles = new ArrayList<>();

        for (int x = 0; x < key.size(); x++) {
            String id = key.get(x);
            for (int z = 0; z < value.size(); z++) {
                if (value.get(z).getId().equals(id)) {
                    titles.add(value.get(z).getTitle());
                }
            }
        }
        return titles;

    }

    /**
     * Extract a list of IDS from list of TITLES
     **/
    public List<String> extractIds(String titles, List<SpinnerModel> value) {
        // Reverse of extractTitles, splitting on commas: a title that itself contains a comma is
        // split apart and its pieces match nothing.
        String[] currTitles = titles.split(",");
        List<String> ids = new ArrayList<>();
        for (int x = 0; x < currTitles.length; x++) {
            String currTitle = currTitles[x];
            for (int z = 0; z < value.size(); z++) {
                // Every entry with an equal title adds its id, so duplicate titles give several
                // ids.
                if (value.get(z).getTitle().equals(currTitle)) {
                    ids.add(value.get(z).getId());
                }
            }
        }
        return ids;
    }

    /**
     * Returns the id of the first entry whose title equals key, or "" when none matches.
     */
    public String extractID(String key, List<SpinnerModel> value) {
        //we need the index of the title here
        for (int z = 0; z < value.size(); z++) {
            if (value.get(z).getTitle().equals(key)) {
                String id = value.get(z).getId();

                return id;

            }
        }
        return "";
    }

    /**
     * Returns "start-end" unless both bounds are zero or below, which gives "". Values such as
     * "1.5" fail the int parse and are retried as floats, and text that is not a number at all
     * throws from the float parse. E.g. ("0","0") gives "", ("1000","5000") gives "1000-5000", and
     * ("0.0","2.5") goes through the float path and gives "0.0-2.5".
     */
    public String formatedRange(String first, String second) {
        try {
            int start = Integer.parseInt(first);
            int end = Integer.parseInt(second);
            if (start <= 0 && end <= 0) {
                return "";
            } else {
                return first + "-" + second;
            }
        } catch (Exception e) {
            float start = Float.parseFloat(first);
            float end = Float.parseFloat(second);
            if (start <= 0 && end <= 0) {
                return "";
            } else {
                return first + "-" + second;
            }
        }
    }

    /**
     * Treats "0" as no year and returns ""; any other string comes back unchanged.
     */
    public String formateYear(String year) {
        if (year.equals("0")) {
            return "";
        } else {
            return year;
        }
    }

    /**
     * Rebuilds every multi-value chip label list from obj's current ids; it needs featuresSublist
     * from a handled features response and non-null id lists in obj.
     */
    public void generateTitles() {
        brandListTitles = extractTitlesList(obj.getBrandList(), featuresSublist.get(1));
        modelListTitles = extractTitlesList(obj.getModelList(), featuresSublist.get(9));
        yearListTitles = extractTitlesList(obj.getYearList(), featuresSublist.get(11));
        bodyStyleTitleTag = extractTitlesList(obj.getBodyTypes(), featuresSublist.get(8));
        exteriorTitles = extractTitlesList(obj.getExteriorList(), featuresSublist.get(5));
        intTitles = extractTitlesList(obj.getInteriorList(), featuresSublist.get(4));
        engTitles = extractTitlesList(obj.getEngineList(), featuresSublist.get(0));
        fuelTitles = extractTitlesList(obj.getFuelList(), featuresSublist.get(2));
        transList = extractTitlesList(obj.getTransmissionList(), featuresSublist.get(7));
        priceTitles = getRangesTags(obj.getPriceList(), PRICE_TAG);
        mileageTitles = getRangesTags(obj.getMileageList(), MILEAGE_TAG);
    }

    /**
     * A mobile connection also counts, and a connection that is still being set up is accepted as
     * well.
     */
    public boolean isNetworkConnected() {
        // Only the wifi and mobile network types are checked, so a device reaching the network
        // some other way reports false.
        ConnectivityManager conMan = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Wifi is checked first; either type being connected or connecting is enough.
        NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo net = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Devices without a wifi or mobile radio return null for that network type
        if (wifi != null && wifi.isConnectedOrConnecting()) {

            return true;
        } else if (net != null && net.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requests the number of cars that match the current selections, including the colour, engine,
     * fuel, transmission and price and mileage bucket lists that the features request does not
     * send.
     */
    public void getSearchCount() {
        searchGridCarsCount = ApiClient.getClientNonCached().create(ApiInterface.class).searchGridCarsCount(
                lang, obj.getBrandList(), obj.getModelList(), obj.getCityList(), obj.getStartPrice(), obj.getEndPrice(), obj.getMileageStart(), obj.getMileageEnd(), obj.getBodyTypes(),
                0, 8, obj.getExteriorList(), obj.getFuelList(), obj.getTransmissionList(), obj.getInteriorList(), obj.getYearList(), obj.getEngineList(), obj.getCondition(), "0", dealers_id, obj.getUser_type(), obj.getPriceList(), obj.getMileageList());

        // While the request runs the count text is swapped for a progress bar.
        count_wrapper.setVisibility(View.VISIBLE);
        count_pb.setVisibility(View.VISIBLE);
        count_tv.setVisibility(View.GONE);

        searchGridCarsCount.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                Log.d("CS_COUNTCARS", response.raw().request().url().toString());
                // A 200 reply while attached shows the count; any other code hides the whole count
                // row.
                if (response.code() == 200 && isAdded()) {
                    count_pb.setVisibility(View.GONE);
                    count_tv.setVisibility(View.VISIBLE);
                    // The count comes back as the status message text, to which a space and the
                    // matches string are appended.
                    String str = response.body().getStatus_message();
                    str += " " + getString(R.string.matches);


                    count_tv.setText(str);
                } else {
                    count_wrapper.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                // A failure after detach is ignored; otherwise the count row is hidden and the
                // internet error toast is shown whatever the actual cause.
                if (isAdded()) {
                    String str = t.getLocalizedMessage();
                    count_wrapper.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Wraps each raw range id in a label, e.g. price id "0-10000" becomes the price_only string
     * followed by "(0-10000)".
     */
    private List<String> getRangesTags(List<String> values, int TAG) {
        List<String> rangeTags = new ArrayList<>();
        String ext;
        // Tags other than price and mileage get no prefix.
        if (TAG == PRICE_TAG) {
            ext = getString(R.string.price_only) + "(";
        } else if (TAG == MILEAGE_TAG) {
            ext = getString(R.string.mileage) + "(";
        } else {
            ext = "";
        }

        for (int x = 0; x < values.size(); x++) {
            rangeTags.add(ext + values.get(x) + ")");
        }
        return rangeTags;
    }
}
