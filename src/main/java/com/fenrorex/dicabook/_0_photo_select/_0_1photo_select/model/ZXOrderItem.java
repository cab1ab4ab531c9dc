/*
 * Groups the integer codes for order mode, order kind, task status and UI mode as plain constants
 * with no behavior.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.model;

public class ZXOrderItem {
    public static final int ORDER_MODE_NONE = 0;
    public static final int ORDER_MODE_PICTURE = 2;
    public static final int ORDER_MODE_COLLAGE = 3;
    public static final int ORDER_MODE_FINE_ART = 4;
    public static final int ORDER_KIND_NONE = 0;
    public static final int ORDER_KIND_NORMAL = 1;
    public static final int ORDER_KIND_PROMOTION = 2;
    public static final int ORDER_KIND_IMAGE_STORAGE = 3;

    public static final int ORDER_KIND_IMAGE_STORAGE_UPLOAD = 4;
    public static final int ORDER_KIND_COLLAGE = 5;
    public static final int ORDER_KIND_FAMOUS_IMAGE = 6;
    @Deprecated
    public static final int ORDER_KIND_FENROREX_IMAGE = 7;
    @Deprecated
    public static final int ORDER_KIND_INTERIOR_PHOSTER = 8;
    /**
     * Has the same value, 8, as the deprecated ORDER_KIND_INTERIOR_PHOSTER, so an int holding 8
     * matches both names.
     */
    public static final int ORDER_KIND_IMAGE_SHARE_SHEET_STORAGE_UPLOAD = 8;
    public static final int STATUS_WAIT = 0;
    public static final int STATUS_DONE = 1;
    public static final int STATUS_PROGRESS = 2;
    /**
     * The only negative code; the other statuses run from 0 to 2.
     */
    public static final int STATUS_FAILED = -1;
    public static final int UI_MODE_NORMAL = 0;
    public static final int UI_MODE_IMAGE_STORAGE = 1;
}
