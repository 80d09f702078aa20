/*
 * Receives GCM push messages and turns each one into an in-app broadcast, a system notification or
 * a stored counter increment. Which one depends on whether the app and the chat screen are visible
 * and on the message's numeric section. onReceive first loads the logged-in user from shared
 * preferences into fields that sendNotification later reads, then starts a network refresh of the
 * launcher badge, then routes the message. Chat messages go to sendMessageToChatActivity and
 * sendChatNotification, while other sections go to sendNotification, which maps the section to a
 * target activity and posts a grouped notification. Because the helpers read ctx, pref, editor and
 * user from fields, they work only after onReceive has set them.
 */
package com.torvaza.developer.motorcityarabia.RecieverAndServices.Recievers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmReceiver;
import com.google.gson.Gson;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.ChatActivity;
import com.torvaza.developer.motorcityarabia.DashboardActivity;
import com.torvaza.developer.motorcityarabia.FinanceRequestActivity;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.InsuranceOffersActivity;
import com.torvaza.developer.motorcityarabia.Listeners.MyLifecycleHandler;
import com.torvaza.developer.motorcityarabia.LoginActivity;
import com.torvaza.developer.motorcityarabia.MessageCenterScreens.MessageCenterActivity;
import com.torvaza.developer.motorcityarabia.Models.NotificationsModel;
import com.torvaza.developer.motorcityarabia.Models.User;
import com.torvaza.developer.motorcityarabia.NotificationsActivity;
import com.torvaza.developer.motorcityarabia.OfferDetailsActivity;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.SingleCarActivity;
import com.torvaza.developer.motorcityarabia.SingleNewsActivity;
import com.torvaza.developer.motorcityarabia.SingleVideoActivity;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onReceive does not call super.onReceive, so the logic here replaces the base GcmReceiver
 * handling entirely.
 */
public class GcmBroadcastReceiver extends GcmReceiver {
    //MESSAGE CENTER SECTION IDS
    private final int CONTACT_SECTION = 24, ANNOUNCEMENT_SECTION = 25, NOTIFICATION_SECTION = 26, PROMOTION_SECTION = 27, MESSAGE_CENTER_SECTION = 28;
    /**
     * Group key read by sendNotification; it stays "NULL" unless a car, enquiry or price section
     * sets it, and nothing in this class resets it afterwards.
     */
    private String group_id = "NULL";
    private int group_id_int = 0;
    /**
     * Holds the in-flight badge-count request started by updateLauncherCounter.
     */
    Call<NotificationsModel> fetchNotificationsData;
    //    NOTIFICATIONS SRC VALUE
    public static final int NOTIFICATIONS_SRC = 1;
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Static, so it keeps counting across receiver instances in the same process. sendNotification
     * uses it for both the PendingIntent request code and the notification id, which gives each
     * posted notification its own slot.
     */
    private static int notificationID = 0;
    private static final String NOTIFICATION_ID_PRICE = "NOTIFICATION_ID_PRICE";
    private static final String NOTIFICATION_ID_CAR = "NOTIFICATION_ID_CAR";
    private static final String NOTIFICATION_ID_ENQUIRY = "NOTIFICATION_ID_ENQUIRY";
    private static final int NOTIFICATION_ID_PRICE_INT = 100;
    private static final int NOTIFICATION_ID_CAR_INT = 200;
    private static final int NOTIFICATION_ID_ENQUIRY_INT = 300;
    private final int SRC_NOTIFY = 0;
    /**
     * Section codes carried in the sec extra; sendNotification's switch dispatches on these
     * values, and CHAT_SECTION selects the chat paths in onReceive.
     */
    private final int WEB_VIEW_SEC = 0, NEWS_SEC = 1, VID_SEC = 2, NEW_CAR_SEC = 3, USED_CAR_SEC = 4, CPO_CAR_SEC = 5, FINANCE_SEC = 6, INSURANCE_SEC = 7, COMP_SEC = 8, OFFER_SEC = 9,
            OFFERS_DEALERS = 10, ENQUIRY_SECTION = 11, PRICE_TRACK_SECTION = 12, VERIFICATION_REQUEST_SECTION = 13, WARRANTY_REQUEST_SECTION = 14, DASHBOARD_SECTION = 15, CHAT_SECTION = 23;
    /**
     * Filled in by onReceive from default shared preferences; sendNotification relies on them
     * being set first.
     */
    boolean loginStatus;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private User user;
    /**
     * Stays "0" when no user is logged in or the stored JSON is blank, and is then sent as-is to
     * the badge request.
     */
    private String uid = "0";
    Context ctx;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Context and preferences are cached in fields because the private helpers and the async
        // callback read ctx rather than taking it as a parameter.
        ctx = context;
        pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        editor = pref.edit();
        loginStatus = pref.getBoolean("LoginStatus", false);
        // The user is parsed only when LoginStatus is true and LogedInUser is non-blank; otherwise
        // user keeps whatever value the field already had.
        if (loginStatus) {
            Gson gson = new Gson();
            String jsonString = pref.getString("LogedInUser", "");
            if (!jsonString.trim().equals("")) {
                //Read Profile Data
                user = gson.fromJson(jsonString, User.class);
                uid = user.getUserId();
            }
        }

