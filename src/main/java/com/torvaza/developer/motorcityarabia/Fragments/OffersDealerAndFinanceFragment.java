/*
 * Fetches offer images with getCarsOffers and shows them in a grid. onCreate maps the SOURCE
 * argument to offerType, which is passed to the adapter. onViewCreated finds the views, reads the
 * language from HomeActivity and issues the request. onStop cancels an enqueued request and
 * onStart reissues one it finds cancelled, while a successful response clears the stored call so
 * it is not repeated.
 */
package com.torvaza.developer.motorcityarabia.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.torvaza.developer.motorcityarabia.Adapters.OfferImageAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.NewsBrand;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.NewsBrandResponse;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Three-column grid of offer images. It is loaded each time the view is created, and again on
 * start if the previous request was cancelled.
 */
public class OffersDealerAndFinanceFragment extends Fragment {

    Boolean isDealerOffer = false;
    int carType = 0;
    View myView;
    String lang;

    OfferImageAdapter adp;
    /**
     * Expected values of the SOURCE argument; any other value, including the -1 default for a
     * missing key, leaves offerType at 0.
     */
    private static final int DEALERS_TAG = 1;
    private static final int FINANCE_TAG = 2;
    int offerType = 0;

    /**
     * Starts as an empty list and is replaced by the result of each successful response.
     */
    List<NewsBrand> financeOffersList = Collections.emptyList();
    private static final String TAG = "Car Offers Fragment";
    int src = 0;
    RecyclerView rv;
    ProgressBar pb;

    Call<NewsBrandResponse> getFinanceOffer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle getBundle = getArguments();
        if (getBundle != null){

            if (getBundle.getInt("SOURCE",-1) == DEALERS_TAG){
                isDealerOffer = true;
                offerType = DEALERS_TAG;
            } else if (getBundle.getInt("SOURCE",-1) == FINANCE_TAG){
                isDealerOffer = false;
                offerType = FINANCE_TAG;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_by_brand, container, false);
        myView = v;

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv = (RecyclerView) view.findViewById(R.id.brand_recycler);
        pb=(ProgressBar)view.findViewById(R.id.brand_progress);

        // The cast requires the host activity to be HomeActivity.
        lang = ((HomeActivity) getActivity()).getLang();

        // The request is issued on every view creation, so a view recreated from the back stack
        // fetches again.
        makeCalls();
    }

    private void makeCalls(){

        ApiInterface api = ApiClient.getClientNonCached().create(ApiInterface.class);
        // The call is kept in getFinanceOffer so onStop can cancel it and onStart can detect the
        // cancellation.
        getFinanceOffer = api.getCarsOffers(String.valueOf(src), lang, 0);
        getFinanceOffer.enqueue(new Callback<NewsBrandResponse>() {
            @Override
            public void onResponse(Call<NewsBrandResponse> call, Response<NewsBrandResponse> response) {
                // Clearing the reference marks the request finished, so onStart does not reissue
                // it and onStop has nothing to cancel.
                getFinanceOffer = null;
                if (response.code() == 200) {
                    NewsBrandResponse brands = response.body();
                    financeOffersList = brands.getResult();
                    // An empty result leaves the grid as it was.
                    if (financeOffersList.size() > 0) {
                        adp = new OfferImageAdapter(offerType, financeOffersList, getActivity());
                        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
                        rv.setNestedScrollingEnabled(false);
                        rv.setLayoutManager(layoutManager);
                        rv.setAdapter(adp);
                        rv.setVisibility(View.VISIBLE);

                    }
                }
            }

            @Override
            public void onFailure(Call<NewsBrandResponse> call, Throwable t) {
                Log.e(TAG, "Offers request failed: " + t.getLocalizedMessage(), t);
                // A cancelled call leaves the progress bar visible, since onStart will issue the
                // request again.
                if (!call.isCanceled()) {
                    pb.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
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
        Log.d("Start : ", TAG);
        // Only a call cancelled by onStop is reissued; a null reference means the last request
        // completed successfully.
        if (getFinanceOffer != null && getFinanceOffer.isCanceled()) {
            makeCalls();
        }
    }

    @Override
    public void onStop() {
        // getFinanceOffer is null until makeCalls has run. A call is cancelled only if it has been
        // enqueued and is not already cancelled. A cancelled call is reissued in onStart.
        if (getFinanceOffer != null) {
            if (getFinanceOffer.isExecuted()) {
                if (!getFinanceOffer.isCanceled()) {
                    getFinanceOffer.cancel();
                }
            }
        }
        super.onStop();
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
