/*
 * Callback contract for the outcome of one face verification session: a success or fail call
 * carrying the pair score and the threshold as text, then the captured frames with two ids.
 */
package com.zaltevio.face.yitufaceverificationsdk.handler;

import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;

import java.util.List;

/**
 * Receives a session's result: first onVerificationSuccess or onVerificationFail, then
 * onPairVerificationImg with the captured images. Fail codes are bits: 1 user not registered,
 * 2 no face, 4 not the user, 8 timeout, 16 liveness failed, 32 cancelled, 64 network,
 * 128 SDK error, 256 server error.
 */
public interface LivenessVerificationHandlerIf {
    void onPairVerificationImg(List<DetectionFrame> frames, String refaceId, String fmpId);

    /**
     * Because every code is a single bit, a caller can test one reason with a mask, e.g. errorCode
     * & 16 for failed liveness.
     */
    void onVerificationFail(int errorCode, float pairScore, String pairThreshold);

    void onVerificationSuccess(float pairScore, String pairThreshold);
}
