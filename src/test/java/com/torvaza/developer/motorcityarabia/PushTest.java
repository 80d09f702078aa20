/*
 * Robolectric tests that drive the app's push handling end to end: token registration, pushes
 * handed to the Firebase messaging service, raw push intents sent as system broadcasts, the GCM
 * listener, and the local COUNTER_UPDATE broadcast. start() opens a server through StandIn and
 * registers `keep` on three local actions, and stop() undoes both, so every test sees an empty
 * `local` list and a fresh server. push() builds a message, fcm() or sendBroadcast delivers it,
 * and posted()/only() read what the NotificationManager shadow holds. tap() and assertOpens() then
 * follow the notification's content intent to the screen it would launch.
 */
package com.torvaza.developer.motorcityarabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Fcm.DeleteTokenService;
import com.torvaza.developer.motorcityarabia.Fcm.MyFirebaseInstanceIDService;
import com.torvaza.developer.motorcityarabia.Fcm.MyFirebaseMessagingService;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.RecieverAndServices.Services.MyGcmListenerService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StandInServer;

/** The push token, FCM and GCM pushes turned into notifications, counters and badges. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Handle on the server StandIn started for this test; tests add rows with table(name).add and
     * read rows back the same way.
     */
    private StandInServer server;
    /**
     * Local broadcasts in arrival order; JUnit makes a new instance per test, so the list starts
     * empty each time and is never cleared within a test.
     */
    private final List<Intent> local = new ArrayList<>();
    /**
     * One receiver shared by all three actions, which lets the single unregisterReceiver call in
     * stop() drop every registration at once.
     */
    private final BroadcastReceiver keep = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            local.add(intent);
        }
    };

    @Before
    public void start() {
        // The server must be up before any screen or service in the test sends a request.
        server = StandIn.start();
        // An executor that discards its tasks, so the Facebook SDK's background work never runs
        // during these tests.
        FacebookSdk.setExecutor(task -> { });
        shadowOf(app()).grantPermissions(Manifest.permission.INTERNET);
        // The chat state is global and static, so each test begins with the chat screen counted as
        // paused; the chat test opens one and pauses it again at its end.
        MotorCityArabiaGlobal.chatActivityPaused();
        // These are app-internal broadcasts, so they are caught through LocalBroadcastManager
        // rather than the system broadcast queue.
        for (String action : new String[]{"COUNTER_UPDATE", "CHAT_UPDATE_BUYER", "CHAT_UPDATE_SELLER"}) {
            LocalBroadcastManager.getInstance(app()).registerReceiver(keep, new IntentFilter(action));
        }
    }

    @After
    public void stop() {
        // Unregistered before the server stops, so no late broadcast lands in a list belonging to
        // a finished test.
        LocalBroadcastManager.getInstance(app()).unregisterReceiver(keep);
        StandIn.stop();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /** Runs the app's next started service as the system would (other packages' services are passed over). */
    static void runService(Class<? extends Service> expected) {
        // StandIn.until re-evaluates the condition until it holds. Intents for other packages'
        // services are taken off the queue, while the app's own intent is only peeked, so it stays
        // queued for the line after this.
        assertTrue(StandIn.until(() -> {
            Intent i;
            while ((i = shadowOf(app()).peekNextStartedService()) != null && (i.getComponent() == null
                    || !i.getComponent().getPackageName().equals(app().getPackageName()))) {
                shadowOf(app()).getNextStartedService();
            }
            return i != null;
        }));
        // Now consumed, so the next runService call sees the service started after this one.
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Creates the service with the started intent and calls onStartCommand with flags 0 and
        // startId 1, as the system would.
        Robolectric.buildService(expected, intent).create().startCommand(0, 1);
    }

    static List<Notification> posted() {
        // Settles first, so notifications posted by background work are included in the result.
        FinanceTest.settle();
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static Notification only() {
        List<Notification> all = posted();
        assertEquals(1, all.size());
        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        return all.get(0);
    }

    static Intent tap(Notification n) {
        // The intent saved in the notification's PendingIntent, which is what a tap would launch.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    static void assertOpens(Class<?> screen, Notification n) {
        assertEquals(screen.getName(), tap(n).getComponent().getClassName());
    }

    /** A push as FCM/GCM delivers it: the notification part and the data. */
    static Intent push(String title, String body, String sec, String secId, String... data) {
        // Shaped like a delivered FCM message: the RECEIVE action, a topic in "from", the title
        // under gcm.notification.title, and the data keys sec and sec_id.
        Intent p = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "/topics/members")
                .putExtra("gcm.notification.title", title).putExtra("sec", sec).putExtra("sec_id", secId);
        // A null body leaves the key out entirely, which the tests use to send a push with no
        // text.
        if (body != null) {
            p.putExtra("gcm.notification.body", body);
        }
        // data is read as key/value pairs; an odd count makes data[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < data.length; i += 2) {
            p.putExtra(data[i], data[i + 1]);
        }
        return p;
    }

    static void fcm(Intent message) {
        // Calls the messaging service directly instead of going through a broadcast.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    /**
     * Adds an unseen notification row for uid 1 in the given section, so totals the server reports
     * next include it.
     */
    private void addNotification(String section) {
        JsonObject n = new JsonObject();
        n.addProperty("uid", "1");
        n.addProperty("section", section);
        n.addProperty("seen", "0");
        server.table("notifications").add(n);
    }

    private static int counter() {
        // Reads the counter from default preferences, giving 0 when nothing has been counted yet.
        return prefs().getInt("NotificationsCounter", 0);
    }

    private List<String> localActions() {
        List<String> actions = new ArrayList<>();
        for (Intent i : local) {
            // Formats each broadcast as action plus Status, for example "COUNTER_UPDATE:1", or
            // "CHAT_UPDATE_SELLER:null" when no Status extra is present.
            actions.add(i.getAction() + ":" + i.getStringExtra("Status"));
        }
        return actions;
    }

    @Test
    public void homeGetsAMemberWithoutTokenANewOneWhichS1Registers() {
        FinanceTest.logInMember();
        // Setting up HomeActivity for a logged-in member starts DeleteTokenService and then
        // MyFirebaseInstanceIDService, in the order runService checks.
        Robolectric.buildActivity(HomeActivity.class).setup();
        runService(DeleteTokenService.class);
        runService(MyFirebaseInstanceIDService.class);
        // The token is stored asynchronously, so the test polls until it appears.
        assertTrue(StandIn.until(() -> !prefs().getString("token", "").isEmpty()));
        // The single server row must hold the token saved locally and the logged-in member's uid,
        // along with the app_type and lang values asserted below.
        List<JsonObject> tokens = server.table("tokens");
        assertEquals(1, tokens.size());
        assertEquals(prefs().getString("token", ""), tokens.get(0).get("token").getAsString());
        assertEquals("1", tokens.get(0).get("uid").getAsString());
        assertEquals("3", tokens.get(0).get("app_type").getAsString());
        assertEquals("en", tokens.get(0).get("lang").getAsString());
    }

    @Test
    public void aRefreshedTokenReplacesTheStoredOneAndNothingIsSentWithoutAUser() {
        FinanceTest.logInMember();
        // Starts token deletion directly, with no screen open, so token refresh is tested on its
        // own.
        app().startService(new Intent(app(), DeleteTokenService.class));
        runService(DeleteTokenService.class);
        runService(MyFirebaseInstanceIDService.class);
        assertTrue(StandIn.until(() -> !prefs().getString("token", "").isEmpty()));
        String first = prefs().getString("token", "");

        app().startService(new Intent(app(), DeleteTokenService.class));
        runService(DeleteTokenService.class);
        runService(MyFirebaseInstanceIDService.class);
        // Waits for a token that differs from the first, which confirms a refresh happened.
        assertTrue(StandIn.until(() -> !prefs().getString("token", "").equals(first)));
        assertEquals("the server's row is updated, not a second one added", 1, server.table("tokens").size());
        assertEquals(prefs().getString("token", ""), server.table("tokens").get(0).get("token").getAsString());

        // Clearing all preferences removes the logged-in user and the stored token, so the refresh
        // that follows must neither store a token nor add a server row.
        prefs().edit().clear().commit();
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent()).create().startCommand(0, 1);
        FinanceTest.settle();
        assertEquals("", prefs().getString("token", ""));
        assertEquals(1, server.table("tokens").size());
    }

    @Test
    public void anFcmMessageBecomesANotificationThatOpensItsSectionAndCounts() {
        FinanceTest.logInMember();
        fcm(push("Price alert", "Nissan Sunny is now SAR 41,000", "12", "107"));
        Notification price = only();
        assertEquals("Price alert", price.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Nissan Sunny is now SAR 41,000", price.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertOpens(NotificationsActivity.class, price);
        // A sec "12" push opens NotificationsActivity with the int extra SEC 2, raises the counter
        // from 0 to 1, and sends exactly one COUNTER_UPDATE with Status "1".
        assertEquals(2, tap(price).getIntExtra("SEC", 0));
        assertEquals(1, counter());
        assertEquals("[COUNTER_UPDATE:1]", localActions().toString());

        fcm(push("Dealer offer", "Tap to see it", "10", "1"));
        // The notification's own intent is used to build the details screen, whose title is loaded
        // from the server for sec_id "1".
        Intent offer = tap(only());
        OfferDetailsActivity details = Robolectric.buildActivity(OfferDetailsActivity.class, offer).setup().get();
        assertTrue(StandIn.until(() -> "Camry 2019 spring offer".equals(((TextView) details.findViewById(R.id.title)).getText().toString())));
    }

    @Test
    public void dataOnlyIsNotShownABadSecIdOpensHomeAndAMemberSectionAsksALoggedOutUserToLogIn() {
        Intent dataOnly = push("t", null, "1", "3");
        // With the title removed, only data remains, and such a message posts nothing.
        dataOnly.removeExtra("gcm.notification.title");
        fcm(dataOnly);
        assertTrue(posted().isEmpty());

        // A sec_id that is not a number ("three") makes the notification open HomeActivity.
        fcm(push("News", "x", "1", "three"));
        assertOpens(HomeActivity.class, only());
        // No member is logged in, so a sec "11" push opens LoginActivity and the counter stays 0.
        fcm(push("Enquiry", "x", "11", "1"));
        assertOpens(LoginActivity.class, only());
        assertEquals(0, counter());
    }

    @Test
    public void aPushWhileTheAppIsOpenShowsItsSectionAndCountsMemberSections() {
        FinanceTest.logInMember();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Sent as a system broadcast while HomeActivity is open; in this path the title shown is
        // app_name rather than the push's title.
        app().sendBroadcast(push("Price alert", "Nissan Sunny is now SAR 41,000", "12", "107"));
        Notification price = only();
        assertEquals(app().getString(R.string.app_name), price.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Nissan Sunny is now SAR 41,000", price.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertOpens(NotificationsActivity.class, price);
        assertEquals(1, counter());
        assertTrue(localActions().contains("COUNTER_UPDATE:1"));

        app().sendBroadcast(push("News", "Five tips for buying a used car", "1", "3"));
        // The news screen is built from the tapped intent and must show the title the server holds
        // for sec_id "3".
        SingleNewsActivity news = Robolectric.buildActivity(SingleNewsActivity.class, tap(only())).setup().get();
        assertTrue(StandIn.until(() -> "Five tips for buying a used car".equals(((TextView) news.findViewById(R.id.news_title)).getText().toString())));
        app().sendBroadcast(push("Offer", "x", "9", "4"));
        Intent offer = tap(only());
        // sec "9" passes its id on as the string extra OFFER_ID; the counter is still 1, so
        // neither this push nor the news push was counted.
        assertEquals("4", offer.getStringExtra("OFFER_ID"));
        assertEquals(1, counter());
    }

    @Test
    public void aChatPushOnlyUpdatesAnOpenChatScreenAndIsNotifiedOnAnyOther() {
        FinanceTest.logInMember();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Chat data as key/value pairs; source "2" is what leads to the CHAT_UPDATE_SELLER
        // broadcast asserted below.
        String[] chat = {"channel_id", "1", "product_id", "105", "sender_id", "2", "source", "2"};
        app().sendBroadcast(push("Laila", "Can I see it tomorrow?", "23", "0", chat));
        Notification n = only();
        assertEquals("Motorscity_channel", n.getChannelId());
        assertEquals("Can I see it tomorrow?", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertOpens(ChatActivity.class, n);
        assertEquals("1", tap(n).getStringExtra("channel_id"));
        assertEquals(2, tap(n).getIntExtra("source", 0));
        // The chat broadcast carries no Status extra, so it is formatted as ":null".
        assertEquals("[CHAT_UPDATE_SELLER:null]", localActions().toString());

        // With ChatActivity open, the next chat push posts no notification, and its text arrives
        // only as the "message" extra of the latest local broadcast.
        ActivityController<ChatActivity> open = Robolectric.buildActivity(ChatActivity.class).setup();
        app().sendBroadcast(push("Laila", "Tomorrow at ten?", "23", "0", chat));
        assertTrue(posted().isEmpty());
        assertEquals("Tomorrow at ten?", local.get(local.size() - 1).getStringExtra("message"));
        // Pausing returns the global chat state to paused, which is the state start() sets.
        open.pause();
    }

    @Test
    public void inTheBackgroundMemberPushesAreCountedAndTheLauncherBadgeFollowsTheServer() throws Exception {
        FinanceTest.logInMember();
        // A receiver for BADGE_COUNT_UPDATE is registered with the package manager, so a launcher
        // that accepts badge counts can be resolved.
        ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.Badges");
        shadowOf(app().getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(app().getPackageManager()).addIntentFilterForReceiver(launcher, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        // One unseen row is added on the server before the pushes, so the server's total includes
        // it.
        addNotification("12");
        app().sendBroadcast(push("Dashboard", "Your ad was approved", "15", "7"));
        app().sendBroadcast(push("Price alert", "x", "12", "107"));
        app().sendBroadcast(push("News", "x", "1", "3"));
        app().sendBroadcast(push("Empty", null, "12", "107"));
        // With no screen open nothing is posted, and the four pushes raise the counter by only
        // two.
        assertTrue(posted().isEmpty());
        assertEquals(2, counter());

        // The last badge broadcast wins; -1 remains if none was sent, which cannot match a parsed
        // total.
        int badge = -1;
        for (Intent b : shadowOf(app()).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(b.getAction())) {
                badge = b.getIntExtra("badge_count", -1);
            }
        }
        // The total is fetched from the server for uid 1 through the app's own client, and the
        // badge must equal it.
        String total = ApiClient.getClientNonCached().create(ApiInterface.class).fetchNotificationsData("1").execute().body().getTotal_notifications();
        assertEquals(Integer.parseInt(total), badge);
    }

    @Test
    public void theGcmListenerShowsTheTitleAndBodyItIsGiven() {
        Bundle notification = new Bundle();
        notification.putString("title", "Weekend offers");
        notification.putString("body", "New offers from Gulf Motors");
        // A GCM delivery carrying a "notification" bundle, whose title and body must reach the
        // notification unchanged.
        Robolectric.buildService(MyGcmListenerService.class, new Intent().putExtra("from", "12345")
                .putExtra("notification", notification)).create().startCommand(0, 1);
        Notification n = only();
        assertEquals("Weekend offers", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New offers from Gulf Motors", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertOpens(HomeActivity.class, n);

        // Without the bundle, the notification's title is "NCMS".
        Robolectric.buildService(MyGcmListenerService.class, new Intent().putExtra("from", "12345")).create().startCommand(0, 1);
        assertEquals("NCMS", only().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void counterUpdateRefreshesTheBadgesOfHomeAndNotifications() {
        FinanceTest.logInMember();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView badge = home.findViewById(R.id.badge_icon_button);
        // Settled first, so the badge text is read after its initial load, as the baseline.
        FinanceTest.settle();
        int before = Integer.parseInt(badge.getText().toString());
        addNotification("12");
        // Status "0" must leave the badge as it was, even though a row has been added.
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("COUNTER_UPDATE").putExtra("Status", "0"));
        FinanceTest.settle();
        assertEquals("only status 1 refreshes", String.valueOf(before), badge.getText().toString());
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("COUNTER_UPDATE").putExtra("Status", "1"));
        // Status "1" makes the badge refresh, and it rises by the one added row.
        assertTrue(StandIn.until(() -> String.valueOf(before + 1).equals(badge.getText().toString())));

        // SEC 2 opens NotificationsActivity; tab 1's custom view holds the badge, which reads 2
        // after the earlier added row.
        Activity notifications = Robolectric.buildActivity(NotificationsActivity.class, new Intent().putExtra("SEC", 2)).setup().get();
        TextView alerts = ((TabLayout) notifications.findViewById(R.id.tabs)).getTabAt(1).getCustomView().findViewById(R.id.badge_icon_button);
        assertTrue(StandIn.until(() -> "2".equals(alerts.getText().toString())));
        addNotification("12");
        // Another row plus a Status "1" broadcast must raise that tab's badge to 3.
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("COUNTER_UPDATE").putExtra("Status", "1"));
        assertTrue(StandIn.until(() -> "3".equals(alerts.getText().toString())));
    }
}
