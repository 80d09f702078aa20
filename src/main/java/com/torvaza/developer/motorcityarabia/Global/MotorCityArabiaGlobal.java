package com.torvaza.developer.motorcityarabia.Global;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.facebook.FacebookSdk;
import com.torvaza.developer.motorcityarabia.Listeners.MyLifecycleHandler;

import java.io.IOException;

/**
 * The application object. Screens cast getApplicationContext() to it to share the language, the
 * logged-in user id and a few flags.
 */
public class MotorCityArabiaGlobal extends Application {

    /**
     * The app type sent to the server (version check); the same "3" the token calls send.
     */
    public static final int APP_TYPE = 3;

    /**
     * True while the HomeActivity instance was started by the language button.
     */
    public static boolean langChangedHome = false;

    private static boolean chatActivityVisible;
    private static MotorCityArabiaGlobal instance;

    /**
     * The last drawer screen HomeActivity showed, replayed when it is created again.
     */
    public int fragLoadedName;
    public SharedPreferences pref;

    private String lang = "en";
    private boolean langChange = false;
    private String uid = "0";
    private String addId = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        registerActivityLifecycleCallbacks(new MyLifecycleHandler());
        // The Facebook SDK (share dialog, login, logout) must be initialised before first use.
        FacebookSdk.sdkInitialize(this);
    }

    public static MotorCityArabiaGlobal getInstance() {
        return instance;
    }

    /**
     * "en" or "ar"; "en" until a screen sets the stored choice (the screens keep it in the
     * preferences under "Lang" themselves).
     */
    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public boolean isLangChange() {
        return langChange;
    }

    public void setLangChange(boolean langChange) {
        this.langChange = langChange;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAddId(String addId) {
        this.addId = addId;
    }

    /**
     * True when the device has a connected network. Callers handle the two exceptions of a
     * reachability check.
     */
    public boolean isConnected() throws InterruptedException, IOException {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isChatActivityVisible() {
        return chatActivityVisible;
    }

    public static void chatActivityResumed() {
        chatActivityVisible = true;
    }

    public static void chatActivityPaused() {
        chatActivityVisible = false;
    }
}
