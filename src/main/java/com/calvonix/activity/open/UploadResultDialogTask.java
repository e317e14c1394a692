/*
 * Runs on the UI thread, posted by UploadDatabaseImageTask. It makes uploadView visible and shows
 * a non-cancelable dialog reporting success or failure.
 */
package com.calvonix.activity.open;

import android.app.AlertDialog;
import android.view.View;

final class UploadResultDialogTask implements Runnable {

    private UploadDatabaseImageTask task;

    private boolean success;

    UploadResultDialogTask(UploadDatabaseImageTask task, boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public final void run() {
        task.activity.uploadView.setVisibility(View.VISIBLE);
        // The title is "上传成功" when success is true and "上传失败" otherwise. The empty
        // DismissDialogClickListener is enough because the button dismisses the dialog itself.
        new AlertDialog.Builder(task.activity).setTitle(
                "上传" + (success ? "成功" : "失败"))
                .setPositiveButton("知道了!", new DismissDialogClickListener()).setCancelable(
                        false).show();
    }
}
