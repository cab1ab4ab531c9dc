/*
 * A PopupWindow built from a content view and size, passed straight to the platform constructor.
 */
package com.fenrorex.dicabook.a5_edit.utils.cover_changer;

import android.view.View;
import android.widget.PopupWindow;

public class CoverChangePopupWindow extends PopupWindow {

    public CoverChangePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
