/*
 * Renders the guide overlay for a book page editor on a background AsyncTask and hands the bitmap
 * to a listener on the UI thread. The overlay has diagonal slash strips along all four edges, QR
 * or barcode marks, optional fold or title lines chosen by the cover type, and a border rectangle.
 * getLineBitmap starts one task per call. Each task keeps copies of the page, book item, size and
 * scale values it is given.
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
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.ImageUtil;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.size.SizeUtil;

public class LayoutBackgroundLine {
    private static String TAG = "LayoutBackgroundLine";

    /**
     * Returns at once; the result arrives later through listener.onBackgroundCreated, and only
     * when drawing succeeds.
     */
    public void getLineBitmap(Activity activity, EditItem editItem, PageDto pageDto, float width, float height, float mBookViewWidthTitle,float mFitScale, int mInnerPageCntPow2, int mPagePosition, OnBackgroundListener listener) {
        GetBgLineBitmap getBgLineBitmap = new GetBgLineBitmap(activity, editItem, pageDto, width, height, mBookViewWidthTitle, mFitScale, mInnerPageCntPow2, mPagePosition, listener);
        getBgLineBitmap.execute();
    }


    /**
     * A static nested class, so the task holds no reference to a LayoutBackgroundLine instance,
     * only to the objects passed in.
     */
    private static class GetBgLineBitmap extends AsyncTask<Void, Void, Bitmap> {
        private Activity mActivity;
        private final PageDto mPageDto;
        private EditItem mEditItem;
        private float mWidth;
        private float mHeight;
        private OnBackgroundListener mListener;
        private float mTitleSize;
        private final int mPagePosition;
        private int innerPageCntPow2;
        private float mFitScale;


        public GetBgLineBitmap(Activity activity, EditItem editItem, PageDto pageDto, float width, float height, float mBookViewWidthTitle, float mFitScale,  int innerPageCntPow2,  int mPagePosition, OnBackgroundListener listener) {
            this.mActivity = activity;
            this.mEditItem = editItem;
            this.mPageDto = pageDto;
            this.mWidth = width;
            this.mHeight = height;
            this.mTitleSize = mBookViewWidthTitle;
            this.mFitScale = mFitScale;
            this.mListener = listener;
            this.innerPageCntPow2 = innerPageCntPow2;
            this.mPagePosition = mPagePosition;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                // The float sizes are truncated to int; a size under 1 pixel gives null and no
                // callback.
                Bitmap src = BitmapUtils.createBitmap((int) mWidth, (int) mHeight, Bitmap.Config.ARGB_8888);
                if( src == null) return null;
                Canvas canvas = new Canvas();
                canvas.setBitmap(src);

                canvas.save();
                Paint paint = new Paint();
                paint.setColor(ImageUtil.getColorId(mActivity, R.color.slash));

                boolean isCover = mPageDto.isCover();
                // xy[1] is the slash step along the top and bottom edges, and xy[0] is the step
                // along the sides, both already scaled by mFitScale.
                int[] xy = BookTypeSizeUtil.getSlashSizeScale(mEditItem.getBookCover(), isCover,mFitScale);
                // The count is rounded up, so the last slash may run past the right edge and be
                // clipped. For example, a width of 1000 with a step of 30 draws 34 segments.
                int XLineCnt = (int) Math.ceil(mWidth / (xy[1]));
                // The first and last side steps are left out because the top and bottom strips
                // already cover the corners. For example, a height of 600 with a step of 30 gives
                // ceil(540/30) = 18 slashes, starting at y = 60.
                int YLineCnt = (int) Math.ceil((mHeight - xy[0] * 2) / (xy[0]));
                // Each top segment rises from (i*s, s) to ((i+1)*s, 0), giving a row of diagonals
                // one step tall; the bottom row mirrors it against mHeight.
                for (int i = 0; i < XLineCnt; i++) {
                    //Top
                    canvas.drawLine(xy[1] * i, xy[1], (xy[1] * i) + xy[1], 0, paint);
                    //Bottom
                    canvas.drawLine(xy[1] * i, mHeight, (xy[1] * i) + xy[1], mHeight - xy[1], paint);
                }
                canvas.restore();

                canvas.save();
                for (int i = 0; i < YLineCnt; i++) {
                    //Left
                    canvas.drawLine(0, ((xy[0] * i) + xy[0] * 2), xy[0], (xy[0] * i) + xy[0], paint);
                    //Right
                    canvas.drawLine(mWidth - xy[0], ((xy[0] * i) + xy[0] * 2), mWidth, (xy[0] * i) + xy[0], paint);
                }
                canvas.restore();



                canvas.save();
                // The inside flag is set only for the leather cover on the page whose position is
                // innerPageCntPow2 / 2 + 1, for example position 11 when innerPageCntPow2 is 20.
                boolean bChangeInside = mEditItem.getBookCover().equalsIgnoreCase("photobookleather");
                bChangeInside = bChangeInside && (mPagePosition == (innerPageCntPow2 / 2 + 1));
                PhotoBookUtils.draw_Qr_Barcode(mActivity, canvas, mEditItem, mPageDto,  bChangeInside,mFitScale);

                // Both branches restore and then save again, so any canvas state left by the
                // barcode drawing is discarded and exactly one save is still open for the restore
                // that follows.
                if( mTitleSize != 0) {// title 두께가 0 이 아니라면 접지선 그리기
                    if (mEditItem.getBookCover().equalsIgnoreCase("photobook")) {
                        // 접지선 그리기
                        canvas.restore();
                        canvas.save();

                        // f0 is half the spine width, read from the book size and the inner page
                        // count, scaled to the view. The two fold lines sit that far from the page
                        // centre plus the classic fold margin on each side.
                        float f0 = AppDB.getInstance().getSenekaSize( mEditItem.bookSize, innerPageCntPow2)[0] / 2.0F * mFitScale;
                        float foldLineSize = PhotoBookUtils.getClassicFoldLineSize() * mFitScale;
                        float f1 = mWidth / 2;

                        Paint pt = new Paint();
                        pt.setColor(ImageUtil.getColorId(mActivity, R.color.background_title_line));
                        pt.setAntiAlias(true);
                        pt.setStyle(Paint.Style.STROKE);
                        canvas.drawLine(f1 - f0 - foldLineSize, 0, f1 - f0 - foldLineSize, mHeight, pt);
                        canvas.drawLine(f1 + f0 + foldLineSize, 0, f1 + f0 + foldLineSize, mHeight, pt);
                    }else if( mEditItem.getBookCover().equalsIgnoreCase("standingphoto")){
                        canvas.restore();
                        canvas.save();
                        float titleSize = mTitleSize * mFitScale;
                        // margin is the space on each side of the scaled title band. The single
                        // line is drawn 12 mm, scaled, to the left of where the band starts.
                        float margin = (mWidth - titleSize) / 2;
                        float f0 = SizeUtil.convertMMToPixel( 12.0F) * mFitScale;
                        Paint pt = new Paint();
                        pt.setColor(ImageUtil.getColorId(mActivity, R.color.background_title_line));
                        pt.setAntiAlias(true);
                        pt.setStyle(Paint.Style.STROKE);
                        canvas.drawLine(margin - f0, 0, margin - f0, mHeight, pt);
                    }
                }

                canvas.restore();
                canvas.save();
                Paint rt = new Paint();
                rt.setAntiAlias(true);
                rt.setColor(ImageUtil.getColorId(mActivity, R.color.book_rect_line));
                rt.setStyle(Paint.Style.STROKE);
                // The border is drawn last, so it sits on top of every slash and line.
                canvas.drawRect(0, 0, src.getWidth(), src.getHeight(), rt);
                canvas.restore();

                return src;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // Runs on the UI thread. A null bitmap or a null listener means nothing is delivered.
            if( bitmap != null && mListener != null) mListener.onBackgroundCreated( bitmap);
        }
    }



    /**
     * Receives the finished overlay bitmap on the UI thread.
     */
    public interface OnBackgroundListener{
        public void onBackgroundCreated(Bitmap bitmap);
    }

}
