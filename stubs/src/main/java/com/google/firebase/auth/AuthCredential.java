/*
 * Stand-in for AuthCredential (firebase-auth, not served pre-AndroidX).
 */
package com.google.firebase.auth;

public abstract class AuthCredential {
}
