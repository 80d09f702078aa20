/*
 * Shows the ads belonging to the user id that DashboardActivity supplies, as a paged list with
 * four stats counters, quick active and inactive filters, a filter panel of cascading spinners,
 * and confirm-then-call actions to remove an ad or toggle its sold mark. onCreate takes the
 * starting status filter from the activity, onViewCreated binds views and listeners and reads the
 * language and user id, and each onResume resets paging and requests the stats and the first page.
 * Paging state (start_limit, end_limit, tempV, loadMoreClicked) and the status code in filter are
 * shared by every path that calls getAds, and the rows shown so far are kept in carListAll. The
 * first non-empty fresh page builds the adapter and fills the spinners once; choosing a make loads
 * its models, and choosing a model loads its years. The public removeAd and confirmSoldMark
 * methods open a confirmation dialog, and only its OK button sends the request.
 */
package com.torvaza.developer.motorcityarabia.Fragments.DashboardFragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torvaza.developer.motorcityarabia.Adapters.DashBoardAdapters.AdsAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.DashboardActivity;
import com.torvaza.developer.motorcityarabia.Models.MyAdsStats;
import com.torvaza.developer.motorcityarabia.Models.SingleNewCarModel;
import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.SingleNewCarResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.SpinnerResponseModel;
import com.torvaza.developer.motorcityarabia.SellYourCarActivity;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAdsFragment extends Fragment{
    RecyclerView rv;
    /**
     * Named status codes; several match ids used elsewhere in this class, for example 5 for active
     * and 6 for inactive in both the status spinner and the quick filter buttons.
     */
    private static final int inventory_sec = 1;
    private static final int pending_inventory_card_sec = 2;
    private static final int sold_inventory_card_sec = 3;
    private static final int delete_inventory_card_sec = 4;
    private static final int active_inventory_wrapper_sec = 5;
    private static final int inactive_inventory_card_sec = 6;
    private static final int unfinished_inventory_card_sec = 7;
    private static final int rejected_inventory_card_sec = 1;
    private static final int click_inventory_card_sec = 10;
    private static final int view_inventory_wrapper_sec = 9;
    private static final int inquiry_sec = 3;
    TextView active_count,in_active_count,click_count,views_count;
    ImageView close_btn,show_active_cars_tick,show_inactive_cars_tick,show_featured_cars_tick,show_special_cars_tick;
    Fragment frag;
    CardView filter_layout;
    /**
     * Tick icons beside the quick filters; activateTickBtn and hideAllTicks walk this list, so a
     * tick takes part only once onViewCreated has added it.
     */
    List < ImageView> ticksList = new ArrayList<>();
    FloatingActionButton fab;
    Button loadMore, add_used;
    RelativeLayout add_car_wrapper,show_active_cars,show_inactive_cars,show_views,show_clicks;
    /**
     * True while the current request is a load-more page; getAds then appends to carListAll and
     * the existing adapter instead of replacing them, and an empty result keeps the rows already
     * on screen.
     */
    boolean loadMoreClicked = false;
    /**
     * Values sent to getMyAds after the user id and language; a fresh load sends 0 and 8, and each
     * load-more click sends tempV and 5.
     */
    int start_limit = 0, end_limit = 8;
    /**
     * tempV is the offset of the next page: 8 after the first page, 13 after one load-more click,
     * 18 after two, and one less for each ad removed. LIMIT_INC is the number sent as end_limit
     * for every page after the first.
     */
    int tempV = 8, tempF= 8; final int LIMIT_INC = 5;
    AdsAdapter adp ;
    ProgressDialog mProgressDialog;
    View mView;
    AVLoadingIndicatorView avi;
    LinearLayout alphaWrapper;
    Spinner make_spinner,model_spinner,year_spinner,type_spinner,status_spinner;
    ArrayAdapter <SpinnerModel> modelAdp;
    ArrayAdapter <SpinnerModel> yearAdp;
    ArrayAdapter <SpinnerModel> makeAdp;
    ArrayAdapter <SpinnerModel> statusAdp;
    Button submitBtn;
    /**
     * Index of the ad waiting for removal, stored by removeAd because removeMyAdNow only runs
     * later from the dialog's OK button and reads it from here.
     */
    int pos = 0;
    /**
     * Id of the ad waiting for removal, sent by removeMyAdNow; a second removeAd before OK
     * overwrites it.
     */
    String AdID = "0";
    String lang = "en";
    String uid = "0";
    Call <GeneralResponse> markSold;
    Call <SingleNewCarResponse> getMyAds;
    Call <GeneralResponse> removeMyAd;
    Call <SpinnerResponseModel> getBrands;
    Call <SpinnerResponseModel> getModels;
    Call <SpinnerResponseModel>  getYearsNew;
    Call <MyAdsStats> getMyAdsStats;
    /**
     * Only the latest page returned by getMyAds; it starts as an immutable empty list and is
     * reassigned on each successful response.
     */
    List<SingleNewCarModel> carList = Collections.emptyList();
    /**
     * All rows shown so far across the fresh page and any load-more pages; removeMyAdNow removes
     * from it by the stored pos and passes it back to the adapter.
     */
    List<SingleNewCarModel> carListAll = new ArrayList<>();
    /**
     * Status code sent as the last getMyAds argument: -1 until onCreate reads it, 0 after
     * resetService or resetFilters, 5 or 6 from the quick filters, or the id of the chosen status
     * spinner entry.
     */
    int filter = -1; List<SpinnerModel> makeList = new ArrayList<>();
    List<SpinnerModel> modelList = new ArrayList<>();
    List<SpinnerModel> yearList = new ArrayList<>();
    /**
     * Keeps populateSpinners to a single run, on the first non-empty fresh page.
     */
    List<SpinnerModel> statusList = new ArrayList<>(); boolean isSpinnerPopulated = false;
    /**
     * Make, model and year ids picked in the cascading spinners, with "0" meaning the all entry;
     * status is cleared together with them.
     */
    String bid = "0", mid = "0", year = "0"; int status = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frag_my_ads_layout, container, false);
        return mView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the view exists, so the first getAds from onResume already uses the
        // dashboard's filter; the cast needs the host activity to be a DashboardActivity.
        filter = ((DashboardActivity)getActivity()).getFilter();
    }
    /**
     * Sets the four counters to a loading text, then fills them from the stats response; on a
     * non-200 code, a null body or a failure the loading text stays. It runs from onResume and
     * again after each successful removal.
     */
    private void myAdsStats() {
        active_count.setText(getString(R.string.loading_only));
        in_active_count.setText(getString(R.string.loading_only));
        click_count.setText(getString(R.string.loading_only));
        views_count.setText(getString(R.string.loading_only));
        getMyAdsStats = ApiClient.getClient().create(ApiInterface.class).getMyAdsStats(uid);
        getMyAdsStats.enqueue(new Callback <MyAdsStats>() {
            @Override
            public void onResponse(Call <MyAdsStats> call, Response <MyAdsStats> response) {
                if (response.code() == 200 && response.body() != null) {
                    MyAdsStats resp = response.body();
                    active_count.setText(resp.getActive_cars());
                    in_active_count.setText(resp.getInactive_cars());
                    click_count.setText(resp.getClick_count());
                    views_count.setText(resp.getViews_count());
                }
            }

            @Override
            public void onFailure(Call <MyAdsStats> call, Throwable t) {

            }
        });
    }
    /**
     * Fills the status list with fixed labels and codes, and the make, model and year lists with
     * an "0" all entry, then attaches the adapters. Both the select entry and the all ads entry
     * carry id 0, so either one sets filter to 0.
     */
    private void populateSpinners() {
        statusList.add(new SpinnerModel("0", getString(R.string.select)));
        statusList.add(new SpinnerModel(String.valueOf(0), getString(R.string.all_ads)));
        statusList.add(new SpinnerModel(String.valueOf(5), getString(R.string.active)));
        statusList.add(new SpinnerModel(String.valueOf(6), getString(R.string.inactive_stats)));
        statusList.add(new SpinnerModel(String.valueOf(4), getString(R.string.deleted_status)));
        statusList.add(new SpinnerModel(String.valueOf(3), getString(R.string.sold_status)));
        statusList.add(new SpinnerModel(String.valueOf(2), getString(R.string.pending_status)));
        statusList.add(new SpinnerModel(String.valueOf(1), getString(R.string.rejected_stats)));
        statusList.add(new SpinnerModel(String.valueOf(7), getString(R.string.unfinished_status)));
        modelList.add(new SpinnerModel("0", getString(R.string.select_all)));
        makeList.add(new SpinnerModel("0", getString(R.string.select_all)));
        yearList.add(new SpinnerModel("0", getString(R.string.select_all)));
        statusAdp = new ArrayAdapter <SpinnerModel>(getActivity(),
                R.layout.spinner_item_13_layout, statusList);
        // Apply the adapter to the spinner
        status_spinner.setAdapter(statusAdp);
        status_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The spinner reports its initial selection once after the adapter is set. That call
            // is skipped so the current filter is kept.
            boolean initialSelection = true;

            @Override
            public void onItemSelected(AdapterView <?> parent, View view, int position, long id) {
                if (initialSelection) {
                    initialSelection = false;
                    return;
                }
                // Picking a status only changes filter and clears the ticks; nothing is requested
                // until the submit button runs getAds.
                SpinnerModel model = (SpinnerModel) parent.getSelectedItem();
                filter = Integer.parseInt(model.getId());
                hideAllTicks();
            }

            @Override
            public void onNothingSelected(AdapterView <?> parent) {
            }
        });
        yearAdp = new ArrayAdapter <SpinnerModel>(getActivity(),
                R.layout.spinner_item_13_layout, yearList);
        year_spinner.setAdapter(yearAdp);
        modelAdp = new ArrayAdapter <SpinnerModel>(getActivity(),
                R.layout.spinner_item_13_layout, modelList);
        model_spinner.setAdapter(modelAdp);
        makeAdp = new ArrayAdapter <SpinnerModel>(getActivity(),
                R.layout.spinner_item_13_layout, makeList);
        make_spinner.setAdapter(makeAdp);
        // Makes are requested only after every spinner has an adapter, because the make listener
        // replaces the model and year adapters.
        populateMakeSpinner();
    }
    private void populateMakeSpinner() {
        getBrands = ApiClient.getClient().create(ApiInterface.class).getUserBrandsSell(uid, lang, "", "filter");
        // Status 0 makes the dialog cancelable; if a dialog is already open no second one is made,
        // and the first response to arrive closes it.
        showProgressDialog(0); //brand loading
        getBrands.enqueue(new Callback <SpinnerResponseModel>() {
            @Override
            public void onResponse(Call <SpinnerResponseModel> call, final Response <SpinnerResponseModel> response) {
                cancelProgressDialog();
                Log.d("URL_BRAND",response.raw().request().url().toString());
                // The isAdded check comes before getString and getActivity, which need the
                // fragment attached; the response can arrive after the user has left.
                if(response.code() == 200 && getActivity() != null && isAdded()) {
                    // Clearing and re-adding the all entry keeps the list from growing when makes
                    // are fetched again.
                    makeList.clear();
                    makeList.add(new SpinnerModel("0", getString(R.string.select_all)));
                    makeList.addAll(response.body().getResult());
                    makeAdp = new ArrayAdapter <SpinnerModel>(getActivity(), R.layout.spinner_item_13_layout, makeList);
                    // The listener is set before setAdapter so that the spinner's first selection
                    // report, for the all entry at position 0, already reaches it and resets the
                    // model and year spinners.
                    make_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView <?> parent, View view, int position, long id) {
                            SpinnerModel model = (SpinnerModel) parent.getSelectedItem();
                            // Ids must be numeric strings or parseInt throws. Example: a make with
                            // id 12 sets bid to "12" and calls populateModelSpinner; the all entry
                            // sets bid to "0" and gives both lower spinners a single all entry.
                            if (Integer.parseInt(model.getId()) > 0) {
                                bid = model.getId();
                                populateModelSpinner();
                            } else {
                                bid = "0";
                                List<SpinnerModel> list = new ArrayList <>();
                                list.add(new SpinnerModel("0",getString(R.string.select_all)));
                                modelAdp = new ArrayAdapter <SpinnerModel>(getActivity(),
                                        R.layout.spinner_item_13_layout, list);
                                model_spinner.setAdapter(modelAdp);
                                yearAdp = new ArrayAdapter <SpinnerModel>(getActivity(),
                                        R.layout.spinner_item_13_layout, list);
                                year_spinner.setAdapter(yearAdp);
                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView <?> parent) {

                        }
                    });
                    make_spinner.setAdapter(makeAdp);
                }
            }
            @Override
            public void onFailure(Call <SpinnerResponseModel> call, Throwable t) {
                cancelProgressDialog(); //brand loaded
            }
        });
    }
    private void populateModelSpinner() {
        // Sends the bid set by the make listener, which only calls this for a positive id.
        getModels = ApiClient.getClient().create(ApiInterface.class).getUserModelsSell(uid, lang, "", bid, "filter");
        showProgressDialog(0); //model loading
        getModels.enqueue(new Callback <SpinnerResponseModel>() {
            @Override
            public void onResponse(Call <SpinnerResponseModel> call, Response <SpinnerResponseModel> response) {
                cancelProgressDialog(); //model loaded
                Log.d("URL_MODEL",response.raw().request().url().toString());
                if(response.code() == 200 && getActivity() != null && isAdded()) {
                    modelList.clear();
                    modelList.add(new SpinnerModel("0", getString(R.string.select_all)));
                    modelList.addAll(response.body().getResult());
                    modelAdp = new ArrayAdapter <SpinnerModel>(getActivity(),
                            R.layout.spinner_item_13_layout, modelList);
                    // Same pattern one level down: a positive model id stores mid and loads years,
                    // while the all entry sets mid to "0" and leaves the year spinner with a
                    // single all entry.
                    model_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView <?> parent, View view, int position, long id) {
                            SpinnerModel model = (SpinnerModel) parent.getSelectedItem();
                            if (Integer.parseInt(model.getId()) > 0) {
                                mid = model.getId();
                                populateYearSpinner();
                            } else {
                                mid = "0";
                                List<SpinnerModel> list = new ArrayList <>();
                                list.add(new SpinnerModel("0", getString(R.string.select_all)));
                                yearAdp = new ArrayAdapter <SpinnerModel>(getActivity(),
                                        R.layout.spinner_item_13_layout, list);
                                year_spinner.setAdapter(yearAdp);
                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView <?> parent) {

                        }
                    });
                    model_spinner.setAdapter(modelAdp);
                }
            }
            @Override
            public void onFailure(Call <SpinnerResponseModel> call, Throwable t) {
                cancelProgressDialog(); //model loaded
            }
        });
    }
    private void populateYearSpinner() {
        // Sends both bid and mid, so the year list belongs to the current make and model pair.
        getYearsNew = ApiClient.getClient().create(ApiInterface.class).getUserYearsSell(uid, lang, "", bid, mid, "filter");
        showProgressDialog(0); //year loading
        getYearsNew.enqueue(new Callback <SpinnerResponseModel>() {
            @Override
            public void onResponse(Call <SpinnerResponseModel> call, Response <SpinnerResponseModel> response) {
                cancelProgressDialog(); //year loaded
                Log.d("URL_YEAR",response.raw().request().url().toString());
                if(response.code() == 200 && getActivity() != null && isAdded()) {
                    yearList.clear();
                    yearList.add(new SpinnerModel("0", getString(R.string.select_all)));
                    yearList.addAll(response.body().getResult());
                    Log.d("YEAR_LIST", yearList.toString());
                    yearAdp = new ArrayAdapter <SpinnerModel>(getActivity(), R.layout.spinner_item_13_layout, yearList);
                    year_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView <?> parent, View view, int position, long id) {
                            SpinnerModel model = (SpinnerModel) parent.getSelectedItem();
                            // The year choice is only recorded in year, with "0" for all; it
                            // starts no request.
                            if (Integer.parseInt(model.getId()) > 0) {
                                year = model.getId();
                            } else {
                                year = "0";
                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView <?> parent) {

                        }
                    });
                    year_spinner.setAdapter(yearAdp);
                }
            }
            @Override
            public void onFailure(Call <SpinnerResponseModel> call, Throwable t) {
                cancelProgressDialog(); //year loaded
            }
        });
    }
    /**
     * Shows the tick whose view tag, as a string, equals tickBtn and hides every other one; the
     * click handlers pass "1" for active and "2" for inactive. Each tick needs a tag, since
     * toString on a null tag throws.
     */
    private void activateTickBtn(String tickBtn) {
        for(int i=0; i<ticksList.size(); i++) {
            if(ticksList.get(i).getTag().toString().equals(tickBtn)) {
                ticksList.get(i).setVisibility(View.VISIBLE);
            }
            else {
                ticksList.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }
    private void hideAllTicks() {
        for(int i=0; i<ticksList.size(); i++) {
            ticksList.get(i).setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Clears the stored make, model, year, filter and status and hides the ticks; the spinners
     * keep showing their last choice.
     */
    private void resetFilters() {
        bid = "0"; mid = "0";
        year = "0"; filter = 0;
        status = 0;
        hideAllTicks();
    }
    /**
     * Restarts paging at the first page of 8 and closes the add-car prompt and the filter panel,
     * but keeps filter, so submit sends the status chosen in the spinner.
     */
    private void resetServiceFilter() {
        add_car_wrapper.setVisibility(View.GONE);
        loadMoreClicked = false;
        start_limit = 0;
        end_limit = 8;
        tempV = 8;
        tempF = 8;
        status = 0;
        filter_layout.setVisibility(View.GONE);
        hideAllTicks();
    }
    /**
     * Same restart as resetServiceFilter but also sets filter to 0; callers that want a status
     * assign it afterwards.
     */
    private void resetService() {
        add_car_wrapper.setVisibility(View.GONE);
        loadMoreClicked = false;
        start_limit = 0;
        end_limit = 8;
        tempV = 8;
        tempF = 8;
        filter = 0;
        filter_layout.setVisibility(View.GONE);
        status = 0;
        hideAllTicks();
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        frag = this;
        show_active_cars_tick = (ImageView) view.findViewById(R.id.show_active_cars_tick);
        show_inactive_cars_tick = (ImageView) view.findViewById(R.id.show_inactive_cars_tick);
        show_special_cars_tick = (ImageView) view.findViewById(R.id.show_special_cars_tick);
        show_featured_cars_tick = (ImageView) view.findViewById(R.id.show_featured_cars_tick);
        ticksList.add(show_active_cars_tick);
        ticksList.add(show_inactive_cars_tick);
        ticksList.add(show_special_cars_tick);
        ticksList.add(show_featured_cars_tick);
        hideAllTicks();
        alphaWrapper = (LinearLayout) view.findViewById(R.id.wrapper_touch);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        // Language and user id are read here, before onResume sends the first request that needs
        // them.
        lang = ((DashboardActivity)getActivity()).getLang();
        uid = ((DashboardActivity)getActivity()).getUid();
        loadMore = (Button) view.findViewById(R.id.loadMore);
        add_car_wrapper = (RelativeLayout) view.findViewById(R.id.add_car_wrapper);
        add_used = (Button) view.findViewById(R.id.add_used);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        show_active_cars = (RelativeLayout) view.findViewById(R.id.show_active_cars);
        show_inactive_cars = (RelativeLayout) view.findViewById(R.id.show_inactive_cars);
        show_views = (RelativeLayout) view.findViewById(R.id.show_views);
        show_clicks = (RelativeLayout) view.findViewById(R.id.show_clicks);
        active_count = (TextView) view.findViewById(R.id.active_count);
        in_active_count = (TextView) view.findViewById(R.id.in_active_count);
        click_count = (TextView) view.findViewById(R.id.clicks_count);
        views_count = (TextView) view.findViewById(R.id.views_count);
        show_active_cars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetFilters();
                resetService();
                activateTickBtn("1");
                // Set after both resets because each of them sets filter back to 0; getAds then
                // loads the first page of status 5.
                filter = 5;
                getAds();
            }
        });
        show_inactive_cars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetFilters();
                resetService();
                activateTickBtn("2");
                // Same order as the active button, with status 6.
                filter = 6;
                getAds();
            }
        });
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: after the first page tempV is 8, so this click sends offset 8 with 5
                // and moves tempV to 13.
                loadMoreClicked = true;
                start_limit = tempV;
                end_limit = LIMIT_INC;
                tempV += LIMIT_INC;
                getAds();
            }
        });
        add_used.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user comes back from SellYourCarActivity, onResume reloads the stats
                // and the first page.
                Intent i = new Intent(getActivity(), SellYourCarActivity.class);
                getActivity().startActivity(i);
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // filter_layout is looked up further down in this method, before any click can
                // reach this handler.
                if(filter_layout.getVisibility() == View.GONE) {
                    filter_layout.setVisibility(View.VISIBLE);
                } else {
                    filter_layout.setVisibility(View.GONE);
                }
            }
        });
        filter_layout = (CardView) view.findViewById(R.id.filter_layout);
        close_btn = (ImageView) view.findViewById(R.id.close_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_layout.setVisibility(View.GONE);
            }
        });
        make_spinner = (Spinner) view.findViewById(R.id.make_spinner);
        model_spinner = (Spinner) view.findViewById(R.id.model_spinner);
        year_spinner = (Spinner) view.findViewById(R.id.year_spinner);
        type_spinner = (Spinner) view.findViewById(R.id.type_spinner);
        status_spinner = (Spinner) view.findViewById(R.id.status_spinner);
        submitBtn = (Button) view.findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the status from the spinner but restarts from the first page.
                resetServiceFilter();
                getAds();
            }
        });

    }
    /**
     * Shows the loading overlay and requests the ads for uid, lang, start_limit, end_limit and
     * filter; loadMoreClicked decides whether the reply replaces the list or extends it.
     */
    private void getAds() {
        startAnim();
        getMyAds = ApiClient.getClientNonCached().create(ApiInterface.class).getMyAds(uid,lang,start_limit,end_limit, filter);
        getMyAds.enqueue(new Callback <SingleNewCarResponse>() {
            @Override
            public void onResponse(Call<SingleNewCarResponse> call, Response<SingleNewCarResponse> response) {
                stopAnim();
                Log.d("MY_ADS", response.raw().request().url().toString());
                if (response.code() == 200) {
                    SingleNewCarResponse resp = response.body();
                    carList = resp.getResult();
                    // a fresh load replaces the list instead of appending to the previous one
                    if(!loadMoreClicked) carListAll.clear();
                    carListAll.addAll(carList);
                    // A load-more page goes through adp.loadMore; otherwise a new adapter is built
                    // around this page with the current filter, and a load-more that arrives with
                    // no adapter also takes this branch.
                    if(carList.size()>0) {
                        if(loadMoreClicked && adp != null) {
                            adp.loadMore(carList);
                        }
                        else {
                            rv.setVisibility(View.VISIBLE);
                            rv.setNestedScrollingEnabled(false);
                            adp = new AdsAdapter(carList, getActivity(), frag, lang, filter);
                            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
                            rv.setAdapter(adp);
                            loadMore.setVisibility(View.VISIBLE);
                            if(!isSpinnerPopulated) {
                                isSpinnerPopulated = !isSpinnerPopulated;
                                populateSpinners();
                            }
                            rv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty fresh page hides the list and shows the add-car prompt, while
                        // an empty load-more page keeps the rows already shown; the load-more
                        // button is hidden either way.
                        if(!loadMoreClicked) {
                            rv.setVisibility(View.GONE);
                            add_car_wrapper.setVisibility(View.VISIBLE);
                        }
                        loadMore.setVisibility(View.GONE);
                    }
                } else {
                    ToastClass.getInstance().showGeneralError(getActivity());
                    loadMore.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(Call<SingleNewCarResponse> call, Throwable t) {
                stopAnim();
                // onStop cancels this call, which then arrives here; the overlay is still hidden
                // but no toast is shown.
                if (call.isCanceled()) return;
                ToastClass.getInstance().showInternetError(getActivity());
                loadMore.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Stores the ad id and its index for removeMyAdNow and asks for confirmation with the ad title
     * in front of the message.
     */
    public void removeAd(String title, String adId, final int pos) {
        AdID = adId;
        this.pos = pos;
        String confirmation = title + " " + getString(R.string.ad_remove_confirm);
        showRemoveConfirmDialog(confirmation);
    }
    @Override
    public void onResume() {
        // Each return to the fragment restarts paging at the first 8 rows and reloads stats and
        // ads; filter is kept, so the last status stays applied.
        add_car_wrapper.setVisibility(View.GONE);
        loadMoreClicked = false;
        start_limit = 0;
        end_limit = 8;
        tempV = 8;
        tempF = 8;
        myAdsStats();
        getAds();
        super.onResume();
    }
    /**
     * Asks the server to delete AdID, then on success updates the stats, the local rows and the
     * adapter without reloading the page.
     */
    private void removeMyAdNow() {
        Log.d("CARLIST_BEFORE", carList + "");
        startAnim();
        removeMyAd = ApiClient.getClientNonCached().create(ApiInterface.class).removeMyAd(uid, AdID);
        removeMyAd.enqueue(new Callback <GeneralResponse>() {
            @Override
            public void onResponse(Call <GeneralResponse> call, Response <GeneralResponse> response) {
                stopAnim();
                if(response.code() == 200) {
                    // A status_code of 1 means the removal succeeded; any other code shows the
                    // internet error toast.
                    if(response.body().getStatus_code() == 1) {
                        myAdsStats();
                        Log.d("CAR_REMOVE", "pos : "+pos+ " List : " + carListAll.toString() + " Size : " + carList.size());
                        carListAll.remove(pos);
                        // The next load-more offset moves back by one, so with tempV at 13 the
                        // next page starts at 12.
                        tempV--;
                        if(carListAll.size()<=0){
                            loadMore.setVisibility(View.GONE);
                            add_car_wrapper.setVisibility(View.VISIBLE);
                        }
                        if(adp != null) adp.updateAdsList(carListAll);
                    }
                    else ToastClass.getInstance().showInternetError(getContext());
                } else ToastClass.getInstance().showGeneralError(getContext());
            }
            @Override
            public void onFailure(Call <GeneralResponse> call, Throwable t) {
                stopAnim();
                if (call.isCanceled()) return;
                ToastClass.getInstance().showInternetError(getContext());
            }
        });
    }
    public void reviewCar(String ad_id, int pos) {

    }
    @Override
    public void onStop() {
        // Only the ads and removal calls are cancelled here; the spinner and sold-mark callbacks
        // check isAdded instead.
        if(getMyAds != null && getMyAds.isExecuted() && !getMyAds.isCanceled()) getMyAds.cancel();
        if(removeMyAd != null && removeMyAd.isExecuted() && !removeMyAd.isCanceled()) removeMyAd.cancel();

        super.onStop();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Every request path that calls this calls stopAnim first in both its response and its failure
     * callback.
     */
    void startAnim(){
        alphaWrapper.setVisibility(View.VISIBLE);
        avi.setVisibility(View.VISIBLE);
        avi.show();
    }
    void stopAnim(){
        alphaWrapper.setVisibility(View.GONE);
        avi.setVisibility(View.GONE);
        avi.hide();
    }
    private void showRemoveConfirmDialog (String msg) {
        // Not cancelable by back or an outside touch, so the dialog closes only through one of its
        // two buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(false);
        builder.setMessage(msg);
        String option_one = getString(R.string.ok);
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(option_one, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeMyAdNow();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                // Button colors are set in onShow because an AlertDialog's buttons exist only once
                // the dialog is shown.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.PrimaryBlue));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            }
        });
        dialog.show();
    }
    /**
     * Builds and shows a dialog only when none is held, so overlapping brand, model and year loads
     * share one; status 0 lets back dismiss it and any other value does not.
     */
    public void showProgressDialog(int status) {

        if (mProgressDialog == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mProgressDialog = new ProgressDialog(getActivity(), R.style.CustomAppCompatAlertDialogStyle);
            } else {
                mProgressDialog = new ProgressDialog(getActivity());
            }
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(true);
            if(status == 0) mProgressDialog.setCancelable(true);
            else mProgressDialog.setCancelable(false);

            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }
    }
    /**
     * Dropping the reference lets the next showProgressDialog build a new dialog; with none held
     * this does nothing.
     */
    public void cancelProgressDialog() {

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
    /**
     * Asks before flipping the sold mark. Example: status "0" shows the sold confirmation and
     * sends "1"; any other status shows the unsold confirmation and sends "0".
     */
    public void confirmSoldMark(final int position, String status, final String product_id) {
        String msg = ""; String updatedStatus = "0";
        if(status.equals("0")) {
            msg = getString(R.string.sold_confirm);
            updatedStatus = "1";
        }
        else {
            msg = getString(R.string.un_sold_confirm);
            updatedStatus = "0";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(false);
        builder.setMessage(msg);
        String option_one = getString(R.string.ok);
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The anonymous listener can capture only a final local, so the computed status is copied
        // here.
        final String finalUpdatedStatus = updatedStatus;
        builder.setPositiveButton(option_one, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                setSoldMark(position, finalUpdatedStatus, product_id);
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.PrimaryBlue));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            }
        });
        dialog.show();



    }
    /**
     * Sends the product id and target status, and on status_code 1 lets the adapter update the row
     * at position with the server's message; any other code shows that message in a toast, and a
     * non-200 code or a detached fragment shows the general error.
     */
    public void setSoldMark (final int position, String status, String product_id) {

        startAnim(); //Set sold mark
        markSold =  ApiClient.getClient().create(ApiInterface.class).markSold(product_id, status);
        markSold.enqueue(new Callback <GeneralResponse>() {
            @Override
            public void onResponse(Call <GeneralResponse> call, Response <GeneralResponse> response) {
                stopAnim(); //Set sold mark
                if(response.code() == 200 && getActivity() != null && isAdded()) {
                    GeneralResponse res = response.body();
                    if(res.getStatus_code() == 1) {
                        if(adp != null) adp.markSold(position, res.getStatus_message());
                    }
                    else {
                        Toast.makeText(getActivity(), res.getStatus_message(), Toast.LENGTH_LONG).show();
                    }
                } else ToastClass.getInstance().showGeneralError(getContext());
            }

            @Override
            public void onFailure(Call <GeneralResponse> call, Throwable t) {
                stopAnim(); //Set sold mark
                // A timeout shows the internet error. Any other failure shows a general error.
                if(t instanceof SocketTimeoutException) {
                    ToastClass.getInstance().showInternetError(getContext());
                } else {
                    ToastClass.getInstance().showGeneralError(getContext());
                }
            }
        });
    }
}
