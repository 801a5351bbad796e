// Stand-in for the web servers the app calls (game service and launcher APIs, update server, YouTube Data API, image search): one HTTP server on loopback.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in on loopback for the game service and launcher APIs, the update server, the YouTube Data
 * API and the image search page, answering each request from games.json. Every /img/*.png path is
 * a plain one-colour PNG.
 */
public class Main implements HttpHandler {
    private static final String GAME = "pkg_name,game_name,icon_image,seller,store_type,store_link";
    private static final String SITES = ",ex_yn,recommend_images,recommend_bookmarks,recommend_youtubes,block_images";
    private static final int[] COLOURS = {0x3F51B5, 0xE91E63, 0x009688, 0xFF9800};

    private final String base;
    private final JsonObject data;
    private final byte[][] pngs = new byte[COLOURS.length][];

    Main(String base, String json) {
        this.base = base;
        data = new JsonParser().parse(json.replace("{base}", base)).getAsJsonObject();
    }

    /** Serves dataFile on the loopback port (0 picks a free one); baseUrl gives the server_url. */
    public static HttpServer start(int port, File dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new Main(baseUrl(server), new String(Files.readAllBytes(dataFile.toPath()), "UTF-8")));
        server.start();
        return server;
    }

    public static String baseUrl(HttpServer server) {
        String host = server.getAddress().getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + server.getAddress().getPort();
    }

    /** Arguments: port (default 8080), data file (default stubs/standin/server/games.json). */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "stubs/standin/server/games.json"));
        System.out.println("server_url " + baseUrl(server));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath(), method = ex.getRequestMethod();
        String name = path.substring(path.lastIndexOf('/') + 1);
        String body = new String(read(ex.getRequestBody()), "UTF-8");
        Map<String, String> q = params(uri.getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            q.putAll(params(body));
        }
        String mime = "application/json; charset=UTF-8";
        byte[] out;
        try {
            if (path.startsWith("/img/") && name.endsWith(".png")) {
                mime = "image/png";
                out = png(name);
            } else if (path.startsWith("/icaros/")) {
                out = new Gson().toJson(icaros(name, method, q, body)).getBytes("UTF-8");
            } else if (path.startsWith("/youtube/v3/")) {
                out = new Gson().toJson(youtube(name, q)).getBytes("UTF-8");
            } else if (path.startsWith("/stub/apk/")) {
                mime = "application/vnd.android.package-archive";
                out = apk(find("apps", "appId", name.replace(".apk", "")));
            } else if (path.startsWith("/stub/")) {
                mime = "text/xml; charset=UTF-8";
                out = stub(name, q).getBytes("UTF-8");
            } else if (path.equals("/search")) {
                mime = "text/html; charset=UTF-8";
                out = search(q).getBytes("UTF-8");
            } else {
                send(ex, 404, "text/plain", ("no such path " + path).getBytes("UTF-8"));
                return;
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", e.toString().getBytes("UTF-8"));
            return;
        }
        send(ex, 200, mime, out);
    }

    private JsonObject icaros(String name, String method, Map<String, String> q, String body) {
        JsonObject r = new JsonObject();
        r.addProperty("func", name);
        r.addProperty("method", method);
        r.addProperty("result_code", "0");
        JsonArray list = new JsonArray();
        switch (name) {
            case "isGame":
                for (JsonElement p : new JsonParser().parse(body).getAsJsonArray()) {
                    JsonObject o = new JsonObject();
                    o.add("pkg_name", p);
                    o.addProperty("game", game(p.getAsString()) != null);
                    list.add(o);
                }
                r.add("game_info", list);
                break;
            case "packageInfo":
                for (String p : packages(body)) {
                    JsonObject g = game(p), o = g == null ? new JsonObject() : pick(g, GAME + SITES);
                    o.addProperty("pkg_name", p);
                    o.addProperty("game", g == null ? "n" : "y");
                    list.add(o);
                }
                r.add("packages", list);
                break;
            case "packageDetail":
            case "myGame":
                for (String p : packages(body)) {
                    if (game(p) != null) {
                        list.add(pick(game(p), GAME + ",genre,stats,play_times,play_counts,play_days"));
                    }
                }
                r.add(name.equals("myGame") ? "mygames" : "game_info", list);
                break;
            case "recommendGame":
                r.add("recommends", recommendGames(packages(body)));
                break;
            case "eureka":
                r.add("related_game", eureka(new JsonParser().parse(body).getAsJsonObject()));
                break;
            case "themeList":
                r.add("theme_list", since(data.getAsJsonArray("themes"), "reg_date", q.get("reg_date")));
                break;
            case "newsList":
                r.add("newsList", list = since(data.getAsJsonArray("news"), "reg_date", q.get("reg_date")));
                r.addProperty("version_date", latest(list, "reg_date", q.get("reg_date")));
                break;
            case "noticeList":
                r.add("noticeList", since(data.getAsJsonArray("notices"), "post_start_date", q.get("reg_date")));
                break;
            case "hot":
                if (newer("hot", q.get("version_date"))) {
                    for (JsonObject g : sorted(g -> g.get("players").getAsInt())) {
                        JsonObject o = pick(g, GAME + ",hot_type,chart_type");
                        o.add("used_device", g.get("players"));
                        o.add("use_time_per_device", g.get("play_time"));
                        list.add(o);
                    }
                }
                r.add("hots", list);
                r.add("version_date", data.getAsJsonObject("dates").get("hot"));
                break;
            case "popular":
                if (!method.equals("GET")) {
                    JsonObject g = game(q.get("pkg_name"));
                    g.addProperty("votes", Math.max(0, g.get("votes").getAsInt() + (method.equals("POST") ? 1 : -1)));
                    data.getAsJsonObject("dates").addProperty("popular", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                } else {
                    r.add("populars", newer("popular", q.get("version_date")) ? chart() : list);
                    r.add("version_date", data.getAsJsonObject("dates").get("popular"));
                }
                break;
            case "topGameVideo":
                JsonObject top = new JsonObject();
                top.add("version_date", data.getAsJsonObject("dates").get("top_game"));
                if (newer("top_game", q.get("top_game"))) {
                    top.add("actives", ranking(0, false));
                    top.add("recent_actives", ranking(1, false));
                    top.add("addictives", ranking(0, true));
                    top.add("recent_addictives", ranking(1, true));
                }
                r.add("top_game", top);
                break;
            case "vote":
                vote(game(q.get("pkg_name")), q.get("vote_type"), q.get("vote_url"), q.get("title"));
                break;
            case "recommend":
                JsonObject g = game(q.get("pkg_name"));
                if (g != null) {
                    JsonObject t = pick(g, GAME + ",genre,stats");
                    t.add("company", g.get("seller"));
                    r.add("target_game", t);
                }
                break;
            case "discovery":
                discovery(r, q);
                break;
            default:
                throw new IllegalArgumentException("no such call " + name);
        }
        return r;
    }

    private JsonArray recommendGames(List<String> posted) {
        List<String> genres = new ArrayList<>();
        for (String p : posted) {
            if (game(p) != null) {
                genres.add(game(p).get("genre").getAsString());
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : sorted(g -> (genres.contains(g.get("genre").getAsString()) ? 100000 : 0) + g.get("players").getAsInt())) {
            if (!posted.contains(g.get("pkg_name").getAsString())) {
                boolean liked = genres.contains(g.get("genre").getAsString());
                JsonObject o = pick(g, GAME + SITES);
                o.addProperty("rank", String.valueOf(list.size() + 1));
                o.addProperty("type", liked ? "genre" : "popular");
                o.addProperty("prediction", String.format("%.2f", (liked ? 0.9 : 0.5) - 0.05 * list.size()));
                list.add(o);
            }
        }
        return list;
    }

    /** Per requested key, the games sharing it: same genre as a package, that genre, seller or theme. */
    private JsonArray eureka(JsonObject body) {
        JsonArray related = new JsonArray();
        for (String key : Arrays.asList("package_name", "genre", "seller", "theme")) {
            if (!body.has(key) || !body.get(key).isJsonArray()) {
                continue;
            }
            for (JsonElement v : body.getAsJsonArray(key)) {
                String value = v.getAsString();
                JsonArray games = new JsonArray();
                JsonObject theme = find("themes", "theme_name", value), own = game(value);
                for (JsonObject g : games()) {
                    boolean hit = key.equals("theme") ? theme != null && theme.getAsJsonArray("package_list").contains(g.get("pkg_name"))
                            : key.equals("package_name") ? own != null && own != g && own.get("genre").equals(g.get("genre"))
                            : g.get(key).getAsString().equalsIgnoreCase(value);
                    if (hit) {
                        games.add(pick(g, GAME));
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("request_type", key.equals("package_name") ? "package" : key);
                o.addProperty("request_value", value);
                o.add("games", games);
                related.add(o);
            }
        }
        return related;
    }

    private void discovery(JsonObject r, Map<String, String> q) {
        JsonArray banners = new JsonArray(), found = since(data.getAsJsonArray("banners"), "date", q.get("banner"));
        for (JsonElement e : found) {
            JsonObject o = pick(e.getAsJsonObject(), "title,description,image,link,partner_yn");
            JsonArray items = new JsonArray();
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("games")) {
                items.add(item(game(p.getAsString()), "players"));
            }
            o.add("games", items);
            banners.add(o);
        }
        JsonObject banner = new JsonObject(), group = new JsonObject();
        banner.addProperty("version_date", latest(found, "date", q.get("banner")));
        banner.add("banners", banners);
        r.add("banner", banner);
        JsonArray groups = new JsonArray();
        for (String id : Arrays.asList("recent", "play_time", "play_number")) {
            JsonObject own = game(q.get("group_" + id + "_pkg_name"));
            if (own != null) {
                groups.add(group(id, "More like " + own.get("game_name").getAsString(), own.get("genre").getAsString(), own));
            }
        }
        String genres = q.get("group_genres");
        for (String genre : genres == null || genres.isEmpty() ? new String[0] : genres.split(",")) {
            groups.add(group("genre_" + genre, genre, genre, null));
        }
        group.add("groups", groups);
        r.add("group", group);
    }

    private JsonObject group(String id, String title, String genre, JsonObject except) {
        JsonObject o = new JsonObject();
        JsonArray items = new JsonArray();
        for (JsonObject g : sorted(g -> g.get("players").getAsInt())) {
            if (g != except && g.get("genre").getAsString().equalsIgnoreCase(genre)) {
                items.add(item(g, "genre"));
            }
        }
        o.addProperty("id", id);
        o.addProperty("title", title);
        o.addProperty("description", items.size() + " " + genre + " games");
        o.add("games", items);
        return o;
    }

    private static JsonObject item(JsonObject g, String valueType) {
        JsonObject o = pick(g, GAME);
        o.addProperty("value_type", valueType);
        o.add("value", g.get(valueType));
        return o;
    }

    private JsonArray chart() {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : games()) {
            JsonObject o = pick(g, GAME);
            int total = g.get("votes").getAsInt();
            for (Map.Entry<String, JsonElement> e : g.getAsJsonObject("points").entrySet()) {
                o.add(e.getKey(), e.getValue());
                total += e.getValue().getAsInt();
            }
            o.add("vote_point", g.get("votes"));
            o.addProperty("total_point", total);
            items.add(o);
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : sort(items, o -> o.get("total_point").getAsInt())) {
            list.add(o);
        }
        return list;
    }

    /** Week 0 ranks by the totals, week 1 by the last week of stats; updown_cnt is the move since the week before. */
    private JsonArray ranking(int week, boolean byTime) {
        List<JsonObject> now = sorted(g -> metric(g, week, byTime));
        List<JsonObject> before = week == 0 ? now : sorted(g -> metric(g, week + 1, byTime));
        JsonArray list = new JsonArray();
        for (int i = 0; i < now.size(); i++) {
            JsonObject o = pick(now.get(i), GAME + ",ad_yn");
            o.addProperty("used_device", String.valueOf(metric(now.get(i), week, false)));
            o.addProperty("use_time_per_device", String.valueOf(metric(now.get(i), week, true)));
            o.addProperty("updown_cnt", before.indexOf(now.get(i)) - i);
            list.add(o);
        }
        return list;
    }

    private static int metric(JsonObject g, int week, boolean time) {
        if (week == 0) {
            return g.get(time ? "play_time" : "players").getAsInt();
        }
        JsonArray stats = g.getAsJsonArray("stats");
        return stats.get(Math.max(0, stats.size() - week)).getAsJsonObject().get(time ? "duration" : "player").getAsInt();
    }

    /** Image and bookmark votes count up or down on the voted URL; an unknown URL voted up is added. */
    private static void vote(JsonObject g, String type, String url, String title) {
        JsonArray sites = g.getAsJsonArray(type.startsWith("i") ? "recommend_images"
                : type.startsWith("b") ? "recommend_bookmarks" : "recommend_youtubes");
        JsonObject site = null;
        for (JsonElement e : sites) {
            if (e.getAsJsonObject().get("url").getAsString().equals(url)) {
                site = e.getAsJsonObject();
            }
        }
        if (site == null) {
            site = new JsonObject();
            site.addProperty("url", url);
            site.addProperty("title", title);
            site.addProperty("vote_count", 0);
            sites.add(site);
        }
        site.addProperty("vote_count", Math.max(0, site.get("vote_count").getAsInt() + (type.endsWith("u") ? 1 : -1)));
    }

    /**
     * Neither part nor key is read, so every call answers without credentials and with the same
     * fields whatever parts were asked for; the YouTube Data API requires part and an API key or
     * OAuth token, and returns only the requested parts.
     */
    private JsonObject youtube(String name, Map<String, String> q) {
        JsonArray items = new JsonArray();
        // maxResults is taken as sent, with no upper limit, and pageToken is never read, so no
        // nextPageToken is returned; the API accepts only 0 to 50 and pages through longer results
        // with tokens.
        int max = q.containsKey("maxResults") ? Integer.parseInt(q.get("maxResults")) : 5;
        List<String> ids = Arrays.asList(q.getOrDefault("id", "").split(","));
        List<JsonObject> channels = list("channels");
        switch (name) {
            case "subscriptions":
                // Only alphabetical order is honoured, and any other value, including the API's
                // relevance and unread, keeps the data file's order. The mine, channelId or other
                // filter the API requires for this call is not checked, so the subscribed flags of
                // the data file alone decide the list.
                if ("alphabetical".equals(q.get("order"))) {
                    Collections.sort(channels, Comparator.comparing(c -> c.get("title").getAsString()));
                }
                for (JsonObject c : channels) {
                    if (c.get("subscribed").getAsBoolean() && items.size() < max) {
                        JsonObject snippet = pick(c, "title,description"), resource = new JsonObject();
                        resource.addProperty("kind", "youtube#channel");
                        resource.add("channelId", c.get("id"));
                        snippet.add("resourceId", resource);
                        snippet.add("thumbnails", thumbnail("default", "ch_" + c.get("id").getAsString()));
                        items.add(resource("youtube#subscription", new JsonPrimitive("sub_" + c.get("id").getAsString()), snippet));
                    }
                }
                break;
            case "channels":
                for (JsonObject c : channels) {
                    if (ids.contains(c.get("id").getAsString())) {
                        JsonObject snippet = pick(c, "title,description");
                        snippet.add("thumbnails", thumbnail("default", "ch_" + c.get("id").getAsString()));
                        items.add(resource("youtube#channel", c.get("id"), snippet));
                    }
                }
                break;
            case "search":
                String words = q.getOrDefault("q", ""), channel = q.get("channelId");
                List<JsonObject> found = new ArrayList<>();
                // Matching looks only at title words of two or more letters and type is ignored;
                // the API search also matches descriptions and other metadata and returns channels
                // and playlists as well as videos unless type limits it.
                for (JsonObject v : list("videos")) {
                    if ((channel == null || channel.equals(v.get("channel").getAsString()))
                            && (words.isEmpty() || score(v.get("title").getAsString(), words) > 0)) {
                        found.add(v);
                    }
                }
                found = "date".equals(q.get("order")) ? sort(found, v -> Integer.parseInt(v.get("published").getAsString().substring(0, 8)))
                        : sort(found, v -> score(v.get("title").getAsString(), words));
                for (JsonObject v : found.subList(0, Math.min(max, found.size()))) {
                    JsonObject id = new JsonObject();
                    id.addProperty("kind", "youtube#video");
                    id.add("videoId", v.get("id"));
                    // Search results carry only the id, with no snippet, even when part=snippet is
                    // asked for; the API fills the snippet for each search result.
                    items.add(resource("youtube#searchResult", id, null));
                }
                break;
            case "videos":
                for (JsonObject v : list("videos")) {
                    if (ids.contains(v.get("id").getAsString())) {
                        JsonObject snippet = pick(v, "title"), details = pick(v, "duration");
                        snippet.addProperty("channelId", v.get("channel").getAsString());
                        snippet.addProperty("liveBroadcastContent", v.get("live").getAsBoolean() ? "live" : "none");
                        // Only one thumbnail size is given, medium for videos and default for
                        // channels; the API lists default, medium and high for each.
                        snippet.add("thumbnails", thumbnail("medium", "yt_" + v.get("id").getAsString()));
                        JsonObject o = resource("youtube#video", v.get("id"), snippet);
                        o.add("contentDetails", details);
                        items.add(o);
                    }
                }
                break;
            default:
                throw new IllegalArgumentException("no such call " + name);
        }
        JsonObject r = new JsonObject(), page = new JsonObject();
        r.addProperty("kind", "youtube#" + name.replaceAll("s$", "") + "ListResponse");
        // totalResults counts only the items returned, which search has already cut to maxResults;
        // the API reports an estimate of all matches.
        page.addProperty("totalResults", items.size());
        page.addProperty("resultsPerPage", max);
        r.add("pageInfo", page);
        r.add("items", items);
        return r;
    }

    private static JsonObject resource(String kind, JsonElement id, JsonObject snippet) {
        JsonObject o = new JsonObject();
        o.addProperty("kind", kind);
        o.add("id", id);
        if (snippet != null) {
            o.add("snippet", snippet);
        }
        return o;
    }

    private JsonObject thumbnail(String size, String image) {
        JsonObject t = new JsonObject(), o = new JsonObject();
        o.addProperty("url", base + "/img/" + image + ".png");
        t.add(size, o);
        return t;
    }

    /** Result page of the image search: from start, up to 21 images of the games that match the words of q. */
    private String search(Map<String, String> q) throws IOException {
        String words = q.getOrDefault("q", "");
        List<String[]> images = new ArrayList<>();
        ToIntFunction<JsonObject> match = g -> score(g.get("game_name") + " " + g.get("genre") + " " + g.get("seller"), words);
        for (JsonObject g : sorted(match)) {
            if (match.applyAsInt(g) > 0) {
                images.add(new String[]{g.get("icon_image").getAsString(), g.get("store_link").getAsString()});
                for (String key : Arrays.asList("recommend_images", "block_images")) {
                    for (JsonElement e : g.getAsJsonArray(key)) {
                        images.add(new String[]{e.getAsJsonObject().get("url").getAsString(), g.get("store_link").getAsString()});
                    }
                }
            }
        }
        int start = Integer.parseInt(q.getOrDefault("start", "0"));
        StringBuilder h = new StringBuilder("<html><head><title>").append(words).append("</title></head><body><div id=\"rg\">");
        for (String[] i : images.subList(Math.min(start, images.size()), Math.min(start + 21, images.size()))) {
            h.append("<div class=\"rg_di rg_el ivg-i\"><a href=\"/imgres?imgurl=").append(URLEncoder.encode(i[0], "UTF-8"))
                    .append("&amp;imgrefurl=").append(URLEncoder.encode(i[1], "UTF-8"))
                    .append("\"><img src=\"").append(i[0]).append("\"></a></div>");
        }
        return h.append("</div></body></html>").toString();
    }

    private String stub(String name, Map<String, String> q) throws IOException {
        JsonObject app = find("apps", "appId", q.get("appId"));
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>");
        element(x, "appId", q.get("appId"));
        if (app == null) {
            element(x, "resultCode", "0");
            element(x, "resultMsg", "not available");
        } else if (name.equals("stubUpdateCheck.as")) {
            boolean newer = Long.parseLong(app.get("versionCode").getAsString()) > Long.parseLong(q.getOrDefault("versionCode", "0"));
            element(x, "resultCode", newer ? "2" : "1");
            element(x, "resultMsg", newer ? "update available" : "up to date");
        } else if (name.equals("stubDownload.as")) {
            element(x, "resultCode", "1");
            element(x, "resultMsg", "ok");
            element(x, "downloadURI", base + "/stub/apk/" + app.get("appId").getAsString() + ".apk");
            element(x, "signature", app.get("signature").getAsString());
        } else {
            throw new IllegalArgumentException("no such call " + name);
        }
        if (app != null) {
            element(x, "contentSize", String.valueOf(apk(app).length));
            for (String key : Arrays.asList("versionCode", "versionName", "productId", "productName")) {
                element(x, key, app.get(key).getAsString());
            }
        }
        return x.append("</result>").toString();
    }

    private static void element(StringBuilder x, String name, String value) {
        x.append('<').append(name).append('>').append(value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;"))
                .append("</").append(name).append('>');
    }

    /** A small archive naming the app and version, standing for its APK. */
    private static byte[] apk(JsonObject app) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(b);
        zip.putNextEntry(new ZipEntry("standin.txt"));
        zip.write((app.get("appId").getAsString() + " " + app.get("versionName").getAsString()).getBytes("UTF-8"));
        zip.close();
        return b.toByteArray();
    }

    private byte[] png(String name) throws IOException {
        int i = (name.hashCode() & 0x7fffffff) % COLOURS.length;
        if (pngs[i] == null) {
            BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[96 * 96];
            Arrays.fill(pixels, COLOURS[i]);
            image.setRGB(0, 0, 96, 96, pixels, 0, 96);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ImageIO.write(image, "png", b);
            pngs[i] = b.toByteArray();
        }
        return pngs[i];
    }

    /** How many words of query (two letters or more) are words of text, ignoring case. */
    private static int score(String text, String query) {
        List<String> have = Arrays.asList(text.toLowerCase().split("[^\\p{L}\\p{N}]+"));
        int n = 0;
        for (String w : query.toLowerCase().split("[^\\p{L}\\p{N}]+")) {
            n += w.length() > 1 && have.contains(w) ? 1 : 0;
        }
        return n;
    }

    private static JsonArray since(JsonArray all, String key, String date) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get(key).getAsString().compareTo(date == null ? "" : date) > 0) {
                out.add(e);
            }
        }
        return out;
    }

    private static String latest(JsonArray list, String key, String date) {
        String v = date == null ? "" : date;
        for (JsonElement e : list) {
            v = e.getAsJsonObject().get(key).getAsString().compareTo(v) > 0 ? e.getAsJsonObject().get(key).getAsString() : v;
        }
        return v;
    }

    private boolean newer(String section, String date) {
        return data.getAsJsonObject("dates").get(section).getAsString().compareTo(date == null ? "" : date) > 0;
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private List<JsonObject> games() {
        return list("games");
    }

    private List<JsonObject> sorted(ToIntFunction<JsonObject> key) {
        return sort(games(), key);
    }

    /** Highest key first; equal keys keep their order. */
    private static List<JsonObject> sort(List<JsonObject> list, ToIntFunction<JsonObject> key) {
        List<JsonObject> out = new ArrayList<>(list);
        Collections.sort(out, Comparator.comparingInt(key).reversed());
        return out;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonObject o : list(list)) {
            if (o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    private JsonObject game(String pkg) {
        return find("games", "pkg_name", pkg);
    }

    /** Package names of a JSON list of {pkg_name: ...} bodies. */
    private static List<String> packages(String body) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : new JsonParser().parse(body).getAsJsonArray()) {
            out.add(e.getAsJsonObject().get("pkg_name").getAsString());
        }
        return out;
    }

    private static JsonObject pick(JsonObject from, String keys) {
        JsonObject o = new JsonObject();
        for (String k : keys.split(",")) {
            if (from.has(k)) {
                o.add(k, from.get(k));
            }
        }
        return o;
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String kv : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String mime, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", mime);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }
}
