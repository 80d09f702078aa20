/*
 * Hosts the member dashboard screen. onCreate reads the section and filter extras, takes the
 * logged-in user's id from the stored JSON and the language from the application object, sets up
 * the toolbar, then swaps one list fragment into the content frame. The id, language, filter and
 * the two parent fragments are exposed through getters. enquiryShowingNow sets a flag that makes
 * the next back press unwind a child stack instead of leaving. A notification-clear request runs
 * asynchronously and is cancelled in onDestroy if it is still in flight.
 */
package com.torvaza.developer.motorcityarabia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.gson.Gson;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Fragments.DashboardFragments.AdsParentFragment;
import com.torvaza.developer.motorcityarabia.Fragments.DashboardFragments.EnquiriesParentFragment;
import com.torvaza.developer.motorcityarabia.Fragments.DashboardFragments.SavedAlerts;
import com.torvaza.developer.motorcityarabia.Fragments.DashboardFragments.SavedCarsFragment;
import com.torvaza.developer.motorcityarabia.Fragments.DashboardFragments.SavedSearchesFragment;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.User;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Member dashboard host. The int extra "SEC" picks the list: 13 my ads, 14 saved searches, 15
 * saved cars, 16 enquiries, 17 price alerts. Any other value (1 from verification and warranty
 * notifications, none after publishing an ad) shows my ads. My ads take their filter from
 * the int extra "FILTER" (0 = all ads).
 */
public class DashboardActivity extends LocalizationActivity {
    /**
     * Section codes matched against the "SEC" extra; the matching code also picks the toolbar
     * title in onCreate.
     */
    private static final int MYCARS = 13;
    private static final int SAVEDSEARCH = 14;
    private static final int SAVEDCAR = 15;
    private static final int ENQUIRIES = 16;
    private static final int PRICEALERT = 17;

    Toolbar toolbar;
    FragmentManager fm;
    /**
     * adsFrag and enqFrag are set only when their own section is chosen and stay null otherwise,
     * so callers of their getters must expect null; frag always holds whichever fragment is shown.
     */
    Fragment adsFrag, enqFrag, frag;
    SharedPreferences pref;
    String lang = "en";
    /**
     * Stays "0" when the user is logged out or the stored user JSON is blank.
     */
    String uid = "0";
    /**
     * These defaults apply when the intent carries no extras at all.
     */
    int sec = MYCARS;
    int filter = 0;
    /**
     * Held in a field so onDestroy can cancel it; each clear call overwrites it, so only the
     * latest request can be cancelled.
     */
    Call<GeneralResponse> clearNotificationsData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key falls back to MYCARS; an unlisted value such as 1 passes through and
            // reaches the default branch of the switch below.
            sec = extras.getInt("SEC", MYCARS);
            filter = extras.getInt("FILTER", 0);
        }
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        if (pref.getBoolean("LoginStatus", false)) {
            String json = pref.getString("LogedInUser", "");
            // A blank string skips parsing, leaving uid at "0"; otherwise Gson maps the JSON onto
            // User.
            if (!json.trim().equals("")) {
                uid = new Gson().fromJson(json, User.class).getUserId();
            }
        }
        lang = ((MotorCityArabiaGlobal) getApplicationContext()).getLang();
        // setLayoutDirection exists only from API 17, so older devices keep the default direction;
        // "ar" gives right-to-left, any other language left-to-right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(lang.equals("ar") ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // Non-null here because setSupportActionBar was called just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        fm = getSupportFragmentManager();
        int title;
        switch (sec) {
            case SAVEDSEARCH:
                title = R.string.saved_searches_menu;
                frag = new SavedSearchesFragment();
                break;
            case SAVEDCAR:
                title = R.string.saved_cars_menu;
                frag = new SavedCarsFragment();
                break;
            case ENQUIRIES:
                title = R.string.enquiry_menu;
                enqFrag = new EnquiriesParentFragment();
                frag = enqFrag;
                break;
            case PRICEALERT:
                title = R.string.price_alerts_menu;
                frag = new SavedAlerts();
                break;
            default:
                title = R.string.my_ads_menu;
                adsFrag = new AdsParentFragment();
                frag = adsFrag;
                break;
        }
        getSupportActionBar().setTitle(getString(title));
        // replace drops whatever already sits in content_frame, so recreating the activity also
        // swaps the restored fragment for a new one.
        fm.beginTransaction().replace(R.id.content_frame, frag).commit();
    }

    public String getUid() {
        return uid;
    }

    public String getLang() {
        return lang;
    }

    public int getFilter() {
        return filter;
    }

    public Fragment getAdsFrag() {
        return adsFrag;
    }

    public Fragment getEnqFrag() {
        return enqFrag;
    }

    /**
     * True from enquiryShowingNow until the next back press or a call to
     * resetFragmentShowingState.
     */
    boolean isEnquiryShowing = false;

    public void enquiryShowingNow() {
        isEnquiryShowing = true;
    }

    public void resetFragmentShowingState() {
        isEnquiryShowing = false;
    }

    /**
     * Clears one notification section on the server. The count argument is not used; like
     * HomeActivity, the whole section is cleared.
     */
    public void clearTotalNotificationData(final String u_id, final int section_id, int num) {
        // The call is enqueued at once, so it runs off the main thread and its result reaches only
        // the callback below.
        clearNotificationsData = ApiClient.getClientNonCached().create(ApiInterface.class).clearNotificationsData(u_id, section_id, 0);
        clearNotificationsData.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                // The outcome is only logged; neither the status code nor the body changes any
                // state here.
                Log.d("NOTIFICATIONS_CLEAR", "Section Id = " + section_id + " code " + response.code());
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                Log.d("NOTIFICATIONS_CLEAR_F", "Section Id = " + section_id);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar Up arrow follows the same rules as the hardware back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * While an enquiry shows inside a parent fragment, back pops that fragment's child stack
     * (keeping its first entry). Otherwise the screen closes; opened from a notification
     * ("SRC" extra) it goes to HomeActivity.
     */
    @Override
    public void onBackPressed() {
        if (isEnquiryShowing) {
            List<Fragment> fragments = fm.getFragments();
            for (Fragment fragment : fragments) {
                // Only visible fragments are unwound. A child stack of 2 entries pops to 1, while
                // a stack of 1 is left alone.
                if (fragment.isVisible()) {
                    FragmentManager childFm = fragment.getChildFragmentManager();
                    if (childFm.getBackStackEntryCount() > 1) {
                        childFm.popBackStack();
                    }
                }
            }
            // The flag clears after one pop even if deeper entries remain, so the next back press
            // takes the "SRC" or close path.
            resetFragmentShowingState();
        } else if (getIntent().hasExtra("SRC")) {
            Intent intent = new Intent(DashboardActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // isExecuted is true once the call has been enqueued, so a call that was never sent is
        // skipped; cancel aborts the pending HTTP request.
        if (clearNotificationsData != null && clearNotificationsData.isExecuted() && !clearNotificationsData.isCanceled()) {
            clearNotificationsData.cancel();
        }
        super.onDestroy();
    }
}
