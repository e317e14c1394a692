/*
 * Shows a non-cancelable success dialog whose title carries the result string. Being a dialog, it
 * has to run on the UI thread.
 */
package com.calvonix.activity.open;

import android.app.AlertDialog;

final class LivenessSuccessDialogTask implements Runnable {

    private String result;

    final MainActivity activity;

    LivenessSuccessDialogTask(MainActivity activity, String result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        // Example: result "ok" gives the title "检测成功(ok)". No message is set, so the title is the
        // whole content.
        new AlertDialog.Builder(activity).setTitle("检测成功(" + result + ")")
                .setPositiveButton("知道了!", new LivenessSuccessDialogClickListener(this)).setCancelable(false).show();
    }
}
