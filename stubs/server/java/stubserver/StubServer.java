// Stub replacement of the app's REST server (a stand-in, not the real server): lifecycle, the HTTP
// plumbing around the JDK's HttpServer, request logging, and the images it serves (solid-colour
// PNGs for seed image paths, QR codes made with ZXing core). Endpoints and state live in Api.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's REST server, stubbed: {@code StubServer.start(0)} serves on a free port of 127.0.0.1.
 * Base URL layout: {@code <base>api/v1/...}, {@code <base>oauth/...}, {@code <base>users/password},
 * images under {@code <base>uploads/...}, web pages under {@code <base>pages/...}, the instance-id
 * service under {@code <base>iid/...} and the realtime-database tree under {@code <base>db/<path>.json}.
 */
public final class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final boolean QUIET = Boolean.getBoolean("stub.quiet");

    /** A response: JSON (image paths rewritten on the way out) or raw bytes. */
    static final class Resp {
        final int status;
        final JsonElement json;
        final byte[] bytes;
        final String type;

        Resp(int status, JsonElement json) {
            this(status, json, null, "application/json; charset=utf-8");
        }

        Resp(int status, JsonElement json, byte[] bytes, String type) {
            this.status = status;
            this.json = json;
            this.bytes = bytes;
            this.type = type;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Api api;
    private final String baseUrl;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        api = new Api(this);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:&lt;port&gt;/", ending in a slash. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Lifetime of access tokens issued from now on. */
    public void setTokenLifetimeSeconds(long s) {
        api.setTokenLifetime(s);
    }

    /** Closes the active Aldemex Day, as the club does after its match: aldemex_days/active has no data then. */
    public void closeAldemexDay() {
        api.closeAldemexDay();
    }

    /** The SMS confirmation code the server would have sent to this phone, or null. */
    public String getSmsCode(String phone) {
        return api.smsCode(phone);
    }

    /** The push registration id the member's device last sent (me/update/registration_id), or null. */
    public String getRegistrationId(String email) {
        return api.registrationId(email);
    }

    /** The lowest app version code that api/v1/user_agent/app answers "ok" for (the seed's is 20900). */
    public void setMinVersionCode(long versionCode) {
        api.setMinVersionCode(versionCode);
    }

    /** Ends a fixture, as the club does after its match: it is no longer live and its info is "Full Time". */
    public void finishMatch(int fixtureId) {
        api.finishMatch(fixtureId);
    }

    /** Gives a fixture a stream, as the club does before kick-off: while none is live it is the live screen's match. */
    public void streamMatch(int fixtureId, String youtubeId) {
        api.streamMatch(fixtureId, youtubeId);
    }

    /** Takes every Persib TV video off the server: api/v1/persibtv answers an empty list then. */
    public void clearVideos() {
        api.clearVideos();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server running at " + s.getBaseUrl());
        Thread.currentThread().join();
    }

    static void log(String line) {
        if (!QUIET) System.out.println("[stub-server] " + line);
    }

    private void exchange(HttpExchange ex) throws IOException {
        Resp resp;
        String what = ex.getRequestMethod() + " " + ex.getRequestURI();
        try {
            Req req = new Req(ex);
            synchronized (api) {
                resp = api.handle(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resp = new Resp(500, Api.o("error", "server_error", "message", String.valueOf(e)));
        }
        byte[] body = resp.bytes != null ? resp.bytes
                : GSON.toJson(rewrite(resp.json)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        log(what + " -> " + resp.status);
    }

    /** Copy of a JSON value with every string "uploads/..." or "pages/..." made absolute. */
    JsonElement rewrite(JsonElement e) {
        if (e == null || e.isJsonNull()) return e;
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isString() && (p.getAsString().startsWith("uploads/") || p.getAsString().startsWith("pages/")))
                return new JsonPrimitive(baseUrl + p.getAsString());
            return e;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(rewrite(x));
            return a;
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) o.add(en.getKey(), rewrite(en.getValue()));
        return o;
    }

    /** A small solid-colour PNG whose colour follows the path. */
    static byte[] solidPng(String path) {
        int h = path.hashCode();
        int rgb = 0xFF000000 | ((h & 0x7F7F7F) + 0x404040);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        return png(img);
    }

    /** A QR code PNG of the text. */
    static byte[] qrPng(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++)
                for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            return png(img);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
