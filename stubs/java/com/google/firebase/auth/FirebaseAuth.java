// Stand-in for Firebase Auth (not served here): without a test account every sign-in ends as a cancelled task.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private static volatile FirebaseUser testAccount;

    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Tests only: the account a sign-in signs in as; null (the default) makes every sign-in a cancel. */
    public static void setTestAccount(FirebaseUser account) {
        testAccount = account;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // The credential is ignored, unlike Firebase, which verifies it.
        FirebaseUser account = testAccount;
        if (account == null) return Tasks.forCanceled();
        currentUser = account;
        return Tasks.forResult(() -> account);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        FirebaseUser user = currentUser;
        return user == null ? null : user.getUid();
    }

    public void signOut() {
        currentUser = null;
    }

    void deleteUser(FirebaseUser user) {
        if (currentUser == user) currentUser = null;
        if (testAccount == user) testAccount = null;
    }
}
