/*
 * Covers the member dashboard against the StandIn stub. This includes DashboardMainActivity's
 * counts and cards, and DashboardActivity opened with a SEC section and a FILTER extra for my ads,
 * enquiries, saved cars, saved searches and price alerts. Setup logs member 1 in and copies seed
 * car 105 into six more ads with a given status, sold flag and views, so counts and sort orders
 * are known. Helpers find views in the topmost shown fragment, wait for lists to hold an exact row
 * count, and confirm dialogs. Tests read the stub tables back to see what each request stored.
 */
package com.torvaza.developer.motorcityarabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvaza.developer.motorcityarabia.Models.CarSearchParcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** The member dashboard (overview, my ads, enquiries, saved cars, searches and alerts) and its host. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * User JSON stored as LogedInUser; one test replaces its quoted "1" with "2" to log in member
     * 2 instead.
     */
    static final String MEMBER = "{\"user_id\":\"1\",\"reg_email\":\"member@example.com\",\"reg_fname\":\"Sami\",\"reg_lname\":\"Khalid\",\"reg_usertype\":\"3\"}";
    private StandInServer server;

    /** Member 1 (seed ads 105 active, 110 pending) with more ads: id, status, sold, views. */
    @Before
    public void start() {
        server = StandIn.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("LoginStatus", true).putString("LogedInUser", MEMBER).commit();
        // Each entry is id, status, sold flag and views.
        String[][] ads = {{"111", "6", "", "120"}, {"112", "5", "1", "300"}, {"113", "7", "", "5"}, {"114", "1", "", "40"},
                {"115", "4", "", "10"}, {"116", "5", "", "700"}};
        for (String[] a : ads) {
            // deepCopy leaves seed row 105 as it is; adding the same object and editing it would
            // change the seed ad too.
            JsonObject c = car("105").deepCopy();
            c.addProperty("id", a[0]);
            c.addProperty("status", a[1]);
            c.addProperty("sold", a[2]);
            c.addProperty("views", a[3]);
            // Calls are views / 10 with integer division, so 120 views give 12 calls and 5 views
            // give 0.
            c.addProperty("calls", String.valueOf(Integer.parseInt(a[3]) / 10));
            // charAt(2) is the id's last digit and becomes the last digit of the day of the month,
            // giving each ad its own day.
            c.addProperty("date", "2019-03-1" + a[0].charAt(2) + " 10:00:00");
            server.table("cars").add(c);
        }
    }

    @After
    public void stopServer() {
        StandIn.stop();
    }

    JsonObject car(String id) {
        return row("cars", id);
    }

    JsonObject row(String table, String id) {
        // Returns null when no row has the id, which the removal tests use to show a row is gone.
        return server.table(table).stream().filter(r -> r.get("id").getAsString().equals(id)).findFirst().orElse(null);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent next(Activity from) {
        // Waits for a started activity to be recorded, then takes it off the queue so the next
        // call sees the following one.
        assertTrue(StandIn.until(() -> shadowOf(from).peekNextStartedActivity() != null));
        return shadowOf(from).getNextStartedActivity();
    }

    static DashboardActivity dashboard(int sec, int filter) {
        return open(DashboardActivity.class, new Intent().putExtra("SEC", sec).putExtra("FILTER", filter));
    }

    /** The shown view with the id that was added last (the top fragment's). */
    static View top(View v, int id) {
        // Hidden subtrees are skipped, and children are searched from last to first so the view
        // added later wins; a view itself matches only after none of its children did.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof ViewGroup) for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
            View found = top(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return v.getId() == id ? v : null;
    }

    static View top(Activity a, int id) {
        return top(a.getWindow().getDecorView(), id);
    }

    static RecyclerView list(Activity a, int rows) {
        // The count must equal rows exactly, so a list that has not finished loading or has
        // reloaded to another size fails the wait.
        assertTrue(StandIn.until(() -> top(a, R.id.rv) instanceof RecyclerView && ((RecyclerView) top(a, R.id.rv)).getAdapter() != null
                && ((RecyclerView) top(a, R.id.rv)).getAdapter().getItemCount() == rows && ((RecyclerView) top(a, R.id.rv)).getChildCount() > 0));
        return (RecyclerView) top(a, R.id.rv);
    }

    static View item(RecyclerView rv, int position) {
        // Scrolls first because a holder exists only for a laid-out row.
        rv.scrollToPosition(position);
        StandIn.until(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<String> texts(View v) {
        return SearchTest.texts(v, new ArrayList<>());
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        // Waits until the latest dialog is an AlertDialog that is showing.
        assertTrue(StandIn.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Confirms the dialog a tap opened and waits for the request it sends. */
    static void confirm(String message, BooleanSupplier done) {
        AlertDialog d = dialog();
        // The dialog's texts form the failure message, so a wrong prompt shows what was there
        // instead.
        assertTrue(texts(d.getWindow().getDecorView()).toString(), texts(d.getWindow().getDecorView()).contains(message));
        // The positive button sends the request; done then checks its effect, often in a stub
        // table.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StandIn.until(done));
    }

    /** A few frames of the main looper (a spinner reports its selection on layout). */
    static void frames() {
        // n counts the checks, and the condition turns true on the eleventh, so the wait exists
        // only to let several frames pass.
        int[] n = {0};
        StandIn.until(() -> ++n[0] > 10);
    }

    static boolean toasted(String text) {
        // String.valueOf turns a missing toast into "null", so the comparison does not throw.
        return StandIn.until(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theOverviewCountsAdsByStatusAndEnquiriesAndItsCardsOpenTheirLists() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.dashBtn).performClick();
        Intent overview = next(home);
        assertEquals(DashboardMainActivity.class.getName(), overview.getComponent().getClassName());
        DashboardMainActivity m = open(DashboardMainActivity.class, overview);
        // The views added in setup sum to 1175 of the 1295 expected.
        assertTrue(StandIn.until(() -> text(m.getWindow().getDecorView(), R.id.view_inventory_stats).equals("1295")));
        int[] ids = {R.id.active_inventory_stats, R.id.in_active_inventory_stats, R.id.sold_inventory_stats, R.id.pending_inventory_stats,
                R.id.rejected_inventory_stats, R.id.deleted_inventory_stats, R.id.unfinished_inventory_stats, R.id.click_inventory_stats,
                R.id.unread_inquiries_stats, R.id.not_replied_inquiries_stats};
        // The click count of 117 equals the calls derived in setup: 12 + 30 + 0 + 4 + 1 + 70.
        String[] counts = {"2", "1", "1", "1", "1", "1", "1", "117", "1", "1"};
        for (int i = 0; i < ids.length; i++) assertEquals(counts[i], text(m.getWindow().getDecorView(), ids[i]));

        // Each card is its view id, the SEC it must send and the FILTER it must send.
        int[][] cards = {{R.id.sold_inventory_wrapper, 13, 3}, {R.id.view_inventory_wrapper, 13, 9}, {R.id.click_inventory_card, 13, 10},
                {R.id.rejected_inventory_wrapper, 13, 1}, {R.id.unread_card, 16, 0}};
        for (int[] card : cards) {
            m.findViewById(card[0]).performClick();
            Intent list = next(m);
            assertEquals(DashboardActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(card[1], list.getIntExtra("SEC", 0));
            // A missing SEC reads as 0 and a missing FILTER as -1, values no card expects, so an
            // absent extra fails; FILTER cannot default to 0 because the unread card sends 0.
            assertEquals(card[2], list.getIntExtra("FILTER", -1));
        }
    }

    @Test
    public void aLoggedOutUserIsAskedToLogIn() {
        // clear() removes LoginStatus along with the user, so the dashboard button asks to log in
        // and starts nothing.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.dashBtn).performClick();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains(home.getString(R.string.login_required)));
        assertTrue(shadowOf(home).peekNextStartedActivity() == null);
    }

    @Test
    public void myActiveAdsAreMarkedSoldRemovedEditedAndOpened() {
        // SEC 13 with FILTER 5 lists the two active ads, 116 and then 105.
        DashboardActivity d = dashboard(13, 5);
        RecyclerView ads = list(d, 2);
        assertEquals(d.getString(R.string.my_ads_menu), d.getSupportActionBar().getTitle());
        assertTrue(texts(item(ads, 0)).containsAll(Arrays.asList("116", d.getString(R.string.active), "Toyota Corolla 2015", "38,000")));
        assertEquals("105", text(item(ads, 1), R.id.ad_id));

        item(ads, 0).findViewById(R.id.sold_btn).performClick();
        // The sold flag of 116 is checked in the stub table, not on the screen.
        confirm(d.getString(R.string.sold_confirm), () -> car("116").get("sold").getAsString().equals("1"));
        item(ads, 1).findViewById(R.id.remove_btn).performClick();
        // Removing 105 leaves one row and stores status 4, which the overview then counts as
        // deleted together with 115.
        confirm("Toyota Corolla 2015 " + d.getString(R.string.ad_remove_confirm), () -> ads.getAdapter().getItemCount() == 1);
        assertEquals("4", car("105").get("status").getAsString());

        item(ads, 0).findViewById(R.id.edit_btn).performClick();
        Intent edit = next(d);
        assertEquals(SellYourCarActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("116", edit.getStringExtra("AD_ID"));
        item(ads, 0).performClick();
        // Tapping the row itself opens the car with P_ID as an int.
        assertEquals(116, next(d).getIntExtra("P_ID", 0));

        DashboardMainActivity m = open(DashboardMainActivity.class, new Intent());
        // A fresh overview shows the changes: 112 and 116 are sold.
        assertTrue(StandIn.until(() -> text(m.getWindow().getDecorView(), R.id.sold_inventory_stats).equals("2")));
        assertEquals("115 and 105", "2", text(m.getWindow().getDecorView(), R.id.deleted_inventory_stats));
        assertEquals("105 was the other active ad", "0", text(m.getWindow().getDecorView(), R.id.active_inventory_stats));
    }

    @Test
    public void theFilterCardOffersTheMembersMakesAndAStatusAndViewsSortTheAds() {
        DashboardActivity d = dashboard(13, 9);
        // FILTER 9 lists all seven ads by views, most first: the added ads' 700, 300, 120, 40 and
        // 5 put 116, 112 and 111 ahead, then 114 and 113, with seed ads 105 and 110 placed between
        // by their own views.
        RecyclerView ads = list(d, 7);
        String[] byViews = {"116", "112", "111", "105", "114", "110", "113"};
        for (int i = 0; i < byViews.length; i++) assertEquals(byViews[i], text(item(ads, i), R.id.ad_id));

        top(d, R.id.fab).performClick();
        Spinner make = (Spinner) top(d, R.id.make_spinner);
        assertTrue("select all, Toyota, Kia", StandIn.until(() -> make.getAdapter().getCount() == 3));
        // Choosing make entry 1 loads its models, and the wait checks the model spinner's second
        // entry.
        make.setSelection(1);
        Spinner model = (Spinner) top(d, R.id.model_spinner);
        assertTrue(StandIn.until(() -> model.getAdapter().getCount() == 2 && model.getAdapter().getItem(1).toString().equals("Corolla")));
        ((Spinner) top(d, R.id.status_spinner)).setSelection(7);
        // Lets the spinners report their selections before submit reads them.
        frames();
        top(d, R.id.submit_btn).performClick();
        RecyclerView rejected = list(d, 1);
        View row = item(rejected, 0);
        assertEquals("114", text(row, R.id.ad_id));
        assertEquals(d.getString(R.string.rejected_status), text(row, R.id.status_tag));
        // A rejected ad offers review and hides edit.
        assertEquals(View.VISIBLE, row.findViewById(R.id.review_btn).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.edit_btn).getVisibility());

        top(d, R.id.fab).performClick();
        // show_inactive_cars reloads the list with 111 first.
        top(d, R.id.show_inactive_cars).performClick();
        assertTrue(StandIn.until(() -> "111".equals(text(item((RecyclerView) top(d, R.id.rv), 0), R.id.ad_id))));
    }

    @Test
    public void aMemberWithoutAdsIsOfferedToSellOne() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("LogedInUser", MEMBER.replace("\"1\"", "\"2\"")).commit();
        DashboardActivity d = dashboard(13, 3);
        assertTrue(StandIn.until(() -> top(d, R.id.add_car_wrapper) != null));
        top(d, R.id.add_used).performClick();
        assertEquals(SellYourCarActivity.class.getName(), next(d).getComponent().getClassName());
    }

    /** My ads, all of them by views; the enquiries of ad 105 (seed: Laila's unread one, Khalid's replied one). */
    private DashboardActivity enquiriesOf105() {
        DashboardActivity d = dashboard(13, 9);
        RecyclerView ads = list(d, 7);
        // Position 3 in the views order is ad 105; its enquiry button replaces the list with its
        // two enquiries.
        item(ads, 3).findViewById(R.id.enquiry_btn).performClick();
        list(d, 2);
        return d;
    }

    @Test
    public void theSellerReadsRepliesAndRemovesTheEnquiriesOfAnAd() {
        DashboardActivity d = enquiriesOf105();
        RecyclerView enquiries = list(d, 2);
        // The expected title keeps the trailing space the screen shows.
        assertEquals("Toyota Corolla 2015 ", text(top(d, R.id.top_bar), R.id.title_tb));
        View laila = item(enquiries, 0);
        assertEquals(d.getString(R.string.not_replied), text(laila, R.id.status_tv));
        // The asker's details stay hidden until the row is tapped; the tap stores view 1 for
        // enquiry 1 and shows the name.
        assertEquals(View.GONE, laila.findViewById(R.id.user_info_wrapper).getVisibility());
        laila.performClick();
        assertTrue(StandIn.until(() -> row("enquiries", "1").get("view").getAsString().equals("1")));
        assertEquals(d.getString(R.string.name) + " : Laila Hassan", text(laila, R.id.name_tv));

        laila.findViewById(R.id.reply_btn).performClick();
        AlertDialog reply = dialog();
        ((TextView) reply.findViewById(R.id.email_field)).setText("No accidents, full service history.");
        // The reply is stored as a JSON array of the replier's name and the text, and a
        // notification row for user 2 is added.
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(toasted(d.getString(R.string.replied_success)));
        assertEquals("[\"Sami Khalid\",\"No accidents, full service history.\"]", row("enquiries", "1").get("reply").toString());
        assertNotNull("the asker is notified", server.table("notifications").stream().filter(n -> n.get("uid").getAsString().equals("2")).findFirst().orElse(null));
        // The row's status turns to replied once the list reloads.
        assertTrue(StandIn.until(() -> d.getString(R.string.replied).equals(text(item(enquiries, 0), R.id.status_tv))));
        item(enquiries, 0).findViewById(R.id.view_btn).performClick();
        List<String> thread = texts(dialog().getWindow().getDecorView());
        assertTrue(thread.toString(), thread.containsAll(Arrays.asList("No accidents, full service history.", " (Sami Khalid)")));
        ShadowDialog.getLatestDialog().dismiss();

        item(enquiries, 1).findViewById(R.id.remove_btn).performClick();
        // The second enquiry leaves both the list and the stub table.
        confirm(d.getString(R.string.enquiry_remove_confirm), () -> enquiries.getAdapter().getItemCount() == 1);
        assertEquals(null, row("enquiries", "2"));
        // Back leaves the enquiry view, so the top bar is no longer shown.
        d.onBackPressed();
        assertTrue(StandIn.until(() -> top(d, R.id.top_bar) == null));
    }

    @Test
    public void aReplyNeedsTextAndTheFilterNeedsBothDatesOrAReplyStatus() {
        DashboardActivity d = enquiriesOf105();
        item(list(d, 2), 1).findViewById(R.id.reply_btn).performClick();
        // An empty reply is refused with a toast.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(toasted(d.getString(R.string.error_all_empty_fields)));
        ShadowDialog.getLatestDialog().dismiss();

        top(d, R.id.fab).performClick();
        // Filtering with neither dates nor a status is refused.
        top(d, R.id.filterBtn).performClick();
        assertTrue(toasted(d.getString(R.string.no_filter_error)));
        TextView start = (TextView) top(d, R.id.start_date), end = (TextView) top(d, R.id.end_date);
        start.setText("2019-03-13");
        // A start date alone marks the end date field with an error instead of filtering.
        top(d, R.id.filterBtn).performClick();
        assertEquals(d.getString(R.string.end_date_required), String.valueOf(end.getError()));
        end.setText("2019-03-31");
        // With both dates the list narrows to the one enquiry dated inside them.
        top(d, R.id.filterBtn).performClick();
        assertEquals("Laila's of the 13th", d.getString(R.string.name) + " : Laila Hassan", text(item(list(d, 1), 0), R.id.name_tv));

        top(d, R.id.fab).performClick();
        start.setText("");
        end.setText("");
        ((Spinner) top(d, R.id.status_spinner)).setSelection(2);
        // With the dates cleared, status entry 2 filters by reply state instead.
        top(d, R.id.filterBtn).performClick();
        assertEquals(d.getString(R.string.not_replied), text(item(list(d, 1), 0), R.id.status_tv));
    }

    @Test
    public void carsWithEnquiriesOnBothSidesOpenTheirEnquiriesAndAreRemoved() {
        // SEC 16 lists the cars the member has enquiries on, both as asker and as seller.
        DashboardActivity d = dashboard(16, 0);
        assertEquals(d.getString(R.string.enquiry_menu), d.getSupportActionBar().getTitle());
        RecyclerView cars = list(d, 2);
        assertTrue(texts(item(cars, 0)).containsAll(Arrays.asList("Toyota Camry 2019", d.getString(R.string.ad_id) + " #101")));
        assertEquals("the seller's reply is new to the asker", "1", text(item(cars, 0), R.id.new_enq));
        assertEquals("2", text(item(cars, 1), R.id.total_enq));

        item(cars, 0).findViewById(R.id.view_enq_btn).performClick();
        RecyclerView mine = list(d, 1);
        assertEquals("only the member's own enquiry", "Is finance available?", text(item(mine, 0), R.id.msg));
        top(d, R.id.back_btn).performClick();
        // Opening the car's enquiries marks the reply seen, so back shows 0 new.
        assertTrue(StandIn.until(() -> top(d, R.id.top_bar) == null && "0".equals(text(item(cars, 0), R.id.new_enq))));

        item(cars, 1).findViewById(R.id.remove_btn).performClick();
        confirm("Toyota Corolla 2015 " + d.getString(R.string.enquiry_remove_confirm), () -> cars.getAdapter().getItemCount() == 1);
        // A fresh dashboard on the same section shows one car, so the removal was stored; the
        // lines after go on with the first screen.
        list(dashboard(16, 0), 1); // stored: the list shown again
        item(cars, 0).performClick();
        assertEquals(101, next(d).getIntExtra("P_ID", 0));
    }

    @Test
    public void aSavedCarsPageThatFailsIsAskedForAgainOnTheNextLoadMore() {
        Runnable saved = () -> {
            // Eight more saved cars for member 1 make ten with the two seed rows; the first page
            // shows eight.
            for (String pid : new String[]{"101", "102", "104", "105", "106", "107", "109", "110"}) {
                JsonObject s = row("saved_cars", "1").deepCopy();
                s.addProperty("id", "3" + pid);
                s.addProperty("pid", pid);
                server.table("saved_cars").add(s);
            }
        };
        saved.run();
        DashboardActivity d = dashboard(15, 0);
        RecyclerView cars = list(d, 8);
        // Stopping the stub makes the next page request fail with the connection toast.
        StandIn.stop();
        top(d, R.id.loadMore).performClick();
        assertTrue(toasted(d.getString(R.string.intrnet_error)));
        // The restarted stub comes back with only its seed data, so the extra saved cars are added
        // again before the retry, which then brings the last two.
        server = StandIn.start();
        saved.run();
        top(d, R.id.loadMore).performClick();
        assertTrue(StandIn.until(() -> cars.getAdapter().getItemCount() == 10));
    }

    @Test
    public void theHomeEnquiriesTabOpensACarsEnquiriesAndBackReturnsToTheCars() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.nav_inquiries).performClick();
        // The home enquiries tab shows the same two-car list, and a car's button opens its one
        // enquiry.
        item(list(home, 2), 0).findViewById(R.id.view_enq_btn).performClick();
        list(home, 1);
        top(home, R.id.back_btn).performClick();
        assertTrue(StandIn.until(() -> top(home, R.id.top_bar) == null && top(home, R.id.rv) != null));
    }

    @Test
    public void savedCarsTurnTheirNotificationOnAreRemovedAndOpened() {
        DashboardActivity d = dashboard(15, 0);
        RecyclerView cars = list(d, 2);
        assertEquals("BMW X5 2017", text(item(cars, 0), R.id.title));
        assertEquals("Nissan Patrol 2019", text(item(cars, 1), R.id.title));
        item(cars, 1).findViewById(R.id.notification_img).performClick();
        // The notify flag of saved car 2 turns to 1 before the success toast is checked.
        confirm(d.getString(R.string.saved_notification_add), () -> row("saved_cars", "2").get("notify").getAsString().equals("1"));
        assertTrue(toasted(d.getString(R.string.noti_activate_success)));
        item(cars, 0).findViewById(R.id.remove_btn).performClick();
        confirm("BMW X5 2017 " + d.getString(R.string.car_remove_confirm), () -> cars.getAdapter().getItemCount() == 1);
        assertEquals(null, row("saved_cars", "1"));
        // After the first car is removed, the remaining row is product 103.
        item(cars, 0).performClick();
        assertEquals(103, next(d).getIntExtra("P_ID", 0));
    }

    @Test
    public void savedCarsFollowArabic() {
        ((com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal) RuntimeEnvironment.getApplication()).setLang("ar");
        DashboardActivity d = dashboard(15, 0);
        assertEquals(View.LAYOUT_DIRECTION_RTL, d.getWindow().getDecorView().getLayoutDirection());
        assertEquals("بي إم دبليو إكس 5 2017", text(item(list(d, 2), 0), R.id.title));
    }

    @Test
    public void savedSearchesTurnTheirNotificationOnAreRemovedAndRunAgain() {
        DashboardActivity d = dashboard(14, 0);
        RecyclerView searches = list(d, 2);
        // A search's title joins its criteria with commas.
        assertEquals("newest first", "New,Sedan,50000-100000", text(item(searches, 0), R.id.title_tv));
        assertEquals("Used,Toyota,Riyadh", text(item(searches, 1), R.id.title_tv));
        item(searches, 0).findViewById(R.id.notification_img).performClick();
        // The wait covers both the stored notify flag and the success toast.
        confirm(d.getString(R.string.search_notification_add), () -> row("saved_searches", "2").get("notify").getAsString().equals("1")
                && d.getString(R.string.noti_activate_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        item(searches, 1).findViewById(R.id.remove_layout).performClick();
        confirm(d.getString(R.string.search_remove_confirm), () -> searches.getAdapter().getItemCount() == 1);
        assertEquals(null, row("saved_searches", "1"));

        item(searches, 0).performClick();
        Intent run = next(d);
        assertEquals(CarListingActivity.class.getName(), run.getComponent().getClassName());
        assertEquals("SEARCH_GRID", run.getStringExtra("SOURCE"));
        // Running a search opens a grid listing with the saved criteria parcelled; its price list
        // holds the one range.
        CarSearchParcel search = run.getParcelableExtra("PARCELABLE_SEARCH");
        assertEquals(Arrays.asList("50000-100000"), search.getPriceList());
    }

    @Test
    public void priceAlertsListTheCarsAndAreRemoved() {
        DashboardActivity d = dashboard(17, 0);
        assertEquals(d.getString(R.string.price_alerts_menu), d.getSupportActionBar().getTitle());
        RecyclerView alerts = list(d, 2);
        assertEquals("Toyota Camry 2019", text(item(alerts, 0), R.id.title));
        // Price alert rows hide the bell.
        assertEquals(View.GONE, item(alerts, 0).findViewById(R.id.bell_wrapper).getVisibility());
        item(alerts, 1).findViewById(R.id.remove_btn).performClick();
        confirm("Ford Explorer 2017 " + d.getString(R.string.alert_remove_confirm), () -> alerts.getAdapter().getItemCount() == 1);
        assertEquals(null, row("alerts", "2"));
    }

    @Test
    public void aVerificationPushOpensMyAdsAndBackGoesHome() {
        // A push for section 13 arrives through the splash, which starts the dashboard with SEC 1.
        AppSplash splash = open(AppSplash.class, new Intent().putExtra("sec", "13").putExtra("sec_id", "0"));
        Intent push = next(splash);
        assertEquals(1, push.getIntExtra("SEC", 0));
        DashboardActivity d = open(DashboardActivity.class, push);
        list(d, 7);
        d.onBackPressed();
        // Back from that dashboard starts HomeActivity.
        assertEquals(HomeActivity.class.getName(), next(d).getComponent().getClassName());

        DashboardActivity published = open(DashboardActivity.class, new Intent());
        assertEquals("after publishing: my ads, all but the deleted one", 7, list(published, 7).getAdapter().getItemCount());
    }
}
