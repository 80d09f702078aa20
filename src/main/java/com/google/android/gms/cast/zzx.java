/*
 * Runnable that stores a service and a boolean at construction and, when run, passes both to
 * access$4100, which defers that call until the runnable is run.
 */
package com.google.android.gms.cast;

final class zzx implements Runnable {
    private boolean zza;
    private CastRemoteDisplayLocalService zzb;

    zzx(CastRemoteDisplayLocalService service, boolean flag) {
        this.zzb = service;
        this.zza = flag;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$4100(this.zzb, this.zza);
    }
}
