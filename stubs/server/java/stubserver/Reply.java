// Stand-in for the maker's backend: one reply (status, content type, body).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Reply {
    int status = 200;
    String type;
    byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(String type, byte[] body) {
        this.type = type;
        this.body = body;
    }

    static Reply json(Object o) {
        return new Reply("application/json; charset=utf-8", J.json(o).getBytes(StandardCharsets.UTF_8));
    }

    /** rtncode "200" with msg "ok" and the given extra fields. */
    static Reply ok(Object... kv) {
        Map<String, Object> m = J.o("rtncode", "200", "msg", "ok");
        m.putAll(J.o(kv));
        return json(m);
    }

    static Reply fail(String rtncode, String msg) {
        return json(J.o("rtncode", rtncode, "msg", msg));
    }

    static Reply html(String html) {
        return new Reply("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Reply bytes(String type, byte[] body) {
        return new Reply(type, body);
    }

    static Reply notFound(String path) {
        Reply r = json(J.o("rtncode", "404", "msg", "no such path: " + path));
        r.status = 404;
        return r;
    }
}
