/*
 * Pairs a PictureDto with a LockRelativeLayout, both fixed at construction and readable only
 * through getPic and getView; the constructor does not check either one for null.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.view.LockRelativeLayout;

public class Event_ClickPic {
    private PictureDto mPic;
    private LockRelativeLayout view;
    public Event_ClickPic(PictureDto mPic, LockRelativeLayout view) {
        this.mPic = mPic;
        this.view = view;
    }

    public PictureDto getPic() {
        return mPic;
    }

    public LockRelativeLayout getView() {
        return view;
    }
}
