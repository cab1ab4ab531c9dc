/*
 * Helpers for edge-to-edge layout: fitInset turns off system-window fitting and attaches an insets
 * listener to a root view, which either forwards the insets to a caller callback or pads the view
 * by the system-bar and cutout insets once and then detaches. The other methods read system bar
 * sizes from framework dimension resources through the application context, or, on API 30 and
 * above, from the current window metrics.
 */
package com.fenrorex.dicabook.utils.inset;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.fenrorex.dicabook._0_root.ZXApplication;

public class InsetManager {
    private static String TAG = InsetManager.class.getSimpleName();

    public interface FitInsetCallback {
        void getInset(View v, WindowInsetsCompat insets);
    }

    /**
     * Returns the decor view's bottom padding in pixels as it stands at the moment of the call.
     */
    public static int getDecorViewPadding(Window window) {
        View decorView = window.getDecorView();
        return decorView.getPaddingBottom();
    }
    public static void fitInset(Window window, View rootView, FitInsetCallback callback) {
        // Without fitting, content draws behind the system bars, so the listener below is what
        // keeps views clear of them.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            callback.getInset(v, insets);
            // The insets are returned unconsumed, so child views still receive them.
            return insets;
        });
    }
    public static void fitInset(Window window, View rootView) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            // The mask combines both types, so a display cutout on one side is padded as well as
            // the bars.
            Insets systemBarsInsets = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() |
                    WindowInsetsCompat.Type.displayCutout()
            );

            v.setPadding(
                    systemBarsInsets.left,
                    systemBarsInsets.top,
                    systemBarsInsets.right,
                    systemBarsInsets.bottom
            );

            // The listener removes itself after the first pass, so later inset changes do not
            // re-pad the view.
            removeInset(rootView);

            return insets;
        });
    }

    public static void removeInset(View rootView) {
        ViewCompat.setOnApplyWindowInsetsListener(rootView, null);
    }

    public static int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the resource is absent, which leaves the height at 0.
        int resourceId = ZXApplication.getAppContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = ZXApplication.getAppContext().getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public static int getHardwareNaviBarHeight() {
        int navHeight = 0;
        int resourceId = ZXApplication.getAppContext().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navHeight = ZXApplication.getAppContext().getResources().getDimensionPixelSize(resourceId);
        }

        return navHeight;
    }
    public static int getNaviBarHeight() {
        // Only the bottom navigation-bar inset of the current window is used, so a side navigation
        // bar gives 0 here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowManager windowManager = (WindowManager) ZXApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            WindowInsets insets = windowManager.getCurrentWindowMetrics().getWindowInsets();
            return insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
        } else {
            return getHardwareNaviBarHeight();
        }
    }
}
