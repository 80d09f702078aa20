/*
 * Shows the cities that have offers for the mode passed in the "SOURCE" argument, loading them
 * from the API once the view exists. onCreate reads the mode into src, onViewCreated picks the
 * title from it and binds the views, and makeCalls fetches the cities and hands them to
 * OffersCityAdapter in the RecyclerView. The pending request is kept in getOffersCities, cleared
 * on response, cancelled in onStop and sent again in onStart if it was cancelled, so a screen left
 * before the reply arrives reloads when it comes back.
 */
package com.torvaza.developer.motorcityarabia.Fragments.OffersFrag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvaza.developer.motorcityarabia.Adapters.OffersFragmentAdapters.OffersCityAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.BrandCityModel;
import com.torvaza.developer.motorcityarabia.Models.NewsBrand;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.BrandCitiesResponseModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.NewsBrandResponse;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OffersCityFragment extends Fragment {
    private static final String TAG = "Car Offers Fragment";
    RecyclerView rv;
    TextView titleTv;
    ProgressBar pb;
    String lang;
    View myView;
    /**
     * Pending city request; it becomes null once any response arrives, which stops onStart from
     * fetching again.
     */
    Call<BrandCitiesResponseModel> getOffersCities;
    Call<NewsBrandResponse> getFinanceOffer;
    /**
     * Stays 0 when the fragment has no arguments; only a value above 0 picks the finance title,
     * and the same value is sent to the API and to the adapter.
     */
    private int src = 0;
    private static final int DEALERS_TAG = 1;
    private static final int FINANCE_TAG = 2;
    List<NewsBrand> financeOffersList = Collections.emptyList();
    OffersCityAdapter adp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // The default of -1 keeps src at or below 0, so a missing key shows the special offers
            // title.
            src = bundle.getInt("SOURCE", -1);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        myView = inflater.inflate(R.layout.offers_cities_frag_layout, container, false);

        return myView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTv = view.findViewById(R.id.title_screen);
        if (src > 0) {
            titleTv.setText(getString(R.string.finance_offers));
        } else {
            titleTv.setText(getString(R.string.special_offers));
        }
        rv = view.findViewById(R.id.rv);
        pb = view.findViewById(R.id.brand_progress);
        // Assumes the host is HomeActivity; the language must be set before makeCalls builds the
        // request.
        lang = ((HomeActivity) getActivity()).getLang();
        makeCalls();
    }

    private void makeCalls() {
        ApiInterface ai = ApiClient.getClientNonCached().create(ApiInterface.class);
        getOffersCities = ai.getOffersCities(String.valueOf(src), this.lang, 0, 0);

        getOffersCities.enqueue(new Callback<BrandCitiesResponseModel>() {
            @Override
            public void onResponse(Call<BrandCitiesResponseModel> call, Response<BrandCitiesResponseModel> response) {
                // Cleared before the isAdded check, so onStart treats the request as finished even
                // if the fragment has already left its activity.
                getOffersCities = null;
                // The reply can arrive after the fragment is detached; the check guards getString,
                // getContext and the views.
                if (isAdded()) {
                    pb.setVisibility(View.GONE);
                    Log.d("CITY_OFFERS",response.raw().request().url().toString());
                    if (response.code() == 200) {
                        BrandCitiesResponseModel resp = response.body();
                        List<BrandCityModel> cities = resp.getResult();
                        // An empty list leaves the RecyclerView hidden and shows the load error
                        // toast instead.
                        if (cities.size() > 0) {
                            adp = new OffersCityAdapter(getActivity(), cities,src);
                            // The adapter is rebuilt on every successful load; nested scrolling is
                            // off so the list scrolls with its parent.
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
            }

            @Override
            public void onFailure(Call<BrandCitiesResponseModel> call, Throwable t) {
                // A cancel from onStop also ends here; returning early skips the internet error
                // toast for it.
                if (call.isCanceled()) {
                    return;
                }
                ToastClass tco = ToastClass.getInstance();
                tco.showInternetError(getContext());
            }
        });
    }




    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).getNotificationsData();
        Log.d("Resume : ", TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("Pause : ", TAG);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only a request that onStop cancelled before it was answered reaches here; on the first
        // start the request from onViewCreated is still running and not cancelled, so it is not
        // sent twice.
        if (getOffersCities != null && getOffersCities.isCanceled()) {
            makeCalls();
        }
        Log.d("Start : ", TAG);
    }

    @Override
    public void onStop() {
        super.onStop();
        // isExecuted is true once enqueued; the cancel then goes to onFailure, which stays silent.
        if (getOffersCities != null && getOffersCities.isExecuted()) {
            if (!getOffersCities.isCanceled()) {
                getOffersCities.cancel();
            }
        }
        Log.d("Stop : ", TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("DestroyView : ", TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("Destroy : ", TAG);
    }
}
