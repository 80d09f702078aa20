/*
 * Fetches offers from the server page by page and shows them in a vertical list with a load-more
 * button. All query parameters are copied from the host activity when the view is built. The first
 * page is requested as soon as the view exists, and each button press requests the next slice and
 * appends it to the same adapter. A running total of received offers is compared with the total
 * the server reports to decide whether the button stays visible. The latest request is kept so it
 * can be cancelled when the fragment is destroyed.
 */
package com.torvaza.developer.motorcityarabia.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.torvaza.developer.motorcityarabia.Adapters.OffersUpdatedAdapter.CompanyOffersUpdatedAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Models.FinanceOfferUpdateModel;
import com.torvaza.developer.motorcityarabia.OfferListingActivity;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.FinanceOfferUpdateModelResponse;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DealersOfferFragment extends Fragment {
    private static final String REQEUST_TYPE = "TYPE";
    private static final int FINANCE_ID = 1, DEALERS_ID = 2;
    View myView;
    RecyclerView rv;
    CompanyOffersUpdatedAdapter adp;
    ProgressBar pb;
    List<FinanceOfferUpdateModel> offerList;
    Button loadMore;
    Call<FinanceOfferUpdateModelResponse> getFilteredOffers;
    /**
     * Number of offers received across all pages so far.
     */
    int count = 0;
    String mid = "0", bid = "0", built_year = "0", lang = "en";
    /**
     * start_limit is the offset and end_limit the number of items asked for, so the first request
     * fetches 8 items from offset 0.
     */
    int start_limit = 0, end_limit = 8;

    /**
     * tempV is where the next page starts; it begins at 8 to follow the first page of 8.
     */
    int tempV = 8, tempF = 8;

    final int LIMIT_INC = 5;
    String type = "", dealerId = "";
    boolean loadMoreClicked = false;
    int src = 0, cityId = 0;
    String product_type = "";
    String user_type = "";
    String product_id = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.frag_offer_recycler, container, false);
        // The host must be an OfferListingActivity, or these casts throw; the values are read once
        // here and never refreshed.
        mid = ((OfferListingActivity) getActivity()).getMid();
        built_year = ((OfferListingActivity) getActivity()).getBuiltYear();
        lang = ((OfferListingActivity) getActivity()).getLang();
        type = ((OfferListingActivity) getActivity()).getRequestType();
        src = ((OfferListingActivity) getActivity()).getSrc();
        cityId = ((OfferListingActivity) getActivity()).getCityId();
        bid = ((OfferListingActivity) getActivity()).getBid();
        dealerId = ((OfferListingActivity) getActivity()).getDealerID();
        product_type = ((OfferListingActivity) getActivity()).getProduct_type();
        user_type = ((OfferListingActivity) getActivity()).getUser_type();
        product_id = ((OfferListingActivity) getActivity()).getProduct_id();
        return myView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv = view.findViewById(R.id.offer_recycler);
        pb = view.findViewById(R.id.offer_progress);
        loadMore = view.findViewById(R.id.loadOffers);

        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMoreClicked = true;
                // Example: the first click asks for 5 items from offset 8 and moves tempV to 13;
                // the second asks for 5 from offset 13 and moves it to 18.
                start_limit = tempV;
                end_limit = LIMIT_INC;
                tempV = tempV + LIMIT_INC;
                makeCalls();
            }
        });
        makeCalls();
    }

    private void makeCalls() {
        // The button stays disabled until the response or failure callback runs, so only one page
        // request is pending at a time and pages are appended in order.
        loadMore.setEnabled(false);
        ApiInterface ai = ApiClient.getClientNonCached().create(ApiInterface.class);
        // A type of "-1" selects the query for offers on one car, filtered by product and user
        // fields; any other value is sent as the offer type in the dealer query.
        if (type.equals("-1")) {
           getFilteredOffers = ai.getOffersForSpecificCar(
                    dealerId, bid, mid, built_year, lang, start_limit, end_limit,
                    cityId,product_type,user_type,product_id
            );
        } else {
            getFilteredOffers = ai.getOffersFromSpecificDealer(
                    cityId, String.valueOf(src), dealerId, bid, type, lang, start_limit, end_limit
            );
        }
        getFilteredOffers.enqueue(new Callback<FinanceOfferUpdateModelResponse>() {
            @Override
            public void onResponse(Call<FinanceOfferUpdateModelResponse> call, Response<FinanceOfferUpdateModelResponse> response) {
                pb.setVisibility(View.GONE);
                loadMore.setEnabled(true);
                Log.d("OFFERS_URL", response.raw().request().url().toString());
                if (response.code() == 200) {

                    // The body's status_code field carries the total number of matching offers,
                    // not an HTTP status, and must be a numeric string.
                    int totalOffers = Integer.parseInt(response.body().getStatus_code());
                    FinanceOfferUpdateModelResponse resp = response.body();
                    offerList = resp.getResult();
                    count = count + offerList.size();
                    // Example: with a total of 11, the first page of 8 leaves count below it and
                    // the button shown; the next page of up to 5 brings count to 11 or more and
                    // hides it.
                    if (count < totalOffers) {
                        loadMore.setVisibility(View.VISIBLE);
                    } else {
                        loadMore.setVisibility(View.GONE);
                    }
                    if (offerList.size() > 0) {
                        // Only a button-triggered page is appended; the first page, or any page
                        // that arrives while no adapter exists, builds a new adapter and replaces
                        // what the list showed.
                        if (loadMoreClicked && adp != null) {
                            adp.loadMore(offerList);
                        } else {
                            adp = new CompanyOffersUpdatedAdapter(getActivity(), offerList);
                            rv.setNestedScrollingEnabled(false);
                            rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            rv.setAdapter(adp);
                        }
                    } else {
                        // An empty page hides the button and shows a load error, whether it is the
                        // first page or a later one.
                        loadMore.setVisibility(View.GONE);
                        ToastClass.getInstance().showLoadErrorToast(getActivity());
                    }
                } else {
                    ToastClass.getInstance().showGeneralError(getActivity());
                }
            }

            @Override
            public void onFailure(Call<FinanceOfferUpdateModelResponse> call, Throwable t) {
                pb.setVisibility(View.GONE);
                loadMore.setEnabled(true);
                ToastClass.getInstance().showInternetError(getActivity());
            }
        });


    }

    public void cancelCalls() {
        // Only the most recent request is stored, so only it can be cancelled; one never started
        // or already cancelled is left alone.
        if (getFilteredOffers != null) if (getFilteredOffers.isExecuted() && !getFilteredOffers.isCanceled()) {
            getFilteredOffers.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels a still-pending page request when the fragment is destroyed.
        cancelCalls();
    }
}
