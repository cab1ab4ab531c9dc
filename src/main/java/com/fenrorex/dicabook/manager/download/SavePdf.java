/*
 * Downloads a PDF into a folder, renders each page to a JPEG beside it, and then deletes the PDF.
 * The work runs in doInBackground, and onPostExecute hands the File of the last page written to
 * GetFileCallback on the main thread. Names are built from the folder and fileName: .pdf for the
 * temporary download, and _0.jpg, _1.jpg and so on for the pages.
 */
package com.fenrorex.dicabook.manager.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.vudroid.core.DecodeServiceBase;
import org.vudroid.pdfdroid.codec.PdfContext;
import org.vudroid.pdfdroid.codec.PdfPage;

public class SavePdf extends AsyncTask<Void, Void, File> {
    private static final String TAG = "SavePdf";

    final String url;
    final GetFileCallback getFileCallback;

    private DownloadManager mDownloadManager;
    private DownloadManager.Request request;

    private final String fileName;
    private final String folderName;

    private final Activity mActivity;
    /**
     * Width and height, in pixels, of the box each page is scaled to fit.
     */
    private int PHOTO_WIDTH_PIXELS = 1080;
    private int PHOTO_HEIGHT_PIXELS = 1920;
    private static final int MEGABYTE = 1024 * 1024;

    public interface GetFileCallback {
        void saved(File file);
    }

    public SavePdf(Activity mActivity, String url, String folderName, String fileName, GetFileCallback getFileCallback) {
        this.mActivity = mActivity;
        this.url = url;
        this.fileName = fileName;
        this.folderName = folderName;
        this.getFileCallback = getFileCallback;

        if (mDownloadManager == null) {
            mDownloadManager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        }
    }

    @Override
    protected File doInBackground(Void... voids) {
        File file = null;

        String newFileName;
        try {
            // folderName is used as a full directory path here, since the caller passes an
            // absolute path under Downloads.
            newFileName = folderName + File.separator + fileName + ".pdf";

            File pdf = new File(newFileName);

            InputStream src = (InputStream) new URL(url).getContent();
            FileOutputStream fos = new FileOutputStream(pdf);
            byte[] buffer = new byte[1024];
            int readBytes = 0;
            readBytes = src.read(buffer);
            while (readBytes != -1) {
                fos.write(buffer, 0, readBytes);
                readBytes = src.read(buffer);
            }
            fos.close();

            // 각 페이지를 JPEG 로 렌더링해서 저장
            DecodeServiceBase decodeService = new DecodeServiceBase(new PdfContext());
            decodeService.setContentResolver(mActivity.getContentResolver());
            // The PDF is reopened from disk after its stream is closed, so decoding starts only
            // once all bytes are written.
            decodeService.open(Uri.fromFile(new File(newFileName)));
            int pageCount = decodeService.getPageCount();
            for(int i = 0; i < pageCount; i++) {
                PdfPage page = decodeService.getPage(i);
                // The unit rectangle selects the whole page for rendering.
                RectF rectF = new RectF(0,0,1,1);

                // Scales by the smaller ratio so the page fits inside 1080x1920 and keeps its
                // shape. A 612x792 page gives ratios of about 1.765 and 2.424, so d is about 1.765
                // and the bitmap comes out at about 1080x1397.
                double widthAspectRatio = (double) PHOTO_WIDTH_PIXELS / page.getWidth();
                double heightAspectRatio = (double) PHOTO_HEIGHT_PIXELS / page.getHeight();
                double d = Math.min(widthAspectRatio, heightAspectRatio);

                int w = (int) (page.getWidth() * d);
                int h = (int) (page.getHeight() * d);

                Bitmap bitmap = page.renderBitmap(w, h, rectF);
                String tmpFileName = folderName + File.separator + fileName + "_" + i + ".jpg";
                file = new File(tmpFileName);
                OutputStream outputStream = new FileOutputStream(file);

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                // Each page's stream is closed inside the loop, so every JPEG file is finished
                // before the next page is rendered.
                outputStream.close();                   // 요거 중요하데
            }

            // Only the page images remain. An exception anywhere before this skips the delete and
            // returns whichever file was last assigned, which may be null.
            pdf.delete();

        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        // Only the last page's file is returned, so a multi-page document still yields a single
        // path.
        return file;
    }

    @Override protected void onPostExecute(File file) {
        super.onPostExecute(file);
        getFileCallback.saved(file);
    }
}
