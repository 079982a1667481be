// Stand-in server for the services the app talks to, on 127.0.0.1 (com.sun.net.httpserver + Gson):
// the station API under /prod (AccessPlayClient and Retrofit Requests paths), the RDS now-playing JSON
// (/rds/{radioid}), the RSS feed (/rss/{radioid}), Amazon Cognito Identity (POST / with X-Amz-Target,
// JSON 1.1) and Amazon S3 path-style objects (any other PUT/GET). Station data comes from
// stubs/server/data.json (system property stub.data overrides the path), where "{base}" stands for
// this server's own address; the images that data names are placeholder files under files/ beside it,
// served as S3 objects. What the app posts is kept in memory and answers later reads.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private static final Gson GSON = new Gson();
    private static final int PAGE = 10;

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final JsonObject data;
    private final Path files;
    private final Map<String, List<JsonObject>> received = new ConcurrentHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> acls = new ConcurrentHashMap<>();

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("StubServer listening on " + s.port());
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Path dataFile = Paths.get(System.getProperty("stub.data", "stubs/server/data.json")).toAbsolutePath();
        files = dataFile.resolveSibling("files");
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("{base}", base())).getAsJsonObject();
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }

    /** "http://127.0.0.1:PORT", the value of rcapp.s3 and rcapp.cognito; rcapp.api is base() + "/prod". */
    public String base() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /**
     * Bodies received so far, oldest first, by kind: "listeners" (POST/PUT /listeners), "radio-listeners",
     * "posts", "comments", "participant" (the inner participant), "participants", "favorite-program" (the
     * inner favoriteProgram), "favorite-song", "musical-orders".
     */
    public List<JsonObject> received(String kind) {
        return new ArrayList<>(received.getOrDefault(kind, new ArrayList<>()));
    }

    /** The live data tree (radios, listeners); tests may change it. */
    public JsonObject data() { return data; }

    /** The live data of one radio: settings, programs, hosts, promotions, podcasts, posts, playlist, feed... */
    public JsonObject radio(String radioId) {
        JsonElement r = data.getAsJsonObject("radios").get(radioId);
        return r == null ? null : r.getAsJsonObject();
    }

    /** S3 objects by "bucket/key" and their canned ACLs. */
    public Map<String, byte[]> objects() { return objects; }

    public Map<String, String> acls() { return acls; }

    // ---------------------------------------------------------------------------------------------

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static Reply json(int code, Object value) {
        String s = value instanceof JsonElement ? GSON.toJson((JsonElement) value) : GSON.toJson(value);
        return new Reply(code, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound(String what) {
        JsonObject o = new JsonObject();
        o.addProperty("message", "Not found: " + what);
        return json(404, o);
    }

    private static Reply status(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return json(200, o);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String target = ex.getRequestHeaders().getFirst("X-Amz-Target");
            Reply r;
            if (target != null) r = cognito(target, body);
            else if (path.equals("/prod") || path.startsWith("/prod/")) {
                synchronized (this) {
                    r = api(method, segments(path.substring(5)), query(ex.getRequestURI().getRawQuery()), body);
                }
            } else if (method.equals("GET") && path.matches("/rds/[^/]+")) r = rds(segments(path)[1]);
            else if (method.equals("GET") && path.matches("/rss/[^/]+")) r = rss(segments(path)[1]);
            else r = s3(ex, method, path, ex.getRequestURI().getRawQuery(), body);
            for (Map.Entry<String, String> h : r.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
            if (r.type != null) ex.getResponseHeaders().set("Content-Type", r.type);
            ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
            if (r.body.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(r.body); }
        } catch (Throwable t) {
            t.printStackTrace();
            byte[] b = String.valueOf(t).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, b.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(b); }
        } finally {
            ex.close();
        }
    }

    private static String[] segments(String rawPath) {
        List<String> out = new ArrayList<>();
        for (String s : rawPath.split("/")) if (!s.isEmpty()) out.add(decode(s));
        return out.toArray(new String[0]);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Matches "a/{x}/b"-style patterns against path segments, filling p with the {names}. */
    private static boolean match(String pattern, String[] segs, Map<String, String> p) {
        String[] pat = pattern.split("/");
        if (pat.length != segs.length) return false;
        p.clear();
        for (int i = 0; i < pat.length; i++) {
            if (pat[i].startsWith("{")) p.put(pat[i].substring(1, pat[i].length() - 1), segs[i]);
            else if (!pat[i].equals(segs[i])) return false;
        }
        return true;
    }

    private JsonObject record(String kind, JsonObject body) {
        received.computeIfAbsent(kind, k -> new ArrayList<>()).add(body);
        return body;
    }

    private static JsonObject parse(byte[] body) {
        if (body.length == 0) return new JsonObject();
        JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonArray array(JsonObject o, String name) {
        if (!o.has(name) || !o.get(name).isJsonArray()) o.add(name, new JsonArray());
        return o.getAsJsonArray(name);
    }

    private static String str(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static JsonObject find(JsonArray a, String field, String value) {
        for (JsonElement e : a)
            if (str(e.getAsJsonObject(), field).equalsIgnoreCase(value)) return e.getAsJsonObject();
        return null;
    }

    private static long now() { return System.currentTimeMillis() / 1000; }

    // ---------------------------------------------------------------------------------------------
    // Station API (/prod)

    private Reply api(String method, String[] s, Map<String, String> q, byte[] raw) {
        Map<String, String> p = new HashMap<>();
        JsonArray listeners = array(data, "listeners");
        boolean get = method.equals("GET"), post = method.equals("POST"), put = method.equals("PUT");

        if (get && match("listeners/{id}", s, p)) {
            JsonObject l = find(listeners, "email", p.get("id"));
            return l == null ? notFound("listener " + p.get("id")) : json(200, l);
        }
        if ((post || put) && match("listeners", s, p)) {
            JsonObject l = record("listeners", parse(raw));
            String email = str(l, "email");
            if (email.isEmpty()) return json(400, error("email is required"));
            JsonObject old = find(listeners, "email", email);
            if (put && old == null) return notFound("listener " + email);
            if (old != null) listeners.remove(old);
            listeners.add(l);
            return json(200, new JsonObject());
        }

        if (s.length == 0) return notFound("/prod");
        JsonObject radio = radio(s[0]);
        if (radio == null) return notFound("radio " + s[0]);
        String radioId = s[0];

        if (get && s.length == 1) return json(200, radio.get("settings"));
        if (get && match("{r}/programs", s, p)) return json(200, array(radio, "programs"));
        if (get && match("{r}/hosts", s, p)) return json(200, array(radio, "hosts"));
        if (get && match("{r}/promotions", s, p)) return json(200, array(radio, "promotions"));
        if (get && match("{r}/podcasts", s, p)) return json(200, radio.get("podcasts"));
        if (get && match("{r}/posts", s, p)) return page(array(radio, "posts"), null, q.get("lastKey"), "posts");
        if (post && match("{r}/posts", s, p)) return json(200, stamp(radio, "posts", record("posts", parse(raw)), radioId));
        if (get && match("{r}/posts/{postId}/comments", s, p))
            return page(array(radio, "comments"), p.get("postId"), q.get("lastKey"), "comments");
        if (post && match("{r}/posts/{postId}/comments", s, p)) {
            JsonObject c = record("comments", parse(raw));
            c.addProperty("postId", p.get("postId"));
            return json(200, stamp(radio, "comments", c, radioId));
        }
        if (post && match("{r}/participant", s, p)) {
            JsonObject part = parse(raw).getAsJsonObject("participant");
            if (part == null) return json(400, error("participant is required"));
            record("participant", part);
            part.addProperty("radioId", radioId);
            JsonArray all = array(radio, "participants");
            boolean known = false;
            for (JsonElement e : all)
                known |= str(e.getAsJsonObject(), "email").equalsIgnoreCase(str(part, "email"))
                        && str(e.getAsJsonObject(), "promotionId").equals(str(part, "promotionId"));
            if (!known) all.add(part);
            return status("success");
        }
        if (get && match("{r}/participant/{promotionid}", s, p)) {
            JsonArray out = new JsonArray();
            for (JsonElement e : array(radio, "participants"))
                if (str(e.getAsJsonObject(), "promotionId").equals(p.get("promotionid"))) out.add(e);
            JsonObject o = new JsonObject();
            o.add("participants", out);
            return json(200, o);
        }
        if (post && match("{r}/participants", s, p)) {
            JsonObject part = record("participants", parse(raw));
            part.addProperty("radioId", radioId);
            array(radio, "participants").add(part);
            return new Reply(200, null, new byte[0]);
        }
        if (post && match("{r}/favorite-program", s, p)) return favorite(radio, parse(raw));
        if (get && match("{r}/favorite-program/{listenerid}", s, p)) return favorites(radio, p.get("listenerid"));
        if (put && match("{r}/listeners", s, p)) {
            JsonObject l = record("radio-listeners", parse(raw));
            JsonArray all = array(radio, "listeners");
            JsonObject old = find(all, "id", str(l, "id"));
            if (old != null) all.remove(old);
            if (l.has("id")) all.add(l);
            return json(200, new JsonPrimitive("ok"));
        }
        if (post && match("{r}/favorite-song", s, p)) {
            array(radio, "favoriteSongs").add(record("favorite-song", parse(raw)));
            return status("success");
        }
        if (post && match("{r}/musical-orders", s, p)) {
            array(radio, "musicalOrders").add(record("musical-orders", parse(raw)));
            return status("success");
        }
        return notFound(method + " /prod/" + String.join("/", s));
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return o;
    }

    /** Stores a posted item with a server timestamp (epoch seconds, unique and increasing) and the radio id. */
    private static JsonObject stamp(JsonObject radio, String list, JsonObject item, String radioId) {
        long ts = now();
        for (JsonElement e : array(radio, list)) ts = Math.max(ts, e.getAsJsonObject().get("timestamp").getAsLong() + 1);
        item.addProperty("timestamp", ts);
        item.addProperty("radioId", radioId);
        array(radio, list).add(item);
        return item;
    }

    /** One page of items (newest first) older than lastKey, with the lastKey of the next page unless it is the last. */
    private static Reply page(JsonArray all, String postId, String lastKey, String name) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (postId != null && !str(o, "postId").equals(postId)) continue;
            if (lastKey != null && !lastKey.isEmpty() && o.get("timestamp").getAsLong() >= Long.parseLong(lastKey)) continue;
            items.add(o);
        }
        items.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
        JsonObject o = new JsonObject();
        JsonArray out = new JsonArray();
        for (JsonObject i : items.subList(0, Math.min(PAGE, items.size()))) out.add(i);
        o.add(name, out);
        if (items.size() > PAGE) o.add("lastKey", items.get(PAGE - 1).get("timestamp"));
        return json(200, o);
    }

    /** POST favorite-program toggles: a program already among the listener's favourites is removed. */
    private Reply favorite(JsonObject radio, JsonObject body) {
        JsonObject fav = body.getAsJsonObject("favoriteProgram");
        if (fav == null || !fav.has("program") || !fav.getAsJsonObject("program").has("id"))
            return json(400, error("favoriteProgram.program.id is required"));
        record("favorite-program", fav);
        String listener = str(fav, "listenerId"), program = str(fav.getAsJsonObject("program"), "id");
        JsonArray favs = array(radio, "favorites");
        for (JsonElement e : favs) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "listenerId").equalsIgnoreCase(listener) && str(f, "programId").equals(program)) {
                favs.remove(f);
                return status("success");
            }
        }
        JsonObject f = new JsonObject();
        f.addProperty("listenerId", listener);
        f.addProperty("programId", program);
        f.add("program", fav.get("program"));
        favs.add(f);
        return status("success");
    }

    /** The listener's favourite programs, each as the app posted it (with its host). */
    private Reply favorites(JsonObject radio, String listener) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(radio, "favorites")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "listenerId").equalsIgnoreCase(listener)) out.add(f.get("program"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("radioId", str(radio.getAsJsonObject("settings").getAsJsonObject("radio"), "id"));
        o.addProperty("listenerId", listener);
        o.add("programns", out);
        return json(200, o);
    }

    // ---------------------------------------------------------------------------------------------
    // Now playing and news feed

    private Reply rds(String radioId) {
        JsonObject radio = radio(radioId);
        JsonArray list = radio == null ? new JsonArray() : array(radio, "playlist");
        if (list.size() == 0) return notFound("rds " + radioId);
        long songSeconds = radio.has("songSeconds") ? radio.get("songSeconds").getAsLong() : 180;
        int i = (int) ((now() / songSeconds) % list.size());
        JsonObject o = new JsonObject();
        o.add("musica_play", list.get(i));
        o.add("musica_next", list.get((i + 1) % list.size()));
        return json(200, o);
    }

    private Reply rss(String radioId) {
        JsonObject radio = radio(radioId);
        if (radio == null) return notFound("rss " + radioId);
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>");
        x.append("<title>").append(xml(str(radio.getAsJsonObject("settings").getAsJsonObject("radio"), "name")))
                .append("</title><link>").append(xml(base())).append("</link><description>Notícias</description>");
        for (JsonElement e : array(radio, "feed")) {
            JsonObject i = e.getAsJsonObject();
            x.append("\n<item><title>").append(xml(str(i, "title"))).append("</title><link>").append(xml(str(i, "link")))
                    .append("</link><pubDate>").append(xml(str(i, "pubDate"))).append("</pubDate><description>")
                    .append(xml(str(i, "description"))).append("</description>");
            if (!str(i, "image").isEmpty())
                x.append("<enclosure url=\"").append(xml(str(i, "image"))).append("\" length=\"0\" type=\"image/jpeg\"/>");
            x.append("</item>");
        }
        x.append("\n</channel></rss>\n");
        return new Reply(200, "application/rss+xml; charset=utf-8", x.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------------------------------------
    // Cognito Identity (JSON 1.1)

    private Reply cognito(String target, byte[] raw) {
        // Any IdentityPoolId and any Logins are accepted without checks. Amazon Cognito rejects
        // unknown pools and login tokens it cannot verify with the provider.
        JsonObject req = parse(raw);
        JsonObject o = new JsonObject();
        switch (target) {
            case "AWSCognitoIdentityService.GetId":
                // The id is a name-based UUID of the pool id plus the Logins JSON, so equal inputs
                // always give the same id. Its prefix is always us-east-1, whereas Cognito
                // prefixes an id with the pool's own region.
                o.addProperty("IdentityId", "us-east-1:" + UUID.nameUUIDFromBytes(
                        (str(req, "IdentityPoolId") + req.get("Logins")).getBytes(StandardCharsets.UTF_8)));
                break;
            case "AWSCognitoIdentityService.GetCredentialsForIdentity":
                String id = str(req, "IdentityId");
                JsonObject c = new JsonObject();
                // These credentials are made up and never checked later: the S3 handler below
                // ignores request signatures. Real S3 rejects any request whose SigV4 signature
                // does not match the issued keys. The secret key and token differ on every call,
                // while the key id depends only on the IdentityId.
                c.addProperty("AccessKeyId", "ASIA" + Integer.toHexString(id.hashCode()).toUpperCase());
                c.addProperty("SecretKey", UUID.randomUUID().toString());
                c.addProperty("SessionToken", UUID.randomUUID().toString());
                c.addProperty("Expiration", now() + 3600);
                o.addProperty("IdentityId", id);
                o.add("Credentials", c);
                break;
            default:
                o.addProperty("__type", "UnknownOperationException");
                o.addProperty("message", target);
                return new Reply(400, "application/x-amz-json-1.1", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }
        return new Reply(200, "application/x-amz-json-1.1", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------------------------------------
    // S3, path-style: /bucket/key

    private Reply s3(HttpExchange ex, String method, String path, String query, byte[] body) throws Exception {
        String key = decode(path.substring(1));
        Reply r;
        // Only the canned ACL from the x-amz-acl header is kept, and an ACL XML body is ignored. A
        // plain PUT that carries x-amz-acl records nothing in acls, whereas S3 applies a canned
        // ACL given with the upload.
        if (method.equals("PUT") && query != null && query.startsWith("acl")) {
            acls.put(key, String.valueOf(ex.getRequestHeaders().getFirst("x-amz-acl")));
            r = new Reply(200, null, new byte[0]);
        } else if (method.equals("PUT")) {
            String sha = String.valueOf(ex.getRequestHeaders().getFirst("x-amz-content-sha256"));
            String enc = String.valueOf(ex.getRequestHeaders().getFirst("Content-Encoding"));
            // The aws-chunked framing is stripped, but the chunk signatures are not verified,
            // unlike S3.
            if (sha.startsWith("STREAMING-") || enc.contains("aws-chunked")) body = unchunk(body);
            objects.put(key, body);
            r = new Reply(200, null, new byte[0]);
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) md5.append(String.format("%02x", b));
            r.headers.put("ETag", "\"" + md5 + "\"");
        } else if (method.equals("GET") && (objects.containsKey(key) || Files.isRegularFile(files.resolve(key)))) {
            // The type is guessed from the key's name, not kept from the upload. S3 answers with
            // the Content-Type that was sent with the PUT.
            String type = URLConnection.guessContentTypeFromName(key);
            byte[] bytes = objects.containsKey(key) ? objects.get(key) : Files.readAllBytes(files.resolve(key));
            r = new Reply(200, type == null ? "application/octet-stream" : type, bytes);
        } else if (method.equals("GET")) {
            r = new Reply(404, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code>"
                    + "<Message>The specified key does not exist.</Message><Key>" + xml(key) + "</Key></Error>")
                    .getBytes(StandardCharsets.UTF_8));
        } else {
            r = new Reply(405, "application/xml", ("<Error><Code>MethodNotAllowed</Code><Message>" + method
                    + "</Message></Error>").getBytes(StandardCharsets.UTF_8));
        }
        r.headers.put("x-amz-request-id", Long.toHexString(System.nanoTime()));
        return r;
    }

    /** Strips aws-chunked framing: "hex;chunk-signature=...\r\n" + bytes + "\r\n", ending with a 0-size chunk. */
    private static byte[] unchunk(byte[] raw) throws IOException {
        InputStream in = new ByteArrayInputStream(raw);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = in.read()) != -1 && c != '\n') if (c != '\r') line.append((char) c);
            if (line.length() == 0) break;
            int n = Integer.parseInt(line.toString().split(";", 2)[0].trim(), 16);
            if (n == 0) break;
            out.write(in.readNBytes(n));
            in.skip(2);
        }
        return out.toByteArray();
    }
}
