/*
 * Comment-list response with a return code and message; its entries reuse the Comment type from
 * ResponseOpenGalleryInfo.
 */
package com.fenrorex.dicabook.fragment.opengallery;

public class ResponseOpenGalleryComment
{
	public String rtncode;
	public String msg;
	public CommentData data;

	public class CommentData
	{
		public ResponseOpenGalleryInfo.Comment comment[];
	}

}
