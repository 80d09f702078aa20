/*
 * Shows one chat conversation as a paged message list with a send box, loading pages from the chat
 * API and posting new messages to it. The arguments read in onCreate supply the ids that both
 * requests use. onViewCreated binds the views, sets up the reversed list and its load-more
 * listener, and loads the first page only when a channel id is known. Fetched pages are appended
 * to chatList, which the adapter shows; a successful send or a local broadcast empties it and
 * starts again from the first page. The paging fields start_limit, end_limit and tempV are shared
 * by getChat, the scroll listener, resetParams and restorePage, and the broadcast receivers are
 * registered only between onResume and onPause.
 */
package com.torvaza.developer.motorcityarabia.Fragments.ChatFragments;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvaza.developer.motorcityarabia.Adapters.ChatAdapters.MessagesAadapter;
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
     * Upper bound on message length in characters; the send button rejects longer text, and empty
     * text, with the same range error toast.
     */
    private static final int MESSAGE_LENGTH = 1000;
    /**
     * Created on the first successful load or send and then reused; later results reach it through
     * setMessageList.
     */
    MessagesAadapter messagesAdapter;

    @BindView(R.id.edittext_chatbox)
    EditText edittext_chatbox;
    @BindView(R.id.button_chatbox_send)
    Button button_chatbox_send;
    @BindView(R.id.list_of_message)
    RecyclerView recyclerView;
    RecyclerView rv;
    /**
     * Latest page request; onLoadMore skips a new load only when this is non-null and still marked
     * running.
     */
    Call<MessagesResponse> getChat;
    Call<MessagesResponse> sendChatMessage;
    /**
     * Of these, only app_source is used, as a fixed argument of every send request.
     */
    private final int seller=0,app_source=4;
    /**
     * Filled from the fragment arguments; each stays 0 when its argument is missing.
     */
    int source=0,user_id=0,sender_id=0,product_id=0;
    String lang="",message="";
    int channel_id=0;
    String user_name="";
    /**
     * Paging window: start_limit is the offset and end_limit the count sent with each fetch, and
     * tempV is the offset the next load-more will use. The first page asks for 12 messages from
     * offset 0.
     */
    int start_limit=0,end_limit=12,tempV=12;
    /**
     * Page size of every load after the first.
     */
    final int LIMIT_INC=8;
    private LinearLayoutManager mLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Single list shared by the adapter and both callbacks; fetches append to it, while sends and
     * broadcasts clear it first.
     */
    List<Messages> chatList = new ArrayList<>();
    /**
     * Sent unchanged with every page request.
     */
    int from=1;
    /**
     * Set when a page request is enqueued and cleared in both callbacks, so load-more does not
     * start a second request while one is in flight.
     */
    private boolean isRequestAlreadyRunning = false;


    public ChatMessage() {
        // Required empty public constructor
    }


    /**
     * Reads the ids before any view exists so getChat and sendChatMessage can use them. A source
     * below 1, including a missing one, pops the back stack to leave this screen; with no
     * arguments at all nothing is read and the screen stays.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            source=getArguments().getInt("source",0);
            lang=getArguments().getString("lang","");
            user_id=getArguments().getInt("user_id",0);
            sender_id = getArguments().getInt("sender_id",0);
            product_id = getArguments().getInt("product_id",0);
            channel_id = getArguments().getInt("channel_id",0);
            user_name = getArguments().getString("user_name","");
            if (source<1){
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_message, container, false);
        return view;
    }

    /**
     * Binding must come before init, which wires listeners on the bound views. With channel_id 0
     * nothing is fetched here, and the list fills only after a successful send gives the fragment
     * a channel id.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        recyclerView = rv;
        init();
        if (channel_id>0)
            getChat();
    }

    /**
     * Returns true when Wi-Fi or mobile data is connected or connecting; any other network type
     * counts as offline.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo cellular =
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (wifi != null && wifi.isConnectedOrConnecting() ) {
            return  true;
        } //otherwise accept a mobile data connection
        else if (cellular != null && cellular.isConnectedOrConnecting()) {
            return  true;
        } else {
            return  false;
        }

    }


    /**
     * Wires the send button and sets up the list. The layout manager is reversed and stacks from
     * the end, so position 0 sits at the bottom and items at higher indexes, such as older pages
     * appended later, appear above it.
     */
    private void init() {

        button_chatbox_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = edittext_chatbox.getText().toString();
                // Only non-empty text of at most MESSAGE_LENGTH characters is sent, after the
                // keyboard is hidden; a 1001-character message gets the range error and stays in
                // the box.
                if (!message.equals("")&&message.length()<=MESSAGE_LENGTH){
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.hideSoftInputFromWindow(edittext_chatbox.getWindowToken(), 0);
                    }
                    // Without Wi-Fi or mobile data the text stays in the box, since only
                    // sendChatMessage clears it.
                    if(isNetworkConnected())
                        sendChatMessage(message);
                    else
                        ToastClass.getInstance().showInternetError(getActivity());
                }else {
                    ToastClass.getInstance().showCustomMsg(getActivity(),getString(R.string.range_error_chat));
                }
            }
        });
        edittext_chatbox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                editable.length();
            }
        });

        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setStackFromEnd(true);
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(mLayoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager,true) {
            @Override
            public void onLoadMore() {
                // Ignores the scroll while a page request is still running.
                if (getChat!=null&&isRequestAlreadyRunning){
                    return;
                }else {

                    // Trace from the reset state (start 0, end 12, tempV 12): the first load-more
                    // asks for 8 from offset 12 and sets tempV to 20, and the next asks for 8 from
                    // offset 20 and sets tempV to 28.
                    start_limit=tempV;
                    end_limit=LIMIT_INC;
                    tempV+=LIMIT_INC;
                    getChat();
                }

            }
        };

        // Adds the scroll listener to RecyclerView
        recyclerView.addOnScrollListener(scrollListener);
        // After each layout change of the list, such as a resize, it scrolls to position 0 after a
        // 100 ms delay, bringing the bottom of the reversed list back into view.
        if (Build.VERSION.SDK_INT >= 11) {
            recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.smoothScrollToPosition(0);
                        }
                    }, 100);
                }
            });
        }

    }


    /**
     * Enqueues one page request with the current window and flags it as running. Results are
     * appended, not replaced, so a caller that wants a fresh list must clear chatList and reset
     * the window first, as the receivers do.
     */
    private void getChat() {
        getChat=ApiClient.getClient().create(ApiInterface.class).getChatMessages(channel_id,user_id, sender_id,start_limit,end_limit,source,from);
        isRequestAlreadyRunning=true;
        getChat.enqueue(new Callback<MessagesResponse>() {
            @Override
            public void onResponse(Call<MessagesResponse> call, Response<MessagesResponse> response) {
                isRequestAlreadyRunning=false;
                // The body is used only while the fragment is still attached; a non-200 response,
                // or a 200 after detaching, goes to the error branch and rolls the window back.
                if (response.code()==200 && isAdded() && getActivity()!=null) {
                    // A status code other than 1 is taken as no more messages and leaves the list
                    // unchanged.
                    if (response.body().getStatus_code() == 1) {
                        chatList.addAll(response.body().getResult());
                        if (messagesAdapter == null) {
                            messagesAdapter = new MessagesAadapter(getActivity(), chatList,user_name);
                            recyclerView.setAdapter(messagesAdapter);
                            recyclerView.addOnScrollListener(scrollListener);
                        } else {
                            messagesAdapter.setMessageList(chatList);
                        }
                    } else {
                        ToastClass.getInstance().showCustomMsg(getActivity(), getString(R.string.no_more_chat_results));
                    }
                } else {
                    // The window is rolled back before the error is parsed, so the next load-more
                    // asks again for the page that failed.
                    restorePage();
                    try{
                        // Expects an error object holding a message; any parse failure, including
                        // an empty body, is only logged.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        jObjError=jObjError.getJSONObject("error");
                        Log.d("ERORR_M",jObjError.getString("message"));
                    }catch (Exception e){
                        Log.d("ERORR_M","EXCEPTION");
                    }
                    ToastClass.getInstance().showGeneralError(getActivity());

                }


            }

            @Override
            public void onFailure(Call<MessagesResponse> call, Throwable t) {
                // Network failures clear the flag and roll the window back just like error
                // responses; timeouts and unknown hosts get the connectivity toast, anything else
                // the general error.
                isRequestAlreadyRunning=false;
                restorePage();
                if (t instanceof SocketTimeoutException || t instanceof UnknownHostException){
                    ToastClass.getInstance().showInternetError(getActivity());

                }else  {
                    ToastClass.getInstance().showGeneralError(getActivity());

                }

            }
        });
        Log.d("ISCALL_EXEC", String.valueOf(getChat.isExecuted()));

    }

    /**
     * Restores the first-page window: offset 0, count 12, next offset 12.
     */
    private void resetParams(){

        start_limit=0;
        end_limit=12;
        tempV=12;
    }

    /**
     * Moves the window back so the next load-more asks again for the page that did not load.
     */
    private void restorePage(){
        // For the first page (start_limit 0) tempV keeps its value; after a failed load at offset
        // 20, tempV goes from 28 back to 20.
        if (start_limit>0)
            tempV=start_limit;
    }

    /**
     * The input box is cleared before the request, and a successful response replaces the list
     * with the returned messages. A failed send keeps the shown list.
     */
    private void sendChatMessage(final String message) {

        edittext_chatbox.setText("");
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Sends the ids, the text, a fixed 0, app_source 4, the current channel_id and source.
        sendChatMessage = apiInterface.sendChatMessage(product_id, sender_id, user_id, message,0,channel_id,app_source,source);
        sendChatMessage.enqueue(new Callback<MessagesResponse>() {
            @Override
            public void onResponse(Call<MessagesResponse> call, Response<MessagesResponse> response) {
                if (response.code()==200 && isAdded() && getActivity()!=null) {
                    if (response.body().getStatus_code() == 1) {
                        // Takes the channel id from the response, so later page requests and
                        // broadcast reloads fetch this conversation, including one that was opened
                        // with channel_id 0.
                        channel_id = response.body().getChannel_id();
                        // Resetting the window makes the next load-more after this fresh first
                        // page start at offset 12.
                        resetParams();
                        chatList.clear();
                        chatList.addAll(response.body().getResult());
                        if (messagesAdapter == null) {
                            messagesAdapter = new MessagesAadapter(getActivity(), chatList,user_name);
                            recyclerView.setAdapter(messagesAdapter);
                            recyclerView.addOnScrollListener(scrollListener);

                        } else {
                            messagesAdapter.setMessageList(chatList);
                        }
                    } else {
                        // A status other than 1 shows the general error; unlike getChat, a failed
                        // send has no paging window to roll back.
                        ToastClass.getInstance().showGeneralError(getActivity());
                    }
                } else {
                    try{
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        jObjError=jObjError.getJSONObject("error");
                        Log.d("ERORR_M",jObjError.getString("message"));
                    }catch (Exception e){
                        Log.d("ERORR_M","EXCEPTION");
                    }
                    ToastClass.getInstance().showGeneralError(getActivity());

                }


            }

            @Override
            public void onFailure(Call<MessagesResponse> call, Throwable t) {
                if (t instanceof SocketTimeoutException || t instanceof UnknownHostException){
                    ToastClass.getInstance().showInternetError(getActivity());

                }else  {
                    ToastClass.getInstance().showGeneralError(getActivity());

                }

            }
        });
    }


    /**
     * Registers both receivers for local broadcasts with the actions CHAT_UPDATE_SELLER and
     * CHAT_UPDATE_FRAG, so updates arrive only while the fragment is resumed. The host must be a
     * ChatActivity, or the cast throws.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mChatReceiver!=null)
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mChatReceiver,
                    new IntentFilter("CHAT_UPDATE_SELLER"));
        if (fragChatReceiver!=null)
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(fragChatReceiver,
                    new IntentFilter("CHAT_UPDATE_FRAG"));
        ((ChatActivity)getActivity()).showToolbarForMessageScreen();
    }

    /**
     * Unregisters both receivers that onResume registered, keeping the pair balanced.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mChatReceiver!=null)
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mChatReceiver);
        if (fragChatReceiver!=null)
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(fragChatReceiver);
    }

    /**
     * A broadcast reloads the conversation from the first page: the window is reset, the list
     * emptied, then a fresh request is enqueued.
     */
    private BroadcastReceiver mChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetParams();
            chatList.clear();
            getChat();
        }
    };

    /**
     * Same reload as mChatReceiver, for the other broadcast action.
     */
    private BroadcastReceiver fragChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetParams();
            chatList.clear();
            getChat();

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
