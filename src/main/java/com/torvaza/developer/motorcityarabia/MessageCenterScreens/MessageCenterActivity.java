package com.torvaza.developer.motorcityarabia.MessageCenterScreens;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.gson.Gson;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.MessageCenterScreens.Fragments.NotificationsDetails;
import com.torvaza.developer.motorcityarabia.MessageCenterScreens.Fragments.NotificationsListing;
import com.torvaza.developer.motorcityarabia.MessageCenterScreens.Models.ReadCount;
import com.torvaza.developer.motorcityarabia.Models.User;
import com.torvaza.developer.motorcityarabia.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Message center: a listing of one section (int extra "SEC", 24 to 28; without it every section)
 * and, on top of it, the thread a row opens. A notification also passes the message id as
 * "SEC_ID", which opens that thread at once. The toolbar shows the count from
 * count_read_notifications.
 */
public class MessageCenterActivity extends LocalizationActivity {
    private static final int ALL_NOTIFICATIONS = -1;

    Toolbar toolbar;
    FragmentManager fm;
    ProgressDialog mProgressDialog;
    String uid = "0";
    String lang = "en";
    int sec = ALL_NOTIFICATIONS;
    int secId = 0;
    ReadCount readCount;
    Call<ReadCount> countReadNotification;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            sec = extras.getInt("SEC", ALL_NOTIFICATIONS);
            secId = extras.getInt("SEC_ID", 0);
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        if (pref.getBoolean("LoginStatus", false)) {
            String json = pref.getString("LogedInUser", "");
            if (!json.trim().equals("")) {
                uid = new Gson().fromJson(json, User.class).getUserId();
            }
        }
        lang = ((MotorCityArabiaGlobal) getApplicationContext()).getLang();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(lang.equals("ar") ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.message_center_notifications));

        fm = getSupportFragmentManager();
        NotificationsListing listing = new NotificationsListing();
        Bundle args = new Bundle();
        args.putInt("SEC", sec);
        args.putString("USER_ID", uid);
        listing.setArguments(args);
        fm.beginTransaction().replace(R.id.content_frame, listing).commit();

        if (secId > 0) {
            openDetailScreen(String.valueOf(secId), String.valueOf(sec));
        }
        getReadNotification();
    }

    public void openDetailScreen(String message_center_id, String message_type) {
        NotificationsDetails details = new NotificationsDetails();
        Bundle args = new Bundle();
        args.putString("message_center_id", message_center_id);
        args.putString("message_type", message_type);
        details.setArguments(args);
        fm.beginTransaction().replace(R.id.content_frame, details).addToBackStack(null).commit();
    }

    /**
     * Called on start and after a thread was loaded, since reading a thread changes the count.
     */
    public void getReadNotification() {
        countReadNotification = ApiClient.getClientNonCached().create(ApiInterface.class).count_read_notification(uid);
        countReadNotification.enqueue(new Callback<ReadCount>() {
            @Override
            public void onResponse(Call<ReadCount> call, Response<ReadCount> response) {
                if (response.code() == 200 && response.body() != null) {
                    readCount = response.body();
                    getSupportActionBar().setTitle(getString(R.string.message_center_notifications) + " (" + readCount.getTotal_count() + ")");
                }
            }

            @Override
            public void onFailure(Call<ReadCount> call, Throwable t) {
            }
        });
    }

    public void showProgress() {
        if (mProgressDialog == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mProgressDialog = new ProgressDialog(this, R.style.CustomAppCompatAlertDialogStyle);
            } else {
                mProgressDialog = new ProgressDialog(this);
            }
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(true);
        }
        if (!isFinishing() && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back leaves a thread for the listing. From the listing the screen closes; opened from a
     * notification ("SRC" extra) it goes to HomeActivity.
     */
    @Override
    public void onBackPressed() {
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else if (getIntent().hasExtra("SRC")) {
            startActivity(new Intent(MessageCenterActivity.this, HomeActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        if (countReadNotification != null && countReadNotification.isExecuted() && !countReadNotification.isCanceled()) {
            countReadNotification.cancel();
        }
        super.onDestroy();
    }
}
