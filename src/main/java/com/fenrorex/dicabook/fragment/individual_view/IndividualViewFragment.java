/*
 * Runs the page-by-page editor screen. It shows a swipeable pager of BookFragment pages built from
 * the shared sEditItem, and below it a tabbed tool pager whose tabs depend on sEditMode: picture
 * and layout tools, or background, sticker and text tools. onActivityCreated reads the arguments
 * and calls init, which builds both pagers and starts GetEditItemTask; that task loads sEditItem
 * from AppDB off the main thread, and initLayout then attaches the page adapter. Tool fragments
 * and other screens reach this class through Otto bus events, and each page is driven through the
 * SetItemListener stored in mSetItemListenerMap under its pager position. Edits change sEditItem
 * in memory and are written to AppDB by AsyncTasks that count themselves in mThreadCnt, so the
 * progress dialog stays up while any of them runs.
 */
package com.fenrorex.dicabook.fragment.individual_view;

import static com.fenrorex.dicabook.a5_edit.EditActivity1.hasBackFrontItemAddBack;
import static com.fenrorex.dicabook.a5_edit.EditActivity1.isAddDeleteProcessing;
import static com.fenrorex.dicabook.a5_edit.EditActivity1.isFirstOpen;
import static com.fenrorex.dicabook.a5_edit.EditActivity1.sBeforeEditModeBeauty;
import static com.fenrorex.dicabook.a5_edit.EditActivity1.sBeforeEditModePicture;
import static com.fenrorex.dicabook.a5_edit.EditActivity1.sEditItem;
import static com.fenrorex.dicabook.a5_edit.EditActivity1.sEditMode;
import static com.fenrorex.dicabook.a5_edit.EditActivity1.sEditModeDetail;
import static com.fenrorex.dicabook.a5_edit.EditActivity1.sStartPosition;
import static com.fenrorex.dicabook.a5_edit.EditActivity1.sTitle;
import static com.fenrorex.dicabook.a5_edit.EditActivity1.sessionId;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.squareup.otto.Subscribe;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a0_navi.Navi;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a7_basket.StorageBasketActivity;
import com.fenrorex.dicabook.crop.actvitiy.CropActivity;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.data.edit.BackgroundDto;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.data.edit.StickerDto;
import com.fenrorex.dicabook.data.edit.TextDto;
import com.fenrorex.dicabook.data.edit.TitleDto;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.event_bus.BusProvider;
import com.fenrorex.dicabook.event_bus.event.Event_ActivityResult;
import com.fenrorex.dicabook.event_bus.event.Event_StartPreview;
import com.fenrorex.dicabook.fragment.individual_view.adapter.BookFragmentPagerAdapter;
import com.fenrorex.dicabook.fragment.individual_view.dto.BackGroundListDto;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_AddLayout;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_AddSticker;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_AddText;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_AutoSaveForMove;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_ClickPic;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_ClickPic_Auto;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_ClickTemplateLayout;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_ClickTemplateLayoutAll;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_EditItemSave;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_EditLayoutMode;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_EditStickerMode;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_EditTextMode;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_FinishProgress;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_FragmentEditSizeViewRefresh;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_GetInputStatusPictureCnt;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_InsertPic;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_LayoutPicChangeMode;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_MoveProductViewpager;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_PicCntCheck;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_ReadyPreview;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_RefreshEditSelectGridView;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_RefreshFontAdapter;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_RefreshPicture;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_RemovePic;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_SaveAndMoveFragmentView;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_StartProgress;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_TextFont;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_TextInfo;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_TitleEdit;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_UpdateBookTitle;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_UpdateText;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_clickBackgroundColor;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_clickBackgroundDesign;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_closeTextFragment;
import com.fenrorex.dicabook.fragment.individual_view.response.ResponseFontsList;
import com.fenrorex.dicabook.fragment.individual_view.response.ResponseTemplateData;
import com.fenrorex.dicabook.fragment.picture_select.adapter.PictureDto;
import com.fenrorex.dicabook.fragment.total_view.TotalViewFragment;
import com.fenrorex.dicabook.main.activity.MainActivity;
import com.fenrorex.dicabook.root.RootActivity;
import com.fenrorex.dicabook.title_edit.activity.TitleEditActivity;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.FileUtil;
import com.fenrorex.dicabook.utils.SizeUtil;
import com.fenrorex.dicabook.utils.TempleteInsertSortingComparator;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.popup.ToastUtil;
import com.fenrorex.dicabook.utils.popuprenew.PopupDialog;
import com.fenrorex.dicabook.utils.popupwindow.PopupWindowUtil;
import com.fenrorex.dicabook.view.LayoutView;
import com.fenrorex.dicabook.view.LockImageButton;
import com.fenrorex.dicabook.view.LockRelativeLayout;
import com.fenrorex.dicabook.view.SwipeViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeMap;

/**
 * Serves as View.OnClickListener only for the two page-move buttons. The write button, the overlay
 * and the popups use their own anonymous listeners. When hasBackFrontItemAddBack(sCode) is true,
 * the last pager page is a copy of page 0, so many handlers below map that last position back to
 * data index 0.
 */
public class IndividualViewFragment extends Fragment implements View.OnClickListener {

    public static String TAG = IndividualViewFragment.class.getSimpleName();
    /**
     * Copied from the arguments in onActivityCreated. sCode selects the page-label scheme in
     * setPageText, the title button in setTitleView and the mirrored back cover through
     * hasBackFrontItemAddBack. book_type is passed to the size utilities and AppDB lookups. The
     * remaining strings are only forwarded to the tool fragments and activities in bundles or
     * extras.
     */
    private String sCode, book_type, sClipArts, sBgImage, sFonts, sPictureStateFolderName, sColorMode;

    private Activity mActivity;
    private Context mContext;
    /**
     * Holds the side choice (LEFT, RIGHT, LEFT_RIGHT or ALL) from the most recent background
     * colour event. It is then passed straight to changeBackgroundColor.
     */
    private EditBackgroundFragment.ColorMode mColorMode;

    /**
     * Overlay shown only while layout picture-change mode is active. While that mode is on, a tap
     * on it posts Event_LayoutPicChangeMode(false), which ends the mode.
     */
    public RelativeLayout rl_below_viewpager_product;
    private LockRelativeLayout btn_move_left, btn_move_right;
    private TextView text_page_left, text_page_right;
    private LockImageButton btn_write;
    private View view;
    private SwipeViewPager viewpager_product;
    private ViewPager viewpager_edit;
    private TabLayout editTabLayout;
    private FrameLayout layout_text, layout_edit_book_size, layout_edit_sticker_size;
    private RelativeLayout layout_add_page;

    /**
     * These are position values handed to FragmentPagerItem.instantiate for the tool fragments
     * that are placed directly into their own containers rather than into the tab pager: the text
     * tool, the layout size tool and the sticker size tool.
     */
    private int EDIT_PAGE_INDEX = 100;
    private int EDIT_LAYOUT = 101;
    private int EDIT_STICKER_SIZE =102;
    /**
     * Holds the tool tab that was showing when text mode opened, so that closing text mode can
     * return to it. It stays -1 until text mode opens for the first time.
     */
    private int beforeEditTextIndex = -1;
    /**
     * Holds the selected tab of viewpager_edit. The tab pager's listener updates it, and init
     * chooses its starting value from sEditModeDetail.
     */
    private int currentEditPosition = 0;

    private EditStickerSizeFragment mEditStickerSizeFragment;
    private EditLayoutSizeFragment mEditLayoutSizeFragment;
    private EditWriteFragment mEditWriteFragment;
    /**
     * Holds the page fragment created most recently by the adapter, and each onGetItem call
     * overwrites it. Handlers reach a page through mSetItemListenerMap rather than through this
     * field.
     */
    private BookFragment mBookFragment;
    /**
     * Counts background jobs that are still running. showThreadProgress adds one and
     * dismissThreadProgress subtracts one. The progress dialog is shown while the count is above
     * zero, and the count is reset to 0 whenever it drops to zero or below.
     */
    public int mThreadCnt = 0;
    private PopupDialog mPopupDialog;

    /**
     * Width and height available to one book page after margins. onGetItem computes them and
     * getEmptyLayout uses them for its zoom scale, so they are 0 until the adapter has created its
     * first page.
     */
    private float fBookViewWidth_removeOutSide;
    private float fBookViewHeight_removeOutside;

    private BookFragmentPagerAdapter pagerAdapter;
    protected FragmentStatePagerItemAdapter editFragmentAdapter;
    /**
     * Maps a pager position to the listener of the BookFragment the adapter built for it. Entries
     * are added or replaced in onGetItem. Most handlers look up the current position here and
     * return quietly when no entry exists yet.
     */
    private HashMap<Integer, BookFragment.SetItemListener> mSetItemListenerMap = new HashMap<>();

    // 인덱스 관련
    private int popupDtoPosition = -1;

    // 터치 관련
    private boolean isEditable = true;
    /**
     * Set by actionRefreshViewPager for 300 ms, during which both move buttons do nothing.
     * isEditable above is false while the product pager is being dragged or is settling, and most
     * bus handlers return early while it is false.
     */
    private boolean isPageSaving = false;

    /**
     * The template most recently picked in the layout tool. changeLayout and
     * isCheckPicCntWidthLayoutCnt read its Image slots, so both must run only after a click
     * handler has set it.
     */
    private ResponseTemplateData.TemplatePage mSelectedTemplatePage;

    /**
     * The layout whose popup menu was opened last. actionPopupFunction, the 9002 result and
     * InsertLayoutItem all read it.
     */
    private LayoutDto popupLayoutDto;

    private int nPictureStateType;
    /**
     * Maximum page count from AppDB for sCode and book_type, set in calculateData. checkMaxPage
     * compares the current page count against it.
     */
    private int nMaxPage;

    /**
     * Blocks a new manual or automatic picture insert while one is running. The click handlers set
     * it before starting work, and it is cleared when an insert finishes or is abandoned.
     */
    private boolean isPuttingPic;
    /**
     * Set by the cancel callback of the auto-fill progress dialog. autoPutPictureRecursive checks
     * it before each picture and stops when it is set.
     */
    private boolean isStopAutoPicLists;

    /**
     * Attaches an empty Bundle so that getArguments is never null. onActivityCreated reads mode,
     * book_type, sCode and the other keys from this bundle, so they have to be put into it before
     * the fragment is attached; a missing mode leaves sEditMode null for init.
     */
    public static IndividualViewFragment newInstance() {
        IndividualViewFragment equalizeFragment = new IndividualViewFragment();
        equalizeFragment.setArguments(new Bundle());
        return equalizeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Keeps the context. mActivity is set only when the context is an Activity, and later code
     * casts mActivity to RootActivity, EditActivity1 or Navi.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;

        if (context instanceof Activity){
            mActivity = (Activity) context;
        }

    }

