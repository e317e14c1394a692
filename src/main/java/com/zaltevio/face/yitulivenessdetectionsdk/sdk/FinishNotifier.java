/*
 * Runnable that PrepareResourceTask posts to the UI thread after resource preparation succeeds,
 * calling the initialization listener's onFinish.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.sdk;

/**
 * 初始化完成后通知, LivenessDetectionSDK的OnInitializeFinishEventListener
 */
final class FinishNotifier implements Runnable {
    private PrepareResourceTask prepareTask;

    FinishNotifier(PrepareResourceTask task) {
        prepareTask = task;
    }

    public final void run() {
        prepareTask.sdkInitTask.initListener.onFinish();
    }
}
