/*
 * Plays the spoken prompt for one facial action on its own thread, and skips it if the session has
 * moved on by then. For any action after the first (actionOrder not 0), it first plays audio 9 and
 * waits 1.5 seconds. It then plays audioId only if the session thread's current action order still
 * equals the stored order and a verifier still exists.
 */
package com.zaltevio.face.yitufaceverificationsdk.controller;

import com.zaltevio.face.utilities.utils.LogUtil;

final class DelayedAudioTask implements Runnable {
    private int actionOrder;
    private int audioId;
    private YituVerificationManager.SessionManagerThread sessionThread;
    DelayedAudioTask(YituVerificationManager.SessionManagerThread sessionManagerThread,
                     int actionOrder,
                     int audioId) {
        this.sessionThread = sessionManagerThread;
        this.actionOrder = actionOrder;
        this.audioId = audioId;
    }

    @Override
    public final void run() {
        try {
            if (actionOrder != 0) {
                // Locks the same object that updateUISessionEnded locks before playing the final
                // audio, so a prompt and the end-of-session sound never play at the same time.
                synchronized (this.sessionThread.manager.sessionManager) {
                    if (this.sessionThread.manager.sessionManager.getCurrentVerifier() == null) return;
                    this.sessionThread.manager.uiCallback.playAudio(9);
                }

                try {
                    Thread.sleep(1500);
                } catch (InterruptedException ignored) {
                }
            }

            synchronized (this.sessionThread.manager.sessionManager) {
                // Reads the session thread's own sessionManager field, which that thread sets to
                // null after its loop breaks, so no prompt plays once the session has ended.
                if (this.sessionThread.sessionManager != null
                        && this.sessionThread.sessionManager.getCurrentActionOrder() == this.actionOrder
                        && this.sessionThread.sessionManager.getCurrentVerifier() != null) {
                    this.sessionThread.manager.uiCallback.playAudio(audioId);
                }
            }
        } catch (NullPointerException e) {
            // If stopVerification has already set manager.sessionManager to null, synchronizing on
            // it throws NullPointerException; that lands here and is only logged.
            LogUtil.e("SessionManagerThread", "", e);
        }
    }
}
