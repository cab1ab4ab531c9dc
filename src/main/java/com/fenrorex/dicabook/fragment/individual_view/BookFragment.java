/*
 * Shows one book page or cover spread in the editor and lets the user place photos, stickers, text
 * boxes and a cover title on it. The host calls setInitData first. onActivityCreated then runs
 * init, which looks up the view containers and, through initBg, works out the scale and margins
 * and starts building the background bitmap; the item views are added only in that bitmap's
 * callback. Other code drives the page through the SetItemListener from getSetItemListener, whose
 * add calls and position-based text and layout updates ignore positions other than nPosition. Item
 * views report taps and deletes through their OperationListeners, the edited DTO lists of
 * mPageItem are saved through AppDB, and progress and mode changes go out on the shared event bus,
 * which the fragment joins between onCreateView and onDestroyView.
 */
package com.fenrorex.dicabook.fragment.individual_view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.BackgroundDto;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.data.edit.StickerDto;
import com.fenrorex.dicabook.data.edit.TextDto;
import com.fenrorex.dicabook.data.edit.TitleDto;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.event_bus.BusProvider;
import com.fenrorex.dicabook.fragment.individual_view.dto.StickerListDto;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_AddLayout;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_EditStickerMode;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_EditTextMode;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_FinishProgress;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_FragmentEditSizeViewRefresh;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_InsertPic;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_LayoutPicChangeMode;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_PicCntCheck;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_StartProgress;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_TextInfo;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_TitleEdit;
import com.fenrorex.dicabook.fragment.picture_select.adapter.PictureDto;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.ImageUtil;
import com.fenrorex.dicabook.utils.LayoutDrawSortingComparator;
import com.fenrorex.dicabook.utils.SizeUtil;
import com.fenrorex.dicabook.utils.bitmap.LayoutBackgroundLine;
import com.fenrorex.dicabook.utils.bitmap.LayoutDefaultBitmapUtil;
import com.fenrorex.dicabook.utils.popup.ToastUtil;
import com.fenrorex.dicabook.view.BackAndTitleGuideView;
import com.fenrorex.dicabook.view.BackgroundView;
import com.fenrorex.dicabook.view.BookTextView;
import com.fenrorex.dicabook.view.LayoutView;
import com.fenrorex.dicabook.view.ScaleRelativeLayout;
import com.fenrorex.dicabook.view.StickerView;
import com.fenrorex.dicabook.view.TitleView;
import com.fenrorex.dicabook.view.TransparentView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

public class BookFragment extends Fragment {
    /**
     * Used as the prefix of the progress-event labels, so the start and finish events of one task
     * carry the same text.
     */
    private String TAG = BookFragment.class.getSimpleName();

    ImageView img_background;
    /**
     * Holds the background view; setScaleDefault resets zoom on its parent, which it casts to
     * ScaleRelativeLayout.
     */
    public RelativeLayout layout_parent;
    private FrameLayout layout_layoutView_parent;
    private FrameLayout layout_stickerView_parent;
    private RelativeLayout layout_textView_parent;
    private RelativeLayout layout_titleView_parent;
    private RelativeLayout layout_guide_parent;
    private RelativeLayout layout_guide_parent_above_layout;
    private RelativeLayout rl_transparent_parent;
    private RelativeLayout layout_mask_parent;
    /**
     * Shadow and edge containers around the page; only the shadow* methods below change their
     * visibility and tint, and initBackAndTitleGuide sets rl_shadow and the prologue and epilogue
     * boxes.
     */
    private RelativeLayout rl_shadow, layout_b_left, layout_b_left_b, layout_b_left_conner, layout_b_right, layout_b_right_b, layout_b_right_conner, layout_c, layout_prolog, layout_epilogue;

    /**
     * Sized by calculatorBookSize to the margins around the scaled book, so they cover everything
     * outside the page area.
     */
    private View mask_left, mask_right, mask_top, mask_bottom;

    /**
     * Created only on a cover page: the left one at position 0, the right one on the last position
     * when the code has a back and front item.
     */
    public TransparentView transparentViewLeft;
    public TransparentView transparentViewRight;

    private BackgroundView mBgView;
    private Context mContext;
    private Activity mActivity;
    AppDB appDB;

    /**
     * The page being edited; its layout, sticker and text lists are changed in place and saved
     * through AppDB.
     */
    protected PageDto mPageItem;

    private PopupWindowListener mPopupWindowListener;
    private UpdateSelectedItemListener mUpdateSelectedItemListener;

    /**
     * Passed to the title-size lookup and the item views and saved into every new item; set it
     * before the views are built.
     */
    private int totalBookSize = 0;
    /**
     * Offsets of the scaled book inside the edit area, set in calculatorBookSize and reused for
     * the masks, line overlay, shadow and prologue or epilogue boxes.
     */
    private int nMarginX = 0;
    private int nMarginY = 0;

    protected int nPosition;
    protected int nPageSize;
    /**
     * Space available for the page, given to setInitData; calculatorBookSize fits the book into
     * it.
     */
    protected float fBookViewWidth_RemoveOutside;
    protected float fBookViewHeight_RemoveOutside;
    /**
     * On-screen width of the scaled book, including the scaled title strip on a cover.
     */
    protected float fBookViewWidth_WidthTitle;
    protected float fBookViewHeight;
    /**
     * Title strip width in book units, not scaled; stays 0 on a page that is not a cover.
     */
    protected float mTitleSize;

    /**
     * True when the page type is FRONT_BACK; calculatorBookSize recomputes it, and the title,
     * transparent sheet and cover sizes depend on it.
     */
    protected boolean isCover = false;

    /**
     * Factor from book units to screen pixels; every item view gets it to map its rectangle.
     */
    protected float fInitScale = 0f;
    protected String sCode;
    private String sBookType;

    /**
     * The empty photo slot that receives the next inserted picture; insertNextLayout keeps it only
     * while its FilePath is still empty.
     */
    private LayoutDto nowInsertLayoutDto = null;
    protected View view;

    public void setMode(EditActivity1.EditMode mode) {
        sMode = mode;
    }

    /**
     * Decides which item types checkSelectedView handles and whether clearSelectedItem and the
     * deletes pick a new insert target.
     */
    private EditActivity1.EditMode sMode;

    RelativeLayout rl_line;
    /**
     * Sets the wanted target, then insertNextLayout keeps it only if it is still empty and
     * otherwise picks the next empty slot.
     */
    private void setNowInsertLayoutView(LayoutDto layoutDto) {
        nowInsertLayoutDto = layoutDto;
        insertNextLayout();
    }

    private void addTitleView() {
        // Posts the title-edit request with the page id; the title view itself is built later by
        // initTitleView.
        BusProvider.getInstance().post(new Event_TitleEdit(mPageItem.getsPageId()));
    }

    public BookFragment() {

    }

    /**
     * Forwarded from LayoutView.onShowWindow when a photo slot asks for a popup.
     */
    public interface PopupWindowListener {
        void onShowWindow(LayoutDto dto, String sCode, float nPopupWidth, float nPopupHeight);
    }

    public void setPopupWindowListener(PopupWindowListener popupWindowListener) {
        mPopupWindowListener = popupWindowListener;
    }

    /**
     * Receives selection and title-visibility changes; it must be set before any item is tapped,
     * as checkSelectedView and clearSelectedItem call it without a null check.
     */
    public interface UpdateSelectedItemListener {
        void onLayoutItem(LayoutDto layoutItem);
        void onTextItem(TextDto textItem);
        void onTextItemRemoveFocus();
        void onBackGroundItem(BackgroundDto backgroundItem);
        void onTitleItem(TitleDto titleItem);
        void onStickerItem(StickerDto stickerItem);

        void setTitleVisible(int visible);
    }

    /**
     * Called when a picture insert ends; inputEnd(null) is how this fragment reports that nothing
     * was inserted.
     */
    public interface EndOnUpdateLayoutListener {
        void inputEnd(LayoutDto item);
    };

    public void setUpdateSelectedItemListener(UpdateSelectedItemListener updateSelectedItemListener) {
        mUpdateSelectedItemListener = updateSelectedItemListener;
    }

    public SetItemListener getSetItemListener() {
        return mSetItemListener;
    }

    public void setTotalBookSize(int totalBookSize) {
        this.totalBookSize = totalBookSize;
    }

    /**
     * Commands the host sends to this page; see mSetItemListener below for what each one does
     * here.
     */
    public interface SetItemListener {
        public void onAddText(int position, boolean isSizeEdit, boolean nowCreate);
        public void onAddLayout(int position, Event_AddLayout.EndListener endListener);
        public void onAddSticker(int position, StickerListDto dto);

        public LayoutDto onUpdateLayout(int position, PictureDto pictureDto, EndOnUpdateLayoutListener endOnUpdateLayoutListener);
        public LayoutDto onUpdateLayout(LayoutDto layoutDto, PictureDto pictureDto, EndOnUpdateLayoutListener endOnUpdateLayoutListener);
        public void onUpdateText(int position, String textId);
        public void onUpdateTitle(int position);

        public void onRefreshLayouts();
        public void onRefreshSticker(ArrayList<StickerDto> list);
        public void onRefreshBackground();
        public void onClearSelectedItem();
        public void onRefreshTextViews(boolean isSizeEdit);
        public void onRefreshScale();

        public void onChangeModeLayoutPicChange(boolean enable);
        public void onChangeModeEditLayoutSize(boolean enable);
        public void onChangeModeEditStickerSize(boolean enable);
        public void onChangeModeEditTextSize(boolean enable);

        public View getCurrentView();
        public LayoutDto getNowInsertLayoutDto();

        public void onAddTitle();

        public void onSetNowInsertLayoutView(LayoutDto item);
        public void setRefreshLayoutInsertMode();

        public void setPageItem(PageDto pageItem);

        public void onProcessCheckOutMoveOut();
    }

