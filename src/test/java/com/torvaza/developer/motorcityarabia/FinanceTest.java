/*
 * Robolectric tests drive the finance screens: a landing list filled from a server, two
 * calculators whose outputs are checked against hand-worked figures, one car's estimate screen,
 * and the loan request form. Helpers type into fields, drag sliders with touch events, tap submit,
 * wait on StandIn until a condition holds, and run the main looper until the app's OkHttp
 * dispatcher has no calls left. Tests that need the network call StandIn.start first and read
 * stored rows through the server's tables. Member tests write the login preferences before opening
 * the form, so it can fill fields from the profile.
 */
package com.torvaza.developer.motorcityarabia;

import static android.os.Looper.getMainLooper;
import static com.torvaza.developer.motorcityarabia.DashboardTest.open;
import static com.torvaza.developer.motorcityarabia.SearchTest.text;
import static com.torvaza.developer.motorcityarabia.SearchTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Models.CarSearchParcel;
import com.torvaza.developer.motorcityarabia.Models.FinanceEstimateModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** The finance landing, the loan and affordability calculators, one car's estimate, the loan request. */
@RunWith(RobolectricTestRunner.class)
public class FinanceTest {

    /**
     * JUnit runs this after every test, so tests that start a server never stop it themselves.
     */
    @After
    public void stopServer() {
        StandIn.stop();
    }

