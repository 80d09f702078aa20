/*
 * Lists the signed-in user's enquired cars in a RecyclerView, loading them from the enquired-cars
 * endpoint in pages and appending later pages through the adapter when Load More is tapped.
 * onViewCreated reads the user id and language, resets the paging counters and makes the first
 * request; the adapter calls back into setItemClick and removeCar. When the parent's child back
 * stack is back to one entry, onFragResult re-fetches only the clicked car and swaps it into its
 * row. Removal goes through a confirmation dialog, then a server call that on success drops the
 * row from the accumulated list. A page request cancelled in onStop marks the list for reload in
 * onResume.
 */
package com.torvaza.developer.motorcityarabia.Fragments.DashboardFragments;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvaza.developer.motorcityarabia.Adapters.DashBoardAdapters.EnquiredCarsAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.DashboardActivity;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.HomeActivity;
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

public class EnquiredCarsFragment extends Fragment {

    private static final int ENQUITRY_SECTION = 11;

    AVLoadingIndicatorView avi;
    LinearLayout alpha_white;
    RecyclerView rv;
    RelativeLayout no_data;
    SharedPreferences pref;
    EnquiredCarsAdapter adp;
    /**
     * Adapter position and product id of the car awaiting removal; removeCar sets them and
     * removeCarNow reads them once the dialog is confirmed.
     */
    int position = 0;
    String pid = "";
    MotorCityArabiaGlobal mca;

    String lang = "en";
    /**
     * Stays "0" when the user is not logged in or no stored user JSON exists.
     */
    String uid = "0";
    Call<SingleNewCarResponse> getEnquiredCars, getSingleCar;

    /**
     * Holds only the latest page: it starts as an immutable empty list and is replaced on each
     * response. carListAll accumulates every page and is the list that removal edits.
     */
    List<SingleNewCarModel> carList = Collections.emptyList();
    List<SingleNewCarModel> carListAll = new ArrayList<>();

    /**
     * Paging state: start_limit and end_limit become the third and fourth request arguments, and
     * tempV is the start of the next page. The first request sends 0,8; each Load More sends
     * tempV,5 and then adds 5, so two taps send 8,5 and then 13,5.
     */
    boolean loadMoreClicked = false;
    boolean reloadCars = false;
    int start_limit = 0;
    int end_limit = 8;
    int tempV = 8;
    int tempF = 8;
    final int LIMIT_INC = 5;

    Fragment frag;
    Button loadMore;
    Call<GeneralResponse> removeEnquiredCar;
    boolean loginStatus = false;
    View mView;

    /**
     * -1 and 0 mean no clicked item is pending; onFragResult does nothing until setItemClick sets
     * both.
     */
    int itemPositionClicked = -1;
    int productIdClicked = 0;
    private static final int DASH_NOTI_FLAG = 15;
    /**
     * The NotificationsActivity host's getFrom() value, or 0 under any other host; sent with every
     * list request.
     */
    int from = 0;

    /**
     * The parent fragment calls this when its child back stack returns to one entry, so the car
     * the user opened is fetched again with its current data.
     */
    public void onFragResult(){
        Log.d("OnFragResult","frag_result");

        if (itemPositionClicked<0 || productIdClicked==0){
            return;
        }
        getSingleCar();
    }

    /**
     * productId must be an integer string, because Integer.parseInt throws NumberFormatException
     * otherwise.
     */
    public void setItemClick(String productId, int itemPosition){
        productIdClicked = Integer.parseInt(productId);
        itemPositionClicked = itemPosition;
    }

