// Stand-in for the maker's backend: photo cloud endpoints (folders, photos, upload, album suggestions, photo checks).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class PhotoHandlers {
    private PhotoHandlers() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.on("folder_list.php", r -> folderList(s, r.p("member_id")));
        s.on("app_myalbum_make.php", r -> {
            String member = r.p("member_id"), name = r.p("album_name").trim();
            if (st.member(member) == null) return Reply.fail("401", "Sign in first.");
            if (name.isEmpty()) return Reply.fail("400", "Folder name is empty.");
            for (Store.Album a : st.albums.getOrDefault(member, List.of())) {
                if (a.name.equals(name)) return Reply.fail("300", "A folder with this name exists.");
            }
            return Reply.ok("album_id", st.addAlbum(member, name).id);
        });
        s.on("archive_change.php", r -> {
            Store.Album a = st.album(r.p("member_id"), r.any("album_id", "aIds"));
            String name = r.any("album_name", "new_name", "newFolderName", "name").trim();
            if (a == null || name.isEmpty()) return Reply.fail("400", "Unknown folder or empty name.");
            a.name = name;
            return Reply.ok();
        });
        s.on("my_album_del_renewal_app.php", r -> {
            Store.Album a = st.album(r.p("member_id"), r.p("album_id"));
            if (a == null) return Reply.fail("400", "Unknown folder.");
            for (Store.Photo p : a.photos) st.photos.remove(p.code);
            st.albums.get(r.p("member_id")).remove(a);
            return Reply.ok();
        });
        s.on("img_list_v2.php", r -> imageList(s, r.p("member_id"), r.p("album_id")));
        s.on("img_delete.php", r -> {
            int n = 0;
            for (String code : r.p("photo_code").split(",")) {
                Store.Photo p = st.photos.get(code.trim());
                if (p == null || !p.member.equals(r.p("member_id"))) continue;
                Store.Album a = st.album(p.member, p.albumId);
                if (a != null) a.photos.remove(p);
                st.photos.remove(p.code);
                n++;
            }
            return n == 0 ? Reply.fail("400", "No such photo.") : Reply.ok("deleted", String.valueOf(n));
        });
        s.on("getUploadInfo.php", r -> Reply.ok("data", J.o("host", s.host(), "thread_cnt", "3", "unique_id", "UP" + st.seq.incrementAndGet())));
        s.on("myalbum_upload_file.php", r -> upload(st, r));
        s.on("clustering_album.php", r -> clusterAlbums(st, r));
        s.on("check_storage_img_v2.php", r -> {
            List<Object> data = new ArrayList<>();
            for (String code : r.p("photo_code").split(",")) {
                if (code.trim().isEmpty()) continue;
                Store.Photo p = st.photos.get(code.trim());
                data.add(p == null ? J.o("photo_code", code.trim(), "img_url", "", "status", "0", "thumb_url", "", "slide_url", "")
                        : J.o("photo_code", p.code, "img_url", st.photoUrl(p), "status", "1", "thumb_url", st.thumbUrl(p), "slide_url", st.thumbUrl(p)));
            }
            return Reply.ok("data", data);
        });
        StubServer.Handler photo = r -> {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            Store.Photo p = st.photos.get(name.replaceFirst("\\..*$", ""));
            if (p == null) return Reply.notFound(r.path);
            byte[] b = st.photoBytes(p);
            return Reply.bytes(Images.typeOf(b), b);
        };
        s.onPrefix("/cloud/img/", photo);
        s.onPrefix("/cloud/thumb/", photo);
    }

    /** The host the app prefixes with https:// for folder making and uploads. */
    static String folderHost(StubServer s) {
        return s.host() + (s.port == 443 ? "" : ":" + s.port);
    }

    private static Reply folderList(StubServer s, String member) {
        Store st = s.store;
        if (st.member(member) == null) return Reply.fail("401", "Sign in first.");
        List<Object> data = new ArrayList<>();
        long used = 0;
        List<Store.Album> newestFirst = new ArrayList<>(st.albums.getOrDefault(member, List.of()));
        Collections.reverse(newestFirst); // the share sheet uploads to the first folder after making one
        for (Store.Album a : newestFirst) {
            long size = 0;
            for (Store.Photo p : a.photos) size += p.size;
            used += size;
            Store.Photo last = a.photos.isEmpty() ? null : a.photos.get(a.photos.size() - 1);
            data.add(J.o("member_id", member, "album_id", a.id, "album_name", a.name, "img_cnt", String.valueOf(a.photos.size()),
                    "img_url", last == null ? "" : st.thumbUrl(last), "rotate", "0", "size", String.valueOf(size), "myhost", folderHost(s)));
        }
        return Reply.ok("tail", "", "upload", "Y", "upload_fail_msg", "The cloud is full.",
                "album_size", String.format(java.util.Locale.ROOT, "%.1f", used / 1048576.0), "limit_album_size", "10240", "total_album_size", "10240",
                "folder_add_host", folderHost(s), "data", data);
    }

    /** The photos of a folder, newest upload first; rtncode "100" when the folder is empty. */
    private static Reply imageList(StubServer s, String member, String albumId) {
        Store st = s.store;
        Store.Album a = st.album(member, albumId);
        if (a == null) return Reply.fail("400", "Unknown folder.");
        List<Store.Photo> list = new ArrayList<>(a.photos);
        Collections.reverse(list);
        if (list.isEmpty()) return Reply.json(J.o("rtncode", "100", "msg", "No photos.", "tail", "", "data", J.a()));
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Store.Photo p = list.get(i);
            data.add(J.o("photo_code", p.code, "file_name", p.fileName, "file_path", "/cloud/img/", "fileext", p.ext,
                    "row_number", String.valueOf(i + 1), "total_count", String.valueOf(list.size()), "slide_path", st.thumbUrl(p),
                    "original_path", st.photoUrl(p), "wpixel", String.valueOf(p.w), "hpixel", String.valueOf(p.h),
                    "shooting", Store.formatTime(p.shot, "yyyy-MM-dd HH:mm:ss"), "filesize", String.valueOf(p.size),
                    "rotate", String.valueOf(p.rotate), "host", s.host(), "date", String.valueOf(p.shot)));
        }
        return Reply.ok("tail", "", "data", data);
    }

    /** One photo of the upload screen (multipart, file in photo_file1); kept and listed back by img_list_v2. */
    private static Reply upload(Store st, Req r) {
        String member = r.p("member_id");
        Store.Album a = st.album(member, r.p("album_id"));
        Req.Part f = r.files.get("photo_file1");
        if (a == null) return Reply.fail("400", "Unknown folder.");
        if (f == null || f.data.length == 0) return Reply.fail("400", "No file.");
        Store.Photo p = new Store.Photo();
        p.fileName = r.p("photo_filename").isEmpty() ? f.filename : r.p("photo_filename");
        p.data = f.data;
        p.size = f.data.length;
        p.ext = Images.typeOf(f.data).equals("image/png") ? "png" : "jpg";
        int[] wh = Images.size(f.data);
        p.w = wh[0];
        p.h = wh[1];
        p.rotate = r.p("imagerotation").matches("-?\\d+") ? Integer.parseInt(r.p("imagerotation")) : 0;
        p.shot = Store.parseTime(r.p("ext_DateTime"));
        String[] gps = r.p("gps").split(",");
        if (gps.length == 2) {
            p.lat = gps[0].trim();
            p.lon = gps[1].trim();
        }
        st.addPhoto(member, a, p);
        return Reply.ok("FLAG", "1", "photo_code", p.code,
                "convert_data", J.o("converted_file_size", String.valueOf(p.size), "convert_succeed", "0"));
    }

    /**
     * Album suggestions for the picker: the dated photos in time order, a new album wherever a day passes
     * between two photos or the nearest place changes; albums of 3 or more photos are recommended.
     */
    private static Reply clusterAlbums(Store st, Req r) {
        JsonObject req;
        try {
            req = J.parse(r.text()).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.fail("400", "body must be (gzipped) JSON");
        }
        List<JsonObject> photos = new ArrayList<>();
        JsonArray images = req.getAsJsonArray("images");
        if (images != null) {
            for (JsonElement e : images) {
                if (e.isJsonObject() && Store.parseTime(J.s(e.getAsJsonObject(), "shot")) > 0) photos.add(e.getAsJsonObject());
            }
        }
        photos.sort(Comparator.comparingLong(p -> Store.parseTime(J.s(p, "shot"))));
        List<List<JsonObject>> groups = new ArrayList<>();
        long lastTime = 0;
        String lastPlace = null;
        for (JsonObject p : photos) {
            long t = Store.parseTime(J.s(p, "shot"));
            JsonObject place = st.nearestPlace(J.s(p, "lat"), J.s(p, "lon"));
            String name = place == null ? null : J.s(place, "name");
            boolean newPlace = name != null && lastPlace != null && !name.equals(lastPlace);
            if (groups.isEmpty() || t - lastTime > 24 * 3600 || newPlace) groups.add(new ArrayList<>());
            groups.get(groups.size() - 1).add(p);
            lastTime = t;
            if (name != null) lastPlace = name;
        }
        List<Object> albums = new ArrayList<>();
        for (int g = groups.size() - 1; g >= 0; g--) {
            List<JsonObject> group = groups.get(g);
            String place = "";
            List<Object> imgs = new ArrayList<>();
            for (JsonObject p : group) {
                JsonObject pl = st.nearestPlace(J.s(p, "lat"), J.s(p, "lon"));
                if (place.isEmpty() && pl != null) place = J.s(pl, "name");
                imgs.add(J.o("Filename", J.s(p, "FileName"), "shot", J.s(p, "shot"), "lat", J.s(p, "lat"), "lon", J.s(p, "lon")));
            }
            String from = Store.formatTime(Store.parseTime(J.s(group.get(0), "shot")), "yyyy.MM.dd");
            String to = Store.formatTime(Store.parseTime(J.s(group.get(group.size() - 1), "shot")), "yyyy.MM.dd");
            albums.add(J.o("Recommend", group.size() >= 3 ? "T" : "F", "Place", place, "Period", from.equals(to) ? from : from + " ~ " + to,
                    "Image", imgs));
        }
        Map<String, Object> m = J.o("rtncode", "200", "msg", "ok", "Album", albums);
        return Reply.json(m);
    }
}
