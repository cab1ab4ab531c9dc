// Stand-in for the maker's backend: open gallery endpoints (filters, list with search and paging, book detail, Kakao share data).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class GalleryHandlers {
    static final int PAGE_SIZE = 6;

    private GalleryHandlers() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.on("open_category_list_v3.php", r -> Reply.ok("result", J.o("category", gallery(st).get("categories"), "sort", gallery(st).get("sorts"))));
        s.on("open_product_list_v3.php", r -> list(s, r));
        s.on("open_product_detail.php", r -> detail(s, r));
        s.on("kakao_share.php", r -> share(s, r.p("cover_id")));
        s.on("/gallery/share.php", r -> {
            JsonObject b = book(st, r.p("cover_id"));
            return Reply.html(ShellHandlers.page(b == null ? "Shared book" : J.s(b, "title"), "<ul>"
                    + ShellHandlers.link("digitalphotozzixx://x?mode=share_products&cover_id=" + ShellHandlers.enc(r.p("cover_id")), "Open in the app")
                    + "</ul>"));
        });
    }

    private static JsonObject gallery(Store st) {
        return st.data("gallery.json").getAsJsonObject();
    }

    static JsonObject book(Store st, String coverId) {
        for (JsonElement e : gallery(st).getAsJsonArray("books")) {
            if (J.s(e.getAsJsonObject(), "cover_id").equals(coverId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean all(String v) {
        return v.isEmpty() || v.equalsIgnoreCase("all") || v.equals("0");
    }

    /** Filters (category, kind, size key such as "Q88_R", search in title and author), sort, then pages of PAGE_SIZE. */
    private static Reply list(StubServer s, Req r) {
        Store st = s.store;
        String category = r.p("category"), kind = r.p("kind"), size = r.p("size"), sort = r.p("sort");
        String search = r.p("search_str").trim().toLowerCase(Locale.ROOT);
        int page = r.p("pageindex").matches("\\d+") ? Math.max(1, Integer.parseInt(r.p("pageindex"))) : 1;
        Map<String, Map<String, String>> wishes = st.wishList(r);
        List<JsonObject> books = new ArrayList<>();
        for (JsonElement e : gallery(st).getAsJsonArray("books")) {
            JsonObject b = e.getAsJsonObject();
            if (!all(category) && !J.s(b, "category_id").equals(category)) continue;
            if (!all(kind) && !J.s(b, "kind").equals(kind) && !String.valueOf(ProductHandlers.kindId(st, J.s(b, "kind"))).equals(kind)) continue;
            if (!all(size) && !BookSizes.key(J.s(b, "size")).equalsIgnoreCase(size)) continue;
            if (!search.isEmpty() && !(J.s(b, "title") + " " + J.s(b, "name")).toLowerCase(Locale.ROOT).contains(search)) continue;
            books.add(b);
        }
        Comparator<JsonObject> order;
        switch (sort) {
            case "best":
            case "professional":
                order = Comparator.comparingInt(b -> -Integer.parseInt(J.s(b, "recommend_count")));
                break;
            case "read":
                order = Comparator.comparingInt(b -> -Integer.parseInt(J.s(b, "read_count")));
                break;
            default:
                order = Comparator.comparing((JsonObject b) -> J.s(b, "open_date")).reversed();
        }
        books.sort(order);
        List<Object> result = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(books.size(), page * PAGE_SIZE); i++) {
            JsonObject b = books.get(i);
            String id = J.s(b, "cover_id");
            boolean liked = wishes.containsKey(id);
            result.add(J.o("cover_id", id, "thumimg", s.base() + "/img/cover/" + id + ".jpg", "title", J.s(b, "title"),
                    "recommend_count", String.valueOf(Integer.parseInt(J.s(b, "recommend_count")) + (liked ? 1 : 0)),
                    "comment_count", J.s(b, "comment_count"), "read_count", J.s(b, "read_count"), "page", J.s(b, "page"),
                    "category_name", categoryName(st, J.s(b, "category_id")), "open_date", J.s(b, "open_date"),
                    "size_name", BookSizes.label(J.s(b, "size")), "size", BookSizes.key(J.s(b, "size")),
                    "recommend_status", liked ? "Y" : "N", "proimg", "", "name", J.s(b, "name"), "event_button", "Make the same book",
                    "kind", J.s(b, "kind"), "badgeimg", ""));
        }
        return Reply.ok("pageindex", String.valueOf(page), "result", result);
    }

    private static String categoryName(Store st, String id) {
        for (JsonElement e : gallery(st).getAsJsonArray("categories")) {
            if (J.s(e.getAsJsonObject(), "category_id").equals(id)) return J.s(e.getAsJsonObject(), "category_name");
        }
        return "";
    }

    private static List<Object> slides(StubServer s, JsonObject b) {
        List<Object> slides = new ArrayList<>();
        int n = EditorHandlers.innerSpreads(J.s(b, "kind"), J.s(b, "page"));
        for (int i = 0; i <= n; i++) slides.add(s.base() + "/img/slide/" + J.s(b, "cover_id") + "_" + i + ".jpg");
        return slides;
    }

    private static Reply detail(StubServer s, Req r) {
        Store st = s.store;
        JsonObject b = book(st, r.p("cover_id"));
        if (b == null) return Reply.fail("400", "No such public book.");
        String kind = J.s(b, "kind"), size = J.s(b, "size");
        int price = ProductHandlers.price(st, kind, size, J.s(b, "page"));
        List<Object> comments = new ArrayList<>();
        JsonArray cs = b.getAsJsonArray("comments");
        if (cs != null) for (JsonElement c : cs) comments.add(J.map(c));
        String[] info = ProductHandlers.coverInfo(st, J.s(b, "cover_id"));
        String theme = J.s(ProductHandlers.designOf(st, info), "theme");
        Map<String, Object> data = J.o("title", J.s(b, "title"), "price", String.valueOf(price), "slideimg", slides(s, b), "proimg", "",
                "info", J.a(J.o("title", "Size", "content", J.a(J.o("text", BookSizes.label(size), "color", "#333333", "cancle", "0"))),
                        J.o("title", "Pages", "content", J.a(J.o("text", J.s(b, "page") + " pages", "color", "#333333", "cancle", "0"))),
                        J.o("title", "Price", "content", J.a(J.o("text", ProductHandlers.won(price), "color", "#E53935", "cancle", "0")))),
                "theme", theme, "booktype", size, "comment", comments, "open_date", J.s(b, "open_date"),
                "size_name", BookSizes.label(size), "size", BookSizes.key(size), "isHeart", st.wishList(r).containsKey(J.s(b, "cover_id")) ? "Y" : "N",
                "event_button", "Make the same book", "sns_link", s.base() + "/gallery/share.php?cover_id=" + J.s(b, "cover_id"),
                "recommend_possible", "Y", "recommend_possible_msg", "", "leather_color_id", J.s(b, "leather_color_id"), "BookVersion", "1");
        return Reply.ok("data", data);
    }

    private static Reply share(StubServer s, String coverId) {
        JsonObject b = book(s.store, coverId);
        if (b == null) return Reply.fail("400", "No such public book.");
        String link = s.base() + "/gallery/share.php?cover_id=" + coverId;
        return Reply.ok("data", J.o("btn", "Make this book", "desc", J.s(b, "title") + " by " + J.s(b, "name"), "open_name", J.s(b, "title"),
                "open_url", s.base() + "/img/cover/" + coverId + ".jpg", "write_name", J.s(b, "name"), "msg", "Look at this photo book!", "category_kind", J.s(b, "kind"),
                "kakao_url", link, "limit_date", Store.formatTime(System.currentTimeMillis() / 1000 + 30L * 86400, "yyyy-MM-dd"),
                "leatherColor", J.s(b, "leather_color_id"), "BookVersion", "1", "slideimg", slides(s, b)));
    }
}
