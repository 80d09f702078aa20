/*
 * Checks an SMS code for one phone number and reports the outcome as an activity result. The
 * number is either passed in as "PHONE_NUMBER" or typed on the screen. onCreate wires the views
 * and calls sendCode, which builds the Firebase callbacks in setUpOtp and requests a code.
 * onCodeSent stores the verification id and resend token that the verify and resend buttons use
 * later. Verify joins the six code boxes into a credential and signs in with it. The progress
 * overlay is shown before each network step and hidden by the matching callback.
 */
package com.torvaza.developer.motorcityarabia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;

import java.util.concurrent.TimeUnit;

/**
 * Verifies a phone number by SMS code with Firebase phone auth. It returns "USER_PHONE_VERIFIED"
 * to the caller: the number on success, "" when the user navigates back.
 */
public class PhoneVerification extends LocalizationActivity {

    /**
     * Assigned in setUpOtp and used in signInWithPhoneAuthCredential; the verify button reaches
     * sign-in only after onCodeSent, which comes after setUpOtp.
     */
    private FirebaseAuth mAuth;
    /**
     * "" means no number yet; onCreate and the send button both test for "" to choose which panel
     * to show.
     */
    String phoneNumber = "";
    String otpRecieved = "";
    private static final String TAG = PhoneVerification.class.getSimpleName();
    /**
     * Null until onCodeSent runs; the verify button checks it before building a credential.
     */
    String mVerificationId;
    /**
     * Null until onCodeSent runs; resendVerificationCode passes whatever it holds.
     */
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    /**
     * Rebuilt on every sendCode; both the first request and any resend report to whichever
     * instance is current.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    /**
     * Shows the prompt together with the number the code is sent to.
     */
    TextView otp;
    /**
     * The six boxes are read in order from 1 to 6 and joined into the code; each box's watcher
     * below moves focus to the next box.
     */
    EditText otp_box_1;
    EditText otp_box_2;
    EditText otp_box_3;
    EditText otp_box_4;
    EditText otp_box_5;
    EditText otp_box_6;
    Button verify;
    TextView resend_otp;
    RelativeLayout progress_view;
    /**
     * Only one of the two panels is visible: phone_wrap while the number is being typed, code_wrap
     * once a code has been requested.
     */
    View phone_wrap;
    View code_wrap;
    EditText phone_field;
    /**
     * Assigned in onCreate from the application object and its shared preferences.
     */
    MotorCityArabiaGlobal mca;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast throws ClassCastException unless the application object is a
        // MotorCityArabiaGlobal.
        mca = (MotorCityArabiaGlobal) getApplicationContext();
        pref = mca.pref;
        editor = pref.edit();

