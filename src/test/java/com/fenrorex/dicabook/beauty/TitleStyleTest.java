/*
 * Checks the title screen's styling, its cover change and its caption suggestions against the edit
 * item held in EditActivity1.sEditItem. The first test sets the text, alignment, size, a preset
 * colour followed by a picked one, and a downloaded font, then changes the cover and reads the
 * title back, which shows the style survives the change. The second test shows that a font name
 * with no file on the phone is cleared to an empty name. The last two tests share
 * coverPhotoTakenInParis, which writes GPS coordinates into the device photos before one is placed
 * on the cover, and then read the title screen's caption list.
 */
package com.fenrorex.dicabook.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.EditSelectPictureFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_title_edit.TitleEditActivity;
import com.fenrorex.dicabook.a5_title_edit.adapter.TitleCaptionListAdapter;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.data.edit.TitleDto;
import com.fenrorex.dicabook.photos.DevicePhotos;
import com.fenrorex.dicabook.photos.PhotoSteps;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The cover title's alignment, size, colours (preset and picked) and a downloaded font are saved back; the cover changer (result 1000)
 * then changes the cover. A cover photo taken in Paris (its EXIF GPS) gives a place-name suggestion that fills the title.
 */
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
        AppDriver.tap(title.binding.btnSize);
        app.settle();
        AppDriver.tap(title.binding.btnAlignRight);
        app.settle();
        // The size is read after the alignment tap, so the seek bar change alone accounts for any
        // difference.
        float size = title.mItemDto.getAndroidFontSize();
        // Raising the size bar's progress by 20 must change the item's font size.
        title.binding.sbSize.setProgress(title.binding.sbSize.getProgress() + 20);
        assertNotEquals(size, title.mItemDto.getAndroidFontSize(), 0.01f);

        AppDriver.tap(title.binding.btnColor);
        app.settle();
        Beauty.tapRow(app, title.binding.includeViewColor.recyclerViewColor, 3, R.id.layout_parent);
        // Preset row 3 sets COLOR_PICKER_ARRAY[3] as the text colour.
        assertEquals(AppData.COLOR_PICKER_ARRAY[3], title.mItemDto.getTextColor());
        // The first custom row opens the colour picker; the colour picked there must differ from
        // both the preset and Beauty.PRESET.
        Beauty.tapRow(app, title.binding.includeViewColor.recyclerViewColorCustom, 0, R.id.layout_parent);
        Beauty.pickColour(app);
        int picked = title.mItemDto.getTextColor();
        assertNotEquals(AppData.COLOR_PICKER_ARRAY[3], picked);
        assertNotEquals(Beauty.PRESET, picked);

        AppDriver.tap(title.binding.btnFont);
        app.settle();
        // Font row 2 has to be downloaded first, and the yes button starts that download.
        Beauty.tapRow(app, title.binding.recyclerFont, 2, R.id.layout_parent);
        Beauty.tapText(app, title.getString(R.string.download_font_yes));
        String font = title.arrayFontsList.get(2).filename;
        // Polls up to 40 times until the item takes the downloaded font's file name.
        for (int i = 0; i < 40 && !font.equals(title.mItemDto.getTextFont()); i++) app.settle(250); // the download runs in the background
        // The font file must exist, with some content, at that path under the app's files
        // directory.
        assertTrue(new File(title.getFilesDir(), "찍스디카북/font/" + font).length() > 0);

        // the cover name opens the cover changer: another cover, OK, confirm → result 1000 → cover change
        String cover = EditActivity1.sEditItem.getBookCover();
        // The cover before the change is kept so it can be compared once the editor is back.
        AppDriver.tap(title.binding.includeEditTopInfo.tvCover);
        app.settle();
        app.click("btn_classic_design_cover");
        app.click("btn_ok");
        Beauty.tapText(app, title.getString(R.string.cover_change_alert_content_ok));
        // Both loops poll up to 20 settles each: the first waits for the editor to return, the
        // second for the cover to differ.
        for (int i = 0; i < 20 && !(app.current() instanceof EditActivity1); i++) app.settle();
        assertTrue(app.describe(), app.current() instanceof EditActivity1);
        for (int i = 0; i < 20 && cover.equals(EditActivity1.sEditItem.getBookCover()); i++) app.settle();
        assertNotEquals(app.describe(), cover, EditActivity1.sEditItem.getBookCover());
        // Text, alignment, picked colour and font are all read from the title saved after the
        // cover change.
        TitleDto saved = EditActivity1.sEditItem.getTitleDto();
        assertEquals("Road trip", saved.getTextStr());
        assertEquals("right", saved.getAlign());
        assertEquals(picked, saved.getTextColor());
        assertEquals(font, saved.getTextFont());
    }

    @Test
    public void aTitleFontThatIsNotOnThePhoneFallsBackToTheDefault() {
        AppDriver app = AppDriver.launch();
        app.url("digitalphotozzixx://x?mode=make&cover=dicabook&size=0");
        Beauty.openEditor(app);
        EditActivity1.sEditItem.getTitleDto().setTextFont("HUBunny_120.ttf"); // a draft's font that this phone has not downloaded
        app.click("naviBtnNext");
        assertTrue(app.describe(), app.current() instanceof TitleEditActivity);
        // A font that is not on the phone is dropped to an empty name when the title screen opens.
        assertEquals("", ((TitleEditActivity) app.current()).mItemDto.getTextFont());
    }

    @Test
    public void theCoverPhotosPlaceIsSuggestedAsTheTitle() throws Exception {
        AppDriver app = coverPhotoTakenInParis();

        app.click("naviBtnNext");
        TitleEditActivity title = (TitleEditActivity) app.current();
        // The highlight button opens the caption suggestions.
        AppDriver.tap(title.binding.ivAIHightLight);
        app.settle();
        AppDriver.tap(app.view("viewLayoutBottomText")); // the caption consent
        RecyclerView list = title.binding.recyclerCaption;
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() == 0; i++) app.settle(250); // the caption request fails (no key), the place look-up answers
        String place = ((TitleCaptionListAdapter) list.getAdapter()).getViewItem(0).text;
        // Only the prefix, country then city then an opening bracket, is checked; whatever follows
        // the bracket is not.
        assertTrue(place, place.startsWith("France Paris ("));
        Beauty.tapRow(app, list, 0, R.id.viewParent);
        for (int i = 0; i < 20 && !place.equals(title.mItemDto.getTextStr().trim()); i++) app.settle(250); // typed in by an animation, after the title's leading space
        assertEquals(place, title.mItemDto.getTextStr().trim());
    }

    @Test
    public void aKeptCaptionIsListedBelowTheCoverPhotosPlace() throws Exception {
        AppDriver app = coverPhotoTakenInParis();
        // A caption list is set on page 0 of the editor's item before the title screen opens.
        EditActivity1.sEditItem.getPageDtoLists().get(0).setTitleCaptionLists(new java.util.ArrayList<>(java.util.List.of("Sunny days"))); // a draft's caption

        app.click("naviBtnNext");
        TitleEditActivity title = (TitleEditActivity) app.current();
        AppDriver.tap(title.binding.ivAIHightLight);
        app.settle();
        AppDriver.tap(app.view("viewLayoutBottomText")); // the caption consent
        TitleCaptionListAdapter list = (TitleCaptionListAdapter) title.binding.recyclerCaption.getAdapter();
        // Waits until row 0 is the GPS row, so the place has arrived before the rows are counted.
        for (int i = 0; i < 40 && list.getViewItem(0).viewType != TitleCaptionListAdapter.VIEW_TYPE_GPS; i++) app.settle(250);
        assertEquals(2, list.getItemCount()); // the place, then the caption
        assertEquals("Sunny days", list.getViewItem(1).text);
    }

    /** A new book in the editor with a photo taken in Paris, as a phone's camera tags it, on its cover. */
    private static AppDriver coverPhotoTakenInParis() throws Exception {
        AppDriver app = AppDriver.launch();
        // Each of the two installed photos gets the same coordinates, so whichever one ends up on
        // the cover carries the tag.
        for (Uri photo : DevicePhotos.install(2)) {
            ExifInterface exif = new ExifInterface(path(app, photo));
            // saveAttributes writes the tag into the file; setLatLong alone only changes the
            // in-memory EXIF data.
            exif.setLatLong(48.8566, 2.3522);
            exif.saveAttributes();
        }
        app.url("digitalphotozzixx://x?mode=make&cover=dicabook&size=0");
        Beauty.openEditor(app);
        app.click("btn_load_img");
        app.click("layout_phone");
        PhotoSteps.clickRow(app, "recyclerView", 0, "layoutRootItem");
        app.back(); // the pinch-zoom hint
        PhotoSteps.clickRow(app, "recycler_view", 0, "ca_top_select_all");
        app.click("tv_select_pic");
        EditSelectPictureFragment tray = ((EditActivity1) app.current()).getIndividualViewFragment().getPicListsFragment();
        // Tray entries of other button types can come first, so row steps forward to the first
        // real picture.
        int row = 0;
        while (tray.mNowSelectedImages.get(row).btn_type != PictureDto.BTN_TYPE.BTN_TYPE_PICTURE) row++;
        Beauty.tapRow(app, tray.recyclerview_picture, row, R.id.btn_item);
        return app;
    }

    /**
     * Turns a content Uri into a file path by reading the MediaStore DATA column of the first row;
     * try-with-resources closes the cursor.
     */
    private static String path(AppDriver app, Uri photo) {
        try (android.database.Cursor c = app.current().getContentResolver().query(photo, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }
}