    /**
     * Maps each SetItemListener call to a private method of this fragment, so the host never
     * touches the views directly.
     */
    private SetItemListener mSetItemListener = new SetItemListener() {
        @Override
        public void onAddText(int position, boolean isSizeEdit, boolean nowCreate) {
            addNewTextView(position, isSizeEdit, nowCreate);
        }

        @Override
        public void onAddLayout(int position, Event_AddLayout.EndListener endListener) {
            addNewLayoutView(position, endListener);
        }

        @Override
        public void onAddSticker(int position, StickerListDto dto) {
            getNewStickerView(position, dto);
        }

        @Override
        public void onUpdateText(int position, String textId) {
            // Text updates for another page position are ignored.
            if (position != nPosition) {
                return;
            }

            setTextUpdate(textId);
        }

        @Override
        public LayoutDto onUpdateLayout(int position, PictureDto pictureDto, EndOnUpdateLayoutListener endOnUpdateLayoutListener) {
            // isInsertPossible is false when the last insertNextLayout found no empty slot on this
            // page.
            if (!isInsertPossible) {
                return null;
            }
            if (position != nPosition) {
                return null;
            }

            // Picks the target again first, so a slot filled since the last pick is not reused.
            insertNextLayout();

            // Only an empty target gets the picture; in both fallbacks the caller still gets
            // inputEnd(null) so it learns that nothing was inserted.
            if (nowInsertLayoutDto != null && TextUtils.isEmpty(nowInsertLayoutDto.FilePath)) {
                nowInsertLayoutDto.setPicDto(pictureDto);
                if (nowInsertLayoutDto.getLayoutView() != null) {
                    nowInsertLayoutDto.getLayoutView().picInsert(endOnUpdateLayoutListener);
                } else {
                    endOnUpdateLayoutListener.inputEnd(null);
                }
            } else {
                endOnUpdateLayoutListener.inputEnd(null);
            }


            // The result is always null; the outcome arrives through the listener.
            return null;
        }

        @Override
        public LayoutDto onUpdateLayout(LayoutDto layoutDto, PictureDto pictureDto, EndOnUpdateLayoutListener endOnUpdateLayoutListener) {
            // Same as the position-based version, but with an explicit slot, which must be in
            // insert mode (set for empty slots by insertNextLayout and addLayoutView).
            if (!isInsertPossible) {
                return null;
            }
            if (layoutDto.isInsertMode()) {
                layoutDto.setPicDto(pictureDto);
                if (layoutDto.getLayoutView() != null) {
                    layoutDto.getLayoutView().picInsert(endOnUpdateLayoutListener);
                } else {
                    endOnUpdateLayoutListener.inputEnd(null);
                }
            } else {
                endOnUpdateLayoutListener.inputEnd(null);
            }

            return null;
        }

        @Override
        public void onUpdateTitle(int position) {
            // Only a cover has a title; it is rebuilt only if a title view already exists, and the
            // old one is removed first so initTitleView does not stack a second copy.
            if (!isCover) {
                return;
            }
            if (layout_titleView_parent.getChildCount() != 0) {
                layout_titleView_parent.removeAllViews();
                initTitleView();
            }
        }

        @Override
        public void onRefreshLayouts() {
            reFreshLayouts();
        }

        @Override
        public void onRefreshSticker(ArrayList<StickerDto> list) {
            refreshSticker(list);
        }

        @Override
        public void onRefreshBackground() {
            reFreshBackground();
        }

        @Override
        public void onClearSelectedItem() {
            clearSelectedItem();
        }

        @Override
        public void onRefreshTextViews(boolean isSizeEdit) {
            refreshTextView(isSizeEdit);
        }

        @Override
        public void onRefreshScale() {
            setScaleDefault();
        }

        @Override
        public void onChangeModeLayoutPicChange(boolean enable) {
            setModeLayoutPicChange(enable);
        }

        @Override
        public void onChangeModeEditLayoutSize(boolean enable) {
            setModeEditLayoutSize(enable);
        }

        @Override
        public void onChangeModeEditStickerSize(boolean enable) {
            setModeEditStickerSize(enable);
        }

        @Override
        public void onChangeModeEditTextSize(boolean enable) {
            setModeEditTextSize(enable);
        }

        @Override
        public View getCurrentView() {
            return nowSelectedView;
        }

        @Override
        public LayoutDto getNowInsertLayoutDto() {
            return nowInsertLayoutDto;
        }

        @Override
        public void onAddTitle() {
            addTitleView();
        }

        @Override
        public void onSetNowInsertLayoutView(LayoutDto item) {
            setNowInsertLayoutView(item);
        }

        @Override
        public void setRefreshLayoutInsertMode() {
            // Clearing the target makes insertNextLayout choose one again by page order instead of
            // keeping the current one.
            nowInsertLayoutDto = null;
            insertNextLayout();
        }

        @Override
        public void setPageItem(PageDto pageDto) {
            mPageItem = pageDto;
        }

        @Override
        public void onProcessCheckOutMoveOut() {
            // Re-checks the transparent sheet on the first page (left sheet) or the last page
            // (right sheet) of a book with a back and front item.
            if (mPageItem == null) {
                return;
            }
            if (EditActivity1.hasBackFrontItemAddBack(sCode) && nPosition == 0) {
                if (transparentViewLeft != null) {
                    transparentViewLeft.processCheckOutMoveOut(mPageItem);
                }
            } else if (EditActivity1.hasBackFrontItemAddBack(sCode) && nPosition == EditActivity1.sEditItem.getPageArray().size() - 1) {
                if (transparentViewRight != null) {
                    transparentViewRight.processCheckOutMoveOut(mPageItem);
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // mActivity stays null when the context is not an Activity, and most init steps then
        // return early.
        mContext = context;
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so bus subscriptions follow the
        // view's lifetime, not the fragment's.
        BusProvider.getInstance().register(this);
        view = inflater.inflate(R.layout.fragment_book, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // init runs here, after the view exists; setInitData must already have been called or
        // initBg returns early because mPageItem is null.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();

        // On resume, only a page whose views are built and which has photo slots picks its insert
        // target again.
        if (mActivity == null) {
            return;
        }

        if (layout_layoutView_parent == null) {
            return;
        }

        if (mPageItem == null || mPageItem.getmLayoutArray() == null || mPageItem.getmLayoutArray().size() == 0) {
            return;
        }

        insertNextLayout();
    }

    // 책 구조 설정
    protected void init() {
        // Looks up every container; initBg is last because the sizing and the background callback
        // use all of them.
        appDB = AppDB.getInstance(mActivity);
        layout_parent = view.findViewById(R.id.layout_parent);
        layout_layoutView_parent = view.findViewById(R.id.layout_layoutview_parent);
        layout_stickerView_parent = view.findViewById(R.id.layout_stickerview_parent);
        layout_textView_parent = view.findViewById(R.id.layout_textview_parent);
        layout_titleView_parent = view.findViewById(R.id.layout_titleview_parent);

        layout_guide_parent = view.findViewById(R.id.layout_guide_parent);
        layout_guide_parent_above_layout = view.findViewById(R.id.layout_guide_parent_above_layout);
        rl_transparent_parent = view.findViewById(R.id.rl_transparent);
        layout_mask_parent = view.findViewById(R.id.layout_mask_parent);

        img_background = view.findViewById(R.id.img_background);
        rl_line = view.findViewById(R.id.rl_line);

        rl_shadow = view.findViewById(R.id.rl_shadow);
        layout_b_left_b = view.findViewById(R.id.layout_b_left_b);
        layout_b_right_b = view.findViewById(R.id.layout_b_right_b);
        layout_b_left = view.findViewById(R.id.layout_b_left);
        layout_b_left_conner = view.findViewById(R.id.layout_b_left_conner);
        layout_b_right = view.findViewById(R.id.layout_b_right);
        layout_b_right_conner = view.findViewById(R.id.layout_b_right_conner);
        layout_c = view.findViewById(R.id.layout_c);

        mask_left = view.findViewById(R.id.mask_left);
        mask_top = view.findViewById(R.id.mask_top);
        mask_right = view.findViewById(R.id.mask_right);
        mask_bottom = view.findViewById(R.id.mask_bottom);

        layout_prolog = view.findViewById(R.id.layout_prolog);
        layout_epilogue = view.findViewById(R.id.layout_epilogue);

        initBg();
    }

    /**
     * Stores the page position and available size and picks the page. With a back and front item,
     * the last position shows page 0 again, so a 12-page array gives page 0 to positions 0 and 11.
     * getsPageSize must be numeric, as parseInt throws otherwise.
     */
    public void setInitData(EditItem editItem, int nPosition, String sCode, float nPageViewWidth, float nPageViewHeight) {
        this.nPosition = nPosition;
        fBookViewWidth_RemoveOutside = nPageViewWidth;
        fBookViewHeight_RemoveOutside = nPageViewHeight;

        this.sCode = sCode;
        sBookType = editItem.BookType;
        if (EditActivity1.hasBackFrontItemAddBack(this.sCode) && this.nPosition == editItem.getPageArray().size()-1) {
            mPageItem = editItem.getPageArray().get(0);
        } else {
            mPageItem = editItem.getPageArray().get(this.nPosition);
        }

        nPageSize = Integer.parseInt(editItem.getsPageSize());
    }

    // 책 배경등 그리기
    protected void initBg() {
        // Does nothing until the view, page and activity are all present.
        if (layout_parent == null || mPageItem == null || mActivity == null) {
            return;
        }

        // Size first, because the background bitmap is built from fBookViewWidth_WidthTitle,
        // fBookViewHeight and fInitScale.
        calculatorBookSize();
        setBackgroundBitmap();
    }

    // 사진 변경 모드 설정
    private void setModeLayoutPicChange(boolean enable) {
        // Acts only on children tagged "layout"; every child needs a String tag, since a null tag
        // throws on equalsIgnoreCase.
        for (int i = 0; i < layout_layoutView_parent.getChildCount(); i++) {
            View v = layout_layoutView_parent.getChildAt(i);
            String tag = (String) v.getTag();

            if (tag.equalsIgnoreCase("layout")) {
                ((LayoutView)v).setLayoutPicChangeMode(enable, nowSelectedView);
            }
        }
    }

    // 사진 크기 조절 모드 설정
    private void setModeEditLayoutSize(boolean enable) {
        // The title container is hidden while photo slots are resized and shown again afterwards.
        if (enable) {
            layout_titleView_parent.setVisibility(View.GONE);
        } else {
            layout_titleView_parent.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < layout_layoutView_parent.getChildCount(); i++) {
            View v = layout_layoutView_parent.getChildAt(i);
            String tag = (String) v.getTag();

            if (tag.equalsIgnoreCase("layout")) {
                ((LayoutView)v).setSizeEditMode(enable);
            }
        }
    }
    // 스티커 크기 조절 모드 설정
    private void setModeEditStickerSize(boolean enable) {
        // Sticker resizing also puts text views into their sticker-edit state and, when a title
        // exists, hides it through the listener.
        for (int i = 0; i < layout_stickerView_parent.getChildCount(); i++) {
            View v = layout_stickerView_parent.getChildAt(i);
            String tag = (String) v.getTag();

            if (tag.equalsIgnoreCase("sticker")) {
                ((StickerView)v).setSizeEditMode(enable);
            }
        }

        for (int i = 0; i < layout_textView_parent.getChildCount(); i++) {
            View v = layout_textView_parent.getChildAt(i);
            String tag = (String) v.getTag();

            if (tag.equalsIgnoreCase("text")) {
                ((BookTextView)v).setStickerEditMode(enable);
            }
        }

        if (layout_titleView_parent.getChildCount() != 0) {
            if (enable) {
                mUpdateSelectedItemListener.setTitleVisible(View.GONE);
            } else {
                mUpdateSelectedItemListener.setTitleVisible(View.VISIBLE);
            }
        }
    }

    // 텍스트 크기 조절 모드 설정
    private void setModeEditTextSize(boolean enable) {
        // The mirror of sticker resizing: text views enter size edit, stickers enter text-edit
        // state and the title is hidden.
        for (int i = 0; i < layout_textView_parent.getChildCount(); i++) {
            View v = layout_textView_parent.getChildAt(i);
            String tag = (String) v.getTag();

            if (tag.equalsIgnoreCase("text")) {
                ((BookTextView)v).setSizeEditMode(enable);
            }
        }
        for (int i = 0; i < layout_stickerView_parent.getChildCount(); i++) {
            View v = layout_stickerView_parent.getChildAt(i);
            String tag = (String) v.getTag();

            if (tag.equalsIgnoreCase("sticker")) {
                ((StickerView)v).setTextEditMode(enable);
            }
        }

        if (layout_titleView_parent.getChildCount() != 0) {
            // Only the first child of the title container is checked for the "title" tag.
            String tag = (String) layout_titleView_parent.getChildAt(0).getTag();
            if (tag.equalsIgnoreCase("title")) {
                if (enable) {
                    mUpdateSelectedItemListener.setTitleVisible(View.GONE);
                } else {
                    mUpdateSelectedItemListener.setTitleVisible(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Latch that stops a second selection; checkSelectedView sets it, and the item views clear it
     * through onHandleFalse.
     */
    private boolean isEditing = false;
    private View nowSelectedView = null;

    /**
     * Deselects the previous item, makes the tapped view current and turns on its edit state for
     * the current mode. In photo-swap mode it swaps two pictures instead and returns early without
     * setting the latch. While isEditing is true, taps are ignored.
     */
    private void checkSelectedView(View view) {
        if (isEditing) {
            return;
        }

        View prevSelectedView = nowSelectedView;

        // The previous view leaves edit mode by its tag; a text view also tells the listener to
        // drop text focus.
        if (nowSelectedView != null) {
            if (((String) nowSelectedView.getTag()).equalsIgnoreCase("layout")) {
                ((LayoutView) nowSelectedView).setEditMode(false);
                ((LayoutView) nowSelectedView).setImgInputMode(false);
            } else if (((String) nowSelectedView.getTag()).equalsIgnoreCase("sticker")) {
                ((StickerView) nowSelectedView).setEditMode(false);
            } else if (((String) nowSelectedView.getTag()).equalsIgnoreCase("text")) {
                ((BookTextView) nowSelectedView).setEditMode(false, false);
                mUpdateSelectedItemListener.onTextItemRemoveFocus();
            }
        }

        nowSelectedView = view;

        // Layout taps act only in EDIT_PICTURE and sticker or text taps only in EDIT_BEAUTY;
        // otherwise only nowSelectedView changes before the latch is set.
        if (((String) nowSelectedView.getTag()).equalsIgnoreCase("layout") && sMode == EditActivity1.EditMode.EDIT_PICTURE) {
            LayoutDto layoutDto = null;
            LayoutView layoutView = null;

            // In size-edit mode the resize panel is refreshed, and the slot still goes through the
            // insert-target logic and edit mode below.
            if (((LayoutView)nowSelectedView).getSizeEditMode()) {
                // 크기 변경 모드
                Event_FragmentEditSizeViewRefresh fragmentEditSizeViewRefresh = new Event_FragmentEditSizeViewRefresh(nowSelectedView);
                BusProvider.getInstance().post(fragmentEditSizeViewRefresh);
            } else if (((LayoutView)nowSelectedView).getLayoutPicChangeMode()) {
                // 사진 변경 모드
                LayoutView nowMovePhotoView = (LayoutView) nowSelectedView;
                // The tapped slot is the second of the pair; the first is the slot whose view has
                // isWaitChanged set.
                nowMovePhotoView.notClicked_Once(true);
                LayoutDto nowMovePhotoLayoutDto = nowMovePhotoView.getItem();

                ArrayList<LayoutDto> nowPageLayoutArray = mPageItem.getmLayoutArray();
                for (int layoutCnt = 0; layoutCnt < nowPageLayoutArray.size(); layoutCnt++) {
                    if (nowPageLayoutArray.get(layoutCnt).getLayoutView() == null) {
                        Log.e(TAG, "layoutView == null");
                        continue;
                    }
                    if (nowPageLayoutArray.get(layoutCnt).getLayoutView().isWaitChanged) {
                        layoutDto = nowPageLayoutArray.get(layoutCnt);
                        layoutView = layoutDto.getLayoutView();
                        break;
                    }
                }

                // Swap mode ends with no swap when no slot is waiting or the tapped slot is the
                // waiting one.
                if (layoutDto == null || layoutView == null || layoutDto == nowMovePhotoLayoutDto) {
                    Log.e(TAG, "사진 변경 모드 종료");
                    BusProvider.getInstance().post(new Event_LayoutPicChangeMode(false));
                    return;
                }

                // Each picture is copied under the other slot's page, session and layout ids and
                // rectangle, with the crop reset, so the pictures trade places while position, id
                // and angle stay with each slot.
                LayoutDto copyNowMovePhotoLayoutDto = nowMovePhotoLayoutDto.copy(layoutDto.getsPageId(), layoutDto.getsSessionId(), layoutDto.getsLayoutID());
                copyNowMovePhotoLayoutDto.LayoutRect = layoutDto.LayoutRect;
                copyNowMovePhotoLayoutDto.CropRect = "0,0,0,0";
                // Angles are kept from the slot, not taken from the picture: the waiting view
                // keeps its own fAngle and Angle, and so does the tapped view.
                float refreshFAngle = layoutView.fAngle;
                String refreshAngle = layoutDto.Angle;

                LayoutDto copyLayoutDto = layoutDto.copy(nowMovePhotoLayoutDto.getsPageId(), nowMovePhotoLayoutDto.getsSessionId(), nowMovePhotoLayoutDto.getsLayoutID());
                copyLayoutDto.LayoutRect = nowMovePhotoLayoutDto.LayoutRect;
                copyLayoutDto.CropRect = "0,0,0,0";
                float refreshFAngleForMoveView = nowMovePhotoView.fAngle;
                String refreshAngleForMoveView = nowMovePhotoLayoutDto.Angle;

                // change the item in the layout view.
                nowMovePhotoView.setItem(copyLayoutDto);
                copyLayoutDto.setLayoutView(nowMovePhotoView);
                copyLayoutDto.getLayoutView().fAngle = refreshFAngleForMoveView;
                copyLayoutDto.Angle = refreshAngleForMoveView;

                // change the item in the layout view.
                layoutView.setmItem(copyNowMovePhotoLayoutDto);
                copyNowMovePhotoLayoutDto.setLayoutView(layoutView);
                copyNowMovePhotoLayoutDto.getLayoutView().fAngle = refreshFAngle;
                copyNowMovePhotoLayoutDto.Angle = refreshAngle;

                // Both swapped slots are saved before the event goes out.
                AppDB appDB = AppDB.getInstance(mActivity);
                appDB.updateEditLayout(nowMovePhotoView.getItem());
                appDB.updateEditLayout(layoutView.getItem());

                // The event ends swap mode and carries both layout ids so listeners can refresh
                // those two slots.
                Event_LayoutPicChangeMode event_layoutPicChangeMode = new Event_LayoutPicChangeMode(false);
                event_layoutPicChangeMode.layoutId1 = layoutView.getItem().getsLayoutID();
                event_layoutPicChangeMode.layoutId2 = nowMovePhotoView.getItem().getsLayoutID();
                BusProvider.getInstance().post(event_layoutPicChangeMode);
                // Returns before isEditing is set, so the next tap is still handled.
                return;
            }

            // The DTO read here comes from the view after any size-edit refresh above.
            LayoutDto clickedLayoutDto = ((LayoutView)nowSelectedView).getItem();

            // Tapping an empty slot makes it the insert target. Tapping a filled slot moves the
            // target to the next empty slot, but only if the previous selection was also filled;
            // otherwise the current target is kept. A previous selection that is not a layout
            // keeps the current target.
            if (TextUtils.isEmpty(clickedLayoutDto.FilePath)) {
                // 현재 클릭된 사진이 empty일 경우 --> 클릭된 사진으로 이동
                insertLayoutStateChange(clickedLayoutDto);
            } else {
                // 이전에 선택된 사진이 채워져 있으면 다음 빈 사진으로 이동
                if (prevSelectedView instanceof LayoutView && !TextUtils.isEmpty(((LayoutView) prevSelectedView).getItem().FilePath)) {
                    insertNextLayout();
                }
            }
            ((LayoutView)nowSelectedView).setEditMode(true);
            // A photo slot selection always drops any text focus.
            mUpdateSelectedItemListener.onTextItemRemoveFocus();
        } else if (((String) nowSelectedView.getTag()).equalsIgnoreCase("sticker") && sMode == EditActivity1.EditMode.EDIT_BEAUTY) {
            // Stickers in size-edit mode refresh the resize panel, then enter edit mode.
            if (((StickerView) nowSelectedView).getSizeEditMode()) {
                // 크기 변경 모드
                Event_FragmentEditSizeViewRefresh fragmentEditSizeViewRefresh = new Event_FragmentEditSizeViewRefresh(nowSelectedView);
                BusProvider.getInstance().post(fragmentEditSizeViewRefresh);
            }
            ((StickerView) nowSelectedView).setEditMode(true);
            mUpdateSelectedItemListener.onTextItemRemoveFocus();
        } else if (((String) nowSelectedView.getTag()).equalsIgnoreCase("text") && sMode == EditActivity1.EditMode.EDIT_BEAUTY) {
            // A text view in size-edit mode enters edit mode with the second flag false; otherwise
            // it is true.
            if (((BookTextView) nowSelectedView).getSizeEditMode()) {
                ((BookTextView) nowSelectedView).setEditMode(true, false);
            } else {
                ((BookTextView) nowSelectedView).setEditMode(true, true);
            }
            // The selected text's DTO goes to the listener so its settings can be shown.
            mUpdateSelectedItemListener.onTextItem(((BookTextView) nowSelectedView).getItem());
        }

        // Set only when no early return was taken; it stays set until a view reports
        // onHandleFalse.
        isEditing = true;
    }

    private float oriBookWidth_widthTitle = 0;
    private float oriBookHeight = 0;

    /**
     * Fits the book into the available space and centres it. Example: book 2000x1000 units with a
     * 100-unit title gives 2100 wide; in a 1050x600 space the scale is min(0.5, 0.6) = 0.5, so the
     * book is 1050x500. On a 1080-wide screen with a 700-high edit area, the margins are 15 and
     * 100.
     */
    protected void calculatorBookSize() {
        oriBookWidth_widthTitle = 0;
        oriBookHeight = 0;
        // A cover is exactly a FRONT_BACK page; only then is the title width read and added.
        isCover = mPageItem.mPageType.equals(PageDto.PageType.FRONT_BACK.getValue());
        mTitleSize = 0f;
        float[] fBookViewSize = BookTypeSizeUtil.getBitmapSize(mActivity, sBookType, sCode, isCover);

        if (isCover) {
            AppDB appDB = AppDB.getInstance(mActivity);
            mTitleSize = appDB.getGuideTitleSize(sCode, sBookType, totalBookSize);
            oriBookWidth_widthTitle = fBookViewSize[0] + mTitleSize;
        } else {
            oriBookWidth_widthTitle = fBookViewSize[0];
        }

        oriBookHeight = fBookViewSize[1];

        // The smaller ratio keeps the aspect ratio and makes sure both sides fit.
        fInitScale = Math.min(fBookViewWidth_RemoveOutside / oriBookWidth_widthTitle, fBookViewHeight_RemoveOutside / oriBookHeight);

        float nBookWidth = oriBookWidth_widthTitle * fInitScale;
        float nBookHeight = oriBookHeight * fInitScale;

        fBookViewWidth_WidthTitle = nBookWidth;
        fBookViewHeight = nBookHeight;

        Resources resources = getResources();
        int nHeight = Math.round(resources.getDimension(R.dimen.layout_edit_viewpager_edit_height));
        // Uses the shorter screen side, so the horizontal margin is the same in portrait and
        // landscape.
        int[] size = SizeUtil.getScreenSize(getActivity());

        nMarginX = (int) ((Math.min(size[0], size[1]) - fBookViewWidth_WidthTitle) / 2);
        nMarginY = (int) ((nHeight - fBookViewHeight) / 2);

        // Left and right masks take the horizontal margin at full height; top and bottom masks
        // take the vertical margin at full width.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mask_left.getLayoutParams();
        layoutParams.width = nMarginX;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        mask_left.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) mask_top.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = nMarginY;
        mask_top.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) mask_right.getLayoutParams();
        layoutParams.width = nMarginX;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        mask_right.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) mask_bottom.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = nMarginY;
        mask_bottom.setLayoutParams(layoutParams);
    }

    /**
     * Clears the pinch zoom and pan on the parent, which must be a ScaleRelativeLayout; each value
     * is written only if it differs from the default.
     */
    private void setScaleDefault() {
        if (layout_parent == null) {
            return;
        }
        if (layout_parent.getParent() == null) {
            return;
        }
        if (((ScaleRelativeLayout)layout_parent.getParent()).mScale != 1f) {
            ((ScaleRelativeLayout)layout_parent.getParent()).mScale = 1f;
            ((ScaleRelativeLayout)layout_parent.getParent()).setScaleX(1f);
            ((ScaleRelativeLayout)layout_parent.getParent()).setScaleY(1f);
        }
        if (((ScaleRelativeLayout)layout_parent.getParent()).getTranslationX() != 0f) {
            ((ScaleRelativeLayout)layout_parent.getParent()).setTranslationX(0f);
        }
        if (((ScaleRelativeLayout)layout_parent.getParent()).getTranslationY() != 0f) {
            ((ScaleRelativeLayout)layout_parent.getParent()).setTranslationY(0f);
        }
    }

    // set the background bitmap.
    private void setBackgroundBitmap() {

        // The bitmap is built with a callback, so the rest of the page setup waits for it.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        final float[] fSize = BookTypeSizeUtil.getBitmapSize(mActivity, sBookType, sCode, isCover);

        // The title width is passed scaled to screen pixels, like the other sizes.
        new LayoutDefaultBitmapUtil().getCoverBitmap(mContext, mPageItem, fSize, fBookViewWidth_WidthTitle, fBookViewHeight, true, isCover, (mTitleSize * fInitScale), new LayoutDefaultBitmapUtil.OnLayoutCreateListener() {
            @Override
            public void onLayoutCreateListener(Bitmap bitmap) {
                // With no bitmap, initItemBackground never runs, so no item views are built for
                // the page.
                if (bitmap != null) {
                    initItemBackground(bitmap);
                }
            }
        });
    }

    /**
     * Adds the background view, then the guides and each item container in stacking order:
     * layouts, stickers, texts, title, and the transparent sheet on a cover.
     */
    protected void initItemBackground(Bitmap bitmap) {

        if (mContext == null) {
            return;
        }

        // getContext is null once the fragment is detached, and Glide needs a context.
        if (getContext() == null) {
            return;
        }

        // A new BackgroundView is created here; reFreshBackground later loads new bitmaps into
        // this same instance.
        mBgView = new BackgroundView(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) fBookViewWidth_WidthTitle, (int) fBookViewHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mBgView.setLayoutParams(layoutParams);
        layout_parent.addView(mBgView);

        // The bitmap goes to Glide as bytes so the data can be disk-cached; a 10% thumbnail shows
        // first, at the exact book size.
        Glide.with(getContext())
                .load(ImageUtil.bitmapToByteArray(bitmap))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .thumbnail(0.1f)
                .override((int) fBookViewWidth_WidthTitle, (int) fBookViewHeight)
                .into(mBgView);

        initBackAndTitleGuide();

        layoutParams = (RelativeLayout.LayoutParams) layout_layoutView_parent.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layout_layoutView_parent.setLayoutParams(layoutParams);
        // Layout views are added only after their container is set to match its parent.
        initLayoutView();

        layoutParams = (RelativeLayout.LayoutParams) layout_stickerView_parent.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layout_stickerView_parent.setLayoutParams(layoutParams);
        initStickerView(mPageItem.getmStickerArray());

        layoutParams = (RelativeLayout.LayoutParams) layout_textView_parent.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layout_textView_parent.setLayoutParams(layoutParams);
        initTextView();

        layoutParams = (RelativeLayout.LayoutParams) layout_titleView_parent.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layout_titleView_parent.setLayoutParams(layoutParams);
        // A title view is built only for the "dicabook" and "photobook" codes, ignoring case.
        if (sCode.equalsIgnoreCase("dicabook") || sCode.equalsIgnoreCase("photobook")) {
            initTitleView();
        }

        // The transparent sheet exists only on FRONT_BACK pages.
        if (mPageItem.mPageType.equals(PageDto.PageType.FRONT_BACK.getValue())) {
            layoutParams = (RelativeLayout.LayoutParams) rl_transparent_parent.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rl_transparent_parent.setLayoutParams(layoutParams);
            initTransparentView();
        }
    }

    // 투명보호지
    private void initTransparentView() {
        // Uses the shorter screen side and the edit-area height, the same sizes calculatorBookSize
        // uses for margins.
        if (mActivity == null) {
            return;
        }
        if (mPageItem == null) {
            return;
        }
        if (rl_transparent_parent == null) {
            return;
        }
        if (!isCover) {
            return;
        }

        Resources resources = mActivity.getResources();
        int nHeight = Math.round(resources.getDimension(R.dimen.layout_edit_viewpager_edit_height));
        int[] size = SizeUtil.getScreenSize(mActivity);
        int nDeviceWidth = Math.min(size[0], size[1]);

        // Left sheet on position 0, right sheet on the last position of a book with a back and
        // front item; other cover positions get none.
        if (nPosition == 0) {
            transparentViewLeft = new TransparentView(mActivity, this, mPageItem, nDeviceWidth, nHeight, fInitScale, fBookViewWidth_WidthTitle, fBookViewHeight, mTitleSize, TransparentView.PAGE_LR.left);
            rl_transparent_parent.addView(transparentViewLeft);
        } else if (EditActivity1.hasBackFrontItemAddBack(sCode) && nPosition == EditActivity1.sEditItem.getPageArray().size() - 1) {
            transparentViewRight = new TransparentView(mActivity, this, mPageItem, nDeviceWidth, nHeight, fInitScale, fBookViewWidth_WidthTitle, fBookViewHeight, mTitleSize, TransparentView.PAGE_LR.right);
            rl_transparent_parent.addView(transparentViewRight);
        }
    }

    // 타이틀
    private void initTitleView() {

        // Builds the title only when the page has a TitleDto and is a cover.
        if (mActivity == null) {
            return;
        }

        if (mPageItem == null) {
            return;
        }

        if (mPageItem.getmTitle() == null) {
            return;
        }

        if (layout_titleView_parent == null) {
            return;
        }

        if (!isCover) {
            return;
        }

        TitleDto titleDto = mPageItem.getmTitle();

        addTitleView(titleDto);
    }

    /**
     * The view gets the title width already scaled, and the DTO keeps a reference to it for later
     * lookups.
     */
    private void addTitleView(TitleDto titleDto) {
        TitleView titleView = new TitleView(mActivity, titleDto, fBookViewWidth_WidthTitle, fBookViewHeight, (mTitleSize * fInitScale), fInitScale, sBookType, sCode);
        titleDto.setTitleView(titleView);
        layout_titleView_parent.addView(titleView);
    }

    // 텍스트
    private boolean isInsertPossible = false;

    /**
     * Builds a view for every stored text, none selected or in size edit.
     */
    private void initTextView() {
        if (mActivity == null) {
            return;
        }

        if (mPageItem == null) {
            return;
        }

        if (layout_textView_parent == null) {
            return;
        }

        ArrayList<TextDto> list = mPageItem.getmTextArray();

        for (int i = 0; i < list.size(); i++) {
            addTextView(list.get(i), false, false);
        }
    }

    /**
     * Creates and wires one text view. With nowCreate it is selected at once, then isEditing is
     * cleared so the next tap is still handled.
     */
    private void addTextView(TextDto textDto, boolean nowCreate, boolean isSizeEdit) {
        if (mActivity == null) {
            return;
        }
        BookTextView textView = new BookTextView(mActivity, textDto, fInitScale, fBookViewWidth_WidthTitle, fBookViewHeight, mTitleSize, totalBookSize, sCode, sBookType, mPageItem.mPageType, nPosition);

        textDto.setTextView(textView);

        layout_textView_parent.addView(textView);

        textView.setEditMode(false, false);
        textView.setSizeEditMode(isSizeEdit);
        textView.setOperationListener(new BookTextView.OperationListener() {
            @Override
            public void onOnclick(BookTextView textView) {
                checkSelectedView(textView);
            }

            @Override
            public void onDeleteClick(BookTextView textView) {
                actionDeleteText(textView);
            }

            @Override
            public void onTextWrite(BookTextView textView) {
                // Opens the text editor; -1 is passed as the event's second argument.
                Event_EditTextMode mode = new Event_EditTextMode(true, -1);
                BusProvider.getInstance().post(mode);
            }

            @Override
            public void onCheckOutTransparent(TextDto item) {
                // The view's edited DTO replaces the list entry with the same text id, then the
                // transparent sheet is checked again.
                for (int i = 0; i < mPageItem.getmTextArray().size(); i++) {
                    if (mPageItem.getmTextArray().get(i).getsTextId().equals(item.getsTextId())) {
                        mPageItem.getmTextArray().set(i, item);
                    }
                }
                checkoutTransparent();
            }

            @Override
            public void onHandleFalse() {
                isEditing = false;
            }
        });

        if (nowCreate) {
            checkSelectedView(textView);
            isEditing = false;
        }
    }

    /**
     * Adds the two guide overlays, the line bitmap, the shadow box and the prologue or epilogue
     * boxes, all placed from the margins and scaled size.
     */
    protected void initBackAndTitleGuide() {
        if (mPageItem == null) {
            return;
        }
        if (mActivity == null) {
            return;
        }

        boolean mIsMiddle = false;
        // For "photobookleather" the middle spread is the page at pageSize/2 - 1; with 20 pages
        // that is position 9.
        if (sCode.equalsIgnoreCase("photobookleather")) {
            int nCenter = (int) (nPageSize / 2) - 1;
            if (nPosition == nCenter) {
                mIsMiddle = true;
            } else {
                mIsMiddle = false;
            }
        }

        // The shadow box is the book plus the background margin on each side.
        int nContorlWidth = (int) fBookViewWidth_WidthTitle + (int) (mContext.getResources().getDimension(R.dimen.bookview_background_margin_width) * 2);
        int nControlHeight = (int) fBookViewHeight + (int) (mContext.getResources().getDimension(R.dimen.bookview_background_margin_height) * 2);

        // The same guide is added twice: flag false into the container under the layouts, flag
        // true into the one above them.
        BackAndTitleGuideView guideView = new BackAndTitleGuideView(mContext, EditActivity1.sEditItem, fInitScale, fBookViewWidth_WidthTitle, fBookViewHeight, mTitleSize * fInitScale, false);
        layout_guide_parent.addView(guideView);

        guideView = new BackAndTitleGuideView(mContext, EditActivity1.sEditItem, fInitScale, fBookViewWidth_WidthTitle, fBookViewHeight, mTitleSize * fInitScale, true);
        layout_guide_parent_above_layout.addView(guideView);

        float nBookWidth = fBookViewWidth_WidthTitle;
        float nBookHeight = fBookViewHeight;
        float m = fInitScale;
        float nTitleSize = mTitleSize * m;

        // The centre strip is hidden when there is no title width, which is every page that is not
        // a cover.
        if (nTitleSize == 0)
            layout_c.setVisibility(View.GONE);
        else
            layout_c.setVisibility(View.VISIBLE);

        // line
        float nShadowMarginWidth = getResources().getDimension(R.dimen.bookview_background_margin_width);
        float nShadowMarginHeight = getResources().getDimension(R.dimen.bookview_background_margin_height);

        LayoutBackgroundLine layoutBackgroundLine = new LayoutBackgroundLine();
        // The line bitmap arrives through a callback, which places rl_line at the book's margins,
        // loads the bitmap into img_background and only then shows the masks.
        layoutBackgroundLine.getLineBitmap(mActivity, fBookViewWidth_WidthTitle, fBookViewHeight, nTitleSize, fInitScale, EditActivity1.sEditItem.getsBookKind(), mPageItem.mPageType, sBookType, nPageSize, mIsMiddle, new LayoutBackgroundLine.OnBackgroundListener() {
            @Override
            public void onBackgroundCreated(Bitmap bitmap) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_line.getLayoutParams();
                layoutParams.topMargin = nMarginY;
                layoutParams.leftMargin = nMarginX;
                layoutParams.width = (int) nBookWidth;
                layoutParams.height = (int) nBookHeight;

                setBg(bitmap, nBookWidth, nBookHeight);
                layout_mask_parent.setVisibility(View.VISIBLE);
            }
        });

        // Offsetting by the shadow margin makes the shadow stick out by that margin on every side.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_shadow.getLayoutParams();
        layoutParams.topMargin = (int) (nMarginY - nShadowMarginHeight);
        layoutParams.leftMargin = (int) (nMarginX - nShadowMarginWidth);
        layoutParams.width = (int) fBookViewWidth_WidthTitle;
        layoutParams.width = nContorlWidth;
        layoutParams.height = (int) fBookViewHeight;
        layoutParams.height = nControlHeight;
        rl_shadow.setLayoutParams(layoutParams);

        // Prologue and epilogue boxes each cover half of the book without the title strip; with a
        // 1050-wide book and no title that is 525. The prologue is anchored left, the epilogue
        // right.
        layoutParams = (RelativeLayout.LayoutParams) layout_prolog.getLayoutParams();
        layoutParams.leftMargin = nMarginX;
        layoutParams.topMargin = nMarginY;
        layoutParams.width = (int) ((nBookWidth - nTitleSize) / 2f);
        layoutParams.height = (int) nBookHeight;
        layout_prolog.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) layout_epilogue.getLayoutParams();
        layoutParams.rightMargin = nMarginX;
        layoutParams.topMargin = nMarginY;
        layoutParams.width = (int) ((nBookWidth - nTitleSize) / 2f);
        layoutParams.height = (int) nBookHeight;
        layout_epilogue.setLayoutParams(layoutParams);

        // 관련 책 없으면 vissible gone 처리
        if (mPageItem.mPageType.equals(PageDto.PageType.PROLOGUE.getValue())) {
            layout_prolog.setVisibility(View.VISIBLE);
            layout_epilogue.setVisibility(View.GONE);
        } else if (mPageItem.mPageType.equals(PageDto.PageType.EPILOGUE.getValue())) {
            layout_prolog.setVisibility(View.GONE);
            layout_epilogue.setVisibility(View.VISIBLE);
        } else {
            layout_prolog.setVisibility(View.GONE);
            layout_epilogue.setVisibility(View.GONE);
        }
    }

    /**
     * Puts every empty slot in insert mode and picks the target for the next picture: the current
     * target if still empty, otherwise the first empty slot by page order. isInsertPossible tells
     * the update calls whether any target exists.
     */
    private void insertNextLayout() {
        // Reset first, so any early return leaves inserts blocked.
        isInsertPossible = false;
        if (mPageItem == null || mPageItem.getmLayoutArray() == null || mPageItem.getmLayoutArray().size() <= 0) {
            return;
        }
        ArrayList<LayoutDto> layoutArray = mPageItem.getmLayoutArray();


        // 모든 layout 의 insert mode 를 풀고, 값이 없는 layout 만 다시 insert mode 로 set.
        ArrayList<LayoutDto> emptyLayoutArray = new ArrayList<>();
        for (int i = 0; i < layoutArray.size(); i++) {
            LayoutDto itemDto = layoutArray.get(i);
            itemDto.setInsertMode(false);

            if (TextUtils.isEmpty(itemDto.FilePath)) {
                itemDto.setInsertMode(true);
                emptyLayoutArray.add(itemDto);
            }
        }

        // With no empty slot, only the input highlights are cleared; nowInsertLayoutDto keeps its
        // old value.
        if (emptyLayoutArray.size() == 0) {
            insertLayoutStateChange(null);
            return;
        }

        isInsertPossible = true;

        LayoutDto insertLayoutDto = null;
        // Half width is taken from the size without the title strip, in book units, to tell the
        // left page from the right.
        float[] fSize = BookTypeSizeUtil.getBitmapSize(mActivity, sBookType, sCode, false);
        float bookWidthHalf = fSize[0]/2;
        int nWidthHalf = Math.round(bookWidthHalf);

        // A still-empty current target is kept, so filling slots one after another does not jump
        // around.
        if (nowInsertLayoutDto != null && TextUtils.isEmpty(nowInsertLayoutDto.FilePath)) {
            insertLayoutDto = nowInsertLayoutDto;
        } else {

            for (int i = 0; i < emptyLayoutArray.size(); i++) {
                LayoutDto eachLayoutDto = emptyLayoutArray.get(i);

                String layoutRect = eachLayoutDto.LayoutRect;

                // LayoutRect is "left,top,right,bottom" in book units; "100,200,500,600" gives the
                // centre (300, 400). Fewer than four numbers throws.
                String[] layoutRectList = layoutRect.split(",");

                float pointLeft = Float.parseFloat(layoutRectList[0]);
                float pointTop = Float.parseFloat(layoutRectList[1]);
                float pointRight = Float.parseFloat(layoutRectList[2]);
                float pointBottom = Float.parseFloat(layoutRectList[3]);

                float pointXcenter = Math.round((pointLeft + pointRight) / 2);
                float pointYcenter = Math.round((pointTop + pointBottom) / 2);

                // On the last page of a book with a back and front item, only slots that start
                // left of the centre strip qualify; on the first page, only slots that end right
                // of it.
                if (EditActivity1.hasBackFrontItemAddBack(sCode) && nPosition == (EditActivity1.sEditItem.getPageArray().size() - 1)) {
                    if (pointLeft * fInitScale > (fBookViewWidth_WidthTitle / 2) - (mTitleSize * fInitScale)) {
                        continue;
                    }
                } else if (EditActivity1.hasBackFrontItemAddBack(sCode) && nPosition == 0) {
                    if (pointRight * fInitScale < (fBookViewWidth_WidthTitle / 2) + (mTitleSize * fInitScale)) {
                        continue;
                    }
                }

                if (insertLayoutDto == null) {
                    insertLayoutDto = eachLayoutDto;
                } else {
                    String layoutRect1 = insertLayoutDto.LayoutRect;

                    String[] layoutRectList1 = layoutRect1.split(",");

                    float pointLeft1 = Float.parseFloat(layoutRectList1[0]);
                    float pointTop1 = Float.parseFloat(layoutRectList1[1]);
                    float pointRight1 = Float.parseFloat(layoutRectList1[2]);
                    float pointBottom1 = Float.parseFloat(layoutRectList1[3]);

                    float pointXcenter1 = Math.round((pointLeft1 + pointRight1) / 2);
                    float pointYcenter1 = Math.round((pointTop1 + pointBottom1) / 2);

                    // 왼쪽 페이지의 사진이 먼저, 같은 쪽이면 세로 중심, 가로 중심, top, left 순으로 앞선 사진을 고른다.
                    boolean isSelectedBefore = pointYcenter1 < pointYcenter
                            || pointYcenter1 == pointYcenter && (pointXcenter1 < pointXcenter
                            || pointXcenter1 == pointXcenter && (pointTop1 < pointTop
                            || pointTop1 == pointTop && pointLeft1 < pointLeft));

                    // Example with half width 1000: the current pick has centre (1200, 300) and
                    // the candidate (400, 800). The candidate is on the left page, so it replaces
                    // the pick whatever its height. If all four keys are equal, isSelectedBefore
                    // is false and the later slot in the list wins.
                    if (pointXcenter1 < nWidthHalf) {
                        if (!(pointXcenter < nWidthHalf) || isSelectedBefore) {
                            continue;
                        }
                    } else if (!(pointXcenter < nWidthHalf) && isSelectedBefore) {
                        continue;
                    }

                    insertLayoutDto = eachLayoutDto;
                }
            }
        }

        // Highlights the chosen slot; it may be null when every empty slot was skipped by the
        // page-side filter.
        insertLayoutStateChange(insertLayoutDto);
    }

    /**
     * Clears the input highlight on every slot, then, if a slot is given, makes it the target and
     * redraws each slot's background.
     */
    private void insertLayoutStateChange(LayoutDto insertLayoutDto) {
        ArrayList<LayoutDto> layoutArray = mPageItem.getmLayoutArray();

        for (int i = 0; i < layoutArray.size(); i++) {
            LayoutDto itemDto = layoutArray.get(i);
            if (itemDto.getLayoutView() != null) {
                itemDto.getLayoutView().setImgInputMode(false);
            }
        }

        if (insertLayoutDto == null) {
            return;
        }

        nowInsertLayoutDto = insertLayoutDto;

        // The highlight uses the activity-wide edit mode, not this fragment's sMode, and only an
        // empty slot with a view gets it.
        if (TextUtils.isEmpty(nowInsertLayoutDto.FilePath) && nowInsertLayoutDto.getLayoutView() != null && EditActivity1.sEditMode.equals(EditActivity1.EditMode.EDIT_PICTURE)) {
            nowInsertLayoutDto.getLayoutView().setImgInputMode(true);
        }

        for (int i = 0; i < layoutArray.size(); i++) {
            LayoutDto itemDto = layoutArray.get(i);
            if (itemDto.getLayoutView() != null) {
                itemDto.getLayoutView().setChangeBackground();
            }
        }
    }

    // 레이아웃
    private void initLayoutView() {
        // Adds a view for every stored slot in list order, then picks the insert target.
        if (mPageItem == null) {
            return;
        }

        if (mPageItem.getmLayoutArray() == null) {
            return;
        }

        if (mPageItem.getmLayoutArray().size() <= 0) {
            return;
        }

        if (layout_layoutView_parent == null) {
            return;
        }

        ArrayList<LayoutDto> layoutArray = mPageItem.getmLayoutArray();

        for (int i = 0; i < layoutArray.size(); i++) {
            addLayoutView(layoutArray.get(i));
        }

        insertNextLayout();

    }

    /**
     * Creates and wires one photo slot view; an empty slot enters insert mode at once so it can be
     * picked as a target.
     */
    private void addLayoutView(LayoutDto layoutDto) {
        if (mActivity == null) {
            return;
        }

        LayoutView layoutView = new LayoutView(mActivity, layoutDto, mPageItem, fInitScale, fBookViewWidth_WidthTitle, fBookViewHeight, mTitleSize, totalBookSize, sCode, sBookType, nPosition);

        layoutDto.setLayoutView(layoutView);

        if (TextUtils.isEmpty(layoutDto.FilePath)) {
            layoutDto.setInsertMode(true);
        }

        layout_layoutView_parent.addView(layoutView);
        layoutView.setEditMode(false);
        layoutView.setOperationListener(new LayoutView.OperationListener() {
            @Override
            public void onOnclick(LayoutView layoutView) {
                // The tapped slot is raised before selection, so it draws above the others while
                // edited.
                sortingLayoutDrawNo(layoutView);
                checkSelectedView(layoutView);
            }

            @Override
            public void onDeleteClick(LayoutView layoutView) {
                actionDeleteLayout(layoutView);
            }

            @Override
            public void onLongClick(LayoutDto layoutDto) {
            }

            @Override
            public void onEditEnd(LayoutView layoutView) {

            }

            @Override
            public void onShowWindow(LayoutDto layoutDto, String sCodeArea, float screenX, float screenY) {
                if (mPopupWindowListener != null) {
                    mPopupWindowListener.onShowWindow(layoutDto, sCodeArea, screenX, screenY);
                }
            }

            @Override
            public void onCheckOutTransparent(LayoutDto item) {
                for (int i = 0; i < mPageItem.getmLayoutArray().size(); i++) {
                    if (mPageItem.getmLayoutArray().get(i).getsLayoutID().equals(item.getsLayoutID())) {
                        mPageItem.getmLayoutArray().set(i, item);
                    }
                }
                checkoutTransparent();
            }

            @Override
            public void onHandleFalse() {
                isEditing = false;
            }
        });

    }

    /**
     * Moves the tapped slot to the end of the list, numbers the slots from 0 and raises each view
     * in that order so the tapped one ends on top. [A,B,C] with A tapped becomes B=0, C=1, A=2.
     * The order is saved except in size-edit mode.
     */
    private void sortingLayoutDrawNo(LayoutView layoutView) {
        ArrayList<LayoutDto> list = mPageItem.getmLayoutArray();
        list.remove(layoutView.getItem());
        list.add(layoutView.getItem());

        for (int i = 0; i < list.size(); i++) {
            list.get(i).setnDrawNo(i);

            if (list.get(i).getLayoutView() != null) {
                list.get(i).getLayoutView().bringToFront();
            }
        }

        Collections.sort(list, new LayoutDrawSortingComparator());

        if (!EditActivity1.isLayoutSizeEditMode) {
            appDB.updateEditLayout(list);
        }
    }

    /**
     * Draw numbers follow list order; it is called after each sticker is added or removed.
     */
    private void sortingStickerDrawNo() {
        ArrayList<StickerDto> list = mPageItem.getmStickerArray();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setnDrawNo(i);
        }
    }

    /**
     * Rebuilds every slot view from the DTOs; initLayoutView also picks the insert target again.
     */
    public void reFreshLayouts() {

        if (mActivity == null) {
            return;
        }

        if (layout_layoutView_parent.getChildCount() != 0) {
            layout_layoutView_parent.removeAllViews();
        }

        initLayoutView();
    }

    /**
     * initStickerView clears the sticker container itself before adding the given list.
     */
    private void refreshSticker(ArrayList<StickerDto> list) {
        if (mActivity == null) {
            return;
        }

        initStickerView(list);
    }

    /**
     * Needs the first background to exist; it rebuilds the bitmap into the same mBgView and then
     * saves the page's background record.
     */
    private void reFreshBackground() {
        if (layout_parent == null) {
            return;
        }
        if (mBgView == null) {
            return;
        }

        if (mActivity == null) {
            return;
        }

        final float[] fSize = BookTypeSizeUtil.getBitmapSize(mActivity, sBookType, sCode, isCover);

        // Here the scaled title width is rounded before it is passed.
        new LayoutDefaultBitmapUtil().getCoverBitmap(mContext, mPageItem, fSize, fBookViewWidth_WidthTitle, fBookViewHeight, true, isCover, Math.round(mTitleSize * fInitScale), new LayoutDefaultBitmapUtil.OnLayoutCreateListener() {
            @Override
            public void onLayoutCreateListener(Bitmap bitmap) {
                if (bitmap != null) {
                    if (getContext() == null) {
                        return;
                    }

                    Glide.with(getContext())
                            .load(bitmap)
                            .dontAnimate()
                            .thumbnail(0.1f)
                            .override((int) fBookViewWidth_WidthTitle, (int) fBookViewHeight)
                            .into(mBgView);

                    AppDB appDB = AppDB.getInstance(mActivity);
                    appDB.insertEditBackGround(mPageItem.getmBackground(), true);
                }
            }
        });
    }

    /**
     * Takes the current item out of edit mode and clears the selection; in picture mode the insert
     * target is picked again. isEditing is not touched.
     */
    private void clearSelectedItem() {
        if (nowSelectedView != null) {
            if (((String) nowSelectedView.getTag()).equalsIgnoreCase("layout")) {
                ((LayoutView) nowSelectedView).setEditMode(false);
            } else if (((String) nowSelectedView.getTag()).equalsIgnoreCase("sticker")) {
                ((StickerView) nowSelectedView).setEditMode(false);
            } else if (((String) nowSelectedView.getTag()).equalsIgnoreCase("text")) {
                ((BookTextView) nowSelectedView).setEditMode(false, true);
                mUpdateSelectedItemListener.onTextItemRemoveFocus();
            }
        }
        nowSelectedView = null;

        if (sMode == EditActivity1.EditMode.EDIT_PICTURE) {
            insertNextLayout();
        }
    }

    /**
     * A page holds at most 100 stickers; the image size is read off the main thread before the
     * sticker is placed.
     */
    private void getNewStickerView(int position, StickerListDto dto) {
        if (nPosition != position) {
            return;
        }

        if (mPageItem.getmStickerArray().size() >= 100) {
            ToastUtil.showToastCenter(mActivity, mContext.getString(R.string.text_over_add_sticker_count));
            return;
        }

        new getStickerSize().execute(dto);
    }

    /**
     * Reads only the sticker image's width and height from its URL, then adds and saves the
     * sticker on the main thread. The fields carry the result across threads; a zero size or empty
     * path means nothing is added. Start and finish progress events share one label.
     */
    public class getStickerSize extends AsyncTask<StickerListDto, Void, Void> {

        float width = 0.0f;
        float height = 0.0f;
        String filePath = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Event_StartProgress event_startProgress = new Event_StartProgress(TAG + " getStickerSize");
            BusProvider.getInstance().post(event_startProgress);
        }

        @Override
        protected Void doInBackground(StickerListDto... params) {
            StickerListDto dto = params[0];
            InputStream in = null;

            try {
                filePath = dto.file_url;

                // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and
                // no bitmap is built.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                in = new URL(filePath).openConnection().getInputStream();
                BitmapFactory.decodeStream(in, null, options);
                in.close();
                width = options.outWidth;
                height = options.outHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }  finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Event_FinishProgress event_finishProgress = new Event_FinishProgress(TAG + " getStickerSize");
            BusProvider.getInstance().post(event_finishProgress);

            // The progress event is finished before the early return, so a failed read still ends
            // the spinner.
            if (width == 0.0 || height == 0.0 || TextUtils.isEmpty(filePath)) {
                return;
            }

            // The sticker is placed and shown first, then written to the database.
            StickerDto ret = addNewStickerView(width, height, filePath);

            AppDB appDB = AppDB.getInstance(mActivity);
            appDB.insertEditSticker(ret, true);
        }
    }

    // 텍스트
    private void addNewTextView(int position, boolean isSizeEdit, boolean nowCreate) {
        // Creates a text box with zero size at a default spot for this page. With a 2000x1000
        // book: a normal page gives (840, 350), a prologue or the first back-and-front page (1340,
        // 350), an epilogue (340, 350) and the last back-and-front page (340, 350).
        Log.d("test", "book fragment- addNewTextView");
        if (nPosition != position) {
            return;
        }

        // textview 새로만드는 중간에 내용이 없이 존재하는 위젯을 제거
        for(int i = 0; i < mPageItem.getmTextArray().size(); i++) {
            TextDto dto = mPageItem.getmTextArray().get(i);

            if(!TextUtils.isEmpty(dto.getsText())) {
                if(dto.getsText().equals("")) {
                    actionDeleteText(mPageItem.getmTextArray().get(i).getTextView());
                }
            }
        }

        float[] fBookWidthHeight = BookTypeSizeUtil.getBitmapSize(mActivity, sBookType, sCode, isCover);
        float nMargin = 160; // default 텍스트 위젯이 중심에 들어가도록
        int nWidth;
        int nHeight;

        if(mPageItem.mPageType.equals(PageDto.PageType.PROLOGUE.getValue())){
            nWidth = (int) ((fBookWidthHeight[0]/2f) + ((fBookWidthHeight[0]/2f)/2f) - nMargin);
            nHeight = (int) (fBookWidthHeight[1]/2f - 150);
        } else if (mPageItem.mPageType.equals(PageDto.PageType.EPILOGUE.getValue())) {
            nWidth = (int) (fBookWidthHeight[0]/2f - (fBookWidthHeight[0]/2f)/2f - nMargin);
            nHeight = (int) (fBookWidthHeight[1]/2f - 150);
        } else if (EditActivity1.hasBackFrontItemAddBack(sCode) && nPosition == 0) {
            nWidth = (int) ((fBookWidthHeight[0]/2f) + ((fBookWidthHeight[0]/2f)/2f) - nMargin);
            nHeight = (int) (fBookWidthHeight[1]/2f - 150);
        } else if (EditActivity1.hasBackFrontItemAddBack(sCode) && nPosition == (EditActivity1.sEditItem.getPageArray().size() - 1)) {
            nWidth = (int) ((fBookWidthHeight[0]/2f)/2f - nMargin);
            nHeight = (int) (fBookWidthHeight[1]/2f - 150);
        } else {
            nWidth = (int) (fBookWidthHeight[0]/2f - nMargin);
            nHeight = (int) (fBookWidthHeight[1]/2f - 150);
        }

        int nTextId = mPageItem.getmTextArray().size();
        // The id is the page id followed by the current time in milliseconds plus the current text
        // count.
        String sTextId = mPageItem.getsPageId()+""+(System.currentTimeMillis() + nTextId);

        String sPosition = nWidth + "," + nHeight + "," + "0" + "," + "0";
        Log.d("test","rect : "+sPosition);
        TextDto textDto = new TextDto();
        textDto.setsSessionId(mPageItem.getsSessionId());
        textDto.setsPageId(mPageItem.getsPageId());
        textDto.setsTextId(sTextId);
        textDto.setnSavedPageSize(totalBookSize);
        textDto.setLayoutRect(sPosition);

        mPageItem.getmTextArray().add(textDto);

        // Clearing the latch lets the immediate selection in addTextView go through.
        if (nowCreate) {
            isEditing = false;
        }

        addTextView(textDto, true, isSizeEdit);
    }

    /**
     * In size-edit mode the text views are removed and not added back, and a cover hides its
     * title; otherwise every text view is rebuilt and the title shown again.
     */
    private void refreshTextView(boolean isSizeEdit) {
        if (mActivity == null) {
            return;
        }
        if (mPageItem == null) {
            return;
        }
        if (layout_textView_parent == null) {
            return;
        }

        if (layout_textView_parent.getChildCount() != 0) {
            layout_textView_parent.removeAllViews();
        }

        if (isSizeEdit) {
            if (isCover) {
                layout_titleView_parent.setVisibility(View.GONE);
            }
        } else {
            ArrayList<TextDto> list = mPageItem.getmTextArray();

            for (int i = 0; i < list.size(); i++) {
                addTextView(list.get(i), false, false);
            }
            if (isCover) {
                layout_titleView_parent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Updates the view of the first text whose id matches, ignoring case, and re-checks the
     * transparent sheet through that view's listener.
     */
    private void setTextUpdate(String textId) {
        for (TextDto dto : mPageItem.getmTextArray()) {
            if (dto.getsTextId().equalsIgnoreCase(textId)) {

                if (dto.getTextView() != null) {
                    dto.getTextView().updateText();
                    if (dto.getTextView().operationListener != null) {
                        dto.getTextView().operationListener.onCheckOutTransparent(dto);
                    }
                }
                break;
            }
        }
    }

    // 스티커
    private final int stickerSortGap = 200;
    /**
     * Cursor for placing new stickers in a diagonal cascade; it lives as long as this fragment
     * instance and is not stored.
     */
    private int stickerSortX = 0;
    private int stickerSortY = 0;
    private int stickerSortCnt = 1;

    /**
     * Scales the sticker so its longer side falls between 1/6 and 1/4 of the book width, places it
     * at the cascade cursor and adds it. With width 2000 (limits 333.3 and 500), 1000x400 becomes
     * 500x200 and 100x200 becomes 166.7x333.3.
     */
    private StickerDto addNewStickerView(float nWidth, float nHeight, String filePath) {
        int nStickerId = mPageItem.getmStickerArray().size();
        String sStickerId = mPageItem.getsPageId()+""+(System.currentTimeMillis() + nStickerId);

        float[] fBookWidthHeight = BookTypeSizeUtil.getBitmapSize(mActivity, sBookType, sCode, isCover);

        float nSmallSize = (fBookWidthHeight[0]/6f);
        float nLargeSize = ((fBookWidthHeight[0]/4f));

        float nMaxSize = (nWidth > nHeight ? nWidth : nHeight);

        if (nMaxSize > nLargeSize) {
            if (nWidth >= nHeight) {
                nHeight *= (nLargeSize / nWidth);
                nWidth = nLargeSize;
            } else {
                nWidth *= (nLargeSize / nHeight);
                nHeight = nLargeSize;
            }
        } else if (nMaxSize < nSmallSize) {
            if (nWidth >= nHeight) {
                nHeight *= (nSmallSize / nWidth);
                nWidth = nSmallSize;
            } else {
                nWidth *= (nSmallSize / nHeight);
                nHeight = nSmallSize;
            }
        }

        boolean isProlog = false;
        boolean isEpilog = false;
        boolean isFront = false;

        if (mPageItem.mPageType.equals(PageDto.PageType.PROLOGUE.getValue())) {
           isProlog = true;
        } else if (mPageItem.mPageType.equals(PageDto.PageType.EPILOGUE.getValue())) {
           isEpilog = true;
        } else if (mPageItem.mPageType.equals(PageDto.PageType.FRONT_BACK.getValue())) {
            if (nPosition == 0) {
                isFront = true;
            }
        }

        // Prologue, epilogue and the first cover page use only half the width; other pages use the
        // full width.
        int nMaxX = (int) (isProlog || isEpilog || isFront ? fBookWidthHeight[0]/2 : fBookWidthHeight[0]);

        // When the next sticker's centre would pass the bottom, a new column starts at ++cnt*200
        // with y back to 0; the first wrap moves x to 400.
        if (stickerSortY + (nHeight / 2.0f) >= fBookWidthHeight[1]) {
            stickerSortX = ++stickerSortCnt * stickerSortGap;
            stickerSortY = 0;
        }

        // Running off the right edge sends the cursor back to the origin; prologue and first cover
        // pages test against the full width because they sit in the right half.
        if (!isProlog && !isFront) {
            if (stickerSortX + (nWidth / 2.0f) > nMaxX) {
                stickerSortCnt = 1;
                stickerSortX = 0;
                stickerSortY = 0;
            }
        } else {
            if (stickerSortX + nMaxX + (nWidth / 2.0f) > fBookWidthHeight[0]) {
                stickerSortCnt = 1;
                stickerSortX = 0;
                stickerSortY = 0;
            }
        }


        // The code-specific offset is added on every placement, on top of the cascade position.
        float[] slashSizePx = BookTypeSizeUtil.getSlashSizePx(sCode);
        stickerSortX += slashSizePx[0];
        stickerSortY += slashSizePx[1];

        // Prologue and first cover pages shift the sticker into the right half of the spread.
        int nLeft = (isProlog || isFront ? stickerSortX + nMaxX : stickerSortX);
        float nRight = nLeft + nWidth;
        int nTop = stickerSortY;
        float nBottom = nTop + nHeight;

        String sLayoutRect = nLeft + "," + nTop + "," + nRight + "," + nBottom;

        StickerDto stickerDto = new StickerDto();
        stickerDto.setsSessionId(mPageItem.getsSessionId());
        stickerDto.setsPageId(mPageItem.getsPageId());
        stickerDto.setsStickerId(sStickerId);
        stickerDto.setnSavedPageSize(totalBookSize);
        stickerDto.LayoutRect = sLayoutRect;
        stickerDto.FileName = filePath;

        mPageItem.getmStickerArray().add(stickerDto);
        sortingStickerDrawNo();

        addStickerView(stickerDto);

        // The next sticker starts 200 units further right and down.
        stickerSortX += stickerSortGap;
        stickerSortY += stickerSortGap;

        return stickerDto;
    }

    // layout 추가 기능
    protected ArrayList<LayoutDto> sortNewPhotoValue = new ArrayList<>();
    /**
     * sortNewPhotoValue counts every slot added by this fragment, and setMoveSort uses that count
     * with these constants to space new slots.
     */
    protected final int kSortPhotoMarginX = 50;
    protected final int kSortPhotoMarginQX = 50;
    protected final int kSortPhotoMarginY = 50;
    protected final int kSortMaxCnt = 10;

    /**
     * Adds an empty 700x700 slot if the page has room: 5 slots on prologue or epilogue pages, 10
     * elsewhere, with end(false) when full. The slot is shown, may become the insert target, and
     * is saved in the background, which calls end(true).
     */
    private void addNewLayoutView(int position, Event_AddLayout.EndListener endListener) {
        if (nPosition != position) {
            return;
        }

        int nLayoutSize = mPageItem.getmLayoutArray().size();

        if (mPageItem.mPageType.equals(PageDto.PageType.PROLOGUE.getValue()) || mPageItem.mPageType.equals(PageDto.PageType.EPILOGUE.getValue())) {
            if (nLayoutSize >= 5) {
                ToastUtil.showToastCenter(mActivity, mContext.getString(R.string.text_over_add_layout_count));
                endListener.end(false);
                return;
            }
        } else if (nLayoutSize >= 10) {
            ToastUtil.showToastCenter(mActivity, mContext.getString(R.string.text_over_add_layout_count));
            endListener.end(false);
            return;
        }

        float[] fBookWidthHeight = BookTypeSizeUtil.getBitmapSize(mActivity, sBookType, sCode, isCover);
        int nPageWidthHalf = (int) (fBookWidthHeight[0]/2);
        int nPageHeightHalf = (int) (fBookWidthHeight[1]/2);

        int nAddLayoutWidth = 700;
        int nAddLayoutHeight = 700;

        float nLeft = nPageWidthHalf - 350;
        float nRight = nLeft + nAddLayoutWidth;
        float nTop = nPageHeightHalf - 350;
        float nBottom = nTop + nAddLayoutHeight;

        String sLayoutRect = ((int) nLeft) + "," + ((int) nTop) + "," + ((int) nRight) + "," + ((int) nBottom);

        // Same id scheme as texts: page id followed by current milliseconds plus the slot count.
        String sLayoutId = mPageItem.getsPageId()+""+(System.currentTimeMillis() + nLayoutSize);

        LayoutDto layoutDto = new LayoutDto();
        layoutDto.setsLayoutID(sLayoutId);
        layoutDto.setsPageId(mPageItem.getsPageId());
        layoutDto.setsSessionId(mPageItem.getsSessionId());
        // The draw number equals the old count, so the new slot draws above the existing ones.
        layoutDto.setnDrawNo(nLayoutSize);
        layoutDto.LayoutRect = sLayoutRect;
        layoutDto.setnSavedPageSize(totalBookSize);

        mPageItem.getmLayoutArray().add(layoutDto);

        // setMoveSort sets the final rectangle before the view is built from it.
        setMoveSort(layoutDto);

        addLayoutView(layoutDto);
        // Picks the insert target again so the new empty slot can receive the next picture.
        insertNextLayout();

        new AddLayoutItem(endListener).execute(layoutDto);
    }

    // 새로 추가된 layout 을 대각선 방향으로 겹치지 않게 배치
    protected void setMoveSort(LayoutDto layoutDto)
    {
        // Places the n-th added slot along a diagonal: row = n/10, step = (n mod 10)*50, left =
        // row*50 + step and top = step, plus the code's offset. n = 3 gives (150, 150); n = 12
        // gives (150, 100). Prologue and first cover pages shift right by half the width.
        String pageType = mPageItem.mPageType;
        float[] slashSizePx = BookTypeSizeUtil.getSlashSizePx(this.sCode);
        float[] fSize = BookTypeSizeUtil.getBitmapSize(mActivity, sBookType, sCode, false);
        float nProlEpiWidth = fSize[0]/2;
        int nRow = sortNewPhotoValue.size() / kSortMaxCnt;
        int nStep = (sortNewPhotoValue.size() - nRow * kSortMaxCnt) * kSortPhotoMarginY;
        int left = nRow * kSortPhotoMarginX + nStep + (int)(slashSizePx[0]);
        int top = nStep + (int)(slashSizePx[1]);

        if (pageType.equals(PageDto.PageType.PROLOGUE.getValue())) {
            left += nProlEpiWidth;
        } else if (pageType.equals(PageDto.PageType.EPILOGUE.getValue())) {

        }

        if (pageType.equals(PageDto.PageType.FRONT_BACK.getValue())) {
            if (nPosition == 0) {
                left += nProlEpiWidth;
            } else if (nPosition == (EditActivity1.sEditItem.getPageArray().size()-1)){
            }
        }

        int right = left + 700;
        int bottom = top + 700;

        layoutDto.LayoutRect = left + "," + top + "," + right + "," + bottom;

        sortNewPhotoValue.add(layoutDto);
    }

    /**
     * Returns without changing the container when the page's own sticker list is empty, whatever
     * list is passed; otherwise clears it and adds one view per entry.
     */
    protected void initStickerView(ArrayList<StickerDto> list) {
        if (mActivity == null) {
            return;
        }

        if (mPageItem == null) {
            return;
        }

        if (mPageItem.getmStickerArray().size() <= 0) {
            return;
        }

        if (layout_stickerView_parent == null) {
            return;
        }

        if (layout_stickerView_parent.getChildCount() != 0) {
            layout_stickerView_parent.removeAllViews();
        }

        for (int i = 0; i < list.size(); i++) {
            addStickerView(list.get(i));
        }
    }

    /**
     * Creates one sticker view, links it to its DTO and wires selection, delete, resize and
     * transparent-sheet callbacks.
     */
    private void addStickerView(StickerDto stickerDto) {
        StickerView stickerView = new StickerView(mActivity, stickerDto, fInitScale, fBookViewWidth_WidthTitle, fBookViewHeight, mTitleSize, totalBookSize, sCode, sBookType, mPageItem.mPageType, nPosition);

        stickerDto.setStickerView(stickerView);

        layout_stickerView_parent.addView(stickerView);
        stickerView.disableClipParentsCnt = 0;
        stickerView.disableClipOnParents(stickerView);
        stickerView.setEditMode(false);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onOnclick(StickerView stickerView) {
                checkSelectedView(stickerView);
            }

            @Override
            public void onDeleteClick(StickerView stickerView) {
                actionDeleteSticker(stickerView);
            }

            @Override
            public void onResizeClick(StickerView stickerView) {
                // 편집 모드 변경.
                Event_EditStickerMode mode =new Event_EditStickerMode(true);
                BusProvider.getInstance().post(mode);
            }

            @Override
            public void onCheckOutTransparent(StickerDto item) {
                // The view's edited DTO replaces the entry with the same sticker id before the
                // sheet is checked.
                for (int i = 0; i < mPageItem.getmStickerArray().size(); i++) {
                    if (mPageItem.getmStickerArray().get(i).getsStickerId().equals(item.getsStickerId())) {
                        mPageItem.getmStickerArray().set(i, item);
                    }
                }
                checkoutTransparent();
            }

            @Override
            public void onHandleFalse() {
                isEditing = false;
            }
        });
    }

    /**
     * Only the first and last pages of a book with a back and front item have a sheet to update
     * after an item moves, changes or is removed.
     */
    private void checkoutTransparent() {
        if (nPosition == 0 && EditActivity1.hasBackFrontItemAddBack(sCode)) {
            if (transparentViewLeft != null && mPageItem != null) {
                transparentViewLeft.processCheckOutMoveOut(mPageItem);
            }
        } else if (nPosition == EditActivity1.sEditItem.getPageArray().size() -1 && EditActivity1.hasBackFrontItemAddBack(sCode)) {
            if (transparentViewRight != null && mPageItem != null) {
                transparentViewRight.processCheckOutMoveOut(mPageItem);
            }
        }
    }

    /**
     * Set while a picture is being cleared from a slot, so a second delete is ignored until that
     * insert calls back.
     */
    boolean isDeletePic = false;

    /**
     * An empty slot is deleted from the database, list and container, and the selection and target
     * are cleared. A filled slot stays and only its picture is cleared through picInsert with an
     * empty PictureDto, under a progress event.
     */
    private void actionDeleteLayout(LayoutView layoutView) {
        if (layoutView.getItem() == null) {
            return;
        }

        if (isDeletePic) {
            return;
        }

        LayoutDto targetDto = layoutView.getItem();

        if (TextUtils.isEmpty(targetDto.FilePath)) { // 빈사진이면, 그냥 layoutView 자체를 삭제.
            ArrayList<LayoutDto> list = mPageItem.getmLayoutArray();

            for (LayoutDto itemDto : list) {
                if (targetDto.getsLayoutID().equalsIgnoreCase(itemDto.getsLayoutID())) {
                    try {
                        AppDB appDB = AppDB.getInstance(mActivity);
                        appDB.deleteEditLayout(mPageItem.getsSessionId(), mPageItem.getsPageId(), itemDto.getsLayoutID());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The break right after the removal ends the loop, so the iterator is not
                    // advanced over the changed list.
                    list.remove(targetDto);
                    break;
                }
            }

            layout_layoutView_parent.removeView(layoutView);
            checkoutTransparent();

            nowSelectedView = null;

            nowInsertLayoutDto = null;
            // In picture mode a new insert target is picked, since the old one was cleared.
            if (sMode == EditActivity1.EditMode.EDIT_PICTURE) {
                insertNextLayout();
            }

        } else { // 사진이 있으면, layout 은 두고 사진만 비운다.
            isDeletePic = true;

            BusProvider.getInstance().post(new Event_StartProgress(TAG + "actionDeleteLayout"));

            Event_InsertPic eventInsertPic = new Event_InsertPic(targetDto);
            BusProvider.getInstance().post(eventInsertPic);

            // copyDto is the same object as targetDto, so the slot's own DTO gets the empty
            // picture.
            LayoutDto copyDto = targetDto;

            copyDto.setPicDto(new PictureDto());

            layoutView.picInsert(new EndOnUpdateLayoutListener() {
                @Override
                public void inputEnd(LayoutDto item) {
                    insertNextLayout();

                    // After clearing, the returned item is requested as the target;
                    // setNowInsertLayoutView keeps it only if it is now empty.
                    setNowInsertLayoutView(item);
                    Event_PicCntCheck eventPicCntCheck = new Event_PicCntCheck(EditActivity1.sEditItem);
                    BusProvider.getInstance().post(eventPicCntCheck);
                    BusProvider.getInstance().post(new Event_FinishProgress(TAG + "actionDeleteLayout"));
                    isDeletePic = false;
                }
            });
        }

    }

    /**
     * Deletes the matching sticker by id, ignoring case, renumbers the draw order and removes the
     * view even if no DTO matched.
     */
    private void actionDeleteSticker(StickerView stickerView) {
        ArrayList<StickerDto> list = mPageItem.getmStickerArray();

        if (stickerView.getItem() != null) {
            StickerDto targetDto = stickerView.getItem();
            for (StickerDto itemDto : list) {
                if (itemDto.getsStickerId().equalsIgnoreCase(targetDto.getsStickerId())) {
                    try {
                        AppDB appDB = AppDB.getInstance(mActivity);
                        appDB.deleteEditSticker(mPageItem.getsSessionId(), mPageItem.getsPageId(), itemDto.getsStickerId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    list.remove(itemDto);
                    sortingStickerDrawNo();
                    break;
                }
            }
        }

        layout_stickerView_parent.removeView(stickerView);
        checkoutTransparent();
    }

    /**
     * Deletes the matching text, then selects the view of the last remaining text if it is in
     * size-edit mode; otherwise posts a null Event_TextInfo to close the text panel. The view is
     * removed last.
     */
    private void actionDeleteText(BookTextView textView) {
        ArrayList<TextDto> list = mPageItem.getmTextArray();

        if (textView.getItem() != null) {
            TextDto targetDto = textView.getItem();
            for (TextDto itemDto : list) {
                if (itemDto.getsTextId().equalsIgnoreCase(targetDto.getsTextId())) {
                    try {
                        AppDB appDB = AppDB.getInstance(mActivity);
                        appDB.deleteEditText(mPageItem.getsSessionId(), mPageItem.getsPageId(), itemDto.getsTextId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    list.remove(itemDto);
                    break;
                }
            }
        }

        if (list.size() != 0) {
            // Searches the container for the view whose DTO has the last text's id; the last match
            // found is used.
            String textId = list.get(list.size() - 1).getsTextId();
            View view = null;
            for (int i = 0; i < layout_textView_parent.getChildCount(); i++) {
                View curItem = layout_textView_parent.getChildAt(i);
                String tag = (String) curItem.getTag();

                if (tag.equalsIgnoreCase("text")) {
                    if (((BookTextView)curItem).getItem().getsTextId().equalsIgnoreCase(textId)) {
                        //마지막 view를 선택한다.
                        view = curItem;
                    }
                }
            }

            if (((BookTextView)view).getSizeEditMode()) {
                checkSelectedView(view);
            } else {
                // 텍스트 정보 팝업을 끄기 위해, 텍스트를 정보로 null 을 넘겨줌.
                Event_TextInfo event = new Event_TextInfo(null);
                BusProvider.getInstance().post(event);
            }
        } else {
            // 텍스트 정보 팝업을 끄기 위해, 텍스트를 정보로 null 을 넘겨줌.
            Event_TextInfo event = new Event_TextInfo(null);
            BusProvider.getInstance().post(event);
        }

        layout_textView_parent.removeView(textView);
        checkoutTransparent();
    }

    /**
     * 오른쪽 그림자를 켜거나 끄는 함수
     */
    public void shadowRightVisible(boolean enable) {
        // INVISIBLE, unlike GONE, keeps the shadow's space in the layout.
        if (enable) {
            layout_b_right_b.setVisibility(View.VISIBLE);
            layout_b_right_conner.setVisibility(View.VISIBLE);
            layout_b_right.setVisibility(View.VISIBLE);
        } else {
            layout_b_right_b.setVisibility(View.INVISIBLE);
            layout_b_right_conner.setVisibility(View.INVISIBLE);
            layout_b_right.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the right shadow and tints each background with a colour filter; the filter stays on
     * the drawables, since shadowRightVisible only changes visibility.
     */
    public void shadowRight50Visible() {
        layout_b_right_b.setVisibility(View.VISIBLE);
        layout_b_right_conner.setVisibility(View.VISIBLE);
        layout_b_right.setVisibility(View.VISIBLE);
        layout_b_right_b.getBackground().setColorFilter(getResources().getColor(R.color.transparent_black_percent_10), PorterDuff.Mode.SRC_ATOP);
        layout_b_right_conner.getBackground().setColorFilter(getResources().getColor(R.color.transparent_black_percent_10), PorterDuff.Mode.SRC_ATOP);
        layout_b_right.getBackground().setColorFilter(getResources().getColor(R.color.transparent_black_percent_10), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Left-side counterpart of shadowRight50Visible, with the same tint.
     */
    public void shadowLeft50Visible() {
        layout_b_left_b.setVisibility(View.VISIBLE);
        layout_b_left.setVisibility(View.VISIBLE);
        layout_b_left_conner.setVisibility(View.VISIBLE);
        layout_b_left_b.getBackground().setColorFilter(getResources().getColor(R.color.transparent_black_percent_10), PorterDuff.Mode.SRC_ATOP);
        layout_b_left.getBackground().setColorFilter(getResources().getColor(R.color.transparent_black_percent_10), PorterDuff.Mode.SRC_ATOP);
        layout_b_left_conner.getBackground().setColorFilter(getResources().getColor(R.color.transparent_black_percent_10), PorterDuff.Mode.SRC_ATOP);
    }

    public void shadowLeftVisible(boolean enable) {
        if (enable) {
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
     * GONE here matches how initBackAndTitleGuide hides the centre strip when there is no title.
     */
    public void shadowCenterVisible(boolean enable){
        if (enable){
            layout_c.setVisibility(View.VISIBLE);
        } else {
            layout_c.setVisibility(View.GONE);
        }
    }
    /**
     * Skips loading once the activity is gone or finishing. The line bitmap is sent as PNG so its
     * transparency is kept, then fitted into img_background at the book size.
     */
    private void setBg(Bitmap bitmap, float width, float height) {
        if (getActivity() == null) {
            return;
        }

        if (getActivity().isDestroyed()) {
            return;
        }

        if (getActivity().isFinishing()) {
            return;
        }

        Glide.with(getActivity())
                .load(ImageUtil.bitmapToByteArray(bitmap, Bitmap.CompressFormat.PNG))
                .thumbnail(0.1f) //약 10%
                .override((int)width, (int)height)
                .fitCenter()
                .into(img_background);
    }

    // layout 추가 기능
    public class AddLayoutItem extends AsyncTask<LayoutDto, Void, Void> {
        /**
         * Saves a new slot on a background thread and always calls end(true) afterwards, even if
         * the insert threw and the exception was only printed.
         */
        private final Event_AddLayout.EndListener endListener;

        public AddLayoutItem(Event_AddLayout.EndListener endListener) {
            this.endListener = endListener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Event_StartProgress event_startProgress = new Event_StartProgress(TAG + " AddLayoutItem");
            BusProvider.getInstance().post(event_startProgress);
        }

        @Override
        protected Void doInBackground(LayoutDto... layoutDto) {

            // The layout view already exists, so only the database write is done off the main
            // thread.
            try {
                LayoutDto dto = layoutDto[0];
                AppDB appDB = AppDB.getInstance(mActivity);
                appDB.insertEditLayout(dto, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Ends the progress started in onPreExecute before the caller is told the add
            // finished.
            super.onPostExecute(aVoid);
            Event_FinishProgress event_finishProgress = new Event_FinishProgress();
            BusProvider.getInstance().post(event_finishProgress);
            endListener.end(true);

        }
    }
}
