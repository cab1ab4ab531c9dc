/*
 * Checks the preview opened from the editor: one pager page and one thumbnail per book page, arrow
 * buttons that move the pager, and a back press that returns to the editor showing the page last
 * previewed. A second test uploads from the preview: the sign-in prompt leads to the web view, a
 * member_login link completes sign-in, and the book is read back from StubServer's web-book page
 * until it reports it was saved. A third checks TitleDto's colour conversion for the web book.
 * openPreview waits for the preview's data and pager adapter, which are set after the activity
 * appears.
 */
package com.fenrorex.dicabook.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a6_preview.activity.PreviewActivity;
import com.fenrorex.dicabook.data.edit.TitleDto;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.webview.WebViewActivity;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

public class PreviewTest extends AppRun {

    @Test
    public void previewShowsPagesAndThumbsMovesAndReturnsItsPosition() {
        AppDriver app = AppDriver.launch();
        EditActivity1 editor = EditorSteps.openNewBook(app, 5);
        // The page count is taken in the editor so the preview's pager and thumbnail list can be
        // compared with it.
        int n = EditActivity1.sEditItem.getPageDtoLists().size();
        PreviewActivity preview = openPreview(app);
        ViewPager pager = preview.getViewPagerPreview();
        assertEquals(n, pager.getAdapter().getCount());
        // fBookViewHeight must be positive before any page can be drawn.
        assertTrue(preview.fBookViewHeight > 0); // the page area the pages are drawn into

        app.click("btnOpenThumb");
        assertTrue(preview.isOpened);
        assertEquals(n, ((RecyclerView) app.view("thumbRecycler")).getAdapter().getItemCount());

        app.click("btnRight");
        app.click("btnRight");
        app.click("btnLeft");
        // From page 0, two moves right and one left leave the pager at index 1.
        assertEquals(1, pager.getCurrentItem());

        // The preview turns itself to portrait before leaving, so the back press goes through
        // backTurningToPortrait.
        EditorSteps.backTurningToPortrait(app);
        assertTrue(app.describe(), app.current() instanceof EditActivity1);
        // Pages are compared by id, so the check holds even though the editor keeps its own
        // PageDto objects.
        assertEquals(EditActivity1.sEditItem.getPageDtoLists().get(1).getPageId(),
                editor.getIndividualViewFragment().getCurrentPageDto().getPageId());
    }

    @Test
    public void pcUploadSignsInThenSendsPagesAndBookData() throws Exception {
        AppDriver app = AppDriver.launch();
        EditorSteps.openNewBook(app, 5);
        PreviewActivity preview = openPreview(app);

        app.click("tvBtnPcUpload");
        assertTrue(app.describe(), app.texts().contains("Sign in to upload the book to your PC."));
        EditorSteps.tapText(app, "OK");
        assertTrue(app.describe(), app.current() instanceof WebViewActivity);
        // The sign-in result arrives as an app link; its member_id is what ZXPreferences must hold
        // afterwards.
        app.url("digitalphotozzixx://x?mode=member_login&route=login&member_id=tester&member_name=Tester&autologin=1");
        // the success toast is brief: the upload's end is seen on the stand-in, where the book's data is kept
        EditorSteps.await(app, () -> app.current() == preview && preview.mEditItem.wbId != null && webBook(preview).contains("Book data saved"));
        assertEquals("tester", ZXPreferences.getInstance().getMemberId());

        String page = webBook(preview);
        assertTrue(page, page.contains("cover_thum.jpg")); // the cover's picture; a book without photos sends no others
    }

    @Test
    public void theTitlesColourGoesToTheWebBookAsItsColourValue() {
        TitleDto title = new TitleDto();
        // Read as ARGB, 0xFF3A3C3E has alpha FF, red 3A, green 3C and blue 3E; the web value
        // 0x3E3C3A holds the same three channels in reverse order, with alpha dropped.
        title.setTextColor(0xFF3A3C3E);
        assertEquals(0x3E3C3A, title.getnColorWeb()); // blue, green, red without alpha, as the web's colours are read back
    }

    /**
     * Clicks btnPreview, checks that PreviewActivity opened, then waits until both mEditItem and
     * the pager's adapter are set before returning it.
     */
    private static PreviewActivity openPreview(AppDriver app) {
        app.click("btnPreview");
        assertTrue(app.describe(), app.current() instanceof PreviewActivity);
        PreviewActivity preview = (PreviewActivity) app.current();
        EditorSteps.await(app, () -> preview.mEditItem != null && preview.getViewPagerPreview().getAdapter() != null);
        return preview;
    }

    /**
     * The URL is built from StubServer's current base and the preview's wbId; the body is read
     * whole as UTF-8.
     */
    private static String webBook(PreviewActivity preview) {
        try (InputStream in = new URL(StubServer.current().base() + "/webbook/view.php?wbid=" + preview.mEditItem.wbId).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // Any read error gives an empty string, so the callers' contains checks simply fail
            // and the polling tries again.
            return "";
        }
    }
}
