/*
 * Bridges the underlying verification handler's callbacks to an external
 * VerificationResultListener. onVerificationSuccess and onVerificationFail only record four
 * package-visible fields: the score, the threshold text, the success flag and the failure reason.
 * onPairVerificationImg collects the frame images and posts a VerificationResultNotifier to the
 * activity's UI thread. That notifier reads the recorded fields when it runs, so the outcome
 * reported is whatever the result callbacks last wrote before it executes.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.liveness_detection;

import android.app.Activity;

import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;
import com.zaltevio.face.yitufaceverificationsdk.handler.LivenessVerificationHandlerIf;

import java.util.ArrayList;
import java.util.List;

/**
 * 供内部使用的VerificationResultListener适配器, 存储底层SDK返回的验证结果,
 * 并在UI线程中转发给外部传入的VerificationResultListener.
 */
public class VerificationResultListenerAdapter implements LivenessVerificationHandlerIf {
    private static final String TAG = "VerificationResultListenerAdapter";
    /**
     * May be null; onPairVerificationImg then logs an error and posts nothing.
     */
    VerificationResultListener mVerificationResultListener;
    /**
     * Null until a failure with a mapped code arrives; only the notifier reads it, and only on the
     * failure path.
     */
    VerificationResultListener.VerificationFailReason mFailureReason;

    float mPairVerificationScore;
    /**
     * Holds the pairThreshold string from the last success or failure callback; it is passed
     * unchanged to the listener as the score explanation.
     */
    String mScoreExplanation;

    private Activity mActivity;
    /**
     * Written by both result callbacks and read on the UI thread by the notifier to choose between
     * onVerificationSuccess and onVerificationFail.
     */
    boolean isSuccess;

    public VerificationResultListenerAdapter(Activity activity, VerificationResultListener innerListener) {
        mVerificationResultListener = innerListener;
        mActivity = activity;
    }

    /**
     * Only the image field of each frame is forwarded, and frame order is kept.
     */
    @Override
    public void onPairVerificationImg(List<DetectionFrame> detectionFrames,String refaceId, String fmpId) {
        // A null detectionFrames gives an empty list, not null, so the listener always receives
        // a list.
        final List images = new ArrayList();
        if (mVerificationResultListener != null) {
            if (detectionFrames != null) {
                for (DetectionFrame item : detectionFrames) {
                    images.add(item.image);
                }
            }

            // Posting makes the listener run on the UI thread; runOnUiThread runs it at once when
            // the caller is already on that thread.
            mActivity.runOnUiThread(new VerificationResultNotifier(this, images, refaceId
                    , fmpId));
        } else {
            LogUtil.e(TAG, "错误: mVerificationResultListener = null");
        }
    }

    /**
     * Translates the numeric code into a VerificationFailReason; for example, 16 becomes 活体检测失败. A
     * code with no case, such as 3, leaves mFailureReason at the value from an earlier failure, or
     * null if there was none.
     */
    @Override
    public void onVerificationFail(int errorCode, float pairScore, String pairThreshold) {
        switch (errorCode) {
            case 2:
                mFailureReason = VerificationResultListener.VerificationFailReason.检测过程中未出现人脸;
                break;
            case 1:
                mFailureReason = VerificationResultListener.VerificationFailReason.用户未注册;
                break;
            case 256:
                mFailureReason = VerificationResultListener.VerificationFailReason.服务器出错;
                break;
            case 128:
                mFailureReason = VerificationResultListener.VerificationFailReason.SDK内部错误;
                break;
            case 16:
                mFailureReason = VerificationResultListener.VerificationFailReason.活体检测失败;
                break;
            case 32:
                mFailureReason = VerificationResultListener.VerificationFailReason.检测过程被用户取消;
                break;
            case 4:
                mFailureReason = VerificationResultListener.VerificationFailReason.检测到的人脸不是用户本人;
                break;
            case 8:
                mFailureReason = VerificationResultListener.VerificationFailReason.检测超时;
                break;
            case 64:
                mFailureReason = VerificationResultListener.VerificationFailReason.网络出错;
            default:
                break;
        }

        // Score and threshold are stored on failure too, so the failure notification still carries
        // them.
        mPairVerificationScore = pairScore;
        mScoreExplanation = pairThreshold;
        isSuccess = false;
    }

    /**
     * Does not notify the listener itself; the listener learns of success only when
     * onPairVerificationImg posts a notifier.
     */
    @Override
    public void onVerificationSuccess(float pairScore, String pairThreshold) {
        mPairVerificationScore = pairScore;
        mScoreExplanation = pairThreshold;
        isSuccess = true;
    }
}
