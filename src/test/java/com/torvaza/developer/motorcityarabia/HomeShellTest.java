/*
 * Drives HomeActivity under Robolectric against the local server that StandIn starts. The tests
 * check that tiles, slides, drawer entries and bottom navigation reach the right fragment or
 * activity, and that guests, dealers and members get different access. They also cover language
 * changes restarting home, badge counts, the notification menu, push-token registration, the web
 * view and external links. Each test starts the server itself and the @After method stops it. A
 * session is written straight into default shared preferences before a HomeActivity is built, so
 * every home() call builds a fresh activity that reads whatever session is stored at that moment.
 */
package com.torvaza.developer.motorcityarabia;

import static android.os.Looper.getMainLooper;
import static com.torvaza.developer.motorcityarabia.FinanceTest.started;
import static com.torvaza.developer.motorcityarabia.SearchTest.texts;
import static com.torvaza.developer.motorcityarabia.SearchTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torvaza.developer.motorcityarabia.Fcm.DeleteTokenService;
import com.torvaza.developer.motorcityarabia.Fcm.MyFirebaseInstanceIDService;
import com.torvaza.developer.motorcityarabia.Fragments.CarSearchGrid;
import com.torvaza.developer.motorcityarabia.Fragments.ComparsionCarFragment;
import com.torvaza.developer.motorcityarabia.Fragments.DashboardFragments.SavedCarsFragment;
import com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments.NewCarsFragment;
import com.torvaza.developer.motorcityarabia.Fragments.OffersFrag.OffersCityFragment;
import com.torvaza.developer.motorcityarabia.Fragments.UsedAndCpoCarFragments.CarsFragment;
import com.torvaza.developer.motorcityarabia.MessageCenterScreens.MessageCenterActivity;
import com.torvaza.developer.motorcityarabia.Models.User;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/**
 * The home shell from HomeActivity (tiles, drawer and bottom navigation, language, login, dashboard,
 * badges, the notification menu, the push token), settings, and the web view and external links.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    /**
     * Constructor arguments are positional: the second value (1) comes back as the profile UID and
     * as the token row's uid, and the fourth (3) is the user type that unlocks member entries;
     * DEALER has type 2 and id 10, the sender used for the extra chat messages.
     */
    private static final User MEMBER = new User("member@example.com", "1", "member@example.com", "3", "Sami", "Khalid", "1", "0");
    private static final User DEALER = new User("dealer@example.com", "10", "dealer@example.com", "2", "Gulf", "Motors", "1", "0");

    @After
    public void stopServer() {
        // Runs after every test, failed ones included, because each test calls StandIn.start on
        // its own.
        StandIn.stop();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Logged in as LoginActivity leaves it. */
    private static void login(User user) {
        // commit is synchronous, so the session is on disk before the next HomeActivity is built
        // and reads it; apply could leave the write pending.
        prefs().edit().putBoolean("LoginStatus", true).putString("LogedInUser", new Gson().toJson(user)).commit();
    }

    private static HomeActivity home(Intent intent) {
        // setup takes the activity through create, start, resume and visible, so its layout exists
        // before the wait below.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Tiles arrive from the server after setup returns; asserting the wait makes a test fail
        // here rather than tap on an empty screen.
        assertTrue(StandIn.until(() -> loaded(home)));
        return home;
    }

    /** The home screen with the server's tiles. */
    private static boolean loaded(HomeActivity home) {
        RecyclerView tiles = home.findViewById(R.id.icon_recycler);
        // An adapter alone could still be empty, so at least one laid-out child is required before
        // the home screen counts as ready.
        return tiles != null && tiles.getAdapter() != null && tiles.getChildCount() > 0;
    }

    private static HomeActivity home() {
        return home(new Intent());
    }

    /** Taps the text as a user does: the nearest view around it that listens for clicks. */
    private static void tap(View root, String text) {
        View view = withText(root, text);
        // The failure message lists every text found under root, which shows what was on screen
        // when the label is missing.
        assertNotNull(text + " in " + texts(root, new ArrayList<>()), view);
        // Labels are often plain TextViews inside a clickable row, so the walk climbs parents
        // until it reaches one with a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling the main looper runs work the click posted, such as fragment transactions and
        // dialog shows, before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    private static View drawer(HomeActivity home) {
        DrawerLayout layout = home.findViewById(R.id.drawer_layout);
        // openDrawer animates, and the drawer only reports open once that settle has finished.
        layout.openDrawer(GravityCompat.START);
        assertTrue(StandIn.until(() -> {
            // computeScroll advances the drawer's settle step on each poll; without it the open
            // state would not be reached under Robolectric.
            layout.computeScroll();
            return layout.isDrawerOpen(GravityCompat.START);
        }));
        // Returns the NavigationView itself, so callers search its header and menu for text and
        // settings() can reach its menu list.
        return home.findViewById(R.id.nav_view);
    }

    /** Taps a drawer entry; the screen changes once the drawer has closed. */
    private static void fromDrawer(HomeActivity home, String entry) {
        tap(drawer(home), entry);
        DrawerLayout layout = home.findViewById(R.id.drawer_layout);
        // Waits until no part of the drawer is visible, because the tapped entry only takes effect
        // once the drawer has closed.
        assertTrue(StandIn.until(() -> {
            layout.computeScroll();
            return !layout.isDrawerVisible(GravityCompat.START);
        }));
        // Runs the navigation that was posted on close, so shown() or started() see the new
        // screen.
        shadowOf(getMainLooper()).idle();
    }

    private static Fragment shown(HomeActivity home) {
        // Tiles and drawer entries swap fragments in content_frame, so the instanceof checks read
        // what is there.
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void back(HomeActivity home) {
        home.onBackPressed();
        // Back pops the fragment, and waiting for tiles again keeps the next tap from searching a
        // screen that is still changing.
        assertTrue(StandIn.until(() -> loaded(home)));
    }

    private static String screen(Intent intent) {
        // Only usable on explicit intents; ACTION_VIEW browser intents carry no component and are
        // checked by action and data instead.
        return intent.getComponent().getClassName();
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so null here means no dialog is showing now.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static List<String> dialogTexts() {
        // Assumes a dialog is showing; callers reach it only right after an action that shows one.
        return texts(dialog().getWindow().getDecorView(), new ArrayList<>());
    }

    @Test
    public void homeTilesShortcutsAndSlidesOpenTheirScreens() {
        StandIn.start();
        HomeActivity home = home();
        View root = home.getWindow().getDecorView();

        tap(root, "Find a used car");
        assertTrue(shown(home) instanceof CarsFragment);
        // Pins the CAR_TYPE argument the used-car tile passes; the drawer's New Cars entry passes
        // 60 instead.
        assertEquals(61, shown(home).getArguments().getInt("CAR_TYPE"));
        back(home);
        tap(root, "Compare insurance offers");
        // Activities are recorded, not launched, so the home screen stays and the next tile can be
        // tapped straight away.
        assertEquals(InsuranceOffersActivity.class.getName(), screen(started(home)));
        tap(root, "Compare Cars");
        assertTrue(shown(home) instanceof ComparsionCarFragment);
        back(home);
        tap(root, "Offers");
        assertTrue(shown(home) instanceof OffersCityFragment);
        back(home);

        ViewPager slides = home.findViewById(R.id.home_pager);
        // The server supplies two slides, and each one leads somewhere different.
        assertEquals(2, slides.getAdapter().getCount());
        slides.getChildAt(1).performClick();
        Intent car = started(home);
        assertEquals(SingleCarActivity.class.getName(), screen(car));
        assertEquals(101, car.getIntExtra("P_ID", 0));
        slides.getChildAt(0).performClick();
        // Unlike the slide that starts an activity, this one swaps a fragment, which needs the
        // looper idled before shown() sees it.
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(home) instanceof OffersCityFragment);
    }

    @Test
    public void sellAndFinanceAskForLoginAndSellIsForMembersOnly() {
        StandIn.start();
        HomeActivity home = home();
        tap(home.getWindow().getDecorView(), "Sell Your Car");
        // A guest gets the login_required dialog for Sell, and again for Finance below; neither
        // starts an activity.
        assertEquals(home.getString(R.string.login_required), dialogTexts().get(0));
        dialog().dismiss();
        tap(home.getWindow().getDecorView(), "Finance");
        assertEquals(home.getString(R.string.login_required), dialogTexts().get(0));
        assertNull(shadowOf(home).getNextStartedActivity());

        login(DEALER);
        // A new HomeActivity is built after each login because the session is read when the
        // activity is created.
        HomeActivity dealer = home();
        tap(dealer.getWindow().getDecorView(), "Sell Your Car");
        // A dealer is logged in but not type 3, so Sell shows the unauth_action toast instead of
        // opening the form.
        assertEquals(dealer.getString(R.string.unauth_action), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dealer).getNextStartedActivity());

        login(MEMBER);
        HomeActivity member = home();
        tap(member.getWindow().getDecorView(), "Sell Your Car");
        assertEquals(SellYourCarActivity.class.getName(), screen(started(member)));
        tap(member.getWindow().getDecorView(), "Finance");
        assertEquals(FinanceRequestActivity.class.getName(), screen(started(member)));
    }

    @Test
    public void drawerAndBottomNavigationOpenEachScreen() {
        StandIn.start();
        login(MEMBER);
        HomeActivity home = home();

        fromDrawer(home, "New Cars");
        assertTrue(shown(home) instanceof NewCarsFragment);
        // Pins the CAR_TYPE the New Cars entry passes, against 61 for the used-car tile.
        assertEquals(60, shown(home).getArguments().getInt("CAR_TYPE"));
        fromDrawer(home, "Search Cars");
        assertTrue(shown(home) instanceof CarSearchGrid);
        fromDrawer(home, "Finance Calculator");
        assertEquals(FinanceCalculatorStandAloneActivity.class.getName(), screen(started(home)));
        fromDrawer(home, "Saved Cars");
        Intent saved = started(home);
        assertEquals(DashboardActivity.class.getName(), screen(saved));
        // Saved Cars in the drawer opens DashboardActivity with SEC 15, while the bottom bar's
        // saved button shows SavedCarsFragment in place.
        assertEquals(15, saved.getIntExtra("SEC", 0));
        fromDrawer(home, "My Profile");
        // The profile screen is started for a result, so it is read from the for-result queue
        // rather than through started().
        ShadowActivity.IntentForResult profile = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ProfileManagementActivity.class.getName(), screen(profile.intent));
        // UID is MEMBER's id passed as a string.
        assertEquals("1", profile.intent.getStringExtra("UID"));

        home.findViewById(R.id.nav_saved_car).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(home) instanceof SavedCarsFragment);
        home.findViewById(R.id.nav_chat).performClick();
        assertEquals(ChatActivity.class.getName(), screen(started(home)));
        home.findViewById(R.id.nav_home).performClick();
        // Home is recognised by its heading text, since nav_home rebuilds the content instead of
        // starting an activity.
        assertTrue(StandIn.until(() -> texts(home.getWindow().getDecorView(), new ArrayList<>()).contains("Browse new cars by brand")));
    }

    @Test
    public void memberEntriesNeedALoginAndUserType3() {
        StandIn.start();
        HomeActivity home = home();
        List<String> menu = texts(drawer(home), new ArrayList<>());
        // A guest still sees the public entries while member-only ones such as Saved Cars are left
        // out.
        assertTrue(menu.contains("News & Articles"));
        assertFalse(menu.contains("Saved Cars"));
        home.findViewById(R.id.nav_chat).performClick();
        assertEquals(home.getString(R.string.login_required), dialogTexts().get(0));
        tap(dialog().getWindow().getDecorView(), home.getString(R.string.login));
        Intent login = started(home);
        assertEquals(LoginActivity.class.getName(), screen(login));
        // Login reached from the dialog keeps home alive; the drawer's Login in the logout test
        // finishes home instead.
        assertTrue(login.getBooleanExtra("isFromHomeLoginBtn", false));
        assertFalse(home.isFinishing());

        login(DEALER);
        HomeActivity dealer = home();
        // A dealer's drawer also lacks Saved Cars, so a login on its own is not enough.
        assertFalse(texts(drawer(dealer), new ArrayList<>()).contains("Saved Cars"));
        dealer.findViewById(R.id.nav_inquiries).performClick();
        // Dealers get the unauth_action toast from the bottom bar and no activity starts.
        assertEquals(dealer.getString(R.string.unauth_action), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dealer).getNextStartedActivity());
    }

    private static HomeActivity restarted(HomeActivity home) {
        // A language change starts a new HomeActivity and finishes the old one; that recorded
        // intent is built into the next home, so its extras such as LANG_CHANGED arrive.
        Intent next = started(home);
        assertTrue(home.isFinishing());
        return home(next);
    }

    @Test
    public void languageButtonRestartsHomeInArabicAndBack() {
        StandIn.start();
        HomeActivity home = home();
        fromDrawer(home, "العربية");
        HomeActivity arabic = restarted(home);
        assertTrue(arabic.getIntent().getBooleanExtra("LANG_CHANGED", false));
        // The language choice is stored under Lang, and LangSet records that a choice was made.
        assertEquals("ar", prefs().getString("Lang", ""));
        assertTrue(prefs().getBoolean("LangSet", false));
        // Arabic switches the whole window to right-to-left as well as swapping the strings.
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());
        List<String> shown = texts(arabic.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("تصفح السيارات الجديدة حسب الماركة"));
        assertTrue(shown.contains("بِع سيارتك"));

        fromDrawer(arabic, "English");
        HomeActivity english = restarted(arabic);
        assertEquals("en", prefs().getString("Lang", ""));
        assertEquals(View.LAYOUT_DIRECTION_LTR, english.getWindow().getDecorView().getLayoutDirection());
        assertTrue(texts(english.getWindow().getDecorView(), new ArrayList<>()).contains("Browse new cars by brand"));
    }

    private static SettingsActivity settings(HomeActivity home, ShadowActivity.IntentForResult[] request) {
        // The NavigationView's first child is its menu list; scrolling to the last row binds the
        // Settings row as a view so tap can find its text.
        RecyclerView items = (RecyclerView) ((NavigationView) drawer(home)).getChildAt(0);
        items.scrollToPosition(items.getAdapter().getItemCount() - 1);
        shadowOf(getMainLooper()).idle();
        fromDrawer(home, "Settings");
        request[0] = shadowOf(home).getNextStartedActivityForResult();
        // Pins request code 115, and receiveResult later hands back the same intent.
        assertEquals(115, request[0].requestCode);
        // Robolectric only records the start, so the settings screen is built by hand from that
        // intent.
        return Robolectric.buildActivity(SettingsActivity.class, request[0].intent).setup().get();
    }

    @Test
    public void settingsSwitchesToArabicAndHomeRestartsInIt() {
        StandIn.start();
        HomeActivity home = home();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        SettingsActivity settings = settings(home, request);
        ((Spinner) settings.findViewById(R.id.lang_spinner)).setSelection(1);
        settings.findViewById(R.id.submit_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals("ar", prefs().getString("Lang", ""));

        // Delivering RESULT_OK back to home is what makes it restart in Arabic.
        shadowOf(home).receiveResult(request[0].intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        HomeActivity arabic = restarted(home);
        assertTrue(texts(arabic.getWindow().getDecorView(), new ArrayList<>()).contains("تصفح السيارات الجديدة حسب الماركة"));
    }

    @Test
    public void choosingTheCurrentLanguageChangesNothing() {
        StandIn.start();
        HomeActivity home = home();
        SettingsActivity settings = settings(home, new ShadowActivity.IntentForResult[1]);
        settings.findViewById(R.id.submit_btn).performClick();
        // Submitting the language already in use cancels and finishes, and Lang is never written,
        // not even as a default.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
        assertFalse(prefs().contains("Lang"));
    }

    @Test
    public void logoutClearsTheSessionAndLoginOpensTheLoginScreen() {
        StandIn.start();
        login(MEMBER);
        // A stored token is added so the test can show that logout clears it as well.
        prefs().edit().putString("token", "t-1").commit();
        HomeActivity home = home();
        View header = drawer(home);
        assertTrue(texts(header, new ArrayList<>()).contains("Sami Khalid"));

        tap(header, "Logout");
        assertFalse(prefs().getBoolean("LoginStatus", true));
        // Logout overwrites the keys with empty strings rather than removing them, so a null
        // default still reads back as "".
        assertEquals("", prefs().getString("LogedInUser", null));
        assertEquals("", prefs().getString("token", null));
        List<String> menu = texts(header, new ArrayList<>());
        // With no user, the header falls back to the app name.
        assertTrue(menu.contains(home.getString(R.string.app_name)));
        assertFalse(menu.contains("Saved Cars"));
        assertEquals(View.GONE, home.findViewById(R.id.dashBtn).getVisibility());

        tap(header, "Login");
        Intent login = started(home);
        assertEquals(LoginActivity.class.getName(), screen(login));
        assertTrue(login.getBooleanExtra("isFromHomeLoginBtn", false));
        // The drawer's Login finishes home, unlike the dialog's login in the guest test.
        assertTrue(home.isFinishing());
    }

    @Test
    public void dashboardButtonOpensTheMembersDashboard() {
        StandIn.start();
        HomeActivity guest = home();
        // Guests never see the dashboard button; members reach the dashboard from the drawer.
        assertEquals(View.GONE, guest.findViewById(R.id.dashBtn).getVisibility());
        login(MEMBER);
        HomeActivity home = home();
        tap(drawer(home), "Dashboard");
        assertEquals(DashboardMainActivity.class.getName(), screen(started(home)));
    }

    private static String badge(HomeActivity home, int id, String expected) {
        // The wait's result is not asserted here, so on timeout the caller's assertEquals reports
        // the text actually shown.
        StandIn.until(() -> home.findViewById(id) != null && ((TextView) home.findViewById(id)).getText().toString().equals(expected));
        TextView badge = home.findViewById(id);
        // Visibility is checked too, because a badge could hold the right text while hidden.
        assertEquals(View.VISIBLE, badge.getVisibility());
        return badge.getText().toString();
    }

    @Test
    public void badgesShowTheServersCountsAndFollowCounterUpdates() {
        StandInServer server = StandIn.start();
        login(MEMBER);
        HomeActivity home = home();
        // member 1: an enquiry and a price alert unseen, 2 unread chat messages, 2 unread message-center threads
        assertEquals("6", badge(home, R.id.badge_icon_button, "6"));
        assertEquals("2", badge(home, R.id.badge_text_view, "2"));

        // An unseen row for uid 1 (section 12) is added, and the COUNTER_UPDATE broadcast with
        // Status 1 makes home fetch the counts again: 6 becomes 7.
        server.table("notifications").add(new Gson().fromJson("{\"id\":\"9\",\"uid\":\"1\",\"section\":\"12\",\"seen\":\"0\"}", JsonObject.class));
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("COUNTER_UPDATE").putExtra("Status", "1"));
        assertEquals("7", badge(home, R.id.badge_icon_button, "7"));
    }

    @Test
    public void largeCountsShowWithAPlusAndTheChatTabStopsAt99() {
        StandInServer server = StandIn.start();
        for (int i = 0; i < 150; i++) {
            // Adds 150 unread messages from the dealer (id 10) to the member (id 1), with ids 100
            // to 249.
            server.table("messages").add(new Gson().fromJson("{\"id\":\"" + (100 + i)
                    + "\",\"channel\":\"2\",\"from\":\"10\",\"to\":\"1\",\"msg\":\"?\",\"seller\":\"0\",\"read\":\"0\"}", JsonObject.class));
        }
        login(MEMBER);
        HomeActivity home = home();
        // 6 existing plus 150 new gives 156, shown with a plus.
        assertEquals("156+", badge(home, R.id.badge_icon_button, "156+"));
        // The chat tab's count of 2 + 150 = 152 is capped and shown as "99+".
        assertEquals("99+", badge(home, R.id.badge_text_view, "99+"));
        // Rebuilding the options menu must keep the same count on the badge.
        home.invalidateOptionsMenu();
        assertEquals("156+", badge(home, R.id.badge_icon_button, "156+"));
    }

    @Test
    public void notificationMenuOpensItsScreensAndOtherClearsTheEnquiryCounter() {
        StandInServer server = StandIn.start();
        login(MEMBER);
        HomeActivity home = home();
        // Waits for the counts first, so the menu labels below carry the loaded numbers.
        badge(home, R.id.badge_icon_button, "6");

        home.findViewById(R.id.badge_icon_button).performClick();
        shadowOf(getMainLooper()).idle();
        // The menu lists exactly three entries in this order, each with its own count.
        assertEquals("[Chat Notifications (2), Message Center (2), Other Notifications (2)]", dialogTexts().toString());
        tap(dialog().getWindow().getDecorView(), "Chat Notifications (2)");
        ShadowActivity.IntentForResult chat = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ChatActivity.class.getName(), screen(chat.intent));
        // Chat is started for a result with request code 2019.
        assertEquals(2019, chat.requestCode);

        home.findViewById(R.id.badge_icon_button).performClick();
        shadowOf(getMainLooper()).idle();
        tap(dialog().getWindow().getDecorView(), "Message Center (2)");
        assertEquals(MessageCenterActivity.class.getName(), screen(shadowOf(home).getNextStartedActivityForResult().intent));

        home.findViewById(R.id.badge_icon_button).performClick();
        shadowOf(getMainLooper()).idle();
        tap(dialog().getWindow().getDecorView(), "Other Notifications (2)");
        ShadowActivity.IntentForResult other = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(NotificationsActivity.class.getName(), screen(other.intent));
        assertEquals(21, other.intent.getIntExtra("FROM", 0));
        // Building NotificationsActivity is what marks the section 11 rows seen on the server.
        Robolectric.buildActivity(NotificationsActivity.class, other.intent).setup();
        assertTrue(StandIn.until(() -> server.table("notifications").stream()
                .anyMatch(n -> n.get("section").getAsString().equals("11") && n.get("seen").getAsString().equals("1"))));

        // Even a cancelled result makes home fetch the counts again; one row is now seen, so 6
        // becomes 5.
        shadowOf(home).receiveResult(other.intent, Activity.RESULT_CANCELED, null);
        assertEquals("5", badge(home, R.id.badge_icon_button, "5"));
    }

    @Test
    public void aMembersTokenIsRegisteredWithTheServer() {
        StandInServer server = StandIn.start();
        login(MEMBER);
        home();
        Application app = RuntimeEnvironment.getApplication();
        // A logged-in member with no stored token gets DeleteTokenService started when home is
        // built.
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(DeleteTokenService.class.getName(), screen(refresh));
        // Services are only recorded, so the test runs each one by hand; this one in turn starts
        // the instance-ID event service.
        Robolectric.buildService(DeleteTokenService.class, refresh).create().startCommand(0, 1);
        assertTrue(StandIn.until(() -> shadowOf(app).peekNextStartedService() != null));
        Intent event = shadowOf(app).getNextStartedService();
        assertEquals("com.google.firebase.INSTANCE_ID_EVENT", event.getAction());
        Robolectric.buildService(MyFirebaseInstanceIDService.class, event).create().startCommand(0, 2);

        String token = FirebaseInstanceId.getInstance().getToken();
        // The token ends up both in preferences and as a single server row holding the member's
        // uid, language and app type.
        assertTrue(StandIn.until(() -> token.equals(prefs().getString("token", ""))));
        assertEquals(1, server.table("tokens").size());
        JsonObject row = server.table("tokens").get(0);
        assertEquals(token, row.get("token").getAsString());
        assertEquals("1", row.get("uid").getAsString());
        assertEquals("en", row.get("lang").getAsString());
        assertEquals("3", row.get("app_type").getAsString());
    }

    @Test
    public void noTokenRefreshWithAStoredTokenOrForOtherUsers() {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        login(MEMBER);
        prefs().edit().putString("token", "t-1").commit();
        home();
        // With a token already stored, building home starts no service.
        assertNull(shadowOf(app).getNextStartedService());
        login(DEALER);
        prefs().edit().putString("token", "").commit();
        home();
        // A dealer with an empty token gets no refresh either, so it is only done for members who
        // have no token yet.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void webTileShowsTheServersPageInTheWebView() throws Exception {
        StandIn.start();
        HomeActivity home = home();
        tap(home.getWindow().getDecorView(), "Cover your car for longer");
        Intent intent = started(home);
        assertEquals(WebViewActivity.class.getName(), screen(intent));
        String url = intent.getStringExtra("URL");
        // The port changes from run to run, so only its digits are matched.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/en/pages/warranty"));

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.webView1);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The shadow WebView does not render pages, so the page is fetched straight from the
        // server; the \A delimiter reads the whole stream in one piece.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h1>Extended warranty</h1>"));
        }
        // A progress dialog stays up until the page finishes; calling onPageFinished by hand
        // dismisses it.
        assertNotNull(dialog());
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        assertNull(dialog());

        Activity empty = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("URL", "")).setup().get();
        // An empty URL makes the web screen finish at once.
        assertTrue(empty.isFinishing());
    }

    @Test
    public void adsAndInsuranceOffersOpenTheBrowser() {
        StandIn.start();
        HomeActivity home = home();
        ViewPager ads = home.findViewById(R.id.ad_pager);
        List<String> links = new ArrayList<>();
        for (int i = 0; i < ads.getChildCount(); i++) {
            // Each ad page is clicked through its image wrapper, and each click starts a browser
            // ACTION_VIEW.
            ads.getChildAt(i).findViewById(R.id.image_wrapper).performClick();
            Intent browser = started(home);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            links.add(browser.getDataString());
        }
        // Sorting makes the check independent of the pager's child order.
        links.sort(null);
        // "gulfmotors.invalid" comes without a scheme; the slider adds it
        assertEquals("[http://gulfmotors.invalid, http://riyadfinance.invalid]", links.toString());

        fromDrawer(home, "Car Insurance");
        // The insurance screen is built from the recorded intent; its offer cards load from the
        // server before the tap.
        InsuranceOffersActivity offers = Robolectric.buildActivity(InsuranceOffersActivity.class, started(home)).setup().get();
        assertTrue(StandIn.until(() -> withText(offers.getWindow().getDecorView(), "Comprehensive cover from SAR 1,200") != null));
        tap(offers.getWindow().getDecorView(), "Comprehensive cover from SAR 1,200");
        Intent browser = started(offers);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://insurer-one.invalid/offer", browser.getDataString());
    }
}
