package com.fenrorex.dicabook.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_title_edit.TitleEditActivity;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.data.edit.BackgroundDto;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The editor's beauty mode, reached from the home page's make link. Text measuring needs real font
 * metrics (native graphics). One launch per test class: a second launch in the same sandbox does not
 * reach design select yet.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyModeTest extends AppRun {

    /** Home link → design select → direct item → editor → Next (beauty); a simple book opens the title editor once. */
    static AppDriver toBeautyMode() {
        AppDriver app = AppDriver.launch();
        app.url("digitalphotozzixx://x?mode=make&cover=dicabook&size=0");
        Beauty.openEditor(app);
        // For a simple book, Next opens the title editor first.
        app.click("naviBtnNext");
        return app;
    }

    @Test
    public void titleIsSavedOnTheCoverThenAPresetBackgroundColourIsApplied() {
        AppDriver app = toBeautyMode();
        assertTrue(app.describe(), app.current() instanceof TitleEditActivity);
        app.type("editText", "Summer trip");
        app.click("btnCheck");
        assertTrue(app.describe(), app.current() instanceof EditActivity1);
        // The title is kept on the edit item.
        assertEquals("Summer trip", EditActivity1.sEditItem.getTitleDto().getTextStr());

        // a preset background colour from the beauty tools goes on the pages
        IndividualViewFragment editor = ((EditActivity1) app.current()).getIndividualViewFragment();
        View panel = editor.getBackgroundFragment().getView();
        AppDriver.tap(panel.findViewById(R.id.fl_btn_bg_solid));
        Beauty.tapRow(app, panel.findViewById(R.id.recycler_view_color), 2, R.id.layout_parent);
        app.click("btnRight"); // "all pages" is the default: the pop-up asks first
        BackgroundDto bg = editor.getCurrentPageDto().getmBackground();
        int colour = AppData.COLOR_PICKER_ARRAY[2];
        // The test accepts the colour on either the left or the right page.
        assertTrue(bg.getLeftColor() + "/" + bg.getRightColor(), bg.getLeftColor() == colour || bg.getRightColor() == colour);

        // the design tab loads BackgroundList.json (WarpMode 4 only) into the design list
        View page = editor.getBackgroundFragment().getView();
        AppDriver.tap(page.findViewById(R.id.fl_btn_bg_design));
        app.settle();
        RecyclerView designs = page.findViewById(R.id.recycler_view_design);
        // The design list must have at least one design loaded.
        assertTrue(designs.getAdapter().getItemCount() > 0);
    }
}
