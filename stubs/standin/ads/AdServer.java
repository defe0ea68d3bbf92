/*
 * Stand-in for the ad exchange behind ADManager.AD_URL (https://app.mwadx.com/ad/apply): a plain
 * HTTP server on 127.0.0.1 that answers each ad request with one image ad built from the request,
 * serves that image, the click targets and the download, and records every tracking or click URL
 * it is sent. Point the app at it with the system property onhanddaily.ad.url = url().
 *
 * Routes (GET; every URL the server hands out points back at this server):
 *   /ad/apply?adtype=&width=&height=&adid=...[&adct=1..4]   the ad request (the parameters ADManager
 *       sends). Answer: {"adid":<adid>,"returncode":200,"msg":"ok","adnum":1,"ads":[ad]} where ad has
 *       admt 2 (image), adm = /img/<width>x<height>.png?adtype=<adtype>, displaytitle/displaytext
 *       naming the kind (adtype 1 banner, 2 welcome, 4 interstitial, 7 info list), appname, pack,
 *       imgtracking [/track/imp], thclkurl [/track/click], dsurl [/track/ds], dfurl [/track/df],
 *       isurl [/track/is] (each with adid and adtype in its query, the last three with &clickid=__CLICKID__), and by adct:
 *         1 (default)  web ad:       url = /landing/page?adtype=..
 *         2            download ad:  url = /download/standin-<adtype>.apk
 *         3            landing ad:   url = /landing/download?adtype=..&ts=__utc_ts__ (answers the link;
 *                                    &reply=deeplink added when the ad URL's query has landing=deeplink)
 *         4            deeplink ad:  deeplink = standinads://open?adtype=..&ts=__utc_ts__, pack
 *                                    standin.ads.app, url = /download/standin-<adtype>.apk (when the
 *                                    package is not installed)
 *       ADManager sends no adct, so a test chooses it by putting adct=N in the query of the ad URL
 *       it sets (e.g. url() + "?adct=2"); an absent or other value gives 1. Width and height default
 *       to 100 and are clamped to 1..2048.
 *   /img/<w>x<h>.png           a solid PNG of that size (its colour by adtype), made in code
 *   /track/<event>             tracking (imp, click, ds, df, is): 200, empty body
 *   /landing/page              an HTML landing page (the web ad's click target)
 *   /landing/download          {"data":{"dstlink":"<base>/download/standin-<adtype>.apk","clickid":"c<n>"}};
 *                              with reply=deeplink "deeplink":"standinads://open?adtype=.." in place of dstlink
 *   /download/<name>.apk       a small zip as application/vnd.android.package-archive (not installable)
 * hits(): path+query of every /track/, /landing/ and /download/ request, in arrival order.
 * requests(): path+query of every request (ad requests and images too), in arrival order.
 */
