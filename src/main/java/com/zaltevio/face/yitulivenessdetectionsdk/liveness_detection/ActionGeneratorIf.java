package com.zaltevio.face.yitulivenessdetectionsdk.liveness_detection;

/**
 * Chooses the facial actions of a session. LivenessDetectionSDK does not accept one yet.
 */
public interface ActionGeneratorIf {
}
