/*
 * Shows the logged-in user's dashboard counts and sends each card to DashboardActivity. onCreate
 * reads the user id and type from the saved login JSON and sets the layout direction from the app
 * language. It also gives every card an intent that carries a section and a filter. onResume calls
 * getStats, which marks all eleven counters as loading, queues one stats request and writes the
 * inventory and enquiry counts into them when it answers. onStop cancels that request, so each
 * return to the screen starts a fresh one.
 */
package com.torvaza.developer.motorcityarabia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.gson.Gson;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.User;
import com.torvaza.developer.motorcityarabia.ResponseModels.Inquiries;
import com.torvaza.developer.motorcityarabia.ResponseModels.Inventory;
import com.torvaza.developer.motorcityarabia.ResponseModels.TextStatsResponse;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;

import butterknife.ButterKnife;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Dashboard overview: inventory counts by status, views and clicks, and enquiry counts. Each card
 * opens DashboardActivity on my ads with the matching filter, or on the enquiries.
 */
public class DashboardMainActivity extends LocalizationActivity {
    /**
     * Values of the SEC extra sent by setCardClick; both enquiry cards pair ENQUIRIES with ALL.
     */
    private static final int MYCARS = 13;
    private static final int ENQUIRIES = 16;

    /**
     * Filters of MyAdsFragment: its status spinner's values, and its views / clicks sections.
     */
    private static final int ALL = 0, REJECTED = 1, PENDING = 2, SOLD = 3, DELETED = 4, ACTIVE = 5, INACTIVE = 6, UNFINISHED = 7,
            VIEWS = 9, CLICKS = 10;

    Toolbar toolbar;
    CardView active_inventory_wrapper;
    CardView inactive_inventory_card;
    CardView deleted_inventory_wrapper;
    CardView sold_inventory_wrapper;
    CardView pending_inventory_wrapper;
    CardView rejected_inventory_wrapper;
    CardView unfinished_inventory_wrapper;
    CardView view_inventory_wrapper;
    CardView click_inventory_card;
    CardView not_replied_card;
    CardView unread_card;
    TextView inventory_head;
    TextView inquiry_head;
    TextView unread_inquiries_stats;
    TextView not_replied_inquiries_stats;
    TextView active_inventory_stats;
    TextView in_active_inventory_stats;
    TextView deleted_inventory_stats;
    TextView sold_inventory_stats;
    TextView pending_inventory_stats;
    TextView rejected_inventory_stats;
    TextView unfinished_inventory_stats;
    TextView view_inventory_stats;
    TextView click_inventory_stats;

