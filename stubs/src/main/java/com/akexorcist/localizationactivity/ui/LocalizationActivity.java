/*
 * Stand-in for LocalizationActivity (com.akexorcist:localizationactivity, not served pre-AndroidX):
 * an AppCompatActivity that keeps the chosen language in the default SharedPreferences under
 * "localization_language", applies it (locale and layout direction) to the resources at the start
 * of onCreate, and recreates the activity when the language changes.
 */
package com.akexorcist.localizationactivity.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import java.util.Locale;

public class LocalizationActivity extends AppCompatActivity {

    private static final String KEY_LANGUAGE = "localization_language";
    /** The default set for the running application; a new application (process) starts from the device's language. */
    private static String defaultLanguage;
    private static Object defaultFor;
    private String currentLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        currentLanguage = getLanguage();
        Locale locale = new Locale(currentLanguage);
        Locale.setDefault(locale);
        Resources res = getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another screen may have changed the language while this one was in the background.
        if (!getLanguage().equals(currentLanguage)) {
            recreate();
        }
    }

    public final void setLanguage(String language) {
        if (!language.equals(getLanguage())) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString(KEY_LANGUAGE, language).apply();
            recreate();
        }
    }

    public final void setDefaultLanguage(String language) {
        defaultLanguage = language;
        defaultFor = getApplicationContext();
    }

    public final void setDefaultLanguage(Locale locale) {
        setDefaultLanguage(locale.getLanguage());
    }

    private String getLanguage() {
        String fallback = defaultFor == getApplicationContext() ? defaultLanguage : Locale.getDefault().getLanguage();
        return PreferenceManager.getDefaultSharedPreferences(this).getString(KEY_LANGUAGE, fallback);
    }
}
