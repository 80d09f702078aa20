/*
 * Loads car prices for one car type and shows them in a vertical list through PricesAdapter.
 * CarsFragment creates it for its price tab with only CAR_TYPE set. onCreate reads that value, and
 * onViewCreated binds the list and progress bar, takes the language from the host HomeActivity and
 * starts the request. The asynchronous callback then fills the list or shows a toast. onDestroy
 * cancels an unfinished request and detaches drawables from the view tree.
 */
package com.torvaza.developer.motorcityarabia.Fragments.UsedAndCpoCarFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.torvaza.developer.motorcityarabia.Adapters.PricesAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.PricesModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.PriceCarResponse;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchByPriceFrag extends Fragment {
    private static final String TAG = "SearchByPriceFrag";
    RecyclerView rv;
    PricesAdapter adp;
    View myView;
    /**
     * Result list from the latest successful response, handed straight to the adapter.
     */
    List<PricesModel> pricesList;
    ProgressBar pb;
    /**
     * Held so cancelCalls can stop the request.
     */
    Call<PriceCarResponse> getNewCarPrices;
    int carType = 0;

    String lang = "en";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives -1, and no arguments at all leave 0. The value is sent both to
            // the server and to the adapter.
            carType = bundle.getInt("CAR_TYPE", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.frag_search_by_price, container, false);
        return myView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv = (RecyclerView) view.findViewById(R.id.price_recycler);
        pb = (ProgressBar) view.findViewById(R.id.prices_progress);
        // The language must be read before getPricesData, because the request and the adapter both
        // use it.
        lang = ((HomeActivity) getActivity()).getLang();
        getPricesData();
    }

    private void getPricesData() {
        // Non-cached client, so every tab switch fetches fresh prices for this car type and
        // language.
        getNewCarPrices = ApiClient.getClientNonCached().create(ApiInterface.class).getNewCarPrices(carType, lang);
        getNewCarPrices.enqueue(new Callback<PriceCarResponse>() {
            @Override
            public void onResponse(Call<PriceCarResponse> call, Response<PriceCarResponse> response) {
                PriceCarResponse priceResponse = response.body();
                Log.d("PRICE_LISTING", response.raw().request().url().toString());
                // Only HTTP 200 changes the screen. The progress bar hides, and a non-empty list
                // makes the RecyclerView visible with a new adapter; an empty one shows a long
                // search_error toast instead.
                if (response.code() == 200) {
                    pb.setVisibility(View.GONE);
                    pricesList = priceResponse.getResult();
                    if (pricesList.size() > 0) {
                        rv.setVisibility(View.VISIBLE);
                        adp = new PricesAdapter(pricesList, getActivity(), carType, lang);
                        rv.setNestedScrollingEnabled(false);
                        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        rv.setAdapter(adp);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.search_error), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<PriceCarResponse> call, Throwable t) {
                t.getLocalizedMessage();
                // On a network failure, the progress bar hides and the shared internet-error toast
                // is shown.
                pb.setVisibility(View.GONE);
                ToastClass.getInstance().showInternetError(getContext());
            }
        });
    }

    private void cancelCalls() {
        // Cancels only a request that was enqueued and not already cancelled. It is null when the
        // view was never created.
        if (getNewCarPrices != null && getNewCarPrices.isExecuted() && !getNewCarPrices.isCanceled())
            getNewCarPrices.cancel();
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

    @Override
    public void onStop() {
        Log.d(TAG, "stop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "destroy");
        super.onDestroy();
        // Stops the outstanding request, then releases drawables from the inflated layout.
        cancelCalls();
        unbindDrawables(myView);
    }

    @Override
    public void onDetach() {
        Log.d(TAG, "detach");
        super.onDetach();
    }

    /**
     * Clears each background drawable's callback depth-first and empties containers. AdapterView
     * is skipped because its removeAllViews throws UnsupportedOperationException.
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

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes the notifications action from the menu whenever this fragment contributes to it.
        menu.removeItem(R.id.action_notifications);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
