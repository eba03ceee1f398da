package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app's backend API server, which cannot be had here. It answers every path of
 * JkxClientService and JkxTokenClientService from an in-memory store seeded from seed.json (the
 * file named by the system property "spin.seed", by default stubs/server/seed.json), hosts the
 * uploaded images under /img/ and the two web pages under /h5/. It listens on the loopback address
 * only. Every API reply is HTTP 200 with {"code","msg","data"}: code 200 on success, 500 on a
 * refusal, 401 for a token call without a valid "token" header. Payments never complete.
 */
public final class ApiServer {

    /** A refusal: the reply carries this code and the message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(String msg) {
            this(500, msg);
        }

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One API request: form and query fields, the JSON body, an uploaded file, and the caller. */
    static final class Req {
        final String path;
        final Map<String, String> params = new HashMap<>();
        JsonObject body = new JsonObject();
        String fileName;
        byte[] file;
        JsonObject user;
        String msg = "成功";

        Req(String path) {
            this.path = path;
        }

        /** A form, query or JSON body field. */
        String str(String k) {
            String v = params.get(k);
            return v != null ? v : Store.str(body, k);
        }

        String need(String k, String what) {
            String v = str(k);
            if (Store.empty(v)) throw new Fail("请输入" + what);
            return v.trim();
        }

        int num(String k) {
            return (int) dbl(k);
        }

        double dbl(String k) {
            try {
                String v = str(k);
                return v == null ? 0 : Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** The store of the server started last, read by {@link #smsCode}. */
    private static volatile Store running;

    private final HttpServer http;
    private final Store store;
    private final Api api;

    private ApiServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        this.api = new Api(store);
    }

    /**
     * Starts the server on localhost:port on daemon threads. Returns null, and leaves the server
     * already there serving, when the port is taken (e.g. by a start from another class loader).
     */
    public static ApiServer start(int port) {
        try {
            Store store = Store.load(System.getProperty("spin.seed", "stubs/server/seed.json"));
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ApiServer server = new ApiServer(http, store);
            http.createContext("/", server::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "api-server");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread inherits daemon status from the thread that starts it.
            Thread starter = new Thread(http::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            running = store;
            return server;
        } catch (BindException e) {
            System.out.println("Port " + port + " is in use; the server already there keeps serving.");
            return null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code "sent" to the mobile by the running server, or null. */
    public static String smsCode(String mobile) {
        Store s = running;
        if (s == null) return null;
        synchronized (s) {
            return s.lastCode.get(mobile);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        if (start(port) == null) System.exit(1);
        System.out.println("Stand-in API server on http://localhost:" + port + "/");
        new CountDownLatch(1).await();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> query = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), query);
            if (path.startsWith("img/")) {
                image(ex, path.substring(4).replaceFirst("^/+", ""));
            } else if (path.equals("h5/news.html")) {
                JsonObject news;
                synchronized (store) {
                    news = store.get("news", (int) Store.number(query.getOrDefault("id", "0")));
                }
                String html = news == null ? page("资讯", "资讯不存在") : page(Store.text(news, "title"), Store.text(news, "content"))
                        .replace("</body>", "<p><a href=\"javascript:window.api.toHotDes(" + Store.num(news, "id") + ")\">查看评论</a></p></body>");
                send(ex, news == null ? 404 : 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("h5/register.html")) {
                String agreement;
                synchronized (store) {
                    agreement = Store.text(store.get("sysSet", 1), "registrationProtocol");
                }
                send(ex, 200, "text/html;charset=UTF-8", page("用户协议", agreement).getBytes(StandardCharsets.UTF_8));
            } else {
                Req r = request(ex, path);
                r.params.putAll(query);
                JsonObject reply;
                synchronized (store) {
                    reply = api.call(r, ex.getRequestHeaders().getFirst("token"));
                }
                send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Req request(HttpExchange ex, String path) throws IOException {
        Req r = new Req(path);
        byte[] raw = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("multipart/")) {
            multipart(raw, ex.getRequestHeaders().getFirst("Content-Type"), r);
        } else if (type.contains("json")) {
            try {
                r.body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                r.body = new JsonObject(); // not a JSON object: no body fields
            }
        } else {
            form(new String(raw, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (Store.empty(s)) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Takes the first part that has a filename as the file; other parts become fields. */
    private static void multipart(byte[] raw, String contentType, Req r) throws UnsupportedEncodingException {
        String boundary = contentType.replaceFirst("(?i).*boundary=", "").replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(raw, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            int next = indexOf(raw, delimiter, start);
            if (next < 0) break;
            int head = indexOf(raw, blank, start);
            if (head > 0 && head < next) {
                String headers = new String(raw, start, head - start, StandardCharsets.UTF_8);
                int end = next - 2 >= head + 4 ? next - 2 : head + 4; // drop the CRLF before the delimiter
                String name = attribute(headers, "name");
                String fileName = attribute(headers, "filename");
                if (fileName != null && r.file == null) {
                    r.fileName = URLDecoder.decode(fileName, "UTF-8");
                    r.file = Arrays.copyOfRange(raw, head + 4, end);
                } else if (name != null) {
                    r.params.put(name, new String(raw, head + 4, end - head - 4, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** An uploaded file, or for a seeded path ("seed/...") a small PNG made from the path. */
    private void image(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        synchronized (store) {
            bytes = store.files.get(path);
        }
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        if (bytes == null && path.startsWith("seed/")) {
            bytes = png(path.hashCode());
            ext = "png";
        }
        if (bytes == null && path.equals("follow_template.xlsx")) {
            // The follow-up service's requirement template: its columns, as a sheet to fill in.
            bytes = "品名,规格,颜色,数量,交期,要求\n".getBytes(StandardCharsets.UTF_8);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = ext.equals("png") ? "image/png" : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                : ext.equals("gif") ? "image/gif" : ext.equals("mp4") ? "video/mp4" : "application/octet-stream";
        send(ex, 200, type, bytes);
    }

    /** An 8x8 PNG in one colour taken from seed. */
    static byte[] png(int seed) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < 8; y++) {
                    z.write(0);
                    for (int x = 0; x < 8; x++) {
                        z.write(seed >> 16);
                        z.write(seed >> 8);
                        z.write(seed);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 137, 'P', 'N', 'G', '\r', '\n', 26, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            new DataOutputStream(ihdr).write(new byte[]{0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", pixels.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title></head><body><h3>" + escape(title) + "</h3><div>"
                + escape(body).replace("\n", "<br>") + "</div></body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
