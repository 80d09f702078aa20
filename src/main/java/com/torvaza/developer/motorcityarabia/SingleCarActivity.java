/*
 * Shows a single car listing. init reads the product id and options from the launching intent.
 * makeCalls fetches the car, and its success callback fills most sections of the screen, then
 * starts loadSimilarCars and getDealerInfo. getDealerInfo in turn calls addItems, which puts the
 * seller's locations on the map once the dealer name and icon address are known. The loaded car
 * and carlist are shared state that the later user actions read (call, chat, email, save, price
 * alert, share, finance), so most of those actions need the first fetch to have succeeded.
 * Retrofit calls are kept in fields so cancelCalls can stop them in onDestroy, and finish hands
 * the car's list position and saved state back to the caller.
 */
package com.torvaza.developer.motorcityarabia;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.plus.PlusShare;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.gturedi.views.CustomStateOptions;
import com.gturedi.views.StatefulLayout;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;
import com.torvaza.developer.motorcityarabia.Adapters.CarFeaturesExtendedRecycler;
import com.torvaza.developer.motorcityarabia.Adapters.CarFeaturesRecycler;
import com.torvaza.developer.motorcityarabia.Adapters.CarFeaturesRecyclerDetail;
import com.torvaza.developer.motorcityarabia.Adapters.FinanceOptionsAdapter;
import com.torvaza.developer.motorcityarabia.Adapters.OffersUpdatedAdapter.AdvertisementOfferAdapter;
import com.torvaza.developer.motorcityarabia.Adapters.SimilarCarAdpater;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Fcm.DeleteTokenService;
import com.torvaza.developer.motorcityarabia.Fragments.ContactDialog;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.CarSearchParcel;
import com.torvaza.developer.motorcityarabia.Models.DealerLocationModel;
import com.torvaza.developer.motorcityarabia.Models.DealerModel;
import com.torvaza.developer.motorcityarabia.Models.Features;
import com.torvaza.developer.motorcityarabia.Models.FinanceOptions;
import com.torvaza.developer.motorcityarabia.Models.MarkerItem;
import com.torvaza.developer.motorcityarabia.Models.SingleNewCarModel;
import com.torvaza.developer.motorcityarabia.Models.User;
import com.torvaza.developer.motorcityarabia.ResponseModels.DealerLocationResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.DealerModelResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.SingleNewCarResponse;
import com.torvaza.developer.motorcityarabia.SellerStockPages.SellerInventory;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;
import com.torvaza.developer.motorcityarabia.Utility.MySupportMapFragment;
import com.torvaza.developer.motorcityarabia.Utility.PicassoMarker;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;
import com.torvaza.developer.motorcityarabia.Views.SimpleDividerItemDecoration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apmem.tools.layouts.FlowLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SingleCarActivity extends LocalizationActivity implements OnMapReadyCallback, ClusterManager.OnClusterClickListener<MarkerItem>, ClusterManager.OnClusterInfoWindowClickListener<MarkerItem>, ClusterManager.OnClusterItemClickListener<MarkerItem>, ClusterManager.OnClusterItemInfoWindowClickListener<MarkerItem> {

    /**
     * Product type codes, compared with the parsed getProduct_type() value. They pick the toolbar
     * title, the condition label sent to the finance screens, and which detail rows appear.
     * Several places in makeCalls compare the same codes as the literal strings "60", "61" and
     * "127", so a change here must be made there too.
     */
    private static final int CERT_CAR = 127;
    private static final int NEW_CAR = 60;
    private static final int USED_CAR = 61;
    private static final String TAG = "Single New Car Activity";
    /**
     * Keys for extras put on the intents started from this screen. CAR_TYPE is also read from this
     * activity's own launching intent in init.
     */
    private static final String REQEUST_TYPE = "TYPE";
    private static final String COUNT_KEY = "COUNT";
    private static final String LISTING_KEY = "PARCELABLE_SEARCH";
    private static final String SEARCH_FRAG = "SEARCH_FRAGMENT";
    private static final String SEARCH_GRID_FRAG = "SEARCH_GRID";
    private static final String SOURCE_KEY = "SOURCE";
    private static final String BRAND_KEY = "BRAND";
    private static final String MODEL_KEY = "MODEL";
    private static final String DEALER_ID = "D_ID";
    private static final String BUILT_KEY = "BUILT";
    private static final String CAR_TYPE = "CAR_TYPE";
    private static final String CAR_ID = "CAR_ID";
    private static final String USER_TYPE = "USER_TYPE";
    private static final String FINANCE_ESTIMATE_KEY = "FINCANCE_ESTIMATE";
    private static final String PIC_KEY = "PICTURE";
    private static final String TITLE_KEY = "TITLE";
    private static final String CITY_ID = "CITYID";
    /**
     * Request code for GalleryActivity. onActivityResult has no branch for it, so its result falls
     * through to the Facebook callback manager in the final else.
     */
    private static final int GALLERY_REQUEST_CODE = 1997;
    TextView transTxt, engineTxt, fuelTypeTxt, detail_curr, tag_title, currency, financeTxt, cashTxt, cashSpecialTxt, expDateTv, financeHeadTv, ft, lt, title, car_kilometers, dPrice, dPriceSpecial, financeTerm, tag_exp_date, car_condition, showPhoneNumber, dAdd, fuelConsumpTxt, locationTv, dMake, dModel, dYear, dOdo, dEngCap, dFuelT, dCond, dExt, dTrans, dInt, dKm, dDrive, dEngineSize, condText, dStyle, discountTv, milageTxt, sellerCommentTv, importer_txt, dealerNameV, dealerCityV, dealerCountryV, dealerWebsiteV, feat_head, visit_seller_page, visit_seller_website, descriptionTv, tagView, tagDesc, view_more, grade_txt, call_us, estimate_tag, offer_btn_txt, finance_options_button, warrantyMileage, warrantyYear;
    TextView countView;
    LinearLayout direction_wrap, saved_car_notification_wrap, estimate_section, view_more_wrapper, phoneWrap, branding_section, websiteWrap, dAddWrap, dModelWrap, detailWrap, actionToolbar, dMakeWrap, dYearWrap, dOdoWrap, dEngCapWrap, dFuelTwrap, dCondWrap, dExtWrap, dTransWrap, dIntWrap, dKmWrap, dDriveWrap, dEngineSizeWrap, dStyleWrap, dPriceWrap, tagDescWrapper, tag_desc_wrapper_detail, detail_price_special_wrapper, grade_wrapper, importer_wrapper, offers_count_wrapper;
    ImageView ic_view_more, verifiedImg, warrantyImg, offer_img, img, conditionMetaIcon, yearImage, extColorImg, no_price_image, verified_image, dealerLogoV, sold_icon, saveIcon, transImg;
    RelativeLayout transWrap, mapContainer, verifiedWrap, warantyWrap, engineWrap, fuelTypeWrap, fuelConsumpWrap, condWrap, milageWrap, saveRl, flagRl, tagWrapper, financeCalcWrapper, finance_req, calculator_btn, phone_call_sender, priceCalcWrapper, emailRl, financeMore, priceAlertRl, special_offer_btn, offers_count_btn, whatsapp_btn_action, rl, callSender, finance_options_wrapper;
    CardView warrantyNewLayout, similarWrapper, finance_section_extra, priceWrapper, descriptionWrapper, sellerCommentWrapper, offers_section, mapWrap, advertisement_offer_card_view, warantVerifiedWrap, dealerWrapV, extended_feat_wrap;
    View imageLayout, warantySeperator;
    ConstraintLayout bottom_nav, message_bottom_nav, chat_bottom_nav, call_bottom_nav, whatsapp_bottom_nav;
    LinearLayout bottom_action_wrap;
    Toolbar toolbar;
    /**
     * Replaced by the dealer's contact numbers in getDealerInfo. Its size decides whether calling
     * opens the number chooser dialog or dials phoneNum directly, and onCreateContextMenu lists
     * its entries.
     */
    public List<String> contactList = new ArrayList<>();
    Button detailsBtn, featuresBtn, get_offer_btn;
    StatefulLayout stateful;
    ProgressBar pb;
    RelativeLayout mega_wrapper;
    /**
     * Cash price handed to the finance options dialog: the active special price, or else the list
     * price. makeCalls sets it only when the car has at least one finance option, which is also
     * the only case in which the instalment badge and button appear.
     */
    private int finalIPrice = 0;
    /**
     * Label such as three plus the plural offers string, built in makeCalls from the company offer
     * count and sent under COUNT_KEY to the offer listing screen.
     */
    private String finalOfferString = "";
    RecyclerView rvCar, advertisement_offer_rv;
    SimilarCarAdpater adpCar;
    AdvertisementOfferAdapter advOfferAdp;
    TextView count_estimate;
    RelativeLayout meta_wrapper;
    /**
     * Split of the car's features, used only when the product type is "0". The first two features
     * go to featList and previousFeatList, and the rest go to extendedFeatList. The lists are
     * filled by appending, so they assume one successful load per activity instance.
     */
    List<Features> featList = new ArrayList<Features>();
    List<Features> extendedFeatList = new ArrayList<Features>();
    List<Features> previousFeatList = new ArrayList<Features>();
    FlowLayout contact_wrap;
    LayoutInflater layoutInflater;
    private ProgressDialog mProgressDialog;
    MenuItem call_menu_item = null;
    MenuItem chat_menu_item = null;
    /**
     * Language code read from the application object in onCreate. "ar" switches the window to
     * right-to-left and mirrors the tab button backgrounds, and the value is passed to every API
     * call that takes a language.
     */
    private String lang = "en";
    /**
     * Product id to load. init replaces it with the P_ID extra (0 when absent) before makeCalls
     * sends it.
     */
    private int id = 523;
    /**
     * Logged-in user's id, parsed in checkLoginStatus. It stays 0 when nobody is logged in, and
     * saveCar and saveCarforNotification return at once while it is 0 or less.
     */
    private int uid = 0;
    private String did = "0";
    NestedScrollView nv;// scroll container
    /**
     * Id of the saved-car record, taken from the status message of a successful save response and
     * later sent with updateSavedCarNotifications.
     */
    String save_id = "0";
    private boolean isGone = false, isVisible = true, isPartial = false;
    boolean isFinanceOffer, isInsuranceOffer;
    ShareDialog shareDialog;
    CallbackManager callbackManager;
    String emailAlert = "";
    boolean loginStatus;
    User user;
    /**
     * Starts from the CAR_TYPE extra. makeCalls then overwrites it with the parsed product type of
     * the loaded car, so after loading it always matches the server's value.
     */
    int carType = 0;
    /**
     * SRC extra, -1 when absent. onBackPressed opens HomeActivity before closing only when it is
     * 0.
     */
    int src = -1;
    /**
     * Call objects are kept in fields so cancelCalls can stop requests still running when the
     * activity is destroyed. upgradeCallCounter also cancels its previous call before starting a
     * new one.
     */
    Call<GeneralResponse> priceAlert, saveCar, updateCallCounter, updateSavedCarNotifications;
    Call<SingleNewCarResponse> getSimilarCars, getNewCar;
    Call<DealerModelResponse> getDealerInfo;
    Call<DealerLocationResponse> getDealerLocation;
    /**
     * Finance company id copied from the car in makeCalls and passed as FIN_COM_ID to the finance
     * request and calculator screens.
     */
    String financeCompanyId = "0";


    SubMenu subMenu = null;


    /**
     * Empty immutable list until makeCalls succeeds. The share, email, save, report and price
     * alert actions read carlist.get(0) without a size check, so they need the car loaded first.
     */
    List<SingleNewCarModel> carlist = Collections.emptyList();
    String dealerName = "";
    /**
     * File name of the dealer picture from getDealerInfo. Empty means no logo: the offer listing
     * intents attach logo bytes only when it is non-empty, and the logo view is hidden otherwise.
     */
    String dealerPic = "";
    /**
     * Address of the small dealer icon. getDealerInfo builds it just before calling addItems, so
     * the map markers rendered afterwards can load it.
     */
    String iconUrl = "";
    /**
     * The car's own phone number. CallDealer dials it when no specific number is given, and an
     * empty value hides phone_call_sender.
     */
    String phoneNum = "";
    SingleNewCarModel car;
    SharedPreferences pref;
    /**
     * List price minus special price, computed in makeCalls. For example 120000 − 110000 gives
     * 10000, which is then rounded and formatted into discountedPrice.
     */
    float discount = 0.0F;
    String discountedPrice = "";
    /**
     * CAR_CITY extra, with null turned into an empty string. When it is non-empty it replaces the
     * car's own city in the location line.
     */
    String cityName = "";

    private ClusterManager<MarkerItem> mClusterManager;
    private GoogleMap mMap;
    /**
     * Filled by the click listeners set in onMapReady before the map library shows an info window,
     * so the two info window adapters can read which cluster or item was tapped.
     */
    private Cluster<MarkerItem> clickedCluster;
    private MarkerItem clickedClusterItem;
    PicassoMarker markerPicasso;
    private static final int zoom_level = 16;


    private int dragThreshold = 10;
    private int downX = 0, downY = 0;
    Menu ctxMenu = null;
    private long backPressedTime = 0;
    RecyclerView fRv, featRvExt;
    CarFeaturesRecycler adpF, extendedAdpF;
    CarFeaturesRecyclerDetail adfDetail;
    CarFeaturesExtendedRecycler adpExt;
    private static final int LOGIN = 17;
    private static final int DEALER = 16;
    private static final int CALC = 15;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1985;
    private static final int ABUSE = 18;
    private static final int FINANCE = 19;
    private static final int INSURANCE = 20;
    /* ******** Intent Call Back Codes ************** */
    private static final int MENU_ITEM = 10;
    private static final int SELLER_INVENTORY = 11;
    private static final int USER_CAR_LISTING = 11;
    private static final int SIMILAR_CARS = 123;
    /**
     * Request code for ChatActivity. It has no branch in onActivityResult and ends up with the
     * Facebook callback manager.
     */
    private final int CHAT_INTENT = 23;
    boolean viewMoreClicked = false;

    /**
     * Monthly instalment and term computed in makeCalls. Both are sent to FinanceCalc and
     * FinanceRequestActivity.
     */
    int financeVal = 0;
    int term = 0;

    int sourceFromNotification = 0;
    Uri uriForSharingImage = null;
    /**
     * Strong reference to the Picasso Target of a pending share download. Picasso holds targets
     * only weakly, so without this field the anonymous target could be collected before
     * onBitmapLoaded runs.
     */
    Target shareTarget;
    /**
     * Guards registerReceiver in onResume and unregisterReceiver in onDestroy, so the locale
     * receiver is added once and removed once even though onResume runs many times.
     */
    private boolean receiverRegistered = false;
    /**
     * FROM_NOTI extra, kept as a string. The Up button parses it and opens HomeActivity before
     * closing only when it reads "true", ignoring case.
     */
    String isFromNotifications = "false";

    /**
     * POSITION extra, echoed back in finish so the caller knows which row the result is for. It is
     * -1 when absent.
     */
    int carPositionInListing = -1;


    MessageDialogMca FinancePopUp;
    FinanceOptionsAdapter financePopUpAdater;

    /**
     * Builds a new ContactDialog on each call and shows it through the platform fragment manager.
     * The field then points at the newest one, which is the one hideContactDialog and onDestroy
     * dismiss.
     */
    void showContactDialog() {
        contactDialog = ContactDialog.newInstance();
        contactDialog.setCancelable(true);
        contactDialog.show(getFragmentManager(), "dialog");
    }

    void hideContactDialog() {
        if(contactDialog!=null) {
            contactDialog.dismiss();
        }
    }

    ContactDialog contactDialog;

    /**************** Features Management ****************/
    LinearLayout m_special_offer_wrapper, m_featured_offer_wrapper, m_installment_wrapper, m_warranty_wrapper, m_special_price_wrapper;
    ConstraintLayout car_feat_layout;
    /**
     * Hides the feature badges, their container and the bottom navigation until the data arrives.
     * showFeaturesViews and makeCalls turn on the parts that apply. It must run after the views
     * are bound, which onCreate ensures.
     */
    private void hideViewOnStartUp() {
        m_special_offer_wrapper.setVisibility(View.GONE);
        m_featured_offer_wrapper.setVisibility(View.GONE);
        m_installment_wrapper.setVisibility(View.GONE);
        m_warranty_wrapper.setVisibility(View.GONE);
        m_special_price_wrapper.setVisibility(View.GONE);
        car_feat_layout.setVisibility(View.GONE);
        bottom_nav.setVisibility(View.GONE);
    }

    /**
     * Works out each badge from the loaded car. Special price shows when price_special is above 0
     * and its expire flag below 1. Featured shows when the dealer offer count is positive. Special
     * offer shows for a non-blank tag description with tag_expired "0". Instalments show when the
     * finance option list is non-empty, and warranty when the warranty year or mileage is present
     * and not "0". For example, price_special "95000" with expire "0" shows the special price
     * badge. Both price fields must be numeric strings.
     */
    private void showFeaturesViews(SingleNewCarModel car_obj) {
        boolean isSpecialOffer_InstallmentPrice, isFeatured, isSpecialOffer, isInstallmentPlans, isWarnnty;
        isSpecialOffer_InstallmentPrice = Integer.parseInt(car_obj.getPrice_special()) > 0 && Integer.parseInt(car_obj.getPrice_special_expire()) < 1;
        isFeatured = car_obj.getDealers_offers_count() > 0;
        isSpecialOffer = car_obj.getTag_desc() != null && car_obj.getTag_expired() != null && !car_obj.getTag_desc().trim().equals("") && car_obj.getTag_expired().equals("0");
        isInstallmentPlans = car_obj.getFinance_options_list().size() > 0;
        isWarnnty = (car_obj.getWarranty_year() != null && !car_obj.getWarranty_year().equals("0")) || (car_obj.getWarranty_mileage() != null && !car_obj.getWarranty_mileage().equals("0"));
        //Show relevant features available for car
        if (!isSpecialOffer_InstallmentPrice && !isFeatured && !isSpecialOffer && !isInstallmentPlans && !isWarnnty) {
            car_feat_layout.setVisibility(View.GONE);
        } else {
            car_feat_layout.setVisibility(View.VISIBLE);
            if (isSpecialOffer_InstallmentPrice) {
                m_special_price_wrapper.setVisibility(View.VISIBLE);
            } else {
                m_special_price_wrapper.setVisibility(View.GONE);
            }

            if (isFeatured) {
                m_featured_offer_wrapper.setVisibility(View.VISIBLE);
            } else {
                m_featured_offer_wrapper.setVisibility(View.GONE);
            }

            if (isSpecialOffer) {
                m_special_offer_wrapper.setVisibility(View.VISIBLE);
            } else {
                m_special_offer_wrapper.setVisibility(View.GONE);
            }

            if (isInstallmentPlans) {
                m_installment_wrapper.setVisibility(View.VISIBLE);
            } else {
                m_installment_wrapper.setVisibility(View.GONE);
            }

            if (isWarnnty) {
                m_warranty_wrapper.setVisibility(View.VISIBLE);
            } else {
                m_warranty_wrapper.setVisibility(View.GONE);
            }

            //Handle relevant feature click
            handlFeaturesClickEvents(car_obj);

        }

    }

    //handle clicking on relevant features of car
    private void handlFeaturesClickEvents(final SingleNewCarModel
                                                  car_obj) {

        // Each badge either scrolls nv to the matching section or opens another screen. The scroll
        // targets must be views inside nv, because getDeepChildOffset climbs until it reaches that
        // scroll view.
        m_special_price_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToView(nv, dPriceWrap);
            }
        });

        m_special_offer_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToView(nv, tag_title);
            }
        });

        m_featured_offer_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Redirect user to offer listing screen
                gotoOffersListingScreen(car_obj);
            }
        });

        m_warranty_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToView(nv, warrantyNewLayout);
            }
        });

        // The instalment badge appears only when finance options exist, which is also the case in
        // which makeCalls sets finalIPrice, so the dialog gets the current cash price.
        m_installment_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Take user to finance options popup
                showFinanceOptions(car_obj.getFinance_options_list(), finalIPrice);
            }
        });

    }

    /**
     * Builds the offer listing intent from the car. When a dealer picture name is known, the logo
     * currently shown in dealerLogoV is re-encoded as PNG bytes and sent under PIC_KEY; otherwise
     * PIC_KEY carries null. It expects dealerLogoV to hold a BitmapDrawable at that point. The
     * Picasso placeholder is also a drawable, so the logo should have finished loading first.
     */
    private void gotoOffersListingScreen(SingleNewCarModel car_obj) {
        Intent i;
        byte[] byteArray = null;
        i = new Intent(SingleCarActivity.this, OfferListingActivity.class);
        if (!dealerPic.equals("")) {
            Bitmap b = ((BitmapDrawable) dealerLogoV.getDrawable()).getBitmap();
            ByteArrayOutputStream bStream = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.PNG, 100, bStream);
            byteArray = bStream.toByteArray();

        }

        i.putExtra(PIC_KEY, byteArray);
        i.putExtra(COUNT_KEY, finalOfferString);
        i.putExtra(TITLE_KEY, dealerName);
        i.putExtra(REQEUST_TYPE, "-1");
        i.putExtra(BRAND_KEY, car_obj.getBrand_id());
        i.putExtra(MODEL_KEY, car_obj.getModel_id());
        i.putExtra(DEALER_ID, car_obj.getUser_id());
        // The city id is parsed to an int here, so product_city must be numeric. The same extra is
        // sent as an int from the offers count button too.
        i.putExtra(CITY_ID, Integer.parseInt(car_obj.getProduct_city()));
        i.putExtra(BUILT_KEY, car_obj.getBuilt_year());
        i.putExtra(CAR_TYPE, car_obj.getProduct_type());
        i.putExtra(USER_TYPE, car_obj.getUsertype_id());
        i.putExtra(CAR_ID, car_obj.getProduct_id());
        //Source is the user type of the seller
        i.putExtra(SOURCE_KEY, Integer.parseInt(car_obj.getUsertype_id()));
        // Request code 2017 has no branch in onActivityResult and falls through to the Facebook
        // callback manager.
        startActivityForResult(i, 2017);

    }


    /**
     * Scrolls nv so the target's top edge lines up with the top of the viewport. getTop() alone is
     * relative to the direct parent, so the full offset is summed by getDeepChildOffset first.
     */
    private void scrollToView(final NestedScrollView scrollViewParent, final View view) {
        // Get deepChild Offset
        Point childOffset = new Point();
        getDeepChildOffset(scrollViewParent, view.getParent(), view, childOffset);
        // Smooth scroll to childOffset.y
        scrollViewParent.smoothScrollTo(0, childOffset.y);
    }

    /**
     * Walks from child up through its parents, adding each view's left and top to
     * accumulatedOffset, and stops after adding the view whose parent is mainParent. Example: a
     * view at top 40, inside a layout at top 300, inside the scroll view's content at top 0, gives
     * y = 340. The child must be a descendant of mainParent, and the parent chain must consist of
     * ViewGroups.
     */
    private void getDeepChildOffset(final ViewGroup mainParent, final ViewParent parent, final View child, final Point accumulatedOffset) {
        ViewGroup parentGroup = (ViewGroup) parent;
        accumulatedOffset.x += child.getLeft();
        accumulatedOffset.y += child.getTop();
        if (parentGroup.equals(mainParent)) {
            return;
        }
        getDeepChildOffset(mainParent, parentGroup.getParent(), parentGroup, accumulatedOffset);
    }

    /**
     * The layout direction is set on the decor view before super.onCreate and setContentView, so
     * the inflated layout comes out right-to-left for "ar" and left-to-right otherwise. The API
     * check guards setLayoutDirection, which exists from API 17.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //handle rtl/ltr
        lang = ((MotorCityArabiaGlobal) getApplicationContext()).getLang();
        if (lang.equals("ar")) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        super.onCreate(savedInstanceState);
        // Binding comes right after setContentView and before hideViewOnStartUp and every other
        // step that reads the view fields.
        setContentView(R.layout.activity_single_car);
        ButterKnife.bind(this);
        hideViewOnStartUp();

        // The bottom actions stay hidden until makeCalls shows them on a successful load. The
        // scroll listener is attached now so it is in place before any content appears.
        bottom_action_wrap.setVisibility(View.GONE);
        checkViewVisibilityInsideScroll();


        // The slider's parts are looked up inside the imageLayout view, not in the activity
        // content. populateImageLayout later writes to img and countView.
        img = (ImageView) imageLayout.findViewById(R.id.slidr_img);
        rl = (RelativeLayout) imageLayout.findViewById(R.id.featured_wrap);
        ft = (TextView) imageLayout.findViewById(R.id.featuredTxt);
        lt = (TextView) imageLayout.findViewById(R.id.locationTxt);
        countView = (TextView) imageLayout.findViewById(R.id.slider_count);

        // Upper-case labels for premium levels 1 to 3. They are built before init so the response
        // handler in makeCalls can index them 0 to 2 when a tag has no text of its own.
        carTags = new String[3];
        carTags[0] = getString(R.string.premium).toUpperCase();
        carTags[1] = getString(R.string.golden).toUpperCase();
        carTags[2] = getString(R.string.platinum).toUpperCase();
        int screenDensity = this.getResources().getDisplayMetrics().densityDpi;


        // checkLoginStatus must run before init, because makeCalls sends uid with the car request
        // and the saved flag in the response depends on it.
        checkLoginStatus();
        init();


    }


    /**
     * Returns true only when Play Services report SUCCESS. For an error the user can fix, it also
     * shows the library's resolution dialog under PLAY_SERVICES_RESOLUTION_REQUEST, which
     * onActivityResult has no branch for.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }

            return false;
        }

        return true;
    }

    /**
     * Starts DeleteTokenService with an explicit intent. checkLoginStatus calls it only when no
     * push token is stored.
     */
    private void startFireBaseTokenServiceAgain() {
        Intent intent = new Intent(getApplicationContext(), DeleteTokenService.class);
        startService(intent);
    }

    /**
     * Reads the login flag and the stored user JSON from the default preferences. uid is parsed
     * from the user id, so the stored id must be numeric. When no token is stored and Play
     * Services are available, it restarts the token service. It is called again after a successful
     * login, so loginStatus and uid stay current for later actions.
     */
    private void checkLoginStatus() {
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        loginStatus = pref.getBoolean("LoginStatus", false);
        if (loginStatus) {
            Gson gson = new Gson();
            String userJson = pref.getString("LogedInUser", "");
            if (!userJson.trim().equals("")) {
                user = gson.fromJson(userJson, User.class);
                uid = Integer.parseInt(user.getUserId());

                // The catch covers the token check; any NullPointerException there is only
                // printed, so a missing value does not stop the screen from loading.
                try {
                    String fb_registered_token = pref.getString("token", "");
                    if (checkPlayServices() && fb_registered_token.equals("")) {
                        startFireBaseTokenServiceAgain();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    FragmentManager fm;

    /**
     * Reads the launching intent, which is why onNewIntent calls it again to reload for a new car.
     * getExtras() must be non-null. P_ID defaults to 0, POSITION and SRC to -1, CAR_TYPE to 0 and
     * FROM_NOTI to "false".
     */
    private void init() {
        carPositionInListing = getIntent().getExtras().getInt("POSITION", -1);
        id = getIntent().getExtras().getInt("P_ID", 0);
        src = getIntent().getExtras().getInt("SRC", -1);
        isFromNotifications = getIntent().getExtras().getString("FROM_NOTI", "false");
        cityName = getIntent().getExtras().getString("CAR_CITY");
        if (cityName == null) {
            cityName = "";
        }
        carType = getIntent().getExtras().getInt(CAR_TYPE, 0);
        // Stops the scroll view from stealing the gesture as soon as a touch lands on the map
        // container, so dragging the map does not scroll the page. Returning false lets the event
        // carry on to the map itself.
        mapContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow ScrollView to intercept touch events.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Disable touch on transparent view
                return false;
            }
        });

        // The callback manager is created before any Facebook share starts. onActivityResult hands
        // it results from the share dialog and from every other request code that has no branch of
        // its own.
        callbackManager = CallbackManager.Factory.create();
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        shareDialog = new ShareDialog(this);
        // The car request starts before the map is set up. The response arrives later on the main
        // thread, and the map callback may come before or after it.
        makeCalls();
        // The fragment's own touch listener does the same job as the container's listener above,
        // for touches the fragment reports.
        MySupportMapFragment mapFragment = (MySupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        if (mapFragment != null) {
            mapFragment.setListener(new MySupportMapFragment.OnTouchListener() {
                @Override
                public void onTouch() {
                    nv.requestDisallowInterceptTouchEvent(true);
                }
            });
        }
        // onMapReady runs later and sets mMap and mClusterManager. addItems, reached through the
        // dealer info response, relies on both being set by then.
        mapFragment.getMapAsync(this);
    }

    /**
     * Sends the computed instalment, the effective price, the term from makeCalls and the company
     * id to FinanceRequestActivity. The effective price is the special price while price_special
     * is above 0 and its expire flag below 1, and the list price otherwise. For example special
     * "90000" with expire "0" sends "90000". The condition label follows carType; an unknown type
     * sends none.
     */
    public void gotoFinanceActivity(View v) {

        Intent myIntent = new Intent(SingleCarActivity.this, FinanceRequestActivity.class);
        myIntent.putExtra("FINANCE", String.valueOf(financeVal));
        if (car.getPrice_special() != null && !car.getPrice_special().equals("") && Integer.parseInt(car.getPrice_special()) > 0 && Integer.parseInt(car.getPrice_special_expire()) < 1) {
            myIntent.putExtra("PRICE", car.getPrice_special());
        } else {
            myIntent.putExtra("PRICE", car.getPrice());
        }

        myIntent.putExtra("MODEL_ID", car.getModel_id());
        myIntent.putExtra("MODEL", car.getModel());
        myIntent.putExtra("BRAND_ID", car.getBrand_id());
        myIntent.putExtra("BRAND", car.getBrand());
        myIntent.putExtra("BUILT_YEAR", car.getBuilt_year());
        myIntent.putExtra("DURATION", String.valueOf(term));
        myIntent.putExtra("CAR_TYPE", String.valueOf(carType));


        myIntent.putExtra("FIN_COM_ID", financeCompanyId);

        if (carType == NEW_CAR) {
            myIntent.putExtra("conditionName", getString(R.string.new_car));

        } else if (carType == USED_CAR) {
            myIntent.putExtra("conditionName", getString(R.string.used_car));

        } else if (carType == CERT_CAR) {
            myIntent.putExtra("conditionName", getString(R.string.cert_car));

        }
        myIntent.putExtra("productID", car.getProduct_id());
        startActivityForResult(myIntent, CALC);

    }

    /**
     * Same as gotoFinanceActivity, but the instalment, term, company id and down payment come from
     * the given FinanceOptions entry instead of the values computed in makeCalls. It needs car
     * loaded for the price and model fields.
     */
    public void gotoFinanceActivityFromAdapter(FinanceOptions financeOptions) {

        Intent myIntent = new Intent(SingleCarActivity.this, FinanceRequestActivity.class);
        myIntent.putExtra("FINANCE", String.valueOf(financeOptions.getInstallment()));
        if (car.getPrice_special() != null && !car.getPrice_special().equals("") && Integer.parseInt(car.getPrice_special()) > 0 && Integer.parseInt(car.getPrice_special_expire()) < 1) {
            myIntent.putExtra("PRICE", car.getPrice_special());
        } else {
            myIntent.putExtra("PRICE", car.getPrice());
        }

        myIntent.putExtra("MODEL_ID", car.getModel_id());
        myIntent.putExtra("MODEL", car.getModel());
        myIntent.putExtra("BRAND_ID", car.getBrand_id());
        myIntent.putExtra("BRAND", car.getBrand());
        myIntent.putExtra("BUILT_YEAR", car.getBuilt_year());
        myIntent.putExtra("DURATION", String.valueOf(financeOptions.getTerms()));

        myIntent.putExtra("FIN_COM_ID", financeOptions.getFin_com_id());
        myIntent.putExtra("DOWNPAYMENT", financeOptions.getDownpayment());
        myIntent.putExtra("CAR_TYPE", String.valueOf(carType));



        if (carType == NEW_CAR) {
            myIntent.putExtra("conditionName", getString(R.string.new_car));

        } else if (carType == USED_CAR) {
            myIntent.putExtra("conditionName", getString(R.string.used_car));

        } else if (carType == CERT_CAR) {
            myIntent.putExtra("conditionName", getString(R.string.cert_car));

        }
        myIntent.putExtra("productID", car.getProduct_id());

        startActivityForResult(myIntent, CALC);

    }

    /**
     * With any dealer numbers the chooser dialog opens; with none, CallDealer("") dials the car's
     * own number. It does not check that the car has loaded.
     */
    public void phoneCallDealer(View view) {
        if (contactList.size() > 0) {
            showContactDialog();
        } else {
            CallDealer("");
        }

    }

    /**
     * Unlike the finance request screens, this sends PRICE and DURATION as ints and the interest
     * rate as a parsed float, so the estimate's rate must be numeric. The company id and logo go
     * only for user type "5". It needs car and its finance estimate loaded.
     */
    public void launchFinanceCal(View v) {
        Intent i = new Intent(SingleCarActivity.this, FinanceCalc.class);
        i.putExtra("FINANCE", String.valueOf(financeVal));
        i.putExtra("DURATION", term);
        i.putExtra("INT_RATE", Float.parseFloat(car.getFinance_estimate().getInterest_rate()));
        i.putExtra(FINANCE_ESTIMATE_KEY, car.getFinance_estimate());
        if (car.getUsertype_id().equals("5")) {
            i.putExtra("FIN_COM_ID", financeCompanyId);
            i.putExtra("FINANCE_COMPANY_IMG", car.getFin_logo());
        }

        i.putExtra("MODEL_ID", car.getModel_id());
        i.putExtra("MODEL", car.getModel());
        i.putExtra("BRAND_ID", car.getBrand_id());
        i.putExtra("BRAND", car.getBrand());
        i.putExtra("BUILT_YEAR", car.getBuilt_year());
        i.putExtra("CAR_TYPE", String.valueOf(carType));

        if (carType == NEW_CAR) {
            i.putExtra("conditionName", getString(R.string.new_car));

        } else if (carType == USED_CAR) {
            i.putExtra("conditionName", getString(R.string.used_car));

        } else if (carType == CERT_CAR) {
            i.putExtra("conditionName", getString(R.string.cert_car));

        }
        i.putExtra("productID", car.getProduct_id());
        if (car.getPrice_special() != null && !car.getPrice_special().equals("") && Integer.parseInt(car.getPrice_special()) > 0 && Integer.parseInt(car.getPrice_special_expire()) < 1) {
            i.putExtra("PRICE", Integer.parseInt(car.getPrice_special()));
        } else {
            i.putExtra("PRICE", Integer.parseInt(car.getPrice()));
        }


        startActivityForResult(i, CALC);
    }


    public void emailDealerClicked(View view) {
        EmailDealer(0);
    }

    /**
     * Returns silently until the car loads. With no dealer numbers it dials phoneNum; with any,
     * the user picks a number from the dialog.
     */
    public void makePhoneCallNav(View view) {
        if (car == null) {
            return;
        }

        if (contactList.size() < 1) {
            CallDealer("");
        } else {
            showContactDialog();
        }

    }
    /**
     * Login is required here, but emailDealerClicked and emailAction open the same email screen
     * without that check.
     */
    public void sendMessageDealer(View view) {
        if (!loginStatus) {
            showLoginRequiredDialog(getString(R.string.login_required));
        } else {
            EmailDealer(0);
        }


    }


    /**
     * Unlike the other bottom navigation handlers, this reads car without a null check, so it
     * needs the car loaded.
     */
    public void callWhatsAppNav(View view) {
        openWhatsApp(car.getWhatsapp());
    }

    /**
     * Returns until the car loads, then asks for login if needed. Only a logged-in user reaches
     * the chat screen.
     */
    public void chatUserNav(View view) {
        if (car == null) {
            return;
        }
        if (!loginStatus) {
            showLoginRequiredDialog(getString(R.string.login_required));
        } else {
            GoToChatActivity();
        }

    }

    /**
     * Adds one entry per dealer number, all with item id 11, so onContextItemSelected can ignore
     * the id and dial whichever title was picked. With an empty list neither a header nor entries
     * are added.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        ctxMenu = menu;
        if (contactList.size() > 0) {
            menu.setHeaderTitle(getString(R.string.contact_numbers));
            for (int i = 0; i < contactList.size(); i++) {
                if (ctxMenu != null) {
                    ctxMenu.add(0, 11, 0, contactList.get(i));
                }

            }
        }


    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item's title is the phone number itself, so it goes straight into the dial intent.
        CallDealer(item.getTitle());
        return true;
    }


    /**
     * Tells the server that a call was started for this car. Any earlier request still running is
     * cancelled first. The response is not inspected, and the field is cleared on success and on
     * failure so the next call starts fresh.
     */
    public void upgradeCallCounter() {
        if (car == null) {
            return;
        }
        if (updateCallCounter != null) {
            updateCallCounter.cancel();
        }
        updateCallCounter = ApiClient.getClientNonCached().create(ApiInterface.class).updateCallCounter(car.getProduct_id());
        updateCallCounter.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                int code = response.code();
                updateCallCounter = null;
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                try {
                    updateCallCounter = null;
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and needs no call permission; the
     * user still has to press call. An empty title falls back to phoneNum. title must not be null.
     * The counter update is sent before the dialer opens.
     */
    public void CallDealer(CharSequence title) {
        upgradeCallCounter();
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        if (!title.toString().equals("")) {
            callIntent.setData(Uri.parse("tel:" + title.toString()));
        } else {
            callIntent.setData(Uri.parse("tel:" + phoneNum));
        }

        startActivity(callIntent);


    }

    /**
     * Same as CallDealer, but always dials the given number. The tappable numbers in the dealer
     * card use it.
     */
    public void CallOnSpecificNumber(String specific_num) {

        upgradeCallCounter();
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + specific_num));
        startActivity(callIntent);


    }

    /**
     * The dialog gets the options as a Gson JSON string in its arguments Bundle, which the
     * fragment framework restores if the dialog is recreated. MessageDialogMca turns it back into
     * a list with a TypeToken. fm is taken from the support fragment manager on first use.
     */
    private void showFinanceOptions(List<FinanceOptions> full_options_list, final int carPrice) {
        if (fm == null) {
            fm = getSupportFragmentManager();
        }
        Gson gson = new Gson();
        String finance_options = gson.toJson(full_options_list);

        Bundle arg = new Bundle();
        arg.putString("full_options_list", finance_options);
        arg.putInt("iPrice", carPrice);
        FinancePopUp = new MessageDialogMca();
        FinancePopUp.setArguments(arg);
        FinancePopUp.show(fm, "1");


    }
    /* End of Finance Options Selector */


    public void showDetails(View view) {
        // Background drawables swap sides for "ar", because the two tab buttons trade places in
        // right-to-left layout. showFeatures mirrors this logic.
        if (lang.equals("ar")) {
            view.setBackgroundResource(R.drawable.btn_selector_primary_rounded_right);
            detailsBtn.setTextColor(getResources().getColor(R.color.white));
            featuresBtn.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
            featuresBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            view.setBackgroundResource(R.drawable.btn_selector_primary_rounded_left);
            detailsBtn.setTextColor(getResources().getColor(R.color.white));
            featuresBtn.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
            featuresBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
        }

        // Details and features share one area: showing one hides the other.
        detailWrap.setVisibility(View.VISIBLE);
        fRv.setVisibility(View.GONE);
    }

    public void showFeatures(View view) {

        if (lang.equals("ar")) {
            view.setBackgroundResource(R.drawable.btn_selector_primary_rounded_left);
            featuresBtn.setTextColor(getResources().getColor(R.color.white));
            detailsBtn.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
            detailsBtn.setTextColor(getResources().getColor(R.color.colorPrimary));

        } else {
            view.setBackgroundResource(R.drawable.btn_selector_primary_rounded_right);
            featuresBtn.setTextColor(getResources().getColor(R.color.white));
            detailsBtn.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
            detailsBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
        }

        detailWrap.setVisibility(View.GONE);
        fRv.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Call and chat start hidden. makeCalls and getDealerInfo reveal them if the menu exists
        // by then, which is why those handlers null-check the menu items: the response can arrive
        // before the menu is created.
        getMenuInflater().inflate(R.menu.single_car_appbar, menu);


        call_menu_item = menu.findItem(R.id.call);
        chat_menu_item = menu.findItem(R.id.chat);
        call_menu_item.setVisible(false);
        chat_menu_item.setVisible(false);
        return true;
    }

    /**
     * Every branch returns true, including unknown ids, so no item is passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection


        switch (item.getItemId()) {
            // Call and chat do nothing until the car loads, using the same number choice as
            // makePhoneCallNav.
            case R.id.call:
                if (car == null) {
                    return true;
                }
                if (contactList.size() < 1) {
                    CallDealer("");
                } else {
                    showContactDialog();
                }

                return true;

            case R.id.chat:
                if (car == null) {
                    return true;
                }
                if (!loginStatus) {
                    showLoginRequiredDialog(getString(R.string.login_required));
                } else {
                    GoToChatActivity();
                }
                return true;


            case R.id.email:
                if (car == null) {
                    return true;
                }

                EmailDealer(0);
                return true;

            // The share items have no car check and read carlist.get(0), so they need the loaded
            // car.
            case R.id.share_fb:
                ShareOnFaceBook();
                return true;

            case R.id.share_gp:
                ShareOnGPlus();
                return true;

            case R.id.share_tw:
                ShareOnTwitter();
                return true;

            case R.id.share_friend:
                ShareByEmail();
                return true;

            case R.id.share_whatsapp:
                ShareOnWhatsApp("com.whatsapp");
                return true;

            // Opened from a notification, Up starts HomeActivity before closing so the user does
            // not land outside the app. Otherwise it just closes. Both paths go through the
            // overridden finish.
            case android.R.id.home:
                if (Boolean.parseBoolean(isFromNotifications)) {

                    startActivity(new Intent(SingleCarActivity.this, HomeActivity.class));
                    finish();
                } else {
                    finish();
                }
                return true;

            default:
                return true;
        }


    }

    /**
     * Needs the car loaded, since carlist is empty until then. The first
     * share downloads the main photo and caches its local file URI in uriForSharingImage. Later
     * WhatsApp or email shares reuse that URI without downloading again.
     */
    public void ShareOnWhatsApp(String app) {

        final String shareUrl;

        // The title is trimmed. The image is the first photo, or the bare product image folder
        // path when the car has no photos. The shared text is the listing page address built from
        // the seo slug.
        final String title = carlist.get(0).getTitle().trim();
        final String img_url = carlist.get(0).getCar_photo().isEmpty() ? "" : carlist.get(0).getCar_photo().get(0);
        shareUrl = "https://www.autolisting.example" + carlist.get(0).getSeo_slug();
        final String share_image = "https://www.autolisting.example/img/product/" + img_url;
        Uri imageLink = Uri.parse(share_image);


        // Only the first share downloads the photo. Callbacks come on the main thread:
        // onPrepareLoad shows a preparing message, and a failed load shows a retry message and
        // leaves the cache empty.
        if (uriForSharingImage == null) {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                    whatsappIntent.setType("image/*");
                    whatsappIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
                    whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareUrl);
                    // The written file's URI is cached for the life of the activity, so
                    // ShareByEmail reuses the same file too.
                    uriForSharingImage = getLocalBitmapUri(bitmap);
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, uriForSharingImage);
                    try {
                        // The chooser title is the generic share string on this first path and the
                        // WhatsApp string on the cached path. A missing target app shows the
                        // WhatsApp error.
                        startActivity(Intent.createChooser(whatsappIntent, getString(R.string.share_single)));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(SingleCarActivity.this, getString(R.string.whatsapp_error), Toast.LENGTH_SHORT).show();
                    }

                }


                @Override
                public void onBitmapFailed(Drawable drawable) {

                    Toast.makeText(SingleCarActivity.this, getString(R.string.general_error_retry), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPrepareLoad(Drawable drawable) {

                    Toast.makeText(SingleCarActivity.this, getString(R.string.prepairing_image), Toast.LENGTH_SHORT).show();

                }
            };
            // The target is stored before the load starts, so the weakly held target survives
            // until Picasso calls back.
            shareTarget = target;
            Picasso.with(getApplicationContext()).load(share_image)
                    .into(target);
        } else {

            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
            whatsappIntent.setType("image/*");
            whatsappIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
            whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareUrl);

            whatsappIntent.putExtra(Intent.EXTRA_STREAM, uriForSharingImage);
            try {
                startActivity(Intent.createChooser(whatsappIntent, getString(R.string.share_on_whatsapp)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(SingleCarActivity.this, getString(R.string.whatsapp_error), Toast.LENGTH_SHORT).show();
            }


        }


    }

    /**
     * Passes the car's channel, product and seller ids and a source_screen of 21 to ChatActivity.
     * The result comes back under CHAT_INTENT, which onActivityResult sends to the Facebook
     * callback manager.
     */
    private void GoToChatActivity() {
        Intent chat_intent = new Intent(SingleCarActivity.this, ChatActivity.class);
        chat_intent.putExtra("channel_id", car.getChannel_id());
        chat_intent.putExtra("product_id", car.getProduct_id());
        chat_intent.putExtra("sender_id", car.getUser_id());
        chat_intent.putExtra("source_screen", 21);
        startActivityForResult(chat_intent, CHAT_INTENT);
    }

    /**
     * An activateForSpecialOffer value above 0 adds TYPE_SUB "special_offer". get_offer_btn passes
     * 1 and every other caller passes 0. It reads carlist.get(0), so the car must be loaded. The
     * result comes back under DEALER, which onActivityResult ignores.
     */
    private void EmailDealer(int activateForSpecialOffer) {

        Intent emailIntent = new Intent(SingleCarActivity.this, EmailSenderActivity.class);
        if (activateForSpecialOffer > 0) {
            emailIntent.putExtra("TYPE_SUB", "special_offer");
        }
        emailIntent.putExtra(CAR_ID, carlist.get(0).getProduct_id());
        emailIntent.putExtra("B_ID", carlist.get(0).getBrand_id());
        emailIntent.putExtra("M_ID", carlist.get(0).getModel_id());
        emailIntent.putExtra("DEALER_ID", carlist.get(0).getUser_id());
        startActivityForResult(emailIntent, DEALER);
    }

    /**
     * Shows nothing when the SDK reports that link sharing is not possible. The callback is
     * registered after show and again on every share, and only logs the outcome. The share result
     * reaches it through callbackManager in onActivityResult.
     */
    private void ShareOnFaceBook() {
        String shareUrl = "";

        String title = carlist.get(0).getTitle().trim();
        String img_url = carlist.get(0).getCar_photo().isEmpty() ? "" : carlist.get(0).getCar_photo().get(0);
        shareUrl = "https://www.autolisting.example" + carlist.get(0).getSeo_slug();
        Uri imageLink = Uri.parse("https://www.autolisting.example/img/product/" + img_url);


        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(title)
                    .setImageUrl(imageLink)
                    .setContentUrl(Uri.parse(shareUrl))
                    .build();

            shareDialog.show(linkContent, ShareDialog.Mode.AUTOMATIC);
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    Log.d("facbook share : ", "success");
                }

                @Override
                public void onCancel() {
                    Log.d("facbook share : ", "canceled");
                }

                @Override
                public void onError(FacebookException error) {

                    Log.d("facbook share : ", "error");
                }
            });
        }
    }

    /**
     * Opens the web intent with the title encoded. The listing address is appended without
     * encoding, after a space. Request code 2 has no branch in onActivityResult.
     */
    public void ShareOnTwitter() {


        String title = carlist.get(0).getTitle().trim();
        String shareUrl = "https://www.autolisting.example" + carlist.get(0).getSeo_slug();
        Uri share_url = Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(title) + " &url=" + shareUrl);

        startActivityForResult(new Intent(Intent.ACTION_VIEW, share_url), 2);

    }

    /**
     * Builds a plain-text share with the title and the listing address. Request code 3 falls
     * through to the Facebook callback manager.
     */
    public void ShareOnGPlus() {


        String shareUrl = "";
        String title = carlist.get(0).getTitle().trim();
        shareUrl = "https://www.autolisting.example" + carlist.get(0).getSeo_slug();

        Intent shareIntent = new PlusShare.Builder(this)
                .setType("text/plain")
                .setText(title)
                .setContentUrl(Uri.parse(shareUrl))
                .getIntent();

        startActivityForResult(shareIntent, 3);
    }

    /**
     * Uses the same download-and-cache path as ShareOnWhatsApp and shares the same
     * uriForSharingImage. The text is an HTML bold link to the listing followed by a READ MORE
     * link, turned into a Spanned by fromHtml.
     */
    public void ShareByEmail() {

        final String shareUrl;

        final String title = carlist.get(0).getTitle().trim();
        final String img_url = carlist.get(0).getCar_photo().isEmpty() ? "" : carlist.get(0).getCar_photo().get(0);
        shareUrl = "https://www.autolisting.example" + carlist.get(0).getSeo_slug();
        final String share_image = "https://www.autolisting.example/img/product/" + img_url;
        Uri imageLink = Uri.parse(share_image);
        if (uriForSharingImage == null) {

            Target target = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_SUBJECT, title);
                    // The same address appears in both anchors, so either link opens the listing.
                    share.putExtra(Intent.EXTRA_TEXT, fromHtml("<strong><a href='" + shareUrl + "'>" +
                            title + "</a></strong><br/><a href='" + shareUrl + "'>" +
                            "READ MORE" + "</a>"));
                    uriForSharingImage = getLocalBitmapUri(bitmap);
                    share.putExtra(Intent.EXTRA_STREAM, uriForSharingImage);
                    share.setType("image/*");
                    startActivityForResult(Intent.createChooser(share, getString(R.string.send_mail)), 4);
                }

                @Override
                public void onBitmapFailed(Drawable drawable) {
                    Toast.makeText(SingleCarActivity.this, getString(R.string.general_error_retry), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPrepareLoad(Drawable drawable) {
                    Toast.makeText(SingleCarActivity.this, getString(R.string.prepairing_image), Toast.LENGTH_SHORT).show();
                }
            };

            shareTarget = target;
            Picasso.with(getApplicationContext()).load(share_image).into(target);


        } else {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, title);
            share.putExtra(Intent.EXTRA_TEXT, fromHtml("<strong><a href='" + shareUrl + "'>" +
                    title + "</a></strong><br/><a href='" + shareUrl + "'>" +
                    "READ MORE" + "</a>"));


            share.putExtra(Intent.EXTRA_STREAM, uriForSharingImage);
            share.setType("image/*");
            startActivityForResult(Intent.createChooser(share, getString(R.string.send_mail)), 4);


        }


    }

    /**
     * Writes the bitmap as PNG under the app-specific pictures folder with a time-stamped name, so
     * each call creates a new file. The quality value 90 is ignored for PNG, which is lossless.
     * Returns a file URI, or null if writing fails.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;

        try {
            // Use methods on Context to access package-specific directories on external storage.
            // This way, you don't need to request external read/write permission.
            File file = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bmpUri;
    }


    /**
     * Turns notifications on, sending "1", for the saved record save_id. The progress dialog here
     * can be cancelled by the user, and it is closed on either outcome. A non-200 response shows a
     * general error, and a network failure shows the internet error.
     */
    public void setUpForNotifications() {
        updateSavedCarNotifications = ApiClient.getClientNonCached().create(ApiInterface.class).updateSavedCarNotifications(save_id, "1");
        showProgressDialog(0);
        updateSavedCarNotifications.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                cancelProgressDialog();
                if (response.code() == 200) {
                    Toast.makeText(SingleCarActivity.this, getString(R.string.noti_activate_success), Toast.LENGTH_SHORT).show();
                } else {
                    ToastClass.getInstance().showGeneralError(SingleCarActivity.this);
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                cancelProgressDialog();
                ToastClass.getInstance().showInternetError(SingleCarActivity.this);

            }
        });
    }

    /**
     * Opened by saveCar after a successful save. It cannot be cancelled by back or an outside
     * touch, so the user must choose; "yes" calls setUpForNotifications.
     */
    private void showNotificationsDialog() {


        View dialogView = getLayoutInflater().inflate(R.layout.notifications_alert_layout, null);
        TextView sub_text = (TextView) dialogView.findViewById(R.id.sub_text);
        sub_text.setText(R.string.save_car_notify_sub_text);

        AlertDialog.Builder builder = new AlertDialog.Builder(SingleCarActivity.this);
        builder.setCancelable(false);
        String positiveText = getString(R.string.yes_please);
        String negativeText = getString(R.string.not_now);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setUpForNotifications();
                    }
                });
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


        final AlertDialog dialog = builder.create();
        dialog.setView(dialogView);
        dialog.setView(dialogView);
        // Button colours are set in the show listener because getButton returns null until the
        // dialog has been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(SingleCarActivity.this, R.color.colorAccentDark));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(SingleCarActivity.this, R.color.PrimaryGreen));
            }
        });


        dialog.show();
    }


    /**
     * Sends the same save request as saveCar, with the last argument 1. A status code above 0
     * marks the car saved and hides the notification banner, 0 marks it unsaved, and below 0 shows
     * a retry message. A non-200 response only closes the spinner. Unlike saveCar, it does not
     * open the notification prompt afterwards.
     */
    private void saveCarforNotification() {
        if (uid <= 0) {
            return;
        }
        saveCar = ApiClient.getClientNonCached().create(ApiInterface.class).saveCar(Integer.parseInt(carlist.get(0).getProduct_id()), uid, 1);
        showProgressDialog(0);
        saveCar.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                cancelProgressDialog();
                if (response.code() == 200) {
                    // save_id is taken from the status message before the code is checked, so it
                    // holds whatever the last 200 response sent.
                    save_id = response.body().getStatus_message();
                    int code = response.body().getStatus_code();
                    if (code > 0) {
                        car.setIs_saved("1");
                        saveIcon.setImageResource(R.drawable.ic_star_filled);
                        saveIcon.setColorFilter(ContextCompat.getColor(SingleCarActivity.this, R.color.golden));

                        Toast.makeText(SingleCarActivity.this, getString(R.string.car_saved_sucess), Toast.LENGTH_SHORT).show();
                        //hide notifications bar
                        saved_car_notification_wrap.setVisibility(View.GONE);
                    } else if (code == 0) {
                        car.setIs_saved("0");
                        saveIcon.setImageResource(R.drawable.ic_star_hollow);
                        saveIcon.setColorFilter(ContextCompat.getColor(SingleCarActivity.this, R.color.primaryColorLight));
                        Toast.makeText(SingleCarActivity.this, getString(R.string.car_unsaved_success), Toast.LENGTH_SHORT).show();

                    } else if (code < 0) {
                        Toast.makeText(SingleCarActivity.this, getString(R.string.general_error_retry), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                cancelProgressDialog();
                if (t instanceof SocketTimeoutException) {
                    ToastClass.getInstance().showInternetError(SingleCarActivity.this);
                } else {
                    ToastClass.getInstance().showGeneralError(SingleCarActivity.this);
                }


            }
        });
    }

    /**
     * Runs last in the success path of makeCalls. It overrides the earlier code that may have
     * shown the finance options box and the special offer button, so both always end hidden.
     */
    private void hideViewsOnClientRequirement() {
        finance_options_wrapper.setVisibility(View.GONE);
        special_offer_btn.setVisibility(View.GONE);
    }

    /**
     * The response reports the car's state after the request: above 0 saved, 0 unsaved, below 0 an
     * error. On save it hides the banner and asks about notifications; on unsave it shows the
     * banner again. car.is_saved is updated both ways, so finish reports the latest state to the
     * caller.
     */
    private void saveCar() {
        if (uid <= 0) {
            return;
        }
        saveCar = ApiClient.getClientNonCached().create(ApiInterface.class).saveCar(Integer.parseInt(carlist.get(0).getProduct_id()), uid, 0);
        showProgressDialog(0);
        saveCar.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                cancelProgressDialog();
                if (response.code() == 200) {
                    save_id = response.body().getStatus_message();
                    int code = response.body().getStatus_code();
                    if (code > 0) {
                        car.setIs_saved("1");
                        Toast.makeText(SingleCarActivity.this, getString(R.string.car_saved_sucess), Toast.LENGTH_SHORT).show();
                        saveIcon.setImageResource(R.drawable.ic_star_filled);
                        saveIcon.setColorFilter(ContextCompat.getColor(SingleCarActivity.this, R.color.golden));
                        //hide notifications bar
                        saved_car_notification_wrap.setVisibility(View.GONE);
                        showNotificationsDialog();


                    } else if (code == 0) {
                        car.setIs_saved("0");
                        //show notifications banner
                        saved_car_notification_wrap.setVisibility(View.VISIBLE);
                        saveIcon.setImageResource(R.drawable.ic_star_hollow);
                        saveIcon.setColorFilter(ContextCompat.getColor(SingleCarActivity.this, R.color.primaryColorLight));
                        Toast.makeText(SingleCarActivity.this, getString(R.string.car_unsaved_success), Toast.LENGTH_SHORT).show();


                    } else if (code < 0) {
                        Toast.makeText(SingleCarActivity.this, getString(R.string.general_error_retry), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                cancelProgressDialog();
                if (t instanceof SocketTimeoutException) {
                    ToastClass.getInstance().showInternetError(SingleCarActivity.this);
                } else {
                    ToastClass.getInstance().showGeneralError(SingleCarActivity.this);
                }

            }
        });
    }


    /**
     * Logged-out users get the login prompt. A successful login refreshes loginStatus and uid
     * through onActivityResult, and the user then taps save again.
     */
    public void saveAction(View view) {
        if (!loginStatus) {
            showLoginRequiredDialog(getString(R.string.login_required));
        } else {
            saveCar();
        }


    }

    /**
     * Same login gate as saveAction, but it uses the notification variant of the save request.
     */
    public void saveNotificationAction(View view) {
        if (!loginStatus) {
            showLoginRequiredDialog(getString(R.string.login_required));
        } else {
            saveCarforNotification();
        }

    }

    public void emailAction(View view) {
        EmailDealer(0);
    }

    public void priceAlertAction(View view) {

        showAlertPassDialog();

    }

    /**
     * Opens the abuse report with the product and seller ids. It needs the car loaded, and the
     * result comes back under ABUSE, which onActivityResult ignores.
     */
    public void flagAction(View view) {


        Intent reportIntent = new Intent(SingleCarActivity.this, AbuseReportActivity.class);
        reportIntent.putExtra(CAR_ID, carlist.get(0).getProduct_id());
        reportIntent.putExtra("DEALER_ID", carlist.get(0).getUser_id());

        startActivityForResult(reportIntent, ABUSE);

    }


    /**
     * Sets up gestures and controls, turns on the my-location layer when allowed, and connects the
     * cluster manager to the map's marker click, info window and camera idle events. That lets it
     * regroup markers after every camera move.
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
        // setMyLocationEnabled throws SecurityException without a location permission. The empty
        // catch lets the map load either way, and the permission check below tries again only when
        // both permissions are granted.
        try {
            mMap.setMyLocationEnabled(true);
        } catch (SecurityException e) {
        }
        // The camera starts at a fixed point with zoom_level 16. addItems later moves it to the
        // dealer's locations when they arrive.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(24.774265, 46.738586), zoom_level));
        mMap.getUiSettings().setZoomControlsEnabled(true);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            try {
                mMap.setMyLocationEnabled(true);
            } catch (SecurityException e) {
            }

        }
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(24.774265, 46.738586), zoom_level));
        mClusterManager = new ClusterManager<MarkerItem>(this, mMap);
        mClusterManager.setRenderer(new MyClusterRenderer(this, mMap, mClusterManager));

        // The cluster manager's MarkerManager becomes the map's info window adapter, so cluster
        // markers and single item markers can each use their own adapter, set on their separate
        // collections.
        mMap.setOnInfoWindowClickListener(mClusterManager);
        mMap.setInfoWindowAdapter(mClusterManager.getMarkerManager());
        mClusterManager.getClusterMarkerCollection().setOnInfoWindowAdapter(new MyCustomAdapterForClusters());
        mClusterManager.getMarkerCollection().setOnInfoWindowAdapter(new MyCustomAdapterForItems());
        mMap.setOnMarkerClickListener(mClusterManager);
        mClusterManager.setOnClusterClickListener(this);
        mClusterManager.setOnClusterInfoWindowClickListener(this);
        mClusterManager.setOnClusterItemClickListener(this);
        mClusterManager.setOnClusterItemInfoWindowClickListener(this);
        // These setters replace the activity, which was set as cluster and item click listener
        // just above. They store the tapped cluster or item and return false, so the library goes
        // on to centre the marker and show its info window, which the adapters fill from the
        // stored value.
        mClusterManager.setOnClusterClickListener(
                new ClusterManager.OnClusterClickListener<MarkerItem>() {
                    @Override
                    public boolean onClusterClick(Cluster<MarkerItem> cluster) {

                        clickedCluster = cluster; // remember for use later in the Adapter

                        return false;
                    }
                });

        mClusterManager.setOnClusterItemClickListener(
                new ClusterManager.OnClusterItemClickListener<MarkerItem>() {
                    @Override
                    public boolean onClusterItemClick(MarkerItem clusterItem) {
                        clickedClusterItem = clusterItem; // remember for use later in the Adapter
                        return false;
                    }
                });

        // The cluster manager must hear when the camera goes idle to recompute clusters for the
        // new zoom.
        mMap.setOnCameraIdleListener(mClusterManager);
        mMap.setOnMarkerClickListener(mClusterManager);

    }


    /**
     * Converts density-independent pixels to pixels with the display density; for example 10 dp at
     * density 2.0 gives 20 px.
     */
    public float pxFromDp(final float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }


    /**
     * Fetches every location of the car's seller and adds one marker per location to the cluster
     * manager. The camera moves to each location in turn, so it ends on the last one. It runs from
     * getDealerInfo after dealerName and iconUrl are set, and uses mMap and mClusterManager from
     * onMapReady. A failed request leaves the map section unchanged.
     */
    private void addItems() {

        if (car != null) {
            getDealerLocation = ApiClient.getClientNonCached().create(ApiInterface.class).getDealerLocation(lang, car.getUser_id());
            getDealerLocation.enqueue(new Callback<DealerLocationResponse>() {
                @Override
                public void onResponse(Call<DealerLocationResponse> call, Response<DealerLocationResponse> response) {
                    Log.d("DEALER_URL", response.raw().request().url().toString());
                    if (response.code() == 200) {
                        List<DealerLocationModel> myDealerLocations = response.body().getResult();
                        // With no locations, the directions button is hidden. Otherwise the map
                        // card is shown.
                        if (myDealerLocations.size() > 0) {

                            //show location
                            mapWrap.setVisibility(View.VISIBLE);

                            // Add a cluster item for every dealer location
                            for (int i = 0; i < myDealerLocations.size(); i++) {
                                // Latitude and longitude arrive as strings and must parse as
                                // doubles. They are final so the directions listener can capture
                                // them.
                                final double finalLat = Double.parseDouble(myDealerLocations.get(i).getLat());
                                final double finalLng = Double.parseDouble(myDealerLocations.get(i).getLng());
                                // Only the first location sets up directions. User type "2" gets a
                                // button that opens a map query for that point in WebViewActivity;
                                // any other user type hides the button.
                                if (i == 0) {
                                    if (car.getUsertype_id().equals("2")) {
                                        direction_wrap.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent directionIntent = new Intent(SingleCarActivity.this, WebViewActivity.class);
                                                String direction_link = "https://www.google.com/maps?q=" + finalLat + "+" + finalLng;
                                                Log.d("DEALER_MAP", direction_link);
                                                directionIntent.putExtra("URL", direction_link);
                                                startActivityForResult(directionIntent, 126);

                                            }
                                        });
                                    } else {
                                        direction_wrap.setVisibility(View.GONE);
                                    }


                                }


                                // Each marker carries the dealer name, that location's phone and
                                // address, and a "city, country" line that the item info window
                                // shows.
                                MarkerItem offsetItem = new MarkerItem(finalLat, finalLng, dealerName, myDealerLocations.get(i).getPhone(), myDealerLocations.get(i).getAddress(), myDealerLocations.get(i).getCity() + ", " + myDealerLocations.get(i).getCountry());

                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(finalLat, finalLng), zoom_level));
                                mClusterManager.addItem(offsetItem);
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
     * One view is inflated once and reused for every cluster window. Because getInfoWindow returns
     * a view, it replaces the whole default frame and getInfoContents is not used. The title
     * combines the count, the string and the dealer name: a cluster of 3 gives "3", the
     * more-locations text, then the name.
     */
    public class MyCustomAdapterForClusters implements GoogleMap.InfoWindowAdapter {
        private final View myContentsView;

        MyCustomAdapterForClusters() {
            myContentsView = getLayoutInflater().inflate(R.layout.dealer_info_window_layout, null);

        }

        @Override
        public View getInfoWindow(Marker marker) {

            TextView tvTitle = (TextView) myContentsView.findViewById(R.id.dealer_name);
            TextView tvSnippet = (TextView) myContentsView.findViewById(R.id.address);
            TextView country = (TextView) myContentsView.findViewById(R.id.country);
            TextView phone = (TextView) myContentsView.findViewById(R.id.phone);


            // clickedCluster is filled by the cluster click listener before the window opens. When
            // it is null, the title keeps its previous text.
            if (clickedCluster != null) {
                tvTitle.setText(String.valueOf(clickedCluster.getItems().size()) + " " + getString(R.string.more_locations_for) + " " + dealerName);

            }

            return myContentsView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    }

    /**
     * Shows the tapped item's dealer name, address, city and country line, and phone. Visibility
     * is set again on every call because the same inflated view is reused for each marker.
     */
    public class MyCustomAdapterForItems implements GoogleMap.InfoWindowAdapter {
        private final View myContentsView;

        MyCustomAdapterForItems() {
            myContentsView = getLayoutInflater().inflate(R.layout.dealer_info_window_layout, null);

        }

        @Override
        public View getInfoWindow(Marker marker) {


            TextView tvTitle = (TextView) myContentsView.findViewById(R.id.dealer_name);
            TextView tvSnippet = (TextView) myContentsView.findViewById(R.id.address);
            tvSnippet.setVisibility(View.VISIBLE);
            TextView country = (TextView) myContentsView.findViewById(R.id.country);
            country.setVisibility(View.VISIBLE);
            TextView phone = (TextView) myContentsView.findViewById(R.id.phone);
            phone.setVisibility(View.VISIBLE);

            if (clickedClusterItem != null) {
                tvTitle.setText(clickedClusterItem.getDealerName());
                tvSnippet.setText(clickedClusterItem.getAddr1());
                country.setText(clickedClusterItem.getAddr2());
                phone.setText(clickedClusterItem.getPhone());
            }


            return myContentsView;

        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    }

    @Override
    public boolean onClusterClick(Cluster<MarkerItem> cluster) {
        return false;
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<MarkerItem> cluster) {

    }

    @Override
    public boolean onClusterItemClick(MarkerItem markerItem) {
        return true;
    }

    @Override
    public void onClusterItemInfoWindowClick(MarkerItem markerItem) {

    }


    /**
     * Keeps the library's default drawing and then swaps in the dealer icon for single items, as
     * the comment inside explains.
     */
    class MyClusterRenderer extends DefaultClusterRenderer<MarkerItem> {

        public MyClusterRenderer(Context context, GoogleMap map,
                                 ClusterManager<MarkerItem> clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        protected void onClusterItemRendered(MarkerItem clusterItem, final Marker marker) {

            super.onClusterItemRendered(clusterItem, marker);
            // The dealer icon at iconUrl downloads off the main thread and replaces the default
            // icon when it arrives. If the download fails, the marker keeps the default.
            Ion.with(SingleCarActivity.this).load(iconUrl).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap result) {
                    if (result != null) {
                        marker.setIcon(BitmapDescriptorFactory.fromBitmap(result));
                    }
                }
            });
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster<MarkerItem> cluster) {
            // For example, a cluster of size 2 is drawn as one cluster marker, and a size of 1
            // stays a plain item marker.
            return cluster.getSize() > 1; // how many items before they cluster
        }
    }

    /**
     * Needs car set, because it sends the car's type, seller, user type and id along with the
     * model. A null bs2 becomes "0". The similar cars section is shown, with a horizontal list,
     * only when the server returns at least one car. Failures and empty results leave it as it
     * was.
     */
    public void loadSimilarCars(String model_id, String bs2) {
        String tempBs2 = "0";
        if (bs2 != null) {
            tempBs2 = bs2;
        }
        getSimilarCars = ApiClient.getClientNonCached().create(ApiInterface.class).getSimilarCars(lang, model_id, tempBs2, car.getProduct_type(), car.getUser_id(), car.getUsertype_id(), car.getProduct_id());
        getSimilarCars.enqueue(new Callback<SingleNewCarResponse>() {
            @Override
            public void onResponse(Call<SingleNewCarResponse> call, Response<SingleNewCarResponse> response) {

                if (response.code() == 200) {
                    List<SingleNewCarModel> sCars = response.body().getResult();
                    if (sCars.size() > 0) {
                        similarWrapper.setVisibility(View.VISIBLE);
                        rvCar.setVisibility(View.VISIBLE);
                        adpCar = new SimilarCarAdpater(sCars, SingleCarActivity.this, carType, lang);
                        rvCar.setLayoutManager(new LinearLayoutManager(SingleCarActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        rvCar.setAdapter(adpCar);
                    }

                }


            }


            @Override
            public void onFailure(Call<SingleNewCarResponse> call, Throwable t) {
            }
        });
    }

    String[] carTags;

    /**
     * Loads the car for id and uid. On a 200 response with a non-empty result it fills the screen
     * and starts loadSimilarCars and getDealerInfo. The body is read only inside the 200 branch.
     * An empty result shows the car-disabled state with a button that starts a new search and
     * closes this screen.
     */
    private void makeCalls() {
        getNewCar = ApiClient.getClientNonCached().create(ApiInterface.class).getNewCar(lang, id, uid);
        getNewCar.enqueue(new Callback<SingleNewCarResponse>() {
            @Override
            public void onResponse(Call<SingleNewCarResponse> call, Response<SingleNewCarResponse> response) {
                SingleNewCarResponse myCars = response.body();
                Log.d("SINGLECAR_URL", response.raw().request().url().toString());
                if (response.code() == 200) {
                    carlist = myCars.getResult();
                    if (carlist.size() > 0) {
                        bottom_nav.setVisibility(View.VISIBLE);
                        // From here on, car is the shared model that the click handlers, finance
                        // screens and finish read.
                        car = carlist.get(0);
                        // The server's product type replaces the CAR_TYPE extra, so the title and
                        // labels follow the loaded car.
                        carType = Integer.parseInt(car.getProduct_type());

                        if (carType == NEW_CAR) {
                            toolbar.setTitle(getString(R.string.new_car));
                        } else if (carType == USED_CAR) {
                            toolbar.setTitle(getString(R.string.used_car));
                        } else if (carType == CERT_CAR) {
                            toolbar.setTitle(getString(R.string.cert_car));
                        }
                        // An is_chat_available value of 1 enables chat in both the menu and the
                        // bottom bar. The menu item may still be null if the options menu has not
                        // been created yet.
                        if (car.getIs_chat_available() == 1) {
                            if (chat_menu_item != null) {
                                chat_menu_item.setVisible(true);
                            }
                            chat_bottom_nav.setVisibility(View.VISIBLE);
                        } else {
                            if (chat_menu_item != null) {
                                chat_menu_item.setVisible(false);
                            }
                            chat_bottom_nav.setVisibility(View.GONE);
                        }

                        // Advertisement offers get their own card with a vertical list and
                        // dividers. A null or empty list hides the card.
                        if (car.getAdvertisement_offers() != null) {
                            if (car.getAdvertisement_offers().size() > 0) {
                                advertisement_offer_card_view.setVisibility(View.VISIBLE);
                                new ArrayList<>();
                                advertisement_offer_rv.addItemDecoration(new SimpleDividerItemDecoration(SingleCarActivity.this));
                                advertisement_offer_rv.setNestedScrollingEnabled(false);
                                advertisement_offer_rv.setLayoutManager(new LinearLayoutManager(SingleCarActivity.this));
                                advOfferAdp = new AdvertisementOfferAdapter(SingleCarActivity.this, car.getAdvertisement_offers());

                                advertisement_offer_rv.setAdapter(advOfferAdp);
                            } else {
                                advertisement_offer_card_view.setVisibility(View.GONE);

                            }

                        } else {
                            advertisement_offer_card_view.setVisibility(View.GONE);
                        }
                        //price used for the finance counter: special price if active, otherwise normal price
                        int cash_price_for_counter = 0;
                        // For example, price "150000" with special "140000" and expire "0" gives
                        // 140000, while a special of "0" gives 150000. The same choice is repeated
                        // in the finance screens and the price alert dialog.
                        if (car.getPrice_special() != null && !car.getPrice_special().equals("") && Integer.parseInt(car.getPrice_special()) > 0 && Integer.parseInt(car.getPrice_special_expire()) < 1) {
                            cash_price_for_counter = Integer.parseInt(car.getPrice_special());
                        } else {
                            cash_price_for_counter = Integer.parseInt(car.getPrice());
                        }


                        if (car.getSold() != null && car.getSold().equals("1")) {
                            sold_icon.setVisibility(View.VISIBLE);
                        } else {
                            sold_icon.setVisibility(View.GONE);
                        }
                        //test if finance has an offers or not
                        financeCompanyId = car.getFin_com_id();
                        if (car.getFinance_options_list().size() > 0) {
                            finance_options_wrapper.setVisibility(View.VISIBLE);
                            String counter;
                            // The count badge caps at "99+": 120 options show "99+", and 7 show
                            // "7".
                            if (car.getFinance_options_list().size() > 99) {
                                counter = "99+";
                                count_estimate.setText(counter);
                            } else {
                                counter = "" + car.getFinance_options_list().size();
                                count_estimate.setText(counter);
                            }

                            finalIPrice = cash_price_for_counter;
                            // The listener reads car.getFinance_options_list() when it is clicked,
                            // not when it is set, so it shows the options of the car loaded at
                            // that time.
                            finance_options_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showFinanceOptions(car.getFinance_options_list(), finalIPrice);

                                }
                            });

                        } else {
                            finance_options_wrapper.setVisibility(View.GONE);
                        }

                        // tag_expired, tag colour and premium level default to 0 when their
                        // strings are null or empty. Non-empty strings must be numeric.
                        int tag_expired = 0;
                        tag_expired = (car.getTag_expired() != null && !car.getTag_expired().equals("")) ? Integer.parseInt(car.getTag_expired()) : 0;
                        int color = 0, premium_level = 0;
                        String premium_txt = "";
                        color = (car.getTag_color() != null && !car.getTag_color().equals("")) ? Integer.parseInt(car.getTag_color()) : 0;
                        premium_level = (car.getPremium() != null && !car.getPremium().equals("")) ? Integer.parseInt(car.getPremium()) : 0;
                        premium_txt = (car.getPremium_tag() != null && !car.getPremium_tag().equals("")) ? car.getPremium_tag() : "";


                        // A live tag with its own premium text shows that text. The background
                        // comes from the premium level for levels 1 to 3, and from the tag colour
                        // code for any other level. A colour code outside the listed cases leaves
                        // the background unchanged.
                        if (tag_expired == 0 && !premium_txt.equals("")) {


                            tagView.setText(premium_txt);

                            switch (premium_level) {
                                case 1:
                                    // From API 23 the colour is resolved with the current theme;
                                    // older versions use the one-argument getColor.
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                        tagWrapper.setBackgroundColor(getResources().getColor(R.color.premium, getTheme()));
                                    } else {
                                        tagWrapper.setBackgroundColor(getResources().getColor(R.color.premium));
                                    }

                                    break;
                                case 2:
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                        tagWrapper.setBackgroundColor(getResources().getColor(R.color.golden, getTheme()));
                                    } else {
                                        tagWrapper.setBackgroundColor(getResources().getColor(R.color.golden));
                                    }
                                    break;
                                case 3:
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                        tagWrapper.setBackgroundColor(getResources().getColor(R.color.platinum, getTheme()));
                                    } else {
                                        tagWrapper.setBackgroundColor(getResources().getColor(R.color.platinum));
                                    }
                                    break;
                                default:

                                    switch (color) {
                                        case 250:
                                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                                tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_250, getTheme()));
                                            } else {
                                                tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_250));
                                            }

                                            break;
                                        case 251:
                                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                                tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_251, getTheme()));
                                            } else {
                                                tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_251));
                                            }
                                            break;
                                        case 252:
                                        case 257:
                                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                                tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_252_257, getTheme()));
                                            } else {
                                                tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_252_257));
                                            }

                                            break;

                                        case 253:
                                        case 258:
                                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                                tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_253_258, getTheme()));
                                            } else {
                                                tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_253_258));
                                            }
                                            break;
                                        case 254:
                                        case 259:
                                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                                tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_254_259, getTheme()));
                                            } else {
                                                tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_254_259));
                                            }
                                            break;


                                    }
                            }
                        } else {
                            // An expired tag, or one with no premium text, falls back to the fixed
                            // labels for levels 1 to 3; any other level hides the tag. For
                            // example, an expired tag at level 2 shows carTags[1] on the golden
                            // background.
                            switch (premium_level) {
                                case 1:
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                        tagWrapper.setBackgroundColor(getResources().getColor(R.color.premium, getTheme()));
                                    } else {
                                        tagWrapper.setBackgroundColor(getResources().getColor(R.color.premium));
                                    }
                                    tagView.setText(carTags[0]);

                                    break;
                                case 2:
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                        tagWrapper.setBackgroundColor(getResources().getColor(R.color.golden, getTheme()));
                                    } else {
                                        tagWrapper.setBackgroundColor(getResources().getColor(R.color.golden));
                                    }
                                    tagView.setText(carTags[1]);
                                    break;
                                case 3:
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                        tagWrapper.setBackgroundColor(getResources().getColor(R.color.platinum, getTheme()));
                                    } else {
                                        tagWrapper.setBackgroundColor(getResources().getColor(R.color.platinum));
                                    }
                                    tagView.setText(carTags[2]);
                                    break;
                                default:
                                    tagWrapper.setVisibility(View.GONE);
                                    break;
                            }
                        }

                        if (Integer.parseInt(car.getProduct_type()) == NEW_CAR) {
                            toolbar.setTitle(getString(R.string.new_car));
                        } else if (Integer.parseInt(car.getProduct_type()) == USED_CAR) {
                            toolbar.setTitle(getString(R.string.used_car));
                        } else if (Integer.parseInt(car.getProduct_type()) == CERT_CAR) {
                            toolbar.setTitle(getString(R.string.cert_car));
                        }

                        // An is_saved value above 0 shows the filled golden star and hides the
                        // notification banner. 0 shows the hollow star and the banner. The value
                        // must be numeric.
                        if (Integer.parseInt(car.getIs_saved()) > 0) {
                            saved_car_notification_wrap.setVisibility(View.GONE);
                            saveIcon.setImageResource(R.drawable.ic_star_filled);
                            saveIcon.setColorFilter(ContextCompat.getColor(SingleCarActivity.this, R.color.golden));
                        } else {
                            saved_car_notification_wrap.setVisibility(View.VISIBLE);
                            saveIcon.setImageResource(R.drawable.ic_star_hollow);
                            saveIcon.setColorFilter(ContextCompat.getColor(SingleCarActivity.this, R.color.primaryColorLight));
                        }

                        // The similar cars request starts here, after car is set, since
                        // loadSimilarCars reads its fields.
                        loadSimilarCars(car.getModel_id(), car.getBs2());
                        // Both marks are trimmed before comparison, so the model must return them
                        // non-null.
                        String warrantyMark = car.getWarranty_mark().trim();
                        String verifiedMark = car.getVerified_mark().trim();

                        // The shared container and its separator open when either mark is "1" and
                        // the container is still hidden. Each badge inside then shows on its own
                        // mark.
                        if ((warrantyMark.equals("1") || verifiedMark.equals("1")) && warantVerifiedWrap.getVisibility() == View.GONE) {
                            warantVerifiedWrap.setVisibility(View.VISIBLE);
                            warantySeperator.setVisibility(View.VISIBLE);
                        }

                        if (warrantyMark != null && warrantyMark.equals("1"))
                            warantyWrap.setVisibility(View.VISIBLE);

                        if (verifiedMark != null && verifiedMark.equals("1"))

                            verifiedWrap.setVisibility(View.VISIBLE);

                        if (car.getDescription() != null && !car.getDescription().trim().equals("")) {
                            descriptionTv.setText(car.getDescription());
                            descriptionWrapper.setVisibility(View.VISIBLE);
                        }

                        if (car.getSeller_comment() != null && !car.getSeller_comment().trim().equals("")) {
                            sellerCommentTv.setText(fromHtml(car.getSeller_comment()));
                            sellerCommentWrapper.setVisibility(View.VISIBLE);
                        }

                        // A special offer needs a non-blank description and tag_expired "0". The
                        // offer image brings the offer details into view, the special offer button
                        // forwards to the image's click, and get_offer_btn opens the email screen
                        // flagged as a special offer request.
                        if (car.getTag_desc() != null && car.getTag_expired() != null && !car.getTag_desc().trim().equals("") && car.getTag_expired().equals("0")) {
                            offer_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // requestChildFocus on the parent lets the enclosing scroll
                                    // view scroll the offer details into view.
                                    tag_desc_wrapper_detail.getParent().requestChildFocus(tag_desc_wrapper_detail, tag_desc_wrapper_detail);
                                }
                            });
                            special_offer_btn.setVisibility(View.VISIBLE);
                            special_offer_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    offer_img.performClick();
                                }
                            });

                            tag_desc_wrapper_detail.setVisibility(View.VISIBLE);
                            get_offer_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EmailDealer(1);
                                }
                            });


                            // tag_expiry_date must be non-null. An empty value hides the expiry
                            // line.
                            if (!car.getTag_expiry_date().equals("")) {
                                tag_exp_date.setVisibility(View.VISIBLE);
                                tag_exp_date.setText(getString(R.string.offer_expires_on) + " : " + car.getTag_expiry_date());
                            } else {
                                tag_exp_date.setVisibility(View.GONE);
                            }
                            String special_offer_title = getString(R.string.special_offer_for) + " " + car.getBrand() + " " + car.getModel() + " " + car.getBuilt_year();
                            tag_title.setText(special_offer_title);
                            // Every line of the description gets the same prefix span. The first
                            // line gets it from the leading literal, and the others get it by
                            // replacing each CRLF or LF with a line break plus the prefix. For
                            // example "A\nB" becomes prefix, A, break, prefix, B.
                            String tag_desc_txt = "<span>&#10003;&#32;</span>" + car.getTag_desc().replaceAll("(\r\n|\n)", "<br /><span>&#10003;&#32;</span>");
                            tagDesc.setText(fromHtml(tag_desc_txt));

                        } else {
                            special_offer_btn.setVisibility(View.GONE);
                            offers_section.setVisibility(View.GONE);
                        }



                        // These two flags only record whether the car carries finance or insurance
                        // offer data.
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


                        // An empty phone hides the call sender. A null phone leaves the view as it
                        // is.
                        phoneNum = car.getPhone();
                        if (phoneNum != null && phoneNum.equals("")) {
                            phone_call_sender.setVisibility(View.GONE);
                        }
                        // The dealer card stays hidden until getDealerInfo fills it. That request
                        // starts here, after car is set.
                        dealerWrapV.setVisibility(View.GONE);
                        getDealerInfo(car);


                        /*************** Set Values For Top Ad Info *************/
                        title.setText(car.getTitle());
                        // For example, with a cityName passed in, the line reads that city, a
                        // comma and the car's country; without one, the car's own city is used.
                        String loc = "";
                        if (!cityName.equals("")) {
                            loc = cityName + "," + car.getCountry();
                        } else {
                            loc = car.getCity() + "," + car.getCountry();
                        }

                        locationTv.setText(loc);
                        milageWrap.setVisibility(View.VISIBLE);
                        // This uses the same warranty rule as the warranty badge in
                        // showFeaturesViews, so the badge and this card appear together.
                        boolean hasWarranty = (car.getWarranty_year() != null && !car.getWarranty_year().equals("0")) || (car.getWarranty_mileage() != null && !car.getWarranty_mileage().equals("0"));
                        if (hasWarranty) {
                            warrantyNewLayout.setVisibility(View.VISIBLE);
                            int warrantyPartCount = 0;
                            //test for year
                            if (car.getWarranty_year() != null && !car.getWarranty_year().equals("0")) {
                                warrantyYear.setText(car.getWarranty_year());
                                warrantyPartCount++;
                            } else {
                                warrantyYear.setVisibility(View.GONE);
                            }

                            //test for mileage
                            if (car.getWarranty_mileage() != null && !car.getWarranty_mileage().equals("0")) {
                                warrantyMileage.setText(car.getWarranty_mileage());
                                warrantyPartCount++;
                            } else {
                                warrantyMileage.setVisibility(View.GONE);
                            }

                            // When both parts exist, the year text gets the "or" string appended,
                            // so the card reads year, "or", then mileage.
                            if (warrantyPartCount > 1) {
                                String warranty_text = warrantyYear.getText().toString() + " " + getString(R.string.or_just);
                                warrantyYear.setText(warranty_text);
                            }
                            if (warrantyPartCount < 1) {
                                warrantyNewLayout.setVisibility(View.GONE);
                            }


                        }

                        // Product type "60" always shows 0 km and the "new" label, whatever the
                        // kilometres field holds.
                        if (car.getProduct_type().equals("60")) {
                            car_kilometers.setText("0 " + getString(R.string.km_just));
                            milageTxt.setText(getString(R.string.new_just));

                        } else {
                            // Other types show the raw kilometres in the meta row and a formatted
                            // value with the km unit in the header. A missing value falls back to
                            // the new-car wording.
                            if (car.getKilometers() != null && !car.getKilometers().equals("")) {
                                milageTxt.setText(car.getKilometers());
                                car_kilometers.setText(FormatAndRegexUtility.getInstance().formatViewsCount(car.getKilometers()) + " " + getString(R.string.km_just));
                            } else {
                                milageTxt.setText(getString(R.string.new_just));
                                car_kilometers.setText("0 " + getString(R.string.km_just));
                            }
                        }


                        transWrap.setVisibility(View.VISIBLE);

                        if (car.getTransmission() != null && !car.getTransmission().equals("")) {
                            transTxt.setText(car.getTransmission());

                        } else {
                            transTxt.setText(getString(R.string.not_attempted));
                        }

                        // The engine size slot is filled first; for used cars the next block
                        // overwrites it with the build year.
                        engineWrap.setVisibility(View.VISIBLE);

                        if (car.getEngine_size() != null && !car.getEngine_size().equals("")) {
                            engineTxt.setText(car.getEngine_size());

                        } else {
                            engineTxt.setText(getString(R.string.not_attempted));
                        }


                        // Product type "61" reuses the engine slot to show the build year with a
                        // calendar icon. New and certified cars keep the engine size there.
                        if (car.getProduct_type().equals("60")) {
                            car_condition.setText(getString(R.string.new_only));

                        } else if (car.getProduct_type().equals("61")) {
                            engineTxt.setText(car.getBuilt_year());
                            yearImage.setImageResource(R.drawable.ic_calendar);
                            car_condition.setText(getString(R.string.used_only));
                        } else if (car.getProduct_type().equals("127")) {
                            car_condition.setText(getString(R.string.cert_only));
                        }
                        condWrap.setVisibility(View.VISIBLE);
                        //set grade
                        if (car.getGrade() != null && !car.getGrade().equals("0") && !car.getGrade().equals("")) {
                            // Grade and importer rows show only for values other than "0" and
                            // empty.
                            grade_wrapper.setVisibility(View.VISIBLE);
                            grade_txt.setText(car.getGrade());
                        }
                        if (car.getImporter() != null && !car.getImporter().equals("0") && !car.getImporter().equals("")) {
                            importer_wrapper.setVisibility(View.VISIBLE);
                            importer_txt.setText(car.getImporter());
                        }
                        // This condition row is overwritten further down by the car type label
                        // whenever product_type is non-empty.
                        if (car.getProduct_condition() != null && !car.getProduct_condition().equals("")) {
                            dCondWrap.setVisibility(View.VISIBLE);
                            dCond.setText(car.getProduct_condition());
                        }

                        // Cars that are neither "61" nor "127" show the body style in the
                        // condition slot with a body type icon. Used and certified cars show the
                        // product condition, or the not-attempted text.
                        if (!car.getProduct_type().equals("61") && !car.getProduct_type().equals("127")) {
                            conditionMetaIcon.setImageResource(R.drawable.ic_body_type_filter);
                            condText.setText(car.getBodystyle());
                        } else {
                            if (car.getProduct_condition() != null && !car.getProduct_condition().equals("")) {
                                condText.setText(car.getProduct_condition());
                            } else {
                                condText.setText(getString(R.string.not_attempted));
                            }

                        }
                        // A missing fuel type shows the petrol text instead of the not-attempted
                        // text used by the other rows.
                        fuelTypeWrap.setVisibility(View.VISIBLE);
                        if (car.getFuel_type() != null && !car.getFuel_type().equals("")) {
                            fuelTypeTxt.setText(car.getFuel_type());

                        } else {
                            fuelTypeTxt.setText(getString(R.string.petrol_txt));
                        }

                        fuelConsumpWrap.setVisibility(View.VISIBLE);

                        if (car.getFuel_consumption() != null && !car.getFuel_consumption().equals("")) {
                            fuelConsumpTxt.setText(car.getFuel_consumption());

                        } else {
                            fuelConsumpTxt.setText(getString(R.string.not_attempted));
                        }

                        // For used cars, the fuel consumption slot is reused for the exterior
                        // colour with a colour icon.
                        if (car.getProduct_type().equals("61")) {

                            extColorImg.setImageResource(R.drawable.ic_color);
                            if (car.getExterior_color() != null && !car.getExterior_color().equals("")) {
                                fuelConsumpTxt.setText(car.getExterior_color());

                            } else {
                                fuelConsumpTxt.setText(getString(R.string.not_attempted));
                            }

                        }

                        /*************** Price Info *************/
                        if (car.getPrice_special() != null && !car.getPrice_special().equals("") && Integer.parseInt(car.getPrice_special()) > 0 &&
                                Integer.parseInt(car.getPrice_special_expire()) < 1) {
                            // An active special price shows in the detail price row, with the
                            // saving and the expiry date beneath it.
                            String specialPrice = "";
                            if (Integer.parseInt(car.getPrice_special()) > 0) {
                                Log.d("PRICE_SPECIAL", car.getPrice_special());
                                // discount is a float. For example price "120000" and special
                                // "110000" give 10000.0, which is rounded and formatted, so the
                                // line reads the save text, 10000, and the currency string.
                                discount = Integer.parseInt(car.getPrice()) - Integer.parseInt(car.getPrice_special());
                                discountedPrice = FormatAndRegexUtility.getInstance(lang).formatViewsCount(String.valueOf(Math.round(discount)));
                                specialPrice = car.getPrice_special();
                                dPriceWrap.setVisibility(View.VISIBLE);
                                dPrice.setText(FormatAndRegexUtility.getInstance(lang).formatViewsCount(specialPrice));

                                discountTv.setVisibility(View.VISIBLE);
                                discountTv.setText(getString(R.string.discount_save) + " " + discountedPrice + " " + getString(R.string.saudi_rayal));
                                expDateTv.setVisibility(View.VISIBLE);
                                expDateTv.setText(getString(R.string.expiry) + ": " + car.getPrice_special_expiry_date());


                            } else {
                                //notify user to contact dealer
                                dPriceWrap.setVisibility(View.VISIBLE);
                                dPrice.setText(getString(R.string.contact_dealer));
                                detail_curr.setVisibility(View.GONE);
                                dPrice.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        EmailDealer(0);
                                    }
                                });

                            }
                        } else {
                            // Without an active special price, a positive list price is shown
                            // formatted. A price of 0 or less shows the contact-dealer text, and
                            // tapping it opens the email screen. A null or empty price leaves the
                            // row untouched.
                            if (car.getPrice() != null && !car.getPrice().equals("")) {

                                if (Integer.parseInt(car.getPrice()) > 0) {
                                    String listPrice = car.getPrice();
                                    dPriceWrap.setVisibility(View.VISIBLE);

                                    dPrice.setText(FormatAndRegexUtility.getInstance(lang).formatViewsCount(listPrice));
                                } else {
                                    dPriceWrap.setVisibility(View.VISIBLE);
                                    detail_curr.setVisibility(View.GONE);
                                    dPrice.setText(getString(R.string.contact_dealer));
                                    dPrice.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            EmailDealer(0);
                                        }
                                    });


                                }

                            }

                        }

                        /*************** Detail View *************/

                        if (car.getProduct_type() != null && !car.getProduct_type().equals("")) {
                            // The type label replaces any product condition written earlier into
                            // dCond.
                            dCondWrap.setVisibility(View.VISIBLE);
                            if (carType == NEW_CAR) {
                                dCond.setText(getString(R.string.new_car));
                            } else if (carType == USED_CAR) {
                                dCond.setText(getString(R.string.used_car));
                            } else if (carType == CERT_CAR) {
                                dCond.setText(getString(R.string.cert_car));
                            }
                        }
                        if (car.getProduct_id() != null && !car.getProduct_id().equals("")) {
                            dAddWrap.setVisibility(View.VISIBLE);
                            dAdd.setText(car.getProduct_id());
                        }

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

                        // The odometer row appears only for used cars with a kilometres value
                        // above 0.
                        if (carType == USED_CAR) {
                            if (car.getKilometers() != null && !car.getKilometers().equals("") && Integer.parseInt(car.getKilometers()) > 0) {
                                dOdoWrap.setVisibility(View.VISIBLE);
                                dOdo.setText(FormatAndRegexUtility.getInstance(lang).formatViewsCount(car.getKilometers()) + " " + getString(R.string.km_just));
                            }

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
                        //test for whatsapp number
                        if (car.getWhatsapp() != null && !car.getWhatsapp().equals("")) {
                            // With a WhatsApp number, the action button appears and opens a chat
                            // with that number. Without one, the bottom navigation entry is
                            // hidden.
                            whatsapp_btn_action.setVisibility(View.VISIBLE);
                            whatsapp_btn_action.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openWhatsApp(car.getWhatsapp());
                                }
                            });
                        } else {
                            whatsapp_bottom_nav.setVisibility(View.GONE);
                        }

                        //strike the previous price and display the special price
                        if (Integer.parseInt(car.getPrice_special()) > 0 && Integer.parseInt(car.getPrice_special_expire()) < 1) {
                            cashSpecialTxt.setVisibility(View.VISIBLE);

                            String special_d_c = FormatAndRegexUtility.getInstance(lang).formatCommentCount(car.getPrice_special());

                            cashSpecialTxt.setText(special_d_c);
                            //set previous cost as strik cost
                            cashTxt.setBackgroundResource(R.drawable.strike_selector);
                            cashTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            cashTxt.setTextColor(Color.BLACK);
                            detail_price_special_wrapper.setVisibility(View.VISIBLE);

                            dPrice.setText(FormatAndRegexUtility.getInstance(lang).formatCommentCount(car.getPrice()));
                            dPrice.setBackgroundResource(R.drawable.strike_selector);
                            dPriceSpecial.setText(FormatAndRegexUtility.getInstance(lang).formatCommentCount(car.getPrice_special()));

                        }
                        // Any language other than "en" gets the Arabic border drawable on the
                        // calculator box.
                        if (!lang.equals("en")) {
                            financeCalcWrapper.setBackgroundResource(R.drawable.left_border_arabic);

                        }


                        // A count of 1 uses the singular strings, and more than 1 the plural ones;
                        // for example 3 gives "3" plus the plural offers string, which also
                        // becomes finalOfferString.
                        int offers_count = car.getCompany_offers_count();

                        if (offers_count > 0) {
                            offers_count_btn.setVisibility(View.VISIBLE);
                            offers_section.setVisibility(View.VISIBLE);
                            String my_count = "";
                            if (offers_count > 1) {
                                my_count = offers_count + " " + getString(R.string.offers);
                                offer_btn_txt.setText(getString(R.string.finance_offers_available));
                            } else {
                                my_count = offers_count + " " + getString(R.string.offer);
                                offer_btn_txt.setText(getString(R.string.finance_offer_available));
                            }
                            finalOfferString = my_count;
                            // This button sends a fixed SOURCE_KEY of 5, while the featured
                            // badge's gotoOffersListingScreen sends the seller's user type. The
                            // logo bytes are attached only when dealerPic is non-empty.
                            offers_count_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i;
                                    byte[] byteArray = null;
                                    i = new Intent(SingleCarActivity.this, OfferListingActivity.class);
                                    if (!dealerPic.equals("")) {
                                        Bitmap b = ((BitmapDrawable) dealerLogoV.getDrawable()).getBitmap();
                                        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
                                        b.compress(Bitmap.CompressFormat.PNG, 100, bStream);
                                        byteArray = bStream.toByteArray();

                                    }

                                    i.putExtra(PIC_KEY, byteArray);
                                    i.putExtra(COUNT_KEY, finalOfferString);
                                    i.putExtra(TITLE_KEY, dealerName);
                                    i.putExtra(REQEUST_TYPE, "-1");
                                    i.putExtra(BRAND_KEY, car.getBrand_id());
                                    i.putExtra(MODEL_KEY, car.getModel_id());
                                    i.putExtra(DEALER_ID, car.getUser_id());
                                    i.putExtra(CITY_ID, Integer.parseInt(car.getProduct_city()));
                                    i.putExtra(BUILT_KEY, car.getBuilt_year());
                                    i.putExtra(CAR_TYPE, car.getProduct_type());
                                    i.putExtra(USER_TYPE, car.getUsertype_id());
                                    i.putExtra(CAR_ID, car.getProduct_id());
                                    i.putExtra(SOURCE_KEY, 5);
                                    startActivityForResult(i, 2017);
                                }
                            });

                        }
                        priceWrapper.setVisibility(View.VISIBLE);
                        // The term is the first entry in the finance estimate's term list. A
                        // missing estimate, an empty list or a non-numeric value all fall back to
                        // 0.
                        try {
                            term = Integer.parseInt(car.getFinance_estimate().getTerms().get(0));
                        } catch (Exception e) {
                            term = 0;
                        }


                        // Only a positive list price gets the finance estimate. The down payment
                        // is subtracted only when finance_estimate_id is above 0, and the interest
                        // rate is read in both cases.
                        if (Integer.parseInt(car.getPrice()) > 0) {
                            priceWrapper.setVisibility(View.VISIBLE);
                            int tempFinEst = Integer.parseInt(car.getFinance_estimate_id());
                            financeVal = 0;
                            float int_rate = 0;
                            int d_payment = 0;
                            if (tempFinEst > 0) {
                                int_rate = Float.parseFloat(car.getFinance_estimate().getInterest_rate());
                                d_payment = Integer.parseInt(car.getFinance_estimate().getDown_payment());

                            } else {
                                int_rate = Float.parseFloat(car.getFinance_estimate().getInterest_rate());

                            }
                            // For example, price 100000, rate 5, down payment 10000 and term 60
                            // give (100000 + 5000 − 10000) / 60 = 1583.33, which rounds up to
                            // 1584. int_rate is a float, so the whole expression is floating point
                            // and a zero term does not throw here.
                            Double financeVal1 = Math.ceil((cash_price_for_counter + (int_rate / 100) * cash_price_for_counter - d_payment) / term);
                            financeVal = financeVal1.intValue();
                            // Sellers of user type "2" show the server's instalment price instead
                            // of the computed one, and "--" when it is null, empty or not above 0.
                            // Computed values get a trailing "*"; server values do not. Without
                            // a term (0) there is no computed value, and "--" shows.
                            if (car.getUsertype_id().equals("2")) {

                                financeMore.setVisibility(View.GONE);
                                if (car.getPrice_installment() != null && !car.getPrice_installment().equals("") && Integer.parseInt(car.getPrice_installment()) > 0) {
                                    financeTxt.setText(FormatAndRegexUtility.getInstance().formatViewsCount(car.getPrice_installment()));
                                } else {
                                    financeTxt.setText("--");

                                }
                            } else if (term == 0) {
                                financeTxt.setText("--");
                            } else if (tempFinEst > 0) {
                                financeTxt.setText(FormatAndRegexUtility.getInstance().formatViewsCount(Integer.toString(financeVal)) + "*");
                            } else {
                                if (car.getFinance_options().equals("0")) {
                                    financeTxt.setText("--");
                                    financeMore.setVisibility(View.GONE);
                                } else {
                                    financeTxt.setText(FormatAndRegexUtility.getInstance().formatViewsCount(Integer.toString(financeVal)) + "*");
                                }

                            }


                            // The cash box always shows the list price. An active special price is
                            // shown beside it, in the struck-price block above.
                            cashTxt.setText(FormatAndRegexUtility.getInstance().formatViewsCount(car.getPrice()));
                        } else {
                            // Without a price, the finance parts are hidden, the currency goes,
                            // and a no-price image appears that opens the email screen.
                            finance_section_extra.setVisibility(View.GONE);
                            financeMore.setVisibility(View.GONE);
                            financeTxt.setText("--");
                            cashTxt.setText(getString(R.string.contact_dealer));
                            cashTxt.setVisibility(View.GONE);
                            no_price_image.setVisibility(View.VISIBLE);
                            no_price_image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EmailDealer(0);
                                }
                            });
                            currency.setVisibility(View.GONE);
                        }

                        car.getFeatured();
                        String img_url = "";

                        // img_url stays empty when the car has no photos. The slider is then left
                        // unpopulated, because populateImageLayout runs only for a non-empty list.
                        try {
                            img_url = car.getCar_photo().get(0);
                        } catch (Exception e) {


                        }


                        ArrayList<String> mPhotos = new ArrayList<String>(car.getCar_photo());
                        if (mPhotos.size() > 0) {
                            populateImageLayout(img_url, car.getCar_photo().size(), mPhotos);
                        }
                        /******************  Feature List **************************/


                        for (int i = 0; i < car.getFeatures().size(); i++) {
                            // Drops features with an empty title or value, or whose value is only
                            // a line break: either the real CR LF pair or the escaped
                            // four-character text. The i-- re-checks the index that the next
                            // element has just shifted into. For example, [ok, empty, empty, ok]
                            // loses both empties.
                            if (car.getFeatures().get(i).getAttr_title().equals("") || car.getFeatures().get(i).getAttr_value().equals("") || car.getFeatures().get(i).getAttr_value().equals("\\r\\n") || car.getFeatures().get(i).getAttr_value().equals("\r\n")) {
                                car.getFeatures().remove(i);
                                i--;
                            }
                        }
                        // Both adapters wrap the same filtered list. fRv shows the detail layout,
                        // which showDetails and showFeatures toggle.
                        adpF = new CarFeaturesRecycler(car.getFeatures(), SingleCarActivity.this);
                        adfDetail = new CarFeaturesRecyclerDetail(car.getFeatures(), SingleCarActivity.this);
                        fRv.setLayoutManager(new LinearLayoutManager(SingleCarActivity.this, LinearLayoutManager.VERTICAL, false));
                        fRv.setNestedScrollingEnabled(false);
                        fRv.setAdapter(adfDetail);


                        if (car.getFeatures().size() > 0) {
                            extended_feat_wrap.setVisibility(View.VISIBLE);
                            // Product type "0" starts collapsed with only the first two features.
                            // For example, with 5 features, featList holds 2 and extendedFeatList
                            // 3, and the view-more row appears because there are more than 2.
                            if (car.getProduct_type().equals("0")) {

                                for (int i = 0; i < car.getFeatures().size(); i++) {

                                    if (i < 2) {
                                        featList.add(car.getFeatures().get(i));

                                        previousFeatList.add(car.getFeatures().get(i));

                                    } else {
                                        extendedFeatList.add(car.getFeatures().get(i));

                                    }

                                }

                                if (car.getFeatures().size() <= 2) {
                                    view_more_wrapper.setVisibility(View.GONE);
                                } else {
                                    view_more_wrapper.setVisibility(View.VISIBLE);
                                    view_more_wrapper.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Each tap flips between the full list and featList,
                                            // rebuilding the adapter and switching the label and
                                            // arrow.
                                            viewMoreClicked = !viewMoreClicked;
                                            if (viewMoreClicked) {
                                                extendedAdpF = new CarFeaturesRecycler(car.getFeatures(), SingleCarActivity.this);
                                                featRvExt.setAdapter(extendedAdpF);
                                                featRvExt.setVisibility(View.VISIBLE);
                                                view_more.setText(getString(R.string.view_less));
                                                ic_view_more.setImageResource(R.drawable.ic_arrow_up);
                                            } else {
                                                extendedAdpF = new CarFeaturesRecycler(featList, SingleCarActivity.this);
                                                featRvExt.setAdapter(extendedAdpF);
                                                featRvExt.setVisibility(View.VISIBLE);
                                                view_more.setText(getString(R.string.view_more));
                                                ic_view_more.setImageResource(R.drawable.ic_arrow_down);
                                            }


                                        }
                                    });

                                }


                                extendedAdpF = new CarFeaturesRecycler(featList, SingleCarActivity.this);

                                featRvExt.setLayoutManager(new LinearLayoutManager(SingleCarActivity.this, LinearLayoutManager.VERTICAL, false));
                                featRvExt.setNestedScrollingEnabled(false);
                                featRvExt.setAdapter(extendedAdpF);
                                featRvExt.setVisibility(View.VISIBLE);
                            } else {
                                featRvExt.setLayoutManager(new LinearLayoutManager(SingleCarActivity.this, LinearLayoutManager.VERTICAL, false));
                                featRvExt.setNestedScrollingEnabled(false);
                                featRvExt.setAdapter(adpF);
                                featRvExt.setVisibility(View.VISIBLE);
                            }

                        }

                        // The content is revealed only after every section is filled, and the
                        // badges are decided last from the loaded car.
                        pb.setVisibility(View.GONE);
                        mega_wrapper.setVisibility(View.VISIBLE);
                        bottom_action_wrap.setVisibility(View.VISIBLE);
                        showFeaturesViews(car);
                        stateful.showContent();
                        hideViewsOnClientRequirement();

                    } else {
                        /*************Car Not Found*********/
                        pb.setVisibility(View.GONE);
                        mega_wrapper.setVisibility(View.GONE);
                        // The custom state replaces the content. Its button restores the content,
                        // opens the car listing with an empty search parcel and the grid source,
                        // and closes this screen.
                        stateful.showCustom(new CustomStateOptions()
                                        .image(R.drawable.no_car_found)
                                        .message(getString(R.string.car_disabled))
                                        .buttonText(getString(R.string.search_car))
                                        .buttonClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                stateful.showContent();
                                                Intent i = new Intent(SingleCarActivity.this, CarListingActivity.class);
                                                i.putExtra(LISTING_KEY, new CarSearchParcel());
                                                i.putExtra(SOURCE_KEY, SEARCH_GRID_FRAG);
                                                startActivity(i);
                                                finish();
                                            }
                                        })

                        );


                    }


                }
            }


            // A failed request hides the spinner and shows the internet error. The call that
            // onDestroy cancels shows nothing.
            @Override
            public void onFailure(Call<SingleNewCarResponse> call, Throwable t) {
                String the_error = t.getLocalizedMessage();
                pb.setVisibility(View.GONE);
                if (!call.isCanceled()) ToastClass.getInstance().showInternetError(SingleCarActivity.this);

            }

        });
    }

    /**
     * Fetches the seller's profile and fills the dealer card, logo, verified mark, website and
     * contact numbers, then calls addItems so the map can use the dealer name and icon just set.
     * An empty result hides the card, and failures are ignored.
     */
    private void getDealerInfo(final SingleNewCarModel sCar) {

        final String dealerId = sCar.getUser_id();
        getDealerInfo = ApiClient.getClientNonCached().create(ApiInterface.class).getDealerInfo(lang, dealerId, 0);
        getDealerInfo.enqueue(new Callback<DealerModelResponse>() {
            @Override
            public void onResponse(Call<DealerModelResponse> call, Response<DealerModelResponse> response) {
                Log.d("DEALER_INFO", response.raw().request().url().toString());
                if (response.code() == 200) {

                    final List<DealerModel> result = response.body().getResult();


                    if (result.size() > 0) {
                        dealerPic = result.get(0).getPic();


                        // When show_inventory is "1", the branding section appears with a link to
                        // the seller's inventory, an optional website link and the logo. Any other
                        // value hides both the branding section and the logo.
                        if (result.get(0).getShow_inventory().equals("1")) {
                            branding_section.setVisibility(View.VISIBLE);
                            visit_seller_page.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent sellerIntent = new Intent(SingleCarActivity.this, SellerInventory.class);
                                    sellerIntent.putExtra("DEALER_ID", dealerId);
                                    startActivityForResult(sellerIntent, SELLER_INVENTORY);
                                }
                            });

                            if (result.get(0).getUrl() != null && !result.get(0).getUrl().trim().equals("")) {
                                if (!result.get(0).getUrl().startsWith("http://") && !result.get(0).getUrl().startsWith("https://")) {
                                    result.get(0).setUrl("http://" + result.get(0).getUrl());
                                }
                                visit_seller_website.setVisibility(View.VISIBLE);

                                visit_seller_website.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openURL(result.get(0).getUrl());
                                    }
                                });

                            } else {
                                visit_seller_website.setVisibility(View.GONE);
                            }


                            // Spaces in the picture name become %20 before parsing. The
                            // placeholder shows while the logo loads, and an empty name hides the
                            // logo view instead.
                            Uri dlogo = Uri.parse(("https://www.autolisting.example/img/dealer/150x150x1-" + dealerPic).replaceAll(" ", "%20"));
                            if (!dealerPic.equals(""))
                                Picasso.with(SingleCarActivity.this).load(dlogo).placeholder(R.drawable.showroom_placeholder).into(dealerLogoV);

                            else
                                dealerLogoV.setVisibility(View.GONE);
                        } else {
                            branding_section.setVisibility(View.GONE);
                            dealerLogoV.setVisibility(View.GONE);
                        }
                        dealerName = result.get(0).getTitle();
                        // The icon address uses the same picture name with a different size
                        // prefix. It is set before addItems runs, and the renderer reads it for
                        // each marker.
                        iconUrl = "https://www.autolisting.example/img/dealer/48x48x1-" + dealerPic;


                        if (result.get(0).getIs_verified() == 1) {
                            verified_image.setVisibility(View.VISIBLE);
                        } else {
                            verified_image.setVisibility(View.GONE);

                        }
                        // User type "3" shows the individual-seller label instead of the dealer's
                        // name. An empty name hides the name view.
                        if (sCar.getUsertype_id().equals("3")) {
                            dealerNameV.setText(getString(R.string.individual_seller));
                        } else {
                            if (!dealerName.equals(""))
                                dealerNameV.setText(dealerName);
                            else
                                dealerNameV.setVisibility(View.GONE);
                        }

                        if (result.get(0).getAddress() != null && !result.get(0).getAddress().equals("")) {
                            dealerCityV.setText(result.get(0).getAddress() + ", " + result.get(0).getCountry());
                        } else {
                            dealerCityV.setVisibility(View.GONE);

                        }
                        dealerWrapV.setVisibility(View.VISIBLE);

                        dealerCountryV.setVisibility(View.GONE);
                        // The numbers stay hidden behind the show-phone label until it is tapped;
                        // the tap then reveals the number list.
                        showPhoneNumber.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPhoneNumber.setVisibility(View.GONE);
                                contact_wrap.setVisibility(View.VISIBLE);


                            }
                        });
                        // The server list replaces contactList, so the call handlers switch to the
                        // chooser once numbers exist.
                        contactList = result.get(0).getContact_full();

                        if (contactList != null && contactList.size() > 0) {
                            if (call_menu_item != null) {
                                call_menu_item.setVisible(true);
                            }
                            phone_call_sender.setVisibility(View.VISIBLE);
                            call_us.setVisibility(View.VISIBLE);
                            layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            // Each number gets its own inflated view whose first child is the
                            // text. Tapping it dials that number through CallOnSpecificNumber. If
                            // the inflated layout has no children, the loop stops.
                            for (int i = 0; i < contactList.size(); i++) {
                                //set margin layout params

                                String contact_nubmber = "" + contactList.get(i);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                lp.setMarginStart(5);
                                View view = layoutInflater.inflate(R.layout.multiple_contact, null, false);
                                ViewGroup vg = (ViewGroup) view;
                                if (vg.getChildCount() > 0) {
                                    final TextView tv = (TextView) vg.getChildAt(0);
                                    tv.setText(contact_nubmber);

                                    contact_wrap.addView(view);
                                    final String finalContact_nubmber = contactList.get(i);
                                    tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CallOnSpecificNumber(finalContact_nubmber);
                                        }
                                    });
                                } else {
                                    break;
                                }

                            }
                        } else {
                            // With no numbers, every call entry point is hidden, including the
                            // menu item if it already exists.
                            phone_call_sender.setVisibility(View.GONE);
                            call_bottom_nav.setVisibility(View.GONE);
                            call_us.setVisibility(View.GONE);
                            if (call_menu_item != null) {
                                call_menu_item.setVisible(false);
                            }
                        }

                        websiteWrap.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openURL(result.get(0).getUrl());
                            }
                        });
                        // addItems is called here, not from makeCalls, so the markers get the
                        // dealer name and iconUrl set above.
                        addItems();
                    } else {
                        dealerWrapV.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFailure(Call<DealerModelResponse> call, Throwable t) {
            }
        });


    }

    /**
     * Cancels each request that is still running. A cancelled request's onFailure sees
     * isCanceled() true, which the car request's failure handler uses to stay silent.
     */
    private void cancelCalls() {
        if (updateCallCounter != null) {
            updateCallCounter.cancel();
        }

        if (getSimilarCars != null) {
            if (getSimilarCars.isExecuted() && !getSimilarCars.isCanceled()) {
                getSimilarCars.cancel();
            }

        }

        if (getDealerInfo != null) {
            if (getDealerInfo.isExecuted() && !getDealerInfo.isCanceled()) {
                getDealerInfo.cancel();
            }

        }


        if (getDealerLocation != null) {
            if (getDealerLocation.isExecuted() && !getDealerLocation.isCanceled()) {
                getDealerLocation.cancel();
            }

        }

        if (priceAlert != null) {
            if (priceAlert.isExecuted() && !priceAlert.isCanceled()) {
                priceAlert.cancel();
            }

        }

        if (saveCar != null) {
            if (saveCar.isExecuted() && !saveCar.isCanceled()) {
                saveCar.cancel();
            }

        }


        if (getNewCar != null) {
            if (getNewCar.isExecuted() && !getNewCar.isCanceled()) {
                getNewCar.cancel();
            }

        }


    }

    //closes the screen when the device locale changes
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        // Marks the language as changed on the application object and closes the screen. The
        // overridden finish still sends the position and saved state back.
        @Override
        public void onReceive(Context context, Intent intent) {

            String newLanguage = Locale.getDefault().getCountry();
            ((MotorCityArabiaGlobal) SingleCarActivity.this.getApplicationContext()).setLangChange(true);
            finish();


        }
    };

    /**
     * SIMILAR_CARS closes this screen on return, and LOGIN refreshes the login state. Codes with
     * no branch, including share, chat, gallery, offer listing and directions, go to the Facebook
     * callback manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SIMILAR_CARS) {

            finish();

        } else if (requestCode == SELLER_INVENTORY) {

        } else if (requestCode == INSURANCE) {


        } else if (requestCode == FINANCE) {

        } else if (requestCode == CALC) {


        } else if (requestCode == DEALER) {


        } else if (requestCode == LOGIN) {
            // A successful login refreshes loginStatus and uid for later actions. The car is not
            // reloaded, so its saved flag stays as first fetched.
            if (resultCode == RESULT_OK) {
                //call again to get updated unsave post status
                checkLoginStatus();
            }
        } else if (requestCode == ABUSE) {

        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {

        // Registered once, before super.onResume, and removed only in onDestroy.
        if (!receiverRegistered) {
            // Listens for system locale changes; the receiver closes the screen when one happens.
            IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
            registerReceiver(myReceiver, filter);
            receiverRegistered = true;
        }

        super.onResume();
    }

    @Override
    public void onStart() {
        Log.d(TAG, "start");
        super.onStart();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "pause");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "stop");
        super.onStop();
    }

    /**
     * The contact dialog is dismissed first, then the receiver is removed once, guarded by the
     * flag and an IllegalArgumentException catch. Pending requests are cancelled and the view tree
     * is stripped of drawable callbacks and children. System.gc() only requests a collection.
     */
    @Override
    public void onDestroy() {
        hideContactDialog();
        Log.d(TAG, "destroy");

        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                unregisterReceiver(myReceiver);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "RECIEVER UNREGISTER ERROR");
            }
        }
        super.onDestroy();
        cancelCalls();
        unbindDrawables(findViewById(android.R.id.content));
        System.gc();
    }


    /**
     * Clears each background's callback so the drawable no longer refers back to its view, then
     * empties every ViewGroup from the bottom up. AdapterView is skipped because its
     * removeAllViews throws UnsupportedOperationException, so its children are not visited either.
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

    /**
     * The prompt cannot be cancelled by back or an outside touch. Login opens LoginActivity under
     * LOGIN, and onActivityResult refreshes the login state on RESULT_OK.
     */
    private void showLoginRequiredDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SingleCarActivity.this);
        builder.setCancelable(false);
        builder.setMessage(message);
        String positiveText = getString(R.string.login);
        String negativeText = getString(R.string.cancel);
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //open login screen
                        Intent i = new Intent(SingleCarActivity.this, LoginActivity.class);
                        i.putExtra("ACTIVITY", "new");
                        startActivityForResult(i, LOGIN);
                    }
                });

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(SingleCarActivity.this, R.color.PrimaryBlue));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(SingleCarActivity.this, R.color.colorAccent));
            }
        });

        dialog.show();
    }

    /**
     * Retry reopens the price alert dialog, so the user can correct the email and submit again.
     */
    private void showPostErrorEmailDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SingleCarActivity.this);
        builder.setCancelable(false);
        builder.setMessage(message);
        String positiveText = getString(R.string.retry);
        String negativeText = getString(R.string.cancel);
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showAlertPassDialog();
                    }
                });
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(SingleCarActivity.this, R.color.PrimaryBlue));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(SingleCarActivity.this, R.color.colorAccent));
            }
        });

        dialog.show();
    }


    /**
     * Shows the car's current effective price (the special price when active, else the list price)
     * and pre-fills the email with the logged-in user's address. Save passes whatever was typed to
     * priceAlert, which validates it. It needs car and carlist loaded.
     */
    private void showAlertPassDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.price_alert_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(SingleCarActivity.this);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.price_alert_title));
        builder.setMessage(fromHtml(getString(R.string.price_alert_txt) + "<strong>" + carlist.get(0).getTitle() + "</strong>"));
        final EditText emailTxt = (EditText) dialogView.findViewById(R.id.email_field);
        TextView currentPriceView = (TextView) dialogView.findViewById(R.id.current_price_tv);
        int cash_price_for_counter = 0;
        if (car.getPrice_special() != null && !car.getPrice_special().equals("") && Integer.parseInt(car.getPrice_special()) > 0 && Integer.parseInt(car.getPrice_special_expire()) < 1) {
            cash_price_for_counter = Integer.parseInt(car.getPrice_special());
        } else {
            cash_price_for_counter = Integer.parseInt(car.getPrice());

        }
        currentPriceView.setText(getString(R.string.current_price) + ": " + FormatAndRegexUtility.getInstance().formatCommentCount("" + cash_price_for_counter));
        if (loginStatus) {
            emailTxt.setText(user.getUserEmail());
        }
        String saveText = getString(R.string.save).toUpperCase();
        builder.setPositiveButton(saveText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                emailAlert = emailTxt.getText().toString();
                priceAlert(emailAlert);


            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        final AlertDialog dialog = builder.create();
        dialog.setView(dialogView);
        dialog.setView(dialogView);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(SingleCarActivity.this, R.color.colorAccentDark));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(SingleCarActivity.this, R.color.PrimaryBlue));
            }
        });


        dialog.show();
    }


    /**
     * An empty or malformed email opens the error dialog, whose retry reopens the alert dialog.
     * Otherwise it sends the product id, uid (0 when logged out) and the email. Any 200 response
     * shows success without reading the body.
     */
    private void priceAlert(String emailAlert) {


        if ((emailAlert != null && emailAlert.equals("")) || !isValidEmail(emailAlert)) {
            showPostErrorEmailDialog(getString(R.string.error_email));
        } else {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mProgressDialog = new ProgressDialog(this, R.style.CustomAppCompatAlertDialogStyle);
                } else {
                    mProgressDialog = new ProgressDialog(this);
                }
                mProgressDialog.setMessage(getString(R.string.loading));
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();


            }
            priceAlert = ApiClient.getClientNonCached().create(ApiInterface.class).priceAlert(Integer.parseInt(carlist.get(0).getProduct_id()), uid, emailAlert);
            priceAlert.enqueue(new Callback<GeneralResponse>() {
                @Override
                public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                    mProgressDialog.dismiss();
                    if (response.code() == 200) {
                        Toast.makeText(SingleCarActivity.this, getString(R.string.price_alert_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SingleCarActivity.this, getString(R.string.general_error_retry), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<GeneralResponse> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(SingleCarActivity.this, getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();


                }
            });
        }


    }

    /**
     * Null and empty input return false through TextUtils.isEmpty before the platform's email
     * pattern is tried, so the matcher never sees null.
     */
    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public void onBackPressed() {
        // An SRC of 0 opens HomeActivity before closing. Both paths use the overridden finish,
        // which reports the result to the caller.
        if (src == 0) {
            startActivity(new Intent(SingleCarActivity.this, HomeActivity.class));
            finish();
        } else {
            finish();
        }


    }

    /**
     * Gives focus to the features heading, which lets an enclosing scroll view bring it into view.
     */
    public void focusFeaturesHead() {
        feat_head.requestFocus();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent comes before init, so init reads the new intent's extras and makeCalls loads
        // the new car.
        super.onNewIntent(intent);
        setIntent(intent);
        init();
    }

    /**
     * A cancelable value of 0 lets the user dismiss the spinner; any other value locks it. Each
     * call builds a new dialog in mProgressDialog, replacing any earlier one.
     */
    private void showProgressDialog(int cancelable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mProgressDialog = new ProgressDialog(this, R.style.CustomAppCompatAlertDialogStyle);
        } else {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        if (cancelable == 0) {
            mProgressDialog.setCancelable(true);
        } else {
            mProgressDialog.setCancelable(false);
        }

        mProgressDialog.show();
    }

    /**
     * Sets the field to null after dismissing, so later code sees that no spinner is active.
     */
    private void cancelProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }

    }

    private void openURL(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * From API 24 the legacy mode is requested explicitly; older versions use the one-argument
     * call, which parses the same way.
     */
    public static Spanned fromHtml(String html) {
        Spanned result;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    /**
     * The counter starts at "1/count"; for example 8 photos give "1/8". The image size prefix
     * depends on the screen density: a 1080-pixel-wide xxhigh screen requests the 1080 by 900
     * variant. Densities outside the listed buckets, such as 420 dpi, get no prefix.
     */
    private void populateImageLayout(String img_url, int count, final ArrayList<String> mPhotos) {

        countView.setText("1/" + count);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int width = displayMetrics.widthPixels;
        String gallerySize;


        int densityDpi = this.getResources().getDisplayMetrics().densityDpi;

        //pick the image size prefix matching the screen density
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                gallerySize = width + "x225x1-";
                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                gallerySize = width + "x300x1-";
                break;

            case DisplayMetrics.DENSITY_HIGH:
                gallerySize = width + "x450x1-";
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                gallerySize = width + "x600x1-";
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                gallerySize = width + "x900x1-";
                break;

            case DisplayMetrics.DENSITY_XXXHIGH:
                gallerySize = width + "x1200x1-";
                break;

            default:
                gallerySize = "";
                break;
        }

        img_url = "https://www.autolisting.example/img/product/" + gallerySize + img_url;
        Log.d("MAIN_IMAGE", img_url);
        Transformation transformation = new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                // For example, an 800×600 source on a 1080-pixel screen has aspect 0.75, so the
                // target is 1080×810, and meta_wrapper's height is set to 810 to fit it.
                int targetWidth = width;
                double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                int targetHeight = (int) (targetWidth * aspectRatio);

                //resize image container height
                meta_wrapper.getLayoutParams().height = targetHeight;
                Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);

                // Picasso requires a transformation that returns a new bitmap to recycle the
                // source; when scaling returns the same object, it must not be recycled.
                if (result != source) {
                    source.recycle();
                }

                return result;
            }

            @Override
            public String key() {
                // Picasso uses this string as part of the cache key for transformed results. The
                // width is included, so each width is a different transform.
                return "transformation" + " desiredWidth" + width;
            }
        };


        final Uri listingImage = Uri.parse(img_url);
        Picasso.with(this).load(listingImage).placeholder(R.drawable.news_placeholder).error(android.R.drawable.stat_notify_error)
                .transform(transformation)
                .into(img, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        Log.e("CAR_DETAIL", "error");
                    }
                });

        // Tapping the main image opens the gallery with the full photo list. Its result falls
        // through to the Facebook callback manager.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SingleCarActivity.this, GalleryActivity.class);
                intent.putStringArrayListExtra("CAR_PHOTOS", mPhotos);
                startActivityForResult(intent, GALLERY_REQUEST_CODE);
            }
        });


    }

    /**
     * Only logs how much of actionToolbar is on screen after each scroll. getLocalVisibleRect
     * returns true if any part is visible, and the visible height is then compared with the full
     * height to tell full from partial. scrollBounds is reused on every call.
     */
    private void checkViewVisibilityInsideScroll() {
        final Rect scrollBounds = new Rect();
        nv.getHitRect(scrollBounds);
        nv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (actionToolbar != null) {
                    if (actionToolbar.getLocalVisibleRect(scrollBounds)) {
                        if (actionToolbar.getLocalVisibleRect(scrollBounds)
                                && scrollBounds.height() >= actionToolbar.getHeight()) {
                            // action toolbar is fully visible
                            Log.i("ACTION_TOOL", "FULLY");

                        } else {
                            // action toolbar is only partially visible
                            Log.i("ACTION_TOOL", "PARCIALY");
                        }

                    } else {
                        // action toolbar is not visible
                        Log.i("ACTION_TOOL", "NO");
                    }
                }

            }
        });

    }

    /**
     * The intent is pinned to the WhatsApp package, and startActivity runs only when
     * resolveActivity finds a handler, so nothing happens when the app is missing. Any exception
     * is printed, not thrown.
     */
    private void openWhatsApp(String whatsapp) {
        PackageManager packageManager = getPackageManager();
        Intent i = new Intent(Intent.ACTION_VIEW);

        try {
            String url = "https://api.whatsapp.com/send?phone=" + whatsapp + "&text=" + "";
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            if (i.resolveActivity(packageManager) != null) {
                startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A public static nested class with the default constructor, so the fragment framework can
     * recreate it and its arguments Bundle. It shows the finance options in a list with a cancel
     * button.
     */
    public static class MessageDialogMca extends DialogFragment {
        Button cancelBtn;
        RecyclerView finance_options_recycler;
        List<FinanceOptions> financeOptions;
        List<FinanceOptions> financeOptionsCollapsed;


        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            // requestFeature must run before the dialog's content is added, which onCreateView's
            // inflation does later.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            return dialog;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.finance_options_layout, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Missing arguments or an empty JSON string leave the list unset, and the recycler is
            // configured only when the parsed list is non-empty. The adapter gets the Activity,
            // not this fragment, as its context, along with the cash price.
            if (getArguments() != null) {
                String finance_options = getArguments().getString("full_options_list", "");
                int carPrice = getArguments().getInt("iPrice", 0);
                Gson gson = new Gson();
                if (!finance_options.equals("")) {
                    financeOptions = gson.fromJson(finance_options, new TypeToken<ArrayList<FinanceOptions>>() {
                    }.getType());
                    if (financeOptions.size() > 0) {
                        finance_options_recycler = (RecyclerView) view.findViewById(R.id.finance_options_recycler);
                        finance_options_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                        FinanceOptionsAdapter financePopUpAdater = new FinanceOptionsAdapter(financeOptions, getActivity(), carPrice);
                        finance_options_recycler.setAdapter(financePopUpAdater);
                    }

                }
            }

            cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                }
            });


        }

    }

    @Override
    public void finish() {
        // The caller always receives RESULT_OK with the position and is_saved, from every close
        // path in this class. is_saved is "-1" when the car never loaded; otherwise it is the
        // latest value, which saveCar and saveCarforNotification keep updated.
        String isSaved = car != null ? car.getIs_saved() : "-1";
        Intent resultIntent = new Intent();
        resultIntent.putExtra("position", carPositionInListing);
        resultIntent.putExtra("is_saved", isSaved);
        setResult(RESULT_OK, resultIntent);
        super.finish();
    }

}
