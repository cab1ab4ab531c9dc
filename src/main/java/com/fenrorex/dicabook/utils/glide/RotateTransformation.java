package com.fenrorex.dicabook.utils.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Rotates bitmaps by a fixed angle. Each angle needs its own cache key so cached results for
 * different angles are not mixed.
 */
public class RotateTransformation extends BitmapTransformation {

	private int rotateRotationAngle = 0;

	public RotateTransformation(int rotateRotationAngle) {
		super();

		this.rotateRotationAngle = rotateRotationAngle;
	}

	@Override
	protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
		// outWidth and outHeight are ignored, so only rotation is applied and no resizing.
		return TransformationUtils.rotateImage(toTransform, rotateRotationAngle);
	}

	/**
	 * 캐시 데이터를 구별하기 위한 키값.. 반드시 구분할수 있는 값으로 설정해야 한다.
	 * 오버라이드 하지 않거나, 값이 같으면, 적용이 되지 않는다.
	 */
	@Override
	public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
		// The key includes the angle. For example, 90 gives "rotate90", which keeps it distinct
		// from "rotate180" in the disk cache.
		messageDigest.update(("rotate"+rotateRotationAngle).getBytes());
	}

}
