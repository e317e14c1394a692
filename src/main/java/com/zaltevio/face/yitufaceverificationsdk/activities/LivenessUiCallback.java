/*
 * The contract between the verification manager and the screen that shows a session: prompts,
 * progress, audio, captured images and the final outcome. Calls arrive on a worker thread, so an
 * implementation must post any view change to the UI thread, as LivenessDetectionFragment does
 * with runOnUiThread.
 */
package com.zaltevio.face.yitufaceverificationsdk.activities;

import com.zaltevio.face.utilities.datatype.ActionResult;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.yitufaceverificationsdk.backend.FacePairVerifierClientIf;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;

import java.util.List;

/**
 * What YituVerificationManager reports to the screen. Every method is called from a worker thread.
 * updateUI codes: 1 action start, 3 pass, 5 timeout, 9 fail, 32 liveness ok, 64 liveness failed.
 * playAudio ids: 1-6 action prompts, 7 fail, 8 success, 9 next action, 10 get ready, 11 liveness
 * ok but verification failed, 12 timeout. onFacialVerificationFinish codes: 0 success, 1 not
 * liveness, 2 no or different-person verification, 4 server error, 5 SDK error, 6 network error,
 * 8 timeout, -1 unexpected.
 */
public interface LivenessUiCallback {
    /**
     * The outcome of one action, reported through updateProgress together with its order, which
     * LivenessDetectionFragment treats as zero-based.
     */
    enum ProgressState {
        PROGRESS_PASS, PROGRESS_FAILED, PROGRESS_TIME_OUT
    }

    /**
     * Hands over the frames captured for concluded actions along with the result text;
     * LivenessDetectionFragment adds each batch to what it already holds.
     */
    void onPairVerificationImg(List<DetectionFrame> frames, String resultJson);

    void updateUI(int code, String info, String actionName);

    void stopSampleVideo();

    void popWaitToast(int seconds, String msg);

    void withDrawToast();

    void playAudio(int id);

    /**
     * The last call of a session, carrying the similarity and the list of per-action results.
     */
    void onFacialVerificationFinish(int code, float similarity, String message, List<ActionResult> actionResults,
                                    UserInfo userInfo, FacePairVerifierClientIf pairVerifierClient);

    void readyVideo(int actionType);

    void updateProgress(int actionOrder, ProgressState state);

    void updateTimeOut(int seconds);

    void nextAction(int actionType, int countdown);

    void playSampleVideo(int actionType);

    void updateReadyNotification(boolean ready);
}
