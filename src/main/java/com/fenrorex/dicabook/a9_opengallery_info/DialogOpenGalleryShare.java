/*
 * Shows a full-width, untitled share popup with four share buttons and a close button, and turns
 * each press into one call on a caller-supplied callback before dismissing. In onCreate the window
 * is set up first. Then init binds the views, setStatus decides which buttons are usable by asking
 * the package manager which activities accept an image send, and setEventListener wires the
 * clicks. The dialog does no sharing itself; it only reports which button was pressed.
 */
package com.fenrorex.dicabook.a9_opengallery_info;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.LockLinearLayout;

import java.util.List;

public class DialogOpenGalleryShare extends Dialog {

    /**
     * Implemented by the caller; one of these runs per share-button press, while the dialog is
     * still showing.
     */
    public interface ShareListenerCallback {
        void clickLinkEm();
        void clickLinkFb();
        void clickLinkTw();
        void clickLinkKk();
    }


    private Context mCtx;
    private ShareListenerCallback linkCallback;

    private LockLinearLayout btn_share_fb;
    private LockLinearLayout btn_share_tw;
    private LockLinearLayout btn_share_em;
    private LockLinearLayout btn_share_kk;
    private LockLinearLayout btn_close;

    private ImageView img_fb;
    private ImageView img_tw;
    private ImageView img_em;
    private ImageView img_kk;

    /**
     * Filled by setStatus; canEm is always true because no package check applies to it.
     */
    private boolean canFb = false;
    private boolean canTw = false;
    private boolean canKk = false;
    private boolean canEm = true;

    /**
     * Only the context and callback are kept; a null callback is allowed because every click
     * checks for it.
     */
    public DialogOpenGalleryShare(Context mCtx, String pdfTitle, ShareListenerCallback linkCallback) {
        super(mCtx);
        this.mCtx = mCtx;
        this.linkCallback = linkCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.popup_opengallery_share);

        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);

        init();
    }

    private void init() {
        btn_share_fb = findViewById(R.id.btn_share_fb);
        btn_share_tw = findViewById(R.id.btn_share_tw);
        btn_share_em = findViewById(R.id.btn_share_em);
        btn_share_kk = findViewById(R.id.btn_share_kk);
        btn_close = findViewById(R.id.btn_close);

        img_fb = findViewById(R.id.img_fb);
        img_tw = findViewById(R.id.img_tw);
        img_em = findViewById(R.id.img_em);
        img_kk = findViewById(R.id.img_kk);


        // setStatus reads the views bound just above, so it must run after the findViewById calls.
        setStatus();
        setEventListener();
    }

    private void setStatus() {
        canEm = true;

        // Candidates are the activities that accept ACTION_SEND with an image type; each
        // package-based button is enabled only when its fixed package name appears among them,
        // compared ignoring case.
        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("image/*");

        List<ResolveInfo> resInfoList = mCtx.getPackageManager().queryIntentActivities(intent, 0);

        if (resInfoList.isEmpty()) {
            return;
        }

        for (ResolveInfo resolveInfo : resInfoList) {
            if (resolveInfo.activityInfo.packageName.equalsIgnoreCase("com.facebook.katana")) {
                canFb = true;
            } else if (resolveInfo.activityInfo.packageName.equalsIgnoreCase("com.twitter.android")) {
                canTw = true;
            } else if (resolveInfo.activityInfo.packageName.equalsIgnoreCase("com.kakao.talk")) {
                canKk = true;
            }
        }

        // Each image gets the same state as its button so the two look and act alike.
        img_fb.setEnabled(canFb);
        btn_share_fb.setEnabled(canFb);

        img_tw.setEnabled(canTw);
        btn_share_tw.setEnabled(canTw);

        img_em.setEnabled(canEm);
        btn_share_em.setEnabled(canEm);

        img_kk.setEnabled(canKk);
        btn_share_kk.setEnabled(canKk);

    }

    private void setEventListener() {
        btn_share_em.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linkCallback != null) linkCallback.clickLinkEm();
                dismiss();
            }
        });
        btn_share_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linkCallback != null) linkCallback.clickLinkFb();
                dismiss();
            }
        });
        btn_share_tw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linkCallback != null) linkCallback.clickLinkTw();
                dismiss();
            }
        });
        btn_share_kk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linkCallback != null) linkCallback.clickLinkKk();
                dismiss();
            }
        });
        // Closing reports nothing to the callback.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
