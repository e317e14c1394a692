/*
 * Shows the network-error dialog for a failed liveness start. Being a dialog, it has to run on the
 * UI thread.
 */
package com.calvonix.activity.open;

import android.app.AlertDialog;

final class LivenessNetworkErrorDialogTask implements Runnable {

    final MainActivity activity;

    LivenessNetworkErrorDialogTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // There is no setCancelable call, so the builder default applies and back can dismiss the
        // dialog without finishing the activity.
        new AlertDialog.Builder(activity).setTitle("抱歉，启动活体检测失败").setMessage(
                "请检查网络，返回并重新尝试").setPositiveButton("知道了!",
                new LivenessNetworkErrorDialogClickListener(this)).create().show();
    }
}
