/*
 * Renders a book page, or a front-and-back cover when the page type is FRONT_BACK, into one ARGB
 * bitmap on an AsyncTask and hands it to an OnLayoutCreateListener on the main thread.
 * doInBackground sizes the bitmap from BookTypeSizeUtil, adding a middle width from AppDB for
 * covers, and splits it into a left half and a right part. It then paints in a fixed stacking
 * order: white base, editBackground for colors and tiled or fitted images, editLayout for photo
 * boxes, editSticker for images read from URLs, editText for text boxes and editTitle for the page
 * title. Drawing steps wrap their rotations in canvas save/restore pairs, and editBackground
 * depends on the caller's pair around it to balance its own. Any exception thrown in these steps
 * aborts the page, and the listener then receives null.
 */
package com.fenrorex.dicabook.utils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.data.edit.BackgroundDto;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.data.edit.StickerDto;
import com.fenrorex.dicabook.data.edit.TextDto;
import com.fenrorex.dicabook.data.edit.TitleDto;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.ImageUtil;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

/**
 * Holds no instance fields, so one instance can start any number of cover renders; each request
 * lives in its own GetCoverBitmap task.
 */
public class OrderPictureUtil {

	/**
	 * Called on the main thread from onPostExecute with the finished page bitmap, or with null
	 * when rendering threw an exception.
	 */
	public interface OnLayoutCreateListener{
		public void onLayoutCreateListener(Bitmap bitmap);
	}
	
	/**
	 * 커버 비트맵 얻어오기(비동기)
	 */	
	public void getCoverBitmap(Context ctx, PageDto pageInfo, String sBookType, String sBookKind, int nPageSize, OnLayoutCreateListener listener) {
		// A new task is built per call because an AsyncTask instance can be executed only once;
		// execute() queues it on the default executor and returns at once.
		new GetCoverBitmap(ctx, pageInfo, sBookType, sBookKind, nPageSize, listener).execute();
	}
	
	/**
	 * Carries one render request from the calling thread into doInBackground and delivers the
	 * result to mListener; all fields are set once in the constructor and only read afterwards.
	 */
	private class GetCoverBitmap extends AsyncTask<Void, Void, Bitmap> {
		
		private PageDto mPageInfo;
		private String sBookType;
		private String sBookKind;
		private int nPageSize;
		private Context mCtx;
		private boolean isRealBitmap = false;
		private OnLayoutCreateListener mListener;
		
		public GetCoverBitmap(Context ctx, PageDto pageInfo, String bookType, String bookKind, int pageSize, OnLayoutCreateListener listener) {
			this.mCtx = ctx;
			this.mPageInfo = pageInfo;
			this.sBookType = bookType;
			this.sBookKind = bookKind;
			this.nPageSize = pageSize;
			this.mListener = listener;
		}
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Bitmap doInBackground(Void... params) {
			try{
				float center = 0;
				boolean isCover = false;
				// Only a FRONT_BACK page gets the extra middle width, so a regular page has center
				// 0 and its two rectangles split the bitmap exactly in half.
				if(mPageInfo.mPageType.equals(PageDto.PageType.FRONT_BACK.getValue())){
					center = AppDB.getInstance(mCtx).getGuideTitleSize(sBookKind, sBookType, nPageSize);
					isCover = true;
				}
				
				float[] bitmapSize = BookTypeSizeUtil.getBitmapSize(mCtx, sBookType, sBookKind, isCover);
				// Example: bitmapSize[0] 1000 and a middle width of 40 give a bitmap 1040 wide;
				// for a regular page the width stays 1000.
				float fWidth =  bitmapSize[0] + center;
				float fHeight = bitmapSize[1];
				
				Bitmap bitmap = null;
				// The float sizes are truncated to whole pixels; the new ARGB_8888 bitmap starts
				// fully transparent.
				bitmap = Bitmap.createBitmap((int)fWidth, (int)fHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas= new Canvas();
				canvas.setBitmap(bitmap);

				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setColor(ImageUtil.getColorId(mCtx, R.color.white));
				paint.setStyle(Paint.Style.FILL);
				canvas.save();
				// Fills the whole bitmap white first, so any pixel not covered by a background
				// color or image below stays white.
				canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
				canvas.restore();
				
				// With width 1040 and center 40, rectLeft spans x 0 to 500 and rectRight spans 500
				// to 1040, so the right rectangle also holds the middle strip from 500 to 540.
				RectF rectLeft = new RectF(0, 0 , (bitmap.getWidth()-center)/2, bitmap.getHeight());
		        RectF rectRight = new RectF((bitmap.getWidth()-center)/2, 0 , bitmap.getWidth(), bitmap.getHeight());
		        
		        
		        // This save is consumed by the restore editBackground performs after its left
		        // color fill, and the restore after the call pops the save editBackground leaves
		        // open at its end.
		        canvas.save();
		        editBackground(canvas, mPageInfo, fWidth, rectLeft, rectRight, bitmapSize); // 배경 
		        canvas.restore();
		        
		        float temp_width = bitmap.getWidth(), temp_height = bitmap.getHeight();
		        // Later steps paint over earlier ones, so this order sets the stacking: photo
		        // boxes over the background, stickers over photos, text boxes over stickers and
		        // the title on top of everything.
		        editLayout(canvas, mPageInfo, center, bitmapSize, mCtx, temp_width);
		        
		        // 스티커
		        editSticker(canvas, mPageInfo);
		        
		        // 텍스트
		        editText(canvas, mPageInfo, mCtx);
		        
		        // 타이틀
		        editTitle(canvas, mPageInfo, mCtx, temp_width, temp_height);
		        
				// Reached only when every drawing step finished without throwing.
				return bitmap;
				
			}catch(Exception e){
				e.printStackTrace();
			}
			// Any exception in the steps above, such as an unparsable angle or a failed download,
			// leaves the whole page unrendered and sends null to the listener.
			return null;
		}	
		
		
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// mListener is called without a null check, so the caller must always pass a listener.
			mListener.onLayoutCreateListener(result);
		}
	}
	
	/**
	 * Cuts rectf out of bitmap with its edges truncated to whole pixels; the rectangle must lie
	 * inside the bitmap or createBitmap throws.
	 */
	public Bitmap cropBitmap(Bitmap bitmap, RectF rectf) {
		Bitmap b = Bitmap.createBitmap(bitmap, (int) rectf.left, (int) rectf.top,
				(int) rectf.width(), (int) rectf.height());
		// createBitmap may return the same instance when the rectangle covers the whole bitmap, so
		// the input is recycled only when a new bitmap was made; callers must not use the input
		// afterwards.
		if (b != bitmap)
			bitmap.recycle();

		return b;
	}
	
