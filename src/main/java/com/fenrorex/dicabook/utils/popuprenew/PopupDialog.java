/*
 * A confirmation popup built as a fluent builder. The constructor sets up a full-width,
 * transparent-backed window that ignores the back key and outside touches, inflates popup_dialog
 * and hides every optional part, leaving only the OK button, which dismisses through onClick. Each
 * setter reveals the part it fills and returns the same dialog, so calls can be chained before
 * show(). Supplying a listener for OK or cancel replaces the dialog's own onClick on that button.
 * showEditCancel swaps the two-button row for a separate three-button row.
 */
package com.fenrorex.dicabook.utils.popuprenew;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.fenrorex.dicabook.R;

public class PopupDialog extends Dialog implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_content;
    private final ImageView iv;
    private LinearLayout ll_btn;
    private Button btn_ok;
    private Button btn_cancel;

    /**
     * These are the image types accepted by setImage; any other value leaves the image hidden.
     */
    public static final int BELL = 1;
    public static final int EXCLAMATION = 2;
    public static final int SUCCESS = 3;

    public PopupDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        getWindow().getAttributes().windowAnimations = R.style.PopupDialogAnim;
        // Together these make the dialog closable only through its buttons, not by the back key or
        // by a tap outside.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.popup_dialog);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        iv = findViewById(R.id.iv);
        ll_btn = findViewById(R.id.ll_btn);
        btn_ok = findViewById(R.id.btn_ok);
        btn_cancel = findViewById(R.id.btn_cancel);

        tv_title.setVisibility(View.GONE);
        tv_content.setVisibility(View.GONE);
        iv.setVisibility(View.GONE);
        iv.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
        // Both buttons start with this dialog as their listener, so until a setter replaces it,
        // each one only dismisses.
        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        btn_cancel.setText(activity.getResources().getString(R.string.popup_cancel));
        btn_ok.setText(activity.getResources().getString(R.string.popup_confirm));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_cancel) {
            dismiss();
        }
        // 확인 눌렀을때
        else if (v == btn_ok) {
            dismiss();
        }
    }

    public PopupDialog setTitle(String text) {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(text);
        return this;
    }

    public PopupDialog setContent(String text) {
        tv_content.setVisibility(View.VISIBLE);
        tv_content.setText(text);
        return this;
    }

    /**
     * This picks the drawable for BELL, EXCLAMATION or SUCCESS; bringToFront moves the icon to the
     * end of its parent's drawing order so it is drawn above its siblings.
     */
    public PopupDialog setImage(int type) {
        Drawable drawable = null;
        if (type == BELL)
            drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.popup_circle_bell, null);
        else if (type == EXCLAMATION)
            drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.popup_circle_error, null);
        else if (type == SUCCESS)
            drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.popup_circle_success, null);

        if (drawable != null) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageDrawable(drawable);
            iv.bringToFront();
        }
        return this;
    }

    ///// 확인버튼에 함수명 할당
    public PopupDialog setOnOkListener_(View.OnClickListener listener) {
        // This replaces the default onClick handler, so clicking OK runs only listener, and the
        // dialog stays open unless listener dismisses it.
        btn_ok.setOnClickListener(listener);
        btn_ok.setVisibility(View.VISIBLE);
        dismiss();
        return this;
    }

    /**
     * The okText argument replaces the button's default confirm label.
     */
    public PopupDialog setOnOkListener_(View.OnClickListener listener, String okText) {
        btn_ok.setOnClickListener(listener);
        btn_ok.setVisibility(View.VISIBLE);
        btn_ok.setText(okText);
        dismiss();
        return this;
    }

    // 취소 버튼
    public PopupDialog setOnCancelListener_(View.OnClickListener listener, String cancelText) {
        // The cancel button stays hidden until one of the cancel setters runs. Here cancelText
        // overrides the default label, and listener takes over from onClick just as on OK.
        btn_cancel.setOnClickListener(listener);
        btn_cancel.setVisibility(View.VISIBLE);

        btn_cancel.setText(cancelText);
        dismiss();
        return this;
    }

    // 취소 버튼
    public PopupDialog setOnCancelListener_(View.OnClickListener listener) {
        btn_cancel.setOnClickListener(listener);
        btn_cancel.setVisibility(View.VISIBLE);
        dismiss();
        return this;
    }

    ////// [저장] , [저장하지 않음] , [취소] 버튼
    Button btn_edit_cancel;
    /**
     * These are the buttons and row of the three-button layout; they are null until showEditCancel
     * looks them up.
     */
    Button btn_edit_not_save;
    Button btn_edit_save;
    LinearLayout ll_btn_edit;

    public PopupDialog showEditCancel(String saveText, String notSaveText, String cancelText,
                                      View.OnClickListener listenerSave, View.OnClickListener listenerNotSave, View.OnClickListener listenerCancel) {
        // Hiding the OK/cancel row first leaves only the save, not-save and cancel row visible.
        ll_btn.setVisibility(View.GONE);

        // The views are looked up on every call, so calling this again just rebinds the same
        // buttons with new texts and listeners.
        ll_btn_edit = findViewById(R.id.ll_btn_edit);
        btn_edit_save = findViewById(R.id.btn_edit_save);
        btn_edit_not_save = findViewById(R.id.btn_edit_not_save);
        btn_edit_cancel = findViewById(R.id.btn_edit_cancel);

        ll_btn_edit.setVisibility(View.VISIBLE);
        btn_edit_save.setOnClickListener(listenerSave);
        btn_edit_save.setText(saveText);
        btn_edit_not_save.setText(notSaveText);
        btn_edit_not_save.setOnClickListener(listenerNotSave);
        btn_edit_cancel.setOnClickListener(listenerCancel);

        btn_edit_cancel.setText(cancelText);

        return this;
    }
}
