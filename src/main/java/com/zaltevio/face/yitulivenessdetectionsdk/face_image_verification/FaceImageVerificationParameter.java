/*
 * Immutable value holding a session's requested pair-verification count; it is the parameter type
 * of startSession.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification;

/**
 * How many pair verifications a session makes; 0 means liveness only.
 */
public class FaceImageVerificationParameter {
    private final int pairVerificationNum;

    public FaceImageVerificationParameter(int pairVerificationNum) {
        this.pairVerificationNum = pairVerificationNum;
    }

    public int getPairVerificationNum() {
        return pairVerificationNum;
    }
}
