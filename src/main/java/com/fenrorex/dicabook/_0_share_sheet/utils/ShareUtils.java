/*
 * Turns an incoming share intent into URIs and then into picture records the app can use.
 * `handleIntent` must run first. Its output feeds `getReceivedItemLists`, which queries each URI
 * and filters by image format.
 */
package com.fenrorex.dicabook._0_share_sheet.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.utils.ContentResolverUtil;
import com.fenrorex.dicabook.utils.format.ImageFormatUtils;

import java.util.ArrayList;

public class ShareUtils {
	private static String TAG = ShareUtils.class.getSimpleName();

	public static ArrayList<Uri> handleIntent(Intent intent) {
		ArrayList<Uri> lists = new ArrayList<>();
		// Only SEND and SEND_MULTIPLE are handled, and only their ClipData URIs are read. Any
		// other action, or an intent without clip data, gives an empty list.
		if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction()) || Intent.ACTION_SEND.equals(intent.getAction())) {
			ClipData clipData = intent.getClipData();
			if (clipData != null) {
				for (int i = 0; i < clipData.getItemCount(); i++) {
					Uri uri = clipData.getItemAt(i).getUri();
					lists.add(uri);
				}
			}
		}
		return lists;
	}

	public static ArrayList<PictureDto> getReceivedItemLists(Activity a, ArrayList<Uri> lists) {
		ArrayList<PictureDto> itemLists = new ArrayList<>();
		for (int i = 0; i < lists.size(); i++) {
			Uri uri = lists.get(i);
			PictureDto pictureDto = new PictureDto();
			try {
				// try-with-resources closes the cursor for each URI. A null cursor simply skips
				// that URI.
				try (Cursor cursor = ContentResolverUtil.getImageCursor(a, uri)) {
					if (cursor != null) {
						pictureDto.setCursorDefaultData(cursor);
						// Keeps only items whose original path passes the format check with mode
						// 1.
						if (ImageFormatUtils.isUseAbleImgFormat(pictureDto.getOriginal_path(), 1)) {
							itemLists.add(pictureDto);
						}
					}
				}
			} catch (Exception e) {
				Log.d(TAG, "");
			}
		}
		return itemLists;
	}
}
