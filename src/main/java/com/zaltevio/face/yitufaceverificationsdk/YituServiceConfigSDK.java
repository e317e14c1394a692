/*
 * Registers the URL for each service type after rewriting its origin, and stores the result in
 * ServiceURLs.
 */
package com.zaltevio.face.yitufaceverificationsdk;

import com.zaltevio.face.utilities.backend.ServiceURLs;

import java.net.URI;

/**
 * Sets the face-verification service URLs. Each URL keeps its path and query, but its scheme, host
 * and port are replaced by the system property zaltevio.server (default http://127.0.0.1:18081),
 * so requests go to the local stand-in server.
 */
public class YituServiceConfigSDK {
    public enum ServiceType {
        YITU_START_PAIR_VERIFICATION,
        YITU_PAIR_VERIFICATION,
        YITU_END_PAIR_VERIFICATION,
        YITU_UPLOAD_DATABASE_IMAGE,
        YITU_CHECK_DATABASE_IMAGE,
        YITU_USER_MARK_UPLOAD_SERVICE,
        YITU_USER_STATUS_UPLOAD
    }

    public static void setServiceURL(ServiceType type, String url) {
        // URI.create throws IllegalArgumentException for a malformed url, so a bad value fails
        // here and not at request time.
        URI uri = URI.create(url);
        String server = System.getProperty("zaltevio.server", "http://127.0.0.1:18081");
        ServiceURLs.setURL(type, server.replaceAll("/+$", "") + uri.getRawPath()
                + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
    }
}
