/*
 * A photo grid RecyclerView that changes its column count on a pinch and animates items from their
 * old bounds to their new ones. setScaleCallback installs the detector and stores the
 * WrapGridLayoutManager and ScaleCallback. At the end of a pinch, the total scale decides whether
 * scrolling is locked and onSetScaleUp or onSetScaleDown is called. animateAll then snapshots
 * child bounds and lets the adapter relayout. In the next pre-draw pass it gives each child the
 * inverse transform of its move, so the child animates back to identity. A delayed task unlocks
 * scrolling one animation duration later through the stored manager, so setScaleCallback has to
 * run before animateAll.
 */
package com.fenrorex.dicabook.view;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.manager.WrapGridLayoutManager;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import java.util.ArrayList;

public class AnimatingRecyclerFileListView_OpenGallery extends EmptySupportedRecyclerView {

    /**
     * Null until setScaleCallback runs. onScaleEnd locks its scrolling, and the delayed task in
     * animateChildViews unlocks it.
     */
    private WrapGridLayoutManager gridLayoutManager;
    public ScaleCallback scaleCallback;
    private String TAG = "AnimatingRecyclerFileListView_OpenGallery";
    ScaleGestureDetector detector;

    /**
     * Milliseconds, used both for each view animation and for the scroll-unlock delay.
     */
    private int animationDuration = 300;
    /**
     * Toggled by animateView's listener. While it is true, multi-touch events are not passed to
     * the detector and animateAll does nothing.
     */
    private boolean animating = false;

    public AnimatingRecyclerFileListView_OpenGallery(@NonNull Context context) {
        super(context);
    }

