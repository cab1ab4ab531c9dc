/*
 * Copies files and content URIs, and saves bitmaps as JPEG files. copyUri and copyFile stream
 * bytes with fixed buffers and return false on failure instead of throwing. save(Bitmap)
 * compresses through bitmapToByteArray and then writes through save(byte[], File), which creates
 * missing parent directories first. Application files are resolved through the ZXApplication
 * context.
 */
package com.fenrorex.dicabook.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.fenrorex.dicabook._0_root.ZXApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Commons {
    private static final String TAG = "Commons";

    public static boolean copyUri(Uri sourceUri, File target) {
        try {
            // Any exception, such as an unreadable URI or an unwritable target, returns false.
            // Streams opened before the failure are not closed here.
            InputStream input = ZXApplication.getAppContext().getContentResolver().openInputStream(sourceUri);
            FileOutputStream oStream = new FileOutputStream(target);

            byte[] buffer = new byte[4 * 1024];
            int read;
            // read returns -1 only at end of stream. Each chunk writes only the read count of
            // bytes, so the last partial buffer is not padded.
            while ((read = input.read(buffer)) != -1) {
                oStream.write(buffer, 0, read);
            }
            input.close();
            oStream.close();
            return true;

        } catch (Exception e) {
            return false;
        }
    }


    public static String getInternalStoragePath() {
        // The returned path ends with a separator, so a file name can be appended directly.
        return ZXApplication.getAppContext().getFilesDir() + File.separator;
    }

    public static boolean copyFile(File original, File copy)
    {
        try {
            FileInputStream in = new FileInputStream(original);
            FileOutputStream out = new FileOutputStream(copy);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
            Log.d(TAG, "");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    //region saveImage
    public static void save(Bitmap bm, File file) {
        byte[] data = bitmapToByteArray(bm, Bitmap.CompressFormat.JPEG);
        // Using the absolute path means getParentFile in the byte overload finds the real
        // directory even when file was given as a relative name.
        file = file.getAbsoluteFile();
        save(data, file);
    }

    /**
     * Returns the written path, or an empty string if an IOException occurs. Parent directories
     * are created first, so a path in a new folder can still be written.
     */
    public static String save(byte[] data, File file) {
        String saved = "";
        File imgFile = file;
        File imgDir = imgFile.getParentFile();
        if (null != imgDir) {
            if (!imgDir.exists()) {
                imgDir.mkdirs();
            }
        }
        try {
            // FileOutputStream truncates an existing file, so the file is replaced rather than
            // appended to.
            try (OutputStream out = new FileOutputStream(imgFile)) { // create, delete file , write file
                out.write(data);
            }

            saved = imgFile.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return saved;
    }

    public static byte[] bitmapToByteArray(Bitmap bitmap, Bitmap.CompressFormat format) {
        byte[] byteArray = null;

        try {
            try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
                // Quality 100 is the highest JPEG quality; Android ignores this value for lossless
                // formats such as PNG.
                int quality = 100;
                if (format == null) {
                    format = Bitmap.CompressFormat.JPEG;
                }

                bitmap.compress(format, quality, stream);
                byteArray = stream.toByteArray();
                stream.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Returns null if compression throws, for example when bitmap is null.
        return byteArray;
    }
    //endregion
}
