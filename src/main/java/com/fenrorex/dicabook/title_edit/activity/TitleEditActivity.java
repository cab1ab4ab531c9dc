/*
 * Lets the user edit the cover title text of the book held in EditActivity1.sEditItem. onCreate
 * reads the book code and type from the intent, and setPrice calls setUI, which sizes the preview
 * and masks and builds the cover bitmap. initItemBackground then creates the rotated title
 * TextView, loads fonts and fills the controls. The keyboard, font, color and size/alignment
 * panels are switched by switchWriteMode, and each edit writes into the TitleDto mItem and
 * re-renders through setTextData, which shrinks text that would not fit. Applying saves mItem
 * through AppDB in the background and returns RESULT_OK with a "mode" extra.
 */
package com.fenrorex.dicabook.title_edit.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a0_navi.Navi;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.data.edit.TitleDto;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.event_bus.BusProvider;
import com.fenrorex.dicabook.fragment.holder.OneImageListHolder;
import com.fenrorex.dicabook.fragment.individual_view.adapter.ColorListAdapter;
import com.fenrorex.dicabook.fragment.individual_view.adapter.CustomColorListAdapter;
import com.fenrorex.dicabook.fragment.individual_view.adapter.FontsListAdapter;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_FinishProgress;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_SelectedColor;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_StartProgress;
import com.fenrorex.dicabook.fragment.individual_view.holder.FontsListHolder;
import com.fenrorex.dicabook.fragment.individual_view.presenter.FontsListPresenter;
import com.fenrorex.dicabook.fragment.individual_view.response.ResponseFontsList;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.FileUtil;
import com.fenrorex.dicabook.utils.ImageUtil;
import com.fenrorex.dicabook.utils.ResourceUtil;
import com.fenrorex.dicabook.utils.SizeUtil;
import com.fenrorex.dicabook.utils.SpacesItemDecorationWidthCount;
import com.fenrorex.dicabook.utils.StringUtil;
import com.fenrorex.dicabook.utils.ZXPreferences;
import com.fenrorex.dicabook.utils.bitmap.LayoutPreviewBitmapUtil;
import com.fenrorex.dicabook.utils.colorpicker.ColorPickerDialog;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.popup.ToastUtil;
import com.fenrorex.dicabook.utils.text.InputEmojiFilter;
import com.fenrorex.dicabook.view.BackPressEditText;
import com.fenrorex.dicabook.view.BackgroundView;
import com.fenrorex.dicabook.view.LockImageButton;
import com.fenrorex.dicabook.view.LockRelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Relies on naviInit, the showNavi* helpers, iv_next and showProgress/dismissProgress inherited
 * through Navi, and serves as the single click listener for every editor button registered in
 * init.
 */
public class TitleEditActivity extends Navi implements View.OnClickListener
{

    /**
     * Value sent back in the result intent's "mode" extra; MODE_NONE (0) is what both apply paths
     * here pass to actionSave.
     */
    public static int MODE_PREVIEW = 1;
    private int MODE_NONE = 0;
    /**
     * Used as the prefix of the progress event tags posted while the font list loads.
     */
    private String TAG = TitleEditActivity.class.getSimpleName();

    private String book_type;
    private String pageId;
    /**
     * Sizes in pixels from BookTypeSizeUtil for this code; only index 1 is read, in initTitleView,
     * where it is removed at both ends of the title strip.
     */
    private float[] slashSize;

    /**
     * Book code compared case-insensitively in setUI against "dicabook", "photobook",
     * "photobookleather" and "standingphoto" to derive the page count for the guide lookup.
     */
    private String sCode;
    /**
     * Base address of the font list; thumbnail and download paths are built from it, and an empty
     * value makes getFontList skip loading fonts.
     */
    private String sFonts;

    /**
     * Columns in both color grids; recyclerColorSetting passes the literal 8 to GridLayoutManager,
     * so the two values must change together.
     */
    private final int COLUMN_SIZE = 8;
    private ColorListAdapter baseColorAdapter;
    private CustomColorListAdapter customColorAdapter;
    /**
     * Saved custom colors as hex strings without a leading '#', which is prepended before
     * Color.parseColor; reloaded from ZXPreferences on every setCustomColorList call.
     */
    private ArrayList<String> arrayCustomColor = new ArrayList<>();

    /**
     * Side length of each color cell, computed once by calculateItemSize and passed to every
     * OneImageListHolder.
     */
    private int mItemWidth = 0;
    private int itemMargin = 0;

    /**
     * Backing list shared with FontsListAdapter; getFontList clears and refills it, so the adapter
     * has to be rebuilt or notified after each reload.
     */
    private ArrayList<ResponseFontsList.FontsListInfo> arrayFontsList = new ArrayList<>();
    /**
     * Length in pixels of the title TextView: the scaled book view height minus twice the scaled
     * slashSize[1].
     */
    private int removeSlashHeight = 0;

    /**
     * Title being edited, taken from the book's first page in initTitleView; null until then,
     * which is why the click handlers check it first.
     */
    private TitleDto mItem;

    private RelativeLayout layout_parent; // 타이틀 변경작업 전체 영역
    private RelativeLayout layout_titleview_parent; // 타이틀 텍스트 영역
    private RelativeLayout layout_bg; // 배경 이미지
    private View mask_left, mask_top, mask_right, mask_bottom; // 배경 이미지 외의 영역 마스크

    private BackPressEditText edit_item; // 편집 페이지 글
    private TextView text_item; // 편집 페이지 글
    private ScrollView layout_adj; // 텍스트 크기 및 정렬 조정 영역
    private SeekBar seekbar_size; // 페이지 글자 크기
    private TextView text_size; // 편집 페이지 글자 크기
    private LockImageButton btn_keyboard, btn_color, btn_adj; // 페이지 편집 메뉴
    private LockRelativeLayout btn_text_ok, btn_apply; // 키보드 확인, 적용 버튼
    private LockImageButton btn_font; // 폰트 메뉴
    private LockImageButton btn_align_left, btn_align_center, btn_align_right; // 위치 정렬
    private RecyclerView recycler_font; // 폰트선택
    private LinearLayout layout_color; // 컬러 선택 영역
    private RecyclerView recycler_view_color, recycler_view_color_custom; // 추천 컬러, 커스텀 컬러 리스트
    private ColorPickerDialog colorDialog; // 커스텀 컬러 클릭시

    private InputMethodManager imm;
    /**
     * True while the editor is in keyboard mode; back handling uses it to switch to the font panel
     * instead of leaving.
     */
    private boolean isShowKeyboard = false;

    /**
     * Last text that fit the title strip; checkTextLength restores it when new text overflows even
     * at size 40.
     */
    private String preText = "";

    private TextView text_size_name;
    private TextView text_page_cnt;
    private TextView text_price;
    private TextView text_sale;

    private FontsListAdapter fontsAdapter;

    /**
     * Current panel, written only by switchWriteMode.
     */
    private WriteMode writeMode;
    /**
     * Debounce flag shared by editBackPressed and the keyboard OK button: set on the first press
     * and cleared 500 ms later, so repeated presses in that window are ignored.
     */
    private boolean isLockBack = false;

    /**
     * Adapter row whose font filename matches mItem, learned while binding; -1 means none, and a
     * click on the recorded row clears the font.
     */
    private int fontSelectedPosition = -1;
    private String sizeName;
    /**
     * Page count from the intent, shown in text_page_cnt; setUI derives its own local count from
     * the book pages.
     */
    private int pageSize;

