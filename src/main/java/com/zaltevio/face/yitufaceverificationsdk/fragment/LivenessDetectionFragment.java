/*
 * Runs one liveness session on screen. newInstance stores the collaborators in plain fields, and
 * the host then calls startPairVerificationSession, prepareResource and start. start builds the
 * YituVerificationManager and routes camera preview frames to it; the manager calls the
 * LivenessUiCallback methods back from a worker thread. show posts each text update to the UI
 * thread, the frames and result text are collected as they arrive, and onFacialVerificationFinish
 * turns the session code into the handler's fail bits before passing on the images.
 */
package com.zaltevio.face.yitufaceverificationsdk.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.camerasdk.CameraManager;
import com.zaltevio.camerasdk.ui.CameraRootView;
import com.zaltevio.camerasdk.utils.CameraUtil;
import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.utilities.configs.FacialActionType;
import com.zaltevio.face.utilities.datatype.ActionResult;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.utils.ResourceGetter;
import com.zaltevio.face.yitufaceverificationsdk.activities.LivenessUiCallback;
import com.zaltevio.face.yitufaceverificationsdk.backend.FacePairVerifierClientIf;
import com.zaltevio.face.yitufaceverificationsdk.controller.YituVerificationManager;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;
import com.zaltevio.face.yitufaceverificationsdk.datatype.LivenessDetectionParameter;
import com.zaltevio.face.yitufaceverificationsdk.handler.LivenessVerificationHandlerIf;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.FacialActionSequence;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Shows the camera preview and runs one liveness session through YituVerificationManager. Prompts
 * and progress are shown as text; audio prompts come from the raw sounds named in AUDIO_NAMES
 * (playAudio id n plays entry n - 1). The camera is open while the fragment is resumed; onStop
 * ends the session.
 */
public class LivenessDetectionFragment extends Fragment implements LivenessUiCallback {
    public static final String TAG = "LivenessDetectionFragment";
    /** Seconds a whole session may take. */
    private static final int SESSION_DURATION = 60;
    /** Seconds a running action may go without a frame. */
    private static final int FRAME_TIMEOUT = 3;
    /**
     * Order matters: id 1 plays yitu_audio_open_mouth, id 7 yitu_audio_fail and id 12
     * yitu_audio_timeout; inserting a name shifts every later id.
     */
    private static final String[] AUDIO_NAMES = {"yitu_audio_open_mouth", "yitu_audio_blink",
            "yitu_audio_turn_left", "yitu_audio_lower_head", "yitu_audio_raise_head", "yitu_audio_turn_right",
            "yitu_audio_fail", "yitu_audio_success", "yitu_audio_next", "yitu_audio_ready",
            "yitu_audio_verify_fail", "yitu_audio_timeout"};

    private Activity activity;
    private UserInfo userInfo;
    private LivenessDetectionParameter parameter;
    private LivenessVerificationHandlerIf handler;
    private FacePairVerifierClientIf pairVerifierClient;
    private SoundPool soundPool;
    /**
     * soundIds[i] is the SoundPool id for AUDIO_NAMES[i], filled in by prepareResource.
     */
    private final int[] soundIds = new int[AUDIO_NAMES.length];
    private CameraRootView previewView;
    private TextView hintView;
    private TextView progressView;
    private YituVerificationManager verificationManager;
    /**
     * Guarded by its own monitor because onPairVerificationImg adds to it from a worker thread
     * while onFacialVerificationFinish copies it.
     */
    private final List<DetectionFrame> frames = new ArrayList<>();
    /**
     * The latest text passed to onPairVerificationImg; null if none has arrived.
     */
    private String resultJson;
    /**
     * volatile because the verifier thread sets it and another thread reads it in
     * onFacialVerificationFinish; once true it stays true for this fragment.
     */
    private volatile boolean faceSeen;

    public static LivenessDetectionFragment newInstance(Activity activity, UserInfo userInfo,
                                                        LivenessDetectionParameter parameter,
                                                        LivenessVerificationHandlerIf handler,
                                                        FacePairVerifierClientIf pairVerifierClient) {
        // The collaborators live only in fields, not in the arguments Bundle, so only an instance
        // made here has them.
        LivenessDetectionFragment fragment = new LivenessDetectionFragment();
        fragment.activity = activity;
        fragment.userInfo = userInfo;
        fragment.parameter = parameter;
        fragment.handler = handler;
        fragment.pairVerifierClient = pairVerifierClient;
        return fragment;
    }

