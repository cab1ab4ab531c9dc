/*
 * Response to a like request: a return code, a message, and whether another recommendation is
 * possible, with its own message.
 */
package com.fenrorex.dicabook.fragment.opengallery;

public class ResponseOpenGalleryLike
{
	public String rtncode;
	public String msg;
	public LikeData data;

	public class LikeData{
		public String recommend_possible_msg;
		public String recommend_possible;
	}
}
