package com.fenrorex.dicabook.photos;

import com.fenrorex.dicabook.start.AppDriver;

/** Steps the photo tests share: signing in through the login page and opening the cloud folders from the home page. */
final class PhotoSteps {
    private PhotoSteps() {
    }

    /** Opens the login page from a home link, lets it send the member_login command, then opens the folders. */
    static void loginAndOpenCloud(AppDriver app) {
        app.url("webview://x?title=Sign&url=https%3A%2F%2Fapi.service.example%2Fview%2Fmember_login.php");
        app.url("digitalphotozzixx://x?mode=member_login&route=login&member_id=tester&member_name=Tester&autologin=1");
        app.url("movement://x?code=cloud");
    }
}
