/*
 * Runs the app's main screen: a toolbar, a drawer whose header holds a RecyclerView menu plus
 * login, language and dashboard buttons, a bottom navigation bar, and a content_frame into which
 * each section's fragment is swapped. onCreate resolves the language from the default
 * SharedPreferences, restores the logged-in User from stored JSON, builds the grouped drawer menu
 * (adding the members group only for user type "3") and commits the first fragment. Bottom-bar
 * taps, drawer items and selectFromMenu either replace the fragment or launch an activity, and
 * drawer-triggered work waits in SmoothActionBarDrawerToggle until the drawer has settled. The
 * chosen section is recorded in the application object's fragLoadedName and in homeFragChanged,
 * and onBackPressed reads homeFragChanged to return home before it allows exit. Notification
 * counts are fetched with Retrofit into the toolbar and chat badges, and are refreshed by local
 * broadcasts, activity results and clear requests.
 */
package com.torvaza.developer.motorcityarabia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconButton;
import com.torvaza.developer.motorcityarabia.Adapters.MenuRecyclerAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Fcm.DeleteTokenService;
import com.torvaza.developer.motorcityarabia.Fragments.CarSearchGrid;
import com.torvaza.developer.motorcityarabia.Fragments.ComparsionCarFragment;
import com.torvaza.developer.motorcityarabia.Fragments.DashboardFragments.EnquiriesParentFragment;
import com.torvaza.developer.motorcityarabia.Fragments.DashboardFragments.SavedCarsFragment;
import com.torvaza.developer.motorcityarabia.Fragments.HomeFragment;
import com.torvaza.developer.motorcityarabia.Fragments.IconMenuDialog;
import com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments.NewCarsFragment;
import com.torvaza.developer.motorcityarabia.Fragments.NewsAndArticlesFragment;
import com.torvaza.developer.motorcityarabia.Fragments.OffersFrag.OffersCityFragment;
import com.torvaza.developer.motorcityarabia.Fragments.SearchCarsFragment;
import com.torvaza.developer.motorcityarabia.Fragments.UsedAndCpoCarFragments.CarsFragment;
import com.torvaza.developer.motorcityarabia.Fragments.VideoCarFragment;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.MessageCenterScreens.MessageCenterActivity;
import com.torvaza.developer.motorcityarabia.Models.CarSearchParcel;
import com.torvaza.developer.motorcityarabia.Models.HeaderMenuModel;
import com.torvaza.developer.motorcityarabia.Models.MenuModel;
import com.torvaza.developer.motorcityarabia.Models.NotificationsModel;
import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.Models.User;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.leolin.shortcutbadger.ShortcutBadger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * LocalizationActivity supplies setLanguage and setDefaultLanguage, used for the language switch.
 * The NavigationView listener interface is met by onNavigationItemSelected further down.
 */
