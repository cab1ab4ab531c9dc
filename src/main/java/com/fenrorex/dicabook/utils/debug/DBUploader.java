/*
 * After the user confirms a popup, packs the app's SQLite database and any -wal or -shm companion
 * into a temporary zip and posts it as a multipart form to the debug upload URL. The confirm
 * handler calls the static uploadDBZip, which builds the zip on the calling thread and then passes
 * it to an instance method that enqueues the request with OkHttp. Results come back on OkHttp's
 * thread through UploadAPIDBZIPCallback and are relayed with runOnUiThread to the
 * UploadDBZIPCallback, whose handlers show a toast.
 */
package com.fenrorex.dicabook.utils.debug;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DBUploader {

    /**
     * Each upload creates a new DBUploader, so each upload gets its own client.
     */
    private final OkHttpClient client = new OkHttpClient();

    public interface UploadDBZIPCallback {
        void success();
        void fail();
    }

    interface UploadAPIDBZIPCallback {
        void success();
        void fail(Exception e);
    }

    public static void uploadDBZipPopup(final Activity mActivity) {
        PopupUtil.showBasicPopup(mActivity, mActivity.getString(R.string.output_db), mActivity.getString(R.string.output_db_ok), mActivity.getString(R.string.output_db_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadDBZip(mActivity, new UploadDBZIPCallback() {
                            @Override
                            public void success() {
                                InAppToast.showCenter(mActivity, R.string.upload_success);
                            }

                            @Override
                            public void fail() {
                                // Every failure path, local or network, ends here with the same
                                // message.
                                InAppToast.showCenter(mActivity, R.string.zx_weak_network);
                            }
                        });
                    }
                }, null, PopupBase.UI_MODE_CANCEL_OPTION);
    }

    private static void uploadDBZip(final Activity mActivity, final UploadDBZIPCallback cb) {
        final String url = ZXRestService.URL_DEBUG_UPLOAD_DB;

        try {
            Context context = ZXApplication.getAppContext();
            final File dbFile = context.getDatabasePath("fenrorex_book.db");
            // getDatabasePath only resolves a path, and this throw sends a missing database to the
            // catch below.
            if(!dbFile.exists()) {
                throw new IllegalStateException("DB not found: " + dbFile.getAbsolutePath());
            }
            final File dbDir = dbFile.getParentFile();
            // Under SQLite write-ahead logging, recent commits may sit in the -wal file until a
            // checkpoint, so it is bundled to capture the current data.
            final File walFile = new File(dbDir, "fenrorex_book.db" + "-wal");
            final File shmFile = new File(dbDir, "fenrorex_book.db" + "-shm");

            // Yields a name like "db_export_fenrorex_book" plus a random part and ".zip" in the app
            // cache directory.
            File zip = File.createTempFile("db_export_" + "fenrorex_book.db".replace(".db", ""), ".zip");
            // createTempFile has already created the file, so this check normally passes and
            // schedules it for deletion at VM exit, a backstop to the delete after a successful
            // upload.
            if (zip.exists()) zip.deleteOnExit();

            // Closing the stream at the end of this block writes the zip's central directory
            // before the upload reads the file.
            try (ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zip)))) {
                zipAddFile(zos, dbFile, dbFile.getName());
                if (walFile.exists()) {
                    zipAddFile(zos, walFile, walFile.getName());
                }
                if (shmFile.exists()) {
                    zipAddFile(zos, shmFile, shmFile.getName());
                }
            }
            new DBUploader().uploadDBZip(zip, url, new UploadAPIDBZIPCallback() {
                @Override
                public void success() {
                    // OkHttp calls back on a worker thread, so each result moves to the UI thread
                    // before the caller's toast runs.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cb.success();
                        }
                    });

                }

                @Override
                public void fail(Exception e) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cb.fail();
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Only local failures land here (missing database, temp file or zip errors); they are
            // logged and reported on the current thread, and no upload is attempted.
            FirebaseCrashlytics.getInstance().recordException(e);
            cb.fail();
        }
    }

    /**
     * Streams one file into a new entry in 8 KB chunks and keeps its modification time, so the
     * database is never loaded into memory whole.
     */
    private static void zipAddFile(
            ZipOutputStream zos,
            File file,
            String entryName
    ) throws Exception {
        ZipEntry entry = new ZipEntry(entryName);
        entry.setTime(file.lastModified());
        zos.putNextEntry(entry);

        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file))) {
            byte[] buf = new byte[8 * 1024];
            int len;
            while ((len = bis.read(buf)) != -1) {
                zos.write(buf, 0, len);
            }
        } finally {
            // Closed in finally so the entry ends even when reading fails; the exception still
            // propagates and aborts the export.
            zos.closeEntry();
        }
    }

    private void uploadDBZip(final File zip, final String url, final UploadAPIDBZIPCallback cb) {
        // The body reads the file when the request is sent, so the zip must still exist until
        // then.
        RequestBody fileBody = RequestBody.create(zip, MediaType.parse("application/zip"));

        RequestBody multipart = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", zip.getName(), fileBody)
                .addFormDataPart("description", "Android SQLite Backup")
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(multipart)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                cb.fail(e);
            }
            @Override
            public void onResponse(Call call, Response response) {
                // isSuccessful means HTTP 2xx; only then is the zip deleted, and any other code is
                // reported as a generic failure.
                if (response.isSuccessful()) {
                    zip.delete();
                    cb.success();
                } else {
                    cb.fail(new Exception("response fail"));
                }
            }
        });
    }
}
