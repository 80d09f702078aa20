/*
 * Entry screen that applies the saved language, then either reports the extras of its launching
 * intent or sends the user to LoginActivity, depending on the stored loginHistory flag.
 * Preferences are read in onCreate both before and after super.onCreate, and the shared
 * MotorCityArabiaGlobal application object receives the chosen language. onResume registers a
 * locale-change receiver at most once while LangSet is false, and onDestroy unregisters it and
 * strips drawables and child views from the content tree. Leaving through the back key takes two
 * presses within two seconds.
 */
package com.torvaza.developer.motorcityarabia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;

import java.util.Locale;

public class SplashActivity extends LocalizationActivity {

    Handler handler;
    Runnable myRunnable;
    SharedPreferences pref;
    MotorCityArabiaGlobal mcaGlobal;

    /**
     * Starts at zero, so the first back press is always far more than 2000 ms later and shows the
     * exit toast.
     */
    private long backPressedTime = 0;
    /**
     * Set in onResume and cleared in onDestroy; stops the receiver being registered again on
     * repeated resumes.
     */
    private boolean receiverRegistered = false;
    String lang = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        mcaGlobal = (MotorCityArabiaGlobal) getApplicationContext();
        //  set the language set by the user from the preference if languageset is true
        // before calling super.onCreate
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        boolean langSet = pref.getBoolean("LangSet", false);
        if (langSet) {
            // This local shadows the field lang, which is filled separately after super.onCreate.
            String lang = pref.getString("Lang", "");
            if (!lang.equals("")) {
                mcaGlobal.setLang(lang);
                setDefaultLanguage(lang);
            }
        }
        super.onCreate(savedInstanceState);


        boolean loginHistory = pref.getBoolean("loginHistory", false);

        // Read regardless of LangSet, so a saved language still reaches the global object even
        // when it was not applied as the default.
        lang = pref.getString("Lang", "");
        if (!lang.equals("")) {
            mcaGlobal.setLang(lang);
        }


        if (loginHistory) {
            if(getIntent().getExtras() != null) {
                // Each key and value is appended after a space, e.g. extras {id: 5, type: news}
                // give keys " id type" and values " 5 news".
                String keys = "", values="";
                for (String key: getIntent().getExtras().keySet())
                {
                    Object value = getIntent().getExtras().get(key);


                    keys = keys + " "+key;
                    values = values + " "+value;

                    Log.d("MainActivity: ", "Key: " + key + " Value: " + value);
                }

                ToastClass.getInstance().showCustomMsg(this, "keys : "+keys+" values: "+values);
            }else{
                ToastClass.getInstance().showCustomMsg(this, "not intent");
            }

        } else {
            // Without loginHistory the login screen is started with FLAG_ACTIVITY_CLEAR_TOP, and
            // only then is the exit call made for this activity.
            Intent i = new Intent(SplashActivity.this, LoginActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            ExitActivity.exitApplication(this);

        }

    }

    @Override
    protected void onDestroy() {
        // onResume is the only place the receiver is registered, once; it is unregistered only if
        // it was. Unregistering one that is not registered throws IllegalArgumentException, so
        // that case is caught.
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                unregisterReceiver(myReceiver);
            } catch (IllegalArgumentException e) {
                Log.d("FinanceCalculator", "RECIEVER UNREGISTER ERROR");
            }
        }
        Log.d("FinanceCalculator", "Stopped");
        super.onDestroy();
        // Runs after super.onDestroy, walking the content view to detach background drawables and
        // empty every ViewGroup.
        unbindDrawables(findViewById(android.R.id.content));
        System.gc();
    }

    @Override
    public void onResume() {
        if (!pref.getBoolean("LangSet", false)) {
            if (((MotorCityArabiaGlobal) getApplicationContext()).isLangChange()) {
                ExitActivity.exitApplication(this);
            }
            if (!receiverRegistered) {
                IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
                registerReceiver(myReceiver, filter);
                receiverRegistered = true;
            }
        }
        Log.d("FinanceCalculator", "resume");
        super.onResume();
    }

    /**
     * Depth-first: children are visited before their parent's removeAllViews, so each one has its
     * background callback cleared first. AdapterView is not emptied because its removeAllViews
     * throws UnsupportedOperationException.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Locale.getDefault().getCountry();
            // Any locale change received while registered finishes this activity.
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // A gap strictly over 2000 ms shows the toast and restarts the window; e.g. presses at
        // 10000 and 11500 ms exit, while 10000 and 12100 toast twice.
        if (now - this.backPressedTime > 2000) {
            backPressedTime = now;
            Toast.makeText(this, getString(R.string.exit), Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }

}
