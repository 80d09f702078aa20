/*
 * Runs a six-step wizard for selling a car. It loads the signed-in user from preferences and
 * fetches every spinner option list in one request, then either starts a new ad or loads an
 * existing one and rebuilds its AdModel from it. Step fragments are added onto a single container
 * under named back-stack entries, and a strip of six tab wrappers, icons and labels is restyled to
 * mark the current step; back navigation pops an entry and maps its name back to a tab. The step
 * fragments share state through the public getters and setters: the option lists, the AdModel,
 * image counters, step and progress values. A full-screen cover with a spinner shows while
 * requests run, and onStop cancels any request still in flight.
 */
package com.torvaza.developer.motorcityarabia;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.gson.Gson;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Fragments.SellCarFragments.FeaturesCarFragment;
import com.torvaza.developer.motorcityarabia.Fragments.SellCarFragments.PhotosCarFragmentUpdated;
import com.torvaza.developer.motorcityarabia.Fragments.SellCarFragments.PreviewCarFragment;
import com.torvaza.developer.motorcityarabia.Fragments.SellCarFragments.PublishCarFragment;
import com.torvaza.developer.motorcityarabia.Fragments.SellCarFragments.SelectCarInfoFragment;
import com.torvaza.developer.motorcityarabia.Fragments.SellCarFragments.SpecsCarFragment;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.AdModel;
import com.torvaza.developer.motorcityarabia.Models.SingleNewCarModel;
import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.Models.User;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralAllFeaturesResponseModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.SingleNewCarResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.SpinnerResponseModel;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This activity handle those cars which are going to be sold
 */
public class SellYourCarActivity extends LocalizationActivity {

    /**
     * Request code for file picks. In onActivityResult, results for this code, like every other
     * code except COMPLETE_PROFILE, are passed on to the current fragment.
     */
    private static int FILE_REQ_CODE = 110;
    private static final int WARRANTY_REQ = 1985;
    private static final int VERIFIED_REQ = 1986;
    private static final int COMPLETE_PROFILE = 2019;

    /**
     * When false, every tab click listener returns at once. Fragments toggle it through
     * setActivateButton.
     */
    boolean activateButton = true;
    /**
     * Set from the "SOURCE" extra when a bundle exists, defaulting to -1 if that key is absent. It
     * stays 0 when the intent has no extras.
     */
    int source = 0;
    /**
     * The fragment last added by a moveTo method or uncovered by moveBack. Tab guards, permission
     * results and activity results all use it. The fragments added inside getSpinnersData and
     * populateModelSpinner are not stored here, so it stays null until one of those methods runs.
     */
    Fragment frag;

    /**
     * Per-slot photo counters. Their setters take no value and add one on each call.
     */
    int mainImageCounter = 0;
    int frontImageCounter = 0;
    int rearImageCounter = 0;
    int exteriorImageCounter = 0;
    int interiorImageCounter = 0;
    int wheelImageCOunter = 0;
    int rearRightImageCounter = 0;
    int rightFrontImageCounter = 0;
    int leftFrotnImageCounter = 0;


    /**
     * images_count, specialStep and previewStep are accumulators: each setter adds its argument to
     * the current value instead of replacing it.
     */
    int images_count = 0;
    private int specialStep = 0;
    private int previewStep = 0;

    public int getImages_count() {
        return images_count;
    }

    public void setImages_count(int images_count) {
        // Adds rather than assigns, so a stored 2 followed by setImages_count(3) gives 5.
        this.images_count += images_count;
    }

    public int getPreviewStep() { return previewStep;}

    /**
     * Adds to the stored value, so two calls with 10 leave 20.
     */
    public void setPreviewStep(int previewStep) {this.previewStep += previewStep;}

    public int getSpecialStep() { return specialStep;}

    /**
     * Also adds: a stored 1 followed by setSpecialStep(2) gives 3.
     */
    public void setSpecialStep(int specialStep) {this.specialStep += specialStep;}

    /**
     * Receives the result list of the preview request. Only its first element is ever read.
     */
    List<SingleNewCarModel> carlist = new ArrayList<>();

    SingleNewCarModel car;

    /**
     * Tab icons in fixed order: select car, features, specs, photos, preview, publish. Indices 0
     * to 5 in every restyle method depend on this order.
     */
    @BindViews({R.id.select_car_img, R.id.features_img, R.id.specs_img, R.id.photos_img, R.id.preview_img, R.id.publish_img})
    List<ImageView> imgs;

    /**
     * Running total shown in the top progress bar. setProgressBarValue adds to it.
     */
    int progress_val = 0;

    LinearLayout.LayoutParams layoutParams;

    @BindView(R.id.appbar) Toolbar toolbar;
    @BindView(R.id.toolbar_progress_bar) MaterialProgressBar topProgress;

    @BindView(R.id.select_car_wrapper) LinearLayout carWrap;
    @BindView(R.id.features_wrapper) LinearLayout featWrap;
    @BindView(R.id.specs_wrapper) LinearLayout specWrap;
    @BindView(R.id.photos_wrapper) LinearLayout photoWrap;
    @BindView(R.id.preview_wrapper) LinearLayout previewWrap;
    @BindView(R.id.publish_wrapper) LinearLayout publishWrap;
    /**
     * Cover shown together with the spinner by showProgressDialog. The wrapper methods also show
     * or hide it on its own.
     */
    @BindView(R.id.alpha_wrapper) LinearLayout alphaWrapper;

    @BindView(R.id.select_car_wrapper_inner) RelativeLayout carWrapInner;
    @BindView(R.id.features_wrapper_inner) RelativeLayout featWrapInner;
    @BindView(R.id.photos_wrapper_inner) RelativeLayout photoWrapInner;
    @BindView(R.id.preview_wrapper_inner) RelativeLayout previewWrapInner;
    @BindView(R.id.publish_wrapper_inner) RelativeLayout publishWrapInner;

    @BindView(R.id.avi) AVLoadingIndicatorView avi;

    ProgressDialog mProgressDialog;

    FragmentManager fm;

    /**
     * Defaults to "0" and is replaced by the stored user's id in handleUser. The features request
     * sends it.
     */
    String uid = "0";
    String userType = "3";
    /**
     * When a bundle is present, holds the MD5 of the "AD_ID" extra. The preview and score calls
     * send this value as the ad id.
     */
    String AdId = "";

    String emailAlert = "";

    /**
     * Wizard step reached by the ad. populateAdModel sets it from the loaded car, and onCreate
     * reads it to decide which tabs get listeners.
     */
    int step = 0;

    boolean loginStatus;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    boolean requestToLoad = false;

    /**
     * Kept as fields so onStop can cancel whichever of these is still running.
     */
    Call<SingleNewCarResponse> getCarPreview;
    Call<SpinnerResponseModel> getModels;
    Call<GeneralResponse> updateScore;
    Call<GeneralAllFeaturesResponseModel> featuresCall;

