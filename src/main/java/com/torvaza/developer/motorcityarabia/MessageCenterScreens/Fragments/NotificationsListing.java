/*
 * Fragment that lists message center entries for one user and one section, read from the SEC and
 * USER_ID arguments, in pages of 8. A StatefulLayout switches between content, empty, general
 * error and no-internet states, and the error states offer a retry. Paging works like the detail
 * screen: a Load more click moves the offset, the first page replaces the adapter and later pages
 * are appended. Rows tapped in the adapter call gotoDetailsScreen, which asks
 * MessageCenterActivity to open the detail screen.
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

import com.gturedi.views.CustomStateOptions;
import com.gturedi.views.StatefulLayout;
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

public class NotificationsListing extends Fragment {


    @BindView(R.id.section_rv)
    RecyclerView section_rv;

    @BindView(R.id.loadMore)
    Button loadMore;
    @BindView(R.id.stateful)
    StatefulLayout stateful;

    ListingAdapter adp;
    private final int CONTACT_SECTION = 24;
    private final int ANNOUNCEMENT_SECTION = 25;
    private final int NOTIFICATION_SECTION = 26;
    private final int PROMOTION_SECTION = 27;
    private final int MESSAGE_CENTER_SECTION = 28;
    /**
     * Default section sent when no SEC argument is given.
     */
    private final int ALL_NOTIFICATIONS = -1;

    int section = ALL_NOTIFICATIONS;

    Call<List<ListingModel>> fetchMessageCenterSectionData;

    /**
     * Stays empty when no USER_ID argument is given; it is sent unchanged with each request.
     */
    String user_id = "";
    boolean loadMoreClicked = false;

    //Load more common for all.
    List<ListingModel> list = new ArrayList<>();
    /**
     * Same scheme as the detail screen: start_limit is the offset and end_limit the count sent.
     * tempV is the offset for the next click. Example: (0, 8) first, then (8, 8), then (16, 8).
     */
    int start_limit = 0;
    int end_limit = 8;
    int tempV = 8;
    int tempF = 8;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            section = getArguments().getInt("SEC", ALL_NOTIFICATIONS);
            user_id = getArguments().getString("USER_ID", "");
        }
    }

    final int LIMIT_INC = 8;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.message_center_listing, container, false);
        return rootView;
    }

    public void showProgress() {
        if (isAdded() && getActivity() != null) {
            // The progress calls exist only on MessageCenterActivity, so other hosts get no
            // indicator.
            if (getActivity() instanceof MessageCenterActivity) {
                ((MessageCenterActivity) getActivity()).showProgress();
            }
        }
    }

    public void hideProgress() {
        if (isAdded() && getActivity() != null) {
            if (getActivity() instanceof MessageCenterActivity) {
                ((MessageCenterActivity) getActivity()).hideProgress();
            }
        }
    }

    public void getSectionData(int sectionType) {
        showProgress();
        fetchMessageCenterSectionData = ApiClient.getClient().create(ApiInterface.class).
                fetchMessageCenterSectionData(user_id, sectionType, start_limit, end_limit);
        fetchMessageCenterSectionData.enqueue(new Callback<List<ListingModel>>() {
            @Override
            public void onResponse(Call<List<ListingModel>> call, Response<List<ListingModel>> response) {
                hideProgress();
                if (isAdded() && getActivity() != null) {
                    if (response.code() == 200) {
                        if (response.body() != null && response.body().size() > 0) {
                            // Any non-empty page switches the layout back from an error or empty
                            // state to the list.
                            stateful.showContent();
                            // Unlike the detail screen, a full page of 8 or more shows Load more
                            // for every section.
                            if (response.body().size() >= LIMIT_INC) {
                                loadMore.setVisibility(View.VISIBLE);
                            } else {
                                loadMore.setVisibility(View.GONE);
                            }
                            // Once loadMoreClicked is set, it stays true until resetLimits, so
                            // every later response appends.
                            if (!loadMoreClicked) {
                                list.clear();
                                list = response.body();
                                adp = new ListingAdapter(list, getActivity(), NotificationsListing.this);
                                section_rv.setAdapter(adp);
                            } else {
                                list.addAll(response.body());
                                adp.updateList(list);
                            }
                        } else {
                            // Only an empty first page (offset 0) shows the empty state. An empty
                            // later page keeps the loaded rows, hides Load more and shows only the
                            // toast.
                            if (start_limit == 0) {
                                showNoDataLayout();
                            }
                            loadMore.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), getString(R.string.search_error), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ToastClass.getInstance().showGeneralError(getActivity());
                        // A non-200 answer replaces the list with the error state, even when rows
                        // were already loaded.
                        showErrorLayout();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ListingModel>> call, Throwable t) {
                hideProgress();
                // Views and getString need an attached fragment, so failures after detach are
                // dropped.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                // Timeouts and unknown hosts count as connectivity problems; any other throwable
                // gets the general error state.
                if (t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                    ToastClass.getInstance().showInternetError(getActivity());
                    showInternetErrorLayout();
                } else {
                    ToastClass.getInstance().showGeneralError(getActivity());
                    showErrorLayout();
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        section_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadMore.setVisibility(View.GONE);
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // start_limit takes the pending offset before tempV moves on by one page.
                NotificationsListing.this.loadMoreClicked = true;
                NotificationsListing.this.start_limit = tempV;
                NotificationsListing.this.end_limit = LIMIT_INC;
                tempV += LIMIT_INC;
                // Uses the section read in onCreate; the same value is used by every load and
                // retry.
                getSectionData(section);
            }
        });
        getSectionData(section);
    }

    /**
     * Puts the paging back to the first page so the next response replaces the adapter.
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
     * Called by ListingAdapter when a row is tapped; it does nothing unless hosted by
     * MessageCenterActivity.
     */
    public void gotoDetailsScreen(String message_center_id, String message_type) {
        if (getActivity() instanceof MessageCenterActivity) {
            ((MessageCenterActivity) getActivity()).openDetailScreen(message_center_id, message_type);
        }
    }

    /**
     * Shown only for an empty first page.
     */
    private void showNoDataLayout() {
        stateful.showCustom(new CustomStateOptions()
                .image(R.drawable.stf_ic_empty)
                .message(getString(R.string.search_error)));
    }

    /**
     * Retry reruns the request with the current limits and flag, so after a failed Load more it
     * asks again for the same offset and appends the result.
     */
    private void showErrorLayout() {
        stateful.showCustom(new CustomStateOptions()
                .image(R.drawable.ic_info)
                .message(getString(R.string.general_error_retry))
                .buttonText(getString(R.string.retry))
                .buttonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getSectionData(section);
                    }
                }));
    }

    /**
     * Same retry behaviour as the general error state, with the no-signal image and internet
     * message.
     */
    private void showInternetErrorLayout() {
        stateful.showCustom(new CustomStateOptions()
                .image(R.drawable.ic_no_signals)
                .message(getString(R.string.intrnet_error))
                .buttonText(getString(R.string.retry))
                .buttonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getSectionData(section);
                    }
                }));
    }

    /**
     * Reloads from offset 0 and rebuilds the adapter from the response.
     */
    public void refreshData() {
        resetLimits();
        getSectionData(section);
    }
}
