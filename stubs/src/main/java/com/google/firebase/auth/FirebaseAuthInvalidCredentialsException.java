/*
 * Stand-in for FirebaseAuthInvalidCredentialsException (firebase-auth, not served pre-AndroidX).
 */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
