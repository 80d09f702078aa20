/*
 * Shows a paged list of chat channels for one product, fetched with getChannels and shown through
 * a ChannelsAdapter. onViewCreated resets the state and asks for the first 16 entries, and the
 * scroll listener from init asks for further pages of 8. Every successful reply appends to
 * channelsList, which the adapter shares. While the screen is resumed, two local broadcasts
 * restart the list from offset 0. Choosing a channel opens its chat through gotoChat and
 * ChatActivity.
 */
package com.torvaza.developer.motorcityarabia.Fragments.ChatFragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvaza.developer.motorcityarabia.Adapters.ChatAdapters.ChannelsAdapter;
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

public class channels_fragment extends Fragment{
    View view;
    @BindView(R.id.rv)RecyclerView rv;
    @BindView(R.id.wrapper_touch)RelativeLayout wrapper_touch;
    @BindView(R.id.avi)AVLoadingIndicatorView avi;
    /**
     * source, user_id, product_id and lang are read from the arguments and sent with every
     * request.
     */
    int source = 0, user_id = 0, product_id = 0;
    String lang = "";
    private LinearLayoutManager mLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    Call<ChannelResponse> getChannels;
    /**
     * start_limit is the offset sent, end_limit the count sent, and tempV the next scroll offset:
     * the first load is (0,16), then (16,8), then (24,8).
     */
    int start_limit = 0, end_limit = 16, tempV = 16;
    final int LIMIT_INC = 8;
    MotorCityArabiaGlobal mca;
    /**
     * The adapter holds this same list, so it is cleared and appended in place.
     */
    List<Channel> channelsList = new ArrayList<>();
    ChannelsAdapter adp;
    int seller = 0;

    public channels_fragment () {

    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // If "source" is missing from the arguments it defaults to 0 and the activity's fragment
        // manager pops the back stack. With no arguments at all, source stays 0 and nothing is
        // popped.
        if (getArguments () != null) {
            source = getArguments().getInt("source", 0);
            lang = getArguments().getString("lang", "");
            user_id = getArguments().getInt("user_id", 0);
            product_id = getArguments().getInt("product_id", 0);
            if (source < 1) getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_channels_layout , container , false);
        return view;
    }

