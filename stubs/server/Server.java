/*
 * Stand-in server for the app's backend, which can't be had. It is written from what the app sends and what
 * its parsers read, and answers every host of stubs/server/hosts on 127.0.0.1, port 80 (http) and 443 (https,
 * key store made by stubs/server/run). This file is the transport: it reads query strings, urlencoded bodies
 * (also unencoded ones), JSON bodies and multipart uploads, hands API calls to the act named in `act` (Acts.java)
 * and serves uploads, images and the update download. Start it with `stubs/server/run start`.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class Server {
    /** Working folder: key store, uploads. */
    static final Path BASE = Paths.get("target/stub-server").toAbsolutePath();
    static final Path UPLOADS = BASE.resolve("uploads");
    private static int uploadCount;

    /** One request's parameters; `ep` is the API endpoint, the last path segment (app.php, User, Feed, Company). */
    static final class Req {
        final String ep;
        final Map<String, String> p = new HashMap<>();

        Req(String ep) {
            this.ep = ep;
        }

        /** The first non-empty value among the names (the app spells some names two ways), else "". */
        String s(String... names) {
            for (String n : names) {
                String v = p.get(n);
                if (v != null && !v.isEmpty()) return v;
            }
            return "";
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(s(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public static void main(String[] args) throws Exception {
        Acts.load(Paths.get("stubs/server"));
        Files.createDirectories(UPLOADS);
        char[] pw = "changeit".toCharArray();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(KeyStore.getInstance(BASE.resolve("server.jks").toFile(), pw), pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // stubs/server/run sets the address (STUB_IP), so that checkouts side by side can each run their own.
        String ip = System.getProperty("stub.ip", "127.0.0.1");
        HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // One thread for both servers, so the acts never touch the state at the same time.
        ExecutorService one = Executors.newSingleThreadExecutor();
        for (HttpServer s : new HttpServer[] {HttpServer.create(new InetSocketAddress(ip, 80), 0), https}) {
            s.createContext("/", Server::handle);
            s.setExecutor(one);
            s.start();
        }
        System.out.println("stand-in server listening on " + ip + ":80 and :443");
    }

    private static void handle(HttpExchange x) {
        try (x) {
            String path = x.getRequestURI().getPath();
            if (path.equals("/App/Api/v1/app.php") || path.matches("/NewApp/v[13]/Api/\\w+") || path.equals("/sns/oauth2/access_token")) {
                api(x, path);
            } else {
                file(x, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void api(HttpExchange x, String path) throws IOException {
        Req r = new Req(path.substring(path.lastIndexOf('/') + 1));
        Map<String, Object> out;
        int code = 200;
        try {
            form(x.getRequestURI().getRawQuery(), r);
            byte[] body = x.getRequestBody().readAllBytes();
            String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, UTF_8);
            if (type.startsWith("multipart/")) {
                multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
            } else if (type.contains("json") || text.trim().startsWith("{")) {
                ((Map<?, ?>) Json.parse(text)).forEach((k, v) ->
                        r.p.put(k.toString(), v == null ? "" : v instanceof String ? (String) v : Json.write(v)));
            } else {
                form(text, r);
            }
            r.p.remove("sign"); // its algorithm is unknown; the backend's check is not stood in for
            Acts.Act a = Acts.MAP.getOrDefault(r.ep + ":" + r.s("act"), Acts.MAP.get(r.s("act")));
            out = a == null ? Acts.fail(1, "未知的接口: " + r.s("act")) : a.run(r);
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = Acts.fail(1, "服务器错误: " + e);
        }
        System.out.println(x.getRequestHeaders().getFirst("Host") + path + " " + r.p + " -> " + out.get("flag") + " " + out.get("msg"));
        if (out.get("file") instanceof byte[] file) { // an act that answers with a file (a spreadsheet export)
            send(x, code, Acts.str(out.get("type")), file);
            return;
        }
        send(x, code, "application/json; charset=utf-8", Json.write(out).getBytes(UTF_8));
    }

    /**
     * k=v pairs of a query or body. The app's own request builder joins them without encoding, so a text with
     * raw spaces or non-ASCII characters is taken as it is; anything else is URL-decoded.
     */
    private static void form(String s, Req r) {
        if (s == null || s.isBlank()) return;
        s = s.trim().replaceFirst("^\\?", "");
        boolean raw = !s.matches("[\\x21-\\x7e]*");
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            String k = e < 0 ? kv : kv.substring(0, e), v = e < 0 ? "" : kv.substring(e + 1);
            r.p.put(raw ? k : decode(k), raw ? v : decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Text parts become parameters; a file part is saved and its parameter holds the stored relative URL. */
    private static void multipart(byte[] body, String boundary, Req r) throws IOException {
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : new String(body, ISO_8859_1).split("--" + Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher n = name.matcher(part.substring(0, Math.max(h, 0)));
            if (h < 0 || !n.find()) continue;
            byte[] data = part.substring(h + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0)).getBytes(ISO_8859_1);
            Matcher f = file.matcher(part.substring(0, h));
            if (!f.find()) {
                r.p.put(n.group(1), new String(data, UTF_8));
            } else if (data.length > 0) {
                r.p.put(n.group(1), save(f.group(1), data));
            }
        }
    }

    /**
     * Saves an upload under target/stub-server/uploads and returns its URL relative to the image host, the way the
     * app stores image paths: it fetches them as http://img.example/ + path, which the hosts file maps here.
     */
    static String save(String fileName, byte[] data) throws IOException {
        String ext = fileName.replaceAll(".*?(\\.[A-Za-z0-9]{1,5})?$", "$1").toLowerCase();
        String rel = "uploads/" + System.currentTimeMillis() + "-" + ++uploadCount + (ext.isEmpty() ? ".jpg" : ext);
        Files.write(BASE.resolve(rel), data);
        System.out.println("saved upload " + fileName + " (" + data.length + " bytes) as " + rel);
        return rel;
    }

    /** Uploads from disk, the update download, and a plain picture for any other image path (the seed's images). */
    private static void file(HttpExchange x, String path) throws IOException {
        Path f = BASE.resolve(path.substring(1)).normalize();
        String down = URI.create(Acts.str(Acts.obj("version").get("downurl"))).getPath();
        if (f.startsWith(UPLOADS) && Files.isRegularFile(f)) {
            send(x, 200, URLConnection.guessContentTypeFromName(path), Files.readAllBytes(f));
        } else if (path.equals(down)) {
            send(x, 200, "application/vnd.android.package-archive", apk());
        } else if (path.toLowerCase().matches(".*\\.(png|jpe?g|gif)")) {
            String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
            BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(path.hashCode() & 0xffffff));
            g.fillRect(0, 0, 200, 200);
            g.dispose();
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(img, ext, o);
            send(x, 200, URLConnection.guessContentTypeFromName(path), o.toByteArray());
        } else {
            send(x, 404, "text/plain", ("not found: " + path).getBytes(UTF_8));
        }
        System.out.println(x.getRequestMethod() + " " + x.getRequestHeaders().getFirst("Host") + path + " -> " + x.getResponseCode());
    }

    /** The newest version's package: a zip with a manifest naming the version, as an APK is a zip. */
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(o)) {
            ZipEntry manifest = new ZipEntry("AndroidManifest.xml");
            manifest.setTime(0); // the same bytes on every download
            z.putNextEntry(manifest);
            z.write(("<manifest package=\"com.fz.louyouhui\" android:versionName=\"" + Acts.obj("version").get("ver_num")
                    + "\"/>\n").getBytes(UTF_8));
        }
        return o.toByteArray();
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        x.getResponseBody().write(body);
    }
}
