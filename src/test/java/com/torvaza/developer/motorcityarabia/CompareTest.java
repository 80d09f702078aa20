/*
 * Checks car comparison in two ways, using SearchTest's helpers and the StandIn stub. On
 * HomeActivity's compare page, two cars are chosen through four cascading spinners each. In a
 * listing, cars are ticked, and the test reads the listing's counter of picked cars after each
 * tick before opening CarComparisonActivity. Waits on loaded data go through StandIn.until.
 */
package com.torvaza.developer.motorcityarabia;

import static com.torvaza.developer.motorcityarabia.SearchTest.fromDrawer;
import static com.torvaza.developer.motorcityarabia.SearchTest.listing;
import static com.torvaza.developer.motorcityarabia.SearchTest.row;
import static com.torvaza.developer.motorcityarabia.SearchTest.rows;
import static com.torvaza.developer.motorcityarabia.SearchTest.shows;
import static com.torvaza.developer.motorcityarabia.SearchTest.started;
import static com.torvaza.developer.motorcityarabia.SearchTest.text;
import static com.torvaza.developer.motorcityarabia.SearchTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvaza.developer.motorcityarabia.Models.SingleNewCarModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Two cars side by side, and the cars picked in a listing. */
@RunWith(RobolectricTestRunner.class)
public class CompareTest {
    /**
     * Drawer position passed to selectFromMenu to open the compare page.
     */
    private static final int COMPARECAR = 6;

    @Before
    public void startServer() {
        StandIn.start();
    }

    @After
    public void stopServer() {
        StandIn.stop();
    }

    /** Picks the entry with this title once the spinner offers it. */
    private static void choose(HomeActivity home, int spinnerId, String entry) {
        Spinner spinner = home.findViewById(spinnerId);
        // Entries can arrive after a request, so the loop is retried until an item whose toString
        // equals entry exists; the assertion message names the entry that never appeared.
        assertTrue(entry, StandIn.until(() -> {
            for (int i = 0; i < spinner.getCount(); i++) {
                if (spinner.getItemAtPosition(i).toString().equals(entry)) {
                    spinner.setSelection(i);
                    return true;
                }
            }
            return false;
        }));
        SearchTest.settle();
    }

