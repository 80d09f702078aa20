/*
 * Turns each incoming push message into a tappable system notification. onMessageReceived takes a
 * title and body from the message's nested "notification" bundle and passes them to
 * sendNotification. That method builds a notification that opens HomeActivity and posts it under a
 * random id, so earlier notifications stay on screen.
 */
package com.torvaza.developer.motorcityarabia.RecieverAndServices.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.R;

import java.util.Random;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    /**
     * Replaced with a new Random for every notification posted; ID below then holds only the id of
     * the latest one.
     */
    Random randomNumber;
String message;
    long ID;
    @Override
    public void onMessageReceived(String from, Bundle data) {
        String title = "";
        String body = "";

        // A message without a nested notification bundle still produces a notification, with the
        // fixed title and an empty body; if the bundle lacks a key, getString yields null for that
        // text.
        Bundle notification = data.getBundle("notification");
        if (notification != null) {
            body = notification.getString("body");
            title = notification.getString("title");
            Log.d(TAG, "From: " + from);
            Log.d(TAG, "Message: " + body);
        } else {
            title = "NCMS";
        }
        sendNotification(title, body);
    }

    /**
     * Posts the title and body as a system notification that opens
     * HomeActivity, built like the app's other push notifications.
     */
    private void sendNotification(String title, String body) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("SRC", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are refreshed, so all of them open HomeActivity with SRC 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels are required from Android O on; creating the "default" channel again on each
        // message keeps the existing channel rather than adding a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel("default", "name", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default")
                .setSmallIcon(R.drawable.ic_mca_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent);
        randomNumber = new Random();
        // nextInt(Integer.MAX_VALUE) returns 0 to Integer.MAX_VALUE - 1, so the int cast loses
        // nothing; only a repeated draw replaces an earlier notification.
        ID = randomNumber.nextInt(Integer.MAX_VALUE);
        notificationManager.notify((int) ID, builder.build());
    }

}
