/*
 * Signs a user in to the app's server by e-mail and password, by Facebook or by Google, sends
 * password-reset links, and lets the user skip. Every sign-in path ends in one Retrofit call kept
 * in getUsers and answered by userCallback, which hands the first returned user to saveUser.
 * saveUser then finishes with RESULT_OK for a waiting caller, or opens HomeActivity. Facebook
 * results reach callbackManager and Google results come back under GOOGLE_SIGN_IN, both through
 * onActivityResult. startAnim and endAnim show and hide a loading overlay around each call, and
 * onStop cancels calls still pending.
 */
package com.torvaza.developer.motorcityarabia;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.gson.Gson;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.User;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.UserResponse;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONObject;

import java.util.Arrays;

import butterknife.ButterKnife;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login screen: e-mail and password, Facebook or Google, password reset, skip and register. A
 * successful login stores "LoginStatus" and the user as JSON under "LogedInUser". Callers that
 * started it for a result (extra ACTIVITY "new") get RESULT_OK back; every other caller continues
 * to HomeActivity.
 */
public class LoginActivity extends LocalizationActivity {

    /**
     * Platform names that socialLogin sends to the server, telling it which provider issued the
     * social id and token.
     */
    private static final String FACEBOOK = "facebook";
    private static final String GOOGLE = "google";
    /**
     * Request code for the Google sign-in intent; onActivityResult handles this code itself and
     * passes every other code to callbackManager for Facebook.
     */
    private static final int GOOGLE_SIGN_IN = 9001;

    /**
     * alphaWrapper and avi form the loading overlay that startAnim shows and endAnim hides.
     */
    LinearLayout alphaWrapper;
    AVLoadingIndicatorView avi;
    EditText Email;
    EditText Pass;
    TextView forgot_pass;
    Button login_btn;
    Button skip_login_btn;
    LinearLayout facebook_btn;
    LinearLayout gmail_btn;
    Button create_account;
    CoordinatorLayout coordinatorLayout;
    Toolbar toolbar;

    SharedPreferences pref;
    MotorCityArabiaGlobal mApplication;
    /**
     * Copied from the application in onCreate; "ar" turns the layout right-to-left, and the value
     * is sent with reset requests.
     */
    String lang = "en";
    /**
     * Collects Facebook login results forwarded from onActivityResult; it is created in onCreate,
     * so it exists before the Facebook button can be tapped.
     */
    CallbackManager callbackManager;
    /**
     * Holds the latest login call, whether by e-mail or social, so onStop can cancel whichever is
     * pending; a new login replaces the reference.
     */
    Call<UserResponse> getUsers;
    Call<GeneralResponse> restPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        pref = PreferenceManager.getDefaultSharedPreferences(this);
        mApplication = (MotorCityArabiaGlobal) getApplicationContext();
        lang = mApplication.getLang();
        // setLayoutDirection exists only from API 17, so older devices keep the layout's default
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(lang.equals("ar") ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }

        toolbar.setTitle(getString(R.string.login));
        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled in onOptionsItemSelected, which routes it through
        // onBackPressed to skipLogin.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Hides the overlay at start, so the form is usable whatever visibility the layout gives
        // it.
        endAnim();
        callbackManager = CallbackManager.Factory.create();

