/*
 * Keeps one URL string per ServiceType in a process-wide EnumMap.
 * YituServiceConfigSDK.setServiceURL writes it through setURL, and each endpoint has one named
 * getter that reads it. Writes and reads both hold the class lock, so a URL set on one thread is
 * visible to worker threads.
 */
package com.zaltevio.face.utilities.backend;

import com.zaltevio.face.yitufaceverificationsdk.YituServiceConfigSDK.ServiceType;

import java.util.EnumMap;
import java.util.Map;

/**
 * The service URLs stored by YituServiceConfigSDK.setServiceURL; null until set.
 */
public class ServiceURLs {
    /**
     * Setting a type again overwrites its URL; a null url reads back the same as one that was
     * never set, and a null type throws NullPointerException.
     */
    private static final Map<ServiceType, String> URLS = new EnumMap<>(ServiceType.class);

    public static synchronized void setURL(ServiceType type, String url) {
        URLS.put(type, url);
    }

    /**
     * Every getter goes through here, so callers such as VerificationReporter check for null
     * before they build a URL.
     */
    private static synchronized String get(ServiceType type) {
        return URLS.get(type);
    }

    public static String getStartPairVerificationURL() {
        return get(ServiceType.YITU_START_PAIR_VERIFICATION);
    }

    public static String getPairVerificationURL() {
        return get(ServiceType.YITU_PAIR_VERIFICATION);
    }

    public static String getEndPairVerificationURL() {
        return get(ServiceType.YITU_END_PAIR_VERIFICATION);
    }

    public static String getUploadDatabaseImageURL() {
        return get(ServiceType.YITU_UPLOAD_DATABASE_IMAGE);
    }

    public static String getCheckDatabaseImageURL() {
        return get(ServiceType.YITU_CHECK_DATABASE_IMAGE);
    }

    public static String getUserMarkUploadURL() {
        return get(ServiceType.YITU_USER_MARK_UPLOAD_SERVICE);
    }

    public static String getStatusUploadURL() {
        return get(ServiceType.YITU_USER_STATUS_UPLOAD);
    }
}
