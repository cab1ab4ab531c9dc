// Stand-in for the maker's backend: order endpoints (upload path, page images, book data, saved basket) and the basket/payment page.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class BasketHandlers {
    private BasketHandlers() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.on("uploadpath.php", r -> Reply.ok("result", J.a(J.o("host", PhotoHandlers.folderHost(s), "uniqid", "ORD" + st.seq.incrementAndGet()))));
        s.on("sUpload_in_mobile_v2.php", r -> {
            Req.Part f = r.files.get("upfile");
            String uid = r.p("unique_id");
            if (f == null || f.data.length == 0 || uid.isEmpty()) return Reply.fail("400", "unique_id and upfile are required");
            st.pageImages.computeIfAbsent(uid, k -> new ConcurrentHashMap<>()).put(f.filename, f.data);
            return Reply.ok("result", J.o("basket_url", basketUrl(s, uid)));
        });
        s.on("json2xml_v2.php", r -> {
            try {
                J.parse(r.p("data")).getAsJsonObject();
            } catch (RuntimeException e) {
                return Reply.fail("400", "data is not a book (JSON object)");
            }
            if (r.p("sid").isEmpty() || r.p("uid").isEmpty()) return Reply.fail("400", "uid and sid are required");
            st.books.put(r.p("sid"), Map.of("kind", r.p("kind"), "data", r.p("data"), "host", r.p("host"), "uid", r.p("uid"),
                    "BookVersion", r.p("BookVersion")));
            return Reply.ok();
        });
        s.on("sSaved_json_v6.php", r -> {
            JsonObject data;
            try {
                data = J.parse(r.p("json_data")).getAsJsonObject().getAsJsonObject("data");
            } catch (RuntimeException e) {
                data = null;
            }
            if (data == null || J.s(data, "unique_id").isEmpty() || !data.has("items")) {
                return Reply.fail("400", "json_data must hold data.unique_id and data.items");
            }
            st.orders.put(J.s(data, "unique_id"), data);
            return Reply.ok("basket_url", basketUrl(s, J.s(data, "unique_id")));
        });
        s.on("/basket/basket.php", r -> Reply.html(basketPage(s, r.p("uniqid"))));
        s.onPrefix("/basket/img/", r -> {
            String[] parts = r.path.substring("/basket/img/".length()).split("/", 2);
            Map<String, byte[]> imgs = st.pageImages.get(parts[0]);
            byte[] b = imgs == null || parts.length < 2 ? null : imgs.get(parts[1]);
            return b == null ? Reply.notFound(r.path) : Reply.bytes(Images.typeOf(b), b);
        });
    }

    static String basketUrl(StubServer s, String uid) {
        return s.base() + "/basket/basket.php?uniqid=" + ShellHandlers.enc(uid);
    }

    /** The size code of an item's size name and orientation ("6X6", "R" -> "4"), as the app's getBookType maps them; null when none. */
    private static String sizeCode(Store st, String std, String type) {
        for (int i = 0; i < BookSizes.count(); i++) {
            String code = String.valueOf(i);
            if (ProductHandlers.sizeName(st, code).equalsIgnoreCase(std) && BookSizes.key(code).endsWith("_" + type)) return code;
        }
        return null;
    }

    /** The order as the server holds it: each book, whether its pages and book data arrived, the total, and the pay link. */
    private static String basketPage(StubServer s, String uid) {
        Store st = s.store;
        JsonObject order = st.orders.get(uid);
        if (order == null) return ShellHandlers.page("Basket", "<p>No saved order " + J.esc(uid) + ".</p>");
        Map<String, byte[]> imgs = st.pageImages.getOrDefault(uid, Map.of());
        StringBuilder b = new StringBuilder("<p>Order " + J.esc(uid) + " for " + J.esc(J.s(order, "member_id").isEmpty() ? "a guest" : J.s(order, "member_id")) + "</p><table border=\"1\">"
                + "<tr><th>Book</th><th>Kind</th><th>Size</th><th>Pages</th><th>Qty</th><th>Price</th><th>Pages received</th><th>Book data</th></tr>");
        int total = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            String kind = J.s(item, "kind"), size = sizeCode(st, J.s(item, "std"), J.s(item, "type"));
            int qty = J.s(item, "quantity").matches("\\d+") ? Integer.parseInt(J.s(item, "quantity")) : 1;
            int price = size == null ? 0 : ProductHandlers.price(st, kind, size, J.s(item, "page_cnt")) * qty;
            total += price;
            int have = 0, want = 0;
            JsonArray files = item.getAsJsonArray("filename");
            if (files != null) {
                for (JsonElement f : files) {
                    want++;
                    if (imgs.containsKey(f.getAsString().split("\\|")[0])) have++; // "name.jpg|imgcnt|N"
                }
            }
            b.append("<tr><td>").append(J.esc(J.s(item, "cart_id"))).append("</td><td>").append(J.esc(kind)).append("</td><td>")
                    .append(J.esc(J.s(item, "std"))).append("</td><td>").append(J.esc(J.s(item, "page_cnt"))).append("</td><td>").append(qty)
                    .append("</td><td>").append(ProductHandlers.won(price)).append("</td><td>").append(have).append(" / ").append(want)
                    .append("</td><td>").append(uid.equals(st.books.getOrDefault(J.s(item, "session_id"), Map.of()).get("uid")) ? "yes" : "missing").append("</td></tr>");
        }
        b.append("</table><p>Total: ").append(ProductHandlers.won(total)).append("</p><p>");
        for (String name : imgs.keySet()) {
            if (name.startsWith("thum_cover_")) {
                b.append("<img width=\"120\" src=\"").append(s.base()).append("/basket/img/").append(J.esc(uid)).append('/').append(J.esc(name)).append("\">");
            }
        }
        b.append("</p><p><a id=\"pay\" href=\"digitalphotozzixx://x?mode=resetbasket\">Pay now</a></p>"
                + "<p><a href=\"digitalphotozzixx://x?mode=home&noshow=1\">Back to the shop</a></p>");
        return ShellHandlers.page("Basket", b.toString());
    }
}
