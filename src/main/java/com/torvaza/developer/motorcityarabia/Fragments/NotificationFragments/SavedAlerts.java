/*
 * Shows the user's notified alerts, fetched from the server in pages, and lets the user delete one
 * after a confirmation dialog. Every onResume resets the paging fields and calls getCars, which
 * fills carList and either builds a MySavedCars adapter for the first page or appends a later page
 * through it. The Load More button moves the offset forward and calls getCars again. removeCar
 * stores the alert's pid and list position and opens the dialog, and confirming runs removeCarNow,
 * which deletes on the server and rebuilds the adapter from carList. onStop cancels both in-flight
 * calls, and their failure callbacks return early on cancellation.
 */
package com.torvaza.developer.motorcityarabia.Fragments.NotificationFragments;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvaza.developer.motorcityarabia.Adapters.NotificationsAdapters.MySavedCars;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.DashboardActivity;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.SingleNewCarModel;
import com.torvaza.developer.motorcityarabia.Models.User;
import com.torvaza.developer.motorcityarabia.NotificationsActivity;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.SingleNewCarResponse;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavedAlerts extends Fragment {
    /**
     * Set by the first visible hint, so the notification count is cleared at most once per
     * fragment instance.
     */
    private boolean _hasLoadedOnce=false;
    View mView;
    LinearLayout alpha_white;
    RecyclerView rv;
    AVLoadingIndicatorView avi;
    /**
     * position and pid are kept here between removeCar and the dialog's confirm, because
     * removeCarNow takes no parameters and reads them from these fields.
     */
    int position=0;
    String pid="";
    MySavedCars adp;
    String lang="en";
    /**
     * Stays "0" unless the user is logged in and a non-blank stored user JSON is found.
     */
    String uid="0";
    /**
     * Starts as an immutable empty list. A first page replaces it with a copy of that page, and
     * each load more appends its page, so it holds every loaded row.
     */
    List<SingleNewCarModel> carList= Collections.emptyList();
    Button loadMore;
    boolean loadMoreClicked=false;
    Fragment frag;
    RelativeLayout no_data;
    /**
     * start_limit is the offset and end_limit the row count sent with each request, and tempV
     * holds the next offset. The first page asks for offset 0 and 8 rows, and the first Load More
     * asks for offset 8 and 5 rows and moves tempV to 13.
     */
    int start_limit=0;
    int end_limit=8;
    int tempV=8;
    int tempF=8;
    /**
     * Passed to the host activity's clearTotalNotificationData when this tab is first shown.
     */
    private static final int PRICE_NOTI_FLAG=12;
    final int LIMIT_INC=5;
    SharedPreferences pref;
    MotorCityArabiaGlobal mca;
    boolean loginStatus=false;
    /**
     * Read from NotificationsActivity on each fetch and handed to a new adapter. Under any other
     * host it keeps its last value.
     */
    int from=0;

    /**
     * Kept in fields so that onStop can cancel whichever request is still running.
     */
    Call<SingleNewCarResponse> getMyAlerts;
    Call<GeneralResponse> removeMyAlert;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isVisible is false until the fragment is added with its view attached, so an early hint
        // is ignored and does not use up _hasLoadedOnce.
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if (isVisibleToUser && !_hasLoadedOnce) {
                _hasLoadedOnce = true;
                // Only NotificationsActivity and DashboardActivity hosts get their counts cleared.
                // Under any other host the flag is still set and nothing is called.
                if(getActivity()instanceof NotificationsActivity) {
                    ((NotificationsActivity) getActivity()).clearTotalNotificationData(uid,PRICE_NOTI_FLAG,-1);
                }
                else if(getActivity()instanceof DashboardActivity){
                    ((DashboardActivity) getActivity()).clearTotalNotificationData(uid,PRICE_NOTI_FLAG,-1);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView=inflater.inflate(R.layout.frag_my_ads_layout,container,false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pref=PreferenceManager.getDefaultSharedPreferences(getActivity());
        loginStatus=pref.getBoolean("LoginStatus",false);
        mca=(MotorCityArabiaGlobal)getActivity().getApplicationContext();
        // When login status is false, or the stored user string is blank, uid keeps its default.
        if(loginStatus){
            Gson gson=new Gson();
            String userJson=pref.getString("LogedInUser","");
            if(!userJson.trim().equals("")){
                User user=gson.fromJson(userJson,User.class);
                uid=user.getUserId();
            }
        }
        alpha_white=(LinearLayout)view.findViewById(R.id.wrapper_touch);
        no_data=(RelativeLayout)view.findViewById(R.id.no_data);
        rv=(RecyclerView)view.findViewById(R.id.rv);
        // Nested scrolling is turned off, which leaves the list's scrolling to an enclosing scroll
        // container.
        rv.setNestedScrollingEnabled(false);
        avi=(AVLoadingIndicatorView)view.findViewById(R.id.avi);
        lang=mca.getLang();
        // frag holds this fragment because inside the anonymous callbacks "this" refers to the
        // callback. It is given to each new adapter.
        frag=this;
        loadMore=(Button)view.findViewById(R.id.loadMore);
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the next response as an append, so getCars adds to the existing adapter
                // instead of building a new one.
                loadMoreClicked=true;
                start_limit=tempV;
                end_limit=LIMIT_INC;
                tempV+=LIMIT_INC;
                getCars();
            }
        });
    }
    /**
     * Reuses the shared paging fields, so callers set start_limit, end_limit and loadMoreClicked
     * before calling.
     */
    public void getCars(){
        if(getActivity()instanceof NotificationsActivity){
            from=((NotificationsActivity)getActivity()).getFrom();
        }
        ApiInterface ai=ApiClient.getClientNonCached().create(ApiInterface.class);
        // The indicator and overlay are shown before the request and hidden in onResponse and in
        // non-cancelled failures.
        startAnim();
        getMyAlerts=ai.getMyAlertsNotified(uid,lang,start_limit,end_limit,1);
        getMyAlerts.enqueue(new Callback<SingleNewCarResponse>() {
            @Override
            public void onResponse(Call<SingleNewCarResponse> call, Response<SingleNewCarResponse> response) {
                stopAnim();
                // Any status other than 200 shows a general error and hides Load More, leaving the
                // current list in place.
                if(response.code()==200) {
                    SingleNewCarResponse carResponse = response.body();
                    List<SingleNewCarModel> page = carResponse.getResult();
                    // An append needs both the flag and an adapter. If Load More was pressed
                    // before any adapter existed, the page replaces carList instead.
                    if(loadMoreClicked && adp!=null)
                        carList.addAll(page);
                    else
                        carList = new ArrayList<>(page);
                    // An empty page ends paging by hiding Load More. The no-data view appears only
                    // when the empty page was the first one, so an empty append keeps the rows
                    // already shown.
                    if(page.size()>0){
                        if(loadMoreClicked && adp!=null)
                            adp.loadMore(page);
                        else {
                            loadMore.setVisibility(View.VISIBLE);
                            rv.setVisibility(View.VISIBLE);
                            adp = new MySavedCars(getActivity(), page,frag,from);
                            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
                            rv.setAdapter(adp);
                        }
                    }
                    else{
                        loadMore.setVisibility(View.GONE);
                        if(!loadMoreClicked)
                            no_data.setVisibility(View.VISIBLE);
                    }
                }
                else{
                    ToastClass.getInstance().showGeneralError(getActivity());
                    loadMore.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<SingleNewCarResponse> call, Throwable e) {
                // Cancellation comes from onStop, so the callback returns before touching the
                // views or showing a toast.
                if(call.isCanceled())
                    return;
                stopAnim();
                ToastClass.getInstance().showInternetError(getActivity());
                loadMore.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The message is shown with the confirm text appended after a space. Nothing is deleted until
     * the dialog's positive button runs removeCarNow.
     */
    public void removeCar(String pid,int position,String message){
        this.pid=pid;
        this.position=position;
        showRemoveConfirmDialog(message+" "+getString(R.string.alert_remove_confirm));
    }
    /**
     * Deletes the alert stored in pid for the current uid, then updates the list locally without
     * fetching it again.
     */
    public void removeCarNow(){
        ApiInterface ai=ApiClient.getClientNonCached().create(ApiInterface.class);
        removeMyAlert=ai.removeMyAlert(uid,pid);
        startAnim();
        removeMyAlert.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                stopAnim();
                if(response.code()==200){
                    // With no adapter yet there is no list to change, so a successful delete then
                    // updates nothing on screen.
                    if(adp!=null){
                        // position indexes into carList, which holds every loaded page.
                        carList.remove(position);
                        // Deleting the last row hides Load More and shows the no-data view.
                        if(carList.size()<=0){
                            loadMore.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                        }
                        // The adapter gets a fresh copy of carList, so later changes to carList do
                        // not change the adapter's list.
                        adp.updateAdapter(new ArrayList<>(carList));
                        Toast.makeText(getContext(),getString(R.string.alert_removed),Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    ToastClass.getInstance().showGeneralError(getContext());
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable e) {
                if(call.isCanceled())
                    return;
                stopAnim();
                ToastClass.getInstance().showInternetError(getContext());
            }
        });
    }
    @Override
    public void onResume() {
        // Each resume rebuilds from scratch. Clearing loadMoreClicked makes the first response
        // replace carList and create a new adapter, with paging back at offset 0 and 8 rows.
        no_data.setVisibility(View.GONE);
        loadMoreClicked=false;
        start_limit=0;
        end_limit=8;
        tempV=8;
        tempF=8;
        getCars();
        super.onResume();
    }

    @Override
    public void onStop() {
        // Only calls already started and not yet cancelled are cancelled. Their onFailure then
        // sees isCanceled and returns.
        if(getMyAlerts!=null && getMyAlerts.isExecuted() && !getMyAlerts.isCanceled()){
            getMyAlerts.cancel();
        }
        if(removeMyAlert!=null && removeMyAlert.isExecuted() && !removeMyAlert.isCanceled()){
            removeMyAlert.cancel();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showRemoveConfirmDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The dialog can't be dismissed by back or an outside tap, so the user must pick a button.
        builder.setCancelable(false);
        builder.setMessage(message);
        final String okText = getString(R.string.ok);
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeCarNow();
            }
        });
        final AlertDialog dialog = builder.create();
        // The dialog's buttons exist only once it is shown, so their colours are set in the show
        // listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog1) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.PrimaryBlue));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            }
        });
        dialog.show();
    }

    /**
     * The wrapper_touch layout is shown together with the loading indicator, and stopAnim hides
     * both.
     */
    void startAnim() {
        avi.setVisibility(View.VISIBLE);
        avi.show();
        alpha_white.setVisibility(View.VISIBLE);
    }

    void stopAnim() {
        avi.setVisibility(View.GONE);
        avi.hide();
        alpha_white.setVisibility(View.GONE);
    }
}