    public void startPairVerificationSession() throws JSONException, IOException {
        // Delegates directly; exceptions from the client reach the caller unchanged.
        pairVerifierClient.startPairVerificationSession(userInfo);
    }

    /**
     * Loads the audio prompts; throws Resources.NotFoundException when one is missing.
     */
    public void prepareResource() {
        // With one stream, at most one prompt sounds at a time.
        soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        for (int i = 0; i < AUDIO_NAMES.length; i++) {
            // Loading is asynchronous, so a prompt played before its sound has loaded stays
            // silent.
            soundIds[i] = soundPool.load(activity,
                    ResourceGetter.getResourceIdByName(activity.getPackageName(), "raw", AUDIO_NAMES[i]), 1);
        }
        // Hands the activity to CameraUtil through its static context field.
        CameraUtil.sContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are resolved by name at runtime, so the app must contain
        // yitu_liveness_detection and the three ids; a missing one throws
        // Resources.NotFoundException.
        View rootView = inflater.inflate(resourceId("layout", "yitu_liveness_detection"), container, false);
        previewView = rootView.findViewById(resourceId("id", "yitu_face_cameraPreviewView"));
        hintView = rootView.findViewById(resourceId("id", "yitu_face_actionHint"));
        progressView = rootView.findViewById(resourceId("id", "yitu_face_actionProgress"));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is opened on every resume and released in onPause; the parameter's camera
        // side and preview settings are read again each time.
        CameraManager.CameraProxy camera = CameraManager.instance().cameraOpen(CameraUtil.getCameraId(parameter.isUseBackCamera()));
        camera.setPreviewSize(parameter.getMaxPreviewWidth(), parameter.getAspectRatio());
        camera.startPreview(previewView.getSurfaceHolder());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera even while a session runs; the session itself stops only in onStop.
        CameraManager.instance().cameraRelease();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (verificationManager != null) {
            // The preview callback is detached first, so no new frame reaches a manager that is
            // being stopped.
            CameraManager.instance().setPreviewDataCallback(null);
            verificationManager.stopVerification();
            // Cleared so that a later onStop does nothing and start can build a new manager.
            verificationManager = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (soundPool != null) {
            soundPool.release();
        }
    }

    /**
     * Starts the session; preview frames go to the verification manager from now on.
     */
    public void start() {
        // stepMode 0 gives 0 pair verifications, 2 gives 1, and any other value, 1 included, gives
        // 3; pair verification is on whenever the count is above 0.
        int pairVerifyCount = parameter.getStepMode() == 0 ? 0 : parameter.getStepMode() == 2 ? 1 : 3;
        // Liveness detection is on only when livenessMode is 1; the session limit of 60 s and the
        // 3 s frame timeout are passed as plain seconds.
        verificationManager = new YituVerificationManager(this,
                new FacialActionSequence(parameter.getMinPass(), parameter.getMaxFail(), ApplicationParameters.ACTION_TIME_OUT),
                pairVerifierClient, pairVerifyCount > 0, pairVerifyCount, parameter.getLivenessMode() == 1,
                SESSION_DURATION, FRAME_TIMEOUT);
        verificationManager.setUserInfo(userInfo);
        verificationManager.setUiCallback(this);
        // Frames start flowing to the manager before startVerification runs; prepareResource must
        // already have run, since the callbacks may call playAudio.
        CameraManager.instance().setPreviewDataCallback(verificationManager);
        verificationManager.startVerification();
    }

    /**
     * Told by the verifier thread whether a frame showed a face.
     */
    public void onFaceDetected(boolean hasFace) {
        // Only true sets the flag and false never clears it, so one detected face anywhere in the
        // session is enough.
        if (hasFace) {
            faceSeen = true;
        }
    }

    private int resourceId(String type, String name) {
        return ResourceGetter.getResourceIdByName(activity.getPackageName(), type, name);
    }

    private void show(final TextView view, final String text) {
        // Callbacks arrive on a worker thread and views may only change on the UI thread, so every
        // text update is posted there.
        activity.runOnUiThread(new ShowTextRunnable(view, text));
    }

    @Override
    public void onPairVerificationImg(List<DetectionFrame> detectionFrames, String resultJson) {
        synchronized (frames) {
            // Frames from every call are kept; nothing here removes them.
            frames.addAll(detectionFrames);
        }
        // Overwrites any earlier text, so only the last one is reported.
        this.resultJson = resultJson;
    }

    @Override
    public void updateUI(int code, String info, String actionName) {
        // Codes 32 and 64 show fixed liveness texts. Any other code shows info, when given,
        // followed by the action prompt; actionName must not be null because isEmpty is called on
        // it.
        show(hintView, code == 32 ? "活体检测通过" : code == 64 ? "活体检测未通过"
                : (info == null ? "" : info + " ") + (actionName.isEmpty() ? "" : "请" + actionName));
    }

    @Override
    public void updateProgress(int actionOrder, ProgressState state) {
        // actionOrder is zero-based, so order 0 is shown as the first action; any state other than
        // pass or failed shows the timeout text.
        show(progressView, "第" + (actionOrder + 1) + "个动作" + (state == ProgressState.PROGRESS_PASS ? "通过"
                : state == ProgressState.PROGRESS_FAILED ? "失败" : "超时"));
    }

    @Override
    public void nextAction(int actionType, int countdown) {
        // countdown is shown as seconds after the action's name; an unknown action type gives an
        // empty name.
        show(hintView, "请" + FacialActionType.FacialActionTypeToString(actionType) + "（" + countdown + "秒内）");
    }

    @Override
    public void popWaitToast(int seconds, String msg) {
        // seconds is ignored; the message stays in the hint line until other text replaces it,
        // e.g. when withDrawToast clears it.
        show(hintView, msg);
    }

    @Override
    public void withDrawToast() {
        show(hintView, "");
    }

    @Override
    public void playAudio(int id) {
        // id must be 1 to 12 and prepareResource must have run; the sound plays at full volume on
        // both channels, once, at normal rate.
        soundPool.play(soundIds[id - 1], 1, 1, 1, 0, 1);
    }

    /**
     * The action is named in the hint text; there are no sample videos, and the countdown comes
     * with nextAction.
     */
    @Override
    public void stopSampleVideo() {
    }

    @Override
    public void readyVideo(int actionType) {
    }

    @Override
    public void playSampleVideo(int actionType) {
    }

    @Override
    public void updateTimeOut(int seconds) {
    }

    @Override
    public void updateReadyNotification(boolean ready) {
    }

    /**
     * Maps the session code to the handler's fail bits (a session that never saw a face fails with
     * 2), then hands over the images captured for the concluded actions.
     */
    @Override
    public void onFacialVerificationFinish(int code, float similarity, String message, List<ActionResult> actionResults,
                                           UserInfo userInfo, FacePairVerifierClientIf pairVerifierClient) {
        // Only code 0 counts as success; the similarity is passed on as received.
        if (code == 0) {
            handler.onVerificationSuccess(similarity, message);
        } else {
            // A session in which no frame showed a face reports 2 whatever its code; otherwise,
            // e.g., code 8 maps to 8 and code 6 maps to 64.
            handler.onVerificationFail(faceSeen ? failCode(code) : 2, similarity, message);
        }
        synchronized (frames) {
            // The handler gets a copy made under the lock, so it can keep the list while the
            // worker adds more; the second argument is always null here.
            handler.onPairVerificationImg(new ArrayList<>(frames), null, resultJson);
        }
    }

    private int failCode(int code) {
        switch (code) {
            case 1:
                return 16;
            case 2:
                // With stepMode 0 no pair was verified, so code 2 is reported as 16, the same as
                // code 1.
                return parameter.getStepMode() == 0 ? 16 : 4;
            case 4:
                return 256;
            case 6:
                return 64;
            case 8:
                return 8;
            default:
                // Codes 5 and -1, and any code not listed, map to 128.
                return 128;
        }
    }
}
