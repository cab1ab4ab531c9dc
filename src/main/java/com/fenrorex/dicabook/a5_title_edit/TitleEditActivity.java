/*
 * Edits the title text of page 0 of the shared edit item held in EditActivity1.sEditItem and shows
 * it live on a scaled preview of the book. onCreate sizes every control and works out the book's
 * fit scale. It then builds mItemDto from the page's TitleDto, places a preview TextView over a
 * rendered background bitmap, fills the 40 to 200 size controls, loads the font list and finally
 * raises the keyboard. WriteMode records which bottom panel (fonts, color, size or AI caption) or
 * the keyboard is active, and beforeWriteMode holds the panel to go back to when the keyboard
 * closes. Each control writes into mItemDto and calls updateText to redraw; the check button saves
 * through UpdateTitleData and finishes with RESULT_OK.
 */
package com.fenrorex.dicabook.a5_title_edit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseFontsList;
import com.fenrorex.dicabook._0_fragment.individual_view.spinner.EditItemSpinnerAdapter;
import com.fenrorex.dicabook._0_navi.Navi;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_edit.utils.EditUtils;
import com.fenrorex.dicabook.a5_title_edit.adapter.TitleCaptionListAdapter;
import com.fenrorex.dicabook.a5_title_edit.adapter.TitleColorListAdapter;
import com.fenrorex.dicabook.a5_title_edit.adapter.TitleFontsListAdapter;
import com.fenrorex.dicabook.a5_title_edit.utils.TitleCustomColorListAdapter;
import com.fenrorex.dicabook.a5_title_edit.utils.TitleTextWatcher;
import com.fenrorex.dicabook.a5_title_edit.utils.UpdateTitleData;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.data.edit.TitleDto;
import com.fenrorex.dicabook.databinding.ActivityTitleEditBinding;
import com.fenrorex.dicabook.databinding.LayoutBookBinding;
import com.fenrorex.dicabook.dialog.CaptionAlertBottomSheetDialog;
import com.fenrorex.dicabook.manager.WrapLinearLayoutManager;
import com.fenrorex.dicabook.manager.ai.captioning.CaptionData;
import com.fenrorex.dicabook.manager.ai.captioning.CaptionSender;
import com.fenrorex.dicabook.network.request.FontsListPresenter;
import com.fenrorex.dicabook.network.request.RequestCaptionTitleGpsName;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.Keyboard_OnGlobalLayoutListener;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.SpacesItemDecorationWidthCount;
import com.fenrorex.dicabook.utils.bitmap.preview.LayoutPreviewBitmapUtil;
import com.fenrorex.dicabook.utils.colorpicker.ColorPickerDialog;
import com.fenrorex.dicabook.utils.inset.InsetManager;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.BackPressEditText;
import com.fenrorex.dicabook.view.BackgroundView;
import com.fenrorex.dicabook.view.BookTextView;
import com.fenrorex.dicabook.view.ScaleRelativeLayout;
import com.fenrorex.dicabook.view.TransparentViewManager;

import java.util.ArrayList;

/**
 * Extends Navi, which supplies naviInit, naviIvNext, naviTvNext, showNaviTitle and the progress
 * helpers used here. The button clicks wired in onCreate all arrive in onClick.
 */
public class TitleEditActivity extends Navi implements View.OnClickListener {
    private final String TAG = "TitleEditActivity";

    /**
     * Static, and assigned only by getIntent. It is read when the price header is built and in
     * onBackPressed, so this screen should be started through getIntent.
     */
    private static EditActivity1 editActivity;
    /**
     * KEYBOARD means the soft keyboard is up while the panel named by beforeWriteMode stays
     * visible behind it. Every other value names the single bottom panel that is shown.
     */
    private enum WriteMode {
        NONE, FONTS, COLOR, ADJ, CAPTION_AI, KEYBOARD
    }
    /**
     * Both fields are null until the delayed call in setKeyboardListener sets them to KEYBOARD.
     * beforeWriteMode is written before each switch, so back, the IME action and onPause can
     * return to it.
     */
    private WriteMode writeMode, beforeWriteMode;

    /* ------------ Start. view ------------ */
    private TitleEditActivity mActivity;
    public ActivityTitleEditBinding binding;
    /* ------------ end. view ------------ */

    /* ------------ Start. EditText Keyboard ------------ */
    private InputMethodManager imm;
    private TitleTextWatcher textWatcher;
    public TitleDto mItemDto;
    public TextView textView;
    /* ------------ end. EditText Keyboard ------------ */

    /* ------------ Start. Font ------------ */
    public TitleFontsListAdapter fontsAdapter;
    /* ------------ end. Font ------------ */

    public ColorPickerDialog colorDialog;
    /**
     * Column count for both color grids. mItemWidth uses the same count, so the items line up with
     * the grid cells.
     */
    private static final int COLUMN_SIZE = 8;
    private TitleColorListAdapter baseColorAdapter;
    /**
     * setCustomColorList replaces this reference with the list it loads from preferences, so do
     * not keep the original list elsewhere.
     */
    public ArrayList<String> arrayCustomColor = new ArrayList<>();

    /**
     * Title band size in book units, taken from sEditItem. calculatorBookSize adds it to the book
     * width, and updateText passes it to the max-text-size check.
     */
    int mBookTitleSize;
    public int mItemWidth = 0;
    public float mBookTitleSizeView;
    /**
     * Unscaled book width including the title band, and the unscaled book height. Both are
     * multiplied by fFitScale to give on-screen sizes.
     */
    public float oriBookWidth_withTitle, oriBookHeight;
    /**
     * On-screen book size and the scale that maps book units to pixels. calculatorBookSize sets
     * them, and the preview bitmap, the layout and the text size all depend on them.
     */
    float fBookViewWidthTitle, fBookViewHeight, fFitScale;
    /**
     * Holds every integer size from 40 to 200, so spinner index = size - 40, which matches the
     * seek bar's 0..160 range.
     */
    public ArrayList<Integer> spSizeLists;
    /**
     * Final, so the reference never changes; each font-list response clears it and refills it in
     * place.
     */
    public final ArrayList<ResponseFontsList.FontsListInfo> arrayFontsList = new ArrayList<>();
    public EditItemSpinnerAdapter spSizeAdapter;

    /**
     * Non-null only while a caption request is running; it is reset to null on both the result
     * path and the exception path.
     */
    private CaptionSender requestCaption;
    private BackgroundView mBgView;
    /**
     * Created only when page 0 has pageType 1; it stays null otherwise.
     */
    public TransparentViewManager transparentViewManager;

    /**
     * Pixel sizes computed in onCreate and calculatorBookSize. editHeight and menuHeight_TBMargin
     * size the bottom area while the keyboard is shown, and the arrow values place the down arrow
     * and the cm ruler.
     */
    private int editHeight, menuHeight_TBMargin, viewSizeWidth, viewSizeHeight, arrowMarginTop, title_arrow_Height, arrowMarginBottom;

    private TitleCustomColorListAdapter titleCustomColorListAdapter;
    private TitleCaptionListAdapter titleCaptionListAdapter;
    public TitleSeekBarSizeChangeListener titleSeekBarSizeChangeListener;
    public TitleSpSizeListener titleSpSizeListener;