    /**
     * Setting text fires the field's text watchers synchronously, which is why tests can assert
     * computed results on the very next line.
     */
    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Drags the slider to a value as a finger would. */
    static void slide(Activity a, int id, int value, int max) {
        // The touch point is placed linearly between the track's ends, each inset by padding plus
        // r, so value 3 of max 7 lands three sevenths of the way along.
        View s = a.findViewById(id);
        float r = s.getHeight() / 6f, left = s.getPaddingLeft() + r;
        float x = left + (s.getWidth() - s.getPaddingRight() - r - left) * value / max;
        // A down and an up at the same x, at height r, act as a tap at that point of the track.
        s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, r, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, x, r, 0));
    }

    /** Taps the form's submit button; its ButterKnife listener ignores taps until the main looper has run. */
    static void submit(Activity a) {
        // Idling first lets the listener accept the tap; idling afterwards runs whatever the click
        // posted, such as toasts or validation errors, before the caller asserts.
        shadowOf(getMainLooper()).idle();
        a.findViewById(R.id.submit_btn).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper until no request of the app is in flight and every answer has been handled. */
    static void settle() {
        // The dispatcher of the non-cached client is read because the counts of calls running and
        // queued there show whether the app still has requests open.
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) ApiClient.getClientNonCached().callFactory()).dispatcher();
        // Handling one answer on the main looper can start further calls, for example a spinner
        // loading its next list, so the loop repeats until the dispatcher is still empty after an
        // idle.
        do {
            assertTrue(StandIn.until(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0));
            shadowOf(getMainLooper()).idle();
        } while (calls.runningCallsCount() + calls.queuedCallsCount() > 0);
    }

    static Intent started(Activity a) {
        // peekNextStartedActivity does not consume, so the wait can poll; getNextStartedActivity
        // then removes the intent, and the next call to started sees the following start.
        assertTrue(StandIn.until(() -> shadowOf(a).peekNextStartedActivity() != null));
        return shadowOf(a).getNextStartedActivity();
    }

    /** The member seed user as LoginActivity stores it. */
    static void logInMember() {
        // commit writes synchronously, so the preferences are in place before the next screen is
        // created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("LoginStatus", true)
                .putString("LogedInUser", "{\"user_id\":\"1\",\"reg_email\":\"member@example.com\",\"reg_usertype\":\"3\","
                        + "\"reg_fname\":\"Sami\",\"reg_lname\":\"Khalid\",\"reg_city\":\"2\",\"reg_phone\":\"0501234567\"}")
                .commit();
    }

    /**
     * Returns null when no showing AlertDialog appears in time, so callers that read its message
     * then fail on that null.
     */
    static AlertDialog shownAlert() {
        return StandIn.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing())
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    static boolean loaded(Spinner spinner) {
        return spinner.getAdapter() != null && spinner.getAdapter().getCount() > 1;
    }

    @Test
    public void landingListsTheServersFeaturesAndOpensItsThreeEntries() {
        // The landing fetches its feature list from the server, so the server has to run before
        // the screen opens.
        StandIn.start();
        FinanceCalculatorStandAloneActivity landing = open(FinanceCalculatorStandAloneActivity.class, new Intent());
        RecyclerView features = landing.findViewById(R.id.rv);
        // The adapter appears only once the answer is handled, so the test waits for it and for
        // exactly three items.
        assertTrue(StandIn.until(() -> features.getAdapter() != null && features.getAdapter().getItemCount() == 3));
        assertTrue(texts(features, new ArrayList<>()).containsAll(Arrays.asList("1", "Apply for car finance", "2", "Loan calculator")));

        // entries and screens are paired by index: each tap must start the screen at the same
        // position.
        int[] entries = {R.id.loan_apply, R.id.loan_calculate, R.id.affordability_calculate};
        Class<?>[] screens = {FinanceRequestActivity.class, CalculateLoan.class, CalculateAffordability.class};
        for (int i = 0; i < 3; i++) {
            landing.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), started(landing).getComponent().getClassName());
        }
    }

    @Test
    public void loanCalculatorGivesTheMonthlyPaymentAndSearchesCarsAroundThePrice() {
        CalculateLoan loan = open(CalculateLoan.class, new Intent());
        // With zero down and the default twelve months, the expected figure works out as flat
        // interest: 100000 × 1.05 / 12 = 8,750.
        type(loan, R.id.price_et, "100000");
        type(loan, R.id.interest_et, "5");
        assertEquals("8,750 ", text(loan, R.id.monthly_payment));
        // Position 3 of 7 gives 36 months; then 80000 × (1 + 0.05 × 3) / 36 = 92000 / 36 ≈ 2,556.
        slide(loan, R.id.sliderLoanTerm, 3, 7);
        slide(loan, R.id.downpaymentSlider, 20000, 100000);
        assertEquals("36", text(loan, R.id.loan_term));
        assertEquals("20,000 SAR", text(loan, R.id.downpayment));
        assertEquals("2,556 ", text(loan, R.id.monthly_payment));

        loan.findViewById(R.id.search_cars).performClick();
        CarSearchParcel search = started(loan).getParcelableExtra("PARCELABLE_SEARCH");
        // The search range is the price plus or minus five percent: 95000 to 105000.
        assertEquals(Arrays.asList("95000-105000"), search.getPriceList());
        assertEquals("60", search.getCondition());
        loan.findViewById(R.id.apply_loan).performClick();
        assertEquals(FinanceRequestActivity.class.getName(), started(loan).getComponent().getClassName());
        loan.findViewById(R.id.finance_offers).performClick();
        assertEquals("offer", started(loan).getStringExtra("FRAG"));
    }

    @Test
    public void affordabilityGivesTheHighestPriceForAMonthlyPayment() {
        CalculateAffordability afford = open(CalculateAffordability.class, new Intent());
        // Working back from the payment: 2556 × 36 / 1.15 ≈ 80,014, plus the 20000 down gives the
        // 100,014 SAR asserted below.
        type(afford, R.id.monthly_et, "2556");
        type(afford, R.id.interest_et, "5");
        slide(afford, R.id.sliderLoanTerm, 3, 5);
        type(afford, R.id.down_payment_et, "20000");
        assertEquals("36", text(afford, R.id.loan_term));
        assertEquals("100,014 SAR", text(afford, R.id.car_price));

        afford.findViewById(R.id.search_cars).performClick();
        CarSearchParcel search = started(afford).getParcelableExtra("PARCELABLE_SEARCH");
        assertEquals("100014", search.getEndPrice());
        // With no monthly payment the price falls back to the down payment alone.
        type(afford, R.id.monthly_et, "");
        assertEquals("20,000 SAR", text(afford, R.id.car_price));
    }

    @Test
    public void ratesOutsideOneToFiftyAreClampedWithAMessage() {
        CalculateLoan loan = open(CalculateLoan.class, new Intent());
        // 75 is above the range and 0 below it; each is replaced by the nearer bound, and an alert
        // explains why.
        type(loan, R.id.interest_et, "75");
        assertEquals("50.0%", text(loan, R.id.percentage_amount));
        assertEquals(loan.getString(R.string.interest_error),
                ((TextView) shownAlert().findViewById(android.R.id.message)).getText().toString());

        CalculateAffordability afford = open(CalculateAffordability.class, new Intent());
        type(afford, R.id.interest_et, "0");
        assertEquals("1.0%", text(afford, R.id.percentage_amount));
        assertEquals(afford.getString(R.string.interest_error),
                ((TextView) shownAlert().findViewById(android.R.id.message)).getText().toString());
    }

    /** The extras SingleCarActivity.launchFinanceCal puts for the seed Camry (id 101, special price 89000). */
    static Intent camryEstimate() {
        FinanceEstimateModel estimate = new FinanceEstimateModel();
        estimate.setTerms(Arrays.asList("12", "24", "36", "48", "60"));
        estimate.setInterest_rate("3.5");
        estimate.setInterest_rates(Arrays.asList("3.5"));
        estimate.setDown_payment("8900");
        // PRICE is put as an int here; tests that open the request form overwrite it with a
        // string.
        return new Intent().putExtra("FINANCE", "6935").putExtra("DURATION", 12).putExtra("INT_RATE", 3.5f)
                .putExtra("FINCANCE_ESTIMATE", estimate).putExtra("MODEL_ID", "11").putExtra("MODEL", "Camry")
                .putExtra("BRAND_ID", "1").putExtra("BRAND", "Toyota").putExtra("BUILT_YEAR", "2019").putExtra("CAR_TYPE", "60")
                .putExtra("conditionName", "New Cars").putExtra("productID", "101").putExtra("PRICE", 89000);
    }

    @Test
    public void estimateFollowsDownPaymentAndTermAndRequestsFinanceForTheCar() {
        FinanceCalc calc = open(FinanceCalc.class, camryEstimate());
        // The figure follows from price, default down payment and rate over twelve months: (89000
        // − 8900) × 1.035 / 12 ≈ 6,909.
        assertEquals("6,909 SAR", text(calc, R.id.installment_title));
        assertEquals("3.5%", text(calc, R.id.interest));
        type(calc, R.id.down_field, "10000");
        calc.findViewById(R.id.term_wrap).performClick();
        RecyclerView terms = calc.findViewById(R.id.term_recycler);
        // Child 2 of the term list is 36 months; with 10000 down, 79000 × 1.105 / 36 ≈ 2,425.
        terms.getChildAt(2).performClick();
        assertEquals("2,425 SAR", text(calc, R.id.installment_title));
        assertEquals("Estimated monthly installment for 36 months", text(calc, R.id.installment_desc));
        // A down payment above the price yields 0 rather than a negative installment.
        type(calc, R.id.down_field, "90000");
        assertEquals("0 SAR", text(calc, R.id.installment_title));

        calc.findViewById(R.id.interest_tooltip).performClick();
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(calc.getString(R.string.interest_tooltip_en), ((TextView) tip.getContentView()).getText().toString());

        // The request intent carries the car's price as a string and its condition name as the
        // localized string.
        calc.findViewById(R.id.finance_req).performClick();
        Intent request = started(calc);
        assertEquals(FinanceRequestActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("89000", request.getStringExtra("PRICE"));
        assertEquals("101", request.getStringExtra("productID"));
        assertEquals(calc.getString(R.string.new_car), request.getStringExtra("conditionName"));
    }

    /** What the member's profile and the estimate leave to fill on the request form. */
    static void fillTheRest(FinanceRequestActivity form) {
        // Each spinner is set to position 2, which is why work_sector and monthly_salary are
        // expected as "2" in the stored row.
        type(form, R.id.down_pay_field, "10000");
        type(form, R.id.age_field, "34");
        type(form, R.id.company_name, "Acme Trading");
        type(form, R.id.occupation_field, "Engineer");
        type(form, R.id.financial_commit_field, "1500");
        for (int id : new int[]{R.id.work_sector_spinner, R.id.employ_len_spinner, R.id.salary_spinner}) {
            ((Spinner) form.findViewById(id)).setSelection(2);
        }
        for (int id : new int[]{R.id.policy1_check, R.id.policy2_check, R.id.policy3_check}) {
            ((CheckBox) form.findViewById(id)).setChecked(true);
        }
    }

    @Test
    public void memberAppliesForTheCarAndTheServerStoresTheRequest() {
        StandInServer server = StandIn.start();
        logInMember();
        // FIN_COM_ID and a string PRICE are added to the estimate's extras; the form reads the
        // price as a string.
        Intent fromCalc = camryEstimate().putExtra("PRICE", "89000").putExtra("FIN_COM_ID", "0");
        FinanceRequestActivity form = open(FinanceRequestActivity.class, fromCalc);
        Spinner city = form.findViewById(R.id.city_spinner);
        // The form loads spinners over the network; settle lets every answer land before reading
        // the city selection, which comes from the profile's city id.
        settle();
        assertEquals(View.GONE, form.findViewById(R.id.login_info_text).getVisibility());
        assertEquals("89,000 SAR", text(form, R.id.price));
        assertEquals("Sami", text(form, R.id.fname_field));
        assertEquals("Jeddah", city.getSelectedItem().toString());

        fillTheRest(form);
        submit(form);
        assertTrue(StandIn.until(() -> server.table("loan_requests").size() == 1));
        JsonObject stored = server.table("loan_requests").get(0);
        // The row's field count is checked as a whole, then sixteen fields are checked by value.
        assertEquals(23 + 2, stored.size());
        String[][] expected = {{"user_id", "1"}, {"product_type", "60"}, {"brand_id", "1"}, {"model_id", "11"}, {"built_year", "2019"},
                {"price", "89000"}, {"downpayment", "10000"}, {"first_name", "Sami"}, {"email", "member@example.com"}, {"city", "2"},
                {"work_sector", "2"}, {"monthly_salary", "2"}, {"commitment", "1500"}, {"age", "34"}, {"isTCPA", "1"}, {"product_id", "101"}};
        for (String[] kv : expected) {
            // The key is passed as the failure message, so a mismatch names the field.
            assertEquals(kv[0], kv[1], stored.get(kv[0]).getAsString());
        }
        AlertDialog done = shownAlert();
        assertEquals(form.getString(R.string.form_submitted), ((TextView) done.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aRequestSentJustBeforeLeavingTheAppIsAnsweredOnReturn() {
        StandInServer server = StandIn.start();
        logInMember();
        ActivityController<FinanceRequestActivity> screen = Robolectric.buildActivity(FinanceRequestActivity.class,
                camryEstimate().putExtra("PRICE", "89000").putExtra("FIN_COM_ID", "0")).setup();
        FinanceRequestActivity form = screen.get();
        settle();
        fillTheRest(form);
        shadowOf(getMainLooper()).idle();
        // The tap is not followed by an idle, so the request is still in flight when the screen is
        // paused and stopped.
        form.findViewById(R.id.submit_btn).performClick();
        screen.pause().stop();
        screen.restart().start().resume();
        // The row is stored and the confirmation alert shows only after the screen comes back to
        // the foreground.
        assertTrue(StandIn.until(() -> server.table("loan_requests").size() == 1));
        AlertDialog done = shownAlert();
        assertEquals(form.getString(R.string.form_submitted), ((TextView) done.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void loggedOutSeesLoginCardsAndEachRequiredFieldIsChecked() {
        StandInServer server = StandIn.start();
        FinanceRequestActivity form = open(FinanceRequestActivity.class, new Intent());
        Spinner model = form.findViewById(R.id.model_spinner), city = form.findViewById(R.id.city_spinner);
        settle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.login_info_text).getVisibility());
        form.findViewById(R.id.sign_in).performClick();
        // Sign-in is started for a result, with this request code.
        assertEquals(17, shadowOf(form).getNextStartedActivityForResult().requestCode);
        form.findViewById(R.id.sign_up).performClick();
        assertEquals(SignUpActivity.class.getName(), started(form).getComponent().getClassName());

        // Validation reports one problem per tap, in order: condition, email, city, then policies;
        // each submit below fixes the previous problem and reaches the next.
        submit(form);
        assertEquals("Required: Select Condition", ShadowToast.getTextOfLatestToast());
        ((Spinner) form.findViewById(R.id.veh_spinner)).setSelection(2);
        ((Spinner) form.findViewById(R.id.make_spinner)).setSelection(3);
        // Choosing a make loads its models over the network, so the model list is read only after
        // settle.
        settle();
        assertEquals("Elantra", model.getItemAtPosition(1).toString());
        model.setSelection(1);
        type(form, R.id.price_field, "65000");
        type(form, R.id.fname_field, "Laila");
        type(form, R.id.lname_field, "Hassan");
        type(form, R.id.email_field, "laila@");
        submit(form);
        // An email without a domain is flagged on the field itself instead of with a toast.
        assertEquals(form.getString(R.string.error_email), ((EditText) form.findViewById(R.id.email_field)).getError().toString());

        type(form, R.id.email_field, "laila@example.com");
        type(form, R.id.phone_field, "0559876543");
        submit(form);
        assertEquals("Required: Select City", ShadowToast.getTextOfLatestToast());
        city.setSelection(1);
        ((Spinner) form.findViewById(R.id.work_sector_spinner)).setSelection(1);
        type(form, R.id.company_name, "Acme");
        type(form, R.id.occupation_field, "Teacher");
        ((Spinner) form.findViewById(R.id.employ_len_spinner)).setSelection(1);
        ((Spinner) form.findViewById(R.id.salary_spinner)).setSelection(1);
        type(form, R.id.financial_commit_field, "0");
        ((CheckBox) form.findViewById(R.id.policy1_check)).setChecked(true);
        submit(form);
        assertEquals(form.getString(R.string.policy_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("loan_requests").size());
    }
}
