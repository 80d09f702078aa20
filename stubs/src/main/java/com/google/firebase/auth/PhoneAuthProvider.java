/*
 * Stand-in for PhoneAuthProvider (firebase-auth, not served pre-AndroidX): verifyPhoneNumber sends
 * no SMS. It makes a random 6-digit code, logs it (tag "PhoneAuthProvider") and keeps it, then
 * calls onCodeSent on the main thread. PhoneAuthProvider.lastSentCode() returns the latest code,
 * for tests and manual runs.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final Map<String, String> sentCodes = new HashMap<>();
    private static String lastSentCode;

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static synchronized String lastSentCode() {
        return lastSentCode;
    }

    static synchronized String sentCode(String verificationId) {
        return sentCodes.get(verificationId);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    /**
     * Timeout, unit, activity and token are ignored and the number is not checked, so unlike
     * Firebase, which can report a bad number through onVerificationFailed or verify at once
     * through onVerificationCompleted, this stub only ever calls onCodeSent.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        final String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.US, "%06d", new Random().nextInt(1000000));
        synchronized (PhoneAuthProvider.class) {
            sentCodes.put(verificationId, code);
            lastSentCode = code;
        }
        Log.d("PhoneAuthProvider", "Code for " + phoneNumber + ": " + code);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
