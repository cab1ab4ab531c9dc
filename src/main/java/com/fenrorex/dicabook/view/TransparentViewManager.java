/*
 * Controls a covering ImageView over one half of an open-book spread, together with the matching
 * page shadows in a BookFragment; it covers the left half for page position 0 and the right half
 * otherwise. The constructor sizes the cover and then runs processCheckOutMoveOut, which resets to
 * the hidden state and then tests the page's text, sticker and layout items in that order. The
 * first item whose rotated extent crosses the center fold switches the cover to the 80% white
 * state with half shadows and ends the scan. This class never applies mode_show itself; it is set
 * only when a caller requests it.
 */
package com.fenrorex.dicabook.view;

import android.app.Activity;
import android.graphics.RectF;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.BookFragment;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.data.edit.StickerDto;
import com.fenrorex.dicabook.data.edit.TextDto;
import com.fenrorex.dicabook.enum_.PAGE_LR;
import com.fenrorex.dicabook.enum_.SHOW_MODE;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class TransparentViewManager {

    private String    TAG = "TransparentViewManager";
    private Activity  mActivity;
    private ImageView iv_trans_view;
    private float     viewScale;

    private EditItem mEditItem;
    private BookFragment mBookFragment;

    /**
     * Chosen once in the constructor and used by every sizing, crossing and shadow decision.
     */
    PAGE_LR mode;       //left 면인지 right 면인지
    private PageDto mPageDto;

    public TransparentViewManager(Activity activity, BookFragment frag, ImageView iv_trans_view,
                                  EditItem editItem, PageDto pageDto, int pagePosition, float viewScale) {
        this.mActivity = activity;
        this.mBookFragment = frag;
        this.iv_trans_view = iv_trans_view;
        this.mPageDto = pageDto;
        this.mEditItem = editItem;
        if (pagePosition == 0) {    //left 면
            mode = PAGE_LR.left;
        } else {        //right
            mode = PAGE_LR.right;
        }
        this.viewScale = viewScale;

        setLayoutParams();
        processCheckOutMoveOut(pageDto, false);
    }

    public void processCheckOutMoveOut(PageDto dto, boolean isMoving) {
        // The net effect of these two calls is the gone state, which stays unless an item below
        // crosses the fold.
        setBackground(SHOW_MODE.mode_transparent);

        setBackground(SHOW_MODE.mode_gone);
        // Text and sticker rects are "left,top,right,bottom" strings; for example, "10,20,110,70"
        // gives w 100, h 50 and a center x of 60. A rect with fewer than four numbers throws.
        for (TextDto textDto: dto.getmTextArray()) {
            String[] singleLayout = textDto.getLayoutRect().split(",");
            float w = Float.parseFloat(singleLayout[2]) - Float.parseFloat(singleLayout[0]);
            float h = Float.parseFloat(singleLayout[3]) - Float.parseFloat(singleLayout[1]);
            double angle = textDto.getAngle();
            float mLeft = Float.parseFloat(singleLayout[0]);
            float tmpCenterX = mLeft+(w/2);
            double dRadianAngle = Math.toRadians(angle);
            if (checkOut(tmpCenterX, w, h, dRadianAngle)) {
                return;
            }
        }
        for (StickerDto stickerDto: dto.getStickerDtoLists()) {
            String[] layoutRect = stickerDto.mLayoutRect.split(",");
            float w = Float.parseFloat(layoutRect[2]) - Float.parseFloat(layoutRect[0]);
            float h = Float.parseFloat(layoutRect[3]) - Float.parseFloat(layoutRect[1]);
            float mLeft = Float.parseFloat(layoutRect[0]);
            float tmpCenterX = mLeft+(w/2);
            double angle = stickerDto.getAngle();
            double dRadianAngle = Math.toRadians(angle);
            if (checkOut(tmpCenterX, w, h, dRadianAngle)) {
                return;
            }
        }
        // Layout items supply their display rect directly instead of a string.
        for (LayoutDto layoutDto: dto.getLayoutDtoLists()) {
            RectF layoutDisRectF = layoutDto.getLayoutDisRectF(mEditItem, dto);
            float w = layoutDisRectF.width();
            float h = layoutDisRectF.height();
            float tmpCenterX = layoutDisRectF.centerX();
            double dRadianAngle = Math.toRadians(layoutDto.getAngle());
            if (checkOut(tmpCenterX, w, h, dRadianAngle)) {
                return;
            }
        }
    }

    /**
     * The fold x is half of the title-strip book width minus the title size. The tests add
     * dRotate[0] to the center as the item's leftward reach and dRotate[3] as its rightward reach,
     * rounded. Example: with the fold at 500, a center at 520 and dRotate[0] at -40, the result is
     * 480 < 500, so an item centered right of the fold still reaches across it. A center exactly
     * on the fold counts as left on the left page and right on the right page.
     */
    private boolean checkOut(float tmpCenterX, float width, float height, double dRadianAngle) {
        double[] dRotate = PhotoBookUtils.getRotateX(width, height, dRadianAngle);
        float[] mDp_BookWH_Title = mPageDto.getBookWH_Title(mEditItem);

        int mTitleSize = mEditItem.getBookTitleSize();
        float bookWidth = mDp_BookWH_Title[0] - (float) mTitleSize;
        float singleBookWidth = bookWidth / 2.0f;
        if (mode == PAGE_LR.left) {

            //left
            if (tmpCenterX > singleBookWidth && Math.round(tmpCenterX + dRotate[0]) < singleBookWidth) {
                setBackground(SHOW_MODE.mode_transparent);
                return true;
            }
            if (tmpCenterX <= singleBookWidth && Math.round(tmpCenterX + dRotate[3]) > singleBookWidth ) {
                setBackground(SHOW_MODE.mode_transparent);
                return true;
            }
        } else if (mode == PAGE_LR.right) {
            //right
            if (tmpCenterX < singleBookWidth && Math.round(tmpCenterX + dRotate[3]) > singleBookWidth) {
                setBackground(SHOW_MODE.mode_transparent);
                return true;
            }
            if (tmpCenterX >= singleBookWidth && Math.round(tmpCenterX + dRotate[0]) < singleBookWidth) {
                setBackground(SHOW_MODE.mode_transparent);
                return true;
            }
        }
        return false;
    }

    /**
     * Gone shows the shadow on the other half, hides this half's shadow and uses the editor
     * background color; show does the reverse with a fully transparent color. Transparent shows
     * the half-strength shadow on this half with an 80% white cover. Shadows are skipped when no
     * fragment was given, but the color still changes; other values do nothing.
     */
    public void setBackground(SHOW_MODE show) {
        if (show == SHOW_MODE.mode_gone) {
            if (mBookFragment != null) {
                if (mode == PAGE_LR.left) {
                    mBookFragment.shadowLeftVisible(false);
                    mBookFragment.shadowRightVisible(true);
                } else if (mode == PAGE_LR.right) {
                    mBookFragment.shadowLeftVisible(true);
                    mBookFragment.shadowRightVisible(false);
                }
            }
            setColor(R.color.edit_bg_color);
        } else if (show == SHOW_MODE.mode_show) {
            if (mBookFragment != null) {
                if (mode == PAGE_LR.left) {
                    mBookFragment.shadowLeftVisible(true);
                    mBookFragment.shadowRightVisible(false);
                } else if (mode == PAGE_LR.right) {
                    mBookFragment.shadowLeftVisible(false);
                    mBookFragment.shadowRightVisible(true);
                }
            }
            setColor(R.color.transparent_white_percent_0);
        } else if (show == SHOW_MODE.mode_transparent) {
            if (mBookFragment != null) {
                if (mode == PAGE_LR.left) {
                    mBookFragment.shadowLeft50Visible();
                } else if (mode == PAGE_LR.right) {
                    mBookFragment.shadowRight50Visible();
                }
            }
            setColor(R.color.transparent_white_percent_80);
        }
    }

    private void setColor(int res) {
        iv_trans_view.setBackgroundColor(mActivity.getResources().getColor(res));
    }

    /**
     * The cover matches the book height. On the left it spans the page left of the title strip; on
     * the right it starts at that same offset and spans the strip, the right page and 1 mm more.
     * Example: a view width of 1000 and a title width of 40 give a left cover 480 wide, and a
     * right cover at margin 480 that is 520 px plus 1 mm wide.
     */
    public void setLayoutParams() {
        float scaledTitleWidth = mEditItem.getBookTitleSize(viewScale);

        float[] mFtBookPadding = mPageDto.getBookWHView_Title(mEditItem, viewScale);
        float square_width = mFtBookPadding[1];       //높이는 같음
        if (mode == PAGE_LR.left) {
            float mWidth = (mFtBookPadding[0] - scaledTitleWidth) / 2.0f;
            iv_trans_view.getLayoutParams().width = Math.round(mWidth);
            iv_trans_view.getLayoutParams().height = Math.round(square_width);
        } else if (mode == PAGE_LR.right) {
            int w_1mm = SizeUtilsNew.getW_Size(mActivity, 1.0f);     //1mm

            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) iv_trans_view.getLayoutParams();

            float mWidth = (mFtBookPadding[0] + scaledTitleWidth) / 2.0f;
            param.leftMargin = (int)Math.ceil((mFtBookPadding[0]-scaledTitleWidth)/2.0f);
            iv_trans_view.getLayoutParams().width = w_1mm + (int) Math.ceil(mWidth);
            iv_trans_view.getLayoutParams().height = Math.round(square_width);
        }

    }
}
