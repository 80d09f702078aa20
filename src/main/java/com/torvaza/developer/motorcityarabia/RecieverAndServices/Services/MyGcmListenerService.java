package com.torvaza.developer.motorcityarabia.RecieverAndServices.Services;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import java.util.Random;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    Random randomNumber;
String message;
    long ID;
    @Override
    public void onMessageReceived(String from, Bundle data) {
        String title = "";
        String body = "";

        // The text comes only from a nested "notification" bundle. Without that bundle the title
        // falls back to "NCMS" and the body stays an empty string. If the bundle is present but
        // lacks a key, getString returns null for it.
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

    private void sendNotification(String message, String message2) {
    }

}