    @Test
    public void twoChosenCarsAreComparedSideBySideAndLeadToTheirListing() {
        HomeActivity home = fromDrawer(h -> h.selectFromMenu(COMPARECAR));
        // Waits until the first brand spinner holds more than one entry before anything is chosen.
        assertTrue(StandIn.until(() -> ((Spinner) home.findViewById(R.id.first_car_brand_spinner)).getCount() > 1));
        home.findViewById(R.id.compare_btn).performClick();
        // Comparing with nothing chosen leaves the results panel hidden.
        assertEquals("nothing to compare yet", View.GONE, home.findViewById(R.id.bottom_data_wrapper).getVisibility());

        String[][] cars = {{"Toyota", "Camry", "2019", "Toyota Camry GLE"}, {"Nissan", "Patrol", "2019", "Nissan Patrol LE Platinum"}};
        int[][] spinners = {{R.id.first_car_brand_spinner, R.id.first_car_model_spinner, R.id.first_car_year_spinner, R.id.first_car_title_spinner},
                {R.id.second_car_brand_spinner, R.id.second_car_model_spinner, R.id.second_car_year_spinner, R.id.second_car_title_spinner}};
        // Brand, model, year and title are chosen in that order for each car, each spinner only
        // after the one before it.
        for (int car = 0; car < 2; car++) {
            for (int i = 0; i < 4; i++) {
                choose(home, spinners[car][i], cars[car][i]);
            }
        }
        home.findViewById(R.id.compare_btn).performClick();
        assertTrue(StandIn.until(() -> shows(home, "Toyota Camry 2019") && shows(home, "Nissan Patrol 2019")));
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_data_wrapper).getVisibility());
        assertTrue(shows(home, "95,000 SAR") && shows(home, "230,000 SAR") && shows(home, "Sedan") && shows(home, "SUV"));

        home.findViewById(R.id.second_car_search).performClick();
        // The second car's search button opens a listing narrowed to that car, expected to show
        // one match and one row.
        CarListingActivity listing = started(home, CarListingActivity.class);
        assertTrue(StandIn.until(() -> text(listing, R.id.counter_tv).equals(SearchTest.matches(listing, 1)) && rows(listing, R.id.listing_recycler) == 1));
        assertEquals("Nissan Patrol 2019", title(listing, 0));
    }

    /** Ticks the row's compare button and waits until the car has flown into the comparison. */
    private static void pick(CarListingActivity listing, int pos, int count) {
        // count is the value the comparison counter must reach after this tick.
        row(listing, R.id.listing_recycler, pos).findViewById(R.id.comparison_btn_add).performClick();
        assertTrue(StandIn.until(() -> text(listing, R.id.counter_comparison).equals(String.valueOf(count))));
    }

    @Test
    public void theCarsPickedInAListingAreCompared() {
        CarListingActivity listing = listing(SearchTest.grid());
        pick(listing, 0, 1);
        // Rows 0 and 3 are picked; the comparison later receives products 108 and 103 in that
        // order.
        pick(listing, 3, 2);
        listing.findViewById(R.id.fab_compare).performClick();
        assertEquals(2, rows(listing, R.id.compare_recycler));
        listing.findViewById(R.id.compare_now_button).performClick();
        CarComparisonActivity comparison = started(listing, CarComparisonActivity.class);
        // The picks travel as a JSON array of car models in the COMPARE_LIST extra, in picking
        // order.
        List<SingleNewCarModel> picked = new Gson().fromJson(comparison.getIntent().getStringExtra("COMPARE_LIST"),
                new TypeToken<ArrayList<SingleNewCarModel>>() { }.getType());
        assertEquals("108", picked.get(0).getProduct_id());
        assertEquals("103", picked.get(1).getProduct_id());

        assertTrue(StandIn.until(() -> rows(comparison, R.id.comparison_recycler) == 2));
        assertTrue(shows(comparison, "BMW X5 2017") && shows(comparison, "Nissan Patrol 2019"));
        // make_primary on the second row moves that car into the primary panel and leaves the
        // other car as the only row.
        row(comparison, R.id.comparison_recycler, 1).findViewById(R.id.make_primary_btn).performClick();
        assertTrue(StandIn.until(() -> comparison.findViewById(R.id.primary_content_wrapper).getVisibility() == View.VISIBLE));
        assertEquals("Nissan Patrol 2019", text(comparison, R.id.title_tv));
        assertEquals(1, rows(comparison, R.id.comparison_recycler));
        assertEquals("BMW X5 2017", text(row(comparison, R.id.comparison_recycler, 0), R.id.title_tv));
    }

    @Test
    public void aFifthCarIsRefusedAndARemovedCarCanBePickedAgain() {
        CarListingActivity listing = listing(SearchTest.grid());
        // Four picks fill the comparison, with the counter going 1 to 4.
        for (int i = 0; i < 4; i++) {
            pick(listing, i, i + 1);
        }
        row(listing, R.id.listing_recycler, 4).findViewById(R.id.comparison_btn_add).performClick();
        // A fifth tick is refused with the limit toast, and that row's tick icon stays hidden.
        assertEquals(listing.getString(R.string.comparison_limit_reached), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, row(listing, R.id.listing_recycler, 4).findViewById(R.id.tick_icon).getVisibility());

        listing.findViewById(R.id.fab_compare).performClick();
        // Removing the first pick drops the counter to 3 and unticks row 0 in the listing, so row
        // 4 can then become the fourth pick.
        row(listing, R.id.compare_recycler, 0).findViewById(R.id.remove_btn).performClick();
        assertTrue(StandIn.until(() -> text(listing, R.id.counter_comparison).equals("3")));
        assertEquals(View.GONE, row(listing, R.id.listing_recycler, 0).findViewById(R.id.tick_icon).getVisibility());
        pick(listing, 4, 4);
    }
}
