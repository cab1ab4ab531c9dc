/*
 * Static helpers used across the app for common Android work: checking and parsing strings,
 * splitting file paths, building Glide image requests, fitting and cropping rectangles, reading
 * EXIF and MediaStore data, and showing progress dialogs. Callers share some static mutable state:
 * a cached thumbnail size, the current BasicProgress and CustomProgressDialog instances, and a
 * button-lock flag that a Runnable on a main-looper Handler clears. Image loading goes through
 * getRequestBuilder_Path_Accurate, which chooses what to load (a path, a thumbnail or a MediaStore
 * content URI); the other image helpers add their own options and targets on top of it. The
 * showProgress variants post their work through runOnUiThread, while dismissProgress,
 * showProgressDialog and hideProgressDialog run on whatever thread calls them.
 */
package com.fenrorex.dicabook.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.StickerDto;
import com.fenrorex.dicabook.dialog.CustomProgressDialog;
import com.fenrorex.dicabook.manager.ai.GetClusteringManager;
import com.fenrorex.dicabook.network.response.ResponseUpdateCheck;
import com.fenrorex.dicabook.network.utils.OkHttpUtils;
import com.fenrorex.dicabook.utils.popup.BasicProgress;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;

public class AndroidUtils {
    public static final String TAG = AndroidUtils.class.getSimpleName();
    /**
     * getOverrideGlideMax uses this as the pixel cap for the longer decoded side of an image.
     */
    public static final float GLIDE_PHOTO_MAX_SIZE = 11000f; // width, height
    /**
     * Cache for getSmallThumbSize, where 0 means not computed yet. Once set, the value is kept for
     * the life of the process, even if a later activity reports a different screen size.
     */
    public static int override_4 = 0; //thumb_4

    public static int getSmallThumbSize(Activity activity) {
        // The value is computed only on the first call: a quarter of the shorter screen side. For
        // a 1080 x 2400 screen, 1080 / 4 = 270. Integer division truncates any remainder.
        if (override_4 == 0) {
            Point big = SizeUtilsNew.getScreenSize(activity);
            int small = Math.min(big.x, big.y);

            override_4 = small / 4;
        }
        return override_4;
    }

    public static String getVersionName(Context context) {
        try {
            // Looks up the app's own package, so the lookup normally succeeds. If it fails, the
            // method logs the error and returns an empty string, which getVVersion handles by
            // producing an empty result.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Could not get package name: " + e);
        }
        return "";
    }

    public static void call(Activity activity, String tel, boolean isDirectCall) {
        Intent intent;
        // ACTION_CALL places the call at once and needs the CALL_PHONE permission. ACTION_DIAL
        // only opens the dialer with the number filled in.
        if (isDirectCall) {
            intent = new Intent(Intent.ACTION_CALL);
        } else {
            intent = new Intent(Intent.ACTION_DIAL);
        }

        intent.setData(Uri.parse("tel:"+tel));
        activity.startActivity(intent);
    }

    public static boolean isValidEmail(String target) {
        return Pattern.matches("^[_a-zA-Z0-9+-]+(\\.[_a-zA-Z0-9+-]+)*@(?:\\w+\\.)+\\w+$", target);
    }

    public static boolean isValidPassword2(String target) {
        // The lookaheads require at least one digit, one lowercase letter and one uppercase
        // letter, and reject any whitespace. The total length must be 6 to 16 characters. For
        // example, "Abc123" passes and "abc123" fails because it has no uppercase letter.
        return Pattern.matches("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])((?!.*\\s)).{6,16}$", target);
    }

    public static boolean isValidMobilePhoneNumber(String target) {
        if (target == null) return false;
        // Hyphens are removed before matching, so formatted and unformatted input are treated the
        // same. The pattern accepts a leading 0 followed by 9 or 10 more digits; for example,
        // "010-1234-5678" becomes "01012345678", which has 11 digits and matches.
        target = target.replace("-", "");
        return Pattern.matches("^0\\d{2}\\d{3,4}\\d{4}$", target);
    }

    public static String getFileName(String path) {
        // Null and empty input both return an empty string, so callers such as getPureFileName
        // never receive null.
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        int start = path.lastIndexOf("/");
        // The path is cut only when the last slash is after index 0. "a/b.jpg" gives "b.jpg", but
        // "/b.jpg" is returned unchanged, with its slash.
        if(start>0)
            path = path.substring(start+1, path.length());

        return path;
    }

    public static String getPureFileName(String path) {
        String fileName = getFileName(path);
        // Only the part after the last slash is checked for a dot. "photo.jpg" gives "photo",
        // while "noext" and ".hidden" give an empty string because no dot is found after index 0.
        int end = fileName.lastIndexOf(".");
        if(end > 0)
            return fileName.substring(0, end);
        else
            return "";
    }

    public static String getFileNameFromWebUrl(String path) {
        if(path.lastIndexOf("/") > 0) {
            path = path.substring(path.lastIndexOf("/") + 1);
            if(path.lastIndexOf("?") > 0) {
                path = path.substring(0, path.lastIndexOf("?"));
            }
        }

        return path;
    }

    public static String getFileExt(String path) {
        // The last dot anywhere in the string is used, including dots in folder names. "a/b.JPG"
        // gives "JPG" with its case kept, and a leading dot at index 0 yields an empty string.
        int start = path.lastIndexOf(".");
        if(start>0)
            return path.substring(start+1, path.length());
        else
            return "";
    }

    public static String getPath(String path) {
        // Returns everything before the last slash: "/a/b.jpg" gives "/a". A path whose only slash
        // is at index 0, such as "/b.jpg", gives an empty string.
        int end = path.lastIndexOf("/");
        if(end > 0)
            return path.substring(0, end);
        else
            return "";
    }

