// Part of the small working replacement of the app's REST backend (the real one can't be had): an HTTP server on
// the JDK's com.sun.net.httpserver answering the ApiInterface paths under .../api/Nex/ and .../api/User/, form and
// multipart POSTs and GETs, with in-memory state; uploaded files are served back under /files/.
package com.elvelia.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.ToLongFunction;

/** The backend replacement: one server per JVM on a free localhost port; endpoints are registered by path name. */
public final class Backend {

    /** One endpoint; the result is written as JSON with Gson, a String result as is (raw JSON text). */
    public interface Endpoint {
        Object call(Request r) throws Exception;
    }

    /** One part of a multipart request that carried a file name. */
    public static final class Upload {
        public String fileName;
        public String contentType;
        public byte[] bytes;
    }

    /** What was sent: form fields, multipart text parts and query parameters, and multipart files. */
    public static final class Request {
        private final Map<String, String> fields = new LinkedHashMap<>();
        private final Map<String, List<Upload>> uploads = new LinkedHashMap<>();

        /** A form field, multipart text part or query parameter; "" when absent. */
        public String get(String field) {
            String v = fields.get(field);
            return v == null ? "" : v;
        }

        /** The first file part of that name, or null. */
        public Upload file(String partName) {
            List<Upload> l = uploads.get(partName);
            return l == null || l.isEmpty() ? null : l.get(0);
        }

        /** All file parts of that name, in order. */
        public List<Upload> files(String partName) {
            List<Upload> l = uploads.get(partName);
            return l == null ? new ArrayList<>() : new ArrayList<>(l);
        }

        private void put(String name, String value) {
            fields.putIfAbsent(name, value);
        }
    }

    private static final String[] BASES = {"/Elvelia/index.php/api/Nex/", "/Elvelia/index.php/api/User/"};
    private static Backend instance;

    public final Users users = new Users();
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, Upload> files = new ConcurrentHashMap<>();
    private final Map<String, ToLongFunction<String>> counters = new ConcurrentHashMap<>();
    private final Set<String> unknownLogged = Collections.synchronizedSet(new HashSet<>());
    private final AtomicLong fileIds = new AtomicLong();

    private Backend() throws IOException {
        AccountEndpoints.register(this);
        ProfileEndpoints.register(this);
        SettingsEndpoints.register(this);
        PostEndpoints.register(this);
        CommentEndpoints.register(this);
        LiveEndpoints.register(this);
        WalletEndpoints.register(this);
        ChannelEndpoints.register(this);
        NotificationEndpoints.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "elvelia-backend");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        // the dispatcher thread takes the daemon flag of the thread that starts it: start from a daemon thread so
        // the server never keeps the JVM (a test run) alive
        Thread starter = new Thread(server::start, "elvelia-backend-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ChatEndpoints.register(this);
    }

    /** Starts the one server of this JVM (later calls return it) and points elvelia.backend at it. */
    public static synchronized Backend start() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException("backend could not start", e);
            }
            System.setProperty("elvelia.backend", instance.url());
            answerOnMainThread();
        }
        return instance;
    }

    /**
     * Retrofit picks its platform once, by java.vm.name: on the JVM it would hand the app's callbacks to OkHttp's
     * threads, where a phone hands them to the main thread. Let it see Android while it picks.
     */
    private static void answerOnMainThread() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new retrofit2.Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Registers an endpoint by its path name, answered under both base paths. */
    public void on(String method, Endpoint e) {
        endpoints.put(method, e);
    }

    /** The last one-time code send_otp made for this e-mail or phone: what its owner would receive (for tests). */
    public String sentCode(String emailPhone) {
        return AccountEndpoints.sentCode(emailPhone);
    }

    public long now() {
        return System.currentTimeMillis();
    }

    /** Stores the bytes and returns the absolute URL where they are served back. */
    public String save(Upload u) {
        String name = u.fileName == null ? "" : u.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty()) name = "file";
        String key = fileIds.incrementAndGet() + "-" + name;
        files.put(key, u);
        return url() + "/files/" + key;
    }

    /**
     * A per-user count kept by another part of the state (e.g. "videoCount", "likes" from the post endpoints),
     * used by userInfo; a name nobody registered counts 0.
     */
    public void counter(String name, ToLongFunction<String> count) {
        counters.put(name, count);
    }

    long count(String name, String userId) {
        ToLongFunction<String> f = counters.get(name);
        return f == null ? 0 : f.applyAsLong(userId);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            String name = null;
            for (String base : BASES) {
                if (path.startsWith(base)) name = path.substring(base.length());
            }
            Object result;
            if (name == null || name.isEmpty() || name.contains("/")) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            Endpoint e = endpoints.get(name);
            if (e == null) {
                if (unknownLogged.add(name)) System.err.println("backend: unknown endpoint " + name);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("success", "0");
                m.put("error", true);
                m.put("message", "unknown endpoint " + name);
                result = m;
            } else {
                Request r = parse(ex);
                try {
                    result = e.call(r);
                } catch (Exception err) {
                    err.printStackTrace();
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("success", "0");
                    m.put("error", true);
                    m.put("message", String.valueOf(err.getMessage()));
                    result = m;
                }
            }
            String json = result instanceof String ? (String) result : gson.toJson(result);
            byte[] out = json.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String key) throws IOException {
        Upload u = files.get(key);
        if (u == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type",
                u.contentType == null || u.contentType.isEmpty() ? "application/octet-stream" : u.contentType);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(u.bytes.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, u.bytes.length == 0 ? -1 : u.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(u.bytes);
        }
    }

    private static Request parse(HttpExchange ex) throws IOException {
        Request r = new Request();
        String query = ex.getRequestURI().getRawQuery();
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(r, body, param(type, "boundary"));
        } else if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(r, new String(body, StandardCharsets.ISO_8859_1));
        }
        if (query != null) parseForm(r, query);
        return r;
    }

    private static void parseForm(Request r, String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            r.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(Request r, byte[] body, String boundary) {
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0 || headersEnd > end) {
                pos = next;
                continue;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[Math.max(0, end - (headersEnd + 4))];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            String disposition = "", partType = "";
            for (String line : headers.split("\r\n")) {
                int c = line.indexOf(':');
                if (c < 0) continue;
                String h = line.substring(0, c).trim().toLowerCase();
                if (h.equals("content-disposition")) disposition = line.substring(c + 1).trim();
                if (h.equals("content-type")) partType = line.substring(c + 1).trim();
            }
            String name = param(disposition, "name");
            String fileName = param(disposition, "filename");
            if (name != null) {
                if (fileName != null) {
                    Upload u = new Upload();
                    u.fileName = fileName;
                    u.contentType = partType;
                    u.bytes = content;
                    r.uploads.computeIfAbsent(name, k -> new ArrayList<>()).add(u);
                } else {
                    String text = new String(content, StandardCharsets.UTF_8);
                    // a @Part String goes through the Gson converter: a JSON string literal
                    if (partType.contains("json") && text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
                        text = new Gson().fromJson(text, String.class);
                    }
                    r.put(name, text);
                }
            }
            pos = next;
        }
    }

    /** A parameter of a header value such as boundary=..., name="..." (quotes removed), or null. */
    private static String param(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