    /**
     * Spinner option lists shared with the step fragments through the public getters.
     * getSpinnersData appends the server items to them.
     */
    public List<SpinnerModel> engineList = new ArrayList<>();
    public List<SpinnerModel> yearList = new ArrayList<>();
    public List<SpinnerModel> modelList = new ArrayList<>();
    public List<SpinnerModel> brandList = new ArrayList<>();
    public List<SpinnerModel> fuelTypeList = new ArrayList<>();
    public List<SpinnerModel> locationList = new ArrayList<>();
    public List<SpinnerModel> interiorColorList = new ArrayList<>();
    public List<SpinnerModel> exteriorColorList = new ArrayList<>();
    public List<SpinnerModel> driveTrainList = new ArrayList<>();
    public List<SpinnerModel> transmissionList = new ArrayList<>();
    public List<SpinnerModel> bodyStyleList = new ArrayList<>();
    public List<SpinnerModel> engineCapList = new ArrayList<>();
    public List<SpinnerModel> productCondList = new ArrayList<>();
    public List<SpinnerModel> gradesList = new ArrayList<>();

    ArrayList<String> featHeadsList = new ArrayList<>();
    ArrayList<SpinnerModel> featuresList = new ArrayList<>();

    /**
     * Exposed only through its getter and setter. The fragments decide what it holds.
     */
    List<List<SpinnerModel>> filteredMegaList = new ArrayList<>();


    /**
     * Ad under construction across the steps. populateAdModel replaces it wholesale when an
     * existing ad is loaded.
     */
    AdModel adModel = new AdModel();
    public int getProgress_val() {
        return progress_val;
    }

    public void setProgress_val(int progress_val) {
        this.progress_val = progress_val;
    }


    //globals
    MotorCityArabiaGlobal mApplication;
    String lang = "en";


    private long backPressedTime = 0;
    /**
     * Tab start padding in dp. onCreate converts it to paddingInPx; at a screen density of 2.0
     * that gives 10 pixels.
     */
    int sizeInDp = 5;
    int paddingInPx = 0;

