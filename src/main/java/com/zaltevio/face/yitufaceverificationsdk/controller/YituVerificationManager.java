/*
 * Runs one liveness-and-identity session. Camera preview frames enter through onPreviewFrame and
 * go into a FrameBuffer read by a FacialActionVerifierThread, while an inner SessionManagerThread
 * polls the shared SessionManager to follow each facial action as it starts and concludes. For
 * each concluded action, the session thread captures an image, records an ActionResult, optionally
 * uploads it for face-pair comparison, and drives the LivenessUiCallback with progress, prompts
 * and audio. When the sequence ends, or after the first action if liveness is off, it merges the
 * liveness result with the server's comparison status and similarity into a final result code.
 * Callers set the UI callback and user info, then call startVerification and later
 * stopVerification.
 */
package com.zaltevio.face.yitufaceverificationsdk.controller;

import android.hardware.Camera;
import android.widget.TextView;

import com.zaltevio.camerasdk.CameraManager;
import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.utilities.configs.FacialActionType;
import com.zaltevio.face.utilities.datatype.ActionResult;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.yitufaceverificationsdk.activities.LivenessUiCallback;
import com.zaltevio.face.yitufaceverificationsdk.activities.LivenessUiCallback.ProgressState;
import com.zaltevio.face.yitufaceverificationsdk.backend.FacePairVerifierClientIf;
import com.zaltevio.face.yitufaceverificationsdk.backend.VerificationReporter;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;
import com.zaltevio.face.yitufaceverificationsdk.datatype.FrameBuffer;
import com.zaltevio.face.yitufaceverificationsdk.datatype.LivenessResult;
import com.zaltevio.face.yitufaceverificationsdk.datatype.PreviewFrame;
import com.zaltevio.face.yitufaceverificationsdk.fragment.LivenessDetectionFragment;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.FacialActionSequence;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.FacialActionVerifier;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.FacialActionVerifier.VerifierState;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.FacialActionVerifierThread;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.session_manager.DefaultSessionManager;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.session_manager.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class YituVerificationManager implements CameraManager.CameraPreviewDataCallback {
    private static String TAG = "yituVerificationManager";
    /**
     * Package-private so that SessionManagerThread and DelayedAudioTask can reach it through the
     * manager. It is null until setUiCallback is called and again after stopVerification.
     */
    LivenessUiCallback uiCallback = null;
    private FacePairVerifierClientIf pairVerifierClient;
    private boolean verificationEnabled;
    /**
     * Has a single permit and is handed to DefaultSessionManager. The session thread waits on it
     * for at most 100 ms per poll.
     */
    private Semaphore frameSemaphore;
    private LivenessDetectionFragment fragment;
    private SessionManagerThread sessionManagerThread;
    private FacialActionSequence actionSequence;
    private volatile int passCount = 0;

    /**
     * Package-private because it is also the lock object shared by DelayedAudioTask and the
     * final-audio block in updateUISessionEnded.
     */
    SessionManager sessionManager;
    private final int sessionDuration;
    private final int frameTimeout;
    private final boolean livenessEnabled;
    private TextView textView;
    private String citizenId;
    private String userId;
    private String userName;

    private FrameBuffer frameBuffer;
    private Thread actionVerifierThread;

    /**
     * Number of concluded actions whose frames have been uploaded so far. It is compared against
     * pairVerifyCount before each upload.
     */
    private int actionCount = 0;
    /**
     * Upload limit per session. For example, a value of 2 uploads only the first two concluded
     * actions. A value of 0 turns comparison off in updateUISessionEnded.
     */
    private int pairVerifyCount = 0;
    /**
     * Appended on the session thread, one entry per action whose image was captured, and passed
     * whole to onFacialVerificationFinish. startVerification does not reset it.
     */
    private List<ActionResult> actionResults = new ArrayList<ActionResult>();
    /**
     * Counts concluded actions that passed. Only the liveness-disabled branch of
     * updateUISessionEnded reads it.
     */
    private Integer passedCount = 0;
    private UserInfo userInfo;
    /**
     * Frames seen since startVerification. It drives the warm-up skip in onPreviewFrame.
     */
    private int frameCount = 0;

    /**
     * Only stores configuration and zeroes the counters. No threads or session objects exist until
     * startVerification.
     */
    public YituVerificationManager(LivenessDetectionFragment fragment,
                                   FacialActionSequence actionSequence,
                                   FacePairVerifierClientIf pairVerifierClient,
                                   boolean verificationEnabled,
                                   int pairVerifyCount,
                                   boolean livenessEnabled,
                                   int sessionDuration,
                                   int frameTimeout) {
        this.fragment = fragment;
        this.actionSequence = actionSequence;
        this.pairVerifierClient = pairVerifierClient;
        this.verificationEnabled = verificationEnabled;
        this.frameSemaphore = new Semaphore(1);
        passCount = 0;
        actionCount = 0;
        this.pairVerifyCount = pairVerifyCount;
        this.sessionDuration = sessionDuration;
        this.frameTimeout = frameTimeout;
        this.livenessEnabled = livenessEnabled;
        passedCount = 0;
    }

    /**
     * Sends the user's ids and the captured frames to the pair-verifier client. Runtime failures
     * are logged rather than thrown, so an upload error does not end the session loop. The
     * constant -1 result is ignored by its caller.
     */
    private float pairVerify(List<DetectionFrame> frames) {
        try {
            pairVerifierClient.pairVerify(userId, citizenId, userName, frames, null);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, e.toString());
        }
        return -1;
    }

    private void endSession(LivenessResult result) {
        // The server is told 1 only for IS_LIVENESS and 0 for every other result. Checked I/O,
        // JSON and runtime failures are only logged.
        boolean isPass = result == LivenessResult.IS_LIVENESS;
        try {
            pairVerifierClient.endPairVerificationSession(isPass ? 1 : 0);
        } catch (JSONException | IOException | RuntimeException e) {
            LogUtil.w(TAG, "end session" + e);
        }
    }

    /**
     * Polls the session manager in a loop, turning each verifier state change into UI updates,
     * image capture, uploads and audio. It stops when the sequence runs out, when the session
     * manager reports no verifier, or when the thread is interrupted. Its fields hold what it saw
     * on the previous poll so that each transition is handled once.
     */
    final class SessionManagerThread extends Thread {
        /**
         * Exposes the outer manager so DelayedAudioTask can reach its uiCallback and lock object.
         */
        final YituVerificationManager manager = YituVerificationManager.this;

        /**
         * Set to null after the loop breaks. DelayedAudioTask checks it to avoid prompting after
         * the session ends.
         */
        SessionManager sessionManager = null;

        /**
         * Verifier seen on the previous poll, or the first verifier before any poll.
         * updateUIOnVerifierChange compares it with the next one.
         */
        private FacialActionVerifier currentVerifier = null;

        /**
         * State seen on the previous poll. The branches below compare it with the new state to
         * detect the START-to-running transition.
         */
        private VerifierState uiVerifierState = VerifierState.START;
        /**
         * Updated on every poll, so at session end it holds the state of the last concluded
         * action. updateUISessionEnded uses it to pick the timeout audio.
         */
        private VerifierState previousVerifierState = VerifierState.START;
        public SessionManagerThread(SessionManager sessionManager) {
            super();
            this.sessionManager = sessionManager;
            LogUtil.e("SessionManagerThread", "mUICurrentVerifier: " + currentVerifier);
        }

        /**
         * nextVerifier() is called once before the loop to set up the first action. Any exception
         * escaping the loop is logged and ends the thread without a finish callback.
         */
        @Override
        public final void run() {
            try {
                currentVerifier = sessionManager.nextVerifier();
                LogUtil.e("SessionManagerThread", "first verifier");

                while (true) {
                    try {
                        // The boolean result is ignored, so this serves only as a wait of at most
                        // 100 ms per poll. An interrupt from stopVerification breaks the loop.
                        frameSemaphore.tryAcquire(100, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        LogUtil.e("SessionManagerThread", "Wake up tryAquire() in SessionManagerThread...exit...这是界面销毁时的正常现象", e);
                        break;
                    }
                    FacialActionVerifier newCurrentVerifier = sessionManager.getCurrentVerifier();
                    if (newCurrentVerifier == null) {
                        LogUtil.e("SessionManagerThread", "currentVerifier == null");
                        // Returning here skips the cleanup after the loop, so the sessionManager
                        // and currentVerifier fields keep their values.
                        return;
                    }
                    VerifierState currentVerificationState = sessionManager.getCurrentVerificationState();
                    previousVerifierState = currentVerificationState;
                    // 1. if livenessVerification concluded
                    if (currentVerificationState == VerifierState.PASS
                            || currentVerificationState == VerifierState.FAIL
                            || currentVerificationState == VerifierState.TIME_OUT) {
                        if (ApplicationParameters.SAVE_EXTRA_IMAGE_IN_LAST_ACTION
                                && (sessionManager.getCurrentActionOrder() == 2
                                    || currentVerificationState == VerifierState.FAIL)
                        ) {
                            sleep(1000);
                        }
                        List<DetectionFrame> detectionFrames = new ArrayList<>();
                        int order = sessionManager.getCurrentActionOrder();
                        boolean isPass = currentVerificationState == VerifierState.PASS;
                        // Decided before actionCount is incremented. With pairVerifyCount 1, only
                        // the first concluded action is uploaded.
                        boolean needPairVerify = actionCount < pairVerifyCount;
                        try {
                            // If capture or reading the result throws NullPointerException, no
                            // frame or ActionResult is recorded. The upload below still runs, with
                            // an empty list.
                            byte[] image = newCurrentVerifier.captureImage(order, ApplicationParameters.SAVE_IMAGE);
                            String resultJson = newCurrentVerifier.getResultJson();

                            if (image == null) {
                                LogUtil.e("SessionManagerThread", "捕获的图片内容为NULL");
                            } else {
                                DetectionFrame detectionFrame = new DetectionFrame();
                                detectionFrame.actionOrder = order;
                                detectionFrame.actionType = newCurrentVerifier.getActionType();
                                detectionFrame.actionSucc = isPass;
                                detectionFrame.image = image;
                                detectionFrame.imageType = 2;
                                detectionFrames.add(detectionFrame);
                                ActionResult actionResult = new ActionResult();
                                actionResult.actionResult = isPass ? 0 : 1;
                                actionResult.actionType = newCurrentVerifier.getActionType();
                                actionResults.add(actionResult);
                                // Each concluded action gets its own list holding exactly one
                                // frame.
                                uiCallback.onPairVerificationImg(
                                        detectionFrames,
                                        resultJson);
                            }
                        } catch (NullPointerException e) {
                            LogUtil.e("SessionManagerThread", "", e);
                        }

                        if (isPass) passedCount++;
                        if (needPairVerify) {
                            actionCount++;
                            pairVerify(detectionFrames);
                        }

                        // Read before nextVerifier() is called, so the progress update names the
                        // order that was current when this action concluded.
                        int currentActionOrder = sessionManager.getCurrentActionOrder();

                        newCurrentVerifier = sessionManager.nextVerifier();
                        if (livenessEnabled) {
                            if (newCurrentVerifier == null) {
                                // With no next verifier, updateUIOnVerifierChange shows an empty
                                // action name and passes -1 to readyVideo, and then the session
                                // ends.
                                updateUIOnVerifierChange(
                                        currentActionOrder,
                                        currentVerifier,
                                        newCurrentVerifier);
                                updateUISessionEnded(sessionManager.getLivenessResult());
                                break;
                            } else {
                                updateUIOnVerifierChange(
                                        currentActionOrder,
                                        currentVerifier,
                                        newCurrentVerifier);
                                uiCallback.updateTimeOut(newCurrentVerifier.getTimeOut());
                                uiCallback.nextAction(
                                        newCurrentVerifier.getActionType(),
                                        Math.max(0, newCurrentVerifier.getTimeOut() - 1));
                                // Actions after the first are started here, right after the
                                // previous one concludes, which is why the START branch below
                                // starts only order 0.
                                newCurrentVerifier.startAction();
                            }
                        } else {
                            // With liveness off, the session ends after the first concluded
                            // action, whatever the sequence length.
                            updateUISessionEnded(sessionManager.getLivenessResult());
                            break;
                        }
                    } else if (uiVerifierState == VerifierState.START &&
                            uiVerifierState == currentVerificationState
                    ) {
                        // Keeps retrying startAction on each poll while the first action is still
                        // in START.
                        if (sessionManager.getCurrentActionOrder() == 0)
                            newCurrentVerifier.startAction();
                    } else if (uiVerifierState == VerifierState.START &&
                            uiVerifierState != currentVerificationState
                    ) {
                        // Reached on the first poll after the state leaves START, because
                        // uiVerifierState is then updated to the new state, so this runs once per
                        // action.
                        if (currentVerifier == null) {
                            LogUtil.e("SessionManagerThread", "currentVerifier is null");
                        } else {
                            int currentActionType = currentVerifier.getActionType();
                            String actionName = FacialActionType.FacialActionTypeToString(currentActionType);
                            // Uses currentVerifier, the verifier from the previous poll. It is the
                            // same object as the current one unless the sequence has just
                            // advanced.
                            uiCallback.playSampleVideo(currentActionType);
                            uiCallback.updateUI(1, null, actionName);
                        }
                        int audioId;
                        // Maps the verifier's action type to the audio id handed to
                        // DelayedAudioTask; for example, TURN_LEFT gives 3. Unlisted types give 0,
                        // and no audio is scheduled.
                        switch (sessionManager.getCurrentVerifier().getActionType()) {
                            case FacialActionType.BLINK:
                                audioId = 2;
                                break;
                            case FacialActionType.OPEN_MOUTH:
                                audioId = 1;
                                break;
                            case FacialActionType.TURN_LEFT:
                                audioId = 3;
                                break;
                            case FacialActionType.TURN_RIGHT:
                                audioId = 6;
                                break;
                            case FacialActionType.RAISE_HEAD:
                                audioId = 5;
                                break;
                            case FacialActionType.LOWER_HEAD:
                                audioId = 4;
                                break;
                            default:
                                audioId = 0;
                                LogUtil.e("SessionManagerThread", "Invalid action Type");
                        }
                        int actionOrder = sessionManager.getCurrentActionOrder();
                        if (audioId > 0) {
                            new Thread(new DelayedAudioTask(SessionManagerThread.this, actionOrder, audioId)).start();
                        }
                        // A sum of zero means no action has concluded yet. The ready notification
                        // and the countdown therefore appear only for the first action, and later
                        // actions get theirs in the concluded branch.
                        if (sessionManager.getPassCount() +
                                sessionManager.getFailCount() +
                                sessionManager.getTimeOutCount() == 0) {
                            if (uiCallback != null) {
                                uiCallback.updateReadyNotification(true);
                                uiCallback.updateTimeOut(newCurrentVerifier.getTimeOut());
                                uiCallback.nextAction(
                                        newCurrentVerifier.getActionType(),
                                        newCurrentVerifier.getTimeOut() - 1);
                            }
                        }
                    } else if (uiVerifierState != VerifierState.NOT_SURE) {
                        LogUtil.e("SessionManagerThread", "in SessionManagerThread, neither concluded nor start, mUIVerifierState = " + uiVerifierState + ", currentVerificationState = " + currentVerificationState);
                    }

                    // Remembers this poll's verifier and state so that the next poll can detect a
                    // change.
                    currentVerifier = newCurrentVerifier;
                    uiVerifierState = currentVerificationState;
                }
                // Runs only after a break, either an interrupt or the end of the session.
                sessionManager = null;
                currentVerifier = null;
                LogUtil.e("SessionManagerThread", "Verification Manager exit...");
            } catch (Exception e) {
                LogUtil.e("SessionManagerThread", "", e);
            }
        }

        /**
         * updateUIwhenEnded/Timeout
         */
        private void updateUISessionEnded(LivenessResult conclusion) {
            // Starts from liveness code 8 and verification code 2. With liveness on, IS_LIVENESS
            // gives 0, NOT_LIVENESS gives 1, TIMEOUT keeps 8 and any other result gives -1, and
            // each path shows a matching end-of-session UI state.
            int livenessResultCode = 8;
            int verificationResultCode = 2;
            if (!livenessEnabled) {
                // With liveness off, gives 0 once passedCount reaches pairVerifyCount. For example,
                // pairVerifyCount 0 always gives 0.
                if (passedCount < pairVerifyCount)
                    livenessResultCode = 2;
                else
                    livenessResultCode = 0;
                LogUtil.e("SessionManagerThread", "livenessDetectionDisabled, verification result: " +
                        livenessResultCode);
            } else {
                if (conclusion == LivenessResult.IS_LIVENESS) {
                    uiCallback.updateUI(32, "", "");
                    livenessResultCode = 0;
                } else if (conclusion == LivenessResult.NOT_LIVENESS) {
                    uiCallback.updateUI(64, "", "");
                    livenessResultCode = 1;
                } else if (conclusion == LivenessResult.TIMEOUT) {
                    uiCallback.updateUI(64, "", "");
                } else {
                    LogUtil.e("SessionManagerThread", "updateUISessionEnded called with LivenessVerificationResult: " +
                            conclusion);
                    livenessResultCode = -1;
                }
            }

            String verificationResultMessage = "未获得比对结果";
            float verificationResultSimilarity = -1;
            // The server is asked for a comparison result only when liveness code is 0 and uploads
            // were enabled. endSession is sent first, and then the status is read.
            if (livenessResultCode == 0 && pairVerifyCount > 0) {
                uiCallback.stopSampleVideo();
                uiCallback.popWaitToast(15, "正在比对中");
                endSession(sessionManager.getLivenessResult());
                int verificationStatus = pairVerifierClient.getPairVerificationStatus();
                uiCallback.withDrawToast();
                // Status 3, 2 and 1 map to codes 6, 5 and 4. Status 0 keeps code 2 when similarity
                // is below 66, and gives the liveness code (0) otherwise. For example, a
                // similarity of 70 gives code 0 with the 66–75 message.
                switch (verificationStatus) {
                    case 3:
                        verificationResultCode = 6;
                        verificationResultMessage = "网络错误";
                        break;
                    case 2:
                        verificationResultCode = 5;
                        verificationResultMessage = "SDK错误";
                        break;
                    case 1:
                        verificationResultCode = 4;
                        verificationResultMessage = "服务器异常";
                        break;
                    case 0:
                        verificationResultSimilarity = pairVerifierClient.getPairVerificationSimilarity();
                        if (verificationResultSimilarity < 66.0F) {
                            verificationResultMessage = "不是同一个人";
                        } else if (verificationResultSimilarity < 75.0F) {
                            verificationResultCode = livenessResultCode;
                            verificationResultMessage = "可能是同一个人";
                        } else {
                            verificationResultCode = livenessResultCode;
                            verificationResultMessage = "是同一个人";
                        }
                        break;
                    default:
                        verificationResultSimilarity = -1;
                        verificationResultMessage = "未获得比对结果";
                        verificationResultCode = livenessResultCode;
                }
            } else if (pairVerifyCount == 0) {
                verificationResultCode = livenessResultCode;
                verificationResultMessage = "未开启身份验证";
            } else {
                verificationResultCode = livenessResultCode;
            }

            // The match flag uses the same 66 threshold, and the int cast truncates the score, so
            // 70.9 is reported as 70. Without a comparison, it reports -1 and no match.
            VerificationReporter.reportSessionResult(
                    conclusion == LivenessResult.IS_LIVENESS,
                    verificationResultSimilarity >= 66.0F,
                    (int) verificationResultSimilarity,
                    conclusion == LivenessResult.IS_LIVENESS);

            try {
                // A failure here is only logged, so the finish callback below still runs.
                VerificationReporter.submit();
            } catch (Exception e) {
                LogUtil.e("SessionManagerThread", "test code failed", e);
            }

            synchronized (YituVerificationManager.this.sessionManager) {
                // Audio 8 for code 0, 11 when live but the comparison did not give 0, 12 when the
                // last concluded action timed out, and 7 otherwise.
                if (verificationResultCode == 0) {
                    uiCallback.playAudio(8);
                } else if (LivenessResult.IS_LIVENESS == conclusion) {
                    uiCallback.playAudio(11);
                } else if (previousVerifierState == VerifierState.TIME_OUT) {
                    uiCallback.playAudio(12);
                } else {
                    uiCallback.playAudio(7);
                }
            }

            // Receives the final code, similarity, message, every recorded ActionResult, the user
            // info and the client itself.
            uiCallback.onFacialVerificationFinish(
                    verificationResultCode,
                    verificationResultSimilarity,
                    verificationResultMessage,
                    actionResults,
                    userInfo,
                    pairVerifierClient);
        }

        /**
         * updateUI with actionOrder
         */
        private void updateUIOnVerifierChange(int actionOrder,
                                              FacialActionVerifier currentVerifier,
                                              FacialActionVerifier nextVerifier) {
            // Maps the finished verifier's state to UI code 3, 9 or 5, a ProgressState and an
            // action report to VerificationReporter. Any other state returns with no UI change. A
            // null currentVerifier with a non-null next verifier would throw here, and that would
            // be caught by run().
            if (currentVerifier == nextVerifier) {
                LogUtil.e("SessionManagerThread", "currentVerifier is equal to previousVerifier");
                return;
            }

            // This local shadows the field of the same name, and it reads the state from the
            // verifier that just finished.
            VerifierState previousVerifierState = currentVerifier.getState();
            String actionName = null;
            int uiFaceProgressCode;
            String successionInfo = null;
            ProgressState progressState = ProgressState.PROGRESS_PASS;
            int actionType = -1;
            if (nextVerifier != null) {
                actionType = nextVerifier.getActionType();
                actionName =
                        FacialActionType.FacialActionTypeToString(actionType);
            }

            if (previousVerifierState == VerifierState.PASS) {
                uiFaceProgressCode = 3;
                successionInfo = "通过";
                progressState = ProgressState.PROGRESS_PASS;
                VerificationReporter.reportActionResult(true);
            } else if (previousVerifierState == VerifierState.FAIL) {
                uiFaceProgressCode = 9;
                successionInfo = "失败";
                progressState = ProgressState.PROGRESS_FAILED;
                VerificationReporter.reportActionResult(false);
            } else if (previousVerifierState == VerifierState.TIME_OUT) {
                uiFaceProgressCode = 5;
                successionInfo = "超时";
                progressState = ProgressState.PROGRESS_TIME_OUT;
                VerificationReporter.reportActionResult(false);
            } else {
                LogUtil.e("SessionManagerThread", "previousVerifierState is: " + previousVerifierState);
                return;
            }

            if (nextVerifier == null) {
                actionName = "";
            }

            // actionType stays -1 when there is no next verifier.
            uiCallback.readyVideo(actionType);
            uiCallback.updateUI(uiFaceProgressCode, successionInfo, actionName);
            uiCallback.updateProgress(actionOrder, progressState);
        }

    }

    /**
     * setUiCallback and setUserInfo should come first. The start audio plays only if a callback is
     * set, and uploads read the user fields. Resetting frameCount makes a restarted session skip
     * the warm-up frames again. The session manager and both threads share frameSemaphore and
     * frameBuffer, which are created here.
     */
    public void startVerification() {
        frameCount = 0;
        frameBuffer = new FrameBuffer(1);
        sessionManager = new DefaultSessionManager(actionSequence,
                sessionDuration,
                frameTimeout,
                frameSemaphore,
                livenessEnabled);
        sessionManagerThread = new SessionManagerThread(sessionManager);
        sessionManagerThread.start();
        actionVerifierThread = new FacialActionVerifierThread(sessionManager,
                frameBuffer,
                fragment);
        actionVerifierThread.start();

        if (uiCallback != null) {
            try {
                uiCallback.playAudio(10);
            } catch (NullPointerException e) {
                LogUtil.e(TAG, "fail to play get ready audio", e);
            }
        }
    }

    public void setTextView(TextView textView) {
        // A null argument leaves any earlier TextView in place.
        if (textView != null) {
            this.textView = textView;
        }
    }

    public void initFrameProcessor(CameraManager.CameraProxy camera) {
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        // The task is posted to the activity's UI thread, so the processor appears only after that
        // thread runs it. Until then onPreviewFrame keeps dropping frames.
        fragment.getActivity().runOnUiThread(new FrameProcessorInitTask(previewSize));
    }

    public void setUserInfo(UserInfo userInfo) {
        // userInfo must not be null, or the getters throw. pairVerify sends these ids, so this
        // must be set before actions conclude.
        this.userInfo = userInfo;
        userId = userInfo.getUserId();
        citizenId = userInfo.getCitizenId();
        userName = userInfo.getUserName();
    }

    public void setUiCallback(LivenessUiCallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    /**
     * Must follow startVerification, since it dereferences both threads, the buffer and the
     * session manager. It does not wait for the session thread, which may still be finishing while
     * these references are cleared. The verifier thread is joined before the buffer is cleared.
     */
    public void stopVerification() {
        sessionManagerThread.interrupt();
        sessionManagerThread = null;

        actionVerifierThread.interrupt();
        try {
            actionVerifierThread.join();
        } catch (InterruptedException e) {
            LogUtil.e(TAG, "FacialActionVerificationWorker InterruptedException ", e);
        }
        actionVerifierThread = null;

        fragment = null;

        this.uiCallback = null;

        actionSequence = null;

        frameBuffer.clear();
        frameBuffer = null;

        sessionManager.release();
        sessionManager = null;
        this.textView = null;
    }

    @Override
    public void onPreviewFrame(byte[] frame, CameraManager.CameraProxy camera, int frameNumber) {
        PreviewFrame previewFrame = new PreviewFrame();
        previewFrame.data = frame;
        previewFrame.frameIndex = frameCount;
        previewFrame.addFrameCount = frameCount;
        previewFrame.timestamp = System.currentTimeMillis();
        frameCount++;
        if (frameCount >= 10) {
            if (PreviewFrame.faceProcessor == null) {
                initFrameProcessor(camera);
            } else {
                try {
                    if (ApplicationParameters.SAVE_IMAGE) {
                        // The current verifier goes with the frame only when SAVE_IMAGE is on.
                        // After stopVerification the buffer and session manager are null, and the
                        // resulting NullPointerException is only logged.
                        frameBuffer.put(previewFrame, sessionManager.getCurrentVerifier());
                    } else {
                        frameBuffer.put(previewFrame, null);
                    }
                } catch (InterruptedException e) {
                    LogUtil.e(TAG, "failed to put to mFrameBuffer", e);
                } catch (NullPointerException e) {
                    LogUtil.e(TAG, "fialed to put to frame buffer");
                }
            }
        }
    }
}
