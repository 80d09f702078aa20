/*
 * Shows a side-by-side comparison of cars received as a JSON list in the COMPARE_LIST extra, and
 * lets one car be shown in full as the primary car. onCreate binds the views, parses the list and
 * calls getCarsFeatues. That method requests fresh data for the same product ids; its asynchronous
 * callback replaces carsList (and featuresList when the body carries it) and calls loadCars on
 * success and failure alike. loadCars builds the horizontal comparison adapter and hides the
 * primary panel. populateViews, given a car and its position, stores a clone in the shared field
 * car and fills the panel's photo, price, spec rows and feature list.
 */
package com.torvaza.developer.motorcityarabia;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Adapters.ComparisonActivityRecycler;
import com.torvaza.developer.motorcityarabia.Adapters.ComparisonFeatureRecycler;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.Features;
import com.torvaza.developer.motorcityarabia.Models.SingleNewCarModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.SingleNewCarResponse;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarComparisonActivity extends LocalizationActivity {
    /**
     * Request code for the gallery screen opened by gotoGallery; CAR_DETAIL plays the same role
     * for gotoDetails.
     */
    private static final int GALLERY_REQUEST_CODE = 1997;
    private static final int CAR_DETAIL = 121;
    /**
     * Starts as the list parsed from the intent and is replaced by the server result only when the
     * comparison call answers 200.
     */
    List<SingleNewCarModel> carsList = new ArrayList<>();
    /**
     * Features returned with the comparison; stays null if the response omits them or the call
     * fails, and then populateViews builds no feature list.
     */
    List<Features> featuresList;
    ComparisonActivityRecycler adp;
    NestedScrollView main_wrapper;
    Toolbar toolbar;
    TextView ad_id, more_photos_btn, title_tv, first_make, first_price, first_sprice, first_mileage, first_style, first_engine, first_capacity,
            first_trans, first_torque, first_horse, first_fuel_type, first_fuel_economy, first_fuel_consumption, first_model,
            first_year, first_interior_color, first_exterior_color;
    CircleImageView car_image;
    ProgressBar progress_bar;
    ImageView special_offer;
    /**
     * Comma-joined product ids built in getCarsFeatues, for example ids 12 and 40 give "12,40".
     */
    private String car_ids = "";
    private String lang = "en";
    Call<SingleNewCarResponse> getCarsForComparison;
    ViewGroup comparison_primary;
    /**
     * Clone of the car in the primary panel; null until a car is first chosen, and handed to
     * updateAdapter on the next choice.
     */
    SingleNewCarModel car = null;
    Gson gson;
    RecyclerView comparison_recycler, feature_recycler;
    RelativeLayout sprice_wrapper;
    LinearLayout primary_content_wrapper, make_primary_btn, front_img_detail, bottom_data_wrapper;
    ImageView star_img;
    TextView primary_text;
    /**
     * Original background, text colours and typeface of the price view, captured in initViews so
     * resetPriceStyle can undo the struck-through special-price look.
     */
    Drawable first_price_bg;
    ColorStateList first_price_colors;
    Typeface first_price_typeface;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; returning false for other items leaves them to
        // default handling.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

        }
        return false;
    }

    private void getCarsFeatues() {
        // Reset before joining so a repeated call starts from an empty string; a comma is added
        // before every id except the first.
        car_ids = "";
        for (SingleNewCarModel car : carsList) {
            if (!car_ids.equals("")) {
                car_ids += ",";
            }
            car_ids += car.getProduct_id();
        }
        progress_bar.setVisibility(View.VISIBLE);
        // The request runs asynchronously, so the progress bar stays visible until one of the two
        // callbacks hides it.
        getCarsForComparison = ApiClient.getClientNonCached().create(ApiInterface.class).getCarsForComparison(car_ids, lang);
        getCarsForComparison.enqueue(new Callback<SingleNewCarResponse>() {
            @Override
            public void onResponse(Call<SingleNewCarResponse> call, Response<SingleNewCarResponse> response) {
                progress_bar.setVisibility(View.GONE);
                // Only a 200 replaces the lists; any other code keeps the cars parsed from the
                // intent, and loadCars still renders them.
                if (response.code() == 200) {


                    carsList = response.body().getResult();
                    if (response.body().getFeatures_intersection() != null)
                        featuresList = response.body().getFeatures_intersection();
                }


                loadCars();
            }

            @Override
            public void onFailure(Call<SingleNewCarResponse> call, Throwable t) {
                progress_bar.setVisibility(View.GONE);
                // On failure the intent's cars are still shown, with whatever featuresList already
                // held.
                loadCars();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_comparison);
        // The language is sent with the request and picks the Arabic or English special-offer
        // badge.
        lang = ((MotorCityArabiaGlobal) getApplicationContext()).getLang();
        // Views must be bound before the request, because its callback and loadCars write to them.
        initViews();
        Bundle bundle = getIntent().getExtras();
        gson = new Gson();


        // Without extras no request is made, so loadCars never runs and the comparison stays
        // hidden.
        if (bundle != null) {
            String json_list = bundle.getString("COMPARE_LIST", "");
            Type type = new TypeToken<ArrayList<SingleNewCarModel>>() {
            }.getType();
            carsList = gson.fromJson(json_list, type);
            getCarsFeatues();
        }

    }

    private void loadCars() {
        // A null or empty list leaves main_wrapper untouched, so nothing is shown.
        if (carsList != null && carsList.size() > 0) {
            adp = new ComparisonActivityRecycler(lang, carsList, featuresList, this);
            comparison_recycler.setLayoutManager(new LinearLayoutManager(CarComparisonActivity.this, LinearLayoutManager.HORIZONTAL, false));
            comparison_recycler.setAdapter(adp);
            main_wrapper.setVisibility(View.VISIBLE);
            // Null hides the primary panel until a car is chosen.
            populateViews(null, -1);
        }

    }

    /**
     * Fills the primary panel from singleModel; with null it only hides the panel. The same views
     * are reused for every choice, so each branch either overwrites a view or leaves earlier text,
     * as noted below.
     */
    public void populateViews(SingleNewCarModel singleModel, int pos) {


        if (singleModel != null) {
            // Runs before car is replaced, so the adapter receives the previous primary car (null
            // on the first choice) together with pos.
            updateAdapter(car, pos);

            primary_content_wrapper.setVisibility(View.VISIBLE);
            Animation bounce_anim = AnimationUtils.loadAnimation(this, R.anim.bounce);
            primary_content_wrapper.startAnimation(bounce_anim);
            // If clone throws, the method returns with the panel visible and animated but its
            // fields still showing the previous car.
            try {
                car = singleModel.clone();
            } catch (CloneNotSupportedException e) {
                Log.d("CLONE_EXP", "Ca cannot clone");
                return;
            }
            Log.d("PRIMARY_FEAT", car.getFeatures().toString());

            star_img.setImageResource(R.drawable.ic_star_filled);
            star_img.setColorFilter(ContextCompat.getColor(this, R.color.golden));
            primary_text.setText(getString(R.string.primary));


            // The listener reads the field car at click time, so it opens whichever car is primary
            // when tapped.
            front_img_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoDetails(car);
                }
            });

            // The image address is a fixed sized-image path plus the first photo name, with spaces
            // written as %20; for example "front view.jpg" ends the URL as "front%20view.jpg".
            if (car.getCar_photo() != null && car.getCar_photo().size() > 0) {
                String url = "https://www.autolisting.example/img/product/390x210x1-";
                String front_view = car.getCar_photo().get(0);
                front_view = url + front_view;
                Uri url_uri = Uri.parse(front_view.replaceAll(" ", "%20"));

                Picasso.with(this).load(url_uri).placeholder(R.drawable.progress_animation).into(car_image);
                if (car.getCar_photo().size() > 0) {
                    // Singular label for exactly one photo, plural otherwise; with 3 photos the
                    // button reads "3 <photos>(<view all>)".
                    String textMore = car.getCar_photo().size() == 1 ? getString(R.string.photo) : getString(R.string.photos);
                    more_photos_btn.setVisibility(View.VISIBLE);
                    more_photos_btn.setText(car.getCar_photo().size() + " " + textMore + "(" + getString(R.string.view_all) + ")");
                    more_photos_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The photo list is copied into an ArrayList because
                            // putStringArrayListExtra accepts only that type.
                            gotoGallery(new ArrayList<>(car.getCar_photo()));

                        }
                    });
                } else more_photos_btn.setVisibility(View.INVISIBLE);

            } else {
                // Cancelling the pending load stops an earlier car's image from arriving after the
                // view has been cleared.
                Picasso.with(this).cancelRequest(car_image);
                car_image.setImageDrawable(null);
                more_photos_btn.setVisibility(View.INVISIBLE);
            }
            // Title, ad id and make are written only when non-empty, so an empty value leaves the
            // previous car's text in place.
            if (car.getTitle() != null && !car.getTitle().equals("")) {
                title_tv.setText(car.getTitle());
            }
            if (car.getProduct_id() != null && !car.getProduct_id().equals("")) {
                ad_id.setText(getString(R.string.ad_id) + " #" + car.getProduct_id());
            }
            if (car.getBrand() != null && !car.getBrand().equals("")) {
                first_make.setText(car.getBrand());
            }

            if (car.getPrice() != null) {
                // The price shows only when it parses to a positive int; "0", an empty string or
                // null gives "-".
                if (!car.getPrice().equals("") && Integer.parseInt(car.getPrice()) > 0) {
                    first_price.setText(FormatAndRegexUtility.getInstance().formatViewsCount(car.getPrice()));

                } else {
                    first_price.setText("-");

                }
            } else {
                first_price.setText("-");
            }
            if (car.getPrice_special() != null) {
                // A special price applies only when it is positive and its expiry flag equals "0";
                // the regular price is then shown struck-through in black and the special price in
                // bold. Otherwise resetPriceStyle restores the captured look, since an earlier
                // choice may have restyled the view.
                if (!car.getPrice_special().equals("") && Integer.parseInt(car.getPrice_special()) > 0 && car.getPrice_special_expire().equals("0")) {
                    sprice_wrapper.setVisibility(View.VISIBLE);
                    first_sprice.setText(FormatAndRegexUtility.getInstance().formatViewsCount(car.getPrice_special()));
                    first_sprice.setTypeface(Typeface.DEFAULT_BOLD);
                    first_price.setBackgroundResource(R.drawable.strike_selector);
                    first_price.setTextColor(Color.BLACK);
                    first_price.setTypeface(Typeface.SANS_SERIF);
                } else {
                    sprice_wrapper.setVisibility(View.GONE);
                    resetPriceStyle();
                }
            } else {
                sprice_wrapper.setVisibility(View.GONE);
                resetPriceStyle();
            }
            // Product type "60" shows the new-car label instead of mileage; otherwise mileage must
            // exceed 1, so "0" or "1" gives "-".
            if (car.getKilometers() != null && !car.getProduct_type().equals("60")) {
                if (!car.getKilometers().equals("") && Integer.parseInt(car.getKilometers()) > 1) {
                    first_mileage.setText(FormatAndRegexUtility.getInstance().formatViewsCount(car.getKilometers()));
                } else {
                    first_mileage.setText("-");
                }
            } else if (car.getProduct_type().equals("60")) {
                first_mileage.setText(getString(R.string.new_just));
            } else {
                first_mileage.setText("-");
            }
            // The badge needs a non-blank tag and an expiry flag of "0"; otherwise it is hidden
            // but keeps its space.
            if (car.getTag_desc() != null && car.getTag_expired() != null && !(car.getTag_desc().trim().equals("")) && car.getTag_expired().equals("0")) {
                special_offer.setVisibility(View.VISIBLE);
                if (lang.equals("ar"))
                    special_offer.setImageResource(R.drawable.special_offer_ar);
                else special_offer.setImageResource(R.drawable.special_offer_en);
            } else {
                special_offer.setVisibility(View.INVISIBLE);

            }
            // Each spec row from here to fuel consumption shows its value, or "-" when it is null
            // or empty, so no value from an earlier car is left behind.
            if (car.getBodystyle() != null) {
                if (!car.getBodystyle().equals("")) {
                    first_style.setText(car.getBodystyle());
                } else
                    first_style.setText("-");
            } else
                first_style.setText("-");

            if (car.getEngine_size() != null) {
                if (!car.getEngine_size().equals("")) {
                    first_engine.setText(car.getEngine_size());
                } else
                    first_engine.setText("-");
            } else
                first_engine.setText("-");

            if (car.getEngine_capacity() != null) {
                if (!car.getEngine_capacity().equals("")) {
                    first_capacity.setText(car.getEngine_capacity());
                } else
                    first_capacity.setText("-");
            } else
                first_capacity.setText("-");

            if (car.getTransmission() != null) {
                if (!car.getTransmission().equals("")) {
                    first_trans.setText(car.getTransmission());
                } else
                    first_trans.setText("-");
            } else
                first_trans.setText("-");

            if (car.getTorque() != null) {
                if (!car.getTorque().equals("")) {
                    first_torque.setText(car.getTorque());
                } else
                    first_torque.setText("-");
            } else
                first_torque.setText("-");

            if (car.getHorse_power() != null) {
                if (!car.getHorse_power().equals("")) {
                    first_horse.setText(car.getHorse_power());
                } else
                    first_horse.setText("-");
            } else
                first_horse.setText("-");

            if (car.getFuel_type() != null) {
                if (!car.getFuel_type().equals("")) {
                    first_fuel_type.setText(car.getFuel_type());
                } else
                    first_fuel_type.setText("-");
            } else
                first_fuel_type.setText("-");

            if (car.getFuel_economy() != null) {
                if (!car.getFuel_economy().equals("")) {
                    first_fuel_economy.setText(car.getFuel_economy());
                } else
                    first_fuel_economy.setText("-");
            } else
                first_fuel_economy.setText("-");

            if (car.getFuel_consumption() != null) {
                if (!car.getFuel_consumption().equals("")) {
                    first_fuel_consumption.setText(car.getFuel_consumption());
                } else
                    first_fuel_consumption.setText("-");
            } else
                first_fuel_consumption.setText("-");

            // Model, year and colours are written only when present, so they keep the previous
            // car's text otherwise.
            if (car.getModel() != null && !car.getModel().equals(""))
                first_model.setText(car.getModel());

            if (car.getBuilt_year() != null && !car.getBuilt_year().equals(""))
                first_year.setText(car.getBuilt_year());

            if (car.getInterior_color() != null && !car.getInterior_color().equals("")) {
                first_interior_color.setText(car.getInterior_color());
            }
            if (car.getExterior_color() != null && !car.getExterior_color().equals("")) {
                first_exterior_color.setText(car.getExterior_color());
            }

            // The adapter is rebuilt on each choice from the shared features and this car's own
            // features; with no shared features any earlier adapter stays attached.
            if (featuresList != null && featuresList.size() > 0) {
                ComparisonFeatureRecycler featureAdapter = new ComparisonFeatureRecycler(featuresList, car.getFeatures(), this);
                feature_recycler.setLayoutManager(new LinearLayoutManager(this));
                feature_recycler.setNestedScrollingEnabled(false);
                feature_recycler.setAdapter(featureAdapter);
            }
        } else primary_content_wrapper.setVisibility(View.GONE);
    }

    /**
     * Requires adp to exist, which loadCars guarantees before the panel can be filled.
     */
    private void updateAdapter(SingleNewCarModel car, int pos) {
        adp.updateCarsList(car, pos);

    }

    /**
     * Restores the price view's background, colours and typeface saved in initViews.
     */
    private void resetPriceStyle() {
        ViewCompat.setBackground(first_price, first_price_bg);
        first_price.setTextColor(first_price_colors);
        first_price.setTypeface(first_price_typeface);
    }


    /**
     * Opens the gallery with the photo names under CAR_PHOTOS.
     */
    public void gotoGallery(ArrayList<String> list) {
        Intent galleryIntent = new Intent(this, GalleryActivity.class);
        galleryIntent.putStringArrayListExtra("CAR_PHOTOS", list);
        startActivityForResult(galleryIntent, GALLERY_REQUEST_CODE);

    }

    /**
     * Must run after setContentView; also records the price view's initial look before any styling
     * is applied.
     */
    public void initViews() {
        toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only after setSupportActionBar on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.compare_cars));
        special_offer = findViewById(R.id.special_offer);
        sprice_wrapper = findViewById(R.id.sprice_wrapper);
        comparison_primary = findViewById(R.id.comparison_primary);
        feature_recycler = findViewById(R.id.feature_recycler);
        main_wrapper = findViewById(R.id.main_wrapper);
        progress_bar = findViewById(R.id.progress_bar);
        star_img = findViewById(R.id.star_img);
        first_exterior_color = findViewById(R.id.first_exterior_color);
        first_interior_color = findViewById(R.id.first_interior_color);
        first_model = findViewById(R.id.first_model);
        first_year = findViewById(R.id.first_year);
        primary_content_wrapper = findViewById(R.id.primary_content_wrapper);
        comparison_recycler = findViewById(R.id.comparison_recycler);
        make_primary_btn = findViewById(R.id.make_primary_btn);
        front_img_detail = findViewById(R.id.front_img_detail);
        primary_text = findViewById(R.id.primary_text);
        car_image = findViewById(R.id.car_image);
        title_tv = findViewById(R.id.title_tv);
        ad_id = findViewById(R.id.ad_id);
        more_photos_btn = findViewById(R.id.more_photos_btn);
        first_make = findViewById(R.id.first_make);
        first_price = findViewById(R.id.first_price);
        // The snapshot is taken here, straight after lookup, while the view still has its layout
        // styling.
        first_price_bg = first_price.getBackground();
        first_price_colors = first_price.getTextColors();
        first_price_typeface = first_price.getTypeface();
        first_sprice = findViewById(R.id.first_sprice);
        first_mileage = findViewById(R.id.first_mileage);
        first_style = findViewById(R.id.first_style);
        first_engine = findViewById(R.id.first_engine);
        first_capacity = findViewById(R.id.first_capacity);
        first_trans = findViewById(R.id.first_trans);
        first_torque = findViewById(R.id.first_torque);
        first_horse = findViewById(R.id.first_horse);
        first_fuel_type = findViewById(R.id.first_fuel_type);
        first_fuel_economy = findViewById(R.id.first_fuel_economy);
        first_fuel_consumption = findViewById(R.id.first_fuel_consumption);
    }

    /**
     * Opens the single-car screen with the product id and type, both parsed from strings to ints.
     */
    public void gotoDetails(SingleNewCarModel car) {
        Intent intent = new Intent(CarComparisonActivity.this, SingleCarActivity.class);
        intent.putExtra("P_ID", Integer.parseInt(car.getProduct_id()));
        intent.putExtra("CAR_TYPE", Integer.parseInt(car.getProduct_type()));
        startActivityForResult(intent, CAR_DETAIL);

    }
}
