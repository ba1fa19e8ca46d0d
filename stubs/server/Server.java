/*
 * Stands for the app's own backend, which cannot be had: a small JDK HttpServer serving the routes of
 * tutu.SquareApi, VideoApi, BannerApi, UploadApi and InviteApi, and the chunked video upload
 * (AppConstants.uploadChunkPath). Its data is stubs/server/data.json (system property "server.data"
 * overrides the path), loaded at start; every answer is computed from that data and what the app sends
 * (paging, counters, stored uploads, images, feedback, invites). URLs it hands out are built from the
 * request's Host. Images it has not been sent are plain generated placeholders (one colour per name).
 * Start: java -cp <classes> server.Server [port] (default 8080).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Server {
    private static final List<String> POST_ROUTES = Arrays.asList("/service/video/getAllTag",
            "/service/upload/image_base64", "/service/feedback/submit", "/activity/invitefriendsapi/successfully_share",
            "/activity/invitefriendsapi/share_qrcode", "/service/upload/determine_video_exist", "/service/upload/chunk");

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final File store;
    private final List<Map<String, Object>> games, tags, recoms, banners, videos;
    private final List<Map<String, Object>> uploads = new ArrayList<>();
    private final Map<Integer, Map<String, Object>> records = new HashMap<>();
    private final Map<Integer, Map<String, Object>> invites = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private String host;

    @SuppressWarnings("unchecked")
    private Server(int port) throws IOException {
        File file = new File(System.getProperty("server.data", "stubs/server/data.json"));
        Map<String, Object> data = (Map<String, Object>) plain(new JsonParser().parse(
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        games = (List<Map<String, Object>>) data.get("games");
        tags = (List<Map<String, Object>>) data.get("tags");
        recoms = (List<Map<String, Object>>) data.get("recoms");
        banners = (List<Map<String, Object>>) data.get("banners");
        videos = (List<Map<String, Object>>) data.get("videos");
        for (Map<String, Object> v : videos) {
            v.put("game_id", gameOfTag((String) v.get("tag_id")));
        }
        store = Files.createTempDirectory("server-store").toFile();
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                Server.this.handle(ex);
            }
        });
        http.start();
    }

    public static Server start(int port) throws IOException {
        return new Server(port);
    }

    public static void main(String[] args) throws IOException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("server on http://localhost:" + s.port());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(store.toPath())) {
            for (Object f : files.sorted(Comparator.reverseOrder()).toArray()) {
                ((java.nio.file.Path) f).toFile().delete();
            }
        } catch (IOException ignored) {
            // the store is a temp dir; what is left there is harmless
        }
    }

    public synchronized int playTotal(int videoId) {
        return num(video(videoId).get("play_total"));
    }

    public synchronized int bannerClicks(int bannerId) {
        return num(find(banners, "banner_id", (long) bannerId).get("click_num"));
    }

    public synchronized Map<String, Object> record(int recordId) {
        return new HashMap<>(records.get(recordId));
    }

    /** The videos assembled from chunked uploads, with their form fields and stored "file". */
    public synchronized List<Map<String, Object>> uploads() {
        return new ArrayList<>(uploads);
    }

    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized int shares(String token) {
        int n = 0;
        for (Map<String, Object> inv : invites.values()) {
            n += token.equals(inv.get("token")) ? num(inv.get("shared")) : 0;
        }
        return n;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        host = "http://" + ex.getRequestHeaders().getFirst("Host");
        int status = HttpURLConnection.HTTP_OK;
        String type = "application/json; charset=utf-8";
        Object out;
        try {
            byte[] body = readAll(ex.getRequestBody());
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> params = form(ex.getRequestURI().getRawQuery());
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(form(new String(body, StandardCharsets.UTF_8)));
            }
            if (POST_ROUTES.contains(path) != "POST".equals(ex.getRequestMethod())) {
                status = HttpURLConnection.HTTP_BAD_METHOD;
                out = err(0, "method not allowed");
            } else if (path.startsWith("/media/") || path.startsWith("/img/")) {
                byte[] b = path.startsWith("/img/") ? image(path.substring(5)) : media(path.substring(7));
                if (b == null) {
                    status = HttpURLConnection.HTTP_NOT_FOUND;
                    out = err(0, "not found");
                } else {
                    type = path.startsWith("/img/") ? (path.endsWith(".png") ? "image/png" : "image/jpeg") : "video/mp4";
                    out = b;
                }
            } else if (path.startsWith("/web/banner/") || path.startsWith("/video/")) {
                type = "text/html; charset=utf-8";
                out = page(path);
            } else {
                out = api(path, params, contentType.startsWith("multipart/form-data") ? multipart(contentType, body) : null);
                if (out == null) {
                    status = HttpURLConnection.HTTP_NOT_FOUND;
                    out = err(0, "no route " + path);
                }
            }
        } catch (NoSuchElementException e) {
            status = HttpURLConnection.HTTP_NOT_FOUND;
            out = err(0, e.getMessage());
        } catch (IllegalArgumentException | NullPointerException e) {
            out = err(0, "参数错误");
        }
        byte[] bytes = out instanceof byte[] ? (byte[]) out
                : (out instanceof String ? (String) out : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Object api(String path, Map<String, String> params, Map<String, Object> parts) throws IOException {
        switch (path) {
            case "/service/video/getSquareGames": {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("recoms", pick(recoms, "recom_id", "recom_name"));
                d.put("games", pick(games, "game_id", "game_name"));
                return ok(d);
            }
            case "/service/banner/getAllBanners_allType": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> b : banners) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("banner_id", b.get("banner_id"));
                    m.put("title", b.get("title"));
                    m.put("image_url", host + "/img/banner_" + b.get("banner_id") + ".png");
                    m.put("url", host + "/web/banner/" + b.get("banner_id"));
                    list.add(m);
                }
                return ok(list);
            }
            case "/service/video/getRecomVideos": {
                Map<String, Object> r = find(recoms, "recom_id", params.get("recom_id"));
                return r == null ? err(0, "推荐不存在") : page(listed(null, (String) r.get("sort")), params);
            }
            case "/service/video/getGameVideos": {
                String gameId = String.valueOf(Integer.parseInt(params.get("game_id")));
                return find(games, "game_id", gameId) == null ? err(0, "游戏不存在")
                        : page(listed(gameId, "create_time"), params);
            }
            case "/service/video/getRecomVideosByVideoid": {
                Map<String, Object> v = held(Integer.parseInt(params.get("video_id")));
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> o : listed((String) v.get("game_id"), "play_total")) {
                    if (o != v && list.size() < 6) {
                        list.add(view(o));
                    }
                }
                return ok(list);
            }
            case "/service/video/getVideoinfo": {
                return ok(view(held(params.get("video_id").matches("\\d{1,9}") ? Integer.parseInt(params.get("video_id")) : 0)));
            }
            case "/service/video/getAllGame":
                return ok(pick(games, "game_id", "game_name"));
            case "/service/video/getAllTag": {
                if (find(games, "game_id", params.get("game_id")) == null) {
                    return err(0, "游戏不存在");
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> t : tags) {
                    if (t.get("game_id").equals(params.get("game_id"))) {
                        list.add(t);
                    }
                }
                return ok(pick(list, "tag_id", "tag_name"));
            }
            case "/service/record/open": {
                int videoId = Integer.parseInt(params.get("video_id"));
                held(videoId);
                Map<String, Object> r = new HashMap<>();
                r.put("video_id", videoId);
                r.put("type", Integer.parseInt(params.get("type")));
                int id = records.size() + 1;
                records.put(id, r);
                return ok(map("record_id", id));
            }
            case "/service/record/play":
            case "/service/record/fullplay":
            case "/service/record/duration":
            case "/service/record/wait": {
                Map<String, Object> r = records.get(Integer.parseInt(params.get("record_id")));
                if (r == null) {
                    return err(0, "记录不存在");
                }
                String what = path.substring("/service/record/".length());
                if (what.equals("duration") || what.equals("wait")) {
                    int sec = Integer.parseInt(params.get(what.equals("wait") ? "wait_time" : "duration"));
                    if (sec < 0) {
                        throw new IllegalArgumentException();
                    }
                    r.put(what, sec);
                    return ok(map("count", sec));
                }
                r.put(what, num(r.get(what)) + 1);
                Map<String, Object> v = video(num(r.get("video_id")));
                String key = what.equals("play") ? "play_total" : "fullplay_total";
                v.put(key, num(v.get(key)) + 1);
                return ok(map("count", v.get(key)));
            }
            case "/service/banner/clickNum": {
                Map<String, Object> b = find(banners, "banner_id", Long.valueOf(params.get("banner_id")));
                if (b == null) {
                    return err(0, "活动不存在");
                }
                b.put("click_num", num(b.get("click_num")) + 1);
                return ok(map("count", b.get("click_num")));
            }
            case "/activity/whcontestapi/have_upload": {
                String token = params.get("token");
                if (blank(token)) {
                    return err(0, "请先登录");
                }
                for (Map<String, Object> u : uploads) {
                    if (token.equals(u.get("token")) && u.get("game_id") == null) {
                        return err(2, "你已上传过参赛视频");
                    }
                }
                return ok(null);
            }
            case "/service/upload/image_base64": {
                if (blank(params.get("token"))) {
                    return err(0, "请先登录");
                }
                byte[] img = Base64.getMimeDecoder().decode(params.get("file"));
                boolean png = img.length > 3 && img[0] == (byte) 0x89 && img[1] == 'P';
                if (!png && !(img.length > 3 && img[0] == (byte) 0xFF && img[1] == (byte) 0xD8)) {
                    return err(0, "不是图片");
                }
                String name = "up_" + (images.size() + 1) + (png ? ".png" : ".jpg");
                images.put(name, img);
                return ok(map("url", host + "/img/" + name));
            }
            case "/service/feedback/submit": {
                boolean empty = true;
                for (String v : params.values()) {
                    empty &= v.trim().isEmpty();
                }
                if (empty) {
                    return err(0, "反馈内容不能为空");
                }
                feedback.add(params);
                return ok(map("feedback_id", feedback.size()));
            }
            case "/activity/invitefriendsapi/share_qrcode": {
                String token = params.get("token");
                if (blank(token)) {
                    return err(0, "请先登录");
                }
                Map<String, Object> inv = find(new ArrayList<>(invites.values()), "token", token);
                if (inv == null) {
                    inv = map("token", token);
                    inv.put("sid", invites.size() + 1);
                    inv.put("shared", 0);
                    invites.put(invites.size() + 1, inv);
                }
                Map<String, Object> d = map("sid", inv.get("sid"));
                d.put("qrcode_url", host + "/img/qrcode_" + inv.get("sid") + ".png");
                return ok(d);
            }
            case "/activity/invitefriendsapi/successfully_share": {
                Map<String, Object> inv = invites.get(Integer.parseInt(params.get("sid")));
                if (inv == null) {
                    return err(0, "分享不存在");
                }
                inv.put("shared", num(inv.get("shared")) + 1);
                return ok(map("count", inv.get("shared")));
            }
            case "/service/upload/determine_video_exist": {
                Map<String, Object> u = find(uploads, "gguid", params.get("gguid"));
                return u == null ? err(0, "视频不存在") : ok(view(u));
            }
            case "/service/upload/chunk":
                return chunk(parts);
            default:
                return null;
        }
    }

    /** Stores one chunk under its gguid; the last missing one assembles the file and lists the video. */
    @SuppressWarnings("unchecked")
    private Object chunk(Map<String, Object> parts) throws IOException {
        if (parts == null || !(parts.get("file") instanceof byte[])) {
            throw new IllegalArgumentException();
        }
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, Object> e : parts.entrySet()) {
            if (e.getValue() instanceof String) {
                fields.put(e.getKey(), (String) e.getValue());
            }
        }
        String gguid = fields.get("gguid");
        int chunk = Integer.parseInt(fields.get("chunk"));
        int chunks = Integer.parseInt(fields.get("chunks"));
        if (gguid == null || !gguid.matches("[\\w-]{1,64}") || chunk < 0 || chunk >= chunks) {
            throw new IllegalArgumentException();
        }
        Map<String, Object> done = find(uploads, "gguid", gguid);
        if (done != null) {
            return ok(map("url", host + "/media/" + done.get("video_id") + ".mp4"));
        }
        File dir = new File(store, "chunks/" + gguid);
        dir.mkdirs();
        try (OutputStream os = new FileOutputStream(new File(dir, String.valueOf(chunk)))) {
            os.write((byte[]) parts.get("file"));
        }
        for (int i = 0; i < chunks; i++) {
            if (!new File(dir, String.valueOf(i)).exists()) {
                return ok(map("url", ""));
            }
        }
        int id = videos.size() + 1;
        File out = new File(store, id + ".mp4");
        try (OutputStream os = new FileOutputStream(out)) {
            for (int i = 0; i < chunks; i++) {
                File c = new File(dir, String.valueOf(i));
                os.write(Files.readAllBytes(c.toPath()));
                c.delete();
            }
        }
        if (fields.get("file_length") != null && out.length() != Long.parseLong(fields.get("file_length"))) {
            out.delete();
            return err(0, "文件长度不符，请重新上传");
        }
        Map<String, Object> v = new HashMap<>(fields);
        String name = fields.get("file_name") == null ? "" : fields.get("file_name");
        v.put("video_id", (long) id);
        v.put("video_name", name.replaceFirst("(?i)\\.mp4$", ""));
        v.put("game_id", gameOfTag(fields.get("tag_id")));
        String qq = fields.get("uploader_qq") == null ? "" : fields.get("uploader_qq");
        v.put("uploader_nickname", fields.get("uploader_gname") == null || fields.get("uploader_gname").isEmpty()
                ? "QQ" + qq : fields.get("uploader_gname"));
        v.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        v.put("update_time", "");
        v.put("play_total", 0L);
        v.put("ssl_definition", 3L);
        v.put("file", out.getAbsolutePath());
        videos.add(v);
        uploads.add(v);
        return ok(map("url", host + "/media/" + id + ".mp4"));
    }

    /** Videos of a game (all games when null; uploads without a game are contest entries), newest or most played first. */
    private List<Map<String, Object>> listed(String gameId, String sort) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> v : videos) {
            if (v.get("game_id") != null && (gameId == null || gameId.equals(v.get("game_id")))) {
                list.add(v);
            }
        }
        list.sort(new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                int c = sort.equals("play_total") ? Integer.compare(num(b.get("play_total")), num(a.get("play_total")))
                        : ((String) b.get("create_time")).compareTo((String) a.get("create_time"));
                return c != 0 ? c : Integer.compare(num(b.get("video_id")), num(a.get("video_id")));
            }
        });
        return list;
    }

    private Map<String, Object> page(List<Map<String, Object>> list, Map<String, String> params) {
        int from = Integer.parseInt(params.get("from"));
        int count = Integer.parseInt(params.get("count"));
        if (from < 0 || count < 0) {
            throw new IllegalArgumentException();
        }
        List<Object> out = new ArrayList<>();
        for (int i = from; i < list.size() && i < from + count; i++) {
            out.add(view(list.get(i)));
        }
        return ok(out);
    }

    /** A video as the beans read it (VideosBean.DataEntity and VideoDetailBean.DataBean). */
    private Map<String, Object> view(Map<String, Object> v) {
        Object id = v.get("video_id");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("video_id", id);
        m.put("video_name", v.get("video_name"));
        m.put("video_url", host + "/media/" + id + ".mp4");
        m.put("video_sd_url", host + "/media/" + id + "_sd.mp4");
        m.put("video_hd_url", host + "/media/" + id + "_hd.mp4");
        m.put("video_fhd_url", m.get("video_url"));
        String cover = String.valueOf(v.get("file_id"));
        m.put("video_cover", images.containsKey(cover.substring(cover.lastIndexOf('/') + 1)) ? cover
                : host + "/img/cover_" + id + ".png");
        m.put("play_url", host + "/video/" + id);
        m.put("play_total", v.get("play_total"));
        m.put("ssl_definition", v.get("ssl_definition"));
        m.put("uploader_nickname", v.get("uploader_nickname"));
        m.put("uploader_headimgurl", host + "/img/avatar_" + id + ".png");
        m.put("create_time", v.get("create_time"));
        m.put("update_time", v.get("update_time"));
        return m;
    }

    /** An uploaded video's one file serves all its definitions; seed videos have no file. */
    private byte[] media(String name) throws IOException {
        String id = name.replaceAll("(_sd|_hd)?\\.mp4$", "");
        Map<String, Object> v = id.matches("\\d{1,9}") ? video(Integer.parseInt(id)) : null;
        return v == null || v.get("file") == null ? null : Files.readAllBytes(new File((String) v.get("file")).toPath());
    }

    private byte[] image(String name) throws IOException {
        if (images.containsKey(name)) {
            return images.get(name);
        }
        String[] parts = name.matches("(cover|avatar|banner|qrcode)_\\d{1,9}\\.png") ? name.split("[_.]") : null;
        int n = parts == null ? 0 : Integer.parseInt(parts[1]);
        if (parts == null || (parts[0].equals("banner") ? find(banners, "banner_id", (long) n) == null
                : parts[0].equals("qrcode") ? !invites.containsKey(n) : video(n) == null)) {
            return null;
        }
        int w = 64, rgb = name.hashCode() | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < w; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        pngChunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        pngChunk(png, "IDAT", raw.toByteArray());
        pngChunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    /** The banner pages (the contest one lists the contest entries) and a video's share page. */
    private String page(String path) {
        String id = path.substring(path.lastIndexOf('/') + 1);
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        if (path.startsWith("/video/")) {
            Map<String, Object> v = id.matches("\\d{1,9}") ? video(Integer.parseInt(id)) : null;
            if (v == null) {
                return b.append("视频不存在</title></head><body>视频不存在</body></html>").toString();
            }
            Map<String, Object> m = view(v);
            return b.append(html(m.get("video_name"))).append("</title></head><body><h3>").append(html(m.get("video_name")))
                    .append("</h3><p>").append(html(m.get("uploader_nickname"))).append(" · 播放 ").append(m.get("play_total"))
                    .append("</p><video controls width=\"100%\" src=\"").append(m.get("video_url"))
                    .append("\"></video></body></html>").toString();
        }
        Map<String, Object> bn = id.matches("\\d{1,9}") ? find(banners, "banner_id", Long.valueOf(id)) : null;
        if (bn == null) {
            return b.append("活动不存在</title></head><body>活动不存在</body></html>").toString();
        }
        b.append(html(bn.get("title"))).append("</title></head><body><h3>").append(html(bn.get("title")))
                .append("</h3><p>").append(html(bn.get("content"))).append("</p>");
        if (bn.get("call") != null) {
            // the app's JS bridge module answers this call
            b.append("<button onclick=\"PublicService.").append(bn.get("call")).append("()\">")
                    .append(html(bn.get("button"))).append("</button>");
        }
        if (Boolean.TRUE.equals(bn.get("contest"))) {
            b.append("<ul>");
            for (Map<String, Object> u : uploads) {
                if (u.get("game_id") == null) {
                    b.append("<li><a href=\"").append(host).append("/video/").append(u.get("video_id")).append("\">")
                            .append(html(u.get("video_name"))).append("</a> ").append(html(u.get("uploader_nickname")))
                            .append("：").append(html(u.get("upload_desc"))).append("</li>");
                }
            }
            b.append("</ul>");
        }
        return b.append("</body></html>").toString();
    }

    private static boolean blank(String s) {
        return s == null || s.isEmpty();
    }

    private static String html(Object s) {
        return String.valueOf(s == null ? "" : s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private String gameOfTag(String tagId) {
        Map<String, Object> t = find(tags, "tag_id", tagId);
        return t == null ? null : (String) t.get("game_id");
    }

    private Map<String, Object> video(int id) {
        return find(videos, "video_id", (long) id);
    }

    /** A video the server holds; one it doesn't hold is a missing resource (HTTP 404). */
    private Map<String, Object> held(int id) {
        Map<String, Object> v = video(id);
        if (v == null) {
            throw new NoSuchElementException("视频不存在");
        }
        return v;
    }

    /** A parsed JSON tree as plain values: objects LinkedHashMap, arrays ArrayList, numbers Long or Double. */
    private static Object plain(JsonElement e) {
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                m.put(x.getKey(), plain(x.getValue()));
            }
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) {
                l.add(plain(x));
            }
            return l;
        }
        if (e.isJsonNull()) {
            return null;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        String s = p.getAsString();
        return p.isBoolean() ? (Object) p.getAsBoolean() : p.isString() ? s
                : s.matches("-?\\d+") ? (Object) Long.valueOf(s) : (Object) Double.valueOf(s);
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
        for (Map<String, Object> m : list) {
            if (value != null && value.equals(m.get(key))) {
                return m;
            }
        }
        return null;
    }

    private static List<Object> pick(List<Map<String, Object>> list, String... keys) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : list) {
            Map<String, Object> o = new LinkedHashMap<>();
            for (String k : keys) {
                o.put(k, m.get(k));
            }
            out.add(o);
        }
        return out;
    }

    private static int num(Object o) {
        return o == null ? 0 : ((Number) o).intValue();
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = err(1, "ok");
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> err(int code, String msg) {
        Map<String, Object> m = map("code", code);
        m.put("msg", msg);
        return m;
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String kv : s.split("&")) {
                int eq = kv.indexOf('=');
                m.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        return m;
    }

    /** multipart/form-data: text fields as String, parts with a filename as byte[]. */
    private static Map<String, Object> multipart(String contentType, byte[] body) {
        byte[] delim = ("--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Object> m = new HashMap<>();
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            m.put(name, head.contains("filename=") ? content : new String(content, StandardCharsets.UTF_8));
            at = next;
        }
        return m;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