    @Override
    public void onViewCreated (View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated (view, savedInstanceState);
        ButterKnife.bind (this , view);
        // The fragment object can outlive its view. A kept adapter would go through
        // setChannelList, and the new RecyclerView would stay without an adapter, so everything is
        // reset before the first load.
        adp = null;
        start_limit = 0; end_limit = 16; tempV = 16;
        channelsList.clear();
        init();
        getChannels();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and removed on pause, so broadcast-driven reloads happen only while
        // this screen is in front.
        if (mChatReceiver != null) LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mChatReceiver, new IntentFilter("CHAT_UPDATE_SELLER"));
        if (fragChatReceiver != null) LocalBroadcastManager.getInstance(getActivity()).registerReceiver(fragChatReceiver, new IntentFilter("CHAT_UPDATE_FRAG"));
        ((ChatActivity) getActivity()).showToolbarForChannelScreen();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mChatReceiver != null) LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mChatReceiver);
        if (fragChatReceiver != null) LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(fragChatReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getChannels () {
        startAnim();
        // Each load builds a new call from the current window together with product_id and seller.
        getChannels = ApiClient.getClient().create(ApiInterface.class).getChannels(user_id, start_limit, end_limit, source, product_id, lang, seller);
        getChannels.enqueue(new Callback<ChannelResponse>() {
            @Override
            public void onResponse (Call<ChannelResponse> call, Response<ChannelResponse> response) {
                // The overlay is hidden on every reply. A reply that arrives after the fragment
                // has been detached is then ignored.
                stopAnim();
                if (!isAdded() || getActivity() == null) return;
                if (response.code() == 200 && isAdded() && (getActivity() != null)) {
                    // Any status other than 1 shows "no more results" and leaves tempV advanced,
                    // so the next scroll moves on to the following offset.
                    if (response.body().getStatus_code() == 1) {
                        channelsList.addAll(response.body().getResult());
                        // The first page creates the adapter around the shared list. Later pages
                        // pass that list back for a refresh.
                        if (adp == null) {
                            adp = new ChannelsAdapter(getActivity(), channelsList, channels_fragment.this);
                            rv.setAdapter(adp);
                        } else {
                            adp.setChannelList(channelsList);
                        }
                    } else {
                        ToastClass.getInstance().showCustomMsg(getActivity(), getString(R.string.no_more_chat_results));
                    }
                } else {
                    // A non-200 reply rewinds tempV, so the next scroll requests the same page
                    // again.
                    restorePage();
                    try {
                        // Reads a message from an error body shaped like
                        // {"error":{"message":...}}. Any read or parse failure is logged as
                        // "EXCEPTION" and the toast still appears.
                        String err = new JSONObject(response.errorBody().string()).getJSONObject("error").getString("message");
                        Log.d("ERORR_M", err);
                    } catch (Exception e) {
                        Log.d("ERORR_M", "EXCEPTION");
                    }
                    ToastClass.getInstance().showGeneralError(getActivity());
                }
            }
            @Override
            public void onFailure (Call<ChannelResponse> call, Throwable t) {
                stopAnim();
                restorePage();
                // Timeouts and unknown hosts are shown as connectivity errors; every other failure
                // gets the general error.
                if (t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                    ToastClass.getInstance().showInternetError(getActivity());
                } else {
                    ToastClass.getInstance().showGeneralError(getActivity());
                }
            }
        });
    }

    private void init () {
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(mLayoutManager);
        // Example: after the first page tempV is 16, so onLoadMore requests (16,8) and sets tempV
        // to 24.
        scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore () {
                start_limit = tempV;
                tempV += LIMIT_INC;
                end_limit = LIMIT_INC;
                getChannels();
            }
        };
        rv.addOnScrollListener(scrollListener);
    }

    void startAnim () {
        // The spinner and wrapper_touch are shown here and hidden in stopAnim, bracketing every
        // request.
        avi.setVisibility(View.VISIBLE);
        avi.show();
        wrapper_touch.setVisibility(View.VISIBLE);
    }

    void stopAnim () {
        avi.setVisibility(View.GONE);
        avi.hide();
        wrapper_touch.setVisibility(View.GONE);
    }

    public void gotoChat (Channel channel) {
        // Runs only under a ChatActivity: it puts the sender's name in the toolbar and opens the
        // chat with the channel id, product_id, sender name and user id. Both ids are parsed from
        // strings, so a non-numeric value throws NumberFormatException.
        if (getActivity() instanceof ChatActivity) {
            ((ChatActivity) getActivity()).setUserNameToolbar(channel.getSender_name());
            ((ChatActivity) getActivity()).loadSellerChats(Integer.parseInt(channel.getMessage_channel_id()), product_id,channel.getSender_name() , Integer.parseInt(channel.getUser_id()));
        }
    }

    private BroadcastReceiver mChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // CHAT_UPDATE_SELLER and CHAT_UPDATE_FRAG are handled the same way: the window resets,
            // the list empties and loading starts again from offset 0.
            resetLimits();
            channelsList.clear();
            getChannels();
        }
    };

    private BroadcastReceiver fragChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetLimits();
            channelsList.clear();
            getChannels();
        }
    };

    /**
     * After a broadcast the list restarts with a (0,6) request and the next scroll load starts at
     * 6, a smaller first page than the 16 set in onViewCreated.
     */
    private void resetLimits () {
        start_limit = 0;
        end_limit = 6;
        tempV = 6;
    }

    /**
     * Moves the window back so the next scroll load asks again for the page that did not load.
     */
    private void restorePage () {
        // Example: if the load at offset 24 fails, tempV goes from 32 back to 24. A failed first
        // page has start_limit 0 and leaves tempV unchanged.
        if (start_limit > 0) tempV = start_limit;
    }
}