package standin.ads;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class AdServer {
    /** Path of the ad request, as in ADManager's AD_URL. */
    public static final String AD_PATH = "/ad/apply";
    /** Package of the deeplink ad's app (adct 4). */
    public static final String DEEPLINK_PACKAGE = "standin.ads.app";

    private static final Pattern IMG = Pattern.compile("/img/(\\d+)x(\\d+)\\.png");

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<String> hits = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final AtomicInteger clickIds = new AtomicInteger();
    private final Gson gson = new Gson();

    private AdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-ads");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port (0: a free port). */
    public static AdServer start(int port) {
        try {
            AdServer s = new AdServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the ad server on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The ad request URL, http://127.0.0.1:<port>/ad/apply: the value for onhanddaily.ad.url. */
    public String url() {
        return base() + AD_PATH;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Every /track/, /landing/ and /download/ request (path+query) so far, in order. */
    public List<String> hits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }

    /** Every request (path+query) so far, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private String base() {
        return "http://127.0.0.1:" + port();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            String pathAndQuery = query == null ? path : path + "?" + query;
            Map<String, String> params = parseQuery(query);
            synchronized (requests) {
                requests.add(pathAndQuery);
            }
            if (path.startsWith("/track/") || path.startsWith("/landing/") || path.startsWith("/download/")) {
                synchronized (hits) {
                    hits.add(pathAndQuery);
                }
                System.out.println("[standin-ads] hit " + pathAndQuery);
            }
            Matcher img = IMG.matcher(path);
            if (path.equals(AD_PATH)) {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(ad(params)).getBytes(StandardCharsets.UTF_8));
            } else if (img.matches()) {
                send(ex, 200, "image/png", png(clamp(img.group(1)), clamp(img.group(2)), color(params.get("adtype"))));
            } else if (path.startsWith("/track/")) {
                send(ex, 200, "text/plain", new byte[0]);
            } else if (path.equals("/landing/page")) {
                String kind = kind(params.get("adtype"));
                String html = "<html><head><title>Stand-in " + kind + " ad</title></head><body><h1>Stand-in "
                        + kind + " ad</h1><p>Landing page of the stand-in ad server.</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/landing/download")) {
                JsonObject data = new JsonObject();
                if ("deeplink".equals(params.get("reply"))) {
                    data.addProperty("deeplink", "standinads://open?adtype=" + enc(params.get("adtype")));
                } else {
                    data.addProperty("dstlink", base() + "/download/" + apkName(params.get("adtype")));
                }
                data.addProperty("clickid", "c" + clickIds.incrementAndGet());
                JsonObject body = new JsonObject();
                body.add("data", data);
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/download/") && path.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk(path.substring(path.lastIndexOf('/') + 1)));
            } else {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject ad(Map<String, String> p) {
        String adtype = p.containsKey("adtype") ? p.get("adtype") : "0";
        String adid = p.containsKey("adid") ? p.get("adid") : "standin";
        int width = clamp(p.get("width"));
        int height = clamp(p.get("height"));
        int adct = 1;
        try {
            int asked = Integer.parseInt(p.get("adct"));
            if (asked >= 1 && asked <= 4) {
                adct = asked;
            }
        } catch (NumberFormatException e) {
            // absent or not a number: a web ad
        }
        String kind = kind(adtype);
        String q = "adid=" + enc(adid) + "&adtype=" + enc(adtype);

        JsonObject ad = new JsonObject();
        ad.addProperty("admt", 2);
        ad.addProperty("adct", adct);
        ad.addProperty("adm", base() + "/img/" + width + "x" + height + ".png?adtype=" + enc(adtype));
        ad.addProperty("displaytitle", "Stand-in " + kind + " ad");
        ad.addProperty("displaytext", kind + " ad " + width + "x" + height + " from the stand-in ad server");
        ad.addProperty("appname", "Stand-in App");
        ad.addProperty("pack", DEEPLINK_PACKAGE);
        switch (adct) {
            case 2:
                ad.addProperty("url", base() + "/download/" + apkName(adtype));
                break;
            case 3:
                ad.addProperty("url", base() + "/landing/download?" + q + "&ts=__utc_ts__"
                        + ("deeplink".equals(p.get("landing")) ? "&reply=deeplink" : ""));
                break;
            case 4:
                ad.addProperty("url", base() + "/download/" + apkName(adtype));
                ad.addProperty("deeplink", "standinads://open?" + q + "&ts=__utc_ts__");
                break;
            default:
                ad.addProperty("url", base() + "/landing/page?" + q);
                break;
        }
        ad.add("imgtracking", list(base() + "/track/imp?" + q));
        ad.add("thclkurl", list(base() + "/track/click?" + q));
        ad.add("dsurl", list(base() + "/track/ds?" + q + "&clickid=__CLICKID__"));
        ad.add("dfurl", list(base() + "/track/df?" + q + "&clickid=__CLICKID__"));
        ad.add("isurl", list(base() + "/track/is?" + q + "&clickid=__CLICKID__"));

        JsonArray ads = new JsonArray();
        ads.add(ad);
        JsonObject answer = new JsonObject();
        answer.addProperty("adid", adid);
        answer.addProperty("returncode", 200);
        answer.addProperty("msg", "ok");
        answer.addProperty("adnum", 1);
        answer.add("ads", ads);
        return answer;
    }

    private static String kind(String adtype) {
        if (adtype == null) {
            return "image";
        }
        switch (adtype) {
            case "1":
                return "banner";
            case "2":
                return "welcome";
            case "4":
                return "interstitial";
            case "7":
                return "info list";
            default:
                return "image";
        }
    }

    private static String apkName(String adtype) {
        return "standin-" + (adtype == null ? "0" : adtype.replaceAll("[^0-9A-Za-z]", "")) + ".apk";
    }

    private static int color(String adtype) {
        if (adtype == null) {
            return 0x9E9E9E;
        }
        switch (adtype) {
            case "1":
                return 0x1E88E5;
            case "2":
                return 0x43A047;
            case "4":
                return 0xFB8C00;
            case "7":
                return 0x8E24AA;
            default:
                return 0x9E9E9E;
        }
    }

    private static int clamp(String value) {
        int v;
        try {
            v = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            v = 100;
        }
        return Math.max(1, Math.min(2048, v));
    }

    private static JsonArray list(String url) {
        JsonArray a = new JsonArray();
        a.add(url);
        return a;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return m;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!m.containsKey(k)) {
                m.put(k, v);
            }
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** A w x h PNG of one RGB colour: 8-bit truecolour, no filter, one zlib-compressed IDAT. */
    static byte[] png(int w, int h, int rgb) {
        byte[] row = new byte[1 + w * 3];
        for (int x = 0; x < w; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        Deflater deflater = new Deflater();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int y = 0; y < h; y++) {
            deflater.setInput(row);
            while (!deflater.needsInput()) {
                idat.write(buf, 0, deflater.deflate(buf));
            }
        }
        deflater.finish();
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, w);
        putInt(ihdr, 4, h);
        ihdr[8] = 8;  // bit depth
        ihdr[9] = 2;  // colour type: RGB
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c, 0, 4);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    /** The .apk the download ads serve: a small zip naming itself (a placeholder, not an app). */
    private static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("standin.txt"));
            zip.write(("Stand-in download " + name + " from the stand-in ad server.\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** Runs the server: args[0] = port (default 0, a free one); prints its ad URL and each hit. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        AdServer s = start(port);
        System.out.println("[standin-ads] ad URL " + s.url() + "  (-Donhanddaily.ad.url=" + s.url() + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
    }
}
