/*
 * Tracks one facial action through a small state machine: START until startAction, NOT_SURE while
 * frames are judged, then PASS, FAIL or TIME_OUT, after which verify ignores further frames. The
 * frame thread calls verify and the session manager calls checkTime whenever it reads the state.
 * Every state-changing method is synchronized, so both threads see one consistent state. The last
 * frame with a face is kept so captureImage can crop it later.
 */
package com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier;

import com.zaltevio.face.utilities.configs.FacialActionType;
import com.zaltevio.face.yitufaceverificationsdk.datatype.PreviewFrame;

/**
 * Judges one facial action from the face processor's measures {eyes, mouth, yaw, pitch} (see
 * NativeFaceProcessor). The action's measure must move by PASS_DELTA against its extreme since the
 * action started: blink, open mouth, turn left and lower head make it fall below the highest value,
 * turn right and raise head make it rise above the lowest. A frame without a face after one with
 * a face fails the action. TIME_OUT is set through checkTime.
 */
public class FacialActionVerifier {
    public enum VerifierState {
        START, NOT_SURE, PASS, FAIL, TIME_OUT
    }

    private static final float PASS_DELTA = 30;

    private final int actionType;
    private final int timeOut;
    /**
     * Index into the measures array: 0 for blink, 1 for open mouth, 2 for both turns, and 3 for
     * raising or lowering the head. Any other type also lands on 3.
     */
    private final int measure;
    /**
     * True for turn right and raise head, which pass on a rise above the lowest value; the other
     * actions pass on a fall below the highest value.
     */
    private final boolean rising;
    private VerifierState state = VerifierState.START;
    private long startTime;
    private long lastFrameTime;
    private float lowest = Float.MAX_VALUE;
    /**
     * Both extremes start at the far ends, so the first face frame sets both to its own value;
     * -Float.MAX_VALUE is used because Float.MIN_VALUE is the smallest positive float.
     */
    private float highest = -Float.MAX_VALUE;
    /**
     * Also records that a face has been seen, which is what makes a later faceless frame fail the
     * action.
     */
    private byte[] faceFrame;

    public FacialActionVerifier(int actionType, int timeOut) {
        this.actionType = actionType;
        this.timeOut = timeOut;
        measure = actionType == FacialActionType.BLINK ? 0 : actionType == FacialActionType.OPEN_MOUTH ? 1
                : actionType == FacialActionType.TURN_LEFT || actionType == FacialActionType.TURN_RIGHT ? 2 : 3;
        rising = actionType == FacialActionType.TURN_RIGHT || actionType == FacialActionType.RAISE_HEAD;
    }

    public synchronized void startAction() {
        // Only the first call starts the clock, so later calls cannot restart the action's time.
        if (state == VerifierState.START) {
            state = VerifierState.NOT_SURE;
            // lastFrameTime starts here as well, so the frame timeout counts from the start even
            // before any frame arrives.
            startTime = lastFrameTime = System.currentTimeMillis();
        }
    }

    /**
     * Judges one frame while the action runs; measures is null for a frame without a face.
     * Returns true when this frame concludes the action.
     */
    public synchronized boolean verify(byte[] frame, float[] measures) {
        if (state != VerifierState.NOT_SURE) {
            return false;
        }
        lastFrameTime = System.currentTimeMillis();
        if (measures == null) {
            // A faceless frame before any face was seen leaves the action running, so such an
            // action can then only end by time.
            if (faceFrame != null) {
                state = VerifierState.FAIL;
            }
        } else {
            faceFrame = frame;
            float value = measures[measure];
            lowest = Math.min(lowest, value);
            highest = Math.max(highest, value);
            // Example: for blink, values 80, 95 and 60 give highest 95, and 60 <= 95 - 30 = 65, so
            // the action passes. For turn right, lowest 10 and a later value of 40 >= 10 + 30
            // pass.
            if (rising ? value >= lowest + PASS_DELTA : value <= highest - PASS_DELTA) {
                state = VerifierState.PASS;
            }
        }
        // True only on the frame that moves the state out of NOT_SURE, which lets the session
        // manager wake its loop once.
        return state != VerifierState.NOT_SURE;
    }

    /**
     * Times a running action out once its own time, the time since its last frame or the session
     * is up.
     */
    public synchronized void checkTime(long now, long frameTimeoutMillis, long sessionEnd) {
        // Example: with timeOut 5 the action times out 5000 ms after startAction. A verifier in
        // START or already concluded is left unchanged.
        if (state == VerifierState.NOT_SURE && (now - startTime >= timeOut * 1000L
                || now - lastFrameTime >= frameTimeoutMillis || now >= sessionEnd)) {
            state = VerifierState.TIME_OUT;
        }
    }

    /**
     * The cropped face JPEG of the last frame with a face, or null if the action saw none.
     * saveImage is not used.
     */
    public synchronized byte[] captureImage(int actionOrder, boolean saveImage) {
        // Each call crops again from the stored raw frame.
        return faceFrame == null ? null : PreviewFrame.faceProcessor.cropFace(faceFrame);
    }

    public synchronized String getResultJson() {
        // The result is the state's enum name, such as PASS or TIME_OUT, quoted next to the
        // numeric action type.
        return "{\"action_type\":" + actionType + ",\"result\":\"" + state + "\"}";
    }

    public int getActionType() {
        return actionType;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public synchronized VerifierState getState() {
        return state;
    }
}