    /**
     * Defaults kept when no user is logged in or the saved JSON is blank, so the request is then
     * made for uid "0" with type "3"; onCreate replaces lang with the app's language.
     */
    String lang = "en";
    String uid = "0";
    String userType = "3";
    /**
     * Kept in a field so onStop can cancel the request still in flight; each getStats call
     * replaces it.
     */
    Call<TextStatsResponse> getUserStatsText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_main);
        // Fills the view fields from the layout, so it has to follow setContentView and come
        // before the toolbar and cards are used below.
        ButterKnife.bind(this);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        if (pref.getBoolean("LoginStatus", false)) {
            String json = pref.getString("LogedInUser", "");
            // A login flag with an empty or blank JSON string skips Gson, so the defaults stay in
            // place.
            if (!json.trim().equals("")) {
                User user = new Gson().fromJson(json, User.class);
                uid = user.getUserId();
                userType = user.getUserType();
            }
        }
        lang = ((MotorCityArabiaGlobal) getApplicationContext()).getLang();
        // Layout direction can only be set from API 17; "ar" gives right-to-left and any other
        // language left-to-right, while older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(lang.equals("ar") ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }

        setSupportActionBar(toolbar);
        // These calls rely on the action bar installed from toolbar on the line above, so they
        // must stay after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.dashboard));

        // Each card maps to one filter; for example the sold card sends SEC 13 with FILTER 3.
        setCardClick(active_inventory_wrapper, MYCARS, ACTIVE);
        setCardClick(inactive_inventory_card, MYCARS, INACTIVE);
        setCardClick(deleted_inventory_wrapper, MYCARS, DELETED);
        setCardClick(sold_inventory_wrapper, MYCARS, SOLD);
        setCardClick(pending_inventory_wrapper, MYCARS, PENDING);
        setCardClick(rejected_inventory_wrapper, MYCARS, REJECTED);
        setCardClick(unfinished_inventory_wrapper, MYCARS, UNFINISHED);
        setCardClick(view_inventory_wrapper, MYCARS, VIEWS);
        setCardClick(click_inventory_card, MYCARS, CLICKS);
        setCardClick(not_replied_card, ENQUIRIES, ALL);
        setCardClick(unread_card, ENQUIRIES, ALL);
    }

    /**
     * sec and filter are final so the anonymous listener can capture them, and each click builds a
     * new intent from those values.
     */
    private void setCardClick(CardView card, final int sec, final int filter) {
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DashboardMainActivity.this, DashboardActivity.class);
                intent.putExtra("SEC", sec);
                intent.putExtra("FILTER", filter);
                startActivity(intent);
            }
        });
    }

    /**
     * Counts are fetched again on every return, since the lists behind the cards can change
     * them.
     */
    @Override
    public void onResume() {
        super.onResume();
        getStats();
    }

    private void getStats() {
        // Every counter shows the loading text until the response arrives, so counts from an
        // earlier visit are not left on screen.
        final TextView[] counters = {active_inventory_stats, in_active_inventory_stats, deleted_inventory_stats,
                sold_inventory_stats, pending_inventory_stats, rejected_inventory_stats, unfinished_inventory_stats,
                view_inventory_stats, click_inventory_stats, unread_inquiries_stats, not_replied_inquiries_stats};
        for (TextView counter : counters) {
            counter.setText(getString(R.string.loading_only));
        }
        // Stored in the field before enqueue, so the onStop cancel can reach it; the third
        // argument is always "0" here.
        getUserStatsText = ApiClient.getClientNonCached().create(ApiInterface.class).getUserStatsText(uid, userType, "0", lang);
        getUserStatsText.enqueue(new Callback<TextStatsResponse>() {
            @Override
            public void onResponse(Call<TextStatsResponse> call, Response<TextStatsResponse> response) {
                // Only a 200 with a body is read; a missing inventory or inquiries block leaves
                // those counters on the loading text.
                if (response.code() == 200 && response.body() != null) {
                    Inventory inventory = response.body().getInventory();
                    if (inventory != null) {
                        active_inventory_stats.setText(inventory.getActive());
                        in_active_inventory_stats.setText(inventory.getInactive());
                        deleted_inventory_stats.setText(inventory.getDeleted());
                        sold_inventory_stats.setText(inventory.getSold());
                        pending_inventory_stats.setText(inventory.getPending());
                        rejected_inventory_stats.setText(inventory.getRejected());
                        unfinished_inventory_stats.setText(inventory.getUnfinished());
                        view_inventory_stats.setText(inventory.getViews());
                        click_inventory_stats.setText(inventory.getClick());
                    }
                    Inquiries inquiries = response.body().getInquiries();
                    if (inquiries != null) {
                        unread_inquiries_stats.setText(inquiries.getUnread());
                        not_replied_inquiries_stats.setText(inquiries.getNot_replied());
                    }
                } else {
                    // Any other status, or a 200 without a body, shows the load error and also
                    // leaves every counter on the loading text.
                    ToastClass.getInstance().showLoadErrorToast(DashboardMainActivity.this);
                }
            }

            @Override
            public void onFailure(Call<TextStatsResponse> call, Throwable t) {
                // A cancelled call comes from onStop, so skipping the toast keeps leaving the
                // screen from looking like a network error.
                if (!call.isCanceled()) {
                    ToastClass.getInstance().showInternetError(DashboardMainActivity.this);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        // Skips a call that was never enqueued or is already cancelled; onResume sends a new one
        // on return.
        if (getUserStatsText != null && getUserStatsText.isExecuted() && !getUserStatsText.isCanceled()) {
            getUserStatsText.cancel();
        }
        super.onStop();
    }
}
