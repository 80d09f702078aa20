/*
 * Stand-in for AuthResult (firebase-auth, not served pre-AndroidX).
 */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
