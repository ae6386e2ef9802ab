// Stand-in HTTP server on 127.0.0.1 for every host the apps name (api.primary.example, the tracking and pay
// APIs, cartoon.api.example, image and download hosts). Requests come through the JVM HTTP proxy (absolute
// URIs) or directly. It serves api/<name> and dot.gif from GameApi, H5 pages, a small solid PNG for any image
// path, uploaded files, and downloads made on the fly from the seed: ROM zips, emulator core zips and APKs.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ApiServer {
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private GameApi api;
    final int port;

    ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        port = http.getAddress().getPort();
        http.createContext("/", this::serve);
        http.setExecutor(pool);
    }

    void start(GameApi api) {
        this.api = api;
        http.start();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestURI().getHost() != null ? ex.getRequestURI().getHost() : ex.getRequestHeaders().getFirst("Host");
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[][] file = {null};
            String[] fileName = {null};
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type, params, file, fileName);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            api.requests.add(new JSONObject(true).fluentPut("method", ex.getRequestMethod()).fluentPut("host", host)
                    .fluentPut("path", path).fluentPut("params", params));

            String lower = path.toLowerCase();
            if (path.equals("/") || path.isEmpty()) {
                send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/rehtml") || lower.endsWith(".html") || lower.endsWith(".htm") || path.contains("/wappay/")) {
                send(ex, 200, "text/html; charset=utf-8", api.page(path, params).replace("$HOST", base()).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/dot.gif") || path.startsWith("/api/")) {
                String name = path.equals("/dot.gif") ? "dot.gif" : path.substring(5);
                if (name.startsWith("roomlist/")) {
                    name = "roomlist";
                }
                Object answer = api.handle(name, params, file[0], fileName[0]);
                String json = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).replace("$HOST", base());
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else if (uploaded(path) != null) {
                send(ex, 200, "application/octet-stream", uploaded(path));
            } else if (lower.matches(".*\\.(png|jpg|jpeg|gif|webp|bmp)$")) {
                send(ex, 200, "image/png", png(path.hashCode()));
            } else if (path.startsWith("/files/")) {
                byte[] data = download(path);
                if (data == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    sendRange(ex, data);
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private byte[] uploaded(String path) {
        synchronized (api) {
            return api.uploads.get(path);
        }
    }

    String base() {
        return "http://127.0.0.1:" + port;
    }

    /** /files/rom|core/<game>.zip, /files/apk/<name>.apk, /files/update/<version>.apk, /files/video/<name>. */
    private byte[] download(String path) throws IOException {
        String[] parts = path.split("/");
        if (parts.length < 4) {
            return null;
        }
        String kind = parts[2], name = parts[3].replaceAll("\\.[^.]*$", "");
        if ("video".equals(kind)) {
            // A video download is 2048 zero bytes rather than real video data, so a player that
            // opens it gets nothing it can decode.
            return new byte[2048];
        }
        if ("apk".equals(kind) || "update".equals(kind)) {
            // The package is a zip whose two entries both hold the same line of plain text, with
            // no signature, so Android would not install it as an app.
            return zip(new String[]{"AndroidManifest.xml", "classes.dex"}, ("stand-in package " + name).getBytes(StandardCharsets.UTF_8));
        }
        JSONObject game;
        synchronized (api) {
            game = api.game(name);
        }
        if (game == null) {
            return null;
        }
        if ("rom".equals(kind)) {
            // Unzipped into OEM_jieji_game/<type>/<sourceurl>/, where the code looks for <newbaoname>.zip.
            String rom = game.getString("newbaoname");
            byte[] inner = zip(new String[]{rom + ".bin"}, ("ROM " + rom).getBytes(StandardCharsets.UTF_8));
            return zip(new String[]{rom + ".zip"}, inner);
        }
        if ("core".equals(kind)) {
            // Unzipped into OEM_jieji_game/<type>/.lib/, where the code looks for <moniqibaoming> (an .apk for apk cores).
            String core = game.getString("moniqibaoming") + ("apk".equals(game.getString("isext")) ? ".apk" : "");
            return zip(new String[]{core}, ("core " + core).getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    private static byte[] zip(String[] names, byte[] content) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(content);
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /** A 32x32 PNG of one colour (picked from the path). */
    static byte[] png(int seed) throws IOException {
        int size = 32;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int at = y * (1 + size * 3) + 1 + x * 3;
                raw[at] = (byte) (seed >> 16);
                raw[at + 1] = (byte) (seed >> 8);
                raw[at + 2] = (byte) seed;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] head = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(head);
        crc.update(data);
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(head);
        out.write(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }

    private static void sendRange(HttpExchange ex, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(data)) + "\"");
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (m.find()) {
            int from = Integer.parseInt(m.group(1));
            int to = m.group(2).isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(m.group(2)));
            if (from < data.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
                send(ex, 206, "application/octet-stream", java.util.Arrays.copyOfRange(data, from, to + 1));
                return;
            }
        }
        send(ex, 200, "application/octet-stream", data);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!key.isEmpty()) {
                into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Text parts become params; the (last) part with a filename is the uploaded file. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> into, byte[][] file, String[] fileName) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) {
            return;
        }
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher fname = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (fname.find()) {
                    file[0] = content;
                    fileName[0] = fname.group(1);
                } else if (name.find()) {
                    into.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
