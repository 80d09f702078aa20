/*
 * Runs the account screens under Robolectric against the server that StandIn starts. Each flow is
 * checked by what it leaves behind: field errors, toasts, dialogs, the intent a screen starts or
 * the result it answers, the login stored in default SharedPreferences, and rows in the server's
 * tables. The helpers type text and click, idling the main looper after each click, and wait for
 * asynchronous answers with StandIn.until. PhoneVerification is opened as its own screen, and its
 * result is handed to the calling screen with receiveResult, since Robolectric does not run a
 * started activity by itself.
 */
package com.torvaza.developer.motorcityarabia;

import static android.os.Looper.getMainLooper;
import static com.torvaza.developer.motorcityarabia.DashboardTest.dialog;
import static com.torvaza.developer.motorcityarabia.DashboardTest.open;
import static com.torvaza.developer.motorcityarabia.FinanceTest.started;
import static com.torvaza.developer.motorcityarabia.SearchTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torvaza.developer.motorcityarabia.Models.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** Log in, sign up, phone verification, the profile, password change and log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The server returned by StandIn.start(); tests read its tables (users, cities,
     * password_requests) to see what the screens sent.
     */
    private StandInServer server;

    /**
     * Runs before each test, and StandIn.stop runs after each one, so every test makes its own
     * call to start.
     */
    @Before
    public void startServer() {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        StandIn.stop();
    }

    /**
     * The app's default preferences, where LoginStatus and the logged-in user's JSON under
     * LogedInUser are kept.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Parses the LogedInUser JSON back into a User, so tests compare fields rather than the raw
     * string.
     */
    private static User storedUser() {
        return new Gson().fromJson(prefs().getString("LogedInUser", ""), User.class);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Idles after the tap: ButterKnife's debounce turns clicks back on (for every view at once) in a posted task. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static boolean shows(Activity a, String text) {
        return withText(a.getWindow().getDecorView(), text) != null;
    }

    /**
     * The error text set on an EditText, or null when none is set, so assertEquals can compare it
     * with a resource string.
     */
    private static String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /**
     * Only the latest toast is compared, so a toast that a later one has already replaced is not
     * found.
     */
    private static boolean toast(String text) {
        return StandIn.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns with the request still under way; callers wait for its outcome with started or
     * StandIn.until.
     */
    private static LoginActivity logIn(Intent intent, String email, String password) {
        LoginActivity login = open(LoginActivity.class, intent);
        type(login, R.id.login_field, email);
        type(login, R.id.password_field, password);
        click(login, R.id.login_btn);
        return login;
    }

    /**
     * With this extra, a login or a skip starts HomeActivity; with the ACTIVITY extra instead, the
     * screen answers its caller with a result.
     */
    private static Intent fromHome() {
        return new Intent().putExtra("isFromHomeLoginBtn", true);
    }

    /** Types the number into PhoneVerification (started as the caller started it) and the code "sent" to it. */
    private static PhoneVerification verifyPhone(Intent intent, String number, String code) {
        // The otp_sent toast is asserted before the boxes are filled, so a failed send stops the
        // test here.
        PhoneVerification screen = open(PhoneVerification.class, intent);
        type(screen, R.id.phone_field, number);
        click(screen, R.id.send_code);
        assertTrue(toast(screen.getString(R.string.otp_sent)));
        // A null code means the right one: whatever PhoneAuthProvider.lastSentCode() reports for
        // this send.
        if (code == null) {
            code = PhoneAuthProvider.lastSentCode();
        }
        int[] boxes = {R.id.otp_box_1, R.id.otp_box_2, R.id.otp_box_3, R.id.otp_box_4, R.id.otp_box_5, R.id.otp_box_6};
        for (int i = 0; i < boxes.length; i++) {
            // One character per box, and blank once the code runs out: "123" fills boxes one to
            // three and leaves the last three empty, which is how the short-code test types its
            // code.
            type(screen, boxes[i], i < code.length() ? code.substring(i, i + 1) : "");
        }
        click(screen, R.id.verify);
        // Waits for the verify step to replace the otp_sent toast with its own; the result is not
        // asserted, and callers check the outcome themselves.
        StandIn.until(() -> !screen.getString(R.string.otp_sent).equals(ShadowToast.getTextOfLatestToast()));
        return screen;
    }

    /**
     * Used as setup: callers need only the login it stores in the preferences, so the intent that
     * started returns is dropped.
     */
    private static void logInAs(String email, String password) {
        started(logIn(fromHome(), email, password));
    }

    @Test
    public void emailAndPasswordLogInAndHomeGoesOnAsMember() {
        // A login from home must start HomeActivity, store LoginStatus and the server's user (id,
        // name and type), and finish the login screen.
        LoginActivity login = logIn(fromHome(), "Member@example.com", "member123");
        Intent home = started(login);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(prefs().getBoolean("LoginStatus", false));
        assertEquals("1", storedUser().getUserId());
        assertEquals("Sami", storedUser().getUserFname());
        assertEquals("3", storedUser().getUserType());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aScreenWaitingForResult17GetsOkOnLoginAndCanceledOnSkip() {
        // The ACTIVITY extra marks a caller waiting for a result: skip then answers
        // RESULT_CANCELED, and a login answers RESULT_OK without starting any screen.
        Intent fromCalculator = new Intent().putExtra("ACTIVITY", "new");
        LoginActivity skipped = open(LoginActivity.class, fromCalculator);
        click(skipped, R.id.skip_login_btn);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(skipped).getResultCode());
        assertTrue(skipped.isFinishing());

        LoginActivity login = logIn(fromCalculator, "laila@example.com", "laila123");
        // The login answer is asynchronous, so the test waits for the finish before reading the
        // result code.
        assertTrue(StandIn.until(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("2", storedUser().getUserId());
    }

    @Test
    public void emptyFieldsAWrongAddressAndAWrongPasswordAreRefused() {
        // The errors appear in this order: an empty address, a malformed one, then the still-empty
        // password once the address is valid.
        LoginActivity login = logIn(fromHome(), "", "");
        assertEquals(login.getString(R.string.error_email_empty), error(login, R.id.login_field));
        type(login, R.id.login_field, "member.example.com");
        click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.error_email), error(login, R.id.login_field));
        type(login, R.id.login_field, "member@example.com");
        click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.error_password), error(login, R.id.password_field));

        // A well-formed but wrong password reaches the server; its refusal text is shown, nothing
        // is stored and no screen starts.
        type(login, R.id.password_field, "member321");
        click(login, R.id.login_btn);
        assertTrue(StandIn.until(() -> shows(login, "Wrong e-mail or password")));
        assertFalse(prefs().getBoolean("LoginStatus", false));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordSendsALinkOnlyToARegisteredAddress() {
        LoginActivity login = open(LoginActivity.class, fromHome());
        // The same forgot dialog is used twice: the unregistered address is refused on screen, and
        // only the registered one adds a row to password_requests, hence a size of 1.
        for (String email : new String[]{"nobody@example.com", "laila@example.com"}) {
            click(login, R.id.forgot_pass);
            AlertDialog forgot = dialog();
            ((EditText) forgot.findViewById(R.id.email_field)).setText(email);
            forgot.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertTrue(StandIn.until(() -> shows(login, "This e-mail is not registered")));
        assertTrue(toast(login.getString(R.string.link_sent)));
        assertEquals(1, server.table("password_requests").size());
        assertEquals("laila@example.com", server.table("password_requests").get(0).get("email").getAsString());
    }

    @Test
    public void skipGoesHomeAndCreateAccountOpensSignUp() {
        LoginActivity login = open(LoginActivity.class, fromHome());
        click(login, R.id.skip_login_btn);
        assertEquals(HomeActivity.class.getName(), started(login).getComponent().getClassName());
        LoginActivity again = open(LoginActivity.class, fromHome());
        click(again, R.id.reg_btn);
        assertEquals(SignUpActivity.class.getName(), started(again).getComponent().getClassName());
    }

    @Test
    public void facebookAndGoogleOpenTheirSignInScreensAndAGoogleAnswerLogsIn() throws Exception {
        LoginActivity login = open(LoginActivity.class, fromHome());
        click(login, R.id.fb_btn);
        assertEquals("com.facebook.FacebookActivity", started(login).getComponent().getClassName());
        click(login, R.id.gmail_btn);
        Intent google = started(login);
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", google.getComponent().getClassName());

        // What Google's sign-in screen hands back (play-services-auth's JSON form of an account).
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"10941\",\"email\":\"huda@example.com\","
                + "\"givenName\":\"Huda\",\"familyName\":\"Amin\",\"expirationTime\":4102444800,"
                + "\"obfuscatedIdentifier\":\"h\",\"grantedScopes\":[\"email\"]}");
        // Feeds the Google screen's answer back as its result, with the account and a success
        // status as extras.
        shadowOf(login).receiveResult(google, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        assertEquals(HomeActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals("Huda", storedUser().getUserFname());
        // The social login is saved as the newest users row, marked with platform google and the
        // Google id, and that row's id is the one stored as the login.
        JsonObject stored = server.table("users").get(server.table("users").size() - 1);
        assertEquals("google", stored.get("platform").getAsString());
        assertEquals("10941", stored.get("social_id").getAsString());
        assertEquals(storedUser().getUserId(), stored.get("id").getAsString());
    }

    @Test
    public void signUpWithAVerifiedPhoneThenLogIn() {
        SignUpActivity signUp = open(SignUpActivity.class, new Intent());
        Spinner cities = signUp.findViewById(R.id.city_spinner);
        assertTrue(StandIn.until(() -> cities.getAdapter() != null));
        // The spinner holds exactly the cities whose cid is 1.
        assertEquals(server.table("cities").stream().filter(c -> c.get("cid").getAsString().equals("1")).count(), cities.getCount());
        cities.setSelection(1);
        type(signUp, R.id.email_field, "nour@example.com");
        type(signUp, R.id.password_field, "nour1234");
        type(signUp, R.id.c_password_field, "nour1234");
        type(signUp, R.id.fname_field, "Nour");
        type(signUp, R.id.lname_field, "Saleh");
        // Tapping the phone field starts PhoneVerification; its result, carrying the verified
        // number, is handed back with receiveResult.
        click(signUp, R.id.tele_field);
        Intent verify = started(signUp);
        PhoneVerification phone = verifyPhone(verify, "+966511112222", null);
        shadowOf(signUp).receiveResult(verify, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        ((CheckBox) signUp.findViewById(R.id.newsletter_check)).setChecked(true);
        ((CheckBox) signUp.findViewById(R.id.policy_check)).setChecked(true);
        click(signUp, R.id.reg_btn);

        // Success shows a dialog with register_success and then starts LoginActivity. The new
        // users row carries the verified phone, city 2 for spinner position 1, and newsletter 1
        // for the ticked box.
        assertTrue(StandIn.until(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), signUp.getString(R.string.register_success)) != null));
        assertEquals(LoginActivity.class.getName(), started(signUp).getComponent().getClassName());
        JsonObject user = server.table("users").get(server.table("users").size() - 1);
        assertEquals("+966511112222", user.get("phone").getAsString());
        assertEquals("2", user.get("city").getAsString());
        assertEquals("1", user.get("newsletter").getAsString());

        // The new account can log in, and its stored copy marks the mobile as verified (1).
        logInAs("nour@example.com", "nour1234");
        assertEquals("Nour", storedUser().getUserFname());
        assertEquals("1", storedUser().getMobile_verified());
    }

    @Test
    public void mismatchedPasswordsNoPhoneUnacceptedTermsAndATakenAddressAreRefused() {
        SignUpActivity signUp = open(SignUpActivity.class, new Intent());
        assertTrue(StandIn.until(() -> ((Spinner) signUp.findViewById(R.id.city_spinner)).getAdapter() != null));
        // Fixes one fault at a time so each check is reached in turn: a malformed address,
        // mismatched passwords (a toast, and the confirm field emptied), no phone, unaccepted
        // terms, then an address already registered.
        type(signUp, R.id.email_field, "member@");
        click(signUp, R.id.reg_btn);
        assertEquals(signUp.getString(R.string.error_email), error(signUp, R.id.email_field));
        type(signUp, R.id.email_field, "member@example.com");
        type(signUp, R.id.password_field, "abc123");
        type(signUp, R.id.c_password_field, "abc124");
        type(signUp, R.id.fname_field, "Sami");
        type(signUp, R.id.lname_field, "Khalid");
        click(signUp, R.id.reg_btn);
        assertTrue(toast(signUp.getString(R.string.password_donot_match)));
        assertEquals("", ((EditText) signUp.findViewById(R.id.c_password_field)).getText().toString());

        type(signUp, R.id.password_field, "abc123");
        type(signUp, R.id.c_password_field, "abc123");
        click(signUp, R.id.reg_btn);
        assertEquals(signUp.getString(R.string.error_phone), error(signUp, R.id.tele_field));

        type(signUp, R.id.tele_field, "+966500000009");
        click(signUp, R.id.reg_btn);
        assertTrue(shows(signUp, signUp.getString(R.string.policy_error)));

        ((CheckBox) signUp.findViewById(R.id.policy_check)).setChecked(true);
        // Counted before the last click, so the test can show that the refused sign-up added no
        // users row.
        int users = server.table("users").size();
        click(signUp, R.id.reg_btn);
        assertTrue(toast(signUp.getString(R.string.already_registered)));
        assertEquals(users, server.table("users").size());
    }

    @Test
    public void theCodeSentToTheTypedNumberVerifiesIt() {
        // A null code types the one lastSentCode reports, so the screen finishes with RESULT_OK
        // and the number under USER_PHONE_VERIFIED.
        PhoneVerification phone = verifyPhone(new Intent(), "+966522223333", null);
        assertTrue(phone.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
        assertEquals("+966522223333", shadowOf(phone).getResultIntent().getStringExtra("USER_PHONE_VERIFIED"));
    }

    @Test
    public void noNumberAShortCodeAndAWrongCodeDoNotVerifyAndBackAnswersEmpty() {
        PhoneVerification empty = open(PhoneVerification.class, new Intent());
        click(empty, R.id.send_code);
        assertEquals(empty.getString(R.string.error_phone), error(empty, R.id.phone_field));
        // Without a number no code is sent, and the code boxes stay hidden.
        assertEquals(View.GONE, empty.findViewById(R.id.code_wrap).getVisibility());

        PhoneVerification shortCode = verifyPhone(new Intent(), "+966522223333", "123");
        assertTrue(toast(shortCode.getString(R.string.otp_length_error)));
        String sent = PhoneAuthProvider.lastSentCode();
        // Changes only the first digit of the sent code, so it is wrong but still well-formed:
        // 483920 becomes 583920, and a leading 9 wraps to 0, so 912345 becomes 012345.
        String wrong = (sent.charAt(0) == '9' ? "0" : String.valueOf((char) (sent.charAt(0) + 1))) + sent.substring(1);
        PhoneVerification wrongCode = verifyPhone(new Intent(), "+966522223333", wrong);
        assertTrue(toast(wrongCode.getString(R.string.opt_failure)));
        assertFalse(wrongCode.isFinishing());

        // Backing out still answers RESULT_OK, but with an empty USER_PHONE_VERIFIED; the empty
        // number, not the result code, marks the phone as unverified.
        wrongCode.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(wrongCode).getResultCode());
        assertEquals("", shadowOf(wrongCode).getResultIntent().getStringExtra("USER_PHONE_VERIFIED"));
    }

    /**
     * Opens the profile of user 1 and waits until the city spinner has an adapter before the test
     * reads or edits fields.
     */
    private ProfileManagementActivity profile() {
        ProfileManagementActivity profile = open(ProfileManagementActivity.class, new Intent().putExtra("UID", "1"));
        assertTrue(StandIn.until(() -> ((Spinner) profile.findViewById(R.id.city_spinner)).getAdapter() != null));
        return profile;
    }

    private static String field(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profileChangesShowAfterReopeningAndInTheStoredLogin() {
        logInAs("member@example.com", "member123");
        ProfileManagementActivity profile = profile();
        assertEquals("Sami", field(profile, R.id.fname_field));
        assertEquals("0501234567", field(profile, R.id.phone_field));
        assertEquals("Riyadh", ((Spinner) profile.findViewById(R.id.city_spinner)).getSelectedItem().toString());

        type(profile, R.id.fname_field, "Samir");
        ((Spinner) profile.findViewById(R.id.city_spinner)).setSelection(2);
        ((CheckBox) profile.findViewById(R.id.newsletter_check)).setChecked(false);
        // The phone changes only through PhoneVerification, which tapping the field starts and
        // receiveResult answers.
        click(profile, R.id.phone_field);
        Intent verify = started(profile);
        PhoneVerification phone = verifyPhone(verify, "+966500000001", null);
        shadowOf(profile).receiveResult(verify, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        click(profile, R.id.submit_btn);
        // Submitting asks for confirmation; the positive button sends the changes, and the looper
        // is idled before the finish is checked.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(profile.isFinishing());

        // The stored login now holds city id 3, while the reopened screen shows that city's name:
        // spinner position 2 maps to city 3.
        assertEquals("Samir", storedUser().getUserFname());
        assertEquals("3", storedUser().getCityName());
        assertEquals("+966500000001", storedUser().getPhoneNumber());
        ProfileManagementActivity reopened = profile();
        assertEquals("Samir", field(reopened, R.id.fname_field));
        assertEquals("Dammam", ((Spinner) reopened.findViewById(R.id.city_spinner)).getSelectedItem().toString());
        assertEquals("+966500000001", field(reopened, R.id.phone_field));
        assertFalse(((CheckBox) reopened.findViewById(R.id.newsletter_check)).isChecked());
    }

    @Test
    public void anEmptyFirstNameIsRefusedAndNothingIsSent() {
        logInAs("member@example.com", "member123");
        ProfileManagementActivity profile = profile();
        // A single space counts as empty: error_fname is set and updateInfo stays null, which the
        // test takes to mean no update was made.
        type(profile, R.id.fname_field, " ");
        click(profile, R.id.submit_btn);
        assertEquals(profile.getString(R.string.error_fname), error(profile, R.id.fname_field));
        assertNull(profile.updateInfo);
    }

    @Test
    public void changePasswordHasTheServerMailALink() {
        logInAs("laila@example.com", "laila123");
        ProfileManagementActivity profile = open(ProfileManagementActivity.class, new Intent().putExtra("UID", "2"));
        // The button goes to the server with the logged-in user's address, and the request row's
        // kind is change.
        click(profile, R.id.pass_btn);
        assertTrue(toast(profile.getString(R.string.link_sent)));
        JsonObject request = server.table("password_requests").get(0);
        assertEquals("laila@example.com", request.get("email").getAsString());
        assertEquals("change", request.get("kind").getAsString());
    }

    @Test
    public void logoutInTheDrawerHeaderClearsTheLoginAndDropsMemberEntries() {
        logInAs("member@example.com", "member123");
        HomeActivity home = open(HomeActivity.class, new Intent());
        // While someone is logged in, header view 0 holds the member entries and the user's full
        // name.
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertNotNull(withText(header, home.getString(R.string.my_profile)));
        assertNotNull(withText(header, "Sami Khalid"));

        click(home, R.id.lBtn);
        // Defaults opposite to the expected values (true and null) make these asserts fail unless
        // logout really wrote false and an empty string.
        assertFalse(prefs().getBoolean("LoginStatus", true));
        assertEquals("", prefs().getString("LogedInUser", null));
        // The same header loses its my_profile entry, the button's text turns back into login, and
        // the dashboard button is hidden.
        assertNull(withText(header, home.getString(R.string.my_profile)));
        assertEquals(home.getString(R.string.login), ((TextView) home.findViewById(R.id.lBtn)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.dashBtn).getVisibility());
    }
}
