/*
 * Callback pair through which initialization reports success or the exception that stopped it.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.sdk;

/**
 * Told on the UI thread when LivenessDetectionSDK.init has prepared the fragment, or failed to.
 */
public interface OnInitializeFinishEventListener {
    void onFinish();

    void onFail(Exception exception);
}
