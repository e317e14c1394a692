// Stand-in for the real-name verification service the app talks to through Uploader.upload
// (funcNo 2000101, 2000102, 2000201-2000206), which cannot be had. A plain JDK HTTP server on
// 127.0.0.1 (default port 18080) that checks each request's SHA-512 signature, decrypts the ID and
// card numbers with the merchant secret (both from com/calvonix/approve/merchant.properties on the
// class path) and answers from the people listed in people/people.json (directory: system
// property realname.data, default stubs/stubserver/people), comparing images with PixelCompare.
// SMS codes are printed on its console.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RealNameServer implements HttpHandler {
    private static final String[] CARD = {"biztyp", "biztypdesc", "placeid", "ptyacct", "ptycd", "sourcechnl", "timestamp"};
    private static final String[] CHECK = {"biztyp", "biztypdesc", "certseq", "placeid", "ptyacct", "ptycd", "sourcechnl", "timestamp"};
    // the fields each request signs, in the order they are joined (name + value, then the secret)
    private static final Map<String, String[]> SIGNED = Map.of(
            "2000101", CHECK, "2000205", CHECK, "2000206", CHECK, "2000201", CARD, "2000202", CARD,
            "2000102", new String[] {"ptyacct", "sysseqnb", "timestamp"},
            "2000203", new String[] {"acctno", "biztyp", "biztypdesc", "certseq", "code", "phoneno", "placeid", "ptyacct", "ptycd", "sourcechnl", "sysseqnb"},
            "2000204", new String[] {"phoneno", "ptyacct", "ptycd", "sourcechnl"});

    private final Properties merchant = new Properties();
    private final Path dir = Paths.get(System.getProperty("realname.data", "stubs/stubserver/people"));
    private final JSONArray people;
    private final Map<String, JSONObject> records = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final AtomicInteger counter = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();

    private RealNameServer() throws Exception {
        try (InputStream in = RealNameServer.class.getResourceAsStream("/com/calvonix/approve/merchant.properties")) {
            merchant.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        people = new JSONArray(Files.readString(dir.resolve("people.json")));
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("RealNameServer listening on http://127.0.0.1:" + port);
    }

    /** Port 0 takes a free port; the server's address tells which. */
    public static HttpServer start(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new RealNameServer());
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> req = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                req.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String reply;
        try {
            reply = answer(req).toString();
        } catch (Exception e) {
            reply = error("-9", "请求无效: " + e).toString();
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(Map<String, String> req) throws Exception {
        String func = req.getOrDefault("funcNo", "");
        String[] signed = SIGNED.get(func);
        if (signed == null) {
            return error("-1", "未知的功能号 " + func);
        }
        if (!merchant.getProperty("ptyacct").equals(req.get("ptyacct"))) {
            return error("-2", "商户号不存在");
        }
        StringBuilder text = new StringBuilder();
        for (String name : signed) {
            text.append(name).append(name.equals("certseq") || name.equals("acctno") ? unwrap(req.get(name)) : req.getOrDefault(name, ""));
        }
        text.append(merchant.getProperty("secret"));
        byte[] digest = MessageDigest.getInstance("SHA-512").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        if (!HexFormat.of().formatHex(digest).equals(req.get("sign"))) {
            return error("-3", "签名校验失败");
        }
        String key = merchant.getProperty("secret").substring(0, 16);
        switch (func) {
            case "2000102": {
                JSONObject record = records.get(req.getOrDefault("sysseqnb", ""));
                return record == null ? error("-5", "流水号不存在") : ok(record);
            }
            case "2000201":
            case "2000202":
                return readIdCard(base64(req.get("cerfront")), base64(req.get("certnegative")));
            case "2000204": {
                String seq = newSeq(), code = String.format("%06d", random.nextInt(1000000));
                codes.put(seq, req.get("phoneno") + " " + code);
                System.out.println("RealNameServer SMS to " + req.get("phoneno") + ": verification code " + code);
                return ok(new JSONObject().put("sysseqnb", seq));
            }
            case "2000203":
                if (!(req.get("phoneno") + " " + req.get("code")).equals(codes.remove(req.getOrDefault("sysseqnb", "")))) {
                    return error("-6", "验证码错误或已失效，请重新获取");
                }
                return checkBankCard(decrypt(unwrap(req.get("certseq")), key), req.get("usernm"), decrypt(unwrap(req.get("acctno")), key), req.get("phoneno"));
            case "2000101": {
                JSONObject person = find(decrypt(unwrap(req.get("certseq")), key), req.get("usernm"));
                if (person == null) {
                    return error("-7", "姓名与身份证号不一致或查无此人");
                }
                double score = PixelCompare.similarity(base64(req.get("videopic")), image(person, "face"));
                boolean pass = score >= 45;
                return ok(new JSONObject().put("sysseqnb", store(person, pass ? "00" : "03", pass ? "1000" : "1001",
                        pass ? "人脸比对通过" : "人脸比对不通过", score)));
            }
            default: // 2000205 and 2000206: name and ID number against the records
                String id = decrypt(unwrap(req.get("certseq")), key), prefix = func.equals("2000205") ? "3" : "5";
                if (!validId(id)) {
                    return error("-8", "身份证号码校验位错误");
                }
                JSONObject person = find(id, req.get("usernm"));
                return ok(new JSONObject().put("status", person != null ? "00" : "03").put("respcd", prefix + (person != null ? "000" : "001"))
                        .put("respinfo", person != null ? "姓名与身份证号一致" : "姓名与身份证号不一致")
                        .put("facePicMPS", person != null ? Base64.getEncoder().encodeToString(image(person, "face")) : ""));
        }
    }

    /** The person whose card images are most like the uploaded ones, if alike enough (45). */
    private JSONObject readIdCard(byte[] front, byte[] back) throws Exception {
        JSONObject best = null;
        double bestScore = 0;
        for (int i = 0; i < people.length(); i++) {
            JSONObject p = people.getJSONObject(i);
            double score = (PixelCompare.similarity(front, image(p, "front")) + PixelCompare.similarity(back, image(p, "back"))) / 2;
            if (score > bestScore) {
                best = p;
                bestScore = score;
            }
        }
        if (bestScore < 45) {
            return error("-4", "未能识别身份证，请重新拍摄");
        }
        return ok(new JSONObject().put("sysseqnb", store(best, "00", "0000", "身份证识别成功", bestScore)).put("usernm", best.getString("name")).put("certseq", best.getString("id"))
                .put("sex", best.getString("sex")).put("nation", best.getString("nation")).put("birthday", best.getString("birthday"))
                .put("addr", best.getString("addr")).put("issue", best.getString("issue")).put("expirydate", best.getString("expirydate"))
                .put("cerfront", Base64.getEncoder().encodeToString(image(best, "front")))
                .put("certnegative", Base64.getEncoder().encodeToString(image(best, "back"))));
    }

    /** Card number (Luhn), name, ID number and phone must belong to one person. */
    private JSONObject checkBankCard(String id, String name, String cardNo, String phone) throws Exception {
        JSONObject person = find(id, name);
        if (!luhn(cardNo)) {
            return ok(new JSONObject().put("sysseqnb", store(person, "03", "2002", "银行卡号无效", 0)));
        }
        JSONArray cards = person == null ? new JSONArray() : person.getJSONArray("cards");
        for (int i = 0; i < cards.length(); i++) {
            JSONObject card = cards.getJSONObject(i);
            if (card.getString("no").equals(cardNo) && card.getString("phone").equals(phone)) {
                return ok(new JSONObject().put("sysseqnb", store(person, "00", "2000", card.getString("bank") + "卡认证通过", 0)));
            }
        }
        return ok(new JSONObject().put("sysseqnb", store(person, "03", "2001", "银行卡、姓名、身份证号与手机号不一致", 0)));
    }

    /** Keeps a result for 2000102 under a new sysseqnb and returns it. */
    private String store(JSONObject person, String status, String respcd, String respinfo, double mpssim) throws Exception {
        String seq = newSeq();
        records.put(seq, new JSONObject().put("sysseqnb", seq).put("status", status).put("respcd", respcd).put("respinfo", respinfo)
                .put("mpssim", mpssim).put("cerkey", "").put("certseq", person == null ? "" : person.getString("id"))
                .put("name", person == null ? "" : person.getString("name")));
        return seq;
    }

    private JSONObject find(String id, String name) throws Exception {
        for (int i = 0; i < people.length(); i++) {
            JSONObject p = people.getJSONObject(i);
            if (p.getString("id").equals(id) && p.getString("name").equals(name)) {
                return p;
            }
        }
        return null;
    }

    private byte[] image(JSONObject person, String kind) throws Exception {
        return Files.readAllBytes(dir.resolve(person.getString(kind)));
    }

    private String newSeq() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", counter.incrementAndGet());
    }

    private static byte[] base64(String text) {
        return Base64.getDecoder().decode(text == null ? "" : text);
    }

    /** The request carries Base64(URL-encoded cipher text); the signature covers the cipher text. */
    private static String unwrap(String field) {
        return URLDecoder.decode(new String(base64(field), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
    }

    /** Reverses AppUtil.encrypt: Base64 of a 16-byte IV followed by AES/CBC cipher text. */
    public static String decrypt(String text, String key16) throws Exception {
        byte[] data = Base64.getDecoder().decode(text);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key16.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(data, 0, 16));
        return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }

    private static boolean validId(String id) {
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (digit * 2 > 9 ? digit * 2 - 9 : digit * 2) : digit;
        }
        return sum % 10 == 0;
    }

    private static JSONObject ok(JSONObject result) throws Exception {
        return new JSONObject().put("error_no", "0").put("error_info", "").put("results", new JSONArray().put(result));
    }

    private static JSONObject error(String no, String info) {
        try {
            return new JSONObject().put("error_no", no).put("error_info", info).put("results", new JSONArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
