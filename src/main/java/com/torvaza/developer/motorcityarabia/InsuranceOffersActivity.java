/*
 * Builds an insurance-offers screen that loads three content lists from the API: offers, a feature
 * slider and a partner carousel. It also has four filter spinners (make, model, country, city),
 * and their selected ids go to the listing screen on submit. onCreate binds the views, seeds every
 * spinner with a placeholder whose id is "0", then starts the make request and the three content
 * requests in parallel. The content callbacks share calCount and the loading overlay. onStop
 * cancels in-flight calls, and onRestart starts again any load that was cancelled before its data
 * arrived. A locale-change receiver registered in onResume finishes the activity.
 */
package com.torvaza.developer.motorcityarabia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.torvaza.developer.motorcityarabia.Adapters.InsuranceOfferAdapters.InsuranceOffersAdapter;
import com.torvaza.developer.motorcityarabia.Adapters.InsuranceOfferAdapters.InsurancePartners;
import com.torvaza.developer.motorcityarabia.Adapters.InsuranceOfferAdapters.MotorCityFeatures;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.InsuranceModel;
import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.InsuranceResponseModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.SpinnerResponseModel;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InsuranceOffersActivity extends LocalizationActivity {

    @BindView(R.id.avi)
    AVLoadingIndicatorView avi;
    @BindView(R.id.alphaWrapper)
    LinearLayout alphaWrapper;
    @BindView(R.id.nsv)
    NestedScrollView nsv;
    @BindView(R.id.offersRv)
    RecyclerView offersRv;
    @BindView(R.id.sliderRv)
    RecyclerView sliderRv;
    @BindView(R.id.partnersRv)
    RecyclerView partnersRv;
    @BindView(R.id.offersWrap)
    LinearLayout offersWrap;
    @BindView(R.id.sliderWrap)
    LinearLayout sliderWrap;
    @BindView(R.id.partnersWrap)
    LinearLayout partnersWrap;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.makeSpinner)
    Spinner makeSpinner;
    @BindView(R.id.modelSpinner)
    Spinner modelSpinner;
    @BindView(R.id.countrySpinner)
    Spinner countrySpinner;
    @BindView(R.id.citySpinner)
    Spinner citySpinner;
    @BindView(R.id.submitBtn)
    Button submitBtn;
    @BindView(R.id.mainWrap)
    LinearLayout mainWrap;

    private long backPressedTime = 0;
    InsuranceOffersAdapter adpOffer;
    MotorCityFeatures adpFeat;
    InsurancePartners adpPartner;
    /**
     * Requests are kept as fields so that onStop can cancel them and onRestart can check
     * isCanceled() to decide which loads to repeat.
     */
    Call<InsuranceResponseModel> getInsuranceOffers, getInsuranceSlider, getInsurancePartners;
    Call<SpinnerResponseModel> getModels, getMake, getFinanceCities;
    /**
     * Each list stays null until its request returns 200, and onRestart reads null as a load that
     * never finished.
     */
    List<InsuranceModel> offerList, sliderList, partnerList;
    /**
     * Counts 200 responses from the offer, slider and partner loads; mainWrap is revealed once the
     * count reaches 3, whatever order the replies come in.
     */
    int calCount = 0;

    /**
     * Each list starts with a placeholder entry of id "0". The adapters display these same list
     * instances, so clearing and refilling them changes what the spinners show.
     */
    List<SpinnerModel> cityList = new ArrayList<>(), countryList = new ArrayList<>(),
            makeList = new ArrayList<>(), modelList = new ArrayList<>();
    ArrayAdapter<SpinnerModel> countryAdapter, makeAdapter, modelAdapter, cityAdapter;

    /**
     * Ids selected in the spinners, where "0" means nothing chosen; lang is passed to every API
     * request.
     */
    String lang = "en", bid = "0", mid = "0", country = "0", city = "0";
    SharedPreferences pref;
    /**
     * pHandler drives the partner carousel; onStop removes any pending callbacks from both
     * handlers.
     */
    Handler sHandler, pHandler;
    Runnable sRunnable, pRunnable;
    /**
     * Tracks whether myReceiver is registered, so onResume registers it once and onDestroy
     * unregisters it only when needed.
     */
    private boolean receiverRegistered = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_offers);
        ButterKnife.bind(this);
        // Read in onResume for the "LangSet" flag.
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        lang = ((MotorCityArabiaGlobal) getApplicationContext()).getLang();
        // Arabic gets a right-to-left layout and every other language left-to-right;
        // setLayoutDirection exists only from API 17.
        if (lang.equals("ar")) {
            if (Build.VERSION.SDK_INT >= 17)
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            if (Build.VERSION.SDK_INT >= 17)
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        toolbar.setTitle(getString(R.string.insurance_offers));
        // setSupportActionBar must run before getSupportActionBar(), which would otherwise return
        // null here.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Spinner lists and adapters must exist before getBrands, whose callback clears and
        // refills makeList.
        initSpinners();
        // These four requests run in parallel and may finish in any order.
        getBrands();
        getOffers();
        getSlider();
        getPartners();
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ids are read at click time, so any filter left unset is sent as "0".
                Intent submit = new Intent(InsuranceOffersActivity.this, InsuranceOffersListingActivity.class);
                submit.putExtra("COUNTRY_EXTRA", country);
                submit.putExtra("CITY_EXTRA", city);
                submit.putExtra("MAKE_EXTRA", bid);
                submit.putExtra("MODEL_EXTRA", mid);
                startActivityForResult(submit, 1);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initSpinners() {
        // The country list is fixed: the placeholder plus a single entry with id "1". Cities are
        // then fetched for the chosen country id.
        countryList.add(new SpinnerModel("0", getString(R.string.select_country)));
        countryList.add(new SpinnerModel("1", getString(R.string.saudi_arabia)));

        makeList.add(new SpinnerModel("0", getString(R.string.select_make)));
        modelList.add(new SpinnerModel("0", getString(R.string.model)));
        cityList.add(new SpinnerModel("0", getString(R.string.select_city)));

        makeAdapter = new ArrayAdapter<>(InsuranceOffersActivity.this,
                R.layout.spinner_item_13_layout, makeList);
        makeSpinner.setAdapter(makeAdapter);
        // A Spinner reports its initial selection as well, so this runs for the placeholder once
        // the layout is done. Example: picking a make with id "12" sets bid to "12" and mid to
        // "0", resets the model list, then calls getModels("12").
        makeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A previous make's pending model reply must not refill the list.
                if (getModels != null) getModels.cancel();
                SpinnerModel sm = (SpinnerModel) adapterView.getSelectedItem();
                bid = sm.getId();
                // Any make change puts the model list back to its placeholder alone.
                mid = "0";
                modelList.clear();
                modelList.add(new SpinnerModel("0", getString(R.string.model)));
                // The list is changed in place, so the adapter must be told before the spinner is
                // reset to index 0.
                modelAdapter.notifyDataSetChanged();
                modelSpinner.setSelection(0);
                // "0" is the id of the placeholder entry. Selecting it clears bid and fetches no
                // models.
                if (!sm.getId().equals("0")) {
                    getModels(sm.getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // modelAdapter is assigned only here, after the make listener that uses it is attached.
        // This works because that listener fires only after initSpinners returns.
        modelAdapter = new ArrayAdapter<>(InsuranceOffersActivity.this,
                R.layout.spinner_item_13_layout, modelList);
        modelSpinner.setAdapter(modelAdapter);
        modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SpinnerModel sm = (SpinnerModel) adapterView.getSelectedItem();
                // mid follows the model spinner until a make change resets it to "0".
                mid = sm.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        countryAdapter = new ArrayAdapter<>(InsuranceOffersActivity.this,
                R.layout.spinner_item_13_layout, countryList);
        countrySpinner.setAdapter(countryAdapter);
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SpinnerModel sm = (SpinnerModel) adapterView.getSelectedItem();
                country = sm.getId();
                // Only a real country triggers a city request; picking the placeholder just sets
                // country to "0".
                if (!sm.getId().equals("0")) {
                    getCities(sm.getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        cityAdapter = new ArrayAdapter<>(InsuranceOffersActivity.this,
                R.layout.spinner_item_13_layout, cityList);
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SpinnerModel sm = (SpinnerModel) adapterView.getSelectedItem();
                // city is sent as CITY_EXTRA on submit.
                city = sm.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    private void getOffers() {
        // All three content loads share this overlay, so a stopAnim call from any one callback
        // hides it.
        startAnim();
        ApiInterface apiService = ApiClient.getClientNonCached().create(ApiInterface.class);
        getInsuranceOffers = apiService.getInsuranceOffers(lang);
        getInsuranceOffers.enqueue(new Callback<InsuranceResponseModel>() {
            @Override
            public void onResponse(Call<InsuranceResponseModel> call, Response<InsuranceResponseModel> response) {
                // Only 200 counts toward calCount and fills the list; any other code shows a
                // load-error toast instead.
                if (response.code() == 200) {
                    calCount++;
                    // Example: offers reply 200 (count 1), slider 200 (count 2), partners 200
                    // (count 3), and mainWrap becomes visible on that third reply.
                    if (calCount >= 3) {
                        mainWrap.setVisibility(View.VISIBLE);
                    }
                    InsuranceResponseModel rm = response.body();
                    offerList = rm.getResult();
                    // An empty result leaves offersRv without an adapter; offersWrap is not
                    // touched here.
                    if (offerList.size() > 0) {
                        adpOffer = new InsuranceOffersAdapter(offerList, InsuranceOffersActivity.this, lang);
                        if (adpOffer != null) {
                            offersRv.setLayoutManager(new LinearLayoutManager(InsuranceOffersActivity.this));
                            // Turning off nested scrolling lets the RecyclerView scroll together
                            // with the outer NestedScrollView instead of on its own.
                            offersRv.setNestedScrollingEnabled(false);
                            offersRv.setAdapter(adpOffer);
                        }
                    }
                } else {
                    ToastClass.getInstance().showLoadErrorToast(InsuranceOffersActivity.this);
                }
                stopAnim();
            }

            @Override
            public void onFailure(Call<InsuranceResponseModel> call, Throwable t) {
                // A cancel from onStop arrives here; returning early skips the overlay change and
                // the error toast, and onRestart starts the load again.
                if (call.isCanceled()) return;
                stopAnim();
                ToastClass.getInstance().showInternetError(InsuranceOffersActivity.this);
            }
        });
    }

    private void getSlider() {
        startAnim();
        ApiInterface apiService = ApiClient.getClientNonCached().create(ApiInterface.class);
        getInsuranceSlider = apiService.getInsuranceSlider(lang);
        getInsuranceSlider.enqueue(new Callback<InsuranceResponseModel>() {
            @Override
            public void onResponse(Call<InsuranceResponseModel> call, Response<InsuranceResponseModel> response) {
                if (response.code() == 200) {
                    calCount++;
                    if (calCount >= 3) {
                        mainWrap.setVisibility(View.VISIBLE);
                    }
                    InsuranceResponseModel rm = response.body();
                    sliderList = rm.getResult();
                    if (sliderList.size() > 0) {
                        // sliderWrap is shown only when there is at least one item.
                        sliderWrap.setVisibility(View.VISIBLE);
                        adpFeat = new MotorCityFeatures(sliderList, InsuranceOffersActivity.this, lang);
                        if (adpFeat != null) {
                            sliderRv.setLayoutManager(new LinearLayoutManager(InsuranceOffersActivity.this));
                            sliderRv.setNestedScrollingEnabled(false);
                            sliderRv.setAdapter(adpFeat);
                        }
                    }
                } else {
                    ToastClass.getInstance().showLoadErrorToast(InsuranceOffersActivity.this);
                }
                stopAnim();
            }

            @Override
            public void onFailure(Call<InsuranceResponseModel> call, Throwable t) {
                if (call.isCanceled()) return;
                stopAnim();
                ToastClass.getInstance().showInternetError(InsuranceOffersActivity.this);
            }
        });
    }

    private void getPartners() {
        startAnim();
        ApiInterface apiService = ApiClient.getClientNonCached().create(ApiInterface.class);
        getInsurancePartners = apiService.getInsurancePartners(lang);
        getInsurancePartners.enqueue(new Callback<InsuranceResponseModel>() {
            @Override
            public void onResponse(Call<InsuranceResponseModel> call, Response<InsuranceResponseModel> response) {
                if (response.code() == 200) {
                    calCount++;
                    if (calCount >= 3) {
                        mainWrap.setVisibility(View.VISIBLE);
                    }
                    InsuranceResponseModel rm = response.body();
                    partnerList = rm.getResult();
                    if (partnerList.size() > 0) {
                        partnersWrap.setVisibility(View.VISIBLE);
                        adpPartner = new InsurancePartners(partnerList, InsuranceOffersActivity.this);
                        if (adpPartner != null) {
                            // A horizontal, non-reversed layout makes the partners a sideways
                            // strip.
                            partnersRv.setLayoutManager(new LinearLayoutManager(InsuranceOffersActivity.this,
                                    LinearLayoutManager.HORIZONTAL, false));
                            partnersRv.setAdapter(adpPartner);
                            // Auto-scroll the partner carousel one item every 4 seconds
                            pHandler = new Handler();
                            pRunnable = new Runnable() {
                                // The step counter belongs to this Runnable instance and starts at
                                // 0 each time partners load.
                                int count = 0;

                                public void run() {
                                    // Example with 3 partners: steps scroll to positions 1, 2 and
                                    // 3, four seconds apart. After the last one count equals 3, no
                                    // further step is posted and the carousel stops at the end.
                                    if (count < adpPartner.getItemCount()) {
                                        partnersRv.smoothScrollToPosition(++count);
                                        pHandler.postDelayed(this, 4000);
                                    }
                                }
                            };
                            // The first step comes four seconds after the adapter is set, and
                            // onStop removes whichever step is pending.
                            pHandler.postDelayed(pRunnable, 4000);
                        }
                    }
                } else {
                    ToastClass.getInstance().showLoadErrorToast(InsuranceOffersActivity.this);
                }
                stopAnim();
            }

            @Override
            public void onFailure(Call<InsuranceResponseModel> call, Throwable t) {
                if (call.isCanceled()) return;
                stopAnim();
                ToastClass.getInstance().showInternetError(InsuranceOffersActivity.this);
            }
        });
    }

    /**
     * Storing the call in the field lets the make listener cancel this request if another make is
     * chosen first.
     */
    private void getModels(String id) {
        ApiInterface apiService = ApiClient.getClientNonCached().create(ApiInterface.class);
        getModels = apiService.getModels(lang, id);
        getModels.enqueue(new Callback<SpinnerResponseModel>() {
            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                if (response.code() == 200) {
                    SpinnerResponseModel rm = response.body();
                    List<SpinnerModel> modList = rm.getResult();
                    // An empty result leaves only the placeholder that was put back when the make
                    // was chosen. A non-empty result rebuilds it with the
                    // "0" placeholder at index 0.
                    if (modList.size() > 0) {
                        // The list is rebuilt so the placeholder stays at index 0 ahead of the
                        // fetched models.
                        modelList.clear();
                        modelList.add(new SpinnerModel("0", getString(R.string.model)));
                        modelList.addAll(modList);
                        modelAdapter = new ArrayAdapter<>(InsuranceOffersActivity.this,
                                R.layout.spinner_item_13_layout, modelList);
                        modelSpinner.setAdapter(modelAdapter);
                    }
                }
            }

            // Failures, including cancels, are ignored, so the model spinner keeps only its
            // placeholder.
            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {

            }
        });
    }

    private void getBrands() {
        ApiInterface apiService = ApiClient.getClientNonCached().create(ApiInterface.class);
        getMake = apiService.getMake(lang);
        getMake.enqueue(new Callback<SpinnerResponseModel>() {
            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                if (response.code() == 200) {
                    SpinnerResponseModel rm = response.body();
                    List<SpinnerModel> makList = rm.getResult();
                    // An empty reply keeps just the "0" placeholder in makeList.
                    if (makList.size() > 0) {
                        makeList.clear();
                        makeList.add(new SpinnerModel("0", getString(R.string.select_make)));
                        makeList.addAll(makList);
                        makeAdapter = new ArrayAdapter<>(InsuranceOffersActivity.this,
                                R.layout.spinner_item_13_layout, makeList);
                        makeSpinner.setAdapter(makeAdapter);
                    }
                } else {
                    // Unlike the model and city loads, a failed make load shows a toast.
                    ToastClass.getInstance().showLoadErrorToast(InsuranceOffersActivity.this);
                }
            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
                // A cancel from onStop is silent, and onRestart repeats the request if makeList
                // still holds only its placeholder.
                if (call.isCanceled()) return;
                ToastClass.getInstance().showInternetError(InsuranceOffersActivity.this);
            }
        });
    }

    /**
     * Cities are requested for the chosen country id, and the call is kept in getFinanceCities so
     * onStop can cancel it.
     */
    private void getCities(String id) {
        ApiInterface apiService = ApiClient.getClientNonCached().create(ApiInterface.class);
        getFinanceCities = apiService.getFinanceCities(lang, id);
        getFinanceCities.enqueue(new Callback<SpinnerResponseModel>() {
            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                if (response.code() == 200) {
                    SpinnerResponseModel rm = response.body();
                    List<SpinnerModel> cityList1 = rm.getResult();
                    // A non-empty reply replaces the city list, keeping the "0" placeholder first;
                    // an empty one changes nothing.
                    if (cityList1.size() > 0) {
                        cityList.clear();
                        cityList.add(new SpinnerModel("0", getString(R.string.select_city)));
                        cityList.addAll(cityList1);
                        cityAdapter = new ArrayAdapter<>(InsuranceOffersActivity.this,
                                R.layout.spinner_item_13_layout, cityList);
                        citySpinner.setAdapter(cityAdapter);
                    }
                }
            }

            // Failures leave the city list as it was, with no toast.
            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onStop() {
        // Only calls that have been enqueued and not yet cancelled are cancelled, so their
        // callbacks see isCanceled() and return quietly.
        if (getMake != null && getMake.isExecuted() && !getMake.isCanceled()) {
            getMake.cancel();
        }
        if (getFinanceCities != null && getFinanceCities.isExecuted() && !getFinanceCities.isCanceled()) {
            getFinanceCities.cancel();
        }
        if (getModels != null && getModels.isExecuted() && !getModels.isCanceled()) {
            getModels.cancel();
        }
        if (getInsurancePartners != null && getInsurancePartners.isExecuted()
                && !getInsurancePartners.isCanceled()) {
            getInsurancePartners.cancel();
        }
        if (getInsuranceSlider != null && getInsuranceSlider.isExecuted()
                && !getInsuranceSlider.isCanceled()) {
            getInsuranceSlider.cancel();
        }
        if (getInsuranceOffers != null && getInsuranceOffers.isExecuted()
                && !getInsuranceOffers.isCanceled()) {
            getInsuranceOffers.cancel();
        }
        super.onStop();
        // Removing the pending Runnables stops the carousel from scrolling while the activity is
        // not visible.
        if (sHandler != null) {
            sHandler.removeCallbacks(sRunnable);
        }
        if (pHandler != null) {
            pHandler.removeCallbacks(pRunnable);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Content loads cancelled in onStop before their data arrived are started again.
        if (offerList == null && getInsuranceOffers != null && getInsuranceOffers.isCanceled()) {
            getOffers();
        }
        if (sliderList == null && getInsuranceSlider != null && getInsuranceSlider.isCanceled()) {
            getSlider();
        }
        if (partnerList == null && getInsurancePartners != null && getInsurancePartners.isCanceled()) {
            getPartners();
        }
        // Spinner lists still at their placeholder whose load was cancelled are requested again.
        if (makeList.size() <= 1 && getMake != null && getMake.isCanceled()) {
            getBrands();
        }
        // Models are requested again only when a make is still chosen, so the placeholder make id
        // "0" is never sent.
        if (!bid.equals("0") && modelList.size() <= 1 && getModels != null && getModels.isCanceled()) {
            getModels(bid);
        }
        if (!country.equals("0") && cityList.size() <= 1 && getFinanceCities != null && getFinanceCities.isCanceled()) {
            getCities(country);
        }
    }

    /**
     * The overlay in alphaWrapper is shown together with the spinning indicator while a content
     * load is pending.
     */
    private void startAnim() {
        avi.setVisibility(View.VISIBLE);
        avi.show();
        alphaWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the indicator and the overlay; any content callback may call this.
     */
    private void stopAnim() {
        avi.setVisibility(View.GONE);
        avi.hide();
        alphaWrapper.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when onResume has registered the receiver. An IllegalArgumentException
        // from unregisterReceiver is logged and ignored.
        if (receiverRegistered) {
            // The flag is cleared before unregistering, so this block cannot run twice for one
            // registration.
            receiverRegistered = false;
            try {
                unregisterReceiver(myReceiver);
            } catch (IllegalArgumentException e) {
                Log.d("FinanceCalculator", "RECIEVER UNREGISTER ERROR");
            }
        }
        Log.d("FinanceCalculator", "Stopped");
        super.onDestroy();
        // Runs after super.onDestroy over the content view tree to detach background drawable
        // callbacks and remove child views.
        unbindDrawables(findViewById(android.R.id.content));
        // System.gc() only asks the runtime to collect garbage; it may do nothing.
        System.gc();
    }

    /**
     * Any ACTION_LOCALE_CHANGED broadcast it receives finishes the activity.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String cr = Locale.getDefault().getCountry();
            finish();
        }
    };

    @Override
    public void onResume() {
        // The locale receiver is used only while "LangSet" is false and is registered once.
        // onDestroy unregisters it whenever it was registered.
        if (!pref.getBoolean("LangSet", false)) {
            // If the application reports a language change, this screen finishes instead of
            // continuing in the old language.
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
     * Walks the view tree depth first, clearing each background's callback, then empties every
     * ViewGroup once its children are done.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because it does not support removeAllViews and throws
        // UnsupportedOperationException.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the default back behaviour, which finishes the activity.
        super.onBackPressed();

    }
}
