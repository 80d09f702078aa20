/*
 * Shows the signed-in user's saved alerts as a paged list fetched with Retrofit, and lets the user
 * delete one after a confirmation dialog. onViewCreated reads the user id from preferences, resets
 * the paging fields and calls getCars. Each page is appended to carListAll and either starts a new
 * MySavedCars adapter or is passed to its loadMore. removeCar stores the target id and index, and
 * the dialog's OK button runs removeCarNow, which deletes on the server and then from carListAll.
 * onStop cancels pending calls; a cancelled page load sets reloadCars so that onResume fetches
 * that page again.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvaza.developer.motorcityarabia.Adapters.DashBoardAdapters.MySavedCars;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.DashboardActivity;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.SingleNewCarModel;
import com.torvaza.developer.motorcityarabia.Models.User;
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

    View mView;
    Button loadMore;
    RecyclerView rv;
    RelativeLayout no_data;
    AVLoadingIndicatorView avi;
    MySavedCars adp;

    private static final int PRICE_NOTI_FLAG = 12;

    Call<SingleNewCarResponse> getMyAlerts;
    Call<GeneralResponse> removeMyAlert;

    Fragment frag;
    MotorCityArabiaGlobal mca;
    SharedPreferences pref;
    LinearLayout alpha_white;

    int position = 0;
    /**
     * uid stays "0" when the user is not logged in or no stored user JSON exists; pid and position
     * hold the pending deletion between removeCar and removeCarNow.
     */
    String pid = "", lang = "en", uid = "0";
    List<SingleNewCarModel> carList = Collections.emptyList();
    /**
     * Holds every page received so far, unlike carList, which holds only the latest page; removal
     * indexes into this list.
     */
    List<SingleNewCarModel> carListAll = new ArrayList<>();

    /**
     * Tells the response handler whether to append to the existing adapter or build a new one, and
     * whether an empty page means "no data" or just the end of the list.
     */
    boolean loadMoreClicked = false;
    /**
     * Set when onStop cancelled a page load, so onResume can repeat it.
     */
    boolean reloadCars = false;
    /**
     * start_limit is the offset and end_limit the count sent to the server; tempV is the next
     * offset. Trace: first load asks for 8 from 0, so tempV is 8; the first Load More asks for 5
     * from 8 and sets tempV to 13; the next asks for 5 from 13.
     */
    int start_limit = 0;
    int end_limit = 8;
    int tempV = 8;
    int tempF = 8;
    final int LIMIT_INC = 5;
    boolean loginStatus = false;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frag_my_ads_layout, container, false);
        return mView;
    }


    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        loginStatus = pref.getBoolean("LoginStatus", false);

        mca = (MotorCityArabiaGlobal) getActivity().getApplicationContext();

        if (loginStatus) {
            Gson gson = new Gson();
            String json = pref.getString("LogedInUser", "");
            // An empty stored string skips parsing and keeps the default uid.
            if (!json.trim().equals("")) {
                User infoObj = gson.fromJson(json, User.class);
                uid = infoObj.getUserId();
            }
        }

        //initialize our views
        alpha_white = view.findViewById(R.id.wrapper_touch);
        no_data = view.findViewById(R.id.no_data);
        rv = view.findViewById(R.id.rv);
        rv.setNestedScrollingEnabled(false);

        avi = view.findViewById(R.id.avi);
        lang = mca.getLang();

        // Kept in a field because inside the anonymous callbacks "this" is the callback, not the
        // fragment.
        frag = this;

        loadMore = view.findViewById(R.id.loadMore);

        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreClicked = true;

                start_limit = tempV;
                end_limit = LIMIT_INC;

                tempV = tempV + LIMIT_INC;

                getCars();
            }
        });

        no_data.setVisibility(View.GONE);

        // Fragment fields outlive a recreated view, so without this reset a returning view would
        // continue from the old offset and append to the old list.
        loadMoreClicked = false;
        start_limit = 0;
        end_limit = 8;
        tempV = 8;
        tempF = 8;
        carListAll.clear();
        reloadCars = false;

        getCars();

    }


    public void getCars() {

        ApiInterface apiInterface = ApiClient.getClientNonCached().create(ApiInterface.class);
        startAnim();

        getMyAlerts = apiInterface.getMyAlerts(uid, lang, start_limit, end_limit);
        getMyAlerts.enqueue(new Callback<SingleNewCarResponse>() {
            @Override
            public void onResponse(Call<SingleNewCarResponse> call, Response<SingleNewCarResponse> response) {
                stopAnim();
                if (response.code() == 200) {
                    SingleNewCarResponse resp = response.body();

                    // Replaces the page list on each response; the running total lives in
                    // carListAll.
                    carList = resp.getResult();

                    carListAll.addAll(carList);

                    if (carList.size() > 0) {
                        // Load More with an existing adapter appends; otherwise the first page
                        // builds a fresh adapter from this page only.
                        if (loadMoreClicked && adp != null) {
                            adp.loadMore(carList);

                        } else {
                            loadMore.setVisibility(View.VISIBLE);
                            rv.setVisibility(View.VISIBLE);
                            adp = new MySavedCars(getActivity(), carList, frag, 0);
                            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
                            rv.setAdapter(adp);
                        }
                    } else {
                        // An empty page hides Load More; the "no data" panel appears only when the
                        // very first page is empty.
                        loadMore.setVisibility(View.GONE);
                        if (!loadMoreClicked) {
                            no_data.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    // A non-200 reply also hides Load More, so paging stops until the view is
                    // rebuilt.
                    ToastClass.getInstance().showGeneralError(getActivity());
                    loadMore.setVisibility(View.GONE);

                }

            }

            @Override
            public void onFailure(Call<SingleNewCarResponse> call, Throwable t) {
                stopAnim();
                // Cancellation comes from onStop, so it is not an error: the page is marked for
                // reload and no toast is shown.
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
     * Only records the target and asks for confirmation; nothing is deleted until the dialog's OK
     * button calls removeCarNow.
     */
    public void removeCar(String pid, int position, String name) {
        this.pid = pid;
        this.position = position;
        showRemoveConfirmDialog(name + " " + getString(R.string.alert_remove_confirm));
    }

    public void removeCarNow() {
        // The user id here comes from DashboardActivity rather than the uid field, so the host
        // activity must be a DashboardActivity.
        removeMyAlert = ApiClient.getClientNonCached().create(ApiInterface.class).removeMyAlert(((DashboardActivity) getActivity()).getUid(), pid);

        startAnim();
        removeMyAlert.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                stopAnim();
                if (response.code() == 200) {
                    if (adp != null) {
                        // position must index into carListAll, which spans all loaded pages; when
                        // adp is null the local list is left untouched.
                        carListAll.remove(position);
                        // The server list is now one shorter, so the next Load More offset moves
                        // back by one; e.g. tempV 13 becomes 12 and no alert is skipped.
                        tempV--;

                        if (carListAll.size() <= 0) {
                            loadMore.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                        }

                        // The adapter is handed the full accumulated list, not just the last page.
                        adp.updateAdapter(carListAll);

                        Toast.makeText(getContext(), getString(R.string.alert_removed), Toast.LENGTH_SHORT).show();
                    }
                } else {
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


    // super called methods

    @Override
    public void onResume() {
        super.onResume();
        // The reload repeats the cancelled request with the same start_limit and end_limit, since
        // those were not changed.
        if (reloadCars) {
            reloadCars = false;
            getCars();
        }
    }

    @Override
    public void onStop() {
        // Only calls that were started and are not already cancelled are cancelled here.
        if (getMyAlerts != null && getMyAlerts.isExecuted() && !getMyAlerts.isCanceled())
            getMyAlerts.cancel();
        if (removeMyAlert != null && removeMyAlert.isExecuted() && !removeMyAlert.isCanceled())
            removeMyAlert.cancel();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void showRemoveConfirmDialog(String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Not cancelable, so only the two buttons close the dialog.
        builder.setCancelable(false);
        builder.setMessage(msg);

        String positiveText = getString(R.string.ok);
        String negativeText = getString(R.string.cancel);

        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // positive button logic
                        removeCarNow();
                    }
                });

        final AlertDialog dialog = builder.create();
        // Button colours are set on show because getButton returns the buttons only once the
        // dialog has been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogI) {
                Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btnPositive.setTextColor(ContextCompat.getColor(getContext(), R.color.PrimaryBlue));

                Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnNegative.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));

            }
        });

        dialog.show();

    }

    /**
     * Shows the loading indicator and the wrapper_touch overlay while a request runs; every
     * callback path calls stopAnim to hide both.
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
