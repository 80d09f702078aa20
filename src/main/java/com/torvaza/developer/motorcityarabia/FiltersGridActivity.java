/*
 * Hosts a car-search filter screen. onCreate reads a CarSearchParcel and a dealer id from the
 * launching intent's extras, passes them with an IS_FILTER flag to a CarSearchGrid fragment, and
 * places that fragment in the content frame. Results from activities started with the listed
 * request codes are forwarded to that fragment, which onCreate creates before any result can
 * arrive. While the "LangSet" preference is false, onResume registers a locale-change receiver
 * that exits the app. onDestroy unregisters it and detaches drawables from the view tree.
 */
package com.torvaza.developer.motorcityarabia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.torvaza.developer.motorcityarabia.Fragments.CarSearchGrid;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.CarSearchParcel;

import java.util.Locale;

public class FiltersGridActivity extends LocalizationActivity {
    /**
     * Request codes checked in onActivityResult; a result with any other code is not passed on to
     * the fragment.
     */
    private static final int USER_TAG = -1;
    private static final int COND_TAG = 0;
    private static final int LOC_TAG = 1;
    private static final int PRICE_TAG = 2;
    private static final int MILEAGE_TAG = 3;
    private static final int MAKE_TAG = 4;
    private static final int MODEL_TAG = 5;
    private static final int YEAR_TAG = 6;
    private static final int BODY_TAG = 7;
    private static final int EXTERIOR_TAG = 8;
    private static final int INTERIOR_TAG = 9;
    private static final int ENGINE_TAG = 10;
    private static final int FUEL_TAG = 11;
    private static final int TRANS_TAG = 12;
    /**
     * Also forwarded. Its value is outside the -1 to 12 range of the tags, so it cannot be
     * mistaken for one of them.
     */
    private static final int USER_RESULT_CODE = 100;
    @BindView(R.id.app_bar)
    Toolbar toolbar;
    CarSearchParcel obj;
    FragmentManager fragmentManager;
    Fragment fragLoaded;
    @BindView(R.id.view_results)
    Button submitBtn;
    SharedPreferences pref;

    /**
     * Returns the results button bound in onCreate. It stays null until ButterKnife.bind has run.
     */
    public View getSubmitButton() {
        return submitBtn;
    }

    /**
     * Dealer id read from the intent extras and passed on to the fragment. getString returns null
     * if the extra is absent, which replaces this empty default.
     */
    private String dealers_id = "";
    /**
     * Stops repeated onResume calls from registering myReceiver twice, and tells onDestroy whether
     * it has to unregister.
     */
    private boolean receiverRegistered = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filters_grid);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Binding must follow setContentView so that toolbar and submitBtn can be found in the
        // inflated layout. The toolbar is used right after this.
        ButterKnife.bind(this);
        // getExtras() is used directly, so the launching intent must carry extras, with the parcel
        // stored under "OBJ".
        obj = getIntent().getExtras().getParcelable("OBJ");
        dealers_id = getIntent().getExtras().getString("dealers_id");

        toolbar.setTitle(getString(R.string.refine_your_search));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because setSupportActionBar has just been given the
        // bound toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        fragmentManager = getSupportFragmentManager();

        fragLoaded = new CarSearchGrid();
        Bundle args = new Bundle();
        args.putParcelable("OBJ", obj);
        args.putBoolean("IS_FILTER", true);
        args.putString("dealers_id", dealers_id);
        fragLoaded.setArguments(args);


        // replace removes any fragment already in content_frame, such as one restored after
        // recreation, so only this CarSearchGrid is shown.
        fragmentManager.beginTransaction().replace(R.id.content_frame,
                fragLoaded).commit();
    }

    @Override
    public void onResume() {
        // finish() does not end this method, so the receiver is registered anyway, once only;
        // onDestroy unregisters it whenever it was registered.
        if (!pref.getBoolean("LangSet", false)) {
            // Application-wide flag kept on the MotorCityArabiaGlobal application object.
            if (((MotorCityArabiaGlobal) getApplicationContext()).isLangChange()) {
                finish();
            }
            if (!receiverRegistered) {
                IntentFilter intf = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
                registerReceiver(myReceiver, intf);
                receiverRegistered = true;
            }
        }

        Log.d("FinanceCalculator", "resume");
        super.onResume();
    }

    /**
     * Any locale-change broadcast closes the whole app through ExitActivity, not only this screen.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String lang = Locale.getDefault().getCountry();

            ExitActivity.exitApplication(FiltersGridActivity.this);
        }
    };

    /**
     * Recursively clears each background drawable's callback so that the drawable no longer holds
     * its view. It then empties every ViewGroup except AdapterViews, because their removeAllViews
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


    protected void onDestroy() {
        if (receiverRegistered) {
            // The flag is cleared first so that a repeated call does not try to unregister again.
            // The catch covers the IllegalArgumentException that unregisterReceiver throws for a
            // receiver that is not registered.
            receiverRegistered = false;
            try {
                unregisterReceiver(myReceiver);
            } catch (IllegalArgumentException e) {
                Log.d("FinanceCalculator", "RECIEVER UNREGISTER ERROR");
            }

        }
        Log.d("FinanceCalculator", "Stopped");
        super.onDestroy();
        // The content view is still reachable through findViewById after super.onDestroy, so the
        // tree can be walked here.
        View v = findViewById(android.R.id.content);
        unbindDrawables(v);
        System.gc();
    }

    @Override
    public void onStart() {
        Log.d("FILTERS_GRID", "start");
        super.onStart();

    }

    @Override
    public void onPause() {
        Log.d("FILTERS_GRID", "pause");
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // up arrow in the toolbar: close the filters, then fall through to the default handling
                Intent intent = new Intent();
                // The caller sees the filters as dismissed.
                setResult(RESULT_CANCELED, intent);
                finish();
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these request codes reach the hosted fragment. fragLoaded is always the instance
        // created in onCreate.
        if (requestCode == COND_TAG || requestCode == LOC_TAG || requestCode == PRICE_TAG
                || requestCode == MILEAGE_TAG
                || requestCode == MAKE_TAG
                || requestCode == MODEL_TAG
                || requestCode == YEAR_TAG
                || requestCode == BODY_TAG
                || requestCode == EXTERIOR_TAG
                || requestCode == INTERIOR_TAG
                || requestCode == ENGINE_TAG
                || requestCode == FUEL_TAG
                || requestCode == TRANS_TAG
                || requestCode == USER_TAG
                || requestCode == USER_RESULT_CODE) {
            fragLoaded.onActivityResult(requestCode, resultCode, data);
        }
    }

}
