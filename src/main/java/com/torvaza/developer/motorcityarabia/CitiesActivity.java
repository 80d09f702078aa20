/*
 * Shows the cities for one brand, given by the BRAND_ID extra, fetched from the API in the app's
 * current language. onCreate sets up the toolbar and starts the request. The callback hides the
 * progress bar and either fills the RecyclerView with a SimpleRowRecyclerCity adapter or shows an
 * error toast. While LangSet is false, onResume closes the screen when the app reports a language
 * change and listens for system locale changes. onDestroy unregisters that receiver and detaches
 * view drawables.
 */
package com.torvaza.developer.motorcityarabia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.torvaza.developer.motorcityarabia.Adapters.SimpleRowRecyclerCity;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.BrandCityModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.BrandCitiesResponseModel;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CitiesActivity extends LocalizationActivity {

    @BindView(R.id.app_bar)
    Toolbar toolbar;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.pb)
    ProgressBar pb;

    Call<BrandCitiesResponseModel> getCarsCities;

    SharedPreferences pref;

    /**
     * bid is the brand id as a string, "0" when no BRAND_ID extra is given, and it is parsed to an
     * int for the request.
     */
    String bid = "0", lang = "";

    private SimpleRowRecyclerCity adp;
    /**
     * Keeps myReceiver from being registered twice across resumes, and keeps it from being
     * unregistered when it never was.
     */
    private boolean receiverRegistered = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cities);
        ButterKnife.bind(this);
        toolbar.setTitle(getString(R.string.select_city));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        Bundle b = getIntent().getExtras();
        lang = ((MotorCityArabiaGlobal) getApplicationContext()).getLang();

        if (b != null) {
            bid = b.getString("BRAND_ID", "0");
        }
        makeCalls();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                // Up returns RESULT_OK with an empty intent. Hardware back goes through
                // super.onBackPressed and leaves the result as RESULT_CANCELED unless something
                // else set it.
                setResult(RESULT_OK, new Intent());
                finish();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void makeCalls() {

        ApiInterface apiService = ApiClient.getClientNonCached().create(ApiInterface.class);

        getCarsCities = apiService.getCarsCities(lang, Integer.parseInt(bid), 0, 0, 0, 0);


        getCarsCities.enqueue(new Callback<BrandCitiesResponseModel>() {
            @Override
            public void onResponse(Call<BrandCitiesResponseModel> call, Response<BrandCitiesResponseModel> response) {

                // The progress bar is hidden on every outcome, success or error.
                pb.setVisibility(View.GONE);

                Log.d("LISTCITIES_NEW", response.raw().request().url().toString());

                // Only HTTP 200 counts as success; any other code, including other 2xx codes,
                // shows the general error.
                if (response.code() == 200) {

                    List<BrandCityModel> results = response.body().getResult();
                    // An empty result list is treated like a load error and leaves the list
                    // hidden.
                    if (results.size() > 0) {
                        adp = new SimpleRowRecyclerCity(getContext(), results, String.valueOf(bid), "-1", null, "", -1, 1);

                        rv.setNestedScrollingEnabled(false);
                        rv.setLayoutManager(new LinearLayoutManager(getContext()));
                        rv.setAdapter(adp);

                        rv.setVisibility(View.VISIBLE);


                    } else {
                        Toast.makeText(getContext(), getString(R.string.load_error), Toast.LENGTH_SHORT).show();
                    }

                } else {

                    Toast.makeText(getContext(), getString(R.string.general_error), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<BrandCitiesResponseModel> call, Throwable t) {

                pb.setVisibility(View.GONE);
                // Network or parsing failures land here and show the internet error toast.
                ToastClass.getInstance().showInternetError(getContext());


            }
        });
    }

    @Override
    public void onResume() {


        // The locale receiver is registered only while LangSet is false, and only once. onDestroy
        // unregisters it whenever it was registered.
        if (!pref.getBoolean("LangSet", false)) {


            // Closes the list whenever the application reports a language change.
            if (((MotorCityArabiaGlobal) getApplicationContext()).isLangChange()) {
                finish();
            }

            if (!receiverRegistered) {
                IntentFilter intentFilter = new IntentFilter(
                        "android.intent.action.LOCALE_CHANGED");
                registerReceiver(myReceiver, intentFilter);
                receiverRegistered = true;
            }
        }
        Log.d("FinanceCalculator", "resume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // The flag is cleared before unregistering. An IllegalArgumentException for a receiver
        // that is not registered is only logged.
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

        // Runs after super.onDestroy and walks the whole content view tree.
        unbindDrawables(findViewById(android.R.id.content));
        System.gc();
    }

    /**
     * Recursively clears each view's background callback and empties every ViewGroup after its
     * children are visited. AdapterView subclasses are only walked for their own background and
     * never emptied, because they do not support removeAllViews.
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

    // Closes the screen when the device locale changes
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Locale.getDefault().getCountry();

            finish();
        }
    };

    /**
     * Returns the activity itself, so the anonymous callbacks can pass a Context without
     * CitiesActivity.this.
     */
    private Context getContext() {
        return this;
    }
}
