package com.calvonix.view;

/**
 * Posted when the dialog was already closed before the delay ended; it notifies nobody.
 */
final class NotShowingRunnable implements Runnable {
    private DismissThread worker;

    NotShowingRunnable(DismissThread worker) {
        this.worker = worker;
    }

    @Override
    public final void run() {
        try {
            if (this.worker.dialog.listener != null) {
                // ProgressListener has no callback for a dialog that is no longer showing
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }
}
