/*
 * Opens NotificationsActivity for a logged-in member and checks its enquiry and price-alert tabs
 * against the rows the StandInServer holds. Tests read server tables directly: seen reports the
 * seen flag of a user's notification section, and list waits for a page's RecyclerView to hold an
 * exact row count. Tab switches go through select, which draws the decor view into an off-screen
 * bitmap repeatedly so the tab change is drawn through as on a device. The helpers item, next,
 * text, dialog and top come from DashboardTest.
 */
package com.torvaza.developer.motorcityarabia;

import static com.torvaza.developer.motorcityarabia.DashboardTest.item;
import static com.torvaza.developer.motorcityarabia.DashboardTest.next;
import static com.torvaza.developer.motorcityarabia.DashboardTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.StandInServer;

/** The notifications screen's tabs and counters, price-alert hits and enquiries in it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Set per test from StandIn.start(); its tables are what the screen reads and writes, and what
     * the assertions inspect.
     */
    private StandInServer server;

    @Before
    public void start() {
        server = StandIn.start();
        // The login is committed before any activity is built, so every screen in the test sees
        // the member.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("LoginStatus", true).putString("LogedInUser", DashboardTest.MEMBER).commit();
    }

    @After
    public void stopServer() {
        StandIn.stop();
    }

    private boolean seen(String section) {
        for (JsonObject n : server.table("notifications")) {
            // Only rows of uid 1 are checked and the first row of the section decides; a section
            // with no row reads as unseen.
            if (n.get("uid").getAsString().equals("1") && n.get("section").getAsString().equals(section)) return n.get("seen").getAsString().equals("1");
        }
        return false;
    }

    private static RecyclerView list(View page, int rows) {
        // Waits for an exact row count, not a minimum, and re-finds the view on each check.
        assertTrue(StandIn.until(() -> ((RecyclerView) page.findViewById(R.id.rv)).getAdapter() != null
                && ((RecyclerView) page.findViewById(R.id.rv)).getAdapter().getItemCount() == rows));
        return page.findViewById(R.id.rv);
    }

    /** Selecting a tab, drawn frame by frame as the screen would. */
    private static void select(NotificationsActivity n, int tab) {
        ((TabLayout) n.findViewById(R.id.tabs)).getTabAt(tab).select();
        View root = n.getWindow().getDecorView();
        // Math.max keeps the bitmap at least 1x1, since createBitmap rejects a zero width or
        // height, which a decor view not yet laid out can have.
        Canvas frame = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        // The one-element array lets the lambda keep a counter; the condition stays false through
        // the tenth call, so the frame is drawn at least eleven times if until keeps asking.
        int[] k = {0};
        StandIn.until(() -> {
            root.draw(frame);
            return ++k[0] > 10;
        });
    }

    @Test
    public void theTabsShowTheirCountersAndSeeingATabClearsItsSection() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The screen is reached through the home menu item, and next(home) returns the intent that
        // item started.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_notifications));
        NotificationsActivity n = Robolectric.buildActivity(NotificationsActivity.class, next(home)).setup().get();
        TabLayout tabs = n.findViewById(R.id.tabs);
        assertTrue(StandIn.until(() -> seen("11")));
        assertEquals("the enquiries shown first are seen at once, the price alerts not yet", false, seen("12"));
        // The enquiries tab badge hides once its section is seen, while the price-alert tab still
        // shows one unseen item.
        assertTrue(StandIn.until(() -> tabs.getTabAt(0).getCustomView().findViewById(R.id.badge_icon_button).getVisibility() == View.GONE));
        View priceBadge = tabs.getTabAt(1).getCustomView().findViewById(R.id.badge_icon_button);
        assertEquals(View.VISIBLE, priceBadge.getVisibility());
        assertEquals("1", text(tabs.getTabAt(1).getCustomView(), R.id.badge_icon_button));
        select(n, 1);
        // Selecting the second tab marks section 12 seen and hides its badge.
        assertTrue(StandIn.until(() -> seen("12") && priceBadge.getVisibility() == View.GONE));
        n.onBackPressed();
        // Back from the notifications screen starts HomeActivity.
        assertEquals(HomeActivity.class.getName(), next(n).getComponent().getClassName());
    }

    @Test
    public void aPriceAlertPushOpensTheAlertsTab() {
        // An int SEC of 2 with FROM_NOTI "true" selects position 1, the second tab.
        NotificationsActivity n = Robolectric.buildActivity(NotificationsActivity.class,
                new Intent().putExtra("SEC", 2).putExtra("FROM_NOTI", "true")).setup().get();
        assertEquals(1, ((TabLayout) n.findViewById(R.id.tabs)).getSelectedTabPosition());
    }

    @Test
    public void priceHitsAreTheAlertedCarsNowCheaperWithTheirAlertPriceAndAreRemoved() {
        NotificationsActivity n = Robolectric.buildActivity(NotificationsActivity.class, new Intent()).setup().get();
        select(n, 1);
        View page = null;
        // The price-alert page is located by its fragment class, and its view is the scope
        // searched below.
        for (android.support.v4.app.Fragment f : n.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.torvaza.developer.motorcityarabia.Fragments.NotificationFragments.SavedAlerts) page = f.getView();
        }
        RecyclerView hits = list(page, 1);
        View hit = item(hits, 0);
        assertEquals("Camry 101 at 89,000 against the 99,000 alert; the Explorer at its 78,000 is no hit", "Toyota Camry 2019", text(hit, R.id.title));
        assertEquals("99,000", text(hit, R.id.pricePreviousTv));
        // Removing asks for confirmation, and the dialog's positive button confirms it.
        hit.findViewById(R.id.remove_btn).performClick();
        DashboardTest.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StandIn.until(() -> hits.getAdapter().getItemCount() == 0));
        // After the removal one alert row remains in the server table.
        assertEquals(1, server.table("alerts").size());
        // With the list emptied the page shows its no_data view.
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void enquiriesOpenInsideTheScreenAndBackReturnsToTheirList() {
        // An int SEC of 1 opens on the enquiries page, reached through getEnqFrag().
        NotificationsActivity n = Robolectric.buildActivity(NotificationsActivity.class, new Intent().putExtra("SEC", 1)).setup().get();
        View page = n.getEnqFrag().getView();
        RecyclerView cars = list(page, 2);
        item(cars, 0).findViewById(R.id.view_enq_btn).performClick();
        // top_bar appearing inside the page shows the car's enquiries opened within the same
        // screen rather than in a new activity.
        assertTrue(StandIn.until(() -> page.findViewById(R.id.top_bar) != null));
        RecyclerView enquiries = (RecyclerView) DashboardTest.top(page, R.id.rv);
        assertTrue(StandIn.until(() -> enquiries.getAdapter() != null && enquiries.getAdapter().getItemCount() == 1));
        assertEquals("Is finance available?", text(item(enquiries, 0), R.id.msg));
        // Back closes the nested enquiries view, not the activity; the car row's new_enq count
        // then reads 0 because its enquiry was viewed.
        n.onBackPressed();
        assertTrue(StandIn.until(() -> page.findViewById(R.id.top_bar) == null && "0".equals(text(item(cars, 0), R.id.new_enq))));
    }
}
