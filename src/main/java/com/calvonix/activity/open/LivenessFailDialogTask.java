/*
 * Shows the liveness failure dialog with the message and score. Being a dialog, it has to run on
 * the UI thread, and its button is handled by LivenessFailDialogClickListener.
 */
package com.calvonix.activity.open;

import android.app.AlertDialog;

final class LivenessFailDialogTask implements Runnable {

    private String message;

    private float score;

    final MainActivity activity;

    LivenessFailDialogTask(MainActivity activity, String message, float score) {
        this.activity = activity;
        this.message = message;
        this.score = score;
    }

    @Override
    public final void run() {

        // Example: message "x" and score 0.5f give "x\n身份验证分数:0.5". The dialog is not cancelable,
        // so the button is the only way out and the recycle step always runs.
        new AlertDialog.Builder(activity).setTitle("检测失败").setMessage(
                message + "\n身份验证分数:" + score).setPositiveButton("知道了!",
                new LivenessFailDialogClickListener(this)).setCancelable(false).show();

    }
}
