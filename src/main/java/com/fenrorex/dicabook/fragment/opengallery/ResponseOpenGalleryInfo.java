/*
 * Gson model for a gallery item's detail response: a return code and message wrap one InfoData.
 * InfoData carries the title, slide images, price, size, recommend state and links, plus titled
 * Info sections of text Content and an array of Comment entries.
 */
package com.fenrorex.dicabook.fragment.opengallery;

public class ResponseOpenGalleryInfo
{
	public String rtncode;
	public String msg;
	public InfoData data;


	public class InfoData{
		public String title;
		public String booktype;
		public String[] slideimg;
		public Info[] info;
		public String price;
		public String open_date;
		public Comment[] comment;
		public String proimg;
		public String size;
		public String size_name;
		public String recommend_possible_msg;
		public String recommend_possible;
		public String leather_color_id;
		public String event_button;
		public String sns_link;
	}

	public class Info{
		public Content[] content;
		public String title;
	}

	public class Content{
		public String text;
		public String cancle;
		public String color;
	}

	public class Comment{
		public String name;
		public String content;
		public String date;
	}
}
