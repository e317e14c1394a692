/*
 * A dialog button listener that finishes the activity held by the given
 * DetectFailureDialogRunnable, whichever button was pressed.
 */
package com.calvonix.activity.open;

import android.content.DialogInterface;

/**
 * 监听关闭
 */
final class DialogFinishClickListener
        implements
            DialogInterface.OnClickListener {

    /**
     * 自定义弹窗入口
     */
    private DetectFailureDialogRunnable host;

    /**
     * 构造方法
     *
     * @param host 自定义弹窗入口
     */
    DialogFinishClickListener(final DetectFailureDialogRunnable host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        host.activity.finish();
    }
}
