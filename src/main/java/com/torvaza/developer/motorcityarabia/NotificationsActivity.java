package com.torvaza.developer.motorcityarabia;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconButton;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Fragments.DashboardFragments.EnquiriesParentFragment;
import com.torvaza.developer.motorcityarabia.Fragments.NotificationFragments.SavedAlerts;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.NotificationsModel;
import com.torvaza.developer.motorcityarabia.Models.User;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class NotificationsActivity extends LocalizationActivity {
    private final int SRC_NOTIFY = 01;
    private static final int ENQUITRY_SECTION = 11;
    private long backPressedTime = 0;
    private boolean receiverRegistered = false;
    private boolean localReceiverRegistered = false;
    public int from = 0;
    private static final int ENQUIRY_SECTION = 11;
    String lang = "en";
    ProgressDialog mProgressDialog;
    String uid = "0";
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    Fragment enqFrag, frag;
    TabLayout.Tab tabEnq, tabMyAlerts;
    int secToLoadFromNotification = -1, src = -1;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    boolean loginStatus;
    String isFromNotifications = "false";
    IconButton enqTabIconBtn, alertTabIconBtn;
    TextView enqTabTv, alertTabTv;
    Call<NotificationsModel> fetchNotificationsData;
    Call<GeneralResponse> clearNotificationsData;
    private static final int REQUEST_ENQUIRY = 1985, REQUEST_OFFER = 1987;
    FragmentManager fm;
    private static final int DASH_NOTI_FLAG = 15;
    private static final int PRICE_NOTI_FLAG = 12;
    private static final int ALL_NOTI_FLAG = 16;

    public int getFrom() {
        return from;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // With no "SEC" extra the value is 0, which matches neither 1 nor 2 below, so the
            // ViewPager's first tab stays selected.
            secToLoadFromNotification = getIntent().getExtras().getInt("SEC", 00);
            src = getIntent().getExtras().getInt("SRC", -1);
            isFromNotifications = extras.getString("FROM_NOTI", "false");
        }
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        editor = pref.edit();
        // Opening this screen resets the stored notification counter to 0, whatever the server
        // still reports.
        editor.putInt("NotificationsCounter", 0);
        editor.apply();
        loginStatus = pref.getBoolean("LoginStatus", false);
        if (loginStatus) {
            Gson gson = new Gson();
            String usedJsonLogin = pref.getString("LogedInUser", "");
            if (!usedJsonLogin.trim().equals("")) {
                User u = gson.fromJson(usedJsonLogin, User.class);
                uid = u.getUserId();
            }
        }
        // finish() does not end onCreate; the rest still runs with uid "0", and the fetch below is
        // then skipped by its uid > 0 check.
        if (!loginStatus) {
            finish();
        }
        lang = ((MotorCityArabiaGlobal) getApplicationContext()).getLang();
        if (lang.equals("ar")) {
            // setLayoutDirection exists only from API 17, so older devices keep the default
            // direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.notifications));
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Tabs exist only after setupWithViewPager; index 0 is enquiries and 1 is alerts, matching
        // the order of addFragment calls.
        tabEnq = tabLayout.getTabAt(0);
        tabMyAlerts = tabLayout.getTabAt(1);
        // Inflating against tabLayout with attachToRoot false gives the view proper layout params,
        // while setCustomView does the attaching.
        View viewEnq = getLayoutInflater().inflate(R.layout.tab_count_layout, tabLayout,
                false);
        View viewAlerts = getLayoutInflater().inflate(R.layout.tab_count_layout, tabLayout,
                false);
        enqTabTv = viewEnq.findViewById(R.id.tv_title);
        enqTabTv.setText(getString(R.string.enquire_just));
        alertTabTv = viewAlerts.findViewById(R.id.tv_title);
        alertTabTv.setText(getString(R.string.my_price_just));

        enqTabIconBtn = viewEnq.findViewById(R.id.badge_icon_button);
        alertTabIconBtn = viewAlerts.findViewById(R.id.badge_icon_button);

        tabEnq.setCustomView(viewEnq);
        tabMyAlerts.setCustomView(viewAlerts);
        // SEC 1 opens the enquiries tab and SEC 2 opens the alerts tab.
        if (secToLoadFromNotification == 1) {
            tabEnq.select();
        } else if (secToLoadFromNotification == 2) {
            tabMyAlerts.select();
        }
        getNotificationsDataInStartRunOnce();
    }

    private void setupViewPager(ViewPager viewPager) {
        fm = getSupportFragmentManager();
        ViewPagerAdapter adapter = new ViewPagerAdapter(fm);
        enqFrag = new EnquiriesParentFragment();
        adapter.addFragment(enqFrag, getString(R.string.enquire_just));
        adapter.addFragment(new SavedAlerts(), getString(R.string.my_price_just));
        // With two pages and a limit of 1, both fragments stay alive while either one is shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        if (mMessageReceiver != null && !localReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                    new IntentFilter("COUNTER_UPDATE"));
            localReceiverRegistered = true;
        }
        // Locale receiver registration depends on "LangSet" and happens once; onDestroy
        // unregisters it whenever it was registered.
        if (!pref.getBoolean("LangSet", false)) {
            MotorCityArabiaGlobal motorCityArabiaGlobal =
                    ((MotorCityArabiaGlobal) getApplicationContext());
            if (motorCityArabiaGlobal.isLangChange()) {
                finish();
            }
            if (!receiverRegistered) {
                IntentFilter intentfilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
                registerReceiver(myReceiver, intentfilter);
                receiverRegistered = true;
            }
        }
        Log.d("NotificationsActivity", "resume");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, so that case is caught and only logged.
                unregisterReceiver(myReceiver);
            } catch (IllegalArgumentException e) {
                Log.d("Home Activity", "RECIEVER UNREGISTER ERROR");
            }
        }
        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        }
        if (fetchNotificationsData != null) {
            // The field holds only the most recent fetch, so that is the one cancelled here.
            if (fetchNotificationsData.isExecuted() || !fetchNotificationsData.isCanceled()) {
                fetchNotificationsData.cancel();
            }
        }
        Log.d("Home", "Stopped");
        super.onDestroy();
        // Runs after super.onDestroy: it clears background drawable callbacks and removes child
        // views, starting from the content root.
        unbindDrawables(findViewById(android.R.id.content));
        System.gc();
    }


    @Override
    public void onBackPressed() {
        moveBack();
    }

    public void showProgressDialog(int cancellable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mProgressDialog = new ProgressDialog(this, R.style.CustomAppCompatAlertDialogStyle);
        } else {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // A value of 0 makes the dialog cancellable; any other value makes it not cancellable.
        if (cancellable == 0) {
            mProgressDialog.setCancelable(true);
        } else {
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    public void cancelProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
    }

    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    public String getLang() {
        return lang;
    }

    /**
     * Fragments and titles sit in parallel lists at the same index; addFragment is the only place
     * that fills them, which keeps them aligned.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    public String getUid() {
        return uid;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                moveBack();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Locale locale = Locale.getDefault();
            String currentSystemLocale = locale.getCountry();
            finish();
        }
    };

    public void deductNotifications(String u_id, int section_id) {
        // The request is sent with this activity's uid field. u_id must be a numeric string,
        // because it is parsed and a non-numeric value throws NumberFormatException.
        clearTotalNotificationData(uid, section_id, Integer.parseInt(u_id));
    }

    int priceNotifications = 0, inqyuiryNotifications;

    /**
     * A section_id of PRICE_NOTI_FLAG (12) sends the price count. Any other section, such as
     * ENQUIRY_SECTION (11), sends the enquiry count.
     */
    public void clearTotalNotificationData(final String u_id, final int section_id, int num) {
        // the server is told how many notifications of the section are currently counted
        int sectionCount = section_id == PRICE_NOTI_FLAG ? priceNotifications : inqyuiryNotifications;
        clearNotificationsData =
                ApiClient.getClientNonCached().create(ApiInterface.class).clearNotificationsData(u_id, section_id,
                        sectionCount);
        clearNotificationsData.enqueue(new retrofit2.Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse>
                    response) {
                if (response.code() == 200) {
                    // After a successful clear, the counts are fetched again so both badges show
                    // the server's new values.
                    getNotificationsData();
                    if (section_id == PRICE_NOTI_FLAG) {
                    }
                    Log.d("NOTIFICATIONS_CLEAR", "Section Id = " + section_id);
                } else {
                    Log.d("NOTIFICATIONS_CLEAR_F", "Section Id = " + section_id);
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable
                    t) {
                Log.d("NOTIFICATIONS_CLEAR_F", "Section Id = " + section_id);
            }
        });
    }

    public Fragment getEnqFrag() {
        return enqFrag;
    }

    public int getInqyuiryNotifications() {
        return inqyuiryNotifications;
    }

    public int getPriceNotifications() {
        return priceNotifications;
    }

    /**
     * This matches getNotificationsData, except that after updating the badges it also clears the
     * enquiry section. That clear refetches through getNotificationsData, which does not clear
     * again, so the calls do not loop.
     */
    public void getNotificationsDataInStartRunOnce() {
        final String userID = uid;
        // uid stays "0" when nobody is logged in or no user is stored, so no request is made. A
        // non-numeric uid throws here.
        if (Integer.parseInt(userID) > 0) {
            // Both badge buttons are created in onCreate; the fetch needs both, since it writes to
            // them in the callback.
            if ((alertTabIconBtn != null) && (enqTabIconBtn != null)) {
                // Stored in the field so onDestroy can cancel it. getNotificationsData reuses the
                // same field.
                fetchNotificationsData = ApiClient.getClientNonCached().create(ApiInterface.class).fetchNotificationsData(userID);
                fetchNotificationsData.enqueue(new retrofit2.Callback<NotificationsModel>() {
                    @Override
                    public void onResponse(Call<NotificationsModel> call, Response<NotificationsModel>
                            response) {
                        if (response.code() == 200) {
                            NotificationsModel m = response.body();
                            Log.d("NOTI_ACT", m.toString());
                            // Each count arrives as a string and is parsed, so a null or
                            // non-numeric value throws NumberFormatException.
                            int totalNotifications = Integer.parseInt(m.getTotal_notifications());
                            priceNotifications = Integer.parseInt(m.getPrice_notifications());
                            inqyuiryNotifications = Integer.parseInt(m.getInquiry_notifications());
                            // A count of 0 or less hides the badge instead of showing "0".
                            if (inqyuiryNotifications > 0) {
                                enqTabIconBtn.setVisibility(View.VISIBLE);
                                Log.d("NOTI_BTN", "SHOW");
                                // Above 99 the full count gets a trailing "+", e.g. 150 is shown
                                // as "150+".
                                if (inqyuiryNotifications > 99) {
                                    enqTabIconBtn.setText(m.getInquiry_notifications() + "+");
                                } else {
                                    enqTabIconBtn.setText(m.getInquiry_notifications());
                                }
                            } else {
                                enqTabIconBtn.setVisibility(View.GONE);
                                Log.d("ENQ_NOTI", "GONE" + totalNotifications + "=>" + m.getInquiry_notifications());
                            }
                            if (priceNotifications > 0) {
                                alertTabIconBtn.setVisibility(View.VISIBLE);
                                Log.d("BTN", "SHOW");
                                if (priceNotifications > 99) {
                                    alertTabIconBtn.setText(m.getPrice_notifications() + "+");
                                } else {
                                    alertTabIconBtn.setText(m.getPrice_notifications());
                                }
                            } else {
                                Log.d("BTN", "GONE" + totalNotifications + "=>" + m.getPrice_notifications());
                                alertTabIconBtn.setVisibility(View.GONE);
                            }
                            // ENQUIRY_SECTION is 11, not PRICE_NOTI_FLAG, so the clear request
                            // carries the enquiry count that was just parsed.
                            deductNotifications("0", ENQUIRY_SECTION);
                        } else {
                            Log.d("HOME_ERROR", "ERROR FETCHING NOTI");
                        }
                    }

                    @Override
                    public void onFailure(Call<NotificationsModel> call, Throwable t) {
                        if (t instanceof SocketTimeoutException) {
                            ToastClass.getInstance().showInternetError(NotificationsActivity.this);
                        } else {
                            Log.d("HOME_ERROR", "ERROR FETCHING NOTI_ON_F => user_id = " + userID);
                        }
                    }
                });
            }
        }
    }

    public void getNotificationsData() {
        final String userID = uid;
        if (Integer.parseInt(userID) > 0) {
            if ((alertTabIconBtn != null) && (enqTabIconBtn != null)) {
                fetchNotificationsData = ApiClient.getClientNonCached().create(ApiInterface.class).fetchNotificationsData(userID);
                fetchNotificationsData.enqueue(new retrofit2.Callback<NotificationsModel>() {
                    @Override
                    public void onResponse(Call<NotificationsModel> call, Response<NotificationsModel>
                            response) {
                        if (response.code() == 200) {
                            NotificationsModel m = response.body();
                            Log.d("NOTI_ACT", m.toString());
                            int totalNotifications = Integer.parseInt(m.getTotal_notifications());
                            priceNotifications = Integer.parseInt(m.getPrice_notifications());
                            inqyuiryNotifications = Integer.parseInt(m.getInquiry_notifications());
                            if (inqyuiryNotifications > 0) {
                                enqTabIconBtn.setVisibility(View.VISIBLE);
                                Log.d("NOTI_BTN", "SHOW");
                                if (inqyuiryNotifications > 99) {
                                    enqTabIconBtn.setText(m.getInquiry_notifications() + "+");
                                } else {
                                    enqTabIconBtn.setText(m.getInquiry_notifications());
                                }
                            } else {
                                enqTabIconBtn.setVisibility(View.GONE);
                                Log.d("ENQ_NOTI", "GONE" + totalNotifications + "=>" + m.getInquiry_notifications());
                            }
                            if (priceNotifications > 0) {
                                alertTabIconBtn.setVisibility(View.VISIBLE);
                                Log.d("BTN", "SHOW");
                                if (priceNotifications > 99) {
                                    alertTabIconBtn.setText(m.getPrice_notifications() + "+");
                                } else {
                                    alertTabIconBtn.setText(m.getPrice_notifications());
                                }
                            } else {
                                Log.d("BTN", "GONE" + totalNotifications + "=>" + m.getPrice_notifications());
                                alertTabIconBtn.setVisibility(View.GONE);
                            }
                        } else {
                            Log.d("HOME_ERROR", "ERROR FETCHING NOTI");
                        }
                    }

                    @Override
                    public void onFailure(Call<NotificationsModel> call, Throwable t) {
                        if (t instanceof SocketTimeoutException) {
                            ToastClass.getInstance().showInternetError(NotificationsActivity.this);
                        } else {
                            Log.d("HOME_ERROR", "ERROR FETCHING NOTI_ON_F => user_id = " + userID);
                        }
                    }
                });
            }
        }
    }

    /**
     * Listens for local "COUNTER_UPDATE" broadcasts, registered in onResume and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String status = intent.getStringExtra("Status");
            Log.d("HOME_MSG_SERVICE", status);
            // The "Status" extra must be a numeric string. Only 1, with a logged-in uid, triggers
            // a refetch of the counts.
            if (Integer.parseInt(status) == 1) {
                if (Integer.parseInt(uid) > 0) {
                    getNotificationsData();
                }
            }
        }
    };
    boolean isCarShowing = false, isEnquiryShowing = false;

    /**
     * The car and enquiry flags are mutually exclusive; each setter clears the other flag.
     */
    public void carShowingNow() {
        isCarShowing = true;
        isEnquiryShowing = false;
    }

    public void enquiryShowingNow() {
        isCarShowing = false;
        isEnquiryShowing = true;
    }

    public void resetFragmentShowingState() {
        isCarShowing = false;
        isEnquiryShowing = false;
    }

    /**
     * While a nested car or enquiry view shows, back pops the child back stack of each visible
     * fragment, but only when it has more than one entry, so the first entry always stays.
     * Otherwise back opens HomeActivity.
     */
    private void moveBack() {
        if (isCarShowing || isEnquiryShowing) {
            if (fm != null) {
                List<Fragment> fragments = fm.getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment.isVisible()) {
                        FragmentManager childFm = fragment.getChildFragmentManager();
                        if (childFm.getBackStackEntryCount() > 1) {
                            childFm.popBackStack();
                        }
                    }
                }
            }
        } else {
            returnBackNormal();
        }
    }

    /**
     * HomeActivity is started explicitly and this screen finished, so back leads home even when
     * this screen was opened from a notification.
     */
    private void returnBackNormal() {
        Intent intent = new Intent(NotificationsActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }
}
