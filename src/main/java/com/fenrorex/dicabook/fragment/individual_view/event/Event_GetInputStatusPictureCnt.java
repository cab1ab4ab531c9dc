/*
 * Bundles an EditItem with a callback through which two int counts, inputCnt and pictureCnt, can
 * be passed back, so the result travels by a call rather than by a return value. The callback
 * field is final, while mEditItem can be replaced.
 */
package com.fenrorex.dicabook.fragment.individual_view.event;

import com.fenrorex.dicabook.data.edit.EditItem;

public class Event_GetInputStatusPictureCnt {
    public interface InputStatusCntCallback {
        void getInputStatusCnt(int inputCnt, int pictureCnt);
    }

    public EditItem mEditItem;
    public final InputStatusCntCallback inputStatusCntCallback;

    public Event_GetInputStatusPictureCnt(EditItem editItem, InputStatusCntCallback inputStatusCntCallback) {
        this.mEditItem = editItem;
        this.inputStatusCntCallback = inputStatusCntCallback;
    }
}
