/*
 * Screen for adjusting the crop of one photo slot. It takes its LayoutDto and PageDto from static
 * fields on EditActivity1, waits until crop_layout is measured, and then setCropItem configures
 * the CustomFrameLayout with them and the measured size. The rotate and flip buttons change the
 * stored orientation, clear the saved crop rectangle and rebuild the layout. The edit-end listener
 * writes each crop rectangle straight into the shared LayoutDto, so Apply only sets RESULT_OK and
 * closes. Back asks for confirmation and then finishes without calling setResult.
 */
package com.fenrorex.dicabook.crop.actvitiy;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_navi.Navi;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.crop.CustomFrameLayout;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.inset.InsetManager;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;

public class CropActivity extends Navi implements View.OnClickListener {
    private String TAG = "CropActivity";

    private CropActivity mActivity;
    private CustomFrameLayout crop_layout;
    private LayoutDto mLayoutItem;
    private PageDto mPageDto;

    View btn_rotate, btn_fliph, btn_flipv;

    public static Intent getIntent(Activity activity) {
        return new Intent(activity, CropActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_crop);
        InsetManager.fitInset(getWindow(), findViewById(android.R.id.content));
        naviInit(this, findViewById(R.id.layout_navi), TAG);
        setNavi();

        crop_layout = findViewById(R.id.crop_layout);
        btn_rotate = findViewById(R.id.btn_rotate);
        btn_fliph = findViewById(R.id.btn_fliph);
        btn_flipv = findViewById(R.id.btn_flipv);
        btn_rotate.setOnClickListener(this);
        btn_fliph.setOnClickListener(this);
        btn_flipv.setOnClickListener(this);

        // Inputs arrive through static fields, not Intent extras, so they must be set on
        // EditActivity1 before this screen starts. If either is null, setCropItem does nothing.
        mLayoutItem = EditActivity1.tempPopupLayoutDto;
        mPageDto = EditActivity1.tempPopupPageDto;
        // post defers the work until after layout, when crop_layout has the nonzero width and
        // height that setCropItem requires.
        crop_layout.post(new Runnable() {
            @Override
            public void run() {
                AndroidUtils.showProgress(CropActivity.this);
                setCropItem();
            }
        });
    }

    private void setNavi() {
        showNaviTitle(getString(R.string.text_crop_edit_picture));
        showNaviPrev(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Swaps the back arrow for a close icon. The next button likewise hides its icon and shows
        // the apply text in its own color.
        naviIvPrev.setVisibility(View.GONE);
        naviIvPrevClose.setVisibility(View.VISIBLE);
        showNaviNext(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionSave();
            }
        }, getString(R.string.apply));
        naviIvNext.setVisibility(View.GONE);
        naviTvNext.setTextColor(getResources().getColor(R.color.app_apply_next));
    }

    @Override
    public void onBackPressed() {

        // Only the first listener calls finish(). The second leaves the screen open.
        PopupUtil.showBasicPopup(mActivity, getString(R.string.cancel_crop_dialog),
                getString(R.string.zx_yes_out), getString(R.string.zx_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, PopupBase.UI_MODE_CANCEL_DELETE);
    }

    private void actionSave() {
        // Apply does nothing while isBlockTouch() is true. The result intent carries no extras
        // because the crop was already stored into mLayoutItem by the listener.
        if (!crop_layout.isBlockTouch()) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Returns early whenever processBtnLock_(300) reports true.
        if (AndroidUtils.processBtnLock_(300)) {
            return;
        }

        if (view == btn_rotate) {
            AndroidUtils.showProgress(mActivity);
            // Clearing the saved crop before changing orientation means the rebuild starts with no
            // stored rectangle from the old orientation. The same pattern repeats for both flips.
            mLayoutItem.setCropRectFStr("");
            mLayoutItem.uiImageOrientation = PhotoBookUtils.getChangeOrientation(2, mLayoutItem.uiImageOrientation);
            setCropItem();
        } else if (view == btn_fliph) {
            AndroidUtils.showProgress(mActivity);
            mLayoutItem.setCropRectFStr("");
            mLayoutItem.uiImageOrientation = PhotoBookUtils.getChangeOrientation(3, mLayoutItem.uiImageOrientation);
            setCropItem();
        } else if (view == btn_flipv) {
            AndroidUtils.showProgress(mActivity);
            mLayoutItem.setCropRectFStr("");
            mLayoutItem.uiImageOrientation = PhotoBookUtils.getChangeOrientation(4, mLayoutItem.uiImageOrientation);
            setCropItem();
        }
    }


    private void setCropItem() {
        int cropLayoutW = crop_layout.getWidth();
        int cropLayoutH = crop_layout.getHeight();

        // Called before measurement, the width or height is 0, so the method returns without
        // configuring anything.
        if (null == mPageDto || null == mLayoutItem || 0 >= cropLayoutW || 0 >= cropLayoutH) return;

        String cropRectStr = mLayoutItem.getCropRectStr();
        // Passes the stored crop string, which is empty after a rotate or flip, before init runs.
        crop_layout.setCropRectStr(cropRectStr);
        crop_layout.init(CropActivity.this,
                EditActivity1.sEditItem,
                mPageDto,
                mLayoutItem,
                false,
                true,
                cropLayoutW,
                cropLayoutH
        );

        // Registered again on every setCropItem. Each callback stores the rectangle into
        // mLayoutItem, the same object EditActivity1 holds in tempPopupLayoutDto.
        crop_layout.setEditEndListener(new CustomFrameLayout.EditEndListener() {
            @Override
            public void onSaveTempData(LayoutDto temItem, RectF rectF) {
                Log.d(TAG, "mItem: " + temItem + "\t cropStr: " + rectF);
                mLayoutItem.setCropRectF(rectF);
            }
        });
    }
}
