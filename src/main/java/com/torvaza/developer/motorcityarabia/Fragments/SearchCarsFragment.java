/*
 * Drives a car search form where the user picks a car type (new, used or certified), optionally a
 * user type (dealer, showroom or individual), then a make, model, city, price range, mileage
 * range, body styles and extras, and the submit button packs these into a CarSearchParcel and
 * opens CarListingActivity. On start it loads car counts per user type and uses them to choose
 * which user-type buttons appear. Each change of car type or user type resets the dependent
 * choices and reloads makes, cities and body types from the server. Picking a make, model or city
 * then reloads the lists below it, and id "0" marks the placeholder row at every level. Every
 * request is a Retrofit call held in a field, so onStop can cancel pending calls and onResume can
 * issue the cancelled ones again.
 */
package com.torvaza.developer.motorcityarabia.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.torvaza.developer.motorcityarabia.Adapters.BodyStylesAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.CarListingActivity;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.CarSearchParcel;
import com.torvaza.developer.motorcityarabia.Models.CarsCount;
import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.CarsCountResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.SpinnerResponseModel;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the shared click listener for the three car-type buttons (new, used, certified)
 * through onClick. The user-type buttons and the submit button get their own anonymous listeners
 * in onViewCreated.
 */
public class SearchCarsFragment extends Fragment implements View.OnClickListener {

    /**
     * Car-type buttons. onClick restyles them so that only the selected one shows the filled
     * primary background.
     */
    Button newCar, usedCar, certCar;
    View myView;
    /**
     * Car type ids sent to the server. carTypes holds the ids of the selected types, and each list
     * request sends only its first entry.
     */
    private static final String CAR_NEW = "60";
    private static final String CAR_USED = "61";
    private static final String CAR_CERT = "127";
    AVLoadingIndicatorView avi;
    /**
     * Search spinners. Every adapter's first row is a placeholder whose id ("0", or "-1" for
     * prices) means no choice.
     */
    Spinner modelSpinner, makeSpinner, citySpinner, endPriceSpinenr, startPriceSpinner;
    EditText mileageStartView, mileageEndView;
    /**
     * userType_container, user_type_wrapper and submitBtn are looked up in the host activity's
     * view tree, not in this fragment's layout, so the host must contain those ids.
     */
    LinearLayout odoWrapper, extrasWrapper, alpha_white, userType_container, user_type_wrapper, submitBtn;
    String[] cityNames;
    ProgressBar pb;
    /**
     * Set by setMissingRecordsFlags when the current car type reports a zero count for dealer,
     * showroom or individual listings. The combination decides which user-type buttons are shown.
     */
    boolean dealerCarsMissing = false, showroomCarsMissing = false, individualCarsMissing = false;
    Integer singleUserType = 0;
    /**
     * User type ids sent to the server. They match the numeric ids 1, 2 and 3 that
     * setMissingRecordsFlags reads from the count data, and NO_USER ("0") means no filter.
     */
    private static final String USER_DEALER = "1";
    private static final String USER_SHOWROOM = "2";
    private static final String USER_INDIVIDUAL = "3";
    private static final String NO_USER = "0";
    private static final String SOURCE_KEY = "SOURCE";
    private static final String SEARCH_FRAG = "SEARCH_FRAGMENT";
    private static final String LISTING_KEY = "PARCELABLE_SEARCH";
    RecyclerView bodyRv;
    CheckBox premiumCheck, warantyCheck, verifiedCheck;
    BodyStylesAdapter bodyStyleAdp;
    Button dealer_btn, individual_btn_1, individual_btn_2, individual_btn_3, showroom_btn, all_btn;
    /**
     * Selection state of the user-type buttons. Each handler that turns its own flag on turns the
     * other two off, and getSearhResults maps whichever flag is true to userType at submit.
     */
    boolean dealersBtnCliked = false, showroomBtnClicked = false, individualBtnClicked = false;
    int counter = 0; //  to be increased every time each spinner get populated
    /**
     * User type sent with every list request and in the search parcel. It starts as NO_USER and is
     * set by the user-type handlers and resetAllButtons.
     */
    String userType = "0";
    List<String> bodyStylesIds = new ArrayList<>();
    /**
     * Car-type selection state. Each branch of onClick sets exactly one of these to true and the
     * other two to false.
     */
    boolean newSelected = true, usedSelected = false, certSelected = false;
    String lang = "en";
    ProgressDialog mProgressDialog;
    /**
     * Pending Retrofit calls. onResponse sets a field to null, while onFailure leaves it as it is.
     * That is how onResume can tell a call cancelled in onStop (non-null and cancelled) from one
     * that finished.
     */
    Call<SpinnerResponseModel> getMake, getModels, getFinanceCities, getBodyTypes;
    Call<CarsCountResponse> getUserCarsCount;
    LinearLayout container;
    //These variables will carry the chosen search values and transfer them to the listing activity
    String bid = "0";
    String mid = "0";
    /**
     * -1 means no price bound. Any other value is the integer id of the selected row in a price
     * spinner.
     */
    int startPrice = -1;
    int endPrice = -1;
    /**
     * -1 means no mileage bound. getSearhResults refills these from the two text fields on each
     * submit.
     */
    double startMileage = -1;
    double endMileage = -1;
    public List<String> bodyType = new ArrayList<>();
    /**
     * Extras as 0 or 1, refreshed from the three check boxes on each submit and sent as strings in
     * the parcel.
     */
    int premium = 0;
    int waranty = 0;
    int verified = 0;
    String city = "0";
    /**
     * cityIds holds at most one entry: the id of the selected city row, which may be the
     * placeholder "0". It is cleared whenever makes, models or cities are reloaded.
     */
    List<String> cities = new ArrayList<>(), carTypes = new ArrayList<>(), cityIds = new ArrayList<>();
    List<SpinnerModel> makeList = new ArrayList<>();
    List<SpinnerModel> modelList = new ArrayList<>();
    List<SpinnerModel> cityList = new ArrayList<>();
    List<SpinnerModel> startPriceList = new ArrayList<>();
    List<SpinnerModel> endPriceList = new ArrayList<>();
    List<SpinnerModel> bodyTypesList = new ArrayList<>();

    /**
     * Adapters are rebuilt with new ArrayAdapter instances each time a list changes, and are not
     * refreshed in place.
     */
    ArrayAdapter<SpinnerModel> makeAdapter, modelAdapter, cityAdapter, sPriceAdapter, ePriceAdapter, countryAdapter;

    /**
     * Count data per user type for each car type, filled by countAllcarsCount. onClick passes the
     * matching list to setMissingRecordsFlags.
     */
    List<CarsCount> newCarsData = new ArrayList<>();
    List<CarsCount> usedCarsData = new ArrayList<>();
    List<CarsCount> certifiedCarsData = new ArrayList<>();
    /**
     * Typed array of body style images from R.array.car_body_types, handed to every
     * BodyStylesAdapter built here.
     */
    private TypedArray bodyTypeImages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        myView = inflater.inflate(R.layout.frag_search_cars_layout, container, false);
        return myView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clearing first keeps a re-created view from carrying a stale selection, so carTypes
        // again matches newSelected being true.
        carTypes.clear();
        carTypes.add(CAR_NEW); // by default, the new car type will be selected
        // The cast requires the host to be a HomeActivity. lang then drives which rounded drawable
        // each button gets and is sent with every request.
        lang = ((HomeActivity) getActivity()).getLang();

