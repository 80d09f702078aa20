package com.torvaza.developer.motorcityarabia.Utility;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

public class SettingsUtility {

    /**
     * True when the device is in battery saver mode (only known from API 21).
     */
    public static boolean checkPowerSaverMode(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return powerManager != null && powerManager.isPowerSaveMode();
        }
        return false;
    }
}
