/*
 * Stand-in for the app's server, which cannot be had here: a small HTTP server on loopback that
 * answers the host lookup and the endpoints of common/utils/ApiUrl with the JSON shapes the app
 * parses, computed from each request and from its in-memory state (seeded from seed.json beside
 * this file). It is started by the start command (main) and, in the same JVM, by the tests.
 */
package niuserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class NiuServer {

    /** One endpoint: computes the answer of a request. */
    public interface Route {
        Object answer(Req req);
    }

    /** A request: its form fields, the state and the user its token names. */
    public class Req {
        public final Map<String, String> params;
        /** The caller's address. */
        public String ip = "";

        Req(Map<String, String> params) {
            this.params = params;
        }

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The user whose token the request carries, or null. */
        public JSONObject user() {
            String token = get("token");
            return token.isEmpty() ? null : sessions.get(token);
        }
    }

    /** status 1 with data. */
    public static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("status", 1);
        o.put("message", "");
        o.put("data", data);
        return o;
    }

    /** A refused request: status 0 with the message and the error code (1002 for an expired login). */
    public static JSONObject fail(String message, int code) {
        JSONObject o = new JSONObject(true);
        o.put("status", 0);
        o.put("code", code);
        o.put("message", message);
        o.put("data", null);
        return o;
    }

    /** The login-expired answer (code 1002) for a request whose token names no user. */
    public static final int LOGIN_EXPIRED = 1002;

    /** status 1 with data and a message for the user. */
    public static JSONObject ok(Object data, String message) {
        return ok(data).fluentPut("message", message);
    }

    /** An endpoint of a logged-in user. */
    public interface UserRoute {
        Object answer(Req req, JSONObject user);
    }

    /** An endpoint that refuses (1002) a request whose token names no user. */
    public void userRoute(String path, UserRoute route) {
        route(path, req -> {
            JSONObject user = req.user();
            return user == null ? fail("登录已失效，请重新登录", LOGIN_EXPIRED) : route.answer(req, user);
        });
    }

    static final Random RANDOM = new Random();

    /** A new id for a record made at run time (above the seed's ids). */
    private int lastId = 100000;

    public String nextId() {
        return String.valueOf(++lastId);
    }

    /** A text field of a state object, "" when missing. */
    public static String text(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v;
    }

    /** An amount of a state object (money as text such as "12.50"), 0 when missing. */
    public static BigDecimal money(JSONObject o, String key) {
        String v = text(o, key);
        return v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    public static void addMoney(JSONObject o, String key, BigDecimal delta) {
        o.put(key, money(o, key).add(delta).toPlainString());
    }

    /** A typed amount: positive, at most 2 decimals (a trailing "." allowed); else null. */
    public static BigDecimal amount(String text) {
        if (!text.matches("\\d+(\\.\\d{0,2})?")) {
            return null;
        }
        BigDecimal v = new BigDecimal(text.endsWith(".") ? text.substring(0, text.length() - 1) : text);
        return v.signum() > 0 ? v : null;
    }

    /** The array under key of a state object, made empty when missing. */
    public static JSONArray list(JSONObject o, String key) {
        if (o.getJSONArray(key) == null) {
            o.put(key, new JSONArray());
        }
        return o.getJSONArray(key);
    }

    /** The entry of a list whose key has the value, or null. */
    public static JSONObject find(JSONArray list, String key, String value) {
        for (Object o : list) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    public static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    public final JSONObject state;
    final Map<String, JSONObject> sessions = new HashMap<>();
    /** Uploaded pictures by their /img/ path. */
    final Map<String, byte[]> images = new HashMap<>();
    /** phone → the SMS code last sent to it (no SMS gateway here: what a phone would receive) */
    public final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;

    public NiuServer() {
        try (InputStream in = NiuServer.class.getResourceAsStream("seed.json")) {
            state = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // the host lookup (SystemConfig.DEFAULT_URL)
        route("/About/getApiurl/", req -> {
            JSONObject data = new JSONObject();
            data.put("apiurl", base());
            data.put("constkey", state.getString("constkey"));
            return ok(data);
        });
        HomeApi.register(this);
        AccountApi.register(this);
        WalletApi.register(this);
        EsportsApi.register(this);
        PackApi.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Starts on 127.0.0.1 at the given port (0: a free one). */
    public NiuServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** This server's base address, "http://127.0.0.1:port". */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Logs a user in: a new token for it. */
    public String newSession(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/img/")) {
            out = images.containsKey(path) ? images.get(path) : placeholderPng(path.hashCode());
            type = "image/png";
        } else if (path.startsWith("/page/")) {
            // the web pages that tiles, banners and help links open; the activity page opens the
            // quiz screen through the app's script bridge ("test", AndroidtoJs)
            String name = path.substring(6);
            String link = name.equals("activity")
                    ? "<a href=\"javascript:test.jumpActivity('com.solvovo.mobile.niugame.nges.ui.EsportMainActivity')\">去竞猜</a>" : "";
            out = ("<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1>" + link
                    + "</body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (path.equals(state.getJSONObject("version").getString("android_path"))) {
            // the update package the version check names; a stand-in file, as no signed build of
            // the app is at hand
            out = ("niugame " + state.getJSONObject("version").getString("android_version")).getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.android.package-archive";
        } else {
            Route route = routes.get(path.endsWith("/") ? path : path + "/");
            if (route == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            // the address's query fields too: some calls carry the token there (SystemConfig.getSimpleUrl)
            String query = ex.getRequestURI().getRawQuery();
            Req req = new Req(parseForm((query == null ? "" : query + "&")
                    + new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            req.ip = ex.getRemoteAddress().getAddress().getHostAddress();
            Object answer = route.answer(req);
            if (answer instanceof JSONObject && !((JSONObject) answer).containsKey("token")) {
                // every answer carries the token back, as the app stores it after each reply
                ((JSONObject) answer).put("token", req.get("token"));
            }
            out = (answer instanceof String ? (String) answer : JSON.toJSONString(answer)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** A 64x64 PNG of one solid colour, picked from the seed. */
    static byte[] placeholderPng(int seed) throws IOException {
        int rgb = 0x404040 | (seed & 0xBFBFBF);
        int w = 64;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * (1 + w * 3) + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] z = new byte[raw.length + 64];
        int zn = d.deflate(z);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0}, 13);
        chunk(png, "IDAT", z, zn);
        chunk(png, "IEND", new byte[0], 0);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data, int len) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        png.write(new byte[]{(byte) (len >>> 24), (byte) (len >>> 16), (byte) (len >>> 8), (byte) len});
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data, 0, len);
        png.write(t);
        png.write(data, 0, len);
        long c = crc.getValue();
        png.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }

    /** The start command's server: java niuserver.NiuServer [port] */
    public static void main(String[] args) throws IOException {
        NiuServer s = new NiuServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server at " + s.base());
    }

    /** The list of a named part of the state. */
    public JSONArray list(String name) {
        return state.getJSONArray(name);
    }
}
