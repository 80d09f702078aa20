/*
 * Shows the seller a preview of their car ad inside the sell-your-car flow and lets them go on to
 * publishing. onViewCreated starts makeCalls, which fetches the ad with the host activity's
 * language and ad id and fills tags, badges, prices, a finance estimate, detail rows and the
 * feature list from the first result. It then reveals the scroll view. The submit click calls
 * createScore, which posts a delayed runnable that moves the activity to its publish step; onStop
 * removes that runnable and cancels the preview request. getDealerInfo, addItems, onMapReady and
 * the inner renderer and adapters put dealer locations on a clustered map, sharing dealerName,
 * iconUrl and the last clicked cluster or item.
 */
package com.torvaza.developer.motorcityarabia.Fragments.SellCarFragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Cache;
import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Adapters.CarFeaturesRecycler;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Fragments.NewCarModelFragment;
import com.torvaza.developer.motorcityarabia.Models.DealerLocationModel;
import com.torvaza.developer.motorcityarabia.Models.DealerModel;
import com.torvaza.developer.motorcityarabia.Models.Features;
import com.torvaza.developer.motorcityarabia.Models.MarkerItem;
import com.torvaza.developer.motorcityarabia.Models.SingleNewCarModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.DealerLocationResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.DealerModelResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.SingleNewCarResponse;
import com.torvaza.developer.motorcityarabia.SellYourCarActivity;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;
import com.torvaza.developer.motorcityarabia.WebViewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own map-ready callback and cluster listener for all four events. onMapReady
 * registers it, but then sets anonymous cluster-click and item-click listeners, and each
 * ClusterManager setter holds one listener, so those anonymous ones take effect instead.
 */
