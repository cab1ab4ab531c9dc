/*
 * One test drives the text tab. It types a caption and sets its alignment, size and rotation
 * through the text tools. It picks a preset colour, then a custom colour, and checks the custom
 * one's hex form is kept in prefs. It downloads a font, waits for it, and undoes then redoes the
 * caption. Each step is checked on the page's TextDto.
 */
package com.fenrorex.dicabook.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_write.EditWriteFragment;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.data.edit.TextDto;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** A text caption is added, typed, aligned, sized, rotated, coloured and given a downloaded font; undo covers it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextCaptionTest extends AppRun {

    @Test
    public void aCaptionIsTypedStyledGivenADownloadedFontAndUndone() {
        AppDriver app = AppDriver.launch();
        IndividualViewFragment editor = Beauty.open(app);
        Beauty.tab(app, 2); // the text tab adds an empty caption and opens the text tools
        EditWriteFragment write = editor.getEditWriteFragment();
        TextDto text = write.mItemDto;
        // The caption the tab added must be in the current page's text list.
        assertTrue(app.describe(), text != null && Beauty.page(editor).getmTextArray().contains(text));

        write.binding.editText.setText("Beach day");
        // Opens the size controls, where alignment and the sliders sit.
        AppDriver.tap(write.binding.btnSize);
        app.settle();
        AppDriver.tap(write.binding.btnAlignRight);
        app.settle();
        write.binding.sbSize.setProgress(40); // size = progress + 8
        write.binding.sbRotate.setProgress(30);
        assertEquals("Beach day", text.getTextStr());
        assertEquals("right", text.getAlign());
        // 40 progress + 8 = 48, with half a point of tolerance.
        assertEquals(48f, text.getWindowFontSize(), 0.5f);
        assertEquals(30f, text.getAngle(), 0.5f);

        AppDriver.tap(write.binding.btnColor);
        app.settle();
        // Preset row 3 colours the caption directly.
        Beauty.tapRow(app, write.binding.includeViewColor.recyclerViewColor, 3, R.id.layout_parent);
        assertEquals(AppData.COLOR_PICKER_ARRAY[3], text.getTextColor());
        Beauty.tapRow(app, write.binding.includeViewColor.recyclerViewColorCustom, 0, R.id.layout_parent);
        Beauty.pickColour(app);
        int custom = text.getTextColor();
        assertNotEquals(AppData.COLOR_PICKER_ARRAY[3], custom);
        assertNotEquals(Beauty.PRESET, custom);
        // Prefs keep the low 24 bits as six uppercase hex digits, so 0xFF1A2B3C is kept as
        // "1A2B3C".
        assertEquals(String.format("%06X", custom & 0xFFFFFF), ZXPreferences.getInstance().getSelectedColorLists().get(0));

        AppDriver.tap(write.binding.btnFont);
        app.settle();
        // Font row 1 is not yet on the device. Its confirm dialog's yes button starts the
        // download.
        Beauty.tapRow(app, write.binding.recyclerFont, 1, R.id.layout_parent);
        Beauty.tapText(app, app.current().getString(R.string.download_font_yes));
        String font = write.arrayFontsList.get(1).filename;
        // Where the downloaded file is expected, under the files directory's font folder.
        File file = new File(app.current().getFilesDir(), "찍스디카북/font/" + font);
        // Waits at most 40 × 250 ms, about 10 s, for the font name to reach the caption.
        for (int i = 0; i < 40 && !font.equals(text.getTextFont()); i++) app.settle(250); // the download runs in the background
        assertTrue(file.getPath(), file.length() > 0);
        assertEquals(font, text.getTextFont()); // kept only when the page can load the downloaded file

        AppDriver.tap(write.binding.btnCheck);
        app.settle();
        // After confirming, the page holds exactly this one caption.
        assertEquals(1, Beauty.page(editor).getmTextArray().size());
        // Undo (left half) removes the caption. Redo (right half) brings it back with its text.
        Beauty.undo(app, true);
        assertEquals(0, Beauty.page(editor).getmTextArray().size());
        Beauty.undo(app, false);
        assertEquals("Beach day", Beauty.page(editor).getmTextArray().get(0).getTextStr());
    }
}