        // Passed to each BodyStylesAdapter so body style rows can show images from this array.
        bodyTypeImages = getResources().obtainTypedArray(R.array.car_body_types);

        newCar = view.findViewById(R.id.new_cars);
        usedCar = view.findViewById(R.id.used_cars);
        certCar = view.findViewById(R.id.certified_cars);
        all_btn = view.findViewById(R.id.all_btn);
        avi = view.findViewById(R.id.avi);
        alpha_white = view.findViewById(R.id.wrapper_touch);
        modelSpinner = view.findViewById(R.id.model_spinner);
        makeSpinner = view.findViewById(R.id.make_spinner);
        citySpinner = view.findViewById(R.id.city_spinner);
        startPriceSpinner = view.findViewById(R.id.start_price_spinner);
        endPriceSpinenr = view.findViewById(R.id.end_price_spinner);
        odoWrapper = view.findViewById(R.id.odo_main_wrapper); // this will get hidden/visible based on whether new or used is chosen
        mileageStartView = view.findViewById(R.id.odo_start_field);
        mileageEndView = view.findViewById(R.id.odo_end_field);
        bodyRv = view.findViewById(R.id.body_styles_recycler);
        extrasWrapper = view.findViewById(R.id.extra_wrapper);
        premiumCheck = view.findViewById(R.id.premium_check);
        warantyCheck = view.findViewById(R.id.waranty_check);
        verifiedCheck = view.findViewById(R.id.verify_check);

