/*
 * Immutable pair of access id and key. RequestWithSignatureHelper sends the id as a header and
 * uses the key only to compute the HMAC, so the key itself is not part of the request.
 */
package com.zaltevio.face.utilities.datatype;

/**
 * The access id and key with which requests to the face-verification service are signed.
 */
public class AccessInfo {
    private final String accessId;
    private final String accessKey;

    public AccessInfo(String accessId, String accessKey) {
        this.accessId = accessId;
        this.accessKey = accessKey;
    }

    public String getAccessId() {
        return accessId;
    }

    public String getAccessKey() {
        return accessKey;
    }
}
