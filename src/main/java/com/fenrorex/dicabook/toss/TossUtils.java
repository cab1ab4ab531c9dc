/*
 * Asks the package manager whether the Toss app is installed and opens its store listing when it
 * is not.
 */
package com.fenrorex.dicabook.toss;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/** The Toss payment app: is it installed, and its store page when it is not. */
public class TossUtils {
    public static final String TOSS_PACKAGE = "viva.republica.toss";

    public static boolean isTossInstalled(Activity activity) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which becomes
            // false.
            activity.getPackageManager().getPackageInfo(TOSS_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void goToPlayStore(Activity activity) {
        try {
            // The market: link needs a store app; if no activity handles it, the same listing
            // opens as a web page.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + TOSS_PACKAGE)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + TOSS_PACKAGE)));
        }
    }
}
