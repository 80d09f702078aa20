/*
 * Stand-in for FirebaseTooManyRequestsException (firebase-common, not served pre-AndroidX).
 */
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {

    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
