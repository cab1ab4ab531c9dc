// Stand-in for the maker's backend: the data files (stubs/server/data) and what the app sends, kept in memory.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

final class Store {
    static final class Member {
        String id, password, name, email, uniqid, sleeping, sleepMsg, pushCheck = "1";
        final List<String> sns = new ArrayList<>(); // "type:uid"
    }

    static final class Album {
        String id, name;
        final List<Photo> photos = new CopyOnWriteArrayList<>();
    }

    static final class Photo {
        String code, member, albumId, fileName, ext = "jpg", lat = "", lon = "";
        byte[] data; // null: a placeholder picture
        int w = 800, h = 600, rotate;
        long shot; // epoch seconds, 0 when unknown
        long size, added = System.currentTimeMillis() / 1000;
    }

    static final class WebBook {
        String wbid, title, member, coverId, json = "";
        final Map<String, byte[]> images = new LinkedHashMap<>();
    }

    final StubServer server;
    final Images images = new Images();
    final AtomicLong seq = new AtomicLong(1000);
    private final Map<String, JsonElement> files = new ConcurrentHashMap<>();

    // What the app sends.
    final Map<String, Member> members = new ConcurrentHashMap<>();
    final Map<String, Map<String, Map<String, String>>> wishes = new ConcurrentHashMap<>(); // owner -> cover_id -> item
    final Map<String, List<Album>> albums = new ConcurrentHashMap<>(); // member -> folders
    final Map<String, Photo> photos = new ConcurrentHashMap<>(); // photo_code -> photo
    final Map<String, Map<String, byte[]>> pageImages = new ConcurrentHashMap<>(); // order uniqid -> file name -> JPEG
    final Map<String, Map<String, String>> books = new ConcurrentHashMap<>(); // item session id (sid) -> json2xml fields
    final Map<String, JsonObject> orders = new ConcurrentHashMap<>(); // order uniqid -> json_data
    final Map<String, WebBook> webBooks = new ConcurrentHashMap<>();

    Store(StubServer server) {
        this.server = server;
        clearState();
    }

    /** A data file, parsed once. */
    JsonElement data(String name) {
        return files.computeIfAbsent(name, n -> {
            try {
                return J.parse(new String(Files.readAllBytes(StubServer.dataDir().resolve(n)), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException("stub server: data file " + n, e);
            }
        });
    }

    JsonObject catalogue() {
        return data("catalogue.json").getAsJsonObject();
    }

    /** Forgets what the app sent and puts back the members and sample cloud folders of members.json. */
    synchronized void clearState() {
        members.clear();
        wishes.clear();
        albums.clear();
        photos.clear();
        pageImages.clear();
        books.clear();
        orders.clear();
        webBooks.clear();
        for (JsonElement e : J.arr(data("members.json"), "members")) {
            JsonObject m = e.getAsJsonObject();
            Member mem = new Member();
            mem.id = J.s(m, "member_id");
            mem.password = J.s(m, "password");
            mem.name = J.s(m, "member_name");
            mem.email = J.s(m, "member_email");
            mem.uniqid = J.s(m, "member_uniqid");
            mem.sleeping = J.s(m, "member_sleeping");
            mem.sleepMsg = J.s(m, "member_sleepmsg");
            for (JsonElement s : m.getAsJsonArray("sns")) {
                mem.sns.add(J.s(s.getAsJsonObject(), "sns_type") + ":" + J.s(s.getAsJsonObject(), "sns_uid"));
            }
            members.put(mem.id, mem);
            for (JsonElement a : m.getAsJsonArray("albums")) {
                Album album = addAlbum(mem.id, J.s(a.getAsJsonObject(), "album_name"));
                for (JsonElement p : a.getAsJsonObject().getAsJsonArray("photos")) {
                    JsonObject po = p.getAsJsonObject();
                    Photo photo = new Photo();
                    photo.fileName = J.s(po, "file_name");
                    photo.shot = parseTime(J.s(po, "shot"));
                    photo.lat = J.s(po, "lat");
                    photo.lon = J.s(po, "lon");
                    addPhoto(mem.id, album, photo);
                }
            }
        }
    }

    Member member(String id) {
        return id == null || id.isEmpty() ? null : members.get(id);
    }

    synchronized Album addAlbum(String member, String name) {
        Album a = new Album();
        a.id = String.valueOf(seq.incrementAndGet());
        a.name = name;
        albums.computeIfAbsent(member, k -> new CopyOnWriteArrayList<>()).add(a);
        return a;
    }

    Album album(String member, String albumId) {
        for (Album a : albums.getOrDefault(member, List.of())) if (a.id.equals(albumId)) return a;
        return null;
    }

    synchronized void addPhoto(String member, Album album, Photo p) {
        p.code = "P" + seq.incrementAndGet();
        p.member = member;
        p.albumId = album.id;
        if (p.data == null) {
            p.size = images.jpg(p.w, p.h, Images.colourOf(p.fileName)).length;
        }
        album.photos.add(p);
        photos.put(p.code, p);
    }

    byte[] photoBytes(Photo p) {
        return p.data != null ? p.data : images.jpg(p.w, p.h, Images.colourOf(p.fileName));
    }

    String photoUrl(Photo p) {
        return server.base() + "/cloud/img/" + p.code + "." + p.ext;
    }

    String thumbUrl(Photo p) {
        return server.base() + "/cloud/thumb/" + p.code + "." + p.ext;
    }

    /** Wish lists are kept per member when signed in, else per device. */
    Map<String, Map<String, String>> wishList(Req r) {
        String owner = r.p("member_id").isEmpty() ? "device:" + r.p("device_keychain") : r.p("member_id");
        return wishes.computeIfAbsent(owner, k -> java.util.Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    /** "yyyy-MM-dd HH:mm:ss", "yyyy:MM:dd HH:mm:ss", "yyyy-MM-dd" or epoch seconds/millis, to epoch seconds (0 when none). */
    static long parseTime(String s) {
        if (s == null || s.trim().isEmpty() || s.equals("null")) return 0;
        s = s.trim();
        if (s.matches("\\d{9,13}")) {
            long v = Long.parseLong(s);
            return v > 99999999999L ? v / 1000 : v;
        }
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy:MM:dd HH:mm:ss", "yyyy-MM-dd", "yyyy:MM:dd"}) {
            try {
                SimpleDateFormat fmt = new SimpleDateFormat(f, Locale.ROOT);
                fmt.setLenient(false);
                return fmt.parse(s).getTime() / 1000;
            } catch (ParseException ignore) {
                // next format
            }
        }
        return 0;
    }

    static String formatTime(long epochSeconds, String pattern) {
        return epochSeconds <= 0 ? "" : new SimpleDateFormat(pattern, Locale.ROOT).format(new java.util.Date(epochSeconds * 1000));
    }

    /** The nearest entry of places.json to lat/lon, or null when they are missing. */
    JsonObject nearestPlace(String lat, String lon) {
        double la, lo;
        try {
            la = Double.parseDouble(lat);
            lo = Double.parseDouble(lon);
        } catch (RuntimeException e) {
            return null;
        }
        if (la == 0 && lo == 0) return null;
        JsonObject best = null;
        double bestD = Double.MAX_VALUE;
        for (JsonElement e : J.arr(data("places.json"), "places")) {
            JsonObject p = e.getAsJsonObject();
            double d = Math.pow(p.get("lat").getAsDouble() - la, 2) + Math.pow(p.get("lon").getAsDouble() - lo, 2);
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }
}
