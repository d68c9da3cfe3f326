/*
 * Stands in for the app's own API servers (the media, base-config and app hosts, the OLD/MID
 * relative User/Forum/Daquan/Media paths, the forum hosts and the media/APK download hosts).
 * A plain JDK HTTP server on 127.0.0.1 (port 0, reported by start()) that serves the endpoints the
 * app calls from one catalogue, stubs/server/data.json: app config and columns, recommend page,
 * video albums/episodes/play urls, audio modules/albums/tracks, apps with APK files, search and hot
 * words, users (login/register kept in memory), circles, posts and replies, counters.
 * The app reaches it through the Java system property "jalnoren.server" (= start()'s base url).
 * Requests are routed by path; the original *.example host (header X-Original-Host) only decides
 * for the image, cdn and download hosts, which serve files by name.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StandInServer {

    /** Success code of the MOD envelope {"code","message","data"} (core.network BaseResponse/ApiResponse/HttpResponse). */
    public static final String MOD_OK = "0";

    private static HttpServer http;
    private static String base;
    private static JsonObject db;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Map<String, Route> ROUTES = new LinkedHashMap<>();
    private static final Map<String, String> SESSIONS = new HashMap<>();      // token -> uid
    private static final Map<String, String> CODES = new HashMap<>();         // phone -> verification code
    private static final Map<String, Integer> COUNTERS = new TreeMap<>();
    private static final List<JsonObject> FEEDBACK = new ArrayList<>();
    private static String lastUid;
    private static final Random RANDOM = new Random();

    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A reply: success or failure, message, payload; for OLD lists the full count, for OLD actions the score earned. */
    static final class Reply {
        final boolean ok;
        final String msg;
        final Object data;
        int total = -1;
        JsonObject score;
        String html;

        Reply(boolean ok, String msg, Object data) {
            this.ok = ok;
            this.msg = msg;
            this.data = data;
        }
    }

    static Reply ok(Object data) {
        return new Reply(true, "success", data);
    }

    static Reply fail(String msg) {
        return new Reply(false, msg, null);
    }

    /** One page (zero-based) of all, with the full count. */
    static <T> Reply okPage(List<T> all, int pageIndex, int pageSize) {
        Reply r = ok(page(all, pageIndex, pageSize));
        r.total = all.size();
        return r;
    }

    /** One request: path arguments after the route key, and every parameter (query, form, JSON body) by lower-case name. */
    static final class Req {
        String key;
        List<String> args = new ArrayList<>();
        final Map<String, String> p = new HashMap<>();
        JsonObject json = new JsonObject();

        String s(String def, String... names) {
            for (String n : names) {
                String v = p.get(n.toLowerCase(Locale.ROOT));
                if (v != null && !v.isEmpty()) return v;
            }
            return def;
        }

        int i(int def, String... names) {
            try {
                return Integer.parseInt(s(String.valueOf(def), names).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String arg(int n, String def) {
            return args.size() > n ? args.get(n) : def;
        }
    }

    // ------------------------------------------------------------------ start / stop

    public static synchronized String start() {
        if (http != null) return base;
        try {
            db = loadData();
            if (ROUTES.isEmpty()) routes();
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", StandInServer::serve);
            // video files go out at a steady rate, so a few slow downloads must not hold up the API
            http.setExecutor(Executors.newFixedThreadPool(16, r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            base = "http://127.0.0.1:" + http.getAddress().getPort();
            return base;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** The verification code last sent to a phone (what the user reads in the SMS), or null. */
    public static String sentCode(String phone) {
        return CODES.get(phone);
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
            base = null;
        }
    }

    public static void main(String[] a) throws Exception {
        String url = start();
        System.setProperty("jalnoren.server", url);
        System.out.println(url);
        Thread.currentThread().join();
    }

    private static JsonObject loadData() throws IOException {
        String explicit = System.getProperty("jalnoren.server.data");
        File[] candidates = {explicit == null ? null : new File(explicit), new File("stubs/server/data.json")};
        for (File f : candidates) {
            if (f != null && f.isFile()) {
                return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        }
        try (InputStream in = StandInServer.class.getResourceAsStream("/server/data.json")) {
            if (in == null) throw new IOException("stubs/server/data.json not found");
            return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/files/upload/") && "PUT".equals(ex.getRequestMethod())) {
                // the cloud file store: an uploaded photo is kept under its name and served like the others
                byte[] body = readAll(ex.getRequestBody());
                synchronized (StandInServer.class) {
                    FILES.put(path.substring("/files/".length()), body);
                }
                count("upload/photo", 1);
                send(ex, 200, "text/plain", new byte[0]);
                return;
            }
            if (path.startsWith("/files/")) {
                String name = path.substring("/files/".length());
                byte[] bytes = file(name);
                if (bytes != null && name.startsWith("apk/")) count("download/app/" + str(app(name.replaceAll("^apk/|\\.apk$", "")), "AppID"), 1);
                sendFile(ex, name, bytes);
                return;
            }
            Req r = new Req();
            readParams(r, ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (ct.contains("multipart/")) {
                readMultipart(r, text, ct);
            } else if (text.startsWith("{")) {
                try {
                    r.json = JsonParser.parseString(text).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                        if (e.getValue().isJsonPrimitive()) r.p.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().getAsString());
                    }
                } catch (RuntimeException ignored) {
                    // not JSON after all
                }
            } else if (!text.isEmpty()) {
                readParams(r, text);
            }
            readPlainData(r);
            Route route = match(path, r);
            String host = String.valueOf(ex.getRequestHeaders().getFirst("X-Original-Host"));
            if (route == null && (host.startsWith("images.") || host.startsWith("cdn.") || host.startsWith("download."))) {
                // the image, cdn and download hosts serve files by name (an image when the name has no known type)
                String name = path.replaceAll("^/+", "");
                if (!name.matches(".*\\.(png|mp4|mp3|wav|apk)$")) name = "img/" + name.replace('/', '_') + ".png";
                byte[] bytes = file(name);
                sendFile(ex, name, bytes);
                return;
            }
            if (route == null && path.toLowerCase(Locale.ROOT).matches(".*(upload|count|report|statistic|log).*")) {
                // counters and reports the catalogue does not name: each one is counted by its path
                JsonObject o = new JsonObject();
                o.addProperty("count", count("upload" + path.toLowerCase(Locale.ROOT), 1));
                send(ex, 200, "application/json; charset=utf-8", bytes(modEnvelope(ok(o))));
                return;
            }
            if (route == null) {
                send(ex, 404, "application/json; charset=utf-8", bytes("{\"Code\":\"404\",\"Message\":\"no such endpoint: " + path + "\"}"));
                return;
            }
            Reply result;
            String json;
            synchronized (StandInServer.class) {
                // one request at a time over the in-memory catalogue
                result = (Reply) route.handle(r);
                json = result.html != null ? null : isOld(r.key) ? oldEnvelope(result) : isMg(r.key) ? mgEnvelope(r.key, result) : modEnvelope(result);
            }
            if (json == null) {
                send(ex, result.ok ? 200 : 404, "text/html; charset=utf-8", bytes(result.html.replace("@/", base + "/")));
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", bytes(json.replace("\"@/", "\"" + base + "/")));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", bytes(String.valueOf(e)));
        }
    }

    /** MOD envelope (core.network BaseResponse / ApiResponse / HttpResponse): Code "0" is success. */
    private static String modEnvelope(Reply r) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", r.ok ? MOD_OK : "-1");
        o.addProperty("Message", r.msg);
        o.add("Data", r.data == null ? JsonNull.INSTANCE : GSON.toJsonTree(r.data));
        return GSON.toJson(o);
    }

    /** OLD/MID envelope: fw BaseResponseBean (resultCode 1, resultMessage, score, totalcount) and BaseRespBean (status 1, msg, always_time). */
    private static String oldEnvelope(Reply r) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", r.ok ? 1 : 0);
        o.addProperty("resultMessage", r.msg);
        o.addProperty("status", r.ok ? 1 : 0);
        o.addProperty("msg", r.msg);
        o.addProperty("always_time", System.currentTimeMillis() / 1000);
        if (r.total >= 0) o.addProperty("totalcount", r.total);
        if (r.score != null) o.add("score", r.score);
        o.add("data", r.data == null ? JsonNull.INSTANCE : GSON.toJsonTree(r.data));
        return GSON.toJson(o);
    }

    /** MG download service: the first layer is {code 200, msg, data}, the second layer its data alone. */
    private static String mgEnvelope(String key, Reply r) {
        if (key.equalsIgnoreCase("MgVideo/Address")) return GSON.toJson(r.data);
        JsonObject o = new JsonObject();
        o.addProperty("code", r.ok ? 200 : 404);
        o.addProperty("msg", r.msg);
        o.add("data", r.data == null ? JsonNull.INSTANCE : GSON.toJsonTree(r.data));
        return GSON.toJson(o);
    }

    private static boolean isMg(String key) {
        return key.equalsIgnoreCase("downloadUrl") || key.equalsIgnoreCase("MgVideo/Address");
    }

    private static boolean isOld(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        return k.startsWith("user/") || k.startsWith("forum/") || k.startsWith("myforum/") || k.startsWith("daquan/")
                || k.startsWith("media/") || k.startsWith("feedback/") || k.startsWith("system/") || k.startsWith("index/")
                || k.startsWith("wechat/") || k.startsWith("post/") || k.startsWith("my/") || k.startsWith("appcomment/") || k.equals("app/forumbanner") || k.startsWith("book/") || k.startsWith("songmenu/")
                || k.equals("search/show_keyword") || k.equals("search/search_key");
    }

    /** Finds a route key (one or two path segments) anywhere in the path; the segments after it are arguments. */
    private static Route match(String rawPath, Req r) throws IOException {
        String[] seg = rawPath.replaceAll("^/+", "").split("/+");
        for (int i = 0; i < seg.length; i++) {
            for (int len = 2; len >= 1; len--) {
                if (i + len > seg.length) continue;
                StringBuilder k = new StringBuilder();
                for (int j = i; j < i + len; j++) k.append(j > i ? "/" : "").append(seg[j]);
                Route route = ROUTES.get(k.toString().toLowerCase(Locale.ROOT));
                if (route != null) {
                    r.key = k.toString();
                    for (int j = i + len; j < seg.length; j++) r.args.add(URLDecoder.decode(seg[j], "UTF-8"));
                    return route;
                }
            }
        }
        return null;
    }

    private static void readParams(Req r, String raw) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            r.p.put(k.toLowerCase(Locale.ROOT), v);
        }
    }

    /** Text fields of a multipart body (file parts are skipped). */
    private static void readMultipart(Req r, String text, String ct) {
        int b = ct.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + ct.substring(b + 9).replace("\"", "").trim();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || part.contains("filename=")) continue;
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]+)\"").matcher(part.substring(0, head));
            if (m.find()) r.p.put(m.group(1).toLowerCase(Locale.ROOT), part.substring(head + 4).replaceAll("\r\n$", ""));
        }
    }

    /** Parameters that are plain JSON objects ("data" with the user's token/uid, "info", ...) are read as more parameters. */
    private static void readPlainData(Req r) {
        for (String v : new ArrayList<>(r.p.values())) {
            if (v == null || !v.trim().startsWith("{")) continue;
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(v).getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) r.p.putIfAbsent(e.getKey().toLowerCase(Locale.ROOT), e.getValue().getAsString());
                }
            } catch (RuntimeException ignored) {
                // not JSON: the session decides who is asking
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Size of a served video's media data: a download of it takes about 16 s at VIDEO_BYTES_PER_SECOND. */
    private static final int VIDEO_DATA_BYTES = 2 * 1024 * 1024;
    /** Video and APK files are sent at this rate, as over a real link, so a download's progress can be followed. */
    private static final int VIDEO_BYTES_PER_SECOND = 128 * 1024;

    /**
     * Sends a served file (404 when there is none). A request with "Range: bytes=FROM-[TO]" (or the
     * suffix form "bytes=-N"), as a resuming download sends, gets that part with 206 and
     * Content-Range, or 416 when it starts past the end. Video files are sent at a steady rate; a
     * client that hangs up (a paused download) ends the sending.
     */
    private static void sendFile(HttpExchange ex, String name, byte[] bytes) throws IOException {
        if (bytes == null) {
            send(ex, 404, contentType(name), new byte[0]);
            return;
        }
        long from = 0;
        long to = bytes.length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range == null ? "" : range.trim());
        if (m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) {
                from = Math.max(0, bytes.length - Long.parseLong(m.group(2)));
            } else {
                from = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) to = Math.min(to, Long.parseLong(m.group(2)));
            }
            if (from >= bytes.length || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(ex, 416, contentType(name), new byte[0]);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        ex.getResponseHeaders().set("Content-Type", contentType(name));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.sendResponseHeaders(status, to - from + 1);
        boolean paced = name.startsWith("video/") || name.startsWith("apk/");
        int chunk = paced ? VIDEO_BYTES_PER_SECOND / 16 : bytes.length;
        try (OutputStream out = ex.getResponseBody()) {
            for (long off = from; off <= to; off += chunk) {
                out.write(bytes, (int) off, (int) Math.min(chunk, to + 1 - off));
                if (paced) {
                    out.flush();
                    Thread.sleep(1000 / 16);
                }
            }
        } catch (IOException | InterruptedException hungUp) {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ catalogue helpers

    private static JsonArray arr(String name) {
        return db.getAsJsonArray(name);
    }

    private static JsonObject find(String array, String key, String value) {
        for (JsonElement e : arr(array)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equalsIgnoreCase(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement v = o.get(key);
        try {
            return v == null || v.isJsonNull() ? 0 : v.getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Copy of o with only the named keys. */
    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject c = new JsonObject();
        for (String k : keys) if (o.has(k)) c.add(k, o.get(k).deepCopy());
        return c;
    }

    private static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
        if (pageSize <= 0) pageSize = 10;
        int from = Math.max(0, pageIndex) * pageSize;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    private static boolean matches(String keyword, String... texts) {
        if (keyword == null || keyword.trim().isEmpty()) return false;
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        for (String t : texts) if (t != null && t.toLowerCase(Locale.ROOT).contains(k)) return true;
        return false;
    }

    private static synchronized int count(String name, int by) {
        int n = COUNTERS.getOrDefault(name, 0) + by;
        COUNTERS.put(name, n);
        return n;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static synchronized String nextId(String array, String key) {
        int max = 0;
        for (JsonElement e : arr(array)) {
            try {
                max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), key)));
            } catch (NumberFormatException ignored) {
                // non-numeric ids do not count
            }
        }
        return String.valueOf(max + 1);
    }

    // ------------------------------------------------------------------ video

    private static JsonObject album(int id) {
        return find("videoAlbums", "ID", String.valueOf(id));
    }

    private static boolean forAge(JsonObject album, JsonObject group) {
        return num(album, "AgeStart") < num(group, "AgeEnd") && num(album, "AgeEnd") > num(group, "AgeStart");
    }

    private static JsonObject albumItem(JsonObject a) {
        JsonObject o = pick(a, "ID", "Name", "Img", "ImgType", "TagInfo");
        int n = a.getAsJsonArray("Episodes").size();
        o.addProperty("SerialInfo", num(a, "IsComplete") == 1 ? n + "集全" : "更新至" + n + "集");
        o.addProperty("IsShowSerialInfo", 1);
        o.addProperty("Flag", num(a, "Type"));
        return o;
    }

    private static JsonObject episode(JsonObject a, JsonObject e) {
        JsonObject o = pick(e, "ID", "No", "Name", "Duration");
        o.addProperty("Img", str(a, "Img"));
        o.addProperty("ImgType", num(a, "ImgType"));
        o.addProperty("MediaType", num(a, "Type"));
        o.addProperty("Flag", 0);
        o.addProperty("AudioV2_ID", num(e, "ID"));
        o.addProperty("AudioV2_SourceType", 1);
        o.addProperty("TopicID", num(a, "ID"));
        o.addProperty("ColumnID", num(a, "ColumnID"));
        return o;
    }

    /** OLD VideoDetailBean shape (recommendapp.bean). */
    private static JsonObject oldVideo(JsonObject a, JsonObject e) {
        JsonObject v = new JsonObject();
        v.addProperty("sourceID", str(e, "ID"));
        v.addProperty("name", str(e, "Name"));
        v.addProperty("img", str(a, "Img"));
        v.addProperty("url", "@/files/video/" + num(e, "ID") + ".mp4");
        v.addProperty("realUrl", "@/files/video/" + num(e, "ID") + ".mp4");
        v.addProperty("mediaType", num(a, "Type"));
        v.addProperty("topicId", num(a, "ColumnID"));
        v.addProperty("albumId", num(a, "ID"));
        v.addProperty("albumName", str(a, "Name"));
        return v;
    }

    /** OLD song list item (VideoInfoBean). */
    private static JsonObject song(JsonObject a, JsonObject e) {
        JsonObject v = new JsonObject();
        v.addProperty("id", num(e, "ID"));
        v.addProperty("song_iqyid", str(e, "ID"));
        v.addProperty("song_name", str(e, "Name"));
        v.addProperty("song_img", str(a, "Img"));
        v.addProperty("counts", COUNTERS.getOrDefault("play/video/" + num(e, "ID"), 0));
        v.addProperty("realUrl", "@/files/video/" + num(e, "ID") + ".mp4");
        v.addProperty("class_name", str(a, "Name"));
        v.addProperty("song_introduce", str(a, "Desc"));
        return v;
    }

    private static JsonObject[] episodeById(int id) {
        for (JsonElement a : arr("videoAlbums")) {
            for (JsonElement e : a.getAsJsonObject().getAsJsonArray("Episodes")) {
                if (num(e.getAsJsonObject(), "ID") == id) return new JsonObject[]{a.getAsJsonObject(), e.getAsJsonObject()};
            }
        }
        return null;
    }

    private static JsonObject recommendPage() {
        JsonArray groups = new JsonArray();
        for (JsonElement ge : arr("ageGroups")) {
            JsonObject g = ge.getAsJsonObject();
            JsonObject out = pick(g, "AgeGroupID", "AgeGroupName", "AgeLevel", "AgeStart", "AgeEnd", "RecommendStyle");
            JsonArray columns = new JsonArray(), carousel = new JsonArray(), subjects = new JsonArray(), topics = new JsonArray(), learn = new JsonArray();
            for (JsonElement ce : arr("videoColumns")) {
                JsonObject c = ce.getAsJsonObject();
                columns.add(pick(c, "ID", "Name", "IsMixture", "IsRecommend"));
                JsonObject block = pick(c, "Name");
                block.addProperty("ColumnID", num(c, "ID"));
                block.addProperty("Img", "@/files/img/column" + num(c, "ID") + ".png");
                block.addProperty("ImgType", 1);
                JsonArray list = new JsonArray();
                int inColumn = 0;
                for (JsonElement ae : arr("videoAlbums")) {
                    JsonObject a = ae.getAsJsonObject();
                    if (num(a, "ColumnID") != num(c, "ID") || !forAge(a, g)) continue;
                    inColumn++;
                    if (list.size() < 4 && num(a, "IsRecommend") == 1) list.add(albumItem(a));
                }
                block.addProperty("HasMore", inColumn > list.size() ? 1 : 0);
                block.add("List", list);
                if (list.size() > 0) ("learn".equals(str(c, "Kind")) ? learn : topics).add(block);
            }
            for (JsonElement ae : arr("videoAlbums")) {
                JsonObject a = ae.getAsJsonObject();
                if (!forAge(a, g)) continue;
                JsonObject item = pick(a, "Img", "ImgType", "Name");
                item.addProperty("TopicID", num(a, "ID"));
                item.addProperty("SerialInfo", albumItem(a).get("SerialInfo").getAsString());
                item.addProperty("Flag", num(a, "Type"));
                if (num(a, "Carousel") == 1) carousel.add(item);
                if (num(a, "Subject") == 1) subjects.add(item);
            }
            // page shortcuts among the subjects: the app opens its download / offline pages for these names
            if (db.has("videoSubjects")) for (JsonElement se : arr("videoSubjects")) subjects.add(se.getAsJsonObject().deepCopy());
            out.add("ColumnList", columns);
            out.add("CarouselList", carousel);
            out.add("SubjectList", subjects);
            out.add("TopicRecommendList", topics);
            out.add("LearnRecommendList", learn);
            out.add("SeatRecommList", new JsonArray());
            JsonArray importance = new JsonArray();
            for (JsonElement ap : arr("apps")) {
                JsonObject app = ap.getAsJsonObject();
                if (num(app, "AgeStart") < num(g, "AgeEnd") && num(app, "AgeEnd") > num(g, "AgeStart") && importance.size() < 3) importance.add(product(app));
            }
            out.add("ImportanceAppList", importance);
            groups.add(out);
        }
        JsonObject page = new JsonObject();
        page.add("RecommendList", groups);
        JsonObject exit = new JsonObject();
        exit.addProperty("ID", 1);
        exit.addProperty("Title", "再玩一会儿");
        exit.addProperty("HasComfirmDialog", 1);
        exit.addProperty("IsGotoDetail", 1);
        exit.addProperty("IsShowClose", 1);
        JsonArray products = new JsonArray();
        for (int i = 0; i < Math.min(2, arr("apps").size()); i++) products.add(product(arr("apps").get(i).getAsJsonObject()));
        exit.add("ProductList", products);
        page.add("ExitRecomm", exit);
        return page;
    }

    private static Reply playUrl(Req r, boolean download) {
        int id = r.i(0, "MediaID", "VideoID", "ID", "videoId", "mediaId", "vid");
        if (id == 0) id = parseInt(r.arg(0, "0"));
        JsonObject[] ae = episodeById(id);
        if (ae == null) return fail("no such video: " + id);
        // an episode the catalogue has no file for ("NoUrl") comes without its address
        boolean noUrl = num(ae[1], "NoUrl") == 1;
        count((download ? "download/video/" : "play/video/") + id, 1);
        JsonObject o = new JsonObject();
        // a download from cloud 101 (the MG engine) names the episode by its id there, which is its id here
        boolean mg = download && num(ae[1], "CloudId") == 101;
        o.addProperty("PlayUrl", noUrl ? "" : mg ? String.valueOf(id) : "@/files/video/" + id + ".mp4");
        o.addProperty("AuthUrl", "");
        o.addProperty("AuthKey", "");
        o.addProperty("CloudId", num(ae[1], "CloudId"));
        o.addProperty("BitType", r.i(1, "BitType", "Definition", "definition"));
        o.addProperty("SdkKey", "");
        o.addProperty("SdkSecret", "");
        o.addProperty("CanRetry", 1);
        o.addProperty("FileLength", noUrl ? 0 : file("video/" + id + ".mp4").length);
        return ok(o);
    }

    private static JsonObject albumDetail(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", num(a, "ID"));
        o.addProperty("Name", str(a, "Name"));
        o.addProperty("IsIntelligentRecom", 0);
        o.addProperty("Img", str(a, "Img"));
        o.addProperty("ImgType", String.valueOf(num(a, "ImgType")));
        o.addProperty("Info", str(a, "Desc"));
        o.addProperty("Source", "stand-in");
        o.addProperty("HeadLen", 0);
        o.addProperty("FootLen", 0);
        JsonArray list = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("Episodes")) list.add(episode(a, e.getAsJsonObject()));
        o.add("list", list);
        return o;
    }

    private static JsonObject search(String keyword, int pageIndex, int pageSize) {
        JsonArray topics = new JsonArray();
        List<JsonObject> media = new ArrayList<>();
        for (JsonElement ae : arr("videoAlbums")) {
            JsonObject a = ae.getAsJsonObject();
            if (matches(keyword, str(a, "Name"), str(a, "Desc"), str(a, "TagInfo"))) {
                JsonObject t = pick(a, "ID", "Name", "Img", "ImgType", "IsComplete", "Type");
                t.addProperty("VideoCount", a.getAsJsonArray("Episodes").size());
                t.addProperty("ColumnID", num(a, "ColumnID"));
                topics.add(t);
            }
            for (JsonElement ee : a.getAsJsonArray("Episodes")) {
                JsonObject e = ee.getAsJsonObject();
                if (matches(keyword, str(e, "Name"), str(a, "Name"))) {
                    JsonObject m = new JsonObject();
                    m.addProperty("MediaID", num(e, "ID"));
                    m.addProperty("Name", str(e, "Name"));
                    m.addProperty("No", num(e, "No"));
                    m.addProperty("MediaType", num(a, "Type"));
                    m.addProperty("TopicID", num(a, "ID"));
                    m.addProperty("TopicName", str(a, "Name"));
                    m.addProperty("Img", str(a, "Img"));
                    media.add(m);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("TopicList", pageIndex <= 0 ? topics : new JsonArray());
        o.add("MediaList", GSON.toJsonTree(page(media, pageIndex, pageSize)));
        o.addProperty("MediaCount", media.size());
        return o;
    }

    // ------------------------------------------------------------------ audio

    private static JsonObject audioAlbum(int id) {
        return find("audioAlbums", "AlbumID", String.valueOf(id));
    }

    private static JsonObject audioTrack(int id) {
        for (JsonElement a : arr("audioAlbums")) {
            for (JsonElement t : a.getAsJsonObject().getAsJsonArray("Tracks")) if (num(t.getAsJsonObject(), "AudioID") == id) return t.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject audioModuleItem(JsonObject a) {
        return pick(a, "AlbumID", "AlbumName", "SubTitle", "Img", "ImgType", "SerialInfo", "Flag");
    }

    private static JsonObject audioIndex() {
        JsonArray groups = new JsonArray();
        for (JsonElement ge : arr("audioAgeGroups")) {
            JsonObject g = ge.getAsJsonObject();
            JsonObject out = pick(g, "AgeGroupID", "AgeGroupName", "AgeLevel", "AgeStart", "AgeEnd");
            JsonArray rec = new JsonArray();
            for (JsonElement re : g.getAsJsonArray("Recommend")) {
                JsonObject x = re.getAsJsonObject().deepCopy();
                x.addProperty("ImgType", 1);
                rec.add(x);
            }
            out.add("RecommendList", rec);
            JsonArray elites = new JsonArray();
            for (JsonElement id : g.getAsJsonArray("Elite")) {
                JsonObject elite = find("audioElites", "ID", id.getAsString());
                if (elite == null) continue;
                JsonObject eo = pick(elite, "ID", "Name");
                JsonArray list = new JsonArray();
                int total = 0;
                for (JsonElement ae : arr("audioAlbums")) {
                    JsonObject a = ae.getAsJsonObject();
                    if (num(a, "EliteID") != num(elite, "ID")) continue;
                    total++;
                    if (list.size() < 3) list.add(audioModuleItem(a));
                }
                eo.addProperty("HasMore", total > list.size() ? 1 : 0);
                eo.add("List", list);
                elites.add(eo);
            }
            out.add("EliteList", elites);
            groups.add(out);
        }
        JsonObject o = new JsonObject();
        o.add("List", groups);
        return o;
    }

    private static Reply audioModule(Req r) {
        int id = r.i(0, "EliteID", "LayoutID", "ModuleID", "ID");
        JsonObject elite = find("audioElites", "ID", String.valueOf(id));
        if (elite == null) elite = find("audioElites", "LayoutID", String.valueOf(id));
        if (elite == null) return fail("no such module: " + id);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement ae : arr("audioAlbums")) {
            if (num(ae.getAsJsonObject(), "EliteID") == num(elite, "ID")) list.add(audioModuleItem(ae.getAsJsonObject()));
        }
        return okPage(list, r.i(0, "pageIndex"), r.i(10, "pageSize"));
    }

    private static Reply audioAlbumDetail(Req r) {
        int id = r.i(0, "AlbumID", "ID");
        if (id == 0) id = parseInt(r.arg(0, "0"));
        JsonObject a = audioAlbum(id);
        if (a == null) return fail("no such album: " + id);
        JsonObject o = pick(a, "AlbumID", "AlbumName", "SubTitle", "SerialInfo", "AlbumDes");
        o.addProperty("CoverUrl", str(a, "Img"));
        JsonArray list = new JsonArray();
        for (JsonElement te : a.getAsJsonArray("Tracks")) {
            JsonObject t = pick(te.getAsJsonObject(), "AudioID", "AudioName", "Duration");
            t.addProperty("SubTitle", str(a, "AlbumName"));
            // a track the catalogue has no file for ("NoUrl") comes without its url
            if (num(te.getAsJsonObject(), "NoUrl") == 0) t.addProperty("ContentUrl", "@/files/audio/" + num(t, "AudioID") + ".mp3");
            t.addProperty("SourceType", 1);
            t.addProperty("IsNew", 0);
            t.addProperty("CoverUrl", str(a, "Img"));
            list.add(t);
        }
        o.add("List", list);
        count("view/audioalbum/" + id, 1);
        return ok(o);
    }

    // ------------------------------------------------------------------ apps

    private static JsonObject app(String idOrKey) {
        JsonObject a = find("apps", "AppID", idOrKey);
        return a != null ? a : find("apps", "AppKey", idOrKey);
    }

    private static String apkUrl(JsonObject app) {
        return "@/files/apk/" + str(app, "AppKey") + ".apk";
    }

    /** ProductListBean / AlbumRefListBean / ApkBean shape. */
    private static JsonObject product(JsonObject a) {
        JsonObject o = pick(a, "AppID", "AppKey", "AppName", "Logo", "Size", "VersionCode", "VersionName", "AppInfo", "Tags", "KnowledgePoint", "IsNew");
        o.addProperty("OppoAppKey", "");
        o.addProperty("TargetUrl", apkUrl(a));
        o.addProperty("DownloadUrl", apkUrl(a));
        o.addProperty("Img", str(a, "Logo"));
        o.addProperty("ImgType", 1);
        o.addProperty("AdvertisingPic", a.getAsJsonArray("Images").size() > 0 ? a.getAsJsonArray("Images").get(0).getAsString() : "");
        o.addProperty("AgePlus", num(a, "AgeStart"));
        o.addProperty("IsShowTextFlag", 0);
        o.addProperty("TextFlag", "");
        o.addProperty("HasFingerTip", 0);
        o.addProperty("DownloadCount", COUNTERS.getOrDefault("download/app/" + str(a, "AppID"), 0));
        return o;
    }

    private static JsonObject appDetail(JsonObject a) {
        JsonObject o = product(a);
        o.addProperty("AppLogo", str(a, "Logo"));
        o.addProperty("AppSize", str(a, "Size"));
        o.addProperty("AppAge", num(a, "AgeStart") + "-" + num(a, "AgeEnd") + "岁");
        o.addProperty("AppTag", str(a, "Tags"));
        o.addProperty("AppScore", str(a, "Score"));
        o.addProperty("AppWebIntroduction", str(a, "AppInfo"));
        o.addProperty("AppVideoUrl", "");
        o.addProperty("AppImgOrientation", 0);
        o.addProperty("AppDownloadCount", String.valueOf(COUNTERS.getOrDefault("download/app/" + str(a, "AppID"), 0)));
        o.add("AppAdvertisingArray", a.getAsJsonArray("Images").deepCopy());
        o.addProperty("AppComment", commentsOf(str(a, "AppID")).size());
        return o;
    }

    /** OLD/MID app shape (JalnoRenAppRespBean, snake_case). */
    private static JsonObject oldApp(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("app_id", str(a, "AppID"));
        o.addProperty("app_key", str(a, "AppKey"));
        o.addProperty("app_name", str(a, "AppName"));
        o.addProperty("app_logo", str(a, "Logo"));
        o.addProperty("app_image", str(a, "Logo"));
        o.addProperty("app_age", num(a, "AgeStart") + "-" + num(a, "AgeEnd"));
        o.addProperty("app_size", str(a, "Size"));
        o.addProperty("app_introduction", str(a, "AppInfo"));
        o.addProperty("app_web_introduction", str(a, "AppInfo"));
        o.addProperty("app_version_code", str(a, "VersionCode"));
        o.addProperty("app_download", apkUrl(a));
        o.addProperty("app_sort", str(a, "Tags"));
        o.addProperty("app_importance", "0");
        String dl = String.valueOf(COUNTERS.getOrDefault("download/app/" + str(a, "AppID"), 0));
        o.addProperty("app_download_count", dl);
        o.addProperty("app_week_download_count", dl);
        o.addProperty("downloads", dl);
        o.addProperty("app_price", "0");
        o.addProperty("app_is_recommend", "1");
        o.addProperty("score", str(a, "Score"));
        o.addProperty("can_download", "1");
        o.addProperty("show_dialog", "0");
        JsonArray imgs = new JsonArray();
        for (JsonElement i : a.getAsJsonArray("Images")) {
            JsonObject im = new JsonObject();
            im.addProperty("url", i.getAsString());
            im.addProperty("image", i.getAsString());
            imgs.add(im);
        }
        o.add("app_advertising", imgs);
        return o;
    }

    private static List<JsonObject> commentsOf(String appId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr("appComments")) if (str(e.getAsJsonObject(), "AppID").equals(appId)) list.add(e.getAsJsonObject());
        return list;
    }

    private static String appParam(Req r) {
        return r.s(r.arg(0, ""), "appkey", "AppKey", "app_key", "AppID", "app_id");
    }

    /** AppCommentListBean (OLD) and newui AppCommentBean (MID: Name, IsTop, My, Date) shape. */
    private static JsonObject commentOut(JsonObject c, JsonObject viewer) {
        JsonObject o = pick(c, "ID", "Content", "CountDigg", "CommentTime", "Score");
        JsonObject by = find("users", "uid", str(c, "uid"));
        o.addProperty("NickName", by == null ? "" : str(by, "nickname"));
        o.addProperty("Name", by == null ? "" : str(by, "nickname"));
        o.addProperty("Head", by == null ? "" : str(by, "headimgurl"));
        o.addProperty("IsDigg", viewer != null && COUNTERS.containsKey("digg/comment/" + str(c, "ID") + "/" + str(viewer, "uid")) ? 1 : 0);
        o.addProperty("IsTop", 0);
        o.addProperty("My", viewer != null && str(c, "uid").equals(str(viewer, "uid")) ? 1 : 0);
        o.addProperty("Date", str(c, "CommentTime"));
        return o;
    }

    /** Comments with text, newest first. */
    private static List<JsonObject> commentList(String appId, JsonObject viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : commentsOf(appId)) if (!str(c, "Content").isEmpty()) out.add(0, commentOut(c, viewer));
        return out;
    }

    private static JsonObject appComments(String appId, JsonObject user, int pageIndex) {
        List<JsonObject> list = commentsOf(appId);
        int sum = 0, scored = 0, mine = 0;
        JsonArray out = new JsonArray();
        for (JsonObject c : list) {
            sum += num(c, "Score");
            scored += num(c, "Score") > 0 ? 1 : 0;
            if (user != null && str(c, "uid").equals(str(user, "uid"))) mine = num(c, "Score");
        }
        for (JsonObject c : page(commentList(appId, user), pageIndex, 10)) out.add(c);
        JsonObject o = new JsonObject();
        o.addProperty("IsScore", mine > 0 ? 1 : 0);
        o.addProperty("MyScore", mine);
        // no user score yet: the catalogue's score
        o.addProperty("Score", scored == 0 ? str(app(appId), "Score") : String.format(Locale.ROOT, "%.1f", sum / (double) scored));
        o.addProperty("ScoreTitle", scored + "人评分");
        o.add("CommentList", out);
        return o;
    }

    /** MID comment page (newui PageInfoBean): zero-based PageIndex, Data in the newui AppCommentBean shape. */
    private static JsonObject commentPage(String appId, JsonObject viewer, int pageIndex, int pageSize) {
        List<JsonObject> all = commentList(appId, viewer);
        if (pageSize <= 0) pageSize = 10;
        pageIndex = Math.max(0, pageIndex);
        int pages = (all.size() + pageSize - 1) / pageSize;
        JsonObject o = new JsonObject();
        o.addProperty("RecordCount", all.size());
        o.addProperty("IsNext", pageIndex + 1 < pages);
        o.addProperty("IsPrevious", pageIndex > 0);
        o.addProperty("PageIndex", pageIndex);
        o.addProperty("PreviousIndex", Math.max(0, pageIndex - 1));
        o.addProperty("NextIndex", pageIndex + 1);
        o.addProperty("PageSize", pageSize);
        o.addProperty("PageCount", pages);
        o.add("Data", GSON.toJsonTree(page(all, pageIndex, pageSize)));
        return o;
    }

    /** MID app detail (newui AppDetailBean, Version 2): AppID is the package; scores and the first comment page. */
    private static JsonObject midAppDetail(JsonObject a, JsonObject viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("Name", str(a, "AppName"));
        o.addProperty("AppID", str(a, "AppKey"));
        o.addProperty("Logo", str(a, "Logo"));
        o.addProperty("AgePlus", String.valueOf(num(a, "AgeStart")));
        o.addProperty("Count", String.valueOf(COUNTERS.getOrDefault("download/app/" + str(a, "AppID"), 0)));
        o.addProperty("Size", str(a, "Size"));
        o.addProperty("Orientation", 0); // screenshots landscape (1 portrait, as the product-image viewer reads it)
        o.addProperty("VideoImg", "");
        o.addProperty("VideoUrl", "");
        o.add("Imgs", a.getAsJsonArray("Images").deepCopy());
        o.addProperty("Info", str(a, "AppInfo"));
        JsonArray tags = new JsonArray();
        for (String t : (str(a, "Tags") + "," + str(a, "KnowledgePoint")).split("[,，\\s]+")) if (!t.isEmpty()) tags.add(t);
        o.add("Tag", tags);
        o.addProperty("DownloadUrl", apkUrl(a));
        JsonObject scores = appComments(str(a, "AppID"), viewer, 0);
        o.add("Score", scores.get("Score"));
        o.add("MyScore", scores.get("MyScore"));
        o.add("ScoreTitle", scores.get("ScoreTitle"));
        o.add("Comments", commentPage(str(a, "AppID"), viewer, 0, 10));
        return o;
    }

    private static JsonObject subject(JsonObject app) {
        JsonObject s = new JsonObject();
        s.addProperty("ID", num(app, "AppID"));
        s.addProperty("Type", 1);
        s.addProperty("Key", str(app, "AppKey"));
        s.addProperty("Name", str(app, "AppName"));
        s.addProperty("Logo", str(app, "Logo"));
        s.addProperty("Url", apkUrl(app));
        s.addProperty("Info", str(app, "AppInfo"));
        s.add("Imgs", app.getAsJsonArray("Images").deepCopy());
        JsonObject extra = new JsonObject();
        extra.addProperty("Size", str(app, "Size"));
        extra.addProperty("AgePlus", String.valueOf(num(app, "AgeStart")));
        extra.addProperty("KnowledgePoint", str(app, "KnowledgePoint"));
        s.add("Extra", extra);
        return s;
    }

    private static JsonObject topic(int id, String name, int style, String img, String info, JsonArray subjects) {
        JsonObject t = new JsonObject();
        t.addProperty("ID", id);
        t.addProperty("Name", name);
        t.addProperty("Style", style);
        t.addProperty("Img", img);
        t.addProperty("Info", info);
        t.add("Subjects", subjects);
        return t;
    }

    /** MID age pages (AgeRecommendBeanServer): per age band of appPages a banner of its first app, its albums, then all apps of that age. */
    private static JsonArray ageRecommend() {
        JsonArray out = new JsonArray();
        for (JsonElement pe : arr("appPages")) {
            JsonObject p = pe.getAsJsonObject();
            JsonObject age = new JsonObject();
            age.addProperty("ID", num(p, "AgeCategoryID"));
            age.addProperty("AgePlus", num(p, "AgeStart"));
            age.addProperty("Name", str(p, "AgeCategoryName"));
            age.addProperty("TopImg", "@/files/img/age_top" + num(p, "AgeCategoryID") + ".png");
            JsonArray topics = new JsonArray(), all = new JsonArray();
            for (JsonElement e : arr("apps")) {
                JsonObject a = e.getAsJsonObject();
                if (num(a, "AgeStart") < num(p, "AgeEnd") && num(a, "AgeEnd") > num(p, "AgeStart")) all.add(subject(a));
            }
            // the banner: the first app of the band's first album
            JsonArray albums = p.getAsJsonArray("Albums");
            JsonObject first = albums.size() == 0 || albums.get(0).getAsJsonObject().getAsJsonArray("Apps").size() == 0 ? null
                    : app(albums.get(0).getAsJsonObject().getAsJsonArray("Apps").get(0).getAsString());
            if (first != null) {
                JsonArray one = new JsonArray();
                one.add(subject(first));
                String img = first.getAsJsonArray("Images").size() > 0 ? first.getAsJsonArray("Images").get(0).getAsString() : str(first, "Logo");
                topics.add(topic(num(p, "AgeCategoryID") * 100, str(first, "AppName"), 1, img, str(first, "AppInfo"), one));
            }
            for (JsonElement ae : albums) {
                JsonObject al = ae.getAsJsonObject();
                JsonArray subjects = new JsonArray();
                for (JsonElement id : al.getAsJsonArray("Apps")) {
                    JsonObject a = app(id.getAsString());
                    if (a != null) subjects.add(subject(a));
                }
                topics.add(topic(num(al, "AlbumID"), str(al, "AlbumName"), 0, str(al, "WordBgPic"), str(al, "AlbumDescription"), subjects));
            }
            topics.add(topic(num(p, "AgeCategoryID") * 100 + 1, str(p, "AgeCategoryName") + "全部应用", 0, "", "", all));
            age.add("Topics", topics);
            out.add(age);
        }
        return out;
    }

    private static JsonArray appHomePage() {
        JsonArray pages = new JsonArray();
        for (JsonElement pe : arr("appPages")) {
            JsonObject p = pe.getAsJsonObject();
            JsonObject out = pick(p, "AgeCategoryID", "AgeCategoryName", "AgeLevel", "AgeStart", "AgeEnd", "IsDefaultSelect");
            JsonArray albums = new JsonArray();
            for (JsonElement ae : p.getAsJsonArray("Albums")) {
                JsonObject a = ae.getAsJsonObject();
                JsonObject ao = pick(a, "AlbumID", "AlbumName", "AlbumDescription", "ShowType", "ShowCount", "IsExpand", "WordBgPic", "StrangePic");
                JsonArray refs = new JsonArray();
                for (JsonElement id : a.getAsJsonArray("Apps")) {
                    JsonObject app = app(id.getAsString());
                    if (app != null) refs.add(product(app));
                }
                ao.add("AlbumRefList", refs);
                albums.add(ao);
            }
            out.add("AlbumList", albums);
            pages.add(out);
        }
        return pages;
    }

    private static List<JsonObject> searchApps(String keyword) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr("apps")) {
            JsonObject a = e.getAsJsonObject();
            if (matches(keyword, str(a, "AppName"), str(a, "AppInfo"), str(a, "Tags"), str(a, "KnowledgePoint"))) list.add(a);
        }
        return list;
    }

    // ------------------------------------------------------------------ users

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes(s))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Password check: plain, or md5(md5(md5(pw)) + phone) as the OLD login sends it, or md5(pw). */
    private static boolean passwordMatches(JsonObject user, String sent) {
        String pw = str(user, "password");
        return sent.equals(pw) || sent.equalsIgnoreCase(md5(md5(md5(pw)) + str(user, "phone"))) || sent.equalsIgnoreCase(md5(pw));
    }

    /** The user a request is made for: by token, by uid, else the user who logged in last. */
    private static JsonObject user(Req r) {
        String token = r.s(null, "token", "logintoken", "usertoken");
        String uid = token == null ? null : SESSIONS.get(token);
        if (uid == null) {
            for (Map.Entry<String, String> e : r.p.entrySet()) {
                if (SESSIONS.containsKey(e.getValue())) uid = SESSIONS.get(e.getValue());
            }
        }
        for (String a : r.args) if (uid == null && SESSIONS.containsKey(a)) uid = SESSIONS.get(a);
        String claimed = r.s(null, "uid", "userid");
        if (uid == null && claimed != null && SESSIONS.containsValue(claimed)) uid = claimed;
        if (uid == null && SESSIONS.containsValue(lastUid)) uid = lastUid;
        return uid == null ? null : find("users", "uid", uid);
    }

    /** TokenKey reply: the app makes its token as md5(pub_key + dsn + preudo_token + appid); both spellings are accepted later. */
    private static Reply login(JsonObject user, Req r, int first) {
        String preudo = md5(str(user, "uid") + System.nanoTime());
        String pub = "-----BEGIN PUBLIC KEY-----stand-in-" + str(user, "uid") + "-----END PUBLIC KEY-----";
        String dsn = r.s("", "dsn"), appid = r.s("", "appid");
        synchronized (SESSIONS) {
            SESSIONS.put(md5(pub + dsn + preudo + appid), str(user, "uid"));
            SESSIONS.put(preudo, str(user, "uid"));
            lastUid = str(user, "uid");
        }
        JsonObject o = new JsonObject();
        o.addProperty("preudo_token", preudo);
        o.addProperty("pub_key", pub);
        o.addProperty("isfirstlogin", first);
        o.addProperty("token", preudo);
        o.addProperty("uid", str(user, "uid"));
        return ok(o);
    }

    /** A new comment of user u on app a with its score; it joins the app comments (call under the class lock). */
    private static JsonObject addComment(JsonObject a, JsonObject u, String content, int score) {
        JsonObject c = new JsonObject();
        c.addProperty("ID", nextId("appComments", "ID"));
        c.addProperty("AppID", str(a, "AppID"));
        c.addProperty("uid", str(u, "uid"));
        c.addProperty("Content", content);
        c.addProperty("CountDigg", 0);
        c.addProperty("CommentTime", now());
        c.addProperty("Score", score);
        arr("appComments").add(c);
        return c;
    }

    /** A new account's starting coin, level, rank, baby list and push settings; it joins the users. */
    private static void addUser(JsonObject u) {
        u.addProperty("coin", 0);
        u.addProperty("level", 1);
        u.addProperty("rank", arr("users").size() + 1);
        u.add("babylist", new JsonArray());
        u.add("push", arr("users").get(0).getAsJsonObject().get("push").deepCopy());
        arr("users").add(u);
    }

    /** The hot words, each as an object with the word under key. */
    private static JsonArray hotWords(String key) {
        JsonArray out = new JsonArray();
        for (JsonElement w : arr("hotWords")) {
            JsonObject v = new JsonObject();
            v.addProperty(key, w.getAsString());
            out.add(v);
        }
        return out;
    }

    private static JsonObject byThird(String openid) {
        for (JsonElement e : arr("users")) {
            JsonObject third = e.getAsJsonObject().getAsJsonObject("third");
            if (third == null) continue;
            for (Map.Entry<String, JsonElement> t : third.entrySet()) if (t.getValue().getAsString().equals(openid)) return e.getAsJsonObject();
        }
        return null;
    }

    /** AccountInfoBean: 1 where the account is bound. */
    private static JsonObject accountInfo(JsonObject u) {
        JsonObject third = u.has("third") ? u.getAsJsonObject("third") : new JsonObject();
        JsonObject o = new JsonObject();
        o.addProperty("Phone", str(u, "phone").isEmpty() ? 0 : 1);
        o.addProperty("WeChat", third.has("1") ? 1 : 0);
        o.addProperty("QQ", third.has("2") ? 1 : 0);
        o.addProperty("Weibo", third.has("3") ? 1 : 0);
        o.addProperty("Xiaomi", third.has("5") ? 1 : 0);
        return o;
    }

    private static JsonObject userInfo(JsonObject u) {
        JsonObject o = pick(u, "uid", "phone", "nickname", "sex", "headimgurl", "province", "city", "address", "realname", "telephone", "openid");
        o.add("babylist", u.getAsJsonArray("babylist").deepCopy());
        o.addProperty("level", num(u, "level"));
        o.addProperty("coin", num(u, "coin"));
        return o;
    }

    private static JsonObject scoreInfo(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("coin", num(u, "coin"));
        o.addProperty("level", num(u, "level"));
        o.addProperty("rank", rankTitle(num(u, "level")));
        o.addProperty("isfirst_collect", COUNTERS.containsKey("collect/first/" + str(u, "uid")) ? 0 : 1);
        o.addProperty("isfirst_reply", COUNTERS.containsKey("reply/first/" + str(u, "uid")) ? 0 : 1);
        o.addProperty("isfirst_thumppost", COUNTERS.containsKey("digg/first/" + str(u, "uid")) ? 0 : 1);
        o.addProperty("iset_babyinfo", u.getAsJsonArray("babylist").size() > 0 ? 1 : 0);
        o.addProperty("iset_userinfo", str(u, "nickname").isEmpty() ? 0 : 1);
        return o;
    }

    /** The title of a level, as the app shows it beside the rank icon and in "恭喜晋级为…". */
    private static final String[] RANK_TITLES = {"新手家长", "见习家长", "初级家长", "中级家长", "高级家长", "资深家长", "育儿达人", "育儿专家", "金牌家长", "育儿宗师"};

    private static String rankTitle(int level) {
        return RANK_TITLES[Math.max(0, Math.min(RANK_TITLES.length - 1, level - 1))];
    }

    /** Adds n coins (level = 1 + coin / 100) and returns what was earned (fw ScoreBean). */
    private static synchronized JsonObject addCoin(JsonObject u, int n) {
        int coin = num(u, "coin") + n;
        u.addProperty("coin", coin);
        u.addProperty("level", 1 + coin / 100);
        JsonObject s = new JsonObject();
        s.addProperty("coin", n);
        s.addProperty("exp", n);
        s.addProperty("level", num(u, "level"));
        s.addProperty("rank", rankTitle(num(u, "level")));
        return s;
    }

    private static boolean codeOk(Req r, String phone) {
        String sent = r.s("", "code", "verifycode", "verificationcode");
        String issued = CODES.get(phone);
        return issued != null && issued.equals(sent);
    }

    private static Reply needUser() {
        return fail("请先登录");
    }

    // ------------------------------------------------------------------ forum

    private static JsonObject post(String id) {
        return find("posts", "postid", id);
    }

    private static List<JsonObject> repliesOf(String postId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr("replies")) if (str(e.getAsJsonObject(), "targetid").equals(postId)) list.add(e.getAsJsonObject());
        return list;
    }

    private static JsonObject postOut(JsonObject p, JsonObject viewer) {
        JsonObject o = p.deepCopy();
        String id = str(p, "postid");
        JsonObject circle = find("circles", "id", str(p, "thread_id"));
        JsonObject by = find("users", "uid", str(p, "uid"));
        o.addProperty("thread_name", circle == null ? "" : str(circle, "name"));
        o.addProperty("uname", by == null ? "" : str(by, "nickname"));
        o.addProperty("headimgurl", by == null ? "" : str(by, "headimgurl"));
        o.addProperty("babyinfo", by == null || by.getAsJsonArray("babylist").size() == 0 ? "" : str(by.getAsJsonArray("babylist").get(0).getAsJsonObject(), "nickname"));
        o.addProperty("replycount", repliesOf(id).size());
        o.addProperty("thumpupcount", COUNTERS.getOrDefault("digg/post/" + id, 0));
        o.addProperty("readcount", String.valueOf(COUNTERS.getOrDefault("read/post/" + id, 0)));
        o.addProperty("collectcount", COUNTERS.getOrDefault("collect/post/" + id, 0));
        o.addProperty("sharecount", COUNTERS.getOrDefault("share/post/" + id, 0));
        List<JsonObject> rs = repliesOf(id);
        o.addProperty("last_replytime", rs.isEmpty() ? str(p, "public_at") : str(rs.get(rs.size() - 1), "create_at"));
        o.addProperty("is_thumpup", viewer != null && COUNTERS.containsKey("digg/post/" + id + "/" + str(viewer, "uid")) ? "1" : "0");
        o.addProperty("is_collect", viewer != null && COUNTERS.containsKey("collect/post/" + id + "/" + str(viewer, "uid")) ? "1" : "0");
        o.addProperty("url", "@/index.php/api/Post/detail_view/postid/" + id);
        if (!o.has("raw_image_list")) o.add("raw_image_list", o.getAsJsonArray("imglist").deepCopy());
        return o;
    }

    private static JsonObject replyOut(JsonObject rep, JsonObject viewer) {
        JsonObject o = rep.deepCopy();
        JsonObject by = find("users", "uid", str(rep, "uid"));
        o.addProperty("uname", by == null ? "" : str(by, "nickname"));
        o.addProperty("headimgurl", by == null ? "" : str(by, "headimgurl"));
        o.addProperty("level", by == null ? "1" : String.valueOf(num(by, "level")));
        o.addProperty("thumpupcount", String.valueOf(COUNTERS.getOrDefault("digg/reply/" + str(rep, "id"), 0)));
        o.addProperty("is_thumpup", viewer != null && COUNTERS.containsKey("digg/reply/" + str(rep, "id") + "/" + str(viewer, "uid")) ? "1" : "0");
        int floor = repliesOf(str(rep, "targetid")).indexOf(rep) + 1;
        o.addProperty("floorno", floor);
        return o;
    }

    private static List<JsonObject> posts(JsonObject viewer, java.util.function.Predicate<JsonObject> keep) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = arr("posts").size() - 1; i >= 0; i--) {
            JsonObject p = arr("posts").get(i).getAsJsonObject();
            if (keep.test(p)) list.add(postOut(p, viewer));
        }
        return list;
    }

    private static List<String> circlesOf(String uid) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("circleMembers").entrySet()) {
            for (JsonElement m : e.getValue().getAsJsonArray()) if (m.getAsString().equals(uid)) ids.add(e.getKey());
        }
        return ids;
    }

    private static JsonObject circleOut(JsonObject c, JsonObject viewer) {
        JsonObject o = c.deepCopy();
        String id = str(c, "id");
        JsonArray members = db.getAsJsonObject("circleMembers").getAsJsonArray(id);
        o.addProperty("membercount", String.valueOf(members == null ? 0 : members.size()));
        int posts = 0, replies = 0;
        for (JsonElement p : arr("posts")) {
            if (str(p.getAsJsonObject(), "thread_id").equals(id)) {
                posts++;
                replies += repliesOf(str(p.getAsJsonObject(), "postid")).size();
            }
        }
        o.addProperty("postcount", String.valueOf(posts));
        o.addProperty("replycount", String.valueOf(replies));
        o.addProperty("is_join", viewer != null && circlesOf(str(viewer, "uid")).contains(id) ? "1" : "0");
        return o;
    }

    private static synchronized Reply digg(Req r, JsonObject u, String what, String id) {
        if (u == null) return needUser();
        String mine = "digg/" + what + "/" + id + "/" + u.get("uid").getAsString();
        if (COUNTERS.containsKey(mine)) return fail("已经赞过了");
        count(mine, 1);
        count("digg/first/" + str(u, "uid"), 1);
        JsonObject o = new JsonObject();
        o.addProperty("count", count("digg/" + what + "/" + id, 1));
        return ok(o);
    }

    // ------------------------------------------------------------------ the endpoint table

    private static void route(Route h, String... keys) {
        for (String k : keys) ROUTES.put(k.toLowerCase(Locale.ROOT), h);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void routes() {
        // (1) start: app config with its columns and table screen, splash/ad config (no ad)
        route(r -> ok(db.get("appConfig")), "Config/GetAppConfig");
        route(r -> ok(db.get("splashConfig")), "Config/GetSplashConfig");
        route(r -> ok(new JsonArray()), "Index/GetAdsList", "Daquan/get_adview");
        // OLD: data is a JSON text (the OLD screens parse getData().toString())
        route(r -> ok(GSON.toJson(db.get("videoConfig"))), "System/Config");
        route(r -> {
            JsonArray a = new JsonArray();
            JsonObject o = new JsonObject();
            o.addProperty("resource_url", db.get("imageDomain").getAsString());
            a.add(o);
            return ok(a);
        }, "Daquan/get_image_domain");

        // (2) MOD video
        route(r -> ok(recommendPage()), "MediaV3/GetBriefRecommendPage");
        route(r -> {
            int column = r.i(0, "columnID", "ColumnID");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : arr("videoAlbums")) {
                JsonObject a = e.getAsJsonObject();
                if (num(a, "ColumnID") != column) continue;
                JsonObject o = pick(a, "ID", "Type", "Name", "Img", "Desc", "ImgType", "IsComplete", "IsNew", "IsHot", "IsRecommend");
                o.addProperty("VideoCount", a.getAsJsonArray("Episodes").size());
                list.add(o);
            }
            return okPage(list, r.i(0, "pageIndex"), r.i(10, "pageSize"));
        }, "MediaV3/GetColumnDetail");
        route(r -> {
            int id = r.i(0, "TopicID", "topicId", "AlbumID", "ID");
            if (id == 0) id = parseInt(r.arg(0, "0"));
            JsonObject a = album(id);
            if (a == null) return fail("no such album: " + id);
            count("view/videoalbum/" + id, 1);
            return ok(albumDetail(a));
        }, "MediaV3/GetTopicDetail");
        route(r -> playUrl(r, false), "MediaV3/GetPlayUrl");
        // OLD video: Media/MediaTopicDetail/{topicId}/{albumId}/0/1 and Media/CdnUrl (videoID) give data as JSON text
        route(r -> {
            JsonObject a = album(parseInt(r.arg(1, "0")));
            if (a == null) a = album(parseInt(r.arg(0, "0")));
            if (a == null) return fail("专辑不存在");
            count("view/videoalbum/" + num(a, "ID"), 1);
            JsonObject o = new JsonObject();
            o.addProperty("Name", str(a, "Name"));
            o.addProperty("Summary", str(a, "Desc"));
            o.addProperty("TagsSystem", str(a, "TagInfo"));
            JsonArray list = new JsonArray();
            for (JsonElement ee : a.getAsJsonArray("Episodes")) list.add(oldVideo(a, ee.getAsJsonObject()));
            o.add("List", list);
            return ok(GSON.toJson(o));
        }, "Media/MediaTopicDetail");
        route(r -> {
            JsonArray out = new JsonArray();
            for (JsonElement ce : arr("videoColumns")) {
                JsonObject c = ce.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("Name", str(c, "Name"));
                o.addProperty("Img", "@/files/img/column" + num(c, "ID") + ".png");
                o.addProperty("ImgType", 1);
                o.addProperty("Style", 1);
                JsonArray list = new JsonArray();
                for (JsonElement ae : arr("videoAlbums")) {
                    JsonObject a = ae.getAsJsonObject();
                    if (num(a, "ColumnID") != num(c, "ID")) continue;
                    JsonObject i = pick(a, "ID", "Name", "Img", "ImgType");
                    i.addProperty("name", str(a, "Name"));
                    i.addProperty("img", str(a, "Img"));
                    i.addProperty("TopicID", num(c, "ID"));
                    i.addProperty("AlbumID", num(a, "ID"));
                    list.add(i);
                }
                o.add("List", list);
                out.add(o);
            }
            return ok(GSON.toJson(out));
        }, "Media/Index");
        route(r -> ok(GSON.toJson(hotWords("name"))), "Media/HotSearch");
        // OLD pad song pages: hot words, keyword search and the whole song list
        route(r -> ok(arr("hotWords")), "Book/get_song_mark");
        route(r -> ok(hotWords("song_name")), "Search/show_keyword");
        route(r -> {
            String keyword = r.args.size() > 1 && "keyword".equals(r.args.get(0)) ? r.args.get(1) : r.s("", "keyword");
            boolean all = r.key.toLowerCase(Locale.ROOT).startsWith("songmenu");
            JsonArray out = new JsonArray();
            for (JsonElement ae : arr("videoAlbums")) {
                JsonObject a = ae.getAsJsonObject();
                if (num(a, "Type") != 1) continue;
                for (JsonElement ee : a.getAsJsonArray("Episodes")) {
                    if (all || matches(keyword, str(ee.getAsJsonObject(), "Name"), str(a, "Name"))) out.add(song(a, ee.getAsJsonObject()));
                }
            }
            return ok(out);
        }, "Search/search_key", "Songmenu/get_all_videosong");
        route(r -> {
            Reply u = playUrl(r, false);
            return u.ok ? ok(GSON.toJson(u.data)) : u;
        }, "Media/CdnUrl");
        route(r -> playUrl(r, true), "MediaV3/GetDownloadUrl");
        // the MG download service: downloadUrl/{cxid}/{videoId} gives the domains and the second layer's path, which gives the file's address
        route(r -> {
            JsonObject[] ae = episodeById(parseInt(r.arg(1, "0")));
            if (ae == null || num(ae[1], "CloudId") != 101 || num(ae[1], "NoUrl") == 1) return fail("no such video: " + r.arg(1, ""));
            JsonObject url = new JsonObject();
            url.addProperty("url", "MgVideo/Address/" + num(ae[1], "ID") + "?definition=" + r.i(0, "definition"));
            url.addProperty("fileSize", String.valueOf(file("video/" + num(ae[1], "ID") + ".mp4").length));
            JsonArray domains = new JsonArray();
            domains.add("@/");
            JsonObject o = new JsonObject();
            o.add("videoDomains", domains);
            o.add("downloadUrl", url);
            return ok(o);
        }, "downloadUrl");
        route(r -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", "ok");
            o.addProperty("info", "@/files/video/" + r.arg(0, "0") + ".mp4");
            o.addProperty("idc", "local");
            return ok(o);
        }, "MgVideo/Address");
        // play / download count uploads (their data is encoded by the app): counted per upload path; Data is the count as text, as the app reads it
        route(r -> ok(String.valueOf(count("upload/" + r.key.toLowerCase(Locale.ROOT), 1))), "MediaV3/UploadPlayCount", "MediaV3/DownloadCount", "Audio/UploadPlayCount", "Audio/UploadDownloadCount");
        route(r -> ok(COUNTERS), "Stat/Counters");

        // (3) audio
        route(r -> ok(audioIndex()), "Audio/Index");
        route(StandInServer::audioModule, "Audio/AlbumList4Elite");
        route(StandInServer::audioAlbumDetail, "Audio/GetAlbumDetail");
        // own-source audio url: Type 0 = audio id, Type 1 = the sound track of a video id
        route(r -> {
            int id = r.i(0, "ID", "AudioID");
            boolean video = r.i(0, "Type") == 1;
            if (video ? episodeById(id) == null : audioTrack(id) == null) return fail("no such " + (video ? "video: " : "audio: ") + id);
            if (!video && num(audioTrack(id), "NoUrl") == 1) return fail("no url for audio: " + id);
            count((video ? "play/videoaudio/" : "play/audio/") + id, 1);
            JsonObject o = new JsonObject();
            o.addProperty("Url", "@/files/audio/" + (video ? "v" : "") + id + ".mp3");
            o.addProperty("PolicyID", 1);
            o.addProperty("Rate", 128);
            return ok(o);
        }, "Audio/GetAudioUrl");

        // (4) apps
        route(r -> ok(appHomePage()), "App/HomePage");
        // MOD (AppID = package) or MID (AppKey, Version 2: newui AppDetailBean shape)
        route(r -> {
            JsonObject a = app(r.s(r.arg(0, ""), "AppID", "AppKey", "BundleID", "PackageName"));
            if (a == null) return fail("no such app");
            count("view/app/" + str(a, "AppID"), 1);
            return ok(r.i(0, "Version") >= 2 ? midAppDetail(a, user(r)) : appDetail(a));
        }, "App/AppDetail");
        route(r -> {
            JsonObject a = app(r.s(r.arg(0, ""), "AppKey", "AppID"));
            return a == null ? fail("no such app") : ok(commentPage(str(a, "AppID"), user(r), r.i(0, "PageIndex"), r.i(10, "PageSize")));
        }, "App/AppComment");
        route(r -> ok(ageRecommend()), "App/AgeRecommend");
        route(r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : searchApps(r.s("", "Keyword", "key", "word"))) out.add(product(a));
            return okPage(out, r.i(0, "pageIndex"), r.i(20, "pageSize"));
        }, "App/SearchApp");
        route(r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : arr("apps")) out.add(product(e.getAsJsonObject()));
            return ok(out);
        }, "App/AppList");
        // app comments (OLD envelope): the app by appkey (or AppID)
        route(r -> {
            JsonObject a = app(appParam(r));
            return a == null ? fail("no such app") : ok(appComments(str(a, "AppID"), user(r), 0));
        }, "AppComment/Index");
        route(r -> {
            JsonObject a = app(appParam(r));
            if (a == null) return fail("no such app");
            List<JsonObject> out = commentList(str(a, "AppID"), user(r));
            return okPage(out, r.i(0, "pno", "page", "pageIndex"), r.i(10, "pagesize", "pageSize"));
        }, "AppComment/Detail");
        route(r -> {
            JsonObject u = user(r);
            if (u == null) return needUser();
            JsonObject a = app(appParam(r));
            if (a == null) return fail("no such app");
            String content = r.s("", "content", "Content");
            if (content.trim().isEmpty()) return fail("评论内容不能为空");
            JsonObject c;
            synchronized (StandInServer.class) {
                c = addComment(a, u, content, r.i(0, "score", "Score"));
            }
            return ok(commentOut(c, u));
        }, "AppComment/Comment");
        route(r -> {
            JsonObject u = user(r);
            if (u == null) return needUser();
            JsonObject a = app(appParam(r));
            if (a == null) return fail("no such app");
            int score = Math.max(1, Math.min(5, r.i(5, "score", "Score")));
            JsonObject mine = null;
            for (JsonObject c : commentsOf(str(a, "AppID"))) if (str(c, "uid").equals(str(u, "uid"))) mine = c;
            synchronized (StandInServer.class) {
                if (mine == null) mine = addComment(a, u, "", score);
                mine.addProperty("Score", score);
            }
            return ok(appComments(str(a, "AppID"), u, 0));
        }, "AppComment/Score");
        route(r -> {
            JsonObject u = user(r);
            String id = r.s("", "commentID", "ID");
            JsonObject c = find("appComments", "ID", id);
            if (c == null) return fail("no such comment");
            // a device (dsn) may like a comment once, logged in or not
            String who = u != null ? str(u, "uid") : "dsn-" + r.s("", "dsn");
            String key = "digg/comment/" + id + "/" + who;
            synchronized (StandInServer.class) {
                if (COUNTERS.containsKey(key)) return fail("已经赞过了");
                count(key, 1);
                c.addProperty("CountDigg", num(c, "CountDigg") + 1);
            }
            return ok(commentOut(c, u));
        }, "AppComment/Digg");

        // (5) search and hot words
        route(r -> ok(search(r.s(r.arg(0, ""), "Keyword", "keyword", "key", "word", "SearchWord"), r.i(0, "pageIndex", "page"), r.i(20, "pageSize"))),
                "MediaV3/SearchMedia");
        route(r -> {
            String keyword = r.s("", "name", "keyword", "key");
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement ae : arr("videoAlbums")) {
                JsonObject a = ae.getAsJsonObject();
                for (JsonElement ee : a.getAsJsonArray("Episodes")) {
                    if (matches(keyword, str(ee.getAsJsonObject(), "Name"), str(a, "Name"))) out.add(oldVideo(a, ee.getAsJsonObject()));
                }
            }
            Reply rep = ok(GSON.toJson(page(out, r.i(0, "pageIndex"), r.i(10, "pageSize"))));
            rep.total = out.size();
            return rep;
        }, "Media/SearchMedia");
        route(r -> {
            boolean old = r.key.toLowerCase(Locale.ROOT).startsWith("daquan");
            JsonArray list = new JsonArray();
            for (JsonElement w : arr("hotWords")) {
                JsonObject o = new JsonObject();
                o.addProperty(old ? "name" : "Name", w.getAsString());
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("List", list);
            return ok(old ? list : o);
        }, "Search/HotWords", "Daquan/get_search_word_random");
        route(r -> ok(arr("hotWords")), "Daquan/get_app_search_word");
        route(r -> {
            String key = r.args.size() > 1 ? r.args.get(1) : r.s(r.arg(0, ""), "app_key", "appkey", "key", "keyword", "name", "word");
            List<JsonObject> out = new ArrayList<>();
            JsonObject exact = find("apps", "AppKey", key);
            for (JsonObject a : exact != null ? java.util.Collections.singletonList(exact) : searchApps(key)) out.add(oldApp(a));
            return ok(out);
        }, "Daquan/get_app_by_key", "Daquan/search_app_by_name");

        // OLD app store lists
        route(r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : arr("apps")) out.add(oldApp(e.getAsJsonObject()));
            return ok(out);
        }, "Daquan/get_key_apps", "Daquan/get_recommend_by_age");
        route(r -> {
            JsonArray models = new JsonArray();
            int position = 0;
            for (JsonElement pe : arr("appPages")) {
                for (JsonElement ae : pe.getAsJsonObject().getAsJsonArray("Albums")) {
                    JsonObject a = ae.getAsJsonObject();
                    JsonArray apps = new JsonArray();
                    for (JsonElement id : a.getAsJsonArray("Apps")) {
                        JsonObject app = app(id.getAsString());
                        if (app != null) apps.add(oldApp(app));
                    }
                    JsonObject m = new JsonObject();
                    m.addProperty("seat", String.valueOf(position + 1));
                    m.addProperty("position", position++);
                    m.addProperty("sort_name", str(a, "AlbumName"));
                    m.addProperty("sort_type", "7");
                    m.addProperty("sort_size", String.valueOf(apps.size()));
                    m.add("sort_list", apps);
                    models.add(m);
                }
            }
            return ok(models);
        }, "Daquan/home_index");
        route(r -> {
            JsonObject a = app(r.s(r.arg(0, ""), "appid", "app_id", "id", "app_key"));
            return a == null ? fail("no such app") : ok(oldApp(a));
        }, "Daquan/get_app_by_appid");
        // get_app_by_age/id/N: [{sort name: [apps]}] for age group N (1 = 0-3, 2 = 3-6, ...)
        route(r -> {
            int level = parseInt(r.arg(1, r.s("1", "id")));
            int start = (level - 1) * 3, end = start + 3;
            Map<String, JsonArray> bySort = new LinkedHashMap<>();
            for (JsonElement e : arr("apps")) {
                JsonObject a = e.getAsJsonObject();
                if (num(a, "AgeStart") < end && num(a, "AgeEnd") > start) bySort.computeIfAbsent(str(a, "Tags"), k -> new JsonArray()).add(oldApp(a));
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, JsonArray> e : bySort.entrySet()) {
                JsonObject m = new JsonObject();
                m.add(e.getKey(), e.getValue());
                out.add(m);
            }
            return ok(out);
        }, "Daquan/get_app_by_age");
        route(r -> {
            JsonObject o = new JsonObject();
            o.addProperty("banner", "@/files/img/habit_banner.png");
            JsonArray apps = new JsonArray(), videos = new JsonArray();
            for (JsonElement e : arr("apps")) if ("习惯".equals(str(e.getAsJsonObject(), "Tags")) || "生活".equals(str(e.getAsJsonObject(), "KnowledgePoint"))) apps.add(oldApp(e.getAsJsonObject()));
            for (JsonElement ae : arr("videoAlbums")) {
                JsonObject a = ae.getAsJsonObject();
                if (num(a, "AgeStart") > 1) continue;
                for (JsonElement ee : a.getAsJsonArray("Episodes")) videos.add(song(a, ee.getAsJsonObject()));
            }
            o.add("app", apps);
            o.add("video", videos);
            JsonObject art = arr("articles").get(0).getAsJsonObject();
            JsonObject post = new JsonObject();
            post.addProperty("title", str(art, "title"));
            post.addProperty("url", str(art, "url"));
            post.addProperty("show_type", 1);
            o.add("post", post);
            return ok(o);
        }, "Daquan/get_habit");
        route(r -> {
            JsonObject o = new JsonObject();
            o.addProperty("banner", "@/files/img/parent_banner.png");
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("apps")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject i = new JsonObject();
                i.addProperty("key", str(a, "AppKey"));
                i.addProperty("title", str(a, "AppName"));
                i.addProperty("logo", str(a, "Logo"));
                i.addProperty("img", a.getAsJsonArray("Images").size() > 0 ? a.getAsJsonArray("Images").get(0).getAsString() : str(a, "Logo"));
                i.addProperty("url", apkUrl(a));
                i.addProperty("size", str(a, "Size"));
                i.addProperty("desc", str(a, "AppInfo"));
                i.addProperty("details", str(a, "AppInfo"));
                i.addProperty("go_type", "1");
                i.addProperty("go_url", apkUrl(a));
                list.add(i);
            }
            o.add("parentapps", list);
            o.add("picturebooklist", list);
            return ok(o);
        }, "Daquan/get_parent_app", "Daquan/get_picture_book");
        route(r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : arr("articles")) out.add(e.getAsJsonObject());
            return okPage(out, r.i(0, "page", "pno"), r.i(10, "size", "pagesize"));
        }, "Daquan/get_article_list");

        // (6) users
        route(r -> {
            String phone = r.s("", "phone", "mobile");
            if (!phone.matches("1\\d{10}")) return fail("手机号格式不正确");
            String type = r.s("1", "type");
            if ("1".equals(type) && find("users", "phone", phone) != null && r.key.toLowerCase(Locale.ROOT).contains("register")) return fail("该手机号已注册");
            String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
            CODES.put(phone, code);
            System.out.println("== sms to " + phone + ": " + code);
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            return new Reply(true, "验证码已发送", o);
        }, "User/VerificationCode");
        route(r -> {
            String phone = r.s("", "phone");
            String pw = r.s("", "password");
            if (!phone.matches("1\\d{10}") || pw.isEmpty()) return fail("手机号或密码不正确");
            if (find("users", "phone", phone) != null) return fail("该手机号已注册");
            if (!codeOk(r, phone)) return fail("验证码错误");
            JsonObject u = new JsonObject();
            synchronized (StandInServer.class) {
                u.addProperty("uid", nextId("users", "uid"));
                u.addProperty("phone", phone);
                u.addProperty("password", pw);
                u.addProperty("nickname", "用户" + phone.substring(7));
                for (String k : new String[]{"sex", "headimgurl", "province", "city", "address", "realname", "telephone"}) u.addProperty(k, "");
                addUser(u);
            }
            CODES.remove(phone);
            return login(u, r, 1);
        }, "User/Register");
        route(r -> {
            JsonObject u = find("users", "phone", r.s("", "phone", "account"));
            if (u == null || !passwordMatches(u, r.s("", "password"))) return fail("手机号或密码错误");
            return login(u, r, 0);
        }, "User/Login");
        route(r -> {
            String openid = r.s("", "openid", "wqid", "unionid");
            if (openid.isEmpty()) return fail("缺少openid");
            JsonObject u = byThird(openid);
            int first = 0;
            String phone = r.s("", "phone");
            if (u == null && !phone.isEmpty() && find("users", "phone", phone) != null) {
                // binding the third-party account to the phone's account needs the code sent to the phone
                if (!codeOk(r, phone)) return fail("验证码错误");
                u = find("users", "phone", phone);
                if (!u.has("third")) u.add("third", new JsonObject());
                u.getAsJsonObject("third").addProperty(r.s("1", "type", "logintype"), openid);
                CODES.remove(phone);
            }
            if (u == null) {
                first = 1;
                u = new JsonObject();
                synchronized (StandInServer.class) {
                    u.addProperty("uid", nextId("users", "uid"));
                    JsonObject third = new JsonObject();
                    third.addProperty(r.s("1", "type", "logintype"), openid);
                    u.add("third", third);
                    u.addProperty("phone", "");
                    u.addProperty("password", "");
                    u.addProperty("nickname", r.s("新用户", "nickname", "name"));
                    u.addProperty("sex", r.s("", "sex", "gender"));
                    u.addProperty("headimgurl", r.s("", "headimgurl", "avatar"));
                    for (String k : new String[]{"province", "city", "address", "realname", "telephone"}) u.addProperty(k, "");
                    addUser(u);
                }
            }
            if (!phone.isEmpty() && str(u, "phone").isEmpty() && codeOk(r, phone)) {
                u.addProperty("phone", phone);
                CODES.remove(phone);
            }
            return login(u, r, first);
        }, "User/LoginThird", "User/LoginThirdX");
        route(r -> {
            JsonObject u = user(r);
            return u == null ? needUser() : ok(userInfo(u));
        }, "User/UserInfo", "User/IsLogin", "User/FirstLogin");
        route(r -> {
            JsonObject u = user(r);
            if (u == null) return needUser();
            String phone = r.s("", "phone", "newphone");
            if (!codeOk(r, phone)) return fail("验证码错误");
            JsonObject other = find("users", "phone", phone);
            if (other != null && other != u) return fail("该手机号已绑定其他账号");
            u.addProperty("phone", phone);
            if (r.s("", "password").length() >= 6 && r.s("", "password").length() < 32) u.addProperty("password", r.s("", "password"));
            CODES.remove(phone);
            return new Reply(true, "绑定成功", userInfo(u));
        }, "User/BindPhone", "User/ChangePhone");
        route(r -> {
            JsonObject u = user(r);
            if (u == null) return needUser();
            // by password: password (old) + newpassword; by code: phone + code + newpassword
            String neu = r.s("", "newpassword", "new_password", "newpwd");
            String old = r.s(neu.isEmpty() ? "" : r.s("", "password"), "oldpassword", "old_password", "oldpwd");
            if (neu.isEmpty()) neu = r.s("", "password");
            if (!r.s("", "code").isEmpty()) {
                if (!codeOk(r, r.s(str(u, "phone"), "phone"))) return fail("验证码错误");
            } else if (!passwordMatches(u, old)) {
                return fail("原密码错误");
            }
            if (neu.length() < 8 || neu.length() > 16) return fail("密码应为8-16位");
            u.addProperty("password", neu);
            return new Reply(true, "密码修改成功", null);
        }, "User/ChangePassword");
        route(r -> {
            String phone = r.s("", "phone");
            JsonObject u = find("users", "phone", phone);
            if (u == null) return fail("该手机号未注册");
            if (!codeOk(r, phone)) return fail("验证码错误");
            String neu = r.s("", "password", "newpassword");
            if (neu.length() < 8 || neu.length() > 16) return fail("密码应为8-16位");
            u.addProperty("password", neu);
            CODES.remove(phone);
            return new Reply(true, "密码修改成功", null);
        }, "User/ForgetPassword");
        route(r -> {
            JsonObject u = user(r);
            if (u == null) return needUser();
            String nick = r.s(null, "nickname");
            if (nick != null) {
                JsonObject other = find("users", "nickname", nick);
                if (other != null && other != u) return fail("昵称已被使用");
            }
            for (String k : new String[]{"nickname", "sex", "province", "city", "address", "realname", "telephone", "headimgurl"}) {
                String v = r.s(null, k);
                if (v != null) u.addProperty(k, v);
            }
            if (!str(u, "nickname").isEmpty()) count("task/userinfo/" + str(u, "uid"), 1);
            return new Reply(true, "修改成功", userInfo(u));
        }, "User/UpdateUserInfo");
        route(r -> {
            JsonObject u = user(r);
            if (u == null) return needUser();
            u.addProperty("headimgurl", "@/files/img/head" + str(u, "uid") + ".png");
            JsonObject o = new JsonObject();
            o.addProperty("headimgurl", str(u, "headimgurl"));
            return ok(o);
        }, "User/UpdateHeadImg");
        route(r -> {
            String nick = r.s("", "nickname");
            if (nick.trim().isEmpty()) return fail("昵称不能为空");
            return find("users", "nickname", nick) == null ? ok(null) : fail("昵称已被使用");
        }, "User/ExistNickname");
        route(r -> {
            JsonObject u = user(r);
            if (u == null) return needUser();
            JsonArray babies = u.getAsJsonArray("babylist");
            boolean add = r.key.toLowerCase(Locale.ROOT).startsWith("user/add");
            JsonObject baby = null;
            JsonObject earned = null;
            for (JsonElement b : babies) if (str(b.getAsJsonObject(), "id").equals(r.s("", "babyid", "baby_id"))) baby = b.getAsJsonObject();
            if (baby == null && !add && babies.size() > 0) baby = babies.get(0).getAsJsonObject();
            if (baby == null) {
                baby = new JsonObject();
                baby.addProperty("id", String.valueOf(babies.size() + 1));
                babies.add(baby);
                earned = addCoin(u, 10);
            }
            for (String k : new String[]{"nickname", "sex", "birthday"}) baby.addProperty(k, r.s(str(baby, k), k, "baby_" + k));
            // the app sends the birthday in seconds and shows and reads it as yyyy-MM-dd: kept in that form
            if (str(baby, "birthday").matches("\\d+"))
                baby.addProperty("birthday", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(Long.parseLong(str(baby, "birthday")) * 1000)));
            // the app shows the reply's message as the outcome
            Reply out = new Reply(true, "保存成功", baby);
            out.score = earned;
            return out;
        }, "User/AddBabyInfo", "User/UpdateBabyInfo");
        route(r -> {
            JsonObject u = user(r);
            synchronized (SESSIONS) {
                if (u != null) SESSIONS.values().removeIf(v -> v.equals(str(u, "uid")));
                lastUid = null;
            }
            return ok(null);
        }, "User/Logout");
        // accounts: third-party bindings by type (1 WeChat, 2 QQ, 3 Weibo, 5 Xiaomi)
        route(r -> {
            JsonObject u = user(r);
            return u == null ? needUser() : ok(accountInfo(u));
        }, "User/AccountInfoX");
        // the account that already holds this phone or third-party account
        route(r -> {
            JsonObject u = user(r);
            String phone = r.s("", "phone");
            String openid = r.s("", "openid", "unionid", "wqid");
            JsonObject holder = !phone.isEmpty() ? find("users", "phone", phone) : openid.isEmpty() ? null : byThird(openid);
            if (holder == null) return fail("未绑定其他账号");
            JsonObject o = new JsonObject();
            o.addProperty("bind_avatar", str(holder, "headimgurl"));
            o.addProperty("bind_nickname", str(holder, "nickname"));
            o.addProperty("nickname", u == null ? "" : str(u, "nickname"));
            return ok(o);
        }, "User/BindInfo");
        route(r -> {
            JsonObject u = user(r);
            if (u == null) return needUser();
            String type = r.s("", "type");
            String openid = r.s("", "openid", "wqid", "unionid");
            if (type.isEmpty() || openid.isEmpty()) return fail("缺少绑定信息");
            JsonObject other = byThird(openid);
            if (other != null && other != u) return fail("该账号已绑定其他用户");
            if (!u.has("third")) u.add("third", new JsonObject());
            u.getAsJsonObject("third").addProperty(type, openid);
            return ok(accountInfo(u));
        }, "User/BindThirdX");
        route(r -> {
            JsonObject u = user(r);
            if (u == null) return needUser();
            JsonObject info = accountInfo(u);
            int bound = 0;
            for (Map.Entry<String, JsonElement> e : info.entrySet()) bound += e.getValue().getAsInt();
            if (bound <= 1) return fail("至少保留一种登录方式");
            if (u.has("third")) u.getAsJsonObject("third").remove(r.s("", "type"));
            return ok(accountInfo(u));
        }, "User/UnBindThirdX");
        route(r -> {
            JsonObject u = user(r);
            if (u == null) return needUser();
            JsonObject push = u.getAsJsonObject("push");
            for (String k : new ArrayList<>(push.keySet())) {
                String v = r.s(null, k);
                if (v != null) push.addProperty(k, parseInt(v));
            }
            push.addProperty("updatetime", System.currentTimeMillis() / 1000);
            return ok(push);
        }, "User/PushSetting");
        route(r -> {
            String content = r.s("", "content", "message");
            if (content.trim().isEmpty()) return fail("反馈内容不能为空");
            JsonObject f = new JsonObject();
            JsonObject u = user(r);
            f.addProperty("uid", u == null ? "" : str(u, "uid"));
            f.addProperty("content", content);
            f.addProperty("contact", r.s("", "contact", "phone"));
            f.addProperty("time", now());
            synchronized (FEEDBACK) {
                FEEDBACK.add(f);
                f.addProperty("id", FEEDBACK.size());
            }
            return ok(f);
        }, "FeedBack/Write");
        route(r -> {
            JsonObject u = user(r);
            if (u == null) return needUser();
            String uid = str(u, "uid");
            JsonObject o = new JsonObject();
            int byReply = 0, byDigg = 0, mine = 0, myReplies = 0;
            for (JsonElement p : arr("posts")) {
                if (!str(p.getAsJsonObject(), "uid").equals(uid)) continue;
                mine++;
                for (JsonObject rep : repliesOf(str(p.getAsJsonObject(), "postid"))) if (!str(rep, "uid").equals(uid)) byReply++;
                byDigg += COUNTERS.getOrDefault("digg/post/" + str(p.getAsJsonObject(), "postid"), 0);
            }
            for (JsonElement rep : arr("replies")) if (str(rep.getAsJsonObject(), "uid").equals(uid)) myReplies++;
            o.addProperty("uid", parseInt(uid));
            o.addProperty("postcount", mine);
            o.addProperty("replycount", myReplies);
            o.addProperty("by_replycount", byReply);
            o.addProperty("by_thumbupcount", byDigg);
            o.addProperty("sysnoticecount", 0);
            o.addProperty("lastime_notify", System.currentTimeMillis() / 1000);
            return ok(o);
        }, "User/MessageSync");
        route(r -> {
            JsonObject u = user(r);
            return u == null ? needUser() : ok(scoreInfo(u));
        }, "MyForum/GetScoreInfo");
        // the level page (MyLevel's web view): the user's level, its title and the score
        route(r -> {
            JsonObject u = user(r);
            Reply out = ok(null);
            out.html = "<html><head><meta charset=\"utf-8\"><title>我的等级</title></head><body><h3>我的等级</h3><p>" + (u == null ? "请先登录"
                    : esc(str(u, "nickname")) + "：Lv." + num(u, "level") + " " + rankTitle(num(u, "level")) + "，积分 " + num(u, "coin")) + "</p></body></html>";
            return out;
        }, "MyForum/ViewScoreInfo");
        route(r -> {
            JsonObject u = user(r);
            if (u == null) return needUser();
            String today = now().substring(0, 10);
            if (COUNTERS.containsKey("stay/" + str(u, "uid") + "/" + today)) return fail("今天已经领过了");
            count("stay/" + str(u, "uid") + "/" + today, 1);
            Reply out = ok(scoreInfo(u));
            out.score = addCoin(u, 3);
            return out;
        }, "MyForum/StayReward");
        route(r -> {
            JsonObject o = new JsonObject();
            o.addProperty("title", "分享领积分");
            o.addProperty("share_details", "把好应用分享给朋友，每次分享得5积分");
            return ok(o);
        }, "User/welfare");
        route(r -> {
            JsonObject u = user(r);
            if (u == null) return needUser();
            count("share/prize/" + str(u, "uid"), 1);
            Reply out = ok(scoreInfo(u));
            out.score = addCoin(u, 5);
            return out;
        }, "User/prize_share");
        route(r -> {
            JsonObject u = user(r);
            Reply out = ok(null);
            out.html = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + (r.key.toLowerCase(Locale.ROOT).endsWith("my_prize") ? "我的奖品" : "积分兑换")
                    + "</h3><p>" + (u == null ? "请先登录" : esc(str(u, "nickname")) + "：" + num(u, "coin") + " 积分，分享 "
                    + COUNTERS.getOrDefault("share/prize/" + str(u, "uid"), 0) + " 次") + "</p></body></html>";
            return out;
        }, "User/prize", "User/my_prize");
        route(r -> {
            Map<String, String> kv = new HashMap<>();
            for (int i = 0; i + 1 < r.args.size(); i += 2) kv.put(r.args.get(i), r.args.get(i + 1));
            JsonObject u = user(r);
            Reply out = ok(null);
            out.html = "<html><head><meta charset=\"utf-8\"></head><body><h3>授权登录</h3><p>" + esc(kv.getOrDefault("appname", ""))
                    + " 申请使用你的账号" + (u == null ? "（请先登录）" : "：" + esc(str(u, "nickname"))) + "</p></body></html>";
            return out;
        }, "User/view_authlogin");

        // (7) forum
        route(r -> {
            JsonObject u = user(r);
            List<String> my = u == null ? new ArrayList<>() : circlesOf(str(u, "uid"));
            JsonArray mine = new JsonArray();
            for (String id : my) mine.add(circleOut(find("circles", "id", id), u));
            List<JsonObject> list = posts(u, p -> true);
            for (JsonObject p : list) {
                p.addProperty("show_type", p.getAsJsonArray("imglist").size() > 0 ? 2 : 1);
                p.add("mineCircle", mine);
            }
            return okPage(list, r.i(0, "pno", "page"), 10);
        }, "Forum/Index");
        route(r -> {
            JsonArray banners = new JsonArray();
            JsonObject b = new JsonObject();
            b.addProperty("severTime", System.currentTimeMillis() / 1000);
            JsonArray list = new JsonArray();
            for (JsonElement ae : arr("articles")) {
                JsonObject i = new JsonObject();
                i.addProperty("img", str(ae.getAsJsonObject(), "img"));
                i.addProperty("url", "@/index.php/api/Post/detail_view/postid/" + str(ae.getAsJsonObject(), "url"));
                i.addProperty("startTime", 0);
                i.addProperty("endTime", 4102444800L);
                list.add(i);
            }
            b.add("list", list);
            banners.add(b);
            return ok(banners);
        }, "App/ForumBanner");
        route(r -> {
            JsonObject u = user(r);
            JsonObject o = new JsonObject();
            JsonArray rec = new JsonArray(), mine = new JsonArray();
            List<String> my = u == null ? new ArrayList<>() : circlesOf(str(u, "uid"));
            for (JsonElement c : arr("circles")) {
                JsonObject co = circleOut(c.getAsJsonObject(), u);
                (my.contains(str(co, "id")) ? mine : rec).add(co);
            }
            o.add("recomlist", rec);
            o.add("mylist", mine);
            return ok(o);
        }, "Forum/AllCircleList", "Forum/CircleIndex");
        route(r -> {
            JsonObject u = user(r);
            String id = r.s(r.arg(0, ""), "threadid", "circleid", "thread_id", "id");
            JsonObject c = find("circles", "id", id);
            if (c == null) return fail("圈子不存在");
            JsonObject o = circleOut(c, u);
            o.add("postlist_top", GSON.toJsonTree(posts(u, p -> str(p, "thread_id").equals(id) && "1".equals(str(p, "is_elite")))));
            return ok(o);
        }, "Forum/CircleDetail");
        route(r -> {
            JsonObject u = user(r);
            String id = r.s(r.arg(0, ""), "threadid", "circleid", "thread_id", "id");
            if (find("circles", "id", id) == null) return fail("圈子不存在");
            // the circle's tabs: type 1 all, 3 newest, 2 elite only
            String type = r.s("1", "type");
            return okPage(posts(u, p -> str(p, "thread_id").equals(id) && (!"2".equals(type) || "1".equals(str(p, "is_elite")))), r.i(0, "pno", "page"), 10);
        }, "Forum/Postlist4CircleDetail");
        route(r -> {
            JsonObject u = user(r);
            List<String> my = u == null ? new ArrayList<>() : circlesOf(str(u, "uid"));
            return okPage(posts(u, p -> "1".equals(str(p, "is_elite")) || my.contains(str(p, "thread_id"))), r.i(0, "pno", "page"), 10);
        }, "Forum/MyCircleEliteList");
        route(r -> {
            String id = r.s(r.arg(0, ""), "postid", "id");
            JsonObject p = post(id);
            if (p == null) return fail("帖子不存在");
            count("read/post/" + id, 1);
            return ok(postOut(p, user(r)));
        }, "Forum/PostDetail");
        route(r -> {
            String id = r.s(r.arg(0, ""), "postid", "id");
            JsonObject u = user(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rep : repliesOf(id)) out.add(replyOut(rep, u));
            // ten replies a page, as the detail screen pages them (pno = total / 10 holds the last one)
            return okPage(out, r.i(0, "pno", "page"), 10);
        }, "Forum/Replylist4Post");
        route(r -> {
            JsonObject u = user(r);
            if (u == null) return needUser();
            String title = r.s("", "title"), content = r.s("", "content");
            if (title.trim().isEmpty() && content.trim().isEmpty()) return fail("内容不能为空");
            String circle = r.s(str(arr("circles").get(0).getAsJsonObject(), "id"), "circleid", "thread_id", "threadid");
            if (find("circles", "id", circle) == null) return fail("圈子不存在");
            JsonObject p = new JsonObject();
            synchronized (StandInServer.class) {
                p.addProperty("postid", nextId("posts", "postid"));
                p.addProperty("uid", str(u, "uid"));
                p.addProperty("thread_id", circle);
                p.addProperty("type", "0");
                p.addProperty("title", title);
                p.addProperty("content", content);
                p.addProperty("public_at", now());
                p.addProperty("is_elite", "0");
                JsonArray imgs = new JsonArray();
                try {
                    for (JsonElement img : JsonParser.parseString(r.s("[]", "imgs")).getAsJsonArray()) {
                        if (!img.isJsonNull() && !img.getAsString().isEmpty()) imgs.add(img.getAsString());
                    }
                } catch (RuntimeException notAList) {
                    // no image list
                }
                p.add("imglist", imgs);
                arr("posts").add(p);
            }
            Reply rep = ok(postOut(p, u));
            rep.score = addCoin(u, 5);
            return rep;
        }, "MyForum/Post");
        route(r -> {
            JsonObject u = user(r);
            if (u == null) return needUser();
            String postId = r.s("", "postid", "targetid");
            String content = r.s("", "content");
            JsonObject ref = find("replies", "id", r.s("", "replyid", "ref_reply_id", "id"));
            if (postId.isEmpty() && ref != null) postId = str(ref, "targetid");
            if (post(postId) == null) return fail("帖子不存在");
            if (content.trim().isEmpty()) return fail("回复内容不能为空");
            JsonObject rep = new JsonObject();
            synchronized (StandInServer.class) {
                rep.addProperty("id", nextId("replies", "id"));
                rep.addProperty("targetid", postId);
                rep.addProperty("uid", str(u, "uid"));
                rep.addProperty("content", content);
                rep.addProperty("create_at", now());
                if (ref != null) {
                    rep.addProperty("ref_reply_id", str(ref, "id"));
                    rep.addProperty("ref_reply_uid", str(ref, "uid"));
                    rep.addProperty("ref_reply_content", str(ref, "content"));
                    JsonObject by = find("users", "uid", str(ref, "uid"));
                    rep.addProperty("ref_reply_uname", by == null ? "" : str(by, "nickname"));
                }
                arr("replies").add(rep);
            }
            count("reply/first/" + str(u, "uid"), 1);
            Reply out = ok(replyOut(rep, u));
            out.score = addCoin(u, 2);
            return out;
        }, "MyForum/Reply");
        route(r -> {
            String type = r.s("1", "type");
            return digg(r, user(r), "1".equals(type) ? "post" : "reply", r.s("", "id", "postid", "replyid"));
        }, "MyForum/Digg");
        route(r -> {
            JsonObject u = user(r);
            if (u == null) return needUser();
            String id = r.s("", "postid", "id");
            if (post(id) == null) return fail("帖子不存在");
            String mine = "collect/post/" + id + "/" + str(u, "uid");
            boolean collected;
            synchronized (StandInServer.class) {
                collected = !COUNTERS.containsKey(mine);
                if (collected) count(mine, 1);
                else COUNTERS.remove(mine);
                count("collect/post/" + id, collected ? 1 : -1);
            }
            count("collect/first/" + str(u, "uid"), 1);
            JsonObject o = new JsonObject();
            o.addProperty("is_collect", collected ? 1 : 0);
            // the second collect of a post takes it back; the app tells the two apart by the message
            return new Reply(true, collected ? "收藏成功" : "取消收藏成功", o);
        }, "MyForum/Collect");
        route(r -> {
            JsonObject o = new JsonObject();
            o.addProperty("count", count(r.key.toLowerCase(Locale.ROOT).endsWith("share") ? "share/post/" + r.s("", "postid", "id")
                    : "report/" + r.s("1", "type") + "/" + r.s("", "id", "postid"), 1));
            return ok(o);
        }, "MyForum/Report", "MyForum/Share");
        route(r -> {
            JsonObject u = user(r);
            if (u == null) return needUser();
            String id = r.s("", "circleid", "id");
            if (find("circles", "id", id) == null) return fail("圈子不存在");
            JsonObject members = db.getAsJsonObject("circleMembers");
            synchronized (StandInServer.class) {
                if (!members.has(id)) members.add(id, new JsonArray());
                JsonArray m = members.getAsJsonArray(id);
                JsonPrimitive uid = new JsonPrimitive(str(u, "uid"));
                if (r.key.toLowerCase(Locale.ROOT).endsWith("joincircle")) {
                    if (!m.contains(uid)) m.add(uid);
                } else {
                    m.remove(uid);
                }
            }
            return ok(circleOut(find("circles", "id", id), u));
        }, "MyForum/JoinCircle", "MyForum/LeaveCircle");
        route(r -> {
            JsonObject u = user(r);
            if (u == null) return needUser();
            String uid = str(u, "uid");
            int pno = r.i(0, "pno", "page");
            switch (r.key.toLowerCase(Locale.ROOT)) {
                case "myforum/mypostlist":
                    return okPage(posts(u, p -> str(p, "uid").equals(uid)), pno, 10);
                case "myforum/mycollectlist":
                    return okPage(posts(u, p -> COUNTERS.containsKey("collect/post/" + str(p, "postid") + "/" + uid)), pno, 10);
                case "myforum/myreplylist": {
                    List<JsonObject> out = new ArrayList<>();
                    for (JsonElement e : arr("replies")) if (str(e.getAsJsonObject(), "uid").equals(uid)) out.add(replyOut(e.getAsJsonObject(), u));
                    return okPage(out, pno, 10);
                }
                case "myforum/mybyreplylist": {
                    List<JsonObject> out = new ArrayList<>();
                    for (JsonElement e : arr("replies")) {
                        JsonObject rep = e.getAsJsonObject();
                        JsonObject p = post(str(rep, "targetid"));
                        if (p != null && str(p, "uid").equals(uid) && !str(rep, "uid").equals(uid)) {
                            JsonObject o = replyOut(rep, u);
                            o.addProperty("title", str(p, "title"));
                            o.addProperty("postid", str(p, "postid"));
                            o.addProperty("type", 1);
                            out.add(o);
                        }
                    }
                    return okPage(out, pno, 10);
                }
                case "myforum/mydigglist": {
                    List<JsonObject> out = new ArrayList<>();
                    for (Map.Entry<String, Integer> e : COUNTERS.entrySet()) {
                        String[] k = e.getKey().split("/");
                        if (k.length == 4 && k[0].equals("digg") && k[1].equals("post") && !k[3].equals(uid)) {
                            JsonObject p = post(k[2]);
                            if (p != null && str(p, "uid").equals(uid)) {
                                JsonObject by = find("users", "uid", k[3]);
                                JsonObject o = postOut(p, u);
                                o.addProperty("digg_uname", by == null ? "" : str(by, "nickname"));
                                o.addProperty("type", 0);
                                out.add(o);
                            }
                        }
                    }
                    return okPage(out, pno, 10);
                }
                default: {
                    // system notices: a welcome and one per level reached
                    List<JsonObject> out = new ArrayList<>();
                    for (int level = num(u, "level"); level >= 1; level--) {
                        JsonObject n = new JsonObject();
                        n.addProperty("id", level);
                        n.addProperty("type", 2);
                        n.addProperty("content", level == 1 ? "欢迎加入，" + str(u, "nickname") : "恭喜升到 " + level + " 级");
                        n.addProperty("create_at", now());
                        out.add(n);
                    }
                    return okPage(out, pno, 10);
                }
            }
        }, "MyForum/MyPostList", "MyForum/MyCollectList", "MyForum/MyReplyList", "MyForum/MyByReplyList", "MyForum/MyDiggList", "MyForum/MyNoticeList");
        route(r -> {
            JsonObject p = post(r.s(r.arg(1, r.arg(0, "")), "postid", "id"));
            JsonObject o = p == null ? null : postOut(p, user(r));
            Reply out = p == null ? fail("帖子不存在") : ok(null);
            out.html = p == null ? "<html><body>not found</body></html>" : "<html><head><meta charset=\"utf-8\"><title>" + esc(str(o, "title"))
                    + "</title></head><body><h3>" + esc(str(o, "title")) + "</h3><p>" + esc(str(o, "uname")) + " · " + esc(str(o, "thread_name"))
                    + " · " + esc(str(o, "public_at")) + "</p><p>" + esc(str(o, "content")) + "</p><p>回复 " + num(o, "replycount") + " · 赞 "
                    + num(o, "thumpupcount") + "</p></body></html>";
            count("read/post/" + str(p == null ? new JsonObject() : p, "postid"), 1);
            return out;
        }, "Post/detail_view");
        route(r -> {
            Reply out = ok(null);
            out.html = "<html><head><meta charset=\"utf-8\"></head><body><p>"
                    + (r.key.toLowerCase(Locale.ROOT).contains("agreement") ? "用户协议（测试服务）" : "关于我们（测试服务）") + "</p></body></html>";
            return out;
        }, "Index/aboutus", "My/user_agreement");
        // push: token registrations kept per token type, clicks counted per action
        route(r -> {
            boolean click = r.key.toLowerCase(Locale.ROOT).endsWith("click");
            String what = click ? "push/click/" + r.s("0", "actionType", "action", "type") : "push/report/" + r.s("0", "tokenType", "type");
            JsonObject o = new JsonObject();
            o.addProperty("count", count(what, 1));
            if (!click) o.addProperty("regId", r.s("", "regId", "token", "pushRegId"));
            return ok(o);
        }, "Push/Report", "Push/Click");
        // statistics and log reports (errlog and log hosts): counted
        route(r -> {
            JsonObject o = new JsonObject();
            o.addProperty("count", count("report/" + r.key.toLowerCase(Locale.ROOT), 1));
            return ok(o);
        }, "info", "dispatcher.do");
        route(r -> ok(new JsonObject()), "Forum/GetImgSign", "Wechat/SubscribeTemplate", "Wechat/SubscribeMessageReq");
    }

    // ------------------------------------------------------------------ served files (generated)

    private static final Map<String, byte[]> FILES = new HashMap<>();

    private static String contentType(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".mp4")) return "video/mp4";
        if (path.endsWith(".mp3")) return "audio/mpeg";
        if (path.endsWith(".wav")) return "audio/wav";
        if (path.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    /** The small media, image and APK files the catalogue points at, made on first use. */
    static synchronized byte[] file(String name) {
        byte[] b = FILES.get(name);
        if (b != null) return b;
        try {
            if (name.endsWith(".png")) b = png(name.hashCode());
            else if (name.endsWith(".mp3")) b = mp3(trackSeconds(name));
            else if (name.endsWith(".wav")) b = wav();
            else if (name.endsWith(".mp4")) b = mp4();
            // an app the catalogue has no APK for ("NoApk") is not there: its download gets 404
            else if (name.endsWith(".apk") && app(name.replaceAll("^apk/|\\.apk$", "")) != null
                    && num(app(name.replaceAll("^apk/|\\.apk$", "")), "NoApk") == 0) b = apk(name.replaceAll("^apk/|\\.apk$", ""));
        } catch (IOException e) {
            b = null;
        }
        if (b != null) FILES.put(name, b);
        return b;
    }

    /** 8x8 single-colour PNG. */
    private static byte[] png(int seed) throws IOException {
        int w = 8, h = 8;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(0x40 + (seed & 0x7f));
                raw.write(0x40 + ((seed >> 8) & 0x7f));
                raw.write(0x40 + ((seed >> 16) & 0x7f));
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        byte[] buf = new byte[1024];
        int n = d.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        int32(ihdr, w);
        int32(ihdr, h);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        byte[] idat = new byte[n];
        System.arraycopy(buf, 0, idat, 0, n);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int32(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) out.write(v >>> (8 * i));
    }

    /** One second of 8 kHz mono 8-bit silence. */
    private static byte[] wav() {
        int n = 8000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('R'); out.write('I'); out.write('F'); out.write('F');
        le(out, 36 + n, 4);
        out.write('W'); out.write('A'); out.write('V'); out.write('E');
        out.write('f'); out.write('m'); out.write('t'); out.write(' ');
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, 8000, 4);
        le(out, 8000, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        out.write('d'); out.write('a'); out.write('t'); out.write('a');
        le(out, n, 4);
        for (int i = 0; i < n; i++) out.write(0x80);
        return out.toByteArray();
    }

    /** The length the catalogue gives the track files/audio/AUDIOID.mp3, in seconds; 1 for other mp3 files. */
    private static int trackSeconds(String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("audio/(\\d+)\\.mp3").matcher(name);
        JsonObject t = m.matches() ? audioTrack(parseInt(m.group(1))) : null;
        return t != null && num(t, "Duration") > 0 ? num(t, "Duration") : 1;
    }

    /** Silent MPEG-1 Layer III frames (32 kbit/s, 32 kHz, 144-byte frames of 36 ms) lasting about that many seconds. */
    private static byte[] mp3(int seconds) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int f = 0; f < seconds * 32000 / 1152 + 1; f++) {
            out.write(0xFF); out.write(0xFB); out.write(0x18); out.write(0x64);
            for (int i = 4; i < 144; i++) out.write(0);
        }
        return out.toByteArray();
    }

    /** A minimal ISO-BMFF file: ftyp, an empty-track moov header and an mdat of VIDEO_DATA_BYTES. */
    private static byte[] mp4() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        box(out, "ftyp", concat("isom".getBytes(StandardCharsets.US_ASCII), new byte[]{0, 0, 2, 0}, "isomiso2mp41".getBytes(StandardCharsets.US_ASCII)));
        ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
        int32(mvhd, 0);            // version + flags
        int32(mvhd, 0);            // creation time
        int32(mvhd, 0);            // modification time
        int32(mvhd, 1000);         // timescale
        int32(mvhd, 3000);         // duration: 3 s
        int32(mvhd, 0x00010000);   // rate
        mvhd.write(1); mvhd.write(0); // volume
        mvhd.write(new byte[10]);  // reserved
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int m : matrix) int32(mvhd, m);
        mvhd.write(new byte[24]);  // pre-defined
        int32(mvhd, 2);            // next track id
        ByteArrayOutputStream moov = new ByteArrayOutputStream();
        box(moov, "mvhd", mvhd.toByteArray());
        box(out, "moov", moov.toByteArray());
        box(out, "mdat", new byte[VIDEO_DATA_BYTES]);
        return out.toByteArray();
    }

    private static void box(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        int32(out, 8 + body.length);
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    /** An APK-like zip (no manifest): one text entry naming the app ("key version (code)", then its label). */
    private static byte[] apk(String key) throws IOException {
        JsonObject a = app(key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("assets/stand-in.txt"));
            zip.write(bytes(str(a, "AppKey") + " " + str(a, "VersionName") + " (" + str(a, "VersionCode") + ")\n" + str(a, "AppName") + "\n"));
            zip.closeEntry();
            // filled up to about the size the catalogue gives ("1.00M"), so a download of it takes its time
            byte[] fill = new byte[(int) (Double.parseDouble(str(a, "Size").replace("M", "")) * 1024 * 1024)];
            new Random(key.hashCode()).nextBytes(fill);
            zip.putNextEntry(new ZipEntry("assets/stand-in.bin"));
            zip.write(fill);
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
