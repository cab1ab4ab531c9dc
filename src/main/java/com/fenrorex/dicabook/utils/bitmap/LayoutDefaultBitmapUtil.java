/*
 * Builds a white page bitmap asynchronously and lets PhotoBookUtils draw the page's background
 * onto it, then passes the result to a listener on the UI thread. getCoverBitmap starts one
 * AsyncTask for each call.
 */
package com.fenrorex.dicabook.utils.bitmap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.utils.ImageUtil;
import com.fenrorex.dicabook.utils.PhotoBookUtils;

public class LayoutDefaultBitmapUtil {

    public void getCoverBitmap( Activity activity, EditItem editItem, PageDto pageDto, float width, float height, OnLayoutCreateListener listener){
        GetCoverBitmap getCoverBitmap = new GetCoverBitmap(activity, editItem, pageDto, width, height, listener);
        getCoverBitmap.execute();
    }
    public interface OnLayoutCreateListener{
        public void onLayoutCreateListener(Bitmap bitmap);
    }

    /**
     * An inner, non-static class, so each task also holds a reference to the
     * LayoutDefaultBitmapUtil that started it.
     */
    private class GetCoverBitmap extends AsyncTask<Void, Void, Bitmap> {
        private Activity mActivity;
        private EditItem editItem;
        private PageDto pageDto;
        private float fBookViewWidthTitle;
        private float fBookViewHeight;
        private OnLayoutCreateListener mListener;

        public GetCoverBitmap(Activity activity, EditItem editItem, PageDto pageDto , float fBookViewWidthTitle, float fBookViewHeight, OnLayoutCreateListener listener){
            this.mActivity = activity;
            this.pageDto = pageDto;
            this.editItem = editItem;
            this.fBookViewWidthTitle = fBookViewWidthTitle;
            this.fBookViewHeight = fBookViewHeight;
            this.mListener = listener;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                // The width passed in is used as the full bitmap width; a size that truncates
                // below 1 pixel makes the task return null.
                Bitmap mCanvasImg = BitmapUtils.createBitmap((int) fBookViewWidthTitle, (int) fBookViewHeight, Bitmap.Config.ARGB_8888);
                if( mCanvasImg == null) return null;
                Canvas canvas = new Canvas();
                canvas.setBitmap(mCanvasImg);

                Paint mPainting = new Paint();
                mPainting.setAntiAlias(true);
                mPainting.setColor(ImageUtil.getColorId(mActivity, R.color.white));
                mPainting.setStyle(Paint.Style.FILL);

                canvas.save();
                // An opaque white base, so areas the background drawing leaves untouched show as
                // white rather than transparent.
                canvas.drawRect(0, 0, mCanvasImg.getWidth(), mCanvasImg.getHeight(), mPainting);
                canvas.restore();

                canvas.save();
                boolean bSamplePrint = false;
                boolean bIncludeThiness = false;
                // Both flags are false, so the background is drawn without the sample-print and
                // thickness options.
                PhotoBookUtils.drawBackgroundBgBitmap(mActivity, canvas, mCanvasImg, editItem, pageDto, bSamplePrint, bIncludeThiness);
                canvas.restore();

                return mCanvasImg;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Called even when the bitmap is null after a failure or an empty size, so listeners
            // must handle null; the listener must also be non-null.
            mListener.onLayoutCreateListener(bitmap);

        }
    }

}
