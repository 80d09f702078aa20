/*
 * Shows a paged list of saved searches for the user id supplied by the hosting DashboardActivity,
 * and lets the user delete a search or toggle its notification, each after a confirmation dialog.
 * On every resume the paging state is reset and the first page is fetched. The load-more button
 * fetches further pages, which are appended to the existing adapter. Delete and notification
 * actions share the fields that hold the target search id and list position: these are set before
 * a dialog opens and read when the user confirms. Each request shows the loading indicator until
 * its callback runs, and onStop cancels any request still in flight.
 */
package com.torvaza.developer.motorcityarabia.Fragments.DashboardFragments;

import android.content.DialogInterface;
import android.os.Bundle;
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

import com.torvaza.developer.motorcityarabia.Adapters.DashBoardAdapters.SavedSearchesAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.DashboardActivity;
import com.torvaza.developer.motorcityarabia.Models.SavedSearchModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.SavedSearchesResponseModel;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavedSearchesFragment extends Fragment {
    View mView;
    RecyclerView rv;
    SavedSearchesAdapter adp;
    AVLoadingIndicatorView avi;
    LinearLayout alpha_white;
    RelativeLayout no_data;
    /**
     * Holds this fragment so anonymous Retrofit callbacks can pass it to the adapter, since inside
     * those callbacks `this` is the callback object.
     */
    Fragment frag;
    int notificationVal = 0;
    private static final int NOTIFICATION_FLAG = 0;
    /**
     * False while the first page is loading and true after the load-more button is pressed;
     * getSearches uses it to choose between building a new adapter and appending to the current
     * one.
     */
    boolean loadMoreClicked = false;

    int start_limit = 0;
    int end_limit = 8;
    /**
     * Offset where the next load-more page starts: 8 after the first page, then 13, 18 and so on,
     * one lower for each search deleted.
     */
    int tempV = 8;
    int tempF = 8;
    Button loadMore;
    final int LIMIT_INC = 5;
    /**
     * Search id and list position of the item a pending dialog acts on; both the delete and the
     * notification flows write them, and the later confirm reads them.
     */
    String searchIdRemove = "0";
    int positionRemove = 0;
    String lang = "en";
    String uid = "0";

    Call<SavedSearchesResponseModel> getSavedSearches;
    Call<GeneralResponse> updateSearchNotification;
    Call<GeneralResponse> removeSearch;
    /**
     * searchList holds only the most recently fetched page, while searchListAll accumulates every
     * page and is the list that deletions edit.
     */
    List<SavedSearchModel> searchList = new ArrayList<>();
    List<SavedSearchModel> searchListAll = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the no_data, wrapper_touch, rv, avi and loadMore ids looked up
        // in onViewCreated, or those lookups return null.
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
        frag = this;

        no_data = (RelativeLayout) view.findViewById(R.id.no_data);
        alpha_white = (LinearLayout) view.findViewById(R.id.wrapper_touch);
        rv = (RecyclerView) view.findViewById(R.id.rv);

        rv.setNestedScrollingEnabled(false);
        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        // Casts the host activity, so this fragment throws ClassCastException if attached to any
        // activity other than DashboardActivity.
        lang = ((DashboardActivity) getActivity()).getLang();
        uid = ((DashboardActivity) getActivity()).getUid();

        loadMore = (Button) view.findViewById(R.id.loadMore);

        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreClicked = true;
                // next page starts where the previous one ended and fetches LIMIT_INC items
                start_limit = tempV;
                end_limit = LIMIT_INC;
                tempV = tempV + LIMIT_INC;
                getSearches();
            }
        });
    }

    /**
     * Requests the page given by start_limit and end_limit and routes the result. Non-empty pages
     * are appended on load-more, or otherwise build a fresh adapter. An empty page either ends
     * paging with a toast or shows the empty state.
     */
    private void getSearches() {

        startAnim();
        getSavedSearches = ApiClient.getClientNonCached().create(ApiInterface.class).getSavedSearches(uid, lang, start_limit, end_limit);
        getSavedSearches.enqueue(new Callback<SavedSearchesResponseModel>() {
            @Override
            public void onResponse(Call<SavedSearchesResponseModel> call, Response<SavedSearchesResponseModel> response) {
                stopAnim();
                Log.d("x", "uid=>" + uid);
                if (response.code() == 200) {
                    SavedSearchesResponseModel responseModel = response.body();
                    // The body is used without a null check, so a 200 response with no body would
                    // throw here.
                    searchList = responseModel.getResult();
                    searchListAll.addAll(searchList);

                    if (searchList.size() > 0) {
                        if (loadMoreClicked && adp != null) {
                            adp.loadMore(searchList);
                        } else {
                            // The load-more button only becomes visible once a non-empty first
                            // page arrives.
                            loadMore.setVisibility(View.VISIBLE);
                            adp = new SavedSearchesAdapter(searchList, getActivity(), frag);
                            rv.setLayoutManager(new LinearLayoutManager(getContext()));
                            rv.setAdapter(adp);
                            rv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty page means no further results, so paging stops. On a load-more
                        // it is reported as a load error; on the first page it shows the no-data
                        // view and drops the adapter.
                        loadMore.setVisibility(View.GONE);
                        if (loadMoreClicked) {
                            ToastClass.getInstance().showLoadErrorToast(getActivity());
                        } else {
                            no_data.setVisibility(View.VISIBLE);
                            rv.setVisibility(View.GONE);
                            adp = null;
                        }
                    }

                } else {
                    loadMore.setVisibility(View.GONE);
                    ToastClass.getInstance().showGeneralError(getActivity());
                }
            }

            @Override
            public void onFailure(Call<SavedSearchesResponseModel> call, Throwable t) {
                stopAnim();
                // onStop cancels pending calls, and a cancelled call still reaches onFailure;
                // returning here avoids an internet-error toast for that case.
                if (call.isCanceled()) return;
                ToastClass.getInstance().showInternetError(getActivity());
                loadMore.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Called with the tapped item's id and position; nothing is sent until the user confirms the
     * dialog.
     */
    public void removeSearch(String searchId, int position) {
        searchIdRemove = searchId;
        positionRemove = position;
        showRemoveConfirmDialog(getString(R.string.search_remove_confirm));
    }


    /**
     * Deletes searchIdRemove on the server. With status_code 1 it also removes positionRemove from
     * searchListAll and pushes the updated list to the adapter. Any other status shows a
     * load-error toast.
     */
    private void removeSearchNow() {
        removeSearch = ApiClient.getClientNonCached().create(ApiInterface.class).
                removeSearch(uid, searchIdRemove);

        startAnim();
        removeSearch.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                stopAnim();
                if (response.code() == 200) {
                    GeneralResponse res = response.body();
                    int status = res.getStatus_code();
                    if (status == 1) {
                        ToastClass.getInstance().showCustomMsg(getActivity(), getString(R.string.search_removed));
                        searchListAll.remove(positionRemove);
                        // Shifts the next load-more offset back by one, for example from 13 to 12,
                        // because one fewer saved search now comes before it in the full list.
                        tempV = tempV - 1;
                        // Removing the last remaining item switches to the empty state and hides
                        // load-more.
                        if (searchListAll.size() <= 0) {
                            loadMore.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                        }

                        if (adp != null)
                            adp.updateSearchList(searchListAll);
                    } else {
                        ToastClass.getInstance().showLoadErrorToast(getActivity());
                    }
                } else {
                    ToastClass.getInstance().showGeneralError(getActivity());
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                stopAnim();
                if (call.isCanceled()) return;
                ToastClass.getInstance().showInternetError(getActivity());

            }
        });
    }

    private void showRemoveConfirmDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Not cancellable, so back or outside taps cannot close it; the user must choose OK or
        // Cancel.
        builder.setCancelable(false);

        builder.setMessage(message);

        String positiveText = getString(R.string.ok);
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        removeSearchNow();
                    }
                });


        final AlertDialog dialog = builder.create();

        // display dialog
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
        // Resets paging to its initial values and clears the accumulated list before refetching,
        // so returning to the fragment reloads from offset 0 instead of duplicating items.
        no_data.setVisibility(View.GONE);
        loadMoreClicked = false;
        start_limit = 0;
        end_limit = 8;
        tempV = 8;
        tempF = 8;
        searchListAll.clear();
        getSearches();
        super.onResume();
    }

    @Override
    public void onStop() {

        // Only calls that were started and not already cancelled are cancelled. Their onFailure
        // then returns early because isCanceled is true.
        if (getSavedSearches != null && getSavedSearches.isExecuted() && !getSavedSearches.isCanceled())
            getSavedSearches.cancel();

        if (removeSearch != null && removeSearch.isExecuted() && !removeSearch.isCanceled())
            removeSearch.cancel();

        if (updateSearchNotification != null && updateSearchNotification.isExecuted() && !updateSearchNotification.isCanceled())
            updateSearchNotification.cancel();

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the loading indicator together with the wrapper_touch view; every request pairs this
     * with stopAnim in both callbacks.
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

    /**
     * notificationFlag is the search's current state: 0 shows the activate prompt and 1 the remove
     * prompt. Any other value shows no dialog, so nothing is sent.
     */
    public void updateNotification(String searchId, int position, int notificationFlag) {
        searchIdRemove = searchId;
        positionRemove = position;
        notificationVal = notificationFlag;

        if (notificationVal == 0)
            showDialog(getString(R.string.search_notification_add), NOTIFICATION_FLAG);
        else if (notificationVal == 1)
            showDialog(getString(R.string.search_notification_remove), NOTIFICATION_FLAG);

    }

    /**
     * The positive button acts only when flag equals NOTIFICATION_FLAG. It then calls
     * updateNotificationNow with notificationVal as read at the moment of the tap.
     */
    private void showDialog(String message, int flag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(false);

        builder.setMessage(message);

        String positiveText = getString(R.string.ok);
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (flag == NOTIFICATION_FLAG)
                            updateNotificationNow(notificationVal);
                    }
                });


        final AlertDialog dialog = builder.create();

        // display dialog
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
     * Sends the inverse of the current state and, on success, toasts and updates the adapter row
     * at positionRemove.
     */
    public void updateNotificationNow(final int notification) {

        ApiInterface ai = ApiClient.getClientNonCached().create(ApiInterface.class);
        // Flips the state: 0 becomes 1, while 1 and any other value become 0. The same value later
        // goes to the adapter.
        final int updatedNotificationVal = notification == 0 ? 1 : 0;
        updateSearchNotification = ai.updateSearchNotification(searchIdRemove, String.valueOf(updatedNotificationVal));

        startAnim();
        updateSearchNotification.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                stopAnim();
                // Success needs both HTTP 200 and status_code 1. The body is read without a null
                // check.
                if (response.code() == 200 && response.body().getStatus_code() == 1) {
                    // The toast and row update are skipped when there is no adapter or the
                    // fragment is no longer attached, since getString and getContext need an
                    // attached fragment.
                    if (adp != null && isAdded()) {
                        if (notification == 0) {
                            Toast.makeText(getContext(), getString(R.string.noti_activate_success), Toast.LENGTH_SHORT).show();
                        } else if (notification == 1) {
                            Toast.makeText(getContext(), getString(R.string.noti_removed_success), Toast.LENGTH_SHORT).show();
                        }

                        if (adp != null && isAdded())
                            adp.updateNotificationField(positionRemove, updatedNotificationVal);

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
}