    /**
     * Requests start 0 and count 1, filtered by productIdClicked, and puts the first result into
     * the adapter row at itemPositionClicked. The accumulated list and the paging counters are
     * left as they are.
     */
    public void getSingleCar(){
        ApiInterface ai = ApiClient.getClientNonCached().create(ApiInterface.class);
        startAnim();
        from = 0;
        if(getActivity() instanceof NotificationsActivity){
            from = ((NotificationsActivity)getActivity()).getFrom();
        }
        getSingleCar = ai.getMyEnquiredCars(uid, lang,0,1,from, productIdClicked);
        getSingleCar.enqueue(new Callback<SingleNewCarResponse>() {
            @Override
            public void onResponse(Call<SingleNewCarResponse> call, Response<SingleNewCarResponse> response) {
                stopAnim();
                Log.d("REQUEST_ENUIRED_CARS", response.raw().request().url().toString());
                if(response.code()==200){
                    SingleNewCarResponse temp = response.body();
                    if(temp!=null && temp.getResult().size()>0){
                        SingleNewCarModel model = temp.getResult().get(0);
                        if(adp!=null) adp.updateItem(model, itemPositionClicked);
                    }
                }else{
                    ToastClass.getInstance().showGeneralError(getActivity());
                }
                // Clearing the id turns a later onFragResult into a no-op until another item is
                // clicked.
                productIdClicked = 0;
            }

            @Override
            public void onFailure(Call<SingleNewCarResponse> call, Throwable t) {
                productIdClicked = 0;
                stopAnim();
                ToastClass.getInstance().showInternetError(getActivity());
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frag_enquired_cars_layout, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        loginStatus = pref.getBoolean("LoginStatus", false);
        mca = (MotorCityArabiaGlobal) getActivity().getApplicationContext();

        // The stored "LogedInUser" string is a Gson-serialised User; its id replaces "0" only when
        // LoginStatus is true and the string is not blank.
        if (loginStatus) {
            Gson gson = new Gson();
            String json_user = pref.getString("LogedInUser", "");
            if (!json_user.trim().equals("")) {
                User u = gson.fromJson(json_user, User.class);
                uid = u.getUserId();
            }
        }
        if (getActivity() instanceof NotificationsActivity) {

        }

        alpha_white = (LinearLayout) view.findViewById(R.id.wrapper_touch);
        no_data = (RelativeLayout) view.findViewById(R.id.no_data);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setNestedScrollingEnabled(false);
        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        lang = mca.getLang();
        // The anonymous callbacks cannot use this for the fragment, so they hand frag to the
        // adapter.
        frag = this;
        loadMore = (Button)view.findViewById(R.id.loadMore);
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With loadMoreClicked set, the response is appended through adp.loadMore instead
                // of building a new adapter, and an empty page does not show the no-data view.
                loadMoreClicked = true;
                start_limit = tempV;
                end_limit = LIMIT_INC;
                tempV = tempV+LIMIT_INC;
                getCars();
            }
        });

        // Resets paging so a recreated view starts again from start 0 with an empty accumulated
        // list.
        no_data.setVisibility(View.GONE);
        carListAll.clear();
        reloadCars = false;
        loadMoreClicked = false;
        start_limit = 0;
        end_limit = 8;
        tempV = 8;
        tempF = 8;
        getCars();
    }

