package com.fenrorex.dicabook.start;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.UUID;

/** The host device's part: Play services hand the app an FCM registration token and deliver its messages (none run under Robolectric). */
@Implements(FirebaseMessaging.class)
public class FcmDevice {
    /**
     * One token per JVM run: random when the class loads, then the same on every getToken call.
     */
    private static final String TOKEN = "device-" + UUID.randomUUID();

    @Implementation
    protected Task<String> getToken() {
        return Tasks.forResult(TOKEN);
    }

    /** An FCM message arrives: FCM starts the service the app's manifest registers for MESSAGING_EVENT and hands it the message. */
    public static void deliver(Bundle message) throws ClassNotFoundException {
        // setPackage limits the lookup to the app's own services.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0);
        if (service == null) throw new IllegalStateException("no service takes com.google.firebase.MESSAGING_EVENT");
        Class<? extends FirebaseMessagingService> type = Class.forName(service.serviceInfo.name).asSubclass(FirebaseMessagingService.class);
        // Only create() runs, then handleIntent is called directly with the RECEIVE action, which
        // carries the message. onStartCommand is never called.
        Robolectric.buildService(type, event).create().get().handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(message));
    }
}
