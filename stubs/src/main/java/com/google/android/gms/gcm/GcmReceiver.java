/*
 * Stand-in for GcmReceiver (play-services-gcm, not served): a WakefulBroadcastReceiver that does
 * nothing itself; subclasses handle the broadcast in onReceive.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GcmReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
