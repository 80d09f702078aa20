/*
 * Exercises the app's car-browsing screens inside a Robolectric HomeActivity against StandInServer
 * data. A test may add cars or users to the server's tables, mounts a fragment in the content
 * frame with a Bundle built by args, and waits through StandIn.until for its list to fill. It then
 * reads rows by binding detached view holders and taps rows to move to the next fragment. When a
 * screen starts an activity, the started intent is checked and, where needed, the activity is
 * built from it. start and stop give every test its own server, and some tests stop and restart it
 * midway to produce the network-error toast.
 */
package com.torvaza.developer.motorcityarabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvaza.developer.motorcityarabia.Fragments.BrandCarFragment;
import com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments.NewBrandCitiesFragment;
import com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments.NewCarBrandFragment;
import com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments.NewCarsDealersFragment;
import com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments.NewCarsFragment;
import com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments.YearListFragment;
import com.torvaza.developer.motorcityarabia.Fragments.UsedAndCpoCarFragments.BrandCitiesFragment;
import com.torvaza.developer.motorcityarabia.Fragments.UsedAndCpoCarFragments.CarsFragment;
import com.torvaza.developer.motorcityarabia.Fragments.UsedAndCpoCarFragments.ModelListingFragment;
import com.torvaza.developer.motorcityarabia.Utility.Obj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** New cars by brand, city, dealer, model, year and price; used and certified cars. */
@RunWith(RobolectricTestRunner.class)
public class CarBrowsingTest {
    /**
     * Handle to the running server whose tables the tests extend; it is replaced whenever a test
     * restarts the server.
     */
    private StandInServer server;
    /**
     * Set by open and used by content, back, sortBy and the toast checks; each call to open
     * replaces it with a new activity.
     */
    private HomeActivity home;

    @Before
    public void start() {
        server = StandIn.start();
        // Obj.sortMehtod is static and outlives a single test in the same JVM, so each test starts
        // from 0 whatever an earlier test left in it.
        Obj.sortMehtod = 0;
    }

    @After
    public void stop() {
        StandIn.stop();
    }

    /** A car on sale: type, seller, brand, model, year, city, price, views. */
    private void car(String id, String type, String uid, String bid, String mid, String year, String city, int price, int views) {
        JsonObject c = new JsonObject();
        // Keys and values are paired by index, and every value is stored as a string; status, date
        // and km are the same for every car.
        String[] k = {"id", "type", "uid", "bid", "mid", "year", "city", "price", "views", "status", "date", "km"};
        String[] v = {id, type, uid, bid, mid, year, city, "" + price, "" + views, "5", "2019-01-01 10:00:00", "0"};
        for (int i = 0; i < k.length; i++) c.addProperty(k[i], v[i]);
        // Rows go into the running server's table, which is why tests call car before opening the
        // screen that loads them.
        server.table("cars").add(c);
    }

