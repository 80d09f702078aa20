/*
 * Stand-in for PhoneAuthCredential (firebase-auth, not served pre-AndroidX): a verification id and
 * the code the user entered for it.
 */
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {

    final String verificationId;
    final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
