/*
 * Returns true only when ZXNetworkManagingApplication.isOnLyLte() is true, the caller says the
 * connection is not Wi-Fi, and the stored getAllowData() preference is false.
 */
package com.fenrorex.dicabook._0_upload;

import com.fenrorex.dicabook._0_root.ZXNetworkManagingApplication;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

public class UploadNetworkUtils {
    public static boolean needMobileWarningPopup(boolean isWifi) {
        return ZXNetworkManagingApplication.isOnLyLte() && !isWifi && !ZXPreferences.getInstance().getAllowData();
    }
}
