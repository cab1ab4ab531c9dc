/*
 * Builds and runs one editable photo-book page spread inside a pager. It sizes the spread to the
 * screen, creates a zoom controller, and stacks the background, picture layouts, stickers, text,
 * title, guides and shadows in separate containers. Page data comes from the shared
 * EditActivity1.sEditItem, picked by pager position through getPageDto. Each add, delete, sort or
 * picture swap edits those DTO lists and the matching child views together. Other screens drive
 * the page through mSetItemListener, while child views call back through their operation listeners
 * into onClickView, the delete actions, sortingLayoutDrawNo and checkoutTransparent.
 */
package com.fenrorex.dicabook._0_fragment.individual_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.EditSelectPictureFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.adapter.EditPictureListAdapter;
import com.fenrorex.dicabook._0_fragment.individual_view.dto.StickerListDto;
import com.fenrorex.dicabook._0_fragment.individual_view.holder.EditPictureListHolder;
import com.fenrorex.dicabook._0_fragment.manager.AddNewStickerAsync;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.data.edit.StickerDto;
import com.fenrorex.dicabook.data.edit.TextDto;
import com.fenrorex.dicabook.data.edit.TitleDto;
import com.fenrorex.dicabook.enum_.EditMode;
import com.fenrorex.dicabook.manager.zoom.ParentFrameLayout;
import com.fenrorex.dicabook.manager.zoom.ZoomManager;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.anim.MovingAnimView;
import com.fenrorex.dicabook.utils.bitmap.BitmapUtils;
import com.fenrorex.dicabook.utils.bitmap.LayoutBackgroundLine;
import com.fenrorex.dicabook.utils.bitmap.LayoutDefaultBitmapUtil;
import com.fenrorex.dicabook.utils.dtoSortComparator.LayoutDrawSortingComparator;
import com.fenrorex.dicabook.utils.dtoSortComparator.StickerDrawSortingComparator;
import com.fenrorex.dicabook.utils.dtoSortComparator.TextDrawSortingComparator;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.BackAndTitleGuideView;
import com.fenrorex.dicabook.view.BookTextView;
import com.fenrorex.dicabook.view.LayoutView;
import com.fenrorex.dicabook.view.StickerView;
import com.fenrorex.dicabook.view.TitleView;
import com.fenrorex.dicabook.view.TransparentViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * One instance per pager position. init must run after onAttach and after inflation, because it
 * computes fFitScale, the margins and zoomManager, and every LayoutView, StickerView and
 * BookTextView constructor receives those values.
 */
public class BookFragment extends Fragment {
    private final String TAG = "BookFragment";

    /**
     * Registers the receiver that is told which TextDto is selected. onClickView and
     * clearSelectedItem call it directly when a selection changes, so it has to be set before the
     * user can select anything on this page.
     */
    public void setUpdateSelectedItemListener(UpdateSelectedItemListener l) {
        mUpdateSelectedItemListener = l;
    }

    private UpdateSelectedItemListener mUpdateSelectedItemListener;
    /**
     * Receives the newly selected text item. It receives null when a layout or sticker takes the
     * selection or the selection is cleared, so the receiver can hide text details.
     */
    public interface UpdateSelectedItemListener {
        void onUpDateInfoText(TextDto item);
    }

    /**
     * Command surface through which the activity and sibling fragments reach this page. The
     * implementation in mSetItemListener forwards most calls to private methods of the fragment,
     * so callers never hold the child views themselves.
     */
    public interface SetItemListener {
        void onUpdateTitle();

        LayoutDto getNowInsertLayoutDto();

        LayoutView onGetLayoutView(LayoutDto item);

        View getSelectedView();

        void setSelectedView(View view);

        LayoutDto onGetLayoutDto_InTouch(MotionEvent event);

        void onRefreshLayouts();
        void onShowCheckMoveOutLine(boolean bShow, HashSet<Double> removeDupLeft, HashSet<Double> removeDupTop);

        void onDistanceChange();

        void zoomAdjust();

        void onWHRoundChange();

        PageDto onGetPageDto();

        void setScaleCM();

        void onRefreshLayouts_background();

        void init_();

        /**
         * Every putPic variant reports the outcome through endOnUpdateLayoutListener.inputEnd. It
         * passes a null layout when the picture could not be placed, so callers can move on to the
         * next picture either way.
         */
        void putPic_LayoutAsync(LayoutDto item, PictureDto picDtoSelect, boolean isMakeNewLayout,
                                LayoutView.EndOnUpdateLayoutListener endOnUpdateLayoutListener);

        void onClearSelectedItem();

        void onRefreshLayouts(LayoutDto item);

        void onRefreshTextViews();

        void onAllUnSelectView(MotionEvent event, boolean isSelectKeep);

        void onChangeModeLayoutPicChange();

        ZoomManager getZoomManager();

        void onProcessCheckOutMoveOut();

        /**
         * The position argument here and in the add methods is a pager position. The
         * implementations ignore or reject calls whose position is not this fragment's
         * mPagePosition, so a caller can broadcast to every page.
         */
        void putPic_Auto(int position, PictureDto item, LayoutView.EndOnUpdateLayoutListener endOnUpdateLayoutListener);

        void onRefreshSticker();

        void onAddSticker(int position, StickerListDto stickerImgPath);

        void onRefreshBackground(RefreshBackground refreshBackground);

        void setNextLayoutInsertMode();

        void onAddText(int position);

        void onUpdateText(int position, String origin_text);

        void putPic_LayoutSyncAI(LayoutDto layoutDto, PictureDto pictureDto,
                                 LayoutView.EndOnUpdateLayoutListener endOnUpdateLayoutListener);

        void onAddLayout(PictureDto piceDto, int position, IndividualViewFragment.EndListener callbackSingle);

        interface OnCaptionAddCallback {
            void end();
        }
    }

    /**
     * Completion hook for onRefreshBackground. It is called after the new background bitmap
     * arrives, and also right away when the refresh is skipped because views are missing.
     */
    public interface RefreshBackground {
        void end();
    }

    /**
     * Set in onAttach by casting the host context; every guard against a finishing activity reads
     * it.
     */
    private EditActivity1 mActivity;
    /**
     * Pager position of this spread. With front/back books, the position equal to the page list
     * size maps back to page index 0 (see getDBPosition), so first and last positions share one
     * PageDto.
     */
    protected int mPagePosition;

    /**
     * Created by init only for the first and last positions of books with a front and back; it
     * stays null elsewhere, which is why every use checks for null.
     */
    public TransparentViewManager transparentViewManager;

    /**
     * Replaced on each calculatorBookSize call through zoomInit, so child views built before a
     * re-init hold the previous instance.
     */
    public ZoomManager zoomManager;
    private ImageView mBgView;

    /**
     * Copied into each new sticker as its saved page size in addNewStickerView.
     */
    private int totalBookSize = 0;
    /**
     * Book height in screen pixels, i.e. the model height times fFitScale; recomputed when the
     * book must shrink to fit above the write button.
     */
    protected float fBookViewHeight;
    /**
     * Book width in screen pixels, including the title strip on cover pages.
     */
    protected float fBookViewWidthTitle; //제목 포함
    /**
     * Margins that center the book in the edit area, and shadow strip thicknesses read from
     * dimension resources in calculatorBookSize.
     */
    private int bookViewMarginTop = 0, bookViewMarginLeft = 0,
            SHADOW_LEFT_VIEW = 0,
            SHADOW_TOP_VIEW = 0;

    private RelativeLayout layout_b_left_b,
            layout_b_right_b,
            layout_b_left
            ,layout_b_left_conner
            ,layout_b_right__
            ,layout_b_right_conner;

    protected View fragment_book;
    /**
     * Scale from book model units to screen pixels. Sizes in DTOs are in model units, and every
     * view size in this class is model size times this factor.
     */
    protected float fFitScale = 0;
    /**
     * Copied from sEditItem in setInitData and passed only to the background line bitmap builder.
     */
    protected int innerPageCntPow2;
    /**
     * Empty layout that receives the next automatically inserted picture. It is chosen by
     * insertNextLayout and highlighted through setBackgroundResource_ of each LayoutView.
     */
    private LayoutDto nowInsertLayoutDto = null;
    /**
     * Currently selected child view. Its String tag ("layout", "sticker" or "text") decides the
     * cast used when the selection is cleared or replaced.
     */
    private View nowSelectedView = null;
    /**
     * Title strip width in model units; assigned only for pageType 1 pages, so on other pages it
     * keeps its earlier value, 0 on a new instance.
     */
    protected float mTitleSize;
    /**
     * Book size in model units: width with the title strip added on cover pages, and height.
     */
    private float oriBookWidth_withTitle , oriBookHeight;

    /**
     * True only after insertNextLayout found at least one layout without a picture; putPic_Auto
     * refuses to insert when it is false.
     */
    private boolean isInsertPossible = false;

    /**
     * Must be called before the fragment view is created, because init, getPageDto and the child
     * views all read mPagePosition.
     */
    public void setInitData(int position) {
        mPagePosition = position;
        innerPageCntPow2 = EditActivity1.sEditItem.getInnerPageCnt_pow2();
    }

