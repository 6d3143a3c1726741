// The stand-in for the app's backend and for the outside hosts the app calls (weather, e-challan, parking, Google geocode and directions, licence and vehicle web pages), which can't be had here.
package com.valletia.rasta.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    static final int PORT = Integer.getInteger("rasta.port", 8089);
    static final String BASE = "http://localhost:" + PORT + "/";
    private static boolean started;

    record Body(String type, byte[] bytes) {
    }

    /** The parameters of a request: query string, urlencoded form, JSON object and multipart parts merged. */
    static final class Req {
        final Map<String, List<String>> p = new LinkedHashMap<>();
        byte[] file;
        String fileName;

        void add(String k, String v) {
            p.computeIfAbsent(k.endsWith("[]") ? k.substring(0, k.length() - 2) : k, x -> new ArrayList<>()).add(v);
        }

        /** The first value of the first key present, trimmed; "" when missing or "null". */
        String get(String... keys) {
            for (String k : keys) {
                List<String> l = p.get(k);
                if (l != null && !l.isEmpty() && l.get(0) != null && !l.get(0).trim().equals("null")) return l.get(0).trim();
            }
            return "";
        }

        String cnic(String key) {
            return get(key).replace("-", "");
        }

        /** A list sent as repeated keys, a JSON array, comma-separated text or "[1, 2]". */
        List<String> list(String key) {
            List<String> out = new ArrayList<>();
            for (String v : p.getOrDefault(key, List.of())) {
                for (String s : v.replaceAll("^\\s*\\[|\\]\\s*$", "").split(",")) {
                    if (!s.trim().isEmpty() && !s.trim().equals("null")) out.add(s.trim().replaceAll("^\"|\"$", ""));
                }
            }
            return out;
        }
    }

    /** Starts the servers once per JVM. Their threads are daemons (started from a daemon thread), so a run can end. */
    public static synchronized void start() {
        if (started) return;
        try {
            Store.load();
            InetAddress lo = InetAddress.getByName("localhost");
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            });
            pool.submit(() -> {
                for (int port : new int[]{PORT, 80}) {
                    HttpServer s = HttpServer.create(new InetSocketAddress(lo, port), 0);
                    s.createContext("/", StandInServer::handle);
                    s.setExecutor(pool);
                    s.start();
                }
                String store = System.getProperty("javax.net.ssl.trustStore");
                if (store == null) {
                    System.err.println("stand-in: no javax.net.ssl.trustStore set, https (port 443) not served");
                    return null;
                }
                char[] pass = "changeit".toCharArray();
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(KeyStore.getInstance(new File(store), pass), pass);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                HttpsServer s = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
                s.setHttpsConfigurator(new HttpsConfigurator(ssl));
                s.createContext("/", StandInServer::handle);
                s.setExecutor(pool);
                s.start();
                return null;
            }).get();
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server failed to start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in server on " + BASE + ", :80 and :443");
        Thread.currentThread().join();
    }

    /** Test hook: drops everything posted and reloads the seed data. */
    public static void reset() {
        Store.load();
    }

    /** Test hook: the optionalUpdate / forcedUpdate values that Api/appInfo sends. */
    public static void setUpdates(String optionalUpdate, String forcedUpdate) {
        synchronized (Store.class) {
            Store.optionalUpdate = optionalUpdate;
            Store.forcedUpdate = forcedUpdate;
        }
    }

    /** Test hook: an admin reply in a feedback (feedback true) or complaint thread. */
    public static void adminReply(boolean feedback, String id, String text) {
        Store.reply(feedback, id, text);
    }

    // ---------------------------------------------------------------- HTTP

    static void handle(HttpExchange ex) throws IOException {
        Object res;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").toLowerCase(Locale.ROOT);
            Req r = new Req();
            form(ex.getRequestURI().getRawQuery(), r);
            body(ex, r);
            res = route(path, r);
        } catch (Exception e) {
            e.printStackTrace();
            res = Store.fail("Server error: " + e);
        }
        Body b = res instanceof Body ? (Body) res : res instanceof String ? new Body("text/html; charset=utf-8", bytes((String) res))
                : new Body("application/json; charset=utf-8", bytes(res == null ? Store.fail("Unknown path").toString() : res.toString()));
        ex.getResponseHeaders().set("Content-Type", b.type());
        ex.sendResponseHeaders(res == null ? 404 : 200, b.bytes().length == 0 ? -1 : b.bytes().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b.bytes());
        }
    }

    static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static void form(String text, Req r) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            r.add(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    static void body(HttpExchange ex, Req r) throws IOException {
        byte[] b = ex.getRequestBody().readAllBytes();
        String type = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
        String text = new String(b, StandardCharsets.UTF_8).trim();
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            multipart(b, type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"), r);
        } else if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonArray()) {
                    if (e.getValue().getAsJsonArray().isEmpty()) r.p.computeIfAbsent(e.getKey(), k -> new ArrayList<>());
                    for (JsonElement v : e.getValue().getAsJsonArray()) r.add(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                } else {
                    r.add(e.getKey(), e.getValue().isJsonNull() ? "null" : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        } else {
            form(text, r);
        }
    }

    static void multipart(byte[] b, String boundary, Req r) {
        Pattern name = Pattern.compile("(?i)(?<![a-z])name=\"([^\"]*)\""), file = Pattern.compile("(?i)filename=\"([^\"]*)\"");
        for (String part : new String(b, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (part.startsWith("--") || head < 0) continue;
            String headers = part.substring(0, head), content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher n = name.matcher(headers), f = file.matcher(headers);
            if (!n.find()) continue;
            byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
            if (f.find()) {
                r.file = data;
                r.fileName = f.group(1);
            } else {
                r.add(n.group(1), new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    static Object route(String path, Req r) throws IOException {
        switch (path) {
            case "data/2.5/weather": return weather(r);
            case "le_park/public/api/get_nearest_parkings": return parkings(r);
            case "maps/api/geocode/json": return geocode(r);
            case "maps/api/directions/xml": return directions(r);
            case "verify_license": return verifyPage(r);
            case "track_license": return trackPage(r);
            case "syllabus/final": return page("Driving Test Syllabus", "<ol><li>Road signs: mandatory, warning and informatory signs.</li>"
                    + "<li>Rules of the road: lanes, right of way, roundabouts, overtaking.</li><li>Signals given by traffic wardens and lights.</li>"
                    + "<li>Practical test: zig-zag and parking (car), figure-eight (motorcycle).</li></ol>");
            case "": return vehiclePage(r);
            default:
                if (path.startsWith("files/")) return file(path.substring(6));
                if (path.startsWith("social/")) return page("Traffic Police on " + esc(path.substring(7)), "<p>News and updates of the traffic police.</p>");
                return Store.call(path, r);
        }
    }

    static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : n.endsWith(".doc") ? "application/msword"
                : n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".mp3") || n.endsWith(".m4a") || n.endsWith(".3gp") ? "audio/mpeg" : "application/octet-stream";
    }

    /** An uploaded file, a file of stubs/server/data/files, or a generated picture for any other *.png name. */
    static Object file(String name) throws IOException {
        synchronized (Store.class) {
            if (Store.uploads.containsKey(name)) return Store.uploads.get(name);
        }
        Path p = Paths.get("stubs/server/data/files").resolve(name).normalize();
        if (p.startsWith(Paths.get("stubs/server/data/files")) && Files.isRegularFile(p)) return new Body(contentType(name), Files.readAllBytes(p));
        return name.endsWith(".png") ? new Body("image/png", image(name, "png", 160, 120, 20)) : null;
    }

    /** A small deterministic picture: a pattern of cells whose colour comes from the seed text. */
    static byte[] image(String seed, String format, int w, int h, int cell) {
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int colour = seed.hashCode() & 0x7f7f7f;
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) im.setRGB(x, y, (Objects.hash(seed, x / cell, y / cell) & 1) == 0 ? colour : 0xffffff);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(im, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static String base64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }

    // ---------------------------------------------------------------- outside hosts

    static JsonObject weather(Req r) {
        // Unlike OpenWeatherMap, the key, the units and a q city name are ignored, and a missing
        // or unparseable lat or lon falls back to 31.52, 74.35 instead of an error. The reply is
        // always clear sky with 40% humidity, and the temperature falls 1.6 per degree of latitude
        // from 46 at 24°N, whatever units were asked for (OpenWeatherMap defaults to kelvin). For
        // example, lat 31.52 gives 46 − 7.52 × 1.6 = 33.968, which is rounded to 34.0.
        double lat = Store.parse(r.get("lat"), 31.52), lon = Store.parse(r.get("lon"), 74.35);
        JsonObject city = Store.nearestDistrict(lat, lon);
        double temp = Math.round((46 - (lat - 24) * 1.6) * 10) / 10.0;
        return Store.o("cod", 200, "name", Store.str(city, "districtName"), "coord", Store.o("lat", lat, "lon", lon),
                "weather", List.of(Store.o("id", 800, "main", "Clear", "description", "clear sky", "icon", "01d")),
                "main", Store.o("temp", temp, "humidity", 40));
    }

    static JsonObject parkings(Req r) {
        double lat = Store.parse(r.get("latitude"), 31.52), lng = Store.parse(r.get("longitude"), 74.35), radius = Store.parse(r.get("radius"), 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Store.list("parkings")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            double km = Store.km(lat, lng, p);
            p.addProperty("distance", String.format(Locale.ROOT, "%.2f", km));
            if (radius <= 0 || km <= radius) out.add(p);
        }
        out.sort((a, b) -> Double.compare(Store.parse(Store.str(a, "distance"), 0), Store.parse(Store.str(b, "distance"), 0)));
        return Store.o("status", true, "message", "", "msg", "", "data", Store.GSON.toJsonTree(out));
    }

    static double[] latLng(String text, double[] otherwise) {
        String[] p = text.split(",");
        return p.length == 2 ? new double[]{Store.parse(p[0], otherwise[0]), Store.parse(p[1], otherwise[1])} : otherwise;
    }

    /** formatted_address: the nearest seeded place within 2 km, with its district. */
    static JsonObject geocode(Req r) {
        // Unlike the Google Geocoding API, any key is accepted and only reverse lookup by latlng
        // is done; an address parameter is ignored. A missing or malformed latlng, or one that is
        // not two comma-separated numbers, falls back to 31.52,74.35 instead of INVALID_REQUEST.
        // The status is always OK, with one result holding only formatted_address and geometry.
        // That address starts with the nearest seeded station, map place, bank or listed place
        // only if it lies under 2 km away: 1.5 km off gives "name, district, Pakistan", while 3 km
        // off gives just "district, Pakistan".
        double[] at = latLng(r.get("latlng"), new double[]{31.52, 74.35});
        JsonObject district = Store.nearestDistrict(at[0], at[1]), best = null;
        List<JsonElement> places = new ArrayList<>();
        for (String k : new String[]{"stations", "mapPlaces", "banks"}) Store.list(k).forEach(places::add);
        for (JsonElement c : Store.list("places")) c.getAsJsonObject().getAsJsonArray("places_list").forEach(places::add);
        for (JsonElement e : places) {
            if (best == null || Store.km(at[0], at[1], e.getAsJsonObject()) < Store.km(at[0], at[1], best)) best = e.getAsJsonObject();
        }
        String address = (best != null && Store.km(at[0], at[1], best) < 2 ? Store.str(best, "name") + ", " : "")
                + Store.str(district, "districtName") + ", Pakistan";
        return Store.o("status", "OK", "results", List.of(Store.o("formatted_address", address,
                "geometry", Store.o("location", Store.o("lat", at[0], "lng", at[1])))));
    }

    /** A DirectionsResponse whose one leg joins origin and destination in three steps. */
    static Body directions(Req r) {
        // Unlike the Google Directions API, any key is accepted and mode, waypoints and
        // alternatives are ignored, so every step says DRIVING. A missing origin becomes
        // 31.52,74.35 and a missing destination becomes the origin, giving a zero-length route
        // instead of an error. The route is a straight line cut into three equal steps, each
        // saying Continue. Durations assume 8 m/s: a 2400 m step gets duration value 300 seconds
        // with text "5 mins" (2400 / 480), and distance text "2.4 km".
        double[] a = latLng(r.get("origin"), new double[]{31.52, 74.35}), b = latLng(r.get("destination"), a);
        double[][] pts = new double[4][];
        for (int i = 0; i < 4; i++) pts[i] = new double[]{a[0] + (b[0] - a[0]) * i / 3, a[1] + (b[1] - a[1]) * i / 3};
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse>\n <status>OK</status>\n <route>\n"
                + "  <summary>Stand-in route</summary>\n  <leg>\n");
        int total = 0;
        for (int i = 0; i < 3; i++) {
            int metres = (int) Math.round(Store.km(pts[i][0], pts[i][1], Store.o("latitude", pts[i + 1][0], "longitude", pts[i + 1][1])) * 1000);
            total += metres;
            x.append("   <step>\n    <travel_mode>DRIVING</travel_mode>\n").append(loc("start_location", pts[i])).append(loc("end_location", pts[i + 1]))
                    .append("    <polyline><points>").append(polyline(pts[i], pts[i + 1])).append("</points></polyline>\n")
                    .append(measure("duration", metres / 8, metres / 480 + " mins")).append("    <html_instructions>Continue</html_instructions>\n")
                    .append(measure("distance", metres, metres / 1000.0 + " km")).append("   </step>\n");
        }
        x.append(measure("duration", total / 8, total / 480 + " mins")).append(measure("distance", total, total / 1000.0 + " km"))
                .append(loc("start_location", a)).append(loc("end_location", b)).append("  </leg>\n  <overview_polyline><points>")
                .append(polyline(pts)).append("</points></overview_polyline>\n </route>\n</DirectionsResponse>\n");
        return new Body("application/xml; charset=utf-8", bytes(x.toString()));
    }

    static String loc(String tag, double[] p) {
        return "    <" + tag + "><lat>" + p[0] + "</lat><lng>" + p[1] + "</lng></" + tag + ">\n";
    }

    static String measure(String tag, int value, String text) {
        return "    <" + tag + "><value>" + value + "</value><text>" + text + "</text></" + tag + ">\n";
    }

    /** Google's encoded polyline of the points. */
    static String polyline(double[]... pts) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : pts) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long v : new long[]{lat - lastLat, lng - lastLng}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                while (v >= 0x20) {
                    sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                sb.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- web pages

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    static String formHtml(String field, String label, String value) {
        return "<form method=\"get\"><label>" + label + " <input name=\"" + field + "\" value=\"" + esc(value) + "\"></label> <button type=\"submit\">Search</button></form>";
    }

    static String licenceRows(JsonArray licences) {
        StringBuilder sb = new StringBuilder("<table border=\"1\"><tr><th>Licence No</th><th>Type</th><th>Vehicles</th><th>Issued</th><th>Valid to</th><th>Status</th></tr>");
        for (JsonElement e : licences) {
            JsonObject l = e.getAsJsonObject();
            sb.append("<tr><td>").append(esc(Store.str(l, "LP_NO"))).append("</td><td>").append(Store.str(l, "LICENSE_TYPE_ID").equals("3") ? "International" : "National")
                    .append("</td><td>").append(esc(Store.str(l, "VEH_APPLIED"))).append("</td><td>").append(Store.str(l, "ISSUE_DATE")).append("</td><td>")
                    .append(Store.str(l, "VALID_TO")).append("</td><td>").append(Store.valid(l) ? "Valid" : "Expired").append("</td></tr>");
        }
        return sb.append("</table>").toString();
    }

    static String verifyPage(Req r) {
        String cnic = r.cnic("cnic");
        StringBuilder sb = new StringBuilder(formHtml("cnic", "CNIC", r.get("cnic")));
        if (!cnic.isEmpty()) {
            synchronized (Store.class) {
                JsonObject c = Store.citizen(cnic);
                JsonArray l = Store.licences(cnic);
                sb.append(c == null ? "<p id=\"result\">No record found.</p>" : l.size() == 0
                        ? "<p id=\"result\">" + esc(Store.str(c, "FIRST_NAME")) + " holds no driving licence.</p>"
                        : "<p id=\"result\">" + esc(Store.str(c, "FIRST_NAME")) + " s/o " + esc(Store.str(c, "FATH_HUSB_NAME")) + "</p>" + licenceRows(l));
            }
        }
        return page("Driving Licence Verification", sb.toString());
    }

    /** Tracks a licence's delivery by its licence number or the holder's CNIC. */
    static String trackPage(Req r) {
        String number = r.get("number");
        StringBuilder sb = new StringBuilder(formHtml("number", "Licence number or CNIC", number));
        if (!number.isEmpty()) {
            synchronized (Store.class) {
                JsonObject lic = Store.find("licences", "LP_NO", number);
                JsonArray l = lic != null ? Store.licences(Store.str(lic, "cnic")) : Store.licences(number.replace("-", ""));
                sb.append(l.size() == 0 ? "<p id=\"result\">No licence found for this number.</p>" : "");
                for (JsonElement e : l) {
                    if (lic != null && !Store.str(e.getAsJsonObject(), "LP_NO").equals(number)) continue;
                    sb.append("<p id=\"result\">Licence ").append(esc(Store.str(e.getAsJsonObject(), "LP_NO"))).append(" was printed on ")
                            .append(Store.str(e.getAsJsonObject(), "ISSUE_DATE")).append(" and delivered by courier.</p>");
                }
            }
        }
        return page("Driving Licence Tracking", sb.toString());
    }

    /** The vehicle registration page: vehicles known from the challans. */
    static String vehiclePage(Req r) {
        String reg = r.get("reg");
        StringBuilder sb = new StringBuilder(formHtml("reg", "Registration number", reg));
        if (!reg.isEmpty()) {
            synchronized (Store.class) {
                JsonObject v = Store.find("challans", "vehicleRegNo", reg);
                sb.append(v == null ? "<p id=\"result\">No vehicle found.</p>" : "<p id=\"result\">" + esc(Store.str(v, "vehicleRegNo")) + ": "
                        + esc(Store.str(v, "vehicleMake")) + ", owner CNIC " + Store.dashed(Store.str(v, "cnic")) + "</p>");
            }
        }
        return page("Vehicle Registration Information", sb.toString());
    }
}
