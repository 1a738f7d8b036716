/* Stands in for the object storage (Aliyun OSS, bucket host <bucket>.oss-cn-hangzhou.aliyuncs.com) that PutObjectManger uploads to:
 * PUT /<key> keeps the body under host + path (answer 200), GET of the same URL serves it back (404 if never put). */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps each PUT body in memory under host plus path for GET to return; unlike Aliyun OSS, HEAD
 * and DELETE get 405, and errors carry no XML body.
 */
final class ObjectStore implements HttpHandler {
    static final String HOST_SUFFIX = ".oss-cn-hangzhou.aliyuncs.com";
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String key = host + ex.getRequestURI().getPath();
        if (!host.endsWith(HOST_SUFFIX)) {
            StubServer.send(ex, 404, "");
        } else if ("PUT".equals(ex.getRequestMethod())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            try (InputStream in = ex.getRequestBody()) {
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            objects.put(key, out.toByteArray());
            StubServer.send(ex, 200, "");
        } else if ("GET".equals(ex.getRequestMethod()) && objects.containsKey(key)) {
            byte[] body = objects.get(key);
            ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } else {
            StubServer.send(ex, "GET".equals(ex.getRequestMethod()) ? 404 : 405, "");
        }
    }
}
