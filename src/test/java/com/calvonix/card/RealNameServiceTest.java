/*
 * Checks that AppUtil.encrypt hides the ID number and that the server's decrypt recovers it with
 * the same key. It also provides the server start that the activity tests share. That start also
 * redirects the app's request URLs.
 */
package com.calvonix.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;


import com.calvonix.approve.AppConfig;
import com.calvonix.camera.AppUtil;
import com.calvonix.net.Constants;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.RealNameServer;

/** The ID-number cipher of the real-name requests, and the start of the real-name stand-in the job tests share. */
@RunWith(RobolectricTestRunner.class)
public class RealNameServiceTest {
    /**
     * The app-wide singleton; its app secret supplies the key.
     */
    private final AppConfig config = AppConfig.getInstance();

    /** Starts the stand-in on a free loopback port and points the app at it. */
    public static HttpServer startRealNameServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the bound address.
        HttpServer server = RealNameServer.start(0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // These are static fields, so every later request in the same run goes to this server.
        Constants.jsonUrl = base + "/json";
        Constants.queryUrl = base + "/json/query";
        Constants.checkUrl = base + "/json/check";
        return server;
    }

    @Test
    public void idNumberCipherRoundTrip() throws Exception {
        // The key is the secret's first 16 characters; a shorter secret would make substring
        // throw.
        String key = config.getAppSecret().substring(0, 16);
        String sent = AppUtil.encrypt("110101199003074258", key);
        assertNotEquals("110101199003074258", sent);
        assertEquals("110101199003074258", RealNameServer.decrypt(sent, key));
    }
}
