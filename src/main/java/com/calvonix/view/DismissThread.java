/*
 * Started by LoadingDialog.show, it calls the listener's onStart on this background thread and
 * waits one second. It then posts a follow-up runnable to the dialog's handler and dismisses the
 * dialog.
 */
package com.calvonix.view;

final class DismissThread extends Thread {
    final LoadingDialog dialog;

    DismissThread(LoadingDialog loadingDialog) {
        super();
        this.dialog = loadingDialog;
    }

    @Override
    public final void run() {
        try {
            if (dialog.listener != null) {
                dialog.listener.onStart();
            }
            Thread.sleep(1000);
        } catch (Exception error) {
            this.dialog.handler.post(new ErrorReporter(this, error));
        } finally {
            // The showing check runs before dismiss, so ShowingRunnable, and with it onFinish, is
            // posted only if the dialog was still visible at that moment.
            if (!dialog.isShowing()) {
                dialog.handler.post(new NotShowingRunnable(this));
            } else {
                dialog.handler.post(new ShowingRunnable(this));
            }
            dialog.dismiss();
        }
    }
}
