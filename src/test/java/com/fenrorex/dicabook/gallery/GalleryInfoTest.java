/*
 * Robolectric tests of the open gallery's book info screen, opened from the gallery list via
 * Gallery.OPEN or from a link. The heart test holds a reference to the list's
 * ResponseOpenGalleryResult and checks that hearting in a row or on the info screen updates that
 * same object in place. Other tests cover the page pager with its thumbnail strip and the
 * landscape preview round trip, the share dialog's Kakao feed, and the storage check before making
 * the same book. Each test starts from AppDriver.launch and drives the screens through Gallery's
 * helpers.
 */
package com.fenrorex.dicabook.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.a10wish.WishActivity;
import com.fenrorex.dicabook.a3_template_preview.TemplatePreviewLandscapeActivity;
import com.fenrorex.dicabook.a8_opengallery.OpenGalleryActivity2;
import com.fenrorex.dicabook.a8_opengallery.fragment.retrofit.ResponseOpenGallery;
import com.fenrorex.dicabook.a9_opengallery_info.OpenGalleryInfoActivity;
import com.fenrorex.dicabook.start.AppDriver;
import com.fenrorex.dicabook.start.AppRun;
import com.kakao.sdk.share.ShareClient;
import com.kakao.sdk.template.model.FeedTemplate;

import org.junit.Test;

import java.net.URL;

public class GalleryInfoTest extends AppRun {

    @Test
    public void heartInListAndInfoStaysInSync() {
        AppDriver app = AppDriver.launch();
        app.url(Gallery.OPEN);
        ResponseOpenGallery.ResponseOpenGalleryResult book = Gallery.list(app).galleryList.get(0);
        // recommend_count is held as a string, so it is parsed to check the change by one.
        int count = Integer.parseInt(book.recommend_count);
        Gallery.clickRow(app, 0, "btn_wish");
        assertEquals("Y", book.recommend_status);
        // Worked case: a count of "4" becomes "5" after the heart; the later unheart on the info
        // screen must bring it back to "4".
        assertEquals(String.valueOf(count + 1), book.recommend_count);
        assertTrue(Gallery.row(app, 0, "img_wish").isSelected());
        app.click("naviBtnNext");
        assertTrue(app.describe(), app.current() instanceof WishActivity);
        app.back();

        // layout_parent is the part of the row that opens the info screen.
        Gallery.clickRow(app, 0, "layout_parent");
        assertTrue(app.current() instanceof OpenGalleryInfoActivity);
        assertTrue("the server's heart shows on the info screen", app.view("img_wish").isSelected());
        app.click("btn_wish");
        assertFalse(app.view("img_wish").isSelected());
        app.back();
        assertTrue(app.current() instanceof OpenGalleryActivity2);
        // The info screen's unheart must reach the list's object, which is checked only after
        // returning to OpenGalleryActivity2.
        assertEquals("N", book.recommend_status);
        assertEquals(String.valueOf(count), book.recommend_count);
    }

    @Test
    public void bookInfoWithPagePreviewer() {
        AppDriver app = AppDriver.launch();
        app.url(Gallery.OPEN);
        ResponseOpenGallery.ResponseOpenGalleryResult book = Gallery.list(app).galleryList.get(0);
        Gallery.clickRow(app, 0, "layout_parent");
        assertEquals(book.title, ((TextView) app.view("text_title")).getText().toString());
        // The date shown is expected to equal the first ten characters of open_date.
        assertEquals(book.open_date.substring(0, 10), ((TextView) app.view("textDate")).getText().toString());
        assertTrue(app.texts().contains("Size"));
        ViewPager pager = (ViewPager) app.view("viewPager");
        RecyclerView thumbs = (RecyclerView) app.view("recycler_view");
        // More than two pages, so page 2 exists and the preview can step right from it.
        assertTrue(pager.getAdapter().getCount() > 2);
        assertEquals(pager.getAdapter().getCount(), thumbs.getAdapter().getItemCount());
        // Tapping a thumbnail's image at position 2 is expected to move the pager to that page.
        AppDriver.tap(thumbs.findViewHolderForAdapterPosition(2).itemView.findViewById(com.fenrorex.dicabook.R.id.img_detail));
        app.settle();
        assertEquals(2, pager.getCurrentItem());

        // the landscape story view starts on that page; the page it ends on comes back
        app.click("btnPreview");
        assertTrue(app.describe(), app.current() instanceof TemplatePreviewLandscapeActivity);
        // One step right from page 2; after coming back the info pager must sit on page 3.
        app.click("btn_right");
        // The preview hands back on a portrait screen, so the turn is replayed before the pager is
        // read.
        Gallery.backAndTurn(app);
        assertTrue(app.describe(), app.current() instanceof OpenGalleryInfoActivity);
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void galleryViewLinkOpensInfo() {
        AppDriver app = AppDriver.launch();
        app.url("opengalleryview?cover_id=820206&kind=photobook");
        assertTrue(app.describe(), app.current() instanceof OpenGalleryInfoActivity);
        assertEquals("Alps by Train", ((TextView) app.view("text_title")).getText().toString());
    }

    @Test
    public void shareDialogAndKakaoLanding() throws Exception {
        // Set before launch so the Kakao button has a KakaoTalk to share to; ShareClient records
        // each share for the checks below.
        ShareClient.setKakaoTalkSharingAvailable(true);
        AppDriver app = AppDriver.launch();
        app.url(Gallery.OPEN);
        Gallery.clickRow(app, 0, "layout_parent");
        app.click("btn_share");
        assertNotNull(app.topDialog());
        assertFalse("no Facebook app answers", app.view("btn_share_fb").isEnabled());
        assertTrue(app.view("btn_share_em").isEnabled());
        app.click("btn_share_kk");
        assertEquals(1, ShareClient.getShared().size());
        String image = ((FeedTemplate) ShareClient.getShared().get(0)).getContent().getImageUrl(); // the feed's picture
        // Opens a real connection to the feed image and requires an image content type, so a
        // broken picture link fails the test.
        assertTrue(image, new URL(image).openConnection().getContentType().startsWith("image/"));
        app.back();
        app.back();

        // The share_products link opens the info screen with the button reading "Share again".
        app.url("digitalphotozzixx://x?mode=share_products&cover_id=" + "820206");
        assertTrue(app.describe(), app.current() instanceof OpenGalleryInfoActivity);
        assertEquals("Share again", ((TextView) app.view("btnMake")).getText().toString());
        AppDriver.touchable(app.view("btnMake")); // shown, sized and inside the window
    }

    @Test
    public void makeTheSameBook() {
        AppDriver app = AppDriver.launch();
        app.url(Gallery.OPEN);
        String coverId = Gallery.list(app).galleryList.get(0).cover_id;
        Gallery.clickRow(app, 0, "layout_parent");
        // Registers a data disk with no free blocks, so btnMake is expected to stop with the
        // storage message.
        Gallery.fullStorage();
        app.click("btnMake");
        assertTrue(app.describe(), app.texts().contains("There is not enough free storage on the phone."));
        app.back();
        // Half of the disk's blocks are now free, and btnMake must go on to the editor.
        Gallery.freeStorage();
        app.click("btnMake");
        assertTrue(app.describe(), app.current() instanceof com.fenrorex.dicabook.a5_edit.EditActivity1);
        // The editor must receive the same book's cover_id from the list.
        assertEquals(coverId, app.current().getIntent().getStringExtra("cover_id"));
    }
}
