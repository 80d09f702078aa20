/*
 * Stand-in for FirebaseAuth (firebase-auth, not served pre-AndroidX): phone sign-in succeeds when
 * the credential's code is the one PhoneAuthProvider "sent" for its verification id, and fails with
 * FirebaseAuthInvalidCredentialsException otherwise. No session is kept, so signOut does nothing.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        PhoneAuthCredential phone = (PhoneAuthCredential) credential;
        String sent = PhoneAuthProvider.sentCode(phone.verificationId);
        if (sent == null || !sent.equals(phone.smsCode)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        final FirebaseUser user = new FirebaseUser();
        return Tasks.<AuthResult>forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    public void signOut() {
    }
}
