/*
 * Contract linking the session loop, the frame thread and result reporting for one liveness
 * session. It hands out verifiers in turn, judges frames with the current one, reports that
 * verifier's state with timeouts applied, and exposes the pass, fail and timeout tallies and the
 * liveness verdict.
 */
package com.zaltevio.face.yitufaceverificationsdk.liveness_detection.session_manager;

import com.zaltevio.face.yitufaceverificationsdk.datatype.LivenessResult;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.FacialActionVerifier;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.FacialActionVerifier.VerifierState;

/**
 * Walks a session's facial actions. nextVerifier counts the concluded current action and returns
 * the next one, or null once the session is over. Action orders are 0-based.
 */
public interface SessionManager {
    FacialActionVerifier nextVerifier();

    FacialActionVerifier getCurrentVerifier();

    /**
     * In DefaultSessionManager, reading the state may itself turn it into TIME_OUT.
     */
    VerifierState getCurrentVerificationState();

    int getCurrentActionOrder();

    LivenessResult getLivenessResult();

    int getPassCount();

    int getFailCount();

    int getTimeOutCount();

    /** Judges a frame with the current verifier; measures is null for a frame without a face. */
    void verifyFrame(byte[] frame, float[] measures);

    void release();
}
