/*
 * Runnable that stores a service and a NotificationSettings at construction and, when run, passes
 * both to access$3900, so that call happens only when and where the runnable is run.
 */
package com.google.android.gms.cast;

final class zzy implements Runnable {
    private CastRemoteDisplayLocalService zzb;
    private CastRemoteDisplayLocalService.NotificationSettings zza;

    zzy(CastRemoteDisplayLocalService service, CastRemoteDisplayLocalService.NotificationSettings settings) {
        this.zzb = service;
        this.zza = settings;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$3900(this.zzb, this.zza);
    }
}
