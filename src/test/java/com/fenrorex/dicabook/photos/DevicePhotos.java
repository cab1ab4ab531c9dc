/*
 * Stands in for the media store: install writes real JPEGs, keeps one row per photo in a static
 * list and registers this class under the "media" authority. query builds a cursor from those
 * rows, narrowed by the id at the end of the Uri or by a file path selection, and returns the
 * requested columns. openFile goes through query to find the file's path. Inserts, deletes and
 * updates change nothing.
 */
package com.fenrorex.dicabook.photos;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The device's media store for the tests: real JPEG files listed as MediaStore.Images rows (Robolectric has no media provider). */
public class DevicePhotos extends ContentProvider {
    /**
     * Static so that install and the provider instance Robolectric creates share the rows; each
     * install clears them first.
     */
    private static final List<Object[]> rows = new ArrayList<>();

    /** Writes count JPEGs into a "Camera" folder, lists them and lets the app read them; returns their content Uris. */
    public static List<Uri> install(int count) throws Exception {
        rows.clear();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/Camera");
        dir.mkdirs();
        long now = System.currentTimeMillis();
        for (int i = 1; i <= count; i++) {
            File f = new File(dir, "IMG_" + i + ".jpg");
            Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.rgb(40 * i, 100, 160));
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Integer division pairs photos: i=1 and i=2 are both one day back (less 1 and 2
            // minutes), i=3 two days back less 3 minutes, i=4 also two days back.
            long taken = now - (i + 1) / 2 * 86400000L - i * 60000L; // photos 1 and 2 on one day, then one a day
            // Values follow COLUMNS' order: DATE_ADDED and DATE_MODIFIED in seconds, DATE_TAKEN in
            // milliseconds, height 48 before width 64, and every photo in the "Camera" bucket with
            // id 7.
            rows.add(new Object[]{(long) i, f.getAbsolutePath(), f.getName(), "image/jpeg", 0, taken / 1000, taken / 1000,
                    48, 64, f.length(), taken, "Camera", (long) 7});
        }
        // "media" is the authority of MediaStore.Images.Media.EXTERNAL_CONTENT_URI, so the app's
        // resolver calls reach this class.
        Robolectric.setupContentProvider(DevicePhotos.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_MEDIA_LOCATION);
        List<Uri> uris = new ArrayList<>();
        for (Object[] r : rows) uris.add(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(r[0])));
        return uris;
    }

    /**
     * Order matters: install's row arrays and query's column lookup both index by this list.
     */
    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.BUCKET_ID};

    @Override
    public boolean onCreate() {
        // Returning true lets the provider start; it keeps nothing of its own.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // A null projection returns every column.
        String[] cols = projection == null ? COLUMNS : projection;
        MatrixCursor c = new MatrixCursor(cols);
        // A single-image Uri (external/images/media/id) has four path segments, the collection Uri
        // three, so only the first is filtered by id.
        String id = uri.getPathSegments().size() > 3 ? uri.getLastPathSegment() : null;
        for (Object[] r : rows) {
            if (id != null && !id.equals(String.valueOf(r[0]))) continue;
            // A one-argument selection starting with "_data" keeps only the row whose path equals
            // the argument.
            if (args != null && args.length == 1 && selection != null && selection.startsWith("_data") && !args[0].equals(r[1])) continue;
            Object[] out = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                // Each requested column is matched by name; a column not in COLUMNS stays null.
                for (int j = 0; j < COLUMNS.length; j++) if (COLUMNS[j].equals(cols[i])) out[i] = r[j];
            }
            c.addRow(out);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        Cursor c = query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // An id with no row has nothing to open, so the call fails with FileNotFoundException.
        if (!c.moveToFirst()) throw new java.io.FileNotFoundException(uri.toString());
        return android.os.ParcelFileDescriptor.open(new File(c.getString(0)), android.os.ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
