/*
 * Gson target for one album's image list, holding a status code, a message and an array of
 * entries, each carrying file locations, size and date strings, a rotation and pixel dimensions.
 */
package com.fenrorex.dicabook.picture_select.response;

public class ResponseImageStorageImageList {
	public String rtncode;
	public String msg;
	public ResponseImageStorageImageListData[] data;
	public String tail;

	public class ResponseImageStorageImageListData {
		public String file_name;
		public String file_path;
		public String original_path;
		public String host;
		public String fileext;
		public String filesize;
		public int rotate;
		public String slide_path;
		public String row_number;
		public String total_count;
		public String date;
		public String shooting;
		public String photo_code;
		/**
		 * Width and height read 0 when the response does not supply them.
		 */
		public int wpixel = 0;
		public int hpixel = 0;
	}

}
