/*
 * Hosts one filter-picking fragment in the tab_frame container, chosen by the integer "KEY" extra
 * of the launching intent, and holds the filter selections as string fields behind public getters
 * and setters. onCreate must run first: it reads the "OBJ" search parcel, the "PARCEL" data and
 * the "MARKED" preselection, then builds the fragment's arguments from them. "PARCEL" is read as a
 * ModelsDataParcel for the model filter and as a FeaturesParcelable otherwise. Layout direction
 * follows the application's language, right-to-left for "ar". While the "LangSet" preference is
 * false, onResume registers a locale-change receiver that finishes the activity, and onDestroy
 * unregisters it and strips drawable callbacks and child views from the content tree.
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
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.torvaza.developer.motorcityarabia.Fragments.Filters.CheckBoxGrouped;
import com.torvaza.developer.motorcityarabia.Fragments.Filters.CheckBoxListFragment;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.CarModels.ModelsDataParcel;
import com.torvaza.developer.motorcityarabia.Models.CarSearchParcel;
import com.torvaza.developer.motorcityarabia.Models.FeaturesParcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FeaturesFragmentActivity extends LocalizationActivity {
    private static final String TAG = "Features Fragment";
    private long backPressedTime = 0;
    /**
     * Set true in onResume right after registering myReceiver and false in onDestroy before
     * unregistering it.
     */
    private boolean receiverRegistered = false;

    /**
     * Filter ids matched against the "KEY" extra in onCreate and forwarded to the fragment as
     * "FRAG"; MODEL_TAG also decides which parcel type "PARCEL" is read as.
     */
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
     * Negative but distinct from the -2 default used when "KEY" is missing, so a missing extra
     * matches no branch in onCreate.
     */
    private static final int USER_TAG = -1;

    /**
     * Replaced in onCreate by the application's language; only the exact value "ar" selects
     * right-to-left layout.
     */
    public String lang = "en";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Holds only the dialog from the latest showProgressDialog call, which is the one
     * cancelProgressDialog can dismiss.
     */
    ProgressDialog mProgressDialog;

    FragmentManager fm;
    /**
     * onCreate sets only one of parcel and mParcel, depending on whether the filter id is
     * MODEL_TAG; the other stays null.
     */
    FeaturesParcelable parcel;
    ModelsDataParcel mParcel;
    int fragtoLoadId;
    /**
     * Replaced in onCreate by the "MARKED" extra, which is null when the extra is absent, and
     * forwarded unchanged to every fragment except the model one.
     */
    String checkedValue = "";

    /**
     * This list instance is kept for the activity's life; setCity copies into it instead of
     * replacing it, so a list returned earlier by getCity reflects later calls.
     */
    List<String> cityId = new ArrayList<String>();

    String cityNameTag = "";
    /**
     * Selection values start as "0" and their tag strings as empty; user_type is the one value
     * field that starts empty.
     */
    String cityName = "0";
    String startPrice = "0";
    String endPrice = "0";
    /**
     * setPrice and setMileage store into price and mileage, while getPrice and getMileage build
     * their results from the start and end fields.
     */
    String price = "0";
    String mileage = "0";
    String startMileage = "0";
    String endMileage = "0";
    String conditionTag = "";
    String condition = "0";
    String brandTag = "";
    String userTypeTag = "";
    String brand = "0";
    String makeTag = "";
    String make = "0";
    String modelTag = "";
    String model = "0";
    String model_year = "0";
    String bodyStyleTag = "";
    String bodyStyle = "0";
    String intColorTaf = "";
    String interior_color = "0";
    String extColorTag = "";
    String exterior_color = "0";
    String engineSizeTag = "";
    String engine_size = "0";
    String fuelTypeTag = "";
    String fuel_type = "0";
    String tansTag = "";
    String transmission = "0";
    String user_type = "";
    String modelTags = "";
    String brandTags = "";
    String yearTags = "";
    String exteriorTags = "";
    String interiorTags = "";
    String engineTags = "";
    String fuelTags = "";
    String transmissionTags = "";

    /**
     * Plain accessors for the tag strings; none of them validate, trim or copy what they store.
     */
    public String getTransmissionTags() {
        return transmissionTags;
    }

    public void setTransmissionTags(String transmissionTags) {
        this.transmissionTags = transmissionTags;
    }

    public String getFuelTags() {
        return fuelTags;
    }

    public void setFuelTags(String fuelTags) {
        this.fuelTags = fuelTags;
    }

    public String getEngineTags() {
        return engineTags;
    }

    public void setEngineTags(String engineTags) {
        this.engineTags = engineTags;
    }

    public String getInteriorTags() {
        return interiorTags;
    }

    public void setInteriorTags(String interiorTags) {
        this.interiorTags = interiorTags;
    }

    public String getExteriorTags() {
        return exteriorTags;
    }

    public void setExteriorTags(String exteriorTags) {
        this.exteriorTags = exteriorTags;
    }

    public String getYearTags() {
        return yearTags;
    }

    public void setYearTags(String yearTags) {
        this.yearTags = yearTags;
    }

    public String getBrandTags() {
        return brandTags;
    }

    public void setBrandTags(String brandTags) {
        this.brandTags = brandTags;
    }

    public String getModelTags() {
        return modelTags;
    }

    public void setModelTags(String modelTags) {
        this.modelTags = modelTags;
    }

    /**
     * Uses the toolbar bound in onCreate, so it needs ButterKnife.bind to have run first.
     */
    public void setToolbarTitle(String title){
        toolbar.setTitle(title);
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getTransmission() {
        return transmission;
    }

    public String getCityNameTag() {
        return cityNameTag;
    }

    public String getCityName() {
        return cityName;
    }

    public String getConditionTag() {
        return conditionTag;
    }

    public String getCondition() {
        return condition;
    }

    public String getModelTag() {
        return modelTag;
    }

    public String getUserTypeTag() {
        return userTypeTag;
    }

    public void setUserTypeTag(String userTypeTag) {
        this.userTypeTag = userTypeTag;
    }

    public String getBrandTag() {
        return brandTag;
    }

    public String getBrand() {
        return brand;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getModel_year() {
        return model_year;
    }

    public String getBodyStyleTag() {
        return bodyStyleTag;
    }

    public String getBodyStyle() {
        return bodyStyle;
    }

    public String getIntColorTaf() {
        return intColorTaf;
    }

    public String getInterior_color() {
        return interior_color;
    }

    public String getExtColorTag() {
        return extColorTag;
    }

    public String getExterior_color() {
        return exterior_color;
    }

    public String getEngineSizeTag() {
        return engineSizeTag;
    }

    public String getEngine_size() {
        return engine_size;
    }

    public String getFuelTypeTag() {
        return fuelTypeTag;
    }

    public String getFuel_type() {
        return fuel_type;
    }

    public String getTansTag() {
        return tansTag;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setConditionTag(String conditionTag) {
        this.conditionTag = conditionTag;
    }

    public void setCityNameTag(String cityNameTag) {
        this.cityNameTag = cityNameTag;
    }

    public void setTansTag(String tansTag) {
        this.tansTag = tansTag;
    }

    public void setBrandTag(String brandTag) {
        this.brandTag = brandTag;
    }

    public void setMakeTag(String makeTag) {
        this.makeTag = makeTag;
    }

    public void setModelTag(String modelTag) {
        this.modelTag = modelTag;
    }

    public void setBodyStyleTag(String bodyStyleTag) {
        this.bodyStyleTag = bodyStyleTag;
    }

    public void setIntColorTaf(String intColorTaf) {
        this.intColorTaf = intColorTaf;
    }

    public void setExtColorTag(String extColorTag) {
        this.extColorTag = extColorTag;
    }

    public void setEngineSizeTag(String engineSizeTag) {
        this.engineSizeTag = engineSizeTag;
    }

    public void setFuelTypeTag(String fuelTypeTag) {
        this.fuelTypeTag = fuelTypeTag;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModel_year(String model_year) {
        this.model_year = model_year;
    }

    public void setBodyStyle(String bodyStyle) {
        this.bodyStyle = bodyStyle;
    }

    public void setInterior_color(String interior_color) {
        this.interior_color = interior_color;
    }

    public void setExterior_color(String exterior_color) {
        this.exterior_color = exterior_color;
    }

    public void setEngine_size(String engine_size) {
        this.engine_size = engine_size;
    }

    public void setFuel_type(String fuel_type) {
        this.fuel_type = fuel_type;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    /**
     * Set from the "OBJ" extra in onCreate and null before then; only the condition fragment
     * receives it in its arguments.
     */
    CarSearchParcel obj;
    public CarSearchParcel getObj(){
        return obj;
    }

    /**
     * Default shared preferences loaded in onCreate; onResume reads "LangSet" from it, so that
     * order is required.
     */
    SharedPreferences pref;
    public SharedPreferences getPref() {
        return pref;
    }

    public void setPref(SharedPreferences pref) {
        this.pref = pref;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_features_fragment);
        // Binding has to follow setContentView so the toolbar view exists, and precede the toolbar
        // calls below.
        ButterKnife.bind(this);

        // The launching intent must carry extras, since getExtras() is dereferenced directly here
        // and again for "PARCEL".
        obj = getIntent().getExtras().getParcelable("OBJ");
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        toolbar.setTitle(getString(R.string.refine));
        // setSupportActionBar must come before getSupportActionBar, which returns null until an
        // action bar is set.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The cast requires the application class to be MotorCityArabiaGlobal.
        lang = ((MotorCityArabiaGlobal) this.getApplicationContext()).getLang();

        // setLayoutDirection exists only from API 17, so on older devices the default direction is
        // kept in both branches.
        if (lang.equals("ar")) {
            if (Build.VERSION.SDK_INT >= 17)
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        else {
            if (Build.VERSION.SDK_INT >= 17)
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        fm = getSupportFragmentManager();
        // -2 comes back when "KEY" is absent; it equals none of the ids below, so no fragment is
        // placed in tab_frame.
        fragtoLoadId = getIntent().getIntExtra("KEY", -2);
        // The same "PARCEL" key carries a different parcelable type for the model filter than for
        // all other ids.
        if (fragtoLoadId != MODEL_TAG) {
            parcel = getIntent().getExtras().getParcelable("PARCEL");
        }
        else {
            mParcel = getIntent().getExtras().getParcelable("PARCEL");
        }
        checkedValue = getIntent().getStringExtra("MARKED");

        // Each branch creates a fresh fragment whose arguments carry the filter id as "FRAG" and
        // replaces whatever tab_frame held; only this condition branch also passes the search
        // parcel as "OBJ".
        if (fragtoLoadId == COND_TAG) {
            CheckBoxListFragment fragment = new CheckBoxListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("FRAG", COND_TAG);
            bundle.putString("MARKED", checkedValue);
            bundle.putParcelable("OBJ", getObj());
            fragment.setArguments(bundle);
            // commit() schedules the transaction, so the fragment is attached after onCreate
            // returns rather than on this line.
            fm.beginTransaction().replace(R.id.tab_frame, fragment).commit();
        } else if (fragtoLoadId == LOC_TAG) {
            // no fragment is loaded for the location filter
        }
        else if (fragtoLoadId == PRICE_TAG) {
            // Price, mileage, make and the later list filters match the condition branch except
            // for the id and the missing "OBJ" argument.
            CheckBoxListFragment fragment = new CheckBoxListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("FRAG", PRICE_TAG);
            bundle.putString("MARKED", checkedValue);
            fragment.setArguments(bundle);
            fm.beginTransaction().replace(R.id.tab_frame, fragment).commit();
        }
        else if (fragtoLoadId == MILEAGE_TAG) {
            CheckBoxListFragment fragment = new CheckBoxListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("FRAG", MILEAGE_TAG);
            bundle.putString("MARKED", checkedValue);
            fragment.setArguments(bundle);
            fm.beginTransaction().replace(R.id.tab_frame, fragment).commit();
        }
        else if (fragtoLoadId == MAKE_TAG) {
            CheckBoxListFragment fragment = new CheckBoxListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("FRAG", MAKE_TAG);
            bundle.putString("MARKED", checkedValue);
            fragment.setArguments(bundle);
            fm.beginTransaction().replace(R.id.tab_frame, fragment).commit();
        }
        else if (fragtoLoadId == MODEL_TAG) {
            // The model filter uses the grouped checkbox fragment and gets no "MARKED" value; its
            // data sits in mParcel, exposed through getMParcel.
            CheckBoxGrouped fragment = new CheckBoxGrouped();
            Bundle bundle = new Bundle();
            bundle.putInt("FRAG", MODEL_TAG);
            fragment.setArguments(bundle);
            fm.beginTransaction().replace(R.id.tab_frame, fragment).commit();
        }
        else if (fragtoLoadId == YEAR_TAG) {
            CheckBoxListFragment fragment = new CheckBoxListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("FRAG", YEAR_TAG);
            bundle.putString("MARKED", checkedValue);
            fragment.setArguments(bundle);
            fm.beginTransaction().replace(R.id.tab_frame, fragment).commit();
        }
        else if (fragtoLoadId == BODY_TAG) {
            CheckBoxListFragment fragment = new CheckBoxListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("FRAG", BODY_TAG);
            bundle.putString("MARKED", checkedValue);
            fragment.setArguments(bundle);
            fm.beginTransaction().replace(R.id.tab_frame, fragment).commit();
        }
        else if (fragtoLoadId == INTERIOR_TAG) {
            CheckBoxListFragment fragment = new CheckBoxListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("FRAG", INTERIOR_TAG);
            bundle.putString("MARKED", checkedValue);
            fragment.setArguments(bundle);
            fm.beginTransaction().replace(R.id.tab_frame, fragment).commit();
        }
        else if (fragtoLoadId == EXTERIOR_TAG) {
            CheckBoxListFragment fragment = new CheckBoxListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("FRAG", EXTERIOR_TAG);
            bundle.putString("MARKED", checkedValue);
            fragment.setArguments(bundle);
            fm.beginTransaction().replace(R.id.tab_frame, fragment).commit();
        }
        else if (fragtoLoadId == ENGINE_TAG) {
            CheckBoxListFragment fragment = new CheckBoxListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("FRAG", ENGINE_TAG);
            bundle.putString("MARKED", checkedValue);
            fragment.setArguments(bundle);
            fm.beginTransaction().replace(R.id.tab_frame, fragment).commit();
        }
        else if (fragtoLoadId == USER_TAG) {
            CheckBoxListFragment fragment = new CheckBoxListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("FRAG", USER_TAG);
            bundle.putString("MARKED", checkedValue);
            fragment.setArguments(bundle);
            fm.beginTransaction().replace(R.id.tab_frame, fragment).commit();
        }
        else if (fragtoLoadId == FUEL_TAG) {
            CheckBoxListFragment fragment = new CheckBoxListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("FRAG", FUEL_TAG);
            bundle.putString("MARKED", checkedValue);
            fragment.setArguments(bundle);
            fm.beginTransaction().replace(R.id.tab_frame, fragment).commit();
        }
        else if (fragtoLoadId == TRANS_TAG) {
            CheckBoxListFragment fragment = new CheckBoxListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("FRAG", TRANS_TAG);
            bundle.putString("MARKED", checkedValue);
            fragment.setArguments(bundle);
            fm.beginTransaction().replace(R.id.tab_frame, fragment).commit();
        }
    }

    public String getStartPrice() {
        return startPrice;
    }

    /**
     * Joins start and end with a hyphen: defaults give "0-0", and start "5000" with end "20000"
     * gives "5000-20000".
     */
    public String getPrice() {
        return startPrice + "-" +endPrice;
    }

    /**
     * Built the same way as getPrice, for example "0-0" until either bound is set.
     */
    public String getMileage() {
        return startMileage +"-" + endMileage;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public String getEndMileage() {
        return endMileage;
    }

    public void setEndMileage(String endMileage) {
        this.endMileage = endMileage;
    }

    public String getStartMileage() {
        return startMileage;
    }

    public void setStartMileage(String startMileage) {
        this.startMileage = startMileage;
    }

    public String getEndPrice() {
        return endPrice;
    }

    public void setEndPrice(String endPrice) {
        this.endPrice = endPrice;
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes reach this activity.
     */
    public List<String> getCity() {
        return cityId;
    }

    /**
     * The id list and the name are both replaced on every call. A first call with "Dubai" gives
     * "Dubai", and a second call with "Sharjah" gives "Sharjah".
     */
    public void setCity(List<String> cityId, String name) {
        // Clearing before addAll makes the call replace the ids rather than append; an empty
        // argument leaves no ids.
        this.cityId.clear();
        this.cityId.addAll(cityId);
        if (!cityName.equals(""))
            this.cityName = name;
        else
            this.cityName = name;
    }

    /**
     * Null when the activity was opened for the model filter.
     */
    public FeaturesParcelable getParcel() {
        return parcel;
    }

    /**
     * Non-null only when the activity was opened for the model filter.
     */
    public ModelsDataParcel getMParcel() {
        return mParcel;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow ends the activity with RESULT_CANCELED and an empty intent, so
        // the caller gets no selection back.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
        // super still runs after finish(), and its return value is what the framework receives.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call builds a new dialog, styled with CustomAppCompatAlertDialogStyle from Lollipop on;
     * only 1 makes it cancelable, and 0 or any other value makes it non-cancelable.
     */
    public void showProgressDialog(int isCancellable)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mProgressDialog = new ProgressDialog(this, R.style.CustomAppCompatAlertDialogStyle);
        }
        else
            mProgressDialog = new ProgressDialog(this);

        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        if(isCancellable == 1)
            mProgressDialog.setCancelable(true);
        else
            mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void cancelProgressDialog()
    {
        // Does nothing when no dialog was ever created or the latest one is already hidden.
        if(mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // The receiver is only unregistered when onResume registered it. unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered, and that case is
        // only logged.
        if(receiverRegistered) {
            // Cleared before unregistering, so the flag is false even when unregisterReceiver
            // throws.
            receiverRegistered = false;
            try {
                unregisterReceiver(myReceiver);
            } catch (IllegalArgumentException i) {
                Log.d("FinanceCalculator", "RECIEVER UNREGISTER ERROR");
            }
        }
        Log.d("FinanceCalculator", "Stopped");
        super.onDestroy();
        // Runs on the content view after super.onDestroy, clearing background callbacks and
        // detaching children; System.gc then only requests a collection.
        unbindDrawables(findViewById(android.R.id.content));
        System.gc();
    }

    @Override
    public void onResume() {
        // With "LangSet" true, neither the language check nor the receiver registration happens; a
        // missing key counts as false.
        if(!pref.getBoolean("LangSet", false)) {
            // If the app reports a language change, the activity is finished. finish() does not
            // return early, so the receiver below is still registered (once only), and onDestroy
            // unregisters it.
            if (((MotorCityArabiaGlobal) getApplicationContext()).isLangChange()) {
                finish();
            }

            // This receiver is only registered while LangSet is false and not yet registered;
            // onDestroy unregisters it whenever it was registered.
            if(!receiverRegistered) {
                // This is the platform's locale-changed broadcast action.
                IntentFilter intentFilter = new IntentFilter("android.intent.action.LOCALE_CHANGED");
                registerReceiver(myReceiver, intentFilter);
                receiverRegistered = true;
            }
        }

        Log.d("FinanceCalculator", "resume");
        // The framework's onResume is called after the receiver setup, at the end of this method.
        super.onResume();
    }

    /**
     * Walks the view tree depth-first, clearing each background drawable's callback and then
     * removing a group's children after visiting them; AdapterView is skipped because its
     * removeAllViews throws UnsupportedOperationException.
     */
    private void unbindDrawables(View view)
    {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            // Children are removed only after this loop ends, so the count and indices stay stable
            // while it recurses.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    @Override
    public void onBackPressed() {
        // Only delegates, so no result is set and the caller sees the default RESULT_CANCELED.
        super.onBackPressed();
    }

    /**
     * Finishes the activity on every broadcast it receives, whatever the new locale is.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Locale locale = Locale.getDefault();
            String lang = locale.getCountry();
            finish();
        }
    };

}
