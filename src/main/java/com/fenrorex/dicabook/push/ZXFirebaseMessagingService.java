/*
 * Firebase messaging service whose only override passes a new token to the superclass unchanged.
 */
package com.fenrorex.dicabook.push;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;

public class ZXFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
    }

}