	/**
	 * 배경을 그린다.
	 * @param mPageInfo
	 * @param canvas
	 */
    public void editBackground( Canvas canvas, PageDto mPageInfo, float scolldistance, RectF rectLeft, RectF rectRight, float[] bitmapSize) {
        // Paints the left and right background colors into their rectangles, then draws each
        // side's image over its color according to its wrap mode: 4 fits one image to the
        // rectangle, while 0 to 3 tile copies of the image scaled by scolldistance /
        // bitmapSize[0], mixing in rotated copies for modes 1 to 3. An empty path or an
        // undecodable file leaves just the color.
        BackgroundDto backgroundDto = mPageInfo.getmBackground();
        Bitmap bitmapLeft = null;
        Bitmap bitmapRight = null;
        // 배경 컬러 그리기
        // 좌측
        Paint paint4 = new Paint();
        paint4.setAntiAlias(true);
        paint4.setColor( backgroundDto.getnLeftColor());
        paint4.setStyle(Paint.Style.FILL);
        canvas.drawRect(rectLeft, paint4);
        // This restore pops the save the caller made before calling, so editBackground must always
        // be called inside a caller's save/restore pair.
        canvas.restore();
        
        // 우측
        canvas.save();
        Paint paint5 = new Paint();
        paint5.setAntiAlias(true);
        paint5.setColor(backgroundDto.getnRightColor());
        paint5.setStyle(Paint.Style.FILL);
        canvas.drawRect(rectRight, paint5);
        canvas.restore();
        
  		// 좌측 배경 그리기
  		canvas.save();
  		String resImgPath = backgroundDto.getsLeftFilePath();
  		// A null, empty or blank path means the left side shows only its color.
  		if(resImgPath != null && resImgPath.trim().length() > 0) {

  			try{
  				// decodeFile returns null for a missing or unreadable file, and the null check
  				// below then skips the left image.
  				bitmapLeft = BitmapFactory.decodeFile(resImgPath);
  			}catch(Exception e){
  				e.printStackTrace();
  			}
  			
  			if(bitmapLeft != null) {
  	  			int nBackgroundLeftWrapMode = backgroundDto.getnLeftWrapMode();
  	  			// Mode 4 keeps the right-hand part of the image with the rectangle's aspect ratio
  	  			// and the image's full height. Example: a 500x700 rectangle and a 1200x1400 image
  	  			// give zoom 2, a = min(1000, 1200) = 1000 and b = 1400, so x 200 to 1200 is cut
  	  			// out at full height. An image narrower than that ratio is used whole.
  	  			if(nBackgroundLeftWrapMode == 4){
  	  				
  	  				float width = null != rectLeft ? rectLeft.width(): 0;
  	  				float height = null != rectLeft ? rectLeft.height() : 0;
  	  				
  	  				float zoom = ImageUtil.getBitmapOfHeight(resImgPath)/height;
  	  				float a = Math.min(width * zoom, ImageUtil.getBitmapOfWidth(resImgPath));
  	  				float b = ImageUtil.getBitmapOfHeight(resImgPath);
  	  				bitmapLeft = Bitmap.createBitmap(bitmapLeft,(int)(ImageUtil
  	  						.getBitmapOfWidth(resImgPath) - a), (int)    
  	  								(ImageUtil.getBitmapOfHeight(resImgPath) - b)
  	  								, (int)a , (int)b);

  	  					// The cut-out is then stretched to exactly the rectangle's size before
  	  					// being drawn.
  	  					bitmapLeft = Bitmap.createScaledBitmap(bitmapLeft, (int)rectLeft.width(),
  	  							(int)rectLeft.height(), true);
  	  					canvas.drawBitmap(bitmapLeft, null, rectLeft, null);
  	  					
  	  			}else{
  	  				// The tile scale is the bitmap width over the base width, so a regular page
  	  				// (center 0) draws tiles at the image's own pixel size, and a cover 1040 wide
  	  				// on a base of 1000 turns a 250x250 image into 260x260 tiles.
  	  				float nZoom = scolldistance / bitmapSize[0];
  	  				float fBackgroundBitmapWidth = ImageUtil.getBitmapOfWidth(resImgPath)*nZoom;  	  				
  	  				float fBackgroundBitmapHeight = ImageUtil.getBitmapOfHeight(resImgPath)*nZoom;  				

  	  				int backgroundWidth = (int) fBackgroundBitmapWidth;
  	  				int backgroundHeight = (int) fBackgroundBitmapHeight;
  	  				// Every tiled mode draws this one scaled copy repeatedly; a scale that
  	  				// truncates a side to 0 makes createScaledBitmap throw, which ends the whole
  	  				// render with null.
  	  				Bitmap scaledBitmapLeft = Bitmap.createScaledBitmap(bitmapLeft, backgroundWidth, backgroundHeight, true);
  	  				
  	  				// 반복 회수
  	  				int nRepeatCountWidth	= Math.round(rectLeft.width()/fBackgroundBitmapWidth);
  	  				// The row count is later halved with integer division, so it places the first
  	  				// row on whole tile steps below the vertical center rather than using the
  	  				// exact ratio.
  	  				int nRepeatCountHeight	= Math.round(rectLeft.height()/fBackgroundBitmapHeight);
  	  				
  	  				// 원본 그대로
  	  				if(nBackgroundLeftWrapMode == 0){
  	  					float previousTop = 0;
  	  					int width = 0;
  	  					
  	  					// Columns run right to left: column j has its left edge at
  	  					// rectLeft.width() minus (j + 1) tile widths, so the first column sits
  	  					// flush with the rectangle's right edge and any partial column falls at x
  	  					// 0.
  	  					for(int j = 0; j < 9999; j++) {
  	  						width = (j + 1);
  	  						// Columns stop once a left edge is more than one tile height left of x
  	  						// 0. Example: width 500 with 200x200 tiles draws lefts 300, 100 and
  	  						// -100, then stops at -300.
  	  						if(rectLeft.width() - (fBackgroundBitmapWidth * width) < (0 - fBackgroundBitmapHeight)){
  	  							break;
  	  						}
  	  						
  	  						for (int i = 0; i < 9999; i++) {
  		  						// Rows run bottom to top, starting from centerY plus half the row
  		  						// count in tiles minus half a tile. Example: height 700 with
  		  						// 200-high tiles gives round(3.5) = 4, so half is 2 and the first
  		  						// top is 350 + 400 - 100 = 650; later rows are at 450, 250, 50 and
  		  						// -150.
  		  						float top = rectLeft.centerY() + (nRepeatCountHeight / 2 * fBackgroundBitmapHeight) 
  		  								- (previousTop) - (fBackgroundBitmapHeight / 2 + i * fBackgroundBitmapHeight);
  		  						float left = rectLeft.width() - (fBackgroundBitmapWidth * width);
  		  						
  		  						// 처음에 영역밖에 남아있는 이미지가 있으면, 바운넛맨처럼 보이도록 반복되는 이미지 위치를 다시 잡아준다.
  		  						if( top < fBackgroundBitmapHeight && i == 0) {
  		  							// When the first row would start less than one tile below the
  		  							// top, every row is pushed one tile down. Example: height 150
  		  							// with 200-high tiles gives a first top of -25, which becomes
  		  							// 175, and the next row at -25 covers the rest. previousTop
  		  							// keeps that shift for all later rows and columns.
  		  							top = rectLeft.centerY() + (nRepeatCountHeight / 2 * fBackgroundBitmapHeight) - (previousTop = -fBackgroundBitmapHeight) 
  		  									- (fBackgroundBitmapHeight / 2 + i * fBackgroundBitmapHeight);
  		  						}
  		  						
  		  						// A row whose top is more than one tile above y 0 ends the column,
  		  						// since it and every row above it lie wholly outside the bitmap.
  		  						if (top < 0 - fBackgroundBitmapHeight) {
  		  							break;
  		  						}
  		  						
  		  						final RectF dest = new RectF(
  		  								left, top, 
  		  								left + fBackgroundBitmapWidth, top + fBackgroundBitmapHeight);
  		  						
  		  						// If the shared scaled tile has been recycled, it is rebuilt from
  		  						// the decoded source before drawing, so the loop never draws a
  		  						// recycled bitmap.
  		  						if(scaledBitmapLeft.isRecycled()){
  		  							scaledBitmapLeft = Bitmap.createScaledBitmap(bitmapLeft, backgroundWidth, backgroundHeight, true);
  		  						}
  		  						
  		  						canvas.drawBitmap(scaledBitmapLeft, null, dest, null);
  		  					}
  	  					}
  	  					
  	  				}
  	  				// 좌측으로 90도 방향
  	  				else if(nBackgroundLeftWrapMode == 1){
  	  					
  	  					Matrix matrix = new Matrix();
  	  					matrix.postRotate(270f);
  	  					// Rotating a non-square tile swaps its width and height; drawing it into
  	  					// the tile-sized dest stretches it back to the tile's shape.
  	  					Bitmap rotateImage = Bitmap.createBitmap(scaledBitmapLeft, 0, 0, scaledBitmapLeft.getWidth(), scaledBitmapLeft.getHeight(), matrix, true);
  	  					

  	  					float previousTop = 0;
  	  					int width = 0;

  	  					for (int j = 0; j < 9999; j++) {
  	  						

  	  						width = (j + 1);
  	  						if(rectLeft.width() - (fBackgroundBitmapWidth * width) < (0 - fBackgroundBitmapHeight)){
  	  							break;
  	  						}
  	  						
  	  						for (int i = 0; i < 9999; i++) {
  	  							canvas.save();
  		  						float top = rectLeft.centerY() 
  		  								+ (nRepeatCountHeight / 2 * fBackgroundBitmapHeight) 
  		  								- previousTop - (fBackgroundBitmapHeight / 2 + i * fBackgroundBitmapHeight);
  		  						float left = rectLeft.width() - (fBackgroundBitmapWidth * width);

  		  						// 처음에 영역밖에 남아있는 이미지가 있으면, 바운넛맨처럼 보이도록 반복되는 이미지 위치를 다시 잡아준다.
  		  						if( top < fBackgroundBitmapHeight && i == 0){
  		  							top = rectLeft.centerY() + (nRepeatCountHeight / 2 * fBackgroundBitmapHeight) - (previousTop = -fBackgroundBitmapHeight) 
  		  									- (fBackgroundBitmapHeight / 2 + i * fBackgroundBitmapHeight);
  		  						}

  		  						
  		  						if (top < 0 - fBackgroundBitmapHeight) {
  		  							break;
  		  						}
  		  						
  		  						final RectF dest = new RectF(
  		  								left, top, 
  		  								left + fBackgroundBitmapWidth, top + fBackgroundBitmapHeight);
  		  						
  		  						// Every cell first gets the plain tile; the branch below then
  		  						// paints the same cell again, either with the rotated tile or with
  		  						// the plain tile a second time.
  		  						canvas.drawBitmap(scaledBitmapLeft, null, dest, null);
  		  						
  		  						if(scaledBitmapLeft.isRecycled()){
  		  							scaledBitmapLeft = Bitmap.createScaledBitmap(bitmapLeft, backgroundWidth, backgroundHeight, true);
  		  						}
  		  						
  		  						if(rotateImage.isRecycled()){
  		  							rotateImage = Bitmap.createBitmap(scaledBitmapLeft, 0, 0, scaledBitmapLeft.getWidth(), scaledBitmapLeft.getHeight(), matrix, true);
  		  						}
  		  						
  		  						// Odd columns, counted from the right edge starting at 0, show the
  		  						// tile rotated 270 degrees.
  		  						if (j % 2 ==1) {
  		  							canvas.drawBitmap(rotateImage, null, dest, null); 
  		  						} else{
  		  							canvas.drawBitmap(scaledBitmapLeft, null, dest, null);
  		  						}
  		  						canvas.restore();
  		  					}  		  					
  	  					}

  	  				}
  	  				// 행마다 90도 회전한 이미지를 번갈아 그린다
  	  				else if(nBackgroundLeftWrapMode == 2){
  	  					Matrix matrix = new Matrix();
  	  					matrix.postRotate(90f);
  	  					Bitmap rotateImage = Bitmap.createBitmap(scaledBitmapLeft, 0, 0, scaledBitmapLeft.getWidth(), scaledBitmapLeft.getHeight(), matrix, true);
  	  					

  	  					float previousTop = 0;

  	  					// Here rows are the outer loop and columns the inner one, so a whole row
  	  					// is filled right to left before moving up.
  	  					for (int i = 0; i < 9999; i++) {
	  						
  	  						float top = rectLeft.centerY() + (nRepeatCountHeight / 2 * fBackgroundBitmapHeight) 
	  								- previousTop - (fBackgroundBitmapHeight / 2 + i * fBackgroundBitmapHeight);
  	  						
  	  						if( top < fBackgroundBitmapHeight && i == 0){
  	  		  					top = rectLeft.centerY() + (nRepeatCountHeight / 2 * fBackgroundBitmapHeight) - (previousTop = -fBackgroundBitmapHeight) 
  	  	  								- (fBackgroundBitmapHeight / 2 + i * fBackgroundBitmapHeight);
  	  						}

  	  						if (top < 0 - fBackgroundBitmapHeight) {
  	  							break;
  	  						}
  	  						
  	  						int width = 0;
  	  						for (int j = 0; j < 9999; j++) {
  	  							width = (j + 1);
  	  							if(rectLeft.width() - (fBackgroundBitmapWidth * width) < (0 - fBackgroundBitmapHeight)){
  	  								break;
  	  							}
  	  							canvas.save();
  	  							float left = rectLeft.width() - (fBackgroundBitmapWidth * width);
  	  							final RectF dest = new RectF(
  	  									left, top, 
  	  									left + fBackgroundBitmapWidth, top + fBackgroundBitmapHeight);
  	  							
  	  							// As in mode 1, the plain tile goes down first and the choice
  	  							// below is painted over it.
  	  							canvas.drawBitmap(scaledBitmapLeft, null, dest, null);
  	  							if(scaledBitmapLeft.isRecycled()){
  	  								scaledBitmapLeft = Bitmap.createScaledBitmap(bitmapLeft, backgroundWidth, backgroundHeight, true);
  	  							}
  	  							
  	  							if(rotateImage.isRecycled()){
  	  		  						rotateImage = Bitmap.createBitmap(scaledBitmapLeft, 0, 0, scaledBitmapLeft.getWidth(), scaledBitmapLeft.getHeight(), matrix, true);
  	  							}

  	  							
  	  							// Odd rows, counted from the bottom row as 0, use the tile rotated
  	  							// 90 degrees.
  	  							if (i % 2 ==1) {
  	  								canvas.drawBitmap(rotateImage, null, dest, null); 
  	  							} else{
  	  								canvas.drawBitmap(scaledBitmapLeft, null, dest, null);
  	  							}
  	  		  					canvas.restore();
  	  						}
  	  					}
  	  				}
  	  				// 90도 회전한 이미지를 바둑판 모양으로 번갈아 그린다
  	  				else if(nBackgroundLeftWrapMode == 3){
  	  					Matrix matrix = new Matrix();
  	  					matrix.postRotate(90f);
  	  					// Mode 3 draws each cell once, with no plain tile underneath.
  	  					Bitmap rotateImage = Bitmap.createBitmap(scaledBitmapLeft, 0, 0, scaledBitmapLeft.getWidth(), scaledBitmapLeft.getHeight(), matrix, true);
  	  					
  	  					
  	  					
  	  					float previousTop = 0;
  	  					for (int i = 0; i < 9999; i++) {
  	  						float top = rectLeft.centerY() + (nRepeatCountHeight / 2 * fBackgroundBitmapHeight) - previousTop - (fBackgroundBitmapHeight / 2 + i * fBackgroundBitmapHeight);
  	  						
  	  						if( top < fBackgroundBitmapHeight && i == 0){
  	  							top = rectLeft.centerY() + (nRepeatCountHeight / 2 * fBackgroundBitmapHeight) - (previousTop = -fBackgroundBitmapHeight) - (fBackgroundBitmapHeight / 2 + i * fBackgroundBitmapHeight);
  	  						}
  	  						if (top < 0 - fBackgroundBitmapHeight) {
  	  							break;
  	  						}
  	  						
  	  						for (int j = 0; j < 9999; j++) {
  	  	  						
  	  							int width = (j + 1);
  	  							if(rectLeft.width() - (fBackgroundBitmapWidth * width) < (0 - fBackgroundBitmapHeight)){
  	  								break;
  	  							}
  	  							canvas.save();
  	  							float left = rectLeft.width() - (fBackgroundBitmapWidth * width);
  	  							
  	  							final RectF dest = new RectF(
  	  									left, top, 
  	  									left + fBackgroundBitmapWidth, top + fBackgroundBitmapHeight);
  		  							
  	  							
  	  							// 회전하지 않은 백그라운드 
  	  							if(scaledBitmapLeft.isRecycled()){
  	  								scaledBitmapLeft = Bitmap.createScaledBitmap(bitmapLeft, backgroundWidth, backgroundHeight, true);
  	  							}
  	  							
  	  							// 회전시킨 백그라운드
  	  							if(rotateImage.isRecycled()){
  	  								rotateImage = Bitmap.createBitmap(scaledBitmapLeft, 0, 0, scaledBitmapLeft.getWidth(), scaledBitmapLeft.getHeight(), matrix, true);
  	  							}
  	  							
  	  							// A cell gets the rotated tile exactly when row plus column is
  	  							// odd, which gives a checkerboard whose bottom-right cell is
  	  							// plain.
  	  							if (i % 2 ==1) {
  	  								if(j % 2==1){
  	  									canvas.drawBitmap(scaledBitmapLeft, null, dest, null);
  	  								} else {
  	  									canvas.drawBitmap(rotateImage, null, dest, null); 
  	  								} 
  	  							} else{
  	  								if(j % 2==1){
  	  									canvas.drawBitmap(rotateImage, null, dest, null); 
  	  								} else {
  	  									canvas.drawBitmap(scaledBitmapLeft, null, dest, null);
  	  								}
  	  							}

  	  	  		  					canvas.restore();
  		  					}  		  					
  	  					}
  	  				}
  	  				
  	  				
  	  			}
  			}
  	  		
  		}
  		// Closes the save made before the left image section.
  		canvas.restore();
  		

  		// 우측 배경 그리기

		canvas.save();
  		// The right side repeats the left logic on rectRight, but tiles start from rectRight.left
  		// and run left to right, since this rectangle does not begin at x 0.
  		resImgPath = backgroundDto.getsRightFilePath();
  		if(resImgPath != null && resImgPath.trim().length() > 0) {

  	  		int nBackgroundRightWrapMode = backgroundDto.getnRightWrapMode();  			
  	  		
	  		File existsFile=new File(resImgPath);
	  		// The right image is decoded only if the path names an existing file; otherwise just
	  		// the right color remains.
	  		if(existsFile.exists()){

	  			try{	  				
	  				bitmapRight = BitmapFactory.decodeFile(resImgPath);
	  			}catch(Exception e){
	  				e.printStackTrace();
	  			}	  			

	  			if(bitmapRight != null) {
	  				
	  				// Mode 4 on the right fits the whole image to the rectangle without cutting.
	  				// Example: rectangle 540x700 and image 1200x1400 give zoom 0.5 and a 600x700
	  				// copy.
	  				if(nBackgroundRightWrapMode == 4){
		  				
		  	    		float height = null != rectRight ? rectRight.height() : 0;
		  				
		  				float zoom = height/ImageUtil.getBitmapOfHeight(resImgPath);
		  				float newImgWidth=zoom * ImageUtil.getBitmapOfWidth(resImgPath);

		  				Bitmap resizeImgBase = bitmapRight;
		  				
		  				bitmapRight= Bitmap
								.createScaledBitmap(
										resizeImgBase,
										(int)newImgWidth ,
										(int)height,
										true);
	        		    // This second scaling sets the final size to the rectangle, so the image
	        		    // is stretched to fill rectRight whatever its aspect ratio.
	        		    bitmapRight=Bitmap.createScaledBitmap(bitmapRight, (int)rectRight.width(), (int)rectRight.height(), true);
	        		    canvas.drawBitmap(bitmapRight, null, rectRight, null);
		  					
		  			}else{	  				
		  				// Same tile scale as the left side, so both halves of a cover tile at the
		  				// same size.
		  				float nZoom = scolldistance / bitmapSize[0];
		  				float fBackgroundBitmapWidth = ImageUtil.getBitmapOfWidth(resImgPath)*nZoom;  	  				
		  				float fBackgroundBitmapHeight = ImageUtil.getBitmapOfHeight(resImgPath)*nZoom;  				
		  	
		  				int backgroundWidth = (int) fBackgroundBitmapWidth;
		  				int backgroundHeight = (int) fBackgroundBitmapHeight;
		  				
		  				Bitmap scaledBitmapRight = Bitmap.createScaledBitmap(bitmapRight, backgroundWidth, backgroundHeight, true);
		  				
		  				// 반복 회수
		  				int nRepeatCountWidth = Math.round(rectRight.width()/fBackgroundBitmapWidth);
		  				// The extra row makes the halved count start the first row one tile lower
		  				// in some cases. Example: height 600 with 200-high tiles gives 3 + 1 = 4,
		  				// half 2, so the first top is 300 + 400 - 100 = 600, where the left side
		  				// starts at 400.
		  				int nRepeatCountHeight = Math.round(rectRight.height()/fBackgroundBitmapHeight)+1;
		  				
		  				// 원본 그대로
		  				if(nBackgroundRightWrapMode == 0){
		  					float previousTop = 0;
		  					// Column i has its left edge i tiles right of rectRight.left.
		  					for (int i = 0; i < 9999; i++) {
		  						float left = rectRight.left + (fBackgroundBitmapWidth * i);

		  						// Columns stop once a left edge passes the rectangle's right edge.
		  						// Example: rectRight 500 to 1040 with 260-wide tiles draws lefts
		  						// 500, 760 and 1020; the last tile runs past 1040 and is cut off
		  						// by the bitmap edge.
		  						if (left > rectRight.left + rectRight.width()) {
		  							break;
		  						}
		  						
		  						for (int j = 0; j < 9999; j++) {	  							
		  	  						
		  							// Rows here use the same bottom-to-top formula and one-tile
		  							// shift as on the left side.
		  							float top = rectRight.centerY() + (nRepeatCountHeight / 2 * fBackgroundBitmapHeight) 
			  								- previousTop - (fBackgroundBitmapHeight / 2 + j * fBackgroundBitmapHeight);

			  						// 처음에 영역밖에 남아있는 이미지가 있으면, 바운넛맨처럼 보이도록 반복되는 이미지 위치를 다시 잡아준다.
			  						if( top < fBackgroundBitmapHeight && j == 0){
			  							top = rectRight.centerY() + (nRepeatCountHeight / 2 * fBackgroundBitmapHeight) - (previousTop = -fBackgroundBitmapHeight) 
			  									- (fBackgroundBitmapHeight / 2 + j * fBackgroundBitmapHeight);
			  						}
			  						
			  						if (top < 0 - fBackgroundBitmapHeight) {
			  							break;
			  						}
			  						
		  							final RectF dest = new RectF(
		  									left, top, 
		  									left + fBackgroundBitmapWidth, top + fBackgroundBitmapHeight);

		  							if(scaledBitmapRight.isRecycled()){
		  								scaledBitmapRight = Bitmap.createScaledBitmap(bitmapRight, backgroundWidth, backgroundHeight, true);
		  							}
		  							canvas.drawBitmap(scaledBitmapRight, null, dest, null); 
		  						}
		  					}
		  					
		  				}
		  				// 좌측으로 90도 방향
		  				else if(nBackgroundRightWrapMode == 1){
		  					
		  					Matrix matrix = new Matrix();
		  					matrix.postRotate(270f);
		  					Bitmap rotateImage = Bitmap.createBitmap(scaledBitmapRight, 0, 0, scaledBitmapRight.getWidth(), scaledBitmapRight.getHeight(), matrix, true);
		  					
		  					float previousTop = 0;
		  					// In this mode rows are the outer loop and columns the inner one.
		  					for (int j = 0; j < 9999; j++) {
		  						float top = rectRight.centerY() + (nRepeatCountHeight / 2 * fBackgroundBitmapHeight) 
		  							- previousTop - (fBackgroundBitmapHeight / 2 + j * fBackgroundBitmapHeight);

		  						// 처음에 영역밖에 남아있는 이미지가 있으면, 바운넛맨처럼 보이도록 반복되는 이미지 위치를 다시 잡아준다.
		  						if( top < fBackgroundBitmapHeight && j == 0){
		  							top = rectRight.centerY() + (nRepeatCountHeight / 2 * fBackgroundBitmapHeight) - (previousTop = -fBackgroundBitmapHeight) 
		  									- (fBackgroundBitmapHeight / 2 + j * fBackgroundBitmapHeight);
		  						}
		  						
		  						if (top < 0 - fBackgroundBitmapHeight) {
		  							break;
		  						}
		  						
		  						for (int i = 0; i < 9999; i++) {
		  							canvas.save();
		  							float left = rectRight.left + (fBackgroundBitmapWidth * i);
		  							if (left > rectRight.left + rectRight.width()) {
		  								break;
		  							}
		  							
		  							final RectF dest = new RectF(
		  									left, top, 
		  									left + fBackgroundBitmapWidth, top + fBackgroundBitmapHeight);
		  							
		  							if(scaledBitmapRight.isRecycled()){
		  								scaledBitmapRight = Bitmap.createScaledBitmap(bitmapRight, backgroundWidth, backgroundHeight, true);
		  							}
		  							
		  							if(rotateImage.isRecycled()){
			  							rotateImage = Bitmap.createBitmap(scaledBitmapRight, 0, 0, scaledBitmapRight.getWidth(), scaledBitmapRight.getHeight(), matrix, true);
		  							}

		  							// Odd columns, counted from rectRight.left starting at 0, show
		  							// the tile rotated 270 degrees.
		  							if (i % 2 ==1) {
			  							if(rotateImage.isRecycled()){
				  							rotateImage = Bitmap.createBitmap(scaledBitmapRight, 0, 0, scaledBitmapRight.getWidth(), scaledBitmapRight.getHeight(), matrix, true);
			  							}
		  								canvas.drawBitmap(rotateImage, null, dest, null); 
		  							} else{
		  								canvas.drawBitmap(scaledBitmapRight, null, dest, null);
		  							}
		  							canvas.restore();
		  						}
		  					}
		  					
		  				}
		  				// 행마다 90도 회전한 이미지를 번갈아 그린다
		  				else if(nBackgroundRightWrapMode == 2){
		  					Matrix matrix = new Matrix();
		  					matrix.postRotate(90f);
		  					Bitmap rotateImage = Bitmap.createBitmap(scaledBitmapRight, 0, 0, scaledBitmapRight.getWidth(), scaledBitmapRight.getHeight(), matrix, true);
		  					
		  					float previousTop = 0;
		  					// Columns are the outer loop here, and each column is filled from the
		  					// bottom row upward.
		  					for (int i = 0; i < 9999; i++) {
		  						float left = rectRight.left + (fBackgroundBitmapWidth * i);
		  						if (left > rectRight.left + rectRight.width()) {
		  							break;
		  						}
		  						
		  						for (int j = 0; j < 9999; j++) {
		  							canvas.save();
		  							float top = rectRight.centerY() + (nRepeatCountHeight / 2 * fBackgroundBitmapHeight) - previousTop - (fBackgroundBitmapHeight / 2 + j * fBackgroundBitmapHeight);

			  						// 처음에 영역밖에 남아있는 이미지가 있으면, 바운넛맨처럼 보이도록 반복되는 이미지 위치를 다시 잡아준다.
			  						if( top < fBackgroundBitmapHeight && j == 0){
			  							top = rectRight.centerY() + (nRepeatCountHeight / 2 * fBackgroundBitmapHeight) - (previousTop = -fBackgroundBitmapHeight) 
			  									- (fBackgroundBitmapHeight / 2 + j * fBackgroundBitmapHeight);
			  						}
			  						
			  						if (top < 0 - fBackgroundBitmapHeight) {
			  							break;
			  						}
		  							
			  						final RectF dest = new RectF(
		  									left, top, 
		  									left + fBackgroundBitmapWidth, top + fBackgroundBitmapHeight);

		  							if(scaledBitmapRight.isRecycled()){
		  								scaledBitmapRight = Bitmap.createScaledBitmap(bitmapRight, backgroundWidth, backgroundHeight, true);
		  							}
		  							
		  							if(rotateImage.isRecycled()){
			  							rotateImage = Bitmap.createBitmap(scaledBitmapRight, 0, 0, scaledBitmapRight.getWidth(), scaledBitmapRight.getHeight(), matrix, true);
		  							}

		  							// Odd rows, counted from the bottom row as 0, use the tile
		  							// rotated 90 degrees.
		  							if (j % 2 ==1) {
		  								canvas.drawBitmap(rotateImage, null, dest, null); 
		  							} else{
		  								canvas.drawBitmap(scaledBitmapRight, null, dest, null);
		  							}
		  		  					canvas.restore();
		  						}
		  					}
		  				}
		  				// 90도 회전한 이미지를 바둑판 모양으로 번갈아 그린다
		  				else if(nBackgroundRightWrapMode == 3){
		  					Matrix matrix = new Matrix();
		  					matrix.postRotate(90f);
		  					Bitmap rotateImage = Bitmap.createBitmap(scaledBitmapRight, 0, 0, scaledBitmapRight.getWidth(), scaledBitmapRight.getHeight(), matrix, true);
		  					float previousTop = 0;
		  					for (int i = 0; i < 9999; i++) {
		  						float left = rectRight.left + (fBackgroundBitmapWidth * i);
		  						if (left > rectRight.left + rectRight.width()) {
		  							break;
		  						}
		  						
		  						for (int j = 0; j < 9999; j++) {
		  							canvas.save();
		  							float top = rectRight.centerY() + (nRepeatCountHeight / 2 * fBackgroundBitmapHeight) 
			  								- previousTop - (fBackgroundBitmapHeight / 2 + j * fBackgroundBitmapHeight);

		  							if( top < fBackgroundBitmapHeight && j == 0){
			  							top = rectRight.centerY() + (nRepeatCountHeight / 2 * fBackgroundBitmapHeight) - (previousTop = -fBackgroundBitmapHeight) 
			  									- (fBackgroundBitmapHeight / 2 + j * fBackgroundBitmapHeight);
			  						}
			  						
			  						if (top < 0 - fBackgroundBitmapHeight) {
			  							break;
			  						}
			  						final RectF dest = new RectF(
		  									left, top, 
		  									left + fBackgroundBitmapWidth, top + fBackgroundBitmapHeight);
		  							
				  					
			  						if(scaledBitmapRight.isRecycled()){
			  							scaledBitmapRight = Bitmap.createScaledBitmap(bitmapRight, backgroundWidth, backgroundHeight, true);
		  							}
		  							
		  							if(rotateImage.isRecycled()){
			  							rotateImage = Bitmap.createBitmap(scaledBitmapRight, 0, 0, scaledBitmapRight.getWidth(), scaledBitmapRight.getHeight(), matrix, true);
		  							}

		  							
		  							// A cell gets the rotated tile exactly when row plus column is
		  							// odd, giving a checkerboard whose bottom-left cell is plain.
		  							if (j % 2 ==1) {
		  								if(i % 2 == 1){
		  									canvas.drawBitmap(scaledBitmapRight, null, dest, null);
		  								} else {
		  									canvas.drawBitmap(rotateImage, null, dest, null); 
		  								}  								
		  							} else{
		  								if(i % 2 == 1){
		  									canvas.drawBitmap(rotateImage, null, dest, null);
		  								} else {
		  									canvas.drawBitmap(scaledBitmapRight, null, dest, null); 
		  								}
		  							}
		  							
		  		  					canvas.restore();
		  						}
		  					}
		  				}
		  				
		  			}

	  			}

	  	  		
	  		}
  		}
  		// Closes the save made before the right image section.
  		canvas.restore();
  		// This save is left open on purpose; the restore the caller makes after editBackground
  		// returns pops it.
  		canvas.save();
    }
    
    
    /**
     * 레이아웃을 가져온다.
     * @param mPageInfo
     * @param canvas
     */
    public void editLayout(Canvas canvas, PageDto mPageInfo, float scrolldistance, float[] bitmapSize, Context ctx, float imgWidth) {

    	// Draws each layout box in list order: a box with a file path gets its photo decoded at a
    	// reduced size, optionally cut to its CropRect, center-cropped to the box's aspect ratio
    	// and drawn rotated by its angle; a box without a path is filled with the placeholder
    	// color.
    	ArrayList<LayoutDto> layoutArray = mPageInfo.getmLayoutArray();

    	for(int i = 0; i < layoutArray.size(); i++){
    		LayoutDto layoutDto = layoutArray.get(i);

    		// LayoutRect holds four comma-separated numbers used as left, top, right and bottom;
    		// fewer than four values throw and end the render.
    		String[] temp = layoutDto.LayoutRect.split(",");
    		float maxX = Float.parseFloat(temp[0]);
    		float minX = Float.parseFloat(temp[1]);
    		float maxY = Float.parseFloat(temp[2]);
    		float minY = Float.parseFloat(temp[3]);
    		float[] limitPoints = new float[] {maxX, minX, maxY, minY};
    		// An empty angle counts as 0, which means no rotation.
    		float angle = 0;
    		if(!TextUtils.isEmpty(layoutDto.Angle)){
    			angle = Float.parseFloat(layoutDto.Angle);
    		}

    		if(!TextUtils.isEmpty(layoutDto.FilePath)){
    			Bitmap bf = null;

    			Paint paintSorce = new Paint();
    			paintSorce.setFilterBitmap(true);
    			paintSorce.setAntiAlias(true);
    			
    			if(layoutDto.isCloud){
    				layoutDto.CropRect.equalsIgnoreCase("0,0,0,0");
    			}else {
    				float widht = limitPoints[2] - limitPoints[0];
    				float height = limitPoints[3] - limitPoints[1];

    				float zoom = Math.min((float)(maxX-maxY)/widht, (float) (minY-minX)/height);

    				String path = layoutDto.FilePath;

    				BitmapFactory.Options options = new BitmapFactory.Options();
    				options.inJustDecodeBounds = true;
    				// The first decode reads only the image's dimensions and allocates no pixels.
    				BitmapFactory.decodeFile(path, options);

    				float originalWidth = options.outWidth;
    				float originalHeight = options.outHeight;
    				// A crop draws only its part of the image, so the part's size sets the zoom.
    				float srcWidth = originalWidth;
    				float srcHeight = originalHeight;
    				// A CropRect other than "0,0,0,0" is read as left, top, right and bottom in
    				// original image pixels, and only that part's size decides the zoom.
    				if(!layoutDto.CropRect.equalsIgnoreCase("0,0,0,0")){
    					String cropRectSrc[] = layoutDto.CropRect.split(",");
    					srcWidth = Float.parseFloat(cropRectSrc[2])-Float.parseFloat(cropRectSrc[0]);
    					srcHeight = Float.parseFloat(cropRectSrc[3])-Float.parseFloat(cropRectSrc[1]);
    				}
    				// The larger ratio makes the image cover the whole box. Example: a 300x200 box
    				// and a 3000x2000 image with no crop give max(0.1, 0.1) = 0.1, so the image is
    				// wanted at 300x200.
    				zoom = Math.max(widht / srcWidth, height / srcHeight);


    				float bitmapWidth2 = originalWidth * zoom;
    				float bitmapHeight2 = originalHeight * zoom;


    				// When the target is smaller than the original, the scaled sizes are smaller
    				// and this branch picks a downscale ratio.
    				if(originalWidth > bitmapWidth2 || originalHeight > bitmapHeight2 ){
    					// Both ratios equal 1 / zoom, so in the example inSampleSize becomes
    					// round(2000 / 200) = 10 and each side decodes at about a tenth of the
    					// original.
    					options.inSampleSize = Math.min(Math.round(originalHeight / bitmapHeight2), Math.round(originalWidth / bitmapWidth2));
    				} else {
    					options.inSampleSize = 1;
    				}

    				options.inJustDecodeBounds = false;
    				bf = BitmapFactory.decodeFile(path, options);
    				// A box whose file cannot be decoded is skipped, and the remaining boxes are
    				// still drawn.
    				if(bf == null){
    					continue;
    				}

    				if(!layoutDto.CropRect.equalsIgnoreCase("0,0,0,0")){
    					int scaleX = bf.getWidth();  // 리사이즈된 가로 width
    					int scaleY = bf.getHeight(); // 리사이즈된 세로 height

    					String cropRectTemp[] = layoutDto.CropRect.split(",");

    					// Crop coordinates are in original pixels, so they are scaled by decoded
    					// size over original size. Example: original 3000 wide, decoded 300 wide
    					// and crop left 600 give startX 60.
    					int startX = (int) (Float.parseFloat(cropRectTemp[0])*scaleX/originalWidth);
    					int startY = (int) (Float.parseFloat(cropRectTemp[1])*scaleY/originalHeight);
    					int cropWidth = (int) ((Float.parseFloat(cropRectTemp[2])-Float.parseFloat(cropRectTemp[0]))*scaleX/originalWidth);
    					int cropHeight = (int) ((Float.parseFloat(cropRectTemp[3])-Float.parseFloat(cropRectTemp[1]))*scaleY/originalHeight);

    					bf = Bitmap.createBitmap(bf, startX, startY, cropWidth, cropHeight, 
    							null, false);
    				}

    				// The cut-out can still differ from the box's aspect ratio; cropCenterBitmap
    				// takes its largest centered part that matches the box.
    				bf = cropCenterBitmap(bf, (int)widht, (int)height);

    				canvas.save();
    				if(angle != 0){
    					// The box is rotated about its own center, so its position stays fixed
    					// while it turns.
    					canvas.rotate(angle,(( limitPoints[0] + (limitPoints[2] - limitPoints[0]) / 2 )), (limitPoints[1] + (limitPoints[3] - limitPoints[1]) / 2));
    				}
    				// drawBitmap scales the cropped bitmap into the box rectangle, which sets the
    				// final on-page size.
    				Rect rect = new Rect((int)limitPoints[0],(int)limitPoints[1],(int)limitPoints[2],(int)limitPoints[3]);
    				canvas.drawBitmap(bf, null, rect, paintSorce);
    				canvas.restore();
    			}

    		} else {
    			// A box without a file is drawn as a filled rectangle in the placeholder color,
    			// rotated like a photo box would be.
    			canvas.save();
    			if(angle != 0){
    				canvas.rotate(angle,((limitPoints[0] + (limitPoints[2] - limitPoints[0]) / 2 )), (limitPoints[1] + (limitPoints[3] - limitPoints[1]) / 2));
    			}
    			Paint paint = new Paint();
    			paint.setColor(ImageUtil.getColorId(ctx, R.color.layout_edit_item_layout_bg_noraml));
    			paint.setAntiAlias(true);
    			paint.setStyle(Paint.Style.FILL);
    			canvas.drawRect(limitPoints[0], limitPoints[1], limitPoints[2], limitPoints[3], paint);
    			canvas.restore();
    		}
    	}
    }
    