    /**
     * Stores the caller in the static field before it builds the intent, so the new screen can
     * reach it from onCreate and onBackPressed.
     */
    public static Intent getIntent(EditActivity1 act) {
        editActivity = act;
        return new Intent(editActivity, TitleEditActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns before setContentView when there is no shared item or page list, which leaves
        // binding null. hideKeyboard and the getters check binding for that case.
        if (isFinishing() || EditActivity1.sEditItem == null || EditActivity1.sEditItem.getPageDtoLists() == null) return;

        mActivity = this;
        binding = ActivityTitleEditBinding.inflate(getLayoutInflater());
        // Kept so that resetKeyboardListener can remove the inset handling from the same root once
        // the screen saves.
        rootView = mActivity.binding.getRoot();
        setContentView(binding.getRoot());

        // First inset fit without a callback. setKeyboardListener later installs the version that
        // also reacts to the IME.
        InsetManager.fitInset(getWindow(), binding.getRoot());

        naviInit(this, binding.includeLayoutNavi.layoutNavi, TAG);

        // Height of the edit-text row. The inset callback adds it to the menu height to size the
        // bottom area when the keyboard shows.
        editHeight = SizeUtilsNew.getW_Size(mActivity, 42);
        binding.layoutEdit.getLayoutParams().height = editHeight;

        SizeUtilsNew.setSizeH(mActivity, binding.layoutMenuParent, 30);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.layoutMenuParent, 30, 6, 30, 20);
        // Matches the menu row just sized: a height of 30 plus margins of 6 at the top and 20 at
        // the bottom gives 56.
        menuHeight_TBMargin = SizeUtilsNew.getW_Size(mActivity, 56);

        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.viewSize, R.dimen.layout_edit_write_menu_item_height);
        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.viewSort, R.dimen.layout_edit_write_menu_item_height);

        SizeUtilsNew.setSizeWH_OfDimen(mActivity, binding.spSize, R.dimen.edit_sp_width, R.dimen.edit_sp_height);
        SizeUtilsNew.setMarginLinearLayout(mActivity, binding.spSize, 0, 0, 0, 0);

        SizeUtilsNew.setTextSizeDp(mActivity, binding.tvSize, 15);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.tvSort, 15);
        binding.tvSize.getLayoutParams().width = SizeUtilsNew.getW_Size(mActivity, 60);
        binding.tvSort.getLayoutParams().width = SizeUtilsNew.getW_Size(mActivity, 60);
        SizeUtilsNew.setMarginLinearLayout(mActivity, binding.tvSize, 0, 0, 10, 0);
        SizeUtilsNew.setMarginLinearLayout(mActivity, binding.tvSort, 0, 0, 10, 0);

        SizeUtilsNew.setMarginLinearLayout(mActivity, binding.sbSize, 0, 0, 10, 0);
        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.sbSize, R.dimen.frag_sb_ratio_height);
        SizeUtilsNew.setSeekBarThumbHeight_OfDimen(mActivity, binding.sbSize, R.dimen.seekbar_icon_dimen, R.drawable.icon_adj);

        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.btnAlignLeft, R.dimen.item_sort_height);
        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.btnAlignCenter, R.dimen.item_sort_height);
        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.btnAlignRight, R.dimen.item_sort_height);

        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.includeLayoutNavi.getRoot(), R.dimen.navi_base_height);
        // The next slot shows only a text label in the apply color; its icon is hidden.
        naviIvNext.setVisibility(View.GONE);
        naviTvNext.setTextColor(getResources().getColor(R.color.app_apply_next));
        showNaviTitle(getString(R.string.title_top_title));

        binding.includeEditTopInfo.tvBookTypeTitle.setVisibility(View.INVISIBLE);
        binding.includeEditTopInfo.tvCover.setVisibility(View.INVISIBLE);
        binding.includeLayoutBook.ivDownArrow.setVisibility(View.VISIBLE);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        binding.btnAlignLeft.setOnClickListener(this);
        binding.btnAlignCenter.setOnClickListener(this);
        binding.btnAlignRight.setOnClickListener(this);
        binding.btnFont.setOnClickListener(this);
        binding.btnIvDelete.setOnClickListener(this);
        binding.btnColor.setOnClickListener(this);
        binding.btnSize.setOnClickListener(this);
        binding.ivAIHightLight.setOnClickListener(this);
        binding.btnCheck.setOnClickListener(this);

        SizeUtilsNew.setSizeWH(mActivity, binding.pbCaptionLoading, 45, 45);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.pbCaptionLoading, 0, 20, 0, 0);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.tvCaptionLoading, 15);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.tvCaptionLoading, 0, 50, 0, 0);

        binding.btnAlignLeft.getLayoutParams().height = SizeUtilsNew.getW_Size(mActivity, 37);
        binding.btnAlignCenter.getLayoutParams().height = SizeUtilsNew.getW_Size(mActivity, 37);
        binding.btnAlignRight.getLayoutParams().height = SizeUtilsNew.getW_Size(mActivity, 37);
        binding.rlContentTop.getLayoutParams().height = SizeUtilsNew.getW_Size(mActivity, 40);
        int losMargin = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.layout_edit_background_img_item_margin);       // 공간확장(space)
        // Width of one color cell: the screen width less nine margins (one on each side of eight
        // columns), divided by 8. For example, a width of 1080 and a margin of 12 give (1080 -
        // 108) / 8 = 121 after integer division.
        mItemWidth = (SizeUtilsNew.getScreenSize(mActivity).x - (losMargin * (COLUMN_SIZE+1))) / COLUMN_SIZE;

        baseColorAdapter = new TitleColorListAdapter(mActivity);
        binding.includeViewColor.recyclerViewColor.setLayoutManager(new GridLayoutManager(mActivity, COLUMN_SIZE));
        binding.includeViewColor.recyclerViewColor.addItemDecoration(new SpacesItemDecorationWidthCount(losMargin, COLUMN_SIZE));
        binding.includeViewColor.recyclerViewColor.setAdapter(baseColorAdapter);

        titleCustomColorListAdapter = new TitleCustomColorListAdapter(mActivity, arrayCustomColor);
        // Runs before mItemDto is assigned, so it only loads the saved custom colors; the branch
        // that sets the text color is skipped here.
        setCustomColorList(-1);
        binding.includeViewColor.recyclerViewColorCustom.setLayoutManager(new GridLayoutManager(mActivity, COLUMN_SIZE));
        binding.includeViewColor.recyclerViewColorCustom.addItemDecoration(new SpacesItemDecorationWidthCount(losMargin, COLUMN_SIZE));
        binding.includeViewColor.recyclerViewColorCustom.setAdapter(titleCustomColorListAdapter);

        titleCaptionListAdapter = new TitleCaptionListAdapter(mActivity);
        binding.recyclerCaption.setLayoutManager(new WrapLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        binding.recyclerCaption.setAdapter(titleCaptionListAdapter);

        SizeUtilsNew.setMarginLinearLayout(mActivity, binding.includeViewColor.recyclerViewColor, 0, 1, 0, 0);
        SizeUtilsNew.setMarginLinearLayout(mActivity, binding.includeViewColor.tvUserBg, 2, 2, 0,2);

        SizeUtilsNew.setTextSizeOfDimenResId(mActivity, binding.includeEditTopInfo.tvBookTypeTitle, R.dimen.edit_tv_title_size);
        SizeUtilsNew.setTextSizeOfDimenResId(mActivity, binding.includeEditTopInfo.tvCover, R.dimen.edit_tv_title_size);

        SizeUtilsNew.setSizeH(mActivity, binding.bottomLine, 6);
        PhotoBookUtils.setWriteEditView(mActivity, binding.btnFont);
        PhotoBookUtils.setWriteEditView(mActivity, binding.btnColor);
        PhotoBookUtils.setWriteEditView(mActivity, binding.btnSize);
        SizeUtilsNew.setSizeH(mActivity, binding.btnCheck, 33);
        SizeUtilsNew.setSizeH(mActivity, binding.btnIvDelete, 30);

        SizeUtilsNew.setPadding(mActivity, binding.btnIvDelete, 5, 0, 5, 0);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.viewEditText, 10, 0,10,0);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.btnCheck, 0, 0, 10, 0);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.editText, 15);

        int editTextPaddingLeft = binding.editText.getPaddingLeft();
        int editTextPaddingTop = binding.editText.getPaddingTop();
        int editTextPaddingBottom = binding.editText.getPaddingBottom();
        // Only the right padding changes, to a width-scaled 40; the other three paddings keep
        // their layout values.
        binding.editText.setPadding(editTextPaddingLeft, editTextPaddingTop, SizeUtilsNew.getW_Size(mActivity, 40), editTextPaddingBottom);

        SizeUtilsNew.setSizeWH(mActivity, binding.ivAIHightLight, 26, 26);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.ivAIHightLight, 0, 0, 5,0);

        PhotoBookUtils.editTitlePrice(mActivity, editActivity, EditActivity1.sEditItem,
                binding.rlContentTop, binding.includeEditTopInfo.viewTop, binding.includeEditTopInfo.tvCover, binding.includeEditTopInfo.tvBookTypeTitle);

        // Closed by the preview-bitmap callback or by either font-list callback.
        showProgress(this);

        /* ------------ Start. servicePagePref data 셋팅완료 ------------ */
        mItemDto = getPageDto().getTitleDto().copy(EditActivity1.sEditItem.getSessionId(), getPageDto().getTitleDto().getPageId());
        // An empty title becomes EDIT_TITLE_SPACE, so the field and the preview never start from
        // an empty string.
        if (TextUtils.isEmpty(mItemDto.getTextStr()))
            mItemDto.setTextStr(PhotoBookUtils.EDIT_TITLE_SPACE);

        // The preview TextView is added here with no size. setWHLayoutParams sizes and places it
        // later, and updateText returns early while it is null.
        textView = new TextView(mActivity);
        binding.includeLayoutBook.layoutTitle.addView(textView);

        mBgView = new BackgroundView(mActivity);
        mBgView.setScaleType(ImageView.ScaleType.FIT_XY);
        mBgView.setAdjustViewBounds(true);
        binding.includeLayoutBook.layoutBg.addView(mBgView);

        /* ------------ Start. 40 ~ 200 값 셋팅 (폰트 사이즈) ------------ */
        spSizeLists = new ArrayList<>();
        // Adds 161 entries: index 0 holds 40 and index 160 holds 200.
        for (int i = 40; i <= 200; i++) {
            spSizeLists.add(i);
        }
        spSizeAdapter = new EditItemSpinnerAdapter(mActivity, spSizeLists);
        binding.spSize.setAdapter(spSizeAdapter);

        // Drops the fraction of the stored size, so 72.9 becomes 72, which maps to progress and
        // spinner index 32.
        int fontSize = (int) mItemDto.getAndroidFontSize();
        binding.sbSize.setMax(160);
        // Creates the listener first but attaches it only after setProgress, so the initial
        // progress does not reach it.
        titleSeekBarSizeChangeListener = new TitleSeekBarSizeChangeListener(mActivity);
        binding.sbSize.setProgress(fontSize - 40);
        binding.sbSize.setOnSeekBarChangeListener(titleSeekBarSizeChangeListener);

        titleSpSizeListener = new TitleSpSizeListener(mActivity);
        // The item-selected listener is likewise attached only after the initial selection is set.
        binding.spSize.setSelection(fontSize - 40, false);
        binding.spSize.setOnItemSelectedListener(titleSpSizeListener);
        /* ------------ end. 40 ~ 200 값 셋팅 (폰트 사이즈) ------------ */

        binding.editText.setText(mItemDto.getTextStr());
        // Puts the cursor after the last character.
        binding.editText.setSelection(binding.editText.length());

        // Order matters. calculatorBookSize sets the scale and sizes that setWHLayoutParams uses,
        // and setWHLayoutParams sizes textView before updateText sets its text size from
        // fFitScale.
        calculatorBookSize();
        setListener();
        setWHLayoutParams();
        updateText();

        /* ------------ Start. 앨범 제목 배경 생성 ------------ */
        LayoutPreviewBitmapUtil previewUtil = new LayoutPreviewBitmapUtil();
        // Renders a preview of page 0 at the fitted on-screen book size and uses it as the
        // background behind the title text.
        previewUtil.getLayoutPreviewBitmap(mActivity, EditActivity1.sEditItem, 0, EditActivity1.sEditItem.getPageDtoLists().get(0), fBookViewWidthTitle, fBookViewHeight, true, true, false, false,
                true, true, true, new LayoutPreviewBitmapUtil.OnPreviewLayoutCreateListener() {
            @Override
            public void onLayoutCreateListener(Bitmap bitmap) {
                // The callback can run after sEditItem has changed, so it checks page 0 and its
                // title again and closes the screen if either is missing.
                if(EditActivity1.sEditItem == null || EditActivity1.sEditItem.getPageDtoLists() == null || EditActivity1.sEditItem.getPageDtoLists().get(0) == null ||
                        EditActivity1.sEditItem.getPageDtoLists().get(0).getTitleDto() == null) {
                    finish();
                } else {
                    mBgView.setImageBitmap(bitmap);
                    dismissProgress();
                }
            }
        });
        /* ------------ end. 앨범 제목 배경 생성 ------------ */


        /* ------------ Start. 3. 폰트리스트 가져오기 ------------ */
        FontsListPresenter.getFontsList(new FontsListPresenter.FontsListListener() {
            @Override
            public void onSuccess(ResponseFontsList response) {
                /* progress dialog */
                AndroidUtils.dismissProgress();

                // Clears any earlier list before refilling it, so a repeated response does not
                // duplicate fonts.
                if(!arrayFontsList.isEmpty())
                    arrayFontsList.clear();


                // If the response has no Fonts, the list stays empty and the font RecyclerView
                // never receives an adapter.
                if(response.Fonts != null) {
                    EditUtils.setFontLists(arrayFontsList, response);
                    recyclerFontSetting();
                }

            }

            @Override
            public void onFailure() {
                AndroidUtils.dismissProgress();
            }
        });
        /* ------------ end. 3. 폰트리스트 가져오기 ------------ */

        setBtnCaptionAiEnable();

        // Called last, so the inset callback and the delayed switch to keyboard mode see the
        // finished layout.
        setKeyboardListener();
    }

    private View rootView;
    private Keyboard_OnGlobalLayoutListener keyboardOnGlobalLayoutListener;
    /**
     * Updated on each inset pass from IME visibility. Back press, the IME action and onPause read
     * it to decide whether to restore a panel.
     */
    private boolean isShowKeyboard;

    /**
     * Called only after a save finishes, just after finish().
     */
    private void resetKeyboardListener() {
        InsetManager.removeInset(rootView);
    }

    /**
     * Posted to the decor view so that viewBottom has been measured. beforeBottomHeight is
     * captured once, as the bottom height while the keyboard is hidden.
     */
    private void setKeyboardListener() {
        getWindow().getDecorView().post(() -> {
            int beforeBottomHeight = binding.viewBottom.getHeight();
            InsetManager.fitInset(getWindow(), mActivity.binding.getRoot(), new InsetManager.FitInsetCallback() {
                @Override
                public void getInset(View v, WindowInsetsCompat windowInsetsCompat) {
                    // The inset callback runs on each insets change, so the bottom layout follows
                    // the keyboard as it opens and closes.
                    isShowKeyboard = windowInsetsCompat.isVisible(WindowInsetsCompat.Type.ime());
                    if(!isShowKeyboard) {
                        AndroidUtils.blockTouch(getWindow());
                    }
                    // The first Insets object excludes the IME and the second includes it. Their
                    // bottoms differ by the keyboard height.
                    Insets inset = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                    Insets keyboardInset = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout() | WindowInsetsCompat.Type.ime());

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.viewBottom.getLayoutParams();
                    if (isShowKeyboard) {
                        // Drops the rule that keeps viewBottom below the book view, so it can
                        // shrink while the keyboard is up. The hidden branch adds the rule back.
                        params.removeRule(RelativeLayout.BELOW);

                        // If the menu, the edit row and the keyboard take less than the original
                        // bottom extent, the area fills down to the keyboard. With origin 700 + 60
                        // = 760 and a keyboard of 300, total = 300 + 168 + 126 = 594 < 760, so
                        // height = 460. With a keyboard of 900, total = 1194, so height = 168 +
                        // 126 = 294.
                        int totalHeight = keyboardInset.bottom + menuHeight_TBMargin + editHeight;
                        int originHeight = beforeBottomHeight + inset.bottom;
                        if(totalHeight < originHeight)
                            params.height = originHeight - keyboardInset.bottom;
                        else
                            params.height = menuHeight_TBMargin + editHeight;

                        // Bottom padding includes the IME inset, so the content ends above the
                        // keyboard.
                        v.setPadding(keyboardInset.left, keyboardInset.top, keyboardInset.right, keyboardInset.bottom);
                    } else {
                        // Returns to the height measured before any keyboard showed.
                        params.height = beforeBottomHeight;
                        binding.viewBottom.setLayoutParams(params);
                        binding.viewBottom.requestLayout();

                        params.addRule(RelativeLayout.BELOW, binding.viewLayoutBook.getId());
                        v.setPadding(keyboardInset.left, keyboardInset.top, keyboardInset.right, keyboardInset.bottom);
                    }
                    binding.viewBottom.requestLayout();
                }
            });

            // After 100 ms, sets both modes to KEYBOARD. switchWriteMode then shows the font panel
            // behind the keyboard and raises the keyboard.
            getWindow().getDecorView().postDelayed(() -> {
                setBeforeWriteMode(WriteMode.KEYBOARD);
                switchWriteMode(WriteMode.KEYBOARD);
            }, 100); // 100ms 지연 시간 설정
        });
    }

    /**
     * Fits the book, title band included, into the screen width and the edit-area height. Example:
     * width 300 + title 20 = 320, height 200, short screen side 1080, margins 40 and 50, area 900:
     * scale_width = 1000 / 320 = 3.125 and scale_height = 800 / 200 = 4. So fFitScale = 3.125, the
     * view is 1000 × 625 and the title is round(62.5) = 63.
     */
    private void calculatorBookSize() {
        /* ------------ Start. 책 가로 길이 계산. 표지처럼 -------- */
        mBookTitleSize = 0;
        mBookTitleSize = EditActivity1.sEditItem.getBookTitleSize();
        float[] bookWH = EditActivity1.sEditItem.getBookWH(true);

        // 표지 책길이 (양면)
        oriBookWidth_withTitle = bookWH[0] + mBookTitleSize;
        oriBookHeight = bookWH[1];

        Point displaySize = SizeUtilsNew.getScreenSize(mActivity);
        int edit_activity_margin_width = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.bookview_background_margin_width);
        int edit_activity_margin_height = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.bookview_background_margin_height);

        int parentViewHeight = PhotoBookUtils.getEditViewHeight(mActivity);
        binding.includeLayoutBook.getRoot().getLayoutParams().height = parentViewHeight;
        binding.includeLayoutBook.viewParent.getLayoutParams().height = parentViewHeight;
        Log.d(TAG, "parentViewHeight: " + parentViewHeight);

        // Uses the shorter screen side, so the width fit is the same in either orientation.
        float scale_width = ((Math.min(displaySize.x, displaySize.y) - (edit_activity_margin_width * 2)) / oriBookWidth_withTitle);
        float scale_height = ((parentViewHeight - (edit_activity_margin_height * 2)) / oriBookHeight);

        fFitScale = Math.min(scale_width, scale_height);
        fBookViewWidthTitle = oriBookWidth_withTitle * fFitScale;
        fBookViewHeight = oriBookHeight * fFitScale;
        viewSizeWidth = Math.min(displaySize.x, displaySize.y);

        // Space left above or below the book inside the edit area; the down arrow and its margins
        // must fit in it. In the example, (900 - 625) / 2 = 137.
        int gap_viewHeight = (int) ((parentViewHeight - fBookViewHeight) / 2);

        title_arrow_Height = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.edit_item_title_arrow);
        arrowMarginTop = arrowMarginBottom = SizeUtilsNew.getW_Size(mActivity, 5);

        // If the arrow does not fit, it shrinks: with a gap of 50 and 60 + 5 + 5 = 70 needed, the
        // margins become 2 each and the arrow becomes 46. Otherwise the top margin takes the
        // slack: 137 - 60 - 5 = 72.
        if (arrowMarginTop + title_arrow_Height + arrowMarginBottom > gap_viewHeight) {
            title_arrow_Height = gap_viewHeight;
            arrowMarginTop = arrowMarginBottom = SizeUtilsNew.getW_Size(mActivity, 2);

            title_arrow_Height -= (arrowMarginTop + arrowMarginBottom);
        } else {
            arrowMarginTop = gap_viewHeight - title_arrow_Height - arrowMarginBottom;
        }
        viewSizeHeight = PhotoBookUtils.getEditViewHeight(mActivity);

        mBookTitleSizeView = (float) Math.round((mBookTitleSize * fFitScale));
    }

    /** 자동 cation 생성 가능 여부 판가름 */
    private void setBtnCaptionAiEnable() {
        // The selected state shows whether page 0 has any image paths for captioning. onClick
        // checks again before it makes a request.
        PageDto dto = getPageDto();
        if(dto == null) {
            Log.d(TAG, "setBtnCaptionAiEnable unable");
            binding.ivAIHightLight.setSelected(false);
            return;
        }
        CaptionData data = new CaptionData(dto);
        if(data.requestImgPaths.isEmpty()) {
            Log.d(TAG, "setBtnCaptionAiEnable unable");
            binding.ivAIHightLight.setSelected(false);
        } else {
            Log.d(TAG, "setBtnCaptionAiEnable able");
            binding.ivAIHightLight.setSelected(true);
        }
    }

    /**
     * Clears the click lock first; otherwise onClick's 250 ms lock would drop this synthetic
     * click. KEYBOARD, NONE and null do nothing. Clicking a button sends onClick back through
     * setBeforeWriteMode and switchWriteMode.
     */
    private void performClick(WriteMode mode) {
        AndroidUtils.cancelProcessBtnLock_();

        if(mode == WriteMode.ADJ) {
            binding.btnSize.performClick();
        } else if(mode == WriteMode.FONTS) {
            binding.btnFont.performClick();
        } else if(mode == WriteMode.COLOR) {
            binding.btnColor.performClick();
        } else if(mode == WriteMode.CAPTION_AI) {
            binding.ivAIHightLight.performClick();
        }
    }

    private void setListener() {
        binding.editText.setOnBackPressListener(new BackPressEditText.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // A 300 ms lock ignores repeated back presses.
                if(AndroidUtils.processBtnLock_(300)) {return;}

                // Back with the keyboard up returns to the panel that was active before the
                // keyboard, then closes the keyboard.
                if(isShowKeyboard) {
                    // 키보드가 체크아웃이면 체크 아웃 , 아니면 체크인(그때상태로)
                    performClick(beforeWriteMode);

                    hideKeyboard();
                }
            }
        });
        binding.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    if(isShowKeyboard) {
                        // 키보드가 체크아웃이면 체크 아웃 , 아니면 체크인(그때상태로)
                        performClick(beforeWriteMode);

                        hideKeyboard();
                    }
                }
                // Returns false so the IME's default handling of the action still runs.
                return false;
            }
        });

        // animCaption detaches this watcher while it types a caption and attaches it again when it
        // ends.
        textWatcher = new TitleTextWatcher(mActivity);
        binding.editText.addTextChangedListener(textWatcher);

        binding.editText.setMaxLines(1);

        binding.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // In keyboard mode the touch goes to the EditText as usual, for example to move
                // the cursor.
                if(writeMode == WriteMode.KEYBOARD) {
                    return false;
                }

                // Action 1 is MotionEvent.ACTION_UP. On release the current panel is remembered,
                // keyboard mode starts, and true consumes the event so the EditText does not
                // handle the tap itself.
                if(1 == motionEvent.getAction()) {
                    Log.d(TAG, "onTouchB writeMode:" + writeMode + "\t beforeWriteMode" + beforeWriteMode);
                    // 지금 뭐가 체크인되었는지
                    // 키보드가 체크인되었다가 , 다른걸 클릭한다음 체크 아웃이 되는거라 => 키보드를 대신해서 클릭해준다음. 현재 상태를 알려줘야됨.
                    if(WriteMode.KEYBOARD != writeMode) {
                        setBeforeWriteMode(writeMode);

                        Log.d(TAG, "setOnTouchListener beforeWriteMode: " + beforeWriteMode + "\t writeMode: " + writeMode);
                    }

                    switchWriteMode(WriteMode.KEYBOARD);

                    Log.d(TAG, "onTouchA writeMode:" + writeMode + "\t beforeWriteMode" + beforeWriteMode);

                    return true;
                }

                return false;
            }
        });
    }

    /* ------------ Start. action setting ------------ */

    /*
     * 액티비티 저장/종료시 사용하는 액션들
     * */
    public void actionSave(final int RESULT_CODE) {
        hideKeyboard();
        new UpdateTitleData(mActivity, new UpdateTitleData.UpdateTitleDataCallback() {
            @Override
            public void end() {
                mActivity.setResult(RESULT_CODE);
                mActivity.finish();

                resetKeyboardListener();
            }
        }).execute();
    }
    /* ------------ end. action setting ------------ */

    private PageDto getPageDto() {
        // Always returns page 0 of the shared item. Every caption and layout path here goes
        // through this method.
        return EditActivity1.sEditItem.getPageDtoLists().get(0);
    }

    /* ------------ Start. 키보드 show/hide 관련 ------------ */
    private void showKeyboard() {
        Log.d(TAG, "showKeyboard");

        binding.editText.setFocusable(true);
        binding.editText.setClickable(true);
        binding.editText.requestFocus();

        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    if (imm.isActive())
                        imm.showSoftInput(binding.editText, 0);
                }
            }
        }, 100);
    }



    /**
     * If the keyboard is up when the screen pauses, the remembered panel is restored and the
     * keyboard is hidden before super.onPause.
     */
    @Override
    protected void onPause() {

        if(isShowKeyboard) {
            switchWriteMode(beforeWriteMode);
            hideKeyboard();
        }

        super.onPause();
    }
    /**
     * Also called from the onCreate path that returns early, hence the binding check. Focus is
     * cleared only when the input manager is active.
     */
    public void hideKeyboard() {
        if(binding == null) return;

        Log.d(TAG, "hideKeyboard");

        if(imm.isActive()){
            imm.hideSoftInputFromWindow(binding.editText.getWindowToken(), 0);
            binding.editText.clearFocus();
        }
    }
    /* ------------ end. 키보드 show/hide 관련 ------------ */

    @Override
    public void onBackPressed() {
        if(editActivity != null && !editActivity.isFinishing() && editActivity.mCCPopupManager != null && editActivity.mCCPopupManager.isShowing()
        && editActivity.mCCPopupManager.btn_cancel != null) {
            AndroidUtils.cancelProcessBtnLock_();
            editActivity.mCCPopupManager.btn_cancel.performClick();
        }
    }

    /* ------------ Start. onClick ------------ */

    @Override
    public void onClick(View v) {
        // A 250 ms lock drops rapid repeated clicks on any of the handled views.
        if(AndroidUtils.processBtnLock_(250)) { Log.d(TAG, "Onclick: processBtnLock_ blocked");return; }

        if (v == binding.btnFont) {
            // Each panel button first stores the current mode as the one to return to, then shows
            // its own panel.
            setBeforeWriteMode(writeMode);
            switchWriteMode(WriteMode.FONTS);
        } else if (v == binding.btnColor) {
            setBeforeWriteMode(writeMode);
            switchWriteMode(WriteMode.COLOR);
        } else if (v == binding.btnSize) {
            Log.d(TAG, "Onclick: btnSize ");
            setBeforeWriteMode(writeMode);
            switchWriteMode(WriteMode.ADJ);
        } else if (v == binding.ivAIHightLight) {
            // Captioning needs page 0 to have image paths. With consent given, a second tap while
            // the caption panel is open asks for new captions; otherwise the panel opens.
            PageDto dto = getPageDto();
            if(dto == null) return;

            CaptionData data = new CaptionData(dto);
            if(data.requestImgPaths.isEmpty()) {
                InAppToast.showCenter(mActivity, R.string.caption_ai_alert_need_photo);
                return;
            }

            if(ZXPreferences.getInstance().getIsCaptionAgree()) {
                if(writeMode == WriteMode.CAPTION_AI) {
                    requestCaptionAi(dto);
                } else {
                    showViewCaptionAi(dto);
                }
            } else {
                // Without consent, the panel for the current mode is shown again before the
                // consent sheet appears.
                if(writeMode == WriteMode.FONTS) {
                    viewGone();
                    binding.recyclerFont.setVisibility(View.VISIBLE);
                } else if(writeMode == WriteMode.COLOR) {
                    viewGone();
                    binding.includeViewColor.layoutColor.setVisibility(View.VISIBLE);
                } else if(writeMode == WriteMode.ADJ) {
                    viewGone();
                    binding.layoutAdj.setVisibility(View.VISIBLE);
                }

                // Holds the mode in place when the sheet opened, so that notAgree can return to
                // it.
                WriteMode tempWriteMode = writeMode;
                Log.d(TAG, "onClick btnCaption beforeWriteMode:" + beforeWriteMode + "\t writeMode: " + writeMode);
                /* ------------ Start. caption ai bottom sheet ------------ */
                captionAlertDialog = new CaptionAlertBottomSheetDialog(new CaptionAlertBottomSheetDialog.CaptionAlertBottomSheetDialogCallback() {
                    @Override
                    public void agree() {
                        // Setting CAPTION_AI first means showViewCaptionAi copies CAPTION_AI into
                        // beforeWriteMode.
                        writeMode = WriteMode.CAPTION_AI;
                        showViewCaptionAi(dto);
                        captionAlertDialog = null;
                    }
                    @Override
                    public void notAgree() {
                        switchWriteMode(tempWriteMode);

                        Log.d(TAG, "notAgree beforeWriteMode:" + beforeWriteMode + "\ttempWriteMode: " + tempWriteMode);
                        captionAlertDialog = null;
                    }
                });
                captionAlertDialog.show(mActivity.getSupportFragmentManager(), CaptionAlertBottomSheetDialog.TAG);
                AndroidUtils.dismissProgress();
                /* ------------ end. caption ai bottom sheet ------------ */
            }
        } else if (v == binding.btnIvDelete) {
            // Delete resets both the model and the field to EDIT_TITLE_SPACE and puts the cursor
            // after it. setText also passes through the attached text watcher.
            mItemDto.setTextStr(PhotoBookUtils.EDIT_TITLE_SPACE);
            binding.editText.setText(PhotoBookUtils.EDIT_TITLE_SPACE);
            binding.editText.setSelection(PhotoBookUtils.EDIT_TITLE_SPACE.length());
        } else if (v == binding.btnAlignLeft) {
            actionChangeAlign(AlignMode.LEFT);
        } else if (v == binding.btnAlignCenter) {
            actionChangeAlign(AlignMode.CENTER);
        } else if (v == binding.btnAlignRight) {
            actionChangeAlign(AlignMode.RIGHT);
        } else if(v == binding.btnCheck) {
            actionSave(RESULT_OK);
        }
    }

    private CaptionAlertBottomSheetDialog captionAlertDialog;
    /**
     * Hides all four bottom panels; callers then make exactly one visible.
     */
    private void viewGone() {
        binding.recyclerFont.setVisibility(View.GONE);
        binding.includeViewColor.layoutColor.setVisibility(View.GONE);
        binding.layoutAdj.setVisibility(View.GONE);
        binding.viewCaptionAI.setVisibility(View.GONE);
    }

    private void setBeforeWriteMode(WriteMode beforeMode) {
        this.beforeWriteMode = beforeMode;
    }

    /**
     * Remembers the current mode, opens the caption panel and hides the keyboard of whatever view
     * has focus. If no captions are cached on the page it asks for new ones; otherwise the adapter
     * is loaded and the loading view is hidden whether or not the place-name lookup succeeds.
     */
    private void showViewCaptionAi(final PageDto dto) {
        Log.d(TAG, "actBtnCaptionAi");
        ArrayList<String> captionLists = dto.getTitleCaptionLists();

        beforeWriteMode = writeMode;
        switchWriteMode(WriteMode.CAPTION_AI);

        View oldFocus = mActivity.getCurrentFocus();
        if (imm != null && oldFocus != null) {
            imm.hideSoftInputFromWindow(oldFocus.getWindowToken(), 0);
        }

        if (captionLists.isEmpty()) {
            Log.d(TAG, "showViewCaptionAi titleCaptionLists empty");
            requestCaptionAi(dto);
        } else {
            Log.d(TAG, "showViewCaptionAi captionLists exists");
            titleCaptionListAdapter.setPageDto(dto, new RequestCaptionTitleGpsName.RequestGpsCallback() {
                @Override
                public void success(String gpsTitle) {
                    binding.viewCaptionLoading.setVisibility(View.GONE);
                    titleCaptionListAdapter.notifyDataSetChanged();
                }

                @Override
                public void fail() {
                    binding.viewCaptionLoading.setVisibility(View.GONE);
                    titleCaptionListAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Blocks touches and shows the loading view, then sends the page's image data and existing
     * captions to CaptionSender. On the result, the adapter is reloaded before the captions are
     * stored on the page. If the title field is still blank, the first caption is typed in
     * automatically.
     */
    public void requestCaptionAi(PageDto dto) {
        Log.d(TAG, "requestCaptionAi");
        if (dto == null) {
            return;
        }

        CaptionData data = new CaptionData(dto);
        if(data.requestImgPaths.isEmpty()) {
            InAppToast.showCenter(mActivity, R.string.caption_ai_alert_need_photo);
            return;
        }

        binding.viewCaptionLoading.setVisibility(View.VISIBLE);
        mActivity.blockTouch(true);
        titleCaptionListAdapter.notifyDataSetChanged();

        try {
            requestCaption = new CaptionSender();
            requestCaption.sendToCaption(data, dto.isCover(), true, dto.getTitleCaptionLists(), new CaptionSender.CaptionCallback() {
                @Override
                public void onResult(final ArrayList<String> titleCaptionLists) {
                    titleCaptionListAdapter.setPageDto(dto, new RequestCaptionTitleGpsName.RequestGpsCallback() {
                        @Override
                        public void success(String gpsTitle) {
                            Log.d(TAG, "requestCaptionAi onResult captionLists not null");
                            afterRequestTitleCaption();
                        }

                        @Override
                        public void fail() {
                            afterRequestTitleCaption();
                        }

                        private void afterRequestTitleCaption() {
                            // A null or empty result shows a failure toast. The touch block and
                            // loading view are still cleared below.
                            if (titleCaptionLists == null || titleCaptionLists.isEmpty()) {
                                Log.d(TAG, "requestCaptionAi onResult captionLists null");
                                InAppToast.showCenter(mActivity, R.string.fail_caption_create);
                            } else {
                                Log.d(TAG, "requestCaptionAi onResult captionLists not null");
                                dto.setTitleCaptionLists(titleCaptionLists);
                                TitleCaptionListAdapter.CaptionTitleViewData itemData = titleCaptionListAdapter.getViewItem(0);
                                if (mItemDto != null) {
                                    // Trimmed, so a title made only of whitespace counts as empty
                                    // and gets the first caption.
                                    String inputText = mItemDto.getTextStr().trim();
                                    if (TextUtils.isEmpty(inputText) && itemData != null) {
                                        mActivity.onClickCaption(itemData);
                                    }
                                }
                            }

                            binding.viewCaptionLoading.setVisibility(View.GONE);
                            mActivity.blockTouch(false);
                            titleCaptionListAdapter.notifyDataSetChanged();
                            requestCaption = null;

                            // Updates the AI button state now that the page's captions may have
                            // changed.
                            setBtnCaptionAiEnable();
                        }
                    });
                }
            });
        } catch (Exception e) {
            // A throw while the request is being set up is recorded to Crashlytics, undoes the
            // loading state and shows the network toast.
            FirebaseCrashlytics.getInstance().recordException(e);
            binding.viewCaptionLoading.setVisibility(View.GONE);
            mActivity.blockTouch(false);
            titleCaptionListAdapter.notifyDataSetChanged();

            InAppToast.showCenter(mActivity, R.string.zx_weak_network);
            requestCaption = null;
        }

    }

    /**
     * Progress 10 corresponds to size 50 under the 40 offset set in onCreate; the change goes
     * through titleSeekBarSizeChangeListener. Touches stay blocked until typing ends, and then the
     * item is marked as having AI text.
     */
    private void inputCaptionAnim(String text) {
        mActivity.blockTouch(true);
        binding.sbSize.setProgress(10);
        animCaption(text, new BookTextView.OnAnimCaption() {
            @Override
            public void end() {
                EditActivity1.sEditItem.setAiText(true);
                mActivity.blockTouch(false);
            }
        });
    }

    /** 캡션을 한 글자씩 약 1초에 걸쳐 입력 */
    private void animCaption(String caption, BookTextView.OnAnimCaption cb) {
        // Detached so the setText calls below do not reach the watcher; it is attached again on
        // the last character or on the empty-caption return.
        binding.editText.removeTextChangedListener(textWatcher);
        if (TextUtils.isEmpty(caption)) {
            cb.end();
            binding.editText.addTextChangedListener(textWatcher);
            return;
        }

        // 앞쪽 공백유지
        final String input = PhotoBookUtils.EDIT_TITLE_SPACE + caption;
        final SpannableStringBuilder animText = new SpannableStringBuilder("");
        binding.editText.setText(animText);
        mItemDto.setTextStr(animText.toString());

        final int lastIndex = input.length();

        // 애니메이션 길이는 일정하게... ms로
        long ms = 1000 / lastIndex;
        Handler handler = new Handler(Looper.getMainLooper());
        for(int i = 0; i< lastIndex; i++) {
            final int index = i;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final String c = String.valueOf(input.charAt(index));
                    animText.append(c);

                    // Each step writes the growing text to the field and the model and redraws the
                    // preview.
                    binding.editText.setText(animText);
                    mItemDto.setTextStr(animText.toString());
                    updateText();

                    if (index == lastIndex - 1) {
                        if (cb != null) {
                            updateText();

                            binding.editText.addTextChangedListener(textWatcher);
                            cb.end();
                        }
                    }
                }
            }, i * ms);
        }
    }

    /**
     * Null when onCreate returned early without inflating the layout.
     */
    public BackPressEditText getEditText() {
        if(binding == null) return null;
        return binding.editText;
    }

    /**
     * Shows or hides this layout's overlay view. This is separate from AndroidUtils.blockTouch,
     * which is given the window.
     */
    private void blockTouch(boolean block) {
        if (block) {
            binding.blockTouchView.setVisibility(View.VISIBLE);
        } else {
            binding.blockTouchView.setVisibility(View.GONE);
        }
    }

    /**
     * The four panel modes each show one panel, select the matching button (none for the caption
     * mode) and hide the keyboard. KEYBOARD clears the button selections and shows the fonts panel
     * when beforeWriteMode is FONTS or KEYBOARD; for COLOR, ADJ or CAPTION_AI it shows that panel
     * again. It then raises the keyboard. NONE and null only set the field.
     */
    private void switchWriteMode(WriteMode changeMode) {
        this.writeMode = changeMode;
        Log.d(TAG, "switchWriteMode mode:" + changeMode);
        if (writeMode== WriteMode.FONTS) {
            viewGone();
            binding.recyclerFont.setVisibility(View.VISIBLE);

            binding.btnFont.setSelected(true);
            binding.btnColor.setSelected(false);
            binding.btnSize.setSelected(false);

            hideKeyboard();
        } else if (writeMode == WriteMode.COLOR) {
            viewGone();
            binding.includeViewColor.layoutColor.setVisibility(View.VISIBLE);

            binding.btnFont.setSelected(false);
            binding.btnColor.setSelected(true);
            binding.btnSize.setSelected(false);

            hideKeyboard();
        } else if (writeMode == WriteMode.ADJ) {
            viewGone();
            binding.layoutAdj.setVisibility(View.VISIBLE);

            binding.btnFont.setSelected(false);
            binding.btnColor.setSelected(false);
            binding.btnSize.setSelected(true);

            hideKeyboard();
        } else if (writeMode == WriteMode.CAPTION_AI) {
            viewGone();
            binding.viewCaptionAI.setVisibility(View.VISIBLE);

            binding.btnFont.setSelected(false);
            binding.btnColor.setSelected(false);
            binding.btnSize.setSelected(false);

            hideKeyboard();
        } else if(writeMode == WriteMode.KEYBOARD) {
            binding.btnFont.setSelected(false);
            binding.btnColor.setSelected(false);
            binding.btnSize.setSelected(false);

            // 이전것이 폰트메뉴나 키보드인 경우
            if(beforeWriteMode == WriteMode.FONTS || beforeWriteMode == WriteMode.KEYBOARD) {
                // 무조건 폰트 활성화 & 키보드 올리기
                viewGone();

                binding.recyclerFont.setVisibility(View.VISIBLE);
            } else {
                // 이전것의 활성화된 메뉴로 복구
                if(beforeWriteMode == WriteMode.COLOR) {
                    viewGone();
                    binding.includeViewColor.layoutColor.setVisibility(View.VISIBLE);
                } else if(beforeWriteMode == WriteMode.ADJ) {
                    viewGone();
                    binding.layoutAdj.setVisibility(View.VISIBLE);
                } else if(beforeWriteMode == WriteMode.CAPTION_AI) {
                    viewGone();
                    binding.viewCaptionAI.setVisibility(View.VISIBLE);
                }
            }
            showKeyboard();
        }
    }

    /**
     * NONE clears all three alignment buttons; the other values select exactly one.
     */
    private enum AlignMode {
        NONE, LEFT, CENTER, RIGHT
    }

    /**
     * Updates the buttons, stores the matching lowercase word in mItemDto and redraws, and
     * AndroidUtils.setTextAlign applies the word to the preview. NONE changes the buttons but
     * leaves the stored alignment as it was.
     */
    private void actionChangeAlign(AlignMode newAlign) {
        if (mItemDto == null)
            return;

        changeAlignMode(newAlign);

        if (newAlign == AlignMode.LEFT) {
            mItemDto.setAlign("left");
        } else if (newAlign == AlignMode.CENTER) {
            mItemDto.setAlign("center");
        } else if (newAlign == AlignMode.RIGHT) {
            mItemDto.setAlign("right");
        }

        updateText();
    }

    private void changeAlignMode(AlignMode newMode) {
        if (newMode == AlignMode.NONE) {
            binding.btnAlignLeft.setSelected(false);
            binding.btnAlignCenter.setSelected(false);
            binding.btnAlignRight.setSelected(false);
        } else if (newMode == AlignMode.LEFT) {
            binding.btnAlignLeft.setSelected(true);
            binding.btnAlignCenter.setSelected(false);
            binding.btnAlignRight.setSelected(false);
        } else if (newMode == AlignMode.CENTER) {
            binding.btnAlignLeft.setSelected(false);
            binding.btnAlignCenter.setSelected(true);
            binding.btnAlignRight.setSelected(false);
        } else if (newMode == AlignMode.RIGHT) {
            binding.btnAlignLeft.setSelected(false);
            binding.btnAlignCenter.setSelected(false);
            binding.btnAlignRight.setSelected(true);
        }
    }

    /* ------------ end. onClick ------------ */
    /* ------------ Start. colorpicker ------------ */
    public void setCustomColorList(int customColor) {
        arrayCustomColor = ZXPreferences.getInstance().getSelectedColorLists();
        titleCustomColorListAdapter.setColorLists(arrayCustomColor);
        titleCustomColorListAdapter.notifyDataSetChanged();

        if (mItemDto != null) {
            mItemDto.setTextColor(customColor);
            if (textView != null) {
                updateText();
            }
        }
    }
    /* ------------ end. colorpicker ------------ */


    /* ------------ Start. 폰트리스트 관련 ------------ */
    private void recyclerFontSetting() {
        fontsAdapter = new TitleFontsListAdapter(mActivity);

        binding.recyclerFont.setLayoutManager(new WrapLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        binding.recyclerFont.setAdapter(fontsAdapter);
    }





    /**
     * Sizes each preview layer to the fitted book and adds the background margin on every side of
     * the background frame. It also installs the zoom callback for the cm ruler and adds a
     * transparent overlay only for pageType 1, then places the rotated title TextView.
     */
    private void setWHLayoutParams() {
        RelativeLayout.LayoutParams p;

        binding.includeLayoutBook.viewTransparent.getLayoutParams().width = (int) fBookViewWidthTitle;
        binding.includeLayoutBook.viewTransparent.getLayoutParams().height = (int) fBookViewHeight;

        p = (RelativeLayout.LayoutParams) binding.includeLayoutBook.ivDownArrow.getLayoutParams();
        p.height = title_arrow_Height;
        p.topMargin = arrowMarginTop;
        p.bottomMargin = arrowMarginBottom;
        binding.includeLayoutBook.ivDownArrow.setLayoutParams(p);

        p = (RelativeLayout.LayoutParams) binding.includeLayoutBook.layoutBg.getLayoutParams();
        p.width = (int) fBookViewWidthTitle + (SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.bookview_background_margin_width) * 2);
        p.height = (int) fBookViewHeight + (SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.bookview_background_margin_height) * 2);
        binding.includeLayoutBook.layoutBg.setLayoutParams(p);

        p = (RelativeLayout.LayoutParams) mBgView.getLayoutParams();
        p.width = (int) fBookViewWidthTitle;
        p.height = (int) fBookViewHeight;
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        mBgView.setLayoutParams(p);

        //마스크 뷰
        binding.includeLayoutBook.viewMaskTempCenter.getLayoutParams().width = (int) fBookViewWidthTitle;
        binding.includeLayoutBook.viewMaskTempCenter.getLayoutParams().height = (int) fBookViewHeight;

        // 텍스트 와 텍스트 백그라운드 뷰
        p = (RelativeLayout.LayoutParams) binding.includeLayoutBook.layoutTitle.getLayoutParams();
        p.width = (int) fBookViewWidthTitle;
        p.height = (int) fBookViewHeight;
        binding.includeLayoutBook.layoutTitle.setLayoutParams(p);

        binding.includeLayoutBook.layoutScale.addZoomCallback(new ScaleRelativeLayout.ZoomCallback() {
            @Override
            public void zoomed() {
                setScale(binding.includeLayoutBook, fBookViewWidthTitle);
            }
        });
        setScale(binding.includeLayoutBook, fBookViewWidthTitle);



        /* ------------ Start. transparent view setting ------------ */
        if (binding.includeLayoutBook.viewTransparent.getChildCount() > 0)
            binding.includeLayoutBook.viewTransparent.removeAllViews();

        PageDto dto = getPageDto();
        // 책등이나 날개는 없음.
        if (dto.pageType == 1) {
            ImageView transparentImageView = new ImageView(mActivity);
            binding.includeLayoutBook.viewTransparent.addView(transparentImageView);

            transparentViewManager = new TransparentViewManager(mActivity, null, transparentImageView, EditActivity1.sEditItem, getPageDto(),
                    0, fFitScale);
            transparentViewManager.processCheckOutMoveOut(getPageDto(), false);
            binding.includeLayoutBook.viewTransparent.bringToFront();
        }
        /* ------------ end. transparent view setting ------------ */

        /* ------------ Start. TextView 셋팅 ------------ */
        float slashSizeWidth = BookTypeSizeUtil.getSlashSizePx(EditActivity1.sEditItem.getBookCover(), dto.isCover())[1] * fFitScale;
        // The text width runs along the book height less two slash sizes. With a 625 view height
        // and a scaled slash of 31.25, round(625 - 62.5) = 563.
        int tempTextViewWidth = Math.round(fBookViewHeight - (slashSizeWidth * 2));
        // 데티킹 작업 , view W/H rotate 후 x, y 값설정
        float tempViewTransX = fBookViewWidthTitle / 2;
        int offsetYType = Math.round(((fBookViewHeight/2)) - (mBookTitleSizeView /2));

        TextView v = textView;
        v.getLayoutParams().width = tempTextViewWidth;
        v.getLayoutParams().height = Math.round(mBookTitleSizeView);
        // Centers the TextView on the book: x = 500 - 281.5, cast down to 218. y = round(312.5 -
        // 31.5) = 281 for a title height of 63.
        v.setX((int) (tempViewTransX - (tempTextViewWidth / 2.0f)));
        v.setY(offsetYType);
        // The angle is stored as text; a value that is not numeric makes Float.parseFloat throw
        // NumberFormatException.
        v.setRotation(Float.parseFloat(mItemDto.getAngle()));
        /* ------------ end. TextView 셋팅 ------------ */
    }


    /**
     * Shows the cm ruler only at minimum zoom and hides it at any other zoom. Its width is the
     * book's share of the ruler length: (1000 - 62.5) × 10 / (20 × 2) = 234.375 for a 20 cm face
     * and a 10 cm ruler. The left margin puts its right end at the book's right edge: 40 + 1000 -
     * 234.375, cast down to 805.
     */
    private void setScale(LayoutBookBinding binding, float viewWidth) {
        if(!binding.layoutScale.isMinScale()) {
            this.binding.includeLayoutBook.viewScaleCm.setVisibility(View.GONE);
            return;
        }

        binding.viewScaleCm.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) binding.viewScaleCm.getLayoutParams();

        binding.ivScaleCm.getLayoutParams().height = SizeUtilsNew.getW_Size(mActivity, 5);

        float bookWidth = viewWidth - (mBookTitleSize * fFitScale);
        // view는 펴져있는 각 해도으로하므로 .. 2를 곱해서 적용
        int bookWidthCm = PhotoBookUtils.getWidthCM(EditActivity1.sEditItem.bookSize); // 1면에 해당하는길이 (cm)
        int scaleCmTotal = PhotoBookUtils.getScaleCM(EditActivity1.sEditItem.bookSize);
        // 비율대입
        float scaleCmTotalWidth = bookWidth * ((float) scaleCmTotal / (bookWidthCm * 2));

        p.width = (int) scaleCmTotalWidth;
        // Puts the ruler 20 below the arrow area plus the book height.
        p.topMargin = (int) (title_arrow_Height + arrowMarginTop + arrowMarginBottom + fBookViewHeight + SizeUtilsNew.getW_Size(mActivity, 20));
        Point point = SizeUtilsNew.getScreenSize(mActivity);
        p.leftMargin = (int) ((int) ((Math.min(point.x, point.y) - viewWidth) / 2) + viewWidth - scaleCmTotalWidth);

        String scaleCmText = scaleCmTotal + "cm";
        binding.tvScaleCm.setText(scaleCmText);
    }


    /**
     * Renders mItemDto onto the preview. The font file comes from a fixed folder under
     * getFilesDir(); a load failure falls back to the default typeface and clears the stored font
     * name. The style picks the weight, and any unmatched value gives italic. The size is capped
     * by the title band, scaled by fFitScale and applied in pixels.
     */
    public void updateText() {
        if (textView == null)
            return;

        String text = mItemDto.getTextStr();

        if(!TextUtils.isEmpty(text))
            textView.setText(text);
        else
            textView.setText(PhotoBookUtils.EDIT_TITLE_SPACE);

        String style = mItemDto.getTextStyle();
        Typeface tf = null;
        if(!TextUtils.isEmpty(mItemDto.getTextFont())) {
            try {
                tf = Typeface.createFromFile(getFilesDir().getAbsolutePath() + "/\uCC0D\uC2A4\uB514\uCE74\uBD81/font/" + mItemDto.getTextFont());
            } catch (RuntimeException e) {
                tf = null;
            }
        }
        if (tf == null) {
            tf = Typeface.DEFAULT;
            mItemDto.setTextFont("");
        }

        // Uses equalsIgnoreCase, so the style is matched without regard to case. "bold,italic"
        // must match exactly apart from case; any other value falls through to italic.
        if (style.equalsIgnoreCase("normal"))
            textView.setTypeface(Typeface.create(tf, Typeface.NORMAL));
        else if (style.equalsIgnoreCase("bold"))
            textView.setTypeface(Typeface.create(tf, Typeface.BOLD));
        else if (style.equalsIgnoreCase("bold,italic"))
            textView.setTypeface(Typeface.create(tf, Typeface.BOLD_ITALIC));
        else
            textView.setTypeface(Typeface.create(tf, Typeface.ITALIC));

        int desireWHSize = mActivity.mBookTitleSize;
        float textSize = mItemDto.getAndroidFontSize();
        PhotoBookUtils pUtil = new PhotoBookUtils();
        float abandon = pUtil.getMaxTextSize(desireWHSize, textView, "r").maxTextSizePixel; // 타이틀 가용사이즈 초과 되지 않도록 하자

        // The cap is written back to mItemDto, so an oversized title stays reduced after saving.
        // For example, a size of 80 with a cap of 60 is stored as 60 and drawn at 60 × 3.125 =
        // 187.5 px.
        if(textSize > abandon) {
            mItemDto.setAndroidFontSize(abandon);
            textSize = abandon;
        }

        textSize = (textSize * fFitScale);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);


        textView.setTextColor(mItemDto.getTextColor());

        textView.setGravity(Gravity.CENTER_VERTICAL);
        AndroidUtils.setTextAlign(textView, mItemDto.getAlign());
    }

    /* ------------ Start. get- ------------ */
    public ProgressBar getSbSize() {
        if(binding == null) return null;
        return binding.sbSize;
    }

    public Spinner getSpSize() {
        if(binding == null) return null;
        return binding.spSize;
    }
    /* ------------ end. get- ------------ */



    /** caption Click callback */
    public void onClickCaption(TitleCaptionListAdapter.CaptionTitleViewData captionTitle) {
        // 새로고침
        if(captionTitle.viewType == 2) {
            requestCaptionAi(getPageDto());
        } else if(captionTitle.viewType == 1 || captionTitle.viewType == 3) {
            inputCaptionAnim(captionTitle.text);
        }
    }
}
