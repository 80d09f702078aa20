/*
 * Drives the AppSplash launcher with the extras a tapped notification carries and checks which
 * screen it starts next, for a logged-in member, a logged-out user and targets with no screen,
 * then checks SplashActivity's toast and its login route. Every route goes through tapped, which
 * builds the splash, lets queued work and three seconds of main-looper time pass, and returns the
 * next started Intent. screen reduces that Intent to a short class name. Server state comes from
 * StandIn, started before and stopped after each test, and login state from preferences written
 * through PushTest.prefs().
 */
package com.torvaza.developer.motorcityarabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.facebook.FacebookSdk;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launcher started from a tapped notification opens its section; the legacy splash. */
@RunWith(RobolectricTestRunner.class)
public class NotificationRoutingTest {

    @Before
    public void start() {
        StandIn.start();
        // The executor given to the Facebook SDK drops every task, so SDK background work never
        // runs during these tests.
        FacebookSdk.setExecutor(task -> { });
        // Grants INTERNET to the application so the app's network code passes its permission
        // check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    @After
    public void stop() {
        StandIn.stop();
    }

    /** The launcher started as Android does for a tapped notification: with its data as extras. */
    private static Intent tapped(String... data) {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // data holds key/value pairs alternately, so it needs an even length; an odd count reads
        // past the end at data[i + 1].
        for (int i = 0; i < data.length; i += 2) {
            launch.putExtra(data[i], data[i + 1]);
        }
        // setup() runs create through resume, and the splash reads the notification extras during
        // that pass.
        AppSplash splash = Robolectric.buildActivity(AppSplash.class, launch).setup().get();
        FinanceTest.settle();
        // Advancing the main looper three seconds lets work the splash posted with a delay of up
        // to that long run before the next start is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Returns null when the splash started nothing, which the section 8 case relies on.
        return shadowOf(splash).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // getShortClassName gives the name relative to the package with a leading dot, e.g.
        // ".HomeActivity"; substring(1) strips the dot, and a nested class keeps its outer name,
        // as in "MessageCenterScreens.MessageCenterActivity".
        return intent.getComponent().getShortClassName().substring(1);
    }

    private static <T extends Activity> boolean shows(Class<T> screen, Intent intent, int id, String text) {
        T shown = Robolectric.buildActivity(screen, intent).setup().get();
        // The result of until is returned, so false means the view never showed the expected text.
        return StandIn.until(() -> text.equals(((TextView) shown.findViewById(id)).getText().toString()));
    }

    @Test
    public void aMembersTappedNotificationOpensItsSectionsScreen() {
        FinanceTest.logInMember();
        // Each row is section, section id, and the expected screen's short name.
        String[][] routes = {
                {"1", "3", "SingleNewsActivity"}, {"2", "3", "SingleVideoActivity"}, {"4", "105", "SingleCarActivity"},
                {"6", "0", "FinanceRequestActivity"}, {"7", "0", "InsuranceOffersActivity"}, {"9", "4", "OfferDetailsActivity"},
                {"11", "1", "NotificationsActivity"}, {"12", "101", "NotificationsActivity"}, {"13", "1", "DashboardActivity"},
                {"25", "2", "MessageCenterScreens.MessageCenterActivity"}};
        List<String> opened = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (String[] r : routes) {
            // Prefixing each entry with its section makes one list comparison show which section
            // routed wrongly.
            opened.add(r[0] + " " + screen(tapped("sec", r[0], "sec_id", r[1])));
            expected.add(r[0] + " " + r[2]);
        }
        assertEquals(expected, opened);
        assertEquals("enquiry and price alert counted", 2, PushTest.prefs().getInt("NotificationsCounter", 0));

        assertTrue(shows(SingleNewsActivity.class, tapped("sec", "1", "sec_id", "3"), R.id.news_title, "Five tips for buying a used car"));
        assertTrue(shows(OfferDetailsActivity.class, tapped("sec", "10", "sec_id", "1"), R.id.title, "Camry 2019 spring offer"));
        Intent car = tapped("sec", "5", "sec_id", "108");
        // The car id arrives as the string extra sec_id and must reach the car screen as the int
        // extra P_ID.
        assertEquals(108, car.getIntExtra("P_ID", 0));
        // A chat tap carries channel, product, sender and source keys too; the body under
        // gcm.notification.body must come through as message and source as the int 2.
        Intent chat = tapped("sec", "23", "sec_id", "0", "channel_id", "1", "product_id", "105", "sender_id", "2", "source", "2",
                "gcm.notification.body", "Can I see it tomorrow?");
        assertEquals("ChatActivity", screen(chat));
        assertEquals("Can I see it tomorrow?", chat.getStringExtra("message"));
        assertEquals(2, chat.getIntExtra("source", 0));
    }

    @Test
    public void loggedOutMemberSectionsAskToLogInAMissingIdGoesHomeAndComparisonOpensNothing() {
        // The section is the assertion message, so a failure names the section that skipped the
        // login screen.
        for (String sec : new String[]{"11", "12", "13", "15", "23", "25"}) {
            assertEquals(sec, "LoginActivity", screen(tapped("sec", sec, "sec_id", "1")));
        }
        assertEquals("no login needed", "SingleNewsActivity", screen(tapped("sec", "1", "sec_id", "3")));
        // An empty sec_id goes home even for a section that needs no login.
        assertEquals("HomeActivity", screen(tapped("sec", "1", "sec_id", "")));
        assertNull(tapped("sec", "8", "sec_id", "1"));
        // Taps while logged out leave the counter at zero.
        assertEquals(0, PushTest.prefs().getInt("NotificationsCounter", 0));
    }

    @Test
    public void aNotificationWithoutATargetScreenGoesHome() {
        assertEquals("HomeActivity", screen(tapped("sec", "1", "sec_id", "0")));
        // A sec of -1 goes home even with a non-zero id.
        assertEquals("HomeActivity", screen(tapped("sec", "-1", "sec_id", "3")));
        // This user has reg_usertype 2, unlike the member of the first test, and section 11 then
        // goes home instead of to the notifications screen.
        PushTest.prefs().edit().putBoolean("LoginStatus", true)
                .putString("LogedInUser", "{\"user_id\":\"2\",\"reg_usertype\":\"2\"}").commit();
        assertEquals("HomeActivity", screen(tapped("sec", "11", "sec_id", "1")));
    }

    @Test
    public void theLegacySplashShowsItsExtrasWithLoginHistoryAndOtherwiseGoesToLogin() {
        PushTest.prefs().edit().putBoolean("loginHistory", true).commit();
        Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("sec", "1")).setup();
        // The expected text fixes the toast format: "keys :  ", the key, " values:  ", the value,
        // with two spaces after each colon.
        assertEquals("keys :  sec values:  1", ShadowToast.getTextOfLatestToast());

        PushTest.prefs().edit().putBoolean("loginHistory", false).commit();
        SplashActivity legacy = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        List<String> started = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so the loop drains every start in
        // order and ends on null.
        for (Intent i; (i = shadowOf(legacy).getNextStartedActivity()) != null; ) {
            started.add(screen(i));
        }
        assertTrue(started.toString(), started.contains("LoginActivity") && started.contains("ExitActivity"));
    }
}
