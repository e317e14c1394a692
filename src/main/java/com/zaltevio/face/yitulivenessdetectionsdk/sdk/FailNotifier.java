/*
 * Runnable that PrepareResourceTask posts to the UI thread when resource preparation throws; it
 * hands the caught exception to the initialization listener's onFail.
 */
package com.zaltevio.face.yitulivenessdetectionsdk.sdk;

final class FailNotifier implements Runnable {
    private PrepareResourceTask prepareTask;
    private Exception exception;

    FailNotifier(PrepareResourceTask task, Exception e) {
        prepareTask = task;
        exception = e;
    }

    public final void run() {
        prepareTask.sdkInitTask.initListener.onFail(exception);
    }
}
