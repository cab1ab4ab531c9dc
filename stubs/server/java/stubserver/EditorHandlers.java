// Stand-in for the maker's backend: editor endpoints (upload info, resources, prices, masks, templates, cover layouts, AI placement, web book, reverse geocoding).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class EditorHandlers {
    private EditorHandlers() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        JsonObject editor = st.data("editor.json").getAsJsonObject();
        s.on("uploadInfo.php", r -> Reply.ok("result", J.a(J.o("host", s.host(), "BgImage", s.base() + "/editres/BgImage",
                "Fonts", s.base() + "/editres/Fonts", "ClipArts", s.base() + "/editres/ClipArts"))));
        s.on("sticker_list_app.php", r -> Reply.json(editor.get("stickers")));
        s.on("BackgroundList.json", r -> Reply.json(editor.get("backgrounds")));
        s.on("Fonts.json", r -> Reply.json(editor.get("fonts")));
        s.onPrefix("/editres/Fonts/", r -> {
            String p = r.path.toLowerCase();
            if (p.endsWith(".ttf") || p.endsWith(".otf")) return Reply.bytes("font/ttf", Images.font());
            return Images.isImagePath(p) ? st.images.serve(r) : Reply.notFound(r.path);
        });
        s.on("price_map.php", r -> priceMap(st));
        s.on("mask_frame_list.php", r -> Reply.ok("result", masks(s, editor, "frames")));
        s.on("mask_shape_list.php", r -> Reply.ok("result", masks(s, editor, "shapes")));
        s.on("template_list.json", r -> Reply.json(templateList(st)));
        s.on("BookAddLayout.php", r -> bookAddLayout(st, r.p("booktype")));
        s.on("xml2json_v2.php", r -> xml2json(st, r));
        s.on("clustering.php", r -> clustering(st, r));
        s.on("get_img_info.php", r -> imageInfo(st, r));
        s.on("webbook_make_wbid.php", r -> webBookId(s, r));
        s.on("webbook_img_upload.php", r -> webBookImage(s, r));
        s.on("app_save_json.do", r -> {
            Store.WebBook wb = st.webBooks.get(r.p("wbid"));
            if (wb == null) return Reply.fail("400", "unknown wbid");
            Req.Part f = r.files.get("FILE");
            wb.json = f == null ? r.p("FILE") : new String(f.data, java.nio.charset.StandardCharsets.UTF_8);
            return Reply.ok("wbid", wb.wbid);
        });
        s.on("/webbook/view.php", r -> webBookPage(s, r.p("wbid")));
        s.onPrefix("/webbook/img/", r -> {
            String[] parts = r.path.substring("/webbook/img/".length()).split("/", 2);
            Store.WebBook wb = st.webBooks.get(parts[0]);
            byte[] b = wb == null || parts.length < 2 ? null : wb.images.get(parts[1]);
            return b == null ? Reply.notFound(r.path) : Reply.bytes(Images.typeOf(b), b);
        });
        s.on("/nominatim/reverse", r -> reverse(st, r.p("lat"), r.p("lon")));
    }

    // ---- layouts ----

    /** Inner spreads of a new book: standing photos have one, other books half their page count (16 pages at least). */
    static int innerSpreads(String kind, String pages) {
        if (kind.equals("standingphoto")) return 1;
        int n = pages.matches("\\d+") ? Integer.parseInt(pages) : 16;
        return Math.max(8, n / 2);
    }

    private static JsonObject templates(Store st) {
        return st.data("templates.json").getAsJsonObject();
    }

    /** Pixel rects of a spread pattern ("1|2a": left side, right side; "P": one photo across the spread). */
    static List<int[]> slots(Store st, String pattern, String size) {
        int[] wh = BookSizes.spread(size);
        List<int[]> out = new ArrayList<>();
        JsonObject t = templates(st);
        if (pattern.equals("P")) {
            out.add(scale(t.getAsJsonArray("panorama"), 0, wh[0], wh[1]));
            return out;
        }
        String[] sides = pattern.split("\\|", -1);
        for (int side = 0; side < sides.length && side < 2; side++) {
            JsonArray rects = t.getAsJsonObject("patterns").getAsJsonArray(sides[side]);
            if (rects == null) continue;
            for (JsonElement e : rects) out.add(scale(e.getAsJsonArray(), side * wh[0] / 2, wh[0] / 2, wh[1]));
        }
        return out;
    }

    private static int[] scale(JsonArray f, int offset, int w, int h) {
        return new int[]{offset + (int) Math.round(f.get(0).getAsDouble() * w), (int) Math.round(f.get(1).getAsDouble() * h),
                offset + (int) Math.round(f.get(2).getAsDouble() * w), (int) Math.round(f.get(3).getAsDouble() * h)};
    }

    static String rect(int[] r) {
        return r[0] + "," + r[1] + "," + r[2] + "," + r[3];
    }

    /** The attributes of an empty photo slot, as the layout files carry them. */
    static Map<String, Object> imageAttrs(int[] r) {
        return J.o("ClipType", "0", "ImageType", "1", "LayoutRect", rect(r), "ImageRect", "0,0,0,0", "CropRect", "0,0,0,0",
                "FilePath", "", "FileName", "", "Angle", "0", "ImageRotateType", "0", "Effect", "0", "Contrast", "100",
                "Transparancy", "100", "Brightness", "100", "Saturation", "100", "ColorTemp", "0", "Straight", "0",
                "lineStyle", "", "linePos", "", "lineColor", "", "lineDepth", "", "linePadding", "",
                "MaskIndex", "0", "MaskType", "0", "MaskRect", "0,0,0,0", "MaskRotateType", "0",
                "mask_img_flip_vert", "false", "mask_img_flip_horz", "false");
    }

    static Map<String, Object> faceDetect(String faces) {
        return J.o("@attributes", J.o("nTotal", faces, "nAlarm", "0", "Error", "", "ShowAlarm", "0"));
    }

    private static List<Object> images(List<int[]> rects) {
        List<Object> out = new ArrayList<>();
        for (int[] r : rects) out.add(J.o("@attributes", imageAttrs(r), "FaceDetect", faceDetect("0")));
        return out;
    }

    /** Both sides' background of a layout page: colour as the layout files store it (0xBBGGRR). */
    private static List<Object> bg(Object colour) {
        return J.a(J.o("@attributes", J.o("LeftImage", "1", "Color", colour, "WrapMode", 0)),
                J.o("@attributes", J.o("LeftImage", "0", "Color", colour, "WrapMode", 0)));
    }

    private static int bgr(String hex) {
        int rgb = hex.isEmpty() ? 0xFFFFFF : Integer.parseInt(hex.replace("#", ""), 16);
        return (rgb & 0xFF) << 16 | (rgb & 0xFF00) | (rgb >> 16 & 0xFF);
    }

    /** ResponseTemplateData: the spread templates of every size, and single-side ones for prologue/epilogue pages. */
    private static Map<String, Object> templateList(Store st) {
        JsonObject t = templates(st);
        List<Object> info = new ArrayList<>(), single = new ArrayList<>();
        for (int i = 0; i < BookSizes.count(); i++) {
            String size = String.valueOf(i);
            List<Object> pages = new ArrayList<>(), singles = new ArrayList<>();
            for (JsonElement p : t.getAsJsonArray("spreads")) pages.add(templatePage(slots(st, p.getAsString(), size)));
            for (JsonElement p : t.getAsJsonArray("single")) singles.add(templatePage(slots(st, p.getAsString() + "|0", size)));
            info.add(J.o("booktype", size, "Page", pages));
            single.add(J.o("booktype", size, "Page", singles));
        }
        return J.o("TemplateData", J.o("info", info, "single_info", single));
    }

    private static Map<String, Object> templatePage(List<int[]> rects) {
        List<Object> imgs = new ArrayList<>();
        for (int[] r : rects) imgs.add(J.o("LayoutRect", rect(r), "Angle", "0"));
        return J.o("Image", imgs);
    }

    /** The page added by "add page": two photos, white. */
    private static Reply bookAddLayout(Store st, String size) {
        if (size.isEmpty()) return Reply.fail("400", "booktype is required");
        List<Object> imgs = new ArrayList<>();
        for (int[] r : slots(st, J.s(templates(st), "addPage"), size)) {
            imgs.add(J.o("@attributes", imageAttrs(r), "FaceDetect", faceDetect("0")));
        }
        List<Object> bg = J.a(J.o("@attributes", J.o("Color", "-1", "LeftImage", "1", "WrapMode", "0")),
                J.o("@attributes", J.o("Color", "-1", "LeftImage", "0", "WrapMode", "0")));
        return Reply.ok("result", J.o("@attributes", J.o("PageType", "0"), "BgImage", bg, "Image", imgs));
    }

    /**
     * The layout of a cover id (what the maker's XML turns into): pages by kind, dicabook = cover + spreads,
     * photobook = cover + prologue + spreads + epilogue, leather = prologue + spreads + epilogue, standing photo = cover + one spread.
     */
    private static Reply xml2json(Store st, Req r) {
        String coverId = r.p("cover_id");
        String[] info = ProductHandlers.coverInfo(st, coverId);
        String kind = info != null ? info[0] : r.p("kind");
        if (kind.isEmpty()) return Reply.fail("400", "unknown cover_id " + coverId);
        JsonArray sizes = st.catalogue().getAsJsonObject("sizes").getAsJsonArray(kind);
        if (sizes == null) return Reply.fail("400", "unknown kind " + kind);
        String size = info != null ? info[1] : sizes.get(0).getAsString();
        JsonObject d = ProductHandlers.designOf(st, info);
        int colour = bgr(J.s(d, "bg"));
        List<String> spreads = new ArrayList<>();
        JsonArray pattern = d.getAsJsonArray("pages");
        for (int i = 0; i < innerSpreads(kind, J.s(d, "page")); i++) spreads.add(pattern.get(i % pattern.size()).getAsString());

        List<Object> pages = new ArrayList<>();
        String cover = J.s(d, "cover").isEmpty() ? "0|C" : J.s(d, "cover");
        if (!kind.equals("photobookleather")) pages.add(layoutPage(st, "1", cover, size, colour));
        if (kind.equals("photobook") || kind.equals("photobookleather")) pages.add(layoutPage(st, "2", "0|C", size, colour));
        for (String p : spreads) pages.add(layoutPage(st, "0", p, size, colour));
        if (kind.equals("photobook") || kind.equals("photobookleather")) pages.add(layoutPage(st, "3", "C|0", size, colour));

        Map<String, Object> m = J.o("rtncode", 200, "msg", "ok", "BookType", size, "BookVersion", "1", "CoverID", coverId,
                "DefaultFont", J.o("@attributes", J.o("FaceName", "HU12월2일120", "FontSize", "12", "FontColor", "0")), "Page", pages);
        return Reply.json(m);
    }

    private static Map<String, Object> layoutPage(Store st, String type, String pattern, String size, int colour) {
        Map<String, Object> page = J.o("@attributes", J.o("PageType", type), "BgImage", bg(colour));
        List<Object> imgs = images(slots(st, pattern, size));
        if (!imgs.isEmpty()) page.put("Image", imgs);
        return page;
    }

    // ---- AI placement (clustering.php): the sent photos grouped into spreads by shot date ----

    private static final String[] BY_COUNT = {"", "P", "1|1", "1|2b", "2a|2a", "2b|3", "3|3"};

    private static Reply clustering(Store st, Req r) {
        JsonObject req;
        try {
            req = J.parse(r.p("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.fail("400", "data must be JSON");
        }
        String size = J.s(req, "bookType");
        int rest = J.s(req, "restcount").matches("\\d+") ? Integer.parseInt(J.s(req, "restcount")) : 8;
        List<JsonObject> photos = new ArrayList<>();
        JsonArray images = req.getAsJsonArray("images");
        if (images != null) for (JsonElement e : images) photos.add(e.getAsJsonObject());
        photos.sort(Comparator.comparingLong(p -> {
            long t = Store.parseTime(J.s(p, "shot"));
            return t == 0 ? Long.MAX_VALUE : t;
        }));

        // Groups of one day ("shotdate"); undated photos form the last group.
        Map<String, List<JsonObject>> days = new LinkedHashMap<>();
        for (JsonObject p : photos) days.computeIfAbsent(J.s(p, "shotdate"), k -> new ArrayList<>()).add(p);
        List<List<JsonObject>> pageGroups = new ArrayList<>();
        if (rest == 1) {
            pageGroups.add(photos.subList(0, Math.min(6, photos.size())));
        } else {
            for (List<JsonObject> day : days.values()) {
                int n = (day.size() + 3) / 4;
                for (int i = 0; i < n; i++) pageGroups.add(day.subList(i * day.size() / n, (i + 1) * day.size() / n));
            }
        }

        List<Object> pages = new ArrayList<>();
        for (List<JsonObject> group : pageGroups) {
            if (group.isEmpty()) continue;
            List<int[]> rects = slots(st, BY_COUNT[Math.min(group.size(), 6)], size);
            List<Object> imgs = new ArrayList<>();
            for (int i = 0; i < rects.size() && i < group.size(); i++) {
                JsonObject p = group.get(i);
                Map<String, Object> a = imageAttrs(rects.get(i));
                a.put("page", String.valueOf(pages.size()));
                a.put("FilePath", J.s(p, "FilePath"));
                a.put("FileName", J.s(p, "FileName"));
                for (String k : new String[]{"lineStyle", "linePos", "lineColor", "lineDepth", "linePadding"}) {
                    a.put(Character.toUpperCase(k.charAt(0)) + k.substring(1), a.get(k));
                }
                String faces = J.s(p, "faces");
                imgs.add(J.o("@attributes", a, "FaceDetect", faceDetect(faces.isEmpty() ? "0" : faces)));
            }
            JsonObject first = group.get(0);
            JsonObject place = st.nearestPlace(J.s(first, "lat"), J.s(first, "lon"));
            String caption = J.s(first, "shotdate").replace(':', '.').replace('-', '.');
            if (place != null) caption = (J.s(place, "name") + " " + caption).trim();
            pages.add(J.o("@attributes", J.o("PageType", "0"), "BgImage", bg("-1"), "Image", imgs, "leftCaption", caption, "rightCaption", ""));
        }
        Map<String, Object> m = J.o("rtncode", "200", "msg", "ok", "Page", pages, "CoverId", J.o(), "ThemeURL", J.a(),
                "DefaultFont", J.o("@attributes", J.o("FaceName", "HU12월2일120", "FontSize", "12", "FontColor", "0")),
                "BookType", size, "AlertMsg", J.a(
                        J.o("StdPage", "8", "StartMsg", "Your photos fill " + pages.size() + " spreads. Place them?",
                                "Button", J.a(J.o("Name", "Place"), J.o("Name", "Cancel")), "ToastMsg", "Photos placed by date."),
                        J.o("StdPage", "30", "StartMsg", "Too many photos for one book. Choose fewer.",
                                "Button", J.a(J.o("Name", "OK")), "ToastMsg", "")));
        return Reply.json(m);
    }

    /** Shot time and place of cloud photos, by photo code. */
    private static Reply imageInfo(Store st, Req r) {
        List<Object> data = new ArrayList<>();
        for (String code : r.p("photo_code").split(",")) {
            Store.Photo p = st.photos.get(code.trim());
            if (p != null) {
                data.add(J.o("photo_code", p.code, "shot", Store.formatTime(p.shot, "yyyy-MM-dd HH:mm:ss"), "lat", p.lat, "lon", p.lon));
            }
        }
        return Reply.ok("data", data);
    }

    private static Reply priceMap(Store st) {
        List<Object> result = new ArrayList<>();
        for (Map.Entry<String, JsonElement> kind : st.catalogue().getAsJsonObject("prices").entrySet()) {
            JsonObject p = kind.getValue().getAsJsonObject();
            double rate = J.s(p, "saleRate").isEmpty() ? 1 : Double.parseDouble(J.s(p, "saleRate"));
            List<Object> items = new ArrayList<>();
            for (Map.Entry<String, JsonElement> b : p.getAsJsonObject("base").entrySet()) {
                int base = b.getValue().getAsInt(), unit = Integer.parseInt(J.s(p, "unit"));
                items.add(J.o("SIZE_CODE", BookSizes.name(b.getKey()), "SIZE_NAME", BookSizes.label(b.getKey()), "GOODS_CODE", b.getKey(),
                        "SALE", J.s(p, "sale"), "SALEPRICE", String.valueOf((int) (base * rate)), "BASEPRICE", String.valueOf(base),
                        "S_UNIT", String.valueOf((int) (unit * rate)), "B_UNIT", String.valueOf(unit)));
            }
            result.add(J.o("KIND", kind.getKey(), "ITEM", items));
        }
        return Reply.ok("result", result);
    }

    private static List<Object> masks(StubServer s, JsonObject editor, String which) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : editor.getAsJsonObject("masks").getAsJsonArray(which)) {
            Map<String, Object> m = J.map(e);
            m.put("HOST", s.base());
            out.add(m);
        }
        return out;
    }

    // ---- PC web book ----

    private static Reply webBookId(StubServer s, Req r) {
        Store.WebBook wb = new Store.WebBook();
        wb.wbid = String.valueOf(s.store.seq.incrementAndGet());
        wb.title = r.p("wb_title");
        wb.member = r.p("member_id");
        wb.coverId = r.p("WB_COVER_ID");
        s.store.webBooks.put(wb.wbid, wb);
        return Reply.ok("result", J.o("wbid_insertid", wb.wbid, "save_link", s.base() + "/webbook/view.php?wbid=" + wb.wbid));
    }

    private static Reply webBookImage(StubServer s, Req r) {
        Store.WebBook wb = s.store.webBooks.get(r.p("wbid"));
        Req.Part f = r.files.get("upfile");
        if (wb == null || f == null) return Reply.fail("400", "wbid and upfile are required");
        String name = "TRUE".equals(r.p("is_thum")) ? "cover_thum.jpg" : s.store.seq.incrementAndGet() + "_" + f.filename;
        synchronized (wb.images) {
            wb.images.put(name, f.data);
        }
        int[] wh = Images.size(f.data);
        String path = "/webbook/img/" + wb.wbid + "/";
        return Reply.ok("result", J.o("wbi_id", String.valueOf(s.store.seq.incrementAndGet()), "host", s.host(), "path", path,
                "filename", name, "full", s.base() + path + name, "size", String.valueOf(f.data.length), "shooting_date", "",
                "w", String.valueOf(wh[0]), "h", String.valueOf(wh[1])));
    }

    private static Reply webBookPage(StubServer s, String wbid) {
        Store.WebBook wb = s.store.webBooks.get(wbid);
        if (wb == null) return Reply.html(ShellHandlers.page("Web book", "<p>No such web book.</p>"));
        StringBuilder b = new StringBuilder("<p>" + J.esc(wb.title) + " (cover " + J.esc(wb.coverId) + ")</p>");
        synchronized (wb.images) {
            for (String n : wb.images.keySet()) b.append("<img width=\"200\" src=\"").append(s.base()).append("/webbook/img/").append(wbid).append('/').append(J.esc(n)).append("\">");
        }
        b.append("<p>").append(wb.json.isEmpty() ? "Book data not saved yet." : "Book data saved (" + wb.json.length() + " characters).").append("</p>");
        return Reply.html(ShellHandlers.page("Web book", b.toString()));
    }

    // ---- reverse geocoding (Nominatim-shaped) from the place table ----

    static Reply reverse(Store st, String lat, String lon) {
        // Unlike Nominatim, this does not reverse-geocode against OpenStreetMap data. It answers
        // from a single entry of the stub's own place table, as chosen by Store.nearestPlace.
        JsonObject p = st.nearestPlace(lat, lon);
        if (p == null) return Reply.json(J.o("error", "Unable to geocode"));
        double la = p.get("lat").getAsDouble(), lo = p.get("lon").getAsDouble();
        // Nominatim sends its own database id and a real OpenStreetMap id. Here place_id and
        // osm_id are only absolute hash codes of the name and display text. The class, type,
        // place_rank, importance and addresstype are fixed as a city. The bounding box is always
        // 0.1 degrees on each side of the entry's point, not the place's real extent.
        return Reply.json(J.o("place_id", String.valueOf(Math.abs(J.s(p, "name").hashCode())), "licence", "Stand-in data",
                "osm_type", "node", "osm_id", String.valueOf(Math.abs(J.s(p, "display").hashCode())),
                "lat", String.valueOf(la), "lon", String.valueOf(lo), "display_name", J.s(p, "display"), "class", "place",
                "type", "city", "place_rank", "16", "importance", "0.6", "addresstype", "city", "name", J.s(p, "city"),
                "address", J.o("city", J.s(p, "city"), "country", J.s(p, "country"), "country_code", J.s(p, "cc")),
                "boundingbox", J.a(String.valueOf(la - 0.1), String.valueOf(la + 0.1), String.valueOf(lo - 0.1), String.valueOf(lo + 0.1))));
    }
}
