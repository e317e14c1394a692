package com.calvonix.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.a.d;

import com.calvonix.approve.AppConfig;
import com.calvonix.approve.ClassicIdentityQuery;
import com.calvonix.approve.FaceScoreQuery;
import com.calvonix.approve.SimpleIdentityQuery;
import com.calvonix.net.Constants;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.RealNameServer;

/** The requests of IdVerifyServiceImpl and the query classes against the real-name stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RealNameServiceTest {
    private static HttpServer server;
    private final AppConfig config = AppConfig.getInstance();
    private final IdVerifyServiceImpl api = IdVerifyServiceImpl.getInstance();

    @BeforeClass
    public static void startServer() throws Exception {
        server = startRealNameServer();
    }

    /** Starts the stand-in on a free loopback port and points the app at it. */
    public static HttpServer startRealNameServer() throws Exception {
        HttpServer server = RealNameServer.start(0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Constants.jsonUrl = base + "/json";
        Constants.jsonUrlAlt = base + "/json/query";
        Constants.jsonUrlBackup = base + "/json/check";
        return server;
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void reset() {
        config.reset();
    }

    /** A stored picture as the app uploads photos: file -> Bitmap -> Base64 JPEG. */
    private static String photo(String file) {
        return d.a(d.b("stubs/stubserver/people/" + file));
    }

    private static JSONObject result(String reply) throws Exception {
        JSONObject json = new JSONObject(reply);
        assertEquals(reply, "0", json.getString("error_no"));
        return json.getJSONArray("results").getJSONObject(0);
    }

    private void person(String name, String id) {
        config.setAppCode(name);
        config.setTransId(id);
    }

    @Test
    public void idCardUploadThenPoll() throws Exception {
        config.setFrontImage(photo("p2-front.png"));
        config.setBackImage(photo("p2-back.png"));
        api.normalizeCard(config);
        assertTrue(config.isVerified());
        assertEquals("李娜", config.getAppCode());
        assertEquals("310104198511221869", config.getTransId());
        assertNotNull(d.a(config.getPicPath()));
        JSONObject poll = result(api.buildKey(config.getChannel(), config.getAppId(), config.getAppSecret()));
        assertEquals("00", poll.getString("status"));
        assertEquals("0000", poll.getString("respcd"));
        assertTrue(poll.getDouble("mpssim") >= 45);

        config.setFrontImage(photo("p1-face.png"));
        config.setBackImage(photo("p2-face.png"));
        api.copyCard(config);
        assertFalse(config.isVerified());
        assertEquals("未能识别身份证，请重新拍摄", config.getNetworkErrorMessage());
    }

    /** Asks for an SMS code and reads it off the stand-in's console; returns {sysseqnb, code}. */
    private String[] smsCode(String phone) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        String reply;
        try {
            reply = api.buildKeyWithSuffix(phone, config.getAppId(), config.getAppIdPublic(), config.getAppSecret());
        } finally {
            System.setOut(console);
        }
        Matcher code = Pattern.compile("code (\\d{6})").matcher(out.toString("UTF-8"));
        assertTrue(code.find());
        return new String[] {result(reply).getString("sysseqnb"), code.group(1)};
    }

    private JSONObject bankCardCheck(String cardNo, String phone) throws Exception {
        config.setUserId(cardNo);
        config.setUserName(phone);
        String[] sms = smsCode(phone);
        String seq = result(api.getFieldValueWithDefault(config, sms[1], sms[0])).getString("sysseqnb");
        assertEquals("-6", new JSONObject(api.getFieldValueWithDefault(config, sms[1], sms[0])).getString("error_no"));
        return result(api.getFieldValue(config, seq));
    }

    @Test
    public void smsCodeThenBankCardCheck() throws Exception {
        person("李娜", "310104198511221869");
        JSONObject match = bankCardCheck("6228480000000031", "13900000002");
        assertEquals("00", match.getString("status"));
        assertEquals("2000", match.getString("respcd"));
        JSONObject otherCard = bankCardCheck("6222020000000015", "13900000002");
        assertEquals("03", otherCard.getString("status"));
        assertEquals("2001", otherCard.getString("respcd"));
    }

    @Test
    public void nameAndIdChecks() {
        person("张伟", "110101199003074258");
        ClassicIdentityQuery classic = new ClassicIdentityQuery();
        assertEquals("3000", classic.getRespCode());
        assertNotNull(d.a(classic.getFacePicMps()));
        assertEquals("5000", new SimpleIdentityQuery().getRespCode());
        person("李娜", "110101199003074258");
        assertEquals("03", new ClassicIdentityQuery().getStatus());
        assertEquals("5001", new SimpleIdentityQuery().getRespCode());
    }

    @Test
    public void faceCheckThenPoll() {
        person("张伟", "110101199003074258");
        config.setLoginKey(photo("p1-face.png"));
        FaceScoreQuery same = new FaceScoreQuery();
        assertTrue(same.isPass());
        assertEquals("1000", same.getRespCode());
        assertFalse(config.getOrderSeq().isEmpty());
        config.setLoginKey(photo("p2-face.png"));
        FaceScoreQuery other = new FaceScoreQuery();
        assertFalse(other.isPass());
        assertEquals("03", other.getStatus());
    }

    @Test
    public void idNumberCipherRoundTrip() throws Exception {
        String key = config.getAppSecret().substring(0, 16);
        String sent = d.c("110101199003074258", key);
        assertNotEquals("110101199003074258", sent);
        assertEquals("110101199003074258", RealNameServer.decrypt(sent, key));
    }
}
