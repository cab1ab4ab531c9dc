package com.fenrorex.dicabook.start;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.UUID;

/** The host device's part: Play services hand the app an FCM registration token (none run under Robolectric). */
@Implements(FirebaseMessaging.class)
public class FcmDevice {
    private static final String TOKEN = "device-" + UUID.randomUUID();

    @Implementation
    protected Task<String> getToken() {
        return Tasks.forResult(TOKEN);
    }
}
