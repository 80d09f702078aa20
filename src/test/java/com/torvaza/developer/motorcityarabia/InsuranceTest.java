/*
 * Covers the three insurance screens in order against the local server: the
 * InsuranceOffersActivity landing, the InsuranceOffersListingActivity list and the
 * InsuranceActivity request form. Opening, waiting and typing reuse helpers from FinanceTest and
 * DashboardTest. The chosen make, model, country and city travel between screens as the four
 * string extras that corollaInDammam builds, and tests compare whole extras bundles against it.
 * One form test checks the row the server stores; the other walks the required-field messages one
 * at a time and ends with no row stored.
 */
package com.torvaza.developer.motorcityarabia;

import static com.torvaza.developer.motorcityarabia.DashboardTest.open;
import static com.torvaza.developer.motorcityarabia.FinanceTest.loaded;
import static com.torvaza.developer.motorcityarabia.FinanceTest.settle;
import static com.torvaza.developer.motorcityarabia.FinanceTest.started;
import static com.torvaza.developer.motorcityarabia.FinanceTest.submit;
import static com.torvaza.developer.motorcityarabia.FinanceTest.type;
import static com.torvaza.developer.motorcityarabia.SearchTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** The insurance landing, the offers list and the insurance request. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTest {

    @After
    public void stopServer() {
        StandIn.stop();
    }

    /** Toyota Corolla in Dammam, Saudi Arabia, as the landing passes them on. */
    static Intent corollaInDammam() {
        // All four values are strings, and tests compare Bundle.toString output, so any other type
        // or any added key on the passed intent fails the comparison.
        return new Intent().putExtra("MAKE_EXTRA", "1").putExtra("MODEL_EXTRA", "12").putExtra("COUNTRY_EXTRA", "1").putExtra("CITY_EXTRA", "3");
    }

    static Spinner spinner(Activity a, int id) {
        // The generic findViewById infers Spinner from the return type, so an id for another kind
        // of view fails only when the result is used.
        return a.findViewById(id);
    }

    @Test
    public void landingShowsOffersFeaturesAndPartnersAndPassesTheChosenCarAndCity() {
        StandIn.start();
        InsuranceOffersActivity landing = open(InsuranceOffersActivity.class, new Intent());
        // main_wrap turns visible once the landing content has loaded, and the make list must be
        // filled before a make can be chosen.
        assertTrue(StandIn.until(() -> landing.findViewById(R.id.main_wrap).getVisibility() == View.VISIBLE
                && loaded(spinner(landing, R.id.make_spinner))));
        List<String> shown = texts(landing.findViewById(R.id.main_wrap), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Comprehensive cover from SAR 1,200", "Third party from SAR 450",
                "Compare in one place", "Instant policy", "Insurer One", "Insurer Two")));

        spinner(landing, R.id.make_spinner).setSelection(1);
        // settle lets the models for the chosen make load; the wait after the country does the
        // same for its cities.
        settle();
        spinner(landing, R.id.model_spinner).setSelection(2);
        spinner(landing, R.id.country_spinner).setSelection(1);
        settle();
        // The city list is loaded from the server, so the position is checked before it is
        // selected.
        assertEquals("Dammam", spinner(landing, R.id.city_spinner).getItemAtPosition(3).toString());
        spinner(landing, R.id.city_spinner).setSelection(3);
        landing.findViewById(R.id.submit_btn).performClick();
        Intent next = started(landing);
        assertEquals(InsuranceOffersListingActivity.class.getName(), next.getComponent().getClassName());
        // Make position 1, model position 2, country position 1 and city position 3 carry on as
        // MAKE 1, MODEL 12, COUNTRY 1 and CITY 3.
        assertEquals(corollaInDammam().getExtras().toString(), next.getExtras().toString());

        ((RecyclerView) landing.findViewById(R.id.offers_rv)).getChildAt(1).performClick();
        // The second offer card opens its insurer's link in the browser.
        assertEquals("http://insurer-two.invalid/offer", started(landing).getDataString());
    }

    @Test
    public void offersFollowArabic() {
        StandIn.start();
        ((MotorCityArabiaGlobal) RuntimeEnvironment.getApplication()).setLang("ar");
        InsuranceOffersActivity landing = open(InsuranceOffersActivity.class, new Intent());
        assertTrue(StandIn.until(() -> landing.findViewById(R.id.main_wrap).getVisibility() == View.VISIBLE));
        List<String> shown = texts(landing.findViewById(R.id.main_wrap), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("تأمين شامل من 1,200 ريال", "شركة التأمين الأولى")));
    }

    @Test
    public void listShowsTheOffersAndCarriesTheChoicesToTheRequest() {
        StandIn.start();
        InsuranceOffersListingActivity list = open(InsuranceOffersListingActivity.class, corollaInDammam());
        RecyclerView offers = list.findViewById(R.id.offers_rv);
        // The server returns exactly two offers for this car and city.
        assertTrue(StandIn.until(() -> offers.getAdapter() != null && offers.getChildCount() == 2));
        assertTrue(texts(offers, new ArrayList<>()).contains("The legal minimum, issued online."));
        list.findViewById(R.id.submit_btn).performClick();
        Intent next = started(list);
        assertEquals(InsuranceActivity.class.getName(), next.getComponent().getClassName());
        // The list passes the extras on to the request form unchanged.
        assertEquals(corollaInDammam().getExtras().toString(), next.getExtras().toString());
    }

    @Test
    public void memberAppliesAndTheServerStoresEveryField() {
        StandInServer server = StandIn.start();
        FinanceTest.logInMember();
        InsuranceActivity form = open(InsuranceActivity.class, corollaInDammam());
        settle();
        // With a session stored, the login prompt is hidden and the name is filled from the
        // logged-in user.
        assertEquals(View.GONE, form.findViewById(R.id.login_info_text).getVisibility());
        assertEquals("Sami Khalid", ((EditText) form.findViewById(R.id.fullname_field)).getText().toString());
        // The make and city come preselected from the passed extras.
        assertEquals("Toyota", spinner(form, R.id.make_spinner).getSelectedItem().toString());
        assertEquals("Dammam", spinner(form, R.id.city_spinner).getSelectedItem().toString());

        spinner(form, R.id.veh_spinner).setSelection(2);
        // Robolectric reports a setSelection to the listener at once and again on layout, so the
        // preselected make loads its models twice and the second load drops the preselected model.
        assertTrue(loaded(spinner(form, R.id.model_spinner)));
        spinner(form, R.id.model_spinner).setSelection(2);
        spinner(form, R.id.year_spinner).setSelection(5);
        spinner(form, R.id.capacity_spinner).setSelection(2);
        spinner(form, R.id.plate_spinner).setSelection(1);
        spinner(form, R.id.nationality_spinner).setSelection(1);
        spinner(form, R.id.veh_type_spinner).setSelection(1);
        spinner(form, R.id.ins_type_spinner).setSelection(1);
        type(form, R.id.price_field, "85000");
        type(form, R.id.chasis_field, "JT123456789");
        type(form, R.id.id_num_field, "1023456789");
        type(form, R.id.dob_field, "1990-05-14");
        type(form, R.id.occu_field, "Engineer");
        for (int id : new int[]{R.id.benefit1_check, R.id.benefit3_check, R.id.ques2_check, R.id.policy1_check, R.id.policy2_check,
                R.id.policy3_check}) {
            ((CheckBox) form.findViewById(id)).setChecked(true);
        }
        type(form, R.id.prev_ins, "Insurer Two");
        submit(form);

        assertTrue(StandIn.until(() -> server.table("insurance_requests").size() == 1));
        JsonObject stored = server.table("insurance_requests").get(0);
        // The stored row must have exactly 33 keys, so a missing or extra field fails here.
        assertEquals(31 + 2, stored.size());
        // Only some values are checked; brand 1, model 12 and city 3 match the passed extras even
        // after the model is chosen again at position 2.
        String[][] expected = {{"product_type", "61"}, {"brand_id", "1"}, {"model_id", "12"}, {"price", "85000"}, {"seat_capacity", "2"},
                {"name", "Sami Khalid"}, {"iqama", "1023456789"}, {"dob", "1990-05-14"}, {"city", "3"}, {"accident_d", "1"},
                {"hire", "1"}, {"damage_gcc", "0"}, {"insured", "1"}, {"insured_company", "Insurer Two"}, {"isTCPA", "1"}};
        for (String[] kv : expected) {
            // The key is the failure message, so a mismatch names the field.
            assertEquals(kv[0], kv[1], stored.get(kv[0]).getAsString());
        }
        // The form_submitted toast comes only after the server's reply, so it is awaited.
        assertTrue(StandIn.until(() -> form.getString(R.string.form_submitted).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void loggedOutSeesLoginCardsAndEachRequiredFieldIsChecked() {
        StandInServer server = StandIn.start();
        // No extras and no session, so every field starts empty and the login prompt shows.
        InsuranceActivity form = open(InsuranceActivity.class, new Intent());
        settle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.login_info_text).getVisibility());
        form.findViewById(R.id.sign_in).performClick();
        assertEquals(LoginActivity.class.getName(), started(form).getComponent().getClassName());

        submit(form);
        // A missing spinner choice is reported by toast, while missing text fields below get an
        // error on the field itself.
        assertEquals("Required: Select Condition", ShadowToast.getTextOfLatestToast());
        spinner(form, R.id.veh_spinner).setSelection(1);
        spinner(form, R.id.make_spinner).setSelection(2);
        // settle lets the models for the chosen make load before one is picked.
        settle();
        spinner(form, R.id.model_spinner).setSelection(1);
        spinner(form, R.id.capacity_spinner).setSelection(1);
        type(form, R.id.fullname_field, "Laila Hassan");
        submit(form);
        assertEquals("Required: ID number", ((EditText) form.findViewById(R.id.id_num_field)).getError().toString());

        type(form, R.id.id_num_field, "2098765432");
        type(form, R.id.phone_field, "0559876543");
        spinner(form, R.id.city_spinner).setSelection(1);
        spinner(form, R.id.nationality_spinner).setSelection(2);
        type(form, R.id.email_field, "laila@example.com");
        spinner(form, R.id.veh_type_spinner).setSelection(1);
        spinner(form, R.id.ins_type_spinner).setSelection(2);
        ((CheckBox) form.findViewById(R.id.ques2_check)).setChecked(true);
        // Ticking this question reveals the previous-insurer field and makes it required.
        assertEquals(View.VISIBLE, form.findViewById(R.id.insured_comp_wrap).getVisibility());
        submit(form);
        assertEquals(form.getString(R.string.prev_ins_comp), ((EditText) form.findViewById(R.id.prev_ins)).getError().toString());
        ((CheckBox) form.findViewById(R.id.ques2_check)).setChecked(false);
        // Once the question is unticked the previous insurer is no longer required, and the
        // remaining failure is the policy toast, since no policy box is ticked.
        submit(form);
        assertEquals(form.getString(R.string.policy_error), ShadowToast.getTextOfLatestToast());
        // None of the rejected submits reached the server.
        assertEquals(0, server.table("insurance_requests").size());
    }
}