        Bundle extras = intent.getExtras();
        extras.keySet();
        //iterating through extras
        Set<String> keys = extras.keySet();
        if (keys != null && !keys.isEmpty()) {
            for (String key : keys) {
            }
        }
        Log.d("BR_RECIEVE", "In Receive Method of Broadcast Receiver");
        // Only messages that carry a notification body are handled; data-only messages fall
        // through and nothing happens.
        if (extras != null && extras.containsKey("gcm.notification.body")) {
            String message = extras.getString("gcm.notification.body", "");
            String title = extras.getString("gcm.notification.title", "");
            String msg = extras.getString("gcm.notification.body", "");
            String imgURL = extras.getString("extra1", "");
            String productUrl = extras.getString("extra2", "");
            String source = extras.getString("source", "");
            // sec_id and sec must be present and numeric, or parseInt throws NumberFormatException
            // and onReceive ends before any routing.
            int id = Integer.parseInt(extras.getString("sec_id"));
            int sec = Integer.parseInt(extras.getString("sec"));
            // These three may be null for non-chat sections; only the chat paths read them.
            String channelId = extras.getString("channel_id");
            String productId = extras.getString("product_id");
            String senderId = extras.getString("sender_id");
            Log.d("BUNDLE_GCM", extras.toString());
            Log.d("BODY", message);
            Log.d("SEC_BUNDLE", "" + sec);
            Log.d("SEC_EXT", extras.getString("sec_id", ""));
            String deviceDate;
            Long tsLong = new Date().getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);
            deviceDate = sdf.format(new Date());