        // The binding wires login, register and forgot password; these three are set here.
        skip_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipLogin();
            }
        });
        facebook_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebookLogin();
            }
        });
        gmail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                googleLogin();
            }
        });
    }

    /**
     * True when the caller waits for a result (request code 17 with ACTIVITY "new").
     */
    private boolean isForResult() {
        // The null-safe equals tolerates a missing extra, and getCallingActivity is non-null only
        // when the screen was started with startActivityForResult. Example: a plain startActivity
        // with no extra gives false, so both login and skip lead to HomeActivity.
        return "new".equals(getIntent().getStringExtra("ACTIVITY")) || getCallingActivity() != null;
    }

    public void login() {
        String email = Email.getText().toString().trim();
        String password = Pass.getText().toString().trim();
        if (email.equals("")) {
            Email.setError(getString(R.string.error_email_empty));
            return;
        }
        if (!isValidEmail(email)) {
            Email.setError(getString(R.string.error_email));
            return;
        }
        if (password.equals("")) {
            Pass.setError(getString(R.string.error_password));
            return;
        }
        startAnim();
        // Enqueue is asynchronous; Retrofit delivers the outcome to userCallback on the main
        // thread, where it can touch views.
        getUsers = ApiClient.getClientNonCached().create(ApiInterface.class).getUsers(email, password);
        getUsers.enqueue(userCallback);
    }

    /**
     * Shared by e-mail and social login. An empty result means the server refused the login, and
     * its status message is shown.
     */
    private final Callback<UserResponse> userCallback = new Callback<UserResponse>() {
        @Override
        public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
            // The overlay is hidden before any branch, so every outcome leaves the form usable
            // again.
            endAnim();
            UserResponse userResponse = response.body();
            // Any status other than 200, or a body that could not be read, gets the generic error
            // rather than a server message.
            if (response.code() == 200 && userResponse != null) {
                // Only the first user in the list is kept; a null or empty list counts as a
                // refused login.
                if (userResponse.getResult() != null && userResponse.getResult().size() > 0) {
                    saveUser(userResponse.getResult().get(0));
                } else {
                    showErrorSnackBar(userResponse.getStatus_message());
                }
            } else {
                ToastClass.getInstance().showGeneralError(LoginActivity.this);
            }
        }

        @Override
        public void onFailure(Call<UserResponse> call, Throwable t) {
            endAnim();
            // Calls cancelled by onStop also end here; this check keeps them from showing a
            // connection error.
            if (!call.isCanceled()) {
                ToastClass.getInstance().showInternetError(LoginActivity.this);
            }
        }
    };

    private void saveUser(User user) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // the next screen already reads the new login.
        pref.edit()
                .putBoolean("LoginStatus", true)
                .putString("LogedInUser", new Gson().toJson(user))
                .apply();
        mApplication.setUid(user.getUserId());

        if (isForResult()) {
            setResult(RESULT_OK);
            finish();
        } else {
            gotoHome();
        }
    }

    /**
     * Asks for the account's e-mail in the forgot-password dialog (prefilled from the login
     * field) and has the server send a reset link to it.
     */
    public void resetPasswored() {
        View vw = getLayoutInflater().inflate(R.layout.alert_dialog_forgot_pass, null);
        final EditText emailTxt = vw.findViewById(R.id.email_field);
        emailTxt.setHint(getString(R.string.email_label));
        emailTxt.setText(Email.getText().toString().trim());

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // Non-cancelable: back and taps outside do not close it, only Cancel or a valid submit.
        dialog.setCancelable(false);
        dialog.setTitle(getString(R.string.email_label));
        dialog.setView(vw);
        dialog.setPositiveButton(getString(R.string.submit), null);
        dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        final AlertDialog alertD = dialog.create();
        // The submit listener is set after show, so a wrong address keeps the dialog open.
        alertD.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                // getButton returns the buttons only once the dialog is shown, which is why the
                // colours are applied here.
                alertD.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.colorAccentDark));
                alertD.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.PrimaryBlue));
                alertD.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String email = emailTxt.getText().toString().trim();
                        if (email.equals("")) {
                            emailTxt.setError(getString(R.string.error_email_empty));
                        } else if (!isValidEmail(email)) {
                            emailTxt.setError(getString(R.string.error_email));
                        } else {
                            // The dialog closes before the request starts, and the overlay takes
                            // over while it runs.
                            alertD.dismiss();
                            sendResetLink(email);
                        }
                    }
                });
            }
        });
        alertD.show();
    }

    private void sendResetLink(String email) {
        startAnim();
        // The current lang travels with the address; the outcome arrives in the callback below.
        restPassword = ApiClient.getClientNonCached().create(ApiInterface.class).restPassword(email, lang);
        restPassword.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                endAnim();
                if (response.code() == 200 && response.body() != null) {
                    // A status_code of 1 means the link was sent; any other code shows the
                    // server's message in the red snackbar.
                    if (response.body().getStatus_code() == 1) {
                        ToastClass.getInstance().showCustomMsg(LoginActivity.this, getString(R.string.link_sent));
                    } else {
                        showErrorSnackBar(response.body().getStatus_message());
                    }
                } else {
                    ToastClass.getInstance().showGeneralError(LoginActivity.this);
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                endAnim();
                ToastClass.getInstance().showInternetError(LoginActivity.this);
            }
        });
    }

    /**
     * SignUpActivity opens a fresh login screen when it is done or left, so this one closes.
     */
    public void getRegistered() {
        startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
        finish();
    }

    /**
     * Also reached through back and up. A waiting caller receives RESULT_CANCELED; any other
     * caller goes to HomeActivity with nothing stored, so the preferences keep whatever login
     * state they had.
     */
    private void skipLogin() {
        if (isForResult()) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            gotoHome();
        }
    }

    private void gotoHome() {
        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
        // CLEAR_TOP closes any activities above an existing HomeActivity in the task instead of
        // stacking a second one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing removes this screen, so back from HomeActivity does not return to it.
        finish();
    }

    /**
     * The Facebook profile (id, e-mail, names) and token are sent to user/social_user, which
     * answers with the app user like the e-mail login.
     */
    private void facebookLogin() {
        // Each tap registers a callback on the same callbackManager; the callback runs once
        // callbackManager.onActivityResult receives the Facebook result.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                final AccessToken token = loginResult.getAccessToken();
                GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null object means the Graph request gave no profile, so no login is
                        // sent.
                        if (object == null) {
                            ToastClass.getInstance().showGeneralError(LoginActivity.this);
                            return;
                        }
                        // optString gives "" for a missing field, so a user who withheld the
                        // e-mail is sent with an empty one. The expiry goes as milliseconds since
                        // the epoch.
                        socialLogin(object.optString("email"), object.optString("id"),
                                object.optString("last_name"), object.optString("first_name"),
                                FACEBOOK, token.getToken(), String.valueOf(token.getExpires().getTime()));
                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,email,first_name,last_name");
                request.setParameters(parameters);
                request.executeAsync();
            }

            // Cancelling the Facebook dialog shows nothing and leaves the form as it was.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                ToastClass.getInstance().showGeneralError(LoginActivity.this);
            }
        });
        // Asks for the e-mail and public profile, which the Graph request above reads.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    }

    /**
     * Google Sign-In's own screen picks the account; its id, e-mail and names go to
     * user/social_user like the Facebook profile.
     */
    private void googleLogin() {
        // requestEmail makes account.getEmail available in onActivityResult.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), GOOGLE_SIGN_IN);
    }

    /**
     * Gender is sent as "-1", as registration does.
     */
    private void socialLogin(String email, String socialId, String lname, String fname, String platform, String token, String tokenExpiry) {
        // Uses the same getUsers field and userCallback as the e-mail login, so storing the user,
        // error display and cancelling in onStop work the same way.
        startAnim();
        getUsers = ApiClient.getClientNonCached().create(ApiInterface.class)
                .getSocialUsers(email, socialId, lname, fname, "-1", platform, token, tokenExpiry);
        getUsers.enqueue(userCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOOGLE_SIGN_IN) {
            try {
                // getResult throws ApiException when sign-in failed or was cancelled, so account
                // is used only on success.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                socialLogin(account.getEmail(), account.getId(), account.getFamilyName(), account.getGivenName(),
                        GOOGLE, account.getIdToken(), "");
            } catch (ApiException e) {
                // A user cancelling the Google screen is silent; other failures get the generic
                // error.
                if (e.getStatusCode() != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    ToastClass.getInstance().showGeneralError(LoginActivity.this);
                }
            }
        } else {
            // Every other request code, including Facebook's, goes to the Facebook SDK.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void showErrorSnackBar(String message) {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.RED);
        // snackbar_text is the design library's id for the message view inside a snackbar.
        TextView snackBarTextView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        snackBarTextView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back acts as skip: a waiting caller gets RESULT_CANCELED, and any other caller opens
        // HomeActivity.
        skipLogin();
    }

    @Override
    protected void onStop() {
        // Only calls that were started and not yet cancelled are cancelled; cancelling makes their
        // onFailure run with isCanceled true.
        if (getUsers != null && getUsers.isExecuted() && !getUsers.isCanceled()) {
            getUsers.cancel();
        }
        if (restPassword != null && restPassword.isExecuted() && !restPassword.isCanceled()) {
            restPassword.cancel();
        }
        super.onStop();
    }

    private void startAnim() {
        alphaWrapper.setVisibility(View.VISIBLE);
        avi.setVisibility(View.VISIBLE);
    }

    private void endAnim() {
        alphaWrapper.setVisibility(View.GONE);
        avi.setVisibility(View.GONE);
    }
}
