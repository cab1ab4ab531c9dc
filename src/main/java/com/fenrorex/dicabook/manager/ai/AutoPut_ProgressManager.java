/*
 * Turns a progress overlay into a cancel control for automatic picture placement. The constructor
 * makes the overlay focusable and clickable and attaches a touch listener that consumes every
 * event, so touches do not reach the views beneath it. Cancelling happens when a press and its
 * release both land inside the picture list's recycler view, or on any press or release when no
 * picture list fragment was found at construction. autoPutCancel detaches the listener before
 * anything else, so at most one cancel runs. onDestroy drops the fragment references and the
 * listener.
 */
package com.fenrorex.dicabook.manager.ai;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.EditSelectPictureFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.utils.AndroidUtils;

public class AutoPut_ProgressManager {
    private String TAG = AutoPut_ProgressManager.class.getSimpleName();

    private final RelativeLayout rl_pb;
    private IndividualViewFragment fragment;
    private EditSelectPictureFragment picListFragment;
    private EditActivity1 mActivity;

    /**
     * Records whether the last ACTION_DOWN landed inside the picture recycler view. ACTION_UP
     * cancels only when this is true and the release is also inside.
     */
    boolean isBeforeIn = false;

    public AutoPut_ProgressManager(EditActivity1 mActivity, RelativeLayout rl_pb) {
        this.mActivity = mActivity;
        isBeforeIn = false;

        this.rl_pb = rl_pb;
        this.rl_pb.setFocusable(true);
        this.rl_pb.setClickable(true);
        this.rl_pb.setOnTouchListener(touchListener = new AiCancelOnTouchListener());

        // The picture list fragment is looked up only once, here. If the individual view fragment
        // is absent at this point, picListFragment stays null and the first touch cancels.
        fragment = mActivity.getIndividualViewFragment();
        if (fragment != null) {
            picListFragment = fragment.getPicListsFragment();
        }
    }

    public void onDestroy() {
        fragment = null;
        picListFragment = null;

        isBeforeIn = false;
        rl_pb.setOnTouchListener(null);
        touchListener = null;
    }

    class AiCancelOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Both are screen coordinates, as AndroidUtils.isViewContains tests the view's screen
            // bounds.
            final float x = event.getRawX();
            final float y = event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (picListFragment == null) {
                        autoPutCancel();
                    } else {
                        isBeforeIn = AndroidUtils.isViewContains(picListFragment.recyclerview_picture, x, y);
                    }
                }
                break;

                case MotionEvent.ACTION_MOVE:
                    break;

                case MotionEvent.ACTION_UP: {
                    if (picListFragment == null) {
                        autoPutCancel();
                    } else {
                        if (AndroidUtils.isViewContains(picListFragment.recyclerview_picture, x, y)) {
                            if (isBeforeIn) {
                                autoPutCancel();
                            }
                        } else {
                            // A release outside the list clears the flag, so a later release needs
                            // a fresh press inside.
                            isBeforeIn = false;
                        }
                    }
                }
                break;
            }

            // Returning true consumes the whole gesture, including ACTION_MOVE, which is why the
            // overlay blocks input to whatever lies under it.
            return true;
        }
    }

    private AiCancelOnTouchListener touchListener;

    private void autoPutCancel() {
        // Detaching first means later touches on the overlay do nothing, even when the activity is
        // finishing and the method returns early.
        rl_pb.setOnTouchListener(null);

        if (mActivity.isFinishing()) {
            return;
        }

        Log.d(TAG, "");
        if (EditActivity1.sEditItem.isAIMode()) {
            Log.d(TAG, "");

            IndividualViewFragment fragment = mActivity.getIndividualViewFragment();
            if (fragment == null) return;

            if (fragment.aIPutPicManager == null) {
                Log.d(TAG, "fragment.aIPutPicManage= null error ");
                return;
            }

            // When an AI placement listener is pending, cancelling goes through the activity's
            // back handling; otherwise only the AI progress display is dismissed.
            if (fragment.aIPutPicManager.onAutoPutPictureAiListener != null) {
                mActivity.onBackPressed();
            } else {
                mActivity.dismiss_Progress_AutoPutAI();
            }
        } else {
            if (mActivity.onAutoPutPictureListener != null) {
                mActivity.onBackPressed();
            } else {
                mActivity.dismissProgress_AutoPut();
                // Uses the fragment captured in the constructor, unlike the AI branch, which
                // fetches it again from the activity.
                if (fragment != null) {
                    fragment.setIsPuttingPic(false);
                }
            }
        }
    }
}
