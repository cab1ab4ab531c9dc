// Stand-in for Firebase Auth (not served here): a credential FirebaseAuth.signInWithCredential takes.
package com.google.firebase.auth;

public abstract class AuthCredential {
    public abstract String getProvider();
}