    /**
     * The complete-profile dialog. Back and Up dismiss it before navigating.
     */
    AlertDialog dialog;
    boolean isUserProfileComplete = false;
    /**
     * Parsed from the "LogedInUser" preference. It stays null when that preference is blank.
     */
    User user = null;
    Gson gson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sell_your_car);

        ButterKnife.bind(this);

        pref = PreferenceManager.getDefaultSharedPreferences(SellYourCarActivity.this);
        editor = pref.edit();

        // Only a logged-in user gets past this point. A missing flag reads as false.
        loginStatus = pref.getBoolean("LoginStatus", false);

        if (loginStatus) {
            gson = new Gson();
            handleUser();
        }

        if (!loginStatus) {
            // finish() does not return from onCreate, so the remaining setup still runs before the
            // activity closes.
            finish();
        }

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // The extra is hashed before it is stored, so getAdId() returns the hash rather than
            // the value that was passed in.
            this.AdId = FormatAndRegexUtility.getInstance().md5(bundle.getString("AD_ID"));
            this.source = bundle.getInt("SOURCE",-1);
        }

        // A non-empty id other than "0" marks an existing ad to edit, so its data is fetched
        // before the option lists.
        if (AdId != null && !AdId.equals("") && !AdId.equals("0")) {
            requestToLoad = true;
        }

        if (requestToLoad) {
            // The cover blocks the tabs while the ad loads. Both onResponse and onFailure hide it
            // again.
            showProgressDialog(0);
            //request to load car model
            getCarPreview = ApiClient.getClientNonCached().create(ApiInterface.class).getCarPreview(((MotorCityArabiaGlobal) getApplicationContext()).getLang(), getAdId());
            getCarPreview.enqueue(new Callback<SingleNewCarResponse>() {
                @Override
                public void onResponse(Call<SingleNewCarResponse> call, Response<SingleNewCarResponse> response) {
                    cancelProgressDialog();

                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        SingleNewCarResponse obj = response.body();
                        // Only the first car is used. The option lists are then fetched with that
                        // car so the form can be prefilled.
                        carlist = obj.getResult();
                        if (carlist.size() > 0) {
                            SingleNewCarModel loadedCar = carlist.get(0);
                            getSpinnersData(loadedCar,uid);
                        } else {
                            Toast.makeText(SellYourCarActivity.this, getString(R.string.load_error), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SellYourCarActivity.this, getString(R.string.general_error_retry), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SingleNewCarResponse> call, Throwable t) {
                    cancelProgressDialog();
                    Toast.makeText(SellYourCarActivity.this, getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
                }
            });
        }

        mApplication = (MotorCityArabiaGlobal) getApplicationContext();
        lang = mApplication.getLang();

        // Arabic forces a right-to-left layout. setLayoutDirection exists only from API 17, so
        // older devices keep the default direction.
        if (lang.equals("ar")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setTitle("");
        toolbar.setSubtitle("");

        fm = getSupportFragmentManager();

        // For a new ad the option lists are fetched here. For an existing ad the preview callback
        // starts that fetch instead, so the two paths never both start it.
        if(!requestToLoad)
            getSpinnersData(null,uid);

        // Converts sizeInDp to pixels for the current screen density. selectView uses the result
        // as the padding of the selected tab.
        paddingInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDp, getResources()
                .getDisplayMetrics());

        //check what to activate
        activateSelectCarBtn();
        // step still holds its initial 0 here, so on a fresh create only the select-car tab gets a
        // listener. populateAdModel wires up the later tabs once an ad is loaded.
        if (getStep() > 0) {
            activateFeatureBtn();
        }

        if (getStep() > 1) {
            activateSpecsBtn();
        }

        if (getStep() > 2) {
            activatePhotosBtn();
        }

        if (getStep() > 3) {
            activatePreviewBtn();
        }

        if (getStep() > 4) {
            activatePublishBtn();
        }
    }


    /**
     * Reads the cached user JSON and takes its id. A blank preference leaves user null and uid
     * unchanged. It runs at create and again after the profile screen returns, so edits made there
     * are picked up.
     */
    private void handleUser() {
        //get profile from sharedPrefes
        String profileJson = pref.getString("LogedInUser", "");
        if (!profileJson.trim().equals("")) {
            user = gson.fromJson(profileJson, User.class);
            uid = user.getUserId();
        }
    }

    private void verifyUserProfileComplete(){
        // The dialog opens when the user has no phone number or the mobile flag is "0". With no
        // user, nothing is shown.
        if (user != null && user.getPhoneNumber().equals("") || user != null && user.getMobile_verified().equals("0")) {
            showCompleteProfileDialog(getString(R.string.profile_incomplete_error_car));
        }
    }

    public FragmentManager getFragManager() {
        return fm;
    }

    /**
     * Cancelling this dialog, by back or by touching outside it, closes the activity. Selling
     * therefore cannot continue until the profile is complete.
     */
    private void showCompleteProfileDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SellYourCarActivity.this);
        builder.setCancelable(true);
        builder.setMessage(message);

        builder.setPositiveButton(getString(R.string.complete_profile),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent intent = new Intent(SellYourCarActivity.this,ProfileManagementActivity.class);
                        intent.putExtra("UID",user.getUserId());
                        // The MISSING extra names the gap. An existing but unverified phone takes
                        // priority; otherwise a blank phone is reported.
                        if (!user.getPhoneNumber().equals("") && user.getMobile_verified().equals("0")) {
                            intent.putExtra("MISSING", getString(R.string.mobile_not_verified));
                        } else if (user.getPhoneNumber().equals("")) {
                            intent.putExtra("MISSING", getString(R.string.phone_number_missing));
                        }
                        // The result comes back to onActivityResult under COMPLETE_PROFILE, which
                        // re-reads the user and checks again.
                        startActivityForResult(intent,COMPLETE_PROFILE);
                    }
                });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        dialog = builder.create();

        // The button colour is set in onShow because getButton only returns the button once the
        // dialog has been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(SellYourCarActivity.this, R.color.colorAccent));
            }
        });
        dialog.show();
    }


    /**
     * Fetches all option lists in one request, then moves the wizard on. With a car, it loads the
     * models for that car's brand and rebuilds the AdModel. Without one, it adds the select-car
     * fragment. The lists are appended to and never cleared, so a second successful call would
     * repeat their entries. A non-200 response only hides the cover.
     */
    private void getSpinnersData(SingleNewCarModel car,String uid) {
        int radioInd = 0;
        showProgressDialog(radioInd);
        featuresCall = ApiClient.getClientNonCached().create(ApiInterface.class).getAllFeatures(lang, "0", uid);
        featuresCall.enqueue(new Callback<GeneralAllFeaturesResponseModel>() {
            @Override
            public void onResponse(Call<GeneralAllFeaturesResponseModel> call, Response<GeneralAllFeaturesResponseModel> response) {
                cancelProgressDialog();

                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // The server's phone and verification flag overwrite the cached user. That
                    // user is saved back to preferences before the completeness check runs.
                    User user = response.body().getUser();
                    if(user != null){
                        SellYourCarActivity.this.user.setPhoneNumber(user.getPhoneNumber());
                        SellYourCarActivity.this.user.setMobile_verified(user.getMobile_verified());
                        gson = new Gson();
                        String userString = gson.toJson(SellYourCarActivity.this.user);
                        editor.putString("LogedInUser", userString);
                        editor.apply();

                        //now verify profile
                        verifyUserProfileComplete();
                    }

                    // Years are filled first, using the same placeholder pattern as the other
                    // lists.
                    setYearList();

                    GeneralAllFeaturesResponseModel model = response.body();

                    //each list starts with a "select" placeholder
                    locationList.add(new SpinnerModel("0", getString(R.string.select)));
                    // Each list is followed by the matching server items, so index 0 is always the
                    // placeholder with id "0".
                    locationList.addAll(model.getLocation());

                    bodyStyleList.add(new SpinnerModel("0", getString(R.string.select)));
                    bodyStyleList.addAll(model.getBodystyle());

                    engineList.add(new SpinnerModel("0", getString(R.string.select)));
                    engineList.addAll(model.getEngine_size());

                    brandList.add(new SpinnerModel("0", getString(R.string.select)));
                    brandList.addAll(model.getBrands());

                    fuelTypeList.add(new SpinnerModel("0", getString(R.string.select)));
                    fuelTypeList.addAll(model.getFuel_type());

                    productCondList.add(new SpinnerModel("0", getString(R.string.select)));
                    productCondList.addAll(model.getProduct_condition());

                    interiorColorList.add(new SpinnerModel("0", getString(R.string.select)));
                    interiorColorList.addAll(model.getInterior_color());

                    exteriorColorList.add(new SpinnerModel("0", getString(R.string.select)));
                    exteriorColorList.addAll(model.getExterior_color());

                    driveTrainList.add(new SpinnerModel("0", getString(R.string.select)));
                    driveTrainList.addAll(model.getDrive_train());

                    transmissionList.add(new SpinnerModel("0", getString(R.string.select)));
                    transmissionList.addAll(model.getTransmission());

                    engineCapList.add(new SpinnerModel("0", getString(R.string.select)));
                    engineCapList.addAll(model.getEngine_capacity());

                    // The model list is reset to its placeholder alone. Models depend on the
                    // chosen brand, and populateModelSpinner fills them in.
                    modelList = new ArrayList<>();
                    modelList.add(new SpinnerModel("0", getString(R.string.select)));

                    gradesList.add(new SpinnerModel("0", getString(R.string.select)));
                    gradesList.addAll(model.getGrades());

                    // For an existing ad, the select-car fragment is added later by
                    // populateModelSpinner, once the brand's models are in place.
                    if(car != null)
                    {
                        populateModelSpinner(car.getBrand_id());
                        populateAdModel(car);
                    }
                    else
                    {
                        fm.beginTransaction().add(R.id.content_frame, new SelectCarInfoFragment()).addToBackStack("CAR_INFO_FRAG").commit();
                    }

                }
            }

            @Override

            public void onFailure(Call<GeneralAllFeaturesResponseModel> call, Throwable t) {
                cancelProgressDialog();
                Toast.makeText(SellYourCarActivity.this, getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Up takes the same path as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                moveBack();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the activity when the system locale changes.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Locale.getDefault().getCountry();
            finish();
        }
    };
    private boolean receiverRegistered = false;


    /**
     * The receiver is registered only while "LangSet" is false, on the first such resume only,
     * and unregistered once in onDestroy.
     */
    @Override
    public void onResume() {

        if(!pref.getBoolean("LangSet",false)){
            MotorCityArabiaGlobal mApplication = (MotorCityArabiaGlobal) getApplicationContext();
            if (mApplication.isLangChange()) {
                finish();
            }
            if (!receiverRegistered) {
                IntentFilter inf = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
                registerReceiver(myReceiver, inf);
                receiverRegistered = true;
            }
        }

        Log.d("SELL CAR", "resume");
        super.onResume();
    }

    /**
     * The unregister runs only if onResume registered the receiver. IllegalArgumentException is
     * still caught.
     */
    @Override
    protected void onDestroy() {

        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                unregisterReceiver(myReceiver);

            } catch (IllegalArgumentException e) {
                Log.d("SELL CAR", "RECIEVER UNREGISTER ERROR");
            }
        }

        Log.d("SELL CAR", "Stopped");
        super.onDestroy();
        unbindDrawables(findViewById(android.R.id.content));
        System.gc();
    }

    /**
     * Walks the view tree depth-first. It detaches each background drawable's callback and empties
     * each ViewGroup after handling its children. AdapterView is skipped because its
     * removeAllViews throws UnsupportedOperationException.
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

    //Select view with background
    private void selectView(View view) {
        // Marks a tab as current with start padding of paddingInPx and a light primary background.
        // The start side follows the layout direction set in onCreate.
        view.setPaddingRelative(paddingInPx, 0, 0, 0);
        // ContextCompat.getColor covers every API level; this branch keeps the older Resources
        // call on devices before M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setBackgroundColor(ContextCompat.getColor(SellYourCarActivity.this, R.color.primaryColorLight));
        } else {
            view.setBackgroundColor(getResources().getColor(R.color.primaryColorLight));
        }
    }

    //get Accent color based on sdk version
    private int getAccentColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(SellYourCarActivity.this, R.color.colorAccent);
        } else {
            return getResources().getColor(R.color.colorAccent);
        }
    }

    //get grey color based on sdk version
    private int getGreyColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(SellYourCarActivity.this, R.color.normalGrey);
        } else {
            return getResources().getColor(R.color.normalGrey);
        }
    }

    //un select paddding
    private void unSelectView(List<View> vList) {
        // Returns each listed tab to the grey bordered background with 1px padding on every side.
        for (int j = 0; j < vList.size(); j++) {
            vList.get(j).setPaddingRelative(1, 1, 1, 1);
            vList.get(j).setBackgroundResource(R.drawable.square_border_grey_fill_grey);
        }
    }


    /**
     * Each activate method only attaches a click listener. A tap does nothing while activateButton
     * is false or while that step's fragment is already current. Calling the method again replaces
     * the earlier listener.
     */
    public void activateSelectCarBtn() {
        carWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!activateButton) {
                    return;
                }

                if (frag != null && frag instanceof SelectCarInfoFragment) {
                    return;
                }
                moveToSelectInfo();
            }
        });
    }

    /**
     * Enables the features tab with the same two guards as the select-car tab.
     */
    public void activateFeatureBtn() {

        featWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!activateButton) {
                    return;
                }

                if (frag != null && frag instanceof FeaturesCarFragment) {
                    return;
                }

                moveToFeatures();
            }
        });
    }


    /**
     * Enables the specs tab with the same two guards.
     */
    public void activateSpecsBtn() {

        specWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!activateButton) {
                    return;
                }

                if (frag != null && frag instanceof SpecsCarFragment) {
                    return;
                }

                moveToSpecs();
            }
        });
    }


    /**
     * Enables the photos tab with the same two guards.
     */
    public void activatePhotosBtn() {
        photoWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!activateButton) {
                    return;
                }

                if (frag != null && frag instanceof PhotosCarFragmentUpdated) {
                    return;
                }

                moveToPhotos();
            }
        });
    }


    /**
     * Enables the preview tab with the same two guards.
     */
    public void activatePreviewBtn() {


        previewWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!activateButton) {
                    return;
                }

                if (frag != null && frag instanceof PreviewCarFragment) {
                    return;
                }

                moveToPreview();
            }
        });
    }


    /**
     * Enables the publish tab with the same two guards.
     */
    public void activatePublishBtn() {

        publishWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!activateButton) {
                    return;
                }

                if (frag != null && frag instanceof PublishCarFragment) {
                    return;
                }
                moveToPublish();
            }
        });

    }

    /**
     * Fragments call this to lock or unlock all tab clicks at once.
     */
    public void setActivateButton(boolean status) {
        this.activateButton = status;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A COMPLETE_PROFILE result re-reads the user from preferences and checks again, so the
        // dialog keeps coming back until the profile is complete. Every other request code goes to
        // frag, which must be set by then.
        if(requestCode == COMPLETE_PROFILE){
            //handle user
            handleUser();
            //verify
            verifyUserProfileComplete();

        }else
        if (requestCode == FILE_REQ_CODE) {
            frag.onActivityResult(requestCode, resultCode, data);
        } else {
            frag.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to frag, the fragment that made the request.
        frag.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public void setAdModel(AdModel adModel) {
        this.adModel = adModel;
    }

    public void setProgressBarValue(int progress_val) {
        // Adds to the stored total: with 40 stored, setProgressBarValue(15) shows 55.
        this.progress_val = progress_val + this.progress_val;
        topProgress.setProgress(this.progress_val);
    }

    public int getProgressBarValue() {
        // Reads the bar itself, which ProgressBar clamps to its maximum, rather than progress_val.
        return topProgress.getProgress();
    }


    public ArrayList<String> getFeatHeadsList() {
        return featHeadsList;
    }

    public void setFeatHeadsList(ArrayList<String> featHeadsList) {
        this.featHeadsList = featHeadsList;
    }

    public ArrayList<SpinnerModel> getFeaturesList() {
        return featuresList;
    }

    public void setFeaturesList(ArrayList<SpinnerModel> featuresList) {
        this.featuresList = featuresList;
    }

    public List<List<SpinnerModel>> getFilteredMegaList() {
        return filteredMegaList;
    }

    public void setFilteredMegaList(List<List<SpinnerModel>> filteredMegaList) {
        this.filteredMegaList = filteredMegaList;
    }


    public List<SpinnerModel> getEngineList() {
        return engineList;
    }

    public void setEngineList(List<SpinnerModel> engineList) {
        this.engineList = engineList;
    }

    public List<SpinnerModel> getModelList() {
        return modelList;
    }

    public void setModelList(List<SpinnerModel> modelList) {
        this.modelList = modelList;
    }

    public List<SpinnerModel> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<SpinnerModel> brandList) {
        this.brandList = brandList;
    }

    public List<SpinnerModel> getFuelTypeList() {
        return fuelTypeList;
    }

    public void setFuelTypeList(List<SpinnerModel> fuelTypeList) {
        this.fuelTypeList = fuelTypeList;
    }

    public List<SpinnerModel> getLocationList() {
        return locationList;
    }

    public void setLocationList(List<SpinnerModel> locationList) {
        this.locationList = locationList;
    }

    public List<SpinnerModel> getInteriorColorList() {
        return interiorColorList;
    }

    public void setInteriorColorList(List<SpinnerModel> interiorColorList) {
        this.interiorColorList = interiorColorList;
    }

    public List<SpinnerModel> getExteriorColorList() {
        return exteriorColorList;
    }

    public void setExteriorColorList(List<SpinnerModel> exteriorColorList) {
        this.exteriorColorList = exteriorColorList;
    }

    public List<SpinnerModel> getDriveTrainList() {
        return driveTrainList;
    }

    public void setDriveTrainList(List<SpinnerModel> driveTrainList) {
        this.driveTrainList = driveTrainList;
    }

    public List<SpinnerModel> getTransmissionList() {
        return transmissionList;
    }

    public void setTransmissionList(List<SpinnerModel> transmissionList) {
        this.transmissionList = transmissionList;
    }

    public List<SpinnerModel> getBodyStyleList() {
        return bodyStyleList;
    }

    public void setBodyStyleList(List<SpinnerModel> bodyStyleList) {
        this.bodyStyleList = bodyStyleList;
    }

    public List<SpinnerModel> getEngineCapList() {
        return engineCapList;
    }

    public void setEngineCapList(List<SpinnerModel> engineCapList) {
        this.engineCapList = engineCapList;
    }

    public List<SpinnerModel> getProductCondList() {
        return productCondList;
    }

    public void setProductCondList(List<SpinnerModel> productCondList) {
        this.productCondList = productCondList;
    }

    public List<SpinnerModel> getYearList() {
        return yearList;
    }

    /**
     * Builds one entry per year from the epoch year up to the current time plus one year, with ids
     * rising from "1". It then appends the placeholder and reverses the list, so the placeholder
     * comes first and the newest year second. It appends to yearList without clearing it.
     */
    public void setYearList() {

        Calendar curTime = Calendar.getInstance();
        // Date(0) is the epoch instant. curTime then steps forward one year per loop pass.
        curTime.setTime(new Date(0));

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);  // coming year
        int temp = 1;
        // A year is added while its start point in curTime is not after the current time plus one
        // year.
        while (calendar.compareTo(curTime) >= 0) {

            yearList.add(new SpinnerModel(Integer.toString(temp), Integer.toString(curTime.get(Calendar.YEAR))));
            temp++;
            curTime.add(Calendar.YEAR, 1);
        }

        // The placeholder is added last so that the reversal moves it to index 0.
        yearList.add(new SpinnerModel("0", getString(R.string.select)));

        Collections.reverse(yearList);
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * Shows the spinner and the cover over the screen. cancelProgressDialog undoes both.
     */
    public void showProgressDialog(int abstrected) {
        avi.setVisibility(View.VISIBLE);
        avi.show();

        alphaWrapper.setVisibility(View.VISIBLE);


    }

    public void cancelWrapperBackground() {
        //hide this from here
        alphaWrapper.setVisibility(View.GONE);
    }

    public void showWrapperBackground() {
        alphaWrapper.setVisibility(View.VISIBLE);
    }


    public void cancelProgressDialog() {
        avi.setVisibility(View.GONE);
        avi.hide();

        alphaWrapper.setVisibility(View.GONE);
        // Also removes any click listener left on the cover.
        alphaWrapper.setOnClickListener(null);
    }


    @Override
    public void onBackPressed() {
        // Same route as Up: dismiss the profile dialog, then step back.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        moveBack();
    }

    public void moveToSelectInfo() {
        // Each moveTo method restyles the tab strip for its step, then adds a new fragment on top
        // of the container under a back-stack name that switchTabs maps back to a tab. Fragments
        // are added rather than replaced, so earlier steps stay underneath. The early return stops
        // a second copy of the current step.
        if (frag instanceof SelectCarInfoFragment)
            return;

        //change btns
        selectView(carWrap);

        // vList is a shared scratch list. It is cleared right after use so the next restyle starts
        // empty.
        vList.addAll(Arrays.asList(featWrap, specWrap, photoWrap, previewWrap, publishWrap));
        unSelectView(vList);
        vList.clear();

        //imgs
        imgs.get(0).setImageResource(R.drawable.ic_select_car);
        imgs.get(1).setImageResource(R.drawable.ic_features_un);
        imgs.get(2).setImageResource(R.drawable.ic_specs_un);
        imgs.get(3).setImageResource(R.drawable.ic_photos_un);
        imgs.get(4).setImageResource(R.drawable.ic_preview_un);
        imgs.get(5).setImageResource(R.drawable.ic_publish_un);

        //textViews
        tvs.get(0).setTextColor(getAccentColor());
        tvs.get(1).setTextColor(getGreyColor());
        tvs.get(2).setTextColor(getGreyColor());
        tvs.get(3).setTextColor(getGreyColor());
        tvs.get(4).setTextColor(getGreyColor());
        tvs.get(5).setTextColor(getGreyColor());

        //set car info fragment
        frag = new SelectCarInfoFragment();
        // "CAR_INFO_FRAG" is the name switchTabs maps to tab 0.
        fm.beginTransaction().add(R.id.content_frame, frag).addToBackStack("CAR_INFO_FRAG").commit();

    }

    public void moveToFeatures() {
        // Same pattern for tab 1, features.
        if (frag instanceof FeaturesCarFragment)
            return;

        //set features selected
        selectView(featWrap);

        vList.addAll(Arrays.asList(carWrap, specWrap, photoWrap, previewWrap, publishWrap));
        unSelectView(vList);
        vList.clear();

        //imgs
        imgs.get(0).setImageResource(R.drawable.ic_select_car_un);
        imgs.get(1).setImageResource(R.drawable.ic_features);
        imgs.get(2).setImageResource(R.drawable.ic_specs_un);
        imgs.get(3).setImageResource(R.drawable.ic_photos_un);
        imgs.get(4).setImageResource(R.drawable.ic_preview_un);
        imgs.get(5).setImageResource(R.drawable.ic_publish_un);

        //textViews
        tvs.get(0).setTextColor(getGreyColor());
        tvs.get(1).setTextColor(getAccentColor());
        tvs.get(2).setTextColor(getGreyColor());
        tvs.get(3).setTextColor(getGreyColor());
        tvs.get(4).setTextColor(getGreyColor());
        tvs.get(5).setTextColor(getGreyColor());

        frag = new FeaturesCarFragment();
        // Features is recorded as "CAR_FEAT_SPEC", which switchTabs maps to tab 1.
        fm.beginTransaction().add(R.id.content_frame, frag).addToBackStack("CAR_FEAT_SPEC").commit();

    }

    public void moveToSpecs() {
        // Same pattern for tab 2, specs.
        if (frag instanceof SpecsCarFragment)
            return;

        //set specs selected
        selectView(specWrap);
        vList.addAll(Arrays.asList(carWrap, featWrap, photoWrap, previewWrap, publishWrap));
        unSelectView(vList);
        vList.clear();

        //imgs
        imgs.get(0).setImageResource(R.drawable.ic_select_car_un);
        imgs.get(1).setImageResource(R.drawable.ic_features_un);
        imgs.get(2).setImageResource(R.drawable.ic_specs);
        imgs.get(3).setImageResource(R.drawable.ic_photos_un);
        imgs.get(4).setImageResource(R.drawable.ic_preview_un);
        imgs.get(5).setImageResource(R.drawable.ic_publish_un);

        //textViews
        tvs.get(0).setTextColor(getGreyColor());
        tvs.get(1).setTextColor(getGreyColor());
        tvs.get(2).setTextColor(getAccentColor());
        tvs.get(3).setTextColor(getGreyColor());
        tvs.get(4).setTextColor(getGreyColor());
        tvs.get(5).setTextColor(getGreyColor());

        frag = new SpecsCarFragment();
        // "CAR_SPECS_FRAG" maps to tab 2 in switchTabs.
        fm.beginTransaction().add(R.id.content_frame, frag).addToBackStack("CAR_SPECS_FRAG").commit();
    }

    public void moveToPhotos() {
        // Same pattern for tab 3, photos.
        if (frag instanceof PhotosCarFragmentUpdated)
            return;
        //set photos selected
        selectView(photoWrap);
        vList.addAll(Arrays.asList(carWrap, featWrap, specWrap, previewWrap, publishWrap));
        unSelectView(vList);
        vList.clear();
        //imgs
        imgs.get(0).setImageResource(R.drawable.ic_select_car_un);
        imgs.get(1).setImageResource(R.drawable.ic_features_un);
        imgs.get(2).setImageResource(R.drawable.ic_specs_un);
        imgs.get(3).setImageResource(R.drawable.ic_photos);
        imgs.get(4).setImageResource(R.drawable.ic_preview_un);
        imgs.get(5).setImageResource(R.drawable.ic_publish_un);

        //textViews
        tvs.get(0).setTextColor(getGreyColor());
        tvs.get(1).setTextColor(getGreyColor());
        tvs.get(2).setTextColor(getGreyColor());
        tvs.get(3).setTextColor(getAccentColor());
        tvs.get(4).setTextColor(getGreyColor());
        tvs.get(5).setTextColor(getGreyColor());

        frag = new PhotosCarFragmentUpdated();
        // "CAR_PHOTO_FRAG" maps to tab 3 in switchTabs.
        fm.beginTransaction().add(R.id.content_frame, frag).addToBackStack("CAR_PHOTO_FRAG").commit();
    }

    public void moveToPreview() {
        // Same pattern for tab 4, preview.
        if (frag instanceof PreviewCarFragment)
            return;
        //set preview selected
        selectView(previewWrap);
        vList.addAll(Arrays.asList(carWrap, featWrap, specWrap, photoWrap, publishWrap));
        unSelectView(vList);
        vList.clear();

        //imgs
        imgs.get(0).setImageResource(R.drawable.ic_select_car_un);
        imgs.get(1).setImageResource(R.drawable.ic_features_un);
        imgs.get(2).setImageResource(R.drawable.ic_specs_un);
        imgs.get(3).setImageResource(R.drawable.ic_photos_un);
        imgs.get(4).setImageResource(R.drawable.ic_preview);
        imgs.get(5).setImageResource(R.drawable.ic_publish_un);

        //textViews
        tvs.get(0).setTextColor(getGreyColor());
        tvs.get(1).setTextColor(getGreyColor());
        tvs.get(2).setTextColor(getGreyColor());
        tvs.get(3).setTextColor(getGreyColor());
        tvs.get(4).setTextColor(getAccentColor());
        tvs.get(5).setTextColor(getGreyColor());

        frag = new PreviewCarFragment();
        // "CAR_PREVIEW_FRAG" maps to tab 4 in switchTabs.
        fm.beginTransaction().add(R.id.content_frame, frag).addToBackStack("CAR_PREVIEW_FRAG").commit();

    }


    public void moveToPublish() {
        // Same pattern for tab 5, publish.
        if (frag instanceof PublishCarFragment)
            return;
        //set publish selected
        selectView(publishWrap);
        vList.addAll(Arrays.asList(carWrap, featWrap, specWrap, photoWrap, previewWrap));
        unSelectView(vList);
        vList.clear();

        //imgs
        imgs.get(0).setImageResource(R.drawable.ic_select_car_un);
        imgs.get(1).setImageResource(R.drawable.ic_features_un);
        imgs.get(2).setImageResource(R.drawable.ic_specs_un);
        imgs.get(3).setImageResource(R.drawable.ic_photos_un);
        imgs.get(4).setImageResource(R.drawable.ic_preview_un);
        imgs.get(5).setImageResource(R.drawable.ic_publish);

        //textViews
        tvs.get(0).setTextColor(getGreyColor());
        tvs.get(1).setTextColor(getGreyColor());
        tvs.get(2).setTextColor(getGreyColor());
        tvs.get(3).setTextColor(getGreyColor());
        tvs.get(4).setTextColor(getGreyColor());
        tvs.get(5).setTextColor(getAccentColor());

        frag = new PublishCarFragment();
        // The trailing underscore is part of the name that switchTabs matches for tab 5.
        fm.beginTransaction().add(R.id.content_frame, frag).addToBackStack("CAR_PUBLISH_FRAG_").commit();
    }

    private void populateAdModel(SingleNewCarModel car) {
        // Copies the loaded car into a new AdModel whose first argument is null. The rest of the
        // method restores wizard state from the car: previewStep, photo count, step, tab listeners
        // and the progress score.
        adModel = new AdModel(null, car.getFeature(), car.getCountry(),
                car.getCity_id(), car.getBrand_id(), car.getModel_id(), car.getBuilt_year(),
                car.getLang(), car.getPrice(), car.getCondition_id(), car.getBodystyle_id(),
                car.getKilometers(), car.getEngine_size_id(), car.getTransmission_id(),
                car.getFuel_type_id(), car.getDrive_train_id(), car.getEngine_capacity_id(),
                car.getExterior_color_id(), car.getInterior_color_id(),
                car.getWarranty(), car.getWarranty_year(),
                car.getWarranty_mileage(), car.getDescription(),
                car.getDescription_ar(), car.getSeller_comment(),
                car.getSeller_comment_ar(), car.getWarranty_mark(), car.getCar_evaluation_mark(),
                car.getPhoto_count(), car.getProduct_status(),
                car.getVerified_request(), car.getWarranty_file(),car.getGrade(),car.getTrim_en(),
                car.getTrim_ar());

        // A saved step of 5 or more adds 10 to previewStep. car.getStep() must parse as an int, or
        // NumberFormatException is thrown.
        if (Integer.parseInt(car.getStep()) >= 5) {
            setPreviewStep(10);
        }

        // The loaded photo count is added to images_count, which starts at 0 on a fresh activity.
        setImages_count(adModel.getPhotoCount());
        step = Integer.parseInt(car.getStep());
        // Step 3 opens the first four tabs and any higher step opens all six. Lower steps keep
        // only the select-car listener from onCreate.
        if (step == 3) {
            activateSelectCarBtn();
            activateFeatureBtn();
            activateSpecsBtn();
            activatePhotosBtn();
        } else if (step > 3) {
            activateSelectCarBtn();
            activateFeatureBtn();
            activateSpecsBtn();
            activatePhotosBtn();
            activatePreviewBtn();
            activatePublishBtn();
        }

        // The score is read as a fraction of one. "0.45" becomes 45 and is added to the progress
        // total.
        float f = Float.parseFloat(car.getScore());
        setProgressBarValue(Math.round(f * 100));

    }

    //getters and setters for progress
    public int getRearRightImageCounter() {
        return rearRightImageCounter;
    }

    /**
     * Like every counter setter here, takes no value and adds one.
     */
    public void setRearRightImageCounter() {
        this.rearRightImageCounter++;
    }

    public int getRightFrontImageCounter() {
        return rightFrontImageCounter;
    }

    public void setRightFrontImageCounter() {
        this.rightFrontImageCounter++;
    }

    public int getLeftFrotnImageCounter() {
        return leftFrotnImageCounter;
    }

    public void setLeftFrotnImageCounter() {
        this.leftFrotnImageCounter++;
    }

    public int getMainImageCounter() {
        return mainImageCounter;
    }

    public void setMainImageCounter() {
        this.mainImageCounter = this.mainImageCounter + 1;
    }

    /**
     * The only counter that can be reset; it returns to 0.
     */
    public void resetMainImageCounter() {
        this.mainImageCounter = 0;
    }

    public int getFrontImageCounter() {
        return frontImageCounter;
    }

    public void setFrontImageCounter() {
        this.frontImageCounter++;
    }

    public int getRearImageCounter() {
        return rearImageCounter;
    }

    public void setRearImageCounter() {
        this.rearImageCounter++;
    }

    public int getExteriorImageCounter() {
        return exteriorImageCounter;
    }


    public void setExteriorImageCounter() {
        this.exteriorImageCounter++;
    }

    public int getInteriorImageCounter() {
        return interiorImageCounter;
    }

    public void setInteriorImageCounter() {
        this.interiorImageCounter++;
    }

    public int getWheelImageCOunter() {
        return wheelImageCOunter;
    }

    public void setWheelImageCOunter() {
        this.wheelImageCOunter++;
    }

    public List<SpinnerModel> getGradesList() {
        return gradesList;
    }

    public void setGradesList(List<SpinnerModel> gradesList) {
        this.gradesList = gradesList;
    }

    /**
     * Loads the models for a brand. The list is replaced, and the select-car fragment is added,
     * only when the result is non-empty. Every response and failure hides the overlay.
     */
    private void populateModelSpinner(String brandID) {
        getModels = ApiClient.getClientNonCached().create(ApiInterface.class).getModels(getLang(), brandID);
        showProgressDialog(0);
        getModels.enqueue(new Callback<SpinnerResponseModel>() {
            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {
                if (HttpURLConnection.HTTP_OK == response.code()) {

                    if (response.body().getResult().size() > 0) {
                        getModelList().clear();
                        getModelList().add(new SpinnerModel("0", getString(R.string.select)));
                        getModelList().addAll(response.body().getResult());
                        fm.beginTransaction().add(R.id.content_frame, new SelectCarInfoFragment()).addToBackStack("CAR_INFO_FRAG").commit();
                    }

                    cancelProgressDialog();
                } else {
                    cancelProgressDialog();
                    Toast.makeText(SellYourCarActivity.this, getString(R.string.general_error_retry), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
                cancelProgressDialog();
                // onStop cancels this call, and a cancelled call still arrives here. The toast is
                // skipped in that case, but the cover is still hidden.
                if (!call.isCanceled()) {
                    Toast.makeText(SellYourCarActivity.this, getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    @Override
    protected void onStop() {
        // Cancels each request that was started and not already cancelled. Retrofit then reports
        // it to that call's onFailure.
        if (getModels != null && getModels.isExecuted() && !getModels.isCanceled()) {
            getModels.cancel();
        }

        if (getCarPreview != null && getCarPreview.isExecuted() && !getCarPreview.isCanceled()) {
            getCarPreview.cancel();
        }
        if (updateScore != null && updateScore.isExecuted() && !updateScore.isCanceled()) {
            updateScore.cancel();
        }

        if (featuresCall != null && featuresCall.isExecuted() && !featuresCall.isCanceled()) {
            featuresCall.cancel();
        }

        super.onStop();
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getAdId() {
        return AdId;
    }

    public void setAdId(String adId) {
        // Once onCreate has set mApplication, the id is also stored on the application object.
        AdId = adId;
        if (mApplication != null) {
            mApplication.setAddId(adId);
        }
    }

    public void updateCarAfterPreview(int status) {
        // Sends the status for the current ad and user. A successful response is not inspected.
        updateScore = ApiClient.getClientNonCached().create(ApiInterface.class).updateScore(this.getUid(), getAdId(), status, "3");
        updateScore.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                // On a network failure it hides the cover and shows the internet error.
                cancelProgressDialog();

                Toast.makeText(SellYourCarActivity.this, getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Back navigation. popBackStackImmediate() pops at once, so index count - 1 is the entry now
     * on top. For example, with INFO, FEAT and SPECS on the stack the count drops to 2, and index
     * 1 (FEAT) becomes the highlighted tab. With one entry or none left, the activity finishes
     * instead. The frag field is set to the fragment now shown.
     */
    private void moveBack() {

        if (fm != null) {
            if (fm.getBackStackEntryCount() > 1) {
                fm.popBackStackImmediate();
                // After the pop, the container's top fragment is the one now visible. Storing it
                // in frag keeps the tab guards and result forwarding pointed at it.
                frag = fm.findFragmentById(R.id.content_frame);
                String name = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().
                        getBackStackEntryCount() - 1).getName();
                Log.d("FRAG_SELL", name);

                switchTabs(name);
            }
            else
                finish();
        }
    }

    /**
     * Maps a back-stack name to a tab index and re-highlights that tab without adding a fragment.
     * The names must match the addToBackStack() names in the moveTo* methods exactly, including
     * "CAR_FEAT_SPEC" for features and the trailing underscore in "CAR_PUBLISH_FRAG_". An unknown
     * name leaves tabIndex at -1 and changes nothing.
     */
    public void switchTabs(String name) {
        int tabIndex = -1;
        switch (name) {
            case "CAR_INFO_FRAG":
                tabIndex = 0;
                break;
            case "CAR_FEAT_SPEC":
                tabIndex = 1;
                break;
            case "CAR_SPECS_FRAG":
                tabIndex = 2;
                break;
            case "CAR_PHOTO_FRAG":
                tabIndex = 3;
                break;
            case "CAR_PREVIEW_FRAG":
                tabIndex = 4;
                break;
            case "CAR_PUBLISH_FRAG_":
                tabIndex = 5;
                break;
        }

        switch (tabIndex) {
            case 0:
                selectInfoTab();
                break;
            case 1:
                selectFeatTab();
                break;
            case 2:
                selectSpecTab();
                break;
            case 3:
                selectPhotoTab();
                break;
            case 4:
                selectPreviewTab();
                break;
            case 5:
                selectPublishTab();
                break;
        }
    }

    /**
     * Scratch list shared by every restyle method. Each fills it with the five unselected tabs and
     * clears it afterwards.
     */
    List<View> vList = new ArrayList<>();
    /**
     * Tab labels, in the same order as imgs.
     */
    @BindViews({R.id.select_car_tv, R.id.features_tv, R.id.specs_tv, R.id.photos_tv, R.id.preview_tv, R.id.publish_tv})
    List<TextView> tvs;

    /**
     * Applies the step-0 styling without touching fragments. switchTabs calls it after a back pop,
     * while moveToSelectInfo applies the same styling before adding its fragment.
     */
    public void selectInfoTab() {
        //change btns
        selectView(carWrap);

        vList.addAll(Arrays.asList(featWrap, specWrap, photoWrap, previewWrap, publishWrap));
        unSelectView(vList);
        vList.clear();

        //imgs
        imgs.get(0).setImageResource(R.drawable.ic_select_car);
        imgs.get(1).setImageResource(R.drawable.ic_features_un);
        imgs.get(2).setImageResource(R.drawable.ic_specs_un);
        imgs.get(3).setImageResource(R.drawable.ic_photos_un);
        imgs.get(4).setImageResource(R.drawable.ic_preview_un);
        imgs.get(5).setImageResource(R.drawable.ic_publish_un);

        //textViews
        tvs.get(0).setTextColor(getAccentColor());
        tvs.get(1).setTextColor(getGreyColor());
        tvs.get(2).setTextColor(getGreyColor());
        tvs.get(3).setTextColor(getGreyColor());
        tvs.get(4).setTextColor(getGreyColor());
        tvs.get(5).setTextColor(getGreyColor());
    }


    /**
     * Styling for tab 1, features, with no fragment change.
     */
    public void selectFeatTab() {
        //set features selected
        selectView(featWrap);

        vList.addAll(Arrays.asList(carWrap, specWrap, photoWrap, previewWrap, publishWrap));
        unSelectView(vList);
        vList.clear();

        imgs.get(0).setImageResource(R.drawable.ic_select_car_un);
        imgs.get(1).setImageResource(R.drawable.ic_features);
        imgs.get(2).setImageResource(R.drawable.ic_specs_un);
        imgs.get(3).setImageResource(R.drawable.ic_photos_un);
        imgs.get(4).setImageResource(R.drawable.ic_preview_un);
        imgs.get(5).setImageResource(R.drawable.ic_publish_un);

        //textViews
        tvs.get(0).setTextColor(getGreyColor());
        tvs.get(1).setTextColor(getAccentColor());
        tvs.get(2).setTextColor(getGreyColor());
        tvs.get(3).setTextColor(getGreyColor());
        tvs.get(4).setTextColor(getGreyColor());
        tvs.get(5).setTextColor(getGreyColor());
    }

    /**
     * Styling for tab 2, specs, with no fragment change.
     */
    public void selectSpecTab() {
        //set specs selected
        selectView(specWrap);

        vList.addAll(Arrays.asList(carWrap, featWrap, photoWrap, previewWrap, publishWrap));
        unSelectView(vList);
        vList.clear();

        //imgs
        imgs.get(0).setImageResource(R.drawable.ic_select_car_un);
        imgs.get(1).setImageResource(R.drawable.ic_features_un);
        imgs.get(2).setImageResource(R.drawable.ic_specs);
        imgs.get(3).setImageResource(R.drawable.ic_photos_un);
        imgs.get(4).setImageResource(R.drawable.ic_preview_un);
        imgs.get(5).setImageResource(R.drawable.ic_publish_un);

        //textViews
        tvs.get(0).setTextColor(getGreyColor());
        tvs.get(1).setTextColor(getGreyColor());
        tvs.get(2).setTextColor(getAccentColor());
        tvs.get(3).setTextColor(getGreyColor());
        tvs.get(4).setTextColor(getGreyColor());
        tvs.get(5).setTextColor(getGreyColor());

    }

    /**
     * Styling for tab 3, photos, with no fragment change.
     */
    public void selectPhotoTab() {
        //set photos selected
        selectView(photoWrap);

        vList.addAll(Arrays.asList(carWrap, featWrap, specWrap, previewWrap, publishWrap));
        unSelectView(vList);
        vList.clear();

        //imgs
        imgs.get(0).setImageResource(R.drawable.ic_select_car_un);
        imgs.get(1).setImageResource(R.drawable.ic_features_un);
        imgs.get(2).setImageResource(R.drawable.ic_specs_un);
        imgs.get(3).setImageResource(R.drawable.ic_photos);
        imgs.get(4).setImageResource(R.drawable.ic_preview_un);
        imgs.get(5).setImageResource(R.drawable.ic_publish_un);

        //textViews
        tvs.get(0).setTextColor(getGreyColor());
        tvs.get(1).setTextColor(getGreyColor());
        tvs.get(2).setTextColor(getGreyColor());
        tvs.get(3).setTextColor(getAccentColor());
        tvs.get(4).setTextColor(getGreyColor());
        tvs.get(5).setTextColor(getGreyColor());

    }

    /**
     * Styling for tab 4, preview, with no fragment change.
     */
    public void selectPreviewTab() {
        //set preview selected
        selectView(previewWrap);

        vList.addAll(Arrays.asList(carWrap, featWrap, specWrap, photoWrap, publishWrap));
        unSelectView(vList);
        vList.clear();

        //imgs
        imgs.get(0).setImageResource(R.drawable.ic_select_car_un);
        imgs.get(1).setImageResource(R.drawable.ic_features_un);
        imgs.get(2).setImageResource(R.drawable.ic_specs_un);
        imgs.get(3).setImageResource(R.drawable.ic_photos_un);
        imgs.get(4).setImageResource(R.drawable.ic_preview);
        imgs.get(5).setImageResource(R.drawable.ic_publish_un);

        //textViews
        tvs.get(0).setTextColor(getGreyColor());
        tvs.get(1).setTextColor(getGreyColor());
        tvs.get(2).setTextColor(getGreyColor());
        tvs.get(3).setTextColor(getGreyColor());
        tvs.get(4).setTextColor(getAccentColor());
        tvs.get(5).setTextColor(getGreyColor());

    }


    /**
     * Styling for tab 5, publish, with no fragment change.
     */
    public void selectPublishTab() {
        //set publish selected
        selectView(publishWrap);

        vList.addAll(Arrays.asList(carWrap, featWrap, specWrap, photoWrap, previewWrap));
        unSelectView(vList);
        vList.clear();

        //imgs
        imgs.get(0).setImageResource(R.drawable.ic_select_car_un);
        imgs.get(1).setImageResource(R.drawable.ic_features_un);
        imgs.get(2).setImageResource(R.drawable.ic_specs_un);
        imgs.get(3).setImageResource(R.drawable.ic_photos_un);
        imgs.get(4).setImageResource(R.drawable.ic_preview_un);
        imgs.get(5).setImageResource(R.drawable.ic_publish);

        //textViews
        tvs.get(0).setTextColor(getGreyColor());
        tvs.get(1).setTextColor(getGreyColor());
        tvs.get(2).setTextColor(getGreyColor());
        tvs.get(3).setTextColor(getGreyColor());
        tvs.get(4).setTextColor(getGreyColor());
        tvs.get(5).setTextColor(getAccentColor());


    }
}
