/*
 * Runnable that reads the service's zzr flag when it runs and passes it inside a message to
 * access$4000; when zzr is false it also passes a second message to access$4600 and calls
 * stopSelf() on the service.
 */
package com.google.android.gms.cast;

final class zzv implements Runnable {
    private CastRemoteDisplayLocalService zza;

    zzv(CastRemoteDisplayLocalService service) {
        this.zza = service;
    }

    @Override
    public final void run() {
        boolean started = this.zza.zzr;
        CastRemoteDisplayLocalService.access$4000(this.zza, new StringBuilder(59).append("onCreate after delay. The local service been started: ").append(started).toString());
        if (!this.zza.zzr) {
            CastRemoteDisplayLocalService.access$4600(this.zza, "The local service has not been been started, stopping it");
            this.zza.stopSelf();
        }
    }
}
