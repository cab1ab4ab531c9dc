/*
 * Response model pairing a return code and message with an array of comments.
 */
package com.fenrorex.dicabook.a8_opengallery.fragment;

public class ResponseOpenGalleryComment {
    public String rtncode;
    public CommentData data;
    public String msg;

    public class CommentData{
        public ResponseOpenGalleryInfo.Comment[] comment;
    }
}
