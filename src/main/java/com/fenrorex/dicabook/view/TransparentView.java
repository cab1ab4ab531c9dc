/*
 * Covers the left or right page of a two-page book spread with a coloured panel whose state
 * depends on the page's items. The constructor stores the view and book sizes, then init sizes and
 * places the panel over its page and runs processCheckOutMoveOut. That method starts in mode_gone
 * and switches to mode_transparent as soon as any text, sticker or layout item, rotated as stored,
 * has corners on both sides of the page's inner edge. setBackground also drives the BookFragment's
 * shadows for each state. In scale mode, touches are passed on to an enclosing
 * ScaleRelativeLayout.
 */
package com.fenrorex.dicabook.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.data.edit.StickerDto;
import com.fenrorex.dicabook.data.edit.TextDto;
import com.fenrorex.dicabook.fragment.individual_view.BookFragment;

import java.util.Arrays;

public class TransparentView extends RelativeLayout {
    private String TAG = TransparentView.class.getSimpleName();
    private Activity mActivity;
    private final BookFragment mBookFragment;

    private int viewPagerMarginX;
    private int viewPagerMarginY;
    private RelativeLayout rl_parent;
    /**
     * This is the page rectangle in view pixels. checkOut tests items against its inner edge:
     * transViewX + transViewWidth for the left page, and transViewX for the right.
     */
    private int transViewX;
    private int transViewY;
    private float transViewWidth;
    private float transViewHeight;

    public enum PAGE_LR {
        left,
        right
    }

    /**
     * This says which page the panel covers. setBackground's parameter has the same name, so there
     * the page side is read as this.mode.
     */
    PAGE_LR mode;

    public enum SHOW_MODE {
        mode_show,
        mode_gone,
        mode_transparent
    }

    private final float fFitScale;
    private final int fViewSizeWidth;
    private final int fViewSizeHeight;
    private final float fBookViewWidth;
    private final float fBookViewHeight;
    private final float nTitleSize;

    public TransparentView(Activity activity, BookFragment bookFragment, PageDto pageDto, int viewSizeWidth, int viewSizeHeight, float fitScale, float bookViewWidth, float bookViewHeight, float titleSize, PAGE_LR mode) {
        super(activity);
        mActivity = activity;
        mBookFragment = bookFragment;
        fFitScale = fitScale;
        fViewSizeWidth = viewSizeWidth;
        fViewSizeHeight = viewSizeHeight;
        fBookViewWidth = bookViewWidth;
        fBookViewHeight = bookViewHeight;
        nTitleSize = titleSize;
        this.mode = mode;

        init(pageDto);
    }

    private void init(PageDto pageDto) {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_transparent, this, true);
        rl_parent = findViewById(R.id.rl_parent);
        // Centres the book in the view. For example, a view width of 1080 and a book width of 1000
        // give a margin of 40 on each side.
        viewPagerMarginX = (int) ((fViewSizeWidth - fBookViewWidth) / 2);
        viewPagerMarginY = (int) ((fViewSizeHeight - fBookViewHeight) / 2);

