/*
 * Sends the params as a URL-encoded UTF-8 form in one POST over HttpURLConnection and reads the
 * whole reply body as UTF-8 text. Any exception is logged and becomes an empty string.
 */
package com.calvonix.camera;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts a form to the real-name service and returns the reply text.
 */
public final class Uploader {
    private static final Uploader instance = new Uploader();

    public static Uploader getInstance() {
        return instance;
    }

    /**
     * Returns "" (never null) when the request fails.
     */
    public static String upload(String url, Map<String, String> params) {
        try {
            StringBuilder form = new StringBuilder();
            // Pairs appear in the map's iteration order.
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // For example, {a="x y", b="1&2"} becomes a=x+y&b=1%262. A null key or value makes
                // encode throw, so that case also yields "".
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // 15 seconds to connect and 30 seconds for reads; a timeout throws and so also yields
            // "".
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Enabling output makes HttpURLConnection send the request as a POST.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            // getInputStream throws for HTTP error statuses, so such a reply yields "" instead of
            // its body.
            try (InputStream in = conn.getInputStream()) {
                in.transferTo(reply);
            }
            return reply.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
