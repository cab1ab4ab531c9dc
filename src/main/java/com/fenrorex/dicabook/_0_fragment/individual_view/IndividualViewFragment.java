/*
 * Drives the book editing screen: a swipe pager shows one BookFragment per spread, and a
 * non-swipeable pager below holds edit tabs chosen by mode (picture and layout, or background,
 * sticker and text). Each created page registers a SetItemListener in mSetItemListenerMap under
 * its view position, and most actions fetch that listener and delegate to it. Page data lives in
 * the static EditActivity1.sEditItem. getDBPos maps view positions to page list indices, sending
 * the extra back position of a front/back book to page 0. initLayout runs before init, and
 * changeMode repeats both. Picture inserts and automatic runs chain through asynchronous callbacks
 * that save undo state.
 */
package com.fenrorex.dicabook._0_fragment.individual_view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.EditLayoutCountFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_edit_size.EditLayoutSizeFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_background.EditBackgroundFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.EditSelectPictureFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.manager.RefreshSelectPictureAsync;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_sticker.EditStickerFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_sticker_edit.EditStickerSizeFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_write.EditWriteFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.adapter.BookFragmentPagerAdapter;
import com.fenrorex.dicabook._0_fragment.individual_view.dto.BackGroundListDto;
import com.fenrorex.dicabook._0_fragment.individual_view.dto.StickerListDto;
import com.fenrorex.dicabook._0_fragment.individual_view.event.EditLayoutMode;
import com.fenrorex.dicabook._0_fragment.individual_view.event.InsertPic;
import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseTemplateData;
import com.fenrorex.dicabook._0_fragment.individual_view.utils.LayoutTilling;
import com.fenrorex.dicabook._0_fragment.individual_view.utils.ResetAiManager;
import com.fenrorex.dicabook._0_fragment.individual_view.utils.UpdateLayoutData;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_edit.utils.EditUtils;
import com.fenrorex.dicabook.a5_edit.viewmodel.EditViewModel;
import com.fenrorex.dicabook.a5_title_edit.TitleEditActivity;
import com.fenrorex.dicabook.crop.actvitiy.CropActivity;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.data.edit.BackgroundDto;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.data.edit.TextDto;
import com.fenrorex.dicabook.data.edit.TitleDto;
import com.fenrorex.dicabook.databinding.FragmentIndividualViewBinding;
import com.fenrorex.dicabook.enum_.ColorMode;
import com.fenrorex.dicabook.enum_.EditIntroMode;
import com.fenrorex.dicabook.enum_.EditMode;
import com.fenrorex.dicabook.enum_.EditModeDetail;
import com.fenrorex.dicabook.manager.ai.AI_PutPicManager;
import com.fenrorex.dicabook.manager.layout_check.EMPTY_RL;
import com.fenrorex.dicabook.manager.layout_check.EmptyPageData;
import com.fenrorex.dicabook.manager.layout_check.GetEmptyPagePosManager;
import com.fenrorex.dicabook.manager.undo_redo.BeautyEditUndoRedoManager;
import com.fenrorex.dicabook.manager.zoom.ZoomManager;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.TempleteInsertSortingComparator;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.popupwindow.PopupWindowUtil;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.LayoutView;
import com.fenrorex.dicabook.view.ScrollAbleViewPager;
import com.fenrorex.dicabook.view.SwipeViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

/**
 * Implements View.OnClickListener only for the two page move buttons; the title write button and
 * popup items get their own lambdas and anonymous listeners.
 */
public class IndividualViewFragment extends Fragment implements View.OnClickListener {

    /**
     * Public and non-final. Besides tagging log lines, it is sent as the "caller" extra in the
     * preview bundle built by UpdateEditItem.
     */
    public static String TAG = "IndividualViewFragment";

    /**
     * Set in onAttach by casting the host context. Every method reads activity fields such as
     * undoRedoManager, viewModel and the edit mode flags through it, so the host must be an
     * EditActivity1.
     */
    private EditActivity1 mActivity;
    public FragmentIndividualViewBinding binding;
    /**
     * Pixel height from PhotoBookUtils.getEditViewHeight. onViewCreated applies the same value to
     * the write button's parent and to the product pager, so both areas line up.
     */
    public int bookViewParentHeight;
    /**
     * Rebuilt by every initLayout call. Its item count sets the last position that actionMoveLeft
     * wraps to.
     */
    public BookFragmentPagerAdapter pagerAdapter;
    /**
     * Holds the edit tabs. Swiping is turned off in init, so its page changes only through the tab
     * strip or setCurrentItem.
     */
    public ScrollAbleViewPager viewpager_edit;
    /**
     * The book pager. Its current item is the view position used as the key of mSetItemListenerMap
     * and passed to getDBPos throughout this class.
     */
    public SwipeViewPager viewpager_product;
    public ViewGroup view_btn_write;
    /**
     * Width and height in pixels for the square title write button, read from a dimension
     * resource.
     */
    public float btnWriteWH;
    /**
     * Rebuilt in init for the current edit mode. Its size decides how many tabs setTabBackground
     * sizes.
     */
    private FragmentPagerItems editPagesItemLists;
    /**
     * getPage(index) on this adapter backs the fragment lookups: index 0 holds the picture or
     * background tab, index 1 the layout count tab, and index 2 the text tab in beauty mode.
     */
    protected FragmentStatePagerItemAdapter editFragmentAdapter;
    /**
     * Created fresh by putPicAiAuto each time AI mode starts an automatic run.
     */
    public AI_PutPicManager aIPutPicManager;
    /**
     * Created by init in picture mode and placed in the editBookSize container instead of being a
     * tab, so only this field reaches it.
     */
    public EditLayoutSizeFragment mEditLayoutSizeFragment;
    /**
     * Created by init in beauty mode and placed in the sticker size container; it has no tab
     * either.
     */
    public EditStickerSizeFragment mEditStickerSizeFragment;
    /**
     * The text fragment placed in layoutText. The tab list also gets an item for the same class,
     * from which the adapter builds its own page; getEditWriteFragment returns this field first.
     */
    public EditWriteFragment mEditWriteFragment;
    /**
     * Created on the worker thread that initLayout starts, and counted down and cleared in
     * onGetItem once the page at countDownLatchWaitPosition is built.
     */
    private CountDownLatch countDownLatchWaitPageListener;
    /**
     * Kept so that init can detach the previous listener before adding a new one; without this,
     * each init call would stack another tab listener on viewpager_edit.
     */
    private ViewPager.OnPageChangeListener editPageChangeListener;

    /**
     * Count of outstanding progress requests. showThreadProgress adds one and
     * dismissThreadProgress removes one; stateThreadProgress shows the dialog while the count is
     * above zero. Example: show, show, dismiss leaves 1, so the dialog stays.
     */
    public int mThreadCnt = 0;
    /**
     * Keys are view positions, so the back position of a front/back book has its own entry apart
     * from page 0. setViewpagerAdapter and notifyPager swap in an empty map, and onGetItem fills
     * it as pages are created.
     */
    public HashMap<Integer, BookFragment.SetItemListener> mSetItemListenerMap = new HashMap<>();
    /**
     * View position captured by showPopWin. actionPopupFunction and actionLayoutChangeMode use it
     * rather than the pager's current item, so the popup acts on the page it was opened on.
     */
    private int viewPagePos_ofPopupDto = -1;
    /**
     * isStopAutoPicLists is set by the progress dialog's cancel and checked before each automatic
     * insert. isPuttingPic makes putPic return while an insert is in progress.
     */
    public boolean isStopAutoPicLists, isPuttingPic;
    /**
     * View position whose page creation releases the initLayout wait; reset to -1 once the latch
     * is counted down.
     */
    private int countDownLatchWaitPosition;
    /**
     * Tracks the book pager's scroll state. While a swipe is dragging or settling it is false, and
     * most edit entry points return early.
     */
    public boolean isEditable = true;

    public IndividualViewFragment() {
        // Required empty public constructor
    }

    /**
     * The empty Bundle matters: onViewCreated returns early when getArguments() is null.
     */
    public static IndividualViewFragment newInstance() {
        IndividualViewFragment fragment = new IndividualViewFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * NONE (0) lets setBtnWriteView decide visibility by mode and attach the click handler, and
     * GONE (1) hides the button. setVISIBLE_puttingPicCount_withIsShowLoading reuses the same
     * values to show or hide the picture counts.
     */
    public static final int setBtnWriteView_NONE = 0, setBtnWriteView_GONE = 1;
    /**
     * Failed automatic inserts in the current auto-put run. It is reset in putPicAuto, and
     * the run stops once it goes past 10.
     */
    private int autoPutFail = 0;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that is not an EditActivity1 makes this cast throw ClassCastException.
        mActivity = (EditActivity1) context;
    }


