package com.calvonix.activity.open;

import android.view.View;

import com.calvonix.view.MessageDialog;

/**
 * 开启活体检测，关闭弹窗
 *
 */
final class StartAndDismissClickListener implements View.OnClickListener {

    /**
     * 活体检测入口
     */
    private YTHTActivity activity;

    /**
     * 弹窗
     */
    private MessageDialog dialog;

    /**
     * 构造方法
     *
     * @param activity 活体检测入口
     * @param dialog   弹窗
     */
    StartAndDismissClickListener(final YTHTActivity activity, final MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // A failure to start is printed and shown as a failure, and the dialog is dismissed below
        // either way, so the user is never left on it.
        try {
            activity.livenessSdk.start();
        } catch (Exception e) {
            e.printStackTrace();
            activity.onFail(e);
        }

        dialog.dismiss();
    }
}
