// Stand-in for the app's backend and the outside web services it calls, reached as an HTTP proxy (see README).
// Run by hand:  java -cp <classes>:<org.json jar> StubServer <port> [dir] [data folder]
// Client JVM:   -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port> -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=<port>
//               -Djavax.net.ssl.trustStore=<dir>/trust.p12 -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class StubServer {
    static final String PASS = "changeit";
    /** Names the one TLS certificate is valid for: every https host the app calls with two or more dots is listed. */
    static final String SAN = "dns:localhost,dns:*.example,dns:api.example,dns:backend.example,dns:service.example,"
            + "dns:api-host.example,dns:profile-service.example,dns:registration-api.example,dns:api.service.example,"
            + "dns:api.app.example,dns:www.files-host.example,dns:api.ipify.org,dns:translation.googleapis.com,"
            + "dns:play.google.com,dns:graph.facebook.com,ip:127.0.0.1,ip:203.0.113.10";

    interface Route {
        Reply handle(Req r) throws Exception;
    }

    /** Routes by servicename, or by path (without ".php") for calls that carry none. */
    static final Map<String, Route> ROUTES = new HashMap<>();
    static SSLSocketFactory tls;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        Path dir = Path.of(args.length > 1 ? args[1] : "target/stub");
        Store.load(Path.of(args.length > 2 ? args[2] : "stubs/server/data"));
        AuthRoutes.register();
        OutsideRoutes.register();
        HomeRoutes.register();
        ProfileRoutes.register();
        PackageRoutes.register();
        PostRoutes.register();
        ExcelRoutes.register();
        tls = tlsContext(dir).getSocketFactory();
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("StubServer: proxy on 127.0.0.1:" + port + ", trust store " + dir.resolve("trust.p12").toAbsolutePath());
        ExecutorService pool = Executors.newCachedThreadPool();
        while (true) {
            Socket s = server.accept();
            pool.execute(() -> serve(s));
        }
    }

    /** A request as the routes see it: query, form and JSON fields in one place. */
    static class Req {
        String method, origin, path, clientIp;
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> headers;
        byte[] body;
        JSONObject json = new JSONObject();

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** A field of the JSON body, else a query or form parameter, else "". */
        String get(String name) {
            Object v = json.opt(name);
            return v != null && v != JSONObject.NULL ? v.toString() : params.getOrDefault(name, "");
        }
    }

    static class Reply {
        String status, type;
        byte[] body;

        Reply(String status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(Object o) {
            return json("200 OK", o);
        }

        static Reply json(String status, Object o) {
            return new Reply(status, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }

        /** The app's own convention: {"status": ..., "msg": ...}. */
        static Reply status(String status, String msg) {
            return json(new JSONObject().put("status", status).put("msg", msg));
        }
    }

    /** One connection: either "CONNECT host:443" (answer 200, then TLS in server mode on the same socket) or a plain request. */
    static void serve(Socket s) {
        try (s) {
            s.setSoTimeout(30_000);
            InputStream in = s.getInputStream(); // unbuffered: no byte of the TLS ClientHello may be swallowed
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            Map<String, String> headers = readHeaders(in);
            if (line.startsWith("CONNECT ")) {
                String authority = line.split(" ")[1];
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                s.getOutputStream().flush();
                // Unlike an HTTP proxy, which answers CONNECT and then relays bytes to the named
                // host, the stub ends the TLS session itself with its own self-signed certificate
                // and answers the single request inside the tunnel itself. The CONNECT authority
                // is used as the host only when that inner request has no Host header.
                try (SSLSocket ssl = (SSLSocket) tls.createSocket(s, null, true)) {
                    InputStream sin = ssl.getInputStream();
                    String inner = readLine(sin);
                    if (inner != null && !inner.isEmpty()) exchange(ssl, "https", authority, inner, readHeaders(sin), sin);
                }
            } else {
                exchange(s, "http", null, line, headers, in);
            }
        } catch (Exception e) {
            System.out.println("StubServer: " + e);
        }
    }

    static void exchange(Socket s, String scheme, String authority, String line, Map<String, String> headers, InputStream in) throws IOException {
        Req r = new Req();
        r.method = line.substring(0, line.indexOf(' '));
        String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' '));
        String host = headers.getOrDefault("host", authority == null ? "" : authority);
        if (target.startsWith("http://") || target.startsWith("https://")) { // absolute form, as sent to a proxy
            int start = target.indexOf("://") + 3, end = target.indexOf('/', start);
            if (end < 0) end = target.indexOf('?', start) < 0 ? target.length() : target.indexOf('?', start);
            host = target.substring(start, end);
            target = end < target.length() && target.charAt(end) == '?' ? "/" + target.substring(end) : target.substring(end);
            if (target.isEmpty()) target = "/";
        }
        r.origin = scheme + "://" + host.replaceFirst(":(80|443)$", "");
        r.headers = headers;
        r.body = readBody(in, headers);
        r.path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
        r.params.putAll(parseForm(target.contains("?") ? target.substring(target.indexOf('?') + 1) : ""));
        r.clientIp = s.getInetAddress().getHostAddress();
        String type = headers.getOrDefault("content-type", "");
        String text = r.text();
        if (type.contains("x-www-form-urlencoded")) r.params.putAll(parseForm(text));
        if (text.trim().startsWith("{")) {
            try {
                r.json = new JSONObject(text);
            } catch (Exception ignored) {
                // not JSON after all
            }
        }
        Reply answer;
        try {
            answer = route(r);
        } catch (Exception e) {
            e.printStackTrace(System.out);
            answer = Reply.json("500 Internal Server Error", new JSONObject().put("status", "failure").put("msg", String.valueOf(e)));
        }
        // Every reply carries "Connection: close" and the socket is then closed, unlike the
        // keep-alive default of HTTP/1.1. A client therefore gets one request per connection, and
        // any further request sent on the same connection or tunnel is never read.
        String head = "HTTP/1.1 " + answer.status + "\r\nContent-Type: " + answer.type + "\r\nContent-Length: " + answer.body.length
                + "\r\nConnection: close\r\n\r\n";
        OutputStream os = s.getOutputStream();
        os.write(head.getBytes(StandardCharsets.ISO_8859_1));
        os.write(answer.body);
        os.flush();
        System.out.println("StubServer: " + r.method + " " + r.origin + target + " -> " + answer.status);
    }

    static Reply route(Req r) throws Exception {
        Route route = ROUTES.get(r.params.getOrDefault("servicename", ""));
        if (route == null) route = ROUTES.get(r.path.replaceFirst("\\.php$", ""));
        if (route == null) route = ROUTES.get(r.path.replaceFirst("^(/[^/]*)/.*$", "$1/")); // a folder, e.g. "/uploads/"
        Reply answer = route == null ? null : route.handle(r);
        if (answer != null) return answer;
        return Reply.json("404 Not Found", new JSONObject().put("status", "failure")
                .put("msg", "no stub for " + r.method + " " + r.origin + r.path + (r.params.containsKey("servicename")
                        ? "?servicename=" + r.params.get("servicename") : "")));
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            try {
                m.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) { // a stray '%': keep it raw
                m.put(eq < 0 ? kv : kv.substring(0, eq), eq < 0 ? "" : kv.substring(eq + 1));
            }
        }
        return m;
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8);
    }

    static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> h = new LinkedHashMap<>();
        for (String l = readLine(in); l != null && !l.isEmpty(); l = readLine(in)) {
            int colon = l.indexOf(':');
            if (colon > 0) h.put(l.substring(0, colon).trim().toLowerCase(Locale.ROOT), l.substring(colon + 1).trim());
        }
        return h;
    }

    static byte[] readBody(InputStream in, Map<String, String> h) throws IOException {
        if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) b.write(in.readNBytes(n));
            readHeaders(in);
            return b.toByteArray();
        }
        return in.readNBytes(Integer.parseInt(h.getOrDefault("content-length", "0")));
    }

    /** server.p12 (key + self-signed certificate for SAN), server.pem (for curl), trust.p12 (for the client JVM). */
    static SSLContext tlsContext(Path dir) throws Exception {
        Path ks = dir.resolve("server.p12"), pem = dir.resolve("server.pem"), trust = dir.resolve("trust.p12"), san = dir.resolve("san.txt");
        if (!Files.exists(san) || !Files.readString(san).equals(SAN)) {
            Files.createDirectories(dir);
            for (Path f : List.of(ks, pem, trust)) Files.deleteIfExists(f);
            keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=stub-proxy",
                    "-ext", "san=" + SAN, "-keystore", ks.toString(), "-storetype", "PKCS12", "-storepass", PASS);
            keytool("-exportcert", "-rfc", "-alias", "stub", "-keystore", ks.toString(), "-storepass", PASS, "-file", pem.toString());
            keytool("-importcert", "-noprompt", "-alias", "stub", "-file", pem.toString(), "-keystore", trust.toString(),
                    "-storetype", "PKCS12", "-storepass", PASS);
            Files.writeString(san, SAN);
        }
        KeyStore k = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(ks)) {
            k.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(k, PASS.toCharArray());
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        return c;
    }

    static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "keytool").toString()));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + String.join(" ", cmd) + "\n" + out);
    }
}
