package com.fenrorex.dicabook.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_title_edit.TitleEditActivity;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.data.edit.TitleDto;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Job 5: the cover title's alignment, size, colours (preset and picked) and a downloaded font are saved back; the cover changer (result 1000) then changes the cover. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleStyleTest extends AppRun {

    @Test
    public void theTitlesStyleAndFontAreSavedOnTheCover() {
        AppDriver app = AppDriver.launch();
        app.url("digitalphotozzixx://x?mode=make&cover=dicabook&size=0");
        Beauty.openEditor(app);
        app.click("naviBtnNext");
        assertTrue(app.describe(), app.current() instanceof TitleEditActivity);
        TitleEditActivity title = (TitleEditActivity) app.current();
        app.type("editText", "Road trip");
        title.binding.btnAlignRight.performClick();
        title.binding.btnSize.performClick();
        app.settle();
        float size = title.mItemDto.getAndroidFontSize();
        title.binding.sbSize.setProgress(title.binding.sbSize.getProgress() + 20);
        assertNotEquals(size, title.mItemDto.getAndroidFontSize(), 0.01f);

        title.binding.btnColor.performClick();
        app.settle();
        Beauty.tapRow(app, title.binding.includeViewColor.recyclerViewColor, 3, R.id.layout_parent);
        assertEquals(AppData.COLOR_PICKER_ARRAY[3], title.mItemDto.getTextColor());
        Beauty.tapRow(app, title.binding.includeViewColor.recyclerViewColorCustom, 0, R.id.layout_parent);
        Beauty.pickColour(app);
        int picked = title.mItemDto.getTextColor();
        assertNotEquals(AppData.COLOR_PICKER_ARRAY[3], picked);

        title.binding.btnFont.performClick();
        app.settle();
        Beauty.tapRow(app, title.binding.recyclerFont, 2, R.id.layout_parent);
        Beauty.tapText(app, title.getString(R.string.download_font_yes));
        String font = title.arrayFontsList.get(2).filename;
        for (int i = 0; i < 40 && !font.equals(title.mItemDto.getTextFont()); i++) app.settle(250); // the download runs in the background
        assertTrue(new File(title.getFilesDir(), "찍스디카북/font/" + font).length() > 0);

        // the cover name opens the cover changer: another cover, OK, confirm → result 1000 → cover change
        String cover = EditActivity1.sEditItem.getBookCover();
        title.binding.includeEditTopInfo.tvCover.performClick();
        app.settle();
        app.click("btn_classic_design_cover");
        app.click("btn_ok");
        Beauty.tapText(app, title.getString(R.string.cover_change_alert_content_ok));
        for (int i = 0; i < 20 && !(app.current() instanceof EditActivity1); i++) app.settle();
        assertTrue(app.describe(), app.current() instanceof EditActivity1);
        for (int i = 0; i < 20 && cover.equals(EditActivity1.sEditItem.getBookCover()); i++) app.settle();
        assertNotEquals(app.describe(), cover, EditActivity1.sEditItem.getBookCover());
        TitleDto saved = EditActivity1.sEditItem.getTitleDto();
        assertEquals("Road trip", saved.getTextStr());
        assertEquals("right", saved.getAlign());
        assertEquals(picked, saved.getTextColor());
        assertEquals(font, saved.getTextFont());
    }
}
