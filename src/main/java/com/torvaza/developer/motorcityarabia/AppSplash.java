/*
 * Splash screen that checks the app version and then routes to the next screen. onCreate reads the
 * saved login flag, the stored user JSON and the saved language, and picks the logo. Each onResume
 * reads the installed version code and asks the server for the latest one. A newer server version
 * shows a blocking dialog that opens the store, and a failed request shows a retry dialog.
 * Otherwise changeActivity reads the launch extras and, after SPLASH_DISPLAY_LENGTH milliseconds,
 * opens either HomeActivity or the screen that changeActivityOnIntent maps from a notification's
 * section number. onDestroy cancels that delayed launch if it has not fired yet.
 */
package com.torvaza.developer.motorcityarabia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.gson.Gson;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.MessageCenterScreens.MessageCenterActivity;
import com.torvaza.developer.motorcityarabia.Models.User;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;

import java.net.SocketTimeoutException;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppSplash extends LocalizationActivity {

    /**
     * Duration of wait
     **/
    private final int SPLASH_DISPLAY_LENGTH = 2000;

    MotorCityArabiaGlobal mcaGlobal;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    ImageView splash_logo;
    /**
     * Read from the "LoginStatus" preference in onCreate; the member-only sections in
     * changeActivityOnIntent check it to choose between their target screen and LoginActivity.
     */
    boolean loginStatus;
    /**
     * Parsed from the "LogedInUser" JSON only when loginStatus is true and the string is not
     * blank; otherwise it stays null, and sections that check user != null send the user to
     * LoginActivity.
     */
    private User user;


    public static final int ANIM_ITEM_DURATION = 1000;

    public static final int ITEM_DELAY = 300;

    public static final int STARTUP_DELAY = 300;

    Handler handler;
    Runnable myRunnable;
    /**
     * Reason codes for showForceUpdateDialog; they choose the button label and what a tap on it
     * does.
     */
    private static final int INTERNET_ISSUE = 0;
    private static final int APP_UPDATE_ISSUE = 1;

    //BACK PRESS FOR EXIT
    private long backPressedTime = 0;
    /**
     * Set true when onResume registers myReceiver, so registration happens at most once and
     * onDestroy unregisters only a registered receiver.
     */
    private boolean receiverRegistered = false;

    //APP VERSION
    TextView versionTv;
    /**
     * Installed versionCode, written by forceUpdate before the request is sent, because the
     * response callback compares the server version against it.
     */
    int currentVersion = 0;


    /**
     * Holds the most recently enqueued version request; each retry replaces it with a new call.
     */
    Call<GeneralResponse> getAppVersion;


    //SOURCES CONSTANTS
    private final int SRC_NOTIFY = 0;

    //SECTIONS CONSTANTS
    private final int WEB_VIEW_SEC = 0;
    /**
     * Values of the "sec" notification extra, matched by the switch in changeActivityOnIntent;
     * numbers without a constant here (16 to 22, for example) reach the default branch and launch
     * nothing.
     */
    private final int NEWS_SEC = 1;
    private final int VID_SEC = 2;
    private final int NEW_CAR_SEC = 3;
    private final int USED_CAR_SEC = 4;
    private final int CPO_CAR_SEC = 5;
    private final int FINANCE_SEC = 6;
    private final int INSURANCE_SEC = 7;
    private final int COMP_SEC = 8;
    private final int OFFER_SEC = 9;
    private final int OFFERS_DEALERS = 10;
    private final int ENQUIRY_SECTION = 11;
    private final int PRICE_TRACK_SECTION = 12;
    private final int VERIFICATION_REQUEST_SECTION = 13;
    private final int WARRANTY_REQUEST_SECTION = 14;
    private final int DASHBOARD_SECTION = 15;
    private final int CHAT_SECTION = 23;
    private final int CONTACT_SECTION = 24;
    private final int ANNOUNCEMENT_SECTION = 25;
    private final int NOTIFICATION_SECTION = 26;
    private final int PROMOTION_SECTION = 27;
    private final int MESSAGE_CENTER_SECTION = 28;


    /**
     * The pending delayed launch and the handler it was posted to; onDestroy removes it so the
     * next screen is not started after the splash is gone.
     */
    Runnable runnable;
    Handler mHandler;

    String lang = "";
    /**
     * Defaults to "0" and is replaced by the stored user's id only when a logged-in user JSON is
     * found.
     */
    private String uid = "0";

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.activity_splash);
        splash_logo = findViewById(R.id.splash_logo);

        versionTv = findViewById(R.id.versionTv);
        versionTv.setText(getAppVersionName());

        mcaGlobal = (MotorCityArabiaGlobal) getApplicationContext();
        pref = PreferenceManager.getDefaultSharedPreferences(this);

        editor = pref.edit();

        // The user JSON is read only when the login flag is set, and a blank string skips parsing,
        // so user stays null and uid stays "0".
        loginStatus = pref.getBoolean("LoginStatus", false);
        if (loginStatus) {
            Gson gson = new Gson();
            String userJson = pref.getString("LogedInUser", "");
            if (!userJson.trim().equals("")) {
                user = gson.fromJson(userJson, User.class);
                uid = user.getUserId();
            }
        }

        // The language is applied only when "LangSet" is true and "Lang" is non-empty; it goes to
        // both the global object and setDefaultLanguage. Only "ar" selects the Arabic logo, and
        // every other path shows the default logo.
        if (pref.getBoolean("LangSet", false)) {
            String Lang = pref.getString("Lang", "");
            if (!Lang.equals("")) {
                mcaGlobal.setLang(Lang);
                setDefaultLanguage(Lang);
                if (Lang.equals("ar")) {
                    splash_logo.setImageResource(R.drawable.logo_v1_w_2ar);


                } else {
                    splash_logo.setImageResource(R.drawable.logo_v1_w_2);
                }

            } else {
                splash_logo.setImageResource(R.drawable.logo_v1_w_2);

            }
        } else {

            splash_logo.setImageResource(R.drawable.logo_v1_w_2);
        }
    }

    /**
     * Reads the installed versionCode, then starts the server check. The order matters because the
     * callback compares against currentVersion; for example, with 12 installed, a server reply of
     * "13" shows the update dialog and "12" proceeds to changeActivity.
     */
    public void forceUpdate() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        currentVersion = info.versionCode;

        fetchVersionFromServer();

        Log.d("APP_CURRENT_V", Integer.toString(currentVersion));

    }

    public void fetchVersionFromServer() {

        ApiInterface apiInterface = ApiClient.getClientNonCached().create(ApiInterface.class);
        // Sends mcaGlobal.APP_TYPE as a string; the response arrives asynchronously, so nothing
        // after enqueue can rely on the result.
        getAppVersion = apiInterface.getAppVersion(Integer.toString(mcaGlobal.APP_TYPE));
        getAppVersion.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                // Only a 200 reply is parsed, and status_message must hold the version number as
                // decimal text. Example: a reply of "15" against currentVersion 14 gives 15 > 14
                // and the update dialog; an equal or lower number goes on to changeActivity.
                if (response.code() == 200) {
                    int newV = Integer.parseInt(response.body().getStatus_message());

                    if (newV > currentVersion) {
                        showForceUpdateDialog(getString(R.string.new_download), APP_UPDATE_ISSUE);
                    } else {


                        changeActivity();

                    }

                } else {
                    // Any other status code is treated like a connection problem and shows the
                    // retry dialog.
                    showForceUpdateDialog(getString(R.string.intrnet_error), INTERNET_ISSUE);
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                // A timeout also shows the internet-error toast, but every failure, timeout or
                // not, ends in the retry dialog.
                if (t instanceof SocketTimeoutException) {

                    ToastClass.getInstance().showInternetError(AppSplash.this);
                }
                showForceUpdateDialog(getString(R.string.intrnet_error), INTERNET_ISSUE);
            }
        });
    }

    /**
     * Non-cancelable prompt whose only button opens the battery saver settings and finishes the
     * splash.
     */
    public void activatePowerSave() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCancelable(false);

        builder.setMessage(getString(R.string.activate_power_save));
        builder.setPositiveButton(getString(R.string.deactivate), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openPowerSettings(AppSplash.this);
                AppSplash.this.finish();
            }
        });

        final AlertDialog dialog = builder.create();

        // The dialog's buttons can only be fetched once it is shown, so the positive button's
        // color is set in the show listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(AppSplash.this, R.color.PrimaryBlue));
            }
        });

        dialog.show();

    }

    /**
     * Opens the system battery saver settings screen with ACTION_BATTERY_SAVER_SETTINGS, using
     * request code 0.
     */
    private void openPowerSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BATTERY_SAVER_SETTINGS);
        startActivityForResult(intent, 0);
    }

    public void showForceUpdateDialog(String msg, int reason) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCancelable(false);

        builder.setMessage(msg);
        builder.setPositiveButton(reason == APP_UPDATE_ISSUE ? getString(R.string.ok) : getString(R.string.retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (reason == APP_UPDATE_ISSUE) {
                    dialog.dismiss();

                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));

                    AppSplash.this.finish();
                } else {
                    dialog.dismiss();
                    fetchVersionFromServer();
                }


            }
        });

        final AlertDialog dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(AppSplash.this, R.color.PrimaryBlue));
            }
        });

        dialog.show();

    }

    private void changeActivity() {
        pref.getBoolean("loginHistory", false);
        // Re-applies the stored language to the global object before the next screen starts; an
        // empty value leaves the global language unchanged.
        lang = pref.getString("Lang", "");
        if (!lang.equals("")) {
            mcaGlobal.setLang(lang);
        }

        // A normal launch has no extras and goes to HomeActivity. With extras, "sec_id" and "sec"
        // must both be non-empty to route through changeActivityOnIntent; otherwise HomeActivity
        // is opened as well.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            String sec_id = extras.getString("sec_id");
            String sec = extras.getString("sec");


            if (sec_id != null && !sec_id.equals("") && sec != null && !sec.equals("")) {
                changeActivityOnIntent(sec_id, sec, extras.getString("extra1"), extras.getString("extra2"), extras);

            } else {


                mHandler = new Handler();

                runnable = new Runnable() {

                    @Override
                    public void run() {

                        Intent mainIntent = new Intent(AppSplash.this, HomeActivity.class);
                        // CLEAR_TOP is set and the splash finishes itself, so the back button from
                        // the next screen does not return here.
                        mainIntent.setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mainIntent);
                        AppSplash.this.finish();
                    }
                };

                mHandler.postDelayed(runnable, SPLASH_DISPLAY_LENGTH);
            }


            Log.d("SPLASH_BUNDLE", extras.toString());

        } else {


            //LAUNCH HOME ACTIVITY IF SOURCE NOTIFICATION IS NOT THERE

            mHandler = new Handler();

            runnable = new Runnable() {

                @Override
                public void run() {

                    Intent mainIntent = new Intent(AppSplash.this, HomeActivity.class);
                    mainIntent.setFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
                    AppSplash.this.finish();
                }
            };

            mHandler.postDelayed(runnable, SPLASH_DISPLAY_LENGTH);
        }


    }

    @Override
    protected void onDestroy() {
        // Cancels a launch that is still waiting out its delay, so leaving the splash early does
        // not start the next screen in the background.
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }


        // The locale receiver is unregistered only if onResume registered it. Unregistering one
        // that is not registered throws IllegalArgumentException, which is caught here.
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                unregisterReceiver(myReceiver);
            } catch (IllegalArgumentException e) {
                Log.d("FinanceCalculator", "RECIEVER UNREGISTER ERROR");
            }
        }
        Log.d("FinanceCalculator", "Stopped");
        super.onDestroy();
        // Runs after super.onDestroy on the content root, detaching background drawable callbacks
        // and removing child views throughout the tree; System.gc then asks for a collection.
        unbindDrawables(findViewById(android.R.id.content));
        System.gc();
    }

    @Override
    public void onResume() {

        // The locale receiver and the language-change check apply only while no language has been
        // saved. If the global object reports a change the activity finishes, and the receiver is
        // registered once, guarded by receiverRegistered.
        if (!pref.getBoolean("LangSet", false)) {
            boolean isChanged = ((MotorCityArabiaGlobal) this.getApplicationContext()).isLangChange();
            if (isChanged) {
                finish();
            }
            if (!receiverRegistered) {
                IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
                registerReceiver(myReceiver, filter);
                receiverRegistered = true;
            }
        }

        // The version check runs on every resume, so coming back from the store, the settings
        // screen or a dialog triggers a fresh request and, if it passes, a fresh delayed launch.
        forceUpdate();

        Log.d("AppSplash", "resume");
        super.onResume();

    }

    /**
     * Walks the view tree depth-first. AdapterView is skipped because its removeAllViews throws
     * UnsupportedOperationException; other groups have their children unbound before
     * removeAllViews detaches them.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }

            ((ViewGroup) view).removeAllViews();
        }
    }

    @Override
    public void onBackPressed() {

        // Exit needs two presses less than 1000 ms apart. Example: with backPressedTime 0, a press
        // at t=5000 differs by 5000, so the time is stored and the toast shows; a press at 5600
        // differs by 600 and calls super.onBackPressed.
        long t = System.currentTimeMillis();
        if (t - backPressedTime > 1000) {
            backPressedTime = t;
            Toast.makeText((this), getString(R.string.exit), Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }

    }


    /**
     * Finishes the splash when the system locale changes.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Locale.getDefault().getCountry();
            finish();

        }
    };
    private boolean animationStarted = false;

    /**
     * Removes myRunnable from handler only when both are set; the launch runnable in mHandler is
     * cancelled in onDestroy, not here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (handler != null) {
            if (myRunnable != null)
                handler.removeCallbacks(myRunnable);
        }
    }


    private void changeActivityOnIntent(String sec_id, String sec, String extra1, String extra2, Bundle extras) {

        //EXTERNAL LINKS

        if (extra1 != null && !extra1.equals("") && extra2 != null && !extra2.equals("")) {

        } else if (extra1 != null && !extra1.equals("")) {

        } else if (extra2 != null && !extra2.equals("")) {

        }


        // Both extras are parsed with Integer.parseInt, so a non-numeric "sec" or "sec_id" throws
        // NumberFormatException before any screen is chosen.
        int u_sec = Integer.parseInt(sec);
        int itemId = Integer.parseInt(sec_id);

        // Starts as HomeActivity and is kept whenever a branch does not replace it. A negative
        // section skips the switch, and an itemId of 0 or less in the news, car and video cases
        // also leaves HomeActivity. Example: sec "1" with sec_id "42" opens SingleNewsActivity
        // with NEWSID "42", while sec_id "0" opens HomeActivity.
        Intent mainIntent = new Intent(AppSplash.this, HomeActivity.class);

        if (u_sec >= 0) {
            switch (u_sec) {
                case NEWS_SEC:
                    if (itemId > 0) {
                        mainIntent = new Intent(AppSplash.this, SingleNewsActivity.class);
                        mainIntent.putExtra("NEWSID", String.valueOf(itemId));

                    }
                    //LUNCH NEWS DEATILS BY ID
                    break;
                // The three car sections share SingleCarActivity and differ only in the CAR_TYPE
                // string; P_ID is passed as an int, not a string.
                case NEW_CAR_SEC:
                    if (itemId > 0) {
                        mainIntent = new Intent(AppSplash.this, SingleCarActivity.class);
                        mainIntent.putExtra("P_ID", itemId);
                        mainIntent.putExtra("FROM_NOTI", "true");
                        mainIntent.putExtra("CAR_TYPE", "60");
                    }
                    //LUNCH NEW CAR DEATILS BY CAR ID
                    break;
                case USED_CAR_SEC:
                    if (itemId > 0) {
                        mainIntent = new Intent(AppSplash.this, SingleCarActivity.class);
                        mainIntent.putExtra("FROM_NOTI", "true");
                        mainIntent.putExtra("P_ID", itemId);
                        mainIntent.putExtra("CAR_TYPE", "61");
                    }
                    //LUNCH USED CAR DEATILS BY CAR ID
                    break;
                case CPO_CAR_SEC:
                    if (itemId > 0) {
                        mainIntent = new Intent(AppSplash.this, SingleCarActivity.class);
                        mainIntent.putExtra("FROM_NOTI", "true");
                        mainIntent.putExtra("P_ID", itemId);
                        mainIntent.putExtra("CAR_TYPE", "127");
                    }
                    //LUNCH CPO CAR DEATILS BY CAR ID

                    break;
                // Finance and insurance open fixed screens and ignore itemId.
                case FINANCE_SEC:
                    mainIntent = new Intent(AppSplash.this, FinanceRequestActivity.class);
                    break;
                case INSURANCE_SEC:
                    mainIntent = new Intent(AppSplash.this, InsuranceOffersActivity.class);
                    break;
                // Both offer sections pass OFFER_ID without checking itemId; OFFER_TYPE is "2"
                // here and "1" for OFFER_SEC.
                case OFFERS_DEALERS:
                    mainIntent = new Intent(AppSplash.this, OfferDetailsActivity.class);
                    mainIntent.putExtra("OFFER_ID", String.valueOf(itemId));
                    mainIntent.putExtra("OFFER_TYPE", "2");
                    break;
                case OFFER_SEC:
                    mainIntent = new Intent(AppSplash.this, OfferDetailsActivity.class);
                    mainIntent.putExtra("OFFER_ID", String.valueOf(itemId));
                    mainIntent.putExtra("OFFER_TYPE", "1");
                    break;
                case VID_SEC:
                    if (itemId > 0) {
                        mainIntent = new Intent(AppSplash.this, SingleVideoActivity.class);
                        mainIntent.putExtra("VIDID", String.valueOf(itemId));
                    }
                    //LUNCH VIDEO DEATILS BY ID
                    break;


                case ENQUIRY_SECTION:

                    // Only user type "3" gets a target here. A logged-in user of another type
                    // keeps the initial Intent, which opens HomeActivity.
                    if (loginStatus && user != null) {
                        if (user.getUserType().equals("3")) {

                            // Adds one to the stored "NotificationsCounter" before opening
                            // NotificationsActivity; apply writes to disk asynchronously. Price
                            // tracking does the same with SEC 2, and the dashboard section with
                            // SEC 1.
                            int counter = pref.getInt("NotificationsCounter", 0);
                            ++counter;
                            editor.putInt("NotificationsCounter", counter);
                            editor.apply();

                            mainIntent = new Intent(AppSplash.this, NotificationsActivity.class);
                            mainIntent.putExtra("FROM_NOTI", "true");
                            mainIntent.putExtra("SEC", 1);
                        }
                    } else {
                        mainIntent = new Intent(AppSplash.this, LoginActivity.class);
                    }
                    break;

                // Same rules as the enquiry section: logged out goes to LoginActivity, and a
                // logged-in user who is not type "3" keeps HomeActivity.
                case PRICE_TRACK_SECTION:

                    if (loginStatus && user != null) {
                        if (user.getUserType().equals("3")) {

                            Log.d("NOTIFIACTION", "SPLASH_PRICE_TRACK");


                            int counter = pref.getInt("NotificationsCounter", 0);
                            ++counter;
                            editor.putInt("NotificationsCounter", counter);
                            editor.apply();

                            mainIntent = new Intent(AppSplash.this, NotificationsActivity.class);
                            mainIntent.putExtra("FROM_NOTI", "true");
                            mainIntent.putExtra("SEC", 2);
                        } // goto price tracking screen
                    } else {
                        mainIntent = new Intent(AppSplash.this, LoginActivity.class);
                    }
                    break;
                // Returns without posting a runnable, so the splash stays open and nothing is
                // launched.
                case COMP_SEC:
                    return;
                // Warranty and verification requests both open DashboardActivity with SEC 1 for
                // user type "3" and leave the notification counter unchanged.
                case WARRANTY_REQUEST_SECTION:

                    if (loginStatus && user != null) {

                        if (user.getUserType().equals("3")) {
                            mainIntent = new Intent(AppSplash.this, DashboardActivity.class);
                            mainIntent.putExtra("SEC", 1);
                        }
                    } else {
                        mainIntent = new Intent(AppSplash.this, LoginActivity.class);
                    }
                    break;
                case VERIFICATION_REQUEST_SECTION:

                    if (loginStatus && user != null) {

                        if (user.getUserType().equals("3")) {

                            mainIntent = new Intent(AppSplash.this, DashboardActivity.class);
                            mainIntent.putExtra("SEC", 1);
                        }
                    } else {
                        mainIntent = new Intent(AppSplash.this, LoginActivity.class);
                    }
                    break;

                case DASHBOARD_SECTION:
                    if (loginStatus && user != null) {

                        if (user.getUserType().equals("3")) {

                            Log.d("NOTIFIACTION", "SPLASH_DASHBOARD");

                            int counter = pref.getInt("NotificationsCounter", 0);
                            ++counter;
                            editor.putInt("NotificationsCounter", counter);
                            editor.apply();
                            mainIntent = new Intent(AppSplash.this, NotificationsActivity.class);
                            mainIntent.putExtra("FROM_NOTI", "true");
                            mainIntent.putExtra("SEC", 1);
                        }
                    } else {
                        mainIntent = new Intent(AppSplash.this, LoginActivity.class);

                    }

                    break;
                // Chat checks only loginStatus, not user. It copies the channel, product, sender
                // and source extras plus the notification body, which defaults to "". The "source"
                // extra is parsed as an int, so a missing or non-numeric value throws
                // NumberFormatException.
                case CHAT_SECTION:

                    if (loginStatus) {
                        String channel_id = extras.getString("channel_id");
                        String product_id = extras.getString("product_id");
                        String sender_id = extras.getString("sender_id");
                        String source = extras.getString("source");
                        String msg;

                        msg = extras.getString("gcm.notification.body", "");

                        mainIntent = new Intent(AppSplash.this, ChatActivity.class);
                        mainIntent.putExtra("channel_id", channel_id);
                        mainIntent.putExtra("message", msg);
                        mainIntent.putExtra("product_id", product_id);
                        mainIntent.putExtra("sender_id", sender_id);
                        mainIntent.putExtra("source", Integer.parseInt(source));


                    } else {
                        mainIntent = new Intent(AppSplash.this, LoginActivity.class);

                    }
                    break;

                // All five message-center sections share one screen; SEC carries the actual
                // section number, so the target can tell them apart, and SEC_ID carries the parsed
                // item id.
                case CONTACT_SECTION:
                case ANNOUNCEMENT_SECTION:
                case NOTIFICATION_SECTION:
                case PROMOTION_SECTION:
                case MESSAGE_CENTER_SECTION:

                    if (loginStatus) { // goto message center
                        mainIntent = new Intent(AppSplash.this, MessageCenterActivity.class);
                        mainIntent.putExtra("SRC", SRC_NOTIFY);
                        mainIntent.putExtra("SEC", u_sec);
                        mainIntent.putExtra("SEC_ID", itemId);
                        mainIntent.setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else {

                        Log.d("NOTIFIACTION_GCM", "PACKAGE_REMINDER_NO");

                        mainIntent = new Intent(AppSplash.this, LoginActivity.class);
                    }

                    break;
                default:
                    // unknown sections launch nothing
                    return;
            }
        }


        // Every chosen Intent is launched through the same delayed path, and this branch replaces
        // any earlier launch runnable reference.
        mHandler = new Handler();

        // Copied into a final local because the anonymous Runnable may only capture effectively
        // final variables.
        final Intent finalMainIntent = mainIntent;
        runnable = new Runnable() {

            @Override
            public void run() {


                // SRC is set to SRC_NOTIFY on every target. setFlags replaces any flags set
                // earlier with CLEAR_TOP alone before the splash starts the target and finishes.
                finalMainIntent.putExtra("SRC", SRC_NOTIFY);
                finalMainIntent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(finalMainIntent);
                AppSplash.this.finish();
            }
        };

        mHandler.postDelayed(runnable, SPLASH_DISPLAY_LENGTH);
    }

    /**
     * Builds the label shown in versionTv as "v " followed by versionName; for example,
     * versionName "2.3" gives "v 2.3". A NameNotFoundException returns an empty string.
     */
    private String getAppVersionName() {

        try {
            PackageInfo pInfo = null;
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = "v " + pInfo.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }

    }
}
