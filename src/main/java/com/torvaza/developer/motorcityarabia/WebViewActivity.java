/*
 * Shows a single web page whose URL arrives in the "URL" intent extra, with JavaScript enabled and
 * a spinner dialog shown until the first page finishes or fails. The activity closes at once when
 * the URL is empty or missing. While the "LangSet" preference is false, onResume closes the page
 * after an app-wide language change and registers a receiver that closes it on any system locale
 * change. onDestroy unregisters that receiver, then detaches background drawables across the view
 * tree.
 */
package com.torvaza.developer.motorcityarabia;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Toast;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;

import java.util.Locale;

public class WebViewActivity  extends LocalizationActivity {
    /**
     * Default shared preferences, read in onResume for "LangSet".
     */
    SharedPreferences pref;
    private WebView webView;
    private ProgressDialog   mProgressDialog;

    private long backPressedTime = 0;
    /**
     * Tracks whether myReceiver is registered, so onResume registers it only once and onDestroy
     * unregisters it only when needed.
     */
    private boolean receiverRegistered = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        pref =  PreferenceManager.getDefaultSharedPreferences(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mProgressDialog = new ProgressDialog(WebViewActivity.this,R.style.CustomAppCompatAlertDialogStyle);
        } else {
            mProgressDialog = new ProgressDialog(WebViewActivity.this);
        }
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelable, so the user can close the dialog before loading ends; the callbacks below
        // check isShowing for that reason.
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
        webView = (WebView) findViewById(R.id.webView1);
        String link = getIntent().getExtras().getString("URL",  "");
        if (link == null || link.equals("")) {

            mProgressDialog.dismiss();
            // With no URL there is nothing to show, so the dialog is dismissed first and the
            // activity closes.
            this.finish();

        }
        else {
            WebViewClient webViewClient = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the URL in this same view and returning true keeps followed links
                    // inside this WebView instead of handing them to another app.
                    view.loadUrl(url);
                    return true;
                }
                @Override
                public void onPageFinished(WebView view, String url) {

                    // onPageFinished can run again for later pages and redirects, after the dialog
                    // is already gone.
                    if (mProgressDialog.isShowing()) { // if dialog is showing.
                        mProgressDialog.dismiss();   // hide the dialog
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    if (mProgressDialog.isShowing()) { // if dialog is showing.
                        mProgressDialog.dismiss();   // hide the dialog
                    }
                    // Shows the error text the WebView passes in; the page stays open.
                    Toast.makeText(WebViewActivity.this, "Error:" + description, Toast.LENGTH_SHORT).show();


                }
            };
            webView.setWebViewClient(webViewClient);


            webView.getSettings().setJavaScriptEnabled(true);

            webView.loadUrl(link);

        }
    }

    @Override
    public void onResume() {



        // listening to broadcast
        if(!pref.getBoolean("LangSet", false)) {
            // Only while "LangSet" is false: a pending app-wide language change closes the page,
            // and the receiver below is registered once.
            if (((MotorCityArabiaGlobal) getApplicationContext()).isLangChange()) {
                this.finish();
            }
            //Register BroadcastReceiver to receive system locale changes
            if (!receiverRegistered) {
                // ACTION_LOCALE_CHANGED is the system broadcast sent when the device locale
                // changes.
                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
                registerReceiver(myReceiver, intentFilter);
                receiverRegistered = true;
            }
        }
        Log.d("FinanceCalculator", "resume");
        super.onResume();

    }

    /**
     * Closes the page on any received broadcast; it is registered only for locale changes.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {

            Locale.getDefault().getCountry();

            finish();


        }

    };

    @Override
    protected void onDestroy(){
        if(receiverRegistered) {
            receiverRegistered = false;
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; that case is only logged.
            try {
                unregisterReceiver(myReceiver);
            } catch (IllegalArgumentException e) {
                Log.d("WEB VEW", "RECIEVER UNREGISTER ERROR");
            }
        }
        super.onDestroy();
        // Starts from the content root so every view of this activity is walked.
        View v = findViewById(android.R.id.content);
        unbindDrawables(v);
        System.gc();
    }

    /**
     * Recursively clears each background's callback so drawables stop pointing back at their
     * views, handling children before removing them. AdapterView is skipped because its
     * removeAllViews throws UnsupportedOperationException.
     */
    private void unbindDrawables(View view){

        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);

        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i <((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();

        }
    }
    @Override
    public void onBackPressed() {

        super.onBackPressed();


    }


}
