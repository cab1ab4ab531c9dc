package com.fenrorex.dicabook.start;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host device's part: a phone with Google Play services installed (Robolectric has no Play Store package). */
@Implements(GoogleApiAvailability.class)
public class PlayServicesDevice {
    /**
     * Both overloads answer SUCCESS, the second whatever minApkVersion is asked, so every
     * availability check passes.
     */
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return ConnectionResult.SUCCESS;
    }
}
