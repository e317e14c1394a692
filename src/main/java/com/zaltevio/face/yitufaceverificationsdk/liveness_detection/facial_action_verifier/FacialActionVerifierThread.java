/*
 * Worker loop linking the frame buffer to the session. It takes each preview frame, has the face
 * processor measure it, tells the fragment whether a face was found, and passes the frame and
 * measures to the session manager, which routes them to the current verifier. The loop ends on
 * interrupt, either at the isInterrupted check or through the InterruptedException thrown by take.
 */
package com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier;

import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.yitufaceverificationsdk.datatype.FrameBuffer;
import com.zaltevio.face.yitufaceverificationsdk.datatype.PreviewFrame;
import com.zaltevio.face.yitufaceverificationsdk.fragment.LivenessDetectionFragment;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.session_manager.SessionManager;

/**
 * Takes each buffered frame, has the face processor measure it and hands the result to the
 * session's current verifier, until interrupted.
 */
public class FacialActionVerifierThread extends Thread {
    private final SessionManager sessionManager;
    private final FrameBuffer frameBuffer;
    private final LivenessDetectionFragment fragment;

    public FacialActionVerifierThread(SessionManager sessionManager, FrameBuffer frameBuffer,
                                      LivenessDetectionFragment fragment) {
        this.sessionManager = sessionManager;
        this.frameBuffer = frameBuffer;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                PreviewFrame frame = frameBuffer.take();
                // A null result means no face. It is passed on unchanged so the verifier can treat
                // it as a lost face.
                float[] measures = PreviewFrame.faceProcessor.process(frame.data);
                fragment.onFaceDetected(measures != null);
                sessionManager.verifyFrame(frame.data, measures);
            }
        } catch (InterruptedException e) {
            LogUtil.w("FacialActionVerifierThread", "stopped");
        }
    }
}
