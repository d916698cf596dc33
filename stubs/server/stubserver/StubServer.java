package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/**
 * A small working replacement of the app's backend, for tests and the launcher (never part of the app).
 * HTTP on one port, routed by path alone (hosts are placeholders: the app's ServerSetting rewrites every origin to
 * this server's), and the IM server on its own port ({@link ImServer}). All data lives in a {@link Store}, loaded
 * from stubs/server/data.json. The endpoints are in {@link Api}.
 * <pre>
 *   StubServer server = StubServer.start();   // sets System property zp.server to http://127.0.0.1:&lt;port&gt;
 *   server.store().setVip("c1001", true);     // paid features are switched on only from Java
 *   server.stop();
 * </pre>
 */
public final class StubServer {
    /** The IM port the app connects to (cn.jx.zp.data.im.conf.IMConfig.SERVER_PORT). */
    public static final int IM_PORT = 15079;
    public static final Path DATA = Path.of("stubs", "server", "data.json");

    /** An endpoint: returns the body (a fastjson object or array, a String sent as text, or the bytes of a file). */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    private final Store store;
    private final Map<String, Handler> routes = new TreeMap<>();
    private HttpServer http;
    private ImServer im;

    private StubServer(Store store) {
        this.store = store;
        Api.register(this);
        ApiSession.register(this);
        ApiFind.register(this);
        ApiResume.register(this);
        ApiCandidates.register(this);
        ApiCompany.register(this);
    }

    /** HTTP on a free port, IM on {@link #IM_PORT} (a free one if that is taken), data from {@link #DATA}. */
    public static StubServer start() throws Exception {
        return start(0, IM_PORT, dataFile());
    }

    /** Port 0 picks a free port; an IM port of -1 starts no IM server. */
    public static StubServer start(int httpPort, int imPort, Path data) throws Exception {
        StubServer s = new StubServer(new Store(data));
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        if (imPort >= 0) s.im = ImServer.start(s.store, imPort);
        System.setProperty("zp.server", s.url());
        if (s.im != null) System.setProperty("zp.im.port", String.valueOf(s.im.port()));
        return s;
    }

    /** stubs/server/data.json of the project (found from the working directory or one of its parents). */
    public static Path dataFile() {
        for (Path d = Path.of("").toAbsolutePath(); d != null; d = d.getParent()) {
            if (Files.isRegularFile(d.resolve(DATA))) return d.resolve(DATA);
        }
        return DATA;
    }

    public Store store() {
        return store;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int imPort() {
        return im == null ? -1 : im.port();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The IM users logged in now, as "a_<type>_<id>". */
    public java.util.Set<String> imOnline() {
        return im == null ? java.util.Set.of() : im.onlineUsers();
    }

    public void stop() {
        http.stop(0);
        if (im != null) im.stop();
        if (url().equals(System.getProperty("zp.server"))) {
            System.clearProperty("zp.server");
            System.clearProperty("zp.im.port");
        }
    }

    /** Adds a route: an exact path, or a prefix ending in "/" whose rest is {@link Req#tail}. */
    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** The route of a path: the path itself, else the longest prefix route it starts with; null when none. */
    private String routeOf(String path) {
        if (routes.containsKey(path)) return path;
        String best = null;
        for (String k : routes.keySet()) {
            if (k.endsWith("/") && path.startsWith(k) && (best == null || k.length() > best.length())) best = k;
        }
        return best;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        Object body;
        int status = 200;
        try {
            String route = routeOf(path);
            if (route == null) {
                status = 404;
                body = Api.err(404, "接口不存在：" + path);
            } else {
                body = routes.get(route).handle(new Req(ex, store, path, route));
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = Api.err(500, "服务器错误：" + e);
        }
        boolean text = body instanceof String, file = body instanceof byte[];
        byte[] out = file ? (byte[]) body : (text ? (String) body : JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect))
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", file ? "application/octet-stream" : (text ? "text/plain" : "application/json") + ";charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * A request: its parameters from the query, a form or multipart body, or a JSON object body, all in {@link #p}
     * (a file part becomes {name: {fileName, bytes}}); {@link #tail} is the path after a prefix route.
     */
    public static final class Req {
        public final String method, path, tail;
        public final JSONObject p = new JSONObject(true);
        public final Headers headers;
        public final byte[] body;
        private final Store store;

        Req(HttpExchange ex, Store store, String path, String prefix) throws IOException {
            this.store = store;
            this.method = ex.getRequestMethod();
            this.path = path;
            this.tail = path.substring(prefix.length());
            this.headers = ex.getRequestHeaders();
            this.body = ex.getRequestBody().readAllBytes();
            form(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(headers.getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.toLowerCase().contains("multipart/")) {
                multipart(type);
            } else if (text.startsWith("{")) {
                p.putAll(JSON.parseObject(text));
            } else if (!text.isEmpty() && !text.startsWith("[")) {
                form(text);
            }
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        private void multipart(String type) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").replaceAll(";.*$", "");
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int sep = part.indexOf("\r\n\r\n");
                if (sep < 0) continue;
                String head = part.substring(0, sep), value = part.substring(sep + 4).replaceAll("\r\n$", "");
                java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (!n.find()) continue;
                if (f.find()) {
                    JSONObject file = new JSONObject();
                    file.put("fileName", f.group(1));
                    file.put("bytes", value.getBytes(StandardCharsets.ISO_8859_1));
                    p.put(n.group(1), file);
                } else {
                    p.put(n.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        public String str(String k) {
            String v = p.getString(k);
            return v == null ? "" : v.trim();
        }

        public int num(String k, int def) {
            try {
                return str(k).isEmpty() ? def : (int) Double.parseDouble(str(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public boolean flag(String k) {
            return p.getBooleanValue(k);
        }

        /**
         * The caller's session: the Authorization header (a raw zp2 access token, or "Bearer " with token2 or a life
         * token), else a legacy "token" parameter (oldToken1); null when none is live.
         */
        public Store.Session session() {
            String auth = headers.getFirst("Authorization");
            if (auth != null && !auth.isBlank()) {
                Store.Session s = store.session(auth.replaceFirst("(?i)^Bearer\\s+", ""));
                if (s != null) return s;
            }
            return store.session(str("token"));
        }
    }

    /** Runs the server alone: {@code [httpPort [imPort [data.json]]]}, defaults 18080, 15079, stubs/server/data.json. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        int imPort = args.length > 1 ? Integer.parseInt(args[1]) : IM_PORT;
        Path data = args.length > 2 ? Path.of(args[2]) : dataFile();
        StubServer s = start(port, imPort, data);
        System.out.println("stub server: " + s.url() + " (IM port " + s.imPort() + "), data " + data.toAbsolutePath());
        System.out.println("point the app at it with -Dzp.server=" + s.url());
        Thread.currentThread().join();
    }
}
