/*
 * Gson target for the album list response, holding a status code, a message, an array of albums
 * and extra string fields; album_size starts as "0" when the response leaves it out.
 */
package com.fenrorex.dicabook.picture_select.response;

public class ResponseImageStorageAlbumList {
	public String rtncode;
	public String msg;
	public ResponseImageStorageAlbumListData[] data;
	public String album_size = "0";
	public String folder_add_host;
	public String tail;
	public class ResponseImageStorageAlbumListData {
		public String album_id;
		public String album_name;
		public String img_cnt;
		public String img_url;
		public String member_id;
		public String myhost;
		public String rotate;
	}
}
