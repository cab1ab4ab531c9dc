package com.fenrorex.dicabook.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_sticker.EditStickerFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_sticker.adapter.StickerListAdapter;
import com.fenrorex.dicabook._0_fragment.individual_view.adapter.StickerCategoryAdapter;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.manager.WrapGridLayoutManager;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

/**
 * Draws a sticky category header over the sticker grid, spaces grid cells, and turns a tap on the
 * pinned header into a category selection.
 */
public class StickerHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private String TAG = StickerHeaderItemDecoration.class.getSimpleName();

    private StickyHeaderInterface mListener;
    private final EditActivity1 mActivity;
    private int mStickyHeaderHeight;

    private final StickerCategoryAdapter stickerCategoryAdapter;
    private WrapGridLayoutManager gridLayoutManager;
    private final StickerListAdapter stickerListAdapter;

    private final int space, halfSpace, mCount;
    public StickerHeaderItemDecoration(EditActivity1 mActivity, EditStickerFragment editStickerFragment, RecyclerView recyclerView, StickerListAdapter stickerListAdapter, StickerCategoryAdapter stickerCategoryAdapter, WrapGridLayoutManager gridLayoutManager, int space, int mCount) {
        this.mActivity = mActivity;

        this.stickerCategoryAdapter = stickerCategoryAdapter;
        this.gridLayoutManager = gridLayoutManager;

        this.mListener = stickerListAdapter;
        this.stickerListAdapter = stickerListAdapter;

        // Registered here rather than by the caller, so constructing this decoration twice on one
        // RecyclerView adds two touch listeners.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // -1 means no gesture in progress; only the first ACTION_DOWN of a gesture records its
            // Y.
            float startPos = -1;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // A second ACTION_DOWN before an ACTION_UP keeps the first start position.
                if (e.getAction() == MotionEvent.ACTION_DOWN && startPos == -1) {
                    startPos = e.getY();
                } else {
                    // A tap that starts and ends on the sticky header selects its category in the spinner
                    if (e.getAction() == MotionEvent.ACTION_UP && e.getY() <= mStickyHeaderHeight && startPos <= mStickyHeaderHeight) {
                        startPos = -1;
                        if (StickerHeaderItemDecoration.this.gridLayoutManager != null && StickerHeaderItemDecoration.this.stickerCategoryAdapter != null) {
                            // The header shown is the one for the first visible item, so that
                            // position decides which category the tap opens.
                            int firstVisiblePosition = StickerHeaderItemDecoration.this.gridLayoutManager.findFirstVisibleItemPosition();
                            String categoryName = StickerHeaderItemDecoration.this.stickerListAdapter.getCategoryNameForSpinner(firstVisiblePosition);
                            if (categoryName != null) {
                                int categoryPosition = StickerHeaderItemDecoration.this.stickerCategoryAdapter.getPositionByCategoryName(categoryName);
                                // An unknown category name (-1) or a null name falls back to
                                // opening the spinner instead of jumping.
                                if (categoryPosition != -1) {
                                    editStickerFragment.spinner_category.setPosition(categoryPosition, false);
                                } else {
                                    editStickerFragment.spinner_category.performClick();
                                }
                            } else {
                                editStickerFragment.spinner_category.performClick();
                            }
                            // Consuming the UP stops the tap from also reaching the grid item
                            // under the header.
                            return true;
                        }
                        // Without the layout manager or category adapter the tap passes through to
                        // the grid.
                        return false;
                    }
                    // Any other UP ends the gesture so the next DOWN can record a fresh start.
                    if (e.getAction() == MotionEvent.ACTION_UP) {
                        startPos = -1;
                    }
                }
                return false;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }
        });

        this.space = space;
        // Rounded half of the gap, e.g. space 5 gives halfSpace 3, so inner gaps are 6 rather than
        // 5.
        this.halfSpace = Math.round(space / 2f);
        this.mCount = mCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Outer columns get the full space on their outer edge, inner edges share half each
        if (parent.getChildLayoutPosition(view) % mCount == 0) {
            outRect.left = space;
            outRect.right = halfSpace;
        } else if (parent.getChildLayoutPosition(view) % mCount == mCount - 1) {
            outRect.left = halfSpace;
            outRect.right = space;
        } else {
            outRect.left = halfSpace;
            outRect.right = halfSpace;
        }
        // Only a top gap is added; the last row gets no bottom offset.
        outRect.top = space;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // Child 0 is the topmost laid-out item, whose section header is the one to pin.
        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }

        int topChildPosition = parent.getChildAdapterPosition(topChild);
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }

        // A new header view is inflated and bound on every draw frame.
        View currentHeader = getHeaderViewForItem(topChildPosition, parent);

        // 헤더를 설정해준다.
        TextView tv = currentHeader.findViewById(R.id.text_title);
        ViewGroup layout_parent = currentHeader.findViewById(R.id.layout_parent);
        SizeUtilsNew.setSizeH_ofDimen(mActivity, layout_parent, R.dimen.edit_fragment_sticker_theme_height);
        SizeUtilsNew.setPadding(mActivity, tv, 10, 0, 0, 0);
        SizeUtilsNew.setTextSizeDp(mActivity, tv, 15);

        // Must run before reading getBottom and before drawing, since an inflated view has no
        // size; it also updates mStickyHeaderHeight used by the touch listener.
        fixLayoutSize(parent, currentHeader);

        int contactPoint = currentHeader.getBottom();
        View childInContact = getChildInContact(parent, contactPoint);

        if (childInContact == null) {
            // 위임
        } else {
            // When the next section's header reaches the pinned one, the pinned header is pushed
            // up with it instead of overlapping.
            if (mListener.isHeader(parent.getChildAdapterPosition(childInContact))) {
                moveHeader(c, currentHeader, childInContact);
                return;
            }else {
                // 위임
            }
        }

        drawHeader(c, currentHeader);

    }

    private View getHeaderViewForItem(int itemPosition, RecyclerView parent) {
        int headerPosition = mListener.getHeaderPositionForItem(itemPosition);
        int layoutResId = mListener.getHeaderLayout(headerPosition);
        View header = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        mListener.bindHeaderData(header, headerPosition);
        return header;
    }

    private void drawHeader(Canvas c, View header) {
        c.save();
        c.translate(0, 0);
        header.draw(c);
        c.restore();
    }

    private void moveHeader(Canvas c, View currentHeader, View nextHeader) {
        c.save();
        // Offset is nextTop minus header height, e.g. next header at 30 and height 48 draws the
        // pinned one at -18.
        c.translate(0, nextHeader.getTop() - currentHeader.getHeight());
        currentHeader.draw(c);
        c.restore();
    }

    /**
     * Returns the first child whose span covers contactPoint (top inclusive, bottom exclusive), or
     * null if none does.
     */
    private View getChildInContact(RecyclerView parent, int contactPoint) {
        View childInContact = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getBottom() > contactPoint) {
                if (child.getTop() <= contactPoint) {
                    // This child overlaps the contactPoint
                    childInContact = child;
                    break;
                }
            }
        }
        return childInContact;
    }

    /**
     * Properly measures and layouts the top sticky header.
     * @param parent ViewGroup: RecyclerView in this case.
     */
    private void fixLayoutSize(ViewGroup parent, View view) {

        // Specs for parent (RecyclerView)
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // UNSPECIFIED lets the header take its natural height rather than the list height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        // Specs for children (headers)
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);

        view.measure(childWidthSpec, childHeightSpec);

        // Always laid out at the origin, so drawHeader's zero translate pins it to the top edge.
        view.layout(0, 0, view.getMeasuredWidth(), mStickyHeaderHeight = view.getMeasuredHeight());
    }

    /**
     * Implemented by the list adapter, which supplies header positions, layouts and binding.
     */
    public interface StickyHeaderInterface {

        /**
         * This method gets called by {@link StickerHeaderItemDecoration} to fetch the position of the header item in the adapter
         * that is used for (represents) item at specified position.
         * @param itemPosition int. Adapter's position of the item for which to do the search of the position of the header item.
         * @return int. Position of the header item in the adapter.
         */
        int getHeaderPositionForItem(int itemPosition);

        /**
         * This method gets called by {@link StickerHeaderItemDecoration} to get layout resource id for the header item at specified adapter's position.
         * @param headerPosition int. Position of the header item in the adapter.
         * @return int. Layout resource id.
         */
        int getHeaderLayout(int headerPosition);

        /**
         * This method gets called by {@link StickerHeaderItemDecoration} to setup the header View.
         * @param header View. Header to set the data on.
         * @param headerPosition int. Position of the header item in the adapter.
         */
        void bindHeaderData(View header, int headerPosition);

        /**
         * This method gets called by {@link StickerHeaderItemDecoration} to verify whether the item represents a header.
         * @param itemPosition int.
         * @return true, if item at the specified adapter's position represents a header.
         */
        boolean isHeader(int itemPosition);
    }
}
