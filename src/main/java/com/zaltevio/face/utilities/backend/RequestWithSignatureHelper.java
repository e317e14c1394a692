/*
 * Signs a JSON request with HMAC-SHA256 over the method, URL path and body text, sends it through
 * HttpURLConnection, and parses the reply as JSON whether the status is a success or an error.
 * sign is public, and requestWithSignature also uses it; the signature must cover exactly the
 * string that is written, so the body is serialized once. setupCA replaces the shared socket
 * factory, which every later HTTPS request in the process picks up. Until setupCA runs,
 * connections keep the platform's default trust.
 */
package com.zaltevio.face.utilities.backend;

import com.zaltevio.face.utilities.datatype.AccessInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a JSON body signed with the caller's access key and returns the JSON reply. Headers:
 * x-access-id, x-signature = hex HMAC-SHA256(accessKey, method + "\n" + path + "\n" + body), and
 * x-device-id when a device id is given.
 */
public class RequestWithSignatureHelper {
    /**
     * Shared by all callers; null means HTTPS connections keep their default socket factory.
     */
    private static SSLSocketFactory sslSocketFactory;

    public static String sign(String accessKey, String method, String path, String body) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(accessKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            // The host and query string are not part of the signed text; e.g. POST, path /a/b and
            // body {} sign the UTF-8 bytes of POST, newline, /a/b, newline, {}.
            for (byte b : mac.doFinal((method + "\n" + path + "\n" + body).getBytes(StandardCharsets.UTF_8))) {
                // Each byte becomes two lowercase hex digits, so the 32-byte MAC gives a
                // 64-character string; a negative byte prints as its unsigned value, e.g. -1 gives
                // ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            // Turns the checked exception into an unchecked one, so callers of sign need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject requestWithSignature(URL url, String method, AccessInfo accessInfo,
                                                  String deviceId, JSONObject body,
                                                  int connectTimeout, int readTimeout)
            throws IOException, JSONException {
        // Serialized once, so the text that is signed and the bytes that are sent are the same
        // string.
        String text = body.toString();
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Only HTTPS connections get the custom factory, and only after setupCA has run.
        if (connection instanceof HttpsURLConnection && sslSocketFactory != null) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
        }
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        connection.setRequestProperty("x-access-id", accessInfo.getAccessId());
        // url.getPath() excludes the query, so two URLs that differ only in their query produce
        // the same signature for the same body.
        connection.setRequestProperty("x-signature",
                sign(accessInfo.getAccessKey(), method, url.getPath(), text));
        // A null device id leaves the header off instead of sending an empty value.
        if (deviceId != null) {
            connection.setRequestProperty("x-device-id", deviceId);
        }
        // Must be set before getOutputStream; every request made here carries a body.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        // Statuses of 400 and above are read from the error stream, so a JSON error reply from the
        // server is still parsed and returned; callers must check the reply's own fields.
        InputStream in = connection.getResponseCode() < 400
                ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream stream = in) {
            stream.transferTo(reply);
        } finally {
            // Releases the connection whether or not reading succeeded.
            connection.disconnect();
        }
        // A reply that is not a JSON object throws JSONException to the caller.
        return new JSONObject(reply.toString("UTF-8"));
    }

    /**
     * Trusts the given certificate (and only it) for later HTTPS requests.
     */
    public static void setupCA(InputStream certificate, String alias) throws CertificateException,
            NoSuchAlgorithmException, KeyStoreException, KeyManagementException, IOException {
        // A new, empty store of the platform's default type; load(null, null) initializes it so
        // entries can be added.
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        keyStore.setCertificateEntry(alias,
                CertificateFactory.getInstance("X.509").generateCertificate(certificate));
        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The trust managers built from this store accept only chains anchored at this one
        // certificate.
        trustManagerFactory.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        // No key managers are passed, so no client certificate is offered.
        context.init(null, trustManagerFactory.getTrustManagers(), null);
        // Replaces any earlier factory. The certificate stream is read but never closed here, so
        // the caller keeps ownership of it.
        sslSocketFactory = context.getSocketFactory();
    }
}
