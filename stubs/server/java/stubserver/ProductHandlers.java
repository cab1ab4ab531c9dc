// Stand-in for the maker's backend: product catalogue endpoints (AI types, guide lines, categories, products, wish list, stop-order, leather colours).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ProductHandlers {
    static final int PAGE_SIZE = 2;

    private ProductHandlers() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.on("ai_type_api.json", r -> Reply.json(st.data("ai_type_api.json")));
        s.on("GuideLineHeight_v3.json", r -> Reply.json(st.data("GuideLineHeight_v3.json")));
        s.on("GuideLineHeight_std.json", r -> Reply.json(st.data("GuideLineHeight_std.json")));
        s.on("category_list.php", r -> {
            JsonArray cats = st.catalogue().getAsJsonObject("categories").getAsJsonArray(r.p("kind"));
            return cats == null ? Reply.fail("400", "unknown kind " + r.p("kind")) : Reply.ok("result", cats);
        });
        s.on("product_list.php", r -> productList(s, r));
        s.on("product_view.php", r -> productView(s, r));
        s.on("heart_list.php", r -> {
            Map<String, Map<String, String>> list = st.wishList(r);
            synchronized (list) {
                return Reply.ok("result", new ArrayList<>(list.values()));
            }
        });
        s.on("heart_in_db.php", r -> heartInDb(s, r));
        s.on("stop_order.php", r -> Reply.ok("popup_url", "Y".equals(StubServer.setting("stop_popup", "")) ? s.base() + "/app/stop_order_popup.php" : "",
                "orderable", StubServer.setting("orderable", "Y"), "viewpage", r.p("viewpage")));
        s.on("product_leather.php", r -> Reply.ok("data", st.catalogue().getAsJsonArray("leatherColors")));
    }

    // ---- cover ids: a design's cover id is its id plus the two-digit size code ("8101" + "05"); direct items come from the "direct" table ----

    /** {kind, size, design id ("" for a direct item)} of a cover id, or null when unknown. */
    static String[] coverInfo(Store st, String coverId) {
        JsonObject cat = st.catalogue();
        for (Map.Entry<String, JsonElement> kind : cat.getAsJsonObject("direct").entrySet()) {
            for (Map.Entry<String, JsonElement> size : kind.getValue().getAsJsonObject().entrySet()) {
                if (size.getValue().getAsString().equals(coverId)) return new String[]{kind.getKey(), size.getKey(), ""};
            }
        }
        if (coverId != null && coverId.matches("\\d{6}")) {
            JsonObject d = design(st, coverId.substring(0, 4));
            if (d != null) return new String[]{J.s(d, "kind"), String.valueOf(Integer.parseInt(coverId.substring(4))), J.s(d, "id")};
        }
        return null;
    }

    static JsonObject design(Store st, String id) {
        for (JsonElement e : st.catalogue().getAsJsonArray("designs")) {
            if (J.s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The design of a cover id (the plain "direct" design for direct items and unknown ids). */
    static JsonObject designOf(Store st, String[] info) {
        JsonObject d = info == null || info[2].isEmpty() ? null : design(st, info[2]);
        return d != null ? d : st.catalogue().getAsJsonObject("directDesign");
    }

    static String coverId(JsonObject design, String size) {
        return J.s(design, "id") + String.format("%02d", Integer.parseInt(size));
    }

    static int kindId(Store st, String kind) {
        JsonElement k = st.catalogue().getAsJsonObject("kinds").get(kind);
        return k == null ? 0 : k.getAsInt();
    }

    static String sizeName(Store st, String size) {
        return J.s(st.catalogue().getAsJsonObject("sizeNames"), size);
    }

    static String categoryName(Store st, String kind, String categoryId) {
        JsonArray cats = st.catalogue().getAsJsonObject("categories").getAsJsonArray(kind);
        if (cats != null) {
            for (JsonElement c : cats) if (J.s(c.getAsJsonObject(), "category_id").equals(categoryId)) return J.s(c.getAsJsonObject(), "category_name");
        }
        return "";
    }

    /** Price of a book of this kind and size with its page count, from the price table. */
    static int price(Store st, String kind, String size, String pages) {
        JsonObject p = st.catalogue().getAsJsonObject("prices").getAsJsonObject(kind);
        if (p == null) return 0;
        int base = Integer.parseInt(J.s(p.getAsJsonObject("base"), size).isEmpty() ? "0" : J.s(p.getAsJsonObject("base"), size));
        int n = pages.matches("\\d+") ? Integer.parseInt(pages) : 16;
        return base + Integer.parseInt(J.s(p, "unit")) * n;
    }

    static String won(int v) {
        return String.format(java.util.Locale.ROOT, "%,d", v);
    }

    /** One product row (the design list, the wish list and the direct item share it). */
    static Map<String, Object> product(StubServer s, String kind, String size, String coverId, JsonObject d, String colorId) {
        Store st = s.store;
        String badge = J.s(d, "badge");
        int price = price(st, kind, size, J.s(d, "page"));
        return J.o("title", J.s(d, "title"), "proimg", badge.isEmpty() ? "" : s.base() + "/img/badge_" + badge + ".png",
                "std", sizeName(st, size), "cover_id", coverId, "color_id", colorId.isEmpty() ? "0" : colorId, "session_id", "S" + coverId,
                "page", J.s(d, "page"), "price", String.valueOf(price), "price_view", won(price), "price_view_sale", "",
                "badgeimg", badge.isEmpty() ? "" : s.base() + "/img/badge_" + badge + ".png", "kind_id", kindId(st, kind),
                "image_count", J.s(d, "image_count"), "thumimg", s.base() + "/img/cover/" + coverId + ".jpg", "event_button", "Make this book");
    }

    /** Page 1 starts with the direct item of the kind and size; then the category's designs, PAGE_SIZE a page. */
    private static Reply productList(StubServer s, Req r) {
        Store st = s.store;
        String kind = r.p("kind"), size = r.p("booktype"), category = r.p("category");
        int page = r.p("pageindex").matches("\\d+") ? Integer.parseInt(r.p("pageindex")) : 1;
        JsonObject direct = st.catalogue().getAsJsonObject("direct").getAsJsonObject(kind);
        if (direct == null) return Reply.fail("400", "unknown kind " + kind);
        List<Object> result = new ArrayList<>();
        if (page == 1) {
            String directId = direct.has(size) ? direct.get(size).getAsString() : direct.entrySet().iterator().next().getValue().getAsString();
            result.add(product(s, kind, size, directId, st.catalogue().getAsJsonObject("directDesign"), r.p("color_id")));
        }
        List<JsonObject> designs = new ArrayList<>();
        for (JsonElement e : st.catalogue().getAsJsonArray("designs")) {
            JsonObject d = e.getAsJsonObject();
            if (J.s(d, "kind").equals(kind) && (category.isEmpty() || J.s(d, "category").equals(category))) designs.add(d);
        }
        for (JsonElement e : st.catalogue().getAsJsonArray("designs")) {
            // "also": a design of another kind listed last in this tab
            if (!category.isEmpty() && J.s(e.getAsJsonObject(), "also").equals(category)) designs.add(e.getAsJsonObject());
        }
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(designs.size(), page * PAGE_SIZE); i++) {
            result.add(product(s, J.s(designs.get(i), "kind"), size, coverId(designs.get(i), size.isEmpty() ? "5" : size), designs.get(i), r.p("color_id")));
        }
        return Reply.ok("pageindex", String.valueOf(page), "result", result);
    }

    private static Reply productView(StubServer s, Req r) {
        Store st = s.store;
        String coverId = r.p("cover_id");
        String[] info = coverInfo(st, coverId);
        if (info == null) return Reply.fail("400", "unknown cover_id " + coverId);
        JsonObject d = designOf(st, info);
        String kind = info[0], size = info[1];
        int spreads = EditorHandlers.innerSpreads(kind, J.s(d, "page"));
        List<Object> slides = new ArrayList<>();
        for (int i = 0; i <= spreads; i++) slides.add(s.base() + "/img/slide/" + coverId + "_" + i + ".jpg");
        int price = price(st, kind, size, J.s(d, "page"));
        List<Object> info2 = J.a(J.o("title", "Paper", "content", J.a(content("Matte art paper", ""))));
        if (kind.equals("photobookleather")) {
            List<Object> colours = new ArrayList<>();
            for (JsonElement c : st.catalogue().getAsJsonArray("leatherColors")) {
                JsonObject co = c.getAsJsonObject();
                Map<String, Object> m = content(J.s(co, "TITLE").split("/")[1].trim() + ("2".equals(J.s(co, "STATUS")) ? " (sold out)" : ""), "");
                m.put("color_code", J.s(co, "COLOR_16_CODE"));
                colours.add(m);
            }
            info2.add(J.o("title", "Cover colour", "content", colours));
        }
        Map<String, Object> data = J.o("BookVersion", "1", "slideimg", slides,
                "info1", J.a(J.o("title", "Size", "content", content(BookSizes.label(size), "")),
                        J.o("title", "Pages", "content", content(J.s(d, "page") + " pages", ""))),
                "info2", info2,
                "info3", J.a(J.o("title", "Price", "content", J.a(content(won(price * 11 / 10), "#999999", "1"), content(won(price), "#E53935")))),
                "isHeart", st.wishList(r).containsKey(coverId) ? "Y" : "N",
                "proimg", J.s(d, "badge").isEmpty() ? "" : s.base() + "/img/badge_" + J.s(d, "badge") + ".png",
                "event_button", "Make this book", "theme", J.s(d, "theme"));
        return Reply.ok("data", data);
    }

    private static Map<String, Object> content(String text, String colour, String... cancel) {
        return J.o("text", text, "cancle", cancel.length > 0 ? cancel[0] : "0", "color", colour);
    }

    /** type insert | delete | getCount; the reply's count is the size of the list afterwards. */
    private static Reply heartInDb(StubServer s, Req r) {
        Store st = s.store;
        Map<String, Map<String, String>> list = st.wishList(r);
        String coverId = r.p("cover_id");
        switch (r.p("type")) {
            case "insert": {
                String[] info = coverInfo(st, coverId);
                if (info == null) return Reply.fail("400", "unknown cover_id " + coverId);
                list.put(coverId, wishItem(s, coverId, info, r.p("colorid_select")));
                break;
            }
            case "delete":
                list.remove(coverId);
                break;
            case "getCount":
                break;
            default:
                return Reply.fail("400", "type must be insert, delete or getCount");
        }
        return Reply.ok("count", String.valueOf(list.size()));
    }

    private static Map<String, String> wishItem(StubServer s, String coverId, String[] info, String colour) {
        Store st = s.store;
        JsonObject d = designOf(st, info);
        Map<String, Object> p = product(s, info[0], info[1], coverId, d, colour);
        Map<String, String> w = new java.util.LinkedHashMap<>();
        w.put("recommend_count", "0");
        w.put("page", J.s(d, "page"));
        w.put("category_name", categoryName(st, info[0], J.s(d, "category")));
        w.put("read_count", "0");
        w.put("size_name", sizeName(st, info[1]));
        w.put("title", J.s(d, "title"));
        w.put("name", "");
        w.put("image_count", J.s(d, "image_count"));
        w.put("size", info[1]);
        w.put("open_date", Store.formatTime(System.currentTimeMillis() / 1000, "yyyy-MM-dd HH:mm:ss"));
        w.put("kind", info[0]);
        w.put("colorid_select", colour);
        w.put("proimg", (String) p.get("proimg"));
        w.put("cover_id", coverId);
        w.put("thumimg", (String) p.get("thumimg"));
        w.put("badgeimg", (String) p.get("badgeimg"));
        w.put("leatherColor", colour);
        w.put("booktype", info[1]);
        w.put("event_button", "Make this book");
        return w;
    }
}
