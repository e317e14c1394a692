/*
 * Plain JUnit tests of the liveness engine, with no Android runtime. They feed
 * FacialActionVerifier and DefaultSessionManager measure arrays directly, with an empty frame. The
 * verifier tests cover when one action passes, fails or times out. The session tests cover how
 * conclusions are counted and when the session stops handing out verifiers and what result it
 * reports.
 */
package com.zaltevio.face.yitufaceverificationsdk.liveness_detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaltevio.face.utilities.configs.FacialActionType;
import com.zaltevio.face.yitufaceverificationsdk.datatype.LivenessResult;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.FacialActionSequence;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.FacialActionVerifier;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.FacialActionVerifier.VerifierState;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.session_manager.DefaultSessionManager;

import java.util.concurrent.Semaphore;

import org.junit.Test;

/** Measures are {eyes, mouth, yaw, pitch}; null stands for a frame without a face. */
public class LivenessEngineTest {
    /**
     * The frame bytes are left empty; every assertion here turns on the measures alone.
     */
    private static final byte[] FRAME = new byte[0];
    /**
     * Baseline: eyes and mouth at 100, yaw and pitch at 0.
     */
    private static final float[] FACE = {100, 100, 0, 0};

    @Test
    public void verifierPassesOnlyOnItsOwnMoveAndFailsWhenTheFaceIsLost() {
        FacialActionVerifier blink = new FacialActionVerifier(FacialActionType.BLINK, 5);
        // Before startAction a frame is not judged: verify returns false and the state stays
        // START.
        assertFalse(blink.verify(FRAME, FACE));
        assertEquals(VerifierState.START, blink.getState());
        blink.startAction();
        // A frame with no face before any face has been seen does not end the action, unlike the
        // mouth case below.
        blink.verify(FRAME, null);
        blink.verify(FRAME, FACE);
        // Only the mouth measure drops, so blink has seen nothing of its own and stays NOT_SURE.
        blink.verify(FRAME, new float[]{100, 50, 0, 0});
        assertEquals(VerifierState.NOT_SURE, blink.getState());
        // Eyes falling from 100 to 65 count as the blink; verify returns true once the action is
        // concluded.
        assertTrue(blink.verify(FRAME, new float[]{65, 50, 0, 0}));
        assertEquals(VerifierState.PASS, blink.getState());

        FacialActionVerifier turnRight = new FacialActionVerifier(FacialActionType.TURN_RIGHT, 5);
        turnRight.startAction();
        turnRight.verify(FRAME, new float[]{100, 100, 20, 0});
        // Yaw swinging from 20 to -10 is not yet enough for a pass.
        turnRight.verify(FRAME, new float[]{100, 100, -10, 0});
        assertEquals(VerifierState.NOT_SURE, turnRight.getState());
        assertTrue(turnRight.verify(FRAME, new float[]{100, 100, 20, 0}));

        FacialActionVerifier mouth = new FacialActionVerifier(FacialActionType.OPEN_MOUTH, 5);
        mouth.startAction();
        mouth.verify(FRAME, FACE);
        // Losing the face after one was seen fails the action, and verify returns true here too:
        // true means concluded, not passed.
        assertTrue(mouth.verify(FRAME, null));
        assertEquals(VerifierState.FAIL, mouth.getState());
    }

    @Test
    public void verifierTimesOutOnItsOwnTimeTheFrameGapOrTheSessionEnd() {
        FacialActionVerifier[] verifiers = new FacialActionVerifier[4];
        for (int i = 0; i < verifiers.length; i++) {
            verifiers[i] = new FacialActionVerifier(FacialActionType.LOWER_HEAD, 5);
            verifiers[i].startAction();
        }
        long now = System.currentTimeMillis();
        // At 3000 ms with a second argument of 4000 and a far session end, nothing has run out and
        // the state stays NOT_SURE.
        verifiers[0].checkTime(now + 3000, 4000, now + 60000);
        // At 5000 ms with a large second argument and a far session end, only the verifier's own
        // limit can end it.
        verifiers[1].checkTime(now + 5000, 60000, now + 60000);
        // 3000 ms against a second argument of 2000 times out, as does the session end equal to
        // the current time on the next line.
        verifiers[2].checkTime(now + 3000, 2000, now + 60000);
        verifiers[3].checkTime(now + 3000, 4000, now + 3000);
        assertEquals(VerifierState.NOT_SURE, verifiers[0].getState());
        for (int i = 1; i < verifiers.length; i++) {
            assertEquals(VerifierState.TIME_OUT, verifiers[i].getState());
        }
    }

    @Test
    public void sessionCountsEachConclusionAndEndsAtMinPass() {
        Semaphore semaphore = new Semaphore(0);
        // The semaphore starts with no permits so that the count below shows exactly one release
        // per concluded action.
        DefaultSessionManager manager = new DefaultSessionManager(new FacialActionSequence(2, 1, 5), 60, 5, semaphore, true);
        // The manager hands out the verifier, but the caller must start it before frames count.
        manager.nextVerifier().startAction();
        manager.verifyFrame(FRAME, FACE);
        manager.verifyFrame(FRAME, null);
        assertEquals(VerifierState.FAIL, manager.getCurrentVerificationState());
        // The failed action released one permit.
        assertEquals(1, semaphore.availablePermits());
        for (int order = 1; order <= 2; order++) {
            manager.nextVerifier().startAction();
            // The two verifiers after the failure report orders 1 and 2.
            assertEquals(order, manager.getCurrentActionOrder());
            perform(manager);
            assertEquals(VerifierState.PASS, manager.getCurrentVerificationState());
        }
        // After two passes no verifier is handed out, and the result is IS_LIVENESS despite the
        // one failure.
        assertNull(manager.nextVerifier());
        assertEquals(2, manager.getPassCount());
        assertEquals(1, manager.getFailCount());
        assertEquals(LivenessResult.IS_LIVENESS, manager.getLivenessResult());
    }

    @Test
    public void sessionEndsOnceFailuresPassMaxFail() {
        // With 0 as the third argument, startAction alone gives TIME_OUT, as asserted below.
        DefaultSessionManager timingOut = new DefaultSessionManager(new FacialActionSequence(3, 1, 0), 60, 5, new Semaphore(0), true);
        for (int i = 0; i < 2; i++) {
            timingOut.nextVerifier().startAction();
            assertEquals(VerifierState.TIME_OUT, timingOut.getCurrentVerificationState());
        }
        // Two timeouts end the session although the first argument is 3.
        assertNull(timingOut.nextVerifier());
        assertEquals(2, timingOut.getTimeOutCount());
        assertEquals(LivenessResult.TIMEOUT, timingOut.getLivenessResult());

        // With 0 as the second argument, a single failure ends the session.
        DefaultSessionManager failing = new DefaultSessionManager(new FacialActionSequence(3, 0, 5), 60, 5, new Semaphore(0), true);
        failing.nextVerifier().startAction();
        failing.verifyFrame(FRAME, FACE);
        failing.verifyFrame(FRAME, null);
        assertNull(failing.nextVerifier());
        assertEquals(LivenessResult.NOT_LIVENESS, failing.getLivenessResult());
    }

    /** Moves every measure down, then up: passes any action type. */
    private static void perform(DefaultSessionManager manager) {
        // Baseline, then every measure down by 40, then up by 40: whichever measure and direction
        // an action watches, it sees a move.
        manager.verifyFrame(FRAME, FACE);
        manager.verifyFrame(FRAME, new float[]{60, 60, -40, -40});
        manager.verifyFrame(FRAME, new float[]{140, 140, 40, 40});
    }
}
