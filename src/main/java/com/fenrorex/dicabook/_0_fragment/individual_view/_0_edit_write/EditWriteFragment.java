/*
 * Runs the text-writing panel of the photo edit screen. An EditText mirrors the bound TextDto, and
 * each user edit is written back and redrawn through the host IndividualViewFragment. writeMode
 * picks which of four sub-panels is visible: fonts list, color grids, size/rotation/alignment
 * controls, or AI caption list. beforeWriteMode remembers the panel to bring back when the soft
 * keyboard closes. actionTextInfo binds an item by detaching listeners, loading its size, angle,
 * text and alignment into the controls, then reattaching them, so that loading is not echoed back
 * as an edit. setKeyboardListener sizes the host's bottom text layout from window insets, using a
 * height that setBeforeHeight measures once and stores on EditActivity1.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_write;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.BookFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_write.adapter.CaptionListAdapter;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_write.adapter.ColorListAdapter;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_write.adapter.CustomColorListAdapter;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_write.adapter.FontsListAdapter;
import com.fenrorex.dicabook._0_fragment.individual_view.event.SelectedColor;
import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseFontsList;
import com.fenrorex.dicabook._0_fragment.individual_view.spinner.EditItemSpinnerAdapter;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_edit.utils.EditUtils;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.data.edit.TextDto;
import com.fenrorex.dicabook.databinding.FragmentEditWriteBinding;
import com.fenrorex.dicabook.dialog.CaptionAlertBottomSheetDialog;
import com.fenrorex.dicabook.manager.WrapLinearLayoutManager;
import com.fenrorex.dicabook.manager.ai.captioning.CaptionData;
import com.fenrorex.dicabook.manager.ai.captioning.CaptionSender;
import com.fenrorex.dicabook.network.request.FontsListPresenter;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.SpacesItemDecorationWidthCount;
import com.fenrorex.dicabook.utils.colorpicker.ColorPickerDialog;
import com.fenrorex.dicabook.utils.inset.InsetManager;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.BackPressEditText;
import com.fenrorex.dicabook.view.BookTextView;

import java.util.ArrayList;

//--- 사진 꾸미기 - (누끼) edit mode - 2가지 모드 중 글쓰기 모드
public class EditWriteFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "EditWriteFragment";

    public FragmentEditWriteBinding binding;

    /**
     * Spinner adapter over sizeLists. A spinner position is the font size minus 8, the same offset
     * the size seek bar uses for its progress.
     */
    public EditItemSpinnerAdapter sizeAdapter;
    EditItemSpinnerAdapter rotateAdapter;
    /**
     * Filled in onViewCreated with 8..200 inclusive (193 entries), so index i holds size i + 8.
     */
    private ArrayList<Integer> sizeLists;
    /**
     * Filled with 0..360 inclusive (361 entries), so a spinner index equals the angle in degrees.
     */
    private ArrayList<Integer> rotateLists;
    /**
     * Removed before every programmatic setText and added back afterwards, so text loaded by code
     * is not written back into mItemDto as if typed.
     */
    private TextWatcher_ textWatcher;

    /**
     * Pixel height of the text-edit row, scaled from 42. The keyboard inset callback adds it to
     * menuHeight_TBMargin as the least height the bottom layout may take.
     */
    private int editHeight;
    private int menuHeight_TBMargin;
    /**
     * Text item currently being edited, or null when none is selected. actionTextInfo sets it, and
     * most handlers here return early while it is null.
     */
    public TextDto mItemDto;

    /**
     * Refreshed from the IME inset visibility on each inset callback. Back-press, onPause and
     * actionChangeTextModeSave read it to decide whether to restore a panel or hide the keyboard
     * first.
     */
    public boolean isShowKeyboard;
    /**
     * Obtained in onViewCreated. hideKeyboard dereferences it, so hideKeyboard depends on
     * onViewCreated having got past its early returns.
     */
    private InputMethodManager imm;
    /**
     * Set to an empty string in onViewCreated. The text watcher stores it in the item whenever the
     * EditText becomes empty.
     */
    private String hintString;

    /**
     * Assigned in onCreate only when the host is an EditActivity1. While it is null, onCreateView
     * returns no view and onViewCreated and onClick return at once.
     */
    private EditActivity1 mActivity;

    /**
     * The four size/rotation listeners are built once in onCreate with this fragment.
     * actionTextInfo detaches and reattaches these same instances.
     */
    private EditWriteSpSizeListener editWriteSpSizeListener;
    private TextSeekBarSizeChangeListener textSeekBarSizeChangeListener;
    private SpRotateListener spRotateListener;
    private SeekBarRotateChangeListener seekBarRotateChangeListener;

    /**
     * Selects which bottom panel is shown. KEYBOARD means typing with the soft keyboard while the
     * panel of beforeWriteMode stays visible beneath it.
     */
    public enum WriteMode {
        NONE, // 0
        FONTS, // 1
        COLOR, // 2
        CAPTION_AI, // 3
        ADJ, // 4
        KEYBOARD  // 5
    }
    /**
     * Current panel mode. It is null until switchWriteMode or the caption consent callback first
     * assigns it.
     */
    private WriteMode writeMode;

    /**
     * Mode that was active before the latest switch. performClick and onPause use it to reopen
     * that panel when the keyboard goes away.
     */
    public WriteMode beforeWriteMode;
    /**
     * Custom colors loaded from ZXPreferences. setCustomColorList replaces the list object with a
     * freshly loaded one before refreshing customColorAdapter.
     */
    public ArrayList<String> arrayCustomColor = new ArrayList<>();
    private ColorListAdapter baseColorAdapter; // 기본 색상 리스트
    private CustomColorListAdapter customColorAdapter; // 사용자가 선택한 색상 리스트

    /**
     * Column count for both color grids and for the mItemWidth calculation.
     */
    private final int COLUMN_SIZE = 8;
    /**
     * Width of one color cell in pixels. onViewCreated computes it as (screen width - 9 margins) /
     * 8. With a 1080 px screen and an 8 px margin: (1080 - 72) / 8 = 126.
     */
    public int mItemWidth = 0;
    private int itemMargin = 0;

    private ColorPickerDialog colorDialog;

    /**
     * Cleared at the start of getFontAPI and refilled by EditUtils.setFontLists when the request
     * succeeds. The same list object is handed to FontsListAdapter.
     */
    public ArrayList<ResponseFontsList.FontsListInfo> arrayFontsList = new ArrayList<>();
    private FontsListAdapter fontsAdapter;

    private CaptionListAdapter captionListAdapter;
    /**
     * Holds the in-flight caption sender. Both the result callback and the exception path set it
     * back to null.
     */
    private CaptionSender requestCaption;
    /**
     * Consent dialog for AI captions. Either answer clears the reference.
     */
    private CaptionAlertBottomSheetDialog captionAlertDialog;

    /**
     * View of the bound item. animCaption redraws it after each character it types.
     */
    BookTextView mBookTextView;
    /**
     * Starts at -1, which lies outside any list index.
     */
    public int fontSelectedPosition = -1;
    boolean doRemoveListener = false;

    public EditWriteFragment() {
    }

    /**
     * NONE clears all three alignment buttons. The other values select exactly one of them.
     */
    private enum AlignMode {
        NONE, LEFT, CENTER, RIGHT
    }

    /**
     * Resolves the host activity and builds the four size/rotation listeners once, so
     * actionTextInfo can swap the same instances on and off the controls.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof EditActivity1) {
            mActivity = (EditActivity1) activity;
        }
        editWriteSpSizeListener = new EditWriteSpSizeListener(this);
        textSeekBarSizeChangeListener = new TextSeekBarSizeChangeListener(this);
        spRotateListener = new SpRotateListener(this);
        seekBarRotateChangeListener = new SeekBarRotateChangeListener(this);
    }

    /**
     * A null return leaves the fragment without a view when the host is missing or finishing. The
     * binding is inflated without a parent container.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mActivity == null || mActivity.isFinishing()) {
            return null;
        }
        binding = FragmentEditWriteBinding.inflate(inflater);
        return binding.getRoot();
    }

    /**
     * Scales every control to the screen through SizeUtilsNew. It then builds the size and
     * rotation spinners, wires clicks, back-press, editor actions and touch on the EditText, and
     * sets up both color grids. Finally it starts the fonts request, creates the caption list, and
     * captures the bottom height. Returning early when the host or IndividualViewFragment is
     * missing leaves imm and the adapters unset.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mActivity.getIndividualViewFragment() == null) {
            return;
        }

        // Kept in a field so hideKeyboard and showViewCaptionAi can use it later.
        imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        hintString = "";

        SizeUtilsNew.setSizeH(mActivity, binding.viewSize, 50);
        SizeUtilsNew.setSizeH(mActivity, binding.viewRotate, 50);
        SizeUtilsNew.setSizeH(mActivity, binding.viewSort, 50);
        // Same value is used for layoutEdit's height and inside the keyboard inset calculation.
        editHeight = SizeUtilsNew.getW_Size(mActivity, 42); // 글자 수정하는 뷰의 높이
        menuHeight_TBMargin = SizeUtilsNew.getW_Size(mActivity, 56); // 메뉴 높이 + bottom margin
        binding.layoutEdit.getLayoutParams().height = editHeight;

        SizeUtilsNew.setSizeH(mActivity, binding.layoutMenuParent, 30);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.layoutMenuParent, 30, 6, 30, 20);

        PhotoBookUtils.setWriteEditView(mActivity, binding.btnFont);
        PhotoBookUtils.setWriteEditView(mActivity, binding.btnColor);
        PhotoBookUtils.setWriteEditView(mActivity, binding.btnSize);

        SizeUtilsNew.setSizeH(mActivity, binding.btnCheck, 33);
        SizeUtilsNew.setSizeH(mActivity, binding.btnIvDelete, 30);
        SizeUtilsNew.setPadding(mActivity, binding.btnIvDelete, 5, 0, 5, 0);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.viewEditText, 10, 0, 10, 0);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.btnCheck, 0, 0, 10, 0);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.editText, 15);
        // editText 패딩 변경
        int beforeL = binding.editText.getPaddingLeft();
        int beforeT = binding.editText.getPaddingTop();
        int beforeB = binding.editText.getPaddingBottom();
        // Only the right padding is widened. The other three sides keep the values the layout
        // already gave.
        binding.editText.setPadding(beforeL, beforeT, SizeUtilsNew.getW_Size(mActivity, 30), beforeB);

        // AI highLight
        SizeUtilsNew.setSizeWH(mActivity, binding.ivAIHightLight, 26, 26);// 자동 하이라이트 버튼 사이즈 변경
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.ivAIHightLight, 0,0,5,0);

        // 크기 수평조정
        SizeUtilsNew.setSizeWH_OfDimen(mActivity, binding.spSize, R.dimen.edit_sp_width, R.dimen.edit_sp_height);
        // 회전 수평조정
        SizeUtilsNew.setSizeWH_OfDimen(mActivity, binding.spRotate, R.dimen.edit_sp_width, R.dimen.edit_sp_height);
        // 색상 recycler view space 간격 1dp
        SizeUtilsNew.setMarginLinearLayout(mActivity, binding.includeViewColor.recyclerViewColor, 0, 1, 0, 0);
        // 크기 tv
        SizeUtilsNew.setTextSizeOfDimenResId(mActivity, binding.tvSize, R.dimen.edit_tv_size);
        // 회전 tv
        SizeUtilsNew.setTextSizeOfDimenResId(mActivity, binding.tvRotate, R.dimen.edit_tv_size);
        // 출력 탭 - 크기 sb
        SizeUtilsNew.setMarginLinearLayout(mActivity, binding.sbSize, 10, 0, 10, 0);
        // 출력 탭 - 회전 sb
        SizeUtilsNew.setMarginLinearLayout(mActivity, binding.sbRotate, 10, 0, 10, 0);
        // 출력 탭 - 크기 sb padding
        SizeUtilsNew.setPadding(mActivity, binding.sbSize, 10, 0, 10, 0);
        // 출력 탭 - 회전 sb padding
        SizeUtilsNew.setPadding(mActivity, binding.sbRotate, 10, 0, 10, 0);

        // 크기 sb Height
        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.sbSize, R.dimen.frag_sb_ratio_height);
        // 회전 sb Height
        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.sbRotate, R.dimen.frag_sb_ratio_height);
        // !!! 마우스 모양의 크기 조정
        SizeUtilsNew.setSeekBarThumbHeight_OfDimen(mActivity, binding.sbSize, R.dimen.seekbar_icon_dimen, R.drawable.icon_adj);
        SizeUtilsNew.setSeekBarThumbHeight_OfDimen(mActivity, binding.sbRotate, R.dimen.seekbar_icon_dimen, R.drawable.icon_adj);
        // 정렬 tab - 좌 버튼
        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.btnAlignLeft, R.dimen.item_sort_height);
        // 정렬 tab - 중 버튼
        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.btnAlignCenter, R.dimen.item_sort_height);
        // 정렬 tab - 우 버튼
        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.btnAlignRight, R.dimen.item_sort_height);
        SizeUtilsNew.setSizeH(mActivity, binding.bottomLine, 6);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.tvSize, 15);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.tvSort, 15);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.tvRotate, 15);
        
        // Resizing
        binding.tvSize.getLayoutParams().width = SizeUtilsNew.getW_Size(mActivity, 60);
        binding.tvSort.getLayoutParams().width = SizeUtilsNew.getW_Size(mActivity, 60);
        binding.tvRotate.getLayoutParams().width = SizeUtilsNew.getW_Size(mActivity, 60);

        binding.layoutEdit.getLayoutParams().height = editHeight;

        binding.btnIvDelete.setOnClickListener(this);
        binding.btnAlignLeft.setOnClickListener(this);
        binding.btnAlignCenter.setOnClickListener(this);
        binding.btnAlignRight.setOnClickListener(this);

        binding.btnFont.setOnClickListener(this);
        binding.btnColor.setOnClickListener(this);
        binding.btnSize.setOnClickListener(this);
        binding.ivAIHightLight.setOnClickListener(this);
        binding.btnCheck.setOnClickListener(this);


        // Progress 0..192 maps to sizes 8..200 through size - 8. For example, size 24 gives
        // progress 16 and spinner index 16.
        binding.sbSize.setMax(192);
        sizeLists = new ArrayList<>();
        for (int i=8; i<=200; i++) {
            sizeLists.add(i);
        }

        // Subclass restyles the closed spinner text at 13 and the dropdown rows through
        // PhotoBookUtils. rotateAdapter below keeps the base adapter's look.
        sizeAdapter = new EditItemSpinnerAdapter(mActivity, sizeLists) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = view.findViewById(R.id.tv_spinner);
                SizeUtilsNew.setTextSizeDp(mActivity, tv, 13);
                return view;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View convertView1 = super.getDropDownView(position, convertView, parent);
                TextView tv = convertView1.findViewById(android.R.id.text1);
                PhotoBookUtils.setDropDownText(mActivity, tv);
                return convertView1;
            }
        };
        binding.spSize.setAdapter(sizeAdapter);
        binding.spSize.setOnItemSelectedListener(editWriteSpSizeListener);

        rotateLists = new ArrayList<>();
        // With index equal to degree, actionTextInfo can select a spinner entry straight from the
        // integer angle.
        for (int i=0; i<=360; i++) { // 만약 max값이 360이라면 이 부분을 자세히 살펴봐야 함
            rotateLists.add(i);
        }
        binding.sbRotate.setMax(360);
        rotateAdapter = new EditItemSpinnerAdapter(mActivity, rotateLists);
        binding.spRotate.setAdapter(rotateAdapter);
        binding.spRotate.setOnItemSelectedListener(spRotateListener);

        // Back while the keyboard is up reopens the panel saved in beforeWriteMode and then hides
        // the keyboard. With the keyboard already hidden, the press is ignored here.
        binding.editText.setOnBackPressListener(new BackPressEditText.OnBackPressListener() {
            @Override
            public void onBackPress() {
                Log.d(TAG, "setOnBackPressListener isShowKeyboard: " + isShowKeyboard + "\tbeforeWriteMode: " + beforeWriteMode);
                if (isShowKeyboard) {
                    performClick(beforeWriteMode);
                    hideKeyboard();
                }
            }
        });
        // 키보드를 클릭하는 경우
        binding.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) { // 다음으로
                    performClick(beforeWriteMode);
                    hideKeyboard();
                }
                return false;
            }
        });
        textWatcher = new TextWatcher_();

        // 스크롤 기능을 위함
        float size = binding.editText.getTextSize();
        binding.editText.setMaxHeight((int)(size*4));

        // In KEYBOARD mode, touches go to the EditText as usual for the cursor and scrolling. In
        // any other mode, ACTION_UP saves the current mode in beforeWriteMode and switches to
        // KEYBOARD, which shows the keyboard, and the touch is consumed. Other actions return
        // false so they still reach the view.
        binding.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (writeMode == WriteMode.KEYBOARD) {
                    return false;
                } else {
                    if (MotionEvent.ACTION_UP == event.getAction()) {
                        if (WriteMode.KEYBOARD != writeMode) {
                            beforeWriteMode = writeMode;
                            Log.d(TAG, "setOnTouchListener beforeWriteMode: " + beforeWriteMode + "\t writeMode: " + writeMode);
                        }
                        switchWriteMode(WriteMode.KEYBOARD);
                        return true;
                    }
                    return false;
                }
            }
        });

        itemMargin = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.layout_edit_background_img_item_margin);

        // caption ai progressbar size
        SizeUtilsNew.setSizeWH(mActivity, binding.pbCaptionLoading, 45, 45);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.pbCaptionLoading, 0, 20, 0, 0);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.tvCaptionLoading, 15);
        SizeUtilsNew.setMarginRelativeLayout(mActivity, binding.tvCaptionLoading, 0, 50, 0, 0);

        // Grid Adapter
        mItemWidth = Math.round(SizeUtilsNew.getScreenSize(mActivity).x - (itemMargin*(COLUMN_SIZE+1))) / COLUMN_SIZE;

        // recyclerView로 초기화
        baseColorAdapter = new ColorListAdapter(mActivity, this);
        // Both grids use the same 8-column layout and spacing decoration, so base and custom
        // swatches line up.
        binding.includeViewColor.recyclerViewColor.setLayoutManager(new GridLayoutManager(getContext(), COLUMN_SIZE));
        binding.includeViewColor.recyclerViewColor.addItemDecoration(new SpacesItemDecorationWidthCount(itemMargin, COLUMN_SIZE));
        binding.includeViewColor.recyclerViewColor.setAdapter(baseColorAdapter);

        // Custom colors are read before the adapter is created, so its first pass sees the saved
        // list.
        arrayCustomColor = ZXPreferences.getInstance().getSelectedColorLists();
        customColorAdapter = new CustomColorListAdapter(mActivity, this);
        binding.includeViewColor.recyclerViewColorCustom.setLayoutManager(new GridLayoutManager(getContext(), COLUMN_SIZE));
        binding.includeViewColor.recyclerViewColorCustom.addItemDecoration(new SpacesItemDecorationWidthCount(itemMargin, COLUMN_SIZE));
        binding.includeViewColor.recyclerViewColorCustom.setAdapter(customColorAdapter);

        // fonts
        getFontAPI();
        // caption
        recyclerCaptionSetting();

        // 처음에 메뉴 전부 숨김 처리, 화면 높이 맞추기 (입력모드 전환 시 밑에 생기는 공간이 없어서)
        setBeforeHeight();
        // 하단 레이아웃 높이를 beforeHeight 으로 지정 (이전 모드에서 수정 시 여분의 높이를 벌어두기 위해)
        setBottomLayoutHeight();

        // AI caption 버튼 - setting
        setBtnCaptionAiEnable();

        // Covers an item assigned before the view existed. Only the host redraw runs here; the
        // controls are loaded by actionTextInfo.
        if (mItemDto != null) updateText();

        Log.d(TAG, "onViewCreated");
    }

    /**
     * The AI button's selected state shows whether the current page has any image paths to
     * caption. It is selected only when a CaptionData built from the page has at least one
     * requestImgPaths entry. It is also refreshed after each caption request finishes.
     */
    public void setBtnCaptionAiEnable() {
        PageDto pageDto = getPageDto();
        if (pageDto == null) {
            Log.d(TAG, "setBtnCaptionAiEnable unable");
            binding.ivAIHightLight.setSelected(false);
            return;
        }
        CaptionData captionData = new CaptionData(pageDto);
        if (captionData.requestImgPaths.isEmpty()) {
            Log.d(TAG, "setBtnCaptionAiEnable unable");
            binding.ivAIHightLight.setSelected(false);
        } else {
            Log.d(TAG, "setBtnCaptionAiEnable able");
            binding.ivAIHightLight.setSelected(true);
        }
    }

    /**
     * Walks activity → IndividualViewFragment → current item listener → page. It returns null as
     * soon as any step is missing.
     */
    private PageDto getPageDto() {
        // 해당 페이지 가져옴
        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if (individualViewFragment == null) return null;

        BookFragment.SetItemListener itemListener = individualViewFragment.getCurrentListener();
        if (itemListener == null) return null;

        return itemListener.onGetPageDto();
    }

    // 처음에 메뉴 전부 숨김 처리, 화면 높이 맞추기 (입력모드 전환 시 밑에 생기는 공간이 없어서)
    private void setBeforeHeight() {
        // Measured once per activity. A nonzero value means an earlier pass already stored it.
        if (mActivity.beforeBottomHeight != 0) return;

        // Posting defers the reads until after a layout pass, so getHeight returns measured sizes
        // rather than 0.
        binding.editText.post(new Runnable() {
            @Override
            public void run() {
                IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
                if (individualViewFragment == null) return;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) individualViewFragment.getLayoutMovePage().getLayoutParams();
                int state1 = individualViewFragment.getLayoutMovePage().getHeight() + layoutParams.bottomMargin;
                int tabHeight = individualViewFragment.getTabLayout().getHeight();
                int viewpagerEditHeight = individualViewFragment.viewpager_edit.getHeight(); // 0일 수 있음. 왜냐하면 기본 상태가 숨김 상태이기 때문임
                // Stored height is move-page height + its bottom margin + tab height + edit pager
                // height. For example, 120 + 20 + 100 + 0 = 240.
                mActivity.beforeBottomHeight = state1 + tabHeight + viewpagerEditHeight;
            }
        });

    }

    // 하단 레이아웃 높이를 beforeHeight 으로 지정 (이전 모드에서 수정 시 여분의 높이를 벌어두기 위해)
    public void setBottomLayoutHeight() {
        // Copies the stored height to this fragment's root container and to the host's text
        // layout. It does nothing while the height is 0. That is the case during the first
        // onViewCreated, because setBeforeHeight only measures later in a posted runnable.
        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if (individualViewFragment == null) return;
        if (mActivity.beforeBottomHeight == 0) return;
        binding.viewParent.getLayoutParams().height = mActivity.beforeBottomHeight;
        individualViewFragment.getLayoutText().getLayoutParams().height = mActivity.beforeBottomHeight;
        binding.viewParent.requestLayout();
    }

    public void removeKeyboardListener() {
        doRemoveListener = true;
    }

    // 키보드 감지
    public void setKeyboardListener(IndividualViewFragment individualViewFragment) {
        Log.d(TAG, "");

        final int beforeBottomHeight = mActivity.beforeBottomHeight;

        // 뷰 계층 구조에서 layout_text 레이아웃 가져옴 (keyboard 가 생기면 beforeHeight 보다 크게 높이 지정을 할 수 있으므로)
        final View bottomLayout = individualViewFragment.getLayoutText();
        // This params object is changed in place inside the callback. The changes take effect
        // through the requestLayout calls there.
        final RelativeLayout.LayoutParams viewBottomParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();

        InsetManager.fitInset(mActivity.getWindow(), mActivity.binding.getRoot(), new InsetManager.FitInsetCallback() {
            @Override
            public void getInset(View view, WindowInsetsCompat insets) {
                isShowKeyboard = insets.isVisible(WindowInsetsCompat.Type.ime());
                // Each inset pass that finds the keyboard hidden calls AndroidUtils.blockTouch on
                // the window.
                if (!isShowKeyboard) AndroidUtils.blockTouch(mActivity.getWindow());
                // systemInsets leaves out the IME. statusInsets includes it, so its bottom is the
                // larger of the navigation bar and the keyboard height.
                final Insets systemInsets =  insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                final Insets statusInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout() | WindowInsetsCompat.Type.ime());
                // view에 미치는 inset을 계산하는 코드
                if (isShowKeyboard) {
                    // Dropping the BELOW rule frees the layout from sitting under viewpagerProduct
                    // while the keyboard is up. The closed-keyboard branch adds the rule back.
                    viewBottomParams.removeRule(RelativeLayout.BELOW);
                    int state2 = menuHeight_TBMargin + editHeight;
                    int bottom = statusInsets.bottom;
                    // Keeps the space the layout had with the bars, minus what the keyboard now
                    // covers, but not less than menu + edit row. Example: stored 900, nav 100,
                    // keyboard 600, state2 262. Since 862 < 1000, height = 900 + 100 - 600 = 400.
                    // With a 900 px keyboard, 1162 ≥ 1000, so height = 262.
                    if (state2 + bottom < beforeBottomHeight + systemInsets.bottom) {
                        viewBottomParams.height = beforeBottomHeight + systemInsets.bottom - statusInsets.bottom;
                    } else {
                        viewBottomParams.height = state2;
                    }
                    // Padding the root by the IME-inclusive insets lifts the content above the
                    // keyboard and the system bars.
                    view.setPadding(statusInsets.left, statusInsets.top, statusInsets.right, statusInsets.bottom);

                } else {
                    viewBottomParams.height = beforeBottomHeight;
                    bottomLayout.setLayoutParams(viewBottomParams);
                    bottomLayout.requestLayout();
                    // The rule is added after the earlier requestLayout. The final requestLayout
                    // below makes it take effect.
                    viewBottomParams.addRule(RelativeLayout.BELOW, individualViewFragment.binding.viewpagerProduct.getId());
                    view.setPadding(statusInsets.left, statusInsets.top, statusInsets.right, statusInsets.bottom);
                }
                bottomLayout.requestLayout();
            }
        });
    }

    // 재클릭 기능
    private void performClick(WriteMode beforeWriteMode) {
        // Clears the click lock first, so onClick's lock check at its top does not reject this
        // programmatic click.
        AndroidUtils.cancelProcessBtnLock_(); // 진입하기 위해서는 해당 부분 처리가 필요
        if (beforeWriteMode == WriteMode.ADJ) {
            binding.btnSize.performClick();
        } else if (beforeWriteMode == WriteMode.FONTS) {
            binding.btnFont.performClick();
        } else if (beforeWriteMode == WriteMode.COLOR) {
            binding.btnColor.performClick();
        } else if (beforeWriteMode == WriteMode.CAPTION_AI) {
            binding.ivAIHightLight.performClick();
        }
    }

    /**
     * Puts the bound item's text view back into select mode. It does nothing when no item is
     * bound.
     */
    public void actionSaveFinish() {
        if (mItemDto == null) return;
        mItemDto.getTextView().setSelectMode(true);
    }

    /**
     * Focus is requested immediately. The IME request is posted 100 ms later on the main looper
     * and skipped when the input manager reports it is not active.
     */
    private void showKeyboard() {
        binding.editText.requestFocus();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && imm.isActive()) {
                    imm.showSoftInput(binding.editText, 0);
                }
            }
        }, 100);
    }

    // onPause 되면서 키보드를 내리는 용도로 사용
    @Override
    public void onPause() {
        // Leaving with the keyboard up restores the saved panel directly through switchWriteMode
        // rather than a button click, then hides the keyboard.
        if (isShowKeyboard) {
            switchWriteMode(beforeWriteMode);
            hideKeyboard();
        };
        super.onPause();
    }

    /**
     * Both hiding the keyboard and clearing focus happen only when the input manager is active.
     */
    public void hideKeyboard() {
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(binding.editText.getWindowToken(), 0);
            binding.editText.clearFocus();
        }

    }

    /**
     * Changes only the buttons' selected state. The item's stored alignment is set separately in
     * actionChangeAlign.
     */
    private void changeAlignMode(AlignMode alignMode) {
        if (alignMode == AlignMode.NONE) {
            binding.btnAlignLeft.setSelected(false);
            binding.btnAlignCenter.setSelected(false);
            binding.btnAlignRight.setSelected(false);
        } else if (alignMode == AlignMode.LEFT) {
            binding.btnAlignLeft.setSelected(true);
            binding.btnAlignCenter.setSelected(false);
            binding.btnAlignRight.setSelected(false);
        } else if (alignMode == AlignMode.CENTER) {
            binding.btnAlignLeft.setSelected(false);
            binding.btnAlignCenter.setSelected(true);
            binding.btnAlignRight.setSelected(false);
        } else if (alignMode == AlignMode.RIGHT) {
            binding.btnAlignLeft.setSelected(false);
            binding.btnAlignCenter.setSelected(false);
            binding.btnAlignRight.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Returns early when AndroidUtils.processBtnLock_ reports the lock is held. performClick
        // clears that lock before its own clicks.
        if (AndroidUtils.processBtnLock_(250)) return;
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mActivity.getIndividualViewFragment() == null) {
            return;
        }

        Log.d(TAG, "onClick beforeWriteMode: " + beforeWriteMode + "\t writeMode: " + writeMode);
        // Each menu button first copies the current mode into beforeWriteMode, then switches, so
        // back-press or the IME action can return to it later.
        if (v == binding.btnFont) {
            beforeWriteMode = writeMode;
            switchWriteMode(WriteMode.FONTS);
            Log.d(TAG, "onClick binding.btnFont beforeWriteMode: " + beforeWriteMode + "\t writeMode: " + writeMode);
        } else if (v == binding.btnColor) {
            beforeWriteMode = writeMode;
            switchWriteMode(WriteMode.COLOR);
            Log.d(TAG, "onClick binding.btnColor beforeWriteMode: " + beforeWriteMode + "\t writeMode: " + writeMode);
        } else if (v == binding.btnSize) {
            beforeWriteMode = writeMode;
            switchWriteMode(WriteMode.ADJ);
            Log.d(TAG, "onClick binding.btnSize beforeWriteMode: " + beforeWriteMode + "\t writeMode: " + writeMode);
        } else if (v == binding.ivAIHightLight) {
            // The AI button needs a page with at least one image path. With consent given, a press
            // while already in CAPTION_AI asks for new captions; otherwise it opens the list,
            // requesting only if the page has none cached. Without consent, the current panel is
            // re-shown and the consent dialog opens.
            PageDto pageDto = getPageDto();
            if (pageDto == null) return;
            if (new CaptionData(pageDto).requestImgPaths.isEmpty()) {
                InAppToast.showCenter(mActivity, R.string.caption_ai_alert_need_photo);
                return;
            }

            Log.d(TAG, "onClick binding.btnCaptionAI beforeWriteMode: " + beforeWriteMode + "\t writeMode: " + writeMode);
            if (ZXPreferences.getInstance().getIsCaptionAgree()) {
                if (writeMode == WriteMode.CAPTION_AI) {
                    requestCaptionAi(pageDto);
                } else {
                    showViewCaptionAi(pageDto);
                }
            } else {
                if (writeMode == WriteMode.FONTS) {
                    viewGone();
                    binding.recyclerFont.setVisibility(View.VISIBLE);
                } else if (writeMode == WriteMode.COLOR) {
                    viewGone();
                    binding.includeViewColor.layoutColor.setVisibility(View.VISIBLE);
                } else if (writeMode == WriteMode.ADJ) {
                    viewGone();
                    binding.layoutAdj.setVisibility(View.VISIBLE);
                }
                // Captured for the callback so that notAgree can switch back to the mode that was
                // active when the dialog opened.
                WriteMode tempWriteMode = writeMode;
                Log.d(TAG, "onClick btnCaption beforeWriteMode:" + beforeWriteMode + "\t writeMode: " + writeMode );
                captionAlertDialog = new CaptionAlertBottomSheetDialog(new CaptionAlertBottomSheetDialog.CaptionAlertBottomSheetDialogCallback() {
                    @Override
                    public void agree() {
                        // writeMode is set before showViewCaptionAi, which copies it into
                        // beforeWriteMode. So after agreeing, beforeWriteMode is CAPTION_AI.
                        writeMode = WriteMode.CAPTION_AI;
                        showViewCaptionAi(pageDto);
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
            }
        } else if (v == binding.btnAlignLeft) {
            actionChangeAlign(AlignMode.LEFT);

        } else if (v == binding.btnAlignCenter) {
            actionChangeAlign(AlignMode.CENTER);

        } else if (v == binding.btnAlignRight) {
            actionChangeAlign(AlignMode.RIGHT);

        } else if (v == binding.btnIvDelete) {
            // Deletion goes through the text view's operationListener, then leaves text mode. A
            // null listener aborts before leaving text mode.
            if (mItemDto == null) return;
            BookTextView textView = mItemDto.getTextView();
            if (textView.operationListener == null) return;
            textView.operationListener.onDeleteClick(textView);
            actionChangeTextModeSave();

        } else if (v == binding.btnCheck) {
            actionChangeTextModeSave();
        }
    }

    /**
     * Hides all four sub-panels. Each caller then makes the one it wants visible.
     */
    private void viewGone() {
        Log.d(TAG, " viewGone");
        binding.recyclerFont.setVisibility(View.GONE);
        binding.includeViewColor.layoutColor.setVisibility(View.GONE);
        binding.layoutAdj.setVisibility(View.GONE);
        binding.viewCaptionAI.setVisibility(View.GONE);
    }

    /**
     * Saves the current mode, switches to the caption panel, and hides the keyboard for whatever
     * view has focus. switchWriteMode's own hideKeyboard only targets the EditText. Captions
     * cached on the page are shown as they are; an empty list triggers a request.
     */
    private void showViewCaptionAi(PageDto pageDto) {
        Log.d(TAG, "actBtnCaptionAi");

        ArrayList<String> captionLists = pageDto.getCaptionLists();

        // 기존 만들었던 caption이 없으면 요청해야 함.
        beforeWriteMode = writeMode;
        switchWriteMode(WriteMode.CAPTION_AI);
        View view = mActivity.getCurrentFocus();
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (captionLists.isEmpty()) {
            Log.d(TAG, "showViewCaptionAi captionLists empty");
            requestCaptionAi(pageDto);
        } else {
            Log.d(TAG, "showViewCaptionAi captionLists exists");
            captionListAdapter.setPageDto(pageDto);
            binding.viewCaptionLoading.setVisibility(View.GONE);
            captionListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the loading view, blocks touch, and sends CaptionData along with the page's existing
     * captions. A non-empty result is stored on the page, and if the bound item's text is blank,
     * the first caption is typed into it. The result path and the exception path both hide
     * loading, unblock touch, clear requestCaption and refresh the AI button.
     */
    public void requestCaptionAi(PageDto pageDto) {
        Log.d(TAG, "requestCaptionAi");

        if (pageDto == null) return;

        CaptionData captionData = new CaptionData(pageDto);
        if (captionData.requestImgPaths.isEmpty()) {
            InAppToast.showCenter(mActivity, R.string.caption_ai_alert_need_photo);
            return;
        }

        binding.viewCaptionLoading.setVisibility(View.VISIBLE);

        mActivity.blockTouch(true);
        captionListAdapter.notifyDataSetChanged();
        try {
            requestCaption = new CaptionSender();
            requestCaption.sendToCaption(captionData, false, true, pageDto.getCaptionLists(), new CaptionSender.CaptionCallback() {
                @Override
                public void onResult(ArrayList<String> captionLists) {
                    // A null or empty result keeps the page's previous captions and only shows a
                    // failure toast.
                    if (captionLists == null || captionLists.isEmpty()) {
                        Log.d(TAG, "requestCaptionAi onResult captionLists null");
                        InAppToast.showCenter(mActivity, R.string.fail_caption_create);
                    } else {
                        Log.d(TAG, "requestCaptionAi onResult captionLists not null");
                        pageDto.setCaptionLists(captionLists);

                        // item dto 가 없으면 text view 도 없음
                        if (mItemDto != null) {
                            // Only a blank item (empty after trim) gets the first caption
                            // automatically, so text the user typed is not overwritten.
                            if (TextUtils.isEmpty(mItemDto.getTextStr().trim())) {
                                inputCaptionAnim(captionLists.get(0));
                            }
                        }

                    }
                    captionListAdapter.setPageDto(pageDto);
                    binding.viewCaptionLoading.setVisibility(View.GONE);
                    mActivity.blockTouch(false);
                    captionListAdapter.notifyDataSetChanged();
                    requestCaption = null;

                    setBtnCaptionAiEnable();
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting the request land here. They are recorded to
            // Crashlytics and reported as a weak network.
            FirebaseCrashlytics.getInstance().recordException(e);
            InAppToast.showCenter(mActivity, R.string.zx_weak_network);
            binding.viewCaptionLoading.setVisibility(View.GONE);
            mActivity.blockTouch(false);
            captionListAdapter.notifyDataSetChanged();
            requestCaption = null;

            setBtnCaptionAiEnable();
        }

    }

    /**
     * With the keyboard up, it is hidden first and the save is posted to the next main-loop turn,
     * so the hide is handled before the activity changes mode.
     */
    private void actionChangeTextModeSave() {
        if (isShowKeyboard) {
            hideKeyboard();
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mActivity.actionChangeTextModeSave(true);
                }
            });
        } else {
            mActivity.actionChangeTextModeSave(true);
        }
    }

    /**
     * Updates the buttons and stores "left", "center" or "right", the same strings actionTextInfo
     * matches case-insensitively, then redraws. It does nothing when no item is bound.
     */
    private void actionChangeAlign(AlignMode alignMode) {
        if (mItemDto == null) return;
        changeAlignMode(alignMode);
        if (alignMode == AlignMode.LEFT) {
            mItemDto.setAlign("left");
        } else if (alignMode == AlignMode.CENTER) {
            mItemDto.setAlign("center");
        } else if (alignMode == AlignMode.RIGHT) {
            mItemDto.setAlign("right");
        }
        updateText();
    }

    /**
     * Asks the host to redraw the bound item by its text id. mItemDto is dereferenced here, so
     * callers need an item bound.
     */
    public void updateText() {
        if (mActivity == null || mActivity.isFinishing()) return;

        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if (individualViewFragment == null) return;
        individualViewFragment.actionUpdateText(mItemDto.getTextId());
    }

    /**
     * For FONTS, COLOR, ADJ and CAPTION_AI, it hides all panels, shows one, sets the button
     * selection and hides the keyboard. CAPTION_AI leaves all three buttons unselected, because
     * the AI button's selected state shows whether captioning is available. KEYBOARD clears the
     * buttons, keeps the panel of beforeWriteMode visible and shows the keyboard. NONE or null
     * only records the mode.
     */
    public void switchWriteMode(WriteMode mode) {
        writeMode = mode;
        if (writeMode == WriteMode.FONTS) {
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

        } else if (writeMode == WriteMode.KEYBOARD) {
            Log.d(TAG, "switchWriteMode beforeWriteMode: " + beforeWriteMode + "\t" + "writeMode: " + writeMode);
            binding.btnFont.setSelected(false);
            binding.btnColor.setSelected(false);
            binding.btnSize.setSelected(false);

            // A KEYBOARD-to-KEYBOARD switch falls back to the fonts panel.
            if (beforeWriteMode == WriteMode.FONTS || beforeWriteMode == WriteMode.KEYBOARD) {
                viewGone();

                binding.recyclerFont.setVisibility(View.VISIBLE);

            } else if (beforeWriteMode == WriteMode.COLOR) {
                viewGone();

                binding.includeViewColor.layoutColor.setVisibility(View.VISIBLE);

            } else if (beforeWriteMode == WriteMode.ADJ) {
                viewGone();

                binding.layoutAdj.setVisibility(View.VISIBLE);

            } else if (beforeWriteMode == WriteMode.CAPTION_AI) {
                viewGone();
                
                binding.viewCaptionAI.setVisibility(View.VISIBLE);
            }
            showKeyboard();

        }
    }

    /**
     * The adapter receives the page as it is at creation time, which can be null.
     * showViewCaptionAi and requestCaptionAi later hand it the current page through setPageDto.
     */
    private void recyclerCaptionSetting() {
        captionListAdapter = new CaptionListAdapter(mActivity, this, getPageDto());
        binding.recyclerCaption.setLayoutManager(new WrapLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        binding.recyclerCaption.setAdapter(captionListAdapter);
    }

    /**
     * Runs only after a successful fonts load. Until then fontsAdapter is null, which
     * reFreshFontAdapter and actionTextInfo check for.
     */
    private void recyclerFontSetting() {
        fontsAdapter = new FontsListAdapter(mActivity, this, arrayFontsList);
        binding.recyclerFont.setLayoutManager(new WrapLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        binding.recyclerFont.setAdapter(fontsAdapter);
    }

    // 색상 picker dialog
    public void actionColorPicker() {
        // Opens the picker tagged WRITE, the same ApplyMode that setCustomColorList checks before
        // recoloring the item.
        if (mActivity == null || mActivity.isFinishing()) return;
        colorDialog = new ColorPickerDialog(mActivity, SelectedColor.ApplyMode.WRITE);
        colorDialog.setInitColor();
        colorDialog.show();
    }

    // fonts list
    public void reFreshFontAdapter() {
        if (fontsAdapter != null) fontsAdapter.notifyDataSetChanged();
    }

    /**
     * Maps a font size to seek-bar progress: 8 → 0, 200 → 192.
     */
    private float getSBSizeProgress(float value) {
        return value - 8;
    }

    /**
     * Maps a font size to a sizeLists index using the same offset of 8.
     */
    private float getSPSizeIndex(float value) {
        return value - 8;
    }

    /**
     * Binds an item to the controls, or clears them for null. In the null branch, listeners are
     * detached before the controls are reset, so the resets do not fire size or rotation
     * callbacks. Uses binding, so the view must exist.
     */
    public void actionTextInfo(TextDto mItemDto) {
        this.mItemDto = mItemDto;
        if (mItemDto == null) {
            mBookTextView = null;

            // 각 수정 listener 모두 제거 후 정보 갱신
            binding.sbSize.setOnSeekBarChangeListener(null);
            binding.sbRotate.setOnSeekBarChangeListener(null);
            binding.spRotate.setOnItemSelectedListener(null);
            binding.spSize.setOnItemSelectedListener(null);
            binding.editText.removeTextChangedListener(textWatcher);
            binding.editText.setText("");
            binding.sbSize.setProgress(0);
            binding.sbRotate.setProgress(0);
            int selectIndex = (int) getSPSizeIndex(0);
            binding.spSize.setSelection(selectIndex, false);
            binding.spRotate.setSelection(0, false);
            changeAlignMode(AlignMode.NONE);

        } else {
            mBookTextView = mItemDto.getTextView();
            float size = mItemDto.getWindowFontSize();
            // Size is clamped to the spinner's range. For example, 250 becomes 200, giving
            // progress 192 and spinner index 192.
            if (size < 8.0F) size = 8.0F;
            if (size > 200.0F) size = 200.0F;

            int selectIndex = (int) getSBSizeProgress(size);
            binding.sbSize.setProgress(selectIndex);
            selectIndex = (int) getSPSizeIndex(size);
            binding.spSize.setSelection(selectIndex, false);
            // 각도는 degree
            float rotate = mItemDto.getAngle();
            // The angle is truncated toward zero, e.g. 45.7 becomes 45, and the result serves as
            // both seek-bar progress and spinner index.
            selectIndex = (int) rotate;
            binding.sbRotate.setProgress(selectIndex);
            binding.spRotate.setSelection(selectIndex, false);

            String textString = mItemDto.getTextStr();

            binding.editText.removeTextChangedListener(textWatcher);
            if (TextUtils.isEmpty(textString) || textString.equalsIgnoreCase("")) {
                binding.editText.setText("");
            } else {
                binding.editText.setText(mItemDto.getTextStr());
                binding.editText.setSelection(binding.editText.length()); // 커서 끝
            }
            // Re-adding the watcher only after setText keeps the loaded string from being written
            // back and redrawn.
            binding.editText.addTextChangedListener(textWatcher);

            binding.sbSize.setOnSeekBarChangeListener(textSeekBarSizeChangeListener);
            binding.sbRotate.setOnSeekBarChangeListener(seekBarRotateChangeListener);
            binding.spRotate.setOnItemSelectedListener(spRotateListener);
            binding.spSize.setOnItemSelectedListener(editWriteSpSizeListener);

            // An alignment other than left, center or right leaves the buttons as they were.
            String align = mItemDto.getAlign();
            if (align.equalsIgnoreCase("left")) {
                changeAlignMode(AlignMode.LEFT);
            } else if (align.equalsIgnoreCase("center")) {
                changeAlignMode(AlignMode.CENTER);
            } else if (align.equalsIgnoreCase("right")) {
                changeAlignMode(AlignMode.RIGHT);
            }
        }

        // The fonts list is redrawn against the newly bound item.
        if (fontsAdapter != null) fontsAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads the saved custom colors and refreshes their grid. For WRITE it also applies
     * becomeBeforeColor to the bound item's text and redraws. Other modes only refresh the list.
     */
    public void setCustomColorList(int becomeBeforeColor, SelectedColor.ApplyMode applyMode) {
        //--- ZXPreferences 에 등록된 색상값들을 list 로 가져옴
        this.arrayCustomColor = ZXPreferences.getInstance().getSelectedColorLists();
        this.customColorAdapter.notifyDataSetChanged();

        if (applyMode == SelectedColor.ApplyMode.WRITE) {
            if (this.mItemDto == null) return;
            this.mItemDto.setTextColor(becomeBeforeColor);
            updateText();
        }
    }

    private void getFontAPI() {
        // Clearing first stops a repeated call from appending a second copy of the fonts.
        if (arrayFontsList.size() != 0) {
            arrayFontsList.clear();
        }

        // This local, resolved from getActivity, shadows the field. The callbacks below use it and
        // return early when it is null.
        EditActivity1 mActivity = (EditActivity1) getActivity();
        if (mActivity == null) return;

        FontsListPresenter.getFontsList(new FontsListPresenter.FontsListListener() {
            @Override
            public void onSuccess(ResponseFontsList r) {
                // A response with null Fonts is handled as a failure. Both paths dismiss the
                // host's thread progress.
                if (r.Fonts != null) {
                    IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
                    if (individualViewFragment != null) individualViewFragment.dismissThreadProgress();
                    EditUtils.setFontLists(arrayFontsList, r);
                    recyclerFontSetting();
                } else {
                    onFailure();
                }
            }

            @Override
            public void onFailure() {
                IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
                if (individualViewFragment != null) individualViewFragment.dismissThreadProgress();
            }
        });
    }

    /**
     * Blocks touch while the caption is typed. When typing ends, it marks EditActivity1.sEditItem
     * as AI text and unblocks touch.
     */
    public void inputCaptionAnim(String caption) {
        mActivity.blockTouch(true);
        animCaption(caption, new BookTextView.OnAnimCaption() {
            @Override
            public void end() {
                EditActivity1.sEditItem.setAiText(true);
                mActivity.blockTouch(false);
            }
        } );

    }

    /**
     * Types the caption one character per posted runnable, with the watcher removed for the whole
     * run. Delay per step is 1000 / length ms in integer math, so the caption spans just under a
     * second: 12 characters gives 83 ms steps, the last at 913 ms. At more than 1000 characters,
     * the step becomes 0 and all characters post at once. Needs mItemDto and mBookTextView set.
     */
    public void animCaption(String captionText, BookTextView.OnAnimCaption onAnimCaption) {
        // textView 애니매이션 처리
        binding.editText.removeTextChangedListener(textWatcher);
        // Empty text ends at once and restores the watcher without changing the item.
        if (TextUtils.isEmpty(captionText)) {
            onAnimCaption.end();
            binding.editText.addTextChangedListener(textWatcher);
            return;
        }

        SpannableStringBuilder captionAnimText = new SpannableStringBuilder("");
        binding.editText.setText(captionAnimText);
        mItemDto.setTextStr(captionAnimText.toString());
        final int length = captionText.length();
        final long speed = 1000 / length;
        Handler handler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < length; i++) {
            final int index = i;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // 한글자씩 개별 Runnable
                    String append = String.valueOf(captionText.charAt(index));
                    captionAnimText.append(append);
                    // 1\ editText
                    binding.editText.setText(captionAnimText);
                    mItemDto.setTextStr(captionAnimText.toString());
                    // 2\ originText
                    mBookTextView.updateText();

                    // Only the last character's runnable re-adds the watcher and reports the end,
                    // after one more redraw.
                    if (index == length -1) {

                        if (onAnimCaption != null) {
                            mBookTextView.updateText();
                            binding.editText.addTextChangedListener(textWatcher);
                            onAnimCaption.end();
                        }
                    }
                }
            }, speed * i);
        }
    }

    /**
     * A position past the cached captions asks for new ones. For example, with 3 cached, position
     * 3 triggers a request. A position inside the list types that caption into the item.
     */
    public void onClickCaption(int position, PageDto pageDto) {
        if (pageDto == null) return;
        ArrayList<String> captionLists = pageDto.getCaptionLists();
        // With no cached captions, position 0 starts a request.
        if (captionLists.isEmpty()) {
            // 잘못된 처리임
            // 첫 생성 시에는 고민이 필요하
            if (position == 0) {
                requestCaptionAi(pageDto);
            } else {
                inputCaptionAnim(captionLists.get(position));
            }
        } else {
            if (position >= captionLists.size()) {
                // 그 다음부터
                requestCaptionAi(pageDto);
            } else {
                inputCaptionAnim(captionLists.get(position));
            }
        }
    }

    /**
     * Only onTextChanged does work. It reads the whole current text, stores it in the item
     * (hintString when empty), and redraws through updateText.
     */
    class TextWatcher_ implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Reads the EditText's full content instead of the changed range, so the item always
            // gets the complete string.
            Editable editable = binding.editText.getText();
            if (editable == null) return;
            String str = editable.toString(); // 입력되는 텍스트를 문자열로 가져옴
            // An emptied box stores hintString, set to an empty string in onViewCreated, as the
            // item's text.
            if (TextUtils.isEmpty(str)) {
                if (mItemDto != null) mItemDto.setTextStr(hintString);
            } else {
                if (mItemDto != null) mItemDto.setTextStr(str);
            }
            // Without an item there is nothing to redraw, since updateText needs mItemDto.
            if (mItemDto == null) return;
            updateText();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

}
