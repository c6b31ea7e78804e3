/*
 * Stand-in for the app's outside servers (its config server, its report server, ipinfo.io and
 * ip-api.com), on loopback: one HTTP server on port 80 and one HTTPS server on port 443. The JVM
 * is pointed at it by a hosts file (jdk.net.hosts.file=stubs/hosts) and a trust store for its
 * certificate (stubs/data/stub-truststore.p12). Started by the tests and by the start command.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {

    /** The folder that holds the data files (stubs/data); the setting stub.data overrides it. */
    public static File dataDir = new File(System.getProperty("stub.data", "stubs/data"));

    /** Every JSON body POSTed to report.php, in arrival order. */
    public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    /** The paths asked for over plain HTTP, in arrival order. */
    public static final List<String> plainPaths = Collections.synchronizedList(new ArrayList<String>());

    private static StubServer running;

    private HttpServer http;
    private HttpsServer https;

    /** Starts the server once per process; later calls return the running one. */
    public static synchronized StubServer start() throws Exception {
        if (running == null) {
            StubServer server = new StubServer();
            server.open(Integer.getInteger("stub.http.port", 80), Integer.getInteger("stub.https.port", 443));
            running = server;
        }
        return running;
    }

    /** Stops the server, so that the app's requests fail as with no network. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.https.stop(0);
            running = null;
        }
    }

    private void open(int httpPort, int httpsPort) throws Exception {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        http.createContext("/", this);
        http.start();

        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dataDir, "stub-keystore.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this);
        https.start();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            String caller = exchange.getRemoteAddress().getAddress().getHostAddress();
            if (!(exchange instanceof HttpsExchange)) {
                plainPaths.add(path);
            }
            if (host.equals("ipinfo.io")) {
                // /json or /<ip>/json
                String ip = path.equals("/json") ? caller : path.replaceAll("^/|/json$", "");
                reply(exchange, 200, ipInfo(ip).toString());
            } else if (host.equals("ip-api.com")) {
                // /json or /json/<ip>
                String ip = path.equals("/json") ? caller : path.replaceFirst("^/json/", "");
                reply(exchange, 200, ipApi(ip).toString());
            } else if (path.endsWith("/config.php")) {
                reply(exchange, 200, read("config.json"));
            } else if (path.endsWith("/supertunnel.php")) {
                reply(exchange, 200, read("ads_config.json"));
            } else if (path.endsWith("/report.php") && "POST".equals(exchange.getRequestMethod())) {
                reports.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                reply(exchange, 200, "{\"code\":0}");
            } else {
                reply(exchange, 404, "{}");
            }
        } catch (Exception e) {
            reply(exchange, 500, "{}");
        }
    }

    /** The country entry of the table for this address, else its "default" entry. */
    private static JSONObject place(String ip) throws Exception {
        JSONObject table = new JSONObject(read("ip_countries.json"));
        JSONObject entry = table.optJSONObject(ip);
        return entry != null ? entry : table.getJSONObject("default");
    }

    /** An answer in ipinfo.io's field names. */
    static JSONObject ipInfo(String ip) throws Exception {
        JSONObject place = place(ip);
        return new JSONObject()
                .put("ip", ip)
                .put("city", place.optString("city"))
                .put("region", place.optString("region"))
                .put("country", place.optString("country"))
                .put("loc", place.optDouble("lat") + "," + place.optDouble("lon"))
                .put("org", place.optString("as"))
                .put("timezone", place.optString("timezone"));
    }

    /** An answer in ip-api.com's field names. */
    static JSONObject ipApi(String ip) throws Exception {
        JSONObject place = place(ip);
        return new JSONObject()
                .put("status", "success")
                .put("query", ip)
                .put("country", place.optString("country_name"))
                .put("countryCode", place.optString("country"))
                .put("region", place.optString("region"))
                .put("regionName", place.optString("region_name"))
                .put("city", place.optString("city"))
                .put("lat", place.optDouble("lat"))
                .put("lon", place.optDouble("lon"))
                .put("timezone", place.optString("timezone"))
                .put("isp", place.optString("isp"))
                .put("org", place.optString("isp"))
                .put("as", place.optString("as"));
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
