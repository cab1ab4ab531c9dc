/*
 * Two tests on the background panel's solid-colour tools. The first picks preset colours for the
 * left page, then the right page, and checks each side changes alone. It then picks a custom
 * colour for both pages through the colour picker and checks the hex value kept in prefs. The
 * second types a hex code into the picker one character at a time and checks the value kept and
 * applied.
 */
package com.fenrorex.dicabook.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.data.edit.BackgroundDto;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** A custom colour from the colour picker is kept and applied; left, right and both pages take their own colour. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundColourTest extends AppRun {

    @Test
    public void aPickedColourIsKeptAndLeftRightAndBothPagesTakeTheirColour() {
        AppDriver app = AppDriver.launch();
        IndividualViewFragment editor = Beauty.open(app);
        View panel = editor.getBackgroundFragment().getView();

        // Opens the solid-colour tools, then targets the left page only.
        AppDriver.tap(panel.findViewById(R.id.fl_btn_bg_solid));
        AppDriver.tap(panel.findViewById(R.id.btn_left));
        Beauty.tapRow(app, panel.findViewById(R.id.recycler_view_color), 4, R.id.layout_parent);
        BackgroundDto bg = Beauty.page(editor).getmBackground();
        assertEquals(AppData.COLOR_PICKER_ARRAY[4], bg.getLeftColor());
        // The right page must keep its own colour when only the left is picked.
        assertNotEquals(AppData.COLOR_PICKER_ARRAY[4], bg.getRightColor());

        AppDriver.tap(panel.findViewById(R.id.btn_right));
        Beauty.tapRow(app, panel.findViewById(R.id.recycler_view_color), 5, R.id.layout_parent);
        // Picking for the right page leaves the left at preset 4.
        assertEquals(AppData.COLOR_PICKER_ARRAY[4], bg.getLeftColor());
        assertEquals(AppData.COLOR_PICKER_ARRAY[5], bg.getRightColor());

        AppDriver.tap(panel.findViewById(R.id.btn_left_right));
        // Custom row 0 opens the colour picker dialog that pickColour drives.
        Beauty.tapRow(app, panel.findViewById(R.id.recycler_view_color_custom), 0, R.id.layout_parent);
        Beauty.pickColour(app);
        String kept = ZXPreferences.getInstance().getSelectedColorLists().get(0);
        // The background is read from the page again after the picker.
        bg = Beauty.page(editor).getmBackground();
        // The kept value is six hex digits without alpha. OR-ing in opaque alpha gives the int
        // colour, so "1A2B3C" becomes 0xFF1A2B3C.
        int picked = 0xFF000000 | Integer.parseInt(kept, 16);
        // A value different from the preset proves the hue touch changed the colour.
        assertNotEquals(Beauty.PRESET, picked);
        assertEquals(picked, bg.getLeftColor());
        assertEquals(picked, bg.getRightColor());
    }

    @Test
    public void aHexCodeTypedKeyByKeyIsAppliedAsTyped() {
        AppDriver app = AppDriver.launch();
        IndividualViewFragment editor = Beauty.open(app);
        View panel = editor.getBackgroundFragment().getView();
        AppDriver.tap(panel.findViewById(R.id.fl_btn_bg_solid));
        AppDriver.tap(panel.findViewById(R.id.btn_left_right));
        Beauty.tapRow(app, panel.findViewById(R.id.recycler_view_color_custom), 0, R.id.layout_parent);
        android.app.Dialog d = app.topDialog();
        View root = d.getWindow().getDecorView();
        // The dialog is laid out at screen size so its views have real sizes before input.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        android.widget.EditText hex = d.findViewById(R.id.edit_hexcode);
        // An input connection feeds text the way a soft keyboard does.
        android.view.inputmethod.InputConnection keyboard = hex.onCreateInputConnection(new android.view.inputmethod.EditorInfo());
        keyboard.setSelection(0, hex.length());
        // Replacing the full selection with "" clears whatever hex the field started with.
        keyboard.commitText("", 1);
        for (char c : "1A2B3C".toCharArray()) keyboard.commitText(String.valueOf(c), 1); // one key at a time, at the cursor
        AppDriver.tap(d.findViewById(R.id.btn_ok));
        app.settle();
        // The kept string must match the typed one, case included.
        assertEquals("1A2B3C", ZXPreferences.getInstance().getSelectedColorLists().get(0));
        // The left page gets the typed hex as an opaque colour.
        assertEquals(0xFF1A2B3C, Beauty.page(editor).getmBackground().getLeftColor());
    }
}