public class HomeActivity extends LocalizationActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final int ALL_NOTI_FLAG = 16;
    /**
     * Request codes that onActivityResult matches. A RESULT_OK answer to the news, video or car
     * code reloads the matching list fragment. HOME_RES_CODE instead opens a CarSearchGrid built
     * from the returned FILTERS extra.
     */
    private static final int SINGLE_NEWS_ACTIVITY_RESULT_CODE = 200;
    private static final int SINGLE_VIDEO_ACTIVITY_RESULT_CODE = 201;
    public static final int SINGLE_CAR_ACTIVITY_RESULT_CODE = 202;
    public static final int HOME_RES_CODE = 420;
    //Int Variables

    private static final int HOME = 1;
    private static final int NEWCAR = 2;
    private static final int USEDCAR = 3;
    private static final int CERTCAR = 4;
    private static final int SEARCHCAR = 5;
    private static final int COMPARECAR = 6;
    private static final int VIDEOCAR = 7;
    private static final int FINANCECAR = 8;
    private static final int INSURANCECAR = 9;
    private static final int CALCCAR = 10;
    private static final int NEWSCAR = 11;
    private static final int SELLCAR = 12;
    private static final int MYCARS = 13;
    private static final int SAVEDSEARCH = 14;
    private static final int SAVEDCAR = 15;
    private static final int ENQUIRIES = 16;
    private static final int PRICEALERT = 17;
    private static final int MYPROFILE = 18;
    private static final int FINANCE_FORM = 19;
    private static final int INSURANCE_FORM = 20;
    private static final int FINANCECAR_COMP = 22;
    private static final int INSURANCE_OFFERS = 21;
    private static final int NOTIFICATIONS = 21;

    /**
     * Filter request codes. onActivityResult forwards any result with one of these codes, or with
     * USER_RESULT_CODE, to fragLoaded unchanged. Because COND_TAG is 0, a result for request code
     * 0 also takes that path.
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
    private static final int USER_TAG = -1;
    /**
     * Read from the "LoginStatus" preference in onCreate and cleared by the logout branch of
     * loginBtn. Member actions check it together with a non-null user.
     */
    boolean loginStatus;

    Toolbar toolbar;
    BottomNavigationView navigation;
    RecyclerView menu_recycler, menuRv;
    private static final int USER_RESULT_CODE = 100;
    public String financeOfferCityId ="";


    public String getFinanceOfferCityId() {
        return financeOfferCityId;
    }

    public void setFinanceOfferCityId(String financeOfferCityId) {
        this.financeOfferCityId = financeOfferCityId;
    }




    Button loginBtn, langBtn, dashBtn;
    TextView navHeaderTitle, navHeaderSubTitle,chatCounterBadge;
    public LinearLayout submitBtn;
    /**
     * The default shared preferences. editor is created once in onCreate and reused for the
     * language and token writes, while the logout code opens a fresh pref.edit() for each value.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private com.google.firebase.analytics.FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Returns the User parsed from "LogedInUser" in onCreate. It is null when logged out, after
     * logout, or when the stored JSON was blank.
     */
    public User getUser_2() {
        return user;
    }

    private User user;

    MotorCityArabiaGlobal mApplication;
    ProgressDialog mProgressDialog;

    DrawerLayout drawer;
    SmoothActionBarDrawerToggle mDrawerToggle;
    public FragmentManager fragmentManager;
    Fragment fragLoaded;
    Fragment enqFrament;
    /**
     * Last total shown on the toolbar badge, kept as text with a "+" suffix above 99, for example
     * "150+". onCreateOptionsMenu strips the "+" and parses the rest to decide whether to show the
     * badge again.
     */
    String notificationsCount="0";
    IconButton badge_icon_button;

    /**
     * Sent as the app type with every FCM token add or update request.
     */
    private String app_type = "3";
    String lang = "";
    boolean langChanged = false;
    GoogleApiClient apiClient;
    /**
     * Lets only the first onCreateOptionsMenu fetch counts from the server. Later rebuilds, such
     * as those caused by invalidateOptionsMenu when the drawer opens or closes, reuse
     * notificationsCount instead.
     */
    private boolean isOnCreateMenuCalledBefore = false;

    Call<GeneralResponse> addToken, updateToken;
    /**
     * handleToken compares token against the stored "token" preference, copied into previousToken,
     * to choose between the add and update calls.
     */
    String token = "", previousToken = "";
    Boolean isArabic = false;
    /**
     * True while a non-home section is shown. onBackPressed then switches to the home tab instead
     * of starting the exit sequence.
     */
    public boolean homeFragChanged = false;
    /**
     * Time of the last back press that showed the exit toast. A second press within 2000 ms of it
     * exits.
     */
    private long backPressedTime = 0;
    /**
     * Guards the system locale receiver, so onResume registers it once and onDestroy unregisters
     * it only if it was registered.
     */
    private boolean receiverRegistered = false;
    private boolean localReceiversRegistered = false;

    MenuItem item;
    FrameLayout badgeLayout;

    /**
     * Every branch returns true, so the tapped tab becomes selected even when the action is
     * refused. Chat, inquiries and saved cars need loginStatus, a non-null user and user type "3".
     * Logged-out users get the login dialog, and other user types get the unauthorised toast.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.nav_home:
                    gotoHomeScreen();
                    return true;
                case R.id.nav_chat:
                    if (!loginStatus || user == null) {
                        showLoginRequiredDialog(getString(R.string.login_required));
                    } else {

                        if (user.getUserType().equals("3")) {
                            gotoChatScreen();

                        } else {
                            ToastClass.getInstance().showCustomMsg(HomeActivity.this,
                                    getString(R.string.unauth_action));
                        }
                    }
                    return true;
                case R.id.nav_offers:
                    gotoOffersScreen();
                    return true;
                case R.id.nav_inquiries:
                    if (!loginStatus || user == null) {
                        showLoginRequiredDialog(getString(R.string.login_required));
                    } else {

                        if (user.getUserType().equals("3")) {
                            gotoEnquiriesScreen();

                        } else {
                            ToastClass.getInstance().showCustomMsg(HomeActivity.this,
                                    getString(R.string.unauth_action));
                        }
                    }
                    return true;
                case R.id.nav_saved_car:
                    if (!loginStatus || user == null) {
                        showLoginRequiredDialog(getString(R.string.login_required));
                    } else {

                        if (user.getUserType().equals("3")) {
                            gotoSavedCars();

                        } else {
                            ToastClass.getInstance().showCustomMsg(HomeActivity.this,
                                    getString(R.string.unauth_action));
                        }
                    }
                    return true;
            }
            return true;
        }
    };

    /**
     * Records FINANCECAR rather than a separate offers id, so a later chooseFragmentToload with
     * the stored value rebuilds the same OffersCityFragment.
     */
    private void gotoOffersScreen() {
        mApplication.fragLoadedName = FINANCECAR;
        submitBtn.setVisibility(View.GONE);
        homeFragChanged = true;
        fragLoaded = new OffersCityFragment();
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragLoaded).commit();
    }

    /**
     * Opens ChatActivity through handleChatNotifications with CHAT_REQUEST. On return,
     * onActivityResult refetches the counts, which updates the chat badge.
     */
    private void gotoChatScreen() {
        handleChatNotifications();
    }

    /**
     * Clears homeFragChanged only after the replace is committed, so the next back press at the
     * root starts the two-press exit check instead of switching tabs.
     */
    private void gotoHomeScreen() {
        mApplication.fragLoadedName = HOME;
        submitBtn.setVisibility(View.GONE);
        fragLoaded = new HomeFragment();
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragLoaded).commit();
        homeFragChanged = false;
    }

    private void gotoSavedCars() {
        mApplication.fragLoadedName = SAVEDCAR;
        submitBtn.setVisibility(View.GONE);
        homeFragChanged = true;
        fragLoaded = new SavedCarsFragment();
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragLoaded).commit();
    }

    /**
     * Returns the EnquiriesParentFragment created by the last gotoEnquiriesScreen call, or null if
     * that screen has not been opened.
     */
    public Fragment getEnqFrag() {
        return enqFrament;
    }

    /**
     * Keeps the fragment in enqFrament as well as fragLoaded, so getEnqFrag can still return it
     * after another section has replaced fragLoaded.
     */
    private void gotoEnquiriesScreen() {
        mApplication.fragLoadedName = ENQUIRIES;
        submitBtn.setVisibility(View.GONE);
        homeFragChanged = true;
        enqFrament = new EnquiriesParentFragment();
        fragLoaded = enqFrament;
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragLoaded).commit();

    }

    public String getUid() {
        return uid;
    }

    /**
     * Numeric user id as text. "0" means nobody is logged in, and many checks parse it and require
     * a value above zero before calling the server. A non-numeric value makes those
     * Integer.parseInt calls throw NumberFormatException.
     */
    String uid = "0";
    TextView itemMessagesBadgeTextView;
    private int overAllNotifications = 0;
    private int priceNotifications = 0;
    private int inqyuiryNotifications = 0;
    private int chatNotifications = 0;
    private int otherNotifications =0 ;
    private int messageCenterNotifications =0 ;
    boolean isCarShowing = false;
    boolean isEnquiryShowing = false;

    /**
     * These three setters keep isCarShowing and isEnquiryShowing mutually exclusive, and moveBack
     * acts only while one of them is true.
     */
    public void carShowingNow() {
        isCarShowing = true;
        isEnquiryShowing = false;
    }

    public void enquiryShowingNow() {
        isCarShowing = false;
        isEnquiryShowing = true;
    }

    public void resetFragmentShowingState() {
        isCarShowing = false;
        isEnquiryShowing = false;
    }



    /**
     * For each visible top-level fragment, pops one entry of its child back stack, but only when
     * that stack holds more than one entry. The first child entry therefore always stays.
     */
    private void moveBack() {

        if (isCarShowing || isEnquiryShowing) {
            if (fragmentManager != null) {
                List<Fragment> fragments = fragmentManager.getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment.isVisible()) {
                        FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                        if (childFragmentManager.getBackStackEntryCount() > 1) {
                            childFragmentManager.popBackStack();
                        }
                    }
                }
            }
        }
    }

    List<SpinnerModel> menuListNotification = new ArrayList<>();
    /**
     * Rebuilds the three notification entries, keyed by CHAT_NOTI, MESSAGE_CENTER_NOTI and
     * OTHER_NOTI, with labels that end in the current count, for example "(3)". The clear()
     * empties the old list object before the field is pointed at a new one, so a list obtained
     * earlier from getMenuListNotification becomes empty rather than updated.
     */
    private void initNotificationMenuList(){
        menuListNotification.clear();
        menuListNotification = new ArrayList<SpinnerModel>() {{
            add(new SpinnerModel(String.valueOf(CHAT_NOTI), getString(R.string.chat_notifications) + " ("+ chatNotifications +")"));
            add(new SpinnerModel(String.valueOf(MESSAGE_CENTER_NOTI), getString(R.string.message_center_notifications) + " ("+ messageCenterNotifications + ")"));
            add(new SpinnerModel(String.valueOf(OTHER_NOTI), getString(R.string.other_notifications) + " ("+ otherNotifications +")"));
        }};
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Runs after super.onCreate because getString needs the activity's resources. The counts
        // are all zero at this point, so the first labels read "(0)".
        initNotificationMenuList();


        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mApplication = (MotorCityArabiaGlobal) getApplicationContext();
        pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = pref.edit();

        // The language button restarts this activity with LANG_CHANGED set to true. The value is
        // copied into a static field on the application class so other code can read it.
        langChanged = getIntent().getBooleanExtra("LANG_CHANGED", false);
        MotorCityArabiaGlobal.langChangedHome = langChanged;

        // A stored language is applied only when LangSet is true and Lang is non-empty. Otherwise
        // lang keeps whatever the application object already holds.
        if (pref.getBoolean("LangSet", false) && !pref.getString("Lang", "").equals("")) {
            mApplication.setLang(pref.getString("Lang", ""));
        }
        lang = mApplication.getLang();


        setContentView(R.layout.activity_home);


        navigation = (BottomNavigationView) findViewById(R.id.bottom_nav);
        // Child 0 of BottomNavigationView is its menu view, and child 1 of that is the second tab,
        // which receives the round counter badge. The badge starts hidden until
        // getNotificationsData reports chat messages.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigation.getChildAt(0);
        BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(1);
        View badge = LayoutInflater.from(this)
                .inflate(R.layout.round_counter_icon_layout, itemView, true);

        chatCounterBadge = badge.findViewById(R.id.badge_text_view);
        chatCounterBadge.setVisibility(View.GONE);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Sets right-to-left layout for "ar" and left-to-right for any other value. The window
        // direction is set only on API 17 and later.
        if (lang.equals("ar")) {
            if (Build.VERSION.SDK_INT >= 17) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            Configuration cfg = getBaseContext().getResources().getConfiguration();
            cfg.setLayoutDirection(new Locale("ar"));
            createConfigurationContext(cfg).getResources();
        } else {
            if (Build.VERSION.SDK_INT >= 17) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            Configuration cfg = getBaseContext().getResources().getConfiguration();
            cfg.setLayoutDirection(new Locale("en"));
            createConfigurationContext(cfg).getResources();
        }
        setLanguage(lang);


        //RecyclerView menu List Setup
        MenuHeadingsIcons = new ArrayList<HeaderMenuModel>() {{
            add(new HeaderMenuModel());
            add(new HeaderMenuModel(1, getString(R.string.search), R.drawable.ic_action_search)); //1 is used to set first item after header will be header with index 0
            add(new HeaderMenuModel(1, getString(R.string.finance), R.drawable.ic_finance_ins));//1 is used to set first item after header will be header with index 0
            add(new HeaderMenuModel(1, getString(R.string.insurance_menu), R.drawable.ic_finance_menu));//1 is used to set first item after header will be header with index 0
            add(new HeaderMenuModel(1, getString(R.string.media_menu), R.drawable.ic_research));//1 is used to set first item after header will be header with index 0
        }};


        // The Home entry uses the three-argument constructor, so, unlike the other entries, it
        // carries no section id.
        generalMenu =
                new ArrayList<MenuModel>() {{
                    add(new MenuModel(getString(R.string.home), R.drawable.ic_menu_home, 1));
                }};

        searchMenu = new ArrayList<MenuModel>() {{
            // The fourth argument is the section constant that chooseFragmentToload switches on
            // when the entry is chosen.
            add(new MenuModel(getString(R.string.new_car), R.drawable.ic_new_car, 1, NEWCAR));
            add(new MenuModel(getString(R.string.used_car), R.drawable.ic_used_cars, 1, USEDCAR));
            add(new MenuModel(getString(R.string.cert_car), R.drawable.ic_certified_cars, 1, CERTCAR));
            add(new MenuModel(getString(R.string.search_car), R.drawable.ic_car_search, 1, SEARCHCAR));
            add(new MenuModel(getString(R.string.finance_menu), R.drawable.ic_offers_discount, 1, FINANCECAR));
        }};

        financeMenu = new ArrayList<MenuModel>() {{

            add(new MenuModel(getString(R.string.finance_offers), R.drawable.ic_finance_offers, 1, FINANCECAR_COMP));
            add(new MenuModel(getString(R.string.finance_calc_menu), R.drawable.ic_calculator_simple, 1, CALCCAR));
            add(new MenuModel(getString(R.string.finance_req_title_menu), R.drawable.ic_finance_form, 1, FINANCE_FORM));

        }};

        utilityMenu = new ArrayList<MenuModel>() {{
            add(new MenuModel(getString(R.string.insurance_title_menu), R.drawable.ic_insurance_form, 1, INSURANCE_FORM));
            add(new MenuModel(getString(R.string.ins), R.drawable.ic_car_insurance, 1, INSURANCECAR));
        }};

        researchMenu = new ArrayList<MenuModel>() {{
            add(new MenuModel(getString(R.string.news_art), R.drawable.ic_news, 1, NEWSCAR));
        }};

        // Always built, but appended to menuList only for a logged-in user of type "3".
        membersMenu = new ArrayList<MenuModel>() {{
            add(new MenuModel(getString(R.string.car_sell), R.drawable.ic_sell_car, 1, SELLCAR));
            add(new MenuModel(getString(R.string.my_ads_menu), R.drawable.ic_my_cars, 1, MYCARS));
            add(new MenuModel(getString(R.string.saved_searches_menu), R.drawable.ic_save_search, 1, SAVEDSEARCH));
            add(new MenuModel(getString(R.string.saved_cars_menu), R.drawable.ic_save_car, 1, SAVEDCAR));
            add(new MenuModel(getString(R.string.enquiry_menu), R.drawable.ic_enquiry_2, 1, ENQUIRIES));
            add(new MenuModel(getString(R.string.price_alerts_menu), R.drawable.ic_price_alert_2, 1, PRICEALERT));
            add(new MenuModel(getString(R.string.my_profile), R.drawable.ic_eidt_profile, 1, MYPROFILE));
        }};

        menuList = new ArrayList<List<MenuModel>>() {{
            add(generalMenu);

            add(searchMenu);
            add(financeMenu);
            add(utilityMenu);
            add(researchMenu);
        }};


        //App Tool bar Setup
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        fragmentManager = getSupportFragmentManager();
        // A shared button that fragments obtain through getSubmitButton. Nearly every navigation
        // path and onResume hide it again, so a fragment that needs it must show it after it is
        // attached.
        submitBtn = findViewById(R.id.submit_btn);
        submitBtn.setVisibility(View.GONE);


        //Navigation View Setup
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // All drawer content lives in header view 0: the menu recycler, the title texts and the
        // three buttons.
        View header = navigationView.getHeaderView(0);
        menu_recycler = (RecyclerView) header.findViewById(R.id.menu_recycler);
        menu_recycler.setNestedScrollingEnabled(false);
        menu_recycler.setLayoutManager(new LinearLayoutManager(this));

        //Nav  header texts get view by id
        navHeaderTitle = (TextView) header.findViewById(R.id.navHeaderTitle);
        navHeaderSubTitle = (TextView) header.findViewById(R.id.navHeaderSubTitle);

        loginBtn = (Button) header.findViewById(R.id.lBtn);
        langBtn = (Button) header.findViewById(R.id.langBtn);
        dashBtn = (Button) header.findViewById(R.id.dashBtn);


        //Drawer Attaching
        drawer = findViewById(R.id.drawer_layout);
        // Registered as the drawer listener so that onDrawerStateChanged sees every state change
        // and can run the deferred runnable. syncState then draws the toggle icon to match the
        // drawer's current state.
        mDrawerToggle = new SmoothActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        // The button offers the other language, and isArabic records the current one for the click
        // handler below.
        if (lang.equals("ar")) {
            langBtn.setText(getString(R.string.english_lang));
            isArabic = true;
        } else {
            langBtn.setText(getString(R.string.arabic_lang));
            isArabic = false;
        }

        // Shows a non-cancelable progress dialog, closes the drawer, and runs the switch only once
        // the drawer has gone idle. The switch persists Lang and LangSet, restarts HomeActivity
        // with LANG_CHANGED and finishes this one. The progress dialog stays up until onDestroy
        // cancels it.
        langBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog(1);
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                mDrawerToggle.runWhenIdle(new Runnable() {
                    public void run() {
                        // isArabic true means the app is currently Arabic, so this branch switches
                        // to English. The else branch switches from English to Arabic.
                        if (isArabic) {

                            langBtn.setText(getString(R.string.english_lang));
                            mApplication.setLang("en");
                            setLanguage("en");
                            setDefaultLanguage(new Locale("en"));
                            editor.putString("Lang", "en");
                            editor.putBoolean("LangSet", true);
                            editor.apply();
                            Intent intent = new Intent(HomeActivity.this, HomeActivity.class);
                            intent.putExtra("LANG_CHANGED", true);
                            startActivity(intent);
                            finish();
                        } else {
                            langBtn.setText(getString(R.string.arabic_lang));
                            mApplication.setLang("ar");
                            setLanguage("ar");
                            setDefaultLanguage(new Locale("ar"));
                            editor.putString("Lang", "ar");
                            editor.putBoolean("LangSet", true);
                            editor.apply();

                            Intent intent = new Intent(HomeActivity.this, HomeActivity.class);
                            intent.putExtra("LANG_CHANGED", true);
                            startActivity(intent);
                            finish();
                        }
                    }
                });


            }
        });

        // A logged-out user gets the login dialog. A logged-in user who is not of type "3" gets no
        // response at all, with no toast.
        dashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBtn.setVisibility(View.GONE);

                if (!loginStatus || user == null) {
                    showLoginRequiredDialog(getString(R.string.login_required));
                } else {

                    if (user.getUserType().equals("3")) {

                        Intent i= new Intent(HomeActivity.this, DashboardMainActivity.class);
                        startActivity(i);

                    }
                }

            }
        });

        // Read before the menu is built below. The click handlers read the field only when
        // clicked, so they see this value or a later logout.
        loginStatus = pref.getBoolean("LoginStatus", false);


        // Works as a toggle. When logged in it logs out on the spot, rebuilds the menu without the
        // members group and resets the header. When logged out it opens LoginActivity and finishes
        // this activity.
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (loginStatus) {
                    if (item != null) {
                        item.setVisible(false);
                    }

                    // remove returns true only if the members group was present, that is for a
                    // type "3" user. Only then is the last heading removed, which keeps the two
                    // lists aligned.
                    if (menuList.remove(membersMenu)) {
                        MenuHeadingsIcons.remove(MenuHeadingsIcons.size() - 1);
                    }
                    if (HomeActivity.this != null) {
                        menuAdp = new MenuRecyclerAdapter(menuList, MenuHeadingsIcons, HomeActivity.this);

                        if (menuAdp != null) {
                            menu_recycler.setAdapter(menuAdp);
                        }
                    }

                    dashBtn.setVisibility(View.GONE);
                    navHeaderTitle.setText(R.string.app_name);
                    navHeaderSubTitle.setVisibility(View.GONE);
                    loginBtn.setText(getString(R.string.login));
                    // Signs out of both the Facebook and the Firebase sessions before the local
                    // login state is cleared.
                    LoginManager.getInstance().logOut();
                    FirebaseAuth.getInstance().signOut(); // used to logout firebase user
                    // Each apply() writes its own edit. Clearing "token" means the next login of a
                    // type "3" user starts the token service again.
                    pref.edit().putBoolean("LoginStatus", false).apply();

                    pref.edit().putString("LogedInUser", "").apply();
                    user = null;
                    loginStatus = false;
                    mApplication.setUid("0");
                    uid = "0";
                    pref.edit().putString("token","").apply();

                } else {
                    Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                    intent.putExtra("isFromHomeLoginBtn", true);
                    startActivity(intent);
                    finish();

                }
            }
        });


        // When LoginStatus is true but the stored user JSON is blank, this whole branch is
        // skipped, and the header texts and menu adapter are left as the layout defines them.
        if (loginStatus) {
            Gson gson = new Gson();

            String json = pref.getString("LogedInUser", "");

            if (!json.trim().equals("")) {
                user = gson.fromJson(json, User.class);
                uid = user.getUserId();
                mApplication.setUid(uid);
                Log.d("HOME_USER_ID",uid);

                // For type "3" users the members group is appended and the dashboard button shown.
                // If no FCM token has been stored yet, the token service is started, provided
                // checkPlayServices passes.
                if (user.getUserType().equals("3")) {

                    menuList.add(membersMenu);
                    MenuHeadingsIcons.add(
                            new HeaderMenuModel(1, getString(R.string.members_menu), R.drawable.ic_members));

                    menuAdp = new MenuRecyclerAdapter(menuList, MenuHeadingsIcons, HomeActivity.this);

                    if (menuAdp != null) {
                        menu_recycler.setAdapter(menuAdp);
                    }
                    dashBtn.setVisibility(View.VISIBLE);

                    try {
                        // checkPlayServices may show a resolution dialog instead. Its result
                        // arrives in onActivityResult under PLAY_SERVICES_RESOLUTION_REQUEST,
                        // which starts the token service if the token is still empty.
                        if (checkPlayServices() && pref.getString("token", "").equals("")) {
                            startFireBaseTokenServiceAgain();
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else {

                    menuAdp = new MenuRecyclerAdapter(menuList, MenuHeadingsIcons, HomeActivity.this);
                    if (menuAdp != null) {
                        menu_recycler.setAdapter(menuAdp);
                    }
                    dashBtn.setVisibility(View.GONE);
                }

                // Capitalises the first letter of each space-separated word, so "first last"
                // becomes "First Last".
                String name = toTitleCase(user.getUserFname() + " " + user.getLastName());

                navHeaderTitle.setText(name);

                navHeaderSubTitle.setText(user.getUserEmail());

                if (navHeaderSubTitle.getVisibility() == View.GONE) {
                    navHeaderSubTitle.setVisibility(View.VISIBLE);
                }

                loginBtn.setText(getString(R.string.logout));
            }
        } else {
            menuAdp = new MenuRecyclerAdapter(menuList, MenuHeadingsIcons, HomeActivity.this);
            if (menuAdp != null) {
                menu_recycler.setAdapter(menuAdp);
            }
            navHeaderTitle.setText(R.string.app_name);
            navHeaderSubTitle.setVisibility(View.GONE);
            loginBtn.setText(getString(R.string.login));
            dashBtn.setVisibility(View.GONE);
        }


        // fragLoadedName lives on the application object, so it can survive this activity being
        // recreated, for example by the language restart. The stored section is loaded first, but
        // the FRAG check below then commits its own replace, and the frame ends on that fragment.
        if (mApplication.fragLoadedName > 0) {
            chooseFragmentToload(mApplication.fragLoadedName);
        }

        // Only the FRAG value "offer" is acted on. With any other value no replace happens here,
        // so the frame keeps whatever chooseFragmentToload committed, if anything. Without FRAG
        // the home fragment is committed.
        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("FRAG")){

            String fragName = getIntent().getStringExtra("FRAG");

            if(fragName.equals("offer")){
                mApplication.fragLoadedName = FINANCECAR;
                fragLoaded = new OffersCityFragment();
                fragmentManager.beginTransaction().replace(R.id.content_frame,
                        fragLoaded).commit();
                homeFragChanged = true;
            }

        }else {
            mApplication.fragLoadedName = HOME;
            fragLoaded = new HomeFragment();
            fragmentManager.beginTransaction().replace(R.id.content_frame,
                    fragLoaded).commit();
            homeFragChanged = false;
        }

    }


    /**
     * Starts DeleteTokenService from the application context. Both onCreate and the Play Services
     * result call it only when no token is stored.
     */
    private void startFireBaseTokenServiceAgain(){

        Intent tokenService = new Intent(getApplicationContext(), DeleteTokenService.class);
        startService(tokenService);
    }

    /**
     * With a stored token, it updates when the current token differs, and updates again when
     * langChanged is set, so both conditions can send two update requests. With no stored token it
     * sends an add request instead.
     */
    private void handleToken() {
        if (!pref.getString("token", "").equals("")) {
            previousToken = pref.getString("token", "");
            if (!token.equals(previousToken)) {
                update_FCM_Token();
            }

            if (langChanged) {

                update_FCM_Token();
            }
        }

        else {
            add_FCM_Token();
        }
    }


    /**
     * Checks in order: close an open drawer, pop the activity's back stack, return to the home tab
     * from any other section, and otherwise apply the two-press exit. Example: a press at t=10000
     * with backPressedTime 0 gives 10000 > 2000, so it shows the toast and stores 10000. A press
     * at 11500 then gives 1500, which is not above 2000, so the app exits.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        else {

            if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            {
                getSupportFragmentManager().popBackStack();

            } else {
                if (homeFragChanged) {

                    // Selecting the tab programmatically runs the bottom listener, and so
                    // gotoHomeScreen, which clears homeFragChanged.
                    navigation.setSelectedItemId(R.id.nav_home);

                } else {
                    long t = System.currentTimeMillis();
                    if (t - backPressedTime > 2000) {    // 2 secs
                        backPressedTime = t;

                        Toast.makeText(this, getString(R.string.exit), Toast.LENGTH_SHORT).show();
                    } else {
                        super.onBackPressed();
                        ExitActivity.exitApplication(this);
                    }


                }
            }
        }
    }

    /**
     * Entry point for choosing a section id from outside this class. It closes the drawer and
     * defers the switch until the drawer settles, so the fragment transaction does not compete
     * with the closing animation.
     */
    public void selectFromMenu(final int id) {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        mDrawerToggle.runWhenIdle(new Runnable() {
            public void run() {
                chooseFragmentToload(id);

            }
        });


    }


    /**
     * Fragment sections record their id in fragLoadedName, set homeFragChanged and replace
     * content_frame. Activity sections only start the activity. Member sections need login and
     * user type "3": logged-out users get the login dialog and other types get no response.
     * Unknown ids do nothing.
     */
    private void chooseFragmentToload(int defineFragment) {
        Bundle bundle = new Bundle();
        switch (defineFragment) {
            case HOME:
                mApplication.fragLoadedName = HOME;
                submitBtn.setVisibility(View.GONE);
                fragLoaded = new HomeFragment();
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragLoaded).commit();


                homeFragChanged = false;
                break;
            case VIDEOCAR:
                mApplication.fragLoadedName = VIDEOCAR;
                submitBtn.setVisibility(View.GONE);
                homeFragChanged = true;
                fragLoaded = new VideoCarFragment();
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragLoaded).commit();
                break;
            case COMPARECAR:
                mApplication.fragLoadedName = COMPARECAR;
                submitBtn.setVisibility(View.GONE);

                homeFragChanged = true;
                fragLoaded = new ComparsionCarFragment();
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragLoaded).commit();
                break;
            // Unlike the other fragment cases, this one leaves submitBtn's visibility as it was.
            case SEARCHCAR:
                mApplication.fragLoadedName = SEARCHCAR;
                homeFragChanged = true;
                fragLoaded = new CarSearchGrid();
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragLoaded).commit();
                break;
            case CERTCAR:
                mApplication.fragLoadedName = CERTCAR;
                submitBtn.setVisibility(View.GONE);
                homeFragChanged = true;
                // The CarsFragment variants differ only in their CAR_TYPE argument: 127 here and
                // 61 for USEDCAR. NEWCAR uses NewCarsFragment with 60 and also passes USER_TYPE 2.
                bundle.putInt("CAR_TYPE", 127);
                fragLoaded = new CarsFragment();
                fragLoaded.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragLoaded).commit();
                break;
            case NEWCAR:
                mApplication.fragLoadedName = NEWCAR;
                submitBtn.setVisibility(View.GONE);
                homeFragChanged = true;
                bundle.putInt("CAR_TYPE", 60);
                bundle.putInt("USER_TYPE", 2);
                fragLoaded = new NewCarsFragment();
                fragLoaded.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragLoaded).commit();
                break;
            case USEDCAR:
                mApplication.fragLoadedName = USEDCAR;
                submitBtn.setVisibility(View.GONE);
                homeFragChanged = true;
                bundle.putInt("CAR_TYPE", 61);
                fragLoaded = new CarsFragment();
                fragLoaded.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragLoaded).commit();
                break;
            case FINANCECAR:
                mApplication.fragLoadedName = FINANCECAR;
                submitBtn.setVisibility(View.GONE);
                homeFragChanged = true;
                fragLoaded = new OffersCityFragment();
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragLoaded).commit();
                break;
            // Activity-launching cases leave fragLoadedName, fragLoaded and homeFragChanged
            // unchanged, so back handling still reflects the section in the frame.
            case INSURANCECAR:
                //insurance offer
                submitBtn.setVisibility(View.GONE);

                startActivity(new Intent(this,InsuranceOffersActivity.class));

                break;
            case CALCCAR:
                //finance Calculator
                submitBtn.setVisibility(View.GONE);

                startActivity(new Intent(this,FinanceCalculatorStandAloneActivity.class));


                break;
            case NEWSCAR:
                //news
                mApplication.fragLoadedName = NEWSCAR;
                submitBtn.setVisibility(View.GONE);
                homeFragChanged = true;
                fragLoaded = new NewsAndArticlesFragment();
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragLoaded).commit();
                break;
            case SELLCAR:
                //Sell Car
                submitBtn.setVisibility(View.GONE);
                if (!loginStatus || user == null) {
                    showLoginRequiredDialog(getString(R.string.login_required));
                } else {

                    if (user.getUserType().equals("3")) {
                        startActivity(new Intent(HomeActivity.this, SellYourCarActivity.class));
                    }
                }
                break;
            case MYCARS:
                //My car
                submitBtn.setVisibility(View.GONE);
                if (!loginStatus || user == null) {
                    showLoginRequiredDialog(getString(R.string.login_required));
                } else {

                    if (user.getUserType().equals("3")) {
                        Intent intent = new Intent(HomeActivity.this, DashboardActivity.class);
                        // DashboardActivity receives the section constant itself as "SEC", so
                        // MYCARS, SAVEDSEARCH, SAVEDCAR, ENQUIRIES and PRICEALERT each open their
                        // own dashboard section.
                        intent.putExtra("SEC", MYCARS);
                        startActivity(intent);
                    }
                }
                break;
            case SAVEDSEARCH:
                //Saved
                submitBtn.setVisibility(View.GONE);
                if (!loginStatus || user == null) {
                    showLoginRequiredDialog(getString(R.string.login_required));
                } else {

                    if (user.getUserType().equals("3")) {
                        Intent intent = new Intent(HomeActivity.this, DashboardActivity.class);
                        intent.putExtra("SEC", SAVEDSEARCH);
                        startActivity(intent);
                    }
                }
                break;
            case SAVEDCAR:
                //Saved
                submitBtn.setVisibility(View.GONE);
                if (!loginStatus || user == null) {
                    showLoginRequiredDialog(getString(R.string.login_required));
                } else {
                    if (user.getUserType().equals("3")) {
                        Intent intent = new Intent(HomeActivity.this, DashboardActivity.class);
                        intent.putExtra("SEC", SAVEDCAR);
                        startActivity(intent);
                    }
                }
                break;
            case ENQUIRIES:
                //Enquiries
                submitBtn.setVisibility(View.GONE);
                if (!loginStatus || user == null) {
                    showLoginRequiredDialog(getString(R.string.login_required));
                } else {
                    if (user.getUserType().equals("3")) {
                        Intent intent = new Intent(HomeActivity.this, DashboardActivity.class);
                        intent.putExtra("SEC", ENQUIRIES);
                        startActivity(intent);
                    }
                }
                break;
            case PRICEALERT:
                //price alerts
                submitBtn.setVisibility(View.GONE);
                if (!loginStatus || user == null) {
                    showLoginRequiredDialog(getString(R.string.login_required));
                } else {
                    if (user.getUserType().equals("3")) {
                        Intent intent = new Intent(HomeActivity.this, DashboardActivity.class);
                        intent.putExtra("SEC", PRICEALERT);
                        startActivity(intent);

                    }
                }
                break;
            case MYPROFILE:
                //my profile
                submitBtn.setVisibility(View.GONE);
                if (!loginStatus || user == null) {
                    showLoginRequiredDialog(getString(R.string.login_required));
                } else {
                    if (user.getUserType().equals("3")) {
                        Intent intent = new Intent(HomeActivity.this, ProfileManagementActivity.class);
                        intent.putExtra("UID", user.getUserId());
                        // Starts the profile screen with request code 2017. No branch in
                        // onActivityResult matches that code, but any return still refreshes the
                        // notification counts.
                        startActivityForResult(intent, 2017);
                    }
                }
                break;
            // The finance and insurance forms open without a login check and without hiding
            // submitBtn.
            case FINANCE_FORM:
                //finance apply form
                startActivity(new Intent(HomeActivity.this, FinanceRequestActivity.class));
                break;
            case INSURANCE_FORM:
                //Insurance apply form
                startActivity(new Intent(HomeActivity.this, InsuranceActivity.class));
                break;
            case INSURANCE_OFFERS:
                mApplication.fragLoadedName = INSURANCE_OFFERS;
                submitBtn.setVisibility(View.GONE);
                homeFragChanged = true;
                fragLoaded = new OffersCityFragment();
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragLoaded).commit();

                break;
            // Shows the same OffersCityFragment as FINANCECAR but passes SOURCE 5. It stores
            // FINANCECAR as the loaded name, so restoring the section later rebuilds the fragment
            // without the SOURCE argument.
            case FINANCECAR_COMP:
                mApplication.fragLoadedName = FINANCECAR;
                submitBtn.setVisibility(View.GONE);
                homeFragChanged = true;

                fragLoaded = new OffersCityFragment();
                bundle.putInt("SOURCE",5);
                fragLoaded.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragLoaded).commit();

                break;
        }
    }

    /**
     * Handles the NavigationView's own menu items, whose ids end in _layout. The work is deferred
     * until the drawer is idle, and true is returned at once so the item shows as selected. These
     * cases do not update mApplication.fragLoadedName, and the new-car case passes CAR_TYPE
     * without USER_TYPE.
     */
    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        final Bundle bundle = new Bundle();
        mDrawerToggle.runWhenIdle(new Runnable() {
            public void run() {
                // Handle navigation view item clicks here.
                switch (id) {

                    // Clears homeFragChanged like gotoHomeScreen does, but commits a new
                    // HomeFragment without recording it in fragLoaded.
                    case R.id.nav_home_layout:
                        submitBtn.setVisibility(View.GONE);
                        fragmentManager.beginTransaction().replace(R.id.content_frame, new HomeFragment()).commit();
                        homeFragChanged = false;
                        break;
                    case R.id.nav_newcar_layout:
                        submitBtn.setVisibility(View.GONE);
                        homeFragChanged = true;
                        bundle.putInt("CAR_TYPE", 60);
                        Fragment nFrag = new NewCarsFragment();
                        nFrag.setArguments(bundle);
                        fragmentManager.beginTransaction().replace(R.id.content_frame, nFrag).commit();
                        break;
                    case R.id.nav_usedcars_layout:
                        submitBtn.setVisibility(View.GONE);
                        homeFragChanged = true;
                        bundle.putInt("CAR_TYPE", 61);
                        Fragment uFrag = new CarsFragment();
                        uFrag.setArguments(bundle);
                        fragmentManager.beginTransaction().replace(R.id.content_frame, uFrag).commit();
                        break;
                    case R.id.nav_certcars_layout:
                        submitBtn.setVisibility(View.GONE);
                        homeFragChanged = true;
                        bundle.putInt("CAR_TYPE", 127);
                        Fragment cFrag = new CarsFragment();
                        cFrag.setArguments(bundle);
                        fragmentManager.beginTransaction().replace(R.id.content_frame, cFrag).commit();
                        break;
                    case R.id.nav_searchcars_layout:
                        submitBtn.setVisibility(View.GONE);
                        homeFragChanged = true;
                        Fragment searchFrag = new SearchCarsFragment();
                        fragmentManager.beginTransaction().replace(R.id.content_frame, searchFrag).commit();
                        break;
                    case R.id.nav_comparisoncars_layout:
                        submitBtn.setVisibility(View.GONE);
                        homeFragChanged = true;
                        Fragment compFrag = new ComparsionCarFragment();
                        fragmentManager.beginTransaction().replace(R.id.content_frame, compFrag).commit();
                        break;
                    case R.id.nav_vidcars_layout:
                        submitBtn.setVisibility(View.GONE);
                        homeFragChanged = true;
                        Fragment vFrag = new VideoCarFragment();
                        fragmentManager.beginTransaction().replace(R.id.content_frame, vFrag).commit();
                        break;
                    case R.id.nav_financecars_layout:
                        submitBtn.setVisibility(View.GONE);
                        homeFragChanged = true;
                        Fragment toFrag = new OffersCityFragment();
                        fragmentManager.beginTransaction().replace(R.id.content_frame, toFrag).commit();
                        break;
                    case R.id.nav_insurancecars_layout:
                        submitBtn.setVisibility(View.GONE);
                        Intent intent = new Intent(HomeActivity.this, InsuranceOffersActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.nav_calculator_layout:
                        submitBtn.setVisibility(View.GONE);
                        intent = new Intent(HomeActivity.this, FinanceCalculatorStandAloneActivity.class);
                        startActivity(intent);


                        break;
                    case R.id.nav_sellcar_layout:
                        submitBtn.setVisibility(View.GONE);
                        if (!loginStatus || user == null) {
                            showLoginRequiredDialog(getString(R.string.login_required));
                        } else {

                            if (user.getUserType().equals("3")) {
                                startActivity(new Intent(HomeActivity.this, SellYourCarActivity.class));
                            }
                        }
                        break;
                    case R.id.nav_news_artical_layout:
                        submitBtn.setVisibility(View.GONE);
                        homeFragChanged = true;
                        Fragment nrFrag = new NewsAndArticlesFragment();
                        fragmentManager.beginTransaction().replace(R.id.content_frame, nrFrag).commit();
                        break;
                    // Request code 115 is matched in onActivityResult, where a RESULT_OK answer
                    // restarts this activity so changed settings take effect.
                    case R.id.nav_settings_layout:
                        submitBtn.setVisibility(View.GONE);
                        intent = new Intent(HomeActivity.this, SettingsActivity.class);
                        startActivityForResult(intent, 115);
                        break;
                }
            }
        });


        return true;
    }


    public String getLang() {
        return lang;
    }

    /**
     * Title-cases each word by uppercasing the first character after any space character and
     * leaving the other characters as they are. For example, "mARY ann" becomes "MARY Ann". An
     * empty string returns empty, and a null argument throws at toCharArray.
     */
    public String toTitleCase(String str) {

        StringBuilder builder = new StringBuilder();
        boolean next = true;
        for (char c : str.toCharArray()) {
            if (Character.isSpaceChar(c)) {
                next = true;
            } else if (next) {
                c = Character.toTitleCase(c);
                next = false;
            }

            builder.append(c);
        }

        return builder.toString();
    }


    @Override
    public void onResume() {

        // Hidden on every return to this screen, whatever a fragment or child activity left it as.
        submitBtn.setVisibility(View.GONE);

        // Parses uid without using the value, so a non-numeric uid throws NumberFormatException
        // here.
        Integer.parseInt(uid);

        // The counter receivers stay registered until onDestroy, so they are registered once.
        if (mSellerChatReceiver != null && !localReceiversRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver((mSellerChatReceiver),
                    new IntentFilter("CHAT_UPDATE_SELLER")
            );
        }

        if (mBuyerChatReceiver != null && !localReceiversRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver((mBuyerChatReceiver),
                    new IntentFilter("CHAT_UPDATE_BUYER")
            );
        }

        if (mMessageReceiver != null && !localReceiversRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver((mMessageReceiver),
                    new IntentFilter("COUNTER_UPDATE")
            );
        }
        // Set after the three checks, so later resumes skip all three registrations. onDestroy
        // removes them.
        localReceiversRegistered = true;

        // badge_icon_button exists only after onCreateOptionsMenu has set up the badge for a type
        // "3" user. On the first resume it may still be null, and in that case the menu setup does
        // the first fetch instead.
        if (badge_icon_button != null && Integer.parseInt(uid)>0) {
            getNotificationsData();
        }


        // With no language chosen in the app, the screen follows the system locale. It exits when
        // the application reports a language change, and listens for system locale changes so it
        // can exit then as well. The locale receiver is registered once only.
        if (!pref.getBoolean("LangSet", false)) {
            mApplication = (MotorCityArabiaGlobal) this.getApplicationContext();
            if (mApplication.isLangChange()) {
                ExitActivity.exitApplication(this);
            }
            if (!receiverRegistered) {
                IntentFilter i = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
                this.registerReceiver(myReceiver, i);
                receiverRegistered = true;
            }
        }
        Log.d("Home", "resume");
        // The base onResume runs last, after the receivers and the language check.
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        Log.d("Home", "Pause");
    }

    /**
     * Any system locale change ends the app through ExitActivity.exitApplication. It is registered
     * only while no in-app language has been chosen.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String lang = Locale.getDefault().getCountry();
            ExitActivity.exitApplication(HomeActivity.this);
        }
    };


    @Override
    protected void onDestroy() {
        // Dismisses a progress dialog left open, such as the one from the language switch, before
        // the window goes away.
        cancelProgressDialog();

        if (receiverRegistered){
            receiverRegistered = false;
            // The locale receiver is unregistered only if onResume registered it. Unregistering
            // one that is not registered throws IllegalArgumentException, which is caught here.
            try {
                unregisterReceiver(myReceiver);
            }catch (IllegalArgumentException e){
                Log.d("Home Activity" , "RECIEVER UNREGISTER ERROR");
            }

        }

        // The three local receivers are unregistered without a flag because onResume registers
        // them on its first run, and all three fields are set when the activity is constructed.
        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        }

        if (mSellerChatReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mSellerChatReceiver);
        }

        if (mBuyerChatReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBuyerChatReceiver);
        }

        // Cancels the most recent notifications request. Each fetch overwrites this field, so an
        // older call that is still in flight is not reached here.
        if (fetchNotificationsData != null && (fetchNotificationsData.isExecuted() || !fetchNotificationsData.isCanceled())) {
            fetchNotificationsData.cancel();
        }


        Log.d("Home", "Stopped");
        super.onDestroy();

        // Walks the whole content view after super.onDestroy, detaching background callbacks and
        // removing children, then asks the runtime to collect garbage.
        View mainContainer = findViewById(android.R.id.content);
        unbindDrawables(mainContainer);
        System.gc();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    // Detaches drawable callbacks and removes child views recursively.
    private void unbindDrawables(View view) {
        // Clearing the background's callback stops the drawable from holding a reference back to
        // this view.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
        // Its children are owned by its adapter.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }


    MenuRecyclerAdapter menuAdp;
    List<HeaderMenuModel> MenuHeadingsIcons;


    /**
     * Non-cancelable, so only the buttons close it. OK finishes the activity and kills the app's
     * process, while Cancel only dismisses.
     */
    private void showAppExitDialog(String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(msg);
        String okBtnText = getString(R.string.ok);
        String cancelBtnText = getString(R.string.cancel);

        builder.setPositiveButton(okBtnText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

                HomeActivity.this.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                HomeActivity.super.onDestroy();

            }
        });

        builder.setNegativeButton(cancelBtnText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                dialog.dismiss();

            }
        });
        final AlertDialog dialog = builder.create();

        // Button colours are set in the show listener because getButton returns the buttons only
        // once the dialog has been created and shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface di) {
                Button btn1 = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btn1.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.PrimaryBlue));
                Button btn2 = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btn2.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.colorAccent));

            }
        });

        dialog.show();
    }

    List<MenuModel> generalMenu,
            searchMenu,
            financeMenu,
            utilityMenu,
            researchMenu,
            membersMenu;

    List<List<MenuModel>> menuList;


    /**
     * Counts only Wi-Fi and mobile networks, and treats a connecting network as connected. With
     * neither present, for example only Ethernet, it returns false.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);

        android.net.NetworkInfo wifiNetwork = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        android.net.NetworkInfo mobileNetwork = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting()) {
            return true;
        } else if (mobileNetwork != null && mobileNetwork.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * The Login button opens LoginActivity but keeps this activity, unlike loginBtn and
     * gotLoginActivity, which finish it. Cancel only dismisses.
     */
    public void showLoginRequiredDialog(String error) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(error);
        String loginBtnText = getString(R.string.login);
        String cancelBtnText = getString(R.string.cancel);

        builder.setNegativeButton(cancelBtnText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                dialog.dismiss();

            }
        });


        builder.setPositiveButton(loginBtnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                intent.putExtra("isFromHomeLoginBtn", true);
                startActivity(intent);

            }
        });
        final AlertDialog dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface di) {
                Button btn1 = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btn1.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.PrimaryBlue));
                Button btn2 = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btn2.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.colorAccent));
            }
        });

        dialog.show();


    }

    /**
     * Opens LoginActivity with the home-login flag and finishes this activity, so a successful
     * login must start a new HomeActivity.
     */
    private void gotLoginActivity() {
        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
        intent.putExtra("isFromHomeLoginBtn", true);
        startActivity(intent);
        finish();
    }


    /**
     * Every result, whatever its code, first refetches the notification counts. This is how the
     * badges update after returning from chat, message center or notifications.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        getNotificationsData();
        super.onActivityResult(requestCode, resultCode, intent);

        // The returned search filters are shown in a fresh CarSearchGrid, and the search tab state
        // is recorded.
        if (requestCode==HOME_RES_CODE){

            mApplication.fragLoadedName = SEARCHCAR;
            homeFragChanged = true;
            fragLoaded = new CarSearchGrid();
            // A null result intent throws inside the try, and the catch substitutes an empty
            // CarSearchParcel. A non-null intent without FILTERS leaves obj null, and null is what
            // goes into the bundle.
            CarSearchParcel obj =null;
            try {
                obj =(CarSearchParcel)
                        intent.getParcelableExtra("FILTERS");
            }catch (NullPointerException e){
                obj = new CarSearchParcel();
            }

            Bundle bundle = new Bundle();
            bundle.putParcelable("OBJ", obj);
            fragLoaded.setArguments(bundle);
            fragmentManager.beginTransaction().replace(R.id.content_frame,
                    fragLoaded).commit();

        }

        // Results of the filter pickers are handed to fragLoaded, which is updated only by
        // the goto methods, chooseFragmentToload, onCreate and the HOME_RES_CODE branch above. Drawer
        // selections in onNavigationItemSelected do not change it, so the receiver is the fragment
        // last set through those paths.
        if (requestCode == COND_TAG || requestCode == LOC_TAG || requestCode == PRICE_TAG ||
                requestCode == MILEAGE_TAG || requestCode == MAKE_TAG || requestCode == MODEL_TAG ||
                requestCode == YEAR_TAG || requestCode == BODY_TAG || requestCode == EXTERIOR_TAG ||
                requestCode == INTERIOR_TAG || requestCode == ENGINE_TAG || requestCode == FUEL_TAG ||
                requestCode == TRANS_TAG || requestCode == USER_TAG || requestCode == USER_RESULT_CODE) {
            fragLoaded.onActivityResult(requestCode, resultCode, intent);
        }

        // Starts the token service after the Play Services resolution flow returns, but only if no
        // token is stored yet, whatever the result code.
        if (requestCode == PLAY_SERVICES_RESOLUTION_REQUEST && pref.getString("token", "").equals(""))  // to get token
        {
            startFireBaseTokenServiceAgain();
        }

        // Settings returned RESULT_OK, so the activity relaunches with its original intent and
        // extras, including any LANG_CHANGED or FRAG value.
        if (requestCode == 115 && resultCode == RESULT_OK) {
            finish();
            startActivity(getIntent());
        }

        if (requestCode == SINGLE_NEWS_ACTIVITY_RESULT_CODE &&
                resultCode == Activity.RESULT_OK) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new NewsAndArticlesFragment()).commit();
        }

        if (requestCode == SINGLE_CAR_ACTIVITY_RESULT_CODE &&
                resultCode == Activity.RESULT_OK) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new CarsFragment()).commit();
        }
        if (requestCode == SINGLE_VIDEO_ACTIVITY_RESULT_CODE &&
                resultCode == Activity.RESULT_OK) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new VideoCarFragment()).commit();
        }


        // Hidden after every result, after any fragment replaced above has been committed.
        submitBtn.setVisibility(View.GONE);


    }

    public boolean getLoginStatus() {
        return loginStatus;
    }


    /**
     * Opens a CarsFragment tagged "CarsFragment" with an empty bundle, so no CAR_TYPE is passed.
     * fragLoaded, fragLoadedName and homeFragChanged are left unchanged.
     */
    public void gotoAllBrandsFragment(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();

        Fragment fragment = new CarsFragment();
        fragment.setArguments(bundle);
        transaction.replace(R.id.content_frame, fragment, "CarsFragment");
        transaction.commit();
    }

    /**
     * Lets fragments mark whether they count as the home section for back-press handling.
     */
    public void setHomeFragChanged(boolean homeFragChanged){
        this.homeFragChanged = homeFragChanged;
    }

    /**
     * An ActionBarDrawerToggle that can hold one Runnable and run it at the next idle state.
     * Drawer-triggered navigation uses it so fragment work starts only after the drawer has
     * settled.
     */
    private class SmoothActionBarDrawerToggle extends ActionBarDrawerToggle {

        private Runnable runnable;

        public SmoothActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
            super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            // Rebuilding the options menu calls onCreateOptionsMenu again.
            // isOnCreateMenuCalledBefore keeps those rebuilds from refetching counts.
            invalidateOptionsMenu();
        }

        @Override
        public void onDrawerClosed(View view) {
            super.onDrawerClosed(view);
            invalidateOptionsMenu();
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            super.onDrawerStateChanged(newState);
            // Runs the runnable once on the first change into STATE_IDLE, then drops it. If
            // closeDrawer is called on a drawer that is already closed, no state change follows,
            // and the runnable waits for the next time the drawer settles.
            if (runnable != null && newState == DrawerLayout.STATE_IDLE) {
                runnable.run();
                runnable = null;
            }
        }

        /**
         * Sets a Runnable to be run the next time the DrawerLayout's drawer state
         * is idle.
         */
        public void runWhenIdle(Runnable runnable) {
            // Replaces any runnable still waiting, so only the most recent request runs.
            this.runnable = runnable;
        }
    }


    /**
     * 0 makes the dialog cancelable and any other value makes it non-cancelable. Only Lollipop and
     * later get the custom dialog style.
     */
    private void showProgressDialog(int notCancelable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mProgressDialog = new ProgressDialog(this, R.style.CustomAppCompatAlertDialogStyle);
        } else {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(true);
        if (notCancelable == 0) {
            mProgressDialog.setCancelable(true);
        } else {
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();

    }

    /**
     * Nulls the field after dismissing, so calling it again is harmless.
     */
    private void cancelProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Request code for the Play Services error dialog, matched in onActivityResult.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1985;


    /**
     * Returning false keeps the menu from being shown. That happens when logged out, or when a
     * known user is not of type "3". A logged-in state with a null user falls through and gets the
     * badge.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_menu, menu);




        item = menu.findItem(R.id.action_notifications);

        if (!loginStatus) {
            item.setVisible(false);
            return false;
        } else {

            if (user != null) {

                if (!user.getUserType().equals("3")) {

                    item.setVisible(false);
                    return false;
                }
            }
        }

        // Replaces the item's icon with the badge layout. The layout's FrameLayout and IconButton
        // then take the taps that open the notification dialog.
        item.setActionView(R.layout.bage_layout);
        MenuItemCompat.getActionView(item);
        badgeLayout = (FrameLayout) item.getActionView();
        badge_icon_button = (IconButton) badgeLayout.findViewById(R.id.badge_icon_button);
        // The first creation fetches from the server. A rebuild restores the badge from
        // notificationsCount instead: "150+" becomes 150, which is above 0, so the text is shown,
        // while "0" hides the button.
        if (Integer.parseInt(uid)>0 && !isOnCreateMenuCalledBefore) {
            getNotificationsData();
        } else {
            badge_icon_button.setVisibility(View.VISIBLE);
            if (Integer.parseInt(notificationsCount.replace("+", ""))>0) {
                badge_icon_button.setText(notificationsCount);
            } else {
                badge_icon_button.setVisibility(View.GONE);
            }
        }
        isOnCreateMenuCalledBefore = true;


        // Forwards button taps to the surrounding layout, so both views open the same notification
        // menu dialog.
        badge_icon_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loginStatus && user != null) {
                    badgeLayout.performClick();
                } else {
                    Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                    intent.putExtra("isFromHomeLoginBtn", true);
                    startActivity(intent);
                    finish();
                }
            }
        });
        badgeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (loginStatus && user != null) {
                    showNotificationMenuDialog();
                } else {
                    Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                    intent.putExtra("isFromHomeLoginBtn", true);
                    startActivity(intent);
                    finish();
                }
            }

        });

        return true;
    }

    IconMenuDialog iconMenuDialog;

    /**
     * Shown through the platform fragment manager from getFragmentManager, not through the support
     * fragmentManager field used for content_frame.
     */
    void showNotificationMenuDialog(){
        iconMenuDialog = IconMenuDialog.newInstance();
        iconMenuDialog.setCancelable(true);
        iconMenuDialog.show(getFragmentManager(),"dialog");
    }

    /**
     * Exceptions thrown while dismissing are ignored, so the handle methods below can call this
     * whether or not the dialog is showing.
     */
    void hideNotificationMenuDialog(){
        if(iconMenuDialog != null){
            try{ iconMenuDialog.dismiss(); }catch (Exception e){  }
        }
    }

    /**
     * Ids shared by the context menu items, the SpinnerModel keys and onContextItemSelected. The
     * request codes that follow are passed when the matching screens are opened.
     */
    private static final int CHAT_NOTI = 1;
    private static final int MESSAGE_CENTER_NOTI= 2;
    private static final int OTHER_NOTI = 3;
    private static final int CHAT_REQUEST = 2019;
    private static final int MESSAGE_CENTER_REQUEST = 2020;
    private static final int NOTIFICATIONS_ACTIVITY_REQUEST = 1986;

    @Override
    public boolean onContextItemSelected(MenuItem item)

    {

        // Each known id opens its screen and returns true. Any other id is passed to the base
        // class.
        switch (item.getItemId())
        {

            case CHAT_NOTI:
                handleChatNotifications();

                break;

            case MESSAGE_CENTER_NOTI:
                handleMessageCenterNotifications();
                break;

            case OTHER_NOTI:
                handleOtherNotifications();
                break;
            default:
                return super.onContextItemSelected(item);

        }

        return true;

    }
    public void handleMessageCenterNotifications(){
        hideNotificationMenuDialog();
        Intent intent = new Intent(HomeActivity.this, MessageCenterActivity.class);
        startActivityForResult(intent, MESSAGE_CENTER_REQUEST);
    }
    public void handleChatNotifications(){
        hideNotificationMenuDialog();
        Intent intent = new Intent(HomeActivity.this, ChatActivity.class);
        startActivityForResult(intent, CHAT_REQUEST);
    }
    /**
     * Hides the toolbar badge before opening the notifications screen, and passes NOTIFICATIONS as
     * the "FROM" extra. badge_icon_button must already exist when this is called.
     */
    public void handleOtherNotifications(){
        hideNotificationMenuDialog();
        badge_icon_button.setVisibility(View.GONE);
        Intent intent = new Intent(HomeActivity.this, NotificationsActivity.class);
        intent.putExtra("FROM", NOTIFICATIONS);
        startActivityForResult(intent, NOTIFICATIONS_ACTIVITY_REQUEST);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // The labels show the counts from the last successful fetch, the same values
        // initNotificationMenuList uses.
        menu.add(0, CHAT_NOTI, 0, getString(R.string.chat_notifications) + " ("+ chatNotifications +")");

        menu.add(0, MESSAGE_CENTER_NOTI, 0, getString(R.string.message_center_notifications) + " ("+ messageCenterNotifications + ")");

        menu.add(0, OTHER_NOTI, 0, getString(R.string.other_notifications) + " ("+ otherNotifications +")");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Logged-out users are sent to LoginActivity and this activity finishes. Logged-in
            // users of type "3" open NotificationsActivity, and other types get no response.
            case R.id.action_notifications:
                if (!loginStatus || user == null) {
                    Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                    intent.putExtra("isFromHomeLoginBtn", true);
                    startActivity(intent);
                    finish();
                } else {

                    if (user.getUserType().equals("3")) {

                        startActivity(new Intent(HomeActivity.this, NotificationsActivity.class));

                    }

                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }


    }


    /**
     * Returns the shared submit button so fragments can show it and attach their own click
     * handling.
     */
    public View getSubmitButton() {
        return submitBtn;
    }


    private void configLangChanges() {
    }

    /**
     * Registers the current token with the server, along with lang, uid and app_type. On HTTP 200
     * the token is written with commit(), which saves it at once. Any other response, or a
     * failure, leaves the stored token empty, so handleToken will try the add call again.
     */
    private void add_FCM_Token() {
        addToken = ApiClient.getClientNonCached().create(ApiInterface.class).addToken(token, lang, uid, app_type);
        addToken.enqueue(new retrofit2.Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                if (response.code() == 200) {
                    Log.d("FCM_MESSAGE_OLD", token);
                    editor.putString("token", token);
                    editor.commit();

                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                }
            }
        });
    }

    /**
     * Sends the current and previous tokens. On HTTP 200 it stores the current token and clears
     * langChanged, so a language-triggered update is not sent again.
     */
    private void update_FCM_Token() {
        updateToken = ApiClient.getClientNonCached().create(ApiInterface.class).updateToken(token, previousToken, lang, uid, app_type);
        updateToken.enqueue(new retrofit2.Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                if (response.code() == 200) {
                    Log.d("FCM_MESSAGE_OLD", token);
                    Log.d("FCM_MESSAGE_NEW", token);
                    editor.putString("token", token);
                    editor.commit();
                    langChanged = false;

                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                }
            }
        });
    }


    /**
     * Returns true only when Play Services reports SUCCESS. When the problem can be fixed by the
     * user, it also shows the error dialog, whose result returns under
     * PLAY_SERVICES_RESOLUTION_REQUEST.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Child 0 of a NavigationView is its NavigationMenuView, and only that inner list's vertical
     * scrollbar is turned off. A null view or a missing child is skipped.
     */
    private void disableNavigationViewScrollbars(NavigationView navigationView) {
        if (navigationView != null) {
            NavigationMenuView navigationMenuView = (NavigationMenuView) navigationView.getChildAt(0);
            if (navigationMenuView != null) {
                navigationMenuView.setVerticalScrollBarEnabled(false);
            }
        }
    }

    Call<NotificationsModel> fetchNotificationsData;

    /**
     * Fetches only for a logged-in uid when the toolbar badge exists, and each call replaces
     * fetchNotificationsData. All counts arrive as strings and are parsed with Integer.parseInt,
     * so a missing or non-numeric value throws inside the callback.
     */
    public void getNotificationsData(){
        String user_id = uid;

        if(Integer.parseInt(user_id)>0 && badge_icon_button != null) {
            fetchNotificationsData = ApiClient.getClientNonCached().create(ApiInterface.class).fetchNotificationsData(user_id);
            fetchNotificationsData.enqueue(new Callback<NotificationsModel>() {
                @Override
                public void onResponse(Call<NotificationsModel> call, Response<NotificationsModel> response) {
                    if (response.code() == 200) {
                        NotificationsModel data = response.body();
                        Log.d("HOME_NOTI_DATA", data.toString());
                        overAllNotifications = Integer.parseInt(data.getTotal_notifications());
                        priceNotifications = Integer.parseInt(data.getPrice_notifications());
                        inqyuiryNotifications = Integer.parseInt(data.getInquiry_notifications());
                        chatNotifications = Integer.parseInt(data.getChat_notifications());
                        messageCenterNotifications = Integer.parseInt(data.getMessage_center_notifications());
                        // Other notifications are the total minus chat and message center counts,
                        // floored at 0. For example, total 10 with chat 3 and message center 4
                        // gives 3. Total 5 with chat 2 and message center 6 gives -3, which
                        // becomes 0. A total that does not exceed chat gives 0.
                        if(overAllNotifications > chatNotifications){
                            otherNotifications = overAllNotifications- chatNotifications - messageCenterNotifications;
                            if(otherNotifications<0){
                                otherNotifications = 0;
                            }
                        } else {
                            otherNotifications = 0;
                        }

                        if(chatNotifications>0){
                            chatCounterBadge.setVisibility(View.VISIBLE);
                            // The chat badge caps at "99+". The toolbar badge instead appends "+"
                            // to the raw total, so 150 shows as "150+".
                            if (chatNotifications > 99) {
                                chatCounterBadge.setText("99+");
                            } else {
                                chatCounterBadge.setText(data.getChat_notifications());
                            }
                        }else {
                            chatCounterBadge.setVisibility(View.GONE);
                        }
                        if (overAllNotifications > 0) {
                            badge_icon_button.setVisibility(View.VISIBLE);
                            Log.d("BTN", "SHOW");

                            if (overAllNotifications > 99) {
                                badge_icon_button.setText(data.getTotal_notifications() + "+");
                                notificationsCount = data.getTotal_notifications() +"+";

                            } else {
                                badge_icon_button.setText(data.getTotal_notifications());
                                notificationsCount = data.getTotal_notifications();


                            }

                            // The launcher icon count uses the inquiry count, not the total shown
                            // on the toolbar badge.
                            ShortcutBadger.applyCount(getApplicationContext(), inqyuiryNotifications);
                        } else {
                            notificationsCount = data.getTotal_notifications();
                            Log.d("BTN", "GONE" + overAllNotifications+"=>"+data.getTotal_notifications());
                            ShortcutBadger.applyCount(getApplicationContext(), 0);
                            badge_icon_button.setVisibility(View.GONE);
                            chatCounterBadge.setVisibility(View.GONE);
                        }
                        // Rebuilds the notification dialog entries so their labels carry the
                        // counts just received.
                        initNotificationMenuList();
                    } else {
                        Log.d("HOME_ERROR", "ERROR FETCHING NOTI");
                        chatCounterBadge.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<NotificationsModel> call, Throwable t) {
                    // Any failure, including a cancelled call, hides the chat badge. Only a socket
                    // timeout also shows the internet error toast.
                    chatCounterBadge.setVisibility(View.GONE);
                    if (t instanceof SocketTimeoutException) {
                        ToastClass.getInstance().showInternetError(HomeActivity.this);
                    } else {
                        if (fragLoaded instanceof NewsAndArticlesFragment) {

                        }

                        Log.d("HOME_ERROR", "ERROR FETCHING NOTI_ON_F => user_id = " + user_id);
                    }
                }
            });
        }
    }




    /**
     * Cancels only the request held in fetchNotificationsData, which is the most recent fetch.
     */
    public void stopNotificationCall() {
        if (fetchNotificationsData != null) {
            fetchNotificationsData.cancel();
        }
    }


    /**
     * Refreshes counts when the "Status" extra parses to 1 and a user is logged in. The extra must
     * be a numeric string, or Integer.parseInt throws NumberFormatException.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Extract data included in the Intent
            String status = intent.getStringExtra("Status");
            Log.d("HOME_MSG_SERVICE", status);
            if(Integer.parseInt(status) == 1){
                if(Integer.parseInt(uid) > 0) {
                    getNotificationsData();
                }
            }

        }
    };

    /**
     * Any seller or buyer chat broadcast refreshes the counts for a logged-in user, with no
     * payload check.
     */
    private BroadcastReceiver mSellerChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(Integer.parseInt(uid) > 0) {
                getNotificationsData();
            }

        }
    };

    private BroadcastReceiver mBuyerChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(Integer.parseInt(uid) > 0) {
                getNotificationsData();
            }
        }
    };



    public void incrementCount() {
        badge_icon_button.setText("50");
        badge_icon_button.setVisibility(View.VISIBLE);
    }


    Call<GeneralResponse> clearNotificationsData;


    /**
     * Asks the server to clear one section's notifications for userId, passing 0 as the third
     * argument. On HTTP 200 the counts are refetched if the badge exists and a user is logged in.
     * Failures are only logged.
     */
    public void clearTotalNotificationData(String userId, final int sectionId) {
        clearNotificationsData = ApiClient.getClientNonCached().create(ApiInterface.class).clearNotificationsData(userId, sectionId, 0);
        clearNotificationsData.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                if (response.code() == 200) {

                    if (badge_icon_button != null && Integer.parseInt(uid)>0) {
                        getNotificationsData();
                    }

                    Log.d("NOTIFICATIONS_CLEAR", "Section Id = " + sectionId);


                } else {
                    Log.d("NOTIFICATIONS_CLEAR_F", "Section Id = " + sectionId);
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                Log.d("NOTIFICATIONS_CLEAR_F", "Section Id = " + sectionId);
            }
        });
    }

    /**
     * Returns the list field as it stands. The next initNotificationMenuList empties this object
     * and replaces the field, so callers should fetch it again after counts change.
     */
    public List<SpinnerModel> getMenuListNotification() {
        return menuListNotification;
    }
}
