package com.fenrorex.dicabook.start;

import android.content.Context;
import android.credentials.Credential;
import android.credentials.CredentialManager;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.OutcomeReceiver;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

/**
 * The host device's part: Android's Credential Manager, whose Google provider (Play services) holds the phone's Google
 * account (Robolectric's system service answers nothing). Without an account (the default) the person dismisses the
 * account picker.
 */
@Implements(value = CredentialManager.class, minSdk = 34)
public class GoogleAccountDevice {
    /**
     * Volatile so that an account set from the test thread is seen by whichever thread asks for a
     * credential.
     */
    private static volatile String email;
    private static volatile String name;

    /** The Google account the person picks; null makes the picker be dismissed. */
    public static void setAccount(String accountEmail, String displayName) {
        email = accountEmail;
        name = displayName;
    }

    /**
     * The class applies only from API 34, the first level with android.credentials.
     */
    @Implementation
    protected void getCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal, Executor executor,
                                 OutcomeReceiver<GetCredentialResponse, GetCredentialException> callback) {
        // Read once, so a concurrent setAccount(null) cannot change the account between the null
        // check and the builder.
        String account = email;
        if (account == null) {
            // Like the result, the error goes through the caller's executor and never runs inside
            // getCredential itself.
            executor.execute(() -> callback.onError(new GetCredentialException(GetCredentialException.TYPE_USER_CANCELED, "dismissed")));
            return;
        }
        Bundle data = new GoogleIdTokenCredential.Builder()
                .setId(account).setDisplayName(name).setIdToken("google-id-token-" + account).build().getData();
        // The type and bundle are those of a Google ID token credential, so
        // GoogleIdTokenCredential.createFrom can read it back.
        Credential credential = new Credential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data);
        executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
    }
}
