/*
 * Copies the app's database file "fenrorex_book.db" between its internal database location and the
 * app's external Downloads files directory. loadDB copies from the external directory into the
 * database path, and saveDB copies the other way. Both read the whole file into a byte array with
 * Commons.loadFile and write it with Commons.save.
 */
package com.fenrorex.dicabook.utils.errorTestUtils;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.fenrorex.dicabook.utils.Commons;

import java.io.File;

public class ErrorTestUtils {
    private static String TAG = ErrorTestUtils.class.getSimpleName();

    public static boolean doSaveError = false;

    public static void loadDB(Activity activity) {
        // getDatabasePath resolves the file by name even if it does not exist yet.
        File databasePath = activity.getDatabasePath("fenrorex_book.db");

        // Builds the path inside the app-specific external Downloads directory, not the shared
        // public Downloads folder.
        String str = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                + File.separator + "fenrorex_book.db";

        File oldPath = new File(str);
        byte[] bytes = Commons.loadFile(activity, oldPath);
        Commons.save(activity, bytes, databasePath);

        Log.d(TAG, "");
    }

    public static void saveDB(Activity activity) {

        File databasePath = activity.getDatabasePath("fenrorex_book.db");

        byte[] bytes = Commons.loadFile(activity, databasePath);

        String str = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                + File.separator + "fenrorex_book.db";

        File destinFile = new File(str);

        Commons.save(activity, bytes, destinFile);

        Log.d(TAG, "");
    }

    public static void checkPrologueEpilogue(Activity activity) {

    }

}