        // Extras are optional; with none, phoneNumber stays "" and the typed-number path below is
        // used.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            phoneNumber = extras.getString("PHONE_NUMBER");
            // finish() does not end onCreate, so the setup below still runs before the activity
            // closes.
            if (phoneNumber.equals("")) {
                finish();
            }
        }
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_otp);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK with an empty "USER_PHONE_VERIFIED" tells the caller the number was
                // not verified.
                Intent intent = new Intent();
                intent.putExtra("USER_PHONE_VERIFIED", "");
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        otp = (TextView) findViewById(R.id.otp);
        otp_box_1 = (EditText) findViewById(R.id.otp_box_1);
        otp_box_2 = (EditText) findViewById(R.id.otp_box_2);
        otp_box_3 = (EditText) findViewById(R.id.otp_box_3);
        otp_box_4 = (EditText) findViewById(R.id.otp_box_4);
        otp_box_5 = (EditText) findViewById(R.id.otp_box_5);
        otp_box_6 = (EditText) findViewById(R.id.otp_box_6);
        verify = (Button) findViewById(R.id.verify);
        resend_otp = (TextView) findViewById(R.id.resend_otp);
        progress_view = (RelativeLayout) findViewById(R.id.progress_view);
        phone_wrap = findViewById(R.id.phone_wrap);
        code_wrap = findViewById(R.id.code_wrap);
        phone_field = (EditText) findViewById(R.id.phone_field);
        // Without a number from the caller (SignUpActivity, ProfileManagementActivity) the user
        // types it first; the code is sent once it is given.
        if (phoneNumber.equals("")) {
            code_wrap.setVisibility(View.GONE);
            findViewById(R.id.send_code).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trimmed, so input made only of spaces counts as empty; apart from that, the
                    // text goes to Firebase with no format check here.
                    phoneNumber = phone_field.getText().toString().trim();
                    if (phoneNumber.equals("")) {
                        phone_field.setError(getString(R.string.error_phone));
                    } else {
                        // The panels are swapped before sending, so the code boxes are already
                        // visible while the request runs.
                        phone_wrap.setVisibility(View.GONE);
                        code_wrap.setVisibility(View.VISIBLE);
                        sendCode();
                    }
                }
            });
        } else {
            // A number from the caller skips the typing panel, and a code is requested at once.
            phone_wrap.setVisibility(View.GONE);
            sendCode();
        }

        // Only afterTextChanged acts in these watchers; the other two callbacks are empty.
        otp_box_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each box moves focus to the next once it holds one character. The sixth box has no
            // watcher, and deleting never moves focus back.
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Exactly one character is needed to move on; if a box ends up holding two
                    // characters, focus stays where it is.
                    if (s.length() == 1) {
                        otp_box_2.requestFocus();
                    }
                }
            }
        });

        otp_box_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    if (s.length() == 1) {
                        otp_box_3.requestFocus();
                    }
                }
            }
        });

        otp_box_3.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    if (s.length() == 1) {
                        otp_box_4.requestFocus();
                    }
                }
            }
        });
        otp_box_4.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    if (s.length() == 1) {

                        otp_box_5.requestFocus();

                    }
                }
            }
        });


        otp_box_5.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    if (s.length() == 1) {
                        otp_box_6.requestFocus();
                    }
                }
            }
        });

        // The overlay shown here is hidden again by onCodeSent or onVerificationFailed.
        resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress_view.setVisibility(View.VISIBLE);
                resendVerificationCode();
            }
        });

        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is the six boxes joined in order. Fewer than six characters in total is
                // rejected before any network call.
                String otpEnteredByUser = otp_box_1.getText().toString()
                        + otp_box_2.getText().toString()
                        + otp_box_3.getText().toString()
                        + otp_box_4.getText().toString()
                        + otp_box_5.getText().toString() + otp_box_6.getText().toString();
                // Only the total length is checked. For example, boxes holding 1, 2, 3, 4, 5 and
                // nothing give "12345", length 5, and are rejected. A box holding two characters
                // can make up for an empty one.
                if (otpEnteredByUser.equals("") || otpEnteredByUser.length() < 6) {
                    Toast.makeText(PhoneVerification.this, getString(R.string.otp_length_error), Toast.LENGTH_SHORT).show();
                } else if (mVerificationId == null) {
                    Toast.makeText(PhoneVerification.this, getString(R.string.otp_firebase_problem), Toast.LENGTH_SHORT).show();
                } else {
                    progress_view.setVisibility(View.VISIBLE);
                    // mVerificationId is set only in onCodeSent.
                    verifyPhoneNumberWithCode(mVerificationId, otpEnteredByUser );

                }
            }
        });
    }

    /**
     * Starts verification of phoneNumber; the space before it is only for display.
     */
    private void sendCode() {
        setUpOtp();
        // Built as HTML so that one TextView shows the prompt in gray and the number in bold
        // black.
        otp.setText(Html.fromHtml("<font color=\"#a3a3a3\">" + getString(R.string.otp1) + "</font>" + "<font color=\"#000\"><b> " + phoneNumber + "</b></font>"));
    }

    private void setUpOtp (){
        // Progress stays visible until a callback reports completed, failed or sent.
        progress_view.setVisibility(View.VISIBLE);
        // getInstance returns the shared FirebaseAuth instance, so each later send reuses the same
        // object.
        mAuth = FirebaseAuth.getInstance();
        // Must be assigned before verifyPhoneNumber below, which passes this field.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // This path only hides the overlay and logs; no sign-in and no activity result
                // follow from it.
                progress_view.setVisibility(View.GONE);
                Log.d(TAG, "onVerificationCompleted:" + credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // A failure leaves mVerificationId as it was, so if the first request fails, the
                // verify button shows the firebase-problem toast.
                progress_view.setVisibility(View.GONE);
                Log.w(TAG, "onVerificationFailed", e);
                Toast.makeText(PhoneVerification.this,getString(R.string.otp_firebase_problem),Toast.LENGTH_SHORT).show();
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                } else if (e instanceof FirebaseTooManyRequestsException) {
                }
            }

            @Override
            public void onCodeSent(String verificationId,
                                   PhoneAuthProvider.ForceResendingToken token) {
                Log.d(TAG, "onCodeSent:" + verificationId);
                Toast.makeText(PhoneVerification.this,getString(R.string.otp_sent),Toast.LENGTH_SHORT).show();
                // The id is needed by verify and the token by resend; each new send replaces both.
                mVerificationId = verificationId;
                mResendToken = token;
                progress_view.setVisibility(View.GONE);
            }
        };
        // Both entry paths set phoneNumber to a non-empty value before sendCode, so this never
        // sends "".
        verifyPhoneNumber(phoneNumber);
    }


    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // The listener is bound to this activity, so it is not called after the activity stops.
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                // The overlay is hidden for both outcomes.
                progress_view.setVisibility(View.GONE);
                if (task.isSuccessful()) {
                    Toast.makeText(PhoneVerification.this,getString(R.string.otp_success),Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "signInWithCredential:success");
                    FirebaseUser user = task.getResult().getUser();
                    Intent intent = new Intent();
                    // The result carries phoneNumber as it was entered, not a number read back
                    // from the signed-in user.
                    intent.putExtra("USER_PHONE_VERIFIED", phoneNumber);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // On failure the activity stays open with the boxes as typed, so the user can
                    // correct them and press verify again against the same id.
                    Toast.makeText(PhoneVerification.this,getString(R.string.opt_failure),Toast.LENGTH_SHORT).show();
                    Log.w(TAG, "signInWithCredential:failure", task.getException());
                    if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                    }
                }
            }
        });
    }
    /**
     * Back answers like the toolbar arrow: ProfileManagementActivity reads the extra without
     * checking for data.
     */
    @Override
    public void onBackPressed() {
        // setResult must come before super.onBackPressed, which finishes the activity.
        Intent intent = new Intent();
        intent.putExtra("USER_PHONE_VERIFIED", "");
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Reached only through verifyPhoneNumber from setUpOtp, after mCallbacks has been assigned.
     */
    private void startPhoneNumberVerification(String phoneNumber) {
        // The 60-second timeout bounds automatic SMS retrieval.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallbacks);        // OnVerificationStateChangedCallbacks
    }

    /**
     * getCredential only pairs the id with the code locally; the check itself happens in
     * signInWithPhoneAuthCredential.
     */
    private void verifyPhoneNumberWithCode(String verificationId, String otp_entered) {
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otp_entered);
        signInWithPhoneAuthCredential(credential);
    }

    /**
     * Reuses the callbacks from the last setUpOtp and the phoneNumber currently stored, so the
     * overlay shown by the resend button is hidden by those same handlers.
     */
    public void resendVerificationCode() {
        // Passing the token from onCodeSent forces a new SMS instead of reusing the pending
        // request.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallbacks,        // OnVerificationStateChangedCallbacks
                mResendToken);
    }

    /**
     * Forwards to startPhoneNumberVerification; the parameter hides the field of the same name.
     */
    public void verifyPhoneNumber(String phoneNumber) {
        startPhoneNumberVerification(phoneNumber);
    }

    /**
     * Checks a code against the latest verification id, the same as the verify button.
     */
    public void verifyCode(String verificationCode) {
        // Callers must make sure onCodeSent has already set mVerificationId, because nothing is
        // checked here before the credential is built.
        verifyPhoneNumberWithCode(mVerificationId, verificationCode);
    }

 }
