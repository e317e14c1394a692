/*
 * Runnable that VerificationResultListenerAdapter posts to the UI thread to forward one result to
 * the external listener. It captures the images and both ids when it is posted. The success flag,
 * score, explanation and failure reason are read from the adapter only when run executes.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.liveness_detection;

import java.util.List;

final class VerificationResultNotifier implements Runnable {
    private VerificationResultListenerAdapter adapter;
    private List images;
    private String refaceId;
    private String fmpId;

    VerificationResultNotifier(VerificationResultListenerAdapter verificationResultListenerAdapter,
                               List images, String refaceId, String fmpId) {

        adapter = verificationResultListenerAdapter;

        this.images = images;
        this.refaceId = refaceId;
        this.fmpId = fmpId;
    }

    public final void run() {
        // The success call also passes fmpId; the failure call receives refaceId only.
        if (adapter.isSuccess) {
            adapter.mVerificationResultListener.onVerificationSuccess(adapter
                            .mPairVerificationScore,
                    adapter.mScoreExplanation, images,
                    refaceId, fmpId);
        } else {
            adapter.mVerificationResultListener.onVerificationFail(adapter
                            .mFailureReason,
                    adapter.mPairVerificationScore, adapter
                            .mScoreExplanation, images, refaceId);
        }
    }
}
