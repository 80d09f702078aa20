/*
 * Shows one buyer chat conversation as a reversed, paged message list, and sends new messages to
 * the server with Retrofit. The arguments read in onCreate fix the user, sender, product, channel
 * and source. onViewCreated binds the views, wires the send button and endless scrolling, then
 * loads the first page when a channel exists. The paging state (start_limit, end_limit, tempV) is
 * shared by getChat, the scroll listener, the two broadcast receivers and sendChatMessage, and
 * each of these advances it, rolls it back after a failure or resets it to the first page. The
 * receivers listen only between onResume and onPause.
 */
package com.torvaza.developer.motorcityarabia.Fragments.ChatFragments.BuyerChatFragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.torvaza.developer.motorcityarabia.Adapters.ChatAdapters.BuyerChatAdapters.MessagesAadapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.ChatActivity;
import com.torvaza.developer.motorcityarabia.Models.Messages;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.MessagesResponse;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;
import com.torvaza.developer.motorcityarabia.Utility.Views.EndlessRecyclerViewScrollListener;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatMessage extends Fragment {

    /**
     * Fixed values sent with every outgoing message as the seller and app_source parameters.
     */
    private final int seller = 1;
    private final int app_source = 4;
    /**
     * Mode values passed to getChat: the broadcast receivers pass PAYLOAD, and every other caller
     * passes DEFAULT.
     */
    private static final int DEFAULT = 0;
    private static final int PAYLOAD = 1;
    /**
     * Upper bound, in characters, on a message that the send button will accept.
     */
    private static final int MESSAGE_LENGTH = 1000;
    int source = 0;
    int user_id = 0;
    int sender_id = 0;
    int product_id = 0;
    String lang = "";
    int channel_id = 0;
    String user_name = "";
    RecyclerView rv;
    /**
     * Paging window: start_limit is the offset and end_limit the count of the next request, while
     * tempV holds the offset the following load-more will use. The first page asks for 12 messages
     * from offset 0, and each later page asks for LIMIT_INC more.
     */
    int start_limit = 0;
    int end_limit = 12;
    int tempV = 12;
    final int LIMIT_INC = 8;
    List<Messages> chatList = new ArrayList<>();
    int from = 1;
    /**
     * Set while a getChat call is in flight, so scrolling does not start a second, overlapping
     * page load.
     */
    private boolean isRequestAlreadyRunning = false;
    MessagesAadapter adp;
    EditText edittext_chatbox;
    Button button_chatbox_send;
    private LinearLayoutManager mLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    Call<MessagesResponse> sendChatMessage;
    Call<MessagesResponse> getChat;
    String message = "";


    public ChatMessage() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments bundle the field defaults stay in place; with a bundle that lacks
        // source, or has a source below 1, the fragment removes itself from the back stack.
        if (getArguments() != null) {
            source = getArguments().getInt("source", 0);
            lang = getArguments().getString("lang", "");
            user_id = getArguments().getInt("user_id", 0);
            sender_id = getArguments().getInt("sender_id", 0);
            product_id = getArguments().getInt("product_id", 0);
            channel_id = getArguments().getInt("channel_id", 0);
            user_name = getArguments().getString("user_name", "");

            if (source < 1) {
                getFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_chat_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before init, which uses rv, edittext_chatbox and button_chatbox_send
        // straight away.
        ButterKnife.bind(this, view);
        init();

        // A channel id of 0 means no conversation exists yet, so nothing is loaded until
        // sendChatMessage returns a channel.
        if (channel_id > 0) {
            getChat(DEFAULT);
        }
    }

    /**
     * Returns true when either Wi-Fi or mobile data is connected or connecting.
     */
    private boolean isNetworkConnected() {
        // Wi-Fi is checked first and is enough on its own; if it is down, mobile info is used, and
        // a null mobile info counts as not connected.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (wifiInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return mobileInfo != null && mobileInfo.isConnectedOrConnecting();
        }
    }

    private void init() {

        button_chatbox_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String textChat = edittext_chatbox.getText().toString();
                // Empty text and text longer than MESSAGE_LENGTH both fall through to the range
                // error; for example, 1000 characters are sent and 1001 are refused.
                if (!textChat.equals("") && textChat.length() <= MESSAGE_LENGTH) {
                    // The keyboard is hidden before the network check, so it closes even when the
                    // send is refused for lack of a connection.
                    InputMethodManager inputManager = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.hideSoftInputFromWindow(edittext_chatbox.getWindowToken(), 0);
                    }
                    if (isNetworkConnected()) {
                        sendChatMessage(textChat);
                    } else {
                        ToastClass.getInstance().showInternetError(getActivity());
                    }
                } else {
                    ToastClass.getInstance().showCustomMsg(getActivity(), getString(R.string.range_error_chat));
                }
            }
        });

        edittext_chatbox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int typewLength = s.length();
            }
        });


        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout with stack-from-end puts adapter position 0 at the bottom, which is where
        // smoothScrollToPosition(0) below scrolls to.
        mLayoutManager.setStackFromEnd(true);
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        rv.setLayoutManager(mLayoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager, true) {
            @Override
            public void onLoadMore() {
                // Skips the load while an earlier getChat is still running, so the window only
                // moves when a request actually starts.
                if (getChat != null) {
                    if (isRequestAlreadyRunning) {
                        return;
                    }
                }
                // Advances the window: from the initial state this requests 8 messages from offset
                // 12 and leaves tempV at 20, so the next load-more starts at 20.
                start_limit = tempV;
                end_limit = LIMIT_INC;
                tempV += LIMIT_INC;
                getChat(DEFAULT);
            }
        };

        rv.addOnScrollListener(scrollListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // On every layout change, such as the keyboard opening or new items arriving, the list
            // is brought back to position 0.
            rv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Posting with a 100 ms delay lets the scroll run after the current layout
                    // pass has finished.
                    rv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rv.smoothScrollToPosition(0);
                        }
                    }, 100);
                }
            });
        }

    }

    /**
     * Fetches the page described by start_limit and end_limit and appends it to chatList, so a
     * caller that wants a fresh list must first clear chatList and reset the window.
     */
    private void getChat(final int mode) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        getChat = apiInterface.getChatMessages(channel_id, user_id, sender_id, start_limit, end_limit, source, from);
        isRequestAlreadyRunning = true;


        getChat.enqueue(new Callback<MessagesResponse>() {
            @Override
            public void onResponse(Call<MessagesResponse> call, Response<MessagesResponse> response) {
                isRequestAlreadyRunning = false;

                // Any other outcome, including a 200 that arrives after the fragment has been
                // detached, takes the error branch below.
                if (response.code() == 200 && isAdded() && getActivity() != null) {


                    // A status other than 1 is treated as the end of the history and leaves both
                    // the list and the window as they are.
                    if (response.body().getStatus_code() == 1) {
                        chatList.addAll(response.body().getResult());


                        // The adapter is created on the first successful page; after that it is
                        // only handed the grown list.
                        if (adp == null) {
                            adp = new MessagesAadapter(getActivity(), chatList, user_name);
                            rv.setAdapter(adp);
                            rv.addOnScrollListener(scrollListener);
                        } else {
                            adp.setMessageList(chatList);
                        }

                    } else {
                        ToastClass.getInstance().showCustomMsg(getActivity(), getString(R.string.no_more_chat_results));
                    }

                } else {
                    // Rolls tempV back so the failed page is requested again on the next scroll.
                    // It then tries to log the server's error.message from the JSON error body,
                    // and logs a fixed marker if the body is missing or not in that shape.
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
            public void onFailure(Call<MessagesResponse> call, Throwable t) {
                isRequestAlreadyRunning = false;
                // A transport failure also rolls the window back; timeouts and unknown hosts get
                // the connection toast, and everything else gets the general one.
                restorePage();

                if (t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                    ToastClass.getInstance().showInternetError(getActivity());
                } else {
                    ToastClass.getInstance().showGeneralError(getActivity());
                }
            }
        });
    }


    /**
     * Returns the window to the first page: 12 messages from offset 0, with the next load-more
     * starting at 12.
     */
    private void resetParams() {
        start_limit = DEFAULT;
        end_limit = 12;
        tempV = 12;
    }

    /**
     * Moves the window back so the next load-more asks again for the page that did not load.
     */
    private void restorePage() {
        if (start_limit > 0)
            tempV = start_limit;
    }

    /**
     * Clears the input at once, before the reply arrives, so the typed text is not kept if the
     * send fails.
     */
    private void sendChatMessage(String message) {
        edittext_chatbox.setText("");
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        sendChatMessage = apiInterface.sendChatMessage(product_id, sender_id, user_id, message,
                seller, channel_id, app_source, source);
        sendChatMessage.enqueue(new Callback<MessagesResponse>() {
            @Override
            public void onResponse(Call<MessagesResponse> call,
                                   Response<MessagesResponse> response) {

                if (response.code() == 200 && isAdded() && getActivity() != null) {

                    if (response.body().getStatus_code() == 1) {
                        // The reply's channel id is adopted, so after a first message sent with
                        // channel 0, later loads and sends use the channel the server returned.
                        channel_id = response.body().getChannel_id();
                        // The window restarts at the first page because the list is about to be
                        // replaced by the reply's messages.
                        resetParams();
                        // A successful reply carries the message list to show, so it replaces the
                        // current one.
                        chatList.clear();
                        chatList.addAll(response.body().getResult());
                        if (adp == null) {
                            adp = new MessagesAadapter(getActivity(), chatList, user_name);
                            rv.setAdapter(adp);
                            rv.addOnScrollListener(scrollListener);
                        } else {
                            adp.setMessageList(chatList);
                        }
                    } else {
                        ToastClass.getInstance().showGeneralError(getActivity());
                    }


                } else {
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

            // Sending does not touch the paging window, so, unlike getChat, nothing is rolled back
            // here.
            @Override
            public void onFailure(Call<MessagesResponse> call, Throwable t) {
                if (t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                    ToastClass.getInstance().showInternetError(getActivity());
                } else {
                    ToastClass.getInstance().showGeneralError(getActivity());
                }
            }
        });

    }

    /**
     * Both receivers do the same thing: they drop the shown messages and reload from the first
     * page, so the list reflects whatever changed on the server.
     */
    private BroadcastReceiver mChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetParams();
            chatList.clear();
            getChat(PAYLOAD);
        }
    };

    private BroadcastReceiver fragChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetParams();
            chatList.clear();
            getChat(PAYLOAD);
        }
    };


    /**
     * The receivers are registered here and removed in onPause, so updates are only applied while
     * the fragment is in the foreground. The cast requires the host activity to be ChatActivity.
     */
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
        ((ChatActivity) getActivity()).showToolbarForMessageScreen();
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
}
