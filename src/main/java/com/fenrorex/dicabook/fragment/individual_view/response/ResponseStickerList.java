/*
 * Gson model for stickers: ClipArts holds folders, and each folder is a category name with an
 * array of sticker entries giving a type ID and a name.
 */
package com.fenrorex.dicabook.fragment.individual_view.response;

public class ResponseStickerList
{
	public StickerClipArts ClipArts;

	public class StickerClipArts
	{
		public StickerFolder Folder[];
	}

	public class StickerFolder
	{
		public String Category;
		public StickerFileName FileName[];
	}

	public class StickerFileName
	{
		public String TypeID; // 스티커 분류 이름
		public String text; // 스티커 이름
	}
}
