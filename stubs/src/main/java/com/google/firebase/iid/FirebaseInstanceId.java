/*
 * Stand-in for FirebaseInstanceId (firebase-iid, not served pre-AndroidX): the token is a random
 * UUID made on first use and kept in memory for the process; deleteInstanceId drops it, so the next
 * getToken makes a new one. Like Firebase, a newly made token is announced to the app's
 * FirebaseInstanceIdService (the service with action com.google.firebase.INSTANCE_ID_EVENT).
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;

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
            Context app = application();
            if (app != null) {
                app.startService(new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName()));
            }
        }
        return token;
    }

    public synchronized void deleteInstanceId() throws IOException {
        token = null;
    }

    /** The running application, as Firebase finds it through its own initialisation. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
