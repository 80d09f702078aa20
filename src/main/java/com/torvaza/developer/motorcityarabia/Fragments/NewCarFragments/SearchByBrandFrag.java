/*
 * Shows a grid of car brands for one car type after first checking whether showrooms and dealers
 * exist. onViewCreated starts countShowroomCars, and only that request's success callback calls
 * getAllBrands. So the count result can set the showroom and dealer flags, and change userType,
 * before the brand filter is built. Both Retrofit calls are stored in fields so that onDestroy can
 * cancel whichever is still pending, and then unhook the inflated view tree.
 */
package com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvaza.developer.motorcityarabia.Adapters.BrandImageAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.NewsBrand;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.NewsBrandResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchByBrandFrag extends Fragment {

    private static final int NEW_CAR = 60, CERT_CAR = 127, USED_CAR = 61;
    private static final String TAG = "SearchByBrandFrag";

    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView no_result_txt;

    BrandImageAdapter brandAdapter;
    Call<NewsBrandResponse> getNewCarBrands;
    Call<GeneralResponse> getShowroomCount;

    /**
     * carType becomes -1 when the CAR_TYPE key is missing and stays 0 when there are no arguments
     * at all; getAllBrands treats both the same, since only positive values become filters.
     */
    int carType = 0, userType = 0;
    String lang;
    /**
     * Both flags are written only by the showroom-count callback.
     */
    boolean showroomExists = false, dealerExists = false;
    View myView;
    /**
     * Starts as the shared immutable empty list until a successful brand response replaces it.
     */
    List<NewsBrand> carBrands = Collections.emptyList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            carType = bundle.getInt("CAR_TYPE", -1);
            userType = bundle.getInt("USER_TYPE", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_search_by_brand, container, false);
        return myView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.brand_recycler);
        progressBar = (ProgressBar) view.findViewById(R.id.brand_progress);
        no_result_txt = (TextView) view.findViewById(R.id.no_result_txt);
        // Assumes the host is HomeActivity, otherwise the cast throws; lang must be set before
        // countShowroomCars, which sends it with both requests.
        lang = ((HomeActivity) getActivity()).getLang();
        countShowroomCars();

    }

    /**
     * The parsed status_message counts showrooms and status_code counts dealers. For example,
     * message "3" with code 0 gives showroom only and keeps userType. Message "0" with code 2
     * gives dealer only and forces userType to 1. Both at zero leaves the flags and userType
     * untouched.
     */
    private void countShowroomCars() {
        getShowroomCount = ApiClient.getClientNonCached().create(ApiInterface.class).getShowroomCount(lang);
        getShowroomCount.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                if (response.code() == 200) {
                    // status_message is parsed as an integer, so the body is expected to carry a
                    // numeric string there.
                    if (Integer.parseInt(response.body().getStatus_message()) > 0 && response.body().getStatus_code() > 0) {
                        showroomExists = true;
                        dealerExists = true;
                        // The parent is told to update its buttons only when both showrooms and
                        // dealers exist.
                        showViewInParentFragment();
                    } else if (Integer.parseInt(response.body().getStatus_message()) > 0) {
                        showroomExists = true;
                        dealerExists = false;
                    } else if (response.body().getStatus_code() > 0) {
                        showroomExists = false;
                        dealerExists = true;
                        // Forcing userType to 1 makes getAllBrands send user_type=1, so the brand
                        // list narrows to dealer brands.
                        userType = 1;
                    }
                    // Brands load after any 200 response, including when neither count is
                    // positive.
                    getAllBrands();
                } else {
                    // On a non-200 reply the brand request is never made, so only the spinner
                    // changes.
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);

            }
        });
    }

    private void getAllBrands() {

        ApiInterface api = ApiClient.getClientNonCached().create(ApiInterface.class);
        Map<String, String> map = new HashMap<>();
        // Non-positive values are left out, so the server receives no key for them; for example,
        // carType 60 and userType 0 give the map {car_type=60}.
        if (carType > 0) {
            map.put("car_type", String.valueOf(carType));
        }
        if (userType > 0) {
            map.put("user_type", String.valueOf(userType));
        }
        getNewCarBrands = api.getNewCarBrands(lang, map);
        getNewCarBrands.enqueue(new Callback<NewsBrandResponse>() {
            @Override
            public void onResponse(Call<NewsBrandResponse> call, Response<NewsBrandResponse> response) {
                NewsBrandResponse res = response.body();
                Log.d("BRANDS_LIST", response.raw().request().url().toString());
                progressBar.setVisibility(View.GONE);
                if (response.code() == 200) {
                    carBrands = res.getResult();
                    // An empty list shows the no-result text and leaves the grid as the layout
                    // defines it.
                    if (carBrands.size() > 0) {
                        brandAdapter = new BrandImageAdapter(carBrands, getActivity(), carType, String.valueOf(userType));
                        // Lays the brands out three per row.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        recyclerView.setAdapter(brandAdapter);
                        recyclerView.setVisibility(View.VISIBLE);
                        no_result_txt.setVisibility(View.GONE);
                    } else {
                        no_result_txt.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.search_error), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<NewsBrandResponse> call, Throwable t) {
                t.getLocalizedMessage();
                progressBar.setVisibility(View.GONE);
                // cancelCalls in onDestroy also routes here, and skipping the UI then avoids
                // touching views or showing toasts for a fragment being destroyed.
                if (!call.isCanceled()) {
                    no_result_txt.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), getString(R.string.search_error), Toast.LENGTH_LONG).show();
                }
            }
        });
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

    /**
     * Cancels only calls that have been enqueued and not already cancelled; a field that was never
     * assigned stays null.
     */
    private void cancelCalls() {

        if (getShowroomCount != null && getShowroomCount.isExecuted() && !getShowroomCount.isCanceled()) {
            getShowroomCount.cancel();
        }
        if (getNewCarBrands != null && getNewCarBrands.isExecuted() && !getNewCarBrands.isCanceled()) {
            getNewCarBrands.cancel();
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "destroy");
        super.onDestroy();
        cancelCalls();
        // Runs after super.onDestroy, using the view kept from onCreateView.
        unbindDrawables(myView);
    }

    @Override
    public void onDetach() {
        Log.d(TAG, "detach");
        super.onDetach();
    }

    /**
     * Recursively clears each background drawable's callback so drawables stop referencing their
     * views, then detaches children bottom-up.
     */
    private void unbindDrawables(View view) {
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            // AdapterView is skipped because its removeAllViews throws
            // UnsupportedOperationException.
            if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    /**
     * Does nothing when the fragment is not nested inside a NewCarsFragment.
     */
    private void showViewInParentFragment() {
        if (getParentFragment() instanceof NewCarsFragment) {
            ((NewCarsFragment) getParentFragment()).setButtonsVisibility();
        }
    }
}