public class PreviewCarFragment extends Fragment implements OnMapReadyCallback,
        ClusterManager.OnClusterClickListener<MarkerItem>,
        ClusterManager.OnClusterInfoWindowClickListener<MarkerItem>,
        ClusterManager.OnClusterItemClickListener<MarkerItem>,
        ClusterManager.OnClusterItemInfoWindowClickListener<MarkerItem> {

    /**
     * The large main ad photo; makeCalls loads it through previewPicasso.
     */
    @BindView(R.id.layout)
    ImageView sliderImg;
    @BindView(R.id.cond_wrap)
    RelativeLayout condWrap;
    @BindView(R.id.transmission_wrap)
    RelativeLayout transWrap;
    @BindView(R.id.engine_wrap)
    RelativeLayout engineWrap;
    @BindView(R.id.verified_wrap)
    RelativeLayout verifiedWrap;
    @BindView(R.id.warranty_wrap)
    RelativeLayout warantyWrap;
    @BindView(R.id.verified_mark)
    ImageView verifiedImg;
    @BindView(R.id.warranty_mark)
    ImageView warrantyImg;
    @BindView(R.id.layout_warnty_verified)
    CardView warantVerifiedWrap;
    @BindView(R.id.seperator)
    View warantySeperator;
    @BindView(R.id.car_verified)
    RelativeLayout carVerified;
    @BindView(R.id.carimage_count)
    TextView countTv;
    @BindView(R.id.featured_text)
    TextView featuredTv;
    @BindView(R.id.car_title)
    TextView title;
    @BindView(R.id.location)
    TextView locationTv;
    @BindView(R.id.mileage_text)
    TextView milageTxt;
    @BindView(R.id.milage_wrap)
    RelativeLayout milageWrap;
    @BindView(R.id.transmission_type)
    TextView transTxt;
    @BindView(R.id.seller_comment)
    TextView sellerCommentTv;
    @BindView(R.id.engine_size)
    TextView engineTxt;
    @BindView(R.id.seller_comment_wrapper)
    LinearLayout sellerCommentWrapper;
    @BindView(R.id.condition_text)
    TextView condText;
    @BindView(R.id.description_wrapper)
    LinearLayout descriptionWrapper;
    @BindView(R.id.details_btn)
    Button detailsBtn;
    @BindView(R.id.feat_recycler)
    RecyclerView featRvExt;
    @BindView(R.id.extended_feat_wrapper)
    LinearLayout extended_feat_wrap;
    @BindView(R.id.fuel_type)
    TextView fuelTypeTxt;
    @BindView(R.id.fuel_type_wrapper)
    RelativeLayout fuelTypeWrap;
    @BindView(R.id.consumption)
    TextView fuelConsumpTxt;
    @BindView(R.id.fuel_consumption_wrapper)
    RelativeLayout fuelConsumpWrap;
    @BindView(R.id.price_wrapper)
    LinearLayout priceWrapper;
    @BindView(R.id.news_pic)
    ImageView dealerLogoV;
    @BindView(R.id.dealer_name)
    TextView dealerNameV;
    @BindView(R.id.address)
    TextView dealerCityV;
    @BindView(R.id.country)
    TextView dealerCountryV;
    @BindView(R.id.phone)
    TextView dealerPhoneV;
    @BindView(R.id.website)
    TextView dealerWebsiteV;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nv;
    @BindView(R.id.recycler)
    RecyclerView fRv;
    @BindView(R.id.dealer_preview_wrapper)
    CardView dealerWrapV;
    @BindView(R.id.price_txt)
    TextView cashTxt;
    @BindView(R.id.price_special)
    TextView cashSpecialTxt;
    @BindView(R.id.price)
    TextView dPrice;
    @BindView(R.id.head_finance)
    TextView financeHeadTv;
    @BindView(R.id.price_special_amount)
    TextView dPriceSpecial;
    @BindView(R.id.price_wrap)
    LinearLayout dPriceWrap;
    @BindView(R.id.detail_currency)
    TextView detail_curr;
    /**
     * The views from here to the progress bar are the detail table. Each text view has a wrapper
     * row that makeCalls makes visible only when the matching car field is non-empty; otherwise
     * the row keeps the visibility set by the layout.
     */
    @BindView(R.id.details_wrap)
    LinearLayout detailWrap;
    @BindView(R.id.add_id)
    TextView dAdd;
    @BindView(R.id.mk)
    TextView dModel;
    @BindView(R.id.make)
    TextView dMake;
    @BindView(R.id.year)
    TextView dYear;
    @BindView(R.id.odometer)
    TextView dOdo;
    @BindView(R.id.km)
    TextView dKm;
    @BindView(R.id.cond)
    TextView dCond;
    @BindView(R.id.style)
    TextView dStyle;
    @BindView(R.id.engine_size_pref)
    TextView dEngineSize;
    @BindView(R.id.trans)
    TextView dTrans;
    @BindView(R.id.fuel_type_pref)
    TextView dFuelT;
    @BindView(R.id.engine_cap)
    TextView dEngCap;
    @BindView(R.id.drive_train)
    TextView dDrive;
    @BindView(R.id.int_color)
    TextView dInt;
    @BindView(R.id.ext_color)
    TextView dExt;
    @BindView(R.id.add_wrap)
    LinearLayout dAddWrap;
    @BindView(R.id.model_wrap)
    LinearLayout dModelWrap;
    @BindView(R.id.make_wrap)
    LinearLayout dMakeWrap;
    @BindView(R.id.year_wrap)
    LinearLayout dYearWrap;
    @BindView(R.id.odometer_wrap)
    LinearLayout dOdoWrap;
    @BindView(R.id.km_wrap)
    LinearLayout dKmWrap;
    @BindView(R.id.cond_wrapper)
    LinearLayout dCondWrap;
    @BindView(R.id.style_wrap)
    LinearLayout dStyleWrap;
    @BindView(R.id.engine_pref_wrap)
    LinearLayout dEngineSizeWrap;
    @BindView(R.id.trans_wrap)
    LinearLayout dTransWrap;
    @BindView(R.id.fuel_pref_wrap)
    LinearLayout dFuelTwrap;
    @BindView(R.id.engine_cap_wrap)
    LinearLayout dEngCapWrap;
    @BindView(R.id.drive_train_wrap)
    LinearLayout dDriveWrap;
    @BindView(R.id.int_color_wrap)
    LinearLayout dIntWrap;
    @BindView(R.id.ext_color_wrap)
    LinearLayout dExtWrap;
    /**
     * Visible while the preview request runs; makeCalls hides it as soon as any response arrives,
     * whatever its status code.
     */
    @BindView(R.id.progress)
    ProgressBar pb;

    @BindView(R.id.email_btn)
    RelativeLayout emailRl;
    @BindView(R.id.flag_Btn)
    RelativeLayout flagRl;
    @BindView(R.id.save_btn)
    RelativeLayout saveRl;
    @BindView(R.id.price_alert_Btn)
    RelativeLayout priceAlertRl;

    @BindView(R.id.call_btn)
    RelativeLayout callSender;
    @BindView(R.id.feature_wrapper)
    RelativeLayout featuredWrap;
    @BindView(R.id.features_btn)
    Button featuresBtn;
    @BindView(R.id.linlay)
    LinearLayout phoneWrap;
    @BindView(R.id.linlay_web)
    LinearLayout websiteWrap;
    @BindView(R.id.finance_estimates_wrap)
    RelativeLayout financeMore;
    @BindView(R.id.longtext)
    TextView descriptionTv;
    @BindView(R.id.year_icon)
    ImageView yearImage;
    @BindView(R.id.ext_color_image)
    ImageView extColorImg;
    @BindView(R.id.term)
    TextView financeTerm;
    @BindView(R.id.finance_rate)
    TextView financeTxt;
    @BindView(R.id.tag_view)
    TextView tagView;
    @BindView(R.id.tag_wrapper)
    RelativeLayout tagWrapper;
    @BindView(R.id.expiry_date)
    TextView expDateTv;
    @BindView(R.id.discount)
    TextView discountTv;
    @BindView(R.id.tag_desc_wrapper)
    LinearLayout tagDescWrapper;
    @BindView(R.id.tag_desc_wrapper_detail)
    LinearLayout tag_desc_wrapper_detail;
    @BindView(R.id.tag_desc)
    TextView tagDesc;
    @BindView(R.id.offer_img)
    ImageView offer_img;
    @BindView(R.id.get_offer_btn)
    Button get_offer_btn;
    @BindView(R.id.locationWrap)
    CardView mapWrap;
    @BindView(R.id.mapContainer)
    RelativeLayout mapContainer;
    @BindView(R.id.dealer_info_wrapper)
    LinearLayout similarWrapper;
    @BindView(R.id.layout_container)
    RelativeLayout megaWrapperLayout;
    @BindView(R.id.get_direction_wrap)
    LinearLayout direction_wrap;

    RelativeLayout carWaranty;
    RecyclerView rvCar;
    ImageView transImg;

    /**
     * Assigned only in onMapReady. The location callback in addItems uses it and mClusterManager
     * directly, so the map must be ready before that response arrives.
     */
    private GoogleMap mMap;
    CarFeaturesRecycler adpF;
    private ProgressDialog mProgressDialog;
    /**
     * Zoom used for every camera move in this class, both the default position and each dealer
     * location.
     */
    private static final int zoom_level = 16;
    View mView;
    /**
     * Filled by getDealerInfo from the first dealer record. addItems copies the name into each
     * marker, and the cluster info window reads it when it builds its title.
     */
    String dealerName = "", dealerPic = "";
    /**
     * Address of the 48x48 dealer image. The cluster renderer downloads it as the icon for every
     * single marker, so all markers share one icon.
     */
    String iconUrl = "";
    List<Features> featList = new ArrayList<>();
    List<Features> extendedFeatList = new ArrayList<>();
    List<Features> previousFeatList = new ArrayList<>();
    /**
     * Starts as an immutable empty list and is replaced by the response result. Only the first
     * element is read.
     */
    List<SingleNewCarModel> carlist = Collections.emptyList();

    /**
     * Delay in milliseconds between tapping submit and the move to the publish step in
     * createScore.
     */
    private static final int THREAD_DURATION = 5000;
    private static final int TRIMMED_FEATURES = 1;
    private static final int EXTENDED_FEATURES = 2;
    /**
     * Kept as fields so onStop can remove the runnable that createScore posted if the fragment
     * stops before the delay ends. Both stay null until createScore runs.
     */
    Handler handler;
    Runnable runnable;
    String phoneNum = "";
    /**
     * Calls kept as fields. onStop cancels only the preview call.
     */
    Call<SingleNewCarResponse> getCarPreview;
    Call<DealerModelResponse> getDealerInfo;
    Call<DealerLocationResponse> getDealerLocation;

    /**
     * First car in the preview response. It stays null until that response succeeds, and addItems
     * checks it before requesting dealer locations.
     */
    SingleNewCarModel car;

    /**
     * Default used until onViewCreated replaces it with the host activity's language. The "ar"
     * value switches badge images and border drawables to their Arabic variants.
     */
    String lang = "en";

    /**
     * Set only from whether the response carries finance or insurance offer objects at all; their
     * contents are not checked.
     */
    boolean isFinanceOffer = false;
    boolean isInsuranceOffer = false;

    /**
     * Upper-cased tag labels filled in onViewCreated before the request starts. The response
     * handler picks index premium_type - 1, so types 1, 2 and 3 map to entries 0, 1 and 2.
     */
    String[] carTags = new String[3];

    /**
     * Full price minus special price, e.g. 100000 - 90000 = 10000.0. It is rounded and formatted
     * into discountedPrice for the savings text.
     */
    float discount = 0;
    String discountedPrice = "";

    /**
     * Recorded by the anonymous click listeners set in onMapReady. The two info-window adapters
     * read them, so an info window always shows the last clicked cluster or item rather than the
     * marker passed to it.
     */
    private Cluster<MarkerItem> clickedCluster;
    private MarkerItem clickedClusterItem;

    private long backPressedTime = 0;
    private ClusterManager<MarkerItem> mClusterManager;
    /**
     * A private Picasso instance built on the first image load. onDestroy shuts it down.
     */
    private Picasso previewPicasso;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Keeps the inflated root in mView, which onViewCreated binds the annotated fields against.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frag_preview_layout, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before anything below touches a bound view, including the response
        // callback that makeCalls starts.
        ButterKnife.bind(this, mView);
        // getString needs an attached context, so the labels are resolved here, before the
        // asynchronous response handler reads carTags.
        carTags[0] = getString(R.string.premium).toUpperCase();
        carTags[1] = getString(R.string.golden).toUpperCase();
        carTags[2] = getString(R.string.platinum).toUpperCase();
        // Assumes the host is SellYourCarActivity; any other host makes this cast throw
        // ClassCastException.
        lang = ((SellYourCarActivity) getActivity()).getLang();
        if (lang.equals("ar")) {
            verifiedImg.setImageResource(R.drawable.ic_verified_ar);
            warrantyImg.setImageResource(R.drawable.ic_warranty_ar);
        } else {
            verifiedImg.setImageResource(R.drawable.ic_verified_en);
            warrantyImg.setImageResource(R.drawable.ic_warranty_en);
        }
        // Starts the asynchronous preview request. The views are filled later in its callback, not
        // during this call.
        makeCalls();
        // Hidden until a successful preview response shows it, so the user cannot submit before
        // the preview has loaded.
        submitBtn.setVisibility(View.GONE);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SellYourCarActivity) getActivity()).setPreviewStep(10);
                if (((SellYourCarActivity) getActivity()).getPreviewStep() >= 10) {
                    // The delayed path updates the car on the server side through the activity and
                    // shows a progress dialog before publishing.
                    createScore(10);
                } else {
                    ((SellYourCarActivity) getActivity()).activatePublishBtn();
                    ((SellYourCarActivity) getActivity()).setStep(5);
                    ((SellYourCarActivity) getActivity()).moveToPublish();
                }
                activateAd();
            }
        });
    }

    ImageView submitBtn;

    /**
     * Asks the activity to update the car for the given step and shows its progress dialog. It
     * then posts a runnable that, THREAD_DURATION (5000 ms) later, closes the dialog, sets the
     * progress bar to 10, enables publishing, sets step 5 and moves to the publish page. The
     * Handler is created on the thread that calls this method, the click thread, so the runnable
     * runs there too. The runnable calls getActivity, which is why onStop removes it.
     */
    private void createScore(int step) {
        handler = new Handler();
        ((SellYourCarActivity) getActivity()).updateCarAfterPreview(step);
        ((SellYourCarActivity) getActivity()).showProgressDialog(0);
        runnable = new Runnable() {
            @Override
            public void run() {
                ((SellYourCarActivity) getActivity()).cancelProgressDialog();
                ((SellYourCarActivity) getActivity()).setProgressBarValue(10);
                ((SellYourCarActivity) getActivity()).activatePublishBtn();
                ((SellYourCarActivity) getActivity()).setStep(5);
                ((SellYourCarActivity) getActivity()).moveToPublish();
            }
        };
        // Only the latest runnable is tracked. A second call replaces the handler and runnable
        // fields, so onStop can no longer remove the earlier post.
        handler.postDelayed(runnable, THREAD_DURATION);
    }

    private void makeCalls() {
        // Uses the non-cached client so the preview reflects the ad as it is now stored. Language
        // and ad id come from the host activity.
        getCarPreview = ApiClient.getClientNonCached().create(ApiInterface.class).getCarPreview(((SellYourCarActivity) getActivity()).getLang(), ((SellYourCarActivity) getActivity()).getAdId());
        getCarPreview.enqueue(new Callback<SingleNewCarResponse>() {
            @Override
            public void onResponse(Call<SingleNewCarResponse> call, Response<SingleNewCarResponse> response) {
                pb.setVisibility(View.GONE);
                // Views and getString need the fragment to be attached, so the result is applied
                // only on HTTP 200 while isAdded() is true. Any other case shows the
                // connection-error toast.
                if (response.code() == 200 && isAdded()) {
                    submitBtn.setVisibility(View.VISIBLE);
                    SingleNewCarResponse carPrevResponse = response.body();
                    carlist = carPrevResponse.getResult();
                    // An empty result list shows the load-error toast and leaves the content
                    // hidden.
                    if (carlist.size() > 0) {
                        car = carlist.get(0);
                        // One adapter over the car's features. It is set on both featRvExt and fRv
                        // further down.
                        adpF = new CarFeaturesRecycler(car.getFeatures(), getActivity());
                        // The warranty and verified marks, description, seller comment, product
                        // type and price are used without null checks, so the response must carry
                        // them. Both marks are trimmed so that " 1" still counts as "1".
                        String warantyMark = car.getWarranty_mark().trim();
                        String verifiedMark = car.getVerified_mark().trim();
                        // The featured value must parse as an integer. Any positive value reveals
                        // the featured badge.
                        if (Integer.parseInt(car.getFeatured()) > 0) {
                            featuredWrap.setVisibility(View.VISIBLE);
                        }
                        if (car.getPhoto_count() != null && !car.getCar_photo().equals(""))
                            countTv.setText("1/" + car.getPhoto_count());
                        if (car.getMain_image() != null && !car.getMain_image().equals("")) {
                            DisplayMetrics dm = new DisplayMetrics();
                            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                            // Both image dimensions come from the screen height. On a
                            // 1920-pixel-tall screen the prefix becomes "1920x1920x1-", and the
                            // main image name is appended to it.
                            int imgHeight = dm.heightPixels;
                            int imgWidth = dm.heightPixels;
                            String dimens = imgHeight + "x" + imgWidth + "x" + "1-";
                            String imgUrl = "https://www.autoportal.example/img/product/" + dimens + car.getMain_image();
                            Log.d("PREVIEW_TAG", imgUrl);
                            Uri imageUri = Uri.parse(imgUrl);
                            // A new builder is made on every response, but it is built only while
                            // previewPicasso is null, so the failure listener and cache setting
                            // come from the first build.
                            Picasso.Builder builder = new Picasso.Builder(getActivity());
                            builder.listener(new Picasso.Listener() {
                                @Override
                                public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
                                    e.getLocalizedMessage();
                                    e.printStackTrace();
                                }
                            });
                            if (previewPicasso == null) {
                                // With no memory cache, each preview load fetches the image again
                                // instead of showing a copy cached earlier in the session.
                                previewPicasso = builder.memoryCache(Cache.NONE).build();
                            }
                            previewPicasso.load(imageUri).into(sliderImg);
                        }
                        // Defaults used when a tag field is null or empty: not expired, no color
                        // code, no premium type and no custom tag text.
                        int tag_expire = 0;
                        int tag_color = 0;
                        int premium_type = 0;
                        String premium_tag = "";
                        // Non-empty tag values must be numeric, or Integer.parseInt throws
                        // NumberFormatException.
                        if (car.getTag_expired() != null && !car.getTag_expired().equals(""))
                            tag_expire = Integer.parseInt(car.getTag_expired());
                        if (car.getTag_color() != null && !car.getTag_color().equals(""))
                            tag_color = Integer.parseInt(car.getTag_color());
                        if (car.getPremium() != null && !car.getPremium().equals(""))
                            premium_type = Integer.parseInt(car.getPremium());
                        if (car.getPremium_tag() != null && !car.getPremium_tag().equals(""))
                            premium_tag = car.getPremium_tag();
                        // An unexpired tag with custom text shows that text. Its background comes
                        // first from premium_type 1 to 3, then from the tag_color code. For
                        // example, premium_type 0 with tag_color 257 uses the tag_252_257 color. A
                        // code that matches no case keeps the layout's background.
                        if (tag_expire == 0 && !premium_tag.equals("")) {
                            tagView.setText(premium_tag);
                            if (premium_type == 1) {
                                // The getColor overload that takes a Theme exists from API 23.
                                // Older devices use the single-argument form. The same split
                                // repeats for every color below.
                                if (Build.VERSION.SDK_INT >= 23) {
                                    tagWrapper.setBackgroundColor(getResources().getColor(R.color.premium, getActivity().getTheme()));
                                } else {
                                    tagWrapper.setBackgroundColor(getResources().getColor(R.color.premium));
                                }
                            } else if (premium_type == 2) {
                                if (Build.VERSION.SDK_INT >= 23) {
                                    tagWrapper.setBackgroundColor(getResources().getColor(R.color.golden, getActivity().getTheme()));
                                } else {
                                    tagWrapper.setBackgroundColor(getResources().getColor(R.color.golden));
                                }
                            } else if (premium_type == 3) {
                                if (Build.VERSION.SDK_INT >= 23) {
                                    tagWrapper.setBackgroundColor(getResources().getColor(R.color.platinum, getActivity().getTheme()));
                                } else {
                                    tagWrapper.setBackgroundColor(getResources().getColor(R.color.platinum));
                                }
                            } else if (tag_color == 250) {
                                if (Build.VERSION.SDK_INT >= 23) {
                                    tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_250, getActivity().getTheme()));
                                } else {
                                    tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_250));
                                }
                            } else if (tag_color == 251) {
                                if (Build.VERSION.SDK_INT >= 23) {
                                    tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_251, getActivity().getTheme()));
                                } else {
                                    tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_251));
                                }
                            } else if (tag_color == 252 || tag_color == 257) {
                                if (Build.VERSION.SDK_INT >= 23) {
                                    tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_252_257, getActivity().getTheme()));
                                } else {
                                    tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_252_257));
                                }
                            } else if (tag_color == 253 || tag_color == 258) {
                                if (Build.VERSION.SDK_INT >= 23) {
                                    tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_253_258, getActivity().getTheme()));
                                } else {
                                    tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_253_258));
                                }
                            } else if (tag_color == 254 || tag_color == 259) {
                                if (Build.VERSION.SDK_INT >= 23) {
                                    tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_254_259, getActivity().getTheme()));
                                } else {
                                    tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_254_259));
                                }
                            }
                        } else {
                            if (premium_type == 1) {
                                if (Build.VERSION.SDK_INT >= 23) {
                                    tagWrapper.setBackgroundColor(getResources().getColor(R.color.premium, getActivity().getTheme()));
                                } else {
                                    tagWrapper.setBackgroundColor(getResources().getColor(R.color.premium));
                                }
                                tagView.setText(carTags[0]);
                            } else if (premium_type == 2) {
                                if (Build.VERSION.SDK_INT >= 23) {
                                    tagWrapper.setBackgroundColor(getResources().getColor(R.color.golden, getActivity().getTheme()));
                                } else {
                                    tagWrapper.setBackgroundColor(getResources().getColor(R.color.golden));
                                }
                                tagView.setText(carTags[1]);
                            } else if (premium_type == 3) {
                                if (Build.VERSION.SDK_INT >= 23) {
                                    tagWrapper.setBackgroundColor(getResources().getColor(R.color.platinum, getActivity().getTheme()));
                                } else {
                                    tagWrapper.setBackgroundColor(getResources().getColor(R.color.platinum));
                                }
                                tagView.setText(carTags[2]);
                            } else {
                                tagWrapper.setVisibility(View.GONE);
                            }
                        }
                        // The offer description appears only when it is non-blank and tag_expired
                        // is exactly the string "0". Other values, such as "00", skip it even
                        // though they parse to 0 above.
                        if (car.getTag_desc() != null && car.getTag_expired() != null && !car.getTag_desc().trim().equals("") && car.getTag_expired().equals("0")) {
                            offer_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reports the detail block as the focused child to its parent,
                                    // which lets a scrolling ancestor bring that block into view
                                    // when the offer image is tapped.
                                    tag_desc_wrapper_detail.getParent().requestChildFocus(tag_desc_wrapper_detail, tag_desc_wrapper_detail);
                                }
                            });
                            tagDescWrapper.setVisibility(View.VISIBLE);
                            tag_desc_wrapper_detail.setVisibility(View.VISIBLE);
                            get_offer_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            String summary = car.getTag_desc();
                            // Raw newlines would collapse when the HTML is parsed, so each CRLF or
                            // LF becomes a line break tag, e.g. "A\nB" turns into "A<br />B".
                            summary = summary.replaceAll("(\r\n|\n)", "<br />");
                            tagDesc.setText(fromHtml(summary));
                        }
                        if (car.getCity() != null && !car.getCity().equals("")) {
                            locationTv.setText(car.getCity());
                        }
                        // Arabic layouts get the mirrored left-border drawable so the border sits
                        // on the correct side.
                        if(((SellYourCarActivity) getActivity()).getLang().equals("ar")){
                            carVerified.setBackgroundResource(R.drawable.left_border_arabic);
                            verifiedWrap.setBackgroundResource(R.drawable.left_border_arabic);
                        } else {
                            carVerified.setBackgroundResource(R.drawable.left_border);
                            verifiedWrap.setBackgroundResource(R.drawable.left_border);
                        }
                        // The warranty/verified card is revealed once, only while it is still
                        // hidden and at least one mark equals "1". Each badge inside it is then
                        // shown on its own.
                        if (warantVerifiedWrap.getVisibility() == View.GONE) {
                            if (warantyMark.equals("1") || verifiedMark.equals("1")) {
                                warantVerifiedWrap.setVisibility(View.VISIBLE);
                                warantySeperator.setVisibility(View.VISIBLE);
                            }
                        }
                        if (warantyMark.equals("1"))
                            warantyWrap.setVisibility(View.VISIBLE);
                        if (verifiedMark.equals("1"))
                            verifiedWrap.setVisibility(View.VISIBLE);

                        // Blank descriptions and seller comments leave their sections hidden. A
                        // null value throws here because trim is called on it.
                        if (!car.getDescription().trim().equals("")) {
                            descriptionTv.setText(car.getDescription());
                            descriptionWrapper.setVisibility(View.VISIBLE);

                        }
                        if (!car.getSeller_comment().trim().equals("")) {
                            sellerCommentTv.setText(car.getSeller_comment());
                            sellerCommentWrapper.setVisibility(View.VISIBLE);
                        }
                        if (car.getFinance_offer() != null) {
                            isFinanceOffer = true;
                        } else {
                            isFinanceOffer = false;
                        }
                        if (car.getInsurance_offer() != null) {
                            isInsuranceOffer = true;
                        } else {
                            isInsuranceOffer = false;
                        }
                        title.setText(car.getTitle());
                        // The mileage, transmission, engine, condition, fuel type and consumption
                        // tiles are always shown. A missing value falls back to a fixed string,
                        // e.g. no kilometers shows the new_just text.
                        milageWrap.setVisibility(View.VISIBLE);
                        if (car.getKilometers() != null && !car.getKilometers().equals(""))
                            milageTxt.setText(car.getKilometers());
                        else
                            milageTxt.setText(getString(R.string.new_just));

                        transWrap.setVisibility(View.VISIBLE);
                        if (car.getTransmission() != null && !car.getTransmission().equals(""))
                            transTxt.setText(car.getTransmission());
                        else
                            transTxt.setText(getString(R.string.not_attempted));

                        engineWrap.setVisibility(View.VISIBLE);
                        if (car.getEngine_size() != null && !car.getEngine_size().equals(""))
                            engineTxt.setText(car.getEngine_size());
                        else
                            engineTxt.setText(getString(R.string.not_attempted));
                        // For product type "61" the engine tile shows the built year with a
                        // calendar icon instead of the engine size.
                        if (car.getProduct_type().equals("61")) {
                            engineTxt.setText(car.getBuilt_year());
                            yearImage.setImageResource(R.drawable.ic_calendar);
                        }
                        condWrap.setVisibility(View.VISIBLE);
                        if (car.getFuel_economy() != null && !car.getFuel_economy().equals(""))
                            condText.setText(car.getFuel_economy());
                        else
                            condText.setText(getString(R.string.not_attempted));
                        // Product types "61" and "127" replace the fuel economy text in this tile
                        // with the product condition.
                        if (car.getProduct_type().equals("61") || car.getProduct_type().equals("127")) {
                            if (car.getProduct_condition() != null && !car.getProduct_condition().equals(""))
                                condText.setText(car.getProduct_condition());
                            else
                                condText.setText(getString(R.string.not_attempted));
                        }
                        fuelTypeWrap.setVisibility(View.VISIBLE);
                        if (car.getFuel_type() != null && !car.getFuel_type().equals(""))
                            fuelTypeTxt.setText(car.getFuel_type());
                        else
                            fuelTypeTxt.setText(getString(R.string.petrol_txt));
                        fuelConsumpWrap.setVisibility(View.VISIBLE);
                        if (car.getFuel_consumption() != null && !car.getFuel_consumption().equals(""))
                            fuelConsumpTxt.setText(car.getFuel_consumption());
                        else
                            fuelConsumpTxt.setText(getString(R.string.not_attempted));
                        // For product type "61" the consumption tile shows the exterior color with
                        // a color icon instead.
                        if (car.getProduct_type().equals("61")) {
                            extColorImg.setImageResource(R.drawable.ic_color);
                            if (car.getExterior_color() != null && !car.getExterior_color().equals(""))
                                fuelConsumpTxt.setText(car.getExterior_color());
                            else
                                fuelConsumpTxt.setText(getString(R.string.not_attempted));
                        }
                        // A special price is active when it is non-empty, greater than zero and
                        // price_special_expire parses below 1. Both values must be numeric strings
                        // once the special price is non-empty.
                        if ((car.getPrice_special() != null && !car.getPrice_special().equals(""))
                                && ((Integer.parseInt(car.getPrice_special()) > 0) && (Integer.parseInt(car.getPrice_special_expire()) < 1))) {
                            if (Integer.parseInt(car.getPrice_special()) > 0) {
                                // Uses the full price minus the special price, e.g. 120000 - 95000
                                // gives 25000, shown with the currency in the savings text next to
                                // the special price.
                                discount = Integer.parseInt(car.getPrice()) - Integer.parseInt(car.getPrice_special());
                                discountedPrice = FormatAndRegexUtility.getInstance(lang).formatViewsCount(String.valueOf(Math.round(discount)));
                                String priceSpecial = car.getPrice_special();
                                dPriceWrap.setVisibility(View.VISIBLE);
                                dPrice.setText(FormatAndRegexUtility.getInstance(lang).formatViewsCount(priceSpecial));
                                discountTv.setVisibility(View.VISIBLE);
                                discountTv.setText(getString(R.string.discount_save) + " " + discountedPrice + " " + getString(R.string.saudi_rayal));
                                expDateTv.setVisibility(View.VISIBLE);
                                expDateTv.setText(getString(R.string.expiry) + ": " + car.getPrice_special_expiry_date());
                            } else {
                                dPriceWrap.setVisibility(View.VISIBLE);
                                dPrice.setText(getString(R.string.contact_dealer));
                                detail_curr.setVisibility(View.GONE);
                                dPrice.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                            }
                        } else {
                            // Without an active special price, a positive regular price is
                            // formatted into the price box and zero or below shows the
                            // contact-dealer text. A null or empty price leaves the box as the
                            // layout set it.
                            if (car.getPrice() != null && !car.getPrice().equals("")) {
                                if (Integer.parseInt(car.getPrice()) > 0) {
                                    String price = car.getPrice();
                                    price = FormatAndRegexUtility.getInstance(lang).formatViewsCount(price);
                                    dPriceWrap.setVisibility(View.VISIBLE);
                                    dPrice.setText(price);
                                    dPrice.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    });
                                } else {
                                    dPriceWrap.setVisibility(View.VISIBLE);
                                    dPrice.setText(" " + getString(R.string.contact_dealer));
                                }
                            }
                        }
                        dAdd.setText(car.getProduct_id());

                        if (car.getModel() != null && !car.getModel().equals("")) {
                            dModelWrap.setVisibility(View.VISIBLE);
                            dModel.setText(car.getModel());
                        }
                        if (car.getBrand() != null && !car.getBrand().equals("")) {
                            dMakeWrap.setVisibility(View.VISIBLE);
                            dMake.setText(car.getBrand());
                        }
                        if (car.getBuilt_year() != null && !car.getBuilt_year().equals("")) {
                            dYearWrap.setVisibility(View.VISIBLE);
                            dYear.setText(car.getBuilt_year());
                        }
                        // The odometer row is only for product type "61" with a positive kilometer
                        // value. Both strings must parse as integers when that row is considered.
                        if (Integer.parseInt(car.getProduct_type()) == 61 && car.getKilometers() != null && !car.getKilometers().equals("") && Integer.parseInt(car.getKilometers()) > 0) {
                            dOdoWrap.setVisibility(View.VISIBLE);
                            dOdo.setText(car.getKilometers());
                        }
                        if (car.getProduct_condition() != null && !car.getProduct_condition().equals("")) {
                            dCondWrap.setVisibility(View.VISIBLE);
                            dCond.setText(car.getProduct_condition());
                        }
                        if (car.getBodystyle() != null && !car.getBodystyle().equals("")) {
                            dStyleWrap.setVisibility(View.VISIBLE);
                            dStyle.setText(car.getBodystyle());
                        }

                        if (car.getEngine_size() != null && !car.getEngine_size().equals("")) {
                            dEngineSizeWrap.setVisibility(View.VISIBLE);
                            dEngineSize.setText(car.getEngine_size());
                        }

                        if (car.getTransmission() != null && !car.getTransmission().equals("")) {
                            dTransWrap.setVisibility(View.VISIBLE);
                            dTrans.setText(car.getTransmission());
                        }
                        if (car.getFuel_type() != null && !car.getFuel_type().equals("")) {
                            dFuelTwrap.setVisibility(View.VISIBLE);
                            dFuelT.setText(car.getFuel_type());
                        }
                        if (car.getDrive_train() != null && !car.getDrive_train().equals("")) {
                            dDriveWrap.setVisibility(View.VISIBLE);
                            dDrive.setText(car.getDrive_train());
                        }
                        if (car.getInterior_color() != null && !car.getInterior_color().equals("")) {
                            dIntWrap.setVisibility(View.VISIBLE);
                            dInt.setText(car.getInterior_color());
                        }
                        if (car.getExterior_color() != null && !car.getExterior_color().equals("")) {
                            dExtWrap.setVisibility(View.VISIBLE);
                            dExt.setText(car.getExterior_color());
                        }
                        phoneNum = car.getPhone();
                        // Like the first price check, this one skips a null or empty special
                        // price. Otherwise both special-price fields must parse as integers here,
                        // or NumberFormatException is thrown.
                        if (car.getPrice_special() != null && !car.getPrice_special().equals("")
                                && (Integer.parseInt(car.getPrice_special()) > 0)
                                && (Integer.parseInt(car.getPrice_special_expire()) < 1)) {
                            // With an active special price both price areas switch to
                            // strike-through mode. The cash text shows the full price small, black
                            // and struck, the special price goes beside it, and dPrice is
                            // overwritten with the struck full price while dPriceSpecial shows the
                            // special amount.
                            cashSpecialTxt.setVisibility(View.VISIBLE);
                            cashSpecialTxt.setText(FormatAndRegexUtility.getInstance(lang).formatCommentCount(car.getPrice_special()));
                            cashTxt.setBackgroundResource(R.drawable.strike_selector);
                            cashTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            cashTxt.setTextColor(Color.BLACK);
                            cashTxt.setText(FormatAndRegexUtility.getInstance().formatViewsCount(car.getPrice()));
                            dPriceSpecial.setVisibility(View.VISIBLE);
                            dPrice.setText(FormatAndRegexUtility.getInstance(lang).formatCommentCount(car.getPrice()));
                            dPrice.setBackgroundResource(R.drawable.strike_selector);
                            dPriceSpecial.setText(FormatAndRegexUtility.getInstance(lang).formatCommentCount(car.getPrice_special()));
                        }
                        // Resets the cash text to the formatted full price on every path. The
                        // price must parse as an integer on the next line whatever happened above.
                        cashTxt.setText(FormatAndRegexUtility.getInstance().formatViewsCount(car.getPrice()));
                        if (Integer.parseInt(car.getPrice()) > 0) {
                            priceWrapper.setVisibility(View.VISIBLE);
                            // The finance estimate id must be numeric, and getFinance_estimate
                            // must be non-null in both branches below because its interest rate is
                            // always read.
                            int finEstId = Integer.parseInt(car.getFinance_estimate_id());
                            float rate = 0;
                            // Defaults are no down payment and a 72-month term. The branch below
                            // keeps them unless an estimate id is set.
                            int down = 0, term = 72;
                            int price2bUsed = 0;

                            // The monthly figure is based on the special price when one is active,
                            // otherwise on the full price.
                            if ((car.getPrice_special() != null && !car.getPrice_special().equals(""))
                                    && ((Integer.parseInt(car.getPrice_special()) > 0) && (Integer.parseInt(car.getPrice_special_expire()) < 1))) {
                                price2bUsed = Integer.parseInt(car.getPrice_special());
                            } else {
                                price2bUsed = Integer.parseInt(car.getPrice());
                            }

                            // A positive estimate id supplies the rate, down payment and the first
                            // listed term. Otherwise only the rate is read, the term stays 72 and
                            // the down payment stays 0.
                            if (finEstId > 0) {
                                rate = Float.parseFloat(car.getFinance_estimate().getInterest_rate());
                                down = Integer.parseInt(car.getFinance_estimate().getDown_payment());
                                term = Integer.parseInt(car.getFinance_estimate().getTerms().get(0));
                            } else {
                                rate = Float.parseFloat(car.getFinance_estimate().getInterest_rate());
                                term = 72;
                            }
                            // Computes floor((price + price * rate / 100 - down) / term). For
                            // example, price 100000, rate 5, down 10000 and term 60 give (100000 +
                            // 5000 - 10000) / 60 = 1583.33, which becomes 1583.
                            int monthlyRate = Double.valueOf(Math.floor(((price2bUsed + ((price2bUsed * (rate / 100)))) - down) / term)).intValue();
                            // Only product type "60" shows the monthly estimate. Every other type
                            // turns this box into a kilometer display and hides the link to more
                            // finance details.
                            if (!car.getProduct_type().equals("60")) {
                                financeHeadTv.setText(getString(R.string.kilometers));
                                financeTerm.setText(getString(R.string.km_just));
                                financeTxt.setText(FormatAndRegexUtility.getInstance(lang).formatViewsCount(car.getKilometers()));
                                financeMore.setVisibility(View.GONE);
                                financeTxt.setText(FormatAndRegexUtility.getInstance(lang).formatViewsCount(car.getKilometers()));
                            } else {
                                // For type "60", a positive estimate id shows the monthly figure
                                // with an asterisk. Without one, finance_options "0" shows "--"
                                // and hides the details link, and any other value still shows the
                                // computed figure.
                                if (finEstId > 0) {
                                    financeTxt.setText(FormatAndRegexUtility.getInstance().formatViewsCount(Integer.toString(monthlyRate)) + "*");
                                } else {
                                    if (car.getFinance_options().equals("0")) {
                                        financeTxt.setText("--");
                                        financeMore.setVisibility(View.GONE);
                                    } else {
                                        financeTxt.setText(FormatAndRegexUtility.getInstance().formatViewsCount(Integer.toString(monthlyRate)) + "*");
                                    }
                                }
                            }
                        } else {
                            // A price of zero or less replaces the cash text with the
                            // contact-dealer string and skips the finance section entirely.
                            cashTxt.setText(getString(R.string.contact_dealer));
                            cashTxt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                        // getFeatures must be non-null. The extended feature list is shown only
                        // when it has at least one entry.
                        if (car.getFeatures().size() > 0) {
                            extended_feat_wrap.setVisibility(View.VISIBLE);
                            featRvExt.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            featRvExt.setNestedScrollingEnabled(false);
                            featRvExt.setAdapter(adpF);
                            featRvExt.setVisibility(View.VISIBLE);
                        }
                        String city = car.getCity();
                        String country = car.getCountry();
                        // Joins city and country as "City, Country". A null part is written out as
                        // the text "null".
                        String carLocation = city + ", " + country;
                        String featured = car.getFeatured();
                        List<Fragment> fragmentList = new ArrayList<>();
                        // Builds one NewCarModelFragment per photo with its index and the total,
                        // e.g. the third of five photos gets 2 and 5.
                        for (int x = 0; x < car.getCar_photo().size(); x++) {
                            fragmentList.add(NewCarModelFragment.getInstance(car.getCar_photo().get(x), carLocation, featured, x, car.getCar_photo().size()));
                        }
                        getActivity().getSupportFragmentManager();
                        fRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        fRv.setNestedScrollingEnabled(false);
                        fRv.setAdapter(adpF);
                        // The scroll view is revealed only after all fields above are filled. An
                        // exception thrown earlier in this method stops before this point.
                        pb.setVisibility(View.GONE);
                        nv.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getContext(), getString(R.string.load_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SingleNewCarResponse> call, Throwable t) {
                // onStop cancels this call, so the cancel check keeps a stopped fragment from
                // showing the error toast. A detached fragment shows nothing either.
                if (isAdded() && !call.isCanceled()) {
                    Toast.makeText(getContext(), getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads dealer details for the given user id and fills the dealer card from the first record.
     * It stores the name and image for the map, makes sure the website link has a scheme, loads
     * the logo, and then calls addItems to place the dealer's locations.
     */
    private void getDealerInfo(String userId) {
        getDealerInfo = ApiClient.getClientNonCached().create(ApiInterface.class).getDealerInfo(lang, userId, 0);
        getDealerInfo.enqueue(new Callback<DealerModelResponse>() {
            @Override
            public void onResponse(Call<DealerModelResponse> call, Response<DealerModelResponse> response) {
                Log.d("DEALER_INFO", response.raw().request().url().toString());

                if (response.code() == 200 && isAdded()) {

                    DealerModelResponse dealerInfo = response.body();
                    final List<DealerModel> dealer = dealerInfo.getResult();
                    if (dealer.size() > 0) {
                        dealerName = dealer.get(0).getTitle();
                        dealerPic = dealer.get(0).getPic();
                        // Two sizes of the same dealer image: 48x48 for map marker icons and
                        // 150x150 for the logo in the dealer card.
                        iconUrl = "https://www.autoportal.example/img/dealer/48x48x1-" + dealerPic;
                        String dealerPicUrl = "https://www.autoportal.example/img/dealer/150x150x1-" + dealerPic;
                        dealerWrapV.setVisibility(View.VISIBLE);
                        if (!dealerName.equals(""))
                            dealerNameV.setText(dealerName);
                        else
                            dealerNameV.setVisibility(View.GONE);
                        // The address line combines address and country. A dealer without an
                        // address hides it, and the separate country view is always hidden.
                        if (!dealer.get(0).getAddress().equals(""))
                            dealerCityV.setText(dealer.get(0).getAddress() + ", " + dealer.get(0).getCountry());
                        else
                            dealerCityV.setVisibility(View.GONE);
                        dealerCountryV.setVisibility(View.GONE);
                        if (!dealer.get(0).getPhone().equals(""))
                            dealerPhoneV.setText(dealer.get(0).getPhone());
                        else
                            dealerPhoneV.setVisibility(View.GONE);
                        if (dealer.get(0).getUrl() == null || dealer.get(0).getUrl().trim().equals("")) {
                            websiteWrap.setVisibility(View.GONE);
                        } else {
                            if (!dealer.get(0).getUrl().startsWith("http://") && !dealer.get(0).getUrl().startsWith("https://")) {
                                dealer.get(0).setUrl("http://" + dealer.get(0).getUrl());
                            }
                        }
                        // Spaces in the image name are encoded as %20 so the parsed Uri yields a
                        // usable path.
                        dealerPicUrl = dealerPicUrl.replaceAll(" ", "%20");
                        Uri dealerLogoUri = Uri.parse(dealerPicUrl);
                        // The logo goes through the shared Picasso singleton with a placeholder,
                        // not through previewPicasso. A dealer without an image hides the logo
                        // view.
                        if (!dealerPic.equals(""))
                            Picasso.with(getActivity()).load(dealerLogoUri).placeholder(R.drawable.news_placeholder).into(dealerLogoV);
                        else
                            dealerLogoV.setVisibility(View.GONE);
                        phoneWrap.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

                        websiteWrap.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads the URL after the scheme was added above, because setUrl
                                // changed the model object in place.
                                openURL(dealer.get(0).getUrl());
                            }
                        });
                        // Called only after dealerName is set, because the markers built in
                        // addItems copy the name when they are created.
                        addItems();
                    }
                }
            }

            @Override
            public void onFailure(Call<DealerModelResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Sets up the map UI, moves the camera to a fixed default position and wires a ClusterManager
     * as the map's marker-click, info-window and camera-idle handler. Dealer markers added later
     * by addItems are grouped and drawn through MyClusterRenderer.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setRotateGesturesEnabled(true);
        mMap.getUiSettings().setScrollGesturesEnabled(true);
        mMap.getUiSettings().setTiltGesturesEnabled(true);
        mMap.getUiSettings().setZoomGesturesEnabled(true);
        // setMyLocationEnabled throws SecurityException when location permission is missing. The
        // exception is swallowed, so the map still opens without the location layer.
        try {
            mMap.setMyLocationEnabled(true);
        } catch (SecurityException s) {

        }
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(24.774265, 46.738586), zoom_level));
        mMap.getUiSettings().setZoomControlsEnabled(true);
        // The location layer is enabled again only when both fine and coarse location permissions
        // are granted.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            try {
                mMap.setMyLocationEnabled(true);
            } catch (SecurityException s) {

            }
        }
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(24.774265, 46.738586), zoom_level));

        // The renderer and both info-window adapters are set before any items are added, so every
        // marker is drawn through them.
        mClusterManager = new ClusterManager<MarkerItem>(getActivity(), mMap);
        mClusterManager.setRenderer(new MyClusterRenderer(getActivity(), mMap, mClusterManager));
        // Info-window clicks go to the cluster manager, and the marker manager becomes the map's
        // info-window adapter. It passes each marker to the adapter of its collection, set on the
        // next lines.
        mMap.setOnInfoWindowClickListener(mClusterManager);
        mMap.setInfoWindowAdapter(mClusterManager.getMarkerManager());
        mClusterManager.getClusterMarkerCollection().setOnInfoWindowAdapter(
                new MyCustomAdapterForClusters());
        mClusterManager.getMarkerCollection()
                .setOnInfoWindowAdapter(new MyCustomAdapterForItems());
        mMap.setOnMarkerClickListener(mClusterManager);
        mClusterManager.setOnClusterClickListener(this);
        mClusterManager.setOnClusterInfoWindowClickListener(this);
        mClusterManager.setOnClusterItemClickListener(this);
        mClusterManager.setOnClusterItemInfoWindowClickListener(this);
        // Replaces the listener registered at the line above with one that records the clicked
        // cluster. Returning false lets the map continue its default marker-click handling, which
        // opens the info window.
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MarkerItem>() {
            public boolean onClusterClick(Cluster cluster) {

                clickedCluster = cluster; // remember for render later

                return false;
            }
        });

        // Likewise records the clicked item before the info window is built, so
        // MyCustomAdapterForItems can show its dealer data.
        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MarkerItem>() {
            public boolean onClusterItemClick(MarkerItem item) {

                clickedClusterItem = item; // remember for render later

                return false;
            }
        });
        // The cluster manager regroups markers whenever the camera stops, e.g. after a zoom merges
        // or splits nearby dealer locations.
        mMap.setOnCameraIdleListener(mClusterManager);
        mMap.setOnMarkerClickListener(mClusterManager);
    }

    /**
     * Needs a loaded car and a ready map. It requests the locations for the car owner's user id,
     * shows the map card when there are any, and adds one cluster item per location.
     */
    private void addItems() {
        if (car != null) {
            getDealerLocation = ApiClient.getClientNonCached().create(ApiInterface.class).getDealerLocation(lang, car.getUser_id());
            getDealerLocation.enqueue(new Callback<DealerLocationResponse>() {
                @Override
                public void onResponse(Call<DealerLocationResponse> call, Response<DealerLocationResponse> response) {
                    Log.d("DEALER_URL", response.raw().request().url().toString());

                    if (response.code() == 200 && isAdded()) {

                        DealerLocationResponse dealerLocationResponse = response.body();
                        final List<DealerLocationModel> dealerLocationModels = dealerLocationResponse.getResult();
                        if (dealerLocationModels.size() > 0) {
                            mapWrap.setVisibility(View.VISIBLE);
                            for (int x = 0; x < dealerLocationModels.size(); x++) {
                                // Latitude and longitude strings must be numeric, or
                                // Double.parseDouble throws.
                                final double finalLat = Double.parseDouble(dealerLocationModels.get(x).getLat());
                                final double finalLng = Double.parseDouble(dealerLocationModels.get(x).getLng());
                                // Only the first location drives the directions link. Owners whose
                                // usertype is "2" get a link to it; any other usertype hides the
                                // link.
                                if (x == 0) {
                                    if (car.getUsertype_id().equals("2")) {
                                        direction_wrap.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                                // Builds a Google Maps query "lat+lng" for the first
                                                // location and opens it in WebViewActivity with
                                                // request code 126.
                                                String mapInfoWebsiteUrl = "https://www.google.com/maps?q=" + finalLat + "+" + finalLng;
                                                Log.d("DEALER_MAP", mapInfoWebsiteUrl);
                                                intent.putExtra("URL", mapInfoWebsiteUrl);
                                                startActivityForResult(intent, 126);
                                            }
                                        });
                                    } else {
                                        direction_wrap.setVisibility(View.GONE);
                                    }
                                }
                                // Each marker carries the dealer name stored by getDealerInfo, the
                                // location's phone and address, and "city, country" as its second
                                // address line.
                                final MarkerItem item = new MarkerItem(finalLat, finalLng, dealerName, dealerLocationModels.get(x).getPhone(), dealerLocationModels.get(x).getAddress(), dealerLocationModels.get(x).getCity() + ", " + dealerLocationModels.get(x).getCountry());
                                // The camera moves to each location in turn, so it ends on the
                                // last location in the list.
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(finalLat, finalLng), zoom_level));
                                mClusterManager.addItem(item);
                            }
                        } else {
                            direction_wrap.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<DealerLocationResponse> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Info window for single markers. One view is inflated in the constructor and reused for every
     * window, and its text is refreshed on each call.
     */
    public class MyCustomAdapterForItems implements GoogleMap.InfoWindowAdapter {

        private final View myContentsView;

        MyCustomAdapterForItems() {
            myContentsView = getLayoutInflater().inflate(R.layout.dealer_info_window_layout, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {

            TextView title = ((TextView) myContentsView.findViewById(R.id.dealer_name));
            TextView address = ((TextView) myContentsView.findViewById(R.id.address));
            // The shared layout may hide these rows, so they are made visible again each time this
            // window is built.
            address.setVisibility(View.VISIBLE);
            TextView country = ((TextView) myContentsView.findViewById(R.id.country));
            country.setVisibility(View.VISIBLE);
            TextView phone = ((TextView) myContentsView.findViewById(R.id.phone));
            phone.setVisibility(View.VISIBLE);


            // Text comes from the item last recorded by the click listener, not from the marker
            // passed in. Before any click the view keeps its previous or layout text.
            if (clickedClusterItem != null) {
                title.setText(clickedClusterItem.getDealerName());
                address.setText(clickedClusterItem.getAddr1());
                country.setText(clickedClusterItem.getAddr2());
                phone.setText(clickedClusterItem.getPhone());
            }


            return myContentsView;
        }

        @Override
        public View getInfoContents(Marker marker) {

            // Returning null is allowed because getInfoWindow already supplies the whole window,
            // so the map never uses the contents variant here.
            return null;
        }
    }

    /**
     * Info window for cluster markers. It uses the same layout in its own inflated view, and only
     * the title is written.
     */
    public class MyCustomAdapterForClusters implements GoogleMap.InfoWindowAdapter {

        private final View myContentsView;

        MyCustomAdapterForClusters() {
            myContentsView = getLayoutInflater().inflate(R.layout.dealer_info_window_layout, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {

            TextView title = ((TextView) myContentsView.findViewById(R.id.dealer_name));
            TextView address = ((TextView) myContentsView.findViewById(R.id.address));
            TextView country = ((TextView) myContentsView.findViewById(R.id.country));
            TextView phone = ((TextView) myContentsView.findViewById(R.id.phone));

            if (clickedCluster != null) {
                // The title counts the items in the last clicked cluster, e.g. a cluster of 3
                // reads "3", then the more_locations_for text, then the dealer name.
                title.setText(String.valueOf(clickedCluster.getItems().size()) + " " + getString(R.string.more_locations_for) + " " + dealerName);
            }


            return myContentsView;
        }

        @Override
        public View getInfoContents(Marker marker) {

            return null;
        }
    }

    /**
     * Registered as the cluster-click listener in onMapReady, but replaced there by the anonymous
     * listener that records the cluster.
     */
    @Override
    public boolean onClusterClick(Cluster<MarkerItem> cluster) {
        return false;
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<MarkerItem> cluster) {

    }

    /**
     * Registered as the item-click listener in onMapReady, but replaced there by the anonymous
     * listener that returns false.
     */
    @Override
    public boolean onClusterItemClick(MarkerItem markerItem) {
        return true;
    }

    @Override
    public void onClusterItemInfoWindowClick(MarkerItem markerItem) {

    }

    /**
     * Renderer for the dealer markers. It gives each marker the dealer icon and clusters more
     * eagerly than the library's default threshold.
     */
    class MyClusterRenderer extends DefaultClusterRenderer<MarkerItem> {

        public MyClusterRenderer(Context context, GoogleMap map, ClusterManager<MarkerItem> clusterManager) {
            super(context, map, clusterManager);
        }

        @Override

        protected void onBeforeClusterItemRendered(MarkerItem item, MarkerOptions markerOptions) {
            // Use the dealer logo as the marker icon
            try {
                // Ion's get() blocks the calling thread until the bitmap at iconUrl is downloaded.
                // If the download fails or is interrupted, the stack trace is printed and the
                // marker keeps its default icon.
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Ion.with(getActivity()).load(iconUrl).asBitmap().get()));
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }


        }

        @Override
        protected void onClusterItemRendered(MarkerItem clusterItem, Marker marker) {
            super.onClusterItemRendered(clusterItem, marker);
        }


        @Override
        protected boolean shouldRenderAsCluster(Cluster<MarkerItem> cluster) {
            // Any group of two or more items is drawn as one cluster marker; only a lone location
            // gets its own marker.
            return cluster.getSize() > 1;
        }


    }

    /**
     * Opens the URL with ACTION_VIEW, so the system chooses an app such as a browser to handle it.
     */
    private void openURL(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Removes the pending createScore runnable so it cannot change the activity's step after the
     * fragment stops. It also cancels an executed, unfinished preview request, whose onFailure
     * then skips its toast because the call was canceled.
     */
    @Override
    public void onStop() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (getCarPreview != null && getCarPreview.isExecuted() && !getCarPreview.isCanceled()) {
            getCarPreview.cancel();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Shuts down the private Picasso instance and clears the field, so any later image load
        // would build a new instance.
        if (previewPicasso != null) {
            previewPicasso.shutdown();
            previewPicasso = null;
        }
        super.onDestroy();
    }

    /**
     * API 24 and later need a mode flag; FROM_HTML_MODE_LEGACY keeps the older single-argument
     * behavior, including line breaks between block elements.
     */
    public static Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    private void activateAd() {
    }
}
