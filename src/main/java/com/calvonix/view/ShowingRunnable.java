/*
 * Posted by DismissThread when the dialog was still showing. It calls the listener's onFinish on
 * the handler's thread and prints any exception that call throws.
 */
package com.calvonix.view;

final class ShowingRunnable implements Runnable {
    private DismissThread worker;

    ShowingRunnable(DismissThread worker) {
        this.worker = worker;
    }

    @Override
    public final void run() {
        try {
            if (this.worker.dialog.listener != null) {
                this.worker.dialog.listener.onFinish();
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }
}
