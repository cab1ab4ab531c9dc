// Stand-in for the maker's backend: start and shell endpoints (update check, notices, login, push, home and menu pages).
package stubserver;

import com.google.gson.JsonElement;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ShellHandlers {
    private ShellHandlers() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.on("_book_v2.php", r -> Reply.json(updateCheck(s)));
        s.on("notice_api.php", r -> Reply.ok("result", J.o("noticeCount", StubServer.setting("noticeCount", "0"),
                "noticeWebview", s.base() + "/app/notice.php")));
        s.on("login.php", r -> login(st, st.member(r.p("member_id"))));
        s.on("sLogin.php", r -> login(st, st.member(r.p("member_id"))));
        s.on("snsLogin.php", r -> snsLogin(st, r));
        s.on("sleepingUpdate.php", r -> {
            Store.Member m = st.member(r.p("member_id"));
            if (m != null) m.sleeping = "0";
            return Reply.ok();
        });
        s.on("push_setting.php", r -> Reply.ok("pushCheck", r.p("pushCheck")));
        // stubserver.bookPushDate (yyyy-MM-dd HH:mm:ss) schedules one coupon push at that time.
        s.on("BookPush.php", r -> Reply.json(J.o("rtncode", "200", "msg", "ok", "result",
                J.o("push", StubServer.setting("bookPushDate", null) == null ? J.a() : J.a(J.o("Title", "Coupon",
                        "Body", "Your coupon ends soon.", "PushDate", StubServer.setting("bookPushDate", ""), "CouponEndDate", "2099-12-31")),
                        "CouponCount", "0", "event_order_check", "N", "build_date", ""))));
        s.on("push_order_chk.php", r -> Reply.ok());
        s.on("push_open_chk.php", r -> Reply.ok());
        s.on("debug_input.php", r -> Reply.ok("received", r.files.keySet()));
        s.on("/app/main.php", r -> Reply.html(home(s)));
        s.on("/app/side_menu.php", r -> Reply.html(sideMenu(s, r)));
        s.on("member_login.php", r -> Reply.html(loginPage(s, r, "")));
        s.on("member_login_sharing.php", r -> Reply.html(loginPage(s, r, "")));
        s.on("member_login_check.php", r -> loginCheck(s, r));
        s.on("member_join.php", r -> Reply.html(page("Join", "<p>Sign-up is not offered by the stand-in; use the test member.</p>"
                + "<p><a href=\"" + s.base() + "/view/member_login.php\">Sign in</a></p>")));
        s.on("/app/notice.php", r -> Reply.html(page("Notices", "<ul><li>Welcome to the photo book app.</li>"
                + "<li>Orders placed before 2 pm ship the next day.</li></ul>")));
        s.on("/app/mypage.php", r -> Reply.html(page("My page", "<ul>" + link("digitalphotozzixx://x?mode=bookArchive", "Ordered books")
                + link("digitalphotozzixx://x?mode=settle", "Settings") + "</ul>")));
        s.on("/app/photo_cloud.php", r -> Reply.html(page("Photo cloud", "<p>Keep your photos in the cloud and use them in any book.</p><ul>"
                + link("movement://x?code=cloud", "Open my folders") + "</ul>")));
        s.on("/_stub/requests", r -> Reply.json(s.requests()));
        s.on("/_stub/reset", r -> {
            st.clearState();
            return Reply.ok();
        });
        s.on("/_stub/stop", r -> {
            new Thread(() -> {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ignore) {
                    Thread.currentThread().interrupt();
                }
                s.stop();
            }).start();
            return Reply.ok();
        });
        s.onPrefix("/app/", r -> Reply.html(page(title(r.path), "<p>" + J.esc(r.path) + "</p>"
                + "<p><a href=\"digitalphotozzixx://x?mode=back\">Back</a></p>")));
        s.onPrefix("/view/", r -> Reply.html(page(title(r.path), "<p>" + J.esc(r.path) + "</p>")));
        // A file download's PDF (mode=filedownload; the app tells a PDF by the URL's ending, so no query here), made on request.
        s.on("/download/sample.pdf", r -> Reply.bytes("application/pdf", pdf(2)));
        s.on("_APP_POPUP.php", r -> Reply.html(page("Our apps", "<p>Other apps of the maker.</p>")));
    }

    /** The update-check reply: every URL points at the stand-in; popups follow the settings (default none). */
    static Map<String, Object> updateCheck(StubServer s) {
        String json = s.store.data("update_check.json").toString().replace("{BASE}", s.base());
        Map<String, Object> m = J.map(J.parse(json));
        m.remove("comment");
        for (String k : new String[]{"Updatecode", "Vercheck", "Noticecode", "Notimessage", "popupStatus", "Eventstatus", "stop_order_check", "simple_order_end_date"}) {
            m.put(k, StubServer.setting(k, String.valueOf(m.get(k))));
        }
        return m;
    }

    private static Reply login(Store st, Store.Member m) {
        if (m == null) {
            return Reply.fail("400", "No such member.");
        }
        return Reply.ok("data", J.a(memberData(m)));
    }

    static Map<String, Object> memberData(Store.Member m) {
        return J.o("member_id", m.id, "member_email", m.email, "member_name", m.name, "member_uniqid", m.uniqid,
                "member_uploadhost", StubServer.current() == null ? "" : StubServer.current().host(), "member_em_sv", "",
                "member_sleeping", m.sleeping, "member_sleepmsg", m.sleepMsg, "autologin", "1", "passwd", "", "route", "login");
    }

    /** A known SNS account signs in as its member; an unknown one gets a new member, as a first SNS sign-in does. */
    private static Reply snsLogin(Store st, Req r) {
        String key = r.p("sns_type") + ":" + r.p("sns_uid");
        if (r.p("sns_type").isEmpty() || r.p("sns_uid").isEmpty()) {
            return Reply.fail("400", "sns_type and sns_uid are required.");
        }
        Store.Member found = null;
        for (Store.Member m : st.members.values()) if (m.sns.contains(key)) found = m;
        if (found == null) {
            found = new Store.Member();
            found.id = r.p("sns_type") + "_" + r.p("sns_uid");
            found.name = r.any("sns_name", "sns_nickname", "sns_uid");
            found.email = "";
            found.uniqid = "U" + st.seq.incrementAndGet();
            found.sleeping = "0";
            found.sleepMsg = "";
            found.sns.add(key);
            st.members.put(found.id, found);
        }
        List<Object> sns = new ArrayList<>();
        for (String t : found.sns) sns.add(J.o("sns_type", t.split(":", 2)[0], "sns_uid", t.split(":", 2)[1]));
        Map<String, Object> data = memberData(found);
        data.put("member_sns", sns);
        return Reply.ok("data", data);
    }

    private static String loginPage(StubServer s, Req r, String error) {
        StringBuilder hidden = new StringBuilder();
        for (Map.Entry<String, String> e : r.query.entrySet()) {
            if (e.getKey().equals("member_id") || e.getKey().equals("password")) continue;
            hidden.append("<input type=\"hidden\" name=\"").append(J.esc(e.getKey())).append("\" value=\"")
                    .append(J.esc(e.getValue())).append("\">");
        }
        return page("Sign in", (error.isEmpty() ? "" : "<p style=\"color:#c00\">" + J.esc(error) + "</p>")
                + "<form method=\"get\" action=\"" + s.base() + "/view/member_login_check.php\">" + hidden
                + "<p><input name=\"member_id\" placeholder=\"ID\"></p><p><input name=\"password\" type=\"password\" placeholder=\"Password\"></p>"
                + "<p><button type=\"submit\">Sign in</button></p></form>"
                + "<p><a href=\"digitalphotozzixx://x?mode=nomemorder\">Order without signing in</a></p>"
                + "<p><a href=\"" + s.base() + "/view/member_join.php\">Join</a></p>");
    }

    /** Checks id and password; on success the page sends the app the member_login command (and follows it at once). */
    private static Reply loginCheck(StubServer s, Req r) {
        Store.Member m = s.store.member(r.p("member_id"));
        if (m == null || !m.password.equals(r.p("password"))) {
            return Reply.html(loginPage(s, r, "Wrong ID or password."));
        }
        String cmd = "digitalphotozzixx://x?mode=member_login&route=login&member_id=" + enc(m.id) + "&member_name=" + enc(m.name)
                + "&member_uniqid=" + enc(m.uniqid) + "&member_email=" + enc(m.email) + "&member_sleeping=" + enc(m.sleeping)
                + "&autologin=1";
        return Reply.html(page("Signed in", "<p>Welcome, " + J.esc(m.name) + ".</p><p><a id=\"done\" href=\"" + J.esc(cmd)
                + "\">Continue</a></p><script>location.href=document.getElementById('done').href;</script>"));
    }

    /** The home page (main_url): links to the native commands its web client (WebViewLayout) handles; sign-in, settings and ordered books are on the side menu. */
    static String home(StubServer s) {
        StringBuilder b = new StringBuilder("<h2>Make a book</h2><ul>");
        JsonElement sizes = s.store.catalogue().get("sizes");
        for (String kind : new String[]{"dicabook", "photobook", "photobookleather", "standingphoto"}) {
            for (JsonElement size : sizes.getAsJsonObject().getAsJsonArray(kind)) {
                String url = "digitalphotozzixx://x?mode=make&cover=" + kind + "&size=" + size.getAsString()
                        + (kind.equals("photobookleather") ? "&color=9" : "");
                b.append(link(url, kind + " size " + size.getAsString()));
            }
        }
        b.append("</ul><h2>More</h2><ul>")
                .append(link("digitalphotozzixx://x?mode=cloud", "Photo cloud (web page)"))
                .append(link("movement://x?code=cloud", "Photo cloud folders"))
                .append(link("digitalphotozzixx://x?mode=basket&noshow=1", "Basket"))
                .append(link("digitalphotozzixx://x?mode=opengallery&cover_id=all", "Open gallery"))
                .append(link("opengalleryview://x?cover_id=810105&kind=dicabook", "A public book"))
                .append(link("digitalphotozzixx://x?mode=share_products&cover_id=810105", "A shared book"))
                .append(link("webview://x?title=Notices&url=" + enc(s.base() + "/app/notice.php"), "Notices"))
                .append(link("digitalphotozzixx://x?mode=webview&type=newPage&url=" + s.base() + "/app/guide.php", "Guide"))
                .append("</ul>");
        return page("Photo book", b.toString());
    }

    private static String sideMenu(StubServer s, Req r) {
        String member = r.p("member_id");
        return page("Menu", "<p>" + (member.isEmpty() ? "Not signed in" : "Signed in as " + J.esc(member)) + "</p><ul>"
                + link("digitalphotozzixx://x?mode=login", "Sign in")
                + link("digitalphotozzixx://x?mode=cloud", "Photo cloud")
                + link("digitalphotozzixx://x?mode=basket&noshow=1", "Basket")
                + link("digitalphotozzixx://x?mode=bookArchive", "Ordered books")
                + link("digitalphotozzixx://x?mode=opengallery&cover_id=all", "Open gallery")
                + link("digitalphotozzixx://x?mode=settle", "Settings")
                + link(s.base() + "/app/mypage.php", "My page")
                + link("digitalphotozzixx://x?mode=logout", "Sign out") + "</ul>");
    }

    static String link(String href, String text) {
        return "<li><a href=\"" + J.esc(href) + "\">" + J.esc(text) + "</a></li>";
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + J.esc(title) + "</title></head><body><h1>" + J.esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String title(String path) {
        String n = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.[a-z]+$", "").replace('_', ' ');
        return n.isEmpty() ? "Page" : Character.toUpperCase(n.charAt(0)) + n.substring(1);
    }

    /** A letter-size PDF of n pages, each with a coloured box (drawn, so no font is needed). */
    static byte[] pdf(int pages) {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 1; i <= pages; i++) {
                PDPage page = new PDPage(PDRectangle.LETTER);
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.setNonStrokingColor(i % 2 == 0 ? 0.1f : 0.9f, 0.4f, 0.6f);
                    cs.addRect(72, 72 * i, 300, 200);
                    cs.fill();
                }
            }
            doc.save(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String enc(String v) {
        return URLEncoder.encode(v == null ? "" : v, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
