/*
 * Stand-in for the YouTube Data API v3 (videos list, chart=mostPopular), the Dailymotion
 * /videos API and the country list API. Used by runs and tests on this machine only:
 * it binds to 127.0.0.1 and answers from a local data file (stubs/data/webapi.json),
 * computing every answer from the request (region filter, paging, field selection).
 * Requests are routed by path only; the Host header is used just to build absolute URLs.
 */
package webapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WebApiServer {

    private static final Gson GSON = new Gson();
    private static final String JSON_TYPE = "application/json; charset=UTF-8";
    private static final Set<String> DM_FIELDS = new LinkedHashSet<>(Arrays.asList(
            "id", "title", "description", "channel", "owner", "country", "duration",
            "likes_total", "views_total", "created_time",
            "thumbnail_360_url", "thumbnail_480_url", "thumbnail_720_url"));

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject data;
    private final byte[] thumb;

    private WebApiServer(int port, JsonObject data, byte[] thumb) throws IOException {
        this.data = data;
        this.thumb = thumb;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
        server.start();
    }

    public static WebApiServer start(int port) {
        Path dataFile = Paths.get(System.getProperty("webapi.data", "stubs/data/webapi.json"));
        try {
            String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
            JsonObject data = JsonParser.parseString(text).getAsJsonObject();
            Path thumbFile = dataFile.toAbsolutePath().resolveSibling("thumb.png");
            byte[] thumb = Files.exists(thumbFile) ? Files.readAllBytes(thumbFile) : null;
            return new WebApiServer(port, data, thumb);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start web API stand-in: " + e, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        WebApiServer s = start(port);
        System.out.println(s.baseUrl());
        // the executor's non-daemon threads keep the process alive until it is killed
    }

    // ---- routing ----

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            if (!"GET".equals(ex.getRequestMethod())) {
                sendError(ex, 405, "Method not allowed");
            } else if (path.equals("/youtube/v3/videos")) {
                handleYouTube(ex, query(ex));
            } else if (path.equals("/videos")) {
                handleDailymotion(ex, query(ex));
            } else if (path.equals("/api/country/all")) {
                sendJson(ex, 200, data.getAsJsonArray("countries"));
            } else if (path.startsWith("/thumbs/") && path.endsWith(".png")) {
                handleThumb(ex);
            } else if (path.startsWith("/embed/video/") && path.length() > "/embed/video/".length()) {
                handleEmbed(ex, path.substring("/embed/video/".length()));
            } else {
                sendError(ex, 404, "Not found: " + path);
            }
        } catch (BadRequest e) {
            sendError(ex, 400, e.getMessage());
        } catch (RuntimeException e) {
            sendError(ex, 500, "Internal error: " + e);
        } finally {
            ex.close();
        }
    }

    // ---- endpoints ----

    /** YouTube Data API v3: videos.list with chart=mostPopular. */
    private void handleYouTube(HttpExchange ex, Map<String, String> q) throws IOException {
        // Unlike the YouTube Data API, no key parameter is required or checked here; only part and
        // chart are validated.
        if (!q.containsKey("part")) {
            throw new BadRequest("Required parameter: part");
        }
        if (!"mostPopular".equals(q.get("chart"))) {
            throw new BadRequest("Invalid value for parameter chart: only mostPopular is supported");
        }
        String region = q.getOrDefault("regionCode", "US").toUpperCase(Locale.ROOT);
        int max = intParam(q, "maxResults", 5, 1, 50);
        JsonArray all = data.getAsJsonObject("youtube").getAsJsonArray(region);
        int total = all == null ? 0 : all.size();
        int offset = 0;
        if (q.containsKey("pageToken") && !q.get("pageToken").isEmpty()) {
            // Page tokens here are a readable "p" plus a start offset, whereas the YouTube Data
            // API issues opaque tokens; for example, p5 with maxResults 5 starts at the sixth
            // item.
            offset = decodeToken(q.get("pageToken"), total);
        }
        String base = base(ex);
        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(total, offset + max); i++) {
            // Every item gets snippet, contentDetails and statistics whatever part lists, while
            // the YouTube Data API returns only the parts named.
            items.add(youTubeItem(all.get(i).getAsJsonObject(), base));
        }
        JsonObject out = new JsonObject();
        out.addProperty("kind", "youtube#videoListResponse");
        out.add("items", items);
        if (offset + max < total) {
            out.addProperty("nextPageToken", "p" + (offset + max));
        }
        if (offset > 0) {
            out.addProperty("prevPageToken", "p" + Math.max(0, offset - max));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", total);
        pageInfo.addProperty("resultsPerPage", max);
        out.add("pageInfo", pageInfo);
        sendJson(ex, 200, out);
    }

    /** Dailymotion: GET /videos with fields, country, sort, limit, page. */
    private void handleDailymotion(HttpExchange ex, Map<String, String> q) throws IOException {
        List<String> fields = new ArrayList<>();
        // Only the thirteen names in DM_FIELDS are accepted, and any other name gives 400 here,
        // whereas the Dailymotion API knows many more fields.
        for (String f : q.getOrDefault("fields", "id,title,channel,owner").split(",")) {
            String name = f.trim();
            if (name.isEmpty()) {
                continue;
            }
            if (!DM_FIELDS.contains(name)) {
                throw new BadRequest("Unknown field: " + name);
            }
            fields.add(name);
        }
        String country = q.get("country");
        String sort = q.getOrDefault("sort", "trending");
        // Only trending and recent are accepted, unlike Dailymotion, which also offers orders such
        // as relevance; here trending just ranks by views_total.
        if (!sort.equals("trending") && !sort.equals("recent")) {
            throw new BadRequest("Invalid value for sort: " + sort);
        }
        int limit = intParam(q, "limit", 10, 1, 100);
        int page = intParam(q, "page", 1, 1, Integer.MAX_VALUE);

        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("dailymotion")) {
            JsonObject v = e.getAsJsonObject();
            if (country == null || country.isEmpty()
                    || country.equalsIgnoreCase(v.get("country").getAsString())) {
                videos.add(v);
            }
        }
        String key = sort.equals("recent") ? "created_time" : "views_total";
        videos.sort(Comparator.comparingLong((JsonObject v) -> v.get(key).getAsLong()).reversed());

        long from = (long) (page - 1) * limit;
        String base = base(ex);
        JsonArray list = new JsonArray();
        for (long i = from; i < Math.min(videos.size(), from + limit); i++) {
            list.add(dailymotionItem(videos.get((int) i), fields, base));
        }
        JsonObject out = new JsonObject();
        out.addProperty("page", page);
        out.addProperty("limit", limit);
        out.addProperty("explicit", false);
        out.addProperty("total", videos.size());
        out.addProperty("has_more", from + limit < videos.size());
        out.add("list", list);
        sendJson(ex, 200, out);
    }

    private void handleThumb(HttpExchange ex) throws IOException {
        if (thumb == null) {
            sendError(ex, 404, "No thumbnail image next to the data file");
            return;
        }
        // The same image is served for every video id and size in the path, not a per-video
        // thumbnail.
        send(ex, 200, "image/png", thumb);
    }

    private void handleEmbed(HttpExchange ex, String id) throws IOException {
        String title = id;
        for (JsonElement e : data.getAsJsonArray("dailymotion")) {
            JsonObject v = e.getAsJsonObject();
            if (id.equals(v.get("id").getAsString())) {
                title = v.get("title").getAsString();
            }
        }
        String t = html(title);
        // The embed page shows only the title and a fullscreen button, with no video player as
        // Dailymotion's embed has.
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + t + "</title>\n"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>\n"
                + "<body style=\"background:#111;color:#eee;font-family:sans-serif\">\n"
                + "<h1 id=\"title\">" + t + "</h1>\n"
                + "<button id=\"fullscreen\" onclick=\"window.dmpSdk &amp;&amp; "
                + "dmpSdk.sendEvent('fullscreen_toggle_requested')\">Fullscreen</button>\n"
                + "<script>\nfunction setFullscreen(on) {\n"
                + "  document.getElementById('fullscreen').textContent = on ? 'Exit fullscreen' : 'Fullscreen';\n"
                + "}\n</script>\n</body></html>\n";
        send(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ---- item builders ----

    private static JsonObject youTubeItem(JsonObject v, String base) {
        String id = v.get("id").getAsString();
        JsonObject high = new JsonObject();
        high.addProperty("url", base + "/thumbs/" + id + ".png");
        // Only a high thumbnail at a fixed 480x360 is given; the YouTube Data API also lists
        // default, medium and other sizes.
        high.addProperty("width", 480);
        high.addProperty("height", 360);
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("high", high);
        JsonObject snippet = new JsonObject();
        snippet.add("publishedAt", v.get("publishedAt"));
        snippet.add("title", v.get("title"));
        snippet.add("description", v.get("description"));
        snippet.add("channelTitle", v.get("channelTitle"));
        snippet.add("thumbnails", thumbnails);
        JsonObject details = new JsonObject();
        details.add("duration", v.get("duration"));
        JsonObject stats = new JsonObject();
        stats.addProperty("viewCount", v.get("viewCount").getAsString());
        stats.addProperty("likeCount", v.get("likeCount").getAsString());
        JsonObject item = new JsonObject();
        item.addProperty("kind", "youtube#video");
        item.addProperty("id", id);
        item.add("snippet", snippet);
        item.add("contentDetails", details);
        item.add("statistics", stats);
        return item;
    }

    private static JsonObject dailymotionItem(JsonObject v, List<String> fields, String base) {
        JsonObject item = new JsonObject();
        for (String f : fields) {
            if (f.startsWith("thumbnail_")) {
                item.addProperty(f, base + "/thumbs/" + v.get("id").getAsString() + ".png");
            } else {
                item.add(f, v.get(f));
            }
        }
        return item;
    }

    // ---- helpers ----

    private static int decodeToken(String token, int total) {
        try {
            if (token.startsWith("p")) {
                int offset = Integer.parseInt(token.substring(1));
                if (offset >= 0 && offset < total && String.valueOf(offset).equals(token.substring(1))) {
                    return offset;
                }
            }
        } catch (NumberFormatException ignored) {
            // falls through to the error below
        }
        throw new BadRequest("Invalid page token");
    }

    private static int intParam(Map<String, String> q, String name, int def, int min, int max) {
        String s = q.get(name);
        if (s == null || s.isEmpty()) {
            return def;
        }
        try {
            int n = Integer.parseInt(s.trim());
            if (n >= min && n <= max) {
                return n;
            }
        } catch (NumberFormatException ignored) {
            // falls through to the error below
        }
        throw new BadRequest("Invalid value for parameter " + name + ": " + s);
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(decode(k), decode(v));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new BadRequest("Malformed query string");
        }
    }

    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + server.getAddress().getPort();
        }
        return "http://" + host;
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static void sendError(HttpExchange ex, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject out = new JsonObject();
        out.add("error", error);
        sendJson(ex, code, out);
    }

    private static void sendJson(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, JSON_TYPE, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A client error reported as HTTP 400 with a JSON error body. */
    private static final class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;

        BadRequest(String message) {
            super(message);
        }
    }
}
