/*
 * Gson model for a font list: Fonts wraps an array of entries, and each entry describes one font
 * by its category names, type code, path and two thumbnail images.
 */
package com.fenrorex.dicabook.fragment.individual_view.response;

public class ResponseFontsList
{
	public FontsListFonts Fonts; // 폰트 정보

	public class FontsListFonts
	{
		public FontsListInfo Info[];
	}

	public class FontsListInfo
	{
		public String act; //mode
		public String facename; // 폰트 분류군
		public String facenameEng; // 분류군 영문
		public String filename; // 폰트명
		public String fonttype; // 폰트분류 1:국문폰트 2:영문폰트 3:옛날폰트
		public String fontpath;
		public String fontthum_on;	// 폰트이미지
		public String fontthum_off;	// 폰트이미지
		/**
		 * Selection flag kept beside the font data; it starts false and is printed by toString.
		 */
		public boolean isSelected = false;

		/**
		 * Prints every field for logging, with the string fields quoted.
		 */
		@Override
		public String toString()
		{
			return "FontsListInfo{" +
					"act='" + act + '\'' +
					", facename='" + facename + '\'' +
					", facenameEng='" + facenameEng + '\'' +
					", filename='" + filename + '\'' +
					", fonttype='" + fonttype + '\'' +
					", fontpath='" + fontpath + '\'' +
					", fontthum_on='" + fontthum_on + '\'' +
					", fontthum_off='" + fontthum_off + '\'' +
					", isSelected=" + isSelected +
					'}';
		}
	}

}
