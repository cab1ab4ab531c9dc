/*
 * Downloads each sticker's image on a background thread and reads only its dimensions, logging at
 * debug level those whose width or height is at most 100 pixels. The constructor calls
 * getBookWH_Title on the page and then starts the task at once. Nothing is returned to the caller,
 * and the results are only logged.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_sticker.utils;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.fenrorex.dicabook._0_fragment.individual_view.dto.StickerListDto;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.PageDto;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class GetStickerSizeListsManager {

	private String TAG = "GetStickerSizeListsManager";
	
	public GetStickerSizeListsManager(EditItem mEditItem, PageDto mPageDto, ArrayList<StickerListDto> sStickerLists) {
		mPageDto.getBookWH_Title(mEditItem);
		GetImageSizeAsyncTask task = new GetImageSizeAsyncTask(sStickerLists);
		task.execute();
	}

	class GetImageSizeAsyncTask extends AsyncTask<Void, Void, Void> {

		private final ArrayList<StickerListDto> mlists;
		public GetImageSizeAsyncTask(ArrayList<StickerListDto> mlists) {
			this.mlists = mlists;
		}

		protected Void doInBackground(Void... urls) { 
			for(StickerListDto dto : mlists) {
				String uri = dto.file_url;
				try {
					// A null or empty file_url is skipped before any connection is opened.
					if(TextUtils.isEmpty(uri)){ continue; }
					URL url = new URL(uri);
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setDoInput(true);
					connection.connect();
					InputStream input = connection.getInputStream();
					BitmapFactory.Options options = new BitmapFactory.Options();              
					// With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight
					// without allocating pixels. If the stream cannot be decoded they are -1,
					// which passes the size test and gets logged.
					options.inJustDecodeBounds = true;    
					BitmapFactory.decodeStream(input , null , options);         
					input.close();
					connection.disconnect();
					int imageWidth=options.outWidth;  
					int imageHeight=options.outHeight;

					// only log images that are small in at least one dimension
					if(imageWidth > 100 && imageHeight > 100) { continue; }

					Log.d(TAG, (url + "\t" +  imageWidth + "\t " + imageHeight));

				} catch (Exception e) {
					// Any failure, such as a bad URL, a network error or a stream error, is
					// logged and the sticker is skipped, so later stickers are still checked.
					Log.e(TAG, "failed to read sticker size: " + uri, e);
				}
			}
			return null;
		}
	}

}
