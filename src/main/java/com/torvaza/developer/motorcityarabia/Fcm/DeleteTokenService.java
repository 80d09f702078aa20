package com.torvaza.developer.motorcityarabia.Fcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

/**
 * Deletes the Firebase instance id and asks for a new token. The new token reaches
 * MyFirebaseInstanceIDService.onTokenRefresh, which registers it for the logged-in user.
 */
public class DeleteTokenService extends IntentService {
    private static final String TAG = "DeleteTokenService";

    public DeleteTokenService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Runs on the service's worker thread, because both calls block.
            FirebaseInstanceId.getInstance().deleteInstanceId();
            String token = FirebaseInstanceId.getInstance().getToken();
            Log.d(TAG, "New Token: " + token);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
