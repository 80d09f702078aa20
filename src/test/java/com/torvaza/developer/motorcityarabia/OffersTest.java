/*
 * Drives the offers flow against the StandInServer: offer cities on the home screen, a city's
 * brands, brand tabs listing dealers or finance companies, a dealer's offer list, an offer's
 * details with rating and sharing, and the dealer enquiry form. Tests seed extra rows by copying
 * the first offers row through offer, open screens with Robolectric or DashboardTest.open, and
 * check results in the views and in server tables. The waiting helpers next, list, row and toasted
 * wrap StandIn.until, so a test moves on only once the asynchronous loads have filled the views.
 */
package com.torvaza.developer.motorcityarabia;

import static com.torvaza.developer.motorcityarabia.DashboardTest.open;
import static com.torvaza.developer.motorcityarabia.SearchTest.text;
import static com.torvaza.developer.motorcityarabia.SearchTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** Offer cities, brands, companies, offer lists, an offer's details, rating and share, asking the dealer. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {
    /**
     * Assigned per test from StandIn.start(); tables are changed before a screen opens so the
     * screen loads the seeded rows.
     */
    private StandInServer server;

    /** What the device does at start and Robolectric does not: the manifest's Facebook init provider (its background work dropped), INTERNET granted. */
    @Before
    public void start() {
        server = StandIn.start();
        FacebookSdk.setExecutor(task -> { });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    @After
    public void stopServer() {
        StandIn.stop();
    }

    private static Intent next(Activity from) {
        // Waiting with peek leaves the intent queued, and get then consumes it, so a second call
        // waits for the following start.
        assertTrue(StandIn.until(() -> shadowOf(from).peekNextStartedActivity() != null));
        return shadowOf(from).getNextStartedActivity();
    }

    private static RecyclerView list(Activity a, int id, int atLeast) {
        // Besides at least atLeast items, getChildCount() > 0 requires laid-out rows so row can
        // find holders; the view is looked up on every check because the screen may swap its
        // content.
        assertTrue(StandIn.until(() -> a.findViewById(id) instanceof RecyclerView && ((RecyclerView) a.findViewById(id)).getAdapter() != null
                && ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount() >= atLeast && ((RecyclerView) a.findViewById(id)).getChildCount() > 0));
        return a.findViewById(id);
    }

    private static View row(RecyclerView rv, int position) {
        // Scrolling first binds a holder for a position outside the visible rows; the result of
        // until is not checked, so a holder that never appears fails at itemView.
        rv.scrollToPosition(position);
        StandIn.until(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean toasted(String text) {
        // String.valueOf turns a missing toast into "null", so the check can run before any toast
        // without throwing.
        return StandIn.until(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** A drawer entry tapped: the drawer closes (drawn frame by frame, as the screen would) and the entry loads. */
    private static void drawer(HomeActivity home, String entry) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The drawer opens without animation so its entries are present at once.
        drawer.openDrawer(Gravity.START, false);
        StandIn.until(() -> true);
        // last searches children from the end, so if the content behind the drawer shows the same
        // text, the match in the later child wins.
        View item = last(drawer, entry);
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        View root = home.getWindow().getDecorView();
        // The decor view must already have a non-zero size here, as this bitmap is made from its
        // exact width and height.
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Each check draws a frame, which lets the closing drawer move until it is no longer
        // visible.
        assertTrue(StandIn.until(() -> {
            root.draw(frame);
            return !drawer.isDrawerVisible(Gravity.START);
        }));
    }

    private static View last(View v, String text) {
        // Depth-first, children right to left, returning the first hit; a container matches only
        // through its children.
        if (v instanceof ViewGroup) for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
            View found = last(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return v instanceof TextView && text.equals(((TextView) v).getText().toString()) ? v : null;
    }

    /** A copy of seed offer 1 (dealer 10, Toyota Camry, Riyadh) with other values. */
    private JsonObject offer(String id, Object... kv) {
        // deepCopy leaves the seed row unchanged; each value in kv is stored as a string through
        // String.valueOf, so offer("30", "owner", 300) stores "300".
        JsonObject o = server.table("offers").get(0).deepCopy();
        o.addProperty("id", id);
        for (int i = 0; i < kv.length; i += 2) o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        // The copy is appended, so get(0) keeps returning the seed offer unless the table is
        // cleared.
        server.table("offers").add(o);
        return o;
    }

    private static void login() {
        // The stored user supplies the email and full name that the enquiry form fills in.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("LoginStatus", true)
                .putString("LogedInUser", "{\"user_id\":\"1\",\"reg_email\":\"member@example.com\",\"reg_fname\":\"Sami\",\"reg_lname\":\"Khalid\",\"reg_usertype\":\"3\"}")
                .commit();
    }

    private static Intent details(String id, String type) {
        // OFFER_ID and OFFER_TYPE go as strings here; the form test instead passes OFFER_TYPE as
        // an int to EmailOfferDealer.
        return new Intent().putExtra("OFFER_ID", id).putExtra("OFFER_TYPE", type);
    }

    private static OfferDetailsActivity openDetails(String id, String type) {
        OfferDetailsActivity d = open(OfferDetailsActivity.class, details(id, type));
        // The details count as loaded once the nsV view turns visible.
        assertTrue(StandIn.until(() -> d.findViewById(R.id.nsV).getVisibility() == View.VISIBLE));
        return d;
    }

    @Test
    public void offerCitiesOfDealerOffersAndOfFinanceOffers() {
        // A finance offer in city 3 adds a city only to the finance list, so the dealer list shows
        // two cities and the finance list three.
        offer("20", "kind", "finance", "owner", "1", "city", "3");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.nav_offers).performClick();
        RecyclerView cities = list(home, R.id.rv, 1);
        assertEquals(home.getString(R.string.special_offers), text(home, R.id.title_screen));
        assertEquals(2, cities.getAdapter().getItemCount());
        assertTrue(texts(home).containsAll(java.util.Arrays.asList("Riyadh", "Jeddah")));

        drawer(home, home.getString(R.string.finance_offers));
        // Waiting for the title to change makes sure the finance list is showing before it is
        // counted.
        assertTrue(StandIn.until(() -> home.getString(R.string.finance_offers).equals(text(home, R.id.title_screen))));
        RecyclerView finance = list(home, R.id.rv, 3);
        assertEquals("the finance offer in Dammam too", 3, finance.getAdapter().getItemCount());
        assertTrue(texts(home).contains("Dammam"));
    }

    @Test
    public void noOffersShowTheLoadError() {
        // With every offer removed the screen has nothing to list and toasts load_error.
        server.table("offers").clear();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.nav_offers).performClick();
        assertTrue(toasted(home.getString(R.string.load_error)));
    }

    @Test
    public void aCityShowsTheBrandsWithOffersThereAndOpensOne() {
        // Offer 20 adds brand 3 in the seed offer's city, and offer 21 lies in city 2, so city 1
        // lists two brands.
        offer("20", "bid", "3", "mid", "31");
        offer("21", "bid", "2", "mid", "21", "city", "2");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.nav_offers).performClick();
        row(list(home, R.id.rv, 2), 0).performClick();
        RecyclerView brands = list(home, R.id.brand_recycler, 2);
        assertEquals("Toyota and Hyundai in Riyadh", 2, brands.getAdapter().getItemCount());
        // The brand image carries the click; row 1 is the brand added with bid 3.
        row(brands, 1).findViewById(R.id.brand_img).performClick();
        Intent brandOffers = next(home);
        assertEquals(OfferBrandsActivity.class.getName(), brandOffers.getComponent().getClassName());
        assertEquals(3, brandOffers.getIntExtra("BID", 0));
        assertEquals(1, brandOffers.getIntExtra("CID", 0));
        // SOURCE 0 is the dealer path; SOURCE 5, used in the finance test below, lists finance
        // companies instead.
        assertEquals(0, brandOffers.getIntExtra("SOURCE", -1));
    }

    @Test
    public void aBrandsTabListsItsDealersAndLoadsMore() {
        offer("20", "bid", "3", "mid", "31");
        // Twelve dealers copied from users row 2, ids 300 to 311, each get one offer, so with the
        // seed dealer 13 dealers have offers: 10 on the first page and 3 more after loadOffers,
        // which then hides.
        for (int i = 0; i < 12; i++) {
            JsonObject dealer = server.table("users").get(2).deepCopy();
            dealer.addProperty("id", String.valueOf(300 + i));
            dealer.addProperty("title", "Dealer " + i);
            server.table("users").add(dealer);
            offer(String.valueOf(30 + i), "owner", 300 + i);
        }
        OfferBrandsActivity brands = open(OfferBrandsActivity.class, new Intent().putExtra("BID", 1).putExtra("CID", 1).putExtra("SOURCE", 0));
        RecyclerView dealers = list(brands, R.id.offer_recycler, 10);
        TabLayout tabs = brands.findViewById(R.id.tabs);
        assertEquals("Toyota and Hyundai", 2, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals("the first page", 10, dealers.getAdapter().getItemCount());
        assertTrue(texts(row(dealers, 0), new ArrayList<>()).containsAll(java.util.Arrays.asList("Gulf Motors",
                "2 " + brands.getString(R.string.finance_offers_available))));
        View more = brands.findViewById(R.id.loadOffers);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        assertTrue(StandIn.until(() -> dealers.getAdapter().getItemCount() == 13));
        assertEquals(View.GONE, more.getVisibility());

        row(dealers, 0).performClick();
        Intent offers = next(brands);
        assertEquals(OfferListingActivity.class.getName(), offers.getComponent().getClassName());
        // Tapping a dealer passes its id, TYPE "1" and the brand as string extras.
        assertEquals("10", offers.getStringExtra("D_ID"));
        assertEquals("1", offers.getStringExtra("TYPE"));
        assertEquals("1", offers.getStringExtra("BRAND"));
    }

    @Test
    public void financeSourceListsTheFinanceCompanies() {
        OfferBrandsActivity brands = open(OfferBrandsActivity.class, new Intent().putExtra("BID", 1).putExtra("CID", 1).putExtra("SOURCE", 5));
        RecyclerView companies = list(brands, R.id.offer_recycler, 2);
        assertEquals(2, companies.getAdapter().getItemCount());
        assertTrue(texts(brands).containsAll(java.util.Arrays.asList("Riyad Finance", "Gulf Lease",
                "1 " + brands.getString(R.string.finance_offer_available))));
        row(companies, 1).performClick();
        Intent offers = next(brands);
        // Companies go with TYPE "2", and the second row is company 2.
        assertEquals("2", offers.getStringExtra("TYPE"));
        assertEquals("2", offers.getStringExtra("D_ID"));
    }

    @Test
    public void aDealersOffersLoadMoreAndOpenOne() {
        // Eight extra offers for the seed dealer push the list past the first page of 8; one more
        // page brings it to 10 and hides loadOffers.
        for (int i = 0; i < 8; i++) offer(String.valueOf(40 + i), "title", "Extra offer " + i, "end", "2019-12-0" + (i + 1));
        OfferListingActivity listing = open(OfferListingActivity.class, new Intent().putExtra("D_ID", "10").putExtra("TYPE", "1")
                .putExtra("BRAND", "1").putExtra("CITYID", 1).putExtra("SOURCE", 0).putExtra("TITLE", "Gulf Motors"));
        RecyclerView offers = list(listing, R.id.offer_recycler, 8);
        assertEquals("the first page", 8, offers.getAdapter().getItemCount());
        List<String> first = texts(row(offers, 0), new ArrayList<>());
        assertTrue(first.toString(), first.containsAll(java.util.Arrays.asList("Camry 2019 spring offer",
                listing.getString(R.string.expiry) + ": 30 Jun 2019", "89,000", "1,650", "4.5")));
        listing.findViewById(R.id.loadOffers).performClick();
        assertTrue(StandIn.until(() -> offers.getAdapter().getItemCount() == 10));
        assertEquals(View.GONE, listing.findViewById(R.id.loadOffers).getVisibility());
        row(offers, 0).performClick();
        Intent detail = next(listing);
        // Opening the first offer passes its id and type as strings, and the seed offer goes with
        // type "2".
        assertEquals("1", detail.getStringExtra("OFFER_ID"));
        assertEquals("2", detail.getStringExtra("OFFER_TYPE"));
    }

    @Test
    public void aCarsOffersFromTheCarPage() {
        SingleCarActivity car = open(SingleCarActivity.class, new Intent().putExtra("P_ID", 101));
        // The offers button appears only after the car's offers load; its intent carries TYPE
        // "-1", distinct from the "1" and "2" used by the dealer and company lists.
        assertTrue(StandIn.until(() -> car.findViewById(R.id.offers_count_btn).getVisibility() == View.VISIBLE));
        car.findViewById(R.id.offers_count_btn).performClick();
        Intent intent = next(car);
        assertEquals("-1", intent.getStringExtra("TYPE"));
        OfferListingActivity listing = open(OfferListingActivity.class, intent);
        RecyclerView offers = list(listing, R.id.offer_recycler, 3);
        assertEquals("the dealer's offer and two finance offers for the Camry 2019", 3, offers.getAdapter().getItemCount());
        List<String> shown = new ArrayList<>();
        // Rows are read one by one into a single list, since only a scrolled-to, laid-out row can
        // be read.
        for (int i = 0; i < 3; i++) texts(row(offers, i), shown);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Camry 2019 spring offer", "Camry from SAR 1,499 a month", "Camry lease for SAR 1,600")));
    }

    @Test
    public void offerDetailsAndAStoredRatingThatChangesTheHistogram() {
        OfferDetailsActivity d = openDetails("1", "2");
        assertEquals("Camry 2019 spring offer", text(d, R.id.title));
        assertEquals("Toyota Camry 2019", text(d, R.id.new_title));
        assertEquals("30 Jun 2019", text(d, R.id.expiry));
        assertTrue(texts(d).containsAll(java.util.Arrays.asList("Free tinting", "Camry GLE 2019", "Visit the showroom", "OFFER DETAILS", "THE CAR")));
        assertEquals("4.5", text(d, R.id.avg_rating));
        // Offer 1 starts with a four-star and a five-star rating, giving the average 4.5.
        assertEquals("(1)", text(d, R.id.count_four_stars));

        ((RatingBar) d.findViewById(R.id.do_rating)).setRating(4f);
        assertTrue(toasted(d.getString(R.string.rated_sucessfully)));
        ((RatingBar) d.findViewById(R.id.do_rating)).setRating(2f);
        assertTrue(toasted(d.getString(R.string.already_rated)));
        // The second rating from the same user is refused, so the table grows by one to 4, meaning
        // three ratings were seeded overall.
        assertEquals("one stored rating", 4, server.table("offer_ratings").size());

        OfferDetailsActivity again = openDetails("1", "2");
        assertEquals("(2)", text(again, R.id.count_four_stars));
        assertEquals("(1)", text(again, R.id.count_five_stars));
        assertEquals("4.3", text(again, R.id.avg_rating));
        // With the new 4 added, offer 1 holds 4, 4 and 5: (4 + 4 + 5) / 3 = 4.33 shows as 4.3, and
        // two of three four-star ratings gives 66 after truncation.
        assertEquals(66, ((android.widget.ProgressBar) again.findViewById(R.id.four_progress)).getProgress());
    }

    @Test
    public void aMembersNewRatingReplacesTheirOldOne() {
        login();
        OfferDetailsActivity d = openDetails("1", "2");
        ((RatingBar) d.findViewById(R.id.do_rating)).setRating(2f);
        assertTrue(toasted(d.getString(R.string.rated_sucessfully)));
        OfferDetailsActivity again = openDetails("1", "2");
        assertEquals("(0)", text(again, R.id.count_five_stars));
        assertEquals("(1)", text(again, R.id.count_two_stars));
        // The member's earlier five-star rating is replaced by the 2, so offer 1 holds 4 and 2,
        // averaging 3.0, and the table stays at 3 rows.
        assertEquals("3.0", text(again, R.id.avg_rating));
        assertEquals(3, server.table("offer_ratings").size());
    }

    @Test
    public void shareOpensTheFacebookDialogAndTwitterAndTheWebsite() {
        OfferDetailsActivity d = openDetails("4", "1");
        // Share actions are context-menu items, invoked directly through RoboMenuItem.
        d.onContextItemSelected(new RoboMenuItem(R.id.share_fb));
        Intent facebook = next(d);
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        // The Facebook dialog's extras must carry the offer's web link.
        assertTrue(String.valueOf(facebook.getExtras()), String.valueOf(facebook.getExtras()).contains("link=https://www.autodeals.example/finance/offer-4"));
        d.onContextItemSelected(new RoboMenuItem(R.id.share_tw));
        // The tweet text is the offer title, URI-encoded, at the start of the intent's data.
        assertTrue(next(d).getDataString().startsWith("https://twitter.com/intent/tweet?text=" + Uri.encode("Camry from SAR 1,499 a month")));
        d.findViewById(R.id.website_layout).performClick();
        // The website row opens an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, next(d).getAction());
    }

    @Test
    public void aMemberAsksTheDealerAndTheEnquiryIsStored() {
        login();
        OfferDetailsActivity d = openDetails("1", "2");
        d.findViewById(R.id.contact_layout).performClick();
        // The contact row's intent opens the form, which fills email and name from the stored
        // login.
        EmailOfferDealer form = open(EmailOfferDealer.class, next(d));
        assertEquals("member@example.com", text(form, R.id.email_field));
        assertEquals("Sami Khalid", text(form, R.id.name_field));
        ((TextView) form.findViewById(R.id.tele_field)).setText("0501234567");
        form.findViewById(R.id.submit_btn).performClick();
        assertTrue(toasted(form.getString(R.string.email_msg_success)));
        JsonObject sent = server.table("offer_enquiries").get(0);
        // The stored enquiry fields are joined in order: offer id, name, email, phone, offer type,
        // dealer id and finance company id, with dealer 10 and company 0 for this dealer offer.
        assertEquals("1 Sami Khalid member@example.com 0501234567 2 10 0", String.join(" ", sent.get("oid").getAsString(), sent.get("name").getAsString(),
                sent.get("email").getAsString(), sent.get("phone").getAsString(), sent.get("offer_type").getAsString(),
                sent.get("dealer_id").getAsString(), sent.get("fin_com_id").getAsString()));
        // Sending the enquiry also updates the offer's clicks, which reads 31 afterwards.
        assertEquals("31", server.table("offers").get(0).get("clicks").getAsString());
    }

    @Test
    public void theFormWantsAValidEmailANameAndAPhone() {
        EmailOfferDealer form = open(EmailOfferDealer.class, new Intent().putExtra("OFFER_ID", "4").putExtra("OFFER_TYPE", 1)
                .putExtra("DEALER_ID", "0").putExtra("COMPANY_ID", "1"));
        TextView email = form.findViewById(R.id.email_field), name = form.findViewById(R.id.name_field), phone = form.findViewById(R.id.tele_field);
        email.setText("omar@");
        // Each submit stops at the first invalid field in the order email, name, phone, so the
        // errors show one at a time; "omar@" fails for lacking a domain.
        form.findViewById(R.id.submit_btn).performClick();
        assertEquals(form.getString(R.string.error_email), String.valueOf(email.getError()));
        email.setText("omar@example.com");
        form.findViewById(R.id.submit_btn).performClick();
        assertEquals(form.getString(R.string.error_name), String.valueOf(name.getError()));
        name.setText("Omar Saleh");
        form.findViewById(R.id.submit_btn).performClick();
        assertEquals(form.getString(R.string.error_phone), String.valueOf(phone.getError()));
        // No enquiry is stored while any field fails.
        assertTrue(server.table("offer_enquiries").isEmpty());
        phone.setText("0551112233");
        form.findViewById(R.id.submit_btn).performClick();
        assertTrue(toasted(form.getString(R.string.email_msg_success)));
        // The COMPANY_ID extra is what the enquiry stores as fin_com_id.
        assertEquals("1", server.table("offer_enquiries").get(0).get("fin_com_id").getAsString());
    }
}