    public AnimatingRecyclerFileListView_OpenGallery(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatingRecyclerFileListView_OpenGallery(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * In mode 2 the limits follow the span count of the attached layout manager; every other mode
     * uses the stored photo column preference.
     */
    public void setScaleCallback(WrapGridLayoutManager gridLayoutManager, int mode, ScaleCallback scaleCallback) {
        this.gridLayoutManager = gridLayoutManager;
        this.scaleCallback = scaleCallback;
        detector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // beginFactor is the product of every per-event factor in this gesture. For
                // example, 1.1 then 1.2 gives 1.32, a scale up; a gesture ending at exactly 1 does
                // nothing.
                if (beginFactor > 1) {
                    if (isAbleScaleUp(mode)) {
                        gridLayoutManager.setScrollAble(false);
                        scaleCallback.onSetScaleUp();
                    }
                } else if (beginFactor < 1) {
                    if (isAbleScaleDown(mode)) {
                        gridLayoutManager.setScrollAble(false);
                        scaleCallback.onSetScaleDown();
                    }
                }
            }

            // Lives in the listener, so it persists across events and is reset only when a new
            // gesture begins.
            float beginFactor = 1;

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                beginFactor = 1;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Accumulating is needed because getScaleFactor reports only the change since the
                // previous event.
                beginFactor *= detector.getScaleFactor();
                return true;
            }
        });

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only events with two or more pointers reach the detector. Its return value is
                // passed back, and a true return consumes the event so the RecyclerView does not
                // scroll on it. Single-finger events, and every event during an animation, fall
                // through to the RecyclerView.
                if (motionEvent.getPointerCount() > 1 && !getAnimating()) {
                    return detector.onTouchEvent(motionEvent);
                }
                return false;
            }
        });

    }

    // 애니메이션이 돌고 있을때 true
    public boolean getAnimating() {
        return animating;
    }

    // 애니메이션 돌고 있을때 true
    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    private boolean isAbleScaleUp(int mode) {
        if (mode == 2) {
            // The cast throws ClassCastException unless the attached layout manager is a
            // WrapGridLayoutManager.
            WrapGridLayoutManager gridLayoutManager_ = (WrapGridLayoutManager) getLayoutManager();
            // In mode 2, only a 2-span layout can scale up and only a 1-span layout can scale
            // down.
            if (gridLayoutManager_.getSpanCount() == 2) {
                return true;
            }
        } else {
            // A preference of 2 to 5 allows scaling up; 1 or any other value refuses it.
            int photo_column = ZXPreferences.getInstance().getPhotoColumn();
            return photo_column == 2 || photo_column == 3 || photo_column == 4 || photo_column == 5;
        }
        return false;
    }

    private boolean isAbleScaleDown(int mode) {
        if (mode == 2) {
            WrapGridLayoutManager gridLayoutManager_ = (WrapGridLayoutManager) getLayoutManager();
            if (gridLayoutManager_.getSpanCount() == 1) {
                return true;
            }
        } else {
            int photo_column = ZXPreferences.getInstance().getPhotoColumn();
            return photo_column == 1 || photo_column == 2 || photo_column == 3 || photo_column == 4;
        }
        return false;
    }

    public static class GridViewAnimatedAdapter<T extends ViewHolder> extends Adapter<T> {
        @NonNull
        @Override
        public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull T holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 0;
        }

        /**
         * Holds the views of one grid cell, looked up by id. A field is null if the item layout
         * has no view with that id.
         */
        public static class PhotoViewHolder extends ViewHolder {
            public ImageView iv_image;
            public CheckableImageView ca_iv;
            public ViewGroup view_parent;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                view_parent = itemView.findViewById(R.id.view_parent);
                iv_image = itemView.findViewById(R.id.iv_image);
                ca_iv = itemView.findViewById(R.id.ca_iv);
            }
        }
    }

    /**
     * The bounds snapshot must be taken before notifyDataSetChanged, because the following layout
     * pass moves the children and their old positions would be lost. An adapter must already be
     * set.
     */
    public void animateAll() {
        // 이미 애니메이션 중일 경우 애니메이션을 중복되게 호출하지 않는다.
        if (animating) return;

        // 최초의 애니메이션 전에 각 아이템들의 이동을 위해 뷰 상태를 가져온다.
        ViewListsVO_OpenGallery originalViewLists = getOriginalViews();

        // 이 시점에서는 아직 아무것도 바뀌지 않았지만, 다음 프레임 단계에서는 바뀌게 된다.
        getAdapter().notifyDataSetChanged();

        // 이제 새로운 위치에 있는 뷰를 가져와서 애니메이션에 적용시키자.
        animateChildViews(originalViewLists);
    }

    /**
     * Only attached children are recorded, so items that were off screen before the change get no
     * snapshot and are treated as new below.
     */
    private ViewListsVO_OpenGallery getOriginalViews() {
        ViewListsVO_OpenGallery originalViewLists = new ViewListsVO_OpenGallery();
        for (int i = 0; i < getChildCount(); i++) {
            originalViewLists.addView(getChildAt(i));
        }
        return originalViewLists;
    }

    /**
     * Registers a one-shot pre-draw listener. It fires after the adapter change has been laid out
     * but before that layout is drawn, so the inverse transforms are in place for the first
     * visible frame.
     */
    private void animateChildViews(final ViewListsVO_OpenGallery originalViewLists) {
        final AnimatingRecyclerFileListView_OpenGallery gridView = this;

        // collects data about where the items will end up after the animation and sets the views to their initial values,
        // as all view placement has been set to final positions as the layout manager has already laid out its items.
        ViewTreeObserver vto = this.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Remove pre draw listener as we don't wish to repeat ourselves
                gridView.getViewTreeObserver().removeOnPreDrawListener(this);

                // 하나의 객체로 묶어준다.
                ViewListsVO_OpenGallery viewLists = new ViewListsVO_OpenGallery();

                // 보여지는 아이템의 크기를 가져온다.
                int itemCount = getChildCount();

                // 차일드뷰의 하나씩 Z 값을 올려주어서 첫쨋줄 왼쪽으로 오도록 한다.
                int z = 0;
                // With 3 children, indices 2, 1 and 0 get Z 0, 1 and 2, so earlier items draw
                // above later ones wherever they overlap during the move.
                for (int i = itemCount - 1; i >= 0; i--) {
                    gridView.getChildAt(i).setTranslationZ(z);
                    z += 1;
                }

                ViewListsVO_OpenGallery newViews = new ViewListsVO_OpenGallery();
                boolean beforeFound = false;
                View firstView = null;
                View lastView = null;
                float originalHeight1 = 0;
                float originalHeight2 = 0;
                for (int i = 0; i < itemCount; i++) {
                    View child = getChildAt(i);
                    ViewVO_OpenGallery newPos = viewLists.addView(child);
                    // Matching is by View id, and the first snapshot entry with that id is used.
                    long id = child.getId();
                    ViewVO_OpenGallery originalPos = originalViewLists.getView(id);
                    if (originalPos != null) {
                        // View has changed position so we will animate back to default position
                        float scaleX = getScaleX(originalPos, newPos);
                        float scaleY = getScaleY(originalPos, newPos);

                        if (!Float.isInfinite(scaleX)) child.setScaleX(scaleX);
                        if (!Float.isInfinite(scaleY)) child.setScaleY(scaleY);
                        // The translation moves the child's centre back onto its old centre;
                        // getTranslateX shows the numbers.
                        child.setTranslationX(getTranslateX(originalPos, newPos));
                        child.setTranslationY(getTranslateY(originalPos, newPos));
                        // firstView and lastView are the first and last matched children in layout
                        // order. Their old heights are used to place the unmatched views below.
                        if (!beforeFound) {
                            beforeFound = true;
                            firstView = child;
                            originalHeight1 = originalPos.getHeight();
                        }

                        originalHeight2 = originalPos.getHeight();
                        lastView = child;
                        animateView(child);
                    } else {
                        // 이전에 없던 뷰는 따로 모아서 아래에서 애니메이션한다.
                        newViews.addView(newPos);
                    }
                }
                // Unmatched views copy firstView's scale. A view whose id is greater than
                // firstView's starts at firstView's X offset, shifted up by firstView's old
                // height; any other view starts at lastView's offset plus lastView's old height.
                // If nothing matched, firstView is null and these views appear in place without
                // animating.
                for (int i = 0; i < newViews.size(); i++) {
                    try {
                        View view = newViews.getViews().get(i).getView();
                        if (view == null || firstView == null) continue;
                        long view_id = view.getId();
                        long first_view_id = firstView.getId();

                        view.setScaleX(firstView.getScaleX());
                        view.setScaleY(firstView.getScaleY());
                        if (view_id > first_view_id) {
                            view.setTranslationX(firstView.getTranslationX());
                            view.setTranslationY(-originalHeight1);
                        } else {
                            view.setTranslationX(lastView.getTranslationX());
                            view.setTranslationY(lastView.getTranslationY() + originalHeight2);
                        }

                        animateView(view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Scrolling, locked in onScaleEnd, is unlocked on the main thread after one
                // animation duration.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gridLayoutManager.setScrollAble(true);
                    }
                }, animationDuration);
                // Returning false cancels the current draw, so the frame is redrawn with the
                // transforms set above.
                return false;
            }
        });
    }

    /**
     * Animates translation and Z to 0 and scale to 1, the view's laid-out state, over
     * animationDuration. The listener marks the grid as animating from the start of the animation
     * to its end.
     */
    private void animateView(View view) {
        view.animate().setDuration(animationDuration)
                .translationX(0)
                .translationY(0)
                .scaleX(1)
                .scaleY(1)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        setAnimating(true);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        setAnimating(false);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                })
                .translationZ(0);
    }

    /**
     * The result equals the old centre X minus the new centre X, which lines up the scaled view
     * because scaling pivots on the view's centre by default. For example, with old left 100 and
     * width 300 and new left 50 and width 200, the formula gives 50 minus (100 times -0.5), which
     * is 100. The old centre 250 minus the new centre 150 is also 100.
     */
    private float getTranslateX(ViewVO_OpenGallery originalPos, ViewVO_OpenGallery newPos) {
        float translationDiff = originalPos.getPosX() - newPos.getPosX();
        translationDiff -= ((originalPos.getWidth() < newPos.getWidth() ? newPos.getWidth() : originalPos.getWidth())
                - (originalPos.getWidth() < newPos.getWidth() ? originalPos.getWidth() : newPos.getWidth()))
                * (originalPos.getWidth() < newPos.getWidth() ? 0.5f : -0.5f);
        return translationDiff;
    }

    /**
     * Performs the same centre-difference calculation along Y, using top and height.
     */
    private float getTranslateY(ViewVO_OpenGallery originalPos, ViewVO_OpenGallery newPos) {
        float translationDiff = originalPos.getPosY() - newPos.getPosY();
        translationDiff -= ((originalPos.getHeight() < newPos.getHeight() ? newPos.getHeight() : originalPos.getHeight())
                - (originalPos.getHeight() < newPos.getHeight() ? originalPos.getHeight() : newPos.getHeight()))
                * (originalPos.getHeight() < newPos.getHeight() ? 0.5f : -0.5f);
        return translationDiff;
    }

    /**
     * Ratio of old height to new height. Java float division gives infinity when the new height is
     * 0 and the old one is not.
     */
    private float getScaleY(ViewVO_OpenGallery originalPos, ViewVO_OpenGallery newPos) {
        return originalPos.getHeight() / newPos.getHeight();
    }

    /**
     * Ratio of old width to new width, with the same infinity case when the new width is 0.
     */
    private float getScaleX(ViewVO_OpenGallery originalPos, ViewVO_OpenGallery newPos) {
        return originalPos.getWidth() / newPos.getWidth();
    }

    public interface ScaleCallback {
        void onSetScaleUp();

        void onSetScaleDown();
    }

    /**
     * Snapshot of a view's id and its left, top, width and height relative to its parent at
     * construction. Later layout changes do not update these values; only the view reference
     * follows the live view.
     */
    private class ViewVO_OpenGallery {
        private View view;
        private int id;
        private float posX;
        private float posY;
        private float width;
        private float height;

        private ViewVO_OpenGallery(View view) {
            this.view = view;
            id = view.getId();
            posX = view.getLeft();
            posY = view.getTop();
            width = view.getWidth();
            height = view.getHeight();
        }

        public int getId() {
            return id;
        }

        public View getView() {
            return view;
        }

        private float getPosX() {
            return posX;
        }

        private float getPosY() {
            return posY;
        }

        private float getWidth() {
            return width;
        }

        private float getHeight() {
            return height;
        }
    }

    /**
     * Ordered list of snapshots. getView is a linear search that returns the first entry with a
     * matching id, or null.
     */
    private class ViewListsVO_OpenGallery {
        private ArrayList<ViewVO_OpenGallery> views = new ArrayList<>();

        private ViewVO_OpenGallery addView(View view) {
            ViewVO_OpenGallery viewVO = new ViewVO_OpenGallery(view);
            addView(viewVO);
            return viewVO;
        }

        private void addView(ViewVO_OpenGallery view) {
            views.add(view);
        }

        private ViewVO_OpenGallery getView(long id) {
            for (ViewVO_OpenGallery view : views) {
                if (view.getId() == id) return view;
            }
            return null;
        }

        private ArrayList<ViewVO_OpenGallery> getViews() {
            return views;
        }

        private int size() {
            return views.size();
        }
    }
}
