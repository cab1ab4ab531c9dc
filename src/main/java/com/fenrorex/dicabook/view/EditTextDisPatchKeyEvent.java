/*
 * An EditText that calls a callback for every key event before the input method sees it. After
 * calling the callback, it always passes the event on to the normal pre-IME dispatch. The callback
 * gets no event and cannot consume it, so it only learns that some key, such as back while the
 * keyboard is open, has arrived.
 */
package com.fenrorex.dicabook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/*
 키 이벤트를 콜백으로 알리는 EditText
 */
public class EditTextDisPatchKeyEvent extends AppCompatEditText {
    private String TAG = EditTextDisPatchKeyEvent.class.getSimpleName();

    public EditTextDisPatchKeyEvent(Context context) {
        super(context);
    }

    public EditTextDisPatchKeyEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextDisPatchKeyEvent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * May stay null; dispatchKeyEventPreIme checks it before calling.
     */
    DisPatchKeyEventCallback disPatchKeyEventCallback;

    public void setDisPatchKeyEventCallback(DisPatchKeyEventCallback disPatchKeyEventCallback) {
        this.disPatchKeyEventCallback = disPatchKeyEventCallback;
    }

    public interface DisPatchKeyEventCallback {
        void dispatchKey();
    }

    @Override             // IME 처리 전에 키 이벤트를 콜백에 알린다
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        Log.d(TAG, "");
        // Fires for both key down and key up, so one press usually reaches the callback twice.
        if (disPatchKeyEventCallback != null) disPatchKeyEventCallback.dispatchKey();
        return super.dispatchKeyEventPreIme(event);
    }
}
