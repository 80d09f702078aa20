/*
 * Lists, page by page, the cars the current user has chatted about, fetching them with Retrofit
 * and showing a loading indicator while each request runs. onViewCreated resets the adapter, the
 * list and the paging window, sets up endless scrolling and loads the first page, and each scroll
 * to the end appends the next page. Two local broadcasts, received only between onResume and
 * onPause, clear the list and reload it from the start. gotoChannels hands a chosen car's channel,
 * product and seller to the hosting ChatActivity to open that conversation.
 */
package com.torvaza.developer.motorcityarabia.Fragments.ChatFragments.BuyerChatFragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.torvaza.developer.motorcityarabia.Adapters.ChatAdapters.BuyerChatAdapters.ProductAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.ChatActivity;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.ChattedCars;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.ChattedCarResponseModel;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;
import com.torvaza.developer.motorcityarabia.Utility.Views.EndlessRecyclerViewScrollListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductsFragment extends Fragment {

    int source = 0;
    int user_id = 0;
    String lang = "";
    /**
     * Paging window: start_limit is the offset and end_limit the count of the next request, and
     * tempV is the offset for the following load-more. The first page holds 6 cars, and each later
     * page holds LIMIT_INC cars.
     */
    int start_limit = 0;
    int end_limit = 6;
    int tempV = 6;
    final int LIMIT_INC = 8;
    RecyclerView rv;
    ProductAdapter adp;
    MotorCityArabiaGlobal mca;
    Call<ChattedCarResponseModel> getChanneledCars;
    AVLoadingIndicatorView avi;
    RelativeLayout wrapper_touch;
    View view;
    List<ChattedCars> chattedCarsList = new ArrayList<>();
    String channel_id = "";
    String message = "";
    String product_id = "";
    String sender_id = "";
    private LinearLayoutManager mLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;

    public ProductsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            source = getArguments().getInt("source", 0);
            lang = getArguments().getString("lang", "");
            user_id = getArguments().getInt("user_id", 0);
            // A bundle without source, or with a source below 1, removes the fragment from the
            // back stack; with no bundle at all the defaults stay.
            if (source < 1) {
                getFragmentManager().popBackStack();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_products, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The list and adapter fields outlive the view, so they are reset here; otherwise a
        // recreated view would append the first page to the cars already held.
        adp = null;
        resetLimits();
        chattedCarsList.clear();
        init();
        getCars();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mChatReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver((mChatReceiver),
                    new IntentFilter("CHAT_UPDATE_BUYER")
            );
        }

        if (fragChatReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver((fragChatReceiver),
                    new IntentFilter("CHAT_UPDATE_FRAG")
            );
        }


        ((ChatActivity) getActivity()).showToolbarForProductsScreen();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mChatReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mChatReceiver);
        }
        if (fragChatReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(fragChatReceiver);
        }
    }

    private BroadcastReceiver mChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stores the broadcast's extras in fields, then reloads from the first page, just as
            // the other receiver does.
            channel_id = intent.getStringExtra("channel_id");
            message = intent.getStringExtra("message");
            product_id = intent.getStringExtra("product_id");
            sender_id = intent.getStringExtra("sender_id");
            resetLimits();
            chattedCarsList.clear();
            getCars();
        }
    };

    private BroadcastReceiver fragChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetLimits();
            chattedCarsList.clear();
            getCars();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    private void getCars() {
        // The indicator is shown for the whole request, and both callbacks hide it again.
        startAnim();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        getChanneledCars = apiInterface.getChanneledCars(user_id, start_limit, end_limit, source, lang);
        getChanneledCars.enqueue(new Callback<ChattedCarResponseModel>() {
            @Override
            public void onResponse(Call<ChattedCarResponseModel> call,
                                   Response<ChattedCarResponseModel> response) {

                // The indicator is hidden before the attachment check so it does not stay visible,
                // and a reply for a detached fragment is then dropped.
                stopAnim();
                if (!isAdded() || getActivity() == null) return;

                if (response.code() == 200 && isAdded() && getActivity() != null) {


                    // Status 1 appends the page; any other status is taken as no more results and
                    // leaves the list and the window unchanged.
                    if (response.body().getStatus_code() == 1) {
                        chattedCarsList.addAll(response.body().getResult());
                        if (adp == null) {
                            adp = new ProductAdapter(getActivity(), chattedCarsList, ProductsFragment.this);
                            rv.setAdapter(adp);


                        } else {
                            adp.setProductList(chattedCarsList);
                        }

                    } else {
                        ToastClass.getInstance().showCustomMsg(getActivity(), getString(R.string.no_more_chat_results));
                    }


                } else {
                    // Rolls tempV back so this page is retried on the next scroll, then tries to
                    // log error.message from the JSON error body, falling back to a fixed marker.
                    restorePage();
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        String serverError = jObjError.getJSONObject("error").getString("message");
                        Log.d("ERORR_M", serverError);
                    } catch (Exception e) {
                        Log.d("ERORR_M", "EXCEPTION");
                    }
                    ToastClass.getInstance().showGeneralError(getActivity());
                }


            }

            @Override
            public void onFailure(Call<ChattedCarResponseModel> call, Throwable t) {
                stopAnim();
                // Transport failures also roll the window back; timeouts and unknown hosts show
                // the connection toast, and others show the general one.
                restorePage();
                if (t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                    ToastClass.getInstance().showInternetError(getActivity());
                } else {
                    ToastClass.getInstance().showGeneralError(getActivity());
                }
            }
        });

    }


    private void init() {

        mLayoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(mLayoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                // From the first page, this asks for 8 cars from offset 6 and sets tempV to 14;
                // the next scroll asks from offset 14 and leaves tempV at 22.
                start_limit = tempV;
                end_limit = LIMIT_INC;
                tempV += LIMIT_INC;
                getCars();
            }
        };

        rv.addOnScrollListener(scrollListener);
    }


    /**
     * The overlay wrapper_touch is shown and hidden together with the indicator.
     */
    void startAnim() {
        avi.setVisibility(View.VISIBLE);
        avi.show();
        wrapper_touch.setVisibility(View.VISIBLE);
    }

    void stopAnim() {
        avi.setVisibility(View.GONE);
        avi.hide();
        wrapper_touch.setVisibility(View.GONE);
    }

    /**
     * Back to the first page: 6 cars from offset 0, with the next load-more starting at 6.
     */
    private void resetLimits() {
        start_limit = 0;
        end_limit = 6;
        tempV = 6;
    }

    /**
     * Moves the window back so the next load-more asks again for the page that did not load.
     */
    private void restorePage() {
        if (start_limit > 0)
            tempV = start_limit;
    }

    /**
     * Only acts when hosted in ChatActivity. It sets the toolbar car image, sets the toolbar name
     * only for a non-empty seller name, and then asks the activity to open that car's chat with
     * its channel id, product id, seller name and seller id.
     */
    public void gotoChannels(int productId, String imageCar, ChattedCars chattedCars) {
        if (getActivity() instanceof ChatActivity) {
            ((ChatActivity) getActivity()).setCarImageToolbar(imageCar);
            if (chattedCars.getSeller_name() != null && !chattedCars.getSeller_name().equals("")) {
                ((ChatActivity) getActivity()).setUserNameToolbar(chattedCars.getSeller_name());
            }

            ((ChatActivity) getActivity()).loadBuyerChats(chattedCars.getChannel_id(), productId,
                    chattedCars.getSeller_name(), chattedCars.getSeller_id());
        }
    }
}