    @Override
    protected void onDestroy() {
        // Undoes the registration from onCreate, so reFreshColor no longer receives events after
        // the activity is destroyed.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets reFreshColor receive Event_SelectedColor for the activity's whole
        // lifetime; onDestroy unregisters.
        BusProvider.getInstance().register(this);
        setContentView(R.layout.activity_title_edit);

        Intent intent = getIntent();
        pageSize = intent.getIntExtra("pageSize", 0);
        sizeName = intent.getStringExtra("sizeName");
        sCode = intent.getStringExtra("sCode");
        book_type = intent.getStringExtra("book_type");
        pageId = intent.getStringExtra("pageId");
        sFonts = intent.getStringExtra("Fonts");
        slashSize = BookTypeSizeUtil.getSlashSizePx(sCode);

        naviInit(this);

        showNaviPrev(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The back arrow goes through the same debounced handler as the back key inside
                // the edit box.
                editBackPressed();
            }
        }, getString(R.string.navi_back));

        showNaviNext(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Apply saves mItem and finishes with mode MODE_NONE.
                actionSave(MODE_NONE);
            }
        }, getString(R.string.apply));
        iv_next.setVisibility(View.GONE);

        showNaviTitle(getString(R.string.title_top_title));

        // init binds views and builds the color grids; setPrice then shows the progress dialog and
        // starts the asynchronous cover build in setUI.
        init();
        setPrice();
    }

    private void init()
    {
        text_size_name = (TextView) findViewById(R.id.text_size_name);
        text_page_cnt = (TextView) findViewById(R.id.text_page_cnt);
        text_price = (TextView) findViewById(R.id.text_price);
        text_sale = (TextView) findViewById(R.id.text_sale);

        layout_parent = (RelativeLayout) findViewById(R.id.layout_parent);
        layout_titleview_parent = (RelativeLayout) findViewById(R.id.layout_titleview_parent);

        mask_left = findViewById(R.id.mask_left);
        mask_top = findViewById(R.id.mask_top);
        mask_right = findViewById(R.id.mask_right);
        mask_bottom = findViewById(R.id.mask_bottom);
        layout_bg = (RelativeLayout) findViewById(R.id.layout_bg);

        edit_item = (BackPressEditText) findViewById(R.id.edit_item);
        // Rejects emoji through InputEmojiFilter and caps the title at 25 characters before the
        // TextWatcher sees the change.
        edit_item.setFilters(new InputFilter[] { InputEmojiFilter.getInstance(this),
                new InputFilter.LengthFilter(25)});

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        btn_text_ok = (LockRelativeLayout) findViewById(R.id.btn_text_ok);
        btn_text_ok.setOnClickListener(this);

        btn_keyboard = (LockImageButton) findViewById(R.id.btn_keyboard);
        btn_font = (LockImageButton) findViewById(R.id.btn_font);
        btn_color = (LockImageButton) findViewById(R.id.btn_color);
        btn_adj = (LockImageButton) findViewById(R.id.btn_adj);
        recycler_font = (RecyclerView) findViewById(R.id.recycler_font);
        layout_color = (LinearLayout) findViewById(R.id.layout_color);
        layout_adj = (ScrollView) findViewById(R.id.layout_adj);
        seekbar_size = (SeekBar) findViewById(R.id.seekbar_size);
        btn_align_left = (LockImageButton) findViewById(R.id.btn_align_left);
        btn_align_center = (LockImageButton) findViewById(R.id.btn_align_center);
        btn_align_right = (LockImageButton) findViewById(R.id.btn_align_right);

        // Progress 0..32 maps to font size 40 + 5 * progress, so 0 is 40 and 32 is 200.
        seekbar_size.setMax(32); // 40~200

        recycler_view_color = (RecyclerView) findViewById(R.id.recycler_view_color);
        recycler_view_color_custom = (RecyclerView) findViewById(R.id.recycler_view_color_custom);
        text_size = (TextView) findViewById(R.id.text_size);

        btn_align_left.setOnClickListener(this);
        btn_align_center.setOnClickListener(this);
        btn_align_right.setOnClickListener(this);
        btn_keyboard.setOnClickListener(this);
        btn_font.setOnClickListener(this);
        btn_color.setOnClickListener(this);
        btn_adj.setOnClickListener(this);

        // mItemWidth must be known before recyclerColorSetting creates holders that use it.
        calculateItemSize();
        recyclerColorSetting();
    }

    // 작업한 타이틀 내용을 DB에 반영
    public class UpdateTitleData extends AsyncTask<Void, Void, Void>
    {
        /**
         * Stays false when updateEditTitle returns false or throws; then onPostExecute only
         * dismisses the progress and the screen stays open.
         */
        boolean isResult = false;
        /**
         * Copied into the result intent's "mode" extra for the calling screen.
         */
        private final int mode;

        public UpdateTitleData(int mode) {
            this.mode = mode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(TitleEditActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try
            {
                // Passes mItem to AppDB.updateEditTitle off the UI thread; any exception is
                // printed and leaves isResult false.
                isResult = AppDB.getInstance(TitleEditActivity.this).updateEditTitle(mItem);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dismissProgress();

            // On a false result the activity stays open with the edits still held in mItem.
            if(isResult)
            {
                Intent intent = new Intent();
                intent.putExtra("mode", mode);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    // 타이틀 변경사항을 적용함
    private void actionSave(final int mode)
    {
        // Closes the soft keyboard and the OK button before the background save starts.
        hideKeyboard();

        new UpdateTitleData(mode).execute();
    }

    private void showKeyboard()
    {
        btn_text_ok.setVisibility(View.VISIBLE);
        isShowKeyboard = true;
        // Focus and showSoftInput run 50 ms later on a new Handler, and only when the input method
        // manager is active; isShowKeyboard is already true before that, so back handling sees
        // keyboard mode at once.
        if (imm.isActive()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    edit_item.requestFocus();
                    imm.showSoftInput(edit_item, 0);
                }
            }, 50);
        }
    }

    @Override
    protected void onPause() {
        // Hiding here also resets isShowKeyboard and hides the OK button whenever the activity
        // pauses.
        hideKeyboard();
        super.onPause();
    }

    private void hideKeyboard() {
        btn_text_ok.setVisibility(View.GONE);
        isShowKeyboard = false;
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(edit_item.getWindowToken(), 0);
        }
    }

    /**
     * Shared back handler for the navi back arrow and BackPressEditText. In keyboard mode it
     * clicks btn_font, which switches to the font panel and hides the keyboard; otherwise it shows
     * the leave confirmation. Presses within 500 ms of the last one are dropped through
     * isLockBack.
     */
    public void editBackPressed()
    {
        Log.d("test", "edit_item onBackPress");
        if(!isLockBack) {
            isLockBack = true;
            if (isShowKeyboard) {
                btn_font.performClick();
            } else {
                onBackPressed();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isLockBack = false;
                }
            }, 500);
        }
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving; the first listener falls through to the base back behaviour, which
        // skips the AppDB update done by UpdateTitleData, and the second only dismisses the
        // progress dialog.
        PopupUtil.showBasicPopup(this, getString(R.string.popup_bg_layout_edit_finish_select_picture), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TitleEditActivity.super.onBackPressed();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissProgress();
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // Dispatch by identity: four panel buttons switch write mode, three align buttons change
        // alignment, the OK button leaves keyboard mode and apply saves.
        if(v == btn_font)
            switchWriteMode(WriteMode.FONTS);
        else if(v == btn_color)
            switchWriteMode(WriteMode.COLOR);
        else if(v == btn_adj)
            switchWriteMode(WriteMode.ADJ);
        else if(v == btn_keyboard)
            switchWriteMode(WriteMode.KEYBOARD);

        else if(v == btn_align_left)
            actionChangeAlign(AlignMode.LEFT);
        else if(v == btn_align_center)
            actionChangeAlign(AlignMode.CENTER);
        else if(v == btn_align_right)
            actionChangeAlign(AlignMode.RIGHT);

        else if(v == btn_text_ok)
        {
            // Same 500 ms debounce as editBackPressed; with the keyboard up the OK button moves to
            // the font panel, otherwise the press does nothing.
            if(!isLockBack) {
                isLockBack = true;
                if (isShowKeyboard) {
                    btn_font.performClick();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLockBack = false;
                    }
                }, 500);
            }
        }
        else if(v == btn_apply)
            actionSave(MODE_NONE);
    }

    /**
     * NONE reaches the final branch of switchWriteMode, which hides all three panels and selects
     * no button.
     */
    private enum WriteMode
    {
        NONE, FONTS, COLOR, ADJ, KEYBOARD
    }

    /**
     * Each branch selects one toolbar button and shows at most one panel; the three panel modes
     * hide the keyboard, KEYBOARD hides every panel and opens it, and any other value clears
     * everything without touching the keyboard.
     */
    private void switchWriteMode(WriteMode writeMode)
    {
        this.writeMode = writeMode;

        if (this.writeMode == WriteMode.FONTS)
        {
            btn_keyboard.setSelected(false);

            btn_font.setSelected(true);
            btn_color.setSelected(false);
            btn_adj.setSelected(false);

            recycler_font.setVisibility(View.VISIBLE);
            layout_color.setVisibility(View.GONE);
            layout_adj.setVisibility(View.GONE);

            hideKeyboard();
        }
        else if (this.writeMode == WriteMode.COLOR)
        {
            btn_keyboard.setSelected(false);

            btn_font.setSelected(false);
            btn_color.setSelected(true);
            btn_adj.setSelected(false);

            recycler_font.setVisibility(View.GONE);
            layout_color.setVisibility(View.VISIBLE);
            layout_adj.setVisibility(View.GONE);

            hideKeyboard();
        }
        else if (this.writeMode == WriteMode.ADJ)
        {
            btn_keyboard.setSelected(false);

            btn_font.setSelected(false);
            btn_color.setSelected(false);
            btn_adj.setSelected(true);

            recycler_font.setVisibility(View.GONE);
            layout_color.setVisibility(View.GONE);
            layout_adj.setVisibility(View.VISIBLE);

            hideKeyboard();
        }
        else if (this.writeMode == WriteMode.KEYBOARD)
        {
            btn_keyboard.setSelected(true);

            btn_font.setSelected(false);
            btn_color.setSelected(false);
            btn_adj.setSelected(false);

            recycler_font.setVisibility(View.GONE);
            layout_color.setVisibility(View.GONE);
            layout_adj.setVisibility(View.GONE);

            showKeyboard();
        }
        else
        {
            btn_keyboard.setSelected(false);

            btn_font.setSelected(false);
            btn_color.setSelected(false);
            btn_adj.setSelected(false);

            recycler_font.setVisibility(View.GONE);
            layout_color.setVisibility(View.GONE);
            layout_adj.setVisibility(View.GONE);
        }
    }

    private enum StyleMode
    {
        NORMAL, BOLD, ITALIC, BOLD_ITALIC
    }

    /**
     * NONE only clears the align buttons; actionChangeAlign stores nothing in mItem for it.
     */
    private enum AlignMode
    {
        NONE, LEFT, CENTER, RIGHT
    }

    /**
     * Updates the button highlight first, then stores "left", "center" or "right" in mItem and
     * re-renders so the gravity changes at once; without mItem not even the highlight changes.
     */
    private void actionChangeAlign(final AlignMode alignMode) {
        if (mItem != null)
        {
            changeAlignMode(alignMode);

            if (alignMode == AlignMode.LEFT)
            {
                mItem.setAlign("left");
            }
            else if (alignMode == AlignMode.CENTER)
            {
                mItem.setAlign("center");
            }
            else if (alignMode == AlignMode.RIGHT)
            {
                mItem.setAlign("right");
            }
            setTextData();
        }

    }

    // 글자 Info 업데이트
    private void updateTextInfo()
    {
        // Runs from initItemBackground before setListener attaches the TextWatcher, so filling
        // edit_item here does not trigger checkTextLength; preText is seeded with the stored text
        // as the first rollback value.
        preText = mItem.getsText();
        edit_item.setText(mItem.getsText());
        // Puts the cursor at the end of the restored text.
        edit_item.setSelection(edit_item.length());

        int txtSize = (int) mItem.getfFontSize();

        // Inverse of the listener mapping: a stored size of 100 gives (100 - 40) / 5 = 12, and
        // sizes between steps round down, so 103 also gives 12. The listener is attached
        // afterwards, so this initial value is not written back.
        int progress = (txtSize - 40) / 5;
        seekbar_size.setProgress(progress);
        text_size.setText("" + txtSize);

        seekbar_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 12 gives 40 + 60 = 100; the size is written into mItem on every change,
                // including changes made by setProgress in the fit checks.
                float curSize = 40 + 5 * progress;
                mItem.setfFontSize(curSize);
                text_size.setText("" + ((int) curSize));
                // During a drag only text, typeface, size, color and gravity are refreshed; the
                // overflow check waits for the release.
                setTextSizeUpdate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The fit check runs once on release and only when there is text, so a size
                // dragged past the limit is corrected to the largest fitting step then.
                if(!TextUtils.isEmpty(edit_item.getText())) {
                    setTextData();
                }
            }
        });

        String align = mItem.getAlign();

        // Restores the highlight from the stored alignment; any other value leaves the three
        // buttons as they are.
        if (align.equalsIgnoreCase("left")) {
            changeAlignMode(AlignMode.LEFT);
        } else if (align.equalsIgnoreCase("center")) {
            changeAlignMode(AlignMode.CENTER);
        } else if (align.equalsIgnoreCase("right")) {
            changeAlignMode(AlignMode.RIGHT);
        }
    }

    /**
     * Only changes which align button looks selected; mItem is not touched.
     */
    private void changeAlignMode(AlignMode alignMode)
    {
        if (alignMode == AlignMode.NONE)
        {
            btn_align_left.setSelected(false);
            btn_align_center.setSelected(false);
            btn_align_right.setSelected(false);
        }
        else if (alignMode == AlignMode.LEFT)
        {
            btn_align_left.setSelected(true);
            btn_align_center.setSelected(false);
            btn_align_right.setSelected(false);
        }
        else if (alignMode == AlignMode.CENTER)
        {
            btn_align_left.setSelected(false);
            btn_align_center.setSelected(true);
            btn_align_right.setSelected(false);
        }
        else if (alignMode == AlignMode.RIGHT)
        {
            btn_align_left.setSelected(false);
            btn_align_center.setSelected(false);
            btn_align_right.setSelected(true);
        }

    }

    private void calculateItemSize() {
        // Margin rounded to whole pixels, used both for the cell width and as grid spacing.
        itemMargin = Math.round(getResources().getDimension(R.dimen.layout_edit_background_img_item_margin));

        // Splits the screen width into eight cells with nine margins: width 1080 and margin 6 give
        // (1080 - 54) / 8 = 128 px per cell after integer division.
        mItemWidth = (SizeUtil.getScreenSize(TitleEditActivity.this)[0] - itemMargin * (COLUMN_SIZE + 1)) / COLUMN_SIZE;
    }

    private void recyclerColorSetting() {
        baseColorAdapter = setBaseColorAdapter();

        int spanCount = COLUMN_SIZE;
        int spacing = itemMargin;

        // Base palette grid: cell 0 is the add button, and cell n shows
        // AppData.COLOR_PICKER_ARRAY[n - 1].
        recycler_view_color.setLayoutManager(new GridLayoutManager(this, 8));
        recycler_view_color.addItemDecoration(new SpacesItemDecorationWidthCount(spacing, spanCount));
        recycler_view_color.setAdapter(baseColorAdapter);

        // Loads the saved custom colors with ApplyMode.NONE, so mItem is not recolored during
        // setup; the adapter it attaches is replaced two lines below.
        setCustomColorList(-1, Event_SelectedColor.ApplyMode.NONE);

        customColorAdapter = setCustomColorAdapter();

        recycler_view_color_custom.setLayoutManager(new GridLayoutManager(this, 8));
        // The custom grid uses the same spacing and span count as the base grid.
        recycler_view_color_custom.addItemDecoration(new SpacesItemDecorationWidthCount(itemMargin, spanCount));
        recycler_view_color_custom.setAdapter(customColorAdapter);
    }


    /**
     * Reloads the saved custom colors and attaches a fresh adapter, since arrayCustomColor now
     * refers to a new list. Only ApplyMode.TITLE also writes the color into mItem and re-renders;
     * other modes just refresh the grid.
     */
    private void setCustomColorList(final int color, Event_SelectedColor.ApplyMode mode)
    {
        arrayCustomColor = ZXPreferences.getSelectedColor(this);

        customColorAdapter = setCustomColorAdapter();
        recycler_view_color_custom.setAdapter(customColorAdapter);

        if(mode == Event_SelectedColor.ApplyMode.TITLE)
        {
            if(mItem != null)
            {
                mItem.setnTextColor(color);
                setTextData();
            }
        }
    }

    // 폰트 리사이클러뷰 설정
    private void recyclerFontSetting()
    {
        // Called after each successful font list load; builds a new adapter over arrayFontsList as
        // a vertical list.
        fontsAdapter = setFontsAdapter();
        recycler_font.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler_font.setAdapter(fontsAdapter);
    }

    // 폰트 리사이클러뷰 설정
    private FontsListAdapter setFontsAdapter()
    {
        FontsListAdapter adapter = new FontsListAdapter(this, arrayFontsList, new FontsListAdapter.CustomAdapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fonts_list, null);
                return new FontsListHolder(TitleEditActivity.this, view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
            {
                // Binding reads arrayFontsList directly by position, so the list must not change
                // without rebuilding or notifying the adapter.
                final ResponseFontsList.FontsListInfo item = arrayFontsList.get(position);
                FontsListHolder h = (FontsListHolder) holder;

                boolean isSelected = false;
                // A row counts as selected when its filename equals mItem's font, ignoring case;
                // binding is also where fontSelectedPosition is learned, so it holds the last
                // matching row that was bound.
                if(mItem != null && !TextUtils.isEmpty(mItem.getsTextFont()) && mItem.getsTextFont().equalsIgnoreCase(item.filename))
                {
                    isSelected = true;
                    fontSelectedPosition = position;
                }

                // Selected rows load the on thumbnail, the others the off one; a failed load shows
                // the placeholder drawable.
                Glide.with(TitleEditActivity.this)
                        .load(isSelected ? item.fontthum_on : item.fontthum_off)
                        .error(R.drawable.icon_album_load_image)
                        .into(((FontsListHolder) holder).img_item);

                h.layout_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        if(mItem != null)
                        {
                            String filename = item.filename;
                            // Fonts live in a fixed folder under the app's files directory; the
                            // same path is rebuilt in every typeface lookup and in
                            // FontDownloadTask, so all of them must agree.
                            String path = getFilesDir().getAbsolutePath() + "/\ucc0d\uc2a4\ub514\uce74\ubd81/font/";
                            File file = new File(path + filename);
                            // A filename that resolves outside that folder, for example through
                            // "../", is ignored.
                            if (!isInFolder(file, path))
                            {
                                return;
                            }
                            // A missing file is downloaded first; FontDownloadTask sets the font
                            // and refreshes the list only after the file has been written.
                            if (!file.exists())
                            {
                                String filePath = path + filename;
                                new FontDownloadTask().execute(item, filePath);
                            }
                            else
                            {
                                // Tapping the font that is already selected clears it back to the
                                // default typeface.
                                if(fontSelectedPosition != -1 && fontSelectedPosition == position)
                                {
                                    fontSelectedPosition = -1;
                                    mItem.setsTextFont("");
                                    setTextData();
                                    if(fontsAdapter != null)
                                    {
                                        // Rebinding re-evaluates which row shows the on thumbnail
                                        // and updates fontSelectedPosition.
                                        fontsAdapter.notifyDataSetChanged();
                                    }
                                }
                                else {
                                    mItem.setsTextFont(item.filename);
                                    setTextData();
                                    if (fontsAdapter != null) {
                                        fontsAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });

        return adapter;
    }

    // 색상 리사이클러뷰 설정
    private ColorListAdapter setBaseColorAdapter()
    {
        ColorListAdapter adapter = new ColorListAdapter(this, new ColorListAdapter.CustomAdapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_image_border, null);
                return new OneImageListHolder(TitleEditActivity.this, view, mItemWidth);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
            {
                OneImageListHolder h = (OneImageListHolder) holder;

                // Cell 0 is the add button that opens the color picker; every other cell is offset
                // by one into the palette, so position 1 shows COLOR_PICKER_ARRAY[0].
                if (position == 0)
                {
                    h.img_item.setBackground(ResourceUtil.setDrawable(TitleEditActivity.this, R.drawable.btn_add_item));
                    h.layout_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            actionColorPicker();
                        }
                    });
                }
                else
                {
                    final int color = AppData.COLOR_PICKER_ARRAY[position - 1];
                    h.img_item.setBackgroundColor(color);
                    h.layout_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            // Tapping a palette color writes it into mItem and re-renders the
                            // title.
                            if(mItem != null)
                            {
                                mItem.setnTextColor(color);
                                setTextData();
                            }
                        }
                    });
                }
            }
        });

        return adapter;
    }

    // 컬러피커 팝업 실행
    private void actionColorPicker() {
        // The picker is created once with ApplyMode.TITLE and reused; setInitColor runs before
        // every show.
        if (colorDialog == null) {
            colorDialog = new ColorPickerDialog(TitleEditActivity.this, Event_SelectedColor.ApplyMode.TITLE);
        }

        colorDialog.setInitColor();
        colorDialog.show();
    }

    // 커스텀 색상 리사이클러뷰
    private CustomColorListAdapter setCustomColorAdapter() {
        CustomColorListAdapter adapter = new CustomColorListAdapter(this, arrayCustomColor,
                new CustomColorListAdapter.CustomAdapter() {
                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_image_border, null);
                        return new OneImageListHolder(TitleEditActivity.this, view, mItemWidth);
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                        OneImageListHolder h = (OneImageListHolder) holder;

                        // Same layout as the base grid: cell 0 opens the picker, and cell n parses
                        // "#" plus arrayCustomColor[n - 1], so a stored "FF0000" becomes #FF0000.
                        if (position == 0) {
                            h.img_item.setBackground(ResourceUtil.setDrawable(TitleEditActivity.this, R.drawable.btn_add_item));
                            h.layout_parent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    actionColorPicker();
                                }
                            });
                        } else {
                            final int color = Color.parseColor("#" + arrayCustomColor.get(position - 1));
                            h.img_item.setBackgroundColor(color);

                            h.layout_parent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                    if(mItem != null)
                                    {
                                        mItem.setnTextColor(color);
                                        setTextData();
                                    }
                                }
                            });
                        }
                    }
                });

        return adapter;
    }

    // 책 설정 정보 출력
    private void setPrice()
    {
        String bookTypeName;

        // Shows the book type name and page count and hides price and sale before building the
        // preview.
        bookTypeName = BookTypeSizeUtil.getBookTypeEditName(book_type);

        text_page_cnt.setText(String.valueOf(pageSize) + getString(R.string.text_page));
        text_size_name.setText(bookTypeName);
        text_price.setVisibility(View.GONE);
        text_sale.setVisibility(View.GONE);

        // Dismissed in the onLayoutCreateListener callback inside setUI.
        showProgress(this);

        setUI();
    }

    /**
     * Title strip size from AppDB in unscaled units; set in setUI and read by initTitleView and
     * both fit checks.
     */
    int mTitleSize;
    /**
     * Factor from book units to screen pixels, the smaller of the horizontal and vertical fits.
     */
    float fInitScale;
    /**
     * Scaled preview size of the book including the title strip width.
     */
    float fBookViewWidth, fBookViewHeight;

    private void setUI()
    {
        // Needs the book in EditActivity1.sEditItem; without it no cover, title view or listeners
        // are created.
        if (EditActivity1.sEditItem != null && EditActivity1.sEditItem.getPageArray() != null)
        {
            if(isFinishing())
                return;

            mTitleSize = 0;

            // 책 표지 포함 크기를 반환
            float[] arrSize = BookTypeSizeUtil.getBitmapSize(this, book_type, sCode, true);

            int pageSize = 0;
            // Counts pages for the guide lookup: dicabook and photobook leave out one page,
            // photobookleather counts all, standingphoto uses 1, and other codes leave 0.
            if(sCode.equalsIgnoreCase("dicabook") || sCode.equalsIgnoreCase("photobook"))
            {
                pageSize = EditActivity1.sEditItem.getPageArray().size() - 1;
            }
            else if(sCode.equalsIgnoreCase("photobookleather"))
            {
                pageSize = EditActivity1.sEditItem.getPageArray().size();
            }
            else if(sCode.equalsIgnoreCase("standingphoto"))
            {
                pageSize = 1;
            }

            // For codes where hasBackFrontItemAddBack is true, a trailing FRONT_BACK page is not
            // counted either.
            if (EditActivity1.hasBackFrontItemAddBack(sCode))
            {
                if (EditActivity1.sEditItem.getPageArray().get(EditActivity1.sEditItem.getPageArray().size() - 1).mPageType.equals(PageDto.PageType.FRONT_BACK.getValue()))
                {
                    (pageSize)--;
                }
            }

            // The count is doubled before the lookup, so 21 dicabook pages give 20 and then 40.
            pageSize = pageSize * 2;
            mTitleSize = AppDB.getInstance(this).getGuideTitleSize(sCode, book_type, pageSize);

            // The title strip is added to the cover width; the height is the cover height alone.
            float fBookWidth = mTitleSize + arrSize[0];
            float fBookHeight = arrSize[1];

            // 작업도구 높이와 편집화면 너비를 계산
            final int[] arrScreen = SizeUtil.getScreenSize(this);

            // 책 표지 포함한 크기를 이용해 제작가능크기를 계산
            float fScaleX = (Math.min(arrScreen[0], arrScreen[1]) - getResources().getDimension(R.dimen.bookview_margin) * 2 - getResources().getDimension(R.dimen.bookview_background_margin_width) * 2) / fBookWidth;
            // The horizontal fit uses the shorter screen side minus both view margins and
            // background margins, the vertical fit the edit area height minus background margins.
            // For example 900 px across a 1000-wide book gives 0.9, 600 px over an 800-high book
            // gives 0.75, and the smaller, 0.75, is used.
            float fScaleY = (getResources().getDimension(R.dimen.layout_edit_viewpager_edit_height) - getResources().getDimension(R.dimen.bookview_background_margin_height) * 2) / fBookHeight;

            // 가로세로 Scale 중 작은쪽을 최종 Scale로 함
            fInitScale = Math.min(fScaleX, fScaleY);

            // 변경Scale값을 적용해 Width와 Height를 구해냄
            fBookViewWidth = fBookWidth * fInitScale;
            fBookViewHeight = fBookHeight * fInitScale;

            int bookviewParentHeight = Math.round(getResources().getDimension(R.dimen.layout_edit_viewpager_edit_height));
            // Masks cover the area around the centered preview: with a 1080 px screen side and a
            // 750 px wide book view, each side mask is (1080 - 750) / 2 = 165 px; the top and
            // bottom masks use the edit area height the same way.
            int leftMaskWidth = (int) ((Math.min(arrScreen[0], arrScreen[1]) - fBookViewWidth) / 2.0f);
            int topMaskHeight = (int) ((bookviewParentHeight - fBookViewHeight) / 2.0f);

            RelativeLayout.LayoutParams leftMaskParam = (RelativeLayout.LayoutParams) mask_left.getLayoutParams();
            leftMaskParam.width = leftMaskWidth;
            leftMaskParam.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            mask_left.setLayoutParams(leftMaskParam);

            RelativeLayout.LayoutParams topMaskParam = (RelativeLayout.LayoutParams) mask_top.getLayoutParams();
            topMaskParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            topMaskParam.height = topMaskHeight;
            mask_top.setLayoutParams(topMaskParam);

            RelativeLayout.LayoutParams rightMaskParam = (RelativeLayout.LayoutParams) mask_right.getLayoutParams();
            rightMaskParam.width = leftMaskWidth;
            rightMaskParam.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            mask_right.setLayoutParams(rightMaskParam);

            RelativeLayout.LayoutParams bottomMaskParam = (RelativeLayout.LayoutParams) mask_bottom.getLayoutParams();
            bottomMaskParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            bottomMaskParam.height = topMaskHeight;
            mask_bottom.setLayoutParams(bottomMaskParam);

            // 표지를 포함한 전체 배경의 Bitmap을 만들어 냄 (글자 Size포함 Scale 적용)
            LayoutPreviewBitmapUtil util = new LayoutPreviewBitmapUtil();
            // Builds the cover preview for the first page at the scaled size, passing the scaled
            // title strip; the listener receives the bitmap.
            util.getCoverBitmap(this, EditActivity1.sEditItem, 0, EditActivity1.sEditItem.getPageArray().get(0), arrSize, fBookViewWidth, fBookViewHeight, true, true, Math.round(mTitleSize * fInitScale), fInitScale, sCode, false, false, false, true, new LayoutPreviewBitmapUtil.OnLayoutCreateListener() {
                @Override
                public void onLayoutCreateListener(Bitmap bitmap) {
                    // Only a non-null bitmap continues setup. initItemBackground must run before
                    // setListener so updateTextInfo fills the edit box without the TextWatcher,
                    // and keyboard mode is entered last. Progress is dismissed either way.
                    if(bitmap != null) {
                        initItemBackground(bitmap);
                        setListener();
                        switchWriteMode(WriteMode.KEYBOARD);
                    }
                    dismissProgress();
                }

                // Attached only after the title view exists, because the TextWatcher calls
                // checkTextLength, which needs text_item and mItem.
                private void setListener()
                {
                    edit_item.setOnBackPressListener(new BackPressEditText.OnBackPressListener() {
                        @Override
                        public void onBackPress() {
                            editBackPressed();
                        }
                    });

                    edit_item.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                        {
                            // Both NEXT and DONE close the keyboard; returning false does not
                            // consume the action.
                            switch (actionId) {
                                case EditorInfo.IME_ACTION_NEXT:
                                    hideKeyboard();
                                    break;
                                case EditorInfo.IME_ACTION_DONE:
                                    hideKeyboard();
                            }

                            return false;
                        }
                    });

                    edit_item.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count)
                        {
                            // Each change runs the fit check on the whole text, and only text that
                            // fits, possibly after shrinking, becomes the new preText. A rejected
                            // change resets edit_item to preText, which re-enters this watcher.
                            if(!isFinishing() && text_item != null)
                            {
                                String txt = edit_item.getText().toString();
                                if (checkTextLength(txt))
                                {
                                    preText = txt;
                                }
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    edit_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            // Tapping the edit box returns to keyboard mode through the keyboard
                            // button.
                            if(btn_keyboard != null)
                                btn_keyboard.performClick();
                        }
                    });
                }
            });

        }

    }

    // 배경 이미지 및 책정보 초기화
    private void initItemBackground(Bitmap bitmap)
    {
        BackgroundView itemBackground = new BackgroundView(this);

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((int) fBookViewWidth, (int) fBookViewHeight);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        itemBackground.setLayoutParams(param);
        // Added to layout_parent centered and sized to the scaled book, matching the masks
        // computed in setUI.
        layout_parent.addView(itemBackground);

        // Loads the bitmap bytes through Glide at exactly the book view size, with a one-tenth
        // thumbnail first.
        Glide.with(this)
                .load(ImageUtil.bitmapToByteArray(bitmap))
                .thumbnail(0.1f)
                .override((int) fBookViewWidth, (int) fBookViewHeight)
                .into(itemBackground);

        RelativeLayout.LayoutParams titleParam = (RelativeLayout.LayoutParams) layout_titleview_parent.getLayoutParams();
        titleParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        titleParam.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layout_titleview_parent.setLayoutParams(titleParam);

        // initTitleView assigns mItem, so it must run before updateTextInfo and before the font
        // list callbacks use it.
        initTitleView();

        RelativeLayout.LayoutParams bgParam = (RelativeLayout.LayoutParams) layout_bg.getLayoutParams();
        // The background frame is the book view plus the background margin on each side.
        bgParam.width = ((int) fBookViewWidth) + ((int) (getResources().getDimension(R.dimen.bookview_background_margin_width) * 2));
        bgParam.height = ((int) fBookViewHeight) + ((int) (getResources().getDimension(R.dimen.bookview_background_margin_height) * 2));
        layout_bg.setLayoutParams(bgParam);

        initBackAndTitleGuide();
        getFontList();
        updateTextInfo();
    }

    // 타이틀 부분 textview 구성
    private void initTitleView()
    {
        // Closes the editor when the book, its pages, the first page or its title is missing.
        if(EditActivity1.sEditItem == null || EditActivity1.sEditItem.getPageArray() == null || EditActivity1.sEditItem.getPageArray().get(0) == null || EditActivity1.sEditItem.getPageArray().get(0).getmTitle() == null) // 조건이 안맞으면 에디터 종료
            finish();

        if(EditActivity1.sEditItem == null)
        {
            finish();
        }

        if(layout_titleview_parent == null)
        {
            finish();
        }

        // The title edited here comes from the first page of the book.
        mItem = EditActivity1.sEditItem.getPageArray().get(0).getmTitle();

        text_item = new TextView(this);
        text_item.setIncludeFontPadding(false); // 텍스트에서 여백 삭제

        layout_titleview_parent.addView(text_item);
        // Title strip thickness in pixels, for example a guide size of 60 at scale 0.75 gives 45.
        int mt = Math.round(mTitleSize * fInitScale);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) text_item.getLayoutParams();
        // Length along the book view's height, minus a slashSize[1] margin at both ends, all
        // scaled; this is also why the fit checks compare text width with fBookViewHeight.
        removeSlashHeight = ((int) fBookViewHeight - (int)(slashSize[1] * 2 * fInitScale));
        params.width = removeSlashHeight;
        params.height = mt;
        text_item.setLayoutParams(params);

        int bookviewParentHeight = Math.round(getResources().getDimension(R.dimen.layout_edit_viewpager_edit_height));
        final int[] arrScreen = SizeUtil.getScreenSize(this);
        int screenMinSize = Math.min(arrScreen[0], arrScreen[1]);
        float fMarginLeft = (screenMinSize - fBookViewWidth) / 2.0f;
        float fMarginTop = (bookviewParentHeight - fBookViewHeight) / 2.0f;
        // Places the view's center on the book view's center inside the masked area: with a 750 px
        // book view, a 500 px title and a 165 px left margin, X is 375 - 250 + 165 = 290. The
        // angle from mItem then turns the view about its center, the default pivot.
        text_item.setX((int) ((fBookViewWidth / 2) - (removeSlashHeight / 2) + ((int) fMarginLeft)));
        text_item.setY((int) ((fBookViewHeight / 2) - (mt / 2) + ((int) fMarginTop)));
        text_item.setRotation(Float.parseFloat(mItem.getsAngle()));

        // First render from the stored values; it may shrink the size if the stored text
        // overflows.
        setTextData();
    }

    // 글자의 길이를 검사해 제한 크기를 넘었을때 글자 크기를 줄임
    private boolean checkTextLength(String txt)
    {
        // Stays 0 unless a fitting size is found below; 0 means the text overflows even at 40.
        float checkFontMinSize = 0;
        int mt = Math.round(mTitleSize * fInitScale);

        // Measuring needs the candidate text in text_item, so the view shows it even when it is
        // rejected and restored below.
        text_item.setText(txt);

        String style = mItem.getTextStyle();
        Typeface typeface = null;
        // An empty font name uses the default typeface; a null result from createFromFile also
        // falls back and clears the stored name.
        if (!TextUtils.isEmpty(mItem.getsTextFont()))
        {
            typeface = Typeface.createFromFile(getFilesDir().getAbsolutePath() + "/\ucc0d\uc2a4\ub514\uce74\ubd81/font/" + mItem.getsTextFont());
        }

        if (typeface == null)
        {
            typeface = Typeface.DEFAULT;
            mItem.setsTextFont("");
        }

        // Style strings "normal", "bold" and "bold,italic" are matched ignoring case; any other
        // value, including "italic", uses ITALIC.
        if (style.equalsIgnoreCase("normal"))
        {
            text_item.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
        }
        else if (style.equalsIgnoreCase("bold"))
        {
            text_item.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        }
        else if (style.equalsIgnoreCase("bold,italic"))
        {
            text_item.setTypeface(Typeface.create(typeface, Typeface.BOLD_ITALIC));
        }
        else
        {
            text_item.setTypeface(Typeface.create(typeface, Typeface.ITALIC));
        }

        Rect bounds = new Rect();
        String strText = text_item.getText().toString();
        int fontSize = (int) (mItem.getfFontSize() * fInitScale);
        text_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        // Fit test: the line height from the top to the bottom font metric must be below the strip
        // thickness mt, and the text bounds width below the book view height, both at the scaled
        // size.
        text_item.getPaint().getTextBounds(strText, 0, strText.length(), bounds);
        Paint.FontMetrics fontMetrics = text_item.getPaint().getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        if (textHeight < mt && bounds.width() < fBookViewHeight)
        {
            // Fits at the current size, so the text is stored and the size kept.
            mItem.setsText(txt);
            return true;
        }
        else
        {
            //글자가 넘으면 40~200 중 제일 큰 값을 사용
            int fSize = 40;
            float fMaxTxtSize = 0;
            // Steps through 40, 45, ... 195 at the scaled size, keeping the last size that fits
            // and stopping at the first that does not; if 110 fits and 115 does not, the result is
            // 110.
            for (; fSize < 200; fSize += 5)
            {
                //에디트에서 폰트사이즈가 통일 해야하기 때문에 scale된값으로 사용
                int fontSizePx = (int) (fSize * fInitScale);
                Rect bounds2 = new Rect();
                text_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePx);
                text_item.getPaint().getTextBounds(strText, 0, strText.length(), bounds2);
                Paint.FontMetrics fontMetrics2 = text_item.getPaint().getFontMetrics();
                float textHeight2 = fontMetrics2.bottom - fontMetrics2.top;
                if (textHeight2 < mt && bounds2.width() < fBookViewHeight)
                {
                    fMaxTxtSize = (float) fSize;
                }
                else
                {
                    break;
                }
            }

            checkFontMinSize = fMaxTxtSize;
        }

        // Nothing fits, even 40: the view, edit box and model are rolled back to preText with the
        // cursor at its end, and edit_item.setText re-runs the TextWatcher with preText.
        if (checkFontMinSize == 0)
        {
            text_item.setText(preText);
            edit_item.setText(preText);
            mItem.setsText(preText);
            edit_item.setSelection(preText.length());
            return false;
        }

        // Reaching here means the size was replaced by the largest fitting step, so the user is
        // told.
        ToastUtil.showToastCenter(this, getString(R.string.layout_edit_text_title_over_size));

        // mItem에 설정한다
        mItem.setsText(txt);
        mItem.setfFontSize(checkFontMinSize);

        // 40~200사이의 값을 설정해주기 위함
        int fontSizePx = (int) (checkFontMinSize * fInitScale);
        text_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePx);
        if (seekbar_size != null && mItem != null)
        {
            // Keeps the seek bar in step, so 110 gives progress 14; when that changes the value,
            // the attached listener writes 40 + 5 * 14 = 110 back into mItem.
            seekbar_size.setProgress((int) ((checkFontMinSize - 40) / 5.0f));
        }
        return true;
    }

    // 글자 크기 변경
    private void setTextSizeUpdate()
    {
        // Refreshes the title view during seek bar drags without any fit check; empty stored text
        // leaves whatever text_item already shows.
        if(text_item == null)
            return;

        if (!TextUtils.isEmpty(mItem.getsText()))
        {
            text_item.setText(mItem.getsText());
        }

        // Holds the text style string, mapped to a typeface style the same way as in
        // checkTextLength.
        String align = mItem.getTextStyle();
        Typeface typeface = null;

        if (!TextUtils.isEmpty(mItem.getsTextFont()))
        {
            typeface = Typeface.createFromFile(getFilesDir().getAbsolutePath() + "/\ucc0d\uc2a4\ub514\uce74\ubd81/font/" + mItem.getsTextFont());
        }

        if (typeface == null)
        {
            typeface = Typeface.DEFAULT;
            mItem.setsTextFont("");
        }

        if (align.equalsIgnoreCase("normal"))
        {
            text_item.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
        }
        else if (align.equalsIgnoreCase("bold"))
        {
            text_item.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        }
        else if (align.equalsIgnoreCase("bold,italic"))
        {
            text_item.setTypeface(Typeface.create(typeface, Typeface.BOLD_ITALIC));
        }
        else
        {
            text_item.setTypeface(Typeface.create(typeface, Typeface.ITALIC));
        }

        // Uses the float size directly, whereas the fit checks cast to whole pixels first.
        float fontSizePx = mItem.getfFontSize() * fInitScale;
        text_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePx);
        text_item.setTextColor(mItem.getnTextColor());

        String alignConfig = mItem.getAlign();

        // Left and right keep vertical centering; an unrecognized value leaves the previous
        // gravity.
        if (alignConfig.equalsIgnoreCase("left"))
        {
            text_item.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
        else if (alignConfig.equalsIgnoreCase("center"))
        {
            text_item.setGravity(Gravity.CENTER);
        }
        else if (alignConfig.equalsIgnoreCase("right"))
        {
            text_item.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
    }

    // 타이틀 설정값 적용
    private void setTextData()
    {
        // Central re-render after any change: applies text, typeface, size with overflow
        // correction, color and gravity. Does nothing before initTitleView creates text_item.
        if(text_item == null)
            return;

        int mt = Math.round(mTitleSize * fInitScale);
        // Stored text is shown as is; when it is empty, the edit box content goes through
        // checkTextLength instead.
        if (!TextUtils.isEmpty(mItem.getsText()))
        {
            text_item.setText(mItem.getsText());
        }
        else
        {
            String txt = edit_item.getText().toString();
            if (checkTextLength(txt)) {
                preText = txt;
            }
        }

        String align = mItem.getTextStyle();
        Typeface typeface = null;
        if (!TextUtils.isEmpty(mItem.getsTextFont()))
        {
            typeface = Typeface.createFromFile(getFilesDir().getAbsolutePath() + "/\ucc0d\uc2a4\ub514\uce74\ubd81/font/" + mItem.getsTextFont());
        }

        if (typeface == null)
        {
            typeface = Typeface.DEFAULT;
            mItem.setsTextFont("");
        }

        if (align.equalsIgnoreCase("normal"))
        {
            text_item.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
        }
        else if (align.equalsIgnoreCase("bold"))
        {
            text_item.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        }
        else if (align.equalsIgnoreCase("bold,italic"))
        {
            text_item.setTypeface(Typeface.create(typeface, Typeface.BOLD_ITALIC));
        }
        else
        {
            text_item.setTypeface(Typeface.create(typeface, Typeface.ITALIC));
        }

        Rect bounds = new Rect();
        String strText = text_item.getText().toString();
        int fontSizePx = (int) (mItem.getfFontSize() * fInitScale);
        text_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePx);
        text_item.getPaint().getTextBounds(strText, 0, strText.length(), bounds);
        Paint.FontMetrics fontMetrics = text_item.getPaint().getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        // Same overflow test as checkTextLength, inverted.
        if (textHeight >= mt || bounds.width() >= fBookViewHeight)
            {
            //글자가 넘으면 40~200 중 제일 큰 값을 사용
            int fSize = 40;
            // Starts at 40 rather than 0, so this path never rejects the text; when no step fits
            // the size becomes 40.
            float fMaxTxtSize = 40;
            for (; fSize < 200; fSize += 5)
            {
                int fontSizePx2 = (int) (fSize * fInitScale);
                Rect bounds2 = new Rect();
                text_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePx2);
                text_item.getPaint().getTextBounds(strText, 0, strText.length(), bounds2);
                Paint.FontMetrics fontMetrics2 = text_item.getPaint().getFontMetrics();
                float textHeight2 = fontMetrics2.bottom - fontMetrics2.top;
                if (textHeight2 < mt && bounds2.width() < fBookViewHeight)
                {
                    fMaxTxtSize = (float) fSize;
                }
                else
                {
                    break;
                }
            }

            // Shown whenever the stored size had to be replaced, including when this correction
            // runs after an align, color or font change.
            ToastUtil.showToastCenter(this, getString(R.string.layout_edit_text_title_over_size));

            // mItem에 설정한다
            mItem.setfFontSize(fMaxTxtSize);

            // 40~200사이의 값을 설정해주기 위함
            fontSizePx = (int) (fMaxTxtSize * fInitScale);
            text_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePx);

            if (seekbar_size != null && mItem != null)
            {
                // Keeps the seek bar in step; a changed value also fires its listener, which
                // writes the same size back into mItem.
                seekbar_size.setProgress((int) ((fMaxTxtSize - 40) / 5.0f));
            }

        }
        text_item.setTextColor(mItem.getnTextColor());

        String alignConfig = mItem.getAlign();

        if (alignConfig.equalsIgnoreCase("left"))
        {
            text_item.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
        else if (alignConfig.equalsIgnoreCase("center"))
        {
            text_item.setGravity(Gravity.CENTER);
        }
        else if (alignConfig.equalsIgnoreCase("right"))
        {
            text_item.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
    }

    protected void initBackAndTitleGuide()
    {
        if(layout_bg == null)
            return;
    }

    // 폰트 리스트 받아옴
    private void getFontList()
    {
        // Without a font base address there is nothing to load, and the font panel stays empty.
        if(TextUtils.isEmpty(sFonts))
            return;

        // Cleared before the request so a reload does not duplicate entries.
        if (arrayFontsList.size() != 0)
            arrayFontsList.clear();
        FontsListPresenter.getFontsList(sFonts, new FontsListPresenter.FontsListListener() {
            @Override
            public void onStart()
            {
                // Progress is signalled through bus events tagged with TAG rather than through
                // showProgress.
                BusProvider.getInstance().post(new Event_StartProgress(TAG + " getFontList"));
            }

            @Override
            public void onFinish()
            {
                BusProvider.getInstance().post(new Event_FinishProgress(TAG + " getFontList"));
            }

            @Override
            public void onSuccess(ResponseFontsList mFragmentPresenter)
            {
                // Fonts for which StringUtil.getFontResId returns null are dropped; the rest get
                // on and off thumbnail paths under sFonts plus "/thum/", and a download path of
                // sFonts, a slash and the filename, so base B and "a.ttf" give "B/a.ttf".
                if (mFragmentPresenter.Fonts != null) {
                    for (ResponseFontsList.FontsListInfo li : mFragmentPresenter.Fonts.Info) {
                        String font = StringUtil.getFontResId(li.facename);
                        if (font != null) {
                            li.fontthum_on = sFonts + "/thum/" + font + "_on.png";
                            li.fontthum_off = sFonts + "/thum/" + font + "_off.png";
                            li.fontpath = sFonts + "/" + li.filename;
                            arrayFontsList.add(li);
                        }
                    }
                    // The adapter is rebuilt only on success with a non-null Fonts block.
                    recyclerFontSetting();
                }
            }

            @Override
            public void onFailure()
            {
                // Any failure shows the connection error popup; the font panel stays as it was.
                PopupUtil.showBasicPopup(TitleEditActivity.this, getString(R.string.popup_httpconnect_error), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Bus handler for color picks: reloads the custom grid and, for ApplyMode.TITLE, applies
     * event.getColor() to the title.
     */
    @Subscribe
    public void reFreshColor(Event_SelectedColor event) {
        setCustomColorList(event.getColor(), event.getMode());
    }

    /**
     * Resolves both paths canonically and requires the file's path to start with the folder plus a
     * separator, so "../" segments or a sibling folder sharing the name prefix do not pass; an
     * IOException counts as outside.
     */
    private boolean isInFolder(File file, String folder)
    {
        try
        {
            String base = new File(folder).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    public class FontDownloadTask extends AsyncTask<Object, Void, Void>
    {
        /**
         * Set in doInBackground and read in onPostExecute to store the downloaded font's filename
         * in mItem.
         */
        ResponseFontsList.FontsListInfo font;
        String filePath;
        /**
         * Becomes true only after the whole stream has been copied and closed.
         */
        boolean isResult = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(TitleEditActivity.this);
        }

        @Override
        protected Void doInBackground(Object... params)
        {
            InputStream is = null;
            OutputStream os = null;
            HttpURLConnection conn = null;
            try
            {
                // params[0] is the font entry and params[1] the target path built by the font
                // click handler.
                font = (ResponseFontsList.FontsListInfo) params[0];
                String dbfilePath = font.fontpath;
                filePath = (String) params[1];

                // Creates the font folder before anything is written to it.
                FileUtil.makeDefaultFolder(getFilesDir().getAbsolutePath() + "/\ucc0d\uc2a4\ub514\uce74\ubd81/font/");

                File file = new File(filePath);
                // Repeats the containment check on the background side before any connection is
                // opened.
                if (!isInFolder(file, getFilesDir().getAbsolutePath() + "/\ucc0d\uc2a4\ub514\uce74\ubd81/font/"))
                {
                    return null;
                }

                // Downloads from the fontpath built in getFontList.
                URL imgUrl = new URL(dbfilePath);
                conn = (HttpURLConnection) imgUrl.openConnection();

                is = conn.getInputStream();
                os = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int len;
                // Copies the stream in 1 KB chunks until read returns 0 or -1. An exception leaves
                // isResult false, so no font is applied; the partial file is removed on that path.
                while ((len = is.read(buf)) > 0) {
                    os.write(buf, 0, len);
                }
                os.close();
                is.close();
                conn.disconnect();

                isResult = true;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                try { if (os != null) os.close(); } catch (IOException e) { e.printStackTrace(); }
                try { if (is != null) is.close(); } catch (IOException e) { e.printStackTrace(); }
                if (conn != null) conn.disconnect();
                if (!isResult && os != null) new File(filePath).delete();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dismissProgress();

            // Only a finished download applies the font and refreshes the list; otherwise the
            // title keeps its current font.
            if(isResult)
            {
                mItem.setsTextFont(font.filename);
                setTextData();
                if(fontsAdapter != null)
                {
                    fontsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