    /**
     * Fetches one page using the current start_limit and end_limit, with product id 0 so the
     * request is not filtered to a single car.
     */
    public void getCars() {
        ApiInterface ai = ApiClient.getClientNonCached().create(ApiInterface.class);
        startAnim();
        from = 0;
        if(getActivity() instanceof NotificationsActivity){
            from = ((NotificationsActivity)getActivity()).getFrom();
        }
        getEnquiredCars = ai.getMyEnquiredCars(uid, lang,start_limit,end_limit,from, 0);
        getEnquiredCars.enqueue(new Callback<SingleNewCarResponse>() {
            @Override
            public void onResponse(Call<SingleNewCarResponse> call, Response<SingleNewCarResponse> response) {
                stopAnim();
                Log.d("REQUEST_ENUIRED_CARS", response.raw().request().url().toString());
                if(response.code()==200){
                    SingleNewCarResponse temp = response.body();
                    carList = temp.getResult();
                    carListAll.addAll(carList);
                    if(carList.size()>0){
                        // Later pages are appended and the method returns early, which leaves Load
                        // More visible. The first non-empty page builds a new adapter over that
                        // page alone.
                        if(loadMoreClicked && adp!=null){
                            adp.loadMore(carList);
                            return;
                        }
                        loadMore.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.VISIBLE);
                        adp = new EnquiredCarsAdapter(getActivity(),carList, frag, from);
                        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
                        rv.setAdapter(adp);
                    }else{
                        // An empty page means nothing more to load; no_data is shown only when
                        // even the first page was empty.
                        loadMore.setVisibility(View.GONE);
                        if(!loadMoreClicked){
                            no_data.setVisibility(View.VISIBLE);
                        }

                    }
                }else {
                    ToastClass.getInstance().showGeneralError(getActivity());
                    loadMore.setVisibility(View.GONE);
                }
                productIdClicked = 0;
            }
            @Override
            public void onFailure(Call<SingleNewCarResponse> call, Throwable t) {
                productIdClicked = 0;
                stopAnim();
                // A cancel comes from onStop, so the list is flagged for onResume to request the
                // same page again, and no error toast is shown.
                if (call.isCanceled()) {
                    reloadCars = true;
                    return;
                }
                ToastClass.getInstance().showInternetError(getActivity());
                loadMore.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The adapter calls this to store the target and ask for confirmation; the request is sent
     * only from the dialog's OK button.
     */
    public void removeCar(String productId, int pos,String title){
        pid = productId;
        position = pos;
        showRemoveConfirmDialog(title+" "+getString(R.string.enquiry_remove_confirm));
    }

    public void removeCarNow(){
        ApiInterface ai = ApiClient.getClientNonCached().create(ApiInterface.class);
        // The host activity's uid replaces the one read from preferences; under any other host the
        // stored value is used.
        if(getActivity() instanceof DashboardActivity){
            uid  = ((DashboardActivity)getActivity()).getUid();
        }else if(getActivity() instanceof NotificationsActivity){
            uid  = ((NotificationsActivity)getActivity()).getUid();
        }else if(getActivity() instanceof HomeActivity){
            uid  = ((HomeActivity)getActivity()).getUid();
        }
        removeEnquiredCar = ai.removeMyEnquiredCar(uid, pid);
        startAnim();
        removeEnquiredCar.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                stopAnim();
                Log.d("REM_ENQ", response.raw().request().url().toString());
                    if(response.code()==200){
                        // The row is removed locally only when an adapter exists, and the whole
                        // accumulated list is then handed to the adapter.
                        if(adp!=null){
                            carListAll.remove(position);
                            // One fewer listed car moves the next page start back by one, e.g.
                            // tempV 13 becomes 12, so the next Load More starts one position
                            // earlier.
                            tempV--;
                            // Once the last car is removed, Load More is hidden and the empty view
                            // is shown.
                            if(carListAll.size()<=0){
                                loadMore.setVisibility(View.GONE);
                                no_data.setVisibility(View.VISIBLE);
                            }
                            adp.updateAdapter(carListAll);
                            Toast.makeText(getContext(), getString(R.string.enquiry_removed), Toast.LENGTH_SHORT).show();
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

    @Override
    public void onResume() {
        super.onResume();
        // Requests again the page whose request was cancelled in onStop.
        if (reloadCars) {
            reloadCars = false;
            getCars();
        }
    }

    @Override
    public void onStop() {
        // Only calls that were executed and are not already cancelled get cancelled; the list call
        // then reaches onFailure with isCanceled true.
        if (getEnquiredCars != null) {
            if(getEnquiredCars.isExecuted() && !getEnquiredCars.isCanceled()){
                getEnquiredCars.cancel();
            }
        }
        if (removeEnquiredCar != null) {
            if(removeEnquiredCar.isExecuted() && !removeEnquiredCar.isCanceled()){
                removeEnquiredCar.cancel();
            }
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The dialog cannot be cancelled by touching outside it, so only Cancel or OK closes it; OK
     * runs removeCarNow.
     */
    private void showRemoveConfirmDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(false);
        builder.setMessage(msg);
        String okMsg = getString(R.string.ok);
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(okMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                removeCarNow();
            }
        });

        final AlertDialog dialog = builder.create();
        // The buttons exist only after the dialog is shown, so their colours are set in the show
        // listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.PrimaryBlue));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            }
        });
        dialog.show();
    }

    /**
     * Shows the loading indicator together with the wrapper_touch overlay; stopAnim hides both.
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
