/*
 * Shows the insurance offers fetched from the API in the current app language. It passes the
 * country, city, make and model values it was started with on to InsuranceActivity when the submit
 * button is pressed. onCreate reads those values, sets the layout direction and starts getOffers,
 * which shows a loading overlay and fills the recycler view when the response is a 200. The
 * pending call is kept in getInsuranceOffers: onStop cancels it while it is still running, and
 * onRestart loads again only when it finds that cancelled call. onResume registers a locale-change
 * receiver that finishes the screen, and onDestroy unregisters it and strips the view tree.
 */
package com.torvaza.developer.motorcityarabia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.torvaza.developer.motorcityarabia.Adapters.InsuranceOfferAdapters.InsuranceOffersAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.InsuranceModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.InsuranceResponseModel;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InsuranceOffersListingActivity extends LocalizationActivity {

    @BindView(R.id.app_bar)
    Toolbar toolbar;
    private long backPressedTime = 0;
    @BindView(R.id.offers_rv)
    RecyclerView offersRv;
    /**
     * Holds the result list of the last successful response and backs the adapter.
     */
    List<InsuranceModel> offerList;
    InsuranceOffersAdapter adpOffer;
    @BindView(R.id.alpha_wrapper)
    LinearLayout alphaWrapper;
    @BindView(R.id.avi)
    AVLoadingIndicatorView avi;
    /**
     * The pending request, or null once a response or a non-cancel failure has arrived; after a
     * cancel it stays set so onRestart can tell the load was cut off.
     */
    Call<InsuranceResponseModel> getInsuranceOffers;
    @BindView(R.id.submit_btn)
    Button submitBtn;

    String lang="en";
    /**
     * Each filter value defaults to "0" when no extras arrive or a key is absent, and is forwarded
     * unchanged on submit.
     */
    String city="0";
    String mid="0";
    String bid="0";
    String country="0";

    SharedPreferences pref;

    /**
     * Read once from the LoginStatus preference in onCreate, defaulting to false.
     */
    boolean loginStatus=false;

    /**
     * Request code for the LoginActivity started from the login-required dialog.
     */
    private static final int LOGIN = 17;
    /**
     * Tracks myReceiver so onResume registers it at most once and onDestroy unregisters it only
     * when it was registered.
     */
    private boolean receiverRegistered = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_offers_listing);
        ButterKnife.bind(this);
        // The language taken from the application object drives the API request, the adapter text
        // and the layout direction below.
        lang=((MotorCityArabiaGlobal)getApplicationContext()).getLang();

        Bundle b=getIntent().getExtras();
        // getIntent().getExtras() is null when the starting intent carried no extras, so the "0"
        // defaults are kept.
        if(b!=null){
            country=b.getString("COUNTRY_EXTRA","0");
            city=b.getString("CITY_EXTRA","0");
            bid=b.getString("MAKE_EXTRA","0");
            mid=b.getString("MODEL_EXTRA","0");
        }

        pref= PreferenceManager.getDefaultSharedPreferences(this);
        loginStatus=pref.getBoolean("LoginStatus",false);

        // Arabic gets right-to-left layout and any other language gets left-to-right;
        // setLayoutDirection exists only from API 17, so older devices keep their default
        // direction.
        if (lang.equals("ar")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        toolbar.setTitle(getString(R.string.insurance_offers));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The load starts before the submit listener is set, and the overlay shows while it runs.
        getOffers();

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the same four values this screen received, so the next screen starts
                // with the same filters.
                Intent i=new Intent(InsuranceOffersListingActivity.this,InsuranceActivity.class);
                i.putExtra("COUNTRY_EXTRA",country);
                i.putExtra("CITY_EXTRA",city);
                i.putExtra("MAKE_EXTRA",bid);
                i.putExtra("MODEL_EXTRA",mid);
                startActivity(i);
            }
        });


    }
    /**
     * Builds a two-button dialog with the given message: cancel only dismisses it, while login
     * opens LoginActivity for a result under request code LOGIN.
     */
    private void showLoginRequiredDialog(String s) {

        final AlertDialog.Builder builder =new AlertDialog.Builder(this);;
        // Back presses and outside touches do not close the dialog, so only the two buttons can
        // dismiss it.
        builder.setCancelable(false);

        builder.setMessage(s);

        String positiveBtn=getString(R.string.login);
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, int i) {

                Intent mainInt=new Intent(InsuranceOffersListingActivity.this,LoginActivity.class);
                mainInt.putExtra("ACTIVITY","new");
                startActivityForResult(mainInt,LOGIN);
            }
        });

        final AlertDialog dialog = builder.create();

        // Button colours are set in onShow because AlertDialog.getButton returns the buttons only
        // after the dialog has been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(InsuranceOffersListingActivity.this, R.color.PrimaryBlue));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(InsuranceOffersListingActivity.this, R.color.colorAccent));

            }
        });
        dialog.show();
    }
    /**
     * Shows the overlay, then enqueues the offers request on the non-cached client; Retrofit runs
     * the request in the background and calls back on the main thread.
     */
    private void getOffers() {
        startAnim();
        ApiInterface apiService = ApiClient.getClientNonCached().create(ApiInterface.class);

        getInsuranceOffers = apiService.getInsuranceOffers(lang);

        getInsuranceOffers.enqueue(new Callback<InsuranceResponseModel>() {
            @Override
            public void onResponse(Call<InsuranceResponseModel> call, Response<InsuranceResponseModel> response) {
                // Cleared first so that a completed load is not mistaken by onRestart for an
                // interrupted one.
                getInsuranceOffers = null;
                // Only status 200 counts as success; any other code, such as 404 or 500, shows the
                // load-error toast, and a 200 body is read without a null check.
                if (response.code() == 200) {
                    InsuranceResponseModel rModel = response.body();
                    offerList = rModel.getResult();
                    // An empty result leaves the list without an adapter and shows no message; the
                    // overlay is still hidden below.
                    if(offerList.size()>0) {
                        adpOffer = new InsuranceOffersAdapter(offerList, InsuranceOffersListingActivity.this, lang);
                        if(adpOffer!=null){
                            offersRv.setLayoutManager(new LinearLayoutManager(InsuranceOffersListingActivity.this));
                            offersRv.setAdapter(adpOffer);
                        }
                    }



                } else {
                    ToastClass.getInstance().showLoadErrorToast(InsuranceOffersListingActivity.this);
                }
                // Reached on both the success and the error-code paths, so the overlay always
                // closes after a response.
                stopAnim();
            }

            @Override
            public void onFailure(Call<InsuranceResponseModel> call, Throwable t) {
                // A call cancelled in onStop also ends up here; it is left for onRestart to load
                // again, and no toast is shown for it.
                if (call.isCanceled()) {
                    return;
                }
                // A real failure, such as no network, clears the call, closes the overlay and
                // shows the connection toast.
                getInsuranceOffers = null;
                stopAnim();
            ToastClass.getInstance().showInternetError(InsuranceOffersListingActivity.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen rather than navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The semi-transparent wrapper is shown together with the spinner so that it covers the
     * content while loading.
     */
    private void startAnim() {
        avi.setVisibility(View.VISIBLE);
        avi.show();
        alphaWrapper.setVisibility(View.VISIBLE);
    }

    private void stopAnim() {
        avi.setVisibility(View.GONE);
        avi.hide();
        alphaWrapper.setVisibility(View.GONE);
    }

    /**
     * Unregisters the receiver, runs the normal teardown, strips drawables and children from the
     * whole content tree and then requests a garbage collection.
     */
    @Override
    protected void onDestroy() {
        // The receiver is unregistered only when onResume has registered it. The catch covers
        // destruction when no registration happened.
        if(receiverRegistered) {
            receiverRegistered = false;
            try {
                unregisterReceiver(myReceiver);
            } catch (IllegalArgumentException e) {
                Log.d("FinanceCalculator", "RECIEVER UNREGISTER ERROR");
            }
        }
        Log.d("FinanceCalculator", "Stopped");
        super.onDestroy();
        unbindDrawables(findViewById(android.R.id.content));
        System.gc();
    }

    @Override
    public void onResume() {
        // The receiver is registered only when the LangSet preference is false; finish() does not
        // return early, so registration still happens after it and onDestroy undoes it.
        if(!pref.getBoolean("LangSet",false)) {
            if(((MotorCityArabiaGlobal) getApplicationContext()).isLangChange()){
                finish();
            }
            if(!receiverRegistered) {
                IntentFilter filter = new IntentFilter("android.intent.action.LOCALE_CHANGED");
                registerReceiver(myReceiver, filter);
                receiverRegistered = true;
            }
        }
        Log.d("FinanceCalculator", "resume");
        super.onResume();
    }

    /**
     * Recurses depth-first through the tree: it detaches each background drawable's callback,
     * visits every child, and then removes that group's children once they are all processed.
     */
    private void unbindDrawables(View v) {
        if (v.getBackground() != null) {
            v.getBackground().setCallback(null);
        }
        // Plain views and AdapterViews stop the recursion; AdapterView does not support
        // removeAllViews and throws UnsupportedOperationException for it.
        if (!(v instanceof ViewGroup) || v instanceof AdapterView) {
            return;
        }
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            unbindDrawables(((ViewGroup) v).getChildAt(i));
        }
        ((ViewGroup) v).removeAllViews();
    }
    /**
     * Finishes this screen on any system locale change, so it is rebuilt in the new language only
     * when it is opened again.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String countryCode = Locale.getDefault().getCountry();
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        {
            super.onBackPressed();
        }
    }

    /**
     * Reloads only when onStop cancelled a load that was still running; a finished load leaves the
     * field null, so returning to the screen makes no new request.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (getInsuranceOffers != null && getInsuranceOffers.isCanceled()) {
            getOffers();
        }
    }

    /**
     * Cancels only a request that was enqueued and is not already cancelled; its onFailure then
     * returns early without a toast and keeps the call for onRestart.
     */
    @Override
    protected void onStop() {
        if (getInsuranceOffers != null) {
            if (getInsuranceOffers.isExecuted()&&!getInsuranceOffers.isCanceled()) {
                getInsuranceOffers.cancel();
            }
        }
        super.onStop();
    }
}
