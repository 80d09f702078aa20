/*
 * Fetches car offers from the server for the city and source passed in the arguments, and shows
 * them as a three-column image grid when at least one offer comes back. onViewCreated binds the
 * views, reads the language from HomeActivity and starts the request, so makeCalls must run after
 * those fields are set. The asynchronous callback hides the progress bar and then either installs
 * the adapter or shows a short "no offer" toast. The pending call is kept in a field so onStop can
 * cancel it and onStart can reissue it while the progress bar is still showing.
 */
package com.torvaza.developer.motorcityarabia.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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

public class FinanceCarFragment extends Fragment{
    private static final String TAG = "Car Offers Fragment";
    View myView;
    TextView titleTv;
    ImageView backBtn;
    ProgressBar pb;
    RecyclerView rv;
    String lang;
    Call<NewsBrandResponse> getFinanceOffer;
    /**
     * Starts as an empty immutable list and is replaced by the server's result list once a 200
     * response arrives.
     */
    List<NewsBrand> financeOffersList = Collections.emptyList();
    OfferImageAdapter adp;
    private  static final int FINANCE_TAG=2;
    private static final int DEALERS_TAG=1;
    /**
     * Keeps -1 only when the fragment has no arguments; with arguments, a missing "SOURCE" key
     * gives 0 instead.
     */
    private int src = -1;
    private int cityId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the request still goes out, with city 0 and source -1.
        if (getArguments() != null) {
            cityId = getArguments().getInt("CID", 0);
            src = getArguments().getInt("SOURCE", 0);
        }
    }

    public FinanceCarFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.frag_finance_car_layout, container, false);
        return myView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTv = (TextView) view.findViewById(R.id.title_screen);
        titleTv.setText(getString(R.string.special_offers));
        backBtn =  (ImageView)view.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        rv = (RecyclerView) view.findViewById(R.id.brand_recycler);
        pb = (ProgressBar)view.findViewById(R.id.brand_progress);
        // The host must be HomeActivity, or this cast throws ClassCastException. The language must
        // be read before makeCalls, which sends it with the request.
        lang = ((HomeActivity)getActivity()).getLang();
        makeCalls();
    }

    private void makeCalls() {
        // Source is sent as a string and city as an int. The call is stored in the field so onStop
        // and onStart can check, cancel or reissue it.
        getFinanceOffer = ApiClient.getClientNonCached().create(ApiInterface.class).getCarsOffers(String.valueOf(src), lang, cityId);
        getFinanceOffer.enqueue(new Callback<NewsBrandResponse>() {
            @Override
            public void onResponse(Call<NewsBrandResponse> call, Response<NewsBrandResponse> response) {
                String url = response.raw().request().url().toString();
                Log.d("FINANCE_OFFERS", url);
                pb.setVisibility(View.GONE);
                // Any status other than 200, including other 2xx codes, gets the same "no offer"
                // toast as an empty result.
                if (response.code() == 200) {
                    NewsBrandResponse newsBrandResponse = response.body();
                    financeOffersList = newsBrandResponse.getResult();
                    // Only a non-empty list builds the grid. With an empty list the RecyclerView
                    // keeps its layout visibility and a toast is shown instead.
                    if(financeOffersList.size()>0) {
                        adp = new OfferImageAdapter(FINANCE_TAG,financeOffersList, getActivity(), cityId, src);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                        rv.setNestedScrollingEnabled(false);
                        rv.setLayoutManager(gridLayoutManager);
                        rv.setAdapter(adp);
                        rv.setVisibility(View.VISIBLE);
                    }
                    else{
                        Toast.makeText(getActivity(), getString(R.string.no_offer).toLowerCase(), Toast.LENGTH_SHORT).show();
                    }
                } else{
                    Toast.makeText(getActivity(), getString(R.string.no_offer).toLowerCase(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<NewsBrandResponse> call, Throwable t) {
                t.getLocalizedMessage();
                // A call canceled by onStop returns here without hiding the progress bar. That
                // visible bar is what lets onStart detect the interruption and retry.
                if (call.isCanceled()) {
                    return;
                }
                pb.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.no_offer).toLowerCase(), Toast.LENGTH_SHORT).show();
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
        // Retries only a call that was canceled while the progress bar was still visible, meaning
        // onStop interrupted it before any response. After a response, onResponse has already
        // hidden the bar, so no retry happens.
        if (getFinanceOffer != null && getFinanceOffer.isCanceled() && pb != null && pb.getVisibility() == View.VISIBLE) {
            makeCalls();
        }
        Log.d("Start : ", TAG);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here keeps callbacks from reaching the views after the fragment stops. A call
        // that already finished can also be marked canceled, but its hidden progress bar stops
        // onStart from retrying it.
        if (getFinanceOffer != null && getFinanceOffer.isExecuted() && !getFinanceOffer.isCanceled())
        {
            getFinanceOffer.cancel();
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
