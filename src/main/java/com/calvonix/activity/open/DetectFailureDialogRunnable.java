/*
 * Shows a dialog saying liveness detection could not start and asking to check the network. Its
 * one button runs a DialogFinishClickListener built from this runnable.
 */
package com.calvonix.activity.open;

import android.app.AlertDialog;

final class DetectFailureDialogRunnable implements Runnable {
    final YTHTActivity activity;

    DetectFailureDialogRunnable(YTHTActivity act) {
        super();
        this.activity = act;
    }

    @Override
    public final void run() {
        new AlertDialog.Builder(this.activity).setTitle("抱歉，启动活体检测失败").setMessage("请检查网络，返回并重新尝试").setPositiveButton("知道了!", new DialogFinishClickListener(this)).create().show();
    }
}
