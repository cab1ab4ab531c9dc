/*
 * Shows one popup menu beside a touch point in the edit screen and tracks it in static fields, so
 * only one popup, adapter and binding exist at a time. showPopupWindow first calls
 * createPopupWindow, which closes any open popup and inflates a new window. It then attaches the
 * adapter and sizes the list and arrow images. Finally it picks the left or right side of the
 * point by which half of the screen the point is in.
 */
package com.fenrorex.dicabook.utils.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.databinding.LayoutPopupwindowBinding;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class PopupWindowUtil {

    /**
     * Row positions passed to the click listener; the values 0 to 3 are each reused by several
     * names, so a position has to be read against the list type in use.
     */
    public static final int POPUP_EDIT_LAYOUT = 0;
    public static final int POPUP_EDIT_PICTURE = 1;
    public static final int POPUP_DELETE_LAYOUT = 2;
    public static final int POPUP_CHANGE_PICTURE = 3;

    public static final int POPUP_COPY_PAGE = 4;
    public static final int POPUP_PASTE_PAGE = 5;
    public static final int POPUP_ADD_PAGE = 0;
    public static final int POPUP_DELETE_PAGE = 1;
    public static final int POPUP_MOVE_UP_PAGE = 2;
    public static final int POPUP_MOVE_DOWN_PAGE = 3;
    public static final int POPUP_DELETE_PICTURE = 2;


    private static String TAG = PopupWindowUtil.class.getSimpleName();
    private static PopupWindowAdapter mPopupWindowAdapter;

    private static PopupWindow mPopupWindow;
    private static LayoutPopupwindowBinding binding;

    /**
     * A window that exists but is not showing is left alone, and its fields keep their values
     * until createPopupWindow replaces them.
     */
    public static void popupWindowDismiss() {
        if (isPopupWindowShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
            mPopupWindowAdapter = null;
        }
    }

    public static void showPopupWindow(EditActivity1 mActivity, View view, LayoutDto dto, ListType type, boolean[] isActive, float x, float y, AdapterView.OnItemClickListener listener) {
        // Must come before the adapter is set, because it replaces binding with a freshly inflated
        // one.
        createPopupWindow(mActivity);

        mPopupWindowAdapter = new PopupWindowAdapter(mActivity, dto, type, isActive);
        binding.listView.setAdapter(mPopupWindowAdapter);
        binding.listView.setOnItemClickListener(listener);

        float padding = SizeUtilsNew.getW_Size(mActivity, 10);

        float w = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.popupwindow_list_width);
        float imgW = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.popupwindow_arrow_width);
        float imgH = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.popupwindow_arrow_height);
        float h = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.popupwindow_text_height);
        binding.listView.getLayoutParams().width = (int) w;
        binding.imgLeft.getLayoutParams().width = (int) imgW;
        binding.imgLeft.getLayoutParams().height = (int) imgH;
        binding.imgRight.getLayoutParams().width = (int) imgW;
        binding.imgRight.getLayoutParams().height = (int) imgH;

        SizeUtilsNew.setPaddingPixel(binding.listView, 0, padding, 0, padding);

        int count = mPopupWindowAdapter.getCount();

        int offsetX;
        int offsetY;
        // Puts the popup's right edge, list plus arrow, at x; for example, x=600, w=300 and
        // imgW=20 give offsetX=280.
        offsetX = (int) (x - (w + imgW));
        // Centers the list height on y; for example, 6 rows of h=40 plus padding 10 on both ends
        // give a height of 260, so y=500 gives offsetY=370.
        offsetY = (int) (y - ((float) count * h + padding*2)/2);

        Point screenSize = SizeUtilsNew.getScreenSize(mActivity);
        float xx = (float) screenSize.x /2;

        View anchor = mActivity.getWindow().getDecorView();

        // Left of the screen's middle, the popup starts at x with the left arrow shown; otherwise
        // it ends at x with the right arrow. Gravity 0 makes the offsets window coordinates.
        if (x < xx) {
            // horizon left
            mPopupWindow.showAtLocation(anchor, 0, (int) x, offsetY);
            binding.imgLeft.setVisibility(View.VISIBLE);
            binding.imgRight.setVisibility(View.GONE);
        } else {
            // horizon right
            mPopupWindow.showAtLocation(anchor, 0, offsetX, offsetY);
            binding.imgLeft.setVisibility(View.GONE);
            binding.imgRight.setVisibility(View.VISIBLE);
        }

        // Every touch that reaches the popup first clears the activity's selections; returning
        // false lets the popup still handle the touch, so list clicks and outside-tap dismissal
        // keep working.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mActivity.allUnSelectView(motionEvent, true);
                Log.d(TAG, "asdf");
                return false;
            }
        });
    }

    public static boolean isPopupWindowShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /**
     * Dismissing first ensures that a popup already on screen is closed before its reference is
     * overwritten.
     */
    private static void createPopupWindow(Activity activity) {
        popupWindowDismiss();
        binding = LayoutPopupwindowBinding.inflate(activity.getLayoutInflater());
        mPopupWindow = new PopupWindow(binding.getRoot(),
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Outside-touchable plus focusable lets a tap outside close the popup; the transparent
        // background leaves only the list and arrow visible.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public enum ListType {Edit, Total}
}
