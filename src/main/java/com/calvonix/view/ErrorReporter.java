package com.calvonix.view;

/**
 * Posted when onStart or the sleep throws; the error is stored but never delivered.
 */
final class ErrorReporter implements Runnable {
    private DismissThread worker;
    private Exception error;

    ErrorReporter(DismissThread worker, Exception error) {
        this.worker = worker;
        this.error = error;
    }

    @Override
    public final void run() {
        if (this.worker.dialog.listener != null) {
            // ProgressListener has no error callback, so the error is not forwarded
        }
    }
}
