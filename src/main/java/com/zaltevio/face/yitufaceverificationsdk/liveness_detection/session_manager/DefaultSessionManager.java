/*
 * Drives one liveness session over a FacialActionSequence. The session loop calls nextVerifier to
 * tally the verifier that just concluded and move on, and polls getCurrentVerificationState.
 * Meanwhile the frame thread calls verifyFrame, whose concluding frame releases the shared
 * semaphore. All methods share one monitor, so the tallies, the current verifier and its order
 * change atomically with respect to both threads. getLivenessResult reads the final tallies after
 * the session is over.
 */
package com.zaltevio.face.yitufaceverificationsdk.liveness_detection.session_manager;

import com.zaltevio.face.yitufaceverificationsdk.datatype.LivenessResult;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.FacialActionSequence;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.FacialActionVerifier;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.FacialActionVerifier.VerifierState;

import java.util.concurrent.Semaphore;

/**
 * The session ends once minPass actions passed, more than maxFail failed or timed out, the
 * sequence is used up or sessionDuration seconds have gone by. A running action times out after
 * its own time, after frameTimeout seconds without a frame, or when the session's time is up;
 * this is checked whenever its state is read. A concluding frame releases the semaphore so the
 * session loop wakes at once.
 */
public class DefaultSessionManager implements SessionManager {
    private final FacialActionSequence sequence;
    /**
     * Fixed at construction, so the session clock starts when the manager is built, not when the
     * first action starts.
     */
    private final long sessionEnd;
    private final int frameTimeout;
    private final Semaphore frameSemaphore;
    private final boolean livenessEnabled;
    private FacialActionVerifier current;
    private VerifierState lastState;
    /**
     * Starts at -1, so the first nextVerifier call moves to index 0.
     */
    private int order = -1;
    private int passCount;
    private int failCount;
    private int timeOutCount;

    public DefaultSessionManager(FacialActionSequence sequence, int sessionDuration, int frameTimeout,
                                 Semaphore frameSemaphore, boolean livenessEnabled) {
        this.sequence = sequence;
        this.sessionEnd = System.currentTimeMillis() + sessionDuration * 1000L;
        this.frameTimeout = frameTimeout;
        this.frameSemaphore = frameSemaphore;
        this.livenessEnabled = livenessEnabled;
    }

    @Override
    public synchronized FacialActionVerifier nextVerifier() {
        // On the first call there is no concluded verifier to tally.
        if (current != null) {
            lastState = current.getState();
            // A verifier still in START or NOT_SURE when it is replaced is counted in none of the
            // tallies.
            if (lastState == VerifierState.PASS) {
                passCount++;
            } else if (lastState == VerifierState.FAIL) {
                failCount++;
            } else if (lastState == VerifierState.TIME_OUT) {
                timeOutCount++;
            }
        }
        // Example: minPass 2 and maxFail 1 give three verifiers. After PASS then FAIL, passCount
        // is 1 and failCount is 1, which is not over, so index 2 is returned; a second failure or
        // timeout would end the session since 2 > 1.
        boolean over = passCount >= sequence.getMinPass() || failCount + timeOutCount > sequence.getMaxFail()
                || order + 1 >= sequence.getVerifiers().size() || System.currentTimeMillis() >= sessionEnd;
        // Once the session is over, current stays null, so verifyFrame ignores any later frames.
        current = over ? null : sequence.getVerifiers().get(++order);
        return current;
    }

    @Override
    public synchronized FacialActionVerifier getCurrentVerifier() {
        return current;
    }

    @Override
    public synchronized VerifierState getCurrentVerificationState() {
        // Requires a current verifier: after nextVerifier returned null, or after release, current
        // is null and this call throws NullPointerException. frameTimeout is given in seconds and
        // converted to milliseconds here.
        current.checkTime(System.currentTimeMillis(), frameTimeout * 1000L, sessionEnd);
        return current.getState();
    }

    @Override
    public synchronized int getCurrentActionOrder() {
        return order;
    }

    /**
     * Without liveness detection every session counts as live.
     */
    @Override
    public synchronized LivenessResult getLivenessResult() {
        if (!livenessEnabled || passCount >= sequence.getMinPass()) {
            return LivenessResult.IS_LIVENESS;
        }
        // Only the last concluded action decides between TIMEOUT and NOT_LIVENESS. For example,
        // earlier failures followed by a final TIME_OUT give TIMEOUT. lastState is null if nothing
        // was concluded, which gives NOT_LIVENESS.
        return lastState == VerifierState.TIME_OUT ? LivenessResult.TIMEOUT : LivenessResult.NOT_LIVENESS;
    }

    @Override
    public synchronized int getPassCount() {
        return passCount;
    }

    @Override
    public synchronized int getFailCount() {
        return failCount;
    }

    @Override
    public synchronized int getTimeOutCount() {
        return timeOutCount;
    }

    @Override
    public synchronized void verifyFrame(byte[] frame, float[] measures) {
        // verify runs inside this monitor, so nextVerifier cannot swap the verifier in the middle
        // of a frame.
        if (current != null && current.verify(frame, measures)) {
            frameSemaphore.release();
        }
    }

    @Override
    public synchronized void release() {
        // Clearing current makes verifyFrame ignore frames, and the release wakes a session loop
        // waiting on the semaphore.
        current = null;
        frameSemaphore.release();
    }
}
