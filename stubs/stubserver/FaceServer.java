/*
 * Stand-in for the remote face-verification service the face SDK calls (session start, verify with
 * session, session finish, upload database image, check database image, user usage mark, user
 * status upload). Listens on 127.0.0.1 only. Every request must carry the signature
 * RequestWithSignatureHelper makes, with a key known from the system property zaltevio.server.keys
 * ("id=key,id=key", default YOUR_ACCESS_ID=YOUR_ACCESS_KEY); otherwise HTTP 403 and rtn -1.
 * Database images are kept per access id and user id, in memory, by image type. Pair verification
 * compares the query image with each of the user's database images through PixelCompare and takes
 * the best similarity (0-100); 66 or more counts as the same person (pair_verify_result 0). In a
 * session the first verification fixes the session result.
 * Run: java -cp target/classes:<android-all jar, for org.json> stubserver.FaceServer [port]
 * (default port 18081).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zaltevio.face.utilities.backend.RequestWithSignatureHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceServer {
    static final double SAME_PERSON = 66;

    private final Map<String, String> keys = new HashMap<>();
    private final Map<String, Map<Integer, byte[]>> images = new ConcurrentHashMap<>();
    private final Map<String, String> sessionUsers = new ConcurrentHashMap<>();
    private final Map<String, Double> sessionScores = new ConcurrentHashMap<>();

    public static HttpServer start(int port) throws IOException {
        FaceServer state = new FaceServer();
        for (String pair : System.getProperty("zaltevio.server.keys", "YOUR_ACCESS_ID=YOUR_ACCESS_KEY").split(",")) {
            state.keys.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", state::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 18081).getAddress().getPort();
        System.out.println("FaceServer listening on http://127.0.0.1:" + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getRawPath();
            String accessId = exchange.getRequestHeaders().getFirst("x-access-id");
            String signature = exchange.getRequestHeaders().getFirst("x-signature");
            String key = accessId == null ? null : keys.get(accessId);
            int status = 200;
            JSONObject reply;
            try {
                if (key == null || signature == null || !MessageDigest.isEqual(signature.getBytes(StandardCharsets.UTF_8),
                        RequestWithSignatureHelper.sign(key, exchange.getRequestMethod(), path, body)
                                .getBytes(StandardCharsets.UTF_8))) {
                    status = 403;
                    reply = error(-1, "signature mismatch");
                } else {
                    reply = answer(path, accessId, new JSONObject(body));
                }
            } catch (JSONException e) {
                status = 400;
                reply = error(-2, "bad request: " + e.getMessage());
            }
            byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        }
    }

    private JSONObject answer(String path, String accessId, JSONObject request) throws JSONException {
        if (path.endsWith("/upload_database_image")) {
            byte[] image = Base64.getDecoder().decode(request.getString("database_image_content"));
            if (!isImage(image)) {
                return error(-5, "invalid image");
            }
            images.computeIfAbsent(accessId + "/" + request.getString("user_id"), u -> new TreeMap<>())
                    .put(request.getInt("database_image_type"), image);
            return ok();
        }
        if (path.endsWith("/identity_verification/user")) {
            Map<Integer, byte[]> stored = images.get(accessId + "/" + request.getString("user_id"));
            return ok().put("database_image_types", new JSONArray(stored == null ? List.of() : stored.keySet()));
        }
        if (path.endsWith("/session_start")) {
            String user = accessId + "/" + request.getString("user_id");
            if (!images.containsKey(user)) {
                return error(-3, "user has no database image");
            }
            String sessionId = UUID.randomUUID().toString();
            sessionUsers.put(sessionId, user);
            return ok().put("session_id", sessionId);
        }
        if (path.endsWith("/verify_with_session")) {
            return verify(accessId, request);
        }
        if (path.endsWith("/session_finish")) {
            String sessionId = request.getString("session_id");
            request.getJSONArray("action_results");
            sessionScores.remove(sessionId);
            return sessionUsers.remove(sessionId) == null ? error(-4, "session not found") : ok();
        }
        if (path.endsWith("/user_usage_mark")) {
            request.getString("user_id");
            return ok();
        }
        if (path.endsWith("/upload_user_status")) {
            request.get("action_results");
            return ok();
        }
        return error(-404, "unknown service " + path);
    }

    private JSONObject verify(String accessId, JSONObject request) throws JSONException {
        String sessionId = request.optString("session_id", null);
        String user = sessionId == null ? accessId + "/" + request.getString("user_id") : sessionUsers.get(sessionId);
        if (user == null) {
            return error(-4, "session not found");
        }
        Map<Integer, byte[]> stored = images.get(user);
        if (stored == null) {
            return error(-3, "user has no database image");
        }
        byte[] query = Base64.getDecoder().decode(request.getString("query_image_content"));
        if (!isImage(query)) {
            return error(-5, "invalid image");
        }
        double similarity = 0;
        for (byte[] image : stored.values()) {
            similarity = Math.max(similarity, PixelCompare.similarity(query, image));
        }
        JSONObject reply = ok().put("pair_verify_similarity", similarity)
                .put("pair_verify_result", similarity >= SAME_PERSON ? 0 : 1)
                .put("logid", sessionId == null ? UUID.randomUUID().toString() : sessionId);
        if (sessionId != null) {
            sessionScores.putIfAbsent(sessionId, similarity);
            double sessionSimilarity = sessionScores.get(sessionId);
            reply.put("session_result_flag", true).put("session_pair_verify_similarity", sessionSimilarity)
                    .put("session_pair_verify_result", sessionSimilarity >= SAME_PERSON ? 0 : 1);
        }
        return reply;
    }

    private static boolean isImage(byte[] data) {
        try {
            return ImageIO.read(new ByteArrayInputStream(data)) != null;
        } catch (IOException e) {
            return false;
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("rtn", 0).put("message", "ok");
    }

    private static JSONObject error(int rtn, String message) {
        try {
            return new JSONObject().put("rtn", rtn).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
