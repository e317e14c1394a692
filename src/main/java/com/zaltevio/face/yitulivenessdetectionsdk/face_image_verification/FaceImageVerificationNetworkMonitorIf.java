/*
 * Keeps latency apart from the verification contract; FaceImageVerificationClientImpl implements
 * both interfaces.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification;

/**
 * Round-trip times of a client's verification requests, in milliseconds.
 */
public interface FaceImageVerificationNetworkMonitorIf {
    long getAverageRTT();

    long getLastRTT();
}