    /**
     * Deletes depth first, so each folder is emptied before its own delete is tried. Results of
     * deleting children are ignored, and the return value reflects only the top-level delete. If
     * the path is a plain file, listFiles returns null and the file itself is deleted.
     */
    public static boolean deleteDirs(String path) {
        File dir = new File(path);

        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirs(file.getAbsolutePath());
                } else {
                    file.delete();
                }
            }
        }
        return dir.delete();
    }

    public static String getCurrentTime(String fileName) {
        // Despite its name, the argument is a SimpleDateFormat pattern. An empty or null argument
        // falls back to the built-in pattern. The default-locale constructor is used here, unlike
        // millToDateDay, which uses LOCALE.
        if(TextUtils.isEmpty(fileName))
            fileName = "yyyyMMdd. HH.mm.ss .SSS";
        SimpleDateFormat sdf = new SimpleDateFormat(fileName);

        long time = System.currentTimeMillis();
        return sdf.format(new Date(time));
    }


    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Free space in bytes on the data partition, counting only blocks available to the app:
        // the number of available blocks times the block size.
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return availableBlocks*blockSize;
    }

    public static long byteToKByte(long byteFile) {
        // Integer division truncates, so 1500 bytes gives 1 and anything under 1024 gives 0.
        return byteFile/1024;
    }

    public static int[] getMaxTextureSize(){
        // GL queries need an OpenGL ES context that is current on the calling thread. The result
        // is a one-element array, with the limit in index 0.
        final int[] maxTextureSize = new int[1];

        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);

        return maxTextureSize;
    }

    public static boolean isFileExtContainsEXIC(String path){
        String fileEx = AndroidUtils.getFileExt(path);
        // The check is case-insensitive and uses contains, so "HEIC", "heif" and any longer
        // extension holding either text all match.
        return fileEx.toLowerCase().contains("heic") || fileEx.toLowerCase().contains("heif");
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // For a 4000 x 3000 bound with a 1000 x 1000 request, the halves are 2000 and 1500.
        // inSampleSize rises from 1 to 2, then stops because 1500 / 2 = 750 is below 1000, so the
        // decoder keeps every 2nd pixel. A source within both limits stays at 1.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The comparison is case-sensitive. When the model does not already start with the
        // manufacturer, the two are joined with no space between them. capitalize only uppercases
        // the first character.
        if (model.startsWith(manufacturer)) {
            return StringUtils.capitalize(model);
        } else {
            return StringUtils.capitalize(manufacturer) + model;
        }
    }

    /**
     * The one progress dialog shared by all showProgress variants and dismissProgress. Each show
     * replaces it, so only the most recent dialog is tracked.
     */
    public static BasicProgress basicProgress;
    public static void showProgress(Activity activity, boolean cancelable) {
        try {
            // Creating and showing the dialog happens on the UI thread, so callers on background
            // threads are supported. A finishing activity gets no dialog, because showing a window
            // for it would fail.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        // Any dialog still showing is dismissed before the reference is replaced.
                        // Otherwise it would stay on screen with nothing pointing at it.
                        if (basicProgress != null && basicProgress.isShowing()) {
                            basicProgress.dismiss();
                        }

                        basicProgress = new BasicProgress.Builder(activity).create();
                        basicProgress.setCancelable(cancelable);
                        basicProgress.show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same as the two-argument variant with cancelable set to false, so the back key cannot close
     * the dialog.
     */
    public static void showProgress(Activity activity) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        if (basicProgress != null && basicProgress.isShowing()) {
                            basicProgress.dismiss();
                        }

                        basicProgress = new BasicProgress.Builder(activity).create();
                        basicProgress.setCancelable(false);
                        basicProgress.show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showProgress(Activity activity, String errorMsg) {
        try {
            // Here the old dialog is dismissed on the calling thread before the new one is posted.
            // The errorMsg argument is not read.
            if(basicProgress != null
                    && basicProgress.isShowing()){
                basicProgress.dismiss();
                basicProgress = null;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        basicProgress = new BasicProgress.Builder(activity).create();
                        basicProgress.setCancelable(false);
                        basicProgress.show();
                    }
                }
            });
        } catch (Exception e) {
            // Failures are also reported to Crashlytics, unlike the other variants, which only
            // print the stack trace.
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Runs on the caller's thread. The reference is cleared only when the dialog was showing; a
     * dialog already closed by the user stays referenced until the next show replaces it.
     */
    public static void dismissProgress() {
        try {
            if(basicProgress != null
                    && basicProgress.isShowing()){
                basicProgress.dismiss();
                basicProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public and mutable, so changing it affects millToDateDay and getLocale everywhere.
     */
    public static Locale LOCALE = Locale.KOREA;
    public static String millToDateDay(Context c, long time) {
        // Zero or negative times get the no-date text instead of a formatted date.
        if (time <= 0) {
            return c.getString(R.string.text_no_date);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", LOCALE);
        // The time is formatted in the device's default time zone. The "yyyy-MM-dd" result splits
        // on "-" into exactly three parts, and each part is followed by its localized unit string,
        // with spaces between the parts.
        String date = sdf.format(new Timestamp(time));
        String year_arr[] = date.split("-");
        date = year_arr[0]+c.getString(R.string.year)+" "+ year_arr[1]+c.getString(R.string.month)+" "+ year_arr[2]+c.getString(R.string.day);
        return date;
    }

    public static void setDialog80(Activity activity, Dialog mDialog) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        // Makes the dialog 85 percent of the screen width, despite the method's name: 1080 px
        // gives 918. The height wraps its content. The dialog must already have a window, or
        // getWindow() returns null.
        int width = 85 * outMetrics.widthPixels / 100;
        mDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void setTextAlign(TextView textView, String pos) {
        // The alignment is switched to gravity first so the gravity set below takes effect. A pos
        // other than left, center or right leaves the gravity unchanged.
        textView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        if (pos.equalsIgnoreCase("left")) {
            textView.setGravity(Gravity.START | Gravity.CENTER);
        }else if (pos.equalsIgnoreCase("center")) {
            textView.setGravity(Gravity.CENTER);
        }else if (pos.equalsIgnoreCase("right")) {
            textView.setGravity(Gravity.END | Gravity.CENTER);
        }
    }

    public static String getStackTrace(final Exception exception) {
        StringWriter sw = new StringWriter();
        // The PrintWriter auto-flushes, so the full trace is in the buffer before it is read.
        exception.printStackTrace(new PrintWriter(sw, true));
        return sw.getBuffer().toString();
    }

    public static PointF rotate_point(float cx, float cy, double angle, PointF p)
    {
        // The angle is in radians, because Math.sin and Math.cos are used. For example, (1, 0)
        // rotated by pi/2 around (0, 0) gives about (0, 1).
        double s = Math.sin(angle);
        double c = Math.cos(angle);

        // translate point back to origin:
        p.x -= cx;
        // The point is changed in place and then returned, so the caller's PointF object is
        // modified.
        p.y -= cy;

        // rotate point
        double xnew = p.x * c - p.y * s;
        double ynew = p.x * s + p.y * c;

        // translate point back:
        p.x = (float)(xnew + cx);
        p.y = (float)(ynew + cy);

        return p;
    }

    public static void logLayout(String tag, ArrayList<LayoutDto> layoutDtos) {
        Log.d(tag, "asdfweqzx  ");
        for (LayoutDto layoutDto : layoutDtos) {
            // Each LayoutDto must have a non-null PicDto, or this line throws.
            Log.d(tag, "asdfweqzx path: " + layoutDto.getPicDto().original_path);
        }
        Log.d(tag, "asdfweqzx  ");
    }

    /**
     * A process-wide click lock shared by every screen that calls these methods. It is read and
     * written only on threads that call the methods below; the clearing Runnable runs on the main
     * looper.
     */
    public static boolean isBtnBlocked = false;
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static void processBtnLock(long processTime){
        isBtnBlocked = true;
        // The same btnLockRun instance is posted each time. If the lock is taken again before an
        // earlier post fires, that earlier post still clears the flag on its original schedule.
        handler.postDelayed(btnLockRun, processTime);
    }
    public static void processBtnLock(){
        isBtnBlocked = true;
        handler.postDelayed(btnLockRun, 1000);
    }
    public static Runnable btnLockRun = new Runnable() {
        @Override
        public void run() {
            isBtnBlocked = false;
        }
    };
    /**
     * Removes every pending post of btnLockRun and clears the flag at once, so the next
     * processBtnLock_ call succeeds.
     */
    public static void cancelProcessBtnLock_(){
        isBtnBlocked = false;
        handler.removeCallbacks(btnLockRun);
    }
    /**
     * Returns true when a lock is already held, which tells the caller to ignore the click.
     * Otherwise it takes the lock for processTime ms and returns false.
     */
    public static boolean processBtnLock_(long processTime){
        if(isBtnBlocked){
            return true;
        }

        isBtnBlocked = true;
        handler.postDelayed(btnLockRun, processTime);
        return false;
    }
    /**
     * Same as the version above, with a fixed lock time of 700 ms. The non-returning
     * processBtnLock() uses 1000 ms.
     */
    public static boolean processBtnLock_(){
        if(isBtnBlocked){
            return true;
        }

        isBtnBlocked = true;
        handler.postDelayed(btnLockRun, 700);
        return false;
    }

    public static String getExceptionToLog(Exception exception) {
        StringWriter errors = new StringWriter();
        exception.printStackTrace(new PrintWriter(errors));
        return errors.toString();
    }

    public static String getStoreUrl(ResponseUpdateCheck appUpdate) {
        // Returns only the segment between the first "id=" and the next one, if there is a next
        // one. A Storeurl ending in "?id=abc" gives "abc", and one with no "id=" gives an empty
        // string.
        String[] arrStr = appUpdate.Storeurl.split("id=");
        if (arrStr.length > 1) {
            return arrStr[1];
        }else {
            return "";
        }
    }

    public static String getDeviceId_() {
        String androidId = Settings.Secure.getString(ZXApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The ID's 32-bit hashCode, sign-extended, becomes the upper 64 bits and the lower 64 bits
        // are zero. A hash of 0x12345678 yields "00000000-1234-5678-0000-000000000000", and a
        // negative hash starts with "ffffffff". The same ANDROID_ID always maps to the same
        // string.
        UUID uuid = new UUID(androidId.hashCode(), 0);

        String uuidStr = uuid.toString();
        // The result is also written to preferences on every call.
        ZXPreferences.getInstance().setDeviceId(uuidStr);

        return uuidStr;
    }

    public static String getVersionCode(Activity activity) {
        // A null or finishing activity skips the package lookup and goes straight to the cached
        // preference value.
        if (activity == null || activity.isFinishing()) {

        }else{
            try {
                PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                int verCode = pInfo.versionCode;
                String versionCode = verCode + "";

                // Each successful lookup refreshes the cache that the fallback below reads.
                ZXPreferences.getInstance().setVersionCode(versionCode);

                return versionCode;

            } catch (Exception e) {

            }
        }

        // A failed lookup also ends up here. The method returns the code cached by the last
        // successful call, or an empty string if there is none.
        String versionCode = ZXPreferences.getInstance().getVersionCode();
        if(!TextUtils.isEmpty(versionCode)){
            return versionCode;
        }

        return "";
    }

    public static boolean getNotificationEnabled(Context context) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        return notificationManagerCompat.areNotificationsEnabled();
    }

    public static void startNotificationActivityForResult(Activity activity, int request) {
        Intent intent = new Intent();
        // The package is set under more than one extra key, so settings screens that read either
        // the older or the EXTRA_APP_PACKAGE form can find the app.
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra("app_package", activity.getPackageName());
        intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
        activity.startActivityForResult(intent, request);
    }

    public static ArrayList<String> getCheckPermissionListsOfNotification() {
        // The double-brace initializer builds an anonymous ArrayList subclass holding only
        // POST_NOTIFICATIONS.
        ArrayList<String> permissions = new ArrayList<String>() {{
            add(Manifest.permission.POST_NOTIFICATIONS);
        }};

        return permissions;
    }

    public static ArrayList<String> getCameraPermission() {
        ArrayList<String> permissions = new ArrayList<>();

        permissions.add(Manifest.permission.CAMERA);

        return permissions;
    }

    public static ArrayList<String> getCheckPermissionListsOfLoadImage() {
        ArrayList<String> permissions = new ArrayList<>();

        // API 34 and up adds partial photo access through READ_MEDIA_VISUAL_USER_SELECTED. The ==
        // TIRAMISU branch is reached only for API 33, because 34 and up is handled first. API 29
        // to 32 uses the storage permissions plus ACCESS_MEDIA_LOCATION, and older versions use
        // the storage permissions only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            permissions.add(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.ACCESS_MEDIA_LOCATION);
        }else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.ACCESS_MEDIA_LOCATION);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.ACCESS_MEDIA_LOCATION);
        }else{
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        return permissions;
    }

    public static String getAppOpenUrl(Uri uri) {
        String result = "";
        String mode = uri.getQueryParameter("mode");

        // Only a "webview" mode builds a URL. Any other mode, or no mode, returns an empty string.
        if (mode != null && mode.equals("webview")) {
            result = "https://api.photo-app.example/_APP_POPUP.php?";

            // Every query parameter is copied, including mode itself. A repeated key produces one
            // key=value pair per value, and each pair ends with "&". So "?mode=webview&id=5"
            // yields the fixed base followed by "mode=webview&id=5&". Values are appended in the
            // decoded form that Uri returns.
            Set<String> args = uri.getQueryParameterNames();

            Iterator<String> iterator = args.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                List<String> value = uri.getQueryParameters(key);// The parameter is an array
                for (int i=0; i<value.size(); i++) {
                    result += key + "=" + value.get(i) + "&";
                }

                Log.d(TAG, " key:" + key + " value:" + value);
            }
        }

        return result;
    }

    public static String getVVersion() {
        String version = "";
        String[] versionName = AndroidUtils.getVersionName(ZXApplication.getAppContext()).split("\\.");
        if (versionName.length > 2) {
            version = "v" + versionName[0] + "." + versionName[1] + "." + versionName[2];
        }

        return version;
    }

    public static String getErrorStr(Exception e) {
        return Log.getStackTraceString(e);
    }

    public static Throwable printStackE(Exception e) {
        // The whole trace of e becomes the message of a new Exception, so the returned exception's
        // own stack trace points here rather than at e's origin.
        return new Exception(Log.getStackTraceString(e));
    }

    public static String getMimeType(String url) {
        String type = null;
        // The MIME map matches extensions in lowercase. The method returns null when the extension
        // is unknown to the map.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public static RectF makeCropRectOfCenterXY(float x, float y,
                                               float num, float den,
                                               float photoWidth, float photoHeight) {

        // Builds the largest rectangle of ratio num:den that fits the photo, centered as close to
        // (x, y) as the photo edges allow. Only one axis moves: the crop spans the full height
        // when the photo is wider than the target ratio, otherwise the full width.
        float photoRatio = photoWidth / photoHeight;
        float dstRatio = num / den;

        float cropWidth, cropHeight;
        float left, top;

        if (photoRatio > dstRatio) {
            // 더 넓은 이미지 -> 세로 기준 crop
            cropHeight = photoHeight;
            cropWidth = photoHeight * dstRatio;

            left = x - (cropWidth / 2f);
            top = 0;

            // For example, a 4000 x 3000 photo with a 1:1 target and x = 3800 gives a 3000-wide
            // crop. left starts at 3800 - 1500 = 2300, is pulled back to 4000 - 3000 = 1000, and
            // the result is (1000, 0, 4000, 3000).
            if (left + cropWidth > photoWidth) {
                left = photoWidth - cropWidth;
            }

            // This lower clamp is applied after the right-edge clamp, so when the crop does not
            // overhang the left edge, it wins.
            if (left < 0) {
                left = 0;
            }

        } else {
            // 더 세로로 긴 이미지 -> 가로 기준 crop
            cropWidth = photoWidth;
            cropHeight = photoWidth / dstRatio;

            left = 0;
            top = y - (cropHeight / 2f);

            if (top + cropHeight > photoHeight) {
                top = photoHeight - cropHeight;
            }

            if (top < 0) {
                top = 0;
            }
        }

        return new RectF(left, top, left + cropWidth, top + cropHeight);
    }

    public static <T> RequestBuilder<T> getRequestBuilder_Path_Accurate(Activity activity, Object original_path, Object thumb_path, String mediastoreId, boolean isCloud, boolean useMediaStore, int width, int height, boolean diffUrl, boolean asBitmap) {
        // Returns null for a finishing activity, and every caller here checks for null before
        // using the builder.
        if (activity.isFinishing()) {
            return null;
        }

        // When diffUrl is set, a signature from the current time gives each request a new cache
        // key. The image is then loaded again instead of served from Glide's cache.
        ObjectKey signatureKey = diffUrl ? new ObjectKey(System.currentTimeMillis()) : null;

        Object selectedModel;
        Uri contentUri = null;

        if (!isCloud) {
            selectedModel = original_path;

            // For local photos with a MediaStore id, the content URI is loaded instead of the
            // path; selectedModel is then unused because contentUri takes priority below.
            if (useMediaStore && !TextUtils.isEmpty(mediastoreId)) {
                selectedModel = "";
                contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediastoreId);
            }
        } else {
            // For cloud photos, a String thumb_path is used only when useMediaStore is true and
            // the thumbnail is non-empty; otherwise original_path is loaded. A thumb_path that is
            // not a String, including null, loads an empty string.
            if (thumb_path instanceof String){
                selectedModel = thumb_path;

                if (useMediaStore && !TextUtils.isEmpty((String) selectedModel)) {

                }else {
                    selectedModel = original_path;
                }
            }else{
                selectedModel = "";
            }
        }

        if (asBitmap) {
            RequestBuilder<Bitmap> builderBitmap = Glide.with(activity).asBitmap();

            RequestBuilder<Bitmap> requestBuilder = contentUri != null ? builderBitmap.load(contentUri) : builderBitmap.load(selectedModel);

            // A width of -1 means no override, and then height is ignored. Otherwise both values
            // set the decode size.
            if (width != -1) {
                requestBuilder = requestBuilder.override(width, height);
            }

            if (signatureKey != null) {
                requestBuilder = requestBuilder.signature(signatureKey);
            }

            // The cast is unchecked. Callers must use T = Bitmap when asBitmap is true and T =
            // Drawable when it is false, or they get a ClassCastException when the result is used.
            return (RequestBuilder<T>) requestBuilder;

        }else {
            RequestManager requestManager = Glide.with(activity);

            RequestBuilder<Drawable> requestBuilder = contentUri != null ? requestManager.load(contentUri) : requestManager.load(selectedModel);

            if (width != -1) {
                requestBuilder = requestBuilder.override(width, height);
            }

            if (signatureKey != null) {
                requestBuilder = requestBuilder.signature(signatureKey);
            }

            return (RequestBuilder<T>) requestBuilder;
        }
    }


    public static <T> void setImage_LocalPath_Accurate_ImagePaperFull_(
            Activity activity,
            String original_path,
            String thumb_path,
            boolean isCloud,
            boolean useMediaStore,
            int width,
            int height,
            CustomTarget<T> ivTarget
    ){
        // asBitmap is false, so the builder holds a Drawable request, and ivTarget's T must be
        // Drawable. With a null MediaStore id, local photos always load from original_path.
        RequestBuilder<T> requestBuilder_ = getRequestBuilder_Path_Accurate(
                activity,
                original_path,
                thumb_path,
                null,
                isCloud,
                useMediaStore,
                width,
                height,
                false,
                false);

        if(requestBuilder_ == null){
            return;
        }

        // A 10 percent size thumbnail is shown while the full request loads, and the no-image icon
        // is shown on failure.
        requestBuilder_
                .error(R.drawable.icon_album_no_image)
                .thumbnail(0.1f)
                .into(ivTarget);
    }

    public static void setImage_LocalPath_Accurate_ImagePaperFull(
            Activity activity,
            Object original_path,
            Object thumb_path,
            boolean isCloud,
            boolean useMediaStore,
            ImageView ivPreview,
            int width,
            int height,
            boolean cancelCenterCrop
    ){
        // Center-cropping is applied unless cancelCenterCrop is set. In that case Glide's default
        // fit for the ImageView's scale type is used.
        RequestBuilder<Drawable> requestBuilder_ = getRequestBuilder_Path_Accurate(
                activity,
                original_path,
                thumb_path,
                null,
                isCloud,
                useMediaStore,
                width,
                height,
                false,
                false);

        if(requestBuilder_ == null){
            return;
        }

        (cancelCenterCrop ? requestBuilder_ : requestBuilder_.centerCrop())
                .error(R.drawable.icon_album_no_image)
                .thumbnail(0.1f)
                .into(ivPreview);
    }

    /**
     * The alpha value used to show a view as disabled. removeDimView restores it to fully opaque.
     */
    public static final float ALPHA_UNABLE = 0.3f;
    public static void dimView(View view) {
        view.setAlpha(ALPHA_UNABLE);
    }

    public static void removeDimView(View view) {
        view.setAlpha(1f);
    }

    public static String FunLog = "fun Log:";



    public static long getLongCursor(String str){
        long value = 0;

        try {
            // Empty, unparsable and non-positive input all end at 0.
            if(!TextUtils.isEmpty(str)){
                value = Long.parseLong(str);
            }

            if(value > 0){
                // Counts decimal digits. Values of at most ten digits are multiplied by 1000, so
                // 1234567890 becomes 1234567890000, and longer values pass through unchanged.
                int digitCount = (int) (Math.log10(value) + 1);
                if(digitCount <= 10){
                    value *= 1000;
                }
            } else {
                value = 0;
            }
        } catch (Exception ex) {
            value = 0;
        }

        return value;
    }

    /**
     * 여러번 반복하면서 Resize
     *
     * @param source 원본 이미지
     * @return maxWidth x maxHeight 크기로 리사이즈된 비트맵
     */
    public static Bitmap bitmapResizerLoop(Bitmap source, int maxWidth, int maxHeight, boolean scaleUp) {
        source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight());
        int width = source.getWidth();
        int height = source.getHeight();

        // The scale factor needed so the image fits inside maxWidth x maxHeight. The loop halves
        // the bitmap until one more halving would take it below half the target.
        float bitmapRatio = Math.min((float) maxWidth / width, (float) maxHeight / height);

        // For example, 4000 x 3000 with a 500 x 500 target: the ratio is 0.125, so the image is
        // halved to 2000 x 1500 (ratio 0.25) and then to 1000 x 750 (ratio 0.5), where the loop
        // stops.
        while (bitmapRatio < (float) 1 / 2) {
            width = Math.round((float) width / 2);
            height = Math.round((float) height / 2);

            // The scaleUp argument goes into createScaledBitmap's filter parameter, which chooses
            // whether bilinear filtering is used.
            source = Bitmap.createScaledBitmap(source, width, height, scaleUp);

            width = source.getWidth();
            height = source.getHeight();

            bitmapRatio = Math.min((float) maxWidth / width, (float) maxHeight / height);
        }

        // The last step scales to exactly maxWidth x maxHeight without keeping the aspect ratio,
        // so 1000 x 750 becomes 500 x 500.
        if (width != maxWidth || height != maxHeight) {
            source = Bitmap.createScaledBitmap(source, maxWidth, maxHeight, scaleUp);
        }

        Log.d(TAG, "");
        return source;
    }

    public static void imageChooser(Activity activity, int requestCode, String[] mimeTypes, boolean allowMultiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);

        if (mimeTypes != null && mimeTypes.length > 0) {
            if (mimeTypes.length == 1) {
                if (TextUtils.isEmpty(mimeTypes[0])) {
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                } else {
                    intent.setType(mimeTypes[0]);
                }
            } else {
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }
        } else {
            intent.setType("*/*");
        }

        // The GET_CONTENT intent is wrapped in a chooser with no title, and the result comes back
        // through onActivityResult with requestCode.
        chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
        activity.startActivityForResult(chooserIntent, requestCode);
    }


    public static String TEST_LOG = "테스트 로그\t";
    public static void LogD(String tag,String str) {
        Log.d(tag,str);
    }
    public static Locale getLocale() {
        return LOCALE;
    }

    /**
     * The same as strToInt except that parse failures are logged. Empty or null input returns
     * defaultValue without logging.
     */
    public static int getInt(String str, int defaultValue){
        if(TextUtils.isEmpty(str)){
            return defaultValue;
        }

        try {
            return Integer.parseInt(str);
        } catch (Exception ex) {
            Log.e(TAG, "getInt error: " + ex.toString());
            return defaultValue;
        }
    }

    public static int strToInt(String str, int defaultValue) {
        try {
            if (!TextUtils.isEmpty(str)) {
                return Integer.parseInt(str);
            }
        } catch (Exception ex) {
        }

        return defaultValue;
    }

    public static float strToFloat(String str, float defaultValue) {
        try {
            if (!TextUtils.isEmpty(str)) {
                return Float.parseFloat(str);
            }
        } catch (Exception ex) {
        }

        return defaultValue;
    }
    public static long strToLong(String str) {
        // Null, empty or non-numeric input returns -1. Long.parseLong reports all of these with an
        // exception, which is caught here.
        long defaultValue = -1L;

        try {
            return Long.parseLong(str);
        } catch (Exception ex) {
        }

        return defaultValue;
    }

    public static RectF copyRectF(RectF info) {
        return new RectF(info.left, info.top, info.right, info.bottom);
    }

    public static RectF getRectFImageFull_inAreaRectF(RectF area, float w, float h) {
        float imgWidth,imgHeight;

        float width = area.width();
        float height = area.height();

        // Fits an image with aspect ratio w:h inside area, as large as possible and centered. For
        // example, in a 1000 x 500 area a 400 x 300 image (ratio 1.33 vs 2.0) takes the full 500
        // height and 666.7 width.
        float areaRatio = w / h;
        float areaRatio_measured = width / height;

        if (areaRatio > areaRatio_measured) {
            imgWidth = width;
            imgHeight = width/areaRatio;
        } else {
            imgHeight = height;
            imgWidth = height * areaRatio;
        }

        float center_x = area.centerX();
        float center_y = area.centerY();
        float half_imgWidth = imgWidth/2;
        float half_imgHeight = imgHeight/2;
        return new RectF(center_x - half_imgWidth, center_y - half_imgHeight, center_x + half_imgWidth, center_y + half_imgHeight);
    }

    public static boolean isViewContains(View view, float rx, float ry) {
        int[] location = new int[2];
        // Both the view bounds and (rx, ry) must be screen coordinates, such as a MotionEvent's
        // raw x and y. Each call also writes a debug log line.
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int w = view.getWidth();
        int h = view.getHeight();

        // The rect spans the view's screen bounds, so both screen axes are tested.
        RectF r = new RectF(x, y, x+w, y+h);
        Log.d(TAG, TEST_LOG + "\t x: " + x + "\t y:" + y + "\tw:" + w + "\th:" + h);

        return r.contains(rx, ry);
    }


    public static long getPhotoId(String originalPath, boolean isCloud) {
        // Cloud photos have no MediaStore row, so -1 is returned without a query.
        if (isCloud) {
            return -1;
        }

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID};
        // Matches on the stored file path in the DATA column. Only the first matching row's id is
        // used, and a missing row or any query failure gives -1.
        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = {originalPath};

        try (Cursor cursor = ZXApplication.getAppContext().getContentResolver()
                .query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                return cursor.getLong(idIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }


    /**
     * Blocks the calling thread until Glide finishes decoding. The photo is loaded at 500 x 500,
     * and the cloud branch prefers a non-empty thumbnail because useMediaStore is true.
     */
    public static Bitmap loadBitmapSync(Activity activity, GetClusteringManager.PhotoForAiUse item) throws ExecutionException, InterruptedException {
        RequestBuilder<Bitmap> builder = AndroidUtils.getRequestBuilder_Path_Accurate(
                activity,
                item.original_path,
                item.thumb_path,
                null,
                item.isCloud,
                true,
                500,
                500,
                false,
                true);
        if (builder == null) {
            return null;
        }
        builder.format(DecodeFormat.PREFER_RGB_565);

        return builder.submit().get();
    }

    public static int getNavigationBarHeight() {
        int result = 0;
        Resources resources = ZXApplication.getAppContext().getResources();
        // Reads the framework's navigation_bar_height dimension. The result is 0 when the resource
        // does not exist, and it gives the size even when no bar is currently shown.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    // Image bounds clamped so the longer side stays within GLIDE_PHOTO_MAX_SIZE
    public static int[] getOverrideGlideMax(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image bounds are decoded, so no pixel memory is allocated. An unreadable file
        // leaves the width and height at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        float width = options.outWidth;
        float height = options.outHeight;
        float ratio = width / height;

        // A 22000 x 11000 image has ratio 2 and becomes 11000 x 5500. A square image larger than
        // the cap takes the else branch and is capped on height.
        if (width > height) {
            if (width > GLIDE_PHOTO_MAX_SIZE) {
                width = GLIDE_PHOTO_MAX_SIZE;
                height = width / ratio;
            }
        } else if (height > GLIDE_PHOTO_MAX_SIZE) {
            height = GLIDE_PHOTO_MAX_SIZE;
            width = height * ratio;
        }

        return new int[]{Math.round(width), Math.round(height)};
    }

    public static int getExifOrientation(String path, boolean isCloud) throws IOException {
        int exifDegree;
        if (isCloud) {
            // Characters in the allowed list are left as they are, so a URL that is already
            // encoded keeps its % escapes and separators, and other characters such as spaces are
            // percent-encoded.
            path = Uri.encode(path, "@#&=*+-_.,:!?()/~'%");

            URL url = new URL(path);
            Request request = new Request.Builder().url(url).build();
            InputStream inputStream = null;
            ExifInterface exif;
            try (Response responseClient = OkHttpUtils.getRetryOkHttpClient(10).newCall(request).execute()) {
                ResponseBody body = responseClient.body();
                if (body != null) {
                    inputStream = body.byteStream();
                }
                // The EXIF data is read while the response is still open, because the body stream
                // closes when the try block ends.
                exif = new ExifInterface(inputStream);
            }
            // The value returned is the EXIF orientation constant, not an angle in degrees. A
            // missing tag gives ORIENTATION_NORMAL.
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            exifDegree = exifOrientation;
        } else {
            ExifInterface exif = new ExifInterface(path);
            exifDegree = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }

        return exifDegree;
    }

    public static final String isBlockPopup = "isBlockPopup";

    public static void printLog(String url, RequestParams params){
        String requestStr = params.toString();
        // Splits the params' text form on "&" and each pair on "=". A value that contains "=" is
        // logged only up to its first "=".
        String[] param = requestStr.split("&");
        StringBuilder builder = new StringBuilder();
        builder.append("url: ");
        builder.append(url);

        builder.append("\n");
        for(String indexParam : param){
            String[] pair = indexParam.split("=");
            builder.append(pair[0]);

            if (pair.length > 1){
                builder.append("= ");
                builder.append(pair[1]);
            }
            builder.append("\n");
        }
        Log.d(TAG, "printLog: " + "\n" + builder);
    }

    public static void registerReceiver_(Context context, BroadcastReceiver receiver, IntentFilter filter){
        // API 33+ takes an explicit export flag
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The receiver is registered as exported, so broadcasts from other apps can reach it.
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Shared by showProgressDialog and hideProgressDialog. It is separate from basicProgress, so
     * the two dialog types can be shown at the same time.
     */
    public static CustomProgressDialog progressDialog;
    public static void showProgressDialog(Activity activity, int messageid){
        if(activity.isFinishing()){
            return;
        }

        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new CustomProgressDialog(activity);

        // If the dialog has no window, nothing is shown, but the field still points at the new
        // dialog.
        if(progressDialog.getWindow() == null){
            return;
        }

        // A messageid of -1 shows the dialog without a message.
        if (messageid != -1) {
            progressDialog.setMessage(activity.getString(messageid));
        }
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    public static void hideProgressDialog(){
        // The field is cleared only after a successful dismiss of a showing dialog. A dialog that
        // is already hidden stays referenced.
        if(progressDialog != null && progressDialog.isShowing() && progressDialog.getWindow() != null) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static boolean containJsonErrrorFilename(String fileName) {
        // Checks for the same seven characters that sanitizeFilename replaces.
        return fileName.contains(("("))
                || fileName.contains((")"))
                || fileName.contains(("["))
                || fileName.contains(("]"))
                || fileName.contains(("{"))
                || fileName.contains(("}"))
                || fileName.contains((","))
                ;
    }

    public static String sanitizeFilename(@NonNull String rawFileName) {
        String fileName = rawFileName;

        String[] fieldReplacements = {"(" , ")" , "[" , "]" , "{" , "}" , ","};
        String[] fieldReplacementsR = {"lp" , "rp" , "lb" , "rb" , "lc" , "rc" , "comma"};

        // Each character is replaced by its token in the same position of the other array, so
        // "a(1).jpg" becomes "alp1rp.jpg".
        for(int i = 0; i < fieldReplacements.length; i++){
            fileName = fileName.replace(fieldReplacements[i], fieldReplacementsR[i]);
        }

        return fileName;
    }

    public static String reverseSanitizeFilename(@NonNull String rawFileName) {
        String fileName = rawFileName;

        String[] fieldReplacements = {"lp", "rp", "lb", "rb", "lc", "rc", "comma"};
        String[] fieldReplacementsR = {"(" , ")" , "[" , "]" , "{" , "}" , ","};

        // Tokens are replaced wherever they appear, including ones that were already in the name
        // before sanitizing. For example, "help.jpg" becomes "he(.jpg".
        for(int i = 0; i < fieldReplacements.length; i++){
            fileName = fileName.replace(fieldReplacements[i], fieldReplacementsR[i]);
        }

        return fileName;
    }

    /**
     * Copies the listed date, camera and GPS tags so the destination's own Orientation stays
     * unchanged. Tags missing from the source are skipped, and any read or write error is logged
     * rather than thrown.
     */
    public static void copyExif_without_orientation(ExifInterface source, File destination) {
        try {
            ExifInterface destExif = new ExifInterface(destination);

            // 1. 옮길 태그 목록 (Orientation 제외)
            String[] tagsToCopy = {
                    ExifInterface.TAG_DATETIME,
                    ExifInterface.TAG_DATETIME_ORIGINAL,
                    ExifInterface.TAG_DATETIME_DIGITIZED,
                    ExifInterface.TAG_MAKE,
                    ExifInterface.TAG_MODEL,
                    ExifInterface.TAG_SOFTWARE,
                    ExifInterface.TAG_F_NUMBER,
                    ExifInterface.TAG_EXPOSURE_TIME,
                    ExifInterface.TAG_ISO_SPEED_RATINGS,
                    ExifInterface.TAG_FOCAL_LENGTH,
                    ExifInterface.TAG_WHITE_BALANCE,
                    ExifInterface.TAG_GPS_LATITUDE,
                    ExifInterface.TAG_GPS_LATITUDE_REF,
                    ExifInterface.TAG_GPS_LONGITUDE,
                    ExifInterface.TAG_GPS_LONGITUDE_REF,
                    ExifInterface.TAG_GPS_ALTITUDE,
                    ExifInterface.TAG_GPS_ALTITUDE_REF,
                    ExifInterface.TAG_GPS_TIMESTAMP,
                    ExifInterface.TAG_GPS_DATESTAMP
            };

            // 2. 반복문 실행
            for (String tag : tagsToCopy) {
                String value = source.getAttribute(tag);
                if (value != null) {
                    destExif.setAttribute(tag, value);
                }
            }

            // Without this call the destination file would keep its old EXIF data. saveAttributes
            // rewrites the file on disk.
            destExif.saveAttributes();

        } catch (Exception e) {
            Log.e("ExifUtils", "copyExif error", e);
        }
    }

    /**
     * Performs the same DATA-column lookup as getPhotoId, without the cloud check. It returns -1
     * when no row matches or the query fails.
     */
    public static long getPhotoIdFromPath(String path) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.Images.Media._ID};
        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = {path};

        try (Cursor cursor = ZXApplication.getAppContext().getContentResolver()
                .query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                return cursor.getLong(idIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1L;
    }

    public static void getImageWidthHeight(EditActivity1 mActivity, StickerDto stickerItem, GetImageWidthHeight getImageWidthHeight) {
        // Downloads on a new thread and decodes only the image bounds. The callback is always
        // delivered on the UI thread and is skipped if the activity is finishing.
        new Thread(
                new Runnable() {
                    public void run() {
                        try {
                            String path = stickerItem.fileOriginPath;

                            URL imageUrl = new URL(path);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeStream(imageUrl.openConnection().getInputStream(), null, options);

                            // If the stream cannot be decoded, BitmapFactory leaves outWidth and
                            // outHeight at -1, and those values are passed on.
                            final Size size = new Size(options.outWidth, options.outHeight);

                            if(mActivity.isFinishing()) {
                                return;
                            }

                            // The sticker's original size is written on the worker thread, before
                            // the callback runs.
                            stickerItem.oriWidth = size.getWidth();
                            stickerItem.oriHeight = size.getHeight();

                            mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    getImageWidthHeight.getSize(size);
                                }});
                        }catch (IOException e){
                            e.printStackTrace();

                            if(mActivity.isFinishing()) {
                                return;
                            }

                            mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    getImageWidthHeight.getSize(null);
                                }});
                        }

                    }
                }).start();
    }

    public interface GetImageWidthHeight {
        void getSize(Size size);
    }

    public static int getPendingCancelCurrentFlag() {
        // Both flags include FLAG_IMMUTABLE because Android 12 and later require every
        // PendingIntent to declare whether it is mutable.
        return PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    }
    public static int getPendingNoCreateFlag() {
        return PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE;
    }

    public static boolean isCloudUpload(int projectType) {
        return projectType == 4 || projectType == 8;
    }

    public static boolean isModeDeviceOrCloud(int projectType, boolean isLocal){
        // Type 3 returns true whatever isLocal is, type 1 returns true only when isLocal is false,
        // and every other type returns false.
        if (projectType == 3) {
            return true;
        } else if (projectType == 1) {

            return !isLocal;
        }

        return false;
    }

    public static boolean isNetwork(int connectivity) {
        return 3 == connectivity
                || 7 == connectivity
                || 8 == connectivity;
    }

    public static void touchDelegateExpand(Activity activity, View view, int expandSize) {
        if(activity == null || activity.isFinishing()) {
            return;
        }

        ViewParent parent = view.getParent();
        if (parent == null) {
            return;
        }

        if (parent instanceof View) {
            View parentView = (View) parent;
            // The work is posted to the parent so the view's hit rect is read after layout.
            // Otherwise getHitRect could still return empty bounds.
            parentView.post(() -> {
                if(activity.isFinishing()){
                    return;
                }

                Rect rect = new Rect();
                view.getHitRect(rect);

                // The requested size goes through SizeUtilsNew.getW_Size before being added to
                // each side of the hit rect.
                int expandSize_ = SizeUtilsNew.getW_Size(activity, expandSize);
                rect.left -= expandSize_;
                rect.top -= expandSize_;
                rect.right += expandSize_;
                rect.bottom += expandSize_;

                // A view holds only one TouchDelegate, so expanding a second child of the same
                // parent replaces the first child's delegate.
                parentView.setTouchDelegate(new TouchDelegate(rect, view));
            });
        }
    }

    public static boolean isInsetApplyVersion35(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
    }

    public static void blockTouch(Window window){
        // Ignores touches on the whole window for 500 ms, for example during a transition. If
        // blockTouch is called twice, the first timer re-enables touches.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        );

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            );
        }, 500);
    }

    public static void underLine(TextView view){
        if (view.getText() == null) {
            return;
        }

        // The span is built on the plain text from toString, so any spans the text already had are
        // removed when it is set back.
        SpannableString spannableString = new SpannableString(view.getText().toString());
        spannableString.setSpan(
                new UnderlineSpan(),
                0,
                spannableString.length(),
                0
        );

        view.setText(spannableString);
    }

}
