/*
 * Shows a screen listing offers. onCreate reads the launching intent's extras into fields, fills
 * the header image, title and count views, and puts a DealersOfferFragment into the tab frame.
 * Each search button restyles both buttons and swaps in a new fragment whose arguments are a copy
 * of the extras plus one extra entry. The stored extras stay readable through public getters.
 * onResume registers a locale-change receiver that closes the screen, and onDestroy unregisters it
 * and detaches the view tree's drawables.
 */
package com.torvaza.developer.motorcityarabia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Fragments.DealersOfferFragment;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;

import java.util.Locale;

public class OfferListingActivity extends LocalizationActivity {

    @BindView(R.id.comp_name)
    TextView compNameTv;
    @BindView(R.id.car_img)
    ImageView imgV;
    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.offer_count)
    TextView offerCountTv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.search_by_price)
    Button searchByPrice;
    @BindView(R.id.search_by_brand)
    Button searchByBrand;

    /**
     * Set in onCreate before the click listeners exist; both handlers use it to replace whatever
     * fragment sits in R.id.tab_frame.
     */
    FragmentManager fm;
    /**
     * Written under the "ID" argument key when the price button is pressed.
     */
    private static final int DEALERS_ID = 2;
    private static final int FINANCE_ID = 1;
    /**
     * Raw picture bytes from the PICTURE extra; bmp holds their decoded result, or null if
     * decoding fails.
     */
    byte[] b;
    Bitmap bmp;
    SharedPreferences pref;
    private long backPressedTime = 0;
    /**
     * Starts as "en" and is overwritten in onCreate from the application object; only "ar" selects
     * right-to-left layout.
     */
    String lang = "en";
    String title = "";
    String offer_count = "";
    /**
     * Filled from extras with getString without a default, so they are null when the extra is
     * absent or the activity had no extras.
     */
    String bid = "";
    String mid = "";
    String builtYear = "";
    String city_id = "";
    String requestType = "";
    String dealerID = "";
    /**
     * Both stay 0 when their int extras ("SOURCE", "CITYID") are missing.
     */
    int src = 0;
    int cityId = 0;
    String product_type = "";
    String user_type = "";
    String product_id = "";

    /**
     * Keys of the intent extras. The city arrives two ways: a string under CITY_ID and an int
     * under "CITYID", and getCityId prefers the string.
     */
    private static final String BRAND_KEY = "BRAND";
    private static final String MODEL_KEY = "MODEL";
    private static final String BUILT_KEY = "BUILT";
    private static final String CITY_ID = "CITY_ID";

    private static final String PIC_KEY = "PICTURE";
    private static final String PIC_URL = "PIC_URL";
    private static final String TITLE_KEY = "TITLE";

    private static final String COUNT_KEY = "COUNT";

    private static final String DEALER_ID = "D_ID";

    private static final String REQEUST_TYPE = "TYPE";
    private static final String CAR_TYPE = "CAR_TYPE";
    private static final String USER_TYPE = "USER_TYPE";
    private static final String CAR_ID = "CAR_ID";

    public String getLang() {
        return lang;
    }

    public String getBid() {
        return bid;
    }

    public String getMid() {
        return mid;
    }

    public String getBuiltYear() {
        return builtYear;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getDealerID() {
        return dealerID;
    }

    public String getProduct_type() {
        return product_type;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getProduct_id() {
        return product_id;
    }
    /**
     * Closes the activity on any locale-change broadcast it receives while registered.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Locale loc = Locale.getDefault();
            String cc = loc.getCountry();
            finish();
        }

    };
    /**
     * Tracks whether onResume has registered myReceiver, so registration happens once and
     * onDestroy unregisters only what was registered.
     */
    private boolean receiverRegistered = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_listing);
        ButterKnife.bind(this);
        // Kept for onResume, which reads the "LangSet" flag from it.
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        lang = ((MotorCityArabiaGlobal) this.getApplicationContext()).getLang();
        // setLayoutDirection exists only from API 17, so older devices keep the default direction.
        if (lang.equals("ar")) {
            if (Build.VERSION.SDK_INT >= 17)
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            if (Build.VERSION.SDK_INT >= 17)
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // Null when the activity is started without extras; then every field keeps its default and
        // the header views keep their layout content.
        Bundle bun = getIntent().getExtras();

        if (bun != null) {
            product_type = bun.getString(CAR_TYPE, "");
            user_type = bun.getString(USER_TYPE, "");
            product_id = bun.getString(CAR_ID, "");
            cityId = bun.getInt("CITYID", 0);
            b = bun.getByteArray(PIC_KEY);
            src = bun.getInt("SOURCE", 0);
            String imgUrl = bun.getString(PIC_URL);
            title = bun.getString(TITLE_KEY);
            offer_count = bun.getString(COUNT_KEY);
            bid = bun.getString(BRAND_KEY);
            mid = bun.getString(MODEL_KEY);
            builtYear = bun.getString(BUILT_KEY);
            requestType = bun.getString(REQEUST_TYPE, "");
            dealerID = bun.getString(DEALER_ID, "");
            city_id = bun.getString(CITY_ID, "");

            // Image precedence: decoded bytes first, then a non-empty URL, else the image view is
            // hidden. Bytes that fail to decode also fall back to the URL.
            if (b != null) {
                bmp = BitmapFactory.decodeByteArray(b, 0, b.length);
                if (bmp != null) {
                    imgV.setImageBitmap(bmp);
                } else if (imgUrl != null && !imgUrl.equals(""))
                    getImageFromUrl(imgUrl);
                else imgV.setVisibility(View.GONE);
            } else if (imgUrl != null && !imgUrl.equals("")) {
                getImageFromUrl(imgUrl);
            } else {
                imgV.setVisibility(View.GONE);
            }

            // The same title goes into both the title and company-name views.
            if (title != null && !title.equals("")) {
                if (title != null) {
                    titleTv.setText(title);
                    compNameTv.setText(title);
                }
            }

            if (offer_count != null && !offer_count.equals("")) {
                if (offer_count != null) {
                    offerCountTv.setText(offer_count);
                }
            }

        }

        // The toolbar must be set as the action bar before getSupportActionBar returns it; the up
        // arrow it enables is handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setTitle("");
        toolbar.setSubtitle("");


        fm = getSupportFragmentManager();

        Bundle bundle = new Bundle();
        DealersOfferFragment dealersOfferFragment = new DealersOfferFragment();
        // This first fragment gets no setArguments call, so it receives no extras until a search
        // button is pressed.
        fm.beginTransaction().replace(R.id.tab_frame, dealersOfferFragment).commit();


        // The intent extras are reused as the fragment arguments.
        searchByBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selected button gets the primary background and white text; the other gets the
                // normal background and light primary text.
                searchByBrand.setBackgroundResource(R.drawable.btn_selector_primary);
                searchByBrand.setTextColor(getResources().getColor(R.color.white));

                searchByPrice.setBackgroundResource(R.drawable.holo_btn_normal);
                searchByPrice.setTextColor(getResources().getColor(R.color.primaryColorLight));

                // Copies the extras so the fragment can read them; if bun is null the copy has
                // only the TYPE entry. Putting TYPE makes it present even when the extra was
                // absent, as "".
                Bundle args = bun != null ? new Bundle(bun) : new Bundle();
                args.putString(REQEUST_TYPE, requestType);
                DealersOfferFragment dealersOfferFragment = new DealersOfferFragment();
                dealersOfferFragment.setArguments(args);
                fm.beginTransaction().replace(R.id.tab_frame, dealersOfferFragment).commit();
            }
        });
        searchByPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchByBrand.setBackgroundResource(R.drawable.holo_btn_normal);
                searchByBrand.setTextColor(getResources().getColor(R.color.primaryColorLight));

                searchByPrice.setBackgroundResource(R.drawable.btn_selector_primary);
                searchByPrice.setTextColor(getResources().getColor(R.color.white));

                // Each handler writes into its own copy of the extras, so "ID" is not carried
                // into later brand presses.
                Bundle args = bun != null ? new Bundle(bun) : new Bundle();
                // Adds the "ID" entry only on price presses, with value DEALERS_ID (2).
                args.putInt("ID", DEALERS_ID);
                DealersOfferFragment dealersoffersfragment = new DealersOfferFragment();
                dealersoffersfragment.setArguments(args);
                fm.beginTransaction().replace(R.id.tab_frame, dealersoffersfragment).commit();
            }
        });


    }

    /**
     * Loads a dealer image by appending imgUrl to a fixed prefix.
     */
    private void getImageFromUrl(String imgUrl) {
        final String  PicassoURL = "https://www.car-portal.example/img/dealer/150x150x1-";
        // Spaces are escaped before parsing; for example "my car.jpg" ends the address as
        // "my%20car.jpg".
        final Uri uri = Uri.parse((PicassoURL + imgUrl).replaceAll(" ", "%20"));
        // Picasso shows the placeholder until the download finishes into imgV.
        Picasso.with(this)
                .load(uri).placeholder(R.drawable.news_placeholder)
                .into(imgV);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen instead of navigating to a parent.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onDestroy() {
        // Unregisters only if onResume registered the receiver. The catch covers a receiver that
        // is not currently registered.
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
        // Runs after super.onDestroy on the content root, clearing drawable callbacks and removing
        // child views throughout the tree.
        unbindDrawables(findViewById(android.R.id.content));
        // Only requests a collection; the runtime may ignore it.
        System.gc();
    }

    @Override
    public void onResume() {
        // When "LangSet" is true the language check and receiver registration are both skipped.
        boolean langSet = pref.getBoolean("LangSet", false);

        if (!langSet) {
            // A language change flagged by the application closes this screen. The receiver is
            // still registered, once only, so the unregister in onDestroy finds it.
            if (((MotorCityArabiaGlobal) this.getApplicationContext()).isLangChange()) {
                finish();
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
     * Walks the tree depth-first: each view's background loses its callback, then each non-adapter
     * group's children are handled before the group empties itself.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is excluded because its removeAllViews throws UnsupportedOperationException;
        // its children are neither visited nor removed.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }


    @Override
    public void onBackPressed() {
        // Keeps the default back behaviour, which finishes the activity.
        super.onBackPressed();
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    /**
     * A non-empty city_id wins: "12" returns 12 even if cityId is 5; an empty one returns cityId.
     * A non-numeric city_id makes parseInt throw NumberFormatException.
     */
    public int getCityId() {
        if (!city_id.equals("")) {
            return Integer.parseInt(city_id);
        } else {
            return cityId;
        }
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
}