    public final SetItemListener mSetItemListener = new SetItemListener() {
        @Override
        public void onUpdateTitle() {
            initTitleView();
        }

        @Override
        public LayoutDto getNowInsertLayoutDto() {
            return nowInsertLayoutDto;
        }

        @Override public View getSelectedView() {
            return nowSelectedView;
        }

        @Override
        public void setSelectedView(View selectedView) {
            nowSelectedView = selectedView;
        }

        @Override
        public void setNextLayoutInsertMode() {
            // Clearing the current target first matters: insertNextLayout keeps nowInsertLayoutDto
            // while it is still empty, so without the reset it would never move to another slot.
            nowInsertLayoutDto = null;
            insertNextLayout();
        }

        @Override
        public LayoutDto onGetLayoutDto_InTouch(MotionEvent event) {
            return getLayoutDto_InTouch(event);
        }

        @Override
        public LayoutView onGetLayoutView(LayoutDto layoutDto) {
            return getLayoutView(layoutDto);
        }

        @Override
        public void onRefreshLayouts() {
            initLayoutView();
        }

        @Override
        public void onRefreshLayouts(LayoutDto layoutDto) {
            reFreshLayouts(layoutDto);
        }

        @Override
        public void onRefreshLayouts_background() {
            // Only redraws each layout's background state (such as the insert highlight) without
            // rebuilding views; layouts with no matching child view are skipped.
            PageDto pageDto = getPageDto();
            ArrayList<LayoutDto> layoutDtoLists = pageDto.getLayoutDtoLists();
            for(int i = 0; i < layoutDtoLists.size(); i++) {
                LayoutDto item = layoutDtoLists.get(i);
                LayoutView layoutView = getLayoutView(item);
                if (layoutView != null) {
                    layoutView.setBackgroundResource_();
                }
            }
        }

        @Override
        public void onRefreshSticker() {
            initStickerView();
        }

        @Override
        public void onAllUnSelectView(MotionEvent event, boolean isSelectedKeep) {
            BookFragment.this.allUnSelectView(event, isSelectedKeep);
        }

        @Override
        public void init_() {
            // init can be requested from outside while the fragment is detached; isAdded stops it
            // from touching views that may not exist.
            if(!isAdded()) return;
            init();
        }


        @Override
        public ZoomManager getZoomManager() {
            return zoomManager;
        }

        @Override
        public void onShowCheckMoveOutLine(boolean isShow, HashSet<Double> removeDupLeft, HashSet<Double> removeDupTop) {
            showCheckMoveOutLine(isShow, removeDupLeft, removeDupTop);
        }

        @Override
        public void onDistanceChange() {
            // Every child of view_layout_parent is cast to LayoutView, so that container must hold
            // only layouts; each one recomputes its size and position from its DTO.
            LayoutView posterT;
            for(int i=0; i<view_layout_parent.getChildCount(); i++ ) {
                posterT = (LayoutView)view_layout_parent.getChildAt(i);
                posterT.setLayoutWH();
            }
        }

        @Override
        public void onWHRoundChange() {
            LayoutView postT;
            for(int i=0; i<view_layout_parent.getChildCount(); i++ ) {
                postT = (LayoutView)view_layout_parent.getChildAt(i);
                postT.setLayoutWH();
            }
        }

        @Override
        public PageDto onGetPageDto() {
            return BookFragment.this.getPageDto();
        }

        @Override
        public void setScaleCM() {
            BookFragment.this.setScaleCm();
        }

        @Override
        public void onRefreshBackground(RefreshBackground refreshBackground) {
            reFreshBackground(refreshBackground);
        }

        @Override
        public void onClearSelectedItem() {
            clearSelectedItem();
        }

        @Override
        public void onRefreshTextViews() {
            refreshTextView();
        }

        @Override
        public void onChangeModeLayoutPicChange() {
            setModeLayoutPicChange();
        }

        @Override
        public void zoomAdjust() {
            // scale_target is null until init has found the views, and the zoom manager needs a
            // target view before it can reset the scale.
            if(scale_target != null && zoomManager.targetView != null) {
                zoomManager.setInitTargetScale();
            }
        }

        @Override
        public void onProcessCheckOutMoveOut() {
            // Only the first and last pager positions of a front/back book carry a transparency
            // overlay, so other pages skip the out-of-bounds check.
            if(getPageDto() == null || transparentViewManager == null) return;
            if (EditActivity1.sEditItem.hasFrontBack()) {
                if(mPagePosition == 0) {
                    if (transparentViewManager != null)
                    transparentViewManager.processCheckOutMoveOut(getPageDto(), false);
                } else if(mPagePosition == EditActivity1.sEditItem.getPageDtoLists().size()) {
                    if (transparentViewManager != null) transparentViewManager.processCheckOutMoveOut(getPageDto(), false);
                }
            }
        }

        @Override
        public void putPic_Auto(int viewPagerPosition, PictureDto pictureDto, LayoutView.EndOnUpdateLayoutListener endOnUpdateLayoutListener) {
            // A picture is accepted only when this page has an empty slot and the call is for this
            // page. Otherwise inputEnd(null, picture) hands the picture back so the caller can try
            // elsewhere.
            if(!isInsertPossible) {
                endOnUpdateLayoutListener.inputEnd(null, pictureDto);
                return;
            }
            if(viewPagerPosition != mPagePosition) {
                endOnUpdateLayoutListener.inputEnd(null, pictureDto);
                return;
            }

            IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
            if(individualViewFragment == null) {
                endOnUpdateLayoutListener.inputEnd(null, pictureDto);
                return;
            }
            // Re-picks the target slot before use, since layouts may have been filled or deleted
            // since the last choice.
            insertNextLayout();
            // Only a chosen layout whose original_path is empty can receive the picture; a filled
            // layout falls through to the final else branch and is reported as not placed.
            if(nowInsertLayoutDto != null && TextUtils.isEmpty(nowInsertLayoutDto.original_path)) {
                LayoutView layoutView = onGetLayoutView(nowInsertLayoutDto);
                if(layoutView == null) {
                    endOnUpdateLayoutListener.inputEnd(null, pictureDto);
                    return;
                }
                String getOriginal_path = pictureDto.getOriginal_path();
                EditSelectPictureFragment picListsFragment = individualViewFragment.getPicListsFragment();
                if(picListsFragment == null) {
                    endOnUpdateLayoutListener.inputEnd(null, pictureDto);
                    return;
                }
                // Looks up the list cell for the picture so the fly-in animation can start from
                // it; when the holder is null, viewIcon stays null and is passed that way to the
                // animation.
                picListsFragment.pictureAdapter.getViewHolder(getOriginal_path, new EditPictureListAdapter.GetViewHolder() {
                    @Override
                    public void getVieHolder(EditPictureListHolder holder) {
                        View viewIcon = null;
                        if(holder != null) {
                            viewIcon = holder.itemView;
                        }

                        // For direct items, layout sizes and the transparency check are refreshed
                        // before animating, so the animation targets the final layout bounds.
                        if(EditActivity1.sEditItem.isDirectItem()) {
                            onWHRoundChange();

                            if (transparentViewManager != null) {
                                transparentViewManager.processCheckOutMoveOut(getPageDto(), false);
                            }
                        }
                        MovingAnimView movingAnimView = new MovingAnimView();
                        movingAnimView.moveView_AtoB(mActivity, viewIcon, EditActivity1.sEditItem, layoutView, pictureDto, 300, true,
                                new MovingAnimView.MoveViewAToBCallback() {
                                    @Override
                                    public void end() {
                                        // The DTO gets the picture only when the animation ends;
                                        // then picInsert loads it, and the temporary copy view is
                                        // removed once the insert reports back.
                                        nowInsertLayoutDto.setPicDtoInfo(pictureDto);
                                        layoutView.picInsert(new LayoutView.EndOnUpdateLayoutListener() {
                                            @Override
                                            public void inputEnd(LayoutDto layoutDto, PictureDto pictureDto) {
                                                movingAnimView.removeCopyView();
                                                endOnUpdateLayoutListener.inputEnd(layoutDto, pictureDto);
                                            }
                                        });
                                    }
                                });
                    }
                });
            } else {
                // Reached when no empty slot was chosen; the caller gets the picture back
                // unplaced.
                endOnUpdateLayoutListener.inputEnd(null, pictureDto);
            }
        }

        @Override
        public void putPic_LayoutSyncAI(LayoutDto layoutDto, PictureDto pictureDto, LayoutView.EndOnUpdateLayoutListener endOnUpdateLayoutListener) {
            // Unlike putPic_Auto, the target layout is given by the caller, so no empty-slot
            // search happens here.
            if(layoutDto == null ) {
                endOnUpdateLayoutListener.inputEnd(null, pictureDto);
                return;
            }

            LayoutView layoutView = onGetLayoutView(layoutDto);
            IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
            if(individualViewFragment == null || layoutView == null) {
                endOnUpdateLayoutListener.inputEnd(null, pictureDto);
                return;
            }

            EditSelectPictureFragment picListsFragment = individualViewFragment.getPicListsFragment();
            if(picListsFragment == null) {
                endOnUpdateLayoutListener.inputEnd(null, pictureDto);
                return;
            }
            // The adapter lookup and the animation touch views, so they are posted to the UI
            // thread in case this method is called from a worker thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String getOriginal_path = pictureDto.getOriginal_path();
                    picListsFragment.pictureAdapter.getViewHolder(getOriginal_path, new EditPictureListAdapter.GetViewHolder() {
                        @Override
                        public void getVieHolder(EditPictureListHolder holder) {
                            View viewIcon = null;
                            if(holder != null) {
                                viewIcon = holder.itemView;
                            }

                            MovingAnimView movingAnimView = new MovingAnimView();
                            movingAnimView.moveView_AtoB(mActivity, viewIcon,
                                    EditActivity1.sEditItem, layoutView,
                                    pictureDto, 300, true, new MovingAnimView.MoveViewAToBCallback() {
                                        @Override
                                        public void end() {
                                            // Setting the picture and running picInsert_Sync_AI
                                            // happen on a new worker thread once the animation
                                            // ends; the final inputEnd comes from inside that
                                            // insert.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    layoutDto.setPicDtoInfo(pictureDto);
                                                    layoutView.picInsert_Sync_AI(new LayoutView.EndOnUpdateLayoutListener() {
                                                        @Override
                                                        public void inputEnd(LayoutDto layoutDto, PictureDto pictureDto) {
                                                            movingAnimView.removeCopyView();
                                                            endOnUpdateLayoutListener.inputEnd(layoutDto, pictureDto);
                                                        }
                                                    }, true);
                                                }
                                            }).start();
                                        }
                                    });
                        }
                    });
                }
            });
        }

        @Override
        public void putPic_LayoutAsync(LayoutDto item, PictureDto picDtoSelect, boolean isMakeNewLayout, LayoutView.EndOnUpdateLayoutListener endOnUpdateLayoutListener) {
            // Inserts into a given layout, optionally one just created. Each missing piece (parent
            // fragment, picture list, layout view) ends the call early with inputEnd(null,
            // picture).
            IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
            if(individualViewFragment == null) {
                endOnUpdateLayoutListener.inputEnd(null, picDtoSelect);
                return;
            }
            EditSelectPictureFragment picListsFragment = individualViewFragment.getPicListsFragment();
            if(picListsFragment == null) {
                endOnUpdateLayoutListener.inputEnd(null, picDtoSelect);
                return;
            }
            LayoutView layoutView = onGetLayoutView(item);
            if(layoutView == null) {
                endOnUpdateLayoutListener.inputEnd(null, picDtoSelect);
                return;
            }
            // A progress indicator is shown before the adapter lookup and animation begin.
            AndroidUtils.showProgress(mActivity);
            String getOriginal_path = picDtoSelect.getOriginal_path();
            picListsFragment.pictureAdapter.getViewHolder(getOriginal_path, new EditPictureListAdapter.GetViewHolder() {
                @Override
                public void getVieHolder(EditPictureListHolder holder) {
                    View viewIcon = null;
                    if(holder != null) {
                        viewIcon = holder.itemView;
                    }
                    // Here the DTO gets the picture before the animation starts, so the size
                    // refresh below already sees the new picture.
                    item.setPicDtoInfo(picDtoSelect);

                    // A newly created layout or a direct item needs its size recomputed and the
                    // transparency check redone before animating.
                    if(isMakeNewLayout || EditActivity1.sEditItem.isDirectItem()) {
                        onWHRoundChange();

                        if (transparentViewManager != null) {
                            transparentViewManager.processCheckOutMoveOut(getPageDto(), false);
                        }
                    }

                    MovingAnimView movingAnimView = new MovingAnimView();
                    movingAnimView.moveView_AtoB(mActivity, viewIcon,
                            EditActivity1.sEditItem, layoutView,
                            picDtoSelect, 300, true,
                            new MovingAnimView.MoveViewAToBCallback() {
                                @Override
                                public void end() {
                                    layoutView.picInsert(new LayoutView.EndOnUpdateLayoutListener() {
                                        @Override
                                        public void inputEnd(LayoutDto callbackItem, PictureDto picDto) {
                                            movingAnimView.removeCopyView();
                                            endOnUpdateLayoutListener.inputEnd(callbackItem, picDto);
                                        }
                                    });
                                }
                            });
                }
            });
        }

        @Override
        public void onAddText(int position) {
            addNewTextView(position);
        }

        @Override
        public void onUpdateText(int position, String textId) {
            setTextUpdate(position, textId);
        }

        @Override
        public void onAddSticker(int position, StickerListDto stckerImgPath) {
            addNewSticker(position, stckerImgPath);
        }

        @Override
        public void onAddLayout(PictureDto pictureDto, int position, IndividualViewFragment.EndListener callbackSingle) {
            addNewLayoutView(pictureDto, position, callbackSingle);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be EditActivity1; any other activity makes this cast throw
        // ClassCastException at attach time.
        mActivity = (EditActivity1) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is stored before init because init looks up every child view through
        // fragment_book.
        fragment_book = inflater.inflate(R.layout.fragment_book, container, false);
        init();
        return fragment_book;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private ImageView ivScaleCm;
    private TextView tvScaleCm;
    private ViewGroup viewScaleCm;

    private ParentFrameLayout parent_view;
    private ViewGroup scale_target,view_bg_parent, view_layout_parent, view_sticker_parent, view_text_parent, view_hide_prologue_epilogue,
            view_title_parent, layout_guide_parent, layout_guide_parent_above_layout;
    private ImageView img_other;
    private RelativeLayout view_transparent;
    private ViewGroup view_other_view_line;
    private ViewGroup layout_mask_parent;
    private RelativeLayout layout_shadow_temp_center;
    private RelativeLayout layout_top;
    private View view_mask_temp_center;
    private BackAndTitleGuideView titleGuideView1, titleGuideView2;
    private ViewGroup view_prologue_epilogue;
    private RelativeLayout layout_prolog;
    private TextView tv_prologue;
    private RelativeLayout layout_epilogue;
    private TextView tv_epilogue;

    /**
     * Rebuilds the whole page view, and can run again later through mSetItemListener.init_. Each
     * guard returns without building anything when the activity is finishing, the view or edit
     * item is missing, there is no page DTO or the parent IndividualViewFragment is absent.
     */
    public void init() {
        if(mActivity == null || mActivity.isFinishing()) return;
        if(fragment_book == null || EditActivity1.sEditItem == null) return;
        if (getPageDto() == null) return ;

        IndividualViewFragment individualViewFragment_parent =
                mActivity.getIndividualViewFragment();
        if (individualViewFragment_parent == null) {
            return ;
        }

        ivScaleCm = fragment_book.findViewById(R.id.ivScaleCm);
        tvScaleCm = fragment_book.findViewById(R.id.tvScaleCm);
        // The scale label uses a fixed dp text size so it does not follow the book scale.
        SizeUtilsNew.setTextSizeDp(mActivity, tvScaleCm, 14);
        viewScaleCm = fragment_book.findViewById(R.id.viewScaleCm);

        parent_view = fragment_book.findViewById(R.id.parent_view);
        scale_target = fragment_book.findViewById(R.id.scale_target);
        view_bg_parent = fragment_book.findViewById(R.id.view_bg_parent);
        view_layout_parent = fragment_book.findViewById(R.id.view_layout_parent);
        view_sticker_parent = fragment_book.findViewById(R.id.view_sticker_parent);
        view_text_parent = fragment_book.findViewById(R.id.view_text_parent);
        view_hide_prologue_epilogue = fragment_book.findViewById(R.id.view_hide_prologue_epilogue);

        view_title_parent = fragment_book.findViewById(R.id.view_title_parent);

        layout_guide_parent = fragment_book.findViewById(R.id.layout_guide_parent);
        layout_guide_parent_above_layout = fragment_book.findViewById(R.id.layout_guide_parent_above_layout);
        img_other = fragment_book.findViewById(R.id.img_other);

        view_transparent = fragment_book.findViewById(R.id.view_transparent);

        view_other_view_line = fragment_book.findViewById(R.id.view_other_view_line);
        layout_mask_parent = fragment_book.findViewById(R.id.layout_mask_parent);

        layout_shadow_temp_center = fragment_book.findViewById(R.id.layout_shadow_temp_center);

        layout_top = fragment_book.findViewById(R.id.layout_top);
        layout_b_left_b = fragment_book.findViewById(R.id.layout_b_left_b);
        layout_b_right_b = fragment_book.findViewById(R.id.layout_b_right_b);
        layout_b_left = fragment_book.findViewById(R.id.layout_b_left);
        layout_b_left_conner = fragment_book.findViewById(R.id.layout_b_left_conner);
        layout_b_right__ = fragment_book.findViewById(R.id.layout_b_right__);
        layout_b_right_conner = fragment_book.findViewById(R.id.layout_b_right_conner);

        view_mask_temp_center = fragment_book.findViewById(R.id.view_mask_temp_center);

        view_prologue_epilogue = fragment_book.findViewById(R.id.view_prologue_epilogue);
        layout_prolog = fragment_book.findViewById(R.id.layout_prolog);
        tv_prologue = fragment_book.findViewById(R.id.tv_prologue);
        layout_epilogue = fragment_book.findViewById(R.id.layout_epilogue);
        tv_epilogue = fragment_book.findViewById(R.id.tv_epilogue);

        // Drops a background image left over from an earlier init so only one background view
        // exists.
        if (view_bg_parent.getChildCount() > 0) view_bg_parent.removeAllViews();

        // Must come before any child view is created: it sets fFitScale, the margins, the shadow
        // sizes and a new zoomManager, which all later steps use.
        calculatorBookSize(individualViewFragment_parent);

        mBgView = new ImageView(mActivity);
        mBgView.setScaleType(ImageView.ScaleType.FIT_XY);
        view_bg_parent.addView(mBgView);

        // The transparency overlay exists only for front/back books at position 0 or at the
        // position equal to the page count; its ImageView is recreated each init.
        if(EditActivity1.sEditItem.hasFrontBack() && (mPagePosition == 0 || mPagePosition == EditActivity1.sEditItem.getPageDtoLists().size())) {
            if (view_transparent.getChildCount() > 0) view_transparent.removeAllViews();
            ImageView iv = new ImageView(mActivity);
            view_transparent.addView(iv);

            transparentViewManager = new TransparentViewManager(mActivity, this, iv,
                    EditActivity1.sEditItem, getPageDto(), mPagePosition, fFitScale);
            transparentViewManager.processCheckOutMoveOut(getPageDto(), false);

            // Keeps the overlay above the other containers so it can cover whatever lies outside
            // the printable face.
            view_transparent.bringToFront();
        }

        // Order matters below: guides and layouts must exist before text and title, and
        // setWHLayoutParams sizes all containers only after they are filled.
        setScaleCm();

        setBackgroundBitmap();
        initBackAndTitleGuide();

        initLayoutView();
        initStickerView();
        initTextView();
        initTitleView();

        setWHLayoutParams();

        initHidePrologueEpilogueView();
    }

    /**
     * Shows a centimeter ruler under the book only at minimum zoom; at other zoom levels it is
     * hidden and nothing else is computed.
     */
    public void setScaleCm() {
        if(!zoomManager.isMinScale()) {
            viewScaleCm.setVisibility(View.GONE);
            return;
        }
        viewScaleCm.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams viewScaleCmLayout = (FrameLayout.LayoutParams)viewScaleCm.getLayoutParams();

        ivScaleCm.getLayoutParams().height = SizeUtilsNew.getW_Size(mActivity, 5);

        // The ruler scale treats the book width without the title strip as covering twice widthCM.
        // Example: 800 px, widthCM 20, scaleCM 5 gives 800 × 5 / 40 = 100 px.
        float scaleLineWidth = fBookViewWidthTitle - mTitleSize * fFitScale;
        float iv_scale_size_w = 0;

        int widthCM = PhotoBookUtils.getWidthCM(EditActivity1.sEditItem.bookSize);
        int scaleCM = PhotoBookUtils.getScaleCM(EditActivity1.sEditItem.bookSize);

        iv_scale_size_w = scaleLineWidth * ((float)scaleCM / (float)(widthCM * 2));
        viewScaleCmLayout.width = (int)iv_scale_size_w;

        // Places the ruler 10 scaled units below the book's bottom edge, with its right end
        // aligned to the book's right edge.
        viewScaleCmLayout.topMargin = (int)(bookViewMarginTop + fBookViewHeight) + SizeUtilsNew.getW_Size(mActivity, 10);
        viewScaleCmLayout.leftMargin = (int)(fBookViewWidthTitle + bookViewMarginLeft - iv_scale_size_w);

        String scaleCMStr = scaleCM + "cm";
        tvScaleCm.setText(scaleCMStr);
    }

    /**
     * Builds, for pageType 2 and 3 pages, a bitmap that masks the part of the spread not used by
     * that page; all other pages hide the mask container.
     */
    private void initHidePrologueEpilogueView() {
        float[] bookWH = getPageDto().getBookWH_Title(EditActivity1.sEditItem);
        final float bookViewW_title = bookWH[0] * fFitScale;
        final float bookViewH_title = bookWH[1] * fFitScale;

        if (!(getPageDto().pageType == 2 || getPageDto().pageType == 3)) {
            view_hide_prologue_epilogue.setVisibility(View.GONE);
        } else {
            // Position captured on the UI thread; the worker compares it with mPagePosition to
            // detect that the fragment was moved to another page while drawing.
            final int position = mPagePosition;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean isShowPrologue = false;
                    boolean isShowEpilogue = false;
                    if (getPageDto().pageType == 2) {
                        isShowPrologue = true;
                    } else if (getPageDto().pageType == 3) {
                        isShowEpilogue = true;
                    }

                    Canvas canvas = new Canvas();
                    Bitmap mBitmap;
                    // The bitmap covers the whole spread including the title strip, at screen
                    // scale, so the mask lines up with the other containers.
                    mBitmap = BitmapUtils.createBitmap((int) bookViewW_title, (int) bookViewH_title, Bitmap.Config.ARGB_8888);
                    canvas.setBitmap(mBitmap);
                    try {
                        ImageView imageView = new ImageView(mActivity);
                        PhotoBookUtils.drawBackgroundBgBitmap(mActivity, canvas, mBitmap, EditActivity1.sEditItem, getPageDto(),
                                isShowPrologue, isShowEpilogue);
                        imageView.setImageBitmap(mBitmap);

                        // Stops without posting if the page changed during drawing, so a stale
                        // mask never lands on another page.
                        if (position != mPagePosition) return; //중간에 화면이 바뀌었으면 중단

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Replaces any previous mask image so repeated refreshes do not
                                // stack images.
                                if(view_hide_prologue_epilogue.getChildCount() > 0) {
                                    view_hide_prologue_epilogue.removeAllViews();
                                }

                                view_hide_prologue_epilogue.addView(imageView);
                                view_hide_prologue_epilogue.setVisibility(View.VISIBLE);

                            }
                        });

                    } catch (Exception e) {
                        // Any failure while drawing is reported to Crashlytics and the mask is
                        // simply not shown.
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Sizes every overlay container to the scaled spread (width including title strip), then sizes
     * the prologue and epilogue panels and the shadow strips around the book.
     */
    private void setWHLayoutParams() {
        float[] bookWH = getPageDto().getBookWH_Title(EditActivity1.sEditItem);

        final float bookViewW_title = bookWH[0] * fFitScale;
        final float bookViewH_title = bookWH[1] * fFitScale;
        // Title strip width in pixels; the prologue and epilogue panels and the cover shadow split
        // below depend on it.
        final float drawTitleSize = EditActivity1.sEditItem.getBookTitleSize() * fFitScale;

        //배경
        ViewGroup.LayoutParams bgViewParams = mBgView.getLayoutParams();
        bgViewParams.width = (int) bookViewW_title;
        bgViewParams.height = (int) bookViewH_title;
        mBgView.setLayoutParams(bgViewParams);

        //작품 사진
        ViewGroup.LayoutParams layoutParent = view_layout_parent.getLayoutParams();
        layoutParent.width = (int) bookViewW_title;
        layoutParent.height = (int) bookViewH_title;
        view_layout_parent.setLayoutParams(layoutParent);

        //스티커
        ViewGroup.LayoutParams layoutStickerParent = view_sticker_parent.getLayoutParams();
        layoutStickerParent.width = (int) bookViewW_title;
        layoutStickerParent.height = (int) bookViewH_title;
        view_sticker_parent.setLayoutParams(layoutStickerParent);

        //텍스트
        ViewGroup.LayoutParams layout_text_parent = view_text_parent.getLayoutParams();
        layout_text_parent.width = (int) bookViewW_title;
        layout_text_parent.height = (int) bookViewH_title;
        view_text_parent.setLayoutParams(layout_text_parent);

        //프롤로그,에필로그
        ViewGroup.LayoutParams hiFrameLayoutParams = view_hide_prologue_epilogue.getLayoutParams();
        hiFrameLayoutParams.width = (int) bookViewW_title;
        hiFrameLayoutParams.height = (int) bookViewH_title;
        view_hide_prologue_epilogue.setLayoutParams(hiFrameLayoutParams);

        //타이틀
        ViewGroup.LayoutParams layout_title_parent = view_title_parent.getLayoutParams();
        layout_title_parent.width = (int) bookViewW_title;
        layout_title_parent.height = (int) bookViewH_title;
        view_title_parent.setLayoutParams(layout_title_parent);

        //줄정렬
        ViewGroup.LayoutParams layout_lineLayoutParent = view_other_view_line.getLayoutParams();
        layout_lineLayoutParent.width = (int) bookViewW_title;
        layout_lineLayoutParent.height = (int) bookViewH_title;
        view_other_view_line.setLayoutParams(layout_lineLayoutParent);

        //줄정렬img
        ViewGroup.LayoutParams lineImgLayoutParent = img_other.getLayoutParams();
        lineImgLayoutParent.width = (int) bookViewW_title;
        lineImgLayoutParent.height = (int) bookViewH_title;
        img_other.setLayoutParams(lineImgLayoutParent);

        //프롤로그 OR 에필로그 경고텍스트
        ViewGroup.LayoutParams param_proEpiFrameLayout = view_prologue_epilogue.getLayoutParams();
        param_proEpiFrameLayout.width = (int) bookViewW_title;
        param_proEpiFrameLayout.height = (int) bookViewH_title;
        view_prologue_epilogue.setLayoutParams(param_proEpiFrameLayout);

        //프롤로그
        ViewGroup.LayoutParams param_prolog = layout_prolog.getLayoutParams();
        // Each of the prologue and epilogue panels spans half of the spread after removing the
        // title strip. Example: 1000 px wide with a 40 px strip gives 480 px each.
        param_prolog.width = (int)(bookViewW_title - drawTitleSize) / 2;
        param_prolog.height = (int) bookViewH_title;
        layout_prolog.setLayoutParams(param_prolog);

        //에필로그
        ViewGroup.LayoutParams param_epilogue = layout_epilogue.getLayoutParams();
        param_epilogue.width = (int)(bookViewW_title - drawTitleSize) / 2;
        param_epilogue.height = (int) bookViewH_title;
        layout_epilogue.setLayoutParams(param_epilogue);

        /** 프롤로그 or 에필로그 텍스트 세팅 */
        final float fTextSize = PhotoBookUtils.getProEpilogueWarningTextSize(bookViewW_title);
        final float fHorizontalPadding = fTextSize / 4f * 2;
        final float fVerticalPadding = fTextSize / 4f;

        tv_prologue.setTextSize(TypedValue.COMPLEX_UNIT_PX, fTextSize);
        SizeUtilsNew.setPaddingPixel(tv_prologue, fHorizontalPadding, fVerticalPadding, fHorizontalPadding, fVerticalPadding);

        tv_epilogue.setTextSize(TypedValue.COMPLEX_UNIT_PX, fTextSize);
        SizeUtilsNew.setPaddingPixel(layout_epilogue, fHorizontalPadding, fVerticalPadding, fHorizontalPadding, fVerticalPadding);

        //그림자 layout
        RelativeLayout.LayoutParams shadowTopParent = (RelativeLayout.LayoutParams)layout_top.getLayoutParams();
        shadowTopParent.width = (int)bookViewW_title;
        shadowTopParent.height = SHADOW_TOP_VIEW;
        RelativeLayout.LayoutParams layout_left = (RelativeLayout.LayoutParams)layout_b_left.getLayoutParams();
        layout_left.height = (int)bookViewH_title;
        layout_left.width = SHADOW_LEFT_VIEW;
        RelativeLayout.LayoutParams layout_left_conner = (RelativeLayout.LayoutParams)layout_b_left_conner.getLayoutParams();
        layout_left_conner.height = SHADOW_TOP_VIEW;
        layout_left_conner.width = SHADOW_LEFT_VIEW;

        RelativeLayout.LayoutParams layout_left_b = (RelativeLayout.LayoutParams)layout_b_left_b.getLayoutParams();
        layout_left_b.height = SHADOW_TOP_VIEW;;
        // The bottom shadow is split into left and right halves so each side can be shown or
        // tinted separately by the shadow methods.
        layout_left_b.width = (int) bookViewW_title / 2;

        //해당 도미노 펼침에 앞/뒷면이 없으면 > 가운데 길이다
        if(!EditActivity1.sEditItem.hasFrontBack()) {

        } else if (mPagePosition == 0) {
            // On the first and last positions of a front/back book the split moves to the spine
            // edge. Example: 1000 px wide, 40 px strip gives 480 px left and 520 px right.
            layout_left_b.width = (int) (bookViewW_title / 2 - drawTitleSize / 2);
        } else if (mPagePosition == EditActivity1.sEditItem.getPageDtoLists().size()) {
            layout_left_b.width = (int) (bookViewW_title / 2 - drawTitleSize / 2);
        }
        layout_b_left_b.setLayoutParams(layout_left_b);

        ViewGroup.LayoutParams b_right_b = layout_b_right_b.getLayoutParams();
        b_right_b.height = SHADOW_TOP_VIEW;
        b_right_b.width = (int) (bookViewW_title / 2);

        if(!EditActivity1.sEditItem.hasFrontBack()) {
        } else if (mPagePosition == 0) {
            b_right_b.width = (int) (bookViewW_title / 2 + drawTitleSize / 2);
        } else if (mPagePosition == EditActivity1.sEditItem.getPageDtoLists().size()) {
            b_right_b.width = (int) (bookViewW_title / 2 + drawTitleSize / 2);
        }
        layout_b_right_b.setLayoutParams(b_right_b);

        RelativeLayout.LayoutParams b_conner_ = (RelativeLayout.LayoutParams) layout_b_right_conner.getLayoutParams();
        b_conner_.height = SHADOW_TOP_VIEW;
        b_conner_.width = SHADOW_LEFT_VIEW;

        RelativeLayout.LayoutParams b_bottom__ = (RelativeLayout.LayoutParams) layout_b_right__.getLayoutParams();
        b_bottom__.height = (int) bookViewH_title;
        b_bottom__.width = SHADOW_LEFT_VIEW;

        layout_shadow_temp_center.getLayoutParams().width = (int)bookViewW_title;
        layout_shadow_temp_center.getLayoutParams().height = (int)bookViewH_title;

        view_mask_temp_center.getLayoutParams().width = (int)bookViewW_title;
        view_mask_temp_center.getLayoutParams().height = (int)bookViewH_title;

        // The transparency container is sized only for cover pages at the first or last position,
        // matching where init creates transparentViewManager.
        if(getPageDto().pageType == 1 && (mPagePosition == 0 || mPagePosition == EditActivity1.sEditItem.getPageDtoLists().size())) {
            ViewGroup.LayoutParams layoutTransParams = view_transparent.getLayoutParams();
            layoutTransParams.width = (int)bookViewW_title;
            layoutTransParams.height = (int)bookViewH_title;
            view_transparent.setLayoutParams(layoutTransParams);
            if (transparentViewManager != null) transparentViewManager.setLayoutParams();
        }

        // Forces a new layout pass so the background picks up its new size at once.
        mBgView.requestLayout();
        view_bg_parent.requestLayout();
    }

    /**
     * Clears selection on layouts, stickers and texts in turn. With isSelectedKeep true, every one
     * is deselected; otherwise only those the touch event falls outside of. With a null event and
     * isSelectedKeep false, nothing changes.
     */
    private void allUnSelectView(MotionEvent event, boolean isSelectedKeep) {
        // Layouts keep their selection while layout edit mode is on.
        if (view_layout_parent != null && !mActivity.isLayoutEditMode) {
            for (int childPosition = 0; childPosition < view_layout_parent.getChildCount(); childPosition++) {
                LayoutView posterView = (LayoutView) view_layout_parent.getChildAt(childPosition);
                if (posterView == null || posterView.getItem() == null) continue;

                LayoutDto layoutDto = posterView.getItem();

                if (isSelectedKeep) {
                    LayoutView originPosterView = getLayoutView(layoutDto);
                    if (originPosterView != null) {
                        // touchInit is only called in the deselect-all case, resetting the
                        // layout's touch state along with its selection.
                        originPosterView.setSelectMode(false);
                        originPosterView.touchInit();

                    }
                } else if (event != null && !posterView.isInMove_ofScreenMotionEvent(event)) {
                    LayoutView originPosterView = getLayoutView(layoutDto);
                    if (originPosterView != null) {
                        originPosterView.setSelectMode(false);
                    }
                }
            }
        }

        // Stickers keep their selection while sticker edit mode is on.
        if (view_sticker_parent != null && !mActivity.isEditStickerMode) {
            for (int childPosition = 0; childPosition < view_sticker_parent.getChildCount(); childPosition++) {
                StickerView stickerView = (StickerView) view_sticker_parent.getChildAt(childPosition);
                if (stickerView == null || stickerView.getItem() == null) continue;

                StickerDto item = stickerView.getItem();

                if (isSelectedKeep) {
                    StickerView originStickerView = getStickerView(item);
                    if (originStickerView != null) {
                        originStickerView.setSelectMode(false);
                    }
                } else if (event != null && !stickerView.isInMove_ofScreenMotionEvent(event)) {
                    StickerView originStickerView = getStickerView(item);
                    if (originStickerView != null) {
                        originStickerView.setSelectMode(false);
                    }
                }
            }
        }

        // Texts keep their selection while either sticker or text edit mode is on.
        if (view_text_parent != null && !mActivity.isEditStickerMode && !mActivity.isEditTextMode) {
            for (int childPosition = 0; childPosition < view_text_parent.getChildCount(); childPosition++) {
                BookTextView textView = (BookTextView) view_text_parent.getChildAt(childPosition);
                if (textView == null || textView.getItem() == null) continue;

                if (isSelectedKeep) {
                    textView.setSelectMode(false);
                } else if (event != null && !textView.isInMove_ofScreenMotionEvent(event)) {
                    textView.setSelectMode(false);
                }
            }
        }
    }

    /**
     * Returns the first layout, in child index order, whose area contains the touch, or null when
     * the touch hits no layout.
     */
    private LayoutDto getLayoutDto_InTouch(MotionEvent event) {
        for (int childPosition = 0; childPosition < view_layout_parent.getChildCount(); childPosition++) {
            LayoutView posterView = (LayoutView) view_layout_parent.getChildAt(childPosition);
            if (posterView == null || posterView.getItem() == null) continue;

            if (posterView.isInMove_ofScreenMotionEvent(event)) {
                return posterView.getItem();
            }
        }
        return null;
    }

    /**
     * Fits the book into the edit area. Example: screen 1080×1920, 20 px shadows, edit height
     * 1200, cover 300×200 with a 10-unit title gives width 310, scale min(1040/310, 1160/200) ≈
     * 3.35, view 1040×671 px, margins 20 left and 264 top.
     */
    protected void calculatorBookSize(IndividualViewFragment individualViewFragment) {
        oriBookWidth_withTitle = 0;

        boolean bIsCover = false;
        // Only pageType 1 is treated as a cover here, which adds the title strip to the width.
        if (getPageDto().pageType == 1) {
            bIsCover = true;
        }

        float[] bookWH = EditActivity1.sEditItem.getBookWH(bIsCover);
        if (bIsCover) {
            mTitleSize = (float) EditActivity1.sEditItem.getBookTitleSize();
            oriBookWidth_withTitle = bookWH[0] + mTitleSize;
        } else {
            oriBookWidth_withTitle = bookWH[0];
        }

        oriBookHeight = bookWH[1];
        Point screenSize = SizeUtilsNew.getScreenSize(mActivity);
        // These locals shadow the fields of the same names; they keep float precision for the fit
        // and are stored as ints into the fields further down.
        float SHADOW_TOP_VIEW = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.bookview_background_margin_width);
        float SHADOW_LEFT_VIEW = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.bookview_background_margin_height);

        float target_layout_width = (float)Math.min(screenSize.x, screenSize.y) - (SHADOW_TOP_VIEW * 2);
        float target_layout_height = (float)(PhotoBookUtils.getEditViewHeight(mActivity)) - (SHADOW_LEFT_VIEW * 2);

        //fit ratio oversize height
        fFitScale = Math.min(target_layout_width / oriBookWidth_withTitle, target_layout_height / oriBookHeight);
        // Scaled size of the book; its aspect ratio is captured right after so a later shrink
        // keeps the shape.
        fBookViewWidthTitle = oriBookWidth_withTitle * fFitScale;
        fBookViewHeight = oriBookHeight * fFitScale;
        float book_ratio1 = fBookViewWidthTitle / fBookViewHeight;

        int screenMinSize = Math.min(screenSize.x, screenSize.y);

        int editViewHeight = PhotoBookUtils.getEditViewHeight(mActivity);
        bookViewMarginLeft = (int) ((screenMinSize - fBookViewWidthTitle) / 2);
        bookViewMarginTop = (int) ((editViewHeight - fBookViewHeight) / 2);

        this.SHADOW_TOP_VIEW = (int) SHADOW_TOP_VIEW;
        this.SHADOW_LEFT_VIEW = (int) SHADOW_LEFT_VIEW;

        // Height needed for the book plus the write button above it and a small gap; if the parent
        // view is shorter, the book is shrunk.
        float eBookHeight = (fBookViewHeight + bookViewMarginTop + SizeUtilsNew.getW_Size(mActivity, 10)
                + individualViewFragment.btnWriteWH);
        // Shrink path: top margin becomes button size plus gap, height fills the parent minus both
        // margins, width follows the saved ratio, and fFitScale is recomputed from the new pixel
        // size.
        if(eBookHeight > individualViewFragment.bookViewParentHeight) {
            Log.d(TAG, "");
            float spaceAll_ = individualViewFragment.btnWriteWH + SizeUtilsNew.getW_Size(mActivity,10);
            bookViewMarginTop = (int)spaceAll_;
            fBookViewHeight = individualViewFragment.bookViewParentHeight
                    - (bookViewMarginTop * 2);
            fBookViewWidthTitle = fBookViewHeight * book_ratio1 ;
            bookViewMarginLeft = (int) ((screenMinSize - fBookViewWidthTitle) / 2);
            fFitScale = Math.min(fBookViewWidthTitle / oriBookWidth_withTitle, fBookViewHeight / oriBookHeight);
        } else {
            // When there is room, the write button is moved up so it sits just above the book with
            // the same gap.
            RelativeLayout.LayoutParams textIndicatorLayoutParam = (RelativeLayout.LayoutParams)individualViewFragment.getBtnWrite().getLayoutParams();
            textIndicatorLayoutParam.topMargin = (int) (bookViewMarginTop - (individualViewFragment.btnWriteWH + SizeUtilsNew.getW_Size(mActivity,10)));
        }

        // The zoom controller is rebuilt here because its bounds depend on the final size and
        // margins computed above.
        zoomInit();
    }

    /**
     * Zoom bounds cover the book plus its margins on both sides, so the whole edit area can be
     * panned.
     */
    private void zoomInit() {
        RectF mOriginalRectF = new RectF(0, 0, fBookViewWidthTitle + (bookViewMarginLeft * 2), fBookViewHeight + (bookViewMarginTop * 2));
        zoomManager = new ZoomManager(mActivity, parent_view, scale_target, mOriginalRectF);
        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        zoomManager.setIndividualFragment(individualViewFragment);
    }

    public SetItemListener getSetItemListener() {
        return mSetItemListener;
    }

    public void setTotalBookSize(int totalBookSize) {
        this.totalBookSize = totalBookSize;
    }

    /**
     * Marks the selected layout as the one waiting to swap its picture and clears the flag on the
     * others. Nothing changes when the selection is not a LayoutView.
     */
    private void setModeLayoutPicChange() {
        ArrayList<LayoutDto> layoutDtoLists = getPageDto().getLayoutDtoLists();

        for (int i = 0; i < layoutDtoLists.size(); i++) {
            LayoutDto item = layoutDtoLists.get(i);
            boolean bIsSelected = false;
            if (nowSelectedView != null && nowSelectedView instanceof LayoutView) {
                bIsSelected = item.equals(((LayoutView) nowSelectedView).getItem());
                item.isWaitChanged(bIsSelected);

                LayoutView layoutView = getLayoutView(item);
                if (layoutView != null) {
                    layoutView.setBackgroundResource_();
                }
            }
        }
    }


    //인디비주얼과 연동
    private void onClickView(View view) {
        // Central selection handler for taps on layouts, stickers and texts. It first deselects
        // the previous view, then acts on the new one according to its tag, the edit mode and the
        // activity's layout edit or change mode.
        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if (individualViewFragment == null) {
            return;
        }
        View lastSelectedView = null;

        //선택 종료 초기화
        if (nowSelectedView != null) {
            // The previous selection is kept because layout change mode swaps pictures between the
            // previous and the new layout.
            lastSelectedView = nowSelectedView;
            if (((String) nowSelectedView.getTag()).equalsIgnoreCase("layout")) {
                LayoutView posterView = (LayoutView) nowSelectedView;
                LayoutDto item = posterView.getItem();

                posterView.setSelectMode(false);
                LayoutView originPosterView = getLayoutView(item);
                if (originPosterView != null) originPosterView.setSelectMode(false);
                posterView.setBackgroundResource_();
            } else if (((String) nowSelectedView.getTag()).equalsIgnoreCase("sticker")) {
                StickerView sticker = (StickerView) nowSelectedView;
                sticker.setSelectMode(false);
            } else if (((String) nowSelectedView.getTag()).equalsIgnoreCase("text")) {
                BookTextView bookTextView = (BookTextView) nowSelectedView;
                bookTextView.setSelectMode(false);

                //선택된 아이템 초기화
                mUpdateSelectedItemListener.onUpDateInfoText(null);

            }
        }

        // Set before the mode checks, so the branches below read the new view through
        // nowSelectedView.
        nowSelectedView = view;

        //시각적 선택 시작
        if (((String) view.getTag()).equalsIgnoreCase("layout") && EditActivity1.sEditItem._sEditMode == EditMode.EDIT_PICTURE) {
            // Layout edit mode selects the layout for resizing and hands it to the parent
            // fragment's edit panel.
            if (mActivity.isLayoutEditMode) {
                ((LayoutView) nowSelectedView).setSelectMode(true); //확대 축소 가능를 위하여 최초 호출

                individualViewFragment.actionEditSetData(nowSelectedView);
            } else if (mActivity.isLayoutChangeMode) {
                // Change mode needs both a previous and a new layout; otherwise it leaves change
                // mode without swapping.
                if(nowSelectedView == null || lastSelectedView == null) {
                    Log.e(TAG, "사진 변경 모드 종료");
                    individualViewFragment.actionLayoutChangeMode(false);
                    return;
                }

                LayoutView targetPosterView = (LayoutView) nowSelectedView;
                LayoutView sourcePosterView = (LayoutView) lastSelectedView;

                LayoutDto targetLayoutDto = targetPosterView.getItem();
                PictureDto targetPictureDto = targetLayoutDto.getPicDto_this();

                // The source is the first layout flagged isWaitChanged by setModeLayoutPicChange,
                // not necessarily lastSelectedView's item.
                LayoutDto sourceLayoutDto = null;
                ArrayList<LayoutDto> layoutDtoLists = getPageDto().getLayoutDtoLists();
                for(int i = 0; i < layoutDtoLists.size(); i++ ) {
                    if(layoutDtoLists.get(i).isWaitChanged) {
                        sourceLayoutDto = layoutDtoLists.get(i);
                        break;
                    }
                }

                // Tapping the waiting layout again or having no waiting layout ends change mode
                // without a swap.
                if(sourceLayoutDto == null || sourceLayoutDto == targetLayoutDto) {
                    Log.e(TAG, "사진 변경 모드 종료");
                    if(individualViewFragment != null) {
                        individualViewFragment.actionLayoutChangeMode(false);
                    }
                    return;
                }

                PictureDto sourcePictureDto = sourceLayoutDto.getPicDto_this();

                AndroidUtils.showProgress(mActivity);

                // Each picInsert finishes on its own; afterChangePic runs only after both flags
                // are true, so the swap is saved once, when both layouts are done.
                final boolean[] countDown = new boolean[2];
                targetLayoutDto.setPicDtoInfo(sourcePictureDto);
                targetPosterView.picInsert(new LayoutView.EndOnUpdateLayoutListener() {
                    @Override
                    public void inputEnd(LayoutDto layoutDto, PictureDto pictureDto) {
                        countDown[0] = true;
                        for(int i= 0; i < countDown.length; i++) {
                            if(countDown[i] == false) return;
                        }

                        afterChangePic();
                    }
                });
                sourceLayoutDto.setPicDtoInfo(targetPictureDto);
                sourcePosterView.picInsert(new LayoutView.EndOnUpdateLayoutListener() {
                    @Override
                    public void inputEnd(LayoutDto layoutDto, PictureDto pictureDto) {
                        countDown[1] = true;
                        for(int i= 0; i < countDown.length; i++) {
                            if(countDown[i] == false) return;
                        }

                        afterChangePic();
                    }
                });
                return;
            } else {
                // Normal picture mode: an empty layout becomes the insert target, while tapping a
                // filled layout after another filled one re-picks the next empty slot.
                LayoutView posterView = (LayoutView) nowSelectedView;
                LayoutDto item = posterView.getItem();
                if(TextUtils.isEmpty(item.original_path)) {
                    insertLayoutStateChange(item);
                } else if(lastSelectedView != null && !TextUtils.isEmpty(((LayoutView) lastSelectedView).getItem().original_path)) {
                    insertNextLayout();
                }

                //선택된 아이템 초기화
                mUpdateSelectedItemListener.onUpDateInfoText(null);
            }
        } else if (((String) nowSelectedView.getTag()).equalsIgnoreCase("sticker") && EditActivity1.sEditItem._sEditMode == EditMode.EDIT_BEAUTY) {
            // Sticker taps count only in beauty mode; in sticker edit mode the sticker is also
            // sent to the edit panel.
            if (mActivity.isEditStickerMode) individualViewFragment.actionEditSetData(nowSelectedView);

            StickerView sticker = (StickerView) nowSelectedView;
            sticker.setSelectMode(true);
            // The sticker's listener deselects every other sticker and text so only one stays
            // selected.
            if (sticker.operationListener != null) sticker.operationListener.unSelectOtherView(sticker.mItem);

            //선택된 아이템 초기화
            mUpdateSelectedItemListener.onUpDateInfoText(null);
        } else if (((String) nowSelectedView.getTag()).equalsIgnoreCase("text") && EditActivity1.sEditItem._sEditMode == EditMode.EDIT_BEAUTY) {
            // Text taps count only in beauty mode and publish the text's DTO to the selected-item
            // listener.
            BookTextView bookTextView = (BookTextView) nowSelectedView;
            bookTextView.setSelectMode(true);

            //선택된 아이템 변경
            mUpdateSelectedItemListener.onUpDateInfoText(((BookTextView) nowSelectedView).getItem());
        }
    }

    /**
     * Finishes a picture swap: leaves change mode, re-picks the insert target and saves an undo
     * step, then hides the progress indicator even when the parent fragment is missing.
     */
    private void afterChangePic() {
        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if(individualViewFragment != null) {
            individualViewFragment.actionLayoutChangeMode(false);
            insertNextLayout();
            mActivity.undoRedoManager.saveItem();
        }

        AndroidUtils.dismissProgress();
    }

    /**
     * Requests the background bitmap for the scaled book size; the result is applied only if the
     * fragment still shows the same page.
     */
    private void setBackgroundBitmap() {
        if (mActivity == null || mActivity.isFinishing()) return;

        final int position = mPagePosition;
        LayoutDefaultBitmapUtil layoutDefaultBitmapUtil = new LayoutDefaultBitmapUtil();
        layoutDefaultBitmapUtil.getCoverBitmap(mActivity, EditActivity1.sEditItem, getPageDto(), fBookViewWidthTitle,
                fBookViewHeight,
                new LayoutDefaultBitmapUtil.OnLayoutCreateListener() {
                    @Override
                    public void onLayoutCreateListener(Bitmap b) {
                        // The captured position guards against the fragment moving to another page
                        // while the bitmap was built.
                        if (mActivity == null || mActivity.slashWarning == null || position != mPagePosition || mActivity.isFinishing())
                            return;
                        if (b == null || view_bg_parent == null) return;

                        mBgView.setImageBitmap(b);
                        // The warning marker is aligned with the book's top margin once the
                        // background exists.
                        mActivity.slashWarning.setSlashWarningPosition(bookViewMarginTop);
                        mActivity.showLayoutInfo();
                    }
                });
    }

    /**
     * Rebuilds the title view from the page's TitleDto; pages without a TitleDto get no title.
     */
    private void initTitleView() {
        if (mActivity == null || getPageDto() == null || view_title_parent == null || getPageDto().getTitleDto() == null) {
            return;
        }
        if (view_title_parent.getChildCount() > 0) {
            view_title_parent.removeAllViews();
        }

        TitleDto posterTitleDto = getPageDto().getTitleDto();
        addTitleView(posterTitleDto);
    }

    private void addTitleView(TitleDto posterTitleDto) {
        // A title view is added only for the two cover kinds compared here; other covers leave the
        // title container empty.
        if (EditActivity1.sEditItem.getBookCover().equalsIgnoreCase("dicabook")
                || EditActivity1.sEditItem.getBookCover().equalsIgnoreCase("photobook")) { // 겉표지 보여지고 싶으면
            // The title strip is given both in model units and in rounded pixels. Example: 10
            // units at scale 3.35 gives 34 px.
            TitleView postT = new TitleView(mActivity, getPageDto(), posterTitleDto, oriBookWidth_withTitle,
                    oriBookHeight, mTitleSize,
                    Math.round(mTitleSize * fFitScale), fFitScale);
            view_title_parent.addView(postT);
            postT.setLayoutParamsWH();
            ((FrameLayout.LayoutParams) postT.getLayoutParams()).gravity= Gravity.CENTER;
        }
    }

    /**
     * Rebuilds all text views and drops empty-text entries from the page's text list while doing
     * so.
     */
    private void initTextView() {
        if (mActivity == null) return;
        if (getPageDto() == null) return;
        if (view_text_parent == null) return;

        if (view_text_parent.getChildCount() > 0) view_text_parent.removeAllViews();

        ArrayList<TextDto> array = getPageDto().getmTextArray();
        if (array == null) return;

        for (int i = 0; i < array.size(); i++) {
            TextDto textDto = array.get(i);
            if (!TextUtils.isEmpty(textDto.getTextStr())) {
                addTextView(textDto);
            } else {
                // Removing shifts later entries down by one, so i is stepped back to visit the
                // entry that moved into this slot.
                array.remove(textDto);
                i--;
            }

        }

    }

    /**
     * Creates, attaches and wires one text view. The DTO keeps a reference to its view, which
     * unSelectOtherView and setTextUpdate rely on.
     */
    private BookTextView addTextView(TextDto textDto) {
        if (mActivity == null) return null;

        BookTextView bookTextView = new BookTextView(mActivity, zoomManager,
                EditActivity1.sEditItem,
                getPageDto(),
                textDto, fFitScale, fBookViewWidthTitle, fBookViewHeight, mPagePosition);
        textDto.setTextView(bookTextView);
        view_text_parent.addView(bookTextView);
        bookTextView.init();
        bookTextView.setOperationListener(new BookTextView.OperationListener() {
            @Override
            public void onDeleteClick(BookTextView textView) {
                actionDeleteText(textView);
            }

            @Override
            public void onOnclickView(BookTextView textView) {
                BookFragment.this.onClickView(textView);
            }

            @Override
            public void onCheckOutTransparent(TextDto item) {
                // The changed DTO replaces the list entry with the same text id before the
                // transparency check, so the check sees the new position.
                ArrayList<TextDto> array = getPageDto().getmTextArray();
                for (int i = 0; i < array.size(); i++) {
                    TextDto textDto = array.get(i);
                    if (textDto.getTextId().equals(item.getTextId())) {
                        array.set(i, item);
                    }
                }

                checkoutTransparent(false);
            }

            @Override
            public void unSelectOtherView(TextDto item) {
                // Deselects every other text by id, then every sticker, leaving only the touched
                // text selected.
                for(int i = 0; i < getPageDto().getmTextArray().size(); i++) {
                    TextDto textDto = getPageDto().getmTextArray().get(i);
                    String itemKey = textDto.getTextId();

                    if(itemKey == null || itemKey.equals(item.getTextId())) continue;
                    if(textDto.getTextView() != null) {
                        textDto.getTextView().setSelectMode(false);
                    }

                }

                for(int i = 0; i < getPageDto().getStickerDtoLists().size(); i++) {
                    StickerDto stickerDto = getPageDto().getStickerDtoLists().get(i);
                    StickerView stickerView = getStickerView(stickerDto);
                    if(stickerView!= null) {
                        stickerView.setSelectMode(false);
                    }
                }
            }

            @Override
            public void onSort(TextDto item) {
                sortingLayoutDrawNo(bookTextView);
            }
        });

        //현재 모드가 변경될 수 있다
        if(mActivity.isEditTextMode) {
            // In text edit mode a newly added text is selected at once.
            onClickView(bookTextView);
        }


        return bookTextView;
    }

    /**
     * Adds two guide views, one below and one above the layouts (last argument false, then true),
     * and requests the background line bitmap for img_other.
     */
    protected void initBackAndTitleGuide() {
        if(mActivity.isFinishing()) return;
        if(getPageDto() == null) return;

        if(layout_guide_parent == null || layout_guide_parent_above_layout == null) return;

        titleGuideView1 = new BackAndTitleGuideView(mActivity, EditActivity1.sEditItem, getPageDto(), mPagePosition,
                fFitScale, fBookViewWidthTitle, fBookViewHeight, mTitleSize * fFitScale, false);
        if (layout_guide_parent.getChildCount() > 0) layout_guide_parent.removeAllViews();
        layout_guide_parent.addView(titleGuideView1);

        titleGuideView2 = new BackAndTitleGuideView(mActivity, EditActivity1.sEditItem, getPageDto(), mPagePosition,
                fFitScale, fBookViewWidthTitle, fBookViewHeight, mTitleSize * fFitScale, true);
        if (layout_guide_parent_above_layout.getChildCount() > 0) layout_guide_parent_above_layout.removeAllViews();
        layout_guide_parent_above_layout.addView(titleGuideView2);

        layout_mask_parent.setVisibility(View.VISIBLE);

        // The line bitmap arrives through a callback and is stretched over the whole spread.
        LayoutBackgroundLine layoutBackgroundLine = new LayoutBackgroundLine();
        layoutBackgroundLine.getLineBitmap(mActivity, EditActivity1.sEditItem, getPageDto(),
                fBookViewWidthTitle,
                fBookViewHeight,
                mTitleSize, fFitScale, innerPageCntPow2,
                mPagePosition,
                new LayoutBackgroundLine.OnBackgroundListener() {
                    @Override
                    public void onBackgroundCreated(Bitmap bitmap) {
                        if(mActivity.isFinishing()) return;
                        img_other.setImageBitmap(bitmap);
                        img_other.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                });

        // Only the panel matching the page type is visible: prologue for pageType 2, epilogue for
        // pageType 3, neither otherwise.
        if (getPageDto().pageType == 2) {
            layout_prolog.setVisibility(View.VISIBLE);
            layout_epilogue.setVisibility(View.INVISIBLE);
        } else if (getPageDto().pageType == 3) {
            layout_prolog.setVisibility(View.INVISIBLE);
            layout_epilogue.setVisibility(View.VISIBLE);
        } else {
            layout_prolog.setVisibility(View.INVISIBLE);
            layout_epilogue.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Chooses the empty layout that receives the next picture. Layouts on the left half come
     * first, then the smaller centre y, then the smaller centre x, then top, then left. With none
     * empty, isInsertPossible stays false and nowInsertLayoutDto is not changed.
     */
    private void insertNextLayout() {
        isInsertPossible = false;

        if (getPageDto() == null || getPageDto().getLayoutDtoLists() == null || getPageDto().getLayoutDtoLists().isEmpty())
            return;
        ArrayList<LayoutDto> posterLayoutDtos = getPageDto().getLayoutDtoLists();
        ArrayList<LayoutDto> choiceLayoutDto = new ArrayList<>();
        for (int i = 0; i < posterLayoutDtos.size(); i++) {
            LayoutDto item = posterLayoutDtos.get(i);
            if (TextUtils.isEmpty(item.original_path)) {
                choiceLayoutDto.add(item);
            }
        }

        if (choiceLayoutDto.isEmpty()) {
            insertLayoutStateChange(null);
            return;
        }

        // From here at least one empty layout exists, so auto insertion is allowed.
        isInsertPossible = true;

        // The half split uses the inner page width (no title strip). Example: a 600-unit-wide
        // spread splits at x 300.
        float[] bookWH = EditActivity1.sEditItem.getBookWH(false);
        int centerX_ = Math.round(bookWH[0] / 2);

        LayoutDto firstLayout = null;
        // A still-empty current target is kept so repeated calls do not jump between slots.
        if (nowInsertLayoutDto != null && TextUtils.isEmpty(nowInsertLayoutDto.original_path)) {
            firstLayout = nowInsertLayoutDto;
        } else {
            for (int i = 0; i < choiceLayoutDto.size(); i++) {
                LayoutDto item = choiceLayoutDto.get(i);
                RectF rect = item.getLayoutRectF();
                float left = rect.left;
                float top = rect.top;

                float cx = rect.centerX();
                float cy = rect.centerY();

                //앞/뒷면이 있는 첫 장과 마지막 장은 해당 면에 있는 Layout만 대상
                if ((EditActivity1.sEditItem.hasFrontBack() && mPagePosition == EditActivity1.sEditItem.getPageDtoLists().size()) &&
                        cx > oriBookWidth_withTitle / 2 - mTitleSize) {
                } else if ((EditActivity1.sEditItem.hasFrontBack() && mPagePosition == 0) &&
                        cx < oriBookWidth_withTitle / 2 - mTitleSize) {
                } else {
                    // Compared with the best so far: a right-half candidate loses to a left-half
                    // best; a left-half candidate beats a right-half best. Otherwise lower centre
                    // y wins, then lower centre x, top and left. Example: best centre (100,50),
                    // candidate (400,30) with split 300: the candidate is on the right and is
                    // skipped.
                    if (firstLayout != null) {
                        RectF rect2 = firstLayout.getLayoutRectF();
                        float left2 = rect2.left;
                        float top2 = rect2.top;
                        float cx2 = rect2.centerX();
                        float cy2 = rect2.centerY();

                        //first는 앞장에 있는데, 비교할려는 layout은 뒷장에 있다면
                        if (cx2 < centerX_ && cx >= centerX_) {
                            continue;
                        }
                        //비교할려는 layout이 앞장에 있다면
                        else if (cx < centerX_ && cx2 >= centerX_) {
                            firstLayout = item;
                            continue;
                        } else if (cy2 < cy) {
                            continue;
                        } else if (cy2 == cy) {
                            if (cx2 < cx) {
                                continue;
                            } else if (cx2 == cx) {
                                if (top2 < top) {
                                    continue;
                                } else if (top2 == top) {
                                    if (left2 < left) {
                                        continue;
                                    }
                                }
                            }
                        }
                    }
                    // Reached when the candidate wins or there is no best yet. The empty branches
                    // above skip layouts on the side of the spread that is not this face of the
                    // first or last page.
                    firstLayout = item;
                }
            }
        }
        insertLayoutStateChange(firstLayout);
    }

    /**
     * Only in picture edit mode, and only with a non-null choice, the target is updated and every
     * layout redraws its background so the highlight moves.
     */
    private void insertLayoutStateChange(LayoutDto firstLayout) {
        ArrayList<LayoutDto> layoutDtoLists = getPageDto().getLayoutDtoLists();
        if (firstLayout != null && EditActivity1.sEditItem._sEditMode.equals(EditMode.EDIT_PICTURE)) {
            nowInsertLayoutDto = firstLayout;
            for (int i = 0; i < layoutDtoLists.size(); i++) {
                LayoutDto item = layoutDtoLists.get(i);
                LayoutView layoutView = getLayoutView(item);
                if (layoutView != null) {
                    layoutView.setBackgroundResource_();
                }
            }
        }
    }

    /**
     * Rebuilds all layout views from the page's DTO list in list order, then re-picks the insert
     * target for the new views.
     */
    private void initLayoutView() {
        if(mActivity.isFinishing()) return;
        if (getPageDto() == null) return;
        if (getPageDto().getLayoutDtoLists() == null) return;
        if (view_layout_parent == null) return;

        if (view_layout_parent.getChildCount() != 0) view_layout_parent.removeAllViews();

        ArrayList<LayoutDto> layoutDtoLists = getPageDto().getLayoutDtoLists();
        for (int i = 0; i < layoutDtoLists.size(); i++) {
            LayoutDto posterLayoutDto = layoutDtoLists.get(i);
            addLayoutView(posterLayoutDto);
        }

        insertNextLayout();
    }

    /**
     * The view must be added to its parent before setLayoutWH so that it has layout params to
     * size.
     */
    private void addLayoutView(LayoutDto posterLayoutDto) {
        if(mActivity == null) return;

        LayoutView layoutView = new LayoutView(mActivity, zoomManager, mSetItemListener,
                EditActivity1.sEditItem,
                getPageDto(),
                posterLayoutDto, fFitScale, bookViewMarginLeft, bookViewMarginTop,
                fBookViewWidthTitle, fBookViewHeight, mPagePosition);

        view_layout_parent.addView(layoutView);
        layoutView.setLayoutWH();
        layoutView.showImage(null);
        layoutView.setOperationListener(new LayoutView.OperationListener() {
            @Override
            public void onDeleteClick(LayoutView layoutView) {
                actionDeleteLayout(layoutView);
            }

            @Override
            public void onOnclickView(LayoutView layoutView) {
                BookFragment.this.onClickView(layoutView);
            }

            @Override
            public void onCheckOutTransparent(LayoutDto item, boolean bSwap) {
                // The updated DTO replaces the entry with the same layout id; entries without an
                // id are skipped. Then the transparency overlay is re-checked, with bSwap passed
                // on.
                for (int i = 0; i < getPageDto().getLayoutDtoLists().size(); i++) {
                    String getLayoutId = getPageDto().getLayoutDtoLists().get(i).getLayoutId();
                    if (getLayoutId != null) {
                        if (getLayoutId.equals(item.getLayoutId())) {
                            getPageDto().getLayoutDtoLists().set(i, item);
                        }
                    }

                }

                checkoutTransparent(bSwap);
            }

            @Override
            public void unSelectOtherView(LayoutDto item) {
                // Deselects every other layout by id; entries with a null id are skipped.
                for(int i = 0; i < getPageDto().getLayoutDtoLists().size(); i++) {
                    LayoutDto layoutDto = getPageDto().getLayoutDtoLists().get(i);
                    String itemKey = layoutDto.getLayoutId();

                    if(itemKey == null || itemKey.equals(item.getLayoutId())) continue;

                    LayoutView originLayoutView = getLayoutView(layoutDto);
                    if(originLayoutView != null) originLayoutView.setSelectMode(false);
                }

            }

            @Override
            public void onSort(LayoutDto item) {
                sortingLayoutDrawNo(layoutView);
            }
        });
    }

    /**
     * Raises the touched item to the top, then lifts above it any item whose area lies inside the
     * raised one, so small items are not hidden. This is skipped during picture change mode.
     */
    private void sortingLayoutDrawNo(View view) {
        if(mActivity.isLayoutChangeMode) return;
        if(view == null) return;

        PageDto pageDto = getPageDto();
        boolean bOk;
        if (view instanceof LayoutView) {
            ArrayList<LayoutDto> layoutDtoLists = pageDto.getLayoutDtoLists();
            LayoutDto item = ((LayoutView) view).getItem();
            RectF rectF1 = item.getTotalRectF(EditActivity1.sEditItem, pageDto);

            // Remove then add moves the item to the end of the list, i.e. the highest draw number
            // once renumbered.
            bOk = layoutDtoLists.remove(item);
            bOk = layoutDtoLists.add(item);

            for (int i = 0; i < layoutDtoLists.size(); i++) {
                layoutDtoLists.get(i).setDrawNo(i);
            }
            Collections.sort(layoutDtoLists, new LayoutDrawSortingComparator());
            Log.d(TAG, AndroidUtils.TEST_LOG + "sortLayout before:");

            LinkedHashMap<Integer, LayoutDto> changeDto = new LinkedHashMap<>();
            // The loop stops before the last index, where the moved item sits after renumbering.
            // Example: [A,B,C] with B touched becomes [A,C,B]; if A lies inside B it moves to the
            // end, giving [C,B,A].
            for(int i = 0; i < layoutDtoLists.size() - 1; i++) {
                LayoutDto layoutDto = layoutDtoLists.get(i);
                RectF rectF2 = layoutDto.getTotalRectF(EditActivity1.sEditItem, pageDto);
                bOk = rectF1.contains(rectF2);
                if(bOk) {
                    changeDto.put(i, layoutDto);
                }
            }

            // Contained items are moved to the end in index order, keeping their relative order
            // above the raised item.
            synchronized(this) {
                for(Integer key: changeDto.keySet()) {
                    LayoutDto value = changeDto.get(key);
                    bOk = layoutDtoLists.remove(value);
                    bOk = layoutDtoLists.add(value);
                    Log.d(TAG, "result");
                }
            }

            Log.d(TAG, AndroidUtils.TEST_LOG + "sortLayout after:");
            // Renumbering and bringToFront in list order make the child view order match the draw
            // numbers.
            for (int i = 0; i < layoutDtoLists.size(); i++) {
                LayoutDto layoutDto = layoutDtoLists.get(i);
                layoutDto.setDrawNo(i);

                LayoutView layoutView = getLayoutView(layoutDto);
                if(layoutView != null) {
                    layoutView.bringToFront();
                }

                Log.d(TAG, AndroidUtils.TEST_LOG + "sortLayout after:");
            }
            // Final sort by the comparator so the list order matches the new draw numbers.
            Collections.sort(layoutDtoLists, new LayoutDrawSortingComparator());
        } else if (view instanceof StickerView ) {
            // Same raise-and-lift logic for stickers, using each sticker's own layout rectangle.
            ArrayList<StickerDto> layoutDtoLists = pageDto.getStickerDtoLists();
            StickerDto item = ((StickerView) view).getItem();
            RectF rectF1 = item.getLayoutRectF();

            bOk = layoutDtoLists.remove(item);
            bOk = layoutDtoLists.add(item);

            for (int i = 0; i < layoutDtoLists.size(); i++) {
                layoutDtoLists.get(i).setnDrawNo(i);
            }
            Collections.sort(layoutDtoLists, new StickerDrawSortingComparator());

            LinkedHashMap<Integer, StickerDto> changeDto = new LinkedHashMap<>();
            for(int i = 0; i < layoutDtoLists.size() - 1; i++) {
                StickerDto layoutDto = layoutDtoLists.get(i);
                RectF rectF2 = layoutDto.getLayoutRectF();
                bOk = rectF1.contains(rectF2);
                if(bOk) {
                    changeDto.put(i, layoutDto);
                }
            }
            synchronized(this) {
                for(Integer key: changeDto.keySet()) {
                    StickerDto value = changeDto.get(key);
                    bOk = layoutDtoLists.remove(value);
                    bOk = layoutDtoLists.add(value);
                    Log.d(TAG, "result");
                }
            }

            for (int i = 0; i < layoutDtoLists.size(); i++) {
                StickerDto layoutDto = layoutDtoLists.get(i);
                layoutDto.setnDrawNo(i);
                StickerView stickerView = getStickerView(layoutDto);
                if(stickerView != null) {
                    stickerView.bringToFront();
                }
            }
            Collections.sort(layoutDtoLists, new StickerDrawSortingComparator());
        } else if (view instanceof BookTextView) {
            // Same raise-and-lift logic for texts.
            ArrayList<TextDto> layoutDtoLists = pageDto.getmTextArray();
            TextDto item = ((BookTextView) view).getItem();
            RectF rectF1 = item.getLayoutRectF();

            bOk = layoutDtoLists.remove(item);
            bOk = layoutDtoLists.add(item);

            for (int i = 0; i < layoutDtoLists.size(); i++) {
                layoutDtoLists.get(i).setnDrawNo(i);
            }
            Collections.sort(layoutDtoLists, new TextDrawSortingComparator());

            LinkedHashMap<Integer, TextDto> changeDto = new LinkedHashMap<>();
            for(int i = 0; i < layoutDtoLists.size() - 1; i++) {
                TextDto layoutDto = layoutDtoLists.get(i);
                RectF rectF2 = layoutDto.getLayoutRectF();
                bOk = rectF1.contains(rectF2);
                if(bOk) {
                    changeDto.put(i, layoutDto);
                }
            }
            synchronized(this) {
                for(Integer key: changeDto.keySet()) {
                    TextDto value = changeDto.get(key);
                    bOk = layoutDtoLists.remove(value);
                    bOk = layoutDtoLists.add(value);
                    Log.d(TAG, "result");
                }
            }

            for (int i = 0; i < layoutDtoLists.size(); i++) {
                TextDto layoutDto = layoutDtoLists.get(i);
                layoutDto.setnDrawNo(i);
                BookTextView textView = getBookTextView(layoutDto);
                if(textView != null) {
                    textView.bringToFront();
                }
            }
            Collections.sort(layoutDtoLists, new TextDrawSortingComparator());
        }

    }

    /**
     * Finds a sticker's view by sticker id; every child of view_sticker_parent is cast to
     * StickerView.
     */
    public StickerView getStickerView(StickerDto item) {
        for (int childPosition = 0; childPosition < view_sticker_parent.getChildCount(); childPosition++) {
            StickerView stickerView = (StickerView) view_sticker_parent.getChildAt(childPosition);
            if (stickerView.getItem().getsStickerId().equals(item.getsStickerId())) {
                return stickerView;
            }
        }
        return null;
    }

    /**
     * Finds a text's view by TextDto equality rather than by id.
     */
    public BookTextView getBookTextView(TextDto item) {
        BookTextView bookTextView;
        for (int childPosition = 0; childPosition < view_text_parent.getChildCount(); childPosition++) {
            bookTextView = (BookTextView) view_text_parent.getChildAt(childPosition);
            if (bookTextView.getItem().equals(item)) {
                return bookTextView;
            }
        }
        return null;
    }

    /**
     * Renumbers sticker draw order to match list order after a sticker is added or removed.
     */
    private void sortingStickerDrawNo() {

        PageDto pageDto = getPageDto();
        ArrayList<StickerDto> layoutDtoLists = pageDto.getStickerDtoLists();
        for (int i = 0; i < layoutDtoLists.size(); i++) {
            StickerDto layoutDto = layoutDtoLists.get(i);
            layoutDto.setnDrawNo(i);
        }
    }

    /**
     * Replaces the DTO whose layout id matches and rebuilds its view; the new view is appended
     * last among the children.
     */
    public void reFreshLayouts(LayoutDto item) {
        if(mActivity == null) return;

        ArrayList<LayoutDto> layoutDtoLists = getPageDto().getLayoutDtoLists();
        for (int i = 0; i < layoutDtoLists.size(); i++) {
            LayoutDto layoutDtoT = layoutDtoLists.get(i);
            String getLayoutId = layoutDtoT.getLayoutId();
            if(TextUtils.isEmpty(getLayoutId)) continue;
            if (getLayoutId.equals(item.getLayoutId())) {
                LayoutView posterView = getLayoutView(layoutDtoT);
                view_layout_parent.removeView(posterView);
                layoutDtoLists.set(i, item);

                addLayoutView(item);
            }
        }
    }

    /**
     * Linear search by DTO equality; it returns null before init has run or when no view holds
     * that DTO.
     */
    public LayoutView getLayoutView(LayoutDto item) {
        if(view_layout_parent == null) return null;

        for (int childPosition = 0; childPosition < view_layout_parent.getChildCount(); childPosition++) {
            LayoutView childView = (LayoutView) view_layout_parent.getChildAt(childPosition);
            if (childView.getItem().equals(item)) {
                return childView;
            }
        }
        return null;
    }

    /**
     * Resolves this page's DTO through the position mapping below; every page-level method reads
     * the page through here.
     */
    private PageDto getPageDto() {
        int position = getDBPosition();
        return EditActivity1.sEditItem.getPageDtoLists().get(position);
    }

    /**
     * Front/back books address the first page twice. Example: with 5 pages, pager position 5 maps
     * to index 0, and all other positions map to themselves.
     */
    private int getDBPosition() {
        int position = mPagePosition;
        if(EditActivity1.sEditItem.hasFrontBack() && mPagePosition == EditActivity1.sEditItem.getPageDtoLists().size()) {
            position = 0;
        }
        return position;
    }

    /**
     * Rebuilds the background bitmap and the prologue/epilogue mask. The callback ends the refresh
     * even when the bitmap is null or the fragment is detached.
     */
    private void reFreshBackground(RefreshBackground refreshBackground) {
        if(view_bg_parent == null || mBgView == null || mActivity == null) {
            if(refreshBackground != null) refreshBackground.end();
            return;
        }

        LayoutDefaultBitmapUtil layoutDefaultBitmapUtil = new LayoutDefaultBitmapUtil();
        layoutDefaultBitmapUtil.getCoverBitmap(mActivity, EditActivity1.sEditItem, getPageDto(),
                fBookViewWidthTitle,
                fBookViewHeight, new LayoutDefaultBitmapUtil.OnLayoutCreateListener() {
                    @Override
                    public void onLayoutCreateListener(Bitmap b) {
                        if(b != null && BookFragment.this.getContext() != null) {
                            mBgView.setImageBitmap(b);
                        }
                        if(refreshBackground != null) refreshBackground.end();
                    }
                });

        initHidePrologueEpilogueView();
    }

    /**
     * Deselects the current view according to its tag, clears the selection, and in picture mode
     * re-picks the insert target.
     */
    private void clearSelectedItem() {
        //선택된 아이템 초기화
        if (nowSelectedView != null) {
            if (((String) nowSelectedView.getTag()).equalsIgnoreCase("layout")) {
                (( LayoutView) nowSelectedView).setSelectMode(false);
            } else if (((String) nowSelectedView.getTag()).equalsIgnoreCase("sticker")) {
                (( StickerView) nowSelectedView).setSelectMode(false);
            } else if (((String) nowSelectedView.getTag()).equalsIgnoreCase("text")) {
                (( BookTextView) nowSelectedView).setSelectMode(false);

                //선택된 아이템 초기화
                mUpdateSelectedItemListener.onUpDateInfoText(null);
            }
        }
        nowSelectedView = null;

        if (EditActivity1.sEditItem._sEditMode == EditMode.EDIT_PICTURE) insertNextLayout();
    }

    /**
     * Adds a sticker for this page only. The image is saved by AddNewStickerAsync, and the view is
     * created only if it reports a nonzero size and an origin path.
     */
    private void addNewSticker(int position, StickerListDto stckerImgPath) {
        if(mPagePosition != position) return;
        // A page holds at most 100 stickers; beyond that the user gets a toast and nothing is
        // saved.
        if (getPageDto().getStickerDtoLists().size() >= 100) {
            InAppToast.showCenter(mActivity, mActivity.getString(R.string.text_over_add_sticker_count));
            return;
        }

        // 스티커 파일 저장하기
        AddNewStickerAsync addNewStickerAsync = new AddNewStickerAsync(mActivity, stckerImgPath, new AddNewStickerAsync.AddNewStickerAsyncInterface() {
            @Override
            public void end(float oriWidth, float oriHeight, String originPath, String thumbPath) {
                if(oriWidth != 0 && oriHeight != 0 && !TextUtils.isEmpty(originPath)) {
                    addNewStickerView(oriWidth, oriHeight, originPath, thumbPath);
                }
            }
        });
        addNewStickerAsync.execute();
    }

    /**
     * Adds an empty text at a default point: the middle of the right half for pageType 2 or the
     * first front/back position, the middle of the left half for pageType 3 or the last position,
     * and the centre otherwise.
     */
    private void addNewTextView(int position) {
        if(mPagePosition != position) return;
        PageDto pageDto = getPageDto();
        //빈 텍스트가 있다면 삭제
        for (int i = 0; i < pageDto.getmTextArray().size(); i++) {
            TextDto lastTextDto = pageDto.getmTextArray().get(i);
            if (TextUtils.isEmpty(lastTextDto.getTextStr())) {
                continue;
            }
            String textStrTextView = lastTextDto.getTextStr();
            if (textStrTextView.equals("")) {
                BookTextView bookTextView = pageDto.getmTextArray().get(i).getTextView();
                actionDeleteText(bookTextView);
            }
        }

        float x, y;
        float[] bookWH;
        // Example: a 600×400 spread puts x at 450 on the right half, 150 on the left, 300 centred,
        // with y 200.
        bookWH = EditActivity1.sEditItem.getBookWH(pageDto.pageType == 1);
        if (pageDto.pageType == 2) {
            x = bookWH[0] / 2 + bookWH[0] / 2 / 2;
            y = bookWH[1] / 2;
        } else if (pageDto.pageType == 3) {
            x = bookWH[0] / 2 / 2;
            y = bookWH[1] / 2;
        } else {
            if (EditActivity1.sEditItem.hasFrontBack() && mPagePosition == 0) {
                x = bookWH[0] / 2 + bookWH[0] / 2 / 2;
                y = bookWH[1] / 2;
            } else  if (EditActivity1.sEditItem.hasFrontBack() && mPagePosition == EditActivity1.sEditItem.getPageDtoLists().size()) {
                x = bookWH[0] / 2 / 2;
                y = bookWH[1] / 2;
            } else {
                x = bookWH[0] / 2;
                y = bookWH[1] / 2;
            }
        }

        // The DTO is added to the page list before its view is created, so the listeners wired in
        // addTextView find it.
        TextDto textDto = TextDto.newTextDto(pageDto, (int) x, (int) y);
        pageDto.getmTextArray().add(textDto);
        addTextView(textDto);
    }

    /**
     * Rebuilds all text views, keeping empty-text entries unlike initTextView, and shows the title
     * container on cover pages.
     */
    private void refreshTextView() {
        if(mActivity == null) return;

        if (getPageDto() == null) return;
        if (view_text_parent == null) return;

        if (view_text_parent.getChildCount() != 0) view_text_parent.removeAllViews();

        boolean bIsCover = getPageDto().pageType == 1;

        ArrayList<TextDto> array = getPageDto().getmTextArray();
        for (int i = 0; i < array.size(); i++) {
            TextDto textDto = array.get(i);
            addTextView(textDto);
        }

        if (bIsCover) {
            view_title_parent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes the text view whose id matches (ignoring case) and re-checks transparency; only
     * the first match is updated.
     */
    private void setTextUpdate(int position, String itemTextId) {
        if(position != mPagePosition) return;
        ArrayList<TextDto> array = getPageDto().getmTextArray();
        for (TextDto textDto : array) {
            if (textDto.getTextId().equalsIgnoreCase(itemTextId)) {
                if (textDto.getTextView() != null) {
                    textDto.getTextView().updateText();

                    //투명막 바꾸고
                    if(textDto.getTextView().operationListener != null)
                    textDto.getTextView().operationListener.onCheckOutTransparent(textDto);
                }
                break;
            }

        }
    }

    /**
     * Sizes a new sticker from its image. Example: a 600-unit book allows 100 to 150 units, so a
     * 300×200 image becomes 150×100 and a 20×10 image first becomes 100×50.
     */
    private void addNewStickerView(float oriWidth, float oriHeight, String originPath, String thumbPath) {
        float widthHeightRatio = oriWidth / oriHeight;
        float width = 0;
        float height = 0;

        int currentCount = getPageDto().getStickerDtoLists().size();

        boolean bIsCover = getPageDto().pageType == 1;

        float[] bookWH = EditActivity1.sEditItem.getBookWH(bIsCover);
        float fBookW = bookWH[0];
        float minStickerWidth = fBookW / 6;
        float maxStickerWidth = fBookW / 4;
        float maxWH = Math.max(oriWidth, oriHeight);
        if(maxWH > maxStickerWidth) {
            if (oriWidth >= oriHeight) {
                width = maxStickerWidth;
                height = (maxStickerWidth / oriWidth) * oriHeight;
            } else {
                width = (maxStickerWidth / oriHeight) * oriWidth;
                height = maxStickerWidth;
            }
        } else if (maxWH < minStickerWidth) {
            if(oriWidth >= oriHeight) {
                width = minStickerWidth;
                height = (minStickerWidth / oriWidth) * oriHeight;
            } else {
                width = (minStickerWidth / oriHeight) * oriWidth;
                height = minStickerWidth;
            }
        } else {
            width = oriWidth;
            height = oriHeight;
        }

        //x2.5 상한설정
        float maxScaleFactor = 2.5f;
        // No side may exceed 2.5 times the image size. Example: 20×10 grown to 100×50 is cut back
        // to 50×25.
        float capWidth = oriWidth * maxScaleFactor;
        if(width > capWidth) {
            height = capWidth / widthHeightRatio;
            width = capWidth;
        }
        float capHeight = oriHeight * maxScaleFactor;
        if(height > capHeight) {
            width = capHeight * widthHeightRatio;
            height = capHeight;
        }

        //최소 터치 크기보다 작아지지 않도록
        float minAddCellnewDpi = StickerDto.getViewMinTouch(mActivity) / fFitScale;
        // Each side is then raised to the minimum touch size, converted to model units by dividing
        // by fFitScale, keeping the aspect ratio.
        if(width < minAddCellnewDpi) {
            width = minAddCellnewDpi;
            height = width / widthHeightRatio;
        }

        if(height < minAddCellnewDpi) {
            height = minAddCellnewDpi;
            width = minAddCellnewDpi * widthHeightRatio;
        }

        final PageDto pageDto = getPageDto();
        // Half of the inner width, passed on for free-space placement.
        float bookSpaceGapX = (oriBookWidth_withTitle - mTitleSize) / 2;

        float[] slashSizePxs = BookTypeSizeUtil.getSlashSizePx(EditActivity1.sEditItem.getBookCover(),
                pageDto.isCover());

        String rectStr = PhotoBookUtils.getAddStickerRectStr(mActivity, pageDto, fFitScale, mPagePosition, width, height, bookSpaceGapX,
                oriBookHeight, mTitleSize, slashSizePxs);
        // An empty result means no free spot fits the sticker; the user is told and nothing is
        // added.
        if(TextUtils.isEmpty(rectStr)) {
            InAppToast.showCenter(mActivity, R.string.need_space_sticker);
            return;
        }

        // Id is the page id followed by the sum of the current time in ms and the sticker count.
        // Example: count 3 and time 1000 give pageId plus "1003".
        String stickerId = getPageDto().getPageId() + (System.currentTimeMillis() + currentCount);

        StickerDto newStickerDto = new StickerDto();
        newStickerDto.setsSessionId(getPageDto().getSessionId());
        newStickerDto.setsPageId(getPageDto().getPageId());
        newStickerDto.setsStickerId(stickerId);
        newStickerDto.setnSavedPageSize(totalBookSize);
        newStickerDto.mLayoutRect = rectStr;
        newStickerDto.fileOriginPath = originPath;
        newStickerDto.fileThumbPath = thumbPath;
        newStickerDto.oriWidth = oriWidth;
        newStickerDto.oriHeight = oriHeight;

        // The DTO joins the list before renumbering and view creation; the sticker is then
        // selected, an undo step is saved and zoom is reset.
        getPageDto().getStickerDtoLists().add(newStickerDto);
        sortingStickerDrawNo();
        addStickerView(newStickerDto, true);
        mActivity.undoRedoManager.saveItem();

        zoomManager.setInitTargetScale();
    }

    /**
     * Adds an empty layout for this page only, reporting success or failure through
     * callbackSingle.
     */
    private void addNewLayoutView(PictureDto pictureDto, int position, IndividualViewFragment.EndListener callbackSingle) {
        if(mPagePosition != position) return;

        int sortPhotoCounter_ = getPageDto().getLayoutDtoLists().size();
        // A page holds at most 20 layouts; further adds report false and show a toast.
        if (sortPhotoCounter_ >= 20) {
            InAppToast.showCenter(mActivity, mActivity.getString(R.string.text_over_add_layout_count));
            callbackSingle.end(false);

            return;
        }

        final PageDto pageDto = getPageDto();
        RectF insertRectF = PhotoBookUtils.getLayoutRectF_ForAddNewLayout(EditActivity1.sEditItem, pageDto,
                pictureDto);

        String layoutId = getPageDto().getPageId() + (System.currentTimeMillis() + sortPhotoCounter_);
        LayoutDto posterLayoutDto = new LayoutDto();
        posterLayoutDto.setLayoutId(layoutId);
        posterLayoutDto.setPageId(getPageDto().getPageId());
        posterLayoutDto.setSessionId(getPageDto().getSessionId());
        posterLayoutDto.setDrawNo(sortPhotoCounter_);
        posterLayoutDto.setLayoutRectF(insertRectF);

        getPageDto().getLayoutDtoLists().add(posterLayoutDto);
        // setMoveSort replaces the computed position and keeps only its width and height, so new
        // layouts cascade from the top-left corner.
        setMoveSort(posterLayoutDto, insertRectF.width(), insertRectF.height());
        addLayoutView(posterLayoutDto);

        // The new empty layout can become the insert target right away.
        insertNextLayout();
        callbackSingle.end(true);
    }

    /**
     * Layouts placed by setMoveSort, used only to count placements for the cascade offset; it
     * grows by one each call.
     */
    protected ArrayList<LayoutDto> sortNewPhotoValue = new ArrayList<>();
    protected final int kSortPhotoMarginX = 50;
    protected final int kSortPhotoMarginQX = 50;
    protected final int kSortPhotoMarginY = 50;
    protected final int kSortMaxCnt = 10;

    /**
     * Places a new layout on a diagonal cascade starting at the slash offsets. Each step adds 50
     * to x and y; after 10 the diagonal restarts, shifted 50 right. Example: 12 placed gives x
     * +150 and y +100.
     */
    protected void setMoveSort(LayoutDto posterLayoutDto, float posterW, float posterH) {
        final PageDto pageDto = getPageDto();

        int pageType = pageDto.pageType;
        int startX = 0;
        int startY = 0;

        float[] slashSizePxs = BookTypeSizeUtil.getSlashSizePx(EditActivity1.sEditItem.getBookCover(), pageDto.isCover());
        startX = (int) slashSizePxs[0];
        startY = (int) slashSizePxs[1];

        float[] bookWH = EditActivity1.sEditItem.getBookWH(false);
        float rightSt = bookWH[0] / 2;

        int divide = sortNewPhotoValue.size() / kSortMaxCnt;
        int  val = (sortNewPhotoValue.size() - (divide * kSortMaxCnt)) * kSortPhotoMarginX;
        startX += val + divide * kSortPhotoMarginQX;
        startY += val;

        // pageType 2 pages and a cover at position 0 start on the right half of the spread.
        if(pageType == 2) {
            startX += rightSt;
        }
        if(pageType == 1 && mPagePosition == 0) {
            startX += rightSt;
        }
        posterLayoutDto.setLayoutRectF(startX, startY, startX + posterW, startY + posterH);
        sortNewPhotoValue.add(posterLayoutDto);
    }

    /**
     * Rebuilds sticker views from the page's list; an empty or null list leaves the container
     * empty.
     */
    protected void initStickerView() {
        if(mActivity == null) return;
        if (view_sticker_parent == null) return;

        if (view_sticker_parent.getChildCount() != 0) view_sticker_parent.removeAllViews();

        if (getPageDto().getStickerDtoLists() == null || getPageDto().getStickerDtoLists().size() <= 0) return;
        ArrayList<StickerDto> stickerLayoutDtoLists = getPageDto().getStickerDtoLists();
        for (int i = 0; i < stickerLayoutDtoLists.size(); i++) {
            StickerDto stickerLayoutDto = stickerLayoutDtoLists.get(i);
            addStickerView(stickerLayoutDto, false);
        }
    }

    /**
     * Creates, attaches and wires one sticker view; it is selected at once only when bOnclickView
     * is true (new stickers).
     */
    private void addStickerView(StickerDto stickerLayoutDto, boolean bOnclickView) {
        final StickerView stickerView = new StickerView(mActivity, zoomManager, EditActivity1.sEditItem, getPageDto(),
                stickerLayoutDto, fFitScale, fBookViewWidthTitle, fBookViewHeight,
                getPageDto().pageType, mPagePosition);

        view_sticker_parent.addView(stickerView);
        stickerView.setLayoutParams_();
        stickerView.setOperationListener(new StickerView.OperationListener() { //버튼, 이동 액션을 여기서 설정한다.
            @Override
            public void onDeleteClick(StickerView stickerView1) {
                actionDeleteSticker(stickerView1);
            }

            @Override
            public void onOnclickView(StickerView stickerView1) {
                onClickView(stickerView1);
            }

            @Override
            public void onCheckOutTransparent(StickerDto item) {
                // The changed DTO replaces the entry with the same sticker id before the
                // transparency check.
                for (int i = 0; i < getPageDto().getStickerDtoLists().size(); i++) {
                    StickerDto itemTemp = getPageDto().getStickerDtoLists().get(i);

                    if (itemTemp.getsStickerId().equals(item.getsStickerId())) {
                        getPageDto().getStickerDtoLists().set(i, item);
                    }
                }

                checkoutTransparent(false);
            }

            @Override
            public void unSelectOtherView(StickerDto item) {
                // Deselects every other sticker by id and then every text view.
                for(int i = 0; i < getPageDto().getStickerDtoLists().size(); i++) {
                    StickerDto stickerDto = getPageDto().getStickerDtoLists().get(i);
                    String itemKey = stickerDto.getsStickerId();

                    if(itemKey == null || itemKey.equals(item.getsStickerId())) continue;

                    StickerView originStickerView = getStickerView(stickerDto);
                    if(originStickerView != null) originStickerView.setSelectMode(false);
                }

                for(int i = 0; i < getPageDto().getmTextArray().size(); i++) {
                    TextDto stickerDto = getPageDto().getmTextArray().get(i);
                    BookTextView originStickerView = stickerDto.getTextView();
                    if (originStickerView != null) {
                        originStickerView.setSelectMode(false);
                    }
                }
            }

            @Override
            public void onSort(StickerDto item) {
                sortingLayoutDrawNo(stickerView);
            }
        });

        if(bOnclickView) {
            onClickView(stickerView);
        }
    }

    /**
     * Re-runs the out-of-bounds overlay check, only on the first or last position of a front/back
     * book.
     */
    private void checkoutTransparent(boolean bSwap) {
        if(transparentViewManager == null || getPageDto() == null) return;

        if (EditActivity1.sEditItem.hasFrontBack() && mPagePosition == 0) { //첫장 임
            if (transparentViewManager != null) {
                transparentViewManager.processCheckOutMoveOut(getPageDto(), bSwap);
            }
        } else if(EditActivity1.sEditItem.hasFrontBack() && mPagePosition == EditActivity1.sEditItem.getPageDtoLists().size()) {
            if (transparentViewManager != null) {
                transparentViewManager.processCheckOutMoveOut(getPageDto(), bSwap);
            }
        }
    }

    /**
     * Only a layout without a picture can be deleted; filled layouts ignore the delete request.
     */
    private void actionDeleteLayout(LayoutView layoutView) {
        if(layoutView.getItem() == null) return;
        LayoutDto item = layoutView.getItem();
        if (TextUtils.isEmpty(item.original_path)) { // 사진이없다면 삭제되도록 합니다.
            ArrayList<LayoutDto> posterLayoutDtoArrayList = getPageDto().getLayoutDtoLists();
            for (LayoutDto posterDtoTemp : posterLayoutDtoArrayList) {
                if (item.getLayoutId().equalsIgnoreCase(posterDtoTemp.getLayoutId())) {
                    // Breaking right after the removal stops the for-each loop before it touches
                    // the changed list.
                    posterLayoutDtoArrayList.remove(item);
                    view_layout_parent.removeView(layoutView);
                    break;
                }
            }

            checkoutTransparent(false);

            // The selection and insert target are cleared because they may refer to the removed
            // layout.
            nowSelectedView = null;
            nowInsertLayoutDto = null;

            if(EditActivity1.sEditItem._sEditMode == EditMode.EDIT_PICTURE) {
                insertNextLayout();
            }
        }

    }

    /**
     * Removes the sticker's view and DTO by id (ignoring case), renumbers the draw order and
     * re-checks the overlay.
     */
    private void actionDeleteSticker(StickerView stickerView) {
        ArrayList<StickerDto> stickerDtoArrayList = getPageDto().getStickerDtoLists();
        if (stickerView.getItem() != null) {
            StickerDto stickerDto = stickerView.getItem();
            for (StickerDto stickerDtoTemp : stickerDtoArrayList) {
                if (stickerDtoTemp.getsStickerId().equalsIgnoreCase(stickerDto.getsStickerId())) {
                    view_sticker_parent.removeView(stickerView);
                    stickerDtoArrayList.remove(stickerDtoTemp);
                    sortingStickerDrawNo();
                    break;
                }
            }
        }

        checkoutTransparent(false);
    }

    /**
     * Removes the text's DTO and view by id and clears the selection; with a null view only the
     * selection is cleared and the overlay re-checked.
     */
    private void actionDeleteText(BookTextView bookTextView) {
        ArrayList<TextDto> textArray = getPageDto().getmTextArray();
        if (bookTextView != null && bookTextView.getItem() != null) {
            TextDto textDto = bookTextView.getItem();
            for (TextDto textDtoTemp : textArray) {
                if (textDtoTemp.getTextId().equalsIgnoreCase(textDto.getTextId())) {
                    textArray.remove(textDtoTemp);
                    view_text_parent.removeView(bookTextView);
                    break;
                }
            }
        }

        nowSelectedView = null;

        checkoutTransparent(false);
    }

    /**
     * Shows or hides the three right-side shadow pieces together.
     */
    public void shadowRightVisible(boolean bIsVisible) {
        if (bIsVisible) {
            layout_b_right_b.setVisibility(View.VISIBLE);
            layout_b_right_conner.setVisibility(View.VISIBLE);
            layout_b_right__.setVisibility(View.VISIBLE);
        } else {
            layout_b_right_b.setVisibility(View.INVISIBLE);
            layout_b_right_conner.setVisibility(View.INVISIBLE);
            layout_b_right__.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the right shadow pieces tinted with a 10% black filter. The filter is set on the
     * background drawables and is not removed by shadowRightVisible.
     */
    public void shadowRight50Visible() {
        if(mActivity.isFinishing()) return;

        layout_b_right_b.setVisibility(View.VISIBLE);
        layout_b_right_conner.setVisibility(View.VISIBLE);
        layout_b_right__.setVisibility(View.VISIBLE);

        layout_b_right_b.getBackground().setColorFilter(mActivity.getResources().getColor(R.color.transparent_black_percent_10), PorterDuff.Mode.SRC_ATOP);
        layout_b_right_conner.getBackground().setColorFilter(mActivity.getResources().getColor(R.color.transparent_black_percent_10), PorterDuff.Mode.SRC_ATOP);
        layout_b_right__.getBackground().setColorFilter(mActivity.getResources().getColor(R.color.transparent_black_percent_10), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Left-side counterpart of shadowRight50Visible.
     */
    public void shadowLeft50Visible() {
        if(this.mActivity.isFinishing()) return;

        layout_b_left_b.setVisibility(View.VISIBLE);
        layout_b_left.setVisibility(View.VISIBLE);
        layout_b_left_conner.setVisibility(View.VISIBLE);

        layout_b_left_b.getBackground().setColorFilter(mActivity.getResources().getColor(R.color.transparent_black_percent_10), PorterDuff.Mode.SRC_ATOP);
        layout_b_left.getBackground().setColorFilter(mActivity.getResources().getColor(R.color.transparent_black_percent_10), PorterDuff.Mode.SRC_ATOP);
        layout_b_left_conner.getBackground().setColorFilter(mActivity.getResources().getColor(R.color.transparent_black_percent_10), PorterDuff.Mode.SRC_ATOP);
    }


    /**
     * Shows or hides the three left-side shadow pieces together.
     */
    public void shadowLeftVisible(boolean bIsVisible) {
        if (bIsVisible) {
            layout_b_left_b.setVisibility(View.VISIBLE);
            layout_b_left.setVisibility(View.VISIBLE);
            layout_b_left_conner.setVisibility(View.VISIBLE);
        } else {
            layout_b_left_b.setVisibility(View.INVISIBLE);
            layout_b_left.setVisibility(View.INVISIBLE);
            layout_b_left_conner.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Draws alignment guides: each value in removeDupLeft becomes a full-width horizontal line at
     * that y, and each value in removeDupTop a full-height vertical line at that x. isShow false
     * hides the container.
     */
    public void showCheckMoveOutLine(boolean isShow, HashSet<Double> removeDupLeft, HashSet<Double> removeDupTop) {
        // Old guide lines are removed first so repeated calls during a drag do not pile up.
        if (view_other_view_line.getChildCount() > 0) {
            view_other_view_line.removeAllViews();
        }
        if (isShow) {
            view_other_view_line.setVisibility(View.VISIBLE);

            if (removeDupLeft != null && removeDupLeft.size() > 0) {
                Iterator<Double> rIterator = removeDupLeft.iterator();
                ImageView iv;
                Double xxT;
                while (rIterator.hasNext()) {
                    xxT = rIterator.next();

                    iv = new ImageView(mActivity);
                    view_other_view_line.addView(iv);
                    iv.setBackgroundColor(mActivity.getResources().getColor(R.color.app_main_color));
                    iv.setAlpha(0.2f);
                    iv.setY(xxT.floatValue());

                    iv.getLayoutParams().width = (int) getPageDto().getBookWHView_Title(EditActivity1.sEditItem, fFitScale)[0];
                    iv.getLayoutParams().height = SizeUtilsNew.getW_Size(mActivity, 1);
                }
            }

            if (removeDupTop != null && removeDupTop.size() > 0) {
                Iterator<Double> rIterator = removeDupTop.iterator();
                ImageView imageView;
                Double xxT;
                while (rIterator.hasNext()) {
                    xxT = rIterator.next();

                    imageView = new ImageView(mActivity);
                    view_other_view_line.addView(imageView);
                    imageView.setBackgroundColor(mActivity.getResources().getColor(R.color.app_main_color));
                    imageView.setAlpha(0.2f);
                    imageView.setX(xxT.floatValue());

                    imageView.getLayoutParams().width = SizeUtilsNew.getW_Size(mActivity, 1);
                    imageView.getLayoutParams().height = (int) getPageDto().getBookWHView_Title(EditActivity1.sEditItem, fFitScale)[1];
                }
            }

            Log.d(TAG, "");
        } else {
            view_other_view_line.setVisibility(View.GONE);
        }
    }
}