        ViewGroup.LayoutParams params = rl_parent.getLayoutParams();
        // This is half the dp2 dimension; it offsets the panel position and is added to its size
        // below.
        int borderWidth = (int) getResources().getDimension(R.dimen.dp2) / 2;
        if (mode == PAGE_LR.left) {
            transViewX = viewPagerMarginX;
            transViewY = viewPagerMarginY;
            // The left page gets half of the book width minus the scaled title size. For example,
            // book 1000, title 40 and scale 1 give width 480 at x 40.
            transViewWidth = (fBookViewWidth - (nTitleSize * fFitScale)) / 2;
            transViewHeight = fBookViewHeight;
            setX(transViewX - borderWidth);
        } else if (mode == PAGE_LR.right) {
            // The right page starts where the left one ends and also covers the scaled title
            // width. With the same numbers it starts at x 520 and is 520 wide.
            transViewX = viewPagerMarginX + (int) (fBookViewWidth - (int) (nTitleSize * fFitScale)) / 2;
            transViewY = viewPagerMarginY;
            transViewWidth = (fBookViewWidth + (nTitleSize * fFitScale)) / 2;
            transViewHeight = fBookViewHeight;
            setX(transViewX + borderWidth);
        }
        setY(transViewY - borderWidth);
        params.width = (int) transViewWidth + borderWidth;
        params.height = (int) transViewHeight + (borderWidth * 5);
        rl_parent.setLayoutParams(params);
        processCheckOutMoveOut(pageDto);
    }

    public void processCheckOutMoveOut(PageDto pageDto) {
        // Resetting to mode_gone first means mode_transparent is set only when some item still
        // crosses the edge.
        setBackground(SHOW_MODE.mode_gone);
        for (TextDto textDto : pageDto.getmTextArray()) {
            // LayoutRect holds left,top,right,bottom in unscaled book units. A malformed string
            // throws NumberFormatException or ArrayIndexOutOfBoundsException.
            String[] str = textDto.LayoutRect.split(",");

            // Only the horizontal centre is passed to checkOut. For example, left 100, right 200,
            // scale 2 and margin 40 give x 240, width 200 and centre 340.
            float fItemX = Float.parseFloat(str[0]) * fFitScale + viewPagerMarginX;
            float fItemY = Float.parseFloat(str[1]);
            float fItemWidth = (Float.parseFloat(str[2]) - Float.parseFloat(str[0])) * fFitScale;
            float fItemHeight = (Float.parseFloat(str[3]) - Float.parseFloat(str[1])) * fFitScale;
            double dRotate = Double.parseDouble(textDto.getsAngle());
            // The first item that crosses the edge ends the whole scan, since one is enough to
            // choose mode_transparent.
            if (checkOut(fItemX + (fItemWidth / 2), fItemWidth, fItemHeight, Math.toRadians(dRotate), dRotate))
                return;
        }
        for (StickerDto stickerDto : pageDto.getmStickerArray()) {
            String[] str = stickerDto.LayoutRect.split(",");

            float fItemX = Float.parseFloat(str[0]) * fFitScale + viewPagerMarginX;
            float fItemY = Float.parseFloat(str[1]);
            float fItemWidth = (Float.parseFloat(str[2]) - Float.parseFloat(str[0])) * fFitScale;
            float fItemHeight = (Float.parseFloat(str[3]) - Float.parseFloat(str[1])) * fFitScale;
            double dRotate = Double.parseDouble(stickerDto.Angle);
            if (checkOut(fItemX + (fItemWidth / 2), fItemWidth, fItemHeight, Math.toRadians(dRotate), dRotate))
                return;
        }

        for (LayoutDto layoutDto : pageDto.getmLayoutArray()) {
            String[] str = layoutDto.LayoutRect.split(",");

            float fItemX = Float.parseFloat(str[0]) * fFitScale + viewPagerMarginX;
            float fItemWidth = (Float.parseFloat(str[2]) - Float.parseFloat(str[0])) * fFitScale;
            float fItemHeight = (Float.parseFloat(str[3]) - Float.parseFloat(str[1])) * fFitScale;
            double dRotate = Double.parseDouble(layoutDto.Angle);
            if (checkOut(fItemX + (fItemWidth / 2), fItemWidth, fItemHeight, Math.toRadians(dRotate), dRotate))
                return;
        }
    }

    /**
     * Returns true, after setting mode_transparent, when an item centred at x2 with size w2 by h2
     * and rotated by the given angle has corners on both sides of the page's inner edge.
     */
    private boolean checkOut(float x2, float w2, float h2, double radian, double degree) {
        double[] d = new double[4];

        // Each entry is one corner's horizontal offset from the centre after rotation, x·cos −
        // y·sin for the corners (±w/2, ±h/2).
        d[0] = (-w2 / 2 * Math.cos(radian)) + (h2 / 2 * Math.sin(radian));
        d[1] = (w2 / 2 * Math.cos(radian)) + (h2 / 2 * Math.sin(radian));
        d[2] = (-w2 / 2 * Math.cos(radian)) + (-h2 / 2 * Math.sin(radian));
        d[3] = (w2 / 2 * Math.cos(radian)) + (-h2 / 2 * Math.sin(Math.toRadians(degree)));

        // After sorting, d[0] is the leftmost corner offset and d[3] the rightmost.
        Arrays.sort(d);

        // A centre past the edge is tested with the leftmost corner, otherwise with the rightmost.
        // For example, with edge 520, centre 500, width 100, height 40 and angle 0, the offsets
        // sort to −50, −50, 50, 50, and 500 + 50 = 550 > 520, so the item crosses.
        if (mode == PAGE_LR.left) {
            if (x2 > transViewX + transViewWidth) { //넓이의 오른쪽면에서 기울어짐이 확실할때
                if ((int) (x2 + d[0]) < transViewX + transViewWidth) { //아래서 좌수평선에 넓이의 오른쪽면을 넘었을때
                    setBackground(SHOW_MODE.mode_transparent);
                    return true;
                }
            } else if (x2 <= transViewX + transViewWidth) { //왼쪽면에서 기울어질때
                if ((int) (x2 + d[3]) > transViewX + transViewWidth) { //위에서 좌수평선에 넓이의 오른쪽면을 넘었을때
                    setBackground(SHOW_MODE.mode_transparent);
                    return true;
                }
            }
        } else if (mode == PAGE_LR.right) {
            // This mirrors the left-page case against the right page's left edge, transViewX.
            if (x2 < transViewX) {
                if ((int) (x2 + d[3]) > transViewX) { //위에서 우수평선에 넓이의 왼쪽면을 넘었을때
                    setBackground(SHOW_MODE.mode_transparent);
                    return true;
                }
            } else if (x2 >= transViewX) {
                if ((int) (x2 + d[0]) < transViewX) { //아래서 우수평선에 넓이의 왼쪽면을 넘었을때
                    setBackground(SHOW_MODE.mode_transparent);
                    return true;
                }
            }
        }
        return false;
    }

    public void setBackground(SHOW_MODE mode) {
        // mode_gone and mode_show set the fragment's left, right and centre shadows in opposite
        // patterns, and each pattern is mirrored between the left and right pages.
        if (mode == SHOW_MODE.mode_gone) {
            if (mBookFragment != null) {
                if (this.mode == PAGE_LR.left) {
                    mBookFragment.shadowLeftVisible(false);
                    mBookFragment.shadowRightVisible(true);
                    mBookFragment.shadowCenterVisible(true);
                } else if (this.mode == PAGE_LR.right) {
                    mBookFragment.shadowLeftVisible(true);
                    mBookFragment.shadowRightVisible(false);
                    mBookFragment.shadowCenterVisible(false);
                }
            }
            rl_parent.setBackgroundColor(getResources().getColor(R.color.white_lilac));
        } else if (mode == SHOW_MODE.mode_show) {
            if (mBookFragment != null) {
                if (this.mode == PAGE_LR.left) {
                    mBookFragment.shadowLeftVisible(true);
                    mBookFragment.shadowRightVisible(false);
                    mBookFragment.shadowCenterVisible(false);
                } else if (this.mode == PAGE_LR.right) {
                    mBookFragment.shadowLeftVisible(false);
                    mBookFragment.shadowRightVisible(true);
                    mBookFragment.shadowCenterVisible(true);
                }
            }
            rl_parent.setBackgroundColor(getResources().getColor(R.color.transparent_white_percent_0));
        } else if (mode == SHOW_MODE.mode_transparent) {

            // mode_transparent calls only the side-specific shadowLeft50Visible or
            // shadowRight50Visible.
            if (mBookFragment != null) {
                if (this.mode == PAGE_LR.left) {
                    mBookFragment.shadowLeft50Visible();
                } else if (this.mode == PAGE_LR.right) {
                    mBookFragment.shadowRight50Visible();
                }
            }
            rl_parent.setBackgroundColor(getResources().getColor(R.color.transparent_white_percent_80));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 텍스트 모드일때 스케일을 막는다
        if (EditActivity1.sEditModeDetail == EditActivity1.EditModeDetail.Text)
            return false;
        // 뷰티 편집모드일때 막는다.
        if (EditActivity1.sEditMode == EditActivity1.EditMode.EDIT_BEAUTY)
            return false;

        // In scale mode, the grandparent ScaleRelativeLayout gets the event directly and the
        // parent may intercept again. The method still returns false on every path, so this view
        // never consumes a touch.
        if (getParent().getParent() != null && getParent().getParent() instanceof ScaleRelativeLayout && ((ScaleRelativeLayout) getParent().getParent()).onScaleMode) {
            ((ScaleRelativeLayout) getParent().getParent()).onTouchEvent(event);
            getParent().requestDisallowInterceptTouchEvent(false);
            Log.d(TAG, "" + super.onTouchEvent(event));
        }

        return false;
    }
}
