/*
 * Detects whether the soft keyboard is open and reports changes to a callback. On each global
 * layout pass it measures how far the window's visible display frame stops short of the stored
 * content height. Heights are captured once in the constructor, and passes do nothing until
 * addListenerKeyUpDown supplies the callback. While the keyboard is open, the given TextWatcher is
 * attached to the EditText and its cursor is shown. On closing, the watcher is detached, the
 * cursor is hidden and the fragment's isShowKeyboard flag is cleared.
 */
package com.fenrorex.dicabook.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_write.EditWriteFragment;
import com.fenrorex.dicabook.utils.size.SizeUtil;

public class Keyboard_OnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    private String TAG = Keyboard_OnGlobalLayoutListener.class.getSimpleName();

    public interface Keyboard_OnGlobalLayoutListenerCallback {
        void checkKeyboard(boolean keyboard, int usedHeight, int activityHeight);
    }

    private Keyboard_OnGlobalLayoutListenerCallback keyboardOnGlobalLayoutListenerCallback;

    private final TextWatcher textWatcher;
    private final EditText editText;

    private int statusBarHeight;
    /**
     * Read once at construction; the height formula and the 15% threshold keep using this value
     * even if the content later resizes.
     */
    private final int activityHeight;
    private final EditWriteFragment editWriteFragment;
    private boolean isKeyboardOpen;
    /**
     * Height from the previous pass; -1 means none yet, so the next pass is never skipped as
     * unchanged.
     */
    private int keypadHeight = -1;
    private final View rootView;
    private final View contentView;

    public Keyboard_OnGlobalLayoutListener(Activity activity, EditWriteFragment editWriteFragment, EditText edittext, TextWatcher textwatcher) {
        this.statusBarHeight = SizeUtil.getStatusBarHeight(activity);
        this.activityHeight = activity.getWindow().getDecorView().findViewById(android.R.id.content).getHeight();
        this.rootView = activity.findViewById(android.R.id.content).getRootView();
        this.contentView = activity.findViewById(android.R.id.content);
        this.editText = edittext;
        this.textWatcher = textwatcher;
        this.editWriteFragment = editWriteFragment;
    }

    public void addListenerKeyUpDown(Keyboard_OnGlobalLayoutListenerCallback keyboardOnGlobalLayoutListenerCallback) {
        this.keyboardOnGlobalLayoutListenerCallback = keyboardOnGlobalLayoutListenerCallback;
        this.keypadHeight = -1;
    }

    @Override
    public void onGlobalLayout() {
        if (editText != null) {
            if (keyboardOnGlobalLayoutListenerCallback != null) {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                final int rootBottom = r.bottom;

                Rect r2 = new Rect();
                contentView.getWindowVisibleDisplayFrame(r2);

                // 보이는 영역 아래로 가려진 높이(키보드 높이)
                int keyboardHeight = activityHeight - rootBottom + statusBarHeight;
                // Layout passes repeat often; an unchanged height means there is nothing new to
                // report.
                if(keyboardHeight == keypadHeight){
                    return;
                }
                keypadHeight = keyboardHeight;

                // Open means above 15% of the content height. Example: activityHeight 2000, status
                // bar 80 and frame bottom 1280 give 2000 - 1280 + 80 = 800, above the 300
                // threshold.
                if (keyboardHeight > (activityHeight * 0.15)) {
                    isKeyboardOpen = true; // 키보드가 열렸을 경우

                    // 텍스트 감지 추가
                    editText.removeTextChangedListener(textWatcher);
                    // Paired with the removal just before it, this keeps the watcher attached only
                    // once when open is reported again with a new height.
                    editText.addTextChangedListener(textWatcher);

                    if (keyboardOnGlobalLayoutListenerCallback != null) {
                        keyboardOnGlobalLayoutListenerCallback.checkKeyboard(isKeyboardOpen, keypadHeight, activityHeight);
                    }
                } else {
                    // The closing work runs only on an open-to-closed change; later small height
                    // changes while closed just update the stored height.
                    if (isKeyboardOpen) {
                        // 텍스트 감지 삭제
                        editText.removeTextChangedListener(textWatcher);

                        if (keyboardOnGlobalLayoutListenerCallback != null) {
                            keyboardOnGlobalLayoutListenerCallback.checkKeyboard(false, keypadHeight, activityHeight);
                        }

                        if (editWriteFragment != null) {
                            editWriteFragment.isShowKeyboard = false;
                        }
                    }
                    isKeyboardOpen = false; // 키보드가 닫혔을 경우
                }

                // 커서 표시를 키보드 상태에 맞춘다.
                editText.setCursorVisible(isKeyboardOpen);
            }
        }
    }
}
