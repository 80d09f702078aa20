/*
 * Shows car offers grouped by brand, with one swipeable tab per brand returned by the offers API
 * for the source and city passed in the Intent. onCreate reads the extras and sets the layout
 * direction from the app language, then makeCalls enqueues the request. The callback builds the
 * pager, puts a brand logo into each tab and selects the tab whose brand id matches the BID extra.
 * The call is kept in a field so onStop can cancel it and onRestart can issue it again while
 * offersDone is still false. A locale-change receiver registered in onResume finishes the screen,
 * and onDestroy unregisters it and detaches the view tree.
 */
package com.torvaza.developer.motorcityarabia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Fragments.OffersBrandFragment;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.NewsBrand;
import com.torvaza.developer.motorcityarabia.ResponseModels.NewsBrandResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfferBrandsActivity extends LocalizationActivity {

    /**
     * Default shared preferences; onResume reads the LangSet flag from here.
     */
    SharedPreferences pref;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tabs)
    TabLayout tabLayout;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    /**
     * Pending offers request, kept so onStop can cancel it and onRestart can see whether it was
     * cancelled.
     */
    Call<NewsBrandResponse> getFinanceOffer;
    /**
     * Set when a response arrives or a failure that was not a cancel occurs; onRestart only
     * requests again while this is false.
     */
    private boolean offersDone = false;
    private long backPressedTime = 0;
    /**
     * Lets onResume register myReceiver at most once, and lets onDestroy unregister only what was
     * registered.
     */
    private boolean receiverRegistered = false;

    /**
     * bid is the brand to preselect (BID extra) and cityId is sent to the API (CID extra); both
     * are 0 when the extra is absent.
     */
    int bid, cityId = 0;
    /**
     * SOURCE extra, sent as a string to the offers endpoint and passed to each brand fragment.
     */
    int src = 0;
    /**
     * Starts as an immutable empty list and is replaced by the response result; the adapter's
     * getItem reads this field, not its own list.
     */
    List<NewsBrand> financeOffersList = Collections.emptyList();
    /**
     * Language code from the application object; "ar" selects right-to-left layout, and the value
     * is also sent with the request.
     */
    String lang = "en";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_brands);
        ButterKnife.bind(this);

        pref = PreferenceManager.getDefaultSharedPreferences(OfferBrandsActivity.this);
        // getExtras() is dereferenced directly, so the Intent that starts this screen must carry
        // an extras bundle.
        bid = getIntent().getExtras().getInt("BID", 0);
        cityId = getIntent().getExtras().getInt("CID", 0);
        src = getIntent().getExtras().getInt("SOURCE", 0);
        // The toolbar becomes the action bar, showing an up arrow handled in onOptionsItemSelected
        // and no title text.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setTitle("");
        toolbar.setSubtitle("");
        // The cast requires the application class to be MotorCityArabiaGlobal.
        lang = ((MotorCityArabiaGlobal) OfferBrandsActivity.this.getApplicationContext()).getLang();

        if (lang.equals("ar")) {

            // setLayoutDirection exists from API 17; on older devices the direction is left as it
            // is.
            if (Build.VERSION.SDK_INT >= 17) {
                OfferBrandsActivity.this.getWindow().getDecorView()
                        .setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {

            if (Build.VERSION.SDK_INT >= 17) {
                OfferBrandsActivity.this.getWindow().getDecorView()
                        .setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }

        }
        // The request starts on every creation, including a recreation after a configuration
        // change.
        makeCalls();
    }

    /**
     * Returns the language read in onCreate, or "en" before onCreate has run.
     */
    public String getLang() {
        return lang;
    }

    private void makeCalls() {
        // Builds the offers request from src, lang and cityId; it is only enqueued, so results
        // arrive on the callback.
        getFinanceOffer = ApiClient.
                getClientNonCached()
                .create(ApiInterface.class)
                .getCarsOffers(String.valueOf(src), lang, cityId);

        getFinanceOffer.enqueue(new Callback<NewsBrandResponse>() {
            @Override
            public void onResponse(Call<NewsBrandResponse> call, Response<NewsBrandResponse> response) {

                Log.d("BRAND_OFFERS", response.raw().request().url().toString());
                // Marked done before the status check, so an error response also stops onRestart
                // from repeating the request.
                offersDone = true;
                // Any status other than 200 shows the same no-offer toast as an empty result.
                if (response.code() == 200) {

                    NewsBrandResponse financeOffersResponse = response.body();

                    financeOffersList = financeOffersResponse.getResult();

                    if (financeOffersList.size() > 0) {
                        // One fragment per brand, in response order; this list's size becomes the
                        // adapter's page count.
                        List<Fragment> fragmentList = new ArrayList<>();
                        for (int i = 0; i < financeOffersList.size(); i++) {
                            Gson gson = new Gson();
                            fragmentList.add(OffersBrandFragment.getInstance(financeOffersList.get(i).getBrand_id(), cityId, src));
                        }

                        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), financeOffersList, fragmentList, OfferBrandsActivity.this);
                        viewPager.setAdapter(adapter);
                        // setupWithViewPager creates one tab per adapter page, and the logo loop
                        // below then fills those tabs by index.
                        tabLayout.setupWithViewPager(viewPager);

                        for (int i = 0; i < financeOffersList.size(); i++) {
                            // Picks an image size prefix from screen density: high density (240
                            // dpi) uses the 75x45 variant, extra-high (320 dpi) the 120x80
                            // variant, and any other density the plain file name. For example, a
                            // 320 dpi phone loads img/brand/120x80x0- followed by brand_pic.
                            int density = getResources().getDisplayMetrics().densityDpi;
                            String sizePrefix = "";
                            switch (density) {
                                case DisplayMetrics.DENSITY_LOW:
                                    density = 1;
                                    break;
                                case DisplayMetrics.DENSITY_MEDIUM:
                                    density = 2;
                                    break;
                                case DisplayMetrics.DENSITY_HIGH:
                                    density = 3;
                                    sizePrefix = "75x45x0-";
                                    break;
                                case DisplayMetrics.DENSITY_XHIGH:
                                    density = 4;
                                    sizePrefix = "120x80x0-";
                                    break;
                                default:
                                    density = 0;
                            }
                            try {
                                // Each tab gets an inflated custom view whose ImageView Ion fills
                                // asynchronously from the brand picture URL. A failure on one tab
                                // is logged, and the loop goes on to the next tab.
                                View view = getLayoutInflater().inflate(R.layout.tab_brand_offers_layout, null);
                                ImageView icon = (ImageView) view.findViewById(R.id.icon);
                                String photo_path = "https://www.auto-listings.example/" + "img/brand/" + sizePrefix + financeOffersList.get(i).getBrand_pic();
                                Ion.with(OfferBrandsActivity.this)
                                        .load(photo_path)
                                        .withBitmap()
                                        .intoImageView(icon);
                                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                tabLayout.getTabAt(i).setCustomView(view);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // Selects the first tab whose brand id, parsed as an integer, equals bid.
                        // If none matches, the pager's current page stays selected.
                        for (int i = 0; i < financeOffersList.size(); i++) {
                            if (Integer.parseInt(financeOffersList.get(i).getBrand_id()) == bid) {
                                tabLayout.getTabAt(i).select();
                                break;
                            }
                        }
                    } else
                        Toast.makeText(OfferBrandsActivity.this, getString(R.string.no_offer).toLowerCase(), Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(OfferBrandsActivity.this, getString(R.string.no_offer).toLowerCase(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<NewsBrandResponse> call, Throwable t) {
                // Network errors show the internet error toast. Calls cancelled in onStop end here
                // without any message and are made again in onRestart.
                t.getLocalizedMessage();
                if (!call.isCanceled()) {
                    offersDone = true;
                    Toast.makeText(OfferBrandsActivity.this, getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen; other items go to the default handling.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pager adapter that uses its fragment list only for the page count. FragmentStatePagerAdapter
     * calls getItem whenever it needs a page, and it can destroy and later recreate pages that are
     * off screen.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        List<NewsBrand> offerList;
        List<Fragment> frags;

        public ViewPagerAdapter(FragmentManager fm, List<NewsBrand> offerList, List<Fragment> frags, Context ctx) {
            super(fm);
            this.frags = frags;
            this.offerList = offerList;
            this.ctx = ctx;
        }

        Context ctx;

        @Override
        public Fragment getItem(int position) {
            Gson gson = new Gson();
            // Creates a new fragment for the brand at this position, so page order matches the tab
            // order set up in the callback.
            return OffersBrandFragment.getInstance(financeOffersList.get(position).getBrand_id(), cityId, src);
        }

        @Override
        public int getCount() {
            return frags.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No title text; the tabs show the custom logo views set in the callback instead.
            return null;
        }
    }

    @Override
    protected void onDestroy() {

        // Only a receiver registered in onResume is unregistered. Unregistering a receiver that was
        // never registered throws IllegalArgumentException, which is caught here.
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
        // Runs after the superclass teardown and clears background callbacks and child views
        // across the whole content tree.
        unbindDrawables(findViewById(android.R.id.content));
        System.gc();
    }

    @Override
    public void onResume() {
        // If the app-wide language has changed, the screen finishes. It also starts listening for
        // system locale changes, once only.
        if (!pref.getBoolean("LangSet", false)) {
            if (((MotorCityArabiaGlobal) OfferBrandsActivity.this.getApplicationContext()).isLangChange()) {
                finish();
            }
            if (!receiverRegistered) {
                IntentFilter iff = new IntentFilter("android.intent.action.LOCALE_CHANGED");
                registerReceiver(this.myReceiver, iff);
                receiverRegistered = true;
            }
        }
        Log.d("FinanceCalculator", "resume");
        super.onResume();
    }

    /**
     * Walks the view tree depth first and clears each background drawable's callback so the
     * drawable no longer refers to its view. Children are visited before removeAllViews is called.
     * AdapterView subclasses are skipped because their removeAllViews throws
     * UnsupportedOperationException.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null)
            view.getBackground().setCallback(null);
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * Finishes the screen on any system locale change.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String lang = Locale.getDefault().getCountry();
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        // Cancels only a request that was enqueued and not yet cancelled; the cancel reaches
        // onFailure, which stays silent for cancelled calls.
        if (getFinanceOffer != null && (getFinanceOffer.isExecuted()) && ! getFinanceOffer.isCanceled())
            getFinanceOffer.cancel();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Requests again only when no result arrived and onStop cancelled the last call, for
        // example when the user left before the response came and then returned.
        if (!offersDone && getFinanceOffer != null && getFinanceOffer.isCanceled())
            makeCalls();
    }

    /**
     * Downloads and decodes a bitmap synchronously with a fixed User-agent header, so it blocks
     * the calling thread. The stream is closed and the connection disconnected even when decoding
     * throws. decodeStream returns null for data it cannot decode.
     */
    public static Bitmap drawable_from_url(String url) throws MalformedURLException, IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestProperty("User-agent", "Mozilla/4.0");
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
