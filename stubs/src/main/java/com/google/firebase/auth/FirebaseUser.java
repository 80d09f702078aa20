/*
 * Stand-in for FirebaseUser (firebase-auth, not served pre-AndroidX): the signed-in user (no
 * properties are kept).
 */
package com.google.firebase.auth;

public class FirebaseUser {

    FirebaseUser() {
    }
}
