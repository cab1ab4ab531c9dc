/*
 * Reads only the pixel size of a sticker image from its URL on a background thread, then reports
 * width, height, image URL and thumbnail URL through a callback. onPreExecute shows the fragment's
 * progress indicator, doInBackground fills the shared width, height, filePath and fileThumb
 * fields, and onPostExecute hides the progress and calls end with those fields. If anything in the
 * background step fails, the exception is printed and end still runs with whatever values were
 * set.
 */
package com.fenrorex.dicabook._0_fragment.manager;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.dto.StickerListDto;
import com.fenrorex.dicabook.a5_edit.EditActivity1;

import java.io.InputStream;
import java.net.URL;

public class AddNewStickerAsync extends AsyncTask<Void, Void, Void> {
    /**
     * Start at 0 so that a failed download or decode reaches the callback as a 0 by 0 size.
     */
    float width=0, height=0;

    String filePath = "";
    String fileThumb = "";

    public interface AddNewStickerAsyncInterface {
        void end(float width, float height, String filePath, String fileThumb);
    }
    private final EditActivity1 mActivity;
    private final StickerListDto stickerInfo;
    private final AddNewStickerAsyncInterface addNewStickerAsyncInterface;

    public AddNewStickerAsync(EditActivity1 mActivity, StickerListDto stickerInfo, AddNewStickerAsyncInterface addNewStickerAsyncInterface) {
        this.mActivity = mActivity;
        this.stickerInfo = stickerInfo;
        this.addNewStickerAsyncInterface = addNewStickerAsyncInterface;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        IndividualViewFragment fragment = mActivity.getIndividualViewFragment();
        if (fragment != null)
            fragment.showThreadProgress();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        InputStream inputStream = null;
        try {
            // Copied before the network call, so the callback still gets the URLs even when the
            // download below throws.
            filePath = stickerInfo.file_url;
            fileThumb = stickerInfo.file_thumb;

            // Only read the image bounds, not the pixels
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            // This network read has to stay in doInBackground, because Android rejects network
            // access on the main thread.
            inputStream = new URL(filePath).openConnection().getInputStream();
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            // The int bounds are widened to float to match the callback's signature.
            width = options.outWidth;
            height = options.outHeight;
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);

        IndividualViewFragment fragment = mActivity.getIndividualViewFragment();
        if (fragment != null)
            fragment.dismissThreadProgress();

        // Runs on the UI thread after the progress indicator is dismissed, whether or not the size
        // was read.
        addNewStickerAsyncInterface.end(width, height, filePath, fileThumb);
    }
}