            Log.d("NOTI_BUNDLE", extras.toString());
            Log.d("APP_VISIBILITY", MyLifecycleHandler.isApplicationVisible() ? "visible" : "invisble");
            // Runs for every handled message before routing; the result arrives asynchronously and
            // does not affect the branches below.
            updateLauncherCounter(uid);
            // Branch order matters. With the app visible and the chat screen open, a chat message
            // gets only an in-app broadcast; with the app visible and the chat screen closed, it
            // gets a broadcast plus a notification. A chat message while the app is hidden matches
            // none of the three conditions, so nothing is shown.
            if (MyLifecycleHandler.isApplicationVisible() && MotorCityArabiaGlobal.isChatActivityVisible() && sec == CHAT_SECTION) {
                //APP VISIBLE AND CHAT ACTIVITY IS VISISBLE
                Log.d("CHANNEL_ID", channelId);
                try {
                    // Exceptions here are caught and logged, while the same call in the next
                    // branch lets them propagate.
                    sendMessageToChatActivity(message, channelId, productId, senderId, source);
                } catch (Exception e) {
                    Log.d("LOCAL_EXCEP", e.getMessage().toString());
                }
            } else if (MyLifecycleHandler.isApplicationVisible() && !MotorCityArabiaGlobal.isChatActivityVisible() && sec == CHAT_SECTION) {
                //APP IS VISIBLE BUT CHAT ARCTIVITY IS NOT VISIBLE
                sendMessageToChatActivity(message, channelId, productId, senderId, source);
                // Receives the raw source string, which sendChatNotification parses as an int.
                sendChatNotification(title, message, channelId, productId, senderId, source);
            } else if (MyLifecycleHandler.isApplicationVisible() || sec != CHAT_SECTION) {
                //APP IS VISIBLE OR HAS A SEC OTHER THAN CHAT
                if (MyLifecycleHandler.isApplicationVisible()) {
                    Log.d("NOTI_STATUS", "SENT");
                    sendNotification(title, msg, imgURL, productUrl, id, sec);
                } else if (sec == DASHBOARD_SECTION || sec == PRICE_TRACK_SECTION || sec == CHAT_SECTION) {
                    //APP IS NOT VISIBLE AND Notification came from this particular sections
                    int x = pref.getInt("NotificationsCounter", 0);
                    ++x;
                    editor.putInt("NotificationsCounter", x);
                    editor.apply();
                } else if (sec == MESSAGE_CENTER_SECTION) {
                    Log.d("MCA_DEALER", "MOVE TO DASHBOARD");
                    int x = pref.getInt("NotificationsCounter", 0);
                    ++x;
                    editor.putInt("NotificationsCounter", x);
                    editor.apply();
                }
            }
        }
    }

    private void sendChatNotification(String title, String message, String channelId, String productId, String senderID, String source) {
        // The id is the current time in whole seconds, reduced modulo Integer.MAX_VALUE so the
        // cast fits an int; for example, 12,345 ms gives 12. Two chat messages arriving in the
        // same second share an id, so the later notification replaces the earlier one.
        int mNotificationId = (int) (new Date(System.currentTimeMillis()).getTime() / 1000L % Integer.MAX_VALUE);
        Intent intent = new Intent(ctx, ChatActivity.class);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("message", message);
        intent.putExtra("product_id", productId);
        intent.putExtra("sender_id", senderID);
        // source must be numeric, or parseInt throws before anything is posted.
        intent.putExtra("source", Integer.parseInt(source));
        // Reusing the time-based id as the request code gives each chat notification its own
        // PendingIntent, and FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, mNotificationId, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Log.d("INTENT_EXTRAS", intent.getExtras().toString());
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(ctx.getApplicationContext(), "Motorscity_channel")
                        .setSmallIcon(R.drawable.ic_mca_launcher)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(uri)
                        .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // On API 26 and above the channel must exist before notify, and its id must match the one
        // given to the builder; creating an already existing channel again is accepted by the
        // system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "Motorscity_channel";
            String CHANNEL_NAME = "Motorscity";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        notificationManager.notify(mNotificationId, mBuilder.build());
    }

    private void sendMessageToChatActivity(String message, String channelId, String productId, String senderId, String source) {
        //SRC => 1 == Buyer
        //SRC => 2 == Seller
        Intent intent;
        // Source "1" selects the buyer action, and any other value, including an empty string,
        // selects the seller action. LocalBroadcastManager delivers the message only to receivers
        // registered in this process for that action.
        if (source.equals("1")) {
            intent = new Intent("CHAT_UPDATE_BUYER");
        } else {
            intent = new Intent("CHAT_UPDATE_SELLER");
        }
        intent.putExtra("channel_id", channelId);
        intent.putExtra("message", message);
        intent.putExtra("product_id", productId);
        intent.putExtra("sender_id", senderId);
        LocalBroadcastManager.getInstance(ctx.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Chooses a target activity from sec and id, then posts a notification unless a case returns
     * early. i starts as an empty Intent, so any path that assigns no target still posts a
     * notification whose tap intent names no activity.
     */
    private void sendNotification(String Title, String Body, String img_url, String event_url, int id, int sec) {

        Intent i = new Intent();
        try {
            if ((img_url == null) || img_url.equals("") || (event_url == null) || event_url.equals("")) {
                if ((img_url == null) || img_url.equals("")) {
                    if (event_url != null) {
                        event_url.equals("");
                    }
                }
            }
            Log.d("SEC", "" + sec);
            Log.d("SEC_ID", "" + id);
            // A negative sec skips the switch, so only SRC and the flags are added to the empty
            // Intent below.
            if (sec >= 0) {
                switch (sec) {
                    case NEWS_SEC:
                        // News and video need a positive id; an id of 0 or less keeps the empty
                        // Intent but still reaches the notification.
                        if (id > 0) {
                            i = new Intent(ctx, SingleNewsActivity.class);
                            i.putExtra("NEWSID", String.valueOf(id));
                        }
                        break;
                    case VID_SEC:
                        if (id > 0) {
                            i = new Intent(ctx, SingleVideoActivity.class);
                            i.putExtra("VIDID", String.valueOf(id));
                        }
                        break;
                    case NEW_CAR_SEC:
                        // The three car sections share the car group key and differ only in the
                        // CAR_TYPE string passed on.
                        group_id = NOTIFICATION_ID_CAR;
                        group_id_int = NOTIFICATION_ID_CAR_INT;
                        if (id > 0) {
                            i = new Intent(ctx, SingleCarActivity.class);
                            i.putExtra("P_ID", id); //AD ID
                            i.putExtra("SRC", 1);
                            i.putExtra("CAR_TYPE", "60");
                        }
                        break;
                    case USED_CAR_SEC:
                        group_id = NOTIFICATION_ID_CAR;
                        group_id_int = NOTIFICATION_ID_CAR_INT;
                        if (id > 0) {
                            //START THE USED CAR ACTIVITY
                            i = new Intent(ctx, SingleCarActivity.class);
                            i.putExtra("P_ID", id); //AD ID
                            i.putExtra("SRC", 1);
                            i.putExtra("CAR_TYPE", "61");
                        }
                        break;
                    case CPO_CAR_SEC:
                        group_id = NOTIFICATION_ID_CAR;
                        group_id_int = NOTIFICATION_ID_CAR_INT;
                        if (id > 0) {
                            //START THE CPO CAR ACTIVITY
                            i = new Intent(ctx, SingleCarActivity.class);
                            i.putExtra("P_ID", id); //AD ID
                            i.putExtra("CAR_TYPE", "127");
                            i.putExtra("SRC", 1);
                        }
                        break;
                    case FINANCE_SEC:
                        //START THE FINANCE REQUEST ACTIVITY FOR THIS
                        i = new Intent(ctx, FinanceRequestActivity.class);
                        break;
                    case INSURANCE_SEC:
                        //START THE INSURANCE REQUEST ACTIVITY
                        i = new Intent(ctx, InsuranceOffersActivity.class);
                        break;
                    // COMP_SEC returns before anything is posted.
                    case COMP_SEC:
                        return;
                    // Both offer sections open the same screen and differ only in OFFER_TYPE, "1"
                    // or "2"; the id is passed even when it is zero.
                    case OFFER_SEC:
                        i = new Intent(ctx, OfferDetailsActivity.class);
                        i.putExtra("OFFER_ID", String.valueOf(id));
                        i.putExtra("OFFER_TYPE", "1");
                        break;
                    case OFFERS_DEALERS:
                        i = new Intent(ctx, OfferDetailsActivity.class);
                        i.putExtra("OFFER_ID", String.valueOf(id));
                        i.putExtra("OFFER_TYPE", "2");
                        break;
                    case ENQUIRY_SECTION:
                        group_id = NOTIFICATION_ID_ENQUIRY;
                        group_id_int = NOTIFICATION_ID_ENQUIRY_INT;
                        Log.d("NOTIFIACTION", "ENQUIRY RECIEVED");
                        // In the dealer sections, a logged-in user of type "3" gets the in-app
                        // target, and a logged-out user or a missing parsed profile leads to
                        // LoginActivity. A logged-in user of any other type keeps the empty Intent
                        // but still gets a notification. A null user type throws here and lands in
                        // the catch below.
                        if (loginStatus && user != null) {
                            if (user.getUserType().equals("3")) {
                                //THIS SHOULD ONLY BE FOR DEALER
                                int x = pref.getInt("NotificationsCounter", 0);
                                ++x;
                                editor.putInt("NotificationsCounter", x);
                                editor.apply();
                                i = new Intent(ctx, NotificationsActivity.class);
                                i.putExtra("SRC", 1);
                                i.putExtra("SEC", 1); //NOTIFICATIONS
                            }
                        } else {
                            i = new Intent(ctx, LoginActivity.class);
                        }
                        break;
                    case PRICE_TRACK_SECTION:
                        group_id = NOTIFICATION_ID_PRICE;
                        group_id_int = NOTIFICATION_ID_PRICE_INT;
                        if (loginStatus && user != null) {
                            if (user.getUserType().equals("3")) {
                                //THIS SHOULD ONLY BE FOR DEALER
                                sendMessageToActivity("1");
                                Log.d("NOTIFIACTION", "SERVICE_PRICE_TRACK");
                                int x = pref.getInt("NotificationsCounter", 0);
                                ++x;
                                editor.putInt("NotificationsCounter", x);
                                editor.apply();
                                i = new Intent(ctx, NotificationsActivity.class);
                                i.putExtra("SRC", 1);
                                i.putExtra("SEC", 2); //TAB NUMBER TWO FOR SERIVCES
                            }
                        } else {
                            i = new Intent(ctx, LoginActivity.class);
                        }
                        break;
                    case VERIFICATION_REQUEST_SECTION:
                        if (loginStatus && user != null) {
                            if (user.getUserType().equals("3")) {
                                //THIS SHOULD ONLY BE FOR DEALER
                                //START THE DASHBOARD ACTIVITY WITH THIS
                                i = new Intent(ctx, DashboardActivity.class);
                                i.putExtra("SEC", 1); //VERIFICATION REQUESTS
                            }
                        } else {
                            i = new Intent(ctx, LoginActivity.class);
                        }
                        break;
                    // Warranty requests open the same DashboardActivity with SEC 1 as verification
                    // requests.
                    case WARRANTY_REQUEST_SECTION:
                        if (loginStatus && user != null) {
                            if (user.getUserType().equals("3")) {
                                //THIS SHOULD ONLY BE FOR DEALER
                                //START THE ACTIVITY WITH THIS
                                i = new Intent(ctx, DashboardActivity.class);
                                i.putExtra("SEC", 1); //VERIFICATION REQUESTS
                            }
                        } else {
                            i = new Intent(ctx, LoginActivity.class);
                        }
                        break;
                    case DASHBOARD_SECTION:
                        if (loginStatus && user != null) {
                            if (user.getUserType().equals("3")) {
                                //THIS SHOULD ONLY BE FOR DEALER
                                sendMessageToActivity("1");
                                Log.d("NOTIFIACTION", "SERVICE_DASHBOARD");
                                int x = pref.getInt("NotificationsCounter", 0);
                                ++x;
                                editor.putInt("NotificationsCounter", x);
                                editor.apply();
                                i = new Intent(ctx, NotificationsActivity.class);
                                i.putExtra("SRC", 1);
                                i.putExtra("SEC", 1); //TO MOVE DEALER TO NOTIFICATIONS TAB 1
                            }
                        } else {
                            i = new Intent(ctx, LoginActivity.class);
                        }
                        break;

                    case CONTACT_SECTION:
                    case ANNOUNCEMENT_SECTION:
                    case NOTIFICATION_SECTION:
                    case PROMOTION_SECTION:
                    case MESSAGE_CENTER_SECTION:
                        // Message-center sections check only loginStatus, not a parsed user, and
                        // pass sec and id on as SEC and SEC_ID. When logged out they return
                        // without posting anything.
                        if (loginStatus) {
                            i = new Intent(ctx, MessageCenterActivity.class);
                            i.putExtra("SRC", SRC_NOTIFY);
                            i.putExtra("SEC", sec);
                            i.putExtra("SEC_ID", id);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        } else {
                            // NO NOTIFICATION WITHOUT LOGIN
                            Log.d("NOTIFIACTION_GCM", "PACKAGE_REMINDER_NO");
                            new Intent(ctx, LoginActivity.class);
                            return;
                        }
                        break;
                    default:
                        // UNHANDLED SECTIONS SHOW NO NOTIFICATION
                        return;
                }

            }
            // This replaces any SRC a case set with SRC_NOTIFY (0); for example, the car sections'
            // SRC 1 becomes 0. setFlags likewise replaces earlier flags.
            i.putExtra("SRC", SRC_NOTIFY);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        } catch (Exception e) {
            // Any exception during routing, such as a null user type, falls back to opening
            // HomeActivity.
            i = new Intent(ctx, HomeActivity.class);
            i.putExtra("SRC", SRC_NOTIFY);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // The request code notificationID + 1 equals the id notify uses after the increment below;
        // for example, a counter of 0 gives request code 1 and notification id 1.
        // FLAG_UPDATE_CURRENT refreshes the extras if a matching PendingIntent already exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, notificationID + 1, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The notification's title is the app name rather than the pushed title.
        String appName = ctx.getString(R.string.app_name);
        //Set up the Notification Builder
        Log.d("INTENT_EXTRAS", i.getExtras().toString());
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creates the "default" channel on API 26 and above; the builder below must use that same
        // channel id for the notification to appear on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "default";// The id of the channel.
            CharSequence name = "name";// The user-visible name of the channel.
            String Description = "Ydescription";// The user-visible description of the channel.

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(Description);
            notificationManager.createNotificationChannel(mChannel);
        }
        // Each notification is marked as a group summary under group_id, which is "NULL" for
        // sections that never set a group.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(ctx.getApplicationContext(), "default")
                        .setSmallIcon(R.drawable.ic_mca_launcher)
                        .setContentTitle(appName)
                        .setContentText(Body)
                        .setGroup(group_id)
                        .setGroupSummary(true)
                        .setAutoCancel(true)
                        .setSound(uri)
                        .setContentIntent(pendingIntent);

        Log.d("GROUP_IDS", group_id);
        notificationID++;
        //Display notification
        notificationManager.notify(notificationID, mBuilder.build());
    }

    /**
     * Sends an in-process COUNTER_UPDATE broadcast carrying Status; the dealer price-track and
     * dashboard cases call it with "1".
     */
    private void sendMessageToActivity(String Status) {
        Intent intent = new Intent("COUNTER_UPDATE");
        //put whatever data you want to send, if any
        intent.putExtra("Status", Status);
        //send broadcast
        LocalBroadcastManager.getInstance(ctx.getApplicationContext()).
                sendBroadcast(intent);
    }

    /**
     * Asks the server for the user's notification totals and sets the launcher badge from
     * total_notifications; uid "0" is sent when nobody is logged in. The call is asynchronous, so
     * the badge can change after onReceive has returned.
     */
    private void updateLauncherCounter(String user_id) {
        fetchNotificationsData = ApiClient.getClientNonCached().create(ApiInterface.class).fetchNotificationsData(user_id);
        fetchNotificationsData.enqueue(new Callback<NotificationsModel>() {
            @Override
            public void onResponse(Call<NotificationsModel> call, Response<NotificationsModel> response) {
                // Only HTTP 200 updates the badge from the body, and any other code clears it to
                // 0. For example, a total of "7" sets 7, while "0" or a negative total sets 0.
                if (response.code() == 200) {
                    NotificationsModel allRecords = response.body();
                    Log.d("HOME_NOTI_DATA_GCM", allRecords.toString());
                    // The price and inquiry counts are parsed too, so a non-numeric value in any
                    // of the three fields throws inside the callback before the badge is set.
                    int totalNotifications = Integer.parseInt(allRecords.getTotal_notifications());
                    int services_notifications = Integer.parseInt(allRecords.getPrice_notifications());
                    int inquiryNotifications = Integer.parseInt(allRecords.getInquiry_notifications());

                    if (totalNotifications > 0) {
                        ShortcutBadger.applyCount(ctx.getApplicationContext(), totalNotifications);
                    } else {
                        ShortcutBadger.applyCount(ctx.getApplicationContext(), 0);
                    }
                } else {
                    ShortcutBadger.applyCount(ctx.getApplicationContext(), 0);
                    Log.d("HOME_ERROR", "ERROR FETCHING NOTI");
                }
            }

            @Override
            public void onFailure(Call<NotificationsModel> call, Throwable t) {
                // A failure leaves the badge unchanged; timeouts and other errors differ only in
                // the log message.
                if (t instanceof SocketTimeoutException) {
                    // "Connection Timeout";
                    Log.d("GCM_ERROR", "INTERNET ISSUE");
                } else {
                    Log.d("GCM_ERROR", "ERROR FETCHING NOTI_ON_F => user_id = " + user_id);
                }
            }
        });
    }

}
