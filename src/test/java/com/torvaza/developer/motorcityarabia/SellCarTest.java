/*
 * Drives the sell-car wizard activity under Robolectric against a local HTTP stub server, whose
 * tables (cars, users, uploads, requests) the tests both seed and inspect. Each test logs member 1
 * in through default shared preferences. It then opens the wizard fresh or with an ad id, and
 * advances its fragments in content_frame by tapping submit or the step shortcuts. It checks the
 * stored row, the fragment shown or the errors raised. StandIn.until polling bridges the
 * asynchronous loading, so most helpers wait for a view or a value before acting. Calls must come
 * in order: start(), then open(), then step-by-step navigation, while stop() clears the spinner
 * property and the server.
 */
package com.torvaza.developer.motorcityarabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvaza.developer.motorcityarabia.Fragments.SellCarFragments.FeaturesCarFragment;
import com.torvaza.developer.motorcityarabia.Fragments.SellCarFragments.PhotosCarFragmentUpdated;
import com.torvaza.developer.motorcityarabia.Fragments.SellCarFragments.PreviewCarFragment;
import com.torvaza.developer.motorcityarabia.Fragments.SellCarFragments.PublishCarFragment;
import com.torvaza.developer.motorcityarabia.Fragments.SellCarFragments.SelectCarInfoFragment;
import com.torvaza.developer.motorcityarabia.Fragments.SellCarFragments.SpecsCarFragment;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** The sell-your-car wizard, a new ad to publishing and editing an ad, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SellCarTest {
    /**
     * Per-test server; its table(...) lists are the rows the app reads and writes, so tests add
     * rows to seed data and read them back to check what the wizard sent.
     */
    private StandInServer server;
    /**
     * Controller of the wizard built by open(); kept so tests can drive its lifecycle through
     * pause, resume and destroy.
     */
    private ActivityController<SellYourCarActivity> screen;
    /**
     * Wizard activity from the latest open() call; step() and view() look up the current fragment
     * through it.
     */
    private SellYourCarActivity sell;

    @Before
    public void start() {
        server = StandIn.start();
        // Robolectric's spinner otherwise reports a setSelection at once and again on layout; a device reports it once.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Logged-in member with user_id 1, which matches the uid memberAd writes and the uid the
        // new-ad and request assertions expect.
        String user = "{\"reg_username\":\"member@example.com\",\"user_id\":\"1\",\"reg_email\":\"member@example.com\","
                + "\"reg_usertype\":\"3\",\"reg_fname\":\"Sami\",\"reg_lname\":\"Khalid\",\"reg_city\":\"1\","
                + "\"reg_phone\":\"0501234567\",\"mobile_verified\":\"1\"}";
        // commit() writes synchronously, so the login is saved before any activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("LoginStatus", true).putString("LogedInUser", user).commit();
    }

    @After
    public void stop() {
        // Cleared so the real-selection setting does not leak into other test classes in the same
        // JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        StandIn.stop();
    }

    /** The wizard as the drawer and home open it (no extras) or as My ads' edit does (AD_ID, SOURCE 1). */
    private void open(String adId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellYourCarActivity.class);
        // Only edit mode gets the extras; the ad id goes in raw, while getAdId() later reports its
        // md5 (see adv).
        if (adId != null) intent.putExtra("AD_ID", adId).putExtra("SOURCE", 1);
        // setup() runs create, start, resume and visible, so the first fragment is attached but
        // its lists may still be loading.
        screen = Robolectric.buildActivity(SellYourCarActivity.class, intent).setup();
        sell = screen.get();
        // The first step counts as ready only once its view exists, since view() dereferences
        // getView().
        assertTrue(StandIn.until(() -> step() instanceof SelectCarInfoFragment && step().getView() != null));
    }

    private Fragment step() {
        // The wizard shows one step at a time in content_frame, so this is the current step's
        // fragment.
        return sell.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private <T extends View> T view(int id) {
        // Searches only the current step's view, so an id repeated across steps resolves to the
        // one on screen; fails if the step has no view yet.
        return step().getView().findViewById(id);
    }

    private void next(Class<?> screen) {
        view(R.id.submit_btn).performClick();
        // The parameter shadows the controller field; the wait ends once the expected step class
        // is shown with its view inflated, and the test fails otherwise.
        assertTrue(StandIn.until(() -> screen.isInstance(step()) && step().getView() != null));
    }

    /** Chooses the spinner's entry once its list (which may still be loading) has it. */
    private static void select(Spinner s, String title) {
        // The title doubles as the failure message, naming the entry that never appeared.
        assertTrue(title, StandIn.until(() -> position(s, title) >= 0));
        s.setSelection(position(s, title));
        // Not asserted: it only gives the spinner's selection listener time to act before the
        // caller goes on.
        StandIn.until(() -> s.getSelectedItem().toString().equals(title));
    }

    private static int position(Spinner s, String title) {
        // Matches on toString() of each adapter item, so entries are found by their displayed
        // title; the first match wins.
        for (int i = 0; i < s.getAdapter().getCount(); i++) if (s.getAdapter().getItem(i).toString().equals(title)) return i;
        // -1 when absent, which select() keeps polling on while the list loads.
        return -1;
    }

    private static String shown(Spinner s) {
        return s.getSelectedItem().toString();
    }

    /** An ad of member 1 left in the wizard at a step (status 7 until published). */
    private JsonObject memberAd(String id, String step, String status) {
        // Keys and values sit in parallel arrays of 22 entries each, paired by index; uid 1 ties
        // the ad to the logged-in member.
        JsonObject c = new JsonObject();
        String[] k = {"id", "type", "uid", "bid", "mid", "year", "city", "price", "km", "ext", "int", "fuel", "trans", "feat",
                "status", "step", "score", "slots", "main_image", "date", "warranty_request", "verified_request"};
        // The tests expect city 3, make 2, model 21 and year 2015 to show as Dammam, Nissan,
        // Patrol and 2015, score 75 to appear on the progress bar, and feat 2,5 to check boxes 1
        // and 4 of the features step.
        String[] v = {id, "61", "1", "2", "21", "2015", "3", "38000", "91000", "3", "2", "1", "2", "2,5",
                status, step, "75", "1", "old_main.jpg", "2019-01-01 10:00:00", "-1", "-1"};
        for (int i = 0; i < k.length; i++) c.addProperty(k[i], v[i]);
        // Appended to the server's cars table, so it must run before open() for the wizard to load
        // it.
        server.table("cars").add(c);
        return c;
    }

    private static String adv(String id) {
        // getAdId() reports the md5 of the row id, so assertions compare against this rather than
        // the raw id.
        return FormatAndRegexUtility.getInstance().md5(id);
    }

    private JsonObject car(String id) {
        for (JsonObject c : server.table("cars")) if (c.get("id").getAsString().equals(id)) return c;
        // A missing row fails the test with the id as its message.
        throw new AssertionError(id);
    }

    private static String s(JsonObject o, String k) {
        // Absent keys read as an empty string, so a removed field and an emptied one compare the
        // same.
        return o.has(k) ? o.get(k).getAsString() : "";
    }

    /** The screen the wizard started last (a chooser, a form, the profile); forgets the others. */
    private ShadowActivity.IntentForResult started() {
        ShadowActivity.IntentForResult last = shadowOf(sell).getNextStartedActivityForResult();
        // Drains the rest of the queue so the next started() sees only activities started after
        // this one.
        while (shadowOf(sell).getNextStartedActivityForResult() != null) {
            continue;
        }
        return last;
    }

    /** Answers the photo chooser a slot opened with a small picture from the app's cache. */
    private void pick(int slot, int remove, int color) throws IOException {
        // The slot's click opens a chooser for a result; its request code tells the slots apart
        // and also names the temporary file.
        view(slot).performClick();
        ShadowActivity.IntentForResult chooser = started();
        // A 40 x 30 solid-colour PNG is enough for a real, non-empty upload; the colour only makes
        // each slot's file differ.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(sell.getCacheDir(), "pick" + chooser.requestCode + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(sell).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // The slot's remove button turns visible once the picture is taken; callers read the
        // server row right after, relying on this wait.
        assertTrue(StandIn.until(() -> view(remove).getVisibility() == View.VISIBLE));
    }

    /** Whether a used-car search for the ad's make and model lists it (as the listings ask car/search_grid). */
    private boolean listed(String id) throws IOException {
        // Same filters as memberAd rows: make 2, model 21, type 61, the first 20 results, in
        // English.
        URL url = new URL("http://127.0.0.1:" + server.port() + "/car/search_grid?lang=en&bid[]=2&mid[]=21&search_type=61&limit_start=0&limit_end=20");
        try (Scanner in = new Scanner(url.openStream(), "UTF-8")) {
            // The \A delimiter reads the whole body as one token; the id is looked for as a
            // product_id field in the JSON text.
            return in.useDelimiter("\\A").next().contains("\"product_id\":\"" + id + "\"");
        }
    }

    private static List<CheckBox> boxes(View v, List<CheckBox> out) {
        if (v instanceof CheckBox) out.add((CheckBox) v);
        // Depth-first in child order, so list indexes follow the on-screen order that the feature
        // tests rely on.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) boxes(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    @Test
    public void theWizardLoadsItsListsAndAnAdToEdit() {
        open(null);
        // New ad: the city list has 6 entries, the make list has Toyota at index 1, and the
        // progress bar starts at 0.
        assertEquals(6, ((Spinner) view(R.id.city_spinner)).getAdapter().getCount());
        assertEquals("Toyota", ((Spinner) view(R.id.make_spinner)).getAdapter().getItem(1).toString());
        assertEquals(0, sell.getProgressBarValue());

        memberAd("300", "4", "7");
        // A second open() builds a new wizard in edit mode whose spinners are filled from the
        // seeded row.
        open("300");
        assertEquals("Dammam", shown(view(R.id.city_spinner)));
        assertEquals("Nissan", shown(view(R.id.make_spinner)));
        assertEquals("Patrol", shown(view(R.id.model_spinner)));
        assertEquals("2015", shown(view(R.id.year_spinner)));
        // The progress bar shows the row's score of 75.
        assertEquals(75, sell.getProgressBarValue());
        assertEquals(adv("300"), sell.getAdId());
    }

    @Test
    public void carInfoOfAnAdBeingEditedIsStored() {
        memberAd("300", "4", "7");
        open("300");
        select(view(R.id.make_spinner), "Toyota");
        select(view(R.id.model_spinner), "Land Cruiser");
        select(view(R.id.year_spinner), "2018");
        // Reaching the features step is what stores the info; the row is read right after.
        next(FeaturesCarFragment.class);
        JsonObject c = car("300");
        // Toyota, Land Cruiser and 2018 arrive as bid 1, mid 13, year 2018, and the untouched city
        // stays 3.
        assertEquals("1 13 2018 3", s(c, "bid") + " " + s(c, "mid") + " " + s(c, "year") + " " + s(c, "city"));
    }

    @Test
    public void aNewAdNeedsEveryChoice() {
        open(null);
        select(view(R.id.city_spinner), "Jeddah");
        view(R.id.submit_btn).performClick();
        // A condition that never holds, so the wait runs to its limit and any reply would have
        // moved the step before the check.
        StandIn.until(() -> false);
        assertTrue(step() instanceof SelectCarInfoFragment);
        // Errors sit on the TextView each spinner shows as child 0; city was chosen so it has
        // none, while make and year get error_select.
        assertNull(((TextView) ((Spinner) view(R.id.city_spinner)).getChildAt(0)).getError());
        assertEquals(sell.getString(R.string.error_select), ((TextView) ((Spinner) view(R.id.make_spinner)).getChildAt(0)).getError());
        assertEquals(sell.getString(R.string.error_select), ((TextView) ((Spinner) view(R.id.year_spinner)).getChildAt(0)).getError());

        select(view(R.id.make_spinner), "Toyota");
        select(view(R.id.model_spinner), "Corolla");
        // Make and model are now set but not the year, so submit must still be refused.
        view(R.id.submit_btn).performClick();
        StandIn.until(() -> false);
        assertTrue("the year is still to choose", step() instanceof SelectCarInfoFragment);
    }

    @Test
    public void leavingTheWizardWhileCarInfoIsSavingStillStoresIt() {
        memberAd("300", "4", "7");
        open("300");
        select(view(R.id.year_spinner), "2018");
        view(R.id.submit_btn).performClick();
        // The activity is torn down right after the tap, before the save reply can arrive.
        screen.pause().stop().destroy();
        // The row still reaches year 2018 after the activity is gone.
        assertTrue(StandIn.until(() -> s(car("300"), "year").equals("2018")));
        // Lets any late callbacks run while the test is still alive.
        StandIn.until(() -> false);
    }

    @Test
    public void featuresOfAnAdBeingEditedAreStored() {
        memberAd("300", "4", "7");
        open("300");
        next(FeaturesCarFragment.class);
        // The features list loads asynchronously; 8 check boxes mark it as complete.
        assertTrue(StandIn.until(() -> boxes(step().getView(), new ArrayList<>()).size() == 8));
        List<CheckBox> boxes = boxes(step().getView(), new ArrayList<>());
        // Feature ids 2 and 5 from the row show as boxes 1 and 4, so box i stands for id i + 1.
        assertTrue(boxes.get(1).isChecked());
        assertTrue(boxes.get(4).isChecked());
        // Unchecking box 1 and checking box 6 turns 2,5 into 5,7 once the next step stores it.
        boxes.get(1).performClick();
        boxes.get(6).performClick();
        next(SpecsCarFragment.class);
        assertEquals("5,7", s(car("300"), "feat"));
    }

    /** Steps 1-3 of a new ad; car/sell creates it. */
    private void newAdToPhotos(String price) {
        open(null);
        select(view(R.id.city_spinner), "Jeddah");
        select(view(R.id.make_spinner), "Toyota");
        select(view(R.id.model_spinner), "Corolla");
        select(view(R.id.year_spinner), "2016");
        next(FeaturesCarFragment.class);
        assertTrue(StandIn.until(() -> boxes(step().getView(), new ArrayList<>()).size() == 8));
        // Boxes 0 and 3 become features 1,4, as specsCreateTheAd expects.
        boxes(step().getView(), new ArrayList<>()).get(0).performClick();
        boxes(step().getView(), new ArrayList<>()).get(3).performClick();
        // The specs step is left filled but not submitted; the caller supplies the price so
        // validation tests can pass an empty or oversized one.
        next(SpecsCarFragment.class);
        ((EditText) view(R.id.price_et)).setText(price);
        ((EditText) view(R.id.odo_et)).setText("82000");
        select(view(R.id.transmission_spinner), "Automatic");
        select(view(R.id.fuel_type_spinner), "Petrol");
        select(view(R.id.exterior_color_spinner), "White");
        select(view(R.id.interior_color_spinner), "Black");
        ((EditText) view(R.id.desc_et)).setText("One owner, full service history.");
    }

    @Test
    public void specsCreateTheAd() {
        // New ads are appended, so the row this test creates has the old size as its index.
        int before = server.table("cars").size();
        newAdToPhotos("45000");
        next(PhotosCarFragmentUpdated.class);
        JsonObject c = server.table("cars").get(before);
        assertEquals(adv(s(c, "id")), sell.getAdId());
        // uid 1 is the logged-in member; the new ad is type 61, status 7 and step 3 after the
        // specs step.
        assertEquals("1 61 7 3", s(c, "uid") + " " + s(c, "type") + " " + s(c, "status") + " " + s(c, "step"));
        // Jeddah, Toyota, Corolla, Automatic, Petrol, White and Black come out as 2, 1, 12, 1, 1,
        // 1 and 2 beside the typed year, price and mileage.
        assertEquals("2 1 12 2016 45000 82000 1 1 1 2 1,4", String.join(" ", s(c, "city"), s(c, "bid"), s(c, "mid"), s(c, "year"),
                s(c, "price"), s(c, "km"), s(c, "trans"), s(c, "fuel"), s(c, "ext"), s(c, "int"), s(c, "feat")));
        assertEquals("One owner, full service history.", s(c, "desc"));
        assertEquals("72", s(c, "score"));
    }

    @Test
    public void specsNeedAPriceAndMileageWithinLimits() {
        int before = server.table("cars").size();
        newAdToPhotos("");
        view(R.id.submit_btn).performClick();
        // An empty price is refused with error_select without leaving the step.
        assertEquals(sell.getString(R.string.error_select), ((EditText) view(R.id.price_et)).getError());
        ((EditText) view(R.id.price_et)).setText("100000000");
        view(R.id.submit_btn).performClick();
        // 100000000 is over the allowed price and gets error_select_max instead.
        assertEquals(sell.getString(R.string.error_select_max), ((EditText) view(R.id.price_et)).getError());
        StandIn.until(() -> false);
        assertTrue(step() instanceof SpecsCarFragment);
        // Neither refused submit created a row.
        assertEquals(before, server.table("cars").size());
    }

    @Test
    public void photosAreStoredPerSlotAndRemoved() throws IOException {
        memberAd("300", "4", "7");
        open("300");
        // photo_wrap on the activity jumps straight to the photos step, skipping the steps in
        // between.
        sell.findViewById(R.id.photo_wrap).performClick();
        // main_image_remove is visible because the seeded row already has old_main.jpg.
        assertTrue(StandIn.until(() -> step() instanceof PhotosCarFragmentUpdated && step().getView() != null
                && step().getView().findViewById(R.id.main_image_remove).getVisibility() == View.VISIBLE));
        pick(R.id.front_image, R.id.front_image_remove, Color.RED);
        pick(R.id.rear_image, R.id.rear_image_remove, Color.BLUE);
        JsonObject c = car("300");
        // Stored names combine the raw ad id and the slot name, numbered 1 and 2 here in pick
        // order.
        assertEquals("300_front_image_1.jpg 300_rear_image_2.jpg", s(c, "front_image") + " " + s(c, "rear_image"));
        // The first upload carried a non-empty file.
        assertTrue(server.table("uploads").get(0).get("size").getAsInt() > 0);

        view(R.id.rear_image_remove).performClick();
        // Removing the rear picture clears its field on the server.
        assertTrue(StandIn.until(() -> s(car("300"), "rear_image").isEmpty()));
        next(PreviewCarFragment.class);
        // Moving to preview records photo_count 3 and step 4, and the main picture stays the one
        // the row started with.
        assertEquals("3 4", s(car("300"), "photo_count") + " " + s(car("300"), "step"));
        assertEquals("old_main.jpg", s(car("300"), "main_image"));
    }

    @Test
    public void submitNeedsAMainPhoto() throws IOException {
        newAdToPhotos("45000");
        next(PhotosCarFragmentUpdated.class);
        view(R.id.submit_btn).performClick();
        // Without a main picture, submit only shows the upload_main_image toast.
        assertEquals(sell.getString(R.string.upload_main_image), ShadowToast.getTextOfLatestToast());
        pick(R.id.main_image, R.id.main_image_remove, Color.GREEN);
        // A main picture that is picked and then removed counts as none.
        view(R.id.main_image_remove).performClick();
        StandIn.until(() -> view(R.id.main_image_remove).getVisibility() == View.GONE);
        view(R.id.submit_btn).performClick();
        StandIn.until(() -> false);
        assertTrue(step() instanceof PhotosCarFragmentUpdated);
        // The last row is the ad this test created; it stays at step 3.
        assertEquals("3", s(server.table("cars").get(server.table("cars").size() - 1), "step"));
    }

    @Test
    public void previewPublishesTheAd() throws IOException {
        memberAd("300", "4", "7");
        open("300");
        sell.findViewById(R.id.preview_wrap).performClick();
        // preview_wrap jumps to the preview; its submit button shows once the preview has loaded.
        assertTrue(StandIn.until(() -> step() instanceof PreviewCarFragment && view(R.id.submit_btn).getVisibility() == View.VISIBLE));
        assertTrue(((TextView) view(R.id.car_title)).getText().toString().startsWith("Nissan Patrol"));
        // While the status is 7, the search does not list the ad.
        assertFalse(listed("300"));
        view(R.id.submit_btn).performClick();
        // Publishing moves to the publish step and sets status 5, step 5 and score 85.
        assertTrue(StandIn.until(() -> step() instanceof PublishCarFragment
                && (s(car("300"), "status") + " " + s(car("300"), "step") + " " + s(car("300"), "score")).equals("5 5 85")));
        // Once published, the same search lists the ad.
        assertTrue(listed("300"));
    }

    @Test
    public void verificationAndWarrantyRequests() throws IOException {
        // Seeded as already published (status 5, step 5), so the publish step offers verification.
        memberAd("300", "5", "5");
        open("300");
        sell.findViewById(R.id.publish_wrap).performClick();
        assertTrue(StandIn.until(() -> step() instanceof PublishCarFragment && view(R.id.scrollView).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, view(R.id.btn_verify).getVisibility());
        view(R.id.btn_verify).performClick();
        Intent request = started().intent;
        // The wizard is paused as it would be behind the form it started.
        screen.pause();
        // The form gets the raw id, not the md5 that getAdId() reports, along with section 1.
        assertEquals("300 1", request.getStringExtra("CAR_ID") + " " + request.getStringExtra("SECTION_ID"));
        // The form is built separately from the captured intent, since Robolectric records started
        // activities without launching them.
        EmailSenderActivity form = Robolectric.buildActivity(EmailSenderActivity.class, request).setup().get();
        // Its city spinner turns visible once the form's data has loaded.
        assertTrue(StandIn.until(() -> form.findViewById(R.id.city_spinner).getVisibility() == View.VISIBLE));
        ((EditText) form.findViewById(R.id.tele_field)).setText("");
        form.findViewById(R.id.enq_btn).performClick();
        // An empty phone is refused with error_phone.
        assertEquals(form.getString(R.string.error_phone), ((EditText) form.findViewById(R.id.tele_field)).getError());
        StandIn.until(() -> true); // the button takes one tap per frame
        ((EditText) form.findViewById(R.id.tele_field)).setText("0501234567");
        ((EditText) form.findViewById(R.id.query_field)).setText("Please verify my Patrol");
        form.findViewById(R.id.enq_btn).performClick();
        // A showing dialog marks the accepted request; the requests table then holds pid 300, uid
        // 1, section 1 and the message.
        assertTrue(StandIn.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("300 1 1 Please verify my Patrol", String.join(" ", s(server.table("requests").get(0), "pid"),
                s(server.table("requests").get(0), "uid"), s(server.table("requests").get(0), "section"), s(server.table("requests").get(0), "message")));
        form.findViewById(R.id.enq_btn).performClick();
        // A second send for the same car and section is answered with general_request_already.
        assertTrue(StandIn.until(() -> form.getString(R.string.general_request_already).equals(ShadowToast.getTextOfLatestToast())));
        form.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Back sets RESULT_OK, which is handed to the wizard as the form's result before it
        // resumes.
        shadowOf(sell).receiveResult(request, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        screen.resume();
        // After the result and resume, the verified info shows and the verify button is hidden.
        assertTrue(StandIn.until(() -> view(R.id.info_wrapper_verified).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, view(R.id.btn_verify).getVisibility());

        // Once the warranty is granted the seller uploads its document.
        car("300").addProperty("warranty_request", "1");
        // Pause and resume make the step reload the changed row.
        screen.pause().resume();
        assertTrue(StandIn.until(() -> view(R.id.upload_file).getVisibility() == View.VISIBLE));
        // Storage permission and a pdf MIME mapping are set up, because Robolectric grants no
        // permissions and maps no extensions by default.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        // The content %PDF-1.4 warranty is 17 bytes, the size the uploads check expects.
        File doc = new File(sell.getCacheDir(), "warranty.pdf");
        try (FileOutputStream out = new FileOutputStream(doc)) {
            out.write("%PDF-1.4 warranty".getBytes());
        }
        view(R.id.upload_file).performClick();
        ShadowActivity.IntentForResult chooser = started();
        // The warranty document chooser uses request code 110.
        assertEquals(110, chooser.requestCode);
        shadowOf(sell).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        assertTrue(StandIn.until(() -> view(R.id.view_btn).getVisibility() == View.VISIBLE));
        // Stored as warranty_ followed by the raw ad id and the picked file's name.
        assertEquals("warranty_300_warranty.pdf", s(car("300"), "warranty_file"));
        assertEquals(17, server.table("uploads").get(0).get("size").getAsInt());

        // addCarBtn starts a fresh wizard and finishes this one.
        view(R.id.addCarBtn).performClick();
        assertEquals(SellYourCarActivity.class.getName(), started().intent.getComponent().getClassName());
        assertTrue(sell.isFinishing());
    }

    @Test
    public void aMemberWithoutAVerifiedPhoneCompletesTheProfileFirst() {
        // The server marks the phone unverified although the saved login says 1, so the dialog
        // shows that the wizard's check reads the server.
        server.table("users").get(0).addProperty("mobile_verified", "0");
        open(null);
        assertTrue(StandIn.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog opens the profile screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the dialog to close before reading the started activities.
        StandIn.until(() -> false == dialog.isShowing());
        Intent profile = started().intent;
        assertEquals(ProfileManagementActivity.class.getName(), profile.getComponent().getClassName());
        // The profile gets the member's uid and the mobile_not_verified text as what is missing.
        assertEquals("1 " + sell.getString(R.string.mobile_not_verified), profile.getStringExtra("UID") + " " + profile.getStringExtra("MISSING"));
        // The wizard stays open behind the profile.
        assertFalse(sell.isFinishing());
    }
}
