package com.zaltevio.face.yitulivenessdetectionsdk.liveness_detection;

import java.util.List;

/**
 * Forwards the adapter's stored result on the UI thread. Which callback fires depends on isSuccess
 * at run time, not when this was created.
 */
final class VerificationResultNotifier implements Runnable {
    private VerificationResultListenerAdapter adapter;
    private List captureData;
    private String taskId;
    private String resultObject;

    VerificationResultNotifier(VerificationResultListenerAdapter verificationResultListenerAdapter,
                               List pairBitmap, String taskID, String resultData) {

        adapter = verificationResultListenerAdapter;

        captureData = pairBitmap;
        taskId = taskID;
        resultObject = resultData;
    }

    public final void run() {
        // The listener is not checked again here, because the adapter posts this only when it was
        // non-null.
        if (adapter.isSuccess) {
            adapter.mVerificationResultListener.onVerificationSuccess(adapter
                            .mPairVerificationScore,
                    adapter.mScoreExplanation, captureData,
                    taskId, resultObject);
        } else {
            adapter.mVerificationResultListener.onVerificationFail(adapter
                            .mFailureReason,
                    adapter.mPairVerificationScore, adapter
                            .mScoreExplanation, captureData, taskId);
        }
    }
}
