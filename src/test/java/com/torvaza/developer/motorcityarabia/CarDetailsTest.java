/*
 * Robolectric tests that drive the car-details screen, plus the seller stock page and the map
 * screen, against the StandIn server, then read that server's tables back to check what the app
 * stored. A server is started before each test and stopped after it; a few tests stop it mid-test
 * to get the offline error paths. The login helper writes a member into default shared preferences
 * so that screens opened afterwards act for that member, and car opens the details screen and
 * waits until the car and its seller have loaded. The click helper idles the main looper after
 * each click, and StandIn.until waits out network replies, so assertions read the settled screen.
 */
package com.torvaza.developer.motorcityarabia;

import static android.os.Looper.getMainLooper;
import static com.torvaza.developer.motorcityarabia.DashboardTest.dialog;
import static com.torvaza.developer.motorcityarabia.DashboardTest.open;
import static com.torvaza.developer.motorcityarabia.FinanceTest.started;
import static com.torvaza.developer.motorcityarabia.SearchTest.text;
import static com.torvaza.developer.motorcityarabia.SearchTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.torvaza.developer.motorcityarabia.SellerStockPages.SellerInventory;

import java.lang.reflect.Field;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** A car's details and everything its screen offers; the seller page and the map screen. */
@RunWith(RobolectricTestRunner.class)
public class CarDetailsTest {
    /**
     * Server handle from StandIn.start; tests read its named tables ("users", "cars", "enquiries",
     * "saved_cars", "alerts" and others) both to look up seeded rows and to check rows the app
     * wrote.
     */
    private StandInServer server;

    /**
     * JUnit runs this before every test, so each test begins with a started server before any
     * screen is opened.
     */
    @Before
    public void startServer() {
        server = StandIn.start();
    }

    /**
     * Runs after every test, including tests that already called StandIn.stop themselves partway
     * through.
     */
    @After
    public void stopServer() {
        StandIn.stop();
    }

    /**
     * Gathers the texts of the view tree into a fresh list through SearchTest.texts; tests call
     * contains on the result, so a string only matches the full text of one view, not part of one.
     */
    private static List<String> shown(View view) {
        return texts(view, new ArrayList<>());
    }

    /**
     * Starts from the window's decor view so the whole activity is covered; dialogs have windows
     * of their own, which is why the price-alert test passes the dialog's decor view instead.
     */
    private static List<String> shown(Activity a) {
        return shown(a.getWindow().getDecorView());
    }

    /**
     * performClick runs the listener at once, and idling the main looper then runs whatever it
     * posted, such as fragment transactions or dialogs, so the next assertion sees the result;
     * server replies are still waited for with StandIn.until.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Sets the text without any click, so any text watcher on the field fires straight away; the
     * calculator test relies on this when the instalment changes right after typing. A view that
     * is not an EditText throws ClassCastException here.
     */
    private static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /** A member as LoginActivity stores one. */
    private void login(String uid) {
        // Finds the user row whose "id" equals uid; Optional.get throws NoSuchElementException
        // when no row has that id.
        JsonObject u = server.table("users").stream().filter(r -> r.get("id").getAsString().equals(uid)).findFirst().get();
        JsonObject user = new JsonObject();
        // Each pair is {preference key, server column}; a column missing from the row makes u.get
        // return null, and getAsString then throws NullPointerException.
        String[][] keys = {{"user_id", "id"}, {"reg_email", "email"}, {"reg_fname", "fname"}, {"reg_lname", "lname"},
                {"reg_usertype", "type"}, {"reg_phone", "phone"}, {"reg_city", "city"}};
        for (String[] k : keys) {
            user.addProperty(k[0], u.get(k[1]).getAsString());
        }
        // commit writes synchronously, so a screen opened on the next line already finds
        // LoginStatus true, the member's JSON under "LogedInUser" and a token.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("LoginStatus", true).putString("LogedInUser", user.toString()).putString("token", "t").commit();
    }

    /**
     * A negative index counts from the end, so -1 on a table of 3 rows gives index 2, the row just
     * appended; a non-negative index is used as it is.
     */
    private JsonObject row(String table, int index) {
        return server.table(table).get(index < 0 ? server.table(table).size() + index : index);
    }

    /** The car screen as every listing opens it, once the car and its seller have loaded. */
    private static SingleCarActivity car(int id, int type) {
        // The tests pass CAR_TYPE 60 for cars shown as "New Cars" and 61 for cars shown as "Used
        // Cars".
        SingleCarActivity a = open(SingleCarActivity.class, new Intent().putExtra("P_ID", id).putExtra("CAR_TYPE", type));
        // The dealer section turns visible only once loading has ended; if until gives up it
        // returns false and the assertion fails here rather than in a later, less clear check.
        assertTrue(StandIn.until(() -> a.findViewById(R.id.dealer_info_wrap).getVisibility() == View.VISIBLE));
        return a;
    }

