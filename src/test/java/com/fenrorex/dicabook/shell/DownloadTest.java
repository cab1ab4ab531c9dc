package com.fenrorex.dicabook.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** mode=filedownload from the home page: an image is saved as is, a PDF as one JPEG per page, both in Downloads. */
@Config(shadows = DownloadTest.MediaScannerDevice.class)
public class DownloadTest extends AppRun {
    /**
     * The file URL is appended to the end of this link.
     */
    private static final String DOWNLOAD = "digitalphotozzixx://x?mode=filedownload&success_msg=Saved&url=";

    /**
     * The device's media scanner: it reports each scanned file back (Robolectric's only records them), off the main thread,
     * once the url step has returned (the saved message lasts 1.5 s, less than that step's settling).
     */
    @Implements(MediaScannerConnection.class)
    public static class MediaScannerDevice extends ShadowMediaScannerConnection {
        /**
         * The latch starts at 0, so a scan made outside download() reports back at once.
         */
        static java.util.concurrent.CountDownLatch stepDone = new java.util.concurrent.CountDownLatch(0);

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener cb) {
            // Robolectric's recording is kept, so getSavedPaths still lists the scanned files.
            ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, cb);
            // Without a callback nothing is reported back.
            if (cb != null) new Thread(() -> {
                // If the thread is interrupted, it stops without reporting anything.
                try { stepDone.await(); } catch (InterruptedException e) { return; }
                for (String p : paths) cb.onScanCompleted(p, Uri.fromFile(new File(p)));
            }).start();
        }
    }

    @After
    public void reset() {
        Shell.closeDialogs();
    }

    /** The home page's download link, with storage allowed as the user would; waits for the success message, returns the new files. */
    private static List<File> download(String path) throws InterruptedException {
        AppDriver app = AppDriver.launch();
        // Granted before the link, so the app finds storage allowed and does not ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_MEDIA_LOCATION);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The files already present are listed first, so only the files this download adds are
        // returned.
        List<File> before = dir.exists() ? Arrays.asList(dir.listFiles()) : new ArrayList<>();
        // A new latch holds the reports until url() has returned.
        MediaScannerDevice.stepDone = new java.util.concurrent.CountDownLatch(1);
        app.url(DOWNLOAD + "https://" + StubServer.DEFAULT_HOST + path);
        MediaScannerDevice.stepDone.countDown();
        boolean saved = false;
        // Polls for up to 30 s of real time. The sleep lets background threads work, and 100 ms
        // looper steps cannot skip a message that shows for 1.5 s.
        for (long end = System.currentTimeMillis() + 30000; !saved && System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the message shows for 1.5 s
            saved = app.texts().contains("Saved");
        }
        assertTrue(app.texts().toString(), saved);
        app.settle();
        assertFalse(app.texts().toString(), app.texts().contains("Loading…")); // the progress is dismissed
        List<File> added = new ArrayList<>(Arrays.asList(dir.listFiles()));
        // Sorting by path puts the page files in order, _0 before _1.
        added.removeAll(before);
        added.sort(null);
        for (File f : added) assertTrue(f.getName(), f.getName().endsWith(".jpg") && isJpeg(f));
        return added;
    }

    @Test
    public void imageIsSavedToDownloads() throws Exception {
        List<File> added = download("/upload/photo/red.jpg");
        assertEquals(1, added.size());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(added.get(0).getPath()));
    }

    @Test
    public void pdfIsSavedAsOneImagePerPage() throws Exception {
        List<File> added = download("/download/sample.pdf");
        assertEquals(added.toString(), 2, added.size()); // the PDF itself is deleted
        assertTrue(added.get(0).getName().endsWith("_0.jpg") && added.get(1).getName().endsWith("_1.jpg"));
    }

    private static boolean isJpeg(File f) {
        try {
            byte[] b = java.nio.file.Files.readAllBytes(f.toPath());
            // A JPEG file starts with the bytes FF D8; a length over 100 rules out a header with
            // no image data.
            return b.length > 100 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8;
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
