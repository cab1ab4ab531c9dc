/*
 * Response shape holding a return code, a message and a comment array that reuses the Comment type
 * from ResponseOpenGalleryInfo.
 */
package com.fenrorex.dicabook._0_fragment.opengallery;

public class ResponseOpenGalleryComment {
    public String rtncode;
    public String msg;
    public CommentData data;

    public class CommentData {
        public ResponseOpenGalleryInfo.Comment[] comment;
    }
}
