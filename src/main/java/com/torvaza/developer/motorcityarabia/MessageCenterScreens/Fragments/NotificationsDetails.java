/*
 * Fragment that loads the detail entries of one message, picked by message_center_id and
 * message_type, and shows them with ListingAdapter. onViewCreated binds the views and requests the
 * first page; the Load more button moves the offset and requests the next page. The first page
 * replaces the adapter, and later pages are appended to the shared list. After each HTTP 200 it
 * asks MessageCenterActivity to refresh read notifications. refreshData resets the paging state
 * and loads again from offset 0.
 */
package com.torvaza.developer.motorcityarabia.MessageCenterScreens.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.MessageCenterScreens.Adapters.ListingAdapter;
import com.torvaza.developer.motorcityarabia.MessageCenterScreens.MessageCenterActivity;
import com.torvaza.developer.motorcityarabia.MessageCenterScreens.Models.ListingModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsDetails extends Fragment {


    @BindView(R.id.section_rv)
    RecyclerView section_rv;

    @BindView(R.id.loadMore)
    Button loadMore;

    ListingAdapter adp;

    /**
     * Compared as a string with message_type, so Load more can only appear when the type argument
     * is "24".
     */
    private final int CONTACT_SECTION = 24;

    Call<List<ListingModel>> fetchMessageDetail;
    /**
     * Both stay "0" when no arguments are given; they are sent as-is to fetchMessageDetail.
     */
    String message_center_id = "0";
    String message_type = "0";
    boolean loadMoreClicked = false;

    //Load more common for all.
    List<ListingModel> list = new ArrayList<>();
    /**
     * start_limit is the offset sent with the request, and end_limit is the count sent with it.
     * tempV is the offset the next Load more click will use. Example: the first load sends (0, 8).
     * A click then sends (8, 8) and moves tempV to 16.
     */
    int start_limit = 0;
    int end_limit = 8;
    int tempV = 8;
    int tempF = 8;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            message_center_id = getArguments().getString("message_center_id", "0");
            message_type = getArguments().getString("message_type", "0");
        }
    }

    /**
     * Page size. A page of at least 8 rows is taken to mean more rows may follow.
     */
    final int LIMIT_INC = 8;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.message_center_detail, container, false);
        return rootView;
    }

    public void showProgress() {
        // The callback may arrive after the fragment has been detached, so the activity is used
        // only while attached.
        if (isAdded() && getActivity() != null) {
            ((MessageCenterActivity) getActivity()).showProgress();
        }
    }

    public void hideProgress() {
        if (isAdded() && getActivity() != null) {
            ((MessageCenterActivity) getActivity()).hideProgress();
        }
    }


    public void getSectionData() {
        showProgress();
        fetchMessageDetail = ApiClient.getClient().create(ApiInterface.class).
                fetchMessageDetail(message_center_id, message_type, start_limit, end_limit);
        fetchMessageDetail.enqueue(new Callback<List<ListingModel>>() {
            @Override
            public void onResponse(Call<List<ListingModel>> call, Response<List<ListingModel>> response) {
                hideProgress();
                // View fields and getString need an attached fragment, so the whole response is
                // ignored after detach.
                if (isAdded() && getActivity() != null) {
                    if (response.code() == 200) {
                        if (response.body() != null && response.body().size() > 0) {
                            // A full page of 8 or more shows Load more only for the contact type;
                            // other types never page.
                            if (message_type.equals(String.valueOf(CONTACT_SECTION)) && response.body().size() >= LIMIT_INC) {
                                loadMore.setVisibility(View.VISIBLE);
                            } else {
                                loadMore.setVisibility(View.GONE);
                            }
                            // loadMoreClicked stays true after the first click until resetLimits,
                            // so every later response is appended. The old list is emptied before
                            // the response list replaces it.
                            if (!loadMoreClicked) {
                                list.clear();
                                list = response.body();
                                adp = new ListingAdapter(list, getActivity(), NotificationsDetails.this);
                                section_rv.setAdapter(adp);
                            } else {
                                // The same list instance is passed back, so updateList keeps it
                                // and only redraws.
                                list.addAll(response.body());
                                adp.updateList(list);
                            }
                        } else {
                            // An empty page hides Load more; rows already on screen stay, since
                            // neither the list nor the adapter is touched.
                            loadMore.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), getString(R.string.search_error), Toast.LENGTH_SHORT).show();
                        }
                        if (getActivity() instanceof MessageCenterActivity) {
                            ((MessageCenterActivity) getActivity()).getReadNotification();
                        }
                    } else {
                        // On an error during Load more, tempV returns to the offset just
                        // requested, so the next click asks for the same page. Example: a click
                        // sends offset 8 and sets tempV to 16; on failure tempV goes back to 8.
                        if (loadMoreClicked) {
                            tempV = start_limit;
                        }
                        ToastClass.getInstance().showGeneralError(getActivity());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ListingModel>> call, Throwable t) {
                hideProgress();
                // Same rollback as the non-200 branch, applied for network failures.
                if (loadMoreClicked) {
                    tempV = start_limit;
                }
                if (t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                    ToastClass.getInstance().showInternetError(getActivity());
                } else {
                    ToastClass.getInstance().showGeneralError(getActivity());
                }
            }
        });
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        section_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Hidden until a response shows that a full contact page arrived.
        loadMore.setVisibility(View.GONE);
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters: start_limit takes the pending offset before tempV advances, and
                // end_limit is the page count for the request.
                NotificationsDetails.this.loadMoreClicked = true;
                NotificationsDetails.this.start_limit = tempV;
                NotificationsDetails.this.end_limit = LIMIT_INC;
                tempV += LIMIT_INC;
                getSectionData();
            }
        });
        // First load, with the limits from the field defaults or from the last resetLimits.
        getSectionData();
    }

    /**
     * Puts the paging back to the first page, so the next response replaces the adapter instead of
     * appending.
     */
    public void resetLimits() {
        start_limit = 0;
        end_limit = 8;
        tempV = 8;
        tempF = 8;
        loadMoreClicked = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loads again from offset 0 and rebuilds the adapter from the response.
     */
    public void refreshData() {
        resetLimits();
        getSectionData();
    }
}