    @SuppressLint("ObsoleteSdkInt")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the fragment's own inflater and no parent container; the root is a
        // RelativeLayout, which the margin and size helpers below rely on.
        binding = FragmentIndividualViewBinding.inflate(getLayoutInflater());
        RelativeLayout layout = binding.getRoot();
        viewpager_product = layout.findViewById(R.id.viewpager_product);
        viewpager_edit = layout.findViewById(R.id.viewpager_edit);
        // Keeps up to three neighbouring edit tabs created. With three tabs at most, all of them
        // stay alive, so the getPage lookups can find each one.
        viewpager_edit.setOffscreenPageLimit(3);
        view_btn_write = layout.findViewById(R.id.view_btn_write);
        return layout;
    }

    /**
     * Writes the book size as "width X height cm". Example: if the helpers return 20 and 15 for
     * the size code, the label reads "20 X 15 cm". It does nothing until an edit item with a book
     * size exists.
     */
    public void setCoverSize() {
        if (EditActivity1.sEditItem == null) return;
        if (EditActivity1.sEditItem.getBookSize() == null) return;
        if (binding == null) return;
        String bookSize = EditActivity1.sEditItem.getBookSize();
        String value = "";
        value += PhotoBookUtils.getWidthCM(bookSize);
        value += " X " + PhotoBookUtils.getHeightCM(bookSize) + " cm";
        binding.tvCoverSize.setText(value);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // If any of these checks fails, no sizing is applied and neither initLayout nor init runs,
        // so the screen stays unbuilt.
        if (mActivity.isFinishing()) return;
        if (mActivity.undoRedoManager == null) return;
        if (binding == null) return;
        if (EditActivity1.sEditItem == null) return;
        if (!isAdded()) return;
        if (getArguments() == null) return;

        Log.d(TAG, "onViewCreated");
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.tvCoverSize, 0, 0, 10, 0);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.tvCoverSize, 14);
        RelativeLayout.LayoutParams btnLayout = (RelativeLayout.LayoutParams) binding.btnWrite.getLayoutParams();

        RelativeLayout.LayoutParams btnWriteParantLayout = (RelativeLayout.LayoutParams) view_btn_write.getLayoutParams();
        // Shared by the write button's parent and the product pager set below.
        bookViewParentHeight = PhotoBookUtils.getEditViewHeight(mActivity);
        btnWriteParantLayout.height = bookViewParentHeight;

        btnWriteWH = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.btn_title_write_size);
        btnLayout.height = (int) btnWriteWH;
        btnLayout.width = (int) btnWriteWH;

        RelativeLayout.LayoutParams viewPagerParams = (RelativeLayout.LayoutParams) viewpager_product.getLayoutParams();
        viewPagerParams.height = bookViewParentHeight;

        SizeUtilsNew.setTextSizeDp(mActivity, binding.textPageMoveCenter, 12);
        SizeUtilsNew.setSizeH(mActivity, binding.layoutMovePage, 34);
        SizeUtilsNew.setSizeWH(mActivity, binding.viewMove, 135, 30);
        int btnMoveWidth = SizeUtilsNew.getW_Size(mActivity, 80);
        binding.btnMoveLeft.getLayoutParams().width = btnMoveWidth;
        binding.btnMoveRight.getLayoutParams().width = btnMoveWidth;

        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.ivUndoRedo, 10, 0, 0, 0);
        SizeUtilsNew.setSizeH(mActivity, binding.ivUndoRedo, 34);

        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.imgArrowLeft, 9, 0, 0, 0);
        SizeUtilsNew.setSizeWH(mActivity, binding.imgArrowLeft, 6, 13);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.imgArrowRight, 0, 0, 9, 0);
        SizeUtilsNew.setSizeWH(mActivity, binding.imgArrowRight, 6, 13);

        // Sizes are given in design units and scaled to the screen by SizeUtilsNew.
        binding.tabLayout.getLayoutParams().height = SizeUtilsNew.getW_Size(mActivity, 40);

        // initLayout runs first because it builds the book pager adapter and listener map that
        // init's listeners and tab handling look up. On the first call editFragmentAdapter is
        // still null, so the picture count refresh inside initLayout returns early.
        initLayout();
        init();

        // Runs last so the adapter exists. It acts only on the first open and only for intro modes
        // other than keep or continue.
        moveEmptyLayoutPage();
    }

    /**
     * Rebuilds both pagers and then runs extra steps chosen by editMode: 2 moves to the first
     * empty page and handles the first title open, 4 refreshes background and title, 5 clears
     * selection, and 6 resets the template and reinitialises every page. Value 1 and any other
     * value only rebuild.
     */
    public void changeMode(int editMode) {
        // Resets the title button to its mode-dependent visibility before the pagers are rebuilt.
        setBtnWriteView(IndividualViewFragment.setBtnWriteView_NONE);
        initLayout();
        init();

        if (editMode == 1) {

        } else if (editMode == 2) {
            moveEmptyLayoutPage();

            // When the title has not been opened yet, the view jumps to the cover, firstTitleOpen
            // runs, and the current page's zoom is adjusted.
            if(EditActivity1.isFirstTitleOpen(EditActivity1.sEditItem, EditActivity1.sEditItem.getBookCover())) {
                actionMoveProductViewPager(0);
                EditActivity1.firstTitleOpen(mActivity, EditActivity1.sEditItem, EditActivity1.sEditItem.getBookCover());
                BookFragment.SetItemListener listener = getCurrentListener();
                if(listener != null) listener.zoomAdjust();
            }
        } else if (editMode == 4) {
            // The listener can still be null right after initLayout if the page has not been
            // created yet, in which case this branch does nothing.
            BookFragment.SetItemListener listener = getCurrentListener();
            if (listener != null) {
                listener.onRefreshLayouts_background();
                listener.onUpdateTitle();
                listener.zoomAdjust();

                if(EditActivity1.isFirstTitleOpen(EditActivity1.sEditItem, EditActivity1.sEditItem.getBookCover())) {
                    actionMoveProductViewPager(0);
                    EditActivity1.firstTitleOpen(mActivity, EditActivity1.sEditItem, EditActivity1.sEditItem.getBookCover());
                }
            }
        } else if (editMode == 5) {
            BookFragment.SetItemListener listener = getCurrentListener();
            if (listener != null) {
                listener.onAllUnSelectView(null, true);
                listener.onUpdateTitle();
                listener.zoomAdjust();
            }
        } else if (editMode == 6) {
            PageDto curPageDto = getCurrentPageDto();
            if (mSetItemListenerMap == null) return;
            if (curPageDto == null) return;
            // Sets the template for the current book size before each page's init_ runs.
            mActivity.viewModel.setInitTemplate(EditActivity1.sEditItem.getBookSize());

            actionMoveProductViewPager(0);
            // Walks the keys in HashMap order, so pages are reinitialised in no particular order.
            for (int key : mSetItemListenerMap.keySet()) {
                BookFragment.SetItemListener listener = mSetItemListenerMap.get(key);
                if (listener == null) continue;
                listener.init_();
            }

            if(EditActivity1.isFirstTitleOpen(EditActivity1.sEditItem, EditActivity1.sEditItem.getBookCover())) {
                if(EditActivity1.isFirstTitleOpen(EditActivity1.sEditItem, EditActivity1.sEditItem.getBookCover())) {
                    EditActivity1.firstTitleOpen(mActivity, EditActivity1.sEditItem, EditActivity1.sEditItem.getBookCover());
                }

                BookFragment.SetItemListener listener = getCurrentListener();
                if(listener != null) listener.zoomAdjust();
            }
        }
    }


    /**
     * Attaches the book pager listener, builds the edit tabs for the current mode, and selects the
     * starting tab from sEditModeDetail.
     */
    public void init() {
        if (mActivity.isFinishing()) return;
        if (binding == null) return;
        if (mActivity.undoRedoManager == null) return;
        if (viewpager_product == null) return;
        // Brings the undo/redo buttons in line with the manager's state before anything else
        // changes.
        mActivity.undoRedoManager.setBtnUndoRedo();

        viewpager_product.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Adjusts zoom for the page at the left edge of the scroll on every scroll frame.
                BookFragment.SetItemListener listener = getListener(position);
                if (listener != null) listener.zoomAdjust();
            }

            @Override
            public void onPageSelected(int position) {
                if (viewpager_product == null) return;
                // Skips the update when the stored editPagePosition already equals the new page,
                // so undo history is reset only when the stored page really changes.
                if (EditActivity1.sEditItem.editPagePosition == position) {
                    return;
                }
                BookFragment.SetItemListener listener = getListener(position);
                // If the new page has not registered its listener yet, the whole update is
                // skipped, including storing editPagePosition.
                if (listener == null) return;

                PageDto pageDto = getCurrentPageDto();
                if (pageDto == null) return;

                // Selection is cleared on the newly selected page before the stored position moves
                // to it.
                listener.onClearSelectedItem();

                EditActivity1.sEditItem.editPagePosition = position;
                // Undo history is kept per page, so it is reset on each page change.
                mActivity.undoRedoManager.resetUndoRedo();
                setPageText();
                setBtnWriteView(IndividualViewFragment.setBtnWriteView_NONE);

                // In picture mode the next empty layout becomes the insert target and the layout
                // count tab is refreshed for the new page; in beauty mode the background is
                // redrawn and the background tab's check mark updated.
                if (EditActivity1.sEditItem._sEditMode.equals(EditMode.EDIT_PICTURE)) {
                    listener.setNextLayoutInsertMode();
                    listener.onAllUnSelectView(null, true);
                    EditLayoutCountFragment editLayoutFragment = getLayoutCountFragment();
                    if (editLayoutFragment == null) {
                    } else {
                        editLayoutFragment.setDisRoundPageDto(EditActivity1.sEditItem, pageDto);
                        Boolean isCur_BackCover = isCurBackCover();
                        if(isCur_BackCover != null) editLayoutFragment.refreshLayoutCnt(pageDto, false, isCur_BackCover);
                    }
                } else if (EditActivity1.sEditItem._sEditMode.equals(EditMode.EDIT_BEAUTY)) {
                    listener.onRefreshLayouts_background();
                    notifyBottomBgCheck();
                }

                // Runs after the mode-specific updates, followed by the pager's own page change
                // hook.
                listener.zoomAdjust();
                viewpager_product.pageChangeCallback(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is the idle scroll state. Dragging (1) and settling (2) turn isEditable
                // off.
                isEditable = state == 0;
            }
        });
        binding.btnMoveLeft.setOnClickListener(this);
        binding.btnMoveRight.setOnClickListener(this);

        Bundle bundleSelectPicture = new Bundle();
        Bundle bundleLayout = new Bundle();
        Bundle bundleBackGround = new Bundle();
        Bundle bundleSticker = new Bundle();

        // The list is rebuilt on each init call and holds only the tabs for the current mode.
        editPagesItemLists = new FragmentPagerItems(mActivity);
        if (EditActivity1.sEditItem._sEditMode == EditMode.EDIT_PICTURE) {

            FragmentManager childFragmentManager = getChildFragmentManager();
            FragmentTransaction transactionPhoto = childFragmentManager.beginTransaction();


            // Picture mode tabs: index 0 is picture selection and index 1 is layout count.
            // getPicListsFragment and getLayoutCountFragment depend on these indices.
            editPagesItemLists.add(FragmentPagerItem.of(getString(R.string.layout_edit_text_select_picture), EditSelectPictureFragment.class, bundleSelectPicture));
            editPagesItemLists.add(FragmentPagerItem.of(getString(R.string.layout_edit_text_layout), EditLayoutCountFragment.class, bundleLayout));

            FragmentPagerItem fragmentPagerItem3 = FragmentPagerItem.of(getString(R.string.layout_edit_layout__), EditLayoutSizeFragment.class, new Bundle());
            // The number is the position argument given to instantiate. The fragment is never
            // added to the tab list.
            mEditLayoutSizeFragment = (EditLayoutSizeFragment) fragmentPagerItem3.instantiate(mActivity, 101);

            transactionPhoto.replace(binding.editBookSize.getId(), mEditLayoutSizeFragment, EditLayoutSizeFragment.TAG);
            // commitAllowingStateLoss lets the commit go through even after the activity saved its
            // state, at the price of this change being dropped on restore.
            transactionPhoto.commitAllowingStateLoss();
        } else if (EditActivity1.sEditItem._sEditMode == EditMode.EDIT_BEAUTY) {
            // Beauty mode tabs: index 0 background, index 1 sticker, index 2 text.
            // getBackgroundFragment and getEditWriteFragment depend on these indices.
            editPagesItemLists.add(FragmentPagerItem.of(getString(R.string.layout_edit_text_background), EditBackgroundFragment.class, bundleBackGround));
            editPagesItemLists.add(FragmentPagerItem.of(getString(R.string.layout_edit_text_sticker__), EditStickerFragment.class, bundleSticker));

            Bundle bundle3 = new Bundle();
            FragmentPagerItem fragmentPagerItem4 = FragmentPagerItem.of(getString(R.string.layout_edit_text_edit_text), EditWriteFragment.class, bundle3);
            mEditWriteFragment = (EditWriteFragment) fragmentPagerItem4.instantiate(mActivity, 100);

            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction1 = fragmentManager.beginTransaction();
            transaction1.replace(binding.layoutText.getId(), mEditWriteFragment, EditWriteFragment.TAG);
            transaction1.commitAllowingStateLoss();

            // Added after the instance is taken from it, so the tab strip shows a third, text tab.
            editPagesItemLists.add(fragmentPagerItem4);

            // Empty title because this fragment lives in its own container, not in the tab strip.
            FragmentPagerItem fragmentPagerItem2 = FragmentPagerItem.of("", EditStickerSizeFragment.class, new Bundle());
            mEditStickerSizeFragment = (EditStickerSizeFragment) fragmentPagerItem2.instantiate(mActivity, 102);

            FragmentManager fragmentManager2 = getChildFragmentManager();
            FragmentTransaction transaction01 = fragmentManager2.beginTransaction();
            transaction01.replace(binding.layoutEditStickerSize.getId(), mEditStickerSizeFragment, EditStickerSizeFragment.TAG);
            transaction01.commitAllowingStateLoss();
        }

        // Uses the child fragment manager, so the tab pages are owned by this fragment.
        editFragmentAdapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(), editPagesItemLists);
        viewpager_edit.setAdapter(editFragmentAdapter);
        // Smooth scrolling and swiping are both off, so tab changes happen at once and only
        // through the tab strip or setCurrentItem.
        viewpager_edit.isSmoothScroll(false);
        viewpager_edit.isScrollAble(false);
        // Removes the listener from an earlier init call before adding the new one, so each tab
        // change is handled once.
        if (editPageChangeListener != null) viewpager_edit.removeOnPageChangeListener(editPageChangeListener);
        editPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // With no current page the whole handler returns early, leaving the tab
                // background, mode detail and currentEditPosition unchanged.
                PageDto pageDto = getCurrentPageDto();
                if (pageDto == null) return;

                setTabBackground(position);
                setModeChange(position);
                clearSelectItems();

                Log.d(TAG, "position" + position);
                Fragment fragment = editFragmentAdapter.getPage(position);
                if (fragment instanceof EditWriteFragment) {
                    Log.d(TAG, "onPageSelected EditWriteFragment");
                    // Remembers which tab to return to when text mode closes. currentEditPosition
                    // still holds the previous tab here; for example, moving from the sticker tab
                    // (1) to the text tab (2) stores 1. The text tab's own index (2) is never
                    // stored.
                    if (EditActivity1.beforeEditIndex_ofText != EditActivity1.currentEditPosition
                            && EditActivity1.currentEditPosition != 2) {
                        EditActivity1.beforeEditIndex_ofText = EditActivity1.currentEditPosition;
                    }
                    // A fresh snapshot manager for this page; changeTextMode and
                    // actionEditStickerModeChange later compare against it through save_checkDiff.
                    mActivity.mBeautyEditUndoRedoManager = new BeautyEditUndoRedoManager(pageDto);
                    pageDto.removeEmptyBookText();
                    mActivity.changeTextMode(true);
                    // Opens text mode with removeEmptyPageTextIndex 1, which adds a new text view,
                    // in keyboard mode.
                    changeTextMode(true, 1, true, false);
                } else if (fragment instanceof EditLayoutCountFragment) {
                    ((EditLayoutCountFragment) fragment).setDisRoundPageDto(EditActivity1.sEditItem, pageDto);
                    ((EditLayoutCountFragment) fragment).setGONE_ApplyLayoutAll();
                }
                // Stored last so the check above still sees the previous tab.
                EditActivity1.currentEditPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };
        viewpager_edit.addOnPageChangeListener(editPageChangeListener);

        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.tabLayout, R.dimen.size_list_tab_height);
        binding.tabLayout.setViewPager(viewpager_edit);
        // Chooses the starting tab from the saved mode detail. Detail values not listed here leave
        // currentEditPosition as it was.
        if (EditActivity1.sEditItem._sEditMode == EditMode.EDIT_PICTURE) {
            if (EditActivity1.sEditItem.sEditModeDetail == EditModeDetail.Picture || EditActivity1.sEditItem.sEditModeDetail == EditModeDetail.None) {
                EditActivity1.currentEditPosition = 0;
            } else if (EditActivity1.sEditItem.sEditModeDetail == EditModeDetail.Layout) {
                EditActivity1.currentEditPosition = 1;
            }
        } else if (EditActivity1.sEditItem._sEditMode == EditMode.EDIT_BEAUTY) {
            if (EditActivity1.sEditItem.sEditModeDetail == EditModeDetail.Background || EditActivity1.sEditItem.sEditModeDetail == EditModeDetail.None) {
                EditActivity1.currentEditPosition = 0;
            } else if (EditActivity1.sEditItem.sEditModeDetail == EditModeDetail.Sticker) {
                EditActivity1.currentEditPosition = 1;
            }
        }

        // Called directly because setCurrentItem on the tab already shown, which is tab 0 on a new
        // adapter, does not fire onPageSelected.
        setTabBackground(EditActivity1.currentEditPosition);
        setModeChange(EditActivity1.currentEditPosition);
        clearSelectItems();
        viewpager_edit.setCurrentItem(EditActivity1.currentEditPosition);

        BookFragment.SetItemListener listener = getCurrentListener();
        // Enables book swiping, taking the current page's zoom state into account.
        if (listener != null) setPageSwipeEnable(true, listener.getZoomManager());

        if (EditActivity1.sEditItem._sEditMode == EditMode.EDIT_PICTURE) {
            listener = getCurrentListener();
            // In picture mode the current page picks its next empty layout as the insert target.
            if (listener != null) listener.setNextLayoutInsertMode();
        }
    }

    /**
     * Returns null when there is no current page. Otherwise it returns true only when the page has
     * pageType 1 and the view position equals the page count, which is the extra back position.
     * Example: with 10 pages, view position 10 maps to page 0 and can give true, while view
     * position 0 gives false.
     */
    public Boolean isCurBackCover() {
        PageDto curPageDto = getCurrentPageDto();
        if (curPageDto == null) return null;

        return curPageDto.pageType == 1 &&
                getEditViewPagePosition() == EditActivity1.sEditItem.getPageDtoLists().size();
    }

    /**
     * Gives each tab an equal share of the screen width, using integer division: 1080 px over 3
     * tabs gives 360 px each. The strip background changes only for tab 0 and tab 1; any other
     * index keeps the previous background.
     */
    private void setTabBackground(int position) {
        if (mActivity == null) return;
        if (mActivity.isFinishing()) return;
        if (binding == null) return;
        int screenWidth = SizeUtilsNew.getScreenSize(mActivity).x;
        int cnt = editPagesItemLists.size();

        for (int index = 0; index < cnt; index++) {
            TextView tabTtextView = binding.tabLayout.getTabAt(index).findViewById(R.id.tv_tab_name);
            SizeUtilsNew.setTextSizeDp(mActivity, tabTtextView, 14);
            int width = screenWidth / cnt;
            tabTtextView.getLayoutParams().width = width;
        }

        if (EditActivity1.sEditItem._sEditMode == EditMode.EDIT_PICTURE) {
            switch (position) {
                case 0:
                    binding.tabLayout.setBackground(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.edit_options_photos_, null));
                    break;
                case 1:
                    binding.tabLayout.setBackground(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.edit_options_layouts_, null));
                    break;
            }
        } else if (EditActivity1.sEditItem._sEditMode == EditMode.EDIT_BEAUTY) {
            switch (position) {
                case 0:
                    binding.tabLayout.setBackground(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.edit_options_backgrounds_, null));
                    break;
                case 1:
                    binding.tabLayout.setBackground(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.edit_options_stickers_, null));
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (binding == null) return;
        if (view == binding.btnMoveLeft) {
            actionMoveLeft();
        } else if (view == binding.btnMoveRight) {
            actionMoveRight();
        }
    }

    /**
     * With front/back covers, moving left from position 0 wraps to the last adapter position;
     * otherwise it stops at 0. Moves are ignored during a swipe or while a popup window is open.
     */
    private void actionMoveLeft() {
        if (EditActivity1.sEditItem == null) return;
        if (!isEditable) return;
        if (viewpager_product == null) return;
        if (PopupWindowUtil.isPopupWindowShowing()) return;

        if (pagerAdapter == null) return;
        if (EditActivity1.sEditItem.getPageDtoLists() == null) return;
        int viewPos = viewpager_product.getViewPager().getCurrentItem();
        if (EditActivity1.sEditItem.hasFrontBack() && viewPos == 0) {
            actionMoveProductViewPager(pagerAdapter.getCount() - 1);
        } else {
            if (viewPos < 1) return;
            actionMoveProductViewPager(viewPos - 1);
        }
    }

    /**
     * With front/back covers, the back position (equal to the page count) wraps right to 0. From
     * any other position it moves one step; setCurrentItem clamps a target past the last item.
     */
    private void actionMoveRight() {
        if (EditActivity1.sEditItem == null) return;
        if (!isEditable) return;
        if (viewpager_product == null) return;
        if (PopupWindowUtil.isPopupWindowShowing()) return;

        if (pagerAdapter == null) return;
        if (EditActivity1.sEditItem.getPageDtoLists() == null) return;
        int viewPos = viewpager_product.getViewPager().getCurrentItem();
        int maxPage = pagerAdapter.getCount();
        if (EditActivity1.sEditItem.hasFrontBack() &&
                viewPos == EditActivity1.sEditItem.getPageDtoLists().size()) {
            actionMoveProductViewPager(0);
        } else {
            if (viewPos >= maxPage) return;
            actionMoveProductViewPager(viewPos + 1);
        }
    }

    /**
     * Replaces the book pager adapter, which also empties the listener map, and then moves to the
     * stored editPagePosition.
     */
    public void initLayout() {
        if (!isAdded()) return;
        if (viewpager_product == null) return;

        setCoverSize();
        // Refreshes the picture count labels in their shown state.
        setVISIBLE_puttingPicCount_withIsShowLoading(IndividualViewFragment.setBtnWriteView_NONE);

        Log.d(TAG, "initLayout IndividualFragment setAdapter");
        pagerAdapter = setViewpagerAdapter();
        viewpager_product.getViewPager().setAdapter(pagerAdapter);
        // Right after a new adapter is set, pages usually have not been created, so this branch is
        // the usual one.
        if (getCurrentListener() == null) {
            Log.d(TAG, "initLayout listener == null");
            // The position is recorded before the worker starts. The worker blocks until onGetItem
            // builds the page at this position and counts down, then finishes on the UI thread.
            countDownLatchWaitPosition = EditActivity1.sEditItem.editPagePosition;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Wait until the page at countDownLatchWaitPosition has registered its listener
                    countDownLatchWaitPageListener = new CountDownLatch(1);
                    try {
                        countDownLatchWaitPageListener.await();
                    } catch (InterruptedException e) {
                        // An interrupted wait is rethrown as a RuntimeException on the worker
                        // thread, and afterNotNullListener does not run.
                        throw new RuntimeException(e);
                    }

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            afterNotNullListener();
                        }
                    });
                }
            }).start();

            // The pager moves in both branches; in this one the move is what gets the awaited page
            // created.
            actionMoveProductViewPager(EditActivity1.sEditItem.editPagePosition);
        } else {
            Log.d(TAG, "initLayout listener!= null");
            actionMoveProductViewPager(EditActivity1.sEditItem.editPagePosition);
            afterNotNullListener();
        }


    }

    /**
     * Runs once the current page exists: it sets the write button and the page number labels.
     */
    private void afterNotNullListener() {
        setBtnWriteView(IndividualViewFragment.setBtnWriteView_NONE);
        setPageText();
    }

    /**
     * Shows or hides the title write button.
     *
     * @param setBtnWriteView_GONE flag
     */
    private void setBtnWriteView(int setBtnWriteView_GONE) {
        // The button is hidden for any cover other than "dicabook" or "photobook"
        // (case-insensitive). With NONE it shows only in beauty mode on view position 0. Clicks
        // are ignored while a title move is in progress or any text, sticker or layout edit mode
        // is active.
        if (binding == null) return;

        if (!EditActivity1.sEditItem.getBookCover().equalsIgnoreCase("dicabook") &&
                !EditActivity1.sEditItem.getBookCover().equalsIgnoreCase("photobook")) {
            binding.btnWrite.setVisibility(View.GONE);
            return;
        }

        if (setBtnWriteView_GONE == IndividualViewFragment.setBtnWriteView_NONE) {
            if (EditActivity1.sEditItem._sEditMode == EditMode.EDIT_BEAUTY && EditActivity1.sEditItem.editPagePosition == 0) {
                binding.btnWrite.setVisibility(View.VISIBLE);
            } else {
                binding.btnWrite.setVisibility(View.GONE);
            }

            // Replaces the handler on every call, so only one click handler stays attached.
            binding.btnWrite.setOnClickListener(view -> {
                if (isBtnWriteClick) return;
                if (mActivity.isEditTextMode || mActivity.isEditStickerMode || mActivity.isLayoutEditMode)
                    return;

                // The title belongs to page list index 0. The task's constructor moves the view
                // there before the editor opens.
                PageDto titlePageDto = EditActivity1.sEditItem.getPageDtoLists().get(0);
                new MoveTitlePageAsyncTask(this).execute(titlePageDto.getPageId());
            });
        } else {
            binding.btnWrite.setVisibility(View.GONE);
        }
    }

    /**
     * EditUtils gives two labels for the left and right halves of the spread; both get a base size
     * of 12 scaled units and are then fitted to their width.
     */
    private void setPageText() {
        if (mActivity.isFinishing()) return;
        if (viewpager_product == null) return;
        if (EditActivity1.sEditItem == null) return;
        int position = viewpager_product.getViewPager().getCurrentItem();
        String[] page = EditUtils.getFrontBackText(EditActivity1.sEditItem, position);
        binding.textPageLeft.setText(page[0]);
        binding.textPageRight.setText(page[1]);

        float textSize = SizeUtilsNew.getW_Size(mActivity, 12);
        SizeUtilsNew.setMatchTextSizeWidth_Px(textSize, binding.textPageRight);
        SizeUtilsNew.setMatchTextSizeWidth_Px(textSize, binding.textPageLeft);
    }

    /**
     * Builds the book pager adapter on the activity's fragment manager. Pages are created through
     * the fragment factory and register their listener under their view position as they are
     * built.
     */
    protected BookFragmentPagerAdapter setViewpagerAdapter() {
        // The old map is dropped, so pages from the previous adapter are no longer reachable until
        // the new pages register.
        mSetItemListenerMap = new HashMap<>();
        BookFragmentPagerAdapter adapter = new BookFragmentPagerAdapter(mActivity.getSupportFragmentManager(), new BookFragmentPagerAdapter.AdapterListener() {
            @Override
            public BookFragment onGetItem(int position, EditItem editItem) {
                ClassLoader classLoader = BookFragment.class.getClassLoader();
                if (getActivity() == null) return null;
                if (classLoader == null) return null;
                // Returns no page when the activity is gone or the edit item has no pages.
                if (EditActivity1.sEditItem.getPageDtoLists().isEmpty()) return null;

                Log.d(TAG, "onGetItem: position: " + position);
                int cnt = editItem.getInnerPageCnt_pow2();

                BookFragment fragment = (BookFragment) getActivity().getSupportFragmentManager().getFragmentFactory().instantiate(classLoader, BookFragment.class.getName());
                fragment.setTotalBookSize(cnt);
                fragment.setInitData(position);
                fragment.setUpdateSelectedItemListener(new BookFragment.UpdateSelectedItemListener() {
                    @Override
                    public void onUpDateInfoText(TextDto textDto) {
                        upDateInfoText(textDto);
                    }
                });

                BookFragment.SetItemListener setItemListener = fragment.getSetItemListener();
                // Registered before the latch is released, so code that runs after the wait can
                // look this page up.
                registerFragmentListener(position, setItemListener);

                // Release the thread waiting in initLayout once the awaited page is ready
                if (countDownLatchWaitPageListener != null) {
                    if (position == countDownLatchWaitPosition) {
                        countDownLatchWaitPosition = -1;
                        countDownLatchWaitPageListener.countDown();
                        countDownLatchWaitPageListener = null;
                    }
                }

                // Runs on each page creation while the first title open condition still holds.
                if(EditActivity1.isFirstTitleOpen(EditActivity1.sEditItem, EditActivity1.sEditItem.getBookCover())) {
                    EditActivity1.firstTitleOpen(mActivity, EditActivity1.sEditItem, EditActivity1.sEditItem.getBookCover());
                }

                return fragment;
            }
        });

        return adapter;
    }


    /**
     * Updates the edit mode detail for the selected tab.
     *
     * @param position
     */
    public void setModeChange(int position) {
        if (EditActivity1.sEditItem._sEditMode.equals(EditMode.EDIT_PICTURE)) {
            if (position == 0) {
                EditActivity1.sEditItem.sEditModeDetail = EditModeDetail.Picture;
            } else if (position == 1) {
                EditActivity1.sEditItem.sEditModeDetail = EditModeDetail.Layout;
            }

            EditActivity1.sEditItem.sBeforeEditModePicture = EditActivity1.sEditItem.sEditModeDetail;
        } else if (EditActivity1.sEditItem._sEditMode.equals(EditMode.EDIT_BEAUTY)) {
            if (position == 0) {
                EditActivity1.sEditItem.sEditModeDetail = EditModeDetail.Background;
            } else if (position == 1) {
                EditActivity1.sEditItem.sEditModeDetail = EditModeDetail.Sticker;
            }

            EditActivity1.sEditItem.sBeforeEditModeBeauty = EditActivity1.sEditItem.sEditModeDetail;
        }
    }

    /**
     * Clears selection on every registered page in ascending position order. Iterating a TreeMap
     * copy keeps the loop unaffected if a callback replaces or changes mSetItemListenerMap.
     */
    public void clearSelectItems() {
        if (mSetItemListenerMap == null) return;
        TreeMap<Integer, BookFragment.SetItemListener> treeMap = new TreeMap<>(mSetItemListenerMap);

        for (int data : treeMap.keySet()) {
            int key = data;
            BookFragment.SetItemListener listener = treeMap.get(key);
            if (listener == null) continue;
            listener.onClearSelectedItem();
        }
    }

    /**
     * At zero or below the progress is dismissed and the count clamped back to 0; otherwise it is
     * shown. Example: a dismiss with the count at 0 takes it to -1, then this resets it to 0.
     */
    public void stateThreadProgress() {
        if (mActivity == null) return;

        if (mThreadCnt <= 0) {
            mActivity.dismissProgress();
            mThreadCnt = 0;
        } else {
            mActivity.showProgress(getActivity());
        }
    }

    /**
     * Whether the page holds more pictures than the selected template has image slots.
     */
    private boolean isCheckPicCntWidthLayoutCnt(int position) {
        EditViewModel.SelectTemplatePage selectTemplatePage = mActivity.viewModel.getSelectTemplatePage();
        int dbPosition = getDBPos(position);
        PageDto pageDto = EditActivity1.sEditItem.getPageDtoLists().get(dbPosition);

        ArrayList<LayoutDto> layoutDtos = pageDto.getLayoutDtoLists();
        ArrayList<LayoutDto> existPicLayoutDtos = new ArrayList<>();
        for (LayoutDto layoutDto : layoutDtos) {
            if (!TextUtils.isEmpty(layoutDto.original_path)) {
                existPicLayoutDtos.add(layoutDto);
            }
        }
        return existPicLayoutDtos.size() > selectTemplatePage.mSelectedTemplatePage.Image.length;
    }

    /**
     * Called from each BookFragment through its UpdateSelectedItemListener; does nothing outside
     * beauty mode, where no text fragment exists.
     */
    private void upDateInfoText(TextDto textDto) {
        if (mEditWriteFragment == null) return;
        mEditWriteFragment.actionTextInfo(textDto);
    }

    /**
     * Sets a background image on the current page or, for ALL, on every page after confirmation.
     * Each side gets white as its base color plus the image path. A wrap mode is parsed only when
     * non-empty, and Integer.parseInt throws NumberFormatException on non-numeric text.
     */
    private void setBackGroundDesign(BackGroundListDto dto, ColorMode colorMode, String filNames) {
        if (EditActivity1.sEditItem == null) return;
        if (EditActivity1.sEditItem.getPageDtoLists() == null) return;

        // Background images are read from a fixed folder under the app's files directory, followed
        // by the given file name.
        String bgUrlPath = mActivity.getFilesDir().getAbsolutePath() + "/\ucc0d\uc2a4\ub514\uce74\ubd81/background/" + filNames;

        BookFragment.SetItemListener listener = getCurrentListener();
        if (listener == null) return;

        BackgroundDto backgroundDto = getCurrentPageDto().getmBackground();
        if (backgroundDto == null) return;
        if (colorMode == ColorMode.LEFT) {
            backgroundDto.setLeftColor(Color.WHITE);
            backgroundDto.setLeftInnerFilePath(bgUrlPath);
            if (!TextUtils.isEmpty(dto.wrapMode))
                backgroundDto.setLeftWrapMode(Integer.parseInt(dto.wrapMode));
            // The progress dialog is closed from the refresh's end callback, while the undo save
            // below runs right after the refresh starts rather than after it ends.
            AndroidUtils.showProgress(mActivity);
            listener.onRefreshBackground(new BookFragment.RefreshBackground() {
                @Override
                public void end() {
                    AndroidUtils.dismissProgress();
                }
            });
            mActivity.undoRedoManager.saveItem();

            notifyBottomBgCheck();
        } else if (colorMode == ColorMode.RIGHT) {
            backgroundDto.setRightColor(Color.WHITE);
            backgroundDto.setRightInnerFilePath(bgUrlPath);
            if (!TextUtils.isEmpty(dto.wrapMode)) backgroundDto.setRightWrapMode(Integer.parseInt(dto.wrapMode));
            AndroidUtils.showProgress(mActivity);
            listener.onRefreshBackground(new BookFragment.RefreshBackground() {
                @Override
                public void end() {
                    AndroidUtils.dismissProgress();
                }
            });
            mActivity.undoRedoManager.saveItem();

            notifyBottomBgCheck();
        } else if (colorMode == ColorMode.LEFT_RIGHT) {
            backgroundDto.setLeftColor(Color.WHITE);
            backgroundDto.setLeftInnerFilePath(bgUrlPath);
            if (!TextUtils.isEmpty(dto.wrapMode))
                backgroundDto.setLeftWrapMode(Integer.parseInt(dto.wrapMode));
            backgroundDto.setRightColor(Color.WHITE);
            backgroundDto.setRightInnerFilePath(bgUrlPath);
            if (!TextUtils.isEmpty(dto.wrapMode)) backgroundDto.setRightWrapMode(Integer.parseInt(dto.wrapMode));
            AndroidUtils.showProgress(mActivity);
            listener.onRefreshBackground(new BookFragment.RefreshBackground() {
                @Override
                public void end() {
                    AndroidUtils.dismissProgress();
                }
            });
            mActivity.undoRedoManager.saveItem();

            notifyBottomBgCheck();
        } else if (colorMode == ColorMode.ALL) {
            PopupUtil.showBasicPopup(mActivity, getString(R.string.popup_all_bg_change), mActivity.getResources().getString(R.string.popup_all_bg_change_ok), mActivity.getResources().getString(R.string.popup_all_bg_change_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Pages are changed in list order. At the first page without a background
                    // object, the dialog closes and the view moves there, leaving earlier pages
                    // changed but not redrawn or saved.
                    if (mSetItemListenerMap == null) return;

                    ArrayList<PageDto> pageDtos = EditActivity1.sEditItem.getPageDtoLists();

                    for (int index = 0; index < pageDtos.size(); index++) {
                        BackgroundDto backgroundDto = EditActivity1.sEditItem.getPageDtoLists().get(index).getmBackground();
                        if (backgroundDto == null) {
                            dialogInterface.dismiss();
                            actionMoveProductViewPager(index);
                            return;
                        }

                        backgroundDto.setLeftColor(Color.WHITE);
                        backgroundDto.setLeftInnerFilePath(bgUrlPath);
                        if (!TextUtils.isEmpty(dto.wrapMode)) backgroundDto.setLeftWrapMode(Integer.parseInt(dto.wrapMode));

                        backgroundDto.setRightColor(Color.WHITE);
                        backgroundDto.setRightInnerFilePath(bgUrlPath);
                        if (!TextUtils.isEmpty(dto.wrapMode)) backgroundDto.setRightWrapMode(Integer.parseInt(dto.wrapMode));
                    }

                    AndroidUtils.showProgress(mActivity);
                    // Each registered page gets a refresh whose end callback closes the progress
                    // dialog, so the first refresh to finish hides it.
                    TreeMap<Integer, BookFragment.SetItemListener> treeMap = new TreeMap<>(mSetItemListenerMap);
                    for (int data : treeMap.keySet()) {
                        int key = data;
                        BookFragment.SetItemListener listener = treeMap.get(key);
                        if (listener == null) continue;
                        listener.onRefreshBackground(new BookFragment.RefreshBackground() {
                            @Override
                            public void end() {
                                AndroidUtils.dismissProgress();
                            }
                        });
                    }
                    mActivity.undoRedoManager.saveItem();

                    notifyBottomBgCheck();
                }
            }, null, PopupBase.UI_MODE_CANCEL_OPTION);
        }
    }

    /**
     * Sets a solid color. The listener is looked up by view position and the page data by page
     * list index, so the back position changes page 0. Clearing the image path and setting wrap
     * mode 0 lets the color show. ALL asks first, then recolors every page and redraws every
     * registered page.
     */
    private void changeBackgroundColor(int color, ColorMode colorMode, int position) {
        int dbPosition = getDBPos(position);
        // A negative view position, such as -1 when no pager exists, stops here.
        if (position < 0) return;
        if (mSetItemListenerMap == null) return;
        BookFragment.SetItemListener listener = mSetItemListenerMap.get(position);
        if (listener == null) return;
        if (colorMode == ColorMode.LEFT) {
            BackgroundDto backgroundDto = EditActivity1.sEditItem.getPageDtoLists().get(dbPosition).getmBackground();
            backgroundDto.setLeftColor(color);
            backgroundDto.setLeftInnerFilePath("");
            backgroundDto.setLeftWrapMode(0);

            listener.onRefreshBackground(null);
            mActivity.undoRedoManager.saveItem();
            notifyBottomBgCheck();
        } else if (colorMode == ColorMode.RIGHT) {
            BackgroundDto backgroundDto = EditActivity1.sEditItem.getPageDtoLists().get(dbPosition).getmBackground();
            backgroundDto.setRightColor(color);
            backgroundDto.setRightInnerFilePath("");
            backgroundDto.setRightWrapMode(0);

            listener.onRefreshBackground(null);
            mActivity.undoRedoManager.saveItem();
            notifyBottomBgCheck();
        } else if (colorMode == ColorMode.LEFT_RIGHT) {
            BackgroundDto backgroundDto = EditActivity1.sEditItem.getPageDtoLists().get(dbPosition).getmBackground();
            backgroundDto.setLeftColor(color);
            backgroundDto.setLeftInnerFilePath("");
            backgroundDto.setLeftWrapMode(0);

            backgroundDto.setRightColor(color);
            backgroundDto.setRightInnerFilePath("");
            backgroundDto.setRightWrapMode(0);

            listener.onRefreshBackground(null);
            mActivity.undoRedoManager.saveItem();
            notifyBottomBgCheck();
        } else if (colorMode == ColorMode.ALL) {
            PopupUtil.showBasicPopup(mActivity, getString(R.string.popup_all_bg_change), mActivity.getResources().getString(R.string.popup_all_bg_change_ok), mActivity.getResources().getString(R.string.popup_all_bg_change_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    ArrayList<PageDto> editPageDtos = EditActivity1.sEditItem.getPageDtoLists();
                    for (int index = 0; index < editPageDtos.size(); index++) {
                        BackgroundDto backgroundDto = editPageDtos.get(index).getmBackground();
                        backgroundDto.setLeftColor(color);
                        backgroundDto.setLeftInnerFilePath("");
                        backgroundDto.setLeftWrapMode(0);

                        backgroundDto.setRightColor(color);
                        backgroundDto.setRightInnerFilePath("");
                        backgroundDto.setRightWrapMode(0);
                    }

                    TreeMap<Integer, BookFragment.SetItemListener> treeMap = new TreeMap<>(mSetItemListenerMap);
                    for (int data : treeMap.keySet()) {
                        int key = data;
                        BookFragment.SetItemListener listener = treeMap.get(key);
                        if (listener == null) continue;
                        listener.onRefreshBackground(null);
                    }

                    notifyBottomBgCheck();
                    mActivity.undoRedoManager.saveItem();
                }
            }, null, PopupBase.UI_MODE_CANCEL_OPTION);
        }
    }

    /**
     * Updates the check mark in the background tab; in picture mode there is no background tab and
     * this does nothing.
     */
    private void notifyBottomBgCheck() {
        EditBackgroundFragment backgroundFragment = getBackgroundFragment();
        if (backgroundFragment == null) return;
        backgroundFragment.notifyBottomCheck();
    }


    /**
     * Applies the selected template layout to the page at the given view position.
     *
     * @param position
     */
    private void changeLayout(EditViewModel.SelectTemplatePage selectTemplatePage, int position) {
        BookFragment.SetItemListener listener = getCurrentListener();
        if (listener == null) return;

        int DBPosition = getDBPos(position);
        PageDto curPageDto = EditActivity1.sEditItem.getPageDtoLists().get(DBPosition);

        boolean isModeVer_PrologueEpilogue = mActivity.viewModel.isModeVer_PrologueEpilogueTemplate();
        if(!isModeVer_PrologueEpilogue) {
            if(curPageDto.pageType == 2 || curPageDto.pageType == 3) return;
        }

        ArrayList<LayoutDto> nowPageLayoutDtos = curPageDto.getLayoutDtoLists();
        ArrayList<LayoutDto> picExistLayoutDtos = new ArrayList<>();
        ArrayList<LayoutDto> newLayoutDtos = new ArrayList<>();
        for (int j = 0; j < nowPageLayoutDtos.size(); j++) {
            LayoutDto dto = nowPageLayoutDtos.get(j);
            if (!TextUtils.isEmpty(dto.original_path)) {
                // Crops are reset because the picture will sit in a slot of a different shape.
                dto.setCropRectF(null);
                picExistLayoutDtos.add(dto);
            }
        }

        ArrayList<ResponseTemplateData.TemplateImage> templatePageImgs = new ArrayList<>(Arrays.asList(selectTemplatePage.mSelectedTemplatePage.Image));

        // Slots are ordered by TempleteInsertSortingComparator using the book size, so picture j
        // goes into the j-th slot in that order.
        Collections.sort(templatePageImgs, new TempleteInsertSortingComparator(EditActivity1.sEditItem.getBookWH(false)));

        // Timestamp used below to build unique ids for new layouts.
        long millSecond = System.currentTimeMillis();
        // Example: 5 pictures and 3 slots. Pictures 0 to 2 take the slots. If tiling returns 2
        // rectangles, pictures 3 and 4 take rectangles 0 and 1; with only 1 rectangle, both take
        // rectangle 0.
        if (picExistLayoutDtos.size() > templatePageImgs.size()) {
            // More pictures than template slots: the extra pictures get tiled rectangles
            float[] bookSize = BookTypeSizeUtil.getSlashSizePx(EditActivity1.sEditItem.getBookCover(), curPageDto.isCover());
            int bookTitleSize = EditActivity1.sEditItem.getBookTitleSize();
            float[] bookWH = EditActivity1.sEditItem.getBookWH(false);
            // Half the spread width, which is the width of one page.
            float bookWidth = bookWH[0] / 2f;
            float bookHeight = bookWH[1];
            ArrayList<RectF> rectFLists = new LayoutTilling().start(curPageDto, position, bookSize, bookWidth, bookTitleSize, bookHeight);
            Log.d(TAG, "bookWH: " + bookWH[0] + "/" + bookHeight);
            for (int rectIndex = 0; rectIndex < rectFLists.size(); rectIndex++) {
                RectF rectF = rectFLists.get(rectIndex);
                Log.d(TAG, "rectF: " + rectF);
            }

            int listSize = rectFLists.size();
            int rectFIndex = 0;
            for (int j = 0; j < picExistLayoutDtos.size(); j++) {
                if (j < templatePageImgs.size()) {
                    ResponseTemplateData.TemplateImage templateImage = templatePageImgs.get(j);
                    LayoutDto dto = picExistLayoutDtos.get(j);
                    dto.setCropRectF(null);
                    dto.setAngle(templateImage.Angle);
                    dto.setLayoutRectF(EditActivity1.sEditItem, templateImage, curPageDto, isModeVer_PrologueEpilogue);
                    dto.setnSavedPageSize(EditActivity1.sEditItem, curPageDto);
                    dto.setDrawNo(j);
                    newLayoutDtos.add(dto);
                } else {
                    RectF rectF = rectFLists.get(rectFIndex);
                    LayoutDto dto = picExistLayoutDtos.get(j);
                    dto.setCropRectF(null);
                    dto.setAngle("0");
                    dto.setLayoutRectF(rectF);
                    dto.setnSavedPageSize(EditActivity1.sEditItem, curPageDto);
                    dto.setDrawNo(j);
                    // Pictures placed by tiling get angle "0" and a saved page size reset to 0,
                    // unlike slot-placed pictures.
                    dto.setSavedPageSize(0);
                    newLayoutDtos.add(dto);
                    rectFIndex++;
                    // Wraps the rectangle index so extra pictures reuse rectangles from the start.
                    if (rectFIndex > (listSize - 1)) {
                        rectFIndex = 0;
                    }
                }
            }
        } else {
            for (int i = 0; i < templatePageImgs.size(); i++) {
                ResponseTemplateData.TemplateImage templateImage = templatePageImgs.get(i);
                if (i < picExistLayoutDtos.size()) {
                    LayoutDto dto = picExistLayoutDtos.get(i);
                    dto.setCropRectF(null);
                    dto.setAngle(templateImage.Angle);
                    dto.setLayoutRectF(EditActivity1.sEditItem, templateImage, curPageDto, isModeVer_PrologueEpilogue);
                    dto.setnSavedPageSize(EditActivity1.sEditItem, curPageDto);
                    dto.setDrawNo(i);
                    newLayoutDtos.add(dto);
                } else {
                    LayoutDto dto = new LayoutDto();
                    dto.setSessionId(EditActivity1.sEditItem.getSessionId());
                    dto.setPageId(curPageDto.getPageId());
                    // The sum in parentheses is computed first and then appended to the page id
                    // string. Example: page id "p1", i = 2, millis 1000 gives "p11002".
                    dto.setLayoutId(dto.getPageId() + (i + millSecond));
                    dto.setCropRectF(null);
                    dto.setAngle(templateImage.Angle);
                    dto.setLayoutRectF(EditActivity1.sEditItem, templateImage, curPageDto, isModeVer_PrologueEpilogue);
                    dto.setnSavedPageSize(EditActivity1.sEditItem, curPageDto);
                    dto.setDrawNo(i);
                    newLayoutDtos.add(dto);
                }
            }
        }

        // The page's list is replaced as a whole; layouts not copied into newLayoutDtos are
        // discarded.
        EditActivity1.sEditItem.getPageDtoLists().get(DBPosition).setLayoutDtoLists(newLayoutDtos);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQ_PREVIEW: returns from a page list with the view position to show; it defaults to 0 when
        // missing.
        if (requestCode == EditActivity1.REQ_PREVIEW) {
            if (resultCode == Activity.RESULT_OK) {
                // Without the extra the view goes to position 0.
                int position = data.getIntExtra("start_position", 0);
                actionMoveProductViewPager(position);
            }
        } else if (requestCode == EditActivity1.REQ_CROP) {
            BookFragment.SetItemListener listener = getCurrentListener();
            if (listener == null) return;
            // On OK the current page is redrawn with the cropped layout and an undo step saved. On
            // cancel, the copy taken by CropPicItemAsyncTask replaces the edited layout and the
            // page is redrawn without saving.
            if (resultCode == Activity.RESULT_OK) {
                listener.onRefreshLayouts(EditActivity1.tempPopupLayoutDto);
                mActivity.undoRedoManager.saveItem();
            } else {
                EditActivity1.tempPopupLayoutDto = mActivity.tempCropLayout;
                listener.onRefreshLayouts(EditActivity1.tempPopupLayoutDto);
            }
        } else if (requestCode == EditActivity1.REQ_TITLE) {
            // The title is shown on page 0 and may also be on the current page; the second page is
            // refreshed only when it is a different listener.
            BookFragment.SetItemListener listener = getListener(0);
            BookFragment.SetItemListener listener2 = getCurrentListener();
            if (resultCode == Activity.RESULT_OK) {
                actUpdateTitle(listener);
                if (listener != listener2) actUpdateTitle(listener2);
            } else if (resultCode == EditActivity1.RESULT_COVER_CHANGE) {
                actUpdateTitle(listener);
                if (listener != listener2) actUpdateTitle(listener2);
                PhotoBookUtils.actChangeCover(mActivity);
            } else {
                // On cancel, the title copy taken before editing is put back.
                EditActivity1.sEditItem.setTitleDto(EditActivity1.tempTitleDto);
            }
        } else if (requestCode == EditActivity1.REQ_PICTURE) {
            if (resultCode == Activity.RESULT_OK) {
                if (EditActivity1.sEditItem == null) return;
                BookFragment.SetItemListener listener = getCurrentListener();
                if (listener == null) return;
                // After picking pictures, an insert target is chosen only if the page has none.
                if (listener.getNowInsertLayoutDto() == null) {
                    listener.setNextLayoutInsertMode();
                }
            }
        }
    }

    /**
     * Applies the edited title to the given page.
     *
     * @param listener
     */
    private void actUpdateTitle(BookFragment.SetItemListener listener) {
        if (listener == null) return;

        TitleDto titleDto = EditActivity1.sEditItem.getTitleDto();
        if (titleDto == null) return;
        String titleText = titleDto.getTextStr();
        if (!TextUtils.isEmpty(titleText)) {
            if (titleText.trim().equals("")) {
                titleText = "";
            }
        }

        titleDto.setTextStr(titleText);
        EditActivity1.sEditItem.setsTitle_TitleIndex(titleText);
        listener.onUpdateTitle();
        // The auto-open flag is set only for a non-empty title and is never cleared here.
        if (!TextUtils.isEmpty(titleText)) EditActivity1.sEditItem.setIsTitleAutoOpen(true);

        mActivity.updateCoverPrice();

        if (EditActivity1.tempTitleDto != null && !EditActivity1.tempTitleDto.equals_Data(titleDto)) {
            mActivity.undoRedoManager.saveItem();
        }

        EditActivity1.tempTitleDto = null;
        listener.zoomAdjust();
    }

    /**
     * Runs a popup menu item on the page the popup was opened on: 0 edits the layout size, 1
     * crops, 2 deletes an empty layout or takes its picture out, and 3 starts layout change mode.
     * The popup is dismissed first in every case.
     */
    private void actionPopupFunction(int idx) {
        PopupWindowUtil.popupWindowDismiss();
        if (EditActivity1.tempPopupLayoutDto == null) return;
        BookFragment.SetItemListener listener = getListener(viewPagePos_ofPopupDto);
        if (listener == null) return;
        LayoutView layoutView = listener.onGetLayoutView(EditActivity1.tempPopupLayoutDto);
        if (layoutView == null) return;
        if (idx == 0) {
            mActivity.actionEditLayoutModeChange(EditLayoutMode.Flag.EditLayoutSize);
            actionEditLayoutModeChange(EditLayoutMode.Flag.EditLayoutSize, false, EditActivity1.tempPopupLayoutDto);
        } else if (idx == 1) {

            new CropPicItemAsyncTask().execute();
        } else if (idx == 2) {

            // Removal is refused while a picture list refresh is still running, since the refresh
            // writes the same picture list.
            if (!mActivity.isFinishing() && mActivity.refreshSelectPictureAsync != null) {
                if (mActivity.refreshSelectPictureAsync.getStatus() != AsyncTask.Status.FINISHED) {
                    return;
                }
            }

            // An empty layout is deleted outright and an undo step saved; the layout count tab
            // then reflects the new count.
            if (TextUtils.isEmpty(EditActivity1.tempPopupLayoutDto.original_path)) {
                layoutView.onLayoutDelete();
                mActivity.undoRedoManager.saveItem();
                EditLayoutCountFragment layoutCountFragment = getLayoutCountFragment();
                if (layoutCountFragment == null) {
                    return;
                }

                PageDto curPageDto = getCurrentPageDto();
                Boolean isCur_BackCover = isCurBackCover();
                if(isCur_BackCover != null) layoutCountFragment.refreshLayoutCnt(curPageDto, false, isCur_BackCover);
            } else {
                // Remove the picture from the layout and return it to the picture list
                EditSelectPictureFragment pictureFragment = getPicListsFragment();
                PageDto pageDto = getCurrentPageDto();
                if (pictureFragment == null) return;
                if (pageDto == null) return;

                showThreadProgress();
                listener.zoomAdjust();

                // The picture is captured before the layout's picture data is replaced with an
                // empty one; the captured picture is the one returned to the list.
                InsertPic insertPic = new InsertPic(EditActivity1.tempPopupLayoutDto);
                EditActivity1.tempPopupLayoutDto.setPicDtoInfo(new PictureDto());

                layoutView.picInsert(new LayoutView.EndOnUpdateLayoutListener() {
                    @Override
                    public void inputEnd(LayoutDto dto, PictureDto pictureDto) {
                        Log.d(TAG, "actionPopupFunction inputEnd");
                        listener.onRefreshLayouts(EditActivity1.tempPopupLayoutDto);
                        listener.setNextLayoutInsertMode();
                        EditActivity1.sEditItem.setAIFlag(false);
                        pictureFragment.insertPicDto(insertPic.pictureDto);
                        pageDto.setCaptionLists(null);
                        pageDto.setTitleCaptionLists(null);
                        mActivity.refreshSelectPictureAsync = new RefreshSelectPictureAsync(mActivity, true, new RefreshSelectPictureAsync.RefreshPicInterface() {
                            @Override
                            public void end() {
                                pictureFragment.checkPicCount();
                                mActivity.undoRedoManager.saveItem();
                                // The undo step is saved and the picture's removal recorded for
                                // the undo manager after the picture list refresh completes.
                                mActivity.undoRedoManager.deletePic_afterSaveItem(insertPic.pictureDto);
                                dismissThreadProgress();
                            }
                        });
                        mActivity.refreshSelectPictureAsync.execute();
                    }
                });
            }
        } else if (idx == 3) {
            // Only layouts that currently show an image can enter layout change mode; any
            // exception here is logged and the action dropped.
            try {
                Drawable imageViewDrawable = layoutView.getImg_item().getDrawable();
                if (imageViewDrawable == null) return;

                InAppToast.showCenter(mActivity, R.string.pic_change_layout);
                IndividualViewFragment fragment = mActivity.getIndividualViewFragment();

                if (fragment == null) return;
                fragment.actionLayoutChangeMode(true);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    /**
     * Copies the layout into tempCropLayout off the main thread, then opens the crop screen with
     * request REQ_CROP. Copy failures are only printed, and the crop screen still opens.
     */
    public class CropPicItemAsyncTask extends AsyncTask<Object, Void, Void> {
        /**
         * Adds one to the shared progress count, matched by a dismiss in onPostExecute on both
         * paths.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showThreadProgress();
        }

        @SuppressLint("StaticFieldLeak")
        @Override
        protected Void doInBackground(Object... objects) {
            try {
                String sessionId = EditActivity1.tempPopupLayoutDto.getSessionId();
                String pageId = EditActivity1.tempPopupLayoutDto.getPageId();
                String layoutId = EditActivity1.tempPopupLayoutDto.getLayoutId();
                mActivity.tempCropLayout = EditActivity1.tempPopupLayoutDto.copy(sessionId, pageId, layoutId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // If the edit item is gone by the time the copy finishes, the crop screen is not
            // opened.
            if (EditActivity1.sEditItem == null || EditActivity1.sEditItem.getPageDtoLists() == null) {
                dismissThreadProgress();
                return;
            }
            Intent intent = CropActivity.getIntent(mActivity);
            mActivity.startActivityForResult(intent, EditActivity1.REQ_CROP);
            dismissThreadProgress();
        }
    }

    /**
     * Returns enable flags with the same indices as the popup items. An empty layout allows items
     * 0 and 2 (size edit and delete); a layout with a picture allows all four.
     */
    private boolean[] checkActiveMenu(LayoutDto layoutDto) {
        boolean[] is = new boolean[4];
        if (TextUtils.isEmpty(layoutDto.original_path)) {
            is[0] = true;
            is[1] = false;
            is[2] = true;
            is[3] = false;
        } else {
            is[0] = true;
            is[1] = true;
            is[2] = true;
            is[3] = true;
        }
        return is;
    }

    /**
     * Records the tapped layout, its page and the pager position, so later menu actions still act
     * on them after the user leaves the page. The popup is anchored to the activity's content
     * view.
     */
    public void showPopWin(LayoutDto addedPositionLayoutDto, float addedDiffWidth, float addedDiffHeight) {
        if (!isEditable) return;
        if (viewpager_product == null) return;
        EditActivity1.tempPopupLayoutDto = addedPositionLayoutDto;

        EditActivity1.tempPopupPageDto = getCurrentPageDto();
        viewPagePos_ofPopupDto = viewpager_product.getViewPager().getCurrentItem();
        if (viewPagePos_ofPopupDto == -1) return;

        boolean[] isActive = checkActiveMenu(addedPositionLayoutDto);

        View view = mActivity.findViewById(android.R.id.content);
        PopupWindowUtil.showPopupWindow(mActivity, view, addedPositionLayoutDto, PopupWindowUtil.ListType.Edit, isActive, addedDiffWidth, addedDiffHeight, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int idx, long l) {
                // Taps on disabled items are ignored.
                if (isActive[idx]) {
                    actionPopupFunction(idx);
                }
            }
        });
    }

    public void allUnSelectView(MotionEvent event, boolean isForcedUnSelet) {
        BookFragment.SetItemListener listener = getCurrentListener();
        if (listener == null) return;
        listener.onAllUnSelectView(event, isForcedUnSelet);
    }

    public LayoutDto getLayoutDto_InTouch(MotionEvent event) {
        BookFragment.SetItemListener listener = getCurrentListener();
        if (listener == null) return null;
        return listener.onGetLayoutDto_InTouch(event);
    }

    /**
     * On first open, moves to the first page that still has an empty layout.
     */
    public void moveEmptyLayoutPage() {
        if (mActivity == null) return;

        if (EditActivity1.sEditItem == null) return;
        if (EditActivity1.sEditItem.getPageDtoLists() == null) return;
        if (EditActivity1.sEditItem.getPageDtoLists().isEmpty()) return;
        if (!isAdded()) return;
        if (mActivity.intent_EditIntroMode == EditIntroMode.MODE_KEEP
                || mActivity.intent_EditIntroMode == EditIntroMode.MODE_CONTINUE) return;
        if (!EditActivity1.isFirstOpenMoveEmptyPosition) return;

        int position;
        if (EditActivity1.isFirstTitleOpen(EditActivity1.sEditItem, EditActivity1.sEditItem.getBookCover())) {
            position = 0;
        } else {
            EmptyPageData emptyPagePos = GetEmptyPagePosManager.getEmptyPageViewPos(EditActivity1.sEditItem, false);
            if (emptyPagePos == null) {
                position = 0;
            } else {
                position = emptyPagePos.emptyPageDtoIndex;
                if (EditActivity1.sEditItem.hasFrontBack()
                        && position == 0
                        && emptyPagePos.emptyRL == EMPTY_RL.IS_EMPTY_LEFT) {
                    position = EditActivity1.sEditItem.getPageDtoLists().size();
                }
            }
        }

        // Stored before moving so the book pager's page change handler sees the position as
        // already current.
        EditActivity1.sEditItem.editPagePosition = position;
        actionMoveProductViewPager(position);

        EditActivity1.isFirstOpenMoveEmptyPosition = false;
    }

    /**
     * Empties the listener map before the adapter refresh so recreated pages register again; until
     * then getCurrentListener returns null.
     */
    public void notifyPager() {
        Log.d(TAG, "notifyPager");
        mSetItemListenerMap = new HashMap<>();
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * With NONE, in picture mode, tab 0 shows how many pictures are waiting and the activity label
     * shows how many are placed; any other value restores the plain tab title and hides the label.
     * Outside picture mode the label is hidden.
     */
    public void setVISIBLE_puttingPicCount_withIsShowLoading(int setBtnWriteView_GONE) {
        if (EditActivity1.sEditItem == null) return;

        boolean isPhotoMode = EditActivity1.sEditItem._sEditMode.equals(EditMode.EDIT_PICTURE);
        if (isPhotoMode) {
            EditSelectPictureFragment fragment = getPicListsFragment();
            if (fragment == null) return;
            fragment.notifyBtnLoading();
            TextView tabText = binding.tabLayout.getTabAt(0).findViewById(R.id.tv_tab_name);
            if (setBtnWriteView_GONE == setBtnWriteView_NONE) {
                tabText.setText(getString(R.string.layout_edit_text_select_picture_waiting_pic, fragment.totalNotInputPictureCnt));

                String puttingPicCnt = mActivity.getResources().getString(R.string.edit_putting_pic_cnt, fragment.totalInputPictureCnt);
                mActivity.getTvPuttingPicCnt().setText(puttingPicCnt);
                mActivity.getTvPuttingPicCnt().setVisibility(View.VISIBLE);
            } else {
                tabText.setText(getString(R.string.layout_edit_text_select_picture));
                mActivity.getTvPuttingPicCnt().setVisibility(View.GONE);
            }
        } else {
            mActivity.getTvPuttingPicCnt().setVisibility(View.GONE);
        }
    }

    public View getLayoutText() {
        return binding.layoutText;
    }

    /**
     * A later registration for the same position replaces the earlier listener.
     */
    public void registerFragmentListener(int position, BookFragment.SetItemListener listener) {
        if (mSetItemListenerMap != null) mSetItemListenerMap.put(position, listener);
    }

    public View getLayoutMovePage() {
        return binding.layoutMovePage;
    }

    public SmartTabLayout getTabLayout() {
        return binding.tabLayout;
    }

    public ImageView getBtnWrite() {
        return binding.btnWrite;
    }

    /**
     * Asks before cancelling the AI result. On confirm it returns without action while a picture
     * list refresh is running, and otherwise lets ResetAiManager undo the AI placement.
     */
    public void aiAutoProcessAlert() {
        PopupUtil.showBasicPopup(mActivity, mActivity.getResources().getString(R.string.app_alert_ai_cancel), mActivity.getResources().getString(R.string.app_alert_ai_cancel_ok), mActivity.getResources().getString(R.string.app_alert_ai_cancel_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                EditSelectPictureFragment pictureFragment = getPicListsFragment();
                if (pictureFragment == null) return;

                BookFragment.SetItemListener listener = getCurrentListener();
                if (listener == null) return;

                IndividualViewFragment fragment = mActivity.getIndividualViewFragment();
                if (!mActivity.isFinishing() && mActivity.refreshSelectPictureAsync != null) {
                    if (mActivity.refreshSelectPictureAsync.getStatus() != AsyncTask.Status.FINISHED)
                        return;
                }

                if (fragment == null) return;
                ResetAiManager resetAiManager = new ResetAiManager(mActivity, fragment, pictureFragment);
                resetAiManager.resetAI();
            }
        }, null, PopupBase.UI_MODE_CANCEL_DELETE);
    }

    /**
     * Starts a fresh manager per call and does nothing outside AI mode.
     */
    public void putPicAiAuto() {
        if (EditActivity1.sEditItem.isAIMode()) {
            aIPutPicManager = new AI_PutPicManager(mActivity, IndividualViewFragment.this);
            aIPutPicManager.startAIProcess();
        }
    }

    /**
     * putPic's handler treats true as "insert into the next target layout" and false as "give up
     * and clear the insert flag and progress".
     */
    public interface EndListener {
        void end(boolean isBusy);
    }

    /**
     * Puts the dated pictures into empty layouts one by one, ordered by taken date.
     *
     * @param takenPhotoLists
     */
    public void putPicAuto(ArrayList<PictureDto> takenPhotoLists) {
        ArrayList<PictureDto> takenPhotoListsCopy = new ArrayList<>();
        boolean existNonDate = false;
        for (PictureDto pictureDto : takenPhotoLists) {
            if (pictureDto.btn_type != PictureDto.BTN_TYPE.BTN_TYPE_PICTURE) continue;
            if (pictureDto.takenDateTime > 0) {
                takenPhotoListsCopy.add(pictureDto);
            } else {
                existNonDate = true;
            }
        }
        // Cleared before the progress dialog is shown, so a cancel from an earlier run does not
        // stop this one.
        isStopAutoPicLists = false;
        mActivity.showProgress_AutoPut(new EditActivity1.OnCancelAutoPutPictureListener() {
            @Override
            public void onCancel_() {
                isStopAutoPicLists = true;
            }
        });
        sortPicture(takenPhotoListsCopy);
        // The starting page is looked up by the stored editPagePosition, not by the pager's
        // current item.
        BookFragment.SetItemListener listener = mSetItemListenerMap.get(EditActivity1.sEditItem.editPagePosition);
        if (listener == null) return;
        autoPutFail = 0;
        listener.setNextLayoutInsertMode();
        autoPutPictureRecursive(takenPhotoListsCopy, 0, existNonDate);
    }

    /**
     * Sorts by taken date ascending; Long.compare avoids the overflow that subtracting two long
     * values into an int could cause.
     */
    private void sortPicture(ArrayList<PictureDto> takenPhotoLists) {
        Collections.sort(takenPhotoLists, (left, right) -> {
            return Long.compare(left.takenDateTime, right.takenDateTime);
        });
    }

    /**
     * One step of the automatic run. It finishes when the index reaches the list size, stops when
     * no empty layout remains, and otherwise moves to the empty page and calls
     * autoPutPictureRecursive2. The next step starts from completion callbacks rather than from a
     * loop.
     */
    private void autoPutPictureRecursive(ArrayList<PictureDto> takenPhotoLists, int takenPhotoIndex, boolean existNonDate) {
        EditSelectPictureFragment pictureFragment = getPicListsFragment();
        if (EditActivity1.sEditItem == null || EditActivity1.sEditItem.getPageDtoLists() == null || EditActivity1.sEditItem.getPageDtoLists().isEmpty() || pictureFragment == null
                || viewpager_product == null)
            return;

        EmptyPageData emptyPageViewPos = GetEmptyPagePosManager.getEmptyPageViewPos(EditActivity1.sEditItem, false);

        // An empty list finishes on the first step with the completion message.
        if (takenPhotoIndex == takenPhotoLists.size()) {
            if (existNonDate) {
                PopupUtil.showBasicPopup(mActivity, getResources().getString(R.string.auto_put__exist_no_date));
            } else {
                String msg = getString(R.string.auto_put__inputted_all_picture);
                PopupUtil.showBasicPopup(mActivity, msg);
            }

            mActivity.dismissProgress_AutoPut();
            setIsPuttingPic(false);
            return;
        }
        // The message differs for standing photo covers or books at their page limit, where no
        // more pages can be added, from other books.
        if (emptyPageViewPos == null) {
            // No empty layout left
            if (EditActivity1.sEditItem.getBookCover().equalsIgnoreCase("standingphoto") ||
                    EditActivity1.sEditItem.isMaxPage()) {
                pictureFragment.getPictureInputStatusCnt(new EditSelectPictureFragment.InputStatusCntCallback() {
                    @Override
                    public void getInputStatusCnt(int inputSuccessCnt, int takenCnt) {
                        String msg = PhotoBookUtils.getAutoPicErrorMsg1_1(mActivity, inputSuccessCnt, takenCnt);
                        PopupUtil.showBasicPopup(mActivity, msg);
                        mActivity.dismissProgress_AutoPut();
                        setIsPuttingPic(false);
                    }
                });
            } else {
                pictureFragment.getPictureInputStatusCnt(new EditSelectPictureFragment.InputStatusCntCallback() {
                    @Override
                    public void getInputStatusCnt(int inputSuccessCnt, int takenCnt) {
                        String msg = PhotoBookUtils.getAutoPicErrorMsg1_2(mActivity, inputSuccessCnt, takenCnt);
                        PopupUtil.showBasicPopup(mActivity, msg);
                        mActivity.dismissProgress_AutoPut();
                        setIsPuttingPic(false);
                    }
                });
            }
            return;
        }
        PictureDto item = takenPhotoLists.get(takenPhotoIndex);
        // Scrolls the picture grid to the picture about to be inserted.
        pictureFragment.scrollMove(item.gridview_position);

        int result = viewpager_product.getViewPager().getCurrentItem();
        int emptyPageDtoIndex = emptyPageViewPos.emptyPageDtoIndex;
        // Same mapping as moveEmptyLayoutPage: an empty left side on page 0 of a front/back book
        // is shown at the back position.
        if (EditActivity1.sEditItem.hasFrontBack() &&
                emptyPageDtoIndex == 0 && emptyPageViewPos.emptyRL == EMPTY_RL.IS_EMPTY_LEFT) {
            emptyPageDtoIndex = EditActivity1.sEditItem.getPageDtoLists().size();
        }
        if (result != emptyPageDtoIndex) {
            // Move to the empty page first, then continue once the page change is done
            int finalMoveEditPagePos = emptyPageDtoIndex;
            // The callback removes itself on the first page change and waits 100 ms before
            // inserting. It continues only if the pager landed on the target page.
            viewpager_product.setPageChangedCallback(new SwipeViewPager.PageChangeCallback() {
                @Override
                public void pageChanged(int foundedPosition) {
                    viewpager_product.setPageChangedCallback(null);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (foundedPosition == finalMoveEditPagePos) {
                                BookFragment.SetItemListener listener = getCurrentListener();
                                if (listener != null) listener.zoomAdjust();
                                autoPutPictureRecursive2(finalMoveEditPagePos, item, takenPhotoLists, takenPhotoIndex, existNonDate);
                            }
                        }
                    }, 100);
                }
            });

            actionMoveProductViewPager(emptyPageDtoIndex);
        } else {
            BookFragment.SetItemListener listener = getCurrentListener();
            if (listener != null) listener.zoomAdjust();

            autoPutPictureRecursive2(emptyPageDtoIndex, item, takenPhotoLists, takenPhotoIndex, existNonDate);
        }
    }

    /**
     * The cancel flag is checked here, before each insert, so a cancel takes effect at the next
     * picture and not in the middle of an insert. The flag is reset so the next run starts clean.
     */
    private void autoPutPictureRecursive2(int finalMoveEditPagePos, PictureDto item, ArrayList<PictureDto> takenPhotoLists, int takenPhotoIndex, boolean existNonDate) {
        BookFragment.SetItemListener listener = getListener(finalMoveEditPagePos);
        if (listener == null) return;

        isPuttingPic = true;
        if (isStopAutoPicLists) {
            mActivity.dismissProgress_AutoPut();
            setIsPuttingPic(false);
            isStopAutoPicLists = false;
            return;
        }

        listener.putPic_Auto(finalMoveEditPagePos, item, new LayoutView.EndOnUpdateLayoutListener() {
            @Override
            public void inputEnd(LayoutDto dto, PictureDto pictureDto) {
                EditSelectPictureFragment pictureFragment = getPicListsFragment();
                if (pictureFragment == null) return;

                // The picture leaves the list before the refresh, whether or not the insert
                // succeeded.
                pictureFragment.removePic(pictureDto);
                mActivity.refreshSelectPictureAsync = new RefreshSelectPictureAsync(mActivity, false, new RefreshSelectPictureAsync.RefreshPicInterface() {
                    @Override
                    public void end() {
                        pictureFragment.checkPicCount();
                        listener.setNextLayoutInsertMode();
                        // A null dto means the insert failed. The 11th failure in a run ends it.
                        // If the first empty page is now a different page, the run stops;
                        // otherwise the same picture is tried again.
                        if (dto == null) {
                            // Insert failed: give up after more than 10 failures
                            autoPutFail++;
                            if (autoPutFail > 10) {
                                mActivity.dismissProgress_AutoPut();
                                setIsPuttingPic(false);
                                return;
                            }
                            Log.d(TAG, "Input Picture error");
                            setIsPuttingPic(false);
                            EmptyPageData emptyPagePos = GetEmptyPagePosManager.getEmptyPageViewPos(EditActivity1.sEditItem, false);
                            if (emptyPagePos != null && finalMoveEditPagePos != emptyPagePos.emptyPageDtoIndex) {
                                Log.d(TAG, "\uac19\uc740\ud398\uc774\uc9c0 \ud638\ucd9c>??");
                                mActivity.dismissProgress_AutoPut();
                                setIsPuttingPic(false);
                            } else {
                                // Retry the same picture
                                autoPutPictureRecursive(takenPhotoLists, takenPhotoIndex, existNonDate);
                            }
                            return;
                        }
                        // On success an undo step is saved with the placed picture recorded, then
                        // the run moves to the next picture.
                        mActivity.undoRedoManager.saveItem();
                        mActivity.undoRedoManager.putPic_afterSaveItem(item);
                        autoPutPictureRecursive(takenPhotoLists, takenPhotoIndex + 1, existNonDate);
                    }
                });
                mActivity.refreshSelectPictureAsync.execute();
            }
        });
    }

    /**
     * Inserts one picture into the current page. If the page has no target layout or the target is
     * already filled, the page is asked to add a layout first. Taps during a swipe or an ongoing
     * insert are ignored.
     */
    public void putPic(PictureDto dto) {
        if (viewpager_product == null) return;
        if (!isEditable) return;
        if (isPuttingPic) return;

        int position = viewpager_product.getViewPager().getCurrentItem();
        BookFragment.SetItemListener listener = getListener(position);
        if (listener == null) {
            setIsPuttingPic(false);
            return;
        }

        // Set before any asynchronous work so repeated taps are ignored until the insert ends.
        setIsPuttingPic(true);

        LayoutDto emptyLayoutDto = listener.getNowInsertLayoutDto();
        if (emptyLayoutDto == null || !TextUtils.isEmpty(emptyLayoutDto.original_path)) {
            listener.onAddLayout(dto, position, new EndListener() {
                @Override
                public void end(boolean isBusy) {
                    if (isBusy) {
                        listener.setNextLayoutInsertMode();
                        LayoutDto nowInsertLayoutDto = listener.getNowInsertLayoutDto();
                        putPicture(dto, nowInsertLayoutDto, position, true);
                    } else {
                        setIsPuttingPic(false);
                        mActivity.dismissProgress_AutoPut();
                        mActivity.dismissProgress();
                        setIsPuttingPic(false);
                    }
                }
            });
        } else {
            putPicture(dto, emptyLayoutDto, position, false);
        }
    }

    /**
     * Places a picture into the given layout. It returns early if the page listener or the picture
     * tab is missing, or while a picture list refresh is running.
     */
    private void putPicture(final PictureDto pictureDto, LayoutDto emptyLayoutDto, int position, boolean is_ShowBasicProgressMode) {
        if (mSetItemListenerMap == null) return;
        BookFragment.SetItemListener listener = mSetItemListenerMap.get(position);
        if (listener == null) return;
        EditSelectPictureFragment pictureFragment = getPicListsFragment();
        if (pictureFragment == null) return;

        // Returns while a picture list refresh is still running, and clears isPuttingPic so later
        // inserts are accepted.
        if (!mActivity.isFinishing() && mActivity.refreshSelectPictureAsync != null) {
            if (mActivity.refreshSelectPictureAsync.getStatus() != AsyncTask.Status.FINISHED) {
                setIsPuttingPic(false);
                return;
            }
        }

        // Makes sure the pager shows the page being filled.
        actionMoveProductViewPager(position);

        isPuttingPic = true;
        listener.zoomAdjust();
        listener.putPic_LayoutAsync(emptyLayoutDto, pictureDto, is_ShowBasicProgressMode, new LayoutView.EndOnUpdateLayoutListener() {
            @Override
            public void inputEnd(LayoutDto dto, PictureDto insertedPictureDto) {
                Log.d(TAG, "putPicture inputEnd");
                listener.setNextLayoutInsertMode();
                pictureFragment.removePic(insertedPictureDto);
                PageDto pageDto = getCurrentPageDto();
                if (pageDto != null) {
                    // Captions are cleared because the page's pictures changed.
                    pageDto.setCaptionLists(null);
                    pageDto.setTitleCaptionLists(null);
                }
                mActivity.refreshSelectPictureAsync = new RefreshSelectPictureAsync(mActivity, false, new RefreshSelectPictureAsync.RefreshPicInterface() {
                    @Override
                    public void end() {
                        // The insert flag is cleared only after the picture list refresh ends, so
                        // putPic rejects new inserts until then.
                        setIsPuttingPic(false);
                        mActivity.undoRedoManager.saveItem();
                        mActivity.undoRedoManager.putPic_afterSaveItem(pictureDto);
                        AndroidUtils.dismissProgress();

                        EditLayoutCountFragment layoutCountFragment = getLayoutCountFragment();
                        if (layoutCountFragment == null) {
                            return;
                        }

                        PageDto curPageDto = getCurrentPageDto();
                        Boolean isCur_BackCover = isCurBackCover();
                        if(isCur_BackCover != null) layoutCountFragment.refreshLayoutCnt(curPageDto, false, isCur_BackCover);
                    }
                });

                mActivity.refreshSelectPictureAsync.execute();
            }
        });
    }

    public void setIsPuttingPic(boolean isPutPic) {
        isPuttingPic = isPutPic;
        Log.d(TAG, " isPuttingPic: " + isPuttingPic);
    }

    /**
     * Adds the sticker to the current page; ignored during a swipe.
     */
    public void addStickerView(StickerListDto selectedStickerDto) {
        if (!isEditable) return;
        if (viewpager_product == null) return;
        BookFragment.SetItemListener listener = getCurrentListener();
        if (listener == null) return;
        listener.onAddSticker(viewpager_product.getViewPager().getCurrentItem(), selectedStickerDto);
    }

    /**
     * Returns null when the pager is missing or the current page has not registered a listener
     * yet.
     */
    public BookFragment.SetItemListener getCurrentListener() {
        if (viewpager_product == null) return null;
        int currentPosition = viewpager_product.getViewPager().getCurrentItem();
        if (mSetItemListenerMap != null) {
            if (mSetItemListenerMap.containsKey(currentPosition) && mSetItemListenerMap.get(currentPosition) != null) {
                return mSetItemListenerMap.get(currentPosition);
            }
        }
        return null;
    }

    /**
     * Returns the listener registered for the given view position, or null when none is
     * registered.
     */
    public BookFragment.SetItemListener getListener(int position) {
        if (mSetItemListenerMap != null) {
            if (!mSetItemListenerMap.containsKey(position) || mSetItemListenerMap.get(position) == null)
                return null;
        }
        return mSetItemListenerMap.get(position);
    }

    /**
     * Adds a text view to the current page and switches the text tab to the keyboard, with ADJ as
     * the mode to return to.
     */
    public void addNewTextView() {
        if (!isEditable) return;
        if (viewpager_product == null) return;

        int position = viewpager_product.getViewPager().getCurrentItem();
        BookFragment.SetItemListener listener = getCurrentListener();
        if (listener != null) {
            listener.onAddText(position);
            mEditWriteFragment.beforeWriteMode = EditWriteFragment.WriteMode.ADJ;
            mEditWriteFragment.switchWriteMode(EditWriteFragment.WriteMode.KEYBOARD);
        }
        if (listener != null) listener.zoomAdjust();
    }

    public void actionUpdateText(String text) {
        if (!isEditable) return;
        if (viewpager_product == null) return;

        int position = viewpager_product.getViewPager().getCurrentItem();
        BookFragment.SetItemListener listener = getCurrentListener();
        if (listener != null) listener.onUpdateText(position, text);
    }

    /**
     * Any active layout change, layout edit, sticker edit or text edit mode forces swiping off and
     * makes the move buttons unclickable. The buttons become clickable again only when a zoom
     * manager is given and it is neither zoomed nor scrolling; a null zoom manager leaves them as
     * they are.
     */
    public void setPageSwipeEnable(boolean isEnable, ZoomManager zoomManager) {
        if (viewpager_product == null) return;
        if (binding == null) return;

        if (mActivity.isLayoutChangeMode || mActivity.isLayoutEditMode || mActivity.isEditStickerMode || mActivity.isEditTextMode) {
            isEnable = false;
        }
        viewpager_product.setPagingEnabled(isEnable);

        if (mActivity.isLayoutChangeMode || mActivity.isLayoutEditMode || mActivity.isEditStickerMode || mActivity.isEditTextMode) {
            binding.btnMoveLeft.setClickable(false);
            binding.btnMoveRight.setClickable(false);
        } else if (zoomManager == null) {
        } else if (!zoomManager.isZoom && !zoomManager.isScroll) {
            binding.btnMoveLeft.setClickable(true);
            binding.btnMoveRight.setClickable(true);
        }
    }

    /**
     * Each call takes one off the progress count, even with no matching show; stateThreadProgress
     * clamps the count at 0. This closes progress opened by showThreadProgress before a move.
     */
    public void actionMoveProductViewPager(int position) {
        if (viewpager_product == null) {
            dismissThreadProgress();
            return;
        }

        ViewPager viewPager = viewpager_product.getViewPager();
        if (viewPager == null) {
            dismissThreadProgress();
            return;
        }
        // setCurrentItem on the current page does not fire onPageSelected, so the page labels are
        // refreshed directly below.
        viewPager.setCurrentItem(position);
        dismissThreadProgress();

        setPageText();
    }

    /**
     * Acts on the page where the popup was opened. Entering turns swiping off. Leaving turns
     * swiping back on with that page's zoom state, re-adjusts zoom and clears all selection.
     */
    public void actionLayoutChangeMode(boolean isLayoutChangeMode) {
        if (mSetItemListenerMap == null) return;
        BookFragment.SetItemListener listener = mSetItemListenerMap.get(viewPagePos_ofPopupDto);
        if (listener == null) return;

        mActivity.isLayoutChangeMode = isLayoutChangeMode;
        if (mActivity.isLayoutChangeMode) {
            listener.onChangeModeLayoutPicChange();

            setPageSwipeEnable(false, null);
        } else {
            listener.onChangeModeLayoutPicChange();

            setPageSwipeEnable(true, listener.getZoomManager());
            listener.zoomAdjust();

            mActivity.allUnSelectView(null, true);
        }
    }

    /**
     * EditLayoutSize backs up copies of the page's layouts and opens the size editor. Individual
     * ends the edit: with isMoveOut the backup is dropped and edits kept; otherwise the backup is
     * restored and the page redrawn. An undo step is saved when the size editor reports a change.
     */
    public void actionEditLayoutModeChange(EditLayoutMode.Flag flag, boolean isMoveOut, LayoutDto curClickLayoutDto) {
        int viewPos = getEditViewPagePosition();
        int viewPos_DB = getDBCurrentPos();
        if (mSetItemListenerMap == null) return;
        if (binding == null) return;
        BookFragment.SetItemListener listener = mSetItemListenerMap.get(viewPos);
        if (listener == null) return;

        if (flag == EditLayoutMode.Flag.EditLayoutSize) {
            // Back up the current layouts so the edit can be cancelled
            mActivity.tempLayoutLists = new ArrayList<>();
            // The backup is read from the page list index, so the back position backs up page 0.
            ArrayList<LayoutDto> layoutDtos = EditActivity1.sEditItem.getPageDtoLists().get(viewPos_DB).getLayoutDtoLists();
            for (int i = 0; i < layoutDtos.size(); i++) {
                LayoutDto dto = layoutDtos.get(i);
                String sessionId = dto.getSessionId();
                String pageId = dto.getPageId();
                String layoutId = dto.getLayoutId();
                LayoutDto copyLayoutDto = dto.copy(sessionId, pageId, layoutId);

                mActivity.tempLayoutLists.add(copyLayoutDto);
            }

            setPageSwipeEnable(false, null);
            binding.editBookSize.setVisibility(View.VISIBLE);

            if (curClickLayoutDto != null) {
                LayoutView layoutView = listener.onGetLayoutView(curClickLayoutDto);
                if (layoutView == null) return;
                layoutView.setSelectMode(true);
                actionEditSetData(layoutView);
                mEditLayoutSizeFragment.isChanged = false;
                mEditLayoutSizeFragment.scrollInit();

                mActivity.undoRedoManager.setUndoRedoEnable();
            }
        } else if (flag == EditLayoutMode.Flag.Individual) {
            if (isMoveOut) {
                mActivity.tempLayoutLists = null;
            } else {
                PageDto curPageDto = getCurrentPageDto();
                // Restoring replaces the page's list with the backup copies, discarding edits made
                // since EditLayoutSize.
                curPageDto.setLayoutDtoLists(mActivity.tempLayoutLists);

                listener.onRefreshLayouts();
                listener.onProcessCheckOutMoveOut();

                // On the back position the same page data is also shown under view position 0, so
                // that page is redrawn too when registered.
                BookFragment.SetItemListener listener_DB = mSetItemListenerMap.get(viewPos_DB);
                if(listener_DB != null && viewPos_DB != viewPos) {
                    listener_DB.onRefreshLayouts();
                    listener_DB.onProcessCheckOutMoveOut();
                }
            }

            allUnSelectView(null, true);
            binding.editBookSize.setVisibility(View.INVISIBLE);
            setPageSwipeEnable(true, listener.getZoomManager());

            mActivity.undoRedoManager.setUndoRedoEnable();
            if (mEditLayoutSizeFragment.isChanged) {
                mActivity.undoRedoManager.saveItem();
            }
        }
    }

    /**
     * Opening turns swiping off and shows the sticker size editor for the selected sticker.
     * Closing leaves sticker mode, saves an undo step only when isSave and the page differs from
     * its snapshot, and turns swiping back on. The title button is hidden in both directions.
     */
    public void actionEditStickerModeChange(boolean isShow, boolean isSave) {
        BookFragment.SetItemListener listener = getCurrentListener();
        IndividualViewFragment fragment = mActivity.getIndividualViewFragment();
        PageDto curPageDto = getCurrentPageDto();
        if(curPageDto == null) return;
        if (listener == null || mSetItemListenerMap == null || binding == null || fragment == null)
            return;
        if (isShow) {
            setPageSwipeEnable(false, null);
            binding.layoutEditStickerSize.setVisibility(View.VISIBLE);
            setBtnWriteView(IndividualViewFragment.setBtnWriteView_GONE);
            fragment.actionEditSetData(listener.getSelectedView());
        } else {
            mActivity.isEditStickerMode(false);
            if (isSave){
                mActivity.mBeautyEditUndoRedoManager.save_checkDiff(curPageDto, mActivity.undoRedoManager);
            }
            binding.layoutEditStickerSize.setVisibility(View.INVISIBLE);
            setBtnWriteView(IndividualViewFragment.setBtnWriteView_GONE);
            setPageSwipeEnable(true, listener.getZoomManager());
            allUnSelectView(null, true);
        }
        mActivity.undoRedoManager.setUndoRedoEnable();
    }

    /**
     * Opens or closes the text edit mode.
     *
     * @param isShow
     * @param removeEmptyPageTextIndex 1 adds a new text view when opening
     */
    public void changeTextMode(boolean isShow, int removeEmptyPageTextIndex, boolean isSave, boolean put) {
        Log.d(TAG, "changeTextMode openEditMode: " + isShow);
        if (mActivity == null) return;
        if (mActivity.isFinishing()) return;
        if (binding == null) return;
        if (mEditWriteFragment == null) return;
        if (EditActivity1.sEditItem == null) return;
        if (viewpager_product == null) return;

        BookFragment.SetItemListener listener = getCurrentListener();
        if (listener == null) return;
        PageDto curPageDto = getCurrentPageDto();
        if(curPageDto == null) return;

        // Opening hides the tab strip, edit pager and page move bar, shows layoutText and turns
        // swiping off. With put, the adjust view opens; without it, the keyboard.
        if (isShow) {
            curPageDto.removeEmptyBookText();
            setBtnWriteView(IndividualViewFragment.setBtnWriteView_GONE);

            // Only index 1 adds a new text view; other values just open the mode.
            if(removeEmptyPageTextIndex == 1) addNewTextView();

            binding.layoutText.setVisibility(View.VISIBLE);
            viewpager_edit.setVisibility(View.INVISIBLE);
            binding.tabLayout.setVisibility(View.INVISIBLE);
            binding.layoutMovePage.setVisibility(View.INVISIBLE);

            setPageSwipeEnable(false, null);
            mEditWriteFragment.setKeyboardListener(this);
            mEditWriteFragment.setBtnCaptionAiEnable();

            if(put){
                mEditWriteFragment.beforeWriteMode = EditWriteFragment.WriteMode.ADJ;
                mEditWriteFragment.setBottomLayoutHeight();
                mEditWriteFragment.switchWriteMode(EditWriteFragment.WriteMode.ADJ);
            }else{
                mEditWriteFragment.beforeWriteMode = EditWriteFragment.WriteMode.KEYBOARD;
                mEditWriteFragment.switchWriteMode(EditWriteFragment.WriteMode.KEYBOARD);
            }

        } else {
            // Empty text items are dropped before the snapshot comparison, so they do not count as
            // a change.
            curPageDto.removeEmptyBookText();
            if(isSave){
                mActivity.mBeautyEditUndoRedoManager.save_checkDiff(curPageDto, mActivity.undoRedoManager);
            }

            binding.layoutText.setVisibility(View.GONE);
            viewpager_edit.setVisibility(View.VISIBLE);
            binding.tabLayout.setVisibility(View.VISIBLE);
            binding.layoutMovePage.setVisibility(View.VISIBLE);
            setPageSwipeEnable(true, listener.getZoomManager());
            setBtnWriteView(IndividualViewFragment.setBtnWriteView_NONE);

            mEditWriteFragment.actionSaveFinish();
            mEditWriteFragment.removeKeyboardListener();
            mEditWriteFragment.hideKeyboard();

            // Returns to the tab recorded when the text tab was entered; a different tab fires the
            // edit pager's onPageSelected.
            viewpager_edit.setCurrentItem(EditActivity1.beforeEditIndex_ofText);
            allUnSelectView(null, true);
        }

        mActivity.undoRedoManager.setUndoRedoEnable();
    }


    /**
     * Returns -1 when the pager is missing; getCurrentPageDto treats -1 as no page.
     */
    public int getEditViewPagePosition() {
        if (viewpager_product == null) return -1;
        return viewpager_product.getViewPager().getCurrentItem();
    }

    /** Maps a view position to the page list index; the extra back position maps to page 0. */
    public int getDBPos(int viewPos) {
        // Example: 12 pages with front/back covers: view position 12 maps to 0 and view position 5
        // stays 5. Without front/back covers positions pass through unchanged.
        int viewPos_DB;
        if (EditActivity1.sEditItem != null && EditActivity1.sEditItem.hasFrontBack()
                && viewPos == EditActivity1.sEditItem.getPageDtoLists().size()) {
            viewPos_DB = 0;
        } else {
            viewPos_DB = viewPos;
        }

        return viewPos_DB;
    }

    /**
     * Returns null when the pager is missing, there is no edit item, or the mapped index is past
     * the end of the page list.
     */
    public PageDto getCurrentPageDto() {
        int dbPosition = getDBPos(getEditViewPagePosition());
        if (EditActivity1.sEditItem != null) {
            if (dbPosition != -1) {
                if (EditActivity1.sEditItem.getPageDtoLists().size() > dbPosition)
                    return EditActivity1.sEditItem.getPageDtoLists().get(dbPosition);
            }
        }
        return null;
    }

    /**
     * Same mapping as getDBPos for the current item, but returns 0 instead of -1 when the pager is
     * missing.
     */
    public int getDBCurrentPos() {
        if (viewpager_product == null) {
            return 0;
        } else {
            int result = viewpager_product.getViewPager().getCurrentItem();
            if (EditActivity1.sEditItem.hasFrontBack()
                    && result == EditActivity1.sEditItem.getPageDtoLists().size()) {
                result = 0;
            }
            return result;
        }
    }

    /**
     * Tab 0 holds the picture tab only in picture mode; in beauty mode, or before the tab is
     * created, this returns null.
     */
    public EditSelectPictureFragment getPicListsFragment() {
        if (editFragmentAdapter == null) return null;
        Fragment fragment = editFragmentAdapter.getPage(0);
        if (fragment instanceof EditSelectPictureFragment) {
            return (EditSelectPictureFragment) fragment;
        }
        return null;
    }

    /**
     * Background Fragment
     */
    public EditBackgroundFragment getBackgroundFragment() {
        if (editFragmentAdapter == null) return null;
        Fragment fragment = editFragmentAdapter.getPage(0);
        if (fragment instanceof EditBackgroundFragment) {
            return (EditBackgroundFragment) fragment;
        }
        return null;
    }

    /**
     * The field set by init wins; the tab page at index 2 is used only when no field is set.
     */
    public EditWriteFragment getEditWriteFragment() {
        if (editFragmentAdapter == null) return null;
        Fragment fragment = editFragmentAdapter.getPage(2);
        if (mEditWriteFragment != null) return mEditWriteFragment;
        if (fragment instanceof EditWriteFragment) {
            return (EditWriteFragment) fragment;
        }
        return null;
    }

    /**
     * Tab 1 is the layout count tab only in picture mode; in beauty mode it is the sticker tab and
     * this returns null.
     */
    public EditLayoutCountFragment getLayoutCountFragment() {
        if (editFragmentAdapter == null) return null;
        Fragment fragment = editFragmentAdapter.getPage(1);
        if (fragment instanceof EditLayoutCountFragment) {
            return (EditLayoutCountFragment) fragment;
        }
        return null;
    }

    /**
     * Passes the selected layout or sticker to its size edit fragment.
     */
    public void actionEditSetData(View view) {
        if (view == null) return;
        if (mSetItemListenerMap == null) return;
        if (viewpager_product == null) return;

        String tag = (String) view.getTag();
        if (TextUtils.isEmpty(tag)) return;

        if (tag.equalsIgnoreCase("layout")) {
            if (mEditLayoutSizeFragment != null) {
                mEditLayoutSizeFragment.setData(viewpager_product, mSetItemListenerMap);
            }
        } else if (tag.equalsIgnoreCase("sticker")) {
            if (mEditStickerSizeFragment != null) {
                mEditStickerSizeFragment.setData(viewpager_product, mSetItemListenerMap);
            }
        }
    }

    /**
     * Each call must be matched by dismissThreadProgress, or the dialog stays up.
     */
    public void showThreadProgress() {
        mThreadCnt++;
        stateThreadProgress();
    }

    public void dismissThreadProgress() {
        mThreadCnt--;
        stateThreadProgress();
    }

    /**
     * The constructor runs on the calling thread and moves to the cover before the task starts.
     * The background step copies the title for the compare in actUpdateTitle. Then the title
     * editor opens with request REQ_TITLE.
     */
    public class MoveTitlePageAsyncTask extends AsyncTask<String, Void, Void> {
        @SuppressLint("StaticFieldLeak")
        public MoveTitlePageAsyncTask(IndividualViewFragment individualViewFragment) {
            if (individualViewFragment != null) {
                EditActivity1.sEditItem.editPagePosition = 0;
                individualViewFragment.actionMoveProductViewPager(0);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Blocks further write button clicks until the title editor has been launched.
            isBtnWriteClick = true;
            AndroidUtils.showProgress(mActivity);
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                // Keep a copy of the title to compare against after editing
                PageDto pageDto = EditActivity1.sEditItem.getPageDtoLists().get(0);
                TitleDto titleDto = EditActivity1.sEditItem.getTitleDto();
                if(titleDto != null) EditActivity1.tempTitleDto = titleDto.copy(pageDto.getSessionId(), pageDto.getPageId());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            Intent intent = TitleEditActivity.getIntent(mActivity);
            mActivity.startActivityForResult(intent, EditActivity1.REQ_TITLE);
            isBtnWriteClick = false;
        }
    }

    /**
     * Set while MoveTitlePageAsyncTask is running, so the write button's handler ignores repeat
     * taps.
     */
    boolean isBtnWriteClick = false;

    /**
     * Does no background work; it shows progress, then in onPostExecute maps the back position to
     * 0 and starts the preview at the stored page.
     */
    public class UpdateEditItem extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showThreadProgress();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            dismissThreadProgress();

            if (viewpager_product == null) return;
            if (mSetItemListenerMap == null) return;

            Bundle asyncBundle = new Bundle();
            asyncBundle.putString("caller", IndividualViewFragment.TAG);

            // The preview receives a page list index, so the back position of a front/back book is
            // sent as 0, and editPagePosition itself is changed to 0.
            if (EditActivity1.sEditItem.hasFrontBack() &&
                    EditActivity1.sEditItem.editPagePosition == EditActivity1.sEditItem.getPageDtoLists().size()) {
                EditActivity1.sEditItem.editPagePosition = 0;
            }
            asyncBundle.putInt("currentPosition", EditActivity1.sEditItem.editPagePosition);
            mActivity.startPreview(asyncBundle);

            int currentPosition = viewpager_product.getViewPager().getCurrentItem();
            BookFragment.SetItemListener listener = mSetItemListenerMap.get(currentPosition);
            if (listener != null)
                listener.zoomAdjust();
        }
    }

    /**
     * Uses the thread pool executor so the task does not wait behind tasks started with execute(),
     * which share the serial executor, such as the picture list refresh.
     */
    public void readyForPreview() {
        if (!isEditable) return;
        UpdateEditItem updateEditItem = new UpdateEditItem();
        updateEditItem.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Ignored during a swipe; the file name is taken from the selected background entry.
     */
    public void checkBackGroundDesign(BackGroundListDto dto, ColorMode colorMode) {
        if (!isEditable) return;
        setBackGroundDesign(dto, colorMode, dto.file_name);
    }

    /**
     * Applies the selected template layout to the current page.
     */
    public void clickTemplateLayout() {
        // The selected template is read once for the null check and again inside each apply call.
        EditViewModel.SelectTemplatePage selectTemplatePage = mActivity.viewModel.getSelectTemplatePage();
        if (selectTemplatePage == null) return;
        int currentPos = viewpager_product.getViewPager().getCurrentItem();
        int dbCurrentPos = getDBCurrentPos();
        PageDto pageDto = getCurrentPageDto();
        if(pageDto == null) return;
        // Pages blocked by EditUtils show a toast and are left unchanged.
        if(EditUtils.blockLayoutToast(mActivity, pageDto)) return;
        EditLayoutCountFragment layoutCountFragment = getLayoutCountFragment();
        if (layoutCountFragment == null) return;
        boolean isModeVer_PrologueEpilogue = mActivity.viewModel.isModeVer_PrologueEpilogueTemplate();
        // The apply-to-all button is shown, except for page types 2 and 3 in prologue/epilogue
        // template mode.
        if (isModeVer_PrologueEpilogue) {
            if (pageDto.pageType != 2 &&
                    pageDto.pageType != 3) {
                layoutCountFragment.setShow_ApplyLayoutAll(true);
            }
        } else {
            layoutCountFragment.setShow_ApplyLayoutAll(true);
        }



        if (isCheckPicCntWidthLayoutCnt(currentPos)) {
            PopupUtil.showBasicPopup(getActivity(), getString(R.string.popup_layout_edit_layout_change_over_pic_cnt), getString(R.string.popup_layout_edit_layout_change_over_pic_cnt_ok), getString(R.string.popup_layout_edit_layout_change_over_pic_cnt_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // On confirm the page is checked again; if it is gone, the view moves to that
                    // page list index instead.
                    if (EditActivity1.sEditItem == null || EditActivity1.sEditItem.getPageDtoLists() == null || EditActivity1.sEditItem.getPageDtoLists().get(dbCurrentPos) == null) {
                        actionMoveProductViewPager(dbCurrentPos);
                        return;
                    }

                    changeLayout(mActivity.viewModel.getSelectTemplatePage(), currentPos);
                    // Built for its side effects after the page changes; false here, while
                    // clickTemplateLayoutAll passes true.
                    new UpdateLayoutData(false, mActivity);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // Cancelling hides the apply-to-all button again and leaves the page
                    // unchanged.
                    layoutCountFragment.setShow_ApplyLayoutAll(false);
                }
            }, PopupBase.UI_MODE_CANCEL_OPTION);
        } else {
            changeLayout(mActivity.viewModel.getSelectTemplatePage(), currentPos);
            new UpdateLayoutData(false, mActivity);
        }
    }

    /**
     * Applies the template to every page, using each list index as the position; no index equals
     * the page count, so getDBPos leaves it unchanged. Pages of type 2 or 3 are skipped in both
     * modes: here in prologue/epilogue mode and inside changeLayout otherwise. Nothing changes
     * when the current page has no listener.
     */
    public void clickTemplateLayoutAll() {
        EditViewModel.SelectTemplatePage selectTemplatePage = mActivity.viewModel.getSelectTemplatePage();
        if (selectTemplatePage == null) return;
        ArrayList<PageDto> pageLists = EditActivity1.sEditItem.getPageDtoLists();
        int size = pageLists.size();
        for (int index = 0; index < size; index++) {
            PageDto pageDto = pageLists.get(index);
            boolean isModeVer_PrologueEpilogue = mActivity.viewModel.isModeVer_PrologueEpilogueTemplate();
            if (isModeVer_PrologueEpilogue) {
                if (pageDto.pageType != 2 &&
                        pageDto.pageType != 3) {
                    changeLayout(selectTemplatePage, index);
                }
            } else {
                changeLayout(selectTemplatePage, index);
            }
        }
        new UpdateLayoutData(true, mActivity);
    }

    /**
     * Ignored during a swipe; applies the color to the page at the current view position.
     */
    public void setBackGroundColor(int color, ColorMode colorMode) {
        if (!isEditable) return;
        if (viewpager_product == null) return;
        int currentPosition = viewpager_product.getViewPager().getCurrentItem();
        changeBackgroundColor(color, colorMode, currentPosition);
    }
}
