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

/** Job 1: a custom colour from the colour picker is kept and applied; left, right and both pages take their own colour. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundColourTest extends AppRun {

    @Test
    public void aPickedColourIsKeptAndLeftRightAndBothPagesTakeTheirColour() {
        AppDriver app = AppDriver.launch();
        IndividualViewFragment editor = Beauty.open(app);
        View panel = editor.getBackgroundFragment().getView();

        AppDriver.tap(panel.findViewById(R.id.fl_btn_bg_solid));
        AppDriver.tap(panel.findViewById(R.id.btn_left));
        Beauty.tapRow(app, panel.findViewById(R.id.recycler_view_color), 4, R.id.layout_parent);
        BackgroundDto bg = Beauty.page(editor).getmBackground();
        assertEquals(AppData.COLOR_PICKER_ARRAY[4], bg.getLeftColor());
        assertNotEquals(AppData.COLOR_PICKER_ARRAY[4], bg.getRightColor());

        AppDriver.tap(panel.findViewById(R.id.btn_right));
        Beauty.tapRow(app, panel.findViewById(R.id.recycler_view_color), 5, R.id.layout_parent);
        assertEquals(AppData.COLOR_PICKER_ARRAY[4], bg.getLeftColor());
        assertEquals(AppData.COLOR_PICKER_ARRAY[5], bg.getRightColor());

        AppDriver.tap(panel.findViewById(R.id.btn_left_right));
        Beauty.tapRow(app, panel.findViewById(R.id.recycler_view_color_custom), 0, R.id.layout_parent);
        Beauty.pickColour(app);
        String kept = ZXPreferences.getInstance().getSelectedColorLists().get(0);
        bg = Beauty.page(editor).getmBackground();
        int picked = 0xFF000000 | Integer.parseInt(kept, 16);
        assertNotEquals(Beauty.PRESET, picked);
        assertEquals(picked, bg.getLeftColor());
        assertEquals(picked, bg.getRightColor());
    }
}
