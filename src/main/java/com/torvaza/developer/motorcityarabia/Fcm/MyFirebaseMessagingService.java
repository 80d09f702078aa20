/*
 * Turns incoming Firebase messages into a system notification whose tap opens the screen named by
 * the message data. onCreate reads the login flag and stored user once per service instance.
 * onMessageReceived passes title, body and data to sendNotification only when a notification
 * payload is present. sendNotification parses the "sec" and "sec_id" values to choose a target
 * activity and extras, or falls back to HomeActivity if anything throws. Some sections also bump a
 * stored counter and broadcast a counter update inside the app.
 */
package com.torvaza.developer.motorcityarabia.Fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.torvaza.developer.motorcityarabia.DashboardActivity;
import com.torvaza.developer.motorcityarabia.FinanceRequestActivity;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.InsuranceOffersActivity;
import com.torvaza.developer.motorcityarabia.LoginActivity;
import com.torvaza.developer.motorcityarabia.Models.User;
import com.torvaza.developer.motorcityarabia.NotificationsActivity;
import com.torvaza.developer.motorcityarabia.OfferDetailsActivity;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.SingleCarActivity;
import com.torvaza.developer.motorcityarabia.SingleNewsActivity;
import com.torvaza.developer.motorcityarabia.SingleVideoActivity;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