        // These three views come from the activity layout, so they exist only while this fragment
        // sits in a host that defines them.
        userType_container = getActivity().findViewById(R.id.userType_container);
        user_type_wrapper = getActivity().findViewById(R.id.user_type_wrapper);
        submitBtn = getActivity().findViewById(R.id.submit_btn);
        // Submitting goes through getSearhResults, which validates the ranges before it starts the
        // listing screen.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSearhResults();
            }
        });

        dealer_btn = view.findViewById(R.id.dealer_btn);
        showroom_btn = view.findViewById(R.id.showroom_btn);
        individual_btn_1 = view.findViewById(R.id.individual_btn_1);
        individual_btn_2 = view.findViewById(R.id.individual_btn_2);
        individual_btn_3 = view.findViewById(R.id.individual_btn_3);

        pb = view.findViewById(R.id.progress_bar);

        // In Arabic the button row is mirrored, so the left and right rounded drawables swap and
        // each end button keeps its rounded outer edge.
        if (lang.equals("ar")) {
            newCar.setBackgroundResource(R.drawable.btn_selector_primary_rounded_right);
            certCar.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
            individual_btn_3.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
            dealer_btn.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
            individual_btn_1.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
            showroom_btn.setBackgroundResource(R.drawable.holo_btn_normal_round_left);

        } else {
            newCar.setBackgroundResource(R.drawable.btn_selector_primary_rounded_left);
            certCar.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
            individual_btn_3.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
            dealer_btn.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
            individual_btn_1.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
            showroom_btn.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
        }

        // Made visible, together with submitBtn, only after the count request returns 200.
        container = view.findViewById(R.id.container);


        // individual_btn_3 is the left-end individual button that showViewIfNoDealerCars shows
        // next to showroom_btn. A tap toggles the individual filter and restyles only these two
        // buttons.
        individual_btn_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("USER_BTN", "indi3");
                // Toggling means a second tap on the same button clears the filter and sets
                // userType back to NO_USER.
                individualBtnClicked = !individualBtnClicked;
                if (individualBtnClicked) {
                    userType = USER_INDIVIDUAL;
                    showroomBtnClicked = false;
                    dealersBtnCliked = false;
                    if (lang.equals("ar")) {
                        individual_btn_3.setBackgroundResource(R.drawable.btn_selector_primary_rounded_right);
                        showroom_btn.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                    } else {
                        individual_btn_3.setBackgroundResource(R.drawable.btn_selector_primary_rounded_left);
                        showroom_btn.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                    }
                    individual_btn_3.setTextColor(getActivity().getResources().getColor(R.color.white));
                    showroom_btn.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                } else {
                    userType = NO_USER;
                    if (lang.equals("ar")) {
                        individual_btn_3.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                    } else {
                        individual_btn_3.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                    }
                    individual_btn_3.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                }
                // Every user-type change resets make, model, city and body style and reloads them
                // for the new userType.
                populateMakeSpiner();
            }
        });

        // individual_btn_1 is the right-end individual button that showViewIfNoShowroomCars shows
        // beside dealer_btn. It also restyles individual_btn_2, so both individual buttons show
        // the same state.
        individual_btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("USER_BTN", "ind1");
                individualBtnClicked = !individualBtnClicked;
                if (individualBtnClicked) {
                    userType = USER_INDIVIDUAL;
                    showroomBtnClicked = false;
                    dealersBtnCliked = false;
                    if (lang.equals("ar")) {
                        individual_btn_1.setBackgroundResource(R.drawable.btn_selector_primary_rounded_left);
                    } else {
                        individual_btn_1.setBackgroundResource(R.drawable.btn_selector_primary_rounded_right);
                    }
                    individual_btn_1.setTextColor(getActivity().getResources().getColor(R.color.white));
                    // individual_btn_2 is hidden in this layout, but it is kept in step so a later
                    // switch to the all-users layout shows a matching state.
                    individual_btn_2.setBackgroundResource(R.drawable.btn_selector_primary);
                    individual_btn_2.setTextColor(getActivity().getResources().getColor(R.color.white));
                    if (lang.equals("ar")) {
                        showroom_btn.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                    } else {
                        showroom_btn.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                    }
                    showroom_btn.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                    if (lang.equals("ar")) {
                        dealer_btn.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                    } else {
                        dealer_btn.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                    }
                    dealer_btn.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                } else {
                    userType = NO_USER;
                    if (lang.equals("ar")) {
                        individual_btn_1.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                    } else {
                        individual_btn_1.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                    }
                    individual_btn_1.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                    individual_btn_2.setBackgroundResource(R.drawable.holo_btn_normal);
                    individual_btn_2.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));

                }
                populateMakeSpiner();
            }
        });

        // individual_btn_2 is the middle individual button of the all-users layout, with showroom
        // and dealer on either side. Selecting it resets the other user-type buttons to their
        // outline style.
        individual_btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("USER_BTN", "indi2");
                individualBtnClicked = !individualBtnClicked;
                if (individualBtnClicked) {
                    userType = USER_INDIVIDUAL;
                    showroomBtnClicked = false;
                    dealersBtnCliked = false;
                    if (lang.equals("ar")) {
                        individual_btn_1.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                        showroom_btn.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                        dealer_btn.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                    } else {
                        individual_btn_1.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                        showroom_btn.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                        dealer_btn.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                    }
                    individual_btn_1.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                    individual_btn_2.setBackgroundResource(R.drawable.btn_selector_primary);
                    individual_btn_2.setTextColor(getActivity().getResources().getColor(R.color.white));
                    showroom_btn.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                    dealer_btn.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));

                } else {
                    userType = NO_USER;
                    if (lang.equals("ar")) {
                        individual_btn_1.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                    } else {
                        individual_btn_1.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                    }
                    individual_btn_1.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                    individual_btn_2.setBackgroundResource(R.drawable.holo_btn_normal);
                    individual_btn_2.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                }
                populateMakeSpiner();
            }
        });

        // Toggles the dealer filter. Turning it on restyles every other user-type button,
        // including all_btn, to its unselected look, whichever layout is showing.
        dealer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dealersBtnCliked = !dealersBtnCliked;
                if (dealersBtnCliked) {
                    userType = USER_DEALER;
                    showroomBtnClicked = false;
                    individualBtnClicked = false;
                    if (lang.equals("ar")) {
                        dealer_btn.setBackgroundResource(R.drawable.btn_selector_primary_rounded_right);
                    } else {
                        dealer_btn.setBackgroundResource(R.drawable.btn_selector_primary_rounded_left);
                    }
                    dealer_btn.setTextColor(getActivity().getResources().getColor(R.color.white));

                    if (lang.equals("ar")) {
                        showroom_btn.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                    } else {
                        showroom_btn.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                    }
                    showroom_btn.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                    //individual buttons
                    if (lang.equals("ar")) {
                        individual_btn_1.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                    } else {
                        individual_btn_1.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                    }
                    individual_btn_1.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                    individual_btn_2.setBackgroundResource(R.drawable.holo_btn_normal);
                    individual_btn_2.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                    if (lang.equals("ar")) {
                        individual_btn_3.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                    } else {
                        individual_btn_3.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                    }
                    individual_btn_3.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));

                    // all_btn is the single button used when only one user type has cars. It is
                    // reset here so it cannot stay highlighted after a dealer pick.
                    all_btn.setBackgroundResource(R.drawable.holo_btn_normal);
                    all_btn.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                } else {
                    userType = NO_USER;
                    if (lang.equals("ar")) {
                        dealer_btn.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                    } else {
                        dealer_btn.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                    }
                    dealer_btn.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                }
                populateMakeSpiner();
                Log.d("DEALERS_BTN", String.valueOf(dealersBtnCliked));
                Log.d("SHOW_BTN", String.valueOf(showroomBtnClicked));
            }
        });


        // Mirrors the dealer handler for showrooms. The ternary gives the dealer button the same
        // drawable choice that the if/else blocks make elsewhere.
        showroom_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showroomBtnClicked = !showroomBtnClicked;
                if (showroomBtnClicked) {
                    userType = USER_SHOWROOM;
                    dealersBtnCliked = false;
                    individualBtnClicked = false;
                    if (lang.equals("ar")) {
                        showroom_btn.setBackgroundResource(R.drawable.btn_selector_primary_rounded_left);
                    } else {
                        showroom_btn.setBackgroundResource(R.drawable.btn_selector_primary_rounded_right);
                    }
                    showroom_btn.setTextColor(getActivity().getResources().getColor(R.color.white));
                    dealer_btn.setBackgroundResource(lang.equals("ar") ? R.drawable.holo_btn_normal_round_right : R.drawable.holo_btn_normal_round_left);
                    dealer_btn.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));

                    //individual buttons
                    if (lang.equals("ar")) {
                        individual_btn_1.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                    } else {
                        individual_btn_1.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                    }
                    individual_btn_1.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                    individual_btn_2.setBackgroundResource(R.drawable.holo_btn_normal);
                    individual_btn_2.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                    if (lang.equals("ar")) {
                        individual_btn_3.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                    } else {
                        individual_btn_3.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                    }
                    individual_btn_3.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));

                    all_btn.setBackgroundResource(R.drawable.holo_btn_normal);
                    all_btn.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                } else {
                    userType = NO_USER;
                    if (lang.equals("ar")) {
                        showroom_btn.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                    } else {
                        showroom_btn.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                    }
                    showroom_btn.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                }
                populateMakeSpiner();
                Log.d("DEALERS_BTN", String.valueOf(dealersBtnCliked));
                Log.d("SHOW_BTN", String.valueOf(showroomBtnClicked));
            }
        });

        // The three car-type buttons share the fragment's onClick, which tells them apart by view
        // id.
        newCar.setOnClickListener(this);
        usedCar.setOnClickListener(this);
        certCar.setOnClickListener(this);

        // initSpinners must run first. It installs the placeholder adapters and the price, city
        // and model listeners that populateMakeSpiner relies on, which is reached through
        // setMissingRecordsFlags once the counts arrive.
        initSpinners();
        countAllcarsCount();
    }


    /**
     * Fetches the counts per user type for all three car types in one request. On success it
     * stores them and applies the new-car counts, because new is the default selection.
     */
    private void countAllcarsCount() {
        showProgressDialog(0);
        getUserCarsCount = ApiClient.getClientNonCached().create(ApiInterface.class).getUserCarsCount(lang);

        getUserCarsCount.enqueue(new Callback<CarsCountResponse>() {
            @Override
            public void onResponse(Call<CarsCountResponse> call, Response<CarsCountResponse> response) {
                // Cleared on a response so onResume does not treat this call as cancelled and
                // fetch the counts again.
                getUserCarsCount = null;
                cancelProgressDialog();
                Log.d("CARS_COUNT", response.raw().request().url().toString());
                // The response can arrive after the fragment is detached. The guard skips all view
                // work in that case.
                if (getActivity() != null && isAdded()) {
                    if (response.code() == 200) {
                        newCarsData = response.body().getNew_cars();
                        usedCarsData = response.body().getUsed_cars();
                        certifiedCarsData = response.body().getCertified_cars();
                        setMissingRecordsFlags(newCarsData); //new cars are selected by default
                        container.setVisibility(View.VISIBLE);
                        submitBtn.setVisibility(View.VISIBLE);
                    } else {
                        ToastClass.getInstance().showGeneralError(getActivity());
                    }
                }
            }

            @Override
            public void onFailure(Call<CarsCountResponse> call, Throwable t) {
                // A call cancelled in onStop also ends up here, so the isCanceled check keeps that
                // case from showing an internet error.
                if (!call.isCanceled() && getActivity() != null) {
                    ToastClass.getInstance().showInternetError(getActivity());
                }
                cancelProgressDialog();
            }
        });
    }

    /**
     * Validates the form and, if it passes, starts CarListingActivity with a CarSearchParcel under
     * LISTING_KEY and SEARCH_FRAG under SOURCE_KEY. With no network connection it shows a toast
     * and reads nothing from the form.
     */
    private void getSearhResults() {
        if (!isNetworkConnected()) {
            Toast.makeText(getActivity(), getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
        } else {
            // bodyType keeps its last value when no body style adapter has been built yet, for
            // example when no body types loaded.
            if (bodyStyleAdp != null)
                bodyType = bodyStyleAdp.getBodyStyle();

            // Blank or whitespace-only fields reset the mileage bound to -1.
            if (!mileageStartView.getText().toString().trim().equals(""))
                startMileage = Double.parseDouble(mileageStartView.getText().toString());
            else
                startMileage = -1;
            if (!mileageEndView.getText().toString().trim().equals(""))
                endMileage = Double.parseDouble(mileageEndView.getText().toString());
            else
                endMileage = -1;
            // Both bounds must be set for the check to apply. Example: start "20000" and end
            // "10000" gives 20000 >= 10000 and shows mileage_error. Start "20000" with an empty
            // end gives endMileage -1, so the search goes on with no upper bound.
            if (startMileage >= endMileage && startMileage >= 0 && endMileage >= 0) {
                Toast.makeText(getActivity(), getString(R.string.mileage_error), Toast.LENGTH_SHORT).show();
            } else if (startPrice >= endPrice && startPrice >= 0 && endPrice >= 0) {
                Toast.makeText(getActivity(), getString(R.string.price_error), Toast.LENGTH_SHORT).show();
            } else {
                // The extras are read only at submit time. toggleView unchecks them whenever the
                // extras section is hidden, so hidden boxes submit as 0.
                if (warantyCheck.isChecked()) {
                    waranty = 1;
                } else {
                    waranty = 0;
                }

                if (premiumCheck.isChecked()) {
                    premium = 1;
                } else {
                    premium = 0;
                }

                if (verifiedCheck.isChecked()) {
                    verified = 1;
                } else {
                    verified = 0;
                }

                // carTypes is empty only after toggleView's branch with no type selected. In that
                // case no listing is started.
                if (carTypes.size() <= 0) {
                    Toast.makeText(getActivity(), "Please select car type", Toast.LENGTH_LONG);
                } else {
                    // Submission re-derives userType from the flags in the order dealer, showroom,
                    // individual. If none is true, userType keeps its current value, which is
                    // NO_USER after any handler toggled off.
                    if (dealersBtnCliked) {
                        userType = USER_DEALER;
                    } else if (showroomBtnClicked) {
                        userType = USER_SHOWROOM;
                    } else if (individualBtnClicked) {
                        userType = USER_INDIVIDUAL;
                    }
                    // Numbers go in as strings, and unset values keep their markers. Example: no
                    // price chosen and start mileage 5000 with an empty end give "-1", "-1",
                    // "5000.0" and "-1.0". cityIds may hold the placeholder "0".
                    CarSearchParcel searchParcel = new CarSearchParcel(bid, mid, cityIds, Integer.toString(startPrice),
                            Integer.toString(endPrice), Double.toString(startMileage), Double.toString(endMileage),
                            bodyType, Integer.toString(premium), Integer.toString(waranty), Integer.toString(verified), carTypes, userType);
                    Intent intent = new Intent(getActivity(), CarListingActivity.class);
                    intent.putExtra(LISTING_KEY, searchParcel);
                    intent.putExtra(SOURCE_KEY, SEARCH_FRAG);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Fills the placeholder rows and the fixed price ladders, then wires listeners for the price,
     * city and model spinners. The make spinner's listener is attached only when makes arrive from
     * the server.
     */
    private void initSpinners() {
        // Each placeholder uses id "0", which the selection listeners treat as no choice, so the
        // automatic first-row selection that Spinner makes after setAdapter starts no loads.
        cityList.add(new SpinnerModel("0", getString(R.string.select_city)));
        makeList.add(new SpinnerModel("0", getString(R.string.select_make)));
        modelList.add(new SpinnerModel("0", getString(R.string.model)));
        // Start and end prices share the same rows. Each id is the plain integer that the listener
        // parses, and the label is the comma-formatted text shown to the user.
        startPriceList.add(new SpinnerModel("-1", getString(R.string.starting_price)));
        startPriceList.add(new SpinnerModel("0", "0"));
        startPriceList.add(new SpinnerModel("10000", "10,000"));
        startPriceList.add(new SpinnerModel("25000", "25,000"));
        startPriceList.add(new SpinnerModel("50000", "50,000"));
        startPriceList.add(new SpinnerModel("75000", "75,000"));
        startPriceList.add(new SpinnerModel("100000", "100,000"));
        startPriceList.add(new SpinnerModel("125000", "125,000"));
        startPriceList.add(new SpinnerModel("150000", "150,000"));
        startPriceList.add(new SpinnerModel("200000", "200,000"));

        endPriceList.add(new SpinnerModel("-1", getString(R.string.ending_price)));
        endPriceList.add(new SpinnerModel("0", "0"));
        endPriceList.add(new SpinnerModel("10000", "10,000"));
        endPriceList.add(new SpinnerModel("25000", "25,000"));
        endPriceList.add(new SpinnerModel("50000", "50,000"));
        endPriceList.add(new SpinnerModel("75000", "75,000"));
        endPriceList.add(new SpinnerModel("100000", "100,000"));
        endPriceList.add(new SpinnerModel("125000", "125,000"));
        endPriceList.add(new SpinnerModel("150000", "150,000"));
        endPriceList.add(new SpinnerModel("200000", "200,000"));


        sPriceAdapter = new ArrayAdapter<SpinnerModel>(getActivity(), R.layout.spinner_item_2, startPriceList);
        startPriceSpinner.setAdapter(sPriceAdapter);
        // Example: choosing the "25,000" row parses id "25000" into startPrice 25000. The
        // placeholder row sets it back to -1.
        startPriceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SpinnerModel model = (SpinnerModel) adapterView.getSelectedItem();
                startPrice = Integer.parseInt(model.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        ePriceAdapter = new ArrayAdapter<SpinnerModel>(getActivity(), R.layout.spinner_item_2, endPriceList);
        endPriceSpinenr.setAdapter(ePriceAdapter);
        endPriceSpinenr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SpinnerModel model = (SpinnerModel) adapterView.getSelectedItem();
                endPrice = Integer.parseInt(model.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        makeAdapter = new ArrayAdapter<SpinnerModel>(getActivity(), R.layout.spinner_item_2, makeList);
        makeSpinner.setAdapter(makeAdapter);
        cityAdapter = new ArrayAdapter<SpinnerModel>(getActivity(), R.layout.spinner_item_2, cityList);
        citySpinner.setAdapter(cityAdapter);

        // Stores the selected id even when it is the placeholder. Only a real city reloads the
        // body types for make, model and city.
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int j, long l) {
                SpinnerModel model = (SpinnerModel) adapterView.getSelectedItem();
                cityIds.clear();
                cityIds.add(model.getId());
                if (!model.getId().equals("0")) {
                    populateBodyTypes();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        modelAdapter = new ArrayAdapter<SpinnerModel>(getActivity(), R.layout.spinner_item_2, modelList);
        modelSpinner.setAdapter(modelAdapter);
        // This listener is set once here and stays on the spinner through every later setAdapter.
        // A real model reloads cities and body types limited to bid and mid.
        modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SpinnerModel model = (SpinnerModel) adapterView.getSelectedItem();
                mid = model.getId();
                if (!mid.equals("0")) {
                    populateCitySpinner();
                    populateBodyTypes();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }


    // resets make, model, city and body style selections, then reloads them for the current car and user type
    private void populateMakeSpiner() {
        // Make and model go back to "0" before the reload, so any later city or body type request
        // in this method is unfiltered by make and model.
        bid = "0";
        mid = "0";
        cityIds.clear();
        if (bodyStyleAdp != null) { bodyStyleAdp.resetgetBodyStyle(); }

        // The make spinner first shows only its placeholder and keeps it if the server returns no
        // makes.
        makeList.clear();
        makeList.add(new SpinnerModel("0", getString(R.string.select_make)));
        makeAdapter = new ArrayAdapter<SpinnerModel>(getActivity(), R.layout.spinner_item_2, makeList);
        makeSpinner.setAdapter(makeAdapter);

        modelList.clear();
        modelList.add(new SpinnerModel("0", getString(R.string.model)));
        modelAdapter = new ArrayAdapter<SpinnerModel>(getActivity(), R.layout.spinner_item_2, modelList);
        modelSpinner.setAdapter(modelAdapter);

        cityList.clear();
        cityList.add(new SpinnerModel("0", getString(R.string.select_city)));
        cityAdapter = new ArrayAdapter<SpinnerModel>(getActivity(), R.layout.spinner_item_2, cityList);
        citySpinner.setAdapter(cityAdapter);

        // Empties the body style grid by giving it a new adapter over the cleared list. This runs
        // only when a grid was built before and still holds rows.
        if (bodyStyleAdp != null && bodyTypesList != null && bodyTypesList.size() > 0) {
            bodyTypesList.clear();
            bodyStyleAdp = new BodyStylesAdapter(bodyTypeImages, getActivity(), bodyTypesList);
            bodyRv.setNestedScrollingEnabled(false);
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
            bodyRv.setLayoutManager(manager);
            bodyRv.setAdapter(bodyStyleAdp);
            bodyRv.setVisibility(View.VISIBLE);
        }
        // Cities and body types are fetched for the reset make and model ("0"), in parallel with
        // the makes request below, so all three lists match the current car and user type.
        populateCitySpinner();
        populateBodyTypes();
        // Several requests share one overlay. The first response to come back hides it while the
        // others may still be pending.
        showProgressDialog(0);
        ApiInterface apiInterface = ApiClient.getClientNonCached().create(ApiInterface.class);
        // Only the first selected car type id is sent. Example: carTypes ["61"] sends "61".
        String carType = carTypes.get(0);
        // A previous car type's pending makes must not refill the list after this one.
        if (getMake != null) getMake.cancel();
        getMake = apiInterface.getSearchMake(lang, carType, userType);
        getMake.enqueue(new Callback<SpinnerResponseModel>() {
            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                // Cleared so onResume does not see this call as cancelled and reload the makes.
                getMake = null;
                Log.d("MAKE_URL", response.raw().request().url().toString());
                cancelProgressDialog();

                if (getActivity() != null && isAdded()) {
                    if (response.code() == 200) {
                        if (getActivity() != null) {
                            counter++;
                            // An empty result leaves the placeholder-only list built earlier in
                            // this method in place.
                            if(response.body().getResult().size()>0){
                                makeList.clear();
                                makeList.add(new SpinnerModel("0", getString(R.string.select_make)));
                                makeList.addAll(response.body().getResult());
                                makeAdapter = new ArrayAdapter<SpinnerModel>(getActivity(), R.layout.spinner_item_2, makeList);
                                makeSpinner.setAdapter(makeAdapter);
                                // Set on each successful load. Picking a real make loads its
                                // models and reloads cities and body types for that make, with mid
                                // reset to "0" by populateModelSpinner.
                                makeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int j, long l) {
                                        SpinnerModel model = (SpinnerModel) adapterView.getSelectedItem();
                                        bid = model.getId();
                                        if (!bid.equals("0")) {
                                            populateModelSpinner(bid);
                                            populateCitySpinner();
                                            populateBodyTypes();
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
                // Cancelled calls, whether replaced by a newer make load or stopped in onStop,
                // skip the error toast.
                if (!call.isCanceled()) {
                    ToastClass.getInstance().showInternetError(getActivity());
                }
                cancelProgressDialog();

            }
        });
    }

    /**
     * Loads the models of the given make for the current car and user type. Model, city id and
     * body type list are reset first, so choices under a different make cannot carry over.
     */
    private void populateModelSpinner(String bid) {
        mid = "0";
        cityIds.clear();
        bodyTypesList.clear();
        modelList.clear();
        modelList.add(new SpinnerModel("0", getString(R.string.model)));
        modelAdapter = new ArrayAdapter<SpinnerModel>(getActivity(), R.layout.spinner_item_2, modelList);
        modelSpinner.setAdapter(modelAdapter);
        // A previous make's pending models must not refill the list after this one.
        if (getModels != null) getModels.cancel();
        getModels = ApiClient.getClientNonCached().create(ApiInterface.class).getSearchModels(lang, bid, carTypes.get(0), userType);
        showProgressDialog(0);
        getModels.enqueue(new Callback<SpinnerResponseModel>() {
            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                getModels = null;
                Log.d("MODEL_URL", response.raw().request().url().toString());
                cancelProgressDialog();

                if (getActivity() != null && isAdded()) {
                    if (response.code() == 200) {
                        if (getActivity() != null) {
                            counter++;
                            if(response.body().getResult().size()>0) {
                                modelList.clear();
                                modelList.add(new SpinnerModel("0", getString(R.string.model)));
                                modelList.addAll(response.body().getResult());
                                modelAdapter = new ArrayAdapter<SpinnerModel>(getActivity(), R.layout.spinner_item_2, modelList);
                                modelSpinner.setAdapter(modelAdapter);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
                if (!call.isCanceled()) {
                    ToastClass.getInstance().showInternetError(getActivity());
                }
                cancelProgressDialog();

            }
        });
    }

    private void populateCitySpinner() {
        cityIds.clear();
        bodyTypesList.clear();
        // Unlike makes and models, a pending city call is not cancelled here, and the field just
        // points to the newest call. The literal "1" is sent as given.
        getFinanceCities = ApiClient.getClientNonCached().create(ApiInterface.class).getSearchCities(lang, "1", carTypes.get(0), userType, bid, mid);
        showProgressDialog(0);
        getFinanceCities.enqueue(new Callback<SpinnerResponseModel>() {

            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                getFinanceCities = null;
                Log.d("CITY_URL", response.raw().request().url().toString());
                cancelProgressDialog();

                if (getActivity() != null && isAdded()) {
                    if (response.code() == 200) {
                        if (getActivity() != null) {
                            counter++;
                            if(response.body().getResult().size()>0) {
                                cityList.clear();
                                cityList.add(new SpinnerModel("0", getString(R.string.select_city)));
                                cityList.addAll(response.body().getResult());
                                cityAdapter = new ArrayAdapter<SpinnerModel>(getActivity(), R.layout.spinner_item_2, cityList);
                                citySpinner.setAdapter(cityAdapter);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
                // A failed city load shows no toast and leaves the previous city list in place.
                cancelProgressDialog();

            }
        });
    }

    /**
     * Loads body styles for the current car type, user type, make, model and city, and replaces
     * the grid when at least one style comes back.
     */
    private void populateBodyTypes() {
        ApiInterface apiInterface = ApiClient.getClientNonCached().create(ApiInterface.class);
        showProgressDialog(0);
        String cityy = "";
        // An empty cityIds makes get(0) throw, and the catch leaves cityy as "". The placeholder
        // "0" also gives "", so both mean no city filter.
        try{
            if (!cityIds.get(0).equals("0")) {
                cityy = cityIds.get(0);
            }
        }catch(Exception ex){

        }
        getBodyTypes = apiInterface.getSearchBodyTypes(lang, carTypes.get(0), userType, bid, mid, cityy);
        getBodyTypes.enqueue(new Callback<SpinnerResponseModel>() {
            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                getBodyTypes = null;
                Log.d("BODY_URL", response.raw().request().url().toString());
                cancelProgressDialog();

                if (getActivity() != null && isAdded()) {
                    if (response.code() == 200) {
                        if (getActivity() != null) {
                            counter++;
                            SpinnerResponseModel responseModel = response.body();
                            // bodyTypesList now refers to the response's list, and the new adapter
                            // is built on it. An empty result keeps the previous grid on screen.
                            bodyTypesList= responseModel.getResult();
                            if(bodyTypesList.size()>0) {
                                bodyStyleAdp = new BodyStylesAdapter(bodyTypeImages, getActivity(), bodyTypesList);
                                bodyRv.setNestedScrollingEnabled(false);
                                GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
                                bodyRv.setLayoutManager(manager);
                                bodyRv.setAdapter(bodyStyleAdp);
                                bodyRv.setVisibility(View.VISIBLE);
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

    /**
     * Shows the loading indicator and the white overlay and hides the plain progress bar. Calls do
     * not nest: each show is undone by the next cancelProgressDialog.
     */
    private void showProgressDialog(int flag) {
        pb.setVisibility(View.GONE);
        avi.setVisibility(View.VISIBLE);
        avi.show();
        alpha_white.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the indicator and overlay without counting pending requests. Every response and
     * failure callback calls it.
     */
    private void cancelProgressDialog() {
        avi.setVisibility(View.GONE);
        avi.hide();
        alpha_white.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Each case runs only when its type is not already selected, so tapping the active button
        // reloads nothing.
        switch (view.getId()) {
            case R.id.new_cars:
                if (!newSelected) {
                    newSelected = true;
                    usedSelected = false;
                    certSelected = false;
                    if (lang.equals("ar")) {
                        newCar.setBackgroundResource(R.drawable.btn_selector_primary_rounded_right);
                    } else {
                        newCar.setBackgroundResource(R.drawable.btn_selector_primary_rounded_left);
                    }
                    newCar.setTextColor(getActivity().getResources().getColor(R.color.white));

                    usedCar.setBackgroundResource(R.drawable.holo_btn_normal_square);
                    usedCar.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));

                    if (lang.equals("ar")) {
                        certCar.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                    } else {
                        certCar.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                    }
                    certCar.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                    // toggleView must run before setMissingRecordsFlags, because the latter
                    // reloads makes from carTypes.get(0) and so needs the new type id already in
                    // carTypes.
                    toggleView();
                    setMissingRecordsFlags(newCarsData);
                }
                break;

            case R.id.used_cars:
                if (!usedSelected) {
                    usedSelected = true;
                    newSelected = false;
                    certSelected = false;
                    // The used button sits in the middle, so it uses square drawables and needs no
                    // language-dependent choice.
                    usedCar.setBackgroundResource(R.drawable.btn_selector_primary_square);
                    usedCar.setTextColor(getActivity().getResources().getColor(R.color.white));

                    if (lang.equals("ar")) {
                        newCar.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                    } else {
                        newCar.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                    }
                    newCar.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));

                    if (lang.equals("ar")) {
                        certCar.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                    } else {
                        certCar.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                    }
                    certCar.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                    toggleView();
                    setMissingRecordsFlags(usedCarsData);
                }
                break;

            case R.id.certified_cars:
                if (!certSelected) {
                    certSelected = true;
                    usedSelected = false;
                    newSelected = false;
                    if (lang.equals("ar")) {
                        certCar.setBackgroundResource(R.drawable.btn_selector_primary_rounded_left);
                    } else {
                        certCar.setBackgroundResource(R.drawable.btn_selector_primary_rounded_right);
                    }
                    certCar.setTextColor(getActivity().getResources().getColor(R.color.white));

                    usedCar.setBackgroundResource(R.drawable.holo_btn_normal_square);
                    usedCar.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));

                    if (lang.equals("ar")) {
                        newCar.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                    } else {
                        newCar.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                    }
                    newCar.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));

                    toggleView();
                    setMissingRecordsFlags(certifiedCarsData);
                }
                break;
        }
    }

    /**
     * Returns true only when Wi-Fi or mobile data reports connected or connecting. It returns
     * false when the fragment has no activity.
     */
    private boolean isNetworkConnected() {
        if (getActivity() != null) {
        ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (mWifi != null && mWifi.isConnectedOrConnecting()) {
            return true;
        } else if (mMobile != null && mMobile.isConnectedOrConnecting()) {
            return true;
        }
        }
        return false;
    }


    // updates the selected car types and shows or hides the mileage and extras views accordingly
    private void toggleView() {
        // Rebuilds carTypes from the three selection flags and shows the mileage and extras
        // sections only for types that can use them. With no type selected the list stays empty
        // and getSearhResults stops before searching.
        if (!newSelected && !usedSelected && !certSelected) {
            carTypes.clear();
            Toast.makeText(getActivity(), "Please select car type", Toast.LENGTH_LONG);
        } else if (!newSelected && !usedSelected && certSelected) {
            carTypes.clear();
            carTypes.add(CAR_CERT);
            odoWrapper.setVisibility(View.VISIBLE);
            extrasWrapper.setVisibility(View.GONE);
            if (premiumCheck.isChecked()) {
                premiumCheck.toggle();
            }
            if (warantyCheck.isChecked()) {
                warantyCheck.toggle();
            }
            if (verifiedCheck.isChecked()) {
                verifiedCheck.toggle();
            }

        } else if (!newSelected && usedSelected && !certSelected) {
            carTypes.clear();
            carTypes.add(CAR_USED);
            odoWrapper.setVisibility(View.VISIBLE);
            extrasWrapper.setVisibility(View.VISIBLE);
        } else if (!newSelected && usedSelected && certSelected) {
            carTypes.clear();
            carTypes.add(CAR_USED);
            carTypes.add(CAR_CERT);
            odoWrapper.setVisibility(View.VISIBLE);
            extrasWrapper.setVisibility(View.VISIBLE);
        } else if (newSelected && !usedSelected && !certSelected) {
            carTypes.clear();
            carTypes.add(CAR_NEW);
            odoWrapper.setVisibility(View.GONE);
            extrasWrapper.setVisibility(View.GONE);
            if (premiumCheck.isChecked()) {
                premiumCheck.toggle();
            }
            if (warantyCheck.isChecked()) {
                warantyCheck.toggle();
            }
            if (verifiedCheck.isChecked()) {
                verifiedCheck.toggle();
            }
            mileageEndView.setText("");
            mileageStartView.setText("");
        } else if (newSelected && !usedSelected && certSelected) {
            carTypes.clear();
            carTypes.add(CAR_NEW);
            carTypes.add(CAR_CERT);
            odoWrapper.setVisibility(View.VISIBLE);
            extrasWrapper.setVisibility(View.GONE);
            if (premiumCheck.isChecked()) {
                premiumCheck.toggle();
            }
            if (warantyCheck.isChecked()) {
                warantyCheck.toggle();
            }
            if (verifiedCheck.isChecked()) {
                verifiedCheck.toggle();
            }
        } else if (newSelected && usedSelected && !certSelected) {
            carTypes.clear();
            carTypes.add(CAR_NEW);
            carTypes.add(CAR_USED);
            odoWrapper.setVisibility(View.VISIBLE);
            extrasWrapper.setVisibility(View.VISIBLE);
        } else if (newSelected && usedSelected && certSelected) {
            carTypes.clear();
            carTypes.add(CAR_NEW);
            carTypes.add(CAR_USED);
            carTypes.add(CAR_CERT);
            odoWrapper.setVisibility(View.VISIBLE);
            extrasWrapper.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        // Cancels each request that was enqueued and is still pending. A cancelled call stays in
        // its field, so onResume can make it again.
        if (getUserCarsCount != null && getUserCarsCount.isExecuted() && !getUserCarsCount.isCanceled()) {
            getUserCarsCount.cancel();
        }

        if (getFinanceCities != null && getFinanceCities.isExecuted() && !getFinanceCities.isCanceled()) {
            getFinanceCities.cancel();
        }

        if (getBodyTypes != null && getBodyTypes.isExecuted() && !getBodyTypes.isCanceled()) {
            getBodyTypes.cancel();
        }

        if (getMake != null && getMake.isExecuted() && !getMake.isCanceled()) {
            getMake.cancel();
        }

        if (getModels != null && getModels.isExecuted() && !getModels.isCanceled()) {
            getModels.cancel();
        }


        super.onStop();
    }

    @Override
    public void onResume() {
        ((HomeActivity) getActivity()).getNotificationsData();
        // The count call stays non-null only if it never got a response. Being cancelled means
        // onStop stopped it, so the counts are fetched again.
        if (getUserCarsCount != null && getUserCarsCount.isCanceled()) {
            countAllcarsCount();
        }
        // A list load cancelled in onStop before its answer arrived is made again. A make
        // reload resets bid to "0", and then no model load is made.
        if (getMake != null && getMake.isCanceled()) {
            // Reloading makes also resets all selections and refetches cities and body types.
            populateMakeSpiner();
        }
        if (getModels != null && getModels.isCanceled() && !bid.equals("0")) {
            populateModelSpinner(bid);
        }
        // After a make reload this may fetch cities a second time, since populateMakeSpiner
        // already calls populateCitySpinner.
        if (getFinanceCities != null && getFinanceCities.isCanceled()) {
            populateCitySpinner();
        }
        if (getBodyTypes != null && getBodyTypes.isCanceled()) {
            populateBodyTypes();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stops the loading indicator's animation before the fragment goes away.
        avi.hide();
        super.onDestroy();
    }

    /**
     * Layout when every user type has cars: showroom, dealer and the middle individual button are
     * shown, and the end-cap individual buttons and all_btn are hidden.
     */
    public void showViewForAllUserCars() {
        userType_container.setVisibility(View.VISIBLE);
        user_type_wrapper.setVisibility(View.VISIBLE);
        showroom_btn.setVisibility(View.VISIBLE);
        dealer_btn.setVisibility(View.VISIBLE);
        individual_btn_1.setVisibility(View.GONE);
        individual_btn_2.setVisibility(View.VISIBLE);
        individual_btn_3.setVisibility(View.GONE);
        all_btn.setVisibility(View.GONE);
    }

    /**
     * With no showroom cars the row is dealer plus individual_btn_1, whose rounded end replaces
     * the showroom button's.
     */
    public void showViewIfNoShowroomCars() {
        userType_container.setVisibility(View.VISIBLE);
        user_type_wrapper.setVisibility(View.VISIBLE);
        showroom_btn.setVisibility(View.GONE);
        dealer_btn.setVisibility(View.VISIBLE);
        individual_btn_1.setVisibility(View.VISIBLE);
        individual_btn_2.setVisibility(View.GONE);
        individual_btn_3.setVisibility(View.GONE);
        all_btn.setVisibility(View.GONE);

    }

    /**
     * With no individual cars only dealer and showroom remain, and their rounded drawables already
     * form a closed pair.
     */
    public void showViewIfNoIndividualCars() {
        userType_container.setVisibility(View.VISIBLE);
        user_type_wrapper.setVisibility(View.VISIBLE);
        showroom_btn.setVisibility(View.VISIBLE);
        dealer_btn.setVisibility(View.VISIBLE);
        individual_btn_1.setVisibility(View.GONE);
        individual_btn_2.setVisibility(View.GONE);
        individual_btn_3.setVisibility(View.GONE);
        all_btn.setVisibility(View.GONE);
    }

    /**
     * With no dealer cars the row is showroom plus individual_btn_3, whose rounded end takes the
     * dealer button's place.
     */
    public void showViewIfNoDealerCars() {
        userType_container.setVisibility(View.VISIBLE);
        user_type_wrapper.setVisibility(View.VISIBLE);
        showroom_btn.setVisibility(View.VISIBLE);
        dealer_btn.setVisibility(View.GONE);
        individual_btn_1.setVisibility(View.GONE);
        individual_btn_2.setVisibility(View.GONE);
        individual_btn_3.setVisibility(View.VISIBLE);
        all_btn.setVisibility(View.GONE);
    }

    /**
     * Used when no user type has cars, so the whole user-type area is hidden.
     */
    public void hideUserTypeView() {
        userType_container.setVisibility(View.GONE);
    }

    /**
     * Shows one all_btn labelled with the only user type that has cars, and hides the three-button
     * row. userTypeId follows the count data: 1 dealer, 2 showroom, 3 individual.
     */
    public void showViewIfOnlySingleUser(final Integer userTypeId) {
        // The matching flag is set to true while userType stays NO_USER and all_btn keeps its
        // outline style. A submit without a tap still sends this type through the flag mapping in
        // getSearhResults. The first tap on all_btn turns the flag off and sets NO_USER.
        if (userTypeId == 1) {
            dealersBtnCliked = true;
        } else if (userTypeId == 2) {
            showroomBtnClicked = true;
        } else if (userTypeId == 3) {
            individualBtnClicked = true;
        }
        userType_container.setVisibility(View.VISIBLE);
        user_type_wrapper.setVisibility(View.GONE);
        all_btn.setVisibility(View.VISIBLE);
        individual_btn_2.setVisibility(View.GONE);
        if (userTypeId == 1) {
            all_btn.setText(getString(R.string.dealer_cars));
        } else if (userTypeId == 2) {
            all_btn.setText(getString(R.string.showroom_cars));
        } else if (userTypeId == 3) {
            all_btn.setText(getString(R.string.individual));
        }

        // Replaced on each call, so the listener always uses the latest userTypeId. Each tap
        // toggles that type's flag, restyles all_btn and reloads the makes.
        all_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("USER_BTN", "all");
                if (userTypeId == 1) {  //selected user is dealer so select user dealer button
                    dealersBtnCliked = !dealersBtnCliked;
                    if (dealersBtnCliked) {
                        userType = USER_DEALER;
                        showroomBtnClicked = false;
                        individualBtnClicked = false;
                        all_btn.setBackgroundResource(R.drawable.btn_selector_primary);
                        all_btn.setTextColor(getActivity().getResources().getColor(R.color.white));
                    } else {
                        userType = NO_USER;
                        all_btn.setBackgroundResource(R.drawable.holo_btn_normal);
                        all_btn.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                    }
                } else if (userTypeId == 2) { // user is showroom, apply the state to the showroom without needed to show the other buttons
                    showroomBtnClicked = !showroomBtnClicked;

                    if (showroomBtnClicked) {
                        userType = USER_SHOWROOM;
                        dealersBtnCliked = false;
                        individualBtnClicked = false;
                        all_btn.setBackgroundResource(R.drawable.btn_selector_primary);
                        all_btn.setTextColor(getActivity().getResources().getColor(R.color.white));
                    } else {
                        userType = NO_USER;
                        all_btn.setBackgroundResource(R.drawable.holo_btn_normal);
                        all_btn.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                    }
                } else if (userTypeId == 3) {
                    individualBtnClicked = !individualBtnClicked;
                    if (individualBtnClicked) {
                        userType = USER_INDIVIDUAL;
                        showroomBtnClicked = false;
                        dealersBtnCliked = false;
                        all_btn.setBackgroundResource(R.drawable.btn_selector_primary);
                        all_btn.setTextColor(getActivity().getResources().getColor(R.color.white));
                    } else {
                        userType = NO_USER;
                        all_btn.setBackgroundResource(R.drawable.holo_btn_normal);
                        all_btn.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                    }
                }
                populateMakeSpiner();
            }
        });
    }


    /**
     * Resets the user-type buttons, reloads the lists with no user filter, then counts the user
     * types with zero cars for the chosen car type. Example: dealer 0, showroom 5, individual 3
     * gives one missing, dealerCarsMissing, and so showViewIfNoDealerCars.
     */
    private void setMissingRecordsFlags(List<CarsCount> carsData) {
        resetAllButtons();
        populateMakeSpiner();

        Log.d("LIST_RESULT", carsData.toString());
        dealerCarsMissing = false;
        showroomCarsMissing = false;
        individualCarsMissing = false;
        int missingUserCounter = 0;
        for (int i = 0; i < carsData.size(); i++) {
            // A null count is treated as 0, so that user type counts as missing.
            int count = carsData.get(i).getCount() == null ? 0 : Integer.parseInt(carsData.get(i).getCount()); //count for each user type
            if (count == 0) {
                missingUserCounter++;
                // Ids other than 1, 2 or 3 still raise missingUserCounter but set no flag. Then no
                // branch below matches, and the button layout stays as it was.
                int uType = Integer.parseInt(carsData.get(i).getUserType_id());
                if (uType == 1) {
                    dealerCarsMissing = true;
                } else if (uType == 2) {
                    showroomCarsMissing = true;
                } else if (uType == 3) {
                    individualCarsMissing = true;
                }
            }
        }

        // Dispatch by number of missing types. Example: showroom and dealer both missing gives 2
        // and selects the individual-only view, showViewIfOnlySingleUser(3). All three missing
        // hides the user-type area.
        if (missingUserCounter == 0) {
            showViewForAllUserCars();
        } else if (missingUserCounter == 1) {
            if (!showroomCarsMissing && !dealerCarsMissing && individualCarsMissing) {
                showViewIfNoIndividualCars();
            } else if (!showroomCarsMissing && !individualCarsMissing && dealerCarsMissing) {
                showViewIfNoDealerCars();
            } else if (!dealerCarsMissing && !individualCarsMissing && showroomCarsMissing) {
                showViewIfNoShowroomCars();
            }
        } else if (missingUserCounter == 2) {
            if (showroomCarsMissing && dealerCarsMissing && !individualCarsMissing) {
                showViewIfOnlySingleUser(3);
            } else if (showroomCarsMissing && individualCarsMissing && !dealerCarsMissing) {
                showViewIfOnlySingleUser(1);
            } else if (dealerCarsMissing && individualCarsMissing && !showroomCarsMissing) {
                showViewIfOnlySingleUser(2);
            }
        } else if (missingUserCounter == 3) {
            hideUserTypeView();
        }
    }

    /**
     * Clears all three user-type flags and userType, and restores every user-type button and
     * all_btn to its unselected look. The left/right drawables follow lang so end caps match the
     * mirrored order.
     */
    private void resetAllButtons() {
        dealersBtnCliked = false;
        individualBtnClicked = false;
        showroomBtnClicked = false;
        userType = NO_USER;

        dealer_btn.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
        if (lang.equals("ar")) {
            dealer_btn.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
        } else {
            dealer_btn.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
        }
        showroom_btn.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
        if (lang.equals("ar")) {
            showroom_btn.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
        } else {
            showroom_btn.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
        }
        individual_btn_1.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
        if (lang.equals("ar")) {
            individual_btn_1.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
        } else {
            individual_btn_1.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
        }
        individual_btn_2.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
        individual_btn_2.setBackgroundResource(R.drawable.holo_btn_normal);
        individual_btn_3.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
        if (lang.equals("ar")) {
            individual_btn_3.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
        } else {
            individual_btn_3.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
        }
        all_btn.setBackgroundResource(R.drawable.holo_btn_normal);
        all_btn.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
    }
}
