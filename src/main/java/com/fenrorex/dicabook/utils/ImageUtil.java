/*
 * Image helpers for the editor: resolving a color string resource, deciding whether a photo will
 * look too small in its layout frame, and reordering the color channels of ints stored in book
 * data.
 */
package com.fenrorex.dicabook.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;

public class ImageUtil {
	private static final String TAG = ImageUtil.class.getSimpleName();

	public static int getColorId(Context context, int color) {
		// The int is used as a string resource id, and the string it names is parsed with
		// Color.parseColor.
		return Color.parseColor(context.getResources().getString(color));
	}
	
	/**
	 * Flags a layout as low resolution when the compared size falls more than a small tolerance
	 * below 60% of the layout's display size. A null display rect gives false.
	 */
	public static Boolean isLowResolution(EditItem mEditItem, PageDto pageDto, LayoutDto layoutDto, boolean checkCrop) {
		RectF layoutRect = layoutDto.getLayoutDisRectF(mEditItem, pageDto);
		if (layoutRect == null) return false;
		
		float boundWidth = layoutRect.width();
		float boundHeight = layoutRect.height();
		
		RectF cropRect = layoutDto.getCropRectF();
		// Crop mode compares the crop rect with 60% of the frame and allows a 1% tolerance. For a
		// frame 500 wide, the threshold is 300 and the tolerance is 5, so a crop 294 wide is
		// flagged (6 > 5) and one 296 wide is not.
		if(checkCrop && cropRect != null) {
			float boundCropWidth = cropRect.width();
			float boundCropHeight = cropRect.height();
			
			try {
				float noticeWidth = boundWidth * 0.6f;
				float noticeHeight = boundHeight * 0.6f;

				if (boundCropWidth < (int) noticeWidth && Math.abs(noticeWidth - boundCropWidth) > boundWidth / 100f)
					return true;

				if (boundCropHeight < (int) noticeHeight && Math.abs(noticeHeight - boundCropHeight) > boundHeight / 100f)
					return true;

				return false;
			} catch (Exception e) {
                e.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(e);
				return false;
			}
		}

		try {
			float mWidth = layoutDto.getImageWidth_UIMode();
			float mHeight = layoutDto.getImageHeight_UIMode();
			
			float imageWidth, imageHeight;
			float imageRatio = mWidth / mHeight;
			float layoutRatio = layoutRect.width() / layoutRect.height();
			imageWidth = mWidth;	imageHeight = mHeight;
			
			// Trims the image to the frame's aspect ratio, keeping the part that would fill it. An
			// image 1000x500 in a square frame has ratio 2 > 1, so the width becomes 500 and the
			// height stays 500.
			if (imageRatio > layoutRatio) 	imageWidth = imageHeight * layoutRatio;
			else							imageHeight = imageWidth / layoutRatio;
			
			float noticeWidth = boundWidth * 0.6f;
			float noticeHeight = boundHeight * 0.6f;

			float differenceX = Math.abs(noticeWidth - imageWidth);
			float differenceY = Math.abs(noticeHeight - imageHeight);
			
			// Without crop, the tolerance is only 0.2% of the frame dimension. The threshold is
			// cast to int, so 60% of 333 (199.8) is compared as 199.
			if (imageWidth < (int) noticeWidth && differenceX > boundWidth / 500f) return true;
			if (imageHeight < (int) noticeHeight && differenceY > boundHeight / 500f) return true;
			
			return false;
		} catch (Exception e) {
            // Errors are logged and reported to Crashlytics, and the photo is then treated as not
            // low resolution.
            e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
			return false;
		}
    }

	// Swaps the red and blue channels; the alpha channel is dropped.
	public static int convertColorReverse(int colorInt) {
		// For example, 0x00112233 becomes 0x00332211, and a value with alpha such as 0xFF112233
		// gives the same result.
		return (colorInt & 0xFF) <<16                               // red
				| ((colorInt>>8) & 0xFF) <<8                        // green
				| ((colorInt>>16) & 0xFF);                          // blue
	}
}