@Deprecated
public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Sent as the "SEC" extra when enquiry and dashboard notifications open NotificationsActivity;
     * price-track notifications send 2 instead.
     */
    public static final int NOTIFICATIONS_SRC = 1;
    private static final int NOTIFICATION_ID_PRICE = 237;
    private static final int NOTIFICATION_ID_CAR = 238;
    private static final int NOTIFICATION_ID_ENQUIRY = 239;
    /**
     * Section codes matched against the "sec" data value; WEB_VIEW_SEC (0) and COMP_SEC (8) have
     * no case, so such messages reach the default branch and post nothing. SRC_NOTIFY is put as
     * "SRC" on the intent of every notification posted.
     */
    private final int SRC_NOTIFY = 0 ,WEB_VIEW_SEC = 0 , NEWS_SEC = 1 , VID_SEC = 2
            , NEW_CAR_SEC = 3 , USED_CAR_SEC = 4 , CPO_CAR_SEC = 5 , FINANCE_SEC = 6
            , INSURANCE_SEC = 7  , COMP_SEC = 8 , OFFER_SEC = 9 , OFFERS_DEALERS = 10
            ,ENQUIRY_SECTION = 11 , PRICE_TRACK_SECTION = 12 , VERIFICATION_REQUEST_SECTION=13
            ,WARRANTY_REQUEST_SECTION= 14 , DASHBOARD_SECTION=15;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Read only in onCreate, so a login or logout after this service instance was created is not
     * seen by later messages it handles.
     */
    boolean loginStatus ;
    /**
     * Stays "0", and user stays null, when nobody is logged in or no user string is stored; the
     * section cases check user for null before using it.
     */
    private String uid= "0";
    private User user;

    public MyFirebaseMessagingService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        pref = PreferenceManager.getDefaultSharedPreferences(MyFirebaseMessagingService.this);
        editor = pref.edit();
        loginStatus = pref.getBoolean("LoginStatus",false);
        if(loginStatus)
        {
            final Gson gson = new Gson();
            String user_string = pref.getString("LogedInUser","");
            // A blank stored user string leaves user null, which sends the login-gated sections to
            // LoginActivity even though the login flag is true.
            if( !user_string.trim().equals(""))
            {
                user = gson.fromJson(user_string , User.class);
                uid = user.getUserId();
            }
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        try {
            Log.d(TAG,"FROM:" + URLDecoder.decode(remoteMessage.getFrom() , "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // Data-only messages are just logged here and never reach sendNotification.
        if(remoteMessage.getData().size() > 0 )
        {
            Log.d(TAG,"Message data: " + remoteMessage.getData());
        }

        if(remoteMessage.getNotification() != null )
        {
            Log.d(TAG , "Mesage body:" + remoteMessage.getNotification().getBody());
            // The data map is passed even when empty; the missing keys then make parsing throw,
            // and the notification opens HomeActivity.
            sendNotification(remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody(),remoteMessage.getData());
        }
    }

    private void sendNotification(String messageTitle,String messageBody , Map<String,String> data)
    {
        int sec=0;
        int sec_id = 0;
        // Starts as an Intent with no target; it stays that way when sec is negative or when a
        // logged-in user's type is not "3" in the login-gated sections.
        Intent it = new Intent();
        String extra1 = "", extra2 = "";
        try {
            // parseInt throws on a missing or non-numeric value, sending control to the catch
            // below; sec_id is parsed first, so a bad sec_id takes that path even with a valid
            // sec. Example: {"sec":"4"} with no "sec_id" opens HomeActivity.
            sec_id = Integer.parseInt(data.get("sec_id"));
            sec = Integer.parseInt(data.get("sec"));
            extra1 = data.get("extra1");
            extra2 = data.get("extra2");

            if((extra1 != null && !extra1.equals("")) && (extra2 != null && !extra2.equals(""))) {
            }
            else if(extra1 != null && !extra1.equals(""))
            {
            }
            else if(extra2 != null && !extra2.equals(""))
            {
            }




            if(sec >= 0 ) {
                switch (sec) {
                    case NEWS_SEC: {
                        // Items that need an ID are opened only for a positive sec_id; for 0 or
                        // less the empty initial Intent is kept.
                        if(sec_id > 0)
                        {
                            it = new Intent(MyFirebaseMessagingService.this,SingleNewsActivity.class);
                            it.putExtra("NEWSID", String.valueOf(sec_id));
                        }
                    }
                    break;
                    case VID_SEC:
                    {
                        if(sec_id > 0) {
                            it = new Intent(MyFirebaseMessagingService.this, SingleVideoActivity.class);
                            it.putExtra("VIDID", String.valueOf(sec_id));
                        }
                    }
                    break;
                    case NEW_CAR_SEC:
                    {
                        if(sec_id > 0) {
                            it = new Intent(MyFirebaseMessagingService.this, SingleCarActivity.class);
                            // Car sections pass the ID as an int, while news, video and offer
                            // sections pass it as a string. Example: sec 4 with sec_id 12 gives
                            // SingleCarActivity with P_ID 12 and CAR_TYPE "61".
                            it.putExtra("P_ID", sec_id);
                            it.putExtra("CAR_TYPE", "60");
                        }
                    }
                    break;
                    case USED_CAR_SEC:
                    {
                        if(sec_id > 0) {
                            it = new Intent(MyFirebaseMessagingService.this, SingleCarActivity.class);
                            it.putExtra("P_ID", sec_id);
                            it.putExtra("CAR_TYPE", "61");
                        }
                    }
                    break;
                    case CPO_CAR_SEC:
                    {
                        if(sec_id > 0) {
                            it = new Intent(MyFirebaseMessagingService.this, SingleCarActivity.class);
                            it.putExtra("P_ID", sec_id);
                            it.putExtra("CAR_TYPE", "127");
                        }
                    }
                    break;
                    case FINANCE_SEC:
                    {
                        it = new Intent(MyFirebaseMessagingService.this, FinanceRequestActivity.class);
                    }
                    break;
                    case INSURANCE_SEC:
                    {
                        it = new Intent(MyFirebaseMessagingService.this, InsuranceOffersActivity.class);
                    }
                    break;
                    // Offer sections use sec_id with no positivity check, so 0 is still sent as
                    // "0"; the two offer sections differ only in OFFER_TYPE, "1" or "2".
                    case OFFER_SEC: {
                        it = new Intent(MyFirebaseMessagingService.this,OfferDetailsActivity.class);
                        it.putExtra("OFFER_ID", String.valueOf(sec_id));
                        it.putExtra("OFFER_TYPE", "1");
                    }
                    break;
                    case OFFERS_DEALERS:{
                        it = new Intent(MyFirebaseMessagingService.this,OfferDetailsActivity.class);
                        it.putExtra("OFFER_ID", String.valueOf(sec_id));
                        it.putExtra("OFFER_TYPE", "2");
                    }
                    break;
                    case ENQUIRY_SECTION:
                    {
                        // Logged-out users, or a missing stored user, are sent to LoginActivity;
                        // logged-in users of type "3" get the counter incremented and
                        // NotificationsActivity.
                        if (loginStatus && user!=null) {
                            if (user.getUserType().equals("3")) {
                                // Read, increment and write back NotificationsCounter, for example
                                // 4 becomes 5; apply saves to disk asynchronously.
                                int counter = pref.getInt("NotificationsCounter", 0);
                                counter += 1;
                                editor.putInt("NotificationsCounter", counter);
                                editor.apply();
                                it = new Intent(MyFirebaseMessagingService.this, NotificationsActivity.class);
                                it.putExtra("SEC", NOTIFICATIONS_SRC);
                            }
                        } else {
                            it = new Intent(MyFirebaseMessagingService.this, LoginActivity.class);
                        }
                    }
                    break;
                    case PRICE_TRACK_SECTION:
                    {
                        if (loginStatus && user!=null)
                        {
                            if (user.getUserType().equals("3"))
                            {
                                // The broadcast carries only the "Status" value and is sent before
                                // the counter is incremented.
                                sendMessageToActivity("1");
                                Log.d("NOTIFIACTION","SERVICE_PRICE_TRACK");
                                int counter = pref.getInt("NotificationsCounter" , 0);
                                counter += 1;
                                editor.putInt("NotificationsCounter", counter);
                                editor.apply();
                                it = new Intent(MyFirebaseMessagingService.this, NotificationsActivity.class);
                                // Price tracking opens NotificationsActivity with SEC 2, while
                                // enquiry and dashboard use NOTIFICATIONS_SRC (1).
                                it.putExtra("SEC", 2);
                            }
                        }
                        else
                        {
                            it = new Intent(MyFirebaseMessagingService.this, LoginActivity.class);
                        }
                    }
                    break;
                    case VERIFICATION_REQUEST_SECTION:
                    {
                        if (loginStatus && user!=null) {
                            if (user.getUserType().equals("3")) {
                                // Verification and warranty requests both build this same
                                // DashboardActivity intent with SEC 1 and leave the counter alone.
                                it = new Intent(MyFirebaseMessagingService.this, DashboardActivity.class);
                                it.putExtra("SEC", 1);
                            }
                        } else {
                            it = new Intent(MyFirebaseMessagingService.this, LoginActivity.class);
                        }
                    }
                    break;
                    case WARRANTY_REQUEST_SECTION:
                    {
                        if (loginStatus && user!=null) {
                            if (user.getUserType().equals("3")) {
                                it = new Intent(MyFirebaseMessagingService.this, DashboardActivity.class);
                                it.putExtra("SEC", 1);
                            }
                        } else {
                            it = new Intent(MyFirebaseMessagingService.this, LoginActivity.class);
                        }
                    }
                    break;
                    case DASHBOARD_SECTION:
                    {
                        if (loginStatus && user != null) {
                            if (user.getUserType().equals("3")) {
                                sendMessageToActivity("1");
                                Log.d("NOTIFIACTION","SERVICE_DASHBOARD");
                                int counter = pref.getInt("NotificationsCounter", 0);
                                counter += 1;
                                editor.putInt("NotificationsCounter", counter);
                                editor.apply();
                                it = new Intent(MyFirebaseMessagingService.this,NotificationsActivity.class);
                                it.putExtra("SEC", NOTIFICATIONS_SRC);
                            }
                        } else {
                            it = new Intent(MyFirebaseMessagingService.this, LoginActivity.class);
                        }
                    }
                    break;
                    // Unhandled sections, including 0 and 8, return before any notification is
                    // posted.
                    default: return;
                }
            }
            // Set after the switch so every chosen target, including the empty Intent, carries the
            // source marker; FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing instance
            // of the target.
            it.putExtra("SRC",SRC_NOTIFY);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        catch (Exception e)
        {
            // Any exception during parsing or intent building lands here, and the notification
            // opens HomeActivity instead of being dropped.
            it = new Intent(MyFirebaseMessagingService.this,HomeActivity.class);
            it.putExtra("SRC",SRC_NOTIFY);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }


        Log.d(TAG, "inside noti 1");
        // Request code 0 with FLAG_UPDATE_CURRENT makes each new notification replace the extras
        // of the same pending intent; FLAG_ONE_SHOT lets that intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this ,0,it,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        final Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notifierBuilder = new NotificationCompat.Builder(this)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.ic_mca_launcher))
                .setSmallIcon(R.drawable.ic_mca_launcher)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed ID 0 makes each notification replace the previous one instead of stacking.
        notificationManager.notify(0, notifierBuilder.build());

    }

    private void  sendMessageToActivity(String status) {
        // Sent through LocalBroadcastManager, so only receivers registered in this app's process
        // for "COUNTER_UPDATE" get it.
        Intent intent = new Intent("COUNTER_UPDATE");
        intent.putExtra("Status", status);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}