    /**
     * 스티커 가져오기
     * @param mPageInfo
     * @param canvas
     * @throws Exception 
     */
    public void editSticker(Canvas canvas, PageDto mPageInfo) throws Exception {
    	// Draws each sticker by reading its image from the URL in FileName, scaling it to its
    	// LayoutRect box and drawing it rotated about the box's center; any parse, network or
    	// decode failure throws out of this method and ends the whole render.
    	Paint paintSorce = new Paint();
    	paintSorce.setFilterBitmap(true);
    	paintSorce.setAntiAlias(true);
    	ArrayList<StickerDto> stickerArray = mPageInfo.getmStickerArray();
    	Bitmap bf = null;
    	for(int i = 0; i < stickerArray.size(); i++){
    		StickerDto stickerDto = stickerArray.get(i);
    		
    		String[] temp = stickerDto.LayoutRect.split(",");
    		float maxX = Float.parseFloat(temp[0]);
    		float minX = Float.parseFloat(temp[1]);
    		float maxY = Float.parseFloat(temp[2]);
    		float minY = Float.parseFloat(temp[3]);
    		float[] limitPoints = new float[] {maxX, minX, maxY, minY};
    		// Unlike layouts, an empty or missing angle is not defaulted and parseFloat throws.
    		float angle = Float.parseFloat(stickerDto.Angle);
    		
    		float widht = limitPoints[2] - limitPoints[0];
    		float height = limitPoints[3] - limitPoints[1];
    		
    		float zoom = Math.min((float)(maxX-maxY)/widht, (float) (minY-minX)/height);
    		
    		String picturePath = stickerDto.FileName;
    		
    		BitmapFactory.Options options = new BitmapFactory.Options();
    		options.inJustDecodeBounds = true;
    		// Reading from this URL performs I/O, which is why this method must run inside
    		// doInBackground rather than on the main thread.
    		URL url = new URL(picturePath);
    		
    		float bitmapWidth2 = options.outWidth * zoom;
    		float bitmapHeight2 = options.outHeight * zoom;

    		if(options.outHeight > bitmapHeight2 || options.outWidth > bitmapWidth2)
    		{
    			options.inSampleSize = Math.min(Math.round(options.outHeight / bitmapHeight2), Math.round(options.outWidth / bitmapWidth2));
    		}
    		else
    		{
    			options.inSampleSize = 1;
    		}
    		options.inJustDecodeBounds = false;
    		// decodeStream returns null when the data is not an image, and createScaledBitmap then
    		// throws, so one bad sticker stops the whole page.
    		bf = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(url.openConnection().getInputStream(), null, options), (int)widht, (int)height, true);
    		
    		canvas.save();
    		
    		if(angle != 0){
    			canvas.rotate(angle,((limitPoints[0] + (limitPoints[2] - limitPoints[0]) / 2 )), (limitPoints[1] + (limitPoints[3] - limitPoints[1]) / 2));
    		}
    		
    		// The bitmap already has the box's size, so this draw adds only the rotation.
    		canvas.drawBitmap(bf, null, new Rect((int)limitPoints[0], (int)limitPoints[1], (int)limitPoints[2], (int)limitPoints[3]), paintSorce);
    		
    		canvas.restore();
    	}
    }

    /**
     * 텍스트 가져오기
     * @param mPageInfo
     * @param canvas
     */
    public void editText(Canvas canvas, PageDto mPageInfo, Context ctx){

    	// Renders each non-empty text entry by configuring one shared TextView, measuring it at
    	// its natural size, drawing it into a bitmap and placing that bitmap at the entry's
    	// top-left position rotated about its own center; inflating the view needs a Context that
    	// can supply a LayoutInflater.
    	TextView text = (TextView)((LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_text, null, false).findViewById(R.id.text_item);
    	Paint paintSorce = new Paint();
    	paintSorce.setFilterBitmap(true);
    	paintSorce.setAntiAlias(true);
    	ArrayList<TextDto> textArray = mPageInfo.getmTextArray();
    	for(int i = 0; i < textArray.size(); i++){
    		TextDto textDto = textArray.get(i);
    		// Empty entries are skipped before the shared view is touched, so they leave no trace
    		// on the page.
    		if(TextUtils.isEmpty(textDto.getsText())){
    			continue;
    		}
    		text.setText(textDto.getsText());
			// The stored font size is applied in raw pixels, so it is already in the page bitmap's
			// pixel scale and not scaled by screen density.
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textDto.getfFontSize());
			text.setTextColor(textDto.getnTextColor());
			
			String style = textDto.getTextStyle();
			Typeface font = null;
			if(!TextUtils.isEmpty(textDto.getsTextFont())){
				try{
					// Fonts are loaded by file name from a font folder under the app's files
					// directory; a file that cannot be loaded falls back to the default typeface
					// below.
					font = Typeface.createFromFile(ctx.getFilesDir().getAbsolutePath()+"/찍스디카북/font/"+textDto.getsTextFont());
				}catch(Exception e){
					e.printStackTrace();
					font = null;
				}
			}
			
			if(font == null){
				font = Typeface.DEFAULT;
				// The fallback also clears the entry's font name, so rendering changes the page
				// data it was given.
				textDto.setsTextFont("");
			}
			
			// Only "normal", "bold" and "bold,italic" are matched, ignoring case; any other value,
			// including "italic", gives italic, and a null style throws.
			if(style.equalsIgnoreCase("normal")){
				text.setTypeface(Typeface.create(font, Typeface.NORMAL));
			} else if(style.equalsIgnoreCase("bold")){
				text.setTypeface(Typeface.create(font, Typeface.BOLD));
			} else if(style.equalsIgnoreCase("bold,italic")){
				text.setTypeface(Typeface.create(font, Typeface.BOLD_ITALIC));
			} else {
				text.setTypeface(Typeface.create(font, Typeface.ITALIC));
			}
			
			String align = textDto.getAlign();
			// Alignment values other than left, center or right change nothing, so such an entry
			// keeps the gravity set for the previous entry on the shared view.
			if(align.equalsIgnoreCase("left")){
				text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			} else if(align.equalsIgnoreCase("center")){
				text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			} else if(align.equalsIgnoreCase("right")){
				text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			}
			// Measuring with 0 for both specs means unspecified, so the view reports the size the
			// text needs on its own lines with no width limit.
			text.measure(0, 0);
			int width = text.getMeasuredWidth();
			int height = text.getMeasuredHeight();
			
			text.layout(0, 0, width, height);
			// The view is laid out at its measured size and drawn into a bitmap of exactly that
			// size.
			Bitmap bitamp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			text.draw(new Canvas(bitamp));
			
			// An empty or missing angle throws here, unlike layouts where it defaults to 0.
			float angle = Float.parseFloat(textDto.getsAngle());
			String[] temp = textDto.getLayoutRect().split(",");
    		int maxX = (int) Float.parseFloat(temp[0]);
    		int minX = (int) Float.parseFloat(temp[1]);
			
			float[] limitPoints = new float[] {maxX, minX, (int) Float.parseFloat(temp[2]), (int) Float.parseFloat(temp[3])};
			// 크기는 측정된 텍스트 크기를 따른다
			limitPoints[2] = limitPoints[0] + width;
			limitPoints[3] = limitPoints[1] + height;
			canvas.save();
			if(angle != 0){
				// Rotation is about the center of the measured text box.
				canvas.rotate(angle,((limitPoints[0] + (limitPoints[2] - limitPoints[0]) / 2 )), (limitPoints[1] + (limitPoints[3] - limitPoints[1]) / 2));
			}
			
			canvas.drawBitmap(bitamp, null, new Rect((int)limitPoints[0],(int)limitPoints[1],(int)limitPoints[2],(int)limitPoints[3]), paintSorce);
			canvas.restore();
    	}
    }

    /**
     * 타이틀 가져오기
     * @param mPageInfo
     * @param canvas
     */
    public void editTitle(Canvas canvas, PageDto mPageInfo, Context ctx, float scrolldistance , float pageshight){

    	
    	// Renders the page title the same way as a text entry, but places it by formula instead of
    	// a stored rectangle: centered horizontally on the whole bitmap width passed in
    	// scrolldistance, with its vertical position chosen by the alignment relative to
    	// pageshight.
    	TextView text = (TextView)((LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_text, null, false).findViewById(R.id.text_item);
    	Paint paintSorce = new Paint();
    	paintSorce.setFilterBitmap(true);
    	paintSorce.setAntiAlias(true);
    	TitleDto textDto = mPageInfo.getmTitle();

		// A page whose title text is empty gets no title.
		if(TextUtils.isEmpty(textDto.getsText())){
			return;
		}
		text.setText(textDto.getsText());
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textDto.getfFontSize());
		text.setTextColor(textDto.getnTextColor());
		
		String style = textDto.getTextStyle();
		Typeface font = null;
		if(!TextUtils.isEmpty(textDto.getsTextFont())){
			try{
				font = Typeface.createFromFile(ctx.getFilesDir().getAbsolutePath()+"/찍스디카북/font/"+textDto.getsTextFont());
			}catch(Exception e){
				e.printStackTrace();
				font = null;
			}
		}
		
		if(font == null){
			font = Typeface.DEFAULT;
			textDto.setsTextFont("");
		}
		
		if(style.equalsIgnoreCase("normal")){
			text.setTypeface(Typeface.create(font, Typeface.NORMAL));
		} else if(style.equalsIgnoreCase("bold")){
			text.setTypeface(Typeface.create(font, Typeface.BOLD));
		} else if(style.equalsIgnoreCase("bold,italic")){
			text.setTypeface(Typeface.create(font, Typeface.BOLD_ITALIC));
		} else {
			text.setTypeface(Typeface.create(font, Typeface.ITALIC));
		}
		
		String align = textDto.getAlign();
		if(align.equalsIgnoreCase("left")){
			text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		} else if(align.equalsIgnoreCase("center")){
			text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		} else if(align.equalsIgnoreCase("right")){
			text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
		text.measure(0, 0);
		int width = text.getMeasuredWidth();
		int height = text.getMeasuredHeight();
		
		text.layout(0, 0, width, height);
		Bitmap bitamp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		text.draw(new Canvas(bitamp));
		
		// An empty or missing angle throws, which ends the whole render with null.
		float angle = Float.parseFloat(textDto.getsAngle());
		float maxX = 0;
		float minX = 0;
		// Centers the title box on the full bitmap width. Example: a cover 1040 wide with a
		// 40-wide middle strip from 500 to 540 and a title 300 wide gives x 370, centering the
		// title on x 520, the middle of the strip.
		maxX =  (float) ((float) scrolldistance /(float) 2 - width/2);
		// 좌측
		if(align.equalsIgnoreCase("left")){
			// Any alignment other than left, center or right leaves the top at 0. With a 90 or 270
			// degree angle the text's long side becomes vertical, and the three formulas put it
			// flush to the top, centered, or flush to the bottom. Example: height 800 and a 300x40
			// title give top 130 for left, so the rotated text spans y 0 to 300.
			minX =  (int) ((int) width /2 - height/2);
			// 중앙
		} else if(align.equalsIgnoreCase("center")) {
			// Example with height 800 and a 300x40 title: top 380, centered on y 400, so the
			// rotated text spans 250 to 550.
			minX =   (float) ((float) pageshight /(float) 2 - height/2) ;
			// 우측
		} else if(align.equalsIgnoreCase("right")){
			// Example with height 800 and a 300x40 title: top 630, centered on y 650, so the
			// rotated text spans 500 to 800.
			minX = (float) ((float)pageshight - (float)(width/2) - height/2) ;
		}
		float[] limitPoints = new float[] {(int)maxX, (int)minX, (int)maxX+width, (int)minX+height};
		canvas.save();
		if(angle != 0){
			canvas.rotate(angle,((limitPoints[0] + (limitPoints[2] - limitPoints[0]) / 2 )), (limitPoints[1] + (limitPoints[3] - limitPoints[1]) / 2));
		}
		
		canvas.drawBitmap(bitamp, null, new Rect((int)limitPoints[0],(int)limitPoints[1],(int)limitPoints[2],(int)limitPoints[3]), paintSorce);
		canvas.restore();
    }
    
    /**
     * Returns the largest part of src that has the w:h aspect ratio, taken from its center, first
     * enlarging src when it is smaller than the target on either side; the result keeps the ratio
     * but not necessarily the size w x h.
     */
    protected Bitmap cropCenterBitmap(Bitmap src, int w, int h) { 
	    // A null source passes through as null.
	    if(src == null) 
		return null; 
	     
	    int src_w = src.getWidth(); 
	    int src_h = src.getHeight(); 
	 
	    // 원하는 비율이 원본의 width와 height를 넘는경우에는 확대해주고 새로운 비율을 굳혀준다. 
	    if(src_w < w || src_h < h) { 
	        // The larger factor is used so both sides reach at least the target. Example: src
	        // 100x50 and target 200x200 give factors 2 and 4, so src is scaled to 400x200.
	        float scaleX = (w / (float)src_w); 
	        float scaleY = (h / (float)src_h); 
	         
	        if(scaleY > scaleX) { 
	            src = Bitmap.createScaledBitmap(src, (int)(src.getWidth() * scaleY), h, true); 
	        } else { 
	            src = Bitmap.createScaledBitmap(src, w, (int)(src.getHeight() * scaleX), true); 
	        } 
	    } 
	 
	    src_w = src.getWidth(); 
	    src_h = src.getHeight(); 
	 
	    float src_rate = (src_w / (float)w); 
	    float src_rate_h = (src_h / (float)h); 
	 
	    // The width ratio is used only if the same ratio also fits the target height; otherwise
	    // the height ratio is used. Example: src 600x300 and target 200x200 give width ratio 3,
	    // needing 600 rows of height, which is more than 300, so the ratio becomes 1.5 and the
	    // region is 300x300.
	    if(Math.round(src_rate * w) != src_w || !(src_rate * h <= src_h)) { 
	        // 넓은비율에 맞춰서 만들어 주어야함, 기존 세로비율이 어느정도인지 파악해야함 
	        src_rate = src_rate_h; 
	    } 
	 
	    float new_src_w = w * src_rate; 
	    float new_src_h = h * src_rate; 
	 
	 
	    // The region is centered: in that example x = (600 - 300) / 2 = 150 and y = 0, so columns
	    // 150 to 450 are kept.
	    int x = (int) ((src_w > w) ? (src_w - new_src_w) / 2.0f : 0); 
	    int y = (int) ((src_h > h) ? (src_h - new_src_h) / 2.0f : 0); 
	 
	    // The example returns a 300x300 bitmap for a 200x200 target; editLayout draws it into the
	    // box rectangle, which does the final scaling.
	    return Bitmap.createBitmap(src, x>0?x:0, y>0?y:0, (int)new_src_w, (int)new_src_h); 
	} 
    
}
