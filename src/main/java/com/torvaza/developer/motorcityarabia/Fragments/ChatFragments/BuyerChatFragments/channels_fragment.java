/*
 * Lists the buyer's chat channels in a paged RecyclerView and hands a tapped channel to the
 * hosting ChatActivity. Arguments read in onCreate fix the user, product, source and language.
 * onViewCreated resets the paging state, sets up the list and fetches the first page. Each fetch
 * appends to channelsList and either creates the adapter or passes it the grown list, while
 * scrolling near the end asks for the next page through the offset fields. Two local broadcasts,
 * heard only between onResume and onPause, clear the list and reload from the start.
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

import com.torvaza.developer.motorcityarabia.Adapters.ChatAdapters.BuyerChatAdapters.ChannelsAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.ChatActivity;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.Channel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.ChannelResponse;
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

public class channels_fragment extends Fragment {

    // View Binds
    RecyclerView rv;
    RelativeLayout wrapper_touch;
    AVLoadingIndicatorView avi;

    // Global
    MotorCityArabiaGlobal mca;
    View view;

    // Params
    int source = 0;
    int user_id = 0;                // Current user ID
    int product_id = 0;             // Source Product ID
    String lang = "";

    // Limits
    int start_limit = 0;
    /**
     * start_limit is the offset and end_limit the count sent to the server, and tempV is the
     * offset the next page will use; the first load sends offset 0 and count 16, with tempV at 16.
     */
    int end_limit = 16;
    int tempV = end_limit;
    final int LIMIT_INC = 8;

    // Listeners
    private EndlessRecyclerViewScrollListener scrollListener;

    // Layout managers
    private LinearLayoutManager mLayoutManager;

    // Adapter
    ChannelsAdapter adp;
    List<Channel> channelsList = new ArrayList<>();

    // Api calls
    Call<ChannelResponse> getChannels;

    public channels_fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            source = getArguments().getInt("source", 0);
            lang = getArguments().getString("lang", "");
            user_id = getArguments().getInt("user_id", 0);
            product_id = getArguments().getInt("product_id", 0);

            // A missing or non-positive source leaves no valid query, so the screen is popped;
            // this check runs only when arguments were supplied.
            if (source < 1)
                getFragmentManager().popBackStack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_channels_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        ButterKnife.bind(this, v);
        // Fields outlive the view when it is rebuilt, for example on return from the back stack.
        // The adapter is dropped so a new one is bound to the new RecyclerView, and the list is
        // emptied so the first page is not added twice.
        adp = null;
        start_limit = 0;
        end_limit = 16;
        tempV = end_limit;
        channelsList.clear();
        init();
        getChannels();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so refreshes from either action arrive only
        // while the fragment is resumed.
        if (mChatReceiver != null)
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mChatReceiver, new IntentFilter("CHAT_UPDATE_BUYER"));
        if (fragChatReceiver != null)
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(fragChatReceiver, new IntentFilter("CHAT_UPDATE_FRAG"));

        ((ChatActivity) getActivity()).showToolbarForChannelScreen();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mChatReceiver != null)
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mChatReceiver);
        if (fragChatReceiver != null)
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(fragChatReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    // Refresh chat channels
    private BroadcastReceiver mChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refresh the channels screen
            resetLimits();
            // Clearing before the fetch makes the reply replace the list instead of extending it,
            // and resetLimits restarts paging at offset 0 with a count of 6.
            channelsList.clear();
            getChannels();
        }
    };

    // Refresh chat channels
    private BroadcastReceiver fragChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetLimits();
            channelsList.clear();
            getChannels();
        }
    };

    /**
     * Sent as the last argument of every channels request and never changed in this class.
     */
    private int seller = 1;
    private void getChannels() {
        startAnim();

        getChannels = ApiClient.getClient().create(ApiInterface.class).
                getChannels(user_id, start_limit, end_limit, source, product_id, lang, seller);
        getChannels.enqueue(new Callback<ChannelResponse>() {
            @Override
            public void onResponse(Call<ChannelResponse> call, Response<ChannelResponse> response) {
                stopAnim();
                // The reply may arrive after the fragment is detached, when views and the activity
                // can no longer be used, so nothing more is done.
                if (!isAdded() || getActivity() == null)
                    return;
                if (response.code() == 200 && isAdded() && getActivity() != null) {
                    // A status_code of 1 appends the results. Any other code only shows the
                    // no-more-results toast and leaves the paging offsets as they are.
                    if (response.body().getStatus_code() == 1) {
                        channelsList.addAll(response.body().getResult());
                        // The first successful page creates the adapter over channelsList, and
                        // later pages pass that same list to it again.
                        if(adp==null) {
                            adp = new ChannelsAdapter(getActivity(), channelsList, channels_fragment.this);
                            rv.setAdapter(adp);
                        }else{
                            adp.setChannelList(channelsList);
                        }
                    }else {
                        ToastClass.getInstance().showCustomMsg(getActivity(), getString(R.string.no_more_chat_results));
                    }
                }else {
                    // A non-200 reply rolls the offset back so the failed page is asked for again,
                    // and the error body is parsed only for the log.
                    restorePage();
                    try{
                        JSONObject e = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        Log.d("ERORR_M", e.getString("message"));
                    }catch (Exception e) {
                        Log.d("ERORR_M", "EXCEPTION");
                    }

                    ToastClass.getInstance().showGeneralError(getActivity());
                }
            }

            @Override
            public void onFailure(Call<ChannelResponse> call, Throwable t) {
                stopAnim();
                restorePage();
                // Timeouts and unknown hosts get the internet message, and any other failure gets
                // the general one.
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
                // Each load-more starts at the offset after everything requested so far and asks
                // for 8 more. From tempV 16 it requests offset 16, count 8, and moves tempV to 24.
                start_limit = tempV;
                end_limit = LIMIT_INC;
                tempV += LIMIT_INC;
                getChannels();
            }
        };
        rv.addOnScrollListener(scrollListener);
    }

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

    // Goto chat screen
    public void gotoChat(Channel channel) {
        // Acts only inside a ChatActivity. The channel id and user id arrive as strings and are
        // parsed here, so a non-numeric value throws NumberFormatException.
        if (getActivity() instanceof ChatActivity) {
            ((ChatActivity) getActivity()).setUserNameToolbar(channel.getSender_name());
            ((ChatActivity) getActivity()).loadBuyerChats(Integer.parseInt(channel.getMessage_channel_id()), product_id,
                    channel.getSender_name(), Integer.parseInt(channel.getUser_id()));
        }
    }

    private void resetLimits() {
        start_limit = 0;
        // Refreshes restart with a first page of 6, not the 16 used when the view is created.
        end_limit = 6;
        tempV = end_limit;
    }

    /**
     * Moves the window back so the next load-more asks again for the page that did not load.
     */
    private void restorePage() {
        // On the first page start_limit is 0 and tempV is left alone. Example: a load-more at
        // offset 24 had moved tempV to 32, and the failure sets it back to 24.
        if (start_limit > 0)
            tempV = start_limit;
    }
}
