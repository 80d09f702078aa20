/*
 * Shows the user's saved cars in a paged RecyclerView and lets the user remove a car or switch its
 * notification on or off. Each onResume resets paging and calls getCars, which fetches one page by
 * user id, language and two limits. The first page builds a MySavedCars adapter, and later pages
 * from the Load More button are handed to that adapter through loadMore. carListAll mirrors every
 * loaded page and is the list that removals edit by position. Removal and notification changes
 * store pid and position in fields, then a dialog's OK button starts the request that reads them.
 */
package com.torvaza.developer.motorcityarabia.Fragments.DashboardFragments;

import android.content.DialogInterface;
import android.os.Bundle;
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

import com.torvaza.developer.motorcityarabia.Adapters.DashBoardAdapters.MySavedCars;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.DashboardActivity;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.SingleNewCarModel;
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

public class SavedCarsFragment extends Fragment {
    View mView;
    Fragment frag;
    MySavedCars adp;
    RecyclerView rv;
    /**
     * pid and position hold the car picked in the latest removeCar or updateNotification call; the
     * response callbacks read them when the server answers, not when the request starts.
     */
    String pid="";
    MotorCityArabiaGlobal mcaGlobal;
    AVLoadingIndicatorView avi;
    LinearLayout alpha_white;
    Button loadMore;
    RelativeLayout no_data;
    /**
     * Stays "0" unless the host activity is DashboardActivity or HomeActivity.
     */
    String uid = "0";
    /**
     * Passed to every adapter built here, and the only flag that showDialog acts on.
     */
    private static final int NOTIFICATION_FLAG = 0;
    Call<GeneralResponse> removeMyCar,updateSavedCarNotifications;
    Call<SingleNewCarResponse> getMyCars;
    /**
     * carList holds just the latest page and is replaced by each response; carListAll gathers
     * every page since the last onResume.
     */
    List<SingleNewCarModel> carList = Collections.emptyList();
    List<SingleNewCarModel> carListAll = new ArrayList<>();
    int position = 0,notificationVal=0;
    boolean loadMoreClicked=false;
    /**
     * start_limit and end_limit are sent unchanged to getMyCars, and tempV is where the next page
     * starts. The first request sends (0,8); each Load More click sends (tempV, LIMIT_INC) and
     * then advances tempV, so successive clicks send (8,5), (13,5) and (18,5).
     */
    int start_limit = 0, end_limit = 8, tempV = 8, tempF = 8;
    final int LIMIT_INC = 5;
    String lang="en";
    public SavedCarsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set here because onViewCreated, which the framework calls after this method, reads the
        // language from it.
        mcaGlobal = (MotorCityArabiaGlobal) getActivity().getApplicationContext();
        mView = inflater.inflate(R.layout.frag_my_ads_layout, container, false);
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setNestedScrollingEnabled(false);
        alpha_white = (LinearLayout) view.findViewById(R.id.wrapper_touch);
        no_data = (RelativeLayout) view.findViewById(R.id.no_data);
        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        // The user id comes from whichever of the two known activities hosts the fragment.
        if (getActivity() instanceof DashboardActivity) {
            uid = ((DashboardActivity) getActivity()).getUid();
        } else if (getActivity() instanceof HomeActivity) {
            uid = ((HomeActivity) getActivity()).getUid();
        }
        lang = mcaGlobal.getLang();
        // Handed to each MySavedCars adapter that getCars builds.
        frag = this;
        loadMore = (Button) view.findViewById(R.id.loadMore);
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the request as a next page so that getCars appends to the current adapter
                // instead of replacing it.
                loadMoreClicked = true;
                start_limit = tempV;
                end_limit = LIMIT_INC;
                tempV = tempV + LIMIT_INC;
                getCars();
            }
        });

    }

    /**
     * Fetches one page using the current limits and shows the spinner overlay until the callback
     * runs. Every page is added to carListAll before the branch on its size.
     */
    private void getCars(){
        startAnim();
        getMyCars = ApiClient.getClientNonCached().create(ApiInterface.class).getMyCars(uid,lang,start_limit,end_limit);
        getMyCars.enqueue(new Callback<SingleNewCarResponse>() {
            @Override
            public void onResponse(Call<SingleNewCarResponse> call, Response<SingleNewCarResponse> response) {
                stopAnim();
                if(response.code()==200){
                    SingleNewCarResponse carResponse = response.body();
                    carList = carResponse.getResult();
                    carListAll.addAll(carList);
                    if(carList.size()>0){
                        // A Load More page goes to the existing adapter, and the early return
                        // leaves the views as they are. Otherwise (a first page, or a Load More
                        // after adp was cleared) a new adapter is built from this page alone.
                        if(loadMoreClicked && adp!=null){
                            adp.loadMore(carList);
                            return;
                        }
                        loadMore.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.VISIBLE);
                        adp = new MySavedCars(getActivity(), carList,frag,NOTIFICATION_FLAG);
                        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
                        rv.setAdapter(adp);
                    }else{
                        // An empty page hides Load More. Only an empty first page shows no_data
                        // and drops the adapter, so a Load More that returns nothing leaves the
                        // listed cars on screen.
                        loadMore.setVisibility(View.GONE);
                        if(!loadMoreClicked){
                            no_data.setVisibility(View.VISIBLE);
                            rv.setVisibility(View.GONE);
                            adp = null;
                        }
                    }
                }else{
                    // Any non-200 answer hides Load More, so no further page can be asked for
                    // until the next onResume.
                    ToastClass.getInstance().showGeneralError(getActivity());
                    loadMore.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<SingleNewCarResponse> call, Throwable t) {
                stopAnim();
                // onStop cancels this call, and a cancelled call ends up here; the early return
                // skips both the tempV rollback and the toast.
                if (call.isCanceled()) return;
                // The page that failed is asked for again on the next load more.
                if (loadMoreClicked) tempV -= LIMIT_INC;
                ToastClass.getInstance().showInternetError(getActivity());
            }
        });
    }
    /**
     * Stores the car and asks for confirmation; the message is the title followed by the confirm
     * text, and OK leads to removeCarNow.
     */
    public void removeCar(String myCarId, int position,String title) {
        this.pid = myCarId;
        this.position = position;
        showRemoveConfirmDialog(title+" "+getString(R.string.car_remove_confirm));
    }
    public void updateNotification(String myCarId, int position, int val) {
        this.pid = myCarId;
        this.position = position;
        this.notificationVal = val;
        // Values other than 0 and 1 open no dialog, so no request is sent.
        if(notificationVal==0) {
            showDialog(getString(R.string.saved_notification_add),NOTIFICATION_FLAG);
        }else if(notificationVal==1) {
            showDialog(getString(R.string.saved_notification_remove),NOTIFICATION_FLAG);
        }
    }
    public void updateNotificationNow(int notification) {
        ApiInterface ai = ApiClient.getClientNonCached().create(ApiInterface.class);
        // The stored value is flipped: 0 becomes 1 and any other value becomes 0, so a car at 1
        // sends "0".
        int updatedNotificationVal = notification==0 ? 1 :0;
        updateSavedCarNotifications = ai.updateSavedCarNotifications(pid,String.valueOf(updatedNotificationVal ));
        startAnim();
        updateSavedCarNotifications.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                stopAnim();
                // Success needs both HTTP 200 and status_code 1. The toast is chosen from the old
                // value, and the adapter gets the new value at the stored position. If adp is null
                // or the fragment is detached, nothing is shown or changed.
                if (response.code() == 200 && response.body().getStatus_code() == 1) {
                if (adp != null && isAdded()) {
                    if (notification == 0) {
                        Toast.makeText(getContext(), getString(R.string.noti_activate_success), Toast.LENGTH_SHORT).show();
                    } else if (notification == 1) {
                        Toast.makeText(getContext(), getString(R.string.noti_removed_success), Toast.LENGTH_SHORT).show();
                    }
                    if (adp != null && isAdded()) {
                        adp.updateNotificationField(position,updatedNotificationVal);
                    }
                }
            } else {
                ToastClass.getInstance().showGeneralError(getContext());
            }
        }

        @Override
        public void onFailure (Call < GeneralResponse > call, Throwable t){
            stopAnim();
            ToastClass.getInstance().showInternetError(getContext());
        }
    });
}
    /**
     * Sends the removal for the stored pid; on a 200 the row at the stored position is dropped
     * locally rather than reloading the list.
     */
    public void removeCarNow() {
        removeMyCar = ApiClient.getClientNonCached().create(ApiInterface.class).removeMyCar(uid,pid);
        startAnim();
        removeMyCar.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                stopAnim();
                if(response.code()==200){
                    if(adp!=null){
                        // The int argument selects the index overload of remove, so position must
                        // index carListAll in the order the pages were added.
                        carListAll.remove(position);
                        // The server list is now one shorter, so the next page start moves back by
                        // one to avoid skipping a car. After the first page tempV is 8; one
                        // removal makes it 7, and the next click sends (7,5).
                        tempV--;
                        // The adapter gets the full remaining list in both branches; only an empty
                        // list also hides Load More and shows no_data.
                        if(carListAll.size()>0){
                            adp.updateAdapter(carListAll);
                        }else{
                            loadMore.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                            adp.updateAdapter(carListAll);
                        }
                        Toast.makeText(getContext(), getString(R.string.car_removed), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    ToastClass.getInstance().showGeneralError(getContext());
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                stopAnim();
                if (call.isCanceled()) return;
                ToastClass.getInstance().showInternetError(getContext());
            }
        });
    }
    /**
     * Sends the given value unchanged for pid, and on a 200 drops the row at the stored position.
     * The cast means the host must be DashboardActivity; any other host throws ClassCastException.
     */
    public void removeNotificationNow(int notification) {
        ApiInterface ai = ApiClient.getClientNonCached().create(ApiInterface.class);
        removeMyCar = ai.updateSearchNotification(((DashboardActivity) getActivity()).getUid(),pid);
        updateSavedCarNotifications = ai.updateSavedCarNotifications(pid,String.valueOf(notification));
        startAnim();
        updateSavedCarNotifications.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                stopAnim();
                if(response.code()==200){
                    if(adp!=null){
                        carListAll.remove(position);
                        if(carListAll.size()>0){
                            adp.updateAdapter(carListAll);
                        }else{
                            loadMore.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                            adp.updateAdapter(carListAll);
                        }
                        Toast.makeText(getContext(), getString(R.string.car_removed), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    ToastClass.getInstance().showGeneralError(getContext());
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                stopAnim();
                ToastClass.getInstance().showInternetError(getContext());
            }
        });
    }
    private void showDialog(String msg,final int FLAG) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Not cancelable, so only the two buttons close the dialog.
        builder.setCancelable(false);
        builder.setMessage(msg);
        String positiveText = getString(R.string.ok);
        String negativeText = getString(R.string.cancel);
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The stored notificationVal, not the button, decides what updateNotificationNow
                // sends.
                if (FLAG == NOTIFICATION_FLAG) {
                updateNotificationNow(notificationVal);
            }
            }
        });
        final AlertDialog dialog = builder.create();
        // Button colours are set on show because AlertDialog.getButton returns null before the
        // dialog is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.PrimaryBlue));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            }
        });
        dialog.show();
    }
    private void showRemoveConfirmDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(false);
        builder.setMessage(msg);
        String positiveText = getString(R.string.ok);
        String negativeText = getString(R.string.cancel);
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the pid and position stored by the removeCar call that opened this dialog.
                removeCarNow();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.PrimaryBlue));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            }
        });
        dialog.show();
    }
    @Override
    public void onResume() {
        // Each resume restarts from the first page. Clearing carListAll stops reloaded rows from
        // being duplicated, and resetting loadMoreClicked makes the response build a fresh
        // adapter.
        no_data.setVisibility(View.GONE);
        loadMoreClicked=false;
        start_limit = 0;
        end_limit = 8;
        tempV = 8;
        tempF = 8;
        carListAll.clear();
        getCars();
        super.onResume();
    }



    @Override
    public void onStop() {
        // Only the list fetch and the removal call are cancelled here; their onFailure handlers
        // see isCanceled and return without a toast.
        if(getMyCars!=null){
            if(getMyCars.isExecuted() && !getMyCars.isCanceled()){
                getMyCars.cancel();
            }
        }
        if(removeMyCar!=null){
            if(removeMyCar.isExecuted() && !removeMyCar.isCanceled()){
                removeMyCar.cancel();
            }
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
    /**
     * The spinner and the overlay are shown together, and every response or failure callback in
     * this class calls stopAnim first.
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
