/*
 * Stand-in for the app's REST backend, written for this project: a small in-memory replacement of
 * the vendor's API server (the real one cannot be had). It runs on the JDK's com.sun.net.httpserver
 * with fastjson, keeps one store seeded from stubs/seed.json (system property bratator.seed) and
 * does the work from that store (see Api for the endpoints). The same server also plays the Aliyun
 * OSS service (object PUT/GET/HEAD/DELETE as the OSS SDK sends them, path-style or virtual-host)
 * and serves the stored files. The SMS gateway is replaced by a line in log(); WeChat pay
 * notifications never arrive, so nothing paid is ever granted.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class Backend {
    static final Object LOCK = new Object();
    static final Random RND = new Random();
    private static final List<String> LOG = Collections.synchronizedList(new ArrayList<>());
    /** The store: seed tables and settings plus the tables made at run time (members, records...). */
    static JSONObject db;
    /** OSS objects and served files, keyed "bucket/key". */
    static final Map<String, Obj> objects = new ConcurrentHashMap<>();
    /** Access key ids this server has issued (the plain pair and STS pairs); OSS writes need one. */
    static final Set<String> ossKeys = ConcurrentHashMap.newKeySet();
    static String host, base;

    record Obj(byte[] bytes, String type) {}

    private Backend() {}

    /** Starts the server once per JVM on a free loopback port; returns the API base URL ("http://127.0.0.1:PORT/api"). */
    public static synchronized String start() {
        if (base != null) return base;
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            host = "http://127.0.0.1:" + server.getAddress().getPort();
            String seed = Files.readString(Path.of(System.getProperty("bratator.seed", "stubs/seed.json")), UTF_8);
            db = JSON.parseObject(seed.replace("{host}", host));
            Api.init();
            server.createContext("/", Backend::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "rest-backend");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            base = host + "/api";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        log("REST backend replacement listening on " + base);
        return base;
    }

    /** The replacement's log lines (SMS codes, orders, events, uploads). */
    public static List<String> log() {
        return new ArrayList<>(LOG);
    }

    // ---- hooks for tests: server-side state that no endpoint changes ----

    /** Sets a value in the store by a dotted path; table rows are addressed by id, e.g.
     *  "appVersion.latestVersion", "consumeRecords.3.status", "members.2.memberType". */
    public static void set(String path, Object value) {
        synchronized (LOCK) {
            String[] p = path.split("\\.");
            JSONObject parent = (JSONObject) node(p, p.length - 1);
            String k = p[p.length - 1];
            parent.put(k, value instanceof Map || value instanceof Collection ? JSON.toJSON(value) : value);
            if (parent.containsKey("id")) parent.put("updateTime", now());
            if (k.equals("status") && parent.containsKey("orderNo")) parent.put("active", System.currentTimeMillis()); // a session's clock
        }
    }

    /** A copy of the value at a dotted path (see set), or null. */
    public static Object get(String path) {
        synchronized (LOCK) {
            String[] p = path.split("\\.");
            return JSON.parse(JSON.toJSONString(node(p, p.length), SerializerFeature.DisableCircularReferenceDetect));
        }
    }

    /** Adds a row to a store table (e.g. "flyRecords": orderNo, flyData, createTime) and returns its id. */
    public static int add(String table, Map<String, ?> row) {
        synchronized (LOCK) {
            return insert(table, (JSONObject) JSON.toJSON(row)).getIntValue("id");
        }
    }

    private static Object node(String[] p, int n) {
        Object o = db;
        for (int i = 0; i < n; i++) {
            if (o == null) throw new IllegalArgumentException("no such path: " + String.join(".", p));
            String s = p[i];
            o = o instanceof JSONArray a ? first(a, r -> s.equals(r.getString("id"))) : ((JSONObject) o).get(s);
        }
        return o;
    }

    // ---- store helpers ----

    static void log(String line) {
        LOG.add(line);
        System.out.println("[backend] " + line);
    }

    static JSONArray table(String name) {
        JSONArray t = db.getJSONArray(name);
        if (t == null) db.put(name, t = new JSONArray());
        return t;
    }

    static List<JSONObject> rows(String table, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : table(table)) if (p.test((JSONObject) o)) out.add((JSONObject) o);
        return out;
    }

    static JSONObject first(JSONArray t, Predicate<JSONObject> p) {
        for (Object o : t) if (p.test((JSONObject) o)) return (JSONObject) o;
        return null;
    }

    static JSONObject find(String table, Object id) {
        return id == null ? null : first(table(table), r -> eq(r.get("id"), id));
    }

    static boolean eq(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    static JSONObject insert(String table, JSONObject row) {
        int id = db.getJSONObject("ids") == null ? 0 : db.getJSONObject("ids").getIntValue(table);
        for (Object o : table(table)) id = Math.max(id, ((JSONObject) o).getIntValue("id"));
        row.put("id", ++id);
        if (db.getJSONObject("ids") == null) db.put("ids", new JSONObject());
        db.getJSONObject("ids").put(table, id); // ids are never reused, even after a row is removed
        row.putIfAbsent("createTime", now());
        row.put("updateTime", now());
        table(table).add(row);
        return row;
    }

    static JSONObject copy(JSONObject j) {
        return new JSONObject(new LinkedHashMap<>(j));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static long time(String s) {
        try {
            return s == null || s.isBlank() ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    static String md5(byte[] b) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String rand(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RND.nextInt(32)));
        return s.toString();
    }

    /** A URL this server can serve for u: a foreign CDN URL whose path names a stored object maps to it. */
    static String url(String u) {
        if (u == null || u.startsWith(host)) return u;
        Matcher m = Pattern.compile("^https?://[^/]+/(.+)$").matcher(u);
        if (!m.matches()) return u;
        for (String k : objects.keySet()) if (k.equals(m.group(1)) || k.substring(k.indexOf('/') + 1).equals(m.group(1))) return host + "/" + k;
        return u;
    }

    /** A small generated picture standing in for a seeded image file. */
    static void putPicture(String name) throws IOException {
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int c = name.hashCode();
        for (int x = 0; x < 160; x++)
            for (int y = 0; y < 90; y++) img.setRGB(x, y, (c & 0xffffff) ^ (x * 0x10101 / 2) ^ (y << 8));
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        boolean png = name.endsWith(".png");
        ImageIO.write(img, png ? "png" : "jpg", o);
        objects.put("files/" + name, new Obj(o.toByteArray(), png ? "image/png" : "image/jpeg"));
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                Api.Req r = new Api.Req(ex, path.substring(4));
                JSONObject res;
                synchronized (LOCK) {
                    res = Api.call(r);
                }
                if (res.getIntValue("status") != 1) System.out.println("[backend] " + r.method + " " + path + " refused: " + res.getString("msg"));
                int code = "接口不存在".equals(res.getString("msg")) ? 404 : 200;
                send(ex, code, "application/json;charset=utf-8",
                        JSON.toJSONString(res, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8));
            } else {
                oss(ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        boolean empty = body.length == 0 || ex.getRequestMethod().equals("HEAD") || code == 204;
        ex.sendResponseHeaders(code, empty ? -1 : body.length);
        if (!empty) ex.getResponseBody().write(body);
    }

    /** The OSS service: path-style /bucket/key (the SDK's form for an IP endpoint), or virtual-host bucket.host/key.
     *  A CNAME-style /key (the SDK's form for a host name such as localhost) is stored under its first path segment. */
    private static void oss(HttpExchange ex, String path) throws IOException {
        String method = ex.getRequestMethod(), hostName = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        String bucket, key;
        if (!hostName.matches("[\\d.]+|localhost|\\[.*]") && hostName.contains(".")) {
            bucket = hostName.substring(0, hostName.indexOf('.'));
            key = path.substring(1);
        } else {
            int i = path.indexOf('/', 1);
            bucket = i < 0 ? path.substring(1) : path.substring(1, i);
            key = i < 0 ? "" : path.substring(i + 1);
        }
        ex.getResponseHeaders().set("x-oss-request-id", rand(24));
        if (key.isEmpty()) {
            ossError(ex, 400, "InvalidObjectName", "object name is required");
            return;
        }
        if ((method.equals("PUT") || method.equals("DELETE")) && !authorized(ex)) {
            ossError(ex, 403, "AccessDenied", "unknown or missing access key id");
            return;
        }
        String id = bucket + "/" + key;
        switch (method) {
            case "PUT" -> {
                byte[] b = ex.getRequestBody().readAllBytes();
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                synchronized (LOCK) {
                    Obj old = objects.put(id, new Obj(b, type == null ? "application/octet-stream" : type));
                    Api.attachMedia(id, b.length - (old == null ? 0 : old.bytes().length));
                }
                log("OSS put " + id + " (" + b.length + " bytes)");
                ex.getResponseHeaders().set("ETag", "\"" + md5(b).toUpperCase() + "\"");
                ex.getResponseHeaders().set("x-oss-hash-crc64ecma", crc64(b));
                send(ex, 200, null, new byte[0]);
            }
            case "GET", "HEAD" -> {
                Obj o = objects.get(id);
                if (o == null) ossError(ex, 404, "NoSuchKey", "The specified key does not exist.");
                else send(ex, 200, o.type(), o.bytes());
            }
            case "DELETE" -> {
                objects.remove(id);
                send(ex, 204, null, new byte[0]);
            }
            default -> ossError(ex, 405, "MethodNotAllowed", method);
        }
    }

    private static boolean authorized(HttpExchange ex) {
        Matcher m = Pattern.compile("(?:Credential=|^OSS )([^/:,\\s]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
        return m.find() && ossKeys.contains(m.group(1));
    }

    private static void ossError(HttpExchange ex, int code, String err, String msg) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + err + "</Code><Message>" + msg
                + "</Message><RequestId>" + ex.getResponseHeaders().getFirst("x-oss-request-id") + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        send(ex, code, "application/xml", xml.getBytes(UTF_8));
    }

    /** CRC-64/ECMA as OSS reports it (x-oss-hash-crc64ecma). */
    private static String crc64(byte[] b) {
        long c = -1;
        for (byte x : b) {
            c ^= x & 0xff;
            for (int k = 0; k < 8; k++) c = (c >>> 1) ^ (0xC96C5795D7870F42L & -(c & 1));
        }
        return Long.toUnsignedString(~c);
    }
}
