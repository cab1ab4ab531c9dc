/*
 * Shows and hides a small warning popup over the edit screen, fading its info panel and honouring
 * a preference that suppresses it for the day. The activity calls showLayoutInfo when the editing
 * context changes. That call hides the popup in AI-placing mode or when suppression is set, and
 * otherwise shows it per edit mode unless the activity's block flag for that mode is set. Closing
 * through startHideAnim or actTodayNotShow sets that block flag, so later showLayoutInfo calls
 * keep the popup hidden, then fades the panel out and finally sets the parent GONE.
 */
package com.fenrorex.dicabook.a5_edit.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.databinding.SlashWarningPopupBinding;
import com.fenrorex.dicabook.enum_.EditMode;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class SlashWarningManager {
    private final EditActivity1 mActivity;
    private final SlashWarningPopupBinding slashWarningBinding;
    boolean isShowing;
    /**
     * Each call to showAnim or hideAnim replaces these with a newly created animator; the
     * reference is to the most recent fade only.
     */
    private ObjectAnimator showAnimObj;
    private ObjectAnimator hideAnimObj;

    public SlashWarningManager(EditActivity1 activity, SlashWarningPopupBinding slashWarningBinding) {
        this.mActivity = activity;
        this.slashWarningBinding = slashWarningBinding;
        // The popup always starts hidden; only showLayoutInfo can make it visible later.
        this.slashWarningBinding.viewWarningParent.setVisibility(View.GONE);
        isShowing = false;
        boolean isToday = ZXPreferences.getInstance().isSlashTodayNotShow();
        if (isToday) {
            this.slashWarningBinding.viewWarningParent.setVisibility(View.GONE);
            isShowing = false;
        }

        // Text sizes, margins, padding and view sizes are applied through SizeUtilsNew from fixed
        // values, for example a 210 by 114 parent holding a 190 by 82 info panel.
        SizeUtilsNew.setTextSizeDp(activity, this.slashWarningBinding.tvAlertSlash, 12);
        SizeUtilsNew.setTextSizeDp(activity, this.slashWarningBinding.tvTodayNotShow, 10);
        AndroidUtils.underLine(this.slashWarningBinding.tvTodayNotShow);
        SizeUtilsNew.setMarginRelativeLayout(activity, this.slashWarningBinding.viewBottom, 0,10,0,0);
        SizeUtilsNew.setSizeWH(activity, this.slashWarningBinding.viewWarningParent, 210, 114);

        SizeUtilsNew.setSizeWH(activity, this.slashWarningBinding.layoutInfo, 190, 82);
        SizeUtilsNew.setMarginRelativeLayout(activity, this.slashWarningBinding.layoutInfo, 10, 20, 10, 0);
        SizeUtilsNew.setPadding(activity, this.slashWarningBinding.layoutInfo, 20, 18, 9, 0);

        SizeUtilsNew.setMarginRelativeLayout(activity, this.slashWarningBinding.btnClose, 0,22,10,0);
        SizeUtilsNew.setSizeWH(activity, this.slashWarningBinding.btnClose, 30, 30);
    }

    public void showLayoutInfo(EditActivity1 act, IndividualViewFragment fragment, EditItem mEditItem) {

        // AI-placing mode is checked before the preference, so it hides the popup whatever the
        // other flags say.
        if (act.isPuttingAIMode) {
            hideView();
            return;
        }

        boolean isToday = ZXPreferences.getInstance().isSlashTodayNotShow();
        if (isToday) {
            hideView();
        } else {
            // Without a fragment the popup is hidden. With one, only EDIT_BEAUTY and EDIT_PICTURE
            // change it, each gated by its own activity block flag, and any other mode leaves
            // visibility as it was.
            if (fragment != null) {
                if (mEditItem._sEditMode == EditMode.EDIT_BEAUTY) {
                    if (!act.isBlockPopup_Beauty_layout_info) {
                        // Alpha is reset to 1 because a finished hide fade leaves the panel at 0,
                        // and showAnim skips its fade when the panel is already VISIBLE.
                        slashWarningBinding.layoutInfo.setAlpha(1);
                        slashWarningBinding.viewWarningParent.setVisibility(View.VISIBLE);
                        showAnim();
                    } else {
                        slashWarningBinding.viewWarningParent.setVisibility(View.GONE);
                    }
                }

                if (mEditItem._sEditMode == EditMode.EDIT_PICTURE) {
                    if (!act.isBlockPopup_Pic_layout_info) {
                        slashWarningBinding.layoutInfo.setAlpha(1);
                        slashWarningBinding.viewWarningParent.setVisibility(View.VISIBLE);
                        showAnim();
                    } else {
                        slashWarningBinding.viewWarningParent.setVisibility(View.GONE);
                    }
                }
            } else {
                slashWarningBinding.viewWarningParent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cancels any view Animation on the panel, then fades alpha from 0 to 1 only when the panel
     * itself is not VISIBLE; the panel's own visibility is never changed here, only the parent's.
     */
    private void showAnim() {
        int visibility = slashWarningBinding.layoutInfo.getVisibility();
        Animation viewAnimation = slashWarningBinding.layoutInfo.getAnimation();
        // getAnimation returns a view Animation, not an ObjectAnimator, so fades started by
        // earlier calls are not cancelled by this step.
        if (viewAnimation != null) {
            viewAnimation.cancel();
        }
        if (visibility == View.VISIBLE) {
            return;
        }

        showAnimObj = ObjectAnimator.ofFloat(slashWarningBinding.layoutInfo, "alpha", 0f, 1f);
        showAnimObj.setInterpolator(new AccelerateInterpolator());
        showAnimObj.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The parent is made visible both when the fade starts and when it is cancelled,
                // so the popup stays shown however the fade stops.
                slashWarningBinding.viewWarningParent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                slashWarningBinding.viewWarningParent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        showAnimObj.start();
    }

    /**
     * With forNoAnim false, the mode's block flag is set so the next showLayoutInfo in that mode
     * hides instead of showing; for example, EDIT_BEAUTY sets isBlockPopup_Beauty_layout_info to
     * true. The fade-out runs in either case.
     */
    public void startHideAnim(EditItem mEditItem, boolean forNoAnim) {
        if (!forNoAnim) {
            if (mEditItem._sEditMode == EditMode.EDIT_BEAUTY) {
                if (!mActivity.isBlockPopup_Beauty_layout_info) {
                    mActivity.setBlockPopup_Beauty_layout_info(true);
                }
            } else if (mEditItem._sEditMode == EditMode.EDIT_PICTURE) {
                if (!mActivity.isBlockPopup_Pic_layout_info) {
                    mActivity.setBlockPopup_Pic_layout_info(true);
                }
            }
        }

        hideAnim();
    }

    private void hideAnim() {
        Animation viewAnimation = slashWarningBinding.layoutInfo.getAnimation();
        if (viewAnimation != null) {
            viewAnimation.cancel();
        }

        // Fades the panel from 1 to 0 and leaves it at alpha 0, which is why showLayoutInfo sets
        // alpha back to 1 before showing.
        hideAnimObj = ObjectAnimator.ofFloat(slashWarningBinding.layoutInfo, "alpha", 1f, 0f);
        hideAnimObj.setInterpolator(new AccelerateInterpolator());
        hideAnimObj.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                slashWarningBinding.viewWarningParent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel both set the parent GONE, so an interrupted fade still ends
                // hidden.
                slashWarningBinding.viewWarningParent.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                slashWarningBinding.viewWarningParent.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        hideAnimObj.start();
    }

    /**
     * Hides at once with no fade and leaves the activity's block flags untouched.
     */
    public void hideView() {
        slashWarningBinding.viewWarningParent.setVisibility(View.GONE);
        isShowing = false;
    }

    /**
     * The preference is stored before hiding, so later showLayoutInfo calls read it and keep the
     * popup hidden in every mode.
     */
    public void actTodayNotShow(EditItem mEditItem) {
        ZXPreferences.getInstance().setSlashTodayNotShow();
        startHideAnim(mEditItem, false);
    }

    /**
     * Edits the root's existing RelativeLayout params in place, so the root's parent layout params
     * must be RelativeLayout.LayoutParams. The top margin becomes top minus the scaled value of 7,
     * placing the popup slightly above the given position.
     */
    public void setSlashWarningPosition(int top) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) slashWarningBinding.getRoot().getLayoutParams();
        lp.topMargin = top - SizeUtilsNew.getW_Size(mActivity,   7);
    }
}
