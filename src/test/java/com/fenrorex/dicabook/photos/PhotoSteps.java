package com.fenrorex.dicabook.photos;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.start.AppDriver;

import stubserver.StubServer;

/** Steps the photo tests share: signing in through the login page and opening the cloud folders from the home page. */
public final class PhotoSteps {
    private PhotoSteps() {
    }

    /** Opens the login page from a home link, lets it send the member_login command, then opens the folders. */
    static void loginAndOpenCloud(AppDriver app) {
        login(app);
        // Must follow login so the folders open signed in.
        app.url("movement://x?code=cloud");
    }

    static void login(AppDriver app) {
        // The login page opens first, then the member_login link comes in as if that page had sent
        // it.
        app.url("webview://x?title=Sign&url=https%3A%2F%2Fapi.service.example%2Fview%2Fmember_login.php");
        app.url("digitalphotozzixx://x?mode=member_login&route=login&member_id=tester&member_name=Tester&autologin=1");
    }

    /** Starts the app with count device photos, signs in, opens the first cloud folder and its upload button: the picker's albums. */
    static AppDriver openUploadPicker(int count) throws Exception {
        // The server is reset before launch; the photos are installed after launch but before the
        // picker first reads them.
        AppDriver.startServer();
        StubServer.reset();
        AppDriver app = AppDriver.launch().awaitingBackground();
        DevicePhotos.install(count);
        loginAndOpenCloud(app);
        app.click("viewParent");
        app.back(); // the pinch-zoom hint
        app.click("btn_pic_select_bottom_left");
        return app;
    }

    /** Scrolls a list to its index-th row and taps it, as a finger would. */
    static void clickRow(AppDriver app, String listId, int index) {
        clickRow(app, listId, index, null);
    }

    /** Taps the named view inside the index-th row (the part of the row that takes the tap). */
    public static void clickRow(AppDriver app, String listId, int index, String partId) {
        View row = row(app, listId, index);
        // An id name unknown in the app's package gives 0 from getIdentifier and no view to tap.
        View part = partId == null ? row : row.findViewById(row.getResources().getIdentifier(partId, "id", row.getContext().getPackageName()));
        AppDriver.tap(part);
        app.settle();
        drawFrame(app);
    }

    /** Scrolls a list until its index-th row is shown and returns that row. */
    public static View row(AppDriver app, String listId, int index) {
        drawFrame(app);
        RecyclerView rv = (RecyclerView) app.view(listId);
        rv.scrollToPosition(index);
        // Measuring and laying out by hand at the current size makes the scrolled-to row get a
        // view holder without waiting for a frame.
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(index);
        if (row == null) throw new IllegalStateException("no row " + index + " in " + listId + " on " + app.describe());
        return row.itemView;
    }

    /** Draws the screen once, as a device does at each frame, so the picker's page pager (its scroll time passed) comes to rest on its page. */
    static void drawFrame(AppDriver app) {
        View root = app.current().getWindow().getDecorView();
        // The window must already have a size; createBitmap throws on a zero width or height.
        root.draw(new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** How many of the server's requests went to the given path. */
    static int count(java.util.List<String> requests, String path) {
        int n = 0;
        // contains, not equals, so requests carrying query strings are counted too.
        for (String r : requests) if (r.contains(path)) n++;
        return n;
    }
}
