/* Stands in for the app's servers (the API at bapp.merchant.example and the other host names in stubs/server/hosts): a JDK-only HTTPS
 * server on 127.0.0.1:443. Runs point those names here with -Djdk.net.hosts.file=stubs/server/hosts; the server's key is the
 * PKCS12 file named by javax.net.ssl.trustStore (password javax.net.ssl.trustStorePassword), which the app's client then trusts.
 * Each feature's handler works on data a run gives it. */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static HttpsServer server;
    private static final Map<String, HttpHandler> handlers = new LinkedHashMap<>();

    /** Redeem codes a run gave, code -> message; a code leaves when it is redeemed. */
    private static final Map<String, String> redeemCodes = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> redeemed = new ConcurrentHashMap<>();
    /** Body of the last redeem request (JSON), for checks. */
    public static volatile String lastRedeemRequest;

    /** Where the upgrade manifest's loaddownhttp can point: the APK a run gave with setUpgrade. */
    public static final String UPGRADE_APK_URL = "https://upgrade.merchant.example/upgrade/apk/bapp.apk";
    private static volatile String upgradeManifest;
    private static volatile byte[] upgradeApk;

    /** Feedback kept by cmdid 024, each {userid, text}. */
    public static final List<String[]> feedbacks = new CopyOnWriteArrayList<>();

    static {
        handlers.put("/merchantAPI/redeem/exchangeRedeem", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                redeem(ex);
            }
        });
        handlers.put("/upgrade/config/android/bapp-upgrade.json", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String manifest = upgradeManifest;
                send(ex, manifest == null ? 404 : 200, manifest == null ? "" : manifest);
            }
        });
        handlers.put("/upgrade/apk/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                byte[] apk = upgradeApk;
                if (apk == null) {
                    send(ex, 404, "");
                    return;
                }
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                ex.sendResponseHeaders(200, apk.length == 0 ? -1 : apk.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(apk);
                }
            }
        });
        handlers.put("/appserver/agentapp.action", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                agentApp(ex);
            }
        });
        handlers.put("/", new ObjectStore());
    }

    private StubServer() {
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.setExecutor(Executors.newCachedThreadPool());
            for (Map.Entry<String, HttpHandler> e : handlers.entrySet()) {
                s.createContext(e.getKey(), e.getValue());
            }
            s.start();
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** Serves path (and below) with handler, before or after start; replaces an earlier handler of path. */
    public static synchronized void addHandler(String path, HttpHandler handler) {
        handlers.put(path, handler);
        if (server != null) {
            try {
                server.removeContext(path);
            } catch (IllegalArgumentException e) {
                // not served yet
            }
            server.createContext(path, handler);
        }
    }

    /**
     * The upgrade manifest (JSON text, served at the production manifest address of
     * Constants.getAPK_UPDATE_URL) and the APK bytes served under /upgrade/apk/ (UPGRADE_APK_URL);
     * null answers 404.
     */
    public static void setUpgrade(String manifestJson, byte[] apk) {
        upgradeManifest = manifestJson;
        upgradeApk = apk;
    }

    /** Makes code redeemable once; redeeming it answers message. */
    public static void addRedeemCode(String code, String message) {
        redeemed.remove(code);
        redeemCodes.put(code, message);
    }

    /**
     * POST {merchantNo, redeemCode, redeemOperatorId, redeemOperatorName}: a given code answers result "000000" with
     * data {status 1, message} once; a code redeemed before or never given is refused (another result, the reason in
     * description).
     */
    private static void redeem(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "");
            return;
        }
        String body = readBody(ex);
        lastRedeemRequest = body;
        Matcher m = Pattern.compile("\"redeemCode\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(body);
        String code = m.find() ? m.group(1) : "";
        String message = redeemCodes.remove(code);
        String answer;
        if (message != null) {
            redeemed.put(code, Boolean.TRUE);
            answer = "{\"result\":\"000000\",\"description\":\"成功\",\"data\":{\"status\":1,\"message\":" + quote(message) + "}}";
        } else if (redeemed.containsKey(code)) {
            answer = "{\"result\":\"300002\",\"description\":\"该券码已核销\",\"data\":null}";
        } else {
            answer = "{\"result\":\"300001\",\"description\":\"券码无效\",\"data\":null}";
        }
        send(ex, 200, answer);
    }

    /**
     * The agent API, a form-encoded POST; serves cmdid 024 (feedback: userid, context): keeps it and answers result "0" with a
     * descript; a request without userid or context is refused (result "1").
     */
    private static void agentApp(HttpExchange ex) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : readBody(ex).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        if (!"024".equals(form.get("cmdid"))) {
            send(ex, 404, "");
            return;
        }
        String userid = form.get("userid"), text = form.get("context");
        if (userid == null || userid.isEmpty() || text == null || text.isEmpty()) {
            send(ex, 200, "{\"result\":\"1\",\"descript\":\"缺少用户或内容\"}");
            return;
        }
        feedbacks.add(new String[] {userid, text});
        send(ex, 200, "{\"result\":\"0\",\"descript\":\"感谢您的反馈\"}");
    }

    /** Request body as UTF-8 text. */
    public static String readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try (InputStream in = ex.getRequestBody()) {
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Answers JSON text with status. */
    public static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