    @Test
    public void anOpenCarScreenGivenAnotherCarShowsThatCar() {
        // Built through a controller instead of open because newIntent needs the controller; setup
        // takes the activity through create, start and resume.
        ActivityController<SingleCarActivity> screen = Robolectric.buildActivity(SingleCarActivity.class,
                new Intent().putExtra("P_ID", 101).putExtra("CAR_TYPE", 60)).setup();
        assertTrue(StandIn.until(() -> "Toyota Camry 2019".equals(text(screen.get(), R.id.car_title))));
        // Sends a second intent to the same running instance; the title changing to the second car
        // shows the screen reloads on a new intent instead of keeping the first car.
        screen.newIntent(new Intent().putExtra("P_ID", 105).putExtra("CAR_TYPE", 61));
        assertTrue(StandIn.until(() -> "Toyota Corolla 2015".equals(text(screen.get(), R.id.car_title))));
    }

    @Test
    public void aNewCarShowsItsPricesSpecsFeaturesBadgesAndFinance() {
        SingleCarActivity a = car(101, 60);
        // Collected once, after loading, and reused by the loop of label checks below.
        List<String> shown = shown(a);
        assertEquals("Toyota Camry 2019", text(a, R.id.car_title));
        assertEquals("95,000", text(a, R.id.cash));
        assertEquals("89,000", text(a, R.id.cash_special));
        // The saving is the cash price minus the special price: 95,000 − 89,000 = 6,000.
        assertEquals("Save 6,000 SAR", text(a, R.id.discount_tv));
        assertEquals("Expires: 2030-06-30", text(a, R.id.exp_date_tv));
        assertEquals("the showroom's own instalment", "1,387", text(a, R.id.finance));
        click(a.findViewById(R.id.finance_options_button));
        // The finance-options sheet is found as the fragment tagged "1"; its recycler is filled
        // asynchronously, hence the wait on its child count before reading the first rate.
        RecyclerView options = a.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.finance_options_recycler);
        assertTrue(StandIn.until(() -> options.getChildCount() > 0));
        assertEquals("3.5%", text(options.getChildAt(0), R.id.interest_rate));
        assertEquals("Premium", text(a, R.id.tag_name));
        assertEquals("3 or", text(a, R.id.war_year_tv));
        assertEquals("100000", text(a, R.id.war_mileage_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.waranty_verified_wrap).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.car_feat_layout).getVisibility());
        // Each label must be the whole text of some view on the screen, covering category, make,
        // model, year, body, gearbox, engine, fuel, drive, features and description.
        for (String s : new String[]{"New Cars", "Toyota", "Camry", "2019", "Sedan", "Automatic", "2.5 L", "Petrol", "Front wheel",
                "Air conditioning", "Leather seats", "ABS brakes", "Bluetooth", "Brand new Camry with full warranty."}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        // This new car has no seller comment, so its wrapper is hidden, unlike the used car in the
        // next test.
        assertEquals(View.GONE, a.findViewById(R.id.seller_comment_wrapper).getVisibility());
    }

    @Test
    public void aUsedCarShowsItsMileageYearColourAndTheSellersComment() {
        SingleCarActivity a = car(105, 61);
        // CAR_TYPE 61 sets the toolbar title to "Used Cars".
        assertEquals("Used Cars", ((android.support.v7.widget.Toolbar) a.findViewById(R.id.toolbar)).getTitle());
        assertEquals("85,000 km", text(a, R.id.car_kilometers));
        assertEquals("85,000 km", text(a, R.id.detail_odo));
        // For a used car the engine and fuel-consumption views show the model year and the colour
        // instead.
        assertEquals("2015", text(a, R.id.engine_txt));
        assertEquals("Silver", text(a, R.id.fuel_consump_txt));
        assertEquals("Price slightly negotiable.", text(a, R.id.seller_txt));
        assertEquals(View.VISIBLE, a.findViewById(R.id.seller_comment_wrapper).getVisibility());
        // Without a special price only the cash price shows.
        assertEquals("no special price", View.GONE, a.findViewById(R.id.cash_special).getVisibility());
    }

    @Test
    public void aCarNoLongerOnSaleOffersTheSearchInstead() {
        // Opened directly rather than through car, because here the test waits for the "no longer
        // available" text and not for the dealer section.
        SingleCarActivity a = open(SingleCarActivity.class, new Intent().putExtra("P_ID", 110).putExtra("CAR_TYPE", 61));
        assertTrue(StandIn.until(() -> shown(a).contains("This car is no longer available")));
        assertEquals(View.GONE, a.findViewById(R.id.mega_wrapper).getVisibility());
        // The button is found by its label, and tapping it starts the car listing with SOURCE
        // "SEARCH_GRID" and finishes this screen.
        click(findButton(a, "Search Cars"));
        Intent search = started(a);
        assertEquals(CarListingActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("SEARCH_GRID", search.getStringExtra("SOURCE"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void anUnreachableServerEndsTheSpinnerWithTheInternetError() {
        // Stopping the server before the screen opens makes the car request fail, so the spinner
        // must end and the internet-error toast must show.
        StandIn.stop();
        SingleCarActivity a = open(SingleCarActivity.class, new Intent().putExtra("P_ID", 101).putExtra("CAR_TYPE", 60));
        assertTrue(StandIn.until(() -> a.findViewById(R.id.car_progress).getVisibility() == View.GONE));
        assertEquals(a.getString(R.string.intrnet_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEstimateWithoutTermsShowsNoInstalment() {
        // The first screen shows the computed estimate, with the asterisk marking it as computed;
        // then the first finance company gets an empty "terms" array (add replaces the property),
        // and a freshly opened screen shows "--".
        assertEquals("the used car's computed instalment", "2,961*", text(car(105, 61), R.id.finance));
        server.table("fincos").get(0).add("terms", new com.google.gson.JsonArray());
        assertEquals("--", text(car(105, 61), R.id.finance));
    }

    /** The map the car screen drew on, through the fragment's own getMapAsync. */
    private static GoogleMap map(SingleCarActivity a) {
        // A one-slot array holds the map because a lambda can only capture effectively final
        // locals; the callback may be posted, so the looper is idled first, and null comes back if
        // it never ran.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(getMainLooper()).idle();
        return map[0];
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> markers(GoogleMap map) throws ReflectiveOperationException {
        // Reads the private "markers" list of GoogleMap by reflection; NoSuchFieldException is
        // thrown if the field is absent, and the cast to List<Marker> is unchecked.
        Field f = GoogleMap.class.getDeclaredField("markers");
        f.setAccessible(true);
        return (List<Marker>) f.get(map);
    }

    @Test
    public void theSellersCardAndMapWithAMarkerPerLocationAndDirections() throws ReflectiveOperationException {
        SingleCarActivity a = car(101, 60);
        assertEquals("Gulf Motors", text(a, R.id.dealer_name));
        assertEquals("King Fahd Road, Saudi Arabia", text(a, R.id.dealer_city));
        // The map wrapper becomes visible on its own, after the card, so it is waited for
        // separately.
        assertTrue(StandIn.until(() -> a.findViewById(R.id.map_wrapper).getVisibility() == View.VISIBLE));
        GoogleMap map = map(a);
        List<String> snippets = new ArrayList<>();
        // Every marker carries the dealer's name as its title; the snippets, collected in list
        // order, give one marker per location.
        for (Marker m : markers(map)) {
            assertEquals("Gulf Motors", m.getTitle());
            snippets.add(m.getSnippet());
        }
        assertEquals("[King Fahd Road, Tahlia Street]", snippets.toString());
        // The camera's final target is the last location's latitude, 21.4858, while the directions
        // link below carries 24.7136, 46.6753.
        assertEquals("the camera ends on the last location", 21.4858, map.getCameraPosition().target.latitude, 1e-6);
        click(a.findViewById(R.id.direction_wrap));
        Intent web = started(a);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Directions open in WebViewActivity with a maps query URL built from a latitude and
        // longitude joined by "+".
        assertEquals("https://www.google.com/maps?q=24.7136+46.6753", web.getStringExtra("URL"));
    }

    @Test
    public void aPrivateSellerHasNoSellerPageAndOnlyShowroomsGiveDirections() throws ReflectiveOperationException {
        // Car 105's seller is a member, shown as "Individual Seller" with the branding section
        // hidden.
        SingleCarActivity member = car(105, 61);
        assertEquals("Individual Seller", text(member, R.id.dealer_name));
        assertEquals(View.GONE, member.findViewById(R.id.branding_section).getVisibility());
        // Car 103's seller shows a two-marker map but no directions button.
        SingleCarActivity dealer = car(103, 60);
        assertTrue(StandIn.until(() -> dealer.findViewById(R.id.map_wrapper).getVisibility() == View.VISIBLE));
        assertEquals(2, markers(map(dealer)).size());
        assertEquals(View.GONE, dealer.findViewById(R.id.direction_wrap).getVisibility());
    }

    @Test
    public void tappingThePhotoOpensTheGalleryOfAllItsPhotos() {
        SingleCarActivity a = car(101, 60);
        // The counter reads position/total, so "1/3" is the first of three photos.
        assertEquals("1/3", text(a, R.id.slider_count));
        click(a.findViewById(R.id.slidr_img));
        Intent intent = started(a);
        // The photo names travel as a string ArrayList extra, and the gallery's pager has one page
        // per name.
        assertEquals("[camry_1.jpg, camry_2.jpg, camry_3.jpg]", intent.getStringArrayListExtra("CAR_PHOTOS").toString());
        GalleryActivity gallery = open(GalleryActivity.class, intent);
        assertEquals(3, ((android.support.v4.view.ViewPager) gallery.findViewById(R.id.car_pager)).getAdapter().getCount());
        assertTrue(shown(gallery).toString(), shown(gallery).contains("1/3"));
    }

    @Test
    public void similarCarsOpenTheirOwnDetails() {
        SingleCarActivity a = car(102, 60);
        RecyclerView similar = a.findViewById(R.id.similar_car_recycler);
        // The similar-cars list gets its adapter only after its own request, so both the adapter
        // and a laid-out child are waited for.
        assertTrue(StandIn.until(() -> similar.getAdapter() != null && similar.getChildCount() > 0));
        assertTrue(shown(similar).toString(), shown(similar).contains("2019 Nissan Patrol"));
        click(similar.getChildAt(0));
        Intent intent = started(a);
        assertEquals(103, intent.getIntExtra("P_ID", 0));
        // The CAR_TYPE from the started intent is passed on, so the Patrol opens just as the list
        // would open it.
        SingleCarActivity patrol = car(103, intent.getIntExtra("CAR_TYPE", 0));
        assertEquals("Nissan Patrol 2019", text(patrol, R.id.car_title));
    }

    @Test
    public void callingPicksANumberCountsTheCallAndOpensTheDialer() {
        SingleCarActivity a = car(101, 60);
        click(a.findViewById(R.id.call_bottom_nav));
        // The contacts picker is a framework DialogFragment tagged "dialog", so it is looked up in
        // getFragmentManager, not the support one.
        android.app.DialogFragment contacts = (android.app.DialogFragment) a.getFragmentManager().findFragmentByTag("dialog");
        RecyclerView numbers = contacts.getView().findViewById(R.id.rv_contact);
        assertEquals("[0114567890, 0126543210]", shown(numbers).toString());
        // Picking the second number dials it, and the car's row in "cars" gains a "calls" count of
        // 1.
        click(numbers.getChildAt(1).findViewById(R.id.list_view));
        Intent dial = started(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0126543210", dial.getDataString());
        assertTrue(StandIn.until(() -> row("cars", 0).has("calls") && "1".equals(row("cars", 0).get("calls").getAsString())));
        // Revealing the phone number fills contact_wrap; tapping its first entry dials the first
        // number and brings "calls" to 2, so each dial is counted once.
        click(a.findViewById(R.id.show_phone_number));
        click(((ViewGroup) ((ViewGroup) a.findViewById(R.id.contact_wrap)).getChildAt(0)).getChildAt(0));
        assertEquals("tel:0114567890", started(a).getDataString());
        assertTrue(StandIn.until(() -> "2".equals(row("cars", 0).get("calls").getAsString())));
    }

    @Test
    public void whatsAppOpensTheSellersNumberInWhatsApp() {
        SingleCarActivity a = car(101, 60);
        // The phone parameter is the seller's first number with its leading 0 replaced by 966:
        // 0114567890 becomes 966114567890.
        Intent whatsApp = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=966114567890&text=")).setPackage("com.whatsapp");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.whatsapp";
        app.activityInfo.name = "Conversation";
        // Registers a resolver for this exact intent so the package manager reports WhatsApp as
        // installed; the screen then launches the intent bound to that package.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(whatsApp, app);
        click(a.findViewById(R.id.whatsapp_bottom_nav));
        Intent sent = started(a);
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(whatsApp.getDataString(), sent.getDataString());
    }

    @Test
    public void chatAsksAGuestToLogIn() {
        SingleCarActivity a = car(101, 60);
        // With no member stored in preferences, chat asks for a login, and the dialog's positive
        // button starts LoginActivity.
        click(a.findViewById(R.id.chat_bottom_nav));
        AlertDialog login = dialog();
        assertEquals(a.getString(R.string.login_required), ((TextView) login.findViewById(android.R.id.message)).getText().toString());
        click(login.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void chatOpensTheCarsChannelOrANewOne() {
        // Member 1 already has channel 2 for car 101, so chat opens that channel; sender_id "10"
        // is the car's dealer id seen elsewhere, and source_screen is 21.
        login("1");
        SingleCarActivity a = car(101, 60);
        click(a.findViewById(R.id.chat_bottom_nav));
        Intent chat = started(a);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("channel_id"));
        assertEquals("101", chat.getStringExtra("product_id"));
        assertEquals("10", chat.getStringExtra("sender_id"));
        assertEquals(21, chat.getIntExtra("source_screen", 0));
        ChatActivity thread = open(ChatActivity.class, chat);
        assertTrue(StandIn.until(() -> shown(thread).contains("What is your best price for the Camry?")));
        // Member 2 has no channel for this car, so channel_id "0" is passed and the chat screen
        // starts a new one.
        login("2");
        SingleCarActivity b = car(101, 60);
        click(b.findViewById(R.id.chat_bottom_nav));
        assertEquals("no chat yet", "0", started(b).getStringExtra("channel_id"));
    }

    @Test
    public void emailingTheSellerStoresAnEnquiryTheSellerSees() {
        SingleCarActivity a = car(101, 60);
        // The email form gets the car and dealer ids as string extras.
        click(a.findViewById(R.id.action_email));
        Intent intent = started(a);
        assertEquals("101", intent.getStringExtra("CAR_ID"));
        assertEquals("10", intent.getStringExtra("DEALER_ID"));
        EmailSenderActivity form = open(EmailSenderActivity.class, intent);
        Spinner city = form.findViewById(R.id.city_spinner);
        // The city spinner is filled from the server, so the test waits until it holds more than
        // one entry before selecting position 1.
        assertTrue(StandIn.until(() -> city.getAdapter() != null && city.getAdapter().getCount() > 1));
        // The enquiry count taken here shows that an invalid email stores nothing.
        int enquiries = server.table("enquiries").size();
        type(form.findViewById(R.id.email_field), "omar.example.com");
        type(form.findViewById(R.id.name_field), "Omar Saleh");
        type(form.findViewById(R.id.tele_field), "0551234567");
        type(form.findViewById(R.id.query_field), "Can I test drive it on Saturday?");
        city.setSelection(1);
        click(form.findViewById(R.id.enq_btn));
        // An email without "@" is rejected on the field itself and no request is sent.
        assertEquals(form.getString(R.string.error_email), ((EditText) form.findViewById(R.id.email_field)).getError().toString());
        assertEquals(enquiries, server.table("enquiries").size());
        type(form.findViewById(R.id.email_field), "omar@example.com");
        click(form.findViewById(R.id.enq_btn));
        AlertDialog sent = dialog();
        assertEquals(form.getString(R.string.email_msg_success), ((TextView) sent.findViewById(android.R.id.message)).getText().toString());
        JsonObject e = row("enquiries", -1);
        // Position 1 of the city spinner is stored as city 2, and a plain enquiry stores an empty
        // type_sub, which leaves the trailing "|".
        assertEquals("101|10|Omar Saleh|omar@example.com|0551234567|2|Can I test drive it on Saturday?|",
                String.join("|", e.get("pid").getAsString(), e.get("seller").getAsString(), e.get("name").getAsString(), e.get("email").getAsString(),
                        e.get("phone").getAsString(), e.get("city").getAsString(), e.get("msg").getAsString(), e.get("type_sub").getAsString()));
        // The submission also appends a notification for the seller (uid "10") whose ref is the
        // new enquiry's id.
        JsonObject note = row("notifications", -1);
        assertEquals("the seller is told", "10", note.get("uid").getAsString());
        assertEquals(e.get("id").getAsString(), note.get("ref").getAsString());
    }

    @Test
    public void getOfferOnASpecialOfferSendsASpecialOfferEnquiry() {
        SingleCarActivity a = car(102, 60);
        assertEquals("Special offer for Toyota Land Cruiser 2019", text(a, R.id.tag_title));
        // Non-breaking spaces are turned into spaces and the ends trimmed before the offer's text
        // is compared.
        assertEquals("✓ Free service for 3 years\n✓ Free window tinting", text(a, R.id.tag_desc_txt).replace("\u00a0", " ").trim());
        assertEquals(a.getString(R.string.offer_expires_on) + " : 2030-12-31", text(a, R.id.tag_exp_date));
        click(a.findViewById(R.id.get_offer_btn));
        Intent intent = started(a);
        // "Get offer" sends TYPE_SUB "special_offer", and the form stores it as the enquiry's
        // type_sub; no city is picked in this case.
        assertEquals("special_offer", intent.getStringExtra("TYPE_SUB"));
        EmailSenderActivity form = open(EmailSenderActivity.class, intent);
        assertTrue(StandIn.until(() -> ((Spinner) form.findViewById(R.id.city_spinner)).getAdapter() != null));
        type(form.findViewById(R.id.email_field), "omar@example.com");
        type(form.findViewById(R.id.name_field), "Omar Saleh");
        type(form.findViewById(R.id.tele_field), "0551234567");
        click(form.findViewById(R.id.enq_btn));
        dialog();
        assertEquals("102", row("enquiries", -1).get("pid").getAsString());
        assertEquals("special_offer", row("enquiries", -1).get("type_sub").getAsString());
    }

    @Test
    public void savingNeedsALogin() {
        SingleCarActivity a = car(101, 60);
        // A guest gets the login dialog, and saved_cars keeps its seeded 2 rows.
        click(a.findViewById(R.id.action_save));
        assertEquals(a.getString(R.string.login_required), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(2, server.table("saved_cars").size());
    }

    @Test
    public void aSavedCarWithNotificationsStaysSavedAndSavingAgainRemovesIt() {
        login("2");
        SingleCarActivity a = car(101, 60);
        // Saving toasts success and then asks about notifications; the positive button stores
        // notify "1" on the new saved_cars row.
        click(a.findViewById(R.id.action_save));
        AlertDialog notify = dialog();
        assertEquals(a.getString(R.string.car_saved_sucess), ShadowToast.getTextOfLatestToast());
        click(notify.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(StandIn.until(() -> a.getString(R.string.noti_activate_success).equals(ShadowToast.getTextOfLatestToast())));
        JsonObject saved = row("saved_cars", -1);
        assertEquals("101|2|1", saved.get("pid").getAsString() + "|" + saved.get("uid").getAsString() + "|" + saved.get("notify").getAsString());
        SingleCarActivity again = car(101, 60);
        // Reopened, the car counts as saved, so the "notify me" banner is hidden.
        assertEquals("saved: no 'notify me' banner", View.GONE, again.findViewById(R.id.saved_car_notification_wrap).getVisibility());
        // Saving a saved car removes it, which brings saved_cars back to its seeded 2 rows.
        click(again.findViewById(R.id.action_save));
        assertTrue(StandIn.until(() -> a.getString(R.string.car_unsaved_success).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, server.table("saved_cars").size());
    }

    @Test
    public void aPriceAlertNeedsAValidEmailAndIsStoredWithTheCurrentPrice() {
        login("2");
        SingleCarActivity a = car(101, 60);
        click(a.findViewById(R.id.action_price_alert));
        AlertDialog alert = dialog();
        // The dialog shows the special price, 89,000, not the 95,000 cash price, and that same
        // price is stored with the alert.
        assertTrue(shown(alert.getWindow().getDecorView()).contains("Current Price: 89,000"));
        // The email field is prefilled from the logged-in member's stored email.
        assertEquals("laila@example.com", ((EditText) alert.findViewById(R.id.email_field)).getText().toString());
        type(alert.findViewById(R.id.email_field), "omar.example.com");
        click(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        // A bad email brings up an error dialog in place of the alert and stores nothing;
        // dismissing it brings the alert dialog back, which dialog() then returns.
        AlertDialog error = dialog();
        assertEquals(a.getString(R.string.error_email), ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertEquals(2, server.table("alerts").size());
        click(error.getButton(DialogInterface.BUTTON_POSITIVE));
        alert = dialog();
        type(alert.findViewById(R.id.email_field), "laila.hassan@example.com");
        click(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(StandIn.until(() -> a.getString(R.string.price_alert_success).equals(ShadowToast.getTextOfLatestToast())));
        JsonObject stored = row("alerts", -1);
        // The price is stored without the thousands separator, 89000.
        assertEquals("the member's alert", "101|2|laila.hassan@example.com|89000", String.join("|", stored.get("pid").getAsString(), stored.get("uid").getAsString(),
                stored.get("email").getAsString(), stored.get("price").getAsString()));
    }

    @Test
    public void aReportNeedsAMessageAndIsStoredWithItsReason() {
        SingleCarActivity a = car(101, 60);
        click(a.findViewById(R.id.action_flag));
        Intent intent = started(a);
        AbuseReportActivity report = open(AbuseReportActivity.class, intent);
        Spinner reasons = report.findViewById(R.id.report_spinner);
        // The reason spinner is filled from the server; selecting position 1 and then idling lets
        // the selection listener run before submitting.
        assertTrue(StandIn.until(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() > 1));
        reasons.setSelection(1);
        shadowOf(getMainLooper()).idle();
        type(report.findViewById(R.id.email_field), "omar@example.com");
        type(report.findViewById(R.id.name_field), "Omar Saleh");
        click(report.findViewById(R.id.submit_btn));
        // Without a message the query field shows an error and no report is stored.
        assertEquals(report.getString(R.string.error_query_empty), ((EditText) report.findViewById(R.id.query_field)).getError().toString());
        assertTrue(server.table("abuse_reports").isEmpty());
        type(report.findViewById(R.id.query_field), "The photos are of a different car.");
        click(report.findViewById(R.id.submit_btn));
        assertTrue(StandIn.until(() -> report.getString(R.string.email_msg_success).equals(ShadowToast.getTextOfLatestToast())));
        // The table was empty, so row 0 is this report; reason position 1 is stored as type 2.
        JsonObject r = row("abuse_reports", 0);
        assertEquals("101|10|2|Omar Saleh|The photos are of a different car.", String.join("|", r.get("pid").getAsString(),
                r.get("dealer_id").getAsString(), r.get("type").getAsString(), r.get("name").getAsString(), r.get("msg").getAsString()));

        // With the server stopped, the same intent is reopened and submitted without choosing a
        // reason, because the spinner cannot load, and the general-error toast must follow.
        StandIn.stop();
        AbuseReportActivity offline = open(AbuseReportActivity.class, intent);
        type(offline.findViewById(R.id.email_field), "omar@example.com");
        type(offline.findViewById(R.id.name_field), "Omar Saleh");
        type(offline.findViewById(R.id.query_field), "The photos are of a different car.");
        click(offline.findViewById(R.id.submit_btn));
        assertTrue(StandIn.until(() -> offline.getString(R.string.general_error).equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Triggers the options-menu item through the shadow activity and returns the intent that
     * started() reads back afterwards.
     */
    private static Intent share(SingleCarActivity a, int item) {
        shadowOf(a).clickMenuItem(item);
        return started(a);
    }

    @Test
    public void everyShareCarriesTheCarsTitleAndLink() {
        // INTERNET permission is granted before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        SingleCarActivity a = car(101, 60);
        String link = "https://www.autolisting.example/car/101-gle";
        // The tweet URL encodes the title with Uri.encode and has a space before "&url="; the
        // plain share sends title, a space and the link.
        assertEquals("https://twitter.com/intent/tweet?text=" + Uri.encode("Toyota Camry 2019") + " &url=" + link, share(a, R.id.share_tw).getDataString());
        assertEquals("Toyota Camry 2019 " + link, share(a, R.id.share_gp).getStringExtra(Intent.EXTRA_TEXT));
        Intent facebook = share(a, R.id.share_fb);
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        assertTrue(facebook.getExtras().toString(), facebook.getExtras().toString().contains("link=" + link));
        // Setting the image URI directly lets the mail and WhatsApp shares be checked for it as
        // EXTRA_STREAM.
        a.uriForSharingImage = Uri.parse("file:///sdcard/share_image.png");
        // Mail and WhatsApp shares go out as chooser intents, so the real intent is read from
        // EXTRA_INTENT.
        Intent mail = share(a, R.id.share_friend).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Toyota Camry 2019", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Toyota Camry 2019\nREAD MORE", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());
        assertEquals(a.uriForSharingImage, mail.getParcelableExtra(Intent.EXTRA_STREAM));
        Intent whatsApp = share(a, R.id.share_whatsapp).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(link, whatsApp.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(a.uriForSharingImage, whatsApp.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theCalculatorEstimatesThisCarAndPassesItToTheFinanceRequest() {
        SingleCarActivity a = car(101, 60);
        click(a.findViewById(R.id.calculator_btn));
        Intent intent = started(a);
        // The calculator gets the special price, 89000, as an int extra.
        assertEquals(89000, intent.getIntExtra("PRICE", 0));
        FinanceCalc calc = open(FinanceCalc.class, intent);
        assertEquals("89000 SAR", text(calc, R.id.priceTxt));
        assertEquals("the estimate's down payment, rate and first term", "6,909 SAR", text(calc, R.id.installment_title));
        // Each typed down payment recomputes the instalment without a click: 20000 gives 5,952,
        // and 90000, more than the price, gives 0.
        type(calc.findViewById(R.id.down_field), "20000");
        assertEquals("5,952 SAR", text(calc, R.id.installment_title));
        type(calc.findViewById(R.id.down_field), "90000");
        assertEquals("a down payment above the price", "0 SAR", text(calc, R.id.installment_title));
        click(calc.findViewById(R.id.finance_req));
        Intent request = started(calc);
        assertEquals(FinanceRequestActivity.class.getName(), request.getComponent().getClassName());
        // The finance request carries the car's ids and names as strings: product 101, price
        // 89000, brand 1, model 11, year 2019 and type 60.
        assertEquals("101|89000|1|Toyota|11|Camry|2019|60", String.join("|", request.getStringExtra("productID"), request.getStringExtra("PRICE"),
                request.getStringExtra("BRAND_ID"), request.getStringExtra("BRAND"), request.getStringExtra("MODEL_ID"), request.getStringExtra("MODEL"),
                request.getStringExtra("BUILT_YEAR"), request.getStringExtra("CAR_TYPE")));
        // The car screen's own request button also passes the duration, 12, and finance company 1.
        click(a.findViewById(R.id.finance_req));
        Intent apply = started(a);
        assertEquals(FinanceRequestActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("101|89000|12|1", String.join("|", apply.getStringExtra("productID"), apply.getStringExtra("PRICE"),
                apply.getStringExtra("DURATION"), apply.getStringExtra("FIN_COM_ID")));
    }

    @Test
    public void theCarsOffersAndItsSellersPagesOpenFromTheCar() {
        SingleCarActivity a = car(101, 60);
        click(a.findViewById(R.id.offers_count_btn));
        Intent offers = started(a);
        // The offers listing gets TYPE "-1" and the car, dealer, brand, model and year ids as
        // strings, plus SOURCE 5 as an int.
        assertEquals("-1|101|10|1|11|2019|5", String.join("|", offers.getStringExtra("TYPE"), offers.getStringExtra("CAR_ID"),
                offers.getStringExtra("D_ID"), offers.getStringExtra("BRAND"), offers.getStringExtra("MODEL"), offers.getStringExtra("BUILT"),
                String.valueOf(offers.getIntExtra("SOURCE", 0))));
        OfferListingActivity list = open(OfferListingActivity.class, offers);
        RecyclerView rows = list.findViewById(R.id.offer_recycler);
        assertTrue(StandIn.until(() -> rows.getAdapter() != null));
        assertEquals(3, rows.getAdapter().getItemCount());
        assertTrue(shown(list).contains("3 Offers"));
        RecyclerView ads = a.findViewById(R.id.advertisement_offer_rv);
        // The car screen's own offer ads list has 2 rows; "load more" on the first opens offer 4
        // of type 1.
        assertEquals(2, ads.getAdapter().getItemCount());
        click(ads.getChildAt(0).findViewById(R.id.loadMoreText));
        Intent offer = started(a);
        assertEquals(OfferDetailsActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("4|1", offer.getStringExtra("OFFER_ID") + "|" + offer.getStringExtra("OFFER_TYPE"));
        click(a.findViewById(R.id.visit_seller_website));
        // The seller's website opens as a plain view intent on its URL, and the seller page gets
        // DEALER_ID as a string.
        assertEquals("http://gulfmotors.invalid", started(a).getDataString());
        click(a.findViewById(R.id.visit_seller_page));
        Intent seller = started(a);
        assertEquals(SellerInventory.class.getName(), seller.getComponent().getClassName());
        assertEquals("10", seller.getStringExtra("DEALER_ID"));
    }

    /**
     * Reads only rows that are laid out as children, not every adapter item, so the looper must be
     * idled after an adapter swap before this is called.
     */
    private static List<String> listed(SellerInventory page) {
        RecyclerView cars = page.findViewById(R.id.cars_recycler);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < cars.getChildCount(); i++) {
            titles.add(((TextView) cars.getChildAt(i).findViewById(R.id.related_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void theSellerPageListsItsStockByTabAndOpensACar() {
        // DEALER_ID is passed as a string here, as the car screen passes it.
        SellerInventory page = open(SellerInventory.class, new Intent().putExtra("DEALER_ID", "10"));
        RecyclerView cars = page.findViewById(R.id.cars_recycler);
        assertTrue(StandIn.until(() -> cars.getAdapter() != null && cars.getAdapter().getItemCount() > 0));
        assertEquals("Gulf Motors", text(page, R.id.seller_name));
        assertEquals("King Fahd Road, Saudi Arabia", text(page, R.id.dealer_city));
        assertEquals("[2019 Toyota Camry, 2019 Toyota Land Cruiser]", listed(page).toString());
        com.gigamole.navigationtabstrip.NavigationTabStrip tabs = page.findViewById(R.id.nts);
        RecyclerView.Adapter<?> before = cars.getAdapter();
        // Switching tabs installs a new adapter, so the test waits for the adapter to change and
        // idles the looper before reading rows.
        tabs.setTabIndex(2, false);
        assertTrue(StandIn.until(() -> cars.getAdapter() != before));
        shadowOf(getMainLooper()).idle();
        assertEquals("[2017 BMW X5, 2018 Toyota Camry]", listed(page).toString());
        click(cars.getChildAt(0));
        // The first row on this tab opens car 108.
        assertEquals(108, started(page).getIntExtra("P_ID", 0));
        tabs.setTabIndex(1, false);
        // Tab 1 has no cars for this seller, so the search-error text shows and the list is
        // hidden.
        assertTrue(StandIn.until(() -> shown(page).contains(page.getString(R.string.search_error))));
        assertEquals("no used cars", View.GONE, cars.getVisibility());
    }

    @Test
    public void theMapScreenOpensWithItsMap() {
        GmapActivity map = open(GmapActivity.class, new Intent());
        // The map fragment must exist in the layout and be added once the screen is open.
        assertTrue(map.getSupportFragmentManager().findFragmentById(R.id.map) instanceof SupportMapFragment);
        assertTrue(map.getSupportFragmentManager().findFragmentById(R.id.map).isAdded());
    }

    private static View findButton(Activity a, String label) {
        List<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the label, ignoring case; the list
        // is cast through List<?> because the method takes an ArrayList, and get(0) throws
        // IndexOutOfBoundsException if no view matches.
        a.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List<?>) found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }
}