    private static Bundle args(Object... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            // Keys and values alternate: Integer values become int entries and every other value
            // is cast to String, so another type or an odd number of arguments throws. For
            // example, args("CAR_TYPE", 60, "SOURCE", "BRAND") gives an int CAR_TYPE of 60 and a
            // string SOURCE.
            if (kv[i + 1] instanceof Integer) b.putInt((String) kv[i], (Integer) kv[i + 1]);
            else b.putString((String) kv[i], (String) kv[i + 1]);
        }
        return b;
    }

    /** HomeActivity with the fragment in its content frame, as the app's starters put it there. */
    private Fragment open(Fragment f, Bundle args) {
        // Builds a new HomeActivity on each call, so fragments and the back stack from an earlier
        // open are dropped.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Arguments are set before the transaction, because a fragment cannot take them once it
        // has been added.
        f.setArguments(args);
        // commitNow ensures the fragment's view exists when open returns, so callers can look up
        // its buttons straight away.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f).commitNow();
        return f;
    }

    private Fragment content() {
        // Returns whichever fragment currently fills the frame; taps and back presses change it.
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The content fragment's list once it is of the given class and has rows. */
    private RecyclerView list(Class<?> screen, int id) {
        assertTrue(StandIn.until(() -> {
            // The class check matters because a tap replaces the fragment, and until that happens
            // the old fragment's list with the same id would satisfy the wait.
            RecyclerView rv = screen.isInstance(content()) && content().getView() != null ? content().getView().findViewById(id) : null;
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
        }));
        return content().getView().findViewById(id);
    }

    /** Row i as the adapter binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView rv, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        // A fresh holder bound at position i is detached from the RecyclerView, so rows past the
        // visible area can be read without scrolling, and taps on it reach the listeners the
        // adapter sets while binding.
        RecyclerView.ViewHolder vh = a.createViewHolder(rv, a.getItemViewType(i));
        a.bindViewHolder(vh, i);
        return vh.itemView;
    }

    /** The texts the view shows, in one line. */
    static String texts(View v) {
        // SearchTest.texts gathers the texts; trimming, dropping blanks and joining with single
        // spaces turns a name shown above a count of 2 into "name 2".
        return SearchTest.texts(v, new ArrayList<>()).stream().map(String::trim).filter(t -> !t.isEmpty())
                .collect(Collectors.joining(" "));
    }

    static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Covers every adapter item, not just the rows attached on screen.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(texts(row(rv, i)));
        return out;
    }

    /** Taps the first view of the row that listens for taps (the row, its logo or its picture). */
    private static boolean tap(View v) {
        // Depth first, the view itself is tried before its children; the first view with a
        // listener is clicked and its result returned, and false means nothing in the row listens.
        if (v.hasOnClickListeners()) return v.performClick();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tap(((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    /** Opens the activity the screen started and waits for its search answer. */
    private CarListingActivity listing(Activity from, String source) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started activity
        // is seen only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(CarListingActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getParcelableExtra("PARCELABLE_SEARCH"));
        assertEquals(source, next.getStringExtra("SOURCE"));
        CarListingActivity l = Robolectric.buildActivity(CarListingActivity.class, next).setup().get();
        TextView counter = l.findViewById(R.id.counter_tv);
        // The count text ending in "matches" marks the search answer as arrived.
        assertTrue(StandIn.until(() -> counter.getText().toString().endsWith("matches")
                && ((RecyclerView) l.findViewById(R.id.listing_recycler)).getAdapter() != null));
        return l;
    }

    /** The listing's count and its first row on screen. */
    private static String shown(CarListingActivity l) {
        RecyclerView rv = l.findViewById(R.id.listing_recycler);
        // Unlike row, this waits for rows attached on screen and reads the laid-out first child.
        // The result has no closing bracket, so tests match it with startsWith.
        assertTrue(StandIn.until(() -> rv.getChildCount() > 0));
        return ((TextView) l.findViewById(R.id.counter_tv)).getText() + ": [" + texts(rv.getChildAt(0));
    }

    private void back() {
        // Uses the fragment's own back button, not the activity's back key; the next list call
        // waits for the earlier fragment to return.
        content().getView().findViewById(R.id.back_btn).performClick();
    }

    @Test
    public void newCarsShowShowroomBrandsThenDealerBrandsOnTheirTab() {
        // The brands of these two cars count toward the three the showroom list is expected to
        // show.
        car("301", "60", "10", "5", "51", "2019", "1", 300000, 5);
        car("302", "60", "10", "6", "61", "2019", "1", 90000, 5);
        NewCarsFragment f = (NewCarsFragment) open(new NewCarsFragment(), args("CAR_TYPE", 60, "USER_TYPE", 2));
        RecyclerView brands = list(NewCarsFragment.class, R.id.brand_recycler);
        assertEquals("Toyota, BMW and Kia of the showroom", 3, brands.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.dealer_cars).getVisibility());

        // Tapping the dealer tab reloads the same list, so the wait is on the count changing to 2
        // rather than on an adapter appearing.
        f.getView().findViewById(R.id.dealer_cars).performClick();
        assertTrue(StandIn.until(() -> ((RecyclerView) f.getView().findViewById(R.id.brand_recycler)).getAdapter() != null
                && ((RecyclerView) f.getView().findViewById(R.id.brand_recycler)).getAdapter().getItemCount() == 2));
    }

    @Test
    public void withOnlyDealerCarsTheTabsStayHiddenAndTheDealerBrandsShow() {
        // Before the screen loads, every car of seller 10 in the table gets status 2; with those
        // cars changed, the list is expected to show two brands and no dealer tab.
        for (JsonObject c : server.table("cars")) if (c.get("uid").getAsString().equals("10")) c.addProperty("status", "2");
        NewCarsFragment f = (NewCarsFragment) open(new NewCarsFragment(), args("CAR_TYPE", 60, "USER_TYPE", 2));
        RecyclerView brands = list(NewCarsFragment.class, R.id.brand_recycler);
        assertEquals("Nissan and Hyundai", 2, brands.getAdapter().getItemCount());
        assertEquals(View.GONE, f.getView().findViewById(R.id.dealer_cars).getVisibility());
    }

    @Test
    public void aBrandListsItsCitiesWithCountsAndTheHomeGridOpensCitiesActivity() {
        car("303", "60", "10", "1", "11", "2018", "2", 85000, 5);
        open(new NewCarsFragment(), args("CAR_TYPE", 60, "USER_TYPE", 2));
        // Tapping row 0, the first brand, replaces the fragment with NewBrandCitiesFragment, whose
        // TITLE argument is that brand's name.
        tap(row(list(NewCarsFragment.class, R.id.brand_recycler), 0));
        RecyclerView cities = list(NewBrandCitiesFragment.class, R.id.rv);
        assertEquals("Toyota", content().getArguments().getString("TITLE"));
        assertEquals(Arrays.asList("Riyadh 2", "Jeddah 1"), rows(cities));

        // The home grid (all brands, most new cars first: Toyota) opens CitiesActivity for every car type.
        home.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new com.torvaza.developer.motorcityarabia.Fragments.HomeFragment()).commitNow();
        RecyclerView homeGrid = home.findViewById(R.id.brands_recycler);
        assertTrue(StandIn.until(() -> homeGrid.getAdapter() != null && homeGrid.getAdapter().getItemCount() > 0));
        tap(row(homeGrid, 0));
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The first home-grid tile starts CitiesActivity with brand id 1 as a string extra, and
        // the activity is then built from that same intent.
        assertEquals("1", intent.getStringExtra("BRAND_ID"));
        CitiesActivity ca = Robolectric.buildActivity(CitiesActivity.class, intent).setup().get();
        RecyclerView rv = ca.findViewById(R.id.rv);
        assertTrue(StandIn.until(() -> rv.getAdapter() != null));
        // These counts cover all car types, so they differ from the city counts above, which cover
        // one type.
        assertEquals("new, used and certified", Arrays.asList("Riyadh 4", "Jeddah 1"), rows(rv));
        tap(row(rv, 1));
        // Tapping the second city starts a listing whose SOURCE is SEARCH_FRAGMENT, unlike the
        // BRAND_FRAGMENT of the fragment flows.
        assertTrue(shown(listing(ca, "SEARCH_FRAGMENT")).startsWith("1 matches: [Toyota Camry"));
    }

    @Test
    public void aDealersModelsPageOnLoadMoreAndSortByTheMenu() {
        // Adds twelve cars of seller 11, with the model alternating between 21 and 22, the model
        // year rising by one and the price at 100000 + 1000·i; for example, i = 11 gives id 321 at
        // 111000 with 11 views.
        for (int i = 0; i < 12; i++) car("" + (310 + i), "60", "11", "2", i % 2 == 0 ? "21" : "22", "" + (2007 + i), "2", 100000 + 1000 * i, i);
        open(new NewCarBrandFragment(), args("BID", 2, "CITY_NAME", "Al Noor Cars", "TITLE", "Nissan", "CAR_TYPE", 60, "USER_TYPE", 1,
                "CITY", 2, "DEALERS_IDS", "11", "DEALERS_SINGLE_IDS", "11", "SOURCE", "BRAND", "DEALER_IMG", "https://img.invalid/alnoor.png"));
        RecyclerView tiles = list(NewCarBrandFragment.class, R.id.rv);
        View more = content().getView().findViewById(R.id.loadMoreCars);
        // The first load brings 10 rows and one load more reaches 13; the next load more finds
        // nothing, hides the button and toasts load_error.
        assertEquals("a first page of 10", 10, tiles.getAdapter().getItemCount());
        more.performClick();
        assertTrue(StandIn.until(() -> tiles.getAdapter().getItemCount() == 13));
        more.performClick();
        assertTrue("no more", StandIn.until(() -> more.getVisibility() == View.GONE));
        assertEquals(home.getString(R.string.load_error), ShadowToast.getTextOfLatestToast());

        // After sorting by highest price, the newest model year comes first and the oldest sits at
        // position 12, the last of 13.
        sortBy(R.string.sort_price_high);
        assertEquals("Nissan Patrol 2019 Al Noor Cars 1", texts(row(tiles, 0)));
        assertEquals("Nissan Patrol 2007 Al Noor Cars 1", texts(row(tiles, 12)));
        sortBy(R.string.sort_oldest);
        assertEquals("Nissan Patrol 2007 Al Noor Cars 1", texts(row(tiles, 0)));

        // The tile opens the listing with the dealer block shown and narrowed to one match.
        tap(row(tiles, 0));
        CarListingActivity l = listing(home, "BRAND_FRAGMENT");
        assertEquals("the dealer's own listing", View.VISIBLE, l.findViewById(R.id.dealer_wrap).getVisibility());
        assertTrue(shown(l), shown(l).startsWith("1 matches: [Nissan Patrol 2007"));
    }

    @Test
    public void aModelsCarsOpenSingleCarWithTheirIdAndType() {
        car("320", "60", "10", "1", "11", "2019", "2", 120000, 5);
        open(new BrandCarFragment(),
                args("BID", 1, "MID", 11, "UID", 10, "BUILT", "2019", "TITLE", "Toyota", "CAR_TYPE", 60));
        RecyclerView cars = list(BrandCarFragment.class, R.id.rv);
        // Tapping the first car starts SingleCarActivity with the car's id as the int P_ID and the
        // car type passed along.
        assertEquals(Arrays.asList("Toyota Camry GLE", "Toyota Camry"), rows(cars));
        tap(row(cars, 0));
        Intent single = shadowOf(home).getNextStartedActivity();
        assertEquals(SingleCarActivity.class.getName(), single.getComponent().getClassName());
        assertEquals(101, single.getIntExtra("P_ID", 0));
        assertEquals(60, single.getIntExtra("CAR_TYPE", 0));

        // A second open with S_RANGE and E_RANGE of 100000 and 200000 keeps only the car in that
        // price range.
        open(new BrandCarFragment(), args("BID", 1, "MID", 11, "UID", 10, "BUILT", "2019", "S_RANGE", 100000, "E_RANGE", 200000, "CAR_TYPE", 60));
        assertEquals("the price range's cars", Arrays.asList("Toyota Camry"), rows(list(BrandCarFragment.class, R.id.rv)));
    }

    @Test
    public void priceRangesOpenTheModelsOfNewCarsAndTheListingOfUsedCars() {
        // For type 61, the price tab lists ranges with counts, and the first range goes straight
        // to a listing.
        CarsFragment f = (CarsFragment) open(new CarsFragment(), args("CAR_TYPE", 61));
        f.getView().findViewById(R.id.search_by_price).performClick();
        RecyclerView prices = list(CarsFragment.class, R.id.price_recycler);
        assertEquals(Arrays.asList("0 SAR - 50,000 SAR 2", "50,000 SAR - 100,000 SAR 1"), rows(prices));
        tap(row(prices, 0));
        assertTrue(shown(listing(home, "BRAND_FRAGMENT")).startsWith("2 matches: [Toyota Corolla"));

        // For type 60, the first range instead opens NewCarBrandFragment tiles, and a tile then
        // opens the listing.
        f = (CarsFragment) open(new CarsFragment(), args("CAR_TYPE", 60));
        f.getView().findViewById(R.id.search_by_price).performClick();
        prices = list(CarsFragment.class, R.id.price_recycler);
        assertEquals(Arrays.asList("50,000 SAR - 100,000 SAR 2", "200,000 SAR - 500,000 SAR 2"), rows(prices));
        tap(row(prices, 0));
        RecyclerView tiles = list(NewCarBrandFragment.class, R.id.rv);
        assertEquals(Arrays.asList("Toyota Camry 2019 Gulf Motors 1", "Hyundai Elantra 2019 Al Noor Cars 1"), rows(tiles));
        tap(row(tiles, 1));
        assertTrue(shown(listing(home, "BRAND_FRAGMENT")).startsWith("1 matches: [Hyundai Elantra"));
    }

    @Test
    public void theDealersOfABrandInACityEachOpenTheirOwnModels() {
        // Adds dealer users 12 and 13; DEALERS_IDS below names only 11 and 12, so dealer 13 and
        // its type-61 car are expected not to show.
        for (String[] d : new String[][]{{"12", "Red Sea Motors"}, {"13", "Tihama Autos"}}) {
            JsonObject u = new JsonObject();
            u.addProperty("id", d[0]);
            u.addProperty("type", "1");
            u.addProperty("title", d[1]);
            server.table("users").add(u);
        }
        car("330", "60", "12", "2", "22", "2019", "2", 99000, 5);
        car("331", "61", "13", "2", "22", "2015", "2", 30000, 5);
        open(new NewCarsDealersFragment(), args("BID", 2, "CITY_NAME", "Jeddah", "TITLE", "Nissan", "CAR_TYPE", 60, "USER_TYPE", 1,
                "CITY", 2, "DEALERS_IDS", "11,12", "SOURCE", "BRAND"));
        RecyclerView dealers = list(NewCarsDealersFragment.class, R.id.rv);
        assertEquals("dealers with new Nissans in Jeddah", Arrays.asList("Al Noor Cars", "Red Sea Motors"), rows(dealers));
        View more = content().getView().findViewById(R.id.loadMoreCars);
        assertEquals(View.VISIBLE, more.getVisibility());
        // Load more finds no further dealers, so the button hides and the rows stay as they were.
        more.performClick();
        assertTrue("no more", StandIn.until(() -> more.getVisibility() == View.GONE));
        assertEquals(Arrays.asList("Al Noor Cars", "Red Sea Motors"), rows(dealers));
        // Tapping the second dealer opens only its models, and back then returns to the same
        // dealer list.
        tap(row(dealers, 1));
        assertEquals(Arrays.asList("Nissan Altima 2019 Red Sea Motors 1"), rows(list(NewCarBrandFragment.class, R.id.rv)));
        back();
        assertEquals(Arrays.asList("Al Noor Cars", "Red Sea Motors"), rows(list(NewCarsDealersFragment.class, R.id.rv)));
    }

    @Test
    public void aPageThatFailsIsAskedForAgainOnTheNextLoadMore() {
        // Adds ten dealers with ids 20 to 29, titled Dealer 0 to Dealer 9, each with one car
        // numbered 370 to 379.
        Runnable dealers = () -> {
            for (int i = 0; i < 10; i++) {
                JsonObject u = new JsonObject();
                u.addProperty("id", "" + (20 + i));
                u.addProperty("type", "1");
                u.addProperty("title", "Dealer " + i);
                server.table("users").add(u);
                car("" + (370 + i), "60", "" + (20 + i), "2", "22", "2019", "2", 99000, 5);
            }
        };
        Runnable patrols = () -> {
            for (int i = 0; i < 12; i++) car("" + (310 + i), "60", "11", "2", "21", "" + (2007 + i), "2", 100000 + 1000 * i, i);
        };
        // A dealers' page takes the list's place (the eleventh dealer alone); a models' page is added to it.
        Object[][] screens = {{new NewCarsDealersFragment(), dealers, 1}, {new NewCarBrandFragment(), patrols, 13}};
        // Each screen loads a first page of 10 and fails to load more while the server is down.
        // After the restart it succeeds with the expected total, 1 for the dealers and 13 for the
        // models.
        for (Object[] screen : screens) {
            ((Runnable) screen[1]).run();
            Fragment f = open((Fragment) screen[0], args("BID", 2, "CITY_NAME", "Jeddah", "TITLE", "Nissan", "CAR_TYPE", 60, "USER_TYPE", 1,
                    "CITY", 2, "DEALERS_IDS", "11", "DEALERS_SINGLE_IDS", "11", "SOURCE", "BRAND"));
            RecyclerView rv = list(f.getClass(), R.id.rv);
            assertEquals(10, rv.getAdapter().getItemCount());
            // Stopping the server makes the next load more fail.
            StandIn.stop();
            // Clears earlier toasts so that the wait below sees only the one from this failure.
            ShadowToast.reset();
            content().getView().findViewById(R.id.loadMoreCars).performClick();
            assertTrue(StandIn.until(() -> home.getString(R.string.intrnet_error).equals(ShadowToast.getTextOfLatestToast())));
            // A new server takes the field, so the screen's rows are added again to its tables
            // before the retry.
            server = StandIn.start();
            ((Runnable) screen[1]).run();
            content().getView().findViewById(R.id.loadMoreCars).performClick();
            // The message names the screen class so that a failure shows which of the two screens
            // broke.
            assertTrue(f.getClass().getSimpleName(), StandIn.until(() -> rv.getAdapter().getItemCount() == (int) screen[2]));
        }
    }

    @Test
    public void aShowroomModelOpensItsYearsAndAYearItsListing() {
        car("340", "60", "10", "1", "11", "2018", "1", 80000, 5);
        open(new ModelListingFragment(), args("BID", 1, "TITLE", "Toyota", "CAR_TYPE", 60, "CITY", 1, "SOURCE", "BRAND",
                "DEALER_ID", "10", "USER_TYPE", 2));
        RecyclerView models = list(ModelListingFragment.class, R.id.rv);
        // Each model row shows its count; tapping the first model opens its years, newest first,
        // and the second year opens a listing.
        assertEquals(Arrays.asList("Camry 2", "Land Cruiser 1"), rows(models));
        tap(row(models, 0));
        RecyclerView years = list(YearListFragment.class, R.id.rv);
        assertEquals(Arrays.asList("2019 1", "2018 1"), rows(years));
        tap(row(years, 1));
        assertTrue(shown(listing(home, "BRAND_FRAGMENT")).startsWith("1 matches: [Toyota Camry 2018"));
        // back returns from the years to the same model list.
        back();
        assertEquals(Arrays.asList("Camry 2", "Land Cruiser 1"), rows(list(ModelListingFragment.class, R.id.rv)));
    }

    @Test
    public void usedAndCertifiedLandingsCountTheirBrandsAndPrices() {
        car("350", "61", "2", "1", "11", "2016", "1", 60000, 5);
        CarsFragment f = (CarsFragment) open(new CarsFragment(), args("CAR_TYPE", 61));
        // Type 61 shows the used_car title, and its brand rows show only counts.
        assertEquals(home.getString(R.string.used_car), ((TextView) f.getView().findViewById(R.id.title_screen)).getText());
        assertEquals("Ford, Toyota, Nissan", Arrays.asList("1", "2", "1"), rows(list(CarsFragment.class, R.id.brand_recycler)));

        // Type 127 lists two brands and two price ranges, with one car each.
        f = (CarsFragment) open(new CarsFragment(), args("CAR_TYPE", 127));
        assertEquals("BMW, Toyota", Arrays.asList("1", "1"), rows(list(CarsFragment.class, R.id.brand_recycler)));
        f.getView().findViewById(R.id.search_by_price).performClick();
        assertEquals(Arrays.asList("50,000 SAR - 100,000 SAR 1", "100,000 SAR - 200,000 SAR 1"),
                rows(list(CarsFragment.class, R.id.price_recycler)));
    }

    @Test
    public void usedBrandToCityToModelToListingAndBackStepByStep() {
        car("360", "61", "2", "1", "11", "2016", "1", 60000, 5);
        open(new CarsFragment(), args("CAR_TYPE", 61));
        // Row 1 is the second brand; each tap replaces the fragment, and each back restores the
        // previous list.
        tap(row(list(CarsFragment.class, R.id.brand_recycler), 1));
        RecyclerView cities = list(BrandCitiesFragment.class, R.id.rv);
        assertEquals(Arrays.asList("Riyadh 2"), rows(cities));
        tap(row(cities, 0));
        RecyclerView models = list(ModelListingFragment.class, R.id.rv);
        assertEquals(Arrays.asList("Corolla 1", "Camry 1"), rows(models));
        tap(row(models, 0));
        assertTrue(shown(listing(home, "BRAND_FRAGMENT")).startsWith("1 matches: [Toyota Corolla 2015"));

        back();
        assertEquals(Arrays.asList("Riyadh 2"), rows(list(BrandCitiesFragment.class, R.id.rv)));
        back();
        assertEquals(Arrays.asList("1", "2", "1"), rows(list(CarsFragment.class, R.id.brand_recycler)));
    }

    @Test
    public void emptyAndUnreachableAnswersShowTheirMessages() {
        // Brand id 6 has nothing on sale, so CitiesActivity toasts load_error while the server is
        // still running.
        CitiesActivity kia = Robolectric.buildActivity(CitiesActivity.class, new Intent().putExtra("BRAND_ID", "6")).setup().get();
        assertTrue("Kia has nothing on sale", StandIn.until(() -> kia.getString(R.string.load_error).equals(ShadowToast.getTextOfLatestToast())));

        // From here on the server stays down, so every screen should toast intrnet_error and hide
        // its spinner.
        StandIn.stop();
        open(new BrandCitiesFragment(), args("BID", 1, "TITLE", "Toyota", "CAR_TYPE", 61));
        assertTrue(StandIn.until(() -> home.getString(R.string.intrnet_error).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(StandIn.until(() -> spinnerGone(R.id.brand_progress)));

        // Brand 2 and brand 0, each with a price range, both fail to load; sorting must then leave
        // the empty list empty without crashing.
        for (int bid : new int[]{2, 0}) {
            ShadowToast.reset();
            open(new NewCarBrandFragment(), args("BID", bid, "TITLE", "Nissan", "CAR_TYPE", 60, "USER_TYPE", 1, "S_RANGE", 0, "E_RANGE", 50000));
            assertTrue("brand " + bid, StandIn.until(() -> spinnerGone(R.id.brand_progress)));
            assertEquals(home.getString(R.string.intrnet_error), ShadowToast.getTextOfLatestToast());
            sortBy(R.string.sort_price_high);
            assertEquals("sorting no cars yet", 0, ((RecyclerView) content().getView().findViewById(R.id.rv)).getChildCount());
        }

        ShadowToast.reset();
        open(new NewCarsDealersFragment(), args("BID", 2, "CITY_NAME", "Jeddah", "TITLE", "Nissan", "CAR_TYPE", 60, "USER_TYPE", 1,
                "CITY", 2, "DEALERS_IDS", "11,12", "SOURCE", "BRAND"));
        assertTrue(StandIn.until(() -> spinnerGone(R.id.brand_progress)));
        assertEquals(home.getString(R.string.intrnet_error), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // The price search makes its own request and has its own spinner, prices_progress.
        open(new CarsFragment(), args("CAR_TYPE", 61)).getView().findViewById(R.id.search_by_price).performClick();
        assertTrue(StandIn.until(() -> spinnerGone(R.id.prices_progress)));
        assertEquals(home.getString(R.string.intrnet_error), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the screen's sort menu (under the home screen's notification entries) and picks an order. */
    private void sortBy(int title) {
        // The menu also holds other entries, so the order is found by its title rather than by a
        // fixed position; a missing title gives index -1.
        content().getView().findViewById(R.id.menu_btn).performClick();
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) titles.add(String.valueOf(items.getAdapter().getItem(i)));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(titles.indexOf(home.getString(title)));
    }

    private boolean spinnerGone(int id) {
        View spinner = content().getView().findViewById(id);
        // Returns false while the spinner is missing or merely invisible; only GONE counts.
        return spinner != null && spinner.getVisibility() == View.GONE;
    }
}