    /**
     * Drops both adapter references when the fragment is destroyed. initLayout and init build new
     * adapters if the fragment is used again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fragemnt의 경우 모든 null 처리
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
        if (editFragmentAdapter != null) {
            editFragmentAdapter = null;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BusProvider.getInstance().register(this);
        view = inflater.inflate(R.layout.fragment_individual_view, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

    /**
     * Stops when the fragment is not added or has no arguments. The mode is written into the
     * static sEditMode shared with EditActivity1, so this changes the mode seen by every class
     * that reads it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!isAdded()){
            return;
        }
        Bundle bundle = getArguments();
        if (bundle == null) return;
        sEditMode = (EditActivity1.EditMode) bundle.getSerializable("mode");
        book_type = bundle.getString("book_type");
        sClipArts = bundle.getString("ClipArts");
        sBgImage = bundle.getString("BgImage");
        sFonts = bundle.getString("Fonts");
        sCode = bundle.getString("sCode");
        nPictureStateType = bundle.getInt("nPictureStateType", 0);
        sPictureStateFolderName = bundle.getString("sPictureStateFolderName");
        sColorMode = bundle.getString("color_mode");

        init();
    }

    // 최초실행
    protected void init() {
        // init wires both pagers, picks the starting tool tab, reads the page limit and starts the
        // first load. It needs view from onCreateView and the fields set in onActivityCreated.
        viewpager_product = view.findViewById(R.id.viewpager_product);
        // Page-change listener of the product pager. It keeps the shared sStartPosition, the page
        // labels, the title button and the edit lock in step with the visible page.
        viewpager_product.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires on every scroll frame, so the page at the given position keeps resetting
                // its zoom while the user swipes.
                setScaleDefault(position);
            }

            @Override
            public void onPageSelected(int position) {

                // Writes the selected page into the static sStartPosition before setPageText and
                // setTitleView run, because both of them read it.
                sStartPosition = position;
                setPageText();
                setTitleView();
                // 포지션에 따라 viewpager의 insert mode를 바꿔줌

                if (sEditMode.equals(EditActivity1.EditMode.EDIT_PICTURE)) {

                    // Runs only in picture mode. It tells the newly selected page to refresh which
                    // layout is marked for the next insert, and skips pages the adapter has not
                    // built yet.
                    if (viewpager_product == null) return;
                    if (mSetItemListenerMap == null) return;
                    if (mSetItemListenerMap.get(position) == null) return;
                    mSetItemListenerMap.get(position).setRefreshLayoutInsertMode();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any state other than IDLE, such as dragging or settling, clears isEditable. That
                // makes handlers and showPopWin ignore input until the pager comes to rest.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    isEditable = true;
                } else {
                    isEditable = false;
                }
            }
        });

        editTabLayout = view.findViewById(R.id.tab);

        viewpager_edit = view.findViewById(R.id.viewpager_edit);

        layout_text = view.findViewById(R.id.layout_text);

        layout_edit_book_size = view.findViewById(R.id.edit_book_size);
        layout_edit_sticker_size = view.findViewById(R.id.layout_edit_sticker_size);

        // 페이지 이동 버튼 + 직접 쓰기 버튼 포함한 하단 레이아웃
        btn_move_left = view.findViewById(R.id.btn_move_left);
        btn_move_right = view.findViewById(R.id.btn_move_right);
        text_page_left = view.findViewById(R.id.text_page_left);
        text_page_right = view.findViewById(R.id.text_page_right);
        layout_add_page = view.findViewById(R.id.layout_add_page);
        rl_below_viewpager_product = view.findViewById(R.id.rl_below_viewpager_product);
        btn_write = view.findViewById(R.id.btn_write);

        btn_move_left.setOnClickListener(this);
        btn_move_right.setOnClickListener(this);

        // Each bundle carries only the argument values that its tool fragment reads.
        FragmentPagerItems pages = null;

        Bundle bundlePictureState = new Bundle();
        bundlePictureState.putInt("nPictureStateType", nPictureStateType);
        bundlePictureState.putString("sPictureStateFolderName", sPictureStateFolderName);

        Bundle bundleLayout = new Bundle();
        bundleLayout.putString("book_type", book_type);

        Bundle bundleBackGround = new Bundle();
        bundleBackGround.putString("BgImage", sBgImage);
        bundleBackGround.putString("color_mode", sColorMode);
        bundleBackGround.putString("book_type", book_type);

        Bundle bundleStickers = new Bundle();
        bundleStickers.putString("sClipArts", sClipArts);

        Bundle bundleText = new Bundle();
        bundleText.putString("Fonts", sFonts);

        pages = new FragmentPagerItems(mActivity);

        // In picture mode the tabs are picture select and layout count. The layout-size tool is
        // not a tab; it is created here and placed into the layout_edit_book_size container, which
        // stays hidden until actionEditLayoutModeChange shows it.
        if (sEditMode == EditActivity1.EditMode.EDIT_PICTURE) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

            pages.add(FragmentPagerItem.of(getResources().getString(R.string.layout_edit_text_select_picture), EditSelectPictureFragment.class, bundlePictureState));
            pages.add(FragmentPagerItem.of(getResources().getString(R.string.layout_edit_text_layout), EditLayoutCountFragment.class, bundleLayout));
            mEditLayoutSizeFragment = (EditLayoutSizeFragment) FragmentPagerItem.of(getResources().getString(R.string.layout_edit_layout), EditLayoutSizeFragment.class, new Bundle()).instantiate(mContext, EDIT_LAYOUT);

            fragmentTransaction.replace(layout_edit_book_size.getId(), mEditLayoutSizeFragment, EditLayoutSizeFragment.TAG);
            // commitAllowingStateLoss lets the transaction go through even after the host's state
            // has been saved, where a plain commit would throw.
            fragmentTransaction.commitAllowingStateLoss();
        } else if (sEditMode == EditActivity1.EditMode.EDIT_BEAUTY) {
            pages.add(FragmentPagerItem.of(getResources().getString(R.string.layout_edit_text_background), EditBackgroundFragment.class, bundleBackGround));
            pages.add(FragmentPagerItem.of(getResources().getString(R.string.layout_edit_text_sticker), EditStickerFragment.class, bundleStickers));

            FragmentPagerItem fragmentPagerItemText = FragmentPagerItem.of(getResources().getString(R.string.layout_edit_text_edit_text), EditWriteFragment.class, bundleText);
            // This instance is the one shown in layout_text and used through mEditWriteFragment.
            // The tab adapter instantiates the third tab separately from the same
            // FragmentPagerItem.
            mEditWriteFragment = (EditWriteFragment) fragmentPagerItemText.instantiate(mContext, EDIT_PAGE_INDEX);

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(layout_text.getId(), mEditWriteFragment, EditWriteFragment.TAG);
            fragmentTransaction.commitAllowingStateLoss();
            pages.add(fragmentPagerItemText);

            // The sticker-size tool has no tab, which is why its title is empty. It is shown only
            // while actionEditStickerModeChange has sticker editing on.
            mEditStickerSizeFragment= (EditStickerSizeFragment) FragmentPagerItem.of("", EditStickerSizeFragment.class, new Bundle()).instantiate(mContext, EDIT_STICKER_SIZE);

            FragmentTransaction fragmentTransactionSticker = getChildFragmentManager().beginTransaction();
            fragmentTransactionSticker.replace(layout_edit_sticker_size.getId(), mEditStickerSizeFragment, EditStickerSizeFragment.TAG);
            fragmentTransactionSticker.commitAllowingStateLoss();
        }

        // FragmentStatePagerItemAdapter builds each tab's fragment from the FragmentPagerItem list
        // assembled above.
        editFragmentAdapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(), pages);
        viewpager_edit.setAdapter(editFragmentAdapter);
        viewpager_edit.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On a tab change it updates the tab strip background and the shared
                // EditModeDetail, and clears item selection on every page.
                setTabBackground(position);
                setModeChange(position);
                Log.d(TAG, "position"+position);
                // Selecting the text tab posts Event_EditTextMode(true, 1).
                // actionEditTextModeChange handles that by opening the text panel and adding a new
                // text to the current page.
                if(editFragmentAdapter.getItem(position) instanceof EditWriteFragment){
                    BusProvider.getInstance().post(new Event_EditTextMode(true, 1));
                }

                // This is updated after the post above, so when text mode opens,
                // beforeEditTextIndex still receives the tab the user came from. For example,
                // moving from tab 0 to tab 2 saves 0.
                currentEditPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        editTabLayout.setupWithViewPager(viewpager_edit);

        // Restores the last tool from sEditModeDetail. Picture or None gives tab 0 and Layout
        // gives tab 1 in picture mode; Background or None gives 0 and Sticker gives 1 in beauty
        // mode. Any other value keeps the field's current value.
        if (sEditMode == EditActivity1.EditMode.EDIT_PICTURE) {
            if (sEditModeDetail == EditActivity1.EditModeDetail.Picture || sEditModeDetail == EditActivity1.EditModeDetail.None) {
                currentEditPosition = 0;
            } else if (sEditModeDetail == EditActivity1.EditModeDetail.Layout) {
                currentEditPosition = 1;
            }
        }  else if(sEditMode == EditActivity1.EditMode.EDIT_BEAUTY) {
            if (sEditModeDetail == EditActivity1.EditModeDetail.Background || sEditModeDetail == EditActivity1.EditModeDetail.None) {
                currentEditPosition = 0;
            } else if (sEditModeDetail == EditActivity1.EditModeDetail.Sticker) {
                currentEditPosition = 1;
            }
        }
        // Called directly because ViewPager dispatches onPageSelected only when the item actually
        // changes. setCurrentItem(0) on a fresh pager would not fire it, so without these calls
        // the background and mode would never be set.
        setTabBackground(currentEditPosition);
        setModeChange(currentEditPosition);

        // Only after the selected tab is set is paging turned on, the page limit read, and the
        // asynchronous load of sEditItem started.
        viewpager_edit.setCurrentItem(currentEditPosition);

        setPageSwipe(true);

        // nMaxPage is read synchronously on the main thread. GetEditItemTask then loads the item
        // and ends in initLayout.
        calculateData();
        new GetEditItemTask().execute();
    }

    /**
     * Only tabs 0 and 1 have background drawables, so selecting the text tab leaves the previous
     * background in place. It does nothing once the activity is finishing.
     */
    private void setTabBackground(int position){

        if (mActivity == null) return;
        if (mActivity.isFinishing()) return;

        if(sEditMode == EditActivity1.EditMode.EDIT_PICTURE){
            if (position == 0) {
                editTabLayout.setBackground(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.edit_options_photos_, null));
            } else if (position == 1){
                editTabLayout.setBackground(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.edit_options_layouts_, null));
            }
        } else if(sEditMode == EditActivity1.EditMode.EDIT_BEAUTY){
            if (position == 0) {
                editTabLayout.setBackground(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.edit_options_backgrounds_, null));
            } else if (position == 1){
                editTabLayout.setBackground(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.edit_options_stickers_, null));
            }
        }
    }

    /**
     * Asks the page's listener to reset its zoom. Positions whose page has not been created are
     * skipped.
     */
    private void setScaleDefault(int position) {
        if(mSetItemListenerMap == null)return;
        if (mSetItemListenerMap.get(position) != null) {
            mSetItemListenerMap.get(position).onRefreshScale();
        }

    }

    /**
     * nMaxPage is fixed after init. Adding pages does not reread it.
     */
    private void calculateData(){
        nMaxPage = AppDB.getInstance(mContext).getMaxSize(sCode, book_type);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_move_left) {
            actionMoveLeft();
        } else if (v == btn_move_right) {
            actionMoveRight();
        }
    }

    /**
     * Moves one page left. When the back cover is mirrored, pressing left on page 0 wraps to the
     * mirrored copy; with 12 pages, 0 goes to 11. Otherwise it moves only when index is 1 or more.
     * Input is ignored while scrolling, during the post-save window or while a popup window is
     * open.
     */
    private void actionMoveLeft() {
        if(!isEditable)return;
        if (isPageSaving) return;
        int index;
        if (viewpager_product == null) return;
        if (pagerAdapter == null) return;
        if (PopupWindowUtil.isPopupWindowShowing()) return;

        index = viewpager_product.getCurrentItem();

        // getCount - 1 is the position of the appended copy of page 0 that getEditItem adds at the
        // end.
        if (hasBackFrontItemAddBack(sCode) && index == 0) {
            actionMoveProductViewPager(new Event_MoveProductViewpager(pagerAdapter.getCount() - 1));
        } else {
            if (index >= 1) {
                actionMoveProductViewPager(new Event_MoveProductViewpager(index - 1));
            }
        }
    }

    /**
     * Moves one page right. With the mirrored back cover, the last page wraps to 0; with 12 pages,
     * 11 goes to 0. Otherwise it requests index + 1.
     */
    private void actionMoveRight() {
        if(!isEditable)return;
        if (isPageSaving) return;
        int index, count;
        if (viewpager_product == null) return;
        if (sEditItem == null || sEditItem.getPageArray() == null) return;
        if (PopupWindowUtil.isPopupWindowShowing()) return;
        index = viewpager_product.getCurrentItem();
        count = pagerAdapter.getCount();

        if (hasBackFrontItemAddBack(sCode) && index == pagerAdapter.getCount() - 1) {
            actionMoveProductViewPager(new Event_MoveProductViewpager(0));
        } else {
            // ViewPager clamps a requested item beyond the last page to the last page. So on the
            // last page of a non-mirrored book, index + 1 leaves the pager where it is.
            if (index < count) {
                actionMoveProductViewPager(new Event_MoveProductViewpager(index+1));
            }
        }
    }

    /**
     * Returns true once AppData's page count has reached or passed nMaxPage. The auto-fill uses it
     * to choose between a message that suggests adding pages and one that does not.
     */
    private boolean checkMaxPage() {
        if (AppData.getPageCnt_forCheckMinMax(sEditItem, sCode) >= nMaxPage) {
            return true;
        }
        return false;
    }

    /**
     * Clamps the target into the page range, moves there, and blocks the move buttons for 300 ms.
     * With 10 pages, 12 becomes 9 and -1 becomes 0.
     */
    private void actionRefreshViewPager(int position) {
        // 페이지 저장중인 상태
        isPageSaving = true;

        if (position < 0) {
            position = 0;
        } else if (position > sEditItem.getPageArray().size() - 1) {
            position = sEditItem.getPageArray().size() - 1;
        }

        actionMoveProductViewPager(new Event_MoveProductViewpager(position));

        // The Handler is created on the calling thread, so the flag is cleared on that thread's
        // looper after 300 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isPageSaving = false;
            }
        }, 300);
    }

    /**
     * Runs on GetEditItemTask's background thread and replaces the static sEditItem with the rows
     * loaded for the static sessionId. If mContext is null nothing is loaded.
     */
    private void getEditItem() {
        if (mContext == null) return;
        AppDB appDB = AppDB.getInstance(mContext);
        sEditItem = appDB.selectEditItem(sessionId, false);

        if(sEditItem != null && sEditItem.getPageArray().size()>0) {
            PageDto lastPage = sEditItem.getPageArray().get(sEditItem.getPageArray().size() - 1);
            // When the back cover is mirrored and the last page is not already FRONT_BACK, a copy
            // of page 0 carrying page 0's session and page ids is appended. The pager therefore
            // ends on the cover again, and writes for that last page resolve to page 0's records.
            if(hasBackFrontItemAddBack(sCode) && !lastPage.mPageType.equals(PageDto.PageType.FRONT_BACK.getValue())){
                PageDto firstPage = sEditItem.getPageArray().get(0);
                PageDto  addPage = firstPage.copy(firstPage.getsSessionId(), firstPage.getsPageId());
                sEditItem.getPageArray().add(addPage);
            }
        }

        // The database is closed once loading and the page append are done.
        appDB.dbClose();
    }

    /**
     * Builds a new page adapter from the current sEditItem each time it is called, after every
     * GetEditItemTask and after a save. It does nothing if the fragment is detached.
     */
    private void initLayout() {
        if(!isAdded())return;
        pagerAdapter = setViewpagerAdapter();
        viewpager_product.setAdapter(pagerAdapter);

        // -1 means no page has been chosen yet, and the view starts at 0. Any other value brings
        // the user back to the page they last viewed.
        if (sStartPosition != -1) {
            actionMoveProductViewPager(new Event_MoveProductViewpager(sStartPosition));
        } else {
            // default
            sStartPosition = 0;
        }

        setPageText();
        setTitleView();

    }

    /**
     * The write button exists only for the two book codes checked here. Even for those, it is
     * visible only in beauty mode on page 0. Because sStartPosition is read, the result follows
     * the page just selected.
     */
    private void setTitleView() {
        if(!sCode.equalsIgnoreCase("dicabook") && !sCode.equalsIgnoreCase("photobook")) {
            btn_write.setVisibility(View.GONE);
            return;
        }

        if (sEditMode == EditActivity1.EditMode.EDIT_BEAUTY && sStartPosition == 0) {
            btn_write.setVisibility(View.VISIBLE);
        } else {
            btn_write.setVisibility(View.GONE);
        }

        // The listener is set again on every call. It asks the page currently in the pager to add
        // a title and ignores pages that have not been built.
        btn_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = viewpager_product.getCurrentItem();
                if (mSetItemListenerMap == null) return;
                if (mSetItemListenerMap.get(index) == null) return;
                mSetItemListenerMap.get(index).onAddTitle();
            }
        });
    }

    /**
     * Labels the two halves of the current spread according to sCode. Codes other than the four
     * tested here leave the labels as they were.
     */
    private void setPageText() {
        // This fragment is itself subscribed to this event, so posting it also runs
        // actionMoveProductViewPager. That re-selects sStartPosition and takes one off mThreadCnt.
        BusProvider.getInstance().post(new Event_MoveProductViewpager(sStartPosition));

        int index = viewpager_product.getCurrentItem();

        // Page 0 and the last pager page both get the cover labels. Inner spreads show 2i-1 and
        // 2i, so index 3 gives "5" and "6".
        if (sCode.equalsIgnoreCase("dicabook")) {
            if (index == 0) {
                text_page_left.setText(getResources().getString(R.string.text_cover_back));
                text_page_right.setText(getResources().getString(R.string.text_cover_front));
            } else {
                if(index == pagerAdapter.getCount()-1){
                    text_page_left.setText(getResources().getString(R.string.text_cover_back));
                    text_page_right.setText(getResources().getString(R.string.text_cover_front));
                } else {
                    text_page_left.setText(index * 2 - 1 + "");
                    text_page_right.setText(index * 2 + "");
                }

            }
        } else if (sCode.equalsIgnoreCase("photobook")) {
            // Page 0 is the cover, and index 1 puts the prologue on the right with an empty left
            // half. The page two before the end of the data array puts the epilogue on the left,
            // and the last pager page is the cover again.
            if (index == 0) {
                text_page_left.setText(getResources().getString(R.string.text_cover_back));
                text_page_right.setText(getResources().getString(R.string.text_cover_front));
            } else if (index == 1) {
                text_page_left.setText("");
                text_page_right.setText(getResources().getString(R.string.text_cover_prolog));
            } else if(index == sEditItem.getPageArray().size()-2){
                text_page_left.setText(getResources().getString(R.string.text_cover_epilogue));
                text_page_right.setText("");
            } else {

                // Inner spreads are shifted by one to skip the prologue spread, so index 4 becomes
                // 3 and shows "5" and "6".
                if(index == pagerAdapter.getCount()-1){
                    text_page_left.setText(getResources().getString(R.string.text_cover_back));
                    text_page_right.setText(getResources().getString(R.string.text_cover_front));
                } else {
                    index = index - 1;// 프롤로그 페이지만큼 빼준다.
                    text_page_left.setText(index * 2 - 1 + "");
                    text_page_right.setText(index * 2 + "");
                }

            }
        } else if(sCode.equalsIgnoreCase("photobookleather")) {
            // No cover spread exists in this scheme, so index 0 shows "1" and "2" and index 3
            // shows "7" and "8".
            text_page_left.setText(index * 2 + 1 + "");
            text_page_right.setText(index * 2 + 2 + "");

        } else if(sCode.equalsIgnoreCase("standingphoto")){
            // Uses the same scheme as the first code: covers at both ends, and 2i-1 and 2i in
            // between.
            if (index == 0) {
                text_page_left.setText(getResources().getString(R.string.text_cover_back));
                text_page_right.setText(getResources().getString(R.string.text_cover_front));
            } else if(index == pagerAdapter.getCount()-1){
                text_page_left.setText(getResources().getString(R.string.text_cover_back));
                text_page_right.setText(getResources().getString(R.string.text_cover_front));
            } else {
                text_page_left.setText(index * 2 - 1 + "");
                text_page_right.setText(index * 2 + "");
            }
        }

    }

    /**
     * Creates the page adapter. Its onGetItem builds one BookFragment per position, gives it
     * sEditItem and the available page size, hooks its callbacks into this fragment, and records
     * its SetItemListener.
     */
    protected BookFragmentPagerAdapter setViewpagerAdapter() {
        return new BookFragmentPagerAdapter(getChildFragmentManager(), sEditItem, sCode, new BookFragmentPagerAdapter.CustomItem() {

            @Override
            public Fragment onGetItem(int position, EditItem data) {

                // No page is created without an activity, because the screen size and the
                // FragmentFactory both come from it.
                if(getActivity() == null) return null;

                int[] screenSize = SizeUtil.getScreenSize(mActivity);

                // Width uses the shorter screen side minus two view margins and two background
                // margins. For example, with a 1080 px short side, 16 px margins and 24 px
                // background margins, the width is 1080 - 32 - 48 = 1000.
                fBookViewWidth_removeOutSide = Math.min(screenSize[0], screenSize[1]) - mContext.getResources().getDimension(R.dimen.bookview_margin) * 2 - mContext.getResources().getDimension(R.dimen.bookview_background_margin_width) *2;
                fBookViewHeight_removeOutside = viewpager_product.getHeight() - (mContext.getResources().getDimension(R.dimen.bookview_background_margin_height) *2);

                // The page count used for the book's size comes from AppData, and the same count
                // is used in the title and page-limit checks.
                int totalPageSize = AppData.getPageCnt_forCheckMinMax(data, sCode);
                ClassLoader cl = BookFragment.class.getClassLoader();
                // The fragment is created through the activity's FragmentFactory rather than with
                // new. If the class loader is null, null is returned and no listener is recorded.
                if(cl != null) {
                    mBookFragment = (BookFragment) getActivity().getSupportFragmentManager()
                            .getFragmentFactory().instantiate(cl, BookFragment.class.getName());

                    mBookFragment.setMode(sEditMode);
                    mBookFragment.setTotalBookSize(totalPageSize);
                    mBookFragment.setTotalBookSize(totalPageSize);

                    // A book with no pages gets no initial data. The fragment is still returned.
                    if (sEditItem.getPageArray().size() != 0) {
                        mBookFragment.setInitData(sEditItem, position, sCode, fBookViewWidth_removeOutSide, fBookViewHeight_removeOutside);
                    }

                    // Long-press popups on layouts are honoured only in picture mode. In beauty
                    // mode the callback is ignored.
                    mBookFragment.setPopupWindowListener(new BookFragment.PopupWindowListener() {
                        @Override
                        public void onShowWindow(LayoutDto layoutDto, String filePath, float px, float py) {
                            if (sEditMode == EditActivity1.EditMode.EDIT_PICTURE)
                                showPopWin(layoutDto, filePath, px, py);
                        }
                    });

                    // Text focus changes are forwarded as Event_TextInfo, with null meaning focus
                    // was lost. The page can also show or hide the title button directly.
                    mBookFragment.setUpdateSelectedItemListener(new BookFragment.UpdateSelectedItemListener() {
                        @Override
                        public void onTextItem(TextDto textDto) {
                            upDateInfoText(textDto);
                        }

                        @Override
                        public void onTextItemRemoveFocus() {
                            upDateInfoText(null);
                        }

                        @Override
                        public void setTitleVisible(int visible) {
                            btn_write.setVisibility(visible);
                        }

                        @Override
                        public void onLayoutItem(LayoutDto layoutDto) {
                        }

                        @Override
                        public void onBackGroundItem(BackgroundDto backgroundDto) {
                        }


                        @Override
                        public void onTitleItem(TitleDto titleDto) {

                        }

                        @Override
                        public void onStickerItem(StickerDto stickerDto) {

                        }


                    });

                    // A recreated page at the same position replaces the older listener, so the
                    // map always points at the newest fragment for that slot.
                    mSetItemListenerMap.put(position, mBookFragment.getSetItemListener());
                }
                return mBookFragment;

            }
        });
    }

    /**
     * Maps the tab index onto the shared EditModeDetail, and stores it per mode so the next
     * opening can restore it. Index 2 leaves the detail unchanged.
     */
    public void setModeChange(int position){

        if(sEditMode.equals(EditActivity1.EditMode.EDIT_PICTURE)){
            if(position == 0){
                sEditModeDetail = EditActivity1.EditModeDetail.Picture;
            } else if(position == 1){
                sEditModeDetail = EditActivity1.EditModeDetail.Layout;
            }
            sBeforeEditModePicture = sEditModeDetail;
        } else if(sEditMode.equals(EditActivity1.EditMode.EDIT_BEAUTY)){
            if(position == 0){
                sEditModeDetail = EditActivity1.EditModeDetail.Background;
            } else if(position == 1){
                sEditModeDetail = EditActivity1.EditModeDetail.Sticker;
            }
            sBeforeEditModeBeauty = sEditModeDetail;
        }

        // Iterates a TreeMap copy, which visits pages in ascending position order, and clears item
        // selection on every created page so no selection carries over into the new tool.
        TreeMap<Integer, BookFragment.SetItemListener> pagerMap = new TreeMap<>(mSetItemListenerMap);
        Set<Integer> pagerSet = pagerMap.keySet();
        for (Integer key: pagerSet) {
            pagerMap.get(key).onClearSelectedItem();
        }

    }


    public void stateThreadProgress() {
        if (mActivity == null) return;
        Log.d(TAG, "threadLogName mThreadCnt: " + mThreadCnt);

        // Some paths call dismissThreadProgress without a matching start;
        // actionMoveProductViewPager, for one, always subtracts. Any count of zero or below
        // therefore closes the dialog and resets the counter to 0.
        if (mThreadCnt <= 0) {
            ((RootActivity) mActivity).dismissProgress();
            mThreadCnt = 0;
        } else {
            ((RootActivity) mActivity).showProgress(getActivity());
        }

    }

    /**
     * Same as the overload above, except that cancelable false shows a dialog the user cannot
     * cancel. showThreadProgress passes the event's doDisMiss value here.
     */
    public void stateThreadProgress(boolean cancelable) {
        if (mActivity == null) return;
        Log.d(TAG, "threadLogName mThreadCnt: " + mThreadCnt);

        if (mThreadCnt <= 0) {
            ((RootActivity) mActivity).dismissProgress();
            mThreadCnt = 0;
        } else {
            if (cancelable) {
                ((RootActivity) mActivity).showProgress(getActivity());
            } else {
                ((RootActivity) mActivity).showProgress(getActivity(), cancelable);
            }
        }

    }

    /**
     * Returns true when the page holds more pictures than the selected template has image slots.
     * For example, 5 filled layouts against 3 slots gives true, and clickTemplateLayout then asks
     * for confirmation first.
     */
    private boolean isCheckPicCntWidthLayoutCnt(int position) {
        ArrayList<LayoutDto> layoutDtoArrayList = sEditItem.getPageArray().get(position).getmLayoutArray();

        // layout 에 사진 넣은 개수가 템플릿 사진 개수보다 더 큰경우
        ArrayList <LayoutDto> nowPictureLayoutList = new ArrayList<>();
        // Only layouts with a file path count as pictures. Empty frames are ignored.
        for (int i = 0; i < layoutDtoArrayList.size(); i++) {
            LayoutDto layoutDto = layoutDtoArrayList.get(i);
            if (!TextUtils.isEmpty(layoutDto.FilePath)) nowPictureLayoutList.add(layoutDto);
        }

        // 일단은 사진개수를 비교한다.
        return !(nowPictureLayoutList.size() <=mSelectedTemplatePage.Image.length);

    }

    /**
     * Returns true when at least one layout on the page has no file path. A page with no layouts
     * returns false.
     */
    private boolean isCheckEmptyLayout(int position) {
        ArrayList<LayoutDto> layoutDtoArrayList = sEditItem.getPageArray().get(position).getmLayoutArray();
        boolean bEmptyFilePathLayout = false;
        for (int i = 0; i < layoutDtoArrayList.size(); i++) {
            LayoutDto layoutDto = layoutDtoArrayList.get(i);
            if (TextUtils.isEmpty(layoutDto.FilePath)) bEmptyFilePathLayout = true;
        }
        return bEmptyFilePathLayout;
    }

    /**
     * Tells the text tool which text is focused. A null value means no text is focused.
     */
    private void upDateInfoText(TextDto textDto) {
        BusProvider.getInstance().post(new Event_TextInfo(textDto));
    }

    /**
     * Applies a downloaded background image to the page shown. Each chosen side gets colour -1,
     * the file path and, if given, the design's wrap mode, and is saved to AppDB. ALL asks first
     * and then does the same on every page.
     */
    private void setBackGroundDesign(BackGroundListDto backGroundListDto, EditBackgroundFragment.ColorMode colorMode, String filePath) {
        if (sEditItem == null || sEditItem.getPageArray() == null) return;

        int mPosition = viewpager_product.getCurrentItem();

        if (mSetItemListenerMap == null || mSetItemListenerMap.get(mPosition) == null) return;

        // The mirrored last page stores its data in page 0. The change goes to page 0's
        // background, while the refresh goes to the listener at the visible position.
        int dataPosition = 0;
        if(mPosition == sEditItem.getPageArray().size() - 1 && hasBackFrontItemAddBack(sCode)){
            dataPosition = 0;
        } else {
            dataPosition = mPosition;
        }
        // changeBackgroundColor does the reverse of this: it sets the colour, clears the path and
        // sets wrap mode 0.
        if (colorMode == EditBackgroundFragment.ColorMode.LEFT) {
            BackgroundDto backUp = sEditItem.getPageArray().get(dataPosition).getmBackground();
            backUp.setnLeftColor(-1);
            backUp.setsLeftFilePath(filePath);
            // wrapMode arrives as a string and is parsed to an int. A non-numeric value throws
            // NumberFormatException out of this method.
            if (!TextUtils.isEmpty(backGroundListDto.wrapMode)) {
                backUp.setnLeftWrapMode(Integer.parseInt(backGroundListDto.wrapMode));
            }
            AppDB.getInstance(mActivity).insertEditBackGround(backUp, true);
            mSetItemListenerMap.get(mPosition).onRefreshBackground();
        } else if (colorMode == EditBackgroundFragment.ColorMode.RIGHT) {
            BackgroundDto backUp = sEditItem.getPageArray().get(dataPosition).getmBackground();
            backUp.setnRightColor(-1);
            backUp.setsRightFilePath(filePath);
            if (!TextUtils.isEmpty(backGroundListDto.wrapMode)) {
                backUp.setnRightWrapMode(Integer.parseInt(backGroundListDto.wrapMode));
            }
            AppDB.getInstance(mActivity).insertEditBackGround(backUp, true);
            mSetItemListenerMap.get(mPosition).onRefreshBackground();
        } else if (colorMode == EditBackgroundFragment.ColorMode.LEFT_RIGHT) {
            BackgroundDto backUp = sEditItem.getPageArray().get(dataPosition).getmBackground();
            backUp.setnLeftColor(-1);
            backUp.setsLeftFilePath(filePath);
            if (!TextUtils.isEmpty(backGroundListDto.wrapMode)) {
                backUp.setnLeftWrapMode(Integer.parseInt(backGroundListDto.wrapMode));
            }
            backUp.setnRightColor(-1);
            backUp.setsRightFilePath(filePath);
            if (!TextUtils.isEmpty(backGroundListDto.wrapMode)) {
                backUp.setnRightWrapMode(Integer.parseInt(backGroundListDto.wrapMode));
            }
            AppDB.getInstance(mActivity).insertEditBackGround(backUp, true);
            mSetItemListenerMap.get(mPosition).onRefreshBackground();
        } else if (colorMode == EditBackgroundFragment.ColorMode.ALL) {


            // 다 바꾸기 . . . 팝업
            PopupUtil.showBasicPopup(mActivity, getResources().getString(R.string.popup_title_base), getResources().getString(R.string.popup_all_bg_change), PopupBase.BELL, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int id) {

                    // Runs only after the user confirms. It loops over every entry of the page
                    // array, including the appended mirror page when there is one, and saves each
                    // background.
                    ArrayList<PageDto> pageDtoArrayList = sEditItem.getPageArray();
                    for (int i = 0; i < pageDtoArrayList.size(); i++) {

                        BackgroundDto backUp = sEditItem.getPageArray().get(i).getmBackground();
                        backUp.setnLeftColor(-1);
                        backUp.setsLeftFilePath(filePath);
                        if (!TextUtils.isEmpty(backGroundListDto.wrapMode)) {
                            backUp.setnLeftWrapMode(Integer.parseInt(backGroundListDto.wrapMode));
                        }
                        backUp.setnRightColor(-1);
                        backUp.setsRightFilePath(filePath);
                        if (!TextUtils.isEmpty(backGroundListDto.wrapMode)) {
                            backUp.setnRightWrapMode(Integer.parseInt(backGroundListDto.wrapMode));
                        }

                        AppDB.getInstance(mActivity).insertEditBackGround(backUp, true);
                    }

                    // After the data is saved, every page the adapter has created redraws its
                    // background. Listener entries that are null are skipped.
                    TreeMap<Integer, BookFragment.SetItemListener> pagerMap = new TreeMap<>(mSetItemListenerMap);
                    Set<Integer> pagerSet = pagerMap.keySet();
                    for (Integer key: pagerSet) {
                        BookFragment.SetItemListener listener = pagerMap.get(key);
                        if (listener == null) continue;
                        listener.onRefreshBackground();
                    }

                    di.dismiss();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int id) {
                    di.dismiss();
                }
            });
        }
    }

    //background 배경 색 넣기
    private void changeBackgroundColor(int mColorId, EditBackgroundFragment.ColorMode mode, int mPosition) {

        // Picks the data page exactly as setBackGroundDesign does. Each branch saves to AppDB
        // before checking for a listener, so the colour is stored even when the page has not been
        // built.
        int dataPosition = 0;
        if (mPosition == sEditItem.getPageArray().size() - 1 && hasBackFrontItemAddBack(sCode)) {
            dataPosition = 0;
        } else {
            dataPosition = mPosition;
        }
        if (mode == EditBackgroundFragment.ColorMode.LEFT) {
            BackgroundDto backUp = sEditItem.getPageArray().get(dataPosition).getmBackground();
            backUp.setnLeftColor(mColorId);
            backUp.setsLeftFilePath("");
            backUp.setnLeftWrapMode(0);

            // The saved values are the colour, an empty path and wrap mode 0.
            AppDB.getInstance(mActivity).insertEditBackGround(backUp, true);
            if (mSetItemListenerMap == null || mSetItemListenerMap.get(mPosition) == null) return;
            mSetItemListenerMap.get(mPosition).onRefreshBackground();
        } else if (mode == EditBackgroundFragment.ColorMode.RIGHT) {
            BackgroundDto backUp = sEditItem.getPageArray().get(dataPosition).getmBackground();
            backUp.setnRightColor(mColorId);
            backUp.setsRightFilePath("");
            backUp.setnRightWrapMode(0);

            AppDB.getInstance(mActivity).insertEditBackGround(backUp, true);
            if (mSetItemListenerMap == null || mSetItemListenerMap.get(mPosition) == null) return;
            mSetItemListenerMap.get(mPosition).onRefreshBackground();
        } else if (mode == EditBackgroundFragment.ColorMode.LEFT_RIGHT) {
            BackgroundDto backUp = sEditItem.getPageArray().get(dataPosition).getmBackground();
            backUp.setnLeftColor(mColorId);
            backUp.setsLeftFilePath("");
            backUp.setnLeftWrapMode(0);
            backUp.setnRightColor(mColorId);
            backUp.setsRightFilePath("");
            backUp.setnRightWrapMode(0);

            AppDB.getInstance(mActivity).insertEditBackGround(backUp, true);
            if (mSetItemListenerMap == null || mSetItemListenerMap.get(mPosition) == null) return;
            mSetItemListenerMap.get(mPosition).onRefreshBackground();
        } else if (mode == EditBackgroundFragment.ColorMode.ALL) {
            // 다 바꾸기 . . . 팝업


            PopupUtil.showBasicPopup(mActivity, getResources().getString(R.string.popup_title_base), getString(R.string.popup_all_bg_change), PopupBase.BELL, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int id) {

                    // Confirmed ALL: every page in the array gets the colour on both sides and is
                    // saved, and then all created pages redraw.
                    ArrayList<PageDto> pageDtoArrayList = sEditItem.getPageArray();
                    for (int i = 0; i < pageDtoArrayList.size(); i++) {
                        BackgroundDto backUp = pageDtoArrayList.get(i).getmBackground();
                        backUp.setnLeftColor(mColorId);
                        backUp.setsLeftFilePath("");
                        backUp.setnLeftWrapMode(0);
                        backUp.setnRightColor(mColorId);
                        backUp.setsRightFilePath("");
                        backUp.setnRightWrapMode(0);
                        AppDB.getInstance(mActivity).insertEditBackGround(backUp, true);
                    }

                    TreeMap<Integer, BookFragment.SetItemListener> pagerMap = new TreeMap<>(mSetItemListenerMap);
                    Set<Integer> pagerSet = pagerMap.keySet();
                    for (Integer key: pagerSet) {
                        BookFragment.SetItemListener listener = pagerMap.get(key);
                        if (listener == null) continue;
                        listener.onRefreshBackground();
                    }

                    di.dismiss();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int id) {
                    di.dismiss();
                }
            });
        }

    }

    /**
     * Rebuilds one page's layouts to match mSelectedTemplatePage. Filled layouts keep their
     * pictures but take the template's positions in sorted order, and layouts without pictures are
     * dropped. The result replaces the page's array in memory only; UpdateLayoutData writes it to
     * AppDB.
     */
    private void changeLayout(int position) {
        PageDto pageDto = sEditItem.getPageArray().get(position);
        // Prologue and epilogue pages keep their layouts unchanged.
        if (pageDto.mPageType.equals(PageDto.PageType.PROLOGUE.getValue())|| pageDto.mPageType.equals(PageDto.PageType.EPILOGUE.getValue())) {
            return;
        }

        // Crop rectangles are reset to "0,0,0,0" because each picture moves into a frame of a
        // different shape.
        ArrayList<LayoutDto> layoutDtoArrayList = pageDto.getmLayoutArray();
        // 사진 들어간 레이아웃, 새로 만들 레이아웃 목록
        ArrayList<LayoutDto> nowPictureLayoutList = new ArrayList<>();
        ArrayList<LayoutDto> nowLayoutList = new ArrayList<>();

        for (int i = 0; i < layoutDtoArrayList.size(); i++) {
            LayoutDto layoutDto = layoutDtoArrayList.get(i);
            if (!TextUtils.isEmpty(layoutDto.FilePath)) {
                layoutDto.CropRect = "0,0,0,0";
                nowPictureLayoutList.add(layoutDto);
            }
        }

        boolean bCheckPhotoBook;

        // On a FRONT_BACK page of the photobook code, the template rectangles are drawn for an
        // ordinary page and must be rescaled to the cover size.
        if (pageDto.mPageType.equals(PageDto.PageType.FRONT_BACK.getValue()) && sCode.equalsIgnoreCase("photobook")) {
            bCheckPhotoBook = true;
        } else {
            bCheckPhotoBook = false;
        }

        // Template slots are sorted with a comparator built from the page's bitmap size. Pictures
        // then fill slots in that order: picture 0 goes into the first sorted slot.
        ArrayList<ResponseTemplateData.TemplateImage> templateImageArrayList = new ArrayList<>();
        // 여기서 정렬한번더
        templateImageArrayList.addAll(Arrays.asList(mSelectedTemplatePage.Image));
        float[] sizeArray = BookTypeSizeUtil.getBitmapSize(mActivity, book_type, sCode, false);
        TempleteInsertSortingComparator templateInsertSortingComparator = new TempleteInsertSortingComparator(sizeArray);
        // 정렬 후
        Collections.sort(templateImageArrayList, templateInsertSortingComparator);


        // Overflow pictures are placed as 700 by 700 squares that start at 5,5 and step 100 down
        // and right. Pictures 3 and 4 on a 3-slot template get "5.0,5.0,705.0,705.0" and
        // "105.0,105.0,805.0,805.0".
        int nSafetyNumber = 5;
        // More pictures than slots: every picture is kept, the first ones take template slots, and
        // the rest get the stacked squares.
        if (nowPictureLayoutList.size() > templateImageArrayList.size()) {

            for (int i = 0; i < nowPictureLayoutList.size(); i++) {
                if (i < templateImageArrayList.size()) {
                    // 템플릿 위치를 레이아웃에 넣어준다.
                    ResponseTemplateData.TemplateImage templateImage = templateImageArrayList.get(i);
                    LayoutDto addLayoutDto = nowPictureLayoutList.get(i);
                    addLayoutDto.CropRect = "0,0,0,0";
                    addLayoutDto.setInsertMode(false);
                    if(TextUtils.isEmpty(templateImage.Angle)) addLayoutDto.Angle = "0";
                    addLayoutDto.Angle = templateImage.Angle;
                    if (TextUtils.isEmpty(addLayoutDto.Angle)) addLayoutDto.Angle = "0";
                    // Each coordinate is multiplied by cover size over page size. With a 1000x700
                    // page and a 2100x700 cover, xScale is 2.1, so "100,50,400,350" becomes
                    // "210.0,50.0,840.0,350.0".
                    if (bCheckPhotoBook) {
                        String[] rectParams = templateImage.LayoutRect.split(",");
                        float left = Float.parseFloat(rectParams[0]);
                        float top = Float.parseFloat(rectParams[1]);
                        float right = Float.parseFloat(rectParams[2]);
                        float bottom = Float.parseFloat(rectParams[3]);

                        float[] beforefp = BookTypeSizeUtil.getBitmapSize(mActivity, book_type, sCode, false);
                        float[] endfp = BookTypeSizeUtil.getBitmapSize(mActivity, book_type, sCode, true);

                        float xScale1 = endfp[0] / beforefp[0];
                        float yScale1 = endfp[1] / beforefp[1];

                        addLayoutDto.LayoutRect = left * xScale1 + "," + top * yScale1 + "," + right * xScale1 + "," + bottom*yScale1;
                    } else {
                        addLayoutDto.LayoutRect = templateImage.LayoutRect;
                    }
                    // A saved page size of 0 and a draw number equal to the list index are set on
                    // every rebuilt layout, so drawing order follows the sorted slot order.
                    addLayoutDto.setnSavedPageSize(0);
                    addLayoutDto.setnDrawNo(i);
                    nowLayoutList.add(addLayoutDto);
                } else {

                    RectF guestRectF = new RectF();
                    guestRectF.top = nSafetyNumber;
                    guestRectF.left = nSafetyNumber;
                    guestRectF.right = guestRectF.left + 700;
                    guestRectF.bottom = guestRectF.top + 700;

                    String layoutRect = guestRectF.left + "," + guestRectF.top + "," + guestRectF.right + "," + guestRectF.bottom;
                    LayoutDto addLayoutDto = nowPictureLayoutList.get(i);
                    addLayoutDto.CropRect = "0,0,0,0";
                    addLayoutDto.setInsertMode(false);
                    addLayoutDto.Angle = "0";
                    addLayoutDto.LayoutRect = layoutRect;
                    addLayoutDto.setnSavedPageSize(0);
                    addLayoutDto.setnDrawNo(i);
                    nowLayoutList.add(addLayoutDto);

                    nSafetyNumber += 100;
                }

            }
        } else {

            // At most as many pictures as slots: every slot is produced. Slots beyond the picture
            // count get new empty layouts, ready for a later insert.
            for (int i = 0; i < templateImageArrayList.size(); i++) {
                ResponseTemplateData.TemplateImage templateImage = templateImageArrayList.get(i);

                if (i < nowPictureLayoutList.size()) {

                    LayoutDto addLayoutDto = nowPictureLayoutList.get(i);
                    addLayoutDto.CropRect = "0,0,0,0";
                    addLayoutDto.setInsertMode(false);
                    if(TextUtils.isEmpty(templateImage.Angle)) addLayoutDto.Angle = "0";
                    addLayoutDto.Angle = templateImage.Angle;
                    if (TextUtils.isEmpty(addLayoutDto.Angle)) addLayoutDto.Angle = "0";
                    if (bCheckPhotoBook) {
                        String[] rectParams = templateImage.LayoutRect.split(",");
                        float left = Float.parseFloat(rectParams[0]);
                        float top = Float.parseFloat(rectParams[1]);
                        float right = Float.parseFloat(rectParams[2]);
                        float bottom = Float.parseFloat(rectParams[3]);

                        float[] beforefp = BookTypeSizeUtil.getBitmapSize(mActivity, book_type, sCode, false);
                        float[] endfp = BookTypeSizeUtil.getBitmapSize(mActivity, book_type, sCode, true);

                        float xScale1 = endfp[0] / beforefp[0];
                        float yScale1 = endfp[1] / beforefp[1];

                        addLayoutDto.LayoutRect = left * xScale1 + "," + top * yScale1 + "," + right * xScale1 + "," + bottom*yScale1;
                    } else {
                        addLayoutDto.LayoutRect = templateImage.LayoutRect;
                    }
                    addLayoutDto.setnSavedPageSize(0);
                    addLayoutDto.setnDrawNo(i);
                    nowLayoutList.add(addLayoutDto);

                } else {

                    // The new layout belongs to the same page and session.
                    String pageId = sEditItem.getPageArray().get(position).getsPageId();
                    String sessionId = sEditItem.getsSessionId();
                    // The id is the page id followed by the current millisecond time plus the list
                    // size. If currentTimeMillis returns 1000 and two layouts are already in the
                    // list, the suffix is 1002.
                    String layoutId = pageId + (System.currentTimeMillis() + nowLayoutList.size());
                    LayoutDto addLayoutDto = new LayoutDto();
                    addLayoutDto.setsPageId(pageId);
                    addLayoutDto.setsSessionId(sessionId);
                    addLayoutDto.setsLayoutID(layoutId);
                    addLayoutDto.CropRect = "0,0,0,0";
                    addLayoutDto.setInsertMode(false);
                    if(TextUtils.isEmpty(templateImage.Angle)) addLayoutDto.Angle = "0";
                    addLayoutDto.Angle = templateImage.Angle;
                    if (TextUtils.isEmpty(addLayoutDto.Angle)) addLayoutDto.Angle = "0";
                    if (bCheckPhotoBook) {
                        String[] rectParams = templateImage.LayoutRect.split(",");
                        float left = Float.parseFloat(rectParams[0]);
                        float top = Float.parseFloat(rectParams[1]);
                        float right = Float.parseFloat(rectParams[2]);
                        float bottom = Float.parseFloat(rectParams[3]);

                        float[] beforefp = BookTypeSizeUtil.getBitmapSize(mActivity, book_type, sCode, false);
                        float[] endfp = BookTypeSizeUtil.getBitmapSize(mActivity, book_type, sCode, true);

                        float xScale1 = endfp[0] / beforefp[0];
                        float yScale1 = endfp[1] / beforefp[1];

                        addLayoutDto.LayoutRect = left * xScale1 + "," + top * yScale1 + "," + right * xScale1 + "," + bottom*yScale1;
                    } else {
                        addLayoutDto.LayoutRect = templateImage.LayoutRect;
                    }
                    addLayoutDto.setnSavedPageSize(0);
                    addLayoutDto.setnDrawNo(i);
                    nowLayoutList.add(addLayoutDto);
                }
            }


        }

        // When the back cover is mirrored, page 0's new array is also set on the last entry, so
        // both pages keep the same list in memory.
        sEditItem.getPageArray().get(position).setmLayoutArray(nowLayoutList);
        if (hasBackFrontItemAddBack(sCode) && position == 0) {
            sEditItem.getPageArray().get(sEditItem.getPageArray().size() - 1).setmLayoutArray(nowLayoutList);
        }
    }


    /**
     * Saves one layout through AppDB. A null layout returns false without touching the database.
     */
    private boolean autoInsertLayoutItem(LayoutDto layoutDto) {
        if (layoutDto == null) return false;
        return AppDB.getInstance(mActivity).insertEditLayout(layoutDto, true);
    }

    /**
     * Saves layouts in order and stops at the first failure, which then makes the result false. An
     * empty list returns true.
     */
    private boolean autoInsertLayoutListItem(ArrayList<LayoutDto> layoutDtoArrayList) {
        boolean bLayoutInsert = true;
        for (int j = 0; j < layoutDtoArrayList.size(); j++) {
            LayoutDto layoutDto = layoutDtoArrayList.get(j);
            bLayoutInsert = autoInsertLayoutItem(layoutDto);
            if (!bLayoutInsert) break;
        }
        return bLayoutInsert;
    }

    /**
     * Deletes every stored layout of the page's session and page id. UpdateLayoutData does this
     * before reinserting the page's layouts. A null page returns false.
     */
    private boolean autoDeleteLayoutListItem(PageDto page) {
        if (page == null) return false;
        return AppDB.getInstance(mActivity).deleteEditLayouts(page.getsSessionId(), page.getsPageId());
    }

    /**
     * Reached both from the host and through the Event_ActivityResult bus bridge below. Request
     * codes: 9002 is a picture from the device, 9003 is a crop result, 9004 is a title edit and
     * 9001 is the picture-state selection.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // No result is handled until sEditItem has loaded with at least one page.
        if (sEditItem == null || sEditItem.getPageArray() == null) return;
        if (sEditItem.getPageArray().size() == 0) return;

        if (requestCode == 9002) {
            // 디바이스 사진에서 가져오기
            if (resultCode == Activity.RESULT_OK) {
                // The picked picture goes into the layout whose popup was open, and that layout's
                // view draws it.
                PictureDto pictureDto = (PictureDto) data.getSerializableExtra("finalSelectedImage");
                if(popupLayoutDto.getLayoutView() != null) {
                    popupLayoutDto.setPicDto(pictureDto);
                    popupLayoutDto.getLayoutView().picInsert(null);
                }
                // Reposts the same Intent as a 9001 result. Because this fragment is subscribed,
                // that also runs the 9001 branch here, which reads nPictureStateType from the same
                // extras and uses 0 when it is absent.
                BusProvider.getInstance().post(new Event_ActivityResult(9001, Activity.RESULT_OK, data));
            }
        } else if (requestCode == 9003) {
            // After cropping, that page's layouts are reloaded from AppDB off the main thread.
            // SelectLayoutList then reloads the whole item.
            if (resultCode == Activity.RESULT_OK) {
                // Crop Activity에서 받아온 경우 viewpager에 뿌려주는 작업이 필요함
                String sPageID = data.getStringExtra("page_id");
                String sSessionId = data.getStringExtra("session_id");
                String sLayoutId = data.getStringExtra("layout_id");
                // Arguments are in the order the task reads them: session, page, layout.
                new SelectLayoutList().execute(sSessionId, sPageID, sLayoutId);
            }
        } else if (requestCode == 9004) {
            // 타이틀 업데이트
            try {
                // Runs whatever the result code is. Page 0's title is read back from AppDB, the
                // cover page redraws it, and the page count is posted for any view that shows the
                // book title. Errors are sent to Crashlytics.
                if (mSetItemListenerMap == null || mSetItemListenerMap.get(0) == null) return;
                AppDB appDB = AppDB.getInstance(mActivity);
                TitleDto updateTitle = appDB.selectEditTitle(sEditItem.getsSessionId(), sEditItem.getPageArray().get(0).getsPageId(), true);
                sEditItem.getPageArray().get(0).setmTitle(updateTitle);
                mSetItemListenerMap.get(0).onUpdateTitle(0);
                BusProvider.getInstance().post(new Event_UpdateBookTitle(AppData.getPageCnt_forCheckMinMax(sEditItem, sCode)));
            } catch (Exception e) {
                // The exception is recorded rather than thrown, so a failed title reload leaves
                // the rest of the screen working.
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        } else if (requestCode == 9001) {
            // The picture source type and folder chosen in the picture tool are stored on both
            // this fragment and sEditItem.
            if (resultCode == Activity.RESULT_OK) {
                nPictureStateType = data.getIntExtra("nPictureStateType", 0);
                sPictureStateFolderName = data.getStringExtra("sPictureStateFolderName");
                sEditItem.setPictureStateType(nPictureStateType);
                sEditItem.setsPictureStateFolderName(sPictureStateFolderName);

            }

        }
    }

    /**
     * Runs the popup entry the user tapped, by index: 0 edits the layout size, 1 crops, 2 empties
     * or removes the frame, and 3 swaps pictures. checkActiveMenu has already filtered out
     * disabled entries.
     */
    private void actionPopupFunction(int position) {

        // The popup is closed first, so the menu disappears even when a guard below returns.
        PopupWindowUtil.popupWindowDismiss();
        if (popupLayoutDto == null) return;
        if (mSetItemListenerMap == null || mSetItemListenerMap.get(popupDtoPosition) == null) return;


        // Puts the page into layout-size editing through actionEditLayoutModeChange.
        if (position == 0) {
            // Layout Edit
            BusProvider.getInstance().post(new Event_EditLayoutMode(Event_EditLayoutMode.Flag.EditLayoutSize));

        } else if (position == 1) {

            // Cropping needs a drawn picture. The layout is then saved and InsertLayoutItem opens
            // CropActivity for result 9003.
            if(popupLayoutDto.getLayoutView() == null || popupLayoutDto.getLayoutView().getImg_item() == null
                    || popupLayoutDto.getLayoutView().getImg_item().getDrawable() == null) {
                return;
            }
            new InsertLayoutItem().execute(popupLayoutDto, true);


        } else if (position == 2) {
            // 사진 넣기

            if (TextUtils.isEmpty(popupLayoutDto.FilePath)) {
                // A frame without a picture is deleted outright and the page redraws its layouts.
                popupLayoutDto.getLayoutView().onLayoutDelete();
                mSetItemListenerMap.get(popupDtoPosition).onRefreshLayouts();
            } else {
                // Otherwise progress is started, Event_InsertPic is posted for the layout, the
                // layout gets an empty PictureDto in insert mode, and its view runs picInsert. The
                // callback refreshes the page, posts a count check and ends the progress started
                // here.
                showThreadProgress(new Event_StartProgress(TAG+"actionPopupFunction"));
                BusProvider.getInstance().post(new Event_InsertPic(popupLayoutDto));
                PictureDto p = new PictureDto();
                popupLayoutDto.setPicDto(p);
                popupLayoutDto.setInsertMode(true);
                popupLayoutDto.getLayoutView().picInsert(dataMap -> {
                    mSetItemListenerMap.get(popupDtoPosition).onSetNowInsertLayoutView(popupLayoutDto);
                    mSetItemListenerMap.get(popupDtoPosition).onRefreshLayouts();
                    BusProvider.getInstance().post(new Event_PicCntCheck(sEditItem));
                    dismissThreadProgress(new Event_FinishProgress(TAG+"actionPopupFunction"));
                });

            }


        } else if (position == 3) {
            // Picture swap mode is entered only when the current view holds a picture. If the
            // current view is not a LayoutView, the cast fails and the exception is only logged.
            try{
                // 레이아웃 내에 있는 상태에서만
                if(((LayoutView) mSetItemListenerMap.get(popupDtoPosition).getCurrentView()).getImg_item().getDrawable() == null){
                    return;
                }
                // The toast explains the mode before Event_LayoutPicChangeMode(true) switches it
                // on in actionLayoutChangeMode.
                ToastUtil.showToastCenter(mActivity, R.string.pic_change_layout);
                BusProvider.getInstance().post(new Event_LayoutPicChangeMode(true));
            } catch(Exception e){
                Log.e(TAG, e.toString());
            }

        }
    }

    /**
     * Builds the enabled flags for the four popup entries. An empty frame allows only layout edit
     * (0) and entry 2; a filled frame allows all four.
     */
    private boolean[] checkActiveMenu(LayoutDto layoutDto) {
        boolean[] active = new boolean[4];
        if (TextUtils.isEmpty(layoutDto.FilePath)) {
            active[0] = true;
            active[1] = false;
            active[2] = true;
            active[3] = false;
        } else {
            active[0] = true;
            active[1] = true;
            active[2] = true;
            active[3] = true;
        }
        return active;
    }

    /**
     * Writes the AppData page count into sEditItem as a string, and numbers the pages 0..n-1 by
     * their order in the array.
     */
    private void setSortIndex() {
        int nPageSize = AppData.getPageCnt_forCheckMinMax(sEditItem, sCode);
        sEditItem.setsPageSize(String.valueOf(nPageSize));
        for (int i = 0; i < sEditItem.getPageArray().size(); i++) {
            sEditItem.getPageArray().get(i).setnPageIndex(i);
        }
    }

    /**
     * Shows the layout popup at the touch point. It is ignored while the pager scrolls.
     * popupLayoutDto and popupDtoPosition are recorded first so that actionPopupFunction acts on
     * this layout and page even after the pager moves.
     */
    private void showPopWin(LayoutDto layoutDto, String mUrl, float px, float py) {

        if(!isEditable)return;

        this.popupLayoutDto = layoutDto;
        int position = viewpager_product.getCurrentItem();
        if (position == -1) {
            Log.e(TAG, "position -1");
        }

        // Recorded even when the position is -1. The actionPopupFunction guard then finds no
        // listener and returns.
        popupDtoPosition = position;
        final boolean[] active = checkActiveMenu(layoutDto);
        // Taps on disabled entries are dropped here, so actionPopupFunction only sees enabled
        // ones.
        PopupWindowUtil.showPopupWindow(mActivity, mActivity.findViewById(android.R.id.content), layoutDto, PopupWindowUtil.ListType.Edit, active, px, py, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (active[position]) {
                    actionPopupFunction(position);
                }
            }
        });


    }


    /**
     * Runs on SelectLayoutList's background thread. It reloads one page's layouts and attaches
     * each stored picture record by exact path match, then swaps the page's layout array in
     * sEditItem. Any exception gives false.
     */
    private boolean dbSelectLayout(String sSessionId, String sPageId) {
        if (mContext == null) return false;

        try {
            AppDB m = AppDB.getInstance(mContext);
            // The selected-picture records are matched to layouts by file path. Where a path
            // matches, that record is attached with setPicDto.
            ArrayList<LayoutDto> layoutArrayList = m.selectEditLayout(sSessionId, sPageId, true);
            // 사진 선택폴더에 달려있는 사진이랑 비교해서 찾는다. 일단 이렇게 하자
            ArrayList<PictureDto> mSelectedImages = m.selectSelectedPicture(sSessionId); // 사진 해상도 좋은거 가져오기 위해서 * 이정보가 들어있어야 함

            boolean bExistFlag = false; // 플래그 생성

            // Layouts without a path are skipped. When several records share a path, the last one
            // matched wins.
            for (int i = 0; i < layoutArrayList.size(); i++) {

                LayoutDto layoutDto = layoutArrayList.get(i);
                if (TextUtils.isEmpty(layoutDto.FilePath)) continue;

                for (PictureDto pictureDto : mSelectedImages) {
                    if (pictureDto.img_path.equals(layoutDto.FilePath)) {
                        layoutDto.setPicDto(pictureDto);
                        bExistFlag = true;
                    }
                }
            }

            // A missing match is only logged. The layouts are still stored.
            if(!bExistFlag) {
                // 사진폴더 경로가 존재하지 않습니다.
                Log.d(TAG, "사진폴더 경로가 존재하지 않습니다.");
            }

            // Only the first page whose id matches, ignoring case, is replaced. In a mirrored book
            // that is page 0 rather than its appended copy.
            ArrayList<PageDto> pageDtoArrayList = sEditItem.getPageArray();
            for (int i = 0; i < pageDtoArrayList.size(); i++) {
                PageDto pageDto = pageDtoArrayList.get(i);
                if (pageDto.getsPageId().equalsIgnoreCase(sPageId)) {
                    pageDto.setmLayoutArray(layoutArrayList);
                    break;
                }
            }
        } catch (Exception e) {
            // The failure is returned as false. SelectLayoutList then skips the reload.
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * Returns true when the page has a layout that can still take a picture. Cloud layouts and
     * layouts whose file exists are skipped. On a mirrored cover only layouts on the page's own
     * half count, and a page with no candidates returns false.
     */
    private boolean getEmptyLayout(ArrayList<LayoutDto> layoutArrayList, int nPageIndex) {
        boolean bGap = false;

        boolean bFrontBook = false;
        if (sEditItem.getPageArray().get(nPageIndex).mPageType.equals(PageDto.PageType.FRONT_BACK.getValue())) {
            bFrontBook = true;
        }

        float fThumpnailWidth = 0;
        float fThumpnailHeight = 0;
        // FRONT_BACK pages are measured at cover size. The guide title size from AppDB widens the
        // page by the spine strip.
        float[] fpThumpnailSize = BookTypeSizeUtil.getBitmapSize(mActivity, sEditItem.BookType, sCode, bFrontBook);

        int EditItemPageCnt = AppData.getPageCnt_forCheckMinMax(sEditItem, sCode);
        // 타이틀 영역 추가
        float nGuideTitleSize = AppDB.getInstance(getActivity()).getGuideTitleSize(sCode, sEditItem.BookType, EditItemPageCnt);

        // The zoom scale is whichever of the width and height ratios is smaller, so the whole page
        // fits the area. A 2000x700 page in a 1000x600 area gives min(0.5, 0.857) = 0.5.
        fThumpnailWidth = (float) (fpThumpnailSize[0] + nGuideTitleSize);
        fThumpnailHeight = (float) (fpThumpnailSize[1]);

        float fZoomScale = Math.min(
                fBookViewWidth_removeOutSide / fThumpnailWidth,
                fBookViewHeight_removeOutside / fThumpnailHeight
        );
        for (int i = 0; i < layoutArrayList.size(); i++) {

            LayoutDto layoutDto = layoutArrayList.get(i);
            // Cloud layouts never count as empty.
            if(layoutDto.isCloud) continue;

            float left, top, right, bottom;

            // A layout whose file still exists on disk is already filled and is skipped.
            File temp = new File(layoutDto.FilePath);
            if (!TextUtils.isEmpty(layoutDto.FilePath) && temp.exists()) {
                continue; // 이미 있는 녀석인 경우 다음으로 넘어감
            }

            // LayoutRect must be four comma-separated numbers: left, top, right and bottom.
            String[] layoutRects = layoutDto.LayoutRect.split(",");
            left = Float.parseFloat(layoutRects[0]);
            top = Float.parseFloat(layoutRects[1]);
            right = Float.parseFloat(layoutRects[2]);
            bottom = Float.parseFloat(layoutRects[3]);

            float centerX =  Math.round((left + right) / 2);
            float centerY = Math.round((top + bottom) / 2);

            // On the mirrored last page only layouts starting left of the centre minus the scaled
            // title strip count. With scale 0.5, a 1000 px area and no title, a left edge of 1200
            // maps to 600, which is past 500, so it is skipped.
            if (hasBackFrontItemAddBack(sCode) && nPageIndex == sEditItem.getPageArray().size() - 1) {
                float centerX1 = left * fZoomScale;

                if (centerX1 > (fBookViewWidth_removeOutSide / 2) - (nGuideTitleSize * fZoomScale)) {
                    continue;
                }
                bGap = true;
            } else if (hasBackFrontItemAddBack(sCode) && nPageIndex == 0) {
                // On page 0 only layouts reaching right of the centre plus the scaled title strip
                // count. A right edge of 800 at scale 0.5 maps to 400, below 500, so it is
                // skipped.
                float centerX2 = right * fZoomScale;

                if (centerX2 < (fBookViewWidth_removeOutSide /2) + (nGuideTitleSize * fZoomScale)) {
                    continue;
                }

                bGap = true;
            } else {
                // On any other page the first candidate counts, and the loop stops there.
                bGap = true;
            }

            if (bGap) break;
        }

        return bGap;
    }

    //------------------------------------

    int allPictureCnt = 0;

    // 자동으로 넣어주는 경우
    private void autoPutPicLists(ArrayList<PictureDto> mNowSelectedImages) {

        // allPictureCnt records the size of the whole list, including pictures that are skipped
        // below.
        allPictureCnt = mNowSelectedImages.size();

        ArrayList<PictureDto> mSelectedImages = new ArrayList<>();
        boolean bNoDateExistFlag = false;
        for (PictureDto pictureDto : mNowSelectedImages) {

            // Pictures already used and non-picture grid buttons are ignored. Unused pictures with
            // a taken date are queued, and any unused picture without a date only sets the flag
            // used for the final message.
            if (pictureDto.selectedCnt > 0 || pictureDto.btn_type != PictureDto.BTN_TYPE.BTNTYPE_PICTURE) continue;
            if (pictureDto.selectedCnt == 0 && !TextUtils.isEmpty(pictureDto.taken_date)) {
                mSelectedImages.add(pictureDto);
            } else {
                bNoDateExistFlag = true;
            }
        }
        // The flag is reset before each run. The progress dialog's cancel closes the dialog and
        // sets the flag, and the recursion stops at its next check.
        isStopAutoPicLists = false;
        ((EditActivity1)mActivity).showProgressT(new EditActivity1.OnCancelAutoPutPictureListener() {
            @Override
            public void onCancel_() {
                ((EditActivity1)mActivity).dismissProgressT();
                isStopAutoPicLists = true;
            }
        });

        // Pictures go into pages in date order, earliest first.
        sortPicture(mSelectedImages);
        // The page at sStartPosition refreshes its insert marker before filling starts. That page
        // is skipped if it has not been built.
        BookFragment.SetItemListener listener = mSetItemListenerMap.get(sStartPosition);
        if (listener != null) {
            listener.setRefreshLayoutInsertMode();
        }
        // Starts filling at picture 0. Each later step is started from the page's completion
        // callback.
        autoPutPictureRecursive(mSelectedImages, 0, bNoDateExistFlag);
    }

    /**
     * Sorts in place by taken_date read as a long. A value that is not a number throws
     * NumberFormatException. For example "1500" sorts before "2000".
     */
    private void sortPicture(ArrayList<PictureDto> mSelectedImages) {
        // 사진 날짜 순으로 sort를 시킨다.
        Collections.sort(mSelectedImages, (o1, o2) -> {
            // Long.compare avoids the overflow that subtracting two longs could cause.
            long date1 = Long.parseLong(o1.taken_date);
            long date2 = Long.parseLong(o2.taken_date);
            return Long.compare(date1, date2);
        });
    }

    /**
     * Puts arrayList[index] into the first page with an empty layout and continues through the
     * page's callback. When pictures run out or no page has room, it shows a summary dialog and
     * clears isPuttingPic.
     */
    private void autoPutPictureRecursive(ArrayList<PictureDto> arrayList, int index, final boolean bNoDateExistFlag) {
        int nStartPos = -1;
        PageDto pageDto = sEditItem.getPageArray().get(sEditItem.getPageArray().size() - 1);

        // In a mirrored book the last entry is replaced by a fresh copy of page 0, so the mirror
        // reflects pictures that earlier steps put on the cover.
        if (hasBackFrontItemAddBack(sCode) && pageDto.mPageType.equals(PageDto.PageType.FRONT_BACK.getValue())) {
            pageDto = sEditItem.getPageArray().get(0);
            PageDto copyPageDto = pageDto.copy(pageDto.getsSessionId(), pageDto.getsPageId());
            sEditItem.getPageArray().remove(sEditItem.getPageArray().size() - 1);
            sEditItem.getPageArray().add(copyPageDto);
        }


        // 빈 레이아웃이 있는 페이지 찾기
        for (int i = 0; i < sEditItem.getPageArray().size(); i++) {
            // Pages are scanned from the front, so pictures fill the earliest page that still has
            // room.
            pageDto = sEditItem.getPageArray().get(i);
            if (getEmptyLayout(pageDto.getmLayoutArray(), i)) {
                nStartPos = i;
                // i 넘버에서 비어있는 페이지
                break;
            }
        }


        // 모든 사진을 넣은 경우
        if (index == arrayList.size()) {
            // All pictures are placed. The no-date notice takes precedence; otherwise the message
            // depends on whether the page limit has been reached.
            isPuttingPic = false;
            if (bNoDateExistFlag) {
                mPopupDialog = new PopupDialog(mActivity);
                mPopupDialog.setContent(getResources().getString(R.string.auto_put__exist_no_date)).setImage(1).show();
                ((EditActivity1)mActivity).dismissProgressT();
            } else {
                String text;
                if (checkMaxPage()) {
                    text = getResources().getString(R.string.auto_put__inputted_all_picture_no_frame);
                } else {
                    text = getResources().getString(R.string.auto_put__inputted_all_picture);
                }

                mPopupDialog = new PopupDialog(mActivity);
                mPopupDialog.setContent(text).setImage(1).show();
                ((EditActivity1)mActivity).dismissProgressT();
            }

            return;
        }

        // Pictures remain but no page has room. For example, 3 pictures with room for 2 reach here
        // on index 2.
        if (nStartPos == -1) {

            isPuttingPic = false;

            // The standing code or a full page limit gets a plain completion message with the
            // placed and total counts. Otherwise the message suggests adding a page.
            if (sCode.equalsIgnoreCase("standingphoto") || checkMaxPage()) {
                final PopupDialog popupDialog = new PopupDialog(mActivity);

                // The counts arrive through the event's callback from whichever subscriber
                // computes them. The dialog is shown there.
                BusProvider.getInstance().post(new Event_GetInputStatusPictureCnt(sEditItem, new Event_GetInputStatusPictureCnt.InputStatusCntCallback() {
                    @Override
                    public void getInputStatusCnt(int inputCnt, int totalCnt) {
                        popupDialog.setContent(getResources().getString(R.string.auto_put__all_put_complete, inputCnt, totalCnt)).setImage(1).show();
                        ((EditActivity1)mActivity).dismissProgressT();
                    }
                }));
            } else {
                final PopupDialog popupDialog = new PopupDialog(mActivity);
                BusProvider.getInstance().post(new Event_GetInputStatusPictureCnt(sEditItem, new Event_GetInputStatusPictureCnt.InputStatusCntCallback() {
                    @Override
                    public void getInputStatusCnt(int inputCnt, int totalCnt) {
                        popupDialog.setContent(getResources().getString(R.string.auto_put__not_exist_empty_page_add_page, inputCnt, totalCnt)).setImage(1).show();
                        ((EditActivity1)mActivity).dismissProgressT();
                    }
                }));
            }

            return;
        }

        // Cancellation is checked only after the completion and no-room checks, so a cancel that
        // arrives at the end still shows the summary.
        if (isStopAutoPicLists) {
            ((EditActivity1)mActivity).dismissProgressT();
            return;
        }
        PictureDto pictureDto = arrayList.get(index);
        // The picture grid scrolls or highlights this picture's cell.
        BusProvider.getInstance().post(new Event_RefreshEditSelectGridView(pictureDto.gridview_position));

        final int nStartPosNew = nStartPos;
        // The pager moves to the target page before the insert, so the user sees where each
        // picture goes.
        actionMoveProductViewPager(new Event_MoveProductViewpager(nStartPosNew));
        // The BookFragment for that page may not be created yet right after moving the pager. If
        // so, auto-fill stops here and isPuttingPic is cleared.
        if (!mSetItemListenerMap.containsKey(nStartPosNew)) {
            isPuttingPic = false;
            ((EditActivity1)mActivity).dismissProgressT();
            return;
        }

        // The flag is set again here because the branches above clear it. It stays set while the
        // page inserts the picture.
        isPuttingPic = true;
        // The page chooses its own empty layout for the picture and reports the filled layout, or
        // null, through the callback.
        mSetItemListenerMap.get(nStartPosNew).onUpdateLayout(nStartPosNew, pictureDto, layoutDto -> {

            BusProvider.getInstance().post(new Event_RemovePic(layoutDto));
            BusProvider.getInstance().post(new Event_PicCntCheck(sEditItem));
            mSetItemListenerMap.get(nStartPosNew).setRefreshLayoutInsertMode();

            // A null result means the insert failed. That picture is skipped and the next index
            // is tried.
            if (layoutDto == null) {
                Log.d(TAG, "Input Picture error");
                isPuttingPic = false;
                // The failed picture is skipped and the next index starts at once, without the 500
                // ms pause.
                autoPutPictureRecursive(arrayList, index + 1, bNoDateExistFlag);
            } else {
                BusProvider.getInstance().post(new Event_PicCntCheck(sEditItem));

                // Delay 추가 : Scale , 액션이 돌아갈때 딜레이
                new Handler().postDelayed(() ->
                {
                    // The 500 ms delay lets the page finish its animation before the next picture
                    // moves the pager.
                    isPuttingPic = false;
                    autoPutPictureRecursive(arrayList, index + 1, bNoDateExistFlag);
                }, 500);
            }
        });
    }

    /**
     * Inserts one tapped picture into the current page. If the page has no free insert layout, it
     * posts Event_AddLayout so a new frame is created first. Progress is shown throughout; its
     * cancel only closes the dialog.
     */
    private void putPic(PictureDto pictureDto, LockRelativeLayout v) {
        ((EditActivity1)mActivity).showProgressT(new EditActivity1.OnCancelAutoPutPictureListener() {
            @Override
            public void onCancel_() {
                ((EditActivity1)mActivity).dismissProgressT();
            }
        });
        int index = viewpager_product.getCurrentItem();

        // With no page at the current position the insert is abandoned and the guard flag is
        // cleared.
        if (!mSetItemListenerMap.containsKey(index)) {
            isPuttingPic = false;
            ((EditActivity1)mActivity).dismissProgressT();
            return;
        }
        // The page's current insert target. It is null when none is marked.
        LayoutDto layoutDto = mSetItemListenerMap.get(index).getNowInsertLayoutDto(); // 지금 있는 곳에서 찾거나, 아니면 레이아웃을 추가해서

        // A missing or already filled target makes addLayoutView on this fragment ask the page to
        // add a layout, and the result comes back through the callback.
        if (layoutDto == null || !TextUtils.isEmpty(layoutDto.FilePath)) {
            BusProvider.getInstance().post(new Event_AddLayout(aBoolean -> {
                if (aBoolean) {
                    mSetItemListenerMap.get(index).setRefreshLayoutInsertMode();
                } else {
                    isPuttingPic = false;
                    ((EditActivity1)mActivity).dismissProgressT();
                    ((EditActivity1)mActivity).dismissProgress();
                    return;
                }

                // After the new frame exists, the page's new insert target is read again.
                putPicture(pictureDto, mSetItemListenerMap.get(index).getNowInsertLayoutDto(), index);
            }));
        } else {
            putPicture(pictureDto, layoutDto, index);
        }
    }

    /**
     * Moves the pager to index and has that page put the picture into the given layout. When the
     * page reports back, it refreshes the insert marker, finishes up and clears the guard flag.
     */
    private void putPicture(PictureDto pictureDto, LayoutDto layoutDto, int index){

        // index is the position already shown, so this mainly re-selects it. Like every
        // actionMoveProductViewPager call, it also takes one off mThreadCnt.
        actionMoveProductViewPager(new Event_MoveProductViewpager(index));

        if (mSetItemListenerMap == null || mSetItemListenerMap.get(index) == null) return;

        isPuttingPic = true;
        // The callback may report a different layout than the one passed in. That reported layout
        // is what actAfterPutPicture announces.
        mSetItemListenerMap.get(index).onUpdateLayout(layoutDto, pictureDto, new BookFragment.EndOnUpdateLayoutListener() {
            @Override
            public void inputEnd(LayoutDto layoutDto) {
                mSetItemListenerMap.get(index).setRefreshLayoutInsertMode();
                actAfterPutPicture(layoutDto);
                isPuttingPic = false;
            }
        });

    }

    /**
     * Tells the picture tool which layout now holds the picture, asks for a recount, and closes
     * both progress dialogs.
     */
    private void actAfterPutPicture(LayoutDto layoutDto){
        BusProvider.getInstance().post(new Event_RemovePic(layoutDto));
        BusProvider.getInstance().post(new Event_PicCntCheck(sEditItem));
        ((EditActivity1)mActivity).dismissProgressT();
        ((EditActivity1)mActivity).dismissProgress();
    }

    //------------------------------------

    // =========================================
    // BUS 관련
    @Subscribe
    public void actionMoveProductViewPager(Event_MoveProductViewpager event) {

        // Called directly and through the bus. ViewPager fires onPageSelected only when the
        // position changes, and that updates sStartPosition and the labels. Every call takes one
        // off mThreadCnt.
        viewpager_product.setCurrentItem(event.sCurrentPosition);
        dismissThreadProgress(new Event_FinishProgress("actionMoveProductViewPager"));
    }


    /**
     * Turns sticker size editing on or off for the visible page. While it is on, paging is locked
     * and the size tool gets the current view. Turning it off either saves the page's stickers to
     * AppDB or discards the edits by reloading them.
     */
    @Subscribe
    public void actionEditStickerModeChange(Event_EditStickerMode event) {

        // 모드가 있으면, 임시저장을 해줘야하고, 모드가 없으면 그냥 바꿔줘야함
        int position = viewpager_product.getCurrentItem();
        if(mSetItemListenerMap == null) return;
        if(mSetItemListenerMap.get(position) == null) return;

        // actionEditLayoutRefresh checks the current view's tag and hands the pager and listeners
        // to the matching size tool.
        if (event.editMode) {

            layout_edit_sticker_size.setVisibility(View.VISIBLE);
            mSetItemListenerMap.get(position).onChangeModeEditStickerSize(true);
            setPageSwipe(false);
            actionEditLayoutRefresh(new Event_FragmentEditSizeViewRefresh(mSetItemListenerMap.get(position).getCurrentView()));

        } else {

            layout_edit_sticker_size.setVisibility(View.INVISIBLE);
            mSetItemListenerMap.get(position).onChangeModeEditStickerSize(false);
            setPageSwipe(true); // 이동 또 가능하게 바꿔줌


            // Save: every sticker of the data page, page 0 for the mirrored copy, is updated in
            // AppDB from memory.
            if (event.doSave) {
                // 내 아이템 리스트에 있는 데이터를 넣어준다.
                AppDB appDB = AppDB.getInstance(mActivity);

                // Reassigning position here only picks the data page. The listener is not used
                // again in this branch.
                if (position == sEditItem.getPageArray().size() - 1 && hasBackFrontItemAddBack(sCode)) {
                    position = 0;
                }

                for (int i = 0; i < sEditItem.getPageArray().get(position).getmStickerArray().size(); i++) {
                    StickerDto stickerDto = sEditItem.getPageArray().get(position).getmStickerArray().get(i);
                    appDB.updateEditSticker(stickerDto);
                }
            } else {
                // Discard: the data page's stickers are reloaded from AppDB, and the visible page
                // receives that data page and redraws its stickers.
                int dataPosition;
                if (position == sEditItem.getPageArray().size() - 1 && hasBackFrontItemAddBack(sCode)) {
                    dataPosition = 0;
                } else{
                    dataPosition = position;
                }

                AppDB appDB = AppDB.getInstance(mActivity);
                ArrayList<StickerDto> stickerDtoArrayList = appDB.selectEditSticker(sEditItem.getsSessionId(), sEditItem.getPageArray().get(dataPosition).getsPageId(), false);
                sEditItem.getPageArray().get(dataPosition).setmStickerArray(stickerDtoArrayList);
                // The listener is looked up by the visible position, while the data comes from
                // dataPosition. For the mirrored copy that is page 0.
                mSetItemListenerMap.get(position).setPageItem(sEditItem.getPageArray().get(dataPosition));
                mSetItemListenerMap.get(position).onRefreshSticker(stickerDtoArrayList);
                // The first and last pages run onProcessCheckOutMoveOut after redrawing; the other
                // pages do not.
                if (position == 0 || position == sEditItem.getPageArray().size() - 1) {
                    mSetItemListenerMap.get(position).onProcessCheckOutMoveOut();
                }

            }

        }
    }

    /**
     * Picture swap mode is entered on the page where the popup was opened and left on the page now
     * shown. While it is on, an overlay below the pager ends it on tap, and paging and both move
     * buttons are disabled.
     */
    @Subscribe
    public void actionLayoutChangeMode(Event_LayoutPicChangeMode event) {

        if (event.isMode) {

            // Entering the mode needs the popup page's listener. Without it, nothing changes.
            if (mSetItemListenerMap == null || mSetItemListenerMap.get(popupDtoPosition) == null) return;
            editTabLayout.setFocusable(false);
            mSetItemListenerMap.get(popupDtoPosition).onChangeModeLayoutPicChange(true);
            rl_below_viewpager_product.setVisibility(View.VISIBLE);
            // The overlay's click posts the off event, so tapping outside the page ends the mode.
            rl_below_viewpager_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusProvider.getInstance().post(new Event_LayoutPicChangeMode(false));
                }
            });

            btn_move_left.setClickable(false);
            btn_move_right.setClickable(false);

            setPageSwipe(false);

        } else {
            // Leaving the mode looks up the listener by the current position without a null check,
            // so that page must have been built.
            rl_below_viewpager_product.setVisibility(View.GONE);

            int position = viewpager_product.getCurrentItem();
            mSetItemListenerMap.get(position).onChangeModeLayoutPicChange(false);
            btn_move_left.setClickable(true);
            btn_move_right.setClickable(true);

            setPageSwipe(true);

            // A non-empty layoutId1 on the event means pictures changed places. The whole item is
            // then reloaded, on the thread pool rather than the serial executor.
            if (!TextUtils.isEmpty(event.layoutId1) ) {
                new GetEditItemTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
            }
        }
    }

    /**
     * Same pattern as sticker editing, for layout frames. EditLayoutSize shows the size tool and
     * locks paging. Individual hides it and either saves every layout of the data page or reloads
     * them from AppDB to discard changes.
     */
    @Subscribe
    public void actionEditLayoutModeChange(Event_EditLayoutMode mode) {
        // 모드가 있으면, 임시저장을 해줘야하고, 모드가 없으면 그냥 바꿔줘야함
        int position = viewpager_product.getCurrentItem();
        // A negative current item stops the handler before any listener lookup.
        if (position < 0) return;
        if (mSetItemListenerMap == null || mSetItemListenerMap.get(position) == null) return;

        if (mode.mFlag == Event_EditLayoutMode.Flag.EditLayoutSize) {

            setPageSwipe(false);

            layout_edit_book_size.setVisibility(View.VISIBLE);
            mSetItemListenerMap.get(position).onChangeModeEditLayoutSize(true);
            actionEditLayoutRefresh(new Event_FragmentEditSizeViewRefresh(mSetItemListenerMap.get(position).getCurrentView()));

        } else if (mode.mFlag == Event_EditLayoutMode.Flag.Individual) {
            layout_edit_book_size.setVisibility(View.INVISIBLE);
            mSetItemListenerMap.get(position).onChangeModeEditLayoutSize(false);
            setPageSwipe(true);
            // Save writes each in-memory layout of the data page, page 0 for the mirrored copy,
            // with updateEditLayout.
            if (mode.doSave) {
                // 내 아이템 리스트에 있는 데이터를 넣어준다.
                AppDB appDB = AppDB.getInstance(mActivity);

                if (position == sEditItem.getPageArray().size() - 1 && hasBackFrontItemAddBack(sCode)) {
                    position = 0;
                }

                for (int i = 0; i < sEditItem.getPageArray().get(position).getmLayoutArray().size(); i++) {
                    LayoutDto layoutDto = sEditItem.getPageArray().get(position).getmLayoutArray().get(i);
                    appDB.updateEditLayout(layoutDto);
                }
            } else {
                int dataPosition;
                if (position == sEditItem.getPageArray().size() - 1 && hasBackFrontItemAddBack(sCode)) {
                    dataPosition = 0;
                } else {
                    dataPosition = position;
                }

                AppDB appDB = AppDB.getInstance(mActivity);
                // The reload uses the static sessionId rather than sEditItem's own session id.
                ArrayList<LayoutDto> layoutDtoArrayList = appDB.selectEditLayout(sessionId, sEditItem.getPageArray().get(dataPosition).getsPageId(), false);
                sEditItem.getPageArray().get(dataPosition).setmLayoutArray(layoutDtoArrayList);
                mSetItemListenerMap.get(position).setPageItem(sEditItem.getPageArray().get(dataPosition));
                mSetItemListenerMap.get(position).onRefreshLayouts();

                if (position == 0 || position == sEditItem.getPageArray().size() - 1) {
                    mSetItemListenerMap.get(position).onProcessCheckOutMoveOut();
                }
            }
        }
    }

    /**
     * Swiping and both move buttons are always switched together, so edit modes lock all three
     * kinds of page change at once.
     */
    private void setPageSwipe(boolean mModeChange) {
        viewpager_product.setPagingEnabled(mModeChange);
        btn_move_left.setClickable(mModeChange);
        btn_move_right.setClickable(mModeChange);
    }

    /**
     * Opens or closes the text panel over the tool tabs. Opening locks paging and sets the visible
     * page to text mode. Closing restores the tabs; mode 2 saves the page's texts, and any other
     * mode reloads the whole item from AppDB, dropping unsaved text.
     */
    @Subscribe
    public void actionEditTextModeChange(Event_EditTextMode event) {
        if (sEditItem == null) return;
        if (viewpager_product == null) return;

        int position = viewpager_product.getCurrentItem();
        if (mSetItemListenerMap == null || mSetItemListenerMap.get(position) == null) return;

        if (event.openEditMode) {

            // The shared sessionId is taken from the loaded item before text editing starts.
            sessionId = sEditItem.getsSessionId();
            mSetItemListenerMap.get(position).onChangeModeEditTextSize(true);
            // Mode 1, which comes from selecting the text tab, also adds a new text item to the
            // page.
            if (event.mode == 1) {
                addTextView(new Event_AddText(true));
            }
            // See the note in the tab listener: this holds the previous tab, not the text tab.
            beforeEditTextIndex = currentEditPosition;

            layout_text.setVisibility(View.VISIBLE);
            viewpager_edit.setVisibility(View.INVISIBLE);
            editTabLayout.setVisibility(View.INVISIBLE);
            layout_add_page.setVisibility(View.INVISIBLE);

            // 텍스트용 화면으로 전환!
            setPageSwipe(false);
            // The write tool opens in keyboard mode. mEditWriteFragment exists only in beauty
            // mode.
            mEditWriteFragment.switchWriteMode(EditWriteFragment.WriteMode.KEYBOARD);


        } else {
            // Closing shows the tool tabs and the add-page area again and re-enables paging.
            layout_text.setVisibility(View.GONE);
            viewpager_edit.setVisibility(View.VISIBLE);
            editTabLayout.setVisibility(View.VISIBLE);
            layout_add_page.setVisibility(View.VISIBLE);

            setPageSwipe(true);
            mSetItemListenerMap.get(position).onChangeModeEditTextSize(false);

            // The write tool finishes its own save step before the tab pager returns to the saved
            // tab and the keyboard is hidden.
            mEditWriteFragment.actionSaveFinish();
            viewpager_edit.setCurrentItem(beforeEditTextIndex);
            mEditWriteFragment.hideKeyboard();

            // Mode 2 writes every text of the data page: texts with content are inserted and empty
            // ones are deleted from AppDB.
            if (event.mode == 2) {
                int dataPosition;
                // This check reads sStartPosition rather than position to detect the mirrored last
                // page. In a mirrored book the two agree once the pager has settled.
                if (hasBackFrontItemAddBack(sCode) && sStartPosition == sEditItem.getPageArray().size() - 1) {
                    dataPosition = 0;
                } else {
                    dataPosition = position;
                }

                AppDB appDB = AppDB.getInstance(mActivity);
                ArrayList<TextDto> textDtoArrayList = sEditItem.getPageArray().get(dataPosition).getmTextArray();
                for (int i = 0; i < textDtoArrayList.size(); i++) {
                    if (!textDtoArrayList.get(i).getsText().equals("")) {
                        appDB.insertEditText(textDtoArrayList.get(i), false);
                    } else {
                        appDB.deleteEditText(textDtoArrayList.get(i).getsSessionId(), textDtoArrayList.get(i).getsPageId(), textDtoArrayList.get(i).getsTextId());
                    }
                }

            } else {
                // Any mode other than 2, including the -1 sent by the close popup, reloads
                // sEditItem and rebuilds the pager.
                new GetEditItemTask().execute();
            }

        }

    }

    /**
     * Handles the close action of the text panel. While the keyboard is up, a tap on the write
     * tool's font button is simulated instead. Otherwise a popup asks whether to leave without
     * saving.
     */
    @Subscribe
    public void actionCloseTextFragment(Event_closeTextFragment event) {

        if(!isEditable)return;
        // 작성 중 나갈때 확인 팝업창
        if (mEditWriteFragment != null && mEditWriteFragment.isShowKeyboard == true) {
            // With the keyboard shown, nothing is closed.
            mEditWriteFragment.btn_font.performClick();
        } else {

            // The OK path closes text mode and reloads the item, discarding unsaved text. Cancel
            // only closes the popup.
            PopupDialog mPopup = new PopupDialog(mActivity);

            mPopup.setTitle(getResources().getString(R.string.popup_title_base)).setImage(1).setContent(getResources().getString(R.string.popup_text_exit_no_save)).setOnOkListener_(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mPosition = viewpager_product.getCurrentItem();
                    // Here the mirrored last page is mapped to listener key 0, unlike most
                    // handlers, which use the visible position.
                    if (hasBackFrontItemAddBack(sCode) && mPosition == sEditItem.getPageArray().size() - 1) {
                        mPosition = 0;
                    }

                    if (mSetItemListenerMap == null || mSetItemListenerMap.get(mPosition) == null) {
                        mPopup.dismiss();
                        return;
                    }

                    // Mode -1 takes the reload branch of actionEditTextModeChange, and a second
                    // GetEditItemTask follows below.
                    BusProvider.getInstance().post(new Event_EditTextMode(false, -1));
                    mSetItemListenerMap.get(mPosition).onChangeModeEditTextSize(false);
                    mSetItemListenerMap.get(mPosition).onRefreshTextViews(false);

                    mPopup.dismiss();
                    // Every GetEditItemTask ends in initLayout, which rebuilds the page adapter
                    // from what was just loaded.
                    new GetEditItemTask().execute();

                }
            }, getResources().getString(R.string.popup_ok)).setOnCancelListener_(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopup.dismiss();
                }
            }).show();
        }
    }

    /**
     * Hands the pager and listener map to the size tool that matches the current view's tag:
     * sticker, layout or text. Views without a tag, or with another tag, are ignored.
     */
    @Subscribe
    public void actionEditLayoutRefresh(Event_FragmentEditSizeViewRefresh event) {
        if (event.view == null || event.view.getTag() == null) return;
        String type = (String) event.view.getTag();
        if(TextUtils.isEmpty(type)) return;
        // Only the tool that exists in the current mode can be reached here. The sticker size tool
        // is created only in beauty mode and the layout size tool only in picture mode.
        if(type.equalsIgnoreCase("sticker")){
            mEditStickerSizeFragment.setData(viewpager_product, mSetItemListenerMap, book_type, sCode);
        } else if(type.equalsIgnoreCase("layout")){
            mEditLayoutSizeFragment.setData(viewpager_product, mSetItemListenerMap, book_type, sCode);
        } else if(type.equalsIgnoreCase("text")){
            mEditWriteFragment.setData(viewpager_product, mSetItemListenerMap, book_type, sCode);
        }

    }

    // ===============================================
    // 특정 페이지로 이동할때 디비저장 해줘야함
    @Subscribe
    public void actionMoveTotalView(Event_AutoSaveForMove event) {
        // Saves sEditItem to AppDB without reloading it. On success UpdateEditItemForMove posts
        // Event_SaveAndMoveFragmentView so the next view is shown.
        if(!isEditable)return;
        // 특정 페이지로 이동할때는 다시 디비에서 불러오진 않고,
        // 디비에 업데이트만 해줌.
        new UpdateEditItemForMove().execute();
    }

    /**
     * Adds one to the job count and shows the progress dialog. The event's doDisMiss is passed on
     * as the dialog's cancelable flag.
     */
    @Subscribe
    public void showThreadProgress(Event_StartProgress event) {
        Log.d(TAG, "show threadLogName: " + event.threadLogName);
        mThreadCnt++;
        stateThreadProgress(event.doDisMiss);
    }

    /**
     * Takes one off the job count. The dialog closes once the count is zero or below.
     */
    @Subscribe
    public void dismissThreadProgress(Event_FinishProgress event) {
        Log.d(TAG, "dismiss threadLogName: " + event.threadLogName);
        mThreadCnt--;
        stateThreadProgress();
    }

    /**
     * Starts automatic filling. A second request while one insert is running is ignored.
     */
    @Subscribe
    public void Event_ClickPic_Auto(Event_ClickPic_Auto event) {
        if(!isEditable)return;
        if (isPuttingPic)
            return;

        // The flag is set before autoPutPicLists, so the guard holds from the first step.
        isPuttingPic = true;
        autoPutPicLists(event.mNowSelectedImages);
    }

    /**
     * Inserts a single tapped picture, under the same guard as automatic filling.
     */
    @Subscribe
    public void clickPicture(Event_ClickPic event) {
        if(!isEditable)return;
        if (isPuttingPic)
            return;

        isPuttingPic = true;
        putPic(event.getPic(), event.getView());
    }

    /**
     * Asks the current page to add a layout frame. event.endListener reports whether the frame was
     * added; putPic relies on that callback.
     */
    @Subscribe
    public void addLayoutView(Event_AddLayout event) {
        if(!isEditable)return;
        int index = viewpager_product.getCurrentItem();
        if (mSetItemListenerMap == null || mSetItemListenerMap.get(index) == null) return;
        // The pager position is passed so the page can tell which spread it is.
        mSetItemListenerMap.get(index).onAddLayout(index, event.endListener);
    }

    /**
     * Adds a sticker to the current page. Nothing happens while scrolling or before the page
     * exists.
     */
    @Subscribe
    public void addStickerView(Event_AddSticker event) {
        if(!isEditable)return;
        int index = viewpager_product.getCurrentItem();
        if (mSetItemListenerMap == null || mSetItemListenerMap.get(index) == null) return;
        mSetItemListenerMap.get(index).onAddSticker(index, event.getSticker());
    }

    /**
     * Adds a text item to the current page and switches the write tool to keyboard mode.
     */
    @Subscribe
    public void addTextView(Event_AddText event) {
        if(!isEditable)return;
        int index = viewpager_product.getCurrentItem();
        if (mSetItemListenerMap == null || mSetItemListenerMap.get(index) == null) return;
        mSetItemListenerMap.get(index).onAddText(index, event.editMode, event.isAddNewText);
        // Needs mEditWriteFragment, so this handler only works in beauty mode.
        mEditWriteFragment.switchWriteMode(EditWriteFragment.WriteMode.KEYBOARD);
    }

    // 에디트 텍스트 변경
    @Subscribe
    public void actionUpdateText(Event_UpdateText event) {
        // Re-renders the text with the given id on the current page after its content changes.
        if(!isEditable)return;
        int index = viewpager_product.getCurrentItem();
        String textId = event.getTextId();
        if (mSetItemListenerMap == null || mSetItemListenerMap.get(index) == null) return;
        mSetItemListenerMap.get(index).onUpdateText(index, textId);
    }

    /**
     * Applies a template to the current page. Prologue, epilogue and the mirrored back cover are
     * refused with a message. When the page has more pictures than the template has slots, the
     * user confirms first; otherwise the layout is rebuilt at once and saved by UpdateLayoutData.
     */
    @Subscribe
    public void clickTemplateLayout(Event_ClickTemplateLayout event) {
        if(!isEditable)return;
        if(sEditItem == null || sEditItem.getPageArray() == null){
            return;
        }

        // The template is replaced on every click, so changeLayout always uses the most recent
        // one.
        mSelectedTemplatePage = null;
        mSelectedTemplatePage = event.getTemplatePage();
        if (mSelectedTemplatePage == null) {
            return;
        }

        // The index is captured as final so the popup's OK handler changes the page that was
        // showing when the template was clicked.
        final int nVPIndex = viewpager_product.getCurrentItem();
        PageDto pagedto = sEditItem.getPageArray().get(nVPIndex);

        // Prologue and epilogue get a toast that names the page type.
        if (pagedto.mPageType.equals(PageDto.PageType.PROLOGUE.getValue())) {
            String text = getResources().getString(R.string.text_cover_prolog) + " " + getResources().getString(R.string.text_cant_use_this_page);
            ToastUtil.showToastCenter(mActivity, text);
            return;
        } else if (pagedto.mPageType.equals(PageDto.PageType.EPILOGUE.getValue())) {
            String text = getResources().getString(R.string.text_cover_epilogue) + " " + getResources().getString(R.string.text_cant_use_this_page);
            ToastUtil.showToastCenter(mActivity, text);
            return;
        } else if (pagedto.mPageType.equals(PageDto.PageType.FRONT_BACK.getValue()) && sStartPosition != 0) {

            // A FRONT_BACK page anywhere but position 0 is refused with a popup that closes after
            // 1500 ms.
            String text = getResources().getString(R.string.text_cant_use_this_page_back_cover);
            PopupUtil.showBasicPopup(mActivity, text, 1500L);
            return;
        }


        // 사진 개수 비교 / layout Cnt , PicCnt
        if (isCheckPicCntWidthLayoutCnt(nVPIndex)) {
            // On confirmation changeLayout keeps the extra pictures as stacked squares, and only
            // this page is saved.
            mPopupDialog = new PopupDialog(mActivity);
            mPopupDialog.setImage(1)
                    .setTitle(getResources().getString(R.string.popup_title_base))
                    .setContent(getResources().getString(R.string.popup_bg_layout_edit_layout_change_over_pic_cnt))
                    .setOnOkListener_(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The rebuild happens in memory first. UpdateLayoutData then deletes
                            // and reinserts this page's layouts and refreshes the visible page.
                            changeLayout(nVPIndex);
                            ArrayList<PageDto> pDtoArrayList = new ArrayList<>();
                            pDtoArrayList.add(sEditItem.getPageArray().get(nVPIndex));
                            new UpdateLayoutData().execute(pDtoArrayList, false);
                            mPopupDialog.dismiss();

                        }
                    }, getResources().getString(R.string.popup_ok)).setOnCancelListener_(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupDialog.dismiss();
                }
            }).show();


        } else {
            // No confirmation is needed when every picture fits a template slot.
            changeLayout(nVPIndex);
            ArrayList<PageDto> pDtoArrayList = new ArrayList<>();
            pDtoArrayList.add(sEditItem.getPageArray().get(nVPIndex));
            new UpdateLayoutData().execute(pDtoArrayList, false);

        }
    }

    /**
     * Applies the template to every page with no overflow confirmation. Prologue and epilogue
     * pages are left unchanged by changeLayout. The whole page array is then saved and every
     * created page redraws.
     */
    @Subscribe
    public void ClickTemplateLayoutAll(Event_ClickTemplateLayoutAll event) {
        if(!isEditable)return;
        mSelectedTemplatePage = null;
        mSelectedTemplatePage = event.getTemplatePage();
        if (mSelectedTemplatePage == null) {
            return;
        }
        ArrayList<PageDto> pageDtoArrayList = sEditItem.getPageArray();

        int nPageSize = pageDtoArrayList.size();
        // The mirrored last entry is skipped, because changeLayout on page 0 already sets the same
        // layout list on it.
        for (int i = 0; i < nPageSize; i++) {
            if (hasBackFrontItemAddBack(sCode) && i == sEditItem.getPageArray().size() - 1)
                break;
            changeLayout(i);
        }

        // The true flag makes UpdateLayoutData refresh every created page instead of only the
        // visible one.
        new UpdateLayoutData().execute(pageDtoArrayList, true);
    }

    /**
     * Sets a background colour for the visible page, or for all pages, using the side choice
     * carried by the event.
     */
    @Subscribe
    public void SetBackGroundColor(Event_clickBackgroundColor event) {
        if(!isEditable)return;
        mColorMode = event.getColorMode();
        int mColorId = event.getColor();
        int mPosition = viewpager_product.getCurrentItem();
        changeBackgroundColor(mColorId, mColorMode, mPosition);
    }

    /**
     * Applies a background design image. A file already present in the app's background folder is
     * used directly; otherwise it is downloaded first and applied when the download succeeds.
     */
    @Subscribe
    public void CheckBackGroundDesign(Event_clickBackgroundDesign event) {
        if(!isEditable)return;
        BackGroundListDto backGroundListDto = event.getDesign();
        String file_name = backGroundListDto.file_name;

        // The folder is a fixed path under the app's private files directory. Designs are cached
        // there by file name.
        String rootPath  = mActivity.getFilesDir().getAbsolutePath() + "/\ucc0d\uc2a4\ub514\uce74\ubd81/background/";
        File file = new File(rootPath + file_name);
        // A missing file triggers BackGroundImageDownloadTask, which calls setBackGroundDesign
        // when it finishes.
        if (!file.exists()) {
            String filePath = rootPath + file_name;
            new BackGroundImageDownloadTask().execute(backGroundListDto, event.getColorMode(), filePath);
        } else {
            setBackGroundDesign(backGroundListDto, event.getColorMode(), rootPath + file_name);
        }
    }

    /**
     * Applies a font to a text. A missing font file is downloaded into the font folder first, and
     * FontDownloadTask then re-renders the text; otherwise the text is re-renderd at once and the
     * font list is refreshed.
     */
    @Subscribe
    public void clickTextFont(Event_TextFont event) {
        if(!isEditable)return;
        ResponseFontsList.FontsListInfo font = event.getFont();
        String textId = event.getTextId();

        String filename = font.filename;

        // Font files are cached by file name in a fixed font folder under the app's files
        // directory.
        String rootPath  = mActivity.getFilesDir().getAbsolutePath() + "/\ucc0d\uc2a4\ub514\uce74\ubd81/font/";
        File file = new File(rootPath + filename);
        if(!file.exists()){
            String filePath = rootPath + filename;
            new FontDownloadTask().execute(font, filePath, textId);
        } else {
            // The font is already on disk, so the text with textId is re-rendered straight away.
            int index = viewpager_product.getCurrentItem();
            if (mSetItemListenerMap == null || mSetItemListenerMap.get(index) == null)return;
            mSetItemListenerMap.get(index).onUpdateText(index, textId);
            BusProvider.getInstance().post(new Event_RefreshFontAdapter());
        }

    }

    /**
     * Bus bridge that lets other components deliver activity results to the onActivityResult
     * above.
     */
    @Subscribe
    public void onActivityResult(Event_ActivityResult event) {
        onActivityResult(event.getRequestCode(), event.getResultCode(), event.getData());
    }

    /**
     * Saves page 0 to AppDB and then opens TitleEditActivity. Its result returns as request 9004.
     */
    @Subscribe
    public void actionEditTitle(Event_TitleEdit event){
        if(!isEditable)return;
        String pageId = event.getPageId();
        new UpdateCoverPage().execute(pageId);
    }


    /**
     * Saves sEditItem to AppDB. UpdateEditItem then posts Event_StartPreview with the current
     * page.
     */
    @Subscribe
    public void actionReadyForPreview(Event_ReadyPreview event){
        if(!isEditable)return;
        new UpdateEditItem().execute();
    }

    /**
     * Saves the book into the basket. SaveEditItem's save mode decides where the user goes
     * afterwards.
     */
    @Subscribe
    public void actionSave(Event_EditItemSave event) {
        if(!isEditable)return;
        new SaveEditItem(event.save_mode).execute();
    }

    private void readyForPreview() {

    }

    /**
     * Saves the whole item to the basket in AppDB off the main thread and replaces the static
     * sEditItem and sessionId with the saved copy. The save mode then decides the next screen: the
     * basket, a popup that offers the main screen, or home.
     */
    public class SaveEditItem extends AsyncTask<Object, Void, EditItem> {
        private final Event_EditItemSave.SAVE_MODE mode;

        public SaveEditItem(Event_EditItemSave.SAVE_MODE mode) {
            this.mode = mode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showThreadProgress(new Event_StartProgress(TAG + " SaveEditItem"));
        }

        /**
         * A missing activity or any exception gives null, which onPostExecute reports as a failed
         * save.
         */
        @Override
        protected EditItem doInBackground(Object... params) {
            try {
                if(mActivity == null) return null;
                AppDB appDB = AppDB.getInstance(mActivity);
                return appDB.processInsertBasket(sEditItem);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the main thread, so replacing the shared static item and rebuilding the pager
         * here is done in UI order.
         */
        @Override
        protected void onPostExecute(EditItem editItem) {
            super.onPostExecute(editItem);
            dismissThreadProgress(new Event_FinishProgress());

            // The returned item can carry a different session, so both statics are updated before
            // any screen reads them.
            if (editItem != null) {
                sEditItem = editItem;
                sessionId = sEditItem.getsSessionId();

                // Going to the basket first removes an existing basket activity through
                // RootActivity, so only one remains after the new start.
                if (mode == Event_EditItemSave.SAVE_MODE.SAVE_MOVE_BASKET) {

                    // getActivity is checked here, while the following lines use the cached
                    // mActivity.
                    if (IndividualViewFragment.this.getActivity() != null) {
                        ((RootActivity) IndividualViewFragment.this.getActivity()).removeExistActivity(StorageBasketActivity.TAG);
                    }
                    Intent intent = new Intent(mActivity, StorageBasketActivity.class);
                    mActivity.startActivity(intent);

                } else {
                    // For the other modes the pager is rebuilt from the saved item and the picture
                    // tool is told to refresh.
                    initLayout();
                    BusProvider.getInstance().post(new Event_RefreshPicture());
                    if (mode == Event_EditItemSave.SAVE_MODE.SAVE) {

                        String msg = getResources().getString(R.string.text_move_basket);
                        mPopupDialog = new PopupDialog(mActivity);
                        String FinishText;
                        String continueInputPicture = getResources().getString(R.string.continue_input_picture);

                        // The cancel button's label depends on the mode: beauty mode offers to
                        // continue decorating, and other modes offer to continue adding pictures.
                        if (sEditMode.equals(EditActivity1.EditMode.EDIT_BEAUTY)) {
                            FinishText = getResources().getString(R.string.continue_input_beauty);
                        } else {
                            FinishText = continueInputPicture;
                        }

                        // OK goes to the basket screen; cancel stays in the editor.
                        mPopupDialog.setImage(3).setContent(msg).setOnOkListener_(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPopupDialog.dismiss();

                                // These flags clear the whole task and start MainActivity fresh,
                                // with the basket as its start target; this activity then
                                // finishes.
                                Intent intent = new Intent(mActivity, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("start_activity", StorageBasketActivity.TAG);
                                mActivity.startActivity(intent);
                                mActivity.finish();

                            }
                        }, getResources().getString(R.string.popup_ok)).setOnCancelListener_(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPopupDialog.dismiss();
                            }
                        }, FinishText).show();

                    } else if (mode == Event_EditItemSave.SAVE_MODE.SAVE_AND_EXIT) {
                        ((Navi) mActivity).goHome();
                    }
                }
            } else {
                // A null result shows a failure popup. sEditItem stays as it was.
                String msg = getResources().getString(R.string.fail_save_basket);
                mPopupDialog = new PopupDialog(mActivity);
                mPopupDialog.setImage(1).setContent(msg).setOnOkListener_(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupDialog.dismiss();
                    }
                }, getResources().getString(R.string.popup_ok)).show();


            }
        }
    }


    /**
     * Saves sEditItem under the static sessionId before the screen switches views. The move event
     * is posted only when the update succeeds; a failure is just logged.
     */
    public class UpdateEditItemForMove extends AsyncTask<Void, Void, Void> {
        boolean isResult = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showThreadProgress(new Event_StartProgress(TAG + " UpdateEditItemForMove"));
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                AppDB appDB = AppDB.getInstance(mActivity);
                // Exceptions leave isResult false, so the view does not switch after a failed
                // save.
                isResult = appDB.updateEditItem(sessionId, sEditItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            dismissThreadProgress(new Event_FinishProgress());
            // On success Event_SaveAndMoveFragmentView with Flag.Individual is posted.
            if (isResult) {
                BusProvider.getInstance().post(new Event_SaveAndMoveFragmentView(Event_SaveAndMoveFragmentView.Flag.Individual));

            } else {
                Log.d("test", "디비 저장 실패");
            }
        }
    }

    /**
     * Saves sEditItem under its own session id and, on success, posts Event_StartPreview with
     * request code 9005. The adapter is refreshed whether or not the save worked. Nothing after
     * the progress update runs once pagerAdapter has been cleared.
     */
    public class UpdateEditItem extends AsyncTask<Void, Void, Void> {
        boolean isResult = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showThreadProgress(new Event_StartProgress(TAG + " UpdateEditItem"));
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                AppDB appDB = AppDB.getInstance(mActivity);
                isResult = appDB.updateEditItem(sEditItem.getsSessionId(), sEditItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);

            dismissThreadProgress(new Event_FinishProgress());

            if(pagerAdapter == null) return;

            // On success the preview bundle carries the session, the title, the caller tag and the
            // page to open.
            if (isResult) {
                pagerAdapter.notifyDataSetChanged();

                Bundle bundle = new Bundle();
                bundle.putString("session_id", sEditItem.getsSessionId());
                bundle.putString("title" , sTitle);
                bundle.putString("caller", TotalViewFragment.TAG);
                // A mirrored last page is previewed as page 0, and sStartPosition is reset to 0 to
                // match.
                if (hasBackFrontItemAddBack(sCode) && sStartPosition == sEditItem.getPageArray().size() - 1) {
                    sStartPosition = 0;
                }
                bundle.putInt("currentPosition", sStartPosition);
                // 9005 is the request code for the preview. Its result is not handled in
                // onActivityResult here.
                BusProvider.getInstance().post(new Event_StartPreview(bundle, 9005));

            } else {
                pagerAdapter.notifyDataSetChanged();
            }

            dismissThreadProgress(new Event_FinishProgress(TAG + " UpdateEditItem"));
        }
    }


    // 백그라운드 이미지 다운로드
    public class BackGroundImageDownloadTask extends AsyncTask<Object, Void, Void> {
        BackGroundListDto backGroundListDto;
        EditBackgroundFragment.ColorMode colorMode;
        String filePath;

        boolean isResult = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showThreadProgress(new Event_StartProgress(TAG + " BackGroundImageDownloadTask"));
        }

        /**
         * The body runs on a background thread. isResult becomes true only after the whole body
         * has been written and the streams are closed.
         */
        @Override
        protected Void doInBackground(Object... params) {
            try {
                backGroundListDto = (BackGroundListDto) params[0];
                String file_url = backGroundListDto.file_url;
                colorMode = (EditBackgroundFragment.ColorMode) params[1];
                filePath = (String) params[2];


                // Makes sure the cache folder exists before the file is opened for writing.
                FileUtil.makeDefaultFolder(mActivity.getFilesDir().getAbsolutePath() + "/\ucc0d\uc2a4\ub514\uce74\ubd81/background/");//폴더 생성하기

                // file 다운로드

                URL url = new URL(file_url);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                File file = new File(filePath);
                InputStream is = conn.getInputStream();
                OutputStream output = new FileOutputStream(file);
                // Copies 1 KB at a time until read returns -1, which ends the loop at end of
                // stream.
                byte data[] = new byte[1024];
                int count;
                //File Save
                while ((count = is.read(data)) > 0) {
                    output.write(data, 0, count);
                }


                output.close();
                is.close();
                conn.disconnect();
                // Any exception leaves isResult false, so onPostExecute does not apply the design.
                isResult = true;
            } catch (Exception e) {
                mActivity.runOnUiThread(() -> dismissThreadProgress(new Event_FinishProgress()));
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Applies the design only when the download completed.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dismissThreadProgress(new Event_FinishProgress());
            if (isResult) {
                setBackGroundDesign(backGroundListDto, colorMode, filePath);
            }
        }
    }


    /**
     * Downloads a font file to filePath and then re-renders the text with textId on the current
     * page. Parameters are read in order: FontsListInfo, path, text id.
     */
    public class FontDownloadTask extends AsyncTask<Object, Void, Void> {
        ResponseFontsList.FontsListInfo font;
        String filePath;
        String textId;

        boolean isResult = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showThreadProgress(new Event_StartProgress(TAG + " FontDownloadTask"));
        }

        /**
         * Runs on a background thread; exceptions leave isResult false.
         */
        @Override
        protected Void doInBackground(Object... params) {
            try {
                font = (ResponseFontsList.FontsListInfo) params[0];
                String fontpath = font.fontpath;
                filePath = (String) params[1];
                textId = (String) params[2];

                FileUtil.makeDefaultFolder(mActivity.getFilesDir().getAbsolutePath() + "/\ucc0d\uc2a4\ub514\uce74\ubd81/font/");//폴더 생성하기

                // file 다운로드

                URL url = new URL(fontpath);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                // getResponseCode sends the request and reads the status before the body stream is
                // opened.
                conn.getResponseCode();

                File file = new File(filePath);
                InputStream is = conn.getInputStream();
                OutputStream output = new FileOutputStream(file);
                byte data[] = new byte[1024];
                int count;
                //File Save
                while ((count = is.read(data)) > 0) {
                    output.write(data, 0, count);
                }


                output.close();
                is.close();
                conn.disconnect();
                isResult = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The render step is skipped when the pager is gone or when the page has no listener. The
         * font list is still refreshed after a successful download.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dismissThreadProgress(new Event_FinishProgress());
            if(viewpager_product == null)return;

            if (isResult) {

                int index = viewpager_product.getCurrentItem();
                if(mSetItemListenerMap == null)return;
                BookFragment.SetItemListener listener = mSetItemListenerMap.get(index);
                if (listener != null)listener.onUpdateText(index, textId);
                BusProvider.getInstance().post(new Event_RefreshFontAdapter());
            }
        }
    }


    /**
     * Saves page 0 and then opens the title editor for result 9004. The page id argument is only
     * forwarded to the editor.
     */
    @SuppressLint("StaticFieldLeak")
    public class UpdateCoverPage extends AsyncTask<String, Void, Void> {
        boolean isResult = false;
        String pageId;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showThreadProgress(new Event_StartProgress(TAG + " UpdateCoverPage"));
        }

        @Override
        protected Void doInBackground(String... params) {
            try {

                pageId = params[0];
                AppDB appDB = AppDB.getInstance(mActivity);
                // Whichever page id is passed, page 0 is the one written, with insertEditPage's
                // second argument set to true.
                PageDto pageDto = sEditItem.getPageArray().get(0);
                isResult = appDB.insertEditPage(pageDto, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Only a successful save opens the title editor. It receives the page count, size name,
         * codes, page id, the static sessionId and the font list.
         */
        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            dismissThreadProgress(new Event_FinishProgress());
            if (isResult) {
                if (sEditItem == null || sEditItem.getPageArray() == null) return;
                int nPageSize = AppData.getPageCnt_forCheckMinMax(sEditItem, sCode);
                String sizeName = sEditItem.getsSizeName();
                Intent intent = new Intent(mActivity, TitleEditActivity.class);
                intent.putExtra("pageSize", nPageSize);
                intent.putExtra("sizeName", sizeName);
                intent.putExtra("sCode", sCode);
                intent.putExtra("book_type", book_type);
                intent.putExtra("pageId", pageId);
                intent.putExtra("sessionId", sessionId);
                intent.putExtra("Fonts", sFonts);
                mActivity.startActivityForResult(intent, 9004);
            }
        }
    }

    /**
     * Writes rebuilt layouts to AppDB off the main thread, then refreshes pages. Parameters are an
     * ArrayList of PageDto and a Boolean that means all pages. No progress dialog is shown.
     */
    public class UpdateLayoutData extends AsyncTask<Object, Void, Boolean> {
        boolean isAllLayout = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Each page's stored layouts are deleted and then reinserted from memory. The loop stops
         * at the first failed delete or insert, and exceptions also give false.
         */
        @Override
        protected Boolean doInBackground(Object... params) {
            boolean result = false;
            ArrayList<PageDto> pageDtoArrayList = (ArrayList<PageDto>) params[0];
            isAllLayout = (boolean) params[1];

            try {
                boolean bAllSaved = true;
                for (int i = 0; i < pageDtoArrayList.size(); i++) {
                    PageDto pageDto = pageDtoArrayList.get(i);
                    // The delete must succeed before the page's layouts are inserted.
                    boolean bDeleteFlag = autoDeleteLayoutListItem(pageDto);
                    if (!bDeleteFlag || !autoInsertLayoutListItem(pageDto.getmLayoutArray())) {
                        bAllSaved = false;
                        break;
                    }
                }
                result = bAllSaved;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * On success, the all-pages case has every created page take its data page and redraw, and
         * the single-page case does the same for the visible page only.
         */
        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (success) {
                int mPosition = viewpager_product.getCurrentItem();
                if (mSetItemListenerMap == null || mSetItemListenerMap.get(mPosition) == null) return;
                // Listener keys at or beyond the array size are skipped, so stale pager entries
                // past the end are not given data.
                if (isAllLayout) {
                    TreeMap<Integer, BookFragment.SetItemListener> pagerMap = new TreeMap<>(mSetItemListenerMap);
                    Set<Integer> pagerSet = pagerMap.keySet();
                    for (Integer key: pagerSet) {
                        BookFragment.SetItemListener listener = pagerMap.get(key);
                        if (listener == null || key >= sEditItem.getPageArray().size()) continue;
                        listener.setPageItem(sEditItem.getPageArray().get(key));
                        listener.onRefreshLayouts();
                    }
                } else {
                    mSetItemListenerMap.get(mPosition).setPageItem(sEditItem.getPageArray().get(mPosition));
                    mSetItemListenerMap.get(mPosition).onRefreshLayouts();
                }

                // The visible page always refreshes its insert marker and runs
                // onProcessCheckOutMoveOut last.
                mSetItemListenerMap.get(mPosition).setRefreshLayoutInsertMode();
                mSetItemListenerMap.get(mPosition).onProcessCheckOutMoveOut();
            }
        }

    }

    /*
   Layout AsyncTask
    */
    public class InsertLayoutItem extends AsyncTask<Object, Void, Boolean> {
        /**
         * InsertLayoutItem saves popupLayoutDto. For a crop request, it then counts filled layouts
         * across all pages to find this layout's 1-based position among them and opens
         * CropActivity with it. Parameters are the layout and a Boolean crop flag.
         */
        boolean isCrop = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showThreadProgress(new Event_StartProgress(TAG + " InsertLayoutItem"));
        }

        /**
         * Runs on a background thread. Any exception leaves the result false.
         */
        @Override
        protected Boolean doInBackground(Object... params) {
            boolean result = false;
            try {
                LayoutDto layoutDto = (LayoutDto) params[0];

                isCrop = (boolean) params[1];
                result = autoInsertLayoutItem(layoutDto);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * CropActivity is started only after a successful save with the crop flag set. The
         * progress dialog is ended on every path.
         */
        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);
            if (s && isCrop) {

                if (sEditItem == null || sEditItem.getPageArray() == null) {
                    dismissThreadProgress(new Event_FinishProgress(TAG + " InsertLayoutItem"));
                    return;
                }

                Intent intent = new Intent(mActivity, CropActivity.class);
                intent.putExtra("session_id", popupLayoutDto.getsSessionId());
                intent.putExtra("page_id", popupLayoutDto.getsPageId());
                intent.putExtra("layout_id", popupLayoutDto.getsLayoutID());

                // Pages are walked in order and the counter rises before the id check, so a filled
                // target gets a 1-based index. With pages [a, b] and [c, target], the target is
                // index 4 of total 4.
                int selectedImageIndex = 0;
                boolean isLayoutExist = false;
                int imageCount = 0;
                for (int i = 0; i < sEditItem.getPageArray().size(); i++) {
                    for (int j = 0; j < sEditItem.getPageArray().get(i).getmLayoutArray().size(); j++) {

                        if (sEditItem.getPageArray().get(i) != null && sEditItem.getPageArray().get(i).getmLayoutArray() != null) {
                            if (!TextUtils.isEmpty(sEditItem.getPageArray().get(i).getmLayoutArray().get(j).FilePath)) {
                                imageCount++;
                            }

                            // Layout ids are compared exactly. The index of the last match is the
                            // one kept.
                            if (sEditItem.getPageArray().get(i).getmLayoutArray().get(j).getsLayoutID().equals(popupLayoutDto.getsLayoutID())) {
                                isLayoutExist = true;
                                selectedImageIndex = imageCount;
                            }
                        }
                    }
                }

                // CropActivity is started only when the layout is found. Its result returns as
                // request 9003.
                if (isLayoutExist) {
                    intent.putExtra("total_cnt", imageCount);
                    intent.putExtra("layout_index", selectedImageIndex);
                    mActivity.startActivityForResult(intent, 9003);
                }

            }
            dismissThreadProgress(new Event_FinishProgress(TAG + " InsertLayoutItem"));
        }

    }

    /**
     * Reloads one page's layouts after a crop, then reloads the whole item if the current page
     * exists. Parameters are read in order: session id, page id, layout id.
     */
    public class SelectLayoutList extends AsyncTask<String, Void, String> {
        boolean result = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showThreadProgress(new Event_StartProgress(TAG + " SelectLayoutList"));
        }

        /**
         * dbSelectLayout runs here, off the main thread. The layout id is passed through to
         * onPostExecute.
         */
        @Override
        protected String doInBackground(String... strings) {

            String sSessionId = strings[0];
            String sPageId = strings[1];
            String sLayoutId = strings[2];
            result = dbSelectLayout(sSessionId, sPageId);
            return sLayoutId;
        }

        /**
         * A failed reload leaves the screen as it was. A successful one triggers GetEditItemTask,
         * which rebuilds the pager.
         */
        @Override
        protected void onPostExecute(String sLayoutId) {
            super.onPostExecute(sLayoutId);
            dismissThreadProgress(new Event_FinishProgress());
            if(result){
                if (viewpager_product != null && mSetItemListenerMap != null && sLayoutId != null) {
                    int currentItemIndex = viewpager_product.getCurrentItem();
                    if (mSetItemListenerMap.containsKey(currentItemIndex)) {
                        new GetEditItemTask().execute();
                    }

                }
                dismissThreadProgress(new Event_FinishProgress(TAG + " SelectLayoutList"));
            }
        }
    }

    /**
     * Loads sEditItem from AppDB on a background thread, then rebuilds the pager on the main
     * thread. On the first opening it also jumps to the first page that still has an empty frame.
     */
    public class GetEditItemTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showThreadProgress(new Event_StartProgress(TAG + " GetEditItemTask"));
        }

        /**
         * getEditItem writes the static sEditItem from this background thread. onPostExecute reads
         * it only after it returns.
         */
        @Override
        protected Void doInBackground(Void... strings) {
            getEditItem();
            return null;
        }

        /**
         * Nothing is rebuilt if loading produced no item or the fragment has been detached.
         */
        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            dismissThreadProgress(new Event_FinishProgress(TAG + " GetEditItemTask"));
            if (sEditItem == null)  return;
            if (!isAdded()) return;

            initLayout();
            // isFirstOpen is a shared static, so the jump to the first page with room happens once
            // per editor session and not after later reloads.
            if(isFirstOpen){
                for (int i = 0; i < sEditItem.getPageArray().size(); i++) {
                    PageDto pageDto = sEditItem.getPageArray().get(i);
                    ArrayList<LayoutDto> arrayList = pageDto.getmLayoutArray();
                    if (getEmptyLayout(arrayList, i)) {
                        actionMoveProductViewPager(new Event_MoveProductViewpager(i));
                        break;
                    }
                }
                isFirstOpen = false;
            }
        }
    }

    /**
     * Replaces the whole item in AppDB by deleting it and inserting it again. It then moves the
     * pager to the requested position and clears the shared add/delete flag. The single parameter
     * is the target position.
     */
    public class SavePageItem extends AsyncTask<Object, Void, Void> {
        boolean isResult = true;
        int targetPosition;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showThreadProgress(new Event_StartProgress(TAG + " SavePageItem"));
        }

        /**
         * isResult starts true, and a failed insert or an exception makes it false.
         */
        @Override
        protected Void doInBackground(Object... voids) {

            targetPosition = (int) voids[0];
            isResult = true;

            try {
                AppDB appDB = AppDB.getInstance(mActivity);
                // The delete's result is not checked. Only the insert decides success.
                appDB.deleteEditItem(sEditItem.getsSessionId());
                isResult = appDB.insertEditItem(sEditItem);

            } catch (Exception e) {
                e.printStackTrace();
                isResult = false;
            }
            return null;
        }

        /**
         * Swiping is turned back on and a count check is posted whether or not the save worked.
         * Only success moves the pager and updates the labels.
         */
        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            dismissThreadProgress(new Event_FinishProgress(TAG + " SavePageItem"));
            setPageSwipe(true);


            if (isResult) {
                actionRefreshViewPager(targetPosition);
                setPageText();
            }
            BusProvider.getInstance().post(new Event_PicCntCheck(sEditItem));
            // Clearing the static flag lets EditActivity1's add and delete actions run again.
            isAddDeleteProcessing = false;
        }
    }

}
