package com.torvaza.developer.motorcityarabia.Listeners;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started activities, so a push receiver can tell whether any screen of the app is on
 * screen. Registered by MotorCityArabiaGlobal.
 */
public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private static int started;

    /** The app makes one handler per process (MotorCityArabiaGlobal.onCreate); it starts with none. */
    public MyLifecycleHandler() {
        started = 0;
    }

    public static boolean isApplicationVisible() {
        return started > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
