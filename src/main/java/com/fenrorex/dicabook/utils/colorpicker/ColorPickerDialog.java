/*
 * Shows a full-screen, non-cancelable color picker with three inputs. They are two linked
 * GradientViews, a three-column grid of eight random swatches plus one reroll cell, and a
 * six-digit hex field. All three lead to the selectedColor field, mostly by setting the top view's
 * color. OK saves the color's RGB hex in ZXPreferences and pushes the color, with the ApplyMode,
 * to TitleEditActivity or to EditActivity1's background and write fragments. On open, the first
 * color saved in preferences replaces the default.
 */
package com.fenrorex.dicabook.utils.colorpicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_background.EditBackgroundFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_write.EditWriteFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.event.SelectedColor;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_title_edit.TitleEditActivity;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.view.GradientView;
import com.fenrorex.dicabook.view.LockButton;

import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Pattern;

public class ColorPickerDialog extends Dialog {
    private String TAG = "ColorPickerDialog";

    private Activity mActivity;

    // Color Picker
    private GradientView mTop;
    private GradientView mBottom;
    private View view_priv;
    /**
     * ARGB value of the current pick. It is written by the bottom view's listener, the hex watcher
     * and setInitColor, and OK uses only its low 24 bits.
     */
    private int selectedColor;
    private RecyclerView recycler_color;
    private ColorPickerAdapter adapter;
    private ImageButton btn_close;
    private LockButton btn_ok;

    // Color Selector(selected)
    private int selectedPosition = -1;
    private int prePosition = -1;
    // Color Selector(Hexa Code)
    private EditText edit_hexcode;
    private ImageButton btn_keyboard;
    private SelectedColor.ApplyMode mMode;

