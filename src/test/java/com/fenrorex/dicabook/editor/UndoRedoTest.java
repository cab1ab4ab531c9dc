/*
 * Checks the editor's undo history, using ivUndoRedo touches from PhotoTrayTest and the layout-tab
 * helpers from PageTemplateTest. The first test makes two edits on the first inner spread, a
 * template change and then a spacing drag, and expects undo to take them back latest first and
 * redo to apply them again in the order they were made. The second places a tray photo, undoes it
 * and then makes a spacing edit; after that new edit, undo and redo touch only the spacing, so the
 * photo stays out of every layout while both pictures stay in the tray.
 */
package com.fenrorex.dicabook.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.EditLayoutCountFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.EditSelectPictureFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w360dp-h1400dp")
public class UndoRedoTest extends AppRun {

    @Test
    public void templateAndSpacingEditsAreUndoneAndRedoneInTurn() {
        AppDriver app = AppDriver.launch();
        EditLayoutCountFragment tab = PageTemplateTest.openLayoutTab(app);
        int layouts = PageTemplateTest.currentPage(app).getLayoutDtoLists().size();
        float distance = PageTemplateTest.currentPage(app).getBookDistance();

        RecyclerView counts = tab.getRecyclerLayoutCount();
        AppDriver.tap(counts.getChildAt(counts.getChildCount() - 1));
        app.settle();
        RecyclerView templates = tab.getView().findViewById(R.id.recyclerLayoutMap);
        AppDriver.tap(templates.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_item));
        app.settle();
        // The layout count after the template change, used to tell the two undo steps apart.
        int picked = PageTemplateTest.currentPage(app).getLayoutDtoLists().size();
        PageTemplateTest.drag(app, tab.getSeekBarDistance(), 0.8f);
        float spaced = PageTemplateTest.currentPage(app).getBookDistance();
        // The drag must really change the spacing, or it would add no second step to undo.
        assertNotEquals(distance, spaced, 0.001f);

        PhotoTrayTest.touch(app, "ivUndoRedo", true);
        // The first undo takes back only the spacing; the template stays, as the next check shows.
        assertEquals(distance, PageTemplateTest.currentPage(app).getBookDistance(), 0.001f);
        assertEquals(picked, PageTemplateTest.currentPage(app).getLayoutDtoLists().size());
        PhotoTrayTest.touch(app, "ivUndoRedo", true);
        // The second undo restores the layout count the spread started with.
        assertEquals(layouts, PageTemplateTest.currentPage(app).getLayoutDtoLists().size());

        // Redo goes forward in the original order: the template first, then the spacing.
        PhotoTrayTest.touch(app, "ivUndoRedo", false);
        assertEquals(picked, PageTemplateTest.currentPage(app).getLayoutDtoLists().size());
        PhotoTrayTest.touch(app, "ivUndoRedo", false);
        assertEquals(spaced, PageTemplateTest.currentPage(app).getBookDistance(), 0.001f);
    }

    @Test
    public void anEditAfterUndoingAPhotoDropsItsRedoAndKeepsThePhotoInTheTray() throws Exception {
        AppDriver app = AppDriver.launch();
        EditSelectPictureFragment tray = PhotoTrayTest.fillTray(app);
        PhotoTrayTest.tapTray(app, tray, PhotoTrayTest.indexOf(tray, PictureDto.BTN_TYPE.BTN_TYPE_PICTURE));
        PhotoTrayTest.touch(app, "ivUndoRedo", true);
        // Undoing the placement leaves both pictures in the tray.
        assertEquals(2, EditActivity1.pictureDtoLists.size());

        // Tab 1 is the layout tab, as in openLayoutTab.
        AppDriver.tap(((com.ogaclejapan.smarttablayout.SmartTabLayout) app.view("tabLayout")).getTabAt(1));
        app.settle();
        // This spacing drag is a new edit made after the undo, which drops the photo placement
        // from redo.
        PageTemplateTest.drag(app, ((EditActivity1) app.current()).getIndividualViewFragment().getLayoutCountFragment().getSeekBarDistance(), 0.8f);
        PhotoTrayTest.touch(app, "ivUndoRedo", true);
        PhotoTrayTest.touch(app, "ivUndoRedo", false);
        // Undo and redo touched only the spacing, so no layout holds a photo, and the tray still
        // has both pictures.
        assertEquals(0, PhotoTrayTest.filledLayouts());
        assertEquals(2, EditActivity1.pictureDtoLists.size());
    }
}
