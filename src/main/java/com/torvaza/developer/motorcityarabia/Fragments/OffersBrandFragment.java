/*
 * Lists finance offers for one brand and city in a vertical list with paging. getInstance stores
 * the brand id as a string, plus the city id and source. onCreateView parses them, and
 * onViewCreated wires the load-more button and reads the language from OfferBrandsActivity.
 * onResume resets paging and requests the first page; each response either builds a new adapter or
 * appends to the current one, and compares a running count with the server total to decide whether
 * load-more stays visible.
 */
package com.torvaza.developer.motorcityarabia.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.torvaza.developer.motorcityarabia.Adapters.OffersUpdatedAdapter.OffersUpdatedAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Models.FinanceOffers;
import com.torvaza.developer.motorcityarabia.Models.Offer;
import com.torvaza.developer.motorcityarabia.OfferBrandsActivity;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.FinanceOffersResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OffersBrandFragment extends Fragment {

    /**
     * Parsed from the KEY string in onCreateView; a non-numeric value makes parseInt throw there.
     */
    int bid = 0;
    /**
     * Number of offers received so far, compared with the total reported in each response.
     */
    int count=0;
    int cityId = 0;
    int src=0;
    String lang ="en";
    public Offer offer;

    public  static final String KEY="BID";
    public  static final String C_KEY="CID";

    public static final OffersBrandFragment getInstance(String id, int cid, int src){
        OffersBrandFragment f=new OffersBrandFragment();
        Bundle args=new Bundle();
        args.putString(KEY,id);
        args.putInt(C_KEY,cid);
        // Read back with a default of 0 and sent to the API as a string.
        args.putInt("SOURCE",src);
        f.setArguments(args);
        return f;    }

    Button loadMore;
    View myView;
    RecyclerView offersRecyclerView;
    ProgressBar pb;

    /**
     * end_limit acts as a page size rather than an end index: the first request sends (0, 10), the
     * following ones (10, 8), then (18, 8).
     */
    int start_limit = 0;
    int end_limit = 10;

    /**
     * Offset of the next page, advanced by LIMIT_INC on each load-more click.
     */
    int tempV=10;
    final int LIMIT_INC=8;

    /**
     * Set by a load-more click so the response appends rather than replacing the adapter; onResume
     * clears it.
     */
    boolean isCarsLoadBtnClicked = false;

    Call<FinanceOffersResponse> getDealersCompaniesOffers;

    OffersUpdatedAdapter offerRecyclerAdapter;
    List<FinanceOffers> offerlist;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =inflater.inflate(R.layout.frag_offers_brand_layout, container, false);
        myView=v;
        bid=Integer.parseInt(getArguments().getString(KEY));
        cityId=getArguments().getInt(C_KEY);
        src=getArguments().getInt("SOURCE",0);
        return v;
    }

    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        offersRecyclerView =(RecyclerView) view.findViewById(R.id.offer_recycler);
        pb=(ProgressBar)view.findViewById(R.id.brand_progress);
        loadMore=(Button) view.findViewById(R.id.loadOffers);
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the first page, a click sets start_limit to 10, end_limit to 8 and tempV
                // to 18, so the next click starts at 18.
                start_limit=tempV;
                end_limit=LIMIT_INC;
                tempV=tempV+LIMIT_INC;
                isCarsLoadBtnClicked = true;
                makeCalls();
            }
        });

        lang = ((OfferBrandsActivity) getActivity()).getLang();
    }

    private void makeCalls(){
        // The button stays disabled while a request is in flight, which stops overlapping page
        // requests; every callback except a cancelled failure re-enables it.
        loadMore.setEnabled(false);

        getDealersCompaniesOffers = ApiClient.getClientNonCached().create(ApiInterface.class).getDealersCompaniesOffers(String.valueOf(src), cityId, bid, lang, start_limit, end_limit);
        getDealersCompaniesOffers.enqueue(new Callback<FinanceOffersResponse>() {
            @Override
            public void onResponse(Call<FinanceOffersResponse> call, Response<FinanceOffersResponse> response) {

                pb.setVisibility(View.GONE);
                loadMore.setEnabled(true);
                Log.d("SINGLE_BRAND_OFFERS", response.raw().request().url().toString());
                if (response.code() == 200){
                    // The body's status code string is used as the total offer count, and parseInt
                    // throws if it is not numeric.
                    int totalOffers = Integer.parseInt(response.body().getStatus_code());
                    offersRecyclerView.setVisibility(View.VISIBLE);
                    FinanceOffersResponse sr = response.body();
                    offerlist = sr.getResult();
                    // count is reset in onResume, so it covers only the pages of the current
                    // reload.
                    count+=offerlist.size();
                    // Example with a total of 25 and full pages: count goes 10, 18, 26, so the
                    // button shows after the first two pages and hides once count reaches 26.
                    if (count< totalOffers){
                        loadMore.setVisibility(View.VISIBLE);
                    }else
                        loadMore.setVisibility(View.GONE);

                    if (offerlist.size() > 0){
                        // A new adapter is built when this is the first page or when no adapter
                        // exists yet.
                        if (isCarsLoadBtnClicked && offerRecyclerAdapter!=null){
                            offerRecyclerAdapter.loadMore(offerlist);
                        }else {
                            offerRecyclerAdapter = new OffersUpdatedAdapter(offerlist, getActivity(), src, cityId);
                            offersRecyclerView.setNestedScrollingEnabled(false);
                            offersRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            offersRecyclerView.setItemAnimator(new DefaultItemAnimator());
                            offersRecyclerView.setAdapter(offerRecyclerAdapter);
                        }
                    }else{
                        // An empty page shows the load error and hides load-more, whether it is
                        // the first page or a later one.
                        pb.setVisibility(View.GONE);
                        Toast.makeText(getContext(), getString(R.string.load_error), Toast.LENGTH_SHORT).show();
                        loadMore.setVisibility(View.GONE);
                    }
                } else{
                    // On a non-200 code the list and load-more visibility are left unchanged.
                    pb.setVisibility(View.GONE);
                    Toast.makeText(getContext(), getString(R.string.general_error), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<FinanceOffersResponse> call, Throwable t) {
                // A cancelled call returns silently, as happens after onDestroy cancels it.
                if (call.isCanceled()) return;
                pb.setVisibility(View.GONE);
                loadMore.setEnabled(true);
                Toast.makeText(getContext(), getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
                loadMore.setVisibility(View.GONE);
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a call that has been enqueued is cancelled. Retrofit marks a call executed
        // as soon as it is enqueued.
        if (getDealersCompaniesOffers.isExecuted()){
            if (!getDealersCompaniesOffers.isCanceled()){
                getDealersCompaniesOffers.cancel();
                // The adapter reference is dropped only when a cancel actually took place.
                offerRecyclerAdapter = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts from the first page: list hidden, spinner shown, and paging fields
        // set back to their initial values.
        offersRecyclerView.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        loadMore.setVisibility(View.GONE);

        count = 0;
        start_limit = 0;
        end_limit = 10;
        tempV = 10;
        isCarsLoadBtnClicked = false;
        makeCalls();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
