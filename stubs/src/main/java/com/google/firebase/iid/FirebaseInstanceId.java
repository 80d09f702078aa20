/*
 * Stand-in for FirebaseInstanceId (firebase-iid, not served pre-AndroidX): the token is a random
 * UUID made on first use and kept in memory for the process; deleteInstanceId drops it, so the next
 * getToken makes a new one. As Firebase does, a new token starts the app's service for
 * com.google.firebase.INSTANCE_ID_EVENT (found in its manifest), whose onTokenRefresh then runs.
 */
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
            Context context = ActivityThread.currentApplication();
            Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(context.getPackageName());
            ResolveInfo service = context.getPackageManager().resolveService(event, 0);
            if (service != null) {
                context.startService(event.setClassName(context, service.serviceInfo.name));
            }
        }
        return token;
    }

    public synchronized void deleteInstanceId() throws IOException {
        token = null;
    }
}
