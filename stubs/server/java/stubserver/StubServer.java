// Stand-in for the maker's backend: one HTTPS server on 127.0.0.1 that answers, on every host name the app uses, the paths the app calls.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Routes on the request path only (the app uses some 25 host names for one backend); GET, POST and
 * HEAD alike. Each part's endpoints are registered by its handler class (ShellHandlers,
 * ProductHandlers, EditorHandlers, PhotoHandlers, BasketHandlers, GalleryHandlers).
 *
 * <p>Settings are system properties (the static setters below write them); the reply settings are
 * read on every request, so a test may change them while the server runs. They are shared by every
 * class loader, as is the running server: start() in a second class loader (another Robolectric
 * sandbox) returns a handle that drives the listening server through its /_stub/ paths.
 * <ul>
 * <ul>
 * <li>stubserver.keystore (default target/stub-server/server.p12, password stubserver.storepass,
 * default "changeit"), stubserver.data (default stubs/server/data), stubserver.host (the host name
 * put in server-given URLs, default api.photobook.example), stubserver.httpPort (also serve plain
 * HTTP on this port, e.g. for the reverse-geocoding URL; default off), stubserver.font (the font
 * file served for every font download, default Debian's DejaVuSans.ttf);</li>
 * <li>stubserver.Updatecode / stubserver.Vercheck, stubserver.Noticecode / stubserver.Notimessage,
 * stubserver.popupStatus, stubserver.Eventstatus, stubserver.stop_order_check /
 * stubserver.orderable / stubserver.stop_popup, stubserver.noticeCount, stubserver.simple_order_end_date:
 * the update-check, notice and stop-order replies (default: no popup, no end of sale).</li>
 * </ul>
 */
public class StubServer {
    public static final String DEFAULT_HOST = "api.photobook.example";
    private static final String P = "stubserver.";
    private static final String[] SETTINGS = {"Updatecode", "Vercheck", "Noticecode", "Notimessage", "popupStatus",
            "Eventstatus", "stop_order_check", "orderable", "stop_popup", "noticeCount", "simple_order_end_date",
            "bookPushDate"};

    interface Handler {
        Reply handle(Req r) throws Exception;
    }

    private static StubServer current;

    final Store store;
    final int port;
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<Map.Entry<String, Handler>> prefixes = new ArrayList<>();
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<>());
    private boolean remote; // a handle on the server another class loader started
    private HttpsServer https;
    private HttpServer http;
    private ExecutorService pool;

    private StubServer(int port) throws IOException {
        this.port = port;
        this.store = new Store(this);
        ShellHandlers.register(this);
        ProductHandlers.register(this);
        EditorHandlers.register(this);
        PhotoHandlers.register(this);
        BasketHandlers.register(this);
        GalleryHandlers.register(this);
        prefixes.sort((a, b) -> b.getKey().length() - a.getKey().length());
    }

    /** Starts the stand-in on 127.0.0.1:port (443 for the app's URLs); a second call returns the running one. */
    public static synchronized StubServer start(int port) throws IOException {
        if (current != null) {
            return current;
        }
        System.setProperty("java.awt.headless", "true");
        StubServer s = new StubServer(port);
        if (setting("running." + port, null) != null) {
            s.remote = true;
        } else {
            s.listen();
            set("running." + port, "true");
        }
        current = s;
        return s;
    }

    public static synchronized StubServer current() {
        return current;
    }

    public synchronized void stop() {
        if (remote) {
            control("/_stub/stop");
            remote = false;
            for (int i = 0; i < 50 && setting("running." + port, null) != null; i++) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        if (https != null) set("running." + port, null);
        if (https != null) https.stop(0);
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        https = null;
        http = null;
        synchronized (StubServer.class) {
            if (current == this) current = null;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        StubServer s = start(port);
        System.out.println("stub server on https://127.0.0.1:" + port + " (host " + s.host() + ")");
        Thread.currentThread().join();
    }

    // ---- settings (system properties, so tests in another class loader see the same values) ----

    /** Updatecode 0 = no prompt, 1 = optional update, other = forced; a non-null code also sets Vercheck above any app version. */
    public static void setUpdateCode(String updateCode) {
        set("Updatecode", updateCode);
        set("Vercheck", updateCode == null ? null : "999999");
    }

    /** Noticecode 0 = none, 1 = notice popup, 2 = notice popup whose OK closes the app. */
    public static void setNotice(String noticeCode, String message) {
        set("Noticecode", noticeCode);
        set("Notimessage", message);
    }

    public static void setPopupStatus(String popupStatus) {
        set("popupStatus", popupStatus);
    }

    /** stop_order_check "Y" turns the stop-order API on; orderable "N" with a popup shows the sold-out dialog. */
    public static void setStopOrder(String stopOrderCheck, String orderable, boolean popup) {
        set("stop_order_check", stopOrderCheck);
        set("orderable", orderable);
        set("stop_popup", popup ? "Y" : null);
    }

    /** The last moment (yyyy-MM-dd HH:mm:ss) the simple cover (dicabook) can be ordered; null = no end. */
    public static void setSimpleOrderEnd(String date) {
        set("simple_order_end_date", date);
    }

    public static void setNoticeCount(String count) {
        set("noticeCount", count);
    }

    /** BookPush.php lists one coupon push to be sent at this time (yyyy-MM-dd HH:mm:ss); null lists none. */
    public static void setBookPushDate(String date) {
        set("bookPushDate", date);
    }

    /** Back to the defaults (no popups), and, when running, forgets what the app sent. */
    public static void reset() {
        for (String k : SETTINGS) set(k, null);
        StubServer s = current();
        if (s != null && s.remote) s.control("/_stub/reset");
        else if (s != null) s.store.clearState();
    }

    /** Forgets what the app sent (wish lists, cloud uploads, orders, web books); the sample data comes back. */
    public void clearState() {
        store.clearState();
    }

    static void set(String key, String value) {
        if (value == null) System.clearProperty(P + key);
        else System.setProperty(P + key, value);
    }

    static String setting(String key, String def) {
        return System.getProperty(P + key, def);
    }

    /** The host name put in server-given URLs (mapped to 127.0.0.1 by the hosts file). */
    public String host() {
        return setting("host", DEFAULT_HOST);
    }

    /** https://host[:port], the base of every server-given URL. */
    public String base() {
        return "https://" + host() + (port == 443 ? "" : ":" + port);
    }

    /** Requests seen so far, as "METHOD host/path". */
    public List<String> requests() {
        if (remote) return J.strings(J.parse(control("/_stub/requests")));
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    /** A handle's call to the listening server (trusting the server's own certificate). */
    private String control(String path) {
        try (InputStream in = new FileInputStream(setting("keystore", "target/stub-server/server.p12"))) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, setting("storepass", "changeit").toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, tmf.getTrustManagers(), null);
            HttpsURLConnection c = (HttpsURLConnection) new URL("https://" + System.getProperty("stubserver.bind", "127.0.0.1") + ":" + port + path).openConnection();
            c.setSSLSocketFactory(ctx.getSocketFactory());
            c.setHostnameVerifier((h, session) -> true);
            try (InputStream body = c.getInputStream()) {
                return new String(body.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException("stub server: no answer on port " + port, e);
        }
    }

    // ---- routing ----

    /** key "/a/b.php": that exact path; "b.php": any path whose last segment is that file name. */
    void on(String key, Handler h) {
        routes.put(key, h);
    }

    /** Any path under the prefix (tried after exact paths and file names, longest prefix first). */
    void onPrefix(String prefix, Handler h) {
        prefixes.add(Map.entry(prefix, h));
    }

    private Handler route(String path) {
        Handler h = routes.get(path);
        if (h != null) return h;
        h = routes.get(path.substring(path.lastIndexOf('/') + 1));
        if (h != null) return h;
        for (Map.Entry<String, Handler> e : prefixes) {
            if (path.startsWith(e.getKey())) return e.getValue();
        }
        return null;
    }

    private void listen() throws IOException {
        InetAddress lo = InetAddress.getByName(System.getProperty("stubserver.bind", "127.0.0.1"));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        try {
            https = HttpsServer.create(new InetSocketAddress(lo, port), 64);
        } catch (BindException e) {
            throw new BindException("stub server: port " + port + " is taken (" + e.getMessage() + ")");
        }
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::serve);
        https.setExecutor(pool);
        https.start();
        String httpPort = setting("httpPort", "");
        if (!httpPort.isEmpty()) {
            http = HttpServer.create(new InetSocketAddress(lo, Integer.parseInt(httpPort)), 64);
            http.createContext("/", this::serve);
            http.setExecutor(pool);
            http.start();
        }
    }

    private static SSLContext sslContext() throws IOException {
        File ks = new File(setting("keystore", "target/stub-server/server.p12"));
        if (!ks.exists()) {
            // Made on demand by the script that the build also runs (no key is kept in the repo).
            File script = new File("stubs/server/make-keys.sh");
            if (script.exists()) {
                try {
                    new ProcessBuilder("bash", script.getPath()).inheritIO().start().waitFor();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        if (!ks.exists()) {
            throw new IOException("stub server: no key store at " + ks.getAbsolutePath() + "; run stubs/server/make-keys.sh");
        }
        char[] pass = setting("storepass", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(ks)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, pass);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("stub server: key store " + ks + " unusable", e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = new Req(ex);
            synchronized (requestLog) {
                if (requestLog.size() >= 10000) requestLog.remove(0);
                requestLog.add(r.method + " " + r.host + r.path);
            }
            Handler h = route(r.path);
            if (h == null && Images.isImagePath(r.path)) {
                h = store.images::serve;
            }
            reply = h == null ? Reply.notFound(r.path) : h.handle(r);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(J.o("rtncode", "500", "msg", String.valueOf(e)));
            reply.status = 500;
        }
        write(ex, reply);
    }

    private static void write(HttpExchange ex, Reply reply) throws IOException {
        ex.getResponseHeaders().set("Content-Type", reply.type);
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
        }
        ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        if (!head && reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    /** The data folder (JSON files): stubserver.data, else stubs/server/data under the working directory. */
    static Path dataDir() {
        String dir = setting("data", "");
        if (!dir.isEmpty()) return Paths.get(dir);
        Path p = Paths.get("stubs/server/data");
        if (Files.isDirectory(p)) return p;
        return Paths.get("../stubs/server/data");
    }
}