    public ColorPickerDialog(Activity activity, SelectedColor.ApplyMode applyMode) {
        super(activity);
        mActivity = activity;
        mMode = applyMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, or the framework throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background stops the default dialog frame from showing around the
        // layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_colorpicker);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // ADJUST_PAN shifts the window so the focused hex field stays visible when the keyboard
        // opens, instead of resizing the full-screen layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Back and outside taps can't close the dialog, so it closes only through btn_close or
        // btn_ok.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        view_priv = findViewById(R.id.view_priv);
        // color selector
        edit_hexcode = findViewById(R.id.edit_hexcode);
        btn_keyboard = findViewById(R.id.btn_keyboard);
        recycler_color = findViewById(R.id.recycler_color);

        btn_close = findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // Masking drops alpha: 0xFF6442CB becomes "6442CB", and a value from the hex
                    // watcher such as 0x006442CB gives the same string.
                    String hex = String.format("%06X", (0xFFFFFF & selectedColor));
                    // Six hex digits parse with alpha FF, so "6442CB" gives 0xFF6442CB and the
                    // color sent on is always opaque.
                    int selectedColor = Color.parseColor("#" + hex);
                    ZXPreferences.getInstance().setSelectedColor(hex);

                    // Other host activities get only the preference save.
                    if (mActivity instanceof TitleEditActivity) {
                        ((TitleEditActivity) mActivity).setCustomColorList(selectedColor);
                    } else if (mActivity instanceof EditActivity1) {
                        IndividualViewFragment individualViewFragment = ((EditActivity1) mActivity).getIndividualViewFragment();
                        if (individualViewFragment != null) {
                            EditBackgroundFragment editBackgroundFragment = individualViewFragment.getBackgroundFragment();
                            if (editBackgroundFragment != null) {
                                editBackgroundFragment.refreshCustomColor(selectedColor, mMode);
                                editBackgroundFragment.notifyBottomCheck();
                            }

                            EditWriteFragment editWriteFragment = individualViewFragment.getEditWriteFragment();
                            if (editWriteFragment != null) {
                                editWriteFragment.setCustomColorList(selectedColor, mMode);
                            }
                        }

                    }
                } catch (Exception e) {
                    // Any failure while saving or dispatching is only logged, and the dialog still
                    // closes.
                    Log.d(TAG, e.toString());
                }
                dismiss();
            }
        });

        mTop = findViewById(R.id.top);
        mBottom = findViewById(R.id.bottom);
        // Links the two views so that changes on the top view reach the bottom one.
        mTop.setBrightnessGradientView(mBottom);
        mBottom.setOnColorChangedListener(new GradientView.OnColorChangedListener() {

            // The bottom view gives the final color. Setting the hex text runs textWatcher, which
            // writes selectedColor again from the text with alpha 0, and any swatch highlight is
            // cleared.
            public void onColorChanged(GradientView gradientView, int color) {
                selectedColor = color;

                // For example 0xFF6442CB gives "#6442CB", and then "6442CB" in the field.
                String hexColor = String.format("#%06X", (0xFFFFFF & selectedColor));
                String hexCode = hexColor.substring(1);
                hexCode = hexCode.toUpperCase();
                edit_hexcode.setText(hexCode);
                view_priv.setBackgroundColor(color);
                clearSelectColorState();
            }
        });
        // Touching the top view only drops the swatch highlight; the value still arrives through
        // the bottom listener.
        mTop.setOnColorChangedListener(new GradientView.OnColorChangedListener() {

            public void onColorChanged(GradientView gradientView, int color) {
                clearSelectColorState();
            }
        });
        edit_hexcode.addTextChangedListener(textWatcher);
        // Default color, kept only when preferences hold no saved color for setInitColor to use.
        selectedColor = 0xFF6442CB;
        mTop.setColor(0xFF6442CB);
        // Fills items with nine entries before setAdapter hands that same list to the adapter.
        setRandomColor();
        adapter = setAdapter();

        // Three columns lay the nine cells out in three rows.
        recycler_color.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recycler_color.setAdapter(adapter);

        btn_keyboard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The field can take touch focus only after a tap here; the Done action and back
                // switch it off again, so opening the dialog doesn't open the keyboard.
                edit_hexcode.setFocusableInTouchMode(true);
                edit_hexcode.requestFocus();
                // imm is set a few lines below, before any click can arrive; the listener reads
                // the field only when clicked.
                imm.showSoftInput(edit_hexcode, 0);
            }
        });
        edit_hexcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                edit_hexcode.setFocusableInTouchMode(true);
                edit_hexcode.requestFocus();
                imm.showSoftInput(edit_hexcode, 0);
            }
        });
        // Must be set before init ends, because the click, editor and back handlers all use imm.
        imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        edit_hexcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (imm.isActive()) {
                        edit_hexcode.setFocusableInTouchMode(false);
                        edit_hexcode.clearFocus();
                        imm.hideSoftInputFromWindow(edit_hexcode.getWindowToken(), 0);
                        String hex = edit_hexcode.getText().toString().trim().toUpperCase();
                        // Only a full six digits are applied: "6442CB" becomes 0xFF6442CB through
                        // the "FF" prefix, while shorter input such as "6F" is ignored here.
                        if (hex.length() == 6) {
                            int color = Color.parseColor("#" + "FF" + hex);
                            if (mTop != null && mBottom != null) {
                                // Same order as a swatch click: setBrightnessInit on the bottom
                                // view, then the new color on the top view.
                                mBottom.setBrightnessInit();
                                mTop.setColor(color);
                            }
                        }
                    }
                }
                // Returning false lets the default handling for the action run too.
                return false;
            }
        });
        setInitColor();
        attachKeyboardListeners();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // rootview is set only once attachKeyboardListeners has run, so the flag guards against a
        // null view.
        if (keyboardListenersAttached) {
            rootview.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
    }

    private ColorPickerAdapter setAdapter() {
        // Passes items itself, not a copy, so setRandomColor's clear and refill show up after
        // notifyDataSetChanged.
        ColorPickerAdapter adapter = new ColorPickerAdapter(items, new ColorPickerAdapter.CustomAdapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                // Inflating with a null parent ignores the item root's layout_ attributes.
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_color_picker, null);
                return new ColorPickerHolder(mActivity, v);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                final ColorPickerHolder colorPickerHolder = (ColorPickerHolder) holder;
                // With nine items, positions 0 to 7 are swatches and position 8 is the reroll
                // cell, whose stored value is never drawn.
                if (position < items.size() - 1) {
                    int selectedColor = items.get(position);
                    colorPickerHolder.layout_item.setBackgroundColor(selectedColor);

                    // A recycled holder must have its icon cleared, or a stale check would show.
                    if (position == selectedPosition)
                        colorPickerHolder.img_item.setImageResource(R.drawable.icon_randomcolor_c);
                    else
                        colorPickerHolder.img_item.setImageDrawable(null);
                } else {
                    colorPickerHolder.layout_item.setBackgroundResource(R.drawable.bg_random_color_box);
                    colorPickerHolder.img_item.setImageResource(R.drawable.btn_randomcolor);
                }
                // Set again on every bind so the click uses this cell's current position.
                colorPickerHolder.layout_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setItemClick(position);
                    }
                });
            }
        });
        return adapter;
    }

    private ArrayList<Integer> items = new ArrayList<>();

    private void setRandomColor() {
        items.clear();
        // Each swatch gets alpha 255 and random RGB values from 0 to 255.
        for (int i = 0; i < 8; i++) {
            Random random = new Random();
            int color = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
            items.add(color);
        }

        // Ninth entry backs the reroll cell so the list size matches the grid.
        items.add(0xFFFFFFFF);
    }

    private void setItemClick(int position) {
        if (position != items.size() - 1) {
            int selectedColor = items.get(position);
            if (mTop != null && mBottom != null) {
                mBottom.setBrightnessInit();
                mTop.setColor(selectedColor);
            }
            // Both cells are redrawn, the old one without the icon and the new one with it;
            // clicking the same swatch twice redraws that cell and keeps its icon.
            prePosition = selectedPosition;
            selectedPosition = position;

            if (prePosition != -1)
                adapter.notifyItemChanged(prePosition);
            if (selectedPosition != -1) {
                adapter.notifyItemChanged(selectedPosition);
            }
        } else {
            // A reroll replaces every swatch, so the selection is reset and the whole grid is
            // redrawn.
            setRandomColor();
            selectedPosition = -1;
            prePosition = -1;
            adapter.notifyDataSetChanged();
        }
    }

    // area Click -> Color picker area unselect
    private void clearSelectColorState() {
        // Indices are copied before reset so the redraws see -1 and remove the icon.
        int pre = prePosition;
        int select = selectedPosition;
        prePosition = -1;
        selectedPosition = -1;
        if (pre != -1) {
            adapter.notifyItemChanged(pre);
        }
        if (select != -1) {
            adapter.notifyItemChanged(select);
        }
    }

    // region Hexa Color Key
    String beforeText = "";

    final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int edt_start, int before_end, int after_End) {
            // The watcher edits the field itself, so it detaches to avoid calling itself again and
            // reattaches at the end.
            edit_hexcode.removeTextChangedListener(this);

            String text = s.toString();

            StringBuffer sb = new StringBuffer();
            int deleteCount = 0;
            // Keeps only hex digits and counts the rest: "12G4" gives "124" with deleteCount 1.
            for (int i = 0; i < text.length(); i++) {
                String set = "[a-fA-F0-9]";
                String count = text.subSequence(i, i + 1).toString();
                if (Pattern.matches(set, count))
                    sb.append(text.subSequence(i, i + 1));
                else {
                    deleteCount++;
                }
            }

            if (sb.toString().length() <= 6) {
                edit_hexcode.getText().clear();
                edit_hexcode.append(sb.toString().toUpperCase());
                try {
                    // Cursor goes after the inserted text minus removed characters: pasting "AB-C"
                    // into an empty field gives 0 + 4 - 1 = 3. An out-of-range index makes
                    // setSelection throw, which is caught and logged.
                    edit_hexcode.setSelection(edt_start + after_End - deleteCount);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
                beforeText = sb.toString();
            } else {
                // Input past six digits is rejected by putting the last accepted text back and
                // moving the cursor to its end.
                edit_hexcode.setText(beforeText.toUpperCase());
                edit_hexcode.setSelection(beforeText.length());
            }

            if (!TextUtils.isEmpty(beforeText)) {
                // Parses the text as a number with alpha 0: "6442CB" gives 0x006442CB and "6F"
                // gives 0x6F. Empty text leaves selectedColor unchanged.
                selectedColor = Integer.decode("0x" + beforeText.toUpperCase());
            }

            edit_hexcode.addTextChangedListener(textWatcher);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    // endregion

    // region IME Key
    protected InputMethodManager imm;

    @Override
    public void onBackPressed() {
        // The dialog is not cancelable, so super.onBackPressed does not close it and back only
        // hides the keyboard.
        edit_hexcode.setFocusableInTouchMode(false);
        edit_hexcode.clearFocus();
        imm.hideSoftInputFromWindow(edit_hexcode.getWindowToken(), 0);
        super.onBackPressed();
    }

    private boolean keyboardListenersAttached = false;
    private View rootview;

    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
        }
    };

    /**
     * Registers the listener on the root view once; dismiss uses the flag to remove it.
     */
    protected void attachKeyboardListeners() {
        if (keyboardListenersAttached) {
            return;
        }
        rootview = findViewById(R.id.rootview);
        rootview.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

        keyboardListenersAttached = true;
    }

    // endregion

    // region Init Color Picker Value + Recent Color List
    public void setInitColor() {
        // Entries are parsed after a "#", so each must be 6 or 8 hex digits or Color.parseColor
        // throws IllegalArgumentException. An empty list keeps the default color.
        ArrayList<String> selectedColorLists = ZXPreferences.getInstance().getSelectedColorLists();
        if (selectedColorLists.size() != 0) {
            selectedColor = Color.parseColor("#" + selectedColorLists.get(0));   // Init Select First Value

            // init calls this after the views are found, so these checks matter only for callers
            // that use it before onCreate.
            if (view_priv != null) {
                view_priv.setBackgroundColor(selectedColor);
            }

            if (mTop != null) {
                mTop.setColor(selectedColor);
            }
        }
    }
    // endregion
}
