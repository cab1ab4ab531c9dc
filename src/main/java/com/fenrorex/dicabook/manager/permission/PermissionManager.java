package com.fenrorex.dicabook.manager.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;

import java.util.ArrayList;

/**
 * Asks for a list of runtime permissions under one request code. The answer comes back to the
 * activity's onRequestPermissionsResult; isAllAgreePermission_ then tells whether all were given.
 */
public class PermissionManager {

    private final Activity mActivity;
    private final ArrayList<String> mPermissions;
    private final int mRequestCode;

    public PermissionManager(Activity activity, ArrayList<String> permissions, int requestCode) {
        mActivity = activity;
        mPermissions = permissions;
        mRequestCode = requestCode;
    }

    /** Requests what is still missing; false when nothing is missing (the caller goes on). */
    public boolean isNeedPermission_AndRequest(Activity activity) {
        ArrayList<String> missing = getDenied();
        if (missing.isEmpty()) return false;
        // Only the missing permissions are requested, so one already granted is not asked for
        // again.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), mRequestCode);
        return true;
    }

    public AgreePermission isAllAgreePermission_() {
        return new AgreePermission(getDenied().isEmpty());
    }

    /**
     * The permissions from mPermissions that are not granted right now, in list order.
     */
    private ArrayList<String> getDenied() {
        ArrayList<String> denied = new ArrayList<>();
        for (String p : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        // From API 34 the user may give access to selected photos only, which is enough.
        if (denied.contains(Manifest.permission.READ_MEDIA_IMAGES)
                && mPermissions.contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                && !denied.contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
            denied.remove(Manifest.permission.READ_MEDIA_IMAGES);
        }
        return denied;
    }

    public static class AgreePermission {
        public boolean isAllowGranted;

        AgreePermission(boolean isAllowGranted) {
            this.isAllowGranted = isAllowGranted;
        }

        /** Explains that the permission is needed and offers the app's settings page (result: requestCode). */
        public void showPermissionPopup(Activity activity, int requestCode) {
            // Cancel only dismisses, and no result reaches the caller in that case.
            PopupUtil.showBasicPopup(activity, activity.getString(R.string.app_need_permission_setting),
                    activity.getString(R.string.zx_ok), activity.getString(R.string.zx_cancel),
                    (dialog, which) -> {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName()));
                        // The result comes back under requestCode in onActivityResult. The grant
                        // state has to be read again there, because the user may return without
                        // granting anything.
                        activity.startActivityForResult(intent, requestCode);
                    },
                    (dialog, which) -> dialog.dismiss(),
                    PopupBase.UI_MODE_CANCEL_OPTION);
        }
    }
}
