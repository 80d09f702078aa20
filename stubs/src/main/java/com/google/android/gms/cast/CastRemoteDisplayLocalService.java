/*
 * Stand-in for CastRemoteDisplayLocalService (play-services-cast, not served): declares only the
 * names the project's helpers zzv, zzx, zzy and zzaa in this package use (the library's accessor
 * methods access$NNNN, the fields zzf and zzr, Callbacks and NotificationSettings), so that those
 * files compile unchanged. Nothing starts a remote display; the accessors only log.
 */
package com.google.android.gms.cast;

import android.app.Service;
import android.util.Log;

import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;

public abstract class CastRemoteDisplayLocalService extends Service {

    private static final String TAG = "CastRDLocalService";

    WeakReference<Callbacks> zzf = new WeakReference<Callbacks>(null);
    boolean zzr;

    static void access$3900(CastRemoteDisplayLocalService service, NotificationSettings settings) {
    }

    static void access$4000(CastRemoteDisplayLocalService service, String message) {
        Log.d(TAG, message);
    }

    static void access$4100(CastRemoteDisplayLocalService service, boolean flag) {
    }

    static void access$4400(CastRemoteDisplayLocalService service, Object session) {
    }

    static void access$4600(CastRemoteDisplayLocalService service, String message) {
        Log.e(TAG, message);
    }

    public interface Callbacks {
        void onRemoteDisplaySessionError(Status errorReason);
    }

    public static final class NotificationSettings {
    }
}
