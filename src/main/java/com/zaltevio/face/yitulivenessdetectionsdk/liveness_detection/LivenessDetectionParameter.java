/*
 * Immutable value object. Both counts are stored as given, with no range check, so callers must
 * pass sensible non-negative values.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.liveness_detection;

/**
 * How many facial actions must pass, and how many may fail or time out, in one session.
 */
public class LivenessDetectionParameter {
    private final int minPass;
    private final int maxFail;

    public LivenessDetectionParameter(int minPass, int maxFail) {
        this.minPass = minPass;
        this.maxFail = maxFail;
    }

    public int getMinPass() {
        return minPass;
    }

    public int getMaxFail() {
        return maxFail;
    }
}
