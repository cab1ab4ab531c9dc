package com.fenrorex.dicabook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class BackPressEditText extends AppCompatEditText {
    public BackPressEditText(Context context) {
        super(context);
    }

    public BackPressEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackPressEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 키보드 사용 중 백키 입력 시
     */
    public interface OnBackPressListener {
        void onBackPress();
    }

    private OnBackPressListener backPressListener;

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The back key's up event is consumed only when a listener is set, matching its down
        // event; other events reach the IME and the activity.
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            if(keyCode == KeyEvent.KEYCODE_BACK) {
                // Back is consumed only when a listener is set; otherwise the default handling,
                // such as closing the keyboard, still runs.
                if(backPressListener != null) {
                    backPressListener.onBackPress();
                    return true;
                }
            }
        } else if(keyCode == KeyEvent.KEYCODE_BACK && backPressListener != null) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnBackPressListener(OnBackPressListener listener) {
        this.backPressListener = listener;
    }
}
