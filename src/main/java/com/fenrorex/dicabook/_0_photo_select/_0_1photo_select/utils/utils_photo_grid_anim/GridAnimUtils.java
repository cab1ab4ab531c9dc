/*
 * Animates a pinch-driven change in the photo grid's column count by overlaying copies of the
 * visible items and moving them between their old and new positions. copyLists switches the grid
 * to one column more or fewer at the start of the gesture. It records the item rectangles before
 * the switch and, on the next pre-draw, after it. makeAnimScaleLists then inflates one copy per
 * data position in that span and fills in each copy's before and after rectangle by walking rows
 * outward from the first captured item. onScale and onScaleEnd feed a clamped scale into
 * getLinearResult to place and size every copy, and the settle animation either keeps the new
 * layout or restores the old column count and scroll position.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.utils.utils_photo_grid_anim;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.activity.PictureSelectActivity;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.viewholder.DateTextViewHolder;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.viewholder.DateViewHolder;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.viewholder.PhotoViewHolder;
import com.fenrorex.dicabook._0_photo_select._0_2image_storage.activity.ImageStorageImageListActivity;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.manager.WrapGridLayoutManager;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.AnimatingRecyclerFileListView;

import java.util.ArrayList;

public class GridAnimUtils {


    /**
     * Upper bound for mScale on a zoom-in; at this value the copies reach their rectangles in the
     * layout with one column fewer.
     */
    public static final float MAX_SCALE_UP = 1.5f;
    /**
     * Lower bound for mScale on a zoom-out; at this value the copies reach their rectangles in the
     * layout with one column more.
     */
    public static final float MIN_SCALE_DOWN = 0.5f;

    private String TAG = "GridAnimUtils";

    private final Activity mActivity;
    /**
     * The real RecyclerView, whose children are measured before and after the column change.
     */
    private final AnimatingRecyclerFileListView grid_view;
    /**
     * Overlay that holds the copied item views; it is visible only between makeAnimScaleLists and
     * endAnim.
     */
    private final ViewGroup view_grid_anim;

    /**
     * Column counts before and after the gesture; after either branch of copyLists they differ by
     * exactly one.
     */
    private int beforeColumn, afterColumn;
    /**
     * Square cell edge in pixels for each layout: screen width divided by the column count with
     * integer division, e.g. 1080 / 3 = 360 and 1080 / 4 = 270.
     */
    private int beforePhotoSize, afterPhotoSize;

    public static int MOVE_MODE_SCALE_DOWN = 1;
    public static int MOVE_MODE_SCALE_UP   = 2;
    /**
     * Direction of the current gesture, one of the two MOVE_MODE constants, or -1 when a zoom-in
     * at one column was refused; onScale does nothing for -1.
     */
    public int startMoveMode = -1;

    private ViewListsVO beforeViewVOLists, afterViewVOLists;
    /**
     * True from the start of copyLists until its pre-draw callback has built the copies; onScale
     * ignores input in that window because copyViewLists is not ready yet.
     */
    private boolean isCopyingLists;
    /**
     * One copy per data position from the lowest to the highest captured id, in position order,
     * each carrying its before and after rectangle.
     */
    private ArrayList<CopyView> copyViewLists;

    private Point screenSize;
    /**
     * Scale at which every copy matches its before rectangle; both gesture directions start from
     * here.
     */
    float BASE_SCALE = 1.0f;
    /**
     * Accumulated gesture scale: the product of every scale factor since init, clamped per mode to
     * 1.0..1.5 or 0.5..1.0.
     */
    private float mScale;
    /**
     * True while the settle animation started in onScaleEnd runs; cleared in endAnim.
     */
    public boolean isAnim;

    /**
     * Layout manager state saved before the span count changes, restored when the gesture snaps
     * back.
     */
    private Parcelable beforeScrollState;
    /**
     * Set by the first accepted copyLists call, so later calls in the same gesture return at once;
     * init clears it.
     */
    public boolean isInit;

    public GridAnimUtils(Activity activity, AnimatingRecyclerFileListView realView, ViewGroup copyView) {
        this.mActivity = activity;
        this.grid_view = realView;
        this.view_grid_anim = copyView;
        // The overlay stays hidden until makeAnimScaleLists has filled it.
        copyView.setVisibility(View.INVISIBLE);
    }



    /**
     * Resets per-gesture state; copyLists builds new copies only after this has cleared isInit.
     */
    public void init() {
        isInit = false;
        mScale = 1.0f;
    }

    public void copyLists(float scaleFactor) {
        if(isInit) return;
        // Zooming in would drop the column count below one, so the gesture is refused and marked
        // for onScale to ignore; isInit stays false, so a later call can still start a zoom-out.
        if (scaleFactor > 1 && ZXPreferences.getInstance().getPhotoColumn() <= 1) {
            startMoveMode = -1;
            return;
        }
        isInit = true;

        isCopyingLists = true;
        // Scrolling stays locked so the captured rectangles remain valid until endAnim unlocks it.
        getLayoutManager().setScrollAble(false);
        beforeColumn = ZXPreferences.getInstance().getPhotoColumn();
        // Saved before the span count changes, so a snapped-back gesture can return to the same
        // scroll position.
        beforeScrollState = getLayoutManager().onSaveInstanceState();
        screenSize = SizeUtilsNew.getScreenSize(mActivity);
        beforePhotoSize = screenSize.x / beforeColumn;
        if (scaleFactor > 1) {
            afterColumn = beforeColumn - 1;
            afterPhotoSize = screenSize.x / (afterColumn);
            startMoveMode = MOVE_MODE_SCALE_UP;

            // The preference and the grid switch to the new column count right away, so the next
            // layout pass produces the after positions.
            ZXPreferences.getInstance().setPhotoColumn(afterColumn);
            orientationBasedUI(afterColumn);
        } else if (scaleFactor < 1) {
            afterColumn = beforeColumn + 1;
            afterPhotoSize = screenSize.x / (afterColumn);
            startMoveMode = MOVE_MODE_SCALE_DOWN;

            ZXPreferences.getInstance().setPhotoColumn(afterColumn);
            orientationBasedUI(afterColumn);
        }
        final ArrayList<PictureDto> dataLists = getDataLists();
        // Rectangles of the views as currently laid out with the old column count, taken before
        // the relayout has run.
        beforeViewVOLists = grid_view.getOriginalViewsTemp(mActivity, dataLists, beforePhotoSize);


        ViewTreeObserver observer = grid_view.getViewTreeObserver();
        // The callback fires after the grid has laid out with the new column count; it removes
        // itself first, so it runs for this one frame only.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                observer.removeOnPreDrawListener(this);

                // Measured now, after the relayout with afterColumn, so these are the new
                // rectangles for the same data list.
                afterViewVOLists = grid_view.getOriginalViewsTemp(mActivity, dataLists, afterPhotoSize);

                // Raises Z from the last child to the first, so earlier children draw above later
                // ones; with 12 children, child 11 gets 0 and child 0 gets 11.
                int zIndex = 0;
                for (int i = grid_view.getChildCount() - 1; i >= 0; i--) {
                    grid_view.getChildAt(i).setTranslationZ(zIndex++);
                }

                makeAnimScaleLists();
                isCopyingLists = false;
                // Returning false cancels this drawing pass, so the relaid-out grid is not drawn
                // in this frame.
                return false;
            }
        });
    }



    /**
     * Finds the grid's layout manager through the host activity; null for any other activity type.
     */
    private WrapGridLayoutManager getLayoutManager() {
        if (mActivity instanceof PictureSelectActivity) return ((PictureSelectActivity)mActivity).getImageFragment().mGridManager;
        else if (mActivity instanceof ImageStorageImageListActivity) return ((ImageStorageImageListActivity) mActivity).mGridManager;
        else return null;
    }

    /**
     * Skips scale events until the copies exist, then folds the event's factor into mScale and
     * repositions every copy.
     */
    public void onScale(float scaleFactor) {
        if (isCopyingLists) {
            return;
        }

        if (startMoveMode == MOVE_MODE_SCALE_UP) {
            // Factors multiply: 1.1 then 1.2 give mScale 1.32. Clamping at BASE_SCALE stops a
            // reversed pinch from moving past the starting layout.
            mScale *= scaleFactor;
            if (mScale < BASE_SCALE) mScale = BASE_SCALE;
            if (mScale > MAX_SCALE_UP) mScale = MAX_SCALE_UP;

            onScaleUp();
        } else if (startMoveMode == MOVE_MODE_SCALE_DOWN) {
            mScale *= scaleFactor;
            if (mScale > BASE_SCALE) mScale = BASE_SCALE;
            if (mScale < MIN_SCALE_DOWN) mScale = MIN_SCALE_DOWN;

            onScaleDown();
        }
    }

    /**
     * Places and scales each copy for a zoom-out: at mScale 1.0 a copy matches its before
     * rectangle, at 0.5 its after rectangle, and in between it moves linearly.
     */
    private void onScaleDown() {
        for (int i = 0; i < copyViewLists.size(); i++) {
            CopyView CopyView = copyViewLists.get(i);
            RectF beforeRectF = CopyView.getBeforeRectF();
            RectF afterRectF = CopyView.getAfterRectF();

            // A copy whose rectangles were never set is reported and left where it is.
            if (beforeRectF == null || afterRectF == null) {
                FirebaseCrashlytics.getInstance().recordException(new Exception("onScaleDown: " + beforeRectF + " " + afterRectF));
                continue;
            }

            //위치 이동
            float afterLeft = afterRectF.left;
            float afterTop = afterRectF.top;
            float beforeLeft = beforeRectF.left;
            float beforeTop = beforeRectF.top;
            // Example: after left 100, before left 200 and mScale 0.75 give 150, halfway between
            // the two.
            beforeLeft = getLinearResult(afterLeft,beforeLeft,BASE_SCALE,MIN_SCALE_DOWN,mScale);
            beforeTop = getLinearResult(afterTop,beforeTop,BASE_SCALE,MIN_SCALE_DOWN,mScale);
            CopyView.view.setX(beforeLeft);
            CopyView.view.setY(beforeTop);

            // A pivot at the top-left corner keeps the scaled copy anchored at the x and y just
            // set.
            CopyView.view.setPivotX(0);
            CopyView.view.setPivotY(0);

            //사이즈 이동
            float beforeWidth = beforeRectF.width();
            float beforeHeight = beforeRectF.height();
            float afterWidth = afterRectF.width();
            float afterHeight = afterRectF.height();

            // y = ax + b
            float newWidth = getLinearResult(afterWidth,beforeWidth,BASE_SCALE,MIN_SCALE_DOWN,mScale);
            float newHeight = getLinearResult(afterHeight,beforeHeight,BASE_SCALE,MIN_SCALE_DOWN,mScale);
            // Copies were inflated at beforePhotoSize, so the scale is relative to the before
            // width; a 360 px cell heading to 270 px gets 315 / 360 = 0.875 at mScale 0.75.
            CopyView.view.setScaleX(newWidth / beforeWidth);
            CopyView.view.setScaleY(newHeight / beforeHeight);
        }
    }

    /**
     * Mirror of onScaleDown for zoom-in: mScale 1.0 maps to the before rectangle and 1.5 to the
     * after rectangle.
     */
    private void onScaleUp() {
        for (int i = 0; i < copyViewLists.size(); i++) {
            CopyView copyView = copyViewLists.get(i);
            RectF before = copyView.beforeRectF;
            RectF after = copyView.afterRectF;
            if (before == null || after == null) {
                Log.e(TAG, "onScaleUp: "+ before + " " + after);
                FirebaseCrashlytics.getInstance().recordException(new Exception("onScaleUp: "+ before + " " + after));
                continue;
            }
            //위치 이동
            float afterLeft = after.left;
            float afterTop = after.top;
            float afterWidth = after.width();
            float afterHeight = after.height();

            float beforeLeft = before.left;
            float beforeTop = before.top;
            float beforeWidth = before.width();
            float beforeHeight = before.height();

            // Example: before left 360 and after left 540 give 450 at mScale 1.25.
            float afterX = getLinearResult(afterLeft, beforeLeft, BASE_SCALE, MAX_SCALE_UP, mScale);
            float afterY = getLinearResult(afterTop, beforeTop, BASE_SCALE, MAX_SCALE_UP, mScale);
            float newWidth = getLinearResult(afterWidth, beforeWidth, BASE_SCALE, MAX_SCALE_UP, mScale);
            float newHeight = getLinearResult(afterHeight, beforeHeight, BASE_SCALE, MAX_SCALE_UP, mScale);
            copyView.view.setX(afterX);
            copyView.view.setY(afterY);

            copyView.view.setPivotX(0);
            copyView.view.setPivotY(0);

            // A 360 px copy heading to 540 px reaches a scale of 540 / 360 = 1.5 at mScale 1.5.
            copyView.view.setScaleX(newWidth / beforeWidth);
            copyView.view.setScaleY(newHeight / beforeHeight);
        }
    }


    /**
     * Builds the overlay copies and their before and after rectangles; runs inside the pre-draw
     * callback once both captures exist.
     */
    private void makeAnimScaleLists() {
        if (view_grid_anim.getChildCount() > 0) view_grid_anim.removeAllViews();

        ArrayList<PictureDto> dataLists = getDataLists();
        final ArrayList<ViewVO> afterViewVOS = afterViewVOLists.getViews();
        final ArrayList<ViewVO> beforeViewVOS = beforeViewVOLists.getViews();


        // Row and column, both counted from 1, of every data position in the old and new layouts,
        // indexed by position.
        ArrayList<RowCol> rowColBefore = new ArrayList<>();
        ArrayList<RowCol> rowColAfter = new ArrayList<>();
        int beforeCurrentRow = 1, beforeCurrentCol = 1;
        int afterCurrentRow = 1, afterCurrentCol = 1;
        for (int i = 0; i < getDataLists().size(); i++) {
            RowCol beforeRowCol;
            RowCol afterRowCol;
            boolean isTitle;
            // A title takes a row of its own and restarts the column count, so the next photo
            // starts at column 1.
            if (getDataLists().get(i).isTitle) {
                isTitle = true;
                beforeRowCol = new RowCol(beforeCurrentRow++, 1, true);
                afterRowCol = new RowCol(afterCurrentRow++, 1, true);
                beforeCurrentCol = 1;
                afterCurrentCol = 1;
                Log.d(TAG, "rowcolSet index: " + i + "\t row: " + (beforeCurrentRow - 1) + "\t col: " + "1" + "\tisTitle: " + isTitle);

            } else {
                isTitle = false;

                // A photo in the last column closes its row: with 3 columns, photos get columns 1,
                // 2 and 3 on one row and the fourth opens the next row at column 1. With 1 column,
                // every photo gets its own row.
                if (beforeCurrentCol % beforeColumn == 0) {
                    beforeRowCol = new RowCol(beforeCurrentRow++, beforeCurrentCol, isTitle);
                    Log.d(TAG, "rowcolSet index: " + i + "\t row: " + (beforeCurrentRow - 1) + "\t col: " + "1" + "\tisTitle: " + isTitle);
                    beforeCurrentCol = 1;
                } else {
                    beforeRowCol = new RowCol(beforeCurrentRow, beforeCurrentCol++, isTitle);
                    Log.d(TAG, "rowcolSet index: " + i + "\t row: " + beforeCurrentRow + "\t col: " + (beforeCurrentCol - 1) + "\tisTitle: " + isTitle);
                }

                // Same numbering for the new column count.
                if (afterCurrentCol % afterColumn == 0) {
                    afterRowCol = new RowCol(afterCurrentRow++, afterCurrentCol, isTitle);
                    afterCurrentCol = 1;
                } else {
                    afterRowCol = new RowCol(afterCurrentRow, afterCurrentCol++, isTitle);
                }
            }

            rowColBefore.add(beforeRowCol);
            rowColAfter.add(afterRowCol);
        }


        copyViewLists = new ArrayList<>();
        // The copied span runs from the lowest to the highest of the first and last captured ids
        // in both layouts, so items on screen in either layout get a copy; the ids are used as
        // data positions.
        int minIndex = Math.min(beforeViewVOS.get(0).getId(), afterViewVOS.get(0).getId());
        int maxIndex = Math.max(beforeViewVOS.get(beforeViewVOS.size() - 1).getId(), afterViewVOS.get(afterViewVOS.size() - 1).getId());

        for (int i = minIndex; i <= maxIndex; i++) {
            // Every copy is inflated at the old cell size; onScaleUp and onScaleDown scale it
            // relative to that size.
            View copyView = getViewOfItem(i, beforePhotoSize);
            CopyView copyResult = new CopyView(copyView, dataLists.get(i), i);

            copyViewLists.add(copyResult);
        }

        // Copies are added in position order, so later positions draw above earlier ones in the
        // overlay.
        for (int i = 0; i < copyViewLists.size(); i++) {
            CopyView CopyView = copyViewLists.get(i);
            view_grid_anim.addView(CopyView.view);
        }

        // The anchor is the first captured view. Its measured rectangle seeds the walk, and every
        // other rectangle is computed from it row by row rather than measured.
        if (startMoveMode == MOVE_MODE_SCALE_DOWN) {
            ViewVO firstViewVO = beforeViewVOS.get(0);
            int firstId = firstViewVO.getId();
            int listOrder = -1;
            for (int i = 0; i < copyViewLists.size(); i++) {
                CopyView value = copyViewLists.get(i);
                if (value.itemPos == firstId) {
                    listOrder = i;
                    // The before rectangle is shared with the captured ViewVO, while the after
                    // rectangle below is copied into a new RectF.
                    value.beforeRectF = firstViewVO.getRectF();
                    break;
                }
            }
            // If the anchor has no copy, the method returns with the overlay still invisible and
            // the copies lacking rectangles, which onScaleUp and onScaleDown skip.
            if (listOrder == -1) {
                Log.d(TAG, "");
                return;
            }

            setRect_moveTop(copyViewLists, listOrder, beforePhotoSize, rowColBefore, true);
            setRect_moveBottom(copyViewLists, listOrder, beforePhotoSize, rowColBefore, true);

            // Same anchor walk for the new layout, starting from the first view captured after the
            // relayout.
            firstViewVO = afterViewVOS.get(0);
            firstId = firstViewVO.getId();
            listOrder = -1;
            for (int i = 0; i < copyViewLists.size(); i++) {
                CopyView value = copyViewLists.get(i);
                if (value.itemPos == firstId) {
                    listOrder = i;
                    value.afterRectF = (new RectF(firstViewVO.getRectF()));
                    break;
                }
            }
            if (listOrder == -1) {
                Log.d(TAG, "");
                return;
            }

            setRect_moveTop(copyViewLists, listOrder, afterPhotoSize, rowColAfter, false);
            setRect_moveBottom(copyViewLists, listOrder, afterPhotoSize, rowColAfter,false);

            logCopyLists(copyViewLists, rowColBefore, rowColAfter);
            Log.d(TAG, "");

        } else if (startMoveMode == MOVE_MODE_SCALE_UP) {
            // Zoom-in uses the same anchor walks as zoom-out.
            ViewVO firstViewVO = beforeViewVOS.get(0);
            int firstId = firstViewVO.getId();
            int listOrder = -1;
            for (int i = 0; i < copyViewLists.size(); i++) {
                CopyView value = copyViewLists.get(i);
                if (value.itemPos == firstId) {
                    listOrder = i;
                    value.beforeRectF = (firstViewVO.getRectF());
                    break;
                }
            }
            if (listOrder == -1) {
                Log.d(TAG, "");
                return;
            }

            setRect_moveTop(copyViewLists, listOrder, beforePhotoSize, rowColBefore, true);
            setRect_moveBottom(copyViewLists, listOrder, beforePhotoSize, rowColBefore, true);

            firstViewVO = afterViewVOS.get(0);
            firstId = firstViewVO.getId();
            listOrder = -1;
            for (int i = 0; i < copyViewLists.size(); i++) {
                CopyView value = copyViewLists.get(i);
                if (value.itemPos == firstId) {
                    listOrder = i;
                    value.afterRectF = (new RectF(firstViewVO.getRectF()));
                    break;
                }
            }
            if (listOrder == -1) {
                Log.d(TAG, "");
                return;
            }

            setRect_moveTop(copyViewLists, listOrder, afterPhotoSize, rowColAfter, false);
            setRect_moveBottom(copyViewLists, listOrder, afterPhotoSize, rowColAfter,false);

            logCopyLists(copyViewLists, rowColBefore, rowColAfter);
            Log.d(TAG, "");
        }

        // The overlay becomes visible only once both walks have finished.
        view_grid_anim.setVisibility(View.VISIBLE);
    }

    /**
     * Debug output of each copy's row, column and rectangles; it looks rows up by itemPos, so the
     * RowCol lists must cover every copied position.
     */
    private void logCopyLists(ArrayList<CopyView> copyViewLists, ArrayList<RowCol> rowColBefore, ArrayList<RowCol> rowColAfter) {
        CopyView copyResult;
        RowCol rowcolB;
        RowCol rowcolA;
        RectF beforeRectF;
        RectF afterRectF;
        for (int i = 0; i < copyViewLists.size(); i++) {
            copyResult = copyViewLists.get(i);
            rowcolB = rowColBefore.get(copyResult.itemPos);
            beforeRectF = copyResult.beforeRectF;
            rowcolA = rowColAfter.get(copyResult.itemPos);
            afterRectF = copyResult.afterRectF;

            if (beforeRectF != null && afterRectF != null) {
                Log.d(TAG, "before pos: " + copyResult.itemPos + "\t row: " + (rowcolB.row) + "\t col: " + rowcolB.col + "\t left: " + beforeRectF.left + "\t top:" + beforeRectF.top + " \tw: " + beforeRectF.width() + "\th: " + beforeRectF.height());
                Log.d(TAG, "after pos: " + copyResult.itemPos + "\t row: " + (rowcolA.row) + "\t col: " + rowcolA.col + "\t left: " + afterRectF.left + "\t top:" + afterRectF.top + " \tw: " + afterRectF.width() + "\th: " + afterRectF.height());

            } else {
                Log.d(TAG, "");
            }
        }
    }

    /**
     * Fills the rectangle of every copy after the anchor by walking down from the anchor's bottom
     * edge. startBottom tracks the bottom of the current row and grows by a title's height, or by
     * one cell when a photo starts a new row. With 360 px cells, an anchor bottom of 360 and a
     * next photo on a new row in column 2, that photo gets left 360, top 360 and bottom 720.
     */
    private void setRect_moveBottom(ArrayList<CopyView> copyViewLists, int listOrder, int photoSize, ArrayList<RowCol> rowcol, boolean isBefore) {
        int startBottom;
        CopyView orderView = copyViewLists.get(listOrder);
        if (isBefore) {
            startBottom = (int) orderView.beforeRectF.bottom;
        } else {
            startBottom = (int) orderView.afterRectF.bottom;
        }
        boolean lastIsTitle = orderView.item.isTitle;
        for (int i = listOrder + 1; i < copyViewLists.size(); i++) {
            CopyView CopyView = copyViewLists.get(i);
            int index = CopyView.getId();
            RowCol rowcolTarget = rowcol.get(index);
            int width, height;
            int left;
            if (CopyView.item.isTitle) {
                lastIsTitle = true;
                width = screenSize.x;
                // Titles span the screen width, at a height taken from DateViewHolder for this
                // position.
                int titleHeight = DateViewHolder.getTitleHeight(mActivity, index);
                height = titleHeight;
                left = 0;
                startBottom += titleHeight;
            } else {
                width = height = photoSize;
                left = (rowcolTarget.col - 1) * photoSize;

                // A photo after a title always starts a new row at the left edge.
                if (lastIsTitle) {
                    startBottom += photoSize;
                    left = 0;
                } else {
                    // Compares with the previous data position, which is the previous copy because
                    // the copies cover a contiguous span.
                    if (rowcol.get(index-1).row != rowcolTarget.row) {
                        startBottom += photoSize;
                    }
                }
                lastIsTitle = false;
            }
            int nLeft = left;
            int nRight = left + width;
            // The rectangle sits directly above startBottom, so a photo on the same row as its
            // neighbour shares its top and bottom.
            int nTop = startBottom - height;
            int nBottom = startBottom;

            RectF rect = new RectF(nLeft, nTop, nRight, nBottom);
            if (isBefore) copyViewLists.get(i).beforeRectF = rect;
            else copyViewLists.get(i).afterRectF = rect;
        }
    }

    /**
     * Mirror of setRect_moveBottom for copies before the anchor: walks backwards from the anchor's
     * top edge. startTop moves up by a title's height, or by one cell when the item below was a
     * title or sat on another row.
     */
    private void setRect_moveTop(ArrayList<CopyView> copyViewLists, int listOrder, int photoSize, ArrayList<RowCol> rowcol, boolean isBefore) {
        int startTop;
        CopyView orderView = copyViewLists.get(listOrder);
        if (isBefore) {
            startTop = (int) orderView.beforeRectF.top;
        } else {
            startTop = (int) orderView.afterRectF.top;
        }
        boolean lastIsTitle = orderView.item.isTitle;
        for (int i = listOrder - 1; i >= 0; i--) {
            CopyView CopyView = copyViewLists.get(i);
            int index = CopyView.getId();
            RowCol rowCol = rowcol.get(index);
            int width, height;
            int left;
            if (CopyView.item.isTitle) {
                lastIsTitle = true;
                width = screenSize.x;
                int titleHeihgt = DateViewHolder.getTitleHeight(mActivity, index);
                height = titleHeihgt;
                left = 0;

                startTop -= titleHeihgt;
            } else {
                width = height = photoSize;
                left = (rowCol.col - 1) * photoSize;

                if (lastIsTitle) {
                    startTop -= photoSize;
                } else {
                    // Compares with the next data position, the copy placed just before in this
                    // walk.
                    if (rowcol.get(index+1).row != rowCol.row) {
                        startTop -= photoSize;
                    }
                }
                lastIsTitle = false;
            }
            int nLeft = left;
            int nRight = left + width;
            int nTop = startTop;
            int mBottom = startTop + height;

            RectF rect = new RectF(nLeft, nTop, nRight, mBottom);
            if (isBefore) copyViewLists.get(i).beforeRectF = rect;
            else copyViewLists.get(i).afterRectF = rect;
        }
    }

    /**
     * Grid adapter of the host activity, or null for any other activity type.
     */
    private AnimatingRecyclerFileListView.GridViewAnimatedAdapter<RecyclerView.ViewHolder> getAdapter() {
        if (mActivity instanceof PictureSelectActivity) return ((PictureSelectActivity) mActivity).getImageFragment().mGridAdapter;
        else if (mActivity instanceof ImageStorageImageListActivity) return ((ImageStorageImageListActivity) mActivity).mGridAdapter;
        else return null;
    }



    /**
     * Builds a detached view for one data position that looks like the grid's own item, so the
     * overlay can show it without touching the RecyclerView.
     */
    private View getViewOfItem(int viewOrder, int photoSize) {
        if (mActivity instanceof PictureSelectActivity) {
            PictureSelectActivity activity = (PictureSelectActivity) this.mActivity;

            PictureDto data = getDataLists().get(viewOrder);

            // On the photo-select screen, the date header also carries the select-all check state.
            if (data.isTitle) {
                View inflate = DateViewHolder.getView(mActivity);
                DateViewHolder holder = new DateViewHolder(inflate);
                holder.setSize(mActivity, viewOrder);
                holder.tv_top_date.setText(data.takenDateTimeConv);
                holder.ca_top_select_all.setChecked(data.isChecked);

                return holder.itemView;
            } else {
                View inflate = mActivity.getLayoutInflater().inflate(R.layout.view_act_image_file_list_item_trans, null, false);
                PhotoViewHolder holder = new PhotoViewHolder(inflate);
                holder.setSize(mActivity, photoSize, holder, getDataLists().size() - 1);
                holder.setImage(mActivity, data, photoSize);
                holder.setCheck(mActivity, data);

                return holder.itemView;
            }
        } else if (mActivity instanceof ImageStorageImageListActivity) {
            ImageStorageImageListActivity activity = (ImageStorageImageListActivity) this.mActivity;

            PictureDto data = getDataLists().get(viewOrder);

            // On the storage screen, the header shows only the date text.
            if (data.isTitle) {
                View inflate = DateTextViewHolder.getView(mActivity);
                DateTextViewHolder holder = new DateTextViewHolder(inflate);
                holder.setSize(mActivity, viewOrder);
                holder.tv_top_date.setText(data.takenDateTimeConv);

                return holder.itemView;
            } else {
                View inflate = PhotoViewHolder.getView(mActivity);
                PhotoViewHolder holder = new PhotoViewHolder(inflate);
                holder.setSize(mActivity, photoSize, holder, getDataLists().size() - 1);
                holder.setImage(mActivity, data, photoSize);
                holder.setCheck(mActivity, data);

                // The check mark is hidden on the storage screen.
                holder.ca_iv.setVisibility(View.GONE);

                return holder.itemView;
            }
        } else {
            // Hosts other than these two activities get no view.
            return null;
        }


    }






    /**
     * Settles the gesture: picks a target scale, animates mScale to it over 300 ms and repositions
     * the copies on each frame. A pinch that moved less than a tenth of its range snaps back and
     * restores the old layout; otherwise it completes to the far bound.
     */
    public void onScaleEnd(ScaleGestureDetector detector) {
        isAnim = true;

        ValueAnimator valueAnimator = new ValueAnimator();

        final float endValue;
        boolean isDoStartStyle = false;
        if (startMoveMode == MOVE_MODE_SCALE_UP) {
            float fGoalScale = BASE_SCALE;
            // The zoom-in threshold is (1.5 - 1.0) / 10 = 0.05: mScale 1.03 snaps back to 1.0,
            // while mScale 1.2 runs on to 1.5.
            if (mScale - fGoalScale < (MAX_SCALE_UP - fGoalScale) / 10) {
                fGoalScale = BASE_SCALE;
                isDoStartStyle = true;
            } else {
                fGoalScale = MAX_SCALE_UP;
            }
            endValue = fGoalScale;
        } else if (startMoveMode == MOVE_MODE_SCALE_DOWN) {
            float fGoalScale = BASE_SCALE;
            // The zoom-out threshold is (1.0 - 0.5) / 10 = 0.05: mScale 0.97 snaps back to 1.0,
            // while 0.8 runs on to 0.5.
            if (fGoalScale - mScale < (fGoalScale - MIN_SCALE_DOWN) / 10) {
                fGoalScale = BASE_SCALE;
                isDoStartStyle = true;
            } else {
                fGoalScale = MIN_SCALE_DOWN;
            }
            endValue = fGoalScale;
        }
        else endValue = 1.0f;

        // Animates from wherever the pinch stopped; with no gesture mode the target is 1.0.
        valueAnimator.setFloatValues(mScale, endValue);
        valueAnimator.setDuration(300);



        // Copied into a final local so the listener can read it.
        boolean finalIsDoStartStyle = isDoStartStyle;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mScale = (float) valueAnimator.getAnimatedValue();

                if (startMoveMode == MOVE_MODE_SCALE_UP) {
                    if (copyViewLists != null) onScaleUp();
                    else {
                        Log.e(TAG, "error copy Null");
                    }
                } else {
                    if (copyViewLists != null) onScaleDown();
                    else {
                        Log.e(TAG, "error copy Null");
                    }
                }

                // The finishing work runs on the frame where mScale equals the target.
                if (mScale == endValue) {
                    //end
                    if (finalIsDoStartStyle) {
                        //원래 보던곳으로 가야한다.
                        ZXPreferences.getInstance().setPhotoColumn(beforeColumn);
                        // The copies are back on their before rectangles, so the grid returns to
                        // the old column count and to the scroll position saved in copyLists.
                        orientationBasedUI(beforeColumn);
                        getLayoutManager().onRestoreInstanceState(beforeScrollState);
                    }

                    // The overlay is hidden and cleared in both cases, revealing the real grid.
                    endAnim();
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Hides and empties the overlay and unlocks scrolling; this is the only place isAnim goes back
     * to false.
     */
    private void endAnim() {
        view_grid_anim.setVisibility(View.INVISIBLE);
        if (view_grid_anim.getChildCount() > 0) view_grid_anim.removeAllViews();

        getLayoutManager().setScrollAble(true);
        isAnim = false;
    }



    /**
     * Applies a column count to the real grid: item width is the screen width divided by the
     * count, e.g. 1080 / 4 = 270, and titles span all columns so each fills a row. A full adapter
     * refresh at the end makes the grid lay out again on its next pass.
     */
    public void orientationBasedUI(final int numOfColumn) {
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        Point screenSize = SizeUtilsNew.getScreenSize(mActivity);
        int itemWidth = screenSize.x / numOfColumn;
        setLayoutParams(itemWidth);

        getLayoutManager().setSpanCount(numOfColumn);
        getLayoutManager().setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                PictureDto targetItem = getDataLists().get(position);
                return (targetItem.isTitle ? numOfColumn : 1);
            }
        });

        getAdapter().notifyDataSetChanged();
    }

    private void setLayoutParams(int itemWidth) {
        if (mActivity instanceof PictureSelectActivity) ((PictureSelectActivity)mActivity).getImageFragment().mGridAdapter.setLayoutParams(itemWidth);
        else if (mActivity instanceof ImageStorageImageListActivity) ((ImageStorageImageListActivity) mActivity).mGridAdapter.setLayoutParams(itemWidth);
    }

    /**
     * Data list of the host activity; null for other hosts, and on the photo-select screen while
     * it has no image fragment. Every position used in this class indexes into this list.
     */
    public ArrayList<PictureDto> getDataLists() {
        ArrayList<PictureDto>  mDataLists = null;
        if (mActivity instanceof PictureSelectActivity) {
            if (((PictureSelectActivity) mActivity).getImageFragment() != null) mDataLists = ((PictureSelectActivity) mActivity).passingLists;
        } else if (mActivity instanceof ImageStorageImageListActivity) {
            mDataLists = ((ImageStorageImageListActivity) mActivity).passingDataList;
        }
        return mDataLists;
    }


    // Linear interpolation: returns B_result at A_scale and A_result at B_scale
    private float getLinearResult(float A_result, float B_result, float A_scale, float B_scale, float linearNow) {
        // Builds the line through (A_scale, B_result) and (B_scale, A_result): slope = (B_result -
        // A_result) / (A_scale - B_scale), intercept = B_result - slope * A_scale. With A_result
        // 270, B_result 360 and scales 1.0 and 0.5, the slope is 180, the intercept 180, and 0.75
        // yields 315.
        float linearMin = B_result;
        float linearMax = A_result;
        float isTargetMin = B_scale;
        float isTargetMax = A_scale;


        // y = ax + b
        float oneDifferenceExpectNewTargetScale = (linearMin - linearMax) / (isTargetMax - isTargetMin);
        // b = y - ax
        float LinearPluseExpectBeforeScale = linearMin - (oneDifferenceExpectNewTargetScale * isTargetMax);
        // Values outside the two scales would extrapolate; callers keep linearNow between them by
        // clamping mScale.
        return ((oneDifferenceExpectNewTargetScale * linearNow) + LinearPluseExpectBeforeScale);
    }
}
