/*
 * Robolectric tests of car search against a server that StandIn starts before each test: the
 * search form in HomeActivity, the grid of filters and its FeaturesFragmentActivity checkbox
 * screens, CarListingActivity results and its refine screens, and saved cars and searches. Helpers
 * stand in for the system between screens. started() takes the next started intent, copies it
 * through a Parcel and builds the target screen, while back() hands a finishing screen's result to
 * its caller through receiveResult. Tests chain these steps, for example from home to the makes
 * screen, back to home, then to the listing. Each step waits with StandIn.until for asynchronous
 * loads, and row() forces RecyclerView layout so rows can be read.
 */
package com.torvaza.developer.motorcityarabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** The search form, the grid search and its filters, the results listing and saved searches. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * The position passed to HomeActivity.selectFromMenu to open the grid search.
     */
    private static final int SEARCHCAR = 5;
    /**
     * Replaced in the paging test, which stops the server and then starts a new one.
     */
    private StandInServer server;

    @Before
    public void startServer() {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        StandIn.stop();
    }

    /**
     * Walks the tree depth first and appends non-empty texts; a view that is not VISIBLE hides its
     * whole subtree, even when a child is set visible.
     */
    static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView(), new ArrayList<>());
    }

    /** Lets the main looper run a short while, for answers already on their way. */
    static void settle() {
        // Held in an array so the lambda can change it; until evaluates the condition repeatedly,
        // and it first holds on the 21st call, so about 21 rounds run regardless of app state.
        int[] rounds = {0};
        StandIn.until(() -> ++rounds[0] > 20);
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        // Throws if the id is missing (NullPointerException) or is not a TextView
        // (ClassCastException).
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The list's row at pos, laid out as on screen. */
    static View row(Activity a, int listId, int pos) {
        RecyclerView rv = a.findViewById(listId);
        // Views are measured and laid out here by hand: an exact 720 px width with unbounded
        // height, so that rows below a screen's height get view holders too. A position that is
        // not bound still gives null and a NullPointerException.
        rv.requestLayout();
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 720, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static int rows(Activity a, int listId) {
        RecyclerView rv = a.findViewById(listId);
        // Returns 0 until an adapter is set, so polls can wait on a list that is still loading.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The intent as the system hands it on: a copy made through a Parcel. */
    static Intent delivered(Intent intent) {
        // A Parcel round trip, as on a device, so an extra that cannot be parcelled fails here
        // too.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The copy no longer depends on the parcel, so the parcel can be returned to the pool.
        parcel.recycle();
        return copy;
    }

    /** The screen `from` started, checked and created with the intent it was given. */
    static <T extends Activity> T started(Activity from, Class<T> screen) {
        // Consumes the intent and fails if it targets a screen other than the expected one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, delivered(intent)).setup().get();
    }

    /** Hands the result `to` finished with back to `from` under the request code. */
    static void back(Activity from, Activity to, int request) {
        // Only a finished screen has a result to hand back. A null result intent stays null, and
        // the request code must match the one `from` used.
        assertTrue(to.isFinishing());
        Intent result = shadowOf(to).getResultIntent();
        shadowOf(from).receiveResult(new Intent(from, to.getClass()), shadowOf(to).getResultCode(), result == null ? null : delivered(result));
    }

    /** Ticks the options at the given positions of a filter screen, then submits it. */
    static void tick(FeaturesFragmentActivity f, int... positions) {
        // Waits for the options to load; positions are adapter positions, each clicked once, so
        // the same position given twice unticks it.
        assertTrue(StandIn.until(() -> rows(f, R.id.checkBoxRv) > 0));
        for (int p : positions) {
            row(f, R.id.checkBoxRv, p).findViewById(R.id.whatsapp_check).performClick();
        }
        f.findViewById(R.id.submit_btn).performClick();
    }

    /** Opens HomeActivity's drawer, makes the pick and lets the drawer settle (its pick runs once it is closed). */
    static HomeActivity fromDrawer(Consumer<HomeActivity> pick) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The drawer's animation only advances when computeScroll is called, hence the calls
        // inside each poll.
        drawer.openDrawer(GravityCompat.START);
        assertTrue(StandIn.until(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        }));
        pick.accept(home);
        // The pick takes effect only after the drawer closes, so the test waits until it is no
        // longer visible at all.
        assertTrue(StandIn.until(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerVisible(GravityCompat.START);
        }));
        return home;
    }

    static boolean shows(Activity a, String text) {
        return texts(a).contains(text);
    }

    static HomeActivity grid() {
        HomeActivity home = fromDrawer(h -> h.selectFromMenu(SEARCHCAR));
        // The grid is ready once its filter rows exist and the count text ends with the matches
        // string.
        assertTrue(StandIn.until(() -> rows(home, R.id.filter_recycler) > 0 && text(home, R.id.count_tv).endsWith(home.getString(R.string.matches))));
        return home;
    }

    static CarListingActivity listing(HomeActivity home) {
        // peek leaves the intent queued, so started() can still consume it after the request code
        // is checked.
        home.getSubmitButton().performClick();
        assertEquals(HomeActivity.HOME_RES_CODE, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        CarListingActivity listing = started(home, CarListingActivity.class);
        assertTrue(StandIn.until(() -> rows(listing, R.id.listing_recycler) > 0));
        return listing;
    }

    static String title(Activity listing, int pos) {
        return ((TextView) row(listing, R.id.listing_recycler, pos).findViewById(R.id.car_title)).getText().toString();
    }

    static String matches(Activity a, int n) {
        // For example, 4 gives "4 " followed by the matches string.
        return n + " " + a.getString(R.string.matches);
    }

    static void logInThroughTheDialog(Activity screen, int request) {
        // The dialog must ask for a login; its positive button opens LoginActivity, which is
        // filled in and submitted. The test then waits for it to finish before its result is
        // handed back under `request`.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.login_required), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StandIn.until(() -> shadowOf(screen).peekNextStartedActivity() != null));
        LoginActivity login = started(screen, LoginActivity.class);
        ((TextView) login.findViewById(R.id.login_field)).setText("member@example.com");
        ((TextView) login.findViewById(R.id.password_field)).setText("member123");
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(StandIn.until(login::isFinishing));
        back(screen, login, request);
    }

    private HomeActivity searchForm() {
        HomeActivity home = fromDrawer(h -> {
            // The drawer's menu is the first child of nav_view. It is scrolled to its end so the
            // advanced search entry is bound, and the loop climbs to the ancestor that handles the
            // click.
            RecyclerView items = (RecyclerView) ((ViewGroup) h.findViewById(R.id.nav_view)).getChildAt(0);
            items.scrollToPosition(items.getAdapter().getItemCount() - 1);
            assertTrue(StandIn.until(() -> withText(items, h.getString(R.string.advanced_search)) != null));
            View entry = withText(items, h.getString(R.string.advanced_search));
            while (!entry.hasOnClickListeners()) {
                entry = (View) entry.getParent();
            }
            entry.performClick();
        });
        // The form is ready once the car counts are in (they show the submit button and load the makes).
        assertTrue(StandIn.until(() -> home.findViewById(R.id.used_cars) != null && home.findViewById(R.id.submit_btn).getVisibility() == View.VISIBLE));
        // Picks used cars, then the make at position 1, which must be the expected make; the model
        // spinner fills only after a make is chosen.
        home.findViewById(R.id.used_cars).performClick();
        Spinner make = home.findViewById(R.id.make_spinner);
        assertTrue(StandIn.until(() -> make.getCount() > 1 && make.getItemAtPosition(1).toString().equals("Toyota")));
        make.setSelection(1);
        Spinner model = home.findViewById(R.id.model_spinner);
        assertTrue(StandIn.until(() -> model.getCount() > 1));
        return home;
    }

    @Test
    public void theSearchFormListsTheMatchingCars() {
        HomeActivity home = searchForm();
        ((TextView) home.findViewById(R.id.odo_end_field)).setText("100000");
        home.findViewById(R.id.submit_btn).performClick();
        CarListingActivity listing = started(home, CarListingActivity.class);
        // The listing is told it was opened from the search form.
        assertEquals("SEARCH_FRAGMENT", listing.getIntent().getStringExtra("SOURCE"));
        assertTrue(StandIn.until(() -> text(listing, R.id.counter_tv).equals(matches(listing, 1)) && rows(listing, R.id.listing_recycler) == 1));
        assertEquals("Toyota Corolla 2015", title(listing, 0));
    }

    @Test
    public void aMileageRangeEndingBelowItsStartIsRefused() {
        HomeActivity home = searchForm();
        ((TextView) home.findViewById(R.id.odo_start_field)).setText("90000");
        ((TextView) home.findViewById(R.id.odo_end_field)).setText("10000");
        home.findViewById(R.id.submit_btn).performClick();
        assertEquals(home.getString(R.string.mileage_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theGridCountsLiveShowsRemovableChipsAndOpensTheListing() {
        HomeActivity home = grid();
        row(home, R.id.filter_recycler, 1).findViewById(R.id.click_wrap).performClick();
        FeaturesFragmentActivity makes = started(home, FeaturesFragmentActivity.class);
        // The makes screen starts at 9 matches and drops to 4 when option 1 is ticked. Option 2 is
        // then added, and home shows 6 with a chip for each make.
        assertTrue(StandIn.until(() -> shows(makes, matches(makes, 9)) && rows(makes, R.id.checkBoxRv) > 2));
        row(makes, R.id.checkBoxRv, 1).findViewById(R.id.whatsapp_check).performClick();
        assertTrue(StandIn.until(() -> shows(makes, matches(makes, 4))));
        tick(makes, 2);
        back(home, makes, 4);
        assertTrue(StandIn.until(() -> shows(home, matches(home, 6)) && shows(home, "Toyota") && shows(home, "Nissan")));

        // A chip's first child is a group whose child 1 is the remove control; removing one make's
        // chip brings the count back to 4.
        ViewGroup chips = home.findViewById(R.id.chip_container);
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (texts(chips.getChildAt(i), new ArrayList<>()).contains("Nissan")) {
                ((ViewGroup) ((ViewGroup) chips.getChildAt(i)).getChildAt(0)).getChildAt(1).performClick();
                break;
            }
        }
        assertTrue(StandIn.until(() -> shows(home, matches(home, 4)) && !shows(home, "Nissan")));
        CarListingActivity listing = listing(home);
        assertTrue(StandIn.until(() -> text(listing, R.id.counter_tv).equals(matches(listing, 4))));
        // Every row left belongs to the one remaining make.
        for (int i = 0; i < 4; i++) {
            assertTrue(title(listing, i).startsWith("Toyota"));
        }
    }

    @Test
    public void theModelYearWaitsForAMake() {
        HomeActivity home = grid();
        // Row 3 of the grid needs a make first: a toast is shown and no screen starts.
        row(home, R.id.filter_recycler, 3).findViewById(R.id.click_wrap).performClick();
        assertEquals(home.getString(R.string.no_make_model_selected), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theListRefineScreenReturnsFiltersAndTheListingReloads() {
        CarListingActivity listing = listing(grid());
        // The filter button opens SearchFilterActivity; its row 5 leads to the makes screen, and
        // one ticked make is handed back under request 4.
        listing.findViewById(R.id.filter).performClick();
        SearchFilterActivity refine = started(listing, SearchFilterActivity.class);
        assertTrue(StandIn.until(() -> rows(refine, R.id.features_rv) > 5));
        row(refine, R.id.features_rv, 5).findViewById(R.id.main_wrap).performClick();
        FeaturesFragmentActivity makes = started(refine, FeaturesFragmentActivity.class);
        tick(makes, 1);
        back(refine, makes, 4);
        // Lets the handed-back result be processed before the results are requested.
        settle();
        refine.findViewById(R.id.view_results).performClick();
        // The refine screen's result goes back to the listing under request 21, and the listing
        // then reloads with 2 cars.
        back(listing, refine, 21);
        assertTrue(StandIn.until(() -> text(listing, R.id.counter_tv).equals(matches(listing, 2)) && rows(listing, R.id.listing_recycler) == 2));
        assertEquals("Nissan Patrol 2019", title(listing, 0));
    }

    /** The visible view showing exactly this text. */
    static View withText(View view, String text) {
        // Same visibility rule as texts(); returns the first depth-first view whose whole text
        // equals `text`, or null.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The grid refine screen: one price range ticked, its results handed back to the listing. */
    private void refineByPrice(CarListingActivity listing, int range, int count) {
        // The listing must have started the grid refine screen; its row 4 opens the price options,
        // and the ticked range is handed back under request 2.
        FiltersGridActivity refine = started(listing, FiltersGridActivity.class);
        assertTrue(StandIn.until(() -> rows(refine, R.id.filter_recycler) > 4));
        row(refine, R.id.filter_recycler, 4).findViewById(R.id.click_wrap).performClick();
        FeaturesFragmentActivity prices = started(refine, FeaturesFragmentActivity.class);
        tick(prices, range);
        back(refine, prices, 2);
        // Waits for the refine screen's count to update before its results are requested.
        assertTrue(StandIn.until(() -> shows(refine, matches(refine, count))));
        refine.findViewById(R.id.view_results).performClick();
        back(listing, refine, 21);
    }

    @Test
    public void theGridRefineScreenReturnsFiltersAndAnEmptyResultOffersRefiningAgain() {
        CarListingActivity listing = listing(grid());
        // Price range 1 matches nothing, so the listing shows the search error with a refine
        // button. Range 3 then gives 2 cars.
        listing.findViewById(R.id.search).performClick();
        refineByPrice(listing, 1, 0);
        assertTrue(StandIn.until(() -> text(listing, R.id.counter_tv).equals(matches(listing, 0))));
        assertTrue(StandIn.until(() -> withText(listing.findViewById(R.id.stateful), listing.getString(R.string.search_error)) != null));
        withText(listing.findViewById(R.id.stateful), listing.getString(R.string.refine)).performClick();
        refineByPrice(listing, 3, 2);
        assertTrue(StandIn.until(() -> text(listing, R.id.counter_tv).equals(matches(listing, 2)) && rows(listing, R.id.listing_recycler) == 2));
        assertEquals("Toyota Corolla 2015", title(listing, 0));
    }

    private void addUsedCars(int n) {
        for (int i = 0; i < n; i++) {
            // Copies the car at index 4 with new ids starting at 201; the first copy's price is 0,
            // the others 20001 upward.
            JsonObject car = server.table("cars").get(4).deepCopy();
            car.addProperty("id", String.valueOf(201 + i));
            car.addProperty("price", String.valueOf(i == 0 ? 0 : 20000 + i));
            server.table("cars").add(car);
        }
    }

    @Test
    public void theListingPagesSortsAndOpensTheDealerEmail() {
        addUsedCars(4);
        CarListingActivity listing = listing(grid());
        // The table's cars plus 4 copies give 13 matches, of which the first page holds 10.
        assertTrue(StandIn.until(() -> text(listing, R.id.counter_tv).equals(matches(listing, 13))));
        assertEquals(10, rows(listing, R.id.listing_recycler));
        // With the server stopped, loading more must fail with the internet error toast.
        StandIn.stop();
        listing.findViewById(R.id.loadMoreCars).performClick();
        assertTrue(StandIn.until(() -> listing.getString(R.string.intrnet_error).equals(ShadowToast.getTextOfLatestToast())));
        // A new server starts without the added cars, so they are added again before the retry.
        server = StandIn.start();
        addUsedCars(4);
        listing.findViewById(R.id.loadMoreCars).performClick();
        // The retry fetches the failed page, bringing the list to all 13, and the load-more button
        // is then hidden.
        assertTrue("the failed page again", StandIn.until(() -> rows(listing, R.id.listing_recycler) == 13));
        assertEquals(View.GONE, listing.findViewById(R.id.loadMoreCars).getVisibility());

        // Sorting reloads from the first page of 10, with the highest price first.
        shadowOf(listing).clickMenuItem(R.id.highest);
        assertTrue(StandIn.until(() -> rows(listing, R.id.listing_recycler) == 10
                && ((TextView) row(listing, R.id.listing_recycler, 0).findViewById(R.id.cash)).getText().toString().equals("250,000")));
        assertEquals("230,000", ((TextView) row(listing, R.id.listing_recycler, 1).findViewById(R.id.cash)).getText().toString());
        shadowOf(listing).clickMenuItem(R.id.lowest);
        // Lowest first puts the price-0 copy on top; it shows contact_dealer, and its image opens
        // the email screen for car 201.
        assertTrue(StandIn.until(() -> ((TextView) row(listing, R.id.listing_recycler, 0).findViewById(R.id.cash)).getText().toString()
                .equals(listing.getString(R.string.contact_dealer))));
        row(listing, R.id.listing_recycler, 0).findViewById(R.id.no_price_image).performClick();
        Intent email = shadowOf(listing).getNextStartedActivity();
        assertEquals(EmailSenderActivity.class.getName(), email.getComponent().getClassName());
        assertEquals("201", email.getStringExtra("CAR_ID"));
    }

    @Test
    public void savingACarAsksForALoginThenStoresIt() {
        CarListingActivity listing = listing(grid());
        // Saving while logged out opens the login dialog, and the result comes back under request
        // 17.
        View corolla = row(listing, R.id.listing_recycler, 4);
        assertEquals("Toyota Corolla 2015", ((TextView) corolla.findViewById(R.id.car_title)).getText().toString());
        corolla.findViewById(R.id.save_car_wrap).performClick();
        logInThroughTheDialog(listing, 17);
        // After login, saving again stores a row with this car's pid 105 and the member's uid 1.
        row(listing, R.id.listing_recycler, 4).findViewById(R.id.save_car_wrap).performClick();
        assertTrue(StandIn.until(() -> listing.getString(R.string.car_saved_sucess).equals(ShadowToast.getTextOfLatestToast())));
        JsonObject saved = server.table("saved_cars").get(server.table("saved_cars").size() - 1);
        assertEquals("105", saved.get("pid").getAsString());
        assertEquals("1", saved.get("uid").getAsString());
    }

    @Test
    public void aSavedSearchShowsInTheDashboard() {
        HomeActivity home = grid();
        row(home, R.id.filter_recycler, 1).findViewById(R.id.click_wrap).performClick();
        FeaturesFragmentActivity makes = started(home, FeaturesFragmentActivity.class);
        tick(makes, 1);
        back(home, makes, 4);
        settle();
        CarListingActivity listing = listing(home);
        // Counted before saving, so the first click, which only leads to login, must add no row.
        int before = server.table("saved_searches").size();
        listing.findViewById(R.id.save_search).performClick();
        logInThroughTheDialog(listing, 17);
        assertEquals(before, server.table("saved_searches").size());
        listing.findViewById(R.id.save_search).performClick();
        assertTrue(StandIn.until(() -> listing.getString(R.string.search_saved).equals(ShadowToast.getTextOfLatestToast())));
        // The saved search keeps the ticked make's id under obj.brand_list.
        assertEquals("[\"1\"]", server.table("saved_searches").get(before).getAsJsonObject("obj").get("brand_list").toString());

        // The dashboard opened with SEC 14 lists the saved search as the make's name prefixed by a
        // check mark.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                new Intent(home, DashboardActivity.class).putExtra("SEC", 14)).setup().get();
        assertTrue(StandIn.until(() -> shows(dashboard, "✓Toyota")));
    }
}
