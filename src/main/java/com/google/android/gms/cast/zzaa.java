/*
 * Handles the end of a Task<Void> for a CastRemoteDisplayLocalService. A failed task passes an
 * error message to access$4000 and, when zzf yields a Callbacks object, reports a Status with code
 * 2202 to it. A successful task passes a plain message instead.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class zzaa implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService zza;

    zzaa(CastRemoteDisplayLocalService service) {
        this.zza = service;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        if (!task.isSuccessful()) {
            CastRemoteDisplayLocalService.access$4000(this.zza, "Unable to stop the remote display, result unsuccessful");
            if (this.zza.zzf.get() != null) {
                ((CastRemoteDisplayLocalService.Callbacks) this.zza.zzf.get()).onRemoteDisplaySessionError(new Status(2202));
            }
        } else {
            CastRemoteDisplayLocalService.access$4000(this.zza, "remote display stopped");
        }
        // This runs after either branch, so access$4400 receives null whether or not the task
        // succeeded.
        CastRemoteDisplayLocalService.access$4400(this.zza, null);
    }
}
