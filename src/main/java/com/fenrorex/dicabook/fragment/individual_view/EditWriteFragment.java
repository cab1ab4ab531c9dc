/*
 * Runs the text-editing tool panel of a book page. The panel has one input field, four tools
 * (keyboard, fonts, colors, size and rotation) and three alignment buttons, and all of them edit
 * the single TextDto held in mItemDto. The fragment never draws the text itself: each change is
 * written into mItemDto and announced on the Otto bus as Event_UpdateText or Event_TextFont with
 * the text id. Other bus events (Event_TextInfo, Event_SelectedColor, Event_RefreshFontAdapter)
 * push state back in. Setup in onActivityCreated runs in a fixed order: views, cell width, color
 * grids, then the asynchronous font list download.
 */
package com.fenrorex.dicabook.fragment.individual_view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.data.edit.TextDto;
import com.fenrorex.dicabook.event_bus.BusProvider;
import com.fenrorex.dicabook.fragment.holder.OneImageListHolder;
import com.fenrorex.dicabook.fragment.individual_view.adapter.ColorListAdapter;
import com.fenrorex.dicabook.fragment.individual_view.adapter.CustomColorListAdapter;
import com.fenrorex.dicabook.fragment.individual_view.adapter.FontsListAdapter;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_AddText;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_FinishProgress;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_RefreshFontAdapter;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_SelectedColor;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_StartProgress;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_TextFont;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_TextInfo;
import com.fenrorex.dicabook.fragment.individual_view.event.Event_UpdateText;
import com.fenrorex.dicabook.fragment.individual_view.holder.FontsListHolder;
import com.fenrorex.dicabook.fragment.individual_view.presenter.FontsListPresenter;
import com.fenrorex.dicabook.fragment.individual_view.response.ResponseFontsList;
import com.fenrorex.dicabook.utils.ResourceUtil;
import com.fenrorex.dicabook.utils.SizeUtil;
import com.fenrorex.dicabook.utils.SpacesItemDecorationWidthCount;
import com.fenrorex.dicabook.utils.StringUtil;
import com.fenrorex.dicabook.utils.ZXPreferences;
import com.fenrorex.dicabook.utils.colorpicker.ColorPickerDialog;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.text.InputEmojiFilter;
import com.fenrorex.dicabook.view.BackPressEditText;
import com.fenrorex.dicabook.view.BookTextView;
import com.fenrorex.dicabook.view.LockImageButton;
import com.fenrorex.dicabook.view.LockRelativeLayout;
import com.fenrorex.dicabook.view.SwipeViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class EditWriteFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = EditWriteFragment.class.getSimpleName();

    /**
     * Tool panel currently shown; NONE falls to the last branch of switchWriteMode, which
     * deselects the font, color and adjust buttons and hides the keyboard.
     */
    public enum WriteMode {
        NONE,
        FONTS,
        COLOR,
        ADJ,
        KEYBOARD
    }

    /**
     * Drives only which alignment button looks selected; NONE clears all three and is used when no
     * text item is being edited.
     */
    private enum AlignMode {
        NONE,
        LEFT,
        CENTER,
        RIGHT
    }

    private View view;

    private WriteMode writeMode;

    /**
     * Column count shared by both color grids and by calculateItemSize, so cell width and grid
     * layout stay consistent.
     */
    private final int COLUM_SIZE = 8;

    private InputMethodManager imm;
    public LockImageButton btn_keyboard, btn_font;

    private LockImageButton btn_color, btn_adj, btn_add;
    private LockRelativeLayout btn_text_ok;
    private BackPressEditText edit_item;
    private LockImageButton btn_align_left, btn_align_center, btn_align_right;

    private RecyclerView recycler_font;

    private LinearLayout layout_color;
    private RecyclerView recycler_view_color, recycler_view_color_custom;
    private FontsListAdapter fontsAdapter;
    private ColorListAdapter baseColorAdapter;
    private CustomColorListAdapter customColorAdapter;

    private ScrollView layout_adj;
    private SeekBar seekbar_size, seekbar_rotate;
    private TextView text_size, text_rotate;

    /**
     * Debounce flag shared by editBackPressed and the OK button; while true, further presses are
     * ignored until a 500 ms delayed reset runs.
     */
    private boolean isLockBack = false;
    /**
     * True between showKeyboard and hideKeyboard; back and OK read it to decide whether to close
     * the keyboard or leave the screen.
     */
    public boolean isShowKeyboard = false;

    private ColorPickerDialog colorDialog;
    /**
     * Saved custom colors as hex strings without a leading '#', reloaded from ZXPreferences by
     * setCustomColorList.
     */
    private ArrayList<String> arrayCustomColor = new ArrayList<>();

    /**
     * Cell width in pixels for the color grids, computed by calculateItemSize and read when each
     * color cell holder is created.
     */
    private int mItemWidth = 0, itemMargin = 0;

    // Font List
    private String sCode;
    /**
     * Base path for fonts from the "Fonts" argument; thumbnail and font file paths are built by
     * appending to it.
     */
    private String sFonts;
    /**
     * Fonts shown in recycler_font, filled in place by getFontList and read by position in the
     * fonts adapter.
     */
    private ArrayList<ResponseFontsList.FontsListInfo> arrayFontsList = new ArrayList<>();

    /**
     * Text item being edited, or null when none is selected; every edit action checks it before
     * writing and posting an update.
     */
    private TextDto mItemDto;
    private BookTextView mItem;
    /**
     * Written back into the item when the field is emptied; init sets it to the empty string.
     */
    private String hintString;

    /**
     * Row index of the highlighted font, or -1; set and cleared while rows are bound and used on
     * click to tell a tap on the current font from a new choice.
     */
    private int fontSelectedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration has to come before any bus event can reach the @Subscribe methods below;
        // onDestroy undoes it.
        super.onCreate(savedInstanceState);
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_edit_write, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters: init finds the views everything else uses, and calculateItemSize sets
        // itemMargin and mItemWidth, which the color grids read when they are built.
        super.onActivityCreated(savedInstanceState);

        // getArguments() must contain a bundle; an empty or missing "Fonts" value makes
        // getFontList return without loading anything.
        sFonts = getArguments().getString("Fonts");

        init();
        calculateItemSize();
        recyclerColorSetting();
        getFontList();
    }

    /**
     * Looks up the listener for the page currently shown in the pager and takes its current view
     * as the text item to edit. That view is cast to BookTextView, so it must be one. If the page
     * has no listener, nothing changes.
     */
    public void setData(final SwipeViewPager viewPager,
                        HashMap<Integer, BookFragment.SetItemListener> map, String bookNo, String sInternalPath){
        BookFragment.SetItemListener listener = map.get(viewPager.getCurrentItem());

        if(listener == null){
            return;
        }

        // mItem and mItemDto are set together, so mItemDto starts as the item's own data object.
        mItem = (BookTextView) listener.getCurrentView();
        mItemDto = mItem.getItem();
        this.sCode = sInternalPath;
    }

    private void init(){
        // requireNonNull throws at once if the fragment is not attached to an activity, instead of
        // failing later on a null service.
        imm = (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);

        hintString = "";

        btn_font = (LockImageButton) view.findViewById(R.id.btn_font);
        btn_color = (LockImageButton) view.findViewById(R.id.btn_color);
        btn_adj = (LockImageButton) view.findViewById(R.id.btn_adj);
        btn_add = (LockImageButton) view.findViewById(R.id.btn_add);
        btn_keyboard = (LockImageButton) view.findViewById(R.id.btn_keyboard);
        recycler_font = (RecyclerView) view.findViewById(R.id.recycler_font);

        layout_color = (LinearLayout) view.findViewById(R.id.layout_color);

        layout_adj = (ScrollView) view.findViewById(R.id.layout_adj);

        btn_text_ok = (LockRelativeLayout) view.findViewById(R.id.btn_text_ok);

        edit_item = (BackPressEditText) view.findViewById(R.id.edit_item);
        seekbar_size = (SeekBar)  view.findViewById(R.id.seekbar_size);
        seekbar_rotate = (SeekBar)  view.findViewById(R.id.seekbar_rotate);
        btn_align_left = (LockImageButton) view.findViewById(R.id.btn_align_left);
        btn_align_center = (LockImageButton) view.findViewById(R.id.btn_align_center);
        btn_align_right = (LockImageButton) view.findViewById(R.id.btn_align_right);

        recycler_view_color = (RecyclerView) view.findViewById(R.id.recycler_view_color);
        recycler_view_color_custom = (RecyclerView) view.findViewById(R.id.recycler_view_color_custom);

        text_size = (TextView) view.findViewById(R.id.text_size);
        text_rotate = (TextView) view.findViewById(R.id.text_rotate);

        btn_text_ok.setOnClickListener(this);
        btn_align_left.setOnClickListener(this);
        btn_align_center.setOnClickListener(this);
        btn_align_right.setOnClickListener(this);
        btn_font.setOnClickListener(this);
        btn_color.setOnClickListener(this);
        btn_adj.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_keyboard.setOnClickListener(this);

        // With size = progress * 5 + 40, a max of 32 limits font sizes to 40 through 200 (32 * 5 +
        // 40 = 200).
        seekbar_size.setMax(32);

        // Only input that InputEmojiFilter lets through reaches the field and the text watcher.
        edit_item.setFilters(new InputFilter[]{InputEmojiFilter.getInstance(getActivity())});
        edit_item.setOnBackPressListener(new BackPressEditText.OnBackPressListener() {
            @Override
            public void onBackPress() {
                editBackPressed();
            }
        });

        edit_item.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done and Next both just close the keyboard. Returning false leaves the rest of
                // the handling to the field's default behaviour.
                switch(actionId){
                    case EditorInfo.IME_ACTION_DONE:
                        hideKeyboard();
                        break;
                    case EditorInfo.IME_ACTION_NEXT:
                        hideKeyboard();
                        break;
                }
                return false;
            }
        });

        edit_item.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on every edit, including programmatic setText calls from actionTextInfo, so
            // loading an item also writes its text back and posts an update.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String data = edit_item.getText().toString();

                // An emptied field stores hintString in the item instead of leaving stale text.
                if (TextUtils.isEmpty(data)) {
                    if(mItemDto != null) mItemDto.setsText(hintString);
                }else {
                    // Typing while no item is selected asks for a new text item through
                    // Event_AddText(true), without isAddNewText, and returns below without an
                    // update event.
                    if (mItemDto == null) {
                        Event_AddText event = new Event_AddText(true);
                        BusProvider.getInstance().post(event);
                    }else {
                        mItemDto.setsText(data);
                    }
                }

                if (mItemDto == null) {
                    return;
                }

                // Other subscribers find the item to redraw by its text id.
                BusProvider.getInstance().post(new Event_UpdateText(mItemDto.getsTextId()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edit_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field itself switches to keyboard mode, the same as pressing
                // btn_keyboard.
                if (btn_keyboard != null) switchWriteMode(WriteMode.KEYBOARD);
            }
        });
    }

    /**
     * Handles back from the edit field. If the keyboard is showing, it simulates a font-button
     * click, which switches to the font panel and hides the keyboard. Otherwise it passes back to
     * the activity. isLockBack drops repeat presses within 500 ms.
     */
    public void editBackPressed(){
        Log.d("test", "edit_item onBackPress");
        if (!isLockBack) {
            isLockBack = true;
            if (isShowKeyboard) {
                btn_font.performClick();
            } else {
                getActivity().onBackPressed();
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isLockBack = false;
                }
            }, 500);
        }
    }

    /**
     * Does nothing when no item is selected; otherwise puts the item's view back into edit mode
     * through its setEditMode(true, true).
     */
    public void actionSaveFinish(){
        if(mItemDto == null) return;

        mItemDto.getTextView().setEditMode(true, true);
    }

    /**
     * Shows the OK button and sets the flag at once, but requesting focus and opening the soft
     * keyboard wait 300 ms. Neither happens when the input method manager reports inactive.
     */
    private void showKeyboard(){
        btn_text_ok.setVisibility(View.VISIBLE);
        isShowKeyboard = true;
        if(imm.isActive()){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    edit_item.requestFocus();
                    imm.showSoftInput(edit_item, 0);
                }
            }, 300);
        }
    }

    @Override
    public void onPause() {
        // Closing the keyboard on pause keeps isShowKeyboard and the OK button in step with the
        // real keyboard state.
        hideKeyboard();
        super.onPause();
    }

    /**
     * Resets the OK button and flag even when imm is inactive, so this method can be called
     * repeatedly in any mode.
     */
    public void hideKeyboard(){
        btn_text_ok.setVisibility(View.GONE);
        isShowKeyboard = false;
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(edit_item.getWindowToken(), 0);
        }
    }

    private void changeAlignMode(AlignMode mode){
        if (mode == AlignMode.NONE) {
            btn_align_left.setSelected(false);
            btn_align_center.setSelected(false);
            btn_align_right.setSelected(false);
        } else if (mode == AlignMode.LEFT) {
            btn_align_left.setSelected(true);
            btn_align_center.setSelected(false);
            btn_align_right.setSelected(false);
        } else if (mode == AlignMode.CENTER) {
            btn_align_left.setSelected(false);
            btn_align_center.setSelected(true);
            btn_align_right.setSelected(false);
        } else if (mode == AlignMode.RIGHT) {
            btn_align_left.setSelected(false);
            btn_align_center.setSelected(false);
            btn_align_right.setSelected(true);
        }
    }

    /**
     * Routes every button registered in init; the tool buttons all go through switchWriteMode so
     * selection and visibility change in one place.
     */
    @Override
    public void onClick(View v) {
        if (v == btn_font) {
            switchWriteMode(WriteMode.FONTS);
        } else if (v == btn_color) {
            switchWriteMode(WriteMode.COLOR);
        } else if (v == btn_adj) {
            switchWriteMode(WriteMode.ADJ);
        } else if (v == btn_keyboard) {
            switchWriteMode(WriteMode.KEYBOARD);
        } else if (v == btn_add) {
            actionAddText();
        } else if (v == btn_align_left) {
            actionChangeAlign(AlignMode.LEFT);
        } else if (v == btn_align_center) {
            actionChangeAlign(AlignMode.CENTER);
        } else if (v == btn_align_right) {
            actionChangeAlign(AlignMode.RIGHT);
        } else if (v == btn_text_ok) {
            // OK only closes the keyboard, through the font button, and unlike editBackPressed
            // never passes back to the activity; it shares the same 500 ms lock.
            if (!isLockBack) {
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
    }

    /**
     * Ignored when no item is selected. The stored strings "left", "center" and "right" are the
     * same values actionTextInfo compares against when restoring the buttons.
     */
    private void actionChangeAlign(AlignMode mode){
        if(mItemDto != null) {
            changeAlignMode(mode);

            if(mode == AlignMode.LEFT){
                mItemDto.setAlign("left");
            }else if(mode == AlignMode.CENTER){
                mItemDto.setAlign("center");
            }else if(mode == AlignMode.RIGHT){
                mItemDto.setAlign("right");
            }

            BusProvider.getInstance().post(new Event_UpdateText(mItemDto.getsTextId()));
        }
    }

    /**
     * Unlike the text watcher's Event_AddText, this one sets isAddNewText, marking an explicit
     * request for a new item.
     */
    public void actionAddText(){
        Event_AddText event = new Event_AddText(true);
        event.isAddNewText = true;
        BusProvider.getInstance().post(event);
    }

    /**
     * Exactly one of the four tool buttons ends up selected and at most one panel visible. The
     * keyboard opens only in KEYBOARD mode; every other mode closes it. The NONE branch leaves
     * btn_keyboard's selection and the panels' visibility as they were.
     */
    public void switchWriteMode(WriteMode select){
        writeMode = select;
        if(writeMode == WriteMode.FONTS){
            btn_keyboard.setSelected(false);
            btn_font.setSelected(true);
            btn_color.setSelected(false);
            btn_adj.setSelected(false);

            recycler_font.setVisibility(View.VISIBLE);
            layout_color.setVisibility(View.GONE);
            layout_adj.setVisibility(View.GONE);

            hideKeyboard();
        }else if(writeMode == WriteMode.COLOR){
            btn_keyboard.setSelected(false);
            btn_font.setSelected(false);
            btn_color.setSelected(true);
            btn_adj.setSelected(false);

            recycler_font.setVisibility(View.GONE);
            layout_color.setVisibility(View.VISIBLE);
            layout_adj.setVisibility(View.GONE);

            hideKeyboard();
        }else if(writeMode == WriteMode.ADJ){
            btn_keyboard.setSelected(false);
            btn_font.setSelected(false);
            btn_color.setSelected(false);
            btn_adj.setSelected(true);

            recycler_font.setVisibility(View.GONE);
            layout_color.setVisibility(View.GONE);
            layout_adj.setVisibility(View.VISIBLE);

            hideKeyboard();
        }else if(writeMode == WriteMode.KEYBOARD){
            btn_keyboard.setSelected(true);
            btn_font.setSelected(false);
            btn_color.setSelected(false);
            btn_adj.setSelected(false);

            recycler_font.setVisibility(View.GONE);
            layout_color.setVisibility(View.GONE);
            layout_adj.setVisibility(View.GONE);

            showKeyboard();
        }else{
            btn_font.setSelected(false);
            btn_color.setSelected(false);
            btn_adj.setSelected(false);

            hideKeyboard();
        }
    }

    /**
     * Splits the screen width into COLUM_SIZE cells with a margin before, between and after them
     * (COLUM_SIZE + 1 margins). The division is done in integers before Math.round, so the result
     * is truncated. For example, width 1080 with margin 10 gives (1080 - 90) / 8 = 123.
     */
    private void calculateItemSize(){
        itemMargin = Math.round(getResources().getDimension(R.dimen.layout_edit_background_img_item_margin));
        int totalItem = COLUM_SIZE;
        int totalMarginSize = itemMargin * (COLUM_SIZE + 1);
        mItemWidth = Math.round((SizeUtil.getScreenSize(getActivity())[0] - totalMarginSize) / totalItem);
    }

    /**
     * Both grids get their spacing decoration once here; later calls to setCustomColorList only
     * swap the adapter, so decorations do not pile up.
     */
    private void recyclerColorSetting(){
        baseColorAdapter = setBaseColorAdapter();
        recycler_view_color.setLayoutManager(new GridLayoutManager(getContext(), COLUM_SIZE));
        recycler_view_color.addItemDecoration(new SpacesItemDecorationWidthCount(itemMargin, COLUM_SIZE));
        recycler_view_color.setAdapter(baseColorAdapter);

        // Mode NONE loads the saved custom colors without touching the current item's color.
        setCustomColorList(-1, Event_SelectedColor.ApplyMode.NONE);

        customColorAdapter = setCustomColorAdapter();
        recycler_view_color_custom.setLayoutManager(new GridLayoutManager(getContext(), COLUM_SIZE));
        recycler_view_color_custom.addItemDecoration(new SpacesItemDecorationWidthCount(itemMargin, COLUM_SIZE));
        recycler_view_color_custom.setAdapter(customColorAdapter);
    }

    /**
     * Called only after a successful font download, so fontsAdapter stays null until then and the
     * refresh handlers skip it.
     */
    private void recyclerFontSetting(){
        fontsAdapter = setFontsAdapter();
        recycler_font.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recycler_font.setAdapter(fontsAdapter);
    }

    private FontsListAdapter setFontsAdapter(){
        return new FontsListAdapter(getContext(), arrayFontsList, new FontsListAdapter.CustomAdapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fonts_list, null);
                return new FontsListHolder(getContext(), view);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int item) {
                final ResponseFontsList.FontsListInfo fontsListInfo = arrayFontsList.get(item);

                final FontsListHolder fontsListHolder = (FontsListHolder) viewHolder;
                boolean isSelected = false;
                if(mItemDto != null &&
                        !TextUtils.isEmpty(mItemDto.getsTextFont()) &&
                        mItemDto.getsTextFont().equalsIgnoreCase(fontsListInfo.filename)){

                    isSelected = true;
                    fontSelectedPosition = item;
                }else if(fontSelectedPosition == item){
                    fontSelectedPosition = -1;
                }

                // Picks the on or off thumbnail path built in getFontList for the highlight state.
                Glide.with(getContext()).load(isSelected ? fontsListInfo.fontthum_on : fontsListInfo.fontthum_off)
                        .placeholder(R.drawable.icon_album_load_image)
                        .error(R.drawable.icon_album_no_image)
                        .into(fontsListHolder.img_item);

                fontsListHolder.layout_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mItemDto != null) {
                            // Tapping the highlighted row clears the item's font to an empty
                            // string; tapping any other row sets its filename. Both branches post
                            // the same Event_TextFont with the tapped entry, so only mItemDto's
                            // font field tells the two apart. Row highlights change only when the
                            // adapter is next notified.
                            if(fontSelectedPosition != -1 && fontSelectedPosition == item) {
                                fontSelectedPosition = -1;
                                mItemDto.setsTextFont("");
                                BusProvider.getInstance().post(new Event_TextFont(fontsListInfo, mItemDto.getsTextId()));
                            }else{
                                mItemDto.setsTextFont(fontsListInfo.filename);
                                BusProvider.getInstance().post(new Event_TextFont(fontsListInfo, mItemDto.getsTextId()));
                            }
                        }
                    }
                });
            }
        });
    }


    private ColorListAdapter setBaseColorAdapter(){
        return new ColorListAdapter(getContext(), new ColorListAdapter.CustomAdapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_image_border, null);
                return new OneImageListHolder(getContext(), view, mItemWidth);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int item) {

                final OneImageListHolder holder = (OneImageListHolder) viewHolder;
                // Position 0 is the add button that opens the color picker. Position n shows
                // COLOR_PICKER_ARRAY[n - 1], so position 3 uses index 2.
                if(item == 0){
                    holder.img_item.setBackground(ResourceUtil.setDrawable(getContext(), R.drawable.btn_add_item));
                    holder.layout_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionColorPicker();
                        }
                    });
                }else{
                    final int color = AppData.COLOR_PICKER_ARRAY[item - 1];
                    holder.img_item.setBackgroundColor(color);
                    holder.layout_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The chosen color is written only when an item is selected, followed
                            // by an update event for that item.
                            if(mItemDto != null) {
                                mItemDto.setnTextColor(color);
                                BusProvider.getInstance().post(new Event_UpdateText(mItemDto.getsTextId()));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * One dialog is created on first use and reused afterwards, with setInitColor run before each
     * show. Its mode is WRITE, the mode setCustomColorList checks before applying a color to the
     * text.
     */
    private void actionColorPicker(){
        if(colorDialog == null){
            colorDialog = new ColorPickerDialog(getActivity(), Event_SelectedColor.ApplyMode.WRITE);
        }
        colorDialog.setInitColor();
        colorDialog.show();
    }

    private CustomColorListAdapter setCustomColorAdapter(){
        return new CustomColorListAdapter(getContext(), arrayCustomColor, new CustomColorListAdapter.CustomAdapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_image_border, null);
                return new OneImageListHolder(getContext(), view, mItemWidth);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int item) {

                final OneImageListHolder holder = (OneImageListHolder) viewHolder;

                // Same layout as the base grid: position 0 opens the picker, and position n parses
                // arrayCustomColor[n - 1] after adding '#', so "00FF00" becomes "#00FF00".
                if(item == 0){
                    holder.img_item.setBackground(ResourceUtil.setDrawable(getContext(), R.drawable.btn_add_item));
                    holder.layout_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionColorPicker();
                        }
                    });
                }else{
                    final int color = Color.parseColor("#" + arrayCustomColor.get(item - 1));
                    holder.img_item.setBackgroundColor(color);
                    holder.layout_parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mItemDto != null) {
                                mItemDto.setnTextColor(color);
                                BusProvider.getInstance().post(new Event_UpdateText(mItemDto.getsTextId()));
                            }
                        }
                    });
                }
            }
        });
    }

    @Subscribe
    public void reFreshFontAdapter(Event_RefreshFontAdapter msg){
        if(fontsAdapter != null){
            fontsAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void reFreshColor(Event_SelectedColor msg){
        setCustomColorList(msg.getColor(), msg.getMode());
    }

    @Subscribe
    public void actionTextInfo(Event_TextInfo msg){
        mItemDto = msg.getText();
        if(mItemDto == null){
            seekbar_size.setOnSeekBarChangeListener(null);
            seekbar_rotate.setOnSeekBarChangeListener(null);

            // With mItemDto already null, the text watcher sees empty text and no item, so it
            // posts nothing.
            edit_item.setText("");

            seekbar_size.setProgress(0);
            seekbar_rotate.setProgress(0);

            text_size.setText("0");
            text_rotate.setText("0");

            changeAlignMode(AlignMode.NONE);
        }else {
            seekbar_size.setOnSeekBarChangeListener(null);
            seekbar_rotate.setOnSeekBarChangeListener(null);

            // Size 60 gives (60 - 40) / 5 = 4. A size between steps is truncated (62 also gives
            // 4), while text_size still shows 62 until the bar moves. Sizes below 40 give a
            // negative progress, which SeekBar clamps to its minimum.
            int size = (int) mItemDto.getfFontSize();
            // The angle is stored as a string and cut to whole degrees for the bar and label; for
            // example "45.7" shows as 45.
            float rotate = Float.parseFloat(mItemDto.getsAngle());

            // font size 40 maps to progress 0, each step adds 5
            int sizeProgress = (size - 40) / 5;
            seekbar_size.setProgress(sizeProgress);
            seekbar_rotate.setProgress((int) rotate);

            text_size.setText("" + size);
            text_rotate.setText("" + (int) rotate);

            String text = mItemDto.getsText();
            // setText here triggers the text watcher, which stores the same text in the item again
            // and posts Event_UpdateText; the cursor is then moved to the end.
            if (TextUtils.isEmpty(text) || text.equalsIgnoreCase("")) {
                edit_item.setText("");
            } else {
                edit_item.setText(mItemDto.getsText());
                edit_item.setSelection(edit_item.length());
            }

            // Listeners are attached only after the initial progress is set, and they capture no
            // item: each callback uses whatever mItemDto holds at that moment.
            seekbar_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Inverse of the mapping above: progress 4 gives 4 * 5 + 40 = 60.
                    float size = progress * 5 + 40.0F;

                    mItemDto.setfFontSize(size);
                    text_size.setText("" + (int) size);

                    BusProvider.getInstance().post(new Event_UpdateText(mItemDto.getsTextId()));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            seekbar_rotate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Rotation progress is stored directly as the angle string, for example
                    // progress 30 becomes "30.0".
                    float value = progress;
                    mItemDto.setsAngle(String.valueOf(value));
                    text_rotate.setText("" + (int) value);

                    BusProvider.getInstance().post(new Event_UpdateText(mItemDto.getsTextId()));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            String align = mItemDto.getAlign();
            // An align value other than the three known ones leaves the buttons as they were.
            if (align.equalsIgnoreCase("left")) {
                changeAlignMode(AlignMode.LEFT);
            } else if (align.equalsIgnoreCase("center")) {
                changeAlignMode(AlignMode.CENTER);
            } else if (align.equalsIgnoreCase("right")) {
                changeAlignMode(AlignMode.RIGHT);
            }
        }

        // Rebinding lets each font row recompute its highlight against the new item's font.
        if(fontsAdapter != null){
            fontsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces arrayCustomColor with the list read from preferences and builds a new adapter
     * around it, because the adapter was built with the old list.
     */
    private void setCustomColorList(int color, Event_SelectedColor.ApplyMode mode){
        arrayCustomColor = ZXPreferences.getSelectedColor(getContext());

        customColorAdapter = setCustomColorAdapter();
        recycler_view_color_custom.setAdapter(customColorAdapter);

        if(mode == Event_SelectedColor.ApplyMode.WRITE && mItemDto != null) {
            mItemDto.setnTextColor(color);
            BusProvider.getInstance().post(new Event_UpdateText(mItemDto.getsTextId()));
        }
    }

    private void getFontList(){
        // Without a base path there is nothing to load; the font panel then stays empty and
        // fontsAdapter stays null.
        if(TextUtils.isEmpty(sFonts)) return;

        // Emptying the list before each request keeps a repeated load from stacking duplicates.
        if(arrayFontsList.size() != 0) {
            arrayFontsList.clear();
        }

        FontsListPresenter.getFontsList(sFonts, new FontsListPresenter.FontsListListener() {
            @Override
            public void onStart() {
                // Start and finish events carry the same tag, so their receiver can pair them.
                BusProvider.getInstance().post(new Event_StartProgress(TAG + " getFontList"));
            }

            @Override
            public void onFinish() {
                BusProvider.getInstance().post(new Event_FinishProgress(TAG + " getFontList"));
            }

            @Override
            public void onSuccess(ResponseFontsList responseFontsList) {
                Log.d("test", "onSuccess");
                if(responseFontsList.Fonts != null) {
                    // Fonts whose face name StringUtil.getFontResId cannot map (null) are dropped.
                    // For a base path B and mapped name N, thumbnails are B/thum/N_on.png and
                    // B/thum/N_off.png, and the font file is B/ followed by the entry's filename.
                    for (ResponseFontsList.FontsListInfo info : responseFontsList.Fonts.Info) {
                        String fileName = StringUtil.getFontResId(info.facename);
                        if(fileName != null) {
                            info.fontthum_on = sFonts + "/thum/" + fileName + "_on" + ".png";
                            info.fontthum_off = sFonts + "/thum/" + fileName + "_off" + ".png";
                            info.fontpath = sFonts + "/" + info.filename;
                            arrayFontsList.add(info);
                        }
                    }
                    // The adapter is created only once the list is filled; a response with no
                    // Fonts section creates none.
                    recyclerFontSetting();
                }
            }

            @Override
            public void onFailure() {
                // The request can finish after the fragment is detached; the popup is shown only
                // while it is still attached to an activity.
                if(getActivity() == null || !isAdded()) return;

                PopupUtil.showBasicPopup(getActivity(), getString(R.string.popup_httpconnect_error), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }
}
